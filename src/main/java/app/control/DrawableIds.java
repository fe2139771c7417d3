package app.control;

/**
 * Resource ids of drawables; each field copies the id of the same name in app.R.drawable.
 */
public final class DrawableIds {
    public static final int ic_empty_photo_24 = app.R.drawable.ic_empty_photo_24;
}
