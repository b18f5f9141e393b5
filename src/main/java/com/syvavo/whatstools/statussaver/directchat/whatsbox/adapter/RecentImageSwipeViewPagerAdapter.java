/*
 * Supplies one swipe page per file, and the page count follows the size of the list passed in.
 * Each page is created from its position alone, and the file list is not handed to the fragment
 * here.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.fragment.SwipeFragment;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;

import java.util.List;

public class RecentImageSwipeViewPagerAdapter extends FragmentPagerAdapter {

    SwipeFragment fragment;
    List<FileGetSet> moFileList;

    public RecentImageSwipeViewPagerAdapter(final Context context,
                                            FragmentManager fragmentManager,
                                            final List<FileGetSet> moFileList) {
        super(fragmentManager);

        this.moFileList = moFileList;
    }

    @Override
    public Fragment getItem(int position) {
        // A new SwipeFragment is made only to call newInstance with the position. The field keeps
        // just the most recently created one.
        fragment = new SwipeFragment();
        return fragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // FragmentPagerAdapter calls getItem only for positions whose fragment is not already
        // added, so this count decides how many pages can exist.
        return moFileList.size();
    }
}
