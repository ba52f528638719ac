/*
 * Implements a one-argument function whose behaviour is fixed by the index given at construction.
 * Each branch first casts p1 to the type it needs, so a wrong type throws ClassCastException. It
 * then returns p1, returns Unit, performs a UI side effect, builds a view or forwards to an app
 * helper or a Compose animation function. No state is kept between calls. Indices 6 and 9 behave
 * identically, as do 10 and 11 apart from where the context is read.
 */
package app.flow

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.animation.core.AnimationKt
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.SuspendAnimationKt
import androidx.compose.animation.core.TransitionKt
import androidx.compose.animation.core.VectorConvertersKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import app.ui.callbacks.LauncherDisposer
import com.anythink.splashad.api.ATSplashAd
import com.beltenor.common.AndroidUtil
import com.beltenor.common.hid.IHid
import com.beltenor.omnienjoy.activity.LauncherActivity
import com.beltenor.omnienjoy.base.manager.SendCastManage
import com.beltenor.omnienjoy.base.p2p.P2PDiscoverHelper

class FrameUtil(private val index: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (index) {
        0 -> {
            // This is the identity: any value, null included, comes back as given.
            return p1
        }

        1 -> {
            p1 as Int
            // The cast only checks the type, and the same Int is returned.
            return p1
        }

        2 -> {
            p1 as Boolean
            // Branches 2, 3 and 12 do nothing beyond their casts and return Unit.
            return Unit
        }

        3 -> {
            p1 as Int
            return Unit
        }

        4 -> {
            return IHid.DefaultImpls.onResult(p1 as Boolean)
        }

        5 -> {
            // Only true triggers the reset. False just returns Unit.
            if (p1 as Boolean) {
                SendCastManage.onBackToSquareOne()
            }
            return Unit
        }

        6 -> {
            (p1 as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen
            return Unit
        }

        7 -> {
            // The frame passed in is only type checked. The ad is shown using the context and
            // container held by the launcher callback.
            p1 as FrameLayout
            val callback = LauncherActivity.launcherCallback
            if (callback != null) {
                // Nothing is shown when the callback or its splash ad is null. The context and
                // container casts still throw if they hold other types.
                val splashAd = callback.splashAd as ATSplashAd?
                splashAd?.show(callback.context as Activity, callback.container as FrameLayout)
            }
            return Unit
        }

        8 -> {
            p1 as DisposableEffectScope
            // A new disposer is created on every call and is not shared between effects.
            return LauncherDisposer()
        }

        9 -> {
            (p1 as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen
            return Unit
        }

        10 -> {
            val iv: View = AppCompatImageView(p1 as Context)
            // Width and height come from the same dip2px call on 30.0f, so the view is square.
            iv.setLayoutParams(
                ViewGroup.LayoutParams(
                    AndroidUtil.dip2px(
                        iv.getContext(),
                        30.0f
                    ), AndroidUtil.dip2px(iv.getContext(), 30.0f)
                )
            )
            return iv
        }

        11 -> {
            val context = p1 as Context
            // This matches branch 10 but reads the context from p1 instead of from the new view.
            val bgIv: View = AppCompatImageView(context)
            bgIv.setLayoutParams(
                ViewGroup.LayoutParams(
                    AndroidUtil.dip2px(context, 30.0f),
                    AndroidUtil.dip2px(context, 30.0f)
                )
            )
            return bgIv
        }

        12 -> {
            p1 as ValueCallback<*>
            return Unit
        }

        13 -> {
            // The result of the helper is returned as is.
            return P2PDiscoverHelper.show(p1 as String)
        }

        14 -> {
            // From here on, each branch only casts and forwards, returning the callee's result
            // unchanged.
            return AnimationKt.b(p1 as AnimationVector)
        }

        15 -> {
            return AnimationKt.a(p1 as AnimationVector)
        }

        16 -> {
            return SuspendAnimationKt.f(p1 as AnimationScope<*, *>)
        }

        17 -> {
            return SuspendAnimationKt.i(p1 as AnimationScope<*, *>)
        }

        18 -> {
            return SuspendAnimationKt.b(p1 as AnimationScope<*, *>)
        }

        19 -> {
            return TransitionKt.d(p1 as SeekableTransitionState<*>)
        }

        20 -> {
            return VectorConvertersKt.e(p1 as Float)
        }

        21 -> {
            return VectorConvertersKt.l(p1 as Int)
        }

        22 -> {
            return VectorConvertersKt.f(p1 as AnimationVector1D)
        }

        23 -> {
            return VectorConvertersKt.b(p1 as Dp)
        }

        24 -> {
            return VectorConvertersKt.d(p1 as AnimationVector1D)
        }

        25 -> {
            return VectorConvertersKt.g(p1 as DpOffset)
        }

        26 -> {
            return VectorConvertersKt.i(p1 as AnimationVector2D)
        }

        27 -> {
            return VectorConvertersKt.c(p1 as Size)
        }

        28 -> {
            return VectorConvertersKt.o(p1 as AnimationVector2D)
        }

        else -> {
            // Any index other than 0 to 29 reaches this branch, negatives included, as does 29
            // itself. So p1 must then be an Offset.
            return VectorConvertersKt.p(p1 as Offset)
        }
        }
    }
}
