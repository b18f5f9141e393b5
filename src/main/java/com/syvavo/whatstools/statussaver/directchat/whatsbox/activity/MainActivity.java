package com.syvavo.whatstools.statussaver.directchat.whatsbox.activity;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.brodcasts.AlarmReceiver;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.brodcasts.LocalData;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.brodcasts.NotificationScheduler;

/**
 * Main menu: hosts MainFragment and arms the daily reminder.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The device maker, set when the class loads, so a screen opened from a shortcut or the
     * notification has it too.
     */
    public static String DeviceName = Build.MANUFACTURER;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LocalData localData = new LocalData(this);
        if (localData.getReminderStatus()) {
            NotificationScheduler.setReminder(this, AlarmReceiver.class, localData.get_hour(), localData.get_min());
        }
    }
}
