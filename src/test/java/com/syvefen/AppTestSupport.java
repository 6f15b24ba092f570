package com.syvefen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.syvefen.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the app's tests share: the server stand-in, started once in the test JVM and reset to its
 * seed for each test, waiting on the main looper while the app's background threads and Volley
 * talk to it, and a login through the real login screen.
 */
public final class AppTestSupport {

    /** The seed users of stubs/server/seed.json. */
    public static final String USER = "AC1001", PASSWORD = "pass1001", PROJECT = "FRED", MOBILE = "9876543210";

    private AppTestSupport() {
    }

    /**
     * The stand-in, running and back at its seed data. The device gets an ANDROID_ID, as a real
     * one has (Robolectric's is null), since the app sends it as imeino.
     */
    public static StubServer server() throws IOException {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        StubServer server = StubServer.start();
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The Volley dispatcher threads alive now (a running request queue has five). */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive()
                && (t instanceof com.android.volley.NetworkDispatcher || t instanceof com.android.volley.CacheDispatcher)).count();
    }

    /** Types into a text field of the activity. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Logs a seed user in as the user would: the login screen (check 0), its fields, the login
     * button, until the screen finishes with the server's answer. Returns the finished screen.
     */
    public static LoginActivity logIn(String user, String password, String project) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("check", 0)).setup();
        LoginActivity login = controller.get();
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        type(login, R.id.project, project);
        type(login, R.id.mobileNo, MOBILE);
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    /** Logs the first seed user in. */
    public static LoginActivity logIn() {
        return logIn(USER, PASSWORD, PROJECT);
    }

    /**
     * Moves the local clock (the time zone) to half past the given hour: 7 has no inbox poll and
     * no log upload, 12 has both. Tests that call it put the default time zone back after.
     */
    public static void atHour(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int now = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        int offset = ((hour * 60 + 30 - now) % 1440 + 1440 + 720) % 1440 - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }
}
