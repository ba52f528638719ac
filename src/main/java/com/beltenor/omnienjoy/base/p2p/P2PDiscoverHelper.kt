/*
 * Drives Wi-Fi Direct discovery and connection to one target peer through a shared helper.
 * connectDevice records the target and sets connectPending, then stops discovery, cancels any
 * connect and removes the current group before restarting discovery. A daemon thread calls
 * discoverPeers about every 3 s, and P2pBroadcastReceiver matches the target in each peer list and
 * calls connectToDevice. Once a group forms, onConnectionInfoAvailable reports the group owner's
 * IP through onP2pConnectSuccess. Platform callbacks arrive through P2pActionListener and go to
 * companion functions that update the shared flags and retryCount.
 */
package com.beltenor.omnienjoy.base.p2p

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.ble.P2pDiscoverHolder
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.common.NetManager
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.Delegates
import org.jetbrains.annotations.NotNull

class P2PDiscoverHelper : WifiP2pManager.ConnectionInfoListener {
    companion object {
        /**
         * Negative codes are for local failures passed to onP2pConnectFailure; connectToDevice and
         * connectDevice use -1, -2 and -3 as literals matching the first three, while platform
         * failure reasons (0 and up) are passed through unchanged.
         */
        const val ERROR_P2P_UNAVAILABLE = -1
        const val ERROR_INVALID_ADDRESS = -2
        const val ERROR_CONFIG_CREATE = -3
        const val ERROR_CONNECT_FAILED = -4
        const val ERROR_GROUP_INFO_NULL = -5

        /**
         * The singleton is resolved lazily on first getInstance() and delegates to
         * P2pDiscoverHolder.p2pDiscoverHelper, so every caller shares one helper and its P2P channel.
         */
        private val lazyInstance: Lazy<P2PDiscoverHelper> = lazy { obtainInstance() }

        /**
         * The first call runs obtainInstance and caches its result; later calls return that cached
         * helper even if the holder's field changes.
         */
        fun getInstance(): P2PDiscoverHelper = lazyInstance.value

        fun obtainInstance(): P2PDiscoverHelper = P2pDiscoverHolder.p2pDiscoverHelper

        /**
         * Second step of reconnectAfterCleanup: it cancels any in-flight connect, and on either
         * outcome goes on to removeGroup(true) so discovery restarts afterwards; it does nothing
         * when the manager is null.
         */
        fun cancelPendingConnect(helper: P2PDiscoverHelper) {
            val manager = helper.p2pManager
            if (manager != null) {
                val channel = helper.p2pChannel
                val success = { onCancelConnectSucceeded(helper) }
                val failure = { reason: Int -> onCancelConnectFailed(helper, reason) }
                manager.cancelConnect(channel, P2pActionListener(success, failure))
            }
        }

        /**
         * No-op default behind onP2pConnectSuccess, used until a caller assigns its own callback;
         * ignoreConnectFailure plays the same role for onP2pConnectFailure.
         */
        fun ignoreConnectSuccess(hostAddress: String) {}

        fun onStopDiscoveryFailed(helper: P2PDiscoverHelper, reason: Int) {
            Logger2.i("P2PDiscoverHelper", "停止扫描失败: " + reason)
        }

        /**
         * Body of the thread started by startDiscovery: it sends one discovery request, pauses up
         * to 3 s, and repeats while discoveryRunning is true and the thread isn't interrupted,
         * e.g. about 10 requests over 30 s if nothing wakes it early.
         */
        fun runDiscoveryLoop(helper: P2PDiscoverHelper) {
            // The lock is held for the whole run, so a second discovery thread blocks here until
            // this loop exits and only one loop issues requests at a time.
            synchronized(helper.discoveryLock) {
                helper.peerRequestAllowed = true
                while (helper.discoveryRunning.get() && !Thread.currentThread().isInterrupted) {
                    try {
                        helper.requestPeerDiscovery()
                        // wait releases discoveryLock, which lets stopDiscovery take it and
                        // notifyAll to cut the 3 s pause short; the while condition then sees
                        // discoveryRunning false and ends the loop.
                        helper.discoveryLock.wait(3000L)
                        continue
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        Logger2.i("P2PDiscoverHelper", "设备发现线程被中断")
                    } catch (e: Exception) {
                        Logger2.e("P2PDiscoverHelper", "设备发现循环异常: " + e.message)
                        try {
                            // A 1 s back-off after an unexpected error; unlike wait, sleep keeps
                            // discoveryLock held during the pause.
                            Thread.sleep(1000L)
                            continue
                        } catch (ie: InterruptedException) {
                            Thread.currentThread().interrupt()
                        }
                    }
                    // Reached only from the catch paths that did not continue, that is after an
                    // interrupt.
                    break
                }
            }
        }

        fun onStopDiscoverySucceeded(helper: P2PDiscoverHelper) {
            Logger2.i("P2PDiscoverHelper", "停止扫描成功")
        }

        fun ignoreConnectFailure(deviceAddress: String, reason: Int) {}

        /**
         * On a successful discovery request, the connect retry counter is reset. If a
         * discoverPeers call had failed as busy during a connect, that state is cleared and
         * nameListener gets onResponse(0).
         */
        fun onDiscoverRequestSucceeded(helper: P2PDiscoverHelper) {
            Logger2.i("P2PDiscoverHelper", "发现请求成功")
            helper.retryCount.set(0)
            if (helper.busyRetryPending) {
                helper.busyRetryPending = false
                helper.connecting = false
                helper.nameListener?.onResponse(0)
            }
        }

        /**
         * Delayed tail of a successful removeGroup(true): discovery resumes only if a connect is
         * still wanted, so a disconnect during the delay stops the restart.
         */
        fun restartDiscoveryIfPending(helper: P2PDiscoverHelper) {
            if (helper.connectPending) {
                helper.startDiscovery()
            }
        }

        fun onCancelConnectSucceeded(helper: P2PDiscoverHelper) {
            Logger2.i("P2PDiscoverHelper", "取消连接成功，准备移除群组")
            helper.removeGroup(true)
        }

        /**
         * Failure handler for discoverPeers, with codes from WifiP2pManager (0 ERROR, 1
         * P2P_UNSUPPORTED, 2 BUSY, 3 NO_SERVICE_REQUESTS). Only BUSY changes state: while a
         * connection is forming (connecting, set by the receiver on a CONNECTING broadcast), it
         * sets busyRetryPending for onDiscoverRequestSucceeded to clear.
         */
        fun onPeerRequestError(helper: P2PDiscoverHelper, reason: Int) {
            if (reason != 0) {
                if (reason != 1) {
                    if (reason != 2) {
                        if (reason != 3) {
                            Logger2.e("P2PDiscoverHelper", "未知错误: " + reason)
                        } else {
                            Logger2.e("P2PDiscoverHelper", "无服务请求")
                        }
                    } else {
                        Logger2.e("P2PDiscoverHelper", "系统忙")
                        if (helper.connecting) {
                            helper.busyRetryPending = true
                        }
                    }
                } else {
                    Logger2.e("P2PDiscoverHelper", "P2P不支持")
                }
            } else {
                Logger2.e("P2PDiscoverHelper", "一般错误")
            }
        }

        fun onCancelConnectFailed(helper: P2PDiscoverHelper, reason: Int) {
            Logger2.i("P2PDiscoverHelper", "取消连接失败: ${reason}，直接移除群组")
            helper.removeGroup(true)
        }

        /**
         * Runs from the delayed post in handleConnectFailure; the retry is skipped if
         * connectPending was cleared, e.g. by disconnect, during the delay.
         */
        fun retryConnect(helper: P2PDiscoverHelper, deviceAddress: String) {
            if (helper.connectPending) {
                Logger2.i("P2PDiscoverHelper", "重试连接设备: " + deviceAddress)
                helper.connectToDevice(deviceAddress)
            }
        }

        /**
         * Ends the cleanup started by reconnectAfterCleanup so it can run again; with
         * restartDiscovery set, discovery resumes 500 ms later through restartDiscoveryIfPending,
         * which still checks connectPending.
         */
        fun onRemoveGroupSucceeded(helper: P2PDiscoverHelper, restartDiscovery: Boolean) {
            Logger2.i("P2PDiscoverHelper", "移除群组成功")
            helper.reconnecting = false
            if (restartDiscovery) {
                helper.mainHandler.postDelayed(Runnable { restartDiscoveryIfPending(helper) }, 500L)
            }
        }

        /**
         * The framework accepted the connect request. That only means the request started; success
         * is reported later from handleConnectionInfo, not here.
         */
        fun onConnectSucceeded(helper: P2PDiscoverHelper, deviceAddress: String) {
            Logger2.i("P2PDiscoverHelper", "连接请求成功: " + deviceAddress)
            helper.retryCount.set(0)
        }

        fun onConnectFailed(helper: P2PDiscoverHelper, deviceAddress: String, reason: Int) {
            Logger2.e("P2PDiscoverHelper", "连接失败: $deviceAddress, 原因: $reason")
            helper.handleConnectFailure(deviceAddress, reason)
        }

        /**
         * Success path of cancelConnect(); disconnect passes false, so nothing restarts.
         */
        fun onCancelConnectDone(helper: P2PDiscoverHelper, restartDiscovery: Boolean) {
            Logger2.i("P2PDiscoverHelper", "取消连接成功")
            if (restartDiscovery) {
                helper.startDiscovery()
            }
        }

        /**
         * Unlike the success path, a failed removeGroup restarts discovery at once and without
         * checking connectPending.
         */
        fun onRemoveGroupFailed(helper: P2PDiscoverHelper, restartDiscovery: Boolean, reason: Int) {
            Logger2.i("P2PDiscoverHelper", "移除群组失败: " + reason)
            helper.reconnecting = false
            if (restartDiscovery) {
                helper.startDiscovery()
            }
        }

        fun onCancelConnectError(helper: P2PDiscoverHelper, reason: Int) {
            Logger2.i("P2PDiscoverHelper", "取消连接失败: " + reason)
        }

        /**
         * Passes the local device's P2P name and MAC to the listener; a null device is only
         * logged.
         */
        fun notifyLocalP2pName(helper: P2PDiscoverHelper, listener: P2PNameListener, device: WifiP2pDevice?) {
            if (device != null) {
                Logger2.i("P2PDiscoverHelper", "本机P2P信息: ${device.deviceName} (${device.deviceAddress})")
                val deviceName = device.deviceName
                val deviceAddress = device.deviceAddress
                listener.onP2PName(deviceName, deviceAddress)
                return
            }
            Logger2.w("P2PDiscoverHelper", "获取本机P2P信息失败")
        }

        /**
         * Completes a connection once group info arrives, and only the client side acts. With a
         * non-empty owner IP, a pending connectDevice is reported through onP2pConnectSuccess and
         * its flags are cleared. Otherwise, a nameListener set by getP2PName receives the owner's
         * MAC and IP through onPcIP. When this device is the group owner, nothing is reported.
         */
        fun handleConnectionInfo(helper: P2PDiscoverHelper, info: WifiP2pInfo, group: WifiP2pGroup?) {
            try {
                val p2pIp = NetManager.getP2pIp()
                Logger2.i("P2PDiscoverHelper", "连接信息可用, 本机IP: ${p2pIp ?: "未知"}")
                if (!info.isGroupOwner) {
                    val groupOwnerAddress = info.groupOwnerAddress
                    val hostAddress: String? = groupOwnerAddress?.hostAddress
                    if (hostAddress != null && hostAddress.length != 0) {
                        Logger2.i("P2PDiscoverHelper", "群组所有者IP: " + hostAddress)
                        if (helper.connectPending) {
                            helper.onP2pConnectSuccess(hostAddress)
                            // Clearing connectPending after reporting stops later CONNECTED peer
                            // lists and connection broadcasts from reporting onP2pConnectSuccess
                            // again.
                            helper.connectPending = false
                            helper.reconnecting = false
                            return
                        }
                        val nameListener = helper.nameListener
                        if (nameListener != null) {
                            if (group != null) {
                                val owner = group.owner
                                if (owner != null) {
                                    val deviceAddress = owner.deviceAddress
                                    nameListener.onPcIP(deviceAddress, hostAddress)
                                    return
                                }
                            }
                            Logger2.w("P2PDiscoverHelper", "群组所有者为空")
                        }
                        return
                    }
                    Logger2.e("P2PDiscoverHelper", "群组所有者IP为空")
                    return
                }
                Logger2.i("P2PDiscoverHelper", "当前设备是群组所有者")
            } catch (e: Exception) {
                Logger2.e("P2PDiscoverHelper", "处理连接信息异常: " + e.message)
            }
        }

        /**
         * Decides how to resume after P2P is re-enabled. With no group, or as a client, discovery
         * starts directly. As group owner, the group is removed first and removeGroup(true)
         * restarts discovery afterwards. Any exception still falls back to starting discovery.
         */
        fun handleGroupForDiscovery(helper: P2PDiscoverHelper, group: WifiP2pGroup?) {
            try {
                if (group == null) {
                    Logger2.i("P2PDiscoverHelper", "当前没有群组信息，直接开始发现")
                    helper.startDiscovery()
                    return
                }
                if (group.isGroupOwner) {
                    Logger2.i("P2PDiscoverHelper", "当前设备是群组所有者，准备移除群组")
                    helper.removeGroup(true)
                    return
                }
                Logger2.i("P2PDiscoverHelper", "当前设备是客户端，开始发现设备")
                helper.startDiscovery()
            } catch (e: Exception) {
                Logger2.e("P2PDiscoverHelper", "请求连接状态异常: " + e.message)
                helper.startDiscovery()
            }
        }
    }

