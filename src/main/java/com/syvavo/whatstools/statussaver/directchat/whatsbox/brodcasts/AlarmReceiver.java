/*
 * Handles two kinds of broadcast: after a device boot it re-arms the daily reminder alarm from the
 * hour and minute saved in LocalData. Any other broadcast, including the alarm itself firing,
 * posts the reminder notification that opens SplashScreen.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.brodcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.SplashScreen;

/**
 * Receiver That Triggers Whenever Alarm Time Passes
 */
public class AlarmReceiver extends BroadcastReceiver {
    String TAG = "AlarmReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {

        // The context null check guards only the boot branch; a null action or any other action
        // falls through to the notification branch.
        if (intent.getAction() != null
                && context != null
                && intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
            // on device boot compleated

            Log.d(TAG, "onReceive: BOOT_COMPLETED");
            // The alarm is re-armed to target this same receiver, so each later firing comes back
            // here through the else branch.
            final Class<?> aClass = AlarmReceiver.class;
            LocalData localData = new LocalData(context);

            // With nothing saved, LocalData's defaults of 20 and 0 re-arm the alarm for 20:00.
            final int aHour = localData.get_hour();
            final int aMinute = localData.get_min();
            NotificationScheduler.setReminder(context, aClass, aHour, aMinute);

        }

        else {

            Log.d(TAG, "onReceive: ");
            NotificationScheduler.showNotification(context, SplashScreen.class, context.getResources().getString(R.string.notication_Title),context.getResources().getString(R.string.notification_content));

        }
    }
}
