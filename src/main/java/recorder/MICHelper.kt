package recorder

/**
 * Whether the remote screen recording that the smart remote started is running; kept here so a new
 * remote screen shows a recording already in progress.
 */
object MICHelper {
    @JvmStatic
    var isRecording = false
}
