package com.syvefen.Utilities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of a ViewPager, titled by the adapter's getPageTitle. Its only child
 * (getChildAt(0)) is the LinearLayout that holds the tab TextViews. Tapping an enabled tab shows
 * its page; the tab of the current page is drawn selected (blue with white text), a disabled tab
 * greyed.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private static final int TAB_PADDING_DP = 16;
	private static final int TAB_TEXT_SIZE_SP = 14;

	private static final int SELECTED_BACKGROUND = Color.parseColor("#1976D2");
	private static final int SELECTED_TEXT = Color.WHITE;
	private static final int NORMAL_TEXT = Color.parseColor("#212121");
	private static final int DISABLED_TEXT = Color.parseColor("#9E9E9E");

	private final LinearLayout mTabStrip;
	private boolean mDistributeEvenly;
	private ViewPager mViewPager;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Lets evenly distributed tabs fill the width when they fit.
		setFillViewport(true);
		mTabStrip = new LinearLayout(context);
		mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * true gives every tab the same share of the width.
	 */
	public void setDistributeEvenly(boolean distributeEvenly) {
		mDistributeEvenly = distributeEvenly;
	}

	/**
	 * Builds one tab per page of viewPager's adapter. With tabsEnabled false only the tabs up to
	 * the current page can be tapped; the others start disabled, until the caller enables them.
	 */
	public void setViewPager(ViewPager viewPager, boolean tabsEnabled) {
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		if (viewPager == null) {
			return;
		}
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		populateTabStrip(tabsEnabled);
		selectTab(viewPager.getCurrentItem());
	}

	private void populateTabStrip(boolean tabsEnabled) {
		PagerAdapter adapter = mViewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		int current = mViewPager.getCurrentItem();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = createTabView(adapter.getPageTitle(i));
			LinearLayout.LayoutParams lp;
			if (mDistributeEvenly) {
				lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			} else {
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
			}
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.isEnabled()) {
						mViewPager.setCurrentItem(position);
					}
				}
			});
			if (!tabsEnabled && i > current) {
				tab.setEnabled(false);
				tab.setClickable(false);
			}
			mTabStrip.addView(tab, lp);
		}
	}

	private TextView createTabView(CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
		tab.setTypeface(Typeface.DEFAULT_BOLD);
		int padding = UiDesign.getPixels(TAB_PADDING_DP, getContext());
		tab.setPadding(padding, padding / 2, padding, padding / 2);
		tab.setTextColor(new ColorStateList(
				new int[][] { { android.R.attr.state_selected },
						{ -android.R.attr.state_enabled }, {} },
				new int[] { SELECTED_TEXT, DISABLED_TEXT, NORMAL_TEXT }));
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_selected },
				new ColorDrawable(SELECTED_BACKGROUND));
		background.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
		tab.setBackgroundDrawable(background);
		return tab;
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabStrip.getChildCount(); i++) {
			mTabStrip.getChildAt(i).setSelected(i == position);
		}
		final View selected = mTabStrip.getChildAt(position);
		if (selected != null) {
			// Keeps the selected tab in view when the tabs are wider than the screen.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(selected.getLeft(), 0);
				}
			});
		}
	}
}
