/*
 * Wraps an onEvent callback for use as a one-argument event handler, choosing its behaviour by
 * type. Types 0 and 2 only convert the incoming value and forward it. Every other type maps to one
 * preference key with a fixed int, writes it through PreferenceUtils.applyInt, and then forwards
 * the incoming string. The result is always Unit.
 */
package ui.theme

import androidx.compose.ui.focus.FocusState
import com.beltenor.common.PreferenceUtils

class PreferenceSetter(
    @JvmField val onEvent: (Any?) -> Any?,
    @JvmField val type: Int
) : Function1<Any?, Any?> {

    /**
     * Types 0 and 2 just forward; types 3 and above
     * persist a setting before forwarding.
     */
    override fun invoke(value: Any?): Any? {
        when (type) {
            0 -> {
                // Only type 0 expects a FocusState, and it forwards just the focused flag as a
                // Boolean.
                val fs = value as FocusState
                onEvent(fs.isFocused)
                return Unit
            }
            2 -> {
                val str = value as String
                onEvent(str)
                return Unit
            }
            else -> {
                // Every type except 0 requires a String value and throws ClassCastException
                // otherwise.
                val str = value as String
                val key: String
                val currVal: Int
                // The setting values are grouped by key: control_mode takes 1 or 2, encode_format
                // takes 1 or 2, tuning_state takes 1 to 3, and fps_rate_state takes 1 to 3. For
                // example, type 5 stores encode_format = 2.
                when (type) {
                    3 -> {
                        key = "control_mode"
                        currVal = 1
                    }
                    4 -> {
                        key = "encode_format"
                        currVal = 1
                    }
                    5 -> {
                        key = "encode_format"
                        currVal = 2
                    }
                    6 -> {
                        key = "control_mode"
                        currVal = 2
                    }
                    7 -> {
                        key = "tuning_state"
                        currVal = 1
                    }
                    8 -> {
                        key = "tuning_state"
                        currVal = 2
                    }
                    9 -> {
                        key = "tuning_state"
                        currVal = 3
                    }
                    10 -> {
                        key = "fps_rate_state"
                        currVal = 1
                    }
                    11 -> {
                        key = "fps_rate_state"
                        currVal = 2
                    }
                    else -> {
                        key = "fps_rate_state"
                        currVal = 3
                    }
                }
                // The preference is written before onEvent runs, so the callback can observe the
                // stored value.
                PreferenceUtils.applyInt(key, currVal)
                onEvent(str)
                return Unit
            }
        }
    }
}
