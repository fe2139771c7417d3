/*
 * Binds one post card into a grid cell: photo, name, a status dot and a colored status label, plus
 * a click handler on the card. The child views are looked up once in the constructor, and every
 * bind call rewrites all of them from the given card. When a status is unknown, bind falls back to
 * the label colors captured at construction. A null context is replaced by the application
 * instance wherever a context is needed.
 */
package com.ixlevel.app.discover.mapping

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.repository.model.DiscoverEnum
import com.ixlevel.app.repository.model.post.PostCard
import com.ixlevel.app.repository.model.post.PostQueryType

/**
 * context may be null, so each use in bind falls back to AppControl.getInstance() for color lookup
 * and the click handler.
 */
class MyDiscoveriesHolder(private val context: Context?, view: View) : RecyclerView.ViewHolder(view) {
    private val cardView: CardView = itemView.findViewById(ViewIds.cardView)
    private val photoView: AppCompatImageView = itemView.findViewById(ViewIds.photoImgV)
    private val nameView: TextView = itemView.findViewById(ViewIds.nameTv)
    private val dotView: AppCompatImageView = itemView.findViewById(ViewIds.dotImgV)
    private val stateView: TextView = itemView.findViewById(ViewIds.stateTv)
    /**
     * Captured before any bind runs, so it holds the layout's original label colors that the else
     * branch restores.
     */
    private val stateDefaultColors = stateView.textColors

    init {
        // Match the photo's height to its width
        val params = photoView.layoutParams
        params.height = photoView.width
        photoView.requestLayout()
    }

    fun bind(card: PostCard) {
        card.photoPrepare(null, photoView, 20)
        card.namePrepare(nameView)
        // A card with no publish shows an empty label rather than keeping the previous card's
        // text.
        val stateTxt = card.publish?.title ?: ""
        stateView.text = stateTxt

        // The status picks the dot icon and label color. Any other status, or a null publish,
        // clears the dot and restores the default label color.
        when (card.publish?.status) {
            DiscoverEnum.DRAFT -> {
                dotView.setImageResource(R.drawable.circle_blue)
                stateView.setTextColor(ContextCompat.getColor(context ?: AppControl.getInstance(), R.color.blue))
            }
            DiscoverEnum.PUBLISHED -> {
                // Published user places get a green dot. Every other published kind gets a star.
                if (card.kind == PostQueryType.USERPLACE) {
                    dotView.setImageResource(R.drawable.circle_green)
                } else {
                    dotView.setImageResource(R.drawable.ic_star)
                }
                stateView.setTextColor(ContextCompat.getColor(context ?: AppControl.getInstance(), R.color.green))
            }
            DiscoverEnum.UNPUBLISHED -> {
                dotView.setImageResource(R.drawable.circle_red)
                stateView.setTextColor(ContextCompat.getColor(context ?: AppControl.getInstance(), R.color.red))
            }
            DiscoverEnum.REJECTED -> {
                dotView.setImageResource(R.drawable.circle_red)
                stateView.setTextColor(ContextCompat.getColor(context ?: AppControl.getInstance(), R.color.red))
            }
            else -> {
                dotView.setImageDrawable(null)
                stateView.setTextColor(stateDefaultColors)
            }
        }

        // The listener is set again on each bind, so the card view always acts on the card it
        // currently shows.
        card.setOnClickListenerCardView(context ?: AppControl.getInstance(), cardView, null, null)
    }
}
