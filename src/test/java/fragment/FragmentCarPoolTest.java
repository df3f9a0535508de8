/*
 * Tests the carpool screen against the test server. open stores a phone and the login flag and
 * builds FragmentCarPool. next waits for the screen's next started intent, and toast waits for a
 * given toast text. The first test chooses a group through ActivityFilterResult and then presses
 * the pool button with GPS off and on. The second uses a number with no providers and walks
 * through the error toasts and the location and network checks. The third hands a readiness check
 * to the shared ServerTest helper.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.PoolOption;
import com.dorvero.xssecure.carmelparentapp.R;
import com.dorvero.xssecure.carmelparentapp.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import utils.ActivityFilterResult;

public class FragmentCarPoolTest extends ServerTest {

    private FragmentCarPool open(String phone) {
        prafrance.storeStringData("phone", phone);
        prafrance.storeBoolenData("login", true);
        return Robolectric.buildActivity(FragmentCarPool.class).setup().get();
    }

    private static Intent next(FragmentCarPool carPool) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps the one that
        // ended the wait instead of losing it to a second read.
        waitUntil(() -> (next[0] = shadowOf(carPool).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void choosesGroupFromListAndOpensPoolOptions() {
        FragmentCarPool carPool = open("9876543210");
        Spinner spinner = carPool.findViewById(R.id.pool_provider);
        // The spinner fills after the provider request, so the test waits until its adapter holds
        // exactly one provider.
        waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 1);

        carPool.findViewById(R.id.layout_selectgroupCarpool).performClick();
        Intent listIntent = shadowOf(carPool).getNextStartedActivity();
        // Robolectric does not start the filter screen, so it is built from the captured intent.
        ActivityFilterResult filter = Robolectric.buildActivity(ActivityFilterResult.class, listIntent).setup().get();
        ListView list = filter.findViewById(R.id.af_list);
        EditText search = filter.findViewById(R.id.af_search);
        // Typing filters the list as the text changes. "xyz" matches nothing, and the lowercase
        // "carmel" matches "Carmel School", so matching ignores case.
        search.setText("xyz");
        assertEquals(0, list.getAdapter().getCount());
        search.setText("carmel");
        assertEquals("Carmel School", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals(100, shadowOf(filter).getResultCode());
        // Robolectric does not pass results between activities built separately. The filter's
        // result code 100 and data are handed back to the carpool screen by hand.
        shadowOf(carPool).receiveResult(listIntent, 100, shadowOf(filter).getResultIntent());
        assertEquals("Carmel School", ((TextView) carPool.findViewById(R.id.tvGroupNameCarpool)).getText().toString());

        // Location off: the settings screen opens, not the pool options.
        LocationManager location = (LocationManager) carPool.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        carPool.findViewById(R.id.pool_btn).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(carPool).getAction());
        // With GPS off, the settings intent is the only one started; the null shows the pool
        // options were not opened as well.
        assertNull(shadowOf(carPool).getNextStartedActivity());

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        carPool.findViewById(R.id.pool_btn).performClick();
        Intent options = next(carPool);
        assertEquals(PoolOption.class.getName(), options.getComponent().getClassName());
        // The option screen receives the chosen group's id and the current location, as strings.
        assertEquals("1", options.getStringExtra("accid"));
        assertEquals("28.6139", options.getStringExtra("lat"));
        assertEquals("77.2090", options.getStringExtra("lng"));
    }

    @Test
    public void noGroupsNoConnectionAndLocationOff() {
        // This number has no providers, so the no-provider toast appears on opening. The group
        // selector then reports a connection error, and the pool button without a group asks for
        // one.
        FragmentCarPool carPool = open("9123456780");
        toast("No provider is available ");
        carPool.findViewById(R.id.layout_selectgroupCarpool).performClick();
        toast("Connection error. Unable to get providers.");
        carPool.findViewById(R.id.pool_btn).performClick();
        toast("Select Group");

        // Location off: the location settings screen is asked for.
        Context app = RuntimeEnvironment.getApplication();
        // With no group chosen and GPS off, the settings screen is still requested. The location
        // check therefore runs before the group check.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        carPool.findViewById(R.id.pool_btn).performClick();
        // Started intents are drained until the settings one appears, so any intent started
        // earlier does not break the wait.
        waitUntil(() -> {
            Intent next = shadowOf(carPool).getNextStartedActivity();
            return next != null && Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(next.getAction());
        });

        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With no active network, the pool button shows the internet toast rather than "Select
        // Group", so the network check also comes before the group check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        carPool.findViewById(R.id.pool_btn).performClick();
        toast("Please check your internet connection or try again later.");
    }

    @Test
    public void progressClosesWhenResumedOrDestroyedWhileLoading() {
        prafrance.storeStringData("phone", "9876543210");
        // The shared helper is told that loading is done once the provider spinner has an adapter.
        progressClosesWhenResumedOrDestroyedWhileLoading(FragmentCarPool.class,
                carPool -> ((Spinner) carPool.findViewById(R.id.pool_provider)).getAdapter() != null);
    }
}
