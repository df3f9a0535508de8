/*
 * Handles incoming Firebase messages. Each data-payload entry is copied into a Bundle as a string,
 * NotificationData.saveData stores the Bundle, and an "alertmessage" broadcast goes out with no
 * extras. Listeners therefore have to read the stored notification data themselves rather than
 * take it from the broadcast.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import database.DatabaseAdapter;

import java.util.Iterator;
import java.util.Map;

import utils.MyPrafrance;
import utils.NotificationData;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private MyPrafrance prafrance;
    private DatabaseAdapter dm;

    public MyFirebaseMessagingService() {
        super();
    }


    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map data = remoteMessage.getData();
        Bundle bundle = new Bundle();
        Iterator keys = data.keySet().iterator();
        while (keys.hasNext()) {
            // The casts rely on the data payload being a map of strings to strings, which is how
            // Firebase delivers it.
            String key = (String) keys.next();
            String val = (String) data.get(key);
            bundle.putString(key, val);

        }

        // Preferences are opened again for each message.
        prafrance = new MyPrafrance(this);
        Intent intent = new Intent("alertmessage");
        if (!bundle.equals(null) || !prafrance.getBoolenData("login")) {
            NotificationData notificationData = new NotificationData(this);
            // An empty payload still reaches saveData, as an empty Bundle.
            notificationData.saveData(bundle);
            sendBroadcast(intent);
        }


    }
}