    /**
     * Set by connectDevice and cleared by disconnect or a reported success; it gates automatic
     * connects, busy retries and discovery restarts.
     */
    var connectPending: Boolean = false
    /**
     * True once the receiver sees a CONNECTING state; it is read only to decide whether a BUSY
     * discovery failure sets busyRetryPending.
     */
    var connecting: Boolean = false
    var busyRetryPending: Boolean = false
    /**
     * Keeps reconnectAfterCleanup from overlapping itself; it is cleared when removeGroup finishes
     * either way, on a reported success, or by disconnect.
     */
    var reconnecting: Boolean = false
    var nameListener: P2PNameListener? = null
    var receiverRegistered: Boolean = false
    /**
     * Latest peer list, cleared and refilled by the receiver on each peers result.
     */
    val peerList: ArrayList<WifiP2pDevice> = arrayListOf()
    /**
     * True from startDiscovery until stopDiscovery; the getAndSet in startDiscovery keeps a second
     * thread from starting while it is set.
     */
    val discoveryRunning: AtomicBoolean = AtomicBoolean(false)

    @NotNull
    val discoveryLock: java.lang.Object = java.lang.Object()
    /**
     * Counts busy retries of connect(), capped at 5 in handleConnectFailure. It is reset to 0 on
     * connect or discovery-request success, by connectDevice, startDiscovery and disconnect, and
     * on connected or discovery-started broadcasts.
     */
    val retryCount: AtomicInteger = AtomicInteger(0)

