package com.taldenia.rebindictplus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.activities.My_Activity_Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, as a user starts it, and saves a PNG of each screen
 * under target/screens. The launcher's signature check fails here, so the splash opens the Tempered
 * screen; behind that check the main screen opens with its menu, then each page of the menu.
 * Not a test of its own (surefire does not pick it up): run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StandInServer.start();
        Activity splash = Robolectric.buildActivity(My_Activity_Splash.class).setup().get();
        save(splash, "0-splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        save(Robolectric.buildActivity(screen, next).setup().get(), "1-" + screen.getSimpleName());

        MainActivity main = TestApp.startMain();
        main.openMenu();
        save(main, "2-main-menu");
        for (int page = 1; page <= 16; page++) {
            TestApp.openPage(main, page);
            save(main, "page-" + page);
        }
    }

    private static void save(Activity activity, String name) throws IOException {
        TestApp.idle();
        View view = activity.getWindow().getDecorView();
        int width = 720, height = 1280;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: target/screens/" + name + ".png");
    }
}
