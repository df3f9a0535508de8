package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.GlobalApp;
import com.dorvero.xssecure.carmelparentapp.R;
import com.dorvero.xssecure.carmelparentapp.SearchBusActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pojoresponse.RequestedCouponData;
import pojoresponse.RequestedCouponHeader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.MyPrafrance;
import utils.ToastClass;

/**
 * The user's coupon requests: bus and status of each, reloaded on resume; the button opens the
 * bus search to make a new request.
 */
public class FragementsRequestCoupons extends AppCompatActivity {
    private ListView listView;
    private View emptyView;
    private TextView emptyText;
    private MyPrafrance prafrance;
    private ConnectionDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragement_request_coupons);
        prafrance = new MyPrafrance(this);
        detector = new ConnectionDetector(this);
        listView = (ListView) findViewById(R.id.myrecycleView);
        emptyView = findViewById(R.id.request_Coupon_error);
        emptyText = (TextView) findViewById(R.id.errorText);
        ((TextView) findViewById(R.id.tooltitle)).setText("Requested Coupons");
        findViewById(R.id.toolback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.request_Coupon_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FragementsRequestCoupons.this, SearchBusActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This list is showing, so home need not open it for a request made from here.
        prafrance.storeBoolenData("flag", false);
        if (detector.isConnectingToInternet()) {
            getRequests();
        } else {
            ToastClass.showToast(this, "No Internet Connection");
        }
    }

    private void getRequests() {
        GlobalApp.getRestService().getRequestedCoupons(prafrance.getStringData("phone"),
                new Callback<RequestedCouponHeader>() {
                    @Override
                    public void success(RequestedCouponHeader header, Response response) {
                        List<Map<String, String>> rows = new ArrayList<>();
                        if (header != null && header.getCode() == 200 && header.getData() != null) {
                            for (RequestedCouponData data : header.getData()) {
                                Map<String, String> row = new HashMap<>();
                                row.put("bus", data.getAssetName());
                                row.put("status", data.getStatus());
                                rows.add(row);
                            }
                        }
                        listView.setAdapter(new SimpleAdapter(FragementsRequestCoupons.this, rows,
                                android.R.layout.simple_list_item_2, new String[]{"bus", "status"},
                                new int[]{android.R.id.text1, android.R.id.text2}));
                        if (rows.isEmpty()) {
                            emptyText.setText(header != null && header.getMessage() != null
                                    ? header.getMessage() : "No requests");
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastClass.showToast(FragementsRequestCoupons.this, "Connection error.Try again.");
                    }
                });
    }
}
