/*
 * Renders the action button under a post. A String payload gets a fixed label and colour. Any
 * other payload, including a null item, gets a comment prompt. Tapping the prompt opens the
 * username screen when the current user has no username, and opens the comment screen otherwise.
 * In both cases it then logs analytics, and EXPERIENCE posts are logged with different keys and
 * also sent through EventTracker. The constructor flag changes only the button's margins in init.
 */
package com.ixlevel.app.ui.postAction

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.comment.CommentFragment
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.events.EventTracker
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.registration.username.UsernameFragment
import com.ixlevel.app.repository.model.post.PostQueryType
import app.control.util.ClickUtils
import app.control.util.DimensionUtils

class PostActionViewHolder(
    val context: Context,
    itemView: View,
    isInUsedExperience: Boolean,
) : RecyclerView.ViewHolder(itemView) {

    private val layout: ConstraintLayout = itemView.findViewById(ViewIds.mainLayout)
    val button: Button = itemView.findViewById(ViewIds.btn)

    init {
        // In an experience list, the button gets 8 dp above it and 16 dp below it. Otherwise the
        // layout resource's margins apply.
        if (isInUsedExperience) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(layout)
            constraintSet.setMargin(button.id, ConstraintSet.TOP, DimensionUtils.dpToPx(8))
            constraintSet.setMargin(button.id, ConstraintSet.BOTTOM, DimensionUtils.dpToPx(16))
            constraintSet.applyTo(layout)
        }
    }

    fun bind(
        listItem: ListItem?,
        postQueryType: PostQueryType?,
        postId: String?,
        postName: String?,
        type: String?,
        presenter: MessageListener?
    ) {
        // A null listItem or a null item falls into the else branch, the same as any non-String
        // payload.
        when (listItem?.item) {
            is String -> {
                // This branch sets only the label and colour. The background and any click
                // listener from an earlier bind of this recycled holder are left in place.
                button.text = "   بیشتر   "
                button.setTextColor(
                    ContextCompat.getColor(
                        AppControl.getInstance(),
                        R.color.colorPrimary
                    )
                )
            }
            else -> {
                // The label is padded with spaces on both sides, like the String-branch label.
                button.text = "   نظرت رو به بقیه بگو   "
                button.setTextColor(
                    ContextCompat.getColor(
                        AppControl.getInstance(),
                        R.color.colorPrimary
                    )
                )
                button.setBackgroundResource(R.drawable.selector_radius_high_outline_primary_blue_button)
                // The listener is replaced on each bind and captures this bind's arguments, so a
                // tap always uses the post bound most recently.
                button.setOnClickListener {
                    // When disableClickTemporarily returns false, the tap is ignored completely
                    // and no event is tracked.
                    if (!ClickUtils.disableClickTemporarily(button)) return@setOnClickListener
                    // A missing user yields a null username, which counts as empty and leads to
                    // the username screen.
                    val username = AppConfigCenter.getInstance().user()?.username
                    if (username.isNullOrEmpty()) {
                        // If the context is not an AppCompatActivity, the manager is null and no
                        // screen opens, but the tracking below still runs.
                        val fragmentManager =
                            (this.context as? AppCompatActivity)?.supportFragmentManager
                        val registerFragment = UsernameFragment()
                        fragmentManager?.let { fr ->
                            FragmentStackUtils.removeFragmentByTag(fr, registerFragment.screenName)
                        }
                        // The username screen reports its result to the same listener the comment
                        // screen would have used.
                        registerFragment.messageListener = presenter
                        // The screen is added over android.R.id.content and pushed on the back
                        // stack under its screen name, so Back dismisses it.
                        fragmentManager?.let { fr ->
                            fr.beginTransaction()
                                .setCustomAnimations(
                                    R.anim.transition_popup_enter,
                                    R.anim.transition_popup_exit,
                                    R.anim.transition_popup_enter,
                                    R.anim.transition_popup_exit
                                )
                                .addToBackStack(registerFragment.screenName)
                                .add(android.R.id.content, registerFragment, registerFragment.screenName)
                                .commit()
                        }
                    } else {
                        val fragmentManager =
                            (this.context as? AppCompatActivity)?.supportFragmentManager
                        // Any fragment with the same tag is removed before this one is added under
                        // that tag.
                        val commentFr = CommentFragment()
                        fragmentManager?.let { fr ->
                            FragmentStackUtils.removeFragmentByTag(fr, commentFr.screenName)
                        }
                        commentFr.setListPresenter(presenter)
                        val bundle = Bundle()
                        // Only the post type and id are passed; postName is used only in the
                        // experience tracking below.
                        bundle.putSerializable("postType", postQueryType)
                        bundle.putString("postId", postId)
                        commentFr.arguments = bundle
                        fragmentManager?.let { fr ->
                            fr.beginTransaction()
                                .setCustomAnimations(
                                    R.anim.transition_popup_enter,
                                    R.anim.transition_popup_exit,
                                    R.anim.transition_popup_enter,
                                    R.anim.transition_popup_exit
                                )
                                .addToBackStack(commentFr.screenName)
                                .add(android.R.id.content, commentFr, commentFr.screenName)
                                .commit()
                        }
                    }

                    // Track Event
                    if (postQueryType != PostQueryType.EXPERIENCE) {
                        // This runs after either screen choice, including when the username screen
                        // was shown. A null postQueryType also takes this branch, because null is
                        // not EXPERIENCE.
                        AnalyticsTracker.trackEvent(
                            AnalyticsConstants.AnalyticsKeys.commentCategory,
                            type,
                            AnalyticsConstants.AnalyticsKeys.commentButtonAction,
                            null,
                            null,
                            AnalyticsConstants.AnalyticsKeys.postIdParam,
                            postId,
                            AnalyticsConstants.AnalyticsKeys.source()
                        )
                    } else {
                        // For experience posts, the tracked values use experience-specific keys,
                        // with postId in a different argument position than in the comment event.
                        AnalyticsTracker.trackEvent(
                            AnalyticsConstants.AnalyticsKeys.experienceCategory,
                            AnalyticsConstants.AnalyticsKeys.experienceCommentAction,
                            null,
                            AnalyticsConstants.AnalyticsKeys.experienceCommentValue,
                            postId,
                            null,
                            null,
                            AnalyticsConstants.AnalyticsKeys.source()
                        )
                        // postQueryType is EXPERIENCE here, so queryParameter is called on a
                        // non-null value. postName is sent only in this event.
                        EventTracker.sendAmplitudeEvent(
                            AnalyticsConstants.AnalyticsKeys.experienceCategory,
                            AnalyticsConstants.AnalyticsKeys.experienceCommentAction,
                            null,
                            postId,
                            AnalyticsConstants.AnalyticsKeys.source(),
                            postQueryType.queryParameter(),
                            postName
                        )
                    }
                }
            }
        }
    }
}
