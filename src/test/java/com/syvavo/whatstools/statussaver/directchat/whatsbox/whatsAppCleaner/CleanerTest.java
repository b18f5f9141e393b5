/*
 * Drives the WhatsApp cleaner screens under Robolectric against a fake storage tree written in
 * setUp. The tests cover the folder overview with its per-folder totals and storage gauge, the
 * category tab screens, selection and deletion, sort order, and opening files in viewers. A test
 * reaches a category by clicking a folder row and then builds CleanerTabActivity from the intent
 * that click started. Most grid and list checks read lists and clean labels through static fields
 * of the tab fragments and ImageAdapter, so they see whatever those fields hold after idling.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner;

import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.app;
import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.className;
import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.external;
import static com.syvavo.whatstools.statussaver.directchat.whatsbox.Host.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.Host;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.SharedPreferenceClass;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.adapter.ImageAdapter;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerReceivedAudioTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerReceivedTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerSentAudioTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CleanerTest {

    private static final String MEDIA = "WhatsApp/Media/";
    /**
     * One timestamp shared by all fixtures; offsets from it fix the order in which files appear,
     * newest first under the default sort.
     */
    private final long now = System.currentTimeMillis();
    private File small, large, sent, video, document, song;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.installWhatsApp();
        Host.grantStorage();
        // 1000 blocks of 4096 bytes, 250 of them free: 75 % used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        // small is one hour old and large two hours, so small comes first in the images grid. sent
        // sits under Sent, which the Images row counts but the first images tab does not show.
        small = Host.write(MEDIA + "WhatsApp Images/small.jpg", Host.jpeg(), now - 3600000);
        large = Host.write(MEDIA + "WhatsApp Images/large.jpg", new byte[3000], now - 7200000);
        sent = Host.write(MEDIA + "WhatsApp Images/Sent/sent.jpg", Host.jpeg(), now);
        video = Host.write(MEDIA + "WhatsApp Video/clip.mp4", new byte[2048], now);
        document = Host.write(MEDIA + "WhatsApp Documents/report.pdf", new byte[100], now);
        song = Host.write(MEDIA + "WhatsApp Audio/song.mp3", new byte[500], now);
        // msgstore.db is the only Databases file here, 10 bytes, which the overview reads as 1
        // file of 10.00 Bytes and the database deletion adds to its clean label.
        Host.write("WhatsApp/Databases/msgstore.db", new byte[10], now);
        Host.write("WhatsApp/Backups/backup.db", new byte[10], now);
        Host.write(MEDIA + "WhatsApp Voice Notes/note.opus", new byte[10], now);
    }

    /**
     * Matches the folder name against the attached children only; a row that was never laid out is
     * not found and raises an AssertionError.
     */
    private static View row(WhatsAppCleanerActivity1 activity, String folder) {
        RecyclerView list = activity.findViewById(R.id.gv_folder);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvDirName)).getText().toString().equals(folder)) {
                return row;
            }
        }
        throw new AssertionError("no row " + folder);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds the overview, then waits 200 ms of real time before idling, so results posted during
     * that span have run before rows are read.
     */
    private static WhatsAppCleanerActivity1 overview() throws InterruptedException {
        WhatsAppCleanerActivity1 activity = Robolectric.buildActivity(WhatsAppCleanerActivity1.class).setup().get();
        Thread.sleep(200);
        Host.idle();
        return activity;
    }

    @Test
    public void overviewListsEachFolderWithTotalsAndTheGauge() throws Exception {
        WhatsAppCleanerActivity1 activity = overview();
        RecyclerView list = activity.findViewById(R.id.gv_folder);
        // Five folder rows and seven files in all, out of the nine written in setUp. The Images
        // row counts the Sent file too, giving 3 files, and its size is the sum of all three.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("3 File Found / " + CommonStuffs.getReadableSize(small.length() + large.length() + sent.length()),
                text(row(activity, "WhatsApp Images"), R.id.tvDirSize));
        assertEquals("1 File Found / 10.00 Bytes", text(row(activity, "Databases"), R.id.tvDirSize));
        assertEquals("7 File Found", text(activity, R.id.num_files));
        // The gauge follows from the StatFs figures: 750 of 1000 blocks used is 75 %. The data
        // line shows the 250 free blocks, 1,024,000 bytes, over the 4,096,000-byte total, each
        // formatted by getReadableSize.
        assertEquals("75 %", text(activity, R.id.internal_storage_textview));
        assertEquals(CommonStuffs.getReadableSize(250 * 4096L) + "/" + CommonStuffs.getReadableSize(1000 * 4096L),
                text(activity, R.id.internal_data_textview));

        // Tapping the gauge opens the system internal storage settings.
        activity.findViewById(R.id.storage_relative).performClick();
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, nextStarted(activity).getAction());
    }

    private static String text(WhatsAppCleanerActivity1 activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void markedFoldersAreCleanedAfterConfirming() throws Exception {
        WhatsAppCleanerActivity1 activity = overview();
        // Each delete_mark click marks its folder; while any folder is marked, the clean button
        // shows.
        row(activity, "WhatsApp Video").findViewById(R.id.delete_mark).performClick();
        row(activity, "WhatsApp Audio").findViewById(R.id.delete_mark).performClick();
        View clean = activity.findViewById(R.id.clean_selected_relative);
        assertEquals(View.VISIBLE, clean.getVisibility());
        clean.performClick();
        // Confirming the dialog deletes only the marked folders' files: Video and Audio go,
        // Documents stays. The Video row then reports 0 files and the clean button hides again.
        Host.clickButton(Host.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(video.exists());
        assertFalse(song.exists());
        assertTrue(document.exists());
        assertTrue(text(row(activity, "WhatsApp Video"), R.id.tvDirSize).startsWith("0 File Found"));
        assertEquals(View.GONE, clean.getVisibility());
    }

    @Test
    public void marksFollowTheirFoldersAndGoWhenACategoryOpens() throws Exception {
        ActivityController<WhatsAppCleanerActivity1> controller = Robolectric.buildActivity(WhatsAppCleanerActivity1.class).setup();
        WhatsAppCleanerActivity1 activity = controller.get();
        Host.idle();
        row(activity, "WhatsApp Video").findViewById(R.id.delete_mark).performClick();
        // Documents grows to the top, so the rows move when the list is read again on resume.
        Host.write(MEDIA + "WhatsApp Documents/big.pdf", new byte[100000], now);
        // Pausing and resuming reloads the list. The mark must stay with the Video folder, tagged
        // clear, and not pass to whichever folder now holds Video's old position.
        controller.pause().resume();
        Host.idle();
        assertEquals("clear", row(activity, "WhatsApp Video").findViewById(R.id.delete_mark).getTag());
        assertEquals("unclear", row(activity, "WhatsApp Images").findViewById(R.id.delete_mark).getTag());
        assertEquals("unclear", row(activity, "WhatsApp Documents").findViewById(R.id.delete_mark).getTag());

        // Opening a category from the overview clears all marks: the clean button hides at once,
        // and after the next resume Video is unmarked.
        category(activity, "WhatsApp Audio");
        assertEquals(View.GONE, activity.findViewById(R.id.clean_selected_relative).getVisibility());
        controller.pause().resume();
        Host.idle();
        assertEquals("unclear", row(activity, "WhatsApp Video").findViewById(R.id.delete_mark).getTag());
    }

    /**
     * Clicks the folder row, asserts that it started CleanerTabActivity, and builds that activity
     * from the same intent so the extras set by the row reach it.
     */
    private static CleanerTabActivity category(WhatsAppCleanerActivity1 overview, String folder) {
        row(overview, folder).findViewById(R.id.mainLay).performClick();
        Intent open = nextStarted(overview);
        assertEquals(CleanerTabActivity.class.getName(), className(open));
        return Robolectric.buildActivity(CleanerTabActivity.class, open).setup().get();
    }

    /**
     * Idles so the tab's list is filled, then returns it from WhatsAppCleanerReceivedTab's static
     * field rather than from the activity's view tree.
     */
    private static RecyclerView grid(CleanerTabActivity activity) {
        Host.idle();
        return WhatsAppCleanerReceivedTab.moRecyclerView;
    }

    /**
     * Returns the imgLay view of a laid-out cell; for a position that is not laid out,
     * findViewByPosition gives null and the lookup fails.
     */
    private static View cell(RecyclerView grid, int position) {
        return grid.getLayoutManager().findViewByPosition(position).findViewById(R.id.imgLay);
    }

    @Test
    public void aLongPressStartsSelectingAndCleanDeletesTheSelectedFiles() throws Exception {
        CleanerTabActivity activity = category(overview(), "WhatsApp Images");
        // Images have two tabs. The first grid holds small and large but not the Sent file, and
        // small, an hour newer, comes first.
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        RecyclerView grid = grid(activity);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(small.getPath(), ImageAdapter.class.cast(grid.getAdapter()).moFileList.get(0).getDirPath());

        // A long press selects cell 0 and starts selection mode, which shows select all and the
        // clean bar.
        cell(grid, 0).performLongClick();
        assertEquals(View.VISIBLE, CleanerTabActivity.select_all.getVisibility());
        assertEquals(View.VISIBLE, WhatsAppCleanerReceivedTab.moRelClear.getVisibility());
        Host.tap(grid, 1);
        Host.idle();
        assertEquals("select", cell(grid, 1).findViewById(R.id.image2).getTag());
        // The label sums the selected sizes: small plus large.
        assertEquals(app().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(small.length() + large.length()) + ")",
                WhatsAppCleanerReceivedTab.tvCleanText.getText().toString());
        // While selecting, a tap does not open the viewer.
        assertEquals(null, nextStarted(activity));
        // Tapping cell 1 again unselects it, and a third tap selects it once more, so both files
        // in this tab are selected when clean is pressed.
        Host.tap(grid, 1);
        assertEquals("unselect", cell(grid, 1).findViewById(R.id.image2).getTag());
        Host.tap(grid, 1);

        WhatsAppCleanerReceivedTab.moRelClear.performClick();
        Host.clickButton(Host.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(small.exists());
        assertFalse(large.exists());
        // The Sent file belongs to the other tab and is untouched.
        assertTrue(sent.exists());
    }

    @Test
    public void selectAllMarksEveryFileAndUnselectAllClears() throws Exception {
        CleanerTabActivity activity = category(overview(), "WhatsApp Images");
        RecyclerView grid = grid(activity);
        cell(grid, 0).performLongClick();
        // actionbarImage1 toggles select all: the first press selects both files, and the label
        // shows their combined size.
        activity.findViewById(R.id.actionbarImage1).performClick();
        Host.idle();
        assertEquals(2, ImageAdapter.deleteListRecived.size());
        assertEquals(cleanLabel(small.length() + large.length()), WhatsAppCleanerReceivedTab.tvCleanText.getText().toString());
        assertEquals("select", cell(grid, 0).findViewById(R.id.image2).getTag());
        assertEquals("select", cell(grid, 1).findViewById(R.id.image2).getTag());
        assertEquals(View.VISIBLE, WhatsAppCleanerReceivedTab.moRelClear.getVisibility());

        // The second press clears the selection and hides the clean bar, yet selection mode stays
        // on: a single tap on cell 1 selects it and shows the bar again.
        activity.findViewById(R.id.actionbarImage1).performClick();
        Host.idle();
        assertEquals(0, ImageAdapter.deleteListRecived.size());
        assertEquals("unselect", cell(grid, 0).findViewById(R.id.image2).getTag());
        assertEquals(View.GONE, WhatsAppCleanerReceivedTab.moRelClear.getVisibility());
        Host.tap(grid, 1);
        assertEquals(View.VISIBLE, WhatsAppCleanerReceivedTab.moRelClear.getVisibility());
    }

    /**
     * Overload for list rows: returns the layAudioDoc view of a laid-out row.
     */
    private static View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.layAudioDoc);
    }

    /**
     * Builds the expected clean label: the clean string followed by the readable size in brackets,
     * as the tabs' label text must read.
     */
    private static String cleanLabel(long size) {
        return app().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(size) + ")";
    }

    @Test
    public void documentRowsShowTheirFilesAndALongPressAndTapsMarkTheOnesCleaned() throws Exception {
        // report.pdf is newest, notes one second older and letter two seconds older, giving the
        // row order report, notes, letter.
        File notes = Host.write(MEDIA + "WhatsApp Documents/notes.txt", new byte[300], now - 1000);
        File letter = Host.write(MEDIA + "WhatsApp Documents/letter.doc", new byte[50], now - 2000);
        CleanerTabActivity activity = category(overview(), "WhatsApp Documents");
        Host.idle();
        // The documents category hides the add-shortcut button.
        assertEquals(View.GONE, activity.findViewById(R.id.btnAddShotcut).getVisibility());
        RecyclerView list = WhatsAppCleanerReceivedAudioTab.moRecyclerView;
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("report.pdf", text(row(list, 0), R.id.tvFileName));
        assertEquals(CommonStuffs.getReadableSize(100), text(row(list, 0), R.id.tvSize));
        assertEquals("notes.txt", text(row(list, 1), R.id.tvFileName));
        // Waits 300 ms of real time and idles before checking the row's icon, which must be set by
        // then.
        Thread.sleep(300);
        Host.idle();
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.ImgAudioDoc)).getDrawable());
        // Before selection starts, the selection mark in the row's parent is hidden.
        assertEquals(View.GONE, ((View) row(list, 0).getParent()).findViewById(R.id.image2).getVisibility());

        row(list, 0).performLongClick();
        Host.idle();
        assertEquals(View.VISIBLE, CleanerTabActivity.select_all.getVisibility());
        assertEquals(View.VISIBLE, WhatsAppCleanerReceivedAudioTab.moRelClear.getVisibility());
        // Row 1 gets selected; row 2 is tapped twice and ends unselected, so the label is report
        // plus notes, 100 + 300 bytes.
        row(list, 1).performClick();
        row(list, 2).performClick();
        row(list, 2).performClick();
        assertEquals("unselect", ((View) row(list, 2).getParent()).findViewById(R.id.image2).getTag());
        assertEquals(cleanLabel(document.length() + notes.length()), WhatsAppCleanerReceivedAudioTab.tvCleanText.getText().toString());
        assertEquals(null, nextStarted(activity));

        WhatsAppCleanerReceivedAudioTab.moRelClear.performClick();
        Host.clickButton(Host.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(document.exists());
        assertFalse(notes.exists());
        // Only the two selected files are deleted; letter stays.
        assertTrue(letter.exists());
    }

    @Test
    public void sentAudioAndDatabaseRowsAreMarkedAndSelectAllCountsEachFileOnce() throws Exception {
        // first is newer than second, so it is row 0 in the sent audio tab, the tab at index 1.
        File first = Host.write(MEDIA + "WhatsApp Audio/Sent/first.mp3", new byte[700], now);
        File second = Host.write(MEDIA + "WhatsApp Audio/Sent/second.mp3", new byte[900], now - 1000);
        WhatsAppCleanerActivity1 overview = overview();
        CleanerTabActivity audio = category(overview, "WhatsApp Audio");
        ((TabLayout) audio.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Host.idle();
        RecyclerView list = WhatsAppCleanerSentAudioTab.moRecyclerView;
        assertEquals("first.mp3", text(row(list, 0), R.id.tvFileName));
        row(list, 0).performLongClick();
        Host.idle();
        // Selecting second makes the label 700 + 900 = 1600 bytes. Unselecting it and then
        // pressing select all must give 1600 again, not 2300, so first, already selected, is not
        // counted twice.
        row(list, 1).performClick();
        assertEquals(cleanLabel(first.length() + second.length()), WhatsAppCleanerSentAudioTab.tvCleanText.getText().toString());
        row(list, 1).performClick();
        audio.findViewById(R.id.actionbarImage1).performClick();
        assertEquals(cleanLabel(first.length() + second.length()), WhatsAppCleanerSentAudioTab.tvCleanText.getText().toString());

        // wa.db is written after the overview was built, yet the Databases category must still
        // list it, as row 1 behind the newer msgstore.db.
        File wal = Host.write("WhatsApp/Databases/wa.db", new byte[30], now - 1000);
        CleanerTabActivity databases = category(overview, "Databases");
        Host.idle();
        list = WhatsAppCleanerReceivedAudioTab.moRecyclerView;
        row(list, 0).performLongClick();
        Host.idle();
        Host.tap(list, 1);
        // The label is msgstore's 10 bytes plus wa.db's 30.
        assertEquals(cleanLabel(10 + wal.length()), WhatsAppCleanerReceivedAudioTab.tvCleanText.getText().toString());
        assertEquals(null, nextStarted(databases));
        WhatsAppCleanerReceivedAudioTab.moRelClear.performClick();
        Host.clickButton(Host.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(wal.exists());
        assertFalse(external("WhatsApp/Databases/msgstore.db").exists());
    }

    @Test
    public void theChosenSortOrderIsStoredAndFollowed() throws Exception {
        CleanerTabActivity activity = category(overview(), "WhatsApp Images");
        // The sort dialog opens with radio4 checked. Choosing radio1 and pressing OK stores Large
        // Size First under sorting_info, finishes this activity and starts a fresh
        // CleanerTabActivity.
        activity.findViewById(R.id.actionbarImage2).performClick();
        Dialog dialog = Host.latestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.radio4)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.radio1)).setChecked(true);
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Large Size First", SharedPreferenceClass.getString(app(), "sorting_info", ""));
        assertTrue(activity.isFinishing());

        CleanerTabActivity sorted = Robolectric.buildActivity(CleanerTabActivity.class, nextStarted(activity)).setup().get();
        RecyclerView grid = grid(sorted);
        // Under the stored order, large comes first in the new activity's grid.
        assertEquals(large.getPath(), ImageAdapter.class.cast(grid.getAdapter()).moFileList.get(0).getDirPath());
    }

    /**
     * Asserts a VIEW intent of the given MIME type whose content URI comes from the app's
     * .provider authority and ends with the file's name. The intent must also grant read access on
     * that URI.
     */
    private static void assertOpensWithReadAccess(Intent view, String type, File file) {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(type, view.getType());
        assertEquals(app().getPackageName() + ".provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith(file.getName()));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aTapOpensImagesVideosAndOtherFilesInTheirViewers() throws Exception {
        File gif = Host.write(MEDIA + "WhatsApp Animated Gifs/fun.mp4", new byte[64], now);
        File archive = Host.write(MEDIA + "WhatsApp Documents/pack.zip", new byte[40], now - 1000);
        WhatsAppCleanerActivity1 overview = overview();
        CleanerTabActivity images = category(overview, "WhatsApp Images");
        // Tapping the second image opens the in-app viewer at position 1, and its pager starts
        // there with both images of the tab.
        Host.tap(grid(images), 1);
        Intent open = nextStarted(images);
        assertEquals(CleanerImageViewActivity.class.getName(), className(open));
        assertEquals(1, open.getIntExtra("position", -1));
        CleanerImageViewActivity imageViewer = Robolectric.buildActivity(CleanerImageViewActivity.class, open).setup().get();
        Host.idle();
        androidx.viewpager.widget.ViewPager pager = imageViewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());

        // Videos open in CleanerVideoViewActivity, which plays the file by its absolute path.
        CleanerTabActivity videos = category(overview, "WhatsApp Video");
        Host.tap(grid(videos), 0);
        open = nextStarted(videos);
        assertEquals(CleanerVideoViewActivity.class.getName(), className(open));
        ActivityController<CleanerVideoViewActivity> player = Robolectric.buildActivity(CleanerVideoViewActivity.class, open).setup();
        assertEquals(video.getAbsolutePath(), shadowOf(player.get().myVideoView).getVideoURIString());
        // Recreated after five seconds of play, previous stays on the first (and only) video.
        player.get().myVideoView.seekTo(5000);
        CleanerVideoViewActivity videoViewer = player.recreate().get();
        // The listener stored in the private mPrevListener field of mediaControls is read by
        // reflection and invoked directly.
        ReflectionHelpers.<View.OnClickListener>getField(videoViewer.mediaControls, "mPrevListener").onClick(null);
        assertEquals(video.getAbsolutePath(), shadowOf(videoViewer.myVideoView).getVideoURIString());

        CleanerTabActivity documents = category(overview, "WhatsApp Documents");
        Host.idle();
        // Documents appear in the activity's recycleView_image list, where pack.zip, one second
        // older than report.pdf, is row 1. Each file opens outside the app with its own MIME type.
        RecyclerView list = documents.findViewById(R.id.recycleView_image);
        Host.tap(list, 0);
        assertOpensWithReadAccess(nextStarted(documents), "application/pdf", document);
        Host.tap(list, 1);
        assertOpensWithReadAccess(nextStarted(documents), "application/zip", archive);

        CleanerTabActivity gifs = category(overview, "WhatsApp Animated Gifs");
        Host.tap(grid(gifs), 0);
        assertOpensWithReadAccess(nextStarted(gifs), "video/*", gif);

        // The Databases category has only one tab.
        assertEquals(1, ((TabLayout) category(overview, "Databases").findViewById(R.id.tab_layout)).getTabCount());
    }
}
