/*
 * Packs several Compose lambdas into one Function1 class: five untyped slots hold the captured
 * values, and invoke casts them and its argument p1 to the types the chosen branch needs. A branch
 * given the wrong kind or argument fails with ClassCastException. The car quick branch handles a
 * permission result. The two list branches fill a LazyListScope with one item per element plus a
 * trailing footer item. Branches 2 and 3 pass everything on unchanged.
 */
package app.ui.callbacks

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextFieldCursorKt
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import app.share.ui.ListFooterItem
import com.beltenor.omnienjoy.activity.CarQuickApplicationActivity
import com.beltenor.omnienjoy.activity.WallPictureActivity
import com.beltenor.omnienjoy.viewmodel.CarQuickViewModel
import com.beltenor.omnienjoy.viewmodel.ShareSpaceViewModel

// Function1 bodies selected by kind: 0 car-quick permission result, 1 wall picture list,
// 2 text field cursor drawing, 3 text input method request, else share space list.
internal class ComposeLambda(
    private val target: Any?,
    private val extra: Any?,
    private val extra1: Any?,
    private val extra2: Any?,
    private val state0: Any?,
    private val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Takes the state first and moves it into the last slot, state0, of the primary constructor;
     * the other four values keep their order.
     */
    constructor(
        state0: State<*>,
        target: Any?,
        extra: State<*>,
        extra1: State<*>,
        extra2: State<*>,
        kind: Int
    ) : this(target, extra, extra1, extra2, state0, kind)

    /**
     * Branches 0, 1 and the default return Unit; branches 2 and 3 return whatever the called
     * function returns.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val activity = target as CarQuickApplicationActivity
            val context = extra as Context
            val filterTabIndex = extra1 as MutableState<Boolean>
            val showPermissionDialog = extra2 as MutableState<Boolean>
            val uiState = state0 as State<CarQuickViewModel.CarQuickUiState>
            val granted = p1 as Boolean
            // The grant result goes into filterTabIndex before anything else, so it holds the
            // latest answer whether or not apps are loaded.
            filterTabIndex.value = granted
            if (granted) {
                // Apps load with the windowShowType current in the UI state at the moment the
                // result arrives.
                activity.getScreenConfig().loadApps(
                    context,
                    uiState.value.windowShowType
                )
            } else if (Build.VERSION.SDK_INT >= 33) {
                val shouldShow = activity.shouldShowRequestPermissionRationale(
                    Manifest.permission.QUERY_ALL_PACKAGES
                )
                // If the system would not show a rationale, the in-app permission dialog is shown
                // instead; below API 33 a denial only updates filterTabIndex.
                if (!shouldShow) {
                    showPermissionDialog.value = true
                }
            }
            Unit
        }

        1 -> {
            val pictures = state0 as State<List<*>>
            val activity = target as WallPictureActivity
            val showMore = extra as State<Boolean>
            val loading = extra1 as State<Boolean>
            val editing = extra2 as State<Boolean>
            val scope = p1 as LazyListScope
            // The list is read once per invocation, so the item count matches the snapshot taken
            // here; a later list change takes effect when the lambda runs again.
            val items = pictures.value
            scope.items(
                count = items.size,
                contentType = ListItemAccessor(items, 5),
                itemContent = ListItemContent(activity, 2, items)
            )
            // The footer is added after all pictures, so it is always the last entry, even when
            // the list is empty.
            scope.item {
                WallPictureListItem(
                    activity,
                    pictures,
                    showMore,
                    loading,
                    editing
                ).Content()
            }
            Unit
        }

        // The five captured values and the draw scope go straight to TextFieldCursorKt.a.
        2 -> TextFieldCursorKt.a(
            target as CursorAnimationState,
            extra as OffsetMapping,
            extra1 as TextFieldValue,
            extra2 as LegacyTextFieldState,
            state0 as Brush,
            p1 as ContentDrawScope
        )

        3 -> AndroidLegacyPlatformTextInputServiceAdapter.a(
            target as TextFieldValue,
            extra as AndroidLegacyPlatformTextInputServiceAdapter,
            extra1 as ImeOptions,
            extra2 as Function1<TextFieldValue, Unit>,
            state0 as Function1<TextFieldValue, Unit>,
            p1 as LegacyTextInputMethodRequest
        )

        else -> {
            val devices = state0 as State<List<*>>
            val viewModel = target as ShareSpaceViewModel
            val showMore = extra as State<Boolean>
            val loading = extra1 as State<Boolean>
            val editing = extra2 as State<Boolean>
            val scope = p1 as LazyListScope
            val items = devices.value
            // Built the same way as the wall picture list, but with the view model and other kind
            // values passed to the item helpers.
            scope.items(
                count = items.size,
                contentType = ListItemAccessor(items, 11),
                itemContent = ListItemContent(viewModel, 5, items)
            )
            // ListFooterItem gets the same four states, so it can react to the device list and its
            // flags.
            scope.item(
                content = ListFooterItem(
                    devices,
                    showMore,
                    loading,
                    editing
                )
            )
            Unit
        }
    }
}
