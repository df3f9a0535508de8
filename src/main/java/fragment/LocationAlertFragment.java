/*
 * Screen that lists the location alerts the REST service returns for the stored phone number, and
 * lets the user add, edit or remove them. onResume fetches the list each time the screen comes to
 * the front, so returning from LocationAlert shows current data. The fetched list is kept in the
 * field data and handed to the inner LocationAdapter. Its rows start LocationAlert with the
 * alert's fields as extras, or open the shared removal dialog. Removal shows a blocking progress
 * dialog, calls the service and, on success, fetches the list again.
 */
package fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvero.xssecure.carmelparentapp.GlobalApp;
import com.dorvero.xssecure.carmelparentapp.LocationAlert;
import com.dorvero.xssecure.carmelparentapp.R;
import com.google.android.gms.ads.NativeExpressAdView;

import database.DatabaseAdapter;

import java.util.ArrayList;
import java.util.List;

import pojo.PojoLocation;

import pojoresponse.LocationAlertData;
import pojoresponse.LocationAlertHeader;
import pojoresponse.Pojoresponce;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.MyAlert;
import utils.MyPrafrance;

public class LocationAlertFragment extends AppCompatActivity {
    private ArrayList<PojoLocation> location;
    private FloatingActionButton action_button;
    private DatabaseAdapter databaseAdapter;
    private MyPrafrance preference;
    private ListView historyList;
    private ConnectionDetector connectionDetector;


