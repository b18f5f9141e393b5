/*
 * Shows recent and saved statuses in four tabs backed by a pager adapter. While the screen opens,
 * it shows a loading dialog and loads a full-screen ad, falling back to StartAppAd if loading
 * fails. Each opening is counted in shared preferences. A button adds a home-screen shortcut to
 * the splash screen: on Android O and later it requests a pinned shortcut, on earlier versions it
 * sends the launcher install broadcast, and on one device name it first opens launcher permission
 * screens. onDestroy releases the timers, dialog, ads and shortcut receiver that onCreate and the
 * shortcut button set up.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.activity;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.google.android.material.tabs.TabLayout;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter.RecentStatusPagerAdapter;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.brodcasts.ShortcutReceiver;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.ConnectionDetector;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.SharedPreferenceClass;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.UUID;

/**
 * Activity that is also the click listener for the three action bar views, which onClick tells
 * apart by view id.
 */
public class RecentStatusTabActicity extends AppCompatActivity implements View.OnClickListener {

    TabLayout moTabLayout;
    ViewPager moViewPager;
    RecentStatusPagerAdapter moPagerAdapter;
    private LinearLayout moImgActionBarBackIcon;
    private TextView moTxtActionBarTitle;
    private ConnectionDetector moConnectionDetector;
    CommonStuffs commonStuffs;
    private ImageView moImgHowtoUse;
    private ImageView moImgActionBarGoToWhatsApp;
    private View firstTab, secondTab;

    /**
     * Number of times this screen has been opened, read from and written back to the
     * "count_status" preference.
     */
    private int miCount;
    private TextView mBtnAddShortCut;

    /**
     * Created in showFbFullAd during onCreate and destroyed in onDestroy.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;
    private com.facebook.ads.AdView adView;
    /**
     * Shown in onCreate and closed by whichever comes first: the 5 second timer, a loaded ad, or
     * the timer 2 seconds after a load error.
     */
    private ProgressDialog dialog;
    // Runs the loading dialog's timers, so that they can be dropped when the screen closes.
    private final Handler handler = new Handler();

    private String shortcutId;
    /**
     * Created and registered at most once per screen, on the first pinned shortcut request, so
     * onDestroy unregisters it only when it exists.
     */
    private ShortcutReceiver mReceiver;

    /**
     * Index of the most recently selected tab, updated in onTabSelected.
     */
    int pos;

