/*
 * Small EditText helpers: one caps input length through an input filter, the other reports the
 * full text after every edit to a callback.
 */
package app.control.util

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText

object EditTextUtils {

/**
 * A maxLength of zero or less leaves the filters unchanged; otherwise any earlier filters are
 * replaced by this single one.
 */
fun setMaxLength(editText: EditText, maxLength: Int) = with(editText) {
    if (maxLength <= 0)
        return@with
    filters = arrayOf(InputFilter.LengthFilter(maxLength))
}

fun setOnTextChanged(editText: EditText, listener: (String) -> Unit) = with(editText) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            // unused.
        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            // unused.
        }

        // The listener gets the whole current text, not just the changed part.
        override fun afterTextChanged(editable: Editable?) {
            listener.invoke(editable.toString())
        }
    })
}
}
