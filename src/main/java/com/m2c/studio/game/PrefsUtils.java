/*
 * Stores string lists in SharedPreferences as a count under sizeKey plus one entry per index under
 * itemKey followed by that index, and also saves single booleans. saveStringList writes what
 * loadStringList reads back. clearStringList sets the count to zero, so loadStringList then
 * returns an empty list.
 */
package com.m2c.studio.game;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public final class PrefsUtils {
    /**
     * Entries are stored under itemKey plus index (item0, item1, and so on), up to the count kept
     * under sizeKey. A missing entry is added as null.
     */
    public static List loadStringList(Context context, String prefsName,
                                      String sizeKey, String itemKey) {
        List list = new ArrayList();
        SharedPreferences sp = context.getSharedPreferences(prefsName, 0);
        int size = sp.getInt(sizeKey, 0);
        for (int i = 0; i < size; i++) {
            list.add(sp.getString(itemKey + i, null));
        }
        return list;
    }

    /**
     * Writes the new count and every entry in one commit. Entries past a shorter new count stay
     * stored but are no longer read, because loadStringList stops at the count.
     */
    public static void saveStringList(Context context, String prefsName,
                                      String sizeKey, String itemKey, List<String> list) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(sizeKey, list.size());
        for (int i = 0; i < list.size(); i++) {
            editor.putString(itemKey + i, list.get(i));
        }
        editor.commit();
    }

    /**
     * Always writes to the fixed "map_prefs" file, unlike the list methods, whose file the caller
     * names.
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("map_prefs", 0);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(key, value);
        e.commit();
    }

    public static void clearStringList(Context context, String prefsName,
                                       String sizeKey, String itemKey) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, 0);
        int size = sp.getInt(sizeKey, 0);
        for (int i = 0; i < size; i++) {
            sp.edit().remove(itemKey);
        }
        sp.edit().putInt(sizeKey, 0).commit();
    }

}
