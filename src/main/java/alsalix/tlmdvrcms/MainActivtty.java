/*
 * Shows up to four live camera feeds from a DVR server next to a map that follows a tracked
 * vehicle. onCreate reads login details from the launching intent, logs in through the shared
 * CommonData.dvrclient in doConnectAndInit, wires four toggle buttons that start or stop channels
 * 0 to 3, and starts a polling loop that calls goTrack every 15 seconds. Each channel's live state
 * is kept in preferences under the keys islive1 to islive4. onResume restarts the channels whose
 * key is set, a tap on a tile opens FullVideo only when its key is set, and the back-confirm and
 * onDestroy clear all four keys. goTrack's callback redraws the map markers, skipping fixes whose
 * device time repeats and keeping the last drawn position in oldlat/oldlng for the bearing and the
 * animation.
 */
package alsalix.tlmdvrcms;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import animation.LatLngInterpolator;
import animation.MarkerAnimation;

import com.dorvero.xssecure.carmelparentapp.GlobalApp;
import com.dorvero.xssecure.carmelparentapp.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import datastruct.CommonData;
import datastruct.FileInfoSearchRet;

import java.util.Calendar;

import pl.droidsonroids.gif.GifTextView;

import pojoresponse.Data;
import pojoresponse.TrackRespo;

import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.MyPrafrance;
import utils.ToastClass;

/**
 * The map arrives asynchronously through onMapReady after getMapAsync in onCreate. Until then
 * googleMap is null, and checkReady guards each use of it.
 */
