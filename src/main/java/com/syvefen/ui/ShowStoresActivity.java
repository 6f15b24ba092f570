/*
 * Builds a scrollable list of today's, pending, unplanned and expired targets from the local
 * database, and lets the user open, exit or sync them. onCreate reads the saved login record and
 * the section counts from shared preferences, queries each section, and adds one header row plus
 * one ShowStoreWidget row per target to a TableLayout held in the scroll view. Each widget reads
 * its target's update and close records to decide whether the tick and exit icons show. On tap it
 * records a first visit and opens SelectStoreDateEditActivity, restarts SyncService for upload, or
 * refuses because another of today's targets is still open. The exit icon runs
 * UploadExitStorePost, which posts the exit time, marks the local record and finishes the
 * activity.
 */
package com.syvefen.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaLix.CustomAlert;
import com.jalvaLix.utility.AppUtilityCustom;
import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.StoreCloseItem;
import com.syvefen.DataModels.StoreInfoItem;
import com.syvefen.DataModels.StoreUpdateItem;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.StoreCloseInfoDaoImpl;
import com.syvefen.Database.StoreUpdateInfoDaoImpl;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.Utilities.AppUtilityFunction;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The widget and the upload task are inner non-static classes, so they read this instance's
 * dbHelper, loginResponse and lastWidgetId directly.
 */
public class ShowStoresActivity extends AppCompatActivity {

	/**
	 * One shared helper is passed to every AppUtilityFunction query and DAO call in this class,
	 * including those made later from click handlers and the upload task.
	 */
	private DatabaseHelpers dbHelper;
	private Context mContext;
	int lastWidgetId;
	private ImageView settings;
	private TextView syncBtn;

	/**
	 * Each list is replaced by a query result in onCreate and read only while rows are built, so
	 * the screen is a snapshot until the activity is created again.
	 */
	private ArrayList<StoreInfoItem> todaysCalls = new ArrayList<>();
	private ArrayList<StoreInfoItem> pendingCalls = new ArrayList<>();
	private ArrayList<StoreInfoItem> expiredCalls = new ArrayList<>();
	private ArrayList<StoreInfoItem> unplannedCalls = new ArrayList<>();

	/**
	 * loginData is the raw stored string and loginResponse is its parsed form. Widget visibility
	 * rules and the exit upload both read loginResponse, so it must be set before the first widget
	 * is built.
	 */
	private String  loginData;
	private LoginResponse loginResponse;
	/**
	 * Header counts default to 0 and stay 0 when the matching preference key is absent.
	 */
	private int todayCalls=0,expiredCall=0,pendingCall=0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		this.getSupportActionBar().hide();
		mContext=this;
		syncBtn=(TextView)findViewById(R.id.syncBtn);
		dbHelper = DatabaseHelpers.getInstance(this);
		settings = (ImageView) findViewById(R.id.settings);

		// The same check runs again in onStart, so it also fires when the user returns to this
		// screen.
		AppUtilityCustom.statusCheck(mContext);
		loginData=ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain","NewFredUserLogin",mContext);
		loginResponse=LoginResponse.create(loginData);
		// Being offline only raises a toast; the list is still built from the local database.
		if (AppUtilityFunction.isConnectingToInternet(mContext) == false) {
			Toast.makeText(getApplicationContext(),
					R.string.internet_connection_message,Toast.LENGTH_LONG)
					.show();
		}

		// The dd-MM-yy string is the day key for every section query. The click handler builds the
		// same string again, so both look up the same day's rows. The header uses the
		// four-digit-year form from sdf instead.
		CharSequence tDate = DateFormat.format("dd-MM-yy", new Date());
		String todayDate = tDate.toString();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		String todayHeadDate = sdf.format(new Date());
		// The code passed here (1 today, 2 pending, 4 unplanned) is passed again to each row's
		// ShowStoreWidget as its type. Expired rows come from getCallsType3 and get type 3.
		todaysCalls = AppUtilityFunction.getCalls(todayDate, 1, dbHelper);
		// The today, pending and expired header counts come from these stored strings, not from
		// the list sizes, so a header can show a different number than the rows below it. A stored
		// value that is not a whole number makes parseInt throw.
		String todayCount=ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain","today_count",mContext);
		if(todayCount!=null)
			todayCalls=Integer.parseInt(todayCount);
		String expiredCount=ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain","expired_count",mContext);
		if(expiredCount!=null)
			expiredCall=Integer.parseInt(expiredCount);
		String pendingCount=ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain","pending_count",mContext);
		if(pendingCount!=null)
			pendingCall=Integer.parseInt(pendingCount);

