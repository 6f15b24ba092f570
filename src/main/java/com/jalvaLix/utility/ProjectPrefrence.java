package com.jalvaLix.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept by key in the SharedPreferences file named by the domain (the app always
 * passes "NewFredAppUserDomain").
 */
public class ProjectPrefrence {

    /**
     * Returns null for a key that was never saved or has been removed.
     */
    public static String getSharedPrefrenceData(String domain, String key, Context context) {
        return prefs(domain, context).getString(key, null);
    }

    public static void saveSharedPrefrenceData(String domain, String key, String value, Context context) {
        prefs(domain, context).edit().putString(key, value).commit();
    }

    public static void removeSharedPrefrenceData(String domain, String key, Context context) {
        prefs(domain, context).edit().remove(key).commit();
    }

    private static SharedPreferences prefs(String domain, Context context) {
        return context.getSharedPreferences(domain, Context.MODE_PRIVATE);
    }
}
