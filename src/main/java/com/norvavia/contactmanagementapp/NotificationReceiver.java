/*
 * Handles each broadcast it receives by creating a new NotificationHelper with the receiver's
 * context and posting one notification through it.
 */
package com.norvavia.contactmanagementapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //calling the method to display the notification-----------------------------------------------
        new NotificationHelper(context).showNotification();
    }
}
