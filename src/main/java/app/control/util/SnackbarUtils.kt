/*
 * Shows a colored snackbar, either a Material Snackbar at the bottom or a TSnackbar at the top.
 * The text and background colors come from ToastType, and ERROR also adds an alert icon after the
 * text. Only BOTTOM and TOP show anything; LEFT and RIGHT return without a message.
 */
package app.control.util

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.control.AppConfig.Position
import app.control.AppConfig.ToastType
import app.control.core.R
import com.androidadvance.topsnackbar.TSnackbar
import com.google.android.material.snackbar.Snackbar

object SnackbarUtils {

/**
 * This method displays a {@link Snackbar} with the specified message
 *
 * @param view
 * View to be used for finding a root
 * @param msg
 * The message to display in the snackbar (null shows an empty one, as ToastUtils does)
 * @param color
 * The colors of the text and the background
 */
fun showSnackbar(caller: Any?, msg: String?, color: ToastType, position: Position, view: View?, context: Context?) = with(caller) {
    // With no view, an AppCompatActivity context supplies its content root; any other context
    // shows nothing.
    val rootView = view ?: if (context is AppCompatActivity) context.findViewById<View>(android.R.id.content) else return@with

    // The bottom bar stays 3000 ms, overriding LENGTH_LONG, and a tap on it dismisses it.
    if (position == Position.BOTTOM) {
        val snackbar = Snackbar.make(rootView, msg ?: "", Snackbar.LENGTH_LONG)
        val textView = snackbar?.view?.findViewById<TextView>(R.id.snackbar_text)
        textView?.setTextColor(color.textColor())
        snackbar?.duration = 3000

        // The icon sits at the end of the text, with 24 px of padding.
        if (color == ToastType.ERROR) {
            textView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_alert, 0)
            textView?.compoundDrawablePadding = 24
        }
        // textAlignment needs API 17, so older releases center the text with gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            textView?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        else
            textView?.gravity = Gravity.CENTER_HORIZONTAL
        snackbar?.view?.setBackgroundColor(color.backgroundColor())
        snackbar?.view?.setOnClickListener { snackbar.dismiss() }
        snackbar?.show()

    } else if (position == Position.TOP) {
        // Unlike the bottom bar, this keeps its default duration and has no tap-to-dismiss.
        val snackbar = TSnackbar.make(rootView, msg ?: "", Snackbar.LENGTH_LONG)
        val snackbarView = snackbar.view
        val textView = snackbarView.findViewById<TextView>(com.androidadvance.topsnackbar.R.id.snackbar_text)
        textView.setTextColor(color.textColor())

        if (color == ToastType.ERROR) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_alert, 0)
            textView.compoundDrawablePadding = 24
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            textView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        else
            textView.gravity = Gravity.CENTER_HORIZONTAL
        snackbar.view.setBackgroundColor(color.backgroundColor())
        snackbar.show()
    }
}
}
