/*
 * A clickable row that shows a person's avatar, name and role label, filled from either an Author
 * or a Producer. Each bind stores userId and analyticsModel, and the click listener attached in
 * the constructor logs whatever model was stored last. Child views are reached through
 * findCachedView, which remembers each lookup by id.
 */
package com.ixlevel.app.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.repository.model.post.Author
import com.ixlevel.app.repository.model.post.Producer
import com.ixlevel.app.repository.model.post.CreatorType
import com.ixlevel.core.component.ConstraintLayoutMaster

/**
 * Shows a user's avatar, name and role label. A click is handled by IxlevelChiClickListener.
 */
class CIxlevelChi : ConstraintLayoutMaster {

    /**
     * Maps view ids to children that findCachedView has already found.
     */
    private val viewCache = HashMap<Int, View>()

    var userId: String? = null
    var analyticsModel: AnalyticsModel? = null

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        inflateLayout(R.layout.c_ixlevel_chi)
        setOnClickListener(IxlevelChiClickListener(this, context))
    }

    /**
     * Always shows the same fixed role label and never changes visibility, so a view hidden by an
     * earlier bindProducer stays hidden. A null author leaves the name blank and the image URL
     * empty. The placeholder drawable shows while the image loads, and the error drawable shows if
     * the load fails.
     */
    fun bindAuthor(author: Author?, analyticsModel: AnalyticsModel?) {

        this.userId = author?.id
        this.analyticsModel = analyticsModel
        (findCachedView(ViewIds.nameUserTv) as TextView).text = author?.name ?: ""
        (findCachedView(R.id.typeUserTv) as TextView).text = "پیاده\u200cچی"

        Glide.with(AppControl.getInstance()).load(
            author?.image?.url ?: ""
        ).apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(100))
            .placeholder(R.drawable.ic_empty_user)
            .error(R.drawable.ic_empty_user)
        )
            .into((findCachedView(ViewIds.userImgV) as AppCompatImageView))
    }

    fun setTextColors(typeUserColor: Int,nameUserColor: Int) {
        (findCachedView(R.id.typeUserTv) as TextView).setTextColor(typeUserColor)
        (findCachedView(ViewIds.nameUserTv) as TextView).setTextColor(nameUserColor)
    }

    fun bindProducer(producer: Producer?, analyticsModel: AnalyticsModel?) {
        // A null producer hides the whole view and leaves userId and analyticsModel unchanged.
        producer?.let { producer ->

            this.userId = producer.user?.id
            this.analyticsModel = analyticsModel

            // The view is shown only when the user has a name or a username. Otherwise it is
            // hidden, although userId and analyticsModel have already been stored.
            if (producer.user?.name != null || producer.user?.username != null) {

                this.visibility = VISIBLE

                (findCachedView(R.id.typeUserTv) as TextView).text = when (producer.role) {
                    // Any other role gets an empty label.
                    CreatorType.PHOTOGRAPHER -> "عکس\u200cچی"
                    CreatorType.VIDEOGRAPHER -> "فیلم\u200cچی"
                    else -> ""
                }

                // A non-blank name wins over the username, so a name of only spaces with a
                // non-blank username shows the username. When both are blank the view is hidden
                // again, but the avatar below still loads.
                if (producer.user.name != null && producer.user.name.trim() != ""){
                    (findCachedView(ViewIds.nameUserTv) as TextView).text = producer.user.name
                }else if(producer.user.username != null && producer.user.username.trim() != "" ){
                    (findCachedView(ViewIds.nameUserTv) as TextView).text = producer.user.username
                }else{
                    this.visibility = GONE
                }

                Glide.with(AppControl.getInstance()).load(
                    producer.user.image?.url ?: ""
                ).apply(
                    RequestOptions().transforms(CenterCrop(), RoundedCorners(100))
                        .placeholder(R.drawable.ic_empty_user)
                        .error(R.drawable.ic_empty_user)
                )
                    .into((findCachedView(ViewIds.userImgV) as AppCompatImageView))
            } else {
                this.visibility = GONE
            }

        } ?: run { this.visibility = GONE }

    }

    /**
     * Returns the cached child, or finds and caches it. An id absent from the layout makes the !!
     * throw.
     */
    fun findCachedView(id: Int): View {
        var v = viewCache[id]
        if (null == v) {
            v = findViewById(id)
            viewCache[id] = v
        }
        return v!!
    }

    /**
     * A click sends the analytics event that the last bind gave this view (nothing when it gave
     * none); the app has no page for another user's profile to open.
     */
    private class IxlevelChiClickListener(val chi: CIxlevelChi, val context: Context) : View.OnClickListener {
        override fun onClick(v: View?) {
            AnalyticsTracker.logEvent(chi.analyticsModel)
        }
    }
}
