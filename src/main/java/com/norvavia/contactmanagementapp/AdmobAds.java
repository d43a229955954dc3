/*
 * Holds the ad unit ids that the ad code shares, a global switch for ads, and a native-ad loader
 * for screens. A loaded native ad goes into a fresh NativeAdView, which replaces whatever the
 * container held. A failed load only logs and hides the container. The caller passes the
 * container, or passes null so the activity's adsContainer view is looked up.
 */
package com.norvavia.contactmanagementapp;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdmobAds {
    /**
     * Public and mutable so any screen can turn ads off while the app runs; nothing in this class
     * reads it.
     */
    public static boolean SHOW_ADS = true;
    public static final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String NATIVE_ID = "ca-app-pub-3940256099942544/2247696110";

    /**
     * Puts a native ad into the container, or into the activity's adsContainer when it is null. A
     * failed load hides the container, and the screen carries on without an ad.
     */
    public static void loadNativeAds(Activity activity, ViewGroup container) {
        ViewGroup adsContainer = container != null ? container : activity.findViewById(R.id.adsContainer);
        new AdLoader.Builder(activity, NATIVE_ID)
                .forNativeAd(nativeAd -> {
                    NativeAdView adView = new NativeAdView(activity);
                    adView.setNativeAd(nativeAd);
                    // Clearing first means a second successful load replaces the earlier ad
                    // instead of stacking under it.
                    adsContainer.removeAllViews();
                    adsContainer.addView(adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("TAG", "Native ad failed to load: " + loadAdError.getMessage());
                        adsContainer.setVisibility(View.GONE);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
