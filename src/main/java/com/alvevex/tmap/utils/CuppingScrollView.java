/*
 * A ScrollView that passes each scroll-position change on to one optional listener after the base
 * class has handled it.
 */
package com.alvevex.tmap.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CuppingScrollView extends ScrollView {
     public CuppingScrollView(Context context) {
          super(context);
     }

     public CuppingScrollView(Context context, AttributeSet attrs) {
          super(context, attrs);

     }

     public CuppingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
          super(context, attrs, defStyleAttr);
     }

     public interface ScrollViewListener {
          void onScrollChanged2(CuppingScrollView scrollView,
                               int x, int y, int oldx, int oldy);
     }

     /**
      * Only one listener is held; setting another replaces it, and null stops the callbacks.
      */
     private ScrollViewListener scrollViewListener = null;

     public void setScrollViewListener(ScrollViewListener scrollViewListener) {
          this.scrollViewListener = scrollViewListener;
     }

     @Override
     protected void onScrollChanged(int x, int y, int oldx, int oldy) {
          // The base handling runs first, then the listener gets the same new and old offsets.
          super.onScrollChanged(x, y, oldx, oldy);
          if (scrollViewListener != null) {
               scrollViewListener.onScrollChanged2(this, x, y, oldx, oldy);
          }
     }
}
