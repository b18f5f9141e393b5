/*
 * Shows a grid of file thumbnails for the cleaner's received and sent tabs and lets the user pick
 * files to clear. A long press turns on the active tab's selecting flag, shows select all and the
 * clear bar, and marks that cell; after that a tap toggles cells. Each toggle updates the file's
 * check flag, the active tab's static delete list and the static running size, then rewrites the
 * clean text with the readable total. CleanerTabActivity's receivedTab flag decides which tab's
 * list and flag are used.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.CleanerTabActivity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerReceivedTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerSentTab;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyVieHolder> {

    public List<FileGetSet> moFileList;
    Context moContext;
    /**
     * Static, so these lists outlive any adapter and are shared by every instance; one holds the
     * sent tab's picks, the other the received tab's.
     */
    public static List<FileGetSet> deleteListSent = new ArrayList<>();
    public static List<FileGetSet> deleteListRecived = new ArrayList<>();

    public RelativeLayout moRelClear;

    File currentFile;
    TextView tvCleanText;
    /**
     * Sum of the sizes of picked files across both tabs, since toggleSelection adds to it
     * whichever list it uses.
     */
    public static long clearSize = 0;

    public ImageAdapter(List<FileGetSet> moFileList, Context moContext, RelativeLayout moRelClear, TextView tvCleanText) {
        this.moContext = moContext;
        this.moFileList = moFileList;
        // Ids equal positions, as getItemId returns the position.
        setHasStableIds(true);
        this.moRelClear = moRelClear;
        this.tvCleanText = tvCleanText;

    }

    @NonNull
    @Override
    public MyVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyVieHolder(LayoutInflater.from(moContext).inflate(R.layout.cell_image_view, null, false));
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull final MyVieHolder myVieHolder, int position) {
        final FileGetSet moFile = moFileList.get(position);
        // Stored in a field but only used within this bind call.
        currentFile = moFile.getFile();
        loaddata(currentFile, myVieHolder.imgStickerView);
        // Videos and GIFs carry the play icon over their thumbnail.
        if (currentFile.getName().endsWith(".mp4") || currentFile.getName().endsWith(".gif")) {
            myVieHolder.imgPlayButton.setVisibility(View.VISIBLE);
        } else {
            myVieHolder.imgPlayButton.setVisibility(View.GONE);
        }
        // A file flagged by select all, or by a tap, is drawn selected. While the tab is selecting,
        // the other cells show the empty mark; otherwise no mark is shown.
        if (moFile.isSetcheck()) {
            myVieHolder.imgcheck.setVisibility(View.VISIBLE);
            myVieHolder.imgcheck.setImageResource(R.drawable.clear_mark);
            myVieHolder.shadow_view.setVisibility(View.VISIBLE);
            myVieHolder.imgcheck.setTag("select");
        } else {
            myVieHolder.imgcheck.setVisibility(isSelecting() ? View.VISIBLE : View.GONE);
            myVieHolder.imgcheck.setImageResource(R.drawable.ic_black_mark_button);
            myVieHolder.shadow_view.setVisibility(View.GONE);
            myVieHolder.imgcheck.setTag("unselect");
        }

        // A long press starts selecting with this cell and shows select all and the clear bar;
        // from then on the tab's tap opens nothing.
        myVieHolder.imgLay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A further long press while already selecting changes nothing, but still returns
                // true so no tap follows it.
                if (!isSelecting()) {
                    if (CleanerTabActivity.receivedTab) {
                        WhatsAppCleanerReceivedTab.click_flag_received = true;
                    } else if (CleanerTabActivity.sentTab) {
                        WhatsAppCleanerSentTab.click_flag_sent = true;
                    }
                    CleanerTabActivity.select_all.setVisibility(View.VISIBLE);
                    moRelClear.setVisibility(View.VISIBLE);
                    toggleSelection(myVieHolder, moFile);
                    // Redraws every cell so that the others pick up the empty mark that
                    // isSelecting now turns on.
                    notifyDataSetChanged();
                }
                return true;
            }
        });
        myVieHolder.imgLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelecting()) {
                    toggleSelection(myVieHolder, moFile);
                }
            }
        });
    }

    private boolean isSelecting() {
        // Reads the received flag whenever receivedTab is set and the sent flag in every other
        // case, so sentTab is not checked here.
        return CleanerTabActivity.receivedTab ? WhatsAppCleanerReceivedTab.click_flag_received : WhatsAppCleanerSentTab.click_flag_sent;
    }

    /**
     * Flips a cell between the "unselect" and "select" tags, with its path in the active tab's
     * delete list and its size in clearSize. A marked cell shows the clear bar.
     */
    private void toggleSelection(MyVieHolder myVieHolder, FileGetSet moFile) {
        // Uses the same test as isSelecting, so the flag and the list always belong to the same
        // tab.
        List<FileGetSet> deleteList = CleanerTabActivity.receivedTab ? deleteListRecived : deleteListSent;
        if (myVieHolder.imgcheck.getTag().equals("unselect")) {
            myVieHolder.imgcheck.setTag("select");
            myVieHolder.imgcheck.setVisibility(View.VISIBLE);
            myVieHolder.imgcheck.setImageResource(R.drawable.clear_mark);
            myVieHolder.shadow_view.setVisibility(View.VISIBLE);
            moFile.setSetcheck(true);
            moRelClear.setVisibility(View.VISIBLE);
            // Only the path is kept; the removal loop below matches on it.
            deleteList.add(new FileGetSet(moFile.getDirPath()));
            clearSize = clearSize + moFile.getFileSize();
        } else {
            myVieHolder.imgcheck.setTag("unselect");
            myVieHolder.imgcheck.setImageResource(R.drawable.ic_black_mark_button);
            myVieHolder.shadow_view.setVisibility(View.GONE);
            moFile.setSetcheck(false);
            // The reverse walk keeps indices valid while removing, and drops every entry with this
            // path.
            for (int j = deleteList.size() - 1; j >= 0; j--) {
                if (deleteList.get(j).getDirPath().equals(moFile.getDirPath())) {
                    deleteList.remove(j);
                }
            }
            // For example, picking files of sizes 2000 and 3000 gives 5000; unpicking the first
            // leaves 3000.
            clearSize = clearSize - moFile.getFileSize();
        }
        // Rebuilt on every toggle from the shared total, as the clean text, a space and the
        // readable size in brackets.
        tvCleanText.setText(moContext.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(clearSize) + ")");
    }


    private void loaddata(File file, ImageView imagview) {

        String path = Uri.fromFile(file).getPath();
        Glide.with(imagview.getContext()).load("file://" + path).into(imagview);
    }

    @Override
    public int getItemCount() {
        return moFileList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyVieHolder extends RecyclerView.ViewHolder {

        ImageView imgStickerView;
        ImageView imgcheck;
        RelativeLayout imgLay;
        ImageView imgPlayButton;
        View shadow_view;

        public MyVieHolder(@NonNull View itemView) {
            super(itemView);
            imgStickerView = itemView.findViewById(R.id.imgStickers);
            imgLay = itemView.findViewById(R.id.imgLay);
            imgcheck = itemView.findViewById(R.id.image2);
            imgPlayButton = itemView.findViewById(R.id.imgPlayButton);
            shadow_view = itemView.findViewById(R.id.shadow_view);
        }
    }

}
