/*
 * Moves and fades the map's action buttons to follow the bottom sheet inside a CoordinatorLayout.
 * Layout caches the right, top and middle action views by id; each move of the LinearLayoutCompat
 * with id bottom_sheet sets their translationY from the sheet's top and fades them as it rises.
 * Until layout has found the right view, sheet moves go straight to the base class.
 */
package com.alvevex.tmap.threestage.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.alvevex.tmap.R;

public class GaoDeBtnBehavior extends CoordinatorLayout.Behavior {
    private View rightActions;
    private View topActions;
    private View midAction;

    public GaoDeBtnBehavior() {
    }

    public GaoDeBtnBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child,
                                 int layoutDirection) {
        // Lets the child receive window insets when the parent does, so both lay out against the
        // same system-bar area.
        if (ViewCompat.getFitsSystemWindows(parent) &&
                !ViewCompat.getFitsSystemWindows(child)) {
            child.setFitsSystemWindows(true);
        }

        // Each lookup repeats on every layout until it finds a view; an id that is absent leaves
        // the field null.
        if (rightActions == null) {
            rightActions = parent.findViewById(R.id.rightActions);
        }
        if (topActions == null) {
            topActions = parent.findViewById(R.id.topActions);
        }
        if (midAction == null) {
            midAction = parent.findViewById(R.id.midAction);
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof LinearLayoutCompat || super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if ((dependency instanceof LinearLayoutCompat) && dependency.getId() == R.id.bottom_sheet) {
            if (rightActions == null) {
                return super.onDependentViewChanged(parent, child, dependency);
            }
            GaoDeBottomSheetBehavior behavior=GaoDeBottomSheetBehavior.from(dependency);
            // Lowest translationY the right buttons may take: with parent height 2000, peek height
            // 300 and measured height 200 it is 1500.
            int minMargin=behavior.getParentHeight() - behavior.getPeekHeight() -rightActions.getMeasuredHeight();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) rightActions.getLayoutParams();
            CoordinatorLayout.LayoutParams params_midAction = midAction == null ? null : (CoordinatorLayout.LayoutParams) midAction.getLayoutParams();
            int marginBottom = dependency.getTop() - rightActions.getHeight() -params.bottomMargin;
            // Example with bottomMargin 20 and height 200: sheet top 1900 gives 1680, so
            // translationY 1660; top 1600 gives 1380, below 1500, so translationY stays at 1500.
            if (marginBottom >=minMargin) {
                rightActions.setTranslationY(marginBottom -params.bottomMargin);
            }else {
                rightActions.setTranslationY(minMargin);
            }
            if (midAction != null) {
                midAction.setTranslationY(dependency.getTop()-midAction.getMeasuredHeight() - params_midAction.bottomMargin);
            }
            //底部面板越往上，按钮越透明
            float alpha=1 - (( behavior.getParentHeight() - behavior.getPeekHeight() -params.bottomMargin)-dependency.getTop())*1.0f/ rightActions.getHeight();
            // Alpha is 1 when the sheet top equals parent height minus peek minus bottomMargin,
            // and drops by 1 for each button height the sheet rises above that: 2000-300-20=1680,
            // so top 1580 with height 200 gives 0.5.
            rightActions.setAlpha(alpha);
            if(topActions!=null){
                topActions.setAlpha(alpha);
            }
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