    /**
     * 目标设备MAC地址（发现时使用）
     * 使用 Delegates.observable 监听属性变更
     */
    var targetDeviceMac: String by Delegates.observable("") { _, oldValue, newValue ->
        if (oldValue != newValue) {
            Logger2.d("P2PDiscoverHelper", "目标MAC地址变更: ${oldValue} -> $newValue")
        }
    }
    /**
     * Checked by the receiver before it requests peers; the discovery loop sets it true when it
     * starts.
     */
    var peerRequestAllowed: Boolean = true

    @NotNull
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Callbacks for whoever owns this helper: success receives the group owner's IP, failure the
     * target address and either a negative local code or a platform reason.
     */
    var onP2pConnectSuccess: (String) -> Unit = { hostAddress -> ignoreConnectSuccess(hostAddress) }
    var onP2pConnectFailure: (String, Int) -> Unit = { deviceAddress, reason -> ignoreConnectFailure(deviceAddress, reason) }
    var p2pManager: WifiP2pManager? = null
    var p2pChannel: WifiP2pManager.Channel? = null

    @NotNull
    private val broadcastReceiver: P2pBroadcastReceiver = P2pBroadcastReceiver(this)

    /**
     * Used when P2P becomes enabled again while a connect is pending: it asks for the current
     * group so handleGroupForDiscovery can clear an owner role before discovery.
     */
    fun ensureGroupThenDiscover() {
        if (!isP2pReady()) {
            Logger2.e("P2PDiscoverHelper", "P2P不可用，直接开始发现")
            startDiscovery()
            return
        }
        val p2pManager = this.p2pManager
        if (p2pManager != null) {
            val groupInfoCallback = WifiP2pManager.GroupInfoListener { group ->
                handleGroupForDiscovery(this, group)
            }
            p2pManager.requestGroupInfo(p2pChannel, groupInfoCallback)
            return
        }
        Logger2.e("P2PDiscoverHelper", "requestGroupInfo 调用失败")
        startDiscovery()
    }

