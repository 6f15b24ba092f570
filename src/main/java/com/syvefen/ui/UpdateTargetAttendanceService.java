/*
 * Uploads attendance records that were queued locally while offline, then records each outcome on
 * the device. onStartCommand reads the saved login from shared preferences and, when one is
 * present, calls start. start needs a non-zero GPS fix and a connection before it loads the user's
 * pending records from the database. Records with status 2 are sent by attendance type: "P" and
 * "AO" go through callPresentService as a blocking upload with an image path, and "L", "WOFF",
 * "T", "H" and "A" go through callLeaveService as a Volley GET. Both paths read the fields latt,
 * longg, userId, projectNm, targetId and loginResponse set earlier in the run. When a mark is
 * accepted, they update the saved login, log an activity entry and delete the queued record.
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

public class UpdateTargetAttendanceService extends Service {

    private DatabaseHelpers dbHelper;

    /**
     * Set only when callPresentService gets a non-null image path, so a call with a null path
     * reuses the file from an earlier call.
     */
    File imageFile;
    private String userId, loginData, projectNm;
    private LoginResponse loginResponse;
    private GPSTracker1 gpsTracker;
    /**
     * Read once per start from the GPS tracker and placed in every upload URL of that run.
     */
    private double latt, longg;
    private int status;
    CustomAsyncTask asyncTask;

    /**
     * Replaced on each run by the database query; its size after the loop decides whether the
     * alarm is cancelled.
     */
    private ArrayList<AttendanceWithoutLocInfo> attendanceWithoutLocInfos = new ArrayList<>();
    /**
     * Sent as the targetid query value; "0" is used when the preference key is missing.
     */
    private String targetId = "0";

    @Override
    public void onCreate() {

        Log.v("attend started", "activity started");

        // From API 26 a service started through startForegroundService (see updateAttend) must
        // call startForeground soon after, and the notification's channel must exist before it is
        // posted, hence the channel is created first.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(AppUtilityFunction.NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            startForeground(1, new Notification.Builder(this, AppUtilityFunction.NOTIFICATION_CHANNEL_ID).build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Fetched on every start command and used by all the DAO calls in the callbacks below.
        dbHelper = DatabaseHelpers.getInstance(UpdateTargetAttendanceService.this);

        // Lifts the thread policy so that network access on this thread does not throw; the
        // blocking upload in callPresentService runs in a CustomAsyncTask.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The serialized login; null means no logged-in user, and then nothing is sent.
        loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", UpdateTargetAttendanceService.this);
        if (loginData != null) {
            loginResponse = LoginResponse.create(loginData);
            userId = loginResponse.getcAccCode();
            projectNm = loginResponse.getProjectName();
            // Re-read on every start, so a target changed in preferences applies to the next run.
            targetId = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "targetId", this);
            if (targetId == null)
                targetId = "0";

            start(intent);
        }

        // A sticky restart after the process is killed delivers a null intent. start ignores its
        // intent argument. Once the records are sent off (their answers come back on their own),
        // the service stops itself.
        stopSelf(startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started through updateAttend.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * The intent argument is not read; everything comes from fields set in onStartCommand.
     */
    private void start(Intent intent) {

        gpsTracker = new GPSTracker1(UpdateTargetAttendanceService.this);
        if (gpsTracker.canGetLocation()) {
            latt = gpsTracker.getLatitude();
            longg = gpsTracker.getLongitude();
            Log.d("LATLONG GPS Tracker", latt + "," + longg);
            // A coordinate of exactly 0 counts as no fix, and the run sends nothing and leaves the
            // alarm as it is.
            if (latt != 0 && longg != 0) {
                if (AppUtilityFunction.isConnectingToInternet(UpdateTargetAttendanceService.this)) {

                    Log.d("Retrieve","Data from local");
                    Log.d("Service", "Update attendance");

                    Log.d("Cancel","Cancel Alarm");
                    Log.d("Delete","Data from local");

                    // Each returned record carries its row id, which the callbacks later pass to
                    // delete.
                    attendanceWithoutLocInfos =    new AttendanceWithoutLocationDaoImpl().getPendingAttendance(userId,dbHelper);
                    for (int j = 0; j < attendanceWithoutLocInfos.size(); j++)
                        if(attendanceWithoutLocInfos.get(j)!=null){
                            // Only records with status 2 are sent; records with other statuses, or
                            // types not matched below, stay in the table untouched.
                            if (attendanceWithoutLocInfos.get(j).getStatus() == 2) {
                                if (attendanceWithoutLocInfos.get(j).getAttendType().equals("L")) {
                                    // The connection is checked again for each record, so a
                                    // connection lost partway through skips the remaining records.
                                    if (AppUtilityFunction.isConnectingToInternet(UpdateTargetAttendanceService.this)) {
                                        callLeaveService(attendanceWithoutLocInfos.get(j).getAttenDate()
                                                ,attendanceWithoutLocInfos.get(j).getId(),"L");
                                    }
                                }else if (attendanceWithoutLocInfos.get(j).getAttendType().equals("P")) {
                                    if (AppUtilityFunction.isConnectingToInternet(UpdateTargetAttendanceService.this)) {
                                        callPresentService(attendanceWithoutLocInfos.get(j).getAttenDate(),
                                                attendanceWithoutLocInfos.get(j).getAttendImg(),
                                                attendanceWithoutLocInfos.get(j).getId(),"P");
                                    }
                                }else if (attendanceWithoutLocInfos.get(j).getAttendType().equals("AO")){
                                    if (AppUtilityFunction.isConnectingToInternet(UpdateTargetAttendanceService.this)) {
                                        callPresentService(attendanceWithoutLocInfos.get(j).getAttenDate()
                                                , attendanceWithoutLocInfos.get(j).getAttendImg(),
                                                attendanceWithoutLocInfos.get(j).getId(),"AO");
                                    }
                                }else if(attendanceWithoutLocInfos.get(j).getAttendType().equals("WOFF")){
                                    if (AppUtilityFunction.isConnectingToInternet(UpdateTargetAttendanceService.this)) {
                                        callLeaveService(attendanceWithoutLocInfos.get(j).getAttenDate(),
                                                attendanceWithoutLocInfos.get(j).getId(),"WOFF");
                                    }
                                }else if(attendanceWithoutLocInfos.get(j).getAttendType().equals("T")){
                                    if (AppUtilityFunction.isConnectingToInternet(UpdateTargetAttendanceService.this)) {
                                        callLeaveService(attendanceWithoutLocInfos.get(j).getAttenDate(),
                                                attendanceWithoutLocInfos.get(j).getId(),"T");
                                    }
                                }else if(attendanceWithoutLocInfos.get(j).getAttendType().equals("H")){
                                    if (AppUtilityFunction.isConnectingToInternet(UpdateTargetAttendanceService.this)) {
                                        callLeaveService(attendanceWithoutLocInfos.get(j).getAttenDate(),
                                                attendanceWithoutLocInfos.get(j).getId(),"H");
                                    }
                                }else if(attendanceWithoutLocInfos.get(j).getAttendType().equals("A")){
                                    if (AppUtilityFunction.isConnectingToInternet(UpdateTargetAttendanceService.this)) {
                                        callLeaveService(attendanceWithoutLocInfos.get(j).getAttenDate(),
                                                attendanceWithoutLocInfos.get(j).getId(),"A");
                                    }
                                }
                            }
                        }
                    // The repeating alarm is cancelled when the fetched list was empty. A run
                    // without a position or a connection leaves the alarm set.
                    if(attendanceWithoutLocInfos.size()==0)
                        AppUtilityFunction.cancelUpdateTargetAttendAlarmService(getApplicationContext());
                }
            }
        }
    }

    /**
     * Uploads one image-bearing record off the main thread and handles the status back on it. A
     * status of 0 writes nothing, and the record stays queued.
     */
    private void callPresentService(String AttendDate, String AttendImage,int Id,String AttendType) {

        String baseUrl = AppUtilityFunction.getBaseUrl(UpdateTargetAttendanceService.this);
        // Date, user and project are escaped with Uri.encode; the type and targetId are appended
        // as they are, and the coordinates use the default double-to-string form, for example 12.5
        // becomes "12.5".
        String url = baseUrl + "/uploadattendance.aspx?attendancedate=" + Uri.encode(AttendDate) + "&latitude=" + latt + "&longitude=" + longg + "&username=" + Uri.encode(userId) + "&project=" + Uri.encode(projectNm) + "&AttendanceTypes=" + AttendType + "&targetid=" + targetId;
        if (AttendImage != null) {
            imageFile = new File(AttendImage);
        }
        // Copied into a final local so the anonymous listener below can read it when its task
        // runs.
        final File file = imageFile;
        if (AppUtilityFunction.isConnectingToInternet(UpdateTargetAttendanceService.this)) { //if there is internet connection
            // The upload blocks, so it runs off the main thread and its status is handled back on
            // it. Each task keeps its own status and file.
            asyncTask = new CustomAsyncTask(new TaskListener() {
                // This field belongs to each listener, so concurrent uploads do not overwrite each
                // other's codes.
                int status;

                @Override
                public void execute() {
                    // The result is used as an HTTP status code, with 0 treated below as no
                    // answer.
                    status = CustomHttpClient.makeservicecallaspresent(url, file);
                }

                @Override
                public void updateUI() {
                    // Keeps the part before the first space, so a queued value that has a time of
                    // day is stored with its date only.
                    String attendDay = AttendDate.split(" ")[0];
                    if (status != 0) {
                        String dateStrTime = DateFormat.format("dd-MM-yy k:mm", new Date()).toString();
                        // Parsing starts at position 0 and stops after the yyyy-MM-dd part, so any
                        // trailing time is ignored before the value is reformatted as dd-MM-yy.
                        String dateStr = DateFormat.format("dd-MM-yy", new SimpleDateFormat("yyyy-MM-dd").parse(AttendDate, new ParsePosition(0))).toString();

                        Log.d("PRESENT ATTEND STATUS", "" + status);
                        // A 300 or 403 is handled as already marked: the login and activity log
                        // are updated and the record is deleted, but no AttendInfo row is saved.
                        if (status == HttpURLConnection.HTTP_MULT_CHOICE || status == HttpURLConnection.HTTP_FORBIDDEN) {
                            new ActivityInfoDaoImpl().save(new ActivityInfo(userId, getResources().getString(R.string.today_marked) + " " + dateStrTime),dbHelper);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.today_marked), Toast.LENGTH_SHORT).show();
                            // The saved login then holds the record's date and type as today's
                            // attendance.
                            loginResponse.setCurrDate(dateStr);
                            loginResponse.setTodayAttendance(AttendType);
                            ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", loginResponse.serialize(), getApplicationContext());
                            new AttendanceWithoutLocationDaoImpl().delete(Id,dbHelper);

                        } else if (status == HttpURLConnection.HTTP_OK) {
                            // Stores the queued date in yyyy-MM-dd form.
                            new AttendanceInfoDaoImpl().save(new AttendInfo(attendDay, AttendType, AttendImage, userId),dbHelper);
                            loginResponse.setCurrDate(dateStr);
                            loginResponse.setTodayAttendance(AttendType);
                            ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", loginResponse.serialize(), getApplicationContext());


                            new ActivityInfoDaoImpl().save(new ActivityInfo(userId, getResources().getString(R.string.today_marked) + " " + dateStrTime),dbHelper);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.today_marked), Toast.LENGTH_SHORT).show();
                            new AttendanceWithoutLocationDaoImpl().delete(Id,dbHelper);
                        }
                        else if (status == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                            // On a 500, only the log entry is written; the record stays queued for
                            // the next run.
                            new ActivityInfoDaoImpl().save(new ActivityInfo(userId, getResources().getString(R.string.server_issue) + " "),dbHelper);


                        }
                        else {

                            // Any other code is logged together with its number, and the record
                            // stays queued.
                            new ActivityInfoDaoImpl().save(new ActivityInfo(userId, getResources().getString(R.string.server_issue1) + " " + status),dbHelper);

                        }

                    }
                }
            }, false, UpdateTargetAttendanceService.this);
            asyncTask.execute();


        }

    }

    /**
     * Uses startService before API 26 and startForegroundService from API 26, which pairs with the
     * startForeground call in onCreate.
     */
    public static void updateAttend(Context context) {

        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            context.startService(new Intent(context, UpdateTargetAttendanceService.class));
        } else {
            ContextCompat.startForegroundService(context,new Intent(context, UpdateTargetAttendanceService.class));
        }

    }

    /**
     * Sends one queued record without an image as a GET, using the same query string as
     * callPresentService. The queued record is deleted once the mark is accepted, also on the error
     * paths below that count as marked.
     */
    public void callLeaveService(final String leaveDate,int Id,final String Type) {

        //performing http get request for uploading the pending attendance
        VolleyTaskListener vListener = new VolleyTaskListener() {
            // Any successful response counts as marked without reading its content; the AttendInfo
            // row keeps leaveDate exactly as queued and has an empty image path.
            @Override
            public void postExecute(JSONObject response) {

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.today_marked), Toast.LENGTH_SHORT).show();
                String dateStrTime = DateFormat.format("dd-MM-yy k:mm", new Date()).toString();
                String dateStr = DateFormat.format("dd-MM-yy", new SimpleDateFormat("yyyy-MM-dd").parse(leaveDate, new ParsePosition(0))).toString();

                new AttendanceInfoDaoImpl().save(new AttendInfo(leaveDate,Type, "", userId),dbHelper);
                loginResponse.setCurrDate(dateStr);
                loginResponse.setTodayAttendance(Type);
                ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", loginResponse.serialize(), getApplicationContext());
                new ActivityInfoDaoImpl().save(new ActivityInfo(userId, getResources().getString(R.string.today_marked) + " " + dateStrTime),dbHelper);
                new AttendanceWithoutLocationDaoImpl().delete(Id,dbHelper);
            }

            @Override
            public void onError(VolleyError error) {

                // A null error, a timeout or a network problem writes nothing, so the record stays
                // queued for the next run.
                if ((error == null || error instanceof TimeoutError) || AppUtilityFunction.isNetworkProblem(error)) {

                }  else if (error == null || error.networkResponse == null || error.networkResponse.statusCode == 0) {
                    // An error that has no response or has status 0 is handled the same way as a
                    // success: the record is saved as marked and deleted.
                    String time = DateFormat.format("dd-MM-yy k:mm", new Date()).toString();
                    String dateStr = DateFormat.format("dd-MM-yy", new SimpleDateFormat("yyyy-MM-dd").parse(leaveDate, new ParsePosition(0))).toString();

                    loginResponse.setCurrDate(dateStr);
                    loginResponse.setTodayAttendance(Type);
                    ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", loginResponse.serialize(), getApplicationContext());
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.today_marked), Toast.LENGTH_SHORT).show();
                    new AttendanceInfoDaoImpl().save(new AttendInfo(leaveDate, Type, "", userId),dbHelper);
                    new ActivityInfoDaoImpl().save(new ActivityInfo(userId, getResources().getString(R.string.today_marked) + " " + time),dbHelper);
                    new AttendanceWithoutLocationDaoImpl().delete(Id,dbHelper);

                } else {
                    // This branch is reached only when the error has a response with a non-zero
                    // status.
                    NetworkResponse networkResponse = error.networkResponse;

                    String time = DateFormat.format("dd-MM-yy k:mm", new Date()).toString();
                    String dateStr = DateFormat.format("dd-MM-yy", new SimpleDateFormat("yyyy-MM-dd").parse(leaveDate, new ParsePosition(0))).toString();


                    if (networkResponse != null) {
                        // A 300 or 403 is logged as already marked using the queued date; the
                        // record is deleted without saving an AttendInfo row.
                        if (networkResponse.statusCode == HttpURLConnection.HTTP_MULT_CHOICE || networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            loginResponse.setCurrDate(dateStr);
                            loginResponse.setTodayAttendance(Type);
                            ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", loginResponse.serialize(), getApplicationContext());
                            Log.d("leave response", networkResponse.toString());
                            new ActivityInfoDaoImpl().save(new ActivityInfo(userId, getResources().getString(R.string.already_marked) + " " + leaveDate),dbHelper);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.already_marked), Toast.LENGTH_SHORT).show();
                            new AttendanceWithoutLocationDaoImpl().delete(Id,dbHelper);
                        } else if (networkResponse.statusCode == HttpURLConnection.HTTP_OK) {
                            // A 200 that arrives through onError is still handled as a successful
                            // mark.
                            loginResponse.setCurrDate(dateStr);
                            loginResponse.setTodayAttendance(Type);
                            ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", loginResponse.serialize(), getApplicationContext());
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.today_marked), Toast.LENGTH_SHORT).show();
                            new AttendanceInfoDaoImpl().save(new AttendInfo(leaveDate,Type, "", userId),dbHelper);
                            new AttendanceWithoutLocationDaoImpl().delete(Id,dbHelper);

                        } else if (networkResponse.statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                            // On a 500, only a log entry is written and the record stays queued.
                            new ActivityInfoDaoImpl().save(new ActivityInfo(userId, getResources().getString(R.string.server_issue) + " "),dbHelper);
                        } else {
                            new ActivityInfoDaoImpl().save(new ActivityInfo(userId, getResources().getString(R.string.server_issue1) + " " +  networkResponse.statusCode),dbHelper);
                        }
                    }
                }
            }
        };

        //Getting API base URL
        String baseUrl = AppUtilityFunction.getBaseUrl(UpdateTargetAttendanceService.this);
        // Built the same way as the upload URL in callPresentService, without an image.
        String url = baseUrl + "/uploadattendance.aspx?attendancedate=" + Uri.encode(leaveDate) + "&latitude=" + latt + "&longitude=" + longg + "&username=" + Uri.encode(userId) + "&project=" + Uri.encode(projectNm) + "&AttendanceTypes=" + Type + "&targetid=" + targetId;
        CustomVolleyGet customVolleyGet = new CustomVolleyGet(vListener, url, null, null,UpdateTargetAttendanceService.this);
        customVolleyGet.execute();

    }
}
