package com.norvavia.contactmanagementapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.norvavia.contactmanagementapp.utils.HelperResizer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class SplashScreenActivity extends AppCompatActivity {

    private final int SPLASH_DISPLAY_LENGTH = 3500;
    ImageView logo, loadingGif;
    TextView titleText;
    public static boolean isFromPlayStore = false;
    Handler handler = new Handler();


    private void resize() {
        HelperResizer.getheightandwidth(this);

        HelperResizer.setSize(logo, 969, 939, true);
        HelperResizer.setSize(titleText, 679, 70, true);
        HelperResizer.setSize(loadingGif, 300, 300, true);
    }

    /**
     * Shows the loaded interstitial if there is one. If not, it starts a load so an ad may be
     * ready next time.
     */
    public void showInterstitialAd() {
        if (App.getInstance().mInterstitialAd != null) {
            App.getInstance().mInterstitialAd.show(this);
            App.getInstance().mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                    // After the ad is dismissed, the next one is loaded so later calls have
                    // something to show.
                    App.getInstance().LoadAds();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("TAG", "The ad failed to show.");

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    App.getInstance().mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
        } else {
            // No ad is shown this time. The load only prepares one for a later call.
            App.getInstance().LoadAds();
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        logo = findViewById(R.id.logo);
        titleText = findViewById(R.id.text);
        loadingGif = findViewById(R.id.gif_loading);
        // Glide plays the loading animation in the gif view while the splash screen waits.
        Glide.with(this).load(R.drawable.loading).into(loadingGif);

        openHomeAfterDelay();
    }

    public void openHomeAfterDelay() {
        // The Handler is tied to the main thread's looper, and the runnable runs 5000 ms after
        // onCreate, unless the splash is destroyed first.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // HomeActivity is started and the splash finished before showInterstitialAd is
                // called, so any ad appears over the home screen.
                startActivity(new Intent(SplashScreenActivity.this, HomeActivity.class));
                finish();
                //ad code
                showInterstitialAd();

            }
        }, 5000);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