    private ProgressDialog dialog;
    /**
     * The list starts empty, so the size checks in the click handlers are false before the first
     * fetch. Each 200 response replaces it with the service's list.
     */
    private List<LocationAlertData> data = new ArrayList<>();
    private AppCompatTextView warnTextView;
    /**
     * Id of the alert most recently picked for removal. Both the list's item click and the row's
     * click area write it.
     */
    String selectedAlertId;
    private ImageView backimageView;
    private TextView tooltitle;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_location_alert);
        action_button = (FloatingActionButton) findViewById(R.id.historylocation);
        historyList = (ListView) findViewById(R.id.locationList);
        warnTextView = (AppCompatTextView) findViewById(R.id.wrneText);
        connectionDetector = new ConnectionDetector(LocationAlertFragment.this);
        preference = new MyPrafrance(LocationAlertFragment.this);
        backimageView = (ImageView) findViewById(R.id.toolback);
        tooltitle = (TextView) findViewById(R.id.tooltitle);
        tooltitle.setText("Location Alerts");
        backimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        // The adapter is opened and closed around each lookup in the add button's handler, rather
        // than held open for the screen's lifetime.
        databaseAdapter = new DatabaseAdapter(LocationAlertFragment.this);
        action_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding needs a connection, and getStudentInfo("0") must return a non-empty list.
                // Otherwise an explanation dialog is shown instead of starting LocationAlert.
                if (connectionDetector.isConnectingToInternet()) {
                    // Any exception from opening, querying or starting the screen is shown as a
                    // toast containing the exception's text.
                    try {
                        databaseAdapter.open();
                        if (databaseAdapter.getStudentInfo("0").size() > 0) {
                            Intent intent = new Intent(LocationAlertFragment.this, LocationAlert.class);
                            // A false value marks this start as the add path. The row's edit
                            // button sends true, together with the alert's fields.
                            intent.putExtra("update", false);
                            startActivity(intent);
                        } else {
                            MyAlert.showAlertDialod(LocationAlertFragment.this, "No vehicle left to set alerts.You can edit your exist alerts.");
                        }
                        databaseAdapter.close();
                    } catch (Exception e) {
                        Toast.makeText(LocationAlertFragment.this, "" + e, Toast.LENGTH_LONG).show();
                    }
                } else {
                    MyAlert.showAlertDialod(LocationAlertFragment.this, "Please check your internet connection or try again later.");
                }
            }
        });


        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (connectionDetector.isConnectingToInternet()) {
                    // Position i indexes the same list the adapter was built from, because data is
                    // assigned before the adapter is created in the fetch callback.
                    if (data.size() > 0) {
                        LocationAlertData locationAlertData = data.get(i);
                        selectedAlertId = locationAlertData.getId();
                        showConfirmDialog(selectedAlertId);
                    }
                } else {
                    MyAlert.showAlertDialod(LocationAlertFragment.this, "Please check your internet connection or try again later.");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list whenever the user comes back
        // from LocationAlert.
        getLocationAlerts();

    }

    private void getLocationAlerts() {

        GlobalApp.getRestService().getLocationAlerts(preference.getStringData("phone"), new Callback<LocationAlertHeader>() {
            @Override
            public void success(LocationAlertHeader locationAlertHeader, Response response) {
                // A 200 response with a non-empty list shows that list. A null or empty list, or
                // any other code, clears the adapter and shows the warning text instead.
                if (locationAlertHeader.getCode() == 200) {
                    data = locationAlertHeader.getData();
                    if (data != null && data.size() > 0) {
                        warnTextView.setVisibility(View.GONE);
                        LocationAdapter adapter = new LocationAdapter(LocationAlertFragment.this, data);
                        historyList.setAdapter(adapter);
                    } else {
                        warnTextView.setVisibility(View.VISIBLE);
                        historyList.setAdapter(null);
                    }
                } else {
                    warnTextView.setVisibility(View.VISIBLE);
                    historyList.setAdapter(null);
                }
            }

            // On failure the previous list and warning state stay as they were, and a message
            // says so.
            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(LocationAlertFragment.this, "Please check your internet connection or try again later.", Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * The adapter is an inner class so its row click can reach the activity's data,
     * selectedAlertId and showConfirmDialog. Each row shows the alert's asset name, its start and
     * end time, its allowed days and its account name.
     */
    public class LocationAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<LocationAlertData> listData;
        private int position;
        int adCounter = 0;
        private MyPrafrance pref;
        private ConnectionDetector detector;

        public LocationAdapter(Context c, List<LocationAlertData> list) {
            listData = list;
            context = c;
            pref = new MyPrafrance(context);
            detector = new ConnectionDetector(c);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return listData.size();
        }

        /**
         * Returns the position itself rather than the LocationAlertData. The click handlers here
         * read the alert from their lists directly.
         */
        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {

            View view = convertView;
            final ViewHandler viewHolder;

            // Child views are looked up only when a row is first inflated. They are cached in the
            // view's tag, and recycled rows read them back from there.
            if (convertView == null) {
                viewHolder = new ViewHandler();
                view = inflater.inflate(R.layout.all_location_adapter, null);

                viewHolder.name = (TextView) view.findViewById(R.id.locationChildName);
                viewHolder.busName = (TextView) view.findViewById(R.id.locationBus);
                viewHolder.date = (TextView) view.findViewById(R.id.locationDate);
                viewHolder.childPic = (ImageView) view.findViewById(R.id.location_user_pic);
                viewHolder.locationacc = (TextView) view.findViewById(R.id.locationAccount);
                viewHolder.updateLocation = (ImageView) view.findViewById(R.id.locationUpdate);
                viewHolder.layoutEdit = (RelativeLayout) view.findViewById(R.id.editLayout);
                viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.ll1);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHandler) view.getTag();
            }

            // Text is set again on every call, because a recycled view may still hold another
            // alert's values.
            LocationAlertData locationAlertData = listData.get(i);
            viewHolder.name.setText(locationAlertData.getAssetName());
            viewHolder.busName.setText("Start : " + locationAlertData.getStartTime() + " End : " + locationAlertData.getEndTime());
            viewHolder.date.setText(locationAlertData.getAllowedDays());
            viewHolder.locationacc.setText(locationAlertData.getAccountName());
            // A new listener is set on each call and captures the current i. A recycled view
            // therefore acts on the alert it now shows, not the one it showed before.
            viewHolder.updateLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (detector.isConnectingToInternet()) {
                        LocationAlertData selectedAlert = listData.get(i);
                        Intent intent = new Intent(context, LocationAlert.class);
                        // Together with the extras below, this hands LocationAlert everything it
                        // needs to fill its form: the coupon, device, times, days, coordinates and
                        // alert id.
                        intent.putExtra("update",true);
                        intent.putExtra("coupon",selectedAlert.getCouponcode());
                        intent.putExtra("deviceid", selectedAlert.getDeviceID());
                        intent.putExtra("devicename", selectedAlert.getAssetName());
                        intent.putExtra("starttime", selectedAlert.getStartTime());
                        intent.putExtra("endtime", selectedAlert.getEndTime());
                        intent.putExtra("alloweddays", selectedAlert.getAllowedDays());
                        intent.putExtra("lat",selectedAlert.getLat());
                        intent.putExtra("lng",selectedAlert.getLong());
                        intent.putExtra("alertid",selectedAlert.getId());
                        Log.e(selectedAlert.getAssetName() + " -LONGITUDE---------- " + selectedAlert.getLong() , "LATITUDE-------------- "+ selectedAlert.getLat());
                        context.startActivity(intent);
                    } else {
                        MyAlert.showAlertDialod(context, "Please check your internet connection or try again later.");
                    }
                }
            });
            /*********
             function to remove location alert
             */
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads from the activity's data rather than listData. Both refer to the same
                    // list, because the fetch callback builds each adapter from data right after
                    // assigning it.
                    if (data.size() > 0) {
                        LocationAlertData selectedAlert = data.get(i);
                        selectedAlertId = selectedAlert.getId();
                        showConfirmDialog(selectedAlertId);
                    }


                }
            });
            return view;
        }

        class ViewHandler {
            TextView name;
            TextView busName;
            TextView date;
            ImageView childPic;
            ImageView updateLocation;
            TextView locationacc;
            RelativeLayout layoutEdit;
            LinearLayout linearLayout;
            NativeExpressAdView adView;

        }
    }

    /**
     * The list click and the row click both use this dialog. The id is captured as a final
     * parameter, so Remove acts on the alert chosen when the dialog opened, whatever
     * selectedAlertId holds later.
     */
    private void showConfirmDialog(final String id) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Remove Alert");
        dialog.setMessage("Do you want to delete location alert?");
        dialog.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removelocationAlert(id);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * Builds a spinner that cannot be cancelled and keeps it in the field dialog so the removal
     * callbacks can dismiss it. It blocks input until the service answers.
     */
    private void showdilog() {
        dialog = new ProgressDialog(this, R.style.StyledDialog);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIcon(null);
        dialog.setMessage("Please wait");
        dialog.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.demo_progress));
        dialog.setCancelable(false);
        dialog.show();


    }

    private void removelocationAlert(String id) {
        // The progress dialog is shown before the request is sent, and both callbacks dismiss it
        // once the answer arrives.
        showdilog();
        GlobalApp.getRestService().removeLocationAlert(preference.getStringData("phone"), id, new Callback<Pojoresponce>() {
            @Override
            public void success(Pojoresponce pojoresponce, Response response) {
                if (pojoresponce.getCode() == 200) {
                    Toast.makeText(LocationAlertFragment.this, "Alert removed successfully", Toast.LENGTH_LONG).show();
                    // Fetches the list again. That fetch's own callback rebuilds the adapter, or
                    // shows the warning text if no alerts remain.
                    getLocationAlerts();

                } else {
                    Toast.makeText(LocationAlertFragment.this, "Unable to remove alert", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(LocationAlertFragment.this, "Please check your internet connection or try again later.", Toast.LENGTH_LONG).show();
                dialog.dismiss();

            }
        });
    }

}
