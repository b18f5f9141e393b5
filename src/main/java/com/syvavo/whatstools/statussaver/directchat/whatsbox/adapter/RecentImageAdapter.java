/*
 * Shows status files as a grid of thumbnails, chosen by the file's extension. A ".jpg" file is
 * drawn with the play icon hidden, and a ".mp4" or ".gif" file is drawn with the play icon shown.
 * refreshList swaps in a new list and redraws every row. Ids and view types are both the position,
 * so they follow the index, not the file.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;

import java.io.File;
import java.util.List;

public class RecentImageAdapter extends RecyclerView.Adapter<RecentImageAdapter.MyVieHolder> {

    Context moContext;
    private List<FileGetSet> moFileList;

    public RecentImageAdapter(List<FileGetSet> moFileList, Context moContext) {
        this.moContext = moContext;
        this.moFileList = moFileList;
        // Must be set before the adapter is attached to a RecyclerView, since RecyclerView rejects
        // this change once observers are registered. Calling it in the constructor meets that
        // rule.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public MyVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(moContext).inflate(R.layout.cell_image_view, null, false);
        return new MyVieHolder(itemview);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull MyVieHolder holder, @SuppressLint("RecyclerView") int position) {
        // Forced visible on every bind, so a holder never keeps an earlier hidden state.
        holder.imgLay.setVisibility(View.VISIBLE);

        File mFile = moFileList.get(position).getFile();

        // The extension test is case-sensitive. A file ending in ".JPG" or ".MP4" matches neither
        // branch, so nothing is loaded and the cell keeps whatever image and play icon state it
        // had before.
        if (mFile.getPath().endsWith(".jpg")) {
            Glide.with(holder.imgStickerView.getContext()).load(Uri.fromFile(mFile)).into(holder.imgStickerView);
            holder.imgPlayButton.setVisibility(View.GONE);
        } else if (mFile.getPath().endsWith(".mp4") || mFile.getPath().endsWith(".gif")) {
            Glide.with(holder.imgStickerView.getContext()).load(Uri.fromFile(mFile)).into(holder.imgStickerView);
            holder.imgPlayButton.setVisibility(View.VISIBLE);
        }
    }

    public void refreshList(List<FileGetSet> refreshList) {
        // Replaces the reference instead of copying into the old list. notifyDataSetChanged then
        // rebinds every visible row.
        moFileList = refreshList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return moFileList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so after refreshList the file now at index 2 still gets id 2 even
        // if it is a different file.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class MyVieHolder extends RecyclerView.ViewHolder {
        ImageView imgStickerView, imgcheck, imgPlayButton;
        RelativeLayout imgLay;

        public MyVieHolder(@NonNull View itemView) {
            super(itemView);
            imgStickerView = itemView.findViewById(R.id.imgStickers);
            imgPlayButton = itemView.findViewById(R.id.imgPlayButton);
            imgcheck = itemView.findViewById(R.id.image2);
            imgLay = itemView.findViewById(R.id.imgLay);
        }
    }
}
