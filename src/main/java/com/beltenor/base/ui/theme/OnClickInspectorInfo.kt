/*
 * Reports a debounced click modifier to Compose's inspector: when invoked, it names the entry
 * onClick and records the three constructor values as properties.
 */
package com.beltenor.base.ui.theme

import androidx.compose.ui.platform.InspectorInfo
import kotlin.jvm.internal.Lambda

class OnClickInspectorInfo(
    val debounceMillis: Long,
    val callback: () -> Unit,
    val enabled: Boolean
) : Lambda<Unit>(1), Function1<InspectorInfo, Unit> {
    override fun invoke(info: InspectorInfo) {
        info.name = "onClick"
        info.properties["enabled"] = enabled
        info.properties["debounceMillis"] = debounceMillis
        info.properties["callback"] = callback
    }
}
