package animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MarkerAnimation {

    private static final long FRAME_MS = 16;

    /**
     * Slides the marker from {@code from} to the position it has now, over {@code durationMs},
     * moving it on the main looper frame by frame.
     */
    public static void animateMarkerToGB(final Marker marker, final LatLng from,
                                         final LatLngInterpolator latLngInterpolator, final long durationMs) {
        final LatLng to = marker.getPosition();
        final Handler handler = new Handler(Looper.getMainLooper());
        final long start = SystemClock.uptimeMillis();
        marker.setPosition(from);
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = durationMs <= 0 ? 1f : Math.min(1f, (float) elapsed / durationMs);
                marker.setPosition(latLngInterpolator.interpolate(t, from, to));
                if (t < 1f) {
                    handler.postDelayed(this, FRAME_MS);
                }
            }
        });
    }
}
