/*
 * Runs SyncService under Robolectric against AppTestSupport's stub server and checks its effects
 * on SQLite tables, NewFredAppUserDomain preferences, notifications, toasts and started
 * activities. One ServiceController per test is created on the first start and reused for later
 * starts with each new intent, as the app sends commands to a running service. The service works
 * on its own worker thread, so tests poll with waitFor and passDone until a pass ends in the
 * service's timed wait, and only then query the database. tearDown destroys the controller and
 * restores the default time zone captured when the test instance was created.
 */
package com.syvefen.ui;

import static com.syvefen.AppTestSupport.atHour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.AppTestSupport;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import stubserver.StubServer;

/**
 * The sync engine (J16) as the login starts it: the day plan and its clean-up, the manual Sync
 * with its refresh broadcast (J9), the user guide (J19) and Help, the inbox poll (J20), the log
 * upload, and a pass with no network.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    static final String USER = AppTestSupport.USER;

    /**
     * This stays null until the first start, and tearDown relies on that to decide whether to
     * destroy anything.
     */
    private ServiceController<SyncService> sync;
    private StubServer stub;
    /**
     * Captured when each test instance is created, so tearDown can undo any time zone change a
     * test makes.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        // Null when a test never started the service, as when only logIn ran.
        if (sync != null) {
            sync.destroy();
        }
        TimeZone.setDefault(zone);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String pref(String key) {
        return ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", key, app());
    }

    static String today() {
        return DateFormat.format("dd-MM-yy", new Date()).toString();
    }

    /** The first column of each row the query gives, as text. */
    static List<String> query(String sql, String... args) {
        // Each query opens its own connection and closes it in finally, with the cursor closed
        // first by try-with-resources.
        SQLiteDatabase db = DatabaseHelpers.getInstance(app()).createOrOpenDatabase();
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // Every value is read as text, so a count(*) comes back as a string such as "2".
                out.add(c.getString(0));
            }
        } finally {
            db.close();
        }
        return out;
    }

    /**
     * Arguments are alternating column names and values, and every value is stored as a string.
     * For example, "uploadStatus", 0 becomes uploadStatus="0". An odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    static void insert(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        SQLiteDatabase db = DatabaseHelpers.getInstance(app()).createOrOpenDatabase();
        db.insert(table, null, values);
        db.close();
    }

    /**
     * A null tag finds notifications that were posted without a tag.
     */
    static Notification notification(String tag, int id) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(tag, id);
    }

    static String text(Notification notification) {
        // String.valueOf turns missing text into the string "null" instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Starts SyncService with the intent the app sent it (the login's, a screen's). */
    private void start(Intent sent) {
        assertEquals(SyncService.class.getName(), sent.getComponent().getClassName());
        if (sync == null) {
            // The first start creates the service with start id 1; every later start reuses it
            // with start id 2.
            sync = Robolectric.buildService(SyncService.class, sent).create().startCommand(0, 1);
        } else {
            sync.withIntent(sent).startCommand(0, 2);
        }
    }

    /**
     * Waits until the worker thread sits in its 20-minute wait after a pass: a timed wait called
     * from SyncService itself, not one inside SQLite or the network.
     */
    private void passDone() {
        AppTestSupport.waitFor(() -> {
            Thread worker = sync.get().thread;
            // The stack is read from its top. Frames in Object, which is where wait sits, are
            // skipped, and the first other frame decides: it must belong to SyncService while the
            // thread is TIMED_WAITING. A stack with only Object frames or none at all counts as
            // not done.
            for (StackTraceElement frame : worker.getStackTrace()) {
                if (!frame.getClassName().equals(Object.class.getName())) {
                    return worker.getState() == Thread.State.TIMED_WAITING
                            && frame.getClassName().equals(SyncService.class.getName());
                }
            }
            return false;
        });
    }

    /** Logs the first seed user in and runs the sync the login starts, until today's plan is in. */
    private void logInAndSync() {
        AppTestSupport.logIn();
        // The login queues a SyncService start, and that exact intent is what runs here.
        start(shadowOf(app()).getNextStartedService());
        // The day plan counts as in once NewFredPJPDownloadDate equals today.
        AppTestSupport.waitFor(() -> today().equals(pref("NewFredPJPDownloadDate")));
        passDone();
    }

    @Test
    public void loginSyncDownloadsTodaysPlan() throws Exception {
        atHour(7);
        stub = AppTestSupport.server();
        logInAndSync();

        // Each row reads storeId:storeType:storeVersion for the logged-in user's plan dated today.
        assertEquals(List.of("10001:1:3", "10002:1:1", "10003:2:2", "10004:3:1"), query("select storeId||':'||storeType||':'||storeVersion"
                + " from StoreVersionTable where userId=? and entryDate=? order by storeId", USER, today()));
        assertEquals(List.of("10001:Sunrise Mart:Z1:1", "10002:Green Basket:Z1:1", "10003:City Corner:Z2:1", "10004:Daily Needs:Z2:1"),
                query("select storeid||':'||storename||':'||asm_zoneid||':'||allDone from StoreInfoTable order by storeid"));
        assertEquals(List.of("CAT1", "CAT2", "CAT3"), query("select uniqueid from StoreCategoryTable where storeId='10001' order by catSequence"));
        assertEquals(List.of("CAT1", "CAT3"), query("select uniqueid from StoreCategoryTable where storeId='10002' order by catSequence"));
        assertEquals(List.of("Shelf Audit", "Shelf Picture", "Promotion Check", "CloseCall"),
                query("select name from FormDataTable where storeId='10001' order by FormSequence"));
        assertEquals("2", query("select count(*) from FormDetailTable where storeId='10002' and formNm='Shelf Audit' and categoryId='CAT1'").get(0));
        // CloseCall details are stored with the literal text 'NULL' as their categoryId.
        assertTrue(query("select prop from FormDetailTable where storeId='10004' and formNm='CloseCall' and categoryId='NULL'").toString().contains("CC_REASON"));
        assertEquals(List.of("CloseCall:CloseReasons", "Shelf Audit:Availability", "Shelf Audit:Brands"),
                query("select formNm||':'||name from EnumDataTable where storeId='10004' order by formNm, name"));
        assertTrue(query("select namevalues from EnumDataTable where storeId='10004' and name='CloseReasons'").get(0).contains("Under renovation"));

        // Success is an untagged notification with id 3, while each downloaded store gets a
        // notification tagged with its id and id 2.
        assertEquals(app().getString(R.string.SYNCED_SUCCESS), text(notification(null, 3)));
        assertEquals(app().getString(R.string.STORE_DOWNLOAD_SUCCESS), text(notification("10002", 2)));
        // The service's foreground notification is on a channel the app created.
        String channel = shadowOf(sync.get()).getLastForegroundNotification().getChannelId();
        assertNotNull(channel);
        assertNotNull(app().getSystemService(NotificationManager.class).getNotificationChannel(channel));
    }

    @Test
    public void syncButtonFetchesAChangedStoreAgainAndOpensTheList() throws Exception {
        atHour(7);
        stub = AppTestSupport.server();
        logInAndSync();
        // Store 10001 moves to version 4 and loses its second category, so the next sync must
        // fetch it again.
        stub.update(d -> {
            JsonObject store = d.getAsJsonObject("stores").getAsJsonObject("10001");
            store.getAsJsonObject("info").addProperty("Version", "4");
            store.getAsJsonArray("categories").remove(1);
        });

        ShowStoresActivity list = Robolectric.buildActivity(ShowStoresActivity.class).setup().get();
        list.findViewById(R.id.syncBtn).performClick();
        // The Sync button finishes the list and starts the service with its own intent.
        assertTrue(list.isFinishing());
        start(shadowOf(list).getNextStartedService());

        // When the pass is done, the service reopens ShowStoresActivity.
        AppTestSupport.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(ShowStoresActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("Data is started to sync from server."));
        assertEquals(List.of("4"), query("select storeVersion from StoreVersionTable where storeId='10001'"));
        assertEquals(List.of("4:1"), query("select version||':'||allDone from StoreInfoTable where storeid='10001'"));
        // With the second category removed on the server, only CAT1 and CAT3 remain locally.
        assertEquals(List.of("CAT1", "CAT3"), query("select uniqueid from StoreCategoryTable where storeId='10001' order by catSequence"));
        passDone();
    }

    @Test
    public void firstPlanOfANewDayClearsYesterdaysUnsentVisits() throws Exception {
        atHour(7);
        stub = AppTestSupport.server();
        AppTestSupport.logIn();
        // Yesterday is computed as now minus 86400000 ms, which is 24 hours.
        String yesterday = DateFormat.format("dd-MM-yy", new Date(System.currentTimeMillis() - 86400000L)).toString();
        // Marking the last plan download as yesterday makes the coming pass the first of a new
        // day.
        ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredPJPDownloadDate", yesterday, app());
        // Yesterday's list had 5 pending calls; today's plan has none.
        ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "pending_count", "5", app());
        stub.update(d -> d.getAsJsonObject("plans").getAsJsonObject("AC1001").getAsJsonArray("pending").remove(0));
        LoginResponse login = LoginResponse.create(pref("NewFredUserLogin"));
        // Attendance is set to P so the test can see the new-day pass clear it.
        login.setTodayAttendance("P");
        ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", login.serialize(), app());
        // Yesterday: 10007 visited and left unsent, 10008 uploaded; a category ticked; attendance; a visitor used.
        insert("StoreUpdateTable", "storeId", "10007", "uploadStatus", 0, "entryDate", yesterday);
        insert("StoreCloseTable", "storeId", "10007", "uploadStatus", 0, "entryDate", yesterday);
        insert("StoreUpdateTable", "storeId", "10008", "uploadStatus", 4, "entryDate", yesterday);
        insert("UploadDataTable", "storeId", "10007", "formNm", "Shelf Audit", "uploadData", "{}", "entryDate", yesterday);
        insert("UploadDataTable", "storeId", "10008", "formNm", "Shelf Audit", "uploadData", "{}", "entryDate", yesterday);
        insert("StoreCategoryTable", "storeId", "10007", "uniqueid", "CAT1", "checked", 1);
        insert("FredUserAttendance", "userId", USER, "attendDate", yesterday, "attendType", "P");
        // Deleting Visitor1 lets the test check that the pass restores the visitor list.
        DatabaseHelpers.getInstance(app()).getWritableDatabase().delete("FredUserVisitors", "type='Visitor1'", null);

        start(shadowOf(app()).getNextStartedService());
        AppTestSupport.waitFor(() -> today().equals(pref("NewFredPJPDownloadDate")));
        passDone();

        // Only 10008, uploaded with status 4, survives; the unsent visit to 10007 is deleted from
        // every table.
        assertEquals(List.of("10008"), query("select storeId from StoreUpdateTable"));
        assertEquals(List.of(), query("select storeId from StoreCloseTable"));
        assertEquals(List.of(), query("select storeId from UploadDataTable"));
        // The ticked category row is kept, but its checked flag is reset to 0.
        assertEquals(List.of("0"), query("select checked from StoreCategoryTable where storeId='10007'"));
        assertEquals(List.of(), query("select attendType from FredUserAttendance"));
        assertEquals(List.of("Select", "Visitor1", "Visitor2", "Visitor3"), query("select type from FredUserVisitors order by id"));
        assertEquals("", LoginResponse.create(pref("NewFredUserLogin")).getTodayAttendance());
        // Three stores are stored after the new day's plan is downloaded.
        assertEquals(3, query("select storeid from StoreInfoTable").size());
        // The list's headers count today's plan.
        ShowStoresActivity list = Robolectric.buildActivity(ShowStoresActivity.class).setup().get();
        // The headers show counts for today's calls, pending calls and expired calls.
        assertTrue(((TextView) list.findViewById(R.id.todaytextView)).getText().toString().startsWith("Today's Calls (2)"));
        assertTrue(((TextView) list.findViewById(R.id.pendingtextView)).getText().toString().startsWith("Pending Calls (0)"));
        assertTrue(((TextView) list.findViewById(R.id.exptextView)).getText().toString().startsWith("Expired Calls (1)"));
    }

    @Test
    public void userGuideIsUnzippedAndHelpFetchesANewOne() throws Exception {
        atHour(7);
        stub = AppTestSupport.server();
        logInAndSync();
        // The guide is unpacked under external storage, in a folder named after the package
        // followed by resourcecenter.
        File guide = new File(Environment.getExternalStorageDirectory(), app().getPackageName() + "/resourcecenter");
        assertTrue(new String(Files.readAllBytes(new File(guide, "index.html").toPath()), StandardCharsets.UTF_8).contains("User guide"));
        // The stored version pairs a name with the server's version number, as in FredGuide#2.
        assertEquals("FredGuide#2", pref("NewResourceVersion"));
        assertEquals("Resources downloaded successfully!", text(notification(null, 6)));

        stub.update(d -> {
            // Bumping the version to 3 and adding a file lets the test detect that Help fetched a
            // new guide.
            JsonObject g = d.getAsJsonObject("userguide");
            g.addProperty("version", "3");
            g.getAsJsonObject("files").addProperty("resourcecenter/visits.txt", "How to visit a target");
        });
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.help).performClick();
        Intent help;
        do {
            // Home may start other services first, so the loop takes the first one carrying a help
            // extra. If none is queued, the loop throws a NullPointerException.
            help = shadowOf(home).getNextStartedService();
        } while (!help.hasExtra("help"));
        start(help);
        AppTestSupport.waitFor(() -> "FredGuide#3".equals(pref("NewResourceVersion")));
        passDone();
        assertTrue(new File(guide, "visits.txt").exists());
    }

    @Test
    public void newFlashMessageIsShownAndOkAsksFromItsIdNextTime() throws Exception {
        atHour(12);
        (stub = AppTestSupport.server()).update(d -> d.getAsJsonArray("messages").remove(1));
        logInAndSync();
        AppTestSupport.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // A new message is stored unseen (seen is 0) before the popup opens.
        assertEquals(List.of("1:0"), query("select msgId||':'||seen from InboxDataTable where userId=?", USER));

        Intent flash = shadowOf(app()).getNextStartedActivity();
        FlashMessageActivity popup = Robolectric.buildActivity(FlashMessageActivity.class, flash).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome to the new audit season.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isFinishing());
        // Pressing OK stores the message's id as NewInboxKey and marks the message seen.
        assertEquals("1", pref("NewInboxKey"));
        assertEquals(List.of("1:1"), query("select msgId||':'||seen from InboxDataTable"));

        stub.update(d -> {
            JsonObject m = new JsonObject();
            m.addProperty("id", "2");
            m.addProperty("mtext", "Stock count tomorrow.");
            d.getAsJsonArray("messages").add(m);
        });
        // 20 minutes on, the next pass polls again
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putLong("show_message_time", System.currentTimeMillis() - 21 * 60000L).commit();
        // A plain intent with no extras, as a routine pass would receive.
        start(new Intent(app(), SyncService.class));
        AppTestSupport.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // The popup intent carries a HashMap from message id to text under msges, holding only the
        // new message 2.
        HashMap<?, ?> shown = (HashMap<?, ?>) shadowOf(app()).getNextStartedActivity().getSerializableExtra("msges");
        assertEquals(java.util.Map.of("2", "Stock count tomorrow."), shown);
        assertEquals(List.of("1:1", "2:0"), query("select msgId||':'||seen from InboxDataTable order by msgId"));
        passDone();
    }

    @Test
    public void theInboxPollLeavesNoRequestQueueRunning() throws Exception {
        atHour(12);
        stub = AppTestSupport.server();
        // The number of Volley threads is counted before any sync, so the check afterwards can
        // compare against it.
        long before = AppTestSupport.volleyThreads();
        logInAndSync();
        AppTestSupport.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // The count must fall back to its starting level once the inbox poll has shown its
        // message.
        AppTestSupport.waitFor(() -> AppTestSupport.volleyThreads() <= before);
    }

    @Test
    public void logUploadSendsTheActivityLogToTheLogPath() throws Exception {
        atHour(12);
        stub = AppTestSupport.server();
        long nineHoursAgo = System.currentTimeMillis() - 9 * 3600000L;
        // The last-upload time is stored nine hours back, 9 × 3600000 = 32400000 ms, and the test
        // then expects this pass to send the log.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putLong("automatic_log_upload", nineHoursAgo).commit();
        logInAndSync();
        AppTestSupport.waitFor(() -> !stub.records("MobLog").isEmpty());
        passDone();

        StubServer.Record sent = stub.records("MobLog").get(0);
        // The log goes to its own host, not to the API host.
        assertEquals("logs.example", sent.host);
        assertEquals(USER, sent.query.get("username"));
        assertEquals("FRED", sent.query.get("project"));
        // The uploaded body is the activity log, which includes the sync-success message written
        // earlier in the pass.
        assertTrue(new String(sent.body, StandardCharsets.UTF_8).contains(app().getString(R.string.SYNCED_SUCCESS)));
        // After sending, the stored last-upload time moves forward.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getLong("automatic_log_upload", 0) > nineHoursAgo);
    }

    @Test
    public void withNoNetworkNothingIsSentAndTheNextPassWorks() throws Exception {
        atHour(12);
        stub = AppTestSupport.server();
        AppTestSupport.logIn();
        Intent fromLogin = shadowOf(app()).getNextStartedService();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored for the second pass.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network and the stub stopped, the pass can reach nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        stub.stop();

        start(fromLogin);
        passDone();
        // With no network, the pass records no plan date and stores no plan.
        assertNull(pref("NewFredPJPDownloadDate"));
        assertEquals(List.of(), query("select storeId from StoreVersionTable"));
        AppTestSupport.waitFor(() -> ShadowToast.showedToast(app().getString(R.string.internet_connection_message)));

        // Restoring the network and the stub shows that a later pass downloads today's plan
        // normally.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        stub = AppTestSupport.server();
        start(new Intent(app(), SyncService.class));
        AppTestSupport.waitFor(() -> today().equals(pref("NewFredPJPDownloadDate")));
        passDone();
    }
}
