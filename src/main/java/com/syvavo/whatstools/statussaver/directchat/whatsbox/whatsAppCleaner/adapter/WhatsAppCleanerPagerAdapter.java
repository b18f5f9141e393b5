/*
 * Chooses the pager's pages from the folder name stored under the preference key "key", which
 * CleanerAdapter writes before opening the cleaner. Single-tab folders get the same kind of page
 * at every position, and audio and document folders get received and sent audio tabs. Every other
 * name, or no stored value, gets received and sent image tabs.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.SharedPreferenceClass;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerReceivedAudioTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerReceivedTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerSentAudioTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerSentTab;

public class WhatsAppCleanerPagerAdapter extends FragmentStatePagerAdapter {

    Context context;

    public WhatsAppCleanerPagerAdapter(FragmentManager fm, int NumOfTabs, Context context) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        // Profile photos, wallpapers, statuses and stickers get a received tab at every position,
        // so the count passed in decides how many such pages appear.
        if (SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Profile Photos") ||
                SharedPreferenceClass.getString(context, "key", "").equals("WallPaper") ||
                SharedPreferenceClass.getString(context, "key", "").equals(".Statuses") ||
                SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Stickers")) {
            return new WhatsAppCleanerReceivedTab();

        } else if (SharedPreferenceClass.getString(context, "key", "").equals("Databases")) {
            return new WhatsAppCleanerReceivedAudioTab();
        } else if (SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Audio") ||
                SharedPreferenceClass.getString(context, "key", "").equals("WhatsApp Documents")) {
            switch (position) {
                case 0:
                    return new WhatsAppCleanerReceivedAudioTab();
                case 1:
                    return new WhatsAppCleanerSentAudioTab();
                default:
                    return null;
            }
        } else {
            switch (position) {
                case 0:
                    return new WhatsAppCleanerReceivedTab();
                case 1:
                    return new WhatsAppCleanerSentTab();
                default:
                    return null;
            }
        }
    }

    int mNumOfTabs;

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
