// Stand-in for the Google Mobile Ads SDK (not served here): never fills, every load reports "no fill".
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
