/*
 * Lets the user sign with a finger on a SignaturePad and saves the drawing as a JPEG. onCreate
 * reads the target path and id from the extras, puts the pad into the layout's frame and wires
 * Clear and Done. Done refuses an untouched pad, renders the pad at its current size into a
 * bitmap, writes it to the path and only then returns RESULT_OK; a write failure keeps the screen
 * open with a toast. SignaturePad holds every stroke in one Path plus a signed flag that clear
 * resets.
 */
package com.syvefen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.syvefen.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Signature pad for a "Signature" category's image cell. The user signs with a finger; Done
 * writes the drawing as a JPEG to the "file" extra and returns it under "filePath" with the
 * "uniqueId" extra, as CameraView does.
 */
public class SignatureView extends Activity {

    String filePath;
    String uniqueId;
    SignaturePad signaturePad;
    Button clear;
    Button done;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // no title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Comes after requestWindowFeature, which throws if the content has already been set.
        setContentView(R.layout.signature_view);

        Bundle extras = getIntent().getExtras();
        // Both values come from the caller and are handed back unchanged with the result.
        filePath = (String) extras.get("file");
        uniqueId = (String) extras.get("uniqueId");

        // Built in code; FrameLayout gives an added child match-parent size by default, so the pad
        // fills the frame.
        signaturePad = new SignaturePad(this);
        FrameLayout padFrame = (FrameLayout) findViewById(R.id.signaturePad);
        padFrame.addView(signaturePad);

        clear = (Button) findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                signaturePad.clear();
            }
        });

        done = (Button) findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (!signaturePad.isSigned()) {
                    Toast.makeText(SignatureView.this, R.string.signature_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The bitmap takes the pad's laid-out size, e.g. 1080 × 600 pixels; draw() runs
                // onDraw on it, so the white background is part of the image.
                Bitmap bitmap = Bitmap.createBitmap(signaturePad.getWidth(), signaturePad.getHeight(), Bitmap.Config.ARGB_8888);
                signaturePad.draw(new Canvas(bitmap));
                try {
                    FileOutputStream out = new FileOutputStream(filePath);
                    // Quality 90 on a scale of 0 to 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    String msg = String.format(getString(R.string.signature_save_failed), filePath);
                    Toast.makeText(SignatureView.this, msg, Toast.LENGTH_LONG).show();
                    return;
                }

                Intent returnIntent = new Intent();
                returnIntent.putExtra("filePath", filePath);
                returnIntent.putExtra("uniqueId", uniqueId);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    /**
     * The drawing surface: a black stroke on a white background, following the finger.
     */
    public static class SignaturePad extends View {

        /**
         * One Path for all strokes; each ACTION_DOWN starts a new subpath with moveTo, so strokes
         * stay apart.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint();
        private boolean signed = false;

        public SignaturePad(Context context) {
            super(context);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // 5 pixels, not dp, so the line looks thinner on denser screens.
            paint.setStrokeWidth(5f);
        }

        public boolean isSigned() {
            return signed;
        }

        public void clear() {
            path.reset();
            signed = false;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // White is painted on every draw, so the saved JPEG, which has no alpha, gets a white
            // ground.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(x, y);
                    // a tap alone leaves a dot
                    path.lineTo(x + 0.1f, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // Points batched since the last event are drawn first so fast strokes keep
                    // their shape, then the current point.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    path.lineTo(x, y);
                    break;
                // Other actions, such as a cancel, are not consumed and leave signed unchanged.
                default:
                    return false;
            }
            // Any down, move or up marks the pad signed, so a single tap is enough for Done.
            signed = true;
            invalidate();
            return true;
        }
    }
}
