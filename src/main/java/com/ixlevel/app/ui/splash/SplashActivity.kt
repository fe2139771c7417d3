/*
 * Runs the launch screen: it plays looping Lottie animations, counts app opens, shows the version
 * and a server-driven slogan, and then routes to login, intro or the main screen. Navigation waits
 * on two flags: the 3000 ms timer sets delayFinished and setReady sets dataReady, and navigateNext
 * does nothing until both are true. SplashPresenterImpl is created in onCreate and first gets the
 * launch intent, and initView starts the timer and config load only when handleIntent returns
 * false. An accelerometer listener, registered between start and stop, opens DebugConfigFragment
 * after two strong shakes.
 */
package com.ixlevel.app.ui.splash

import android.animation.ValueAnimator
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.loadingView.LoadingView
import com.ixlevel.app.components.collectionView.loadingView.LoadingViewListener
import com.ixlevel.app.ui.base.BaseActivity
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.debugConfig.DebugConfigFragment
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.intro.IntroActivity
import com.ixlevel.app.ui.login.LoginActivity
import com.ixlevel.app.ui.main.MainActivityRoot
import app.control.util.DebugLog
import app.control.util.ScreenUtils
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import com.ixlevel.app.dialog.general.DialogActionListener
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.sqrt

class SplashActivity : BaseActivity<SplashPresenterImpl>(), SplashView, SensorEventListener {


    /**
     * Set only by the splash timer; together with dataReady it gates navigateNext.
     */
    private var delayFinished = false
    /**
     * Written only by setReady; until then navigateNext stays a no-op.
     */
    private var dataReady = false
    /**
     * Handler() with no Looper binds to the creating thread's looper, here the main thread, so the
     * timer runnable runs on the UI thread; onDestroy clears it.
     */
    private val splashHandler = Handler()

    /**
     * Compared against the acceleration magnitude in g units; at rest the magnitude is about 1
     * because gravity is included, so 2.7 needs a sharp jolt.
     */
    private var shakeThreshold = 2.7f  // هرچی بیشتر، نیاز به تکون بیشتر
    private var shakeCount = 0
    /**
     * Time of the last counted shake; it starts at 0, so the first strong reading always falls
     * outside the window and resets the count.
     */
    private var lastShakeTime: Long = 0
    private val shakeDebounceMs = 300 // حداقل فاصله‌ی بین دو تکونی معتبر به ms
    private val shakeWindowMs = 3000 // پنجره‌ی شمارش برای ریست ضربات (مثلاً 3 ثانیه)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        presenter = SplashPresenterImpl(this)

        val user = AppConfigCenter.getInstance().user()
        DebugLog.logInfo("$ USER ID ${user?.id}")

        // Each of the six animation views is switched to hardware rendering and then set to
        // repeat.
        findViewById<LottieAnimationView>(ViewIds.logoLottieAnimationView).setRenderMode(
            RenderMode.HARDWARE
        )
        findViewById<LottieAnimationView>(ViewIds.centerLottieAnimationView).setRenderMode(
            RenderMode.HARDWARE
        )
        findViewById<LottieAnimationView>(ViewIds.bottomRightLottieAnimationView).setRenderMode(
            RenderMode.HARDWARE
        )
        findViewById<LottieAnimationView>(ViewIds.bottomLeftLottieAnimationView).setRenderMode(
            RenderMode.HARDWARE
        )
        findViewById<LottieAnimationView>(ViewIds.topRightLottieAnimationView).setRenderMode(
            RenderMode.HARDWARE
        )
        findViewById<LottieAnimationView>(ViewIds.topLeftLottieAnimationView).setRenderMode(
            RenderMode.HARDWARE
        )

        findViewById<LottieAnimationView>(ViewIds.logoLottieAnimationView).loop(true)
        findViewById<LottieAnimationView>(ViewIds.centerLottieAnimationView).loop(true)
        findViewById<LottieAnimationView>(ViewIds.bottomRightLottieAnimationView).loop(true)
        findViewById<LottieAnimationView>(ViewIds.bottomLeftLottieAnimationView).loop(true)
        findViewById<LottieAnimationView>(ViewIds.topRightLottieAnimationView).loop(true)
        findViewById<LottieAnimationView>(ViewIds.topLeftLottieAnimationView).loop(true)

