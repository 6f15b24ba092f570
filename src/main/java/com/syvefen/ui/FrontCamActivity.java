/*
 * Captures a still from the camera with id 1 and returns the saved JPEG path to the caller.
 * onResume opens and sets up the camera, then builds the layout with a CamPreview bound to it.
 * onPause stops and releases the camera, so each return to the foreground opens it again. A shot
 * starts from the on-screen button or the hardware camera key; both compute a fresh file path and
 * call takePicture. jpegCallback writes the bytes and finishes with result code 1 and a "result"
 * extra, or on an I/O failure shows a toast, restarts the preview and messages imageSaved.
 */
package com.syvefen.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.List;

public class FrontCamActivity extends Activity {
	/**
	 * Set before each capture and read later by jpegCallback when the picture arrives, so it must
	 * be assigned before takePicture runs.
	 */
	String FilePath;

	String strStoreId;
	Camera camera;
	CamPreview preview;
	Button imgShoot, btncancel;
	boolean camReady = true;
	/**
	 * A held camera key keeps sending key-down events, so this flag lets only the first one shoot
	 * until onKeyUp sets it back.
	 */
	boolean camKeyReleased = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The order matters: initUI hands the camera to CamPreview, so the camera must already be
		// open.
		initCamera();
		initUI();
	}

	void initCamera() {
		camera = Camera.open(1);
		Camera.Parameters params = camera.getParameters();
		List<Size> pictureSizes = params.getSupportedPictureSizes();
		// Takes the first entry of the supported sizes list as the driver reports it; no sizes are
		// compared, so the resolution depends on that list's order.
		Size selectedSize = pictureSizes.get(0);
		params.setPictureSize(selectedSize.width, selectedSize.height);
		camera.setParameters(params);
	}

	void initUI() {
		// Setting the content view on every resume replaces the old layout, so the preview added
		// below never stacks on one from an earlier resume.
		setContentView(R.layout.activity_front_cam);
		imgShoot = (Button) findViewById(R.id.imgShoot);
		imgShoot.setOnClickListener(imgShootOnClick);
		FrameLayout frmPreview = (FrameLayout) findViewById(R.id.frmPreview);
		preview = new CamPreview(this, camera, getWindowManager()
				.getDefaultDisplay().getHeight());
		frmPreview.addView(preview);
		btncancel = (Button) findViewById(R.id.imgcancel);
		btncancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens AttendanceActivity without finishing this one or setting a result.
				Intent i = new Intent(getApplicationContext(),
						AttendanceActivity.class);
				startActivity(i);
			}
		});

	}

	View.OnClickListener imgShootOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FilePath = getFilePath();
			takePicture();
		}
	};

	void takePicture() {
		// camReady lets only one takePicture request run at a time. Nothing shown here sets it
		// back to true except the imageSaved handler, which a failed save messages.
		if (camReady) {
			camReady = false;
			camera.takePicture(null, null, jpegCallback);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_CAMERA) {
			if (camReady && camKeyReleased) {
				camKeyReleased = false;
				FilePath = getFilePath();
				takePicture();
			}
			// The camera key is consumed even when a shot is refused, so the system does not
			// handle it elsewhere.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_CAMERA) {
			camKeyReleased = true;
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	Handler imageSaved = new Handler() {
		@Override
		public void handleMessage(Message msg) { // re-enables capturing
			camReady = true;
		}
	};

	Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			String tmpFilePath = FilePath.replace("_Image.jpg",
					"_Image_temp.jpg");
			if (data != null) {

				FileOutputStream fileStream;
				try {
					fileStream = new FileOutputStream(tmpFilePath);
					fileStream.write(data);
					fileStream.flush();
					fileStream.close();
					Intent i = new Intent();
					i.putExtra("result", tmpFilePath);
					// Result code 1 is RESULT_FIRST_USER, not RESULT_OK, so the caller must test
					// for 1.
					setResult(1, i);
					finish();

				} catch (FileNotFoundException e) {

					e.printStackTrace();
					Log.e("Exception", "File not found", e);
					String err = String.format(getApplicationContext()
							.getString(R.string.FAIL_SDCARD_WRITE),
							tmpFilePath);

					Toast.makeText(FrontCamActivity.this, err,
							Toast.LENGTH_LONG).show();
					// The preview stops once takePicture runs, so it is restarted here before
					// another shot can be taken.
					camera.startPreview();
					imageSaved.sendEmptyMessage(0);

				} catch (IOException e) {
					e.printStackTrace();

					String detailedErr = getApplicationContext().getString(
							R.string.IO_ERROR);
					if (e.getMessage() != null) {
						detailedErr += " Details: " + e.getMessage();
					}
					Toast.makeText(FrontCamActivity.this, detailedErr,
							Toast.LENGTH_LONG).show();
					camera.startPreview();
					imageSaved.sendEmptyMessage(0);

				}

			}
		}
	};

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private String getFilePath() {
		// The timestamp has one-second resolution, so two captures within the same second get the
		// same file name.
		String dateTime = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss")
				.format(new Date());
		try {
			File dirPath = AppUtilityFunction.getStoreImagePath(File.separator,
					this);
			if (!dirPath.exists()) {
				dirPath.mkdirs();
			}
			return dirPath.getAbsolutePath() + File.separator + dateTime
					+ "_ImageSelfie.jpg";
		} catch (SecurityException e) {
			Log.e("security exception", "permission denied", e);
			Toast.makeText(getApplicationContext(), "security exception" + e,
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.e("exception", e.toString());
			Toast.makeText(getApplicationContext(), "Exception:" + e,
					Toast.LENGTH_LONG).show();
		}
		// Reached only after one of the exceptions above has been logged and shown in a toast.
		return "";
	}
}
