/*
 * A shared WifiP2pManager.ActionListener whose only job is logging. actionType, fixed at
 * construction, selects the messages for each operation's success or failure. Codes 0 to 8 have
 * their own messages, and any other value falls to a default that logs as a service discovery
 * request. Some operations appear under more than one code with different wording or tags: 1 and 3
 * both log stopping peer discovery, and 5 and 6 both log adding a local service.
 */
package app.ble;

import android.net.wifi.p2p.WifiP2pManager;

import com.beltenor.common.Logger2;

public final class P2pActionListener implements WifiP2pManager.ActionListener {

    /** Selects which operation's result is being logged. */
    public final int actionType;

    /**
     * Any int is accepted; values outside 0 to 8 use the default branches.
     */
    public P2pActionListener(final int actionType) {
        super();
        this.actionType = actionType;
    }


    @Override
    public final void onSuccess() {

        // Every case returns after its own messages, so no case falls through; case 0 writes two
        // lines.
        switch (actionType) {
            case 0:
                Logger2.i("Service discovery initiated");
                Logger2.i("discoverServices->onSuccess");
                return;
            case 1:
                Logger2.i("stopPeerDiscovery onSuccess");
                return;
            case 2:
                Logger2.i("stopDnsSdService onSuccess");
                return;
            case 3:
                Logger2.i("stopPeerDiscovery onSuccess");
                return;
            case 4: // p2pConnect onSuccess
                Logger2.e("P2pManager connect->onSuccess ser_p2p_mac:");
                return;
            case 5: // P2pServiceManager--addLocalService-onSuccess
                Logger2.i("P2pServiceManager->addLocalService->onSuccess");
                return;
            case 6:
                Logger2.i("P2pServiceManager", "Added Local Service");
                return;
            case 7:
                Logger2.i("P2pServiceManager", "Added service discovery request");
                return;
            case 8: // discoverServices->onSuccess
                Logger2.i("P2pServiceManager", "discoverServices->onSuccess");
                return;
            default:
                Logger2.i("Added service discovery request");
        }
    }

    @Override
    public final void onFailure(final int errorCode) {
        // Uses the same actionType choice as onSuccess. Most codes append the platform errorCode
        // as a number, while codes 4, 5 and 6 turn it into a name instead.
        switch (actionType) {
            case 0:
                Logger2.i("Service discovery failed");
                Logger2.e("discoverServices->onFailure->error:" + errorCode);
                return;
            case 1:
                Logger2.i("stopPeerDiscovery onFailure reason:" + errorCode);
                return;
            case 2:
                Logger2.i("stopDnsSdService onFailure reason:" + errorCode);
                return;
            case 3:
                Logger2.i("stopPeerDiscovery onFailure reason:" + errorCode);
                return;
            case 4: // p2pConnect onFailure
                // Only ERROR, BUSY and P2P_UNSUPPORTED are named. Any other reason, such as
                // NO_SERVICE_REQUESTS, writes nothing for this code.
                switch (errorCode) {
                    case WifiP2pManager.ERROR:
                        Logger2.e("P2pManager->connect->onFailure->ERROR");
                        break;
                    case WifiP2pManager.BUSY:
                        Logger2.e("P2pManager->connect->onFailure->BUSY");
                        break;
                    case WifiP2pManager.P2P_UNSUPPORTED:
                        Logger2.e("P2pManager->connect->onFailure->P2P_UNSUPPORTED");
                        break;

                }
                return;
            case 5://      P2pServiceManager--addLocalService-onFailure
                // Uses the same three reasons as code 4 under the addLocalService label; code 6
                // below repeats them with a separate tag argument.
                switch (errorCode) {
                    case WifiP2pManager.BUSY:
                        Logger2.e("P2pServiceManager->addLocalService->onFailure->BUSY");
                        break;
                    case WifiP2pManager.ERROR:
                        Logger2.e("P2pServiceManager->addLocalService->onFailure->ERROR");
                        break;
                    case WifiP2pManager.P2P_UNSUPPORTED:
                        Logger2.e("P2pServiceManager->addLocalService->onFailure->P2P_UNSUPPORTED");
                        break;
                }
                return;
            case 6:
                switch (errorCode) {
                    case WifiP2pManager.BUSY:
                        Logger2.e("P2pServiceManager", "->addLocalService->onFailure->BUSY");
                        break;
                    case WifiP2pManager.ERROR:
                        Logger2.e("P2pServiceManager", "->addLocalService->onFailure->ERROR");
                        break;
                    case WifiP2pManager.P2P_UNSUPPORTED:
                        Logger2.e("P2pServiceManager", "->addLocalService->onFailure->P2P_UNSUPPORTED");
                        break;
                }
                return;
            case 7:
                // This branch and the default log at info level and leave out errorCode.
                Logger2.i("P2pServiceManager", "Failed adding service discovery request");
                return;
            case 8: // discoverServices onFailure

                Logger2.e("P2pServiceManager", "discoverServices->onFailure->error:" + errorCode);
                return;
            // Reached for any actionType outside 0 to 8.
            default:
                Logger2.i("Failed adding service discovery request");
        }
    }
}
