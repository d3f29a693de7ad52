/*
 * Backs Hawk's Storage with one private SharedPreferences file, storing every value as a string
 * and writing changes with apply.
 */
package com.renlevik.app.misc;

import android.content.Context;
import android.content.SharedPreferences;

import com.orhanobut.hawk.Storage;

public class SharedPrefsStore implements Storage {

    private final SharedPreferences prefs;

    public SharedPrefsStore(Context context, String storeName) {
        prefs = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    private static void checkNotNull(String paramName, Object obj) {
        if (obj == null) {
            throw new NullPointerException(paramName + " should not be null");
        }
    }

    /**
     * Values go through String.valueOf, so a null value is saved as the text "null"; apply writes
     * in the background, so true is returned before the disk write ends.
     */
    @Override
    public <T> boolean put(String key, T value) {
        checkNotNull("key", key);
        edit().putString(key, String.valueOf(value)).apply();
        return true;
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public boolean delete(String key) {
        edit().remove(key).apply();
        return true;
    }

    /**
     * Returns the stored string as T without a check, so callers must expect a String; a missing
     * key gives null.
     */
    @Override
    public <T> T get(String key) {
        return (T) prefs.getString(key, null);
    }

    @Override
    public boolean deleteAll() {
        edit().clear().apply();
        return true;
    }

    @Override
    public long count() {
        return prefs.getAll().size();
    }

    private SharedPreferences.Editor edit() {
        return prefs.edit();
    }
}
