/*
 * Edits a display name and a picture kept in preferences under two keys, which showName chooses
 * and subclasses can override. onCreate sets the keys, fills the name and decodes any stored
 * Base64 picture. A picture picked from the gallery stays in memory until save stores the name
 * and, only if a picture was picked, its encoded form.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.IOException;

import utils.ImageConverter;
import utils.MyPrafrance;
import utils.ToastClass;
import views.CircleImageView;

/**
 * The child's display name (preference under the coupon code, extra "pic") and picture
 * (preference "i_" + coupon code, Base64) picked from the gallery. UserProfile does the same for
 * the user.
 */
public class ChildProfile extends AppCompatActivity {
    private static final int PICK_IMAGE = 1;
    protected MyPrafrance prafrance;
    private ImageConverter imageConverter;
    private CircleImageView picView;
    protected EditText nameEdit;
    /** The preference keys of the name and of the picture. */
    protected String nameKey, picKey;
    private Bitmap picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        prafrance = new MyPrafrance(this);
        imageConverter = new ImageConverter(this);
        picView = (CircleImageView) findViewById(R.id.profile_pic);
        nameEdit = (EditText) findViewById(R.id.profile_name);
        Button saveButton = (Button) findViewById(R.id.profile_save);

        // This must run before the picture lookup, because it sets the picKey that the lookup
        // reads.
        showName();
        String pic = prafrance.getStringData(picKey);
        // A stored "NA" counts as no picture, and a decode that returns null leaves the default
        // image in place.
        if (!pic.equals("NA")) {
            Bitmap bitmap = imageConverter.StringToBitMap(pic);
            if (bitmap != null) {
                picView.setImageBitmap(bitmap);
            }
        }

        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to onActivityResult under PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        // An empty trimmed name stops the save: nothing is stored and the screen stays open.
        if (name.isEmpty()) {
            ToastClass.showToast(this, "Enter name");
            return;
        }
        prafrance.storeStringData(nameKey, name);
        // Without a new pick, the stored picture is left as it was.
        if (picked != null) {
            prafrance.storeStringData(picKey, imageConverter.BitMapToString(picked));
        }
        ToastClass.showToast(this, "Profile saved");
        finish();
    }

    /** Sets the keys and shows the stored name. */
    protected void showName() {
        // With the extra "pic" set to "ABC", the name goes under "ABC" and the picture under
        // "i_ABC".
        String code = getIntent().getStringExtra("pic");
        nameKey = code;
        picKey = "i_" + code;
        String name = getIntent().getStringExtra("name");
        // The shown name comes from the "name" extra, not from preferences, and a missing extra or
        // "NA" leaves the field empty.
        if (name != null && !name.equals("NA")) {
            nameEdit.setText(name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, changes nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                // The full-size bitmap is loaded, and an IOException keeps both the earlier
                // picture and picked unchanged.
                picked = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                picView.setImageBitmap(picked);
            } catch (IOException e) {
                ToastClass.showToast(this, "Unable to load picture");
            }
        }
    }
}
