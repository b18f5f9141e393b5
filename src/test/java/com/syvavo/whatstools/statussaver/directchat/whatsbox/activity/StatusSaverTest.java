/*
 * Exercises status saving: the four tabs for recent and saved images and videos, the image and
 * video viewers with their floating action menu, and the grid adapters. Files are written under
 * external storage by Host.write with a time offset from now. The assertions show that lists put
 * the newest file first, so expected positions follow those offsets. Viewers are opened with
 * intent extras naming a position, and their actions are checked through the file system,
 * snackbars and the Intents they start. CommonStuffs.isFABOpen is static and is set back by hand
 * between two viewers in one test.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.activity;

import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.app;
import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.chosen;
import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.className;
import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.external;
import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.Host;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.adapter.VideoAdapter;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.fragment.RecentStatusImagTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.fragment.RecentStatusVideoTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.fragment.SavedImageTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.fragment.SavedVideoTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * Relative folder for recent statuses, joined to file names for Host.write and passed to
     * external for the video adapter.
     */
    private static final String STATUSES = "WhatsApp/Media/.Statuses/";
    /**
     * Plain bytes with no video content. The tests only copy them and compare them byte for byte.
     */
    private static final byte[] VIDEO = "not really a video, but bytes to copy".getBytes();
    /**
     * One timestamp per test instance, so every file offset is measured from the same moment.
     */
    private final long now = System.currentTimeMillis();
    private File oldImage, newImage, clip, gif, savedImage, savedClip;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.installWhatsApp();
        Host.grantStorage();
    }

    /**
     * Offsets are subtracted from now in milliseconds. new.jpg (3600000) sorts ahead of old.jpg
     * (7200000), and clip.mp4 (1000000) ahead of anim.gif (5000000), which counts as a video. The
     * two saved files go under StorySaver.
     */
    private void statuses() throws Exception {
        oldImage = Host.write(STATUSES + "old.jpg", Host.jpeg(), now - 7200000);
        newImage = Host.write(STATUSES + "new.jpg", Host.jpeg(), now - 3600000);
        clip = Host.write(STATUSES + "clip.mp4", VIDEO, now - 1000000);
        gif = Host.write(STATUSES + "anim.gif", VIDEO, now - 5000000);
        savedImage = Host.write("StorySaver/saved.jpg", Host.jpeg(), now - 600000);
        savedClip = Host.write("StorySaver/kept.mp4", VIDEO, now - 600000);
    }

    /**
     * Switches the pager to the page and idles so its fragment is created and laid out. It then
     * returns the view of the first attached fragment of the wanted type, and fails if there is
     * none.
     */
    private static View tab(RecentStatusTabActicity activity, int index, Class<? extends Fragment> type) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        Host.idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Counts rows only while the list is visible. A hidden list counts as 0 even if its adapter
     * still holds items.
     */
    private static int count(View tab) {
        RecyclerView list = tab.findViewById(R.id.recycleView_image);
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getItemCount() : 0;
    }

    /**
     * Returns the empty-folder text only while it is visible, otherwise null.
     */
    private static String noMedia(View tab) {
        TextView text = tab.findViewById(R.id.tvNoMedia);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void tabsListTheirFilesAndATapOpensTheViewer() throws Exception {
        statuses();
        RecentStatusTabActicity activity = Robolectric.buildActivity(RecentStatusTabActicity.class).setup().get();
        View images = tab(activity, 0, RecentStatusImagTab.class);
        // Two images (new, old) and two videos (clip, gif), with clip first because it is the
        // newest.
        assertEquals(2, count(images));
        assertEquals(2, count(tab(activity, 1, RecentStatusVideoTab.class)));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecentStatusVideoTab) {
                assertEquals(clip, ((RecentStatusVideoTab) fragment).moFileList.get(0).getFile());
            }
        }
        assertEquals(1, count(tab(activity, 2, SavedImageTab.class)));
        View savedVideos = tab(activity, 3, SavedVideoTab.class);
        assertEquals(1, count(savedVideos));

        Host.tap((RecyclerView) savedVideos.findViewById(R.id.recycleView_image), 0);
        Intent open = nextStarted(activity);
        assertEquals(SavedStatusVideoViewActivity.class.getName(), className(open));
        assertEquals(0, open.getIntExtra("saved_video_pos", -1));

        // Position 1 of the images tab is old.jpg, since new.jpg (3600000 ago) sorts ahead of
        // old.jpg (7200000 ago). The viewer built from the same intent resolves img_pos 1 to that
        // file.
        images = tab(activity, 0, RecentStatusImagTab.class);
        Host.tap((RecyclerView) images.findViewById(R.id.recycleView_image), 1);
        open = nextStarted(activity);
        assertEquals(1, open.getIntExtra("img_pos", -1));
        RecentStatusImageViewActivity viewer = Robolectric.buildActivity(RecentStatusImageViewActivity.class, open).setup().get();
        assertEquals(oldImage, viewer.currentFile);
    }

    @Test
    public void emptyFoldersShowTheirNoMediaTexts() {
        // statuses() is not called, so every folder is empty and each tab shows its own no-media
        // text. The video tab also hides its progress bar once its scan finds nothing.
        RecentStatusTabActicity activity = Robolectric.buildActivity(RecentStatusTabActicity.class).setup().get();
        assertEquals(app().getString(R.string.recent_status_nomedia), noMedia(tab(activity, 0, RecentStatusImagTab.class)));
        View videos = tab(activity, 1, RecentStatusVideoTab.class);
        assertEquals(app().getString(R.string.recent_status_video_nomedia), noMedia(videos));
        assertEquals(View.GONE, videos.findViewById(R.id.ProgressBar).getVisibility());
        assertEquals(app().getString(R.string.saved_status_nomedia), noMedia(tab(activity, 2, SavedImageTab.class)));
        assertEquals(app().getString(R.string.saved_status_video_nomedia), noMedia(tab(activity, 3, SavedVideoTab.class)));
    }

    @Test
    public void scansLeftRunningByEarlierVisitsEndWithTheirTab() {
        // Captures every AsyncTask runnable instead of running it, so the tab scans are still
        // pending when the activity is torn down.
        final List<Runnable> scans = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                scans.add(command);
            }
        });
        ActivityController<RecentStatusTabActicity> controller = Robolectric.buildActivity(RecentStatusTabActicity.class).setup();
        tab(controller.get(), 3, SavedVideoTab.class);
        // The captured scans run only after the full pause, resume, stop and destroy cycle. The
        // test passes if finishing them against the destroyed tab, then idling, throws nothing.
        controller.pause().resume().pause().stop().destroy();
        for (Runnable scan : scans) {
            scan.run();
        }
        Host.idle();
    }

    @Test
    public void theActionBarOpensHowToUseAndWhatsApp() {
        RecentStatusTabActicity activity = Robolectric.buildActivity(RecentStatusTabActicity.class).setup().get();
        // The HowToUse intent captured here is reused below to build that screen, which lists four
        // numbered hints starting at 1.
        activity.findViewById(R.id.actionbarImage2).performClick();
        Intent howTo = nextStarted(activity);
        assertEquals(HowToUse.class.getName(), className(howTo));
        activity.findViewById(R.id.actionbarImage1).performClick();
        assertEquals(Host.WHATSAPP, nextStarted(activity).getComponent().getPackageName());

        HowToUse hints = Robolectric.buildActivity(HowToUse.class, howTo).setup().get();
        RecyclerView list = hints.findViewById(R.id.recycleView);
        assertEquals(4, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.TvHintNum)).getText().toString());
    }

    /**
     * Reads the visibility of the five FAB rows in a fixed order: save, share, set as, repost,
     * delete. The boolean arrays in the assertions follow that order.
     */
    private static boolean[] fabMenu(android.app.Activity viewer) {
        int[] rows = {R.id.FabLayoutSave, R.id.FabLayoutShare, R.id.FabLayoutSetAs, R.id.FabLayoutRepost, R.id.FabLayoutDelete};
        boolean[] shown = new boolean[rows.length];
        for (int i = 0; i < rows.length; i++) {
            shown[i] = viewer.findViewById(rows[i]).getVisibility() == View.VISIBLE;
        }
        return shown;
    }

    /**
     * Opens the menu, checks which rows show, then clicks again and checks that all five are
     * hidden; new boolean[5] is all false. Host.idle(1000) lets pending UI work finish before each
     * read.
     */
    private static void assertFabMenuOpensAndCloses(android.app.Activity viewer, boolean... offered) {
        viewer.findViewById(R.id.fab).performClick();
        Host.idle(1000);
        assertArrayEquals(offered, fabMenu(viewer));
        viewer.findViewById(R.id.fab).performClick();
        Host.idle(1000);
        assertArrayEquals(new boolean[5], fabMenu(viewer));
    }

    /**
     * Deletes the current file through the delete row and the confirm dialog's positive button,
     * then idles so the viewer moves on or finishes.
     */
    private static void deleteConfirmed(android.app.Activity viewer) {
        viewer.findViewById(R.id.FabDelete).performClick();
        Host.clickButton(Host.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Host.idle(1000);
    }

    /**
     * Checks that the share carries a content URI from the authority made of this app's package
     * name plus ".provider", with a path ending in the file name.
     */
    private static void assertSharedWithProvider(Intent send, File file) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(app().getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(file.getName()));
    }

    @Test
    public void imageViewerSavesSharesSetsRepostsAndDeletes() throws Exception {
        statuses();
        // mid.jpg (5400000 ago) falls between new (3600000) and old (7200000), giving the order
        // new, mid, old at positions 0, 1 and 2.
        File midImage = Host.write(STATUSES + "mid.jpg", Host.jpeg(), now - 5400000);
        Intent intent = new Intent(app(), RecentStatusImageViewActivity.class).putExtra("img_pos", 0);
        RecentStatusImageViewActivity viewer = Robolectric.buildActivity(RecentStatusImageViewActivity.class, intent).setup().get();
        Host.idle(6000);
        assertEquals(newImage, viewer.currentFile);
        assertFabMenuOpensAndCloses(viewer, true, true, true, true, true);

        viewer.findViewById(R.id.FabSave).performClick();
        // Save copies the current file into StorySaver under the same name.
        assertTrue(external("StorySaver/new.jpg").length() > 0);
        assertEquals(app().getString(R.string.img_saved), Host.snackbarText(viewer));

        viewer.findViewById(R.id.FabShare).performClick();
        assertSharedWithProvider(chosen(viewer), newImage);
        viewer.findViewById(R.id.FabRepost).performClick();
        Intent repost = chosen(viewer);
        assertSharedWithProvider(repost, newImage);
        assertEquals(Host.WHATSAPP, repost.getPackage());
        // Set as uses a MediaStore content URI, and mediaStoreIndexes(42) makes the expected URI
        // end in 42.
        Host.mediaStoreIndexes(42);
        viewer.findViewById(R.id.FabSetAs).performClick();
        Intent setAs = chosen(viewer);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("content://media/external/images/media/42", setAs.getDataString());

        ViewPager pager = viewer.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        Host.idle();
        assertEquals(midImage, viewer.currentFile);
        // Deleting mid at position 1 moves old into position 1, so the pager stays put and now
        // shows old.jpg.
        deleteConfirmed(viewer);
        assertFalse(midImage.exists());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(oldImage, viewer.currentFile);

        // The shown status is gone from the folder before Save: nothing is written, no crash.
        oldImage.delete();
        viewer.findViewById(R.id.FabSave).performClick();
        assertFalse(external("StorySaver/old.jpg").exists());

        // old.jpg was removed from disk outside the viewer, and a confirmed delete still moves on
        // to new.jpg. Deleting that last file finishes the viewer.
        deleteConfirmed(viewer);
        assertEquals(newImage, viewer.currentFile);
        deleteConfirmed(viewer);
        assertFalse(newImage.exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void videoViewerPlaysSavesSharesRepostsAndDeletes() throws Exception {
        statuses();
        Intent intent = new Intent(app(), RecentStatusVideoViewActivity.class).putExtra("video_pos", 0);
        RecentStatusVideoViewActivity viewer = Robolectric.buildActivity(RecentStatusVideoViewActivity.class, intent).setup().get();
        Host.idle(6000);
        // The video view is given the file path itself, and the shared stream below is that same
        // path, not a content URI as in the image viewer.
        assertEquals(clip.getAbsolutePath(), shadowOf(viewer.myVideoView).getVideoURIString());
        // For videos the set-as row stays hidden; the other four show.
        assertFabMenuOpensAndCloses(viewer, true, true, false, true, true);

        viewer.findViewById(R.id.FabSave).performClick();
        assertArrayEquals(VIDEO, Files.readAllBytes(external("StorySaver/clip.mp4").toPath()));

        viewer.findViewById(R.id.FabShare).performClick();
        Intent share = chosen(viewer);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(clip.getAbsolutePath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        viewer.findViewById(R.id.FabRepost).performClick();
        assertEquals(Host.WHATSAPP, chosen(viewer).getPackage());

        // Deleting clip moves playback to anim.gif, next in newest-first order. Deleting that last
        // video finishes the viewer.
        deleteConfirmed(viewer);
        assertFalse(clip.exists());
        assertEquals(gif.getAbsolutePath(), shadowOf(viewer.myVideoView).getVideoURIString());
        deleteConfirmed(viewer);
        assertFalse(gif.exists());
        assertTrue(viewer.isFinishing());
    }

    /**
     * Calls the MediaController's private mPrevListener through reflection, the listener behind
     * its previous button.
     */
    private static void previous(MediaController controller) {
        ReflectionHelpers.<View.OnClickListener>getField(controller, "mPrevListener").onClick(null);
    }

    @Test
    public void videoViewersKeepTheirFileWhenRecreatedMidPlay() throws Exception {
        statuses();
        Intent intent = new Intent(app(), RecentStatusVideoViewActivity.class).putExtra("video_pos", 1);
        ActivityController<RecentStatusVideoViewActivity> recent = Robolectric.buildActivity(RecentStatusVideoViewActivity.class, intent).setup();
        // video_pos 1 is anim.gif. The seek position survives recreate, and previous then moves to
        // clip at position 0.
        recent.get().myVideoView.seekTo(5000);
        RecentStatusVideoViewActivity viewer = recent.recreate().get();
        assertEquals(5000, viewer.myVideoView.getCurrentPosition());
        previous(viewer.mediaControls);
        assertEquals(clip.getAbsolutePath(), shadowOf(viewer.myVideoView).getVideoURIString());

        // The saved viewer is built with no extras and plays kept.mp4, the only saved video. After
        // recreate, previous still lands on it.
        ActivityController<SavedStatusVideoViewActivity> saved = Robolectric.buildActivity(SavedStatusVideoViewActivity.class).setup();
        saved.get().myVideoView.seekTo(5000);
        SavedStatusVideoViewActivity video = saved.recreate().get();
        previous(video.mediaControls);
        assertEquals(savedClip.getAbsolutePath(), shadowOf(video.myVideoView).getVideoURIString());
    }

    @Test
    public void leavingAScreenBeforeItsAdTimersCloseTheLoadingDialog() throws Exception {
        statuses();
        // Each listed screen shows a loading dialog on setup. Tearing the screen down before its
        // delayed work fires must dismiss that dialog, and the failure message names the screen.
        for (Class<? extends Activity> screen : Arrays.asList(RecentStatusTabActicity.class, RecentStatusImageViewActivity.class,
                RecentStatusVideoViewActivity.class, SavedStatusImageViewActivity.class, SavedStatusVideoViewActivity.class,
                ChatWithMsg.class, OpenInWhatsApp.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Dialog loading = Host.latestDialog();
            assertTrue(loading.isShowing());
            controller.pause().stop().destroy();
            assertFalse(screen.getSimpleName(), loading.isShowing());
            // Runs the timers left behind by the destroyed screen, so a late callback fails here
            // rather than during the next screen.
            Host.idle(6000);
        }
    }

    @Test
    public void savedViewersShareAndDeleteWithoutSave() throws Exception {
        statuses();
        SavedStatusImageViewActivity image = Robolectric.buildActivity(SavedStatusImageViewActivity.class).setup().get();
        Host.idle(6000);
        // The saved image viewer offers no save row. It shares through the provider and finishes
        // after deleting the only saved image.
        assertFabMenuOpensAndCloses(image, false, true, true, true, true);
        image.findViewById(R.id.FabShare).performClick();
        assertSharedWithProvider(chosen(image), savedImage);
        image.findViewById(R.id.FabRepost).performClick();
        assertEquals(Host.WHATSAPP, chosen(image).getPackage());
        deleteConfirmed(image);
        assertFalse(savedImage.exists());
        assertTrue(image.isFinishing());

        // CommonStuffs.isFABOpen is static and outlives the image viewer, so it is set back to
        // false before the video viewer's menu is checked.
        CommonStuffs.isFABOpen = false;
        SavedStatusVideoViewActivity video = Robolectric.buildActivity(SavedStatusVideoViewActivity.class).setup().get();
        Host.idle(6000);
        assertEquals(savedClip.getAbsolutePath(), shadowOf(video.myVideoView).getVideoURIString());
        assertFabMenuOpensAndCloses(video, false, true, false, true, true);
        video.findViewById(R.id.FabShare).performClick();
        assertEquals(Intent.ACTION_SEND, chosen(video).getAction());
        deleteConfirmed(video);
        assertFalse(savedClip.exists());
        assertTrue(video.isFinishing());
    }

    @Test
    public void videoAdapterBindsACellWithItsPlayIcon() throws Exception {
        statuses();
        // HowToUse only supplies an activity context for inflating the cell.
        HowToUse activity = Robolectric.buildActivity(HowToUse.class).setup().get();
        // getStatusImages with ".mp4" and ".gif" picks clip.mp4 and anim.gif from the statuses
        // folder and leaves out the jpegs, hence two items.
        VideoAdapter adapter = new VideoAdapter(new CommonStuffs().getStatusImages(external(STATUSES).getPath(), ".mp4", ".gif"), activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        assertEquals(2, adapter.getItemCount());
        VideoAdapter.MyVieHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.imgPlayButton).getVisibility());
    }
}
