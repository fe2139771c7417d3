package app.control

import androidx.core.content.ContextCompat
import com.ixlevel.app.appConfig.AppConfigCenter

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
     * The address the app expects to run against; MainActivityRoot warns while baseUrl differs.
     */
    const val defaultBaseUrl = "https://app.example/api/v3/"

    /**
     * The one server address every client uses: the address saved on the debug screen
     * (DebugConfigModel.url), else the default.
     */
    val baseUrl: String
        get() = AppConfigCenter.getInstance().debugConfig()?.geturl()?.takeIf { it.isNotBlank() } ?: defaultBaseUrl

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
