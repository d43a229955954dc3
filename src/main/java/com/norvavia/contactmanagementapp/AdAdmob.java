/*
 * Creates a standard-size banner for the banner ad unit in AdmobAds, attaches it to the given
 * layout, then starts its load. The constructor keeps nothing, so each BannerAd call makes a
 * separate banner.
 */
package com.norvavia.contactmanagementapp;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdAdmob {

    public AdAdmob(Activity activity) {
    }

    /** Puts a banner into the layout; until one loads the layout shows nothing. */
    public void BannerAd(RelativeLayout layout, Activity activity) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdmobAds.BANNER_ID);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
