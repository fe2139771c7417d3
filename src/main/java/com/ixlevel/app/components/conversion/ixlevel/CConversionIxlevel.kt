/*
 * Shows one conversation bubble. It inflates its layout, then either shows the message background
 * directly or shows a three-dot indicator first, depending on the item's delay, and mirrors the
 * layout for the speaking side.
 */
package com.ixlevel.app.components.conversion.ixlevel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixlevel.app.R
import com.ixlevel.app.ui.conversation.model.ConversationItem
import com.ixlevel.core.component.ConstraintLayoutMaster
import kotlinx.android.synthetic.main.c_conversion_ixlevel.view.*

class CConversionIxlevel(context: Context, attrs: AttributeSet) :
    ConstraintLayoutMaster(context, attrs) {

    var subTextNormal: String? = null
    var subTextError: String? = null
    var subTextSuccess: String? = null
    var subTextColorNormal: Int = 0
    var subTextColorError: Int = 0
    var subTextColorSuccess: Int = 0
    var inputTypeCustom: Int = 0

    init {
        inflateLayout(R.layout.c_conversion_ixlevel)
    }

    fun bind(conversationItem: ConversationItem?, right: Boolean) {
        // Only a non-null item with delay exactly 0L skips the dots; a null item or any other
        // delay, such as 1500L, shows them, starts fadeOut and binds the background with true.
        if (conversationItem != null && conversationItem.delay == 0L) {
            points3.visibility = View.GONE
            backgroundConversion.bind(conversationItem, false)
        } else {
            points3.visibility = View.VISIBLE
            points3.fadeOut()
            backgroundConversion.bind(conversationItem, true)
        }
        // Direction is applied after either branch, so every bind resets it.
        applyDirection(right)
    }

    fun showConversion() {
        points3.visibility = View.VISIBLE
        points3.startLoop()
        backgroundConversion.collapse()
    }

    fun applyDirection(isRight: Boolean) {
        // Right uses left-to-right layout with the icon shown; left flips to right-to-left and
        // removes the icon from layout.
        if (isRight) {
            mainConstraintLayout.layoutDirection = View.LAYOUT_DIRECTION_LTR
            iconImageView.visibility = View.VISIBLE
        } else {
            mainConstraintLayout.layoutDirection = View.LAYOUT_DIRECTION_RTL
            iconImageView.visibility = View.GONE
        }
    }

    companion object
}
