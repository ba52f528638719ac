package com.beltenor.omnienjoy.activity

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.topbar.TitleBar
import app.compose.util.roundedBackground
import app.dialog.CommonDialog
import app.dialog.showCommonDialog
import app.theme.TextStyles
import app.ui.callbacks.CarQuickApplicationLambda
import app.ui.callbacks.carQuickPermissionCoroutine
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.viewmodel.CarQuickViewModel
import ui.theme.appColor
import ui.theme.onClick

/**
 * Car quick apps: the phone apps the car opens for music and for navigation. Choosing one opens
 * the list of installed apps, which needs QUERY_ALL_PACKAGES; a permanent refusal explains why.
 */
class CarQuickApplicationActivity : BaseComponentActivity() {

    private val model: CarQuickViewModel by viewModels()

    fun getViewModel(): CarQuickViewModel = model

    override fun getScreenConfig(): CarQuickViewModel = model

    @Composable
    override fun ProvideTopBar() {
        TitleBar(stringResource(R.string.txt_car_quick_app)) { CarQuickApplicationLambda(this, 0).invoke() }
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        val context = LocalContext.current
        val state = model.carQuickUiState.collectAsState()
        val granted = remember { mutableStateOf(false) }
        val showPermissionDialog = remember { mutableStateOf(false) }
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { ok ->
            granted.value = ok
            if (ok) {
                model.loadApps(context, state.value.windowShowType)
            } else if (Build.VERSION.SDK_INT >= 33 && !shouldShowRequestPermissionRationale(Manifest.permission.QUERY_ALL_PACKAGES)) {
                showPermissionDialog.value = true
            }
        }
        LaunchedEffect(state.value.showWindow) {
            carQuickPermissionCoroutine(context, launcher, this@CarQuickApplicationActivity, state, granted)
        }
        Column(Modifier.padding(16.dp)) {
            Entry(stringResource(R.string.txt_car_quick_music), state.value.musicApp) { CarQuickApplicationLambda(this@CarQuickApplicationActivity, 1).invoke() }
            Entry(stringResource(R.string.txt_car_quick_navigation), state.value.navigationApp) { CarQuickApplicationLambda(this@CarQuickApplicationActivity, 2).invoke() }
        }
        if (state.value.showWindow && granted.value) {
            CarQuickAppWindow(state.value.apps)
        }
        if (showPermissionDialog.value) {
            showCommonDialog(
                stringResource(R.string.txt_car_quick_permission), stringResource(R.string.txt_car_quick_permission_desc),
                stringResource(R.string.txt_my_see)
            ) {
                showPermissionDialog.value = false
                model.setShowWindow(false)
            }
        }
    }

    @Composable
    private fun Entry(title: String, packageName: String, onClick: () -> Unit) {
        Row(Modifier.fillMaxWidth().padding(vertical = 12.dp).onClick(callback = onClick), verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f), color = appColor().textPrimary, style = TextStyles.itemTitle)
            Text(packageName, color = appColor().textSecondary, style = TextStyles.caption)
        }
    }

    @Composable
    private fun CarQuickAppWindow(apps: List<CarQuickViewModel.AppItem>) {
        CommonDialog(dismissOnClickOutside = true, onDismissRequest = { model.setShowWindow(false) }) {
            LazyColumn(
                Modifier.padding(horizontal = 24.dp).fillMaxWidth().heightIn(max = 480.dp)
                    .roundedBackground(16f, appColor().dialogBackground).padding(16.dp)
            ) {
                items(apps) { app ->
                    Text(
                        app.appName, Modifier.fillMaxWidth().padding(vertical = 10.dp).onClick { model.selectApp(app) },
                        color = appColor().textPrimary, style = TextStyles.body
                    )
                }
            }
        }
    }
}
