/*
 * Shows the cleaner's folders as rows, each with an icon and label chosen by its folder name and a
 * line giving its file count and size. A mark button on each row adds or removes that folder's
 * path in moDeleteList. The shared clear bar appears with the first mark and is hidden when the
 * last one goes. Tapping a row writes the folder name under the preference key "key", opens
 * CleanerTabActivity and then drops the marks. The owner reads the marked paths through
 * getDeleteDaraList and empties them with clearList.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.SharedPreferenceClass;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.CleanerTabActivity;

import java.util.ArrayList;
import java.util.List;

public class CleanerAdapter extends RecyclerView.Adapter<CleanerAdapter.MyViewHolder> {

    /**
     * Rows to show, replaced wholesale by refreshList and indexed by the bound position in every
     * listener.
     */
    List<FileGetSet> moDataList;
    Context moContext;
    LayoutInflater inflater;
    View view;
    /**
     * Marked folders, holding only their paths; onBindViewHolder compares by path, so marks follow
     * the folder and not the row index.
     */
    List<FileGetSet> moDeleteList = new ArrayList<>();
    /**
     * Clear bar owned by the caller; this adapter only changes its visibility.
     */
    RelativeLayout moRelClear;
    /**
     * Only read and written through setPosition and getPosition; inside onBindViewHolder the
     * position parameter hides it.
     */
    int position = 0;
    private Intent moIntent;
    private CommonStuffs commonStuffs;

    String msDirSizeType;
    int miDirSize;
    Intent intent;

    public CleanerAdapter(Context moContext, List<FileGetSet> moDataList, RelativeLayout moRelClear) {
        this.moContext = moContext;
        this.moDataList = moDataList;
        this.moRelClear = moRelClear;
        inflater = LayoutInflater.from(this.moContext);
        commonStuffs = new CommonStuffs();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent given, the layout_ attributes on the row's root are dropped and
        // RecyclerView supplies default layout params.
        view = inflater.inflate(R.layout.cell_whatsapp_cleaner, null, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {

        // The status folder is shown under the localized status label instead of its raw name;
        // every other folder keeps its own name.
        if (moDataList.get(position).getDirName().equals(".Statuses")){
            myViewHolder.tvDirName.setText(moContext.getResources().getString(R.string.status));
        } else
        {
            myViewHolder.tvDirName.setText(moDataList.get(position).getDirName());
        }

        // The subtitle is the count, the file_found text, a slash, then the stored size; a folder
        // with 12 files reads "12", the file_found text, " / " and its size.
        myViewHolder.tvDirSize.setText(moDataList.get(position).getFileCount() + " " + moContext.getResources().getString(R.string.file_found) + " / " + moDataList.get(position).getSize());
        // Sets the row icon from the same folder name; a name outside the ten known ones leaves
        // the image view untouched.
        switchcase(myViewHolder,myViewHolder.tvDirSize, position);
        // The toggle keys on the tag strings "unclear" and "clear". They are set from the delete
        // list, so a row bound again, or bound to another folder, shows that folder's own mark.
        boolean marked = false;
        for (FileGetSet item : moDeleteList) {
            if (item.getDirPath().equals(moDataList.get(position).getDirPath())) {
                marked = true;
            }
        }
        myViewHolder.imgDeleteMark.setImageResource(marked ? R.drawable.clear_mark : R.drawable.clear_unmark);
        myViewHolder.imgDeleteMark.setTag(marked ? "clear" : "unclear");
        myViewHolder.imgDeleteMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag, not the drawable, decides the branch, so the two are always set
                // together.
                if (myViewHolder.imgDeleteMark.getTag().equals("unclear")) {
                    myViewHolder.imgDeleteMark.setImageResource(R.drawable.clear_mark);
                    myViewHolder.imgDeleteMark.setTag("clear");
                    moRelClear.setVisibility(View.VISIBLE);
                    // Only the path is stored; both the bind loop above and the removal loop below
                    // match on it.
                    moDeleteList.add(new FileGetSet(moDataList.get(position).getDirPath()));
                    // The list passed is the adapter's own, so this reassigns the same reference.
                    setDeleteDataList(moDeleteList);
                } else {
                    if (myViewHolder.imgDeleteMark.getTag().equals("clear")) {
                        myViewHolder.imgDeleteMark.setImageResource(R.drawable.clear_unmark);
                        myViewHolder.imgDeleteMark.setTag("unclear");

                        // Walks from the end so that removing an entry does not shift the indices
                        // still to be checked, and drops every entry with this path, duplicates
                        // included.
                        for (int i = moDeleteList.size() - 1; i >= 0; i--) {
                            if (moDeleteList.get(i).getDirPath().equals(moDataList.get(position).getDirPath())) {
                                moDeleteList.remove(i);
                            }
                        }
                        setDeleteDataList(moDeleteList);
                        // Only an empty list hides the bar; other marked folders keep it shown.
                        if (moDeleteList.size() == 0) {
                            moRelClear.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        myViewHolder.mainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The row's folder name is passed on as the preference value; names not listed
                // here open nothing.
                switch (moDataList.get(position).getDirName()) {
                    case "WhatsApp Images":
                        callNextActivity("key", "WhatsApp Images");
                        break;
                    case "WhatsApp Video":
                        callNextActivity("key", "WhatsApp Video");
                        break;
                    case "WhatsApp Animated Gifs":
                        callNextActivity("key", "WhatsApp Animated Gifs");
                        break;
                    case "WhatsApp Audio":
                        callNextActivity("key", "WhatsApp Audio");
                        break;
                    case "WhatsApp Documents":
                        callNextActivity("key", "WhatsApp Documents");
                        break;
                    case "WhatsApp Profile Photos":
                        callNextActivity("key", "WhatsApp Profile Photos");
                        break;
                    case "WallPaper":
                        callNextActivity("key", "WallPaper");
                        break;
                    case ".Statuses":
                        callNextActivity("key", ".Statuses");
                        break;
                    case "Databases":
                        callNextActivity("key", "Databases");
                        break;
                    case "WhatsApp Stickers":
                        callNextActivity("key", "WhatsApp Stickers");
                        break;
                }
            }
        });
    }

    /**
     * Chooses the icon by folder name, using the same ten names as the tap handler, and loads it
     * through Glide into the row's image view.
     */
    private void switchcase(MyViewHolder myViewHolder, TextView textView, int position) {

        switch (moDataList.get(position).getDirName()) {
            case "WhatsApp Images":

                Glide.with(myViewHolder.gridimageview.getContext()).
                        load(R.drawable.ic_images).
                        into(myViewHolder.gridimageview);
                break;
            case "WhatsApp Video":
                Glide.with(myViewHolder.gridimageview.getContext()).
                        load(R.drawable.ic_videos).
                        into(myViewHolder.gridimageview);
                break;
            case "WhatsApp Animated Gifs":
                Glide.with(myViewHolder.gridimageview.getContext()).
                        load(R.drawable.ic_gifs).
                        into(myViewHolder.gridimageview);
                break;
            case "WhatsApp Audio":
                Glide.with(myViewHolder.gridimageview.getContext()).
                        load(R.drawable.ic_audio).
                        into(myViewHolder.gridimageview);
                break;
            case "WhatsApp Documents":
                Glide.with(myViewHolder.gridimageview.getContext()).
                        load(R.drawable.ic_documents).
                        into(myViewHolder.gridimageview);
                break;
            case "WhatsApp Profile Photos":
                Glide.with(myViewHolder.gridimageview.getContext()).
                        load(R.drawable.ic_profile_photos).
                        into(myViewHolder.gridimageview);
                break;
            case "WallPaper":
                Glide.with(myViewHolder.gridimageview.getContext()).
                        load(R.drawable.ic_wallpapers).
                        into(myViewHolder.gridimageview);
                break;
            case ".Statuses":
                Glide.with(myViewHolder.gridimageview.getContext()).
                        load(R.drawable.ic_status).
                        into(myViewHolder.gridimageview);
                break;
            case "Databases":
                Glide.with(myViewHolder.gridimageview.getContext()).
                        load(R.drawable.ic_databases).
                        into(myViewHolder.gridimageview);
                break;
            case "WhatsApp Stickers":
                Glide.with(myViewHolder.gridimageview.getContext()).
                        load(R.drawable.ic_stickers).
                        into(myViewHolder.gridimageview);
                break;

        }

    }

    /**
     * Swaps in the caller's list and redraws every row; the marks are kept, and rows whose paths
     * are still in moDeleteList show as marked again.
     */
    public void refreshList(List<FileGetSet> moList) {
        moDataList = moList;
        notifyDataSetChanged();
    }

    /**
     * The value is stored under key before the activity starts, because
     * WhatsAppCleanerPagerAdapter reads "key" to choose its tabs. No new-task flag is set, so
     * moContext must be an Activity. The selection list is emptied afterwards, and the clean bar
     * hidden with it; the marks follow when the rows are bound again on return.
     */
    public void callNextActivity(String key, String value) {
        SharedPreferenceClass.setString(moContext, key, value);

        moIntent = new Intent(moContext, CleanerTabActivity.class);
        moContext.startActivity(moIntent);
        clearList();
        moRelClear.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return moDataList.size();
    }

    public void setPosition(int i) {
        position = i;
    }

    public int getPosition() {
        return this.position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView gridimageview;
        TextView tvDirSize;
        TextView tvDirName;
        ImageView imgDeleteMark;
        RelativeLayout mainLay;

        public MyViewHolder(@NonNull final View itemView) {
            super(itemView);
            imgDeleteMark = itemView.findViewById(R.id.delete_mark);
            gridimageview = itemView.findViewById(R.id.gridimageview);
            tvDirSize = itemView.findViewById(R.id.tvDirSize);
            tvDirName = itemView.findViewById(R.id.tvDirName);
            mainLay = itemView.findViewById(R.id.mainLay);
        }
    }

    /**
     * Replaces the list reference, so later marks go into the caller's list and the caller sees
     * them.
     */
    public void setDeleteDataList(List<FileGetSet> deleteList) {
        this.moDeleteList = deleteList;
    }

    /**
     * Returns the live list, not a copy, so changes made through it change what this adapter
     * holds.
     */
    public List<FileGetSet> getDeleteDaraList() {
        return moDeleteList;
    }

    /**
     * Empties the list in place, so a reference obtained from getDeleteDaraList is emptied too;
     * the rows keep their drawn marks until they are bound again.
     */
    public void clearList() {
        moDeleteList.clear();
    }

}
