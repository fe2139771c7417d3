/*
 * Builds small HTML fragments as plain strings and turns HTML into a Spanned, choosing the Html
 * API that fits the running SDK level.
 */
package app.control.util

import android.os.Build
import android.text.Html
import android.text.Spanned

object HtmlUtils {

fun fromHtml(html: String?) : Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(html)
    }
}

/**
 * Bold wraps the colored fragment, so toStyledHtml("a", "red", true) yields <strong><font
 * color=red>a</font></strong>, and a null text gives an empty font element.
 */
fun toStyledHtml(text: String?, color: String, isBold: Boolean): String = with(text) {
    return@with StringBuilder().apply {
        this.append(toColorHtml(text, color))
        if (isBold)
            this.let {
                insert(0, "<strong>")
                insert(length, "</strong>")
            }
    }.toString()
}

fun toColorHtml(text: String?, color: String?): String = with(text) {
    val result = this ?: ""
    return@with StringBuilder().apply {
        append("<font color=$color>")
        append(result)
        append("</font>")
    }.toString()
}

/**
 * Wraps the text as <strong>x</strong>, the bold markup toStyledHtml uses.
 */
fun bold(text: String?): String {
    return "<strong>" + (text ?: "") + "</strong>"
}
}
