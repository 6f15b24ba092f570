/*
 * Hands each received broadcast to UpdateAttendanceService.updateAttend with the receiver's
 * context, doing no work itself.
 */
package com.syvefen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AttendanceAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		UpdateAttendanceService.updateAttend(context);
	}
}
