package com.lenovo.lsf.lenovoid.ui.support;

import android.content.Context;
import android.widget.Toast;

/** The one long toast a screen shows while the service works (binding, registering), and its end. */
public final class ToastHelper {
    private static Toast current;

    private ToastHelper() {
    }

    public static void show(Context context, int stringId) {
        cancel();
        current = Toast.makeText(context, stringId, Toast.LENGTH_LONG);
        current.show();
    }

    public static void showToast(Context context, int stringId) {
        show(context, stringId);
    }

    public static void showProgress(Context context, int stringId) {
        show(context, stringId);
    }

    public static void cancel() {
        if (current != null) current.cancel();
        current = null;
    }

    public static void cancelToast() {
        cancel();
    }
}
