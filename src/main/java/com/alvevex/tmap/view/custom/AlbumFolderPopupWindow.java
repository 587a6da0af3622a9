/*
 * Shows a full-width drop-down popup that lists media folders in a RecyclerView and flips a
 * caller-supplied arrow icon between up and down as the popup opens and closes. The constructor
 * inflates the layout, gives the popup a transparent background, makes it focusable and closes it
 * on outside touches, then builds the list. setFolders feeds the adapter and caps the list height,
 * and setOnAlbumSelectListener passes folder taps to the caller. setArrowView must be called
 * before the popup is shown or dismissed, because both paths use the arrow view.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.tools.ScreenUtils;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.localPicture.LocalMediaFolder;
import com.alvevex.tmap.view.activity.localPicture.PictureAlbumDirectoryAdapter;

import java.util.List;

public class AlbumFolderPopupWindow extends PopupWindow {

    private Context context;
    private View contentView;
    private RecyclerView folderList;
    private PictureAlbumDirectoryAdapter adapter;


    private ImageView arrowView;
    private Drawable arrowUp, arrowDown;
    private int maxHeight;

    public AlbumFolderPopupWindow(Context context) {
        super(context);
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.picture_window_folder1, null);
        setContentView(contentView);
        // 设置背景
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);


        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setAnimationStyle(R.style.PictureThemeWindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        update();


        arrowUp = VoiceUtils.getDrawable(context, R.drawable.album_arrow_up);
        arrowDown = VoiceUtils.getDrawable(context, R.drawable.album_arrow_down);

        // Height cap for a long list, 60% of the screen height in pixels; on a 2000 px screen it
        // is 1200.
        maxHeight = (int) (ScreenUtils.getScreenHeight(context) * 0.6);


        //初始化列表
        initList();

    }

    public void initList() {
        adapter = new PictureAlbumDirectoryAdapter(context);

        folderList = (RecyclerView) contentView.findViewById(R.id.folder_list);

        folderList.setLayoutManager(new LinearLayoutManager(context));
        folderList.setAdapter(adapter);
    }

    public void setFolders(List<LocalMediaFolder> folders) {
        adapter.bindFolders(folders);
        // Only more than eight folders triggers the cap: nine folders on a 2000 px screen give a
        // fixed 1200 px list, while eight or fewer, or null, let the list wrap its content.
        folderList.getLayoutParams().height = folders != null && folders.size() > 8 ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
    }




    public void setArrowView(ImageView arrowView) {
        this.arrowView = arrowView;
    }



    private boolean dismissing = false;


    @Override
    public void showAsDropDown(View anchor) {
        try {
            // On API 24 only, the position is worked out by hand: the anchor's y in its window
            // plus its height plus 30 px, drawn at x 0. This matches the 30 px offset that the
            // normal drop-down uses on other versions.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] href = new int[2];
                anchor.getLocationInWindow(href);
                showAtLocation(anchor, Gravity.NO_GRAVITY, 0, href[1] + anchor.getHeight() + 30);
            } else {
                super.showAsDropDown(anchor, 0, 30);
            }
            dismissing = false;
            arrowView.setImageDrawable(arrowUp);
            VoiceUtils.rotateArrow(arrowView, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnAlbumSelectListener(PictureAlbumDirectoryAdapter.AlbumSelectListener listener) {
        adapter.setOnAlbumSelectListener(listener);
    }


    @Override
    public void dismiss() {
        // The flag stops a nested or repeated dismiss call from running the arrow animation and
        // super.dismiss() a second time while one is already in progress.
        if (dismissing) {
            return;
        }
        arrowView.setImageDrawable(arrowDown);
        VoiceUtils.rotateArrow(arrowView, false);
        dismissing = true;
        // On API 16 and lower, the real dismissal is posted to the current thread's Handler and
        // runs after this method returns.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            dismissDelayed();
            dismissing = false;
        } else {
            super.dismiss();
            dismissing = false;
        }

    }

    private void dismissDelayed() {
        new Handler().post(() -> dismissInternal());
    }

    private void dismissInternal() {
        super.dismiss();
    }

}
