/*
 * Resolves the host and probes it with a 1000 ms timeout; any exception yields false.
 */
package com.beltenor.cast.base

import java.net.InetAddress

internal suspend fun hostReachableCheck(p2PHost: String): Boolean {
    return try {
        InetAddress.getByName(p2PHost).isReachable(1000)
    } catch (e: Exception) {
        false
    }
}
