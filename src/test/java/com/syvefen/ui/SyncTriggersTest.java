/*
 * Checks that the app's boot, connectivity and alarm triggers each start the right service, and
 * that the alarm-started SyncStoreChangedService records a plan download only while a network is
 * active. Both tests begin with home(), which prepares the stub server, logs in and builds
 * MainActivity so its alarms are scheduled. home() then empties the queue of started services, so
 * the assertions see only what each trigger starts. The second test keeps its ServiceController in
 * a field so that tearDown can destroy the service even when an assertion fails partway through.
 */
package com.syvefen.ui;

import static com.syvefen.ui.SyncServiceTest.app;
import static com.syvefen.ui.SyncServiceTest.pref;
import static com.syvefen.ui.SyncServiceTest.query;
import static com.syvefen.ui.SyncServiceTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.syvefen.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The background triggers (J25): boot, connectivity and the alarms MainActivity sets start their
 * services; the alarm's SyncStoreChangedService (J22) downloads the plan.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTriggersTest {

    /**
     * Kept as a field rather than a local so tearDown can reach it; it stays null in tests that
     * never build the service.
     */
    private ServiceController<SyncStoreChangedService> changed;

    @After
    public void tearDown() {
        // eachBroadcastStartsItsService never builds this service, so there is nothing to destroy
        // there.
        if (changed != null) {
            changed.destroy();
        }
    }

    /** The services started since the last call, by class name. */
    private static List<String> started() {
        // Idling first delivers the broadcasts and alarm intents queued on the main looper, so
        // their startService calls are recorded before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so the loop drains the queue; a
        // second call with no new starts in between returns an empty list.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** Logs in and opens the home screen, which sets the midnight and 20-minute alarms. */
    private static ShadowAlarmManager home() throws Exception {
        AppTestSupport.server();
        AppTestSupport.logIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Discards the services started by the login and the home screen, so each test's first
        // assertion starts from an empty queue.
        started();
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void eachBroadcastStartsItsService() throws Exception {
        ShadowAlarmManager alarms = home();
        String sync = SyncService.class.getName();

        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Comparing with a one-element list fails both when the receiver starts nothing and when
        // it starts SyncService twice.
        assertEquals(List.of(sync), started());
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(List.of(sync), started());

        List<String> fired = new ArrayList<>();
        // The order of the scheduled alarms is not fixed, so each one is described as receiver,
        // interval and started services, and the list is sorted before comparing. Sorting puts
        // ".ui.Call12AM…" before ".ui.SyncAlarm…" because 'C' sorts before 'S'; 1200000 ms is the
        // 20-minute interval.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
            // The PendingIntent's saved intent names the receiver the alarm targets; the short
            // class name is relative to the package, hence the leading dot in the expected
            // strings.
            fired.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName()
                    + " every " + alarm.interval + " starts " + started());
        }
        fired.sort(null);
        assertEquals(List.of(".ui.Call12AMServiceReceiver every " + AlarmManager.INTERVAL_DAY + " starts [" + sync + "]",
                ".ui.SyncAlarmReceiver every 1200000 starts [" + SyncStoreChangedService.class.getName() + "]"), fired);
    }

    @Test
    public void syncAlarmDownloadsTheSamePlanAndDoesNothingOffline() throws Exception {
        ShadowAlarmManager alarms = home();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The active network is saved before it is cleared, so it can be restored for the second
        // pass.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Every alarm fires, not only the sync one, so the loop below skips the SyncService starts
        // until it reaches the first SyncStoreChangedService intent.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent alarmed = shadowOf(app()).getNextStartedService();
        while (!alarmed.getComponent().getClassName().equals(SyncStoreChangedService.class.getName())) {
            alarmed = shadowOf(app()).getNextStartedService();
        }
        // The service is built with the alarm's own intent; start id 1 lets the wait below
        // recognise when this pass stops itself.
        changed = Robolectric.buildService(SyncStoreChangedService.class, alarmed).create().startCommand(0, 1);
        AppTestSupport.waitFor(() -> shadowOf(changed.get()).getStopSelfId() == 1);
        // No network, so the first pass ends without recording a download date.
        assertNull(pref("NewFredPJPDownloadDate"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The same controller gets start id 2, so the wait tells the second pass apart from the
        // first.
        changed.withIntent(alarmed).startCommand(0, 2);
        AppTestSupport.waitFor(() -> shadowOf(changed.get()).getStopSelfId() == 2);
        assertEquals(today(), pref("NewFredPJPDownloadDate"));
        assertEquals(4, query("select storeid from StoreInfoTable where allDone=1").size());
        // The SQL concatenates storeId and storeType, so a target with id 10003 and type 2 reads
        // "10003:2".
        assertEquals(List.of("10001:1", "10002:1", "10003:2", "10004:3"),
                query("select storeId||':'||storeType from StoreVersionTable order by storeId"));
        assertEquals(List.of("CAT1", "CAT2", "CAT3"), query("select uniqueid from StoreCategoryTable where storeId='10001' order by catSequence"));
        assertEquals("4", query("select count(*) from EnumDataTable where storeId='10001'").get(0));
    }
}
