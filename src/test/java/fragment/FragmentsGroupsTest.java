/*
 * Robolectric tests of the FragmentsGroups children screen, run against the server that ServerTest
 * supplies, with the parent's phone stored in prafrance before each screen starts. open waits
 * until the screen has either filled its list or shown its error view. add drives one pass of the
 * add-child screen and passes its result back to the list screen, as the framework would. profile
 * and toast then wait for what the server's answer produced. Each test follows the same order:
 * open the screen, try to add a child, then check the dialog, the toast and the list count.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.R;
import com.dorvero.xssecure.carmelparentapp.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FragmentsGroupsTest extends ServerTest {

    private FragmentsGroups open(String phone) {
        prafrance.storeStringData("phone", phone);
        FragmentsGroups groups = Robolectric.buildActivity(FragmentsGroups.class).setup().get();
        ListView list = groups.findViewById(R.id.myrecycleView);
        View error = groups.findViewById(R.id.request_Coupon_error);
        // A phone with no children ends in the error view and never gets an adapter, so the wait
        // accepts either outcome and leaves the assertions to the caller.
        waitUntil(() -> list.getAdapter() != null || error.getVisibility() == View.VISIBLE);
        return groups;
    }

    /** Taps +, fills the add-child screen it starts and hands that screen's result back. */
    private AddChildDialogActvt add(FragmentsGroups groups, String unique, String pin) {
        groups.findViewById(R.id.request_Coupon_action).performClick();
        // Robolectric only records the started activity, so the add screen is built here from the
        // recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(groups).getNextStartedActivityForResult();
        AddChildDialogActvt add = Robolectric.buildActivity(AddChildDialogActvt.class, started.intent).setup().get();
        ((EditText) add.findViewById(R.id.acd_uniqueid)).setText(unique);
        ((EditText) add.findViewById(R.id.acd_pin)).setText(pin);
        add.findViewById(R.id.acd_submit).performClick();
        // Submitting with an empty field leaves the add screen open, as the tests assert. The
        // result is handed back only when the screen is finishing, which stands in for
        // onActivityResult on the list screen.
        if (add.isFinishing()) {
            shadowOf(groups).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        }
        return add;
    }

    private static AlertDialog profile(String name) {
        // ProgressDialog is a subclass of AlertDialog, so while a lookup runs the latest
        // AlertDialog can be the progress dialog. The wait skips it until the profile dialog
        // appears.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(name, ((TextView) dialog.findViewById(R.id.tname)).getText().toString());
        return dialog;
    }

    private static void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addsChildByUniqueIdAndPin() {
        FragmentsGroups groups = open("9876543210");
        ListView list = groups.findViewById(R.id.myrecycleView);
        // The server data gives 9876543210 one child to begin with, so adding one more should
        // bring the count to 2.
        assertEquals(1, list.getAdapter().getCount());

        // The unique id is checked before the pin: with both empty, only the unique-id message
        // appears.
        assertEquals(false, add(groups, "", "").isFinishing());
        toast("Please enter unique id");
        assertEquals(false, add(groups, "STU002", "").isFinishing());
        toast("Please enter pin");

        add(groups, "STU002", "2222");
        AlertDialog dialog = profile("Kabir Verma");
        assertEquals("Class 7-B", ((TextView) dialog.findViewById(R.id.clas)).getText().toString());
        // Confirming in the profile dialog links the child to this phone. The list is then
        // expected to reload with the new row.
        dialog.findViewById(R.id.eSubscribe).performClick();
        toast("Child added successfully");
        waitUntil(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void refusesWrongPinAndChildOfAnotherNumber() {
        FragmentsGroups groups = open("9123456780");
        // The server data holds no child for 9123456780, so the empty message is shown instead of
        // a list.
        assertEquals("No Child Subscribed",
                ((TextView) groups.findViewById(R.id.errorText)).getText().toString());

        add(groups, "STU002", "9999");
        toast("No child details are found");
        // A wrong pin brings no profile dialog, so the latest AlertDialog is still the progress
        // dialog.
        assertEquals(ProgressDialog.class, ShadowAlertDialog.getLatestAlertDialog().getClass());

        // The right id and pin of a child who belongs to another number still show the profile.
        // Only confirming it is refused.
        add(groups, "STU001", "1111");
        profile("Aarav Sharma").findViewById(R.id.eSubscribe).performClick();
        toast("Unable to associate");
    }

    @Test
    public void progressClosesWhenResumedOrDestroyedWhileLoading() {
        prafrance.storeStringData("phone", "9876543210");
        // The lambda tells the shared check when this screen has finished loading.
        progressClosesWhenResumedOrDestroyedWhileLoading(FragmentsGroups.class,
                groups -> ((ListView) groups.findViewById(R.id.myrecycleView)).getAdapter() != null);
    }
}
