/*
 * Lists Otherapps entries, showing each one's name and description and an icon that Glide loads
 * from the entry's icon URL. The holder also looks up an install button and a bottom layout, but
 * binding here sets only the name, the description and the icon. The list is read on each bind, so
 * it must not change size without a notify call.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.Otherapps;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MyViewHolder> {

    List<Otherapps> OtherAppsList;
    Context moContext;
    LayoutInflater inflater;

    public MoreAppsAdapter(Context context, List<Otherapps> otherapps) {
        inflater = LayoutInflater.from(context);
        this.moContext = context;
        // Kept by reference, and getItemCount reads its size each time.
        this.OtherAppsList = otherapps;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cell_more_apps, null, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.txtAppname.setText(OtherAppsList.get(position).getAppName());
        holder.txtAppDesc.setText(OtherAppsList.get(position).getAppDesc());
        // Glide loads the icon asynchronously and tied to moContext. A new into() on the same
        // ImageView replaces any earlier request for that view, so a recycled cell does not keep a
        // stale icon load.
        Glide.with(moContext).load(OtherAppsList.get(position).getAppIconUrl()).into(holder.imgAppIcon);
    }

    @Override
    public int getItemCount() {
        return OtherAppsList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position as view type gives every row its own pool, so holders are not shared between
        // positions.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtAppname;
        TextView txtAppDesc;
        ImageView imgAppIcon;
        /**
         * Looked up here, but nothing in this adapter binds it or sets a listener on it.
         */
        Button btnInstall;
        LinearLayout mainLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtAppname = itemView.findViewById(R.id.txtAppname);
            txtAppDesc = itemView.findViewById(R.id.txtAppDesc);
            imgAppIcon = itemView.findViewById(R.id.imgAppIcon);
            btnInstall = itemView.findViewById(R.id.btnInstall);
            mainLayout = itemView.findViewById(R.id.lay_bottom);
        }
    }

}
