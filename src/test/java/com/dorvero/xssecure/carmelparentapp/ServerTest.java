package com.dorvero.xssecure.carmelparentapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;
import utils.MyPrafrance;

/** Runs the server replacement on a loopback port and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected SchoolServer server;
    protected MyPrafrance prafrance;

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer(0);
        server.start();
        prafrance = new MyPrafrance(RuntimeEnvironment.getApplication());
        prafrance.storeStringData("host", "http://127.0.0.1:" + server.getPort());
        prafrance.storeStringData("adhost", "http://127.0.0.1:" + server.getPort() + "/ads");
        GlobalApp.setRestAdapter();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper (and its clock) run until the condition holds, for at most 20 s of real time. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }
}
