/*
 * Supplies the bodies of several dialogs as composable content, plus one selection update, all
 * behind a single two-argument function whose behaviour is fixed by the integer kind given at
 * construction. For kinds 0 through 12, p1 is the current Composer and p2 its change flags. Each
 * of those branches skips when allowed, brackets its work with trace events, resolves string
 * resources, builds or reuses a remembered callback inside a replace group, and hands everything
 * to a shared dialog composable. The target and state fields are cast differently for each kind,
 * so whoever constructs an instance must pair each kind with the matching activity, state holder
 * or value, or the casts throw a ClassCastException. Any other kind is not composable: it writes
 * an index and a BtPairEntity into two state holders.
 */
package app.ui.callbacks

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import app.actions.ActivityLambda
import app.dialog.AccountAgreementDialog
import app.dialog.CenteredContentLambda
import app.dialog.CollectInputDialogKt
import app.dialog.CommonDialogKt
import app.dialog.CommonInputDialog
import app.dialog.VersionDialogContent
import com.beltenor.omnienjoy.R.string as StringResources
import app.wrappers.MultiActionFunction1
import app.wrappers.MultiActionFunction3
import com.beltenor.common.AndroidUtil
import com.beltenor.igrsota.entity.VersionData
import com.beltenor.omnienjoy.activity.EnterVerificationActivity
import com.beltenor.omnienjoy.activity.LoginActivity
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.activity.MyDeviceManagerActivity
import com.beltenor.omnienjoy.activity.PlayCastActivity
import com.beltenor.omnienjoy.activity.ScreeningActivity
import com.beltenor.omnienjoy.activity.ShareSpaceActivity
import com.beltenor.omnienjoy.activity.SmartControlActivity
import com.beltenor.omnienjoy.activity.SmartRemoteControlActivity
import com.beltenor.omnienjoy.activity.WebpageActivity
import com.beltenor.omnienjoy.base.entity.BtPairEntity
import com.beltenor.omnienjoy.entity.ConnectionDialogState
import kotlinx.coroutines.CoroutineScope

/**
 * Composable dialog content shared by several activities.
 * [kind] selects which dialog is shown; [target] and [state] are its captured values.
 */
