/*
 * Provides one process-wide wrapper around a private SharedPreferences file, with typed read and
 * save helpers and accessors for three session fields. getInstance creates the wrapper lazily with
 * double-checked locking and keeps the application context. Writes go through apply(), which
 * updates memory at once and writes to disk in the background. clearSession removes only the three
 * session keys in one edit, whereas clearAll empties the whole file, including keys written
 * through the generic helpers.
 */
package com.belvoto.matka.prefrence;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * volatile is required for the double-checked locking below, so another thread never sees a
     * partly constructed instance.
     */
    private static volatile PrefsHelper instance;
    private final SharedPreferences sharedPref;

    // Shared preference keys
    private static class PrefKeys {
        static final String IS_LOGGED_IN = "is_logged_in";
        static final String AUTH_TOKEN = "auth_token";
        static final String USER_ID = "user_id";
    }

    private PrefsHelper(Context context) {
        sharedPref = context.getSharedPreferences("AttendyPrefs", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    // The application context is kept, so an Activity passed in is not retained by
                    // the singleton.
                    instance = new PrefsHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // Authentication methods
    public boolean isLoggedIn() {
        // When the key was never written, the user counts as logged out.
        return getBoolean(PrefKeys.IS_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        saveBoolean(PrefKeys.IS_LOGGED_IN, loggedIn);
    }

    public String getAuthToken() {
        return getString(PrefKeys.AUTH_TOKEN);
    }

    public void setAuthToken(String token) {
        // A null token is stored as an empty string, so getAuthToken returns the same default
        // whether the token was cleared this way or never set.
        saveString(PrefKeys.AUTH_TOKEN, token != null ? token : "");
    }

    public String getUserId() {
        return getString(PrefKeys.USER_ID);
    }

    public void setUserId(String userId) {
        saveString(PrefKeys.USER_ID, userId != null ? userId : "");
    }

    // Generic methods
    public void saveString(String key, String value) {
        // apply returns before the disk write; a getString right after already sees the new value
        // from memory.
        sharedPref.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string rather than null.
        return sharedPref.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sharedPref.getString(key, defaultValue);
    }

    public void saveInt(String key, int value) {
        sharedPref.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        return sharedPref.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return sharedPref.getInt(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        sharedPref.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sharedPref.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPref.getBoolean(key, defaultValue);
    }

    public void saveLong(String key, long value) {
        sharedPref.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return sharedPref.getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        return sharedPref.getLong(key, defaultValue);
    }

    public void remove(String key) {
        sharedPref.edit().remove(key).apply();
    }

    public void clearSession() {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(PrefKeys.IS_LOGGED_IN);
        editor.remove(PrefKeys.AUTH_TOKEN);
        editor.remove(PrefKeys.USER_ID);
        // All three removals are applied in one edit, so readers never see a half-cleared session.
        editor.apply();
    }

    public void clearAll() {
        // This also drops every key saved through the generic methods, not only the session
        // fields.
        sharedPref.edit().clear().apply();
    }
}
