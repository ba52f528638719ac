package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

import accountmeta.MetaStore;

/** The caller's source tag and the single sign-on user id cache. */
public final class e {
    /** Source of the current request, "android:" followed by the calling package. */
    public static String e_3;

    private e() {
    }

    public static String J(Context context) {
        return e_3 != null ? e_3 : "android:" + context.getPackageName();
    }

    public static void a0(Context context, String userName, String userId) {
        MetaStore.put(context, "Userid", userName, userId, null);
    }
}
