/*
 * Bundles several small click and effect handlers into one Function0 whose three untyped slots are
 * cast on each call to the types the selected case expects. Screen-level cases update view models,
 * activities and Compose state directly and return Unit. Cases 3 to 8 only forward their values to
 * library functions and return that call's result. Any caseId above 10, or below 0, falls into the
 * final branch, so no value goes unmatched. Each caseId must be built with values of the right
 * types, because a wrong pairing throws ClassCastException when the callback runs, not when it is
 * built.
 */
package app.ui.callbacks

import android.content.Intent
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListItemProviderKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.LazyLayoutPagerKt
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.composer.gapbuffer.GapAnchor
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationErrorContext
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationKt
import androidx.compose.runtime.internal.AwaiterQueue
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.DropUnlessLifecycleKt
import app.analytics.AnalyticsHolder
import com.beltenor.omnienjoy.R.string as AppStrings
import app.settings.BatteryStyle
import com.beltenor.omnienjoy.activity.CarRemoteControlActivity
import com.beltenor.omnienjoy.activity.LoginActivity
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.activity.MemberActivity
import com.beltenor.omnienjoy.base.entity.BtPairEntity
import com.beltenor.omnienjoy.entity.FileProgressState
import com.beltenor.omnienjoy.entity.PairState
import com.beltenor.omnienjoy.entity.SeatMode
import com.beltenor.omnienjoy.viewmodel.LoginViewModel
import com.beltenor.omnienjoy.viewmodel.MemberViewModel
import com.beltenor.omnienjoy.viewmodel.SmartControlViewModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Ref

/**
 * Shared no-argument callback; [caseId] selects which action runs with the three captured values.
 */
internal class ClearInputAction(
    private val caseId: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                val activity = first as CarRemoteControlActivity
                val buttonColor = second as SeatMode
                val onClick = third as Function1<SeatMode, Unit>
                // The label is written to the screen config before onClick is called, so code in
                // onClick that reads it gets the new value.
                activity.screenConfig.seatModeLabel = buttonColor.label
                onClick(buttonColor)
            }
            1 -> {
                val cancelText = first as Ref.ObjectRef<*>
                val activity = second as MainActivity
                val progressState = third as State<FileProgressState>
                // A cancel text that matches neither the cancel-send string nor the cancel-receive
                // string cancels the task and hides the progress view at once. A match with either
                // string asks for confirmation through the cancel dialog instead.
                if (cancelText.element != activity.getString(AppStrings.txt_cancel_send) &&
                    cancelText.element != activity.getString(AppStrings.txt_cancel_receive)
                ) {
                    // The task id is read from the state at click time, so the latest progress
                    // value decides which task is cancelled.
                    activity.viewModel.cancelFile(progressState.value.fileTaskId)
                    activity.viewModel.showFileProgressView(false)
                } else {
                    activity.viewModel.showCancelSendDialog(true)
                }
            }
            2 -> {
                val activity = first as MemberActivity
                val viewModel = second as MemberViewModel
                val isPurchased = third as State<Boolean>
                // A logged-out user is sent to the login screen with me_setting set to 1. A
                // logged-in user without a purchase sees the agreement dialog, and a user who has
                // purchased goes straight to the payment window.
                if (!AnalyticsHolder.getInstance().isLoggedIn()) {
                    activity.startActivity(Intent(activity, LoginActivity::class.java).putExtra("me_setting", 1))
                } else if (!isPurchased.value) {
                    viewModel.setShowAgreeDialog(true)
                } else {
                    viewModel.setShowPayWindow(true)
                }
            }
            3 -> {
                // From here through case 8, the three values are passed unchanged and in order to
                // the named function, and its result is returned instead of Unit.
                return LazyListItemProviderKt.b(
                    first as State<*>,
                    second as LazyListState,
                    third as LazyItemScopeImpl,
                )
            }
            4 -> {
                return LazyLayoutPagerKt.e(
                    first as State<*>,
                    second as State<*>,
                    third as Function0<*>,
                )
            }
            5 -> {
                return BringIntoViewResponderNode.a(
                    first as BringIntoViewResponderNode,
                    second as LayoutCoordinates,
                    third as Function0<*>,
                )
            }
            6 -> {
                return OperationKt.a(
                    first as GapAnchor,
                    second as SlotWriter,
                    third as OperationErrorContext,
                )
            }
            7 -> {
                return AwaiterQueue.a(
                    first as AwaiterQueue.Awaiter,
                    second as AwaiterQueue,
                    third as Ref.IntRef,
                )
            }
            8 -> {
                return DropUnlessLifecycleKt.a(
                    first as LifecycleOwner,
                    second as Lifecycle.State,
                    third as Function0<*>,
                )
            }
            9 -> {
                val viewModel = first as SmartControlViewModel
                val state = second as State<PairState?>
                val pairData = third as MutableState<BtPairEntity?>
                // A null pair state counts as not isMien, so in that case the MAC is stored in
                // remoteBtMac.
                val isMien = state.value?.isMien ?: false
                val entity = pairData.value
                // Without a pairing entity neither MAC changes, but the pair dialog below is still
                // closed.
                if (entity != null) {
                    if (isMien) {
                        viewModel.myBtMac = entity.deviceMac
                    } else {
                        viewModel.remoteBtMac = entity.deviceMac
                    }
                }
                viewModel.setShowPairDialog(false)
            }
            10 -> {
                val headerImage = first as Function3<Boolean, String, Any?, Unit>
                val mBatteryStyle = second as MutableState<String>
                val mBatteryStyleLandscape = third as MutableState<*>
                // The landscape value is read as a Number and used as an index into
                // BatteryStyle.entries, so 0 picks the first entry and 1 the second. A value
                // outside the entries range throws IndexOutOfBoundsException.
                headerImage(
                    true,
                    mBatteryStyle.value,
                    BatteryStyle.entries[(mBatteryStyleLandscape.value as Number).toInt()],
                )
            }
            else -> {
                val viewModel = first as LoginViewModel
                val mColorModel = second as MutableState<String>
                val mClockTimerModel = third as MutableState<TextFieldValue>
                // The string is cleared first, so the text field value built next is empty with
                // its cursor at position 0, and the phone code passed on is also the empty string.
                mColorModel.value = ""
                mClockTimerModel.value = TextFieldValue(mColorModel.value, TextRange(mColorModel.value.length))
                viewModel.setPhoneCode(mColorModel.value)
            }
        }
        return Unit
    }
}
