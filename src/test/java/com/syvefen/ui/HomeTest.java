/*
 * Tests MainActivity on its own, against the stub server set up before each test. It covers the
 * permission prompt at launch, what a notification intent with status showtarget starts and
 * schedules when a login is saved, and the settings popup. Started activities and services,
 * requested permissions and scheduled alarms are read from the shadows instead of being run.
 */
package com.syvefen.ui;

import static com.syvefen.AppTestSupport.logIn;
import static com.syvefen.AppTestSupport.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.syvefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;
import java.util.List;

/**
 * The home screen's own parts: the permissions asked at start, the sync and the alarms it sets, the
 * notification's jump to the targets, and its settings menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        // Called only for its effect. The returned server isn't used here.
        server();
        app = RuntimeEnvironment.getApplication();
    }

    private static String started(Intent intent) {
        // The class name of the component the intent targets.
        return intent.getComponent().getClassName();
    }

    @Test
    public void startAsksForPermissions() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt shown during setup. Its message begins with the frmaexneed string.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        String text = ((TextView) ask.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.startsWith(app.getString(R.string.frmaexneed)));
        // Idling after the positive button lets the request run. It asks for three permissions in
        // this order.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void startWithEveryPermissionGrantedAsksForStorageByItsName() {
        // Even with all three granted, setup still requests the storage permission on its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void notificationWithSavedLoginSyncsSetsAlarmsAndShowsTargets() {
        // Saves a login for AC1002 in project FRED before MainActivity starts.
        logIn("AC1002", "pass1002", "FRED");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("status", "showtarget")).setup().get();
        // The targets screen starts first, then SyncService, and the visitor button stays hidden.
        assertEquals(ShowStoresActivity.class.getName(), started(shadowOf(main).getNextStartedActivity()));
        assertEquals(SyncService.class.getName(), started(shadowOf(main).getNextStartedService()));
        assertEquals(View.GONE, main.findViewById(R.id.visitor).getVisibility());

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Exactly two alarms. The midnight receiver repeats daily at a time whose hour plus minute
        // is 0, which means 00:00 because neither can be negative. The other alarm must be
        // SyncAlarmReceiver, repeating every 20 minutes.
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            String receiver = started(shadowOf(alarm.operation).getSavedIntent());
            if (receiver.equals(Call12AMServiceReceiver.class.getName())) {
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.triggerAtTime);
                assertEquals(0, at.get(Calendar.HOUR_OF_DAY) + at.get(Calendar.MINUTE));
            } else {
                assertEquals(SyncAlarmReceiver.class.getName(), receiver);
                assertEquals(20 * 60 * 1000L, alarm.interval);
            }
        }
    }

    @Test
    public void settingsMenuOpensSettings() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards the activity MainActivity starts during setup, so that the next read sees the
        // one the menu starts.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.settings).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the settings item, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.settings));
        assertEquals(SettingsActivity.class.getName(), started(shadowOf(main).getNextStartedActivity()));
    }
}
