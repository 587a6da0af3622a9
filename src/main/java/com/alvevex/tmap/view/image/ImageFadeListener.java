package com.alvevex.tmap.view.image;

import android.view.View;

/**
 * Default click listener of a picture grid until its screen sets its own: the tapped cell fades
 * briefly as touch feedback.
 */
public class ImageFadeListener implements ItemClickListener {

    @Override
    public void onItemClick(View view, int position, int selectedPosition) {
        view.animate().alpha(0.5f).setDuration(100).withEndAction(() -> view.animate().alpha(1f).setDuration(100));
    }

    /**
     * A long press does nothing by default.
     */
    public void onItemLongClick(View view, int position) {
    }
}
