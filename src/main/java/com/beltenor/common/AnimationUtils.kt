/*
 * Wraps Android view animations in one-call helpers: rotation (a one-shot turn and an endless
 * spin), a long loading spin, cancel and clear, and show/hide transitions by scale, alpha and
 * horizontal or vertical translation. Each show/hide helper first sets the view's visibility from
 * an AnimationState value. It then builds a new Animation with the given duration and fillAfter,
 * attaches a listener that clears the animation when it ends, assigns it to the view and starts
 * it. No state is kept between calls, and each call replaces whatever animation the view currently
 * holds.
 */
package com.beltenor.common

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

object AnimationUtils {

    /**
     * Decides whether a show/hide helper makes the view VISIBLE or GONE, and for the alpha helper
     * which way the fade runs.
     */
    enum class AnimationState {
        STATE_SHOW, STATE_HIDDEN
    }

    /**
     * 设置元素的旋转动画
     *
     * @param view 需要设置动画的View
     * @param fromDegrees 旋转的开始角度。
     * @param toDegrees 旋转的结束角度。
     */
    fun setRotateAnimation(view: View, fromDegrees: Float, toDegrees: Float) {
        // Pivot values of 0.5 relative to self turn the view about its own centre; for example, 0
        // to 180 flips an arrow in place.
        val rotateAnimation = RotateAnimation(
            fromDegrees,
            toDegrees,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.duration = 200L
        rotateAnimation.interpolator = AccelerateInterpolator()
        rotateAnimation.repeatCount = 0
        // With fillAfter and no end listener, the view stays drawn at toDegrees after the 200 ms
        // run until cancelAnimation or clearAnimation is called.
        rotateAnimation.fillAfter = true
        rotateAnimation.startOffset = 0L
        view.startAnimation(rotateAnimation)
    }

    /**
     * 设置元素的旋转动画
     *
     * @param view
     */
    fun setRotateAnimation(view: View) {
        // Same centre pivot as above, but a full 0 to 360 turn that repeats with no end.
        val rotateAnimation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        // 为动画设置一个采用匀速的插值器
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.duration = 400L
        // At 400 ms per linear turn, the view spins 150 times a minute and stops only when
        // cancelled or cleared.
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.fillAfter = true
        rotateAnimation.startOffset = 10L
        // Assigned instead of passed to startAnimation, so this method never calls start on it;
        // cancelAnimation and clearAnimation reach it through view.animation.
        view.animation = rotateAnimation
    }

    /**
     * 取消动画
     *
     * @param view
     */
    fun cancelAnimation(view: View) {
        // The safe call makes this a no-op when no animation is attached; the animation stays
        // attached after cancel, unlike in clearAnimation.
        view.animation?.cancel()
    }

    /**
     * 清除动画
     *
     * @param view
     */
    fun clearAnimation(view: View) {
        view.animation?.cancel()
        view.clearAnimation()
    }

    /**
     * 加载等待动画
     *
     * @param imgLoading
     */
    fun loadingAnim(imgLoading: View) {
        // The false argument stops the set from sharing an interpolator, so the child keeps its
        // own LinearInterpolator.
        val mAnim = AnimationSet(false)
        // 以自身中心为圆心、顺时针旋转360度的动画
        val mCircleAnim = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        mCircleAnim.duration = 800
        mCircleAnim.interpolator = LinearInterpolator()
        // 10000 repeats after the first 800 ms run give 10001 turns, about 8,000,800 ms or roughly
        // 2.2 hours of spinning.
        mCircleAnim.repeatCount = 10000
        mCircleAnim.fillAfter = true
        mAnim.addAnimation(mCircleAnim)
        imgLoading.startAnimation(mAnim)
        mAnim.start()
    }

    /**
     * ScaleTransform:缩放动画
     */
    fun scaleTransform(
        view: View, state: AnimationState,
        fromX: Float, toX: Float, fromY: Float, toY: Float, ms: Long
    ) {
        // Visibility is set before the animation is built; the two branches cover both
        // AnimationState values.
        if (state == AnimationState.STATE_SHOW) {
            view.visibility = View.VISIBLE
        } else if (state == AnimationState.STATE_HIDDEN) {
            view.visibility = View.GONE
        }
        // Without pivot arguments the scale runs about the view's top-left corner; fromX 0 and toX
        // 1 grow it rightward and downward from there.
        val animation: Animation =
            ScaleAnimation(fromX, toX, fromY, toY)

        //2. 设置动画时间
        animation.duration = ms
        //3.设置动画执行的结束位置
        animation.fillAfter = true
        //4.开始动画
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // Clearing on end drops the frame that fillAfter would hold, so the view returns to
            // its untransformed drawing.
            override fun onAnimationEnd(animation: Animation) {
                view.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.animation = animation

        animation.start()
    }


    /**
     * AlphaAnimation:透明度动画
     */
    fun showAndHiddenAnimation(view: View, state: AnimationState, ms: Long) {
        // Every AnimationState value reassigns both alphas: SHOW fades from 0 to 1, HIDDEN from 1
        // to 0.
        var fromAlpha = 0f
        var toAlpha = 0f
        if (state == AnimationState.STATE_SHOW) {
            view.visibility = View.VISIBLE
            fromAlpha = 0f
            toAlpha = 1f
        } else if (state == AnimationState.STATE_HIDDEN) {
            view.visibility = View.GONE
            fromAlpha = 1f
            toAlpha = 0f
        }
        val animation: Animation =
            AlphaAnimation(fromAlpha, toAlpha)

        //2. 设置动画时间
        animation.duration = ms
        //3.设置动画执行的结束位置
        animation.fillAfter = true
        //4.开始动画
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                view.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.animation = animation

        animation.start()
    }

    /**
     * TranslateAnimation 从左侧滑入 从左侧滑出
     */
    fun showLeftToRight(
        view: View,
        state: AnimationState,
        fromX: Float,
        toX: Float,
        ms: Long
    ) {
        if (state == AnimationState.STATE_SHOW) {
            view.visibility = View.VISIBLE
        } else if (state == AnimationState.STATE_HIDDEN) {
            view.visibility = View.GONE
        }
        // Deltas are in pixels from the view's laid-out position; fromX -300 and toX 0 slide it in
        // from 300 px to the left.
        val animation: Animation =
            TranslateAnimation(fromX, toX, 0f, 0f)
        //2. 设置动画时间
        animation.duration = ms
        //3.设置动画执行的结束位置
        animation.fillAfter = true
        //4.开始动画
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                view.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.animation = animation

        animation.start()
    }

    /**
     * TranslateAnimation 从右侧滑入 从右侧滑出
     */
    fun showRightToLeft(view: View?, state: AnimationState, fromX: Float, toX: Float, ms: Long) {
        // A null view returns at once with nothing changed.
        if (view == null) return

        // Any exception from setting visibility is caught and ignored, and the animation below is
        // still built and started.
        try {
            if (state == AnimationState.STATE_SHOW) {
                view.visibility = View.VISIBLE
            } else if (state == AnimationState.STATE_HIDDEN) {
                view.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
        val animation: Animation =
            TranslateAnimation(fromX, toX, 0f, 0f)
        //2. 设置动画时间
        animation.duration = ms
        //3.设置动画执行的结束位置
        animation.fillAfter = true
        //4.开始动画
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                view.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.animation = animation

        animation.start()
    }

    /**
     * 上下滑出动画
     */
    fun showUpToOrDFormDownAnimation(
        view: View,
        state: AnimationState,
        fromY: Float,
        toY: Float,
        ms: Long
    ) {
        if (state == AnimationState.STATE_SHOW) {
            view.visibility = View.VISIBLE
        } else if (state == AnimationState.STATE_HIDDEN) {
            view.visibility = View.GONE
        }

        // Moves on Y only; fromY equal to the view's height and toY 0 raise it into place from
        // below.
        val animation: Animation =
            TranslateAnimation(0f, 0f, fromY, toY)
        animation.duration = ms
        animation.fillAfter = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                view.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.animation = animation

        animation.start()
    }
}
