/*
 * Plays the saved videos found under the StorySaver folder on external storage, starting at the
 * list index passed in the "saved_video_pos" extra. The media controller's next and previous
 * buttons step through that list. onCreate starts a banner ad, a loading dialog and an
 * interstitial load, then builds the views. A floating action menu offers repost, share and delete
 * for the current file through CommonStuffs helpers, and its open state lives in the static
 * CommonStuffs.isFABOpen, which the click handler and back press both check. The playback offset
 * is kept in the saved state under "Position" and is applied when the next video is prepared.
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
import android.widget.FrameLayout;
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

public class SavedStatusVideoViewActivity extends AppCompatActivity implements View.OnClickListener {

    Uri videoUri;
    public int position = 0;
    public MediaController mediaControls;
    File currentFile;

    FloatingActionButton fab, FabDelete, FabShare, FabRepost,FabSave;
    LinearLayout  fabBGLayout, FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave;

    private LinearLayout moImgActionBarBackIcon;
    public CommonStuffs commonStuffs;
    private TextView moTxtActionBarTitle;

    public List<FileGetSet> moFileList;
    private ConnectionDetector moConnectionDetector;
    public VideoView myVideoView;
    // The playback offset in milliseconds brought back after the screen is recreated; position
    // stays the list index.
    int playbackPosition;

    private AdView adView;
    private ProgressDialog dialog;
    // Runs the loading dialog's timers, so that they can be dropped when the screen closes.
    private final Handler handler = new Handler();
    private FrameLayout framelayout_home_ads;
    private InterstitialAd interstitialAd;

    /**
     * Builds and loads a Facebook interstitial whose callbacks decide what happens to the loading
     * dialog. A loaded ad dismisses the dialog and is shown at once, while an error falls back to
     * a StartApp ad after 2 s.
     */
    private void showFbFullAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.main_fb_int));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.i("ok", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                // The 2000 ms delay runs on the shared handler, so onDestroy can drop it if the
                // screen closes first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        StartAppAd.showAd(SavedStatusVideoViewActivity.this);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    dialog.dismiss();
                    interstitialAd.show();

                }
                else {
                    StartAppAd.showAd(SavedStatusVideoViewActivity.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Loading is asynchronous, and the listener set above receives the result later on.
        interstitialAd.loadAd();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_video_view);

        adView = new AdView(this, getString(R.string.main_fb_banner), AdSize.BANNER_HEIGHT_50);
        RelativeLayout adContainer = findViewById(R.id.layout_addmob);
        adContainer.addView(adView);
        adView.loadAd();

        // The dialog is dismissed after 5000 ms whatever the ad outcome, so it cannot stay up if
        // no callback arrives.
        dialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        dialog.setMessage("Loading Ads..");
        dialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 5000);
        showFbFullAd();

        // Skips all view setup when the activity is already finishing.
        if (!isFinishing()) {
            init();
            commonStuffs.setStatsBarIconColor(this);
            // These are static CommonStuffs fields, so their values are visible class-wide rather
            // than only to this screen.
            CommonStuffs.isRecentVideo = false;
            CommonStuffs.isSavedVideo = true;
            CommonStuffs.isSavedImage = true;
            // This screen hides the save and set-as entries of the FAB menu.
            FabLayoutSave.setVisibility(View.GONE);
            FabLayoutSetAs.setVisibility(View.GONE);
            commonStuffs.isFavotiteScreen(this, false);
            moConnectionDetector.check_internet(this);
        }
    }


    private void init() {

        moConnectionDetector = new ConnectionDetector();
        moFileList = new ArrayList<>();
        commonStuffs = new CommonStuffs();
        // The helper's result for the .mp4 and .gif extensions replaces the empty list created on
        // the line above.
        moFileList = commonStuffs.getStatusImages(Environment.getExternalStorageDirectory().toString() + "/StorySaver/" , ".mp4", ".gif");
        // Defaults to index 0. setUpVideo reads moFileList.get at this index, so it must lie
        // within the list.
        position = getIntent().getIntExtra("saved_video_pos", 0);

        myVideoView = findViewById(R.id.video_view);

        FabLayoutDelete = findViewById(R.id.FabLayoutDelete);
        FabLayoutRepost = findViewById(R.id.FabLayoutRepost);
        FabLayoutShare = findViewById(R.id.FabLayoutShare);
        FabLayoutSave = findViewById(R.id.FabLayoutSave);
        FabLayoutSetAs = findViewById(R.id.FabLayoutSetAs);
        fab = findViewById(R.id.fab);
        FabSave = findViewById(R.id.FabSave);
        FabDelete = findViewById(R.id.FabDelete);
        FabShare = findViewById(R.id.FabShare);
        FabRepost = findViewById(R.id.FabRepost);
        fabBGLayout = findViewById(R.id.fabBGLayout);

        moImgActionBarBackIcon = findViewById(R.id.linear_btn);
        moTxtActionBarTitle = findViewById(R.id.txtActionbarTitle);

        moTxtActionBarTitle.setText(getResources().getString(R.string.saved));

        setUpMediaController();
        onClickEvents();
    }

    /**
     * Reuses an existing MediaController, attaches it, loads the video at position, and then wires
     * up the prepare, error and prev/next handlers.
     */
    private void setUpMediaController() {
        if (mediaControls == null)
        {
            mediaControls = new MediaController(this);
        }
        myVideoView.setMediaController(mediaControls);
        setUpVideo(position);

        myVideoView.requestFocus();
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer)
            {
                // Seeks to any offset restored from saved state, then zeroes it so that videos
                // picked later start from the beginning. The video is left paused with the
                // controls shown for 10 s.
                myVideoView.seekTo(playbackPosition);
                playbackPosition = 0;
                myVideoView.pause();
                mediaControls.show(10000);
            }
        });

        myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });

        // The first listener is "next" and the second is "previous". Each is bounded by the list:
        // with 3 files and position 2, next does nothing, and with position 0, previous does
        // nothing.
        mediaControls.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position < moFileList.size() - 1)
                {
                    position = position + 1;
                    setUpVideo(position);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position > 0)
                {
                    position = position - 1;
                    setUpVideo(position);
                }
            }
        });

    }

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
     * The parameter hides the position field. Callers update the field first and pass it in, so
     * the index shown and the field stay equal.
     */
    public void setUpVideo(int position) {
        mediaControls.show(10000);

        // currentFile is the file that delete acts on, so it must track the video being shown.
        currentFile = moFileList.get(position).getFile();

        try {
            // Paths with other extensions leave videoUri and the playing video unchanged. Repost
            // and share always send whatever videoUri was last set.
            if (currentFile.getAbsolutePath().endsWith(".mp4") || currentFile.getAbsolutePath().endsWith(".gif")) {

                videoUri = Uri.parse(currentFile.getAbsolutePath());
                if (videoUri != null) {
                    myVideoView.setVideoURI(videoUri);
                }
            }

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
    }

    public void closeFabMenu() {
        // Closes the menu only when the shared flag says it is open.
        if (CommonStuffs.isFABOpen) {
            commonStuffs.closeFABMenu(FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fab);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // *** Save the current video position ***
        super.onSaveInstanceState(savedInstanceState);
        // getCurrentPosition gives the playback offset in milliseconds, which
        // onRestoreInstanceState reads back under the same key.
        savedInstanceState.putInt("Position", myVideoView.getCurrentPosition());
        myVideoView.pause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // *** Restore the current video position ***
        super.onRestoreInstanceState(savedInstanceState);
        playbackPosition = savedInstanceState.getInt("Position");
        // This seek alone may not hold once a new video is prepared, so onPrepared seeks again
        // using playbackPosition.
        myVideoView.seekTo(playbackPosition);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. The main fab toggles the menu according to the
        // shared open flag.
        switch (v.getId()) {
            case R.id.fab:
                if (!CommonStuffs.isFABOpen) {
                    commonStuffs.showFABMenu(this,FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fab);
                } else {
                    commonStuffs.closeFABMenu(FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fab);
                }
                break;
            case R.id.FabRepost:
                // Repost and share both pass the URI of the current video and then close the menu.
                commonStuffs.sendPost(this, this, videoUri);
                closeFabMenu();
                break;
            case R.id.FabShare:
                commonStuffs.send(this, this, videoUri);
                closeFabMenu();
                break;
            case R.id.FabDelete:
                showDeleteDialog(v);
                break;
            case R.id.fabBGLayout:
                closeFabMenu();
                break;
            case R.id.linear_btn:
                closeFabMenu();
                onBackPressed();
                break;
        }
    }

    private void showDeleteDialog(View v) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.dialogmsg)
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // After deleting, the file leaves the list. The file that takes its
                            // index is shown, or the one before it when the last was deleted; with
                            // none left the screen closes.
                            commonStuffs.deleteDir(currentFile);
                            moFileList.remove(position);
                            // For example, with 3 files and index 2 deleted, the list drops to 2
                            // entries. Since 2 is not less than 2 and is greater than 0, position
                            // becomes 1 and that file is loaded.
                            if (position < moFileList.size()) {
                                setUpVideo(position);
                            } else if (position > 0) {
                                setUpVideo(--position);
                            } else {
                                finish();
                            }
                            closeFabMenu();
                            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.delete_text_video), Snackbar.LENGTH_SHORT).show();
                            // Here dialog is the DialogInterface parameter, which hides the
                            // ProgressDialog field of the activity.
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void onBackPressed() {
        // When the menu is open, the first back press only closes it, and a second press leaves
        // the screen.
        if (CommonStuffs.isFABOpen) {
            commonStuffs.closeFABMenu(FabLayoutDelete, FabLayoutSetAs, FabLayoutRepost, FabLayoutShare, FabLayoutSave, fab);
        } else {
            super.onBackPressed();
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
        super.onDestroy();
    }
}
