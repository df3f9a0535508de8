/*
 * Handles one incoming push payload. It reports delivery to the server, then stores the message in
 * the local database and counts it when the user is logged in. It also shows a system alert unless
 * alerts are turned off. Finally it broadcasts "alertnotifi". Login, alert suppression, the unread
 * counter and the phone number are all shared through MyPrafrance keys.
 */
package utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorvero.xssecure.carmelparentapp.GlobalApp;
import com.dorvero.xssecure.carmelparentapp.R;
import com.dorvero.xssecure.carmelparentapp.SliderActivity;

import database.DatabaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import pojoresponse.CategoryHeader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationData {

    private Context context;
    private MyPrafrance preference;
    private DatabaseAdapter data;

    public NotificationData(Context context) {
        this.context = context;
        preference = new MyPrafrance(context);
        data = new DatabaseAdapter(context);
    }

    /**
     * Every field is read as a string. The delivery report goes out before any check, so it is
     * sent even when the message is not stored.
     */
    public void saveData(Bundle bundle) {
        String mMessageId = bundle.getString("msgid");
        String mMessageTypeId = bundle.getString("msgTypeID");
        String categoryname = bundle.getString("categoryname");
        String mInfoType = bundle.getString("infoType");
        String mSenderType = bundle.getString("senderType");
        String mSenderId = bundle.getString("senderID");
        String mTextMessage = bundle.getString("text");
        String mImageUrl = bundle.getString("image");
        String mUrl = bundle.getString("url");
        String mVideoUrl = bundle.getString("video");
        String mGifUrl = bundle.getString("gif");
        String mGeoPoints = bundle.getString("geopoints");
        String mSentAt = bundle.getString("sentAT");
        sendMessageId(mMessageId);
        try {
            // The message is kept only when the login flag is true and senderID is not the literal
            // text "null" (any case). A missing senderID throws here, and the catch below absorbs
            // it, skipping storage.
            if (preference.getBoolenData("login")&&(!mSenderId.equalsIgnoreCase("null"))) {
                data.open();
                // The receive time comes from Now(). Open and close bracket the single insert, and
                // if the insert throws, close is not reached.
                data.StoreNotificationDetail(mMessageId, mMessageTypeId, mInfoType,
                        mSenderType, mSenderId, mTextMessage, mImageUrl,
                        mUrl, mVideoUrl, mGifUrl, mGeoPoints, mSentAt, Now(), "0",categoryname);
                data.close();
                // Unread counter: the default 0 becomes 1 on the first stored message.
                preference.storeInt("notification",preference.getIntdata("notification") + 1);
                // The "stop" flag suppresses only the system alert. Storage and counting still
                // happen.
                if (!preference.getBoolenData("stop"))
                     sendNotification("Alert from Parents App " + mInfoType + " ", mTextMessage);
            }
        } catch (Exception e) {
            // Any failure inside the block is logged and swallowed, so the broadcast below still
            // runs.
            Log.e("Exception in NOTIFICAT ","******   "+ e.getMessage());
        }
        // Sits outside the try, so the broadcast is sent on every call, whether or not the message
        // was stored.
        Intent notification = new Intent("alertnotifi");
        context.sendBroadcast(notification);

    }

    /**
     * The report is sent in the background and its result is ignored, since both callbacks are
     * empty. The phone number is read from preferences and becomes "NA" if none was saved.
     */
    private void sendMessageId(String mMessageId) {
        GlobalApp.getRestService().sendDeliverReport(preference.getStringData("phone"), mMessageId, new Callback<CategoryHeader>() {
            @Override
            public void success(CategoryHeader categoryHeader, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    /**
     * Formats the current local time with 24-hour hours. A new formatter is made on each call, so
     * none is shared between threads.
     */
    public static String Now() {
       Date dt = new Date();
       SimpleDateFormat times = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return times.format(dt);
    }


    /**
     * Builds an alert that opens SliderActivity with the activity stack cleared above it. It uses
     * the default notification sound and the accent color, and cancels itself when tapped.
     */
    private void sendNotification(String title, String message) {
        Intent intent = new Intent(context, SliderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        //Set sound of notification
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.bus_logo)
                .setContentTitle(title)
                .setSubText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message)
                ).setAutoCancel(true)
                .setColor(context.getResources().getColor(R.color.accent))
                .setSound(alarmSound)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
         // The fixed id 11 makes each new alert replace the one already shown instead of stacking.
         notificationManager.notify(11, notiBuilder.build());

    }
}
