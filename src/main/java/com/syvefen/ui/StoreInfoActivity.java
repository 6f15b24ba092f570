/*
 * Lets the user build a list of numeric target ids, either typed by hand or picked from a server
 * search, and queue them for download. The ids live in two structures that must stay in step: the
 * array items, which always keeps one empty trailing slot where the next id goes, and
 * subject_list, which backs the on-screen ListView. Tapping search runs SearchAsync. It stores the
 * server's JSON in shared preferences and then opens a picker dialog built from it. Submitting
 * saves or updates one database row per id through the DAO, starts SyncService with a download
 * flag and closes the screen.
 */
package com.syvefen.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaLix.utility.AppUtilityCustom;
import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.DownloadStoreItem;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.DownloadStoreInfoDao;
import com.syvefen.Database.DownloadStoreInfoDaoImpl;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.Utilities.AppUtilityFunction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is kept in instance fields shared by the click handlers, the dialogs and the
 * background task, so each add, remove and submit works on the same items and subject_list.
 */
public class StoreInfoActivity extends AppCompatActivity {
    Button submit;
    /**
     * Holds every added id followed by one null slot. After adding "123" and then "456", it is
     * ["123", "456", null].
     */
    String[] items;

    AlertDialog alert;
    private LoginResponse loginResponse;
    private String loginData;
    EditText input;
    ArrayAdapter<String> arrayadapter ;
    /**
     * Copy of items without the trailing slot, used as the adapter's data. It stays null until the
     * first id is added, and submit relies on that null to detect an empty list.
     */
    List<String> subject_list ;
    /**
     * Scratch array used only while items grows by one slot after each add.
     */
    String[] temp;
    Button addsearch;
    private String selectedItem;
    ListView list;
    private Context context;
    private ImageView settings;
    Button addBtn;
    private static final int DIALOG_ALERT = 10;
    private String username;
    /**
     * Filled from the login response only when search is tapped, just before SearchAsync reads it
     * to build the query.
     */
    private String clusterid;
    private String projNm;
    private String mobNo;
    private String cAccType;
    private String cAccCode;
    private DatabaseHelpers dbHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storeinfo);
        context = this;
        getSupportActionBar().hide();
        // The stored login JSON supplies the account fields copied below. If nothing is stored,
        // loginResponse and those fields stay null.
        loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewAdditionalFredUserLogin", context);
        dbHelper = DatabaseHelpers.getInstance(this);
        AppUtilityCustom.statusCheck(context);

        if (loginData != null) {
            loginResponse = LoginResponse.create(loginData);
            // Both username and cAccCode come from the same account code, and both end up in the
            // request and in each saved download row.
            username = loginResponse.getcAccCode();
            projNm = loginResponse.getProjectName();
            mobNo = loginResponse.getMobileNo();
            cAccType = loginResponse.getcAccType();
            cAccCode = username;
        }
        list = (ListView) findViewById(R.id.list);
        addBtn = (Button) findViewById(R.id.addtagetId);
        submit = (Button) findViewById(R.id.gettargteId);
        addsearch = (Button) findViewById(R.id.searchtargetId);
        input = new EditText(this);
        settings = (ImageView) findViewById(R.id.settings);
        // Starts with a single empty slot, so the first add writes into index 0.
        items = new String[1];

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertcreation();
            }
        });

        addsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the click does nothing at all and shows no message.
                boolean connected = AppUtilityFunction.isConnectingToInternet(context);
                if (connected) {

                    // A search needs a cluster value from the login. Without one, the user only
                    // gets a toast.
                    if (loginResponse.getCluster()!=null) {
                        clusterid = loginResponse.getCluster();
                        new SearchAsync().execute();
                    }
                    else {

                        Toast.makeText(getApplicationContext(), "Target Name Search not Applicable for this Project kindly contact Server admin", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popupMenu = new PopupMenu(context, settings);
                //Adding menu items to popUp menu
                popupMenu.getMenuInflater().inflate(R.menu.menu_home, popupMenu.getMenu());
                // The menu resource is shared with other screens, so items that do not apply here
                // are removed before showing it.
                popupMenu.getMenu().removeItem(R.id.update);
                popupMenu.getMenu().removeItem(R.id.showmap);
                //registering popUp with OnMenuItemClickListener
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Settings opens SettingsActivity over this screen, and home closes this
                        // screen. Any other item is ignored but still counted as handled.
                        switch (item.getItemId()) {
                            case R.id.settings:
                                Intent settings = new Intent(context, SettingsActivity.class);
                                startActivity(settings);

                                break;
                            case R.id.home:
                                finish();
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Receives the tapped text and its row index. The index removes the row from
            // subject_list, and the text removes the first equal entry from items, so both lists
            // shrink by one.
            private void removeItemFromList(String deletePosition, final int deletePositionorginal) {

                Log.e("Deleting", "deletePosition :" + deletePosition + "deletePositionorginal:" + deletePositionorginal);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StoreInfoActivity.this);
                alertDialogBuilder.setMessage("Do you want to remove " + deletePosition + "?").setCancelable(false).
                        setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Removing by index from subject_list changes the
                                        // adapter's own list, so notifyDataSetChanged below can
                                        // redraw it in place.
                                        subject_list.remove(deletePositionorginal);
                                        List<String> itemList = new ArrayList<String>();
                                        // Rebuilding items from a list removes the id by value.
                                        // The trailing null slot is kept, because remove only
                                        // takes out the matching string.
                                        Collections.addAll(itemList, items);
                                        itemList.remove(deletePosition);
                                        items = itemList.toArray(new String[itemList.size()]);
                                        arrayadapter.notifyDataSetChanged();
                                        Toast.makeText(getApplicationContext(), deletePosition + " has been removed.", Toast.LENGTH_SHORT).show();
                                        Log.e("Delete Afte Size ", String.valueOf(subject_list.size()));
                                        Log.e("Delete Afte Size ", String.valueOf(items.length));
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });


                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }


            // Returning true consumes the long press, so no ordinary item click fires after it.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                removeItemFromList(parent.getItemAtPosition(position).toString(), position);
                return true;
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null subject_list means nothing was ever added. After adding and then removing
                // every id, the list is empty rather than null, and the loop below simply saves
                // nothing.
                if (subject_list == null) {
                    Toast.makeText(getApplicationContext(), "No Target Added !!!", Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(getApplicationContext(), "Downloading!!!", Toast.LENGTH_SHORT).show();
                    DownloadStoreInfoDao downloadStoreInfoDao = new DownloadStoreInfoDaoImpl();

                    DownloadStoreItem downloadStoreItemTest;

                    // Each id becomes one row. If a row for that store id already exists, it is
                    // overwritten through its database id, so repeated submits do not create
                    // duplicates.
                    for(int i = 0; i < subject_list.size();i++){
                        downloadStoreItemTest = downloadStoreInfoDao.getStoreInfoByStoreId(subject_list.get(i), dbHelper);
                        if(downloadStoreItemTest==null) {
                            DownloadStoreItem downloadStoreItem = new DownloadStoreItem(1, subject_list.get(i), username, projNm, mobNo, cAccType, cAccCode);

                            downloadStoreInfoDao.save(downloadStoreItem, dbHelper);
                        }
                        else {
                            int itemId = downloadStoreItemTest.getId();
                            DownloadStoreItem downloadStoreItem = new DownloadStoreItem(1, subject_list.get(i), username, projNm, mobNo, cAccType, cAccCode);

                            downloadStoreInfoDao.update(downloadStoreItem, itemId, dbHelper);
                        }
                    }

                    // From Android O onward, apps are restricted from starting background
                    // services, so the sync is started as a foreground service there. The same
                    // download extra is sent either way.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        Intent serviceIntent = new Intent(context, SyncService.class);
                        serviceIntent.putExtra("downloadtarget", "true");
                        context.startService(serviceIntent);
                    } else {
                        Intent service = new Intent(context, SyncService.class);
                        service.putExtra("downloadtarget", "true");
                        ContextCompat.startForegroundService(context, service);
                    }

                    // The screen closes right after handing the work to the service. The list
                    // entries are not kept.
                    finish();


                }

            }

        });


    }


    /**
     * Shows the manual entry dialog. Its positive button fills the next free slot of items,
     * rebuilds subject_list and a new adapter, and then grows items by one.
     */
    private void alertcreation() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(" *Please Enter Taget ID");

        // Set up the input
        final EditText input = new EditText(this);
        input.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Numeric target id, at most 8 characters
        builder.setView(input);
        input.setHint("* Target ID");
        // A number keyboard plus a length filter of 8 limits what can be typed, but it does not
        // guarantee that the field is non-empty.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(8);
        input.setFilters(FilterArray);
        // Set up the buttons
        builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String adtext = input.getText().toString();

                // An empty entry leaves items and the list untouched.
                if (adtext.equals("") || adtext.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter a Target Id to download.", Toast.LENGTH_SHORT).show();
                } else {

                    CharSequence downloadeddate;
                    Date todaysdate = new Date();
                    // Today's date is formatted as two-digit day, month and year separated by
                    // hyphens. The id is checked against the database together with this text.
                    downloadeddate = DateFormat.format("dd-MM-yy", todaysdate);

                    // The id is added only when this lookup returns null. Otherwise the field is
                    // cleared and the user is told to pick another id.
                    if (AppUtilityFunction.getStoreItemByDate(adtext,downloadeddate.toString(),dbHelper) == null) {
                        // Writes into the reserved trailing slot. For items ["123", null] and
                        // input "456", this gives ["123", "456"] before the array grows.
                        items[items.length - 1] = adtext;

                        // subject_list is rebuilt from items here, before the array gains its new
                        // empty slot, so the list never contains that null.
                        subject_list = new ArrayList<String>(Arrays.asList(items));
                        arrayadapter = new ArrayAdapter<String>(StoreInfoActivity.this, android.R.layout.simple_list_item_1, subject_list);
                        list.setAdapter(arrayadapter);

                        // grow the array by one free slot for the next id
                        temp = new String[items.length + 1];
                        for (int i = 0; i < items.length; i++) {
                            temp[i] = items[i];
                        }
                        items = temp;

                        // Clearing the field has no visible effect on the next add, because each
                        // call to alertcreation builds a new dialog and field.
                        input.setText("");
                    } else {

                        input.setText("");
                        Toast.makeText(getApplicationContext(), "This target id is already downloaded, please try another one", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }


    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the search picker from the JSON text stored by SearchAsync. Names feed an
     * autocomplete box, choosing a name shows its id and address, and Add appends that id the same
     * way as manual entry, without the date check.
     */
    protected void popupwindowforsearchtarget(String data) {

        final Hashtable<String, String> targetnames = new Hashtable<String, String>();
        final Hashtable<String, String> targetaddress = new Hashtable<String, String>();
        Set namesetValues = new HashSet();
        final AlertDialog alert;
        final AutoCompleteTextView textView;
        final TextView texttargetid;
        final TextView texttargetname;
        final TextView texttargetaddress;

        LayoutInflater inflater = getLayoutInflater();
        View popview = inflater.inflate(R.layout.custom_search_targetid, null);
        textView = (AutoCompleteTextView) popview.findViewById(R.id.autoCompleteTextViewsearchtarget);
        texttargetname = (TextView) popview.findViewById(R.id.targetname);
        texttargetid = (TextView) popview.findViewById(R.id.targetid);
        texttargetaddress = (TextView) popview.findViewById(R.id.targetaddress);

        int i;
        try {
            // The response is expected to hold a "data" array whose objects have Targetname,
            // TargetId and Address strings. A JSONException stops parsing, and the entries read
            // before it are kept.
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONArray targets = jsonObject.getJSONArray("data");
            Log.e("Length", String.valueOf(targets.length()));
            for (i = 0; i < targets.length(); i++) {
                JSONObject object = targets.getJSONObject(i);
                String targetname = object.getString("Targetname");
                String targetId = object.getString("TargetId");
                String targetadd = object.getString("Address");

                Log.e("Retrivng values ", targetname + "     " + targetId);
                // Both tables are keyed by TargetId, so a repeated id keeps the last name and
                // address read.
                targetnames.put(targetId, targetname);
                targetaddress.put(targetId, targetadd);


            }

            if (data != null) {
                Log.e("200 recived value", targets.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Names go into a set, so a name shared by several ids appears only once among the
        // suggestions.
        for (Map.Entry<String, String> entry : targetnames.entrySet()) {
            System.out.println(entry.getKey() + " " + entry.getValue());
            namesetValues.add(entry.getValue().toString());
        }

        // The set's iteration order is not defined, so suggestion order can differ from the
        // server's order.
        String[] names = (String[]) namesetValues.toArray(new String[namesetValues.size()]);


        // Dialog with an autocomplete search over the target names
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Search Target Id");
        b.setView(popview);
        b.setCancelable(false);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, names);

        // A threshold of 1 shows suggestions after the first typed character.
        textView.setThreshold(1);
        textView.setAdapter(dataAdapter);

        textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                String  itemname = (String) parent.getItemAtPosition(pos);

                // Every entry whose name equals the chosen text, ignoring case, writes to the
                // labels. When several ids share a name, the last one visited in table order is
                // the one shown.
                for (Map.Entry<String, String> entry : targetnames.entrySet()) {
                    System.out.println(entry.getKey() + " " + entry.getValue());
                    if (entry.getValue().toString().equalsIgnoreCase(itemname)) {
                        texttargetname.setText(entry.getValue().toString());
                        texttargetid.setText(entry.getKey().toString());
                        // The address is found by scanning for the id with a case-insensitive key
                        // match, instead of a direct table lookup.
                        for (Map.Entry<String, String> entrys : targetaddress.entrySet()) {

                            if (entrys.getKey().toString().equalsIgnoreCase(entry.getKey().toString())){

                                texttargetaddress.setText( entrys.getValue().toString());

                            }

                        }

                    }
                }
            }
        });

        b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // CANCEL
                Toast.makeText(getBaseContext(), "Search Canceled",
                        Toast.LENGTH_SHORT).show();

                return;
            }
        });

        // Add reads the id label, which stays empty until a suggestion is chosen. In that case
        // only the toast is shown.
        b.setPositiveButton("Add", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // OK
                String  adtext = texttargetid.getText().toString();

                if (adtext.equals("") || adtext.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter a Target Id to download.", Toast.LENGTH_SHORT).show();
                } else {

                    // Same slot-then-grow update as manual entry. The id is placed in the last
                    // slot, the list and adapter are rebuilt, and items gets one new empty slot.
                    items[items.length - 1] = adtext;

                    subject_list = new ArrayList<String>(Arrays.asList(items));
                    arrayadapter = new ArrayAdapter<String>(StoreInfoActivity.this, android.R.layout.simple_list_item_1, subject_list);
                    list.setAdapter(arrayadapter);

                    temp = new String[items.length + 1];
                    for (int i = 0; i < items.length; i++) {
                        temp[i] = items[i];
                    }
                    items = temp;

                    input.setText("");

                }
            }
        });


        alert = b.create();
        // Resizing for the soft keyboard keeps the autocomplete box and labels visible while
        // typing. setCancelable(false) above means only the two buttons close the dialog.
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        alert.show();
    }

    /**
     * Runs the cluster search off the main thread. The result is returned as an integer code, and
     * onPostExecute uses it to decide whether to open the picker.
     */
    private class SearchAsync extends AsyncTask<Void, Void, Integer> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so the user cannot dismiss it until onPostExecute
            // cancels it.
            dialog = ProgressDialog.show(StoreInfoActivity.this, "FRAMe", "Please wait.Search is in progress...", true, false);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... unused) {

            String url = AppUtilityFunction.getBaseUrl(context).concat("/getclusterdata.aspx");

            // The project, username and cluster values are URL-encoded into the query string, and
            // the POST below carries no body.
            String params = "?"
                    + "project" + "=" + Uri.encode(projNm) + "&"
                    + "username" + "=" + Uri.encode(String.valueOf(username)) + "&"

                    + "clusterdata" + "=" + Uri.encode(String.valueOf(clusterid));


            String searchPath = url + params;
            Log.e("SearchPath", searchPath);

            HttpResponse httpResponse;
            HttpPost httpPost;

            httpPost = new HttpPost(searchPath);

            // Each transport failure returns -1. Only an IOException is also written to the
            // activity log.
            try {
                httpResponse = AppUtilityFunction.submitRequest(httpPost);
            } catch (ClientProtocolException e) {
                Log.e("Search HttpResponse", e.toString());
                return -1;
            } catch (IllegalArgumentException ile) {
                ile.printStackTrace();
                Log.e("UnsupportedEncoding", "unable to encode some characters", ile);
                return -1;
            } catch (IOException e) {
                Log.e("Search HttpResponse", e.toString());

                AppUtilityFunction.saveInActivityLog(username, " Unable to Search to the server. Check the network connectivity", dbHelper);
                return -1;
            }

            // A null response from submitRequest is treated as a timeout and also returns -1.
            if (httpResponse == null) {
                Log.e("Search HttpResponse", "Socket connection timeout");
                return -1;


            } else {
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                Log.e("Search STATUS CODE ", String.valueOf(statusCode));


                // 401 is returned as it is, without an activity-log entry.
                if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
                    Log.e("Search HTTP status", "unauthorised");
                    return statusCode;


                } else if (statusCode == HttpStatus.SC_FORBIDDEN) {
                    Log.e("Search HTTP status", "Forbidden");

                    AppUtilityFunction.saveInActivityLog(username, "User " + username + " does not have access to this project", dbHelper);


                    return statusCode;
                } else if (statusCode == HttpStatus.SC_OK) {

                    // On 200, the body is saved under "searchjsondata" in the "searchpref"
                    // preferences so that onPostExecute can read it back on the main thread.
                    try {
                        HttpEntity serverresponseEntity = httpResponse.getEntity();

                        if (serverresponseEntity != null) {
                            /*converting to String */
                            String data = EntityUtils.toString(serverresponseEntity);
                            Log.e("SEARCH :data", data.toString());

                            SharedPreferences sharedpref = getSharedPreferences("searchpref", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpref.edit();
                            editor.putString("searchjsondata", data.toString());

                            // commit writes synchronously, which is acceptable here because this
                            // runs on the background thread and the value must be stored before
                            // onPostExecute reads it.
                            editor.commit();
                            return statusCode;
                        } else {
                            AppUtilityFunction.saveInActivityLog(username, "Response returned from the server is empty. Please contact support." + searchPath, dbHelper);

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();

                    } catch (IOException ion) {
                        ion.printStackTrace();

                    }
                    // Reached when the 200 body is missing or unreadable, so onPostExecute does
                    // not try to open the picker.
                    return -1;
                } else if (statusCode == HttpStatus.SC_FORBIDDEN) {
                    HttpEntity serverresponseEntity = httpResponse.getEntity();
                    if (serverresponseEntity != null) {
                        /*converting to String */
                        String data;

                        try {
                            data = EntityUtils.toString(serverresponseEntity);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    AppUtilityFunction.saveInActivityLog(username, "Unable to Search Project is incorrect  , Please contact support.", dbHelper);
                    return statusCode;
                } else {
                    // Any status not handled above is logged and reported as 0, so the toast shows
                    // 0 instead of the real code.
                    AppUtilityFunction.saveInActivityLog(username, "Unable to Search for the user , Please contact support.", dbHelper);
                    return 0;
                }

            }
        }

        @Override
        protected void onPostExecute(Integer statusCode) {
            dialog.cancel();
            // Only 200 opens the picker. Every other code, including -1 and 0, ends in a toast
            // that shows the code.
            if (statusCode == HttpStatus.SC_OK) {
                SharedPreferences sharedpref = getApplicationContext().getSharedPreferences("searchpref", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpref.edit();
                // The JSON is read back from the preferences written by doInBackground, so this
                // only works if that commit succeeded.
                String searchdata = sharedpref.getString("searchjsondata", null);
                popupwindowforsearchtarget(searchdata);

            } else if (statusCode==HttpStatus.SC_FORBIDDEN)
            {

                // 403 gets the same message as every other failure. The branch exists so it can be
                // told apart later.
                Toast.makeText(getApplicationContext(), "Contact server Staus code" + statusCode, Toast.LENGTH_LONG).show();

            } else {

                Toast.makeText(getApplicationContext(), "Contact server Staus code" + statusCode, Toast.LENGTH_LONG).show();

            }

            dialog.cancel();

        }

    }


}
