/*
 * Drives LoginActivity through its form against the stub server. It covers the launcher's routing
 * from MainActivity, the local field checks that send no request, the server's failure answers and
 * how they are logged, and the second login started with check=1. Outcomes are read from the app's
 * shared preferences, the shadows' started intents and results, the activity log table and the
 * stub server's request records.
 */
package com.syvefen.ui;

import static com.syvefen.AppTestSupport.MOBILE;
import static com.syvefen.AppTestSupport.logIn;
import static com.syvefen.AppTestSupport.server;
import static com.syvefen.AppTestSupport.type;
import static com.syvefen.AppTestSupport.volleyThreads;
import static com.syvefen.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.Database.ActivityInfoDaoImpl;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The launcher's login gate, the login screen's checks, its answers from the server and the
 * second (check=1) login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StubServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = server();
        app = RuntimeEnvironment.getApplication();
    }

    private String pref(String key) {
        // Reads a key from the preference file the login writes.
        return ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", key, app);
    }

    /** Opens the login screen the intent names, fills the fields shown empty and logs in. */
    private LoginActivity submit(Intent intent, String user, String password, String project, String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        // Null skips the project field, which is disabled on a second login.
        if (project != null) {
            type(login, R.id.project, project);
        }
        type(login, R.id.mobileNo, mobile);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    private String alertText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null until an alert has been shown, so that waitFor can keep polling.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void launcherLogsInThenShowsHome() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The first login is started with check set to 0.
        assertEquals(0, toLogin.getIntExtra("check", -1));

        LoginActivity login = submit(toLogin, "AC1001", "pass1001", "FRED", MOBILE);
        // The server answers asynchronously, so this waits for the screen to finish.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(SyncService.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());
        // The saved login is parsed back from its preference string.
        LoginResponse saved = LoginResponse.create(pref("NewFredUserLogin"));
        assertEquals("AC1001", saved.getcAccCode());
        assertEquals("FRED", saved.getProjectName());
        assertEquals("http://api-host.example", pref("NewServerPath"));

        // Handing OK back to home keeps it open, shows the visitor button and starts SyncService
        // again.
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.visitor).getVisibility());
        assertEquals(SyncService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aLoginLeavesNoRequestQueueRunning() {
        // Counts the volley threads before logging in. The wait then passes only once the login's
        // queue threads have stopped.
        long before = volleyThreads();
        logIn();
        waitFor(() -> volleyThreads() <= before);
    }

    @Test
    public void emptyFieldsAndShortMobileAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Pressing login with every field empty shows LOGIN_NOT_FILLED.
        login.findViewById(R.id.login).performClick();
        assertEquals(app.getString(R.string.LOGIN_NOT_FILLED), ShadowToast.getTextOfLatestToast());

        // A nine-digit mobile number is refused before any request is sent.
        submit(new Intent(), "AC1001", "pass1001", "FRED", "987654321");
        assertEquals("Please enter a valid Mobile Number and try again.", ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the server's login endpoint.
        assertTrue(server.records("login").isEmpty());
    }

    @Test
    public void wrongPasswordFailsAndIsLogged() {
        LoginActivity login = submit(new Intent(), "AC1001", "wrong", "FRED", MOBILE);
        // A wrong password shows the LOGIN_FAILED alert, saves no login and writes an activity-log
        // entry that starts with the same text.
        waitFor(() -> app.getString(R.string.LOGIN_FAILED).equals(alertText()));
        assertFalse(login.isFinishing());
        assertNull(pref("NewFredUserLogin"));
        String log = new ActivityInfoDaoImpl().getActivities("AC1001", DatabaseHelpers.getInstance(app)).get(0).getActivity();
        assertTrue(log, log.startsWith(app.getString(R.string.LOGIN_FAILED)));
    }

    @Test
    public void projectWithoutAccessIsLogged() {
        // AC2001 is refused for the project. The screen stays open, yet the user name is already
        // saved.
        LoginActivity login = submit(new Intent(), "AC2001", "pass2001", "FRED", MOBILE);
        waitFor(() -> app.getString(R.string.LOGIN_PROJECTFAILED).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("AC2001", pref("NewFredUserName"));
        String log = new ActivityInfoDaoImpl().getActivities("AC2001", DatabaseHelpers.getInstance(app)).get(0).getActivity();
        assertTrue(log, log.startsWith("User AC2001 does not have access to this project "));
    }

    @Test
    public void secondLoginKeepsTheFirst() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Download targets starts the login again with check set to 1.
        main.findViewById(R.id.downloadTargets).performClick();
        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals(1, second.getIntExtra("check", -1));

        LoginActivity login = submit(second, "AC1002", "pass1002", null, MOBILE);
        // On a second login the project field is disabled.
        assertFalse(login.findViewById(R.id.project).isEnabled());
        waitFor(login::isFinishing);
        // The first login stays under its key, and the second is stored under a separate one.
        assertEquals("AC1001", LoginResponse.create(pref("NewFredUserLogin")).getcAccCode());
        assertEquals("AC1002", LoginResponse.create(pref("NewAdditionalFredUserLogin")).getcAccCode());

        shadowOf(main).receiveResult(second, Activity.RESULT_OK, null);
        // Handing OK back to home then opens StoreInfoActivity.
        assertEquals(StoreInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
