/*
 * Checks a server-hosted JSON version file against the installed version name and downloads a
 * replacement APK to external storage. isRequireVersionUpgarde fetches the JSON, and on a mismatch
 * stores it in shared preferences, where getVersionInfo later reads it back. downloadLatestApk
 * runs BinaryDownloadAsync and blocks until it finishes. The task fetches the URL through
 * getRequest and writes the body with saveApkFile under <external storage>/<package>/build. A
 * failed or size-mismatched download clears the build folder and overwrites the stored version
 * JSON with a blank string.
 */
package com.syvefen.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.R;
import com.syvefen.Utilities.FileManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BinaryManager {
	Context context;
	SQLiteDatabase db;

	public BinaryManager(Context context) {
		this.context = context;
	}

	private String loadBinaryVersionFromServer() {
		String jsonString = null;
		HttpResponse response = null;
		HttpGet request = new HttpGet();

		try {
			// Permitting all thread operations lets the network call below run even when this
			// method is called on the main thread.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			String domain = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewBuildVersionPath", context);
			String baseUrlString = "http://updates.example";
			if (domain != null) {
				baseUrlString = domain;
			}

			String requestPath = "versioninfo-new.json";
			// File.separator is '/' on Android, so the request path is the base plus
			// "/versioninfo-new.json". A non-200 response or any exception leaves the result null.
			URI versioninfoUrl = new URI(baseUrlString + File.separator + requestPath);
			request.setURI(versioninfoUrl);
			response = getRequest(request);
			if (response != null) {
				jsonString = EntityUtils.toString(response.getEntity());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return jsonString;
	}

	private void saveVersionInfo(String jsonString) {
		ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredAppVersion", jsonString, context);
	}

	private HttpResponse getRequest(HttpGet request) {

		HttpResponse response = null;
		BasicHttpParams httpparams = new BasicHttpParams();
		// Connection setup may take up to 10 s and each socket read up to 120 s.
		HttpConnectionParams.setConnectionTimeout(httpparams, 10000);
		HttpConnectionParams.setSoTimeout(httpparams, 120000);
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			HttpClient client = new DefaultHttpClient(httpparams);
			response = client.execute(request);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Only a 200 response is returned. Any other status, or an I/O or protocol error, gives
		// null, so callers treat null as failure.
		if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			return response;
		} else {
			return null;
		}

	}

	private boolean isNewVersionAvailable() {
		String currentVersion = null;
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			currentVersion = pInfo.versionName;
			String versionJson = loadBinaryVersionFromServer();
			Log.v("versions", currentVersion + "ddd" + versionJson);
			if (versionJson != null) {
				JSONObject jsonObject = new JSONObject(versionJson);
				String serverVersion = jsonObject.getString("version");
				// Versions are compared as trimmed strings for equality only, so any difference,
				// whichever side is higher, counts as an upgrade and saves the fetched JSON. A
				// missing "version" key throws JSONException and ends in false.
				if (currentVersion.trim().compareTo(serverVersion.trim()) != 0) {
					saveVersionInfo(versionJson);
					return true;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;

	}

	/**
	 * Parses the JSON stored by a version check. After a failed download the stored value is a
	 * single space, which makes this throw JSONException.
	 */
	public JSONObject getVersionInfo() throws JSONException {

		String jsonString = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredAppVersion", context);
		return new JSONObject(jsonString);
	}

	public boolean isRequireVersionUpgarde() {
		if (isNewVersionAvailable() == true) {
			return true;
		} else {
			return false;
		}
	}

	public boolean downloadLatestApk(String downloadUrl) {
		BinaryDownloadAsync asyncDownload = new BinaryDownloadAsync();
		asyncDownload.execute(downloadUrl);

		try {
			// get() blocks the caller until doInBackground completes and returns its result; an
			// interruption or an exception in the task gives false.
			return asyncDownload.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean saveApkFile(HttpResponse response, String apkName) {

		if (response != null) {
			FileManager fileManager = new FileManager(context);
			HttpEntity entity = response.getEntity();

			File apkFolder = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
			if (!apkFolder.exists()) {
				apkFolder.mkdirs();
			}

			File buildFolder = new File(apkFolder, "build");
			// Clearing the build folder before each download removes any APK saved by an earlier
			// run.
			fileManager.deleteFile(buildFolder);
			buildFolder = new File(apkFolder + File.separator + "build");
			if (!buildFolder.exists()) {
				buildFolder.mkdirs();
			}

			long length = entity.getContentLength();
			// -1 is a response without a length (chunked): it is saved whole, and not size-checked
			if (length > 1 || length == -1) {
				try {
					InputStream in = entity.getContent();
					OutputStream out = new BufferedOutputStream(new FileOutputStream(buildFolder + File.separator + apkName));
					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					while ((bytesRead = in.read(buffer)) != -1) {
						out.write(buffer, 0, bytesRead);
					}

					out.close();
					in.close();
				} catch (IllegalStateException e) {
					saveVersionInfo(" ");
					fileManager.deleteFile(buildFolder);
					e.printStackTrace();
					return false;
				} catch (Exception e) {
					saveVersionInfo(" ");
					fileManager.deleteFile(buildFolder);
					e.printStackTrace();
					return false;
				} finally {
					// whenever the apk file exists, its size decides the result
					if (fileManager.isFileAvailable(context.getPackageName() + File.separator + "build" + File.separator + apkName)) {
						File file = new File(buildFolder + File.separator + apkName);
						// A return in finally overrides the false returned from either catch, so
						// whenever a partial file exists the size check decides. For example, a
						// 5,000,000-byte entity that stopped at 3,000,000 bytes clears the folder,
						// blanks the version JSON and returns false.
						if (length != -1 && file.length() != length) {
							fileManager.deleteFile(buildFolder);
							saveVersionInfo(" ");
							return false;
						} else {
							return true;
						}
					}

				}
			}
			return true;
		}
		return false;
	}

	public class BinaryDownloadAsync extends AsyncTask<String, Void, Boolean> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown on the constructor's context, so that context must be able to
			// host a dialog. It is cancelable and is dismissed in onPostExecute.
			dialog = ProgressDialog.show(context, "FRAMe", context.getString(R.string.DOWNLOADING_NEW_BUILD_PLEASE_WAIT), false, true);
		}

		@Override
		protected Boolean doInBackground(String... strings) {
			HttpResponse response;
			String downloadUrl = strings[0];
			HttpGet request = new HttpGet(downloadUrl);
			response = getRequest(request);
			if (response != null) {
				// The file name is the last '/'-separated segment of the URL, so a URL ending in
				// /builds/app.apk saves as app.apk.
				return saveApkFile(response, downloadUrl.split("/")[downloadUrl.split("/").length - 1]);
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			dialog.dismiss();
			super.onPostExecute(aBoolean);
		}
	}
}
