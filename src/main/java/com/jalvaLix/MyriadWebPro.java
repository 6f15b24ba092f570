/*
 * Shows text in a bold font loaded from an asset when inflated with attributes, using the shared
 * TypeFaceBold cache.
 */
package com.jalvaLix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyriadWebPro extends TextView
{

    private final static String asset = "MyriadProBold.ttf";

    public MyriadWebPro(Context context)
    {
        // Code-created instances skip setCustomFont and keep the default typeface unless a caller
        // sets it.
        super(context);
    }

    public MyriadWebPro(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setCustomFont(context, asset);
    }

    public MyriadWebPro(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setCustomFont(context, asset);
    }

    public boolean setCustomFont(Context ctx, String fontname)
    {
        setTypeface(TypeFaceBold.get(ctx, fontname));
        // Returns true even when the cache yields null for an asset that could not load.
        return true;
    }


}
