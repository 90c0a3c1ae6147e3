/*
 * Posts a daily word-of-the-day notification each time its alarm fires, then arms the next alarm.
 * The alarm targets this receiver itself, so every delivery schedules the following one and the
 * chain keeps going. onReceive takes a row id from RowIdHelper and loads the matching word from
 * DictionaryDatabase. If there is no word it only re-arms the alarm. Otherwise it builds a
 * notification whose tap starts MyNotificationServiceOnClick, plays a bundled sound, registers the
 * channel on Android O and later, and posts the notification.
 */
package com.taldenia.rebindictplus.MyNotificationWordOfTheDay;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import app.common.model.WordEntry2;
import app.dictionary.db.DictionaryDatabase;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.shared.RemoteSettings;
import com.taldenia.rebindictplus.shared.RowIdHelper;

import java.util.Calendar;

public class MyNotificationReceiver extends BroadcastReceiver {

    /**
     * Arms one wake-up alarm for exactly one day from now. Request code 100 with
     * FLAG_UPDATE_CURRENT yields the same PendingIntent on every call. AlarmManager therefore
     * replaces the earlier alarm instead of adding another.
     */
    public void scheduleNextAlarm(final Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, new Intent(context, MyNotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        // Adding a day keeps the current time of day and rolls over month and year ends, so the
        // last day of a month becomes the first of the next.
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        if (alarmManager != null) {
            // From KitKat on, set() is inexact and may drift, so setExact is used there to keep
            // the daily time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        RemoteSettings.getInstance().fetchRemoteSettings(context);

        // pending intent for the service that is called when the user clicks on the notification
        Intent onClickIntent = new Intent(context, MyNotificationServiceOnClick.class);
        onClickIntent.setAction("rebin");
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so a single tap starts the
        // click service.
        PendingIntent onClickPendingIntent = PendingIntent.getService(context, 0, onClickIntent, PendingIntent.FLAG_ONE_SHOT);

        int rowId=RowIdHelper.getInstance().nextRowId(context);
        WordEntry2 entry= DictionaryDatabase.getInstance(context).getNextWord(rowId);
        // With no word for this row id nothing is shown, but the alarm is still re-armed so the
        // daily chain does not stop.
        if(entry==null)
        {
            //re-set the alarm.
            scheduleNextAlarm(context);
            return;
        }


        Notification.Builder builder = new Notification.Builder(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must equal the one used when creating the channel below, or the notification
            // on O and later has no matching channel.
            String CHANNEL_ID = "com.sampledev.notificationDemo.channelId";
            builder.setChannelId(CHANNEL_ID);
        }

        Notification notification = builder
                .setContentTitle("\u0648\u0634\u0647\u200c\u06cc \u0626\u0647\u200c\u0645\u0695\u06c6::" + entry.word)
                .setContentText("\u067e\u0647\u200c\u0646\u062c\u0647\u200c \u062f\u0627\u06af\u0631\u0647\u200c \u0628\u06c6 \u0628\u06cc\u0646\u06cc\u0646\u06cc \u0648\u0634\u0647\u200c\u06cc \u0626\u0647\u200c\u0645\u0695\u06c6.")
                .setTicker("Word of the day!")
                .setSmallIcon(R.drawable.my_icon_notification)
                .setContentIntent(onClickPendingIntent)
                .build();

         // Play notification sound
        try {
            // The sound plays through RingtoneManager, apart from the notification. Any failure is
            // caught and printed, so the notification is still posted.
            Uri notificationSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.coin);
            RingtoneManager.getRingtone(context.getApplicationContext(), notificationSound).play();


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Draw the notification on screen
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created before notify. Creating a channel whose id already exists
            // does not add a second one.
            NotificationChannel channel = new NotificationChannel("com.sampledev.notificationDemo.channelId", "NotificationDemo", NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 0 makes each new word replace the previous notification instead of
        // stacking.
        if (notificationManager != null)
            notificationManager.notify(0, notification);

        scheduleNextAlarm(context);
    }

}
