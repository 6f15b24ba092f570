/*
 * Covers queuing extra targets on StoreInfoActivity and downloading them with SyncService.
 * openFromMain goes from MainActivity through LoginActivity (started with check=1), hands the
 * login result back to MainActivity, and builds StoreInfoActivity from the intent MainActivity
 * then starts. Ids are added through the plain id dialog or the cluster search dialog.
 * submitAndSync clears earlier service starts, presses submit, runs one service pass and waits for
 * the worker to end before the tests read the store and download tables through the DAOs. A
 * refused id, an empty submit and an unknown id, which produces a notification tagged with that
 * id, are checked as well.
 */
package com.syvefen.ui;

import static com.syvefen.AppTestSupport.logIn;
import static com.syvefen.AppTestSupport.server;
import static com.syvefen.AppTestSupport.type;
import static com.syvefen.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.DownloadStoreInfoDaoImpl;
import com.syvefen.Database.StoreInfoDaoImpl;
import com.syvefen.DataModels.StoreInfoItem;
import com.syvefen.R;
import com.syvefen.Utilities.AppUtilityFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** J4: extra or unplanned targets queued by id or by the cluster search, downloaded by SyncService (J16d). */
@RunWith(RobolectricTestRunner.class)
public class StoreInfoActivityTest {

    private Application app;
    private DatabaseHelpers db;

    @Before
    public void setUp() throws Exception {
        server();
        logIn();
        app = RuntimeEnvironment.getApplication();
        // The database helper is taken after logIn, so it reads the data the login left.
        db = DatabaseHelpers.getInstance(app);
    }

