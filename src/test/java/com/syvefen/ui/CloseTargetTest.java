/*
 * Builds on TargetTestBase's check-in, target list, database and stub server. It drives
 * CloseTargetActivity from the categories screen, runs the "closeupload" sync, then checks the
 * requests sent and the store-close row's status fields. One test deletes the target's store row
 * before syncing and still expects the close to be sent. The other covers the one-open-target
 * rule, reason validation, the upload of the chosen reason, and the list's exit button with the
 * server path first unreachable and then restored. The upload status goes from 1 after Done to 4
 * after sync, and the exit status from 0 to 1.
 */
package com.syvefen.ui;

import static com.syvefen.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvaLix.utility.ProjectPrefrence;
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
import java.util.Collections;
import java.util.List;

import stubserver.StubServer.Record;

/** Closing a target with a reason (J18) and its upload (J16c); one target open at a time (J8). */
@RunWith(RobolectricTestRunner.class)
public class CloseTargetTest extends TargetTestBase {

    /**
     * Idles the main looper after changing the selection, so the spinner's item-selected callback
     * has run before the test checks the screen.
     */
    private static void choose(Spinner reasons, int position) {
        reasons.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aClosedTargetWithoutItsStoreRowIsStillSent() {
        ShowCategoryActivity categories = checkIn("10002");
        categories.findViewById(R.id.closeTarget).performClick();
        CloseTargetActivity close = Robolectric.buildActivity(CloseTargetActivity.class,
                shadowOf(categories).getNextStartedActivity()).setup().get();
        choose(close.findViewById(R.id.closeReasonSpinner), 2);
        close.findViewById(R.id.done).performClick();
        // Deletes the target's StoreInfoTable row after the close is saved; the sync must still
        // send it and set the upload status to 4.
        db.getWritableDatabase().delete("StoreInfoTable", "storeid=?", new String[] {"10002"});

        startSync("closeupload");
        syncUntil(() -> !stub.records("uploadform").isEmpty());
        assertEquals("10002", stub.records("uploadstorebegin").get(0).query.get("storeid"));
        assertEquals(4, AppUtilityFunction.getStoreClose("10002", today, db).getUploadStatus());
    }

    @Test
    public void closedTargetSendsItsReasonAndCanBeExited() {
        ShowCategoryActivity categories = checkIn("10002");

        // Another target cannot be opened while this one is in progress.
        ShowStoresActivity list = targetList();
        // Child 0 of the 10001 row opens that target; with 10002 checked in, nothing starts and an
        // alert names the open target.
        row(list, "10001").getChildAt(0).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("You can not view this target because another target -10002 is already in process."
                + " Please complete it first.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        categories.findViewById(R.id.closeTarget).performClick();
        Intent closeScreen = shadowOf(categories).getNextStartedActivity();
        CloseTargetActivity close = Robolectric.buildActivity(CloseTargetActivity.class, closeScreen).setup().get();
        assertEquals("Reason for closing the target", ((TextView) close.findViewById(R.id.reasonTV)).getText());
        Spinner reasons = close.findViewById(R.id.closeReasonSpinner);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < reasons.getCount(); i++) {
            offered.add(reasons.getItemAtPosition(i).toString());
        }
        assertEquals(Arrays.asList("Select", "Store closed", "Owner not available", "Under renovation"), offered);

        close.findViewById(R.id.done).performClick();
        assertEquals("Select the reason to close the target.", ShadowToast.getTextOfLatestToast());
        choose(reasons, 1);
        // Reason 1 adds one view to the linear layout, and Done is then refused until an image is
        // chosen; reason 2 clears that view and needs no image.
        assertEquals(1, ((LinearLayout) close.findViewById(R.id.linear)).getChildCount());
        close.findViewById(R.id.done).performClick();
        assertEquals("Select the image required to close the target.", ShadowToast.getTextOfLatestToast());
        assertFalse(close.isFinishing());

        choose(reasons, 2);
        assertEquals(0, ((LinearLayout) close.findViewById(R.id.linear)).getChildCount());
        close.findViewById(R.id.done).performClick();
        assertTrue(close.isFinishing());
        assertEquals(1, AppUtilityFunction.getStoreClose("10002", today, db).getUploadStatus());
        // Feeding the close screen's result back to the categories screen finishes it too.
        shadowOf(categories).receiveResult(closeScreen, Activity.RESULT_OK, shadowOf(close).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(categories.isFinishing());

        startSync("closeupload");
        syncUntil(() -> !stub.records("uploadform").isEmpty());
        List<String> sent = new ArrayList<>();
        // Login calls are skipped, so the list holds only the close's requests in order: begin
        // first, then the form.
        for (Record r : stub.records()) {
            if (!r.endpoint.equals("login")) {
                sent.add(r.endpoint + " " + r.status + " " + r.query.get("storeid"));
            }
        }
        assertEquals(Arrays.asList("uploadstorebegin 200 10002", "uploadform 200 10002"), sent);
        Record reason = stub.records("uploadform").get(0);
        assertEquals("CloseCall", reason.query.get("name"));
        // The form sends the chosen spinner position, "2", under CC_REASON_CloseCall.
        assertEquals(Collections.singletonMap("CC_REASON_CloseCall", "2"), reason.form);
        assertEquals(4, AppUtilityFunction.getStoreClose("10002", today, db).getUploadStatus());

        // The closed target is ticked, and its exit is recorded on the close.
        ShowStoresActivity targets = targetList();
        // Child 1 of the row is the tick shown for a closed target; child 2 is the exit button
        // used below.
        assertEquals(View.VISIBLE, row(targets, "10002").getChildAt(1).getVisibility());
        // With the server path at a closed port the exit fails and is offered again.
        String path = AppUtilityFunction.getBaseUrl(app);
        // Port 9 on localhost is a closed port, so the exit request fails; the saved path is
        // restored afterwards.
        ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewServerPath", "http://127.0.0.1:9", app);
        row(targets, "10002").getChildAt(2).performClick();
        waitFor(targets::isFinishing);
        assertEquals("Exit Store Not Successfully uploaded", ShadowToast.getTextOfLatestToast());
        // A failed exit leaves the exit status at 0, so the exit is offered again on the next
        // list.
        assertEquals(0, AppUtilityFunction.getStoreClose("10002", today, db).getExitStatus());
        ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewServerPath", path, app);
        targets = targetList();
        row(targets, "10002").getChildAt(2).performClick();
        waitFor(targets::isFinishing);
        // The successful exit posts the target id as a form field and sets the exit status to 1.
        assertEquals("10002", stub.records("uploadexiststore").get(0).form.get("targetid"));
        assertEquals(1, AppUtilityFunction.getStoreClose("10002", today, db).getExitStatus());
    }
}
