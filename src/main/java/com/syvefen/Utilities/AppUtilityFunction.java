package com.syvefen.Utilities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.ActivityInfo;
import com.syvefen.DataModels.DownloadStoreItem;
import com.syvefen.DataModels.EnumArrayItem;
import com.syvefen.DataModels.FormDetailItem;
import com.syvefen.DataModels.InboxDataItem;
import com.syvefen.DataModels.StoreCloseItem;
import com.syvefen.DataModels.StoreInfoItem;
import com.syvefen.DataModels.StoreUpdateItem;
import com.syvefen.DataModels.UploadImgItem;
import com.syvefen.DataModels.UploadInfo;
import com.syvefen.DataModels.VisitorInfo;
import com.syvefen.Database.ActivityInfoDaoImpl;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.DownloadStoreInfoDaoImpl;
import com.syvefen.Database.EnumInfoDaoImpl;
import com.syvefen.Database.FormDetailInfoDaoImpl;
import com.syvefen.Database.InboxInfoDaoImpl;
import com.syvefen.Database.StoreCloseInfoDaoImpl;
import com.syvefen.Database.StoreInfoDaoImpl;
import com.syvefen.Database.StoreUpdateInfoDaoImpl;
import com.syvefen.Database.StoreVersionInfoDaoImpl;
import com.syvefen.Database.UploadDataInfoDaoImpl;
import com.syvefen.Database.UploadImgInfoDaoImpl;
import com.syvefen.Database.VisitorInfoDaoImpl;
import com.syvefen.R;
import com.syvefen.ReqResponses.NameValueItem;
import com.syvefen.ReqResponses.StoreVersionItem;
import com.syvefen.ui.AttendanceAlarmReceiver;
import com.syvefen.ui.TargetAttendanceAlarmReceiver;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * Static helpers shared by the screens, services and DAOs.
 */
public class AppUtilityFunction {

    /** Form cell widths in dp, set by calculateCellWidth from the screen width. */
    public static int STRING_WIDTH;
    public static int INTEGER_WIDTH;
    public static int LIST_WIDTH;
    /** Spinner height in dp. */
    public static final int LIST_HEIGHT = 45;

    private static final int LEFT_MARGIN = 5;
    public static final String NOTIFICATION_CHANNEL_ID = "NewFredAppNotifications";
    private static final String RETRY_PREFS = "NewFredUploadFirstTry";
    private static final long TWO_DAYS_MILLIS = 48L * 60 * 60 * 1000;
    private static final int ATTEND_ALARM_REQUEST_CODE = 101;
    private static final int TARGET_ATTEND_ALARM_REQUEST_CODE = 102;
    private static final long ALARM_FIRST_DELAY_MILLIS = 60 * 1000;
    private static final long ALARM_INTERVAL_MILLIS = 15 * 60 * 1000;

