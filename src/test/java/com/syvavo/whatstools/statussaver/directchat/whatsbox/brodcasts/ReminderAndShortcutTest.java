/*
 * Checks, under Robolectric, two flows of the app: the daily reminder alarm with its notification,
 * and the home-screen shortcuts each feature screen creates. Each test starts from the Host
 * fixture's reset state with WhatsApp installed and storage granted. It then drives real
 * activities and broadcasts and reads the results back through Robolectric shadows of
 * AlarmManager, NotificationManager, ShortcutManager and the toast queue. Both shortcut paths,
 * pinned shortcuts and the older launcher install broadcast, end the same way: the shortcut intent
 * is handed to SplashScreen, and the activity it starts next must be the screen the shortcut
 * belongs to.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.brodcasts;

import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.app;
import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.className;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Environment;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.Host;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.MainActivity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.OpenInWhatsApp;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.RecentStatusTabActicity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.SplashScreen;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.SharedPreferenceClass;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.WhatsAppCleanerActivity1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderAndShortcutTest {

    @Before
    public void setUp() {
        Host.reset();
        Host.installWhatsApp();
        Host.grantStorage();
        // The data partition gets 1000 blocks with 250 free and 250 available, so anything the
        // screens read from StatFs at start-up has fixed figures.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns the epoch second of the next hour:minute from now: today if that moment has not
     * passed yet, otherwise the same time tomorrow. For example, run at 21:15, next(20, 0) gives
     * tomorrow 20:00 and next(7, 30) gives tomorrow 07:30; run at 06:00, both fall today.
     */
    private static long next(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        if (at.before(now)) {
            at.add(Calendar.DATE, 1);
        }
        // Milliseconds are never cleared on this calendar, so this value and the alarm's trigger
        // time are both compared in whole seconds.
        return at.getTimeInMillis() / 1000;
    }

    /**
     * Takes the alarm Robolectric reports as next scheduled and asserts it is the reminder: a
     * wake-up alarm on wall-clock time, repeating once a day, whose PendingIntent targets
     * AlarmReceiver. The caller then checks its time or fires it.
     */
    private static ShadowAlarmManager.ScheduledAlarm armedAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(AlarmReceiver.class.getName(), className(shadowOf(alarm.operation).getSavedIntent()));
        return alarm;
    }

    @Test
    public void mainActivityArmsTheDailyReminderAtTheStoredTime() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // With no time stored, the reminder defaults to 20:00.
        assertEquals(next(20, 0), armedAlarm().triggerAtTime / 1000);

        // Storing 07:30 through LocalData before a second MainActivity starts shows that the alarm
        // time comes from these stored values.
        LocalData localData = new LocalData(app());
        localData.set_hour(7);
        localData.set_min(30);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(next(7, 30), armedAlarm().triggerAtTime / 1000);
    }

    @Test
    public void bootArmsItAgainAndTheAlarmPostsTheNotification() throws Exception {
        // No activity runs in this test, so the alarm must be armed by whatever receives the boot
        // broadcast.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idle();
        PendingIntent operation = armedAlarm().operation;

        // Firing the alarm's PendingIntent by hand delivers its intent to AlarmReceiver, which
        // must post the reminder notification with the title and text taken from resources.
        operation.send();
        Host.idle();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app().getString(R.string.notication_Title), shadowOf(notification).getContentTitle().toString());
        assertEquals(app().getString(R.string.notification_content), shadowOf(notification).getContentText().toString());

        // The content intent may hold several intents; the last of them is the one that opens, and
        // it must lead to SplashScreen marked with the NOTIFICATION extra.
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        Intent open = tap[tap.length - 1];
        assertEquals(SplashScreen.class.getName(), className(open));
        assertTrue(open.hasExtra("NOTIFICATION"));
        // Launched with that intent, the splash must have started the recent-status screen once
        // Host.idle(8000) has run, which is where a tap on the reminder leads.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, open).setup().get();
        Host.idle(8000);
        assertEquals(RecentStatusTabActicity.class.getName(), className(shadowOf(splash).getNextStartedActivity()));
    }

    /**
     * Opens the screen, taps its add-shortcut button and finds the pinned shortcut whose intent
     * carries the given extra. That shortcut must open SplashScreen, and the same key must be
     * stored as true in shared preferences. The confirmation broadcast must then raise a toast,
     * and relaunching the splash with the shortcut intent must start target.
     */
    private static void assertPinsAShortcutTo(Class<? extends Activity> screen, String extra, Class<?> target) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Host.idle(6000);
        activity.findViewById(R.id.btnAddShotcut).performClick();
        Intent shortcut = null;
        // When several pinned shortcuts carry the extra, the last one found wins; if none does,
        // shortcut stays null and the class check below cannot pass.
        for (ShortcutInfo pinned : app().getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (pinned.getIntent().hasExtra(extra)) {
                shortcut = pinned.getIntent();
            }
        }
        assertEquals(SplashScreen.class.getName(), className(shortcut));
        assertTrue(SharedPreferenceClass.getBoolean(app(), extra, false));

        // Broadcasting the pin callback's action by hand must make the app show its confirmation
        // toast.
        app().sendBroadcast(new Intent("general.intent.action.SHORTCUT_ADDED"));
        Host.idle();
        assertEquals("shortcut has been added.", ShadowToast.getTextOfLatestToast());

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, shortcut).setup().get();
        Host.idle(8000);
        assertEquals(target.getName(), className(shadowOf(splash).getNextStartedActivity()));
    }

    /**
     * Reads only the last broadcast the app sent, so it must be called straight after the matching
     * add-shortcut call. That broadcast must carry the launcher's INSTALL_SHORTCUT action, and the
     * intent it embeds must start target when given to SplashScreen.
     */
    private static void assertLauncherShortcutOpens(Class<?> target) {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, shortcut).setup().get();
        Host.idle(8000);
        assertEquals(target.getName(), className(shadowOf(splash).getNextStartedActivity()));
    }

    @Test
    public void launcherBroadcastShortcutsOfOlderAndroidOpenTheirScreens() {
        // Calling each screen's add-shortcut method directly, not through its button, goes down
        // the launcher broadcast path checked next.
        Robolectric.buildActivity(RecentStatusTabActicity.class).setup().get().addShortcutStatusSaver();
        assertLauncherShortcutOpens(RecentStatusTabActicity.class);
        Robolectric.buildActivity(OpenInWhatsApp.class).setup().get().addShortcutOpenInWhatsApp();
        assertLauncherShortcutOpens(OpenInWhatsApp.class);
        Robolectric.buildActivity(WhatsAppCleanerActivity1.class).setup().get().addShortcutWhataAppCleaner();
        assertLauncherShortcutOpens(WhatsAppCleanerActivity1.class);
    }

    @Test
    public void eachScreenPinsItsShortcutAndTheLauncherConfirms() {
        // The extra name given for each screen serves both as the marker in the shortcut intent
        // and as the preference key the helper checks.
        assertPinsAShortcutTo(RecentStatusTabActicity.class, "is_status_shortcut", RecentStatusTabActicity.class);
        assertPinsAShortcutTo(OpenInWhatsApp.class, "is_open_in_whatsapp_shortcut", OpenInWhatsApp.class);
        assertPinsAShortcutTo(WhatsAppCleanerActivity1.class, "is_cleaner_shortcut", WhatsAppCleanerActivity1.class);
    }

    @Test
    public void onVivoTheLauncherPermissionScreenComesFirst() {
        // DeviceName is static, so the real value is saved here and put back in finally; otherwise
        // later tests would run as a vivo device.
        String maker = MainActivity.DeviceName;
        MainActivity.DeviceName = "vivo";
        try {
            OpenInWhatsApp activity = Robolectric.buildActivity(OpenInWhatsApp.class).setup().get();
            Host.idle(6000);
            activity.findViewById(R.id.btnAddShotcut).performClick();
            // Without vivo's launcher installed, the click only shows the short_cut_data toast and
            // starts nothing.
            assertEquals(app().getString(R.string.short_cut_data), ShadowToast.getTextOfLatestToast());
            assertNull(Host.nextStarted(activity));

            // Once a package named com.bbk.launcher2 exists, the same click starts two screens in
            // order: the permission manager's entrance, then the launcher's shortcut permission
            // screen. nextStarted returns them in that order.
            PackageInfo launcher = new PackageInfo();
            launcher.packageName = "com.bbk.launcher2";
            shadowOf(app().getPackageManager()).installPackage(launcher);
            activity.findViewById(R.id.btnAddShotcut).performClick();
            assertEquals("com.vivo.permissionmanager.activity.EntranceActivity", className(Host.nextStarted(activity)));
            assertEquals("com.bbk.launcher2.installshortcut.PurviewActivity", className(Host.nextStarted(activity)));
        } finally {
            MainActivity.DeviceName = maker;
        }
    }
}
