/*
 * Posts the app's notifications and asks the user to enable them when they are off. Both posting
 * paths create a low-importance channel whose id and name are the package name, and point their
 * builder at it. The foreground path keeps its builder so that setStop can tell it ran.
 * onCreateNotification and onStopNotification are linked through notification id 1 and the stored
 * manager. The prompt reuses one CommonDialog while it is showing, and a saved flag stops it once
 * the user cancels.
 */
package com.beltenor.omnienjoy.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.beltenor.common.L
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.dialog.CommonDialog

object NotificationUtil {
    /**
     * Assigned before any step that can throw and never cleared, so a non-null value only means
     * createNotificationChannel has been called.
     */
    private var builder: Notification.Builder? = null
    /**
     * Stored by both posting paths; until one of them runs it is null and onStopNotification does
     * nothing.
     */
    private var mNotificationManager: NotificationManager? = null
    private var commonDialog: CommonDialog? = null

    /**
     * Makes the service foreground with an ongoing notification that opens the app's launch
     * activity. Any exception, including a null launch intent hitting the not-null assertion, is
     * caught and ignored, and the service then stays in the background.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(service: Service, contentText:String?) {
        try {
            builder = Notification.Builder(service.applicationContext, service.packageName)

            val nfIntent = service.packageManager.getLaunchIntentForPackage(service.packageName)!!.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)

            // Request code 0 with an equal intent gives the same PendingIntent on each call;
            // FLAG_IMMUTABLE is required on newer Android targets.
            builder!!.setContentIntent(PendingIntent.getActivity(
                service,
                0,
                nfIntent,
                PendingIntent.FLAG_IMMUTABLE
            ))
                .setLargeIcon(BitmapFactory.decodeResource(service.resources,
                    R.mipmap.ic_launcher_logo
                ))
                .setSmallIcon(R.mipmap.ic_launcher_logo, 1)
                .setContentText(contentText)
                .setOngoing(true)
                .setAutoCancel(true)
                .setDefaults(-1)
                .setWhen(System.currentTimeMillis())

            // Must equal the id of the channel created below, or Android 8 and later reject the
            // post.
            builder!!.setChannelId(service.packageName)

            //获取NotificationManager实例
            mNotificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // When a channel with this id already exists, the existing channel is kept, so
            // repeated calls do not duplicate it.
            val notificationChannel =
                NotificationChannel(service.packageName, service.packageName,
                    NotificationManager.IMPORTANCE_LOW
                )
            notificationChannel.setShowBadge(false)
            mNotificationManager?.createNotificationChannel(notificationChannel)
            //创建Notification对象
            val notification = builder!!.build()
            notification.defaults = Notification.DEFAULT_ALL
            // 开启前台服务
            service.startForeground(110, notification)
            // 摩托罗拉机型上清除已显示的通知
            val manufacturer = Build.MANUFACTURER
            // cancelAll removes every notification the app has posted, so one from
            // onCreateNotification goes too.
            if (manufacturer.equals("motorola", ignoreCase = true)) {
                mNotificationManager?.cancelAll()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Prompts the user to open notification settings when notifications are disabled, unless the
     * prompt was cancelled before. The title and listeners are set on every call, after show, so
     * they use the newest context.
     */
    fun notificationPermission(context: Context) {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        if (!notificationManagerCompat.areNotificationsEnabled()) {
            // Only the cancel button sets this to true; the settings button leaves it false, so
            // the prompt returns until notifications are on.
            val isShow = PreferenceUtils.getBoolean("save_notification_show", false)
            // The dialog is kept across calls only while it is showing; otherwise it is rebuilt
            // for the current context and cleared again once dismissed.
            if (commonDialog?.isShowing != true) {
                val dialog = CommonDialog(context)
                // The identity check keeps a late dismiss of an old dialog from clearing a newer
                // one.
                dialog.setOnDismissListener { if (commonDialog === dialog) commonDialog = null }
                commonDialog = dialog
            }
            // 需要提示用户去设置
            if (!isShow) {
                L.e("NotificationUtil === isShow111")
                if (!commonDialog?.isShowing!!) {
                    L.e("NotificationUtil === isShow222")
                    commonDialog?.show()
                }
            }
            commonDialog?.setTitle(context.getString(R.string.txt_notification_hint))
            commonDialog?.setConfirmingClickListener(context.getString(R.string.txt_to_set)) {
                commonDialog?.dismiss()
                // The package extra selects this app's page within the notification settings.
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                }
                context.startActivity(intent)
                commonDialog = null
            }
            commonDialog?.setCancelClickListener(context.getString(R.string.txt_cancel)) {
                commonDialog?.dismiss()
                PreferenceUtils.applyBoolean("save_notification_show", true)
                commonDialog = null
            }
        }
    }

    /**
     * Posts an ongoing notification with id 1, titled with content, in the same package-named
     * channel; onStopNotification removes it. There is no catch here, so a missing launch intent
     * throws to the caller.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun onCreateNotification(context: Context, content: String){
        //通知标题
        val contentTitle = content
        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, context.packageName)
        builder.setSmallIcon(R.mipmap.ic_launcher_logo)
            .setContentTitle(contentTitle)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setOngoing(true)
            .setAutoCancel(true)
            .setDefaults(-1)

        val nfIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)

        builder.setContentIntent(
            PendingIntent.getActivity(
                context,
                0,
                nfIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        )

        builder.setChannelId(context.packageName)

        //获取NotificationManager实例
        mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel =
            NotificationChannel(context.packageName, context.packageName,
                NotificationManager.IMPORTANCE_LOW
            )
        notificationChannel.setShowBadge(false)
        mNotificationManager?.createNotificationChannel(notificationChannel)
        //创建Notification对象
        val notification: Notification = builder.build()
        //发送通知
        mNotificationManager!!.notify(1, notification)

    }

    fun onStopNotification(){
        mNotificationManager?.cancel(1)
    }


    /**
     * Removes the foreground notification together with foreground state; the call is skipped when
     * createNotificationChannel was never called in this process.
     */
    fun setStop(service: Service) {
        if (builder != null) service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
    }

}