    /**
     * 清理旧连接后重新连接
     */
    fun reconnectAfterCleanup() {
        // The flag turns repeated calls during a cleanup into no-ops. The sequence is
        // stopDiscovery now, cancelConnect after 500 ms, then removeGroup, then a discovery
        // restart 500 ms after that succeeds, so at least 1 s plus callback time passes before
        // discovery resumes.
        if (reconnecting) {
            return
        }
        reconnecting = true
        Logger2.i("P2PDiscoverHelper", "清理旧连接后重新连接")
        stopDiscovery()
        mainHandler.postDelayed(Runnable { cancelPendingConnect(this) }, 500L)
    }

    /**
     * Sends the platform connect request for one peer. Failures before the request go to
     * onP2pConnectFailure with -1 (not ready), -2 (blank address) or -3 (config error); platform
     * failures go through handleConnectFailure.
     */
    fun connectToDevice(deviceAddress: String) {
        if (!isP2pReady()) {
            Logger2.e("P2PDiscoverHelper", "P2P不可用，无法连接")
            onP2pConnectFailure(deviceAddress, -1)
            return
        }
        if (deviceAddress.isBlank()) {
            Logger2.e("P2PDiscoverHelper", "设备地址为空")
            onP2pConnectFailure(deviceAddress, -2)
            return
        }
        try {
            val config = WifiP2pConfig()
            config.deviceAddress = deviceAddress.lowercase(Locale.getDefault())
            // groupOwnerIntent 0 is the lowest owner preference on the 0–15 scale, so the peer
            // tends to own the group and this device joins as client, the side
            // handleConnectionInfo reports; wps.setup 0 is WpsInfo.PBC, push button.
            config.groupOwnerIntent = 0
            config.wps.setup = 0
            Logger2.i("P2PDiscoverHelper", "发起连接请求: $deviceAddress")
            val p2pManager = this.p2pManager
            if (p2pManager != null) {
                val channel = p2pChannel
                val action = { onConnectSucceeded(this, deviceAddress) }
                val failure = { reason: Int -> onConnectFailed(this, deviceAddress, reason) }
                val listener = P2pActionListener(action, failure)
                p2pManager.connect(channel, config, listener)
                return
            }
            return
        } catch (e: Exception) {
            Logger2.e("P2PDiscoverHelper", "创建连接配置异常: ${e.message}")
            onP2pConnectFailure(deviceAddress, -3)
            return
        }
    }

