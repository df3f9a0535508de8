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
import android.widget.TextView;

import java.io.IOException;

import utils.ImageConverter;
import utils.MyPrafrance;
import utils.ToastClass;
import views.CircleImageView;

/**
 * The user's name (preference "name") and picture (preference "userpic", Base64) picked from the
 * gallery; shows the stored phone.
 */
public class UserProfile extends AppCompatActivity {
    private static final int PICK_IMAGE = 1;
    private MyPrafrance prafrance;
    private ImageConverter imageConverter;
    private CircleImageView picView;
    private EditText nameEdit;
    private Bitmap picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        prafrance = new MyPrafrance(this);
        imageConverter = new ImageConverter(this);
        picView = (CircleImageView) findViewById(R.id.up_pic);
        nameEdit = (EditText) findViewById(R.id.up_name);
        TextView phoneText = (TextView) findViewById(R.id.up_phone);
        Button saveButton = (Button) findViewById(R.id.up_save);

        String name = prafrance.getStringData("name");
        if (!name.equals("NA")) {
            nameEdit.setText(name);
        }
        String phone = prafrance.getStringData("phone");
        if (!phone.equals("NA")) {
            phoneText.setText(phone);
        }
        String pic = prafrance.getStringData("userpic");
        if (!pic.equals("NA")) {
            Bitmap bitmap = imageConverter.StringToBitMap(pic);
            if (bitmap != null) {
                picView.setImageBitmap(bitmap);
            }
        }

        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        if (name.isEmpty()) {
            ToastClass.showToast(this, "Enter name");
            return;
        }
        prafrance.storeStringData("name", name);
        if (picked != null) {
            prafrance.storeStringData("userpic", imageConverter.BitMapToString(picked));
        }
        ToastClass.showToast(this, "Profile saved");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                picked = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                picView.setImageBitmap(picked);
            } catch (IOException e) {
                ToastClass.showToast(this, "Unable to load picture");
            }
        }
    }
}
