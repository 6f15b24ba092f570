/*
 * Uploads attendance rows that were saved on the device without a location, once a GPS fix and a
 * network connection are available. updateAttend starts the service, in the foreground on Android
 * O and later, and onCreate posts the notification that this needs. onStartCommand loads the saved
 * login and calls start, which reads the coordinates, loads the user's pending rows and hands each
 * one to callPresentService (an upload with an image file, run on a CustomAsyncTask) or
 * callLeaveService (a Volley GET). Each result handler writes the outcome back: an AttendInfo
 * record, an activity log entry, the date and type in the serialized login, and deletion of the
 * pending row. The handlers run later and read the fields set during the start (coordinates,
 * userId, projectNm, loginResponse, dbHelper, imageFile), so those fields must be set before any
 * request is sent.
 */
package com.syvefen.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.jalvaLix.CustomAsyncTask;
import com.jalvaLix.TaskListener;
import com.jalvaLix.Networking.CustomVolleyGet;
import com.jalvaLix.Networking.VolleyTaskListener;
import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.ActivityInfo;
import com.syvefen.DataModels.AttendInfo;
import com.syvefen.DataModels.AttendanceWithoutLocInfo;
import com.syvefen.Database.ActivityInfoDaoImpl;
import com.syvefen.Database.AttendanceInfoDaoImpl;
import com.syvefen.Database.AttendanceWithoutLocationDaoImpl;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.Utilities.AppUtilityFunction;
import com.syvefen.Utilities.CustomHttpClient;
import com.syvefen.Utilities.GPSTracker1;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class UpdateAttendanceService extends Service {
    /**
     * Set on every start from the login stored in preferences; userId is the account code from
     * that login, and userId and projectNm go into every request URL.
     */
    private String loginData, userId, projectNm;
    private LoginResponse loginResponse;
    private int status;
    /**
     * Holds only the most recent present upload task, since each callPresentService call replaces
     * it.
     */
    CustomAsyncTask asyncTask;

    /**
     * Set from the GPS fix in start and read when each URL is built, so every request in one run
     * carries the same coordinates.
     */
    private double latt;
    private double longg;
    /**
     * Replaced by a freshly loaded list on each run of start.
     */
    private ArrayList<AttendanceWithoutLocInfo> attendanceWithoutLocInfos = new ArrayList<>();
    private DatabaseHelpers dbHelper;
    private GPSTracker1 gpsTracker;

    public UpdateAttendanceService() {
    }

    /**
     * On O and later, updateAttend uses startForegroundService, which requires the service to call
     * startForeground soon after it is created; that is why the channel and notification are set
     * up here. Below O the service runs without a notification.
     */
    @Override
    public void onCreate() {
        Log.v("attend started","activity started");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(AppUtilityFunction.NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            startForeground(1, new Notification.Builder(this, AppUtilityFunction.NOTIFICATION_CHANNEL_ID).build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Taken before start runs because start and every result callback pass dbHelper to the
        // DAOs.
        dbHelper = DatabaseHelpers.getInstance(this);
        // permitAll stops the default main-thread policy from throwing
        // NetworkOnMainThreadException; the present upload itself runs in a CustomAsyncTask.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // A null value means no login is stored; the service then sends nothing and just stops.
        loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", this);
        if (loginData != null) {
            // The parsed login is kept in a field because the callbacks change its current date
            // and attendance type and write it back to preferences.
            loginResponse = LoginResponse.create(loginData);
            userId = loginResponse.getcAccCode();
            projectNm = loginResponse.getProjectName();
            start(intent);
        }
        // After the process is killed the system may restart the service with a null intent; start
        // never reads its intent argument, so such a restart still runs the sync. Once the rows
        // are sent off (their answers come back on their own), the service stops itself.
        stopSelf(startId);
        return START_STICKY;
    }
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Returns without reading or changing any rows unless GPS can report a location, both
     * coordinates are non-zero and the device is online. In that case the pending rows stay stored
     * and the alarm is left set for a later run.
     */
    private void start(Intent intent){
        // A new tracker is built on each run, so the coordinates reflect the location at the
        // moment this start runs.
        gpsTracker = new GPSTracker1(this);

        // check if GPS enabled
        if (gpsTracker.canGetLocation()) {

            latt = gpsTracker.getLatitude();
            longg = gpsTracker.getLongitude();
            Log.d("LATLONG GPS Tracker", latt + "," + longg);
            // An exact zero in either coordinate counts as no fix, so latitude 12.9 with longitude
            // 0 skips the whole run.
            if (latt != 0 & longg != 0) {
                if (AppUtilityFunction.isConnectingToInternet(this)) {

                    Log.d("Retrieve", "Data from local");

                    Log.d("Service", "Update attendance");
                    Log.d("Cancel", "Cancel Alarm");
                    Log.d("Delete", "Data from local");



                    AttendanceWithoutLocationDaoImpl attendanceWithoutLocationDao = new AttendanceWithoutLocationDaoImpl();
                    // Loads only the current user's pending rows; the ones that are sent are
                    // deleted later by the result handlers, not here.
                    attendanceWithoutLocInfos = attendanceWithoutLocationDao.getPendingAttendance(userId, dbHelper);

                    for (int i = 0; i < attendanceWithoutLocInfos.size(); i++) {

                        AttendanceWithoutLocInfo attendInfo = attendanceWithoutLocInfos.get(i);
                        // Null entries and rows whose status is anything other than 1 are left
                        // untouched.
                        if (attendInfo != null && attendInfo.getStatus() == 1) {
                            // L, WOFF, T, H and A go through the asynchronous leave request
                            // without an image, while P and AO go through the present upload with
                            // the stored image; any other type is skipped.
                            if (attendInfo.getAttendType().equals("L")) {

                                // Connectivity is checked again for each row, so a dropped
                                // connection leaves the remaining rows pending.
                                if (AppUtilityFunction.isConnectingToInternet(this))
                                    callLeaveService(attendInfo.getAttenDate(), attendInfo.getId(), "L");

                            } else if (attendInfo.getAttendType().equals("WOFF")) {

                                if (AppUtilityFunction.isConnectingToInternet(this))
                                    callLeaveService(attendInfo.getAttenDate(), attendInfo.getId(), "WOFF");

                            } else if (attendInfo.getAttendType().equals("T")) {

                                if (AppUtilityFunction.isConnectingToInternet(this))
                                    callLeaveService(attendInfo.getAttenDate(), attendInfo.getId(), "T");

                            } else if (attendInfo.getAttendType().equals("H")) {

                                if (AppUtilityFunction.isConnectingToInternet(this))
                                    callLeaveService(attendInfo.getAttenDate(), attendInfo.getId(), "H");

                            } else if (attendInfo.getAttendType().equals("P")) {

                                // P and AO rows pass their stored image path on, and that path may
                                // be null.
                                if (AppUtilityFunction.isConnectingToInternet(this))
                                    callPresentService(attendInfo.getAttenDate(), attendInfo.getAttendImg(), attendInfo.getId(), "P");

                            } else if (attendInfo.getAttendType().equals("AO")) {

                                if (AppUtilityFunction.isConnectingToInternet(this))
                                    callPresentService(attendInfo.getAttenDate(), attendInfo.getAttendImg(), attendInfo.getId(), "AO");

                            } else if (attendInfo.getAttendType().equals("A")) {

                                if (AppUtilityFunction.isConnectingToInternet(this))
                                    callLeaveService(attendInfo.getAttenDate(), attendInfo.getId(), "A");
                            }
                        }
                    }
                    // The size counts rows as they were loaded, before any upload deletes them, so
                    // the alarm is cancelled only on a run that loaded the rows and found nothing
                    // pending. A run without a fix or a connection leaves the alarm set.
                    if (attendanceWithoutLocInfos.size() == 0) {
                        AppUtilityFunction.cancelUpdateAttendAlarmService(getApplicationContext());
                    }
                }
            }
        }
    }

    private void callPresentService(String attendDate,String imagepath, final int _id,final String leaveType){


        // String values are passed through Uri.encode, the coordinates are appended as Java's text
        // form of a double (12.5 becomes "12.5"), the type is appended as is, and targetid is
        // always 0.
        String baseurl = AppUtilityFunction.getBaseUrl(this)  + "/uploadattendance.aspx"
                + "?attendancedate=" + Uri.encode(attendDate)
                + "&latitude=" + latt
                + "&longitude=" + longg
                + "&username=" + Uri.encode(userId)
                + "&project=" + Uri.encode(projectNm)
                + "&AttendanceTypes=" + leaveType
                + "&targetid=" + "0";

        // without an image path the previously assigned file is reused
        if (imagepath!=null){
            // imageFile is a field, so a row with a null path uploads whatever file an earlier
            // call stored there.
            imageFile = new File(imagepath);
        }
        // The file is captured now, so a later call that reassigns imageFile cannot change what
        // this task uploads.
        final File file = imageFile;
        if (AppUtilityFunction.isConnectingToInternet(this)) {
            // When the login says a target upload is required, nothing is sent and the row stays
            // pending.
            if(!loginResponse.isTargetuploadAttrequired()){
                // The upload blocks, so it runs off the main thread and its status is handled
                // back on it. Each task keeps its own status and file.
                asyncTask = new CustomAsyncTask(new TaskListener() {
                    int status;

                    @Override
                    public void execute() {
                        // Runs on the background thread; the returned code is stored in the
                        // listener's own status field for updateUI.
                        status = CustomHttpClient.makeservicecallaspresent(baseurl, file);
                    }

                    @Override
                    public void updateUI() {
                        // The saved record uses the row's attendance date in yyyy-MM-dd form.
                        String attendDay = attendDate.split(" ")[0];
                        // A status of 0 does nothing at all: no log entry, and the row stays
                        // pending for the next run.
                        if(status!=0){

                            String dateStrTime = DateFormat.format("dd-MM-yy k:mm", new Date()).toString();
                            // Parsing from position 0 reads only the leading yyyy-MM-dd and
                            // ignores any time after it; the date is then rewritten as dd-MM-yy
                            // for the login's current date.
                            String dateStr = DateFormat.format("dd-MM-yy", new SimpleDateFormat("yyyy-MM-dd").parse(attendDate, new ParsePosition(0))).toString();
                            Log.d("PRESENT ATTEND STATUS", status + "");

                            // 300 or 403 means the server already holds this attendance. The row
                            // is deleted so it is not sent again, but no AttendInfo record is
                            // saved.
                            if(status== HttpURLConnection.HTTP_MULT_CHOICE || status == HttpURLConnection.HTTP_FORBIDDEN) {

                                ActivityInfoDaoImpl activityInfoDao = new ActivityInfoDaoImpl();
                                activityInfoDao.save(new ActivityInfo(userId,getResources().getString(R.string.already_marked)+" "+dateStrTime), dbHelper);
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.already_marked), Toast.LENGTH_SHORT).show();

                                // The serialized login in preferences is rewritten so that other screens
                                // read the row's date and attendance type from it.
                                loginResponse.setCurrDate(dateStr);

                                loginResponse.setTodayAttendance(leaveType);
                                ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain","NewFredUserLogin",loginResponse.serialize(),getApplicationContext());
                                AttendanceWithoutLocationDaoImpl attendanceWithoutLocationDao = new AttendanceWithoutLocationDaoImpl();
                                attendanceWithoutLocationDao.delete(_id, dbHelper);
                            }else if(status == HttpURLConnection.HTTP_OK){
                                AttendanceInfoDaoImpl attendanceInfoDao = new AttendanceInfoDaoImpl();
                                // Only the success path saves a local attendance record; it stores
                                // the date part of the row's date and the path argument as given.
                                attendanceInfoDao.save(new AttendInfo(attendDay, leaveType, imagepath, userId), dbHelper);
                                loginResponse.setCurrDate(dateStr);
                                loginResponse.setTodayAttendance(leaveType);
                                ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain","NewFredUserLogin", loginResponse.serialize(),getApplicationContext());

                                ActivityInfoDaoImpl activityInfoDao = new ActivityInfoDaoImpl();
                                activityInfoDao.save(new ActivityInfo(userId,getResources().getString(R.string.today_marked)+" "+dateStrTime), dbHelper);
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.today_marked), Toast.LENGTH_SHORT).show();

                                AttendanceWithoutLocationDaoImpl attendanceWithoutLocationDao = new  AttendanceWithoutLocationDaoImpl();
                                attendanceWithoutLocationDao.delete(_id, dbHelper);
                            }else if(status == HttpURLConnection.HTTP_INTERNAL_ERROR){
                                // A 500 only logs a server issue; the row is kept and retried on
                                // the next run.
                                ActivityInfoDaoImpl activityInfoDao = new ActivityInfoDaoImpl();activityInfoDao.save(new ActivityInfo(userId,getResources().getString(R.string.server_issue)+" "), dbHelper);
                            }else{
                                ActivityInfoDaoImpl activityInfoDao = new ActivityInfoDaoImpl();
                                // Any other code is logged along with its number, and the row is
                                // kept.
                                activityInfoDao.save(new ActivityInfo(userId,getResources().getString(R.string.server_issue1)+" "+status), dbHelper);
                            }
                        }
                    }
                }, false, UpdateAttendanceService.this);
                asyncTask.execute();


            }
        }
    }

    /**
     * Entry point for other components. It only starts the service; all the work happens in
     * onStartCommand.
     */
    public static void updateAttend(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(new Intent(context, UpdateAttendanceService.class));
        } else {
            // This must be matched by the startForeground call in onCreate.
            ContextCompat.startForegroundService(context, new Intent(context, UpdateAttendanceService.class));
        }
    }
    /**
     * Shared by all callPresentService calls; it keeps the last file assigned until another call
     * with a non-null path replaces it.
     */
    File imageFile;

    /**
     * Sends one non-image row as a GET without an image. The answer arrives through the listener,
     * possibly after onStartCommand has already called stopSelf, and it uses the coordinates and
     * login fields as they are at that time.
     */
    public void callLeaveService(final String leaveDate, final int _id, final String type){
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject result) {
                // On success, the full date string is saved as given, unlike the present path,
                // which saves only the date part; the row is then deleted.
                Toast.makeText(UpdateAttendanceService.this.getApplicationContext(), getResources().getString(R.string.today_marked), Toast.LENGTH_SHORT).show();
                String dateStrTime = DateFormat.format("dd-MM-yy k:mm", new Date()).toString();
                String dateStr = DateFormat.format("dd-MM-yy", new SimpleDateFormat("yyyy-MM-dd").parse(leaveDate, new ParsePosition(0))).toString();

                AttendanceInfoDaoImpl attendanceInfoDao = new AttendanceInfoDaoImpl();
                // Leave-type records have no image, so an empty path is saved.
                attendanceInfoDao.save(new AttendInfo(leaveDate, type, "", userId), dbHelper);
                loginResponse.setCurrDate(dateStr);
                loginResponse.setTodayAttendance(type);
                ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain","NewFredUserLogin",loginResponse.serialize(),getApplicationContext());

                ActivityInfoDaoImpl activityInfoDao = new ActivityInfoDaoImpl();
                activityInfoDao.save(new ActivityInfo(userId, getResources().getString(R.string.today_marked)+" "+dateStrTime), dbHelper);
                new AttendanceWithoutLocationDaoImpl().delete(_id, dbHelper);



            }

            @Override
            public void onError(VolleyError volleyError) {
                // A null error is ignored and the row stays pending.
                if (volleyError != null) {
                    // Timeouts and network problems do nothing, so the row stays pending and is
                    // retried on a later run.
                    if (volleyError instanceof TimeoutError || com.syvefen.Utilities.AppUtilityFunction.isNetworkProblem(volleyError)) {
                    } else if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode != 0) {
                        NetworkResponse networkResponse = volleyError.networkResponse; {
                            String dateStrTime = DateFormat.format("dd-MM-yy k:mm", new Date()).toString();
                            String dateStr = DateFormat.format("dd-MM-yy", new SimpleDateFormat("yyyy-MM-dd").parse(leaveDate, new ParsePosition(0))).toString();
                            // Already-marked answers update the login and delete the row like the
                            // present path does, but the log entry carries the row's date instead
                            // of the current time.
                            if(networkResponse.statusCode==HttpURLConnection.HTTP_MULT_CHOICE || networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                                loginResponse.setCurrDate(dateStr);
                                loginResponse.setTodayAttendance(type);

                                ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain","NewFredUserLogin",loginResponse.serialize(),getApplicationContext());
                                Log.d("leave response", networkResponse.toString());


                                ActivityInfoDaoImpl activityInfoDao = new ActivityInfoDaoImpl();
                                activityInfoDao.save(new ActivityInfo(userId, getResources().getString(R.string.already_marked)+" "+leaveDate), dbHelper);
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.already_marked), Toast.LENGTH_SHORT).show();
                                AttendanceWithoutLocationDaoImpl attendanceWithoutLocationDao = new AttendanceWithoutLocationDaoImpl();
                                attendanceWithoutLocationDao.delete(_id, dbHelper);
                            }else if(networkResponse.statusCode == HttpURLConnection.HTTP_OK){
                                loginResponse.setCurrDate(dateStr);
                                loginResponse.setTodayAttendance(type);
                                ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain","NewFredUserLogin",loginResponse.serialize(),getApplicationContext());
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.today_marked), Toast.LENGTH_SHORT).show();

                                AttendanceInfoDaoImpl attendanceInfoDao = new AttendanceInfoDaoImpl();
                                attendanceInfoDao.save(new AttendInfo(leaveDate, type, "", userId), dbHelper);



                                AttendanceWithoutLocationDaoImpl attendanceWithoutLocationDao = new AttendanceWithoutLocationDaoImpl();
                                attendanceWithoutLocationDao.delete(_id, dbHelper);
                            }else if(networkResponse.statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR){

                                // A 500 is logged and the row is kept for a retry.
                                ActivityInfoDaoImpl activityInfoDao = new ActivityInfoDaoImpl();
                                activityInfoDao.save(new ActivityInfo(userId, getResources().getString(R.string.server_issue)+" "), dbHelper);
                            }else{
                                // Other codes are logged with their number, and the row is kept.
                                ActivityInfoDaoImpl activityInfoDao = new ActivityInfoDaoImpl();
                                activityInfoDao.save(new ActivityInfo(userId, getResources().getString(R.string.server_issue1)+" "+networkResponse.statusCode), dbHelper);
                            }
                        }
                    } else {
                        //offline marking
                        String dateStrTime = DateFormat.format("dd-MM-yy k:mm", new Date()).toString();
                        // An error that is not a timeout or network problem and has no usable
                        // status code is handled like a success: the record is saved, the login
                        // updated, the activity logged and the row deleted.
                        String dateStr = DateFormat.format("dd-MM-yy", new SimpleDateFormat("yyyy-MM-dd").parse(leaveDate, new ParsePosition(0))).toString();
                        loginResponse.setCurrDate(dateStr);
                        loginResponse.setTodayAttendance(type);
                        ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain","NewFredUserLogin", loginResponse.serialize(),getApplicationContext());
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.today_marked), Toast.LENGTH_SHORT).show();
                        AttendanceInfoDaoImpl attendanceInfoDao = new AttendanceInfoDaoImpl();
                        attendanceInfoDao.save(new AttendInfo(leaveDate, type, "", userId), dbHelper);
                        ActivityInfoDaoImpl activityInfoDao = new ActivityInfoDaoImpl();
                        activityInfoDao.save(new ActivityInfo(userId, getResources().getString(R.string.today_marked)+" "+dateStrTime), dbHelper);
                        AttendanceWithoutLocationDaoImpl attendanceWithoutLocationDao = new AttendanceWithoutLocationDaoImpl();
                        attendanceWithoutLocationDao.delete(_id, dbHelper);

                    }
                }

            }
        };

        // Same query as the present upload except that it has no targetid parameter.
        CustomVolleyGet volleyAttendance = new CustomVolleyGet(volleyTaskListener, AppUtilityFunction.getBaseUrl(this) + "/uploadattendance.aspx"
                + "?attendancedate=" + Uri.encode(leaveDate)
                + "&latitude=" + latt
                + "&longitude=" + longg
                + "&username=" + Uri.encode(userId)
                + "&project=" + Uri.encode(projectNm)
                + "&AttendanceTypes=" + type,
                null, null, this);
        // Only queues the request; the listener above handles the answer later.
        volleyAttendance.execute();

    }
}
