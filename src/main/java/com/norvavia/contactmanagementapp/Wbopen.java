package com.norvavia.contactmanagementapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Shows App.url in a WebView with a banner ad. An interstitial is attempted after a 2000 ms delay
 * and again on every back press.
 */
public class Wbopen extends Activity {
    private static final int SPLASH_DURATION = 2000; // in milliseconds
    private WebView webView;
    private boolean mIsBackButtonPressed;
    int backPressCount=1;
    String url;



    private void startWebView(String url) {

        // The ad attempt is scheduled before the WebView client is set and the page is loaded, so
        // the delay overlaps page loading.
        showSplashThenAd();
        //Create new webview Client to show progress dialog
        //When opening a url or click on link

        webView.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
            //Show loader on url load
            public void onLoadResource (WebView view, String url) {
                // Created on the first resource load only. Later resources of this and subsequent
                // pages reuse the same dialog.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(Wbopen.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.setCancelable(true);
                    progressDialog.show();

                }
            }
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();

            }
        });

        // Javascript inabled on webview
        webView.getSettings().setJavaScriptEnabled(true);

        //Load url in webview
        webView.loadUrl(url);
    }

    public void showSplashThenAd() {
        // Prepare and show the dialog
        createProgressDialog();
        progressDialog.show();

        // Create a Handler to add a delay before running the code
        Handler handler = new Handler();
        // The Handler is created on the main thread, so the Runnable runs there after
        // SPLASH_DURATION.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Code to be run after the delay
                progressDialog.hide();
                showInterstitialAd();
            }
        }, SPLASH_DURATION);
    }

    public void showInterstitialAd(){
        if (App.getInstance().mInterstitialAd != null) {
            App.getInstance().mInterstitialAd.show(this);

            App.getInstance().mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");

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
            App.getInstance().LoadAds();
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Every back press attempts an interstitial, whether it steps back through WebView history or
     * leaves the activity.
     */
    @Override
    public void onBackPressed() {
        // Check if the WebView is able to go back
        if (webView.canGoBack()) {
            // Navigate up within the WebView
            webView.goBack();
            backPressCount++;
            showInterstitialAd();
        } else {
            // If the WebView is not able to go back, fall back to the default back navigation
            super.onBackPressed();
            showInterstitialAd();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onsignallayout);

        // Keeps the screen on only while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        url=App.url;


        //Initiate the webview variable to reference the one in the layout
        webView = findViewById(R.id.webView1);
        //Webview settings
        webView.getSettings().setLoadWithOverviewMode(true);
        // With overview mode, pages lay out at their own viewport width and are zoomed out to fit
        // the screen.
        webView.getSettings().setUseWideViewPort(true);

        // Initialize the WebView and load the initial URL
        startWebView(url);

        new AdAdmob(this).BannerAd(findViewById(R.id.bannerAd),this);
    }


    ProgressDialog progressDialog;

    public void onPause() {
        super.onPause();
    }
    /**
     * Only builds a new non-cancelable dialog. Showing and hiding it are left to the caller.
     */
    public void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Showing Ads");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
    }
    public void onResume() {
        super.onResume();
    }
}
