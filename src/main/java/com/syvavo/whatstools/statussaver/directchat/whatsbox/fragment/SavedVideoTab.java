/*
 * Shows the .mp4 and .gif files in the StorySaver folder on external storage as a three-column
 * grid, scanning on a background AsyncTask. init finds the views and attaches the tap listener but
 * sets no adapter. Each onResume calls loadAsynctask, which cancels the previous MyTask and starts
 * a new one. MyTask shows the progress bar during the scan, then installs a fresh layout manager
 * and adapter and picks between the grid and the no-media text. The latest task is kept in myTask
 * so that onDestroy can cancel it.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.SavedStatusVideoViewActivity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter.RecentImageAdapter;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CheckPermission;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SavedVideoTab extends Fragment {
    private static final String TAG = "SavedVideoTab";
    public RecyclerView moRecyclerView;
    private View moView;
    private CheckPermission moCheckPermission;
    CommonStuffs commonStuffs;
    public List<FileGetSet> moFileList;
    /**
     * Holds the most recent scan, or null before the first resume.
     */
    private MyTask myTask;
    public ProgressBar moProgressBar;
    public TextView moLayNoMedia;
    /**
     * Stays null until the first scan's onPostExecute creates it.
     */
    public RecentImageAdapter moAdapter;
    public SavedVideoTab() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        moView = inflater.inflate(R.layout.cell_status_saver_tab_layout, container, false);
        return moView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first because it creates commonStuffs, which the next line calls.
        init(moView);
        commonStuffs.isFavotiteScreen(getContext(),false);
    }

    private void init(View view) {
        moCheckPermission = new CheckPermission();
        commonStuffs = new CommonStuffs();

        moFileList = new ArrayList<>();
        moRecyclerView  = view.findViewById(R.id.recycleView_image);
        moProgressBar = view.findViewById(R.id.ProgressBar);
        moLayNoMedia = view.findViewById(R.id.tvNoMedia);

        // No layout manager or adapter is set yet. Both come from MyTask.onPostExecute after each
        // scan.
        moRecyclerView.setNestedScrollingEnabled(false);
        if (!isRemoving()){
            onClickEvents();
        }
    }

    private void onClickEvents() {
        moRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), moRecyclerView,
                new RecyclerItemClickListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Intent intent = new Intent(getActivity(), SavedStatusVideoViewActivity.class);
                        // Only the grid index is sent to the viewer, under the key
                        // "saved_video_pos".
                        intent.putExtra("saved_video_pos", position);
                        startActivity(intent);
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a new scan, so videos saved or deleted elsewhere show up on return.
        loadAsynctask();
    }

    private void loadAsynctask() {
        // While the fragment is being removed no new scan starts.
        if (!isRemoving()){
        // A scan still running from an earlier resume is cancelled, so only the newest one
        // fills the grid.
        if (myTask != null){
            myTask.cancel(true);
        }
        myTask = new MyTask();
        // A cancelled AsyncTask never reaches onPostExecute, so only this newest task updates the
        // views.
        myTask.execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the most recent task; each resume has cancelled the one before it.
        if (myTask != null){
            myTask.cancel(true);
        }
    }

    /**
     * The type parameters are the input list, the progress type and the result list. The input is
     * never read, since execute() is called with no arguments.
     */
    private class MyTask extends AsyncTask<List<FileGetSet>, Integer, List<FileGetSet>> {

        public MyTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // This runs on the main thread before the scan. It shows the spinner and hides the
            // grid until onPostExecute reverses them.
            moProgressBar.setVisibility(View.VISIBLE);
            moRecyclerView.setVisibility(View.GONE);
        }

        @Override
        public List<FileGetSet> doInBackground(List<FileGetSet>... params) {
            // This runs off the main thread with ".mp4" and ".gif". It also overwrites moFileList
            // besides returning the list.
            moFileList = commonStuffs.getStatusImages(Environment.getExternalStorageDirectory().toString() + "/StorySaver/", ".mp4", ".gif");
            return moFileList;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            moAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPostExecute(List<FileGetSet> result) {
            super.onPostExecute(result);

            // As in the recent-video tab, an empty result still rebuilds the grid. This lets the
            // empty-state branch below show its message.
            moRecyclerView.setVisibility(View.VISIBLE);
            moProgressBar.setVisibility(View.GONE);

            // A new layout manager and adapter are built after every scan, so each resume replaces
            // the whole contents of the grid.
            moRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
            moRecyclerView.hasFixedSize();
            moRecyclerView.setNestedScrollingEnabled(false);
            moRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_down_to_up));
            moAdapter = new RecentImageAdapter(result, getContext());
            moRecyclerView.setAdapter(moAdapter);
            // With zero items the grid is hidden and saved_status_video_nomedia is shown. Any
            // other count keeps the grid visible.
            if(moAdapter.getItemCount() == 0)
            {
                moLayNoMedia.setVisibility(View.VISIBLE);
                moRecyclerView.setVisibility(View.GONE);
                moLayNoMedia.setText(getResources().getString(R.string.saved_status_video_nomedia));
            }
            else if (moAdapter.getItemCount() != 0){
                moLayNoMedia.setVisibility(View.GONE);
                moRecyclerView.setVisibility(View.VISIBLE);
            }

        }
    }
}
