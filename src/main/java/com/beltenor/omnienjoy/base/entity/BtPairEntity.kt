/*
 * Mutable holder for a device MAC and name; both default to empty strings.
 */
package com.beltenor.omnienjoy.base.entity

class BtPairEntity {

    var deviceMac: String = ""
    var deviceName: String = ""
}
