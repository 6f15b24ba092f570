/*
 * Runs a full-screen landscape camera capture that stamps store details onto each photo before it
 * reaches the requested path. The camera is opened in onCreate or onResume, handed to the Preview
 * view, and released in onPause. Pressing the shutter calls takePicture with jpegCallback. That
 * callback decodes the JPEG and draws watermark lines through drawStoreLines, built from the
 * MainName, StoreId, storename and storeAddress extras plus the current time. It then re-encodes
 * at quality 90 and writes the result to a temporary "_Image_temp.jpg" path. Take-again restarts
 * the preview, and Done renames the temporary file onto the requested path and returns it with
 * uniqueId as RESULT_OK.
 */
package com.syvefen.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.syvefen.R;
import com.syvefen.Utilities.Preview;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CameraView extends Activity {

    Preview preview;
    Button buttonClick;
    Button takeAgain;
    Button done;

    Camera camera;

    /**
     * Comes from the "file" extra and is expected to end in "_Image.jpg"; the temp path is derived
     * from it in two places, which must stay in step.
     */
    String filePath;
    String uniqueId;
    /**
     * Watermark fields; a missing extra is null and appears as the text "null" once concatenated
     * into the watermark.
     */
    String StoreId;
    String storename;
    String storeAddress;
    String MainName;

    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

        public void onShutter() {

        }
    };


    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

        // Called after takePicture once the JPEG data is ready; writing to a temp file first means
        // the requested file is replaced only when Done is pressed.
        public void onPictureTaken(byte[] data, Camera camera) {

            // Example: "/p/s1_Image.jpg" gives "/p/s1_Image_temp.jpg"; without that suffix, the
            // temp path equals filePath.
            String tempPath = filePath.replace("_Image.jpg", "_Image_temp.jpg");

            try {
                Bitmap myBitmap = ByteArrayToBitmap(data);

                myBitmap = drawStoreLines(myBitmap);

                byte[] myByteArray = getBytesFromBitmap(myBitmap);

                if (myByteArray != null) {
                    FileOutputStream out = new FileOutputStream(tempPath);
                    out.write(myByteArray);
                    out.flush();
                    out.close();

                    // Done and take-again become usable only after the temp file has been written.
                    done.setEnabled(true);
                    takeAgain.setEnabled(true);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("Exception", "File not found", e);
                // The resource string is a format pattern with the temp path filled in.
                String msg = String.format(getApplicationContext().getString(R.string.FAIL_SDCARD_WRITE), tempPath);
                Toast.makeText(CameraView.this, msg, Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
                String msg = getApplicationContext().getString(R.string.IO_ERROR);

                // The exception message is appended only when present, so the toast never shows
                // "null".
                if (e.getMessage() != null) {
                    msg = msg + " Details: " + e.getMessage();
                }

                Toast.makeText(CameraView.this, msg, Toast.LENGTH_LONG).show();
            }

        }
    };


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // no title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The window feature and flags above must be set before this call; requesting a feature
        // after content is set makes Android throw.
        setContentView(R.layout.cameraview);

        Bundle extras = getIntent().getExtras();

        // The extras bundle is required; uniqueId is handed back unchanged in the result, even
        // when null.
        filePath = (String) extras.get("file");
        uniqueId = (String) extras.get("uniqueId");

        preview = new Preview(this);

        FrameLayout previewFrame = (FrameLayout) findViewById(R.id.preview);
        previewFrame.addView(preview);

        View buttonBar = findViewById(R.id.linear);
        // The preview view was added after inflation, so the button bar is moved to the front of
        // its parent to stay visible.
        buttonBar.bringToFront();


        // Orientation is locked to landscape; the watermark is drawn on the bitmap exactly as
        // decoded, with no rotation applied.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        try {


            // getStringExtra returns null for a missing key rather than throwing.
            StoreId = getIntent().getStringExtra("storeid");
            storename = getIntent().getStringExtra("StoreName");
            storeAddress = getIntent().getStringExtra("storeAddress");
            MainName = getIntent().getStringExtra("MainName");


        } catch (Exception e) {
            e.printStackTrace();
        }

        buttonClick = (Button) findViewById(R.id.buttonClick);
        buttonClick.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // camera is null if opening failed, and the shutter then does nothing; disabling
                // the button prevents a second takePicture before the preview restarts.
                if (camera != null) {
                    camera.takePicture(null, null, jpegCallback);
                    buttonClick.setEnabled(false);
                }
            }
        });


        takeAgain = (Button) findViewById(R.id.takeAgain);
        takeAgain.setEnabled(false);
        takeAgain.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The Camera API stops the preview after a picture is taken, so startPreview is
                // needed before the next shot; the next capture overwrites the temp file.
                buttonClick.setEnabled(true);
                takeAgain.setEnabled(false);
                done.setEnabled(false);

                if (camera != null) {
                    camera.startPreview();
                }
            }
        });

        done = (Button) findViewById(R.id.done);
        done.setEnabled(false);
        done.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Must yield the same temp path that jpegCallback wrote.
                String tempPath = filePath.replace("_Image.jpg", "_Image_temp.jpg");

                try {
                    File tempFile = new File(tempPath);
                    if (tempFile.exists()) {
                        File targetFile = new File(filePath);
                        // renameTo reports failure by returning false rather than throwing; a
                        // failure or a missing temp file only shows a toast, and the activity
                        // still returns RESULT_OK with filePath.
                        boolean success = tempFile.renameTo(targetFile);

                        if (!success) {
                            String msg = String.format(getApplicationContext().getString(R.string.FILE_RENAME_FAILED), tempPath);
                            Toast.makeText(CameraView.this, msg, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        String msg = String.format(getApplicationContext().getString(R.string.FILE_NOT_EXIST), tempPath);
                        Toast.makeText(CameraView.this, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (SecurityException e) {
                    e.printStackTrace();
                    String msg = "Security exception while writing file " + filePath + "to sdcard";
                    Toast.makeText(CameraView.this, msg, Toast.LENGTH_LONG).show();
                }

                Intent returnIntent = new Intent();
                returnIntent.putExtra("filePath", filePath);
                returnIntent.putExtra("uniqueId", uniqueId);

                setResult(RESULT_OK, returnIntent);

                finish();
            }
        });

        try {
            // Camera.open opens the first back-facing camera and returns null when there is none;
            // an exception when the camera cannot be opened is caught, so the activity still shows
            // without a camera.
            camera = Camera.open();
            setCamFocusMode();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview is detached before release so it no longer uses a released camera, and the
        // field is nulled so onResume opens a new one.
        if (camera != null) {
            preview.setCamera(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On first start, the camera opened in onCreate is reused here; setCamFocusMode is called
        // only from onCreate, so a camera reopened after a pause keeps its default parameters.
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called even when camera is still null, so Preview receives null if opening failed.
        preview.setCamera(camera);
    }

    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 90 on the 0 to 100 JPEG scale; the encoded bytes are held in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    public Bitmap ByteArrayToBitmap(byte[] byteArray) {
        ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(byteArray);
        // decodeStream returns null for data it cannot decode, and the bitmap it returns is
        // immutable, which is why drawStoreLines copies it.
        Bitmap bitmap = BitmapFactory.decodeStream(arrayInputStream);
        return bitmap;
    }

    private Bitmap timestampItAndSave(Bitmap toEdit) {

        // Draws onto a fresh ARGB_8888 bitmap of the same size, copies the photo in, and writes
        // four lines at fixed distances above the bottom edge taken from dimension resources.
        Bitmap dest = Bitmap.createBitmap(toEdit.getWidth(), toEdit.getHeight(), Bitmap.Config.ARGB_8888);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateTime = sdf.format(Calendar.getInstance().getTime());


        String all = dateTime + "\n" + StoreId + "\n" + storename;
        Canvas cs = new Canvas(dest);
        float tsize = getResources().getDimensionPixelSize(R.dimen.watermarktxt);
        float height_one = getResources().getDimensionPixelSize(R.dimen.watermarkheight_one);
        float height_two = getResources().getDimensionPixelSize(R.dimen.watermarkheight_two);
        float height_three = getResources().getDimensionPixelSize(R.dimen.watermarkheight_three);
        float height_four = getResources().getDimensionPixelSize(R.dimen.watermarkheight_four);


        final float scale = getResources().getDisplayMetrics().scaledDensity;
        // Text scales with image size: for 4000x3000, sqrt(12,000,000) is about 3464, divided by
        // 250 gives about 13.9, and the multiplication by 14 below gives a text size of about 194
        // pixels.
        double textSize = (Math.sqrt(cs.getWidth() * cs.getHeight()) / 250);

        float scaledFontSize = scale * getResources().getDisplayMetrics().density;
        tsize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tsize, getResources().getDisplayMetrics());

        Paint tPaint = new Paint(Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tPaint.setColor(Color.WHITE);

        tPaint.setAntiAlias(true);

        Bitmap resultImage;

        cs.drawBitmap(toEdit, 0, 0, tPaint);
        float he = tPaint.measureText("yY");
        System.out.println("height" + he + "/" + textSize);
        textSize = (float) (textSize * 14);
        tPaint.setTextSize((float) (textSize));

        float yourTextWidth = tPaint.measureText(all);


        cs.drawText(storeAddress, 2,
                toEdit.getHeight() - (height_one), tPaint);
        cs.drawText(storename, 2,
                toEdit.getHeight() - (height_two), tPaint);
        cs.drawText(StoreId, 2, toEdit.getHeight() - (height_three),
                tPaint);
        cs.drawText(MainName + "  " + dateTime, 2, toEdit.getHeight() - (height_four),
                tPaint);

        // The input is recycled here, so callers must not use toEdit after this call; only the
        // returned bitmap is valid.
        toEdit.recycle();
        resultImage = dest;

        return resultImage;
    }

    private Bitmap drawStoreLines(Bitmap photo) {
        Bitmap myBitmap;
        final float scale = getResources().getDisplayMetrics().density;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateTime = sdf.format(Calendar.getInstance().getTime());

        // MainName and the time share the first line with no separator, followed by one line each
        // for StoreId, storename and storeAddress.
        String watermarkText = MainName + dateTime + "\n" + StoreId + "\n" + storename + "\n" + storeAddress;
        Bitmap.Config bitmapConfig = photo.getConfig();

        // set default bitmap config if none
        if (bitmapConfig == null) {
            // getConfig can return null for some bitmaps, so ARGB_8888 is used for the copy in
            // that case.
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one

        float tsize = getResources().getDimensionPixelSize(R.dimen.watermarktxt);
        // The factor grows with the image: 4000x3000 gives about 13.9, so a 10-pixel dimen
        // resource yields text of about 139 pixels.
        double textSize = (Math.sqrt(photo.getWidth() * photo.getHeight()) / 250);

        // A Canvas needs a mutable bitmap and the decoded one is immutable, so drawing happens on
        // this copy and the input photo is left as it was.
        myBitmap = photo.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(myBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // text color
        paint.setColor(Color.WHITE);

        // text size in pixels
        paint.setTextSize((float) (tsize * textSize));

        // text shadow
        paint.setShadowLayer(1.0f, 0.0f, 1.0f, Color.WHITE);

        Rect bounds = new Rect();


        String[] lines = watermarkText.split("\n");

        int y = 0;
        int noofline = 0;
        // Counts the lines, which is 4 unless a field value itself contains a newline.
        for (String string : lines) {
            noofline = noofline + 1;
        }
        // Bounds are measured over the whole text at once, and bounds.height serves as the
        // per-line step for placing the block.
        paint.getTextBounds(watermarkText, 0, watermarkText.length(), bounds);

        // Example: a 3000-pixel-high bitmap with a bounds height of 120 and 4 lines puts the first
        // baseline at 2520.
        y = myBitmap.getHeight() - bounds.height() * noofline;

        // background strip behind the text lines
        Paint bg = new Paint();
        bg.setColor(getResources().getColor(R.color.transparent));
        // The strip starts one line above the first baseline, at 2400 in the same example, so it
        // covers that line's glyphs; it runs across the full width down to the bottom edge.
        canvas.drawRect(0, myBitmap.getHeight() - bounds.height() * (noofline + 1), myBitmap.getWidth(), myBitmap.getHeight(), bg);

        lines = watermarkText.split("\n");
        for (String line : lines) {
            canvas.drawText(line, 20, y, paint);
            // Advances by the font's full line height; the float sum is truncated back into the
            // int y.
            y += paint.descent() - paint.ascent();
        }


        return myBitmap;
    }


    /**
     * Renders text wrapped to textWidth as black on white onto a new RGB_565 bitmap, which has no
     * alpha; the bitmap height is whatever the wrapped layout needs.
     */
    public static Bitmap drawText(String text, int textWidth, int textSize) {
        // Get text dimensions
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
                | Paint.LINEAR_TEXT_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        StaticLayout mTextLayout = new StaticLayout(text, textPaint,
                textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        // Create bitmap and canvas to draw to
        Bitmap b = Bitmap.createBitmap(textWidth, mTextLayout.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);

        // Draw background
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        c.drawPaint(paint);

        // Draw text
        c.save();
        c.translate(0, 0);
        mTextLayout.draw(c);
        c.restore();

        return b;
    }

    /**
     * Sizes the text to span desiredWidth by measuring it at 48 and scaling linearly, so text 240
     * pixels wide at 48 with a target of 600 gets size 120. Text whose measured width is zero
     * makes the float division yield infinity or NaN.
     */
    private static void setTextSizeForWidth(Paint paint, float desiredWidth,
                                             String text) {

        // Pick a reasonably large value for the test.
        final float testTextSize = 48f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Calculate the desired size as a proportion of our testTextSize.
        float desiredTextSize = testTextSize * desiredWidth / bounds.width();

        // Set the paint for that size.
        paint.setTextSize(desiredTextSize);
    }

    // to set the focus mode
    private void setCamFocusMode() {

        // Opening may have failed, which leaves camera null.
        if (camera == null) {
            return;
        }

        Camera.Parameters params = camera.getParameters();

        List<String> FocusModes = params.getSupportedFocusModes();
        // Takes the second entry of the supported picture sizes, whose order the device decides; a
        // list with fewer than two entries throws, and the catch in onCreate then skips the rest
        // of the focus setup.
        params.setPictureSize(params.getSupportedPictureSizes().get(1).width, params.getSupportedPictureSizes().get(1).height);

        // Prefers continuous picture focus on API 14 and up, then continuous video, then auto; if
        // none is supported, the device default stays.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            Log.d("First", "MODE");
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            Log.d("SECOND", "MODE");
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            Log.d("THIRD", "MODE");
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        // Changed parameters take effect only once they are set back on the camera.
        camera.setParameters(params);
    }

}
