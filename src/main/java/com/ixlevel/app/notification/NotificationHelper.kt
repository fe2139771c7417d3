/*
 * Posts the app's custom-layout notification for a PushNotificationModel, optionally with an
 * image. showNotification chooses the path: with an imageURL, Glide loads a bitmap asynchronously
 * into ImageTarget, and both its success and failure callbacks end in buildNotification; without
 * one, buildNotification runs at once with no bitmap. buildNotification fills the collapsed and
 * expanded RemoteViews, attaches a tap intent that opens SplashActivity with the model, and posts
 * the result on the channel id from AppLocationStore. createChannel is separate and acts only on
 * Android O and later, where notifications need a channel.
 */
package com.ixlevel.app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixlevel.app.AppControl
import com.ixlevel.app.AppLocationStore
import com.ixlevel.app.R
import com.ixlevel.app.color.PushNotificationKeys
import com.ixlevel.app.notification.model.PushNotificationModel
import com.ixlevel.app.ui.splash.SplashActivity

class NotificationHelper(private val context: Context)  {




    /**
     * Does nothing below API 26. The channel uses high importance, with lights on and both
     * vibration and badges off.
     */
    fun createChannel(channelID :String ,channelName: String, channelDescription: String) {
        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    as? NotificationManager
            val notificationChannel = NotificationChannel(channelID,
                    channelName, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.description = channelDescription
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.GREEN
            notificationChannel.enableVibration(false)
            notificationChannel.setShowBadge(false)
            notificationManager?.createNotificationChannel(notificationChannel)
        }
    }

    fun showNotification(pushNotificationModel: PushNotificationModel?) {
        // A null model is ignored and nothing is posted.
        if (pushNotificationModel == null) return
        if (pushNotificationModel.imageURL != null) {
            // The bitmap is loaded at the platform's notification icon size, since it goes into
            // both RemoteViews.
            val imageTarget = ImageTarget(
                    context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width),
                    context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height),
                    pushNotificationModel)
            // The request uses the application-level Glide instance, so it is not tied to any
            // activity lifecycle; the notification appears only when the callback fires.
            Glide.with(AppControl.getInstance())
                    .asBitmap()
                    .load(pushNotificationModel.imageURL)
                    .into(imageTarget)
        } else {
            buildNotification(pushNotificationModel, null)
        }
    }

    private fun buildNotification(pushNotificationModel: PushNotificationModel?, bitmap: Bitmap?) {
        val expandedView = RemoteViews(AppControl.getInstance().packageName, R.layout.notification_view_expanded)
        // For a missing title or description, the expanded view falls back to an empty string,
        // while the collapsed view and the standard content fields fall back to "Nimbus".
        expandedView.setTextViewText(R.id.titleTv, pushNotificationModel?.title ?: "")
        expandedView.setTextViewText(R.id.descriptionTv, pushNotificationModel?.description ?: "")
        if (bitmap != null) {
            // With a bitmap the image view is shown; with none it is set to GONE, so the text
            // takes its space.
            expandedView.setViewVisibility(R.id.iconImageView, View.VISIBLE)
            expandedView.setImageViewBitmap(R.id.iconImageView, bitmap)
        } else {
            expandedView.setViewVisibility(R.id.iconImageView, View.GONE)
        }

        val collapsedView = RemoteViews(AppControl.getInstance().packageName, R.layout.notification_view_collapsed)
        collapsedView.setTextViewText(R.id.titleTv, pushNotificationModel?.title
                ?: "Nimbus")
        collapsedView.setTextViewText(R.id.descriptionTv, pushNotificationModel?.description
                ?: "Nimbus")
        if (bitmap != null) {
            collapsedView.setImageViewBitmap(R.id.iconImageView, bitmap)
        } else {
            collapsedView.setViewVisibility(R.id.iconImageView, View.GONE)
        }

        val notificationBuilder = NotificationCompat.Builder(context, AppLocationStore.getNotificationChannelId())
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(pushNotificationModel?.title
                        ?: "Nimbus")
                .setContentText(pushNotificationModel?.description
                        ?: "Nimbus")
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context,
                        0,
                        Intent(context, SplashActivity::class.java)
                                .putExtra(PushNotificationKeys.startFromKey, PushNotificationKeys.pushNotificationKey)
                                .putExtra(PushNotificationKeys.pushNotificationModelKey, pushNotificationModel),
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(expandedView)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setColor(Color.WHITE)
                .setPriority(NotificationCompat.PRIORITY_HIGH)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Every notification is posted with id 0, so a new one replaces the one currently shown
        // instead of stacking beside it.
        notificationManager.notify(0, notificationBuilder.build())
    }

    /**
     * Inner, so it can call the enclosing buildNotification. It keeps the model because the Glide
     * callback delivers only the bitmap.
     */
    private inner class ImageTarget(width: Int, height: Int, private val model: PushNotificationModel) : SimpleTarget<Bitmap>(width, height) {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            buildNotification(model, resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            // A failed image load still posts the notification, just without a picture.
            buildNotification(model, null)
        }
    }




}
