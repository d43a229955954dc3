/*
 * Home screen. Every time it is created, it sets a repeating daily alarm that fires
 * NotificationReceiver, then shows native ads or hides their container depending on
 * AdmobAds.SHOW_ADS. Its start button creates the app folder and opens StartActivity, with one tap
 * per second at most. The share, rate and privacy buttons open a text-share chooser, the app's
 * store page and PrivacyActivity. Back opens ExitActivity rather than closing this screen.
 */
package com.norvavia.contactmanagementapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HomeActivity extends AppCompatActivity {
    ImageView getStartButton, shareButton, rateButton, privacyButton;
    /**
     * Static, so other screens can read the folder path set on the last accepted start tap.
     */
    public static String myAppFolder;
    public long lastClickTime = 0;
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Set to true on the first accepted start tap. Both branches that check it open StartActivity.
     */
    public boolean loadfirst = false;
    /**
     * On Android 10 and above, this resolves the public external directory named by val, creates
     * it if missing and returns its absolute path, whether or not creation succeeded.
     */
    public static String createDirs(String val){
        File file = new File(Environment.getExternalStoragePublicDirectory(val).getAbsolutePath());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Below Android 10, this places the folder val directly under the external storage root and
     * returns that path.
     */
    public static String createDirsBelow10(String val){
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+val);

        if (!file.exists()) {

            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    //for create daily alarm
    public void myAlarm() {
        // The first trigger is one minute after now, keeping the current seconds. At 14:30:45, the
        // hour stays 14 and the minute becomes 31, giving 14:31:45. At 09:59:20, minute 60 rolls
        // over in the lenient Calendar to 10:00:20.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat hr = new SimpleDateFormat("HH");
        SimpleDateFormat min = new SimpleDateFormat("mm");

        String hour = hr.format(calendar.getTime());
        String minute = min.format(calendar.getTime());


        int hours = Integer.parseInt(hour);
        int minutes = Integer.parseInt(minute);

        // The hour is set back to its own value. Only the minute changes.
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes + 1);


        // If the computed time is already in the past, the first trigger moves to the same time
        // tomorrow.
        if(calendar.getTime().compareTo(new Date()) < 0)
            calendar.add(Calendar.DATE, 1);

        // An explicit intent, so the broadcast goes only to NotificationReceiver in this app.
        Intent intent = new Intent(getApplicationContext(), NotificationReceiver.class);
        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 and later. The
        // request code is fixed, so the same PendingIntent comes back and the alarm set again
        // replaces the one before instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // getSystemService may return null, and then no alarm is set.
        if (alarmManager != null) {
            // RTC_WAKEUP uses wall-clock time and wakes the device. The alarm then repeats at the
            // interval of one day, and the system may batch repeating alarms, so the exact time
            // can drift.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }

    }



    @Override
    public void onBackPressed() {
        // Back opens ExitActivity without calling finish, so HomeActivity stays on the stack under
        // it.
        startActivity(new Intent(HomeActivity.this, ExitActivity.class));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);

        // With ads off, the container is hidden so it takes no space in the layout.
        if (AdmobAds.SHOW_ADS) {
            AdmobAds.loadNativeAds(this, null);
        } else {
            findViewById(R.id.adsContainer).setVisibility(View.GONE);
        }

        // Runs on every onCreate, including after rotation, and replaces the alarm set before.
        myAlarm();

        getStartButton = findViewById(R.id.get_start);
        shareButton = findViewById(R.id.share);
        rateButton = findViewById(R.id.rate);
        privacyButton = findViewById(R.id.privacy);

        getStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap within 1000 ms of the last accepted one does nothing, so a double tap
                // cannot create the folder twice or open two StartActivity screens.
                if (SystemClock.elapsedRealtime() - lastClickTime > MIN_CLICK_INTERVAL) {
                    lastClickTime = SystemClock.elapsedRealtime();

                    // The folder path depends on the Android version: the public-directory call on
                    // Android 10 and above, and a path under the storage root below that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        myAppFolder = createDirs(getResources().getString(R.string.app_name));
                    } else {
                        myAppFolder = createDirsBelow10(getResources().getString(R.string.app_name));
                    }

                    if (loadfirst != true) {
                        loadfirst = true;

                        startActivity(new Intent(HomeActivity.this, StartActivity.class));

                    } else {
                        startActivity(new Intent(HomeActivity.this, StartActivity.class));
                    }
                }





            }

        });



        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SEND with type text/plain and a chooser lets the user pick any app that
                // accepts shared text.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "Use GO-Contacts for contacts recovery, contacts import or export, and " +
                                "remove duplicate contacts easily" + "\nDownload Now" +
                                "\nhttps://play.google.com/store/apps/details?id=com.norvavia.contactmanagementapp");
                sendIntent.setType("text/plain");

                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });


        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store page address is built from getPackageName, so it follows the installed
                // package name.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, PrivacyActivity.class));
            }
        });

    }
}
