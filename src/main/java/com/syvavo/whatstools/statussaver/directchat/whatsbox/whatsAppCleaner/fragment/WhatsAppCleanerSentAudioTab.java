/*
 * Lists the files in the Sent subfolder of WhatsApp Audio or WhatsApp Documents in a four-column
 * grid, and lets the user open, select and delete them. The "key" preference picks the folder.
 * init binds the views and calls list, which runs MyTask. MyTask shows the progress bar, scans the
 * folder off the UI thread, then resets the selection and passes the result to setAdpetr, which
 * sorts it by the "sorting_info" preference and installs an AudioAdapter. Selection lives in
 * static fields (AudioAdapter.deleteListSent and clearSize, CleanerTabActivity.isSelectAllSent and
 * select_all). Confirming a delete removes every selected path and runs list again to rescan.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.RecyclerItemClickListener;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.SharedPreferenceClass;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.CleanerTabActivity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.adapter.AudioAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WhatsAppCleanerSentAudioTab extends Fragment implements View.OnClickListener {
    private static final String TAG = "WhatsAppCleanerSentAudioTab";
    /**
     * These static fields outlive any one fragment instance; each init call reassigns them, so
     * they refer to the views and list of the most recently created view.
     */
    public static TextView tvCleanText;
    public static List<FileGetSet> moFileList;
    /**
     * Item taps open a file only while this is false; this class itself only resets it to false,
     * after each scan.
     */
    public static boolean click_flag_sent_audio;
    public static RecyclerView moRecyclerView;
    public static RelativeLayout moRelClear;
    static AudioAdapter moAdapter;
    CommonStuffs commonStuffs;
    public ProgressBar moProgressBar;
    private LinearLayout moLayNoMedia;
    private Intent moIntent;
    private View moView;
    /**
     * Holds the latest scan so onDestroy can cancel it.
     */
    MyTask myTask;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        moView = inflater.inflate(R.layout.cell_tab_layout, container, false);
        return moView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // moView is the view returned by onCreateView, so it is the same object as view here.
        init(moView);
        commonStuffs.isFavotiteScreen(getContext(), false);
    }
    /**
     * Views must be found before list runs, because MyTask.onPreExecute touches moProgressBar,
     * moRecyclerView and moRelClear at once on the calling thread.
     */
    private void init(View v) {
        commonStuffs = new CommonStuffs();
        moFileList = new ArrayList<>();
        moRecyclerView = v.findViewById(R.id.recycleView_image);
        moRelClear = v.findViewById(R.id.clean_selected_relative);
        moProgressBar = v.findViewById(R.id.ProgressBar);
        moLayNoMedia = v.findViewById(R.id.tvNoMedia);
        tvCleanText = v.findViewById(R.id.tvCleanText);
        list(getContext());
        onClickEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the background scan, and a cancelled AsyncTask skips
        // onPostExecute, so no adapter is set on a destroyed view.
        if (myTask!=null){
            myTask.cancel(true);
        }
    }

    /**
     * A fresh MyTask is built on every call because an AsyncTask instance can execute only once.
     * No scan starts while the fragment is being removed.
     */
    public void list(Context context){
        if (!isRemoving()){
            myTask = new MyTask(context);
            myTask.execute();
        }

    }

    private void onClickEvents() {
        moRelClear.setOnClickListener(this);
        moRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), moRecyclerView, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (!click_flag_sent_audio) {
                    ViewDialog alert = new ViewDialog();
                    // position indexes moFileList directly. That works because setAdpetr sorts
                    // this same list object in place before building the adapter, so list order
                    // and grid order match.
                    alert.openFile(getContext(), moFileList.get(position).getDirPath());
                }
            }

            // Long presses do nothing in this tab.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Sorts the given list in place, which is moFileList after a scan. An unset preference counts
     * as "Newest First", and any other stored value leaves the scan order unchanged.
     */
    public void setAdpetr(Context context, List<FileGetSet> moFileList) {

        if(SharedPreferenceClass.getString(context, "sorting_info", "Newest First").equals("Large Size First")){
            Collections.sort(moFileList, new FileGetSet.SortByLargeSize());
        }else if(SharedPreferenceClass.getString(context, "sorting_info", "Newest First").equals("Small Size First")){
            Collections.sort(moFileList, new FileGetSet.SortBySmallSize());
        }else if(SharedPreferenceClass.getString(context, "sorting_info", "Newest First").equals("Oldest First")){
            Collections.sort(moFileList, new FileGetSet.SortByOldestDate());
        }else if (SharedPreferenceClass.getString(context, "sorting_info", "Newest First").equals("Newest First")){
            Collections.sort(moFileList, new FileGetSet.SortByNewestDate());
        }

        // Four files per row.
        moRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        moRecyclerView.hasFixedSize();
        moRecyclerView.setNestedScrollingEnabled(false);
        // The adapter also receives the clean bar and its label text view.
        moAdapter = new AudioAdapter(moFileList, context, moRelClear, tvCleanText);
        moRecyclerView.setAdapter(moAdapter);
        moAdapter.notifyDataSetChanged();
        // An empty result swaps the grid for the no-media layout and hides the activity's
        // select-all control.
        if (moAdapter.getItemCount() == 0) {
            moLayNoMedia.setVisibility(View.VISIBLE);
            moRecyclerView.setVisibility(View.GONE);
            CleanerTabActivity.select_all.setVisibility(View.GONE);
        } else if (moAdapter.getItemCount() != 0) {
            moLayNoMedia.setVisibility(View.GONE);
            moRecyclerView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Yes deletes every path in deleteListSent, empties it, hides the clean bar and rescans. No
     * dismisses and clears the selection through unselectAll.
     */
    public void showDeleteDialog(Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(R.string.dialogmsg);
        alert.setCancelable(true);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AudioAdapter.deleteListSent.size() > 0) {
                    for (int i = 0; i < AudioAdapter.deleteListSent.size(); i++) {
                        // Entries here may carry only a path (see selectAll), and deletion reads
                        // nothing but getDirPath.
                        commonStuffs.deleteDir(new File(AudioAdapter.deleteListSent.get(i).getDirPath()));
                    }
                }
                AudioAdapter.deleteListSent.clear();
                moRelClear.setVisibility(View.GONE);
                // The rescan rebuilds the list from disk, so deleted files drop out. Its
                // onPostExecute also resets clearSize and the flag.
                list(context);
                dialog.dismiss();
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // unselectAll does nothing if the adapter is missing or empty.
                unselectAll(context);
                moRelClear.setVisibility(View.GONE);
            }
        });
        alert.create().show();
    }

    /**
     * moAdapter must already exist, and it is created only by setAdpetr once a scan has finished.
     */
    public void selectAll(Context context) {

        // The delete list is rebuilt from every entry. clearSize starts again from 0 and each
        // file's size is added to it: with files of 2 MB and 3 MB, the label shows 5 MB.
        if (moAdapter.getItemCount() > 0) {
            CleanerTabActivity.isSelectAllSent = true;
            moRelClear.setVisibility(View.VISIBLE);
            if (AudioAdapter.deleteListSent != null) {

                AudioAdapter.deleteListSent.clear();
                AudioAdapter.deleteListSent.removeAll(AudioAdapter.deleteListSent);
            }
            AudioAdapter.clearSize = 0;
            for (int i = 0; i < moFileList.size(); i++) {
                // A path-only FileGetSet is enough, since the delete loop reads only the path.
                AudioAdapter.deleteListSent.add(new FileGetSet(moFileList.get(i).getDirPath()));
                AudioAdapter.clearSize = AudioAdapter.clearSize + moFileList.get(i).getFileSize();
                // Marks the row checked so the adapter draws it selected on the next notify.
                moFileList.get(i).setSetcheck(true);
                moAdapter.notifyDataSetChanged();

            }
            tvCleanText.setText(context.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(AudioAdapter.clearSize) + ")");
        }
    }

    /**
     * Mirrors selectAll: it clears the selection list and total, unchecks every row and hides the
     * clean bar.
     */
    public void unselectAll(Context context) {
        if (moAdapter != null && moAdapter.getItemCount() > 0) {
            CleanerTabActivity.isSelectAllSent = false;
            moRelClear.setVisibility(View.GONE);
            if (AudioAdapter.deleteListSent != null) {
                AudioAdapter.deleteListSent.clear();
                AudioAdapter.deleteListSent.removeAll(AudioAdapter.deleteListSent);
                AudioAdapter.clearSize = 0;
            }
            for (int i = 0; i < moFileList.size(); i++) {
                moFileList.get(i).setSetcheck(false);
                moAdapter.notifyDataSetChanged();
            }
            // Here clearSize has just been reset, so the label shows the readable form of zero.
            tvCleanText.setText(context.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(AudioAdapter.clearSize) + ")");
        }
    }

    @Override
    public void onClick(View view) {
        // The clean bar is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.clean_selected_relative:
                showDeleteDialog(getContext());
                break;
        }
    }

    /**
     * Holds no state. It only builds and launches a viewer intent.
     */
    class ViewDialog {

        public void openFile(Context context, String url) {
            try {
                // The authority is the package name plus ".provider", so the app's FileProvider
                // must be declared under that authority.
                Uri path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(url));

                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                    // Word document
                    intent.setDataAndType(path, "application/msword");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (url.toString().contains(".pdf")) {
                    // PDF file
                    intent.setDataAndType(path, "application/pdf");
                } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                    // Powerpoint file
                    intent.setDataAndType(path, "application/vnd.ms-powerpoint");
                } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                    // Excel file
                    intent.setDataAndType(path, "application/vnd.ms-excel");
                } else if (url.toString().contains(".zip") || url.toString().contains(".rar")) {
                    // Archive file
                    intent.setDataAndType(path, url.contains(".zip") ? "application/zip" : "application/x-rar-compressed");
                } else if (url.toString().contains(".rtf")) {
                    // RTF file
                    intent.setDataAndType(path, "application/rtf");
                } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                    // Audio file
                    intent.setDataAndType(path, "audio/*");
                } else if (url.toString().contains(".gif")) {
                    // GIF file
                    intent.setDataAndType(path, "image/gif");
                } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png") || url.toString().contains(".webp")) {
                    // Image file
                    intent.setDataAndType(path, "image/jpeg");
                } else if (url.toString().contains(".txt")) {
                    // Text file
                    intent.setDataAndType(path, "text/plain");
                } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                    // Video files
                    intent.setDataAndType(path, "video/*");
                } else {
                    // Unknown extensions use a wildcard type so the system can offer any app that
                    // handles the URI.
                    intent.setDataAndType(path, "*/*");
                }

                // The new-task flag is needed when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Without this grant the receiving app could not read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no app can view the file, the error is only logged and the user sees nothing.
                e.printStackTrace();
            }
        }
    }

    private class MyTask extends AsyncTask<List<FileGetSet>, Integer, List<FileGetSet>> {
        Context context;

        public MyTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            moProgressBar.setVisibility(View.VISIBLE);
            moRecyclerView.setVisibility(View.GONE);
            // Runs on the UI thread before the scan, so the click handler never indexes a list
            // that the background thread is still replacing.
            moFileList = new ArrayList<>();
            moFileList.clear();
            moRelClear.setVisibility(View.GONE);

        }

        @Override
        public List<FileGetSet> doInBackground(List<FileGetSet>... voids) {
            commonStuffs.clearList();
            // The "key" preference selects the folder, for example external storage +
            // "/WhatsApp/Media/WhatsApp Audio//Sent". Any other value leaves moFileList as the
            // empty list set in onPreExecute, so the no-media layout is shown.
            if(SharedPreferenceClass.getString(context,"key","").equals("WhatsApp Audio")){
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString()+"/WhatsApp/Media/"+"WhatsApp Audio"+"//"+"Sent"
                        , getContext());
            }else if(SharedPreferenceClass.getString(context,"key","").equals("WhatsApp Documents")){
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString()+"/WhatsApp/Media/"+"WhatsApp Documents"+"//"+"Sent"
                        , getContext());
            }
            // Returns the same list object held in moFileList, so later sorting affects both.
            return moFileList;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            moAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPostExecute(List<FileGetSet> userlist) {
            super.onPostExecute(userlist);
            // Runs on the UI thread and clears all selection state, so every fresh scan, including
            // the one after a delete, starts with nothing selected and a zero total.
            AudioAdapter.clearSize = 0;
            moProgressBar.setVisibility(View.GONE);
            moRecyclerView.setVisibility(View.VISIBLE);
            AudioAdapter.deleteListSent.clear();
            click_flag_sent_audio = false;
            setAdpetr(context, userlist);
        }
    }
}
