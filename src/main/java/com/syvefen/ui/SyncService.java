/*
 * Runs a background Android service whose one worker thread wakes every twenty minutes, or sooner
 * when the service is started again, to sync store-visit data with a server over HTTP. Each pass
 * reads the saved login and then acts on the extras of the latest start intent: refresh the user
 * guide, upload open or closed store records, or download queued targets. Without a matching extra
 * it runs the full sequence: daily plan, close uploads, store uploads, downloads, inbox check and
 * guide refresh. Uploads move each record through numbered upload states stored in the local
 * database, with one stage per state, and records whose two-day window has passed are deleted
 * instead of sent. Server replies become activity-log entries and notifications, and counters such
 * as uniqueIdArray are shared between the upload methods within one pass.
 */
package com.syvefen.ui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.ActivityInfo;
import com.syvefen.DataModels.DownloadStoreItem;
import com.syvefen.DataModels.StoreCloseItem;
import com.syvefen.DataModels.StoreInfoItem;
import com.syvefen.DataModels.StoreUpdateItem;
import com.syvefen.DataModels.UploadImgItem;
import com.syvefen.DataModels.UploadInfo;
import com.syvefen.Database.ActivityInfoDaoImpl;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.StoreInfoDaoImpl;
import com.syvefen.Database.StoreVersionInfoDaoImpl;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.ReqResponses.StoreVersionItem;
import com.syvefen.Utilities.AppUtilityFunction;
import com.syvefen.Utilities.CustomHttpClient;
import com.syvefen.Utilities.FileManager;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started-only service that is also its own Runnable: onStartCommand hands this object to a new
 * Thread, and run holds the sync loop. Most fields are written by the worker thread during a pass
 * and are reset or recomputed by the methods that use them.
 */
public class SyncService extends Service implements Runnable {
	/**
	 * Twenty minutes in milliseconds (20 × 60 × 1000 = 1,200,000); the longest the worker sleeps
	 * between passes unless notify wakes it first.
	 */
	private static final long WAIT_TIME = 20 * 60 * 1000;
	public static boolean pjpstarted;
	public static boolean helpdowloadstarted;
	/**
	 * Extras of the most recent start intent. They are kept across passes until a later non-null
	 * intent replaces them, so a start carrying "upload" makes every later timed pass run only the
	 * upload path as well. A start intent without extras sets this to null, which selects the full
	 * processStores pass.
	 */
	Bundle bundle = null;
	/**
	 * Worker thread; also the monitor for wait and notify between onStartCommand, run and
	 * onDestroy.
	 */
	Thread thread = null;
	/**
	 * Set by onDestroy to end the while loop in run.
	 */
	private boolean shutdownCalled = false;
	private boolean retry = true;
	HashMap<String, String> errorShown = new HashMap<String, String>();
	/**
	 * Database handle obtained in startService. It stays null until a pass has found saved login
	 * data, and every upload and download method relies on it being set.
	 */
	private DatabaseHelpers dbHelper;
	/**
	 * Raw login record from shared preferences; null means no user is logged in, and the pass does
	 * nothing.
	 */
	private String loginData;
	/**
	 * Counts waits; run uses it to replace every 72nd pass with a user-guide refresh.
	 */
	private int syncThreadSleepCounter = 0;
	/**
	 * Saved date of the last plan download, as dd-MM-yy. It is read once per pass in startService
	 * and compared with today's date by substring.
	 */
	private String pjpLastDate;
	private LoginResponse loginResponse;
	/**
	 * Minimum whole hours between automatic log uploads; uploadLogdataToServer requires strictly
	 * more than this.
	 */
	int log_upload_time_gap_in_hours = 8;
	int log_upload_time_gap_24_hours = 24;
	int close_form = 0;
	public boolean is_twentyfour_hour = false;
	/**
	 * HTTP status of the last image upload made by either uploadPic overload.
	 */
	private int status = 0;
	int _notiCount = 0;
	/**
	 * uploadPic increments _imageCallCount on each accepted image; _totalImgs, _uploadedImgs and
	 * _uploadCount are reset for each store record in stage two of uploadStores.
	 */
	int _imageCallCount = 0;
	int _totalImgs = 0;
	int _uploadedImgs = 0;
	/**
	 * Reset at the start of checkVersion: _downloadnotiCount counts stores whose download reply
	 * was "1", _completeDownloadCount those with "2", and _totStoreCount holds their sum.
	 */
	int _downloadnotiCount = 0;
	int _completeDownloadCount = 0;
	int _totStoreCount = 0;
	int _uploadCount = 0;
	/**
	 * Refreshed from the login record at the start of each pass; the URL builders read these
	 * values.
	 */
	private boolean isPjpEnabled;
	private String projectNm;
	private String userNm;
	private String accType;
	private String versionNo;
	private String response;
	private String accCode;
	/**
	 * Settings.Secure.ANDROID_ID of the device, re-read each pass and sent as the imeino query
	 * parameter.
	 */
	private String imeistring;
	ArrayList<String> checkingvisingList;
	int _imageCount = 0;
	/**
	 * Reply of the latest CustomHttpClient.makeServiceCall; only its first entry, status code to
	 * body, is read.
	 */
	HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
	/**
	 * Ids of the current store record's images known to be on the server. It is rebuilt for each
	 * record in uploadStores, and uploadPic appends to it on status 200.
	 */
	List<String> uniqueIdArray;
	/**
	 * Recreated each pass in startService; used for the plan download, the per-store downloads and
	 * listing the forms to upload.
	 */
	ManageTargets manageTargets;

	/**
	 * On Android 8 and later, registers the notification channel and promotes the service to the
	 * foreground with notification id 1 and an empty notification; on older versions the service
	 * stays in the background.
	 */
	@Override
	public void onCreate() {
		Log.v("started", "activity started");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(AppUtilityFunction.NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			// Must follow createNotificationChannel, because on Android 8 and later a notification
			// needs an existing channel.
			startForeground(1, new Notification.Builder(this, AppUtilityFunction.NOTIFICATION_CHANNEL_ID).build());
		}
	}

	/**
	 * Called for every start request. It either wakes the waiting worker so a pass runs at once
	 * with the new extras, or starts a worker if none is alive. START_STICKY asks the system to
	 * recreate the service after it is killed; a null intent leaves bundle unchanged.
	 */
	@Override
	public int onStartCommand(final Intent intent, final int flags,
							  final int startId) {
		Log.i("TAG", "Service onStartCommand");
		if (intent != null) {
			bundle = intent.getExtras();
		}
		// notify must be called while holding the thread's monitor, and it ends the worker's timed
		// wait early. If the worker is busy with a pass, nothing is waiting and the notify has no
		// effect; the pass simply reads the new bundle the next time it looks.
		if ((thread != null) && thread.isAlive()) {
			synchronized (thread) {
				thread.notify();
			}
		} else {
			// thread is not running; start a new one
			thread = new Thread(this);
			thread.start();
		}
		return START_STICKY;
	}

