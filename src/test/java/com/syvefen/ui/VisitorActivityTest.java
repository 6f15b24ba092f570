/*
 * Robolectric tests for the visitor-feedback screen, each starting from a stub server, a logged-in
 * user and one store row marked done for today. Helpers open VisitorActivity by clicking the
 * visitor entry in MainActivity, fill its spinners and text fields, and take a selfie by driving
 * VisitorFrontCam's JPEG callback with a generated picture and handing its result back to the
 * screen. The tests then read what reached the server's "uploadvisitordata" records and which
 * visitor slots remain in the database. The server and database fields are shared by setUp, the
 * helpers and every test.
 */
package com.syvefen.ui;

import static com.syvefen.AppTestSupport.logIn;
import static com.syvefen.AppTestSupport.server;
import static com.syvefen.AppTestSupport.type;
import static com.syvefen.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;

import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.StoreInfoDaoImpl;
import com.syvefen.DataModels.StoreInfoItem;
import com.syvefen.DataModels.VisitorInfo;
import com.syvefen.R;
import com.syvefen.Utilities.AppUtilityFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/** J24: a visitor's feedback on one of today's targets, with a selfie from VisitorFrontCam (E18). */
@RunWith(RobolectricTestRunner.class)
public class VisitorActivityTest {

    /**
     * Replaced in anUploadWithoutNetworkCanBeSentAgain after the first server is stopped, so
     * records read later in that test come from the new server only.
     */
    private StubServer server;
    private DatabaseHelpers db;

    @Before
    public void setUp() throws Exception {
        server = server();
        logIn();
        db = DatabaseHelpers.getInstance(RuntimeEnvironment.getApplication());
        // One of today's targets, as the plan download leaves it.
        StoreInfoItem store = new StoreInfoItem();
        // fillIn later picks "Sunrise Mart/10001", so this id and name must match that spinner
        // entry.
        store.setStoreId("10001");
        store.setStoreNm("Sunrise Mart");
        store.setType(1);
        new StoreInfoDaoImpl().save(store, db);
        // The flags below are set on the row read back by id, then written with update.
        store = AppUtilityFunction.getStoreItem("10001", db);
        store.setAllDone(1);
        // Today's date in the dd-MM-yy pattern, so the store counts as one of the current day's
        // targets.
        store.setEntryDate(DateFormat.format("dd-MM-yy", new Date()).toString());
        AppUtilityFunction.update(store, db);
    }

