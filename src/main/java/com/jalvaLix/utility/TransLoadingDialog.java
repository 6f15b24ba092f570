package com.jalvaLix.utility;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * TransDialog with a line of text under the image, where the caller writes the progress ("42 %").
 */
public class TransLoadingDialog extends TransDialog {

    public final TextView text;

    public TransLoadingDialog(Context context, int resourceIdOfImage) {
        super(context, resourceIdOfImage);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        layout.addView(text);
    }
}
