/*
 * Keeps the UI language code in the "data" preferences under KEY_LANGUAGE and applies it by
 * replacing both the default Locale and the resources' configuration. applySavedLanguage reads the
 * stored code and passes it to setLanguage, which saves it again before applying it.
 */
package com.solviren.poster.banner.creator.postermaker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public class LanguageHelper {
    private static Locale currentLocale;
    public static void setLanguage(String langKey, Context context) {
        // An empty key returns before anything is saved or applied, so the current locale stays as
        // it was.
        if (langKey.equalsIgnoreCase("")) return;
        currentLocale = new Locale(langKey);
        saveLanguage(context, langKey);
        // Setting the JVM default as well makes Locale-dependent formatting, such as numbers and
        // dates, follow the chosen language, not only resource lookup.
        Locale.setDefault(currentLocale);
        Configuration config = new Configuration();
        config.locale = currentLocale;
        // Updates this context's Resources in place; text already on screen keeps the old language
        // until it is loaded again.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
    public static String getSavedLanguage(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // With nothing stored this returns "en", so applySavedLanguage on a fresh install applies
        // English rather than keeping the device language.
        return sharedPref.getString("KEY_LANGUAGE", "en");
    }
    public static void saveLanguage(Context context, String langKey) {
        storeLanguagePref(context, langKey);
    }

    public static void applySavedLanguage(Context context) {
        String langSaved = getSavedLanguage(context);
        if (langSaved.equals("")) {
            Configuration config = new Configuration();
            Locale locale = Locale.getDefault();
            Locale.setDefault(locale);
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        } else {
            setLanguage(langSaved, context);
        }
    }
    public static void storeLanguagePref(Context context, String langKey) {
        if (langKey == null || langKey == "") return;
        SharedPreferences sharedPref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("KEY_LANGUAGE", langKey);
        editor.apply();
    }

}
