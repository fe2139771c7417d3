/*
 * Extension setters that push label, background and icon values into CButtonImage's child views,
 * found through findCachedView by ViewIds constants. Each one casts the view to its expected
 * widget type. All except setLabelText do nothing when the view is missing.
 */
package com.ixlevel.app.components.cButtonImage

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixlevel.app.ViewIds

fun CButtonImage.setLabelEnabled(enabled: Boolean) {
  this.findCachedView(ViewIds.labelTV)?.let {
    (it as TextView).isEnabled = enabled
  }
}

fun CButtonImage.setLabelTextColor(color: Int) {
  this.findCachedView(ViewIds.labelTV)?.let {
    (it as TextView).setTextColor(color)
  }
}

fun CButtonImage.setLabelTextStyle(style: Int) {
  this.findCachedView(ViewIds.labelTV)?.let {
    val tv = (it as TextView)
    // Passing the label's current typeface means only the style value changes, such as bold or
    // italic.
    tv.setTypeface((this.findCachedView(ViewIds.labelTV) as TextView).typeface, style)
  }
}

fun CButtonImage.setLabelText(text: String?) {
  // There is no null check here, so a missing label view makes the cast throw.
  val tv = (this.findCachedView(ViewIds.labelTV) as TextView)
  tv.text = text
}

fun CButtonImage.setLabelTextSize(size: Float) {
  this.findCachedView(ViewIds.labelTV)?.let {
    (it as TextView).textSize = size
  }
}

fun CButtonImage.setMainBackground(drawable: Drawable?) {
  this.findCachedView(ViewIds.mainConstraintLayout)?.let {
    (it as ConstraintLayout).background = drawable
  }
}

fun CButtonImage.setIconResource(res: Int) {
  this.findCachedView(ViewIds.iconImageView)?.let {
    (it as AppCompatImageView).setImageResource(res)
  }
}
