/*
 * Tests for the activation screen, which takes the code sent to the stored phone. A correct code
 * stores the phone's coupons in the local database, saves the password and login flag, and opens
 * SliderActivity. An empty code, a wrong code or no connection must leave the screen open, start
 * nothing and store nothing. storedCoupons reads the database directly so the tests check what was
 * actually saved.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.R;
import com.dorvero.xssecure.carmelparentapp.ServerTest;
import com.dorvero.xssecure.carmelparentapp.SliderActivity;

import database.DatabaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pojo.PojoStudent;

public class ActivationClassTest extends ServerTest {

    private ActivationClass open(String phone) {
        prafrance.storeStringData("phone", phone);
        return Robolectric.buildActivity(ActivationClass.class).setup().get();
    }

    private static void submit(ActivationClass screen, String code) {
        ((EditText) screen.findViewById(R.id.act_code)).setText(code);
        screen.findViewById(R.id.act_submit).performClick();
    }

    private static List<String> storedCoupons() {
        // Each call opens and closes its own adapter, so it can be used after the screen has
        // written its rows.
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        db.open();
        List<String> codes = new ArrayList<>();
        for (PojoStudent row : db.getStudentInfo()) {
            // The coupon code is read back through getDeviceId, as the assertions below expect
            // coupon codes there.
            codes.add(row.getDeviceId());
        }
        db.close();
        return codes;
    }

    @Test
    public void activationCodeSavesCouponsAndOpensHome() {
        ActivationClass screen = open("9876543210");
        assertEquals("9876543210", ((TextView) screen.findViewById(R.id.act_phone)).getText().toString());
        submit(screen, "1234");
        // The request runs asynchronously, and finishing the screen marks success.
        waitUntil(screen::isFinishing);

        assertEquals(SliderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        List<String> coupons = storedCoupons();
        assertTrue(coupons.contains("CPN1001") && coupons.contains("CPN1002"));
        // Exactly two rows means the phone's two coupons were stored once each.
        assertEquals(2, coupons.size());
        assertEquals("1234", prafrance.getStringData("password"));
        assertTrue(prafrance.getBoolenData("login"));
    }

    @Test
    public void emptyOrWrongCodeOrNoConnectionKeepsTheUserOut() {
        ActivationClass screen = open("9876543210");
        submit(screen, "");
        // An empty code is rejected before any request, so the toast can be checked without
        // waiting.
        assertEquals("Please enter activation code", ShadowToast.getTextOfLatestToast());

        submit(screen, "0000");
        waitUntil(() -> "Wrong activation code".equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(screen, "1234");
        // The connection check answers at once. Idling the main looper runs any posted work before
        // the assertions, so later work cannot slip past them.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // None of the three failed attempts may leave coupons or the login flag behind.
        assertEquals(0, storedCoupons().size());
        assertFalse(prafrance.getBoolenData("login"));
    }
}
