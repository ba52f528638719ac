package com.lenovo.lsf.lenovoid;

/** Sign-in state of the account on this device. */
public enum LOGIN_STATUS {
    ONLINE,
    OFFLINE
}
