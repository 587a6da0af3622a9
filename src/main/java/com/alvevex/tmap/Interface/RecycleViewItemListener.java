/*
 * Item click callback that passes the clicked view, its position and its SeletCusBean.
 */
package com.alvevex.tmap.Interface;

import android.view.View;

import com.alvevex.tmap.bean.SeletCusBean;

public interface RecycleViewItemListener {
    void onItemClick(View view, int position, SeletCusBean data);
}
