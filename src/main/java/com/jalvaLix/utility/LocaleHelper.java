package com.jalvaLix.utility;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the chosen language (an ISO language code such as "en") and applies it to the default
 * Locale and to the context's resources.
 */
public class LocaleHelper {

    private static final String PREFS = "LocaleHelper";
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    /**
     * The saved language, or the device's default language when none was saved.
     */
    public static String getLanguage(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /**
     * Applies the saved language, or defaultLanguage when none was saved.
     */
    public static Context onCreate(Context context, String defaultLanguage) {
        String language = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(SELECTED_LANGUAGE, defaultLanguage);
        return setLocale(context, language);
    }

    /**
     * Saves the language and applies it. The same language as the current default keeps the
     * default's country.
     */
    public static Context setLocale(Context context, String language) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(SELECTED_LANGUAGE, language).apply();

        Locale current = Locale.getDefault();
        Locale locale = language.equals(current.getLanguage()) ? current : new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
