/*
 * Shows a JPEG from a given path full-screen and lets the user rotate it in 90-degree steps and
 * raise or lower its brightness before saving it back. The field bm holds the current working
 * bitmap. The rotate handler and each BrightnessAsync run read it and replace it, and the image
 * view is updated to show each new bitmap. When Done is pressed, bm is encoded twice at JPEG
 * quality 90, first to a "_thumb" path and then over the original file. The path and any uniqueId
 * then go back to the caller with RESULT_OK. A decode failure ends the activity at once with a
 * toast.
 */
package com.syvefen.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.Database.DatabaseHelpers;
import com.syvefen.R;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.Utilities.AppUtilityFunction;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraRotateImage extends Activity {

    Bitmap bm;
    String filePath;
    String uniqueId;

    ImageView image;

    boolean brightnessflag;

    private String loginData;
    private LoginResponse loginResponse;

    private Context mContext;

    private DatabaseHelpers dbHelper;

    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The window feature must be requested before setContentView adds content, or Android
        // throws, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.rotateimage);

        mContext = this;

        // When no saved login exists, userId stays null and is passed as null to the activity log
        // calls below.
        loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin",
                mContext);

        if (loginData != null) {
            loginResponse = LoginResponse.create(loginData);
            userId = loginResponse.getcAccCode();
        }

        dbHelper = DatabaseHelpers.getInstance(this);

        Bundle extras = getIntent().getExtras();

        // The caller must supply extras holding "filepath"; uniqueId may be absent and is then
        // simply left out of the result.
        filePath = (String) extras.get("filepath");
        uniqueId = (String) extras.get("uniqueId");

        // The image view is built in code and added to the frame further down, after the bitmap
        // has decoded.
        image = new ImageView(getApplicationContext());
        image.setScaleType(ImageView.ScaleType.CENTER);
        image.setAdjustViewBounds(true);

        Matrix matrix = new Matrix();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With density scaling off, the decoded pixel size matches the file's, so saving it back
        // does not enlarge or shrink the image by screen density.
        options.inScaled = false;

        bm = BitmapFactory.decodeFile(filePath, options);

        if (bm == null) {
            String msg = String.format(getString(R.string.DECODE_BITMAP_FAIL1), filePath);
            Toast.makeText(CameraRotateImage.this, msg,
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        image.setImageBitmap(bm);
        FrameLayout frame = (FrameLayout) findViewById(R.id.frame);
        frame.addView(image);

        // The image was added after the layout was inflated and would be drawn over the buttons,
        // so the bar is moved to the front of its parent.
        findViewById(R.id.linearbutton).bringToFront();

        Button rotate = (Button) findViewById(R.id.buttonRotate);
        rotate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Matrix mtx = new Matrix();
                // A 90-degree turn swaps the dimensions, so a 4000x3000 bitmap becomes 3000x4000;
                // each click builds on the last result, and four clicks restore the starting
                // orientation.
                mtx.postRotate(90);

                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mtx, true);

                if (bm == null) {
                    String msg = String.format(getString(R.string.CREATE_BITMAP_FAIL), filePath);
                    AppUtilityFunction.saveInActivityLog(userId, msg, dbHelper);
                    finish();
                    return;
                }
                image.setImageBitmap(bm);
            }
        });

        Button done = (Button) findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                try {
                    // Example: "/d/a_Image.jpg" becomes "/d/a_Image_thumb.jpg". If the path lacks
                    // "_Image.jpg", the replace changes nothing and both writes below go to the
                    // same file. The thumb file receives the same full-size bitmap; only the name
                    // differs.
                    String thumbPath = filePath.replace("_Image.jpg", "_Image_thumb.jpg");
                    FileOutputStream fos = new FileOutputStream(thumbPath);

                    int quality = 90;

                    // A failed compress is logged and shown, but the stream is still closed and
                    // the second write still runs.
                    if (!bm.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                        String msg = String.format(getString(R.string.COMPRESS_BITMAP_FAIL), thumbPath);
                        AppUtilityFunction.saveInActivityLog(userId, msg, dbHelper);
                        Toast.makeText(CameraRotateImage.this, msg, Toast.LENGTH_LONG).show();
                    }

                    fos.flush();
                    fos.close();

                    // Overwriting the original last means the caller finds the edited image at the
                    // same path it passed in.
                    FileOutputStream fos1 = new FileOutputStream(filePath);

                    if (!bm.compress(Bitmap.CompressFormat.JPEG, quality, fos1)) {
                        String msg = String.format(getString(R.string.COMPRESS_BITMAP_FAIL), filePath);
                        AppUtilityFunction.saveInActivityLog(userId, msg, dbHelper);
                        Toast.makeText(CameraRotateImage.this, msg, Toast.LENGTH_LONG).show();
                    }

                    fos1.flush();
                    fos1.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Intent returnIntent = new Intent();
                returnIntent.putExtra("filePath", filePath);

                if (uniqueId != null)
                    returnIntent.putExtra("uniqueId", uniqueId);

                setResult(RESULT_OK, returnIntent);

                finish();
            }
        });

        Button brightness = (Button) findViewById(R.id.brightness);
        brightness.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {

                // Swaps the main button bar for the brightness panel; the brightdone handler
                // reverses this.
                findViewById(R.id.brightness_ll).setVisibility(View.VISIBLE);
                findViewById(R.id.linearbutton).setVisibility(View.GONE);
                findViewById(R.id.brightness_ll).bringToFront();
            }
        });

        Button brightnessplus = (Button) findViewById(R.id.brightplus);
        brightnessplus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onPreExecute runs on the UI thread inside execute, so the new task reads the
                // flag value set here.
                brightnessflag = true;
                new BrightnessAsync().execute(bm);
            }
        });

        Button brightnessminus = (Button) findViewById(R.id.brightminus);
        brightnessminus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                brightnessflag = false;
                new BrightnessAsync().execute(bm);
            }
        });

        Button brightdone = (Button) findViewById(R.id.brightdone);
        brightdone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // INVISIBLE, unlike GONE, keeps the panel's space in the layout while it is
                // hidden.
                findViewById(R.id.brightness_ll).setVisibility(View.INVISIBLE);
                findViewById(R.id.linearbutton).setVisibility(View.VISIBLE);
                findViewById(R.id.linearbutton).bringToFront();
            }
        });
    }

    /**
     * Builds a brightness-shifted copy of a bitmap off the UI thread and then installs it as bm.
     * Presses therefore compound: two +20 passes raise each channel by 40 before clamping.
     */
    private class BrightnessAsync extends AsyncTask<Bitmap, Void, Bitmap> {
        int brightnessFactor;
        ProgressDialog dialog;

        protected void onPreExecute() {
            dialog = new ProgressDialog(CameraRotateImage.this);
            dialog.setMessage("Changing the brightness...");

            // A fixed step of 20 per press, in the direction chosen by brightnessflag.
            if (brightnessflag)
                brightnessFactor = 20;
            else
                brightnessFactor = -20;

            dialog.show();

            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {

            int width = params[0].getWidth();
            int height = params[0].getHeight();

            // The result is a new bitmap with the source's config; the source passed in is only
            // read.
            Bitmap bmpBrightness = Bitmap.createBitmap(width, height, params[0].getConfig());

            // Pixels are read and written one at a time, so cost grows with width times height;
            // this is why the work runs in the background behind a progress dialog.
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    int col = params[0].getPixel(i, j);
                    int alpha = Color.alpha(col);
                    int red = Color.red(col);
                    int green = Color.green(col);
                    int blue = Color.blue(col);

                    // Each channel is shifted and clamped to 0..255, so red 245 + 20 = 265 becomes
                    // 255 and 10 - 20 = -10 becomes 0; alpha is copied unchanged.
                    red = red + brightnessFactor;
                    if (red > 255) {
                        red = 255;
                    } else if (red < 0) {
                        red = 0;
                    }
                    green = green + brightnessFactor;
                    if (green > 255) {
                        green = 255;
                    } else if (green < 0) {
                        green = 0;
                    }
                    blue = blue + brightnessFactor;
                    if (blue > 255) {
                        blue = 255;
                    } else if (blue < 0) {
                        blue = 0;
                    }
                    bmpBrightness.setPixel(i, j, Color.argb(alpha, red, green, blue));
                }
            }
            return bmpBrightness;
        }

        /**
         * Runs on the UI thread, so replacing bm and refreshing the view here is ordered with the
         * click handlers that read bm.
         */
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            bm = result;
            image.setImageBitmap(bm);
            dialog.cancel();
        }
    }

}
