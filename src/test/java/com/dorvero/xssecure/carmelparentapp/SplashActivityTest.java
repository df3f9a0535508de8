package com.dorvero.xssecure.carmelparentapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import login.OnlyNumber_Registeration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends ServerTest {

    private String launch() {
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(GetAdService.class, service).create().startCommand(0, 1);
        waitUntil(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensHomeWhenLoggedInElseRegistration() {
        assertEquals(OnlyNumber_Registeration.class.getName(), launch());
        prafrance.storeBoolenData("login", true);
        assertEquals(SliderActivity.class.getName(), launch());
    }
}
