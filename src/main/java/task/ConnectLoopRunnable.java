package task;

import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice;
import com.beltenor.omnienjoy.base.nsd.NSDClient;

/**
 * Checks once a second, up to ten times, whether a resolved device answers at host; NSDClient
 * reports it as found the first time it does.
 */
public final class ConnectLoopRunnable implements Runnable {
    public final NSDClient client;
    public final String host;
    public final OMNIEnjoyDevice device;

    public ConnectLoopRunnable(NSDClient client, String host, OMNIEnjoyDevice device) {
        this.client = client;
        this.host = host;
        this.device = device;
    }

    @Override
    public void run() {
        for (int i = 0; i < 10 && !client.devices.containsKey(device.getDevId()); i++) {
            client.checkReachable(host, device);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
