/*
 * Start screen with one button. Each tap creates or reuses a public folder named after the app,
 * using the API call that suits the device's Android version. Only taps more than a second apart
 * go on to open StartActivity.
 */
package com.norvavia.contactmanagementapp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class GetStartActivity extends AppCompatActivity {
    Button startButton;
    /**
     * Static, so other screens can read the folder path that the last tap set.
     */
    public static String myAppFolder;
    public long lastClickTime = 0;
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * On Android 10 and above, this resolves the public external directory named by val, creates
     * it if missing and returns its absolute path. The path is returned whether or not mkdirs
     * succeeds.
     */
    public static String createDirs(String val){
        File file = new File(Environment.getExternalStoragePublicDirectory(val).getAbsolutePath());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
    /**
     * Below Android 10, this builds the folder as val directly under the external storage root,
     * e.g. ".../app name", and returns that path even if creation fails.
     */
    public static String createDirsBelow10(String val){
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+val);
        if (!file.exists()) {

            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
    private void initViews() {

        startButton= findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder is created on every tap, before the debounce check below, so even a
                // rejected tap still ensures the folder exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    myAppFolder = createDirs(getResources().getString(R.string.app_name));
                } else {
                    myAppFolder = createDirsBelow10(getResources().getString(R.string.app_name));
                }
                // A tap within MIN_CLICK_INTERVAL (1000 ms) of the last accepted one does not
                // start StartActivity again.
                if (SystemClock.elapsedRealtime() - lastClickTime > MIN_CLICK_INTERVAL) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    startActivity(new Intent(GetStartActivity.this, StartActivity.class));
                }
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_get_start);
        initViews();

    }
}
