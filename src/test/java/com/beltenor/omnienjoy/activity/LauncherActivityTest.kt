package com.beltenor.omnienjoy.activity

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The start: the first launch asks for the agreement; agreeing goes on to sign-in. */
@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {
    @Test
    fun firstLaunchAgreeGoesToSignIn() {
        PreferenceUtils.applyBoolean("is_show_Agreement", false)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        runMain(3000)
        click(launcher.window.decorView, launcher.getString(R.string.txt_agree))
        assertTrue(PreferenceUtils.getBoolean("is_show_Agreement", false))
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("splash_into", 0))
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun agreedLaunchGoesOnWithoutAsking() {
        PreferenceUtils.applyBoolean("is_show_Agreement", true)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        runMain(3000)
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(launcher.isFinishing)
    }

    /** Clicks the Compose node whose text is [text], as a tap on it would. */
    private fun click(view: View, text: String) {
        val root = find(view)!!
        val node = nodes(root.semanticsOwner.rootSemanticsNode).first {
            it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        runMain(200)
    }

    /** Lets the main looper and the app's coroutines run for about [ms]. */
    private fun runMain(ms: Long) {
        for (t in 0 until ms step 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun find(view: View): RootForTest? {
        if (view is RootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }
}
