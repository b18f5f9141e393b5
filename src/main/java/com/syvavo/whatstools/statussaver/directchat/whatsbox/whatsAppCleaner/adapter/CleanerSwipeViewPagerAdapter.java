/*
 * Feeds a swipe pager one page per entry in the given list. Each page is built from its position
 * and the single path passed at construction, and the list is used only for its size.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.CleanerSwipeFragment;

import java.util.List;

public class CleanerSwipeViewPagerAdapter extends FragmentPagerAdapter {

    List<FileGetSet> moFileList;
    CleanerSwipeFragment fragment;
    String msFilePath;

    public CleanerSwipeViewPagerAdapter(Context context, FragmentManager fm, List<FileGetSet> fileList, String msFilePath) {
        super(fm);
        this.moFileList = fileList;
        this.msFilePath = msFilePath;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager receives what newInstance returns; the field keeps only the most recently
        // created fragment.
        fragment = new CleanerSwipeFragment();
        return  fragment.newInstance(position,msFilePath);
    }

    @Override
    public int getCount() {
        return moFileList.size();
    }
}
