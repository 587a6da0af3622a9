package com.alvevex.tmap.view.image;

import android.view.View;

/**
 * 选图网格的点击：position 为点中的项，maxCountShow 为该类（图片或视频）的可选上限。
 */
public interface ItemClickListener {
    void onItemClick(View view, int position, int maxCountShow);

    void onItemLongClick(View view, int position);
}
