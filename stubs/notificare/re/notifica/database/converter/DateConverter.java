// Stand-in for the Notificare push SDK's re.notifica.database.converter.DateConverter (not served by
// any registry): dates are stored as epoch milliseconds.
package re.notifica.database.converter;

import java.util.Date;

public final class DateConverter {
    private DateConverter() {
    }

    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
