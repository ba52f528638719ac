/*
 * Callback contract for the four outcomes of an NSD service registration that NSDServer passes on:
 * registered, registration failed, unregistered and unregistration failed.
 */
package com.beltenor.omnienjoy.base.nsd;

import android.net.nsd.NsdServiceInfo;

public interface INSDRegisterStateCallBack {
    void onServiceRegistered(NsdServiceInfo nsdServiceInfo);

    void onRegistrationFailed(NsdServiceInfo nsdServiceInfo, int errorCode);

    void onServiceUnregistered(NsdServiceInfo nsdServiceInfo);

    void onUnRegistrationFailed(NsdServiceInfo nsdServiceInfo, int errorCode);
}
