package com.beltenor.omnienjoy.activity;

import android.view.View;

/**
 * A view click that reports to the collected analytics and acts for its screen; kind 4 is
 * PDFActivity's back button.
 */
public final class CollectionClickListener implements View.OnClickListener {
    private final String title;
    private final Object activity;
    private final int kind;

    public CollectionClickListener(String title, Object activity, int kind) {
        this.title = title;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 4) {
            PDFActivity.dispatchBackClick(title, (PDFActivity) activity, view);
        }
    }
}