        // Runs on every onCreate, including recreation after a configuration change, so each of
        // those also raises the open count.
        recordAppOpen()
        // Two quick shakes open the debug screen (onSensorChanged).
        (getSystemService(SENSOR_SERVICE) as SensorManager).let { it.registerListener(this, it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI) }

        // هندل کردن اینتنت
        if (presenter?.handleIntent(intent) == false) {

            // When handleIntent returns true, no timer starts and no config load runs, so
            // delayFinished stays false and navigateNext always returns early.
            initView()

        }


    }

    /**
     * onRestart follows onStop, which unregistered the listener, so the listener is registered
     * again here; onCreate covers the first start.
     */
    override fun onRestart() {
        super.onRestart()
        (getSystemService(SENSOR_SERVICE) as SensorManager).let { it.registerListener(this, it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI) }
    }

    /**
     * Unregistering while the screen is hidden keeps shakes from opening the debug screen in the
     * background.
     */
    override fun onStop() {
        (getSystemService(SENSOR_SERVICE) as SensorManager).unregisterListener(this)
        super.onStop()
    }

    override fun onDestroy() {
        // Drops the pending splash runnable so navigateNext cannot start another activity after
        // this one is destroyed.
        splashHandler.removeCallbacksAndMessages(null)
        (getSystemService(SENSOR_SERVICE) as SensorManager).unregisterListener(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        DebugLog.logInfo("onNewIntent **********************************************")
        // The result is ignored and initView is not called, so a new intent never restarts the
        // timer.
        presenter?.handleIntent(intent)
        super.onNewIntent(intent)

    }

    fun startSplashTimer() {
        // After 3000 ms the runnable marks the delay done and tries to navigate; if setReady(true)
        // has not come yet, this attempt returns early and a later navigateNext call has to move
        // on.
        splashHandler.postDelayed(object : Runnable {
            override fun run() {
                delayFinished = true
                navigateNext()
            }
        }, 3000)
    }

    override fun setReady(value: Boolean) {
        dataReady = value
    }

    override fun navigateNext() {
        if (!delayFinished || !dataReady) return

        val user = AppConfigCenter.getInstance().user()
        // A missing user or token counts as logged out. Logged out with isOnceLogin true goes to
        // login; otherwise, including a null app config, it goes to intro.
        if (user?.oAuth2?.accessToken == null) {
            val appConfig = AppConfigCenter.getInstance().appConfig()
            if (appConfig != null && appConfig.isOnceLogin) {
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                startActivity(Intent(this, IntroActivity::class.java))
            }
        } else {
            startActivity(Intent(this, MainActivityRoot::class.java))
        }
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish()
    }

    /**
     * Uses the server config stored at call time; a null config, or active being anything but
     * true, leaves the slogan as laid out.
     */
    private fun checkServerActive() {
        val serverConfig = AppConfigCenter.getInstance().serverConfig()
        if (serverConfig?.active == true) {
            applySlogan()
        }
    }

    private fun applySlogan() {
        val serverConfig = AppConfigCenter.getInstance().serverConfig()

        val launchDateStr = serverConfig?.launchDate
        if (launchDateStr != null) {
            val launchDate = try {
                // Parses a UTC timestamp with milliseconds and a literal Z; text that fails to
                // parse gives null and falls through to the stored lastSlogan.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.parse(launchDateStr)
            } catch (e: ParseException) {
                null
            }
            val today = Calendar.getInstance().time

            // Once the launch moment has passed, the current slogan is shown (empty text if it is
            // null) and copied into lastSlogan for the fallback path.
            if (launchDate != null && today >= launchDate) {
                findViewById<TextView>(ViewIds.sloganTv).text =
                    AppConfigCenter.getInstance().serverConfig()?.slogan ?: ""
                AppConfigCenter.getInstance().serverConfig()?.lastSlogan =
                    AppConfigCenter.getInstance().serverConfig()?.slogan
                return
            }
        }

        // fallback
        AppConfigCenter.getInstance().serverConfig()?.lastSlogan?.let {
            // Before the launch date, or with no date, the previous slogan is shown; if lastSlogan
            // is null the text stays unchanged.
            findViewById<TextView>(ViewIds.sloganTv).text = it
        }
    }

    private fun showVersion() {

        val versionTv = findViewById<TextView>(ViewIds.versionTv)
        val version = "3.0.4"
        versionTv.text = " ورژن $version "
    }

    fun initView() {

        // The timer starts before the config request, so the 3000 ms count runs alongside loading;
        // the listener lets the loading view's retry request the config again.
        startSplashTimer()
        findViewById<LoadingView>(ViewIds.loadingView).setStateView(CollectionState.NON)
        findViewById<LoadingView>(ViewIds.loadingView).setLoadingViewListener(object :
            LoadingViewListener {
            override fun onRetry() {
                presenter?.loadServerConfig()
            }
        })

        presenter?.loadServerConfig()
        showVersion()
        // Reads the stored config right after loadServerConfig returns.
        checkServerActive()

        findViewById<TextView>(ViewIds.sloganTv)?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {


                    // Removing the listener first makes the animation run only once, on the first
                    // layout pass, when the views and screen width are measured.
                    findViewById<TextView>(ViewIds.sloganTv)?.viewTreeObserver?.removeOnGlobalLayoutListener(
                        this
                    )

                    // Moves the mask view's x from 0 to minus the screen width; on a 1080 px wide
                    // screen it slides 1080 px left, starting 1 s after start() and ending 1 s
                    // later.
                    val animator = ValueAnimator.ofFloat(
                        0f,
                        -ScreenUtils.getScreenWidth(this@SplashActivity).toFloat()
                    )


                    animator.duration = 1000

                    animator.startDelay = 1000

                    animator.addUpdateListener { anim ->
                        val animatedValue = anim.animatedValue as? Float

                        // A value that is not a Float puts the mask back at x 0.
                        findViewById<View>(ViewIds.sloganMaskAnimationView)?.x =
                            animatedValue ?: 0f
                    }

                    animator.start()
                }
            })

    }


    private fun recordAppOpen() {
        // With a null app config nothing is stored and the logs print 0; otherwise the count grows
        // by one, so 4 becomes 5.
        var number = AppConfigCenter.getInstance().appConfig()?.numberOpenApp ?: 0
        AppConfigCenter.getInstance().appConfig()?.apply {
            number += 1
            this.numberOpenApp = number
        }
        DebugLog.logInfo("Number Open App ${AppConfigCenter.getInstance().appConfig()?.numberOpenApp ?: 0}")


        DebugLog.logInfo("LastDate Open App ${AppConfigCenter.getInstance().appConfig()?.numberOpenApp ?: 0}")

        DebugLog.logInfo("LastDate Open App after save again ${AppConfigCenter.getInstance().appConfig()?.numberOpenApp ?: 0}")


        AnalyticsTracker.trackEvent(
            AnalyticsConstants.appOpenEvent,
            AnalyticsConstants.appOpenCategory,
            null,
            null,
            null,
            null,
            null,
            AnalyticsConstants.splashSource
        )
    }

    override fun onSensorChanged(event: SensorEvent?) {

        // Readings are divided by standard gravity to get g units; a null event gives zeros and a
        // force of 0, which never passes the threshold. For example, 20, 15 and 9.81 m/s² become
        // about 2.04, 1.53 and 1.0, giving sqrt(7.5) ≈ 2.74 g, just above 2.7.
        val x = (event?.values?.get(0) ?: 0f) / SensorManager.GRAVITY_EARTH
        val y = (event?.values?.get(1) ?: 0f) / SensorManager.GRAVITY_EARTH
        val z = (event?.values?.get(2) ?: 0f) / SensorManager.GRAVITY_EARTH

        val gForce = sqrt((x * x + y * y + z * z).toDouble())

        if (gForce > shakeThreshold) {

            // جلوگیری از trigger خیلی سریع
            val now = System.currentTimeMillis()
            // Readings within 300 ms of the last counted shake are dropped without moving
            // lastShakeTime, so one long jolt counts once.
            if (lastShakeTime + shakeDebounceMs > now) return

            // ریست شمارش اگر از پنجره زمانی خارج بودیم
            if (lastShakeTime + shakeWindowMs < now) {
                // More than 3000 ms since the last counted shake starts a fresh count. Shakes at 0
                // ms and 1200 ms reach a count of 2 and trigger; shakes at 0 ms and 3500 ms leave
                // the count at 1.
                shakeCount = 0
            }

            lastShakeTime = now
            shakeCount++

            if (shakeCount > 1) {

                // ویبره


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    (AppControl.getInstance()
                        .getSystemService(VIBRATOR_SERVICE) as? Vibrator)?.vibrate(
                        VibrationEffect.createOneShot(
                            40,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    (AppControl.getInstance()
                        .getSystemService(VIBRATOR_SERVICE) as? Vibrator)?.vibrate(40)
                }

                // Resetting before the fragment is shown means two more counted shakes are needed
                // to open it again.
                shakeCount = 0 // ریست کردن شمارش

                val fragment = DebugConfigFragment()

                // The same screenName is used as the tag for removeFragmentByTag, as the
                // back-stack name and as the fragment tag, and the new fragment goes over
                // android.R.id.content, the activity's root content view.
                FragmentStackUtils.removeFragmentByTag(
                    supportFragmentManager,
                    fragment.screenName
                )
                val transaction = supportFragmentManager.beginTransaction().apply {
                    setCustomAnimations(
                        R.anim.transition_popup_enter,
                        R.anim.transition_popup_exit,
                        R.anim.transition_popup_enter,
                        R.anim.transition_popup_exit
                    )
                    addToBackStack(fragment.screenName)
                    add(android.R.id.content, fragment, fragment.screenName)
                }
                // commit() is asynchronous, so the fragment appears when the main thread runs the
                // transaction.
                transaction.commit()
            }


        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * Bypasses the timer and readiness flags: the main screen opens at once with the action extra,
     * and the splash finishes.
     */
    override fun openMainWithAction(action: String) {
        val intent = Intent(this, MainActivityRoot::class.java).putExtra("action", action)
        startActivity(intent)
        finish()
    }

    override fun dispatchErrorMessage(msg: String, dialogDisplayType: DisplayType) {
        // super<SplashView> picks the default that comes from the SplashView side over any version
        // inherited through BaseActivity; the next three overrides delegate the same way.
        super<SplashView>.dispatchErrorMessage(msg, dialogDisplayType)
    }

    override fun setLoadingState(collectionState: CollectionState) {
        findViewById<LoadingView>(ViewIds.loadingView)?.setStateView(collectionState)
    }

    override fun showNotificationDialog(
        notification: Notification,
        listener: DialogActionListener?
    ) {
        super<SplashView>.showNotificationDialog(notification, listener)
    }

    override fun showGamificationDialog(
        model: GamificationModel?,
        listener: DialogActionListener?
    ) {
        super<SplashView>.showGamificationDialog(model, listener)
    }

    override fun showStyledMessage(
        msg: String?,
        dialogDisplayType: DisplayType,
        toastType: ToastType
    ) {
        super<SplashView>.showStyledMessage(msg, dialogDisplayType, toastType)
    }

    override fun openPostDetail(
        action: String,
        postId: String,
        postType: PostQueryType
    ) {
        // The main screen gets action, postId and postType as extras under these exact keys, so
        // its reader has to use the same keys.
        val intent = Intent(this, MainActivityRoot::class.java)
            .putExtra("action", action)
            .putExtra("postId", postId)
            .putExtra("postType", postType)
        startActivity(intent)
        finish()

    }

    override fun openOrderDetail(action: String, orderId: String) {
        // Like openPostDetail, but it passes orderId and finishes the splash at once.
        val intent = Intent(this, MainActivityRoot::class.java)
            .putExtra("action", action)
            .putExtra("orderId", orderId)
        startActivity(intent)
        finish()
    }
}
