/*
 * Lists the files of one WhatsApp media folder, picked by the "key" preference, in a three-column
 * grid, and lets the user check files and delete them. Loading runs in MyTask: onPreExecute shows
 * the progress bar, doInBackground fills the static moFileList from the folder, and onPostExecute
 * resets the shared deletion state and calls setAdpetr to sort and bind the list. The checked
 * paths and their summed size live in ImageAdapter's static deleteListRecived and clearSize, which
 * selectAll, unselectAll, onPostExecute and the delete dialog read and reset, while tvCleanText
 * shows the total. Confirming the delete dialog removes each recorded path and then reloads
 * through list. Tapping an item opens an in-app image or video viewer for some folders, and an
 * outside app through ViewDialog for the rest.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment;

import android.annotation.SuppressLint;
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
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.CleanerImageViewActivity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.CleanerTabActivity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.CleanerVideoViewActivity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.adapter.ImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WhatsAppCleanerReceivedTab extends Fragment implements View.OnClickListener {
    private static final String TAG = "WhatsAppCleanerReceivedTab";
    /**
     * Replaced by every setAdpetr call; selectAll and unselectAll read it, so they may run only
     * after the first load has bound an adapter.
     */
    static ImageAdapter moAdapter;
    /**
     * Latest load task, kept so onDestroy can cancel it.
     */
    private MyTask myTask;
    public Intent moIntent;
    public ProgressBar moProgressBar;
    public static RecyclerView moRecyclerView;
    /**
     * List shown in the grid; item click positions index into it, so it must stay in the same
     * order as the adapter's items.
     */
    public static List<FileGetSet> moFileList;
    @SuppressLint("StaticFieldLeak")
    public static RelativeLayout moRelClear;

    @SuppressLint("StaticFieldLeak")
    public static TextView tvCleanText;
    CommonStuffs commonStuffs;
    private LinearLayout moLayNoMedia;
    private View moView;
    /**
     * While true, item taps are ignored; every finished load sets it back to false.
     */
    public static boolean click_flag_received = false;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        moView = inflater.inflate(R.layout.cell_tab_layout, container, false);
        return moView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(moView);
        commonStuffs.isFavotiteScreen(getContext(), false);
    }

    /**
     * Views must be bound before list runs, because execute calls onPreExecute at once on this
     * thread and it touches moProgressBar, moRecyclerView and moRelClear.
     */
    private void init(final View view) {
        commonStuffs = new CommonStuffs();
        moRecyclerView = view.findViewById(R.id.recycleView_image);
        moRelClear = view.findViewById(R.id.clean_selected_relative);
        moLayNoMedia = view.findViewById(R.id.tvNoMedia);
        moProgressBar = view.findViewById(R.id.ProgressBar);
        tvCleanText = view.findViewById(R.id.tvCleanText);
        list(getContext());
        onClickEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background scan, and a cancelled AsyncTask skips
        // onPostExecute, so setAdpetr will not touch views after the fragment is gone.
        if(myTask != null)
            myTask.cancel(true);
    }

    /**
     * Starts a fresh scan unless the fragment is being removed; it runs once from init and again
     * after each confirmed delete.
     */
    public void list(final Context context) {
        if (!isRemoving()) {
            myTask = new MyTask(context);
            myTask.execute();
        }
    }

    /**
     * Sorts the list in place by the "sorting_info" preference, which defaults to "Newest First";
     * any other stored value keeps the order the scan returned. The list passed from onPostExecute
     * is the same object as moFileList, so this sort also orders moFileList and keeps click
     * positions in step with the grid. For example, "Small Size First" selects SortBySmallSize.
     */
    public void setAdpetr(final Context context, final List<FileGetSet> moFileGetSetViewHolder) {
        if (SharedPreferenceClass.getString(context, "sorting_info", "Newest First").equals("Large Size First"))
            Collections.sort(moFileGetSetViewHolder, new FileGetSet.SortByLargeSize());
        else if (SharedPreferenceClass.getString(context, "sorting_info", "Newest First").equals("Small Size First"))
            Collections.sort(moFileGetSetViewHolder, new FileGetSet.SortBySmallSize());
        else if (SharedPreferenceClass.getString(context, "sorting_info", "Newest First").equals("Oldest First"))
            Collections.sort(moFileGetSetViewHolder, new FileGetSet.SortByOldestDate());
        else if (SharedPreferenceClass.getString(context, "sorting_info", "Newest First").equals("Newest First"))
            Collections.sort(moFileGetSetViewHolder, new FileGetSet.SortByNewestDate());

        // Three columns per row.
        moRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        moRecyclerView.hasFixedSize();
        moRecyclerView.setNestedScrollingEnabled(false);
        moAdapter = new ImageAdapter(moFileGetSetViewHolder, context, WhatsAppCleanerReceivedTab.moRelClear, tvCleanText);
        moRecyclerView.setAdapter(moAdapter);
        // An empty folder shows the no-media layout and hides both the grid and the activity's
        // select_all control; a non-empty one shows the grid.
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

        // Taps are routed by the "key" preference: images and .Statuses open
        // CleanerImageViewActivity, video opens CleanerVideoViewActivity, and both pass the tapped
        // position plus an extra whose name and value are the folder path. Any other folder, such
        // as "WhatsApp Audio", falls to ViewDialog with the file's own path.
        moRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), moRecyclerView, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onClick(final View view, final int position) {
                // A set flag turns every tap into a no-op.
                if (!click_flag_received) {
                    if (SharedPreferenceClass.getString(getContext(), "key", "").equals("WhatsApp Images")){
                        moIntent = new Intent(getActivity(), CleanerImageViewActivity.class);
                        moIntent.putExtra("/WhatsApp/Media/WhatsApp Images/", "/WhatsApp/Media/WhatsApp Images/");
                        moIntent.putExtra("position", position);
                        startActivity(moIntent);
                    } else if (SharedPreferenceClass.getString(getContext(), "key", "").equals("WhatsApp Video")) {
                        moIntent = new Intent(getActivity(), CleanerVideoViewActivity.class);
                        moIntent.putExtra("/WhatsApp/Media/WhatsApp Video/", "/WhatsApp/Media/WhatsApp Video/");
                        moIntent.putExtra("position", position);
                        startActivity(moIntent);
                    } else if (SharedPreferenceClass.getString(getContext(), "key", "").equals(".Statuses")) {
                        moIntent = new Intent(getActivity(), CleanerImageViewActivity.class);
                        moIntent.putExtra("/WhatsApp/Media/.Statuses", "/WhatsApp/Media/.Statuses");
                        moIntent.putExtra("position", position);
                        startActivity(moIntent);
                    } else
                        new ViewDialog().openFile(getContext(), moFileList.get(position).getDirPath());
                }
            }

            // Long presses do nothing here.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }
    /**
     * Marks every file as checked and records it for deletion. clearSize is summed again from 0.
     */
    public void selectAll(Context context) {
        // An empty grid leaves selection state and the label untouched.
        if (moAdapter.getItemCount() > 0) {
            CleanerTabActivity.isSelectAllReceived = true;
            WhatsAppCleanerReceivedTab.moRelClear.setVisibility(View.VISIBLE);
            // Emptied first so a repeated select-all does not record the same path twice.
            if (ImageAdapter.deleteListRecived != null) {
                ImageAdapter.deleteListRecived.clear();
                ImageAdapter.deleteListRecived.removeAll(ImageAdapter.deleteListRecived);
            }
            ImageAdapter.clearSize = 0;
            // Each file adds its size and a path-only FileGetSet; for two files of 100 and 250
            // bytes, clearSize ends at 350 and deleteListRecived holds two entries.
            for (int i = 0; i < moFileList.size(); i++) {
                FileGetSet moImgageData = moFileList.get(i);
                ImageAdapter.clearSize=ImageAdapter.clearSize+moFileList.get(i).getFileSize();
                moImgageData.setSetcheck(true);
                ImageAdapter.deleteListRecived.add(new FileGetSet(moFileList.get(i).getDirPath()));
                moAdapter.notifyDataSetChanged();
            }
            // The label becomes the clean string followed by the readable total in parentheses.
            WhatsAppCleanerReceivedTab.tvCleanText.setText(context.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(ImageAdapter.clearSize) + ")");
        }
    }
    /**
     * Unchecks every file, hides the clean bar and, when the deletion list exists, empties it and
     * zeroes clearSize, so the label then shows a zero total.
     */
    public void unselectAll(Context context) {
        if (moAdapter.getItemCount() > 0) {
            CleanerTabActivity.isSelectAllReceived = false;
            WhatsAppCleanerReceivedTab.moRelClear.setVisibility(View.GONE);
            if (ImageAdapter.deleteListRecived != null) {
                ImageAdapter.deleteListRecived.clear();
                ImageAdapter.deleteListRecived.removeAll(ImageAdapter.deleteListRecived);
                ImageAdapter.clearSize=0;
            }
            for (int i = 0; i < moFileList.size(); i++) {
                moFileList.get(i).setSetcheck(false);
                moAdapter.notifyDataSetChanged();
            }
            WhatsAppCleanerReceivedTab.tvCleanText.setText(context.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(ImageAdapter.clearSize) + ")");
        }

    }
    /**
     * Scans the selected folder off the main thread and hands the result to setAdpetr on the main
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class MyTask extends AsyncTask<List<FileGetSet>, Integer, List<FileGetSet>> {

        Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            moProgressBar.setVisibility(View.VISIBLE);
            moRecyclerView.setVisibility(View.GONE);
            // A new empty list replaces the shown one while the scan runs.
            moFileList = new ArrayList<>();
            moFileList.clear();
            moRelClear.setVisibility(View.GONE);
        }

        MyTask(Context context) {
            this.context = context;
        }


        @Override
        protected List<FileGetSet> doInBackground(List<FileGetSet>... voids) {
            commonStuffs.clearList();
            // Each known key maps to a folder under external storage in /WhatsApp/Media/; any
            // other value, including the "" default, scans /StorySaver/ instead. For example,
            // "WhatsApp Stickers" scans .../WhatsApp/Media/WhatsApp Stickers/.
            if (SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Images"))
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images/", getContext());
            else if (SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Audio"))
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Audio/", getContext());
            else if (SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Video"))
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Video/", getContext());
            else if (SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Animated Gifs"))
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Animated Gifs/", getContext());
            else if (SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Documents"))
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents/", getContext());
            else if (SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Stickers"))
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Stickers/", getContext());
            else if (SharedPreferenceClass.getString(context, "key", "").equals(".Statuses"))
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses", getContext());
            else if (SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Profile Photos"))
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Profile Photos/", getContext());
            else if (SharedPreferenceClass.getString(context, "key", "").equals("WallPaper"))
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WallPaper/", getContext());
            else
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/StorySaver/", getContext());
            // Returning moFileList itself is what lets setAdpetr's in-place sort reorder the list
            // used by click positions.
            return moFileList;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            moAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(List<FileGetSet> result) {
            super.onPostExecute(result);
            // Selections from the previous list are dropped so deleted or stale paths and their
            // sizes never carry into the new grid; deleteListRecived must already exist here,
            // since it is cleared without a null check.
            ImageAdapter.deleteListRecived.clear();
            // Re-enables item taps for the fresh list.
            click_flag_received = false;
            ImageAdapter.clearSize=0;
            moProgressBar.setVisibility(View.GONE);
            moRecyclerView.setVisibility(View.VISIBLE);
            setAdpetr(context, result);
        }

    }
    @Override
    public void onClick(final View view) {
        // Only the clean bar is registered with this listener.
        if (view.getId() == R.id.clean_selected_relative)
            showDeleteDialog(getContext());
    }
    /**
     * Asks for confirmation before deleting the checked files. Yes deletes each recorded path and
     * reloads, and No unchecks everything. Because the dialog is cancelable, back or an outside
     * tap closes it with the selection unchanged.
     */
    public void showDeleteDialog(Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(R.string.dialogmsg);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each recorded path goes to deleteDir, which receives it as a File.
                if (ImageAdapter.deleteListRecived.size() > 0) {
                    for (int i = 0; i < ImageAdapter.deleteListRecived.size(); i++)
                        commonStuffs.deleteDir(new File(ImageAdapter.deleteListRecived.get(i).getDirPath()));
                }
                // Emptied before the reload so the next selection starts from nothing.
                ImageAdapter.deleteListRecived.clear();
                moRelClear.setVisibility(View.GONE);
                // Reloading rescans the folder so deleted files vanish from the grid;
                // onPostExecute will also zero clearSize.
                list(context);
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // unselectAll needs moAdapter, which is set once any load has finished.
                unselectAll(context);
                moRelClear.setVisibility(View.GONE);
            }
        });

        AlertDialog b = dialogBuilder.create();
        b.show();
    }
    /**
     * Opens a file in another app by building a content URI through the FileProvider whose
     * authority is the package name plus ".provider", choosing a MIME type from the path, and
     * granting the receiver read access.
     */
    class ViewDialog {
        public void openFile(Context context, String path) {
            try {
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
                Intent intent = new Intent(Intent.ACTION_VIEW);

                if (path.toString().contains(".doc") || path.toString().contains(".docx")) {
                    intent.setDataAndType(uri, "application/msword");
                } else if (path.toString().contains(".pdf")) {
                    intent.setDataAndType(uri, "application/pdf");
                } else if (path.toString().contains(".ppt") || path.toString().contains(".pptx")) {
                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                } else if (path.toString().contains(".xls") || path.toString().contains(".xlsx")) {
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                } else if (path.toString().contains(".zip") || path.toString().contains(".rar")) {
                    intent.setDataAndType(uri, path.contains(".zip") ? "application/zip" : "application/x-rar-compressed");
                } else if (path.toString().contains(".rtf")) {
                    intent.setDataAndType(uri, "application/rtf");
                } else if (path.toString().contains(".wav") || path.toString().contains(".mp3")) {
                    intent.setDataAndType(uri, "audio/*");
                } else if (path.toString().contains(".gif")) {
                    intent.setDataAndType(uri, "image/gif");
                } else if (path.toString().contains(".jpg") || path.toString().contains(".jpeg") || path.toString().contains(".png") || path.toString().contains(".webp")) {
                    intent.setDataAndType(uri, "image/jpeg");
                } else if (path.toString().contains(".txt")) {
                    intent.setDataAndType(uri, "text/plain");
                } else if (path.toString().contains(".3gp") || path.toString().contains(".mpg") || path.toString().contains(".mpeg") || path.toString().contains(".mpe") || path.toString().contains(".mp4") || path.toString().contains(".avi")) {
                    intent.setDataAndType(uri, "video/*");
                } else {
                    intent.setDataAndType(uri, "*/*");
                }
                // NEW_TASK lets startActivity work from a Context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Without this grant the receiving app could not read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
