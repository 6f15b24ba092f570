/*
 * Shows each entry of the Serializable "msges" map from the intent as an AlertBox, passing the
 * value, the key and the logged-in user's code. The first box gets flag 1 and the rest get 0. An
 * empty map finishes the activity at once.
 */
package com.syvefen.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jalvaLix.utility.ProjectPrefrence;
import com.syvefen.ReqResponses.LoginResponse;
import com.syvefen.Utilities.AlertBox;

import java.util.HashMap;
import java.util.Set;

public class FlashMessageActivity extends Activity {
	String m1 = "";
	String m2 ="";
	Context ob =null;
	private LoginResponse loginResponse;
	private String userNm;
	private Context context;
	AlertBox alertBox = null;
	AlertBox alertBox1 = null;
	private String loginData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		// Get the login response data from the shared preferences and save it in the login response class object.
		loginData = ProjectPrefrence.getSharedPrefrenceData("NewFredAppUserDomain", "NewFredUserLogin", context);
		if(loginData!=null){
			loginResponse = LoginResponse.create(loginData);
			userNm= loginResponse.getcAccCode();
		}
		// Requires the "msges" extra. HashMap iteration order is unspecified, so which message
		// receives flag 1 is not fixed.
		HashMap<String,String> messges = (HashMap<String, String>) getIntent().getExtras().getSerializable("msges");  
		ob =FlashMessageActivity.this;
		
		if(!messges.isEmpty())
		{  
			Set<String> keys = messges.keySet();
			if (!keys.isEmpty()) {
				int size=keys.size();
				int i=0;
				for (String key : keys) {
					String value = messges.get(key);
					if(i==0){
						alertBox=new AlertBox(FlashMessageActivity.this, value,key, 1,userNm);
					}else{
						alertBox=new AlertBox(FlashMessageActivity.this, value,key,0,userNm);
					}

					alertBox.show();
					i++;
				}
			}

		}else{ 
			finish();
		}
	}  	
	
}