    /**
     * Both must be non-null; they are set in the constructor and nulled by release().
     */
    fun isP2pReady(): Boolean {
        return p2pManager != null && p2pChannel != null
    }

    /**
     * One discovery request, issued by the discovery loop on each pass; the peers found arrive
     * later as peers-changed broadcasts, not in this callback.
     */
    fun requestPeerDiscovery() {
        if (isP2pReady()) {
            val p2pManager = this.p2pManager
            if (p2pManager != null) {
                val channel = p2pChannel
                val success = { onDiscoverRequestSucceeded(this) }
                val failure = { reason: Int -> onPeerRequestError(this, reason) }
                val listener = P2pActionListener(success, failure)
                p2pManager.discoverPeers(channel, listener)
                return
            }
            return
        }
        return
    }

    /**
     * 处理连接失败
     * @param deviceAddress 目标设备MAC地址
     * @param reason 错误码 (0=一般错误, 1=P2P不支持, 2=系统忙, 其他=未知错误)
     */
    fun handleConnectFailure(deviceAddress: String, reason: Int) {
        val errorMsg = when (reason) {
            0 -> "一般错误"
            1 -> "P2P不支持"
            2 -> "系统忙"
            else -> "未知错误: $reason"
        }
        Logger2.e("P2PDiscoverHelper", errorMsg)
        // Only BUSY is retried, with a linear back-off: the 1st retry waits 1 s, the 2nd 2 s, up
        // to the 5th at 5 s. A 6th BUSY, seen with retryCount already at 5, is reported. Since
        // other paths reset retryCount, the cap counts only busy failures with no reset between
        // them.
        if (reason == 2 && retryCount.get() < 5) {
            val count = retryCount.incrementAndGet()
            Logger2.i("P2PDiscoverHelper", "系统忙，${count}/5 次重试")
            val delayMs = count * 1000L
            mainHandler.postDelayed(Runnable { retryConnect(this, deviceAddress) }, delayMs)
            return
        }
        onP2pConnectFailure(deviceAddress, reason)
    }

