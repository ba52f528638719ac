package com.beltenor.transferlib.enums;

/**
 * What a received file does to a file of the same name: Append keeps both (the new one gets a
 * numbered name), ReWrite overwrites. Its ordinal is passed to the native library.
 */
public enum CoverStrategy {
    Append,
    ReWrite
}
