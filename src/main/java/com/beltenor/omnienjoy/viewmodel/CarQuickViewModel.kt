package com.beltenor.omnienjoy.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.theme.BaseViewModel
import com.beltenor.common.AppConfigure
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.callback.IQuickApplicationCallback
import com.beltenor.omnienjoy.base.entity.SmartControlTypeEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Car quick apps: the phone app the car opens for music (window type 0) and for navigation (type
 * 1). The window lists the phone's launchable apps; the choice is kept and told to the car, and
 * the car's request opens it on the phone.
 */
class CarQuickViewModel : BaseViewModel(), IQuickApplicationCallback {

    data class AppItem(val appName: String, val packageName: String)

    data class CarQuickUiState(
        val showWindow: Boolean = false,
        val windowShowType: Int = 0,
        val apps: List<AppItem> = emptyList(),
        val musicApp: String = PreferenceUtils.getString(KEY_MUSIC, ""),
        val navigationApp: String = PreferenceUtils.getString(KEY_NAVIGATION, ""),
    )

    private val _carQuickUiState = MutableStateFlow(CarQuickUiState())
    val carQuickUiState = _carQuickUiState.asStateFlow()

    init {
        OMNIEnjoyCast.INSTANCE.setQuickApplicationCallback(this)
    }

    fun setShowWindow(show: Boolean, type: Int = 0) {
        _carQuickUiState.update { it.copy(showWindow = show, windowShowType = type) }
    }

    /** Lists the apps that have a launcher entry (needs QUERY_ALL_PACKAGES from Android 11 on). */
    fun loadApps(context: Context, type: Int) {
        viewModelScope.launch {
            val apps = withContext(Dispatchers.IO) {
                val pm = context.packageManager
                val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                pm.queryIntentActivities(intent, 0)
                    .map { AppItem(it.loadLabel(pm).toString(), it.activityInfo.packageName) }
                    .distinctBy { it.packageName }
            }
            _carQuickUiState.update { it.copy(apps = apps, windowShowType = type) }
        }
    }

    /** Keeps the app chosen for the window's type, closes the window and tells the car. */
    fun selectApp(app: AppItem) {
        val type = _carQuickUiState.value.windowShowType
        if (type == 0) {
            PreferenceUtils.applyString(KEY_MUSIC, app.packageName)
            _carQuickUiState.update { it.copy(musicApp = app.packageName, showWindow = false) }
        } else {
            PreferenceUtils.applyString(KEY_NAVIGATION, app.packageName)
            _carQuickUiState.update { it.copy(navigationApp = app.packageName, showWindow = false) }
        }
        val action = if (type == 0) SmartControlTypeEnum.SMART_CONTROL_ACTION_MUSIC else SmartControlTypeEnum.SMART_CONTROL_ACTION_NAVIGATION
        OMNIEnjoyCast.INSTANCE.currentDevice?.let { OMNIEnjoyCast.INSTANCE.onSmartControl(action.type, app.packageName) }
    }

    /** The car asks to open an app on the phone. */
    override fun actionType(packgeName: String, appName: String, type: Int) {
        val context = AppConfigure.getContext()
        val launch = context.packageManager.getLaunchIntentForPackage(packgeName) ?: return
        context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        private const val KEY_MUSIC = "car_quick_music"
        private const val KEY_NAVIGATION = "car_quick_navigation"
    }
}
