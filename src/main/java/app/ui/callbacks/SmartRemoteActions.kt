/*
 * Maps a ruleId to one smart remote action. Rule 0 finishes the activity, and rules 1 to 7 hide or
 * show dialogs and loading. Rules 8 to 10 call the home, screen capture and back handlers, 11 sets
 * the image string, and any other id saves the image.
 */
package app.ui.callbacks

import com.beltenor.omnienjoy.activity.SmartRemoteControlActivity

class SmartRemoteActions(val activity: SmartRemoteControlActivity, val ruleId: Int) : () -> Unit {
    override fun invoke() {
        when(ruleId) {
            0 -> activity.finish()
            1 -> activity.getViewModel().showHelpDialog(false)
            2 -> activity.getViewModel().setShowDialog(false)
            3 -> activity.getViewModel().showAudioSourceDialog(false)
            4 -> activity.getViewModel().hideLoading()
            5 -> activity.getViewModel().showHelpDialog(true)
            // Rules 6 and 7 open the same dialog, passing 0 and 1 as the second argument.
            6 -> activity.getViewModel().setShowDialog(true, 0)
            7 -> activity.getViewModel().setShowDialog(true, 1)
            8 -> activity.getViewModel().onHome()
            9 -> activity.getViewModel().onScreenCapture()
            10 -> activity.getViewModel().onBack()
            11 -> activity.getViewModel().setImgBase64Str()
            else -> activity.getViewModel().onSaveImg()
        }
    }
}
