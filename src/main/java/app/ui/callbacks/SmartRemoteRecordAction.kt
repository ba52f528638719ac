/*
 * Two click callbacks for the smart remote screen that both read the recording state. The record
 * action ignores the click when OMNIEnjoyCast has no current device. Otherwise it stops a running
 * recording, and if none is running, it starts one. For Mac and PC device types it opens the
 * audio-source dialog instead of starting.
 */
package app.ui.callbacks

import androidx.compose.runtime.State
import com.beltenor.omnienjoy.R.string as StringResources
import com.beltenor.omnienjoy.activity.SmartRemoteControlActivity
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.DeviceType

internal class SmartRemoteRecordAction(
    private val activity: SmartRemoteControlActivity,
    private val isRecording: State<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val currentDevice = OMNIEnjoyCast.INSTANCE.currentDevice
        // With no current device, even a running recording is not stopped by this click.
        if (currentDevice != null) {
            if (isRecording.value) {
                activity.getViewModel().onStopScreenRecord()
            } else {
                // Mac and PC targets get the audio-source dialog instead of an immediate start;
                // every other device type starts recording at once.
                if (currentDevice.devType == DeviceType.DEV_MAC.type || currentDevice.devType == DeviceType.DEV_PC.type) {
                    activity.getViewModel().showAudioSourceDialog(true)
                } else {
                    activity.getViewModel().onStartScreenRecord()
                }
            }
        }
    }
}

// Takes a mirror picture unless a screen recording is running.
internal class SmartRemoteMirrorAction(
    private val activity: SmartRemoteControlActivity,
    private val isRecording: State<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // While recording, the user only gets a hint toast and no picture is taken.
        if (isRecording.value) {
            activity.getViewModel().showToast(StringResources.txt_screen_recording_hint)
        } else {
            activity.getViewModel().onMirrorPicture()
        }
    }
}
