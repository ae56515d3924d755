package com.belvoto.matka.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.belvoto.matka.prefrence.PrefsHelper;

import java.util.Locale;

public class LanguageManager {

    public static String getSavedLanguage(Context context) {
        return PrefsHelper.getInstance(context).getString("language");
    }

    public static Context applyLanguage(Context context, String language) {
        return context.createConfigurationContext(withLanguage(context.getResources().getConfiguration(), language));
    }

    public static void setLanguage(Context context, String language) {
        Resources resources = context.getResources();
        resources.updateConfiguration(withLanguage(resources.getConfiguration(), language), resources.getDisplayMetrics());
    }

    // With no language saved, the device's own locale stays.
    private static Configuration withLanguage(Configuration base, String language) {
        Configuration config = new Configuration(base);
        if (language != null && !language.isEmpty()) config.setLocale(new Locale(language));
        return config;
    }
}
