package app.control.util

object StringUtils {

    /**
     * Text from the server as shown in a label: without leading and trailing blanks.
     */
    fun formatText(text: String): String = text.trim()
}