    /** MainActivity's Download targets: the additional login, then this screen. */
    private StoreInfoActivity openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.downloadTargets).performClick();
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        // The Download targets button opens a login screen with check=1, not the target screen
        // itself.
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        assertEquals(1, loginIntent.getIntExtra("check", 0));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        type(login, R.id.username, "AC1001");
        type(login, R.id.password, "pass1001");
        type(login, R.id.project, "FRED");
        type(login, R.id.mobileNo, "9876543210");
        login.findViewById(R.id.login).performClick();
        // Its result code and intent are read only after waitFor sees the login activity
        // finishing.
        waitFor(login::isFinishing);
        // Passing the login result to MainActivity is what makes it start StoreInfoActivity next.
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreInfoActivity.class.getName(), next.getComponent().getClassName());
        // Building from MainActivity's intent gives the screen the same extras it would receive on
        // a device.
        return Robolectric.buildActivity(StoreInfoActivity.class, next).setup().get();
    }

    private void addId(StoreInfoActivity screen, String id) {
        screen.findViewById(R.id.addtagetId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(id);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the add handler's posted work update the list before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> listed(StoreInfoActivity screen) {
        List<String> ids = new ArrayList<>();
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.list)).getAdapter();
        // The adapter is null until something is listed, and that case yields an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) ids.add((String) adapter.getItem(i));
        return ids;
    }

    /** Submit, then one pass of the SyncService start it asks for. */
    private void submitAndSync(StoreInfoActivity screen) throws InterruptedException {
        // Clearing first makes the next started service the one that submit sends.
        noStartedServices();
        screen.findViewById(R.id.gettargteId).performClick();
        assertTrue(screen.isFinishing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("true", service.getStringExtra("downloadtarget"));
        // A fresh controller is created here, separate from any service the login started, and it
        // runs one start command.
        ServiceController<SyncService> controller = Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);
        // The worker waits for its next pass once this one is done; reading the database before
        // would race with it.
        Thread worker = controller.get().thread;
        waitFor(() -> worker.getState() == Thread.State.TIMED_WAITING);
        // Destroying the service and then joining the worker ensures the thread has fully ended
        // before the asserts touch the database.
        controller.destroy();
        worker.join();
    }

    /** Forgets the service starts so far (the login's and MainActivity's sync). */
    private void noStartedServices() {
        // The empty body is intended: each call removes one start from the queue until it returns
        // null.
        while (shadowOf(app).getNextStartedService() != null) {
        }
    }

    private static String today() {
        // Uses the two-digit day-month-year pattern that entry dates are stored and compared in.
        return DateFormat.format("dd-MM-yy", new Date()).toString();
    }

    @Test
    public void twoTypedIdsAreDownloadedAsUnplannedTargets() throws Exception {
        StoreInfoActivity screen = openFromMain();
        addId(screen, "10005");
        addId(screen, "10006");
        // Ids are listed in the order they were added.
        assertEquals(List.of("10005", "10006"), listed(screen));

        submitAndSync(screen);
        for (String id : new String[] {"10005", "10006"}) {
            StoreInfoItem store = AppUtilityFunction.getStoreItem(id, db);
            // Each downloaded id is stored with type 4, allDone 1 and today's entry date. Its row
            // in the download table has status 0.
            assertEquals(4, store.getType());
            assertEquals(1, store.getAllDone());
            assertEquals(today(), store.getEntryDate());
            assertEquals(0, new DownloadStoreInfoDaoImpl().getStoreInfoByStoreId(id, db).getStatus());
        }
    }

    @Test
    public void anIdDownloadedTodayIsRefused() {
        StoreInfoItem store = new StoreInfoItem();
        store.setStoreId("10005");
        store.setType(4);
        new StoreInfoDaoImpl().save(store, db);
        // The saved row is read back and updated so that it carries today's entry date, matching a
        // target already downloaded today.
        store = AppUtilityFunction.getStoreItem("10005", db);
        store.setEntryDate(today());
        AppUtilityFunction.update(store, db);

        StoreInfoActivity screen = openFromMain();
        addId(screen, "10005");
        assertEquals("This target id is already downloaded, please try another one", ShadowToast.getTextOfLatestToast());
        // A refused id shows the toast and is never added to the list.
        assertTrue(listed(screen).isEmpty());
        noStartedServices();
        // Submitting an empty list only shows a toast and starts no service.
        screen.findViewById(R.id.gettargteId).performClick();
        assertEquals("No Target Added !!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void searchListsTheClusterTargetsAndAddsTheChosenOne() throws Exception {
        StoreInfoActivity screen = openFromMain();
        // The dialog that is current before the click is remembered, so the wait below can tell
        // when a new one has replaced it.
        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.searchtargetId).performClick();
        // The search dialog can appear after a delay, so the test polls until a different dialog
        // holding the auto-complete field is current.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.autoCompleteTextViewsearchtarget) != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        AutoCompleteTextView search = dialog.findViewById(R.id.autoCompleteTextViewsearchtarget);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < search.getAdapter().getCount(); i++) names.add((String) search.getAdapter().getItem(i));
        // Sorting makes the check independent of the order the adapter returns names in.
        names.sort(null);
        assertEquals(List.of("Lotus Stores", "Star Bazaar Kothrud"), names);

        search.setText("Star");
        // AutoCompleteTextView filters asynchronously, so the test waits until only one match is
        // left.
        waitFor(() -> search.getAdapter().getCount() == 1);
        search.showDropDown();
        // The user taps the one suggestion left.
        ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(search, "mPopup")).getListView();
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        // Choosing a suggestion fills in the target's id and address in the dialog.
        assertEquals("10008", ((TextView) dialog.findViewById(R.id.targetid)).getText().toString());
        assertEquals("55 Paud Road", ((TextView) dialog.findViewById(R.id.targetaddress)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("10008"), listed(screen));

        submitAndSync(screen);
        // A target found by search is stored with the same type 4 as one typed by id.
        assertEquals(4, AppUtilityFunction.getStoreItem("10008", db).getType());
    }

    @Test
    public void anUnknownIdGivesTheInvalidTargetNotification() throws Exception {
        StoreInfoActivity screen = openFromMain();
        addId(screen, "99999");
        submitAndSync(screen);

        // An unknown id creates no store row, and its download row stays at status 0.
        assertNull(AppUtilityFunction.getStoreItem("99999", db));
        assertEquals(0, new DownloadStoreInfoDaoImpl().getStoreInfoByStoreId("99999", db).getStatus());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted with the target id as its tag and 10 as its id.
        Notification shown = shadowOf(manager).getNotification("99999", 10);
        assertNotNull(shown);
        assertEquals("Target ID  99999 is invalid. Please enter a valid Target Id and try again.",
                shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
