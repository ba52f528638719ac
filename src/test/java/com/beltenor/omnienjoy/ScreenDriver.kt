package com.beltenor.omnienjoy

import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit
import java.util.function.BooleanSupplier

/**
 * Plays the user on the app's Compose screens in Robolectric, for the start (AppStart) and the
 * tests: taps a node by its text, types into a text field, and runs the main looper in fixed steps
 * (some Compose animations never end, so nothing waits "until idle"). Dialogs are windows of their
 * own: the topmost window that holds the node is used.
 */
object ScreenDriver {
    /** Lets the main looper and the app's own background work run for about [ms]. */
    @JvmStatic
    fun runMain(ms: Long) {
        for (t in 0 until ms step 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** Runs the main looper until [condition] holds, for at most [ms]; returns whether it held. */
    @JvmStatic
    fun await(ms: Long, condition: BooleanSupplier): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!condition.asBoolean) {
            if (System.currentTimeMillis() > end) return false
            runMain(100)
        }
        return true
    }

    /**
     * Taps the enabled node that shows [text] (or is described so), as a user's tap on it would;
     * [skip] passes over that many such nodes first (a dialog whose title reads as its button).
     */
    @JvmStatic
    @JvmOverloads
    fun click(text: String, skip: Int = 0) {
        val node = nodes().filter {
            it.config.getOrNull(SemanticsActions.OnClick) != null && SemanticsProperties.Disabled !in it.config &&
                (text in texts(it) || text in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty())
        }.getOrNull(skip) ?: error("nothing to tap shows \"$text\"; the screen shows ${texts()}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        runMain(300)
    }

    /** Presses and lifts a finger on the middle of the node that shows [text], for keys that take touches. */
    @JvmStatic
    fun touch(text: String) {
        val window = windows().last { w -> roots(w).any { root -> all(root.semanticsOwner.rootSemanticsNode).any { text in texts(it) } } }
        val node = roots(window).flatMap { all(it.semanticsOwner.rootSemanticsNode) }.first { text in texts(it) }
        val at = node.boundsInWindow.center
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at.x, at.y, 0))
        }
        runMain(300)
    }

    /** Types [text] into the [index]th text field, counted from the top, topmost window first. */
    @JvmStatic
    fun setText(index: Int, text: String) {
        val fields = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        fields[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        runMain(300)
    }

    /** Scrolls the [index]th list (a pager counts), counted from the top, topmost window first, to its [item]. */
    @JvmStatic
    fun scrollTo(index: Int, item: Int) {
        val lists = nodes().filter { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        lists[index].config[SemanticsActions.ScrollToIndex].action!!.invoke(item)
        runMain(300)
    }

    /** Moves the [index]th slider, counted from the top, topmost window first, to [value] and lets go. */
    @JvmStatic
    fun setProgress(index: Int, value: Float) {
        val sliders = nodes().filter { it.config.getOrNull(SemanticsActions.SetProgress) != null }
        sliders[index].config[SemanticsActions.SetProgress].action!!.invoke(value)
        runMain(300)
    }

    /** Presses back on the topmost window (a dialog, or else the activity), as the user would. */
    @JvmStatic
    fun back() {
        val top = windows().last()
        top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        runMain(300)
    }

    /** The windows shown, bottom first: activities and the dialogs above them. */
    @JvmStatic
    fun windows(): List<View> {
        val global = ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance")
        return ReflectionHelpers.getField<List<View>>(global, "mViews").toList()
    }

    /** The texts the windows show. */
    @JvmStatic
    fun texts(): List<String> = nodes().flatMap { texts(it) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** The semantics nodes of each window's Compose content, topmost window first. */
    private fun nodes(): List<SemanticsNode> {
        return windows().reversed().flatMap { window -> roots(window).flatMap { all(it.semanticsOwner.rootSemanticsNode) } }
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * The Compose roots in [view], each laid out first, as Compose's own test rule does: Robolectric
     * draws no frames, and lazy lists compose their rows only when laid out.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view.also { it.measureAndLayoutForTest() })
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
