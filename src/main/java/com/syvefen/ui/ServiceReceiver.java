/*
 * Starts SyncService when a broadcast arrives. It uses startService below Android O and
 * ContextCompat.startForegroundService from O on, where background service starts are restricted.
 * Any exception is logged.
 */
package com.syvefen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class ServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {


		try {

			Log.d("After reboot", "Sync Service called");
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

				context.startService(new Intent(context, SyncService.class));

			} else {

				// A service started this way must call startForeground soon after it starts.
				ContextCompat.startForegroundService(context, new Intent(context, SyncService.class));
			}

		}
		catch (Exception e){
			Log.e("ServiceReceiverBOOT",e.toString());

		}

	}
}
