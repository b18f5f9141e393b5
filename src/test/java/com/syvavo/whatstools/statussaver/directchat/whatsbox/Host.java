/*
 * Gives tests a controlled device through Robolectric shadows. reset should run before each test:
 * it runs AsyncTasks inline, points api.base.url at a BannerServer started once per JVM and clears
 * the app's static flags and FileProvider's cache. The other helpers install the com.whatsapp
 * package, register a media provider, grant permissions and write files on external storage. They
 * also tap list rows and read back dialogs, snackbars and started intents. Most readers call idle
 * first, so posted work has run before they look.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;

import bannerserver.BannerServer;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * What the device, the launcher and the messenger do in these tests: the com.whatsapp package,
 * files on external storage, permissions, touches.
 */
public final class Host {

    public static final String WHATSAPP = "com.whatsapp";

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The server's base URL, started lazily and reused by every later reset in the same JVM.
     */
    private static String bannerServer;

    /**
     * Runs background tasks at once, points the app's client at the banner stand-in and resets
     * the app's click counter and flags.
     */
    public static void reset() {
        try {
            if (bannerServer == null) {
                bannerServer = BannerServer.start(BannerServer.ENTRIES);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.setProperty("api.base.url", bannerServer);
        // With an executor that runs each command on the calling thread, an AsyncTask's background
        // work finishes inside execute, and its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // Static fields outlive a single test, so each flag and the click count go back to their
        // starting values.
        CommonStuffs.CLICK_COUNT = 0;
        CommonStuffs.IsOpanInWhatsApp = false;
        CommonStuffs.IsWhatsAppCleaner = false;
        CommonStuffs.IsRecentStatusTabActicity = false;
        CommonStuffs.isFABOpen = false;
        // FileProvider keeps the roots it read in a static cache, and each test has its own storage.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The device's media store, which has indexed every image under the id given. */
    public static void mediaStoreIndexes(final long id) {
        // Each query returns one row holding the given id, whatever the uri, projection or
        // selection. Inserts return null and deletes and updates change nothing.
        ContentProvider media = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
                cursor.addRow(new Object[]{id});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        // The provider is registered under the media store authority, so the app's MediaStore
        // queries reach it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    /** Installs com.whatsapp with a launcher activity that takes ACTION_SEND and ACTION_VIEW. */
    public static void installWhatsApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = WHATSAPP;
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(WHATSAPP, WHATSAPP + ".Main");
        // The activity must be added before intent filters can be attached to it.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // A wildcard type lets this activity match an ACTION_SEND of any MIME type.
            send.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, send);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        // The https scheme matches ACTION_VIEW links such as the api.whatsapp.com send URL.
        view.addDataScheme("https");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, view);
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
    }

    /**
     * The path is relative to the external storage root.
     */
    public static File external(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    public static File write(String path, byte[] bytes, long lastModified) throws IOException {
        File file = external(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // The time is set after the data is written, because writing would otherwise reset it.
        // Tests can then order files by age.
        file.setLastModified(lastModified);
        return file;
    }

    /** A real small JPEG. */
    public static byte[] jpeg() {
        // Produces a decodable 8 by 8 image at JPEG quality 90, so code that decodes images gets
        // real data.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Advances the paused main looper's clock by the given time and runs the tasks that fall due.
     */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** A finger tap on the row at position, as the touch reaches the list. */
    public static void tap(RecyclerView list, int position) {
        // Idling first lets layout run, since findViewByPosition returns null for a row that is
        // not laid out.
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up comes 50 ms after the down and removes the long press the down scheduled, so the
        // gesture detector sees a single tap.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        idle();
    }

    /** The text of the Snackbar shown in the activity, or null. */
    public static String snackbarText(Activity activity) {
        idle();
        // Uses the material library's snackbar text id, and finds nothing when no snackbar is
        // showing.
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The dialog shown last, after the main thread ran. */
    public static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static void clickButton(Dialog dialog, int which) {
        // Both the platform and the appcompat AlertDialog are handled, and which is a
        // DialogInterface.BUTTON_ constant.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    public static Intent nextStarted(Activity activity) {
        idle();
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent inside the chooser the activity started. */
    public static Intent chosen(Activity activity) {
        Intent chooser = nextStarted(activity);
        org.junit.Assert.assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped intent is stored under EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    public static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
