package com.beltenor.transferlib.enums;

/** Task type; its ordinal is passed to the native library as eTaskType. */
public enum TransferType {
    File
}
