package com.dorvero.xssecure.carmelparentapp;

import android.widget.TextView;

/**
 * The user's name (preference "name") and picture (preference "userpic", Base64) picked from the
 * gallery; shows the stored phone.
 */
public class UserProfile extends ChildProfile {

    @Override
    protected void showName() {
        nameKey = "name";
        picKey = "userpic";
        String name = prafrance.getStringData("name");
        if (!name.equals("NA")) {
            nameEdit.setText(name);
        }
        String phone = prafrance.getStringData("phone");
        if (!phone.equals("NA")) {
            ((TextView) findViewById(R.id.profile_phone)).setText(phone);
        }
    }
}
