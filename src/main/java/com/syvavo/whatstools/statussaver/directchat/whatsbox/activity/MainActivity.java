package com.syvavo.whatstools.statussaver.directchat.whatsbox.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.brodcasts.AlarmReceiver;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.brodcasts.LocalData;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.brodcasts.NotificationScheduler;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.fragment.MainFragment;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.Data;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.network.ApiClient;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.network.ApiServices;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.ConnectionDetector;

import java.io.IOException;
import java.util.List;

/**
 * Main menu: hosts MainFragment, arms the daily reminder and, when online, loads the banner rows.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "Mainactivity";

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

        if (new ConnectionDetector().check_internet(this)) {
            new BannerTask().execute();
        }
    }

    /**
     * Requests the banner entries off the main thread and hands them to MainFragment on it. A
     * failed request changes nothing, as when offline.
     */
    private class BannerTask extends AsyncTask<Void, Void, List<Data>> {

        @Override
        protected List<Data> doInBackground(Void... voids) {
            try {
                return ApiClient.getClient().create(ApiServices.class).getBanners().execute().body();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "multiHeaderBannerData: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Data> result) {
            MainFragment fragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment);
            if (result != null && !isFinishing()) {
                fragment.DataList = result;
                fragment.multiHeader();
            }
        }
    }
}
