/*
 * Shows the .jpg files found in the StorySaver folder on external storage as a three-column grid,
 * and opens the saved-image viewer when one is tapped. It follows the recent-image tab's flow.
 * init scans once on the main thread through setAdpetr and attaches the tap listener. onResume
 * rescans through refreshList and switches the no-media text on or off. onViewCreated runs init
 * before the first onResume, so commonStuffs and moAdapter exist by the time onResume reads them.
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
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.SavedStatusImageViewActivity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter.RecentImageAdapter;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.RecyclerItemClickListener;

import java.util.List;

public class SavedImageTab  extends Fragment {
    private static final String TAG = "SavedImageTab";
    private View moView;
    private List<FileGetSet> moFileList;
    private RecyclerView moRecyclerView;
    CommonStuffs commonStuffs;
    private TextView moLayNoMedia;
    RecentImageAdapter moAdapter;

    public SavedImageTab() {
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
        // init must run first because it creates commonStuffs, which the next line calls.
        init(moView);
        commonStuffs.isFavotiteScreen(getContext(),false);
    }

    private void init(View view) {
        commonStuffs = new CommonStuffs();

        moLayNoMedia = view.findViewById(R.id.tvNoMedia);
        moRecyclerView = view.findViewById(R.id.recycleView_image);

        // While removal is under way no adapter is built. moAdapter then stays null and onResume's
        // null check skips the refresh.
        if (!isRemoving()) {
            setAdpetr();
            onClickEvents();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (moAdapter != null) {
            // Every resume rescans the folder, so files added or deleted while another screen was
            // shown appear here. The count below is read from the adapter after this refresh.
            moAdapter.refreshList(commonStuffs.getStatusImages(Environment.getExternalStorageDirectory().toString() + "/StorySaver/", ".jpg", ""));

            // With zero items the grid is hidden and saved_status_nomedia is shown. Any other
            // count reverses this.
            if (moAdapter.getItemCount() == 0) {
                moLayNoMedia.setVisibility(View.VISIBLE);
                moRecyclerView.setVisibility(View.GONE);
                moLayNoMedia.setText(getResources().getString(R.string.saved_status_nomedia));
            } else if (moAdapter.getItemCount() != 0) {
                moLayNoMedia.setVisibility(View.GONE);
                moRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }
    public void setAdpetr() {
        // This is the initial scan, on the main thread. The empty-state text is left to onResume,
        // which runs after this.
        moFileList = commonStuffs.getStatusImages(Environment.getExternalStorageDirectory().toString() + "/StorySaver/", ".jpg", "");

        // The grid has three columns, so seven saved images make two full rows plus one cell.
        moRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        moRecyclerView.hasFixedSize();
        moRecyclerView.setNestedScrollingEnabled(false);
        moRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_down_to_up));
        moAdapter = new RecentImageAdapter(moFileList, getContext());

        moRecyclerView.setAdapter(moAdapter);
        moAdapter.notifyDataSetChanged();
    }

    private void onClickEvents() {

        moRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), moRecyclerView,
                new RecyclerItemClickListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Intent intent = new Intent(getActivity(), SavedStatusImageViewActivity.class);
                        // Only the grid index is sent, under the key "saved_img_pos".
                        intent.putExtra("saved_img_pos", position);
                        startActivity(intent);
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }
}
