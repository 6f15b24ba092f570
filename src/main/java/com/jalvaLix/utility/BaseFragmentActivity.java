/*
 * FragmentActivity base that creates one TransDialog in onCreate and lets subclasses show or
 * dismiss it through two showHideProgressDialog overloads.
 */
package com.jalvaLix.utility;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jalvaLix.R;

public class BaseFragmentActivity extends FragmentActivity {
	
	TransDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		pd = new TransDialog(BaseFragmentActivity.this, R.drawable.loading);
		// The dialog ignores back presses and outside touches, so only dismiss() closes it.
		pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);

	}
	
	public void showHideProgressDialog(boolean isShow)
	{
		// Forwards the please_wait string resource to the two-argument overload, which toggles pd.
		showHideProgressDialog(isShow, getString(R.string.please_wait));	
	}
	
	public void showHideProgressDialog(boolean isShow, String message)
	{
		if(isShow)
			pd.show();
		else
			pd.dismiss();
	}
}
