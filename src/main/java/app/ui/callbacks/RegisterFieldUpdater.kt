/*
 * Sends one text field's filtered input to the RegisterAccountActivity screen config, picking the
 * field by the index fixed at construction.
 */
package app.ui.callbacks

import com.beltenor.omnienjoy.activity.RegisterAccountActivity

// Forwards filtered text input to the matching field of the registration form.
internal class RegisterFieldUpdater(
    private val activity: RegisterAccountActivity,
    private val fieldIndex: Int
) : Function1<String, Unit> {
    override fun invoke(filtered: String) {
        // Indexes 0 to 2 set phone code, verification code and password. Any other index,
        // negatives included, sets the confirmation.
        when (fieldIndex) {
            0 -> activity.getScreenConfig().setPhoneCode(filtered)
            1 -> activity.getScreenConfig().setVerificationCode(filtered)
            2 -> activity.getScreenConfig().setPassword(filtered)
            else -> activity.getScreenConfig().setConfirmPassword(filtered)
        }
    }
}
