/*
 * Drives a visit's form screen end to end under Robolectric. Each test logs a seed user in, lets
 * SyncService download the plan, checks in to the store with a simulated GPS fix and opens a
 * category. It then works a photo, signature, barcode or facing cell as a user would. Screens
 * started for a result (camera, rotate, signature pad, file picker) are built from the intent the
 * form screen left on its shadow, and their results go back through returnResult. The static sync
 * controller is shared by openStore, syncPasses and stopSync, and tearDown destroys it after every
 * test.
 */
package com.syvefen.ui;

import static com.syvefen.AppTestSupport.atHour;
import static com.syvefen.AppTestSupport.logIn;
import static com.syvefen.AppTestSupport.server;
import static com.syvefen.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.UploadDataInfoDaoImpl;
import com.syvefen.R;
import com.syvefen.Utilities.AppUtilityFunction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.function.Consumer;

/**
 * The photo, signature, sample-photo, barcode and facing cells of a visit's forms (J14, J15), and
 * the form screen itself, reached as the user reaches them: a seed user logs in, SyncService
 * downloads today's plan, store 10001 is opened (checked in) and one of its categories.
 */
@RunWith(RobolectricTestRunner.class)
public class FormPhotoTest {

    /**
     * The store every test opens. Its id also keys the saved answers and the target image paths.
     */
    static final String STORE = "10001";
    /**
     * Positions in the category list passed to openCategory. A test below opens position 3 for a
     * fourth category it adds, so positions follow the list's order.
     */
    static final int SHELF = 0, PROMOTION = 1, SIGNATURE = 2;

    /** The sync service LoginActivity started, kept to hand it later start commands. */
    static ServiceController<SyncService> sync;

    /**
     * Captured once when the class loads, so that stopSync can set the JVM default zone back after
     * each test.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    /** Logs in, downloads today's plan, checks in to the store and shows its categories. */
    static ShowCategoryActivity openStore() throws Exception {
        // A seed consumer that does nothing, so the server keeps its seed data as it is.
        return openStore(d -> { });
    }

