// Stand-in for gongwen's util.OnItemClickListener: the tapped marquee item, its data and its
// position.
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V mView, E mData, int mPosition);
}
