/*
 * Receives Firebase Cloud Messaging callbacks and only logs them. Incoming messages are written as
 * their toString text, and a token refresh writes a fixed line.
 */
package com.taldenia.rebindictplus.activities;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e("xxxx", "onMessageReceived: "+remoteMessage.toString() );
    }

    @Override
    public void onNewToken(String token) {

        // The token itself is not logged
        Log.e("xxx onNewToken", "Refreshed token received");
    }

}
