package com.jalvaLix.utility;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalvaLix.R;

/**
 * Same dialog setup as BaseActivity, plus show, hide and percentage control for pd1.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
	
	TransDialog pd;
    TransLoadingDialog pd1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		pd = new TransDialog(BaseAppCompatActivity.this, R.drawable.loading);
		pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);


        pd1 = new TransLoadingDialog(BaseAppCompatActivity.this, R.drawable.loading);
        pd1.setCancelable(false);
        pd1.setCanceledOnTouchOutside(false);

    }
	
	public void showHideProgressDialog(boolean isShow)
	{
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
     * Controls pd1 independently of pd; both can be visible at once.
     */
    public void showHideProgressLoadingDialog(boolean isShow)
    {
        if(isShow)
            pd1.show();
        else
            pd1.dismiss();
    }

	/**
	 * Writes e.g. "42 %" for "42". Requires onCreate to have run.
	 */
	public void setPercentage(String percentage){
        pd1.text.setText(percentage + " %");
    }
}