    /**
     * The server root with no trailing slash: the saved NewServerPath, or AppConstants.BASE_URL
     * when none (or an empty one) is saved.
     */
    public static String getBaseUrl(Context context) {
        String serverPath = ProjectPrefrence.getSharedPrefrenceData(AppConstants.PROJECT_PREF_DOMAIN,
                AppConstants.SERVERPATH_PREF_CONTENT, context);
        if (serverPath == null || serverPath.length() == 0) {
            return AppConstants.BASE_URL;
        }
        return serverPath;
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True for a NetworkError or NoConnectionError. */
    public static boolean isNetworkProblem(VolleyError error) {
        return error instanceof NetworkError || error instanceof NoConnectionError;
    }

    /**
     * True for a ServerError or an AuthFailureError other than 403: a 403 is "no access to this
     * project", which LoginActivity reports on its own once this check is false.
     */
    public static boolean isServerProblem(VolleyError error) {
        if (error instanceof AuthFailureError) {
            return error.networkResponse == null || error.networkResponse.statusCode != HttpStatus.SC_FORBIDDEN;
        }
        return error instanceof ServerError;
    }

    /** True for a ParseError. */
    public static boolean isParsingProblem(VolleyError error) {
        return error instanceof ParseError;
    }

    /**
     * Sends the request with the HttpConnectionConstants timeouts and sends it once more on 401,
     * 500 or 999; the caller gets the last response. Expect: 100-continue is used only for an
     * "application/binary" body; an entity without a content type is sent as it is.
     */
    public static HttpResponse submitRequest(HttpPost request) throws IOException {
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, HttpConnectionConstants.TIMEOUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(httpParameters, HttpConnectionConstants.TIMEOUT_SOCKET);

        HttpClient httpclient = new DefaultHttpClient(httpParameters);

        if (request.getEntity() != null) {
            Header contentType = request.getEntity().getContentType();
            HttpProtocolParams.setUseExpectContinue(httpParameters,
                    contentType != null && "application/binary".equals(contentType.getValue()));
        }

        HttpResponse messageFromServer = httpclient.execute(request);
        int responseStatus = messageFromServer.getStatusLine().getStatusCode();
        if (responseStatus == HttpStatus.SC_UNAUTHORIZED || responseStatus == 999 || responseStatus == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
            // The first response must be read to the end before the client's single connection
            // can carry the second request.
            EntityUtils.consume(messageFromServer.getEntity());
            messageFromServer = httpclient.execute(request);
        }
        return messageFromServer;
    }

    /**
     * Posts msg under the app name; tapping it opens target. The notification is filed under
     * the tag tag (a store id, or null) and the id id, so each store keeps its own, and the
     * request code of its intent comes from both, so each opens its own target.
     */
    public static void showNotification(Context context, String msg, int id, String tag, Intent target) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String appName = context.getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, appName,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, Objects.hash(tag, id), target,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(appName)
                .setContentText(msg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager.notify(tag, id, builder.build());
    }

    /**
     * Repeats a broadcast to AttendanceAlarmReceiver every 15 minutes, the first after a minute.
     */
    public static void startUpdateAttendAlarmService(Context context) {
        startAlarm(context, AttendanceAlarmReceiver.class, ATTEND_ALARM_REQUEST_CODE);
    }

    /** Cancels the alarm of startUpdateAttendAlarmService. */
    public static void cancelUpdateAttendAlarmService(Context context) {
        cancelAlarm(context, AttendanceAlarmReceiver.class, ATTEND_ALARM_REQUEST_CODE);
    }

    /**
     * Repeats a broadcast to TargetAttendanceAlarmReceiver every 15 minutes, the first after a
     * minute.
     */
    public static void startUpdateTargetAttendAlarmService(Context context) {
        startAlarm(context, TargetAttendanceAlarmReceiver.class, TARGET_ATTEND_ALARM_REQUEST_CODE);
    }

    /** Cancels the alarm of startUpdateTargetAttendAlarmService. */
    public static void cancelUpdateTargetAttendAlarmService(Context context) {
        cancelAlarm(context, TargetAttendanceAlarmReceiver.class, TARGET_ATTEND_ALARM_REQUEST_CODE);
    }

    /** The broadcast to the receiver; the same receiver and code give the same PendingIntent. */
    private static PendingIntent alarmIntent(Context context, Class<?> receiver, int requestCode) {
        Intent intent = new Intent(context, receiver);
        return PendingIntent.getBroadcast(context, requestCode, intent, 0);
    }

    private static void startAlarm(Context context, Class<?> receiver, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ALARM_FIRST_DELAY_MILLIS,
                ALARM_INTERVAL_MILLIS, alarmIntent(context, receiver, requestCode));
    }

