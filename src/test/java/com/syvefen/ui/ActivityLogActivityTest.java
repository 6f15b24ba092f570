/*
 * Drives ActivityLogActivity from the real login and the MainActivity entry against the shared
 * test server, and checks what the user sees and what the server receives. Before each test, setUp
 * resets the server, logs the seed user in and takes the database helper. openFromMain clicks the
 * activity log entry on the main screen and starts the log screen from the intent that click
 * produced. choose opens the settings popup and delivers one menu item to its listener. The tests
 * cover the listed entries and their MobLog upload, an upload that leaves the main thread free, an
 * upload without a screen, and the mailed copy of the database.
 */
package com.syvefen.ui;

import static com.syvefen.AppTestSupport.logIn;
import static com.syvefen.AppTestSupport.server;
import static com.syvefen.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.R;
import com.syvefen.Utilities.AppUtilityFunction;
import com.syvefen.Utilities.FileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;

/** J23: the user's activity log, its upload (E16) and the database sent by mail. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLogActivityTest {

    private StubServer server;
    private DatabaseHelpers db;

    @Before
    public void setUp() throws Exception {
        // The server must be running and reset before logIn, because the login request goes to it.
        server = server();
        logIn();
        db = DatabaseHelpers.getInstance(RuntimeEnvironment.getApplication());
    }

    private ActivityLogActivity openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activityLog).performClick();
        // Robolectric only records the started intent, so the log screen is built from it here
        // with whatever extras MainActivity put in.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityLogActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityLogActivity.class, next).setup().get();
    }

    private static List<String> shown(ActivityLogActivity log) {
        ListAdapter rows = ((ListView) log.findViewById(R.id.activity_list)).getAdapter();
        List<String> shown = new ArrayList<>();
        // The adapter's items are the shown strings, each starting with the entry text, which is
        // why the tests compare with startsWith.
        for (int i = 0; i < rows.getCount(); i++) shown.add((String) rows.getItem(i));
        return shown;
    }

    private static void choose(ActivityLogActivity log, int item) {
        log.findViewById(R.id.settings).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener with the item found by id, which is what a tap on that
        // menu entry delivers.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void listsTheUsersEntriesAndSendLogsUploadsThem() {
        AppUtilityFunction.saveInActivityLog("AC1001", "first entry", db);
        AppUtilityFunction.saveInActivityLog("AC1002", "another user's entry", db);
        // Another user's entry is saved between the two, so the list must hold only the logged-in
        // user's entries.
        AppUtilityFunction.saveInActivityLog("AC1001", "second entry", db);

        ActivityLogActivity log = openFromMain();
        List<String> lines = shown(log);
        assertEquals(2, lines.size());
        // The newest entry is listed first.
        assertTrue(lines.get(0).startsWith("second entry"));
        assertTrue(lines.get(1).startsWith("first entry"));

        choose(log, R.id.sendLogs);
        // The upload finishes on other threads; waitFor keeps idling the main looper until the
        // success toast appears.
        waitFor(() -> "Activity Log uploaded successfully!".equals(ShadowToast.getTextOfLatestToast()));

        List<StubServer.Record> uploads = server.records("MobLog");
        assertEquals(1, uploads.size());
        assertEquals("AC1001", uploads.get(0).query.get("username"));
        assertEquals("FRED", uploads.get(0).query.get("project"));
        StringBuilder expected = new StringBuilder();
        // The expected body is each shown line followed by CRLF, in the order shown.
        for (String line : lines) expected.append(line).append("\r\n");
        assertEquals(expected.toString(), new String(uploads.get(0).body, StandardCharsets.UTF_8));
        // The temporary log file on external storage is gone once the upload has finished.
        assertFalse(new File(Environment.getExternalStorageDirectory(), log.getPackageName() + "/log.txt").exists());
    }

    @Test
    public void sendLogsReturnsAtOnceWithItsDialogShownWhileTheServerWorks() throws Exception {
        AppUtilityFunction.saveInActivityLog("AC1001", "an entry", db);
        ActivityLogActivity log = openFromMain();
        CountDownLatch busy = new CountDownLatch(1), done = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // busy counts down once the server is held inside update, so choose runs only while
        // requests would block. The 5-second cap on done keeps a failing test from hanging.
        new Thread(() -> server.update(d -> { // the server is busy: requests wait for it
            busy.countDown();
            try { done.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { }
            answered.set(true);
        })).start();
        busy.await();
        choose(log, R.id.sendLogs);
        // choose has returned while the server still has not answered, so the send did not wait on
        // the server, and its dialog is showing.
        assertFalse(answered.get());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Releasing the server lets the waiting upload complete.
        done.countDown();
        waitFor(() -> "Activity Log uploaded successfully!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUploadWithoutAScreenEndsQuietly() {
        FileManager files = new FileManager(RuntimeEnvironment.getApplication());
        String file = files.prepareDataDump(new ArrayList<>(List.of("an entry")), "AC1001", db);
        // With null as the screen, the upload still sends one MobLog request and deletes the dump
        // file.
        files.uploadFileWithDialog(null, file, "AC1001", "FRED");
        waitFor(() -> !new File(file).exists());
        assertEquals(1, server.records("MobLog").size());
    }

    @Test
    public void sendDbMailsACopyOfTheDatabase() throws Exception {
        AppUtilityFunction.saveInActivityLog("AC1001", "before the dump", db);
        ActivityLogActivity log = openFromMain();
        choose(log, R.id.sendDB);

        // The database goes out as a chooser wrapping ACTION_SEND, with a file URI attached as the
        // stream.
        Intent chooser = shadowOf(log).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", attached.getScheme());
        File copy = new File(attached.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), log.getPackageName() + "/Database_dump"), copy.getParentFile());
        SQLiteDatabase dump = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Opening the attachment as SQLite and finding the entry written before the send shows
        // that it holds the activity log table and its rows.
        try (Cursor c = dump.rawQuery("select activityLog from FredUserActivityLog where userId=?", new String[] {"AC1001"})) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0).startsWith("before the dump"));
        } finally {
            dump.close();
        }
    }
}
