/*
 * Shows image files from a WhatsApp media folder as swipeable pages, starting at a page index
 * passed by the caller. The name of the intent extra selects the folder and the action bar title,
 * and the extra's value is the folder path relative to external storage. init looks up the views,
 * and setUpViewPager then loads the file list through CommonStuffs and attaches
 * CleanerSwipeViewPagerAdapter. onResume moves the pager to the stored index, and the back icon
 * closes the screen.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.ConnectionDetector;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.PageTransformer;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.adapter.CleanerSwipeViewPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CleanerImageViewActivity extends AppCompatActivity implements View.OnClickListener {
    VideoView moVideoView;
    ImageView moImgView;
    String msFilePath;
    File mofile;
    CleanerSwipeViewPagerAdapter pagerAdapter;
    /**
     * Index of the page to open, read from the "position" extra (default 0) in setUpViewPager and
     * applied in onResume.
     */
    private int miPos = 0;
    private ViewPager moViewPager;
    private MediaController mediaControls;
    private CommonStuffs commonStuffs;
    private ConnectionDetector moConnectionDetector;
    private ImageView moImgActionBarIcon;
    private TextView moTxtActionbarTitle;
    private List<FileGetSet> moFileList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaner_image_view);
        init();
        commonStuffs.setStatsBarIconColor(this);
        moConnectionDetector.check_internet(this);
    }

    private void init() {
        commonStuffs = new CommonStuffs();
        moConnectionDetector = new ConnectionDetector();
        // Starts empty so the field is never null, then is replaced by the loaded list in
        // setUpViewPager.
        moFileList = new ArrayList<>();
        moImgView = findViewById(R.id.cleanerImageView);
        moVideoView = findViewById(R.id.cleanerVideoView);
        moViewPager = findViewById(R.id.pager);
        moImgActionBarIcon = findViewById(R.id.imgActionBarIcon);
        moTxtActionbarTitle = findViewById(R.id.txtActionbarTitle);

        // The extra's name picks the branch, and its value is the relative path. If neither extra
        // is present, no adapter is attached and the title keeps its layout text.
        if (getIntent().hasExtra("/WhatsApp/Media/.Statuses")) {
            moTxtActionbarTitle.setText(getResources().getString(R.string.status));
            setUpViewPager(getIntent().getStringExtra("/WhatsApp/Media/.Statuses"));
        } else if (getIntent().hasExtra("/WhatsApp/Media/WhatsApp Images/")) {
            moTxtActionbarTitle.setText(getResources().getString(R.string.images));
            setUpViewPager(getIntent().getStringExtra("/WhatsApp/Media/WhatsApp Images/"));
        }
        onclickEvents();
    }

    private void setUpViewPager(String filepath) {
        miPos = getIntent().getIntExtra("position", 0);
        // The full path is the storage root plus the extra's value. For example, a root of
        // /storage/emulated/0 and a value of /WhatsApp/Media/.Statuses give
        // /storage/emulated/0/WhatsApp/Media/.Statuses.
        moFileList = commonStuffs.getListFilesImage(Environment.getExternalStorageDirectory().toString() + filepath, getApplicationContext());
        pagerAdapter = new CleanerSwipeViewPagerAdapter(CleanerImageViewActivity.this, getSupportFragmentManager(), moFileList, filepath);
        moViewPager.setPageTransformer(false, new PageTransformer());
        moViewPager.invalidate();
        moViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        Log.e("", ":::position::" + miPos);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with the unchanged miPos, so coming back to this screen jumps to
        // the starting page again, not the last page viewed.
        moViewPager.setCurrentItem(miPos);
    }

    private void onclickEvents() {
        moImgActionBarIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgActionBarIcon:
                finish();
                break;
        }
    }
}
