package app.widget.image

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

/**
 * The image view of a gallery cell (CGalleryImageAndVideoView.bindMedia with isCell); the caller
 * sets its scale type and loads the image into it.
 */
class CellImageView(context: Context) : AppCompatImageView(context)
