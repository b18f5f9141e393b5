/*
 * Builds a menu screen that offers three ways to start a chat, plus a button that pins a
 * home-screen shortcut back to this screen. onCreate first attaches a banner ad, shows a loading
 * dialog and starts an interstitial load. Only if the activity is not finishing does it wire the
 * views through init, bump a stored visit counter and hook up the shortcut button. The shortcut is
 * added either at once or after a launcher permission screen returns through onActivityResult with
 * request code 103. The shared handler, dialog, ads and receiver are released in onDestroy.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.activity;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter.MainActivityAdapter;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.brodcasts.ShortcutReceiver;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.ConnectionDetector;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.RecyclerItemClickListener;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.SharedPreferenceClass;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.UUID;

public class OpenInWhatsApp extends AppCompatActivity implements View.OnClickListener
{

    private static final String TAG = "OpenInWhatsApp";
    private CommonStuffs commonStuffs;
    private RecyclerView moRecyclerView;
    private TextView moTxtActionbarTitle;
    private LinearLayout moImgActionBarIcon;
    MainActivityAdapter moAdapter;
    String[] moTitle;
    LinearLayout moRelativeBottom ;
    /**
     * Row icons, paired by index with the titles from R.array.open_in_whatsapp when setAdapter
     * hands both arrays to MainActivityAdapter.
     */
    int[] moTitleImage = { R.mipmap.open_in_whatsapp ,
            R.mipmap.chat_with_message,
            R.mipmap.chat_with_blank_msg};

    public Intent moIntent;
    private TextView mBtnAddShortCut;

    /**
     * Set true once a pinned shortcut is requested on API 26 and above, then stored under
     * is_open_in_whatsapp_shortcut.
     */
    boolean isOpenInWhatsAppShortCut = false;
    /**
     * Row positions of the three chat options, in list order.
     */
    private static final int CHAT_WITH_NUMBER        = 0;
    private static final int CHAT_WITH_MESSAGE    = 1;
    private static final int CHAT_WITH_BLANK_MESSAGE    = 2;


    private ProgressDialog dialog;                  // Ad
    // Runs the loading dialog's timers, so that they can be dropped when the screen closes.
    private final Handler handler = new Handler();
    private InterstitialAd interstitialAd;

    private AdView adView;
    /**
     * Created and registered at most once, on the first pin request, to hear the SHORTCUT_ADDED
     * broadcast.
     */
    private ShortcutReceiver mReceiver;
    /**
     * Visit count for this screen, read from and written back to preferences under
     * count_open_in_whatsapp on each creation.
     */
    private int miCount;
    private ConnectionDetector moConnectionDetector;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.common_layout);

        /**
         * Banner Ad
         */
        adView = new AdView(OpenInWhatsApp.this, getString(R.string.main_fb_banner), AdSize.BANNER_HEIGHT_50);
        // The banner is placed in the layout_addmob container before loadAd, so it fills that slot
        // once it arrives.
        RelativeLayout relativeLayout = findViewById(R.id.layout_addmob);
        relativeLayout.addView(adView);
        adView.loadAd();

        //Alert Dialog with progressbar
        dialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        dialog.setMessage("Loading Ads..");
        dialog.show();
        // The dialog closes after 5000 ms at the latest; a loaded ad or the error path in
        // showFbFullAd may close it sooner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 5000);

        /**
         * Full Ad
         */
        showFbFullAd();


        // init creates commonStuffs, moConnectionDetector and mBtnAddShortCut, so it must run
        // before the lines below use them.
        if(!isFinishing()){

            init();

            commonStuffs.setStatsBarIconColor(this);

            if (!moConnectionDetector.check_internet(this))
                Log.e(TAG, "handleData: multiHeaderBannerData");

            // Example: a stored value of 4 becomes 5 and is written back; a missing key reads as
            // 0, so the first visit stores 1.
            miCount = SharedPreferenceClass.getInteger(this, "count_open_in_whatsapp", 0);

            miCount = miCount + 1 ;

            SharedPreferenceClass.setInteger( this, "count_open_in_whatsapp", miCount);

            mBtnAddShortCut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When MainActivity.DeviceName matches this vendor string, the shortcut is not
                    // pinned at once: the launcher's permission screen opens with request code
                    // 103, and onActivityResult adds the shortcut when the user returns. If that
                    // launcher package is absent, only a toast is shown.
                    if (MainActivity.DeviceName.equalsIgnoreCase("vivo")) {
                        if (isPackageExisted("com.bbk.launcher2")) {

                            Intent intent = new Intent();

                            intent.setComponent(new ComponentName("com.bbk.launcher2", "com.bbk.launcher2.installshortcut.PurviewActivity"));

                            startActivityForResult(intent, 103);

                            // A second permission screen is also started with code 103; any
                            // exception from starting it is caught and ignored.
                            try {


                                Intent intent1 = new Intent();
                                intent1.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.EntranceActivity"));


                                startActivityForResult(intent1, 103);

                            } catch (Exception e) {
                            }
                        } else if (!isPackageExisted("com.bbk.launcher2")) {
                            Toast.makeText(OpenInWhatsApp.this, "" + getResources().getString(R.string.short_cut_data), Toast.LENGTH_LONG).show();
                        }

                    } else {

                        // Devices outside that vendor check add the shortcut at once, picking the
                        // pinning API on API 26 and above and the legacy broadcast below it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            addShortcutOpenInWhatsAppInOreo(OpenInWhatsApp.this);
                        } else {
                            addShortcutOpenInWhatsApp();
                        }
                    }
                }
            });
        }
    }


    /**
     * Loads the interstitial and shows it as soon as it arrives. On a load error it waits 2000 ms
     * on the shared handler, closes the dialog and shows a StartApp ad instead. Because that wait
     * is posted on the handler, onDestroy cancels it if the screen closes first.
     */
    private void showFbFullAd() {

        interstitialAd = new InterstitialAd(OpenInWhatsApp.this, getString(R.string.main_fb_int));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("ok", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        dialog.dismiss();

                        StartAppAd.showAd(OpenInWhatsApp.this);
                    }
                }, 2000);

            }

            @Override
            public void onAdLoaded(Ad ad) {


                // show() is called only when the ad reports loaded; otherwise a StartApp ad is
                // shown, and the dialog stays up until its own timer.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    dialog.dismiss();
                    interstitialAd.show();
                } else StartAppAd.showAd(OpenInWhatsApp.this);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        interstitialAd.loadAd();
    }

    /**
     * Reports whether a package is installed by asking the package manager for its info;
     * NameNotFoundException means it is absent.
     */
    public boolean isPackageExisted(String targetPackage){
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
        // Only request code 103 from the permission screens is handled. The result code is not
        // checked, so the shortcut is attempted whether the user granted permission or backed out.
        switch (requestCode){

            case 103:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    addShortcutOpenInWhatsAppInOreo(OpenInWhatsApp.this);
                } else {
                    addShortcutOpenInWhatsApp();
                }
                break;

        }
    }

    /**
     * Finds the views and loads the titles before calling setAdapter and onItemClickEvent last,
     * since both use moRecyclerView, moTitle and moImgActionBarIcon set here.
     */
    private void init() {
        commonStuffs = new CommonStuffs();
        moTitle = getResources().getStringArray(R.array.open_in_whatsapp);

        moConnectionDetector = new ConnectionDetector();
        moRecyclerView = findViewById( R.id.recycleView);

        commonStuffs.isFavotiteScreen(this,false);

        moRelativeBottom = findViewById( R.id.lay_bottom );
        moImgActionBarIcon = findViewById( R.id.linear_btn );
        moTxtActionbarTitle =  findViewById( R.id.txtActionbarTitle);
        mBtnAddShortCut =  findViewById( R.id.btnAddShotcut);
        moTxtActionbarTitle.setText( getResources().getString( R.string.open_in_whatsapp));

        setAdapter();
        onItemClickEvent();
    }

    /**
     * Pins a shortcut that opens SplashScreen with an is_open_in_whatsapp_shortcut extra. The id
     * is a random UUID, so each request makes a new shortcut id instead of updating an earlier
     * one. When the launcher cannot pin, only a debug toast appears and no preference is written.
     */
    public void addShortcutOpenInWhatsAppInOreo(Context activity) {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
                ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(activity, UUID.randomUUID().toString())
                        .setIntent(
                                new Intent(activity, SplashScreen.class)
                                        .setAction("android.intent.action.MAIN")
                                        .putExtra("is_open_in_whatsapp_shortcut", ""))
                        .setShortLabel(getString(R.string.open_in_whatsapp))
                        .setIcon(IconCompat.createWithResource(activity, R.mipmap.open_in_whatsapp));
                ShortcutInfoCompat shortcut = builder.build();
                shortcut.getIntents();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("general.intent.action.SHORTCUT_ADDED");
                // The receiver is registered before the pin request, because the PendingIntent
                // below broadcasts this action only after the launcher confirms the pin. One
                // receiver serves this screen; onDestroy unregisters it.
                if (mReceiver == null) {
                    mReceiver = new ShortcutReceiver();
                    registerReceiver(mReceiver, intentFilter);
                }
                // The launcher fires this PendingIntent's IntentSender once the pin is accepted,
                // sending the action mReceiver listens for.
                ShortcutManagerCompat.requestPinShortcut(activity, shortcut, PendingIntent.getBroadcast(activity, 0,
                        new Intent("general.intent.action.SHORTCUT_ADDED"), 0).getIntentSender());

            // Both preference flags are written as soon as the request is sent, before the user
            // accepts or declines in the launcher's dialog.
            SharedPreferenceClass.setBoolean(OpenInWhatsApp.this, "is_status_shortcut", true);
            isOpenInWhatsAppShortCut =true;
            SharedPreferenceClass.setBoolean(OpenInWhatsApp.this, "is_open_in_whatsapp_shortcut", isOpenInWhatsAppShortCut);
        } else {
            CommonStuffs.ToastDebug(this, getString(R.string.open_in_whatsapp)+" shortcut not created on screen.");
        }
    }
    /**
     * Sends the legacy launcher install broadcast, used below API 26, with the same SplashScreen
     * target, extra, label and icon as the pinned version. Only is_open_in_whatsapp_shortcut is
     * set here, not is_status_shortcut.
     */
    public void addShortcutOpenInWhatsApp() {
        Intent shortcutIntent = new Intent(this, SplashScreen.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.putExtra("is_open_in_whatsapp_shortcut", "");
        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,shortcutIntent);
        addIntent.putExtra("duplicate", false);  //may it's already there so don't duplicate
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.open_in_whatsapp));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this,
                        R.mipmap.open_in_whatsapp));
        addIntent
                .setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        this.sendBroadcast(addIntent);

        SharedPreferenceClass.setBoolean(this, "is_open_in_whatsapp_shortcut", true);
    }

    /**
     * Builds a vertical list from moTitle and moTitleImage, skipped if the activity is already
     * finishing.
     */
    private void setAdapter() {

        if ( !isFinishing() ) {

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            ((LinearLayoutManager) mLayoutManager).setOrientation( LinearLayoutManager.VERTICAL);
            moRecyclerView.setLayoutManager(mLayoutManager);
            moAdapter = new MainActivityAdapter(this, moTitle,moTitleImage );
            moRecyclerView.setAdapter(moAdapter);
        }
    }

    /**
     * Row taps open ChatWithNumber, ChatWithMsg or ChatWithBlankMessage by position; any other
     * position and all long presses do nothing. The action-bar icon goes to onClick below.
     */
    private void onItemClickEvent() {

        moImgActionBarIcon.setOnClickListener(this);

        moRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener( this, moRecyclerView,
                new RecyclerItemClickListener.ClickListener() {
                    @Override
                    public void onClick(final View view, int position) {

                        if (position == 0){
                            moIntent = new Intent(OpenInWhatsApp.this, ChatWithNumber.class);
                            startActivity(moIntent);
                        }else if (position ==1){
                            moIntent = new Intent(OpenInWhatsApp.this, ChatWithMsg.class);
                            startActivity(moIntent);
                        }else if (position == 2){

                            startActivity(new Intent(OpenInWhatsApp.this, ChatWithBlankMessage.class));

                        }

                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                } ));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view ) {
        // Only the action-bar container linear_btn is handled, and it acts as a back button.
        switch ( view.getId()){

            case R.id.linear_btn:
                onBackPressed();

                break;
        }
    }

    @Override
    public void onDestroy() {
        // Closing before the ad timers run drops them, and the dialog and ads go with the screen.
        handler.removeCallbacksAndMessages(null);
        dialog.dismiss();
        adView.destroy();
        interstitialAd.destroy();
        // mReceiver is set only by addShortcutOpenInWhatsAppInOreo. unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered, so the null check
        // covers screens where no pin was requested.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }
}
