package com.syvefen.Utilities;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Live preview of an already opened camera (the front camera of the selfie screens). The
 * preview starts when the surface is ready; the activity that opened the camera stops and
 * releases it in onPause, so this view never touches the camera after its surface is gone.
 */
public class CamPreview extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "CamPreview";

	private SurfaceHolder mHolder;
	private Camera mCamera;
	// Screen height in pixels: the preview size nearest to it is used.
	private int mDisplayHeight;

	public CamPreview(Context context, Camera camera, int displayHeight) {
		super(context);
		mCamera = camera;
		mDisplayHeight = displayHeight;
		mHolder = getHolder();
		mHolder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.e(TAG, "Error setting camera preview", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The preview is restarted with the new surface.
		mCamera.stopPreview();
		Camera.Parameters params = mCamera.getParameters();
		Camera.Size size = getPreviewSize(params.getSupportedPreviewSizes());
		if (size != null) {
			params.setPreviewSize(size.width, size.height);
			mCamera.setParameters(params);
		}
		// The sensor is landscape: a portrait screen shows it turned upright.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mCamera.setDisplayOrientation(90);
		}
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			Log.e(TAG, "Error starting camera preview", e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The activity stops and releases the camera in onPause.
	}

	/**
	 * The supported preview size whose long side is nearest to the screen height.
	 */
	private Camera.Size getPreviewSize(List<Camera.Size> sizes) {
		if (sizes == null) {
			return null;
		}
		Camera.Size best = null;
		for (Camera.Size size : sizes) {
			if (best == null || Math.abs(Math.max(size.width, size.height) - mDisplayHeight)
					< Math.abs(Math.max(best.width, best.height) - mDisplayHeight)) {
				best = size;
			}
		}
		return best;
	}
}
