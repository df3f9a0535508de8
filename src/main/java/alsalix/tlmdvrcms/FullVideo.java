package alsalix.tlmdvrcms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvero.xssecure.carmelparentapp.R;

import datastruct.CommonData;

/**
 * One DVR channel full screen. Extras CHANNEL, WND and DEVICEID are strings; the window's frames
 * are shown here while the screen is in front, and the window is stopped when it leaves
 * (MainActivtty.onResume then plays it again in its small view).
 */
public class FullVideo extends AppCompatActivity {

    private ImageView video;
    private short channel;
    private int wnd;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_video);
        video = (ImageView) findViewById(R.id.fullvideo);
        Bundle bundle = getIntent().getExtras();
        channel = Short.parseShort(bundle.getString("CHANNEL"));
        wnd = Integer.parseInt(bundle.getString("WND"));
        deviceId = bundle.getString("DEVICEID");
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonData.mImageView[wnd] = video;
        CommonData.bm[wnd] = null;
        int err = (int) CommonData.dvrclient.PlayVideo(deviceId, channel, wnd);
        if (err != 0) {
            Toast.makeText(this, "Streaming not available right now.Try Again.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonData.dvrclient.StopVideo(wnd);
    }
}
