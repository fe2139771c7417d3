/*
 * Renders a map marker icon into a bitmap without attaching a view to the screen. It inflates the
 * marker layout and picks a background shape for the icon: blue or black by `isBlue`, and a
 * rectangle for `EVENT` cards or a circle for everything else. It then sets the icon image,
 * measures and lays out the view, and draws it onto a new ARGB_8888 canvas.
 */
package com.ixlevel.app.map.marker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.repository.model.post.PostCard
import com.ixlevel.app.repository.model.post.PostQueryType

object MarkerBitmapFactory {
    @JvmStatic
    fun createMarkerBitmap(imageResId: Int, isBlue: Boolean, card: PostCard?): Bitmap {
        val inflater = AppControl.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        val view: View? = inflater?.inflate(R.layout.c_marker_place_event, null)
        val iconImgV = view?.findViewById<View>(R.id.iconImgV) as ImageView
        if (isBlue) {
            // A null `card` fails this comparison, so it falls through to the circle shape.
            if (card?.kind == PostQueryType.EVENT)
                iconImgV.setBackgroundResource(R.drawable.shape_marker_map_retangle_blue)
            else iconImgV.setBackgroundResource(R.drawable.shape_marker_map_circle_blue)
        } else {
            if (card?.kind == PostQueryType.EVENT)
                iconImgV.setBackgroundResource(R.drawable.shape_marker_map_retangle_black)
            else iconImgV.setBackgroundResource(R.drawable.shape_marker_map_circle_black)
        }
        iconImgV.setImageResource(imageResId)
        // Measuring before `layout` sets `measuredWidth` and `measuredHeight`; without it both
        // stay 0 and `Bitmap.createBitmap` throws for a zero size.
        view!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        // The bitmap matches the measured view exactly, so the marker is drawn at its natural wrap
        // size.
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val background = iconImgV.background
        background?.draw(canvas)
        // The view is drawn after the background, so the icon image paints over it.
        view.draw(canvas)
        return bitmap
    }
}
