/*
 * Lets a logged-in user mark one attendance per day by picking a type in a spinner and, for
 * Present or At Office, attaching a selfie taken through FrontCamActivity. onCreate reads the
 * stored login data and any local record for today to preselect the type already marked and to
 * show the last selfie, downloading it when only a URL is known. The submit button calls
 * callAttendance only when the stored marking is empty or dated another day. callAttendance then
 * uploads at once (a file upload through CustomHttpClient for photo types, callLeaveService's GET
 * for the rest), queues an offline record when there is no network or no location, or, when the
 * login data requires a target upload first, stores only a pending record. Each successful marking
 * writes the type and dd-MM-yy date back into the same shared preference entry that onCreate and
 * the submit button read.
 */
package com.syvefen.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.jalvaLix.CustomAsyncTask;
import com.jalvaLix.Networking.CustomVolleyGet;
import com.jalvaLix.Networking.VolleyTaskListener;
import com.jalvaLix.TaskListener;
import com.jalvaLix.utility.AppUtilityCustom;
import com.jalvaLix.utility.BaseAppCompatActivity;
import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.ActivityInfo;
import com.syvefen.DataModels.AttendInfo;
import com.syvefen.DataModels.AttendanceWithoutLocInfo;
import com.syvefen.Database.ActivityInfoDaoImpl;
import com.syvefen.Database.AttendWithoutLocationInfoDao;
import com.syvefen.Database.AttendanceInfoDaoImpl;
import com.syvefen.Database.AttendanceWithoutLocationDaoImpl;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.R;
import com.syvefen.ReqResponses.GenericResponse;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.Utilities.AppUtilityFunction;
import com.syvefen.Utilities.CustomHttpClient;
import com.syvefen.Utilities.GPSTracker1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Extends BaseAppCompatActivity, which supplies showHideProgressDialog used around the Volley call
 * in callLeaveService.
 */
public class AttendanceActivity extends BaseAppCompatActivity {
	
