/*
 * Static wrapper around one SharedPreferences file held in sp. init must run first, because every
 * other method dereferences sp. getValue and putValue pick the typed read or write by checking the
 * runtime type of the default or the value.
 */
package jmy.mylibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file, opened by init(). Values are typed by the default (getValue) or by the value (putValue):
 * String, Boolean, Integer, Long or Float.
 */
public class SharedPreferencUtil
{
    private static SharedPreferences sp;

    public static void init(Context context, String fileName)
    {
        // A second call replaces the file used by all later calls.
        sp = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static Object getValue(String key, Object defaultValue)
    {
        if (defaultValue instanceof String)
        {
            // SharedPreferences throws ClassCastException when the key holds a different type, for
            // example an int read with a String default.
            return sp.getString(key, (String) defaultValue);
        }
        else if (defaultValue instanceof Boolean)
        {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        else if (defaultValue instanceof Integer)
        {
            return sp.getInt(key, (Integer) defaultValue);
        }
        else if (defaultValue instanceof Long)
        {
            return sp.getLong(key, (Long) defaultValue);
        }
        else if (defaultValue instanceof Float)
        {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default, or a default of any other type, skips the file and returns the default
        // itself.
        return defaultValue;
    }

    public static void putValue(String key, Object value)
    {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean)
        {
            editor.putBoolean(key, (Boolean) value);
        }
        else if (value instanceof Integer)
        {
            editor.putInt(key, (Integer) value);
        }
        else if (value instanceof Long)
        {
            editor.putLong(key, (Long) value);
        }
        else if (value instanceof Float)
        {
            editor.putFloat(key, (Float) value);
        }
        else
        {
            // Other types, such as Double, are stored as their toString text. A null value removes
            // the key, as putString with null does.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply();
    }

    public static void clear()
    {
        sp.edit().clear().apply();
    }
}
