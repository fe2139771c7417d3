/*
 * Binds one post collection card in a RecyclerView: it fills the post's name, subtitle, photo,
 * texts and expired marker, and wires taps on the name, photo, location and information button to
 * navigation, a gallery, a map intent and analytics events. bind runs on each reuse of the holder,
 * replacing every click listener and rebuilding the information section from the collection's
 * information list and contact. The open/closed state and the measured open height are stored on
 * the PostCollectionAndRoute model, not in the holder, so a recycled view restores the section
 * from the model. The information button expands or collapses that section with 525 ms animations
 * that also turn the arrow between 0 and 180 degrees.
 */
package com.ixlevel.app.ui.post.viewholder.card

import android.animation.Animator
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.contact.ui.ContactViewHolder
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.repository.model.post.PostCollectionAndRoute
import com.ixlevel.app.ui.gallery.GalleryNormalFragment
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.information.CInformationCell
import com.ixlevel.app.utils.deeplink.DeepLinkRouter
import app.control.util.ClickUtils
import app.control.util.DebugLog
import app.control.util.DimensionUtils
import app.control.util.IntentLauncher

/**
 * context may be null, and every use that only needs a Context falls back to
 * AppControl.getInstance(). The name and photo taps cast it to AppCompatActivity to get a fragment
 * manager, and that manager is null for any other Context.
 */
