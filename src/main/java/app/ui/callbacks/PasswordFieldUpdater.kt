/*
 * Sends one text field's filtered input to the UpdatePasswordActivity screen config, picking the
 * field by the index fixed at construction.
 */
package app.ui.callbacks

import com.beltenor.omnienjoy.activity.UpdatePasswordActivity

// Forwards filtered text input to the matching field of the password form.
internal class PasswordFieldUpdater(
    private val activity: UpdatePasswordActivity,
    private val fieldIndex: Int
) : Function1<String, Unit> {
    override fun invoke(filtered: String) {
        // Indexes 0 to 2 set phone code, old password and new password. Any other index, negatives
        // included, sets the confirmation.
        when (fieldIndex) {
            0 -> activity.getScreenConfig().setPhoneCode(filtered)
            1 -> activity.getScreenConfig().setOldPassword(filtered)
            2 -> activity.getScreenConfig().setPassword(filtered)
            else -> activity.getScreenConfig().setConfirmPassword(filtered)
        }
    }
}
