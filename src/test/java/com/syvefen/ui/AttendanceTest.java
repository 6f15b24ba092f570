/*
 * Exercises attendance marking under Robolectric. Helpers open AttendanceActivity through
 * MainActivity's button, pick a spinner position, press submit and take a selfie through
 * FrontCamActivity. Another helper fires the scheduled alarm, whose receiver starts an upload
 * service. Each test sets the location, network and login state, then checks what the stub server
 * recorded for "uploadattendance". It also checks which rows remain in the pending table and the
 * per-day attendance table. Queued rows carry status 1 for the ordinary alarm service and status 2
 * for target-upload mode, as the assertions show.
 */
package com.syvefen.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Spinner;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.AppTestSupport;
import com.syvefen.DataModels.AttendInfo;
import com.syvefen.DataModels.AttendanceWithoutLocInfo;
import com.syvefen.DataModels.StoreInfoItem;
import com.syvefen.DataModels.StoreUpdateItem;
import com.syvefen.Database.AttendanceInfoDaoImpl;
import com.syvefen.Database.AttendanceWithoutLocationDaoImpl;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.StoreInfoDaoImpl;
import com.syvefen.Database.StoreUpdateInfoDaoImpl;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.Utilities.AppUtilityFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/**
 * Marking the day's attendance (J5), the queued markings the alarm sends later (J6) and the ones
 * a visit upload sends in target-upload mode (J7), as a user does them from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * Today's date in the per-day table's yyyy-MM-dd key format, computed once when the class
     * loads.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    private Application app;
    private StubServer server;
    private LocationManager location;
    private ConnectivityManager network;

    @Before
    public void setUp() throws Exception {
        // Routes Robolectric's log output to standard out, so the app's logs appear with the test
        // output.
        ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        server = AppTestSupport.server();
    }

    /**
     * Simulates one GPS reading at 18.52, 73.85 stamped now. The tests assert these same values as
     * the latitude and longitude query parameters, so changing one means changing those
     * assertions.
     */
    private void fix() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(18.52);
        l.setLongitude(73.85);
        l.setTime(System.currentTimeMillis());
        shadowOf(location).simulateLocation(l);
    }

    /** The home screen's Attendance button, and the screen it opens. */
    private AttendanceActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.attendance).performClick();
        // The attendance screen is built from the intent the home screen actually started, so any
        // extras MainActivity puts on it reach AttendanceActivity.
        return Robolectric.buildActivity(AttendanceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * type is a spinner position, not a code. In the normal list, position 1 sends "L", 2 "WOFF",
     * 4 "H" and 5 "T", while 0 sends "P" and 3 sends "AO".
     */
    private void submit(AttendanceActivity a, int type) {
        ((Spinner) a.findViewById(R.id.attendancelistspinner)).setSelection(type);
        a.findViewById(R.id.submitattendance).performClick();
    }

    /**
     * A tap on the selfie opens the front camera; its shutter is pressed. ShadowCamera hands the
     * picture callback an empty JPEG, so the test then hands it a real one, as a camera does.
     * Returns the camera's result path, handed back to the attendance screen.
     */
    private String selfie(AttendanceActivity a) {
        a.findViewById(R.id.imageView1).performClick();
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The attendance screen asks for the camera with request code 1; receiveResult below
        // delivers the camera's result against that same intent.
        assertEquals(1, started.requestCode);
        FrontCamActivity cam = Robolectric.buildActivity(FrontCamActivity.class, started.intent).setup().get();
        cam.findViewById(R.id.imgShoot).performClick();
        // A 480x640 bitmap filled with one colour is compressed to JPEG at quality 90. The file
        // the camera writes from these bytes is later compared byte for byte with the upload body.
        Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        cam.jpegCallback.onPictureTaken(jpeg.toByteArray(), null);
        // Handling the picture finishes the camera screen. Its result code and intent are then
        // handed to the attendance screen, as onActivityResult would receive them.
        assertTrue(cam.isFinishing());
        shadowOf(a).receiveResult(started.intent, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
        return shadowOf(cam).getResultIntent().getStringExtra("result");
    }

    private List<AttendanceWithoutLocInfo> queued(String user) {
        // Reads the user's pending rows from the without-location table through the app's shared
        // database helper.
        return new AttendanceWithoutLocationDaoImpl().getPendingAttendance(user, DatabaseHelpers.getInstance(app));
    }

    private ScheduledAlarm alarm(Class<?> receiver) {
        // Scans every alarm the shadow AlarmManager holds and returns the first whose
        // PendingIntent targets the given receiver class. null means it was cancelled or never
        // set.
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            ComponentName c = shadowOf(alarm.operation).getSavedIntent().getComponent();
            if (c != null && c.getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /** The alarm goes off: its receiver starts the service, which runs. */
    private Service fire(Class<?> receiver, Class<?> service) {
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm(receiver));
        // Idling the main looper lets the fired broadcast reach the receiver, which then asks for
        // the service to start.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Drains earlier or unrelated service starts until the intent for the expected service
        // comes up.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(service.getName()));
        // Robolectric only records started services, so the service is built from that intent and
        // run through onCreate and onStartCommand (flags 0, startId 1). The raw Class cast
        // satisfies buildService's generic bound.
        return (Service) Robolectric.buildService((Class) service, started).create().startCommand(0, 1).get();
    }

    /** The service ran in the foreground under a channel the app created, and stopped itself. */
    private void foregroundAndStopped(Service service) {
        // The last foreground notification must name a channel that the NotificationManager knows.
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        assertNotNull(channel);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(channel));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void leaveWeekOffHolidayAndTourAreSentWithTheirTypeAndLocationOncePerDay() throws Exception {
        // Indexed by spinner position; only positions 1, 2, 4 and 5 are read, so the empty entries
        // are never compared.
        String[] types = {"", "L", "WOFF", "", "H", "T"};
        // Leave (position 1) is sent last, so the checks after the loop see Leave as today's
        // marking.
        for (int type : new int[] {2, 4, 5, 1}) {
            // Each pass clears the stub's records and logs in anew, so exactly one
            // uploadattendance record is expected per pass.
            server.reset();
            AppTestSupport.logIn();
            fix();
            AttendanceActivity a = open();
            submit(a, type);
            // The upload completes asynchronously, so the test waits for the screen to finish
            // before reading the records.
            AppTestSupport.waitFor(a::isFinishing);
            List<StubServer.Record> sent = server.records("uploadattendance");
            assertEquals(1, sent.size());
            assertEquals("GET", sent.get(0).method);
            assertEquals(types[type], sent.get(0).query.get("AttendanceTypes"));
            assertEquals("18.52", sent.get(0).query.get("latitude"));
            assertEquals("73.85", sent.get(0).query.get("longitude"));
            assertEquals(200, sent.get(0).status);
        }
        // Leave was the last: the screen shows it, and a second marking is refused on the device.
        AttendanceActivity again = open();
        assertEquals("Your today Attendance is already marked as a 'Leave'", toast());
        assertEquals("Leave", ((Spinner) again.findViewById(R.id.attendancelistspinner)).getSelectedItem());
        // Choosing Holiday now only produces the already-marked toast; the record count stays at
        // the one upload from the last pass.
        submit(again, 4);
        assertEquals("Your attendance is already marked for today.", toast());
        assertEquals(1, server.records("uploadattendance").size());
    }

    @Test
    public void aLeaveTheServerRefusesCanBeSentAgain() throws Exception {
        AppTestSupport.logIn();
        // Still logged in from yesterday, when Leave was marked.
        LoginResponse login = LoginResponse.create(ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", app));
        login.setTodayAttendance("L");
        login.setCurrDate(new SimpleDateFormat("dd-MM-yy").format(new Date(System.currentTimeMillis() - 86400000L)));
        ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", login.serialize(), app);
        fix();
        // Removing the stub's first user makes the server answer 401, which the screen shows as
        // server_issue1 followed by the status.
        server.update(d -> d.getAsJsonArray("users").remove(0));
        AttendanceActivity a = open();
        submit(a, 1);
        AppTestSupport.waitFor(() -> (app.getString(R.string.server_issue1) + 401).equals(toast()));
        // After reset the user is back, so the same screen's second submit succeeds; a refused
        // upload does not lock the day on the device.
        server.reset();
        submit(a, 1);
        AppTestSupport.waitFor(a::isFinishing);
        assertEquals(200, server.records("uploadattendance").get(0).status);
    }

    @Test
    public void aLeaveLeavesNoRequestQueueRunning() {
        AppTestSupport.logIn();
        fix();
        AttendanceActivity a = open();
        // Counts Volley threads before the submit; once the screen finishes, the count must fall
        // back to that level.
        long before = AppTestSupport.volleyThreads();
        submit(a, 2);
        AppTestSupport.waitFor(a::isFinishing);
        AppTestSupport.waitFor(() -> AppTestSupport.volleyThreads() <= before);
    }

    @Test
    public void presentSendsTheSelfieAndTheServersCopyShowsOnAnotherLogin() throws Exception {
        AppTestSupport.logIn();
        fix();
        AttendanceActivity a = open();
        // Present without a selfie is refused on the device with a toast, and nothing reaches the
        // server.
        submit(a, 0);
        assertEquals("Please Take Photo", toast());
        assertTrue(server.records("uploadattendance").isEmpty());

        String path = selfie(a);
        byte[] picture = Files.readAllBytes(new File(path).toPath());
        submit(a, 0);
        AppTestSupport.waitFor(a::isFinishing);
        StubServer.Record sent = server.records("uploadattendance").get(0);
        assertEquals("P", sent.query.get("AttendanceTypes"));
        // Outside target-upload mode a present marking carries targetid "0"; the selfie travels
        // gzipped as the request body.
        assertEquals("0", sent.query.get("targetid"));
        assertTrue(sent.gzip);
        assertArrayEquals(picture, sent.body);
        assertEquals(200, sent.status);
        AttendInfo day = new AttendanceInfoDaoImpl().getByDate(AppTestSupport.USER, TODAY, DatabaseHelpers.getInstance(app));
        assertEquals("P", day.getAttendType());
        assertEquals(path, day.getAttendImg());

        // The day's rows are cleared (as ManageClearUpload does); a new login says the day is
        // marked and the screen fetches the selfie the server holds (E14a).
        AppUtilityFunction.deletePrevAttend(DatabaseHelpers.getInstance(app));
        // With the local day rows cleared, the next login and open rely on the server's copy. The
        // login reports P, and the fetched selfie file equals the uploaded bytes.
        AppTestSupport.logIn();
        open();
        LoginResponse login = LoginResponse.create(ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", app));
        assertEquals("P", login.getTodayAttendance());
        assertArrayEquals(picture, Files.readAllBytes(new File(login.getSelfieImageLocal()).toPath()));
    }

    @Test
    public void aSelfieTakenOnAnEarlierVisitIsNotSent() throws Exception {
        AppTestSupport.logIn();
        fix();
        // The selfie is taken on the first open but never submitted; the second open's submit must
        // still ask for a photo.
        selfie(open());
        // The screen is left unmarked; on the next visit the stored selfie is only shown.
        submit(open(), 0);
        assertEquals("Please Take Photo", toast());
        assertTrue(server.records("uploadattendance").isEmpty());
    }

    @Test
    public void loginDataWithoutTodaysAttendanceStillOpensTheScreen() throws Exception {
        AppTestSupport.logIn();
        LoginResponse login = LoginResponse.create(ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", app));
        // A null today-attendance field must not stop the screen from showing its submit button.
        login.setTodayAttendance(null);
        ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", login.serialize(), app);
        assertTrue(open().findViewById(R.id.submitattendance).isShown());
    }

    @Test
    public void theCameraKeyTakesTheSelfieToo() {
        FrontCamActivity cam = Robolectric.buildActivity(FrontCamActivity.class).setup().get();
        // Sends the hardware camera key straight to onKeyDown. Result code 1 and a saved file
        // ending in _ImageSelfie.jpg show that the key stores a picture just as the shutter does.
        cam.onKeyDown(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
        assertEquals(1, shadowOf(cam).getResultCode());
        String path = shadowOf(cam).getResultIntent().getStringExtra("result");
        assertTrue(path, path.endsWith("_ImageSelfie.jpg") && new File(path).exists());
    }

    @Test
    public void aSelfieThatCouldNotBeSavedCanBeTakenAgain() throws Exception {
        FrontCamActivity cam = Robolectric.buildActivity(FrontCamActivity.class).setup().get();
        // The selfie folder's name is taken by a plain file, so the picture cannot be written.
        File folder = AppUtilityFunction.getStoreImagePath(File.separator, cam);
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        cam.findViewById(R.id.imgShoot).performClick();
        assertEquals(app.getString(R.string.FAIL_SDCARD_WRITE), toast());
        assertTrue(folder.delete());
        // Once the blocking file is deleted and pending main-thread work has run, a second shutter
        // press saves the picture and finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        cam.findViewById(R.id.imgShoot).performClick();
        assertTrue(cam.isFinishing());
    }

    @Test
    public void withoutAFixTheMarkingIsQueuedAndTheAlarmSendsItLater() throws Exception {
        AppTestSupport.logIn();
        AttendanceActivity a = open();
        // No location was simulated, so the Leave is stored locally with status 1, the NOLAT_LONG
        // toast is shown and an alarm is left scheduled.
        submit(a, 1);
        assertEquals(app.getString(R.string.NOLAT_LONG), toast());
        assertTrue(a.isFinishing());
        assertTrue(server.records("uploadattendance").isEmpty());
        List<AttendanceWithoutLocInfo> rows = queued(AppTestSupport.USER);
        assertEquals(1, rows.size());
        assertEquals("L", rows.get(0).getAttendType());
        assertEquals(1, rows.get(0).getStatus());
        // An alarm that still finds no fix leaves the row and the alarm for the next one.
        fire(AttendanceAlarmReceiver.class, UpdateAttendanceService.class);
        assertNotNull(alarm(AttendanceAlarmReceiver.class));

        fix();
        // With a location available, the service sends the queued Leave with those coordinates and
        // deletes the row.
        fire(AttendanceAlarmReceiver.class, UpdateAttendanceService.class);
        AppTestSupport.waitFor(() -> queued(AppTestSupport.USER).isEmpty());
        StubServer.Record sent = server.records("uploadattendance").get(0);
        assertEquals("L", sent.query.get("AttendanceTypes"));
        assertEquals("18.52", sent.query.get("latitude"));
        assertEquals(200, sent.status);

        // The next alarm finds nothing queued and cancels itself.
        foregroundAndStopped(fire(AttendanceAlarmReceiver.class, UpdateAttendanceService.class));
        assertNull(alarm(AttendanceAlarmReceiver.class));
        assertEquals(1, server.records("uploadattendance").size());
    }

    @Test
    public void offlinePresentIsQueuedWithItsSelfieAndSentWhenTheNetworkIsBack() throws Exception {
        AppTestSupport.logIn();
        fix();
        // Keeps the active network so it can be restored; setting it to null makes the app see no
        // connection.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        AttendanceActivity a = open();
        String path = selfie(a);
        submit(a, 0);
        assertEquals(app.getString(R.string.NO_INTERNET), toast());
        AttendanceWithoutLocInfo row = queued(AppTestSupport.USER).get(0);
        assertEquals("P", row.getAttendType());
        assertEquals(path, row.getAttendImg());

        shadowOf(network).setActiveNetworkInfo(online);
        // A slow server holds up the upload, not the alarm's run on the main thread.
        server.update(d -> fire(AttendanceAlarmReceiver.class, UpdateAttendanceService.class));
        AppTestSupport.waitFor(() -> queued(AppTestSupport.USER).isEmpty());
        StubServer.Record sent = server.records("uploadattendance").get(0);
        assertEquals("P", sent.query.get("AttendanceTypes"));
        assertTrue(sent.gzip);
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), sent.body);
        // Sending the queued Present also writes today's entry in the per-day table.
        assertEquals("P", new AttendanceInfoDaoImpl().getByDate(AppTestSupport.USER, TODAY, DatabaseHelpers.getInstance(app)).getAttendType());
    }

    @Test
    public void aPresentQueuedOnAnEarlierDayIsKeptUnderThatDay() throws Exception {
        AppTestSupport.logIn();
        fix();
        File selfie = new File(app.getFilesDir(), "selfie.jpg");
        Files.write(selfie.toPath(), new byte[] {1, 2, 3});
        Date yesterday = new Date(System.currentTimeMillis() - 86400000L);
        // Queues a Present dated yesterday (yyyy-MM-dd k:mm, status 1) with a three-byte selfie
        // file, bypassing the screen.
        new AttendanceWithoutLocationDaoImpl().save(new AttendanceWithoutLocInfo(new SimpleDateFormat("yyyy-MM-dd k:mm").format(yesterday),
                "P", selfie.getPath(), AppTestSupport.USER, 18.52, 73.85, "FRED", 1), DatabaseHelpers.getInstance(app));
        Robolectric.buildService(UpdateAttendanceService.class).create().startCommand(0, 1);
        AppTestSupport.waitFor(() -> queued(AppTestSupport.USER).isEmpty());
        AttendanceInfoDaoImpl days = new AttendanceInfoDaoImpl();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(yesterday);
        // The sent marking is recorded under yesterday's date, and today gets no entry.
        assertEquals("P", days.getByDate(AppTestSupport.USER, day, DatabaseHelpers.getInstance(app)).getAttendType());
        assertNull(days.getByDate(AppTestSupport.USER, TODAY, DatabaseHelpers.getInstance(app)));
        // Today is still open for marking.
        AttendanceActivity a = open();
        submit(a, 1);
        AppTestSupport.waitFor(a::isFinishing);
        // The queued Present was record 0, so today's Leave is record 1.
        assertEquals("L", server.records("uploadattendance").get(1).query.get("AttendanceTypes"));
    }

    @Test
    public void offlineAtOfficeIsQueuedWithItsSelfieToo() throws Exception {
        AppTestSupport.logIn();
        fix();
        shadowOf(network).setActiveNetworkInfo(null);
        AttendanceActivity a = open();
        String path = selfie(a);
        submit(a, 3);
        assertEquals(app.getString(R.string.NO_INTERNET), toast());
        AttendanceWithoutLocInfo row = queued(AppTestSupport.USER).get(0);
        assertEquals("AO", row.getAttendType());
        assertEquals(path, row.getAttendImg());
        assertNotNull(alarm(AttendanceAlarmReceiver.class));
        assertTrue(server.records("uploadattendance").isEmpty());
    }

    @Test
    public void aQueuedLeaveInTargetUploadModeIsRemovedOnceSent() throws Exception {
        AppTestSupport.logIn("AC1002", "pass1002", "FRED");
        fix();
        // A status-2 Leave row with a single-space image path, sent only by the target-mode
        // service.
        new AttendanceWithoutLocationDaoImpl().save(new AttendanceWithoutLocInfo(new SimpleDateFormat("yyyy-MM-dd k:mm").format(new Date()),
                "L", " ", "AC1002", 18.52, 73.85, "FRED", 2), DatabaseHelpers.getInstance(app));
        Robolectric.buildService(UpdateTargetAttendanceService.class).create().startCommand(0, 1);
        AppTestSupport.waitFor(() -> queued("AC1002").isEmpty());
        StubServer.Record sent = server.records("uploadattendance").get(0);
        assertEquals("L", sent.query.get("AttendanceTypes"));
        assertEquals(200, sent.status);
    }

    @Test
    public void inTargetUploadModeTheMarkingWaitsForAVisitUploadAndCarriesItsTarget() throws Exception {
        AppTestSupport.logIn("AC1002", "pass1002", "FRED");
        fix();
        AttendanceActivity a = open();
        // In target-upload mode the spinner offers only two choices.
        assertEquals(2, ((Spinner) a.findViewById(R.id.attendancelistspinner)).getCount());
        String path = selfie(a);
        submit(a, 0);
        // Submit finishes the screen at once and queues the row with status 2 instead of
        // uploading.
        assertTrue(a.isFinishing());
        AttendanceWithoutLocInfo row = queued("AC1002").get(0);
        assertEquals(2, row.getStatus());
        assertEquals("P", row.getAttendType());
        assertTrue(server.records("uploadattendance").isEmpty());

        // A visit to target 10005 is finished and uploaded.
        DatabaseHelpers db = DatabaseHelpers.getInstance(app);
        // A type-1 store row and a matching visit for today give StoreUploadActivity a visit to
        // target 10005 to upload.
        StoreInfoItem store = new StoreInfoItem();
        store.setStoreId("10005");
        store.setStoreNm("Target 10005");
        store.setType(1);
        store.setEntryDate(TODAY);
        new StoreInfoDaoImpl().save(store, db);
        StoreUpdateItem visit = new StoreUpdateItem();
        visit.setStoreId("10005");
        visit.setEntryDate(TODAY);
        visit.setVisiteddate(new SimpleDateFormat("yyyy-MM-dd k:mm").format(new Date()));
        new StoreUpdateInfoDaoImpl().save(visit, db);
        StoreUploadActivity upload = Robolectric.buildActivity(StoreUploadActivity.class,
                new Intent(app, StoreUploadActivity.class).putExtra("storeId", "10005").putExtra("entryDate", TODAY)).setup().get();
        upload.findViewById(R.id.uploadButton).performClick();
        assertTrue(upload.isFinishing());
        // An alarm run offline sends nothing and keeps the alarm.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no network the target-mode run sends nothing and keeps its alarm.
        shadowOf(network).setActiveNetworkInfo(null);
        fire(TargetAttendanceAlarmReceiver.class, UpdateTargetAttendanceService.class);
        assertNotNull(alarm(TargetAttendanceAlarmReceiver.class));
        shadowOf(network).setActiveNetworkInfo(online);

        // A slow server holds up the upload, not the alarm's run on the main thread.
        Service[] ran = new Service[1];
        server.update(d -> ran[0] = fire(TargetAttendanceAlarmReceiver.class, UpdateTargetAttendanceService.class));
        foregroundAndStopped(ran[0]);
        AppTestSupport.waitFor(() -> queued("AC1002").isEmpty());
        StubServer.Record sent = server.records("uploadattendance").get(0);
        // The marking carries the id of the target whose visit was uploaded, together with the
        // gzipped selfie.
        assertEquals("10005", sent.query.get("targetid"));
        assertEquals("P", sent.query.get("AttendanceTypes"));
        assertTrue(sent.gzip);
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), sent.body);
        assertEquals(200, sent.status);
    }
}
