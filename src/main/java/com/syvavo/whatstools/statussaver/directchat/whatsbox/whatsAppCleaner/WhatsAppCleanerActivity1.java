/*
 * Scans a folder tree under the external storage root and shows one list row per subfolder with
 * its readable size, byte size and file count, plus the total file count and an internal storage
 * gauge. The first scan runs in the background task started from init; onResume and the delete
 * dialog rescan later on the UI thread. The scan helpers share the fileList, count and size
 * fields, so a folder's totals hold only if the fields are reset before each walk. A confirm
 * dialog deletes the folders the adapter reports as selected, then rescans. A button requests a
 * home-screen shortcut that opens the splash screen with an extra, through the pinned shortcut
 * API, a legacy broadcast, or a permission screen first on one device name.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.MainActivity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.SplashScreen;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.brodcasts.ShortcutReceiver;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.ConnectionDetector;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.SharedPreferenceClass;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.adapter.CleanerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Implements the click listener for the clear button, the back icon and the storage panel;
 * onClickEvents registers all three.
 */
public class WhatsAppCleanerActivity1 extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "WhatsAppCleanerActivity1";
    private TextView moTxtActionbarTitle, tvTotalSize, num_files, txtActionbarTitle, mBtnAddShortCut, internal_data_textview;
    public TextView internal_storage_textview;
    private ImageView moImgActionBarIcon;
    private RecyclerView moRecyclerView;
    public LinearLayout moLiMainLay;
    public RelativeLayout moLayRelClear, moRelStorageRelative;
    public ProgressBar moProgressBar;
    String uniqueID;
    public CleanerAdapter moAdapter;
    /**
     * Created once in init, then emptied and refilled by each getAllFolder call and handed to the
     * adapter, so the scan and the adapter share one list object.
     */
    public List<FileGetSet> fileList;
    private ConnectionDetector moConnectionDetector;
    public CustomGauge gauge2;

    private NestedScrollView nestedScrollView;

    public CommonStuffs commonStuffs;
    MyTask myTask;
    private ShortcutReceiver mReceiver;

    private int miShortcutCount;
    /**
     * Running total that fileCount adds to at every level of its recursion; getAllFolder zeroes it
     * before counting each folder.
     */
    int count = 0;
    /**
     * Running byte total that fileSize adds to; it must be zeroed before every walk, or the next
     * result includes the previous one.
     */
    long size = 0;

    private int total_files = 0;
    private long total_files_size = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_app_cleaner);
        if (!isFinishing()) {
            init();
            commonStuffs.setStatsBarIconColor(this);
            moConnectionDetector.check_internet(this);
            uniqueID = UUID.randomUUID().toString();
            // Counts how often this screen has been opened by reading, incrementing and writing
            // back a stored integer that starts at 0.
            miShortcutCount = SharedPreferenceClass.getInteger(this, "count_whatsapp_cleaner", 0);
            miShortcutCount++;
            SharedPreferenceClass.setInteger(this, "count_whatsapp_cleaner", miShortcutCount);

            mBtnAddShortCut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On devices whose name matches this string, the launcher's shortcut
                    // permission screen is opened first; the shortcut itself is requested in
                    // onActivityResult once the user comes back.
                    if (MainActivity.DeviceName.equalsIgnoreCase("vivo")) {
                        if (isPackageExisted("com.bbk.launcher2")) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName("com.bbk.launcher2", "com.bbk.launcher2.installshortcut.PurviewActivity"));
                            // Request code 103 is what makes onActivityResult go on to add the
                            // shortcut.
                            startActivityForResult(intent, 103);
                            // A second permission screen is tried too; if starting it throws, the
                            // exception is swallowed and only the first screen is shown.
                            try {
                                Intent ni = new Intent();
                                ni.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.EntranceActivity"));
                                startActivityForResult(ni, 103);
                            } catch (Exception e) {

                            }
                        } else {
                            if (!isPackageExisted("com.bbk.launcher2")) {
                                // Without that launcher package there is no permission screen to
                                // open, so the user only sees a message.
                                Toast.makeText(WhatsAppCleanerActivity1.this, "" + getResources().getString(R.string.short_cut_data), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // Pin requests through ShortcutManagerCompat are used from API 26 onward;
                        // older versions use the install broadcast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            addShortcutWhatsAppClanerInOreo(WhatsAppCleanerActivity1.this);
                        } else {
                            addShortcutWhataAppCleaner();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the permission screens started with code 103; the shortcut is requested on
        // the same API split as in the button handler.
        if (requestCode == 103) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                addShortcutWhatsAppClanerInOreo(this);
            } else {
                addShortcutWhataAppCleaner();
            }
        }
        // Code 0 is the one used to open storage settings in onClick, so this toast shows after
        // returning from that screen.
        if (requestCode == 0) {
            Toast.makeText(getApplicationContext(), "shortcut has been added.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true when the package manager finds the package; NameNotFoundException means it
     * isn't installed and gives false.
     */
    public boolean isPackageExisted(String targetPackage) {
        try {
            getPackageManager().getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Views must be bound before loadData, because the task's onPreExecute touches the progress
     * bar and main layout at once.
     */
    private void init() {
        fileList = new ArrayList<>();
        commonStuffs = new CommonStuffs();
        moConnectionDetector = new ConnectionDetector();
        moRecyclerView = findViewById(R.id.gv_folder);
        moLayRelClear = findViewById(R.id.clean_selected_relative);
        internal_data_textview = findViewById(R.id.internal_data_textview);
        internal_storage_textview = findViewById(R.id.internal_storage_textview);
        txtActionbarTitle = findViewById(R.id.txtActionbarTitle);
        moImgActionBarIcon = findViewById(R.id.imgActionBarIcon);
        moTxtActionbarTitle = findViewById(R.id.txtActionbarTitle);
        tvTotalSize = findViewById(R.id.total_size);
        num_files = findViewById(R.id.num_files);
        moLiMainLay = findViewById(R.id.main_lay);
        moProgressBar = findViewById(R.id.ProgressBar);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        moRelStorageRelative = findViewById(R.id.storage_relative);
        mBtnAddShortCut = findViewById(R.id.btnAddShotcut);
        moTxtActionbarTitle.setText(getResources().getString(R.string.whatsapp_cleaner));
        gauge2 = findViewById(R.id.gauge2);
        // Taking focus away from the list and giving it to the scroll view keeps the scroll view,
        // not the list, in charge of the first focused position.
        moRecyclerView.setFocusable(false);
        nestedScrollView.requestFocus();
        loadData();
        onClickEvents();
    }

    /**
     * A random id makes each request a new shortcut rather than an update of an earlier one.
     */
    public void addShortcutWhatsAppClanerInOreo(Context context) {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Intent pinShortcutInfo = new Intent(context, SplashScreen.class);
            pinShortcutInfo.setAction(Intent.ACTION_MAIN);
            ShortcutInfoCompat pinShortcutInfoBuilder = new ShortcutInfoCompat.Builder(context, UUID.randomUUID().toString())
                    .setIntent(pinShortcutInfo.putExtra("is_cleaner_shortcut", ""))
                    .setShortLabel(getString(R.string.whatsapp_cleaner))
                    .setIcon(IconCompat.createWithResource(context, R.mipmap.whatsapp_cleaner))
                    .build();
            // The filter's action matches the callback intent passed below, so the receiver hears
            // back when the launcher pins the shortcut.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("general.intent.action.SHORTCUT_ADDED");
            // One receiver serves this screen; onDestroy unregisters it.
            if (mReceiver == null) {
                mReceiver = new ShortcutReceiver();
                registerReceiver(mReceiver, intentFilter);
            }
            // The broadcast PendingIntent (request code 0, no flags) is sent by the system only
            // after the pin succeeds.
            ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfoBuilder,
                    PendingIntent.getBroadcast(context, 0,
                            new Intent("general.intent.action.SHORTCUT_ADDED"), 0).getIntentSender());
            // The flag is stored as soon as the request is made, before the user has accepted the
            // pin.
            SharedPreferenceClass.setBoolean(WhatsAppCleanerActivity1.this, "is_cleaner_shortcut", true);
        } else {
            // Reached when the launcher doesn't accept pin requests; the message goes through
            // CommonStuffs.ToastDebug.
            CommonStuffs.ToastDebug(WhatsAppCleanerActivity1.this, getString(R.string.whatsapp_cleaner) + " shortcut not created on screen.");
        }
    }

    /**
     * The launcher receives the target intent, label and icon resource as extras of one broadcast;
     * the flag and toast follow at once, with no reply from the launcher.
     */
    public void addShortcutWhataAppCleaner() {
        Intent shortcutIntent = new Intent(WhatsAppCleanerActivity1.this, SplashScreen.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.putExtra("is_cleaner_shortcut", "");

        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.whatsapp_cleaner));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(WhatsAppCleanerActivity1.this, R.mipmap.whatsapp_cleaner));

        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        WhatsAppCleanerActivity1.this.sendBroadcast(intent);
        SharedPreferenceClass.setBoolean(WhatsAppCleanerActivity1.this, "is_cleaner_shortcut", true);
        Toast.makeText(getApplicationContext(), "shortcut has been added.", Toast.LENGTH_LONG).show();
    }


    private void onClickEvents() {
        moLayRelClear.setOnClickListener(this);
        moImgActionBarIcon.setOnClickListener(this);
        moRelStorageRelative.setOnClickListener(this);
    }

    /**
     * Builds a fresh vertical layout manager and adapter on each call; the adapter is given the
     * clear-selected view along with the list.
     */
    public void setAdapter(List<FileGetSet> mList) {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        moRecyclerView.setLayoutManager(mLinearLayoutManager);
        moAdapter = new CleanerAdapter(this, mList, moLayRelClear);
        moRecyclerView.setAdapter(moAdapter);
        moAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the shared list after filling it with one entry per subfolder. For a root holding
     * Databases, Media (with Images and Video) and Backups, the result is Databases, Images and
     * Video, sorted by sortCleanerActivityData; Backups is skipped and Media is replaced by its
     * children.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public List<FileGetSet> getAllFolder(String directory_path) {
        /**
         * Get All the Application Folder
         */
        File f = new File(directory_path);
        // listFiles gives null for a missing or unreadable folder; the list is then returned empty
        // and the totals are not updated.
        File[] files = f.listFiles();
        // The same list object is emptied and refilled on every scan, and then returned. The nested
        // scan of Media adds to it, so it does not empty what the scan found before Media.
        if (!directory_path.endsWith("/Media")) {
            fileList.clear();
        }

        if (files != null) {
            for (File file : files) {
                // Skip plain files and the excluded folders
                if (!file.isDirectory() || file.getName().equals("Backups") ||
                        file.getName().equals("WhatsApp Voice Notes") ||
                        file.getName().equals(".trash") ||
                        file.getName().equals(".Shared") ||
                        file.getName().equals(".Thumbs")) {
                    continue;
                }
                if (file.getName().equals("Media")) {
                    // The root path ends in a slash, so this builds a path with "//Media"; it
                    // still ends in "/Media", which stops the nested call from clearing the list.
                    getAllFolder(directory_path + "/" + file.getName());
                } else {
                    // Both accumulators start at zero for each folder, so fileCount below counts
                    // only this folder's files.
                    count = 0;
                    size = 0;
                    FileGetSet objItem = new FileGetSet();
                    objItem.setDirName(file.getName());
                    objItem.setDirPath(file.getPath());
                    // The first walk gives the readable text; the second walk, after the reset
                    // below, gives the same total as raw bytes for sorting and summing.
                    objItem.setSize(CommonStuffs.getReadableSize(fileSize(file.getAbsolutePath())));
                    // fileSize accumulates into size, so it has to start again from zero
                    size = 0;
                    objItem.setFileSize(fileSize(file.getAbsolutePath()));
                    objItem.setFileCount(fileCount(file.getAbsolutePath()));
                    fileList.add(objItem);
                }
            }
            // Totals are computed only after the list is complete, so they cover every folder
            // added above. They set texts, so they run on the UI thread, also when the first scan
            // runs in the background task.
            Collections.sort(fileList, new FileGetSet.sortCleanerActivityData());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTotalSize();
                }
            });
        }
        return fileList;
    }

    /**
     * Walks the tree depth-first and adds each regular file to the count field; nested results are
     * ignored because every level adds to that same field. A folder holding a.jpg, .nomedia and
     * sub/b.jpg gives 2.
     */
    private int fileCount(String directory_path) {
        File f = new File(directory_path);

        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                // .nomedia marker files are left out of the count, and any subfolder that can't be
                // listed is skipped.
                if (!file.getName().equals(".nomedia")) {
                    if (file.isDirectory()) {
                        if (file.listFiles() != null) {
                            fileCount(directory_path + "/" + file.getName());
                        }
                    } else if (file.isFile()) {
                        count++;
                    }
                }
            }
        }
      // Returns the running field, so it equals this folder's count only when count was zeroed
      // before the outermost call.
      return count;

    }

    /**
     * Same walk as fileCount, adding file lengths to the size field: files of 100 and 250 bytes,
     * one in a subfolder, return 350.
     */
    private long fileSize(String directory_path) {
        File f = new File(directory_path);

        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().equals(".nomedia")) {
                    if (file.isDirectory()) {
                        if (file.listFiles() != null) {
                            fileSize(directory_path + "/" + file.getName());
                        }
                    } else if (file.isFile()) {
                        size += file.length();
                    }
                }
            }
        }
       return size;

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onResume() {
        super.onResume();
        // The adapter only exists once the first background scan has finished, so the resume that
        // follows onCreate doesn't scan twice; later resumes rescan on the UI thread.
        if (moAdapter != null) {
            moAdapter.refreshList(getAllFolder(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/"));}
    }
    /**
     * Starts the background scan unless the activity is already finishing.
     */
    private void loadData() {
        if (!isFinishing()) {
            myTask = new MyTask();
            myTask.execute();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the API 26 shortcut path registers the receiver, so it is unregistered only when
        // that path has run.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (myTask != null) {
            // cancel(true) interrupts the worker thread, and a cancelled task skips onPostExecute,
            // so no views are set up on a destroyed screen.
            myTask.cancel(true);
        }
    }

    /**
     * Shows the progress bar while the folder scan runs off the UI thread, then swaps in the list
     * and builds the adapter with the result.
     */
    private class MyTask extends AsyncTask<List<FileGetSet>, Integer, List<FileGetSet>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            moProgressBar.setVisibility(View.VISIBLE);
            moLiMainLay.setVisibility(View.GONE);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public List<FileGetSet> doInBackground(List<FileGetSet>... lists) {
            // getAllFolder returns the same list object, so this assignment keeps the field
            // pointing at it.
            fileList = getAllFolder(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/");
            return fileList;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Redraws the rows from the adapter's current data.
            moAdapter.notifyDataSetChanged();
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onPostExecute(List<FileGetSet> mList) {
            super.onPostExecute(mList);
            moProgressBar.setVisibility(View.GONE);
            moLiMainLay.setVisibility(View.VISIBLE);
            setAdapter(mList);

            // If the clear view is visible when loading ends, the adapter's selection is emptied
            // and the view hidden, so no folder counts as chosen.
            if (moLayRelClear.getVisibility() == View.VISIBLE) {
                moAdapter.clearList();
                moLayRelClear.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Sums count and bytes over all entries: entries of 3 files/1000 bytes and 5 files/2000 bytes
     * show "8 File Found" and the readable form of 3000.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setTotalSize() {
        total_files = 0;
        total_files_size = 0;
        for (int i = 0; i < fileList.size(); i++) {
            total_files = total_files + fileList.get(i).getFileCount();
            total_files_size = total_files_size + fileList.get(i).getFileSize();
            Log.e(TAG, "setTotalSize:::::: " + fileList.get(i).getFileCount());
        }
        tvTotalSize.setText(CommonStuffs.getReadableSize(total_files_size));
        num_files.setText(total_files + " File Found");

        // Used space is total minus available on the data partition.
        long used = getTotalInternalMemorySize() - getAvailableInternalMemorySize();

        internal_data_textview.setText(CommonStuffs.getReadableSize(getAvailableInternalMemorySize()) + "/" + CommonStuffs.getReadableSize(getTotalInternalMemorySize()));
        // The division is done in long before the result becomes a float, so 30 GB used of 64 GB
        // gives 46.875 truncated to 46, shown as "46 %".
        float percent = (used * 100) / getTotalInternalMemorySize();

        // A background thread posts the same percent to the gauge and label 100 times, 50 ms
        // apart, for about five seconds; an interrupt during a sleep is printed and the loop goes
        // on.
        new Thread() {
            public void run() {
                for (int i = 0; i < 100; i++) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gauge2.setValue(percent);
                                internal_storage_textview.setText(Math.round(percent) + " %");
                            }
                        });
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

    }


    /**
     * Total bytes of the data partition: block count times block size, both taken as long so the
     * product doesn't overflow int.
     */
    public long getTotalInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * Counts only blocks available to the app, which can be fewer than the free blocks of the
     * partition.
     */
    public long getAvailableInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clean_selected_relative) {
            showDeleteDialog();
        } else if (id == R.id.imgActionBarIcon) {
            finish();
        } else if (id == R.id.storage_relative) {
            // Started with code 0, which makes onActivityResult show its toast on return.
            Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Only Yes deletes anything; Yes and No both hide the clear view afterwards.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(R.string.dialogmsg);
        builder1.setCancelable(true);
        builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                    public void onClick(DialogInterface dialog, int id) {

                        // Each selected entry's directory is removed recursively through
                        // CommonStuffs.deleteDir.
                        if (moAdapter.getDeleteDaraList().size() > 0) {

                            for (int i = 0; i < moAdapter.getDeleteDaraList().size(); i++) {

                                commonStuffs.deleteDir(new File(moAdapter.getDeleteDaraList().get(i).getDirPath()));
                            }
                        }
                        // The rescan runs on the UI thread and the adapter gets the new list
                        // first; only then is its selection emptied, so the freshly drawn rows
                        // show nothing as selected.
                        moAdapter.refreshList(getAllFolder(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/"));
                        moAdapter.clearList();
                        if (moLayRelClear.getVisibility() == View.VISIBLE) {
                            moLayRelClear.setVisibility(View.GONE);
                        }
                    }
                });

        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes the dialog, hides the clear view and redraws the rows without
                        // changing the folder list.
                        dialog.cancel();
                        if (moLayRelClear.getVisibility() == View.VISIBLE) {
                            moLayRelClear.setVisibility(View.GONE);
                        }
                        moAdapter.notifyDataSetChanged();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

}
