package com.taldenia.rebindictplus;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.taldenia.rebindictplus.activities.MainActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import app.menu.MenuItem;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the main screen as the splash starts it once its signature check passes (tests begin
 * behind that check), its side menu, and waiting for the replies of the stand-in server.
 */
public final class TestApp {
    private TestApp() {
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Opens the menu and taps the row whose page number is page; returns the page shown.
     */
    public static Fragment openPage(MainActivity activity, int page) {
        activity.findViewById(R.id.my_Id_Button_Menu).performClick();
        ListView menu = activity.findViewById(R.id.my_Id_ListView_Menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).order == page) {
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
}
