/*
 * Robolectric tests for the DVR live view against the ServerTest server fixture and helpers
 * statically imported from TrackActivityTest. One test follows a live session from the tracking
 * screen through channel toggling, full-screen video, the vehicle marker and the stop prompt. The
 * other checks that a vehicle without a camera hides the live button, and that an unreachable
 * recorder closes the screen with a toast.
 */
package alsalix.tlmdvrcms;

import static com.dorvero.xssecure.carmelparentapp.TrackActivityTest.bus;
import static com.dorvero.xssecure.carmelparentapp.TrackActivityTest.logIn;
import static com.dorvero.xssecure.carmelparentapp.TrackActivityTest.map;
import static com.dorvero.xssecure.carmelparentapp.TrackActivityTest.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvero.xssecure.carmelparentapp.R;
import com.dorvero.xssecure.carmelparentapp.ServerTest;
import com.dorvero.xssecure.carmelparentapp.TrackActivity;
import com.google.android.gms.maps.GoogleMap;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivttyTest extends ServerTest {

    /**
     * Advances the main looper's clock by the given milliseconds, running the tasks posted to it
     * that fall due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showsChannelsFullScreenAndVehicleUntilStopped() {
        logIn(prafrance, "9876543210", "1234", "CPN1001");
        TrackActivity track = track("CPN1001");
        View live = track.findViewById(R.id.livebtn);
        waitUntil(() -> live.getVisibility() == View.VISIBLE);
        live.performClick();
        // Gives the work posted by the click a second to run before the started activity's intent
        // is read.
        idle(1000);
        Intent intent = shadowOf(track).getNextStartedActivity();

        // Builds the DVR screen from the very intent the tracking screen started, so it receives
        // the extras that screen put there.
        MainActivtty dvr = Robolectric.buildActivity(MainActivtty.class, intent).setup().get();
        View channel1 = dvr.findViewById(R.id.btn1);
        ImageView cam1 = dvr.findViewById(R.id.cam1);
        channel1.performClick();
        idle(200);
        assertNotNull(cam1.getDrawable());
        // The first click on channel 1 turns it on: a frame is drawn and the black overlay is
        // hidden.
        assertEquals(View.GONE, dvr.findViewById(R.id.black1).getVisibility());

        cam1.performClick();
        Intent full = shadowOf(dvr).getNextStartedActivity();
        // Channel 1 reaches the full-screen view as the zero-based index "0".
        assertEquals("0", full.getStringExtra("CHANNEL"));
        FullVideo video = Robolectric.buildActivity(FullVideo.class, full).setup().get();
        idle(100);
        assertNotNull(((ImageView) video.findViewById(R.id.fullvideo)).getDrawable());

        // A second click turns the channel off again, which brings the overlay back and makes a
        // camera tap show only a toast.
        channel1.performClick();
        idle(200);
        assertEquals(View.VISIBLE, dvr.findViewById(R.id.black1).getVisibility());
        cam1.performClick();
        assertEquals("Live streaming not started", ShadowToast.getTextOfLatestToast());

        GoogleMap map = map(dvr, R.id.mapp);
        waitUntil(() -> map.getMarkers().size() == 1 && bus(map).getTitle().endsWith("07:30:20"));
        assertEquals(R.drawable.ic_yellowbus, bus(map).getIcon().getResourceId());

        // Channel 1 is switched on again before leaving, so the confirmed stop prompt is what
        // clears the islive1 flag checked at the end.
        channel1.performClick();
        idle(200);
        dvr.onBackPressed();
        idle(0);
        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        stop.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(dvr.isFinishing());
        assertFalse(prafrance.getBoolenData("islive1"));
    }

    @Test
    public void noCameraHidesLiveButtonAndUnreachableRecorderEndsLiveView() throws Exception {
        logIn(prafrance, "9876543210", "1234", "CPN1002");
        TrackActivity track = track("CPN1002");
        waitUntil(() -> "DL1PC5678".equals(((TextView) track.findViewById(R.id.busText)).getText().toString()));
        assertEquals(View.GONE, track.findViewById(R.id.livebtn).getVisibility());

        // Binding to port 0 picks a free loopback port, and closing it at once leaves a port with
        // nothing listening, so the recorder connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivtty.class)
                .putExtra("IP", "127.0.0.1").putExtra("PORT", String.valueOf(closed.getLocalPort()))
                .putExtra("USERNAME", "admin").putExtra("PASSWORD", "admin123").putExtra("DEVICEID", "CAM101")
                .putExtra("KEY", "CPN1001").putExtra("ISSHOWGPS", "0");
        MainActivtty dvr = Robolectric.buildActivity(MainActivtty.class, intent).setup().get();
        // The screen is already finishing when setup returns, with no looper idling in between.
        assertTrue(dvr.isFinishing());
        assertEquals("Live streaming not available", ShadowToast.getTextOfLatestToast());
    }
}
