/*
 * Abstract entry point for Bluetooth LE work: adapter state, scanning for partners with a
 * discovery callback, and starting, updating, resetting and stopping advertising. create returns
 * one shared BleManagerImpl, so every caller works on the same scanner and advertiser state.
 */
package com.beltenor.omnienjoy.base.ble;

import com.beltenor.omnienjoy.base.callback.IDiscoveryCallback;
import com.beltenor.omnienjoy.base.entity.PartnerId;

/**
 * 蓝牙相关功能
 */
public abstract class BleManager {

    /**
     * 单例模式
     */

    public static volatile BleManagerImpl instance;

    /**
     * Double-checked locking on the volatile instance. Only the first call constructs
     * BleManagerImpl, and later calls return it without locking.
     */
    public static BleManager create() {

        if (instance == null) {
            synchronized (BleManager.class) {

                if (instance == null) {
                    instance = new BleManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 蓝牙是否打开
     * @return true 打开 false 未打开
     */
    public abstract Boolean isBleEnabled();

    /**
     * 是否正在扫描设备
     * @return true 正在扫描 false 未扫描
     */
    public abstract Boolean isBleScanning();

    /**
     * 重置广播
     */
    public abstract void resetBroadcast();

    /**
     *  更新广播数据
     *
     */
    public abstract void callUpdateAdvertise(int type,PartnerId partnerId);

    /**
     *  启动扫描
     * @param partnerId 设备参数
     * @param discoveryCallback 扫描结果回调
     */
    public abstract void callStartBleScan(PartnerId partnerId, IDiscoveryCallback discoveryCallback);

    /**
     *  关闭扫描
     */
    public abstract void callStopBleScan();

    /**
     *  停止BLE广播
     */
    public abstract void callStopAdvertise();

    /**
     *  启动广播
     */
    public abstract void callStartAdvertise();

    /**
     *  关闭扫描
     */
    public abstract void closeScan();
}
