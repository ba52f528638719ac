package com.beltenor.transferlib.enums;

/** Answer to a transfer request (允许传输、拒绝传输); its ordinal is passed to the native library. */
public enum ResponseType {
    confirming,
    reject
}
