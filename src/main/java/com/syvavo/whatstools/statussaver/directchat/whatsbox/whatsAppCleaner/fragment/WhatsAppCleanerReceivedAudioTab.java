/*
 * Lists the files of one WhatsApp folder, chosen by the saved "key" preference, in a four-column
 * grid, and lets the user open, select and delete them. list starts a MyTask that reads the folder
 * off the main thread; its result is then sorted by the "sorting_info" preference and placed in a
 * fresh AudioAdapter. The selection lives in AudioAdapter's static deleteListRecived and
 * clearSize, which selectAll, unselectAll, the delete dialog and every reload rewrite. The clean
 * bar opens a confirm dialog whose Yes deletes each selected path and then reloads through list.
 * Several fields are static, so the file list, grid and labels are shared by every instance of
 * this tab.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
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

public class WhatsAppCleanerReceivedAudioTab extends Fragment implements View.OnClickListener {
    public View moView;
    public static RecyclerView moRecyclerView;
    static AudioAdapter moAdapter;
    /**
     * Each task run replaces this list. The adapter receives this same object and setAdpetr sorts
     * it in place, so grid positions match its indices for item clicks and selectAll.
     */
    public static List<FileGetSet> moFileList;
    public static RelativeLayout moRelClear;
    public ProgressBar moProgressBar;
    public static TextView tvCleanText;
    private LinearLayout moLayNoMedia;
    /**
     * Set by onPostExecute on every load and read by the item click listener.
     */
    public static boolean click_flag_recived_audio = false;
    private static final String TAG = "WhatsAppCleanerReceivedAudioTab";
    CommonStuffs commonStuffs;
    Intent moIntent;

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        moView = inflater.inflate(R.layout.cell_tab_layout, container, false);
        return moView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init has to run first because it creates commonStuffs, which the next line uses.
        init(moView);
        commonStuffs.isFavotiteScreen(getContext(), false);
    }

    private void init(View moView) {
        commonStuffs = new CommonStuffs();
        moRecyclerView = moView.findViewById(R.id.recycleView_image);

        moRelClear = moView.findViewById(R.id.clean_selected_relative);
        moLayNoMedia = moView.findViewById(R.id.tvNoMedia);
        moProgressBar = moView.findViewById(R.id.ProgressBar);
        tvCleanText = moView.findViewById(R.id.tvCleanText);
        list(getContext());
        onClickEvents();
    }

    MyTask myTask;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the background read, and a cancelled task skips
        // onPostExecute, so the views are not touched after destruction. Only the most recently
        // started task is held in myTask.
        if(myTask!=null) {
            myTask.cancel(true);
        }
    }

    public void list(final Context context) {
        // No load starts while the fragment is being removed. Each call replaces myTask, so an
        // earlier task that is still running is not the one cancelled in onDestroy.
        if (!isRemoving()) {
            myTask = new MyTask(context);
            myTask.execute();
        }
    }

    private class MyTask extends AsyncTask<List<FileGetSet>, Integer, List<FileGetSet>> {
        Context context;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work. Because moFileList is reset to
            // an empty list here, a "key" that matches none of the three folders gives an empty
            // result and the no-media view.
            moProgressBar.setVisibility(ProgressBar.VISIBLE);
            moRecyclerView.setVisibility(RecyclerView.GONE);
            moRelClear.setVisibility(RelativeLayout.GONE);

            moFileList = new ArrayList<>();
            moFileList.clear();
        }

        public MyTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<FileGetSet> doInBackground(List<FileGetSet>... lists) {
            // Runs off the main thread. Each accepted "key" maps to a fixed path under the
            // external storage root; for example "Databases" lists the WhatsApp/Databases folder
            // there.
            commonStuffs.clearList();
            if (SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Audio")) {
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Audio/", getContext());
            } else if (SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Documents")) {
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents/", getContext());
            } else if (SharedPreferenceClass.getString(context, "key", "").equals("Databases")) {
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Databases/", getContext());
            }
            return moFileList;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            moAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(List<FileGetSet> filePathList) {
            super.onPostExecute(filePathList);
            // A new listing makes any earlier selection stale, so the shared delete list and size
            // total are reset before the new adapter is built.
            AudioAdapter.deleteListRecived.clear();
            AudioAdapter.clearSize = 0;
            // Database files are not opened on click
            if (SharedPreferenceClass.getString(context, "key", "").equals("Databases")) {
                click_flag_recived_audio = true;
            } else {
                click_flag_recived_audio = false;
            }
            moProgressBar.setVisibility(ProgressBar.GONE);
            moRecyclerView.setVisibility(RecyclerView.VISIBLE);
            setAdpetr(context, filePathList);
        }
    }

    public void setAdpetr(Context context, List<FileGetSet> filePathList) {
        // Sorts the list in place by the stored "sorting_info". With no stored value the default
        // "Newest First" applies, and an unrecognised value leaves the order the folder listing
        // returned.
        if (SharedPreferenceClass.getString(context, "sorting_info", "Newest First").equals("Large Size First")) {
            Collections.sort(filePathList, new FileGetSet.SortByLargeSize());
        } else if (SharedPreferenceClass.getString(context, "sorting_info", "Newest First").equals("Small Size First")) {
            Collections.sort(filePathList, new FileGetSet.SortBySmallSize());
        } else if (SharedPreferenceClass.getString(context, "sorting_info", "Newest First").equals("Oldest First")) {
            Collections.sort(filePathList, new FileGetSet.SortByOldestDate());
        } else if (SharedPreferenceClass.getString(context, "sorting_info", "Newest First").equals("Newest First")) {
            Collections.sort(filePathList, new FileGetSet.SortByNewestDate());
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        moRecyclerView.setLayoutManager(gridLayoutManager);
        moRecyclerView.hasFixedSize();
        moRecyclerView.setNestedScrollingEnabled(false);
        // The adapter also gets the clean bar and its label, along with the list it displays.
        moAdapter = new AudioAdapter(filePathList, context, moRelClear, tvCleanText);
        moRecyclerView.setAdapter(moAdapter);
        // With no items the no-media layout replaces the grid and the activity's select-all
        // control is hidden. The non-empty branch leaves that control as it is.
        if (moAdapter.getItemCount() == 0) {
            moLayNoMedia.setVisibility(View.VISIBLE);
            moRecyclerView.setVisibility(View.GONE);
            CleanerTabActivity.select_all.setVisibility(View.GONE);
        } else if (moAdapter.getItemCount() != 0) {
            moLayNoMedia.setVisibility(View.GONE);
            moRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void onClickEvents() {
        moRelClear.setOnClickListener(this);
        moRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), moRecyclerView, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onClick(View v, final int position) {
                // position indexes moFileList, which is the same sorted list the adapter shows.
                if (!click_flag_recived_audio) {
                    new ViewDialog().openFile(getContext(), moFileList.get(position).getDirPath());
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    class ViewDialog {
        public void openFile(Context context, String url) {
            try {
                // The authority is the package name plus ".provider" and has to match a
                // FileProvider declared for the app. A content URI is used so that the receiving
                // app can read the file through the granted permission.
                Uri path = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", new File(url));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (url.endsWith(".doc") || url.endsWith(".docx")) {
                    // Word document
                    intent.setDataAndType(path, "application/msword");
                } else if (url.endsWith(".pdf")) {
                    // PDF file
                    intent.setDataAndType(path, "application/pdf");
                } else if (url.endsWith(".ppt") || url.endsWith(".pptx")) {
                    // Powerpoint file
                    intent.setDataAndType(path, "application/vnd.ms-powerpoint");
                } else if (url.endsWith(".xls") || url.endsWith(".xlsx")) {
                    // Excel file
                    intent.setDataAndType(path, "application/vnd.ms-excel");
                } else if (url.endsWith(".zip") || url.endsWith(".rar")) {
                    // ".zip" and ".rar" share one branch, and the conditional expression gives
                    // each its own type.
                    intent.setDataAndType(path, url.endsWith(".zip") ? "application/zip" : "application/x-rar-compressed");
                } else if (url.endsWith(".rtf")) {
                    // RTF file
                    intent.setDataAndType(path, "application/rtf");
                } else if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png") || url.endsWith(".webp")) {
                    // Image file
                    intent.setDataAndType(path, "image/jpeg");
                } else if (url.endsWith(".wav") || url.endsWith(".mp3") || url.endsWith(".aac")) {
                    // Audio file
                    intent.setDataAndType(path, "audio/*");
                } else if (url.endsWith(".gif")) {
                    // GIF file
                    intent.setDataAndType(path, "image/gif");
                } else if (url.endsWith(".txt")) {
                    // Text file
                    intent.setDataAndType(path, "text/plain");
                } else if (url.endsWith(".3gp") || url.endsWith(".mpg") || url.endsWith(".mpeg") || url.endsWith(".mpe") || url.endsWith(".mp4") || url.endsWith(".avi")) {
                    // Video files
                    intent.setDataAndType(path, "video/*");
                } else {
                    intent.setDataAndType(path, "*/*");
                }
                // FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an
                // activity. FLAG_GRANT_READ_URI_PERMISSION gives the receiving app read access to
                // this one URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no installed app handles the type, a snackbar on this tab's root view
                // reports it.
                Snackbar.make(moView, "No application found which can open the file", Snackbar.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    public void selectAll(Context context) {
        // Does nothing until a listing has produced a non-empty adapter.
        if (moAdapter != null && moAdapter.getItemCount() > 0) {
            // The delete list and clearSize are rebuilt from scratch: each file's size is added to
            // clearSize from 0, and the label shows that sum through getReadableSize. For example,
            // files of 1 MB and 2 MB give a 3 MB total.
            CleanerTabActivity.isSelectAllReceived = true;
            moRelClear.setVisibility(RelativeLayout.VISIBLE);
            if (AudioAdapter.deleteListRecived != null) {
                AudioAdapter.deleteListRecived.clear();
                AudioAdapter.deleteListRecived.removeAll(AudioAdapter.deleteListRecived);
            }
            AudioAdapter.clearSize = 0;
            for (int i = 0; i < moFileList.size(); i++) {
                // Only the path is copied into the delete list, and the path is all the delete
                // dialog uses.
                AudioAdapter.deleteListRecived.add(new FileGetSet(moFileList.get(i).getDirPath()));
                AudioAdapter.clearSize = AudioAdapter.clearSize + moFileList.get(i).getFileSize();
                moFileList.get(i).setSetcheck(true);
                moAdapter.notifyDataSetChanged();
            }
            tvCleanText.setText(context.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(AudioAdapter.clearSize) + ")");
        }
    }

    public void unselectAll(Context context) {
        if (moAdapter != null && moAdapter.getItemCount() > 0) {
            // Resets the same shared state that selectAll builds. clearSize is zeroed only when
            // the delete list exists, and the label then shows that total.
            CleanerTabActivity.isSelectAllReceived = false;
            moRelClear.setVisibility(RelativeLayout.GONE);
            if (AudioAdapter.deleteListRecived != null) {
                AudioAdapter.deleteListRecived.clear();
                AudioAdapter.deleteListRecived.removeAll(AudioAdapter.deleteListRecived);
                AudioAdapter.clearSize = 0;
            }
            for (int i = 0; i < moFileList.size(); i++) {
                moFileList.get(i).setSetcheck(false);
                moAdapter.notifyDataSetChanged();
            }
            tvCleanText.setText(context.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(AudioAdapter.clearSize) + ")");
        }
    }

    public void showDeleteDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.dialogmsg);
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Each selected path goes to deleteDir. Afterwards list reloads the folder, and
                // that run's onPostExecute resets clearSize and the delete list again.
                if (AudioAdapter.deleteListRecived.size() > 0) {
                    for (int i = 0; i < AudioAdapter.deleteListRecived.size(); i++) {
                        commonStuffs.deleteDir(new File(AudioAdapter.deleteListRecived.get(i).getDirPath()));
                    }
                }
                AudioAdapter.deleteListRecived.clear();
                moRelClear.setVisibility(RelativeLayout.GONE);
                list(context);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Answering No also drops the whole selection and unchecks every item; it does
                // more than close the dialog.
                unselectAll(context);
                moRelClear.setVisibility(RelativeLayout.GONE);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onClick(View v) {
        // Only the clean bar registers this fragment as its click listener.
        if (v.getId() == R.id.clean_selected_relative) {
            showDeleteDialog(getContext());
        }
    }
}
