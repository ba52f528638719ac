/*
 * Dispatches one Function1 over an integer kind, so a single class can serve as many different
 * Compose and lifecycle callbacks. Each instance fixes its kind and three captured values at
 * construction, and invoke casts them, along with its one parameter, to the types that kind
 * expects before running that branch. Several branches fill a LazyListScope with item content.
 * Others handle taps on annotated text, phone-number input, a permission result, a measured size
 * or a slider move. The rest forward everything to an outside function and return its result,
 * while the side-effect branches return Unit.
 */
package ui.theme

import app.compose.controls.WebLinkListContent
import com.beltenor.omnienjoy.R.string as AppStrings
import app.text.PhoneNumberFormatter
import app.ui.callbacks.ListItemAccessor
import app.ui.callbacks.ListItemRenderer
import app.ui.callbacks.SmoothCenterHighlightItem
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.foundation.BasicTooltipKt
import androidx.compose.foundation.BasicTooltipState
import androidx.compose.foundation.border.BorderLogic
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionStateKt
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import com.google.zxing.client.android.ScanQrActivity
import com.beltenor.base.BaseComponentActivity
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.activity.LauncherActivity
import com.beltenor.omnienjoy.activity.MemberActivity
import com.beltenor.omnienjoy.activity.RetrievePasswordActivity
import com.beltenor.omnienjoy.activity.ScanQrCodeActivity
import com.beltenor.omnienjoy.activity.WebViewFullActivity
import com.beltenor.omnienjoy.viewmodel.LoginViewModel
import com.beltenor.omnienjoy.viewmodel.ScanQrCodeViewModel
import com.beltenor.omnienjoy.viewmodel.WebpageViewModel
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope

/**
 * Callback shared by several composables: [kind] selects which one runs,
 * [arg1], [arg2] and [arg3] hold the values it captured.
 */
