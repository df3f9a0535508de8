/*
 * Checks where the splash screen sends the user and what tapping its ad does. start() creates the
 * splash, then takes the service intent it requested and runs GetAdService by hand. launch() waits
 * for the splash to finish and returns the class name of the screen it opened. The route depends
 * on values stored in prafrance, so the first test changes them between launches.
 */
package com.dorvero.xssecure.carmelparentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import login.ActivationClass;
import login.OnlyNumber_Registeration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends ServerTest {

    private SplashActivity start() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Robolectric only records a started service, so the recorded intent is used to create the
        // service and call onStartCommand directly.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(GetAdService.class, service).create().startCommand(0, 1);
        return splash;
    }

    private String launch() {
        final SplashActivity splash = start();
        waitUntil(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensHomeWhenActivatedActivationWhenOnlyRegisteredElseRegistration() {
        // Each launch builds a fresh splash, but the stored values carry over. With nothing stored
        // the route is registration, setting "login" leads to activation, and adding a "password"
        // leads to SliderActivity.
        assertEquals(OnlyNumber_Registeration.class.getName(), launch());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), prafrance.getStringData("packagename"));
        prafrance.storeBoolenData("login", true);
        assertEquals(ActivationClass.class.getName(), launch());
        prafrance.storeStringData("password", "1234");
        assertEquals(SliderActivity.class.getName(), launch());
    }

    @Test
    public void tappingTheSplashAdOpensItsWebsiteOverTheNextScreen() {
        SplashActivity splash = start();
        View ad = splash.findViewById(R.id.splash_adImage);
        // The ad view becomes visible only once its content is in place, so the test waits before
        // clicking.
        waitUntil(() -> ad.getVisibility() == View.VISIBLE);
        ad.performClick();

        assertTrue(splash.isFinishing());
        Intent web = shadowOf(splash).getNextStartedActivity(); // the latest started, on top
        assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.carmelschool.example/admissions", web.getStringExtra("url"));
        // The second read returns the intent started before the web page: the usual next screen,
        // here registration, sits underneath it.
        assertEquals(OnlyNumber_Registeration.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
