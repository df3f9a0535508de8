/*
 * Runs the app's main dashboard screen: a side drawer that opens the other screens, a card list of
 * coupons read from the local database, an auto-scrolling ad banner, and a bottom sheet that pages
 * through server notices every five seconds. onCreate wires the views and starts the notice and ad
 * requests, then renders the cards with goList; onResume fetches coupons again through
 * getCouponsList, whose callback rewrites the database through saveCoupons and then calls goList.
 * The flags noad and nocoupon are shared by goList and the getAdv callback, and together they
 * decide whether the banner is visible. The handler and the Update runnable keep the notice pager
 * moving until onDestroy removes the runnable.
 */
package com.dorvero.xssecure.carmelparentapp;

import adapter.NoticePagerAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.iid.FirebaseInstanceId;

import customviews.MyTextView;

import database.DatabaseAdapter;

import fragment.FragementsRequestCoupons;
import fragment.FragmentCarPool;
import fragment.FragmentFeed;
import fragment.FragmentFeedBack;
import fragment.FragmentSettings;
import fragment.FragmentsGroups;
import fragment.IntractFragment;
import fragment.LocationAlertFragment;
import fragment.NoticeHistoryFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.relex.circleindicator.CircleIndicator;

import pojo.PojoStudent;

import pojoresponse.Datum;
import pojoresponse.GetAdRespnse;
import pojoresponse.GetAdResponseData;
import pojoresponse.GetAdViewedRes;
import pojoresponse.NoticeForUserResponse;
import pojoresponse.NoticesForUserHeader;
import pojoresponse.Pojoresponce;

import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.AutoScrollViewPager;
import utils.ConnectionDetector;
import utils.DateFormate;
import utils.ImageConverter;
import utils.MyAlert;
import utils.MyPrafrance;
import utils.MyRandomNumber;
import utils.RateApp;
import utils.ToastClass;
import utils.UpdateGcmToServer;

import views.CircleImageView;

/**
 * Also serves as the drawer's item listener, so drawer taps arrive in onNavigationItemSelected and
 * are routed through navigate.
 */
