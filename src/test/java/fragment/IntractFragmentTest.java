/*
 * Tests for IntractFragment, the screen that shows the school's website for the stored phone. With
 * one school, the web view loads its site and the URL is saved as schoolurl. With the server
 * stopped, the no-site layout replaces the web view. With two schools linked to the phone, a list
 * is shown instead, and tapping a row opens MyWebActivity with that site.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dorvero.xssecure.carmelparentapp.MyWebActivity;
import com.dorvero.xssecure.carmelparentapp.R;
import com.dorvero.xssecure.carmelparentapp.ServerTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IntractFragmentTest extends ServerTest {

    private IntractFragment open() {
        prafrance.storeStringData("phone", "9876543210");
        return Robolectric.buildActivity(IntractFragment.class).setup().get();
    }

    @Test
    public void showsTheSchoolSiteOrNoSiteWhenTheServerCannotBeReached() {
        IntractFragment screen = open();
        WebView web = screen.findViewById(R.id.intractweb);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The same URL must both load in the web view and be saved under schoolurl.
        assertEquals("http://www.carmelschool.example", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://www.carmelschool.example", prafrance.getStringData("schoolurl"));
        assertEquals(View.GONE, screen.findViewById(R.id.lay_nourl).getVisibility());

        // Once the server is stopped, a freshly opened screen cannot reach it, so it falls back to
        // the no-site layout.
        server.stop();
        IntractFragment offline = open();
        waitUntil(() -> offline.findViewById(R.id.lay_nourl).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.findViewById(R.id.intractweb).getVisibility());
    }

    @Test
    public void listsSeveralSitesAndOpensTheTappedOne() {
        JsonObject school = new JsonObject();
        school.addProperty("accountID", "2");
        school.addProperty("accountName", "Carmel Junior");
        school.addProperty("website", "www.carmeljunior.example");
        JsonObject child = new JsonObject();
        child.addProperty("accountID", "2");
        child.addProperty("phone", "9876543210");
        // A children row with the same accountID links the new school to the phone, so the phone
        // now has two schools.
        table("schools").add(school);
        table("children").add(child);

        IntractFragment screen = open();
        ListView list = screen.findViewById(R.id.myrecycleView);
        // The test waits for laid-out child views rather than the adapter count, because the click
        // below needs a real row view.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.intractweb).getVisibility());
        list.getChildAt(1).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.carmeljunior.example", web.getStringExtra("url"));
    }
}
