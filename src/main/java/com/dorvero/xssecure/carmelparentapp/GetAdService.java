/*
 * Requests a splash ad each time the service is started and reports the outcome as an "ad_data"
 * broadcast. The stored latitude and longitude are sent, or zeros when none is stored. A response
 * with code 1001 carries a "data" Bundle of ad fields. Any other code, or a failed call, sends the
 * same action with no extras, so receivers tell the cases apart by whether "data" is present. The
 * work starts in onStartCommand and finishes in the Retrofit callback, not in onHandleIntent.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import pojoresponse.GetAdRespnse;
import pojoresponse.GetAdRespnseSplash;
import pojoresponse.GetAdResponseDataSplash;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.MyPrafrance;

public class GetAdService extends IntentService {


    private List<GetAdRespnse> listdata = new ArrayList<>();
    private MyPrafrance prafrance;
    private String URL;

    public GetAdService() {
        super("GetAdService");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        prafrance = new MyPrafrance(this);
        URL = "http://adnetapi.example";
        // "NA" marks a missing location, and then latitude and longitude both go out as "0". The
        // distance is "0" in both branches.
        if (prafrance.getStringData("currentlat").equals("NA")) {
            getAdv("YOUR_APP_KEY", "SPLASH", "0", "0", "0", "SPLASH");
        } else {
            getAdv("YOUR_APP_KEY", "SPLASH", prafrance.getStringData("currentlat"), prafrance.getStringData("currentlong"), "0", "SPLASH");
        }

        // The ad request is already in flight, and its result arrives only through the callback
        // below.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }


    private void getAdv(final String APPKEY, final String ADTYPE, String lat, String longi, String distance, final String appplce) {

        // Needs GlobalApp.setRestAdapter to have built the ad service from a valid host first,
        // because before that this getter returns null.
        GlobalApp.getAdService().getAd(APPKEY
                , ADTYPE
                , lat
                , longi
                , distance
                , appplce, new Callback<GetAdResponseDataSplash>() {
                    @Override
                    public void success(GetAdResponseDataSplash adResponse, Response response) {

                        // Read before the code is checked, but used only in the 1001 branch.
                        final GetAdRespnseSplash data = adResponse.getData();
                        if (adResponse.getCode() == 1001) {
                            Intent intent = new Intent("ad_data");
                            Bundle bundle = new Bundle();
                            bundle.putString("adurl", data.getAdUrl());
                            bundle.putString("minduration", data.getMinDuration());
                            bundle.putString("duration", data.getMaxduration());
                            // adtype echoes the requested type rather than a response field. The
                            // keys map log key to "adid" and download URL to "contact".
                            bundle.putString("adtype", ADTYPE);
                            bundle.putString("adid", data.getLogKey());
                            bundle.putString("website", data.getWebsite());
                            bundle.putString("contact", data.getDownloadUrl());
                            bundle.putString("saleContact", data.getSaleContact());
                            bundle.putString("clickUrl", data.getClickUrl());
                            intent.putExtra("data", bundle);
                            sendBroadcast(intent);
                        } else {
                            Intent intent = new Intent("ad_data");
                            sendBroadcast(intent);
                        }


                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Intent intent = new Intent("ad_data");
                        sendBroadcast(intent);

                    }
                });

    }
}