    /** MainActivity shows Visitor for this login; it opens the screen. */
    private VisitorActivity openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View visitor = main.findViewById(R.id.visitor);
        // Visible only for the default login; noVisitorEntryWithoutTheVisitorLogin checks the GONE
        // case for another login.
        assertEquals(View.VISIBLE, visitor.getVisibility());
        visitor.performClick();
        // The click only records the start request; building VisitorActivity from that same intent
        // keeps any extras MainActivity put on it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VisitorActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VisitorActivity.class, next).setup().get();
    }

    /**
     * Selects the first item whose value equals the given string, or fails the test if no item
     * matches.
     */
    private static void pick(VisitorActivity screen, int spinner, String value) {
        Spinner s = screen.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (value.equals(s.getItemAtPosition(i))) {
                s.setSelection(i);
                // Idles the main looper so the selection's listener runs before the next pick or
                // submit.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(value + " not offered");
    }

    /** Everything but the selfie. */
    private static void fillIn(VisitorActivity screen, String slot) {
        pick(screen, R.id.spinr_visitor, slot);
        pick(screen, R.id.spinr_type, "Supervisor");
        pick(screen, R.id.spinr_storeInfo__qus1, "Yes");
        pick(screen, R.id.spinr_storeInfo__qus2, "No");
        pick(screen, R.id.spinr_storeInfo__qus3, "Yes");
        pick(screen, R.id.spinr_storeInfo, "Sunrise Mart/10001");
        // The spaces around "E77" are deliberate: the upload is expected to carry "E77", so the
        // screen must trim the ID.
        type(screen, R.id.edt_Visitor_EmpID, " E77 ");
        type(screen, R.id.edt_Visitor_Name, "Asha Rao");
        type(screen, R.id.edt_Visitor_Designation, "Area Manager");
        type(screen, R.id.edt_Visitor_Remarks, "Shelves tidy");
    }

    /** The selfie: VisitorFrontCam opened from the picture, the front camera delivering a JPEG. */
    private static byte[] takeSelfie(VisitorActivity screen) {
        screen.findViewById(R.id.img_selfie_visitor).performClick();
        // The picture's click starts the camera for a result; the same intent is needed later to
        // deliver that result.
        Intent camIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VisitorFrontCam.class.getName(), camIntent.getComponent().getClassName());
        VisitorFrontCam cam = Robolectric.buildActivity(VisitorFrontCam.class, camIntent).setup().get();
        // A solid-colour 480 by 640 bitmap, compressed at quality 90, gives a real JPEG byte array
        // to pass to the camera callback.
        Bitmap photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 60));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        cam.FilePath = new File(AppUtilityFunction.getStoreImagePath(File.separator, cam), "selfie_Image.jpg").getPath();
        // Without the parent folder the write would fail, as
        // theCameraKeyTakesTheSelfieAgainAfterAFailedSave shows.
        new File(cam.FilePath).getParentFile().mkdirs();
        cam.jpegCallback.onPictureTaken(jpeg.toByteArray(), cam.camera);
        assertTrue(cam.isFinishing());
        assertEquals(1, shadowOf(cam).getResultCode());
        // Result code 1 is passed back with the camera's result intent, as if the camera screen
        // had returned it.
        shadowOf(screen).receiveResult(camIntent, 1, shadowOf(cam).getResultIntent());
        return jpeg.toByteArray();
    }

    private static List<String> visitors(DatabaseHelpers db) {
        List<String> out = new ArrayList<>();
        // Collects each stored visitor row's type, which holds the slot names, "Select" included.
        for (VisitorInfo v : AppUtilityFunction.getVisitors(db)) out.add(v.getType());
        return out;
    }

    @Test
    public void feedbackWithSelfieIsSentAndTheSlotRemoved() throws Exception {
        VisitorActivity screen = openFromMain();
        fillIn(screen, "Visitor1");
        takeSelfie(screen);
        // The path the screen saved for the selfie; the upload body must match that file's bytes.
        String selfie = screen.getSharedPreferences("visitorselfie", 0).getString("Selfieimageuri", null);

        screen.findViewById(R.id.submit_visitor).performClick();
        // The upload runs off the main thread, so the test polls until the screen finishes.
        waitFor(screen::isFinishing);

        List<StubServer.Record> sent = server.records("uploadvisitordata");
        assertEquals(1, sent.size());
        StubServer.Record r = sent.get(0);
        assertEquals(200, r.status);
        assertEquals("Supervisor", r.query.get("Type"));
        assertEquals("Asha Rao", r.query.get("Name"));
        assertEquals("E77", r.query.get("Empid"));
        assertEquals("Area Manager", r.query.get("Designation"));
        assertEquals("Shelves tidy", r.query.get("Remarks"));
        assertEquals("10001", r.query.get("targetid"));
        assertEquals("3", r.query.get("RoleId"));
        assertEquals("Yes", r.query.get("groomed"));
        assertEquals("No", r.query.get("maintained"));
        assertEquals("Yes", r.query.get("aware"));
        assertEquals("AC1001", r.query.get("username"));
        assertEquals("FRED", r.query.get("project"));
        assertArrayEquals(Files.readAllBytes(new File(selfie).toPath()), r.body);
        // Only the submitted slot, Visitor1, is gone.
        assertEquals(List.of("Select", "Visitor2", "Visitor3"), visitors(db));

        // The next visitor takes a photo of their own.
        VisitorActivity next = openFromMain();
        fillIn(next, "Visitor2");
        next.findViewById(R.id.submit_visitor).performClick();
        // The second screen must not reuse the first visitor's selfie, and no second upload is
        // recorded.
        assertEquals("Please Take Photo", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.records("uploadvisitordata").size());
    }

    @Test
    public void anUploadWithoutNetworkCanBeSentAgain() throws Exception {
        VisitorActivity screen = openFromMain();
        fillIn(screen, "Visitor1");
        takeSelfie(screen);
        View submit = screen.findViewById(R.id.submit_visitor);
        // With the server stopped, the submit fails; waitFor returns once the button is enabled
        // again, and the screen stays open for a retry.
        server.stop();
        submit.performClick();
        waitFor(submit::isEnabled);
        assertFalse(screen.isFinishing());

        server = server();
        submit.performClick();
        waitFor(screen::isFinishing);
        // Index 0 is the only upload the new server received.
        assertEquals(200, server.records("uploadvisitordata").get(0).status);
    }

    @Test
    public void theCameraKeyTakesTheSelfieAgainAfterAFailedSave() throws Exception {
        VisitorFrontCam cam = Robolectric.buildActivity(VisitorFrontCam.class).setup().get();
        // The selfie folder's name is taken by a plain file, so the picture cannot be written.
        File folder = AppUtilityFunction.getStoreImagePath(File.separator, cam);
        folder.getParentFile().mkdirs();
        // Must return true, proving the name was free before this test.
        assertTrue(folder.createNewFile());
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA);
        cam.onKeyDown(KeyEvent.KEYCODE_CAMERA, key);
        cam.onKeyUp(KeyEvent.KEYCODE_CAMERA, key);
        // After the failed save the camera screen stays open rather than returning.
        assertFalse(cam.isFinishing());
        assertTrue(folder.delete());
        // Runs any work the failed attempt posted to the main looper before the key is pressed
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        cam.onKeyDown(KeyEvent.KEYCODE_CAMERA, key);
        // The second key press alone saves the picture, and the "result" extra names a file that
        // exists.
        assertEquals(1, shadowOf(cam).getResultCode());
        assertTrue(new File(shadowOf(cam).getResultIntent().getStringExtra("result")).exists());
    }

    @Test
    public void aMissingFieldIsRefused() {
        VisitorActivity screen = openFromMain();
        fillIn(screen, "Visitor1");
        // "Select" is refused for question 2 even though every other field is filled.
        pick(screen, R.id.spinr_storeInfo__qus2, "Select");
        screen.findViewById(R.id.submit_visitor).performClick();
        assertEquals("Please Select Question2", ShadowToast.getTextOfLatestToast());

        pick(screen, R.id.spinr_storeInfo__qus2, "No");
        // An ID of only spaces is refused like an empty one.
        type(screen, R.id.edt_Visitor_EmpID, "   ");
        screen.findViewById(R.id.submit_visitor).performClick();
        assertEquals("Please Enter Visitor EmpID", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edt_Visitor_EmpID, "E77");
        screen.findViewById(R.id.submit_visitor).performClick();
        // The photo is checked after the text fields, so it is the last toast shown.
        assertEquals("Please Take Photo", ShadowToast.getTextOfLatestToast());

        assertFalse(screen.isFinishing());
        assertTrue(server.records("uploadvisitordata").isEmpty());
        // A refused submit leaves all four slot rows in place.
        assertEquals(List.of("Select", "Visitor1", "Visitor2", "Visitor3"), visitors(db));
    }

    @Test
    public void noVisitorEntryWithoutTheVisitorLogin() {
        // A different login on the same project hides the visitor entry.
        logIn("AC1002", "pass1002", "FRED");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.visitor).getVisibility());
    }
}
