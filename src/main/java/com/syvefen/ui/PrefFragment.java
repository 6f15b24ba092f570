/*
 * Settings screen that edits three server paths and offers a database wipe. onCreate fills each
 * path editor from the values kept by ProjectPrefrence, falls back to string resources when
 * nothing is stored, and recolours titles and summaries through HTML font tags. When the user
 * saves a path, the preference store calls onSharedPreferenceChanged. It copies the new value into
 * ProjectPrefrence, uses the resource default for an empty entry, and then starts MainActivity.
 * The listener is added in onResume and removed in onPause, so edits are only handled while the
 * screen is showing.
 */
package com.syvefen.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.R;
import com.syvefen.Utilities.AppUtilityFunction;

/**
 * Listens to its own preference store so each saved path can be copied into ProjectPrefrence under
 * a different key, such as serverPath to NewServerPath.
 */
public class PrefFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Values read from ProjectPrefrence in onCreate. A null here means nothing has been saved
     * there yet, and the matching string resource is shown instead.
     */
    private String serverPath;
    private String buildVersionPath;
    private String logFilePath;
    /**
     * Editors bound in onCreate to the keys serverPath, buildVersionPath and server_log_file_path,
     * which are the same keys onSharedPreferenceChanged matches.
     */
    private EditTextPreference serverPathEditText;
    private EditTextPreference buildVersionPathEditText;
    private EditTextPreference logFileServerPathEditText;

    /**
     * The lint suppression covers passing a layout id to addPreferencesFromResource, which expects
     * an XML resource id.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the findPreference calls below, because those lookups return the
        // preferences this call inflates.
        addPreferencesFromResource(R.layout.pref);

        // Read the saved paths
        serverPath = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewServerPath", getActivity());

        buildVersionPath = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewBuildVersionPath",
                getActivity());

        logFilePath = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewLogFilePath",
                getActivity());


        serverPathEditText = (EditTextPreference) findPreference("serverPath");
        // Wrapping the existing title and summary in font tags keeps their text and only changes
        // the colour: darker grey for titles, lighter grey for summaries.
        serverPathEditText.setTitle(Html.fromHtml(
                "<font color='#484848'>" + serverPathEditText.getTitle() + "</font>"));

        serverPathEditText.setSummary(Html.fromHtml(
                "<font color='#787878'>" + serverPathEditText.getSummary() + "</font>"));

        // setText also writes the value into the fragment's preference store. The change listener
        // is not registered until onResume, so this seeding does not trigger the copy-and-restart
        // logic.
        if (serverPath != null) {
            serverPathEditText.setText(serverPath);

        } else {
            serverPathEditText.setText(getActivity().getApplicationContext().getString(R.string.SERVER_PATH));
        }

        buildVersionPathEditText = (EditTextPreference) findPreference("buildVersionPath");
        buildVersionPathEditText.setSummary(
                Html.fromHtml("<font color='#787878'>" + buildVersionPathEditText.getSummary() + "</font>"));

        buildVersionPathEditText.setTitle(
                Html.fromHtml("<font color='#484848'>" + buildVersionPathEditText.getTitle() + "</font>"));

        if (buildVersionPath != null) {
            buildVersionPathEditText.setText(buildVersionPath);

        } else {
            buildVersionPathEditText.setText(getActivity().getApplicationContext().getString(R.string.BINARY_SERVER_PATH));
        }

        logFileServerPathEditText = (EditTextPreference) findPreference("server_log_file_path");
        logFileServerPathEditText.setTitle(
                Html.fromHtml("<font color='#484848'>" + logFileServerPathEditText.getTitle() + "</font>"));

        logFileServerPathEditText.setSummary(
                Html.fromHtml("<font color='#787878'>" + logFileServerPathEditText.getSummary() + "</font>"));

        if (logFilePath != null) {
            logFileServerPathEditText.setText(logFilePath);

        } else {
            logFileServerPathEditText.setText(getActivity().getApplicationContext().getString(R.string.SERVER_LOG_FILE_PATH));
        }

        Preference dropDatabasePref = findPreference("dropDatabase");
        dropDatabasePref.setTitle(Html.fromHtml("<font color='#484848'>" + dropDatabasePref.getTitle() + "</font>"));

        dropDatabasePref.setSummary(Html.fromHtml("<font color='#787878'>" + dropDatabasePref.getSummary() + "</font>"));

        // A click only opens a confirmation, and the database is dropped only from the dialog's
        // positive button. Returning true marks the click as handled.
        dropDatabasePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("This will delete the database. Are you sure?")
                        .setPositiveButton("Yes", dialogClickListener).setNegativeButton("No",
                        dialogClickListener).show();

                return true;
            }

            // One listener serves both buttons and tells them apart by the which argument. The
            // negative case does nothing and the dialog simply closes.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            AppUtilityFunction.dropDB(getActivity());
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            // Do not do anything
                            break;
                    }
                }

            };
        });
    }

    /**
     * Runs for every key written to the preference store while registered, and ignores keys other
     * than the three paths. Each path key goes through the same steps: read the new text with an
     * empty default, replace an empty value with the resource default, save it under the matching
     * ProjectPrefrence key, show the SERVER_PATH_SET toast and start MainActivity.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        try {
            if ("serverPath".equalsIgnoreCase(key)) {

                String SERVER_PATH = getActivity().getApplicationContext().getString(R.string.SERVER_PATH);
                String serverPath = prefs.getString(key, "");


                // compareTo returning zero means the text is exactly empty. For example, clearing
                // the field saves the SERVER_PATH resource string instead of an empty path.
                if (serverPath.compareTo("") == 0) {
                    serverPath = SERVER_PATH;
                }

                ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewServerPath", serverPath,
                        getActivity());

                String SERVER_PATH_SET = getActivity().getApplicationContext().getString(R.string.SERVER_PATH_SET);

                Toast.makeText(getActivity().getApplicationContext(),SERVER_PATH_SET,Toast.LENGTH_LONG).show();

                final Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            } else if ("buildVersionPath".equals(key)) {

                String BINARY_SERVER_PATH = getActivity().getApplicationContext().getString(R.string.BINARY_SERVER_PATH);
                String buildVersionPath = prefs.getString(key, "");


                if (buildVersionPath.compareTo("") == 0) {
                    buildVersionPath = BINARY_SERVER_PATH;
                }

                ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewBuildVersionPath", buildVersionPath,
                        getActivity());

                String SERVER_PATH_SET = getActivity().getApplicationContext().getString(R.string.SERVER_PATH_SET);

                Toast.makeText(getActivity(),SERVER_PATH_SET,Toast.LENGTH_LONG).show();

                final Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            } else if ("server_log_file_path".equals(key)) {

                String SERVER_LOG_FILE_PATH = getActivity().getString(R.string.SERVER_LOG_FILE_PATH);
                String logFilePath = prefs.getString(key, "");

                if (logFilePath.compareTo("") == 0) {
                    logFilePath = SERVER_LOG_FILE_PATH;
                    // Only the log path warns about an empty entry, and the usual confirmation
                    // toast still follows.
                    Toast.makeText(getActivity(),getString(R.string.LOG_FILE_PATH_INCORRECT),Toast.LENGTH_LONG).show();
                }

                ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewLogFilePath", logFilePath,
                        getActivity());

                String SERVER_PATH_SET = getActivity().getString(R.string.SERVER_PATH_SET);

                Toast.makeText(getActivity(),SERVER_PATH_SET,Toast.LENGTH_LONG).show();

                final Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        } catch (RuntimeException exception) {
            // A RuntimeException in any of these steps, such as a null activity, is logged here
            // and not passed back to the preference framework.
            Log.e("RuntimeException", "exception", exception);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setPadding takes raw pixels, so this top gap changes size with screen density.
        view.setPadding(0, 100, 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause. Registering here instead of in onCreate also keeps
        // the setText calls in onCreate from reaching onSharedPreferenceChanged.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once removed, this fragment no longer reacts to preference writes, or starts
        // MainActivity, after it leaves the screen.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

    }
}
