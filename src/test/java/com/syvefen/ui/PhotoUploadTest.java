/*
 * Drives the visit and close-target screens under Robolectric until they save pictures, then runs
 * one SyncService pass and checks what the stub server recorded. The helpers statically imported
 * from FormPhotoTest open the store and categories, take photos, sign, and pass activity results
 * back. runSyncStartedBy finds the service start a screen sent and feeds it to the shared sync
 * controller. Each file's bytes are read before the upload and compared with the uploadimage
 * request bodies the server logged. tearDown stops the shared sync service after every test.
 */
package com.syvefen.ui;

import static com.syvefen.ui.FormPhotoTest.PROMOTION;
import static com.syvefen.ui.FormPhotoTest.SIGNATURE;
import static com.syvefen.ui.FormPhotoTest.openCategory;
import static com.syvefen.ui.FormPhotoTest.openStore;
import static com.syvefen.ui.FormPhotoTest.returnResult;
import static com.syvefen.ui.FormPhotoTest.sign;
import static com.syvefen.ui.FormPhotoTest.started;
import static com.syvefen.ui.FormPhotoTest.sync;
import static com.syvefen.ui.FormPhotoTest.syncPasses;
import static com.syvefen.ui.FormPhotoTest.takePhoto;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.syvefen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The pictures of a visit and of a closed target reach the server (J16b, J16c, J18): SyncService
 * sends each to uploadimage, and the stand-in records the bytes of the file taken.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    /**
     * The sync controller is static state in FormPhotoTest and is shared across tests, so each
     * test stops it here.
     */
    @After
    public void tearDown() {
        FormPhotoTest.stopSync();
    }

    /** Hands the sync service the start command the screen sent it, and waits for that pass. */
    static void runSyncStartedBy(String extra) {
        // Started services come off Robolectric's queue in order, and any start that is not for
        // SyncService is discarded. If the queue empties first, getNextStartedService returns null
        // and the loop fails with a NullPointerException instead of waiting.
        Intent start;
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!SyncService.class.getName().equals(start.getComponent().getClassName()));
        // The flag travels as the string "true", not as a boolean extra, so the check compares
        // text.
        assertEquals("true", start.getStringExtra(extra));
        // The already created service is reused with the new intent, as a second start command on
        // the running service.
        sync.withIntent(start).startCommand(0, 2);
        syncPasses(2);
    }

    /**
     * Reads the whole file into memory and throws if the path does not exist.
     */
    static byte[] bytes(String file) throws Exception {
        return Files.readAllBytes(Paths.get(file));
    }

    @Test
    public void visitUploadSendsEachPictureToUploadimage() throws Exception {
        ShowCategoryActivity categories = openStore();
        NewTabReportActivity promotion = openCategory(categories, PROMOTION);
        String photo = takePhoto(promotion);
        // Every page is cast to FormFragment, and in each one any row holding a PC_P1_PRESENT
        // spinner is set to its second entry before Done is pressed.
        for (android.support.v4.app.Fragment page : promotion.getSupportFragmentManager().getFragments())
            for (HashMap<String, Spinner> row : ((FormFragment) page).allspinnerList)
                if (row.containsKey("PC_P1_PRESENT")) row.get("PC_P1_PRESENT").setSelection(1);
        promotion.findViewById(R.id.tab_report_done_button).performClick();
        returnResult(categories, promotion);

        NewTabReportActivity signature = openCategory(categories, SIGNATURE);
        SignatureView pad = sign(signature);
        returnResult(signature, pad);
        // The signature pad reports where it saved the drawing through its "file" extra.
        String signed = pad.getIntent().getStringExtra("file");
        signature.findViewById(R.id.tab_report_done_button).performClick();
        returnResult(categories, signature);
        // The map is keyed by form field uniqueid because each server record carries that id as a
        // query parameter, so uploads can be matched to files whatever order they arrive in.
        Map<String, byte[]> taken = new HashMap<>();
        taken.put("SP_PROMO", bytes(photo));
        taken.put("SP_SIGN", bytes(signed));

        categories.findViewById(R.id.upload).performClick();
        StoreUploadActivity upload = started(categories, StoreUploadActivity.class);
        upload.findViewById(R.id.uploadButton).performClick();
        runSyncStartedBy("upload");

        StubServer server = StubServer.start();
        List<StubServer.Record> images = server.records("uploadimage");
        // One upload each is expected: the promotion photo and the signature.
        assertEquals(2, images.size());
        for (StubServer.Record image : images) {
            assertEquals(200, image.status);
            assertEquals("Shelf Picture", image.query.get("name"));
            // For a record with uniqueid SP_SIGN, the body must equal the signature file's bytes.
            // An id missing from the map gives a null expected array and the assertion fails, with
            // the uniqueid as its message.
            assertArrayEquals(image.query.get("uniqueid"), taken.get(image.query.get("uniqueid")), image.body);
        }
        // Then the summary of the pictures, and the visit completes.
        StubServer.Record summary = server.records("uploadform").get(server.records("uploadform").size() - 1);
        assertEquals("Picture", summary.query.get("name"));
        assertEquals("6", summary.form.get("SP_PROMO"));
        assertEquals("6", summary.form.get("SP_SIGN"));
        // The visit counts as complete only after exactly one uploadstorecomplete call.
        assertEquals(1, server.records("uploadstorecomplete").size());
    }

    @Test
    public void closeReasonNeedingAPhotoRefusesDoneWithoutOneAndSendsItWithOne() throws Exception {
        ShowCategoryActivity categories = openStore();
        categories.findViewById(R.id.closeTarget).performClick();
        CloseTargetActivity close = started(categories, CloseTargetActivity.class);
        Spinner reasons = close.findViewById(R.id.closeReasonSpinner);
        // Position 1 must hold "Store closed", the reason the test relies on to require a photo.
        assertEquals("Store closed", reasons.getItemAtPosition(1).toString());
        reasons.setSelection(1);
        // Idling the main looper lets the spinner's selection callback run before Done is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        close.findViewById(R.id.done).performClick();
        // Without a photo, Done leaves the screen open and explains why in a toast.
        assertFalse(close.isFinishing());
        assertEquals("Select the image required to close the target.", ShadowToast.getTextOfLatestToast());

        String photo = takePhoto(close);
        byte[] taken = bytes(photo);
        close.findViewById(R.id.done).performClick();
        // With the photo, the screen finishes with RESULT_OK and an Upload extra of 1, and it
        // sends a service start carrying closeupload.
        assertEquals(Activity.RESULT_OK, shadowOf(close).getResultCode());
        assertEquals(1, shadowOf(close).getResultIntent().getIntExtra("Upload", 0));
        runSyncStartedBy("closeupload");

        List<StubServer.Record> images = StubServer.start().records("uploadimage");
        assertEquals(1, images.size());
        assertEquals(200, images.get(0).status);
        assertEquals("CloseCall", images.get(0).query.get("name"));
        // The single CloseCall upload must carry exactly the bytes of the photo taken.
        assertArrayEquals(taken, images.get(0).body);
    }
}