    /**
     * Cancels an ongoing connect without restarting discovery; disconnect uses it.
     */
    fun cancelConnect() {
        if (isP2pReady()) {
            val p2pManager = this.p2pManager
            if (p2pManager != null) {
                val channel = p2pChannel
                val success = { onCancelConnectDone(this, false) }
                val failure = { reason: Int -> onCancelConnectError(this, reason) }
                val listener = P2pActionListener(success, failure)
                p2pManager.cancelConnect(channel, listener)
                return
            }
            return
        }
        return
    }

    /**
     * restartDiscovery goes to the callbacks. When true, discovery resumes after the group is
     * gone: delayed and only with a pending connect on success, at once on failure. When false,
     * discovery stays stopped.
     */
    fun removeGroup(restartDiscovery: Boolean) {
        if (isP2pReady()) {
            val p2pManager = this.p2pManager
            if (p2pManager != null) {
                val channel = p2pChannel
                val action = { onRemoveGroupSucceeded(this, restartDiscovery) }
                val failure = { reason: Int -> onRemoveGroupFailed(this, restartDiscovery, reason) }
                val listener = P2pActionListener(action, failure)
                p2pManager.removeGroup(channel, listener)
                return
            }
            return
        }
        return
    }


    /**
     * Entry point for connecting to a MAC. It requires a non-blank address (otherwise it throws),
     * records the address lowercased as the target and starts the cleanup chain. The actual
     * connect happens later, when a peer list shows the target AVAILABLE.
     */
    fun connectDevice(deviceAddress: String) {
        // 先注册广播接收器
        if (!receiverRegistered) {
            registerReceiver()
        }
        
        // Registration happens before this check, so a blank address still leaves the receiver
        // registered.
        if (deviceAddress.isBlank()) {
            throw IllegalArgumentException("设备地址不能为空")
        }
        Logger2.i("P2PDiscoverHelper", "连接设备: $deviceAddress")
        if (!isP2pReady()) {
            onP2pConnectFailure(deviceAddress, -1)
            return
        }
        connectPending = true
        reconnecting = false
        targetDeviceMac = deviceAddress.lowercase(Locale.ROOT)
        retryCount.set(0)
        reconnectAfterCleanup()
    }

