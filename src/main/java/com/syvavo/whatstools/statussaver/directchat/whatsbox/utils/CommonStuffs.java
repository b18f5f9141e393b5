/*
 * Static and instance helpers for the app's screens, bundled in one class. They list the files of
 * a folder as FileGetSet entries with readable sizes, sorted in an order read from preferences.
 * They also show rating and share dialogs, open and close a floating action menu whose buttons
 * depend on static flags, copy images and videos into a StorySaver folder, and build intents for
 * sharing, setting as and reposting. State is shared two ways: static flags set by callers steer
 * showFABMenu and dissmissAndLoadActivity, and fileList keeps growing across getListFilesImage
 * calls until clearList empties it.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.utils;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.OpenInWhatsApp;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.RecentStatusTabActicity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.WhatsAppCleanerActivity1;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class CommonStuffs {

    /**
     * Log tag for this class's messages, taken from the simple name of Constant rather than of
     * this class.
     */
    public static final String TAG = Constant.class.getSimpleName();
    /**
     * Progress dialog that callers create and assign; dissmissAndLoadActivity dismisses it only
     * when it is set and still showing.
     */
    public ProgressDialog pd;
    /**
     * Filled by getListFilesImage and emptied only by clearList, so two listings without a clear
     * in between hold every file twice.
     */
    List<FileGetSet> fileList = new ArrayList<>();
    /**
     * Static, so it is shared by all instances; closeFABMenu's end listener reads it to learn
     * whether the menu was reopened mid-collapse.
     */
    public static boolean isFABOpen = false;
    /**
     * Static tap counter shared by all instances; ClickCount wraps it back to 0 on reaching 5.
     */
    public static int CLICK_COUNT;
    Intent moIntent;
    /**
     * One-shot navigation flags set by callers; dissmissAndLoadActivity handles the first one set,
     * in declaration order, and clears it.
     */
    public static boolean IsOpanInWhatsApp;
    public static boolean IsWhatsAppCleaner;
    public static boolean IsRecentStatusTabActicity;
    public TextView mTextViewRatingValue;
    public RatingBar rating_bar;
    private RelativeLayout adView;
    private LinearLayout adView_big_native;
    /**
     * Static mode flags read by showFABMenu to pick which action layouts appear; when more than
     * one is true, the first in declaration order wins.
     */
    public static boolean isRecentVideo = false;
    public static boolean isSavedVideo = false;
    public static boolean isSavedImage = false;
    private ConnectionDetector moConnectionDetector;


    public static boolean isTablet(Context context) {
        // Masking keeps only the size bucket; large and extra-large count as a tablet, small and
        // normal do not.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    public static void ToastDebug(Context context, String msg) {
        // Prefixing with an empty string turns a null message into the text "null" instead of
        // failing.
        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the same short toast as ToastDebug.
     */
    public static void ToastSigned(Context context, String msg) {
        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
    }
    public static void SnackBar(View view, String msg, int duration) {
        // The duration is passed through, so callers give Snackbar.LENGTH_SHORT, LENGTH_LONG or
        // LENGTH_INDEFINITE.
        Snackbar.make(view, msg, duration).show();
    }

    /**
     * Appends each regular file in parentDirPath to fileList, skipping ".nomedia" and every
     * subfolder except "Private", then sorts the whole list. If the folder is missing or cannot be
     * read, listFiles gives null, and the list is returned unchanged and unsorted.
     */
    public List<FileGetSet> getListFilesImage(String parentDirPath, Context context) {
        File f = new File(parentDirPath);
        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                Date lastModified1 = new Date(file.lastModified());
                FileGetSet ff1 = new FileGetSet();
                if (!file.getName().equals(".nomedia")) {
                    if (file.isFile()) {
                        ff1.setDateTime(lastModified1);
                        ff1.setFile(file);
                        ff1.setDirName(file.getName());
                        ff1.setDirPath(file.getPath());
                        // Keeps both the display text (for example "1.50 KB") and the raw byte
                        // count; the size sorts need the raw count.
                        ff1.setSize(getReadableSize(file.length()));
                        ff1.setFileSize(file.length());
                        Log.e(TAG, ":::::::FilePath:::::" + file.getPath());
                        fileList.add(ff1);
                    } else if (file.isDirectory() && file.getName().equals("Private")) {
                        getListFilesImage(parentDirPath + "/Private", context);
                    }
                }
            }
            // The "sorting_info" preference picks the comparator, defaulting to "Newest First"; a
            // stored value that matches none of the four labels leaves the list in listing order.
            if (SharedPreferenceClass.getString(context, "sorting_info", "Newest First").equals
                    ("Large Size First")) {
                Collections.sort(fileList, new FileGetSet.SortByLargeSize());
            } else if (SharedPreferenceClass.getString(context, "sorting_info", "Newest First").equals
                    ("Small Size First")) {
                Collections.sort(fileList, new FileGetSet.SortBySmallSize());
            } else if (SharedPreferenceClass.getString(context, "sorting_info", "Newest First").equals
                    ("Oldest First")) {
                Collections.sort(fileList, new FileGetSet.SortByOldestDate());
            } else if (SharedPreferenceClass.getString(context, "sorting_info", "Newest First").equals
                    ("Newest First")) {
                Collections.sort(fileList, new FileGetSet.SortByNewestDate());
            }
        }
        return fileList;
    }


    public void clearList() {
        fileList.clear();
    }

    @SuppressLint("SimpleDateFormat")
    public List<FileGetSet> getStatusImages(String mWhatsAppDirectoryURI, String extension1, String extension2) {
        List<FileGetSet> listdata = new ArrayList<FileGetSet>();
        listdata.clear();
        File listdir = new File(mWhatsAppDirectoryURI);
        FileGetSet ff = null;
        if (listdir.exists()) {
            File[] list = listdir.listFiles();
            if (list != null) {
                for (File file : list) {
                    // The date is formatted to whole seconds and parsed back, so milliseconds are
                    // lost: a modification time of 10:15:30.750 is stored as 10:15:30.000.
                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    if (file.exists()) {
                        long dt = file.lastModified();
                        Date lastModified1;
                        // File.lastModified returns 0 when the time cannot be read, and such files
                        // are stamped with the current time instead.
                        if (dt == 0) {
                            Date dNow = new Date();
                            lastModified1 = new Date(formatter.format(dNow));
                        } else {
                            lastModified1 = new Date(formatter.format(dt));
                        }
                        Log.e(TAG, "last Date:::" + lastModified1);
                        ff = new FileGetSet();

                        if (!listdata.contains(file) && !file.getName().equals(".nomedia")) {
                            if (file.isFile() && file.getPath().endsWith(extension1) && TextUtils.isEmpty(extension2)) {
                                ff.setDateTime(lastModified1);
                                ff.setFile(file);
                                ff.setDirName(file.getName());
                                ff.setDirPath(file.getPath());
                                ff.setSize(getReadableSize(file.length()));
                                listdata.add(ff);
                            } else if (file.isFile() && TextUtils.isEmpty(extension1) && TextUtils.isEmpty(extension2)) {
                                ff.setDateTime(lastModified1);
                                ff.setFile(file);
                                ff.setDirName(file.getName());
                                ff.setDirPath(file.getPath());
                                ff.setSize(getReadableSize(file.length()));
                                listdata.add(ff);
                            } else if (file.isFile() && !TextUtils.isEmpty(extension1) && !TextUtils.isEmpty(extension2) && (file.getPath().endsWith(extension1) || file.getPath().endsWith(extension2))) {
                                ff.setDateTime(lastModified1);
                                ff.setFile(file);
                                ff.setDirName(file.getName());
                                ff.setDirPath(file.getPath());
                                ff.setSize(getReadableSize(file.length()));
                                listdata.add(ff);
                            }
                        }
                    }
                    // Sorting runs after every file rather than once after the loop, but the list
                    // still ends in newest-first order.
                    Collections.sort(listdata, new FileGetSet.SortByNewestDate());
                }
            }
        }
        return listdata;
    }

    /**
     * setSystemUiVisibility replaces the whole flag set, so any other system UI flags already on
     * the decor view are cleared. The dark-icon look only applies on API 23 and later, and a null
     * activity is ignored.
     */
    public void setStatsBarIconColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Shows a non-cancelable rating dialog, so only its two buttons close it. Five stars leads to
     * the store-review dialog, one to four stars to the thank-you dialog, and zero stars keeps the
     * dialog open with a snackbar prompt.
     */
    public void showSayThanksDialog(String title, String message, final Context context) {

        View view = View.inflate(context, R.layout.dialog_say_thanks, null);
        final AlertDialog mDialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        TextView txt_rate_title = view.findViewById(R.id.txt_rate_title);
        TextView textview_positive = view.findViewById(R.id.textview_positive);
        TextView textview_negative = view.findViewById(R.id.textview_negative);
        TextView txt_rate_message = view.findViewById(R.id.txt_rate_message);
        // Stored in instance fields that the listeners read, so the listeners follow whichever
        // dialog this instance built most recently.
        mTextViewRatingValue = view.findViewById(R.id.textview_rate_app_value);
        rating_bar = view.findViewById(R.id.rating_bar);
        // A step of 1 keeps ratings whole, so the exact float comparisons below match 1.0 to 5.0;
        // a rating of 0 leaves the label text unchanged.
        rating_bar.setStepSize(1.0f);
        rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating_bar.getRating() == 1.0f) {
                    mTextViewRatingValue.setText(context.getResources().getString(R.string.rate_app_one_star));
                } else if (rating_bar.getRating() == 2.0f) {
                    mTextViewRatingValue.setText(context.getResources().getString(R.string.rate_app_two_star));
                } else if (rating_bar.getRating() == 3.0f) {
                    mTextViewRatingValue.setText(context.getResources().getString(R.string.rate_app_three_star));
                } else if (rating_bar.getRating() == 4.0f) {
                    mTextViewRatingValue.setText(context.getResources().getString(R.string.rate_app_four_star));
                } else if (rating_bar.getRating() == 5.0f) {
                    mTextViewRatingValue.setText(context.getResources().getString(R.string.rate_app_five_star));
                }
            }
        });
        // Layer 1 of the star drawable holds the filled stars; tinting only that layer colours the
        // selected stars and leaves the empty ones as they are.
        LayerDrawable stars = (LayerDrawable) rating_bar.getProgressDrawable();
        stars.getDrawable(1).setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        txt_rate_message.setText(message);
        txt_rate_title.setText(title);
        textview_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rating_bar.getRating() == 5.0f) {
                    showRateDialog(context);
                    mDialog.dismiss();
                } else if (rating_bar.getRating() >= 5.0f || rating_bar.getRating() < 1.0f) {
                    SnackBar(view, "" + context.getResources().getString(R.string.rate_app_zero_star), Snackbar.LENGTH_SHORT);
                } else {
                    showRateDialog1(context);
                    mDialog.dismiss();
                }
            }
        });
        textview_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


    /**
     * Picks the largest unit whose value is strictly above 1 and formats it with two decimals. For
     * example, 1536 bytes gives kb = 1.5, which becomes "1.50 KB". Exactly 1024 bytes gives kb =
     * 1.0, which is not above 1, so the result is "1024.00 Bytes". Zero gives "0.00 Bytes".
     * DecimalFormat uses the default locale's symbols, so the decimal mark may be a comma.
     */
    public static String getReadableSize(long bytes) {

        double kb = (bytes / 1024.0);
        double mb = (kb / 1024.0);
        double gb = (mb / 1024.0);
        double tb = (gb / 1024.0);

        DecimalFormat df = new DecimalFormat("0.00");

        if (tb > 1) {
            return df.format(tb) + " TB";

        } else if (gb > 1) {
            return df.format(gb) + " GB";
        } else if (mb > 1) {
            return df.format(mb) + " MB";
        } else if (kb > 1) {
            return df.format(kb) + " KB";
        }
        return df.format(bytes) + " Bytes";
    }

    public void showRateDialog1(Context context) {
        // Marks the app as rated as soon as the thank-you dialog appears, before the user presses
        // OK.
        SharedPreferenceClass.setBoolean(context, "is_rated", true);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setMessage("Thank you for your valuable rating.");
        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder1.show();
    }

    /**
     * Offers a store review. The "is_rated" flag is set when PLAY STORE is tapped, before any
     * launch is tried. CANCEL closes the dialog without setting it.
     */
    public void showRateDialog(Context context) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setMessage("If you really enjoying our app then please write a review on the play store.");
        builder1.setPositiveButton("PLAY STORE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String appPackageName = context.getPackageName();
                SharedPreferenceClass.setBoolean(context, "is_rated", true);
                try {
                    // Tries the store app's market scheme first; if no activity handles it, the
                    // web page for the same package id opens instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                dialog.cancel();
            }
        });

        builder1.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder1.show();
    }


    public void mainAppShare(Context context) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        // The shared text is the app name, a blank line, the share message, a newline and then the
        // share link.
        i.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.app_name) + "\n\n" + context.getResources().getString(R.string.txtShare) + "\n" + context.getResources().getString(R.string.sharelink));
        context.startActivity(Intent.createChooser(i, context.getResources().getString(R.string.share_intentName)));
    }

    public static void hideKeyboardFrom(Context context, View view) {
        // A null view is a no-op; the window token is what tells the input method which window's
        // keyboard to hide.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Records in preferences whether the favourites screen is the one showing, for other screens
     * to read.
     */
    public void isFavotiteScreen(Context context, boolean isFavotiteScreen) {
        SharedPreferenceClass.setBoolean(context, "is_favorite_screen", isFavotiteScreen);
    }

    public int clicknull() {
        // Resets the static counter and returns the new value, always 0.
        return CLICK_COUNT = 0;
    }

    /**
     * Counts taps from 1 to 4; the fifth call reaches 5 and resets the counter to 0 at once, so
     * the counter never stays at 5.
     */
    public void ClickCount() {
        CLICK_COUNT++;
        Log.e("Clickkkkkkkkkk", "ClickCount" + CLICK_COUNT);
        if (CLICK_COUNT >= 5) {
            clicknull();
        }
    }

    /**
     * Called when waiting is over. It dismisses any showing progress dialog, resets the tap
     * counter and opens the screen chosen by the first set navigation flag. Each flag is cleared
     * before its launch, so a later call does not reopen the same screen. When no flag is set,
     * nothing is launched.
     */
    public void dissmissAndLoadActivity(Context context, Activity activity) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        clicknull();
        if (IsOpanInWhatsApp) {
            IsOpanInWhatsApp = false;
            moIntent = new Intent(context, OpenInWhatsApp.class);
            activity.startActivity(moIntent);
        } else if (IsWhatsAppCleaner) {
            IsWhatsAppCleaner = false;
            moIntent = new Intent(context, WhatsAppCleanerActivity1.class);
            activity.startActivity(moIntent);
        } else if (IsRecentStatusTabActicity) {
            IsRecentStatusTabActicity = false;
            moIntent = new Intent(context, RecentStatusTabActicity.class);
            context.startActivity(moIntent);
        }
    }


    /**
     * Opens the action menu. It marks isFABOpen, swaps the button icon to a close icon and spins
     * the button, then shows the layouts the current mode allows and slides them upward. In the
     * recent-video mode "set as" is hidden. In the saved-video mode "set as" and "save" are
     * hidden. In the saved-image mode "save" is hidden. With no mode flag set, all five show.
     */
    public void showFABMenu(Context context, LinearLayout deleteLayout, LinearLayout setAsLayout, LinearLayout repostLayout, LinearLayout shareLayout, LinearLayout saveLayout, final FloatingActionButton fab) {
        isFABOpen = true;
        fab.setImageResource(R.drawable.ic_close);


        if (isRecentVideo || isSavedVideo || isSavedImage) {
            if (isRecentVideo) {
                deleteLayout.setVisibility(View.VISIBLE);
                setAsLayout.setVisibility(View.GONE);
                repostLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                saveLayout.setVisibility(View.VISIBLE);
            } else if (isSavedVideo) {
                deleteLayout.setVisibility(View.VISIBLE);
                setAsLayout.setVisibility(View.GONE);
                repostLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                saveLayout.setVisibility(View.GONE);
            } else if (isSavedImage) {
                deleteLayout.setVisibility(View.VISIBLE);
                setAsLayout.setVisibility(View.VISIBLE);
                repostLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                saveLayout.setVisibility(View.GONE);
            }
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
            setAsLayout.setVisibility(View.VISIBLE);
            repostLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            saveLayout.setVisibility(View.VISIBLE);
        }
        // ViewPropertyAnimator rotation is relative, so the end callback pins the button to 180
        // degrees when it stopped anywhere else.
        fab.animate().rotationBy(180).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (fab.getRotation() != 180) {
                    fab.setRotation(180);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Only visible layouts are moved, and they take successive offsets so no gap is left for a
        // hidden one, e.g. for a saved video, delete, repost and share get space, space1 and
        // space2.
        if (isRecentVideo || isSavedVideo || isSavedImage) {
            if (isRecentVideo) {
                // A negative translationY moves the layout up above the button by the dimension
                // given in resources.
                deleteLayout.animate().translationY(-context.getResources().getDimension(R.dimen.fab_layout_bottom_space));
                repostLayout.animate().translationY(-context.getResources().getDimension(R.dimen.fab_layout_bottom_space1));
                shareLayout.animate().translationY(-context.getResources().getDimension(R.dimen.fab_layout_bottom_space2));
                saveLayout.animate().translationY(-context.getResources().getDimension(R.dimen.fab_layout_bottom_space3));
            } else if (isSavedVideo) {
                deleteLayout.animate().translationY(-context.getResources().getDimension(R.dimen.fab_layout_bottom_space));
                repostLayout.animate().translationY(-context.getResources().getDimension(R.dimen.fab_layout_bottom_space1));
                shareLayout.animate().translationY(-context.getResources().getDimension(R.dimen.fab_layout_bottom_space2));
            } else if (isSavedImage) {
                deleteLayout.animate().translationY(-context.getResources().getDimension(R.dimen.fab_layout_bottom_space));
                setAsLayout.animate().translationY(-context.getResources().getDimension(R.dimen.fab_layout_bottom_space1));
                repostLayout.animate().translationY(-context.getResources().getDimension(R.dimen.fab_layout_bottom_space2));
                shareLayout.animate().translationY(-context.getResources().getDimension(R.dimen.fab_layout_bottom_space3));
            }
        } else {
            deleteLayout.animate().translationY(-context.getResources().getDimension(R.dimen.fab_layout_bottom_space));
            setAsLayout.animate().translationY(-context.getResources().getDimension(R.dimen.fab_layout_bottom_space1));
            repostLayout.animate().translationY(-context.getResources().getDimension(R.dimen.fab_layout_bottom_space2));
            shareLayout.animate().translationY(-context.getResources().getDimension(R.dimen.fab_layout_bottom_space3));
            saveLayout.animate().translationY(-context.getResources().getDimension(R.dimen.fab_layout_bottom_space4));
        }

    }

    /**
     * Collapses the menu. It marks isFABOpen false, restores the add icon, spins the button back
     * and slides all five layouts down to their resting place. The layouts become GONE only once
     * the slide of saveLayout has ended.
     */
    public void closeFABMenu(final LinearLayout deleteLayout, final LinearLayout setAsLayout, final LinearLayout repostLayout, final LinearLayout shareLayout, final LinearLayout saveLayout, final FloatingActionButton fab) {
        fab.setImageResource(R.drawable.ic_add_black_24dp);
        isFABOpen = false;

        fab.animate().rotationBy(-180);
        deleteLayout.animate().translationY(0);
        setAsLayout.animate().translationY(0);
        repostLayout.animate().translationY(0);
        shareLayout.animate().translationY(0);
        // Only saveLayout carries the end listener, so hiding waits for that one animation.
        saveLayout.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // If the menu was reopened before this collapse finished, isFABOpen is true again
                // and the layouts stay visible.
                if (!isFABOpen) {
                    deleteLayout.setVisibility(View.GONE);
                    setAsLayout.setVisibility(View.GONE);
                    repostLayout.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.GONE);
                    saveLayout.setVisibility(View.GONE);
                }
                // Pins the button to -180 degrees after the collapse, mirroring the 180-degree pin
                // in showFABMenu.
                if (fab.getRotation() != -180) {
                    fab.setRotation(-180);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }


    /**
     * Returns false, writing nothing, when the file is missing, not a .jpg or cannot be decoded.
     */
    public boolean saveImage(Context context, File path) {
        // Decodes the .jpg and writes it again as a quality-100 JPEG into a StorySaver folder at
        // the root of external storage. The original name is kept, so a file saved twice
        // overwrites itself. Write errors are only printed, so true is returned once decoding has
        // succeeded.
        Bitmap bitmap = null;
        if (path.getAbsolutePath().endsWith(".jpg") && path.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // A 32 KB scratch buffer is given to the decoder for its temporary work.
            options.inTempStorage = new byte[32 * 1024];
            bitmap = BitmapFactory.decodeFile(path.getAbsolutePath(), options);
        }
        if (bitmap == null) {
            return false;
        }

        String root = Environment.getExternalStorageDirectory().toString();
        // java.io.File collapses the doubled slashes, so this resolves to a StorySaver folder
        // directly under the storage root.
        File myDir = new File(root + "//StorySaver//");

        if (!myDir.exists()) {
            // mkdir creates just this one level, which is enough because the storage root already
            // exists.
            myDir.mkdir();
        }
        Random generator = new Random();
        generator.nextInt();

        // The copy keeps the source file's name inside the StorySaver folder.
        File file = new File(myDir, path.getName());
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
        return true;
    }

    @SuppressLint("LongLogTag")
    public void deleteDir(File dir) {
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    deleteDir(file);
                }
            } else if (dir.isFile()) {
                dir.delete();
                // Logged after each file deletion, not only when a directory is missing.
                Log.e("::MainFragment::", "::No Directory available::");
            }
        }
    }

    /**
     * Resolves a MediaStore content URI for the image and offers it through the "attach data"
     * chooser. Apps such as wallpaper or contact-photo pickers can then take the image.
     */
    public void setAs(Context context, Activity activity, File model) {
        Uri uri = getshareimageUri(context, model);
        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        attachIntent.setDataAndType(uri, "image/jpg");
        attachIntent.putExtra("mimeType", "image/jpg");
        activity.startActivity(Intent.createChooser(attachIntent, "Set As"));
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content URI. If no row exists but the file does, a new row holding only that path is
     * inserted and its URI returned. If the file does not exist either, null is returned. The
     * cursor is closed on every branch.
     */
    public static Uri getshareimageUri(Context context, File path) {
        String filePath = path.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            // The row id is appended to the images collection URI, giving a URI of the form
            // .../images/media/<id>.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);

        } else if (path.exists()) {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    public void share(Context context, Activity activity, File path) {

        // The authority must match a FileProvider declared in the manifest as the package name
        // plus ".provider". getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", path);
        send(context, activity, uri);
    }

    public void send(Context context, Activity activity, Uri uri) {

        Intent share = new Intent(Intent.ACTION_SEND);
        // setFlags replaces any existing flags, so the read grant must be added after it, not
        // before.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharelink));
        share.setType("*/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.choose_one)));
    }


    public void rePost(Context context, Activity activity, File model) {
        // Uses the same provider authority as share, built from the application context's package
        // name.
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", model);
        sendPost(context, activity, uri);
    }

    /**
     * Same stream intent as send but without the link text. setPackage limits the chooser to the
     * one package named, so only that app can receive the repost.
     */
    public void sendPost(Context context, Activity activity, Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("*/*");
        share.setPackage("com.whatsapp");
        activity.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.choose_one)));
    }

    /**
     * Copies the video into the StorySaver folder under the source file's name, overwriting any
     * earlier copy, then asks the media scanner to index it. The bytes are read from
     * shareUri.getPath() as a plain file path, so shareUri must be a file URI pointing at readable
     * storage; a content URI path would not open.
     */
    public void saveVideo(Context context, File path, Uri shareUri) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "//StorySaver//");

        if (!myDir.exists()) {
            myDir.mkdir();
        }
        File outputFile = new File(myDir, path.getName());
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(shareUri.getPath()));
            // Passing false truncates an existing file instead of appending to it.
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile, false));
            try {
                // Copies in 1 KB chunks until read returns -1 at the end of the input.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                in.close();
                out.close();
                // On a read or write error, the partial copy is still scanned here, and it is
                // scanned once more after the outer try.
                MediaScannerConnection.scanFile(context, new String[]{outputFile.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
            } catch (Throwable t) {
                // Only the input stream is closed before the error is passed on
                try {
                    in.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                throw t;
            }
            try {
                in.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Reached when either stream fails to open, for example a missing source; the output
            // path is scanned even though nothing may have been written.
            MediaScannerConnection.scanFile(context, new String[]{outputFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Runs after every outcome that the catches absorb, so the scanner always sees the output
        // path, even after a failure.
        MediaScannerConnection.scanFile(context, new String[]{outputFile.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }
}
