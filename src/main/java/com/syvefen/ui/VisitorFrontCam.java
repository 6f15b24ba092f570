/*
 * Shows a live camera preview and returns the path of one captured JPEG to the caller. onResume
 * opens camera 1 and builds the layout around a CamPreview. A tap on the shoot button or a press
 * of the hardware camera key computes a timestamped path and starts a capture. The JPEG callback
 * writes the bytes to a file and finishes with result code 1 and the path under "result"; if the
 * write fails, it restarts the preview and sets camReady back through the imageSaved handler.
 * onPause releases the camera, and cancel reopens VisitorActivity with "value" passed on.
 */
package com.syvefen.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.syvefen.R;
import com.syvefen.Utilities.AppUtilityFunction;
import com.syvefen.Utilities.CamPreview;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VisitorFrontCam extends Activity {

    /**
     * Opened in initCamera on each resume, and released and set to null in onPause.
     */
    Camera camera;
    CamPreview preview;
    Button imgShoot, btncancel;
    /**
     * Cleared when a capture starts; only imageSaved sets it again, which happens after a failed
     * write, because a successful write finishes the activity.
     */
    boolean camReady = true;
    /**
     * The camera key must be released before another key press can start a capture.
     */
    boolean camKeyReleased = true;
    String FilePath, strStoreId; // FilePath - where the image is to be stored
    String intentValue = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // May be null; it is only passed on to VisitorActivity when the user cancels.
        intentValue = getIntent().getStringExtra("value");
    }

    @Override
    protected void onResume() {

        super.onResume();

        // initialize the Camera
        initCamera();

        // setup UI
        initUI();
    }

    void initCamera() {
        // Camera.open throws a RuntimeException if that camera cannot be opened.
        camera = Camera.open( 1 );
        Camera.Parameters params = camera.getParameters();
        // use the first supported picture size
        Camera.Size firstSize = params.getSupportedPictureSizes().get(0);
        params.setPictureSize(firstSize.width, firstSize.height);
        camera.setParameters(params);
    }


    void initUI() {

        // The layout is rebuilt on every resume, so the new preview is always attached to the
        // camera opened just before.
        setContentView(R.layout.activity_visitor_front_cam);

        imgShoot = (Button) findViewById(R.id.imgShoot_visitor);
        imgShoot.setOnClickListener(imgShootOnClick);
        FrameLayout frm = (FrameLayout) findViewById(R.id.frmPreview_visitor);
        // The display height is passed to CamPreview alongside the camera it shows.
        preview = new CamPreview(this,camera,getWindowManager().getDefaultDisplay().getHeight());
        frm.addView(preview);

        // cancel button event listner
        btncancel = (Button) findViewById(R.id.imgcancel_visitor);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns by starting VisitorActivity again and sets no result for the caller.
                startActivity(new Intent(getApplicationContext(), VisitorActivity.class).putExtra("value",intentValue));
                finish();
            }
        });
    }



    Button.OnClickListener imgShootOnClick = new Button.OnClickListener() {
       public void onClick(View v) {
            // A fresh timestamped path is computed for each shot.
            FilePath = getFilePath();
            takePicture();
        }
    };

    Handler imageSaved = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            camReady = true;
        }
    };

    void takePicture() {

        if (camReady) {
            camReady = false;
            // Only the JPEG callback is given; the shutter and raw callbacks are null.
            camera.takePicture(null,null, jpegCallback);
        }
    }

    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] imageData, Camera c) {

            // The file is written where "_Image.jpg" is replaced by "_Image_temp.jpg", if that
            // text appears in the path.
            String tmpFilePath = FilePath.replace("_Image.jpg", "_Image_temp.jpg");

            if (imageData != null) {

                try {
                    FileOutputStream fos = new FileOutputStream(tmpFilePath);
                    fos.write(imageData);
                    fos.flush();
                    fos.close();

                    Intent result = new Intent();
                    result.putExtra("result", tmpFilePath);
                    // The caller reads the file path from the "result" extra under result code 1.
                    setResult(1, result);
                    finish();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e("Exception", "File not found", e);
                    String errorDetails = String.format(getApplicationContext().getString(R.string.FAIL_SDCARD_WRITE), tmpFilePath);
                    Toast.makeText(VisitorFrontCam.this, errorDetails, Toast.LENGTH_LONG).show();
                    // The preview stops after a capture, so it is restarted before the user can
                    // try again.
                    c.startPreview();
                    imageSaved.sendEmptyMessage(0);
                } catch (IOException e) {
                    e.printStackTrace();
                    String errorMessage = getApplicationContext().getString(R.string.IO_ERROR);
                    if (e.getMessage() != null) {
                        errorMessage = errorMessage + " Details: " + e.getMessage();
                    }
                    Toast.makeText(VisitorFrontCam.this, errorMessage, Toast.LENGTH_LONG).show();
                    c.startPreview();
                    imageSaved.sendEmptyMessage(0);
                }
            }
        }
    };

    // The hardware camera key takes a picture once per press
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            // The key starts a capture only when no capture is running and the key was released
            // since the last press.
            if ((camReady) && (camKeyReleased)) {
                camKeyReleased = false;
                FilePath = getFilePath();
                takePicture();
            }
            // The camera key is consumed even when no capture starts, so the system does not
            // handle it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            camKeyReleased = true;
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {

        if (camera != null) {

            // The preview callback is cleared and the preview stopped before release; setting the
            // field to null makes a later check skip this block.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        super.onPause();
    }

    private String getFilePath(){
        // The timestamp is precise to the second, so two shots taken within the same second get
        // the same path.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String date = sdf.format(new Date());
        try {
            // The directory is created if it does not exist before the path is built.
            File dirPath = AppUtilityFunction.getStoreImagePath(File.separator, this);
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }
            return dirPath.getAbsolutePath() + File.separator + date + "_ImageSelfie.jpg";

        } catch (SecurityException e) {
            Log.e("security exception", "permission denied", e);
            Toast.makeText(getApplicationContext(), "security exception" + e, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("exception", e.toString());
            Toast.makeText(getApplicationContext(), "Exception:" + e, Toast.LENGTH_LONG).show();
        }
        // On any exception the caller gets an empty path, and the capture still goes ahead with
        // it.
        return "";
    }
}
