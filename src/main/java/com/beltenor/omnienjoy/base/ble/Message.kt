/*
 * Holds message text, tagged as either local or remote.
 */
package com.beltenor.omnienjoy.base.ble

sealed class Message(val text: String) {
    class LocalMessage(text: String) : Message(text)
    class RemoteMessage(text: String) : Message(text)
}
