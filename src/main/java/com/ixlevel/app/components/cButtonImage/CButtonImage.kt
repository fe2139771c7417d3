/*
 * Custom ConstraintLayoutMaster that inflates R.layout.c_button_image, then sets its label,
 * background and icon from XML attributes read by position out of ComponentAttrs.generalAttrs. The
 * extension setters reach child views through findCachedView, so they only work once inflation is
 * done.
 */
package com.ixlevel.app.components.cButtonImage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ixlevel.app.ComponentAttrs
import com.ixlevel.app.R
import com.ixlevel.core.component.ConstraintLayoutMaster
import app.control.util.FloatDimensionUtils

class CButtonImage(
  context: Context,
  attrs: AttributeSet
) : ConstraintLayoutMaster(context, attrs) {

  var state: Int? = 1

  init {
    // This must run before setupAttributes. Otherwise the setters find no child views, and
    // setLabelText throws on its unchecked cast.
    inflateLayout(R.layout.c_button_image)

    setupAttributes(attrs)
  }

  private fun setupAttributes(attrs: AttributeSet) {
    val typedArray = context.obtainStyledAttributes(attrs, ComponentAttrs.generalAttrs)

    this.setLabelEnabled(typedArray.getBoolean(0, true))
    this.setLabelText(typedArray.getString(8))
    this.setLabelTextStyle(typedArray.getInteger(2, 0))
    this.setLabelTextColor(typedArray.getColor(3, ContextCompat.getColor(context, R.color.red)))
    // Dividing the pixel dimension by density gives dp before dpToSp runs; for example, 48 px at
    // density 3.0 passes 16.
    this.setLabelTextSize(FloatDimensionUtils.dpToSp(typedArray.getDimension(1, context.resources.getDimension(R.dimen.font_body_1)) / context.resources.displayMetrics.density))

    this.state = typedArray.getInt(30, 1)
    this.setMainBackground(typedArray.getDrawable(16))
    this.setIconResource(typedArray.getResourceId(29, 0))

    typedArray.recycle()

    this.rootView.isClickable = true
    this.rootView.isClickable = true
  }

  // Caches child views by id
  private var viewCache: HashMap<Int, View?>? = null

  fun findCachedView(id: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }
    // A null entry, whether never stored or cached after a failed lookup, triggers findViewById
    // again, so absent ids are searched on every call.
    var v = viewCache!![id]
    if (v == null) {
      v = this.findViewById(id)
      viewCache!![id] = v
    }

    return v
  }

  companion object {
  }
}
