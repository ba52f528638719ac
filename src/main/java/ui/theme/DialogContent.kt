/*
 * Provides the composable body of one dialog, chosen by type from a fixed set of activities that
 * the activity field must match. Each branch first checks whether the composer may skip the group,
 * and if so skips it. Otherwise it reads its labels, remembers a callback bound to the activity
 * and hands both to showCommonDialog or LoadingDialog. Type 0 instead runs activity as a
 * composable function. Types 1, 2, 4 and 6 read their labels through readString, while type 5
 * reads them from the activity itself.
 */
package ui.theme

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import app.dialog.LoadingDialog
import app.dialog.showCommonDialog
import com.beltenor.omnienjoy.R
import app.ui.callbacks.PlayCastAction
import app.wrappers.MultiActionFunction1
import com.beltenor.omnienjoy.activity.CancelAccountActivity
import com.beltenor.omnienjoy.activity.PersonalInfoActivity
import com.beltenor.omnienjoy.activity.PlayCastActivity
import com.beltenor.omnienjoy.activity.ShareSpaceActivity
import com.beltenor.omnienjoy.activity.SmartClipboardActivity
import com.beltenor.omnienjoy.activity.WallPictureActivity

/**
 * The type must agree with the runtime class of activity: 1 CancelAccountActivity, 2
 * PersonalInfoActivity, 3 PlayCastActivity, 4 ShareSpaceActivity, 5 SmartClipboardActivity, and
 * any other value besides 0 WallPictureActivity. A mismatch throws ClassCastException at the cast.
 */
