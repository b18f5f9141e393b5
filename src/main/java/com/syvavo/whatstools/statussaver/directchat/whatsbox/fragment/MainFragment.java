/*
 * Drives the home screen: a one-column list of tool entries whose clicks open
 * RecentStatusTabActicity, OpenInWhatsApp or WhatsAppCleanerActivity1. Each of those entries is
 * gated on the package com.whatsapp being installed, and the first and third also need storage and
 * wallpaper permissions. Each of the three opens first bumps a shared click counter in
 * CommonStuffs; when it reads 4 and the device is online, a per-screen flag is set and an
 * interstitial ad is loaded instead. On creation it may show rate or share prompts based on
 * counters kept in preferences, and on each online resume it rebuilds a banner list from DataList.
 * init needs moContext from onAttach and the root view from onCreateView before it runs.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.snackbar.Snackbar;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.OpenInWhatsApp;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.RecentStatusTabActicity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter.CustomBannerAdAdapter;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter.MainActivityAdapter;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.Data;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CheckPermission;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.ConnectionDetector;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.RecyclerItemClickListener;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.SharedPreferenceClass;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.WhatsAppCleanerActivity1;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MainFragment";

    /**
     * The MOREAPPS branch starts whatever intent this holds at that moment, which is the last
     * screen launched from this fragment.
     */
    public Intent moIntent;
    String[] moTitle;
    /**
     * Indices 0, 1 and 2 here line up with the position constants WHATSAPP_STATUS_SAVER,
     * OPEN_IN_WHATSAPP and WHATSAPP_CLEANER.
     */
    int[] moTitleImage={R.mipmap.status_saver,R.mipmap.open_in_whatsapp,R.mipmap.whatsapp_cleaner};
    Context moContext;
    /**
     * Set once in onViewCreated; every tool click reads this value instead of querying the package
     * manager again.
     */
    boolean isInstalled;
    MainActivityAdapter moAdapter;
    /**
     * init sets this to a new empty list, and the banner step does nothing until the list holds at
     * least one item.
     */
    public List<Data> DataList;
    private LinearLayoutManager mlm;
    CustomBannerAdAdapter bannerAdapter;
    private InterstitialAd interstitialAd;

    public CommonStuffs commonStuffs;
    public ConnectionDetector moConnectionDetector;
    private CheckPermission moCheckPermission;

    private int miCountRate, miCountShare;
    private boolean open_status =false;
    private boolean whatsup_clear=false;

    /**
     * Adapter positions matched in the click switch of onItemClickEvent.
     */
    private static final int OPEN_IN_WHATSAPP=1;
    private static final int WHATSAPP_CLEANER=2;
    private static final int MOREAPPS = 3;
    private static final int RATE_APP=4;
    private static final int SHARE_APP=5;
    private static final int WHATSAPP_STATUS_SAVER=0;

    private RecyclerView moRecyclerView,mbanner_addRecycler;
    public LinearLayout molinearbanner_id;
    LinearLayout moRelativeBottom;
    /**
     * Read once in init; multiHeader builds banners only when it is above 2, so a stored value of
     * 3 passes and 2 does not.
     */
    int miCountBanner;
    boolean isRate = false;
    private View view;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Kept in a field because init looks up its child views through it.
        view = inflater.inflate(R.layout.content_main, container, false);
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The whole setup is skipped while the fragment is being removed.
        if (!isRemoving()) {
            init();
            // The connectivity result is discarded here, since onResume and each click handler
            // check again; the install check that follows runs once per view creation.
            moConnectionDetector.check_internet(getContext());
            //            Check For WhatsApp Installation
            isInstalled = appInstalledOrNot("com.whatsapp");

        }
    }

    /**
     * Order matters: commonStuffs, moTitle and the helper objects must exist before
     * callRecyclerAdapter, onItemClickEvent and the launch dialogs use them.
     */
    private void init() {
        commonStuffs=new CommonStuffs();
        DataList= new ArrayList<>();
        moTitle=getResources().getStringArray(R.array.main_screen_title_array);

        moConnectionDetector =new ConnectionDetector();
        moCheckPermission=new CheckPermission();

        moRecyclerView= view.findViewById(R.id.recycleView);
        mbanner_addRecycler = view.findViewById(R.id.banner_add);

        commonStuffs.isFavotiteScreen(getContext(),false);
        molinearbanner_id = view.findViewById(R.id.linearbanner_id);
        moRelativeBottom = view.findViewById(R.id.lay_bottom);

        miCountBanner = SharedPreferenceClass.getBanner(getActivity(), "count_banner");

        callRecyclerAdapter();
        onItemClickEvent();
        showRateAndShareDialogWhenAppLaunch();

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for later use, since init, the dialogs and the click handlers all use moContext
        // rather than getContext.
        moContext = context;
    }
    /**
     * Nothing in this class increases either counter; it only reads them and resets them to 0.
     */
    private void showRateAndShareDialogWhenAppLaunch() {
        if(!isRemoving()) {
            //get data from SharedPreference
            miCountRate = SharedPreferenceClass.getInteger(moContext, "count_rate", 0);
            miCountShare = SharedPreferenceClass.getInteger(moContext, "count_share", 0);
            isRate = SharedPreferenceClass.getBoolean(moContext, "is_rated", false);
            //check condition to display say thanks dialog
            if (miCountRate == 9 && !isRate) { //9th time
                commonStuffs.showSayThanksDialog(getResources().getString(R.string.rate_app_title),
                        getString(R.string.txt_say_thanks), moContext);
                // Resetting to 0 means the thanks dialog returns only when the counter reaches 9
                // again; once is_rated is true it is not shown from here at all.
                SharedPreferenceClass.setInteger(moContext, "count_rate", 0);
            }
            //check condition to display share dialog
            if (miCountShare == 5) { // 5th time
                // Only the remind-later button sets count_share back to 0; choosing share or no
                // thanks leaves the stored 5 in place, so the dialog shows again on the next view
                // creation.
                shareAppDialog(); //show share dialog
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void shareAppDialog() {
        if(!isRemoving()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(moContext);
            //set title
            builder.setTitle(getResources().getString(R.string.txtTitleShareDialog));
            //set message
            builder.setMessage(getResources().getString(R.string.txtMessageShareDialog));

            // Not cancelable by back press or outside touch, so the user must pick one of the
            // three buttons.
            builder.setCancelable(false)
                    .setNeutralButton(getResources().getString(R.string.dialogShareRemindLater), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (dialogInterface != null)
                                dialogInterface.cancel();

                            SharedPreferenceClass.setInteger(moContext, "count_share", 0);//set 0 in pref.
                        }
                    }).setNegativeButton(getResources().getString(R.string.dialogShare), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    commonStuffs.mainAppShare(moContext);
                    if (dialogInterface != null)
                        dialogInterface.cancel();
                }
            }).setPositiveButton(getResources().getString(R.string.dialogNoThanks), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (dialogInterface != null)
                        dialogInterface.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void callRecyclerAdapter() {

        // A grid with span 1 lays the entries out as a single column.
        moRecyclerView.setLayoutManager(new GridLayoutManager(moContext,1));
        moAdapter = new MainActivityAdapter(moContext, moTitle , moTitleImage);
        moRecyclerView.setAdapter(moAdapter);

    }


    private void onItemClickEvent() {
        moRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), moRecyclerView, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                switch (position){
                    case WHATSAPP_STATUS_SAVER:
                        // Installation is checked before permission; without permission the
                        // request code (102 here, 101 for the cleaner) tells
                        // onRequestPermissionsResult which screen to continue to.
                        if(isInstalled) {
                            if (isPermissionGranted(getActivity())) {
                                statusSaverPermission(); //counts the click before opening the screen
                            } else {
                                permissions(102);
                            }
                        }else {
                            // The snackbar is anchored on the tapped item view passed to this
                            // callback.
                            CommonStuffs.SnackBar(view,getResources().getString(R.string.install_whatsapp),Snackbar.LENGTH_SHORT);
                        }
                        break;

                    case OPEN_IN_WHATSAPP:
                        if(isInstalled) {
                            //On the 4th counted click while online only a flag is set instead of opening the screen.
                            commonStuffs.ClickCount();
                            if (moConnectionDetector.check_internet(moContext) && CommonStuffs.CLICK_COUNT == 4) { //call 4th time
                                CommonStuffs.IsOpanInWhatsApp = true;
                                showFbFullAd();
                            } else {
                                // Offline, or on any count other than 4, the screen opens at once.
                                moIntent = new Intent(moContext, OpenInWhatsApp.class);
                                startActivity(moIntent);

                            }
                        }else {
                            CommonStuffs.SnackBar(view,getResources().getString(R.string.install_whatsapp),Snackbar.LENGTH_SHORT);
                           }
                            break;

                    case WHATSAPP_CLEANER:

                        if (isInstalled) {
                            if (isPermissionGranted(getActivity())) {
                               whatsappCleanerPermission(); //counts the click before opening the screen
                            } else {
                                permissions(101);
                            }
                        } else {
                            CommonStuffs.SnackBar(view,getResources().getString(R.string.install_whatsapp),Snackbar.LENGTH_SHORT);

                        }

                        break;



                    // Unlike the launch path, a tap here shows the thanks dialog without checking
                    // is_rated or touching count_rate.
                    case RATE_APP:
                        commonStuffs.showSayThanksDialog(getResources().getString(R.string.rate_app_title),
                                getString(R.string.txt_say_thanks),moContext);

                        break;

                    case SHARE_APP :
                        commonStuffs.mainAppShare(moContext);

                        break;

                    case MOREAPPS:
                        if (moConnectionDetector.check_internet(moContext)) {
                            // setFlags replaces any flags the held intent already carried with the
                            // no-animation flag.
                            moIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(moIntent);
                        }
                        else
                        {
                            Snackbar.make(view,""  +    getResources().getString(R.string.chkInternet),Snackbar.LENGTH_SHORT).show();
                        }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

    }
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {

        }

    }
    @Override
    public void onResume() {
        super.onResume();

        // Banners are re-evaluated on every resume, not only on creation, so coming back from
        // another screen re-applies the closed flags.
        if (moConnectionDetector.check_internet(moContext)) {

            multiHeaderBannerData();


        }
        else {
            Log.e(TAG, "");
        }
    }

    private void multiHeaderBannerData() {
        try {
            // A null or empty DataList skips the banner step entirely, leaving the container's
            // visibility as it was.
            if (DataList != null && DataList.size() > 0 ) {
                multiHeader();
            }
        }
        catch (Exception e){
            // Any exception from multiHeader is logged and swallowed so onResume still completes.
            e.printStackTrace();
            Log.e("Mainactivity", "multiHeaderBannerData:_Exception");
        }
    }
    public void multiHeader() {
        if(miCountBanner > 2){
            // Re-read here because the rate dialog may have changed it since launch.
            isRate = SharedPreferenceClass.getBoolean(moContext,"is_rated",false);
            // The rows show the enabled items only.
            List<Data> enabledList = new ArrayList<>();
            for (int i = 0; i < DataList.size(); i++) {
                String date = DataList.get(i).getLastModifiedDate();
                // The date stored under the row id defaults to the row's own date, so a row with
                // nothing stored counts as unchanged.
                String storeDate = SharedPreferenceClass.getString(moContext,DataList.get(i).getId(),date);

                // Example: stored "A" against a row date "B" with is_closed set turns the row back
                // on with "1" and clears the flag; with matching dates a closed row is forced to
                // "0" and stays hidden.
                if (!storeDate.equals(date)) {
                    if(SharedPreferenceClass.getBoolean(moContext,"is_closed"+DataList.get(i).getId(),false)){
                        DataList.get(i).setMultiEnable("1");
                        SharedPreferenceClass.setBoolean(moContext,"is_closed"+DataList.get(i).getId(),false);
                    }
                }
                else {
                    if(SharedPreferenceClass.getBoolean(moContext,"is_closed"+DataList.get(i).getId(),false)){
                        DataList.get(i).setMultiEnable("0");
                    }
                }

                // The adapter is rebuilt with the enabled items so far for each enabled item. The
                // container is hidden below when no item is enabled.
                if (DataList.get(i).getMultiEnable().equalsIgnoreCase("1")&& !isRate) {
                    // Example: rows with values "1", "0", "1" and is_rated false cause two
                    // rebuilds, the last adapter holding two rows; with is_rated true no row is
                    // added and the container is hidden.
                    enabledList.add(DataList.get(i));
                    bannerAdapter = new CustomBannerAdAdapter(enabledList, moContext,getActivity());
                    //Set_Banner_Add_Layout_Manager
                    mlm = new LinearLayoutManager(moContext);
                    mlm.setOrientation(LinearLayoutManager.VERTICAL);

                    mbanner_addRecycler.setAdapter(bannerAdapter);
                    mbanner_addRecycler.setLayoutManager(mlm);
                    bannerAdapter.notifyDataSetChanged();
                }
            }
            // Decided once from the final list, so visibility matches the last adapter set inside
            // the loop.
            molinearbanner_id.setVisibility(enabledList.isEmpty() ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * The full-screen ad of the 4th click: the flagged screen opens through
     * dissmissAndLoadActivity once the ad is dismissed, or at once when none is served.
     */
    private void showFbFullAd() {
        // Kept on commonStuffs.pd, and nothing in this class dismisses it; every exit from the ad
        // callbacks goes through dissmissAndLoadActivity.
        commonStuffs.pd = new ProgressDialog(moContext, R.style.FbAdDialogStyle);
        commonStuffs.pd.setMessage("Loading Ads..");
        commonStuffs.pd.show();
        // A new ad object replaces the field on each 4th-click open, and the listener reads the
        // field, so only the latest ad is shown.
        interstitialAd = new InterstitialAd(moContext, getString(R.string.main_fb_int));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("ok", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                commonStuffs.dissmissAndLoadActivity(moContext, getActivity());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // isAdLoaded is checked again before show; if it is false the helper runs
                // directly, so an error, an unshowable ad and a dismissal each end in
                // dissmissAndLoadActivity.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    commonStuffs.dissmissAndLoadActivity(moContext, getActivity());
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                commonStuffs.dissmissAndLoadActivity(moContext, getActivity());
            }
        });
        // Loading is asynchronous; the callbacks above run later, so no code after this call can
        // rely on the ad or the next screen being shown.
        interstitialAd.loadAd();
    }

    private boolean appInstalledOrNot(String packageName) {
        // Presence is decided only by whether getPackageInfo throws NameNotFoundException; the
        // returned info is discarded.
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    //Permission
    public void permissions(int Permission_Code) {
        // The request code passes through unchanged so the result callback knows which entry
        // asked; below API 23 nothing is requested, since such devices grant these permissions at
        // install time.
        ArrayList<String> permission = new ArrayList<>();
        permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permission.add(Manifest.permission.SET_WALLPAPER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permission.toArray(new String[permission.size()]), Permission_Code);
        }
    }
    /**
     * All three must be granted; a single missing one makes the entry request all three again.
     */
    public boolean isPermissionGranted(Context context) {
        boolean has_READ_EXTERNAL_STORAGE = (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        boolean has_WRITE_EXTERNAL_STORAGE = (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        boolean has_SET_WALLPAPER = (ContextCompat.checkSelfPermission(context,
                Manifest.permission.SET_WALLPAPER) == PackageManager.PERMISSION_GRANTED);

        return (has_READ_EXTERNAL_STORAGE && has_WRITE_EXTERNAL_STORAGE && has_SET_WALLPAPER);

    }
    @Override
    public void onRequestPermissionsResult(int Permission_Code, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(Permission_Code, permissions, grantResults);

        // grantResults is empty when the permission request was interrupted
        if (getActivity() != null && grantResults.length > 0) {

            // -1 and 0 are PackageManager.PERMISSION_DENIED and PERMISSION_GRANTED; only the first
            // result, which is WRITE_EXTERNAL_STORAGE in the order requested, decides the branch.
            if (grantResults[0] == -1) {
                moCheckPermission.showPermission(getResources().getString(R.string.dialogPermissionMessage1), moContext);
            } else if (grantResults[0] == 0) {

                // These are the same codes used in the click handler; any other code does nothing.
                if (Permission_Code == 102) {
                    statusSaverPermission();

                } else if (Permission_Code == 101) {
                    whatsappCleanerPermission();

                }
            }

        }
    }

    /**
     * Shared by the click handler and the permission callback, so a click counts once whichever
     * path reaches it.
     */
    public void statusSaverPermission() {

        commonStuffs.ClickCount();
        if (moConnectionDetector.check_internet(moContext) && CommonStuffs.CLICK_COUNT==4)  { //call 4th time
            // Each screen has its own static flag: this one for RecentStatusTabActicity, and
            // IsOpanInWhatsApp and IsWhatsAppCleaner for the other two.
            CommonStuffs.IsRecentStatusTabActicity = true;
            showFbFullAd();
        } else {
            moIntent = new Intent(moContext, RecentStatusTabActicity.class);
            startActivity(moIntent);

        }
    }
    /**
     * Follows the same count, online check and ad-or-open steps as statusSaverPermission, but with
     * the cleaner's flag and screen.
     */
    public void whatsappCleanerPermission() {
          commonStuffs.ClickCount();
        if (moConnectionDetector.check_internet(moContext) && CommonStuffs.CLICK_COUNT==4)  { //call 4th time
            CommonStuffs.IsWhatsAppCleaner = true;
            showFbFullAd();

        }else { moIntent = new Intent(getActivity(), WhatsAppCleanerActivity1.class);
        startActivity(moIntent);}
        }

}
