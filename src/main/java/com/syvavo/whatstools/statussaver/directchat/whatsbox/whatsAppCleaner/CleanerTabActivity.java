/*
 * Shows the cleaner tabs for one WhatsApp media category, which is read from the "key" preference.
 * The category decides the action bar title, which tabs exist and, through the tab count, what the
 * pager adapter builds. Public static flags hold the current tab and the select-all state, and
 * init resets them on each creation together with the click flags of the four fragment classes.
 * Tab changes keep receivedTab and sentTab up to date, and the select-all icon uses those flags to
 * choose the fragment and its selectAll or unselectAll call. The sorting icon opens SortingDialog,
 * which stores the chosen order in "sorting_info" and restarts this activity when OK is pressed.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.ConnectionDetector;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.SharedPreferenceClass;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.adapter.WhatsAppCleanerPagerAdapter;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerReceivedAudioTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerReceivedTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerSentAudioTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerSentTab;

public class CleanerTabActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so that other classes can reach the select-all icon. This class makes it invisible in
     * init and never shows it again.
     */
    public static ImageView select_all;
    /**
     * receivedTab and sentTab record which tab is showing. isSelectAllReceived and isSelectAllSent
     * decide whether the select-all icon calls selectAll or unselectAll.
     */
    public static boolean receivedTab = true, sentTab, isSelectAllReceived, isSelectAllSent;
    private ImageView sorting_image, moImgActionBarBackIcon;
    private TextView moTxtActionBarTitle;
    TabLayout moTabLayout;
    ViewPager moViewPager;
    WhatsAppCleanerPagerAdapter moPagerAdapter;
    private View firstTab, secondTab;
    private CommonStuffs commonStuffs;
    private ConnectionDetector moConnectionDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        init();
        commonStuffs.setStatsBarIconColor(this);
        moConnectionDetector.check_internet(this);
    }

    private void init() {

        // Static fields outlive the activity instance. Without this reset, a sentTab left true
        // from an earlier visit would send select-all to the Sent fragment while the pager opens
        // on tab 0.
        receivedTab = true;
        sentTab = false;
        isSelectAllReceived = false;
        isSelectAllSent = false;
        WhatsAppCleanerSentAudioTab.click_flag_sent_audio = false;
        WhatsAppCleanerReceivedAudioTab.click_flag_recived_audio = false;
        WhatsAppCleanerSentTab.click_flag_sent = false;
        WhatsAppCleanerReceivedTab.click_flag_received = false;
        commonStuffs = new CommonStuffs();
        moConnectionDetector = new ConnectionDetector();
        moTabLayout = findViewById(R.id.tab_layout);
        moViewPager = findViewById(R.id.viewpager);
        moImgActionBarBackIcon = findViewById(R.id.imgActionBarIcon);
        moTxtActionBarTitle = findViewById(R.id.txtActionbarTitle);
        sorting_image = findViewById(R.id.actionbarImage2);
        select_all = findViewById(R.id.actionbarImage1);
        sorting_image.setImageResource(R.drawable.ic_sorting);
        select_all.setImageResource(R.drawable.ic_selectall);
        select_all.setVisibility(View.INVISIBLE);
        // The layout is shared with the status screen; its Add shortcut button has no job here.
        findViewById(R.id.btnAddShotcut).setVisibility(View.GONE);

        // An empty or unmatched key leaves the title from the layout. Each branch reads the
        // preference again, so the value is compared once per branch until one matches.
        if (SharedPreferenceClass.getString(this, "key", "").equals("WhatsApp Images")) {
            setActionbarTitle("WhatsApp Images");
        } else if (SharedPreferenceClass.getString(this, "key", "").equals("WhatsApp Audio")) {
            setActionbarTitle("WhatsApp Audio");
        } else if (SharedPreferenceClass.getString(this, "key", "").equals("WhatsApp Video")) {
            setActionbarTitle("WhatsApp Video");
        } else if (SharedPreferenceClass.getString(this, "key", "").equals("WhatsApp Animated Gifs")) {
            setActionbarTitle("WhatsApp Animated Gifs");
        } else if (SharedPreferenceClass.getString(this, "key", "").equals("WhatsApp Documents")) {
            setActionbarTitle("WhatsApp Documents");
        } else if (SharedPreferenceClass.getString(CleanerTabActivity.this, "key", "").equals("WhatsApp Stickers")) {
            setActionbarTitle("WhatsApp Stickers");
        } else if (SharedPreferenceClass.getString(this, "key", "").equals(".Statuses")) {
            setActionbarTitle(getResources().getString(R.string.status));
        } else if (SharedPreferenceClass.getString(this, "key", "").equals("WhatsApp Profile Photos")) {
            setActionbarTitle("WhatsApp Profile Photos");
        } else if (SharedPreferenceClass.getString(this, "key", "").equals("WallPaper")) {
            setActionbarTitle("WallPaper");
        } else if (SharedPreferenceClass.getString(this, "key", "").equals("WhatsApp Animated Gifs")) {
            setActionbarTitle("WhatsApp Animated Gifs");
        } else if (SharedPreferenceClass.getString(this, "key", "").equals("Databases")) {
            setActionbarTitle("Databases");
        }
        // addTab must run before setupViewPager, because the adapter is built with the tab count.
        // That count is 2 for the five Received/Sent categories, 1 for the single-tab ones, and 0
        // when the key matches none.
        addTab();
        setupViewPager(moViewPager);
        OnPageChangeListener();
        onClickEvents();
    }

    private void setActionbarTitle(String actionBarTitle) {
        moTxtActionBarTitle.setText(actionBarTitle);
    }

    private void onClickEvents() {
        moImgActionBarBackIcon.setOnClickListener(this);
        sorting_image.setOnClickListener(this);
        select_all.setOnClickListener(this);
    }

    private void OnPageChangeListener() {
        // This keeps the two views in sync both ways: swiping moves the tab indicator, and
        // selecting a tab moves the pager through onTabSelected.
        moViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(moTabLayout));
        moTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            public void onTabUnselected(TabLayout.Tab tab) {

            }

            public void onTabSelected(TabLayout.Tab tab) {

                moViewPager.setCurrentItem(tab.getPosition());
                // Only positions 0 and 1 can occur. A single-tab category stays on position 0, so
                // receivedTab stays true there.
                if (tab.getPosition() == 0) {
                    receivedTab = true;
                    sentTab = false;
                } else if (tab.getPosition() == 1) {
                    receivedTab = false;
                    sentTab = true;
                }

            }

            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void addTab() {

        // These five categories get a Received tab at index 0 and a Sent tab at index 1. That
        // index order matches the position checks in onTabSelected.
        if (SharedPreferenceClass.getString(this, "key", "").equals("WhatsApp Images")
                || SharedPreferenceClass.getString(this, "key", "").equals("WhatsApp Audio") ||
                SharedPreferenceClass.getString(this, "key", "").equals("WhatsApp Animated Gifs") ||
                SharedPreferenceClass.getString(this, "key", "").equals("WhatsApp Video") ||
                SharedPreferenceClass.getString(this, "key", "").equals("WhatsApp Documents")) {

            moTabLayout.addTab(moTabLayout.newTab().setText(getResources().getString(R.string.received)));
            moTabLayout.addTab(moTabLayout.newTab().setText(getResources().getString(R.string.sent)));

        } else if (SharedPreferenceClass.getString(this, "key", "").equals(".Statuses")) {
            moTabLayout.addTab(moTabLayout.newTab().setText(getResources().getString(R.string.status)));
            // A lone tab offers nothing to switch, so the strip is hidden while the tab still
            // counts toward getTabCount.
            moTabLayout.setVisibility(View.GONE);
        } else if (SharedPreferenceClass.getString(this, "key", "").equals("WhatsApp Profile Photos")) {
            moTabLayout.addTab(moTabLayout.newTab().setText(getResources().getString(R.string.profile_photo)));
            moTabLayout.setVisibility(View.GONE);
        } else if (SharedPreferenceClass.getString(this, "key", "").equals("WallPaper")) {
            moTabLayout.addTab(moTabLayout.newTab().setText(getResources().getString(R.string.wallpaper)));
            moTabLayout.setVisibility(View.GONE);
        } else if (SharedPreferenceClass.getString(this, "key", "").equals("WhatsApp Stickers")) {
            moTabLayout.addTab(moTabLayout.newTab().setText(getResources().getString(R.string.sticker)));
            moTabLayout.setVisibility(View.GONE);
        } else if (SharedPreferenceClass.getString(this, "key", "").equals("Databases")) {
            moTabLayout.addTab(moTabLayout.newTab().setText(getResources().getString(R.string.database)));
            moTabLayout.setVisibility(View.GONE);
        }
    }

    private void setupViewPager(ViewPager viewPager) {


        // The adapter sees only the tab count and this activity. It must return, for each index, a
        // fragment of the class that onClick casts to.
        moPagerAdapter = new WhatsAppCleanerPagerAdapter(getSupportFragmentManager(), moTabLayout.getTabCount(), this);
        viewPager.setAdapter(moPagerAdapter);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.actionbarImage1:
                // Audio and Documents are both dispatched to the audio tab classes. Databases acts
                // only when receivedTab is true. Every other category uses
                // WhatsAppCleanerReceivedTab and WhatsAppCleanerSentTab.
                if (SharedPreferenceClass.getString(CleanerTabActivity.this, "key", "").equals("WhatsApp Audio")) {

                    // The fragment comes from the adapter at the pager's current index. If its
                    // class differs from the cast below, a ClassCastException is thrown.
                    Fragment currentFragment = moPagerAdapter
                            .getItem(moViewPager.getCurrentItem());

                    // With isSelectAllReceived false the tap selects all, and with it true the tap
                    // clears the selection. This class never sets the flag back to true after
                    // init, so it only changes elsewhere.
                    if (receivedTab) {
                        if (!isSelectAllReceived) {
                            ((WhatsAppCleanerReceivedAudioTab) currentFragment).selectAll(this);

                        } else if (isSelectAllReceived) {
                            ((WhatsAppCleanerReceivedAudioTab) currentFragment).unselectAll(this);
                        }
                    } else if (sentTab) {
                        if (!isSelectAllSent) {
                            ((WhatsAppCleanerSentAudioTab) currentFragment).selectAll(this);
                        } else if (isSelectAllSent) {
                            ((WhatsAppCleanerSentAudioTab) currentFragment).unselectAll(this);
                        }
                    }


                } else if (SharedPreferenceClass.getString(CleanerTabActivity.this, "key", "").equals("WhatsApp Documents")) {

                    Fragment currentFragment = moPagerAdapter
                            .getItem(moViewPager.getCurrentItem());

                    if (receivedTab) {
                        if (!isSelectAllReceived) {
                            ((WhatsAppCleanerReceivedAudioTab) currentFragment).selectAll(this);

                        } else if (isSelectAllReceived) {
                            ((WhatsAppCleanerReceivedAudioTab) currentFragment).unselectAll(this);
                        }
                    } else if (sentTab) {
                        if (!isSelectAllSent) {
                            ((WhatsAppCleanerSentAudioTab) currentFragment).selectAll(this);
                        } else if (isSelectAllSent) {
                            ((WhatsAppCleanerSentAudioTab) currentFragment).unselectAll(this);
                        }
                    }


                } else if (SharedPreferenceClass.getString(CleanerTabActivity.this, "key", "").equals("Databases")) {

                    Fragment currentFragment = moPagerAdapter
                            .getItem(moViewPager.getCurrentItem());

                    if (receivedTab) {
                        if (!isSelectAllReceived) {
                            ((WhatsAppCleanerReceivedAudioTab) currentFragment).selectAll(this);

                        } else if (isSelectAllReceived) {
                            ((WhatsAppCleanerReceivedAudioTab) currentFragment).unselectAll(this);
                        }
                    }
                } else {
                    // This default branch also covers an empty or unknown key.
                    Fragment currentFragment = moPagerAdapter
                            .getItem(moViewPager.getCurrentItem());

                    if (receivedTab) {
                        if (!isSelectAllReceived) {
                            ((WhatsAppCleanerReceivedTab) currentFragment).selectAll(this);

                        } else if (isSelectAllReceived) {
                            ((WhatsAppCleanerReceivedTab) currentFragment).unselectAll(this);
                        }
                    } else if (sentTab) {
                        if (!isSelectAllSent) {
                            ((WhatsAppCleanerSentTab) currentFragment).selectAll(this);
                        } else if (isSelectAllSent) {
                            ((WhatsAppCleanerSentTab) currentFragment).unselectAll(this);
                        }
                    }


                }


                break;
            case R.id.actionbarImage2:
                // A new SortingDialog is created per tap. Being an inner class, it is tied to this
                // activity instance.
                new SortingDialog().sortDialog(CleanerTabActivity.this);
                break;
            case R.id.imgActionBarIcon:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class SortingDialog {

        public SortingDialog() {

        }

        /**
         * Builds, wires and shows a sorting dialog over the given activity, with a fresh Dialog on
         * each call.
         */
        public void sortDialog(final Activity activity) {

            final Dialog dialog = new Dialog(activity);
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the back key and outside taps do not close it; only Cancel or OK
            // dismiss it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_sorting);
            LinearLayout cancel_button = dialog.findViewById(R.id.cancle);
            LinearLayout ok_button = dialog.findViewById(R.id.ok);
            RadioGroup radiogroup = dialog.findViewById(R.id.radio_group);

            // The choice is saved as soon as a button is checked, not when OK is pressed. Cancel
            // only closes the dialog, and the new value stays stored for the next load.
            radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                @SuppressLint("ResourceType")
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    RadioButton rb = group.findViewById(checkedId);
                    // A checkedId of -1 means the group was cleared, and a null button means the
                    // id was not found. In either case nothing is written.
                    if (rb != null && checkedId > -1) {
                        SharedPreferenceClass.setString(activity, "sorting_info", String.valueOf(rb.getText()));
                    }
                }
            });

            // The stored text, default "Newest First", must equal one of these four literals for a
            // button to be pre-checked. The listener is already attached, so this setChecked call
            // writes the same text back to "sorting_info".
            if (SharedPreferenceClass.getString(activity, "sorting_info", "Newest First").equals("Large Size First")) {

                RadioButton radioButton = dialog.findViewById(R.id.radio1);
                radioButton.setChecked(true);
            } else if (SharedPreferenceClass.getString(activity, "sorting_info", "Newest First").equals("Small Size First")) {
                RadioButton radioButton = dialog.findViewById(R.id.radio2);
                radioButton.setChecked(true);
            } else if (SharedPreferenceClass.getString(activity, "sorting_info", "Newest First").equals("Oldest First")) {
                RadioButton radioButton = dialog.findViewById(R.id.radio3);
                radioButton.setChecked(true);
            } else if (SharedPreferenceClass.getString(activity, "sorting_info", "Newest First").equals("Newest First")) {
                RadioButton radioButton = dialog.findViewById(R.id.radio4);
                radioButton.setChecked(true);
            }


            cancel_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });


            ok_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                    // Restart the activity so the chosen sort order is applied
                    activity.startActivity(new Intent(activity, CleanerTabActivity.class));
                    // Finishing after the start removes the old instance from the back stack, so
                    // back does not return to the copy with the previous order. The new instance
                    // runs init again and resets the static flags.
                    activity.finish();

                }
            });


            dialog.show();

        }

    }
}
