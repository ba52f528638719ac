/*
 * Forwards a click to RvDoubleTaskIncentiveTaskView: index 0 goes to onFirstTaskClick, and every
 * other index, negatives included, goes to onSecondTaskClick.
 */
package app.ui;

import android.view.View;

import com.belrenor.china.formatbusiness.ui.RvDoubleTaskIncentiveTaskView;

public final class TaskClickListener implements View.OnClickListener {

    public final int index;
    public final RvDoubleTaskIncentiveTaskView view;

    public TaskClickListener(RvDoubleTaskIncentiveTaskView view, int index) {
        this.index = index;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (this.index != 0) {
            this.view.onSecondTaskClick(v);
            return;
        }
        this.view.onFirstTaskClick(v);
    }
}
