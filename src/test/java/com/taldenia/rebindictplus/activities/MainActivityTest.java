/*
 * Checks the main screen's navigation and where the splash leads. One test opens all sixteen menu
 * pages by number through TestApp.openPage, checking each fragment's class and that its view is
 * shown. Another advances the splash's 400 ms delay and expects My_Activity_Tempered to start and
 * the splash to finish, because the signature check fails under Robolectric. The last checks where
 * the camera button shows and that tapping it opens CameraChooseFragment.
 */
package com.taldenia.rebindictplus.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.taldenia.rebindictplus.TestApp;
import com.taldenia.rebindictplus.fragments.AboutFragment;
import com.taldenia.rebindictplus.fragments.ActivationFragment;
import com.taldenia.rebindictplus.fragments.CameraChooseFragment;
import com.taldenia.rebindictplus.fragments.EnglishKurdishSearchFragment;
import com.taldenia.rebindictplus.fragments.EnglishKurdishSearchFragment2;
import com.taldenia.rebindictplus.fragments.EnglishKurdishSentenceFragment;
import com.taldenia.rebindictplus.fragments.FavoriteFragment;
import com.taldenia.rebindictplus.fragments.FiveLangSearchFragment;
import com.taldenia.rebindictplus.fragments.HistoryFragment;
import com.taldenia.rebindictplus.fragments.IdiomSearchFragment;
import com.taldenia.rebindictplus.fragments.KurdishEnglishSearchFragment;
import com.taldenia.rebindictplus.fragments.SearchFragment;
import com.taldenia.rebindictplus.fragments.SettingsFragment;
import com.taldenia.rebindictplus.fragments.SettingsFragment2;
import com.taldenia.rebindictplus.fragments.TranslateFragment;
import com.taldenia.rebindictplus.fragments.Words3000Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachMenuPageOpensWithItsView() {
        // pages[i] is the fragment expected for menu page i + 1; for example, page 9 is
        // SearchFragment and page 16 is CameraChooseFragment. The loop runs over pages.length.
        Class<?>[] pages = {EnglishKurdishSearchFragment.class, KurdishEnglishSearchFragment.class,
                Words3000Fragment.class, EnglishKurdishSentenceFragment.class, EnglishKurdishSearchFragment2.class,
                IdiomSearchFragment.class, FiveLangSearchFragment.class, TranslateFragment.class, SearchFragment.class,
                AboutFragment.class, HistoryFragment.class, FavoriteFragment.class, SettingsFragment.class,
                ActivationFragment.class, SettingsFragment2.class, CameraChooseFragment.class};
        MainActivity activity = TestApp.startMain();
        for (int page = 1; page <= pages.length; page++) {
            Fragment fragment = TestApp.openPage(activity, page);
            assertEquals(pages[page - 1], fragment.getClass());
            assertNotNull(fragment.getView());
            // isShown is true only when the view and all of its ancestors are visible and
            // attached, so a page that was added but hidden fails here.
            assertTrue(fragment.getView().isShown());
        }
    }

    @Test
    public void splashOpensTheTemperedScreenWhenTheSignatureCheckFails() {
        My_Activity_Splash splash = Robolectric.buildActivity(My_Activity_Splash.class).setup().get();
        // Advances the main looper 400 ms of simulated time, so the splash's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(My_Activity_Tempered.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cameraButtonShowsOnSearchPagesAndOpensTheCameraPage() {
        MainActivity activity = TestApp.startMain();
        // The first page after start is a search page, where the camera button is visible.
        assertEquals(View.VISIBLE, activity.cameraButton.getVisibility());
        // Page 11 hides the button; any state other than VISIBLE passes.
        TestApp.openPage(activity, 11);
        assertTrue(activity.cameraButton.getVisibility() != View.VISIBLE);
        TestApp.openPage(activity, 1);
        activity.cameraButton.performClick();
        assertEquals(CameraChooseFragment.class,
                activity.getSupportFragmentManager().findFragmentById(com.taldenia.rebindictplus.R.id.my_Id_Main_Container).getClass());
    }
}
