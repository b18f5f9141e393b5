/*
 * A help screen that shows numbered hints as a vertical list under a banner ad. onCreate attaches
 * and loads the banner, then calls init. init reads two string arrays from resources, hands them
 * to HintAdapter, sets the title and wires the back control. The status-bar and internet checks
 * that follow use objects that init creates.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter.HintAdapter;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.ConnectionDetector;

public class HowToUse extends AppCompatActivity implements View.OnClickListener {

    private CommonStuffs commonStuffs;
    private ConnectionDetector moConnectionDetector;

    private LinearLayout moImgActionBarIcon;
    private TextView moTxtActionbarTitle;
    RecyclerView moRecyclerView;


    HintAdapter moAdapter;

  private   AdView adView;

    /**
     * Filled in init from the hint_num_array and hint_text_array resources, and passed to
     * HintAdapter in that order.
     */
    String[] hintText,hintTetxNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.how_to_use);


        adView = new AdView(this, getString(R.string.main_fb_banner), AdSize.BANNER_HEIGHT_50);

        RelativeLayout adContainer = findViewById(R.id.layout_addmob);

        adContainer.addView(adView);

        adView.loadAd();
        // Must run before the next two lines, because it creates commonStuffs and
        // moConnectionDetector.
        init();
        commonStuffs.setStatsBarIconColor(HowToUse.this);
        moConnectionDetector.check_internet(HowToUse.this);
    }

    private void init()
    {
        moConnectionDetector = new ConnectionDetector();
        commonStuffs=new CommonStuffs();
        hintTetxNum=getResources().getStringArray(R.array.hint_num_array);
        hintText=getResources().getStringArray(R.array.hint_text_array);

        moRecyclerView=findViewById(R.id.recycleView);
        moImgActionBarIcon = findViewById(R.id.linear_btn);
        moTxtActionbarTitle = findViewById(R.id.txtActionbarTitle);

        moTxtActionbarTitle.setText(getResources().getString(R.string.how_apps_works));

        moAdapter=new HintAdapter(this,hintTetxNum,hintText);
        // With its default orientation, LinearLayoutManager lays out the hints as a single
        // vertical scrolling list.
        moRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        moRecyclerView.setAdapter(moAdapter);


        onClickEvents();
    }
    private void onClickEvents()
    {
        moImgActionBarIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Only the back control is wired to this listener, so any other id does nothing.
        switch (view.getId())
        {
            case R.id.linear_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner created in onCreate before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }
}
