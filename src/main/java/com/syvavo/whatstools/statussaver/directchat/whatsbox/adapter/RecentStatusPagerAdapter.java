/*
 * Maps four tab positions to fragments. Positions 0 to 3 give recent images, recent videos, saved
 * images and saved videos. The tab count comes from the caller, while FragmentStatePagerAdapter
 * creates and drops the fragments as the pager moves.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.fragment.RecentStatusImagTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.fragment.RecentStatusVideoTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.fragment.SavedImageTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.fragment.SavedVideoTab;

public class RecentStatusPagerAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;

    public RecentStatusPagerAdapter(FragmentManager fm, int mNumOfTabs) {
        super(fm);
        // Must be at most 4. Any position from 4 up falls through to the null return below, and
        // the pager cannot add a null fragment.
        this.mNumOfTabs = mNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // Each call returns a new instance. FragmentStatePagerAdapter destroys off-screen
            // fragments and calls getItem again when a page comes back.
            return new RecentStatusImagTab();
        } else if (position == 1) {
            return new RecentStatusVideoTab();
        } else if (position == 2) {
            return new SavedImageTab();
        } else if (position == 3) {
            return new SavedVideoTab();
        }
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
