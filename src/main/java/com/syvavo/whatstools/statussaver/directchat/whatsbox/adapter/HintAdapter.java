/*
 * Shows a numbered list of hints built from two parallel string arrays. Row i shows hintTetxNum[i]
 * as its number and hintText[i] as its text.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;

public class HintAdapter extends RecyclerView.Adapter<HintAdapter.MyViewHolder> {

    String[] hintText;
    String[] hintTetxNum;
    LayoutInflater inflater;

    Context context;

    public HintAdapter( Context context,String[] hintTetxNum, String[] hintText) {
        // Built once from the given context and reused for every row inflated in
        // onCreateViewHolder.
        inflater= LayoutInflater.from(context);
        this.hintTetxNum = hintTetxNum;
        this.hintText = hintText;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.cell_how_to_use,null, false);
        MyViewHolder myViewHolder=new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.TvHintNum.setText(hintTetxNum[position]);
        holder.TVHintText.setText(hintText[position]);

    }

    @Override
    public int getItemCount() {
        // The count comes from the number array only. If hintText is shorter, binding the extra
        // rows throws ArrayIndexOutOfBoundsException.
        return hintTetxNum.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView TVHintText;
        TextView TvHintNum;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            TVHintText = itemView.findViewById(R.id.TVHintText);
            TvHintNum =  itemView.findViewById(R.id.TvHintNum);
        }
    }
}
