/*
 * Shows one post media item, either an image or an HLS video that plays inline and can be moved
 * into a full-screen dialog. bindMedia adds an image view underneath the inflated layout and loads
 * the preview with Glide. For non-image media it shows a play button. When the model is complete,
 * tapping that button checks connectivity, builds the HLS source, then calls initializePlayer,
 * which needs videoSource to be set first. The single playerView is moved between the inline frame
 * and the dialog: moveToFullScreen and returnToInlinePlayer reparent it and keep isFullScreen and
 * the icon in step. onDetachedFromWindow saves the playback spot, releases the player and
 * dismisses the dialog.
 */
package com.ixlevel.app.components

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util

import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.repository.model.post.Media
import com.ixlevel.app.repository.model.post.MediaType

import app.control.AppConfig.Position
import app.control.AppConfig.ToastType
import app.control.util.NetworkUtils
import app.control.util.SnackbarUtils
import app.widget.image.CellImageView

class CGalleryImageAndVideoView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    /**
     * Assigned in the play click handler just before initializePlayer reads it. Reading it earlier
     * throws an uninitialized-property error.
     */
    private lateinit var videoSource: MediaSource
    /**
     * Tells the fullscreen button and the dialog's back handler which way to move the player view.
     */
    private var isFullScreen: Boolean=false
    private lateinit var fullScreenButton: FrameLayout
    private lateinit var fullScreenIcon: ImageView
    /**
     * Created only when bindMedia receives a non-null Activity. Otherwise every dialog call below
     * is skipped through the safe call.
     */
    private  var fullScreenDialog: Dialog? = null
    /**
     * Together with playbackPosition, this is the spot seeked to on the next initializePlayer.
     * Both start at 0, so the first start seeks to item 0 at 0 ms.
     */
    private var playbackWindowIndex = 0
    private var playbackPosition = 0L
    /**
     * Lazy, so the lookup runs after init has inflated the layout that holds the view.
     */
    private val playerView: PlayerView by lazy { findViewById<PlayerView>(ViewIds.simpleExoPlayerView) }

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .also {
                it.inflate(R.layout.c_gallery_image_video, null).also(::addView)
            }
    }

    protected override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Remember where playback stopped and release the player
        if (playerView.player != null) {
            // Saved before release, because the player cannot report its position after it is
            // released.
            playbackWindowIndex = playerView.player?.currentMediaItemIndex!!
            // Clamps negative positions to 0 so the later seekTo gets a valid offset.
            playbackPosition = Math.max(0L, playerView.player?.currentPosition!!)
            playerView.player?.release()
        }
        
        // A dialog left showing after its host view is detached would leak its window, so it is
        // dismissed here.
        fullScreenDialog?.dismiss()
    }

    /**
     * Builds a new ExoPlayer with adaptive track selection and the shared bandwidth meter,
     * attaches it to playerView, seeks to the saved spot and starts playback as soon as it is
     * ready.
     */
    private fun initializePlayer() {
        val bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context)
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(context, videoTrackSelectionFactory)
        val loadControl = DefaultLoadControl()
        var exoPlayer = ExoPlayer.Builder(context, DefaultRenderersFactory(context)).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build()
        playerView.setPlayer(exoPlayer)

        // C.INDEX_UNSET marks an unknown index. Any other value, including the initial 0, triggers
        // the seek before prepare.
        if (playbackWindowIndex != C.INDEX_UNSET){
            playerView.player?.seekTo(playbackWindowIndex,playbackPosition)
        }

        (playerView.player as ExoPlayer).prepare(videoSource)
        playerView.player?.playWhenReady = true

        // Only the state callback does any work. The other overrides are left empty.
        playerView.player?.addListener(object :Player.Listener{
            override fun onRepeatModeChanged(tracks: Int) {

            }
            override fun onIsLoadingChanged(isLoading: Boolean) {

            }

            override fun onShuffleModeEnabledChanged(isRepating: Boolean) {

            }

            override fun onPlayerError(playbackError: PlaybackException) {
                
            }

            override fun onTimelineChanged(sourceInfo: Timeline, reason: Int) {

            }

            override fun onTracksChanged(tracks: Tracks) {

            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

            }

            override fun onPositionDiscontinuity(playbackState: Int) {

            }

            // Shows the spinner only while buffering. Ready, ended and idle states all hide it,
            // using INVISIBLE so the layout keeps its space.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_BUFFERING) {
                    findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                } else {
                    findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE

                }
            }
        })
    }

    /**
     * Looks up the fullscreen icon and button inside the player's control view and makes a click
     * toggle between the dialog and the inline frame.
     */
    private fun setupFullScreenButton() {
        // Initialize full screen button listener
        val controlView = playerView.findViewById<View>(R.id.exo_controller) as PlayerControlView
        fullScreenIcon = controlView.findViewById<View>(R.id.exo_fullscreen_icon) as ImageView
        fullScreenButton = controlView.findViewById<View>(R.id.exo_fullscreen_button) as FrameLayout
        
        fullScreenButton.setOnClickListener(object :OnClickListener{
            override fun onClick(view: View?) {
                if (!isFullScreen) {
                    // Open the video in fullscreen mode
                    moveToFullScreen()
                } else { // Exit fullscreen
                    returnToInlinePlayer()
                }
            }

        })
    }

    /**
     * A view can have only one parent, so playerView is detached from the inline frame before
     * being added to the dialog at full size.
     */
    private fun moveToFullScreen() {
        (playerView.parent as ViewGroup).removeView(playerView)
        fullScreenDialog?.addContentView(playerView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))

        fullScreenIcon.setImageDrawable(
            ContextCompat.getDrawable(context,
                R.drawable.ic_fullscreen_skrink
            ))
        isFullScreen = true
        fullScreenDialog?.show()

    }

    /**
     * Adds a new image view on each call, inserted at index 0 so it draws beneath the inflated
     * layout. The preview is loaded only when imageForShow returns a non-empty string, with the
     * same drawable used as placeholder and error image.
     */
    fun bindMedia(postId: String?, media: Media?, cropTypeScal: ImageView.ScaleType?, isCompleteModel: Boolean, isCell: Boolean,instance: Activity?,screen:String?) {
        var imageView: ImageView
        // isCell picks CellImageView instead of a plain ImageView.
        if (isCell) {
            imageView = CellImageView(context)
        } else {
            imageView = ImageView(context)
        }
        var imgParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(imageView, 0, imgParams)
        media?.run {
            imageForShow()?.run {
                if (this.isNotEmpty()) {
                    imageView?.scaleType = cropTypeScal
                    var requestBuilder =
                        Glide.with(AppControl.getInstance()).load(this)
                    var options =
                        RequestOptions()
                    options.placeholder(R.drawable.ic_empty_photo)
                        .error(R.drawable.ic_empty_photo)
                    requestBuilder.apply(options)
                    requestBuilder.into(imageView)
                }
            }
        }

        (findViewById<AppCompatImageView>(ViewIds.playImgV)).run {
            // Media whose kind is IMAGE hides the play button. Every other kind, including a null
            // media, shows it. A click handler is attached only when isCompleteModel is true.
            if (media?.kind == MediaType.IMAGE) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                if (isCompleteModel) {
                    setOnClickListener {
                        media?.video?.run {
                            // Inside this block, this is the video URL string, so the playback
                            // path runs only for a non-empty URL.
                            url?.run {
                                if (this.isNotEmpty()) {
                                    val hasInternet =
                                        NetworkUtils.isNetworkConnected(this@CGalleryImageAndVideoView)
                                    // With no connection, an error snackbar is shown at the bottom
                                    // and nothing else changes.
                                    if (!hasInternet) {
                                        SnackbarUtils.showSnackbar(
                                            this@CGalleryImageAndVideoView,
                                            "باید به اینترنت وصل باشی",
                                            ToastType.ERROR,
                                            Position.BOTTOM,
                                            this@CGalleryImageAndVideoView,
                                            this@CGalleryImageAndVideoView.context
                                        )
                                    } else {
                                        (this@CGalleryImageAndVideoView.findViewById<AppCompatImageView>(ViewIds.playImgV)).visibility =
                                            View.GONE
                                        imageView.visibility = View.GONE
                                        this@CGalleryImageAndVideoView.playerView.visibility = View.VISIBLE
                                        this@CGalleryImageAndVideoView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE

                                        // The dialog and the fullscreen button are wired only when
                                        // an Activity is given, so without one the button has no
                                        // click listener.
                                        if (instance != null){
                                            createFullScreenDialog(instance!!)
                                            setupFullScreenButton()
                                        }


                                        // The user-agent string, built from the package name.
                                        val userAgent = Util.getUserAgent(context, context.applicationInfo.packageName)
                                        val defaultBandwidthMeter: DefaultBandwidthMeter? = null
                                        // Connect and read timeouts are each 8000 ms, and
                                        // redirects between http and https are followed.
                                        val httpDataSourceFactory = DefaultHttpDataSource.Factory().setUserAgent(userAgent).setTransferListener(defaultBandwidthMeter).setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true)
                                        // Wraps the HTTP factory so non-network URIs can be opened
                                        // too, while network URIs go through the HTTP factory.
                                        val mediaDataSourceFactory = DefaultDataSourceFactory(context, null, httpDataSourceFactory)
                                        val uri = Uri.parse(this)
                                        // The 1 is the minimum retry count for failed loads. No
                                        // event listener is attached.
                                        videoSource = HlsMediaSource.Factory(mediaDataSourceFactory).setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy(1)).createMediaSource(MediaItem.fromUri(uri))
                                        // Must follow the videoSource assignment on the line
                                        // above.
                                        initializePlayer()

                                            // If a previous play left isFullScreen true, the new
                                            // player view is moved straight into the dialog. This
                                            // keeps the state and the icon consistent with the
                                            // flag.
                                            if (isFullScreen) {
                                                (this@CGalleryImageAndVideoView.playerView.parent as ViewGroup).removeView(this@CGalleryImageAndVideoView.playerView)
                                                fullScreenDialog?.addContentView(this@CGalleryImageAndVideoView.playerView, ViewGroup.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT
                                                ))
                                                fullScreenIcon.setImageDrawable(
                                                    ContextCompat.getDrawable(context,
                                                        R.drawable.ic_fullscreen_skrink
                                                    ))
                                                fullScreenDialog?.show()
                                            }
                                            // Logs one analytics event each time playback starts
                                            // from the play button, tagged with the screen name
                                            // and postId.
                                            AnalyticsTracker.trackEvent(
                                                    AnalyticsConstants.category(),
                                                    AnalyticsConstants.action(),
                                                    screen,
                                                    null,
                                                    null,
                                                    AnalyticsConstants.label(),
                                                    postId,
                                                    AnalyticsConstants.value()
                                            )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * The dialog uses a full-screen, title-less black theme. It is tied to the Activity, not to
     * this view's context.
     */
    private fun createFullScreenDialog(instance: Activity) {
        fullScreenDialog = object : Dialog(instance!!, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            // Moves the player back inline first, then lets the default back handling close the
            // dialog.
            override fun onBackPressed() {
                if (isFullScreen) returnToInlinePlayer()
                super.onBackPressed()
            }
        }

    }

    /**
     * Reverses moveToFullScreen by putting playerView back into the layout's mainVideoFrameLy
     * frame, clearing the flag, closing the dialog and restoring the expand icon.
     */
    private fun returnToInlinePlayer() {
        (playerView.parent as ViewGroup).removeView(playerView)
        findViewById<FrameLayout>(R.id.mainVideoFrameLy).addView(playerView)
        isFullScreen = false
        fullScreenDialog?.dismiss()
        fullScreenIcon.setImageDrawable(
            ContextCompat.getDrawable(context,
                R.drawable.ic_fullscreen_expand
            ))
    }

}
