/*
 * Lists the files in the Sent subfolder of the WhatsApp media folder chosen by the "key"
 * preference, shows them in a three-column grid, and lets the user delete a selection of them.
 * After the view is created, init looks up the views and calls list, which starts MyTask:
 * onPreExecute shows the progress bar, doInBackground asks CommonStuffs for the files, and
 * onPostExecute resets the selection and passes the result to setAdpetr to sort and bind. The
 * selection lives in static state shared with ImageAdapter (deleteListSent, clearSize) and
 * CleanerTabActivity (isSelectAllSent, select_all), and selectAll, unselectAll and the delete
 * dialog edit it in place. A tap opens an image or video viewer, or hands any other file to an
 * outside app.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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

public class WhatsAppCleanerSentTab extends Fragment implements View.OnClickListener {

    private View moView;
    /**
     * Static so that selectAll and unselectAll, which may be called from outside this fragment,
     * reach the adapter that setAdpetr last built.
     */
    static ImageAdapter moAdapter;
    public static RecyclerView moRecyclerView;
    MyTask myTask;
    CommonStuffs commonStuffs;
    /**
     * While true, item taps are ignored; onPostExecute sets it back to false after each load.
     */
    public static boolean click_flag_sent;
    /**
     * Shared by the task, the tap handler and selectAll/unselectAll; after a load it is the same
     * list object that setAdpetr sorted, so adapter positions index it directly.
     */
    public static List<FileGetSet> moFileList;
    public Intent moIntent;
    /**
     * The clean bar: clicking it opens the delete dialog, and it is hidden whenever the selection
     * is reset.
     */
    public static RelativeLayout moRelClear;
    public ProgressBar moProgressBar;
    private LinearLayout moLayNoMedia;
    public static TextView tvCleanText;

    /*
     * METHOD
     * ======================================================================================================================================
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        moView = inflater.inflate(R.layout.cell_tab_layout, container, false);
        return moView;
    }

    /*
     * METHOD
     * ======================================================================================================================================
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(moView);

        commonStuffs.isFavotiteScreen(getContext(), false);
    }

    /*
     * METHOD
     * ======================================================================================================================================
     */
    private static final String TAG = "WhatsAppCleanerSentTab";

    /**
     * Views must be looked up before list runs, because execute calls onPreExecute at once on this
     * thread and that method touches moProgressBar, moRecyclerView and moRelClear.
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

    /*
     * METHOD
     * ======================================================================================================================================
     */
    public void list(Context mContext) {
        // Skips loading while the fragment is being removed; list also runs again after a delete
        // to refresh the grid.
        if (!isRemoving()) {
            // Each call makes a new task, and only the latest is kept in myTask, so onDestroy can
            // cancel only that one.
            myTask = new MyTask(mContext);
            myTask.execute();
        }
    }

    /*
     * METHOD
     * ======================================================================================================================================
     */
    private void onClickEvents() {
        moRelClear.setOnClickListener(this);

        moRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), moRecyclerView, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Which screen opens depends on the same "key" preference that chose the folder in
                // doInBackground.
                if (!click_flag_sent) {
                    if (SharedPreferenceClass.getString(getContext(), "key", "").equals("WhatsApp Images")) {
                        moIntent = new Intent(getActivity(), CleanerImageViewActivity.class);
                        // The extra carries the same Sent folder path that doInBackground scanned
                        // for images, keyed by the base folder path, together with the tapped
                        // position.
                        moIntent.putExtra("/WhatsApp/Media/WhatsApp Images/", "/WhatsApp/Media/WhatsApp Images//Sent");
                        moIntent.putExtra("position", position);
                        startActivity(moIntent);
                    }
                    else if (SharedPreferenceClass.getString(getContext(), "key", "").equals("WhatsApp Video")) {
                        moIntent = new Intent(getActivity(), CleanerVideoViewActivity.class);
                        moIntent.putExtra("/WhatsApp/Media/WhatsApp Video/", "/WhatsApp/Media/WhatsApp Video//Sent");
                        moIntent.putExtra("position", position);
                        startActivity(moIntent);
                    }
                    else {
                        // Audio, animated GIFs, documents and any other key fall through to here
                        // and open the tapped file in an outside app.
                        ViewDialog viewDialog = new ViewDialog();
                        viewDialog.openFile(getContext(), moFileList.get(position).getDirPath());
                    }
                }
            }

            // Long presses are accepted but do nothing.
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    /*
     * METHOD
     * ======================================================================================================================================
     */
    public void setAdpetr(Context mContext, List<FileGetSet> mFileList) {
        // Sorts in place by the "sorting_info" preference, defaulting to "Newest First"; a stored
        // value that matches none of the four names leaves the order from CommonStuffs unchanged.
        if (SharedPreferenceClass.getString(mContext, "sorting_info", "Newest First").equals("Large Size First"))
            Collections.sort(mFileList, new FileGetSet.SortByLargeSize());
        else if (SharedPreferenceClass.getString(mContext, "sorting_info", "Newest First").equals("Small Size First"))
            Collections.sort(mFileList, new FileGetSet.SortBySmallSize());
        else if (SharedPreferenceClass.getString(mContext, "sorting_info", "Newest First").equals("Oldest First"))
            Collections.sort(mFileList, new FileGetSet.SortByOldestDate());
        else if (SharedPreferenceClass.getString(mContext, "sorting_info", "Newest First").equals("Newest First"))
            Collections.sort(mFileList, new FileGetSet.SortByNewestDate());

        // A new three-column grid manager and adapter are made on every call, so each reload
        // starts from a fresh binding.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        moRecyclerView.setLayoutManager(mLayoutManager);
        moRecyclerView.hasFixedSize();
        moRecyclerView.setNestedScrollingEnabled(false);

        moAdapter = new ImageAdapter(mFileList, mContext, moRelClear, tvCleanText);
        moRecyclerView.setAdapter(moAdapter);
        moAdapter.notifyDataSetChanged();

        // With no files the no-media view replaces the grid and the activity's select-all control
        // is hidden; the non-empty branch does not show that control again.
        if (moAdapter.getItemCount() == 0) {
            moLayNoMedia.setVisibility(View.VISIBLE);
            moRecyclerView.setVisibility(View.GONE);
            CleanerTabActivity.select_all.setVisibility(View.GONE);
        }
        else if (moAdapter.getItemCount() != 0) {
            moLayNoMedia.setVisibility(View.GONE);
            moRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /*
     * METHOD
     * ======================================================================================================================================
     */
    public void showDeleteDialog(final Context context) {
        // Yes deletes every selected path and then reloads; No clears the selection instead; both
        // hide the clean bar.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.dialogmsg);
        builder.setCancelable(true);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Each entry only needs its path here; commonStuffs.deleteDir is given a File
                // built from it.
                if (ImageAdapter.deleteListSent.size() > 0) {
                    for (int j = 0; j < ImageAdapter.deleteListSent.size(); j++) {
                        File file = new File(ImageAdapter.deleteListSent.get(j).getDirPath());
                        commonStuffs.deleteDir(file);
                    }
                }

                ImageAdapter.deleteListSent.clear();
                moRelClear.setVisibility(View.GONE);
                // Reloading rebuilds the list from disk, so deleted files drop out of the grid,
                // and onPostExecute also resets clearSize.
                list(context);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // unselectAll acts only when the adapter has items, but the bar is hidden on the
                // next line either way.
                unselectAll(context);
                moRelClear.setVisibility(View.GONE);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /*
     * CLASS
     * ======================================================================================================================================
     */
    private class MyTask extends AsyncTask<List<FileGetSet>, Integer, List<FileGetSet>> {
        /**
         * Runs the folder scan off the UI thread; the execute parameters are not used, and the
         * result is the file list.
         */
        Context context;

        public MyTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner stays up and the grid hidden until onPostExecute reverses both.
            moProgressBar.setVisibility(View.VISIBLE);
            moRecyclerView.setVisibility(View.GONE);
            // A fresh list means a key that matches none of the five folder names leaves the grid
            // empty.
            moFileList = new ArrayList<>();
            moFileList.clear();

            moRelClear.setVisibility(View.GONE);
        }

        @Override
        protected List<FileGetSet> doInBackground(List<FileGetSet>... params) {
            // Called before every scan, ahead of the folder lookup.
            commonStuffs.clearList();

            // Each branch builds the external storage root plus the media folder plus "/" +
            // "/Sent"; for "WhatsApp Video" that ends in "/WhatsApp/Media/WhatsApp Video//Sent",
            // the same string passed to the video viewer on tap.
            if (SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Images")) {
                // Uses the fragment's getContext() for the scan rather than the context the task
                // was given.
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images" + "/" + "/Sent", getContext());
            }
            else if (SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Audio")) {
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Audio" + "/" + "/Sent", getContext());
            }
            else if (SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Video")) {
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Video" + "/" + "/Sent", getContext());
            }
            else if (SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Animated Gifs")) {
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Animated Gifs" + "/" + "/Sent", getContext());
            }
            else if (SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Documents")) {
                moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents" + "/" + "/Sent", getContext());
            }

            // The field itself is returned, so onPostExecute and setAdpetr work on the same list
            // object as moFileList.
            return moFileList;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            moAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(List<FileGetSet> mFileList) {
            super.onPostExecute(mFileList);

            // A new list has nothing checked, so the tap lock, the delete list and the total size
            // are all reset before binding.
            click_flag_sent = false;

            ImageAdapter.deleteListSent.clear();
            ImageAdapter.clearSize = 0;

            moProgressBar.setVisibility(View.GONE);
            moRecyclerView.setVisibility(View.VISIBLE);

            // setAdpetr decides whether the grid or the no-media view stays visible, overriding
            // the VISIBLE set just above.
            setAdpetr(context, mFileList);
        }
    }

    /*
     * METHOD
     * ======================================================================================================================================
     */
    public void selectAll(Context context) {
        // Does nothing on an empty grid; otherwise it rebuilds the selection from scratch so
        // entries and the total are never counted twice.
        if (moAdapter.getItemCount() > 0) {
            CleanerTabActivity.isSelectAllSent = true;

            moRelClear.setVisibility(View.VISIBLE);

            // Both the clear and the removeAll leave the list empty before it is filled again.
            if (ImageAdapter.deleteListSent != null) {
                ImageAdapter.deleteListSent.clear();
                ImageAdapter.deleteListSent.removeAll(ImageAdapter.deleteListSent);
            }
            ImageAdapter.clearSize = 0;

            for (int ii = 0; ii < moFileList.size(); ii++) {
                FileGetSet item = moFileList.get(ii);

                // Adds up the size of every listed file for the label, from 0. For example, sizes
                // 1000, 2500 and 500 give 4000, which getReadableSize formats.
                ImageAdapter.clearSize += moFileList.get(ii).getFileSize();
                item.setSetcheck(true);
                // Adds a new object built from the path alone, which is all the delete dialog
                // reads.
                ImageAdapter.deleteListSent.add(new FileGetSet(moFileList.get(ii).getDirPath()));
                moAdapter.notifyDataSetChanged();
            }

            // The label reads the clean string followed by the total in brackets, formatted by
            // CommonStuffs.getReadableSize.
            tvCleanText.setText(context.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(ImageAdapter.clearSize) + ")");
        }
    }

    /*
     * METHOD
     * ======================================================================================================================================
     */
    public void unselectAll(Context context) {
        // Mirrors selectAll: it empties the shared delete list, zeroes the total and unchecks
        // every item, so the label then shows a zero size.
        if (moAdapter.getItemCount() > 0) {
            CleanerTabActivity.isSelectAllSent = false;

            moRelClear.setVisibility(View.GONE);

            if (ImageAdapter.deleteListSent != null) {
                ImageAdapter.deleteListSent.clear();
                ImageAdapter.deleteListSent.removeAll(ImageAdapter.deleteListSent);
                ImageAdapter.clearSize = 0;
            }

            for (int ii = 0; ii < moFileList.size(); ii++) {
                moFileList.get(ii).setSetcheck(false);
                moAdapter.notifyDataSetChanged();
            }

            tvCleanText.setText(context.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(ImageAdapter.clearSize) + ")");
        }
    }

    /*
     * METHOD
     * ======================================================================================================================================
     */
    @Override
    public void onClick(View v) {
        // The clean bar is the only view registered with this listener, so every other id is
        // ignored.
        switch (v.getId()) {
            case R.id.clean_selected_relative:
                showDeleteDialog(getContext());
                break;
        }
    }

    /**
     * Helpers for a single file: showImage shows a preview dialog, and openFile hands a file to an
     * outside app.
     */
    class ViewDialog {
        /**
         * The dialog cannot be closed by back or by a touch outside it, so one of its two buttons
         * has to dismiss it.
         */
        public void showImage(Context activity, final String msg) {
            final Dialog moDialog = new Dialog(activity);

            moDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            moDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            moDialog.setCancelable(false);
            moDialog.setContentView(R.layout.single_delete_layout);

            ImageView imgSingle = moDialog.findViewById(R.id.single_delete_imageview);
            Button btnYes = moDialog.findViewById(R.id.yesBtn);
            Button btnNo = moDialog.findViewById(R.id.noBtn);

            moDialog.show();

            // decodeFile returns null for a file it cannot decode, and the image view is then left
            // blank.
            Bitmap bmp = BitmapFactory.decodeFile(new File(msg).getAbsolutePath());
            imgSingle.setImageBitmap(bmp);

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moDialog.dismiss();
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.deleteFile(msg);
                    moDialog.dismiss();
                }
            });

            moDialog.show();
        }

        // Picks a MIME type from the file name and opens it with a matching app
        public void openFile(Context context, String url) {
            try {
                // A content URI under the authority of the package name plus ".provider" lets
                // another app read the file, together with the read-grant flag added below.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(url));
                Intent intent = new Intent(Intent.ACTION_VIEW);

                if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                    // Word document
                    intent.setDataAndType(uri, "application/msword");
                }
                else if (url.toString().contains(".pdf")) {
                    // PDF file
                    intent.setDataAndType(uri, "application/pdf");
                }
                else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                    // Powerpoint file
                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                }
                else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                    // Excel file
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                }
                else if (url.toString().contains(".zip") || url.toString().contains(".rar")) {
                    // ZIP or RAR archive
                    intent.setDataAndType(uri, url.contains(".zip") ? "application/zip" : "application/x-rar-compressed");
                }
                else if (url.toString().contains(".rtf")) {
                    // RTF file
                    intent.setDataAndType(uri, "application/rtf");
                }
                else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                    // Audio file
                    intent.setDataAndType(uri, "audio/*");
                }
                else if (url.toString().contains(".gif")) {
                    // GIF file
                    intent.setDataAndType(uri, "image/gif");
                }
                else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")
                         || url.toString().contains(".webp")) {
                    // Image file
                    intent.setDataAndType(uri, "image/jpeg");
                }
                else if (url.toString().contains(".txt")) {
                    // Text file
                    intent.setDataAndType(uri, "text/plain");
                }
                else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg")
                         || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                    // Video files
                    intent.setDataAndType(uri, "video/*");
                }
                else {
                    intent.setDataAndType(uri, "*/*");
                }

                // NEW_TASK allows the start from a context that may not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If no app handles the type, the ActivityNotFoundException is caught and nothing
                // is shown to the user.
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException anfe) {
            }
        }
    }

    /*
     * METHOD
     * ======================================================================================================================================
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so a scan that
        // finishes late does not touch this fragment's destroyed views.
        if (myTask != null)
            myTask.cancel(true);
    }
}
