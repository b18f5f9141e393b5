/*
 * Shows a list of banner items as rows, each with the item's text and text and background colors
 * parsed from the item's color strings, a tap action chosen by the item's type, and a close
 * button. Closing asks for confirmation through an AlertDialog built on the activity, then stores
 * two preference entries under the item's id and removes the row. The list and context are static,
 * so each new adapter overwrites them for every instance. Click handlers read the holder's current
 * position when the tap happens, not the position they were bound with.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.Data;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.SharedPreferenceClass;

import java.util.List;

public class CustomBannerAdAdapter extends RecyclerView.Adapter<CustomBannerAdAdapter.Custom_data> {
    /**
     * Static and shared by all instances. The constructor replaces it, and the close handler
     * removes items from this same list object, so the caller's list shrinks as well.
     */
    public static List<Data> dataList;
    public static Context mcontext;
    CommonStuffs commonStuffs = new CommonStuffs();
    Activity activity;

    RatingBar rating_bar;
    TextView mTextViewRatingValue;

    /**
     * The list is kept by reference, so later changes to it must be followed by a notify call. The
     * activity is kept only as the context for the close dialog.
     */
    public CustomBannerAdAdapter(List<Data> dataList, Context context, Activity activity) {
        CustomBannerAdAdapter.dataList = dataList;
        mcontext = context;
        this.activity = activity;

    }

    @NonNull
    @Override
    public Custom_data onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Custom_data(LayoutInflater.from(mcontext).inflate(R.layout.row_banner_ad_custom, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Custom_data holder, @SuppressLint("RecyclerView") int position) {
        Data data = dataList.get(position);
        holder.textData.setText(data.getBannerText());
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an empty one, so each item's text and banner colors must be valid color strings like
        // "#FF0000".
        holder.textData.setTextColor(Color.parseColor(data.getTextColor()));
        holder.linearLayout.setBackgroundColor(Color.parseColor(data.getBannerColor()));

        holder.textData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the types "rate" and "share" do anything; a tap on any other type is
                // ignored. The row's position is read at the tap, since rows move up when one
                // above them is closed.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // A null type makes equals throw a NullPointerException here.
                if (dataList.get(adapterPosition).getType().equals("rate")) {
                    commonStuffs.showSayThanksDialog(mcontext.getResources().getString(R.string.rate_app_title), mcontext.getResources().getString(R.string.txt_say_thanks), mcontext);
                } else if (dataList.get(adapterPosition).getType().equals("share")) {
                    commonStuffs.mainAppShare(mcontext);
                }
            }
        });

        holder.btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.dialogmsg);
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int adapterPosition = holder.getAdapterPosition();
                                // The row may already be gone while the dialog was open, for
                                // example after a double confirm, so a NO_POSITION or out-of-range
                                // index is ignored instead of removed twice.
                                if (adapterPosition != RecyclerView.NO_POSITION && dataList.size() > adapterPosition) {
                                    // Two entries are written: a boolean whose key is the id with
                                    // "is_closed" in front (id "7" gives "is_closed7"), and the
                                    // item's last modified date stored under the bare id.
                                    SharedPreferenceClass.setBoolean(mcontext, "is_closed" + dataList.get(adapterPosition).getId(), true);
                                    SharedPreferenceClass.setString(mcontext, dataList.get(adapterPosition).getId(), dataList.get(adapterPosition).getLastModifiedDate());
                                    // The list is shrunk before notifyItemRemoved, so getItemCount
                                    // already reports the new size when RecyclerView animates the
                                    // removal and shifts the rows below up by one.
                                    dataList.remove(adapterPosition);
                                    notifyItemRemoved(adapterPosition);
                                }
                            }
                        });

                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class Custom_data extends RecyclerView.ViewHolder {
        public TextView textData;
        public RelativeLayout linearLayout;
        public Button btnclose;

        public Custom_data(@NonNull View itemView) {
            super(itemView);
            textData = itemView.findViewById(R.id.textData);
            btnclose = itemView.findViewById(R.id.btn_close);
            linearLayout = itemView.findViewById(R.id.linear);
        }
    }


}
