/*
 * Opens the URL from the "url" extra in a WebView zoomed out to the page overview. A text view
 * reads "Loading..." until a page finishes, then "Exit", and tapping it closes the screen. A
 * missing URL, or a failure of the main page, shows a toast and closes the screen. Every link
 * stays inside this WebView.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class MyWebActivity extends AppCompatActivity {

    private WebView myWebView;
    private String url;
    private AppCompatTextView adTimerText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adview_layout);

        myWebView = (WebView) findViewById(R.id.ad_myWeb);
        adTimerText = (AppCompatTextView) findViewById(R.id.ad_textView);
        adTimerText.setText("Loading...");
        // A missing extra gives null, which goes to the else branch below.
        url = getIntent().getStringExtra("url");
        myWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);

        if (url != null && !url.isEmpty()) {
            myWebView.setVisibility(View.VISIBLE);
            myWebView.loadUrl(url);
        } else {
            myWebView.setVisibility(View.GONE);
            Toast.makeText(this, "Website not available now.", Toast.LENGTH_SHORT).show();
            // finish() does not return from onCreate, so the client and click listener below are
            // still attached.
            finish();
        }


        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loads each followed link in this same view. Returning true stops the WebView's
                // own handling, so links never open an outside browser.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, including followed links, so the label stays "Exit"
                // once any page has loaded.
                adTimerText.setText("Exit");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only the page itself failing closes the screen; a failed image or script does not.
                if (request.isForMainFrame()) {
                    finish();
                    Toast.makeText(MyWebActivity.this, "Website not available now.", Toast.LENGTH_SHORT).show();
                }
                super.onReceivedError(view, request, error);
            }
        });

        // The timer text doubles as the close button and works even while it still reads
        // "Loading...".
        adTimerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
