// Stand-in for Google Play services' com.google.android.gms.gcm.GcmNetworkManager (play-services-gcm is
// not served by any registry): the results a GcmTaskService task returns.
package com.google.android.gms.gcm;

public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    private GcmNetworkManager() {
    }
}
