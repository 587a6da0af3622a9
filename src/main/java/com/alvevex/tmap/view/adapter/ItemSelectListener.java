/*
 * Callback that reports a selected item's position, the chosen menu position and an
 * ActionCallback.
 */
package com.alvevex.tmap.view.adapter;

public interface ItemSelectListener {
    void onItemSelected(int position,int menuPosition, ActionCallback callback);
}
