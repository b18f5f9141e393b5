/*
 * Shows one file from a folder listing in a swipe page, either as an image or as a paused video.
 * onCreate reads an index and a folder path from the arguments, lists that folder under the
 * external storage root, and keeps the file at that index. onViewCreated then binds the two views
 * and picks a loader from the saved "key" preference and the file's suffix. loadImageData and
 * loadVideoData each show their own view and hide the other, so only one of the two is visible at
 * a time.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.SharedPreferenceClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CleanerSwipeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "CleanerSwipeFragment";

    ImageView moImgView;
    public VideoView moVideoView;
    View swipeView;
    CommonStuffs commonStuffs;
    List<FileGetSet> moFileList;
    public MediaController mediaControls;

    int position;
    String msFilePath;
    File currentFile;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        moFileList = new ArrayList<>();
        commonStuffs = new CommonStuffs();

        moFileList.clear();

        Bundle bundle = getArguments();
        // The index points into the listing built on the next lines, so it only picks the intended
        // file if the folder lists in the same order as when the caller built it. "path" is
        // appended directly to the external storage root, for example "/WhatsApp/Media/WhatsApp
        // Images/".
        position = bundle.getInt("position");
        msFilePath = bundle.getString("path");
        moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString()+msFilePath, getContext());
        currentFile = new File(moFileList.get(position).getDirPath());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in swipeView because onViewCreated binds the image and video
        // views from it.
        return swipeView = inflater.inflate(R.layout.cleaner_swipe_imageview, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init(swipeView);

        // The stored "key" decides the mode. For ".Statuses" the path suffix chooses between image
        // and video, for "WhatsApp Images" every file goes to the image loader, and any other key
        // loads nothing. The suffix test is an exact match, so "a.png" loads as an image and
        // "a.gif" loads nothing.
        if (SharedPreferenceClass.getString(getContext(), "key", "").equals(".Statuses")) {
            if (currentFile.getAbsolutePath().endsWith(".jpg") || currentFile.getAbsolutePath().endsWith(".jpeg") || currentFile.getAbsolutePath().endsWith(".png")){
                loadImageData();
            } else if (currentFile.getAbsolutePath().endsWith(".mp4")) {
                loadVideoData();
            }
        } else if (SharedPreferenceClass.getString(getContext(), "key", "").equals("WhatsApp Images")) {
            loadImageData();
        }
    }

    private void loadImageData() {
        moImgView.setVisibility(View.VISIBLE);
        moVideoView.setVisibility(View.GONE);
        Glide.with(moImgView.getContext())
                .load(Uri.fromFile(currentFile))
                .into(moImgView);
    }

    private void loadVideoData() {
        moVideoView.setVisibility(View.VISIBLE);
        moImgView.setVisibility(View.GONE);
        moVideoView.clearFocus();
        moVideoView.seekTo(0);
        Uri uri = Uri.fromFile(currentFile);
        // The controller is created on the first video load and reused by later calls on the same
        // fragment.
        if (mediaControls == null) {
            mediaControls = new MediaController(getContext());
        }
        moVideoView.setMediaController(mediaControls);
        moVideoView.requestFocus();

        mediaControls.setAnchorView(moVideoView);
        // setZOrderOnTop places the video surface above the window so the playback area is not
        // covered by the fragment's other views.
        moVideoView.setZOrderOnTop(true);

        if (uri != null) {
            moVideoView.setVideoURI(uri);
        }
        // Show the controls and hold the video paused at its first frame
        moVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaControls.show(10000);
                moVideoView.seekTo(0);
                moVideoView.pause();
            }

        });
    }

    private void init(View swipeView) {
        moImgView = swipeView.findViewById(R.id.cleanerImageView);
        moVideoView = swipeView.findViewById(R.id.cleanerVideoView);
    }

    /**
     * Builds and returns a separate fragment instead of configuring this one, so the receiver's
     * own fields play no part. The two bundle entries are exactly what onCreate reads back.
     */
    public Fragment newInstance(int position, String filePath) {
        CleanerSwipeFragment f = new CleanerSwipeFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("path", filePath);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
