/*
 * Tests TextToSpeechHelper through the sound buttons of the English search page. Each test types
 * "go" into the search, takes a row's button from the list adapter, readies the engine through
 * TestApp and clicks. The shadow records the last text and locale. The button shows the speaking
 * glyph until idle runs the end-of-speech handling, which brings back the accent glyph chosen by
 * the TTS spinner on settings page 13.
 */
package com.taldenia.rebindictplus.shared;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.TestApp;
import com.taldenia.rebindictplus.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sound buttons speak through TextToSpeechHelper in the accent the settings page chooses, and
 * get their icon back when speech ends.
 */
@RunWith(RobolectricTestRunner.class)
public class TextToSpeechHelperTest {
    private MainActivity main;

    @Before
    public void setUp() {
        main = TestApp.startMain();
    }

    /** The sound button of a row the English search page lists for "go". */
    private Button soundButtonOfGo(int position) {
        // Opens page 1 anew on each call. idle lets the search for "go" finish before the adapter
        // is read.
        View page = TestApp.openPage(main, 1).getView();
        ((SearchView) page.findViewById(R.id.my_Id_SearchView)).setQuery("go", false);
        TestApp.idle();
        ListView list = page.findViewById(R.id.my_Id_ListView);
        // Passing null as the recycled view makes the adapter build a new row, whose button is
        // bound to that row's word.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.my_Id_Button_English_kurdish_Dict_Search_Cell_Sound);
    }

    @Test
    public void soundButtonSpeaksInTheAccentTheSettingsChoose() {
        // Both accents are marked available so that the engine accepts either locale. The default
        // setting speaks in the UK accent.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        Button sound = soundButtonOfGo(0);
        ShadowTextToSpeech tts = TestApp.readySpeech();
        sound.performClick();
        assertEquals("go", tts.getLastSpokenText());
        assertEquals(Locale.UK, tts.getCurrentLanguage());
        assertEquals(AppUtils.getInstance().getSpeakingGlyph(), sound.getText().toString());
        TestApp.idle();
        assertEquals(AppUtils.getInstance().getUkGlyph(), sound.getText().toString());

        // Position 1 of the TTS spinner picks the US accent. A new button is fetched afterwards,
        // since the old row was built under the UK choice.
        View settings = TestApp.openPage(main, 13).getView();
        ((Spinner) settings.findViewById(R.id.my_Id_Spinner_TTS)).setSelection(1);
        TestApp.idle();
        sound = soundButtonOfGo(0);
        sound.performClick();
        assertEquals(Locale.US, tts.getCurrentLanguage());
        TestApp.idle();
        assertEquals(AppUtils.getInstance().getUsGlyph(), sound.getText().toString());
    }

    @Test
    public void theEndOfSpeechCutOffByAnotherButtonLeavesThatButtonPlaying() {
        Button first = soundButtonOfGo(0);
        Button second = soundButtonOfGo(1);
        TestApp.readySpeech();
        first.performClick();
        second.performClick();
        // the engine reports the first text stopped only after the second has started
        TextToSpeechHelper.getInstance().onStop("go", true);
        assertEquals(AppUtils.getInstance().getSpeakingGlyph(), second.getText().toString());
        TestApp.idle();
        assertEquals(AppUtils.getInstance().getUkGlyph(), second.getText().toString());
    }

    @Test
    public void nothingIsSpokenUntilTheEngineIsReady() {
        Button sound = soundButtonOfGo(0);
        // an engine that failed to start, then a new one that has not answered yet
        TextToSpeechHelper.getInstance().onInit(TextToSpeech.ERROR);
        // With tts cleared, the click makes a new engine, read after the click. onInit has not run
        // for it, so nothing is spoken.
        TextToSpeechHelper.tts = null;
        sound.performClick();
        ShadowTextToSpeech tts = shadowOf(TextToSpeechHelper.tts);
        assertNull(tts.getLastSpokenText());

        // Marks this engine ready, so the next click speaks.
        TestApp.readySpeech();
        sound.performClick();
        assertEquals("go", tts.getLastSpokenText());
    }

    @Test
    public void aMissingVoiceIsNamedAndTheTextStillSpokenWithAPlainApostrophe() {
        Button sound = soundButtonOfGo(0);
        ShadowTextToSpeech tts = TestApp.readySpeech();
        sound.performClick();
        assertEquals("go", tts.getLastSpokenText());
        // No UK voice was added in this test, so the helper shows a toast naming the language but
        // still sends the text.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Locale.UK.getDisplayLanguage()));
        TestApp.idle();

        // The curly apostrophe is replaced by a plain one before the text reaches the engine.
        TextToSpeechHelper.getInstance().speakText("don\u2019t", Locale.UK, sound, main);
        assertEquals("don't", tts.getLastSpokenText());
        TestApp.idle();
    }
}
