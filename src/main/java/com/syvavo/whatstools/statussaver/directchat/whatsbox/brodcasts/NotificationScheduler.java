package com.syvavo.whatstools.statussaver.directchat.whatsbox.brodcasts;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;

import java.util.Calendar;

/**
 * Notification scheduler used for the daily reminder notification
 */
public class NotificationScheduler {
    static final boolean $assertionsDisabled=false;

    /**
     * This one code is used for the alarm PendingIntent, the content PendingIntent and the
     * notification id. cancelReminder only matches the alarm because it rebuilds the same code and
     * intent.
     */
    public static final int DAILY_REMINDER_REQUEST_CODE=100;
    public static final String TAG="NotificationScheduler";
    public static final String NOTIFICATION_CHANNEL_ID="10001";
    public static NotificationManager mNotificationManager;
    public static NotificationCompat.Builder mBuilder;
    public static String DeviceName;
    public static String DeviceModel;


    /**
     * Sets a repeating alarm that runs once a day at approximately the given time.
     * When the alarm fires, a broadcast is sent to the given receiver class.
     * @param context
     */
    public static void setReminder(Context context, Class<?> cls, int hour, int min) {
        // Reference "now"; the target keeps the current milliseconds because only hour, minute and
        // second are overwritten.
        Calendar calendar = Calendar.getInstance();

        Calendar setCalendar = Calendar.getInstance();
        setCalendar.set(Calendar.HOUR_OF_DAY, hour);
        setCalendar.set(Calendar.MINUTE, min);
        setCalendar.set(Calendar.SECOND, 0);

        // cancel already scheduled reminders
        cancelReminder(context,cls);

        // A time already passed today moves to tomorrow. At 21:30 with 20:00 stored, the first
        // fire is tomorrow at 20:00. Within the target minute itself, seconds are zeroed, so it
        // also moves a day.
        if(setCalendar.before(calendar))
            setCalendar.add(Calendar.DATE,1);


        // Enable the receiver so that it can restart the alarm when the
        // device is rebooted.
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);


        Intent intent1 = new Intent(context, cls);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // Inexact, so the system may shift delivery to batch alarms. RTC_WAKEUP uses wall-clock
        // time and wakes the device, then it repeats every INTERVAL_DAY.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, setCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

    }



    /**
     * Cancels the repeating alarm set in setReminder.
     * @param context
     */
    public static void cancelReminder(Context context, Class<?> cls) {
        // Disable the receiver so that it doesn't automatically restart the
        // alarm when the device is rebooted.
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();
        // A disabled cls gets no broadcasts at all, the boot broadcast included, until setReminder
        // enables it again.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent1 = new Intent(context, cls);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        // Also drops the PendingIntent itself, so no later getBroadcast lookup can reuse it.
        pendingIntent.cancel();

    }



    /**
     * Shows the daily reminder notification
     * Plays the default notification sound and vibration
     * Implements Channel for Android Oreo
     * Xiaomi, Vivo and Oppo devices get a notification color
     * @param context : Application Context
     * @param cls : Activity to open onpress
     * @param Title : Notification Title
     * @param message : Notification Text
     */
    public static void showNotification(Context context,Class<?> cls, String Title,String message)
    {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent notificationIntent = new Intent(context,cls);
        notificationIntent.putExtra("NOTIFICATION","");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //Brings the Activity to the
                                                                            // front in a single stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Builds the back stack from cls's parent declared in the manifest, so Back from the
        // opened screen goes to that parent.
        stackBuilder.addParentStack(cls);
        stackBuilder.addNextIntent(notificationIntent);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same code
        // instead of keeping the old ones.
        PendingIntent notificationPendingIntent = stackBuilder.getPendingIntent(DAILY_REMINDER_REQUEST_CODE,
                PendingIntent.FLAG_UPDATE_CURRENT);



        // Built without a channel id; on Oreo and later the id is attached further down, before
        // build().
        mBuilder=new NotificationCompat.Builder(context);
        DeviceModel= Build.MODEL;
        DeviceName= Build.MANUFACTURER;
        // The three branches differ only in the accent color set for those manufacturers on
        // Lollipop and later.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            mBuilder.setSmallIcon(R.mipmap.n_icon);
            mBuilder.setContentTitle(Title);
        }else if(DeviceName.equalsIgnoreCase("Xiaomi")||DeviceName.equalsIgnoreCase("vivo")||DeviceName.equalsIgnoreCase("oppo")){
            mBuilder.setColor(context.getResources().getColor(R.color.notification_color));
            mBuilder.setSmallIcon(R.mipmap.n_icon);
            mBuilder.setContentTitle(Title);
        }else {
            mBuilder.setSmallIcon(R.mipmap.n_icon);
            mBuilder.setContentTitle(Title);
        }
        mBuilder.setContentText(message)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSound(soundUri)
                .setVibrate(new long[]{100,200,300,400,500,400,300,200,400})
                .setContentIntent(notificationPendingIntent)
                .setAutoCancel(true);

        mNotificationManager=(NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Oreo on. Re-creating an existing channel id keeps the settings
        // it was first created with, so later changes to the values below do not reach existing
        // installs.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            //Boolean value to set if lights are enabled for Notifications from this Channel
            channel.enableLights(true);
            //Sets the color of Notification Light
            channel.setLightColor(Color.RED);
            //Boolean value to set if vibration are enabled for Notifications from this Channel
            channel.enableVibration(true);
            //Sets the pattern of vibrations
            channel.setVibrationPattern(new long[]{100,200,300,400,500,400,300,200,400});
            //Sets whether notifications from these Channel should be visible on Lockscreen or not
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(channel);
        }

        // The fixed id makes each day's notification replace the previous one if it is still
        // showing.
        mNotificationManager.notify(DAILY_REMINDER_REQUEST_CODE,mBuilder.build());
    }

}
