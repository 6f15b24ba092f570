/*
 * Drives today's target list built from the plan that TargetTestBase downloads: its sections and
 * rows, the refusal to open an expired target, target notifications, row layout, the Sync button
 * and the route map. sections() walks the scroll view depth-first, collecting header texts and
 * target id labels in the order they appear in the view tree. row() from the base class finds a
 * target's row by its id label, so tests can tap its tap area, tick or exit button. Robolectric
 * records activity starts without launching them, so tests read the recorded intent and build the
 * next activity from it.
 */
package com.syvefen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.syvefen.R;
import com.syvefen.Utilities.AppUtilityFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Today's target list (J8), its Sync button (J9) and the route map (J11). */
@RunWith(RobolectricTestRunner.class)
public class TargetListTest extends TargetTestBase {

    /** The section headers and target ids of the list, top to bottom. */
    private static List<String> sections(ShowStoresActivity list) {
        List<String> shown = new ArrayList<>();
        // scrollViewtest holds every section, so walking it covers all headers and rows.
        collect(list.findViewById(R.id.scrollViewtest), shown);
        return shown;
    }

    /**
     * Pre-order recursion adds a view before its children, so a header that comes earlier in the
     * tree lands in the list ahead of the rows after it.
     */
    private static void collect(android.view.View v, List<String> out) {
        int id = v.getId();
        if (id == R.id.todaytextView || id == R.id.pendingtextView || id == R.id.unplannedtextView
                || id == R.id.exptextView) {
            // The regex drops everything from the first " -" on, so a header "Pending Calls (1) -
            // x" is kept as "Pending Calls (1)".
            out.add(((TextView) v).getText().toString().replaceAll(" -.*", "").trim());
        } else if (id == R.id.storeId) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void listShowsTodaysTargetsBySectionAndRefusesExpiredOnes() {
        // An extra target by its id (the unplanned kind): the download screen, then the sync.
        StoreInfoActivity extra = Robolectric.buildActivity(StoreInfoActivity.class).setup().get();
        // Opens the dialog that asks for a target id; its only view is the EditText filled in
        // below.
        extra.findViewById(R.id.addtagetId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("10007");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posted, before the download button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        extra.findViewById(R.id.gettargteId).performClick();
        // The download button must have started SyncService with the "downloadtarget" extra, or
        // startSync throws.
        startSync("downloadtarget");
        // The "target downloaded" notification of 10007 ends its download.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by tag "10007" and id 2; waiting for it also waits for the
        // sync worker to go idle.
        syncUntil(() -> shadowOf(notifications).getNotification("10007", 2) != null);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.targets).performClick();
        ShowStoresActivity list = Robolectric.buildActivity(ShowStoresActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The counts in each header match the rows under it; the extra target appears as unplanned
        // and 10004 as expired.
        assertEquals(Arrays.asList("Today's Calls (2)", "TargetId : 10001", "TargetId : 10002",
                "Pending Calls (1)", "TargetId : 10003", "Unplanned Calls (1)", "TargetId : 10007",
                "Expired Calls (1)", "TargetId : 10004"), sections(list));

        // Child 0 of the row is its tap area.
        row(list, "10004").getChildAt(0).performClick();
        assertEquals(list.getString(R.string.EXPIRED_STORE_NOT_ALLOWED_EDIT), ShadowToast.getTextOfLatestToast());
        // An expired target starts no activity and creates no visit record for today.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertNull(AppUtilityFunction.getStoreUpdateItem("10004", today, db));

        row(list, "10007").getChildAt(0).performClick();
        assertEquals(SelectStoreDateEditActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTargetsNotificationOpensThatTarget() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String storeId : Arrays.asList("10001", "10002", "10003")) {
            // send() fires the notification's PendingIntent; Robolectric records the resulting
            // activity start on the application.
            shadowOf(notifications).getNotification(storeId, 2).contentIntent.send();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(SelectStoreDateEditActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(storeId, opened.getStringExtra("storeId"));
        }
    }

    @Test
    public void eachRowLiesInsideTheWindowWithItsIcons() {
        ShowStoresActivity list = targetList();
        ViewGroup card = row(list, "10001");
        // The tick and the exit button are forced visible so their positions are checked as well
        // as the card's.
        card.getChildAt(1).setVisibility(View.VISIBLE);
        card.getChildAt(2).setVisibility(View.VISIBLE);
        // Idling lets the layout pass run, so positions and widths are set before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        int width = list.getWindow().getDecorView().getWidth();
        for (View v : new View[] {card, card.getChildAt(1), card.getChildAt(2)}) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            // On failure the message shows the left edge, the view's width and the window width.
            assertTrue(at[0] + "+" + v.getWidth() + " > " + width, at[0] >= 0 && at[0] + v.getWidth() <= width);
        }
    }

    @Test
    public void syncButtonDownloadsThePlanAgainAndTheRefreshReopensTheList() {
        // Adds 10008 to AC1001's pending targets on the stub server before the list is opened.
        stub.update(d -> d.getAsJsonObject("plans").getAsJsonObject("AC1001").getAsJsonArray("pending").add("10008"));
        ShowStoresActivity list = targetList();
        list.findViewById(R.id.syncBtn).performClick();
        // Pressing Sync closes the list; the reopened list comes from the sync's refresh.
        assertTrue(list.isFinishing());

        startSync("Sync");
        // peek leaves the intent in the queue, so the next line can still take it.
        syncUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowStoresActivity.class.getName(), reopened.getComponent().getClassName());
        // Elements 3 to 5 come after the Today header and its two rows: the Pending header and its
        // two rows, now including 10008.
        assertEquals(Arrays.asList("Pending Calls (2)", "TargetId : 10003", "TargetId : 10008"),
                sections(targetList()).subList(3, 6));
    }

    @Test
    public void mapMarksEachTargetOfTodayAndTheRouteBetweenThem() {
        ShowStoresActivity list = targetList();
        list.findViewById(R.id.settings).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the showmap item, as a tap on that menu
        // entry would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.showmap));
        MapActivity map = Robolectric.buildActivity(MapActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> marked = new ArrayList<>();
        // Markers are read in the order the map returned them, which the expected route order
        // below relies on.
        for (Marker m : map.gm.getMarkers()) {
            marked.add(m.getTitle() + " " + m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        // Here first, then the nearest target not yet on the route, each time.
        assertEquals(Arrays.asList("Current location 18.5201,73.8562", "Sunrise Mart 18.5204,73.8567",
                "Green Basket 18.531,73.844", "City Corner 19.9975,73.7898", "Daily Needs 20.0059,73.791"), marked);
        // One polyline whose five points equal the markers in order, so the route visits them in
        // marker order.
        assertEquals(1, map.gm.getPolylines().size());
        List<LatLng> route = map.gm.getPolylines().get(0).getPoints();
        assertEquals(5, route.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(map.gm.getMarkers().get(i).getPosition(), route.get(i));
        }
        assertNotNull(map.gm.getLastCameraUpdate());
    }
}
