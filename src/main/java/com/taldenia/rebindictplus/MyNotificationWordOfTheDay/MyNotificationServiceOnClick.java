/*
 * Handles a tap on the word-of-the-day notification on the IntentService worker thread. For an
 * action containing "rebin", which the receiver sets, it raises
 * MainActivity.pendingOpenFromNotification, opens the splash screen and dismisses the app's
 * notifications.
 */
package com.taldenia.rebindictplus.MyNotificationWordOfTheDay;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;

import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.activities.My_Activity_Splash;

public class MyNotificationServiceOnClick extends IntentService {

    public MyNotificationServiceOnClick() {
        super(MyNotificationServiceOnClick.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent.getAction().contains("rebin")){

            // Open the splash screen first
            Intent resultIntent = new Intent(this, My_Activity_Splash.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service,
            // not from an activity.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The flag is set before startActivity, so it is already raised when the launched
            // screens run.
            MainActivity.pendingOpenFromNotification=true;
            startActivity(resultIntent);

            // Dismiss all shown notifications
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

}
