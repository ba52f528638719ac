/*
 * Bundles several unrelated one-argument callbacks into one class whose invoke switches on the
 * integer kind fixed at construction. Each branch casts the stored target, and usually the
 * argument, to the types that branch expects. It then handles a dialog answer, sets up a view,
 * measures a layout, renders a string or forwards to a static helper. Kinds 0 to 28 have their own
 * branches, and every other value falls to the last one. A target or argument of the wrong type
 * for the chosen kind fails with ClassCastException at the cast.
 */
package app.wrappers

import H3.d
import H3.e
import M3.L_2
import M3.O_2
import M3.b0_2
import ads.AdState
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.content.ReceiveContentNode
import androidx.compose.foundation.contextmenu.ContextMenuGesturesKt
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.style.StyleOuterNode
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.composer.gapbuffer.SlotTable
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.PlatformFontVariationSettings_androidKt
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.DialogWindowProvider
import callbacks.ActionCallback
import com.anythink.splashad.api.ATSplashAd
import com.beltenor.base.entity.FileDataEntity
import com.beltenor.omnienjoy.activity.CancelAccountActivity
import com.beltenor.omnienjoy.activity.LauncherActivity
import com.beltenor.omnienjoy.activity.PersonalInfoActivity
import com.beltenor.omnienjoy.activity.ShareSpaceActivity
import com.beltenor.omnienjoy.activity.SmartClipboardActivity
import com.beltenor.omnienjoy.activity.WallPictureActivity
import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl
import com.beltenor.omnienjoy.base.manager.SendCastManage
import app.dialog.EmptyDisposableEffectResult
import files.FileTypeHelper
import app.resources.DrawableRes
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.ClassReference
import kotlin.math.roundToInt

/** One-argument callback that runs one of several actions, chosen by [kind]. */
class MultiActionFunction1(val target: Any?, val kind: Int) : Function1<Any?, Any?> {

    /**
     * Always selects kind 0, so invoke runs the first branch on target; the second parameter is
     * not stored.
     */
    constructor(target: e, continuation: d) : this(target, 0)

