package com.jalvaLix.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.jalvaLix.R;

/**
 * The location-service check that screens run before a visit, an upload or an attendance.
 */
public class AppUtilityCustom {

    /**
     * Asks the user to turn location on when the GPS provider is off.
     */
    public static void statusCheck(Context context) {
        statusCheckFunction(context);
    }

    /**
     * Returns whether the GPS provider is on. When it is off and the context is an Activity, a
     * dialog asks to turn it on; Yes opens the location settings.
     */
    public static boolean statusCheckFunction(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled && context instanceof Activity) {
            buildAlertMessageNoGps(context);
        }
        return enabled;
    }

    private static void buildAlertMessageNoGps(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.location_off_message))
                .setCancelable(false)
                .setPositiveButton(R.string.location_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.location_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }
}
