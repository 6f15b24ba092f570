/*
 * Signs a user in against the login server and stores the server's response for other screens.
 * onCreate wires the form, fills username, project and mobile from any stored login, and reads the
 * "check" intent extra. The login button checks the four fields and passes them to doLogin, which
 * posts them URL-encoded through CustomVolleyURLencoded. On a parsed response it starts
 * SyncService, adds project, date and mobile to the response, and saves it to shared preferences
 * under a key chosen by check before finishing with RESULT_OK. Errors become alerts, activity-log
 * entries or a 403 record.
 */
package com.syvefen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.jalvaLix.CustomAlert;
import com.jalvaLix.Networking.VolleyTaskListener;
import com.jalvaLix.utility.AppUtilityCustom;
import com.jalvaLix.utility.BaseAppCompatActivity;
import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.ActivityInfo;
import com.syvefen.DataModels.VisitorInfo;
import com.syvefen.Database.ActivityInfoDaoImpl;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.VisitorInfoDaoImpl;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginRequestItem;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.Utilities.AppUtilityFunction;
import com.syvefen.Utilities.CustomVolleyURLencoded;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseAppCompatActivity {
    Button login;
    private ImageView settings;
    private Context mContext;
    private LoginResponse loginResponse;
    private String loginData;
    private EditText username, password;
    private EditText mobileNo;
    private EditText projectName;
    /**
     * Holds the Settings.Secure.ANDROID_ID value, which is sent as the imeino parameter.
     */
    private String imeistring;
    /**
     * Sent as the versionno query parameter and written to the debug log at each login attempt.
     */
    private String versionNm;
    private DatabaseHelpers dbHelper;
    /**
     * A value of 0 makes a successful response replace the stored login; any other value saves it
     * under the additional-login key instead. It is forced to 0 when nothing is stored.
     */
    private int check = 0;
    /**
     * When the server asks for visitor login, each entry is saved as one VisitorInfo row, the
     * "Select" placeholder included.
     */
    String[] visitorList = {"Select", "Visitor1", "Visitor2", "Visitor3"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        getSupportActionBar().hide();
        versionNm = "24.0";
        settings = (ImageView) findViewById(R.id.settings);
        username = (EditText) findViewById(R.id.username);
        projectName = (EditText) findViewById(R.id.project);
        mobileNo = (EditText) findViewById(R.id.mobileNo);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        final CheckBox cbShowPwd = (CheckBox) findViewById(R.id.cbShowPwd);
        dbHelper = DatabaseHelpers.getInstance(this);

        if (getIntent() != null) {
            // The extra defaults to 0 when the caller did not supply it.
            check = getIntent().getIntExtra("check", 0);
        }
        AppUtilityCustom.statusCheck(mContext);

        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecked masks the password; checked shows it as plain text through
                // HideReturnsTransformationMethod.
                if (!isChecked) {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        imeistring = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);


        settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mContext, settings);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_home, popup.getMenu());
                popup.getMenu().removeItem(R.id.update);
                popup.getMenu().removeItem(R.id.showmap);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.home:
                                finish();
                                break;
                            case R.id.settings:
                                Intent in = new Intent(mContext, SettingsActivity.class);
                                startActivity(in);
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
        loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain",
                "NewFredUserLogin", mContext);
        // A stored login pre-fills the form and locks the project field, so a repeat login keeps
        // the same project.
        if (loginData != null) {
            loginResponse = LoginResponse.create(loginData);
            username.setText(loginResponse.getcAccCode());
            projectName.setText(loginResponse.getProjectName());
            projectName.setEnabled(false);
            mobileNo.setText(loginResponse.getMobileNo());
        } else {
            // Without a stored login the extra is ignored, so the first successful login always
            // takes the primary save path.
            check = 0;
        }

        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String buildVer = "Build version" + versionNm;
                Log.d("INFORMATION------", "DEVICE VERSION-" + Build.MODEL + ",OS version -" + Build.VERSION.RELEASE + ", " + buildVer);
                // The combined message appears only when all four fields are empty; otherwise the
                // first empty field wins, in the order username, password, project, and then the
                // mobile length is checked.
                if (username.getText().length() == 0 && password.getText().length() == 0 && projectName.getText().length() == 0 && mobileNo.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(),
                            R.string.LOGIN_NOT_FILLED,
                            Toast.LENGTH_LONG).show();
                } else if (username.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Credentials are incorrect. Please try again.",
                            Toast.LENGTH_SHORT).show();
                } else if (password.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Password is required!", Toast.LENGTH_SHORT).show();
                } else if (projectName.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Project is required!", Toast.LENGTH_SHORT).show();
                } else if (mobileNo.getText().length() != 10) {
                    Toast.makeText(getApplicationContext(), "Please enter a valid Mobile Number and try again.", Toast.LENGTH_SHORT).show();
                } else {
                    String userName = username.getText().toString().trim();
                    String passWrd = password.getText().toString().trim();
                    String mobile = mobileNo.getText().toString().trim();
                    String project = projectName.getText().toString().trim();
                    LoginRequestItem request = new LoginRequestItem(userName, passWrd, mobile, imeistring, project);
                    // The map, not the request object, is what the URL-encoded post sends, keyed
                    // by these parameter names.
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("username", userName);
                    paramsMap.put("password", passWrd);
                    paramsMap.put("project", project);
                    paramsMap.put("mobileno", mobile);
                    paramsMap.put("imeino", imeistring);
                    doLogin(request, paramsMap);
                }
            }
        });
    }

    private void doLogin(final LoginRequestItem request, HashMap paramsMap) {
        // Both callbacks hide the dialog again first, so every completed request clears it.
        showHideProgressDialog(true);
        VolleyTaskListener taskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject result) {
                showHideProgressDialog(false);
                Log.d("Login Resp", result.toString());
                loginResponse = LoginResponse.create(result.toString());
                // If create returns null, nothing else happens: no toast, no save, and the
                // activity stays open.
                if (loginResponse != null) {
                    // From Android 8.0 (O), apps are limited in starting background services, so
                    // there the service is started as a foreground service.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        Intent intent = new Intent(mContext, SyncService.class);
                        mContext.startService(intent);
                    } else {
                        Intent intent = new Intent(mContext, SyncService.class);
                        ContextCompat.startForegroundService(mContext, intent);
                    }
                    Toast.makeText(getApplicationContext(),
                            request.userName + ", you have successfully logged in. ",
                            Toast.LENGTH_LONG).show();


                    // These setters run before serialize below, so the saved copy includes the
                    // project, today's date as dd-MM-yy and the mobile number.
                    loginResponse.setProjectName(request.projectName);
                    String currdate = DateFormat.format(
                            "dd-MM-yy", new java.util.Date()).toString();
                    loginResponse.setCurrDate(currdate);
                    loginResponse.setMobileNo(request.mobileNo);
                    if (check == 0) {
                        // On the primary path, the server, build and log-file paths are saved as
                        // separate keys next to the full serialized response.
                        ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewServerPath", loginResponse.getServerpath(), mContext);
                        ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewBuildVersionPath", loginResponse.getBuildpath(), mContext);
                        ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewLogFilePath", loginResponse.getLogfilepath(), mContext);
                        ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", loginResponse.serialize(), mContext);

                        if (loginResponse.isVisitorLoginRequired()) {
                            for (int i = 0; i < visitorList.length; i++) {
                                VisitorInfo visitorInfo = new VisitorInfo();
                                visitorInfo.setType(visitorList[i]);
                                new VisitorInfoDaoImpl().save(visitorInfo, dbHelper);
                            }

                        }

                    } else {
                        // Any nonzero check leaves the primary login and the saved paths
                        // untouched.
                        ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewAdditionalFredUserLogin", loginResponse.serialize(), mContext);
                    }

                    // RESULT_OK tells the activity that started this one that the login succeeded.
                    LoginActivity.this.setResult(RESULT_OK);
                    finish();

                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                showHideProgressDialog(false);
                if (volleyError != null) {
                    // The tests run in this order, so a timeout is reported before any
                    // AppUtilityFunction classifier is consulted.
                    if (volleyError instanceof TimeoutError) {
                        CustomAlert.alertWithOk(mContext, getResources().getString(R.string.timeout_issue));
                    } else if (AppUtilityFunction.isServerProblem(volleyError)) {
                        CustomAlert.alertWithOk(mContext, getResources()
                                .getString(R.string.LOGIN_FAILED));
                        // Server and parsing failures are also written to the activity log under
                        // the entered user name; network failures only show an alert.
                        AppUtilityFunction.saveInActivityLog(request.userName, getResources()
                                .getString(R.string.LOGIN_FAILED), dbHelper);
                    } else if (AppUtilityFunction.isNetworkProblem(volleyError)) {
                        CustomAlert.alertWithOk(mContext, getResources()
                                .getString(R.string.IO_ERROR));
                    } else if (AppUtilityFunction.isParsingProblem(volleyError)) {
                        CustomAlert.alertWithOk(mContext, getResources()
                                .getString(R.string.LOGIN_FAILED));
                        AppUtilityFunction.saveInActivityLog(request.userName, getResources()
                                .getString(R.string.LOGIN_FAILED), dbHelper);
                    } else {
                        // Reached when no classifier matched; only a 403 with a response body is
                        // handled, and any other case ends with just the dialog hidden.
                        NetworkResponse networkResponse = volleyError.networkResponse;
                        if (networkResponse != null &&
                                networkResponse.data != null) {
                            int statusCode = networkResponse.statusCode;
                            if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                                String time = DateFormat.format(
                                        "dd-MM-yy k:mm", new Date()).toString();
                                // On a 403 the user name is stored, an ActivityInfo row with a
                                // dd-MM-yy time stamp records the refused project access, and a
                                // toast is shown.
                                ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain",
                                        "NewFredUserName", request.userName, mContext);
                                ActivityInfoDaoImpl activityInfoDao = new ActivityInfoDaoImpl();
                                activityInfoDao.save(new ActivityInfo
                                                (request.userName, "User " + request.userName + " does not " +
                                                        "have access to this project " + time),
                                        dbHelper);
                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(R.string.LOGIN_PROJECTFAILED), Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    }
                }
            }
        };

        request.serialize();
        // The app version travels in the query string, while the credentials travel in the
        // form-encoded body built from paramsMap.
        String urlString = "https://login-server.example/login.aspx?versionno=" + versionNm;
        Log.d("Login Url", urlString);
        CustomVolleyURLencoded volleyReq = new CustomVolleyURLencoded(taskListener,
                urlString, paramsMap, null, null, mContext);
        // Results come back through taskListener, to postExecute on success or onError on failure.
        volleyReq.execute();

    }
}
