/*
 * Downloads a user's plan of stores, grouped as to-be-visited, pending or expired, and each
 * store's data from the web service into local SQLite tables, reporting progress through
 * notifications and the activity log. callTargets records each planned store's version and visit
 * type. downloadStoreInfo then writes the store's info row, adding any missing columns, and
 * decides how much to fetch again. Refetching runs as a chain: downloadCategoryService saves
 * categories and calls downloadFormData, which clears and reloads form details by calling
 * downloadFormDetails for each form. The instance counters _formDetailCount and _notiCount and the
 * shared hashMap tie these methods to running in that order on one object.
 */
package com.syvefen.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.DownloadStoreItem;
import com.syvefen.DataModels.EnumArrayItem;
import com.syvefen.DataModels.FormDetailItem;
import com.syvefen.DataModels.StoreInfoItem;
import com.syvefen.DataModels.UploadInfo;
import com.syvefen.Database.CategoryInfoDao;
import com.syvefen.Database.CategoryInfoDaoImpl;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.EnumInfoDao;
import com.syvefen.Database.EnumInfoDaoImpl;
import com.syvefen.Database.FormDetailInfoDao;
import com.syvefen.Database.FormDetailInfoDaoImpl;
import com.syvefen.Database.FormInfoDao;
import com.syvefen.Database.FormInfoDaoImpl;
import com.syvefen.Database.StoreInfoDaoImpl;
import com.syvefen.Database.StoreVersionInfoDao;
import com.syvefen.Database.StoreVersionInfoDaoImpl;
import com.syvefen.Database.UploadDataInfoDaoImpl;
import com.syvefen.R;
import com.syvefen.ReqResponses.CategoryItem;
import com.syvefen.ReqResponses.DataGridItem;
import com.syvefen.ReqResponses.EnumItem;
import com.syvefen.ReqResponses.FormDetailResponse;
import com.syvefen.ReqResponses.FormItem;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.ReqResponses.ProjectPlanItem;
import com.syvefen.ReqResponses.RowItem;
import com.syvefen.ReqResponses.StoreVersionItem;
import com.syvefen.Utilities.AppUtilityFunction;
import com.syvefen.Utilities.CustomHttpClient;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageTargets {
	private Context context;
	/**
	 * Filled from the stored login in the constructor and sent in every service URL. userNm (the
	 * account code) also keys local version rows and activity-log entries. All three stay null
	 * when no login has been stored.
	 */
	String projNm;
	String userNm;
	String versionNo;
	String accType;
	/**
	 * Counts stores this instance has marked fully downloaded. downloadFormData compares it with
	 * the day's planned stores to decide whether the whole plan is complete. It is never reset, so
	 * it accumulates over the object's lifetime.
	 */
	int _notiCount = 0;
	/**
	 * Reset to zero by downloadFormData before its form loop and raised by downloadFormDetails for
	 * each non-empty detail response, so after the loop it tells how many forms received details.
	 */
	private int _formDetailCount = 0;
	/**
	 * Replaced by each service call. Only its first entry is read, with the key taken as the HTTP
	 * status (0 for no connection) and the value as the response body.
	 */
	HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
	private String loginData;
	private LoginResponse loginResponse;
	private DatabaseHelpers dbHelper;

	/**
	 * Reads the saved login from shared preferences and takes the database helper singleton; every
	 * download method depends on the fields set here.
	 */
	public ManageTargets(Context context) {
		this.context = context;

		loginData = ProjectPrefrence.getSharedPrefrenceData(
				"NewFredAppUserDomain", "NewFredUserLogin",
				context);
		if (loginData != null) {
			loginResponse = LoginResponse.create(loginData);
			projNm = loginResponse.getProjectName();
			userNm = loginResponse.getcAccCode();
			accType = loginResponse.getcAccType();
		}
		// Sent as the versionno parameter of the category, form and form-detail requests.
		versionNo = "24.0";
		dbHelper = DatabaseHelpers.getInstance(context);
	}

	/**
	 * Fetches plan items from baseUrl and, through saveVersionInLocal, records each listed store's
	 * version with visit type 1, 2 or 3, stamped with today's date. Returns true only for a 200
	 * response with a non-empty body. Any other status, including no connection, returns false and
	 * stores nothing.
	 */
	public boolean callTargets(String baseUrl) {
		boolean isSaved = false;
		hashMap = CustomHttpClient.makeServiceCall(baseUrl);
		// Only the first map entry is used, as status code and body.
		Map.Entry<Integer, String> entry = hashMap.entrySet().iterator().next();
		Integer key = entry.getKey();

		switch (key) {
		case HttpStatus.SC_OK:
			String resValue = entry.getValue();
			if (resValue != null && !resValue.isEmpty()) {
				Gson gson = new Gson();
				ProjectPlanItem[] item = gson.fromJson(resValue,
						ProjectPlanItem[].class);
				ArrayList<ProjectPlanItem> list = new ArrayList<ProjectPlanItem>(
						Arrays.asList(item));
				Log.d("ProjectPlan Size", list.size() + "");
				String creationDate = DateFormat.format("dd-MM-yy",
						(new Date())).toString();
				// A new day's first plan starts its counts afresh, before its own are saved.
				String planDate = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredPJPDownloadDate", context);
				// downloadFormData writes this preference in the same dd-MM-yy form once a whole
				// plan completes. A date from an earlier day therefore fails contains and triggers
				// the reset, while a missing preference leaves the counts as they are.
				if (planDate != null && !planDate.contains(creationDate)) {
					ProjectPrefrence.removeSharedPrefrenceData("NewFredAppUserDomain", "today_count", context);
					ProjectPrefrence.removeSharedPrefrenceData("NewFredAppUserDomain", "expired_count", context);
					ProjectPrefrence.removeSharedPrefrenceData("NewFredAppUserDomain", "pending_count", context);
				}

				// Type codes 1, 2 and 3 stand for to-be-visited, pending and expired, and
				// downloadFormData and downloadCategoryService read the same codes. Each count
				// preference is overwritten per plan item, so the last non-empty list of each kind
				// wins, and an empty or null list leaves the value stored earlier that day in place.
				for (ProjectPlanItem projectPlanItem : list) {

					if(projectPlanItem.getTobevisited() != null){
						if (projectPlanItem.getTobevisited().size() > 0) {
							for (StoreVersionItem storeInfo : projectPlanItem
									.getTobevisited()) {
								storeInfo.setEntryDate(creationDate);
								saveVersionInLocal(storeInfo, 1);
							}
							ProjectPrefrence.saveSharedPrefrenceData(
									"NewFredAppUserDomain",
									"today_count",
									projectPlanItem.getTobevisited().size()
									+ "", context);
						}
					}

					if(projectPlanItem.getExpired() != null){
						if (projectPlanItem.getExpired().size() > 0) {
							for (StoreVersionItem storeInfo : projectPlanItem
									.getExpired()) {
								storeInfo.setEntryDate(creationDate);
								saveVersionInLocal(storeInfo, 3);
							}

							ProjectPrefrence
							.saveSharedPrefrenceData(
									"NewFredAppUserDomain",
									"expired_count",
									projectPlanItem.getExpired().size()
									+ "", context);
						}
					}

					if(projectPlanItem.getPending() != null){
						if (projectPlanItem.getPending().size() > 0) {
							for (StoreVersionItem storeInfo : projectPlanItem
									.getPending()) {
								storeInfo.setEntryDate(creationDate);
								saveVersionInLocal(storeInfo, 2);
							}
							ProjectPrefrence
							.saveSharedPrefrenceData(
									"NewFredAppUserDomain",
									"pending_count",
									projectPlanItem.getPending()
									.size() + "", context);
						}
					}

				}
				// Set even when the parsed array is empty, so an empty plan still counts as saved.
				isSaved = true;
			}

			break;
		// Status 0 is the no-connection result; nothing is stored and false is returned.
		case 0:
			Log.d("NO ", "INTERNET");
			break;
		}
		return isSaved;
	}

	/**
	 * Upserts one store's plan entry for the current user. It looks the entry up by account code
	 * and store id, inserts a new row if none exists, and otherwise overwrites that row's version,
	 * type and entry date. Any exception is printed and swallowed, so callTargets carries on with
	 * the next store.
	 */
	public void saveVersionInLocal(StoreVersionItem storeversionitem, int type) {
		try {
			StoreVersionInfoDao dao = new StoreVersionInfoDaoImpl();
			StoreVersionItem store = dao.getStoresByStoreId(userNm,
					storeversionitem.getStoreid(), dbHelper);
			if (store == null) {
				dao.save(new StoreVersionItem(userNm,
						storeversionitem.getStoreid(), storeversionitem
						.getVersion(), type, storeversionitem
						.getEntryDate()), dbHelper);
			} else {
				dao.update(new StoreVersionItem(userNm,
						storeversionitem.getStoreid(), storeversionitem
						.getVersion(), type, storeversionitem
						.getEntryDate()), store.getId(), dbHelper);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches one store's info from url, saves it into StoreInfoTable and decides how much of the
	 * store's categories, forms and form details to fetch again. Returns "1" when the local copy
	 * is complete and current, and "2" when the row was rewritten and the category chain
	 * restarted. It returns "0" in every other case, including a first-time download. Failures are
	 * reported by notification and/or activity log, depending on the status code.
	 */
	@SuppressLint("NewApi")
	public String downloadStoreInfo(String url, String storeId,
			String eachTargetVersion, int type, DownloadStoreItem item,
			Context context) throws JSONException {
		String creationData = DateFormat.format("dd-MM-yy", (new Date()))
				.toString();
		hashMap = CustomHttpClient.makeServiceCall(url);
		Map.Entry<Integer, String> entry = hashMap.entrySet().iterator().next();

		int key = entry.getKey();
		String res;
		switch (key) {
		case HttpStatus.SC_OK:
			res = entry.getValue();
			if (res == null) {
			} else {
				if (!res.equalsIgnoreCase("")) {
					Log.d("StoreInfo Response", res);
					JSONObject storeInfoJSONObject = null;
					try {
						storeInfoJSONObject = new JSONObject(res);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ArrayList<String> columnNames = new ArrayList<String>();
					SQLiteDatabase writableDatabase = dbHelper
							.createOrOpenDatabase();
					Cursor cursor = writableDatabase
							.rawQuery(
									"PRAGMA table_info(StoreInfoTable)",
									null);
					if (cursor.moveToFirst()) {
						do {
							String name = cursor.getString(1);
							columnNames.add(name);
						} while (cursor.moveToNext());
					}

					// add a column for every response key the local table lacks
					ContentValues storeValues = new ContentValues();
					Iterator<String> keysIterator = storeInfoJSONObject.keys();
					while (keysIterator.hasNext()) {
						String keyStr = keysIterator.next();
						// Only keys made of letters, digits and underscores, not starting with a
						// digit, can reach the ALTER TABLE text built below. Other keys are
						// skipped and their values are not stored.
						if (!isColumnName(keyStr)) {
							Log.d("StoreInfo key skipped", keyStr);
							continue;
						}
						// Columns are created in lower case, so the key is lowered before
						// comparing. For example, a key "StoreName" matches an existing column
						// "storename" and adds nothing.
						if (!columnNames.contains(keyStr.toLowerCase())) {
							String alteringQuery = "ALTER TABLE StoreInfoTable"
									+ " ADD COLUMN " + keyStr.toLowerCase()
									+ " varchar default null";
							writableDatabase.execSQL(alteringQuery);
						}
						// StoreCode is written under storeid, the column the store lookups use.
						// The check above has already added a storecode column for it, which this
						// method leaves unset.
						if (keyStr.equalsIgnoreCase("StoreCode")) {
							storeValues
							.put("storeid",
									storeInfoJSONObject.get(
											"StoreCode")
											.toString());
						} else {
							storeValues.put(keyStr.toLowerCase(),
									storeInfoJSONObject.get(keyStr).toString());
						}
					}

					// The visit type from the plan is stored with the row; the downloads below
					// receive the same value to choose their request flags.
					storeValues.put("type", type);

					StoreInfoDaoImpl storeInfoDao = new StoreInfoDaoImpl();
					StoreInfoItem storeInfoItem = storeInfoDao
							.getStoreInfoByStoreId(storeId, dbHelper);

					// No local row exists yet, so the row is inserted and the full category, form
					// and form-detail chain starts; the method then returns "0".
					if (storeInfoItem == null) {
						long isStored = saveStoreInfoLocal(storeId, storeValues);
						if (isStored > 0) {
							Log.d("Store Info saved", "yes");
							downloadCategoryService(storeId, type);
						}
					} else {
						// A null eachTargetVersion never equals the stored version, so it takes
						// the mismatch branch.
						if (storeInfoItem.getVersion().equalsIgnoreCase(
								eachTargetVersion)) {

							if (storeInfoItem.getAllDone() == 1) { // No need to
								// Down Load
								// Store data
								// Again b'cz
								// version match
								// but forms
								// details may
								// pending
								storeValues
								.put("allDone",
										storeInfoItem.getAllDone());
								// Refreshes allDone and sets the entry date to today, so the store
								// counts among today's calls without any new download.
								storeValues.put(
										"entryDate",
										creationData);
								Log.d("No need to download", "yes");
								long saveId = saveStoreInfoLocal(storeId,
										storeValues);
								if (saveId > 0) {
									Log.d("StoreInfo ", "UpDATED");
								}

								// Checks the stored data from the top down, and the first missing
								// level restarts the chain from there; missing form details reload
								// all forms. Only when all three levels are present does the
								// method return "1".
								ArrayList<CategoryItem> categories = getCategories(storeId);
								if (categories == null) {
									downloadCategoryService(storeId, type);
								} else {
									ArrayList<FormItem> forms = getformData(storeId);
									if (forms == null) {
										downloadFormData(storeId, type);
									} else {
										// Check forms details from form
										// detail Table.
										ArrayList<FormDetailItem> formdetails = getAllFormdetails(storeId);
										if (formdetails == null) { // FORM
											// DETAIL
											// TABLE IS
											// EMPTY
											downloadFormData(storeId, type);
										} else {
											return "1";
										}
									}
								}

							} else {
								// The version matches but an earlier download did not finish. The
								// row is rewritten, the store's categories are deleted and the
								// whole chain runs again.
								long isStored = saveStoreInfoLocal(storeId,
										storeValues);
								if (isStored > 0) {
									Log.d("Store update will occur", "yes");
									CategoryInfoDao categoryInfoDao = new CategoryInfoDaoImpl();
									categoryInfoDao.delete(storeId,
											dbHelper);
									downloadCategoryService(storeId, type);
									return "2";
								}
							}
						} else {
							// The version changed: as in the unfinished case, the row is
							// rewritten, the categories are deleted and everything is downloaded
							// again.
							long isStored = saveStoreInfoLocal(storeId,
									storeValues);
							if (isStored > 0) {
								Log.d("Store update will occur", "yes");
								CategoryInfoDao categoryInfoDao = new CategoryInfoDaoImpl();
								categoryInfoDao.delete(storeId,
										dbHelper);
								downloadCategoryService(storeId, type);
								return "2";
							}
							// Version mis match
							// need to download
							// all the store
							// info, categories,
							// and forms again
							// this target id
						}
					}

					// Reached after a first-time download, or when saving the row reported nothing
					// changed; the queued download entry, if one was passed, gets status 0.
					if (item != null) {
						item.setStatus(0);
						AppUtilityFunction.updateStatusOfDOwnloadStores(item,
								item.getId(), dbHelper);
					}

				} else { // IF RES IS EMPTY

					// A 200 response with an empty body is reported by notification and activity
					// log, and no row is written.
					String errorString = "There is no data available for this target "
							+ storeId;
					AppUtilityFunction.showNotification(
							context,
							errorString,
							10,
							storeId,
							new Intent(context, MainActivity.class));
					AppUtilityFunction.saveInActivityLog(userNm, errorString, dbHelper);
				}
			}
			break;
		// Status 302 is treated as the server having no store with this id; it is reported and
		// nothing is stored.
		case HttpStatus.SC_MOVED_TEMPORARILY:
			// store id not found
			String error = "No store with the id " + storeId
					+ " specified. Store is deleted";
			AppUtilityFunction
			.showNotification(context, error,
					10, storeId,
					new Intent(context, MainActivity.class));
			AppUtilityFunction.saveInActivityLog(userNm, error, dbHelper);

			break;
		case HttpStatus.SC_UNAUTHORIZED:
			String errorStr = "Unable to download target "
					+ storeId
					+ " .Please try again.";

			AppUtilityFunction.showNotification(context, errorStr,
					10, storeId,
					new Intent(context, MainActivity.class));
			// Only the log entry includes the status code; the notification text does not.
			AppUtilityFunction.saveInActivityLog(userNm, errorStr + key, dbHelper);
			break;

		case HttpStatus.SC_FORBIDDEN:
			// target id could not be found
			if (eachTargetVersion == null) {
				item.setStatus(0);
				AppUtilityFunction.updateStatusOfDOwnloadStores(item,
						item.getId(), dbHelper);
				String error403 = "Target ID  "
						+ storeId
						+ " is invalid. Please enter a valid Target Id and try again.";
				AppUtilityFunction.showNotification(context, error403,
						10, storeId,
						new Intent(context, MainActivity.class));
				AppUtilityFunction.saveInActivityLog(userNm, error403, dbHelper);
			}
			break;

		// Logged only, with no notification.
		case HttpStatus.SC_INTERNAL_SERVER_ERROR: // InternalServerError

			String error500 = "Internal server error, download could not completed. Contact support with the error "
					+ key;
			AppUtilityFunction.saveInActivityLog(userNm, error500, dbHelper);
			break;

		// Status 0 is the no-connection result; only an activity-log entry is written.
		case 0: // NO INTERNET
			String error0 = context.getResources().getString(
					R.string.connectInternetTodownloadTarget)
					+ storeId;
			AppUtilityFunction.saveInActivityLog(userNm, error0, dbHelper);
			break;
		}
		return "0";
	}

	/**
	 * Requests the forms for one store, saves each one and fetches its details, then checks
	 * whether the store and the whole day's plan are finished. Called from downloadCategoryService
	 * and downloadStoreInfo. Only statuses 200 and 0 are handled; other statuses do nothing.
	 */
	@SuppressLint("NewApi")
	private void downloadFormData(String storeId, int type) {
		int tobevisited = 0, expired = 0, unplanned = 0, pending = 0;

		String extraParameters = "";

		// Exactly one flag becomes 1: type 1 is to-be-visited, 2 pending, 3 expired and anything
		// else unplanned. For example, type 0 sends expired=0&tobevisited=0&unplanned=1&pending=0.
		switch (type) {
		case 1:
			tobevisited = 1; // ToBeCalls;
			break;
		case 2:
			pending = 1; // Pending Calls;
			break;
		case 3:
			expired = 1; // Expired Calls;
			break;

		default:// Unplanned Calls;
			unplanned = 1;
			break;
		}

		StoreInfoDaoImpl storeDao = new StoreInfoDaoImpl();
		Map<String, String> storeDetailsMap = storeDao.getStoreDetails(storeId,
				dbHelper);
		// Every stored detail of the store is appended as an extra query parameter. Values are
		// URL-encoded; keys are appended as they are.
		for (Map.Entry e : storeDetailsMap.entrySet()) {
			extraParameters += "&" + (String) e.getKey() + "="
					+ Uri.encode((String) e.getValue());
		}
		String topath = AppUtilityFunction.getBaseUrl(this.context)
				+ "/getstoreform.aspx" + "?project="
				+ Uri.encode(projNm) + "&expired=" + expired
				+ "&tobevisited=" + tobevisited + "&unplanned="
				+ unplanned + "&pending=" + pending + "&username="
				+ Uri.encode(userNm) + "&versionno=" + versionNo
				+ "&cAccCode=" + Uri.encode(userNm) + "&cAccType="
				+ accType;

		String baseUrl = topath + extraParameters;
		Log.d("CompletePath", baseUrl);

		// CALL FORM DATA CALL

		hashMap = CustomHttpClient.makeServiceCall(baseUrl);
		Map.Entry<Integer, String> entry = hashMap.entrySet().iterator().next();

		int key = entry.getKey();
		String res;
		switch (key) {
		case HttpStatus.SC_OK:
			res = entry.getValue();
			if (res == null || res.isEmpty()) {
			} else {
				Log.d("forms Response", res);
				Gson gson = new Gson();
				FormItem[] item = gson
						.fromJson(res, FormItem[].class);
				ArrayList<FormItem> list = new ArrayList<FormItem>(
						Arrays.asList(item));
				// The store's form details are cleared first, so the loop rebuilds them entirely
				// from this response.
				deletedFormDetails(storeId);
				_formDetailCount = 0;
				for (FormItem forminfo : list) {
					forminfo.setStoreId(storeId);
					saveFormData(forminfo);

					downloadFormDetails(storeId, type, forminfo);

				}
				// The store is marked done only if every form got a non-empty detail response. For
				// example, 3 forms with 3 detail bodies pass, while 3 forms with 2 do not and
				// allDone stays as before. An empty form list gives 0 == 0 and counts as done.
				if (_formDetailCount == list.size()) {
					String creationDate = DateFormat.format("dd-MM-yy",
							(new Date())).toString();
					StoreInfoItem storeInfo = AppUtilityFunction.getStoreItem(
							storeId, dbHelper);
					storeInfo.setAllDone(1);
					storeInfo.setEntryDate(creationDate);
					long isSaved = AppUtilityFunction.update(storeInfo, dbHelper);
					if (isSaved > 0) {
						AppUtilityFunction.saveInActivityLog(userNm,
								context.getResources().getString(
										R.string.STORE_DOWNLOAD_SUCCESS1)
										+ " "
										+ storeId
										+ " "
										+ context
										.getResources()
										.getString(
												R.string.STORE_DOWNLOAD_SUCCESS2), dbHelper);
						Intent intent = new Intent(context,
								SelectStoreDateEditActivity.class);
						intent.putExtra("storeId",
								storeInfo.getStoreId());
						intent.putExtra("entryDate",
								storeInfo.getEntryDate());
						AppUtilityFunction.showNotification(
								context,
								context.getResources().getString(
										R.string.STORE_DOWNLOAD_SUCCESS),
										2, storeId, intent);
						// Counted only when the store update returned a value above zero.
						_notiCount++;
						Log.d("All forms data " + storeId,
								"downloaded Successfully" + _notiCount);

					}
				}

				// analyze calls at this stage, if number of call items
				// equals,stored requested calls,
				// show notification and intent call to show Project plan work

				String creationDate = DateFormat.format("dd-MM-yy",
						(new Date())).toString();
				StoreVersionInfoDao versionInfoDao = new StoreVersionInfoDaoImpl();
				ArrayList<StoreVersionItem> allStoresList = versionInfoDao
						.getAllStores(creationDate, userNm, dbHelper);
				ArrayList<StoreInfoItem> allStoreCalls = AppUtilityFunction
						.getAllCalls(creationDate, dbHelper);
				// The plan counts as complete when there is at least one call dated today and
				// either this instance has finished as many stores as today's plan lists, or
				// today's calls already equal that number. For example, 4 planned stores and 4
				// calls dated today trigger it even if _notiCount is 1.
				if (allStoreCalls.size() > 0
						&& (_notiCount == allStoresList.size() || allStoreCalls
						.size() == allStoresList.size())) {
					AppUtilityFunction
					.saveInActivityLog(
							userNm,
							context.getResources().getString(
									R.string.PJP_PLAN_DOWNLOAD_COMPLETE1),
									dbHelper);
					AppUtilityFunction
					.showNotification(
							context,
							context.getResources().getString(
									R.string.PJP_PLAN_DOWNLOAD_COMPLETE1),
									3,
									null,
									new Intent(context,
											ShowStoresActivity.class));
					// callTargets checks this date on a later day to reset the plan counts.
					ProjectPrefrence
					.saveSharedPrefrenceData(
							"NewFredAppUserDomain",
							"NewFredPJPDownloadDate",
							new SimpleDateFormat("dd-MM-yy")
							.format(new Date()).toString(),
							context);
					Log.d("After all services call", "DONE");

				}

			}

			break;

		case 0:
			String error0 = context.getResources().getString(
					R.string.connectInternetTodownloadTarget)
					+ storeId;
			AppUtilityFunction.saveInActivityLog(userNm, error0, dbHelper);
			break;
		}

	}

	/**
	 * Fetches the details of one form for a store, using the same visit-type flags and store
	 * parameters as downloadFormData plus the form's name. A non-empty 200 response raises
	 * _formDetailCount. It is split into column definitions, row entries and enum lists, each
	 * saved through the upsert helpers.
	 */
	public void downloadFormDetails(String storeId, int type, FormItem formData) {
		int tobevisited = 0, expired = 0, unplanned = 0, pending = 0;

		String extraParameters = "";

		switch (type) {
		case 1:
			expired = 0;
			unplanned = 0;
			pending = 0;
			tobevisited = 1;
			break;
		case 2:
			expired = 0;
			unplanned = 0;
			tobevisited = 0;
			pending = 1;
			break;

		case 3:
			unplanned = 0;
			expired = 1;
			pending = 0;
			tobevisited = 0;
			break;

		default:
			unplanned = 1;
			expired = 0;
			pending = 0;
			tobevisited = 0;
			break;
		}

		StoreInfoDaoImpl storeDao = new StoreInfoDaoImpl();
		Map<String, String> storeDetailsMap = storeDao.getStoreDetails(storeId,
				dbHelper);
		for (Map.Entry e : storeDetailsMap.entrySet()) {
			extraParameters += "&" + (String) e.getKey() + "="
					+ Uri.encode((String) e.getValue());
		}

		String topath = AppUtilityFunction.getBaseUrl(context)
				+ "/getformdata.aspx" + "?project="
				+ Uri.encode(projNm) + "&expired=" + expired
				+ "&tobevisited=" + tobevisited + "&unplanned="
				+ unplanned + "&pending=" + pending + "&username="
				+ Uri.encode(userNm) + "&versionno=" + versionNo
				+ "&cAccCode=" + Uri.encode(userNm) + "&cAccType="
				+ accType + "&name=" + Uri.encode(formData.getName());

		String baseUrl = topath + extraParameters;
		hashMap = CustomHttpClient.makeServiceCall(baseUrl);
		Map.Entry<Integer, String> entry = hashMap.entrySet().iterator().next();

		int key = entry.getKey();
		String res;
		switch (key) {
		case HttpStatus.SC_OK:
			res = entry.getValue();
			if (res == null || res.isEmpty()) {
			} else {
				Log.d("forms detail Response", res);
				_formDetailCount++;
				FormDetailResponse detailResponse = FormDetailResponse
						.create(res);
				// Only the first two datagrid entries are used: index 0 holds the column
				// definitions and index 1 the rows. Any later entries are ignored.
				for (int j = 0; j < detailResponse.getDatagrid().size(); j++) {
					if (j == 0) {
						DataGridItem datagriditem = detailResponse
								.getDatagrid().get(0);
						Gson gsonColumns = new Gson();
						String columns = gsonColumns.toJson(datagriditem
								.getColumns());
						// Columns are saved under category "NULL", which is the text, not a SQL
						// null.
						saveFormDetails(storeId, formData, "NULL", columns);
					} else if (j == 1) {
						DataGridItem datagriditem = detailResponse
								.getDatagrid().get(j);
						for (int k = 0; k < datagriditem.getRows().size(); k++) {
							RowItem row = datagriditem.getRows().get(k);
							String props = null;
							Gson gsonRowProps = new Gson();
							// Non-empty properties are saved as JSON. An empty list saves the
							// whole row as JSON under category "NULL". A null list saves a null
							// prop under the row's own category.
							if (row.getProperties() != null) {
								if (row.getProperties().size() > 0) {
									props = gsonRowProps.toJson(row
											.getProperties());
								} else {
									props = gsonRowProps.toJson(row);
									// The category is changed after serialization, so the saved
									// JSON still carries the row's original category id.
									row.setCategoryid("NULL");
								}
							}
							saveFormDetails(storeId, formData,
									row.getCategoryid(), props);
						}
					}
				}

				// Each named enum's values are saved as JSON for this store, form and enum name.
				for (int k = 0; k < detailResponse.getEnumvalues().size(); k++) {
					EnumItem enums = detailResponse.getEnumvalues().get(k);
					Gson gsonEnymProps = new Gson();
					String enumProps = gsonEnymProps.toJson(enums.getValue());
					saveEnumValues(storeId, formData, enums.getName(), enumProps);
				}
			}
			break;
		case 0:
			String error0 = context.getResources().getString(
					R.string.connectInternetTodownloadTarget)
					+ storeId;
			AppUtilityFunction.saveInActivityLog(userNm, error0, dbHelper);
			break;
		}

	}

	/**
	 * Upserts one enum list keyed by store, form name and enum name: it inserts a new row if none
	 * matches and otherwise overwrites that row.
	 */
	public void saveEnumValues(String storeId, FormItem formData,
			String enumName, String enumProps) {

		EnumArrayItem enumItem = new EnumArrayItem(storeId, formData.getName(),
				enumName, enumProps);
		EnumInfoDao enumdao = new EnumInfoDaoImpl();
		// Callers set the form's store id to storeId before this point, so the lookup and the saved
		// row refer to the same store.
		EnumArrayItem enums = enumdao.getEnumInfoByStoreId(
				formData.getStoreId(), formData.getName(), enumName, dbHelper);
		if (enums == null) {
			enumdao.save(enumItem, dbHelper);
		} else {
			enumdao.update(enumItem, enums.getId(), dbHelper);
		}
	}

	/**
	 * Upserts a form keyed by its store id and name; callers set the store id beforehand.
	 */
	public void saveFormData(FormItem forminfo) {
		FormInfoDao formInfoDao = new FormInfoDaoImpl();
		FormItem formItem = formInfoDao.getFormByUniqueId(
				forminfo.getStoreId(), forminfo.getName(), dbHelper);
		if (formItem == null) {
			long isSaved = formInfoDao.save(forminfo, dbHelper);
			Log.d("Form data saved", isSaved + "yes");
		} else {

			long isUpdated = formInfoDao.update(forminfo, formItem.getId(),
					dbHelper);
			Log.d("Form data updated", isUpdated + "yes");

		}
	}

	/**
	 * Saves one form-detail entry keyed by form name, store id, category and form sequence. An
	 * existing entry is updated only when its prop text matches ignoring case. A different prop
	 * adds a second row under the same key.
	 */
	public void saveFormDetails(String storeId, FormItem formData,
			String categoryIdvalue, String props) {
		FormDetailItem tempFormDetail = new FormDetailItem(storeId,
				formData.getName(), formData.getFormSequence(),
				categoryIdvalue, props);
		FormDetailInfoDao formDetailDao = new FormDetailInfoDaoImpl();
		FormDetailItem formDetail = formDetailDao.getFormByFormId(
				formData.getName(), formData.getStoreId(), categoryIdvalue,
				formData.getFormSequence(), dbHelper);
		if (formDetail == null) {

			long isSaved = formDetailDao.save(tempFormDetail, dbHelper);
			Log.d("Form detail saved", isSaved + "yes");
		} else {

			// Two null props count as equal. For example, the column row saved under category
			// "NULL" and a row whose empty properties also gave category "NULL" carry different
			// JSON, so the second is inserted beside the first instead of replacing it.
			if (formDetail.getProp() == null ? tempFormDetail.getProp() == null
					: formDetail.getProp().equalsIgnoreCase(tempFormDetail.getProp())) {
				long isUpdated = formDetailDao.update(tempFormDetail,
						formDetail.getId(), dbHelper);
				Log.d("Form detail updated", isUpdated + "yes");
			} else {
				long isSaved = formDetailDao.save(tempFormDetail, dbHelper);
				Log.d("Form detail saved", isSaved + "yeswith different prop data");
			}

		}
	}

	/**
	 * Requests the categories of one store with the visit-type flags, saves each under storeId,
	 * then continues to downloadFormData. An empty body or any status other than 200 stops the
	 * chain here; status 0 is logged as no connection.
	 */
	private void downloadCategoryService(String storeId, int type) {
		int tobevisited = 0, expired = 0, unplanned = 0, pending = 0;

		String extraParameters = "";

		switch (type) {
		case 1:
			tobevisited = 1; // ToBeCalls;
			break;
		case 2:
			pending = 1; // Pending Calls;
			break;
		case 3:
			expired = 1; // Expired Calls;
			break;

		default:// Unplanned Calls;
			unplanned = 1;
			break;
		}

		StoreInfoDaoImpl storeDao = new StoreInfoDaoImpl();
		Map<String, String> storeDetailsMap = storeDao.getStoreDetails(storeId,
				dbHelper);
		for (Map.Entry e : storeDetailsMap.entrySet()) {
			extraParameters += "&" + (String) e.getKey() + "="
					+ Uri.encode((String) e.getValue());
		}

		String topath = AppUtilityFunction.getBaseUrl(this.context)
				+ "/getstorecategories.aspx" + "?project="
				+ Uri.encode(projNm) + "&expired=" + expired
				+ "&tobevisited=" + tobevisited + "&unplanned="
				+ unplanned + "&pending=" + pending + "&username="
				+ Uri.encode(userNm) + "&versionno=" + versionNo
				+ "&cAccCode=" + Uri.encode(userNm) + "&cAccType="
				+ accType;

		String baseUrl = topath + extraParameters;
		Log.d("CompletePath", baseUrl);

		// CALL Categories CALL

		hashMap = CustomHttpClient.makeServiceCall(baseUrl);
		Map.Entry<Integer, String> entry = hashMap.entrySet().iterator().next();

		int key = entry.getKey();
		String res;
		switch (key) {
		case HttpStatus.SC_OK:
			res = entry.getValue();
			if (res == null || res.isEmpty()) {
			} else {
				Log.d("categories Response", res);
				Gson gson = new Gson();
				CategoryItem[] item = gson.fromJson(res,
						CategoryItem[].class);
				ArrayList<CategoryItem> list = new ArrayList<CategoryItem>(
						Arrays.asList(item));
				// Each category is tagged with storeId before saving, so saveCategories can match
				// it on unique id and store.
				for (CategoryItem catg : list) {
					catg.setStoreId(storeId);
					saveCategories(catg, storeId);
				}
				// CALL FORM DATA SERVICE
				downloadFormData(storeId, type);

			}
			break;
		case 0:
			String error0 = context.getResources().getString(
					R.string.connectInternetTodownloadTarget)
					+ storeId;
			AppUtilityFunction.saveInActivityLog(userNm, error0, dbHelper);
			break;
		}

	}

	/**
	 * Upserts a category keyed by its unique id and storeId.
	 */
	public void saveCategories(CategoryItem catg, String storeId) {
		CategoryInfoDao categoryInfoDao = new CategoryInfoDaoImpl();
		CategoryItem categoryItem = categoryInfoDao.getCategoryByUniqueId(
				catg.getUniqueid(), storeId, dbHelper);
		if (categoryItem == null) {
			long catgId = categoryInfoDao.save(catg, dbHelper);
			Log.d("Category saved", catgId + "");
		} else {
			long isUpdated = categoryInfoDao.update(catg, categoryItem.getId(),
					dbHelper);
			Log.d("Category updated", isUpdated + "");
		}
	}

	/**
	 * Inserts or updates the store's row in StoreInfoTable. The return value differs by path: an
	 * insert returns the new row id, or -1 if it failed, and an update returns the number of
	 * changed rows. Callers treat any value above zero as success.
	 */
	public long saveStoreInfoLocal(String storeId, ContentValues storeValues) {
		long id = 0;
		SQLiteDatabase writableDatabase = dbHelper.createOrOpenDatabase();
		StoreInfoDaoImpl storeInfoDao = new StoreInfoDaoImpl();
		StoreInfoItem storeInfoItem = storeInfoDao.getStoreInfoByStoreId(
				storeId, dbHelper);

		if (storeInfoItem == null) {
			id = writableDatabase.insert("StoreInfoTable",
					null, storeValues);
			Log.d("StoreInfo saved", id + "");
		} else {
			// Matches the existing row by its id.
			String condition = "id= '"
					+ storeInfoItem.getId() + "'";
			id = writableDatabase.update("StoreInfoTable",
					storeValues, condition, null);
			Log.d("StoreInfo updated", id + "");
		}
		return id;
	}

	/**
	 * Accepts names that start with a letter or underscore, followed by letters, digits or
	 * underscores. For example, "store_name" passes, while "2ndVisit", "Store Name" and null fail.
	 */
	private static boolean isColumnName(String name) {
		return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	/**
	 * downloadStoreInfo treats a null result as no categories stored, which restarts the chain
	 * from categories.
	 */
	public ArrayList<CategoryItem> getCategories(String storeId) {
		CategoryInfoDao categoryInfoDao = new CategoryInfoDaoImpl();
		return categoryInfoDao.getStoreCategories(storeId, dbHelper);

	}

	/**
	 * A null result makes downloadStoreInfo reload the forms.
	 */
	public ArrayList<FormItem> getformData(String storeId) {
		FormInfoDao formInfoDao = new FormInfoDaoImpl();
		return formInfoDao.getStoreForms(storeId, dbHelper);

	}

	/**
	 * Collects the store's upload rows for currentDate and passes them through
	 * removeDuplicatesUpload before returning.
	 */
	public ArrayList<UploadInfo> getformDataToUpload(String storeId, String currentDate) {
		UploadDataInfoDaoImpl uplaoddao = new UploadDataInfoDaoImpl();
		ArrayList<UploadInfo> uploadstoreitems = uplaoddao.getStoreForms(storeId,currentDate, dbHelper);
		return AppUtilityFunction.removeDuplicatesUpload(uploadstoreitems);
	}

	/**
	 * A null result makes downloadStoreInfo reload the forms and their details.
	 */
	public ArrayList<FormDetailItem> getAllFormdetails(String storeId) {
		FormDetailInfoDao formDetailDao = new FormDetailInfoDaoImpl();
		return formDetailDao.getAllFormDetails(storeId, dbHelper);

	}

	/**
	 * Removes every form-detail row for the store; downloadFormData calls it before saving a fresh
	 * set.
	 */
	public void deletedFormDetails(String storeId) {
		FormDetailInfoDao formDetailDao = new FormDetailInfoDaoImpl();
		formDetailDao.delete(storeId, dbHelper);
	}

}
