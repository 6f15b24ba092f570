/*
 * Activity base that builds two loading dialogs in onCreate and offers runtime-permission helpers.
 * Subclasses toggle pd through showHideProgressDialog and call showPermissions to ask for storage,
 * fine location and camera together. Before requesting, showPermissions first lists in an alert
 * the permissions that addPermission reports as having no rationale pending. The single-permission
 * request methods each use their own request code, so a subclass's onRequestPermissionsResult can
 * tell the results apart. mContext, pd and loadingDialog are assigned in onCreate, so every helper
 * here needs onCreate to have run first.
 */
package com.jalvaLix.utility;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.jalvaLix.R;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    public String flag;
    TransDialog pd;
    TransLoadingDialog loadingDialog;
    private Context mContext;
    /**
     * Request code shared by both showPermissions request paths, including the storage-only one at
     * the end.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 125;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used by addPermission and the AlertDialog builder; it stays null until onCreate runs.
        mContext = this;

        // Both dialogs ignore back presses and outside touches, so they stay up until code
        // dismisses them.
        pd = new TransDialog(BaseActivity.this, R.drawable.loading);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);


        loadingDialog = new TransLoadingDialog(BaseActivity.this, R.drawable.loading);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

    }

    public void showHideProgressDialog(boolean isShow) {
        // Passes the please_wait string resource on to the two-argument overload.
        showHideProgressDialog(isShow, getString(R.string.please_wait));
    }

    /**
     * Only pd is shown or dismissed here; loadingDialog is never touched.
     */
    public void showHideProgressDialog(boolean isShow, String message) {
        if (isShow) {
            pd.show();
        } else {
            pd.dismiss();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void showPermissions() {
        // permissions_required collects display labels for the alert and permissionsList collects
        // the permission names to request. permissions_fallback is used only when nothing is
        // missing.
        List<String> permissions_required = new ArrayList<>();
        List<String> permissions_fallback = new ArrayList<>();
        final List<String> permissionsList = new ArrayList<>();

        permissions_fallback.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Example: storage denied with no rationale pending, location granted, and camera denied
        // with a rationale pending. This gives permissionsList [storage, camera] and one label in
        // permissions_required, so the alert path runs.
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions_required.add(getResources().getString(R.string.writeFrameX));
        }
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissions_required.add(getResources().getString(R.string.accessFineLoc));
        }
        if (!addPermission(permissionsList, Manifest.permission.CAMERA)) {
            permissions_required.add(getResources().getString(R.string.takepic));
        }

        Log.d("Perm Size", "" + permissionsList.size());
        Log.d("Perm Needed Size", "" + permissions_required.size());

        if (permissionsList.size() > 0) {
            if (permissions_required.size() > 0) {
                // Labels follow the leading string and are joined with ", ", so labels A and B
                // give "lead A, B".
                String message = getResources().getString(R.string.frmaexneed) + " " + permissions_required.get(0);
                for (int i = 1; i < permissions_required.size(); i++)
                    message = message + ", " + permissions_required.get(i);

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(getResources().getString(R.string.alert));
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The request fires only when OK is pressed; the alert cannot be
                                // cancelled, so OK is its one way out.
                                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                return;
            }else {

                // Every missing permission has a rationale pending here, so the request is made at
                // once with no alert.
                ActivityCompat.requestPermissions(BaseActivity.this,
                        permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
            return;
        }
        Log.d("After removing", "permission");

        // Reached only when all three permissions are already granted; storage is still requested
        // under the same code.
        ActivityCompat.requestPermissions(BaseActivity.this, permissions_fallback.toArray(new String[permissions_fallback.size()]),
                REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);

    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean addPermission(List<String> permissionsList, String permission) {
        // Adds any permission not yet granted to permissionsList. It returns false only for an
        // ungranted permission whose rationale the framework says not to show. Granted
        // permissions, and ungranted ones with a rationale pending, return true.
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    public boolean checkPermission(String permission) {
        // Checks through the application context, unlike addPermission, which uses mContext.
        int res = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
        return res == PackageManager.PERMISSION_GRANTED;
    }

    //Write External Storage
    private int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 120;
    /**
     * Code 120 lets a result handler tell this request apart from the camera requests, which use
     * 119 and 118.
     */
    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }


    //Camera
    private int CAMERA_PERMISSION_REQUEST_CODE = 119;
    public void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }

    final int CAMERA1_PERMISSION_REQUEST_CODE = 118;
    public void requestCameraPermission1() {
        // Same camera request as requestCameraPermission, but under code 118.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA1_PERMISSION_REQUEST_CODE);
    }

    final int CAMERA2_PERMISSION_REQUEST_CODE = 117;

}
