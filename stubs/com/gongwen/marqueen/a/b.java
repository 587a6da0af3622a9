// Stand-in for gongwen's util.OnItemClickListener, under the shrunk name the callers use (a.b):
// the tapped marquee item, its data and its position.
package com.gongwen.marqueen.a;

import android.view.View;

public interface b<V extends View, E> {
    void onItemClickListener(V mView, E mData, int mPosition);
}