    /** The same, after a change to the server's seed data. */
    static ShowCategoryActivity openStore(Consumer<JsonObject> seed) throws Exception {
        // Half past seven: the sync's inbox poll and log upload keep out of these jobs.
        atHour(7);
        // The seed is changed before logIn, so the plan the sync downloads already carries the
        // change.
        server().update(seed);
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        // The service intent LoginActivity started is taken from the application's shadow and used
        // to build and start the service by hand, with flags 0 and start id 1. The controller is
        // kept in sync so that later code can reach the running service.
        sync = Robolectric.buildService(SyncService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The app's database is shared with the service's thread: wait for its pass to end.
        syncPasses(1);
        DatabaseHelpers db = DatabaseHelpers.getInstance(app);
        // Checks that the sync saved the store's row with allDone at 1. The same row supplies the
        // entry date the check-in screen is given below.
        assertEquals(1, AppUtilityFunction.getStoreItem(STORE, db).getAllDone());
        // Automatic time is switched on, and an enabled GPS provider with a simulated fix is set,
        // before the check-in screen is built. Its setup therefore already sees both.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5204);
        here.setLongitude(73.8567);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        // storeId and entryDate select the visit. The entry date is read from the row the sync
        // saved, not computed here.
        SelectStoreDateEditActivity checkIn = Robolectric.buildActivity(SelectStoreDateEditActivity.class, new Intent()
                .putExtra("storeId", STORE).putExtra("entryDate", AppUtilityFunction.getStoreItem(STORE, db).getEntryDate()))
                .setup().get();
        // Next on the check-in screen starts ShowCategoryActivity, and its intent is taken from
        // the check-in screen's shadow.
        checkIn.findViewById(R.id.nextPage).performClick();
        return Robolectric.buildActivity(ShowCategoryActivity.class, shadowOf(checkIn).getNextStartedActivity()).setup().get();
    }

    /** Waits until the sync service has run the given number of passes and sleeps. */
    static void syncPasses(int passes) {
        // The counter is read by reflection. A pass counts as done only when the counter matches
        // and the thread is in TIMED_WAITING, meaning it is asleep between passes. A matching
        // count alone could catch the thread while it is still writing to the database.
        waitFor(() -> (int) ReflectionHelpers.getField(sync.get(), "syncThreadSleepCounter") == passes
                && sync.get().thread.getState() == Thread.State.TIMED_WAITING);
    }

    /**
     * Ends the sync service's thread, as the system does when it stops the service, and puts the
     * local clock back.
     */
    static void stopSync() {
        // Null when the test never called openStore. Clearing the field makes a second call do
        // nothing and gives the next openStore a fresh controller.
        if (sync != null) sync.destroy();
        sync = null;
        TimeZone.setDefault(ZONE);
    }

    @After
    public void tearDown() {
        stopSync();
    }

    /** Opens the category at the position and waits for its form pages. */
    static NewTabReportActivity openCategory(ShowCategoryActivity categories, int position) {
        // A click on the category row starts NewTabReportActivity, which is built from that
        // intent.
        shadowOf((ListView) categories.findViewById(R.id.categoryList)).performItemClick(position);
        NewTabReportActivity forms = Robolectric.buildActivity(NewTabReportActivity.class,
                shadowOf(categories).getNextStartedActivity()).setup().get();
        // The pager's adapter appears only after the forms load, so this polls for it. Idling the
        // main looper then lets the pages' fragments attach, so that cell() and the fragment
        // lookups in the tests can find them.
        waitFor(() -> forms.pager.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return forms;
    }

    /** A property of a row of the seed's form. */
    static JsonObject prop(JsonObject seed, String form, int row, int prop) {
        // Walks forms, then the form by name, then rows[row], then properties[prop]. Gson returns
        // the live object, so a caller's addProperty edits the seed in place.
        return seed.getAsJsonObject("forms").getAsJsonObject(form).getAsJsonArray("rows").get(row)
                .getAsJsonObject().getAsJsonArray("properties").get(prop).getAsJsonObject();
    }

    /** The answers saved for the form of the store's Shelf category. */
    static JSONObject saved(String form) throws Exception {
        DatabaseHelpers db = DatabaseHelpers.getInstance(RuntimeEnvironment.getApplication());
        // Reads the upload row for user AC1001, this store, the named form and category CAT1 on
        // the store's entry date, then parses its upload data as JSON.
        return new JSONObject(new UploadDataInfoDaoImpl().getUploadedDataofForm("AC1001", STORE, form, "CAT1",
                AppUtilityFunction.getStoreItem(STORE, db).getEntryDate(), db).getUploadData());
    }

    /** The first view under v showing the text, or null. */
    static View find(View v, String text) {
        // A depth-first search over children in order, where the first match wins. contentEquals
        // compares the characters, so styled text matches as well.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static View find(Activity a, String text) {
        // Searches the whole window from its decor view and fails with the wanted text as the
        // message when nothing shows it.
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        return v;
    }

    /** The screen the tap started for a result, built and shown. */
    static <T extends Activity> T started(Activity from, Class<T> screen) {
        // peek leaves the intent queued. The screen is built from that same intent, so it receives
        // the caller's extras.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands a finished screen's result back to the one that started it, as the system does. */
    static void returnResult(Activity to, Activity finished) {
        // Only a finishing screen has set its final result.
        assertTrue(finished.isFinishing());
        // The finished screen's own intent is the one the caller started, so it is the key
        // receiveResult matches. Idling then runs the work the caller's result handler posts.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JPEG as a camera gives it. */
    static byte[] frame(int w, int h) {
        // A solid green frame compressed at quality 95. Pure green has a red channel of 0, which
        // is what lets a later test spot white text by its red channel.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** CameraView from "Take photo": a shot, Done; its result goes back to the caller. */
    static String takePhoto(Activity from) {
        return takePhoto(from, find(from, "Take photo"));
    }

    static String takePhoto(Activity from, View button) {
        button.performClick();
        CameraView camera = started(from, CameraView.class);
        // A non-null camera shows that CameraView opened one on the shadow camera.
        assertNotNull("ShadowCamera opened", camera.camera);
        // ShadowCamera's takePicture hands the callback an empty frame; a camera's JPEG comes here.
        camera.jpegCallback.onPictureTaken(frame(1200, 900), camera.camera);
        camera.findViewById(R.id.done).performClick();
        returnResult(from, camera);
        // The path CameraView wrote is the one the caller put in its file extra.
        return camera.getIntent().getStringExtra("file");
    }

    /** The image cell of the uniqueid on the form's pages. */
    static ImageText cell(NewTabReportActivity forms, String uniqueId) {
        // Scans every fragment of the pager, each taken to be a FormFragment. Each fragment holds
        // one map per row from uniqueid to cell, and the first map holding the id wins.
        for (android.support.v4.app.Fragment page : forms.getSupportFragmentManager().getFragments())
            for (HashMap<String, ImageText> row : ((FormFragment) page).allImagesList)
                if (row.containsKey(uniqueId)) return row.get(uniqueId);
        throw new AssertionError("no cell " + uniqueId);
    }

    static Bitmap shown(ImageView view) {
        // Expects the view to hold a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Signs on SignatureView's pad with a stroke and presses Done. */
    static SignatureView sign(Activity from) {
        find(from, "Take Sign").performClick();
        SignatureView pad = started(from, SignatureView.class);
        // The drawing surface is the first child of the signaturePad container.
        View surface = ((ViewGroup) pad.findViewById(R.id.signaturePad)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A stroke from (20,20) through (120,60) to (200,40), spread over 100 ms with no meta keys
        // pressed.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 40, 0));
        // Done refuses an empty pad, so the stroke must have registered.
        pad.findViewById(R.id.done).performClick();
        return pad;
    }

    @Test
    public void takePhotoFillsTheCellWithItsThumbnailAndRotateRewritesTheFile() throws Exception {
        NewTabReportActivity forms = openCategory(openStore(), SHELF);
        String file = takePhoto(forms);
        // The photo lands at the app's target path for this store and SP_SHELF.
        assertEquals(AppUtilityFunction.getTargetImageFilePath(forms, STORE, "SP_SHELF"), file);
        Bitmap saved = BitmapFactory.decodeFile(file);
        // The 1200 by 900 shot is stored at 500 by 450.
        assertEquals(500, saved.getWidth());
        assertEquals(450, saved.getHeight());
        // The temp file written next to the image must be gone once Done has finished.
        assertFalse(new File(file.replace("_Image.jpg", "_Image_temp.jpg")).exists());
        ImageText cell = cell(forms, "SP_SHELF");
        assertEquals(file, cell.getPath());
        // The cell shows a 200-wide thumbnail, and the thumb file saved beside the image is 200
        // high.
        assertEquals(200, shown(cell.getImageView()).getWidth());
        assertEquals(200, BitmapFactory.decodeFile(file.replace("_Image.jpg", "_Image_thumb.jpg")).getHeight());

        // Tapping the picture opens the rotate screen on the same file.
        cell.getImageView().performClick();
        CameraRotateImage rotate = started(forms, CameraRotateImage.class);
        assertEquals(file, rotate.getIntent().getStringExtra("filepath"));
        rotate.findViewById(R.id.buttonRotate).performClick();
        rotate.findViewById(R.id.done).performClick();
        // Robolectric's legacy graphics keep a turned bitmap's size, not its pixels.
        Bitmap turned = BitmapFactory.decodeFile(file);
        // After one turn the file on disk has its sides swapped, so 500 by 450 becomes 450 by 500.
        assertEquals(450, turned.getWidth());
        assertEquals(500, turned.getHeight());
        returnResult(forms, rotate);
        // Once the form has handled the rotate result, the file decodes 500 wide again and the
        // cell keeps the same path.
        assertEquals(500, BitmapFactory.decodeFile(file).getWidth());
        assertEquals(file, cell.getPath());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShotCarriesTheStoreLines() throws Exception {
        // The camera screen is built directly, with a file in the cache directory and the store's
        // extras, rather than from a form.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "SP_SHELF_Image.jpg");
        CameraView camera = Robolectric.buildActivity(CameraView.class, new Intent().putExtra("file", file.getPath())
                .putExtra("storeid", STORE).putExtra("StoreName", "Sunrise Mart").putExtra("storeAddress", "MG Road")
                .putExtra("MainName", "Shelf ")).setup().get();
        // This test runs in native graphics mode, so the text CameraView draws on the shot really
        // changes pixels.
        camera.jpegCallback.onPictureTaken(frame(1200, 900), camera.camera);
        camera.findViewById(R.id.done).performClick();
        // The white lines of text sit on the green frame's lowest rows.
        byte[] jpeg = Files.readAllBytes(file.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int white = 0;
        // Counts pixels whose red channel exceeds 160 in the lowest 100 rows (800 to 899) and the
        // left 400 columns. The green frame's red stays near 0, so more than 100 such pixels means
        // text was drawn there.
        for (int y = 800; y < 900; y++)
            for (int x = 0; x < 400; x++)
                if (Color.red(saved.getPixel(x, y)) > 160) white++;
        assertTrue("white pixels: " + white, white > 100);
    }

    @Test
    public void aFirstColumnPictureOpensItsOwnPhotoToRotate() throws Exception {
        // The seed gives the first property of the row displaytype image, which puts an image
        // cell, SP_SHELF_NAME, in the first column.
        NewTabReportActivity forms = openCategory(openStore(d -> prop(d, "Shelf Picture", 0, 0).addProperty("displaytype", "image")), SHELF);
        ImageText first = cell(forms, "SP_SHELF_NAME");
        // Each cell's Take photo button is the second child of its picture's parent. Photos are
        // taken for both cells, so the tap below has to open the first cell's own file and not the
        // most recent one.
        String own = takePhoto(forms, ((ViewGroup) first.getImageView().getParent()).getChildAt(1));
        takePhoto(forms, ((ViewGroup) cell(forms, "SP_SHELF").getImageView().getParent()).getChildAt(1));
        first.getImageView().performClick();
        assertEquals(own, started(forms, CameraRotateImage.class).getIntent().getStringExtra("filepath"));
    }

    @Test
    public void onAnEmulatorTakePhotoOpensTheFilePickerAndTheChosenPictureFillsTheCell() throws Exception {
        NewTabReportActivity forms = openCategory(openStore(), SHELF);
        // With the manufacturer reported as unknown, Take photo starts FilePickerActivity instead
        // of the camera.
        ShadowBuild.setManufacturer("unknown");
        find(forms, "Take photo").performClick();
        Intent pick = shadowOf(forms).peekNextStartedActivityForResult().intent;
        assertEquals(FilePickerActivity.class.getName(), pick.getComponent().getClassName());
        // The device's photo folder (/sdcard/ppmsphotos) is not on this host; the picker's own
        // file_path extra points it at one.
        File photos = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ppmsphotos");
        photos.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(photos, "shelf.jpg"))) {
            out.write(frame(800, 600));
        }
        // The picker keeps the form's extras, including the target file. Only the folder it lists
        // is changed.
        pick.putExtra(FilePickerActivity.EXTRA_FILE_PATH, photos.getPath());
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        // The folder holds one file, so the list has one row.
        assertEquals(1, picker.getListView().getCount());
        shadowOf(picker.getListView()).performItemClick(0);
        returnResult(forms, picker);
        // The chosen 800-wide picture is copied to the target path and scaled to 500 wide.
        String file = AppUtilityFunction.getTargetImageFilePath(forms, STORE, "SP_SHELF");
        assertEquals(file, cell(forms, "SP_SHELF").getPath());
        assertEquals(500, BitmapFactory.decodeFile(file).getWidth());
        assertEquals(200, shown(cell(forms, "SP_SHELF").getImageView()).getWidth());
    }

    @Test
    public void thePickerNamesEachRowAndAFailedCopyPicksNothing() throws Exception {
        File photos = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ppmsphotos");
        // A subfolder and a picture give two rows. The folder's row comes first, and row 1 is the
        // picture.
        new File(photos, "older").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(photos, "shelf.jpg"))) {
            out.write(frame(800, 600));
        }
        // The copy's folder does not exist.
        Intent pick = new Intent().putExtra("file", new File(photos, "gone/SP_SHELF_Image.jpg").getPath())
                .putExtra(FilePickerActivity.EXTRA_FILE_PATH, photos.getPath());
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        ListView list = picker.getListView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("older", ((TextView) list.getChildAt(0).findViewById(R.id.file_picker_text)).getText().toString());
        // Picking the picture tries the copy into the missing folder. The copy fails, so the
        // picker finishes cancelled.
        shadowOf(list).performItemClick(1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void aSignatureCellTakesTheDrawnSignatureAsItsFile() throws Exception {
        NewTabReportActivity forms = openCategory(openStore(), SIGNATURE);
        // Uses the search that returns null rather than the asserting form.
        assertNull("no sample photo for a signature", find(forms.getWindow().getDecorView(), "Sample Photo"));
        SignatureView pad = sign(forms);
        String file = pad.getIntent().getStringExtra("file");
        // The pad writes to the path the form passed in its file extra.
        assertTrue(file, file.endsWith("_Image.jpg"));
        // The page is the pad's size (legacy graphics draw no ink into it).
        View surface = ((ViewGroup) pad.findViewById(R.id.signaturePad)).getChildAt(0);
        Bitmap drawn = BitmapFactory.decodeFile(file);
        // The saved page has the pad surface's width and height.
        assertEquals(surface.getWidth(), drawn.getWidth());
        assertEquals(surface.getHeight(), drawn.getHeight());
        returnResult(forms, pad);
        ImageText cell = cell(forms, "SP_SIGN");
        assertEquals(file, cell.getPath());
        // The cell takes the pad's file and shows a 200-wide thumbnail, just as it does for a
        // photo.
        assertEquals(200, shown(cell.getImageView()).getWidth());
    }

    @Test
    public void samplePhotoShowsTheStandInsPicture() throws Exception {
        NewTabReportActivity forms = openCategory(openStore(), SHELF);
        find(forms, "Sample Photo").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = dialog.findViewById(R.id.fullimage);
        // The dialog's picture loads asynchronously, so this polls until a bitmap is shown.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap expected;
        try (InputStream in = new URL("http://api-host.example/refpic/shelf.jpg").openStream()) {
            expected = BitmapFactory.decodeStream(in);
        }
        // sameAs compares size, config and pixels with the picture fetched straight from the stub
        // server.
        assertTrue(expected.sameAs(shown(image)));
    }

    @Test
    public void aLoneFacingValueIsSavedByNextAndByDone() throws Exception {
        // The seed renames property 1 of the form's first row to SA_P1_Industry_Facing, leaving
        // that facing field alone on its row.
        NewTabReportActivity forms = openCategory(openStore(d -> prop(d, "Shelf Audit", 0, 1).addProperty("uniqueid", "SA_P1_Industry_Facing")), SHELF);
        FormFragment audit = (FormFragment) forms.getSupportFragmentManager().getFragments().get(0);
        EditText facing = null;
        for (HashMap<String, EditText> row : audit.alleditTextList)
            if (row.containsKey("SA_P1_Industry_Facing")) facing = row.get("SA_P1_Industry_Facing");
        facing.setText("5");
        // Sets the page's first spinner to its second item before Next is pressed.
        audit.allspinnerList.get(0).values().iterator().next().setSelection(1);
        audit.getView().findViewById(R.id.next).performClick();
        // Next stores the typed facing in the form's saved answers.
        assertEquals("5", saved("Shelf Audit").optString("SA_P1_Industry_Facing"));
        facing.setText("7");
        // Done saves this page before the next one stops it for its mandatory photo.
        forms.findViewById(R.id.tab_report_done_button).performClick();
        assertEquals("7", saved("Shelf Audit").optString("SA_P1_Industry_Facing"));
    }

    @Test
    public void aCategoryWithoutFormsHidesTheLoadingDialog() throws Exception {
        NewTabReportActivity forms = openCategory(openStore(d -> {
            // Adds a fourth category, CAT4, with no forms and lists it under the store, so it sits
            // at position 3.
            d.getAsJsonArray("categories").add(JsonParser.parseString("{\"name\": \"Stock\", \"uniqueid\": \"CAT4\", \"catSequence\": 4}"));
            d.getAsJsonObject("stores").getAsJsonObject(STORE).getAsJsonArray("categories").add("CAT4");
        }), 3);
        // No form pages are built, and the loading dialog has been dismissed rather than left up.
        assertEquals(0, forms.pager.getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aBarcodeCellTakesTheScannersResult() throws Exception {
        NewTabReportActivity forms = openCategory(openStore(), SHELF);
        FormFragment audit = (FormFragment) forms.getSupportFragmentManager().getFragments().get(0);
        EditText code = null;
        for (HashMap<String, EditText> row : audit.barcodeList)
            if (row.containsKey("SA_P1_CODE")) code = row.get("SA_P1_CODE");
        // Tapping the barcode field starts the scanner's SCAN action for a result.
        code.performClick();
        Intent scan = shadowOf(forms).peekNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // An OK result's SCAN_RESULT extra fills the field.
        shadowOf(forms).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8901234567890"));
        assertEquals("8901234567890", code.getText().toString());
        // A cancelled scan keeps the value.
        code.performClick();
        // A cancelled result with no data leaves the field's text as it was.
        shadowOf(forms).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("8901234567890", code.getText().toString());
    }
}
