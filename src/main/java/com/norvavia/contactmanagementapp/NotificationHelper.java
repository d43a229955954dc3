/*
 * Builds and posts one notification whose text is picked at random from six string resources and
 * whose tap opens SplashScreenActivity. The context passed to the constructor is kept and used for
 * resources, the tap intent and the NotificationManager. showNotification chooses the text, wraps
 * the tap intent, fills the builder, creates the channel on Android 8.0 and later, and then posts.
 * Every post uses id 0, so each call replaces the notification left by the previous call.
 */
package com.norvavia.contactmanagementapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import java.util.Random;

class NotificationHelper {

    //This is a notification channel id, you can take it anything----------------------------------
    private static final String NOTIFICATION_CHANNEL_ID = "10001";
    //---------------------------------------------------------------------------------------------
    private Context mContext;

    /**
     * An instance field, so it holds the text of the most recent showNotification call on this
     * helper.
     */
    String contentText ="Deleted Photo Recovery";

    NotificationHelper(Context context) {
        this.mContext = context;
    }

    // Method to show notification------------------------------------------------------------------
    void showNotification() {
        Random r = new Random();
        // textNumber is always between 1 and 6. Each value has a branch below, so the field's
        // initial text is always replaced before it is shown.
        int textNumber = r.nextInt(6)+1;
        // Decoded again on every call and used as the large icon beside the small app icon.
        Bitmap bitmap= BitmapFactory.decodeResource(mContext.getResources(),R.drawable.llg);
        if(textNumber == 1)
        {
            contentText = mContext.getString(R.string.text1);
        }
        if(textNumber == 2)
        {
            contentText = mContext.getString(R.string.text2);
        }
        if(textNumber == 3)
        {
            contentText = mContext.getString(R.string.text3);
        }
        if(textNumber == 4)
        {
            contentText = mContext.getString(R.string.text4);
        }
        if(textNumber == 5)
        {
            contentText = mContext.getString(R.string.text5);
        }
        if(textNumber == 6)
        {
            contentText = mContext.getString(R.string.text6);
        }

        //Intent to redirect on tap----------------------------------------------------------------
        Intent intent = new Intent(mContext, SplashScreenActivity.class);
        // An activity started from outside an activity needs NEW_TASK, and this intent is fired
        // from the notification rather than from a running screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and FLAG_UPDATE_CURRENT make every call reuse one PendingIntent instead
        // of creating another. FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        //------------------------------------------------------------------------------------------
        //Notification builder
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.drawable.app);
        notificationBuilder.setLargeIcon(bitmap);
        // The title is always the app name. With auto cancel off, tapping the notification opens
        // the splash screen but leaves the notification in place.
        notificationBuilder.setContentTitle(mContext.getString(R.string.app_name))
                .setContentText(contentText)
                .setAutoCancel(false)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent);
        //------------------------------------------------------------------------------------------

        //notification manger----------------------------------------------------------------------
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        //------------------------------------------------------------------------------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel uses the same id the builder was given. Creating a channel whose id
            // already exists does not change the importance, lights or vibration it was first
            // created with, so editing these values has no effect on devices where the channel
            // already exists.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The entries alternate wait and vibrate durations in milliseconds, starting with a
            // wait. Here that is wait 100, vibrate 200, wait 300 and so on, for 2800 ms in total.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // A fixed id of 0 means a new notification replaces the one already shown instead of
        // stacking under it.
        notificationManager.notify(0 /* Request Code */, notificationBuilder.build());
    }
    //----------------------------------------------------------------------------------------------
}
