package com.beltenor.base.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.text.TransferInitLauncher
import app.text.TransferManager
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.utils.NotificationUtil
import com.beltenor.transferlib.FileTransferUtil
import kotlin.jvm.internal.Ref

/**
 * The app's main service: MainActivity starts it, its back handler stops it on exit. It keeps the
 * app in the foreground with its notification and hosts the file-transfer receiver
 * (TransferManager) on the ports the transfer library is started with.
 */
class BaseServer : Service() {

    override fun onCreate() {
        super.onCreate()
        TransferManager.serverContext = this
        NotificationUtil.createNotificationChannel(this, getString(R.string.app_name))
        TransferManager.fileTransferUtil = FileTransferUtil.getInstance()
        TransferInitLauncher(TransferManager.instance, Ref.BooleanRef()).start()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        TransferManager.serverContext = null
        super.onDestroy()
    }
}
