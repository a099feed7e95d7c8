/*
 * Stand-in for bz.tsung.android objectify, which no registry here serves: one value per key in
 * the app's default SharedPreferences, with only the members the app calls.
 */
package bz.tsung.android.objectify;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class StringPreferenceLoader {
    private final SharedPreferences sp;
    private final String key;

    public StringPreferenceLoader(Context context, String key) {
        this.sp = PreferenceManager.getDefaultSharedPreferences(context);
        this.key = key;
    }

    public String load() throws NoSuchPreferenceFoundException {
        if (!sp.contains(key)) {
            throw new NoSuchPreferenceFoundException(key);
        }
        return sp.getString(key, null);
    }

    public void save(String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove() {
        sp.edit().remove(key).apply();
    }
}