class DialogContent(
    @JvmField val activity: Any,
    @JvmField val type: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (type) {
            0 -> {
                // This test looks only at the low two bits of changed. For example, changed = 6
                // gives 6 and 3 = 2, and if the composer is also skipping, the previous output is
                // kept and none of the branch runs.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-603249554, changed, -1,
                            "com.beltenor.base.ui.theme.OMNIEnjoyTheme.<anonymous>.<anonymous> (Theme.kt:183)")
                    }
                    @Suppress("UNCHECKED_CAST")
                    if (androidx.appcompat.app.e.D(composer, 0, activity as Function2<Composer, Int, Unit>)) {
                        // Here the trace end depends only on the result of e.D, not on
                        // isTraceInProgress.
                        traceEventEnd()
                    }
                }
            }
            1 -> {
                // This cast, like those in types 2 to 6, runs before the skip check, so a wrong
                // activity class fails even on a skipped recomposition.
                val obj = activity as CancelAccountActivity
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-1052417217, changed, -1,
                            "com.beltenor.omnienjoy.activity.CancelAccountActivity.ScreenContent.<anonymous> (CancelAccountActivity.kt:80)")
                    }
                    // The four labels fill the dialog's title, message, confirm and cancel slots
                    // in the order they are passed to showCommonDialog.
                    val str1 = readString(composer, R.string.txt_dialog_account_delete_title)
                    val str2 = readString(composer, R.string.txt_dialog_account_delete_hint)
                    val str3 = readString(composer, R.string.txt_confirming)
                    val str4 = readString(composer, R.string.txt_cancel)
                    composer.startReplaceGroup(-1454341362)
                    // changedInstance compares the activity by identity. A new activity instance
                    // rebuilds the callback, while the same instance reuses the remembered one
                    // across recompositions.
                    val changedInstance = composer.changedInstance(obj)
                    var lambda = composer.rememberedValue()
                    if (changedInstance || lambda == Composer.Empty) {
                        // The second argument selects which action MultiActionFunction1 performs
                        // for this activity. Each branch passes its own number.
                        lambda = MultiActionFunction1(obj, 5)
                        composer.updateRememberedValue(lambda)
                    }
                    val onResult = lambda as Function1<*, *>
                    composer.endReplaceGroup()
                    // The result callback is the only behaviour supplied here. The literal flags
                    // and the trailing integers are passed unchanged to showCommonDialog.
                    showCommonDialog(str1, str2, str3, str4, 0, false, false, false, false, onResult, composer, 0, 496)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            2 -> {
                val obj2 = activity as PersonalInfoActivity
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(1723091375, changed, -1,
                            "com.beltenor.omnienjoy.activity.PersonalInfoActivity.ScreenContent.<anonymous> (PersonalInfoActivity.kt:432)")
                    }
                    val str1_2 = readString(composer, R.string.txt_log_out)
                    val str2_2 = readString(composer, R.string.txt_is_logout)
                    val str3_2 = readString(composer, R.string.txt_yes)
                    val str4_2 = readString(composer, R.string.txt_no)
                    composer.startReplaceGroup(-394877340)
                    val changedInstance = composer.changedInstance(obj2)
                    var lambda2 = composer.rememberedValue()
                    if (changedInstance || lambda2 == Composer.Empty) {
                        lambda2 = MultiActionFunction1(obj2, 7)
                        composer.updateRememberedValue(lambda2)
                    }
                    val onResult2 = lambda2 as Function1<*, *>
                    composer.endReplaceGroup()
                    showCommonDialog(str1_2, str2_2, str3_2, str4_2, 0, false, false, false, false, onResult2, composer, 0, 496)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            3 -> {
                // This branch shows a loading dialog instead of a message dialog, so it reads no
                // labels.
                val obj3 = activity as PlayCastActivity
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-2077017571, changed, -1,
                            "com.beltenor.omnienjoy.activity.PlayCastActivity.ScreenContent.<anonymous> (PlayCastActivity.kt:187)")
                    }
                    composer.startReplaceGroup(480373696)
                    val changedInstance = composer.changedInstance(obj3)
                    var lambda3 = composer.rememberedValue()
                    if (changedInstance || lambda3 == Composer.Empty) {
                        // The action is remembered as a no-argument function keyed on the activity
                        // instance, in the same way as the result callbacks of the other branches.
                        lambda3 = PlayCastAction(obj3, 15)
                        composer.updateRememberedValue(lambda3)
                    }
                    val onAction = lambda3 as Function0<*>
                    composer.endReplaceGroup()
                    // The remembered action is the last argument, after the composer and a null
                    // value.
                    LoadingDialog.ShowLoadingDialog(0, 3, composer, null, onAction)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            4 -> {
                val obj4 = activity as ShareSpaceActivity
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(209700151, changed, -1,
                            "com.beltenor.omnienjoy.activity.ShareSpaceActivity.ShowDialogView.<anonymous> (ShareSpaceActivity.kt:167)")
                    }
                    // This dialog has only three labels. The fourth label position in
                    // showCommonDialog receives null, and the last integer is 504 rather than 496.
                    val str1_4 = readString(composer, R.string.txt_file_manager)
                    val str2_4 = readString(composer, R.string.txt_delete_check_all)
                    val str3_4 = readString(composer, R.string.txt_delete)
                    composer.startReplaceGroup(1761034690)
                    val changedInstance = composer.changedInstance(obj4)
                    var lambda4 = composer.rememberedValue()
                    if (changedInstance || lambda4 == Composer.Empty) {
                        lambda4 = MultiActionFunction1(obj4, 10)
                        composer.updateRememberedValue(lambda4)
                    }
                    val onResult4 = lambda4 as Function1<*, *>
                    composer.endReplaceGroup()
                    showCommonDialog(str1_4, str2_4, str3_4, null, 0, false, false, false, false, onResult4, composer, 0, 504)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            5 -> {
                // obj5 is held as a Context so that getString can be called on it directly.
                val obj5: Context = activity as SmartClipboardActivity
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(1298553193, changed, -1,
                            "com.beltenor.omnienjoy.activity.SmartClipboardActivity.ScreenContent.<anonymous> (SmartClipboardActivity.kt:114)")
                    }
                    // These labels come straight from the activity's resources rather than from
                    // LocalContext, so this branch reads no composition locals for its strings.
                    val str1_5 = obj5.getString(R.string.txt_reminder)
                    val str2_5 = obj5.getString(R.string.txt_notification_hint)
                    val str3_5 = obj5.getString(R.string.txt_to_set)
                    val str4_5 = obj5.getString(R.string.txt_cancel)
                    composer.startReplaceGroup(123681571)
                    val changedInstance = composer.changedInstance(obj5)
                    var lambda5 = composer.rememberedValue()
                    if (changedInstance || lambda5 == Composer.Empty) {
                        lambda5 = MultiActionFunction1(obj5, 11)
                        composer.updateRememberedValue(lambda5)
                    }
                    val onResult5 = lambda5 as Function1<*, *>
                    composer.endReplaceGroup()
                    showCommonDialog(str1_5, str2_5, str3_5, str4_5, 0, false, false, false, false, onResult5, composer, 0, 496)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            else -> {
                // This else branch handles every type not matched above, including negative values
                // and values above 5.
                val obj6 = activity as WallPictureActivity
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(337846369, changed, -1,
                            "com.beltenor.omnienjoy.activity.WallPictureActivity.ShowDialogView.<anonymous> (WallPictureActivity.kt:557)")
                    }
                    // It uses the same three labels and null fourth label as type 4, but binds the
                    // callback to WallPictureActivity with its own selector.
                    val str1_6 = readString(composer, R.string.txt_file_manager)
                    val str2_6 = readString(composer, R.string.txt_delete_check_all)
                    val str3_6 = readString(composer, R.string.txt_delete)
                    composer.startReplaceGroup(1442667063)
                    val changedInstance = composer.changedInstance(obj6)
                    var lambda6 = composer.rememberedValue()
                    if (changedInstance || lambda6 == Composer.Empty) {
                        lambda6 = MultiActionFunction1(obj6, 13)
                        composer.updateRememberedValue(lambda6)
                    }
                    val onResult6 = lambda6 as Function1<*, *>
                    composer.endReplaceGroup()
                    showCommonDialog(str1_6, str2_6, str3_6, null, 0, false, false, false, false, onResult6, composer, 0, 504)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
    }

    // Reads a string resource through the composition locals, as stringResource does.
    @OptIn(InternalComposeApi::class)
    private fun readString(composer: Composer, id: Int): String {
        // The configuration value is discarded. Reading it makes this composition depend on
        // configuration changes, so labels are read again when the configuration changes.
        composer.consume(LocalConfiguration)
        // The string is resolved through the Context provided to the composition, not through the
        // activity field.
        return composer.consume(LocalContext).resources.getString(id)
    }
}
