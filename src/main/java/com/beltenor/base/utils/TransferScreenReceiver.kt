/*
 * Logs screen-off, screen-on and user-present broadcasts through Logger2 at info level by checking
 * the intent action against each constant in turn; other actions produce no output.
 */
package com.beltenor.base.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.beltenor.common.Logger2

class TransferScreenReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        val action = intent.action
        // Putting the constant first means a null action simply matches nothing instead of
        // throwing.
        if (Intent.ACTION_SCREEN_OFF == action) {
            Logger2.i("TransferService->broadcastReceiver->ACTION_SCREEN_OFF")
        } else if (Intent.ACTION_SCREEN_ON == action) {
            Logger2.i("TransferService->broadcastReceiver->ACTION_SCREEN_ON")
        } else if (Intent.ACTION_USER_PRESENT == action) {
            Logger2.i("TransferService->broadcastReceiver->ACTION_USER_PRESENT")
        } else if ("com.beltenor.omnienjoy.foreground" == action) {
        }
    }
}
