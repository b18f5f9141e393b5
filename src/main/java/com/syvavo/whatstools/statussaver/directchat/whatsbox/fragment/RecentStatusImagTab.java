/*
 * Shows the .jpg files found in the .Statuses folder below external storage as a three-column
 * grid, and opens a full-screen viewer when one is tapped. onViewCreated runs init, which scans
 * once through setAdpetr and attaches the tap listener. onResume then rescans through the
 * adapter's refreshList and switches between the grid and the no-media text. Both scans run on the
 * main thread. commonStuffs, moAdapter and the two views are fields that both paths share, so init
 * must run before onResume does any work.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.RecentStatusImageViewActivity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter.RecentImageAdapter;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RecentStatusImagTab extends Fragment {
    private static final String TAG = "RecentStatusImagTab";
    private View moView;
    private List<FileGetSet> moFileList;
    private RecyclerView moRecyclerView;
    CommonStuffs commonStuffs;
    private TextView moLayNoMedia;
    RecentImageAdapter moAdapter;

    public RecentStatusImagTab() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        moView = inflater.inflate(R.layout.cell_status_saver_tab_layout, container, false);
        return moView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init gets the view kept from onCreateView, which is the same one passed in here. It must
        // run first because it creates commonStuffs, which the next line calls.
        init(moView);
        commonStuffs.isFavotiteScreen(getContext(),false);
    }

    private void init(View view) {
        commonStuffs = new CommonStuffs();

        moFileList = new ArrayList<>();
        moRecyclerView = view.findViewById(R.id.recycleView_image);
        moLayNoMedia = view.findViewById(R.id.tvNoMedia);
        // While the fragment is being removed no adapter is built, so moAdapter stays null and
        // onResume skips its refresh.
        if (!isRemoving()) {
            setAdpetr();
            onClickEvents();
        }
    }

    private void onClickEvents() {
        moRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), moRecyclerView,
                new RecyclerItemClickListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Intent intent = new Intent(getActivity(), RecentStatusImageViewActivity.class);
                        // Only the grid index goes to the viewer, under the key "img_pos"; no file
                        // path is sent with it.
                        intent.putExtra("img_pos", position);
                        startActivity(intent);
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }

    public void setAdpetr() {
        // This is the initial scan, run on the main thread with the extensions ".jpg" and "". The
        // no-media text is not set here. onResume sets it, and onResume always follows
        // onViewCreated.
        moFileList = commonStuffs.getStatusImages(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses", ".jpg", "");

        // The grid has three columns, so seven files fill two full rows and one cell of a third.
        moRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        moRecyclerView.hasFixedSize();
        moRecyclerView.setNestedScrollingEnabled(false);
        moRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_down_to_up));
        moAdapter = new RecentImageAdapter(moFileList, getContext());

        moRecyclerView.setAdapter(moAdapter);
        moAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (moAdapter != null) {
            // Every resume rescans the folder, so files added or removed while another screen was
            // shown are picked up. The count checked below is read from the adapter after this
            // refresh.
            moAdapter.refreshList(commonStuffs.getStatusImages(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses", ".jpg", ""));

            // With zero items the grid is hidden and the message is shown. Any other count does
            // the reverse.
            if (moAdapter.getItemCount() == 0) {
                moLayNoMedia.setVisibility(View.VISIBLE);
                moLayNoMedia.setText(getResources().getString(R.string.recent_status_nomedia));
                moRecyclerView.setVisibility(View.GONE);
            } else if (moAdapter.getItemCount() != 0) {
                moLayNoMedia.setVisibility(View.GONE);
                moRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
