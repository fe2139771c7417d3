// Stand-in for the Amplitude Android SDK's com.amplitude.api.Amplitude (not served by any registry):
// gives the one AmplitudeClient.
package com.amplitude.api;

public class Amplitude {
    private static final AmplitudeClient INSTANCE = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return INSTANCE;
    }
}
