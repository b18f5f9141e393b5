/*
 * Persists the reminder settings (an on/off flag, an hour, a minute and a date string) in one
 * private preferences file, and each getter returns a fixed default when its key is absent.
 * AlarmReceiver reads the hour and minute at boot to re-arm the alarm.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.brodcasts;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class is used to store Local Persistent Data
 */
public class LocalData {


    private static final String APP_SHARED_PREFS = "WhatsToolsPref";
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    private static final String reminderStatus = "reminderStatus";
    public boolean getReminderStatus() {
        // Reminders count as on until something stores false.
        return appSharedPrefs.getBoolean(reminderStatus, true);
    }
    public void setReminderStatus(boolean status) {
        prefsEditor.putBoolean(reminderStatus, status);
        // commit writes synchronously, so the value is on disk before the setter returns.
        prefsEditor.commit();
    }



    private static final String hour = "hour";
    public int get_hour() {
        // An hour default of 20 and a minute default of 0 together give 20:00 when nothing has
        // been saved.
        return appSharedPrefs.getInt(hour, 20);
    }
    public void set_hour(int aHour) {
        prefsEditor.putInt(hour, aHour);
        prefsEditor.commit();
    }



    private static final String min = "min";
    public int get_min() {
        return appSharedPrefs.getInt(min, 0);
    }
    public void set_min(int aMin) {
        prefsEditor.putInt(min, aMin);
        prefsEditor.commit();
    }

    private static final String notification_date = "notification_date";
    public String getDate() {
        return appSharedPrefs.getString(notification_date, "");
    }
    public void setDate(String aDate) {
        prefsEditor.putString(notification_date, aDate);
        prefsEditor.commit();
    }

    public void reset(){
        // Removes every key in this preferences file, after which each getter falls back to its
        // default.
        prefsEditor.clear();
        prefsEditor.commit();
    }

    public LocalData(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS,
                Context.MODE_PRIVATE);
        // One editor is created per instance and reused by every setter, and each setter commits
        // only its own change.
        this.prefsEditor = appSharedPrefs.edit();
    }



}
