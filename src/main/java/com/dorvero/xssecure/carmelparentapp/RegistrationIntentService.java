package com.dorvero.xssecure.carmelparentapp;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import utils.MyPrafrance;
import utils.UpdateGcmToServer;

/**
 * Gets the push token and broadcasts it as "registrationComplete" with "key"; when a phone is
 * stored, also sends the token to the server.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = FirebaseInstanceId.getInstance().getToken();
        Intent done = new Intent("registrationComplete");
        done.putExtra("key", token);
        sendBroadcast(done);
        String phone = new MyPrafrance(this).getStringData("phone");
        if (token != null && !phone.equals("NA")) {
            new UpdateGcmToServer(this, phone, token, "ANDROID");
        }
    }
}
