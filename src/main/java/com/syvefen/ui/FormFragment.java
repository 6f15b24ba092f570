/*
 * Builds one page of a paged data-entry form as a scrollable table with a fixed header row and a
 * fixed first column, driven by JSON column definitions read from the local database.
 * onViewCreated posts updateResultsInUi, which constructs TableMainLayout; while rows are built,
 * each input widget is filed in a per-row map keyed by its column's unique id, and these maps are
 * held in the five public lists. updateResultsInUi then refills those widgets from the saved
 * record for this user, store, form, category and date. It also wires the next button to validate
 * every widget, advance the pager and merge the values back into that record through
 * storeUploadedData. Photo, signature, rotate and barcode cells start other activities, and
 * onActivityResult matches each result to its cell by unique id through the same lists.
 */
package com.syvefen.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.EnumArrayItem;
import com.syvefen.DataModels.FormDetailItem;
import com.syvefen.DataModels.UploadInfo;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.UploadDataInfoDao;
import com.syvefen.Database.UploadDataInfoDaoImpl;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.ReqResponses.NameValueItem;
import com.syvefen.ReqResponses.PropItem;
import com.syvefen.Utilities.AppUtilityFunction;
import com.syvefen.Utilities.ImageLoader;
import com.syvefen.Utilities.UiDesign;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pager page holding one form category. Its arguments choose the form, store, date and category
 * it shows, and TableMainLayout, its inner class, reads those fields and dbHelper directly while
 * building the table.
 */
public class FormFragment extends Fragment {
    private Context context;
    /**
     * Zero-based page index within the pager. With total it decides whether the next button shows,
     * and the save handler moves the pager to pos + 1.
     */
    private int pos;
    /**
     * Form title, category id, store id, entry date and category name from the arguments. The
     * first four plus userId form the key under which answers are loaded and merged, and catNm
     * equal to Signature (any case) swaps camera cells for signature cells.
     */
    private String title,catId,storeId,entryDate,catNm;
    private int total;
    private Button next;
    /**
     * Database helper passed to every lookup and to the upload DAO. It is obtained in
     * onViewCreated, so nothing that reads the database may run before that.
     */
    private DatabaseHelpers dbHelper;
    /**
     * loginData is the stored login JSON and userId is its account code. userId stays null when no
     * login is stored, and lookups and saves then use a null user.
     */
    private String loginData,userId;
    private LoginResponse loginResponse;
    /**
     * Request codes for the capture/signature and rotate activities. The barcode scanner is
     * started with 0, and onActivityResult treats every code other than these two as a scan.
     */
    private static final int TAKE_PHOTO_CODE = 1,ROTATE_PHOTO = 2;

