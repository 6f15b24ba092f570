/*
 * Horizontal LinearLayout base for grid cells that size their labels from the screen width and the
 * number of columns. calculateCellWidth(count) fills the width fields in dp from the display
 * metrics. setLabelWidth then turns those dp values into pixels through UiDesign and applies them
 * to a TextView. calculateCellWidth should therefore run first, or the widths are still 0.
 */
package com.syvefen.Utilities;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class DataGridCell extends LinearLayout {

	protected final int LIST_HEIGHT = 45;// height for different view

	protected final int LEFT_MARGIN = 5; // Left margin for different view
	protected final int TOP_PADDING = 5;// Top padding for different view
	protected final int BOTTOM_PADDING = 5; // Bottom padding for different view

	protected final int TEXT_SIZE = 15;// Text Size for different view
	protected final int AUTOSUGGEST_DROPDOWN_HEIGHT = 100;
	protected final int AUTOSUGGEST_DROPDOWN_WIDTH = 150;
	/**
	 * Widths in dp; they stay 0 until calculateCellWidth assigns them.
	 */
	protected int INTEGER_WIDTH ;
	protected int STRING_WIDTH ;
	/**
	 * Public and static, so a change applies to every cell at once.
	 */
	public static int CHARACTER_WIDTH =4;
	protected int TITLE_WIDTH;
	protected int LIST_WIDTH;
	protected int CHECKING;

	public DataGridCell(Context context) {
		super(context);
		
		this.setOrientation(HORIZONTAL);

	}

	/**
	 * count is the number of columns. On a 1080 px screen at density 3, widthDpi is 355, and count
	 * 4 gives INTEGER_WIDTH round(74.55) = 75 and the other three round(85.2) = 85. A count of 0
	 * or less leaves all fields unchanged.
	 */
	protected void calculateCellWidth(int count) {

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;

		float pixelDensity = getContext().getResources().getDisplayMetrics().density;
		// Pixels divided by density give dp, for example 1080 / 3 = 360, minus the 5 dp left
		// margin = 355.
		float widthDpi = (width / pixelDensity) - LEFT_MARGIN;

		//for more than 3 headers length of label is equal
		if (count > 3) {
			// The fixed 90 dp stays only for counts above 4, because count 4 is overwritten just
			// below.
			INTEGER_WIDTH = 90;
			STRING_WIDTH = 90;
			LIST_WIDTH = 90;
			TITLE_WIDTH = 90;
		}
		
		if (count == 4) {
			INTEGER_WIDTH = (int) Math.round(widthDpi * 0.210);
			STRING_WIDTH = (int) Math.round(widthDpi * 0.240);
			LIST_WIDTH = (int) Math.round(widthDpi * 0.240);
			TITLE_WIDTH = (int) Math.round(widthDpi * 0.240);
		}
		if (count == 3) {
			// With 355 dp this leaves 345, and 345 * 0.3 = 103.5 rounds to 104.
			widthDpi = widthDpi - 10;
			INTEGER_WIDTH = (int) Math.round(widthDpi * 0.300);
			STRING_WIDTH = (int) Math.round(widthDpi * 0.300);
			LIST_WIDTH = (int) Math.round(widthDpi * 0.300);
			TITLE_WIDTH = (int) Math.round(widthDpi * 0.300);
		}
		
		if (count == 2) {
			widthDpi = widthDpi - 10;
			// 345 / 2.5 = 138 dp per field.
			INTEGER_WIDTH = (int) Math.round(widthDpi / 2.5);
			STRING_WIDTH = (int) Math.round(widthDpi / 2.5);
			LIST_WIDTH = (int) Math.round(widthDpi / 2.5);
			TITLE_WIDTH = (int) Math.round(widthDpi / 2.5);
		}
		
		if (count == 1) {
			widthDpi = widthDpi - 10;
			// widthDpi is a float, so Math.round returns an int without a cast; 345 / 2 = 172.5
			// rounds to 173.
			INTEGER_WIDTH = Math.round(widthDpi / 2);
			STRING_WIDTH = Math.round(widthDpi / 2);
			LIST_WIDTH = Math.round(widthDpi / 2);
			TITLE_WIDTH = Math.round(widthDpi / 2);
		}
	

	}

	protected void setLabelWidth(JSONObject vTemplateRows, TextView tvName,int countStng)
			throws JSONException {

		Log.v("setLabelWidth","");
		Log.v("setLabelWidth","Stngcount" +countStng);
		// optInt gives 0 when the key is missing or not numeric, so those rows skip this block and
		// getInt below cannot fail.
		if (vTemplateRows.optInt("maxlength") != 0) {
			Log.v("setLabelWidth","1");
			int maxlength = vTemplateRows.getInt("maxlength");
			if (maxlength > 3) {
				Log.v("setLabelWidth","2");
				/**
				 * define width by fix INTEGER_WIDTH i.e. in pixel and add number
				 * of character length multiple by static character length i.e.
				 * CHARACTER_WIDTH
				 * */
				tvName.setWidth(UiDesign.getPixels(INTEGER_WIDTH,
						getContext())
						+ UiDesign.getCharacterPixels(maxlength, getContext()));

			} else {
				tvName.setWidth(UiDesign
						.getPixels(INTEGER_WIDTH, getContext()));
				Log.v("setLabelWidth","3");
			}

			tvName.setGravity(Gravity.CENTER_HORIZONTAL);
			tvName.setTextColor(Color.parseColor("#484848"));
		} else {
			Log.v("setLabelWidth","4");

		}
		
		Log.v("setLabelWidth","count" + tvName.getTextSize());
		Log.v("setLabelWidth","count" + tvName.getLineCount());
		
		
		// This width is applied last, so it replaces the width set in the maxlength branch; that
		// branch still decides gravity and colour. countStng 1 also leaves TITLE_WIDTH at 50 for
		// later calls on this cell.
		if(countStng==1){
			TITLE_WIDTH=50;
			tvName.setWidth(UiDesign.getPixels(TITLE_WIDTH,
					getContext()));
			}
		else {
			tvName.setWidth(UiDesign
					.getPixels(TITLE_WIDTH, getContext()));
		}
	
	}

}
