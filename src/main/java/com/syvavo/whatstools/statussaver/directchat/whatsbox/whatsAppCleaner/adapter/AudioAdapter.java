/*
 * A RecyclerView adapter that lists files from one cleaner folder and lets the user pick files to
 * delete. The picks go into a static per-tab delete list, and a running byte total is shown on the
 * clean label. A long-press on a row whose check icon is hidden starts a selection: every row is
 * flagged and rebound so its check icon shows, and later taps toggle single rows. A long-press
 * while the icon shows ends the selection. The shared-preference "key" picks how rows bind, and
 * CleanerTabActivity's static tab and select-all flags pick which list and click handler are used.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.SharedPreferenceClass;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.CleanerTabActivity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerReceivedAudioTab;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner.fragment.WhatsAppCleanerSentAudioTab;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyVieHolder> {

    /**
     * Static, so it is shared by every adapter instance and outlives any one list. It holds
     * entries built only from the directory paths of rows picked while the received tab is active.
     * A long-press inserts at the front and a tap appends at the end.
     */
    public static List<FileGetSet> deleteListRecived = new ArrayList<>();
    /**
     * The sent-tab counterpart of deleteListRecived, filled and emptied the same way but only
     * while CleanerTabActivity.sentTab is the active flag.
     */
    public static List<FileGetSet> deleteListSent = new ArrayList<>();
    Context moContext;
    /**
     * The clean label. Each select or unselect rewrites it as the clean string followed by the
     * readable form of clearSize in parentheses.
     */
    TextView tvCleanText;
    /**
     * The rows. Each element's setcheck flag decides at bind time whether that row's check icon is
     * shown.
     */
    public List<FileGetSet> moFileList;
    /**
     * The running total in bytes of the selected files' getFileSize values. It is one static value
     * for both tabs. Selecting adds, unselecting by tap subtracts, and ending a selection or
     * rebinding an unflagged row sets it to 0.
     */
    public static long clearSize;
    /**
     * The clear bar. A long-press that starts a selection shows it, and one that ends the
     * selection hides it.
     */
    public RelativeLayout moRelClear;

    /**
     * Keeps the given list and views by reference, so later changes to the caller's list show up
     * here once the adapter is notified.
     */
    public AudioAdapter(List<FileGetSet> list, Context context, RelativeLayout relativeLayout, TextView tvCleanText) {
        moContext = context;
        moFileList = list;
        // Stable ids are paired with getItemId returning the position, so an id follows a position
        // rather than a particular file.
        setHasStableIds(true);
        moRelClear = relativeLayout;
        this.tvCleanText = tvCleanText;
    }

    @Override
    public int getItemCount() {
        return this.moFileList.size();
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Returning the position as the view type gives every position its own type. RecyclerView
     * pools recycled holders by type, so a holder is reused only for the same position.
     * onCreateViewHolder ignores the type.
     */
    public int getItemViewType(int i) {
        return i;
    }

    @NonNull
    @Override
    public MyVieHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every holder gets a fresh cell_audio_view, and the holder constructor looks up its child
        // views once.
        return new MyVieHolder(LayoutInflater.from(moContext).inflate(R.layout.cell_audio_view, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyVieHolder myVieHolder, final int position) {
        // Only bindRow reads the file, and only for its path's extension.
        File file = moFileList.get(position).getFile();
        // The value stored under "key" picks which file-type branch the row uses. Any value other
        // than the three names skips the switch.
        String key = SharedPreferenceClass.getString(moContext,"key","");

        switch (key) {
            case "Databases":
            case "WhatsApp Documents":
            case "WhatsApp Audio":
                bindRow(myVieHolder, position, file);
                // Returning here keeps the three folders' rows out of the long-click setup
                // after the switch, which only another key reaches.
                return;
        }

        // This is reached only for a key other than the three folders.
        myVieHolder.layAudioDoc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // A hidden check icon means no selection is showing on this row, so the long-press
                // starts one. A visible icon means it ends one. This works the same way as the
                // long-press set in bindRow.
                if (myVieHolder.imgcheck.getVisibility() == View.GONE) {
                    if (!moFileList.get(position).isSetcheck()) {
                        for (int i = 0; i < moFileList.size(); i++) {
                            moFileList.get(i).setSetcheck(true);
                            notifyDataSetChanged();
                        }
                    }

                    if (CleanerTabActivity.isSelectAllReceived && CleanerTabActivity.receivedTab) {
                        CleanerTabActivity.isSelectAllReceived = false;
                    } else if (CleanerTabActivity.isSelectAllSent && CleanerTabActivity.sentTab) {
                        CleanerTabActivity.isSelectAllSent = false;
                    }
                    CleanerTabActivity.select_all.setVisibility(View.VISIBLE);
                    myVieHolder.shadow_view.setVisibility(View.VISIBLE);
                    myVieHolder.imgcheck.setImageResource(R.drawable.clear_mark);
                    myVieHolder.imgcheck.setTag("select");
                    moRelClear.setVisibility(View.VISIBLE);

                    if (CleanerTabActivity.receivedTab) {

                        deleteListRecived.add(0, new FileGetSet(moFileList.get(position).getDirPath()));
                        clearSize = clearSize + moFileList.get(position).getFileSize();


                        tvCleanText.setText(moContext.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(clearSize) + ")");
                        WhatsAppCleanerReceivedAudioTab.click_flag_recived_audio = true;

                    } else if (CleanerTabActivity.sentTab) {
                        deleteListSent.add(0, new FileGetSet(moFileList.get(position).getDirPath()));
                        clearSize = clearSize + moFileList.get(position).getFileSize();

                        tvCleanText.setText(moContext.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(clearSize) + ")");
                        WhatsAppCleanerSentAudioTab.click_flag_sent_audio = true;
                    }
                } else if (myVieHolder.imgcheck.getVisibility() == View.VISIBLE) {
                    if (CleanerTabActivity.receivedTab) {
                        deleteListRecived.removeAll(moFileList);
                        clearSize = 0;

                    } else if (CleanerTabActivity.sentTab) {
                        deleteListSent.removeAll(moFileList);
                        clearSize = 0;
                    }
                    moRelClear.setVisibility(View.GONE);

                    for (int i = 0; i < moFileList.size(); i++) {
                        moFileList.get(i).setSetcheck(false);
                        notifyDataSetChanged();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Binds a row of the Databases, WhatsApp Documents or WhatsApp Audio list: its type icon,
     * name and size, its check state, and its long-press and tap handling.
     */
    private void bindRow(final MyVieHolder myVieHolder, final int position, File file) {
        myVieHolder.layAudioDoc.setVisibility(View.VISIBLE);
        // String.endsWith is case-sensitive. A file named "report.PDF" matches none of these
        // checks and falls through to the generic icon.
        if (file.getAbsolutePath().endsWith(".doc") || file.getAbsolutePath().endsWith(".docx")) {
//doc

            myVieHolder.tvFileName.setText(moFileList.get(position).getDirName());
            myVieHolder.tvSize.setText(moFileList.get(position).getSize());

            // Glide loads the bundled drawable into the icon using the icon view's own context.
            // Every branch sets the name and size text the same way and differs only in the
            // drawable.
            Glide.with(myVieHolder.ImgAudioDoc.getContext()).load(R.drawable.ic_doc).into(myVieHolder.ImgAudioDoc);


        } else if (file.getAbsolutePath().endsWith(".pdf")) {
//pdf
            myVieHolder.tvFileName.setText(moFileList.get(position).getDirName());
            myVieHolder.tvSize.setText(moFileList.get(position).getSize());

            Glide.with(myVieHolder.ImgAudioDoc.getContext()).load(R.drawable.ic_pdf).into(myVieHolder.ImgAudioDoc);

        } else if (file.getAbsolutePath().endsWith(".ppt")) {
//ppt
            myVieHolder.tvFileName.setText(moFileList.get(position).getDirName());
            myVieHolder.tvSize.setText(moFileList.get(position).getSize());

            Glide.with(myVieHolder.ImgAudioDoc.getContext()).load(R.drawable.ic_ppt).into(myVieHolder.ImgAudioDoc);

        } else if (file.getAbsolutePath().endsWith(".mp3")) {
//mp3
            myVieHolder.tvFileName.setText(moFileList.get(position).getDirName());
            myVieHolder.tvSize.setText(moFileList.get(position).getSize());

            Glide.with(myVieHolder.ImgAudioDoc.getContext()).load(R.drawable.ic_mp3).into(myVieHolder.ImgAudioDoc);

        } else {

            myVieHolder.tvFileName.setText(moFileList.get(position).getDirName());
            myVieHolder.tvSize.setText(moFileList.get(position).getSize());

            // Any extension not listed above, including other audio formats, gets the generic file
            // icon.
            Glide.with(myVieHolder.ImgAudioDoc.getContext()).load(R.drawable.ic_file).into(myVieHolder.ImgAudioDoc);

        }

        // A clear flag (not selecting) hides the check icon and resets the row to the unmarked
        // look, tagged "unselect".
        if (!moFileList.get(position).isSetcheck()) {
            myVieHolder.imgcheck.setVisibility(View.GONE);
            myVieHolder.imgcheck.setImageResource(R.drawable.ic_black_mark_button);
            myVieHolder.shadow_view.setVisibility(View.GONE);
            myVieHolder.imgcheck.setTag("unselect");
            // Binding any unflagged row cancels select-all for the active tab, with the
            // received tab checked first.
            if (CleanerTabActivity.isSelectAllReceived && CleanerTabActivity.receivedTab) {
                CleanerTabActivity.isSelectAllReceived = false;
            } else if (CleanerTabActivity.isSelectAllSent && CleanerTabActivity.sentTab) {
                CleanerTabActivity.isSelectAllSent = false;
            }

            if (CleanerTabActivity.receivedTab) {
                // Binding an unflagged row on the received tab zeroes the running total. The
                // label keeps its last text until the next select or unselect.
                clearSize = 0;
                // The key is the row's own folder: only Databases rows raise the received
                // flag, so taps on them open nothing.
                if (SharedPreferenceClass.getString(moContext,"key","").equals("Databases")) {
                    WhatsAppCleanerReceivedAudioTab.click_flag_recived_audio = true;

                } else {
                    WhatsAppCleanerReceivedAudioTab.click_flag_recived_audio = false;
                }

            } else if (CleanerTabActivity.sentTab) {
                // On the sent tab, binding an unflagged row always lowers the sent flag and zeroes
                // the running total, whatever the key.
                WhatsAppCleanerSentAudioTab.click_flag_sent_audio = false;
                clearSize = 0;
            }
        } else {
            // With the flag set (selecting), the check icon shows. Under select-all for the
            // active tab, the row is drawn marked, tagged "select", and that tab's flag is raised.
            // Otherwise the row's tag and shadow keep whatever they had before.
            myVieHolder.imgcheck.setVisibility(View.VISIBLE);
            if (CleanerTabActivity.isSelectAllReceived && CleanerTabActivity.receivedTab) {
                myVieHolder.imgcheck.setImageResource(R.drawable.clear_mark);
                myVieHolder.shadow_view.setVisibility(View.VISIBLE);
                myVieHolder.imgcheck.setTag("select");
                WhatsAppCleanerReceivedAudioTab.click_flag_recived_audio = true;

            } else if (CleanerTabActivity.isSelectAllSent && CleanerTabActivity.sentTab) {
                myVieHolder.imgcheck.setImageResource(R.drawable.clear_mark);
                myVieHolder.shadow_view.setVisibility(View.VISIBLE);
                myVieHolder.imgcheck.setTag("select");
                WhatsAppCleanerSentAudioTab.click_flag_sent_audio = true;
            }
        }

        myVieHolder.layAudioDoc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // A hidden icon here means this row's flag was clear when it was bound, so the
                // long-press starts a selection with this row as the first pick.
                if (myVieHolder.imgcheck.getVisibility() == View.GONE) {
                    if (!moFileList.get(position).isSetcheck()) {
                        for (int i = 0; i < moFileList.size(); i++) {
                            // This runs only when this row's flag was clear. It flags
                            // every row, so each rebind then shows that row's icon.
                            moFileList.get(i).setSetcheck(true);
                            notifyDataSetChanged();
                        }
                    }

                    // Starting a manual selection turns off select-all for the active tab. Later
                    // rebinds of flagged rows then keep their own tag instead of all being drawn
                    // marked.
                    if (CleanerTabActivity.isSelectAllReceived && CleanerTabActivity.receivedTab) {
                        CleanerTabActivity.isSelectAllReceived = false;
                    } else if (CleanerTabActivity.isSelectAllSent && CleanerTabActivity.sentTab) {
                        CleanerTabActivity.isSelectAllSent = false;
                    }
                    // The activity's static select-all control is made visible once any selection
                    // starts.
                    CleanerTabActivity.select_all.setVisibility(View.VISIBLE);
                    myVieHolder.shadow_view.setVisibility(View.VISIBLE);
                    myVieHolder.imgcheck.setImageResource(R.drawable.clear_mark);
                    myVieHolder.imgcheck.setTag("select");
                    moRelClear.setVisibility(View.VISIBLE);

                    if (CleanerTabActivity.receivedTab) {

                        // The new entry carries only the directory path. The size lives in
                        // clearSize, which is why a later unselect by tap subtracts the row's
                        // getFileSize again.
                        deleteListRecived.add(0, new FileGetSet(moFileList.get(position).getDirPath()));
                        // Worked example: with clearSize at 0, a long-press on a 1,024-byte file
                        // gives 1,024. A tap on a 2,048-byte row then gives 3,072, and the label
                        // shows the readable form of that total.
                        clearSize = clearSize + moFileList.get(position).getFileSize();


                        tvCleanText.setText(moContext.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(clearSize) + ")");
                        WhatsAppCleanerReceivedAudioTab.click_flag_recived_audio = true;

                    } else if (CleanerTabActivity.sentTab) {
                        deleteListSent.add(0, new FileGetSet(moFileList.get(position).getDirPath()));
                        clearSize = clearSize + moFileList.get(position).getFileSize();

                        tvCleanText.setText(moContext.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(clearSize) + ")");
                        WhatsAppCleanerSentAudioTab.click_flag_sent_audio = true;
                    }
                } else if (myVieHolder.imgcheck.getVisibility() == View.VISIBLE) {
                    if (CleanerTabActivity.receivedTab) {
                        // removeAll drops every list entry that equals some row in moFileList.
                        // FileGetSet's equals decides which entries count as equal.
                        deleteListRecived.removeAll(moFileList);
                        clearSize = 0;

                    } else if (CleanerTabActivity.sentTab) {
                        deleteListSent.removeAll(moFileList);
                        clearSize = 0;
                    }
                    // Ending the selection zeroes the total and hides the clear bar.
                    // Clearing every flag afterwards makes each row hide its check icon on
                    // rebind.
                    moRelClear.setVisibility(View.GONE);

                    for (int i = 0; i < moFileList.size(); i++) {
                        moFileList.get(i).setSetcheck(false);
                        notifyDataSetChanged();
                    }
                }
                return true;
            }
        });

        // The click listener is chosen from the active tab at bind time: received-tab or
        // sent-tab handling. Rows are bound again when a selection starts or ends on their tab.
        if (CleanerTabActivity.receivedTab) {
            myVieHolder.layAudioDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps only act while the check icon is visible, that is during a selection.
                    // Outside one, the empty else makes a tap do nothing.
                    if (myVieHolder.imgcheck.getVisibility() == View.VISIBLE) {
                        // The icon's tag string is the row's selected state. "unselect" switches
                        // to "select" and the reverse, so the tag must already be one of the two
                        // strings.
                        if (myVieHolder.imgcheck.getTag().equals("unselect")) {
                            myVieHolder.imgcheck.setTag("select");
                            myVieHolder.imgcheck.setImageResource(R.drawable.clear_mark);
                            myVieHolder.shadow_view.setVisibility(View.VISIBLE);

                            // The tab flag is read again at click time. If the received tab is no
                            // longer active, only the icon and shadow change, and neither the list
                            // nor the total moves.
                            if (CleanerTabActivity.receivedTab) {

                                // A tap appends at the end, unlike the long-press, which inserts
                                // at index 0.
                                deleteListRecived.add(new FileGetSet(moFileList.get(position).getDirPath()));
                                clearSize = clearSize + moFileList.get(position).getFileSize();

                                tvCleanText.setText(moContext.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(clearSize) + ")");

                            }

                        } else if (myVieHolder.imgcheck.getTag().equals("select")) {
                            myVieHolder.imgcheck.setTag("unselect");
                            myVieHolder.imgcheck.setImageResource(R.drawable.ic_black_mark_button);
                            myVieHolder.shadow_view.setVisibility(View.GONE);

                            if (CleanerTabActivity.receivedTab) {

                                // Matching is by directory path, so every entry carrying
                                // this row's path goes, walking backward so none is skipped.
                                for (int j = deleteListRecived.size() - 1; j >= 0; j--) {
                                    if (deleteListRecived.get(j).getDirPath().equals(moFileList.get(position).getDirPath())) {
                                        deleteListRecived.remove(j);
                                    }
                                }
                                // The subtraction is assigned inside the expression, so clearSize
                                // and the label change together. For example, 3,072 minus a
                                // 1,024-byte row leaves 2,048.
                                tvCleanText.setText(moContext.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(clearSize = clearSize - moFileList.get(position).getFileSize()) + ")");

                            }
                        }
                    } else {

                    }
                }
            });
        } else if (CleanerTabActivity.sentTab) {
            // The sent-tab handler mirrors the received one but works on deleteListSent and reads
            // sentTab at click time.
            myVieHolder.layAudioDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (myVieHolder.imgcheck.getVisibility() == View.VISIBLE) {
                        if (myVieHolder.imgcheck.getTag().equals("unselect")) {
                            myVieHolder.imgcheck.setTag("select");
                            myVieHolder.imgcheck.setImageResource(R.drawable.clear_mark);
                            myVieHolder.shadow_view.setVisibility(View.VISIBLE);

                            if (CleanerTabActivity.sentTab) {

                                deleteListSent.add(new FileGetSet(moFileList.get(position).getDirPath()));
                                clearSize = clearSize + moFileList.get(position).getFileSize();

                                tvCleanText.setText(moContext.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(clearSize) + ")");

                            }

                        } else if (myVieHolder.imgcheck.getTag().equals("select")) {
                            myVieHolder.imgcheck.setTag("unselect");
                            myVieHolder.imgcheck.setImageResource(R.drawable.ic_black_mark_button);
                            myVieHolder.shadow_view.setVisibility(View.GONE);

                            if (CleanerTabActivity.sentTab) {

                                // As on the received tab, every entry with this row's directory
                                // path is removed, walking backward so index shifts skip nothing.
                                for (int j = deleteListSent.size() - 1; j >= 0; j--) {
                                    if (deleteListSent.get(j).getDirPath().equals(moFileList.get(position).getDirPath())) {
                                        deleteListSent.remove(j);
                                    }
                                }
                                // The same in-expression subtraction as on the received tab, with
                                // the label showing the reduced shared total.
                                tvCleanText.setText(moContext.getResources().getString(R.string.clean) + " (" + CommonStuffs.getReadableSize(clearSize = clearSize - moFileList.get(position).getFileSize()) + ")");

                            }
                        }
                    } else {

                    }
                }
            });
        }
    }

    /**
     * Caches each cell's child views so binding does not look them up again.
     */
    public class MyVieHolder extends RecyclerView.ViewHolder {
        ImageView ImgAudioDoc, imgcheck;
        LinearLayout layAudioDoc;
        TextView tvFileName, tvSize;
        /**
         * The shadow overlay is shown on selected rows and hidden on unselected ones.
         */
        View shadow_view;

        public MyVieHolder(@NonNull View view) {
            super(view);
            // image2 is the check icon. It switches between clear_mark and ic_black_mark_button,
            // and its tag holds the "select" or "unselect" state that the click handlers read.
            imgcheck = view.findViewById(R.id.image2);
            layAudioDoc = view.findViewById(R.id.layAudioDoc);
            tvSize = view.findViewById(R.id.tvSize);
            tvFileName = view.findViewById(R.id.tvFileName);
            ImgAudioDoc = view.findViewById(R.id.ImgAudioDoc);
            shadow_view = view.findViewById(R.id.shadow_view);
        }
    }

}
