/*
 * Declares an empty final class that cannot be instantiated or subclassed.
 */
package com.beltenor.transferlib;

public final class AppResources {
    /**
     * Private, so no code outside this class can create one.
     */
    private AppResources() {
    }
}
