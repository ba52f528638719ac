/*
 * Converts a bitmap to a string inside the view model's coroutine scope and publishes the result
 * through a state flow that starts as an empty string.
 */
package com.beltenor.omnienjoy.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.theme.BaseViewModel
import com.beltenor.common.AndroidUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CropViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "CropViewModel"
    }

    private val _bitmapStr: MutableStateFlow<String> = MutableStateFlow("")
    val bitmapStr: StateFlow<String> = _bitmapStr.asStateFlow()

    fun bitmap2String(bitmap: Bitmap?) {
        viewModelScope.launch {
            // A null conversion result makes this assertion throw inside the coroutine, so the
            // flow keeps its previous value.
            val bitmapStr = AndroidUtil.bitmap2String(bitmap)!!
            _bitmapStr.value = bitmapStr
        }
    }
}
