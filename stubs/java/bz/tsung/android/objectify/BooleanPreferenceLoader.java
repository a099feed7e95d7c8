/*
 * Stand-in for bz.tsung.android objectify, which no registry here serves: one value per key in
 * the app's default SharedPreferences, with only the members the app calls.
 */
package bz.tsung.android.objectify;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BooleanPreferenceLoader {
    private final SharedPreferences sp;
    private final String key;

    public BooleanPreferenceLoader(Context context, String key) {
        this.sp = PreferenceManager.getDefaultSharedPreferences(context);
        this.key = key;
    }

    public boolean load(boolean defValue) throws NoSuchPreferenceFoundException {
        if (!sp.contains(key)) {
            throw new NoSuchPreferenceFoundException(key);
        }
        return sp.getBoolean(key, defValue);
    }

    public void save(boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
