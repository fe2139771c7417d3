/*
 * Holds one button that opens a full-page comments screen for whichever post was bound last. bind
 * only copies the post type, id, name and listener into fields. The click handler, installed once
 * in init, reads those fields when the tap happens, so a tap before any bind passes nulls. When
 * the holder is built for an experience list, init also sets the button's top and bottom margins
 * to dpToPx(0).
 */
package com.ixlevel.app.ui.experience

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.collection.CommentsFullPageFragment
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.repository.model.post.PostQueryType

class ExperienceViewHolder(
    val context: Context,
    itemView: View,
    isInUsedExperience: Boolean
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Root constraint layout; init uses it to rewrite the button's margins.
     */
    private val layout: ConstraintLayout = itemView.findViewById(ViewIds.mainLayout)
    val button: Button = itemView.findViewById(ViewIds.btn)
    /**
     * The four fields below have private setters, so only bind changes them. The click handler
     * reads them at tap time.
     */
    var item: MessageListener? = null
        private set
    var postType: PostQueryType? = null
        private set
    var postId: String? = null
        private set
    var postName: String? = null
        private set

    init {
        // This runs only when the flag is set; otherwise the margins from the layout resource stay
        // as they are.
        if (isInUsedExperience) {
            val constraintSet = ConstraintSet()
            // Cloning copies the layout's current constraints, so applyTo changes only the two
            // margins set below.
            constraintSet.clone(layout)
            constraintSet.setMargin(
                button.id,
                ConstraintSet.TOP,
                DimensionUtils.dpToPx(0)
            )
            constraintSet.setMargin(
                button.id,
                ConstraintSet.BOTTOM,
                DimensionUtils.dpToPx(0)
            )
            constraintSet.applyTo(layout)
        }
        button.setOnClickListener {
            // When disableClickTemporarily returns false, the tap is ignored and nothing is
            // created or shown.
            if (!ClickUtils.disableClickTemporarily(button)) return@setOnClickListener
            // If the context is not an AppCompatActivity, this is null. The fragment is still
            // built, but it is never added.
            val fragmentManager =
                (this.context as? AppCompatActivity)?.supportFragmentManager
            val commentFr = CommentsFullPageFragment()
            // Removes any fragment already tagged with this screen name, because the new one is
            // added under the same tag.
            fragmentManager?.let { fr ->
                FragmentStackUtils.removeFragmentByTag(fr, commentFr.screenName)
            }
            item?.let { commentFr.setItemListener(it) }
            // Values come from the most recent bind, read at click time rather than when the
            // holder was created.
            val bundle = Bundle()
            bundle.putSerializable("postType", postType)
            bundle.putString("postId", postId)
            bundle.putString("postName", postName)
            commentFr.arguments = bundle
            // The fragment is added over android.R.id.content and recorded on the back stack under
            // its screen name, so Back pops it. The same popup animations are used for entering,
            // exiting and popping.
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
    }

    /**
     * Stores the arguments for the click handler to use later. No view is changed here, and type
     * is not kept.
     */
    fun bind(
        postQueryType: PostQueryType?,
        postId: String?,
        postName: String?,
        type: String?,
        presenter: MessageListener?
    ) {
        this.postId = postId
        this.postName = postName
        this.postType = postQueryType
        this.item = presenter
    }

}
