/*
 * String helpers for numeric input: they format integers with US grouping commas, convert between
 * ASCII, Arabic-Indic and extended Arabic-Indic digits, rewrite a leading 98 phone prefix, and
 * check digit-only and email text.
 */
package app.control.util

import android.util.Patterns
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

object NumberUtils {

/**
 * "1,2345" becomes "12345" and then "12,345"; blank text, or text that does not parse as an Int,
 * such as "12.5", yields "0".
 */
fun formatNumber(text: String): String = with(text) {
    var value = "0"
    if (this.isBlank())
        return@with value
    var text = this
    if (text.contains(",")) {
        text = removeCommas(text)
    }
    val number = text.toIntOrNull()
    number?.let {
        //Format The Resources Int Number Ex 1000 -> 1,000
        value = NumberFormat.getNumberInstance(Locale.US)
            .format(BigDecimal(text.trim())) ?: "0"
    }
    return@with value
}

fun toEnglishDigits(text: String, canContainPlus: Boolean = false): String = with(text) {
    var result = ""
    for (char in toCharArray()) {
        var digit = when (char) {
            in '\u0660'..'\u0669' -> (char.minus(1584)).toString()
            in '\u06f0'..'\u06f9' -> (char.minus(1728)).toString()
            in '0'..'9' -> char.toString()
            else -> ""
        }
        if (canContainPlus && char == '+') {
            digit = "+"
        }
        result += digit
    }
    return@with result
}

fun removeCommas(text: String) = with(text) {
    if (!isBlank()) trim().replace("[,]".toRegex(), "") else "0"
}

/**
 * Replaces a leading "98" (optionally after a '+') with "0".
 */
fun normalizePhoneNumber(text: String) = with(text) { replaceFirst("(?<=^\\+?)98".toRegex(), "0") }

fun toPersianDigits(text: String): String = with(text) {
    var result = ""
    for (char in toCharArray()) {
        result += when (char.toInt()) {
            in 48..57 -> (char + 1728).toString()
            else -> (char).toString()
        }
    }
    return@with result
}

/**
 * Empty text counts as digits only, and an allowed '+' may appear anywhere, not just first.
 */
fun isDigitsOnly(text: String, canContainPlus: Boolean = false): Boolean = with(text) {
    var result = true
    for (char in toCharArray()) {
        when (char) {
            in '0'..'9', in '\u0660'..'\u0669', in '\u06f0'..'\u06f9' -> Unit
            else -> if (!canContainPlus || char != '+') result = false
        }
    }
    return@with result
}

fun isValidEmail(text: String): Boolean = with(text) {
    return@with if (this.length > 0)
        Patterns.EMAIL_ADDRESS.matcher(this).matches() else false

}
}
