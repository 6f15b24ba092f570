package com.syvefen.Utilities;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes for views built in code: dp and character counts to pixels.
 */
public class UiDesign {

	/**
	 * Converts dp to pixels for the screen density of context.
	 */
	public static int getPixels(int dp, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Width in pixels of chars characters, each DataGridCell.CHARACTER_WIDTH dp wide.
	 */
	public static int getCharacterPixels(int chars, Context context) {
		return getPixels(chars * DataGridCell.CHARACTER_WIDTH, context);
	}
}
