/*
 * Shows one store's details and lets the user start a visit to it. onCreate loads the store and
 * its visit record from the storeId and entryDate extras, creates the visit record if it is
 * missing, and wires a settings popup and a next button. The next button checks automatic time and
 * location, then allows the start only if no other store among today's records is still open.
 * onstartwork then stamps the visit with the in-time and coordinates before opening
 * ShowCategoryActivity. The latt and longg fields carry the location from the click handler into
 * onstartwork.
 */
package com.syvefen.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaLix.CustomAlert;
import com.jalvaLix.utility.AppUtilityCustom;
import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.StoreCloseItem;
import com.syvefen.DataModels.StoreInfoItem;
import com.syvefen.DataModels.StoreUpdateItem;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.StoreUpdateInfoDaoImpl;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.Utilities.AppUtilityFunction;
import com.syvefen.Utilities.GPSTracker1;

import java.util.ArrayList;
import java.util.Date;

public class SelectStoreDateEditActivity extends AppCompatActivity {
    /**
     * This activity itself, used by the listeners that need a Context.
     */
    private Context mContext;

    private Button nextPage;
    private ImageView settings;
    private TextView textviewId;
    private TextView textviewName;
    private TextView textviewClassification;
    private TextView textviewDate;
    private TextView textviewAdddress;
    private DatabaseHelpers dbHelper;
    private String storeId;
    private String entryDate;
    private StoreInfoItem storeInfoItem;
    /**
     * Visit record for storeId and entryDate. onCreate creates and saves it when none exists, and
     * onstartwork reloads it from the database.
     */
    private StoreUpdateItem storeUpdateItem;
    private GPSTracker1 gpsTracker;
    /**
     * Parsed from the saved login data and left null when none is stored. Its
     * isGpszerocoordinateallow flag decides whether a visit may start without a location fix.
     */
    private LoginResponse loginResponse;
    private String loginData;
    /**
     * Last coordinates read from GPSTracker1 in the next button handler. onstartwork writes them
     * into the visit record, so on the zero-coordinate path at least one of them is 0.0.
     */
    private double latt;
    private double longg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_store_date_edit);
        mContext = this;

        ActionBar actionBar = getSupportActionBar();
        // The header is hidden, and navigation goes through the layout's settings icon and its
        // popup.
        actionBar.hide();

        dbHelper = DatabaseHelpers.getInstance(this);
        storeId = getIntent().getStringExtra("storeId");
        entryDate = getIntent().getStringExtra("entryDate");
        // A null store item sends onCreate to the final branch, which shows the NO_ACTIVE_STORES
        // toast and finishes.
        storeInfoItem = AppUtilityFunction.getStoreItem(storeId, dbHelper);
        storeUpdateItem = AppUtilityFunction.getStoreUpdateItem(storeId, entryDate, dbHelper);

        String inTimes = (String) DateFormat.format("yyyy-MM-dd k:mm", new java.util.Date());
        // A missing visit record is created only when the store exists. It gets the current time
        // as visited date, zero upload count and status, and the store's own entry date, not the
        // entryDate extra used in the lookup. The save result is only logged.
        if (storeUpdateItem == null && storeInfoItem != null) {
            storeUpdateItem = new StoreUpdateItem();
            storeUpdateItem.setVisiteddate(inTimes);
            storeUpdateItem.setStoreId(storeInfoItem.getStoreId());
            storeUpdateItem.setUploadCount(0);
            storeUpdateItem.setUploadStatus(0);
            storeUpdateItem.setEntryDate(storeInfoItem.getEntryDate());
            StoreUpdateInfoDaoImpl dbImpl = new StoreUpdateInfoDaoImpl();
            long result = dbImpl.save(storeUpdateItem, dbHelper);
            Log.d("update flag", result + "");
        }


        loginData=ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain","NewFredUserLogin",mContext);

        if (loginData != null) {
            loginResponse = LoginResponse.create(loginData);
        }

        settings = (ImageView) findViewById(R.id.settings);
        textviewId = (TextView) findViewById(R.id.textviewId);
        textviewName = (TextView) findViewById(R.id.textviewName);
        textviewClassification = (TextView) findViewById(R.id.textviewClassification);
        textviewDate = (TextView) findViewById(R.id.textviewDate);
        textviewAdddress = (TextView) findViewById(R.id.textviewAdddress);

        // Inside this branch storeUpdateItem is set, because the block above creates it whenever
        // the store exists and no record was found.
        if (storeInfoItem != null) {
            textviewId.setText("Target Id : " + storeInfoItem.getStoreId());
            textviewName.setText("Store Name : " + storeInfoItem.getStoreNm());
            textviewClassification.setText("Classification : " + storeInfoItem.getClassification());
            textviewDate.setText("Date Visited : " + storeUpdateItem.getVisiteddate());
            textviewAdddress.setText("Address : " + storeInfoItem.getAddress());
            nextPage = (Button) findViewById(R.id.nextPage);
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reuses the home menu without the update and showmap items, leaving home and
                    // settings as the handled choices.
                    PopupMenu popup = new PopupMenu(mContext, settings);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater().inflate(R.menu.menu_home, popup.getMenu());
                    popup.getMenu().removeItem(R.id.update);
                    popup.getMenu().removeItem(R.id.showmap);

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.home:
                                    Intent intent = new Intent(mContext, MainActivity.class);
                                    // NEW_TASK together with CLEAR_TASK discards the activities in
                                    // the current task, so MainActivity becomes the only one and
                                    // Back does not return here.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    break;
                                case R.id.settings:
                                    Intent intent1_settings = new Intent(mContext, SettingsActivity.class);
                                    startActivity(intent1_settings);
                                    break;
                            }
                            return true;
                        }
                    });

                    popup.show();//showing popup menu

                }
            });
            nextPage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {

                    // Proceeds only when AppUtilityCustom.statusCheckFunction returns true;
                    // otherwise the click does nothing.
                    if (AppUtilityCustom.statusCheckFunction(mContext)) {
                        try {
                            // AUTO_TIME equal to 1 means the device time is set automatically. Any
                            // other value shows the dialog at the end, which sends the user to
                            // date settings. getInt without a default throws
                            // SettingNotFoundException when the setting is absent.
                            if (Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME) == 1) {
                                Log.v("INTIMELOCATION", "Enabled");

                                gpsTracker = new GPSTracker1(mContext);
                                // When the tracker cannot get a location, the dialog further down
                                // sends the user to location settings.
                                if (gpsTracker.canGetLocation()) {
                                    latt = gpsTracker.getLatitude();
                                    longg = gpsTracker.getLongitude();

                                    Log.d("LATLONG GPS Tracker", +latt + "," + longg);

                                    // A fix requires both coordinates to be non-zero. For example,
                                    // 12.5 and 0.0 count as no fix and fall to the zero-coordinate
                                    // branch.
                                    Boolean hasFix = (latt != 0.0) & (longg != 0.0);

                                    if (hasFix) {

                                    /*
                                    Get Incomplete stores and check current store date.
                                     */
                                        boolean onstartFlag = false;
                                        String openStoreId = "0";

                                        //Get inCompleted Stores
                                        String dateEntered = DateFormat.format("dd-MM-yy", new java.util.Date()).toString();
                                        ArrayList<StoreUpdateItem> responseIncompleteStores = new ArrayList<>();
                                        // Records are requested for today's date formatted as
                                        // dd-MM-yy.
                                        responseIncompleteStores = AppUtilityFunction.getStoreInfoByUploadStatusDate(dateEntered, dbHelper);

                                        // The first record with upload status 0 and no close entry
                                        // is an open store: the loop stops with openStoreId set to
                                        // its id and the flag false. An empty list, or one with no
                                        // open store, allows the start.
                                        if (responseIncompleteStores.size() > 0) {

                                            for (int i = 0; i < responseIncompleteStores.size(); i++) {
                                                openStoreId = responseIncompleteStores.get(i).getStoreId();
                                                if (responseIncompleteStores.get(i).getUploadStatus() == 0) {
                                                    StoreCloseItem storeClosed = null;
                                                    storeClosed = AppUtilityFunction.getStoreClose(responseIncompleteStores.get(i).getStoreId(), responseIncompleteStores.get(i).getEntryDate(), dbHelper);

                                                    if (null == storeClosed) {
                                                        onstartFlag = false;
                                                        break;
                                                    } else {
                                                        onstartFlag = true;
                                                    }

                                                } else {
                                                    onstartFlag = true;
                                                }

                                            }
                                        } else {
                                            onstartFlag = true;
                                        }

                                        // The visit starts when no open store was found. Otherwise
                                        // it starts only if the open store is this one, so a visit
                                        // in progress can be resumed. For example, with records A
                                        // (uploaded) and B (status 0, no close entry), openStoreId
                                        // ends as B. Only storeId B may proceed, and any other
                                        // store gets the alert naming B.
                                        if (onstartFlag) {
                                            onstartwork();
                                        } else {

                                            if (openStoreId.equalsIgnoreCase(storeId)) {
                                                onstartwork();
                                            } else {

                                                CustomAlert.alertOkWithFinish(mContext, "You can not view this target because another target -" + openStoreId + " is already in process. Please complete it first.");
                                            }

                                        }


                                    } else {

                                        // Without a fix, the open-store check runs only when the
                                        // login allows zero coordinates. The visit then records
                                        // the coordinates as read, including 0.0.
                                        if(loginResponse.isGpszerocoordinateallow()){
                                    /*
                                    Get Incomplete stores and check current store date.
                                     */
                                            boolean onstartFlag = false;
                                            String openStoreId = "0";

                                            //Get inCompleted Stores
                                            String dateEntered = DateFormat.format("dd-MM-yy", new java.util.Date()).toString();
                                            ArrayList<StoreUpdateItem> responseIncompleteStores = new ArrayList<>();
                                            responseIncompleteStores = AppUtilityFunction.getStoreInfoByUploadStatusDate( dateEntered, dbHelper);

                                            if (responseIncompleteStores.size() > 0) {

                                                for (int i = 0; i < responseIncompleteStores.size(); i++) {
                                                    openStoreId = responseIncompleteStores.get(i).getStoreId();
                                                    if (responseIncompleteStores.get(i).getUploadStatus() == 0) {
                                                        StoreCloseItem storeClosed = null;
                                                        storeClosed = AppUtilityFunction.getStoreClose(responseIncompleteStores.get(i).getStoreId(), responseIncompleteStores.get(i).getEntryDate(), dbHelper);

                                                        if (null == storeClosed) {
                                                            onstartFlag = false;
                                                            break;
                                                        } else {
                                                            onstartFlag = true;
                                                        }

                                                    } else {
                                                        onstartFlag = true;
                                                    }

                                                }
                                            } else {
                                                onstartFlag = true;
                                            }

                                            // Same decision as in the fix branch: start when
                                            // nothing is open or when the open store is this one.
                                            if (onstartFlag) {
                                                onstartwork();
                                            } else {

                                                if (openStoreId.equalsIgnoreCase(storeId)) {
                                                    onstartwork();
                                                } else {

                                                    CustomAlert.alertOkWithFinish(mContext, "You can not view this target because another target -" + openStoreId + " is already in process. Please complete it first.");
                                                }

                                            }

                                        }else {

                                            // When zero coordinates are not allowed, this dialog
                                            // offers location source settings and the activity
                                            // stays open.
                                            AlertDialog.Builder gpsBuilder = new AlertDialog.Builder(mContext);
                                            gpsBuilder.setIcon(R.drawable.icon);
                                            gpsBuilder.setTitle("FRAMe");
                                            gpsBuilder.setMessage("Location settings are not enabled. \n Please select Use wireless network in options ");
                                            gpsBuilder.setPositiveButton("Ok",
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                            Intent intent = new Intent(
                                                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                            startActivity(intent);
                                                        }
                                                    });
                                            // Not cancelable, so Ok, which opens the settings
                                            // screen, is the only way out of the dialog.
                                            gpsBuilder.setCancelable(false);

                                            gpsBuilder.show();
                                        }


                                    }
                                } else {
                                    // Reached when GPSTracker1 reports it cannot get a location,
                                    // and shows the same dialog as the zero-coordinate refusal.
                                    AlertDialog.Builder gpsBuilder = new AlertDialog.Builder(mContext);
                                    gpsBuilder.setIcon(R.drawable.icon);
                                    gpsBuilder.setTitle("FRAMe");
                                    gpsBuilder.setMessage("Location settings are not enabled. \n Please select Use wireless network in options ");
                                    gpsBuilder.setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    Intent intent = new Intent(
                                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                    startActivity(intent);
                                                }
                                            });
                                    gpsBuilder.setCancelable(false);

                                    gpsBuilder.show();

                                }

                            } else {
                                // Automatic time is off. Ok opens date settings and finishes this
                                // activity, so the user must reopen the store afterwards. Unlike
                                // the location dialogs, this one can be dismissed, which leaves
                                // the activity open.
                                AlertDialog.Builder a_builder = new AlertDialog.Builder(SelectStoreDateEditActivity.this);
                                a_builder.setIcon(R.drawable.icon);
                                a_builder.setTitle("FRAMe");
                                a_builder.setMessage("Please Set Automatic Date&Time In Device Settings ");
                                a_builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                Intent intent = new Intent(
                                                        Settings.ACTION_DATE_SETTINGS);
                                                startActivity(intent);

                                                finish();
                                            }
                                        });

                                a_builder.show();

                                Log.v("INTIMELOCATION", "Disabed");
                            }
                        } catch (Settings.SettingNotFoundException e) {
                            // With AUTO_TIME missing, the click ends here with no message to the
                            // user.
                            e.printStackTrace();
                        }

                    }
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), R.string.NO_ACTIVE_STORES, Toast.LENGTH_LONG).show();
            SelectStoreDateEditActivity.this.finish();
        }


    }

    /**
     * Re-reads the visit record so the saved copy is the one updated, then sets the in-time to now
     * and the coordinates from latt and longg. Only when updateOutTime returns above zero does it
     * open ShowCategoryActivity with the store id and the record's entry date, then finish. A
     * missing record or a zero result leaves the user on this screen.
     */
    public void onstartwork() {
        storeUpdateItem = AppUtilityFunction.getStoreUpdateItem(storeId, entryDate, dbHelper);

        String inTimes = (String) DateFormat.format("yyyy-MM-dd k:mm", new java.util.Date());

        if (storeUpdateItem != null) {
            storeUpdateItem.setInTime(inTimes);

            try {
                storeUpdateItem.setLatt(String.valueOf(latt));
                storeUpdateItem.setLongg(String.valueOf(longg));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (AppUtilityFunction.updateOutTime(storeUpdateItem, dbHelper) > 0) {
                Intent intent1 = new Intent(getApplicationContext(), ShowCategoryActivity.class);
                intent1.putExtra("storeId", storeId);
                // Passes the record's entry date instead of the entryDate extra, which matters for
                // records created in onCreate with the store's own entry date.
                intent1.putExtra("entryDate", storeUpdateItem.getEntryDate());
                startActivity(intent1);
                finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, including on return from the settings
        // screens opened by the dialogs above.
        AppUtilityCustom.statusCheck(mContext);
    }

}