public class MainActivtty extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * tb1 to tb4 start and stop DVR channels 0 to 3 in that order.
     */
    ToggleButton tb1, tb2,tb3,tb4;
    /**
     * Loading indicators, one per tile, shown while a channel's stream is being requested.
     */
    private GifTextView gifimg,gifimg2,gifimg3,gifimg4;
    public int nRecordeCount = 0;
    private FileInfoSearchRet[] recordVideoArray;
    /**
     * Each view is placed in CommonData.mImageView at index 0 to 3 just before PlayVideo for that
     * channel, so the client has a target for its frames. A tap on a view opens that channel full
     * screen.
     */
    public ImageView im1,im2,im3,im4;
    /**
     * Overlays that cover a tile while its channel is off. They are hidden only after PlayVideo
     * returns 0.
     */
    public ImageView black1,black2,black3,black4;
    /**
     * Set to 4 in onCreate before the visibility branches read it, so with that value all four
     * tiles and buttons stay visible.
     */
    private int cameranumbers;
    private LinearLayout l2;
    /**
     * Containers that the 1- and 3-camera branches hide.
     */
    private RelativeLayout rl2,rl4;
    String channel;Short channelshort;
    /**
     * Drives the tracking poll. onDestroy needs this same instance to remove the pending runnable.
     */
    private Handler handler;

    private MyPrafrance preferences;
    /**
     * Filled from intent extras. isShowGps keeps the int default 0 when ISSHOWGPS is absent, and 0
     * shows the map.
     */
    String ipp,usernamee,passwordd,deviceidd;int portt,isShowGps;
    private FrameLayout maplayout;
    /**
     * oldDeviceTime holds the device time of the last fix drawn; a fix carrying the same time is
     * skipped.
     */
    private String code,busNum,oldDeviceTime = "11";
    /**
     * Null until onMapReady runs.
     */
    private GoogleMap googleMap;
    /**
     * True until the first fix with a new device time is handled. That fix moves the camera
     * straight to zoom 17.
     */
    private boolean isfisrtTime = true;
    /**
     * crtlat/crtlng hold the latest fix. oldlat/oldlng hold the previous drawn position, where 0
     * means none yet, so a real fix with latitude or longitude exactly 0 counts as no previous
     * fix.
     */
    private double crtlat,crtlng, oldlat = 0,oldlng = 0;
    private LatLngInterpolator mLatLngInterpolator;
    /**
     * mapMarker holds the moving-bus or stop-icon marker. mapMarkerr holds the yellow bus that is
     * drawn and animated when a moving vehicle stops.
     */
    Marker mapMarker = null,mapMarkerr = null;
    /**
     * Set up in onCreate as a non-cancellable spinner. Both tracking callbacks dismiss it if it is
     * showing.
     */
    private ProgressDialog dialog;
    private TextView maptype,tvinfo,speedtv;
    /**
     * Set once the stop icon is dropped and cleared when a moving marker is drawn, so each stop
     * draws its icon once.
     */
    private  boolean isRedIconDroped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_4_imageviews);
        preferences=new MyPrafrance(this);
        // The map is delivered later to onMapReady. Code that runs before then must go through
        // checkReady.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapp);
        mapFragment.getMapAsync(this);
        maplayout= (FrameLayout) findViewById(R.id.map_containerr);
        tvinfo= (TextView) findViewById(R.id.tvinfo);
        handler=new Handler();
        // The first poll runs 1 second after creation. The runnable then reschedules itself every
        // 15000 ms.
        handler.postDelayed(runnable,1000);
        // Linear interpolation between the previous and current fix, used when animating markers.
        mLatLngInterpolator = new LatLngInterpolator.Linear();
        speedtv= (TextView) findViewById(R.id.speedtv);
        maptype= (TextView) findViewById(R.id.maptype);
        maptype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapLayer();
            }
        });
        Bundle bundle=getIntent().getExtras();
        // PORT and ISSHOWGPS arrive as strings and go through Integer.parseInt, which throws
        // NumberFormatException on text that is not an integer.
        if (!bundle.isEmpty()){
            ipp=bundle.getString("IP");
            portt=Integer.parseInt(bundle.getString("PORT"));
            usernamee=bundle.getString("USERNAME");
            passwordd=bundle.getString("PASSWORD");
            deviceidd=bundle.getString("DEVICEID");
            code=bundle.getString("KEY");
            if (bundle.getString("ISSHOWGPS")!=null){
                isShowGps=Integer.parseInt(bundle.getString("ISSHOWGPS"));
            }
            Log.e("MSG",ipp+" $$$$ "+portt);
            Log.e("MSG",usernamee+" ^^^^ ");
            Log.e("MSG",isShowGps+" ***** "+deviceidd);

        }
        else {
            // The activity carries on with null login fields and port 0, so the login in
            // doConnectAndInit runs with those values.
            Toast.makeText(this, "DVR not available", Toast.LENGTH_SHORT).show();
        }
        // All toggles start unchecked. CompoundButton notifies listeners only when the state
        // changes, and the listeners are attached afterwards anyway.
        tb1 = (ToggleButton) findViewById(R.id.btn1);
        tb1.setChecked(false);
        tb2 = (ToggleButton) findViewById(R.id.btn2);
        tb2.setChecked(false);
        tb3 = (ToggleButton) findViewById(R.id.btn3);
        tb3.setChecked(false);
        tb4 = (ToggleButton) findViewById(R.id.btn4);
        tb4.setChecked(false);

        gifimg = (GifTextView) findViewById(R.id.gif);
        gifimg2 = (GifTextView) findViewById(R.id.gif2);
        gifimg3 = (GifTextView) findViewById(R.id.gif3);
        gifimg4 = (GifTextView) findViewById(R.id.gif4);

        im1 = (ImageView) findViewById(R.id.cam1);
        im2 = (ImageView) findViewById(R.id.cam2);
        im3= (ImageView) findViewById(R.id.cam3);
        im4 = (ImageView) findViewById(R.id.cam4);

        black1 = (ImageView) findViewById(R.id.black1);
        black2 = (ImageView) findViewById(R.id.black2);
        black3= (ImageView) findViewById(R.id.black3);
        black4 = (ImageView) findViewById(R.id.black4);

        l2= (LinearLayout) findViewById(R.id.l2);

        rl2= (RelativeLayout) findViewById(R.id.rl2);
        rl4= (RelativeLayout) findViewById(R.id.rl4);

        // Valid values are 1 to 4. Each lower value hides the tiles and buttons of the channels
        // above it.
        cameranumbers=4;
        /*set visibility of toggle buttons and blank layout according to no. of cameras installed in DVR*/
        if(cameranumbers == 1){
            rl2.setVisibility(View.GONE);
            l2.setVisibility(View.GONE);

            tb2.setVisibility(View.GONE);
            tb3.setVisibility(View.GONE);
            tb4.setVisibility(View.GONE);
        }
        else if( cameranumbers == 2){
            l2.setVisibility(View.GONE);

            tb3.setVisibility(View.GONE);
            tb4.setVisibility(View.GONE);
        }
        else if( cameranumbers == 3){
            rl4.setVisibility(View.GONE);
            tb4.setVisibility(View.GONE);
        }

        // Unchecking shows the overlay, clears islive1 and stops channel 0 after 100 ms. Checking
        // shows the spinner, then after 100 ms binds im1 to slot 0, clears that slot's bitmap and
        // calls PlayVideo(deviceidd, 0, 0), where 0 means success.
        tb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked == false) {
                    // Context.getDrawable(int) exists from API 21, so the background swap happens
                    // only on Lollipop and later. Older devices keep the layout's background.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            tb1.setBackground(getDrawable(R.drawable.back_live_off));
                        }
                    }
                    black1.setVisibility(View.VISIBLE);
                    preferences.storeBoolenData("islive1",false);
                    gifimg.setVisibility(View.GONE);
                    // Posts the stop to the main looper after 100 ms, so StopVideo runs in a later
                    // message than the overlay change above.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            CommonData.dvrclient.StopVideo (0);
                        }
                    }, 100);
                }
                else{
                    gifimg.setVisibility(View.VISIBLE);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            tb1.setBackground(getDrawable(R.drawable.back_live));
                        }
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // The slot must hold this view and have its old bitmap cleared before
                            // PlayVideo, so new frames go to this tile.
                            CommonData.mImageView[0] = im1;
                            CommonData.bm[0] = null;
                            int err =(int)CommonData.dvrclient.PlayVideo(deviceidd,(short)0,0);
                            if(err == 0){//if Initiate Streaming is successful
                                preferences.storeBoolenData("islive1",true);
                                gifimg.setVisibility(View.GONE);
                                black1.setVisibility(View.GONE);
                            }
                            else{//Initiate Streaming failed
                                // Trace on failure: the spinner is shown here, then
                                // setChecked(false) below re-enters this listener with isChecked
                                // false. That pass hides the spinner again, shows black1, stores
                                // islive1 false and posts StopVideo(0).
                                gifimg.setVisibility(View.VISIBLE);
                                Toast.makeText(MainActivtty.this,"Streaming not available right now.Try Again.", Toast.LENGTH_SHORT).show();
                                tb1.setChecked(false);
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        tb1.setBackground(getDrawable(R.drawable.back_live_off));
                                    }
                                }
                            }
                        }
                    }, 100);
                }
            }
        });

        // Same flow as tb1 for channel 1, using im2, black2, gifimg2 and the islive2 key.
        tb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked == false) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            tb2.setBackground(getDrawable(R.drawable.back_live_off));
                        }
                    }
                    black2.setVisibility(View.VISIBLE);

                    preferences.storeBoolenData("islive2",false);
                    gifimg2.setVisibility(View.GONE);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            CommonData.dvrclient.StopVideo (1);
                        }
                    }, 100);
                }
                else{
                    gifimg2.setVisibility(View.VISIBLE);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            tb2.setBackground(getDrawable(R.drawable.back_live));
                        }
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            CommonData.mImageView[1] = im2;
                            CommonData.bm[1] = null;
                            // The channel number and the slot index are both 1, so frames for
                            // channel 1 land in im2.
                            int err =(int)CommonData.dvrclient.PlayVideo(deviceidd,(short)1,1);
                            if(err == 0){//if Initiate Streaming is successful
                                preferences.storeBoolenData("islive2",true);
                                gifimg2.setVisibility(View.GONE);
                                black2.setVisibility(View.GONE);
                            }
                            else{//Initiate Streaming failed
                                gifimg2.setVisibility(View.VISIBLE);
                                Toast.makeText(MainActivtty.this,"Streaming not available right now.Try Again.", Toast.LENGTH_SHORT).show();
                                tb2.setChecked(false);
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        tb2.setBackground(getDrawable(R.drawable.back_live_off));
                                    }
                                }
                            }
                        }
                    }, 100);
                }
            }
        });

        // Same flow as tb1 for channel 2, using im3, black3, gifimg3 and the islive3 key.
        tb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked == false) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            tb3.setBackground(getDrawable(R.drawable.back_live_off));
                        }
                    }
                    black3.setVisibility(View.VISIBLE);
                    preferences.storeBoolenData("islive3",false);
                    gifimg3.setVisibility(View.GONE);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            CommonData.dvrclient.StopVideo (2);
                        }
                    }, 100);
                }
                else{
                    gifimg3.setVisibility(View.VISIBLE);

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            tb3.setBackground(getDrawable(R.drawable.back_live));
                        }
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            CommonData.mImageView[2] = im3;
                            CommonData.bm[2] = null;
                            int err =(int)CommonData.dvrclient.PlayVideo(deviceidd,(short)2,2);
                            if(err == 0){//if Initiate Streaming is successful
                                preferences.storeBoolenData("islive3",true);
                                gifimg3.setVisibility(View.GONE);
                                black3.setVisibility(View.GONE);
                            }
                            else{//Initiate Streaming failed
                                gifimg3.setVisibility(View.VISIBLE);
                                Toast.makeText(MainActivtty.this,"Streaming not available right now.Try Again.", Toast.LENGTH_SHORT).show();
                                tb3.setChecked(false);
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        tb3.setBackground(getDrawable(R.drawable.back_live_off));
                                    }
                                }
                            }
                        }
                    }, 100);
                }
            }
        });

        // Same flow as tb1 for channel 3, using im4, black4, gifimg4 and the islive4 key.
        tb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked == false) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            tb4.setBackground(getDrawable(R.drawable.back_live_off));
                        }
                    }
                    black4.setVisibility(View.VISIBLE);
                    preferences.storeBoolenData("islive4",false);
                    gifimg4.setVisibility(View.GONE);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            CommonData.dvrclient.StopVideo (3);
                        }
                    }, 100);
                }
                else{
                    gifimg4.setVisibility(View.VISIBLE);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            tb4.setBackground(getDrawable(R.drawable.back_live));
                        }
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            CommonData.mImageView[3] = im4;
                            CommonData.bm[3] = null;
                            int err =(int)CommonData.dvrclient.PlayVideo(deviceidd,(short)3,3);
                            if(err == 0){//if Initiate Streaming is successful
                                preferences.storeBoolenData("islive4",true);
                                gifimg4.setVisibility(View.GONE);
                                black4.setVisibility(View.GONE);
                            }
                            else{//Initiate Streaming failed
                                gifimg4.setVisibility(View.VISIBLE);
                                Toast.makeText(MainActivtty.this,"Streaming not available right now.Try Again.", Toast.LENGTH_SHORT).show();
                                tb4.setChecked(false);
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        tb4.setBackground(getDrawable(R.drawable.back_live_off));
                                    }
                                }
                            }
                        }
                    }, 100);
                }
            }
        });

        // setCancelable(false) stops the back key from dismissing the spinner. Only the tracking
        // callbacks close it.
        dialog=new ProgressDialog(this,R.style.StyledDialog);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.green_progress));
        dialog.setCancelable(false);

        // ISSHOWGPS 0, or absent, shows the map. Any other value hides the map and shows tvinfo
        // instead.
        if (isShowGps==0){
            maplayout.setVisibility(View.VISIBLE);
        }
        else {
            tvinfo.setVisibility(View.VISIBLE);
            maplayout.setVisibility(View.GONE);
        }
        // Runs the DVR login synchronously on the main thread. If login fails it calls finish(),
        // but finish() does not return from onCreate, so the listeners below and the first goTrack
        // are still set up.
        doConnectAndInit();

        // Opens FullVideo only when channel 0 is marked live. Channel and window index are passed
        // as the strings "0", along with the device id.
        im1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferences.getBoolenData("islive1")){
                    Intent intent=new Intent(MainActivtty.this,FullVideo.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("CHANNEL","0");
                    bundle.putString("WND","0");
                    bundle.putString("DEVICEID",deviceidd);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(MainActivtty.this, "Live streaming not started", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same as im1 for channel and window 1.
        im2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferences.getBoolenData("islive2")){
                    Intent intent=new Intent(MainActivtty.this,FullVideo.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("CHANNEL","1");
                    bundle.putString("WND","1");
                    bundle.putString("DEVICEID",deviceidd);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(MainActivtty.this, "Live streaming not started", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same as im1 for channel and window 2.
        im3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferences.getBoolenData("islive3")){
                    Intent intent=new Intent(MainActivtty.this,FullVideo.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("CHANNEL","2");
                    bundle.putString("WND","2");
                    bundle.putString("DEVICEID",deviceidd);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(MainActivtty.this, "Live streaming not started", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same as im1 for channel and window 3.
        im4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferences.getBoolenData("islive4")){
                    Intent intent=new Intent(MainActivtty.this,FullVideo.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("CHANNEL","3");
                    bundle.putString("WND","3");
                    bundle.putString("DEVICEID",deviceidd);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(MainActivtty.this, "Live streaming not started", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The first tracking request is sent right away. The runnable posted above sends the later
        // ones.
        goTrack(code);
    }
    /**
     * Restarts each channel whose preference flag is still true, binding its slot back to this
     * screen's view. The PlayVideo result is not checked here, so the flags, overlays and spinners
     * keep their current state.
     */
    protected void onResume(){
        super.onResume();
        if (preferences.getBoolenData("islive1")){
            CommonData.mImageView[0] = im1;
            CommonData.bm[0] = null;
            CommonData.dvrclient.PlayVideo(deviceidd,(short)0,0);
        }

        if (preferences.getBoolenData("islive2")){
            CommonData.mImageView[1] = im2;
            CommonData.bm[1] = null;
            CommonData.dvrclient.PlayVideo(deviceidd,(short)1,1);
        }

        if (preferences.getBoolenData("islive3")){
            CommonData.mImageView[2] = im3;
            CommonData.bm[2] = null;
            CommonData.dvrclient.PlayVideo(deviceidd,(short)2,2);
        }

        if (preferences.getBoolenData("islive4")){
            CommonData.mImageView[3] = im4;
            CommonData.bm[3] = null;
            CommonData.dvrclient.PlayVideo(deviceidd,(short)3,3);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item only breaks out, and every item then goes to the default handling.
        switch (item.getItemId()){
            case android.R.id.home:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the shared client with UnInit then Init before each login. On success it walks the
     * group list, then the device list, then registers the client callback. On failure it shows a
     * toast and finishes the activity. synchronized keeps two calls on this activity from
     * interleaving the reset and the login.
     */
    public synchronized void doConnectAndInit() {
        CommonData.dvrclient.UnInit();
        CommonData.dvrclient.Init();
        Log.e("MSG ^^^^^^*******"+ipp,portt+" **ip,port,usnm,pswrd** "+usernamee+" ***** ");
        boolean result = CommonData.dvrclient.LoginServer(ipp, portt, usernamee, passwordd);
        Log.e("*** BOOLEAN "," *******$$$$$$$$******** "+result);
        if (result) {
            /*if login success*/
            long groupcount = CommonData.dvrclient.StartGetGroupList();
            for (int i = 0; i < groupcount; ++i) {
                String tmpString = CommonData.dvrclient.GetNextGroupInfo();
                String[] strAttri = tmpString.split(";");
                String sName = "";
                String devId = "";
                // Reads at most two fields and stops at the first empty one. The string must split
                // into at least two parts, and field 0 must contain a colon, because indices are
                // read without length checks.
                for (int j = 0; j < 2 && strAttri[j].length() > 0; ++j) {
                    String[] devinfo = strAttri[j].split(":");
                    switch (j) {
                        case 0:
                            devId = devinfo[1];
                            break;
                        case 1:
                            // String.split drops trailing empty strings, so "n:" splits to ["n"]
                            // with length 1. The name then becomes "" rather than an index error.
                            if (devinfo.length == 1) {
                                sName = "";
                            } else {
                                sName = devinfo[1];
                            }
                            break;
                        default:
                            break;
                    }
                }
                // A node is built for each group, with an empty device id, camera count 0 and true
                // as the last flag.
                PlayNode node = new PlayNode();
                node.setDeviceId(devId, "", sName, 0, true);

            }
            // Device entries are positional: field 0 is the device id, 1 the group id, 2 the name,
            // 3 the camera count and 10 the online flag. Each key and value is trimmed, so " a : 4
            // " yields "4".
            long devCount = CommonData.dvrclient.StartGetDeviceList();
            for (int i = 0; i < devCount; ++i) {
                String tmpString = CommonData.dvrclient.GetNextDeviceInfo();
                String[] splitStrings = tmpString.split(";");
                String online = "", cameraCount = "", name = "", type = "", setting = "", groupId = "", devID = "";
                // Reads up to 15 fields and stops at the first empty one. Each field read must
                // contain a colon with text after it, because keyValue[1] is read unchecked.
                for (int j = 0; j < 15 && splitStrings[j].length() > 0; ++j) {
                    splitStrings[j] = splitStrings[j].trim();
                    String[] keyValue = splitStrings[j].split(":");
                    keyValue[0] = keyValue[0].trim();
                    keyValue[1] = keyValue[1].trim();
                    switch (j) {
                        case 0:
                            devID = keyValue[1];
                            break;
                        case 1:
                            groupId = keyValue[1];
                            break;
                        case 2:
                            name = keyValue[1];
                            break;
                        case 3:
                            cameraCount = keyValue[1];
                            break;
                        case 4:
                            setting = keyValue[1];
                            break;
                        case 5:
                            String username = keyValue[1];
                            break;
                        case 6:
                            String password = keyValue[1];
                            break;
                        case 7:
                            String IP = keyValue[1];
                            break;
                        case 8:
                            String Port = keyValue[1];
                            break;
                        case 9:
                            String VideoPort = keyValue[1];
                            break;
                        case 10:
                            online = keyValue[1];
                            break;
                        case 11:
                            String ProductNo = keyValue[1];
                            break;
                        case 12:
                            String OnlineCam = keyValue[1];
                            break;
                        case 13:
                            String OnlineVideoChannels = keyValue[1];
                            break;
                        case 14:
                            String name1 = keyValue[1];
                            break;
                        case 15:
                            String name2 = keyValue[1];
                            break;
                        default:break;
                    }
                }
                PlayNode node = new PlayNode();
                // If the camera count is not an integer, the exception is swallowed and
                // setDeviceId is skipped. The online flag below is still applied to the node.
                try
                {
                    int cc = Integer.parseInt(cameraCount);
                    node.setDeviceId(groupId, devID, name, cc,false);
                }
                catch(Exception e){}
                // Only the exact string "1" marks the device online.
                if (online.equals("1")) {
                    node.setCarOnline(true);
                }
            }
            // Registered only after both lists are read and only when login succeeded.
            CommonData.dvrclient.SetCallback();
        } else {
            Toast.makeText(this, "Live streaming not available", Toast.LENGTH_SHORT).show();

            // Ends the activity when login fails. The caller's code after this call still runs.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It asks for confirmation first.
        showAlert();
    }
    void showAlert(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

        builder.setTitle("Do you want to stop live streaming?");
        builder.setPositiveButton("STOP", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(MainActivtty.this, "Processing... ", Toast.LENGTH_SHORT).show();

                dialog.dismiss();
                // All four flags are cleared before logout, so a later onResume does not restart
                // these channels.
                preferences.storeBoolenData("islive1",false);
                preferences.storeBoolenData("islive2",false);
                preferences.storeBoolenData("islive3",false);
                preferences.storeBoolenData("islive4",false);
                // Logs out of the DVR server before the activity closes.
                CommonData.dvrclient.Logout();
                finish();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the live flags even when the user left without the back dialog. Removing the
        // runnable stops the 15-second poll, which would otherwise keep rescheduling itself on
        // this handler.
        preferences.storeBoolenData("islive1",false);
        preferences.storeBoolenData("islive2",false);
        preferences.storeBoolenData("islive3",false);
        preferences.storeBoolenData("islive4",false);
        try {
            handler.removeCallbacks(runnable);
            finish();
        }catch (Exception ignore){}
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map for the tracking callbacks, turns on all gestures and routes map taps to
        // onMapClick.
        this.googleMap = googleMap;
        this.googleMap.getMaxZoomLevel();
        UiSettings uiSettings = this.googleMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(true);
        this.googleMap.setOnMapClickListener(this);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }
    /**
     * Shows a toast and returns false while the map has not been delivered yet. Each map operation
     * in this class checks it first.
     */
    private boolean checkReady() {
        if (googleMap == null) {
            Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * Jumps the camera without animation to the latest fix at zoom level 17.
     */
    private void zoomCrtLocation() {
        if (!checkReady()) {
            return;
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(crtlat, crtlng), 17);
        googleMap.moveCamera(cameraUpdate);
    }
    /**
     * The cast works only when the manifest declares GlobalApp as the application class. It
     * provides the REST service used by goTrack.
     */
    private GlobalApp getAppEnv() {
        return (GlobalApp) getApplication();
    }

    /**
     * Location.bearingTo returns the initial bearing in degrees east of true north, from -180 to
     * 180. For example, from (0, 0) to (0, 1) it gives about 90, which is used directly as the
     * marker rotation.
     */
    public double getBearing(double StartLat, double StartLong, double EndLat,
                             double EndLong) {
        Location userLocation = new Location("");
        userLocation.setLatitude(StartLat);
        userLocation.setLongitude(StartLong);
        Location destinationLocation = new Location("");
        destinationLocation.setLatitude(EndLat);
        destinationLocation.setLongitude(EndLong);
        return userLocation.bearingTo(destinationLocation);
    }
    /**
     * Sends an asynchronous tracking request with the key from the intent, the stored phone and
     * password, and this app's package name. Retrofit 1 runs these callbacks on the Android main
     * thread, which is why they touch views and the map directly.
     */
    private void goTrack(String code)
    {
        getAppEnv().getRestService().startTracking(code, preferences.getStringData("phone"), preferences.getStringData("password"),
                getApplicationContext().getPackageName(), new retrofit.Callback<TrackRespo>() {
                    @Override
                    public void success(TrackRespo trackRespo, Response response) {
                        // A null body returns early, before the dismissal at the end, so the
                        // spinner stays up if it is showing.
                        if (trackRespo == null) {
                            return;
                        }
                        /*If response code is not 200, the message sent by the server is shown.*/
                        if (trackRespo.getCode()==200) {
                            Data modal = trackRespo.getData();
                            /*Only data with a new device time updates the map*/

                            if (modal != null) {
                                String time = modal.getDeviceTime();
                                // Fixes whose device time equals the last one handled are ignored.
                                // The initial "11" lets the first real response through unless the
                                // server sends that same value.
                                if (!oldDeviceTime.equals(time)) {
                                    busNum = modal.getAssetName();
                                    // Double.parseDouble throws on null or non-numeric latitude,
                                    // longitude or speed, which aborts the callback before
                                    // oldDeviceTime is updated.
                                    crtlat = Double.parseDouble(modal.getLatitude());
                                    crtlng = Double.parseDouble(modal.getLongitude());
                                    LatLng latLng = new LatLng(crtlat, crtlng);
                                    String lat=String.valueOf(crtlat);
                                    String lng=String.valueOf(crtlng);
                                    // The latest position is persisted as strings under the keys
                                    // lattitude and longitude.
                                    preferences.storeStringData("lattitude",lat);
                                    preferences.storeStringData("longitude",lng);
                                    double speed = Double.parseDouble(modal.getSpeedKPH());
                                    // The default icon is the yellow bus. Only the first moving
                                    // fix switches it to the run-status icon.
                                    int resIcon = R.drawable.ic_yellowbus;
                                    /*Speed above 2 with device status 1 shows the moving bus once the map is ready; otherwise a stop icon is dropped once, on a ready map.*/
                                    if (speed > 2 && modal.getDeviceStatus().equals("1") && checkReady()) {

                                        // Handles the first moving fix: the camera jumps to zoom
                                        // 17 and then animates at the current zoom. Later moving
                                        // fixes keep the yellow bus icon.
                                        if (isfisrtTime) {
                                            isfisrtTime = false;
                                            resIcon = R.drawable.ic_runstatus;

                                            if (checkReady()) {
                                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                                                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, googleMap.getCameraPosition().zoom));
                                            }

                                        }
                                        // With no previous fix the marker keeps its unrotated heading.
                                        final double bearing = oldlat != 0 && oldlng != 0 ? getBearing(oldlat, oldlng, crtlat, crtlng) : 0;

                                        // Both earlier markers are removed, so after a moving fix
                                        // exactly one marker is on the map.
                                        if (mapMarker != null) {
                                            mapMarker.remove();
                                        }
                                        if (mapMarkerr != null) {
                                            mapMarkerr.remove();
                                        }
                                        // A flat marker anchored at its centre turns about its
                                        // middle when rotated to the bearing. Its title shows the
                                        // device time.
                                        mapMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(resIcon)).position(latLng).title("Time " + modal.getDeviceTime()).flat(true));
                                        mapMarker.setAnchor(0.5f, 0.5f);
                                        mapMarker.setRotation((float) bearing);
                                        // Recentres on the fix and keeps whatever zoom the user
                                        // has set.
                                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, googleMap.getCameraPosition().zoom));
                                        // Clearing the flag lets the next stationary fix drop a
                                        // stop icon.
                                        isRedIconDroped = false;
                                        // The animation gets the previous fix and 15000 ms, the
                                        // same as the polling period, so the marker keeps moving
                                        // until about the time the next fix arrives.
                                        if (oldlat != 0 && oldlng != 0) {
                                            /*animate marker from the previous place to the current one*/
                                            MarkerAnimation.animateMarkerToGB(mapMarker, new LatLng(oldlat, oldlng), mLatLngInterpolator, 15000);
                                        }

                                        // The current fix becomes the start for the next bearing
                                        // and animation.
                                        oldlat = crtlat;
                                        oldlng = crtlng;
                                    } else {
                                        // This branch also runs while the map is null, because
                                        // checkReady is part of the moving condition. In that case
                                        // isfisrtTime is still cleared, so a map that arrives
                                        // later never gets the initial zoom-17 move.
                                        if (isfisrtTime) {
                                            isfisrtTime = false;

                                            if (checkReady()) {
                                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                                            }
                                        }
                                        if (!oldDeviceTime.equals(time)) {
                                            // Only the first stationary fix after movement draws
                                            // anything. Later stationary fixes, even with new
                                            // device times, leave the markers and oldlat/oldlng as
                                            // they are.
                                            if (!isRedIconDroped) {
                                                if (checkReady()) {
                                                    // With a previous fix, a yellow bus rotated toward
                                                    // the stop point is drawn and animated there.
                                                    // Without one, only the stop icon is placed.
                                                    if(oldlat != 0 && oldlng != 0){
                                                        final double bearing = getBearing(oldlat, oldlng, crtlat, crtlng);
                                                        if (mapMarker != null) {
                                                            mapMarker.remove();
                                                        }
                                                        mapMarkerr = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_yellowbus)).position(latLng).title("Time " + modal.getDeviceTime()).flat(true));
                                                        mapMarkerr.setAnchor(0.5f, 0.5f);
                                                        mapMarkerr.setRotation((float) bearing);
                                                        MarkerAnimation.animateMarkerToGB(mapMarkerr, new LatLng(oldlat, oldlng), mLatLngInterpolator, 15000);
                                                    }

                                                    oldlat = crtlat;
                                                    oldlng = crtlng;
                                                    // The stop icon uses the default anchor and no
                                                    // rotation. It replaces the reference in mapMarker,
                                                    // and the next moving fix removes it.
                                                    mapMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_stopicon)).position(latLng).title("Time " + modal.getDeviceTime()).flat(true));
                                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, googleMap.getCameraPosition().zoom));
                                                    isRedIconDroped = true;
                                                }
                                            }
                                        }
                                    }

                                    // Recorded for every fix with a new time, even when the map
                                    // was not ready and nothing was drawn, so that fix is never
                                    // drawn later.
                                    oldDeviceTime = modal.getDeviceTime();
                                }
                            }
                        }
                        else {
                            /*If response code is not 200 then show toast message sent by the server*/
                            ToastClass.showToast(MainActivtty.this,trackRespo.getMessage());
                        }
                        /*Dialog will dismiss and it will happen in both error and success response*/
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        /*If there is any error while sending request to server then progress bar will dismiss and show error toast massage to user.*/
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Network or conversion failures show a fixed message. The next scheduled
                        // poll tries again.
                        ToastClass.showToast(MainActivtty.this,"Connection Error. Please wait.");
                    }
                });
    }
    /**
     * Sends a request and reschedules itself 15000 ms later. The request is asynchronous, so a
     * slow response can overlap the next poll.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            goTrack(code);
            handler.postDelayed(this, 15000);
        }
    };
    /**
     * Sets a local-zone Calendar to midnight on 1 January 1970 and reads its epoch millis, which
     * equals the negative of the zone offset in effect then. In a UTC+2 zone the result is
     * -7,200,000.
     */
    public static long getLocalToUtcDelta(){
        Calendar gc = Calendar.getInstance();
        gc.clear();
        gc.set(1970, Calendar.JANUARY, 1, 0, 0, 0);
        long returnValue = gc.getTimeInMillis();
        return returnValue;
    }
    /**
     * Subtracts that delta. With the UTC+2 figure of -7,200,000, a value of 0 becomes 7,200,000.
     * The offset used is the one from 1970, not the current one.
     */
    public static long converLocalTimeToUtcTime (long pLocalTime){
        long returnValue = 0L;
        returnValue = pLocalTime-getLocalToUtcDelta();
        return returnValue;
    }
    /**
     * The popup is anchored on the map-type label. Each choice first checks that the map is ready,
     * and the click is reported as handled even when the map is not ready and nothing changes.
     */
    private void showMapLayer() {
        PopupMenu popupMenu=new PopupMenu(MainActivtty.this,maptype);
        popupMenu.getMenuInflater().inflate(R.menu.maptype, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch(item.getItemId()) {
                    case R.id.normal:
                        if(!checkReady()){
                            return true;
                        }
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        break;
                    case R.id.satellite:
                        if(!checkReady()){
                            return true;
                        }
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        break;
                    case R.id.terrain:
                        if(!checkReady()){
                            return true;
                        }
                        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }
}
