/*
 * Whenever Firebase refreshes the instance ID token, starts RegistrationIntentService so the new
 * token can be handled there.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyInstanceIDLS";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
