// Stand-in for gongwen's SimpleMF under the shrunk name the callers use (b, with a = setData).
package com.gongwen.marqueen;

import android.content.Context;

import java.util.List;

public class b<E> extends SimpleMF<E> {
    public b(Context context) {
        super(context);
    }

    public void a(List<E> datas) {
        setData(datas);
    }
}