    /**
     * One map per body row that has edit cells, from column unique id to widget; rows without such
     * cells add nothing. The lists are filled while TableMainLayout builds rows, then read by the
     * restore and save code in updateResultsInUi.
     */
    public ArrayList<HashMap<String,EditText>> alleditTextList=new ArrayList<>();
    /**
     * Spinner widgets per row, made for list or autosuggest columns with at most 10 choices.
     */
    public ArrayList<HashMap<String,Spinner>>allspinnerList=new ArrayList<>();
    /**
     * Autocomplete widgets per row, made for list or autosuggest columns with more than 10
     * choices.
     */
    public  ArrayList<HashMap<String,AutoCompleteTextView>>allautoList=new ArrayList<>();
    /**
     * Each ImageText pairs a cell's ImageView with the path of its picture; an empty path means no
     * picture yet, and onActivityResult finds cells here by unique id.
     */
    public  ArrayList<HashMap<String,ImageText>>allImagesList=new ArrayList<>();
    /**
     * Barcode fields per row, looked up by the column id stored in shared preferences when a scan
     * result returns.
     */
    public ArrayList<HashMap<String,EditText>> barcodeList=new ArrayList<>();
    /**
     * Intent built by the last pressed photo or signature button; each press overwrites it before
     * starting the activity.
     */
    Intent cameraIntent;
    /**
     * Path most recently returned by a capture, signature or rotate result. onActivityResult
     * overwrites it, including with the compressed path.
     */
    String filePath;
    public static int  TITLE_WIDTH ;
    /**
     * Quoted names of the header columns after the first, built by componentBTableRow, e.g. "
     * 'Price' 'Stock'"; the save handler inserts it into the mandatory-field message.
     */
    public String header="";
    TableLayout fixedTableLayout;
    TableLayout topTableLayout;
    TableLayout linearLayout11;
    HorizontalScrollView horizontal_scroller;
    /**
     * Created in onViewCreated on the main thread, so its messages and posted runnables run on
     * that thread's looper.
     */
    Handler handler=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup comes from getArguments, which must be set. A missing int key reads as 0 and a
        // missing string key as null.
        context=getActivity();
        pos = getArguments().getInt("pos");
        title = getArguments().getString("title");
        total = getArguments().getInt("total");
        storeId = getArguments().getString("storeId");
        entryDate = getArguments().getString("entryDate");
        catId = getArguments().getString("catId");
        catNm = getArguments().getString("catNm");
        Log.d("View","created");
        // The layout is inflated without attaching it; the linear container and the next button
        // are looked up in onViewCreated.
        return inflater.inflate(R.layout.fragment_dinamis,container,false);
    }

    /**
     * Container inside fragment_dinamis that receives the finished TableMainLayout.
     */
    private LinearLayout linear;
    /**
     * Autosuggest drop-down size in dp; UiDesign.getPixels converts it to pixels for the current
     * screen.
     */
    protected final int AUTOSUGGEST_DROPDOWN_HEIGHT = 100;
    protected final int AUTOSUGGEST_DROPDOWN_WIDTH = 150;
    private String TAG=FormFragment.class.getName();
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        next=(Button)view.findViewById(R.id.next);
        linear=(LinearLayout) view.findViewById(R.id.linear);
        dbHelper=DatabaseHelpers.getInstance(context);
        // The login JSON is read from shared preferences; without it, userId is never set.
        loginData= ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain","NewFredUserLogin" , context);
        if (loginData != null) {
            loginResponse = LoginResponse.create(loginData);
            userId = loginResponse.getcAccCode();
        }
        ((NewTabReportActivity) getActivity()).showHideProgressDialog(true);
        // Any message, whatever its what value, hides the progress dialog.
        handler= new Handler()
        {
            @Override
            public void handleMessage(Message mesg)
            {
                ((NewTabReportActivity) getActivity()).showHideProgressDialog(false);
            }
        };
        // Building the table and restoring values happen in this runnable. The empty message is
        // queued only after updateResultsInUi returns, so the dialog stays up for the whole build.
        Runnable runnable = new Runnable()
        {
            public void run ()
            {
                updateResultsInUi();
                handler.sendEmptyMessage(0);
            }
        };
        // Posting defers the build to a later pass of the main looper, after onViewCreated has
        // returned; the work still runs on the main thread.
        handler.post(runnable);

    }

    /**
     * A RelativeLayout split into four tables so the header stays in place while the body scrolls.
     * Table A holds the first header cell, B the other header cells in a horizontal scroller, C
     * the first cell of each body row in a vertical scroller, and D the other body cells inside
     * both. Paired scrollers copy each other's offsets, and widths measured from the header are
     * reused for body cells so the columns line up.
     */
    public class TableMainLayout extends RelativeLayout {

        public final String TAG = "TableMainLayout.java";
        Context context;
        TableLayout tableA, tableB, tableC, tableD;
        HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
        ScrollView scrollViewC, scrollViewD;

        /**
         * Natural width of each header cell: index 0 is table A's cell and indexes 1 to n-1 are
         * table B's cells. Body cells use these as fixed widths so every column matches its
         * header.
         */
        int[] headerCellsWidth;

        /**
         * The order is fixed. Header rows must exist before their heights and widths are measured,
         * headerCellsWidth must be filled before body rows read it, and body rows must exist
         * before their heights are matched. Rows for table D also read the child count of table
         * B's header row.
         */
        public TableMainLayout(Context context) {
            super(context);
            this.context = context;

            initComponents();
            setComponentsId();
            setScrollViewAndHorizontalScrollViewTag();

            // The horizontal scroller for D sits inside the vertical scroller for D, so table D
            // moves both ways while B moves only sideways and C only up and down.
            horizontalScrollViewB.addView(tableB);
            scrollViewC.addView(tableC);
            scrollViewD.addView(horizontalScrollViewD);
            horizontalScrollViewD.addView(tableD);

            addComponentToMainLayout();

            addTableRowToTableA();
            addTableRowToTableB();

            resizeHeaderHeight();
            getTableRowHeaderCellWidth();

            generateTableC_AndTable_D();
            resizeBodyTableRowHeight();

        }

        /**
         * Uses the nested scroller subclasses so each scroller can forward its offset to its
         * partner. Those subclasses read the partner fields, which are all set here before any
         * scrolling can happen.
         */
        private void initComponents() {

            tableA = new TableLayout(context);
            tableB = new TableLayout(context);
            tableC = new TableLayout(context);
            tableD = new TableLayout(context);

            horizontalScrollViewB = new MyHorizontalScrollView(context);
            horizontalScrollViewD = new MyHorizontalScrollView(context);

            scrollViewC = new MyScrollView(context);
            scrollViewD = new MyScrollView(context);

            // Vertical scroll bars are hidden on both body scrollers.
            scrollViewC.setVerticalScrollBarEnabled(false);
            scrollViewD.setVerticalScrollBarEnabled(false);

        }

        /**
         * Fixed ids let the RelativeLayout rules refer to table A, scroller B and scroller C. The
         * lint suppression covers passing literal numbers where resource ids are expected.
         */
        @SuppressLint("ResourceType")
        private void setComponentsId() {
            tableA.setId(1);
            horizontalScrollViewB.setId(2);
            scrollViewC.setId(3);
            scrollViewD.setId(4);

        }

        /**
         * Tags are how each scroller tells itself apart from its partner in onScrollChanged. A tag
         * other than these strings, or a missing one, breaks that check.
         */
        private void setScrollViewAndHorizontalScrollViewTag() {
            horizontalScrollViewB.setTag("horizontal scroll view b");
            horizontalScrollViewD.setTag("horizontal scroll view d");
            scrollViewC.setTag("scroll view c");
            scrollViewD.setTag("scroll view d");
        }

        class MyHorizontalScrollView extends HorizontalScrollView {

            public MyHorizontalScrollView(Context context) {
                super(context);
            }

            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {

                // Scroller B pushes its x offset to D, and D, the only other instance, pushes to
                // B. Neither scrolls vertically, so y is 0. The echo ends because scrolling a view
                // to the offset it already has reports no further change.
                if (((String) getTag()).equalsIgnoreCase("horizontal scroll view b")) {
                    horizontalScrollViewD.scrollTo(l, 0);
                } else {
                    horizontalScrollViewB.scrollTo(l, 0);
                }
            }
        }

        class MyScrollView extends ScrollView {

            public MyScrollView(Context context) {
                super(context);
            }

            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {

                // Scroller C pushes its y offset to D and D pushes to C, keeping the first column
                // level with the rest of each row.
                if (((String) getTag()).equalsIgnoreCase("scroll view c")) {
                    scrollViewD.scrollTo(0, t);
                } else {
                    scrollViewC.scrollTo(0, t);
                }
            }
        }

        /**
         * Table A takes the top left, B sits to the right of A, C below A, and D to the right of C
         * and below B, which forms the four quadrants.
         */
        private void addComponentToMainLayout() {

            //part B
            LayoutParams partBSpecs = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            partBSpecs.addRule(RIGHT_OF, tableA.getId());
            // part C
            LayoutParams partCSpecs = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            partCSpecs.addRule(BELOW, tableA.getId());
            // part D
            LayoutParams partDSpecs = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            partDSpecs.addRule(RIGHT_OF, scrollViewC.getId());
            partDSpecs.addRule(BELOW, horizontalScrollViewB.getId());

            // Table A gets default parameters. The others are placed by the rules above, which
            // need the ids set in setComponentsId.
            addView(tableA);
            addView(horizontalScrollViewB, partBSpecs);
            addView(scrollViewC, partCSpecs);
            addView(scrollViewD, partDSpecs);
        }

        private void addTableRowToTableA() {
            tableA.addView(componentATableRow());
        }

        private void addTableRowToTableB() {
            tableB.addView(componentBTableRow());
        }

        /**
         * Builds the single-cell row for table A from the first header column and sizes
         * headerCellsWidth for all header columns.
         */
        TableRow componentATableRow() {

            TableRow row = new TableRow(context);

            //loading Form
            FormDetailItem formheader=AppUtilityFunction.getFormHeader(title,storeId,"NULL",dbHelper);

            //Reading header
            PropItem[] mainHeader = new Gson().fromJson(formheader.getProp(), PropItem[].class);
            // Copied into an ArrayList so it can be sorted in place.
            List<PropItem> mainProps = new ArrayList<>(Arrays.asList(mainHeader));
            // Columns are ordered by seq ascending, so seq values 3, 1, 2 give the order 1, 2, 3.
            // Body rows are sorted the same way, which keeps header and body columns aligned by
            // index.
            Collections.sort( mainProps, new Comparator<PropItem>() {
                @Override
                public int compare(PropItem lhs, PropItem rhs) {
                    return lhs.getSeq()-rhs.getSeq();
                }
            });
            AppUtilityFunction.calculateCellWidth(context,mainProps.size());
            int headerCells=mainProps.size();
            // One width slot per header column. It is sized here because this row is built first,
            // and getTableRowHeaderCellWidth fills it once both header rows exist.
            headerCellsWidth=new int[headerCells];
            LinearLayout ll=new LinearLayout(getContext());
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(UiDesign.getPixels(5,ll.getContext()), 10, 0, 0);
            // Only the first sorted column's name goes into table A. An empty header array makes
            // get(0) throw while the table is being built.
            ll.addView( AppUtilityFunction.LabelAdded(context,mainProps.get(0).getMaxlength(),mainProps.get(0).getName()),lp);
            row.addView(ll);

            return row;
        }

        /**
         * Re-reads and re-sorts the same header definition and puts every column after the first
         * into one row of labels for table B.
         */
        TableRow componentBTableRow() {

            TableRow row = new TableRow(context);

            //loading Form
            FormDetailItem formheader=AppUtilityFunction.getFormHeader(title,storeId,"NULL",dbHelper);
            //Reading header
            PropItem[] mainHeader = new Gson().fromJson(formheader.getProp(), PropItem[].class);
            List<PropItem> mainProps = new ArrayList<>(Arrays.asList(mainHeader));
            Collections.sort( mainProps, new Comparator<PropItem>() {
                @Override
                public int compare(PropItem lhs, PropItem rhs) {
                    return lhs.getSeq()-rhs.getSeq();
                }
            });
            AppUtilityFunction.calculateCellWidth(context,mainProps.size());
            int headerCells=mainProps.size();
            TableRow.LayoutParams lp1 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp1.setMargins(UiDesign.getPixels(5,context), 10, 0, 0);
            // Starts at 1 because column 0 is already in table A; with n header columns this row
            // gets n - 1 labels.
            for (int i = 1; i <headerCells ; i++) {
                LinearLayout ll=new LinearLayout(getContext());
               if(i!=0)
                {
                    // header is a field, so each call appends the quoted column name to what is
                    // already there.
                    header=header+" '"+mainProps.get(i).getName()+"'";
                }
                TextView headerLabels=AppUtilityFunction.LabelAdded(context,mainProps.get(i).getMaxlength(),mainProps.get(i).getName());
                ll.addView(headerLabels);
                 headerLabels.setLayoutParams(lp1);
                 // The label was first added to ll, and a view that has a parent cannot be added
                 // to another. It is detached so it can go straight into the row, leaving ll
                 // empty.
                 if(headerLabels.getParent()!=null)
                 {
                     ((ViewGroup) headerLabels.getParent()).removeView(headerLabels);
                 }
                 row.addView(headerLabels);
            }

            return row;
        }

        /**
         * Fills tables C and D with one body row per form detail item, after the header widths are
         * known.
         */
        private void generateTableC_AndTable_D() {


            for (int i = 0; i < headerCellsWidth.length; i++) {
                Log.v(TAG, headerCellsWidth[i] + "");
            }
            // Each form detail item for this form, store and category is one body row. Its prop
            // JSON describes that row's cells in the same shape as the header.
            for (FormDetailItem formContent:AppUtilityFunction.getFormDetails(title,storeId,catId,dbHelper)) {

                TableRow tableRowC = tableRowForTableC(formContent.getProp());
                TableRow tableRowD = taleRowForTableD(formContent.getProp());

                // C and D receive rows at the same index, which resizeBodyTableRowHeight relies on
                // to pair them.
                tableC.addView(tableRowC);
                tableD.addView(tableRowD);
            }

        }

        /**
         * Builds the first cell of one body row from the lowest-seq column definition, chosen by
         * its displaytype. A type other than label, edit, autosuggest, list, image or barcode
         * leaves the row empty. Each input goes into a fresh map for its kind under the column's
         * uniqueid, and only non-empty maps are appended to the fragment's lists.
         */
        TableRow tableRowForTableC(String formDetailJson) {

            HashMap<String,EditText>mapEditText=new HashMap<>();
            HashMap<String,Spinner>mapSpinner=new HashMap<>();
            HashMap<String ,AutoCompleteTextView>mapAutoComplete=new HashMap<>();
            HashMap<String,ImageText>mapImages=new HashMap<>();
            HashMap<String,EditText>mapBarcode=new HashMap<>();
            PropItem[] mainProp = new Gson().fromJson(formDetailJson, PropItem[].class);
            final List<PropItem> listprops = new ArrayList<>(Arrays.asList(mainProp));
            Collections.sort( listprops, new Comparator<PropItem>() {
                @Override
                public int compare(PropItem lhs, PropItem rhs) {
                    return lhs.getSeq()-rhs.getSeq();
                }
            });
            int headerCells=listprops.size();
            AppUtilityFunction.calculateCellWidth(context,headerCells);
            // The cell takes the measured width of table A's header cell, so this column is as
            // wide as the header above it; the 2 pixel top margin spaces the rows.
            TableRow.LayoutParams lp = new TableRow.LayoutParams(headerCellsWidth[0], TableRow.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 2, 0, 0);

            // first column of the row
            TableRow row = new TableRow(context);
            // The first sorted column's displaytype picks the widget, compared without regard to
            // case; a null displaytype throws here.
            if(listprops.get(0).getDisplaytype().equalsIgnoreCase("label")) {

                LinearLayout ll = new LinearLayout(getContext());
                LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lpp.setMargins(UiDesign.getPixels(5, ll.getContext()), 10, 0, 0);
                ll.addView(AppUtilityFunction.LabelAdded(context, listprops.get(0).getMaxlength(),listprops.get(0).getName()), lpp);
                row.addView(ll, lp);
            }
            else if(listprops.get(0).getDisplaytype().equalsIgnoreCase("edit")) {
                LinearLayout ll=new LinearLayout(getContext());
                LinearLayout.LayoutParams lpp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lpp.setMargins(UiDesign.getPixels(5,ll.getContext()), 10, 0, 0);
                // EditAdded builds the field from the column's maxlength, uniqueid and type.
                EditText editText=AppUtilityFunction.EditAdded(context, listprops.get(0).getMaxlength(),listprops.get(0).getUniqueid(),listprops.get(0).getType());
                // The mandatory value is kept as the view tag. At save time a tag equal to the
                // string true makes an empty field an error, and a null mandatory value leaves the
                // tag null so the field is optional.
                if(listprops.get(0).getMandatory()!=null)
                    editText.setTag(listprops.get(0).getMandatory());
                mapEditText.put(listprops.get(0).getUniqueid(), editText);

                ll.addView(editText,lpp);
                row.addView(ll,lp);

            }
            else if(listprops.get(0).getDisplaytype().equalsIgnoreCase("autosuggest")||listprops.get(0).getDisplaytype().equalsIgnoreCase("list")) {
                // Choice lists longer than numItems become an autocomplete field and lists of 10
                // or fewer become a spinner. For example, 12 names give the autocomplete and
                // exactly 10 give the spinner.
                int numItems = 10;
                String postionName = listprops.get(0).getEnumref();
                // The column's enumref names a stored choice list for this form and store; its
                // namevalues field is a JSON array of name/value pairs.
                EnumArrayItem enumrefItem = AppUtilityFunction.getEnumValue(title, storeId, postionName, dbHelper);
                final List<NameValueItem> nameValueItems = new ArrayList<>();
                List<String> listNames = new ArrayList<>();
                NameValueItem[] namevalue = new Gson().fromJson(enumrefItem.getNamevalues(), NameValueItem[].class);
                List<NameValueItem> mnames = new ArrayList<>(Arrays.asList(namevalue));
                for (NameValueItem mitem : mnames) {
                    nameValueItems.add(mitem);
                    listNames.add(mitem.getName());
                }
                if(nameValueItems.size()> numItems) {
                    LinearLayout ll = new LinearLayout(getContext());
                    LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lpp.setMargins(UiDesign.getPixels(5, ll.getContext()), 10, 0, 0);
                    String maxLength = listprops.get(0).getMaxlength();
                    AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(context);
                    autoCompleteTextView.setWidth(UiDesign.getPixels(AppUtilityFunction.STRING_WIDTH, context));
                    autoCompleteTextView.setTextSize(15);
                    autoCompleteTextView.setDropDownWidth(UiDesign.getPixels(AUTOSUGGEST_DROPDOWN_WIDTH, getContext()));
                    autoCompleteTextView.setDropDownHeight(UiDesign.getPixels(AUTOSUGGEST_DROPDOWN_HEIGHT, getContext()));
                    autoCompleteTextView.setFocusable(true);
                    // A threshold of 0 asks for suggestions as soon as text is typed, without a
                    // longer prefix.
                    autoCompleteTextView.setThreshold(0);
                    autoCompleteTextView.setSingleLine();
                    autoCompleteTextView.setMaxLines(1);
                    if(listprops.get(0).getMandatory()!=null)
                        autoCompleteTextView.setTag(listprops.get(0).getMandatory());
                    // A non-null maxlength must parse as an integer. If it does not, parseInt
                    // throws and the table build stops.
                    if(maxLength!=null) {
                        int l= Integer.parseInt(maxLength);
                        autoCompleteTextView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(l)});
                    }
                    autoCompleteTextView.setTextColor(Color.parseColor("#52a5bc"));
                    autoCompleteTextView.setBackgroundResource(R.drawable.edit_text_background);
                    // The adapter holds names only, so this field saves and restores the visible
                    // name, and the save handler checks typed text against this list with
                    // getAutoIndex.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.listitem, listNames);
                    autoCompleteTextView.setAdapter(adapter);
                    mapAutoComplete.put(listprops.get(0).getUniqueid(), autoCompleteTextView);
                    ll.addView(autoCompleteTextView, lpp);
                    row.addView(ll, lp);
                }
                else
                {
                    LinearLayout ll = new LinearLayout(getContext());
                    ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams lpp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lpp.setMargins(UiDesign.getPixels(5,ll.getContext()), 10, 0, 0);
                    // SpinnerAdded loads the choices for this enumref itself. The save handler
                    // later casts the selected adapter item to NameValueItem and stores its value.
                    Spinner spinner=AppUtilityFunction.SpinnerAdded(context,title,storeId,listprops.get(0).getEnumref(),dbHelper);
                    spinner.setLayoutParams(new LinearLayout.LayoutParams(UiDesign.getPixels(AppUtilityFunction.LIST_WIDTH,getContext()), UiDesign.getPixels(AppUtilityFunction.LIST_HEIGHT,getContext())));
                    if(listprops.get(0).getMandatory()!=null)
                        spinner.setTag(listprops.get(0).getMandatory());
                    mapSpinner.put(listprops.get(0).getUniqueid(), spinner);
                    ll.addView(spinner,lpp);
                    row.addView(ll,lp);
                }
            }
            else if(listprops.get(0).getDisplaytype().equalsIgnoreCase("image")) {
                // An image cell stacks the picture, an action button and, outside the Signature
                // category, a sample-photo link in one vertical layout.
                LinearLayout linear_parent = new LinearLayout(context);
                linear_parent.setOrientation(LinearLayout.VERTICAL);
                final ImageView m_my_image = new ImageView(getContext());
                m_my_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                m_my_image.setMaxHeight(200);
                m_my_image.setMaxWidth(200);
                m_my_image.setAdjustViewBounds(true);
                // The placeholder shows until a capture or rotate result, or a restored file,
                // replaces it.
                m_my_image.setImageResource(R.drawable.default_photo);
                if(listprops.get(0).getMandatory()!=null)
                    m_my_image.setTag(listprops.get(0).getMandatory());
                linear_parent.addView(m_my_image);
                m_my_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The path is this cell's own picture, set by its capture or rotate
                        // result. This tap does nothing until the cell has one.
                        String cellPath = mapImages.get(listprops.get(0).getUniqueid()).getPath();
                        if(cellPath.length()>0) {
                            Intent rotateIntent = new Intent(getContext(), CameraRotateImage.class);
                            rotateIntent.putExtra("filepath", cellPath);
                            rotateIntent.putExtra("storeid", storeId);
                            rotateIntent.putExtra("uniqueId", listprops.get(0).getUniqueid());
                            FormFragment.this.startActivityForResult(rotateIntent, ROTATE_PHOTO);
                        }
                    }
                });
                // In the Signature category the cell offers a signature screen instead of the
                // camera, and no sample link.
                if(catNm.equalsIgnoreCase("Signature")) {
                        Button btnSign = new Button(getContext());
                    btnSign.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) btnSign.getLayoutParams();
                    parms.gravity = Gravity.CENTER;
                    parms.setMargins(0, 10, 0, 0);
                    btnSign.setText("Take Sign");
                    btnSign.setTextSize(17);
                    btnSign.setLayoutParams(parms);
                    btnSign.setBackgroundResource(R.drawable.btnstylegreen);
                    btnSign.setTextColor(Color.WHITE);
                    // The ImageText starts with an empty path, which the save handler reads as no
                    // picture.
                    ImageText img = new ImageText(m_my_image, "");
                    mapImages.put(listprops.get(0).getUniqueid(), img);
                    linear_parent.addView(btnSign);
                    btnSign.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Signature files use the path from getFilePath rather than a
                            // per-column target path. An empty result shows a toast and starts
                            // nothing.
                            String filepath= AppUtilityFunction.getFilePath(context);
                            if (filepath.length() > 0) {
                                // Check what kind of device is running this app
                                if (Build.MANUFACTURER.equals("unknown"))
                                    cameraIntent = new Intent(getContext(),
                                            FilePickerActivity.class);
                                else
                                    cameraIntent = new Intent(getContext(),
                                            SignatureView.class);

                                // The activity gets the destination file and the column id.
                                // onActivityResult expects the id back under uniqueId to find this
                                // cell.
                                cameraIntent.putExtra("file", filepath);
                                cameraIntent.putExtra("uniqueId", listprops.get(0).getUniqueid());

                                FormFragment.this.startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
                            } else {
                                Toast.makeText(getContext(),
                                        "Could not find the file path", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    });
                }
                else
                {
                    // Outside the Signature category the button starts the camera screen and the
                    // cell also gets a sample-photo link.
                    Button btnTakePhoto = new Button(context);
                    btnTakePhoto.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) btnTakePhoto.getLayoutParams();
                    btnTakePhoto.setText("Take photo");
                    btnTakePhoto.setTextSize(17);
                    parms.gravity = Gravity.CENTER;
                    parms.setMargins(0, 10, 0, 0);
                    btnTakePhoto.setLayoutParams(parms);
                    btnTakePhoto.setBackgroundResource(R.drawable.btnstylegreen);
                    btnTakePhoto.setTextColor(Color.WHITE);
                    ImageText img = new ImageText(m_my_image, "");
                    mapImages.put(listprops.get(0).getUniqueid(), img);
                    linear_parent.addView(btnTakePhoto);
                    btnTakePhoto.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The target file depends on the store and the column id, so each
                            // image column of a store has its own file. An empty path shows a
                            // toast instead.
                            String filename=AppUtilityFunction.getTargetImageFilePath(getActivity(),storeId,listprops.get(0).getUniqueid());

                            if (filename.length() > 0) {
                                // Check what kind of device is running this app
                                if (Build.MANUFACTURER.equals("unknown"))
                                    cameraIntent = new Intent(getContext(),
                                            FilePickerActivity.class);
                                else
                                    cameraIntent = new Intent(getContext(),
                                            CameraView.class);
                                cameraIntent.putExtra("file", filename);

                                cameraIntent.putExtra("uniqueId", listprops.get(0).getUniqueid());

                                FormFragment.this.startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
                            }
                            else
                                {
                                Toast.makeText(getContext(),
                                        "Could not find the file path", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    });
                    // Underlined text used as a link that opens the column's example photo in a
                    // dialog.
                    TextView samplePhotoLink = new TextView(getContext());
                    samplePhotoLink.setText("Sample Photo");
                    samplePhotoLink.setTextSize(17);
                    samplePhotoLink.setPaintFlags(samplePhotoLink.getPaintFlags() |
                            Paint.UNDERLINE_TEXT_FLAG);
                    samplePhotoLink.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT ));
                    LinearLayout.LayoutParams parms_text = (LinearLayout.LayoutParams) samplePhotoLink.getLayoutParams();
                    parms_text.gravity = Gravity.CENTER;
                    parms_text.setMargins(0, 30, 0, 0);
                    samplePhotoLink.setLayoutParams(parms_text);
                    samplePhotoLink.setTextColor(Color.parseColor("#52a5bc"));
                    linear_parent.addView(samplePhotoLink);
                    samplePhotoLink.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // refpic is the URL of an example photo; an empty value only shows a
                            // toast.
                            String url =listprops.get(0).getRefpic();
                            if(url.length()==0)
                            {
                                Toast.makeText(getContext(), "Sample Photo is not available.", Toast.LENGTH_LONG).show();
                            }
                            else
                                loadPhoto(url);
                        }
                    });
                }
                row.addView(linear_parent,lp);

            }
            else if(listprops.get(0).getDisplaytype().equalsIgnoreCase("barcode")) {
                // A barcode cell is a read-only text field that shows the scanned value and opens
                // the scanner when tapped.
                EditText barcodeField = new EditText(context);
                barcodeField.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                barcodeField.setTextColor(Color.parseColor("#787878"));
                barcodeField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                barcodeField.setText("");
                barcodeField.setGravity(Gravity.LEFT);
                // The field cannot take focus, show a cursor or react to a long press, so a tap
                // reaches the click listener that opens the scanner instead of a keyboard.
                barcodeField.setCursorVisible(false);
                barcodeField.setLongClickable(false);
                barcodeField.setFocusable(false);
                // Each parseInt call returns -2, giving a padding of -2 pixels on all four sides.
                barcodeField.setPadding(Integer.parseInt("-2"), Integer.parseInt("-2"), Integer.parseInt
                        ("-2"), Integer.parseInt("-2"));
                // The scanner icon is drawn at the right end of the field.
                barcodeField.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.barcodescanner), null);
                barcodeField.setSingleLine(false);
                if(listprops.get(0).getMandatory()!=null)
                    barcodeField.setTag(listprops.get(0).getMandatory());
                barcodeField.setBackgroundResource(android.R.color.transparent);

                // For integer columns maxlength must parse as a number, and the field is numeric
                // and narrower. Other types get the string width and no length limit.
                if(listprops.get(0).getType().equalsIgnoreCase("integer")) {
                    int l= Integer.parseInt(listprops.get(0).getMaxlength());
                    barcodeField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(l)});
                    barcodeField.setInputType(InputType.TYPE_CLASS_NUMBER);
                    barcodeField.setWidth(UiDesign.getPixels(AppUtilityFunction.INTEGER_WIDTH, getContext()));
                }
                else
                    barcodeField.setWidth(UiDesign.getPixels(AppUtilityFunction.STRING_WIDTH, getContext()));
                barcodeField.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        try {
                            // The scan result does not say which field started it, so the column
                            // id is kept in shared preferences under barCode and read back in
                            // onActivityResult.
                            ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "barCode", listprops.get(0).getUniqueid(), context);
                            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                            intent.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE");
                            // Request code 0 matches neither photo code, so the result lands in
                            // the scanner branch of onActivityResult.
                            FormFragment.this.startActivityForResult(intent, 0);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A missing scanner app or any other failure to start is shown as a
                            // toast with the exception text.
                            Toast.makeText(getActivity(), "ERROR:" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                        // This toast appears after the try block whether or not the scanner
                        // started.
                        Toast.makeText(getContext(), "Scanning !!!", Toast.LENGTH_SHORT).show();
                    }
                });
                mapBarcode.put(listprops.get(0).getUniqueid(), barcodeField);
                row.addView(barcodeField,lp);
            }


            // A row whose first cell is a label adds no map; a row with an input adds one map to
            // the matching list.
            if(!mapEditText.isEmpty())
                alleditTextList.add(mapEditText);
            if(!mapSpinner.isEmpty())
                allspinnerList.add(mapSpinner);
            if(!mapAutoComplete.isEmpty())
                allautoList.add(mapAutoComplete);
            if(!mapImages.isEmpty())
                allImagesList.add(mapImages);
            if(!mapBarcode.isEmpty())
                barcodeList.add(mapBarcode);

            return row;
        }

        /**
         * Builds the other cells of one body row, columns 1 onward in seq order, with the same
         * per-type rules as the first cell. The column count comes from table B's header row, so
         * the row's definition needs at least as many columns as the header; with fewer, get(i)
         * throws.
         */
        TableRow taleRowForTableD(String formDetailJson) {
            TableRow tableRow = new TableRow(context);
            TableRow productsHeaderTableRow = (TableRow) tableB.getChildAt(0);
            // With n header columns, table B's row has n - 1 labels, so this is n - 1.
            int headerCells = productsHeaderTableRow.getChildCount();

            HashMap<String,EditText>mapEditText=new HashMap<>();
            HashMap<String,Spinner>mapSpinner=new HashMap<>();
            HashMap<String ,AutoCompleteTextView>mapAutoComplete=new HashMap<>();
            HashMap<String,ImageText>mapImages=new HashMap<>();
            HashMap<String,EditText>mapBarcode=new HashMap<>();

            PropItem[] mainProp = new Gson().fromJson(formDetailJson, PropItem[].class);
            final List<PropItem> listprops = new ArrayList<>(Arrays.asList(mainProp));

            Collections.sort( listprops, new Comparator<PropItem>() {
                @Override
                public int compare(PropItem lhs, PropItem rhs) {
                    return lhs.getSeq()-rhs.getSeq();
                }
            });
            // headerCells1 is only passed to calculateCellWidth; the loop bound comes from the
            // header.
            int headerCells1=listprops.size();
            AppUtilityFunction.calculateCellWidth(context,headerCells1);


            // The bound is inclusive. With a 4-column header, headerCells is 3 and i takes 1, 2
            // and 3, the indexes of the columns after the first in both listprops and
            // headerCellsWidth.
            for (int i = 1; i <=headerCells; i++) {
                // Each cell takes the measured width of the header label above it.
                TableRow.LayoutParams lp = new TableRow.LayoutParams(headerCellsWidth[i], TableRow.LayoutParams.MATCH_PARENT);
                lp.setMargins(2, 2, 0, 0);
                if(listprops.get(i).getDisplaytype().equalsIgnoreCase("label")) {
                    LinearLayout ll = new LinearLayout(getContext());
                    LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lpp.setMargins(UiDesign.getPixels(5, ll.getContext()), 10, 0, 0);
                    ll.addView(AppUtilityFunction.LabelAdded(context, listprops.get(i).getMaxlength(),listprops.get(i).getName()), lpp);
                    tableRow.addView(ll, lp);
                }
                else if(listprops.get(i).getDisplaytype().equalsIgnoreCase("edit")) {
                    LinearLayout ll=new LinearLayout(getContext());
                    LinearLayout.LayoutParams lpp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lpp.setMargins(UiDesign.getPixels(5,ll.getContext()), 10, 0, 0);
                    EditText editText=AppUtilityFunction.EditAdded(context, listprops.get(i).getMaxlength(),listprops.get(i).getUniqueid(),listprops.get(i).getType());
                    if(listprops.get(i).getMandatory()!=null)
                        editText.setTag(listprops.get(i).getMandatory());
                    mapEditText.put(listprops.get(i).getUniqueid(), editText);

                    ll.addView(editText,lpp);
                    tableRow.addView(ll,lp);
                }
                else if(listprops.get(i).getDisplaytype().equalsIgnoreCase("autosuggest")||listprops.get(i).getDisplaytype().equalsIgnoreCase("list")){
                    int numItems = 10;
                    String postionName = listprops.get(i).getEnumref();
                    EnumArrayItem enumrefItem = AppUtilityFunction.getEnumValue(title, storeId, postionName, dbHelper);
                    final List<NameValueItem> nameValueItems = new ArrayList<>();
                    List<String> listNames = new ArrayList<>();
                    NameValueItem[] namevalue = new Gson().fromJson(enumrefItem.getNamevalues(), NameValueItem[].class);
                    List<NameValueItem> mnames = new ArrayList<>(Arrays.asList(namevalue));
                    for (NameValueItem mitem : mnames) {
                        nameValueItems.add(mitem);
                        listNames.add(mitem.getName());
                    }
                    if(nameValueItems.size()> numItems) {
                        LinearLayout ll = new LinearLayout(getContext());
                        LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lpp.setMargins(UiDesign.getPixels(5, ll.getContext()), 10, 0, 0);
                        String maxLength = listprops.get(i).getMaxlength();
                        AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(context);
                        autoCompleteTextView.setWidth(UiDesign.getPixels(AppUtilityFunction.STRING_WIDTH, context));
                        autoCompleteTextView.setTextSize(15);
                        autoCompleteTextView.setDropDownWidth(UiDesign.getPixels(AUTOSUGGEST_DROPDOWN_WIDTH, getContext()));
                        autoCompleteTextView.setDropDownHeight(UiDesign.getPixels(AUTOSUGGEST_DROPDOWN_HEIGHT, getContext()));
                        autoCompleteTextView.setFocusable(true);
                        autoCompleteTextView.setThreshold(0);
                        autoCompleteTextView.setSingleLine();
                        autoCompleteTextView.setMaxLines(1);
                        if(listprops.get(i).getMandatory()!=null)
                            autoCompleteTextView.setTag(listprops.get(i).getMandatory());
                        if(maxLength!=null) {
                            int l= Integer.parseInt(maxLength);
                            autoCompleteTextView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(l)});
                        }
                        autoCompleteTextView.setTextColor(Color.parseColor("#52a5bc"));
                        autoCompleteTextView.setBackgroundResource(R.drawable.edit_text_background);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.listitem, listNames);
                        autoCompleteTextView.setAdapter(adapter);
                        mapAutoComplete.put(listprops.get(i).getUniqueid(), autoCompleteTextView);
                        ll.addView(autoCompleteTextView, lp);
                        tableRow.addView(ll, lp);
                    }
                    else
                    {
                        LinearLayout ll = new LinearLayout(getContext());
                        ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
                        LinearLayout.LayoutParams lpp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lpp.setMargins(UiDesign.getPixels(5,ll.getContext()), 10, 0, 0);
                        Spinner spinner=AppUtilityFunction.SpinnerAdded(context,title,storeId,listprops.get(i).getEnumref(),dbHelper);
                        spinner.setLayoutParams(new LinearLayout.LayoutParams(UiDesign.getPixels(AppUtilityFunction.LIST_WIDTH,getContext()), UiDesign.getPixels(AppUtilityFunction.LIST_HEIGHT,getContext())));
                        if(listprops.get(i).getMandatory()!=null)
                            spinner.setTag(listprops.get(i).getMandatory());
                        mapSpinner.put(listprops.get(i).getUniqueid(), spinner);
                        ll.addView(spinner);
                        tableRow.addView(ll,lp);
                    }
                }
                else if(listprops.get(i).getDisplaytype().equalsIgnoreCase("image")) {
                    LinearLayout linear_parent = new LinearLayout(context);
                    linear_parent.setOrientation(LinearLayout.VERTICAL);
                    final ImageView m_my_image = new ImageView(getContext());
                    m_my_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    m_my_image.setMaxHeight(200);
                    m_my_image.setMaxWidth(200);
                    m_my_image.setAdjustViewBounds(true);
                    m_my_image.setImageResource(R.drawable.default_photo);
                    if(listprops.get(i).getMandatory()!=null)
                        m_my_image.setTag(listprops.get(i).getMandatory());
                    // Anonymous listeners can only capture final locals, so the loop index is
                    // copied; j, l, k and i1 below do the same.
                    final int m = i;
                    linear_parent.addView(m_my_image);
                   m_my_image.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike the first-column image, this opens the rotate screen on the
                            // computed target file for this store and column, with no check that a
                            // picture was taken. updateResultsInUi replaces this listener for
                            // columns whose saved file exists.
                            String  path=AppUtilityFunction.getTargetImageFilePath(getActivity(),storeId, listprops.get(m).getUniqueid());
                            if(path!=null) {
                                Intent rotateIntent = new Intent(getContext(), CameraRotateImage.class);
                                rotateIntent.putExtra("filepath", path);
                                rotateIntent.putExtra("storeid", storeId);
                                rotateIntent.putExtra("uniqueId", listprops.get(m).getUniqueid());
                                FormFragment.this.startActivityForResult(rotateIntent, ROTATE_PHOTO);
                            }
                        }
                    });
                    if(catNm.equalsIgnoreCase("Signature"))
                    {
                        Button btnSign = new Button(getContext());
                        btnSign.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) btnSign.getLayoutParams();
                        parms.gravity = Gravity.CENTER;
                        parms.setMargins(0, 10, 0, 0);
                        btnSign.setText("Take Sign");
                        btnSign.setTextSize(17);
                        btnSign.setLayoutParams(parms);
                        btnSign.setBackgroundResource(R.drawable.btnstylegreen);
                        btnSign.setTextColor(Color.WHITE);
                        ImageText img = new ImageText(m_my_image, "");
                        mapImages.put(listprops.get(i).getUniqueid(), img);
                        linear_parent.addView(btnSign);
                        final int j = i;
                        btnSign.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String filepath= AppUtilityFunction.getFilePath(context);
                                if (filepath.length() > 0) {
                                    // Check what kind of device is running this app
                                    if (Build.MANUFACTURER.equals("unknown"))
                                        cameraIntent = new Intent(getContext(),
                                                FilePickerActivity.class);
                                    else
                                        cameraIntent = new Intent(getContext(),
                                                SignatureView.class);

                                    cameraIntent.putExtra("file", filepath);
                                    cameraIntent.putExtra("uniqueId", listprops.get(j).getUniqueid());

                                    FormFragment.this.startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
                                } else {
                                    Toast.makeText(getContext(),
                                            "Could not find the file path", Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        });
                    }
                    else {
                        Button btnTakePhoto = new Button(context);
                        btnTakePhoto.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) btnTakePhoto.getLayoutParams();
                        btnTakePhoto.setText("Take photo");
                        btnTakePhoto.setTextSize(17);
                        parms.gravity = Gravity.CENTER;
                        parms.setMargins(0, 10, 0, 0);
                        btnTakePhoto.setLayoutParams(parms);
                        btnTakePhoto.setBackgroundResource(R.drawable.btnstylegreen);
                        btnTakePhoto.setTextColor(Color.WHITE);
                        ImageText img = new ImageText(m_my_image, "");
                        mapImages.put(listprops.get(i).getUniqueid(), img);
                        linear_parent.addView(btnTakePhoto);
                        final int l = i;
                        btnTakePhoto.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String filename = AppUtilityFunction.getTargetImageFilePath(getActivity(), storeId, listprops.get(l).getUniqueid());

                                if (filename.length() > 0) {
                                    // Check what kind of device is running this app
                                    if (Build.MANUFACTURER.equals("unknown"))
                                        cameraIntent = new Intent(getContext(),
                                                FilePickerActivity.class);
                                    else
                                        cameraIntent = new Intent(getContext(),
                                                CameraView.class);
                                    cameraIntent.putExtra("file", filename);

                                    cameraIntent.putExtra("uniqueId", listprops.get(l).getUniqueid());

                                    FormFragment.this.startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
                                } else {
                                    Toast.makeText(getContext(),
                                            "Could not find the file path", Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        });

                        TextView samplePhotoLink = new TextView(getContext());
                        samplePhotoLink.setText("Sample Photo");
                        samplePhotoLink.setTextSize(17);
                        samplePhotoLink.setPaintFlags(samplePhotoLink.getPaintFlags() |
                                Paint.UNDERLINE_TEXT_FLAG);
                        samplePhotoLink.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                        LinearLayout.LayoutParams parms_text = (LinearLayout.LayoutParams) samplePhotoLink.getLayoutParams();
                        parms_text.gravity = Gravity.CENTER;
                        parms_text.setMargins(0, 30, 0, 0);
                        samplePhotoLink.setLayoutParams(parms_text);
                        samplePhotoLink.setTextColor(Color.parseColor("#52a5bc"));
                        linear_parent.addView(samplePhotoLink);
                        final int k = i;
                        samplePhotoLink.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = listprops.get(k).getRefpic();
                                if (url.length() == 0) {
                                    Toast.makeText(getContext(), "Sample Photo is not available.", Toast.LENGTH_LONG).show();
                                } else
                                    loadPhoto(url);
                            }
                        });
                    }
                    tableRow.addView(linear_parent,lp);
                }
                else if(listprops.get(i).getDisplaytype().equalsIgnoreCase("barcode")) {
                    EditText barcodeField = new EditText(context);
                    barcodeField.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    barcodeField.setTextColor(Color.parseColor("#787878"));
                    barcodeField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    barcodeField.setText("");
                    barcodeField.setGravity(Gravity.LEFT);
                    barcodeField.setCursorVisible(false);
                    barcodeField.setLongClickable(false);
                    barcodeField.setFocusable(false);
                    barcodeField.setPadding(Integer.parseInt("-2"), Integer.parseInt("-2"), Integer.parseInt
                            ("-2"), Integer.parseInt("-2"));
                    barcodeField.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.barcodescanner), null);
                    barcodeField.setSingleLine(false);
                    if(listprops.get(i).getMandatory()!=null)
                        barcodeField.setTag(listprops.get(i).getMandatory());
                    barcodeField.setBackgroundResource(android.R.color.transparent);

                    if(listprops.get(i).getType().equalsIgnoreCase("integer")) {
                        int l= Integer.parseInt(listprops.get(i).getMaxlength());
                        barcodeField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(l)});
                        barcodeField.setInputType(InputType.TYPE_CLASS_NUMBER);
                        barcodeField.setWidth(UiDesign.getPixels(AppUtilityFunction.INTEGER_WIDTH, getContext()));
                    }
                    else
                        barcodeField.setWidth(UiDesign.getPixels(AppUtilityFunction.STRING_WIDTH, getContext()));
                    final int i1 = i;
                    barcodeField.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            try {
                                ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "barCode", listprops.get(i1).getUniqueid(), context);
                                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                                intent.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE");
                                FormFragment.this.startActivityForResult(intent, 0);

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "ERROR:" + e.toString(), Toast.LENGTH_SHORT).show();
                            }
                            Toast.makeText(getContext(), "Scanning !!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    mapBarcode.put(listprops.get(i).getUniqueid(), barcodeField);
                    tableRow.addView(barcodeField,lp);

                }

                if(!mapEditText.isEmpty())
                    alleditTextList.add(mapEditText);
                if(!mapSpinner.isEmpty())
                    allspinnerList.add(mapSpinner);
                if(!mapAutoComplete.isEmpty())
                    allautoList.add(mapAutoComplete);
                if(!mapImages.isEmpty())
                    allImagesList.add(mapImages);
                if(!mapBarcode.isEmpty())
                    barcodeList.add(mapBarcode);
            }
            return tableRow;
        }

        /**
         * Measures both header rows and stretches the shorter one to the taller one's height. If
         * row A measures 48 and row B 60, A's cell gets 60 less its vertical margins; on a tie,
         * B's row is given the same height.
         */
        void resizeHeaderHeight() {
            TableRow productNameHeaderTableRow = (TableRow) tableA.getChildAt(0);
            TableRow productsHeaderTableRow = (TableRow) tableB.getChildAt(0);
            int rowAHeight = viewHeight(productNameHeaderTableRow);
            int rowBHeight = viewHeight(productsHeaderTableRow);
            TableRow tableRow = rowAHeight < rowBHeight ? productNameHeaderTableRow : productsHeaderTableRow;
            int finalHeight = rowAHeight > rowBHeight ? rowAHeight : rowBHeight;
            matchLayoutHeight(tableRow, finalHeight);
        }

        /**
         * Fills headerCellsWidth with each header cell's natural width: slot 0 from table A's
         * single cell and slot i from table B's child i - 1. For n columns A has 1 child and B has
         * n - 1, so the loop runs n times and fills the array exactly.
         */
        void getTableRowHeaderCellWidth() {

            int tableA_Width = 0, tableB_Width = 0;
            TableRow productNameHeaderTableRow = (TableRow) tableA.getChildAt(0);
            TableRow productsHeaderTableRow = (TableRow) tableB.getChildAt(0);

            tableA_Width = productNameHeaderTableRow.getChildCount();
            tableB_Width = productsHeaderTableRow.getChildCount();

            for (int i = 0; i < tableA_Width + tableB_Width; i++) {

                if (i == 0) {
                    headerCellsWidth[i] = viewWidth(((TableRow) tableA.getChildAt(0)).getChildAt(i));
                } else {
                    headerCellsWidth[i] = viewWidth(((TableRow) tableB.getChildAt(0)).getChildAt(i - 1));
                }


            }
        }

        /**
         * Pairs body row x of table C with row x of table D and gives the shorter one the taller
         * one's height, in the same way resizeHeaderHeight treats the header.
         */
        void resizeBodyTableRowHeight() {

            int bodyRowCount = tableC.getChildCount();

            for (int x = 0; x < bodyRowCount; x++) {

                TableRow productNameTableRow = (TableRow) tableC.getChildAt(x);
                TableRow productDetailTableRow = (TableRow) tableD.getChildAt(x);

                int rowAHeight = viewHeight(productNameTableRow);
                int rowBHeight = viewHeight(productDetailTableRow);

                TableRow tableRow = rowAHeight < rowBHeight ? productNameTableRow : productDetailTableRow;
                int finalHeight = rowAHeight > rowBHeight ? rowAHeight : rowBHeight;

                matchLayoutHeight(tableRow, finalHeight);
            }
        }

        /**
         * Sets a child's layout height to the target minus its top and bottom margins; a target of
         * 60 with margins 2 and 0 gives 58. The value is written into the child's existing layout
         * parameters and applies when the row is laid out.
         */
        private void matchLayoutHeight(TableRow tableRow, int height) {

            int tableRowChildCount = tableRow.getChildCount();

            // if a TableRow has only 1 child
            if (tableRow.getChildCount() == 1) {

                View view = tableRow.getChildAt(0);
                TableRow.LayoutParams params = (TableRow.LayoutParams) view.getLayoutParams();
                params.height = height - (params.bottomMargin + params.topMargin);

                return;
            }

            // if a TableRow has more than 1 child
            for (int x = 0; x < tableRowChildCount; x++) {

                View view = tableRow.getChildAt(x);

                TableRow.LayoutParams params = (TableRow.LayoutParams) view.getLayoutParams();

                // In a row with several children, only the first child that is not the tallest is
                // resized, then the method returns; the tallest keeps its height.
                if (!isTheHeighestLayout(tableRow, x)) {
                    params.height = height - (params.bottomMargin + params.topMargin);
                    return;
                }
            }
        }

        /**
         * Reports whether the child at layoutPosition is the tallest by measured height. Only a
         * strictly greater height replaces the current best, so for heights 40, 60, 60 position 1
         * wins. If every child measures 0 the best stays -1 and no position matches.
         */
        private boolean isTheHeighestLayout(TableRow tableRow, int layoutPosition) {

            int tableRowChildCount = tableRow.getChildCount();
            int heighestViewPosition = -1;
            int viewHeight = 0;

            for (int x = 0; x < tableRowChildCount; x++) {

                View view = tableRow.getChildAt(x);

                int height = viewHeight(view);

                if (viewHeight < height) {
                    heighestViewPosition = x;
                    viewHeight = height;
                }
            }

            return heighestViewPosition == layoutPosition;
        }

        /**
         * Measuring with an unspecified spec gives the view's natural size without any parent
         * limit. This works before the view has been laid out, which is when the constructor calls
         * it.
         */
        private int viewWidth(View view) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return view.getMeasuredWidth();
        }

        private int viewHeight(View view) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return view.getMeasuredHeight();
        }

    }

    /**
     * Called by the pager as pages change visibility. When this page becomes visible, the
     * activity's category text is set to this form's title; getActivity is null if this runs
     * before the fragment is attached, hence the check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d("MyFragment", "Fragment is visible." + pos);
            if (getActivity() != null) {
                ((NewTabReportActivity) getActivity()).setCategoryText(title);
            }
        } else {
            Log.d("MyFragment", "Fragment is not visible." + pos);
        }
    }

    /**
     * Shows a column's example picture in a dialog. ImageLoader loads imageUrl into the image view
     * of the custom_fullimage_dialog layout, and the Return button closes the dialog.
     */
    private void loadPhoto(String imageUrl) {
        Log.d("FAILS","1");
        AlertDialog.Builder imageDialog = new AlertDialog.Builder(getContext());
        ImageLoader imageLoader=new ImageLoader(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.d("FAILS","2");

        // The layout is inflated with the activity's layout_root view passed as its root.
        View layout = inflater.inflate(R.layout.custom_fullimage_dialog,
                (ViewGroup)getActivity().findViewById(R.id.layout_root));
        ImageView image = (ImageView)layout.findViewById(R.id.fullimage);
        image.setMinimumWidth(200);
        image.setMinimumHeight(250);
        Log.d("FAILS","3");

        imageLoader.DisplayImage(imageUrl, image);
        Log.d("FAILS","4");

        imageDialog.setPositiveButton("Return", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
       imageDialog.setView(layout);
       imageDialog.show();
    }

    /**
     * Routes results by request code. TAKE_PHOTO_CODE and ROTATE_PHOTO post-process the returned
     * image file for the matching image cell, and every other code is treated as a barcode scan.
     * Results reach this fragment because every launch uses
     * FormFragment.this.startActivityForResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        int p;
        if (requestCode == TAKE_PHOTO_CODE) {

            if (resultCode == Activity.RESULT_OK)
            {
                try {
                    // The capture or signature activity must return filePath and uniqueId extras;
                    // a null intent or missing extras throw into the generic catch below.
                    Bundle extras = intentData.getExtras();
                    // The returned path becomes the fragment-wide filePath, and the cell's own
                    // path below, which first-column image taps use.
                    filePath = extras.getString("filePath");
                    String uniqueId = extras.getString("uniqueId");
                    ImageText img = null;
                    // Searches each row map for the returned uniqueId and stops at the first whose
                    // ImageText has a view. If no map holds it, img ends null and the later
                    // img.getImageView() call throws into the generic catch after the files have
                    // already been rewritten.
                    for (p = 0; p < allImagesList.size(); p++) {
                        img = allImagesList.get(p).get(uniqueId);
                        if (img != null && img.getImageView() != null) {
                            break;
                        }
                    }

                    // compressImage may return a different path. If it throws, the original path
                    // is used unchanged.
                    try {
                        filePath=AppUtilityFunction.compressImage(context,filePath) ;
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Size bounds passed to AppUtilityFunction.resize for the stored image: width
                    // 500, height 450.
                    int IMAGE_FINAL_HEIGHT= 450 , IMAGE_FINAL_WIDTH=500;
                    BitmapFactory.Options sizeConfig  = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath,sizeConfig);
                    // An unreadable file is recorded in the activity log against userId and shown
                    // as a toast; the cell is left as it was.
                    if(bitmap==null)
                    {
                        String detailedErrorMessage=String.format(context.getString(R.string.DECODE_BITMAP_FAIL),filePath);
                        AppUtilityFunction.saveInActivityLog(userId, detailedErrorMessage, dbHelper);
                        Toast.makeText(context,detailedErrorMessage,Toast.LENGTH_LONG).show();
                        return;
                    }
                    Bitmap showBitmap=AppUtilityFunction.resize(bitmap,IMAGE_FINAL_WIDTH,IMAGE_FINAL_HEIGHT);
                    // The resized image overwrites the file it was read from as JPEG at quality
                    // 90. A failed compress is logged and shown, but the thumbnail step still
                    // runs.
                    FileOutputStream out = new FileOutputStream(filePath);
                    if(!showBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        String detailedErrorMessage=String.format(context.getString(R.string.COMPRESS_BITMAP_FAIL),filePath);
                        AppUtilityFunction.saveInActivityLog(userId, detailedErrorMessage, dbHelper);
                        Toast.makeText(context,detailedErrorMessage,Toast.LENGTH_LONG).show();
                    }
                    out.flush();
                    out.close();

                    int IMAGE_THUMB_HEIGHT= 200 , IMAGE_THUMB_WIDTH=200;
                    // The thumbnail path swaps the _Image.jpg suffix for _Image_thumb.jpg, so
                    // photo_Image.jpg becomes photo_Image_thumb.jpg. When the path lacks that
                    // suffix, replace returns it unchanged and the thumbnail is written to the
                    // same file.
                    String filePathThumb=filePath.replace("_Image.jpg","_Image_thumb.jpg");
                    // The thumbnail is resized from the full decoded bitmap, not from the 500 by
                    // 450 copy.
                    Bitmap thumbShowBitmap=AppUtilityFunction.resize(bitmap,IMAGE_THUMB_WIDTH,IMAGE_THUMB_HEIGHT);
                    FileOutputStream outthumb = new FileOutputStream(filePathThumb);
                    if(!thumbShowBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outthumb)) {
                        String detailedErrorMessage=String.format(context.getString(R.string.COMPRESS_BITMAP_FAIL),filePathThumb);
                        AppUtilityFunction.saveInActivityLog(userId, detailedErrorMessage, dbHelper);
                        Toast.makeText(context,detailedErrorMessage,Toast.LENGTH_LONG).show();
                    }
                    outthumb.flush();
                    outthumb.close();

                    // The cell shows the 200 by 200 thumbnail, while its path points at the
                    // full-size file; the save handler stores that path.
                    if (img.getImageView() != null) {
                        img.getImageView().setImageBitmap(thumbShowBitmap);
                        img.getImageView().buildDrawingCache();
                        img.setPath(filePath);
                    }
                } catch (FileNotFoundException e) {
                    getContext().getString(R.string.FAIL_SDCARD_WRITE);
                }catch (Exception e) {
                        e.printStackTrace();
                        getContext().getString(R.string.IO_ERROR);
                    }
            } else {
                Log.i("RESULT_CANCEL", "user cancel");
            }
        }else if (requestCode == ROTATE_PHOTO) {
            // Processed like a capture result except that there is no compressImage step; the path
            // is the one the rotate screen returns.
            if (resultCode == Activity.RESULT_OK)
            {
                try {
                    Bundle extras = intentData.getExtras();
                    filePath = extras.getString("filePath");
                    String uniqueId = extras.getString("uniqueId");
                    ImageText img = null;
                    // Same lookup as for a capture, with the same outcome when no map holds the
                    // id.
                    for (p = 0; p < allImagesList.size(); p++) {
                        img = allImagesList.get(p).get(uniqueId);
                        if (img != null && img.getImageView() != null) {
                            break;
                        }
                    }

                        int IMAGE_FINAL_HEIGHT= 450 , IMAGE_FINAL_WIDTH=500;
                        BitmapFactory.Options sizeConfig  = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath,sizeConfig);
                    if(bitmap==null)
                    {
                        String detailedErrorMessage=String.format(context.getString(R.string.DECODE_BITMAP_FAIL),filePath);
                        AppUtilityFunction.saveInActivityLog(userId, detailedErrorMessage, dbHelper);
                        Toast.makeText(context,detailedErrorMessage,Toast.LENGTH_LONG).show();
                        return;
                    }
                    Bitmap showBitmap=AppUtilityFunction.resize(bitmap,IMAGE_FINAL_WIDTH,IMAGE_FINAL_HEIGHT);
                    FileOutputStream out = new FileOutputStream(filePath);
                    if(!showBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        String detailedErrorMessage=String.format(context.getString(R.string.COMPRESS_BITMAP_FAIL),filePath);
                        AppUtilityFunction.saveInActivityLog(userId, detailedErrorMessage, dbHelper);
                        Toast.makeText(context,detailedErrorMessage,Toast.LENGTH_LONG).show();
                    }
                    out.flush();
                    out.close();

                    int IMAGE_THUMB_HEIGHT= 200 , IMAGE_THUMB_WIDTH=200;
                    String filePathThumb=filePath.replace("_Image.jpg","_Image_thumb.jpg");
                    Bitmap thumbShowBitmap=AppUtilityFunction.resize(bitmap,IMAGE_THUMB_WIDTH,IMAGE_THUMB_HEIGHT);
                     out = new FileOutputStream(filePathThumb);
                    if(!thumbShowBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        String detailedErrorMessage=String.format(context.getString(R.string.COMPRESS_BITMAP_FAIL),filePathThumb);
                        AppUtilityFunction.saveInActivityLog(userId, detailedErrorMessage, dbHelper);
                        Toast.makeText(context,detailedErrorMessage,Toast.LENGTH_LONG).show();
                    }
                    out.flush();
                    out.close();
                    if (img.getImageView() != null) {
                        img.getImageView().setImageBitmap(thumbShowBitmap);
                        img.getImageView().buildDrawingCache();
                        img.setPath(filePath);
                    }
                } catch (FileNotFoundException e) {
                    getContext().getString(R.string.FAIL_SDCARD_WRITE);
                }catch (Exception e) {
                    e.printStackTrace();
                    getContext().getString(R.string.IO_ERROR);
                }
            } else {
                Log.i("RESULT_CANCEL", "user cancel");
            }
        } else {
            // any other request code comes back from the barcode scanner
            String barcodeId = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "barCode", context);
            // Finds the field whose column id was stored before the scan by checking each row map;
            // if none holds it, edt stays null and the result is dropped.
            EditText edt = null;
            for (p = 0; p < barcodeList.size(); p++) {
                edt = barcodeList.get(p).get(barcodeId);
                if (edt != null)
                    break;
            }
            // Only a successful scan sets the field's text; a cancelled one shows its message as
            // the field's hint, and any other result code leaves it as it was.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (edt != null)
                        edt.setText(intentData.getStringExtra("SCAN_RESULT"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (edt != null) {
                    edt.setHint("Scan cancelled.");
                }
            }
        }

    }
    /**
     * Runs on the main thread from the posted runnable. Building TableMainLayout fills the widget
     * lists, so the restore loops and the save handler here only see widgets after that step;
     * another call would add a second table and more maps to the same lists.
     */
    private void updateResultsInUi()
    {
        TableMainLayout tableMainLayout = new TableMainLayout(context);
        linear.addView(tableMainLayout);

        // restore previously saved values
        UploadInfo uploadedDataofForm = new UploadDataInfoDaoImpl().getUploadedDataofForm(userId, storeId, title, catId, entryDate, dbHelper);
        // A null record means nothing was saved yet for this user, store, form, category and date,
        // so the widgets keep their defaults.
        if (uploadedDataofForm != null) {
            try {
                // The saved data is one flat JSON object keyed by column uniqueid. Malformed JSON
                // skips the restore through the JSONException catch.
                JSONObject obj = new JSONObject(uploadedDataofForm.getUploadData());

                for (int i = 0; i < alleditTextList.size(); i++) {
                    for (final Map.Entry<String, EditText> item : alleditTextList.get(i).entrySet()) {
                        // optString returns an empty string for a missing key, so every edit field
                        // is set, and fields with no saved value are cleared. All three branches
                        // set the text the same way.
                        if(item.getKey().contains("Industry_Facing")) {
                            String data = obj.optString(item.getKey());
                            item.getValue().setText(data);
                        }
                        else if(item.getKey().contains("Our_Brand_Facing")) {
                            String data = obj.optString(item.getKey());
                            item.getValue().setText(data);
                        }
                        else {
                            String data = obj.optString(item.getKey());
                            item.getValue().setText(data);
                        }
                    }
                }
                for (int j = 0; j < allspinnerList.size(); j++) {
                    for (final Map.Entry<String, Spinner> item : allspinnerList.get(j).entrySet()) {
                        String data = obj.optString(item.getKey());
                        // Spinners are saved by the selected item's value, and getIndex maps that
                        // saved string back to a position in this spinner.
                        item.getValue().setSelection(AppUtilityFunction.getIndex(item.getValue(), data));
                    }
                }
                for (int k = 0; k < allautoList.size(); k++) {

                    for (final Map.Entry<String, AutoCompleteTextView> item : allautoList.get(k).entrySet()) {
                        String data = obj.optString(item.getKey());
                        item.getValue().setText(data);
                    }
                }

                // Barcode fields get their saved scan text back, or an empty string when none was
                // saved.
                for (int i = 0; i < barcodeList.size(); i++) {
                    for (final Map.Entry<String, EditText> item : barcodeList.get(i).entrySet()) {
                        String data = obj.optString(item.getKey());
                        item.getValue().setText(data);

                    }
                }
                // An image column is restored only when its saved path names an existing file; a
                // missing key gives an empty path, which matches no file.
                for (int i = 0; i < allImagesList.size(); i++) {
                    for (final Map.Entry<String, ImageText> item : allImagesList.get(i).entrySet()) {
                        final String data = obj.optString(item.getKey());
                        File file = new File(data);
                        if (file.exists()) {
                            // The full-size file, not the thumbnail, is decoded for display. The
                            // cell's path is set so a later save keeps it.
                            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            item.getValue().getImageView().setImageBitmap(myBitmap);
                            item.getValue().setPath(data);
                            // This listener replaces the one set while building the table and
                            // opens the rotate screen on the saved path; it passes no storeid
                            // extra.
                            item.getValue().getImageView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent rotateIntent = new Intent(getContext(), CameraRotateImage.class);
                                    rotateIntent.putExtra("filepath", data);
                                    rotateIntent.putExtra("uniqueId", item.getKey());
                                    startActivityForResult(rotateIntent, ROTATE_PHOTO);
                                }
                            });
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        Log.d("View","created");
        // The next button shows on every page but the last: with total 5, pages 0 to 3 show it and
        // page 4 hides it. The listener is set either way.
        if(pos<total-1)
        {
            next.setVisibility(View.VISIBLE);
        }
        else
            next.setVisibility(View.GONE);
        // The click handler validates every widget list first and throws on the first missing
        // mandatory value or bad autocomplete text. The outer catch toasts the message, and
        // because the throw comes before any store call, nothing from that click is saved. Values
        // are split by widget kind into separate JSON objects, each stored through
        // storeUploadedData.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject jsonKeyValueForFacing = new JSONObject();
                    JSONObject jsonKeyValueForEditText = new JSONObject();
                    JSONObject jsonKeyValueForSpinner = new JSONObject();
                    JSONObject jsonKeyValueForAutoComplete = new JSONObject();
                    JSONObject jsonKeyValueForBarCode = new JSONObject();
                    JSONObject jsonKeyValueForImg = new JSONObject();
                    // flag becomes 2 once any widget is visited, filled or not, and only then does
                    // the pager advance; a page with no inputs does not move.
                    int flag = 0;
                    // indFacing and brandFacing are reset for each row map, so the facing pair is
                    // only compared within one row.
                    for (int i = 0; i < alleditTextList.size(); i++) {
                        Iterator<Map.Entry<String, EditText>> itr = alleditTextList.get(i).entrySet().iterator();
                        String indFacing = null, brandFacing = null;
                        String indFacingKey = null, brandFacingKey = null;
                        while (itr.hasNext()) {
                            Map.Entry<String, EditText> item = itr.next();
                            Log.d("keydata", item.getKey());
                            Log.d("Value", item.getValue().getText().toString());
                            // An empty edit field is left out of the JSON, and it is an error only
                            // when its tag is the string true.
                            if (item.getValue().getText().toString().equals("")) {
                                // The message is MANDATORY_NOT_FILLED formatted with header, the
                                // quoted header column names, not with the name of the empty
                                // field.
                                if (item.getValue().getTag() != null && item.getValue().getTag().equals("true")) {
                                    throw new Exception(String.format(getActivity().getString(R.string.MANDATORY_NOT_FILLED), header));
                                }
                                flag = 2;
                            } else {
                                if (item.getKey().contains("Industry_Facing")) {
                                    indFacing = item .getValue().getText().toString();
                                    indFacingKey = item.getKey();
                                }
                                if (item.getKey().contains("Our_Brand_Facing")) {
                                    brandFacing = item.getValue().getText().toString();
                                    brandFacingKey = item.getKey();
                                }
                                // The facing pair is compared only once both values in the same
                                // row map are non-empty. Both must parse as integers; otherwise
                                // the NumberFormatException reaches the outer catch and its
                                // message is toasted. Industry 7 with brand 5 puts both into the
                                // facing group, while industry 5 with brand 7 stops the save.
                                // Every non-empty value, facing or not, goes into the edit group.
                                if (indFacing != null && brandFacing != null) {
                                    if (Integer.parseInt(indFacing) < Integer.parseInt(brandFacing))
                                        throw new Exception("Our_Brand_Facing can't be greater then Industry facing");
                                    else {
                                        jsonKeyValueForFacing.put(brandFacingKey, brandFacing);
                                        jsonKeyValueForFacing.put(indFacingKey, indFacing);
                                    }
                                }
                                // Every non-empty edit value goes into the edit group, including
                                // facing values that the facing group may also hold.
                                jsonKeyValueForEditText.put(item.getKey(), item.getValue().getText().toString());
                                flag = 2;
                            }
                        }
                    }
                    // A spinner whose selected text is Select counts as unanswered. Any other
                    // choice stores the NameValueItem's value, not its shown name.
                    for (int i = 0; i < allspinnerList.size(); i++) {
                        for (final Map.Entry<String, Spinner> item : allspinnerList.get(i).entrySet()) {
                            Log.d("keydata", item.getKey());
                            Log.d("Value", item.getValue().getSelectedItem().toString());
                            if (item.getValue().getSelectedItem().toString().equals("Select")) {
                                if (item.getValue().getTag() != null && item.getValue().getTag().equals("true")) {
                                    throw new Exception(String.format(getActivity().getString(R.string.MANDATORY_NOT_FILLED), header));
                                }
                            } else {
                                // This cast needs the adapter to hold NameValueItem objects, as
                                // SpinnerAdded sets it up.
                                NameValueItem listItem = (NameValueItem) item.getValue().getAdapter().getItem(item.getValue().getSelectedItemPosition());
                                jsonKeyValueForSpinner.put(item.getKey(), listItem.getValue());
                            }
                            flag = 2;
                        }
                    }
                    for (int i = 0; i < allautoList.size(); i++) {
                        for (final Map.Entry<String, AutoCompleteTextView> item : allautoList.get(i).entrySet()) {
                            // getAutoIndex looks the typed text up in the field's choices. -1
                            // means it is not one of them, and a non-empty value like that stops
                            // the save with WRONG_VALUE_AT_AUTOSGGEST.
                            int preSetValue = AppUtilityFunction.getAutoIndex(item.getValue(), item.getValue().getText().toString());
                            Log.d("keydata", item.getKey());
                            Log.d("Value", item.getValue().getText().toString());
                            if (item.getValue().getText().toString().equals("")) {
                                if (item.getValue().getTag() != null && item.getValue().getTag().equals("true")) {
                                    throw new Exception(String.format(getActivity().getString(R.string.MANDATORY_NOT_FILLED), header));
                                }
                            } else {
                                if (preSetValue == -1)
                                    throw new Exception(String.format(context.getString(R.string.WRONG_VALUE_AT_AUTOSGGEST), item.getValue().getText().toString()));
                                jsonKeyValueForAutoComplete.put(item.getKey(), item.getValue().getText().toString());
                            }
                            flag = 2;
                        }
                    }
                    // Barcode fields follow the edit rule: empty is an error only when the field
                    // is mandatory, and otherwise the scanned text is stored.
                    for (int i = 0; i < barcodeList.size(); i++) {
                        for (final Map.Entry<String, EditText> item : barcodeList.get(i).entrySet()) {
                            Log.d("keydata", item.getKey());
                            Log.d("Value", item.getValue().getText().toString() + "");
                            if (item.getValue().getText().toString().equalsIgnoreCase("")) {
                                if (item.getValue().getTag() != null && item.getValue().getTag().equals("true")) {
                                    throw new Exception(String.format(getActivity().getString(R.string.MANDATORY_NOT_FILLED), header));
                                }
                            } else {
                                jsonKeyValueForBarCode.put(item.getKey(), item.getValue().getText().toString());
                            }
                            flag = 2;
                        }
                    }
                    // An image counts as answered when its ImageText path is non-empty, which only
                    // a capture, rotate result or restore sets; the mandatory tag here is on the
                    // ImageView.
                    for (int i = 0; i < allImagesList.size(); i++) {
                        for (final Map.Entry<String, ImageText> item : allImagesList.get(i).entrySet()) {
                            Log.d("keydata", item.getKey());
                            if (item.getValue().getPath().equals("")) {
                                if (item.getValue().getImageView().getTag() != null && item.getValue().getImageView().getTag().equals("true")) {
                                    throw new Exception(String.format(getActivity().getString(R.string.MANDATORY_NOT_FILLED), header));
                                }
                            } else {
                                jsonKeyValueForImg.put(item.getKey(), item.getValue().getPath());
                            }
                            flag = 2;
                        }
                    }
                    // The pager moves before the values are stored. Tabs up to the new page are
                    // enabled and later ones disabled: moving from page 1 of 5 makes current 2, so
                    // tabs 0 to 2 become clickable and tabs 3 and 4 do not.
                    if (flag == 2) {
                        ((NewTabReportActivity) getActivity()).getPager().setCurrentItem(pos + 1);
                        int current = ((NewTabReportActivity) getActivity()).getPager().getCurrentItem();
                        Log.d("Current tab", "" + current);
                        // The first child of the activity's tab strip must be the LinearLayout
                        // holding one view per tab.
                        LinearLayout tabLayout = (LinearLayout) ((NewTabReportActivity) getActivity()).getTabs().getChildAt(0);

                        for (int i = 0; i < tabLayout.getChildCount(); i++) {
                            if (current >= i) {
                                tabLayout.getChildAt(i).setEnabled(true);
                                tabLayout.getChildAt(i).setClickable(true);
                            } else {
                                tabLayout.getChildAt(i).setEnabled(false);
                                tabLayout.getChildAt(i).setClickable(false);
                            }
                        }
                    }
                    // Each non-empty group is stored in turn. The first call for a key creates the
                    // record and later calls merge into it, so the record ends up with every
                    // group's keys. A JSONException in one group is printed and the other groups
                    // are still stored.
                    if (jsonKeyValueForFacing.length() != 0) {
                        Log.d("SOSdata", jsonKeyValueForFacing.toString());
                        UploadInfo uploadDataInfo = new UploadInfo(title, jsonKeyValueForFacing.toString(), storeId, catId, userId, entryDate);
                        try {
                            storeUploadedData(uploadDataInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonKeyValueForEditText.length() != 0) {
                        Log.d("Availdata", jsonKeyValueForEditText.toString());
                        UploadInfo uploadDataInfo = new UploadInfo(title, jsonKeyValueForEditText.toString(), storeId, catId, userId, entryDate);
                        try {
                            storeUploadedData(uploadDataInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonKeyValueForSpinner.length() != 0) {
                        Log.d("Spinner data", jsonKeyValueForSpinner.toString());
                        UploadInfo uploadDataInfo = new UploadInfo(title, jsonKeyValueForSpinner.toString(), storeId, catId, userId, entryDate);
                        try {
                            storeUploadedData(uploadDataInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonKeyValueForAutoComplete.length() != 0) {
                        Log.d("AutoComplete data", jsonKeyValueForAutoComplete.toString());
                        UploadInfo uploadDataInfo = new UploadInfo(title, jsonKeyValueForAutoComplete.toString(), storeId, catId, userId, entryDate);
                        try {
                            storeUploadedData(uploadDataInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonKeyValueForBarCode.length() != 0) {
                        Log.d("barcode data", jsonKeyValueForBarCode.toString());
                        UploadInfo uploadDataInfo = new UploadInfo(title, jsonKeyValueForBarCode.toString(), storeId, catId, userId, entryDate);
                        try {
                            storeUploadedData(uploadDataInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonKeyValueForImg.length() != 0) {
                        Log.d("Img data", jsonKeyValueForImg.toString());
                        UploadInfo uploadDataInfo = new UploadInfo(title, jsonKeyValueForImg.toString(), storeId, catId, userId, entryDate);
                        try {
                            storeUploadedData(uploadDataInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception exp) {
                    Toast.makeText(getActivity(), exp.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    /**
     * Saves one group of answers under the user, store, form, category and date key. With no
     * record yet it inserts uploadDataInfo as given; otherwise it merges the new JSON with the
     * stored JSON and updates the existing row by its id. Stored data that is not valid JSON
     * throws JSONException to the caller.
     */
    public void storeUploadedData(UploadInfo uploadDataInfo) throws JSONException {
        UploadDataInfoDao uploadDataInfoDao = new UploadDataInfoDaoImpl();
        UploadInfo uploadedDataofForm = uploadDataInfoDao.getUploadedDataofForm(userId, storeId, title, catId, entryDate, dbHelper);
        if (uploadedDataofForm == null) {
            uploadDataInfoDao.save(uploadDataInfo, dbHelper);
        } else {
            // merge2Objects gets the new values first and the stored values second. The merged
            // text replaces uploadDataInfo's data before the update.
            JSONObject finalJsonobj = AppUtilityFunction.merge2Objects(new JSONObject(uploadDataInfo.getUploadData()), new JSONObject(uploadedDataofForm.getUploadData()));
            uploadDataInfo.setUploadData(finalJsonobj.toString());
            uploadDataInfoDao.update(uploadDataInfo, uploadedDataofForm.getId(),dbHelper);
        }
    }

}
