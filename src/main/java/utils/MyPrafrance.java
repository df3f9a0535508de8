/*
 * Wraps the private "parentdata" SharedPreferences file with typed store and read helpers. Each
 * store writes one key and commits synchronously. Reads fall back to "NA", false or 0 when a key
 * is absent.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPrafrance {

    SharedPreferences preferences;

    /**
     * With a null context the field stays null, so every later method needs this object built from
     * a real context.
     */
    public MyPrafrance(Context context) {
        if (context != null)
            preferences = context.getSharedPreferences("parentdata", Context.MODE_PRIVATE);
    }

    public String getStringData(String key) {
        return preferences.getString(key, "NA");
    }

    public void storeStringData(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void storeBoolenData(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolenData(String key) {
        return preferences.getBoolean(key, false);
    }

    public void storeInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntdata(String key) {
        return preferences.getInt(key, 0);
    }


    /**
     * Removes every key in the file at once, including flags such as "login" that other classes
     * read.
     */
    public void clearData() {
        preferences.edit().clear().commit();
    }

}
