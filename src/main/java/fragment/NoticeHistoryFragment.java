/*
 * Shows the school's notices for the phone number stored in MyPrafrance under "phone", as a
 * two-line list. onCreate inflates the layout and finds the list and empty-text views. It calls
 * getNotices only when ConnectionDetector reports a connection; offline, it shows a toast and
 * leaves the list unfilled. getNotices asks the REST service for the notices of this package and
 * phone. Its callback turns each notice into a map keyed "title" and "message", which a
 * SimpleAdapter binds to the two text views of the built-in two-line row.
 */
package fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.GlobalApp;
import com.dorvero.xssecure.carmelparentapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pojoresponse.NoticeForUserResponse;
import pojoresponse.NoticesForUserHeader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.MyPrafrance;
import utils.ToastClass;

/**
 * Every notice the school sent, as a list of title and message.
 */
public class NoticeHistoryFragment extends AppCompatActivity {
    private ListView listView;
    private TextView emptyText;
    private MyPrafrance prafrance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_history);
        prafrance = new MyPrafrance(this);
        listView = (ListView) findViewById(R.id.nh_list);
        emptyText = (TextView) findViewById(R.id.nh_empty);
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            getNotices();
        } else {
            ToastClass.showToast(this, "No Internet Connection");
        }
    }

    private void getNotices() {
        GlobalApp.getRestService().getAllNotice(getApplicationContext().getPackageName(),
                prafrance.getStringData("phone"), new Callback<NoticesForUserHeader>() {
                    @Override
                    public void success(NoticesForUserHeader header, Response response) {
                        List<Map<String, String>> rows = new ArrayList<>();
                        // A null header, a success value other than 1001, or null data all leave
                        // rows empty, so the list is set to an empty adapter and the empty text is
                        // shown rather than an error.
                        if (header != null && header.getSuccess() == 1001 && header.getData() != null) {
                            for (NoticeForUserResponse notice : header.getData()) {
                                Map<String, String> row = new HashMap<>();
                                row.put("title", notice.getTitle());
                                row.put("message", notice.getMessage());
                                rows.add(row);
                            }
                        }
                        // The from keys and the to ids pair by position, so "title" fills text1
                        // and "message" fills text2.
                        listView.setAdapter(new SimpleAdapter(NoticeHistoryFragment.this, rows,
                                android.R.layout.simple_list_item_2, new String[]{"title", "message"},
                                new int[]{android.R.id.text1, android.R.id.text2}));
                        // For example, three notices give three rows and hide the empty text,
                        // while zero rows make it visible.
                        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the adapter and the empty text are not touched, so whatever
                        // they showed before stays as it was.
                        ToastClass.showToast(NoticeHistoryFragment.this, "Connection error.Try again.");
                    }
                });
    }
}
