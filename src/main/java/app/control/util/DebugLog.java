package app.control.util;

import android.util.Log;

/** Thin wrapper around {@link Log#i} with a small null safety net. */
public final class DebugLog {

    /** Logs {@code message} with the shared tag, logging null as "is Empty String". */
    public static void logInfo(String message) {
        // Only null is replaced, which keeps Log.i from getting a null message. An actual empty
        // string is logged as it is.
        String m = message != null ? message : "is Empty String";
        Log.i("Test", m);
    }
}