    /**
     * The result depends on the branch: Unit for side-effect kinds, a String, IntOffset or View
     * for others, or whatever a delegated helper returns.
     */
    override fun invoke(arg: Any?): Any? {
        // Any kind outside 0 to 28, including a negative one, reaches the else branch, which
        // treats target as v3.i and arg as Int.
        when (kind) {
            0 -> {
                val lock = target as e
                lock.f(null)
                return Unit
            }
            1 -> {
                // Adds the "type" and "value" elements of a polymorphic descriptor
                val serializer = target as I3.d
                val builder = arg as K3.a_2
                K3.a_2.a(builder, "type", b0_2.b)
                // For a target class named Foo this yields
                // "kotlinx.serialization.Polymorphic<Foo>"; simpleName is nullable, and a null is
                // inserted as the text "null".
                val serialName: String = "kotlinx.serialization.Polymorphic<${(serializer.a as ClassReference).simpleName}>"
                val serialKind = K3.c.f
                val typeParameters = arrayOf<K3.f>()

                // These two checks reject a blank name and a kind equal to K3.h.e, so the "value"
                // element is added only after both pass.
                if (serialName.isBlank()) {
                    throw IllegalArgumentException("Blank serial names are prohibited")
                }
                if (serialKind.equals(K3.h.e)) {
                    throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                }

                // A fresh K3.a_2 built from the same name supplies the element count from its c_3
                // list and is passed on as the last constructor argument.
                val serialDescriptorImpl = K3.a_2(serialName)
                K3.a_2.a(builder, "value", K3.g_2(serialName, serialKind, serialDescriptorImpl.c_3.size, typeParameters.toList(), serialDescriptorImpl))

                // The serializer's annotations are copied onto the builder last, after both
                // elements are added.
                val annotations = serializer.b
                builder.b = annotations

                return Unit
            }
            2 -> {
                val descriptor = target as K3.g_2
                val index = arg as Int
                // Renders one element as "name: type text", for example index 1 gives f[1] + ": "
                // + g[1].g(); an index outside f throws.
                return descriptor.f[index] + ": " + descriptor.g[index].g()
            }
            3 -> {
                val serializer = target as L_2
                val builder = arg as K3.a_2
                // Same annotation copy as kind 1, without adding any elements.
                val annotations = serializer.a
                builder.b = annotations
                return Unit
            }
            4 -> {
                val descriptor = target as O_2
                val index = arg as Int
                // Same rendering as kind 2, but the name comes from e and the element from the
                // method f(index).
                return descriptor.e[index] + ": " + descriptor.f(index).g()
            }
            5 -> {
                val activity = target as CancelAccountActivity
                val booleanValue = arg as Boolean
                // The logout dialog is hidden on both answers; only a true answer then logs the
                // account out.
                activity.screenConfig.showLogoutDialog(false)
                if (booleanValue) {
                    activity.screenConfig.accountLogout()
                }
                return Unit
            }
            6 -> {
                val activity = target as LauncherActivity
                val context = arg as Context
                val layout = FrameLayout(context)
                // -1 for both sizes is MATCH_PARENT, so the container fills its parent.
                layout.layoutParams = ViewGroup.LayoutParams(-1, -1)
                val adState = AdState(activity, layout, activity.activityCallback)
                // Kept in a static field so the ad state outlives this call; each invoke replaces
                // the previous one.
                LauncherActivity.launcherCallback = adState

                // The splash ad is shown only when AdState already holds one; the layout is
                // returned either way.
                val splashAd = adState.splashAd as ATSplashAd?
                if (splashAd != null) {
                    splashAd.show(adState.context as Activity?, adState.container as FrameLayout?)
                }

                return layout
            }
            7 -> {
                val activity: PersonalInfoActivity = target as PersonalInfoActivity
                val booleanValue = arg as Boolean
                activity.screenConfig.showLogoutDialog(false)
                // Same pattern as kind 5, but a true answer calls logout instead of accountLogout.
                if (booleanValue) {
                    activity.screenConfig.logout()
                }
                return Unit
            }
            8 -> {
                val state = target as SwipeableState<*>
                // Horizontal-only offset: a swipe offset of 12.6 rounds to x = 13 while y stays 0;
                // a NaN offset makes roundToInt throw.
                return IntOffset(state.offset.value.roundToInt(), 0)
            }
            9 -> {
                val entity: FileDataEntity = target as FileDataEntity
                val view: AppCompatImageView = arg as AppCompatImageView
                view.setImageResource(DrawableRes.file_img)
                // The level is set after the resource so it applies to file_img; its value is
                // derived from the file path.
                view.setImageLevel(FileTypeHelper.getImageLevel(entity.filePath))
                return Unit
            }
            10 -> {
                val activity: ShareSpaceActivity = target as ShareSpaceActivity
                if (arg as Boolean) {
                    // Unlike kinds 5 and 7, deletion runs before the dialog is hidden.
                    activity.screenConfig.delete()
                }
                activity.screenConfig.showDialog(false)
                return Unit
            }
            11 -> {
                val activity: SmartClipboardActivity = target as SmartClipboardActivity
                val booleanValue = arg as Boolean
                // The notification prompt flag is cleared whatever the answer.
                activity.screenConfig.setShowNotification(false)

                if (booleanValue) {
                    val intent = Intent()
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                    // Opens the system notification settings for this package; the outcome returns
                    // to the activity's result handling under request code 124.
                    activity.startActivityForResult(intent, 124)
                }
                return Unit
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val function = target as Function2<Any?, Any?, Any?>
                val coordinates = arg as LayoutCoordinates
                val rect = coordinates.boundsInWindow()
                // Passes the window top and bottom edges as Ints truncated toward zero: bounds
                // from y 10.7 to 58.2 give (10, 58).
                function.invoke(rect.topLeft.y.toInt(), rect.bottomLeft.y.toInt())
                return Unit
            }
            13 -> {
                val activity: WallPictureActivity = target as WallPictureActivity
                if (arg as Boolean) {
                    activity.screenConfig.delete()
                }
                // Same order as kind 10: delete on true, then hide the dialog.
                activity.screenConfig.showDialog(false)
                return Unit
            }
            14 -> return OMNIEnjoyCastImpl.onP2pConnectSuccess(target as OMNIEnjoyCastImpl, arg as String)
            @Suppress("UNCHECKED_CAST")
            15 -> return SendCastManage.addPairedDevices(target as ArrayList<Any?>, arg as List<Any?>)
            16 -> {
                val collection = target as a3.a_2
                // The identity check prints a placeholder when the collection contains itself,
                // which keeps its string rendering from recursing endlessly.
                return if (arg === collection) "(this Collection)" else arg.toString()
            }
            17 -> {
                val map = target as a3.g_2
                val entry = arg as Map.Entry<*, *>
                // Formats one entry as key=value, replacing a key or value that is the map itself
                // with "(this Map)"; an entry a to b renders as "a=b".
                return (if (entry.key === map) "(this Map)" else entry.key).toString() + '=' + if (entry.value === map) "(this Map)" else entry.value
            }
            // Kinds 18 to 25 and 27 only cast and forward to static helpers, returning their
            // result unchanged.
            18 -> return ContextMenuGesturesKt.a(target as ContextMenuState, arg as Offset)
            19 -> return LazyStaggeredGridIntervalContent.f(target as StaggeredGridItemSpan, arg as Int)
            20 -> return LazyStaggeredGridState.c(target as LazyStaggeredGridState, arg as Float)
            21 -> return StyleOuterNode.b(target as StyleOuterNode, arg as GraphicsLayerScope)
            22 -> return BasicTextContextMenuProviderKt.c(target as BasicTextContextMenuProvider, arg as DisposableEffectScope)
            23 -> return SlotTable.a(target as SlotTable, arg as MovableContentStateReference)
            24 -> return SnapshotStateObserver.c(target as SnapshotStateObserver, arg)
            25 -> return PlatformFontVariationSettings_androidKt.a(target as Density, arg as FontVariation.Setting)
            26 -> {
                // Dims the window behind the dialog hosting this view
                ((target as View).parent as? DialogWindowProvider)?.window?.setDimAmount(0.3f)
                // The dim amount changes only when the view's parent provides a dialog window;
                // otherwise the ?. chain skips it without error.
                return EmptyDisposableEffectResult()
            }
            27 -> return ReceiveContentNode.a(target as ReceiveContentNode, arg as DragAndDropEvent)
            // The ActionCallback is called without using arg.
            28 -> return (target as ActionCallback).invoke()
            else -> return (target as v3.i).a(arg as Int)
        }
    }

}
