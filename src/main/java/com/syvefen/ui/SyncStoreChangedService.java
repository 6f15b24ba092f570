/*
 * Runs background sync jobs on the IntentService worker thread. With a saved login and a network,
 * it picks one job from the intent extras ("guide", "upload", "closeupload", "downloadtarget").
 * With none of them, it runs the plan download, both upload flows, the target download, an inbox
 * fetch and a user guide refresh, in that order. Uploads follow a stored status per visit row: 1
 * sends a begin call and moves to 2, 2 sends forms and images and moves to 3, and 3 sends the
 * completion call and moves to 4. Counter fields are shared between uploadStores and uploadPic, so
 * those calls rely on running one after another on one thread.
 */
package com.syvefen.ui;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.format.DateFormat;
import android.util.Log;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.DownloadStoreItem;
import com.syvefen.DataModels.StoreCloseItem;
import com.syvefen.DataModels.StoreInfoItem;
import com.syvefen.DataModels.StoreUpdateItem;
import com.syvefen.DataModels.UploadImgItem;
import com.syvefen.DataModels.UploadInfo;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.StoreVersionInfoDaoImpl;
import com.syvefen.R;
import com.syvefen.ReqResponses.FormItem;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.ReqResponses.StoreVersionItem;
import com.syvefen.Utilities.AppUtilityFunction;
import com.syvefen.Utilities.CustomHttpClient;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncStoreChangedService extends IntentService
{

    /**
     * Last status code returned by CustomHttpClient.makeservicecallaspresent in either uploadPic
     * overload; a value of 0 skips the status switch entirely, so nothing is logged or recorded
     * for that image.
     */
    private int status = 0;
    private String response;
    private LoginResponse loginResponse;
    /**
     * Raw saved login text read from shared preferences; when it is null nothing in onHandleIntent
     * runs, not even the user guide job.
     */
    private String loginData;
    /**
     * Saved date of the last plan download, read once per intent before planForDay runs; saves
     * made later in the same run do not update this field, so every later check in the run still
     * sees the old value. It is compared by checking whether its text contains today's dd-MM-yy
     * text.
     */
    private String pjpLastDate;
    private String projectNm;
    /**
     * Filled from the account code in onHandleIntent, so the username and cAccCode query
     * parameters often carry the same value.
     */
    private String userNm;
    private String accType;
    private String accCode;
    /**
     * Fixed to 24.0 in onHandleIntent and sent as the versionno parameter on every request URL
     * built in this class.
     */
    private String versionNo;

    /**
     * Holds Settings.Secure.ANDROID_ID, set in onHandleIntent, and is sent unencoded as the imeino
     * parameter in every upload URL.
     */
    private String imeistring;
    private boolean isPjpEnabled;


    /**
     * Database helper obtained once per intent; every AppUtilityFunction read and write in this
     * class takes it as the last argument.
     */
    private DatabaseHelpers dbHelper;
    int _notiCount=0;
    /**
     * Rebuilt on each intent with this service as context; used to fetch the plan, each target's
     * form list and target details.
     */
    ManageTargets manageTargets;
    /**
     * Number of images sent with a 200 during the current picture form; incremented only by
     * uploadPic for StoreUpdateItem and reset to zero when uploadStores enters a picture form.
     */
    int _imageCallCount=0;
    /**
     * Counters for uploadStores: _totalImgs counts answers in the current picture form,
     * _uploadedImgs counts those already recorded as sent, and _uploadCount counts forms done for
     * the current store and is reset per store. _downloadnotiCount counts targets that
     * showNotiAndLogs downloaded with result 1.
     */
    int _totalImgs=0;int _uploadedImgs=0;int _downloadnotiCount=0;int _uploadCount=0;int _imageCount=0;
    /**
     * Holds the latest CustomHttpClient.makeServiceCall result; only its first entry is read, the
     * key as the HTTP status and the value as the response body.
     */
    HashMap<Integer, String> hashMap = new HashMap<Integer, String>();

    /**
     * IntentService needs a worker thread name, which is passed to super here.
     */
    public SyncStoreChangedService()
    {
        super("SyncStoreService");
    }
    public static boolean helpdowloadstarted=false;
    /**
     * Called on the IntentService worker thread once per queued intent; when there is no saved
     * login or no network the intent is simply dropped without any job running.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onHandleIntent(Intent intent)
    {
        manageTargets=new ManageTargets(this);
        // ANDROID_ID is read per intent and later sent as imeino with uploads.
        imeistring = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // Login data saved by another part of the app under this preference domain and key; a
        // missing entry ends the method here.
        loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain",
                "NewFredUserLogin", SyncStoreChangedService.this);

        if(loginData!=null)
        {
            // The database and login-derived fields are set only in this block, so every sync
            // method assumes onHandleIntent has filled them before it is called.
            dbHelper=DatabaseHelpers.getInstance(SyncStoreChangedService.this);
            loginResponse = LoginResponse.create(loginData);
            projectNm=loginResponse.getProjectName();
            userNm=loginResponse.getcAccCode();
            accType=loginResponse.getcAccType();
            accCode=loginResponse.getcAccCode();
            isPjpEnabled=loginResponse.isPjpEnabled();
            versionNo="24.0";

            // Offline, the whole intent is skipped, including the guide job; nothing is saved for
            // a later retry.
            if (AppUtilityFunction.isConnectingToInternet(SyncStoreChangedService.this))
            {
                // The plan date is read here, before planForDay can overwrite the preference, and
                // this field keeps that earlier value for the rest of the run.
                pjpLastDate = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain",
                        "NewFredPJPDownloadDate", SyncStoreChangedService.this);
                Log.d("PJp Last",""+pjpLastDate);
                //Check UserGuide update
                if ((intent.getStringExtra("guide") !=null))
                {
                    if (intent.getStringExtra("guide").equalsIgnoreCase("true"))
                    {
                        ManageUserGuide muguide=new ManageUserGuide(this);
                        try
                        {
                            muguide.getUserGuideLatest();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                }
                else if((intent.getStringExtra("upload") !=null))
                {
                    try
                    {
                        uploadStores();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    catch (URISyntaxException e)
                    {
                        e.printStackTrace();
                    }

                }
                else if((intent.getStringExtra("closeupload") !=null))
                {
                    try
                    {
                        uploadCloseStores();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                else if((intent.getStringExtra("downloadtarget") !=null))
                {
                    try
                    {
                        downloadStores();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                else
                {
                    try
                    {
                        // Runs first; showNotiAndLogs inside it may save today's date as the plan
                        // date, but the pjpLastDate field keeps the value read earlier.
                        planForDay();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        // Runs after the plan download, so the update upload works on the database
                        // state the plan step left behind.
                        uploadStores();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    catch (URISyntaxException e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        uploadCloseStores();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        downloadStores();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        // Exceptions from the inbox fetch are caught here so the guide refresh
                        // below still runs.
                        displayDialogMessageOnUiThread();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The guide is fetched when no plan date was saved or when the saved text
                    // lacks today's dd-MM-yy; the test uses the date read before planForDay, so a
                    // plan saved in this run still triggers the fetch.
                    if (pjpLastDate != null)
                    {
                        if (!pjpLastDate.contains(DateFormat.format("dd-MM-yy", new Date()).toString()))
                        {
                            ManageUserGuide muguidenext=new ManageUserGuide(this);
                            try
                            {
                                muguidenext.getUserGuideLatest();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        ManageUserGuide muguidenext=new ManageUserGuide(this);
                        try {
                            muguidenext.getUserGuideLatest();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        }
    }

    /**
     * Called from onHandleIntent, so it runs on the service's worker thread; it only asks
     * ManageInbox for the latest messages and lets its exceptions propagate to the caller.
     */
    public void displayDialogMessageOnUiThread() throws Exception
    {
        ManageInbox inb=new ManageInbox(getApplicationContext());
        inb.getLatestMessages();

    }

    /**
     * Requests today's plan from getpjpplan.aspx with the weekday name and the visit date and
     * time; only when ManageTargets.callTargets returns true does it go on to showNotiAndLogs,
     * which fetches each target's details.
     */
    public void planForDay()
    {

        // Fetch the plan for the current day
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date date = new Date();
        String day = sdf.format(date);
        // k is the 1 to 24 hour field without padding, so a visit at nine minutes past seven gives
        // the time part 7:09; the whole value is URL-encoded because it contains a space.
        String visitedDate = DateFormat.format("dd-MM-yy k:mm", date).toString();
        // cAccCode is filled from userNm, which holds the account code; accType and versionNo are
        // appended without encoding.
        String PJPFetUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/getpjpplan.aspx?project=" + Uri.encode(projectNm) + "&username=" + Uri.encode(userNm) + "&versionno=" + versionNo + "&cAccCode=" + Uri.encode(userNm) + "&cAccType=" + accType + "&planday=" + day + "&plandate=" + Uri.encode(visitedDate);
        // Checked again right before the request; offline, the method does nothing.
        if (AppUtilityFunction.isConnectingToInternet(SyncStoreChangedService.this))
        {
            if(manageTargets.callTargets(PJPFetUrl))
            {
                showNotiAndLogs();
            }


        }
    }
    /**
     * Announces the plan download, fetches details for each of today's stored targets and reports
     * either full success or that there was nothing to download. Start and success messages are
     * gated by the saved plan date, so they fire when no date was saved or the saved one lacks
     * today's text.
     */
    @SuppressLint("NewApi")
    public void showNotiAndLogs()
    {
        // Today as dd-MM-yy, the same text form that pjpLastDate is compared in and saved as.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
        Date date = new Date();
        String currentDateTime = sdf.format(date).toString();
        // The start log, notification and date save happen when no date is saved or the saved text
        // lacks today's; the same test is repeated below against the unchanged field.
        if (pjpLastDate != null)
        {
            if (!pjpLastDate.contains(DateFormat.format("dd-MM-yy", new Date()).toString()))
            {
                AppUtilityFunction.saveInActivityLog(userNm, getResources().getString(R.string.PJP_PLAN_DOWNLOAD_START), dbHelper);
                // The notification opens MainActivity with status showtarget; the number 3 is
                // passed through to showNotification as given.
                AppUtilityFunction.showNotification(getApplicationContext(), getResources().getString(R.string.PJP_PLAN_DOWNLOAD_START), 3, null, new Intent(SyncStoreChangedService.this, MainActivity.class).putExtra("status", "showtarget"));
                ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain",
                        "NewFredPJPDownloadDate", currentDateTime, this);
            }
        }
        else
        {
            AppUtilityFunction.saveInActivityLog(userNm, getResources().getString(R.string.PJP_PLAN_DOWNLOAD_START), dbHelper);
            AppUtilityFunction.showNotification(getApplicationContext(), getResources().getString(R.string.PJP_PLAN_DOWNLOAD_START), 3, null, new Intent(SyncStoreChangedService.this, MainActivity.class).putExtra("status", "showtarget"));
            ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain",
                    "NewFredPJPDownloadDate", currentDateTime, this);
        }


        String visiteddate = DateFormat.format("dd-MM-yy", new Date()).toString();
        StoreVersionInfoDaoImpl storeVersionInfoDao = new StoreVersionInfoDaoImpl();
        // Stores recorded for today's date and this user; each one is fetched with its stored id,
        // version and type.
        ArrayList<StoreVersionItem> todayStores = storeVersionInfoDao.getAllStores(visiteddate, userNm, dbHelper);
        if (todayStores.size() > 0)
        {
            for (StoreVersionItem storeVersionItem : todayStores)
            {
                // storeversion is filled from getStoreType, while getVersion is passed to
                // downloadStoreInfo as a separate argument.
                String storeInfoUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/getstoreinfo.aspx?storeid=" + storeVersionItem.getStoreid() + "&project=" + Uri.encode(projectNm) + "&username=" + Uri.encode(userNm) + "&versionno=" + versionNo + "&cAccCode=" + Uri.encode(userNm) + "&cAccType=" + accType + "&storeversion=" + storeVersionItem.getStoreType();
                if (AppUtilityFunction.isConnectingToInternet(SyncStoreChangedService.this))
                {
                    String resMsg = null;
                    try
                    {
                        // A JSONException here leaves resMsg null, so this store is simply not
                        // counted as downloaded.
                        resMsg = manageTargets.downloadStoreInfo(storeInfoUrl, storeVersionItem.getStoreid(), storeVersionItem.getVersion(), storeVersionItem.getStoreType(),null,this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only a result of "1", case ignored, counts as downloaded; offline stores are
                    // skipped and also not counted.
                    if ("1".equalsIgnoreCase(resMsg))
                    {
                        _downloadnotiCount++;

                    }

                }


            }
            // Success handling needs every listed store counted: starting from zero, 3 stores with
            // results 1, 1 and 0 give a count of 2 and nothing more happens. It also needs a saved
            // date lacking today's text; with no saved date at all this branch is skipped.
            if (_downloadnotiCount == todayStores.size())
            {
                if (pjpLastDate != null)
                {
                    if (!pjpLastDate.contains(DateFormat.format("dd-MM-yy", new Date()).toString()))
                    {
                        ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain",
                                "NewFredPJPDownloadDate", currentDateTime, this);
                        // After a full download, ManageClearUpload.clearUnUploadedData runs before
                        // the success log and notification.
                        ManageClearUpload mupload=new ManageClearUpload(this);
                        mupload.clearUnUploadedData();
                        AppUtilityFunction.saveInActivityLog(userNm, getResources().getString(R.string.SYNCED_SUCCESS), dbHelper);
                        AppUtilityFunction.showNotification(getApplicationContext(),getResources().getString(R.string.SYNCED_SUCCESS),3,null,new Intent(SyncStoreChangedService.this,MainActivity.class).putExtra("status","showtarget"));

                    }
                }

            }

        }
        else
        {
            // Empty list: reports that there are no targets, gated by the same saved-date test;
            // the log line appends extra English text to the resource string, while the
            // notification shows the resource string alone.
            if (pjpLastDate != null)
            {
                if (!pjpLastDate.contains(DateFormat.format("dd-MM-yy", new Date()).toString()))
                {

                    AppUtilityFunction.saveInActivityLog(userNm, getResources().getString(R.string.PJP_PLAN_DOWNLOAD_COMPLETE1)+"There is no targets to be downloaded.", dbHelper);
                    AppUtilityFunction.showNotification(getApplicationContext(), getResources().getString(R.string.PJP_PLAN_DOWNLOAD_COMPLETE1), 3, null, new Intent(getApplicationContext(), MainActivity.class).putExtra("status", "showtarget"));

                }
            }
            else
            {

                AppUtilityFunction.saveInActivityLog(userNm, getResources().getString(R.string.PJP_PLAN_DOWNLOAD_COMPLETE1)+"There is no targets to be downloaded.", dbHelper);
                AppUtilityFunction.showNotification(getApplicationContext(), getResources().getString(R.string.PJP_PLAN_DOWNLOAD_COMPLETE1), 3, null, new Intent(getApplicationContext(), MainActivity.class).putExtra("status", "showtarget"));

            }
        }
    }

    /**
     * Moves update visits through three stored statuses: rows read at status 1 get the begin call,
     * rows at status 2 send forms and images, and rows at status 3 send the completion call. Each
     * status list is read only after the previous stage has finished its writes. JSON, IO and URI
     * exceptions leave the method at once and skip the remaining rows and stages.
     */
    @SuppressLint("NewApi")
    public void uploadStores() throws JSONException, IOException, URISyntaxException
    {
        ArrayList<StoreUpdateItem> uploadStatus1UPdates = AppUtilityFunction.getStoreItembyUploadStatus(1, dbHelper);
        if (uploadStatus1UPdates.size() > 0)
        {
            for (StoreUpdateItem upStoItm : uploadStatus1UPdates)
            {
                // Looks up the store row matching this visit's entry date; its id and entry date
                // make up the begin-stage key.
                StoreInfoItem storeItem = AppUtilityFunction.getStoreItemByDate(upStoItm.getStoreId(), upStoItm.getEntryDate(), dbHelper);
                // A key like uploadStoreBegin_<storeId>_<entryDate>; each stage builds its own
                // key, so the cutoff check is tracked separately per stage.
                String uploadStoreBegin = "uploadStoreBegin" + "_" + storeItem.getStoreId() + "_" + storeItem.getEntryDate();
                // When the check reports true, the else branch below deletes the visit's data
                // instead of sending it.
                if (!AppUtilityFunction.is2daysComplete(uploadStoreBegin, this))
                {


                    // Text fields are URL-encoded; ids, latitude and longitude, mobile number and
                    // ANDROID_ID are appended as they are.
                    String visitedDate = Uri
                            .encode(upStoItm.getVisiteddate());
                    String storenm=Uri.encode(storeItem.getStoreNm());
                    String address = Uri.encode(storeItem.getAddress());
                    String userName = Uri.encode(userNm);
                    String imeino = imeistring;
                    String project = Uri.encode(loginResponse.getProjectName());
                    String roletype = Uri.encode(storeItem.getRoleType());
                    String lat = storeItem.getLatt();
                    String longt = storeItem.getLongg();
                    String version = versionNo;

                    String accCodeNw = Uri.encode(accCode);
                    String mobileNo = loginResponse.getMobileNo();

                    String beginUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/uploadstorebegin.aspx?visitdate=" + visitedDate + "&address=" + address + "&storeid=" + Uri.encode(upStoItm.getStoreId()) + "&cityid=" + storeItem.getCityId() + "&city=" + Uri.encode(storeItem.getCity()) + "&classification=" + Uri.encode(storeItem.getClassification()) + "&intime=" + Uri.encode(upStoItm.getInTime()) + "&username=" + userName + "&classificationid=" + storeItem.getClassificationId
                            () + "&version=" + storeItem.getVersion() + "&outtime=" + Uri.encode(upStoItm.getOutTime()) + "&project=" + project + "&storename=" + storenm + "&targetid=" + upStoItm.getStoreId()
                            + "&roletype=" + roletype + "&mobileno=" + mobileNo + "&versionno=" + version + "&cAccCode=" + accCodeNw + "&cAccType=" + accType + "&latitude=" + lat + "&longitude=" + longt + "&imeino=" + imeino;

                    // Offline, only a log line is written and the row stays at status 1 for the
                    // next run.
                    if (AppUtilityFunction.isConnectingToInternet(SyncStoreChangedService.this))
                    {
                        hashMap = CustomHttpClient.makeServiceCall(beginUrl);
                        // Only the first entry is used; an empty map would make next() throw
                        // NoSuchElementException out of uploadStores.
                        Map.Entry<Integer, String> responseTOHttp = hashMap.entrySet().iterator().next();
                        int key = responseTOHttp.getKey();
                        switch (key)
                        {
                            // A 200 with a non-null body moves the row to status 2 and logs the
                            // start; a null body leaves it at status 1.
                            case HttpStatus.SC_OK:
                                String responseText = responseTOHttp.getValue();
                                if (responseText != null)
                                {
                                    upStoItm.setUploadStatus(2);
                                    AppUtilityFunction.updateOutTime(upStoItm, dbHelper);
                                    AppUtilityFunction.saveInActivityLog(userNm, getResources().getString(R.string.STORE_UPLOAD_STARTING) + upStoItm.getStoreId(), dbHelper);

                                }
                                break;
                            // 403 and 500 both show and log the already-uploaded message and leave
                            // the status unchanged; any other code does nothing, so the row is
                            // tried again on the next run.
                            case HttpStatus.SC_FORBIDDEN:
                            case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                                AppUtilityFunction.showNotification(getApplicationContext(), "Unable to upload Target " + storeItem.getStoreId() + " It has already been uploaded earlier today.", 5, storeItem.getStoreId(), null);
                                AppUtilityFunction.saveInActivityLog(userNm, "Unable to upload Target " + storeItem.getStoreId() + " It has already been uploaded earlier today.", dbHelper);
                                break;
                        }
                    }
                    else
                    {
                        AppUtilityFunction.saveInActivityLog(userNm, getResources().getString(R.string.connectInternetTouploadTarget) + upStoItm.getStoreId(), dbHelper);
                    }

                }
                else
                {
                    // Past the cutoff, the visit's store info and pending data are deleted and a
                    // cancellation is logged; this stage uses deleteStoreInfoAfter2daysbyDate, the
                    // later stages deleteStoreInfoAfter2days.
                    AppUtilityFunction.deleteStoreInfoAfter2daysbyDate(upStoItm.getStoreId(), upStoItm.getEntryDate(), dbHelper);
                    AppUtilityFunction.deleteDataTobeUploaded(upStoItm.getStoreId(), upStoItm.getEntryDate(), dbHelper);

                    String logdata = "Uploading " + upStoItm.getStoreId() + "is cancelled after 48 hrs retry";
                    AppUtilityFunction.saveInActivityLog(userNm, logdata, dbHelper);
                }


            }
        }
        // Second stage: each status 2 row sends every form of its target, one request per form or
        // per image.
        ArrayList<StoreUpdateItem> uploadStatus2UPdates = AppUtilityFunction.getStoreItembyUploadStatus(2, dbHelper);
        if (uploadStatus2UPdates.size() > 0)
        {
            for (StoreUpdateItem upStoItm : uploadStatus2UPdates)
            {
                StoreInfoItem storeItem = AppUtilityFunction.getStoreItemByDate(upStoItm.getStoreId(), upStoItm.getEntryDate(), dbHelper);

                String uploadForms = "uploadForms" + "_" + storeItem.getStoreId() + "_" + storeItem.getEntryDate();
                if (!AppUtilityFunction.is2daysComplete(uploadForms,this))
                {
                    // The target's form list from ManageTargets; its size is the reference count
                    // for moving to status 3.
                    ArrayList<FormItem> forms = manageTargets.getformData(upStoItm.getStoreId());
                    int total = forms.size();
                    // _uploadCount restarts at zero for each store and is copied into the row
                    // through setUploadCount every time it grows.
                    _uploadCount = 0;

                    for (int i = 0; i < forms.size(); i++)
                    {
                        // Pending answers for this form and visit date, each stored as one JSON
                        // object string.
                        ArrayList<UploadInfo> uploadData = AppUtilityFunction.getUploadData(userNm, upStoItm.getStoreId(), forms.get(i).getName(), upStoItm.getEntryDate(), dbHelper);
                        JSONArray jsonArray = new JSONArray();
                        for (UploadInfo upInfo : uploadData)
                        {
                            String uploaddata = upInfo.getUploadData();
                            // Malformed stored text throws JSONException here, which ends
                            // uploadStores for this run.
                            JSONObject jsonobject = new JSONObject(uploaddata);
                            jsonArray.put(jsonobject);
                        }
                        HashMap<String, String> answers = new HashMap<String, String>();
                        // Merges the JSON objects into one map; the freshly created map above is
                        // replaced by this result.
                        answers = AppUtilityFunction.convertArrayListtoHashMap(jsonArray);
                        // A form whose name contains Picture or picture is sent image by image;
                        // each answer's key is passed on as the image's unique id and its value as
                        // the file path.
                        if (forms.get(i).getName().contains("Picture") || forms.get(i).getName().contains("picture"))
                        {
                            _totalImgs=0;
                            _uploadedImgs=0; _imageCallCount=0;
                            for (HashMap.Entry<String, String> entry : answers.entrySet())
                            {
                                _totalImgs++;
                                // An UploadImgItem for this key means the image was sent in an
                                // earlier run; it is counted instead of being sent again.
                                UploadImgItem uplImgitem = AppUtilityFunction.getUploadImg(upStoItm.getStoreId(), entry.getKey(), upStoItm.getEntryDate(), dbHelper);
                                if (uplImgitem == null)
                                    uploadPic(storeItem, upStoItm, forms.get(i).getName(), entry.getKey(), entry.getValue());
                                else
                                    _uploadedImgs++;
                            }

                        }
                        else
                        {


                            // For other forms the form name is the record key: uploadFormAPIcall
                            // saves it on a 200, so a form sent earlier is counted without a new
                            // request.
                            UploadImgItem uplImgitem = AppUtilityFunction.getUploadImg(upStoItm.getStoreId(), forms.get(i).getName(), upStoItm.getEntryDate(), dbHelper);
                            if (uplImgitem != null)
                            {
                                _uploadCount++; upStoItm.setUploadCount(_uploadCount);
                                AppUtilityFunction.updateOutTime(upStoItm, dbHelper);

                            }
                            else
                            {
                                // Counted only when the post returns true; a false result leaves
                                // this form to be sent again on the next run.
                                if (uploadFormAPIcall(storeItem, upStoItm, answers, forms.get(i).getName()))
                                {
                                    _uploadCount++; upStoItm.setUploadCount(_uploadCount);
                                    AppUtilityFunction.updateOutTime(upStoItm, dbHelper);

                                }

                            }


                        }

                    }
                    // The picture form counts as one form once all its images are done, either all
                    // recorded earlier or all sent with 200 in this run. With 3 images, 1 recorded
                    // earlier and 2 sent now give _uploadedImgs 1 and _imageCallCount 2, neither
                    // equal to 3, so it is not counted yet; on the next run all 3 are recorded and
                    // it is.
                    if(_totalImgs!=0)
                    {
                        if (_totalImgs == _uploadedImgs || _totalImgs==_imageCallCount)
                        {

                            _uploadCount++; upStoItm.setUploadCount(_uploadCount);
                            AppUtilityFunction.updateOutTime(upStoItm, dbHelper);
                        }

                    }

                    // Status moves to 3 only when exactly forms.size() minus one forms are
                    // counted; with 4 forms that means _uploadCount 3. The status 3 stage tests
                    // the stored count against the same number.
                    if (_uploadCount == total - 1)
                    {
                        upStoItm.setUploadStatus(3);
                        AppUtilityFunction.updateOutTime(upStoItm, dbHelper);
                    }


                }
                else
                {
                    // Past the form-stage cutoff the visit's data is deleted and the cancellation
                    // is logged, as in the begin stage.
                    AppUtilityFunction.deleteStoreInfoAfter2days(upStoItm.getStoreId(), upStoItm.getEntryDate(), dbHelper);
                    AppUtilityFunction.deleteDataTobeUploaded(upStoItm.getStoreId(), upStoItm.getEntryDate(), dbHelper);

                    String logdata = "Uploading " + upStoItm.getStoreId() + "is cancelled after 48 hrs retry";
                    AppUtilityFunction.saveInActivityLog(userNm, logdata, dbHelper);
                }


            }

        }
        // Third stage: rows at status 3 send the completion call that ends the visit upload.
        ArrayList<StoreUpdateItem> uploadStatus3UPdates = AppUtilityFunction.getStoreItembyUploadStatus(3, dbHelper);
        if (uploadStatus3UPdates.size() > 0)
        {
            for (StoreUpdateItem upStoItm : uploadStatus3UPdates)
            {
                // This key is built from the visit row itself, not from a store lookup.
                String uploadTargetComplete = "uploadTargetComplete" + "_" + upStoItm.getStoreId() + "_" + upStoItm.getEntryDate();
                if (!AppUtilityFunction.is2daysComplete(uploadTargetComplete,this))
                {
                    // Uses getStoreItem by id alone here, unlike the entry-date lookup of the
                    // earlier stages.
                    StoreInfoItem store = AppUtilityFunction.getStoreItem(upStoItm.getStoreId(), dbHelper);
                    ArrayList<FormItem> forms = manageTargets.getformData(upStoItm.getStoreId());

                    // If the stored count differs from forms.size() minus one, the row stays at
                    // status 3 and no request is made.
                    if (upStoItm.getUploadCount() == forms.size() - 1)
                    {
                        String visitedDate = Uri.encode(upStoItm.getVisiteddate());
                        String storenm=Uri.encode(store.getStoreNm());
                        String address = Uri.encode(store.getAddress());
                        String userNmnw = Uri.encode(userNm);
                        String accCodeNw = Uri.encode(accCode);
                        String version = versionNo;
                        String roletype = Uri.encode(store.getRoleType());
                        String lat = store.getLatt();
                        String longt = store.getLongg();
                        String mobileNo = loginResponse.getMobileNo();
                        String imeino = imeistring;
                        String project = Uri.encode(loginResponse.getProjectName());
                        String outTime = Uri.encode(upStoItm.getOutTime());
                        String inTime = Uri.encode(upStoItm.getInTime());


                        String completeUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/uploadstorecomplete.aspx?visitdate=" + visitedDate + "&address=" + address + "&storeid=" + Uri.encode(upStoItm.getStoreId()) + "&cityid=" + store.getCityId() + "&city=" + Uri.encode(store.getCity()) + "&classification=" + Uri.encode(store.getClassification()) + "&intime=" + inTime + "&username=" + userNmnw + "&classificationid=" + store.getClassificationId
                                () + "&version=" + store.getVersion() + "&outtime=" + outTime + "&project=" + project + "&storename=" + storenm + "&targetid=" + upStoItm.getStoreId()
                                + "&roletype=" + roletype + "&mobileno=" + mobileNo + "&versionno=" + version + "&cAccCode=" + accCodeNw + "&cAccType=" + accType + "&latitude=" + lat + "&longitude=" + longt + "&imeino=" + imeino;
                        // Unlike the begin stage, no connectivity check comes before this call.
                        hashMap = CustomHttpClient.makeServiceCall(completeUrl);
                        Map.Entry<Integer, String> responseTOHttp = hashMap.entrySet().iterator().next();
                        int key = responseTOHttp.getKey();
                        switch (key)
                        {
                            case HttpStatus.SC_OK:
                                String response = responseTOHttp.getValue();
                                if (response != null)
                                {
                                    // A 200 with a body moves the row to 4, logs and notifies
                                    // success with the store id filled into the resource text,
                                    // then deletes its pending upload data and its sent-item
                                    // records.
                                    upStoItm.setUploadStatus(4);
                                    AppUtilityFunction.updateOutTime(upStoItm, dbHelper);
                                    String upMsg = String.format(getResources().getString(R.string.STORE_UPLOAD_SUCCESS), upStoItm.getStoreId());

                                    AppUtilityFunction.saveInActivityLog(userNm, upMsg, dbHelper);
                                    AppUtilityFunction.showNotification(getApplicationContext(), upMsg, 7, upStoItm.getStoreId(), new Intent(getApplicationContext(), MainActivity.class));
                                    AppUtilityFunction.deleteDataTobeUploaded(upStoItm.getStoreId(), upStoItm.getEntryDate(), dbHelper);
                                    AppUtilityFunction.deleteUploadeded(upStoItm.getStoreId(), upStoItm.getEntryDate(), dbHelper);
                                }
                                break;
                            // 403 and 500 show the already-uploaded message; the row stays at
                            // status 3 and is tried again next run.
                            case HttpStatus.SC_FORBIDDEN:
                            case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                                AppUtilityFunction.showNotification(getApplicationContext(), "Unable to upload Target " + store.getStoreId() + " It has already been uploaded earlier today.", 5, store.getStoreId(), null);
                                AppUtilityFunction.saveInActivityLog(userNm, "Unable to upload Target " + store.getStoreId() + " It has already been uploaded earlier today.", dbHelper);

                                break;

                        }


                    }


                }
                else
                {
                    // Past the completion-stage cutoff the visit's data is deleted and the
                    // cancellation is logged.
                    AppUtilityFunction.deleteStoreInfoAfter2days(upStoItm.getStoreId(), upStoItm.getEntryDate(), dbHelper);
                    AppUtilityFunction.deleteDataTobeUploaded(upStoItm.getStoreId(), upStoItm.getEntryDate(), dbHelper);

                    String logdata = "Uploading " + upStoItm.getStoreId() + "is cancelled after 48 hrs retry";
                    AppUtilityFunction.saveInActivityLog(userNm, logdata, dbHelper);
                }


            }
        }
    }

    /**
     * Same three-stage flow for closed visits using StoreCloseItem rows and the single CloseCall
     * form: begin call, then one form answer plus images, then completion. The begin call and the
     * form post are sent without a connectivity check, and store rows are looked up by id only.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void uploadCloseStores() throws JSONException, IOException, URISyntaxException
    {
        //Close Call Starts
        ArrayList<StoreCloseItem> uploadCloseStatus1UPdates = AppUtilityFunction.getStoreCloseItembyUploadStatus(1, dbHelper);
        if (uploadCloseStatus1UPdates.size() > 0)
        {
            for (StoreCloseItem clsStoreItm : uploadCloseStatus1UPdates)
            {
                StoreInfoItem storeItem = AppUtilityFunction.getStoreItem(clsStoreItm.getStoreId(), dbHelper);

                // The Close suffix keeps this cutoff key apart from the update flow's begin key
                // for the same store.
                String uploadStoreBegin="uploadStoreBeginClose"+"_"+storeItem.getStoreId()+"_"+storeItem.getEntryDate();
                if (!AppUtilityFunction.is2daysComplete(uploadStoreBegin,this))
                {
                    String visitedDate = Uri
                            .encode(clsStoreItm.getVisiteddate());
                    String storenm=Uri.encode(storeItem.getStoreNm());
                    String address = Uri.encode(storeItem.getAddress());
                    String userName = Uri.encode(userNm);
                    String imeino = imeistring;
                    String project = Uri.encode(loginResponse.getProjectName());
                    String roletype = Uri.encode(storeItem.getRoleType());
                    String lat = storeItem.getLatt();
                    String longt = storeItem.getLongg();
                    String version = versionNo;

                    String accCodeNw = Uri.encode(accCode);
                    String mobileNo = loginResponse.getMobileNo();

                    // Same begin endpoint and parameters as the update flow, filled from the close
                    // row instead.
                    String beginUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/uploadstorebegin.aspx?visitdate=" + visitedDate + "&address=" + address + "&storeid=" + Uri.encode(clsStoreItm.getStoreId()) + "&cityid=" + storeItem.getCityId() + "&city=" + Uri.encode(storeItem.getCity()) + "&classification=" + Uri.encode(storeItem.getClassification()) + "&intime=" + Uri.encode(clsStoreItm.getInTime()) + "&username=" + userName + "&classificationid=" + storeItem.getClassificationId
                            () + "&version=" + storeItem.getVersion() + "&outtime=" + Uri.encode(clsStoreItm.getOutTime()) + "&project=" + project + "&storename=" + storenm + "&targetid=" + clsStoreItm.getStoreId()
                            + "&roletype=" + roletype + "&mobileno=" + mobileNo + "&versionno=" + version + "&cAccCode=" + accCodeNw + "&cAccType=" + accType + "&latitude=" + lat + "&longitude=" + longt + "&imeino=" + imeino;

                    hashMap = CustomHttpClient.makeServiceCall(beginUrl);
                    Map.Entry<Integer, String> responseTOHttp = hashMap.entrySet().iterator().next();
                    int key = responseTOHttp.getKey();
                    // Same handling as the update begin stage: 200 with a body moves to 2, while
                    // 403 and 500 show the already-uploaded message.
                    switch (key)
                    {
                        case HttpStatus.SC_OK:
                            String responseText = responseTOHttp.getValue();
                            if (responseText != null)
                            {
                                clsStoreItm.setUploadStatus(2);
                                AppUtilityFunction.updateCloseStoreOutTime(clsStoreItm, dbHelper);
                                AppUtilityFunction.saveInActivityLog(userNm, getResources().getString(R.string.STORE_UPLOAD_STARTING) + clsStoreItm.getStoreId(), dbHelper);

                            }
                            break;
                        case HttpStatus.SC_FORBIDDEN:
                        case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                            AppUtilityFunction.showNotification(getApplicationContext(), "Unable to upload Target " + storeItem.getStoreId() + " It has already been uploaded earlier today.", 5, storeItem.getStoreId(), null);
                            AppUtilityFunction.saveInActivityLog(userNm, "Unable to upload Target " + storeItem.getStoreId() + " It has already been uploaded earlier today.", dbHelper);
                            break;
                    }

                }
                else
                {
                    // Past the cutoff the close row's store info and pending data are deleted and
                    // the cancellation is logged.
                    AppUtilityFunction.deleteCloseStoreInfoAfter2days(clsStoreItm.getStoreId(), clsStoreItm.getEntryDate(), dbHelper);
                    AppUtilityFunction.deleteDataTobeUploaded(clsStoreItm.getStoreId(), clsStoreItm.getEntryDate(), dbHelper);

                    String logdata = "Closing " + clsStoreItm.getStoreId() + "is cancelled after 48 hrs retry";
                    AppUtilityFunction.saveInActivityLog(userNm, logdata, dbHelper);
                }


            }
        }
        // Second close stage: sends the CloseCall answer and then its images.
        ArrayList<StoreCloseItem> uploadCloseStatus2UPdates = AppUtilityFunction.getStoreCloseItembyUploadStatus(2, dbHelper);
        if (uploadCloseStatus2UPdates.size() > 0)
        {
            for (StoreCloseItem clsStoreItm : uploadCloseStatus2UPdates)
            {
                StoreInfoItem storeItem = AppUtilityFunction.getStoreItem(clsStoreItm.getStoreId(), dbHelper);
                String uploadForms="uploadFormsClose"+"_"+storeItem.getStoreId()+"_"+storeItem.getEntryDate();
                if (!AppUtilityFunction.is2daysComplete(uploadForms,this))
                {

                    // Reads the answers stored under the fixed form name CloseCall for this visit
                    // date.
                    ArrayList<UploadInfo> uploadData = AppUtilityFunction.getUploadData(userNm, clsStoreItm.getStoreId(), "CloseCall", clsStoreItm.getEntryDate(), dbHelper);
                    JSONArray jsonArray = new JSONArray();
                    for (UploadInfo upInfo : uploadData)
                    {
                        String uploaddata = upInfo.getUploadData();
                        JSONObject jsonobject = new JSONObject(uploaddata);
                        jsonArray.put(jsonobject);
                    }
                    HashMap<String, String> answers = new HashMap<String, String>();
                    answers = AppUtilityFunction.convertArrayListtoHashMap(jsonArray);
                    int totalUploaded=0;
                    // With no answers nothing is sent and the row stays at status 2.
                    if(answers.size()>0)
                    {
                        // Only the first entry the HashMap iteration yields goes to the form
                        // endpoint; HashMap order is not insertion order, so which answer comes
                        // first depends on its keys.
                        boolean isupload=false;
                        for (HashMap.Entry<String, String> entry : answers.entrySet())
                        {
                            totalUploaded++;
                            if(totalUploaded==1)
                            {
                                isupload = uploadCloseFormAPIcall(storeItem, clsStoreItm, entry.getKey(), entry.getValue(),"CloseCall");
                                if (isupload)
                                {
                                    // A successful form post moves the row to 3; the remaining
                                    // entries are then sent as images.
                                    clsStoreItm.setUploadStatus(3);
                                    AppUtilityFunction.updateCloseStoreOutTime(clsStoreItm, dbHelper);

                                }
                            }
                            else
                            {
                                // Images are sent only after the first entry's form post succeeded
                                // in this same loop.
                                if(isupload)
                                    uploadPic(storeItem, clsStoreItm,"CloseCall", entry.getKey(), entry.getValue());
                            }

                        }
                    }
                }
                else
                {
                    AppUtilityFunction.deleteCloseStoreInfoAfter2days(clsStoreItm.getStoreId(), clsStoreItm.getEntryDate(), dbHelper);
                    AppUtilityFunction.deleteDataTobeUploaded(clsStoreItm.getStoreId(), clsStoreItm.getEntryDate(), dbHelper);

                    String logdata = "Closing " + clsStoreItm.getStoreId() + "is cancelled after 48 hrs retry";
                    AppUtilityFunction.saveInActivityLog(userNm, logdata, dbHelper);
                }


            }

        }
        // Third close stage: marks completion and sends images again.
        ArrayList<StoreCloseItem> uploadCloseStatus3UPdates = AppUtilityFunction.getStoreCloseItembyUploadStatus(3, dbHelper);
        if (uploadCloseStatus3UPdates.size() > 0)
        {
            for (StoreCloseItem clsStoreItm : uploadCloseStatus3UPdates)
            {
                String uploadTargetComplete="uploadTargetCompleteClose"+"_"+clsStoreItm.getStoreId()+"_"+clsStoreItm.getEntryDate();
                if (!AppUtilityFunction.is2daysComplete(uploadTargetComplete,this))
                {
                    StoreInfoItem store = AppUtilityFunction.getStoreItem(clsStoreItm.getStoreId(), dbHelper);
                    // The same answers are read again; the first entry marks the row 4 and
                    // notifies success, and every other entry is passed to uploadPic.
                    ArrayList<UploadInfo> uploadData = AppUtilityFunction.getUploadData(userNm, clsStoreItm.getStoreId(), "CloseCall", clsStoreItm.getEntryDate(), dbHelper);
                    JSONArray jsonArray = new JSONArray();
                    for (UploadInfo upInfo : uploadData)
                    {
                        String uploaddata = upInfo.getUploadData();
                        JSONObject jsonobject = new JSONObject(uploaddata);
                        jsonArray.put(jsonobject);
                    }
                    HashMap<String, String> answers = new HashMap<String, String>();
                    answers = AppUtilityFunction.convertArrayListtoHashMap(jsonArray);
                    int totalUploaded=0;
                    if(answers.size()>0)
                    {

                        for (HashMap.Entry<String, String> entry : answers.entrySet())
                        {
                            totalUploaded++;
                            if(totalUploaded==1)
                            {
                                // Completion here needs no server call; the status is written
                                // through updateCloseStoreOutTime.
                                clsStoreItm.setUploadStatus(4);
                                AppUtilityFunction.updateCloseStoreOutTime(clsStoreItm, dbHelper);
                                String upMsg = String.format(getResources().getString(R.string.STORE_UPLOAD_SUCCESS), clsStoreItm.getStoreId());
                                AppUtilityFunction.saveInActivityLog(userNm, upMsg, dbHelper);
                                AppUtilityFunction.showNotification(getApplicationContext(), upMsg, 7, clsStoreItm.getStoreId(), new Intent(getApplicationContext(), MainActivity.class));
                            }
                            else
                            {
                                // Each image sent with a 200 here also sets status 4 and shows the
                                // success notice again.
                                uploadPic(store, clsStoreItm, "CloseCall", entry.getKey(), entry.getValue());
                            }

                        }
                    }

                }
                else
                {
                    AppUtilityFunction.deleteCloseStoreInfoAfter2days(clsStoreItm.getStoreId(), clsStoreItm.getEntryDate(), dbHelper);
                    AppUtilityFunction.deleteDataTobeUploaded(clsStoreItm.getStoreId(), clsStoreItm.getEntryDate(), dbHelper);

                    String logdata = "Closing " + clsStoreItm.getStoreId() + "is cancelled after 48 hrs retry";
                    AppUtilityFunction.saveInActivityLog(userNm, logdata, dbHelper);
                }


            }
        }
        //Close Call Ends
    }

    /**
     * Posts one form's answers as URL-encoded body fields to uploadform.aspx, with the visit and
     * login details in the query string. Returns true only on 200, after recording questionName as
     * sent; every other code logs or notifies and returns false. An empty answer map returns false
     * without any request.
     */
    @SuppressLint("NewApi")
    public boolean uploadFormAPIcall(StoreInfoItem storeItem,StoreUpdateItem upStoItm,HashMap<String,String> answers,String questionName) throws URISyntaxException, IOException
    {

        // The query repeats the begin-call fields and adds the form name as name.
        String formUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/uploadform.aspx?"
                + "visitdate=" + Uri.encode(upStoItm.getVisiteddate())
                + "&address=" + Uri.encode(storeItem.getAddress())
                + "&storeid=" + Uri.encode(upStoItm.getStoreId())
                + "&cityid=" + storeItem.getCityId()
                + "&city=" +  Uri.encode(storeItem.getCity())
                + "&classification=" + Uri.encode(storeItem.getClassification())
                + "&intime=" +Uri.encode(upStoItm.getInTime())
                + "&username=" +  Uri.encode(userNm)
                + "&classificationid=" + storeItem.getClassificationId()
                + "&version=" + storeItem.getVersion()
                + "&outtime="+Uri.encode(upStoItm.getOutTime())
                + "&project="+  Uri.encode(loginResponse.getProjectName())
                + "&storename=" +  Uri.encode(storeItem.getStoreNm())
                + "&targetid=" + upStoItm.getStoreId()
                + "&roletype=" +  Uri.encode(storeItem.getRoleType())
                + "&mobileno=" +  loginResponse.getMobileNo()
                + "&versionno="+  versionNo
                + "&cAccCode=" + Uri.encode(accCode)
                + "&cAccType=" + accType
                + "&latitude="+storeItem.getLatt()
                + "&longitude="+ storeItem.getLongg()
                + "&imeino="+imeistring
                + "&name="+ Uri.encode(questionName);




        // Each answer becomes one body field keyed by its answer key.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        for (HashMap.Entry<String, String> entry : answers.entrySet())
        {
            String name = entry.getKey();
            String value = entry.getValue();
            nameValuePairs.add(new BasicNameValuePair(name,value));
        }



        HttpPost httpPost = new HttpPost();
        httpPost.setURI(new URI(formUrl));
        // No answers means no request and a false result.
        if(!nameValuePairs.isEmpty())
        {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Logs the request object's text under the datawhole tag at verbose level.
            StringBuffer b = new StringBuffer();
            b.append(httpPost);
            Log.v("datawhole",b.toString());
            // Sent through AppUtilityFunction.submitRequest; the body is read whole with
            // EntityUtils and stays null when there is no entity.
            HttpResponse httpResponse = AppUtilityFunction.submitRequest(httpPost);
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            String responseData=null;
            HttpEntity entity = httpResponse.getEntity();
            if (entity != null)
            {
                responseData = EntityUtils.toString(entity);
            }

            // 302: without a body only a log entry is written; a non-empty body is shown as a
            // notification; an empty body does neither.
            if (responseCode == HttpStatus.SC_MOVED_TEMPORARILY)
            {
                // No store with the id specified
                Log.e("HttpResponse", "No store with the id specified");
                if (responseData == null)
                {

                    AppUtilityFunction.saveInActivityLog(userNm, "Unable to upload forms because no target with the id specified " + upStoItm.getStoreId(), dbHelper);
                }
                else
                {
                    if (responseData != null && !responseData.equals(""))
                        AppUtilityFunction.showNotification(getApplicationContext(), responseData, 4, upStoItm.getStoreId(), null);

                }
                return false;

            }
            else if (responseCode == HttpStatus.SC_FORBIDDEN)
            {
                // User is not allowed to update the given store
                if (responseData == null)
                {
                    // 403 without a body only logs.
                    AppUtilityFunction.saveInActivityLog(userNm, "User is not allowed to upload forms for this target " + upStoItm.getStoreId() + " is deleted", dbHelper);
                }
                else
                {
                    // A body starting with ## is shown without those two characters, so ##Target
                    // closed is shown as Target closed; any other non-empty body shows a fixed
                    // message instead.
                    if (responseData.startsWith("##"))
                    {
                        AppUtilityFunction.showNotification(getApplicationContext(), (responseData.substring(2)), 5, upStoItm.getStoreId(), null);

                    }
                    else
                    {
                        if (responseData != null && !responseData.equals(""))
                            AppUtilityFunction.showNotification(getApplicationContext(), "User has already uploaded %s target", 5, upStoItm.getStoreId(), null);

                    }
                }
                return false;

            }
            else if (responseCode == HttpStatus.SC_UNAUTHORIZED)
            {
                // 401 writes a generic support message to the activity log and returns false.
                AppUtilityFunction.saveInActivityLog(userNm, "Unable to complete the operation. Contact support with the error", dbHelper);
                return false;

            }
            else if (responseCode == HttpStatus.SC_INTERNAL_SERVER_ERROR)
            {
                // 500 logs the store id followed directly by the code.
                AppUtilityFunction.saveInActivityLog(userNm, "Internal server error, upload could not completed. Contact support with the error " + upStoItm.getStoreId() + responseCode, dbHelper);
                return false;

            }
            else if (responseCode == 999)
            {
                // A code of 999 writes a log line only when there is no body; either way false is
                // returned.
                if (responseData == null)
                {
                    AppUtilityFunction.saveInActivityLog(userNm, "Server error, download could not completed. Contact support with the error " + responseCode, dbHelper);

                }
                return false;
            }
            else if (responseCode != HttpStatus.SC_OK)
            {
                // Any other non-200 code is logged with its value.
                AppUtilityFunction.saveInActivityLog(userNm, "Server error, upload could not completed. Contact support with the error111 " + responseCode, dbHelper);
                return false;
            }
            else if (responseCode == HttpStatus.SC_OK)
            {
                //Save Uploaded Img
                UploadImgItem uplImg=new UploadImgItem(questionName,upStoItm.getStoreId(),upStoItm.getEntryDate());
                // Records questionName under this store and entry date; uploadStores checks this
                // record to skip the form on later runs.
                AppUtilityFunction.saveUploadImg(uplImg,dbHelper);
                return true;

            }


        }


        // Reached only when there were no answers to post.
        return false;

    }
    /**
     * Posts a single key and value as the body of a close visit's form, with the same query fields
     * as uploadFormAPIcall. The list always holds that one pair, so a request is always sent.
     * Codes are handled as in uploadFormAPIcall, but a 200 returns true without saving a sent
     * record.
     */
    @SuppressLint("NewApi")
    public boolean uploadCloseFormAPIcall(StoreInfoItem storeItem,StoreCloseItem upStoItm,String key,String value,String questionName) throws URISyntaxException, IOException
    {

        String formUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/uploadform.aspx?"
                + "visitdate=" + Uri.encode(upStoItm.getVisiteddate())
                + "&address=" + Uri.encode(storeItem.getAddress())
                + "&storeid=" + Uri.encode(upStoItm.getStoreId())
                + "&cityid=" + storeItem.getCityId()
                + "&city=" +  Uri.encode(storeItem.getCity())
                + "&classification=" + Uri.encode(storeItem.getClassification())
                + "&intime=" +Uri.encode(upStoItm.getInTime())
                + "&username=" +  Uri.encode(userNm)
                + "&classificationid=" + storeItem.getClassificationId()
                + "&version=" + storeItem.getVersion()
                + "&outtime="+Uri.encode(upStoItm.getOutTime())
                + "&project="+  Uri.encode(loginResponse.getProjectName())
                + "&storename=" +  Uri.encode(storeItem.getStoreNm())
                + "&targetid=" + upStoItm.getStoreId()
                + "&roletype=" +  Uri.encode(storeItem.getRoleType())
                + "&mobileno=" +  loginResponse.getMobileNo()
                + "&versionno="+  versionNo
                + "&cAccCode=" + Uri.encode(accCode)
                + "&cAccType=" + accType
                + "&latitude="+storeItem.getLatt()
                + "&longitude="+ storeItem.getLongg()
                + "&imeino="+imeistring
                + "&name="+ Uri.encode(questionName);




        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Exactly one body field: the first CloseCall answer chosen by the caller.
        nameValuePairs.add(new BasicNameValuePair(key,value));




        HttpPost httpPost = new HttpPost();
        httpPost.setURI(new URI(formUrl));
        if(!nameValuePairs.isEmpty())
        {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            StringBuffer b = new StringBuffer();
            b.append(httpPost);
            Log.v("datawhole",b.toString());
            HttpResponse httpResponse = AppUtilityFunction.submitRequest(httpPost);
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            String responseData=null;
            HttpEntity entity = httpResponse.getEntity();
            if (entity != null)
            {
                responseData = EntityUtils.toString(entity);
            }

            if (responseCode == HttpStatus.SC_MOVED_TEMPORARILY)
            {
                // No store with the id specified
                Log.e("HttpResponse", "No store with the id specified");
                if (responseData == null)
                {

                    AppUtilityFunction.saveInActivityLog(userNm, "Unable to upload forms because no target with the id specified " + upStoItm.getStoreId(), dbHelper);
                }
                else
                {
                    if (responseData != null && !responseData.equals(""))
                        AppUtilityFunction.showNotification(getApplicationContext(), responseData, 4, upStoItm.getStoreId(), null);

                }
                return false;

            }
            else if (responseCode == HttpStatus.SC_FORBIDDEN)
            {
                // User is not allowed to update the given store
                if (responseData == null)
                {
                    AppUtilityFunction.saveInActivityLog(userNm, "User is not allowed to upload forms for this target " + upStoItm.getStoreId() + " is deleted", dbHelper);
                }
                else
                {
                    if (responseData.startsWith("##"))
                    {
                        AppUtilityFunction.showNotification(getApplicationContext(), (responseData.substring(2)), 5, upStoItm.getStoreId(), null);

                    }
                    else
                    {
                        if (responseData != null && !responseData.equals(""))
                            AppUtilityFunction.showNotification(getApplicationContext(), "User has already uploaded %s target", 5, upStoItm.getStoreId(), null);

                    }
                }
                return false;

            }
            else if (responseCode == HttpStatus.SC_UNAUTHORIZED)
            {
                AppUtilityFunction.saveInActivityLog(userNm, "Unable to complete the operation. Contact support with the error", dbHelper);
                return false;

            }
            else if (responseCode == HttpStatus.SC_INTERNAL_SERVER_ERROR)
            {
                // 500 here logs the code without the store id.
                AppUtilityFunction.saveInActivityLog(userNm, "Internal server error, upload could not completed. Contact support with the error " + responseCode, dbHelper);
                return false;

            }
            else if (responseCode == 999)
            {
                if (responseData == null)
                {
                    AppUtilityFunction.saveInActivityLog(userNm, "Server error, download could not completed. Contact support with the error " + responseCode, dbHelper);

                }
                return false;
            }
            else if (responseCode != HttpStatus.SC_OK)
            {
                AppUtilityFunction.saveInActivityLog(userNm, "Server error, upload could not completed. Contact support with the error111 " + responseCode, dbHelper);
                return false;
            }
            else if (responseCode == HttpStatus.SC_OK)
            {
                // No record is saved on 200; the caller moves the close row to status 3 instead.
                return true;

            }


        }


        return false;

    }

    /**
     * Sends one image file to uploadimage.aspx with the visit details and its unique id in the
     * query. On 200 it increments _imageCallCount and records the id so uploadStores skips the
     * image next run. Does nothing when offline or when the client returns 0; other handled codes
     * only log.
     */
    public void uploadPic(StoreInfoItem storeItem,StoreUpdateItem upStoItm,String questionName,String uniqueId,String filepath)
    {

        String imageUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/uploadimage.aspx?"
                + "visitdate=" + Uri.encode(upStoItm.getVisiteddate())
                + "&address=" + Uri.encode(storeItem.getAddress())
                + "&storeid=" + Uri.encode(upStoItm.getStoreId())
                + "&cityid=" + storeItem.getCityId()
                + "&city=" +  Uri.encode(storeItem.getCity())
                + "&classification=" + Uri.encode(storeItem.getClassification())
                + "&intime=" +Uri.encode(upStoItm.getInTime())
                + "&username=" +  Uri.encode(userNm)
                + "&classificationid=" + storeItem.getClassificationId()
                + "&version=" + storeItem.getVersion()
                + "&outtime="+Uri.encode(upStoItm.getOutTime())
                + "&project="+  Uri.encode(loginResponse.getProjectName())
                + "&storename=" +  Uri.encode(storeItem.getStoreNm())
                + "&targetid=" + upStoItm.getStoreId()
                + "&roletype=" +  Uri.encode(storeItem.getRoleType())
                + "&mobileno=" +  loginResponse.getMobileNo()
                + "&versionno="+  versionNo
                + "&cAccCode=" + Uri.encode(accCode)
                + "&cAccType=" + accType
                + "&latitude="+storeItem.getLatt()
                + "&longitude="+ storeItem.getLongg()
                + "&imeino="+imeistring
                + "&name="+ Uri.encode(questionName)
                + "&uniqueid="+uniqueId;


        // Offline, the image is neither sent nor counted, so the picture form stays incomplete for
        // this run.
        if (AppUtilityFunction.isConnectingToInternet(SyncStoreChangedService.this))
        {

            // The path comes from the answer value and is handed to the client as a File.
            File imageFile=new File(filepath);
            // The result is kept in the shared status field, which the other overload also writes.
            status=CustomHttpClient.makeservicecallaspresent(imageUrl,imageFile);
            if(status!=0)
            {

                switch (status)
                {
                    case HttpStatus.SC_OK:
                        _imageCallCount++;
                        // Keyed by uniqueId, the same key uploadStores passes to getUploadImg.
                        UploadImgItem uplImg=new UploadImgItem(uniqueId,upStoItm.getStoreId(),upStoItm.getEntryDate());
                        AppUtilityFunction.saveUploadImg(uplImg,dbHelper);
                        break;
                    // 302, 403, 401 and 500 each write a fixed log line; no other code is handled.
                    case HttpStatus.SC_MOVED_TEMPORARILY:

                        AppUtilityFunction.saveInActivityLog(userNm,"Unable to upload image because No target with the id specified",dbHelper);

                        break;
                    case HttpStatus.SC_FORBIDDEN:
                        AppUtilityFunction.saveInActivityLog(userNm,"User is not allowed to upload images for this  Target "+upStoItm.getStoreId()+" is deleted",dbHelper);

                        break;
                    case HttpStatus.SC_UNAUTHORIZED:

                        AppUtilityFunction.saveInActivityLog(userNm,"Unable to complete the operation. Contact support with the error",dbHelper);


                        break;
                    case HttpStatus.SC_INTERNAL_SERVER_ERROR:

                        AppUtilityFunction.saveInActivityLog(userNm,"Internal server error, upload image could not completed. Contact support with the error ",dbHelper);

                        break;



                }


            }


        }

    }
    /**
     * Same request for a close visit's image, but a 200 marks the close row as status 4 and shows
     * the success notice each time. No sent-image record is saved, and stage 3 calls it again for
     * each image entry.
     */
    @SuppressLint("NewApi")
    public void uploadPic(StoreInfoItem storeItem,StoreCloseItem upStoItm,String questionName,String uniqueId,String filepath)
    {

        String imageUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/uploadimage.aspx?"
                + "visitdate=" + Uri.encode(upStoItm.getVisiteddate())
                + "&address=" + Uri.encode(storeItem.getAddress())
                + "&storeid=" + Uri.encode(upStoItm.getStoreId())
                + "&cityid=" + storeItem.getCityId()
                + "&city=" +  Uri.encode(storeItem.getCity())
                + "&classification=" + Uri.encode(storeItem.getClassification())
                + "&intime=" +Uri.encode(upStoItm.getInTime())
                + "&username=" +  Uri.encode(userNm)
                + "&classificationid=" + storeItem.getClassificationId()
                + "&version=" + storeItem.getVersion()
                + "&outtime="+Uri.encode(upStoItm.getOutTime())
                + "&project="+  Uri.encode(loginResponse.getProjectName())
                + "&storename=" +  Uri.encode(storeItem.getStoreNm())
                + "&targetid=" + upStoItm.getStoreId()
                + "&roletype=" +  Uri.encode(storeItem.getRoleType())
                + "&mobileno=" +  loginResponse.getMobileNo()
                + "&versionno="+  versionNo
                + "&cAccCode=" + Uri.encode(accCode)
                + "&cAccType=" + accType
                + "&latitude="+storeItem.getLatt()
                + "&longitude="+ storeItem.getLongg()
                + "&imeino="+imeistring
                + "&name="+ Uri.encode(questionName)
                + "&uniqueid="+uniqueId;


        if (AppUtilityFunction.isConnectingToInternet(SyncStoreChangedService.this))
        {

            File imageFile=new File(filepath);
            status=CustomHttpClient.makeservicecallaspresent(imageUrl,imageFile);
            if(status!=0)
            {

                switch (status)
                {
                    case HttpStatus.SC_OK:
                        upStoItm.setUploadStatus(4);
                        // The status is written through updateCloseStoreOutTime, the close-row
                        // counterpart of updateOutTime.
                        AppUtilityFunction.updateCloseStoreOutTime(upStoItm,dbHelper);
                        String uploadMsg = String.format(getResources().getString(R.string.STORE_UPLOAD_SUCCESS), upStoItm.getStoreId());
                        AppUtilityFunction.saveInActivityLog(userNm, uploadMsg, dbHelper);
                        AppUtilityFunction.showNotification(getApplicationContext(), uploadMsg, 7, upStoItm.getStoreId(), new Intent(getApplicationContext(), MainActivity.class));

                        break;
                    // Error codes are logged exactly as in the update overload; the close row's
                    // status is left unchanged.
                    case HttpStatus.SC_MOVED_TEMPORARILY:

                        AppUtilityFunction.saveInActivityLog(userNm,"Unable to upload image because No target with the id specified",dbHelper);

                        break;
                    case HttpStatus.SC_FORBIDDEN:
                        AppUtilityFunction.saveInActivityLog(userNm,"User is not allowed to upload images for this  Target "+upStoItm.getStoreId()+" is deleted",dbHelper);

                        break;
                    case HttpStatus.SC_UNAUTHORIZED:

                        AppUtilityFunction.saveInActivityLog(userNm,"Unable to complete the operation. Contact support with the error",dbHelper);


                        break;
                    case HttpStatus.SC_INTERNAL_SERVER_ERROR:

                        AppUtilityFunction.saveInActivityLog(userNm,"Internal server error, upload image could not completed. Contact support with the error ",dbHelper);

                        break;



                }


            }


        }

    }

    /**
     * Fetches full info for every target listed as awaiting download, one getstoreinfo.aspx
     * request each, skipping a target when offline. Passes a null version, the number 4 and the
     * item itself to ManageTargets.downloadStoreInfo and ignores its result, so exceptions other
     * than the declared JSONException decide whether later targets run.
     */
    public void downloadStores() throws JSONException
    {
        ArrayList<DownloadStoreItem> downloadstoreitemslist = new ArrayList<DownloadStoreItem>();
        downloadstoreitemslist = AppUtilityFunction.getTargetstobeDownloaded(dbHelper);
        for (int i = 0; i < downloadstoreitemslist.size(); i++)
        {
            DownloadStoreItem stItm=downloadstoreitemslist.get(i);
            // Concatenating null puts the literal text null into storeversion, and cAccCode is
            // filled from userNm.
            String storeInfoUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/getstoreinfo.aspx?storeid=" + downloadstoreitemslist.get(i).getStoreId() + "&project=" + Uri.encode(projectNm) + "&username=" + Uri.encode(userNm) + "&versionno=" + versionNo + "&cAccCode=" + Uri.encode(userNm) + "&cAccType=" + accType + "&storeversion=" + null;
            if (AppUtilityFunction.isConnectingToInternet(SyncStoreChangedService.this))
            {
                manageTargets.downloadStoreInfo(storeInfoUrl,downloadstoreitemslist.get(i).getStoreId(),null,4,stItm,SyncStoreChangedService.this);

            }
        }




    }




}
