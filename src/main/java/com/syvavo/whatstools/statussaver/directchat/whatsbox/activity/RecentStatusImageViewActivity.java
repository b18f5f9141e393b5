/*
 * Shows the recent status images found in the statuses folder on external storage as a swipeable
 * pager, with a floating action menu to save, share, set as, repost or delete the image on screen,
 * plus a banner and an interstitial ad. onCreate starts the ads and a loading dialog, reads the
 * starting index from the intent, lets init load the file list and views, then builds the pager. A
 * page listener keeps position and currentFile in step with the visible page, and every menu
 * action works on currentFile. Deleting reloads the list from disk and rebuilds the adapter, and
 * onDestroy drops the pending dialog timers before releasing the ads.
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

/**
 * Also acts as the click listener for its own buttons, so onClick routes every tap by view id.
 */
public class RecentStatusImageViewActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = RecentStatusImageViewActivity.class.getSimpleName();
    public CommonStuffs commonStuffs;
    /**
     * Index of the visible page: set from the "img_pos" extra (0 if absent), updated while swiping
     * and applied to the pager again in onResume.
     */
    public int position;
    public List<FileGetSet> moFileList;
    RecentImageSwipeViewPagerAdapter pagerAdapter;
    FloatingActionButton FabDelete, fab, FabSave, FabRepost, FabSetAs, FabShare;
    LinearLayout FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutDelete, FabLayoutSave, fabBGLayout;
    RelativeLayout moLayImageview;
    /**
     * The image every menu action uses; stays null when init finds no images.
     */
    File currentFile;
    private ViewPager moViewPager;
    private ConnectionDetector moConnectionDetector;
    private LinearLayout moImgActionBarBackIcon;
    private TextView moTxtActionBarTitle;
    private InterstitialAd interstitialAd;
    private AdView adView;
    //AD
    private ProgressDialog dialog;
    // Runs the loading dialog's timers, so that they can be dropped when the screen closes.
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_image_view);
        adView = new AdView(this, getString(R.string.main_fb_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        RelativeLayout adContainer = findViewById(R.id.layout_addmob);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
        // The loading dialog closes by whichever comes first: this 5000 ms timer, the interstitial
        // loading, or 2000 ms after an ad error.
        dialog = new ProgressDialog(RecentStatusImageViewActivity.this, R.style.FbAdDialogStyle);
        dialog.setMessage("Loading Ads..");
        dialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 5000);
        // Comes after the dialog is created because the ad callbacks dismiss it.
        showFbFullAd();
        // Read before init so that init can choose currentFile for this index.
        position = getIntent().getIntExtra("img_pos", 0);
        // Must run before onClickEvents and setUpViewPager, which use the views and the list that
        // init assigns.
        init();
        moTxtActionBarTitle.setText(getResources().getString(R.string.images));
        onClickEvents();
        // A new adapter starts on page 0; onResume then moves the pager to position.
        setUpViewPager(moFileList);
        moViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // ViewPager passes the index of the leftmost visible page here, so during a forward
            // swipe this briefly keeps the outgoing page until onPageSelected reports the new one.
            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
                position = i;
                currentFile = moFileList.get(position).getFile();
            }

            @Override
            public void onPageSelected(int i) {
                position = i;
                currentFile = moFileList.get(position).getFile();

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        if (!isFinishing()) {

            commonStuffs.setStatsBarIconColor(this);
            commonStuffs.isRecentVideo = false;
            commonStuffs.isSavedVideo = false;
            commonStuffs.isSavedImage = false;
            commonStuffs.isFavotiteScreen(RecentStatusImageViewActivity.this, false);

            moConnectionDetector.check_internet(this);
        }
    }

    private void init() {
        moConnectionDetector = new ConnectionDetector();
        moFileList = new ArrayList<>();
        commonStuffs = new CommonStuffs();
        // Builds the list from the files ending in ".jpg" in the statuses folder; the empty third
        // argument is passed as is.
        moFileList = commonStuffs.getStatusImages(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses", ".jpg", "");
        // The files may have changed since the caller chose the index, so an out-of-range index
        // falls back to the first image. For example, with 3 images and position 5, currentFile is
        // image 0 while position stays 5.
        if (moFileList.size() > position)
            currentFile = moFileList.get(position).getFile();
        else if (moFileList.size() > 0)
            currentFile = moFileList.get(0).getFile();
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
        moLayImageview = findViewById(R.id.layImageview);

    }

    /**
     * Each call makes a fresh adapter over the given list; it is used once in onCreate and again
     * after every delete.
     */
    public void setUpViewPager(List<FileGetSet> imagesList) {

        pagerAdapter = new RecentImageSwipeViewPagerAdapter(this, getSupportFragmentManager(), imagesList);

        // false keeps the normal drawing order of the pages while the transformer animates them.
        moViewPager.setPageTransformer(false, new PageTransformer());
        moViewPager.invalidate();
        moViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

    }

    /**
     * Skipped when the activity is already finishing, so no listeners are attached to a closing
     * screen.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.FabDelete:
                showDeleteDialog(view);
                break;
            case R.id.FabSave:
                // "Saved" is shown only when the image was written.
                if (commonStuffs.saveImage(RecentStatusImageViewActivity.this, currentFile))
                    Snackbar.make(view, getResources().getString(R.string.img_saved), Snackbar.LENGTH_SHORT).show();
                closeFabMenu();
                break;
            case R.id.FabShare:
                commonStuffs.share(RecentStatusImageViewActivity.this, this, currentFile);
                closeFabMenu();
                break;
            case R.id.FabSetAs:
                // Unlike the other actions, Set As closes the menu before handing the file on.
                closeFabMenu();
                commonStuffs.setAs(RecentStatusImageViewActivity.this, this, currentFile);
                break;
            case R.id.FabRepost:
                commonStuffs.rePost(RecentStatusImageViewActivity.this, this, currentFile);
                closeFabMenu();
                break;
            case R.id.linear_btn:
                closeFabMenu();
                onBackPressed();
                break;
            case R.id.fabBGLayout:
                closeFabMenu();
                break;
            case R.id.fab:
                // The open/closed flag lives on commonStuffs, so this button toggles the menu
                // between the two CommonStuffs calls.
                if (!commonStuffs.isFABOpen)
                    commonStuffs.showFABMenu(RecentStatusImageViewActivity.this, FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fab);
                else
                    commonStuffs.closeFABMenu(FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fab);
                break;
            case R.id.pager:
                closeFabMenu();
                break;

        }

    }

    /**
     * Asks for confirmation first; nothing is deleted unless "Yes" is chosen.
     */
    private void showDeleteDialog(final View view) {
        if (!isFinishing()) {
            AlertDialog.Builder dump_app_dialog_bulider = new AlertDialog.Builder(this);
            dump_app_dialog_bulider.setMessage(R.string.dialogmsg);
            dump_app_dialog_bulider.setCancelable(true);
            dump_app_dialog_bulider.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    commonStuffs.deleteDir(currentFile);
                    closeFabMenu();
                    Snackbar.make(view, getResources().getString(R.string.delete_text), Snackbar.LENGTH_SHORT).show();
                    // The list is read again from disk rather than having one entry removed, so
                    // the pager matches what is left in the folder.
                    moFileList = commonStuffs.getStatusImages(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses", ".jpg", "");
                    if (moFileList.size() > 0) {
                        setUpViewPager(moFileList);
                        // The new adapter starts at page 0, so the pager goes back to the deleted image's
                        // index, which now holds the next image (the last one when the last was deleted).
                        moViewPager.setCurrentItem(Math.min(position, moFileList.size() - 1));
                    } else {
                        // No status images left, so this activity is finished.
                        RecentStatusImageViewActivity.this.finish();
                    }
                    // This dialog is the click callback's DialogInterface parameter, which hides
                    // the loading ProgressDialog field of the same name.
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }
            });
            dump_app_dialog_bulider.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (dialog != null)
                        dialog.cancel();
                }
            });

            if (!isFinishing()) {
                AlertDialog alertDialog = dump_app_dialog_bulider.create();
                alertDialog.show();
            }
        }
    }

    /**
     * Back first closes an open menu; only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (commonStuffs.isFABOpen) {
            commonStuffs.closeFABMenu(FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fab);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing when the menu is already closed or the activity is finishing, so every action
     * can call it unconditionally.
     */
    public void closeFabMenu() {
        if (!isFinishing()) {
            if (commonStuffs.isFABOpen) {
                commonStuffs.closeFABMenu(FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fab);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate as well, which is what moves a freshly built pager from page 0 to
        // the requested image.
        moViewPager.setCurrentItem(position);
    }

    /**
     * The interstitial loads asynchronously, and the listener decides later whether to show it or
     * fall back to the StartApp ad.
     */
    private void showFbFullAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.main_fb_int));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load
                Log.i("ok", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                // Posted on the shared handler, so closing the screen within these 2000 ms cancels
                // the dismissal and the fallback ad.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        StartAppAd.showAd(RecentStatusImageViewActivity.this);

                    }
                }, 2000);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    dialog.dismiss();
                    interstitialAd.show();
                } else {
                    StartAppAd.showAd(RecentStatusImageViewActivity.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression
            }
        });

        // Only starts the request; the listener above receives the outcome later.
        interstitialAd.loadAd();
    }

    @Override
    public void onDestroy() {
        // Closing before the ad timers run drops them, and the dialog and ads go with the screen.
        handler.removeCallbacksAndMessages(null);
        // The pending timers are removed first, so none of them can run against the dialog or the
        // ads after they are released here.
        dialog.dismiss();
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
