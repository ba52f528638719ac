package com.beltenor.omnienjoy.screens

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.runtime.mutableStateOf
import app.dialog.SettingActionHandler
import app.ui.callbacks.SettingsDialogHandler
import com.beltenor.common.AppConfigure
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.accounts.startBackend
import com.beltenor.omnienjoy.activity.SettingActivity
import com.beltenor.omnienjoy.activity.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Settings: a picked picture quality is stored for the next cast, a new device name is kept; the
 * older settings page's name dialog renames the device the casting core announces.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @Test
    fun qualityAndDeviceNameAreStored() {
        startBackend()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val model = settings.viewModel()

        SettingActionHandler(model, 2).invoke()
        assertTrue(model.showSettingWindow.value)
        settings.onWindowItem(model.WINDOW_TYPE_IMG, settings.getString(R.string.txt_hd_tuning))
        // CastStateListener.startSavedCast hands this to the encoder on the next cast.
        assertEquals(1, PreferenceUtils.getInt("tuning_state", 2))
        assertEquals(settings.getString(R.string.txt_hd_tuning), model.imgName.value)
        assertFalse(model.showSettingWindow.value)

        SettingActionHandler(model, 1).invoke()
        SettingsDialogHandler(0, settings, mutableStateOf(model.INPUT_TYPE_NAME), mutableStateOf(model.localDeviceName.value))
            .invoke(true, "Living room")
        assertEquals("Living room", AppConfigure.getBtName())
        assertEquals("Living room", model.localDeviceName.value)
        assertFalse(model.isShowInputDialog.value)
    }

    @Test
    fun olderSettingPageRenamesTheDevice() {
        startBackend()
        val page = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        page.onUpdateDeviceName(View(page))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edtDeviceName)!!.setText("Study")
        dialog.findViewById<View>(R.id.btnConfirming)!!.performClick()
        // SDKEngine hands the stored name to the casting core, which announces it to peers.
        assertEquals("Study", AppConfigure.getBtName())
        assertEquals("Study", page.findViewById<TextView>(R.id.tvDeviceName)!!.text.toString())
    }
}
