/*
 * Screen that asks the REST service for the school's web addresses for the stored phone number and
 * this app's package name. It then shows a list, a page in the WebView, or an error area. getUrl
 * runs once from onCreate, and its callback picks among the three views by how many entries came
 * back. goUrl makes the choice between the WebView and the error area whenever a single address is
 * used.
 */
package fragment;

import adapter.IntractAdapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.GlobalApp;
import com.dorvero.xssecure.carmelparentapp.R;

import java.util.List;

import pojoresponse.IntractUrlData;
import pojoresponse.IntractUrlHeader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.MyPrafrance;

public class IntractFragment extends AppCompatActivity {

    private WebView webView;
    private MyPrafrance prafrance;
    private LinearLayout errorArea;
    private ListView listView;
    private ImageView backimageView;
    private TextView tooltitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intractus);


        webView = (WebView) findViewById(R.id.intractweb);
        errorArea = (LinearLayout) findViewById(R.id.lay_nourl);
        listView = (ListView) findViewById(R.id.myrecycleView);
        prafrance = new MyPrafrance(this);

        // The views and the preference store are set up before this call, because the callback
        // uses all of them.
        getUrl();
        backimageView = (ImageView) findViewById(R.id.toolback);
        tooltitle = (TextView) findViewById(R.id.tooltitle);
        tooltitle.setText("Intract Us");
        backimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /*************
     * function to get the school url
     */
    private void getUrl() {
        String pckg = getApplicationContext().getPackageName();
        GlobalApp.getRestService().getGroup(prafrance.getStringData("phone"), pckg, new Callback<IntractUrlHeader>() {
            @Override
            public void success(IntractUrlHeader intractUrlHeader, Response response) {
                // Any response code other than 200 leaves the layout exactly as it was inflated.
                if (intractUrlHeader.getCode() == 200) {
                    List<IntractUrlData> data = intractUrlHeader.getData();
                    // Two or more entries are listed through IntractAdapter, and the WebView is
                    // hidden.
                    if (data.size() > 1) {
                        IntractAdapter adapter = new IntractAdapter(IntractFragment.this, data);
                        listView.setAdapter(adapter);
                        webView.setVisibility(View.GONE);

                    } else if (data.size() == 1) {
                        IntractUrlData site = data.get(0);
                        Log.e("MSG ", " *******^^** " + site.getWebsite());
                        // With exactly one entry, its website is saved under "schoolurl" and then
                        // read back for loading. With zero entries, whatever an earlier call saved
                        // under "schoolurl" is loaded instead.
                        prafrance.storeStringData("schoolurl", site.getWebsite());

                        goUrl(prafrance.getStringData("schoolurl"));
                    } else {
                        goUrl(prafrance.getStringData("schoolurl"));
                    }


                }


            }

            @Override
            public void failure(RetrofitError error) {
                // Passes the value stored under the key "NA" to goUrl, which shows the error area
                // when that value is null, empty or the text NA.
                goUrl(prafrance.getStringData("NA"));
            }
        });


    }

    private void goUrl(String url) {
        // A null value, the text "NA" and the empty string all count as no address.
        if (url == null || url.equals("NA") || url.equals(""))   //means no url available
        {
            errorArea.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else if (url.length() > 0) {
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            webView.setVisibility(View.VISIBLE);
            errorArea.setVisibility(View.GONE);
            webView.getSettings().setJavaScriptEnabled(true); // enable javascript


            webView.loadUrl(url);
        }
    }

}
