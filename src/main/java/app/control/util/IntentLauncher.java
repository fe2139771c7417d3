package app.control.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/** Builds and starts implicit intents (dial, view, maps) guarded by {@code resolveActivity}. */
public final class IntentLauncher {
    /**
     * The same tag and message are used on both failure paths below.
     */
    private static final String TAG = "ImplicitIntents";

    /** Opens the dialer for {@code number}. */
    public static void dialNumber(Intent intent, Context context, String number) {
        intent.setAction(Intent.ACTION_DIAL);
        // The number is concatenated without encoding, and a null number becomes "tel:null".
        intent.setData(Uri.parse("tel:" + number));
        startIfResolvable(intent, context);
    }

    /** Opens {@code urlString} in a viewing activity. */
    public static void viewUrl(Intent intent, Context context, String urlString) {
        intent.setAction(Intent.ACTION_VIEW);
        // The intent is reused as given, so any extras or flags already on it go with the view
        // request.
        intent.setData(Uri.parse(urlString));
        startIfResolvable(intent, context);
    }

    /** Configures {@code intent} to view {@code urlString} without starting it. */
    public static void prepareViewUrl(Intent intent, Context context, String urlString) {
        // Unlike viewUrl, this neither checks for a handler nor starts anything. The caller must
        // start the intent itself.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(urlString));
    }

    /** Opens Google Maps directions to the given coordinate. */
    public static void openMapLocation(Intent intent, Context context, double latitude, double longitude) {
        intent.setAction(Intent.ACTION_VIEW);
        // Double.toString formats the coordinates, so 52.5 and 13.4 give "daddr=52.5,13.4".
        // Magnitudes below 0.001 come out in exponent form, as in 1.0E-4. latitude always goes
        // before the comma.
        String urlString = "http://maps.google.com/maps?daddr=" + latitude + "," + longitude;
        intent.setData(Uri.parse(urlString));
        startIfResolvable(intent, context);
    }

    /** Starts {@code intent} only if a component on this device can handle it. */
    public static void startIfResolvable(Intent intent, Context context) {
        // A null result means no installed activity matches, and the method only logs. The caller
        // gets no signal either way.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.d(TAG, "Can't handle this intent!");
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can't handle this intent!");
        }
    }
}
