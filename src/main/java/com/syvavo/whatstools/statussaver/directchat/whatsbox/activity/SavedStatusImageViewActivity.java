/*
 * Shows the images saved under the StorySaver folder on external storage in a swipeable pager,
 * starting at the index passed in the "saved_img_pos" extra. A floating action menu offers delete,
 * set-as, repost and share actions on the image on screen. The pager's page listener keeps
 * `position` and `currentFile` in step with the page shown, and the actions read those two fields.
 * When the screen opens it also loads a banner and an interstitial ad behind a loading dialog, and
 * falls back to a StartAppAd ad when the interstitial fails or is not loaded. Deleting an image
 * rescans the folder and rebuilds the pager, and the screen closes once no images remain.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter.RecentImageSwipeViewPagerAdapter;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.ConnectionDetector;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.PageTransformer;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedStatusImageViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * `fab` opens or closes the action menu, and tapping `fabBGLayout` closes it; each other
     * button sits inside the matching `FabLayout` row.
     */
    FloatingActionButton FabDelete, FabSetAs, FabRepost, FabShare, FabSave, fab;
    LinearLayout FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fabBGLayout;
    RecentImageSwipeViewPagerAdapter pagerAdapter;
    /**
     * Pager page N shows element N of this list, so `position` indexes it directly.
     */
    public List<FileGetSet> moFileList;
    private ConnectionDetector moConnectionDetector;
    /**
     * Index of the page on screen: it is read from the intent, updated by the page listener,
     * reapplied in onResume and used to place the pager after a delete.
     */
    public int position;
    public CommonStuffs commonStuffs;
    private ViewPager moViewPager;
    private LinearLayout moImgActionBarBackIcon;
    private TextView moTxtActionBarTitle;
    /**
     * The file that set-as, repost, share and delete act on.
     */
    File currentFile;
    private ProgressDialog dialog;
    // Runs the loading dialog's timers, so that they can be dropped when the screen closes.
    private final Handler handler = new Handler();
    private InterstitialAd interstitialAd;

    /**
     * Loads an interstitial and shows it as soon as it loads, dismissing the loading dialog first;
     * if the loaded callback arrives while isAdLoaded() reports false, a StartAppAd ad is shown
     * instead.
     */
    private void showFbFullAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.main_fb_int));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("ok", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                // On a load error the dialog stays up for two more seconds before it is dismissed
                // and the StartAppAd ad is shown.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        StartAppAd.showAd(SavedStatusImageViewActivity.this);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    dialog.dismiss();
                    interstitialAd.show();
                } else {
                    StartAppAd.showAd(SavedStatusImageViewActivity.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_image_view);

        // The banner goes into the layout_addmob container and starts loading alongside the
        // interstitial.
        adView = new AdView(this, getString(R.string.main_fb_banner), AdSize.BANNER_HEIGHT_50);
        RelativeLayout ll = findViewById(R.id.layout_addmob);
        ll.addView(adView);
        adView.loadAd();

        dialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        dialog.setMessage("Loading Ads..");
        dialog.show();

        // Caps the loading dialog at five seconds, whichever comes first of this timer and the ad
        // callbacks.
        handler.postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();

            }
        }, 5000);

        showFbFullAd();


        // Setup is skipped while the activity is already finishing.
        if (!isFinishing()) {
            init();

            commonStuffs.setStatsBarIconColor(this);

            // These flags are static, so the values set here hold for every reader of CommonStuffs
            // until other code changes them; only isSavedImage is set true.
            CommonStuffs.isRecentVideo = false;
            CommonStuffs.isSavedVideo = false;
            CommonStuffs.isSavedImage = true;

            // The save row stays hidden on this screen; init already hid it, and this repeats it.
            FabLayoutSave.setVisibility(View.GONE);

            commonStuffs.isFavotiteScreen(this, true);
            moConnectionDetector.check_internet(this);
        }
    }

    /**
     * Order matters here: the list must load before `currentFile` is read from it, and the views
     * must be found before onClickEvents and setUpViewPager use them.
     */
    private void init() {

        moConnectionDetector = new ConnectionDetector();
        moFileList = new ArrayList<>();
        moFileList.clear();
        commonStuffs = new CommonStuffs();
        // With external storage at /storage/emulated/0, the scanned folder is
        // /storage/emulated/0/StorySaver/.
        moFileList = commonStuffs.getStatusImages(Environment.getExternalStorageDirectory().toString() + "/StorySaver/", ".jpg", "");

        // Falls back to the first image when the extra is absent.
        position = getIntent().getIntExtra("saved_img_pos", 0);

        // Requires the folder to hold more than `position` images, otherwise get throws
        // IndexOutOfBoundsException.
        currentFile = moFileList.get(position).getFile();

        FabLayoutDelete = findViewById(R.id.FabLayoutDelete);
        FabLayoutSetAs = findViewById(R.id.FabLayoutSetAs);
        FabLayoutRepost = findViewById(R.id.FabLayoutRepost);
        FabLayoutShare = findViewById(R.id.FabLayoutShare);
        FabLayoutSave = findViewById(R.id.FabLayoutSave);

        fab = findViewById(R.id.fab);

        FabSave = findViewById(R.id.FabSave);
        FabDelete = findViewById(R.id.FabDelete);
        FabShare = findViewById(R.id.FabShare);
        FabSetAs = findViewById(R.id.FabSetAs);
        FabRepost = findViewById(R.id.FabRepost);
        fabBGLayout = findViewById(R.id.fabBGLayout);

        moViewPager = findViewById(R.id.pager);
        moImgActionBarBackIcon = findViewById(R.id.linear_btn);
        moTxtActionBarTitle = findViewById(R.id.txtActionbarTitle);

        moTxtActionBarTitle.setText(getResources().getString(R.string.saved));

        FabLayoutSave.setVisibility(View.GONE);
        onClickEvents();
        setUpViewPager(moFileList);

    }

    /**
     * Runs from init and again after each delete; the new adapter opens at page 0, so onResume or
     * the delete handler moves the pager afterwards.
     */
    public void setUpViewPager(List<FileGetSet> statusImages) {
        pagerAdapter = new RecentImageSwipeViewPagerAdapter(this, getSupportFragmentManager(), moFileList);

        moViewPager.setPageTransformer(false, new PageTransformer());

        moViewPager.invalidate();
        moViewPager.setAdapter(pagerAdapter);
        moViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While a drag is in progress this reports the leftmost visible page, so dragging
                // from page 3 toward page 4 keeps reporting 3 until onPageSelected reports 4.
                SavedStatusImageViewActivity.this.position = position;
                currentFile = moFileList.get(SavedStatusImageViewActivity.this.position).getFile();

            }

            @Override
            public void onPageSelected(int position) {
                SavedStatusImageViewActivity.this.position = position;
                currentFile = moFileList.get(SavedStatusImageViewActivity.this.position).getFile();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Every listener is this activity, and onClick tells the sources apart by view id.
     */
    private void onClickEvents() {
        if (!isFinishing()) {
            fab.setOnClickListener(this);
            FabRepost.setOnClickListener(this);
            FabDelete.setOnClickListener(this);
            FabSave.setOnClickListener(this);
            FabSetAs.setOnClickListener(this);
            FabShare.setOnClickListener(this);
            fabBGLayout.setOnClickListener(this);
            moViewPager.setOnClickListener(this);
            moImgActionBarBackIcon.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Set-as and share close the menu after acting, but repost leaves it as it is.
        switch (v.getId()) {
            case R.id.fab:
                // The static open flag decides whether a tap on the main button opens or closes
                // the menu.
                if (!CommonStuffs.isFABOpen) {
                    commonStuffs.showFABMenu(this, FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fab);
                } else {
                    commonStuffs.closeFABMenu(FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fab);
                }
                break;
            case R.id.FabDelete:
                showDeleteDialog(v);
                break;
            case R.id.FabSetAs:
                commonStuffs.setAs(this, this, currentFile);
                closeFabMenu();
                break;
            case R.id.FabRepost:
                commonStuffs.rePost(this, this, currentFile);
                break;
            case R.id.FabShare:
                commonStuffs.share(this, this, currentFile);
                closeFabMenu();
                break;
            case R.id.fabBGLayout:
                closeFabMenu();
                break;
            case R.id.linear_btn:
                closeFabMenu();
                onBackPressed();
                break;
            case R.id.pager:
                closeFabMenu();
                break;
        }
    }

    /**
     * Does nothing when the menu is already closed.
     */
    public void closeFabMenu() {
        if (CommonStuffs.isFABOpen) {
            commonStuffs.closeFABMenu(FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fab);
        }
    }

    /**
     * Asks for confirmation before deleting; the tapped view anchors the Snackbar shown
     * afterwards.
     */
    private void showDeleteDialog(final View view) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.dialogmsg);
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {

                    // After deleting, the folder is rescanned rather than the entry removed from
                    // the list, so the pager matches what is on disk.
                    commonStuffs.deleteDir(currentFile);

                    moFileList = commonStuffs.getStatusImages(Environment.getExternalStorageDirectory().toString() + "/StorySaver/", ".jpg", "");

                    // With nothing left to show, the screen closes instead of building an empty
                    // pager.
                    if (moFileList.size() > 0) {
                        setUpViewPager(moFileList);
                        // The new adapter starts at page 0, so the pager goes back to the deleted image's
                        // index, which now holds the next image (the last one when the last was deleted).
                        moViewPager.setCurrentItem(Math.min(position, moFileList.size() - 1));
                    } else {
                        finish();
                    }

                    closeFabMenu();

                    Snackbar.make(view, getResources().getString(R.string.delete_text), Snackbar.LENGTH_SHORT).show();

                    if (dialogInterface != null) {
                        dialogInterface.cancel();
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {

                    if (dialogInterface != null) {
                        dialogInterface.cancel();
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * With the menu open, the first back press only closes it and a second back press leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (CommonStuffs.isFABOpen) {
            commonStuffs.closeFABMenu(FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fab);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first start this moves the pager from page 0 to the index from the intent, so
        // "saved_img_pos" 4 opens on the fifth image.
        moViewPager.setCurrentItem(position);
    }

    @Override
    public void onDestroy() {
        // Closing before the ad timers run drops them, and the dialog and ads go with the screen.
        handler.removeCallbacksAndMessages(null);
        // The loading dialog, the banner and the interstitial are released together with the
        // screen.
        dialog.dismiss();
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
