package com.alvevex.tmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.view.activity.GuideActivity;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.MsgActivity;
import com.alvevex.tmap.view.activity.NewHomeActivity;
import com.alvevex.tmap.view.activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A fresh install on a 360 x 740 dp phone, walked by touch from the first screen to the home page and its tabs: on each
 * screen every control the code listens on has a size, lies on the screen and is what a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private final AppHost host = new AppHost();

    @Test
    public void everyControlFromTheStartCanBeTouched() {
        AppHost.freshBus();
        host.launch();
        host.run(Duration.ofSeconds(4));
        touch(host.screen().findViewById(R.id.tip_dialog_ok_tv));
        assertEquals(GuideActivity.class, host.run(Duration.ofSeconds(1)).getClass());
        touch(host.screen().findViewById(R.id.guide_start_btn));
        Activity permission = host.run(Duration.ofSeconds(1));
        assertEquals(PermissionActivity.class, permission.getClass());
        RecyclerView cards = permission.findViewById(R.id.rv_list);
        touch(cards.getChildAt(2).findViewById(R.id.lin_permission));
        touch(permission.findViewById(R.id.btn_permission));

        MainActivity main = (MainActivity) host.run(Duration.ofSeconds(2));
        assertEquals(NewHomeActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
        touch(main.findViewById(R.id.bottom_bar_msg_lin));
        host.run(Duration.ofSeconds(1));
        assertEquals(MsgActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
        touch(main.findViewById(R.id.bottom_bar_home_lin));
        host.run(Duration.ofSeconds(1));
        assertEquals(NewHomeActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
        checkControls(host.screen());
    }

    /** Checks the controls of a window and fails with every fault found on it. */
    private static void checkControls(View window) {
        List<String> faults = new ArrayList<>();
        checkControls(window, faults);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Checks the controls of the window on top, then touches the given one at its centre as a finger would. */
    private void touch(View target) {
        View window = target.getRootView();
        checkControls(window);
        Rect r = onScreen(target);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0);
        window.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        window.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every shown view with a click listener: not 0 px, inside the window unless it scrolls, reached by a touch. */
    private static void checkControls(View view, List<String> faults) {
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners()) {
            String name = name(view);
            if (view.getWidth() <= 1 || view.getHeight() <= 1) {
                faults.add(name + " is " + view.getWidth() + "x" + view.getHeight() + " px");
            }
            Rect r = onScreen(view);
            View window = view.getRootView();
            if (!scrolls(view)) {
                if (r.left < 0 || r.top < 0 || r.right > window.getWidth() || r.bottom > window.getHeight()) {
                    faults.add(name + " at " + r.toShortString() + " is off the screen");
                }
            }
            Rect shown = new Rect();
            if (view.getGlobalVisibleRect(shown) && shown.contains(r.centerX(), r.centerY())) {
                View reached = receiver(window, r.centerX(), r.centerY());
                if (reached != view && !isInside(reached, view)) {
                    faults.add(name + " is covered by " + (reached == null ? "nothing that takes the touch" : name(reached)));
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                checkControls(group.getChildAt(i), faults);
            }
        }
    }

    /** The view that a touch at (x, y) in the window goes to, as ViewGroup hands touches on: the top child first. */
    private static View receiver(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || !onScreen(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View reached = receiver(group.getChildAt(i), x, y);
                if (reached != null) {
                    return reached;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Inside a list, a pager or a scrolling view, where a view may lie beyond the edge until it is scrolled to. */
    private static boolean scrolls(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof ScrollView || parent instanceof NestedScrollView || parent instanceof HorizontalScrollView
                    || parent instanceof RecyclerView || parent instanceof AbsListView || parent instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    private static boolean isInside(View view, View ancestor) {
        for (Object parent = view == null ? null : view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
    }
}
