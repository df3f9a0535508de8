/*
 * Builds three Retrofit RestService clients from stored preferences and keeps them in static
 * fields for the whole app: the main API, the ad service and the demo service. setRestAdapter can
 * be called again later to rebuild them after the "host" preference changes. Each getter returns
 * whatever was last built, or null before any valid host was seen. onTerminate clears four
 * "islive" flags.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import ratrofit.RestService;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

import utils.MyPrafrance;

public class GlobalApp extends MultiDexApplication {
    /**
     * Static, so the static setRestAdapter can read preferences. It is assigned only in onCreate,
     * so setRestAdapter fails if it is called before the application is created.
     */
    private static MyPrafrance session;
    static RestService Demoservice;
    static RestService service;
    static RestService Adservice;
    private static String url, adUrl, demoUrl;


    @Override
    public void onCreate() {
        session = new MyPrafrance(this);

        String hostname = session.getStringData("host");

        // An empty host or "NA" means none is configured yet, and then no clients are built.
        if (!TextUtils.isEmpty(hostname) && !hostname.equalsIgnoreCase("NA")) {
            setRestAdapter();
        }


        super.onCreate();
    }

    public static void setRestAdapter() {
        String hostname = session.getStringData("host");
        if (!TextUtils.isEmpty(hostname) && !hostname.equalsIgnoreCase("NA")) {
            // The main endpoint is the stored host with the fixed API path appended.
            url = hostname + "/API/GlobalSmartParentApp/api";
            // The "adhost" preference points the ad endpoint elsewhere (a local server in runs and tests).
            String adhost = session.getStringData("adhost");
            adUrl = adhost.equals("NA") ? "http://adnetapi.example" : adhost;
            demoUrl = "http://192.168.20.4:8080/site_html/API/GlobalSmartParentApp/napi";

        }

        // url keeps its last value when the host later becomes invalid. It is null only before the
        // first valid host, so a later call with a "NA" host rebuilds the clients from the old
        // URLs.
        if (url != null) {
            // One OkHttp client with one-minute read and connect timeouts is shared by all three
            // adapters. FULL log level logs request and response headers and bodies.
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(1, TimeUnit.MINUTES);
            okHttpClient.setConnectTimeout(1, TimeUnit.MINUTES);
            service = new RestAdapter.Builder().setClient(new OkClient(okHttpClient)).setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint(url).build().create(RestService.class);
            Adservice = new RestAdapter.Builder().setClient(new OkClient(okHttpClient)).setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint(adUrl).build().create(RestService.class);

            Demoservice = new RestAdapter.Builder().setClient(new OkClient(okHttpClient)).setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint(demoUrl).build().create(RestService.class);

        }
    }

    public static RestService getRestService() {

        return service;
    }

    public static RestService getAdService() {

        return Adservice;
    }

    public static RestService getDemoService() {

        return Demoservice;
    }

    @Override
    public void onTerminate() {
       Toast.makeText(this," MSG ",Toast.LENGTH_SHORT).show();

        session.storeBoolenData("islive1", false);
        session.storeBoolenData("islive2", false);
        session.storeBoolenData("islive3", false);
        session.storeBoolenData("islive4", false);
        super.onTerminate();
    }
}
