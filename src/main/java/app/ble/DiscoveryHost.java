package app.ble;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.beltenor.common.Logger2;
import com.beltenor.omnienjoy.base.callback.IDiscoveryCallback;
import com.beltenor.omnienjoy.base.nsd.NSDClient;

/**
 * mDNS discovery listener of NSDClient: each service found is resolved (NsdResolveHandler turns it
 * into a device); a lost service, named by its devId, is reported lost.
 */
public final class DiscoveryHost implements NsdManager.DiscoveryListener {
    public final NSDClient nsdClient;

    public DiscoveryHost(NSDClient nsdClient) {
        this.nsdClient = nsdClient;
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        Logger2.e("MNSDClient", "onStartDiscoveryFailed " + serviceType + " errorCode:" + errorCode);
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        Logger2.e("MNSDClient", "onStopDiscoveryFailed " + serviceType + " errorCode:" + errorCode);
    }

    @Override
    public void onDiscoveryStarted(String serviceType) {
        Logger2.d("MNSDClient", "onDiscoveryStarted " + serviceType);
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
        Logger2.d("MNSDClient", "onDiscoveryStopped " + serviceType);
    }

    @Override
    public void onServiceFound(NsdServiceInfo serviceInfo) {
        Logger2.d("MNSDClient", "onServiceFound " + serviceInfo.getServiceName());
        nsdClient.nsdManager.resolveService(serviceInfo, new NsdResolveHandler(this));
    }

    @Override
    public void onServiceLost(NsdServiceInfo serviceInfo) {
        String devId = serviceInfo.getServiceName();
        nsdClient.devices.remove(devId);
        IDiscoveryCallback callback = nsdClient.discoveryCallback;
        if (callback != null) {
            callback.onDeviceLost(0, devId);
        }
    }
}