class ScreenContentLambda(
    private val kind: Int,
    private val target: Any?,
    private val state: Any?
) : Function2<Any?, Any?, Unit> {
    /**
     * Called by the composition with a Composer and change flags for kinds 0 to 12, and with an
     * index and an entity for every other kind. The argument types therefore depend entirely on
     * kind, and nothing here checks them before casting.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        // Each branch reads its inputs only from kind, target and state, which are fixed at
        // construction, so one instance renders the same dialog on every call; a different dialog
        // needs a new instance with a different kind.
        when (kind) {
            // Verification-failure dialog: target is the EnterVerificationActivity and state is a
            // MutableState that is handed to the confirm handler.
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                val activity = target as EnterVerificationActivity
                // When the lowest two bits of the change flags equal 2 and the composer reports
                // that it may skip, the whole group is skipped and the previous output is kept.
                // Any other flag value, or a composer that cannot skip, runs the body. Every
                // composable branch below opens with this same check.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Trace events are emitted only while a trace is being recorded. This start is
                    // matched by the traceEventEnd at the bottom of the same non-skipped path, and
                    // both sit behind the same isTraceInProgress check.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1835346367,
                            changed,
                            -1,
                            "com.beltenor.omnienjoy.activity.EnterVerificationActivity.ScreenContent.<anonymous> (EnterVerificationActivity.kt:236)"
                        )
                    }
                    // stringResource resolves through the composition, so a configuration change
                    // that swaps resources produces the new texts on the next pass.
                    val title = stringResource(StringResources.txt_verification_failed, composer, 0)
                    val message = stringResource(StringResources.txt_verification_failed_dialog, composer, 0)
                    val confirm = stringResource(StringResources.txt_reenter, composer, 0)
                    // Opens a group around the remember logic so that its slot position stays
                    // stable. Every startReplaceGroup in this file needs its endReplaceGroup on
                    // the same path, or the slot table is left unbalanced.
                    composer.startReplaceGroup(-1869569235)
                    // True when the activity passed in is a different instance from the one
                    // recorded on the previous pass, for example after the activity is recreated.
                    // This is the only key for the cached handler in this branch.
                    val cached = composer.changedInstance(activity)
                    val nav = state as MutableState<*>
                    val tracked = composer.rememberedValue()
                    // Reuses the handler stored in this slot unless the activity instance changed
                    // or the slot is still empty on the first pass. In either of those cases a
                    // fresh EnterVerificationHandler capturing the activity and nav is built and
                    // stored, so the dialog receives the same callback object across
                    // recompositions.
                    val callback = if (cached || tracked === Composer.Companion.Empty) {
                        EnterVerificationHandler(activity, nav, 1).also {
                            composer.updateRememberedValue(
                                it
                            )
                        }
                    } else tracked as Function1<Any, Unit>
                    composer.endReplaceGroup()
                    // Only the title, message and confirm text are given. The fourth argument is
                    // null, and the cancel, close, checkbox and web flags are all false; the two
                    // trailing integers are passed through unchanged.
                    CommonDialogKt.showCommonDialog(
                        title,
                        message,
                        confirm,
                        null,
                        0,
                        showCancelBtn = false,
                        showCloseBtn = false,
                        showCheckBox = false,
                        isWeb = false,
                        callback,
                        composer,
                        0,
                        504
                    )
                    // Closes the trace section opened at the top of this branch; it is reached
                    // only on the non-skipped path, just like the start.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Account agreement dialog for LoginActivity. Here target is the activity and state is
            // a State held under the name pagerState.
            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                val pagerState = state as State<*>
                val activity = target as LoginActivity
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -525938264,
                            changed,
                            -1,
                            "com.beltenor.omnienjoy.activity.LoginActivity.ScreenContent.<anonymous> (LoginActivity.kt:323)"
                        )
                    }
                    composer.startReplaceGroup(285713356)
                    // Both the activity instance and the pagerState object act as cache keys. The
                    // non-short-circuiting or makes the composer evaluate both comparisons on
                    // every pass, so each one records its current value for the next pass even
                    // when the first already reports a change.
                    val tracked = composer.changedInstance(activity) or composer.changed(pagerState)
                    val rememberedValue = composer.rememberedValue()
                    val callback = if (tracked || rememberedValue === Composer.Companion.Empty) {
                        // The new handler captures the pagerState holder itself rather than a
                        // snapshot of its value; the integer 3 is passed through to
                        // IndexChangeLambda.
                        IndexChangeLambda(3, activity, pagerState).also {
                            composer.updateRememberedValue(
                                it
                            )
                        }
                    } else rememberedValue as Function1<Any, Unit>
                    composer.endReplaceGroup()
                    // The agreement dialog receives only the callback; no texts are chosen in this
                    // branch.
                    AccountAgreementDialog.AccountAgreement(callback, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Clipboard-sharing prompt for MainActivity. The body text is whatever the state
            // currently holds.
            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                val activity = target as MainActivity
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1495902189,
                            changed,
                            -1,
                            "com.beltenor.omnienjoy.activity.MainActivity.ScreenContent.<anonymous> (MainActivity.kt:691)"
                        )
                    }
                    val title = stringResource(StringResources.txt_is_shar_clipboard_content_title, composer, 0)
                    val clipboardContent = state as State<*>
                    // Reading value during composition subscribes this content to the state, so a
                    // new clipboard text recomposes the dialog. The value must be a non-null
                    // String or the cast throws.
                    val message = clipboardContent.value as String
                    val confirm = stringResource(StringResources.txt_share, composer, 0)
                    composer.startReplaceGroup(-1730739289)
                    val cached = composer.changedInstance(activity)
                    val tracked = composer.rememberedValue()
                    val callback = if (cached || tracked === Composer.Companion.Empty) {
                        // The handler is keyed only on the activity instance, and the integer 2 is
                        // passed through to ActivityClickHandler.
                        ActivityClickHandler(activity, 2).also {
                            composer.updateRememberedValue(
                                it
                            )
                        }
                    } else tracked as Function1<Any, Unit>
                    composer.endReplaceGroup()
                    CommonDialogKt.showCommonDialog(
                        title,
                        message,
                        confirm,
                        null,
                        0,
                        showCancelBtn = false,
                        showCloseBtn = false,
                        showCheckBox = false,
                        isWeb = false,
                        callback,
                        composer,
                        12582912,
                        376
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Version dialog nested inside MainActivity's content. Unlike the other branches, the
            // activity comes from state and the VersionData from target, so the constructor call
            // must supply the two in that swapped order.
            3 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                val activity = state as MainActivity
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            702658607,
                            changed,
                            -1,
                            "com.beltenor.omnienjoy.activity.MainActivity.ScreenContent.<anonymous>.<anonymous> (MainActivity.kt:733)"
                        )
                    }
                    // The version data is a plain value, not a State, and it is not a remember
                    // key. Because target is fixed per instance, different data reaches this
                    // content only through a new instance of this class.
                    val versionData = target as VersionData
                    composer.startReplaceGroup(224706626)
                    val cached = composer.changedInstance(activity)
                    val tracked = composer.rememberedValue()
                    val callback = if (cached || tracked === Composer.Companion.Empty) {
                        ActivityClickHandler(activity, 3).also {
                            composer.updateRememberedValue(
                                it
                            )
                        }
                    } else tracked as Function1<Any, Unit>
                    composer.endReplaceGroup()
                    // versionDialog receives the data and the cached handler; 3 is the integer
                    // given to ActivityClickHandler in this branch.
                    VersionDialogContent.versionDialog(versionData, callback, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Scan-connection dialog: state holds the MainActivity and target holds the
            // ConnectionDialogState that supplies the title, message, icon, animation flag and
            // shouldShow value.
            4 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                val activity = state as MainActivity
                val connectionDialog = target as ConnectionDialogState
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1744261598,
                            changed,
                            -1,
                            "com.beltenor.omnienjoy.activity.MainActivity.ShowScanConnectionDialog.<anonymous>.<anonymous> (MainActivity.kt:1451)"
                        )
                    }
                    composer.startReplaceGroup(821971366)
                    // The button text is kept in a MutableState remembered with no key. It is
                    // created once from the activity's txt_cancel_connect string and reused on
                    // every later pass. Writes to it survive recompositions, and it is discarded
                    // only when this content leaves the composition.
                    val rememberedValue = composer.rememberedValue()
                    val message = if (rememberedValue === Composer.Companion.Empty) {
                        mutableStateOf(
                            activity.getString(StringResources.txt_cancel_connect)
                        ).also { composer.updateRememberedValue(it) }
                    } else rememberedValue as MutableState<String>
                    composer.endReplaceGroup()
                    // Group around the conditional effect, so the slots that follow line up
                    // whether or not the effect block runs.
                    composer.startReplaceGroup(821974590)
                    // The effect is set up only when isNeedAnim is false. When isNeedAnim is true
                    // no LaunchedEffect is composed, and an effect started on an earlier pass is
                    // cancelled as it leaves the composition.
                    if (!connectionDialog.isNeedAnim) {
                        val show = connectionDialog.shouldShow
                        composer.startReplaceGroup(821976804)
                        val cached = composer.changedInstance(activity)
                        val tracked = composer.rememberedValue()
                        // The effect body captures the activity and the button-text state, and it
                        // is cached per activity instance in the same way as the click handlers.
                        val fx: suspend CoroutineScope.() -> Unit = if (cached || tracked === Composer.Companion.Empty) {
                            ShowConnectionDialogEffect(
                                activity,
                                message,
                                null
                            ).also { composer.updateRememberedValue(it) }
                        } else tracked as suspend CoroutineScope.() -> Unit
                        composer.endReplaceGroup()
                        // Keyed on the shouldShow value and the cached body. The coroutine starts
                        // on first composition, and it is cancelled and restarted whenever either
                        // key changes, for example when shouldShow flips from false to true.
                        LaunchedEffect(show, fx, composer, 0)
                    }
                    composer.endReplaceGroup()
                    val title = connectionDialog.titleName
                    val dialogMessage = connectionDialog.message
                    // Reading the remembered state here subscribes the dialog to it, so any write
                    // to the button text recomposes the dialog with the new label.
                    val buttonText = message.value
                    val iconId = connectionDialog.iconId
                    val needAnim = connectionDialog.isNeedAnim
                    composer.startReplaceGroup(822003345)
                    val cached = composer.changedInstance(activity)
                    val tracked = composer.rememberedValue()
                    val callback = if (cached || tracked === Composer.Companion.Empty) {
                        // Cached per activity instance; 7 is the integer passed to
                        // ActivityClickHandler.
                        ActivityClickHandler(activity, 7).also {
                            composer.updateRememberedValue(
                                it
                            )
                        }
                    } else tracked as Function1<Any, Unit>
                    composer.endReplaceGroup()
                    // Unlike the other CommonDialog calls in this file, the cancel flag is true
                    // and the icon comes from the dialog state. needAnim is passed positionally in
                    // the slot directly after showCancelBtn, followed by two literal false values.
                    CommonDialogKt.showCommonDialog(
                        title,
                        dialogMessage,
                        buttonText,
                        null,
                        iconId,
                        showCancelBtn = true,
                        needAnim,
                        false,
                        false,
                        callback,
                        composer,
                        196608,
                        392
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Logout confirmation for MyDeviceManagerActivity. State is the visibility State,
            // which is also handed to the confirm handler.
            5 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                val isDialogVisible = state as State<*>
                val activity = target as MyDeviceManagerActivity
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1509344127,
                            changed,
                            -1,
                            "com.beltenor.omnienjoy.activity.MyDeviceManagerActivity.ScreenContent.<anonymous> (MyDeviceManagerActivity.kt:84)"
                        )
                    }
                    val title = stringResource(StringResources.txt_log_out, composer, 0)
                    val message = stringResource(StringResources.txt_device_logout, composer, 0)
                    val confirm = stringResource(StringResources.txt_continue, composer, 0)
                    // This is the only CommonDialog call in the file that supplies a cancel text
                    // as its fourth argument.
                    val cancel = stringResource(StringResources.txt_cancel, composer, 0)
                    composer.startReplaceGroup(-1414343717)
                    // Keyed on both the activity and the visibility State object, and evaluated
                    // without short-circuit so both comparisons record their values.
                    val tracked = composer.changedInstance(activity) or composer.changed(isDialogVisible)
                    val rememberedValue = composer.rememberedValue()
                    val callback = if (tracked || rememberedValue === Composer.Companion.Empty) {
                        LogoutConfirmHandler(activity, isDialogVisible).also {
                            composer.updateRememberedValue(
                                it
                            )
                        }
                    } else rememberedValue as Function1<Any, Unit>
                    composer.endReplaceGroup()
                    CommonDialogKt.showCommonDialog(
                        title,
                        message,
                        confirm,
                        cancel,
                        0,
                        showCancelBtn = false,
                        showCloseBtn = false,
                        showCheckBox = false,
                        isWeb = false,
                        callback,
                        composer,
                        0,
                        496
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Smart-remote hint for PlayCastActivity. State holds an error type whose value
            // chooses both the message and the button texts.
            6 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                val activity = target as PlayCastActivity
                val latestErrorType = state as State<*>
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -503812346,
                            changed,
                            -1,
                            "com.beltenor.omnienjoy.activity.PlayCastActivity.ScreenContent.<anonymous> (PlayCastActivity.kt:196)"
                        )
                    }
                    val title = stringResource(StringResources.txt_smart_remote_control, composer, 0)
                    // An error type of 0 selects the shutdown hint, and any other value, for
                    // example 1 or -1, selects the screen-off hint. The value must be a non-null
                    // Int or the cast throws.
                    val errorType = latestErrorType.value as Int
                    val message = stringResource(
                        if (errorType == 0) StringResources.txt_smart_control_shutdown_hint else StringResources.txt_smart_control_screen_off_hint,
                        composer,
                        0
                    )
                    // The button text follows the same rule by reading the state again: 0 gives
                    // the power-off label and anything else gives the breathing-plate label.
                    val confirm = stringResource(
                        if ((latestErrorType.value as Int) == 0) StringResources.txt_power_off else StringResources.txt_breathing_plate,
                        composer,
                        0
                    )
                    composer.startReplaceGroup(480398533)
                    val tracked = composer.changedInstance(activity) or composer.changed(latestErrorType)
                    val rememberedValue = composer.rememberedValue()
                    val callback = if (tracked || rememberedValue === Composer.Companion.Empty) {
                        // The handler captures the error-type State itself; the integer 5 is
                        // passed through to IndexChangeLambda.
                        IndexChangeLambda(5, activity, latestErrorType).also {
                            composer.updateRememberedValue(
                                it
                            )
                        }
                    } else rememberedValue as Function1<Any, Unit>
                    composer.endReplaceGroup()
                    // Same flag values as the clipboard dialog, except that the checkbox is shown.
                    CommonDialogKt.showCommonDialog(
                        title,
                        message,
                        confirm,
                        null,
                        0,
                        showCancelBtn = false,
                        showCloseBtn = false,
                        showCheckBox = true,
                        isWeb = false,
                        callback,
                        composer,
                        12582912,
                        376
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // HID connection-failure dialog for ScreeningActivity. It has two variants, chosen by
            // the error count held in state.
            7 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                val activity = target as ScreeningActivity
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1735503143,
                            changed,
                            -1,
                            "com.beltenor.omnienjoy.activity.ScreeningActivity.ScreenContent.<anonymous> (ScreeningActivity.kt:139)"
                        )
                    }
                    val errorCount = state as State<*>
                    val count = errorCount.value as Int
                    // A count of exactly 0 shows the retry variant. Any other count, including
                    // negative ones, shows the second variant with a cancel button. For example, a
                    // count of 2 takes the else branch and builds ScreeningRetryHandler with 1.
                    if (count == 0) {
                        // Each variant sits in its own replace group with a distinct key.
                        // Switching variants therefore drops the other variant's remembered
                        // handler instead of reusing one built with the other integer.
                        composer.startReplaceGroup(82471556)
                        val title = stringResource(StringResources.txt_hid_connect_fail, composer, 0)
                        val message = stringResource(StringResources.txt_hid_connect_fail_msg, composer, 0)
                        val confirm = stringResource(StringResources.txt_retry, composer, 0)
                        composer.startReplaceGroup(1388142821)
                        val cached = composer.changedInstance(activity)
                        val tracked = composer.rememberedValue()
                        val callback = if (cached || tracked === Composer.Companion.Empty) {
                            // Integer 0 is paired with the retry texts here, while the else branch
                            // pairs 1 with the txt_hid_connect_fail_twice and txt_my_see texts.
                            ScreeningRetryHandler(activity, 0).also {
                                composer.updateRememberedValue(
                                    it
                                )
                            }
                        } else tracked as Function1<Any, Unit>
                        composer.endReplaceGroup()
                        CommonDialogKt.showCommonDialog(
                            title,
                            message,
                            confirm,
                            null,
                            0,
                            showCancelBtn = false,
                            showCloseBtn = false,
                            showCheckBox = false,
                            isWeb = false,
                            callback,
                            composer,
                            0,
                            504
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(83263637)
                        val title = stringResource(StringResources.txt_hid_connect_fail, composer, 0)
                        val message = stringResource(StringResources.txt_hid_connect_fail_twice, composer, 0)
                        val confirm = stringResource(StringResources.txt_my_see, composer, 0)
                        composer.startReplaceGroup(1388171410)
                        val cached = composer.changedInstance(activity)
                        val tracked = composer.rememberedValue()
                        val callback = if (cached || tracked === Composer.Companion.Empty) {
                            ScreeningRetryHandler(activity, 1).also {
                                composer.updateRememberedValue(
                                    it
                                )
                            }
                        } else tracked as Function1<Any, Unit>
                        composer.endReplaceGroup()
                        // The second variant differs from the first in showing the cancel button
                        // and in its trailing integer values, which are passed through unchanged.
                        CommonDialogKt.showCommonDialog(
                            title,
                            message,
                            confirm,
                            null,
                            0,
                            showCancelBtn = true,
                            showCloseBtn = false,
                            showCheckBox = false,
                            isWeb = false,
                            callback,
                            composer,
                            12779520,
                            344
                        )
                        composer.endReplaceGroup()
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Rename dialog for ShareSpaceActivity. The current name comes from state and the
            // callback from ActivityLambda.
            8 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                val activity = target as ShareSpaceActivity
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            476638271,
                            changed,
                            -1,
                            "com.beltenor.omnienjoy.activity.ShareSpaceActivity.ShowDialogView.<anonymous> (ShareSpaceActivity.kt:214)"
                        )
                    }
                    // The error tip is built through the activity rather than stringResource and
                    // is then formatted with the literal arguments 52 and 26.
                    val resources = activity.getString(StringResources.txt_input_device_name_error)
                    val tips = String.format(resources, "52", "26")
                    // The state's current value is read as a String; a null or non-String value
                    // throws before any shortening happens.
                    val bytes = state.let { (it as State<*>).value as String }
                    // The text is passed through AndroidUtil.splitString with 52, the same number
                    // used as maxLength below. A null result is replaced with an empty string, so
                    // the input field always receives a non-null initial text.
                    var device = AndroidUtil.splitString(bytes, 52)
                    if (device == null) device = ""
                    val title = stringResource(StringResources.txt_file_renaming, composer, 0)
                    val hint = stringResource(StringResources.txt_please_file_renaming, composer, 0)
                    val confirm = stringResource(StringResources.txt_save, composer, 0)
                    val cancel = stringResource(StringResources.txt_cancel, composer, 0)
                    composer.startReplaceGroup(1761107730)
                    val cached = composer.changedInstance(activity)
                    val tracked = composer.rememberedValue()
                    // This callback takes two arguments, unlike the one-argument handlers of the
                    // dialog branches, and it is cached per activity instance.
                    val callback: Function2<Any, Any, Unit> =
                        if (cached || tracked === Composer.Companion.Empty) {
                            ActivityLambda(activity, 2).also { composer.updateRememberedValue(it) }
                        } else tracked as Function2<Any, Any, Unit>
                    composer.endReplaceGroup()
                    // message and hintMessage are null, and the length limit is 52. maxLines and
                    // showInputNum are both false.
                    CommonInputDialog.InputDialog(
                        title = title,
                        message = null,
                        tips,
                        inputMessage = device,
                        hint,
                        hintMessage = null,
                        maxLength = 52,
                        maxLines = false,
                        showInputNum = false,
                        confirm,
                        cancel,
                        callback = callback,
                        composer,
                        1572864,
                        0,
                        418
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // HID failure dialog for SmartControlActivity. It follows the same two-variant rule as
            // the screening branch, with the error type read from state.
            9 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                val activity = target as SmartControlActivity
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1255081476,
                            changed,
                            -1,
                            "com.beltenor.omnienjoy.activity.SmartControlActivity.ScreenContent.<anonymous> (SmartControlActivity.kt:104)"
                        )
                    }
                    val latestErrorType = state as State<*>
                    val errorType = latestErrorType.value as Int
                    // Exactly 0 selects the retry variant; every other value selects the second
                    // variant.
                    if (errorType == 0) {
                        composer.startReplaceGroup(874906852)
                        val title = stringResource(StringResources.txt_hid_connect_fail, composer, 0)
                        val message = stringResource(StringResources.txt_hid_connect_fail_msg, composer, 0)
                        val confirm = stringResource(StringResources.txt_retry, composer, 0)
                        composer.startReplaceGroup(443873925)
                        val cached = composer.changedInstance(activity)
                        val tracked = composer.rememberedValue()
                        val callback = if (cached || tracked === Composer.Companion.Empty) {
                            SmartControlRetryHandler(activity, 0).also {
                                composer.updateRememberedValue(
                                    it
                                )
                            }
                        } else tracked as Function1<Any, Unit>
                        composer.endReplaceGroup()
                        CommonDialogKt.showCommonDialog(
                            title,
                            message,
                            confirm,
                            null,
                            0,
                            showCancelBtn = false,
                            showCloseBtn = false,
                            showCheckBox = false,
                            isWeb = false,
                            callback,
                            composer,
                            0,
                            504
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(875698933)
                        val title = stringResource(StringResources.txt_hid_connect_fail, composer, 0)
                        // In this variant the names shift: string holds the body text and message
                        // holds the button label, which matches the argument order in the call
                        // below.
                        val string = stringResource(StringResources.txt_hid_connect_fail_twice, composer, 0)
                        val message = stringResource(StringResources.txt_my_see, composer, 0)
                        composer.startReplaceGroup(443902514)
                        val cached = composer.changedInstance(activity)
                        val tracked = composer.rememberedValue()
                        val callback = if (cached || tracked === Composer.Companion.Empty) {
                            // SmartControlRetryHandler receives 1 here and 0 in the retry variant,
                            // so the two variants pass different integers.
                            SmartControlRetryHandler(activity, 1).also {
                                composer.updateRememberedValue(
                                    it
                                )
                            }
                        } else tracked as Function1<Any, Unit>
                        composer.endReplaceGroup()
                        CommonDialogKt.showCommonDialog(
                            title,
                            string,
                            message,
                            null,
                            0,
                            showCancelBtn = true,
                            showCloseBtn = false,
                            showCheckBox = false,
                            isWeb = false,
                            callback,
                            composer,
                            12779520,
                            344
                        )
                        composer.endReplaceGroup()
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Smart-remote hint for SmartRemoteControlActivity. It is built the same way as the
            // PlayCastActivity branch, but passes the integer 9 to IndexChangeLambda.
            10 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                val activity = target as SmartRemoteControlActivity
                val errorType = state as State<*>
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1249603507,
                            changed,
                            -1,
                            "com.beltenor.omnienjoy.activity.SmartRemoteControlActivity.ShowDialog.<anonymous> (SmartRemoteControlActivity.kt:227)"
                        )
                    }
                    val title = stringResource(StringResources.txt_smart_remote_control, composer, 0)
                    // A value of 0 gives the shutdown hint and the power-off button; any other
                    // value gives the screen-off hint and the breathing-plate button.
                    val currentState = errorType.value as Int
                    val message = stringResource(
                        if (currentState == 0) StringResources.txt_smart_control_shutdown_hint else StringResources.txt_smart_control_screen_off_hint,
                        composer,
                        0
                    )
                    val confirm = stringResource(
                        if ((errorType.value as Int) == 0) StringResources.txt_power_off else StringResources.txt_breathing_plate,
                        composer,
                        0
                    )
                    composer.startReplaceGroup(789285051)
                    val tracked = composer.changedInstance(activity) or composer.changed(errorType)
                    val rememberedValue = composer.rememberedValue()
                    val callback = if (tracked || rememberedValue === Composer.Companion.Empty) {
                        IndexChangeLambda(9, activity, errorType).also {
                            composer.updateRememberedValue(
                                it
                            )
                        }
                    } else rememberedValue as Function1<Any, Unit>
                    composer.endReplaceGroup()
                    CommonDialogKt.showCommonDialog(
                        title,
                        message,
                        confirm,
                        null,
                        0,
                        showCancelBtn = false,
                        showCloseBtn = false,
                        showCheckBox = true,
                        isWeb = false,
                        callback,
                        composer,
                        12582912,
                        376
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Link-collection input for WebpageActivity. State holds the current link text.
            11 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                val activity = target as WebpageActivity
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1604523688,
                            changed,
                            -1,
                            "com.beltenor.omnienjoy.activity.WebpageActivity.ScreenContent.<anonymous> (WebpageActivity.kt:113)"
                        )
                    }
                    val title = stringResource(StringResources.txt_collect_link, composer, 0)
                    val name = stringResource(StringResources.txt_website, composer, 0)
                    val websiteLink = state as State<*>
                    // The link's current value pre-fills the input and must be a non-null String.
                    // Reading it here recomposes the dialog whenever the link changes.
                    val link = websiteLink.value as String
                    val prompt = stringResource(StringResources.txt_input_collect_link, composer, 0)
                    composer.startReplaceGroup(-1028784517)
                    val cached = composer.changedInstance(activity)
                    val tracked = composer.rememberedValue()
                    val callback = if (cached || tracked === Composer.Companion.Empty) {
                        // A three-argument callback cached per activity instance; the integer 2 is
                        // passed through to MultiActionFunction3.
                        MultiActionFunction3(activity, 2).also {
                            composer.updateRememberedValue(
                                it
                            )
                        }
                    } else tracked as Function3<Any, Any, Any, Unit>
                    composer.endReplaceGroup()
                    // The title, label, link and prompt fill the first four parameters, and the
                    // two nulls fill the fifth and sixth.
                    CollectInputDialogKt.CollectInputDialog(
                        title,
                        name,
                        link,
                        prompt,
                        null,
                        null,
                        callback,
                        composer,
                        0
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Full-screen dialog wrapper: target is the Density to provide and state is the
            // composable content to wrap.
            12 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            182359418,
                            changed,
                            -1,
                            "com.beltenor.omnienjoy.dialog.FullScreenDialog.<anonymous> (BaseDialog.kt:32)"
                        )
                    }
                    // The host View taken from the composition. It serves both as the cache key
                    // for the effect body and as the DisposableEffect key.
                    val view = LocalView.current
                    composer.startReplaceGroup(-1757031857)
                    val cached = composer.changedInstance(view)
                    val tracked = composer.rememberedValue()
                    val callback = if (cached || tracked === Composer.Companion.Empty) {
                        // Built once per View instance; 26 is passed through to
                        // MultiActionFunction1.
                        MultiActionFunction1(view, 26).also { composer.updateRememberedValue(it) }
                    } else tracked as Function1<*, *>
                    composer.endReplaceGroup()
                    // The cached function is cast to a DisposableEffect body, so it must return a
                    // DisposableEffectResult when called with the effect scope. The effect runs
                    // when the view first enters. It disposes and runs again if the view instance
                    // changes, and it disposes when this content leaves. After that, the wrapped
                    // content goes to CenteredContentLambda inside a remembered composable lambda.
                    DisposableEffect(
                        view,
                        callback as DisposableEffectScope.() -> DisposableEffectResult,
                        composer,
                        0
                    )
                    // Provide the dialog's density to the wrapped content
                    CompositionLocalProvider(
                        LocalDensity provides (target as Density),
                        rememberComposableLambda(
                            1471662266,
                            true,
                            CenteredContentLambda(state as Function2<Composer, Int, Unit>),
                            composer,
                            54
                        ),
                        composer,
                        ProvidedValue.`$stable` or 0x30
                    )
                    // Ends the trace section for the full-screen wrapper after both the effect and
                    // the provider have been composed.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            else -> {
                // Selection update, reached for every kind outside 0 to 12. Here p1 is the index
                // as any Number, truncated by toInt (3.9 becomes 3), and p2 is the chosen
                // BtPairEntity.
                val index = (p1 as Number).toInt()
                val item = p2 as BtPairEntity
                val selectedIndex = target as MutableIntState
                val selectedItem = state as MutableState<BtPairEntity>
                // The index is stored as given with no range check, and then the entity is stored;
                // both holders are written on every call.
                selectedIndex.intValue = index
                selectedItem.value = item
            }
        }
    }
}
