/*
 * Robolectric tests of MyWebActivity. Opened with a "url" extra, it loads that address into its
 * WebView and labels its exit text "Loading..." until the page finishes, then "Exit", which
 * finishes the screen when clicked. An empty address, or an error on the main-frame request,
 * finishes the screen with the toast "Website not available now.", while a failed sub-resource
 * leaves it open. No real page is fetched: each test calls the WebViewClient callbacks itself
 * through the WebView's shadow.
 */
package com.dorvero.xssecure.carmelparentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyWebActivityTest {
    private static final String URL = "http://www.carmelschool.example";

    /**
     * Sends the address as the "url" extra and runs setup, so create, start and resume have all
     * happened and the load has been requested before the caller asserts anything.
     */
    private static MyWebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(MyWebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageThenExitClosesAndClosesAtOnceWithoutAnAddress() {
        MyWebActivity screen = open(URL);
        WebView web = screen.findViewById(R.id.ad_myWeb);
        TextView exit = screen.findViewById(R.id.ad_textView);
        // Robolectric's WebView does not fetch the page; its shadow only records the last address
        // passed to loadUrl, which shows the extra reached the view unchanged.
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("Loading...", exit.getText().toString());
        // With no real load, onPageFinished is never called on its own, so the test calls it to
        // drive the label from "Loading..." to "Exit".
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        assertEquals("Exit", exit.getText().toString());
        assertFalse(screen.isFinishing());
        exit.performClick();
        assertTrue(screen.isFinishing());

        // With an empty address the screen is already finishing by the end of setup, and the toast
        // is the only sign of why.
        assertTrue(open("").isFinishing());
        assertEquals("Website not available now.", ShadowToast.getTextOfLatestToast());
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void aFailedImageKeepsThePageOpenAndAFailedPageClosesIt() {
        MyWebActivity screen = open(URL);
        WebView web = screen.findViewById(R.id.ad_myWeb);
        // A sub-resource failure on the same page: the error argument is null, so this case is
        // decided from the request alone and must leave the screen running.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(URL + "/logo.png", false), null);
        assertFalse(screen.isFinishing());
        // The same failure on the main frame is what closes the screen and shows the toast.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(URL, true), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertTrue(screen.isFinishing());
        assertEquals("Website not available now.", ShadowToast.getTextOfLatestToast());
    }
}
