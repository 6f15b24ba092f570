/*
 * Starts SyncStoreChangedService for each broadcast received, using a plain startService call on
 * every Android version.
 */
package com.syvefen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SyncAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, SyncStoreChangedService.class));
    }
}
