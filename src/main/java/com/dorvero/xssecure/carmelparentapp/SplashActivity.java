package com.dorvero.xssecure.carmelparentapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import login.ActivationClass;
import login.OnlyNumber_Registeration;

import utils.MyPrafrance;

/**
 * Start screen: asks GetAdService for a splash ad, shows it for its minimum duration (a tap opens
 * its website), then opens the home screen when logged in and activated, the activation screen when
 * registered but not activated, else the registration screen.
 */
public class SplashActivity extends AppCompatActivity {
    private ImageView adImage;
    private MyPrafrance prafrance;
    private final Handler handler = new Handler();
    private boolean done = false;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            goNext();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adImage = (ImageView) findViewById(R.id.splash_adImage);
        prafrance = new MyPrafrance(this);
        prafrance.storeStringData("packagename", getPackageName());
        registerReceiver(receiver, new IntentFilter("ad_data"));
        if (GlobalApp.getAdService() != null) {
            startService(new Intent(this, GetAdService.class));
        } else {
            goNext();
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getBundleExtra("data");
            if (data == null || done) {
                goNext();
                return;
            }
            final String website = data.getString("website");
            int seconds;
            try {
                seconds = Integer.parseInt(data.getString("minduration").trim());
            } catch (Exception e) {
                seconds = 2;
            }
            adImage.setVisibility(View.VISIBLE);
            Glide.with(SplashActivity.this).load(data.getString("adurl")).into(adImage);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (done) {
                        return;
                    }
                    done = true;
                    handler.removeCallbacks(next);
                    Intent web = new Intent(SplashActivity.this, MyWebActivity.class);
                    web.putExtra("url", website);
                    startActivities(new Intent[]{nextIntent(), web});
                    finish();
                }
            });
            handler.postDelayed(next, seconds * 1000L);
        }
    };

    private Intent nextIntent() {
        if (!prafrance.getBoolenData("login")) {
            return new Intent(this, OnlyNumber_Registeration.class);
        }
        if (prafrance.getStringData("password").equals("NA")) {
            return new Intent(this, ActivationClass.class);
        }
        return new Intent(this, SliderActivity.class);
    }

    private void goNext() {
        if (done) {
            return;
        }
        done = true;
        startActivity(nextIntent());
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(next);
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }
}
