package com.beltenor.omnienjoy.activity

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.topbar.TitleBar
import app.ui.callbacks.InputCodeView
import app.ui.callbacks.LocationPermissionHandler
import app.ui.callbacks.ScanQrCodeCallback
import app.ui.callbacks.ScanQrScreenLambda
import app.ui.callbacks.ScanResultSender
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.Constants
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.viewmodel.ScanQrCodeViewModel

/**
 * Connect by code: the 6-digit code the device shows ("123 456"), or its QR code through
 * ScanQrActivity. Started by the main screen for request 1005 with extra "type" (1 opens the
 * scanner at once); it ends with extra "errorCode" (0 connected, 1 wrong code, 2 no network, 3
 * request failed).
 */
class ScanQrCodeActivity : BaseComponentActivity() {

    val viewModel: ScanQrCodeViewModel by viewModels()

    override fun getScreenConfig(): ScanQrCodeViewModel = viewModel

    private val isScanMode: Boolean get() = intent.getIntExtra("type", 0) == 1

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null && isScanMode) viewModel.setScan(true)
    }

    @Composable
    override fun ProvideTopBar() {
        TitleBar(stringResource(R.string.txt_place_input_connect_code), ScanQrCodeCallback(this, 0)::invoke)
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        val errorCode = viewModel.finishIntent.collectAsState()
        LaunchedEffect(errorCode.value) { ScanResultSender(this@ScanQrCodeActivity, errorCode).invoke(this) }
        Column(Modifier.padding(16.dp)) {
            InputCodeView(this@ScanQrCodeActivity, isScanMode, viewModel)
        }
        LocationPermissionHandler(this@ScanQrCodeActivity, viewModel)
        if (viewModel.isShowPermissionDialog.collectAsState().value) {
            ScanQrScreenLambda(this@ScanQrCodeActivity, 1).invoke()
        }
        if (viewModel.isShowTcpCancelDialog.collectAsState().value) {
            ScanQrScreenLambda(this@ScanQrCodeActivity, 0).invoke()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REQUEST_CODE_SCAN) {
            viewModel.setScan(false)
            data?.getStringExtra("code")?.let { viewModel.decodingQRInfo(it) }
        }
    }
}