    /**
     * Builds the interstitial from the ad id in resources and starts an asynchronous load, so the
     * screen is shown while the listener below decides what appears when the load ends.
     */
    private void showFbFullAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.main_fb_int));
        interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // On error, logs the code and message, then waits 2 seconds on the shared handler
                // before closing the dialog and showing a StartAppAd instead; onDestroy drops this
                // wait if the screen closes first.
                Log.i("ok","onError:n "+adError.getErrorCode()+" " +adError.getErrorMessage());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        StartAppAd.showAd(RecentStatusTabActicity.this);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // The dialog is closed before the interstitial is shown. If the ad is not ready,
                // StartAppAd is shown and the dialog is left for the 5 second timer to close.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    dialog.dismiss();
                    interstitialAd.show();
                } else {
                    StartAppAd.showAd(RecentStatusTabActicity.this);
                }

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        // Must run first, because it creates commonStuffs, moConnectionDetector and
        // mBtnAddShortCut, which the rest of this method uses.
        init();

        // A 50 dp tall banner is added to the layout_addmob container and loaded there.
        adView = new com.facebook.ads.AdView(RecentStatusTabActicity.this, getString(R.string.main_fb_banner), AdSize.BANNER_HEIGHT_50);
        RelativeLayout adContainer = findViewById(R.id.layout_addmob);
        adContainer.addView(adView);

        adView.loadAd();

        dialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        dialog.setMessage("Loading Ads..");
        dialog.show();

        // Closes the dialog after 5 seconds even if the interstitial never reports back.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 5000);

        showFbFullAd();

        commonStuffs.setStatsBarIconColor(this);
        commonStuffs.isFavotiteScreen(this,false);
        moConnectionDetector.check_internet(this);

        // The preference defaults to 0, so the first opening stores 1; a stored 3 becomes 4.
        miCount = SharedPreferenceClass.getInteger(this, "count_status", 0);
        miCount = miCount + 1;
        SharedPreferenceClass.setInteger(this, "count_status", miCount);

        mBtnAddShortCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the matching device name, the launcher's shortcut permission screen is
                // opened, followed by a permission manager screen, both with request code 103, so
                // onActivityResult adds the shortcut when the user returns. A failure to start the
                // second screen is caught and ignored. If that launcher package is missing, a
                // toast is shown and no shortcut is added.
                if (MainActivity.DeviceName.equalsIgnoreCase("vivo")) {
                    if (isPackageExisted("com.bbk.launcher2")) {
                        Intent intent_com_bbk_launcher2 = new Intent();
                        intent_com_bbk_launcher2.setComponent(new ComponentName("com.bbk.launcher2", "com.bbk.launcher2.installshortcut.PurviewActivity"));
                        startActivityForResult(intent_com_bbk_launcher2, 103);
                        try {
                            Intent intent_com_permissionmanager = new Intent();
                            intent_com_permissionmanager.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.EntranceActivity"));
                            startActivityForResult(intent_com_permissionmanager, 103);
                        } catch (Exception E) {

                        }

                    } else if (!isPackageExisted("com.bbk.launcher2")) {
                        Toast.makeText(RecentStatusTabActicity.this, getResources().getString(R.string.short_cut_data)+ "", Toast.LENGTH_LONG).show();
                    }
                }else{
                    // Pinned shortcuts need Android O (API 26) or later; older versions use the
                    // install broadcast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        addShortcutStatusSaverInOreo(RecentStatusTabActicity.this);
                    } else {
                        addShortcutStatusSaver();
                    }
                }
            }
        });
    }

    /**
     * Returns true when the package manager finds the package, and false when it throws
     * NameNotFoundException.
     */
    public boolean isPackageExisted(String targetPackage) {
        try {
            getPackageManager().getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 103, used by the permission screens, is handled. The result code is
        // not checked, so the shortcut is attempted however the user left those screens.
        switch (requestCode) {
            case 103:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    addShortcutStatusSaverInOreo(RecentStatusTabActicity.this);
                } else {
                    addShortcutStatusSaver();
                }
                break;
        }

    }

    /**
     * Does something only when the launcher supports pinning. Each call uses a new random UUID as
     * the shortcut id, so a repeated tap requests another separate shortcut instead of updating
     * the existing one. The shortcut opens SplashScreen with the "is_status_shortcut" extra key.
     */
    public void addShortcutStatusSaverInOreo(Context context) {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            final String uuid = UUID.randomUUID().toString();
            ShortcutInfoCompat pinShortcutInfo =
                    new ShortcutInfoCompat.Builder(context, uuid)
                            .setShortLabel(getString(R.string.whats_app_status_saver))
                            .setIcon(IconCompat.createWithResource(context,R.mipmap.status_saver))
                            .setIntent(new Intent(context, SplashScreen.class)
                                    .setAction(Intent.ACTION_MAIN)
                                    .putExtra("is_status_shortcut", "")
                            )
                            .build();

            IntentFilter filter = new IntentFilter();
            filter.addAction("general.intent.action.SHORTCUT_ADDED");

            // One receiver catches the launcher's success broadcast for this screen; onDestroy
            // unregisters it.
            if (mReceiver == null) {
                mReceiver = new ShortcutReceiver();
                registerReceiver(mReceiver, filter);
            }

            // Its action matches the receiver's filter, so when the launcher confirms the pin it
            // fires this broadcast, which ShortcutReceiver catches.
            Intent pinnedShortcutCallbackIntent = new Intent("general.intent.action.SHORTCUT_ADDED");
            PendingIntent successCallback = PendingIntent.getBroadcast(context, 0, pinnedShortcutCallbackIntent, 0);

            ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, successCallback.getIntentSender());

            // The flag is stored as soon as the request is sent, before the launcher or user
            // confirms it.
            SharedPreferenceClass.setBoolean(RecentStatusTabActicity.this, "is_status_shortcut", true);
        } else {
            // When pinning is unsupported, a debug toast is the only outcome and no flag is
            // stored.
            CommonStuffs.ToastDebug(RecentStatusTabActicity.this, getString(R.string.whats_app_status_saver) + " shortcut not created on screen.");
        }
    }

    /**
     * Uses the launcher install broadcast with a name, icon resource and target intent. setAction
     * replaces the ACTION_SEND the intent was built with.
     */
    public void addShortcutStatusSaver() {
        Intent shortcutIntent = new Intent(Intent.ACTION_SEND);

        shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.whats_app_status_saver));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.mipmap.status_saver));

        // The shortcut opens the start screen with the status saver extra, as the pinned one does.
        Intent newIntent = new Intent(this, SplashScreen.class).setAction(Intent.ACTION_MAIN).putExtra("is_status_shortcut", "");

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, newIntent);

        sendBroadcast(shortcutIntent);

        // As in the pinned path, the flag is stored without any confirmation from the launcher.
        SharedPreferenceClass.setBoolean(RecentStatusTabActicity.this, "is_status_shortcut", true);
    }

    /**
     * Finds the views and sets the action bar title and icons. addTab must run before
     * setupViewPager, because the adapter is sized from the tab count.
     */
    private void init() {
        commonStuffs = new CommonStuffs();
        moConnectionDetector = new ConnectionDetector();
        moTabLayout = findViewById(R.id.tab_layout);
        moViewPager = findViewById(R.id.viewpager);
        moImgActionBarBackIcon = findViewById(R.id.linear_btn);
        moTxtActionBarTitle = findViewById(R.id.txtActionbarTitle);
        moImgHowtoUse = findViewById(R.id.actionbarImage2);
        moImgActionBarGoToWhatsApp = findViewById(R.id.actionbarImage1);
        moImgHowtoUse.setImageResource(R.drawable.ic_how_to_use);
        moTxtActionBarTitle.setText(getResources().getString(R.string.whats_app_status_saver));
        moImgActionBarGoToWhatsApp.setImageResource(R.drawable.ic_whatsapp);
        mBtnAddShortCut = findViewById(R.id.btnAddShotcut);
        addTab();
        setupViewPager(moViewPager);
        OnPageChangeListener();
        onClickEvents();


    }

    /**
     * Attaches this activity as listener only while it is not finishing; all three views are
     * handled in onClick.
     */
    private void onClickEvents() {
        if (!isFinishing()) {
            moImgActionBarBackIcon.setOnClickListener(this);
            moImgHowtoUse.setOnClickListener(this);
            moImgActionBarGoToWhatsApp.setOnClickListener(this);
        }
    }


    /**
     * Links the pager and the tabs both ways: swipes move the tab indicator, and tab taps move the
     * pager. firstTab and secondTab are the first two tab views inside the tab strip, which is
     * child 0 of the TabLayout.
     */
    private void OnPageChangeListener() {
        moViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(moTabLayout));
        ViewGroup viewGroup = (ViewGroup) moTabLayout.getChildAt(0);
        firstTab = viewGroup.getChildAt(0);
        secondTab = viewGroup.getChildAt(1);
        moTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                moViewPager.setCurrentItem(tab.getPosition());
                pos = tab.getPosition();


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The order here sets tab positions 0 to 3, which tab selection passes to the pager as page
     * indexes.
     */
    private void addTab() {


        moTabLayout.addTab(moTabLayout.newTab().setText(getResources().getString(R.string.image)));
        moTabLayout.addTab(moTabLayout.newTab().setText(getResources().getString(R.string.video)));
        moTabLayout.addTab(moTabLayout.newTab().setText(getResources().getString(R.string.savedImage)));
        moTabLayout.addTab(moTabLayout.newTab().setText(getResources().getString(R.string.savedVideo)));


    }

    private void setupViewPager(final ViewPager miViewPager) {

        // The adapter receives the tab count, 4.
        moPagerAdapter = new RecentStatusPagerAdapter(getSupportFragmentManager(), moTabLayout.getTabCount());
        miViewPager.setAdapter(moPagerAdapter);
        // Posted so that it runs after layout, when moTabLayout has a measured width.
        moTabLayout.post(mTabLayout_config);




    }

    /**
     * Compares the tab layout width with the screen width. On a 1080 px screen, tabs 900 px wide
     * are fixed and stretched to fill it, while tabs 1200 px wide scroll.
     */
    Runnable mTabLayout_config = new Runnable() {
        @Override
        public void run() {
            int tabWidth = moTabLayout.getWidth();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int deviceWidth = metrics.widthPixels;

            // Tabs narrower than the screen are stretched to fill it, wider ones scroll.
            if (tabWidth < deviceWidth) {
                moTabLayout.setTabMode(TabLayout.MODE_FIXED);
                moTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            } else {


                moTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
    };

    /**
     * Acts only when the width is not already MATCH_PARENT. If the tab layout is narrower than the
     * screen, it becomes fixed and full width; otherwise it becomes scrollable and wraps its
     * content. The changed params are then applied again.
     */
    static void stretchTabLayout(TabLayout tabLayout, Context context) {
        ViewGroup.LayoutParams layout = tabLayout.getLayoutParams();
        if (layout.width != ViewGroup.LayoutParams.MATCH_PARENT) {

            int tabLayoutWidth = tabLayout.getWidth();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int deviceWidth = metrics.widthPixels;


            if (tabLayoutWidth < deviceWidth) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {

                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                layout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            tabLayout.setLayoutParams(layout);
        }


    }

    /**
     * Divides by the system display density and truncates: 300 px at density 2.0 gives 150, and at
     * 2.625 gives 114.
     */
    public static int pxToDp(final int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);

    }

    @Override
    public void onClick(View v) {

        // Back closes the screen, the second icon opens HowToUse, and the first icon opens the
        // "com.whatsapp" package only when it is installed; otherwise the tap does nothing.
        switch (v.getId()) {
            case R.id.linear_btn:
                onBackPressed();
                break;
            case R.id.actionbarImage2:
                startActivity(new Intent(RecentStatusTabActicity.this, HowToUse.class));
                break;
            case R.id.actionbarImage1:
                if (isAppInstalled(this, "com.whatsapp"))
                    startActivity(this.getPackageManager().getLaunchIntentForPackage("com.whatsapp"));
                break;

        }
    }

    /**
     * Any exception from the lookup, not only a missing package, makes this return false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Closing before the ad timers run drops them, and the dialog and ads go with the screen.
        handler.removeCallbacksAndMessages(null);
        dialog.dismiss();
        adView.destroy();
        interstitialAd.destroy();
        // The receiver exists only if a pinned shortcut was requested on this screen.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }
}
