package app.control

import androidx.core.content.ContextCompat

/**
 *
 * **************************************
 *
 * Base URL
 *
 * **************************************
 */
object AppConfig {
    /**
     * Readable anywhere but only assignable inside AppConfig.
     */
    var baseUrl = "https://app.example/api/v3/"
        private set

    /**
     * Colors are resolved on every call through AppControlCore.instance, so they must not be
     * requested before the application's onCreate has run.
     */
    enum class ToastType {
        SUCCESS {
            override fun textColor() = ContextCompat.getColor(AppControlCore.instance, R.color.white)
            override fun backgroundColor() =
                ContextCompat.getColor(AppControlCore.instance, R.color.green)
        },
        ERROR {
            override fun textColor() = ContextCompat.getColor(AppControlCore.instance, R.color.red)
            override fun backgroundColor() =
                ContextCompat.getColor(AppControlCore.instance, R.color.black)
        };

        abstract fun backgroundColor(): Int
        abstract fun textColor(): Int
    }

    enum class Position {
        TOP, BOTTOM, LEFT, RIGHT
    }

    enum class DisplayType {
        TOAST, SNACK_BAR_BOTTOM, SNACK_BAR_TOP, PIMJI
    }
}
