/*
 * Hosts an inflated layout holding a traffic bar view and a car image, and passes route traffic
 * data to that bar. init inflates the layout and looks up both children once. update hands over
 * the statuses, the total length and the car view, and only sets the cursor and redraws once the
 * bar has a nonzero height. Both methods catch any Throwable and print it, so a missing view or
 * failing call leaves the bar as it was instead of crashing.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.navi.model.AMapTrafficStatus;
import com.alvevex.tmap.R;

import java.util.List;

public class TrafficProgressBar extends FrameLayout {

    private TmcBarrView mDefaultTmcBarView;
    private ImageView mDefaultTmcBarCarView;

    public TrafficProgressBar(Context context) {
        this(context, null);
    }
    public TrafficProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        try {
            // With a null parent the layout root's layout_ attributes are not applied; addView
            // then gives it FrameLayout's default parameters.
            View trafficbarView = LayoutInflater.from(getContext()).inflate(
                    R.layout.view_trafficbar, null);
            this.addView(trafficbarView);
            mDefaultTmcBarView = trafficbarView
                    .findViewById(R.id.navi_sdk_apiTmcBarView);
            mDefaultTmcBarCarView = trafficbarView
                    .findViewById(R.id.apiTmcBarCar);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void update(int totalLength, int cursorPos, List<AMapTrafficStatus> trafficStatuses) {

        try {
            mDefaultTmcBarView.setData(trafficStatuses, totalLength);
            mDefaultTmcBarView.setCarView(mDefaultTmcBarCarView);
            // Before the first layout the height is 0, so the cursor and redraw are skipped while
            // the data and car view are still stored.
            if (mDefaultTmcBarView.getHeight() > 0) {
                mDefaultTmcBarView.setCursorPos(cursorPos);
                mDefaultTmcBarView.invalidate();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
