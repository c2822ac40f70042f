// Stand-in for the Flurry analytics SDK (analytics service, not rebuilt here): each event and its
// parameters go to the log (tag "Flurry").
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i("Flurry", eventId + " " + parameters);
    }
}
