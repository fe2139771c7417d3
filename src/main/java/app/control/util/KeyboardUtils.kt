/*
 * Hides the soft keyboard given a fragment, an activity or a context and view, with every overload
 * ending in the InputMethodManager call.
 */
package app.control.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

object KeyboardUtils {

fun hideKeyboard(fragment: Fragment) {
    // Does nothing once the fragment is detached from its activity.
    fragment.activity?.let { hideKeyboard(it) }
}

fun hideKeyboard(activity: Activity) = with(activity) {
    // Without a focused view the keyboard is left as it is
    if (this.currentFocus == null) View(this) else this.currentFocus?.let { hideKeyboard(this, it) }
}

fun hideKeyboard(context: Context, view: View) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}
}
