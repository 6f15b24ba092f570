/*
 * Lets the user close a store visit by picking a reason from a spinner. The reasons come from the
 * locally stored "CloseCall" form and its enum, and a photo is attached when the chosen reason
 * requires one. onCreate loads the store, the open visit row and the logged-in user, builds the
 * reason list and wires the spinner and the done button. generateImageView adds the photo
 * controls, and onActivityResult receives the captured image, resizes it and sets filePath. Done
 * packs the reason and optional photo path as JSON and calls uploadData, which saves the upload
 * and close rows, arms the alarm, starts the services and returns RESULT_OK.
 */
package com.syvefen.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaLix.utility.AppUtilityCustom;
import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.DataModels.EnumArrayItem;
import com.syvefen.DataModels.FormDetailItem;
import com.syvefen.DataModels.StoreCloseItem;
import com.syvefen.DataModels.StoreInfoItem;
import com.syvefen.DataModels.StoreUpdateItem;
import com.syvefen.DataModels.UploadInfo;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.Database.StoreCloseInfoDao;
import com.syvefen.Database.StoreCloseInfoDaoImpl;
import com.syvefen.Database.UploadDataInfoDao;
import com.syvefen.Database.UploadDataInfoDaoImpl;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.ReqResponses.NameValueItem;
import com.syvefen.ReqResponses.PropItem;
import com.syvefen.Utilities.AppUtilityFunction;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for closing a target with a reason and, when the reason requires it, a photo.
 */
