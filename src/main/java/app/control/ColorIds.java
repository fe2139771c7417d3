package app.control;

/**
 * Resource ids of colours; each field copies the id of the same name in app.R.color.
 */
public final class ColorIds {
    public static final int red = app.R.color.red;
}
