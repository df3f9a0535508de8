package com.dorvero.xssecure.carmelparentapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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

    /** The server replacement's live rows of one table; hold the server's lock while using them. */
    @SuppressWarnings("unchecked")
    protected List<JsonObject> table(String name) {
        try {
            Field db = SchoolServer.class.getDeclaredField("db");
            db.setAccessible(true);
            return ((Map<String, List<JsonObject>>) db.get(server)).get(name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** One table's rows as JSON text, read under the server's lock. */
    protected String rows(String name) {
        synchronized (server) {
            return String.valueOf(table(name));
        }
    }

    private static boolean progressShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /**
     * Resumes the screen again while its first load is held back and waits until it has loaded
     * with no progress dialog left; then starts another load, holds it back and closes the screen,
     * which must leave no progress dialog showing.
     */
    protected <A extends Activity> void progressClosesWhenResumedOrDestroyedWhileLoading(Class<A> screen, Predicate<A> loaded) {
        ActivityController<A> controller = Robolectric.buildActivity(screen);
        synchronized (server) {
            controller.setup().pause().resume();
        }
        waitUntil(() -> loaded.test(controller.get()));
        waitUntil(() -> !progressShowing());

        synchronized (server) {
            controller.pause().resume().pause().stop().destroy();
            assertFalse(progressShowing());
        }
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