class PostCardViewHolder(val context: Context?,
                         itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val layout: LinearLayout = itemView.findViewById(ViewIds.mainLayout)
    private val introDescription: TextView = itemView.findViewById(ViewIds.introDescriptionTv)
    private val headerIcon: AppCompatImageView = itemView.findViewById(ViewIds.headerIconImgV)
    private val header: AppCompatTextView = itemView.findViewById(ViewIds.headerTv)
    private val photo: AppCompatImageView = itemView.findViewById(ViewIds.photo1ImgV)
    private val isExpired: TextView = itemView.findViewById(ViewIds.isExpiredTv)
    val name: TextView = itemView.findViewById(ViewIds.nameTv)
    private val subtitle: TextView = itemView.findViewById(ViewIds.subtitleTv)
    private val description: TextView = itemView.findViewById(ViewIds.descriptionTv)
    private val informationButton: TextView = itemView.findViewById(ViewIds.informationBtn)
    private val arrowImage: AppCompatImageView = itemView.findViewById(ViewIds.arrowImgV)
    /**
     * Holds one CInformationCell per information entry plus an optional contact row. Its height is
     * set by bind and by the expand and collapse animations.
     */
    private val informationLayout: LinearLayout = itemView.findViewById(ViewIds.informationLayout)
    private val locationButton: TextView = itemView.findViewById(ViewIds.locationBtn)

    init {
        headerIcon.setBackground(ContextCompat.getDrawable(context ?: AppControl.getInstance(), R.drawable.ic_polygon_2))
    }

    fun bind (postCollectionAndRoute: PostCollectionAndRoute, screenFrom: String, messageDisplay: MessageDisplay?) {
        postCollectionAndRoute.post?.namePrepare(name)
        postCollectionAndRoute.post?.subtitlePrepare(subtitle)
        postCollectionAndRoute.post?.photoPrepare(null, photo)
        // Only an explicit true shows the marker; a null post or a null flag hides it.
        isExpired.visibility = if(postCollectionAndRoute.post?.isExpired == true) View.VISIBLE else View.GONE
        header.text = postCollectionAndRoute.title ?: ""
        introDescription.text = postCollectionAndRoute.introDescription ?: ""
        description.text = postCollectionAndRoute.description ?: ""
        // Listeners are replaced on every bind so they capture the model and screenFrom of the
        // current item, not those of an earlier item shown in this recycled view.
        name.setOnClickListener(View.OnClickListener { newView ->
            if(!ClickUtils.disableClickTemporarily(name))
                return@OnClickListener
            val deepLinkRouter = DeepLinkRouter((context as? AppCompatActivity)?.supportFragmentManager, null)
            deepLinkRouter.navigateToPost(postCollectionAndRoute.post?.id, postCollectionAndRoute.post?.kind, postCollectionAndRoute.post?.name)
            // A missing post id is reported as "0".
            AnalyticsTracker.trackEvent(AnalyticsConstants.AnalyticsKeys.postNameClickEvent(),
                AnalyticsConstants.AnalyticsKeys.postCategory(), null, AnalyticsConstants.AnalyticsKeys.postLabel(),
                postCollectionAndRoute.post?.id ?: "0", AnalyticsConstants.AnalyticsKeys.postItemType(),
                screenFrom, AnalyticsConstants.AnalyticsKeys.eventPlatform())
        })

        // Nothing happens when the post or its media list is null.
        photo.setOnClickListener(View.OnClickListener { newView ->
            postCollectionAndRoute.post?.media?.let{
                // The media is copied into an ArrayList so it can go into the Bundle through
                // putSerializable.
                val galleryMedia = ArrayList(it)
                val galleryNormalFragment = GalleryNormalFragment()
                val args = Bundle()
                args.putString("namePost", postCollectionAndRoute.post?.name)
                args.putString("postId", postCollectionAndRoute.post?.id)
                args.putSerializable("data", galleryMedia)
                // The gallery always opens on the first media item.
                args.putInt("itemSelected", 0)
                galleryNormalFragment.arguments = args
                (context as? AppCompatActivity)?.supportFragmentManager?.beginTransaction()?.apply {
                    setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit,
                        R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                    // The back stack entry means Back removes the gallery that was added over
                    // android.R.id.content.
                    addToBackStack(galleryNormalFragment.screenName)
                    add(android.R.id.content,  galleryNormalFragment, galleryNormalFragment.screenName)
                    commit()
                }
                AnalyticsTracker.trackEvent(AnalyticsConstants.AnalyticsKeys.postPhotoClickEvent(),
                    AnalyticsConstants.AnalyticsKeys.postCategory(), null, AnalyticsConstants.AnalyticsKeys.postLabel(),
                    postCollectionAndRoute.post?.id ?: "0",
                    AnalyticsConstants.AnalyticsKeys.postItemType(), screenFrom,
                    AnalyticsConstants.AnalyticsKeys.eventPlatform())
            }
        })


        locationButton.setOnClickListener(View.OnClickListener { newView ->
            if(!ClickUtils.disableClickTemporarily(locationButton))
                return@OnClickListener
            // Missing coordinates become 0.0 each, so a post without a location opens the map at
            // latitude 0, longitude 0.
            IntentLauncher.openMapLocation(Intent(), context ?: AppControl.getInstance(),
                postCollectionAndRoute.post?.location?.geo?.lat ?: 0.0,
                postCollectionAndRoute.post?.location?.geo?.lng ?: 0.0)
            AnalyticsTracker.trackEvent(AnalyticsConstants.AnalyticsKeys.postLocationClickEvent(),
                AnalyticsConstants.AnalyticsKeys.postCategory(), null, AnalyticsConstants.AnalyticsKeys.postLabel(),
                postCollectionAndRoute.post?.id ?: "0", AnalyticsConstants.AnalyticsKeys.postItemType(),
                screenFrom, AnalyticsConstants.AnalyticsKeys.eventPlatform())
        })

        // Rows from the previously bound item must be removed, because the view holder is reused.
        informationLayout.removeAllViews()
        // The contact row is only added when the collection has an information list
        postCollectionAndRoute.information?.let { informationList ->
            informationList.forEach { information ->
                val informationCell = CInformationCell(context ?: AppControl.getInstance(), null)
                informationCell.bindInformation(
                    information, postCollectionAndRoute.post?.id ?: "",
                    AnalyticsConstants.AnalyticsKeys.postCategory()
                )
                // Rows are added only 1 px tall, because LayoutParams sizes are in pixels.
                // Expanding later switches each row to WRAP_CONTENT to reveal it.
                informationLayout.addView(informationCell, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1))
            }
            postCollectionAndRoute.contact?.let { contact ->
                val contactContext = context ?: AppControl.getInstance()
                // The row is inflated without a parent, and addView below supplies its layout
                // params.
                val view = LayoutInflater.from(contactContext).inflate(R.layout.item_general_contact, null)
                val contactViewHolder = ContactViewHolder(contactContext, view)
                contactViewHolder.bindContact(contact, postCollectionAndRoute.post?.kind,
                    screenFrom, AnalyticsConstants.AnalyticsKeys.postCategory(),
                    postCollectionAndRoute.post?.id)
                informationLayout.addView(contactViewHolder.itemView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1))
            }
        }
        // When the model says the section is open, the children are set to wrap so the full
        // content shows right after binding.
        if(postCollectionAndRoute.informationViewIsOpen) {
            informationLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            informationLayout.requestLayout()
            for(i in 0 until informationLayout.childCount) {
                informationLayout.getChildAt(i).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                informationLayout.getChildAt(i).requestLayout()
            }
        }
        else {
            // When closed, the container wraps its 1 px children. For example, three information
            // rows plus a contact row give a section about 4 px tall.
            informationLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            informationLayout.requestLayout()
        }
        // The arrow is at 180 degrees when the section is closed and 0 when it is open. Both
        // animations below end at these same values.
        arrowImage.rotation = if(!postCollectionAndRoute.informationViewIsOpen) 180f else 0f
        // informationViewIsOpen changes only in onAnimationEnd, so each tap decides its direction
        // from the state as it was before any running animation finishes.
        informationButton.setOnClickListener(View.OnClickListener { newView ->
            DebugLog.logInfo("informationBtn")
            if (postCollectionAndRoute.informationViewIsOpen) {
                // The open height is measured just before collapsing, while the section wraps its
                // content, and kept on the model, so a later expand can animate back to it without
                // measuring the 1 px children.
                if (informationLayout.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    postCollectionAndRoute.informationViewSize = informationLayout.height
                }
                // The collapse animates from the stored open height down to
                // DimensionUtils.dpToPx(1). If no height is stored, it uses 1 px instead.
                val animator = ValueAnimator.ofInt(postCollectionAndRoute.informationViewSize ?: 1,
                    DimensionUtils.dpToPx(1))
                animator.duration = 525
                animator.addUpdateListener { valueAnimator ->
                    val animatedValue = valueAnimator.animatedValue as Int
                    informationLayout.layoutParams.height = animatedValue
                    informationLayout.requestLayout()

                    val animatedFraction = valueAnimator.animatedFraction
                    // The arrow follows the animation's progress. At fraction 0.5 it sits at 90
                    // degrees, and it ends at 180, the closed position.
                    val r = (180F * animatedFraction)
                    arrowImage.rotation = r
                }
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        postCollectionAndRoute.informationViewIsOpen = false
                    }
                    override fun onAnimationCancel(animation: Animator) { }
                    override fun onAnimationRepeat(animation: Animator) { }
                    override fun onAnimationStart(animation: Animator) { }
                })
                animator.start() //animate
            } else {
                // This is the first expand, with no measured height stored. The height change is
                // animated by the container's LayoutTransition instead of by setting heights from
                // the ValueAnimator.
                if (postCollectionAndRoute.informationViewSize == null) {
                    val transition = informationLayout.layoutTransition
                    transition.setDuration(525)
                    // With CHANGING enabled and a 525 ms duration, the container's growth animates
                    // when the children switch from 1 px to WRAP_CONTENT just below.
                    transition.enableTransitionType(LayoutTransition.CHANGING)
                    for (i in 0 until informationLayout.childCount) {
                        informationLayout.getChildAt(i).layoutParams.height =ViewGroup.LayoutParams.WRAP_CONTENT
                        informationLayout.getChildAt(i).requestLayout()
                    }
                    // This animator's listener never touches the layout height; it only turns the
                    // arrow over the same 525 ms that the layout transition takes.
                    val animator = ValueAnimator.ofInt(DimensionUtils.dpToPx(1),
                        postCollectionAndRoute.informationViewSize ?: 1)
                    animator.duration = 525
                    animator.addUpdateListener { valueAnimator ->
                        val animatedFraction = valueAnimator.animatedFraction
                        val r = (180F * (1F - animatedFraction))
                        arrowImage.rotation = r
                    }
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            postCollectionAndRoute.informationViewIsOpen = true
                            // Setting the duration back to 0 stops later layout changes, such as
                            // each height step of a collapse animation, from being animated a
                            // second time by the transition.
                            transition.setDuration(0)
                            transition.enableTransitionType(LayoutTransition.CHANGING)
                        }
                        override fun onAnimationCancel(animation: Animator) { }

                        override fun onAnimationRepeat(animation: Animator) { }
                        override fun onAnimationStart(animation: Animator) { }
                    })
                    animator.start() //animate
                } else {
                    // A measured height is stored, so the children are unwrapped first and the
                    // container height is then animated explicitly.
                    for (i in 0 until informationLayout.childCount) {
                        informationLayout.getChildAt(i).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        informationLayout.getChildAt(i).requestLayout()
                    }
                    // For example, with a stored height of 600 px, the height rises from
                    // DimensionUtils.dpToPx(1) to 600 px and stays fixed at 600.
                    val animator = ValueAnimator.ofInt(
                        DimensionUtils.dpToPx(1),
                        postCollectionAndRoute.informationViewSize ?: 1
                    )
                    animator.duration = 525
                    animator.addUpdateListener { valueAnimator ->
                        val animatedValue = valueAnimator.animatedValue as Int
                        informationLayout.layoutParams.height = animatedValue
                        informationLayout.requestLayout()

                        val animatedFraction = valueAnimator.animatedFraction
                        // The rotation runs from 180 down to 0. At fraction 0.25 it is 135
                        // degrees.
                        val r = (180F * (1F - animatedFraction))
                        arrowImage.rotation = r
                    }
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            postCollectionAndRoute.informationViewIsOpen = true
                        }

                        override fun onAnimationCancel(animation: Animator) { }

                        override fun onAnimationRepeat(animation: Animator) { }
                        override fun onAnimationStart(animation: Animator) { }
                    })
                    animator.start() //animate
                }
            }
            // This is tracked on every tap, in either direction, as soon as the animation has
            // started rather than when it ends.
            AnalyticsTracker.trackEvent(AnalyticsConstants.AnalyticsKeys.postInformationClickEvent(),
                AnalyticsConstants.AnalyticsKeys.postCategory(),
                AnalyticsConstants.AnalyticsKeys.informationAction(), AnalyticsConstants.AnalyticsKeys.postLabel(),
                postCollectionAndRoute.post?.id ?: "0",
                AnalyticsConstants.AnalyticsKeys.postItemType(), screenFrom,
                AnalyticsConstants.AnalyticsKeys.eventPlatform())
        })
    }
}
