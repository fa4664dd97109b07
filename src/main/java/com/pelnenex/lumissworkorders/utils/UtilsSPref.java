/*
 * Keeps session values in the private "login" SharedPreferences file. The date, worker id and
 * daily work order id are written together, and the user name is written on its own. The read
 * methods return -1 or null for a missing key. deleteFromPreferences clears the three session
 * values and keeps the user name.
 */
package com.pelnenex.lumissworkorders.utils;

import android.content.Context;
import android.content.SharedPreferences;

import static android.content.Context.MODE_PRIVATE;

public class UtilsSPref {
    public static final String PREF_FILE_NAME = "login";
    public static final String PREF_WORKER_ID_KEY = "workerId";
    public static final String PREF_DATE_KEY = "date";
    public static final String PREF_DAILY_WO_ID_KEY = "daily_wo_id";
    public static final  String PREF_USER_NAME = "userName";
    
    /**
     * Puts all three values in one editor so a single commit stores them together. commit writes
     * synchronously and blocks until the write finishes.
     */
    public static void savePreferencesWorkerIdAndDateAndDailyId(
            Context context, String date, int workerId, int daily_wo_id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_DATE_KEY, date);
        editor.putInt(PREF_WORKER_ID_KEY, workerId);
        editor.putInt(PREF_DAILY_WO_ID_KEY, daily_wo_id);
        editor.commit();
    }

    public static void saveUserName(
            Context context, String userName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_USER_NAME, userName);
        editor.commit();
    }

    public static int readPreferencesInt(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        // Returns -1 when the key is absent. getInt throws ClassCastException if the key holds a
        // non-int value, such as PREF_DATE_KEY.
        return sharedPreferences.getInt(key, -1);
    }

    public static String readPreferencesString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        // Returns null when the key is absent, so callers must handle null.
        return sharedPreferences.getString(key, null);
    }

    public static String readPrefUserName(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        // Callers pass PREF_USER_NAME as the key; returns null when nothing is stored.
        return sharedPreferences.getString(key, null);
    }


    public static void deleteFromPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // PREF_USER_NAME is not removed, so a stored user name survives this call.
        editor.remove(PREF_WORKER_ID_KEY);
        editor.remove(PREF_DATE_KEY);
        editor.remove(PREF_DAILY_WO_ID_KEY);
        editor.commit();
    }


}
