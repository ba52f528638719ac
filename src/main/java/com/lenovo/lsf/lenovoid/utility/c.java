package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

import accountmeta.MetaStore;
import accountsdk.LenovoSession;

/** The account signed in through this app (not single sign-on). */
public final class c {
    private c() {
    }

    public static String h(Context context) {
        return LenovoSession.getUserName(context);
    }

    /** The user id cached for the signed-in account, or null. */
    public static String a(Context context) {
        String name = h(context);
        return name == null ? null : MetaStore.get(context, "Userid", name);
    }
}
