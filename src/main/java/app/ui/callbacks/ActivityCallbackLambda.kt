/*
 * Packs an integer kind and up to four captured values into one function object, so a single class
 * can serve as many different (Any?) -> Any? callbacks. Each constructor fills the four untyped
 * slots and the kind. Later, invoke casts the slots back to the types that kind expects, together
 * with the one argument it receives. It then either forwards them to a library function or runs
 * screen logic, such as reformatting typed input, starting activities or building a view. Slots
 * are cast only when invoke runs, so a wrong type for a kind fails there with a
 * ClassCastException.
 */
package app.ui.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.MotionEvent
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory
import androidx.compose.foundation.lazy.layout.LazyLayoutKt
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.lazy.layout.PrefetchScheduler
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.text.CoreTextFieldKt
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionStateKt
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.material3.internal.AnchoredDraggableState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import app.text.PhoneNumberFormatter
import app.share.ui.SharePageItemContent
import com.beltenor.common.Common
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.activity.EnterVerificationActivity
import com.beltenor.omnienjoy.activity.PlayCastActivity
import com.beltenor.omnienjoy.activity.ResetPasswordActivity
import com.beltenor.omnienjoy.activity.ScanQrCodeActivity
import com.beltenor.omnienjoy.base.utils.TouchEventUtil
import com.beltenor.omnienjoy.base.view.CastPlayView
import com.beltenor.omnienjoy.viewmodel.LoginViewModel
import com.beltenor.omnienjoy.viewmodel.ScanQrCodeViewModel
import com.beltenor.omnienjoy.viewmodel.ShareSpaceViewModel

@Suppress("UNCHECKED_CAST")
internal class ActivityCallbackLambda : (Any?) -> Any? {
    /**
     * Selects the branch in invoke. Kind 11 and any other value not matched by a branch fall
     * through to the list-building else branch.
     */
    private val kind: Int
    /**
     * The four slots have no fixed type. What each holds, and which are read, depends on kind, so
     * a new kind must pass its constructor arguments in the slots its branch casts.
     */
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: Any?

    constructor(
        selectionState: TextFieldSelectionState,
        contextMenuState: ContextMenuState,
        state: State<*>,
        function: Function2<*, *, *>,
    ) {
        // Fixes kind 7. The state goes to third and the context menu state to first, because
        // branch 7 reads the slots in exactly this arrangement.
        this.kind = 7
        this.third = state
        this.first = contextMenuState
        this.second = function
        this.fourth = selectionState
    }

    /**
     * Parameters are ordered first, third, second, fourth, so the second positional argument lands
     * in third and the third in second, unlike the next constructor. Overload resolution picks
     * this one when the third and fourth arguments are typed as MutableState.
     */
    constructor(
        first: Any?,
        third: Any?,
        second: MutableState<*>,
        fourth: MutableState<*>,
        kind: Int,
    ) {
        this.kind = kind
        this.first = first
        this.third = third
        this.second = second
        this.fourth = fourth
    }

    /**
     * General form: each argument lands in the slot of the same name, and the caller chooses kind.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        kind: Int,
    ) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Fixes kind 11, which invoke handles in its else branch by emitting one lazy item per list
     * element.
     */
    constructor(list: List<*>, viewModel: ShareSpaceViewModel, pagerState: PagerState, state: MutableState<*>) {
        this.kind = 11
        this.first = list
        this.third = viewModel
        this.fourth = pagerState
        this.second = state
    }

