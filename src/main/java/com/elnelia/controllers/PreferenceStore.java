package com.elnelia.controllers;

import android.content.Context;
import android.content.SharedPreferences;

//Handle storage-related operations with android shared preferences
public class PreferenceStore {

    private static SharedPreferences prefs;
    /**
     * Static initializers run in text order, so packageName must stay above the block that uses
     * it. All of these fields need GameManager.getInstance() to return the running application.
     */
    public static final String packageName = GameManager.getInstance().getPackageName();

    //Initialize the shared preferences
    static {
        prefs = GameManager.getInstance().getSharedPreferences(PreferenceStore.packageName, Context.MODE_PRIVATE);
    }

    /**
     * Keys are prefixed with the package name, e.g. "<package>_RUNS".
     */
    public static String runsKey = GameManager.getInstance().getPackageName() + "_RUNS";
    public static String versionCodeKey = GameManager.getInstance().getPackageName() + "_VERSION_CODE";
    public static String encKeyPartKey = GameManager.getInstance().getPackageName() + "_ENC_KEY_PART";

    //Get Preference String by key and return the Default String if the value is null or empty.
    public static String getString(String key, String Default){
        String value = prefs.getString(key, null);
        // A stored empty string also returns Default.
        return ((value!=null && !value.isEmpty()) ? value : Default);
    }

    //Save String to the Preference Store
    public static void putString(String key, String value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    //Get Preference Integer Value by Key and return the Default value if it is not set
    public static int getInt(String key, int Default){
        // The key must have been stored as an int, or SharedPreferences throws ClassCastException.
        return prefs.getInt(key, Default);
    }

    //Save Integer to the Preference Store
    public static void putInt(String key, int value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }


}
