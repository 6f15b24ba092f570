/*
 * Passes each broadcast to UpdateTargetAttendanceService.updateAttend with only the context; the
 * received intent is ignored.
 */
package com.syvefen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TargetAttendanceAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UpdateTargetAttendanceService.updateAttend(context);
    }
}
