/*
 * Builds the custom text view through its AttributeSet constructor, the way a layout inflater
 * would, and checks that it keeps the text attribute and applies a typeface loaded from the app's
 * font asset.
 */
package com.jalvaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyriadWebProTest {

    /** Built as a layout inflates it (the AttributeSet constructor), it shows its text in the asset font. */
    @Test
    public void layoutShowsTextInAssetFont() {
        // setup() drives the activity through create, start and resume, so views can be attached
        // to it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Total").build();
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(new MyriadWebPro(activity, attrs));
        activity.setContentView(layout);

        MyriadWebPro view = (MyriadWebPro) layout.getChildAt(0);
        assertEquals("Total", view.getText().toString());
        assertNotNull(view.getTypeface());
        // Robolectric's shadow keeps the description the typeface was created from, so the asset
        // file name can be compared.
        assertEquals("MyriadProBold.ttf", shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
    }
}
