/*
 * Finishes the personal-info activity when the given boolean state is true, and otherwise does
 * nothing.
 */
package app.ui.callbacks

import androidx.compose.runtime.State
import com.beltenor.omnienjoy.activity.PersonalInfoActivity

suspend fun PersonalInfoFinish(activity: PersonalInfoActivity, state: State<Boolean>) {
    if (state.value) {
        activity.finish()
    }
}