public class CloseTargetActivity extends AppCompatActivity {
    /**
     * Request code for the camera or file-picker screen; onActivityResult processes only results
     * carrying this code.
     */
    private static final int TAKE_PHOTO_CODE =1;
    private String storeId,loginData,userId,entryDate;
    private Context context;
    private StoreInfoItem storeInfoItem ;
    private LinearLayout linear;
    private StoreUpdateItem storeUpdateItem;
    private ImageView imageView;
    Intent cameraIntent;
    private LoginResponse loginResponse;
    private Button done;
    /**
     * Request code used when the preview image is tapped to open CameraRotateImage.
     */
    private static final int ROTATE_PHOTO=2;
    private TextView category, reasonTV;
    /**
     * Path of the processed photo; null means no photo is attached yet. generateImageView resets
     * it, onActivityResult sets it, and done checks it for image-required reasons.
     */
    String filePath;
    Spinner closeReasonSpinner;
    /**
     * Filled from the form detail rows in onCreate; uniqueId is the JSON key under which the
     * chosen reason value is saved.
     */
    String enumRef ,uniqueId;
    private DatabaseHelpers dbHelper;
    /**
     * Broadcast to ServiceReceiver, created once in onCreate and reused by every startalaram call.
     */
    private PendingIntent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_target);
        context = this ;
        this.getSupportActionBar().hide();
        category = (TextView) findViewById(R.id.category);
        reasonTV = (TextView) findViewById(R.id.reasonTV);
        done = (Button) findViewById(R.id.done);
        linear = (LinearLayout) findViewById(R.id.linear);
        setCategoryText(getResources().getString(R.string.closeCall));
        closeReasonSpinner=(Spinner)findViewById(R.id.closeReasonSpinner);
        dbHelper = DatabaseHelpers.getInstance(this);
        if(getIntent() != null){
            storeId = getIntent().getStringExtra("storeId");
            entryDate = getIntent().getStringExtra("entryDate");
        }
        Intent alarmIntent = new Intent(context, ServiceReceiver.class);
        // Request code 0 and flags 0 give the same PendingIntent on each creation, so AlarmManager
        // treats repeated schedules as one alarm.
        pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        AppUtilityCustom.statusCheck(context);
        storeInfoItem = AppUtilityFunction.getStoreItem(storeId,dbHelper);
        // May be null when no visit row exists for this store and entryDate; uploadData checks for
        // that before writing anything.
        storeUpdateItem = AppUtilityFunction.getStoreUpdateItem(storeId,entryDate,dbHelper);
        // Get the login response data from the shared preferences and save it in the login response class object.
        loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", context);
        // Without stored login data, loginResponse and userId stay null, and userId is then passed
        // as null to the upload lookups.
        if(loginData!=null){
            loginResponse = LoginResponse.create(loginData);
            userId= loginResponse.getcAccCode();
        }

        // Loads the "CloseCall" form rows for this store; the literal "NULL" is the same sub-key
        // used when the upload is saved and looked up.
        ArrayList<FormDetailItem> formdata = AppUtilityFunction.getFormDetails("CloseCall",storeId,"NULL",dbHelper);
        for(int i = 0; i < formdata.size(); i++){
            Gson gson = new Gson();
            // Row 0 holds a JSON array whose first item's name labels the reason spinner; every
            // later row is a single PropItem object.
            if(i==0){
                PropItem[] propitem = gson.fromJson(formdata.get(i).getProp(), PropItem[].class);
                ArrayList<PropItem> list = new ArrayList<>(Arrays.asList(propitem));
                reasonTV.setText(list.get(0).getName());
            }else {
                //Convert JSON string to Object
                PropItem propItem  = PropItem.create(formdata.get(i).getProp());
                // Each later row overwrites these, so with rows 0, 1 and 2 the enumref and
                // uniqueid of row 2 are the ones used.
                enumRef = propItem.getEnumref();
                uniqueId = propItem.getUniqueid();
            }
        }
        // Looks up the name/value list for the enumRef kept from the last form row; if there was
        // no such row, enumRef is still null here.
        EnumArrayItem option = AppUtilityFunction.getEnumValue("CloseCall",storeId,enumRef,dbHelper);
        final ArrayList<NameValueItem> reasons = new ArrayList<>();
        // Placeholder at position 0 with value "0" and no image requirement; done treats value "0"
        // as no reason chosen.
        reasons.add(new NameValueItem("Select","0",false));
        NameValueItem[] nameValueItems = new Gson().fromJson(option.getNamevalues(), NameValueItem[].class);
        ArrayList<NameValueItem> list = new ArrayList<>(Arrays.asList(nameValueItems));
        for(NameValueItem item : list){
            reasons.add(item);
        }
        // The adapter shows each item through its toString, and done reads the same adapter back
        // by the spinner position.
        final ArrayAdapter<NameValueItem> arrayAdapter = new ArrayAdapter<NameValueItem>(context,R.layout.listitem,reasons);
        closeReasonSpinner.setBackgroundColor(context.getResources().getColor(R.color.black));
        closeReasonSpinner.setBackgroundResource(android.R.drawable.btn_default_small);
        closeReasonSpinner.setAdapter(arrayAdapter);
        closeReasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Fires on every selection, including the initial one at position 0. The photo
                // area is always cleared, and image-required reasons rebuild it, which also
                // discards any earlier photo.
                NameValueItem nameValue = arrayAdapter.getItem(position);
                if(nameValue.getImagerequired()){
                    linear.removeAllViews();
                    generateImageView();
                }else {
                    linear.removeAllViews();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NameValueItem nameValue= arrayAdapter.getItem(closeReasonSpinner.getSelectedItemPosition());
                String resiondata = nameValue.getValue();
                boolean imageReq = nameValue.getImagerequired();
                // Only a real reason passes; the placeholder value "0" shows the prompt toast
                // instead.
                if(!resiondata.equalsIgnoreCase("0")){
                    if(imageReq){
                        if(filePath!=null) {
                            JSONObject json = new JSONObject();
                            try {
                                // For reason value "3" with uniqueId "r1" this yields
                                // {"r1":"3","3":"<photo path>"}; the photo path is keyed by the
                                // reason value itself.
                                json.put(uniqueId, resiondata);
                                json.put(resiondata,filePath);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // A photo is saved only when the selected reason requires one; reasons
                            // without that flag store just the uniqueId-to-reason pair.
                            UploadInfo uploadInfoddata = new UploadInfo("CloseCall",json.toString(),storeId,"NULL",userId,entryDate);
                            uploadData(uploadInfoddata);
                        } else {
                            Toast.makeText(getApplicationContext(),"Select the image required to close the target.",Toast.LENGTH_LONG).show();
                        }
                    } else {
                        String entryTIme = (String) DateFormat.format("yyyy-MM-dd k:mm", new Date());
                        JSONObject json = new JSONObject();
                        try {
                            json.put(uniqueId, resiondata);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        UploadInfo uploadInfoddata = new UploadInfo("CloseCall",json.toString(),storeId,"NULL",userId,entryDate);
                        uploadData(uploadInfoddata);
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"Select the reason to close the target.",Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Persists the close: it writes the upload row, creates or updates the single close row for
     * this store and entryDate, and schedules the follow-up work. Everything after the upload
     * write runs only when storeUploadedData returns a positive id.
     */
    private void uploadData(UploadInfo upInfo) {
        // A visit cleared since check-in (a new day's plan) has no row left to close.
        if (storeUpdateItem == null) {
            Toast.makeText(getApplicationContext(), R.string.NO_ACTIVE_STORES, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Close time with minute precision, stored as the out-time of the close row.
        String entryTIme = (String) DateFormat.format("yyyy-MM-dd k:mm", new Date());
        long saved = storeUploadedData(upInfo);
        if(saved>0) {
            // Copies the visit date, store id, check-in time and coordinates from the open visit
            // row so the close row pairs with it.
            StoreCloseItem storeCloseItem = new StoreCloseItem(storeUpdateItem.getVisiteddate(), storeUpdateItem.getStoreId(), entryTIme, storeUpdateItem.getInTime(), 1,entryDate);
            storeCloseItem.setLatt(storeUpdateItem.getLatt());
            storeCloseItem.setLongg(storeUpdateItem.getLongg());
            StoreCloseInfoDao storeCloseDaoImpl = new StoreCloseInfoDaoImpl();
            // Keeps one close row per store and entryDate: a second close overwrites the first
            // instead of adding a row.
            StoreCloseItem existingClose = storeCloseDaoImpl.getStoreInfoByStoreId(storeId,entryDate, dbHelper);
            if (existingClose == null) {
                storeCloseDaoImpl.save(storeCloseItem, dbHelper);
            } else {
                storeCloseDaoImpl.update(storeCloseItem, existingClose.getId(), dbHelper);
            }
            // The store id is kept in preferences under "targetId" only when the login response
            // asks for target upload attendance.
            if (loginResponse.isTargetuploadAttrequired()) {
                ProjectPrefrence.saveSharedPrefrenceData("NewFredAppUserDomain", "targetId", storeId, context);
            }
            // Arms the 20-minute repeating alarm, then starts the attendance receiver service and
            // the attendance alarm service.
            startalaram();
            context.startService(new Intent(context, TargetAttendanceAlarmReceiver.class));
            AppUtilityFunction.startUpdateTargetAttendAlarmService(context);

            String message = String.format(getApplicationContext().getString(R.string.UPLOAD_DONE_ALREADY), storeId);
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            AppUtilityFunction.saveInActivityLog(userId, message, dbHelper);
            // The caller reads "Upload" = 1 from this result to learn the close was stored.
            Intent i = new Intent();
            i.putExtra("Upload", 1);
            setResult(RESULT_OK, i);
            // finish only schedules the activity's destruction, so the service start below still
            // runs in this call.
            finish();
            // From Android 8 (API 26) background service starts are restricted, so SyncService is
            // started as a foreground service there; earlier versions use startService.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(context, SyncService.class);
                serviceIntent.putExtra("closeupload", "true");
                context.startService(serviceIntent);
            }else {
                Intent serviceIntent = new Intent(context, SyncService.class);
                serviceIntent.putExtra("closeupload", "true");
                ContextCompat.startForegroundService(context, serviceIntent);
            }
        }
    }

    /**
     * Fires pendingIntent now and then every 20 minutes (1000*60*20 = 1,200,000 ms) with
     * RTC_WAKEUP. Because the PendingIntent is the same each time, a new call replaces the earlier
     * schedule rather than adding one.
     */
    private void startalaram() {
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                1000*60*20, pendingIntent);
        Log.e("Calling", "Hello started Alaram");

    }

    /**
     * This function will generate image view at run time.
     */
    private void generateImageView() {
        // Clears any earlier photo so each newly selected image-required reason needs a fresh
        // capture.
        filePath=null;
        LinearLayout photoLayout = new LinearLayout(context);
        photoLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        photoLayout.setLayoutParams(layparams);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setMaxHeight(200);
        imageView.setMaxWidth(200);
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(R.drawable.default_photo);
        photoLayout.addView(imageView);
        // Tapping the preview opens CameraRotateImage with the current filePath, which is still
        // null before a photo is taken.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mediaIntent = new Intent(context, CameraRotateImage.class);
                mediaIntent.putExtra("filepath", filePath);
                mediaIntent.putExtra("storeid", storeId);
                startActivityForResult(mediaIntent, ROTATE_PHOTO);
            }
        });
        Button takePhotoButon = new Button(context) ;
        takePhotoButon.setLayoutParams(new LinearLayout
                .LayoutParams (
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ));

        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) takePhotoButon.getLayoutParams();
        takePhotoButon.setText("Take photo");
        takePhotoButon.setTextSize(17);
        buttonLayoutParams.gravity = Gravity.CENTER;
        buttonLayoutParams.setMargins(0, 10, 0, 0);
        takePhotoButon.setLayoutParams(buttonLayoutParams);
        takePhotoButon.setBackgroundResource(R.drawable.btnstylegreen);
        takePhotoButon.setTextColor(Color.WHITE);
        new ImageText(imageView, "");
        photoLayout.addView(takePhotoButon);
        takePhotoButon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The destination file path comes from the helper; an empty string means no path
                // could be made and only a toast is shown.
                String file =AppUtilityFunction.getTargetImageFilePath(context, storeId,"");
                if (file.length() > 0) {
                        /*After setting the file name the phone take action is called*/
                    if (Build.MANUFACTURER.equals("unknown")) {
                        cameraIntent = new Intent(context, FilePickerActivity.class);
                    } else {
                        cameraIntent = new Intent(context, CameraView.class);
                    }
                    cameraIntent.putExtra("file",file);
                    startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);

                } else {
                    Toast.makeText(context, "Could not find the file path", Toast.LENGTH_LONG).show();
                }


            }
        });
        // The photo controls go into linear, which onItemSelected empties on every reason change.
        this.linear.addView(photoLayout);
    }

    /**
     * For catText "Close" the label reads "Close", a line break, then "ClosePage 1/1".
     */
    public  void setCategoryText(String catText){
        category.setText(catText+"\n"+catText+"Page 1/1");
    }

    /**
     * Keeps one upload row per user, store, "CloseCall" form, "NULL" sub-key and entryDate,
     * inserting the first and updating any later one. It returns the DAO's save or update result,
     * which uploadData treats as success when positive.
     */
    public long storeUploadedData(UploadInfo upInfo){
        long saveId = 0;
        UploadDataInfoDao storeUploadedInfoDaoImpl = new UploadDataInfoDaoImpl();
        UploadInfo uploadF =storeUploadedInfoDaoImpl.getUploadedDataofForm(userId, upInfo.getStoreId(), "CloseCall", "NULL",entryDate, dbHelper);
        if(uploadF ==null) {
            saveId = storeUploadedInfoDaoImpl.save(upInfo, dbHelper);
        }else {
            saveId = storeUploadedInfoDaoImpl.update(upInfo, uploadF.getId(), dbHelper);
        }
        return saveId;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==TAKE_PHOTO_CODE){
            if(resultCode == RESULT_OK){
                try {
                    filePath = data.getExtras().getString("filePath");
                    // Colons in the returned path become underscores, so "a:b_Image.jpg" turns
                    // into "a_b_Image.jpg".
                    filePath=filePath.replace(':','_');
                    try {
                        // If compression throws, the path from the result is kept and decoded as
                        // is.
                        filePath=AppUtilityFunction.compressImage(context,filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    Bitmap bmp = BitmapFactory.decodeFile(filePath,opt);

                    // Decoding failure is logged to the activity log and shown, and no resize,
                    // thumbnail or preview update happens.
                    if (bmp == null) {
                        String message = String.format(context.getString(R.string.DECODE_BITMAP_FAIL), filePath);
                        AppUtilityFunction.saveInActivityLog(userId, message, dbHelper);
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The main image is scaled to 500x450 and written back over the same file at
                    // JPEG quality 100.
                    Bitmap resizedPhoto = AppUtilityFunction.resize(bmp,500, 450);
                    FileOutputStream fos = new FileOutputStream(filePath);
                    boolean compressed = resizedPhoto.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    if (false == compressed) {
                        String message = String.format(context.getString(R.string.COMPRESS_BITMAP_FAIL), filePath);
                        AppUtilityFunction.saveInActivityLog(userId, message, dbHelper);
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                    fos.flush();
                    fos.close();

                    // The thumbnail name is formed by swapping the "_Image.jpg" suffix, so the
                    // path is expected to end with it.
                    String thumbFilePath= filePath.replace("_Image.jpg", "_Image_thumb.jpg");
                    // The thumbnail is made from the decoded original, not from the 500x450 copy,
                    // and is also what the preview shows.
                    Bitmap thumbResizedPhoto = AppUtilityFunction.resize(bmp,200, 200);
                    FileOutputStream thumbfos = new FileOutputStream(thumbFilePath);
                    boolean thumbcompressed = thumbResizedPhoto.compress(Bitmap.CompressFormat.JPEG, 100, thumbfos);
                    if (false == thumbcompressed) {
                        String message = String.format(context.getString(R.string.COMPRESS_BITMAP_FAIL), thumbFilePath);
                        AppUtilityFunction.saveInActivityLog(userId, message, dbHelper);
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                    thumbfos.flush();
                    thumbfos.close();

                    if (imageView != null) {
                        imageView.setImageBitmap(thumbResizedPhoto);
                        imageView.buildDrawingCache();
                    }

                } catch (FileNotFoundException fe) {
                    String message = context.getString(R.string.FAIL_SDCARD_WRITE);
                } catch (Exception ioe) {
                    ioe.printStackTrace();
                    String message = context.getString(R.string.IO_ERROR);
                }

            }else {
                Log.i("RESULT_CANCEL", "user cancel");
            }
        }

    }


}
