/*
 * Wraps the app's default SharedPreferences file in static getters and setters for strings, ints,
 * floats, booleans and longs. Each call looks up the store again from the given Context, so no
 * setup or call order is needed. Each setter stages the value and then both applies and commits
 * it, and commit blocks until the write to disk is done. The getters without a default parameter
 * return 0, 0f or false for a missing key.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceClass {

    /**
     * A shared static that each call overwrites, so it only ever holds the store from the latest
     * call; no method relies on its earlier value.
     */
    static SharedPreferences sharedPreferences;

    public static void setString(Context context, String key, String value) {

        // Only setString skips the write when the context is null; the other methods have no such
        // check.
        if (context != null) {

            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();
            // commit writes synchronously and returns only after the file is saved, so the new
            // value is durable when this method returns.
            editor.commit();
        }

    }

    /**
     * Returns defValue when the key is absent. Storing a different type under the same key makes
     * getString throw ClassCastException.
     */
    public static String getString(Context context, String key, String defValue) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPreferences.getString(key, defValue);

    }

    public static void setInteger(Context context, String key, Integer value) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
        editor.commit();

    }

    public static Integer getInteger(Context context, String key) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // An absent key reads as 0, so a counter that starts from here needs no prior write.
        return sharedPreferences.getInt(key, 0);

    }

    //Float
    public static void setFloat(Context context, String key, Float value) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
        editor.commit();

    }

    public static Float getFloat(Context context, String key) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The default is 0f, boxed into a Float for the caller.
        return sharedPreferences.getFloat(key, 0);

    }

    //Integer
    public static Integer getInteger(Context context, String key, int defValue) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPreferences.getInt(key, defValue);

    }

    //BOOLEAN
    public static void setBoolean(Context context, String key, Boolean value) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
        editor.commit();

    }

    /**
     * Returns false for a missing key. Callers such as SwipeFragment then call equals(true) on the
     * boxed result.
     */
    public static Boolean getBoolean(Context context, String key) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPreferences.getBoolean(key, false);

    }

    public static Boolean getBoolean(Context context, String key, Boolean defValue) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // defValue is unboxed for getBoolean, so passing a null Boolean throws
        // NullPointerException.
        return sharedPreferences.getBoolean(key, defValue);

    }

    //LONG
    public static void setLong(Context context, String key, long value) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
        editor.commit();

    }

    /**
     * defValue is returned only when the key is absent.
     */
    public static long getLong(Context context, String key,long defValue) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPreferences.getLong(key, defValue);
    }

    /**
     * Removes every key in the default file, including the counters and flags listed in Constant,
     * not only the ones this class wrote. It uses commit alone, so the clear is done by the time
     * the method returns.
     */
    public static void clearSharedPreferences(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }


    /**
     * Stores an int exactly as setInteger does. getBanner reads it back with a default of 0, so
     * either pair can read the other's keys.
     */
    public static void setBanner(Context context, String key, Integer value) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
        editor.commit();

    }


    public static Integer getBanner(Context context, String key) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPreferences.getInt(key, 0);

    }

    //Menu Item
    public static void setMenuInteger(Context context, String key, Integer value) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
        editor.commit();

    }

    public static Integer getMenuInteger(Context context, String key) {

        // This and setMenuInteger repeat the plain int pair, so the key alone decides which value
        // is read.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPreferences.getInt(key, 0);

    }

}
