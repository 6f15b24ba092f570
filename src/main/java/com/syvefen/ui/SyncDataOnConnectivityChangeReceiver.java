/*
 * Starts SyncService for each broadcast received, as a plain service before Android O and through
 * ContextCompat.startForegroundService from O onward, where background service starts are
 * restricted.
 */
package com.syvefen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class SyncDataOnConnectivityChangeReceiver  extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(new Intent(context, SyncService.class));
        } else {
            ContextCompat.startForegroundService(context, new Intent(context, SyncService.class));
        }
    }
}
