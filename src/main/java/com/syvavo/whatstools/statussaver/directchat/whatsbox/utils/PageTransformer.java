package com.syvavo.whatstools.statussaver.directchat.whatsbox.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Slides pages out to the left normally and fades and shrinks pages coming in from the right.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View view, float position) {

        if (position < -1) { // [-Infinity, -1)
            // This page is way off-screen to the left.
            view.setAlpha(0f);
        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when moving to the left page
            view.setAlpha(1f);
            // Pages are reused while swiping, so the values from the fade branch must be reset
            // here.
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);

        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            view.setTranslationX(-position * view.getWidth());
            // Cancels the pager's own slide so the page stays in place while fading. For position
            // 0.5 and width 1000: translation -500, alpha 0.5, scale 0.5.
            view.setAlpha(1 - Math.abs(position));

            // Scale the page down
            view.setScaleX(1 - Math.abs(position));
            view.setScaleY(1 - Math.abs(position));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0f);
        }
    }
}
