/*
 * Shows one full-screen status image inside a swiping pager and closes the host activity's
 * floating action menu when that image is tapped. Each time its view is created it lists the .jpg
 * files of either the saved folder or the status folder, depending on a stored preference flag. It
 * then picks the entry at the position passed in its arguments and decodes that file into the
 * image view. The host must create it through newInstance so the position argument exists, and the
 * activity layout must hold the menu views that onClick looks up.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.FileGetSet;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.Constant;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.SharedPreferenceClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SwipeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = SwipeFragment.class.getSimpleName();

    ImageView moImgView;
    View swipeView;
    List<FileGetSet> moFileList;


    int position;
    File currentFile;

    Bitmap moBitmap;
    CommonStuffs commonStuffs;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the pager adds the returned view to the container itself;
        // the view is also kept in a field so init can reach it later.
        swipeView = inflater.inflate(R.layout.swipe_imageview, container, false);


        return swipeView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the list is built, so moImgView exists by the time a bitmap is set on it.
        init(swipeView);

        moFileList = new ArrayList<>();
        commonStuffs = new CommonStuffs();
        moFileList.clear();

        // getBoolean falls back to false, so until the flag is stored the status folder is used
        // rather than the saved folder.
        if (SharedPreferenceClass.getBoolean(getContext(), Constant.IS_FAVORITE_SCREEN).equals(true)) {

            // The constant already starts with a slash, so the path becomes the storage root, then
            // "/", then "/StorySaver/".
            moFileList = commonStuffs.getStatusImages(Environment.getExternalStorageDirectory().toString() + "/" + Constant.WHATSAPP_SAVED_STATUSES_PATH, ".jpg", "");

        } else {
            moFileList = commonStuffs.getStatusImages(Environment.getExternalStorageDirectory().toString() + Constant.WHATSAPP_STATUSES_PATH, ".jpg", "");
        }


        // A null or empty list leaves the image view blank and skips reading the arguments.
        if (moFileList != null) {
            if (moFileList.size() > 0) {

                // The position indexes the list that was just read, so it must be below its size,
                // or get throws. It points at the same file only if getStatusImages returns
                // entries in the same order as the list the pager was built from.
                position = getArguments().getInt(Constant.POSITION);

                currentFile = moFileList.get(position).getFile();

                // Only .jpg paths are decoded; any other entry leaves the image view empty.
                if (currentFile.getAbsolutePath().endsWith(".jpg")) {

                    // The whole file is decoded at full resolution, with no sampling.
                    moBitmap = BitmapFactory.decodeFile(currentFile.getAbsolutePath());

                    moImgView.setImageBitmap(moBitmap);

                }
            }
        }

    }

    private void init(View swipeView) {
        moImgView = swipeView.findViewById(R.id.ImgView);
        moImgView.setOnClickListener(this);
    }

    /**
     * This is an instance method, so it must be called on an existing SwipeFragment. It returns a
     * fresh fragment that carries the position under Constant.POSITION, which onViewCreated reads
     * back.
     */
    public Fragment newInstance(int position) {

        SwipeFragment swipeFragment = new SwipeFragment();
        Bundle args = new Bundle();
        args.putInt(Constant.POSITION, position);
        swipeFragment.setArguments(args);

        return swipeFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ImgView:
                // isFABOpen is a static flag shared across all screens. A tap on the image closes
                // the menu only while that flag says it is open, passing six views that are found
                // by id in the host activity.
                if (CommonStuffs.isFABOpen) {
                    commonStuffs.closeFABMenu(getActivity().findViewById(R.id.FabLayoutDelete),
                            getActivity().findViewById(R.id.FabLayoutSetAs),
                            getActivity().findViewById(R.id.FabLayoutRepost),
                            getActivity().findViewById(R.id.FabLayoutShare),
                            getActivity().findViewById(R.id.FabLayoutSave),
                            getActivity().findViewById(R.id.fab));
                }
                break;
        }

    }
}
