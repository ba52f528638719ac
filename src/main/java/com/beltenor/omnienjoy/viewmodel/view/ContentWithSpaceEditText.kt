package com.beltenor.omnienjoy.viewModel.view

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The connect-code field: as the code is typed, its digits are shown in groups of three with a
 * space between, so "123456" reads "123 456".
 */
class ContentWithSpaceEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    init {
        addTextChangedListener(object : TextWatcher {
            private var formatting = false
            // Set when an edit removes only a group space: the digit before it goes with it.
            private var spaceDeleted = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                spaceDeleted = count == 1 && after == 0 && s?.get(start) == ' '
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (formatting) return
                val cursor = Selection.getSelectionEnd(s).coerceIn(0, s.length)
                var before = s.substring(0, cursor).replace(" ", "")
                if (spaceDeleted) before = before.dropLast(1)
                val digits = before + s.substring(cursor).replace(" ", "")
                val grouped = digits.chunked(3).joinToString(" ")
                if (grouped != s.toString()) {
                    formatting = true
                    s.replace(0, s.length, grouped)
                    formatting = false
                    // The cursor stays after the same digits it followed.
                    setSelection(minOf(s.length, before.length + (before.length - 1).coerceAtLeast(0) / 3))
                }
            }
        })
    }
}
