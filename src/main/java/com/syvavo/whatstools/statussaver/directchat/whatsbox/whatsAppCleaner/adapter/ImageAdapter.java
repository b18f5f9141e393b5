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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the files in moFileList. The selection lists and clearSize are static, so every instance
 * shares them until they are cleared.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyVieHolder> {

    public List<FileGetSet> moFileList;
    Context moContext;
    /**
     * The sent and received tabs keep separate selections.
     */
    public static List<FileGetSet> deleteListSent = new ArrayList<>();
    public static List<FileGetSet> deleteListRecived = new ArrayList<>();

    public RelativeLayout moRelClear;

    File currentFile;
    TextView tvCleanText;
    public static long clearSize = 0;

    public ImageAdapter(List<FileGetSet> moFileList, Context moContext, RelativeLayout moRelClear, TextView tvCleanText) {
        this.moContext = moContext;
        this.moFileList = moFileList;
        // Item ids are positions, so an id stays tied to its row only while the list is not
        // reordered or shortened.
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

    /**
     * Each position is its own view type, so a holder is never reused for a different position.
     */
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
            imgStickerView = (ImageView) itemView.findViewById(R.id.imgStickers);
            imgLay = itemView.findViewById(R.id.imgLay);
            imgcheck = itemView.findViewById(R.id.image2);
            imgPlayButton = itemView.findViewById(R.id.imgPlayButton);
            shadow_view = itemView.findViewById(R.id.shadow_view);
        }
    }

}