		// Sync runs only when online. It starts SyncService with the "Sync" extra and closes this
		// screen at once, without waiting for the sync to finish.
		syncBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppUtilityFunction.isConnectingToInternet(mContext)) {
					// From Android O, background service starts are restricted, so
					// startForegroundService is used, and the service is then expected to call
					// startForeground soon after. Earlier versions use a plain startService.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
						Intent s = new Intent(mContext, SyncService.class);
						s.putExtra("Sync", "true");
						mContext.startService(s);
					} else {
						Intent s = new Intent(mContext, SyncService.class);
						s.putExtra("Sync", "true");
						ContextCompat.startForegroundService(mContext, s);
					}

					finish();
				} else {
					CustomAlert.alertWithOk(mContext, "Please connect to internet.");
				}
			}
		});
// Definition of Table

		TableLayout tl = new TableLayout(this);
		tl.setPadding(0, 15, 0, 15);
		tl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// Stretching and shrinking every column make the single widget column fill the row width
		// and wrap its text instead of running past the edge.
		tl.setStretchAllColumns(true);
		tl.setShrinkAllColumns(true);

		// Inflating with a null parent drops the XML root's layout params; the TableRow that
		// receives the block supplies its own.
		LinearLayout todayTextBlock = (LinearLayout) getLayoutInflater().inflate(R.layout.today_call_history, null);
		TextView todayTextView = (TextView) todayTextBlock.findViewById(R.id.todaytextView);
		todayTextView.setText(getResources().getString(R.string.Today_Calls)+" ("+todayCalls+")" + " - " + todayHeadDate);

		final TableRow header = new TableRow(tl.getContext());
		// Section header rows are given a fixed height of 500 pixels, while item rows below use
		// WRAP_CONTENT.
		header.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, 500));
		header.addView(todayTextBlock);

		tl.addView(header);

		// An empty section shows only its header row.
		if (todaysCalls.size() > 0)
			for (int i = 0; i < todaysCalls.size(); i++) {
				TableRow row = new TableRow(tl.getContext());
				row.setPadding(15, 3, 15, 5);
				row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

				// Every widget, in every section, is given the today header only to borrow its
				// Context; the widget never adds itself to that row.
				row.addView(new ShowStoreWidget(header, todaysCalls.get(i), 1));

				tl.addView(row);
			}

		pendingCalls = AppUtilityFunction.getCalls(todayDate, 2, dbHelper);

		LinearLayout pendingTextBlock = (LinearLayout) getLayoutInflater().inflate(R.layout.pending_call_history, null);
		TextView pendingTextView = (TextView) pendingTextBlock.findViewById(R.id.pendingtextView);

		pendingTextView.setText(getResources().getString(R.string.Pending_Calls)+" ("+pendingCall+") ");

		final TableRow pendinHeader = new TableRow(tl.getContext());
		pendinHeader.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, 500));
		pendinHeader.addView(pendingTextBlock);
		tl.addView(pendinHeader);
		if (pendingCalls.size() > 0)
			for (int i = 0; i < pendingCalls.size(); i++) {
				TableRow row = new TableRow(tl.getContext());
				row.setPadding(15, 3, 15, 5);
				row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

				row.addView(new ShowStoreWidget(header, pendingCalls.get(i), 2));

				tl.addView(row);

			}
		unplannedCalls = AppUtilityFunction.getCalls(todayDate, 4, dbHelper);
		LinearLayout unPlnSchTextBlock = (LinearLayout) getLayoutInflater().inflate(R.layout.unplanned_call_history, null);
		TextView unplannedTextView = (TextView) unPlnSchTextBlock.findViewById(R.id.unplannedtextView);
		// The unplanned header is the only one whose count is the size of the list actually shown.
		unplannedTextView.setText(getResources().getString(R.string.Unplanned_Calls)+" ("+unplannedCalls.size()+") ");

		final TableRow unPlnHeader = new TableRow(tl.getContext());
		unPlnHeader.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, 500));
		unPlnHeader.addView(unPlnSchTextBlock);
		tl.addView(unPlnHeader);
		if (unplannedCalls.size() > 0)
			for (int i = 0; i < unplannedCalls.size(); i++) {
				TableRow row = new TableRow(tl.getContext());
				row.setPadding(15, 3, 15, 5);
				row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

				row.addView(new ShowStoreWidget(header, unplannedCalls.get(i), 4));

				tl.addView(row);

			}
		LinearLayout expiredTextBlock = (LinearLayout) getLayoutInflater().inflate(R.layout.expired_call_history, null);
		TextView expiredTextView = (TextView) expiredTextBlock.findViewById(R.id.exptextView);
		expiredTextView.setText(getResources().getString(R.string.Expired_Calls)+" ("+expiredCall+") ");

		final TableRow expiredHeader = new TableRow(tl.getContext());
		expiredHeader.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, 500));
		expiredHeader.addView(expiredTextBlock);
		tl.addView(expiredHeader);

		// Expired rows are loaded after their header is added. The order does not matter, because
		// that header's count comes from preferences.
		expiredCalls = AppUtilityFunction.getCallsType3(todayDate, dbHelper);
		if (expiredCalls.size() > 0)
			for (int i = 0; i < expiredCalls.size(); i++) {
				TableRow row = new TableRow(tl.getContext());
				row.setPadding(15, 3, 15, 5);
				row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				// Type 3 rows skip the icon visibility rules, and tapping them only shows the
				// EXPIRED_STORE_NOT_ALLOWED_EDIT toast.
				row.addView(new ShowStoreWidget(header, expiredCalls.get(i), 3));
				tl.addView(row);
			}
		((ScrollView) findViewById(R.id.scrollViewtest)).addView(tl, 0);
		// A ScrollView accepts only one direct child, so scrollViewtest must be empty in the
		// layout for the addView above to succeed.
		tl.setBackgroundColor(Color.parseColor("#ffffff"));
		// The popup reuses the home menu without its update item. Home finishes this screen, while
		// settings and map open their activities on top of it.
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				PopupMenu popup = new PopupMenu(mContext, settings);
				//Inflating the Popup using xml file
				popup.getMenuInflater().inflate(R.menu.menu_home, popup.getMenu());
				// Remove update menu
				popup.getMenu().removeItem(R.id.update);

				//registering popup with OnMenuItemClickListener
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					// Returning true for every id, unknown ones included, marks the click as
					// handled.
					public boolean onMenuItemClick(MenuItem item) {
						int id = item.getItemId();
						switch (id) {
							case R.id.home:
								finish();
								break;
							case R.id.settings:
								Intent intent = new Intent(mContext, SettingsActivity.class);
								startActivity(intent);
								break;
							case R.id.showmap:
								Intent intentMap = new Intent(mContext, MapActivity.class);
								startActivity(intentMap);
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
	}

	/**
	 * One row of the list: a vertical LinearLayout wrapping an inflated call_item. The constructor
	 * does all the work: it assigns ids, fills the labels, sets the tick and exit icons from
	 * stored upload states, and attaches the open and exit listeners. type is the section code
	 * from onCreate and decides which rules apply. Example: with three today rows and two pending
	 * rows, the pending widgets get ids 4 and 5.
	 */
	public class ShowStoreWidget extends LinearLayout {

		public ShowStoreWidget(final TableRow header, final StoreInfoItem calls,
		                       final int type) {
			// header.getContext() is this activity, so the widget and its inflated views share the
			// activity's theme.
			super(header.getContext());
			this.setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			this.setOrientation(LinearLayout.VERTICAL);

			LayoutInflater inflater = getLayoutInflater();
			final LinearLayout call_item = (LinearLayout) inflater.inflate(
					R.layout.call_item, null);
			// lastWidgetId grows by one per widget across all four sections in build order. Its
			// value becomes the view id of both the item and its exit button, so ids run 1, 2, 3,
			// … for the whole screen.
			lastWidgetId++;
			call_item.setId(lastWidgetId);
			TextView storeName = (TextView) call_item
					.findViewById(R.id.storeName);

			LinearLayout checkmark_rl = (LinearLayout) call_item
					.findViewById(R.id.id_city_checkmark_rl);
			LinearLayout lin_storeID = (LinearLayout) call_item
					.findViewById(R.id.lin_storeID);
			LinearLayout lin_storeCity = (LinearLayout) call_item
					.findViewById(R.id.lin_storeCity);
			storeName.setText(calls.getStoreNm());
			lin_storeID.setTag(1);
			lin_storeCity.setTag(1);
			TextView storeId = (TextView) call_item.findViewById(R.id.storeId);
			storeId.setText("TargetId : " + calls.getStoreId());
			TextView storeCity = (TextView) call_item.findViewById(R.id.storeCity);
			storeCity.setText("City : " + calls.getCity());

			final ImageView exit_btn = (ImageView) call_item.findViewById(R.id.btn_extstore);
			final ImageView btn_tick = (ImageView) call_item.findViewById(R.id.btn_tick);
			exit_btn.setTag(1);
			exit_btn.setId(lastWidgetId);
			// Only types 1, 2 and 4 get icon rules. For type 3 the tick and exit icons keep
			// whatever visibility the call_item layout gives them.
			if (type == 1 || type == 2||type == 4) {
				StoreUpdateItem update = AppUtilityFunction.getStoreUpdateItem(calls.getStoreId(), calls.getEntryDate(), dbHelper);
				StoreCloseItem close = AppUtilityFunction.getStoreClose(calls.getStoreId(), calls.getEntryDate(), dbHelper);
				// When the update record has status 4, the tick shows and the exit icon follows
				// the update's exit status. When the update has status 0 and the close record has
				// status 4, the same happens with the close record's exit status. Statuses 1 to 3,
				// an update with status 0 and no close record, or a close record without an update
				// all leave both icons at their layout defaults.
				if (update != null || close != null) {
					if (update != null) {
						if (update.getUploadStatus() == 0) {
							if (close != null) {
								if (close.getUploadStatus() == 1
										|| close.getUploadStatus() == 2
										|| close.getUploadStatus() == 3) {
								} else if (close.getUploadStatus() == 4) {
									btn_tick.setVisibility(View.VISIBLE);
									// The exit icon becomes visible only when visitor login and
									// the exit button are both required and the record's exit
									// status is still 0. Otherwise it is GONE. After
									// UploadExitStorePost sets the exit status to 1, the icon is
									// hidden the next time this screen is built.
									if (loginResponse.isVisitorLoginRequired()) {
										if(loginResponse.isExitbuttonRequired()){
											if(close.getExitStatus()==0){
												exit_btn.setVisibility(View.VISIBLE);
										}else{
												exit_btn.setVisibility(View.GONE);
											}

										}
										else{
											exit_btn.setVisibility(View.GONE);
										}

									}else {


										exit_btn.setVisibility(View.GONE);

									}

								}
							}

						} else if (update.getUploadStatus() == 1
								|| update.getUploadStatus() == 2
								|| update.getUploadStatus() == 3) {
						} else if (update.getUploadStatus() == 4) {
							btn_tick.setVisibility(View.VISIBLE);
							if (loginResponse.isVisitorLoginRequired()) {
								if(loginResponse.isExitbuttonRequired()){
									if(update.getExitStatus()==0){
										exit_btn.setVisibility(View.VISIBLE);
								}else{
										exit_btn.setVisibility(View.GONE);
									}

								}
								else{
									exit_btn.setVisibility(View.GONE);
								}

							}else {


								exit_btn.setVisibility(View.GONE);

							}

						}
					}

				}
			}

			// The open handler enforces a single open target per day. It scans today's update
			// records, and either opens or resumes this target, restarts its upload, or names the
			// target that is blocking it.
			checkmark_rl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (type == 1 || type == 2||type == 4) {
						CharSequence tDate = DateFormat.format("dd-MM-yy", new Date());
						String todayDate = tDate.toString();
						ArrayList<StoreUpdateItem> listStoreUpdate = new ArrayList<>();
						listStoreUpdate = AppUtilityFunction
								.getStoreInfoByUploadStatusDate(todayDate, dbHelper);
						// 0 means another target of today is still open and not yet closed
						int status = 1;
						String openStoreId = "0";
						// status starts at 1, so an empty list of today's records never blocks.
						if (listStoreUpdate.size() > 0) {
							status = 1;
							for (int i = 0; i < listStoreUpdate.size(); i++) {
								// openStoreId is set before each test, so after a break it holds
								// the blocking target. When the loop ends without a break, status
								// is still 1 and the value is never read.
								openStoreId = listStoreUpdate.get(i).getStoreId();
								if (listStoreUpdate.get(i).getUploadStatus() == 0) {
									StoreCloseItem close = AppUtilityFunction.getStoreClose(listStoreUpdate.get(i).getStoreId(), listStoreUpdate.get(i).getEntryDate(), dbHelper);
									if (close == null) {
										status = 0;
										break;
									}

								}
							}
						}
						if (status == 1) {
							if (type == 1 || type == 2||type == 4) {
								StoreUpdateItem ifStoreIdPrsent = AppUtilityFunction.getStoreUpdateItem(calls.getStoreId(), calls.getEntryDate(), dbHelper);
								StoreCloseItem ifStoreIdPrsentinclose = AppUtilityFunction.getStoreClose(calls.getStoreId(), calls.getEntryDate(), dbHelper);
								String visitedDate=null;
								// First open: with neither record present, a fresh update record
								// is saved before navigating.
								if(ifStoreIdPrsent ==null&&ifStoreIdPrsentinclose ==null){
									CharSequence s = DateFormat.format("yyyy-MM-dd k:mm", new Date());
									visitedDate = s.toString();
									StoreUpdateItem storeUpdateItem = new StoreUpdateItem();
									storeUpdateItem.setVisiteddate(visitedDate);
									storeUpdateItem.setStoreId(calls.getStoreId());
									storeUpdateItem.setEntryDate(calls.getEntryDate());
									storeUpdateItem.setUploadCount(0);
									// The new record has upload status 0 and no close record,
									// which is exactly what the scan above treats as open. From
									// now on, every other target of the day is blocked until a
									// close record exists for this one.
									storeUpdateItem.setUploadStatus(0);
									StoreUpdateInfoDaoImpl update = new StoreUpdateInfoDaoImpl();
									boolean up = update.save(storeUpdateItem, dbHelper) > 0;
									Log.d("update flag",""+up);
									// The record is saved even if statusCheckFunction returns
									// false; in that case only the navigation is skipped.
									boolean status1 = AppUtilityCustom.statusCheckFunction(mContext);
									if (status1) {
										Intent intent = new Intent(mContext,
												SelectStoreDateEditActivity.class);
										intent.putExtra("storeId", calls.getStoreId());
										intent.putExtra("entryDate", calls.getEntryDate());
										startActivity(intent);
									}

								}else if(ifStoreIdPrsent !=null) {


									if (ifStoreIdPrsent.getUploadStatus() == 0) {
										// With an update in status 0 and a close record present,
										// the close record's status decides. 1 or 2 restarts the
										// upload service and toasts, 3 only toasts, and 4 shows
										// the tick and toasts. Any other value does nothing.
										if (ifStoreIdPrsentinclose != null) {
											if (ifStoreIdPrsentinclose.getUploadStatus() == 1
													|| ifStoreIdPrsentinclose.getUploadStatus() == 2) {
												// This branch starts the service the same way as the
												// sync button, but with the application context and
												// the "upload" extra.
												if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
													Intent s = null;
														s = new Intent(getApplicationContext(),
																SyncService.class);
													s.putExtra("upload", "true");
													getApplicationContext().startService(s);
												}else {
													Intent s = null;
														s = new Intent(getApplicationContext(),
																SyncService.class);
													s.putExtra("upload", "true");
													ContextCompat.startForegroundService(getApplicationContext(), s);
												}
												Toast.makeText(
														getApplicationContext(),
														String.format(getApplicationContext().getString(R.string.UPLOAD_DONE_ALREADY), calls.getStoreId()),
														Toast.LENGTH_LONG).show();

											} else if (ifStoreIdPrsentinclose.getUploadStatus() == 3) {
												Toast.makeText(
														getApplicationContext(),
														String.format(mContext.getString(R.string.UPLOAD_DONE_ALREADY), calls.getStoreId()),
														Toast.LENGTH_LONG).show();
											} else if (ifStoreIdPrsentinclose.getUploadStatus() == 4) {
												btn_tick.setVisibility(View.VISIBLE);
												Toast.makeText(
														mContext,
														String.format(mContext.getString(R.string.ALREADY_UPLOADED), calls.getStoreId()),
														Toast.LENGTH_LONG).show();
											}
										} else {
											// With no close record yet, the visit is still in
											// progress. The visit time is written only when it is
											// missing, so the first visit time is kept, and the
											// edit screen is opened again.
											CharSequence s = DateFormat.format("yyyy-MM-dd k:mm", new Date());
											 visitedDate = s.toString();
											if (ifStoreIdPrsent.getVisiteddate() == null) {
												ifStoreIdPrsent.setVisiteddate(visitedDate);
												ifStoreIdPrsent.setEntryDate(calls.getEntryDate());

												StoreUpdateInfoDaoImpl update = new StoreUpdateInfoDaoImpl();
												boolean up = update.update(ifStoreIdPrsent, ifStoreIdPrsent.getId(), dbHelper) > 0;

												Log.d("update flag",""+up);
											}

											boolean status1 = AppUtilityCustom.statusCheckFunction(mContext);
											if (status1) {
												Intent intent = new Intent(mContext,
														SelectStoreDateEditActivity.class);
												intent.putExtra("storeId", calls.getStoreId());
												intent.putExtra("entryDate", calls.getEntryDate());
												mContext.startActivity(intent);
											}

										}

									} else if (ifStoreIdPrsent.getUploadStatus() == 1
											|| ifStoreIdPrsent.getUploadStatus() == 2) {
										// An update with status 1 or 2 restarts the upload
										// service; status 3 only toasts, and 4 shows the tick as
										// well.
										if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
											Intent s = null;
												s = new Intent(getApplicationContext(),
														SyncService.class);

											s.putExtra("upload", "true");
											getApplicationContext().startService(s);
										}else {
											Intent s = null;
												s = new Intent(getApplicationContext(),
														SyncService.class);

											s.putExtra("upload", "true");
											ContextCompat.startForegroundService(getApplicationContext(), s);
										}
										Toast.makeText(
												mContext,
												String.format(mContext.getString(R.string.UPLOAD_DONE_ALREADY), calls.getStoreId()),Toast.LENGTH_LONG).show();
									} else if (ifStoreIdPrsent.getUploadStatus() == 3) {
										Toast.makeText(
												mContext,
												String.format(mContext.getString(R.string.UPLOAD_DONE_ALREADY), calls.getStoreId()),Toast.LENGTH_LONG).show();
									} else if (ifStoreIdPrsent.getUploadStatus() == 4) {
										btn_tick.setVisibility(View.VISIBLE);
										Toast.makeText(
												mContext,
												String.format(mContext.getString(R.string.ALREADY_UPLOADED), calls.getStoreId()),Toast.LENGTH_LONG).show();
									}

								}

							} else {
								Toast.makeText(
										mContext,
										mContext.getString(R.string.EXPIRED_STORE_NOT_ALLOWED_EDIT),
										Toast.LENGTH_LONG).show();

							}

						} else {
							// While blocked, the blocking target itself can still be opened, and
							// it goes through the same steps as the unblocked path above. Example:
							// target A was opened and not closed; tapping B shows the alert naming
							// A, while tapping A resumes it.
							if (openStoreId.equalsIgnoreCase(calls.getStoreId())) {
								if (type == 1 || type == 2||type == 4) {
									StoreUpdateItem ifStoreIdPrsent = AppUtilityFunction.getStoreUpdateItem(calls.getStoreId(), calls.getEntryDate(), dbHelper);
									StoreCloseItem ifStoreIdPrsentinclose = AppUtilityFunction.getStoreClose(calls.getStoreId(), calls.getEntryDate(), dbHelper);
									String visitedDate=null;
									if(ifStoreIdPrsent ==null&&ifStoreIdPrsentinclose ==null){
										CharSequence s = DateFormat.format("yyyy-MM-dd k:mm", new Date());
										visitedDate = s.toString();
										StoreUpdateItem storeUpdateItem = new StoreUpdateItem();
										storeUpdateItem.setVisiteddate(visitedDate);
										storeUpdateItem.setStoreId(calls.getStoreId());
										storeUpdateItem.setEntryDate(calls.getEntryDate());
										storeUpdateItem.setUploadCount(0);
										storeUpdateItem.setUploadStatus(0);
										StoreUpdateInfoDaoImpl update = new StoreUpdateInfoDaoImpl();
										boolean up = update.save(storeUpdateItem, dbHelper) > 0;
										Log.d("update flag",""+up);
										boolean status1 = AppUtilityCustom.statusCheckFunction(mContext);
										if (status1) {
											Intent intent = new Intent(mContext,
													SelectStoreDateEditActivity.class);
											intent.putExtra("storeId", calls.getStoreId());
											intent.putExtra("entryDate", calls.getEntryDate());
											mContext.startActivity(intent);
										}

									}else if(ifStoreIdPrsent !=null) {


										if (ifStoreIdPrsent.getUploadStatus() == 0) {
											if (ifStoreIdPrsentinclose != null) {
												if (ifStoreIdPrsentinclose.getUploadStatus() == 1
														|| ifStoreIdPrsentinclose.getUploadStatus() == 2) {
													if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
														Intent s = null;
														s = new Intent(mContext,
																SyncService.class);
														s.putExtra("upload", "true");
														mContext.startService(s);
													}else {
														Intent s = null;
														s = new Intent(mContext,
																SyncService.class);
														s.putExtra("upload", "true");
														ContextCompat.startForegroundService(mContext, s);
													}
													Toast.makeText(
															mContext,
															String.format(mContext.getString(R.string.UPLOAD_DONE_ALREADY), calls.getStoreId()),
															Toast.LENGTH_LONG).show();

												} else if (ifStoreIdPrsentinclose.getUploadStatus() == 3) {
													Toast.makeText(
															mContext,
															String.format(mContext.getString(R.string.UPLOAD_DONE_ALREADY), calls.getStoreId()),
															Toast.LENGTH_LONG).show();
												} else if (ifStoreIdPrsentinclose.getUploadStatus() == 4) {
													btn_tick.setVisibility(View.VISIBLE);
													Toast.makeText(
															mContext,
															String.format(mContext.getString(R.string.ALREADY_UPLOADED), calls.getStoreId()),
															Toast.LENGTH_LONG).show();
												}
											} else {
												CharSequence s = DateFormat.format("yyyy-MM-dd k:mm", new Date());
												visitedDate = s.toString();
												if (ifStoreIdPrsent.getVisiteddate() == null) {
													ifStoreIdPrsent.setVisiteddate(visitedDate);
													ifStoreIdPrsent.setEntryDate(calls.getEntryDate());

													StoreUpdateInfoDaoImpl update = new StoreUpdateInfoDaoImpl();
													boolean up = update.update(ifStoreIdPrsent, ifStoreIdPrsent.getId(), dbHelper) > 0;

													Log.d("update flag",""+up);
												}

												boolean status1 = AppUtilityCustom.statusCheckFunction(mContext);
												if (status1) {
													Intent intent = new Intent(mContext,
															SelectStoreDateEditActivity.class);
													intent.putExtra("storeId", calls.getStoreId());
													intent.putExtra("entryDate", calls.getEntryDate());
													mContext.startActivity(intent);
												}

											}

										} else if (ifStoreIdPrsent.getUploadStatus() == 1
												|| ifStoreIdPrsent.getUploadStatus() == 2) {
											if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
												Intent s = null;
												s = new Intent(mContext,
														SyncService.class);

												s.putExtra("upload", "true");
												mContext.startService(s);
											}else {
												Intent s = null;
												s = new Intent(mContext,
														SyncService.class);

												s.putExtra("upload", "true");
												ContextCompat.startForegroundService(mContext, s);
											}
											Toast.makeText(
													mContext,
													String.format(mContext.getString(R.string.UPLOAD_DONE_ALREADY), calls.getStoreId()),Toast.LENGTH_LONG).show();
										} else if (ifStoreIdPrsent.getUploadStatus() == 3) {
											Toast.makeText(
													mContext,
													String.format(mContext.getString(R.string.UPLOAD_DONE_ALREADY), calls.getStoreId()),Toast.LENGTH_LONG).show();
										} else if (ifStoreIdPrsent.getUploadStatus() == 4) {
											btn_tick.setVisibility(View.VISIBLE);
											Toast.makeText(
													mContext,
													String.format(mContext.getString(R.string.ALREADY_UPLOADED), calls.getStoreId()),Toast.LENGTH_LONG).show();
										}

									}

								} else {
									Toast.makeText(
											mContext,
											mContext.getString(R.string.EXPIRED_STORE_NOT_ALLOWED_EDIT),
											Toast.LENGTH_LONG).show();
								}

							} else {
								CustomAlert.alertWithOk(mContext, "You can not view this target because another target -" + openStoreId + " is already in process. Please complete it first.");
							}
						}

					}else {
						Toast.makeText(
								mContext,
								mContext.getString(R.string.EXPIRED_STORE_NOT_ALLOWED_EDIT),
								Toast.LENGTH_LONG).show();

					}

				}
			});

			// The exit icon sends the exit time for this target to the server through
			// UploadExitStorePost, using the account code, project and role from the stored login.
			exit_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String	targetId = calls.getStoreId();
					String username = loginResponse.getcAccCode();
					String projectName = loginResponse.getProjectName();
					// project and projectName hold the same value; only projectName is sent, and
					// project appears only in the task's log line.
					String project = loginResponse.getProjectName();
					String    roleid = loginResponse.getcAccType();
					CharSequence    s = DateFormat.format("yyyy-MM-dd k:mm", new Date());
					String    strDate = s.toString();
					Log.i("Main Activity123:"," sdfDate1"+strDate);
					// The task receives mContext, which is this activity, because onPostExecute
					// casts it back to ShowStoresActivity in order to finish it.
					UploadExitStorePost uploadPost= new UploadExitStorePost(mContext, targetId, project, username, strDate, projectName,roleid,calls);
					uploadPost.execute();
				}
			});

			// Added last, after both listeners are attached, so the row is complete when it is
			// inserted into the table.
			this.addView(call_item);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		AppUtilityCustom.statusCheck(mContext);
	}
	/**
	 * Runs the exit upload as an AsyncTask. A progress dialog is shown on the UI thread, the HTTP
	 * POST runs in the background, and the local exit flag update and activity finish run back on
	 * the UI thread. The arguments to execute are ignored; every value comes from the constructor.
	 */
	public class UploadExitStorePost extends AsyncTask<String, Void, String> {
		Context context;
		private String params;
		String targetId,username, strDate,projectName,project,roleid=null;
		StoreInfoItem storeInfoItem;
		ProgressDialog progress;

		public UploadExitStorePost(Context context, String targetId, String project, String username, String strDate, String projectName,String roleid,StoreInfoItem storeInfoItem) {
			this.context = context;
			this.targetId = targetId;
			this.project = project;
			this.username = username;
			this.strDate = strDate;
			this.projectName = projectName;
			this.roleid = roleid;
			this.storeInfoItem=storeInfoItem;




		}

		protected void onPreExecute() {
			// The dialog cannot be dismissed by an outside touch. onPostExecute dismisses it on
			// both the success and the failure path.
			progress = new ProgressDialog(context);
			progress.setMessage("Loading");
			progress.setCanceledOnTouchOutside(false);
			progress.show();
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				String urlParameters;
				URL url;
				Log.v("Target","/" +targetId+"/" +project+"/" +username+"/" +strDate+"/" +projectName+"/" +roleid);

				// The URL ends in a bare "?" with an empty query; all parameters travel in the
				// POST body.
				String urlString = AppUtilityFunction.getBaseUrl(context).concat(
						"/uploadexiststore.aspx")
						+ "?";
				System.out.println("URL" + urlString);
				url = new URL(urlString);
				// Each value is UTF-8 form-encoded. A null value, such as a missing role in the
				// login record, makes encode throw, and the task then ends on the failure path.
				urlParameters = "targetid=" + URLEncoder.encode(targetId, "UTF-8")
						+ "&username=" + URLEncoder.encode(username, "UTF-8")+
						"&exittime=" + URLEncoder.encode(strDate, "UTF-8")+
						"&roleid=" + URLEncoder.encode(roleid, "UTF-8")+
						"&project=" + URLEncoder.encode(projectName, "UTF-8");

				System.out.println("urlParameters" + urlParameters);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.setDoOutput(false);
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				urlConnection.setDoInput(true);
				// The later setDoOutput(true) is the one that takes effect, and getOutputStream
				// needs it.
				urlConnection.setDoOutput(true);
				// Send the post body
				OutputStream os = urlConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				writer.write(urlParameters);
				writer.flush();
				writer.close();
				os.close();
				// getResponseCode blocks until the server replies or the connection fails.
				int statusCode = urlConnection.getResponseCode();

				System.out.println("responseCode" + statusCode);
				// Only HTTP 200 counts as success; any other status returns null.
				if (statusCode == HttpURLConnection.HTTP_OK) {
					BufferedReader r = new BufferedReader(
							new InputStreamReader(
									urlConnection.getInputStream()));
					StringBuilder response = new StringBuilder();
					String line;
					// Only the first line of the body is read. A 200 reply with an empty body
					// gives "", which is non-null and so still counts as success.
					if ((line = r.readLine()) != null) {
						response.append(line);

					}
					return response.toString();
				}
				return null;
			} catch (Exception e) {
				// An exception takes the failure branch, as a non-200 answer does.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			progress.dismiss();

			if (result != null) {

				System.out.println(result);
				StoreUpdateItem ifStoreIdPrsent = AppUtilityFunction.getStoreUpdateItem(storeInfoItem.getStoreId(), storeInfoItem.getEntryDate(), dbHelper);
				StoreCloseItem ifStoreIdPrsentinclose = AppUtilityFunction.getStoreClose(storeInfoItem.getStoreId(), storeInfoItem.getEntryDate(), dbHelper);
				// The exit flag is written to the record the visibility rules read. If the update
				// status is 0, the close record is marked (when it exists); otherwise the update
				// record is marked. If there is no update record, nothing is written, but success
				// is still reported.
				if (ifStoreIdPrsent != null ) {
					if(ifStoreIdPrsent.getUploadStatus()==0){
						if(ifStoreIdPrsentinclose!=null){
							ifStoreIdPrsentinclose.setExitStatus(1);
							StoreCloseInfoDaoImpl update = new StoreCloseInfoDaoImpl();
							boolean up = update.update(ifStoreIdPrsentinclose, ifStoreIdPrsentinclose.getId(), dbHelper) > 0;
							Log.d("Store close UPDATE",""+up);
						}
					}else {
					ifStoreIdPrsent.setExitStatus(1);
					StoreUpdateInfoDaoImpl update = new StoreUpdateInfoDaoImpl();
					boolean up = update.update(ifStoreIdPrsent, ifStoreIdPrsent.getId(), dbHelper) > 0;
					Log.d("Store update UPDATE",""+up);
				}

				}

				Toast.makeText(
						context,
						"ExitUpload Successfully upload",
						Toast.LENGTH_SHORT).show();
				// Both outcomes are written to the activity log and both close this screen, so the
				// list is rebuilt with fresh icon states the next time it opens.
				AppUtilityFunction.saveInActivityLog(username, "Exit Store successfully uploaded for   "+targetId+"   at ", dbHelper);
				((ShowStoresActivity) context).finish();
			} else {


				Toast.makeText(
						context,
						"Exit Store Not Successfully uploaded",
						Toast.LENGTH_SHORT).show();
				// Covers a non-200 reply, a network failure and an encoding failure alike; the
				// local exit status is left unchanged.
				AppUtilityFunction.saveInActivityLog(username, "ExitUpload upload Failure    "+targetId+"   at ", dbHelper);
				((ShowStoresActivity) context).finish();
			}

		}

	}
}
