/*
 * Holds the application-wide singleton that the utilities use to reach the application context and
 * resources, and sets up pretty-printed Logger output once when the application starts.
 */
package app.control

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

/**
 *
 * **************************************
 *
 * Application class, to get application context
 *
 * Core instance of all referred classes
 *
 * **************************************
 */
open class AppControlCore : androidx.multidex.MultiDexApplication() {

    private fun initLogger() {
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(0)
            .tag(instance.getPackageName())
            .build()

        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
    }

    override fun onCreate() {
        super.onCreate()
        // Must be set before initLogger, since the logger tag is read from instance.
        instance = this

        initLogger()
    }

    companion object {
        lateinit var instance: AppControlCore
            private set
    }
}
