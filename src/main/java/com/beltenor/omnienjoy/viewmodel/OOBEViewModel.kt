/*
 * Declares a view model that holds only a log tag and no state.
 */
package com.beltenor.omnienjoy.viewmodel

import app.theme.BaseViewModel

class OOBEViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "OOBEViewModel"
    }
}
