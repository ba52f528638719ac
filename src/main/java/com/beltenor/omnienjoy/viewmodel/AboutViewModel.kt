/*
 * View model adding nothing to its base class except a private log tag.
 */
package com.beltenor.omnienjoy.viewmodel

import app.theme.BaseViewModel

class AboutViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "AboutViewModel"
    }
}
