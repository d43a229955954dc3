// Stand-in for the Google Mobile Ads SDK (not served here): never fills, every load reports "no fill".
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Carries no size here, unlike the SDK's 320x50 banner.
     */
    public static final AdSize BANNER = new AdSize();
}
