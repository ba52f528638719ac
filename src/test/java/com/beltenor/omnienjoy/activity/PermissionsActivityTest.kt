package com.beltenor.omnienjoy.activity

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.view.View
import android.widget.TextView
import com.beltenor.omnienjoy.AppStart
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.accounts.startBackend
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

/**
 * The older permission screen: it asks for what is missing; a refusal is explained with a way to
 * the settings; with all granted it asks for all-files access and then opens the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class PermissionsActivityTest {
    @Test
    fun asksThenGoesToMain() {
        startBackend()
        val screen = Robolectric.buildActivity(PermissionsActivity::class.java).setup().get()
        AppStart.screenshot(screen, File("target/screens").apply { mkdirs() }.resolve("older-PermissionsActivity.png"))
        screen.onStarted(View(screen))
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(123, asked.requestCode)

        val results = IntArray(asked.requestedPermissions.size) { 0 }
        results[asked.requestedPermissions.indexOf(Manifest.permission.ACCESS_FINE_LOCATION)] = -1
        screen.onRequestPermissionsResult(123, asked.requestedPermissions, results)
        val refused = ShadowDialog.getLatestDialog()
        assertEquals(screen.getString(R.string.txt_location_permission_no) + "\n",
            refused.findViewById<TextView>(R.id.tvMsg)!!.text.toString())
        refused.findViewById<View>(R.id.btnConfirming)!!.performClick()
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(screen).nextStartedActivityForResult.intent.action)

        shadowOf(screen.application).grantPermissions(*asked.requestedPermissions)
        ShadowEnvironment.addExternalDir("storage")
        shadowOf(screen.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            screen.applicationInfo.uid, screen.packageName, AppOpsManager.MODE_IGNORED)
        screen.onStarted(View(screen))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirming)!!.performClick()
        val filesAccess = shadowOf(screen).nextStartedActivityForResult
        assertEquals("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION", filesAccess.intent.action)
        shadowOf(screen).receiveResult(filesAccess.intent, Activity.RESULT_CANCELED, null)
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
