/*
 * Shows a splash screen that raises three launch counters, shows the app icon and version text,
 * and then moves to a screen chosen from the launch intent's extras. Two timers start in onResume.
 * A 3 s handler navigates unless ConnectionDetector.check_internet returns true, and a 7 s
 * CountDownTimer navigates regardless. loadMainActivity cancels the countdown, and onPause clears
 * both, so leaving and coming back restarts the wait.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.ConnectionDetector;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.SharedPreferenceClass;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.WhatsAppCleanerActivity1;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SplashScreen extends AppCompatActivity {

    private int miCountShare;
    private int miCountRate;
    private int miCountBanner;

    /**
     * The delay, in milliseconds, before the handler's check runs.
     */
    private static int SPLASH_TIME_OUT = 3000;
    private TextView moTvVersion;
    private ImageView imgIcon;
    public static String TAG = "com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.SplashScreen";
    public static SharedPreferences prefs;

    Handler moHandler;
    public ConnectionDetector moConnectionDetector;
    CountDownTimer mCountDownTimer;
    private Intent mainIntant;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        new Thread(new Runnable() {
            @Override
            public void run() {
                prefs = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this);

            }
        });


        init();


        moConnectionDetector = new ConnectionDetector();

    }



    @Override
    public void onResume() {
        super.onResume();



        moHandler = new Handler();
        moHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On a true result, navigation is left to the 7 s countdown instead.
                if (moConnectionDetector.check_internet(SplashScreen.this)) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                loadMainActivity();
            }
        }, SPLASH_TIME_OUT);

        // The countdown lasts 7000 ms with 1000 ms ticks. onTick does nothing, so only onFinish
        // matters.
        mCountDownTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                loadMainActivity();
            }
        };
        mCountDownTimer.start();
    }


    /**
     * Returns the current time in 24-hour "HH:mm" form, such as "14:05", and also prints it to
     * standard output.
     */
    public static String getCurrentTimeUsingCalendar() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String formattedDate = sdf.format(cal.getTime());
        System.out.println("Current time of the day using Calendar - 24 hour format: " + formattedDate);
        return formattedDate;
    }

    /**
     * Formats the current date as "dd/MM/yyyy".
     */
    private String getDateTime() {
        // get date time in custom format
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(new Date());
    }

    /**
     * Calendar.add rolls over month and year, so the last day of a month becomes the first day of
     * the next.
     */
    public Date incrementDateByOne(Date currentDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        c.add(Calendar.DATE, 1);
        return c.getTime();
    }

    private void init() {
        moTvVersion = findViewById(R.id.TvVersion);
        imgIcon = findViewById(R.id.imgIcon);
        progressBar = findViewById(R.id.progresbar);

        Glide.with(imgIcon.getContext()).load(R.mipmap.app_icon_1).into(imgIcon);
        setVersionText();
        CountShareRate();
    }


    @Override
    public void onBackPressed() {
        // Back navigation is disabled on the splash screen

    }

    /**
     * Each run of init adds one to each counter. count_rate and count_share read 0 when unset, so
     * the first launch stores 1.
     */
    private void CountShareRate() {

        miCountRate = SharedPreferenceClass.getInteger(SplashScreen.this, "count_rate", 0);
        miCountRate++;
        SharedPreferenceClass.setInteger(SplashScreen.this, "count_rate", miCountRate);

        miCountShare = SharedPreferenceClass.getInteger(SplashScreen.this, "count_share", 0);
        miCountShare++;
        SharedPreferenceClass.setInteger(SplashScreen.this, "count_share", miCountShare);

        miCountBanner = SharedPreferenceClass.getBanner(SplashScreen.this, "count_banner");
        miCountBanner++;
        SharedPreferenceClass.setBanner(SplashScreen.this, "count_banner", miCountBanner);

    }

    /**
     * Cancels the countdown first, so the handler path and the timer path cannot both start a
     * screen.
     */
    public void loadMainActivity() {
        progressBar.setVisibility(View.GONE);
        cancelTimer();

        // Extras are checked in order and the first match wins. Both the status shortcut and
        // "NOTIFICATION" open RecentStatusTabActicity, and MainActivity is the default. Each
        // branch finishes the splash, so back does not return to it.
        if (getIntent().hasExtra("is_status_shortcut")) {
            mainIntant = new Intent(this, RecentStatusTabActicity.class);
            startActivity(mainIntant);
            finish();
        } else if (getIntent().hasExtra("is_open_in_whatsapp_shortcut")) {
            mainIntant = new Intent(SplashScreen.this, OpenInWhatsApp.class);
            startActivity(mainIntant);
            finish();
        } else if (getIntent().hasExtra("is_cleaner_shortcut")) {
            mainIntant = new Intent(SplashScreen.this, WhatsAppCleanerActivity1.class);
            startActivity(mainIntant);
            finish();
        } else if (getIntent().hasExtra("NOTIFICATION")) {
            mainIntant = new Intent(SplashScreen.this, RecentStatusTabActicity.class);
            startActivity(mainIntant);
            finish();
        } else {
            mainIntant = new Intent(SplashScreen.this, MainActivity.class);
            startActivity(mainIntant);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cancelTimer();
    }

    private void setVersionText() {
        moTvVersion.setText(getResources().getString(R.string.version) + " 1.1");
    }

    @Override
    public void onPause() {
        super.onPause();

        // onResume creates a fresh handler and timer, so both are dropped here to avoid running
        // twice.
        moHandler.removeCallbacksAndMessages(null);
        cancelTimer();
    }

    public void cancelTimer() {
        // The null check covers any call made before onResume has created the timer.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }
}
