/*
 * Starts the app the way a user would and records the first real screen. The splash and its ad
 * service are started as in SplashActivityTest, and the test waits for the splash to finish. It
 * then builds whichever activity the splash started, from the same intent, and waits until two
 * stored values are filled. It then prints every visible text in the screen's view tree and
 * renders the tree into a PNG. NATIVE graphics mode makes Robolectric draw real pixels, so the
 * saved image shows the screen.
 */
package com.dorvero.xssecure.carmelparentapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would (README): the launcher against the server replacement, then the
 * first screen once it has loaded from the server; prints its texts and saves it as target/start-screen.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        final Activity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(GetAdService.class, service).create().startCommand(0, 1);
        waitUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next screen is known only at run time, so its class is loaded by name and narrowed
        // to Activity. Building it from the same intent keeps any extras the splash passed.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(screen, next).setup().get();
        // Both values must differ from "NA" before the screen is captured, so the output shows the
        // data the screen has loaded rather than an empty form.
        waitUntil(() -> !prafrance.getStringData("numbrlength").equals("NA") && !prafrance.getStringData("accountCode").equals("NA"));

        View root = first.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getSimpleName());
        printTexts(root);
        // The bitmap takes the size of the laid-out decor view. ARGB_8888 keeps full colour with
        // alpha, and the quality of 100 has no effect for PNG, which is lossless.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
    }

    /**
     * Walks the tree depth first. An invisible view is skipped together with all its children. A
     * TextView with non-empty text is printed, indented by two spaces; buttons and edit fields
     * also count because they extend TextView. Children of a group are visited in child order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