public class SliderActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Bundle key under which onSaveInstanceState stores mNavItemId, read back in onCreate after
     * recreation.
     */
    private static final String NAV_ITEM_ID = "navItemId";
    /**
     * Id of the drawer item treated as current; defaults to menu_track and is what navigate marks
     * as checked.
     */
    private int mNavItemId;
    private static final int TYPE_ITEM = 1;
    /**
     * True only while the track item is current (or an unknown id was navigated); onBackPressed
     * uses it to choose between the exit dialog and returning to track.
     */
    private boolean canGoback = true;
    private static final int TYPE_HEADER = 0;
    private DrawerLayout mDrawerLayout;
    private Toolbar toolbar;
    private Toolbar toolbarr;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavigationView navigationView;
    private TextView tvmytrack;
    private ImageView menuimage;
    private TextView notiCountText;
    private DatabaseAdapter database;
    private ConnectionDetector conn;
    private CircleImageView userImage;
    private TextView profilename, profileNumber;
    private Animation animation;
    private ImageView refreshAction;
    /**
     * Add-coupon image, shown by goList only when the database holds no students.
     */
    private ImageView createCoupons = null;
    private SwipeRefreshLayout swipeRefresh;
    private FloatingActionButton actionButton;
    private MyPrafrance prafrance;
    private RecyclerView studentList;
    /**
     * Ad banner pager; its adapter is built from mPagerList in setAdAdapter.
     */
    AutoScrollViewPager mViewPager;
    /**
     * Ads from the latest successful getAdv response; the list is cleared before each refill so
     * repeated fetches do not accumulate.
     */
    private ArrayList<GetAdRespnse> mPagerList;
    CircleIndicator indicator;
    /**
     * Millisecond durations parsed from the ads; because the loop overwrites them, they end up
     * holding the last ad's values.
     */
    private int maxDUR;
    private int mininumDUR;
    /**
     * Main-thread handler that posts Update; the same handler is passed to removeCallbacks in
     * onDestroy and in getNoticeForUser.
     */
    Handler handler = new Handler();
    private String myLink = null;
    private String phonemac;
    /**
     * Minimum ad duration in seconds as a string, sent with every ad-view log from the banner
     * pages.
     */
    private String minimumdur;
    private String clickulr = null;
    /**
     * Set to true by goList when no students exist; while true, a successful ad response does not
     * make the banner visible.
     */
    private boolean nocoupon = false;
    ViewPager viewPager;
    /**
     * Static, so its value outlives this activity instance; it is the index of the next notice
     * page that Update will show.
     */
    private static int currentPage;
    /**
     * Notice page count, taken from listNotice in setViewPager and used by Update to wrap.
     */
    private static int NUM_PAGES;
    private List<NoticeForUserResponse> listNotice;
    private ConnectionDetector detector;
    private MyTextView tvInquiry, tvOne, tvTwo;
    /**
     * Set by getAdv: true after a failed or non-1001 ad response. goList shows the banner only
     * while it is false.
     */
    private boolean noad;
    private TextView heading;
    View bottomSheet;
    /**
     * Controls the notice bottom sheet; the tap handler and the state callback both act on it.
     */
    BottomSheetBehavior
            behavior;
    View headerView;
    ImageView img;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    /**
     * Interstitial requested in onCreate and shown when the user confirms exit in onBackPressed.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Notice auto-advance loop: each run shows one page and reposts itself 5000 ms later. With
     * NUM_PAGES = 3 it shows pages 0, 1 and 2 five seconds apart, and on the fourth run
     * currentPage is 3, so it resets to 0.
     */
    final Runnable Update = new Runnable() {
        public void run() {
            // Wrap is tested before the move; a NUM_PAGES that shrank below currentPage also
            // resets it.
            if (currentPage >= NUM_PAGES) {
                currentPage = 0;
            }
            // Post-increment shows the current index and leaves currentPage pointing at the
            // following page for the next run.
            viewPager.setCurrentItem(currentPage++, true);
            // The runnable reposts itself unconditionally, so the loop ends only when
            // removeCallbacks(Update) is called.
            handler.postDelayed(Update, 5000);
        }
    };

    /**
     * Setup order matters: views are looked up before the listeners that use them are attached,
     * and the network requests are started before the remaining views are found. The notice
     * callback uses viewPager, which is assigned a few lines after getNoticeForUser is called;
     * Retrofit delivers that callback on the main thread after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        prafrance = new MyPrafrance(SliderActivity.this);
        tvInquiry = (MyTextView) findViewById(R.id.dash_inquiry);
        tvOne = (MyTextView) findViewById(R.id.dash_textOne);
        tvTwo = (MyTextView) findViewById(R.id.dash_textTwo);
        SpannableString content = new SpannableString("Enroll Your School Today");
        // The underline span covers the whole string, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, "Enroll Your School Today".length(), 0);
        tvInquiry.setText(content);
        tvInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no installed app can open the link, the exception is swallowed and the tap
                // does nothing.
                try {
                    Uri uri = Uri.parse("http://v2.enrolment.example/Enquiry/register.php");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(browserIntent);
                } catch (Exception e) {

                }
            }
        });
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is negative while the app bar scrolls up; the bar is fully
                // collapsed when its magnitude equals the total scroll range. Only that case
                // reveals the refresh icon and whitens the title, and expanding the bar again does
                // not hide the icon.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    refreshAction.setVisibility(View.VISIBLE);
                    tvmytrack.setTextColor(Color.parseColor("#FFFFFF"));
                    Log.e(" MSG MSG MSG ", ""); // collapsed
                } else if (verticalOffset == 0) {
                    Log.e(" MSG MSG MSG ", "MSG"); // expanded
                }
            }
        });
        // The stored value is sent as the giid argument of every ad-view log.
        phonemac = prafrance.getStringData("phonemac");
        heading = (TextView) findViewById(R.id.heading);
        RelativeLayout bottmlayout = (RelativeLayout) findViewById(R.id.bottmlayout);
        bottomSheet = findViewById(R.id.bottomsheetlayout);
        behavior = BottomSheetBehavior.from(bottomSheet);

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the expanded state gets the heading with a trailing space; every other
                // state, including dragging, sets the plain text.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    heading.setText("Notice ");
                } else {
                    heading.setText("Notice");
                }
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // setPeekHeight takes pixels, so the collapsed sheet shows 80 px regardless of screen
        // density.
        behavior.setPeekHeight(80);
        bottmlayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap toggles only between collapsed and expanded; taps during dragging
                        // or settling are ignored.
                        if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    }

                }

        );
        // getToken can return null before the token has been generated; whatever it returns is
        // stored as "gcm", and sentTokenToServer is set to true without any server call here.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        prafrance.storeBoolenData("sentTokenToServer", true);
        prafrance.storeStringData("gcm", refreshedToken);
        // Receives "alertmessage" broadcasts, which only refresh the notification badge; onDestroy
        // unregisters the receiver.
        registerReceiver(receiver, new IntentFilter("alertmessage"));
        detector = new ConnectionDetector(this);
        RelativeLayout notificationLay = (RelativeLayout) findViewById(R.id.notificationLayout);

        // Called right after setContentView, so it sets this screen's entrance animation.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbarr = (Toolbar) findViewById(R.id.toolbarr);
        tvmytrack = (TextView) findViewById(R.id.tvmytrack);
        menuimage = (ImageView) findViewById(R.id.imgmenu);
        menuimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        refreshAction = (ImageView) findViewById(R.id.refreshListt);
        notiCountText = (TextView) findViewById(R.id.notificationCountText);
        // A fresh start selects the track item; a recreated activity restores the item saved in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            mNavItemId = R.id.menu_track;
        } else {
            mNavItemId = savedInstanceState.getInt(NAV_ITEM_ID);
        }
        navigationView = (NavigationView) findViewById(R.id.navigationHlp);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        userImage = (CircleImageView) headerView.findViewById(R.id.profilePic);
        profilename = (TextView) headerView.findViewById(R.id.userName);
        profileNumber = (TextView) headerView.findViewById(R.id.userPhoneNumber);
        // The two 0 arguments are the string resource ids for the open and close accessibility
        // descriptions.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, 0, 0);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // With menu_track this only checks the item. With a restored id of another screen,
        // navigate starts that screen again during recreation.
        navigate(mNavItemId);
        notificationLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening notifications from the toolbar clears the stored count and hides the
                // badge before navigate opens the feed.
                mNavItemId = R.id.menu_Help;
                prafrance.storeInt("notification", 0);
                goNotifiText();
                navigate(mNavItemId);
            }
        });
        refreshAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the rotation only when online; the getCouponsList callbacks call
                // clearAnimation to stop it on both success and failure.
                if (detector.isConnectingToInternet()) {
                    if (animation == null) {
                        animation = AnimationUtils.loadAnimation(SliderActivity.this, R.anim.rotation);
                    }
                    refreshAction.startAnimation(animation);
                    try {
                        getCouponsList(prafrance.getStringData("phone"));
                    } catch (Exception e) {

                    }

                } else {
                    ToastClass.showToast(SliderActivity.this, "No Internet Connection");
                }
            }
        });
        // Loading the ad at startup gives it time to be ready by the time the user confirms exit.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest adRequestt = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestt);
        studentList = (RecyclerView) findViewById(R.id.studentListt);
        mViewPager = (AutoScrollViewPager) findViewById(R.id.dashboard_viewpager);
        indicator = (CircleIndicator) findViewById(R.id.dashboard_indicator);
        mPagerList = new ArrayList<GetAdRespnse>();
        conn = new ConnectionDetector(this);
        database = new DatabaseAdapter(this);
        createCoupons = (ImageView) findViewById(R.id.addCoupons);
        actionButton = (FloatingActionButton) findViewById(R.id.couponAction);
        // Reassigns the preferences helper created at the start of onCreate, this time with the
        // activity as context.
        prafrance = new MyPrafrance(this);
        // The notice request runs once per creation; onResume does not repeat it.
        getNoticeForUser();
        // "NA" marks a location that was never stored; the ad request then sends "0" for both
        // coordinates.
        if (prafrance.getStringData("currentlat").equals("NA")) {
            getAdv("YOUR_PACKAGE_CODE", "BANNERCOUPON", "0", "0", "0", "BANNERCOUPON");
        } else {

            getAdv("YOUR_PACKAGE_CODE", "BANNERCOUPON", prafrance.getStringData("currentlat"), prafrance.getStringData("currentlong"), "0", "BANNERCOUPON");
        }
        img = (ImageView)findViewById(R.id.noticeImage);
        tv1 = (TextView)findViewById(R.id.txt_noticemsg);
        tv2 = (TextView)findViewById(R.id.txt_noticeurl);
        tv3 = (TextView)findViewById(R.id.txt_noticetitle);
        viewPager = (ViewPager) findViewById(R.id.viewPagerr);
        createCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SliderActivity.this, SearchBusActivity.class);
                startActivity(intent);
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SliderActivity.this, Activity_AddCouponManually.class);
                startActivity(intent);
            }
        });
        // Renders cached cards immediately, before any network response; onResume renders them
        // again.
        goList();
    }

    // Swaps the ViewPager's private scroller for one with a slower, fixed duration
    private void changePagerScroller() {
        // Uses reflection to replace the pager's private mScroller so page changes use
        // ViewPagerScroller's fixed 3000 ms duration. Any failure, such as the field not existing
        // under that name, is swallowed and the default scroller stays.
        try {

            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext());
            // Because a new scroller is installed each time notices load, the most recent one is
            // the one in use.
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
        }
    }

    /**
     * Each resume can redirect to the coupon-request screen once: the "flag" preference is cleared
     * right after navigating. The method then refreshes the drawer header, requests coupons, and
     * shows or hides the banner by connectivity.
     */
    @Override
    protected void onResume() {
        if (prafrance.getBoolenData("flag")) {
            mNavItemId = R.id.menu_req_coupon;
            navigate(mNavItemId);
            prafrance.storeBoolenData("flag", false);

        }
        // The rate prompt appears only while "rateapp" is false and MyRandomNumber.getRandom()
        // returns true on this resume.
        if (!prafrance.getBoolenData("rateapp") && MyRandomNumber.getRandom()) {
            new RateApp().showRateAlert(SliderActivity.this);
        }
        getUserPic();
        try {

            // A failure while starting the request is swallowed; errors reported through the
            // callback are handled in getCouponsList.
            getCouponsList(prafrance.getStringData("phone"));
        } catch (Exception e) {

        }
        // Offline, the banner is hidden. Online, goList makes it visible again only when students
        // exist and noad is false.
        if (detector.isConnectingToInternet()) {
            goList();
        } else {
            mViewPager.setVisibility(View.GONE);
        }
        // The drawer highlights the track item on every resume, whatever mNavItemId holds.
        navigationView.setCheckedItem(R.id.menu_track);
        super.onResume();
    }


    /**
     * Reads every student row from the database and chooses between two layouts: the enrolment
     * prompt with the add-coupon buttons, or the card list. Both branches return, and the floating
     * add button is visible in either case.
     */
    private void goList() {
        ArrayList<PojoStudent> aryList = new ArrayList<>();
        database.open();
        aryList = database.getStudentInfo();
        database.close();
        // Empty database: nocoupon is set, which keeps later ad responses from showing the banner,
        // and the inquiry texts replace the list.
        if (aryList.size() <= 0) {
            Log.e("MSG", " !!!!!33!!!!!! ");
            nocoupon = true;
            mViewPager.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            createCoupons.setVisibility(View.VISIBLE);
            tvInquiry.setVisibility(View.VISIBLE);
            tvOne.setVisibility(View.VISIBLE);
            tvTwo.setVisibility(View.VISIBLE);
            studentList.setVisibility(View.GONE);
            return;
        } else if (aryList != null && aryList.size() != 0) {
            Log.e("MSG", " !!!!!44!!!!!! ");

            // The banner is shown only if the last ad request did not fail; until getAdv answers,
            // noad keeps its default of false.
            if (!noad) {
                Log.e("MSG", " !!!!!55!!!!!! ");
                mViewPager.setVisibility(View.VISIBLE);
            }
            studentList.setVisibility(View.VISIBLE);
            createCoupons.setVisibility(View.GONE);
            tvInquiry.setVisibility(View.GONE);
            tvOne.setVisibility(View.GONE);
            tvTwo.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            // A new adapter is created on every call, so each refresh rebinds all cards from the
            // list just read.
            CouponAdptr adapter = new CouponAdptr(this, aryList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            studentList.setLayoutManager(layoutManager);
            studentList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            return;
        }
    }

    /**
     * Requests notices for the stored package name and phone. Only response code 1001 with a
     * non-empty list sets up the pager and reveals the sheet; an empty list, another code or a
     * failure leaves the sheet as the layout declared it.
     */
    private void getNoticeForUser() {
        GlobalApp.getRestService().getAllNotice(prafrance.getStringData("packagename"), prafrance.getStringData("phone"), new retrofit.Callback<NoticesForUserHeader>() {
            @Override
            public void success(NoticesForUserHeader noticeForUserResponse, Response response) {
                if (noticeForUserResponse.getSuccess() == 1001) {
                    listNotice = noticeForUserResponse.getData();
                    if (listNotice.size() > 0) {
                        // Removing the pending Update before setViewPager posts a new one keeps a
                        // single advance loop running when notices load more than once.
                        handler.removeCallbacks(Update);
                        setViewPager();
                        // The slow scroller is installed after the adapter is set, so it applies
                        // to every automatic and manual page change.
                        changePagerScroller();
                        bottomSheet.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("Fragment Home ______ ", " getNoticfrusr retro err- " + error);
            }
        });
    }

    /**
     * Binds the notice list to the pager and starts the 5 s loop. currentPage is not reset here;
     * Update's wrap check pulls it back into range when the new list is shorter.
     */
    private void setViewPager() {
        if (listNotice != null && listNotice.size() > 0) {
            if (this != null) {
                viewPager.setVisibility(View.VISIBLE);
                NoticePagerAdapter adapter = new NoticePagerAdapter(this, listNotice);
                viewPager.setAdapter(adapter);
            }
        } else {
            viewPager.setVisibility(View.GONE);
        }
        // From getNoticeForUser, listNotice is non-null and non-empty when this runs, because
        // size() > 0 was checked first.
        NUM_PAGES = listNotice.size();
        handler.postDelayed(Update, 5000);
    }

    /**
     * Requests banner ads with a fixed extra argument "1". Code 1001 refills mPagerList and
     * rebuilds the banner; any other code or a failure sets noad and hides the banner.
     */
    private void getAdv(String packagename, String adtype, String lat, String longit, String city, String adplacement) {
        GlobalApp.getAdService().getSlidingAd(packagename, adtype, lat, longit, city, adplacement, "1", new retrofit.Callback<GetAdResponseData>() {
            @Override
            public void success(GetAdResponseData getAdResponseData, Response response) {
                List<GetAdRespnse> getAdRespnseList = getAdResponseData.getData();
                if (getAdResponseData.getCode() == 1001) {
                    if (!nocoupon) {
                        mViewPager.setVisibility(View.VISIBLE);
                    }
                    mPagerList.clear();
                    for (int i = 0; i < getAdRespnseList.size(); i++) {
                        GetAdRespnse getAdRespnse = getAdRespnseList.get(i);
                        // Durations arrive as strings of seconds: "5" becomes 5000 ms and
                        // minimumdur becomes "5". A non-numeric value makes Integer.parseInt throw
                        // a NumberFormatException out of this callback.
                        mininumDUR = Integer.parseInt(getAdRespnse.getMinDuration()) * 1000;
                        minimumdur = String.valueOf((mininumDUR) / 1000);
                        maxDUR = Integer.parseInt(getAdRespnse.getMaxduration()) * 1000;
                        mPagerList.add(getAdRespnse);
                    }
                    setAdAdapter();
                    // noad is cleared only after the adapter is in place, so a later goList may
                    // show the banner with content.
                    noad = false;
                } else {
                    noad = true;
                    mViewPager.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                noad = true;
                mViewPager.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Configures the banner to cycle endlessly, advancing every 3000 ms and pausing while touched.
     * The duration factor of 20 multiplies the scroll animation time. The indicator is bound after
     * setAdapter so it reads the new page count.
     */
    private void setAdAdapter() {
        if (this != null) {
            // The adapter receives the application context, which Glide and the inflater use.
            ViewPagerAdapterr vp = new ViewPagerAdapterr(getApplicationContext(), mPagerList);
            mViewPager.setAdapter(vp);
            mViewPager.setBorderAnimation(false);
            mViewPager.setCycle(true);
            mViewPager.setInterval(3000);
            mViewPager.startAutoScroll(3000);
            mViewPager.setStopScrollWhenTouch(true);
            mViewPager.setAutoScrollDurationFactor(20.0);
            indicator.setViewPager(mViewPager);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, so
     * the call is guarded. Removing Update stops the handler from reposting against a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        try {

            unregisterReceiver(receiver);
        } catch (Exception e) {

        }
        handler.removeCallbacks(Update);
        super.onDestroy();
    }

    /**
     * Ignores the intent's contents; the badge is redrawn from the count stored in preferences.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            goNotifiText();
        }
    };

    /**
     * Fills the drawer header from preferences, skipping any value stored as "NA". A stored bitmap
     * string is decoded, and a failed decode leaves the current image. The name gets a capital
     * first letter, so "maya" shows as "Maya"; an empty stored name makes substring(0, 1) throw.
     */
    private void getUserPic() {
        String picpath = prafrance.getStringData("userpic");
        String myName = prafrance.getStringData("name");
        Bitmap bitmap;
        if (!picpath.equals("NA")) {
            bitmap = new ImageConverter(this).StringToBitMap(picpath);
            if (bitmap != null) {
                userImage.setImageBitmap(bitmap);
            }
        }
        if (!myName.equals("NA")) {
            String name = myName.substring(0, 1).toUpperCase() + myName.substring(1);
            profilename.setText(name);
            profileNumber.setText(prafrance.getStringData("phone"));
        }
        goNotifiText();
    }

    /**
     * A count of zero or less hides the badge; otherwise the badge shows the number, for example 3
     * as "3".
     */
    void goNotifiText() {
        int count = prafrance.getIntdata("notification");
        if (count <= 0) {
            notiCountText.setVisibility(View.GONE);
        } else {
            notiCountText.setText(count + "");
            notiCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the transition used when another screen covers this one.
     */
    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        super.onPause();
    }


    /**
     * Marks mNavItemId, not itemId, as checked; the two are equal for every caller shown.
     * canGoback becomes false for every branch that opens another screen, so the next back press
     * returns to track instead of offering to exit.
     */
    private void navigate(int itemId) {
        navigationView.getMenu().findItem(mNavItemId).setChecked(true);
        canGoback = false;
        switch (itemId) {
            case R.id.menu_track:
                canGoback = true;
                break;
            // Opening the feed also zeroes the stored notification count and hides the badge.
            case R.id.menu_Help:
                prafrance.storeInt("notification", 0);
                goNotifiText();
                startActivity(new Intent(SliderActivity.this, FragmentFeed.class));
                break;
            case R.id.menu_alert:
                startActivity(new Intent(SliderActivity.this, LocationAlertFragment.class));
                break;
            case R.id.menu_group:
                startActivity(new Intent(SliderActivity.this, FragmentsGroups.class));
                break;
            case R.id.menu_car_pool:
                startActivity(new Intent(SliderActivity.this, FragmentCarPool.class));
                break;
            case R.id.menu_Noticehistory:
                startActivity(new Intent(this, NoticeHistoryFragment.class));
                break;
            case R.id.menu_settings:
                startActivity(new Intent(SliderActivity.this, FragmentSettings.class));
                break;
            case R.id.menu_feedback:
                startActivity(new Intent(SliderActivity.this, FragmentFeedBack.class));
                break;
            case R.id.menu_interact:
                startActivity(new Intent(this, IntractFragment.class));
                break;
            case R.id.menu_req_coupon:
                startActivity(new Intent(SliderActivity.this, FragementsRequestCoupons.class));

                break;
            // Opens the enrolment page in a browser; a missing handler is ignored.
            case R.id.menu_inquiry:
                try {
                    Uri uri = Uri.parse("http://v2.enrolment.example/Enquiry/register.php");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(browserIntent);
                } catch (Exception e) {

                }
                break;

            // Unknown ids open nothing and count as the home state, so back offers the exit
            // dialog.
            default:
                canGoback = true;
                break;
        }


    }

    /**
     * Records the choice before closing the drawer so navigate and onSaveInstanceState see the new
     * id; returning true shows the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        menuItem.setChecked(true);
        mNavItemId = menuItem.getItemId();
        mDrawerLayout.closeDrawer(GravityCompat.START);
        navigate(menuItem.getItemId());
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Only the item whose id is R.id.home is passed to the drawer toggle; all others go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.home) {
            return mDrawerToggle.onOptionsItemSelected(menuItem);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Back works in three steps: it closes an open drawer; from the track state it asks before
     * exiting; from any other state it returns to track. After "Yes", the activity finishes
     * whether or not the interstitial was loaded.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (canGoback) {
            new AlertDialog.Builder(SliderActivity.this)
                    .setMessage("Are you sure you want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                AdRequest adRequestt = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(adRequestt);
                                mInterstitialAd.show();
                            }
                            finish();
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        } else {
            mNavItemId = R.id.menu_track;
            navigate(mNavItemId);
        }

    }

    /**
     * Saves the current drawer item so onCreate can restore it after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(NAV_ITEM_ID, mNavItemId);
    }

    /**
     * Logs in with the given phone, password and token. Any non-null response stores the phone and
     * password before its code is checked. Code 200 saves and renders the coupons and constructs
     * an UpdateGcmToServer; 409 saves and renders without it; 2005 clears all preferences and
     * shows the server message, whose OK button finishes the screen.
     */
    public void startRefreshData(final String phoneNum, final String phonePassword, final String gcmId) {
        GlobalApp app = getAppEnv();
        retrofit.Callback<Pojoresponce> callback = new retrofit.Callback<Pojoresponce>() {
            @Override
            public void success(Pojoresponce apiResponse, Response response) {
                if (apiResponse != null) {
                    prafrance.storeStringData("phone", phoneNum);
                    prafrance.storeStringData("password", phonePassword);
                    if (apiResponse.getCode() == 200) {
                        saveCoupons(apiResponse);
                        goList();
                        UpdateGcmToServer gUpdateGcm = new UpdateGcmToServer(SliderActivity.this, phoneNum, gcmId, "ANDROID");
                    } else {
                        if (apiResponse.getCode() == 409) {
                            saveCoupons(apiResponse);
                            goList();
                        } else {
                            if (apiResponse.getCode() == 2005) {
                                prafrance.clearData();
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SliderActivity.this);
                                builder.setTitle("Notice");
                                builder.setCancelable(false);
                                builder.setMessage(apiResponse.getMessage());
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        }
                    }
                }
                // Stops the refresh spin after every non-failed response, including a null body.
                refreshAction.clearAnimation();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                refreshAction.clearAnimation();
                ToastClass.showToast(SliderActivity.this, "Connection error.Try again.");
            }
        };
        app.getRestService().doLogin(phoneNum, phonePassword, gcmId, getApplicationContext().getPackageName(), callback);
    }

    /**
     * Fetches coupons for the given phone number. Code 200 rewrites the database and constructs an
     * UpdateGcmToServer with the stored phone and token. Any other code empties the coupon table
     * through refreshCoupons, so goList falls back to the enrolment prompt. A failure shows a
     * toast and leaves the table unchanged.
     */
    private void getCouponsList(String mobileNnumber) {
        GlobalApp app = (GlobalApp) getApplication();
        retrofit.Callback<Pojoresponce> callback = new retrofit.Callback<Pojoresponce>() {
            @Override
            public void success(Pojoresponce apiResponse, Response response) {

                if (apiResponse != null) {
                    if (apiResponse.getCode() == 200) {
                        saveCoupons(apiResponse);
                        goList();
                        UpdateGcmToServer gUpdateGcm = new UpdateGcmToServer(SliderActivity.this, prafrance.getStringData("phone"), prafrance.getStringData("gcm"), "ANDROID");
                    } else {
                        database.open();
                        database.refreshCoupons();
                        database.close();
                        goList();
                    }
                }
                refreshAction.clearAnimation();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                refreshAction.clearAnimation();
                ToastClass.showToast(SliderActivity.this, "Connection error.Try again.");
            }
        };
        app.getRestService().getCouponList(mobileNnumber, callback);
    }

    /**
     * Replaces the stored coupons: refreshCoupons empties the table, then each Datum is inserted
     * in a second open/close session. An empty data list leaves the table empty. A missing name is
     * stored as "Child Name".
     */
    private void saveCoupons(Pojoresponce apiResponse) {
        DatabaseAdapter database1 = new DatabaseAdapter(this);
        Datum student;
        List<Datum> studentList = apiResponse.getData();
        int length = studentList.size();
        database1.open();
        database1.refreshCoupons();
        database1.close();
        database1.open();
        for (int i = 0; i < length; i++) {
            student = studentList.get(i);
            String sName = student.getName();
            if (sName == null) {
                sName = "Child Name";
            }
            // A name is stored under the coupon code only while that key is still "NA", so a name
            // saved earlier is not replaced by the server's name.
            if (prafrance.getStringData(student.getCouponcode()).equals("NA")) {
                prafrance.storeStringData(student.getCouponcode(), sName);
            }
            String studentClass = student.getGroupName();
            String finalDate = student.getEmail();
            String busNumber = student.getAssetName();
            String expiredate = student.getExpireDate();
            String couponcode = student.getCouponcode();
            String status = student.getStatus();
            database1.addStudentInfromation(couponcode, sName, studentClass, finalDate, busNumber, expiredate, status);
        }
        database1.close();
        // When track is current, this only re-checks the item and sets canGoback to true; no
        // screen is started.
        if (mNavItemId == R.id.menu_track) {
            navigate(R.id.menu_track);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private GlobalApp getAppEnv() {

        return (GlobalApp) getApplication();
    }


    /**
     * RecyclerView touch listener that reports single taps on child views to an
     * OnItemClickListener, passing the tapped view and its adapter position.
     */
    public static class MyRecycleItemClick implements RecyclerView.OnItemTouchListener {

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        private OnItemClickListener onItemClickListener;
        private GestureDetector gestureDetector;

        public MyRecycleItemClick(Context context, OnItemClickListener listener) {
            this.onItemClickListener = listener;
            // The detector returns true only from onSingleTapUp, so the listener fires on the up
            // event of a tap and not on scrolls or long presses.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            // findChildViewUnder returns null when the touch lands between items; such touches are
            // not reported.
            View childView = view.findChildViewUnder(e.getX(), e.getY());

            if (childView != null && onItemClickListener != null && gestureDetector.onTouchEvent(e)) {

                onItemClickListener.onItemClick(childView, view.getChildAdapterPosition(childView));

            }

            // Never intercepts, so the RecyclerView's own scrolling and the children's click
            // handling still receive every event.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {


        }

    }

    /**
     * nextInt(100) returns 0 to 99, so adding 1 gives a value from 1 to 100 inclusive.
     */
    private int Random() {
        return new Random().nextInt(100) + 1;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100 && grantResults.length > 0) {
            int result = grantResults[0];
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reports an ad interaction to the ad service. Both callbacks are empty, so the result and any
     * failure are ignored.
     */
    private void getAdViewed(String packagecode, String adid, String giid, String lat, String longitude, String duration) {
        GlobalApp.getAdService().getAdViewed(packagecode, adid, giid, lat, longitude, duration, new retrofit.Callback<GetAdViewedRes>() {
            @Override
            public void success(GetAdViewedRes getAdViewedRes, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }


    // view Pager Adapter Class
    public class ViewPagerAdapterr extends PagerAdapter {
        /**
         * Builds one page per ad. pagerImage and openMyLink are overwritten by each
         * instantiateItem, but each click listener captures its own final GetAdRespnse, so a page
         * always opens its own ad's links.
         */
        private Context mContext;
        private ImageView pagerImage;
        private LayoutInflater mLayoutInflater;
        private ArrayList<GetAdRespnse> mImageList;
        private View openMyLink;

        public ViewPagerAdapterr(Context context, ArrayList<GetAdRespnse> list) {
            mImageList = list;
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * One page per ad in the list passed at construction, which is the activity's mPagerList.
         */
        @Override
        public int getCount() {
            return mImageList.size();
        }

        /**
         * instantiateItem returns the inflated view itself as the page key, so identity comparison
         * is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        /**
         * Inflates a page, loads the ad image with Glide using a gray placeholder, and adds the
         * page to the container before returning it. Tapping the image opens the ad's website;
         * tapping the link view opens its click URL. Both taps log a view with the shared
         * minimumdur from getAdv's loop.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.adapter_home_pager, container, false);
            final GetAdRespnse getAdRespnse = mImageList.get(position);
            pagerImage = (ImageView) itemView.findViewById(R.id.adapter_pagerimg);
            openMyLink = itemView.findViewById(R.id.openLinkk);
            String adverType = getAdRespnse.getAdType();
            Glide.with(mContext).load(getAdRespnse.getAdUrl()).dontAnimate().placeholder(Color.GRAY).into((ImageView) itemView.findViewById(R.id.adapter_pagerimg));
            container.addView(itemView);
            pagerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToAdLink(getAdRespnse.getWebsite());
                    getAdViewed("YOUR_PACKAGE_CODE", getAdRespnse.getLogKey(), phonemac, prafrance.getStringData("currentlat"), prafrance.getStringData("currentlong"), minimumdur);

                }
            });
            openMyLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickulr = getAdRespnse.getClickUrl();
                    if (clickulr != null && clickulr.length() > 0) {
                        if (!clickulr.startsWith("http://") && !clickulr.startsWith("https://")) {
                            clickulr = "http://" + clickulr;
                        }
                        try {
                            goToAdLink(clickulr);
                            getAdViewed("YOUR_PACKAGE_CODE", getAdRespnse.getLogKey(), phonemac, prafrance.getStringData("currentlat"), prafrance.getStringData("currentlong"), minimumdur);
                        } catch (Exception e) {

                        }

                    }
                }
            });
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires adapter_home_pager's root view to be a RelativeLayout; any other
            // root type would throw ClassCastException here.
            container.removeView((RelativeLayout) object);
        }

        private void goToAdLink(String siteLink) {
            String urlGet = siteLink;
            if (urlGet.length() > 2) {
                if (!urlGet.startsWith("http://") && !urlGet.startsWith("https://"))
                    urlGet = "http://" + urlGet;
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlGet));
                    startActivity(i);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Scroller whose two startScroll overloads both replace the requested duration with 3000 ms,
     * so every notice page change animates over three seconds. It is installed into the notice
     * pager by changePagerScroller.
     */
    public class ViewPagerScroller extends Scroller {
        private int mScrollDuration = 3000;

        public ViewPagerScroller(Context context) {
            super(context);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
    }

    /**
     * Binds the student rows read by goList to cards. The display name and the picture come from
     * preferences keyed by the row's device id, with the picture under the "i_" prefix. Tapping
     * the edit icon opens the profile editor; tapping the card opens tracking.
     */
    public class CouponAdptr extends RecyclerView.Adapter<CouponAdptr.ViewHolder> {
        private LayoutInflater inflater;
        private ArrayList<PojoStudent> listStu;
        private Context context;
        private MyPrafrance pref;

        public CouponAdptr(Context ctx, ArrayList<PojoStudent> obj) {
            listStu = obj;
            context = ctx;
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            pref = new MyPrafrance(ctx);
        }

        /**
         * Caches the card's views once per inflated item so binding does not repeat the
         * findViewById lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name, className, finalDate, busNumber, trackbtn;
            private ImageView editImage, pic;
            private LinearLayout layCard;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.listName);
                className = (TextView) itemView.findViewById(R.id.listClass);
                finalDate = (TextView) itemView.findViewById(R.id.listExpDate);
                busNumber = (TextView) itemView.findViewById(R.id.listBusNumber);
                editImage = (ImageView) itemView.findViewById(R.id.cardEdit);
                trackbtn = (TextView) itemView.findViewById(R.id.cardStartTrack);
                layCard = (LinearLayout) itemView.findViewById(R.id.lay_card_main);
                pic = (ImageView) itemView.findViewById(R.id.listProfilepic);
            }
        }

        @Override
        public CouponAdptr.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false);
            CouponAdptr.ViewHolder viewHolder = new CouponAdptr.ViewHolder(view);
            return viewHolder;
        }

        /**
         * A picture value of "NA" shows the default drawable. Otherwise the stored string is
         * decoded, and a failed decode leaves the image unchanged.
         */
        @Override
        public void onBindViewHolder(final CouponAdptr.ViewHolder holder, int position) {
            final PojoStudent pojoStu = listStu.get(position);
            Bitmap bmp;
            String picpath = pref.getStringData("i_" + pojoStu.getDeviceId());
            if (picpath.equals("NA")) {
                holder.pic.setImageResource(R.drawable.ic_profile_demo);
            } else {
                bmp = getbitMap(picpath);
                if (bmp != null) {
                    holder.pic.setImageBitmap(bmp);
                }
            }
            String name = pref.getStringData(pojoStu.getDeviceId());
            holder.name.setText(name);
            holder.className.setText(pojoStu.getStudentClass());
            // The expiry date is reformatted by DateFormate.formateServerDate2 and prefixed with
            // "expire on ".
            holder.finalDate.setText("expire on " + DateFormate.formateServerDate2(pojoStu.getExpiredate()));
            holder.busNumber.setText(pojoStu.getBusNumber());
            holder.editImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChildProfile.class);
                    // The extras carry the display name and the device id; the id goes under the
                    // key "pic", and "" is appended to each value.
                    intent.putExtra("name", pref.getStringData(pojoStu.getDeviceId()) + "");
                    intent.putExtra("pic", pojoStu.getDeviceId() + "");
                    context.startActivity(intent);
                }
            });


            holder.layCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tracking opens only when the device reports a connection; otherwise an alert
                    // is shown and nothing starts.
                    if (conn.isConnectingToInternet()) {

                        Intent intent = new Intent(context, TrackActivity.class);
                        intent.putExtra("key", pojoStu.getDeviceId());
                        context.startActivity(intent);
                    } else {

                        MyAlert.showAlertDialod(SliderActivity.this, "Please check your internet connection or try again later.");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return listStu.size();
        }

        /**
         * Returns the decoded bitmap, or null when ImageConverter cannot decode the string;
         * onBindViewHolder then keeps the image it already had.
         */
        private Bitmap getbitMap(String sbm) {
            ImageConverter imageConverter = new ImageConverter(context);
            Bitmap bm = imageConverter.StringToBitMap(sbm);
            if (bm != null) {
                return bm;
            }
            return null;
        }

    }

}
