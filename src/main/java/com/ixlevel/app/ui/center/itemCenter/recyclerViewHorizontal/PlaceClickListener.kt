/*
 * Handles a tap on a place card in the horizontal list. After a click-throttle check it opens the
 * place's post through DeepLinkRouter, then logs a horizontal-list click tagged with the adapter's
 * page, section and parent values.
 */
package com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.post.detail.contract.page.adapter.holder.title.TitlePhotoViewHolder
import com.ixlevel.app.repository.model.post.ChildPlace
import com.ixlevel.app.utils.deeplink.DeepLinkRouter

import app.control.util.ClickUtils

class PlaceClickListener(
    private val place: ChildPlace,
    private val adapter: HorizontalItemAdapter,
    private val holder: TitlePhotoViewHolder
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // When the throttle call returns false, the tap is dropped, and neither navigation nor
        // tracking runs.
        if (!ClickUtils.disableClickTemporarily(holder.constraintLayout)) return

        // If the adapter's context is null or not an AppCompatActivity, the router receives a null
        // fragment manager.
        val fragmentManager = (adapter.context as? AppCompatActivity)?.supportFragmentManager
        val router = DeepLinkRouter(fragmentManager, null)
        router.navigateToPost(place.id, place.kind, place.name, true)

        // The event is logged after navigation is requested; analytics fields pass as null when
        // the adapter has no AnalyticsModel.
        AnalyticsTracker.trackEvent(
            eventConfigModel = AnalyticsConstants.AnalyticsKeys.getEventConfig(),
            page = adapter.analyticsModel?.page,
            section = adapter.analyticsModel?.section,
            targetType = AnalyticsConstants.AnalyticsKeys.getEventSource(),
            targetId = place.id,
            parentType = adapter.analyticsModel?.parentType,
            parentId = adapter.analyticsModel?.parentId,
            action = AnalyticsConstants.AnalyticsKeys.horizontalListClick()
        )
    }


}
