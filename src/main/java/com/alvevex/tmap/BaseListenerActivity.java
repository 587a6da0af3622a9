/*
 * Base activity that stamps GlobalState.lastTouchTimeMs with the current time on each touch event
 * before normal dispatch. It also offers a helper that maps a 0–255 brightness value onto the
 * window's 0–1 screenBrightness, capped at 0.8.
 */
package com.alvevex.tmap;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;

/**
 * Base activity that records the time of every touch in GlobalState.lastTouchTimeMs.
 */
public class BaseListenerActivity extends AppCompatActivity {

    public static String TAG;



    /**
     * TAG is static, so each construction overwrites it for all subclasses; it holds the simple
     * name of whichever activity was constructed most recently.
     */
    public BaseListenerActivity() {
        TAG = getClass().getSimpleName();

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        GlobalState.lastTouchTimeMs = System.currentTimeMillis();
        return super.dispatchTouchEvent(ev);
    }





    /**
     * 设置APP屏幕亮度
     */
    public void setAppScreenBrightness(float brightnessValue) {
        Window window = getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        float floatTemp = localLayoutParams.screenBrightness;
        // Input 204 gives 0.8, and 255 gives 1.0, which is capped to 0.8. The comparison uses the
        // uncapped value, so 255 rewrites the attributes even when 0.8 is already set.
        float setDataF = brightnessValue / 255;
        LogManager.errorTagged(TAG, "setAppScreenBrightness-----brightnessValue=" + brightnessValue +
                ",当前亮度=" + floatTemp + ",准备设置亮度=" + setDataF);
        if (floatTemp != setDataF) {

            if (setDataF > 0.8) {
                setDataF = 0.8f;
            }
            localLayoutParams.screenBrightness = setDataF;
            window.setAttributes(localLayoutParams);

        }
    }

}