    /**
     * Only sets the discovery target from a PC-supplied value, with the last three characters
     * dropped: a 20-character value keeps its first 17. Inputs of 3 characters or fewer give an
     * empty target. connectPending is not set, so the receiver records or clears this target but
     * does not connect to it.
     */
    @SuppressLint("NewApi", "MissingPermission")
    fun connectPc(p2pMac: String) {
        if (!receiverRegistered) {
            registerReceiver()
        }
        
        Logger2.d("P2PDiscoverHelper", "设置目标PC MAC: $p2pMac")
        
        // 解析MAC地址：去掉最后3个字符
        var targetMac = ""
        try {
            if (p2pMac.length > 3) {
                targetMac = p2pMac.substring(0, p2pMac.length - 3).lowercase(Locale.ROOT)
            } else {
                Logger2.e("P2PDiscoverHelper", "MAC地址长度不足")
            }
        } catch (e: Exception) {
            Logger2.e("P2PDiscoverHelper", "MAC地址解析失败: ${e.message}")
        }
        
        targetDeviceMac = targetMac
        connecting = false
        
        Logger2.d("P2PDiscoverHelper", "解析后目标MAC: $targetDeviceMac")
    }

    /**
     * Clears the target and flags first, so pending delayed callbacks such as retryConnect and
     * restartDiscoveryIfPending find no pending connect. It then stops discovery, cancels any
     * connect and removes the group without restarting discovery.
     */
    fun disconnect() {
        Logger2.i("P2PDiscoverHelper", "断开所有P2P连接")
        connectPending = false
        reconnecting = false
        targetDeviceMac = ""
        retryCount.set(0)
        stopDiscovery()
        cancelConnect()
        removeGroup(false)
    }


    /**
     * The listener is stored even when the channel is null. Besides the name reply, it later
     * receives onResponse(0) when a busy state clears and onPcIP when a group forms without a
     * pending connect.
     */
    fun getP2PName(listener: P2PNameListener) {
        nameListener = listener
        val channel = p2pChannel
        if (channel == null) {
            return
        }
        val p2pManager = this.p2pManager
        if (p2pManager != null) {
            p2pManager.requestDeviceInfo(channel, WifiP2pManager.DeviceInfoListener { device ->
                notifyLocalP2pName(this, listener, device)
            })
        }
    }

    /**
     * Reached after requestConnectionInfo from the receiver; only a formed group goes on to
     * requestGroupInfo, whose result gives handleConnectionInfo the owner's MAC.
     */
    override fun onConnectionInfoAvailable(info: WifiP2pInfo?) {
        if (info == null) {
            Logger2.w("P2PDiscoverHelper", "连接信息为 null")
            return
        }
        if (!info.groupFormed) {
            Logger2.i("P2PDiscoverHelper", "群组尚未形成")
            return
        }
        val p2pManager = this.p2pManager
        if (p2pManager != null) {
            val listener =
                WifiP2pManager.GroupInfoListener { group ->
                    handleConnectionInfo(this, info, group)
                }
            p2pManager.requestGroupInfo(p2pChannel, listener)
        }
    }

    /**
     * 注册广播接收器
     */
    @SuppressLint("InlinedApi")
    fun registerReceiver() {
        // receiverRegistered is set only after a successful registration, so a failed attempt is
        // tried again on the next connectDevice or connectPc.
        if (receiverRegistered) {
            Logger2.w("P2PDiscoverHelper", "广播接收器已注册，跳过")
            return
        }
        
        val filter = IntentFilter().apply {
            addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
            // Also listens by name for a request-response action, which the receiver only logs.
            addAction("android.net.wifi.p2p.action.WIFI_P2P_REQUEST_RESPONSE_CHANGED")
        }

        val context = AppConfigure.getContext()
        try {
            // From API 34, a context-registered receiver must say whether it is exported, so the
            // overload with a flags value is used there.
            if (Build.VERSION.SDK_INT >= 34) {
                context.registerReceiver(broadcastReceiver, filter, 2)
            } else {
                context.registerReceiver(broadcastReceiver, filter)
            }
            Logger2.e("P2PDiscoverHelper", "注册广播接收器")
            receiverRegistered = true
        } catch (e: Exception) {
            Logger2.e("P2PDiscoverHelper", "注册广播接收器失败: ${e.message}")
        }
    }

