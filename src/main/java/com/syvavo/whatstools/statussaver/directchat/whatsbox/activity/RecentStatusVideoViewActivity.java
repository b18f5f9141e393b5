/*
 * Plays the .mp4 and .gif status files found in the hidden ".Statuses" folder under external
 * storage, starting at the index passed as the "video_pos" extra, and lets the user step through
 * them with the media controller's previous and next buttons. A floating menu acts on the file on
 * screen: repost, share, save or delete it. The index lives in position, and setUpVideo turns it
 * into currentFile and videoUri, which every menu action reads. On creation the screen also loads
 * a banner and a full-screen ad behind a loading dialog, and a handler runs the timers that close
 * that dialog.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.ConnectionDetector;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * All floating-menu buttons, the dimmed background and the back arrow share this class as
 * listener, and onClick tells them apart by view id.
 */
public class RecentStatusVideoViewActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int SHARE_INTENT = 105;
    private InterstitialAd interstitialAd;
    private AdView adView;
    public VideoView myVideoView;
    /**
     * Index into moFileList of the video on screen. The next and previous buttons and deletion
     * move it, and each move keeps it inside the list.
     */
    public int position = 0;
    // The playback offset in milliseconds brought back after the screen is recreated; position
    // stays the list index.
    int playbackPosition;
    public MediaController mediaControls;
    public List<FileGetSet> moFileList;
    /**
     * Set by setUpVideo together with videoUri; save and delete act on this file, while share and
     * repost use the Uri.
     */
    File currentFile;
    FloatingActionButton fab, FabSave, FabRepost, FabShare, FabDelete;
    LinearLayout FabLayoutDelete, FabLayoutRepost, FabLayoutShare, FabLayoutSave, FabLayoutSetAs;
    Uri videoUri;
    LinearLayout fabBGLayout;
    private LinearLayout moImgActionBarBackIcon;
    private TextView moTxtActionBarTitle;
    public CommonStuffs commonStuffs;
    private ProgressDialog dialog;
    // Runs the loading dialog's timers, so that they can be dropped when the screen closes.
    private final Handler handler = new Handler();
    private ConnectionDetector moConnectionDetector;

    /**
     * Loads the full-screen ad. Once it has loaded, the loading dialog closes and the ad shows. On
     * an error, two seconds pass, then the dialog closes and the StartApp ad shows instead.
     */
    private void showFbFullAd() {
        interstitialAd = new InterstitialAd(RecentStatusVideoViewActivity.this, getString(R.string.main_fb_int));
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
                // Posted on the shared handler so that onDestroy can drop this pending step if the
                // screen closes during the wait.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        StartAppAd.showAd(RecentStatusVideoViewActivity.this);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is checked again before it is shown; if it is not ready, the StartApp ad
                // is shown in its place.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    dialog.dismiss();
                    interstitialAd.show();
                } else
                    StartAppAd.showAd(RecentStatusVideoViewActivity.this);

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_video_view);
        adView = new AdView(this, getString(R.string.main_fb_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        RelativeLayout adContainer = findViewById(R.id.layout_addmob);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        // The dialog closes after five seconds whatever the ad does. It can therefore be dismissed
        // more than once: by this timer, by the ad callbacks and in onDestroy.
        dialog = new ProgressDialog(RecentStatusVideoViewActivity.this, R.style.FbAdDialogStyle);
        dialog.setMessage("Loading Ads..");
        dialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 5 * 1000);
        // The ad request starts before init, so the ad loads while the list and the player are
        // being set up.
        showFbFullAd();
        if (!isFinishing()) {
            init();
            commonStuffs.setStatsBarIconColor(this);
            // Of the three static flags only the recent-video one ends up true, marking this
            // screen as the one for recent videos.
            CommonStuffs.isRecentVideo = true;
            CommonStuffs.isSavedVideo = false;
            CommonStuffs.isSavedImage = false;
            // The set-as entry stays hidden here, so the menu offers only delete, repost, share
            // and save.
            FabLayoutSetAs.setVisibility(View.GONE);
            commonStuffs.isFavotiteScreen(this, false);
            moConnectionDetector.check_internet(this);
        }

    }

    /**
     * Initialize
     */
    private void init() {
        moFileList = new ArrayList<>();
        commonStuffs = new CommonStuffs();
        moConnectionDetector = new ConnectionDetector();
        // Replaces the empty list made above; the two suffixes are passed as the file types to
        // collect from the status folder.
        moFileList = commonStuffs.getStatusImages(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses",
                ".mp4", ".gif");
        // Falls back to 0 without the extra. setUpVideo reads the list at this index without a
        // bounds check, so it must lie within the list built above.
        position = getIntent().getIntExtra("video_pos", 0);
        myVideoView = findViewById(R.id.video_view);
        FabLayoutSetAs = findViewById(R.id.FabLayoutSetAs);
        FabLayoutDelete = findViewById(R.id.FabLayoutDelete);
        FabLayoutRepost = findViewById(R.id.FabLayoutRepost);
        FabLayoutShare = findViewById(R.id.FabLayoutShare);
        FabLayoutSave = findViewById(R.id.FabLayoutSave);
        fab = findViewById(R.id.fab);
        FabSave = findViewById(R.id.FabSave);
        FabDelete = findViewById(R.id.FabDelete);
        FabShare = findViewById(R.id.FabShare);
        FabRepost = findViewById(R.id.FabRepost);
        fabBGLayout = findViewById(R.id.fabBGLayout);
        moImgActionBarBackIcon = findViewById(R.id.linear_btn);
        moTxtActionBarTitle = findViewById(R.id.txtActionbarTitle);
        moTxtActionBarTitle.setText(getResources().getString(R.string.video));
        // The controller setup plays the first video and needs the views and the list, so it runs
        // only after they are assigned.
        if (!isFinishing()) {
            setUpMediaController();
            onClickEvents();
        }


    }

    /**
     * Setup media controller for videos
     */
    private void setUpMediaController() {
        // Made once and reused, so the prev and next listeners attach to the same controller.
        if (mediaControls == null) {
            mediaControls = new MediaController(this);
        }
        myVideoView.setMediaController(mediaControls);
        setUpVideo(position);

        myVideoView.requestFocus();
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // playbackPosition is 0 for a fresh start or the offset restored after recreation.
                // It is reset right after use, so the next or previous video starts from its
                // beginning rather than at the old offset.
                myVideoView.seekTo(playbackPosition);
                playbackPosition = 0;
                // Playback stays paused after preparing; the user starts it from the controls,
                // which stay visible for ten seconds.
                myVideoView.pause();
                mediaControls.show(10000);
            }
        });
        mediaControls.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next button clicked
                if (position < (moFileList.size() - 1)) {

                    position = position + 1;
                    setUpVideo(position);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous button clicked
                if (position > 0) {
                    position = position - 1;
                    setUpVideo(position);
                }
            }
        });
    }

    /**
     * Set common onClickEvents
     */
    private void onClickEvents() {
        if (!isFinishing()) {
            fab.setOnClickListener(this);
            FabRepost.setOnClickListener(this);
            FabDelete.setOnClickListener(this);
            FabSave.setOnClickListener(this);
            FabShare.setOnClickListener(this);
            fabBGLayout.setOnClickListener(this);
            moImgActionBarBackIcon.setOnClickListener(this);
        }
    }

    /**
     * Set up videos
     * @param position index of the status file to play
     */
    public void setUpVideo(int position) {
        // Each switch of video shows the controls again for ten seconds.
        mediaControls.show(10000);
        currentFile = moFileList.get(position).getFile();
        try {
            // Only paths ending in .mp4 or .gif are handed to the player; the same suffixes were
            // used to build the list.
            if (currentFile.getAbsolutePath().endsWith(".mp4") || currentFile.getAbsolutePath().endsWith(".gif")) {
                videoUri = Uri.parse(currentFile.getAbsolutePath());
                if (videoUri != null) {
                    myVideoView.setVideoURI(videoUri);
                }
            }

        } catch (Exception e) {
            // Errors while setting the video are logged and swallowed, so the screen stays open on
            // the previous video.
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the playback offset in milliseconds under "Position", then pauses, before the
        // screen can be recreated.
        outState.putInt("Position", myVideoView.getCurrentPosition());
        myVideoView.pause();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Seeks here and keeps the value, because onPrepared seeks again once the video is ready.
        playbackPosition = savedInstanceState.getInt("Position");
        myVideoView.seekTo(playbackPosition);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * onClick event .
     * @param view clicked view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.fab:
                // The shared static flag says whether the menu is open, so one button both opens
                // and closes it.
                if (!CommonStuffs.isFABOpen) {
                    commonStuffs.showFABMenu(this, FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fab);
                } else {
                    commonStuffs.closeFABMenu(FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fab);
                }
                break;
            case R.id.FabDelete:
                showDeleteDialog(view);
                break;
            case R.id.FabRepost:
                commonStuffs.sendPost(this, this, videoUri);
                closeFabMenu();
                break;
            case R.id.FabSave:
                // The snackbar is shown as soon as saveVideo returns; it does not depend on any
                // result from the call.
                commonStuffs.saveVideo(this, currentFile, videoUri);
                closeFabMenu();
                Snackbar.make(view, getResources().getString(R.string.video_saved), Snackbar.LENGTH_SHORT).show();
                break;

            case R.id.FabShare:
                commonStuffs.send(this, this, videoUri);
                closeFabMenu();
                break;
            // The menu is closed first, so the onBackPressed that follows sees it closed and
            // leaves the screen.
            case R.id.linear_btn:
                closeFabMenu();
                onBackPressed();
                break;
            case R.id.fabBGLayout:
                closeFabMenu();
                break;

        }

    }

    /**
     * Close FABMenu
     */
    public void closeFabMenu() {
        // Guarded by the flag, so a call with the menu already closed does nothing.
        if (CommonStuffs.isFABOpen) {
            commonStuffs.closeFABMenu(FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fab);
        }
    }

    /**
     * Delete dialog.
     * @param view clicked view
     */
    private void showDeleteDialog(final View view) {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RecentStatusVideoViewActivity.this);

            // set dialog message
            alertDialogBuilder.setMessage(R.string.dialogmsg);
            alertDialogBuilder.setCancelable(true);

            // set positive button YES message
            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    commonStuffs.deleteDir(currentFile);
                    // The deleted file leaves the list. The file that takes its index is shown, or
                    // the one before it when the last was deleted; with none left the screen closes.
                    moFileList.remove(position);
                    if (position < moFileList.size()) {
                        setUpVideo(position);
                    } else if (position > 0) {
                        setUpVideo(--position);
                    } else {
                        finish();
                    }
                    closeFabMenu();
                    Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.delete_text_video), Snackbar
                            .LENGTH_SHORT).show();
                    // This dialog is the listener's parameter, the confirmation dialog, not the
                    // loading-dialog field.
                    if (dialog != null) {
                        dialog.cancel();
                    }

                }
            });

            alertDialogBuilder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        }
                    }
            );
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu; only a second press with the menu closed leaves the
        // screen.
        if (CommonStuffs.isFABOpen) {
            commonStuffs.closeFABMenu(FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fab);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Closing before the ad timers run drops them, and the dialog and ads go with the screen.
        handler.removeCallbacksAndMessages(null);
        // The loading dialog, the banner and the full-screen ad are torn down with the screen,
        // even if the dialog was already dismissed.
        dialog.dismiss();
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
