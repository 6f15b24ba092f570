/*
 * Fetches flash messages from the server, saves each one to the local inbox and opens
 * FlashMessageActivity to show them. getLatestMessages builds the request URL from the base URL,
 * the project name, a stored inbox key and the user code, then passes it to downloadInbox.
 * downloadInbox sends it through CustomVolleyString and handles the outcome in a listener.
 * postExecute parses and stores the messages, and onError picks a toast or notification by error
 * kind. The constructor must run first, because it loads the login record that supplies the
 * project and user values.
 */
package com.syvefen.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.jalvaLix.Networking.CustomVolleyString;
import com.jalvaLix.Networking.VolleyTaskListenerString;
import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.InboxDataItem;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.R;
import com.syvefen.ReqResponses.InboxResponse;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.Utilities.AppUtilityFunction;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;

/**
 * Manage the Inbox steps independently, so these functions can be called separately.
 * 
 */
public class ManageInbox
{

    private Context context;

    private DatabaseHelpers dbHelper;

    private String loginData;
    private LoginResponse loginResponse;

    private String userNm;
    private String projNm;

    /**
     * Text of the message currently being saved in postExecute.
     */
    private String inboxMsg;
    /**
     * Loaded from preferences in getLatestMessages, then overwritten with each message id during
     * postExecute.
     */
    private String inboxKey;

    public ManageInbox(Context context)
    {
        this.context = context;
        loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", context);
        if (loginData != null) {
            loginResponse = LoginResponse.create(loginData);
            projNm = loginResponse.getProjectName();
            userNm = loginResponse.getcAccCode();
        }
        dbHelper = DatabaseHelpers.getInstance(context);
    }

    /*GET LATEST MESSAGES */
    public void getLatestMessages() throws Exception
    {
        String URL = "";
        // Sent as the id parameter; on first use "0" is both sent and saved.
        inboxKey = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewInboxKey", context);
        if (inboxKey == null) {
            inboxKey = "0";
            ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "NewInboxKey", inboxKey, context);
        }
        // Each value is Uri.encode'd, so a project name such as "A&B" becomes "A%26B" and cannot
        // break the query string.
        URL = AppUtilityFunction.getBaseUrl(context) + "/getflashmessage.aspx?project=" + Uri.encode(projNm) + "&id="
                + Uri.encode(inboxKey) + "&username=" + Uri.encode(userNm);
        Log.d("INBOX COMPLETEURL", URL);
        downloadInbox(URL);

    }

    /**
     * Returns as soon as the request is queued; results arrive later through the listener.
     */
    public void downloadInbox(String URL)
    {
        try {
            VolleyTaskListenerString listener = new VolleyTaskListenerString() {

                @Override
                @SuppressLint("NewApi")
                public void postExecute(String result)
                {

                    if (result != null) {
                        if (!result.equalsIgnoreCase("")) {
                            Log.d("RESPONSE", result);
                            InboxResponse inboxRes = InboxResponse.create(result);
                            HashMap<String, String> msges = new HashMap<String, String>();
                            for (int i = 0; i < inboxRes.getMessages().size(); i++) {

                                // Device time when the response is handled, as
                                // day-month-two-digit-year and hour 1–24; every message in one
                                // response gets practically the same stamp.
                                String currTime = DateFormat.format("dd-MM-yy k:mm", new Date()).toString();
                                inboxKey = inboxRes.getMessages().get(i).getId();
                                inboxMsg = inboxRes.getMessages().get(i).getMtext();
                                // Keyed by id, so a repeated id keeps only the last text, although
                                // saveInbox still runs for each occurrence.
                                msges.put(inboxKey, inboxMsg);
                                // Stored with the fixed value "0" and the current user code.
                                AppUtilityFunction.saveInbox(new InboxDataItem(currTime, inboxKey, inboxMsg, "0", userNm),
                                        inboxKey, dbHelper);
                            }
                            // The activity opens only when the response held at least one message.
                            if (msges.size() > 0) {
                                Intent flashInt = new Intent();
                                flashInt.setClass(context, FlashMessageActivity.class);
                                // Needed because the context may not be an Activity, and starting
                                // an activity from such a context requires a new task.
                                flashInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // HashMap is Serializable, so the whole id-to-text map travels as
                                // one extra.
                                flashInt.putExtra("msges", msges);
                                context.startActivity(flashInt);
                            }
                        }
                        else {
                            Log.d("RESPONSE", "NULL");
                        }
                    }
                    else {
                        Log.d("RESPONSE", "NULL");
                    }
                }

                @SuppressLint("NewApi")
                @Override
                public void onError(VolleyError error)
                {

                    if (error != null) {
                        // Checked in this order: timeout, network, parsing, then HTTP status; the
                        // first match wins.
                        if (error instanceof TimeoutError) {
                            Toast.makeText(context, R.string.timeout_issue, Toast.LENGTH_LONG).show();
                        }
                        else if (AppUtilityFunction.isNetworkProblem(error)) {
                            Toast.makeText(context, R.string.internet_connection_message, Toast.LENGTH_LONG).show();
                        }
                        else if (AppUtilityFunction.isParsingProblem(error)) {
                            Toast.makeText(context, R.string.parsing_issue, Toast.LENGTH_LONG).show();
                        }

                        else {
                            NetworkResponse response = error.networkResponse;
                            // Statuses 300 and 500 are only logged; 404 and 403 show a
                            // notification and a toast; any other status is only logged.
                            if (response != null && response.statusCode != 0) {
                                Log.d("inbox Err Res", response.toString());
                                if (response.statusCode == HttpURLConnection.HTTP_MULT_CHOICE
                                        || response.statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                                }
                                else if (response.statusCode == HttpURLConnection.HTTP_NOT_FOUND
                                        || response.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                                    AppUtilityFunction.showNotification(context, "No inbox data available to display!", 6, null,
                                            new Intent(context, MainActivity.class));
                                    Toast.makeText(context, "No Inbox available to display!", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    }

                }
            };

            // The outcome is reported only through postExecute or onError.
            new CustomVolleyString(listener, URL, null, null, context).execute();
        }
        catch (Exception e) {
            // Only catches failures while building or queuing the request, not errors raised later
            // in the callbacks.
            e.printStackTrace();
        }
    }
}
