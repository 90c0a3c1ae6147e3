package com.taldenia.rebindictplus;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.shared.AppSettings;
import com.taldenia.rebindictplus.shared.RemoteSettings;
import com.taldenia.rebindictplus.shared.TextToSpeechHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import app.menu.MenuItem;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the main screen as the splash starts it once its signature check passes (tests begin
 * behind that check), its side menu, the speech engine, and the stand-in server and its replies.
 */
public final class TestApp {
    private TestApp() {
    }

    /**
     * A fresh launch: no state a former test left in this process (the phone permission asked, the
     * splash's extras, a notification's word, the speech engine), and requests go to the stand-in.
     */
    public static MainActivity startMain() {
        reset();
        return launchMain();
    }

    /**
     * A fresh launch on a device with no internet: no server answers, so the remote settings the
     * main screen fetches keep their defaults.
     */
    public static MainActivity startMainOffline() throws IOException {
        reset();
        closeServer();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void reset() {
        MainActivity.phonePermissionRequested = false;
        MainActivity.pendingOpenFromNotification = false;
        MainActivity.swipeMenuEnabled = true;
        AppSettings settings = AppSettings.getInstance();
        settings.link = settings.menuIndex = settings.action = settings.showAlert = settings.alertTitle = settings.alertBody = null;
        TextToSpeechHelper.tts = null;
        TextToSpeechHelper.getInstance().onInit(TextToSpeech.ERROR);
    }

    /**
     * The main screen with what this test's splash or notification left for it, once the remote
     * settings it fetches as it starts have arrived from the stand-in.
     */
    public static MainActivity launchMain() {
        try {
            StandInServer.start();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> RemoteSettings.getInstance().getPriceLimit(main).length() > 0);
            return main;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The speech engine the main screen started, once it reports itself ready.
     */
    public static ShadowTextToSpeech readySpeech() {
        TextToSpeechHelper.getInstance().onInit(TextToSpeech.SUCCESS);
        return shadowOf(TextToSpeechHelper.tts);
    }

    /**
     * Points every request at a loopback port nothing listens on.
     */
    public static void closeServer() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        System.setProperty(RemoteSettings.SERVER_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort());
        socket.close();
    }

    /**
     * Opens the menu and taps the row whose page number is page; returns the page shown.
     */
    public static Fragment openPage(MainActivity activity, int page) {
        activity.findViewById(R.id.my_Id_Button_Menu).performClick();
        ListView menu = activity.findViewById(R.id.my_Id_ListView_Menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).page == page) {
                menu.performItemClick(null, i, i);
                break;
            }
        }
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.my_Id_Main_Container);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until done holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * The view the list's adapter makes for position.
     */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
