/*
 * A screen that takes a typed message and hands it to another app through a plain-text send
 * intent, while showing a banner ad and trying to show a full-screen ad. onCreate attaches and
 * loads the banner, then opens a loading dialog that a 5-second timer closes. It then starts the
 * interstitial load, whose callbacks close the dialog and show either that ad or, on error, a
 * StartApp ad two seconds later. The dialog and both timers share the single handler, so onDestroy
 * can drop any pending timer before releasing the dialog and ads.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.ConnectionDetector;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class ChatWithMsg extends AppCompatActivity implements View.OnClickListener {

    private CommonStuffs commonStuffs;
    private ConnectionDetector moConnectionDetector;
    /**
     * Closed from several places: the 5-second timer, the interstitial callbacks and onDestroy, so
     * any of them may be the first to close it.
     */
    private ProgressDialog dialog;
    // Runs the loading dialog's timers, so that they can be dropped when the screen closes.
    private final Handler handler = new Handler();

    private LinearLayout moImgActionBarBackIcon;
    private TextView moTxtActionBarTitle;
    private Button mButtonSendMsg;
    private EditText mEdtMsg;
    private RelativeLayout mRelativeMsg;

    private AdView adView;
    private InterstitialAd interstitialAd;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_with_msg);
        // The banner is built, attached and loaded before anything else, so it starts loading even
        // when the screen is already finishing.
        adView = new AdView(this, getString(R.string.main_fb_banner), AdSize.BANNER_HEIGHT_50);

        RelativeLayout adContainer = findViewById(R.id.layout_addmob);

        adContainer.addView(adView);

        adView.loadAd();
        dialog = new ProgressDialog(this,R.style.FbAdDialogStyle);
        dialog.setMessage("Loading Ads..");
        dialog.show();

        // Upper bound on the dialog: if the interstitial neither loads nor fails within 5000 ms,
        // the dialog still goes away here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 5000);
        showFbFullAd();
        // init creates commonStuffs and moConnectionDetector, so the two calls below depend on it
        // running first; when the screen is finishing, all three are skipped together.
        if (!isFinishing()) {
            init();
            commonStuffs.setStatsBarIconColor(ChatWithMsg.this);
            moConnectionDetector.check_internet(ChatWithMsg.this);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        commonStuffs = new CommonStuffs();
        moConnectionDetector = new ConnectionDetector();
        moImgActionBarBackIcon = findViewById(R.id.linear_btn);
        moTxtActionBarTitle = findViewById(R.id.txtActionbarTitle);
        mEdtMsg=findViewById(R.id.edtMsg);
        mButtonSendMsg=findViewById(R.id.btnsendMsg);
        mRelativeMsg=findViewById(R.id.relativeMsg);


        moTxtActionBarTitle.setText(getResources().getString(R.string.chat_with_msg));
        onClickEventes();
    }

    /**
     * Both listeners point at this activity, so every click is routed through onClick and told
     * apart by view id.
     */
    private void onClickEventes() {
        if (!isFinishing()) {
            moImgActionBarBackIcon.setOnClickListener(this);
            mButtonSendMsg.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_btn:
                onBackPressed();
                break;
            case R.id.btnsendMsg:
                // Only an exactly empty string is refused; text made only of spaces is not empty
                // and is sent as is.
                if(mEdtMsg.getText().toString().equals("")){
                    // The keyboard is hidden first so that the snackbar attached to mRelativeMsg
                    // is not covered.
                    CommonStuffs.hideKeyboardFrom(ChatWithMsg.this,mRelativeMsg);
                    CommonStuffs.SnackBar(mRelativeMsg,getResources().getString(R.string.empty_chat_with_msg),-1);
                        }

                else{

                    // A plain-text ACTION_SEND that is limited to one fixed package carries the
                    // typed text as EXTRA_TEXT, and is shown through a chooser titled "Share
                    // using".
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.setPackage("com.whatsapp");
                    intent.putExtra(Intent.EXTRA_TEXT, mEdtMsg.getText().toString());
                    startActivity(Intent.createChooser(intent, "Share using"));

                                    }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Creates the interstitial from its resource id, attaches the listener and starts the load.
     * The result comes back asynchronously through onAdLoaded or onError.
     */
    private void showFbFullAd() {


        interstitialAd = new InterstitialAd(this, getString(R.string.main_fb_int));

        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {

                // Interstitial displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Interstitial dismissed callback

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Logs the error code and message under the tag "ok" before falling back.
                Log.i("ok", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());

                // Fall back to a StartApp ad when the Facebook interstitial fails
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        StartAppAd.showAd(ChatWithMsg.this);
                    }
                }, 2000);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown only when the field is set and reports itself loaded; in every
                // other case the StartApp ad is shown instead.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    dialog.dismiss();
                    interstitialAd.show();
                } else {
                    StartAppAd.showAd(ChatWithMsg.this);
                }


            }

            @Override
            public void onAdClicked(Ad ad) {

                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {

                // Ad impression logged callback

            }

        });

        interstitialAd.loadAd();
    }

    @Override
    public void onDestroy() {
        // Closing before the ad timers run drops them, and the dialog and ads go with the screen.
        handler.removeCallbacksAndMessages(null);
        dialog.dismiss();
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
