package com.alvevex.tmap.view.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alvevex.tmap.R;
import com.alvevex.tmap.view.activity.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** On the camera's video page a user records one video, stops it, then records a second. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {
    @Test
    public void aSecondVideoStartsAfterTheFirstIsStopped() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent().putExtra("toPage", 1)).setup().get();
        View start = camera.findViewById(R.id.rv_vedio_default);
        View stop = camera.findViewById(R.id.rv_vedio_red);
        tap(start);
        assertEquals(View.VISIBLE, stop.getVisibility());
        tap(stop);
        assertEquals(View.VISIBLE, start.getVisibility());
        tap(start);
        assertEquals(View.VISIBLE, stop.getVisibility());
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
