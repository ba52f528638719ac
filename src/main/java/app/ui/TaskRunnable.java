/*
 * When run, updates one task of RvDoubleTaskIncentiveTaskView: mode 0 calls updateFirstTask, and
 * every other mode calls updateSecondTask.
 */
package app.ui;

import com.belrenor.china.formatbusiness.ui.RvDoubleTaskIncentiveTaskView;

public final class TaskRunnable implements Runnable {

    public final int mode;
    public final RvDoubleTaskIncentiveTaskView target;

    public TaskRunnable(RvDoubleTaskIncentiveTaskView target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        if (this.mode != 0) {
            this.target.updateSecondTask();
            return;
        }

        // mode == 0
        this.target.updateFirstTask();
    }
}
