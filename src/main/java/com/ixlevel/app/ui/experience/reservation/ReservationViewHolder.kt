/*
 * Drives the reservation button in an experience list. bind stores the post's id, query type and
 * name. A later tap reads those stored fields to open TicketsListFragment over the activity's
 * content, then reports the tap to both AnalyticsTracker and EventTracker, so bind must run first
 * for real values to be sent.
 */
package com.ixlevel.app.ui.experience.reservation

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.control.util.ClickUtils
import com.ixlevel.app.ViewIds
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.events.EventTracker
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.collection.mapping.TicketsListFragment

class ReservationViewHolder(context: Context, view: View) : RecyclerView.ViewHolder(view) {
    val button: Button = itemView.findViewById(ViewIds.btn)
    var postId: String? = null
        private set
    var post: PostQueryType? = null
        private set
    var postName: String? = null
        private set

    init {
        button.setOnClickListener {
            // Repeated taps are dropped whenever ClickUtils.disableClickTemporarily returns false.
            if (!ClickUtils.disableClickTemporarily(button)) {
                return@setOnClickListener
            }
            val fragment = TicketsListFragment()
            val bundle = Bundle().apply {
                putString("postId", postId)
                putString("postName", postName)
            }
            fragment.arguments = bundle
            // If the context is not an AppCompatActivity, no screen opens, but both events below
            // are still sent.
            val activity = context as? AppCompatActivity
            val manager = activity?.supportFragmentManager
            if (manager != null) {
                val transaction = manager.beginTransaction()
                transaction.addToBackStack(fragment.screenName.toString())
                // add keeps the current screen under the new fragment, and the back stack entry
                // named by screenName lets Back remove it.
                transaction.add(android.R.id.content, fragment, fragment.screenName.toString())
                transaction.commit()
            }

            AnalyticsTracker.trackEvent(AnalyticsConstants.reservationEvent, AnalyticsConstants.reservationCategory, AnalyticsConstants.reservationAction, AnalyticsConstants.reservationLabel, postId, null, null, AnalyticsConstants.analyticsSource)

            // post stays null until bind, so a tap before then sends a null query parameter.
            EventTracker.sendAmplitudeEvent(AnalyticsConstants.reservationEvent, AnalyticsConstants.reservationCategory, AnalyticsConstants.reservationAction, postId, AnalyticsConstants.analyticsSource, post?.queryParameter(), postName)
        }
    }

    fun bind(postId: String?, post: PostQueryType, postName: String?) {
        this.postId = postId
        this.post = post
        this.postName = postName
    }
}
