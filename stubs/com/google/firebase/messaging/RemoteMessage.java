// Stand-in for Firebase Cloud Messaging (needs Google's push service): a pushed message, its data as a string map.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data = new HashMap<String, String>();

    /** Each extra becomes a data entry, its value as a string. */
    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            data.put(key, value == null ? null : String.valueOf(value));
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
