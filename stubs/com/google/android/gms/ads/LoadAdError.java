// Stand-in for the Google Mobile Ads SDK (not served here): never fills, every load reports "no fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The only error this stand-in reports. */
    public static final String NO_FILL = "No fill.";

    public LoadAdError(String message) {
        super(message);
    }
}
