/*
 * Acts on a broadcast according to its type extra. With no type it opens ShowStoresActivity, with
 * type "1" it shows a toast that syncing started, and with any other type a toast that there is
 * nothing to sync.
 */
package com.syvefen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class RefreshReceiver extends BroadcastReceiver {

	String type;
	@Override
	public void onReceive(Context context, Intent intent) {

		if(intent != null){

			type=intent.getStringExtra("type");
		}


		if(type!=null){



			Log.d("Again","NO need to redirect");
			if (type.equalsIgnoreCase("1")) {


				Toast.makeText(context,"Data is started to sync from server.",Toast.LENGTH_LONG).show();
			}
			else{

				Toast.makeText(context,"There is no data be synced.",Toast.LENGTH_LONG).show();

			}
		}
		else {


			Intent i= new Intent(context, ShowStoresActivity.class);
			// Required because the receiver's context is not an Activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context. startActivity(i);
		}


	}
}
