// Stand-in for the bus camera recorder's client library (the DVR device's SDK); the device itself is not here.
package dvrsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import datastruct.CommonData;

/**
 * Client of one DVR server. LoginServer opens a TCP connection to the server and keeps it until
 * Logout. The recorder's own protocol is not known here, so the group and device lists hold what
 * the login gave: one group (id 1, named after the user) and one online device with 4 cameras
 * whose id and name are the user name. Records are {@code key:value} fields joined by
 * {@link #SEPARATOR}, in the order the app reads them. A played window gets one frame, a dark
 * picture naming the channel ("CH 1" for channel 0), in CommonData.bm[window], shown in
 * CommonData.mImageView[window] on the main thread.
 */
public class DVRClient {

    public static final String SEPARATOR = ";";
    public static final int CAMERA_COUNT = 4;
    private static final int CONNECT_TIMEOUT_MS = 3000;

    private Handler mainHandler;
    private Socket socket;
    private String ip, user, password;
    private int port;
    private boolean callbackSet;
    private final boolean[] playing = new boolean[4];
    private String[] groups = new String[0];
    private String[] devices = new String[0];
    private int nextGroup, nextDevice;

    public void Init() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void UnInit() {
        Logout();
        mainHandler = null;
    }

    /** True when a TCP connection to ip:port opens within a few seconds. */
    public boolean LoginServer(final String ip, final int port, String user, String password) {
        Logout();
        final Socket s = new Socket();
        // The library connects off the caller's thread (its caller is the UI thread) and waits.
        Thread connect = new Thread(new Runnable() {
            public void run() {
                try {
                    s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
                } catch (Exception ignore) {
                }
            }
        });
        connect.start();
        try {
            connect.join(CONNECT_TIMEOUT_MS + 1000);
        } catch (InterruptedException ignore) {
        }
        if (!s.isConnected()) {
            close(s);
            return false;
        }
        socket = s;
        this.ip = ip;
        this.port = port;
        this.user = user;
        this.password = password;
        return true;
    }

    public long StartGetGroupList() {
        groups = isLoggedIn()
                ? new String[]{"GroupId:1" + SEPARATOR + "GroupName:" + value(user)}
                : new String[0];
        nextGroup = 0;
        return groups.length;
    }

    public String GetNextGroupInfo() {
        return nextGroup < groups.length ? groups[nextGroup++] : "";
    }

    public long StartGetDeviceList() {
        if (isLoggedIn()) {
            String[] fields = {
                    "DevId:" + value(user),
                    "GroupId:1",
                    "Name:" + value(user),
                    "CameraCount:" + CAMERA_COUNT,
                    "Setting:0",
                    "UserName:" + value(user),
                    "Password:" + value(password),
                    "IP:" + value(ip),
                    "Port:" + port,
                    "VideoPort:" + port,
                    "Online:1",
                    "ProductNo:0",
                    "OnlineCam:" + CAMERA_COUNT,
                    "OnlineVideoChannels:" + CAMERA_COUNT,
                    "Name1:" + value(user)};
            devices = new String[]{join(fields)};
        } else {
            devices = new String[0];
        }
        nextDevice = 0;
        return devices.length;
    }

    public String GetNextDeviceInfo() {
        return nextDevice < devices.length ? devices[nextDevice++] : "";
    }

    /** From now on decoded frames are handed to CommonData. */
    public void SetCallback() {
        callbackSet = true;
    }

    /** 0 when the stream of that channel starts in the window, -1 when not logged in or no such window. */
    public long PlayVideo(String deviceId, short channel, final int window) {
        if (!isLoggedIn() || window < 0 || window >= playing.length || channel < 0 || channel >= CAMERA_COUNT) {
            return -1;
        }
        playing[window] = true;
        if (callbackSet && mainHandler != null) {
            final Bitmap frame = frame(channel);
            mainHandler.post(new Runnable() {
                public void run() {
                    if (!playing[window]) {
                        return;
                    }
                    CommonData.bm[window] = frame;
                    if (CommonData.mImageView[window] != null) {
                        CommonData.mImageView[window].setImageBitmap(frame);
                    }
                }
            });
        }
        return 0;
    }

    public void StopVideo(int window) {
        if (window >= 0 && window < playing.length) {
            playing[window] = false;
        }
    }

    public void Logout() {
        for (int i = 0; i < playing.length; i++) {
            playing[i] = false;
        }
        callbackSet = false;
        groups = new String[0];
        devices = new String[0];
        if (socket != null) {
            close(socket);
            socket = null;
        }
    }

    private boolean isLoggedIn() {
        return socket != null && !socket.isClosed();
    }

    private static Bitmap frame(short channel) {
        Bitmap bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(20, 20, 20));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(72);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("CH " + (channel + 1), 320, 205, paint);
        return bitmap;
    }

    /** A field value the record can carry: never empty, without the separator or ':'. */
    private static String value(String s) {
        if (s == null || s.isEmpty()) {
            return "-";
        }
        return s.replace(SEPARATOR, "_").replace(":", "_");
    }

    private static String join(String[] fields) {
        StringBuilder sb = new StringBuilder();
        for (String field : fields) {
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(field);
        }
        return sb.toString();
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignore) {
        }
    }
}
