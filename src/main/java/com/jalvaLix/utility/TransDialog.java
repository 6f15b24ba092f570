/*
 * Shows a dialog with no title and a transparent background, whose content is a vertical, centred
 * layout holding one image. show starts the image spinning without end and dismiss stops it.
 * Subclasses can add views to the protected layout, and those views appear below the image.
 */
package com.jalvaLix.utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Progress dialog with a transparent window: the given image turns in the middle of the screen.
 */
public class TransDialog extends Dialog {

    protected final LinearLayout layout;
    private final ImageView image;

    public TransDialog(Context context, int resourceIdOfImage) {
        super(context);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        image = new ImageView(context);
        image.setImageResource(resourceIdOfImage);
        layout.addView(image);
        setContentView(layout);
    }

    @Override
    public void show() {
        super.show();
        // Pivots of 0.5 relative to the view turn the image about its own centre. With a linear
        // interpolator, 1000 ms per turn and infinite repeats, it spins at a steady 360 degrees
        // per second.
        RotateAnimation turn = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setInterpolator(new LinearInterpolator());
        turn.setRepeatCount(Animation.INFINITE);
        turn.setDuration(1000);
        image.startAnimation(turn);
    }

    @Override
    public void dismiss() {
        // Clearing the animation before the dismiss stops the endless rotation from running on a
        // view that is no longer shown.
        image.clearAnimation();
        super.dismiss();
    }
}
