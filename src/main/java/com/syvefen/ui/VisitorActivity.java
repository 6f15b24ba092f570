/*
 * Records a visitor for one of today's stores and uploads the record with a selfie. onCreate fills
 * the visitor-slot spinner from local database rows, fills the store spinner from today's calls,
 * and reads the logged-in account from preferences. The selfie is taken in VisitorFrontCam, and
 * onActivityResult stores the returned path under "Selfieimageuri" in the "visitorselfie"
 * preferences, then shrinks the file in place and writes a thumbnail. Submit checks every field
 * and that preference key, then runs UploadVisitorTask, which puts the fields in the query string
 * and sends the gzipped photo bytes as the body. The photo must be taken before submitting,
 * because submit reads the path only from preferences, and onPostExecute chooses from the HTTP
 * status whether to delete the slot, close the screen, or enable the button again.
 */
package com.syvefen.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaLix.utility.BaseAppCompatActivity;
import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.StoreInfoItem;
import com.syvefen.DataModels.VisitorInfo;
import com.syvefen.DataModels.VisitorStore;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.Utilities.AppUtilityFunction;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class VisitorActivity extends BaseAppCompatActivity {
    /**
     * Log tag used by many of the Log calls in this activity; the upload code and onActivityResult
     * also log under other tags.
     */
    public static String TAB = "VisitorActivity";
    /**
     * Preferences file "visitorselfie", private to the app. Its "Selfieimageuri" key is written by
     * onActivityResult, read on submit and removed after a 200 upload, so a photo path outlives
     * this activity until an upload succeeds.
     */
    SharedPreferences prefupload;
    SharedPreferences.Editor editorupload;
    /**
     * Last selfie path returned by the camera screen. A later result with null data leaves the old
     * value in place, so that path is written and processed again.
     */
    String filePath;
    Button submit_visitor;
    ImageView img_vistr_selfie;
    ImageView img_selfie_preview;
    EditText edt_empId, edt_Name, edt_designation, edt_remark;
    TextView txt_vistDetail;
    LinearLayout lin_Visitor, Lin_NoVistor;
    Spinner spinerVisitor;
    Spinner spinrVisitor_Type;
    Spinner spinrStoreInfo;
    Spinner qustion1;
    Spinner question2;
    Spinner question3;
    /**
     * This field and the six after it are captured on the UI thread in the submit handler and then
     * read by UploadVisitorTask on its background thread, so they must be set before execute() is
     * called.
     */
    String EmpidValue;
    String EmpNameValue;
    String EmpdestValue;
    String EmpdRemarkValue;
    String qustion1Value;
    String qustion2Value;
    String qustion3Value;
    ImageView settings;
    ArrayAdapter<String> AdapterQuestion1;
    ArrayAdapter<String> AdapterQuestion2;
    ArrayAdapter<String> AdapterQuestion3;
    ArrayAdapter<String> AdaptervisitorList;
    ArrayAdapter<String> AdapterStore;
    ArrayAdapter<String> AdapterVisitor_Type;
    /**
     * Store names shown in the store spinner, each as "name/id", or the single entry "NoStore"
     * when there are no calls for today.
     */
    ArrayList<String> storeinfoList;
    /**
     * Holds the same stores as VisitorStore objects, in the same order as storeinfoList.
     */
    ArrayList<VisitorStore> StorearrayList;
    ArrayList<VisitorInfo> checkingvisingList;
    private String roleid;
    /**
     * Entry 0, "Select", is the placeholder that the submit handler rejects; the other entries are
     * sent verbatim as the Type parameter.
     */
    String[] visitorTypeList = {"Select", "Client", "Supervisor", "OM", "PM",
            "Above"};
    /**
     * One entry per visitor row from the database, in database order, holding that row's type
     * string.
     */
    public String[] visitorList;
    String visitorStoreValue;
    String visitorTypeValue;
    /**
     * spinnerValue is the selected visitor slot name. It is set in onCreate only when no "value"
     * extra arrives and is then updated by the selection listener; it is passed to the camera and
     * decides which visitor row is deleted after an upload.
     */
    String spinnerValue = null, Selfieimage;
    DatabaseHelpers dbHelper;
    /**
     * Store id taken from the part after '/' in the chosen store entry and sent as the targetid
     * parameter.
     */
    String targetId;
    /**
     * Account code from the login response, used as the user for every activity-log entry and sent
     * as the username parameter; it stays null if no login data is stored.
     */
    String UserName = null;
    String projNm = null;
    Map<String, String> storeInfo = null;
    private Context context;
    private LoginResponse loginResponse;
    private String loginData;
    private String string;
    String url;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);

        context = this;

        // Shared database helper; every AppUtilityFunction call in this class that reads or writes
        // local data is given this instance.
        dbHelper = DatabaseHelpers.getInstance(this);

        // With permitAll, StrictMode raises no penalty for disk or network I/O on the main thread.
        // makeservicecallaspresent and attendanceleave run their HTTP requests on the calling
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The action bar is hidden; the settings image below opens the menu instead.
        getSupportActionBar().hide();

        spinerVisitor = (Spinner) findViewById(R.id.spinr_visitor);
        spinrVisitor_Type = (Spinner) findViewById(R.id.spinr_type);

        lin_Visitor = (LinearLayout) findViewById(R.id.lin_Visitor);
        Lin_NoVistor = (LinearLayout) findViewById(R.id.lin_no_Visitor);

        img_vistr_selfie = (ImageView) findViewById(R.id.img_selfie_visitor);
        img_selfie_preview = (ImageView) findViewById(R.id.img_selfie_preview);
        txt_vistDetail = (TextView) findViewById(R.id.txt_Visitor_Detail);
        submit_visitor = (Button) findViewById(R.id.submit_visitor);
        qustion1 = (Spinner) findViewById(R.id.spinr_storeInfo__qus1);
        question2 = (Spinner) findViewById(R.id.spinr_storeInfo__qus2);
        question3 = (Spinner) findViewById(R.id.spinr_storeInfo__qus3);

        edt_empId = (EditText) findViewById(R.id.edt_Visitor_EmpID);
        edt_Name = (EditText) findViewById(R.id.edt_Visitor_Name);
        edt_designation = (EditText) findViewById(R.id.edt_Visitor_Designation);
        edt_remark = (EditText) findViewById(R.id.edt_Visitor_Remarks);

        spinrStoreInfo = (Spinner) findViewById(R.id.spinr_storeInfo);
        settings = (ImageView) findViewById(R.id.settings);

        prefupload = getApplicationContext().getSharedPreferences(
                "visitorselfie", MODE_PRIVATE);
        // Editor is kept for the life of the activity and used both to save the photo path and to
        // remove it after a successful upload.
        editorupload = prefupload.edit();

        Intent intent = getIntent();
        // Optional slot name from the launching screen, used to preselect a visitor slot.
        String spinerVuale = intent.getStringExtra("value");

        // Only NullPointerException is caught here. One raised inside the block skips the rest of
        // this setup, but the selfie and submit listeners after the block are still installed.
        try {
            // Each visitor row's type becomes one spinner entry, so the spinner order matches the
            // database order.
            checkingvisingList = AppUtilityFunction.getVisitors(dbHelper);
            if (!checkingvisingList.isEmpty()) {
                visitorList = new String[checkingvisingList.size()];
                for (int i = 0; i < checkingvisingList.size(); i++) {
                    visitorList[i] = checkingvisingList.get(i).getType();
                    Log.v(TAB,
                            "visitorListValueLOOP"
                                    + String.valueOf(checkingvisingList.get(i)));
                }
                AdaptervisitorList = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, visitorList);
                AdaptervisitorList
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinerVisitor.setAdapter(AdaptervisitorList);
            } else {
                // finish() only asks for the activity to close; the rest of onCreate still runs
                // with visitorList unset.
                finish();
            }

            // The extra is mapped to a fixed position: "Visitor1" gives 1, "Visitor2" gives 2, any
            // other non-null value gives 3, with case ignored.
            if (spinerVuale != null) {
                if (spinerVuale.equalsIgnoreCase("Visitor1")) {
                    spinerVisitor.setSelection(1);
                } else if (spinerVuale.equalsIgnoreCase("Visitor2")) {
                    spinerVisitor.setSelection(2);
                } else {
                    spinerVisitor.setSelection(3);
                }
            } else {

                // Without an extra, the adapter's initial selection is read so spinnerValue has a
                // value before the listener first fires.
                spinnerValue = (String) spinerVisitor.getSelectedItem();
                Log.v(TAB, "spinnerVale" + spinnerValue);
            }

            // Popup built from menu_home with the map and update items removed. Home closes this
            // screen and settings opens SettingsActivity; both return true, so the click is
            // consumed.
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(
                            context, settings);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_home, popup.getMenu());
                    popup.getMenu().removeItem(R.id.showmap);
                    popup.getMenu().removeItem(R.id.update);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {

                                case R.id.home: {
                                    finish();
                                }
                                break;
                                case R.id.settings: {

                                    Intent settingsIntent = new Intent(context,
                                            SettingsActivity.class);
                                    startActivity(settingsIntent);

                                }
                                break;

                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
            // Keeps spinnerValue and the two panels in step with the selection. "Select" shows the
            // empty-state panel and hides the form; any other value shows the form and, for
            // Visitor1 to Visitor3, sets the matching header, while other names leave the header
            // unchanged.
            spinerVisitor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    int spinnerPosition = spinerVisitor
                            .getSelectedItemPosition();
                    Log.v(TAB, "spinnerPosition" + spinnerPosition);
                    spinnerValue = parent.getSelectedItem().toString();
                    Log.v(TAB, "spinr_visitor_Value" + spinnerValue);
                    if (spinnerValue.equalsIgnoreCase("Select")) {
                        Lin_NoVistor.setVisibility(LinearLayout.VISIBLE);
                        lin_Visitor.setVisibility(LinearLayout.GONE);
                    } else {
                        Lin_NoVistor.setVisibility(LinearLayout.GONE);
                        lin_Visitor.setVisibility(LinearLayout.VISIBLE);
                        if (spinnerValue.equalsIgnoreCase("Visitor1")) {
                            txt_vistDetail.setText("Visitor Detail - 1");
                        } else if (spinnerValue.equalsIgnoreCase("Visitor2")) {
                            txt_vistDetail.setText("Visitor Detail - 2");
                        } else if (spinnerValue.equalsIgnoreCase("Visitor3")) {
                            txt_vistDetail.setText("Visitor Detail - 3");
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    String spinerlist = parent.toString();
                    Log.v(TAB, "onNothingSelected" + spinerlist);
                }

            });

            // Login JSON saved earlier under this domain and key. When it is absent, UserName,
            // projNm and roleid stay null and the screen continues.
            loginData = ProjectPrefrence.getSharedPrefrenceData(
                    "NewFredAppUserDomain",
                    "NewFredUserLogin", context);
            if (loginData != null) {
                // If the stored data does not parse, the user is told there are no active projects
                // and onCreate returns. That early return also skips installing the selfie and
                // submit listeners.
                loginResponse = LoginResponse.create(loginData);
                if (loginResponse == null) {
                    Toast.makeText(getApplicationContext(),
                            R.string.NO_ACTIVE_PROJECTS, Toast.LENGTH_LONG)
                            .show();
                    finish();

                    return;
                } else {
                    UserName = loginResponse.getcAccCode();
                    projNm = loginResponse.getProjectName();
                    roleid = loginResponse.getcAccType();
                }
            }

            // Today's date in day-month-two-digit-year form, which getAllCalls uses to select
            // today's calls.
            String activeDate = DateFormat.format("dd-MM-yy",
                    new Date()).toString();
            ArrayList<StoreInfoItem> storeInfoList = AppUtilityFunction
                    .getAllCalls(activeDate, dbHelper);

            // When the call list is null, neither store list is built.
            if (storeInfoList != null) {
                int size = storeInfoList.size();
                storeinfoList = new ArrayList<String>();
                StorearrayList = new ArrayList<VisitorStore>();
                if (storeInfoList.size() > 0) {
                    for (int i = 0; i < size; i++) {
                        StoreInfoItem d = storeInfoList.get(i);
                        VisitorStore visitorStore = new VisitorStore();
                        visitorStore.setStorename(d.getStoreNm());
                        visitorStore.setTagertid(d.getStoreId());

                        // Each store entry is "name/id": a store named Alpha with id 42 is shown
                        // as "Alpha/42". Submit later splits on '/' and takes element 1, giving
                        // "42".
                        storeinfoList.add(d.getStoreNm() + "/" + d.getStoreId());
                        StorearrayList.add(visitorStore);

                    }
                    // Submit is shown only when at least one store exists; with no calls the lone
                    // "NoStore" entry is shown and submit is hidden.
                    submit_visitor.setVisibility(LinearLayout.VISIBLE);
                } else {
                    storeinfoList.add("NoStore");
                    submit_visitor.setVisibility(LinearLayout.GONE);

                }
            }
            AdapterStore = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, storeinfoList);
            AdapterStore
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinrStoreInfo.setAdapter(AdapterStore);

            AdapterVisitor_Type = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, visitorTypeList);
            AdapterVisitor_Type
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinrVisitor_Type.setAdapter(AdapterVisitor_Type);

            ArrayAdapter.createFromResource(this, R.array.question,
                    android.R.layout.simple_spinner_item);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Opens the front camera screen with the current slot name. Request code 1 is the only
        // code onActivityResult handles.
        img_vistr_selfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),
                        VisitorFrontCam.class);
                i.putExtra("value", spinnerValue);
                startActivityForResult(i, 1);
            }
        });

        submit_visitor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The visitor slot is checked first, before any field is read.
                if (spinnerValue.equalsIgnoreCase("Select")) {

                    Toast.makeText(getApplicationContext(),
                            "Please Select Visitor", Toast.LENGTH_LONG).show();
                } else {

                    // Only the employee id is trimmed; name, designation and remarks are sent
                    // exactly as typed.
                    EmpidValue = edt_empId.getText().toString().trim();
                    EmpNameValue = edt_Name.getText().toString();
                    EmpdestValue = edt_designation.getText().toString();
                    EmpdRemarkValue = edt_remark.getText().toString();

                    visitorTypeValue = (String) spinrVisitor_Type
                            .getSelectedItem();
                    // The value is the "name/id" string from storeinfoList, or "NoStore".
                    visitorStoreValue = (String) spinrStoreInfo
                            .getSelectedItem();// visitor store
                    qustion1Value = (String) qustion1.getSelectedItem();

                    qustion2Value = (String) question2.getSelectedItem();
                    qustion3Value = (String) question3.getSelectedItem();

                    Log.v(TAB, "spinr_visitor_qustion1Value"
                            + qustion1Value);
                    Log.v(TAB, "spinr_visitor_qustion1Value"
                            + qustion2Value);
                    Log.v(TAB, "spinr_visitor_qustion1Value"
                            + qustion2Value);

                    // store entries are "name/id"
                    String[] array = visitorStoreValue.split("/");
                    // For "Alpha/42" the split gives ["Alpha", "42"], so targetId becomes "42".
                    targetId = array[1];

                    Log.v(TAB, "spinr_visitor_Value" + targetId);
                    Log.v(TAB, "spinr_visitor_Value" + spinnerValue);
                    if (targetId == null) {
                        targetId = "0";
                    }

                    // The selfie path comes from the "visitorselfie" preferences that
                    // onActivityResult writes. A successful upload removes the key, so the next
                    // visitor must take a new photo.
                    Selfieimage = null;
                    // The path comes only from preferences, so a photo taken for an earlier
                    // visitor whose upload never returned 200 is still found here.
                    Selfieimage = prefupload.getString("Selfieimageuri",
                            null);
                    Log.v("Selfieimageuri", "URL" + Selfieimage);

                    // Checks run in a fixed order: visitor type, the three questions, id, name,
                    // designation, store, then photo. The first failing check shows its toast and
                    // stops the chain, and the upload starts only when every check passes.
                    if (visitorTypeValue.equalsIgnoreCase("Select")) {
                        Toast.makeText(getApplicationContext(),
                                "Please Select VisitorType", Toast.LENGTH_LONG)
                                .show();

                    } else if (qustion1Value.equalsIgnoreCase("Select")) {
                        Toast.makeText(getApplicationContext(),
                                "Please Select Question1", Toast.LENGTH_LONG)
                                .show();

                    } else if (qustion2Value.equalsIgnoreCase("Select")) {
                        Toast.makeText(getApplicationContext(),
                                "Please Select Question2", Toast.LENGTH_LONG)
                                .show();

                    } else if (qustion3Value.equalsIgnoreCase("Select")) {
                        Toast.makeText(getApplicationContext(),
                                "Please Select Question3", Toast.LENGTH_LONG)
                                .show();

                    } else if (EmpidValue.isEmpty() || EmpidValue.length() == 0
                            || EmpidValue.equals("") || EmpidValue == null) {
                        Toast.makeText(getApplicationContext(),
                                "Please Enter Visitor EmpID", Toast.LENGTH_LONG)
                                .show();
                    } else if (EmpNameValue.isEmpty()
                            || EmpNameValue.length() == 0
                            || EmpNameValue.equals("") || EmpNameValue == null) {
                        Toast.makeText(getApplicationContext(),
                                "Please Enter Visitor Name", Toast.LENGTH_LONG)
                                .show();
                    } else if (EmpdestValue.isEmpty()
                            || EmpdestValue.length() == 0
                            || EmpdestValue.equals("") || EmpdestValue == null) {
                        Toast.makeText(getApplicationContext(),
                                "Please Enter Visitor Designation",
                                Toast.LENGTH_LONG).show();

                    } else if (visitorStoreValue == null
                            || visitorStoreValue
                            .equalsIgnoreCase("NoStore")) {
                        Toast.makeText(getApplicationContext(),
                                "Please Enter Visitor Designation",
                                Toast.LENGTH_LONG).show();

                    } else if (Selfieimage == null) {
                        Toast.makeText(getApplicationContext(),
                                "Please Take Photo", Toast.LENGTH_LONG).show();
                    } else {
                        // The button is disabled before the upload starts so a second tap cannot
                        // launch another. The 0 result, which leaves the screen open, enables it
                        // again.
                        submit_visitor.setEnabled(false);
                        new UploadVisitorTask().execute();
                    }
                }
                Log.v(TAB, "button" + spinnerValue);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any result for request 1 is processed.
        if (requestCode == 1) {
            if (data != null) {
                filePath = data.getStringExtra("result");
                Log.v(TAB, "filePath" + filePath);
            }
            // The path is saved before decoding, so submit finds it even if the scaling steps
            // below fail.
            if (filePath != null) {
                Log.i("TAG", filePath);

                editorupload.putString("Selfieimageuri", filePath);
                editorupload.commit();
                Log.i("TAG", filePath);

            }

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at full size; options has no sampling set, so its outWidth and outHeight
                // end up equal to the bitmap's size.
                Bitmap b = BitmapFactory.decodeFile(filePath, options);

                // A decode failure is written to the activity log and shown as a toast, then
                // scaling and preview are skipped. The path stays saved in preferences.
                if (b == null) {
                    String msg = String.format(
                            getApplicationContext().getString(
                                    R.string.DECODE_BITMAP_FAIL), filePath);
                    AppUtilityFunction.saveInActivityLog(UserName, msg,
                            dbHelper);
                    Toast.makeText(getApplicationContext(), msg,
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // Height is fixed at 300 pixels and width keeps the aspect ratio. The float
                // division comes first, so a 1200x1600 photo gives 300f/1600*1200 = 225.0, cast to
                // 225, producing 225x300; integer division here would give 0.
                Bitmap scaledPhoto = Bitmap.createScaledBitmap(b, (int) (300f
                                / b.getHeight() * b.getWidth()), 300,
                        true);
                if (scaledPhoto == null) {
                    String msg = String.format(
                            getApplicationContext().getString(
                                    R.string.CREATE_BITMAP_FAIL), filePath);
                    AppUtilityFunction.saveInActivityLog(UserName, msg,
                            dbHelper);
                    Toast.makeText(getApplicationContext(), msg,
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // Overwrites the original file, so the upload sends the scaled JPEG and not the
                // camera's full image.
                FileOutputStream fileOutputStream = new FileOutputStream(
                        filePath);

                // A compress failure is logged and toasted but does not return, so the stream is
                // still flushed and closed.
                if (!scaledPhoto.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream)) {
                    String msg = String.format(
                            getApplicationContext().getString(
                                    R.string.COMPRESS_BITMAP_FAIL), filePath);
                    AppUtilityFunction.saveInActivityLog(UserName, msg,
                            dbHelper);
                    Toast.makeText(getApplicationContext(), msg,
                            Toast.LENGTH_LONG).show();
                }

                fileOutputStream.flush();
                fileOutputStream.close();

                // Thumbnail path derived from the photo path; for ".../123_Image.jpg" it is
                // ".../123_Image_thumb.jpg". When the path lacks "_Image.jpg", replace returns it
                // unchanged and the thumbnail is written over the scaled photo.
                String fileNametemptmb = filePath.replace("_Image.jpg",
                        "_Image_thumb.jpg");

                // The thumbnail is scaled from the same full-size bitmap with the same formula, so
                // it also has a height of 300 pixels; it differs from the scaled photo only in its
                // JPEG quality of 80 against 85.
                Bitmap thumbnail = Bitmap.createScaledBitmap(b, (int) (300f
                                / b.getHeight() * b.getWidth()), 300,
                        true);
                if (thumbnail == null) {
                    String msg = String.format(
                            getApplicationContext().getString(
                                    R.string.CREATE_BITMAP_FAIL),
                            fileNametemptmb);
                    AppUtilityFunction.saveInActivityLog(UserName, msg,
                            dbHelper);
                    Toast.makeText(getApplicationContext(), msg,
                            Toast.LENGTH_LONG).show();
                    return;
                }

                FileOutputStream fileOutputStreamtmb = new FileOutputStream(
                        fileNametemptmb);

                if (!thumbnail.compress(Bitmap.CompressFormat.JPEG, 80,
                        fileOutputStreamtmb)) {
                    String msg = String.format(
                            getApplicationContext().getString(
                                    R.string.COMPRESS_BITMAP_FAIL),
                            fileNametemptmb);
                    AppUtilityFunction.saveInActivityLog(UserName, msg,
                            dbHelper);
                    Toast.makeText(getApplicationContext(), msg,
                            Toast.LENGTH_LONG).show();
                }

                try {
                    // A flush failure on the thumbnail stream is printed and the close still runs.
                    fileOutputStreamtmb.flush();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                fileOutputStreamtmb.close();

                // The 270-degree rotation about the bitmap centre affects only the on-screen
                // preview; both files on disk keep the camera's orientation.
                Matrix matrix = new Matrix();
                matrix.setRotate(270, (float) b.getWidth() / 2,
                        (float) b.getHeight() / 2);
                Bitmap rotatedBitmap = Bitmap.createBitmap(b, 0, 0,
                        options.outWidth, options.outHeight, matrix, true);

                img_selfie_preview.setImageBitmap(rotatedBitmap);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the upload off the UI thread. The Integer result is the HTTP status, or 0 when no
     * request completed.
     */
    private class UploadVisitorTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // 0 stays the result when the file is empty or any exception occurs before a response
            // arrives; onPostExecute treats 0 as a connectivity failure that leaves the screen
            // open.
            Integer responseCode = 0;
            try {
                String postFormDataPath = AppUtilityFunction
                        .getBaseUrl(getApplicationContext()) + "/"
                        + "uploadvisitordata.aspx";
                Log.v("Attendance", "postFormDataPath" + postFormDataPath);
                // Every form value goes into the query string, each percent-encoded by Uri.encode.
                // The three question answers are sent as groomed, maintained and aware, in that
                // order.
                postFormDataPath += "?Type=" + Uri.encode(visitorTypeValue)
                        + "&Name=" + Uri.encode(EmpNameValue) + "&Empid="
                        + Uri.encode(EmpidValue) + "&Designation="
                        + Uri.encode(EmpdestValue) + "&Remarks="
                        + Uri.encode(EmpdRemarkValue) + "&username="
                        + Uri.encode(UserName) + "&targetid="
                        + Uri.encode(targetId) + "&RoleId="
                        + Uri.encode(roleid) + "&groomed="
                        + Uri.encode(qustion1Value) + "&maintained="
                        + Uri.encode(qustion2Value) + "&aware="
                        + Uri.encode(qustion3Value) + "&project="
                        + Uri.encode(projNm);

                Log.v("Attendancedata", postFormDataPath);
                Log.v("Attendance", "URL" + postFormDataPath);
                HttpPost postRequest = new HttpPost();
                try {
                    // On a syntax error the stack trace is printed and the request goes on without
                    // a URI, which then fails inside the inner try and leaves the result at 0.
                    postRequest.setURI(new URI(postFormDataPath));
                } catch (URISyntaxException e2) {
                    e2.printStackTrace();
                }
                getApplicationContext()
                        .getSharedPreferences("Attendanceupload",
                                MODE_PRIVATE).edit();

                File file = null;
                if (Selfieimage != null) {
                    Log.i("Selfieimageuri", Selfieimage);
                    file = new File(Selfieimage);
                }

                // File.length() returns 0 for both a missing file and an empty one, so both give
                // result 0 without any request.
                if (file.length() == 0) {
                    responseCode = 0;
                } else {
                    try {
                        // the selfie is sent as a gzip-compressed body
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        GZIPOutputStream gos = new GZIPOutputStream(bos);
                        byte[] bytes = new byte[(int) file.length()];
                        BufferedInputStream bis = new BufferedInputStream(
                                new FileInputStream(file));
                        bis.read(bytes, 0, bytes.length);
                        bis.close();
                        gos.write(bytes);
                        Log.v("bytes", bytes.toString() + "bytes");
                        gos.close();
                        bytes = bos.toByteArray();

                        bos.close();
                        Log.v("tests", " Tillllllll" + bytes + "data");

                        String string = "value";

                        ByteArrayOutputStream cmpBody = new ByteArrayOutputStream();
                        GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(
                                cmpBody);
                        gZIPOutputStream.write(string.getBytes("UTF-8"));
                        cmpBody.toByteArray();
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                                2);

                        // This form entity is replaced by the second setEntity call below, so the
                        // body sent is only the gzipped photo bytes.
                        postRequest.setEntity(new UrlEncodedFormEntity(
                                nameValuePairs, "UTF-8"));
                        String contentType = "gzip";
                        postRequest.setHeader("Accept-Encoding", contentType);
                        ByteArrayEntity se = new ByteArrayEntity(bytes);
                        postRequest.setEntity(se);
                        Log.v("tests ", "data1");

                        // The status line code becomes the task result; an exception here is
                        // logged under "Exception" and the result stays 0.
                        HttpResponse response = AppUtilityFunction
                                .submitRequest(postRequest);
                        Log.v("tests", "testDATA" + response);
                        Log.v("tests", "testDATA" + response.toString());
                        responseCode = response.getStatusLine()
                                .getStatusCode();

                    } catch (Exception e) {
                        Log.v("Exception", "test", e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseCode;
        }

        @Override
        protected void onPostExecute(Integer responseCode) {

            // The progress dialog shown in onPreExecute is hidden first, whatever the result.
            showHideProgressDialog(false);

            if (responseCode != null) {

                // For 200 the saved photo path is removed so the next visitor needs a new photo,
                // and the visitor row for the current slot is deleted and logged. Only Visitor1 to
                // Visitor3 reach finish() here; any other slot name leaves the screen open.
                if (responseCode == HttpStatus.SC_OK) {
                    Toast.makeText(getApplicationContext(),
                            " Visitor Store Successfully Upload Visitor!",
                            Toast.LENGTH_SHORT).show();
                    editorupload.remove("Selfieimageuri").commit();

                    if (spinnerValue.equalsIgnoreCase("Visitor1")) {
                        AppUtilityFunction.deleteVisitor("Visitor1", dbHelper);
                        AppUtilityFunction
                                .saveInActivityLog(
                                        UserName,
                                        "Successfully Upload Visitor1 "
                                                + responseCode, dbHelper);
                        finish();
                    } else if (spinnerValue.equalsIgnoreCase("Visitor2")) {
                        AppUtilityFunction.deleteVisitor("Visitor2", dbHelper);
                        AppUtilityFunction
                                .saveInActivityLog(
                                        UserName,
                                        "Successfully Upload Visitor2 "
                                                + responseCode, dbHelper);
                        finish();
                    } else if (spinnerValue.equalsIgnoreCase("Visitor3")) {
                        AppUtilityFunction.deleteVisitor("Visitor3", dbHelper);
                        AppUtilityFunction
                                .saveInActivityLog(
                                        UserName,
                                        "Successfully Upload Visitor3 "
                                                + responseCode, dbHelper);
                        finish();
                    }
                }

                // 302 and 403 close the screen with no activity-log entry in this block.
                if (responseCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                    Log.e("HttpResponse",
                            "No store with the id specified");
                    finish();
                } else if (responseCode == HttpStatus.SC_FORBIDDEN) {
                    finish();
                }

                // This second chain also sees 302 and 403. Neither matches a branch before the
                // final else, so both are also logged there as server errors and finish() is
                // called again.
                if (responseCode == HttpStatus.SC_MULTIPLE_CHOICES) {

                    Toast.makeText(getApplicationContext(),
                            "Visitor Upload Failed ", Toast.LENGTH_SHORT).show();
                    Log.v("SC_UNAUTHORIZED", responseCode + "");
                    AppUtilityFunction
                            .saveInActivityLog(
                                    UserName,
                                    "Visitor Upload Failed "
                                            + responseCode, dbHelper);
                    finish();
                } else if (responseCode == HttpStatus.SC_UNAUTHORIZED) {
                    AppUtilityFunction
                            .saveInActivityLog(
                                    UserName,
                                    "Unable to complete the operation. Contact support with the error "
                                            + responseCode, dbHelper);
                    finish();
                } else if (responseCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                    AppUtilityFunction
                            .saveInActivityLog(
                                    UserName,
                                    "Internal server error, upload could not completed. Contact support with the error "
                                            + responseCode, dbHelper);

                    Toast.makeText(getApplicationContext(),
                            " SC_INTERNAL_SERVER_ERROR!", Toast.LENGTH_SHORT)
                            .show();
                    finish();
                } else if (responseCode == 999) {
                    AppUtilityFunction
                            .saveInActivityLog(
                                    UserName,
                                    "Server error, download could not completed. Contact support with the error "
                                            + responseCode, dbHelper);

                    finish();
                } else if (responseCode == 0) {
                    AppUtilityFunction
                            .saveInActivityLog(
                                    UserName,
                                    "Please connect to internet to upload visitor data."
                                            + responseCode, dbHelper);
                    submit_visitor.setEnabled(true);
                } else if (responseCode == HttpStatus.SC_OK) {
                    // success is handled above

                } else {
                    // Any other status, such as 404, is logged together with its code and the
                    // screen closes.
                    AppUtilityFunction
                            .saveInActivityLog(
                                    UserName,
                                    "Server error, Visitor upload could not completed. Contact support with the error "
                                            + responseCode, dbHelper);

                    finish();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before doInBackground starts, and hidden again in
            // onPostExecute.
            showHideProgressDialog(true);
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

    }

    /**
     * Posts an empty request to url with a new DefaultHttpClient on the calling thread. It returns
     * the response body as a string for 200 and null for any other status or I/O error.
     */
    private String attendanceleave(final String url) {
        Log.v("INSIDE CONDN METHOD", url);
        String result = null;
        new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();

        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        HttpResponse httpResponse;

        try {
            httpResponse = client.execute(post);
            Log.e("Leave status code", String.valueOf(httpResponse
                    .getStatusLine().getStatusCode()));

            // The status is read again for each comparison; 200 also reads the entity into result
            // before showing the toast.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity httpEntity = httpResponse.getEntity();
                result = EntityUtils.toString(httpEntity);
                Log.v(" response", "" + result);

                Toast.makeText(getApplicationContext(),
                        "Success fully apllied leave on ", Toast.LENGTH_SHORT)
                        .show();
            } else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                Toast.makeText(getApplicationContext(),
                        "Please contact Server Admin", Toast.LENGTH_SHORT)
                        .show();
                Log.v("INTERNAL_SERVER_ERROR", ""
                        + httpResponse.getStatusLine().getStatusCode());
            } else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_MULTIPLE_CHOICES) {
                Log.v("SC_UNAUTHORIZED", ""
                        + httpResponse.getStatusLine().getStatusCode());
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Does the same gzip selfie upload as UploadVisitorTask, but synchronously on the calling thread
     * with a caller-supplied URL and visitor name.
     */
    private void makeservicecallaspresent(String url, String Selfieimage, String visitnm) {

        // This method blocks the calling thread until the request finishes, so the toast is only
        // queued here.
        Toast.makeText(getApplicationContext(), "Please Wait ",
                Toast.LENGTH_LONG).show();
        Log.v("INSIDE CONDN METHOD", url);

        HttpPost postRequest = new HttpPost();
        try {
            postRequest.setURI(new URI(url));
        } catch (URISyntaxException e2) {
            e2.printStackTrace();
        }

        getApplicationContext()
                .getSharedPreferences("Attendanceupload", MODE_PRIVATE).edit();

        // The photo path comes from the parameter, not from the field or preferences.
        File file = null;
        if (Selfieimage != null) {
            Log.i("Selfieimageuri", Selfieimage);
            file = new File(Selfieimage);
        }

        // A missing or empty file shows the photo prompt and sends nothing; File.length() returns
        // 0 in both cases.
        if (file.length() == 0) {
            Toast.makeText(getApplicationContext(), "Please Take Photo",
                    Toast.LENGTH_LONG).show();

        } else {
            // Stays 0 if any step in the try throws. Unlike UploadVisitorTask there is no 0 branch
            // below, so 0 falls to the final else, which logs it and closes the screen.
            int responseCode = 0;
            HttpEntity entity = null;

            try {
                // Same in-memory gzip of the whole file as UploadVisitorTask; the body sent is the
                // gzipped bytes set by the last setEntity call.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                GZIPOutputStream gos = new GZIPOutputStream(bos);
                byte[] bytes = new byte[(int) file.length()];
                BufferedInputStream bis = new BufferedInputStream(
                        new FileInputStream(file));
                bis.read(bytes, 0, bytes.length);
                bis.close();
                gos.write(bytes);
                Log.v("bytes", bytes.toString() + "bytes");
                gos.close();
                bytes = bos.toByteArray();

                bos.close();
                Log.v("tests", " Tillllllll" + bytes + "data");

                String string = "value";

                ByteArrayOutputStream cmpBody = new ByteArrayOutputStream();
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(cmpBody);
                gZIPOutputStream.write(string.getBytes("UTF-8"));
                cmpBody.toByteArray();
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                        2);

                postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                        "UTF-8"));
                String contentType = "gzip";
                postRequest.setHeader("Accept-Encoding", contentType);
                ByteArrayEntity se = new ByteArrayEntity(bytes);
                postRequest.setEntity(se);
                Log.v("tests ", "data1");

                HttpResponse response = AppUtilityFunction
                        .submitRequest(postRequest);
                Log.v("tests", "testDATA" + response);
                Log.v("tests", "testDATA" + response.toString());
                responseCode = response.getStatusLine().getStatusCode();

                // The entity is kept so its content can be released after a 200 response.
                entity = response.getEntity();

            } catch (Exception e) {
                Log.v("Exception", "test", e);
            }

            // for giving responses
            if (responseCode == HttpStatus.SC_OK) {

                Toast.makeText(getApplicationContext(),
                        " Visitor Store Successfully Upload Visitor!",
                        Toast.LENGTH_SHORT).show();

                if (visitnm.equalsIgnoreCase("Visitor1")) {
                    AppUtilityFunction.deleteVisitor("Visitor1", dbHelper);
                    AppUtilityFunction
                            .saveInActivityLog(
                                    UserName,
                                    "Successfully Upload Visitor1 "
                                            + responseCode, dbHelper);
                    finish();
                } else if (visitnm.equalsIgnoreCase("Visitor2")) {
                    AppUtilityFunction.deleteVisitor("Visitor2", dbHelper);
                    AppUtilityFunction
                            .saveInActivityLog(
                                    UserName,
                                    "Successfully Upload Visitor2 "
                                            + responseCode, dbHelper);
                    finish();
                } else if (visitnm.equalsIgnoreCase("Visitor3")) {
                    AppUtilityFunction.deleteVisitor("Visitor3", dbHelper);
                    AppUtilityFunction
                            .saveInActivityLog(
                                    UserName,
                                    "Successfully Upload Visitor3 "
                                            + responseCode, dbHelper);
                    finish();
                }

                if (entity != null) {
                    try {
                        // consumeContent reads out any remaining response content so the
                        // connection resources are released.
                        entity.consumeContent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                finish();
            }

            // As in onPostExecute, 302 and 403 finish here and then also reach the final else
            // below, which logs them and finishes again.
            if (responseCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                Log.e("HttpResponse",
                        "No store with the id specified");
                finish();
            } else if (responseCode == HttpStatus.SC_FORBIDDEN) {
                finish();
            }

            if (responseCode == HttpStatus.SC_MULTIPLE_CHOICES) {

                Toast.makeText(getApplicationContext(),
                        "Visitor Upload Failed ", Toast.LENGTH_SHORT).show();
                Log.v("SC_UNAUTHORIZED", responseCode + "");
                AppUtilityFunction
                        .saveInActivityLog(
                                UserName,
                                "Visitor Upload Failed "
                                        + responseCode, dbHelper);
                finish();
            } else if (responseCode == HttpStatus.SC_UNAUTHORIZED) {
                AppUtilityFunction
                        .saveInActivityLog(
                                UserName,
                                "Unable to complete the operation. Contact support with the error "
                                        + responseCode, dbHelper);
                finish();
            } else if (responseCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                AppUtilityFunction
                        .saveInActivityLog(
                                UserName,
                                "Internal server error, upload could not completed. Contact support with the error "
                                        + responseCode, dbHelper);

                Toast.makeText(getApplicationContext(),
                        " SC_INTERNAL_SERVER_ERROR!", Toast.LENGTH_SHORT)
                        .show();
                finish();
            } else if (responseCode == 999) {
                AppUtilityFunction
                        .saveInActivityLog(
                                UserName,
                                "Server error, download could not completed. Contact support with the error "
                                        + responseCode, dbHelper);

                finish();
            } else if (responseCode == HttpStatus.SC_OK) {
                // success is handled above

            } else {
                // Every code not matched above, 0 included, is logged with the "Attendance upload"
                // wording and closes the screen.
                AppUtilityFunction
                        .saveInActivityLog(
                                UserName,
                                "Server error, Attendance upload could not completed. Contact support with the error "
                                        + responseCode, dbHelper);

                finish();
            }
        }
    }

    protected Bitmap decodeFile(File f) {
        return null;
    }

    /**
     * Shows this package's versionName in version_no_textview in black with the default typeface;
     * if the package lookup fails, the stack trace is printed and the text is left unchanged.
     */
    private void displayVersionNo() {
        TextView tv = (TextView) findViewById(R.id.version_no_textview);
        tv.setTypeface(Typeface.DEFAULT);
        tv.setTextColor(Color.BLACK);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            tv.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
