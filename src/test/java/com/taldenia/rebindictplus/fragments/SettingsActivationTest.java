/*
 * Exercises the settings page (13), the activation page (14) and the lock animation, reached from
 * the menu of a Robolectric MainActivity. openActivation grants the phone-state permission and
 * fixes the Android id before the activation page opens. activate types a code, taps the button
 * and waits until a new dialog is the latest. It then checks that the button was restored and
 * returns the dialog's title and message joined by a newline. Messages are matched through short
 * Kurdish fragments kept in constants. One test serves a plain HTML reply from a local HttpServer
 * and points RemoteSettings at it through a system property.
 */
package com.taldenia.rebindictplus.fragments;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.TestApp;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.activities.My_Activity_Splash;
import com.taldenia.rebindictplus.activities.My_Activity_Tempered;
import com.taldenia.rebindictplus.shared.RemoteSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, the activation page and the lock, as a user reaches them from the menu. Every test runs
 * in the free tier: none writes the activation state, and the licence stand-in refuses every code.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivationTest {
    // Pieces of the activation page's messages: the titles "Note!" and "Wrong!", and words of the
    // bodies ("write" the code, the "red" code, "internet", try "again").
    static final String NOTE = "\u062a\u06ce\u0628\u06cc\u0646\u06cc!";
    /**
     * The titles are compared as the text before the newline that activate inserts; the body
     * fragments are checked with contains.
     */
    static final String WRONG = "\u0647\u0647\u200c\u06b5\u0647\u200c\u06cc\u0647\u200c!";
    static final String WRITE = "\u0628\u0646\u0648\u0648\u0633\u0647\u200c";
    static final String RED = "\u0633\u0648\u0631\u0647\u200c";
    static final String INTERNET = "\u0626\u06cc\u0646\u062a\u0647\u200c\u0631\u0646\u06ce\u062a";
    static final String AGAIN = "\u062f\u0648\u0648\u0628\u0627\u0631\u0647\u200c";

    /**
     * The activation page on this device: the phone permission granted, no IMEI, so its Android id
     * makes the red code.
     */
    static ActivationFragment openActivation() {
        // The permission and the id are set before startMain, so the page sees them when it builds
        // the red code.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A fixed id keeps the red code the same on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "c0ffee1234567890");
        return (ActivationFragment) TestApp.openPage(TestApp.startMain(), 14);
    }

    /**
     * Types code, taps activate and waits for the answer; checks the progress bar and the button
     * came back, and returns the dialog's title and message.
     */
    static String activate(ActivationFragment page, String code) throws InterruptedException {
        // The dialog shown before the tap is kept, so the wait ends only when a different dialog
        // becomes the latest, even if earlier calls left dialogs behind.
        Dialog before = ShadowDialog.getLatestDialog();
        page.codeInput.setText(code);
        page.activateButton.performClick();
        // The answer can arrive after the click returns, so the test polls until the new dialog
        // appears instead of idling once.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Once the answer is shown, the progress bar must be INVISIBLE and the button enabled,
        // clickable and fully opaque. An answer path that leaves the button disabled fails here.
        assertEquals(View.INVISIBLE, page.progressBar.getVisibility());
        assertTrue(page.activateButton.isEnabled() && page.activateButton.isClickable());
        assertEquals(1f, page.activateButton.getAlpha(), 0f);
        String shown = ((TextView) dialog.findViewById(R.id.my_Id_TextView_Title)).getText() + "\n"
                + ((TextView) dialog.findViewById(R.id.my_id_textview_message)).getText();
        // Dismissing it keeps the next call's wait and checks apart from this dialog.
        dialog.dismiss();
        return shown;
    }

    static String menuRowTitle(MainActivity main, int row) {
        // getChildAt needs the menu to be open and laid out, which the test does by tapping the
        // menu button and idling first.
        ListView menu = main.findViewById(R.id.my_Id_ListView_Menu);
        return ((TextView) menu.getChildAt(row).findViewById(R.id.my_Id_TextView_Menu_Cell_Main_Title)).getText().toString();
    }

    @Test
    public void menuLanguageAppliesAtOnce() {
        MainActivity main = TestApp.startMain();
        SettingsFragment page = (SettingsFragment) TestApp.openPage(main, 13);
        main.findViewById(R.id.my_Id_Button_Menu).performClick();
        TestApp.idle();
        // Row 1 shows its title in the default language before any change.
        assertEquals("\u0626\u06cc\u0646\u06af\u0644\u06cc\u0632\u06cc - \u0643\u0648\u0631\u062f\u06cc", menuRowTitle(main, 1));

        // The spinner's selection listener runs once the looper is idled, and the menu title
        // changes without a restart.
        page.languageSpinner.setSelection(1);
        TestApp.idle();
        assertEquals("English - Kurdish", menuRowTitle(main, 1));

        page.languageSpinner.setSelection(0);
        TestApp.idle();
        assertEquals("\u0626\u06cc\u0646\u06af\u0644\u06cc\u0632\u06cc - \u0643\u0648\u0631\u062f\u06cc", menuRowTitle(main, 1));
    }

    @Test
    public void themeAndFontAreKeptAndTheRestartGoesThroughTheSplash() {
        MainActivity main = TestApp.startMain();
        SettingsFragment page = (SettingsFragment) TestApp.openPage(main, 13);
        page.fontSpinner.setSelection(1);
        TestApp.idle();
        // A font change asks in a dialog. Choosing the second button starts nothing, so the font
        // is kept for later.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_id_button_alert2).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        page.themeSpinner.setSelection(2);
        TestApp.idle();
        // The first button of the theme dialog restarts through the splash and finishes
        // MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_id_button_alert1).performClick();
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(My_Activity_Splash.class.getName(), restart.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The splash applies both: theme 2 (Flat Green) and font 1 (Lateef), then its signature check fails.
        My_Activity_Splash splash = Robolectric.buildActivity(My_Activity_Splash.class, restart).setup().get();
        TypedValue value = new TypedValue();
        splash.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        // colorPrimary resolving to this value and the font family to "serif" show the splash
        // applied both kept choices.
        assertEquals(0xFF009688, value.data);
        splash.getTheme().resolveAttribute(android.R.attr.fontFamily, value, true);
        assertEquals("serif", value.string.toString());
        // Advancing the main looper by 400 ms lets the splash's delayed step run and start its
        // next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(My_Activity_Tempered.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activationPageShowsTheRedCodeAndTheRemotePriceAndPhones() throws Exception {
        // the price and phones come from the remote settings the main screen fetched as it started
        ActivationFragment page = openActivation();
        // The red code is shown as three groups of three digits separated by single spaces, for
        // example "123 456 789".
        assertTrue(page.redCodeText.getText().toString().matches("\\d{3} \\d{3} \\d{3}"));
        // None of these texts is set by the test, so each must come from the remote settings
        // fetched at start.
        assertEquals("Price: 10,000 IQD", page.briText.getText().toString());
        assertEquals("Korek card: send 10,000 IQD to 07700000002", page.korekCodeText.getText().toString());
        assertEquals("Asiacell card: send 10,000 IQD to 07500000001", page.asiaCodeText.getText().toString());
        assertEquals("Then send this code to 07500000001 or 07700000002:", page.amKodayText.getText().toString());
    }

    @Test
    public void activateAnswersEachOfflineCodeWithItsMessage() throws Exception {
        ActivationFragment page = openActivation();
        String red = page.redCodeText.getText().toString();
        // An empty code and a blank one get the same "Note!" title and the message asking to write
        // the code.
        assertTrue(activate(page, "").startsWith(NOTE + "\n") && activate(page, " ").contains(WRITE));
        // Ten digits, the red code plus "1", give "Wrong!" without the red-code hint. Nine other
        // digits give the same message, so a wrong code gets the wrong-length answer.
        String wrongLength = activate(page, red + "1");
        assertTrue(wrongLength.startsWith(WRONG + "\n") && !wrongLength.contains(RED));
        assertEquals(wrongLength, activate(page, "123456789"));
        String redCode = activate(page, red);
        // Typing the red code itself gets "Note!" with the red-code hint rather than activating.
        assertTrue(redCode.startsWith(NOTE + "\n") && redCode.contains(RED));

        // Typed on a Kurdish keyboard: Arabic-Indic digits, its own 5 (U+06F5), spaces anywhere.
        assertTrue(red.contains("5"));
        StringBuilder kurdish = new StringBuilder(" ");
        for (char c : red.toCharArray())
            kurdish.append(c == '5' ? '\u06f5' : c == ' ' ? "  " : (char) ('\u0660' + c - '0'));
        assertEquals(redCode, activate(page, kurdish.toString()));
        // After every answer above, the activation state still reports visible as false.
        assertFalse(ActivationFragment.refreshActivationState(page.getActivity()).visible);
    }

    @Test
    public void onlineCodeShowsTheLicenceServersRefusal() throws Exception {
        ActivationFragment page = openActivation();
        // A leading space and upper-case "ON" mark an online code. The first click is checked at
        // once: progress bar VISIBLE and button disabled while the request runs.
        page.codeInput.setText(" ON 123 456");
        page.activateButton.performClick();
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        assertFalse(page.activateButton.isEnabled());
        // activate types the same code again and returns the reply dialog, whose title is "Not
        // activated".
        assertTrue(activate(page, " ON 123 456").startsWith("Not activated\n"));
        assertFalse(ActivationFragment.refreshActivationState(page.getActivity()).visible);
        // Page 14 still opens the activation page after the refusal.
        assertEquals(ActivationFragment.class, TestApp.openPage((MainActivity) page.getActivity(), 14).getClass());
    }

    @Test
    public void buttonComesBackWhenTheServerFailsOrRepliesWithoutAnAlert() throws Exception {
        // Port 0 lets the system pick a free port, read back below through getAddress().
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            // A 200 reply whose body is plain HTML with no alert in it.
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        try {
            ActivationFragment page = openActivation();
            // The property is set after the page has opened, so the start-up settings came from
            // the usual server and only the activation request reaches this one.
            System.setProperty(RemoteSettings.SERVER_PROPERTY, "http://127.0.0.1:" + busy.getAddress().getPort());
            String noAlert = activate(page, "on123");
            // A reply without an alert gets "Note!" and the try-again wording.
            assertTrue(noAlert.startsWith(NOTE + "\n") && noAlert.contains(AGAIN));
            TestApp.closeServer();
            // With the server closed, the answer names the internet connection.
            assertTrue(activate(page, "on123").contains(INTERNET));
        } finally {
            // The local server is stopped and the default server started again, so later tests
            // find it running.
            busy.stop(0);
            StandInServer.start();
        }
    }

    @Test
    public void lockedItemPlaysTheLockAnimationEachTime() {
        MainActivity main = TestApp.startMain();
        TestApp.openPage(main, 3);
        ListView words = main.findViewById(R.id.my_Id_ListView);
        View lock = main.findViewById(R.id.my_Id_Image_Lock);
        for (int tap = 0; tap < 2; tap++) {
            // Position 500 with id 500 stands for a row past the free tier, without any layout.
            words.performItemClick(null, 500, 500);
            assertEquals(View.VISIBLE, lock.getVisibility());
            // Advancing 800 ms runs the lock animation to its end, and the lock is GONE again. The
            // second pass shows it plays on each tap, not once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            assertEquals(View.GONE, lock.getVisibility());
        }
    }
}
