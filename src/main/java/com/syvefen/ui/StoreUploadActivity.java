/*
 * Shows the checked-in target's id, name, classification and visit date, and closes out the visit
 * when the user uploads. onCreate reads storeId and entryDate from the launching intent, loads the
 * store record and its visit row from the database, and wires up the settings popup and the upload
 * button. The upload button proceeds only when automatic time is on. onupload then optionally
 * saves the target id and starts attendance updating, and uploadFUnctionality stamps the out time,
 * marks the row uploaded, schedules the repeating alarm, starts SyncService and returns RESULT_OK.
 * Back presses are consumed with a prompt to upload instead.
 */
package com.syvefen.ui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaLix.utility.AppUtilityCustom;
import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.StoreInfoItem;
import com.syvefen.DataModels.StoreUpdateItem;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.Utilities.AppUtilityFunction;

import java.util.Date;

public class StoreUploadActivity extends AppCompatActivity {
    private Context context;
    private TextView storeIdVal;
    private TextView storeNameVal ,uploadStatusFlag;
    private TextView storeClassificationVal;
    private TextView storeVisitdateVal;
    private Button uploadButton;
    private String storeId;
    private DatabaseHelpers dbHelper;
    private StoreInfoItem storeInfoItem;
    private StoreUpdateItem storeUpdateItem;
    private String entryDate;
    private String loginData;private String userId;
    private LoginResponse loginResponse;
    private ImageView settings;
    /**
     * Broadcast to ServiceReceiver, built once in onCreate and reused by startalaram, so it must
     * exist before any upload.
     */
    private PendingIntent pendingIntent;
    ManageTargets manageTargets;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.syvefen.R.layout.activity_store_upload);
        context = this;
        getSupportActionBar().hide();
        dbHelper = DatabaseHelpers.getInstance(this);
        // storeId keys the store lookup, and storeId with entryDate together select the visit row
        // further down.
        if (getIntent() != null) {
            storeId = getIntent().getStringExtra("storeId");
            entryDate = getIntent().getStringExtra("entryDate");
        }


        AppUtilityCustom.statusCheck(context);

        Intent intent = new Intent(this, ServiceReceiver.class);
        // An equal intent with the same request code yields a matching PendingIntent, so each
        // setRepeating call replaces the earlier alarm rather than adding another.
        pendingIntent = PendingIntent.getBroadcast(this, 0,intent, 0);

        // Session data saved at login; when it is absent, loginResponse and userId stay null.
        loginData = ProjectPrefrence.
                getSharedPrefrenceData( "NewFredAppUserDomain", "NewFredUserLogin", context);
        if (loginData != null) {
            loginResponse = LoginResponse.create(loginData);
            userId = loginResponse.getcAccCode();
        }

        settings=(ImageView)findViewById(R.id.settings);
        settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(StoreUploadActivity.this.context, settings);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.menu_home, popup.getMenu());
                // The shared home menu loses these two entries here; only home and settings have
                // handlers below, and any other item just closes the popup.
                popup.getMenu().removeItem(R.id.update);
                popup.getMenu().removeItem(R.id.showmap);

//adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.home:
                                Intent intent = new Intent(context, MainActivity.class);
                                // Clearing the task makes MainActivity the only activity and
                                // leaves this screen without uploading.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                            case R.id.settings:
                                Intent settings = new Intent(context, SettingsActivity.class);
                                startActivity(settings);
                                break;
                        }
                        return true;
                    }
                });
                //displaying the popup
                popup.show();
            }
        });
        // A null result sends onCreate to the branch at its end that shows a message and finishes.
        storeInfoItem = AppUtilityFunction.getStoreItem(storeId, dbHelper);


        CharSequence dateTime = DateFormat.format("yyyy-MM-dd k:mm", new Date());

        storeIdVal = (TextView) this.findViewById(R.id.storeIdVal);
        storeNameVal = (TextView) this.findViewById(R.id.storeNameVal);
        storeClassificationVal = (TextView) this.findViewById(R.id.storeClassificationVal);
        storeVisitdateVal = (TextView) this.findViewById(R.id.storeVisitdateVal);
        uploadStatusFlag=(TextView) this.findViewById(R.id.uploadStatusFlag);
        uploadButton = (Button) findViewById(R.id.uploadButton);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            // Settings.Global only exists from API 17, which the lint check would otherwise flag.
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                try {

                    // A value of 1 means the device clock follows network time, and the out time
                    // recorded in uploadFUnctionality is read from that clock.
                    if (Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME) == 1) {
                        Log.v("INTIMELOCATION", "Enabled");
                        onupload();
                    }
                    else  {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(StoreUploadActivity.this);

                        // Setting Dialog Title
                        alertDialog.setIcon(R.drawable.icon);
                        alertDialog.setTitle(("FRAMe"));

                        // Setting Dialog Message
                        alertDialog.setMessage("please set Automatic date&time in device settings "
                        );


                        // Setting Positive "Ok" Button
                        alertDialog.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Opens the system date settings; upload is not retried
                                        // afterwards, so the user must tap the button again.
                                        Intent settings = new Intent(Settings.ACTION_DATE_SETTINGS);
                                        startActivity(settings);
                                    }
                                });
                        alertDialog.show();
                        Log.v("INTIMELOCATION", "Disabed");
                    }
                }
                catch (Settings.SettingNotFoundException e) {

                    // If the setting cannot be read, no upload happens and no dialog is shown.
                    e.printStackTrace();
                }
            }


        });

        if (storeInfoItem != null) {
            // The store can exist without a visit row for this date; then the visited date stays
            // blank and onupload finishes instead of uploading.
            storeUpdateItem =AppUtilityFunction.getStoreUpdateItem(storeId,entryDate, dbHelper);
            storeIdVal.setText("Target Id: " + storeInfoItem.getStoreId());
            storeNameVal.setText("Target Name: " + storeInfoItem.getStoreNm());
            storeClassificationVal.setText("Classification: " + storeInfoItem.getClassification());
            if(storeUpdateItem!=null){
                storeVisitdateVal.setText("Visited Date: " + storeUpdateItem.getVisiteddate());
            }}
        else {
            Toast.makeText(getApplicationContext(), com.syvefen.R.string.NO_ACTIVE_STORES, Toast.LENGTH_LONG).show();
            finish();
        }
    }
    public void onupload() {
        // A visit cleared since check-in (a new day's plan) has no row left to upload.
        if (storeUpdateItem == null) {
            Toast.makeText(getApplicationContext(), com.syvefen.R.string.NO_ACTIVE_STORES, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The target id is saved only when the logged-in account requires target upload
        // attendance.
        if (loginResponse.isTargetuploadAttrequired()) {
            ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain","targetId",storeId, context);
        }
        // Attendance is updated right away here, and the helper call schedules later updates.
        Intent intent = new Intent(context, TargetAttendanceAlarmReceiver.class);
        startService(intent);
        AppUtilityFunction.startUpdateTargetAttendAlarmService(context);
        uploadFUnctionality();


    }
    public void uploadFUnctionality(){

        CharSequence dateTime = DateFormat.format("yyyy-MM-dd k:mm", new Date());
        // Out time uses the pattern yyyy-MM-dd k:mm, with no seconds.
        storeUpdateItem.setOutTime(String.valueOf(dateTime));
        // Status 1 marks the row as uploaded, and this is written together with the out time in
        // the update below.
        storeUpdateItem.setUploadStatus(1);
        // Everything that follows runs only when at least one row changed; zero leaves the screen
        // open with no message.
        if (AppUtilityFunction.updateOutTime(storeUpdateItem, dbHelper)>0){
            startalaram();
            // storeId fills the placeholder in the string resource, and the same text is also
            // logged to the activity log.
            String msg=String.format(getApplicationContext().getString(com.syvefen.R.string.UPLOAD_DONE_ALREADY), storeId);
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            AppUtilityFunction.saveInActivityLog(userId, msg, dbHelper);
            // Android O restricts starting services from the background, so from O onward the sync
            // is started as a foreground service; the "upload" extra is set the same way in both
            // branches.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Intent sync = new Intent(context, SyncService.class);
                sync.putExtra("upload", "true");
                context.startService(sync);
            } else {
                Intent sync = new Intent(context, SyncService.class);
                sync.putExtra("upload", "true");
                ContextCompat.startForegroundService(context, sync);
            }
            // The caller receives RESULT_OK with "Upload" set to 1 before this screen closes.
            Intent intent1 = new Intent();
            intent1.putExtra("Upload", 1);
            setResult(RESULT_OK, intent1);
            finish();
        }

    }
    private void startalaram() {

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // repeats every 20 minutes
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), 1200000L,pendingIntent);
        Log.e("Calling", "Hello started Alaram");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        switch (keyCode)   {
            // Back shows a prompt to use the upload button instead of leaving.
            case KeyEvent.KEYCODE_BACK:
                Toast.makeText(getApplicationContext(),"Please Press Upload Calls button to upload Data", Toast.LENGTH_SHORT).show();
                return true;
        }
        // Every other key is consumed too, with no action.
        return true;
    }

}
