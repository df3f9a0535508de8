/*
 * Checks that a name and picture edited on ChildProfile or UserProfile are saved and then shown on
 * the home screen, SliderActivity. The child's edit shows on the first coupon card, and the user's
 * edit shows in the navigation drawer header. Both tests drive their form through the shared
 * helper edit, which also stores the picked bitmap for the later comparison. Each test runs
 * against ServerTest's loopback server and settings.
 */
package com.dorvero.xssecure.carmelparentapp;

import static com.dorvero.xssecure.carmelparentapp.SliderActivityTest.card;
import static com.dorvero.xssecure.carmelparentapp.SliderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode decodes the chosen image into real pixel data, so sameAs below compares
 * actual contents of the edit screen's picture and the home screen's copy.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends ServerTest {
    /**
     * Bitmap the edit screen showed after the pick; edit sets it and each test compares the home
     * screen's image against it. It is null until edit has run.
     */
    private Bitmap picked;

    /** Empty name refused, then "aarav" and a picture from the gallery saved. */
    private void edit(Activity screen, int name, int pic, int save) {
        // The view ids are passed in so the child and user profile screens can share this helper.
        EditText nameEdit = screen.findViewById(name);
        // A single space must be refused like an empty name, so the save button is expected to
        // answer with the "Enter name" toast and keep the screen open.
        nameEdit.setText(" ");
        screen.findViewById(save).performClick();
        assertEquals("Enter name", ShadowToast.getTextOfLatestToast());
        nameEdit.setText("aarav");
        screen.findViewById(pic).performClick();
        // The picture tap must start an ACTION_PICK intent; the shadow records it instead of
        // opening a gallery, and the test consumes it here.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds a content address back as the gallery's result, so the screen's result handling
        // loads the image into the picture view.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        // Captures the decoded image the screen now shows, not a fixture, so the later sameAs
        // checks that what was saved comes back unchanged.
        picked = bitmap(screen.findViewById(pic));
        screen.findViewById(save).performClick();
        assertTrue(screen.isFinishing());
    }

    private static Bitmap bitmap(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /**
     * Home needs the stored phone number for its server requests; "rateapp" set to true keeps the
     * rating prompt from appearing.
     */
    private SliderActivity home() {
        prafrance.storeStringData("phone", "9876543210");
        prafrance.storeBoolenData("rateapp", true);
        return Robolectric.setupActivity(SliderActivity.class);
    }

    @Test
    public void childNameAndPictureStayOnTheCardAfterRefresh() {
        // The "pic" extra carries the coupon code CPN1001, whose card is the first one in the home
        // list.
        Intent intent = new Intent().putExtra("name", "Aarav Sharma").putExtra("pic", "CPN1001");
        ChildProfile profile = Robolectric.buildActivity(ChildProfile.class, intent).setup().get();
        assertEquals("Aarav Sharma", text(profile, R.id.profile_name));
        edit(profile, R.id.profile_name, R.id.profile_pic, R.id.profile_save);

        RecyclerView list = home().findViewById(R.id.studentListt);
        // The list gets its adapter only after the server's reply has been handled, which
        // waitUntil waits for by running the main looper.
        waitUntil(() -> list.getAdapter() != null);
        View card = card(list, 0);
        assertEquals("aarav", text(card, R.id.listName));
        assertTrue(bitmap(card.findViewById(R.id.listProfilepic)).sameAs(picked));
    }

    @Test
    public void userNameAndPictureShowInTheDrawer() {
        prafrance.storeStringData("phone", "9876543210");
        UserProfile profile = Robolectric.setupActivity(UserProfile.class);
        assertEquals("9876543210", text(profile, R.id.profile_phone));
        edit(profile, R.id.profile_name, R.id.profile_pic, R.id.profile_save);

        View header = ((NavigationView) home().findViewById(R.id.navigationHlp)).getHeaderView(0);
        // The name saved as "aarav" shows here as "Aarav", while the coupon card in the other test
        // shows it as typed.
        assertEquals("Aarav", text(header, R.id.userName));
        assertEquals("9876543210", text(header, R.id.userPhoneNumber));
        assertTrue(bitmap(header.findViewById(R.id.profilePic)).sameAs(picked));
    }
}
