/*
 * Stand-in for bz.tsung.android objectify, which no registry here serves: one value per key in
 * the app's default SharedPreferences, with only the members the app calls.
 */
package bz.tsung.android.objectify;

public class NoSuchPreferenceFoundException extends Exception {
    public NoSuchPreferenceFoundException(String key) {
        super(key);
    }
}
