/*
 * Reads and writes the app's default SharedPreferences, storing each value with the typed setter
 * that matches its runtime class.
 */
package com.cyleto.family.song.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyleto.family.song.RHSApp;

public class Prefs
{
    public static void putPreference(String prefName, Object object)
    {
        SharedPreferences pref = getPreferences();
        SharedPreferences.Editor editor = pref.edit();

        // Values other than Boolean, String, Integer or Long are dropped, though apply still
        // commits the empty edit asynchronously.
        if (object instanceof Boolean)
        {
            editor.putBoolean(prefName, (boolean) object);
        }
        else if (object instanceof String)
        {
            editor.putString(prefName, (String) object);
        }
        else if (object instanceof Integer)
        {
            editor.putInt(prefName, (int) object);
        }
        else if (object instanceof Long)
        {
            editor.putLong(prefName, (long) object);
        }

        editor.apply();
    }

    public static int getIntPreference(String prefName)
    {
        // Returns -1 when the key is absent, so an absent key cannot be told apart from a stored
        // -1.
        return getPreferences().getInt(prefName, -1);
    }

    public static SharedPreferences getPreferences()
    {
        return PreferenceManager.getDefaultSharedPreferences(RHSApp.getAppContext());
    }
}
