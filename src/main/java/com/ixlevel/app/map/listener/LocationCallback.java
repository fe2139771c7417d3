package com.ixlevel.app.map.listener;

import com.google.android.gms.maps.model.LatLng;

/**
 * Listener of a selected location or of clearing the selected location.
 */
public interface LocationCallback {

    /**
     * Called when a location is selected.
     *
     * @param selectedLocation the selected point
     */
    void onLocationSelected(LatLng selectedLocation);

    /**
     * Called when the selected location is cleared, with nothing to report.
     */
    void onCleared();
}