class ComposeCallback(
  val kind: Int,
  val arg1: Any?,
  val arg2: Any?,
  val arg3: Any?,
) : Function1<Any?, Any?> {
  /**
   * Maps (state, string, activity, kind) onto arg1 = string, arg2 = activity and arg3 = state,
   * which is the order kinds 2 and 3 read back as annotated text, activity and layout result.
   */
  constructor(
    state: MutableState<*>,
    string: AnnotatedString,
    activity: BaseComponentActivity,
    kind: Int,
  ) : this(kind, string, activity, state)

  /**
   * Puts value in arg1, state1 in arg2 and state in arg3, so the first state ends up last. Kinds 4
   * and 19 read arg3 as the text field value and arg2 as the phone string, and kind 6 reads arg3
   * as the horizontal scale and arg2 as the vertical one.
   */
  constructor(
    value: Any?,
    state: MutableState<*>,
    state1: MutableState<*>,
    kind: Int,
  ) : this(kind, value, state1, state)

  /**
   * A kind whose captured values or parameter have other types than its branch casts to fails with
   * ClassCastException. Any kind outside 0 to 19 falls through to the last branch.
   */
  override fun invoke(it: Any?): Any? =
      when (kind) {
          0 -> {
            val baseStatusBarPadding: android.view.View = arg1 as android.view.View
            val topInset: Density = arg2 as Density
            val bottomInset: androidx.compose.runtime.MutableState<Boolean?> =
                arg3 as androidx.compose.runtime.MutableState<Boolean?>

            val onLayoutListener = LayoutListener(baseStatusBarPadding, topInset, bottomInset)

            baseStatusBarPadding.viewTreeObserver.addOnGlobalLayoutListener(onLayoutListener)

            // Calling the listener once right after registering it gives the state a value from
            // the current layout, instead of waiting for the next layout pass.
            onLayoutListener.onGlobalLayout()

            // Returned as the disposable effect result so the listener is removed from the view
            // tree observer when the effect leaves composition or restarts; otherwise each restart
            // would add another listener.
            object : DisposableEffectResult {
              override fun dispose() {
                baseStatusBarPadding.viewTreeObserver.removeOnGlobalLayoutListener(
                    onLayoutListener,
                )
              }
            }
          }
        1 -> {
            val list = arg1 as ArrayList<*>
            val selectedIndex = arg2 as MutableIntState
            val state = arg3 as State<*>
            val scope = it as LazyListScope
            // Emits one item per list element with no keys or content types, so items are matched
            // by position, and ListItemRenderer gets the selected index and the state for each
            // one.
            scope.items(
                list.size,
                itemContent = composableLambdaInstance(
                    -1577486397,
                    true,
                    ListItemRenderer(selectedIndex, list, state),
                ) as (@Composable LazyItemScope.(Int) -> Unit),
            )
            Unit
          }
        2 -> {
            val layoutResult = arg3 as MutableState<TextLayoutResult?>
            val string = arg1 as AnnotatedString
            val context: Context = arg2 as LauncherActivity
            val offset = it as Offset
            val value = layoutResult.value
            // With no layout result yet there is no way to map the tap to text, so taps before the
            // first layout do nothing.
            if (value != null) {
              // Turns the tap offset into a character index; the zero-width range at that index
              // returns the annotations covering it, and only the first one is used.
              val position = value.getOffsetForPosition(offset)
              val range = string.getStringAnnotations(position, position).firstOrNull()
              if (range != null) {
                val tag = range.tag
                // Only the tags ACTION1 and ACTION2 open a page; an annotation with any other tag
                // is ignored.
                if (tag == "ACTION1") {
                  Logger2.d("ClickableText", "\u70b9\u51fb\u4e86\u7528\u6237\u534f\u8bae")
                  // Opens the full-screen web view, passing a localized title and the page address
                  // as extras.
                  context.startActivity(
                      Intent(context, WebViewFullActivity::class.java)
                          .putExtra("title", context.getString(AppStrings.txt_license_agreement))
                          .putExtra("url", "https://legal.example/pages/EULA.html"),
                  )
                } else if (tag == "ACTION2") {
                  Logger2.d("ClickableText", "\u70b9\u51fb\u4e86\u9690\u79c1\u653f\u7b56")
                  context.startActivity(
                      Intent(context, WebViewFullActivity::class.java)
                          .putExtra("title", context.getString(AppStrings.txt_privacy_statement))
                          .putExtra("url", "https://legal.example/pages/Privacy.html"),
                  )
                }
              }
            }
            Unit
          }
        3 -> {
            val layoutResult = arg3 as MutableState<TextLayoutResult?>
            val string = arg1 as AnnotatedString
            val context: Context = arg2 as MemberActivity
            val offset = it as Offset
            val value = layoutResult.value
            if (value != null) {
              val position = value.getOffsetForPosition(offset)
              val range = string.getStringAnnotations(position, position).firstOrNull()
              // Unlike kind 2, only ACTION1 is handled here.
              if (range != null && range.tag == "ACTION1") {
                Logger2.d("ClickableText", "\u70b9\u51fb\u4e86\u7528\u6237\u534f\u8bae")
                context.startActivity(
                    Intent(context, WebViewFullActivity::class.java)
                        .putExtra("title", context.getString(AppStrings.txt_read_sure_service_agreement))
                        .putExtra("url", "https://legal.example/memberAgreement.html"),
                )
              }
            }
            Unit
          }
        4 -> {
            val activity = arg1 as RetrievePasswordActivity
            val fieldState = arg3 as MutableState<TextFieldValue>
            val phoneState = arg2 as MutableState<String>
            val value = it as TextFieldValue
            val formatted = PhoneNumberFormatter.format(value.text)
            // Input that formats to more than 11 characters is dropped: neither state changes and
            // the view model is not told, so the field keeps its previous value.
            if (formatted.length <= 11) {
              if (formatted != value.text) {
                // Move the cursor back by the number of characters that were removed.
                val removed = value.text.length - formatted.length
                // For example, 13 typed characters formatted to 11 give removed = 2, so a cursor
                // at 13 moves to 11, and max keeps a cursor near the start from going negative. If
                // formatting lengthens the text, removed is negative and the cursor moves forward
                // instead.
                val cursor = Math.max(0, value.selection.start - removed)
                fieldState.value = TextFieldValue(formatted, TextRange(cursor))
                phoneState.value = formatted
              } else {
                // Input that is already formatted is stored as typed, keeping its own selection.
                fieldState.value = value
                phoneState.value = formatted
              }
              // The view model receives the stored formatted text from either branch.
              activity.viewModel.setPhoneCode(phoneState.value)
            }
            Unit
          }
        5 -> {
            val model = arg1 as ScanQrCodeViewModel
            val activity: ComponentActivity = arg2 as ScanQrCodeActivity
            val permissionState = arg3 as MutableState<Boolean>
            val granted = it as Boolean
            // The result is recorded first, and the snackbar and scanning flag are cleared whether
            // or not permission was granted.
            permissionState.value = granted
            model.dismissSnackbar()
            model.setScan(false)
            if (granted) {
              // The scanner's result comes back to the activity under request code 1005.
              activity.startActivityForResult(Intent(activity, ScanQrActivity::class.java), 1005)
            } else {
              // A denial only shows the permission dialog, and scanning stays off.
              model.setShowPermissionDialog(true)
            }
            Unit
          }
        6 -> {
            val onScaleChanged = arg1 as (Float, Float) -> Unit
            val scaleX = arg3 as MutableState<Float>
            val scaleY = arg2 as MutableState<Float>
            val size = it as IntSize
            // Scale factors from a 1920x1080 reference resolution to the measured size.
            scaleX.value = 1920.0f / size.width
            scaleY.value = 1080.0f / size.height
            // The values are written to state before the callback runs, so the callback and
            // readers of the state see the same pair, horizontal first.
            onScaleChanged(scaleX.value, scaleY.value)
            Unit
          }
        // Kinds 7 to 14, 16 and 17 pass the three captured values and the parameter straight to an
        // outside function and return whatever it returns.
        7 -> BasicTooltipKt.c(
            arg1 as String,
            arg2 as CoroutineScope,
            arg3 as BasicTooltipState,
            it as SemanticsPropertyReceiver,
        )
        8 -> TextFieldSelectionState.k(
            arg1 as Ref.LongRef,
            arg2 as TextFieldSelectionState,
            arg3 as Ref.LongRef,
            it as Offset,
        )
        9 -> TextFieldSelectionStateKt.a(
            arg1 as () -> Unit,
            arg2 as TextFieldSelectionState,
            arg3 as () -> Unit,
            it as Offset,
        )
        10 -> TextFieldSelectionState_androidKt.d(
            arg1 as TextFieldSelectionState,
            arg2 as CoroutineScope,
            arg3 as Context,
            it as TextContextMenuBuilderScope,
        )
        // Here the parameter is passed uncast, so any value is accepted.
        11 -> Transformations.a(
            arg1 as (Any?) -> Any?,
            arg2 as Ref.ObjectRef<Any?>,
            arg3 as MediatorLiveData<Any?>,
            it,
        )
        // In kinds 12 to 14 the parameter must be a DisposableEffectScope, so these run only as
        // disposable effect bodies.
        12 -> LifecycleEffectKt.o(
            arg1 as LifecycleOwner,
            arg2 as Lifecycle.Event,
            arg3 as State<*>,
            it as DisposableEffectScope,
        )
        13 -> LifecycleEffectKt.p(
            arg1 as LifecycleOwner,
            arg2 as LifecycleStartStopEffectScope,
            arg3 as (Any?) -> Any?,
            it as DisposableEffectScope,
        )
        14 -> LifecycleEffectKt.l(
            arg1 as LifecycleOwner,
            arg2 as LifecycleResumePauseEffectScope,
            arg3 as (Any?) -> Any?,
            it as DisposableEffectScope,
        )
        15 -> {
            val listState = arg1 as State<List<*>>
            val selectedIndex = arg2 as MutableIntState
            val itemState = arg3 as MutableState<*>
            val scope = it as LazyListScope
            // The list is read once, and that same value sizes the items and feeds both the
            // content-type accessor and each item's content, so the count and the data agree.
            val value = listState.value
            // Positional arguments are the count, no key, a content-type function from
            // ListItemAccessor and the item content.
            scope.items(
                value.size,
                null,
                ListItemAccessor(value, 6),
                composableLambdaInstance(
                    2039820996,
                    true,
                    SmoothCenterHighlightItem(value, selectedIndex, itemState, 1),
                ) as (@Composable LazyItemScope.(Int) -> Unit),
            )
            Unit
          }
        // Kinds 16 and 17 differ only in the shape cast from arg2, a RoundRect here and a Rect
        // below.
        16 -> BorderLogic.e(
            arg1 as BorderLogic,
            arg2 as RoundRect,
            arg3 as Brush,
            it as DrawScope,
        )
        17 -> BorderLogic.b(
            arg1 as BorderLogic,
            arg2 as Rect,
            arg3 as Brush,
            it as DrawScope,
        )
        18 -> {
            val speeds = arg1 as List<*>
            val onSpeedSelected = arg2 as (Float) -> Unit
            val sliderState = arg3 as MutableFloatState
            val floatValue = it as Float
            // A slider value of exactly 0 is stored as 1, so it selects index 1. With four speeds,
            // 2.6 rounds to index 3 and 7.0 is clamped to index 3 too. The speeds list must be
            // non-empty, since coerceIn throws on the range 0 to -1, and each element must be a
            // Number.
            sliderState.floatValue = if (floatValue == 0.0f) 1.0f else floatValue
            val selected =
                (speeds[sliderState.floatValue.roundToInt().coerceIn(0, speeds.lastIndex)] as Number)
                    .toFloat()
            Logger2.i("ShowSpeed Value selected: $selected")
            // The callback gets the chosen speed, not the slider position.
            onSpeedSelected(selected)
            Unit
          }
        19 -> {
            val model = arg1 as LoginViewModel
            val fieldState = arg3 as MutableState<TextFieldValue>
            val phoneState = arg2 as MutableState<String>
            val value = it as TextFieldValue
            // Same steps as kind 4, but arg1 is a LoginViewModel and the result goes to its
            // setPhoneCode.
            val formatted = PhoneNumberFormatter.format(value.text)
            // Again, input over 11 formatted characters leaves both states and the model
            // untouched.
            if (formatted.length <= 11) {
              if (formatted != value.text) {
                // Move the cursor back by the number of characters that were removed.
                val removed = value.text.length - formatted.length
                val cursor = Math.max(0, value.selection.start - removed)
                fieldState.value = TextFieldValue(formatted, TextRange(cursor))
                phoneState.value = formatted
              } else {
                fieldState.value = value
                phoneState.value = formatted
              }
              model.setPhoneCode(phoneState.value)
            }
            Unit
          }
        else -> {
            // Every other kind, including unknown values, lands here: items come from a fixed
            // list, take their content type from ListItemAccessor and are drawn with the
            // WebpageViewModel and state.
            val list = arg1 as List<*>
            val model = arg2 as WebpageViewModel
            val state = arg3 as State<*>
            val scope = it as LazyListScope
            scope.items(
                list.size,
                null,
                ListItemAccessor(list, 14),
                composableLambdaInstance(
                    2039820996,
                    true,
                    WebLinkListContent(list, model, state, 1),
                ) as (@Composable LazyItemScope.(Int) -> Unit),
            )
            Unit
          }
      }
}
