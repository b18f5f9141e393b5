/*
 * Fills a grid of entries from two parallel arrays, pairing moTitle[i] with the image resource
 * moTitleImage[i] in each cell. The row count is taken from the titles, so the image array must be
 * at least as long. No click handling is set in this class.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;

public class MainActivityAdapter extends RecyclerView.Adapter<MainActivityAdapter.MyViewHolder> {

     private String[] moTitle;
     private int[] moTitleImage;
     private Context moContext;

    public MainActivityAdapter(Context moContext, String[] moTitle, int[] moTitleImage) {
        this.moContext = moContext;
        this.moTitle = moTitle;
        // The arrays are kept by reference. Index i of one array must match index i of the other.
        this.moTitleImage = moTitleImage;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(moContext).inflate(R.layout.cell_main_layout, null, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.textView.setText(moTitle[position]);
        // Takes a drawable resource id, not a path or URL.
        holder.imageView.setImageResource(moTitleImage[position]);
    }

    @Override
    public int getItemCount() {
        return moTitle.length;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they say nothing about which entry a row holds.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type puts every cell in its own recycle pool, so a
        // holder is only rebound to the position it was created for.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.grid_text);
            imageView = itemView.findViewById(R.id.grid_image);
        }
    }

}
