/*
 * Shows the current user's stored activity log as a list and offers a popup menu to export the
 * local database, upload the log, open settings or close the screen. onCreate resolves userId
 * once, from the saved login response or else the saved user name. The list, the log upload and
 * the database dump all key on that userId. The log strings loaded in onCreate are kept in
 * activitiesListString and reused by the upload action rather than read again. The dump copies the
 * SQLite file from external storage into a dump folder and hands the copy to a mail chooser.
 */
package com.syvefen.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaLix.utility.BaseActivity;
import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.ActivityInfo;
import com.syvefen.Database.ActivityInfoDaoImpl;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.Utilities.AppUtilityFunction;
import com.syvefen.Utilities.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;

public class ActivityLogActivity extends BaseActivity {

	private TextView centerheadertext;
	private ImageView settings;

	/**
	 * Starts as a zero-length array; toArray then allocates a new array sized to the list, and
	 * that array replaces this one.
	 */
	String[] activityArray = {};

	private ArrayList<ActivityInfo> activitiesList = new ArrayList<>();
	private ArrayList<String> activitiesListString = new ArrayList<String>();
	private Context mContext;
	private DatabaseHelpers dbHelper;

	private String loginData;
	private LoginResponse loginResponse;
	private String userId, userNm, projNm;
	private final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 120;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log);

		dbHelper = DatabaseHelpers.getInstance(this);
		mContext = this;

		getSupportActionBar().hide();

		settings = findViewById(R.id.settings);

		userNm = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserName", mContext);

		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

		loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", mContext);

		// The login response takes precedence: its account code becomes userId and its project
		// name goes with log uploads. Without it only the saved user name is used and projNm stays
		// null. If both are absent userId is null, and the dump action reports that with a toast.
		if (loginData != null) {
			loginResponse = LoginResponse.create(loginData);
			userId =loginResponse.getcAccCode();
			projNm = loginResponse.getProjectName();
		} else {
			if (userNm != null) {
				userId = userNm;
			}
		}

		ActivityInfoDaoImpl activityInfoDaoImpl = new ActivityInfoDaoImpl();
		// Activities are fetched for userId through the DAO, and the result replaces the list
		// rather than being appended to it.
		activitiesList = activityInfoDaoImpl.getActivities(userId, dbHelper);

		for (int i = 0; i < activitiesList.size(); i++) {
			activitiesListString.add(activitiesList.get(i).getActivity());
		}

		activityArray = activitiesListString.toArray(activityArray);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.text_layout, activityArray);
		ListView listView = (ListView) findViewById(R.id.activity_list);
		listView.setAdapter(adapter);

		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				PopupMenu popup = new PopupMenu(mContext, settings);
				MenuInflater inflate = popup.getMenuInflater();
				inflate.inflate(R.menu.menu_log, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Every branch returns true, so each menu click counts as handled,
						// including ids that match no case.
						switch (item.getItemId()) {
							case R.id.sendDB:

								try {
									createDatabaseDump();
								} catch (NullPointerException e) {
									e.printStackTrace();
									Log.e("Null pointer exception", e.getMessage());
								}
								break;
							case R.id.sendLogs:

								try {
									// An empty log is not uploaded, and the user gets a toast
									// instead. Otherwise prepareDataDump returns a string that is
									// passed as the file argument to uploadFileWithDialog,
									// together with userId and projNm.
									if (activitiesListString != null && !activitiesListString.isEmpty()) {
										FileManager fileManager = new FileManager(mContext);
										String file = fileManager.prepareDataDump(activitiesListString, userId, dbHelper);
										fileManager.uploadFileWithDialog(ActivityLogActivity.this, file, userId, projNm);
									} else {
										String message = getApplicationContext().getString(R.string.ACTIVITY_LOG_EMPTY);
										Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
									Log.e("Null pointer exception", e.getMessage());
								}
								break;
							case R.id.settings:
								Intent intent = new Intent(mContext, SettingsActivity.class);
								startActivity(intent);
								break;
							case R.id.home:
								finish();
								break;
						}
						return true;
					}
				});
				popup.show();

			}
		});

	}

	private void createDatabaseDump() {

		// Without a resolved user id no dump is attempted. Unwritable external storage also skips
		// the dump, but without any message.
		if (userId != null) {
			try {
				File sd = Environment.getExternalStorageDirectory();
				if (sd.canWrite()) {
					String dumpDirPath = getPackageName() + File.separator + "Database_dump";
					File dumpDir = new File(sd, dumpDirPath);
					File backupDB = null;

					// On first run the folder is created and the copy goes to a temp file named
					// from userId plus "_ppms", a generated middle part and ".db", for example
					// u1_ppms123.db. Otherwise the folder is deleted and recreated, and the file
					// gets a name of the form userId_<dd-MM-yy hh_mm>_ppms.db.
					if (dumpDir.exists() == false) {

						dumpDir.mkdir();

						backupDB = File.createTempFile(userId + "_ppms", ".db", dumpDir);

					} else {

						dumpDir.delete();
						dumpDir.mkdir();

						String date = DateFormat.format("dd-MM-yy hh_mm", new java.util.Date()).toString();
						String zipPath = dumpDir + File.separator + userId + "_" + date + "_ppms.zip";
						backupDB = new File(dumpDir, userId + "_" + date + "_ppms.db");
					}

					FileChannel dst = null;
					// The source is the app's SQLite file under <external
					// storage>/<package>/database/. If that file is missing, FileNotFoundException
					// is thrown and the outer catch logs it as a failed dump.
					FileChannel src = new FileInputStream(Environment.getExternalStorageDirectory() + File.separator
							+ getApplicationContext().getPackageName() + File.separator + "database" + File.separator
							+ "FredDatabase.sqlite").getChannel();

					dst = new FileOutputStream(backupDB).getChannel();

					// Copies the whole file in one transferFrom call, starting at offset 0 and
					// sized from the source channel.
					dst.transferFrom(src, 0, src.size());

					src.close();
					dst.close();

					String message = "Db dump Creation sucessfull";
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
					AppUtilityFunction.saveInActivityLog(userId, " Db dump Creation sucessfull ", dbHelper);

					// Sending has its own catch, so a chooser failure is logged apart from a
					// failed copy; by then the success toast has already been shown.
					try {

						Intent sendEmail = new Intent(android.content.Intent.ACTION_SEND);
						sendEmail.setType("application/binary");

						sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{"support.one@mail.example", "support.two@mail.example", "support.three@mail.example"});
						sendEmail.putExtra(Intent.EXTRA_SUBJECT, " Database dump file -" + userId);
						sendEmail.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + backupDB.getAbsolutePath()));
						sendEmail.putExtra(Intent.EXTRA_TEXT, "please find db file attachment");
						startActivity(Intent.createChooser(sendEmail, "Send mail to FRAMe support"));
					} catch (Throwable e) {
						AppUtilityFunction.saveInActivityLog(userId,
								" An unknown error occured while sending DB. Please contact admin for support.", dbHelper);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

				AppUtilityFunction.saveInActivityLog(userId,
						" db dump creation failed. please contact support ", dbHelper);

			}
		} else {
			String message = "First login to take databse dump";
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
		}

	}
}
