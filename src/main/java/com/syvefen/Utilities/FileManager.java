/*
 * Handles the app's log file on external storage. It appends log lines to log.txt in a folder
 * named after the package and uploads that file by HTTP POST on a background task. It also deletes
 * files or whole folder trees. uploadFileWithDialog starts an AsyncTask that calls
 * uploadLogFileToServer, which sends the file through submitRequest. The task then shows a toast
 * and deletes the uploaded file. Outcomes of the upload are written to the activity log through
 * the DatabaseHelpers stored by the latest prepareDataDump call.
 */
package com.syvefen.Utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class FileManager {
	/**
	 * Assigned only in prepareDataDump; uploadLogFileToServer uses it for its activity-log
	 * entries.
	 */
	private DatabaseHelpers dbHelper;
	// to hold the context of the parent activity
	private Context context;

	public FileManager(Context context) {
		this.context = context;
	}

	/** This method used to delete files and folder on sdcard */
	public void deleteFile(File folder) {

		// Children are removed first because a directory can only be deleted once it is empty.
		if (folder.isDirectory()) {
			File[] files = folder.listFiles();
			if (files != null && files.length > 0) {

				for (File file : files) {

					this.deleteFile(file);
				}
			} else {

				// Reached for an empty directory, or one whose listing returns null.
				folder.delete();
			}
		} else {

			folder.delete();
		}

		// After recursion has emptied a directory, this removes the directory itself; for a file
		// already deleted, exists() is false and nothing happens.
		if (folder.exists())
			folder.delete();

	}

	/**
	 * This method use to check that file is available at sdcard or not
	 */
	public boolean isFileAvailable(String pathName) {

		// pathName is resolved against the external storage root, not the app's folder.
		File file = new File(Environment.getExternalStorageDirectory(), pathName);

		if (file.exists())
			return true;

		return false;

	}
	
	/**
	 * Appends each entry plus CRLF to <external storage>/<package>/log.txt and returns that path.
	 * The path is assigned before the file is opened, so it is returned even when writing fails;
	 * such failures go to the activity log instead.
	 */
	public String prepareDataDump(ArrayList<String> allLogActivities,String username,DatabaseHelpers dbLocal)
	{
		this.dbHelper = dbLocal;
		String filePath = null;
		try
		{
			filePath=Environment.getExternalStorageDirectory()+File.separator+context.getPackageName();
			File appDirectory=new File(filePath);
			if(!appDirectory.exists())
			{
				appDirectory.mkdirs();
			}
			filePath=appDirectory+File.separator+"log.txt";
			// Append mode, so repeated calls add to the existing file instead of replacing it.
			FileOutputStream fos = new FileOutputStream(appDirectory+File.separator+"log.txt",true);
			if(allLogActivities!=null && !allLogActivities.isEmpty())
				for(int i=0;i<allLogActivities.size();i++)
					fos.write((allLogActivities.get(i)+"\r\n").getBytes());
			fos.close();
		}
		catch (FileNotFoundException e) 
		{
			/** Activity Log */
			AppUtilityFunction.saveInActivityLog(username, "Retrieving log data failed. Retry later",dbLocal);
			e.printStackTrace();			
		}
		catch (IOException e) 
		{
			/** Activity Log */
			AppUtilityFunction.saveInActivityLog(username, "Retrieving log data failed. Contact support with details"+e.getMessage(),dbLocal);
			e.printStackTrace();		
		}
		return filePath;
		
	}

	/**
	 * method is used for getting the statusCode and sending the request to
	 * client
	 * 
	 * @param request
	 * @return HttpResponse
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private HttpResponse submitRequest(HttpPost request)
			throws ClientProtocolException, IOException {
		int responseStatus;
		HttpResponse messageFromServer = null;

		// Allows 10 s to connect and 120 s between data packets, from HttpConnectionConstants.
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				HttpConnectionConstants.TIMEOUT_CONNECTION);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data
		HttpConnectionParams.setSoTimeout(httpParameters,
				HttpConnectionConstants.TIMEOUT_SOCKET);

		HttpClient httpclient = new DefaultHttpClient(httpParameters);

		// Expect: 100-continue is enabled only for an "application/binary" entity; the log upload
		// sends "application/text", so it stays off there.
		if (request.getEntity() != null) {

			if (request.getEntity().getContentType().getValue()
					.equals("application/binary"))
				HttpProtocolParams.setUseExpectContinue(httpParameters, true);
			else
				HttpProtocolParams.setUseExpectContinue(httpParameters, false);
		}

		messageFromServer = httpclient.execute(request);

		// A 401, 999 or 500 status causes exactly one more execute of the same request, and that
		// second response is returned whatever its status.
		responseStatus = messageFromServer.getStatusLine().getStatusCode();
		// retry once on these server status codes
		if(messageFromServer !=null && responseStatus == HttpStatus.SC_UNAUTHORIZED
				|| responseStatus == 999 || responseStatus == HttpStatus.SC_INTERNAL_SERVER_ERROR){
			messageFromServer = httpclient.execute(request);
			if(messageFromServer == null){
				return null;
			}
		}

		return messageFromServer;

	}

	/**
	 * Each entry is named after the text following the last '/', so two paths that end in the same
	 * file name would give duplicate entries. Data is copied through a 2094-byte buffer.
	 */
	private void zip(String[] _files, String zipFileName) throws IOException {
		BufferedInputStream origin = null;
		FileOutputStream dest = new FileOutputStream(zipFileName);
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
				dest));

		byte data[] = new byte[2094];

		for (int i = 0; i < _files.length; i++) {
			Log.v("Compress", "Adding: " + _files[i]);
			FileInputStream fi = new FileInputStream(_files[i]);
			origin = new BufferedInputStream(fi, 2094);

			ZipEntry entry = new ZipEntry(_files[i].substring(_files[i]
					.lastIndexOf("/") + 1));
			out.putNextEntry(entry);
			int count;

			while ((count = origin.read(data, 0, 2094)) != -1) {
				out.write(data, 0, count);
			}
			origin.close();
		}

		out.close();

	}

	/** Upload to the server */
	public boolean uploadFileWithDialog(Context _context,final String file_path,
			final String username, final String projNm) {

		// The upload runs in the background and the caller is not held while it runs; onPostExecute
		// reports the result. The method returns true once the upload has been started.
		UploadLogFileAsync upload = new UploadLogFileAsync(_context,file_path,username,projNm);
		upload.execute();
		return true;
	}

	/**
	 * This method is used for uploading the log file on the server
	 * 
	 * @throws URISyntaxException
	 * @throws IOException
	 */

	public String uploadLogFileToServer(String filepath, String userNameDomain,String projNm)throws URISyntaxException, IOException {

		
		// The upload address comes from shared preferences, with a built-in fallback when nothing
		// is stored.
		String URL=ProjectPrefrence.getSharedPrefrenceData(AppConstants.PROJECT_PREF_DOMAIN,AppConstants.LOGFILE_PREF_CONTENT,context);
		
		if(URL ==null)
		{
			 URL = "http://logs.example/MobLog.aspx";
		}

		URL=URL+"?username="+  android.net.Uri.encode(userNameDomain)+"&project="+android.net.Uri.encode(projNm);				
				 
		HttpPost request = new HttpPost();
		request.setURI(new URI(URL));
 
		  Log.v("url",URL);
		 
	    File myFile = new File(filepath);
	    // The whole file is sent unchanged as the POST body.
	    FileEntity attachment = new FileEntity(myFile, "application/text");
	    request.setEntity(attachment);
	    attachment.setContentType("application/text");  
		  
		  HttpResponse response = submitRequest(request);
		  
		  Log.v("rses",response.toString());
		
		
				
		if (response == null) {
			return null;

		}
		// Only 200 returns "success". 401, 500 and 999 also write an activity-log entry, and any
		// other status returns null without one.
		int responseStatus = response.getStatusLine().getStatusCode();
		if (responseStatus == HttpStatus.SC_UNAUTHORIZED) {
			AppUtilityFunction
					.saveInActivityLog(
							userNameDomain,
							"Unable to complete the operation. Contact support with the error "
									+ responseStatus, dbHelper);
			return null;
		} else if (responseStatus == HttpStatus.SC_OK) {
			AppUtilityFunction.saveInActivityLog(userNameDomain,
					"Log File successfully uploaded to the server.", dbHelper);
			return "success";
		} else if (responseStatus == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
			AppUtilityFunction
					.saveInActivityLog(
							userNameDomain,
							"Internal server error, upload could not completed. Contact support with the error "
									+ responseStatus, dbHelper);
			return null;
		} else if (responseStatus == 999) {
			AppUtilityFunction.saveInActivityLog(userNameDomain,
					"Server error, upload could not completed. Contact support with the error "
							+ responseStatus, dbHelper);
			return null;
		}

		else {
			return null;
		}

	}

	/**
	 * Uploads on a background thread and shows a progress dialog and the result toast only when a
	 * context is given.
	 */
	private class UploadLogFileAsync extends AsyncTask<Void, Void, String> {

		String file_path;
		String userId;
		String projNm;
		
		Context context;
		ProgressDialog dialog;

		public UploadLogFileAsync(Context _context, String file_path,
				String userId,String _projNm) {

			this.context = _context;
			this.file_path = file_path;
			this.userId = userId;
			this.projNm = _projNm;
		}

		@Override
		protected void onPreExecute() {
			
			// The dialog is created only when a context was given and cannot be cancelled by the
			// user.
			if( context != null){
			dialog = ProgressDialog.show(context,
			context.getString(R.string.app_name), "Log File uploading to the server",
			false, false);
			}

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// A URI or I/O exception is printed and yields null, which onPostExecute reports
				// as a failure.
				return uploadLogFileToServer(file_path, userId, projNm);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// dialog is non-null exactly when context is, because onPreExecute created it under
			// the same test.
			if( context != null){
			dialog.cancel();
			}
			if (context != null && result != null && result.contains("success")) {
				Toast.makeText(
						context.getApplicationContext(),
						"Activity Log uploaded successfully!",
						Toast.LENGTH_LONG).show();
			} else if (context != null) {
				Toast.makeText(
						context.getApplicationContext(),
						"Unable to upload Activity Log. Please try again.",
						Toast.LENGTH_LONG).show();
			}
			// The file is deleted whether or not the upload succeeded.
			File file = new File(file_path);
			file.delete();
			super.onPostExecute(result);
		}

	}

}
