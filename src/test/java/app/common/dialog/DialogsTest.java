/*
 * Exercises the three dialogs a common-sentence row opens: translate, error report and voice
 * recorder. Before each test, openSentenceRow starts the main screen through TestApp, opens menu
 * page 9, clicks the first category cell and builds the result screen from the intent that click
 * started. It then takes the first row of that screen's list, and tap presses one of the row's
 * buttons and returns the dialog it shows. Replies from StandInServer come back off the main
 * thread, so the tests poll with TestApp.waitFor instead of idling once. restore clears the
 * spinner property and calls StandInServer.start again, since some tests first call
 * TestApp.closeServer, which points requests at a closed port.
 */
package app.common.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.TestApp;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.activities.My_Activity_Common_Sentences_Result;
import com.taldenia.rebindictplus.fragments.SearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dialogs of a sentence row (the first sentence of the first common-sentence category): translate,
 * error report and voice recorder, with the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * SENTENCE and MEANING are the first row's texts. The dialogs must show them in their word and
     * meaning views, and the error report must send them as its word and meaning fields.
     */
    static final String SENTENCE = "Good morning!";
    static final String MEANING = "\u0628\u06d5\u06cc\u0627\u0646\u06cc\u062a \u0628\u0627\u0634!";
    /** "Please make sure you are connected to the internet." */
    static final String NO_INTERNET = "\u062a\u0643\u0627\u06cc\u0647\u200c \u067e\u0647\u200c\u06cc\u0648\u0647\u200c\u0646\u062f\u06cc \u0628\u0643\u0647\u200c \u0628\u0647\u200c \u0647\u06ce\u06b5\u06cc \u0626\u06cc\u0646\u062a\u0647\u200c\u0631\u0646\u0647\u200c\u062a.";
    /** The report dialog's thanks, and its "already reported" text, begin with "Thanks". */
    static final String THANKS = "\u0633\u0648\u067e\u0627\u0633";

    /**
     * The result screen built in setup; isReportedWord takes it as the Context.
     */
    private My_Activity_Common_Sentences_Result screen;
    /**
     * The view the list's adapter makes for position 0. It is not added to the list, but
     * performClick on its buttons still runs their listeners.
     */
    private View row;

    /**
     * Runs before each test, so every test gets a fresh main screen, result screen and row.
     */
    @Before
    public void openSentenceRow() throws Exception {
        // a spinner reports its selection once laid out, as on a device (Robolectric's default
        // also reports it at once, so the translate dialog would ask twice)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // startMain clears static state left by earlier tests and returns only once the remote
        // settings are stored. Those settings include the API key that the translate dialog sends.
        MainActivity main = TestApp.startMain();
        // openPage finds the menu row by its page number, not its position; page 9 must be the
        // categories page, or the cast to SearchFragment fails.
        SearchFragment categories = (SearchFragment) TestApp.openPage(main, 9);
        GridView grid = categories.getView().findViewById(R.id.my_Id_GridView);
        // Clicks the first category with a freshly made cell view. The listener starts the result
        // screen as an intent, which Robolectric records but does not open, so the next two steps
        // build that screen by hand.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup runs the whole create–start–resume sequence, so the list and its adapter exist
        // before the row is taken.
        screen = Robolectric.buildActivity(My_Activity_Common_Sentences_Result.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.my_Id_ListView);
        row = list.getAdapter().getView(0, null, list);
    }

    @After
    public void restore() throws Exception {
        // Clearing the property gives later test classes Robolectric's default spinner behaviour
        // again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        StandInServer.start();
    }

    /**
     * Presses a row button, runs the queued main-looper work that shows the dialog, and returns
     * the latest dialog Robolectric saw. Callers cast the result, so a button that opens the wrong
     * dialog fails with a ClassCastException.
     */
    private Dialog tap(int button) {
        row.findViewById(button).performClick();
        TestApp.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void translateDialogTranslatesTheSentenceAndKeepsTheTranslation() throws Exception {
        // the API key comes from the remote settings the main screen fetched as it started; the
        // API refuses a request without it
        TranslateDialog dialog = (TranslateDialog) tap(R.id.cell_btn_translate);
        assertEquals(SENTENCE, text(dialog.wordView));
        assertEquals(MEANING, text(dialog.meaningView));
        // The target list has eight languages, and the label checked next is the one selected when
        // the dialog opens.
        assertEquals(8, dialog.languageSpinner.getCount());
        // The label is read from the spinner's selected view, so the check covers what the spinner
        // draws and not only its adapter.
        assertEquals("\u0639\u06d5\u0631\u06d5\u0628\u06cc", text(dialog.languageSpinner.getSelectedView().findViewById(R.id.my_Id_TextView)));
        // The translation arrives through Volley and is delivered on the main looper, so waitFor
        // keeps idling that looper until the result view has text.
        TestApp.waitFor(() -> dialog.resultView.length() > 0);
        // The expected reply puts the requested language code in brackets before the sentence, so
        // this shows which code the dialog asked for.
        assertEquals("[ar] " + SENTENCE, text(dialog.resultView));
        // Once the reply arrives, the progress bar is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, dialog.progressBar.getVisibility());

        // With real spinner selection, the change is reported only after layout. idle runs that
        // layout, and waitFor then waits for the reply to the second request.
        dialog.languageSpinner.setSelection(3);
        TestApp.idle();
        TestApp.waitFor(() -> text(dialog.resultView).startsWith("[ckb]"));
        dialog.dismiss();

        // with no server, the dialog opens on the chosen language and its kept translation
        TestApp.closeServer();
        // The server was closed after the dismiss, so this dialog can only show what it kept. It
        // must reopen on position 3 with the "[ckb]" result and no progress showing.
        TranslateDialog again = (TranslateDialog) tap(R.id.cell_btn_translate);
        assertEquals(3, again.languageSpinner.getSelectedItemPosition());
        assertEquals("[ckb] " + SENTENCE, text(again.resultView));
        assertEquals(View.INVISIBLE, again.progressBar.getVisibility());
    }

    @Test
    public void reportDialogSendsTheSentenceAndRemembersIt() throws Exception {
        // The count taken first lets the test find its own report, even if earlier tests in the
        // same JVM have already posted to StandInServer.
        int before = StandInServer.reports().size();
        ErrorReporterDialog dialog = (ErrorReporterDialog) tap(R.id.cell_btn_report);
        assertEquals(SENTENCE, text(dialog.wordView));
        assertTrue(dialog.submitButton.isEnabled());
        dialog.submitButton.performClick();
        // The progress bar is visible right after the click, before any idle, so it must be shown
        // as the request is queued.
        assertEquals(View.VISIBLE, dialog.progressBar.getVisibility());
        TestApp.waitFor(() -> text(dialog.statusView).startsWith(THANKS));
        assertEquals(View.INVISIBLE, dialog.progressBar.getVisibility());
        // After a successful send, submit stays disabled, so the same sentence cannot be sent
        // twice from this dialog.
        assertFalse(dialog.submitButton.isEnabled());

        // Exactly one new report arrived; it is read at index before, the first slot after the
        // earlier ones.
        assertEquals(before + 1, StandInServer.reports().size());
        Map<String, String> report = StandInServer.reports().get(before);
        assertEquals(SENTENCE, report.get("word"));
        assertEquals(MEANING, report.get("meaning"));
        // The other and type fields carry fixed values the dialog sends with every sentence
        // report.
        assertEquals("android", report.get("other"));
        assertEquals("4", report.get("type"));

        // The dialog keeps a mark for the sentence, keyed by its text; isReportedWord reads that
        // mark through the screen's Context.
        assertTrue(ErrorReporterDialog.isReportedWord(SENTENCE, screen));
        dialog.dismiss();
        // A new dialog for the same row reads the stored mark and opens already thanked, with
        // submit disabled, without sending anything.
        ErrorReporterDialog again = (ErrorReporterDialog) tap(R.id.cell_btn_report);
        assertTrue(text(again.statusView).startsWith(THANKS));
        assertFalse(again.submitButton.isEnabled());
    }

    @Test
    public void withNoServerBothDialogsShowTheErrorAndKeepNothing() throws Exception {
        // Closing the server before either tap makes both requests fail to connect.
        TestApp.closeServer();

        TranslateDialog translate = (TranslateDialog) tap(R.id.cell_btn_translate);
        // The failure also arrives later on the main looper, so the result view is polled until
        // the error text fills it.
        TestApp.waitFor(() -> translate.resultView.length() > 0);
        assertEquals(NO_INTERNET, text(translate.resultView));
        assertEquals(View.INVISIBLE, translate.progressBar.getVisibility());
        // After a failed translation, the translate dialog's submit button is still enabled.
        assertTrue(translate.submitButton.isEnabled());
        translate.dismiss();

        ErrorReporterDialog report = (ErrorReporterDialog) tap(R.id.cell_btn_report);
        report.submitButton.performClick();
        // For the report, the hidden progress bar is the sign that the failure has come back.
        TestApp.waitFor(() -> report.progressBar.getVisibility() == View.INVISIBLE);
        assertEquals(NO_INTERNET, text(report.statusView));
        assertTrue(report.submitButton.isEnabled());
        // A failed send stores no mark, so this sentence still counts as not reported.
        assertFalse(ErrorReporterDialog.isReportedWord(SENTENCE, screen));
    }

    @Test
    public void voiceRecorderAsksForTheMicrophoneRecordsPlaysBackAndSpeaks() throws Exception {
        // Opening the recorder requests RECORD_AUDIO at once. Robolectric records the request but
        // grants nothing.
        VoiceRecorderDialog dialog = (VoiceRecorderDialog) tap(R.id.cell_btn_record);
        assertEquals(SENTENCE, text(dialog.definitionView));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Play is disabled while no recording exists.
        assertFalse(dialog.playButton.isEnabled());
        // without the permission a tap records nothing
        dialog.recordButton.performClick();
        assertFalse(dialog.recording);

        // The grant is made on the application's shadow, which is where Robolectric looks when the
        // permission is checked.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        dialog.recordButton.performClick();
        assertTrue(dialog.recording);
        // While recording, the record button's text turns red.
        assertEquals(Color.RED, dialog.recordButton.getCurrentTextColor());
        MediaRecorder recorder = ReflectionHelpers.getField(dialog, "recorder");
        // The recorder writes to the screen's cache directory, under the sentence text plus
        // ".3gp", with its spaces and punctuation kept.
        String path = new File(screen.getCacheDir(), SENTENCE + ".3gp").getAbsolutePath();
        assertEquals(path, shadowOf(recorder).getOutputPath());
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(recorder).getAudioSource());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());

        // the second tap stops the recording and plays it back (the shadowed recorder writes no
        // file: the test writes it, one second long)
        new File(path).createNewFile();
        // Registers the path with a 1000 ms duration, so ShadowMediaPlayer can prepare and play
        // the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        dialog.recordButton.performClick();
        assertFalse(dialog.recording);
        // The recorder is released, not just stopped, so a new recording needs a new
        // MediaRecorder.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        MediaPlayer player = ReflectionHelpers.getField(dialog, "player");
        assertTrue(player.isPlaying());
        // While playing, the play button shows one glyph. After two seconds of simulated time,
        // longer than the 1000 ms clip, it shows the other glyph and is enabled.
        assertEquals("\ue80b", text(dialog.playButton));
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("\ue80c", text(dialog.playButton));
        assertTrue(dialog.playButton.isEnabled());

        // the play button plays it again, and stops it while playing
        dialog.playButton.performClick();
        // The field is read again because playing the recording again makes a new player.
        player = ReflectionHelpers.getField(dialog, "player");
        assertTrue(player.isPlaying());
        dialog.playButton.performClick();
        // A tap while playing stops playback, and the dialog sets its player field to null.
        assertNull(ReflectionHelpers.getField(dialog, "player"));

        // readySpeech reports the engine ready and returns the shadow of the engine the main
        // screen created, which records what is spoken.
        ShadowTextToSpeech tts = TestApp.readySpeech();
        // The US button speaks the sentence in Locale.US. Its glyph changes while speaking and
        // changes again once queued main-looper work runs.
        dialog.usButton.performClick();
        assertEquals(SENTENCE, tts.getLastSpokenText());
        assertEquals(Locale.US, tts.getCurrentLanguage());
        assertEquals("\ue80b", text(dialog.usButton));
        TestApp.idle();
        assertEquals("\ue80f", text(dialog.usButton));
        // The UK button does the same in Locale.UK, with its own glyph once idle runs.
        dialog.ukButton.performClick();
        assertEquals(Locale.UK, tts.getCurrentLanguage());
        TestApp.idle();
        assertEquals("\ue810", text(dialog.ukButton));
    }
}
