/*
 * Drives the translate page on a Robolectric main screen. Each test opens the page through
 * TestApp, fills inputText and clicks a translate button. It waits until resultCard turns visible,
 * then reads outputText, the labels, the buttons, the clipboard or the speech shadow.
 * StandInServer answers translate.php with the input prefixed by the bracketed target code, so
 * "[ckb] good morning" proves Kurdish was the target. The after-test hook restores the server
 * address that later starts rely on.
 */
package com.taldenia.rebindictplus.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.android.volley.RequestQueue;
import com.taldenia.rebindictplus.TestApp;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.shared.RemoteSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The translate page (menu page 8): its language lists, translating through the stand-in server,
 * the error text, copy, paste/clear and speech. Online, the main screen's start has fetched the
 * remote settings, which offer Kurdish first among the targets.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    /** The page's error text: "Sorry, an error happened, make sure you have an internet line". */
    static final String NO_INTERNET = "\u0628\u0628\u0648\u0631\u06d5 \u0647\u06d5\u06b5\u06d5\u06cc\u06d5\u06a9 \u0695\u0648\u06cc\u062f\u0627\u060c \u062a\u06a9\u0627\u06cc\u06d5 \u062f\u06b5\u0646\u06cc\u0627\u0628\u06d5\u0631\u06d5\u0648 \u06a9\u06d5 \u0647\u06ce\u06b5\u06cc \u0626\u06cc\u0646\u062a\u06d5\u0631\u0646\u06ce\u062a\u062a \u0647\u06d5\u06cc\u06d5";
    /**
     * Language names as the page shows them; tests compare them with topLabel, lowerLabel and the
     * input hint to tell which spinner entries are chosen.
     */
    static final String ARABIC = "\u0639\u06d5\u0631\u06d5\u0628\u06cc";
    static final String KURDISH = "\u06a9\u0648\u0631\u062f\u06cc (\u0633\u06c6\u0631\u0627\u0646\u06cc)";
    static final String ENGLISH = "\u0626\u06cc\u0646\u06af\u0644\u06cc\u0632\u06cc";

    static final String PERSIAN = "\u0641\u0627\u0631\u0633\u06cc";

    /**
     * Set by each start so that tests can reach the clipboard service or open another page on the
     * same main screen.
     */
    private MainActivity activity;

    /**
     * Runs after each test. StandInServer.start creates the server only on its first call; later
     * calls only set RemoteSettings' server property back to that server's address, whatever a
     * test changed.
     */
    @After
    public void pointAtTheStandIn() throws Exception {
        StandInServer.start();
    }

    /**
     * Each call starts a new main screen and opens menu page 8 on it. A second call in one test
     * yields a new fragment that must rebuild its choices from what the first one saved.
     */
    private TranslateFragment openPage() {
        activity = TestApp.startMain();
        // A device always has an Android id; the page sends it with each request.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "c0ffee1234567890");
        return (TranslateFragment) TestApp.openPage(activity, 8);
    }

    /**
     * Returns only once resultCard is visible. That happens for a server answer and for the error
     * text alike, so callers can read outputText right away.
     */
    private static void translate(TranslateFragment page, String text) throws InterruptedException {
        page.inputText.setText(text);
        page.translateButton.performClick();
        TestApp.waitFor(() -> page.resultCard.getVisibility() == View.VISIBLE);
    }

    @Test
    public void translatesTheInputThroughTheServer() throws Exception {
        TranslateFragment page = openPage();
        page.inputText.setText("good morning");
        // translateCenterButton starts the same request as translateButton. Before the reply, the
        // progress bar shows, both buttons are disabled and the old result card is hidden.
        page.translateCenterButton.performClick();
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        assertFalse(page.translateButton.isEnabled() || page.translateCenterButton.isEnabled());
        assertEquals(View.INVISIBLE, page.resultCard.getVisibility());

        TestApp.waitFor(() -> page.resultCard.getVisibility() == View.VISIBLE);
        // StandInServer builds the reply from the form: to_lang_code "ckb" and from_text "good
        // morning" give "[ckb] good morning", so the default target is Kurdish.
        assertEquals("[ckb] good morning", page.outputText.getText().toString());
        assertEquals(View.INVISIBLE, page.progressBar.getVisibility());
        assertTrue(page.translateButton.isEnabled() && page.translateCenterButton.isEnabled());
        assertEquals(ENGLISH, page.topLabel.getText().toString());
        assertEquals(KURDISH, page.lowerLabel.getText().toString());
        // Kurdish has no voice: its sound button is hidden
        assertEquals(View.INVISIBLE, page.soundLowerButton.getVisibility());

        // the answer to a request still running when the user leaves the page is dropped quietly
        RequestQueue queue = ReflectionHelpers.getField(RemoteSettings.getInstance(), "requestQueue");
        AtomicBoolean answered = new AtomicBoolean();
        // The listener fires when the translate.php request finishes, even after the page is gone.
        // Waiting on it makes sure the reply was handled after leaving.
        queue.addRequestFinishedListener(request -> {
            if (request.getUrl().contains("translate.php"))
                answered.set(true);
        });
        page.inputText.setText("good night");
        page.translateButton.performClick();
        // Page 9 replaces this page before the reply comes. The test fails if handling that reply
        // throws against a page that is no longer shown.
        TestApp.openPage(activity, 9);
        TestApp.waitFor(answered::get);
        TestApp.idle();
    }

    @Test
    public void choicesAreKeptForTheNextStart() throws Exception {
        TranslateFragment page = openPage();
        // Position 2 of the source list and position 3 of the target list are Arabic and Persian,
        // as the restored labels show. idle lets the selection listeners run before translating.
        page.fromSpinner.setSelection(2);
        page.toSpinner.setSelection(3);
        TestApp.idle();
        translate(page, "water");
        // The prefix "[fa]" proves target position 3 reached the request.
        assertEquals("[fa] water", page.outputText.getText().toString());

        // the next main screen's page restores both choices
        page = openPage();
        // idle lets the new page apply its saved choices before the spinners are read.
        TestApp.idle();
        assertEquals(2, page.fromSpinner.getSelectedItemPosition());
        assertEquals(3, page.toSpinner.getSelectedItemPosition());
        assertEquals(ARABIC, page.topLabel.getText().toString());
        assertEquals(PERSIAN, page.lowerLabel.getText().toString());
        // Persian, unlike Kurdish, has a voice, so the lower sound button is shown.
        assertEquals(View.VISIBLE, page.soundLowerButton.getVisibility());
    }

    @Test
    public void offlineTheTargetsLackKurdishEmptyInputSendsNothingAndTranslatingShowsTheErrorText() throws Exception {
        // with no server the remote settings never arrive: the targets start with Arabic
        activity = TestApp.startMainOffline();
        TranslateFragment page = (TranslateFragment) TestApp.openPage(activity, 8);
        // With empty input the click must start nothing: no progress bar, and the button stays
        // enabled.
        page.translateButton.performClick();
        assertEquals(View.INVISIBLE, page.progressBar.getVisibility());
        assertTrue(page.translateButton.isEnabled());
        // The hint names the chosen source and target. Arabic appears because the offline target
        // list starts with it.
        assertTrue(page.inputText.getHint().toString().contains(ENGLISH));
        assertTrue(page.inputText.getHint().toString().contains(ARABIC));

        translate(page, "good morning");
        // With no reply, the error text goes into the result. The lower sound button is hidden and
        // both buttons are enabled again, as after a success.
        assertEquals(NO_INTERNET, page.outputText.getText().toString());
        assertEquals(View.INVISIBLE, page.soundLowerButton.getVisibility());
        assertEquals(View.INVISIBLE, page.progressBar.getVisibility());
        assertTrue(page.translateButton.isEnabled() && page.translateCenterButton.isEnabled());
    }

    @Test
    public void copyThenClearThenPaste() throws Exception {
        TranslateFragment page = openPage();
        // clearButton has two faces. With empty input it shows this glyph and pastes; once the
        // input holds text it shows the other glyph and clears.
        assertEquals("\uf0ea", page.clearButton.getText().toString());
        translate(page, "thank you");
        assertEquals("\ue818", page.clearButton.getText().toString());
        page.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[ckb] thank you", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Clearing empties the input, hides the result card and brings back the paste glyph.
        page.clearButton.performClick();
        assertEquals("", page.inputText.getText().toString());
        assertEquals(View.INVISIBLE, page.resultCard.getVisibility());
        assertEquals("\uf0ea", page.clearButton.getText().toString());

        // A new clip replaces the copied translation, so the next click proves that clearButton
        // pastes the current clipboard text.
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "see you"));
        page.clearButton.performClick();
        assertEquals("see you", page.inputText.getText().toString());
        assertEquals("\ue818", page.clearButton.getText().toString());
    }

    @Test
    public void speaksTheInputAndTheOutputInTheirLanguages() throws Exception {
        TranslateFragment page = openPage();
        // readySpeech hands back the engine's shadow once the engine is ready. Target position 2
        // is Arabic, which has a voice, so the lower button can speak.
        ShadowTextToSpeech tts = TestApp.readySpeech();
        page.toSpinner.setSelection(2);
        TestApp.idle();

        // with no input the top button says nothing
        page.soundTopButton.performClick();
        TestApp.idle();
        // Still null, since no text was ever sent to the engine.
        assertEquals(null, tts.getLastSpokenText());

        translate(page, "good night");
        page.soundTopButton.performClick();
        assertEquals("good night", tts.getLastSpokenText());
        // The top button speaks in the source language, English; the lower button speaks in the
        // target's.
        assertEquals(new Locale("en"), tts.getCurrentLanguage());
        // While speaking, the button shows this glyph. Once idle lets the end-of-speech handling
        // run, it shows its resting glyph again.
        assertEquals("\ue80e", page.soundTopButton.getText().toString());
        TestApp.idle();
        assertEquals("\ue811", page.soundTopButton.getText().toString());

        page.soundLowerButton.performClick();
        assertEquals("[ar] good night", tts.getLastSpokenText());
        assertEquals(new Locale("ar"), tts.getCurrentLanguage());
        TestApp.idle();
        assertEquals("\ue811", page.soundLowerButton.getText().toString());
    }
}
