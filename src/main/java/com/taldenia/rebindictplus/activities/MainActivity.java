package com.taldenia.rebindictplus.activities;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taldenia.rebindictplus.MyNotificationWordOfTheDay.MyNotificationReceiver;
import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.fragments.AboutFragment;
import com.taldenia.rebindictplus.fragments.ActivatedFragment;
import com.taldenia.rebindictplus.fragments.ActivationFragment;
import com.taldenia.rebindictplus.fragments.BaseFragment;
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
import com.taldenia.rebindictplus.shared.AppSettings;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.RemoteSettings;
import com.taldenia.rebindictplus.shared.RowIdHelper;
import com.taldenia.rebindictplus.shared.TextToSpeechHelper;
import com.taldenia.rebindictplus.shared.ThemeHelper;

import app.common.dialog.AlertDialog;
import app.common.model.WordEntry;
import app.common.model.WordEntry2;
import app.dictionary.db.DictionaryDatabase;
import app.menu.MenuAdapter;
import app.menu.MenuItem;

import java.util.ArrayList;

/**
 * The main screen. It hosts one page at a time, chosen from the side menu by the page number a
 * menu row holds (MenuItem.page, myFunction in the menu database), and calls the page's tab hooks
 * as the page is created, shown, left, paused, resumed and destroyed.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set by the word-of-the-day notification before the splash starts; the word is opened once,
     * then the flag is reset.
     */
    public static boolean pendingOpenFromNotification = false;
    /**
     * False while a page handles a horizontal touch itself; the menu's swipe is then ignored.
     */
    public static boolean swipeMenuEnabled = true;
    public static boolean phonePermissionRequested = false;

    public View cameraButton;
    public MenuAdapter menuAdapter;
    View menuPanel;
    View lockView;
    ListView menuList;
    GestureDetector gestureDetector;

    BaseFragment currentFragment;
    /**
     * The page number of currentFragment, 0 before the first page is shown.
     */
    int currentPage = 0;

    public static boolean hasPhonePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPhonePermission(Activity activity) {
        phonePermissionRequested = true;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    }

    public static boolean shouldShowPhoneRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE);
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * The page for a menu number; null for a number no page has (a header's 0).
     */
    BaseFragment createPage(int page) {
        switch (page) {
            case 1: return new EnglishKurdishSearchFragment();
            case 2: return new KurdishEnglishSearchFragment();
            case 3: return new Words3000Fragment();
            case 4: return new EnglishKurdishSentenceFragment();
            case 5: return new EnglishKurdishSearchFragment2();
            case 6: return new IdiomSearchFragment();
            case 7: return new FiveLangSearchFragment();
            case 8: return new TranslateFragment();
            case 9: return new SearchFragment();
            case 10: return new AboutFragment();
            case 11: return new HistoryFragment();
            case 12: return new FavoriteFragment();
            case 13: return new SettingsFragment();
            case 14:
                // Once activated, the activation entry shows the activated page instead.
                if (ActivationFragment.refreshActivationState(this).visible)
                    return new ActivatedFragment();
                return new ActivationFragment();
            case 15: return new SettingsFragment2();
            case 16: return new CameraChooseFragment();
        }
        return null;
    }

    /**
     * Replaces the current page with page number page. The camera button is hidden first; the
     * search pages show it again from their hooks.
     */
    public void showPage(int page) {
        BaseFragment fragment = createPage(page);
        if (fragment == null)
            return;
        if (currentFragment != null) {
            currentFragment.onTabUnselected();
            currentFragment.onTabPaused();
            currentFragment.onTabDestroyed();
        }
        cameraButton.setVisibility(View.INVISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.my_Id_Main_Container, fragment).commitNow();
        currentFragment = fragment;
        currentPage = page;
        fragment.onTabCreated();
        fragment.onTabShown();
        fragment.onTabResumed();
        fragment.onTabSelected();
    }

    /**
     * Called after activation: the menu is redrawn.
     */
    public void showMenuFragmentT() {
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Called after activation: the current page is built again, so the activation entry becomes
     * the activated page.
     */
    public void showCurrentFragment() {
        showPage(currentPage);
    }

    public void openMenu() {
        menuPanel.setVisibility(View.VISIBLE);
    }

    public void closeMenu() {
        menuPanel.setVisibility(View.GONE);
    }

    /**
     * Plays when a locked item is tapped: the lock grows and fades out.
     */
    public void showLockAnimation() {
        lockView.animate().cancel();
        lockView.setScaleX(1f);
        lockView.setScaleY(1f);
        lockView.setAlpha(1f);
        lockView.setVisibility(View.VISIBLE);
        lockView.animate().scaleX(2f).scaleY(2f).alpha(0f).setDuration(700).withEndAction(new Runnable() {
            @Override
            public void run() {
                lockView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeHelper.themeStyles[AppUtils.getIntPref(this, "key_cuurent_theme")]);
        setTheme(ThemeHelper.fontStyles[AppUtils.getIntPref(this, "key_cuurent_font")]);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        cameraButton = findViewById(R.id.my_Id_Button_Camera);
        menuPanel = findViewById(R.id.my_Id_Menu_Panel);
        lockView = findViewById(R.id.my_Id_Image_Lock);
        menuList = (ListView) findViewById(R.id.my_Id_ListView_Menu);

        menuAdapter = new MenuAdapter(this);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItem item = (MenuItem) menuAdapter.getItem(position);
                closeMenu();
                showPage(item.page);
            }
        });

        findViewById(R.id.my_Id_Button_Menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuPanel.getVisibility() == View.VISIBLE)
                    closeMenu();
                else
                    openMenu();
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(16);
            }
        });

        // A horizontal fling anywhere opens the menu (to the right) or closes it (to the left).
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeMenuEnabled || Math.abs(velocityX) < Math.abs(velocityY))
                    return false;
                if (velocityX > 0)
                    openMenu();
                else
                    closeMenu();
                return true;
            }
        });

        // The speech engine starts now, so that it is ready by the first tap on a sound button.
        TextToSpeechHelper.getInstance().initEngine(this);
        // The remote settings (price, phones, API key) are fetched at each start; the daily alarm fetches them again.
        RemoteSettings.getInstance().fetchRemoteSettings(this);

        // The first word-of-the-day alarm; later ones are armed by the receiver itself.
        if (PendingIntent.getBroadcast(this, 100, new Intent(this, MyNotificationReceiver.class), PendingIntent.FLAG_NO_CREATE) == null)
            new MyNotificationReceiver().scheduleNextAlarm(this);
    }

    /**
     * Pages are added here, once the activity has started, so their views exist when the hooks
     * run.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showPage(1);

        // The launch extras the splash kept: a link to open, a page to show and an alert.
        AppSettings settings = AppSettings.getInstance();
        if (settings.link != null)
            AppUtils.getInstance().openUrl(settings.link, this);
        if (settings.menuIndex != null)
            showPage(Integer.parseInt(settings.menuIndex));
        if ("yes".equalsIgnoreCase(settings.showAlert)) {
            ArrayList<String> actions = new ArrayList<>();
            actions.add("\u0628\u0627\u0634\u0647\u200c");
            new AlertDialog(this, settings.alertTitle, settings.alertBody, actions, null).show();
        }
        settings.link = null;
        settings.menuIndex = null;
        settings.showAlert = null;

        // The word of the notification is the one the receiver read at the current row id.
        if (pendingOpenFromNotification) {
            pendingOpenFromNotification = false;
            WordEntry2 entry = DictionaryDatabase.getInstance(this).getNextWord(RowIdHelper.getInstance().getCurrentRowId(this));
            // Without activation the word opens only inside the search page's free tier.
            if (entry != null && !ActivationFragment.refreshActivationState(this).visible && !entry.word.startsWith("a") && entry.rowId >= 500) {
                showLockAnimation();
            } else if (entry != null) {
                WordEntry.addHistory(this, entry.word, 1);
                startActivity(new Intent(this, My_Activity_English_Kurdish_Result.class));
                My_Activity_English_Kurdish_Result.currentEntry = entry;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentFragment != null)
            currentFragment.onTabResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentFragment != null)
            currentFragment.onTabPaused();
    }

    @Override
    protected void onDestroy() {
        if (currentFragment != null)
            currentFragment.onTabDestroyed();
        super.onDestroy();
    }
}
