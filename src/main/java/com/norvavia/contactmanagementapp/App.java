/*
 * Application subclass that starts the mobile ads SDK once per process and keeps one interstitial
 * ad in a field that other screens read. onCreate stores the instance for getInstance(),
 * initializes the SDK, then requests the first interstitial. Each LoadAds() call overwrites
 * mInterstitialAd with the result of its own load. Anything that reads the field sees null until a
 * load succeeds.
 */
package com.norvavia.contactmanagementapp;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds the one interstitial that every screen shows through its showInterstitialAd().
 */
public class App extends Application {
    public static String url = "https://play.google.com/store/apps/details?id=com.norvavia.contactmanagementapp";
    /** A tap on a feature tile or a restore tries the interstitial only while this is 100. */
    public static int checkPS = 100;
    /**
     * Assigned in onCreate, so getInstance() returns null until the Application has been created.
     */
    private static App instance;
    /**
     * Written only from the load callbacks below; public so the screens can take the ad from here.
     */
    public InterstitialAd mInterstitialAd;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MobileAds.initialize(this);
        LoadAds();
    }

    /**
     * Loads the next interstitial into mInterstitialAd. A failed load leaves it null, so the next
     * showInterstitialAd() asks again.
     */
    public void LoadAds() {
        InterstitialAd.load(this, AdmobAds.INTERSTITIAL_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("TAG", "Interstitial failed to load: " + loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }
}
