/*
 * Bitmap helpers: one scales to fit a wanted size while keeping the aspect ratio, and one reads a
 * content URI's EXIF orientation and rotates or mirrors the bitmap to match, through the shared
 * rotate and flip helpers that draw a new bitmap with a Matrix.
 */
package app.control.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.IOException

object ImageUtils {

/**
 * If either wanted side is zero or less, the input is returned unscaled.
 */
fun scaleBitmap(bitmap: Bitmap, wantedWidth: Int, wantedHeight: Int): Bitmap = with(bitmap) {
    var output = this

    if (wantedHeight > 0 && wantedWidth > 0) {
        val widthToHeightRatio = this.getWidth().toFloat() / this.getHeight()
        var newWidth = wantedWidth
        var newHeight = wantedHeight

        // For a 400x200 bitmap (ratio 2.0) and a wanted 300x100, the wider branch gives 200x100;
        // for a wanted 100x300 the other branch gives 100x50.
        if (wantedWidth / wantedHeight.toFloat() > 1)
            newWidth = (widthToHeightRatio * wantedHeight).toInt()
        else
            newHeight = (wantedWidth / widthToHeightRatio).toInt()

        output = Bitmap.createScaledBitmap(this, newWidth, newHeight, true)
    }

    output
}

@Throws(IOException::class)
fun correctOrientation(bitmap: Bitmap, context: Context?, uri: Uri?): Bitmap = with(bitmap) {
    // A null context, uri or input stream returns the bitmap unchanged.
    val input = context?.contentResolver?.openInputStream(uri ?: return@with this) ?: return@with this
    // use closes the stream once the EXIF data is read; a read failure propagates as IOException.
    val exif = input.use { ExifInterface(it) }
    when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(this, 90f)
        ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(this, 180f)
        ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(this, 270f)
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> flipBitmap(this, true, false)
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> flipBitmap(this, false, true)
        else -> this
    }
}

fun rotateBitmap(bitmap: Bitmap, degree: Float): Bitmap = with(bitmap) {
    // Create a matrix object
    val matrix = Matrix()
    matrix.postRotate(degree)
    Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

fun flipBitmap(bitmap: Bitmap, horizontal: Boolean, vertical: Boolean): Bitmap = with(bitmap) {
    // Create a matrix object
    val matrix = Matrix()
    matrix.preScale(if (horizontal) -1f else 1f, if (vertical) -1f else 1f)
    Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}
}