    /**
     * Returns whatever the chosen branch yields: the called function's result for kinds 5, 6, 7, 8
     * and 9, true for 4, the new view for 2, and Unit for the rest.
     */
    override fun invoke(arg: Any?): Any? {
        val v = when (kind) {
            // Kinds 6, 5, 9, 8 and 7 only cast the slots and pass them on, with arg last, in the
            // slot order shown in each branch.
            6 -> CoreTextFieldKt.j(
                first as LegacyTextFieldState,
                second as TextInputService,
                third as TextFieldValue,
                fourth as ImeOptions,
                arg as DisposableEffectScope,
            )
            5 -> {
                LazyLayoutKt.e(
                    first as LazyLayoutPrefetchState,
                    second as LazyLayoutItemContentFactory,
                    third as SubcomposeLayoutState,
                    fourth as PrefetchScheduler,
                    arg as DisposableEffectScope,
                )
            }
            9 -> {
                // Here arg is passed through uncast, so any value reaches the call.
                AnchoredDraggableState.b(
                    first as Function1<Any?, Unit>,
                    second as Function0<Unit>,
                    third as Function0<Unit>,
                    fourth as Function1<Function1<Any?, Unit>, Unit>,
                    arg,
                )
            }
            8 -> {
                TextFieldSelectionState_androidKt.g(
                    first as Function0<Unit>,
                    second as Function0<Unit>,
                    third as TextFieldSelectionState,
                    fourth as TextToolbarState?,
                    arg as TextContextMenuSession,
                )
            }
            4 -> {
                // The two int states bound the vertical band of the touch area, and the two float
                // states are the size passed on with the event.
                val topState = first as MutableIntState
                val bottomState = second as MutableIntState
                val widthState = third as MutableFloatState
                val heightState = fourth as MutableFloatState
                val event = arg as MotionEvent
                // Shift the touch into the coordinate space of the touch pad area
                if (event.y > topState.intValue && event.y < bottomState.intValue) {
                    event.setLocation(event.x, event.y - topState.intValue)
                } else if (event.y < topState.intValue) {
                    event.setLocation(event.x, 0f)
                } else if (event.y > bottomState.intValue) {
                    event.setLocation(event.x, event.y)
                }
                // The event is edited in place before this call, so the caller's MotionEvent keeps
                // the shifted coordinates afterwards.
                TouchEventUtil.instance
                    .onTouchEvent(event, widthState.floatValue, heightState.floatValue, true, true)
                // Reports the touch as consumed.
                true
            }
            7 -> {
                // Unlike the other forwarding branches, third is passed first, matching how the
                // kind-7 constructor stored the values.
                TextFieldSelectionStateKt.b(
                    third as State<*>,
                    first as ContextMenuState,
                    second as Function2<*, *, *>,
                    fourth as TextFieldSelectionState,
                    arg as ContextMenuScope,
                )
            }
            3 -> {
                val activity = first as ScanQrCodeActivity
                val viewModel = third as ScanQrCodeViewModel
                val fieldState = second as MutableState<TextFieldValue>
                val numberState = fourth as MutableState<String>
                val newValue = arg as TextFieldValue
                // Spaces are stripped and every non-digit is dropped, so only digits are
                // regrouped.
                val str = newValue.text.replace(" ", "")
                val sb = StringBuilder()
                for (element in str) {
                    if (Character.isDigit(element)) {
                        sb.append(element)
                    }
                }
                // Group the digits in threes separated by spaces
                val str2 = sb.toString().chunked(3).joinToString(separator = " ")
                // The cursor moves back by the change in length. Example: typing 1234 with the
                // cursor at 4 gives "123 4", so removed is -1 and the cursor goes to 5. The result
                // is clamped at 0.
                val removed = newValue.text.length - str2.length
                val min = maxOf(0, newValue.selection.start - removed)
                // Seven characters is "123 456", so at most six digits are accepted. A seventh
                // digit gives nine characters, and the edit is dropped with both states left as
                // they were.
                if (str2.length <= 7) {
                    fieldState.value = TextFieldValue(str2, TextRange(min))
                    numberState.value = str2
                    // Only a full six-digit code gets here, since the length was already held to
                    // at most seven.
                    if (numberState.value.length >= 7) {
                        // With no connection, the activity finishes with RESULT_OK and errorCode 2
                        // instead of submitting the number.
                        if (!Common.isNetConnection(activity)) {
                            val intent = Intent().apply { putExtra("errorCode", 2) }
                            activity.setResult(Activity.RESULT_OK, intent)
                            activity.finish()
                        } else {
                            viewModel.setQrCodeNum(numberState.value)
                        }
                    }
                }
                Unit
            }
            2 -> {
                // arg is the Context used to build the view. The captured callback receives the
                // new view before the decoder, texture, gravity and loading settings below are
                // applied.
                val onViewCreated = first as (CastPlayView) -> Unit
                val activity = third as PlayCastActivity
                val loadingState = second as MutableState<Any>
                val errorState = fourth as MutableState<Any>
                val castPlayView = CastPlayView(arg as Context)
                castPlayView.keepScreenOn = true
                onViewCreated.invoke(castPlayView)
                castPlayView.setDecoderConfig(true)
                castPlayView.setShowTextureView(false)
                castPlayView.setGravity(Gravity.CENTER)
                // Loading and error updates go through this callback, which also holds the
                // activity.
                castPlayView.setOnLoadingCallback(LoadingCallbackImpl(activity, loadingState, errorState))
                castPlayView
            }
            1 -> {
                // arg is ignored and the item count is only logged. The branch resets the selected
                // index to 0, focuses the first requester and sets the flag in fourth.
                // focusRequesters must hold at least one element, or the indexing throws.
                val items = first as List<*>
                val focusRequesters = third as List<*>
                Logger2.d("_MemberActivity", "OrderView items:${items.size}")
                (second as MutableState<Int>).value = 0
                (focusRequesters[0] as FocusRequester).requestFocus()
                (fourth as MutableState<Boolean>).value = true
                Unit
            }
            10 -> {
                val viewModel = first as LoginViewModel
                val maxLengthState = third as MutableIntState
                val fieldState = second as MutableState<TextFieldValue>
                val codeState = fourth as MutableState<String>
                val newValue = arg as TextFieldValue
                val str3 = PhoneNumberFormatter.format(newValue.text)
                // Formatted text longer than the limit in the int state is rejected, so neither
                // the states nor the view model change.
                if (str3.length <= maxLengthState.intValue) {
                    // If formatting changed the text, the cursor moves back by the length
                    // difference, clamped at 0. Otherwise newValue is kept whole, so its selection
                    // and composition survive.
                    if (str3 != newValue.text) {
                        val removed = newValue.text.length - str3.length
                        val min2 = maxOf(0, newValue.selection.start - removed)
                        fieldState.value = TextFieldValue(str3, TextRange(min2))
                        codeState.value = str3
                    } else {
                        fieldState.value = newValue
                        codeState.value = str3
                    }
                    // The view model is told on every accepted edit, whether or not formatting
                    // changed the text.
                    viewModel.setVerificationCode(codeState.value)
                }
                Unit
            }
            0 -> {
                val activity = first as EnterVerificationActivity
                // The second state becomes the opposite of arg. When arg is true, the phone number
                // from third and the code from fourth go to the reset-password screen and this
                // activity finishes.
                val boolValue = arg as Boolean
                (second as MutableState<Boolean>).value = !boolValue
                if (boolValue) {
                    activity.startActivity(
                        Intent(activity, ResetPasswordActivity::class.java)
                            .putExtra("phoneNumber", (third as State<*>).value as String)
                            .putExtra("verifyCode", (fourth as State<*>).value as String)
                    )
                    activity.finish()
                }
                Unit
            }
            else -> {
                // Emits list.size items with no keys. The third argument is the content-type
                // function built from the list, and SharePageItemContent draws each item.
                val list = first as List<*>
                val viewModel = third as ShareSpaceViewModel
                val pagerState = fourth as PagerState
                val selectedState = second as MutableState<*>
                val scope = arg as LazyListScope
                scope.items(
                    list.size,
                    null,
                    ListItemAccessor(list, 12),
                    SharePageItemContent(list, viewModel, pagerState, selectedState),
                )
                Unit
            }
        }
        return v
    }
}
