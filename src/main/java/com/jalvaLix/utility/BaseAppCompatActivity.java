/*
 * Activity base whose two dialogs are created in onCreate, so every helper below needs onCreate to
 * have run first. pd is toggled through showHideProgressDialog, and loadingDialog through its own
 * show, hide and percentage methods.
 */
package com.jalvaLix.utility;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalvaLix.R;

/**
 * Same dialog setup as BaseActivity, plus show, hide and percentage control for loadingDialog.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
	
	TransDialog pd;
    TransLoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		pd = new TransDialog(BaseAppCompatActivity.this, R.drawable.loading);
		pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);


        // Both dialogs refuse back presses and outside touches, so code must dismiss them.
        loadingDialog = new TransLoadingDialog(BaseAppCompatActivity.this, R.drawable.loading);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

    }
	
	public void showHideProgressDialog(boolean isShow)
	{
		// Passes the please_wait string resource on to the two-argument overload, which toggles
		// pd.
		showHideProgressDialog(isShow, getString(R.string.please_wait));	
	}
	
	public void showHideProgressDialog(boolean isShow, String message)
	{
		if(isShow)
			pd.show();
		else
			pd.dismiss();
	}

    /**
     * Controls loadingDialog independently of pd; both can be visible at once.
     */
    public void showHideProgressLoadingDialog(boolean isShow)
    {
        if(isShow)
            loadingDialog.show();
        else
            loadingDialog.dismiss();
    }

	public void setPercentage(String percentage){
        // Writes straight into loadingDialog's text view and appends " %", so "42" becomes "42 %".
        // It throws if called before onCreate, because loadingDialog is still null then.
        loadingDialog.text.setText(percentage + " %");
    }
}
