package com.syvefen.Utilities;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Helper {

	/**** Method for Setting the Height of the ListView dynamically. ****/
	public static void getListViewSize(ListView myListView) {
		ListAdapter myListAdapter = myListView.getAdapter();
		if (myListAdapter == null) {
			return;
		}
		//sum the measured height of every item
		int totalHeight = 0;
		// measure(0, 0) measures each row with UNSPECIFIED size, so the heights summed are the
		// rows' natural heights.
		for (int i = 0; i < myListAdapter.getCount(); i++) {
			View listItem = myListAdapter.getView(i, null, myListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = myListView.getLayoutParams();
		// Dividers sit only between items. For example, 5 items with 2 px dividers add 8 px.
		params.height = totalHeight + (myListView.getDividerHeight() * Math.max(0, myListAdapter.getCount() - 1));
		myListView.setLayoutParams(params);
		Log.i("height of listItem:", String.valueOf(totalHeight));
	}
}
