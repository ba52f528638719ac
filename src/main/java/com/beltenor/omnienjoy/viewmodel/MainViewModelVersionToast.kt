/*
 * Toasts the IntRef's value as read at invocation, so later writes to it count.
 */
package com.beltenor.omnienjoy.viewmodel

import kotlin.jvm.internal.Ref

class MainViewModelVersionToast(
    private val model: MainViewModel,
    private val versionMsg: Ref.IntRef
) {
    suspend operator fun invoke() = model.showToast(versionMsg.element)
}
