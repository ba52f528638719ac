/*
 * Handles cast-screen clicks on PlayCastActivity in two pairs of variants. Variants 0 and 1 read a
 * nullable device from the state. They show a low-version toast when a PC, TV or Mac is below its
 * minimum version code, and otherwise open dialog 0 or 1. Variant 2 and the default read the
 * current device from the OMNIEnjoyCast singleton and use a Boolean state to stop screen recording
 * or to start it, with device type choosing between the countdown and the audio-source dialog.
 * With no device, every variant does nothing.
 */
package app.ui.callbacks;

import androidx.compose.runtime.State;

import com.beltenor.omnienjoy.R;
import com.beltenor.omnienjoy.activity.PlayCastActivity;
import com.beltenor.omnienjoy.base.OMNIEnjoyCast;
import com.beltenor.omnienjoy.base.entity.DeviceType;
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice;

import kotlin.jvm.functions.Function0;

public final class PlayCastDeviceAction implements Function0 {
    public final int variant;
    public final State deviceState;
    public final PlayCastActivity activity;

    public PlayCastDeviceAction(State state, PlayCastActivity activity, int variant) {
        this.variant = variant;
        this.deviceState = state;
        this.activity = activity;
    }

    /**
     * Stores the same fields as the other constructor; only the parameter order differs.
     */
    public PlayCastDeviceAction(PlayCastActivity activity, State deviceState, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.deviceState = deviceState;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            default: {
                OMNIEnjoyDevice currentDevice = OMNIEnjoyCast.Companion.getINSTANCE().getCurrentDevice();
                // A true state stops recording whatever the device type. Otherwise Mac and PC
                // devices get the audio-source dialog, and all other types go straight to the
                // countdown.
                if (currentDevice != null) {
                    if (((Boolean) deviceState.getValue()).booleanValue()) {
                        activity.getScreenConfig().onStopScreenRecord();
                    } else if (currentDevice.getType() != DeviceType.DEV_MAC.getType()
                            && currentDevice.getType() != DeviceType.DEV_PC.getType()) {
                        activity.getScreenConfig().setCountdown(true);
                    } else {
                        activity.getScreenConfig().showAudioSourceDialog(true);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                OMNIEnjoyDevice currentDevice = OMNIEnjoyCast.Companion.getINSTANCE().getCurrentDevice();
                if (currentDevice != null) {
                    if (((Boolean) deviceState.getValue()).booleanValue()) {
                        activity.getScreenConfig().onStopScreenRecord();
                    } else if (currentDevice.getDevType() != DeviceType.DEV_MAC.getType()
                            && currentDevice.getDevType() != DeviceType.DEV_PC.getType()) {
                        activity.getScreenConfig().setCountdown(true);
                    } else {
                        activity.getScreenConfig().showAudioSourceDialog(true);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                OMNIEnjoyDevice device = (OMNIEnjoyDevice) deviceState.getValue();
                if (device != null) {
                    // Each clause applies only to its own type. A TV at version 229 gets the
                    // toast, while a TV at 230 or a PC at 300 opens the dialog. Types other than
                    // PC, TV and Mac always open it.
                    if (((device.getDevType()) == (DeviceType.DEV_PC.getType()) ? device.getVerCode() < 300 : false) || ((device.getDevType()) == (DeviceType.DEV_TV.getType()) ? device.getVerCode() < 230 : false) || ((device.getDevType()) == (DeviceType.DEV_MAC.getType()) ? device.getVerCode() < 35 : false)) {
                        activity.getScreenConfig().showToast(R.string.txt_rmote_version_low);
                    } else {
                        activity.getScreenConfig().showDialog(true, 1);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 0: {
                OMNIEnjoyDevice device = (OMNIEnjoyDevice) deviceState.getValue();
                if (device != null) {
                    if (((device.getDevType()) == (DeviceType.DEV_PC.getType()) ? device.getVerCode() < 300 : false) || ((device.getDevType()) == (DeviceType.DEV_TV.getType()) ? device.getVerCode() < 230 : false) || ((device.getDevType()) == (DeviceType.DEV_MAC.getType()) ? device.getVerCode() < 35 : false)) {
                        activity.getScreenConfig().showToast(R.string.txt_rmote_version_low);
                    } else {
                        activity.getScreenConfig().showDialog(true, 0);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