    /**
     * 释放P2P资源
     * 断开连接、注销接收器、清空所有引用
     */
    fun release() {
        // disconnect needs the manager and channel, so they are nulled last; removing handler
        // callbacks drops queued retries and restarts, and afterwards isP2pReady is false.
        Logger2.i("P2PDiscoverHelper", "释放P2P资源")
        disconnect()
        unregisterReceiver()
        mainHandler.removeCallbacksAndMessages(null)
        p2pChannel = null
        p2pManager = null
    }

    fun unregisterReceiver() {
        // Repeated calls, e.g. release after an earlier unregister, return here and do nothing.
        if (!receiverRegistered) {
            return
        }
        try {
            val context: Context = AppConfigure.getContext()
            context.unregisterReceiver(broadcastReceiver)
            receiverRegistered = false
            Logger2.e("P2PDiscoverHelper", "注销广播接收器" + Log.getStackTraceString(Throwable("test")))
        } catch (e: Exception) {
            Logger2.e("P2PDiscoverHelper", "注销广播接收器失败: ${e.message}")
        }
    }

    constructor() {
        // Looks up the Wi-Fi P2P service and opens a channel on the main looper, so framework
        // listeners run on the main thread; if the service is missing or setup throws, isP2pReady
        // stays false.
        try {
            val context = AppConfigure.getContext()
            val service = context.getSystemService("wifip2p")
            p2pManager = if (service is WifiP2pManager) service else null
            p2pChannel = p2pManager?.initialize(context, Looper.getMainLooper(), null)
            if (p2pManager == null) {
                Logger2.e("P2PDiscoverHelper", "设备不支持Wi-Fi P2P")
            }
        } catch (e: Exception) {
            Logger2.e("P2PDiscoverHelper", "初始化P2P失败: ${e.message}")
        }
    }


    /**
     * Starts at most one discovery loop: getAndSet sets the flag and returns its old value, so a
     * call while a loop is marked running returns early. The thread is a daemon, so it does not
     * keep the process alive.
     */
    fun startDiscovery() {
        if (!isP2pReady()) {
            Logger2.e("P2PDiscoverHelper", "P2P不可用，无法开始发现")
            return
        }
        if (discoveryRunning.getAndSet(true)) {
            Logger2.d("P2PDiscoverHelper", "设备发现已在运行中")
            return
        }
        Logger2.i("P2PDiscoverHelper", "启动设备发现")
        retryCount.set(0)
        val discoveryThread = Thread(Runnable { runDiscoveryLoop(this) })
        discoveryThread.setName("P2P-Discovery-Thread")
        discoveryThread.setDaemon(true)
        discoveryThread.start()
    }

    fun stopDiscovery() {
        // Clearing discoveryRunning and then notifying under the lock wakes the loop from its wait
        // so it exits without the rest of its 3 s; stopPeerDiscovery then halts the platform scan.
        // When not ready, nothing changes, discoveryRunning included.
        if (isP2pReady()) {
            discoveryRunning.set(false)
            synchronized(discoveryLock) {
                discoveryLock.notifyAll()
            }
            val p2pManager = this.p2pManager
            if (p2pManager != null) {
                val channel = p2pChannel
                val success = { onStopDiscoverySucceeded(this) }
                val failure = { reason: Int -> onStopDiscoveryFailed(this, reason) }
                val listener = P2pActionListener(success, failure)
                p2pManager.stopPeerDiscovery(channel, listener)
                return
            }
            return
        }
        return
    }
}
