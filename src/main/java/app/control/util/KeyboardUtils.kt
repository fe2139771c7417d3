package app.control.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * Does nothing when the fragment is not attached to an activity.
 */
fun Fragment.hideKeyboard() {
    this.activity?.hideKeyboard()
}

fun Activity.hideKeyboard() {
    // Without a focused view the keyboard is left as it is
    if (this.currentFocus == null) View(this) else this.currentFocus?.let { hideKeyboard(it) }
}

fun Context.hideKeyboard(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // Uses the view's window token. Flag 0 hides the keyboard without the implicit-only
    // restriction.
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}
