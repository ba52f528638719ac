package com.lenovo.lsf.lenovoid.ui.support;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A link inside a text that hands its click to a listener. */
public class ClickSpan extends ClickableSpan {
    private final View.OnClickListener listener;

    public ClickSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xff2d8cf0);
        ds.setUnderlineText(false);
    }
}
