/*
 * Checks whether a string is a hex color written as "#" followed by hex digits, reusing one
 * compiled pattern across calls.
 */
package com.ixlevel.app.color

import java.util.regex.Matcher
import java.util.regex.Pattern

class HexColorValidator {

    private val pattern: Pattern
    private lateinit var matcher: Matcher

    companion object HexColorValidatorCompanion{

        private const val HEX_PATTERN: String = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$"
    }

    init {
        pattern = Pattern.compile(HEX_PATTERN)
    }

    fun isValidHex(hex: String): Boolean {

        // Only seven-character input reaches the regex, so "#1A2B3C" passes and "#ABC" is rejected
        // here.
        if (hex.length != 7)
            return false

        matcher = pattern.matcher(hex)
        return matcher.matches()
    }
}
