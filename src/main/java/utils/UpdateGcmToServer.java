/*
 * Sends the phone number, push token and platform type to the server as soon as it is constructed.
 * The asynchronous reply sets the "gcmLoged" flag and, on success, saves the token under "gcm".
 */
package utils;

import android.content.Context;

import com.dorvero.xssecure.carmelparentapp.GlobalApp;

import pojoresponse.GCMRegisterResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateGcmToServer {

     public UpdateGcmToServer(Context context, String phone, final String gcmId, String platformType) {
         final MyPrafrance prafrance=new MyPrafrance(context);
        GlobalApp.getRestService().updategcm(phone,gcmId,platformType,new Callback<GCMRegisterResponse>() {
            @Override
            public void success(GCMRegisterResponse gcmResponse, Response response) {
                // Only a response code of 200 counts as success. Any other code, or a network
                // failure, sets "gcmLoged" to false and leaves the saved "gcm" value unchanged.
                if (gcmResponse.getCode()==200){
                   prafrance.storeStringData("gcm",gcmId);
                   prafrance.storeBoolenData("gcmLoged",true);
                }else
                    prafrance.storeBoolenData("gcmLoged",false);

            }

            @Override
            public void failure(RetrofitError error) {
                   prafrance.storeBoolenData("gcmLoged",false);
            }
        });
    }

}
