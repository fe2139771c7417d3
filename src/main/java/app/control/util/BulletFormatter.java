package app.control.util;

/** Appends bulleted lines to a text. */
public final class BulletFormatter {

    /** Appends {@code item} to {@code builder} as a "•" bulleted line; null is an empty item. */
    public static void appendBullet(StringBuilder builder, String item) {
        // For example, "a" appends "• a\n", and a null item appends "• \n". Every call ends with a
        // newline, so the builder always ends with one.
        String safe = item != null ? item : "";
        builder.append("• ").append(safe).append("\n");
    }
}
