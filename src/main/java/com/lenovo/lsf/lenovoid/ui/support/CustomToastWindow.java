package com.lenovo.lsf.lenovoid.ui.support;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.d;

/** A toast-like message shown above a view of the screen (the layout's "tv_toast" holds the text). */
public class CustomToastWindow extends PopupWindow {
    public CustomToastWindow(Activity activity, View anchor, int layoutId, int stringId) {
        super(activity.getLayoutInflater().inflate(layoutId, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) getContentView().findViewById(d.v(activity, "id", "tv_toast"))).setText(stringId);
        if (!activity.isFinishing() && anchor.getWindowToken() != null) {
            getContentView().measure(0, 0);
            showAsDropDown(anchor, 0, -anchor.getHeight() - getContentView().getMeasuredHeight());
        }
    }
}
