package datastruct;

import android.graphics.Bitmap;
import android.widget.ImageView;

import dvrsdk.DVRClient;

/** State shared by the live-view screens: the DVR client and, per window 0 to 3, its view and last frame. */
public class CommonData {
    public static DVRClient dvrclient = new DVRClient();
    public static ImageView[] mImageView = new ImageView[4];
    public static Bitmap[] bm = new Bitmap[4];
}
