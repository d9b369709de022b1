/*
 * Wraps one SharedPreferences file, named after the app_name string resource, for string and
 * boolean settings. Every write method commits at once, so values are on disk when the call
 * returns. String reads fall back to a default, which is an empty string when none is given.
 */
package com.smart.qrcodescan.qrcodereader;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {
    // Shared preferences
    SharedPreferences pref;
    SharedPreferences.Editor editor; // Editor for Shared preferences
    /**
     * Static and shared by all instances; it holds the application context, so the latest
     * construction wins.
     */
    static Context _context; // Context

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    public static final String KEY_BEEP = "isbeep";
    public static final String KEY_VIBRATE = "isvibrate";
    public static final String KEY_AUTOFOCUS = "isautofocus";
    public static final String KEY_FLASHSTATE = "flashstate";
    public static final String KEY_INVERTSCAN = "isinvert";
    public static final String KEY_COPYTOCLIPBOARD = "isCopyclipboard";


    // Constructor
    public SessionManager(Context context) {
        _context = context.getApplicationContext();
        String PREF_NAME = _context.getResources().getString(R.string.app_name);

        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Create login session
     */
    public void createLoginSession(HashMap<String, String> userDetail) {
        // Writes every map entry as a string and commits them together in one call.
        for (String key : userDetail.keySet()) {
            editor.putString(key, userDetail.get(key));
        }
        editor.commit();
    }


    public String getUserDetailsbyKey(String Key) {
        return getUserDetailsbyKey(Key, "");
    }

    public String getUserDetailsbyKey(String Key, String DefaultValue) {
        String returnvalue;
        // The contains check makes an absent key yield the given default. A key stored as a
        // non-string still makes getString throw.
        if (pref.contains(Key)) {
            returnvalue = pref.getString(Key, DefaultValue);
        } else {
            returnvalue = DefaultValue;
        }
        return returnvalue;
    }


    public void storeKey(String key, String Value) {
        editor.putString(key, Value);
        editor.commit();
    }


    public boolean getBooleanUserDetailsByKey(String Key) {
        return getBooleanUserDetailsByKey(Key, false);
    }

    /**
     * Returns DefaultValue when the key is absent, for example false through the one-argument
     * overload.
     */
    public boolean getBooleanUserDetailsByKey(String Key, boolean DefaultValue) {
        return pref.getBoolean(Key, DefaultValue);
    }

    public void UpdateDetailsByKey(String Key, String Value)
    {
        editor.putString(Key,Value);
        editor.commit();
    }
    public void UpdateBooleanDetailsByKey(String Key, boolean Value) {
        editor.putBoolean(Key, Value);
        editor.commit();
    }



}
