/*
 * A layout-inflated row for one gamification item. It shows the item's message, loads its icon
 * with Glide, and shows a score group only when the model carries a score.
 */
package com.ixlevel.app.gamification

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.master.network.model.ItemGamificationModel
import com.ixlevel.core.component.ConstraintLayoutMaster

class ItemGamificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayoutMaster(context, attrs) {
    init {
        // Inflated in init so the ids read in setData exist before any call to it.
        inflateLayout(R.layout.item_game_dialog)
    }

    fun setData(itemGamificationModel: ItemGamificationModel) {
        // A null message leaves the label empty rather than keeping older text.
        findViewById<TextView>(ViewIds.labelTv).text = itemGamificationModel.message ?: ""
        // Loading through the application instance ties the image request to the app's lifetime
        // rather than to a screen.
        Glide.with(AppControl.getInstance()).load(itemGamificationModel.image?.url ?: "")
            .into(findViewById<AppCompatImageView>(ViewIds.iconImgV))
        val score = itemGamificationModel.score
        // Visibility is set in both branches, so filling the same view twice never leaves the
        // score group from the previous model.
        if (score != null) {
            findViewById<Group>(ViewIds.scoreGroup).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.scoreTv).text = score
        } else {
            findViewById<Group>(ViewIds.scoreGroup).visibility = View.GONE
        }
    }
}
