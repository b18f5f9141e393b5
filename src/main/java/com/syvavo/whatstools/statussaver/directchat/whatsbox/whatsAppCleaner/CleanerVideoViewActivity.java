/*
 * Plays videos from a file list built from a folder under external storage, starting at the list
 * index passed in the intent. init builds the list and wires the views. setUpMediaController then
 * attaches the controller, loads the current entry through setUpVideo and hooks next/previous
 * buttons that move position within the list. A playback offset saved across recreation goes into
 * playbackPosition, which the prepared listener applies once and then clears.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.ConnectionDetector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CleanerVideoViewActivity extends AppCompatActivity implements View.OnClickListener{
    public int position = 0;
    // The playback offset in milliseconds brought back after the screen is recreated; position
    // stays the list index.
    int playbackPosition;
    public MediaController mediaControls;
    public List<FileGetSet> moFileList;

    private ImageView moImgActionBarBackIcon;
    private TextView moTxtActionBarTitle;
    private CommonStuffs commonStuffs;
    private ConnectionDetector moConnectionDetector;
    public VideoView myVideoView;
    Uri videoUri;
    File currentFile;
    private static final int SHARE_INTENT = 105;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaner_video_view);

        init();
        commonStuffs.setStatsBarIconColor(this);
        moConnectionDetector.check_internet(this);
    }

    private void init() {
        moFileList = new ArrayList<>();
        commonStuffs = new CommonStuffs();
        moConnectionDetector = new ConnectionDetector();
        moFileList = commonStuffs.getListFilesImage((Environment.getExternalStorageDirectory().toString() + getIntent().getStringExtra("/WhatsApp/Media/WhatsApp Video/")), this);
        // Falls back to index 0 when the intent carries no "position" extra.
        position = getIntent().getIntExtra("position", 0);
        myVideoView = findViewById(R.id.video_view);
        moImgActionBarBackIcon=findViewById(R.id.imgActionBarIcon);
        moTxtActionBarTitle=findViewById(R.id.txtActionbarTitle);
        moTxtActionBarTitle.setText(getResources().getString(R.string.video));
        setUpMediaController();
        onClickEvents();
    }

    private void setUpMediaController() {
        // Keeps an existing controller rather than creating a second one.
        if (mediaControls == null) {
            mediaControls = new MediaController(this);
        }

        myVideoView.setMediaController(mediaControls);
        setUpVideo(position);

        myVideoView.requestFocus();
        // Each setVideoURI call triggers a new prepare and so a new call here. Seeking and then
        // zeroing playbackPosition means only the first prepare after a restore uses the saved
        // offset, so later videos start at the beginning. The video is left paused, and the
        // controls stay visible for 10 seconds.
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                myVideoView.seekTo(playbackPosition);
                playbackPosition = 0;
                myVideoView.pause();
                mediaControls.show(10000);
            }
        });

        // The first listener is "next" and the second "previous". The bounds checks keep position
        // within 0..size-1: with 3 files at index 2, next does nothing.
        mediaControls.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < moFileList.size() - 1) {
                    position = position + 1;
                    setUpVideo(position);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position > 0) {
                    position = position - 1;
                    setUpVideo(position);
                }
            }
        });

    }

    private void onClickEvents() {
        moImgActionBarBackIcon.setOnClickListener(this);
    }

    public void setUpVideo(int i) {
        mediaControls.show(10000);
        // This get runs outside the try, so an index with no entry, including index 0 of an empty
        // list, throws IndexOutOfBoundsException here instead of being logged.
        currentFile = moFileList.get(i).getFile();
        try {
            videoUri = Uri.parse(currentFile.getAbsolutePath());
            if (videoUri != null) {
                myVideoView.setVideoURI(videoUri);
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // "Position" stores the playback offset in milliseconds, not the list index. After
        // recreation, init reads the index from the intent again.
        savedInstanceState.putInt("Position", myVideoView.getCurrentPosition());
        myVideoView.pause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        playbackPosition = savedInstanceState.getInt("Position");
        // This seek runs before the reloaded video is prepared, so onPrepared applies the same
        // offset again.
        myVideoView.seekTo(playbackPosition);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, and it closes the screen.
        switch (v.getId())
        {
            case R.id.imgActionBarIcon:
                finish();
        }
    }



}
