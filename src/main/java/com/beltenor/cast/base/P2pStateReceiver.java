/*
 * Reacts to Wi-Fi Direct broadcasts on behalf of a P2pServiceManager. When the connection state
 * changes to connected, it asks the manager's WifiP2pManager for connection info, using the
 * manager's channel and connectionListener, so the listener receives the group details. A change
 * to this device's state is only logged with its status code. It holds no state of its own beyond
 * the manager reference.
 */
package com.beltenor.cast.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import com.beltenor.common.Logger2;
import com.beltenor.omnienjoy.base.p2p.P2pServiceManager;

public final class P2pStateReceiver extends BroadcastReceiver {

    /**
     * Shared with the owner, which supplies wifiP2pManager, channel and connectionListener; those
     * fields are read on every broadcast, not copied.
     */
    public final P2pServiceManager manager;

    public P2pStateReceiver(P2pServiceManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger2.d("P2pServiceManager->->onReceive->" + action);
        if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
            // With no WifiP2pManager on the manager the connection broadcast is ignored, because
            // requestConnectionInfo needs it.
            if (manager.wifiP2pManager != null) {
                // 获取连接信息
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
                Logger2.d("P2pServiceManager->->onReceive->isConnected:" + networkInfo.isConnected());
                // Only a connected state triggers a request; a disconnect is logged and nothing
                // else happens.
                if (networkInfo.isConnected()) {
                    Logger2.d("P2pServiceManager->->Connected to p2p network. Requesting network details");
                    // 请求连接信息
                    manager.wifiP2pManager.requestConnectionInfo(manager.channel, manager.connectionListener);
                }
            }
        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
            // This branch only logs the numeric status of the local device.
            WifiP2pDevice device = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
            Logger2.d("P2pServiceManager->->onReceive->Device status -" + device.status);
        }
    }
}
