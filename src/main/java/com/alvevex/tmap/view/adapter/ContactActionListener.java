/*
 * Callback pair that reports an item being added or removed, by position and string data.
 */
package com.alvevex.tmap.view.adapter;

public interface ContactActionListener {
    void onItemAdd(int position,String data);

    void onItemRemove(int position,String data);
}
