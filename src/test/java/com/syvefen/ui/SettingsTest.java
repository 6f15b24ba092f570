/*
 * Opens SettingsActivity under Robolectric and drives its PreferenceFragment by clicking rows in
 * the fragment's ListView, as a user does, then pressing a button in the dialog that opens. One
 * test edits the server path and reads the saved value back from the NewFredAppUserDomain
 * preferences, including the fallback stored for an empty entry. The other logs in to seed
 * visitors, then checks that the drop-database dialog's negative button keeps the rows and its
 * positive button empties the table. Each dialog click is followed by idling the main looper, so
 * posted work has run before the asserts.
 */
package com.syvefen.ui;

import static com.syvefen.AppTestSupport.logIn;
import static com.syvefen.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.VisitorInfo;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.VisitorInfoDaoImpl;
import com.syvefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen: the server path and the database reset, through the preference list.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Context app;
    private SettingsActivity settings;
    private PreferenceFragment fragment;

    @Before
    public void setUp() throws Exception {
        server();
        app = RuntimeEnvironment.getApplication();
    }

    private void open() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The preference fragment is looked up in the activity's content container; it is null if
        // the activity placed it anywhere else.
        fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the preference's row in the list, as the user does. */
    private void tap(String key) {
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The comparison is by identity, so only the exact Preference object the adapter holds
            // for this key matches. An unknown key matches no row and nothing is clicked.
            if (list.getAdapter().getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Idling runs the click's posted work, so the dialog it opens exists when the caller
        // fetches the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void editServerPath(String text) {
        tap("serverPath");
        ((EditTextPreference) fragment.findPreference("serverPath")).getEditText().setText(text);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String serverPath() {
        // Reads the same preference key that saving the server path writes, so the test sees what
        // the app stored.
        return ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewServerPath", app);
    }

    @Test
    public void serverPathIsSavedAndEmptyFallsBack() {
        open();
        // Before any edit, the preference shows the server the stub setup configured.
        assertEquals("http://api-host.example", ((EditTextPreference) fragment.findPreference("serverPath")).getText());
        editServerPath("http://other-host.example");
        assertEquals("http://other-host.example", serverPath());
        assertEquals(app.getString(R.string.SERVER_PATH_SET), ShadowToast.getTextOfLatestToast());
        // Saving a path also starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        editServerPath("");
        // An empty entry is not stored as empty; the default from R.string.SERVER_PATH is saved
        // instead.
        assertEquals(app.getString(R.string.SERVER_PATH), serverPath());
    }

    @Test
    public void dropDatabaseAsksThenEmptiesTables() {
        logIn();
        DatabaseHelpers db = DatabaseHelpers.getInstance(app);
        // After logIn, the visitor table holds four rows, which is the baseline the two dialog
        // answers are measured against.
        assertEquals(4, new VisitorInfoDaoImpl().getVisitors(db).size());
        open();

        tap("dropDatabase");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative answer must leave the data untouched.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, new VisitorInfoDaoImpl().getVisitors(db).size());

        tap("dropDatabase");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive answer empties the visitor table.
        assertTrue(new VisitorInfoDaoImpl().getVisitors(db).isEmpty());
        // the tables are there again, empty
        assertEquals(1, new VisitorInfoDaoImpl().save(new VisitorInfo(), db));
    }
}