    private static void cancelAlarm(Context context, Class<?> receiver, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context, receiver, requestCode));
    }

    /**
     * True once 48 hours have passed since the first call with this key. The first-call time is
     * kept per key, in milliseconds, in the SharedPreferences file NewFredUploadFirstTry.
     */
    public static boolean is2daysComplete(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(RETRY_PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long firstSeen = prefs.getLong(key, 0);
        if (firstSeen == 0) {
            prefs.edit().putLong(key, now).commit();
            return false;
        }
        return now - firstSeen >= TWO_DAYS_MILLIS;
    }

    /**
     * Adds msg, followed by the time as "dd-MM-yy k:mm", to the user's activity log.
     */
    public static void saveInActivityLog(String userId, String msg, DatabaseHelpers dbHelper) {
        String now = DateFormat.format("dd-MM-yy k:mm", new Date()).toString();
        new ActivityInfoDaoImpl().save(new ActivityInfo(userId, msg + " " + now), dbHelper);
    }

    /**
     * Writes one network call to LogTable. unused is not stored. Does nothing without a helper.
     */
    public static void saveOngoingLog(DatabaseHelpers dbHelper, String url, String status, String filePath,
                                      String unused, Exception exception) {
        if (dbHelper == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.createOrOpenDatabase();
            ContentValues values = new ContentValues();
            values.put(AppConstants.DATE_COLUMN_LOG, DateFormat.format("dd-MM-yy k:mm", new Date()).toString());
            values.put("url", url);
            values.put("status", status);
            values.put("filePath", filePath);
            values.put("exception", exception == null ? null : exception.toString());
            db.insert(AppConstants.TABLE_LOGTABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
            dbHelper.close();
        }
    }

    /**
     * Drops every table of the database and creates them again, empty (the database stays open
     * for the threads that share it).
     */
    public static void dropDB(Activity activity) {
        DatabaseHelpers dbHelper = DatabaseHelpers.getInstance(activity);
        SQLiteDatabase db = dbHelper.createOrOpenDatabase();
        ArrayList<String> tables = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        dbHelper.onCreate(db);
        db.close();
    }

    /** Deletes every FredUserAttendance row; the offline queue stays. */
    public static void deletePrevAttend(DatabaseHelpers dbHelper) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.createOrOpenDatabase();
            db.delete(AppConstants.TABLE_ATTENDANCE, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
            dbHelper.close();
        }
    }

    /** The store's row, or null. */
    public static StoreInfoItem getStoreItem(String storeId, DatabaseHelpers dbHelper) {
        return new StoreInfoDaoImpl().getStoreInfoByStoreId(storeId, dbHelper);
    }

    /** The store's row for that entryDate, or null. */
    public static StoreInfoItem getStoreItemByDate(String storeId, String entryDate, DatabaseHelpers dbHelper) {
        return new StoreInfoDaoImpl().getStoreItemByDate(storeId, entryDate, dbHelper);
    }

    /** Saves the whole store row by its id; returns the rows changed. */
    public static long update(StoreInfoItem item, DatabaseHelpers dbHelper) {
        return new StoreInfoDaoImpl().update(item, item.getId(), dbHelper);
    }

    /** Downloaded stores of one type (1 today, 2 pending, 4 unplanned) for the date. */
    public static ArrayList<StoreInfoItem> getCalls(String entryDate, int type, DatabaseHelpers dbHelper) {
        return new StoreInfoDaoImpl().getStoresByTypeAll(entryDate, type, dbHelper);
    }

    /** Downloaded stores of every type for the date. */
    public static ArrayList<StoreInfoItem> getAllCalls(String entryDate, DatabaseHelpers dbHelper) {
        return new StoreInfoDaoImpl().getAllStores(entryDate, dbHelper);
    }

    /**
     * The expired calls (plan type 3) of the date, each once, as their store rows; stores not
     * fully downloaded (no row, or allDone not 1) are left out.
     */
    public static ArrayList<StoreInfoItem> getCallsType3(String entryDate, DatabaseHelpers dbHelper) {
        ArrayList<StoreInfoItem> calls = new ArrayList<>();
        StoreInfoDaoImpl storeDao = new StoreInfoDaoImpl();
        for (StoreVersionItem version : removeDuplicateStores(new StoreVersionInfoDaoImpl().getStoresType3(entryDate, dbHelper))) {
            StoreInfoItem item = storeDao.getStoreInfoByStoreId(version.getStoreid(), dbHelper);
            if (item != null && item.getAllDone() == 1) {
                calls.add(item);
            }
        }
        return calls;
    }

    /** The visit record of the store and entryDate, or null. */
    public static StoreUpdateItem getStoreUpdateItem(String storeId, String entryDate, DatabaseHelpers dbHelper) {
        return new StoreUpdateInfoDaoImpl().getStoreInfoByStoreId(storeId, entryDate, dbHelper);
    }

    /** Saves the whole visit record by its id; returns the rows changed. */
    public static long updateOutTime(StoreUpdateItem item, DatabaseHelpers dbHelper) {
        return new StoreUpdateInfoDaoImpl().update(item, item.getId(), dbHelper);
    }

    /** Visit records with this upload status. */
    public static ArrayList<StoreUpdateItem> getStoreItembyUploadStatus(int uploadStatus, DatabaseHelpers dbHelper) {
        return new StoreUpdateInfoDaoImpl().getStoreInfoByUploadStatus(uploadStatus, dbHelper);
    }

    /** Visit records of the date still at upload status 0. */
    public static ArrayList<StoreUpdateItem> getStoreInfoByUploadStatusDate(String date, DatabaseHelpers dbHelper) {
        return new StoreUpdateInfoDaoImpl().getStoreInfoByUploadStatusDate(date, dbHelper);
    }

    /** Visit records at upload status 0 or 4, of every date. */
    public static ArrayList<StoreUpdateItem> getStoreInfoByUploadStatustoBeDeleted(DatabaseHelpers dbHelper) {
        return new StoreUpdateInfoDaoImpl().getStoreInfoByUploadStatustoBeDeleted(dbHelper);
    }

    /** Deletes the visit record of the store and entryDate. */
    public static void deleteStoreInfoAfter2days(String storeId, String entryDate, DatabaseHelpers dbHelper) {
        new StoreUpdateInfoDaoImpl().deleteDate(storeId, entryDate, dbHelper);
    }

    /** Deletes the visit record of the store and entryDate. */
    public static void deleteStoreInfoAfter2daysbyDate(String storeId, String entryDate, DatabaseHelpers dbHelper) {
        new StoreUpdateInfoDaoImpl().deleteDate(storeId, entryDate, dbHelper);
    }

    /** The close record of the store and entryDate, or null. */
    public static StoreCloseItem getStoreClose(String storeId, String entryDate, DatabaseHelpers dbHelper) {
        return new StoreCloseInfoDaoImpl().getStoreInfoByStoreId(storeId, entryDate, dbHelper);
    }

    /** Close records with this upload status. */
    public static ArrayList<StoreCloseItem> getStoreCloseItembyUploadStatus(int uploadStatus, DatabaseHelpers dbHelper) {
        return new StoreCloseInfoDaoImpl().getStoreInfoByUploadStatus(uploadStatus, dbHelper);
    }

    /** Saves the whole close record by its id; returns the rows changed. */
    public static long updateCloseStoreOutTime(StoreCloseItem item, DatabaseHelpers dbHelper) {
        return new StoreCloseInfoDaoImpl().update(item, item.getId(), dbHelper);
    }

    /** Deletes the close record of the store and entryDate. */
    public static void deleteCloseStoreInfoAfter2days(String storeId, String entryDate, DatabaseHelpers dbHelper) {
        new StoreCloseInfoDaoImpl().delete(storeId, entryDate, dbHelper);
    }

    /** Deletes the saved form data of the store and entryDate. */
    public static void deleteDataTobeUploaded(String storeId, String entryDate, DatabaseHelpers dbHelper) {
        new UploadDataInfoDaoImpl().delete(storeId, entryDate, dbHelper);
    }

    /** Deletes the uploaded-image records of the store and entryDate. */
    public static void deleteUploadeded(String storeId, String entryDate, DatabaseHelpers dbHelper) {
        new UploadImgInfoDaoImpl().delete(storeId, entryDate, dbHelper);
    }

    /** The saved data of one form of the store, user and entryDate. */
    public static ArrayList<UploadInfo> getUploadData(String userId, String storeId, String formNm, String entryDate,
                                                      DatabaseHelpers dbHelper) {
        return new UploadDataInfoDaoImpl().getUploadReadyData(userId, storeId, formNm, entryDate, dbHelper);
    }

    /** The upload record of an image or form, or null when not yet uploaded. */
    public static UploadImgItem getUploadImg(String storeId, String imgUniqueId, String entryDate,
                                             DatabaseHelpers dbHelper) {
        return new UploadImgInfoDaoImpl().getImgupload(storeId, imgUniqueId, entryDate, dbHelper);
    }

    /** Records an image or form as uploaded. */
    public static long saveUploadImg(UploadImgItem item, DatabaseHelpers dbHelper) {
        return new UploadImgInfoDaoImpl().save(item, dbHelper);
    }

    /** Targets waiting for download (status 1). */
    public static ArrayList<DownloadStoreItem> getTargetstobeDownloaded(DatabaseHelpers dbHelper) {
        return new DownloadStoreInfoDaoImpl().getStoresByStatus(1, dbHelper);
    }

    /** Saves the download record by id. */
    public static long updateStatusOfDOwnloadStores(DownloadStoreItem item, int id, DatabaseHelpers dbHelper) {
        return new DownloadStoreInfoDaoImpl().update(item, id, dbHelper);
    }

    /** The enum enumName of the form and store, or null. */
    public static EnumArrayItem getEnumValue(String formNm, String storeId, String enumName, DatabaseHelpers dbHelper) {
        return new EnumInfoDaoImpl().getEnumInfoByStoreId(storeId, formNm, enumName, dbHelper);
    }

    /** The form's row of the category (the column layout under "NULL"), or null. */
    public static FormDetailItem getFormHeader(String formNm, String storeId, String catId, DatabaseHelpers dbHelper) {
        return new FormDetailInfoDaoImpl().getFormByFormId(formNm, storeId, catId, dbHelper);
    }

    /** The form's rows of the category; never null. */
    public static ArrayList<FormDetailItem> getFormDetails(String formNm, String storeId, String catId,
                                                           DatabaseHelpers dbHelper) {
        return new FormDetailInfoDaoImpl().getFormDetailsByCategory(formNm, storeId, catId, dbHelper);
    }

    /** Every saved visitor. */
    public static ArrayList<VisitorInfo> getVisitors(DatabaseHelpers dbHelper) {
        return new VisitorInfoDaoImpl().getVisitors(dbHelper);
    }

    /** Deletes the visitors of this type. */
    public static void deleteVisitor(String type, DatabaseHelpers dbHelper) {
        new VisitorInfoDaoImpl().delete(type, dbHelper);
    }

    /**
     * Saves the message, or overwrites the user's row with the same msgId; returns insert's row id
     * or update's row count.
     */
    public static long saveInbox(InboxDataItem item, String msgId, DatabaseHelpers dbHelper) {
        InboxInfoDaoImpl inboxDao = new InboxInfoDaoImpl();
        InboxDataItem found = inboxDao.getInboxData(item.getUserId(), msgId, dbHelper);
        if (found == null) {
            return inboxDao.save(item, dbHelper);
        }
        return inboxDao.update(item, found.getId(), dbHelper);
    }

    /** The user's messages whose seen flag equals seen. */
    public static ArrayList<InboxDataItem> getInboxArray(String userId, String seen, DatabaseHelpers dbHelper) {
        return new InboxInfoDaoImpl().getSeenInboxes(userId, seen, dbHelper);
    }

    /** Marks the user's message seen ("1"). */
    public static void updateInboxSeen(String msgId, String userId, DatabaseHelpers dbHelper) {
        InboxInfoDaoImpl inboxDao = new InboxInfoDaoImpl();
        InboxDataItem found = inboxDao.getInboxData(userId, msgId, dbHelper);
        if (found != null) {
            found.setSeen("1");
            inboxDao.update(found, found.getId(), dbHelper);
        }
    }

    /**
     * Keeps the first item of each storeid, in the list's order.
     */
    public static ArrayList<StoreVersionItem> removeDuplicateStores(ArrayList<StoreVersionItem> items) {
        ArrayList<StoreVersionItem> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (StoreVersionItem item : items) {
            if (seen.add(item.getStoreid())) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Keeps the first item of each formNm, in the list's order.
     */
    public static ArrayList<FormDetailItem> removeDuplicates(ArrayList<FormDetailItem> items) {
        ArrayList<FormDetailItem> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (FormDetailItem item : items) {
            if (seen.add(item.getFormNm())) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Keeps the first item of each formNm, in the list's order.
     */
    public static ArrayList<UploadInfo> removeDuplicatesUpload(ArrayList<UploadInfo> items) {
        ArrayList<UploadInfo> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (UploadInfo item : items) {
            if (seen.add(item.getFormNm())) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Every key and value of every object in the array, as text; a later object's key wins.
     */
    public static HashMap<String, String> convertArrayListtoHashMap(JSONArray array) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        }
        return map;
    }

    /**
     * The keys of both objects; where both have a key, newer's value wins.
     */
    public static JSONObject merge2Objects(JSONObject newer, JSONObject stored) {
        JSONObject merged = new JSONObject();
        try {
            Iterator<String> keys = stored.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                merged.put(key, stored.opt(key));
            }
            keys = newer.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                merged.put(key, newer.opt(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return merged;
    }

    /** Deletes the file, or the folder with everything in it, as FileManager does. */
    public static void deleteFile(File folder) {
        new FileManager(null).deleteFile(folder);
    }

    /** Deletes the folder with everything in it; true when it is gone. */
    public static boolean deleteDirectory(File path) {
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteDirectory(file);
                }
            }
        }
        return path.delete();
    }

    /** True when pathName, relative to external storage, exists, as FileManager tells. */
    public static boolean isFileAvailable(String pathName) {
        return new FileManager(null).isFileAvailable(pathName);
    }

    /**
     * A new path <external storage>/<package>/images/<time>_Image.jpg, or "" when the folder
     * cannot be made.
     */
    public static String getFilePath(Context context) {
        try {
            File folder = new File(Environment.getExternalStorageDirectory(),
                    context.getPackageName() + File.separator + "images");
            if (!folder.exists() && !folder.mkdirs()) {
                return "";
            }
            return folder.getAbsolutePath() + File.separator + timeStamp() + "_Image.jpg";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The path <external storage>/<package>/images/<storeId>/<uniqueId>_Image.jpg, the same for the
     * same store and cell, or "" when the folder cannot be made.
     */
    public static String getTargetImageFilePath(Context context, String storeId, String uniqueId) {
        try {
            File folder = new File(Environment.getExternalStorageDirectory(),
                    context.getPackageName() + File.separator + "images" + File.separator + storeId);
            if (!folder.exists() && !folder.mkdirs()) {
                return "";
            }
            return folder.getAbsolutePath() + File.separator + uniqueId + "_Image.jpg";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The selfie folder <external storage>/<package><separator>selfie; callers make it. */
    public static File getStoreImagePath(String separator, Context context) {
        return new File(Environment.getExternalStorageDirectory(), context.getPackageName() + separator + "selfie");
    }

    /** Time to the millisecond, with no character a file name cannot hold. */
    private static String timeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS").format(new Date());
    }

    /**
     * Scales the JPEG down so its longer side is at most 1024 px and writes it over the same path
     * at quality 80; returns the path, which stays as it was when the file cannot be read or
     * written.
     */
    public static String compressImage(Context context, String filePath) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, bounds);
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            if (longer <= 0) {
                return filePath;
            }
            int sampleSize = 1;
            while (longer / sampleSize > 1024) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap == null) {
                return filePath;
            }
            FileOutputStream out = new FileOutputStream(filePath);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /** The bitmap scaled to width by height. */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Sets STRING_WIDTH, INTEGER_WIDTH and LIST_WIDTH (dp) for count columns from the screen width,
     * as DataGridCell does; a count of 0 or less leaves them as they are.
     */
    public static void calculateCellWidth(Context context, int count) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float widthDpi = (metrics.widthPixels / metrics.density) - LEFT_MARGIN;

        if (count > 3) {
            INTEGER_WIDTH = 90;
            STRING_WIDTH = 90;
            LIST_WIDTH = 90;
        }
        if (count == 4) {
            INTEGER_WIDTH = (int) Math.round(widthDpi * 0.210);
            STRING_WIDTH = (int) Math.round(widthDpi * 0.240);
            LIST_WIDTH = (int) Math.round(widthDpi * 0.240);
        }
        if (count == 3) {
            widthDpi = widthDpi - 10;
            INTEGER_WIDTH = (int) Math.round(widthDpi * 0.300);
            STRING_WIDTH = (int) Math.round(widthDpi * 0.300);
            LIST_WIDTH = (int) Math.round(widthDpi * 0.300);
        }
        if (count == 2) {
            widthDpi = widthDpi - 10;
            INTEGER_WIDTH = (int) Math.round(widthDpi / 2.5);
            STRING_WIDTH = (int) Math.round(widthDpi / 2.5);
            LIST_WIDTH = (int) Math.round(widthDpi / 2.5);
        }
        if (count == 1) {
            widthDpi = widthDpi - 10;
            INTEGER_WIDTH = Math.round(widthDpi / 2);
            STRING_WIDTH = Math.round(widthDpi / 2);
            LIST_WIDTH = Math.round(widthDpi / 2);
        }
    }

    /**
     * A label showing text. With a maxlength, as in DataGridCell.setLabelWidth, it is INTEGER_WIDTH
     * wide, plus maxlength characters when that is over 3, centred and grey; without one it is
     * STRING_WIDTH wide.
     */
    public static TextView LabelAdded(Context context, String maxLength, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        int maxlength = parseLength(maxLength);
        if (maxlength != 0) {
            if (maxlength > 3) {
                label.setWidth(UiDesign.getPixels(INTEGER_WIDTH, context)
                        + UiDesign.getCharacterPixels(maxlength, context));
            } else {
                label.setWidth(UiDesign.getPixels(INTEGER_WIDTH, context));
            }
            label.setGravity(Gravity.CENTER_HORIZONTAL);
            label.setTextColor(Color.parseColor("#484848"));
        } else {
            label.setWidth(UiDesign.getPixels(STRING_WIDTH, context));
        }
        return label;
    }

    /**
     * A one-line field holding at most maxLength characters: numbers only and INTEGER_WIDTH wide
     * for type "integer", else STRING_WIDTH wide. The caller files it under uniqueId and sets its
     * tag.
     */
    public static EditText EditAdded(Context context, String maxLength, String uniqueId, String type) {
        EditText edit = new EditText(context);
        edit.setTextSize(15);
        edit.setSingleLine();
        edit.setTextColor(Color.parseColor("#52a5bc"));
        edit.setBackgroundResource(R.drawable.edit_text_background);
        int maxlength = parseLength(maxLength);
        if (maxlength > 0) {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
        }
        if ("integer".equalsIgnoreCase(type)) {
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit.setWidth(UiDesign.getPixels(INTEGER_WIDTH, context));
        } else {
            edit.setWidth(UiDesign.getPixels(STRING_WIDTH, context));
        }
        return edit;
    }

    /** The number in maxLength, or 0 when it is missing or not a number. */
    private static int parseLength(String maxLength) {
        try {
            return Integer.parseInt(maxLength.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A spinner over the NameValueItems of the form's enum enumRef, headed by "Select" (value "0")
     * unless the enum already starts with it.
     */
    public static Spinner SpinnerAdded(Context context, String formNm, String storeId, String enumRef,
                                       DatabaseHelpers dbHelper) {
        ArrayList<NameValueItem> values = new ArrayList<>();
        EnumArrayItem enumItem = getEnumValue(formNm, storeId, enumRef, dbHelper);
        NameValueItem[] enumValues = null;
        if (enumItem != null && enumItem.getNamevalues() != null) {
            enumValues = new Gson().fromJson(enumItem.getNamevalues(), NameValueItem[].class);
        }
        if (enumValues == null || enumValues.length == 0 || !"Select".equals(enumValues[0].getName())) {
            values.add(new NameValueItem("Select", "0", false));
        }
        if (enumValues != null) {
            values.addAll(Arrays.asList(enumValues));
        }
        ArrayAdapter<NameValueItem> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = new Spinner(context);
        spinner.setAdapter(adapter);
        return spinner;
    }

    /** The position of the item whose value is value, or 0 ("Select") when none is. */
    public static int getIndex(Spinner spinner, String value) {
        SpinnerAdapter adapter = spinner.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof NameValueItem && ((NameValueItem) item).getValue() != null
                        && ((NameValueItem) item).getValue().equals(value)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /** The position of text among the view's suggestions, or -1 when it is not one of them. */
    public static int getAutoIndex(AutoCompleteTextView view, String text) {
        ListAdapter adapter = view.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (String.valueOf(adapter.getItem(i)).equals(text)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A date picker opening on today that writes the chosen date into editText as dd-MM-yyyy.
     */
    public static DatePickerDialog createDatePicker(Activity activity, final EditText editText) {
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.set(year, month, dayOfMonth);
                editText.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(chosen.getTime()));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }
}
