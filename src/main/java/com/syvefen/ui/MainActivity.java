/*
 * Home screen that gates everything on a saved login. onCreate wires each button to its screen,
 * then either calls showHome when login data is stored or starts LoginActivity for a result.
 * showHome reads the stored login into loginResponse, which the attendance button and the visitor
 * button's visibility depend on, so it must run before either is used. onActivityResult routes the
 * two login results by request code: a first login that succeeds leads to showHome, a refused one
 * closes the activity, and a successful additional login opens StoreInfoActivity. The help entry
 * and showHome both start SyncService through startSyncService, which picks the start call by API
 * level.
 */
package com.syvefen.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.jalvaLix.utility.BaseActivity;
import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;

import org.json.JSONException;

import java.io.File;
import java.util.Calendar;

/**
 * The launcher and home screen. Without a saved login it opens the login first; once logged in it
 * starts the sync, sets the background alarms and offers the screens nothing else starts.
 */
public class MainActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult matches to tell which launched screen answered; the
     * first and the additional login must differ because both open LoginActivity.
     */
    private static final int LOGIN_REQUEST = 1;
    private static final int ADDITIONAL_LOGIN_REQUEST = 2;
    private static final int ATTENDANCE_REQUEST = 3;
    /**
     * Request codes of the alarm PendingIntents in setAlarms; each call reuses them, so the
     * PendingIntent built there matches the one already registered.
     */
    private static final int MIDNIGHT_ALARM_REQUEST = 100;
    private static final int SYNC_ALARM_REQUEST = 101;
    /**
     * 20 × 60 × 1000 = 1,200,000 ms; the L suffix makes the product a long.
     */
    private static final long SYNC_ALARM_INTERVAL = 20 * 60 * 1000L;

    private Context mContext;
    /**
     * Null until showHome runs; the attendance click reads it.
     */
    private LoginResponse loginResponse;
    private ImageView settings;
    private Button visitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        getSupportActionBar().hide();

        showPermissions();

        findViewById(R.id.attendance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AttendanceActivity.class);
                // Passes the stored login's flag under uploadReq; loginResponse must already have
                // been set by showHome.
                intent.putExtra("uploadReq", loginResponse.isTargetuploadAttrequired());
                startActivityForResult(intent, ATTENDANCE_REQUEST);
            }
        });
        findViewById(R.id.targets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ShowStoresActivity.class));
            }
        });
        findViewById(R.id.downloadTargets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The additional login comes first; StoreInfoActivity reads its identity from it.
                Intent intent = new Intent(mContext, LoginActivity.class);
                // check 1 marks the additional login; the first login below passes 0.
                intent.putExtra("check", 1);
                startActivityForResult(intent, ADDITIONAL_LOGIN_REQUEST);
            }
        });
        findViewById(R.id.inbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, InboxActivity.class));
            }
        });
        findViewById(R.id.activityLog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ActivityLogActivity.class));
            }
        });
        // Kept as a field because showHome shows or hides it according to the login.
        visitor = (Button) findViewById(R.id.visitor);
        visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, VisitorActivity.class));
            }
        });
        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SyncService refreshes the user guide when started with "help".
                Intent intent = new Intent(mContext, SyncService.class);
                intent.putExtra("help", "true");
                // Goes through the same start path as the regular sync, so the foreground rule on
                // newer Android applies here too.
                startSyncService(intent);
            }
        });

        settings = (ImageView) findViewById(R.id.settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mContext, settings);
                // The home menu is inflated in full here; ShowCategoryActivity inflates the same
                // menu but removes update and showmap.
                popup.getMenuInflater().inflate(R.menu.menu_home, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.home:
                                // this is the home screen already
                                break;
                            case R.id.settings:
                                startActivity(new Intent(mContext, SettingsActivity.class));
                                break;
                            case R.id.showmap:
                                startActivity(new Intent(mContext, MapActivity.class));
                                break;
                            case R.id.update:
                                updateApp();
                                break;
                        }
                        // Returning true marks every item as handled, the home entry included.
                        return true;
                    }
                });
                popup.show();
            }
        });

        // Only a missing value (null) counts as logged out; any stored value leads to showHome.
        String loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", mContext);
        if (loginData != null) {
            // firstStart is true only on a fresh launch, so a recreated activity does not open the
            // notification's target screen a second time.
            showHome(savedInstanceState == null);
        } else if (savedInstanceState == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("check", 0);
            startActivityForResult(intent, LOGIN_REQUEST);
        }
    }

    /**
     * Called once a login is saved: starts the sync as the login does, sets the alarms, shows
     * the visitor entry when the login asks for it, and follows a notification's "showtarget".
     */
    private void showHome(boolean firstStart) {
        // Rereads the stored login each time instead of keeping one, so it also works right after
        // LoginActivity returns.
        loginResponse = LoginResponse.create(ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", mContext));
        visitor.setVisibility(loginResponse.isVisitorLoginRequired() ? View.VISIBLE : View.GONE);

        // Runs on every showHome call, that is on each creation with a saved login and after a
        // first login.
        startSyncService(new Intent(mContext, SyncService.class));
        setAlarms();

        // Comparing in this order makes a missing status extra (null) simply false.
        if (firstStart && "showtarget".equals(getIntent().getStringExtra("status"))) {
            startActivity(new Intent(mContext, ShowStoresActivity.class));
        }
    }

    private void startSyncService(Intent intent) {
        // From Android O a background app may not start a service with startService;
        // startForegroundService is the allowed call, and the service must then call
        // startForeground soon after.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mContext.startService(intent);
        } else {
            ContextCompat.startForegroundService(mContext, intent);
        }
    }

    /**
     * A daily alarm at the next midnight to Call12AMServiceReceiver and one every 20 minutes to
     * SyncAlarmReceiver. Setting them again replaces the earlier ones.
     */
    private void setAlarms() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // Example: called at 14:35 today, the four set calls give 00:00:00.000 today and adding a
        // day gives midnight starting tomorrow, so the first trigger is always in the future.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        PendingIntent midnightIntent = PendingIntent.getBroadcast(this, MIDNIGHT_ALARM_REQUEST,
                new Intent(this, Call12AMServiceReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // INTERVAL_DAY repeats it every 24 hours after that first midnight; RTC_WAKEUP follows
        // wall-clock time and wakes the device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, midnight.getTimeInMillis(), AlarmManager.INTERVAL_DAY, midnightIntent);

        PendingIntent syncIntent = PendingIntent.getBroadcast(this, SYNC_ALARM_REQUEST,
                new Intent(this, SyncAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The first sync alarm fires 20 minutes from now rather than at once, since showHome has
        // just started the service directly.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + SYNC_ALARM_INTERVAL, SYNC_ALARM_INTERVAL, syncIntent);
    }

    /**
     * Downloads a newer build when the update server has one and hands it to the installer.
     */
    private void updateApp() {
        BinaryManager binaryManager = new BinaryManager(mContext);
        // No newer version: only a toast, nothing is downloaded.
        if (!binaryManager.isRequireVersionUpgarde()) {
            Toast.makeText(getApplicationContext(), R.string.app_up_to_date, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // The download URL is the url field of the version info; a missing field throws
            // JSONException and ends in the failure toast.
            String url = binaryManager.getVersionInfo().getString("url");
            if (binaryManager.downloadLatestApk(url)) {
                // The last path segment is the file name, e.g. a URL ending in builds/app-2.apk
                // gives app-2.apk; the APK is then read from the package-named build folder in
                // external storage, where it must have been saved.
                String apkName = url.split("/")[url.split("/").length - 1];
                File apk = new File(Environment.getExternalStorageDirectory(),
                        getPackageName() + File.separator + "build" + File.separator + apkName);
                // Lets the file:// Uri through, as ActivityLogActivity does for its attachment.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                Intent install = new Intent(Intent.ACTION_VIEW);
                // The package-archive MIME type is what routes the view intent to the system
                // installer.
                install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                // NEW_TASK lets the installer run in its own task.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
            } else {
                Toast.makeText(getApplicationContext(), R.string.update_download_failed, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.update_download_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == RESULT_OK) {
                showHome(true);
            } else {
                // nothing works without a login
                finish();
            }
        } else if (requestCode == ADDITIONAL_LOGIN_REQUEST && resultCode == RESULT_OK) {
            startActivity(new Intent(mContext, StoreInfoActivity.class));
        }
    }
}
