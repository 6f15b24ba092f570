/*
 * Follows a visit through the app's screens: check-in from the target list, form filling with
 * validation, saving, upload through SyncService to the stub server, and exit. Further tests cover
 * a project name containing a space, a visit cleared by a new day's plan, and check-in without a
 * location fix. open() starts a category's form screen and waits until its pages exist; page() and
 * field() reach form views by unique id, and tabs() and ticked() read what the screens show. The
 * field opened keeps the intent of the last category screen, so that screen's result can be handed
 * back to the category list. Each test starts from the state TargetTestBase sets up.
 */
package com.syvefen.ui;

import static com.syvefen.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.AppTestSupport;
import com.syvefen.DataModels.StoreUpdateItem;
import com.syvefen.DataModels.UploadInfo;
import com.syvefen.Database.UploadDataInfoDaoImpl;
import com.syvefen.R;
import com.syvefen.Utilities.AppUtilityFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Record;

/**
 * A visit from check-in to upload (J12, J13, J14, J17, J16b), and the exit from the finished
 * target (J10).
 */
@RunWith(RobolectricTestRunner.class)
public class VisitTest extends TargetTestBase {

    /**
     * receiveResult matches a result to its request by the intent that started it, so the last
     * category screen's intent is kept here.
     */
    private Intent opened;

    /** Opens a category of the visit: its forms, built once the pages are loaded. */
    private NewTabReportActivity open(ShowCategoryActivity categories, int position) {
        ListView list = categories.findViewById(R.id.categoryList);
        // The item click records an intent instead of launching the screen; the screen is then
        // built from that intent.
        shadowOf(list).performItemClick(position);
        opened = shadowOf(categories).getNextStartedActivity();
        NewTabReportActivity forms = Robolectric.buildActivity(NewTabReportActivity.class, opened).setup().get();
        // The form pages are built off the main thread, so the test polls until the fragment
        // manager holds more than one fragment.
        waitFor(() -> forms.getSupportFragmentManager().getFragments().size() > 1);
        // Idling runs the main-thread work the page loading posted, so the fields exist before
        // tests touch them.
        shadowOf(Looper.getMainLooper()).idle();
        return forms;
    }

    private static FormFragment page(NewTabReportActivity forms, int position) {
        // The position is an index into the fragment manager's list, which the tests use as the
        // page index.
        return (FormFragment) forms.getSupportFragmentManager().getFragments().get(position);
    }

    /**
     * Each map in the list is keyed by field unique id; the first map holding the id wins, and a
     * missing id fails the test at once instead of returning null.
     */
    private static <T extends View> T field(List<HashMap<String, T>> cells, String uniqueId) {
        for (HashMap<String, T> row : cells) {
            if (row.containsKey(uniqueId)) {
                return row.get(uniqueId);
            }
        }
        throw new AssertionError("no field " + uniqueId);
    }

