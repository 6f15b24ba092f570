package com.syvefen.ui;

import static com.syvefen.AppTestSupport.atHour;
import static com.syvefen.AppTestSupport.logIn;
import static com.syvefen.AppTestSupport.server;
import static com.syvefen.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Date;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the target and visit tests share: AC1001 logged in with today's plan downloaded as the app
 * does it (the SyncService the login starts), a GPS fix, and the target list's rows.
 */
abstract class TargetTestBase {

    /** Today on the local clock the tests set (see planDownloaded). */
    String today;
    private final TimeZone zone = TimeZone.getDefault();

    StubServer stub;
    Application app;
    DatabaseHelpers db;
    private ServiceController<SyncService> sync;
    private int startId;

    @Before
    public void planDownloaded() throws Exception {
        // Half past seven: the sync's inbox poll and log upload keep out of these jobs.
        atHour(7);
        today = DateFormat.format("dd-MM-yy", new Date()).toString();
        stub = server();
        app = RuntimeEnvironment.getApplication();
        db = DatabaseHelpers.getInstance(app);
        logIn();
        startSync(null);
        syncUntil(() -> today.equals(ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain",
                "NewFredPJPDownloadDate", app)));
        // The device: location on with a fix at the first target's door, time set automatically.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5201);
        here.setLongitude(73.8562);
        here.setTime(System.currentTimeMillis());
        shadowOf(location).simulateLocation(here);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    @After
    public void stopSync() {
        if (sync != null) {
            sync.destroy();
        }
        TimeZone.setDefault(zone);
    }

    /**
     * Hands SyncService the start the app asked for last (the service keeps running, as on a
     * device, and a new start wakes its worker).
     */
    void startSync(String extra) {
        Intent start = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(SyncService.class.getName())) {
                start = i;
            }
        }
        if (extra != null && (start == null || !start.hasExtra(extra))) {
            throw new AssertionError("SyncService was not started with " + extra);
        }
        sync = sync == null ? Robolectric.buildService(SyncService.class, start).create()
                : sync.withIntent(start);
        sync.startCommand(0, ++startId);
    }

    /** Waits until the condition holds and SyncService's worker is back waiting for its next pass. */
    static void syncUntil(BooleanSupplier condition) {
        waitFor(() -> condition.getAsBoolean() && syncIdle());
    }

    private static boolean syncIdle() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            StackTraceElement[] stack = t.getStackTrace();
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals(SyncService.class.getName()) && e.getMethodName().equals("run")
                        && !(t.getState() == Thread.State.TIMED_WAITING && stack[0].getMethodName().startsWith("wait"))) {
                    return false;
                }
            }
        }
        return true;
    }

    ShowStoresActivity targetList() {
        return Robolectric.buildActivity(ShowStoresActivity.class).setup().get();
    }

    /** The row of a target in the list (layout call_item): tap area, tick, exit button. */
    static ViewGroup row(Activity list, String storeId) {
        View label = find(list.getWindow().getDecorView(), "TargetId : " + storeId);
        while (label.getId() != R.id.id_city_checkmark_rl) {
            label = (View) label.getParent();
        }
        return (ViewGroup) label.getParent();
    }

    /** Opens a target from the list and checks in: the category screen it leads to. */
    ShowCategoryActivity checkIn(String storeId) {
        ShowStoresActivity list = targetList();
        row(list, storeId).getChildAt(0).performClick();
        SelectStoreDateEditActivity visit = Robolectric.buildActivity(SelectStoreDateEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        visit.findViewById(R.id.nextPage).performClick();
        return Robolectric.buildActivity(ShowCategoryActivity.class,
                shadowOf(visit).getNextStartedActivity()).setup().get();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
