/*
 * Home screen that sends the user to four contact tools (recovery, backup, restore and duplicate
 * removal) and asks for the access those tools need. onCreate inflates the layout and wires the
 * tiles through initViews. It then either loads native ads or hides their container, and finally
 * asks in turn for system-write settings, the runtime permissions and all-files access. All four
 * tiles share one lastClickTime, so a tap on any tile within a second of the last accepted tap on
 * any tile is ignored. After each navigation an interstitial is attempted when App.checkPS equals
 * 100, using the ad held on App, which is cleared once shown and reloaded after dismissal or when
 * none was ready.
 */
package com.norvavia.contactmanagementapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends AppCompatActivity {
    /**
     * Assigned in initViews, which needs the content view already set.
     */
    LinearLayout recoveryLayout, backupLayout, restoreLayout, removeDuplicateLayout;
    /**
     * Shared by all four tile listeners and compared against SystemClock.elapsedRealtime, so a
     * starting value of 0 lets the first tap through once the device has been up for more than a
     * second.
     */
    public long lastClickTime = 0;
    private static final long MIN_CLICK_INTERVAL = 1000; //in Millis
    /**
     * Checked one by one in checkPermissions, and only the ones not yet granted are requested.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.GET_ACCOUNTS};

    /**
     * Collects every permission not yet granted and requests them together under code 1. It
     * returns false whenever a request was made, since the outcome only arrives later in
     * onRequestPermissionsResult; onCreate ignores the return value.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(getApplicationContext(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    /**
     * Returns true only on Android M or later when the app may already write system settings. When
     * it may not, it opens that settings screen and returns false. Below M it returns false
     * without opening anything.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            retVal = false;
        else {
            retVal = Settings.System.canWrite(this);
            if (retVal) {
                return true;
            } else {
                openAndroidPermissionsMenu();
                retVal = false;
            }
        }
        return retVal;
    }

    private void openAndroidPermissionsMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The package: URI opens the write-settings screen for this app alone rather than for
            // every app.
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            this.startActivity(intent);
        }
    }

    /**
     * Each tile uses the same throttle: a tap counts only if more than MIN_CLICK_INTERVAL ms have
     * passed since the last counted tap, and only a counted tap moves lastClickTime.
     */
    private void initViews() {
        recoveryLayout = findViewById(R.id.contact_recovery);
        backupLayout = findViewById(R.id.contact_backup);
        restoreLayout = findViewById(R.id.contact_restore);
        removeDuplicateLayout = findViewById(R.id.remove_duplicate);

        recoveryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // elapsedRealtime keeps counting through sleep and ignores wall-clock changes. For
                // taps at 5000 and 5600 the elapsed 600 is not above 1000, so the second is
                // dropped; lastClickTime stays 5000, so a tap at 6001 passes.
                long currentClickTime = SystemClock.elapsedRealtime();
                long elapsedTime = currentClickTime - lastClickTime;
                // preventing double, using threshold of 1000 ms
                if (elapsedTime > MIN_CLICK_INTERVAL) {
                    lastClickTime = currentClickTime;
                    // The tool screen is started first, and the interstitial is attempted only
                    // when App.checkPS equals 100.
                    startActivity(new Intent(StartActivity.this, ContactRecoveryActivity.class));
                    if(App.checkPS==100) {
                        showInterstitialAd();
                    }
                }

            }
        });

        // Same one-second throttle as the recovery tile, sharing its lastClickTime.
        backupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentClickTime = SystemClock.elapsedRealtime();
                long elapsedTime = currentClickTime - lastClickTime;
                // preventing double, using threshold of 1000 ms
                if (elapsedTime > MIN_CLICK_INTERVAL) {
                    lastClickTime = currentClickTime;
                    startActivity(new Intent(StartActivity.this, ContactBackupActivity.class));

                    if(App.checkPS==100) {
                        showInterstitialAd();
                    }

                }
            }
        });

        // Same shared throttle, opening the restore screen.
        restoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentClickTime = SystemClock.elapsedRealtime();
                long elapsedTime = currentClickTime - lastClickTime;
                // preventing double, using threshold of 1000 ms
                if (elapsedTime > MIN_CLICK_INTERVAL) {
                    lastClickTime = currentClickTime;
                    startActivity(new Intent(StartActivity.this, ContactRestoreActivity.class));

                    if(App.checkPS==100) {
                        showInterstitialAd();
                    }
                }
            }
        });

        // Same shared throttle, opening the duplicate-removal screen.
        removeDuplicateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentClickTime = SystemClock.elapsedRealtime();
                long elapsedTime = currentClickTime - lastClickTime;
                // preventing double, using threshold of 1000 ms
                if (elapsedTime > MIN_CLICK_INTERVAL) {
                    lastClickTime = currentClickTime;

                    startActivity(new Intent(StartActivity.this, RemoveDuplicateActivity.class));
                    if(App.checkPS==100) {
                        showInterstitialAd();
                    }
                }
            }
        });

    }

    /**
     * Shows the interstitial held on the App instance if one is loaded. The callback clears that
     * reference once the ad is shown, so it cannot show twice, and asks App for a new ad after
     * dismissal.
     */
    public void showInterstitialAd(){
        if (App.getInstance().mInterstitialAd != null) {
            App.getInstance().mInterstitialAd.show(this);


            App.getInstance().mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");

                    // Reloading here means a later tile tap can find a fresh ad ready.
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
            // Nothing is shown on this tap; the load only prepares an ad for a later one.
            App.getInstance().LoadAds();
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Acts only on Android R or later, and only when the app is not already the external storage
     * manager; otherwise it does nothing.
     */
    void requestAllFilesAccess() {

        Log.e("sdk_version_number","" + Build.VERSION.SDK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()){
                showManageFilesDialog(this);
            }

        }
    }

    /**
     * Kept as fields so the OK button's listener can dismiss the dialog it belongs to.
     */
    AlertDialog alertDialog;
    Button ok_btn;

    /**
     * Builds a non-cancelable dialog from the mange_file_dialog layout, so only its OK button
     * closes it. That button opens the all-files-access screen for this app.
     */
    void showManageFilesDialog(Context mContext) {

        View mView = LayoutInflater.from(mContext).inflate(R.layout.mange_file_dialog, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        ok_btn = mView.findViewById(R.id.ok_btn);
        alert.setView(mView);
        alertDialog = alert.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        alertDialog.show();

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);

                // The package URI narrows the all-files-access settings screen to this app.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);

            }
        });

    }

    /**
     * super is not called, so back does not finish this activity. The review request runs
     * asynchronously while ExitActivity is started at once.
     */
    @Override
    public void onBackPressed() {
        rateReview();// do something on back.

        startActivity(new Intent(this,ExitActivity.class));

    }

    /**
     * The permission steps come last and may each open a settings screen or dialog at the same
     * time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        initViews();
        if (AdmobAds.SHOW_ADS) {
            AdmobAds.loadNativeAds(this, null);
        } else {
            findViewById(R.id.adsContainer).setVisibility(View.GONE);
        }
        checkSystemWritePermission();
        checkPermissions();
        requestAllFilesAccess();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 comes from checkPermissions. Only the first result is checked, and a denial of it
        // finishes the activity. An interrupted request comes back empty and denies nothing.
        if (requestCode == 1) {
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            finish();
        }
    }
    /**
     * Asks Play for review info asynchronously and launches the review flow only if that request
     * succeeded. A failed request and the flow's outcome are both ignored.
     */
    public void rateReview() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful())
            {

                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                });
            }
        });
    }
}