	private EditText et;
	private	Spinner spin;
	private	ImageView photo;
	private ImageView settings;
	private	Button submit;
	private LoginResponse loginResponse;
	private DatePickerDialog dobDialog;
	private String userId;
	private String projectNm;
	private String currentDate;
	/**
	 * Path of the selfie to send. It is set by onActivityResult from the camera result, by
	 * downloadImagesToSdCardnow and by the offline branch of onCreate; callAttendance reads it for
	 * P and AO. The locals named filePath inside onCreate's other branches shadow this field and
	 * never set it.
	 */
	String filePath;
	private GenericResponse genericResponse;
	private DatabaseHelpers dbHelper;
	/**
	 * Spinner entries in a fixed order, so the setSelection calls in onCreate use 0 Present, 1
	 * Leave, 2 Week off, 3 At Office, 4 Holiday and 5 Tour, the positions of the six-item list.
	 */
	ArrayList<String> finalattendnacaespinerlist = new ArrayList<String>();
	ArrayAdapter<String> dataAdapter;
	GPSTracker1 gps;
	private Context mContext;
	/**
	 * HTTP code returned by the photo upload; written in the task's execute() and read in its
	 * updateUI(), where 0 is handled as no response at all.
	 */
	private int status;
	/**
	 * Read once in onCreate. Both stay at their default 0.0 when the GPS tracker cannot give a
	 * position, and callAttendance treats 0.0 in either one as a missing location.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Holds either the spinner text or the short code (P, L, AO, WOFF, H, T) from the stored login
	 * data; empty means nothing is marked, null means no login data was read.
	 */
	String todayAttendance;
	/**
	 * True narrows the spinner to Present and At Office.
	 */
	private boolean uploadReq = false;
	private String loginData;
	/**
	 * Holds the latest photo upload task so that a new submit can cancel the previous one before
	 * starting its own.
	 */
	CustomAsyncTask asyncTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance);
		mContext=AttendanceActivity.this;
		dbHelper=DatabaseHelpers.getInstance(AttendanceActivity.this);
		getSupportActionBar().hide();
		// The permit-all policy lets the blocking HTTP download in downloadImagesToSdCardnow,
		// which onCreate calls on the main thread, run without StrictMode's network-on-main-thread
		// check stopping it.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		settings=(ImageView)findViewById(R.id.settings);
		spin=(Spinner) findViewById(R.id.attendancelistspinner);
		photo=(ImageView)findViewById(R.id.imageView1);
		submit=(Button)findViewById(R.id.submitattendance);
		photo=(ImageView)findViewById(R.id.imageView1);
		submit=(Button)findViewById(R.id.submitattendance);
		et=(EditText)findViewById(R.id.editText);
		et.setEllipsize(TextUtils.TruncateAt.END);
		// TYPE_NULL keeps the soft keyboard away. The field is filled only through the date
		// dialog opened on click.
		et.setInputType(InputType.TYPE_NULL);
		if (getIntent()!=null){
			// Defaults to false when the caller did not put the extra.
			uploadReq = getIntent().getBooleanExtra("uploadReq",false);
		}
		// The picker writes its chosen date into et; the only way to open it is the click listener
		// set near the end of onCreate.
		dobDialog=AppUtilityFunction.createDatePicker(AttendanceActivity.this, et);
		// This domain and key pair is the single store for the login data; every marking path
		// re-serializes loginResponse into it. When nothing is stored, loginResponse, userId,
		// projectNm and todayAttendance stay null.
		loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin",mContext);
		if ( loginData != null) {
			loginResponse = LoginResponse.create(loginData);
			userId = loginResponse.getcAccCode();
			projectNm = loginResponse.getProjectName();
			todayAttendance = loginResponse.getTodayAttendance();
		}
		AppUtilityCustom.statusCheck(mContext);
		// The position is taken only here, so a submit later in the same activity sends the
		// coordinates read at creation.
		gps = new GPSTracker1(getApplicationContext());
		if (gps.canGetLocation()) {
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
			Log.i("Current postion", "Lat" + latitude + " Lon" + longitude);
		} else {
			gps.showSettingsAlert();
		}
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is built on each click, with showmap and update removed from menu_home
				// before it is shown.
				PopupMenu popup=new PopupMenu(AttendanceActivity.this.mContext, settings);
			    MenuInflater inflater=popup.getMenuInflater();
			    inflater.inflate(R.menu.menu_home,popup.getMenu());
			    popup.getMenu().removeItem(R.id.showmap);
				popup.getMenu().removeItem(R.id.update);
			    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Home closes this screen and settings opens SettingsActivity; any other
						// item reaches default and is still reported as handled by the return true
						// below.
						switch (item.getItemId()) {
				    	case R.id.home:
							finish();
				    	    break;
						case R.id.settings:
							Intent intent=new Intent(AttendanceActivity.this.mContext,SettingsActivity.class);
							startActivity(intent);
							break;
						default:
				            break;
				    	}
						return true;
					}
				});
			    popup.show();
			}
	    });
		//inserting static values to spinner list.
		if (!uploadReq){
			finalattendnacaespinerlist.add("Present");
			finalattendnacaespinerlist.add("Leave");
			finalattendnacaespinerlist.add("Week off");
			finalattendnacaespinerlist.add("At Office");
			finalattendnacaespinerlist.add("Holiday");
			finalattendnacaespinerlist.add("Tour");
		}else {
			finalattendnacaespinerlist.add("Present");
			finalattendnacaespinerlist.add("At Office");
		}
		dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, finalattendnacaespinerlist);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(dataAdapter);
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {//the photo is shown only for Present and At Office.
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				// Present or At Office shows the photo view so the user can tap it to open the
				// camera; every other type hides it, and each branch that shows or hides by type
				// also hides et.
				String item = parent.getItemAtPosition(position).toString();
				if(item.equalsIgnoreCase("Select"))
				{
					photo.setVisibility(View.GONE);
				} else if(item.equalsIgnoreCase("Present") || (item.equalsIgnoreCase("At Office") && !item.equals("")) ) {
					et.setVisibility(View.GONE);
					photo.setVisibility(View.VISIBLE);
				}else {
					photo.setVisibility(View.GONE);
					et.setVisibility(View.GONE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// yyyy-MM-dd key for the local attendance table; the photo upload paths save their
		// AttendInfo rows under this same value.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		currentDate = sdf.format(now);
		AttendanceInfoDaoImpl attendDao=new AttendanceInfoDaoImpl();
		// When a local row exists for this user and date, its type alone decides the preselection,
		// and the login-data check further down is skipped.
		AttendInfo attendData=attendDao.getByDate(userId, currentDate,dbHelper);
		if (attendData!=null){
			// The tests run in this order, so the first match wins: a type of "AO" does not start
			// with P or L and is not "A", then matches contains("AO") and selects index 3. An "A"
			// row keeps the current selection because Absent has no spinner entry.
			if (attendData.getAttendType().startsWith("P")){
				spin.setSelection(0);
				String filePath=attendData.getAttendImg();
				Toast.makeText(getApplicationContext(),"Your today Attendance is already marked as a 'Present' ", Toast.LENGTH_SHORT).show();
				if(filePath!=null) {
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						Bitmap bit=BitmapFactory.decodeFile((filePath),options);
						Matrix matrix = new Matrix();
						// Rotates 270 degrees about the centre and builds from the full outWidth
						// by outHeight area, so a stored 225x300 image is shown as 300x225.
						matrix.setRotate(270,bit.getWidth()/2f,bit.getHeight()/2f);
						Bitmap bmp = Bitmap.createBitmap(bit, 0, 0,options.outWidth,options.outHeight, matrix, true);
						photo.setImageBitmap(bmp);
					}
					catch (Exception ex) {
						Log.e("Error reading file", ex.toString());
					}
				}
			} else if (attendData.getAttendType().startsWith("L")){
					Toast.makeText(getApplicationContext(),"Your today Attendance is already marked as a 'Leave'", Toast.LENGTH_SHORT).show();
					photo.setEnabled(false);
					photo.setVisibility(View.GONE);
					spin.setSelection(1);
		} else if (attendData.getAttendType().equalsIgnoreCase("A")){
				photo.setEnabled(false);
				Toast.makeText(getApplicationContext(),"Your today Attendance is already marked as a 'Absent' ", Toast.LENGTH_SHORT).show();
				Log.d("todayAttendance :Absent",todayAttendance);
		}else if (attendData.getAttendType().contains("AO")){
				photo.setEnabled(false);
				photo.setVisibility(View.VISIBLE);
				spin.setSelection(3);
				Toast.makeText(getApplicationContext(),"Your today Attendance is already marked as a 'At Office' ", Toast.LENGTH_SHORT).show();
				Log.d("todayAttendance :Absent",todayAttendance);
		}else if (attendData.getAttendType().contains("WOFF")){
				photo.setEnabled(false);
				photo.setVisibility(View.GONE);
				spin.setSelection(2);
				Toast.makeText(getApplicationContext(),"Your today Attendance is already marked as a 'Week off' ", Toast.LENGTH_SHORT).show();
				Log.d("todayAttendance :Absent",todayAttendance);
		}else if (attendData.getAttendType().contains("H")){
				photo.setEnabled(false);
				photo.setVisibility(View.GONE);
				spin.setSelection(4);
				Toast.makeText(getApplicationContext(),"Your today Attendance is already marked as a 'Holiday' ", Toast.LENGTH_SHORT).show();
				Log.d("todayAttendance :Absent",todayAttendance);
		}else if (attendData.getAttendType().contains("T")){
				photo.setEnabled(false);
				photo.setVisibility(View.GONE);
				spin.setSelection(5);
				Toast.makeText(getApplicationContext(),"Your today Attendance is already marked as a 'Tour' ", Toast.LENGTH_SHORT).show();
				Log.d("todayAttendance :Absent",todayAttendance);
			}
		} else if (todayAttendance!=null && !todayAttendance.equals("")) {
				String attendenceImageUrl=loginResponse.getAttendanceImageUrl();
				// Formatted as dd-MM-yy and compared as text with getCurrDate, which works because
				// every marking path stores that date in the same pattern.
				String currDate = DateFormat.format("dd-MM-yy", new Date()).toString();
				if (loginResponse.getCurrDate().equals(currDate) && attendenceImageUrl!=null){
					// Online with a non-empty URL, the selfie is fetched over the network on this
					// thread; offline, the login data is re-read and the locally cached selfie
					// path, if any, is shown instead.
					if (AppUtilityFunction.isConnectingToInternet(mContext)){
						if (!attendenceImageUrl.equalsIgnoreCase("")){
							downloadImagesToSdCardnow(attendenceImageUrl);
						}
					}else {
						loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin",mContext);
						if ( loginData != null) {
							loginResponse = LoginResponse.create(loginData);
							if (loginResponse.getSelfieImageLocal()!=null){
								  // Unlike the other branches this assigns the field, so a later
								  // submit would send this cached file as the photo.
								  filePath=loginResponse.getSelfieImageLocal();
								  try {
									  	BitmapFactory.Options options = new BitmapFactory.Options();
										Bitmap bit=BitmapFactory.decodeFile((filePath),options);
										Matrix matrix = new Matrix();
										matrix.setRotate(270,bit.getWidth()/2f,bit.getHeight()/2f);
										Bitmap bmp = Bitmap.createBitmap(bit, 0, 0, options.outWidth,options.outHeight, matrix, true);
										photo.setImageBitmap(bmp);
								  }
								  catch (Exception e){
								  }
							}
						}
					}
				}
				// Accepts both the full spinner text and the short code, since the marking paths
				// in this class store codes while the value can also carry the spinner text.
				if (loginResponse.getCurrDate().equals(currDate)){
					if (todayAttendance.contains("Present")||todayAttendance.equalsIgnoreCase("P")){
						photo.setVisibility(View.VISIBLE);
						spin.setSelection(0);
						Toast.makeText(getApplicationContext(),"Your today Attendance is already marked as a 'Present' ", Toast.LENGTH_SHORT).show();
					}else if (todayAttendance.startsWith("Leave")||todayAttendance.equalsIgnoreCase("L")){
						Log.d("todayAttendance :Leave",todayAttendance);
						Toast.makeText(getApplicationContext(), "Your today Attendance is already marked as a 'Leave'", Toast.LENGTH_SHORT).show();
						photo.setEnabled(false);
						photo.setVisibility(View.GONE);
						spin.setSelection(1);
					} else if (todayAttendance.equalsIgnoreCase("A")){
						photo.setEnabled(false);
						Toast.makeText(getApplicationContext(),"Your today Attendance is already marked as a 'Absent' ", Toast.LENGTH_SHORT).show();
						Log.d("todayAttendance :Absent",todayAttendance);
					}else if (todayAttendance.startsWith("At Office")||todayAttendance.equalsIgnoreCase("AO")){
						photo.setEnabled(false);
						photo.setVisibility(View.VISIBLE);
						spin.setSelection(3);
						Toast.makeText(getApplicationContext(),"Your today Attendance is already marked as a 'At Office' ", Toast.LENGTH_SHORT).show();
						Log.d("todayAttendance :Absent",todayAttendance);
					} else if (todayAttendance.startsWith("Week off")||todayAttendance.equalsIgnoreCase("WOFF")){
						photo.setEnabled(false);
						photo.setVisibility(View.GONE);
						spin.setSelection(2);
						Toast.makeText(getApplicationContext(),"Your today Attendance is already marked as a 'Week off' ", Toast.LENGTH_SHORT).show();
						Log.d("todayAttendance :Absent",todayAttendance);
					}else if (todayAttendance.startsWith("Holiday")||todayAttendance.equalsIgnoreCase("H")){
						photo.setEnabled(false);
						photo.setVisibility(View.GONE);
						spin.setSelection(4);
						Toast.makeText(getApplicationContext(),"Your today Attendance is already marked as a 'Holiday' ", Toast.LENGTH_SHORT).show();
						Log.d("todayAttendance :Absent",todayAttendance);
					}else if (todayAttendance.startsWith("Tour")||todayAttendance.equalsIgnoreCase("T")){
						photo.setEnabled(false);
						photo.setVisibility(View.GONE);
						spin.setSelection(5);
						Toast.makeText(getApplicationContext(),"Your today Attendance is already marked as a 'Tour' ", Toast.LENGTH_SHORT).show();
						Log.d("todayAttendance :Absent",todayAttendance);
					}
				}
			}
			//Getting present date
			final String currDate = DateFormat.format("dd-MM-yy", new Date()).toString();
			// Independent of the checks above. The selfie is shown for P, AO or any "present"
			// text, and hidden for other non-empty values. With nothing marked, the last saved
			// selfie is still shown. It is only shown: a marking sends a photo taken on this screen.
			if(todayAttendance!=null && !todayAttendance.equalsIgnoreCase("")){
				if(loginResponse.getTodayAttendance().equalsIgnoreCase("P") || loginResponse.getTodayAttendance().equalsIgnoreCase("AO") || loginResponse.getTodayAttendance().contains("present") || loginResponse.getTodayAttendance().contains("Present")){
					if (loginResponse.getSelfieImageLocal()!=null && !loginResponse.getSelfieImageLocal().equalsIgnoreCase("")){
						String filePath=loginResponse.getSelfieImageLocal();
						try {
							BitmapFactory.Options options = new BitmapFactory.Options();
							Bitmap bit=BitmapFactory.decodeFile((filePath),options);
							Matrix matrix = new Matrix();
							matrix.setRotate(270,bit.getWidth()/2f,bit.getHeight()/2f);
				    	    Bitmap bmp = Bitmap.createBitmap(bit, 0, 0, options.outWidth,options.outHeight, matrix, true);
							photo.setImageBitmap(bmp);
						} catch (Exception e) {

						}
					}
				}else {
						photo.setVisibility(View.GONE);
				}
			}else {
				if (loginResponse!=null && loginResponse.getSelfieImageLocal()!=null && !loginResponse.getSelfieImageLocal().equalsIgnoreCase("")){
					String filePath=loginResponse.getSelfieImageLocal();
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						Bitmap bit=BitmapFactory.decodeFile((filePath),options);
						Matrix matrix = new Matrix();
						matrix.setRotate(270,bit.getWidth()/2f,bit.getHeight()/2f);
						Bitmap bmp = Bitmap.createBitmap(bit, 0, 0,options.outWidth,options.outHeight, matrix, true);
						photo.setImageBitmap(bmp);
					} catch (Exception e) {
					}
				}
			}
			// Re-reads the login data at each click so the check uses the marking most recently
			// saved, not the copy read in onCreate.
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain","NewFredUserLogin", mContext);
					if (loginData!=null){
						loginResponse=LoginResponse.create(loginData);
						userId=loginResponse.getcAccCode();
						projectNm=loginResponse.getProjectName();
						todayAttendance=loginResponse.getTodayAttendance();
					}
					// A null value, for example when no login data is stored, makes the click do
					// nothing.
					if (todayAttendance!=null){
						if (todayAttendance.equals("")){
							// callAttendance runs only when statusCheckFunction returns true;
							// otherwise the click ends here without a message from this class.
							if (AppUtilityCustom.statusCheckFunction(mContext)){
								// no attendance marked yet, so mark it now.
								callAttendance();
							}
						}else if (!todayAttendance.equalsIgnoreCase("")){
							// If the stored date equals currDate the user is told it is already
							// marked; if it holds an earlier day, the check falls through to a new
							// marking.
							if (loginResponse.getCurrDate().equalsIgnoreCase(currDate)){
								Toast.makeText(getApplicationContext(),"Your attendance is already marked for today.", Toast.LENGTH_SHORT).show();
							}else if (AppUtilityCustom.statusCheckFunction(mContext)){
								//last marked attendance is from an earlier day, so mark it for today.
								callAttendance();
							}
						}
					}
				}
			});
			et.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dobDialog.show();
					
				}
			});
			//code for camera
			photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					    // Request code 1 is the one onActivityResult handles to pick up the
					    // captured file path.
					    Intent intent = new Intent(getApplicationContext(), FrontCamActivity.class);
			        	startActivityForResult(intent,1);
				}
			});
	}
	 /**
	  * Branches on the spinner text. Without the target-upload requirement, each type is sent at
	  * once or queued as a status-1 offline record for the alarm service; with it, a single
	  * status-2 record is stored and nothing is sent.
	  */
	 @SuppressLint("NewApi")
     public void callAttendance(){
		 // The list is never empty, so the spinner always has a selected item to read.
		 final String todayAttend= spin.getSelectedItem().toString();
		 // isTargetuploadAttrequired false takes the immediate branches below; true goes to the
		 // final else, which only stores a pending record.
		 if (!loginResponse.isTargetuploadAttrequired()){
			 if( todayAttend.equalsIgnoreCase("Leave")){
				 // The k pattern gives hours 1 to 24, so 14:05 is written as 14:05 while 00:30 is
				 // written as 24:30.
				 final String todayLeaveDate = new SimpleDateFormat("yyyy-MM-dd k:mm").format(new Date());
				 // Without a location the marking is not sent; it is queued with the zero
				 // coordinates instead.
				 if (latitude!=0.0 && longitude!=0.0){
					 if ( AppUtilityFunction.isConnectingToInternet(mContext) ){
						 callLeaveService(todayLeaveDate,"L",todayAttend);
					 }else{
						 Toast.makeText(getApplicationContext(), getResources().getString(R.string.NO_INTERNET), Toast.LENGTH_LONG).show();
						 // Offline, the marking is saved as a status-1 record with a blank image
						 // and the alarm service is started; the screen closes right after the
						 // toast.
						 AttendWithoutLocationInfoDao attendWithoutLocationInfoDao=new AttendanceWithoutLocationDaoImpl();
						 AttendanceWithoutLocInfo attendanceWithoutLocInfo=new AttendanceWithoutLocInfo(todayLeaveDate,"L"," ",userId,latitude,longitude,projectNm,1);
						 attendWithoutLocationInfoDao.save(attendanceWithoutLocInfo,dbHelper);
						 AppUtilityFunction.startUpdateAttendAlarmService(mContext);
						 finish();
					 }
				 }else {
					 Toast.makeText(getApplicationContext(), getResources().getString(R.string.NOLAT_LONG), Toast.LENGTH_LONG).show();
					 AttendWithoutLocationInfoDao attendWithoutLocationInfoDao=new AttendanceWithoutLocationDaoImpl();
					 AttendanceWithoutLocInfo attendanceWithoutLocInfo=new AttendanceWithoutLocInfo(todayLeaveDate,"L"," ",userId,latitude,longitude,projectNm,1);
					 attendWithoutLocationInfoDao.save(attendanceWithoutLocInfo,dbHelper);
					 AppUtilityFunction.startUpdateAttendAlarmService(mContext);
					 finish();
				 }
			 }else if (todayAttend.equalsIgnoreCase("Present")){
				 // Photo types need the device's automatic time setting; with it off, a dialog
				 // offers the date settings and nothing is saved, so submit must be pressed again.
				 boolean autoTime = false;

				 try {
					 autoTime = Settings.Global.getInt(getContentResolver(),Settings.Global.AUTO_TIME) == 1;
					 if (autoTime){
						 final String attendanceDate = new SimpleDateFormat("yyyy-MM-dd k:mm").format(new Date());
						 if (latitude!=0.0 && longitude!=0.0){
							 //getting present marked service
							 final String presentUrl = AppUtilityFunction.getBaseUrl(mContext)+"/uploadattendance.aspx?attendancedate="+
									 Uri.encode(attendanceDate)
									 +"&latitude="+latitude+"&longitude="+longitude+"&username="+Uri.encode(userId)
									 +"&project="+Uri.encode(projectNm)+"&AttendanceTypes="+"P"+"&targetid="+"0";
							 // The photo check is reached only when a location exists; the
							 // no-location branch below queues whatever filePath holds.
							 if(filePath!=null){
								 final File finalFile=new File(filePath);
								 if (AppUtilityFunction.isConnectingToInternet(mContext)){
									 TaskListener taskListener = new TaskListener() {
										 @Override
										 public void execute() {
											 // Sends the URL and the file in one call and stores
											 // the returned HTTP code in the status field for
											 // updateUI.
											 status = CustomHttpClient.makeservicecallaspresent(presentUrl,finalFile);
										 }
										 @Override
										 public void updateUI() {
											 if(status!=0) {
												 CharSequence presentTime = DateFormat.format("dd-MM-yy k:mm", new Date());
												 CharSequence currDate = DateFormat.format("dd-MM-yy", new Date());
												 Log.d("PRESENT ATTEND STATUS",""+status);
												 // 300 or 403 counts as already marked: the login
												 // data gets P and today's date and the activity
												 // closes, but no local AttendInfo row is written and
												 // no result is set.
												 if(status==HttpURLConnection.HTTP_MULT_CHOICE || status==HttpURLConnection.HTTP_FORBIDDEN){
													 new ActivityInfoDaoImpl().save(
															 new ActivityInfo(userId, getResources().getString(R.string.today_marked)+todayAttend+" "+presentTime), dbHelper);
													 loginResponse.setCurrDate(currDate.toString());
													 loginResponse.setTodayAttendance("P");
													 ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin",loginResponse.serialize(),mContext);
													 Toast.makeText(getApplicationContext(),getResources().getString(R.string.today_marked), Toast.LENGTH_LONG).show();
													 finish();
												 }else if(status==HttpURLConnection.HTTP_OK){
													 // The local row uses currentDate, the yyyy-MM-dd key
													 // that onCreate's getByDate looks up on the next
													 // visit.
													 new AttendanceInfoDaoImpl().save(new AttendInfo(currentDate, "P", filePath, userId), dbHelper);
													 new ActivityInfoDaoImpl().save(
															 new ActivityInfo(userId, getResources().getString(R.string.today_marked)+todayAttend+" "+presentTime), dbHelper);
													 loginResponse.setCurrDate(currDate.toString());
													 loginResponse.setTodayAttendance("P");
													 ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin",loginResponse.serialize(),mContext);
													 Toast.makeText(getApplicationContext(),getResources().getString(R.string.today_marked)+todayAttend, Toast.LENGTH_LONG).show();
													 setResult(RESULT_OK);
													 finish();
												 }else if(status==HttpURLConnection.HTTP_INTERNAL_ERROR){
													 Toast.makeText(getApplicationContext(),getResources().getString(R.string.server_issue), Toast.LENGTH_LONG).show();
													 new ActivityInfoDaoImpl().save(
															 new ActivityInfo(userId, getResources().getString(R.string.server_issue)+" "), dbHelper);
												 }else {
													 Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_issue1)+status, Toast.LENGTH_LONG).show();
													 new ActivityInfoDaoImpl().save(
															 new ActivityInfo(userId, getResources().getString(R.string.server_issue1)+" "+status), dbHelper);
												 }
											 }else {
												 Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_issue1)+"0", Toast.LENGTH_LONG).show();
												 new ActivityInfoDaoImpl().save(
														 new ActivityInfo(userId, getResources().getString(R.string.server_issue1)+" "+status), dbHelper);
											 }
										 }
									 };
									 // Cancels the earlier upload held in asyncTask so the field
									 // refers only to the task started below.
									 if (asyncTask!= null)
									 {
										 asyncTask.cancel(true);
										 asyncTask=null;
									 }
									 asyncTask =new CustomAsyncTask(taskListener,true,mContext);
									 asyncTask.execute();
								 }else {
									 Toast.makeText(getApplicationContext(),getResources().getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
									 AttendWithoutLocationInfoDao attendWithoutLocationInfoDao=new AttendanceWithoutLocationDaoImpl();
									 AttendanceWithoutLocInfo attendanceWithoutLocInfo=new AttendanceWithoutLocInfo(attendanceDate,"P",filePath,userId,latitude,longitude,projectNm,1);
									 attendWithoutLocationInfoDao.save(attendanceWithoutLocInfo,dbHelper);
									 AppUtilityFunction.startUpdateAttendAlarmService(mContext);
									 finish();
								 }
							 }else{
								 // Present needs a photo taken on this screen or set from the
								 // cached or downloaded selfie.
								 Toast.makeText(getApplicationContext(),"Please Take Photo", Toast.LENGTH_SHORT).show();
							 }
						 }else{
							 // No location: the marking is queued as a status-1 record with the
							 // current filePath and the alarm service is started.
							 Toast.makeText(getApplicationContext(),getResources().getString(R.string.NOLAT_LONG), Toast.LENGTH_SHORT).show();
							 AttendWithoutLocationInfoDao attendWithoutLocationInfoDao=new AttendanceWithoutLocationDaoImpl();
							 AttendanceWithoutLocInfo attendanceWithoutLocInfo=new AttendanceWithoutLocInfo(attendanceDate,"P",filePath,userId,latitude,longitude,projectNm,1);
							 attendWithoutLocationInfoDao.save(attendanceWithoutLocInfo,dbHelper);
							 AppUtilityFunction.startUpdateAttendAlarmService(mContext);
							 finish();
						 }
					 }else {
						 // Nothing is saved here; the Ok button only opens the system date
						 // settings.
						 AlertDialog.Builder builder = new AlertDialog.Builder(this);
						 builder.setIcon(R.drawable.icon);
						 builder.setTitle("FRAMe");
						 builder.setMessage("Please set Automatic date&time in device settings ");
						 builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							 @Override
							 public void onClick(DialogInterface arg0, int arg1) {
								 Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
								 startActivity(intent);
							 }
						 });
						 builder.show();
					 }
				 }catch (Settings.SettingNotFoundException e) {
					 // A missing AUTO_TIME setting ends the click with only a stack trace.
					 e.printStackTrace();
				 }
			 }else if ( todayAttend.equalsIgnoreCase("Holiday")){
				 final String todayLeaveDate = new SimpleDateFormat("yyyy-MM-dd k:mm").format(new Date());
				 if (latitude!=0.0 && longitude!=0.0){
					 if ( AppUtilityFunction.isConnectingToInternet(mContext) ){
						 callLeaveService(todayLeaveDate,"H",todayAttend);
					 }else {
						 Toast.makeText(getApplicationContext(), getResources().getString(R.string.NO_INTERNET), Toast.LENGTH_LONG).show();
						 AttendWithoutLocationInfoDao attendWithoutLocationInfoDao=new AttendanceWithoutLocationDaoImpl();
						 AttendanceWithoutLocInfo attendanceWithoutLocInfo=new AttendanceWithoutLocInfo(todayLeaveDate,"H"," ",userId,latitude,longitude,projectNm,1);
						 attendWithoutLocationInfoDao.save(attendanceWithoutLocInfo,dbHelper);
						 AppUtilityFunction.startUpdateAttendAlarmService(mContext);
						 finish();
					 }
				 }else {
					 Toast.makeText(getApplicationContext(), getResources().getString(R.string.NOLAT_LONG), Toast.LENGTH_LONG).show();
					 AttendWithoutLocationInfoDao attendWithoutLocationInfoDao=new AttendanceWithoutLocationDaoImpl();
					 AttendanceWithoutLocInfo attendanceWithoutLocInfo=new AttendanceWithoutLocInfo(todayLeaveDate,"H"," ",userId,latitude,longitude,projectNm,1);
					 attendWithoutLocationInfoDao.save(attendanceWithoutLocInfo,dbHelper);
					 AppUtilityFunction.startUpdateAttendAlarmService(mContext);
					 finish();
				 }
			 }else if ( todayAttend.equalsIgnoreCase("Tour")){
				 final String todayLeaveDate = new SimpleDateFormat("yyyy-MM-dd k:mm").format(new Date());
				 if (latitude!=0.0 && longitude!=0.0){
					 if ( AppUtilityFunction.isConnectingToInternet(mContext) ){
						 callLeaveService(todayLeaveDate,"T",todayAttend);
					 }else {
						 Toast.makeText(getApplicationContext(), getResources().getString(R.string.NO_INTERNET), Toast.LENGTH_LONG).show();
						 AttendWithoutLocationInfoDao attendWithoutLocationInfoDao=new AttendanceWithoutLocationDaoImpl();
						 AttendanceWithoutLocInfo attendanceWithoutLocInfo=new AttendanceWithoutLocInfo(todayLeaveDate,"T"," ",userId,latitude,longitude,projectNm,1);
						 attendWithoutLocationInfoDao.save(attendanceWithoutLocInfo,dbHelper);
						 AppUtilityFunction.startUpdateAttendAlarmService(mContext);
						 finish();
					 }
				 }else {
					 Toast.makeText(getApplicationContext(), getResources().getString(R.string.NOLAT_LONG), Toast.LENGTH_LONG).show();
					 AttendWithoutLocationInfoDao attendWithoutLocationInfoDao=new AttendanceWithoutLocationDaoImpl();
					 AttendanceWithoutLocInfo attendanceWithoutLocInfo=new AttendanceWithoutLocInfo(todayLeaveDate,"T"," ",userId,latitude,longitude,projectNm,1);
					 attendWithoutLocationInfoDao.save(attendanceWithoutLocInfo,dbHelper);
					 AppUtilityFunction.startUpdateAttendAlarmService(mContext);
					 finish();
				 }
			 }else if( todayAttend.equalsIgnoreCase("Week off")){
				 final String todayLeaveDate = new SimpleDateFormat("yyyy-MM-dd k:mm").format(new Date());
				 if (latitude!=0.0 && longitude!=0.0){
					 // Week off is sent without the internet check the other types make, so an
					 // offline attempt reaches callLeaveService's onError.
					 callLeaveService(todayLeaveDate,"WOFF",todayAttend);
				 }else {
					 Toast.makeText(getApplicationContext(), getResources().getString(R.string.NOLAT_LONG), Toast.LENGTH_LONG).show();
					 AttendWithoutLocationInfoDao attendWithoutLocationInfoDao=new AttendanceWithoutLocationDaoImpl();
					 AttendanceWithoutLocInfo attendanceWithoutLocInfo=new AttendanceWithoutLocInfo(todayLeaveDate,"WOFF"," ",userId,latitude,longitude,projectNm,1);
					 attendWithoutLocationInfoDao.save(attendanceWithoutLocInfo,dbHelper);
					 AppUtilityFunction.startUpdateAttendAlarmService(mContext);
					 finish();
				 }
			 }else if( todayAttend.equalsIgnoreCase("At Office")){
				 boolean autoTime = false;
				 try {
					 autoTime = Settings.Global.getInt(getContentResolver(),Settings.Global.AUTO_TIME) == 1;
					 if (autoTime){
						 final String attendanceDate = new SimpleDateFormat("yyyy-MM-dd k:mm").format(new Date());
						 if (latitude!=0.0 && longitude!=0.0){
							 //getting present marked service
							 final String presentUrl = AppUtilityFunction.getBaseUrl(mContext)+"/uploadattendance.aspx?attendancedate="+
									 Uri.encode(attendanceDate)
									 +"&latitude="+latitude+"&longitude="+longitude+"&username="+Uri.encode(userId)
									 +"&project="+Uri.encode(projectNm)+"&AttendanceTypes="+"AO"+"&targetid="+"0";
									if(filePath!=null){
										final File finalFile=new File(filePath);
										if (AppUtilityFunction.isConnectingToInternet(mContext)){
											TaskListener taskListener = new TaskListener() {
												@Override
												public void execute() {
													status = CustomHttpClient.makeservicecallaspresent(presentUrl,finalFile);
												}
												@Override
												public void updateUI() {
													if(status!=0) {
														CharSequence presentTime = DateFormat.format("dd-MM-yy k:mm", new Date());
														CharSequence currDate = DateFormat.format("dd-MM-yy", new Date());
														Log.d("PRESENT ATTEND STATUS",""+status);
														// For At Office a 300 or 403 stores AO, shows the
														// already_marked text and returns RESULT_OK, unlike
														// the Present branch.
														if(status==HttpURLConnection.HTTP_MULT_CHOICE || status==HttpURLConnection.HTTP_FORBIDDEN){
															new ActivityInfoDaoImpl().save(
																	new ActivityInfo(userId, getResources().getString(R.string.already_marked)+" "+presentTime), dbHelper);
															loginResponse.setCurrDate(currDate.toString());
															loginResponse.setTodayAttendance("AO");
															ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin",loginResponse.serialize(),mContext);
															Toast.makeText(getApplicationContext(),getResources().getString(R.string.already_marked), Toast.LENGTH_LONG).show();
															setResult(RESULT_OK);
															finish();
														}else if(status==HttpURLConnection.HTTP_OK){
															// Saved under currentDate with the photo path, as in
															// the Present branch.
															new AttendanceInfoDaoImpl().save(new AttendInfo(currentDate, "AO", filePath, userId), dbHelper);
															new ActivityInfoDaoImpl().save(
																	new ActivityInfo(userId, getResources().getString(R.string.today_marked)+todayAttend+" "+presentTime), dbHelper);
															loginResponse.setCurrDate(currDate.toString());
															loginResponse.setTodayAttendance("AO");
															ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin",loginResponse.serialize(),mContext);
															Toast.makeText(getApplicationContext(),getResources().getString(R.string.today_marked)+todayAttend, Toast.LENGTH_LONG).show();
															setResult(RESULT_OK);
															finish();
														}else if(status==HttpURLConnection.HTTP_INTERNAL_ERROR){
															Toast.makeText(getApplicationContext(),getResources().getString(R.string.server_issue), Toast.LENGTH_LONG).show();
															new ActivityInfoDaoImpl().save(
																	new ActivityInfo(userId, getResources().getString(R.string.server_issue)+" "), dbHelper);
														}else {
															Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_issue1)+status, Toast.LENGTH_LONG).show();
															new ActivityInfoDaoImpl().save(
																	new ActivityInfo(userId, getResources().getString(R.string.server_issue1)+" "+status), dbHelper);
														}
													}else {
														Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_issue1)+"0", Toast.LENGTH_LONG).show();
														new ActivityInfoDaoImpl().save(
																new ActivityInfo(userId, getResources().getString(R.string.server_issue1)+" "+status), dbHelper);
													}
												}
											};
											if (asyncTask!= null)
											{
												asyncTask.cancel(true);
												asyncTask=null;
											}
											asyncTask =new CustomAsyncTask(taskListener,true,mContext);
											asyncTask.execute();
										}else {
											Toast.makeText(getApplicationContext(),getResources().getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
											// Offline At Office is queued as a status-1 record
											// with the photo path and the alarm service is
											// started.
											new AttendanceWithoutLocationDaoImpl().save(new AttendanceWithoutLocInfo(attendanceDate,"AO",filePath,userId,latitude,longitude,projectNm,1),dbHelper);
											AppUtilityFunction.startUpdateAttendAlarmService(mContext);
											finish();
										}
									}else{
										Toast.makeText(getApplicationContext(),"Please Take Photo", Toast.LENGTH_SHORT).show();
									}
						 }else{
							 // No location: queued with the current filePath, which this branch
							 // does not check.
							 Toast.makeText(getApplicationContext(),getResources().getString(R.string.NOLAT_LONG), Toast.LENGTH_SHORT).show();
							 AttendWithoutLocationInfoDao attendWithoutLocationInfoDao=new AttendanceWithoutLocationDaoImpl();
							 AttendanceWithoutLocInfo attendanceWithoutLocInfo=new AttendanceWithoutLocInfo(attendanceDate,"AO",filePath,userId,latitude,longitude,projectNm,1);
							 attendWithoutLocationInfoDao.save(attendanceWithoutLocInfo,dbHelper);
							 AppUtilityFunction.startUpdateAttendAlarmService(mContext);
							 finish();
						 }
					 }else {
						 AlertDialog.Builder builder = new AlertDialog.Builder(this);
						 builder.setIcon(R.drawable.icon);
						 builder.setTitle("FRAMe");
						 builder.setMessage("Please set Automatic date&time in device settings ");
						 builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							 @Override
							 public void onClick(DialogInterface arg0, int arg1) {
								 Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
								 startActivity(intent);
							 }
						 });
						 builder.show();
					 }
				 }catch (Settings.SettingNotFoundException e) {
					 e.printStackTrace();
				 }
			 }
		 }else {
			 // Target-upload branch: maps the spinner text to a code and image, then stores a
			 // pending record instead of sending it.
			 String todayLeaveDate = new SimpleDateFormat("yyyy-MM-dd k:mm").format(new Date());
			 String img="";
			 String type="";
			 // Only P and AO carry the photo path; every other type stores an empty image.
			 if( todayAttend.equalsIgnoreCase("Leave")){
				 img="";
				 type="L";
			 }else if (todayAttend.equalsIgnoreCase("Present")){
				 img=filePath;
				 type="P";
			 }else if ( todayAttend.equalsIgnoreCase("Holiday")){
				 img="";
				 type="H";
			 }else if ( todayAttend.equalsIgnoreCase("Tour")){
				 img="";
				 type="T";
			 }else if( todayAttend.equalsIgnoreCase("Week off")){
				 img="";
				 type="WOFF";
			 }else if( todayAttend.equalsIgnoreCase("At Office")){
				 img=filePath;
				 type="AO";
			 }
			 // For P or AO a null photo path stops here, before the automatic time check.
			 if (type.equalsIgnoreCase("P") || type.equalsIgnoreCase("AO")){
				 if (img!=null){

				 }else {
					 Toast.makeText(getApplicationContext(),"Please Take Photo", Toast.LENGTH_SHORT).show();
					 return;
				 }
			 }
			 boolean autoTime = false;
			 try {
				 autoTime = Settings.Global.getInt(getContentResolver(),Settings.Global.AUTO_TIME) == 1;
				 if (autoTime){
					 // When statusCheckFunction returns false nothing is saved and the screen
					 // stays open.
					 if (AppUtilityCustom.statusCheckFunction(mContext)){
						 String attendanceDate = new SimpleDateFormat("yyyy-MM-dd k:mm").format(new Date());
						 AttendWithoutLocationInfoDao attendWithoutLocationInfoDao=new AttendanceWithoutLocationDaoImpl();
						 AttendanceWithoutLocInfo attendanceWithoutLocInfo=new AttendanceWithoutLocInfo(attendanceDate,type,img,
								 userId,latitude,longitude,projectNm,2);
						 // Only one status-2 record is kept: a second attempt saves nothing, but
						 // still shows a message, returns RESULT_OK and closes.
						 if (attendWithoutLocationInfoDao.getAttendByStatus(2,dbHelper)==null){
							 attendWithoutLocationInfoDao.save(attendanceWithoutLocInfo,dbHelper);
							 Toast.makeText(getApplicationContext(),"Attendance data saved. Now please upload a Target to mark attendance." ,Toast.LENGTH_SHORT).show();
						 }else {
							 Toast.makeText(getApplicationContext(),"Attendance data is already saved" ,Toast.LENGTH_SHORT).show();
						 }
						 setResult(RESULT_OK);
						 finish();
					 }
				 }else {
					 AlertDialog.Builder builder = new AlertDialog.Builder(this);
					 builder.setIcon(R.drawable.icon);
					 builder.setTitle("FRAMe");
					 builder.setMessage("Please set Automatic date&time in device settings ");
					 builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						 @Override
						 public void onClick(DialogInterface arg0, int arg1) {
							 Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
							 startActivity(intent);
						 }
					 });
					 builder.show();
				 }
			 }catch (Settings.SettingNotFoundException e) {
				 // A missing AUTO_TIME setting leaves only a stack trace.
				 e.printStackTrace();
			 }
		 }
	}

	/**
	 * Fetches the selfie from downloadUrl on the calling thread, writes it to the path from
	 * getFilePath, then stores that path in filePath and in the login data and shows it rotated.
	 */
	private void downloadImagesToSdCardnow(String downloadUrl) {
		try {
			URL url = new URL(downloadUrl);
			String fname = AppUtilityFunction.getFilePath(mContext);
			URLConnection ucon = url.openConnection();
			InputStream is = null;
			HttpURLConnection httpConn = (HttpURLConnection) ucon;
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			// On any code other than 200 the input stream stays null, so after the output file is
			// opened the read loop throws; the catch at the end logs it and neither filePath nor
			// the login data changes.
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = httpConn.getInputStream();
			}
			if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Toast.makeText(getApplicationContext(),"image is not downloaed plz contact admin !", Toast.LENGTH_SHORT).show();
			}
			Log.v("Status code ", String.valueOf(httpConn.getResponseCode()));
			FileOutputStream outStream = new FileOutputStream(fname);
			// getContentLength gives -1 when the server sends no length; the value is used only in
			// the progress log.
			int lenghtOfFile = httpConn.getContentLength();
			byte[] buffer = new byte[1024];
			int totalSize = 0;
			int len1 = 0;
			// Copies in 1024-byte chunks until read returns -1; for a 2500-byte body with full
			// reads the logged totals are 1024, 2048 and 2500.
			while ((len1 = is.read(buffer)) > 0) {
				outStream.write(buffer, 0, len1);
				totalSize = totalSize + len1;
				Log.i("Progress:", "downloadedSize:" + totalSize+ "totalSize:" + lenghtOfFile);
			}
			outStream.close();
			Log.e("path now ", fname);
			// The downloaded file becomes both the photo a submit would send and the cached selfie
			// path read by onCreate next time.
			this.filePath=fname;
			loginResponse.setSelfieImageLocal(fname);
			ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin",loginResponse.serialize(),mContext);
			Log.d("test", "Image Saved in sdcard..");
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				Bitmap bit=BitmapFactory.decodeFile((fname),options);
				Matrix matrix = new Matrix();
				matrix.setRotate(270,bit.getWidth()/2f,bit.getHeight()/2f);
				Bitmap bmp = Bitmap.createBitmap(bit, 0, 0, options.outWidth,options.outHeight, matrix, true);
				photo.setImageBitmap(bmp);
			} catch (Exception ex) {
				Log.e("Error reading file", ex.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		 // Only the camera request is handled. resultCode is not checked, and a null intent keeps
		 // the earlier filePath, which is then decoded again.
		 if (requestCode == 1) {
			 if(intent!=null){
				 filePath = intent.getStringExtra("result");
			 }
        		BitmapFactory.Options options=null;
				Bitmap bitmap=null;
				Bitmap newBitmap=null;
				try  {
					options = new BitmapFactory.Options();
					bitmap = BitmapFactory.decodeFile(filePath,options);
					// A failed decode returns before any file is written or the login data
					// changes.
					if (bitmap == null) {
						String errMessage = String.format(getApplicationContext().getString(R.string.DECODE_BITMAP_FAIL), filePath);
						return;
					}
					
					// A 1200 wide, 1600 high capture gives 300/1600*1200 = 225, so the image
					// becomes 225x300.
					int targetHeight=300;
					int scaledWidth=(int) ((targetHeight/(float)bitmap.getHeight())*bitmap.getWidth());
					
					newBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, targetHeight, true);
					if (newBitmap == null) {
						String errMessage = String.format(getApplicationContext().getString(R.string.CREATE_BITMAP_FAIL), filePath);
						return;
					}

					// Overwrites the captured file in place with the scaled image as JPEG at
					// quality 85.
					FileOutputStream out = new FileOutputStream(filePath);

					if (!newBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)) {
						String errMessage = String.format(getApplicationContext().getString(R.string.COMPRESS_BITMAP_FAIL), filePath);
						Toast.makeText(getApplicationContext(), errMessage, Toast.LENGTH_LONG).show();
					}
					out.flush();
					out.close();
					// A path ending in _Image.jpg gets _Image_thumb.jpg; a path without that text
					// is returned unchanged, so the thumbnail write below would replace the main
					// file.
					String thumbnail_filePath=filePath.replace("_Image.jpg", "_Image_thumb.jpg");
					targetHeight=300;
					// Scaled from the same original bitmap to the same 300 height, so the
					// thumbnail matches the main file's size and differs only in JPEG quality, 80
					// against 85.
					scaledWidth=(int) ((targetHeight/(float)bitmap.getHeight())*bitmap.getWidth());
					newBitmap = Bitmap.createScaledBitmap(bitmap,scaledWidth, targetHeight, true);
					if (newBitmap == null) {
						String errMessage = String.format(getApplicationContext().getString(R.string.CREATE_BITMAP_FAIL), thumbnail_filePath);
						return;
					}
					
					out = new FileOutputStream(thumbnail_filePath);

					if (!newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
						String errMessage = String.format(getApplicationContext().getString(R.string.COMPRESS_BITMAP_FAIL), thumbnail_filePath);
						Toast.makeText(getApplicationContext(), errMessage, Toast.LENGTH_LONG).show();
					}
					try {
						out.flush();
					} catch (Exception e) {
						e.printStackTrace();
					}
					out.close();
					// The preview is built from the full-size original decode rotated 270 degrees,
					// not from the scaled file on disk.
					Matrix matrix = new Matrix();
					matrix.setRotate(270,bitmap.getWidth()/2f,bitmap.getHeight()/2f);
		    	    // Stores the path in the login data so onCreate can show this selfie on a
		    	    // later visit.
		    	    loginResponse.setSelfieImageLocal(filePath);
		    	    ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin",loginResponse.serialize(),mContext);
		    	    Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth,options.outHeight, matrix, true);
					photo.setImageBitmap(bmp);
				} catch(NullPointerException e)  {
	    			e.printStackTrace();
	    		} catch (FileNotFoundException e) {
	    			e.printStackTrace();
	    		} catch (IOException e) {
	    			e.printStackTrace();
				}
        }
    }
	/**
	 * Sends the attendance for the types without a photo (L, H, T, WOFF) as a GET, with no
	 * targetid parameter. Success, 300 and 403 end by writing the chosen type and
	 * today's dd-MM-yy date into the stored login data, which the submit button and onCreate read
	 * back to block a second marking.
	 */
	public void callLeaveService(final String todayLeaveDate, final String type, final String todayAttend){
		// The progress dialog is hidden again in both postExecute and onError.
		showHideProgressDialog(true);
		VolleyTaskListener volleyListener = new VolleyTaskListener() {
			@Override
			public void postExecute(JSONObject result) {
				CharSequence presentTime = DateFormat.format("dd-MM-yy k:mm", new Date());
				CharSequence currDate = DateFormat.format("dd-MM-yy", new Date());
				loginResponse.setTodayAttendance(type);
				loginResponse.setCurrDate(currDate.toString());
				ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin",loginResponse.serialize(),mContext);
				showHideProgressDialog(false);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.today_marked)+todayAttend, Toast.LENGTH_LONG).show();
				// The local row uses the yyyy-MM-dd k:mm string with its time, while the photo
				// paths save their rows under currentDate without a time.
				new AttendanceInfoDaoImpl().save(new AttendInfo(todayLeaveDate, type, "" , userId),dbHelper);
				new ActivityInfoDaoImpl().save(
						new ActivityInfo(userId, getResources().getString(R.string.today_marked)+todayAttend+" "+presentTime), dbHelper);
				setResult(RESULT_OK);
				finish();
			}
			@Override
			public void onError(VolleyError error) {
				showHideProgressDialog(false);
				// A null error only hides the dialog; the screen stays open.
				if(error!=null) {
					if (error instanceof TimeoutError){
						Toast.makeText(getApplicationContext(),getResources().getString(R.string.timeout_issue), Toast.LENGTH_LONG).show();
					}else if (AppUtilityFunction.isNetworkProblem(error)){
						Toast.makeText(getApplicationContext(),getResources().getString(R.string.internet_connection_message), Toast.LENGTH_LONG).show();
					}else{
						NetworkResponse response = error.networkResponse;
						if(response!=null && response.statusCode != 0){
							CharSequence presentTime = DateFormat.format("dd-MM-yy k:mm", new Date());
							CharSequence currDate = DateFormat.format("dd-MM-yy", new Date());
							// Only the 300, 403 and 200 branches store the type with today's date;
							// any other code, such as 500, leaves the stored marking as it was.
							if (response.statusCode == HttpURLConnection.HTTP_MULT_CHOICE || response.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
								Log.d("leave response",response.toString());
								new ActivityInfoDaoImpl().save(
										new ActivityInfo(userId, getResources().getString(R.string.already_marked)+" "+presentTime), dbHelper);
								Toast.makeText(getApplicationContext(),getResources().getString(R.string.already_marked), Toast.LENGTH_LONG).show();
								loginResponse.setTodayAttendance(type);
								loginResponse.setCurrDate(currDate.toString());
								ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin",loginResponse.serialize(),mContext);
								finish();
							}else if (response.statusCode == HttpURLConnection.HTTP_OK){
								loginResponse.setTodayAttendance(type);
								loginResponse.setCurrDate(currDate.toString());
								ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin",loginResponse.serialize(),mContext);
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.today_marked)+todayAttend, Toast.LENGTH_LONG).show();
								new AttendanceInfoDaoImpl().save(new AttendInfo(todayLeaveDate, type, "" , userId),dbHelper);
								new ActivityInfoDaoImpl().save(
										new ActivityInfo(userId, getResources().getString(R.string.already_marked)+" "+presentTime), dbHelper);
								setResult(RESULT_OK);
								finish();
							}else if(response.statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR){
								Toast.makeText(getApplicationContext(),getResources().getString(R.string.server_issue), Toast.LENGTH_LONG).show();
								new ActivityInfoDaoImpl().save(
										new ActivityInfo(userId, getResources().getString(R.string.server_issue)+" "+presentTime), dbHelper);
							}else{
								Toast.makeText(getApplicationContext(),getResources().getString(R.string.server_issue1)+response.statusCode, Toast.LENGTH_LONG).show();
								new ActivityInfoDaoImpl().save(
										new ActivityInfo(userId, getResources().getString(R.string.server_issue1)+" "+response.statusCode), dbHelper);
							}
						}else {
							// An error with no response, or with status 0, is handled like
							// success: type and date are stored, a local row is written, and the
							// screen closes with RESULT_OK.
							loginResponse.setTodayAttendance(type);
							CharSequence currDate = DateFormat.format("dd-MM-yy", new Date());
							CharSequence presentTime = DateFormat.format("dd-MM-yy k:mm", new Date());
							loginResponse.setCurrDate(currDate.toString());
							ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin",loginResponse.serialize(),mContext);
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.today_marked)+todayAttend, Toast.LENGTH_LONG).show();
							new AttendanceInfoDaoImpl().save(new AttendInfo(todayLeaveDate, type, "" , userId),dbHelper);
							new ActivityInfoDaoImpl().save(
									new ActivityInfo(userId, getResources().getString(R.string.already_marked)+" "+presentTime), dbHelper);
							setResult(RESULT_OK);
							finish();
						}
					}
				}
			}
		};
		// Same endpoint as the photo uploads, built with the type code and without the targetid
		// parameter.
		String url=AppUtilityFunction.getBaseUrl(mContext)+"/uploadattendance.aspx?attendancedate="+Uri.encode(todayLeaveDate)+"&latitude="+latitude
				+ "&longitude="+longitude+"&username="+Uri.encode(userId)+"&project="+Uri.encode(projectNm)+"&AttendanceTypes="
				+type;
		CustomVolleyGet urlConnectionGet=new CustomVolleyGet(volleyListener,url,null,null,mContext);
		urlConnectionGet.execute();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Runs statusCheck again each time the screen becomes visible, for example on return from
		// SettingsActivity or the date settings, on top of the call in onCreate.
		AppUtilityCustom.statusCheck(AttendanceActivity.this);
	}
}
