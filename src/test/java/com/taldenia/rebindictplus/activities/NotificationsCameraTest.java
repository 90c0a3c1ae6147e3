/*
 * Drives what the system starts rather than what the user taps. The daily alarm reaches
 * MyNotificationReceiver and posts a notification, whose tap goes through
 * MyNotificationServiceOnClick and the splash to the result screen. Firebase events reach
 * MyFirebaseMessagingService, and push extras travel from the splash through AppSettings to the
 * main screen, which acts on them once. The camera pages are checked for the photo, picker and
 * live preview paths, with their permission steps. The tests share the shadowed alarm and
 * notification services held in fields, and build the main screen with TestApp.launchMain, because
 * the splash always fails its signature check here.
 */
package com.taldenia.rebindictplus.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.taldenia.rebindictplus.MyNotificationWordOfTheDay.MyNotificationReceiver;
import com.taldenia.rebindictplus.MyNotificationWordOfTheDay.MyNotificationServiceOnClick;
import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.TestApp;
import com.taldenia.rebindictplus.activities.zoomable_layout.My_Zoomable_layout;
import com.taldenia.rebindictplus.fragments.CameraChooseFragment;
import com.taldenia.rebindictplus.fragments.EnglishKurdishSearchFragment;
import com.taldenia.rebindictplus.fragments.FavoriteFragment;
import com.taldenia.rebindictplus.shared.AppSettings;
import com.taldenia.rebindictplus.shared.RemoteSettings;
import com.taldenia.rebindictplus.shared.RowIdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.dialog.AlertDialog;
import app.common.model.WordEntry2;
import app.dictionary.db.DictionaryDatabase;
import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * What the system starts: the word of the day (alarm, receiver, notification, its tap), push
 * messages (the messaging service, the splash's extras and what the main screen does with them),
 * and the camera pages.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsCameraTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These fields come from the test's application, so they see the alarms and notifications the
     * app code schedules and posts during the test.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The intent a permission request starts. */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Test
    public void wordOfTheDayFromAlarmToResultScreen() throws Exception {
        // Started with no internet, the main screen arms the alarm but gets no remote settings.
        long before = System.currentTimeMillis();
        // Starting offline makes the settings fetch fail, so the support phone stays empty. Later,
        // the support phone becoming non-empty shows that the fired alarm fetched the settings.
        TestApp.startMainOffline();
        long after = System.currentTimeMillis();
        // The alarm armed at start fires one day after launch. For a launch at time t, the trigger
        // must fall between before + INTERVAL_DAY and after + INTERVAL_DAY, that is, t + 86 400
        // 000 ms within the time startup took.
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertEquals(MyNotificationReceiver.class.getName(), shadowOf(first.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(first.triggerAtTime >= before + AlarmManager.INTERVAL_DAY && first.triggerAtTime <= after + AlarmManager.INTERVAL_DAY);

        // The coin sound plays through a media player Robolectric knows, on a ringer that is not silent.
        Uri coin = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.coin);
        // Registers the coin resource with a 500 ms duration so a player can start it. The create
        // listener collects every ShadowMediaPlayer made from here on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, coin), new ShadowMediaPlayer.MediaInfo(500, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // The server is started before the alarm fires, so the receiver's settings fetch succeeds;
        // waitFor then polls until the support phone is stored.
        StandInServer.start();
        alarms.fireAlarm(first);
        TestApp.waitFor(() -> RemoteSettings.getInstance().getSupportPhone(app).length() > 0);
        assertEquals("07500000001", RemoteSettings.getInstance().getSupportPhone(app));

        // The word is whatever follows the first "::" in the title of notification 0. If the title
        // had no "::", indexOf would give -1 and the substring would start at 1, so the length
        // check alone would not catch that.
        Notification notification = shadowOf(notifications).getNotification(0);
        String title = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        String word = title.substring(title.indexOf("::") + 2);
        assertTrue(word.length() > 0);
        // Exactly one player was created, playing the coin resource and left started.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(app, coin), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // The fired alarm is gone and the next day is armed.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The remaining alarm triggers no earlier than the one that fired.
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime >= first.triggerAtTime);

        // The tap starts the service; the system then hands it the intent.
        notification.contentIntent.send();
        // send only records the service start. The test builds the IntentService with that intent
        // and calls handleIntent itself.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(MyNotificationServiceOnClick.class.getName(), serviceIntent.getComponent().getClassName());
        Robolectric.buildIntentService(MyNotificationServiceOnClick.class, serviceIntent).create().handleIntent();
        // The service starts the splash with FLAG_ACTIVITY_NEW_TASK, which Android requires when
        // starting an activity from a non-activity context. It also cancels the notification and
        // sets pendingOpenFromNotification.
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(My_Activity_Splash.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(MainActivity.pendingOpenFromNotification);

        // Past the splash, the main screen opens the notified word if it is in the free tier
        // (alarmStaysArmedAndTheNotifiedWordOpensOnlyInTheFreeTier shows both sides of that rule).
        WordEntry2 notified = DictionaryDatabase.getInstance(app).getNextWord(RowIdHelper.getInstance().getCurrentRowId(app));
        assertEquals(word, notified.word);
        // launchMain does not reset static state, so the pending flag set by the service survives
        // into this launch, and the launch clears it.
        MainActivity main = TestApp.launchMain();
        Intent result = shadowOf(main).getNextStartedActivity();
        assertFalse(MainActivity.pendingOpenFromNotification);
        // Which branch runs depends on the word drawn. With rowId 500 or more and a word not
        // starting with "a", no result screen opens.
        if (notified.rowId >= 500 && !word.startsWith("a")) {
            assertNull(result);
            return;
        }
        // Otherwise the English–Kurdish result screen starts, with the word held in its static
        // currentEntry, and builds with its result list.
        assertEquals(My_Activity_English_Kurdish_Result.class.getName(), result.getComponent().getClassName());
        assertEquals(word, My_Activity_English_Kurdish_Result.currentEntry.word);
        assertFalse(MainActivity.pendingOpenFromNotification);
        My_Activity_English_Kurdish_Result screen = Robolectric.buildActivity(My_Activity_English_Kurdish_Result.class, result).setup().get();
        assertNotNull(screen.findViewById(R.id.my_Id_ListView_English_Kurdish_dict_result));
    }

    @Test
    public void pushMessageAndNewToken() {
        // The messaging library hands its events to the service the manifest registers for them.
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentServices(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), handlers.get(0).serviceInfo.name);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle bundle = new Bundle();
        bundle.putString("google.message_id", "m1");
        // menu_index is a data entry of the message; the test then calls the callback directly,
        // without the messaging library.
        bundle.putString("menu_index", "12");
        service.onMessageReceived(new RemoteMessage(bundle));
        service.onNewToken("token-123");

        // ShadowLog collects every Log call. The loop requires both log lines to appear and checks
        // that no line contains the token text.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        boolean message = false, token = false;
        for (ShadowLog.LogItem item : logs) {
            message |= item.msg.startsWith("onMessageReceived: ");
            token |= item.tag.equals("xxx onNewToken");
            assertFalse("the token itself is not logged", item.msg.contains("token-123"));
        }
        assertTrue(message);
        assertTrue(token);
    }

    @Test
    public void pushExtrasReachTheMainScreenThroughTheSplash() {
        Intent tap = new Intent(app, My_Activity_Splash.class);
        tap.putExtra("link", "https://dictionary.example/news");
        tap.putExtra("menu_index", "12");
        tap.putExtra("show_alert", "yes");
        tap.putExtra("mytitle", "News");
        tap.putExtra("mybody", "A new lesson");
        // During setup, the splash copies the five extras into the AppSettings singleton and
        // removes "link" from its own intent.
        My_Activity_Splash splash = Robolectric.buildActivity(My_Activity_Splash.class, tap).setup().get();
        AppSettings settings = AppSettings.getInstance();
        assertEquals("https://dictionary.example/news", settings.link);
        assertEquals("12", settings.menuIndex);
        assertEquals("yes", settings.showAlert);
        assertEquals("News", settings.alertTitle);
        assertEquals("A new lesson", settings.alertBody);
        assertFalse(splash.getIntent().hasExtra("link"));
        // The signature check fails here (its key stays hidden): the splash opens the tampered screen.
        TestApp.idle();
        assertEquals(My_Activity_Tempered.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // What the main screen does with the extras, once past the check.
        MainActivity main = TestApp.launchMain();
        // launchMain keeps AppSettings, since only startMain clears it, so this main screen acts
        // on the extras. It opens the link with ACTION_VIEW, goes to menu index 12
        // (FavoriteFragment) and, because show_alert is "yes", shows the alert with the title and
        // body.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://dictionary.example/news"), link.getData());
        assertTrue(main.currentFragment instanceof FavoriteFragment);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof AlertDialog && alert.isShowing());
        assertEquals("News", ((TextView) alert.findViewById(R.id.my_Id_TextView_Title)).getText().toString());
        assertEquals("A new lesson", ((TextView) alert.findViewById(R.id.my_id_textview_message)).getText().toString());
        // Handled once: the next main screen opens plainly.
        MainActivity again = TestApp.launchMain();
        // The second launch starts nothing and opens the first page, so the main screen consumes
        // the extras the first time it acts on them.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.currentFragment instanceof EnglishKurdishSearchFragment);
    }

    @Test
    public void cameraTakePhotoPickImageAndLive() {
        // Granting the camera permission first skips the permission step on the photo path.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = TestApp.startMain();
        main.cameraButton.performClick();
        TestApp.idle();
        Fragment page = main.currentFragment;
        // Once the camera page is open, the camera button becomes INVISIBLE.
        assertEquals(View.INVISIBLE, main.cameraButton.getVisibility());

        // Take a photo: the camera app returns a small bitmap.
        page.getView().findViewById(R.id.myButton_Camera_take_image).performClick();
        My_Activity_Camera_Saved_Image saved = savedImageScreen(main);
        ShadowActivity.IntentForResult capture = shadowOf(saved).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Setting the static zoom to 3 first lets the next check show that a new image resets it
        // to 1.
        My_Zoomable_layout.scale = 3f;
        // receiveResult delivers the result to the screen's onActivityResult; the camera's bitmap
        // comes in the "data" extra.
        shadowOf(saved).receiveResult(capture.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // assertSame requires the very bitmap returned to be shown, not a copy.
        assertSame(photo, shownBitmap(saved));
        assertEquals("a new image starts unzoomed", 1f, My_Zoomable_layout.scale, 0f);

        // Pick an image: the picker returns its address.
        page.getView().findViewById(R.id.myButton_Camera_pick_image).performClick();
        saved = savedImageScreen(main);
        ShadowActivity.IntentForResult pick = shadowOf(saved).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The picked address is registered with the PNG bytes of the same 40×30 bitmap. The screen
        // decodes a new bitmap from the content resolver, so only a non-null result is checked.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(saved).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        assertNotNull(shownBitmap(saved));

        // Live: the back camera's preview runs on the surface while it exists.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing, so the live screen finds a back camera and opens id
        // 0.
        ShadowCamera.addCameraInfo(0, back);
        page.getView().findViewById(R.id.myButton_Camera_start_live).performClick();
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(My_Activity_Camera_Real_Time.class.getName(), live.getComponent().getClassName());
        My_Activity_Camera_Real_Time screen = Robolectric.buildActivity(My_Activity_Camera_Real_Time.class, live).setup().get();
        SurfaceView surface = screen.findViewById(R.id.my_Id_SurfaceView_Camera);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric creates no surface, so the test calls surfaceCreated on every registered
        // callback itself.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(holder);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Camera camera = screen.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(holder, shadowOf(camera).getPreviewDisplay());
        // The preview is set to a display orientation of 90 degrees.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceDestroyed(holder);
        // Destroying the surface releases the camera and sets the field to null.
        assertTrue(shadowOf(camera).isReleased());
        assertNull(screen.camera);
    }

    @Test
    public void alarmStaysArmedAndTheNotifiedWordOpensOnlyInTheFreeTier() throws Exception {
        // Opening the app again keeps the armed alarm where it is.
        TestApp.startMain();
        // A second start leaves one alarm with the same trigger time, so an alarm already armed is
        // not moved.
        long armed = alarms.peekNextScheduledAlarm().triggerAtTime;
        TestApp.startMain();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(armed, alarms.peekNextScheduledAlarm().triggerAtTime);

        // A sound that cannot play (no player for it here) still posts the word and re-arms.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // After the alarm fires, one notification is posted and one alarm is armed again.
        TestApp.idle();
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(1, alarms.getScheduledAlarms().size());

        // The notified word opens inside the free tier only: rowid 1 (rank 1) opens, a word past
        // rowid 1000 shows the lock.
        for (int rowId : new int[]{0, 1000}) {
            // Storing rowidCurrent and setting the pending flag before launchMain repeats what a
            // notification tap leaves behind. Row 0 must open the result screen; row 1000 must
            // start nothing and run the lock animation instead.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("rowidCurrent", rowId).commit();
            MainActivity.pendingOpenFromNotification = true;
            MainActivity main = TestApp.launchMain();
            Intent result = shadowOf(main).getNextStartedActivity();
            View lock = main.findViewById(R.id.my_Id_Image_Lock);
            assertEquals(rowId == 0, result != null);
            assertEquals(rowId != 0, lock.getScaleX() > 1f); // the lock animation ran (it ends grown and hidden)
        }

        // An intent without the notification's action does nothing.
        MainActivity.pendingOpenFromNotification = false;
        // handleIntent with any action other than the notification's starts no activity, leaves
        // the notification posted and keeps the flag false.
        Robolectric.buildIntentService(MyNotificationServiceOnClick.class, new Intent("other")).create().handleIntent();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, shadowOf(notifications).size());
        assertFalse(MainActivity.pendingOpenFromNotification);
    }

    @Test
    public void splashWaitsUnlessAnActionCameAndAPlainStartOpensTheFirstPage() {
        // A plain launch keeps nothing and waits 400 ms; an alert alone does not shorten the wait.
        Intent alertOnly = new Intent(app, My_Activity_Splash.class).putExtra("show_alert", "no").putExtra("mytitle", "T");
        // A show_alert of "no" with a title stores neither a link nor a menu index.
        My_Activity_Splash splash = Robolectric.buildActivity(My_Activity_Splash.class, alertOnly).setup().get();
        assertNull(AppSettings.getInstance().link);
        assertNull(AppSettings.getInstance().menuIndex);
        // Idling without advancing time starts nothing; only after 400 ms does the Tempered screen
        // start.
        TestApp.idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowMainLooper().idleFor(Duration.ofMillis(400));
        assertEquals(My_Activity_Tempered.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // An action alone opens at once.
        splash = Robolectric.buildActivity(My_Activity_Splash.class, new Intent(app, My_Activity_Splash.class).putExtra("action", "open")).setup().get();
        // With an "action" extra, a plain idle is enough for the splash to start the next screen.
        TestApp.idle();
        assertNotNull(shadowOf(splash).getNextStartedActivity());

        // show_alert other than "yes": no alert, no link, the first page.
        ShadowDialog.reset();
        MainActivity main = TestApp.launchMain();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.currentFragment instanceof EnglishKurdishSearchFragment);
    }

    @Test
    public void cameraPagesAskForThePermissionAndCloseWhenRefusedOrCancelled() {
        MainActivity main = TestApp.startMain();
        // Page 16 is the camera page.
        Fragment page = TestApp.openPage(main, 16);
        assertTrue(page instanceof CameraChooseFragment);

        // Taking a photo asks for the camera first; refused, the screen closes; granted, the camera app opens.
        page.getView().findViewById(R.id.myButton_Camera_take_image).performClick();
        My_Activity_Camera_Saved_Image saved = savedImageScreen(main);
        // Without the permission, the saved-image screen requests CAMERA. Robolectric records that
        // request as a started activity for result with the REQUEST_PERMISSIONS action.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(saved).getLastRequestedPermission().requestedPermissions);
        assertEquals(REQUEST_PERMISSIONS, shadowOf(saved).getNextStartedActivityForResult().intent.getAction());
        // The result is called directly with request code 1 and DENIED, and the screen finishes.
        saved.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(saved.isFinishing());
        page.getView().findViewById(R.id.myButton_Camera_take_image).performClick();
        saved = savedImageScreen(main);
        assertEquals(REQUEST_PERMISSIONS, shadowOf(saved).getNextStartedActivityForResult().intent.getAction());
        // The grant is set on the shadow as well as in the result array, so a check of the
        // permission agrees with the reported result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        saved.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadowOf(saved).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Cancelled in the camera app: the screen closes.
        shadowOf(saved).receiveResult(capture.intent, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(saved.isFinishing());

        // Live without the permission: asked when the surface comes; granted, the preview starts on the surface.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        page.getView().findViewById(R.id.myButton_Camera_start_live).performClick();
        My_Activity_Camera_Real_Time live = Robolectric.buildActivity(My_Activity_Camera_Real_Time.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SurfaceView surface = live.findViewById(R.id.my_Id_SurfaceView_Camera);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(surface.getHolder());
        // With the permission denied, the surface arriving opens no camera and only requests
        // CAMERA.
        assertNull(live.camera);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(live).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The granted result opens the camera and starts the preview on the holder of the surface
        // that was already created.
        live.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(live.camera).isPreviewing());
        assertSame(surface.getHolder(), shadowOf(live.camera).getPreviewDisplay());
    }

    /**
     * Takes the main screen's next started intent, checks that it targets the saved-image screen
     * and builds that screen. Each call consumes one recorded intent, so calls must follow the
     * taps in order.
     */
    private static My_Activity_Camera_Saved_Image savedImageScreen(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(My_Activity_Camera_Saved_Image.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(My_Activity_Camera_Saved_Image.class, intent).setup().get();
    }

    /** The bitmap the screen shows, checking that it sits in the zoomable layout. */
    private static Bitmap shownBitmap(My_Activity_Camera_Saved_Image screen) {
        ImageView image = screen.findViewById(R.id.my_Id_ImageView_Camera);
        // The image must sit directly inside My_Zoomable_layout. The cast then assumes the
        // drawable is a BitmapDrawable.
        assertTrue(image.getParent() instanceof My_Zoomable_layout);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }
}
