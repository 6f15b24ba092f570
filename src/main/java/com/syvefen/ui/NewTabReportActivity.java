/*
 * Collects a store audit for one category as a set of form pages and writes the entered values to
 * the local database. onCreate reads the store, date, category and position extras. An AsyncTask
 * then loads the category's form definitions off the main thread, removes duplicates, sorts them
 * by sequence and hands them to a pager adapter that builds one FormFragment per form. When the
 * done button is pressed, each page's fields are validated and grouped by widget kind, and each
 * group is saved or merged into the row for that user, store, page title, category and date. The
 * activity finishes with a result only if no check fails and at least one field was seen.
 */
package com.syvefen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaLix.utility.AppUtilityCustom;
import com.jalvaLix.utility.BaseAppCompatActivity;
import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.FormDetailItem;
import com.syvefen.DataModels.UploadInfo;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.FormDetailInfoDaoImpl;
import com.syvefen.Database.UploadDataInfoDao;
import com.syvefen.Database.UploadDataInfoDaoImpl;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.ReqResponses.NameValueItem;
import com.syvefen.Utilities.AppUtilityFunction;
import com.syvefen.Utilities.CustomViewPager;
import com.syvefen.Utilities.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTabReportActivity extends BaseAppCompatActivity {
    /**
     * Filled by LoadFormsTask in the background and read in onPostExecute to build the adapter; it
     * starts empty so a size check before loading sees zero.
     */
    private ArrayList<FormDetailItem> formDetailItemArrayList = new ArrayList<>();
    private Context context;
    private ProductFragmentAdapter fragmentAdapter;
    /**
     * Values from the launching Intent. userId is the account code parsed from the saved login
     * JSON and stays null when no login is stored. catId here keys the stored rows, while each
     * fragment gets its own form's category id.
     */
    private String storeid, entryDate, catId, catNm, userId, loginData;
    private DatabaseHelpers dbHelper;
    private SlidingTabLayout tabs;
    /**
     * The caller's list position, defaulting to 0, returned unchanged in the result so the caller
     * knows which entry was completed.
     */
    private int pos;
    public CustomViewPager pager;
    private Button tab_report_done_button;
    private TextView category;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_tab_report);
        context = this;
        AppUtilityCustom.statusCheck(context);

        // setData looks up views, so it has to run after setContentView.
        setData();
    }

    private void setData() {
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("storeId");
            entryDate = getIntent().getStringExtra("entryDate");
            catNm = getIntent().getStringExtra("catNm");
            catId = getIntent().getStringExtra("catId");
            pos = getIntent().getIntExtra("pos", 0);
            // The login JSON is read from shared preferences under the NewFredAppUserDomain file
            // and the NewFredUserLogin key.
            loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", context);
            if (loginData != null)
                userId = LoginResponse.create(loginData).getcAccCode();
        }

        // This helper instance is passed to every DAO call in the activity.
        dbHelper = DatabaseHelpers.getInstance(this);

        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        pager = (CustomViewPager) findViewById(R.id.pager);
        tab_report_done_button = (Button) findViewById(R.id.tab_report_done_button);
        category = (TextView) findViewById(R.id.category);

        getSupportActionBar().hide();

        tabs.setDistributeEvenly(true);
        // Swiping is turned off, so pages change only through the tab strip or code that drives
        // the pager.
        pager.setPagingEnabled(false);

        // Forms load asynchronously; fragmentAdapter stays null until onPostExecute, and the click
        // handler below reads it.
        new LoadFormsTask().execute();
        tab_report_done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 means the screen must not close. Any visited field sets it to 2, and a caught
                // exception resets it to 0. Example: a page with two blank, non-mandatory text
                // fields still ends at 2, so the screen closes without saving anything.
                int isAllValid = 0;

                // The label lets the catch block stop all remaining pages at the first failure;
                // pages handled in earlier iterations have already been written to the database.
                outerloop:
                for (int a = 0; a < fragmentAdapter.getCount(); a++) {
                    // One collector per widget kind for this page. After validation each non-empty
                    // collector is saved on its own, so a page can cause up to six
                    // storeUploadedData calls under the same title.
                    JSONObject facingObject = new JSONObject();
                    JSONObject edittextObject = new JSONObject();
                    JSONObject spinnerdataObject = new JSONObject();
                    JSONObject autocompleteObject = new JSONObject();
                    JSONObject barCodeObject = new JSONObject();
                    JSONObject imageObject = new JSONObject();

                    // getItem returns the fragment cached in the adapter's array, so these are the
                    // instances whose views the user filled in.
                    FormFragment nestedfragment = (FormFragment) fragmentAdapter.getItem(a);


                    String fragtitle = nestedfragment.header;
                    try {


                        for (int i = 0; i < nestedfragment.alleditTextList.size(); i++) {
                            Iterator entryIterator = nestedfragment.alleditTextList.get(i).entrySet().iterator();

                            // Reset for each map, so an industry and brand facing pair is matched
                            // only within the same map.
                            String brand_id = null, bval = null, ind_id = null, ival = null;

                            while (entryIterator.hasNext()) {

                                Map.Entry<String, EditText> pair = (Map.Entry) entryIterator.next();

                                // A blank field fails only when its tag is the string "true",
                                // which marks it mandatory; the message format inserts the page
                                // header.
                                if (pair.getValue().getText().toString().equals("")) {
                                    if (pair.getValue().getTag() != null && pair.getValue().getTag().equals("true")) {
                                        String exMsg = String.format(getApplicationContext().getString(R.string.MANDATORY_NOT_FILLED), fragtitle);
                                        throw new Exception(exMsg);
                                    }
                                    isAllValid = 2;
                                } else {

                                    // Keys are matched by substring, so any key containing
                                    // Industry_Facing or Our_Brand_Facing takes part in the pair
                                    // check.
                                    if (pair.getKey().contains("Industry_Facing")) {
                                        ival = pair.getValue().getText().toString();
                                        ind_id = pair.getKey();
                                    } else if (pair.getKey().contains("Our_Brand_Facing")) {
                                        bval = pair.getValue().getText().toString();
                                        brand_id = pair.getKey();
                                    }

                                    // Once both facing values are known, their pair is checked and
                                    // stored; every non-empty value, facing or not, is recorded
                                    // with the plain fields.
                                    if (ival != null && bval != null) {
                                        // Example: industry "5" and brand "7" gives 5 < 7 and
                                        // throws; industry "7" and brand "5" stores both. A
                                        // non-numeric value makes parseInt throw
                                        // NumberFormatException, which the catch below reports
                                        // like any other failure.
                                        if (Integer.parseInt(ival) < Integer.parseInt(bval)) {
                                            throw new Exception("Our_Brand_Facing can't be greater then Industry facing");
                                        } else {
                                            facingObject.put(brand_id, bval);
                                            facingObject.put(ind_id, ival);
                                        }
                                    }
                                    edittextObject.put(pair.getKey(), pair.getValue().getText().toString());
                                    isAllValid = 2;
                                }
                            }
                        }

                        for (int l = 0; l < nestedfragment.allspinnerList.size(); l++) {
                            for (Map.Entry<String, Spinner> pair : nestedfragment.allspinnerList.get(l).entrySet()) {
                                // The literal "Select" item stands for no choice; only a mandatory
                                // spinner left on it fails.
                                if (pair.getValue().getSelectedItem().toString().equals("Select")) {
                                    if (pair.getValue().getTag() != null && pair.getValue().getTag().equals("true")) {
                                        String exMsg = String.format(getApplicationContext().getString(R.string.MANDATORY_NOT_FILLED), fragtitle);
                                        throw new Exception(exMsg);
                                    }
                                } else {
                                    // The adapter's items are read as NameValueItem, and the
                                    // stored value is the item's value rather than its displayed
                                    // text.
                                    NameValueItem selectedItem = (NameValueItem) pair.getValue().getAdapter().getItem(pair.getValue().getSelectedItemPosition());
                                    spinnerdataObject.put(pair.getKey(), selectedItem.getValue());
                                }
                                isAllValid = 2;
                            }
                        }

                        for (int l = 0; l < nestedfragment.allautoList.size(); l++) {
                            for (Map.Entry<String, AutoCompleteTextView> pair : nestedfragment.allautoList.get(l).entrySet()) {
                                // Computed before the blank check. A non-blank entry for which
                                // getAutoIndex returns -1 is rejected with the
                                // WRONG_VALUE_AT_AUTOSGGEST message naming the typed text.
                                int autocompleteCount = AppUtilityFunction.getAutoIndex(pair.getValue(),pair.getValue().getText().toString());
                                if (pair.getValue().getText().toString().equals("")) {
                                    if (pair.getValue().getTag() != null && pair.getValue().getTag().equals("true")) {
                                        String exMsg = String.format(getApplicationContext().getString(R.string.MANDATORY_NOT_FILLED), fragtitle);
                                        throw new Exception(exMsg);
                                    }
                                } else {
                                    if (autocompleteCount == -1) {
                                        String exMsg = String.format(context.getString(R.string.WRONG_VALUE_AT_AUTOSGGEST), pair.getValue().getText().toString());
                                        throw new Exception(exMsg);
                                    }
                                    autocompleteObject.put(pair.getKey(), pair.getValue().getText().toString());
                                }
                                isAllValid = 2;
                            }
                        }

                        for (int m = 0; m < nestedfragment.barcodeList.size(); m++) {
                            for (Map.Entry<String, EditText> pair : nestedfragment.barcodeList.get(m).entrySet()) {
                                if (pair.getValue().getText().toString().equalsIgnoreCase("")) {
                                    if (pair.getValue().getTag() != null && pair.getValue().getTag().equals("true")) {
                                        String exMsg = String.format(getApplicationContext().getString(R.string.MANDATORY_NOT_FILLED), fragtitle);
                                        throw new Exception(exMsg);
                                    }
                                } else {
                                    barCodeObject.put(pair.getKey(), pair.getValue().getText().toString());
                                }
                                isAllValid = 2;
                            }
                        }

                        for (int i = 0; i < nestedfragment.allImagesList.size(); i++) {
                            Iterator entryIterator = nestedfragment.allImagesList.get(i).entrySet().iterator();
                            while (entryIterator.hasNext()) {
                                Map.Entry<String, ImageText> pair = (Map.Entry) entryIterator.next();
                                // For images, both a null and an empty path count as not filled,
                                // and the mandatory tag is read from the ImageView rather than the
                                // holder.
                                if (pair.getValue().getPath() == null) {
                                    if (pair.getValue().getImageView().getTag() != null && pair.getValue().getImageView().getTag().equals("true")) {
                                        String exMsg = String.format(getApplicationContext().getString(R.string.MANDATORY_NOT_FILLED), fragtitle);
                                        throw new Exception(exMsg);
                                    }
                                } else {
                                    if (pair.getValue().getPath().equalsIgnoreCase("")) {
                                        if (pair.getValue().getImageView().getTag() != null && pair.getValue().getImageView().getTag().equals("true")) {
                                            String exMsg = String.format(getApplicationContext().getString(R.string.MANDATORY_NOT_FILLED), fragtitle);
                                            throw new Exception(exMsg);
                                        }
                                    } else {
                                        imageObject.put(pair.getKey(), pair.getValue().getPath());
                                    }
                                }
                                isAllValid = 2;
                            }
                        }
                    } catch (Exception e) {
                        // Setting 0 blocks the finish below. The toast shows the exception
                        // message, either one built above or one from a parse or cast failure.
                        isAllValid = 0;
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        break outerloop;
                    }

                    // Each non-empty group is saved under this page's title. The second and later
                    // groups for the same page find the row written by the first and are merged
                    // into it. Facing values were also put into edittextObject, so both groups
                    // carry them.
                    if (facingObject.length() != 0) {
                        Log.d("SOSdata", facingObject.toString());
                        UploadInfo nestedinfo = new UploadInfo((String) fragmentAdapter.getPageTitle(a), facingObject.toString(), storeid, catId, userId, entryDate);
                        try {
                            storeUploadedData(nestedinfo, a);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (edittextObject.length() != 0) {
                        Log.d("Availdata", edittextObject.toString());
                        UploadInfo nestedinfo = new UploadInfo((String) fragmentAdapter.getPageTitle(a), edittextObject.toString(), storeid, catId, userId, entryDate);
                        try {
                            storeUploadedData(nestedinfo, a);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (spinnerdataObject.length() != 0) {
                        Log.d("Spinner data", spinnerdataObject.toString());
                        UploadInfo nestedinfo = new UploadInfo((String) fragmentAdapter.getPageTitle(a), spinnerdataObject.toString(), storeid, catId, userId, entryDate);
                        try {
                            storeUploadedData(nestedinfo, a);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (autocompleteObject.length() != 0) {
                        Log.d("AutoComplete data", autocompleteObject.toString());
                        UploadInfo nestedinfo = new UploadInfo((String) fragmentAdapter.getPageTitle(a), autocompleteObject.toString(), storeid, catId, userId, entryDate);
                        try {
                            storeUploadedData(nestedinfo, a);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (barCodeObject.length() != 0) {
                        Log.d("barcode data", barCodeObject.toString());
                        UploadInfo nestedinfo = new UploadInfo((String) fragmentAdapter.getPageTitle(a), barCodeObject.toString(), storeid, catId, userId, entryDate);
                        try {
                            storeUploadedData(nestedinfo, a);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (imageObject.length() != 0) {
                        Log.d("Img data", imageObject.toString());
                        UploadInfo nestedinfo = new UploadInfo((String) fragmentAdapter.getPageTitle(a), imageObject.toString(), storeid, catId, userId, entryDate);
                        try {
                            storeUploadedData(nestedinfo, a);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                // Holds 2 only when no exception broke the loop and at least one field on some
                // page was visited. With no pages or no fields, the screen stays open.
                if (isAllValid == 2) {
                    Intent data = new Intent();
                    // The caller reads done and pos from this Intent.
                    data.putExtra("done", "yes");
                    data.putExtra("pos", pos);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    public SlidingTabLayout getTabs() {
        return tabs;
    }

    public void setTabs(SlidingTabLayout tabs) {
        this.tabs = tabs;
    }

    public void setCategoryText(String name) {
        // Shows the category name on the first line and the given form name on the second,
        // followed by the page text.
        category.setText(catNm + "\n" + name + "Page 1/1");
    }

    public CustomViewPager getPager() {
        return pager;
    }

    public void setPager(CustomViewPager pager) {
        this.pager = pager;
    }

    /**
     * Loading runs in doInBackground, and all view and adapter work waits for onPostExecute on the
     * main thread. The progress dialog is shown before the load and hidden after the adapter is
     * attached.
     */
    private class LoadFormsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... arg0) {

            // Replaces the list field rather than filling it, so the adapter built afterwards sees
            // the loaded list.
            formDetailItemArrayList = getFormDetails(storeid, catId);

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // The header uses the first form after sorting, which is the one with the lowest
            // sequence.
            if (formDetailItemArrayList.size() > 0) {
                setCategoryText(formDetailItemArrayList.get(0).getFormNm());
            }
            fragmentAdapter = new ProductFragmentAdapter(context, getSupportFragmentManager(), formDetailItemArrayList);
            pager.setAdapter(fragmentAdapter);
            // Example: 4 pages give a limit of 3, and 1 page gives 1. Every page then stays within
            // the limit of any other and keeps its views, which the done button reads on all
            // pages.
            int allcount = fragmentAdapter.getCount() > 1 ? fragmentAdapter.getCount() - 1 : 1;
            pager.setOffscreenPageLimit(allcount);
            tabs.setViewPager(pager, false);
            showHideProgressDialog(false);
        }

        @Override
        protected void onPreExecute() {
            showHideProgressDialog(true);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Builds one FormFragment per form item. The list passed in also sizes the fragment cache, so
     * positions must stay below its original length.
     */
    public class ProductFragmentAdapter extends FragmentStatePagerAdapter {
        private Context ctx;
        private List<FormDetailItem> data;
        FormFragment formFragment;

        private Fragment[] fragments;

        public ProductFragmentAdapter(Context ctx, FragmentManager fm, List<FormDetailItem> arr) {
            super(fm);
            this.ctx = ctx;
            this.data = arr;
            // One slot per form, filled on demand by getItem.
            this.fragments = new Fragment[arr.size()];
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment with its arguments, but only the first one built for
            // a position is stored and returned.
            String title = data.get(position).getFormNm();
            int total = data.size();
            Log.d("YES", "FRAG LOADED");

            formFragment = new FormFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pos", position);
            bundle.putString("title", title);
            bundle.putString("storeId", storeid);
            bundle.putString("entryDate", entryDate);
            bundle.putInt("total", total);
            bundle.putString("catNm", catNm);
            // The category id comes from the form item itself, not from the activity's catId.
            bundle.putString("catId", data.get(position).getCategoryId());

            formFragment.setArguments(bundle);

            // Keep the first fragment created for each page
            Fragment fragment = formFragment;
            if (fragments[position] == null) {
                fragments[position] = fragment;
            }
            return fragments[position];
        }

        // Used by the tab strip to show the page titles.
        @Override
        public CharSequence getPageTitle(int position) {
            return data.get(position).getFormNm();
        }

        @Override
        public int getCount() {
            // Returns 0 when no list was given.
            if (data != null) {
                return data.size();
            } else {
                return 0;
            }
        }
    }

    /**
     * Called from LoadFormsTask on the background thread. dbHelper must already be set, which
     * setData does before it starts the task.
     */
    public ArrayList<FormDetailItem> getFormDetails(String storeid, String categoryId) {
        ArrayList<FormDetailItem> arrFormDetailAll = new ArrayList<>();
        ArrayList<FormDetailItem> arrFormDetailUnique = new ArrayList<>();
        FormDetailInfoDaoImpl dao = new FormDetailInfoDaoImpl();
        arrFormDetailAll = dao.getFormDetails(storeid, categoryId, dbHelper);
        // Duplicates are removed by AppUtilityFunction.removeDuplicates before sorting, so sorting
        // works on the reduced list.
        arrFormDetailUnique = AppUtilityFunction.removeDuplicates(arrFormDetailAll);
        Collections.sort(arrFormDetailUnique, new Comparator<FormDetailItem>() {
            @Override
            public int compare(final FormDetailItem object1, final FormDetailItem object2) {
                // Integer.compare avoids the overflow that subtracting two sequences could hit.
                // Collections.sort is stable, so forms with equal sequence keep the order left by
                // removeDuplicates.
                return Integer.compare(object1.getSeq(), object2.getSeq());
            }
        });
        return arrFormDetailUnique;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up the stored row keyed by user, store, the page title at index a, category and entry
     * date. With no row, the new info is saved. Otherwise the new JSON and the stored JSON are
     * combined by merge2Objects and the row is updated by the stored id. Parsing either JSON
     * string can throw JSONException, which the caller logs.
     */
    public void storeUploadedData(UploadInfo uploadInfo, int a) throws JSONException {
        UploadInfo storedInfo;
        UploadDataInfoDao uploadDao = new UploadDataInfoDaoImpl();
        storedInfo = uploadDao.getUploadedDataofForm(userId, storeid, (String) fragmentAdapter.getPageTitle(a), catId, entryDate, dbHelper);
        if (storedInfo == null) {
            uploadDao.save(uploadInfo, dbHelper);
        } else {
            JSONObject resultJson = AppUtilityFunction.merge2Objects(new JSONObject(uploadInfo.getUploadData()), new JSONObject(storedInfo.getUploadData()));
            uploadInfo.setUploadData(resultJson.toString());
            uploadDao.update(uploadInfo, storedInfo.getId(), dbHelper);
        }
    }
}
