package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lenovo.lsf.lenovoid.utility.d;

/** The SDK's dialogs; one is shown at a time, and dismiss() closes it. */
public final class DialogHelper {
    private static Dialog current;
    private static ProgressDialog loading;

    private DialogHelper() {
    }

    /** A message dialog with an OK and an optional cancel button (-1 for none). */
    public static void showDialog(Activity activity, String titleName, int messageId, int okId, int cancelId,
                                  boolean cancelable, DialogInterface.OnClickListener listener) {
        if (activity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(cancelable);
        if (titleName != null) builder.setTitle(d.v(activity, "string", titleName));
        if (messageId != -1) builder.setMessage(messageId);
        builder.setPositiveButton(okId, listener);
        if (cancelId != -1) builder.setNegativeButton(cancelId, listener);
        dismiss();
        current = builder.show();
    }

    /** A dialog holding a view, or a message, with one button. */
    public static void showDialog(Activity activity, String titleName, int messageId, View view, int okId,
                                  int cancelId, boolean cancelable, DialogInterface.OnClickListener listener,
                                  boolean outsideCancel) {
        if (activity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(cancelable);
        if (titleName != null) builder.setTitle(d.v(activity, "string", titleName));
        if (messageId != -1) builder.setMessage(messageId);
        if (view != null) builder.setView(view);
        if (okId != -1) builder.setPositiveButton(okId, listener);
        if (cancelId != -1) builder.setNegativeButton(cancelId, listener);
        dismiss();
        current = builder.show();
        current.setCanceledOnTouchOutside(outsideCancel);
    }

    public static void showConfirmDialog(Activity activity, String titleName, int messageId, int okId, int cancelId,
                                         boolean cancelable, DialogInterface.OnClickListener listener) {
        showDialog(activity, titleName, messageId, okId, cancelId, cancelable, listener);
    }

    public static void show(Activity activity, String titleName, int messageId, int okId, int cancelId,
                            boolean cancelable, DialogInterface.OnClickListener listener) {
        showDialog(activity, titleName, messageId, okId, cancelId, cancelable, listener);
    }

    /** Shows a progress dialog with the message. */
    public static void show(Context context, ProgressDialog dialog, String message) {
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        loading = dialog;
    }

    public static void dismiss() {
        if (current != null && current.isShowing()) {
            try {
                current.dismiss();
            } catch (Exception e) {
            }
        }
        current = null;
    }

    public static void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            try {
                loading.dismiss();
            } catch (Exception e) {
            }
        }
        loading = null;
    }
}
