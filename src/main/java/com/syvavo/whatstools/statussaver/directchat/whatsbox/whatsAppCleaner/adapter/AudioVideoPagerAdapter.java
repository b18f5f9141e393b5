/*
 * Builds the pages of a tabbed audio view. Position 0 is a new received-audio tab and position 1 a
 * new sent-audio tab, each made fresh when the pager asks for it. The page count is simply the
 * number the caller passed in.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerReceivedAudioTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerSentAudioTab;

public class AudioVideoPagerAdapter extends FragmentStatePagerAdapter {

    Context context;

    public AudioVideoPagerAdapter(FragmentManager fm, int NumOfTabs, Context context) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new WhatsAppCleanerReceivedAudioTab();
            case 1:
                return new WhatsAppCleanerSentAudioTab();

            // Only positions 0 and 1 have a page, so a count above two would reach this branch and
            // get null.
            default:
                return null;
        }
    }

    int mNumOfTabs;

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
