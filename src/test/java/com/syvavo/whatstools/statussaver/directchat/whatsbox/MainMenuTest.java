/*
 * Drives the app's launch screen and home menu under Robolectric. The tests check where each
 * launch and menu tap leads, and what the launch counters kept in SharedPreferenceClass make
 * appear. Each test starts from Host.reset() and then sets up installed apps, storage grants or
 * counter values. It builds the activity and reads results back through Host helpers: the next
 * started Intent, the latest dialog and the snackbar text. Launch counts add up across calls
 * within one test, so the order of launch and mainMenu calls matters, as in the banner test that
 * needs exactly three launches before the menu.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox;

import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.app;
import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.className;
import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.MainActivity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.OpenInWhatsApp;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.RecentStatusTabActicity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.SplashScreen;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter.MoreAppsAdapter;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.fragment.MainFragment;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.Otherapps;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.SharedPreferenceClass;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.WhatsAppCleanerActivity1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Host.reset() runs before every test, so what one test installs, grants or stores does not
     * carry into the next.
     */
    @Before
    public void setUp() {
        Host.reset();
    }

    /**
     * setup() takes MainActivity through create, start and resume, so the menu list is laid out
     * and rows can be found by position. Any launch-time dialog, such as the rate or share prompt,
     * is already showing when this returns.
     */
    private static MainActivity mainMenu() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RecyclerView menuList(MainActivity activity) {
        return activity.findViewById(R.id.recycleView);
    }

    /**
     * Starts SplashScreen, adding the given key as an extra only when it is not null, and returns
     * the class name of the activity the splash started. Host.idle(8000) lets the splash's queued
     * work run before the started Intent is read. Each call also counts as one launch for the
     * rate, share and banner counters.
     */
    private static String launch(String extra) {
        Intent intent = new Intent(app(), SplashScreen.class);
        if (extra != null) {
            intent.putExtra(extra, "");
        }
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        Host.idle(8000);
        return className(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void launchOpensTheMenuOrTheScreenOfItsExtraAndCountsLaunches() {
        assertEquals(MainActivity.class.getName(), launch(null));
        assertEquals(RecentStatusTabActicity.class.getName(), launch("is_status_shortcut"));
        assertEquals(OpenInWhatsApp.class.getName(), launch("is_open_in_whatsapp_shortcut"));
        assertEquals(WhatsAppCleanerActivity1.class.getName(), launch("is_cleaner_shortcut"));
        assertEquals(RecentStatusTabActicity.class.getName(), launch("NOTIFICATION"));
        // Five launches from zero leave each of count_rate, count_share and count_banner at 5, so
        // every launch adds exactly one to each counter, whatever extra it carries.
        assertEquals(5, (int) SharedPreferenceClass.getInteger(app(), "count_rate", 0));
        assertEquals(5, (int) SharedPreferenceClass.getInteger(app(), "count_share", 0));
        assertEquals(5, (int) SharedPreferenceClass.getBanner(app(), "count_banner"));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        // With WhatsApp present and storage already granted, neither check stops a tap, so
        // positions 0, 1 and 2 start their screens directly.
        Host.installWhatsApp();
        Host.grantStorage();
        MainActivity activity = mainMenu();
        // findViewByPosition only finds rows that have been laid out, which the full setup() in
        // mainMenu provides for the first rows.
        TextView first = menuList(activity).getLayoutManager().findViewByPosition(0).findViewById(R.id.grid_text);
        assertEquals("Status Saver", first.getText().toString());
        Host.tap(menuList(activity), 0);
        assertEquals(RecentStatusTabActicity.class.getName(), className(nextStarted(activity)));
        Host.tap(menuList(activity), 1);
        assertEquals(OpenInWhatsApp.class.getName(), className(nextStarted(activity)));
        Host.tap(menuList(activity), 2);
        assertEquals(WhatsAppCleanerActivity1.class.getName(), className(nextStarted(activity)));
    }

    @Test
    public void withoutWhatsAppAnEntryShowsTheSnackbar() {
        // WhatsApp is not installed here, so the tap shows the install snackbar and starts
        // nothing.
        MainActivity activity = mainMenu();
        Host.tap(menuList(activity), 1);
        assertEquals(app().getString(R.string.install_whatsapp), Host.snackbarText(activity));
        assertNull(nextStarted(activity));
    }

    @Test
    public void storageIsRequestedAndARefusalShowsTheSettingsDialog() {
        // WhatsApp is installed but storage is not granted, so the status entry requests
        // WRITE_EXTERNAL_STORAGE instead of opening its screen.
        Host.installWhatsApp();
        MainActivity activity = mainMenu();
        Host.tap(menuList(activity), 0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Answers the captured request with PERMISSION_DENIED for every permission it asked for,
        // sized to match the request. The activity then shows the dialog whose positive button
        // opens this app's page in system settings.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        Dialog dialog = Host.latestDialog();
        assertEquals(app().getString(R.string.dialogPermissionMessage1), Host.message(dialog));
        Host.clickButton(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = nextStarted(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(app().getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    @Test
    public void grantingStorageOpensTheCleaner() {
        Host.installWhatsApp();
        MainActivity activity = mainMenu();
        Host.tap(menuList(activity), 2);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        Host.grantStorage();
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so this reports every
        // permission as granted. grantStorage() beforehand makes the app's own permission check
        // agree with that result.
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals(WhatsAppCleanerActivity1.class.getName(), className(nextStarted(activity)));
    }

    @Test
    public void theFourthCountedClickOpensItsScreenAfterTheAd() {
        Host.installWhatsApp();
        Host.grantStorage();
        MainActivity activity = mainMenu();
        // Three taps on the direct chat entry open it at once. The fourth counted click, here on
        // the cleaner, goes through the ad path instead.
        for (int i = 0; i < 3; i++) {
            Host.tap(menuList(activity), 1);
            assertEquals(OpenInWhatsApp.class.getName(), className(nextStarted(activity)));
        }
        Host.tap(menuList(activity), 2);
        // The ad stand-in serves no ad, so its error opens the flagged screen.
        assertEquals(WhatsAppCleanerActivity1.class.getName(), className(nextStarted(activity)));
        // After the ad path, CommonStuffs.IsWhatsAppCleaner is false and CLICK_COUNT is back at 0,
        // and only the one screen was started.
        assertFalse(CommonStuffs.IsWhatsAppCleaner);
        assertEquals(0, CommonStuffs.CLICK_COUNT);
        assertNull(nextStarted(activity));
    }

    /**
     * Sets count_rate to 9 so that building MainActivity shows the rate dialog. It then picks the
     * star count, presses the dialog's positive text and checks that count_rate went back to 0. It
     * returns the bar so callers can reach the dialog's window.
     */
    private static RatingBar rateDialogOnNinthLaunch(int stars) {
        SharedPreferenceClass.setInteger(app(), "count_rate", 9);
        mainMenu();
        Dialog dialog = Host.latestDialog();
        RatingBar bar = dialog.findViewById(R.id.rating_bar);
        bar.setRating(stars);
        dialog.findViewById(R.id.textview_positive).performClick();
        Host.idle();
        assertEquals(0, (int) SharedPreferenceClass.getInteger(app(), "count_rate", 0));
        return bar;
    }

    @Test
    public void fiveStarsLeadToTheStoreAndMarkTheAppRated() {
        rateDialogOnNinthLaunch(5);
        Dialog store = Host.latestDialog();
        Host.clickButton(store, DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(app()).getNextStartedActivity();
        assertEquals("market://details?id=" + app().getPackageName(), market.getDataString());
        assertTrue(SharedPreferenceClass.getBoolean(app(), "is_rated", false));

        // Nine launches later the rated user is not asked again.
        SharedPreferenceClass.setInteger(app(), "count_rate", 8);
        launch(null);
        mainMenu();
        // latestDialog is still the store dialog, so no rate dialog appeared. count_rate went from
        // 8 to 9 with the one launch, the same value that brought up the prompt in
        // rateDialogOnNinthLaunch, and only is_rated held it back.
        assertEquals(store, Host.latestDialog());
    }

    @Test
    public void fewerStarsThankAndNoStarsAskForARating() {
        RatingBar bar = rateDialogOnNinthLaunch(0);
        // The zero-star snackbar is found under the rating bar's root view, which is the dialog's
        // window, not through the activity.
        TextView snackbar = bar.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(app().getString(R.string.rate_app_zero_star), snackbar.getText().toString());

        // A second round works in the same test because rateDialogOnNinthLaunch sets count_rate to
        // 9 again. Three stars get a thank-you dialog instead of the store, yet still set
        // is_rated.
        rateDialogOnNinthLaunch(3);
        assertEquals("Thank you for your valuable rating.", Host.message(Host.latestDialog()));
        assertTrue(SharedPreferenceClass.getBoolean(app(), "is_rated", false));
    }

    @Test
    public void theShareDialogOnTheFifthLaunchCanBePutOff() {
        // count_share at 5 makes MainActivity show the share prompt. The neutral button puts it
        // off by resetting count_share to 0, so counting starts over.
        SharedPreferenceClass.setInteger(app(), "count_share", 5);
        mainMenu();
        Dialog dialog = Host.latestDialog();
        assertEquals(app().getString(R.string.txtMessageShareDialog), Host.message(dialog));
        Host.clickButton(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, (int) SharedPreferenceClass.getInteger(app(), "count_share", 0));
    }

    @Test
    public void theThirdOnlineLaunchShowsTheServedBannersThatRunAndCloseForGood() {
        // Three launches from zero bring count_banner to 3. The menu built after that shows the
        // banner strip with two rows, rate first and share second.
        launch(null);
        launch(null);
        assertEquals(MainActivity.class.getName(), launch(null));
        MainActivity activity = mainMenu();
        Host.idle();
        RecyclerView rows = activity.findViewById(R.id.banner_add);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearbanner_id).getVisibility());
        assertEquals(2, rows.getAdapter().getItemCount());

        View first = rows.getLayoutManager().findViewByPosition(0);
        TextView rate = first.findViewById(R.id.textData);
        assertEquals("Enjoying the app? Rate it", rate.getText().toString());
        assertEquals(Color.WHITE, rate.getCurrentTextColor());
        assertEquals(Color.parseColor("#3949AB"), ((ColorDrawable) first.findViewById(R.id.linear).getBackground()).getColor());
        // Tapping the rate row opens the same rating dialog as the launch-time prompt.
        rate.performClick();
        assertNotNull(Host.latestDialog().findViewById(R.id.rating_bar));
        Host.latestDialog().dismiss();

        TextView share = rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.textData);
        assertEquals("Share the app with your friends", share.getText().toString());
        share.performClick();
        assertEquals(Intent.ACTION_SEND, Host.chosen(activity).getAction());

        // Closing a row asks for confirmation. After yes, only the share row is left, and it still
        // opens a send Intent after the list shrinks.
        first.findViewById(R.id.btn_close).performClick();
        Dialog close = Host.latestDialog();
        assertEquals("Are you sure?", Host.message(close));
        Host.clickButton(close, DialogInterface.BUTTON_POSITIVE);
        Host.idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        share.performClick();
        assertEquals(Intent.ACTION_SEND, Host.chosen(activity).getAction());

        // One more launch shows the strip again, but only with the share row, so the closed rate
        // row stays closed across launches and is not just removed from this adapter.
        assertEquals(MainActivity.class.getName(), launch(null));
        activity = mainMenu();
        Host.idle();
        rows = activity.findViewById(R.id.banner_add);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearbanner_id).getVisibility());
        assertEquals(1, rows.getAdapter().getItemCount());
        share = rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.textData);
        assertEquals("Share the app with your friends", share.getText().toString());
    }

    @Test
    public void noBannerOnceTheAppIsRated() {
        // count_banner at 3 alone would show the strip, but with is_rated set the whole strip is
        // gone.
        SharedPreferenceClass.setBanner(app(), "count_banner", 3);
        SharedPreferenceClass.setBoolean(app(), "is_rated", true);
        MainActivity activity = mainMenu();
        assertEquals(View.GONE, activity.findViewById(R.id.linearbanner_id).getVisibility());
    }

    @Test
    public void moreAppsRowsBindNameDescriptionAndIcon() {
        MainActivity activity = mainMenu();
        // Builds one Otherapps from JSON with Gson, keyed by app_name, app_desc and app_icon_url.
        List<Otherapps> apps = new Gson().fromJson("[{\"app_name\":\"Notes\",\"app_desc\":\"Plain notes\","
                + "\"app_icon_url\":\"https://apps.example/notes.png\"}]", new TypeToken<List<Otherapps>>() { }.getType());
        MoreAppsAdapter adapter = new MoreAppsAdapter(activity, apps);
        RecyclerView list = new RecyclerView(activity);
        MoreAppsAdapter.MyViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        View row = holder.itemView;
        assertEquals("Notes", ((TextView) row.findViewById(R.id.txtAppname)).getText().toString());
        assertEquals("Plain notes", ((TextView) row.findViewById(R.id.txtAppDesc)).getText().toString());
        // A non-null Glide view-target tag on the icon shows that Glide was handed this ImageView
        // to load into.
        assertNotNull(row.findViewById(R.id.imgAppIcon).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }
}