    private static List<String> tabs(NewTabReportActivity forms) {
        // Child 0 of the tab layout is the strip; each of its children is a tab's TextView.
        ViewGroup strip = (ViewGroup) ((ViewGroup) forms.findViewById(R.id.tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static boolean ticked(ShowCategoryActivity categories, int position) {
        ListView list = categories.findViewById(R.id.categoryList);
        // Asking the adapter for a fresh view, with no view to recycle, reflects its current
        // ticked state.
        return ((CheckedTextView) list.getAdapter().getView(position, null, list)).isChecked();
    }

    @Test
    public void visitIsCheckedInFilledUploadedAndExited() {
        // Check-in: the time and the location of the visit, then the store's categories.
        ShowCategoryActivity categories = checkIn("10001");
        StoreUpdateItem visit = AppUtilityFunction.getStoreUpdateItem("10001", today, db);
        // Check-in records the time and the fix TargetTestBase simulated.
        assertNotNull(visit.getInTime());
        assertEquals("18.5201", visit.getLatt());
        assertEquals("73.8562", visit.getLongg());
        ListView list = categories.findViewById(R.id.categoryList);
        assertEquals(3, list.getCount());
        assertEquals("Shelf", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        // Shelf: its two forms as tabs; mandatory fields first, then the audit filled and saved.
        NewTabReportActivity shelf = open(categories, 0);
        assertEquals(Arrays.asList("Shelf Audit", "Shelf Picture"), tabs(shelf));
        shelf.findViewById(R.id.tab_report_done_button).performClick();
        // Done with empty mandatory fields shows a toast naming each missing field in quotes and
        // keeps the screen open.
        assertEquals(String.format(shelf.getString(R.string.MANDATORY_NOT_FILLED),
                " 'Facing' 'Brand' 'Availability' 'Barcode'"), ShadowToast.getTextOfLatestToast());
        assertFalse(shelf.isFinishing());
        FormFragment audit = page(shelf, 0);
        field(audit.alleditTextList, "SA_P1_FACING").setText("5");
        field(audit.alleditTextList, "SA_P2_FACING").setText("3");
        // A spinner answer is stored as its index: selection 1 is saved as "1" and shown as
        // "Available" when the form reopens.
        field(audit.allspinnerList, "SA_P1_AVAIL").setSelection(1);
        AutoCompleteTextView brand = field(audit.allautoList, "SA_P1_BRAND");
        // A value not among the suggestions blocks Next: the toast quotes it and the pager stays
        // on page 0.
        brand.setText("Cadbry");
        audit.getView().findViewById(R.id.next).performClick();
        assertEquals(String.format(shelf.getString(R.string.WRONG_VALUE_AT_AUTOSGGEST), "Cadbry"),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, shelf.pager.getCurrentItem());
        brand.setText("Cadbury");
        audit.getView().findViewById(R.id.next).performClick();
        // Next with valid answers moves to page 1 and saves the first page's answers.
        assertEquals(1, shelf.pager.getCurrentItem());
        // The saved form is looked up by user, target, form name, category and today's date.
        UploadInfo saved = new UploadDataInfoDaoImpl().getUploadedDataofForm("AC1001", "10001", "Shelf Audit",
                "CAT1", today, db);
        assertEquals("{\"SA_P1_FACING\":\"5\",\"SA_P2_FACING\":\"3\",\"SA_P1_AVAIL\":\"1\",\"SA_P1_BRAND\":\"Cadbury\"}",
                saved.getUploadData());
        // Leaving the photo page for later: the saved answers come back when the category reopens.
        shelf.onBackPressed();
        audit = page(open(categories, 0), 0);
        assertEquals("5", field(audit.alleditTextList, "SA_P1_FACING").getText().toString());
        assertEquals("Available", field(audit.allspinnerList, "SA_P1_AVAIL").getSelectedItem().toString());
        assertEquals("Cadbury", field(audit.allautoList, "SA_P1_BRAND").getText().toString());

        // Promotion: filled and done, so the category is marked.
        NewTabReportActivity promotion = open(categories, 1);
        FormFragment check = page(promotion, 1);
        // Selection 2 is later sent as "2".
        field(check.allspinnerList, "PC_P1_PRESENT").setSelection(2);
        field(check.alleditTextList, "PC_P1_REMARKS").setText("Standee at the door");
        promotion.findViewById(R.id.tab_report_done_button).performClick();
        assertTrue(promotion.isFinishing());
        // The category list only updates when it receives the form screen's result under the
        // intent that opened it.
        shadowOf(categories).receiveResult(opened, Activity.RESULT_OK,
                shadowOf(promotion).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ticked(categories, 1));
        // Shelf stays unticked because its form screen was left without Done.
        assertFalse(ticked(categories, 0));

        // Upload ends the visit; SyncService sends it.
        categories.findViewById(R.id.upload).performClick();
        Intent uploadScreen = shadowOf(categories).getNextStartedActivity();
        StoreUploadActivity upload = Robolectric.buildActivity(StoreUploadActivity.class, uploadScreen).setup().get();
        upload.findViewById(R.id.uploadButton).performClick();
        // Pressing upload marks the visit with status 1 before anything is sent.
        assertEquals(1, AppUtilityFunction.getStoreUpdateItem("10001", today, db).getUploadStatus());
        shadowOf(categories).receiveResult(uploadScreen, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The upload result closes the category list.
        assertTrue(categories.isFinishing());
        // startSync throws unless the upload button started SyncService with the "upload" extra.
        startSync("upload");
        syncUntil(() -> !stub.records("uploadstorecomplete").isEmpty());

        List<String> sent = new ArrayList<>();
        Map<String, Map<String, String>> answers = new HashMap<>();
        for (Record r : stub.records()) {
            // Only successful requests other than login are counted, and each must carry the
            // check-in's target id and latitude.
            if (r.status == 200 && !r.endpoint.equals("login")) {
                sent.add(r.endpoint);
                assertEquals("10001", r.query.get("targetid"));
                assertEquals("18.5201", r.query.get("latitude"));
            }
            // Form answers are kept by form name, so each form's sent fields can be compared
            // below.
            if (r.endpoint.equals("uploadform")) {
                answers.put(r.query.get("name"), r.form);
            }
        }
        // The upload is one begin call, one call per form, then one complete call, in that order.
        assertEquals(Arrays.asList("uploadstorebegin", "uploadform", "uploadform", "uploadstorecomplete"), sent);
        Map<String, String> auditSent = new HashMap<>();
        auditSent.put("SA_P1_FACING", "5");
        auditSent.put("SA_P2_FACING", "3");
        auditSent.put("SA_P1_AVAIL", "1");
        auditSent.put("SA_P1_BRAND", "Cadbury");
        Map<String, String> checkSent = new HashMap<>();
        checkSent.put("PC_P1_PRESENT", "2");
        checkSent.put("PC_P1_REMARKS", "Standee at the door");
        assertEquals(auditSent, answers.get("Shelf Audit"));
        assertEquals(checkSent, answers.get("Promotion Check"));
        // After sending, the visit's status is 4 and its stored forms are removed.
        assertEquals(4, AppUtilityFunction.getStoreUpdateItem("10001", today, db).getUploadStatus());
        assertTrue(new UploadDataInfoDaoImpl().getStoreForms("10001", today, db).isEmpty());

        // The list ticks the target and offers its exit, which is sent once.
        ShowStoresActivity targets = targetList();
        // Child 1 is the tick; child 2 is the exit button.
        assertEquals(View.VISIBLE, row(targets, "10001").getChildAt(1).getVisibility());
        row(targets, "10001").getChildAt(2).performClick();
        // The list closes itself once the exit is handled; waitFor polls for that.
        waitFor(targets::isFinishing);
        Record exit = stub.records("uploadexiststore").get(0);
        assertEquals("10001", exit.form.get("targetid"));
        assertEquals("3", exit.form.get("roleid"));
        assertEquals(1, AppUtilityFunction.getStoreUpdateItem("10001", today, db).getExitStatus());
        // A freshly built list hides the exit button, so the exit can't be pressed again.
        assertEquals(View.GONE, row(targetList(), "10001").getChildAt(2).getVisibility());
    }

    /** In a project whose name has a space, the Promotion Check of 10001 is filled and uploaded. */
    private void promotionUploadedInAProjectWithASpace() {
        // The first stub user gets a project whose name has a space, and the login picks that
        // project.
        stub.update(d -> d.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("projects").add("FRED EAST"));
        AppTestSupport.logIn(AppTestSupport.USER, AppTestSupport.PASSWORD, "FRED EAST");
        ShowCategoryActivity categories = checkIn("10001");
        NewTabReportActivity promotion = open(categories, 1);
        field(page(promotion, 1).allspinnerList, "PC_P1_PRESENT").setSelection(2);
        promotion.findViewById(R.id.tab_report_done_button).performClick();
        categories.findViewById(R.id.upload).performClick();
        // Pressing upload queues the visit; the two tests below send it by different routes.
        Robolectric.buildActivity(StoreUploadActivity.class, shadowOf(categories).getNextStartedActivity()).setup()
                .get().findViewById(R.id.uploadButton).performClick();
    }

    @Test
    public void formsOfAProjectWithASpaceAreSent() {
        promotionUploadedInAProjectWithASpace();
        startSync("upload");
        syncUntil(() -> !stub.records("uploadstorecomplete").isEmpty());
        // The project query parameter arrives with its space.
        assertEquals("FRED EAST", stub.records("uploadform").get(0).query.get("project"));
    }

    @Test
    public void formsOfAProjectWithASpaceAreSentByTheSyncAlarmToo() {
        promotionUploadedInAProjectWithASpace();
        // Run on its own, without SyncService, the alarm's service still sends the queued forms.
        SyncStoreChangedService alarm = Robolectric.buildService(SyncStoreChangedService.class,
                new Intent(app, SyncStoreChangedService.class)).create().startCommand(0, 1).get();
        // Stop id 1 marks the end of the service's pass, after which the recorded requests are
        // complete.
        waitFor(() -> shadowOf(alarm).getStopSelfId() == 1);
        assertEquals("FRED EAST", stub.records("uploadform").get(0).query.get("project"));
    }

    @Test
    public void aVisitClearedByANewDaysPlanIsNeitherUploadedNorClosed() {
        ShowCategoryActivity categories = checkIn("10001");
        // Past midnight the sync's pass fetches the new day's plan and clears the unsent visit.
        ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredPJPDownloadDate", "01-01-20", app);
        startSync(null);
        // Waits for both the cleared visit and today's download date, so the pass is fully done.
        syncUntil(() -> AppUtilityFunction.getStoreUpdateItem("10001", today, db) == null
                && today.equals(ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredPJPDownloadDate", app)));
        categories.findViewById(R.id.upload).performClick();
        StoreUploadActivity upload = Robolectric.buildActivity(StoreUploadActivity.class,
                shadowOf(categories).getNextStartedActivity()).setup().get();
        upload.findViewById(R.id.uploadButton).performClick();
        assertTrue(upload.isFinishing());
        // With the visit cleared, the upload screen shows the no-active-stores toast and closes
        // without queuing anything.
        assertEquals(upload.getString(R.string.NO_ACTIVE_STORES), ShadowToast.getTextOfLatestToast());
        categories.findViewById(R.id.closeTarget).performClick();
        CloseTargetActivity close = Robolectric.buildActivity(CloseTargetActivity.class,
                shadowOf(categories).getNextStartedActivity()).setup().get();
        ((Spinner) close.findViewById(R.id.closeReasonSpinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        close.findViewById(R.id.done).performClick();
        assertTrue(close.isFinishing());
        // Done closes the screen but records no close and no forms for the cleared visit.
        assertNull(AppUtilityFunction.getStoreClose("10001", today, db));
        assertTrue(new UploadDataInfoDaoImpl().getStoreForms("10001", today, db).isEmpty());
    }

    @Test
    public void checkInNeedsALocationFix() {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With no last known GPS fix, check-in cannot take a location.
        shadowOf(location).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        ShowStoresActivity list = targetList();
        row(list, "10001").getChildAt(0).performClick();
        SelectStoreDateEditActivity visit = Robolectric.buildActivity(SelectStoreDateEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        visit.findViewById(R.id.nextPage).performClick();
        assertEquals("Location settings are not enabled. \n Please select Use wireless network in options ",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(visit).getNextStartedActivity());
        // The visit record exists, since getInTime is called on it, but check-in time stays empty.
        assertNull(AppUtilityFunction.getStoreUpdateItem("10001", today, db).getInTime());
    }
}
