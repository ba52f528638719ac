/*
 * Lets the user drag TestDecoderService's floating texture view. A down event records the raw
 * pointer position and the time. Each move shifts the window's layout x and y by how far the
 * pointer travelled since the last event and pushes the new layout to the window manager. An up
 * within 200 ms of the down is logged as a tap. The listener always returns false, so the view's
 * other touch handling still runs.
 */
package app.media;

import android.view.MotionEvent;
import android.view.View;

import com.beltenor.common.Logger2;
import com.beltenor.medialib.TestDecoderService;

public final class FloatWindowTouchListener
implements View.OnTouchListener {

    public final TestDecoderService service;
    /**
     * downTime starts at 0, so an up with no earlier down is measured from the epoch and is never
     * under 200 ms.
     */
    public long downTime;
    public int lastX;
    public int lastY;

    public FloatWindowTouchListener(TestDecoderService service) {
        this.service = service;
        this.downTime = 0L;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // Action codes 0, 1 and 2 are MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_MOVE; any
        // other action changes nothing.
        int action = event.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    int rawX = (int)event.getRawX();
                    int rawY = (int)event.getRawY();
                    // Raw coordinates are screen-based, so the deltas stay correct while the view
                    // moves under the finger. Example: last (100, 200) and raw (130, 190) move the
                    // window by (+30, -10).
                    int deltaX = rawX - this.lastX;
                    int deltaY = rawY - this.lastY;
                    this.lastX = rawX;
                    this.lastY = rawY;
                    TestDecoderService service = this.service;
                    service.layoutParams.x = service.layoutParams.x + deltaX;
                    TestDecoderService sameService = this.service;
                    sameService.layoutParams.y = sameService.layoutParams.y + deltaY;
                    StringBuilder message = new StringBuilder();
                    message.append("FloatWindowService ACTION_MOVE---->x:");
                    message.append(this.service.layoutParams.x);
                    message.append(" w:");
                    message.append(this.service.layoutParams.width);
                    Logger2.i(message.toString());
                    TestDecoderService target = this.service;
                    target.windowManager.updateViewLayout(target.textureView, target.layoutParams);
                }
            } else if (System.currentTimeMillis() - this.downTime < 200L) {
                StringBuilder message = new StringBuilder();
                message.append("FloatWindowService exitHandler---->ACTION_UP ");
                message.append(this.hashCode());
                Logger2.i(message.toString());
            }
        } else {
            this.lastX = (int)event.getRawX();
            this.lastY = (int)event.getRawY();
            this.downTime = System.currentTimeMillis();
        }

        return false;
    }
}
