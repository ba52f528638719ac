/*
 * Forwards each touch on the cast view to the current device. If the device has system permission
 * flag 1, or is a PC or Mac type, the event goes through the touch utility, scaled by the view's
 * width and height scale. Otherwise it goes to the cast singleton's own onTouchEvent. With no
 * current device the event is dropped.
 */
package app.ble;

import android.view.MotionEvent;
import android.view.View;

import com.beltenor.omnienjoy.base.OMNIEnjoyCast;
import com.beltenor.omnienjoy.base.entity.DeviceType;
import com.beltenor.omnienjoy.base.utils.TouchEventUtil;
import com.beltenor.omnienjoy.base.view.CastPlayView;

public final class CastTouchHandler implements View.OnTouchListener {
    public CastTouchHandler(final CastPlayView castPlayView) {
        super();
        castView = castPlayView;
    }

    public final CastPlayView castView;
    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        OMNIEnjoyCast.Companion companion = OMNIEnjoyCast.Companion;
        if (companion.getINSTANCE().getCurrentDevice() != null) {
            boolean isTouch = false;
            if ((companion.getINSTANCE().getCurrentDevice().getIsSysPermission() == 1)
                    || companion.getINSTANCE().getCurrentDevice().getDevType()
                    == DeviceType.DEV_PC.getType()

                    || companion.getINSTANCE().getCurrentDevice().getDevType()
                    == DeviceType.DEV_MAC.getType()
                    ) {
                isTouch = true;
                TouchEventUtil.Companion.getInstance().onTouchEvent(
                        event,castView.width_scale,castView.height_scale,false,false
                );
            }
            if (!isTouch) {
                companion.getINSTANCE().onTouchEvent(event);
            }
        }
        // Returning true even when nothing was sent keeps this listener as the consumer of the
        // whole gesture.
        return true;
    }
}
