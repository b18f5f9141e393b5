/*
 * Shows the .mp4 and .gif files in the .Statuses folder below external storage as a three-column
 * grid, scanning on a background AsyncTask rather than on the main thread. init only finds the
 * views and attaches the tap listener. Each onResume calls loadAsynctask, which cancels any
 * earlier scan and starts a new MyTask. MyTask shows the progress bar before scanning. Afterwards
 * it builds a fresh layout manager and adapter and chooses between the grid and the no-media text.
 * myTask keeps the latest task so that onDestroy can cancel it.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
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
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.RecentStatusVideoViewActivity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter.RecentImageAdapter;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CheckPermission;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RecentStatusVideoTab extends Fragment {
    private static final String TAG = "RecentStatusVideoTab";
    /**
     * The views, the list and the adapter are shared between the fragment and its inner MyTask.
     * moAdapter stays null until a scan has finished.
     */
    public RecyclerView moRecyclerView;
    private View moView;
    private CheckPermission moCheckPermission;
    CommonStuffs commonStuffs;
    public List<FileGetSet> moFileList;
    public TextView moLayNoMedia;
    /**
     * Holds the most recent scan started by loadAsynctask, or null before the first resume.
     */
    MyTask myTask;
    public ProgressBar moProgressBar;
    public RecentImageAdapter moAdapter;

    public RecentStatusVideoTab() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        moLayNoMedia = view.findViewById(R.id.tvNoMedia);
        moRecyclerView = view.findViewById(R.id.recycleView_image);
        moProgressBar = view.findViewById(R.id.ProgressBar);

        // No layout manager or adapter is set here. MyTask.onPostExecute supplies both once the
        // first scan ends.
        moRecyclerView.setNestedScrollingEnabled(false);
        if (!isRemoving()) {
            onClickEvents();
        }
    }

    private void onClickEvents() {
        moRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), moRecyclerView,
                new RecyclerItemClickListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Intent intent = new Intent(getActivity(), RecentStatusVideoViewActivity.class);
                        // Only the grid index is sent to the viewer, under the key "video_pos".
                        intent.putExtra("video_pos", position);
                        startActivity(intent);
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending scan when the fragment is destroyed. myTask holds only the most
        // recently started task; each resume cancels the one before it.
        if (myTask != null) {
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
            // grid until onPostExecute swaps them back.
            moProgressBar.setVisibility(View.VISIBLE);
            moRecyclerView.setVisibility(View.GONE);
        }

        @Override
        public List<FileGetSet> doInBackground(List<FileGetSet>... params) {
            // This runs off the main thread, passing ".mp4" and ".gif" to the same scan that the
            // image tabs call with ".jpg". Besides returning the list to onPostExecute, it also
            // overwrites the moFileList field.
            moFileList = commonStuffs.getStatusImages(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses", ".mp4", ".gif");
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
            // For a null result nothing below runs. The progress bar stays visible and
            // the grid stays hidden, as onPreExecute left them.
            if (result != null) {
                try {
                    moRecyclerView.setVisibility(View.VISIBLE);
                    moProgressBar.setVisibility(View.GONE);

                    // A new layout manager and adapter are built after every scan instead of
                    // reusing the earlier ones, so each resume replaces the whole contents of the
                    // grid.
                    moRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    moRecyclerView.hasFixedSize();
                    moRecyclerView.setNestedScrollingEnabled(false);
                    moRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_down_to_up));
                    moAdapter = new RecentImageAdapter(result, getContext());

                    moRecyclerView.setAdapter(moAdapter);
                    moAdapter.notifyDataSetChanged();

                    // With zero items the no-media text replaces the grid. An empty folder, for
                    // example, leaves tvNoMedia showing recent_status_video_nomedia.
                    if (moAdapter.getItemCount() == 0) {
                        moLayNoMedia.setVisibility(View.VISIBLE);
                        moRecyclerView.setVisibility(View.GONE);
                        moLayNoMedia.setText(getResources().getString(R.string.recent_status_video_nomedia));
                    } else if (moAdapter.getItemCount() != 0) {
                        moLayNoMedia.setVisibility(View.GONE);
                        moRecyclerView.setVisibility(View.VISIBLE);
                    }
                    return;
                } catch (NullPointerException e) {
                    Log.e(TAG+"::", ""+e );
                    return;
                }
            }
            // Reached for a null result
            Log.e(TAG+"::", "No more data");
        }
    }

    public void loadAsynctask() {
        // While the fragment is being removed no scan starts, and any earlier task is left as it
        // is.
        if (!isRemoving()) {
            // A scan still running from an earlier resume is cancelled, so only the newest one
            // fills the grid.
            if (myTask != null) {
                myTask.cancel(true);
            }
            myTask = new MyTask();
            // A cancelled AsyncTask never reaches onPostExecute, so only the newest task's result
            // touches the views.
            myTask.execute();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
              // Every resume starts a scan, including the first one after onViewCreated.
              loadAsynctask();
    }
}
