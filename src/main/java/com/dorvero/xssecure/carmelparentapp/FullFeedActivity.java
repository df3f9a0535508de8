/*
 * Shows one server image full screen and lets the user save a copy to external storage with a long
 * press. The image path comes from the "imurl" extra and is appended, after a "/", to the stored
 * "host" preference. A spinner dialog covers the screen until Glide reports the image ready or
 * failed, and a failure closes the screen. A long press runs SaveTask, which fetches the image
 * again as a bitmap in the background, keeps it in bitmapimage and then asks for write permission.
 * The file is written only in onRequestPermissionsResult, once the grant arrives. The initial load
 * and the save share the pdialog field.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import utils.MyPrafrance;

public class FullFeedActivity extends AppCompatActivity {

    private AppCompatImageView imgFeed;
    private String url;
    private MyPrafrance session;
    private String hostname;
    /**
     * Carries the fetched bitmap from SaveTask.onPostExecute to the permission callback, which
     * arrives separately.
     */
    private Bitmap bitmapimage;
    private ProgressDialog pdialog;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * pick the save branch.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullfeed_activity);
        Intent intent = getIntent();
        // If the extra is absent, url stays null and the string concatenation below yields a path
        // ending in "null".
        if (intent != null)
            url = intent.getStringExtra("imurl");
        session = new MyPrafrance(this);
        hostname = session.getStringData("host");
        imgFeed = (AppCompatImageView) findViewById(R.id.img_fullfeed);
        // The dialog must be showing before the load starts, because both listener callbacks
        // dismiss it.
        showDialog();
        Glide.with(this).load(hostname + "/" + url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (pdialog != null)
                    pdialog.dismiss();
                finish();
                // Returning false lets Glide still notify the target of the failure after the
                // screen has begun to close.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                imgFeed.setImageDrawable(resource.getCurrent());
                if (pdialog != null)
                    pdialog.dismiss();
                return true;
            }
        }).placeholder(R.drawable.ic_image).into(imgFeed);
        imgFeed.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FullFeedActivity.SaveTask task = new FullFeedActivity.SaveTask();
                // No parameters are passed, because doInBackground builds its own request from
                // hostname and url.
                task.execute();
                return true;
            }
        });

    }

    private void showDialog() {
        // Each call makes a new dialog and overwrites the field, so only the latest one can be
        // dismissed through pdialog.
        pdialog = new ProgressDialog(FullFeedActivity.this, R.style.StyledDialog);
        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdialog.setIndeterminateDrawable(ContextCompat.getDrawable(FullFeedActivity.this, R.drawable.green_progress));
        // Not cancelable, so the back key cannot close it; only the load or save callbacks dismiss
        // it.
        pdialog.setCancelable(false);
        pdialog.show();
    }

    /**
     * Every branch calls makeRequest. When the permission is already held, the system answers with
     * a grant and shows no prompt, so a save always passes through onRequestPermissionsResult.
     */
    private void getWritePermission() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                makeRequest();
            } else {
                makeRequest();
            }
        } else {
            makeRequest();
        }
    }

    protected void makeRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_WRITE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before index 0 is read.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A failed fetch asks for no permission, so the field is null here only
                    // before any fetch has succeeded.
                    if (bitmapimage != null) {
                        boolean isSaved = save(bitmapimage);
                        if (isSaved)
                            Toast.makeText(this, "Image Saved", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(this, "Error while saving image. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
        }
    }


    /**
     * Names the file after the current time to the second (fourteen digits, year through seconds),
     * so two saves within the same second use the same name and the second overwrites the first.
     * Returns true only when the JPEG bytes were written and the stream closed.
     */
    public boolean save(Bitmap image) {
        String name;
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        name = sdf.format(d);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole image is encoded at JPEG quality 80 into memory before the file is opened.
            image.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
            File f = new File(Environment.getExternalStorageDirectory() + File.separator + name + ".jpg");
            // The return value is ignored. If the file already exists, FileOutputStream truncates
            // it and writes over it.
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                // Closing in finally releases the file even when the write throws; that exception
                // then reaches the catch below and gives false.
                fo.close();
            }
            return true;
        } catch (Exception e) {
            Log.e("############", "erororo  " + e);
            e.printStackTrace();
        }
        return false;
    }


    class SaveTask extends AsyncTask<Bitmap, Bitmap, Bitmap> {


        @Override
        protected void onPreExecute() {
            showDialog();
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // Stays null if the wait is interrupted or the load fails, and onPostExecute treats
            // null as a failed save.
            Bitmap bitmap = null;
            try {
                // get() blocks until the load finishes, which is allowed here only because
                // doInBackground runs off the main thread. The bitmap is decoded for a 100 by 100
                // target, not at the size shown on screen.
                bitmap = Glide.
                        with(FullFeedActivity.this)
                        .load(hostname + "/" + url)
                        .asBitmap()
                        .into(100, 100)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Closes the dialog opened in onPreExecute.
            if (pdialog != null)
                pdialog.dismiss();
            // A failed fetch has nothing to save, so it asks for no permission.
            if (bitmap == null) {
                Toast.makeText(FullFeedActivity.this, "Error while saving image. Please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            bitmapimage = bitmap;
            getWritePermission();
        }
    }


}
