/*
 * Starts SyncService whenever the broadcast arrives, choosing the start call that the running
 * Android version allows.
 */
package com.syvefen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class Call12AMServiceReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
        // From Android 8.0 background apps can't start services normally, so a foreground start is
        // used, and SyncService must then call startForeground promptly.
        if(android.os.Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
            Intent serviceIntent = new Intent(context, SyncService.class);
            context.startService(serviceIntent);
        }else{
            Intent serviceIntent = new Intent(context, SyncService.class);
            ContextCompat.startForegroundService(context, serviceIntent);
        }
    }
}