	/**
	 * Sync loop: one pass, then a timed wait, until shutdownCalled is set. Each pass where the
	 * counter is a positive multiple of 72 only refreshes the user guide. With uninterrupted
	 * 20-minute waits that is about once every 24 hours (72 × 20 = 1440 minutes); it comes sooner
	 * when starts wake the thread early, since each wake also advances the counter.
	 */
	public void run() {
		Log.v("hour of day2", "hour1" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
		while (!shutdownCalled) {
			try {
				Log.v("hour of day1", "hour" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
				// The first pass has counter 0 and takes the normal branch; counters 72, 144 and
				// so on take this one. The >= 72 test excludes 0, which % 72 alone would match.
				if (syncThreadSleepCounter  >=72 &&  (syncThreadSleepCounter % 72)==0) {
					Log.v("not started", "not started" + syncThreadSleepCounter);
					ManageUserGuide manageUserGuide = new ManageUserGuide(this);
					try {
						manageUserGuide.getUserGuideLatest();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {

					// Returns normally even when no user is logged in; anything it throws falls to
					// the catches below.
					startService();
					// Log upload is only tried during hours 01, 08, 12 and 13 of the local clock,
					// possibly several times in each hour. uploadLogdataToServer then decides by
					// its own stored timestamp whether enough time has passed.
					if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 8 || Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 12 || Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 13 || Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 1)
						uploadLogdataToServer();

				}


			} catch (ParseException e2) {

				// Every exception from a pass is swallowed so the loop keeps running; the listed
				// checked types only print a stack trace.
				e2.printStackTrace();

			} catch (UnknownHostException e2) {

				e2.printStackTrace();

			} catch (IOException e2) {

				e2.printStackTrace();

			} catch (URISyntaxException e1) {

				e1.printStackTrace();

			} catch (Exception e1) {
			}

			// The counter goes up before each wait, whether that wait then times out or is ended
			// by notify. An InterruptedException is ignored here, and the loop condition decides
			// whether to continue.
			synchronized (thread) {
				try {
					++syncThreadSleepCounter;
					thread.wait(WAIT_TIME);

				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * Refreshes the per-pass state from the saved login and dispatches on the start extras in a
	 * fixed order: help, upload, closeupload, downloadtarget, otherwise the full processStores
	 * pass. Only the first matching key runs. Without saved login nothing is done. It returns true
	 * whenever it returns normally.
	 */
	@SuppressLint("NewApi")
	private boolean startService() throws Exception {
		// A new ManageTargets and the device id are taken on every pass, so the URL builders below
		// see current values.
		manageTargets = new ManageTargets(getApplicationContext());
		imeistring = Settings.Secure.getString(getApplicationContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin",
				getApplicationContext());
		if (loginData != null) {
			dbHelper = DatabaseHelpers.getInstance(getApplicationContext());
			loginResponse = LoginResponse.create(loginData);
			projectNm = loginResponse.getProjectName();
			// userNm and accCode both come from getcAccCode, so the username and cAccCode
			// parameters of every request carry the same value.
			userNm = loginResponse.getcAccCode();
			accType = loginResponse.getcAccType();
			accCode = loginResponse.getcAccCode();
			isPjpEnabled = loginResponse.isPjpEnabled();
			// Fixed version string, sent as versionno on every request.
			versionNo = "24.0";
			// Read only here. checkVersion writes the preference but not this field, so later
			// checks in the same pass still see the value from the start of the pass.
			pjpLastDate = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredPJPDownloadDate", getApplicationContext());
			Log.d("PJp Last", pjpLastDate + "");
			if (bundle != null
					&& bundle.containsKey("help")) {
				ManageUserGuide manageUserGuide = new ManageUserGuide(
						getApplicationContext());
				try {
					manageUserGuide.getUserGuideLatest();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (bundle != null
					&& bundle.containsKey("upload")) {
				try {
					uploadStores();

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (bundle != null
					&& bundle.containsKey("closeupload")) {
				try {
					uploadCloseStores();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (bundle != null
					&& bundle.containsKey("downloadtarget")) {
				try {
					downloadStores();

				} catch (Exception e) {

					e.printStackTrace();
				}
			} else {
				processStores();
			}
		}
		return true;
	}

	/**
	 * Full pass. Each step has its own try, so a failure in one does not skip the rest: plan
	 * download when the login enables it, closed-store uploads, store uploads, queued downloads,
	 * then the inbox check and the user-guide refresh. Close uploads run before store uploads, and
	 * both run before downloads.
	 */
	private void processStores() {
		try {
			if (isPjpEnabled) {
				planForDay();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		try {
			uploadCloseStores();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			uploadStores();

		} catch (JSONException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} catch (URISyntaxException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
		try {
			downloadStores();

		} catch (Exception e) {

			e.printStackTrace();

		}

		try {
			loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain",
					"NewFredUserLogin",
					getApplicationContext());
			// The inbox check runs only between 08:00 and 20:59 (HOUR_OF_DAY 8 through 20), and
			// only while a login is saved; the login is re-read here rather than taken from
			// startService.
			if (loginData != null && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 8 && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) <= 20) {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(this);
				long message_end_time = Calendar.getInstance()
						.getTimeInMillis();
				long message_start_time = pref.getLong(
						"show_message_time", 0);
				// On the very first run the stamp is saved, but the local message_start_time stays
				// 0. The diff is then the whole epoch time, so the 20-minute test passes at once
				// and messages are fetched on the first eligible pass.
				if (message_start_time == 0) {
					pref.edit()
							.putLong("show_message_time",
									message_end_time).commit();

				}

				// Example: stamp 10:00, now 10:25 gives a diff of 1,500,000 ms, which is 25
				// minutes, so messages are fetched and the stamp moves to 10:25. At 10:15 the diff
				// would be 15 minutes and nothing happens. The stamp moves only after
				// displayDialogMessageOnUiThread returns without throwing.
				long diff = message_end_time - message_start_time;

				int diffInMinutes = (int) (diff / (60 * 1000));
				if (diffInMinutes >= 20) {
					Log.d("EACH hr", "BETWEEN 8AM to 8PM");
					try {
						displayDialogMessageOnUiThread();
						pref.edit().putLong("show_message_time", message_end_time).commit();

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		// Refreshes the user guide whenever the date read at the start of the pass is not today.
		// That includes the pass that downloads today's plan, because pjpLastDate is not updated
		// in between.
		if (pjpLastDate != null) {
			if(!pjpLastDate.contains( DateFormat.format("dd-MM-yy", new Date()).toString())) {
				ManageUserGuide manageUserGuide = new ManageUserGuide(
						getApplicationContext());
				try {
					manageUserGuide.getUserGuideLatest();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			ManageUserGuide manageUserGuide = new ManageUserGuide(
					getApplicationContext());
			try {
				manageUserGuide.getUserGuideLatest();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Plan step for processStores; all the work is in showNotiAndLogs.
	 */
	public void planForDay() {
		showNotiAndLogs();
	}

	/**
	 * Downloads the day's plan through manageTargets.callTargets in three cases: no plan date
	 * saved; a saved date that is not today; or today's date saved but the current start carried a
	 * "Sync" extra. On success it logs and notifies the start of the plan download, then calls
	 * checkVersion to fetch each store of the plan. Only the not-today case first clears
	 * un-uploaded data with ManageClearUpload. With today's date saved and no "Sync" extra,
	 * nothing is requested.
	 */
	@SuppressLint("NewApi")
	public void showNotiAndLogs() {
		// Full weekday name in the default locale, sent as planday.
		SimpleDateFormat df = new SimpleDateFormat("EEEE");
		Date date = new Date();
		String plandayStr = df.format(date);

		String currentdateandtime = DateFormat.format("dd-MM-yy k:mm", date)
				.toString();
		if (pjpLastDate != null) {
			// Uses contains rather than equals, so any stored string that includes today's
			// dd-MM-yy matches.
			if (!(pjpLastDate.contains(DateFormat.format("dd-MM-yy", new Date()).toString()))) {

				String planurl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/getpjpplan.aspx"
						+ "?project=" + Uri.encode(projectNm) + "&username="
						+ Uri.encode(userNm) + "&versionno="
						+ versionNo + "&cAccCode=" + Uri.encode(userNm) + "&cAccType="
						+ accType + "&planday=" + plandayStr + "&plandate="
						+ Uri.encode(currentdateandtime);
				// callTargets reports whether the plan request succeeded. On false no date is
				// saved, so the next pass asks for the plan again.
				boolean gotResponse = manageTargets.callTargets(planurl);
				if (gotResponse) {
					AppUtilityFunction.saveInActivityLog(userNm,
							getResources().getString(R.string.PJP_PLAN_DOWNLOAD_START), dbHelper);
					AppUtilityFunction.showNotification(getApplicationContext(),
							getResources().getString(R.string.PJP_PLAN_DOWNLOAD_START), 3, null, new Intent(this, MainActivity.class));
					// Runs only on the first plan download of a day, before the per-store
					// downloads in checkVersion.
					new ManageClearUpload(getApplicationContext())
							.clearUnUploadedData();
					checkVersion();
				}
			} else {

			        Log.d("Sync Service","No need to check version again & again");
			        if (bundle != null
							&& bundle.containsKey("Sync")) {
						// Tells the app's refresh receivers, with type "1", that a same-day
						// re-sync is starting.
						Intent intent = new Intent(
								"com.ppms.ui.refresh");
						intent.putExtra("type", "1");
						sendImplicitBroadcast(this, intent);

						String planurl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/getpjpplan.aspx"
								+ "?project=" + Uri.encode(projectNm)

								+ "&username=" + Uri.encode(userNm) + "&versionno="

								+ versionNo + "&cAccCode=" + Uri.encode(userNm) + "&cAccType=" + accType + "&planday="

								+ plandayStr + "&plandate="

								+ Uri.encode(currentdateandtime);

						boolean gotResponse = manageTargets.callTargets(planurl);
						if (gotResponse) {
							AppUtilityFunction.saveInActivityLog(userNm,
									getResources().getString(R.string.PJP_PLAN_DOWNLOAD_START), dbHelper);
							AppUtilityFunction.showNotification(getApplicationContext(),
									getResources().getString(R.string.PJP_PLAN_DOWNLOAD_START), 3, null, new Intent(this, MainActivity.class));

							checkVersion();
						}

					}
			}
		} else {
			String planurl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/getpjpplan.aspx"
					+ "?project=" + Uri.encode(projectNm)

					+ "&username=" + Uri.encode(userNm) + "&versionno="

					+ versionNo + "&cAccCode=" + Uri.encode(userNm) + "&cAccType=" + accType + "&planday="

					+ plandayStr + "&plandate="

					+ Uri.encode(currentdateandtime);

			boolean gotResponse = manageTargets.callTargets(planurl);
			if (gotResponse) {
				AppUtilityFunction.saveInActivityLog(userNm,
						getResources().getString(R.string.PJP_PLAN_DOWNLOAD_START), dbHelper);
				AppUtilityFunction.showNotification(getApplicationContext(),
						getResources().getString(R.string.PJP_PLAN_DOWNLOAD_START), 3, null, new Intent(this, MainActivity.class));

				checkVersion();
			}
		}
	}

	/**
	 * Sends the intent as one explicit broadcast for each receiver the package manager resolves:
	 * it copies the intent and sets that receiver's component. Manifest-declared receivers do not
	 * get most implicit broadcasts on Android 8 and later, so addressing each one directly still
	 * reaches them. With no matching receiver nothing is sent.
	 */
	public static void sendImplicitBroadcast(Context ctxt, Intent i) {
		PackageManager pm = ctxt.getPackageManager();
		List<ResolveInfo> matches = pm.queryBroadcastReceivers(i, 0);

		for (ResolveInfo resolveInfo : matches) {
			Intent explicit = new Intent(i);
			ComponentName cn = new ComponentName(
					resolveInfo.activityInfo.applicationInfo.packageName,
					resolveInfo.activityInfo.name);

			explicit.setComponent(cn);
			ctxt.sendBroadcast(explicit);
		}
	}


	/**
	 * Downloads store info for every store in today's plan for this user and decides whether the
	 * day's sync is complete. The day is complete when the stores answering "1" or "2" equal the
	 * plan size, or when today's call list is as long as the plan. Then the plan date is saved,
	 * success is logged and notified, and receivers are refreshed if the start had "Sync". If the
	 * date is not saved, the next pass finds no plan for today and downloads it again.
	 */
	@SuppressLint("NewApi")
	public void checkVersion() {
		// Both formats use dd-MM-yy: this one selects today's plan rows, and the SimpleDateFormat
		// one below is the value stored as the plan date.
		String todayDate = DateFormat.format("dd-MM-yy", new Date()).toString();

		SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yy");
		String todayDateForSave = sdf2.format(new Date()).toString();
		// Reset here so each call tallies only its own replies.
		_downloadnotiCount = 0;
		_completeDownloadCount = 0;
		_totStoreCount = 0;
		StoreVersionInfoDaoImpl storeVersionInfoDaoImpl = new StoreVersionInfoDaoImpl();
		ArrayList<StoreVersionItem> items = storeVersionInfoDaoImpl.getAllStores(todayDate, userNm,dbHelper);
		// An empty plan goes to the no-target branch at the end instead of the download loop.
		if (items.size() > 0) {
			for (StoreVersionItem item : items) {

				String storeUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/getstoreinfo.aspx"

						+ "?storeid=" + item.getStoreid()

						+ "&project=" + Uri.encode(projectNm)

						+ "&username=" + Uri.encode(userNm)

						+ "&versionno=" + versionNo

						+ "&cAccCode=" + Uri.encode(userNm) + "&cAccType=" + accType + "&storeversion=" + item.getStoreType();

				// Login is re-checked for each store, so after a logout the remaining stores are
				// not requested, although the loop still runs to its end.
				loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain",
						"NewFredUserLogin", this);
				if (loginData != null) {

					String callResponse = null;
					try {
						// A JSONException leaves callResponse null, which counts as neither "1"
						// nor "2".
						callResponse = manageTargets.downloadStoreInfo(storeUrl, item.getStoreid(), item.getVersion(), item.getStoreType(), null, this);
					} catch (JSONException e) {
						e.printStackTrace();
						callResponse = null;
					}
					if ("1".equalsIgnoreCase(callResponse)) {
						_downloadnotiCount++;
					} else if ("2".equalsIgnoreCase(callResponse)) {
						_completeDownloadCount++;
					}
				}
			}

			ArrayList<StoreInfoItem> storeItems = AppUtilityFunction.getAllCalls(todayDate, dbHelper);

			// Example: 5 stores, with 3 replies of "1" and 1 of "2", give 4, not 5. The day is
			// then complete only if getAllCalls finds 5 calls for today.
			_totStoreCount = _downloadnotiCount + _completeDownloadCount;
			if (_totStoreCount == items.size() || storeItems.size() == items.size()) {

				// All three branches below do the same work: save today's plan date, log and
				// notify success, and broadcast a refresh if the start had "Sync".
				if (pjpLastDate != null) {
					if (!(pjpLastDate.contains(DateFormat.format("dd-MM-yy", new Date()).toString()))) {
						ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain",
								"NewFredPJPDownloadDate", todayDateForSave, this);
						AppUtilityFunction.saveInActivityLog(userNm,
								getResources().getString(R.string.SYNCED_SUCCESS), dbHelper);
						Intent notiIntent = new Intent(this, MainActivity.class);
						notiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						AppUtilityFunction.showNotification(getApplicationContext(),
								getResources().getString(R.string.SYNCED_SUCCESS), 3, null, notiIntent);
						if (bundle != null
								&& bundle.containsKey("Sync")) {
							Intent intent = new Intent(
									"com.ppms.ui.refresh");
							sendImplicitBroadcast(this, intent);
						}
					} else {
						ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain",
								"NewFredPJPDownloadDate", todayDateForSave, this);
						AppUtilityFunction.saveInActivityLog(userNm,
								getResources().getString(R.string.SYNCED_SUCCESS), dbHelper);
						Intent notiIntent = new Intent(this, MainActivity.class);
						notiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						AppUtilityFunction.showNotification(getApplicationContext(),
								getResources().getString(R.string.SYNCED_SUCCESS), 3, null, notiIntent);
						if (bundle != null
								&& bundle.containsKey("Sync")) {
							Intent intent = new Intent(
									"com.ppms.ui.refresh");
							sendImplicitBroadcast(this, intent);
						}
					}
				} else {
					ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain",
							"NewFredPJPDownloadDate", todayDateForSave, this);
					AppUtilityFunction.saveInActivityLog(userNm,
							getResources().getString(R.string.SYNCED_SUCCESS), dbHelper);
					Intent notiIntent = new Intent(this, MainActivity.class);
					notiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					AppUtilityFunction.showNotification(getApplicationContext(),
							getResources().getString(R.string.SYNCED_SUCCESS), 3, null, notiIntent);
					if (bundle != null
							&& bundle.containsKey("Sync")) {
						Intent intent = new Intent(
								"com.ppms.ui.refresh");
						sendImplicitBroadcast(this, intent);
					}
				}
			}


		} else {
			// Empty plan: the no-target message is logged and notified and today's date is saved,
			// unless today is already saved. In that case only a start with "Sync" produces a type
			// "2" refresh broadcast plus the log and notification, and the date is not written
			// again.
			if (pjpLastDate != null) {
				if (!(pjpLastDate.contains(DateFormat.format("dd-MM-yy", new Date()).toString()))) {

					AppUtilityFunction.saveInActivityLog(userNm,

							getResources().getString(R.string.PJP_PLAN_DOWNLOAD_COMPLETE1)

									+ "There is no target to be downloaded.", dbHelper);

					AppUtilityFunction.showNotification(getApplicationContext(),

							getResources().getString(R.string.PJP_PLAN_DOWNLOAD_COMPLETE1), 3, null,


							new Intent(getApplicationContext(), MainActivity.class));
					ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain",

							"NewFredPJPDownloadDate", todayDateForSave,

							this);
				} else {
					if (bundle != null
							&& bundle.containsKey("Sync")) {
						Intent intent = new Intent(
								"com.ppms.ui.refresh");
						intent.putExtra("type", "2");
						sendImplicitBroadcast(this, intent);
						AppUtilityFunction.saveInActivityLog(userNm,

								getResources().getString(R.string.PJP_PLAN_DOWNLOAD_COMPLETE1)

										+ "There is no target to be downloaded.", dbHelper);

						AppUtilityFunction.showNotification(getApplicationContext(),

								getResources().getString(R.string.PJP_PLAN_DOWNLOAD_COMPLETE1), 3, null, new Intent(getApplicationContext(), MainActivity.class));
					}
				}

			} else {
				AppUtilityFunction.saveInActivityLog(userNm,

						getResources().getString(R.string.PJP_PLAN_DOWNLOAD_COMPLETE1)

								+ "There is no target to be downloaded.", dbHelper);

				AppUtilityFunction.showNotification(getApplicationContext(),

						getResources().getString(R.string.PJP_PLAN_DOWNLOAD_COMPLETE1), 3, null,


						new Intent(getApplicationContext(), MainActivity.class));
				ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain",

						"NewFredPJPDownloadDate", todayDateForSave,

						this);
			}

		}

	}


	/**
	 * Legacy start callback that only defers to Service; the work happens in onStartCommand.
	 */
	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * Returns null, so clients cannot bind; the service is driven only by start requests.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Stops the worker. It sets shutdownCalled, wakes the worker from its wait, then waits up to
	 * one second on the same monitor, which also releases the monitor so the worker can move on.
	 * If the worker is still alive it is interrupted, which ends its next wait at once, so the
	 * loop sees shutdownCalled and exits.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (thread.isAlive()) {
				shutdownCalled = true;
				synchronized (thread) {
					thread.notify();
					thread.wait(1000);
					if (thread.isAlive()) {
						thread.interrupt();
					}
				}
			}
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Uploads open store records in three stages keyed by upload status: 1 sends the visit begin,
	 * 2 sends each form and its images, and 3 sends the completion and clears local data. Each
	 * stage queries the database afresh after the previous one, and a record that fails stays at
	 * its status to be retried on a later pass. Per-stage keys passed to is2daysComplete decide
	 * when a record is given up; its data is then deleted and a cancellation logged instead of
	 * sending.
	 */
	@SuppressLint("NewApi")
	public void uploadStores() throws JSONException, IOException,
			URISyntaxException, NullPointerException {
		ArrayList<StoreUpdateItem> isBeginStoreUpdated = AppUtilityFunction
				.getStoreItembyUploadStatus(1,
						dbHelper);
		// An empty list skips straight to stage two.
		if (isBeginStoreUpdated.size() > 0) {
			// Store begin is updated

			for (StoreUpdateItem storeUpdateItem : isBeginStoreUpdated) {

				StoreInfoItem storeItem = AppUtilityFunction
						.getStoreItemByDate(storeUpdateItem.getStoreId(),
								storeUpdateItem.getEntryDate(), dbHelper);

				// A record whose store info for that entry date is missing is skipped and stays at
				// status 1.
				if (storeItem != null) {

					boolean isMoreThanTwoDays = AppUtilityFunction
							.is2daysComplete("uploadStoreBegin_"
									+ storeItem.getStoreId() + "_"
									+ storeItem.getEntryDate(), this);

					if (!isMoreThanTwoDays) {

						// Extra store detail fields are appended after the fixed parameters; see
						// getPath.
						String dataAppend = this.getPath(storeUpdateItem
								.getStoreId());

						String beginUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/uploadstorebegin.aspx"

								+ "?visitdate=" + Uri.encode(""

								+ storeUpdateItem.getVisiteddate())

								+ "&intime=" + Uri.encode(""

								+ storeUpdateItem.getInTime())

								+ "&username=" + Uri.encode(userNm)

								+ "&outtime=" + Uri.encode("" + storeUpdateItem

								.getOutTime())

								+ "&project=" + Uri.encode(loginResponse.getProjectName())

								+ "&targetid=" + storeUpdateItem.getStoreId()

								+ "&mobileno=" + loginResponse.getMobileNo()

								+ "&versionno=" + versionNo

								+ "&cAccCode=" + Uri.encode(accCode) + "&cAccType=" + accType

								+ "&latitude=" + storeUpdateItem.getLatt()

								+ "&longitude=" + storeUpdateItem.getLongg()

								+ "&imeino=" + imeistring;

						String requestURL = beginUrl + dataAppend;

						Log.d("COMPLETE", requestURL + "");
						// Static field of CustomHttpClient, set here before the first
						// makeServiceCall of the stage; later calls in this class do not set it
						// again.
						CustomHttpClient.helpers = dbHelper;
						hashMap = CustomHttpClient.makeServiceCall(requestURL);
						// Only the first entry of the reply map is read: its key is the HTTP
						// status and its value the body. An empty map would make next() throw and
						// end uploadStores for this pass.
						Iterator entries = hashMap.entrySet().iterator();
						Map.Entry thisEntry = (Map.Entry) entries.next();
						int StatusKey = (int) thisEntry.getKey();
						// The URL and status go to the ongoing log before the status is acted on.
						AppUtilityFunction.saveOngoingLog(dbHelper, requestURL, StatusKey + "", null, null, null);
						String Response = (String) thisEntry.getValue();
						// Only a 200 with a body moves the record to status 2. A 403, 500 or 0 is
						// logged (a 403 is also notified), and any other code is ignored. In each
						// of those cases the record stays at status 1 and is sent again on the
						// next pass until its window runs out.
						if (StatusKey == HttpStatus.SC_OK) {
							if (Response != null) {
								storeUpdateItem

										.setUploadStatus(2);
								AppUtilityFunction.updateOutTime(
										storeUpdateItem, dbHelper);

								AppUtilityFunction
										.saveInActivityLog(

												userNm,

												getResources()

														.getString(R.string.STORE_UPLOAD_STARTING)

														+ storeUpdateItem

														.getStoreId(), dbHelper);

							}
						} else if (StatusKey == HttpStatus.SC_FORBIDDEN) {
							AppUtilityFunction
									.showNotification(

											getApplicationContext(),

											"Unable to upload Target "

													+ storeItem.getStoreId() + " It has already been uploaded earlier today.", 5, storeItem

													.getStoreId(),

											new Intent(getApplicationContext(), MainActivity.class));

							AppUtilityFunction
									.saveInActivityLog(
											userNm,
											"Unable to upload Target "
													+ storeItem.getStoreId() + " It has already been uploaded earlier today.", dbHelper);


						} else if (StatusKey == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
							AppUtilityFunction

									.saveInActivityLog(

											userNm,

											"Internal server error, upload could not completed. Contact support "

													+ StatusKey, dbHelper);

						} else if (StatusKey == 0) {
							AppUtilityFunction.saveInActivityLog(

									userNm,

									getResources()

											.getString(

													R.string.connectInternetTouploadTarget)

											+ storeUpdateItem.getStoreId(), dbHelper);

						}

					} else {
						// Delete store as it was last synced before Two
						// Days

						// Delete from StoreInfo Store

						AppUtilityFunction.deleteStoreInfoAfter2daysbyDate(storeUpdateItem.getStoreId(), storeUpdateItem.getEntryDate(), dbHelper);

						AppUtilityFunction.deleteDataTobeUploaded(

								storeUpdateItem.getStoreId(),

								storeUpdateItem.getEntryDate(), dbHelper);

						String uploadMessage = "Uploading "

								+ storeUpdateItem.getStoreId()

								+ "is cancelled after 48 hrs retry";

						AppUtilityFunction.saveInActivityLog(userNm,

								uploadMessage, dbHelper);

					}

				}

			}

		}

		// Re-queried after stage one, so records moved to status 2 there can continue in the same
		// call once that status has been stored.
		ArrayList<StoreUpdateItem> isFormDataStoreUpdated = AppUtilityFunction.getStoreItembyUploadStatus(2, dbHelper);

		if (isFormDataStoreUpdated.size() > 0) {

			for (StoreUpdateItem storeUpdateItem : isFormDataStoreUpdated) {

				StoreInfoItem storeItem = AppUtilityFunction.getStoreItemByDate(storeUpdateItem.getStoreId(), storeUpdateItem.getEntryDate(), dbHelper);

				if (storeItem != null) {

					// Separate tracking key from stage one, so the forms stage has its own window
					// for this store and entry date.
					boolean isMoreThanTwoDays = AppUtilityFunction.is2daysComplete("uploadForms_" + storeItem.getStoreId() + "_" + storeItem.getEntryDate(), this);

					if (!isMoreThanTwoDays) {

						// One UploadInfo for each form name still to be sent for this store and
						// entry date; the list's size is the number of successful form posts
						// needed to reach status 3.
						ArrayList<UploadInfo> uploadInfos = manageTargets.getformDataToUpload(storeUpdateItem.getStoreId(), storeUpdateItem.getEntryDate());

						int formCount = uploadInfos.size();

						// Counters and uniqueIdArray are kept per store record. uploadPic appends
						// to uniqueIdArray, so the list must exist before any image is sent.
						_uploadCount = 0;
						_totalImgs = 0;
						_uploadedImgs = 0;
						_imageCallCount = 0;
						uniqueIdArray = new ArrayList<String>();
						for (int i = 0; i < uploadInfos.size(); i++) {
							// All saved rows of one form become JSON objects and are flattened
							// into one key-to-value map by convertArrayListtoHashMap; this local
							// map shadows the hashMap field.
							ArrayList<UploadInfo> uploadData = AppUtilityFunction.getUploadData(userNm, storeUpdateItem.getStoreId(), uploadInfos.get(i).getFormNm(), storeUpdateItem.getEntryDate(), dbHelper);
							JSONArray jsonArray = new JSONArray();
							for (UploadInfo item : uploadData) {
								JSONObject jsonObject = new JSONObject(item.getUploadData());
								jsonArray.put(jsonObject);
							}

							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap = AppUtilityFunction.convertArrayListtoHashMap(jsonArray);

							// Forms whose name contains "Picture" or "picture" are image lists,
							// where each entry maps an image's unique id to its file path. Images
							// that already have an upload record are counted without sending; the
							// rest go through uploadPic, which adds the id to uniqueIdArray on
							// status 200.
							if (uploadInfos.get(i).getFormNm().contains("Picture") || uploadInfos.get(i).getFormNm().contains("picture")) {

								for (Map.Entry<String, String> entry : hashMap.entrySet()) {
									_totalImgs++;
									String imageKey = entry.getKey();
									UploadImgItem uploadedImg = AppUtilityFunction.getUploadImg(storeUpdateItem.getStoreId(), imageKey, storeUpdateItem.getEntryDate(), dbHelper);
									if (uploadedImg == null) {
										String imageFilePath = entry.getValue();
										uploadPic(storeItem, storeUpdateItem, uploadInfos.get(i).getFormNm(), imageKey, imageFilePath);
									} else {
										uniqueIdArray.add(uploadedImg.getImgUniqueId());
										_uploadedImgs++;
									}

								}

							} else {

								// Other forms are posted once. An upload record under the form
								// name, written by uploadFormAPIcall on a 200, marks a form
								// already sent on an earlier pass, so it is counted without
								// posting again.
								UploadImgItem uploadedImg = AppUtilityFunction.getUploadImg(storeUpdateItem.getStoreId(), uploadInfos.get(i).getFormNm(), storeUpdateItem.getEntryDate(), dbHelper);
								if (uploadedImg != null) {
									_uploadCount++;
									storeUpdateItem.setUploadCount(_uploadCount);
									AppUtilityFunction.updateOutTime(storeUpdateItem, dbHelper);
								} else {

									if (uploadFormAPIcall(storeItem, storeUpdateItem, hashMap, uploadInfos.get(i).getFormNm())) {
										_uploadCount++;
										storeUpdateItem.setUploadCount(_uploadCount);
										AppUtilityFunction.updateOutTime(storeUpdateItem, dbHelper);
									}
								}
							}

						}


						// The image list is confirmed with a post to the "Picture" form only when
						// every image of the record has an id, each id mapped to "6". Example:
						// forms "Survey" and one picture form with 3 images, so formCount is 2.
						// Survey posts (count 1). Two images were recorded earlier and the third
						// returns 200, so there are 3 ids, the "Picture" post succeeds, and the
						// count reaches 2: status 3. If the third image fails, there are 2 ids, no
						// "Picture" post is made, and the record stays at 2.
						if (_totalImgs != 0) {

							if (uniqueIdArray.size() == _totalImgs) {
								Log.d("SIZE UNIQUE IMAGES", uniqueIdArray.size() + "");
								HashMap<String, String> hashMap = new HashMap<String, String>();
								for (int i = 0; i < uniqueIdArray.size(); i++) {
									hashMap.put(uniqueIdArray.get(i), "6");
								}
								if (uploadFormAPIcall(storeItem, storeUpdateItem, hashMap, "Picture")) {
									_uploadCount++;
									storeUpdateItem.setUploadCount(_uploadCount);
									AppUtilityFunction.updateOutTime(storeUpdateItem, dbHelper);
								}

							}


						}

						// setUploadCount is stored after each success above, so stage three can
						// compare it with the number of forms.
						if (_uploadCount == formCount) {
							storeUpdateItem.setUploadStatus(3);
							AppUtilityFunction.updateOutTime(storeUpdateItem, dbHelper);
						}


					} else {

						// Delete store as it was last synced before Two Days

						// Delete from StoreInfo Store

						AppUtilityFunction.deleteStoreInfoAfter2days(

								storeItem.getStoreId(),

								storeItem.getEntryDate(), dbHelper);

						AppUtilityFunction.deleteDataTobeUploaded(

								storeItem.getStoreId(), storeItem.getEntryDate(), dbHelper);

						String uploadMessage = "Uploading "

								+ storeItem.getStoreId()

								+ "is cancelled after 48 hrs retry";

						AppUtilityFunction.saveInActivityLog(userNm,

								uploadMessage, dbHelper);

					}

				}
			}

		}

		// Stage three, for records whose forms and images have all been sent.
		ArrayList<StoreUpdateItem> isStoreCompleted = AppUtilityFunction

				.getStoreItembyUploadStatus(

						3, dbHelper);

		if (isStoreCompleted.size() > 0) {

			for (StoreUpdateItem storeUpdateItem : isStoreCompleted) {
				boolean isMoreThanTwoDays = AppUtilityFunction
						.is2daysComplete("uploadTargetComplete_"
								+ storeUpdateItem.getStoreId() + "_"
								+ storeUpdateItem.getEntryDate(), this);

				if (!isMoreThanTwoDays) {

					// Looked up by store id only, while the earlier stages also use the entry
					// date; a missing store skips the record.
					StoreInfoItem storeItem = AppUtilityFunction.getStoreItem(

							storeUpdateItem.getStoreId(), dbHelper);

					if (storeItem != null) {
						ArrayList<UploadInfo> uploadInfos = manageTargets.getformDataToUpload(storeUpdateItem.getStoreId(), storeUpdateItem.getEntryDate());
						// Completion is sent only when the stored upload count still equals the
						// number of forms listed now; otherwise the record waits at status 3.
						if (storeUpdateItem.getUploadCount() == uploadInfos.size()) {
							String dataAppend = this
									.getPath(storeUpdateItem.getStoreId());

							String completeUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/uploadstorecomplete.aspx"

									+ "?visitdate="

									+ Uri.encode(storeUpdateItem.getVisiteddate())

									+ "&storeid="

									+ Uri.encode(storeUpdateItem

									.getStoreId())

									+ "&intime="

									+ Uri.encode(storeUpdateItem.getInTime())

									+ "&username=" + Uri.encode(userNm)

									+ "&outtime="

									+ Uri.encode(storeUpdateItem.getOutTime())

									+ "&project=" + Uri.encode(loginResponse.getProjectName())

									+ "&targetid="

									+ storeUpdateItem.getStoreId()

									+ "&mobileno=" + loginResponse.getMobileNo()

									+ "&versionno=" + versionNo

									+ "&cAccCode=" + Uri.encode(accCode) + "&cAccType=" + accType

									+ "&latitude="

									+ storeUpdateItem.getLatt()

									+ "&longitude="

									+ storeUpdateItem.getLongg()

									+ "&imeino=" + imeistring;

							String requestURL = completeUrl + dataAppend;

							Log.d("Complete", requestURL + "");
							hashMap = CustomHttpClient
									.makeServiceCall(requestURL);
							Iterator entries = hashMap.entrySet().iterator();
							Map.Entry thisEntry = (Map.Entry) entries.next();
							int StatusKey = (int) thisEntry.getKey();
							AppUtilityFunction.saveOngoingLog(dbHelper, requestURL, StatusKey + "", null, null, null);
							String Response = (String) thisEntry.getValue();
							// A 200 or a 302 with a body finishes the record: status 4, success
							// log and notification, removal of pending data and upload records,
							// then deletion of the record's image folder at
							// <package>/images/<storeId>/ under external storage. Other codes are
							// logged as in stage one, and the record stays at 3.
							if (StatusKey == HttpStatus.SC_OK) {
								if (Response != null) {
									storeUpdateItem

											.setUploadStatus(4);
									AppUtilityFunction.updateOutTime(
											storeUpdateItem, dbHelper);
									String acitvity = String.format(getResources().getString(R.string.STORE_UPLOAD_SUCCESS), storeUpdateItem
											.getStoreId());
									AppUtilityFunction.saveInActivityLog(
											userNm, acitvity, dbHelper);
									File file = null;

									AppUtilityFunction.showNotification(

											getApplicationContext(),

											acitvity, 7,
											storeUpdateItem.getStoreId(),
											new Intent(
													getApplicationContext(),
													MainActivity.class));

									AppUtilityFunction
											.deleteDataTobeUploaded(
													storeUpdateItem.getStoreId(),
													storeUpdateItem.getEntryDate(), dbHelper);
									AppUtilityFunction.deleteUploadeded(
											storeUpdateItem.getStoreId(),
											storeUpdateItem.getEntryDate(), dbHelper);

									file = new File(
											Environment
													.getExternalStorageDirectory(),
											File.separator
													+ getApplicationContext()
													.getPackageName()
													+ File.separator
													+ "images"
													+ File.separator + storeUpdateItem
													.getStoreId() + File.separator);

									// A failed folder removal is only printed; status 4 has
									// already been written.
									try {
										Log.d("Target Image folder",
												"deleted"
														+ AppUtilityFunction
														.deleteDirectory(file));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} else if (StatusKey == HttpStatus.SC_MOVED_TEMPORARILY) {
								if (Response != null) {
									storeUpdateItem

											.setUploadStatus(4);
									AppUtilityFunction.updateOutTime(
											storeUpdateItem, dbHelper);
									String acitvity = String.format(getResources().getString(R.string.STORE_UPLOAD_SUCCESS), storeUpdateItem
											.getStoreId());
									AppUtilityFunction.saveInActivityLog(
											userNm, acitvity, dbHelper);
									File file = null;

									AppUtilityFunction.showNotification(

											getApplicationContext(),

											acitvity, 7,
											storeUpdateItem.getStoreId(),
											new Intent(
													getApplicationContext(),
													MainActivity.class));

									AppUtilityFunction
											.deleteDataTobeUploaded(
													storeUpdateItem.getStoreId(),
													storeUpdateItem.getEntryDate(), dbHelper);
									AppUtilityFunction.deleteUploadeded(
											storeUpdateItem.getStoreId(),
											storeUpdateItem.getEntryDate(), dbHelper);

									file = new File(
											Environment
													.getExternalStorageDirectory(),
											File.separator
													+ getApplicationContext()
													.getPackageName()
													+ File.separator
													+ "images"
													+ File.separator + storeUpdateItem
													.getStoreId() + File.separator);

									try {
										Log.d("Target Image folder",
												"deleted"
														+ AppUtilityFunction
														.deleteDirectory(file));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} else if (StatusKey == HttpStatus.SC_FORBIDDEN) {
								AppUtilityFunction
										.showNotification(

												getApplicationContext(),

												"Unable to upload Target "

														+ storeItem.getStoreId() + " It has already been uploaded earlier today.",
												5, storeItem
												.getStoreId(),

												new Intent(
														getApplicationContext(),
														MainActivity.class));

								AppUtilityFunction
										.saveInActivityLog(
												userNm,
												"Unable to upload Target "
														+ storeItem.getStoreId() + " It has already been uploaded earlier today.", dbHelper);
							} else if (StatusKey == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
								AppUtilityFunction

										.saveInActivityLog(

												userNm,

												"Internal server error,"
														+ storeUpdateItem.getStoreId() + " target upload could not completed. Contact support with the error "

														+ StatusKey, dbHelper);

							} else if (StatusKey == 0) {
								AppUtilityFunction.saveInActivityLog(

										userNm,

										getResources()

												.getString(

														R.string.connectInternetTouploadTarget)

												+ storeUpdateItem.getStoreId(), dbHelper);

							}

						}

					}

				} else {

					// Delete store as it was last synced before Two
					// Days

					// Delete from StoreInfo Store

					AppUtilityFunction.deleteStoreInfoAfter2days(

							storeUpdateItem.getStoreId(),

							storeUpdateItem.getEntryDate(), dbHelper);

					AppUtilityFunction.deleteDataTobeUploaded(

							storeUpdateItem.getStoreId(),

							storeUpdateItem.getEntryDate(), dbHelper);

					String uploadMessage = "Uploading "

							+ storeUpdateItem.getStoreId()

							+ "is cancelled after 48 hrs retry";

					AppUtilityFunction.saveInActivityLog(userNm,

							uploadMessage, dbHelper);

				}

			}

		}
	}

	/*
	 * Store close
	 */

	@SuppressLint("NewApi")
	public void uploadCloseStores() throws JSONException, IOException,
			URISyntaxException {
		// The same three status stages as uploadStores, for closed-store records: 1 sends the
		// begin call, 2 posts the close-call form and its optional image, and 3 finishes locally
		// with no server call. Each stage has its own is2daysComplete key ending in "Close", and
		// expired records are deleted the same way.
		ArrayList<StoreCloseItem> isBeginStoreUpdated = AppUtilityFunction.getStoreCloseItembyUploadStatus(1, dbHelper);

		if (isBeginStoreUpdated.size() > 0) {

			for (StoreCloseItem storeUpdateItem : isBeginStoreUpdated) {
				StoreInfoItem storeItem = AppUtilityFunction.getStoreItem(storeUpdateItem.getStoreId(), dbHelper);
				boolean isMoreThanTwoDays = AppUtilityFunction
						.is2daysComplete("uploadStoreBeginClose_"
								+ storeUpdateItem.getStoreId() + "_"
								+ storeUpdateItem.getEntryDate(), this);
				if (!isMoreThanTwoDays) {
					String dataAppend = this.getPath(storeUpdateItem

							.getStoreId());

					String beginUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/uploadstorebegin.aspx"

							+ "?visitdate="

							+ Uri.encode(storeUpdateItem.getVisiteddate())

							+ "&storeid="

							+ Uri.encode(storeUpdateItem

							.getStoreId())

							+ "&intime="

							+ Uri.encode(storeUpdateItem

							.getInTime())

							+ "&username=" + Uri.encode(userNm)

							+ "&outtime="

							+ Uri.encode(storeUpdateItem

							.getOutTime())

							+ "&project=" + Uri.encode(loginResponse.getProjectName())

							+ "&targetid="

							+ storeUpdateItem.getStoreId()

							+ "&mobileno=" + loginResponse.getMobileNo()

							+ "&versionno=" + versionNo

							+ "&cAccCode=" + Uri.encode(accCode) + "&cAccType=" + accType

							+ "&latitude="

							+ storeUpdateItem.getLatt()

							+ "&longitude="

							+ storeUpdateItem

							.getLongg()

							+ "&imeino=" + imeistring;
					String requestURL = beginUrl + dataAppend;

					// Unlike stage one of uploadStores, no ongoing-log entry is written here. Only
					// the first entry of the map is read, and an empty map would make next()
					// throw.
					hashMap = CustomHttpClient.makeServiceCall(requestURL);
					Iterator entries = hashMap.entrySet().iterator();
					Map.Entry thisEntry = (Map.Entry) entries.next();
					int StatusKey = (int) thisEntry.getKey();
					String Response = (String) thisEntry.getValue();
					// A 200 with a body moves the record to 2. A 403, 500 or 0 is logged (a 403 is
					// also notified), and the record stays at 1.
					if (StatusKey == HttpStatus.SC_OK) {

						if (Response != null) {
							storeUpdateItem.setUploadStatus(2);

							AppUtilityFunction.updateCloseStoreOutTime(
									storeUpdateItem, dbHelper);
							AppUtilityFunction
									.saveInActivityLog(

											userNm,

											getResources()

													.getString(R.string.STORE_UPLOAD_STARTING)

													+ storeUpdateItem
													.getStoreId(), dbHelper);


						}
					} else if (StatusKey == HttpStatus.SC_FORBIDDEN) {
						AppUtilityFunction
								.showNotification(

										getApplicationContext(),

										"Unable to upload Target "

												+ storeUpdateItem.getStoreId() + " It has already been uploaded earlier today.", 5,

										storeUpdateItem.getStoreId(),

										new Intent(getApplicationContext(), MainActivity.class));

						AppUtilityFunction
								.saveInActivityLog(
										userNm,
										"Unable to upload Target "
												+ storeUpdateItem.getStoreId() + " It has already been uploaded earlier today.", dbHelper);
					} else if (StatusKey == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
						AppUtilityFunction
								.saveInActivityLog(
										userNm,
										"Internal server error"
												+ StatusKey
												+ " upload could not completed. Contact support "

												+ storeUpdateItem.getStoreId(), dbHelper);

					} else if (StatusKey == 0) {
						AppUtilityFunction.saveInActivityLog(

								userNm,

								getResources()

										.getString(R.string.connectInternetTouploadTarget)

										+ storeUpdateItem.getStoreId(), dbHelper);

					}

				} else { // Delete store as it was last synced before Two
					// Days

					// Delete from StoreInfo Store

					AppUtilityFunction.deleteCloseStoreInfoAfter2days(

							storeUpdateItem.getStoreId(),

							storeUpdateItem.getEntryDate(), dbHelper);

					AppUtilityFunction.deleteDataTobeUploaded(

							storeUpdateItem.getStoreId(),

							storeUpdateItem.getEntryDate(), dbHelper);

					String uploadMessage = "Closing "

							+ storeUpdateItem.getStoreId()

							+ "is cancelled after 48 hrs retry";

					AppUtilityFunction.saveInActivityLog(userNm,

							uploadMessage, dbHelper);

				}

			}

		}

		ArrayList<StoreCloseItem> isFormDataStoreUpdated = AppUtilityFunction

				.getStoreCloseItembyUploadStatus(

						2, dbHelper);

		if (isFormDataStoreUpdated.size() > 0) {

			for (StoreCloseItem storeUpdateItem : isFormDataStoreUpdated) {
				StoreInfoItem storeItem = AppUtilityFunction.getStoreItem(storeUpdateItem.getStoreId(), dbHelper);
				boolean isMoreThanTwoDays = AppUtilityFunction
						.is2daysComplete("uploadFormsClose_"
								+ storeUpdateItem.getStoreId() + "_"
								+ storeUpdateItem.getEntryDate(), this);
				if (!isMoreThanTwoDays) {
					// The close-call form data is flattened into a key-to-value map. Entries whose
					// key contains one of the four close-call spellings are the form itself; any
					// other entry is an image file path.
					ArrayList<UploadInfo> uploadData = AppUtilityFunction.getUploadData(userNm, storeUpdateItem.getStoreId(),
							"CloseCall", storeUpdateItem.getEntryDate(), dbHelper);
					JSONArray jsonArray = new JSONArray();
					for (UploadInfo item : uploadData) {
						JSONObject jsonObject = new JSONObject(item.getUploadData());
						jsonArray.put(jsonObject);
					}
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap = AppUtilityFunction.convertArrayListtoHashMap(jsonArray);
					// An empty map posts nothing, and the record stays at status 2.
					if (hashMap.size() > 0) {
						String fileKey = null;
						String imgFilePath = null;
						boolean isUploaded = false;
						for (Map.Entry<String, String> entry : hashMap.entrySet()) {
							if (entry.getKey().contains("CloseCall") || entry.getKey().contains("closecall") || entry.getKey().contains("closeCall") || entry.getKey().contains("Closecall")) {
								// fileKey and imgFilePath keep the last close-call entry seen, for
								// the image upload below.
								fileKey = entry.getKey();
								imgFilePath = entry.getValue();
								// uploadCloseFormAPIcall can throw URISyntaxException or
								// IOException, which end uploadCloseStores for this pass.
								isUploaded = uploadCloseFormAPIcall(storeItem, storeUpdateItem, entry.getKey(), entry.getValue(), "CloseCall");

								// A successful close-call form moves the item to state 3 when no
								// image follows; with one, the image's 200 finishes the item, and a
								// failed image keeps it in state 2 so the next pass sends both again.
								if (isUploaded && hashMap.size() == 1) {
									storeUpdateItem.setUploadStatus(3);
									AppUtilityFunction.updateCloseStoreOutTime(storeUpdateItem, dbHelper);
								}
							}
						}

						// Runs after the form loop, so isUploaded from the last close-call entry
						// gates every image. The image loop skips only keys containing "CloseCall"
						// in that exact case. Trace: with a close-call entry K→V and an image
						// entry I→P, the form posts K=V, then the file at P is sent with name
						// "CloseCall" and uniqueid V; a 200 there moves the record straight to 4.
						if (hashMap.size() > 1) {
							for (Map.Entry<String, String> entry : hashMap.entrySet()) {
								if (!entry.getKey().contains("CloseCall")) {
									if (isUploaded) {
										uploadPic(storeItem, storeUpdateItem, "CloseCall", fileKey, entry.getValue(), imgFilePath);
									}
								}
							}
						}
					}
				} else { // Delete store as it was last synced before Two
					// Days

					// Delete from StoreInfo Store

					AppUtilityFunction.deleteCloseStoreInfoAfter2days(

							storeUpdateItem.getStoreId(),

							storeUpdateItem.getEntryDate(), dbHelper);

					AppUtilityFunction.deleteDataTobeUploaded(

							storeUpdateItem.getStoreId(),

							storeUpdateItem.getEntryDate(), dbHelper);

					String uploadMessage = "Closing "

							+ storeUpdateItem.getStoreId()

							+ "is cancelled after 48 hrs retry";

					AppUtilityFunction.saveInActivityLog(userNm,

							uploadMessage, dbHelper);
				}

			}

		}

		// Close records at status 3 have already been sent, so this stage only finishes them
		// locally when their data still holds a close-call entry: status 4, success log and
		// notification, removal of pending data and upload records, and deletion of the image
		// folder. With no such entry the record stays at 3.
		ArrayList<StoreCloseItem> isStoreCompleted = AppUtilityFunction

				.getStoreCloseItembyUploadStatus(

						3, dbHelper);

		if (isStoreCompleted.size() > 0) {

			for (StoreCloseItem storeUpdateItem : isStoreCompleted) {

				AppUtilityFunction.getStoreItem(storeUpdateItem.getStoreId(), dbHelper);
				boolean isMoreThanTwoDays = AppUtilityFunction
						.is2daysComplete("uploadTargetCompleteClose_"
								+ storeUpdateItem.getStoreId() + "_"
								+ storeUpdateItem.getEntryDate(), this);
				if (!isMoreThanTwoDays) {
					ArrayList<UploadInfo> uploadData = AppUtilityFunction.getUploadData(userNm, storeUpdateItem.getStoreId(),
							"CloseCall", storeUpdateItem.getEntryDate(), dbHelper);
					JSONArray jsonArray = new JSONArray();
					for (UploadInfo item : uploadData) {
						JSONObject jsonObject = new JSONObject(item.getUploadData());
						jsonArray.put(jsonObject);
					}

					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap = AppUtilityFunction.convertArrayListtoHashMap(jsonArray);
					if (hashMap.size() > 0) {

						for (Map.Entry<String, String> entry : hashMap.entrySet()) {
							if (entry.getKey().contains("CloseCall") || entry.getKey().contains("closecall") || entry.getKey().contains("closeCall") || entry.getKey().contains("Closecall")) {
								storeUpdateItem.setUploadStatus(4);
								AppUtilityFunction.updateCloseStoreOutTime(storeUpdateItem, dbHelper);
								String acitvity = String.format(getResources().getString(R.string.STORE_UPLOAD_SUCCESS), storeUpdateItem
										.getStoreId());
								AppUtilityFunction.saveInActivityLog(
										userNm, acitvity, dbHelper);
								File file = null;

								AppUtilityFunction.showNotification(

										getApplicationContext(),

										acitvity, 7,
										storeUpdateItem.getStoreId(),
										new Intent(getApplicationContext(), MainActivity.class));

								AppUtilityFunction.deleteDataTobeUploaded(
										storeUpdateItem.getStoreId(),
										storeUpdateItem.getEntryDate(), dbHelper);
								AppUtilityFunction.deleteUploadeded(
										storeUpdateItem.getStoreId(),
										storeUpdateItem.getEntryDate(), dbHelper);

								file = new File(
										Environment
												.getExternalStorageDirectory(),
										File.separator
												+ getApplicationContext()
												.getPackageName()
												+ File.separator
												+ "images"
												+ File.separator + storeUpdateItem
												.getStoreId() + File.separator);

								try {
									Log.d("Target Image folder", "deleted"
											+ AppUtilityFunction
											.deleteDirectory(file));
								} catch (Exception e) {
									e.printStackTrace();
								}


							}
						}

					}
				} else { // Delete store as it was last synced before Two
					// Days

					// Delete from StoreInfo Store

					AppUtilityFunction.deleteCloseStoreInfoAfter2days(

							storeUpdateItem.getStoreId(),

							storeUpdateItem.getEntryDate(), dbHelper);

					AppUtilityFunction.deleteDataTobeUploaded(

							storeUpdateItem.getStoreId(),

							storeUpdateItem.getEntryDate(), dbHelper);

					String uploadMessage = "Closing "

							+ storeUpdateItem.getStoreId()

							+ "is cancelled after 48 hrs retry";

					AppUtilityFunction.saveInActivityLog(userNm,

							uploadMessage, dbHelper);

				}

			}

		}

	}

	/**
	 * Posts one form as a URL-encoded body built from hasParams to uploadform.aspx, with the form
	 * name in the name query parameter. It returns true only on a 200, after saving an upload
	 * record under the form name so later passes skip it. Every other code, a connect timeout
	 * (logged as -1) and any other exception give false after logging. An empty hasParams sends
	 * nothing and returns false.
	 */
	@SuppressLint("NewApi")
	public boolean uploadFormAPIcall(StoreInfoItem storeInfoItem, StoreUpdateItem currentStoreUpdateItem,
									 HashMap<String, String> hasParams, String formName) {
		String dataAppend = this.getPath(currentStoreUpdateItem
				.getStoreId());

		String formUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/uploadform.aspx"

				+ "?visitdate=" + Uri.encode(currentStoreUpdateItem

				.getVisiteddate())

				+ "&storeid=" + Uri.encode(currentStoreUpdateItem

				.getStoreId())

				+ "&intime=" + Uri.encode(currentStoreUpdateItem

				.getInTime())

				+ "&username=" + Uri.encode(userNm)

				+ "&outtime=" + Uri.encode(currentStoreUpdateItem

				.getOutTime())

				+ "&project=" + Uri.encode(loginResponse.getProjectName())

				+ "&targetid=" + currentStoreUpdateItem.getStoreId()

				+ "&mobileno=" + loginResponse.getMobileNo()

				+ "&versionno=" + versionNo

				+ "&cAccCode=" + Uri.encode(accCode) + "&cAccType=" + accType

				+ "&latitude=" + currentStoreUpdateItem.getLatt()

				+ "&longitude=" + currentStoreUpdateItem.getLongg()

				+ "&imeino=" + imeistring

				+ "&name=" + Uri.encode(formName);

		String requestURL = formUrl + dataAppend;

		HttpResponse formUpload = null;
		int uploadStatus = 0;
		String returnMessage = null;
		try {


			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Each map entry becomes one form field; the order follows the map's iteration.
			for (Map.Entry<String, String> entry : hasParams.entrySet()) {
				nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));

			}


			HttpPost httppost = new HttpPost();
			httppost.setURI(new URI(requestURL));

			// With no parameters nothing is posted, and the method falls through to false.
			if (!nameValuePairs.isEmpty()) {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						nameValuePairs);


				httppost.setEntity(entity);
				Log.v("datawhole",httppost.toString());



				formUpload = AppUtilityFunction.submitRequest(httppost);
				// The status and body are both read before branching, and the ongoing log records
				// the status first.
				uploadStatus = formUpload.getStatusLine().getStatusCode();
				HttpEntity responseEntity = formUpload.getEntity();
				if (responseEntity != null) {
					returnMessage = EntityUtils
							.toString(responseEntity);
				}
				AppUtilityFunction.saveOngoingLog(dbHelper, requestURL, uploadStatus + "", null, null, null);
				// On a 302 the body, when present and non-empty, becomes the notification text;
				// with no body, a fixed message is logged instead.
				if (uploadStatus == HttpStatus.SC_MOVED_TEMPORARILY) {
					Log.e("HttpResponse",
							"No store with the id specified");

					if (returnMessage == null) {
						AppUtilityFunction
								.saveInActivityLog(
										userNm,
										"Unable to upload forms because no target with the id specified "

												+ currentStoreUpdateItem
												.getStoreId(), dbHelper);
					} else {
						if (returnMessage != null && !returnMessage.equals("")) {

							AppUtilityFunction
									.showNotification(
											getApplicationContext(),
											returnMessage,
											4,
											currentStoreUpdateItem
													.getStoreId(),
											new Intent(
													getApplicationContext(),
													MainActivity.class));
						}
					}
					return false;

				} else if (uploadStatus == HttpStatus.SC_FORBIDDEN) {
					if (returnMessage == null) {
						AppUtilityFunction
								.saveInActivityLog(
										userNm,
										"User is not allowed to upload forms for this target "

												+ currentStoreUpdateItem
												.getStoreId()
												+ " is deleted", dbHelper);
					} else {

						// A body starting with "##" is shown without those two characters; any
						// other non-empty body gets a fixed notification text.
						if (returnMessage.startsWith("##")) {
							AppUtilityFunction.showNotification(
									getApplicationContext(),
									returnMessage.substring(2), 5,
									currentStoreUpdateItem.getStoreId(),
									null);
						} else {
							if (returnMessage != null && !returnMessage.equals("")) {

								AppUtilityFunction
										.showNotification(
												getApplicationContext(),
												"User has already uploaded %s target",
												5,
												currentStoreUpdateItem
														.getStoreId(),
												new Intent(
														getApplicationContext(),
														MainActivity.class));
							}
						}
					}

					return false;
				} else if (uploadStatus == HttpStatus.SC_UNAUTHORIZED) {

					AppUtilityFunction

							.saveInActivityLog(

									userNm,

									"Unable to complete the operation. Contact support with the error",dbHelper);

					return false;
				} else if (uploadStatus == HttpStatus.SC_INTERNAL_SERVER_ERROR) {

					AppUtilityFunction

							.saveInActivityLog(

									userNm,

									"Internal server error,"

											+ uploadStatus

											+ " upload could not complete. Contact support with the error "

											+ currentStoreUpdateItem.getStoreId(), dbHelper);

					return false;

				} else if (uploadStatus == 999) {

					// A status of 999 is logged only when there is no body; either way the method
					// returns false.
					if (returnMessage == null) {

						AppUtilityFunction

								.saveInActivityLog(

										userNm,

										"Server error, download could not complete. Contact support with the error "

												+ uploadStatus, dbHelper);

					}

					return false;

				} else if (uploadStatus == 0) {

					AppUtilityFunction.saveInActivityLog(

							userNm,

							getApplicationContext().getResources()

									.getString(R.string.connectInternetTouploadTarget), dbHelper);

					return false;

				} else if (uploadStatus == HttpStatus.SC_OK) {
					// Keyed by the form name, which stage two of uploadStores looks up with
					// getUploadImg to skip forms already sent.
					UploadImgItem uploadImgItem = new UploadImgItem(formName, currentStoreUpdateItem.getStoreId(), currentStoreUpdateItem.getEntryDate());
					AppUtilityFunction.saveUploadImg(uploadImgItem, dbHelper);
					return true;

				}
			}
		} catch (ConnectTimeoutException connect) {
			// Timeouts are logged with status -1; other exceptions are logged with the status read
			// so far, which is 0 if the request itself failed.
			AppUtilityFunction.saveOngoingLog(dbHelper, requestURL, -1 + "", null, null, connect);
		} catch (Exception e) {

			AppUtilityFunction.saveOngoingLog(dbHelper, requestURL, uploadStatus + "", null, null, e);
		}


		return false;

	}

	/**
	 * Posts one key/value pair as the close-call form to uploadform.aspx and returns true only on
	 * status 200. Unlike uploadFormAPIcall, it writes no upload record or ongoing log and lets
	 * URISyntaxException and IOException reach the caller. Non-200 codes are logged or notified by
	 * the same rules as uploadFormAPIcall, and the 0 case appends the status to its message.
	 */
	@SuppressLint("NewApi")
	public boolean uploadCloseFormAPIcall(StoreInfoItem storeInfoItem,
										  StoreCloseItem currentStoreUpdateItem, String key, String value, String formName)
			throws URISyntaxException, IOException {

		String dataAppend = this.getPath(currentStoreUpdateItem
				.getStoreId());

		String formUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/uploadform.aspx"

				+ "?visitdate="

				+ Uri.encode((currentStoreUpdateItem

				.getVisiteddate()))

				+ "&storeid="

				+ Uri.encode(currentStoreUpdateItem

				.getStoreId())

				+ "&intime="

				+ Uri.encode(currentStoreUpdateItem

				.getInTime())

				+ "&username=" + Uri.encode(userNm)

				+ "&outtime="

				+ Uri.encode(currentStoreUpdateItem

				.getOutTime())

				+ "&project=" + Uri.encode(loginResponse.getProjectName())

				+ "&targetid="

				+ currentStoreUpdateItem.getStoreId()

				+ "&mobileno=" + loginResponse.getMobileNo()

				+ "&versionno=" + versionNo

				+ "&cAccCode=" + Uri.encode(accCode) + "&cAccType=" + accType

				+ "&latitude="

				+ currentStoreUpdateItem.getLatt()

				+ "&longitude="

				+ currentStoreUpdateItem.getLongg()

				+ "&imeino=" + imeistring

				+ "&name=" + Uri.encode(formName);

		String requestURL = formUrl + dataAppend;


		HttpResponse formUpload;
		HttpPost httppost = new HttpPost();
		httppost.setURI(new URI(requestURL));
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair(key, value));
		// Always true here, since one pair was just added.
		if (!nameValuePairs.isEmpty()) {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					nameValuePairs);


			httppost.setEntity(entity);
			Log.v("datawhole",httppost.toString());


			formUpload = AppUtilityFunction.submitRequest(httppost);

			int uploadStatus = formUpload.getStatusLine().getStatusCode();
			HttpEntity entityResp = null;
			entityResp = formUpload.getEntity();
			String returnMessage = null;
			if (entityResp != null) {
				returnMessage = EntityUtils.toString(entityResp);
			}

			if (uploadStatus == HttpStatus.SC_MOVED_TEMPORARILY) {
				Log.e("HttpResponse", "No store with the id specified");

				if (returnMessage == null) {
					AppUtilityFunction
							.saveInActivityLog(
									userNm,
									"Unable to upload forms because no target with the id specified "

											+ currentStoreUpdateItem
											.getStoreId(), dbHelper);
				} else {
					if (returnMessage != null && !returnMessage.equals("")) {

						AppUtilityFunction
								.showNotification(
										getApplicationContext(),
										returnMessage,
										4,
										currentStoreUpdateItem
												.getStoreId(),
										null);
					}
				}
				return false;

			} else if (uploadStatus == HttpStatus.SC_FORBIDDEN) {
				if (returnMessage == null) {
					AppUtilityFunction
							.saveInActivityLog(
									userNm,
									"User is not allowed to upload forms for this target "

											+ currentStoreUpdateItem
											.getStoreId()
											+ " is deleted", dbHelper);
				} else {

					if (returnMessage.startsWith("##")) {
						AppUtilityFunction.showNotification(
								getApplicationContext(),
								returnMessage.substring(2), 5,
								currentStoreUpdateItem.getStoreId(),
								null);
					} else {
						if (returnMessage != null && !returnMessage.equals("")) {

							AppUtilityFunction
									.showNotification(
											getApplicationContext(),
											"User has already uploaded %s target",
											5,
											currentStoreUpdateItem
													.getStoreId(),
											new Intent(
													getApplicationContext(),
													MainActivity.class));
						}
					}
				}

				return false;
			} else if (uploadStatus == HttpStatus.SC_UNAUTHORIZED) {

				AppUtilityFunction

						.saveInActivityLog(

								userNm,

								"Unable to complete the operation. Contact support with the error",dbHelper);

				return false;
			} else if (uploadStatus == HttpStatus.SC_INTERNAL_SERVER_ERROR) {

				AppUtilityFunction

						.saveInActivityLog(

								userNm,

								"Internal server error,"

										+ uploadStatus

										+ " upload could not completed. Contact support with the error "

										+ currentStoreUpdateItem
										.getStoreId(), dbHelper);

				return false;

			} else if (uploadStatus == 999) {

				if (returnMessage == null) {

					AppUtilityFunction

							.saveInActivityLog(

									userNm,

									"Server error, download could not completed. Contact support with the error "

											+ uploadStatus, dbHelper);

				}

				return false;

			} else if (uploadStatus == 0) {

				AppUtilityFunction.saveInActivityLog(

						userNm,

						getApplicationContext().getResources()

								.getString(R.string.connectInternetTouploadTarget)

								+ uploadStatus, dbHelper);

				return false;

			} else if (uploadStatus == HttpStatus.SC_OK) {

				return true;

			}
		}

		return false;

	}

	/**
	 * Sends one image file for an open-store record to uploadimage.aspx with the form name and the
	 * image's unique id, keeps the status in the status field, and writes an ongoing-log entry. On
	 * 200 the id is added to uniqueIdArray, _imageCallCount grows, and an upload record is saved
	 * under the id, so later passes count the image without resending it. Other codes are logged;
	 * unlisted ones go to default with the full URL and status. The caller must have created
	 * uniqueIdArray.
	 */
	public void uploadPic(StoreInfoItem storeItem,
						  StoreUpdateItem currentStoreUpdateItem,
						  String imgField, String uniId, String imgFileName) {


		String dataAppend = this
				.getPath(currentStoreUpdateItem.getStoreId());

		String imageUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/uploadimage.aspx"

				+ "?visitdate=" + Uri.encode(currentStoreUpdateItem

				.getVisiteddate())

				+ "&storeid=" + Uri.encode(currentStoreUpdateItem

				.getStoreId())

				+ "&intime=" + Uri.encode(currentStoreUpdateItem

				.getInTime())

				+ "&username=" + Uri.encode(userNm)

				+ "&outtime=" + Uri.encode(currentStoreUpdateItem

				.getOutTime())

				+ "&project=" + Uri.encode(loginResponse.getProjectName())

				+ "&targetid="

				+ currentStoreUpdateItem.getStoreId()

				+ "&mobileno=" + loginResponse.getMobileNo()

				+ "&versionno=" + versionNo

				+ "&cAccCode=" + Uri.encode(accCode) + "&cAccType=" + accType

				+ "&latitude="

				+ currentStoreUpdateItem.getLatt()

				+ "&longitude="

				+ currentStoreUpdateItem.getLongg()

				+ "&imeino=" + imeistring

				+ "&name=" + Uri.encode(imgField)

				+ "&uniqueid=" + uniId;

		String requestURL = imageUrl + dataAppend;

		// The path comes from the saved form data and is handed to CustomHttpClient as it is.
		File imageFile = new File(imgFileName);
		status = CustomHttpClient
				.makeservicecallaspresent(requestURL, imageFile);
		AppUtilityFunction.saveOngoingLog(dbHelper, requestURL, status + "", imgFileName, null, null);
		switch (status) {
			case 0:
				AppUtilityFunction

						.saveInActivityLog(

								userNm,

								getResources().getString(R.string.connectInternetTouploadTarget) + " Store Id: " + currentStoreUpdateItem.getStoreId(), dbHelper);
				break;
			case HttpStatus.SC_OK:

				// This id later counts toward the uniqueIdArray.size() == _totalImgs check in
				// uploadStores.
				uniqueIdArray.add(uniId);
				_imageCallCount++;

				UploadImgItem uploadImgItem = new UploadImgItem(uniId, currentStoreUpdateItem.getStoreId(), currentStoreUpdateItem.getEntryDate());
				AppUtilityFunction.saveUploadImg(uploadImgItem, dbHelper);
				break;

			case HttpStatus.SC_MOVED_TEMPORARILY:

				AppUtilityFunction

						.saveInActivityLog(

								userNm,

								"Unable to upload image because No target with the id specified", dbHelper);


				break;

			case HttpStatus.SC_FORBIDDEN:

				AppUtilityFunction

						.saveInActivityLog(

								userNm,

								"User is not allowed to upload images for this  Target "

										+ currentStoreUpdateItem.getStoreId()

										+ " is deleted", dbHelper);
				break;

			case HttpStatus.SC_UNAUTHORIZED:

				AppUtilityFunction

						.saveInActivityLog(

								userNm,

								"Unable to complete the operation. Contact support with the error",dbHelper);


				break;

			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				AppUtilityFunction

						.saveInActivityLog(

								userNm,

								"Internal server error, upload image could not completed. Contact support with the error for"

										+ currentStoreUpdateItem.getStoreId(), dbHelper);
				break;

			default:
				AppUtilityFunction

						.saveInActivityLog(

								userNm,

								"Unknown server error"

										+ currentStoreUpdateItem.getStoreId() + ": URL : " + requestURL + " : Status Code : " + status, dbHelper);
				break;

		}

	}

	/**
	 * Sends the close-call image. On 200 it finishes the close record at once: status 4, success
	 * log and notification, and deletion of the store's image folder. Codes outside the listed
	 * cases are ignored, and no ongoing-log entry is written. The uniqueid parameter is the
	 * URL-encoded uniqueidenc.
	 */
	@SuppressLint("NewApi")
	public void uploadPic(StoreInfoItem storeInfoItem,
						  StoreCloseItem closeStoreUpdateItem, String imgField, String uniId,
						  String imgFileName, String uniqueidenc) {

		String dataAppend = this.getPath(closeStoreUpdateItem.getStoreId());

		String imageUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/uploadimage.aspx"

				+ "?visitdate="

				+ Uri.encode(closeStoreUpdateItem.getVisiteddate())

				+ "&storeid="

				+ Uri.encode(closeStoreUpdateItem

				.getStoreId())

				+ "&intime="

				+ Uri.encode(closeStoreUpdateItem

				.getInTime())

				+ "&username=" + Uri.encode(userNm)

				+ "&outtime="

				+ Uri.encode(closeStoreUpdateItem

				.getOutTime())

				+ "&project=" + Uri.encode(loginResponse.getProjectName())

				+ "&targetid="

				+ closeStoreUpdateItem.getStoreId()

				+ "&mobileno=" + loginResponse.getMobileNo()

				+ "&versionno=" + versionNo

				+ "&cAccCode=" + Uri.encode(accCode) + "&cAccType=" + accType

				+ "&latitude="

				+ closeStoreUpdateItem.getLatt()

				+ "&longitude="

				+ closeStoreUpdateItem.getLongg()

				+ "&imeino=" + imeistring

				+ "&name=" + Uri.encode(imgField)

				+ "&uniqueid=" + Uri.encode(uniqueidenc);

		String requestURL = imageUrl + dataAppend;
		File imageFile = new File(imgFileName);
		status = CustomHttpClient
				.makeservicecallaspresent(requestURL, imageFile);

		switch (status) {
			case 0:

				AppUtilityFunction

						.saveInActivityLog(

								userNm,

								getResources().getString(R.string.connectInternetTouploadTarget) + closeStoreUpdateItem.getStoreId(), dbHelper);
				break;
			case HttpStatus.SC_OK:
				// Only path in this class that takes a close record with an image from status 2 to
				// 4.
				closeStoreUpdateItem.setUploadStatus(4);
				AppUtilityFunction.updateCloseStoreOutTime(closeStoreUpdateItem, dbHelper);
				String acitvity = String.format(getResources().getString(R.string.STORE_UPLOAD_SUCCESS), closeStoreUpdateItem
						.getStoreId());
				AppUtilityFunction.saveInActivityLog(
						userNm, acitvity, dbHelper);
				File file = null;

				AppUtilityFunction.showNotification(

						getApplicationContext(),

						acitvity, 7,
						closeStoreUpdateItem.getStoreId(),
						new Intent(getApplicationContext(), MainActivity.class));


				file = new File(
						Environment
								.getExternalStorageDirectory(),
						File.separator
								+ getApplicationContext()
								.getPackageName()
								+ File.separator
								+ "images"
								+ File.separator + closeStoreUpdateItem
								.getStoreId() + File.separator);

				try {
					Log.d("Target Image folder", "deleted"
							+ AppUtilityFunction
							.deleteDirectory(file));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case HttpStatus.SC_MOVED_TEMPORARILY:

				AppUtilityFunction

						.saveInActivityLog(

								userNm,

								"Unable to upload image because No target with the id specified", dbHelper);
				break;

			case HttpStatus.SC_FORBIDDEN:

				AppUtilityFunction

						.saveInActivityLog(

								userNm,

								"User is not allowed to upload images for this  Target "

										+ closeStoreUpdateItem.getStoreId()

										+ " is deleted", dbHelper);
				break;

			case HttpStatus.SC_UNAUTHORIZED:

				AppUtilityFunction

						.saveInActivityLog(

								userNm,

								"Unable to complete the operation. Contact support with the error", dbHelper);
				break;

			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				AppUtilityFunction

						.saveInActivityLog(

								userNm,

								"Internal server error, upload image could not completed. Contact support with the error for"

										+ closeStoreUpdateItem.getStoreId(), dbHelper);
				break;

		}

	}

	/**
	 * Fetches store info for every target queued for download. The storeversion parameter is the
	 * literal text "null", because a null is concatenated into the URL, and 4 is passed as the
	 * store type. A reply of "2" sets the queue entry's status to 0 and stores it; other replies
	 * leave it queued for the next pass. A JSONException from downloadStoreInfo stops the
	 * remaining items.
	 */
	public void downloadStores() throws JSONException {
		ArrayList<DownloadStoreItem> downloadStoreItems = new ArrayList<>();
		downloadStoreItems = AppUtilityFunction.getTargetstobeDownloaded(dbHelper);
		for (int i = 0; i < downloadStoreItems.size(); i++) {


			DownloadStoreItem item = downloadStoreItems.get(i);
			String storeDownloadUrl = AppUtilityFunction.getBaseUrl(getApplicationContext()) + "/getstoreinfo.aspx"

					+ "?storeid=" + downloadStoreItems.get(i).getStoreId()

					+ "&project=" + Uri.encode(projectNm)

					+ "&username=" + Uri.encode(userNm)

					+ "&versionno=" + versionNo

					+ "&cAccCode=" + Uri.encode(userNm) + "&cAccType=" + accType + "&storeversion=" + null;

			String callResponse = manageTargets.downloadStoreInfo(storeDownloadUrl, downloadStoreItems.get(i).getStoreId(), null, 4, item, this);
			if (callResponse.equalsIgnoreCase("2")) {
				if (item != null) {
					item.setStatus(0);
					AppUtilityFunction.updateStatusOfDOwnloadStores(item, item.getId(), dbHelper);
				}
			}

		}
	}

	/**
	 * Runs on the caller's thread, the sync worker, and asks ManageInbox for the latest messages.
	 * Any exception propagates, so processStores does not move the message timestamp.
	 */
	public void displayDialogMessageOnUiThread() throws Exception {
		ManageInbox manageMessage = new ManageInbox(getApplicationContext());
		manageMessage.getLatestMessages();
	}

	/**
	 * Uploads the user's activity log as a file when more than 8 whole hours have passed since the
	 * last stored upload time. The first call only stores the current time and returns. Hours use
	 * integer division, so 8 h 59 min counts as 8, which is not enough. Example: stored 12:10, a
	 * check at 13:40 gives 1 hour, so no upload. A check at 01:05 the next day gives 12 hours: the
	 * activities are dumped through FileManager and uploaded, and the stamp moves to 01:05.
	 */
	private void uploadLogdataToServer() throws URISyntaxException, IOException, java.text.ParseException {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		long log_upload_start_time = Calendar.getInstance()
				.getTimeInMillis();
		long upload_start_time = pref.getLong("automatic_log_upload",
				0);

		if (upload_start_time == 0) {
			pref.edit()
					.putLong("automatic_log_upload",
							log_upload_start_time).commit();
			return;
		}


		long log_upload_diff = log_upload_start_time - upload_start_time;
		int upload_hours_in_milli = 60 * 60 * 1000;
		int log_upload_diffInHrs = (int) (log_upload_diff / (upload_hours_in_milli));

		if (log_upload_diffInHrs > log_upload_time_gap_in_hours) {

			ArrayList<String> list = new ArrayList<String>();
			ArrayList<ActivityInfo> logList = new ArrayList<ActivityInfo>();
			ActivityInfoDaoImpl activityInfoDao = new ActivityInfoDaoImpl();
			// Each activity row contributes only its activity text to the dump.
			logList = activityInfoDao.getActivities(userNm, dbHelper);
			for (int i = 0; i < logList.size(); i++) {
				list.add(logList.get(i).getActivity());
			}
			FileManager manager = new FileManager(getApplicationContext());
			String file = manager.prepareDataDump(list, userNm,dbHelper);
			manager.uploadLogFileToServer(file, userNm, projectNm);

			// The stamp moves only after both the dump and the upload return; an exception from
			// either leaves it as it was, so the next eligible check tries again.
			pref.edit()
					.putLong("automatic_log_upload",
							log_upload_start_time).commit();


		}

	}


	/**
	 * Builds the query suffix of store detail fields for one store as "&name=value" pairs, in the
	 * map's iteration order, with values URL-encoded and names as stored. Latitude, longitude and
	 * targetid are skipped in any letter case, because every request URL built here already
	 * carries its own values for them. No details give an empty string. Example: {city: "A B",
	 * targetid: "7"} gives "&city=A%20B".
	 */
	public String getPath(String storeid) {
		StoreInfoDaoImpl storeInfoDao = new StoreInfoDaoImpl();
		Map<String, String> details = storeInfoDao.getStoreDetails(storeid, dbHelper);
		String dataAppend = "";
		if (details == null) {
			return dataAppend;
		}

		for (Map.Entry<String, String> entry : details.entrySet()) {

			String row = entry.getKey();
			String value = Uri.encode(entry.getValue());
			if (row.equalsIgnoreCase("latitude") || row.equalsIgnoreCase("longitude") || row.equalsIgnoreCase("targetid")) {
				continue;
			}
			dataAppend += "&" + row + "=" + value;
		}
		return dataAppend;
	}


}
