/*
 * Wraps one SharedPreferences file in a singleton with typed writers and readers. init must set
 * the context before the first getInstance, and the file name is fixed when that instance is
 * built. Each writer commits synchronously and returns commit's success flag. Readers return the
 * caller's default, or zero, "" or false, for missing keys.
 */
package com.lanlera.light.tool.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlera.light.tool.text.StringUtils;

public class PrefsManager {
    /**
     * Used when init receives an empty file name.
     */
    private static String fileName = "app.def.file";
    private static PrefsManager instance;
    private static Context appContext;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * A later call changes the name only for an instance not yet built, because the existing
     * singleton keeps its preferences object.
     */
    public static void init(Context ctx, String fileName) {
        appContext = ctx;
        if (StringUtils.isNotEmpty(fileName)) {
            PrefsManager.fileName = fileName;
        }
    }

    public static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    /**
     * Throws NullPointerException if init has not set appContext.
     */
    private PrefsManager() {
        preferences = appContext.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // This one editor is shared by putBoolean, putInt, putFloat, putLong and clear, and each
        // of their commits writes whatever edits it holds.
        editor = preferences.edit();
    }

    private PrefsManager(String fileName) {
        preferences = appContext.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public boolean putString(String key, String val) {
        // Uses a fresh editor, so this commit writes only this key.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, val);
        return editor.commit();
    }

    public boolean putBoolean(String key, boolean val) {
        editor.putBoolean(key, val);
        return editor.commit();
    }

    public boolean putInt(String key, int val) {
        editor.putInt(key, val);
        return editor.commit();
    }

    public boolean putFloat(String key, float val) {
        editor.putFloat(key, val);
        return editor.commit();
    }

    public boolean putLong(String key, long val) {
        editor.putLong(key, val);
        return editor.commit();
    }

    public boolean remove(String key) {
        boolean result;
        // Keys that StringUtils.isEmpty rejects return false without touching the file.
        if (StringUtils.isEmpty(key)) {
            result = false;
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            result = editor.commit();
        }
        return result;
    }

    public boolean clear() {
        // Committing clear on the shared editor removes every key in the file.
        editor.clear();
        return editor.commit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public String getStringOrEmpty(String key) {
        return preferences.getString(key, "");
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type, and
     * this applies to every typed getter here.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public int getIntOrZero(String key) {
        return preferences.getInt(key, 0);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public float getFloatOrZero(String key) {
        return preferences.getFloat(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public long getLongOrZero(String key) {
        return preferences.getLong(key, 0);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean getBooleanOrFalse(String key) {
        return preferences.getBoolean(key, false);
    }

}
