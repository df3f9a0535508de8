/*
 * Tests for the phone registration screen. On start it loads the country list and the school's
 * account code from the server, or offers retry dialogs when it cannot. Registering a number
 * either opens activation or reports why it could not. Choosing a country sets the required number
 * length. The config dialog lets the user change the hostname or go back to the default one, each
 * checked against the server before it is kept. The helpers wait on prafrance values, toasts and
 * showing dialogs, because the screen's requests finish asynchronously.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.GlobalApp;
import com.dorvero.xssecure.carmelparentapp.R;
import com.dorvero.xssecure.carmelparentapp.ServerTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class OnlyNumberRegisterationTest extends ServerTest {

    private OnlyNumber_Registeration open() {
        return Robolectric.buildActivity(OnlyNumber_Registeration.class).setup().get();
    }

    /** The screen once the countries (first one shown) and the school's account code have loaded. */
    private OnlyNumber_Registeration loaded() {
        // Setting the account code to NA first lets the wait below tell when the screen has stored
        // a fresh code, rather than a value already present.
        prafrance.storeStringData("accountCode", "NA");
        OnlyNumber_Registeration screen = open();
        // The screen is ready only once both the account code and the first country, "+91", have
        // arrived.
        waitUntil(() -> !prafrance.getStringData("accountCode").equals("NA") && text(screen, R.id.tv_country).equals("+91"));
        return screen;
    }

    private static String text(OnlyNumber_Registeration screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void register(OnlyNumber_Registeration screen, String number) {
        ((EditText) screen.findViewById(R.id.login_Number)).setText(number);
        screen.findViewById(R.id.login_button).performClick();
    }

    private static boolean dialogSays(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must still be showing, so a dismissed dialog with the same text does not
        // count. String.valueOf turns a null message into "null", which matches none of the
        // expected texts.
        return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    private static boolean toastSays(String message) {
        return message.equals(ShadowToast.getTextOfLatestToast());
    }

    private static void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline. A connected state is given as a Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the button click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersANewNumberAndOpensActivation() {
        OnlyNumber_Registeration screen = loaded();
        register(screen, "9000000001");
        waitUntil(screen::isFinishing);

        assertEquals(ActivationClass.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9000000001", prafrance.getStringData("phone"));
        // The server now holds an activation code for the new number.
        assertNotNull(server.getActivationCode("9000000001"));
    }

    @Test
    public void countryListSetsTheNumberLengthAndNoConnectionSendsNothing() {
        OnlyNumber_Registeration screen = loaded();
        screen.findViewById(R.id.tv_country).performClick();
        ListView countries = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_country);
        assertEquals(2, countries.getAdapter().getCount());
        // Picks the second country (position 1), which shows as "+971" and sets the required
        // length to 9.
        countries.performItemClick(countries.getAdapter().getView(1, null, countries), 1, 1);
        assertEquals("+971", text(screen, R.id.tv_country));
        assertEquals("9", prafrance.getStringData("numbrlength"));

        // Eight digits fail the length check for "+971" before any connection check or request.
        register(screen, "50123456");
        assertTrue(toastSays("Please enter valid phone number. It should be of 9 digits according to your selected country"));
        setConnected(false);
        // Nine digits pass the length check, so the offline check decides.
        register(screen, "501234567");
        assertTrue(toastSays("No Internet Connection"));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, there must be no started activity and no activation code on the server.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(server.getActivationCode("501234567"));
    }

    @Test
    public void registeredNumberGoesToActivationAndUnknownSchoolClearsData() throws Exception {
        OnlyNumber_Registeration screen = loaded();
        // A number already registered is not refused: it shows a toast and still goes on to
        // activation.
        register(screen, "9876543210");
        waitUntil(screen::isFinishing);
        assertTrue(toastSays("This number is already registered"));
        assertEquals(ActivationClass.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        OnlyNumber_Registeration again = loaded();
        // With the schools table cleared, the stored account code matches no school. The screen
        // then resets phone and host to NA and closes after the dialog.
        table("schools").clear();
        register(again, "9000000002");
        waitUntil(() -> dialogSays("This school code is not valid. Please contact your school."));
        assertEquals("NA", prafrance.getStringData("phone"));
        assertEquals("NA", prafrance.getStringData("host"));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
    }

    @Test
    public void noCountryFromTheServerOffersRetry() {
        // Port 1 on the loopback address is not served here, so loading the countries fails.
        prafrance.storeStringData("host", "http://127.0.0.1:1");
        GlobalApp.setRestAdapter();
        OnlyNumber_Registeration screen = open();
        waitUntil(() -> dialogSays("Unable to get country. Want to retry?"));
        register(screen, "9000000003");
        // Without countries, register is refused at once with a toast.
        assertTrue(toastSays("No country found"));

        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        setConnected(false);
        // Retrying while offline shows a toast and a new retry dialog in place of the old one.
        click(retry, DialogInterface.BUTTON_POSITIVE);
        assertTrue(toastSays("No internet connection. Try again later."));
        assertNotSame(retry, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(dialogSays("Unable to get country. Want to retry?"));

        setConnected(true);
        // Points the host back at the test server so the next retry succeeds.
        prafrance.storeStringData("host", "http://127.0.0.1:" + server.getPort());
        GlobalApp.setRestAdapter();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> text(screen, R.id.tv_country).equals("+91"));

        // The account code failed with the countries: a tap says so and fetches it again.
        register(screen, "9000000003");
        assertTrue(toastSays("Unable to get account code"));
        waitUntil(() -> prafrance.getStringData("accountCode").equals("CARMEL01"));
        // Once the account code is stored, the same number registers and the screen finishes.
        register(screen, "9000000003");
        waitUntil(screen::isFinishing);
    }

    @Test
    public void severalSchoolsAskWhichOneAndStoreItsCode() throws Exception {
        JsonObject second = new JsonObject();
        second.addProperty("accountID", "2");
        second.addProperty("accountCode", "STMARY02");
        second.addProperty("accountName", "St Mary School");
        // The table is changed while holding the server's lock, so the change does not interleave
        // with other code that locks the same object.
        synchronized (server) {
            table("schools").add(second);
        }
        open();
        // With two schools, the screen asks through a support-library AlertDialog with a spinner.
        // That is why the generic ShadowDialog lookup is used here.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog choice = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) choice.findViewById(R.id.mySpnr)).setSelection(1);
        // Idling lets the spinner's selection reach the screen before the choice is confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("STMARY02", prafrance.getStringData("accountCode"));
    }

    @Test
    public void noStoredHostChecksTheDefaultHostAndOffersRetry() {
        // A host of NA means none is stored. The screen then checks the default host, which in
        // this test ends in the error dialog.
        prafrance.storeStringData("host", "NA");
        OnlyNumber_Registeration screen = open();
        waitUntil(() -> dialogSays("Error configuring hostname. Want to retry?"));

        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        setConnected(false);
        click(first, DialogInterface.BUTTON_POSITIVE);
        assertTrue(toastSays("No internet connection. Try again later."));
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // The offline retry replaces the dialog rather than reusing it.
        assertNotSame(first, second);

        setConnected(true);
        click(second, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != second && dialogSays("Error configuring hostname. Want to retry?"));
        // A failed check leaves the stored host at NA.
        assertEquals("NA", prafrance.getStringData("host"));
        // Declining the retry closes the screen.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
    }

    private void configure(OnlyNumber_Registeration screen, int choice) {
        screen.findViewById(R.id.tv_changeHostname).performClick();
        // The config dialog offers txtHost, which asks for a name, and txtDefault, which goes back
        // to the default host.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(choice).performClick();
    }

    private void changeHost(OnlyNumber_Registeration screen, String name) {
        configure(screen, R.id.txtHost);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void changeHostnameAndDefaultHostnameInTheConfigDialog() {
        prafrance.storeStringData("host", "http://old.host.example");
        OnlyNumber_Registeration screen = open();
        // "short" fails the local hostname check, so nothing is sent.
        changeHost(screen, "short");
        assertTrue(toastSays("Please enter valid Hostname"));

        // The name is checked against the server before it is stored, so an unreachable port 1
        // leaves the old host in place.
        changeHost(screen, "127.0.0.1:1");
        waitUntil(() -> dialogSays("Connection error. Unable to validate hostname."));
        assertEquals("http://old.host.example", prafrance.getStringData("host"));

        changeHost(screen, "127.0.0.1:" + server.getPort());
        waitUntil(() -> toastSays("Hostname saved"));
        assertEquals("http://127.0.0.1:" + server.getPort(), prafrance.getStringData("host"));
        assertEquals("1", prafrance.getStringData("parentid"));

        configure(screen, R.id.txtDefault);
        // The saved toast appears first, including its trailing space. The default host's check
        // then fails here, and the stored host stays the test server.
        assertTrue(toastSays("Successfully saved default Hostname "));
        waitUntil(() -> dialogSays("Connection error. Unable to validate hostname."));
        assertEquals("http://127.0.0.1:" + server.getPort(), prafrance.getStringData("host"));
    }
}
