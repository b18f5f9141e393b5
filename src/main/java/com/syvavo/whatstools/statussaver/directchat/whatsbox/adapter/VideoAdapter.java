/*
 * Shows a grid of video and GIF files. For each file ending in ".mp4" or ".gif", Glide draws an
 * image from a file URI and the play icon is shown. A file with any other ending gets no load and
 * no change to the play icon, so it stays as the layout or an earlier bind left it. Ids and view
 * types are both the position.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;

import java.io.File;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyVieHolder> {
    Context moContext;
    private List<FileGetSet> moFileList;

    public VideoAdapter(List<FileGetSet> moFileList, Context moContext) {
        this.moContext = moContext;
        this.moFileList = moFileList;
        // Called in the constructor because stable ids cannot be changed after the adapter has
        // observers.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public MyVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false lets the cell's layout params come
        // from the RecyclerView without adding the view twice.
        return new VideoAdapter.MyVieHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_image_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoAdapter.MyVieHolder holder, int position) {
        File mFile = moFileList.get(position).getFile();
        // The check is on the absolute path and is case-sensitive, so "clip.MP4" is skipped.
        if ((mFile.getAbsolutePath().endsWith(".mp4")) || (mFile.getAbsolutePath().endsWith(".gif"))) {
            String path = Uri.fromFile(mFile).getPath();
            Glide.with(holder.imgStickerView.getContext()).load("file://" + path).into(holder.imgStickerView);
            holder.imgPlayButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return moFileList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not recycled across positions.
        return position;
    }

    public class MyVieHolder extends RecyclerView.ViewHolder {
        ImageView imgStickerView, imgcheck, imgPlayButton;

        public MyVieHolder(@NonNull View itemView) {
            super(itemView);
            imgStickerView = itemView.findViewById(R.id.imgStickers);
            imgPlayButton = itemView.findViewById(R.id.imgPlayButton);
            imgcheck = itemView.findViewById(R.id.image2);
        }
    }
}
