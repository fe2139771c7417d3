package app.control.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;
import app.control.ColorIds;
import app.control.DrawableIds;

/** Tinted placeholder images; the empty-photo icon and red are the defaults. */
public final class ImageTinter {

    /** Loads {@code placeholderResId} and paints it with {@code tintColor}; null if it can't be loaded. */
    public static Drawable getTintedPlaceholder(Context context, Integer placeholderResId, Integer tintColor) {
        // A null id falls back to the empty-photo icon, so only a non-null id that cannot be
        // loaded leads to a null result.
        int res = placeholderResId != null ? placeholderResId : DrawableIds.ic_empty_photo_24;
        Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, res);
        // When the drawable is null it is returned untouched and no tint is looked up, so callers
        // must check for null.
        if (drawable != null) {
            // ContextCompat.getColor throws if the colour resource is missing, so this method can
            // throw rather than return null.
            int color = tintColor != null ? tintColor : ContextCompat.getColor(context, ColorIds.red);
            // SRC_IN keeps the drawable's alpha shape and paints every visible pixel in the single
            // tint colour.
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
        return drawable;
    }

    /** Applies {@code placeholderResId} and paints it with {@code tintColor} on {@code imageView}. */
    public static void applyTintedPlaceholder(ImageView imageView, Integer placeholderResId, Integer tintColor) {
        // Any exception, such as one from a bad resource id or a null view, is printed and
        // swallowed. The view may then show the new image without a tint.
        try {
            imageView.setImageResource(placeholderResId != null ? placeholderResId : DrawableIds.ic_empty_photo_24);
            int color = tintColor != null ? tintColor : ContextCompat.getColor(imageView.getContext(), ColorIds.red);
            // This filter is set on the ImageView, so it tints the displayed image and not the
            // background.
            imageView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
