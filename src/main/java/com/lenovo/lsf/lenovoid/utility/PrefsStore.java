package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's cached profile values (user id, nick name, first name). */
public class PrefsStore {
    private final SharedPreferences prefs;

    public PrefsStore(Context context, int mode) {
        prefs = context.getSharedPreferences("lenovoid_user_info", Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(Context context, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
