/*
 * Drives an on-screen KeyboardView that fills a given text view with one plate province
 * abbreviation or letter at a time. The constructor builds two Keyboard layouts from XML, shows
 * the province one in the activity's keyboard_view and registers the key listener. A key press
 * replaces the text with that single character and hides the keyboard. disableSystemKeyboard
 * separately hides the window's soft input and, through reflection, turns off the text view's
 * show-on-focus behaviour.
 */
package com.alvevex.tmap.view.activity.userInfo;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvevex.tmap.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Job : 车牌keyboard
 */

public class PlateKeyboardHelper {
    private Activity activity;
    private KeyboardView keyboardView;
    private Keyboard numberOrLetterKeyboard, provinceKeyboard;
    private TextView inputView;

    /**
     * @param activity  activity
     * @param inputView Input box
     */
    PlateKeyboardHelper(Activity activity, TextView inputView) {
        // The activity's content view must already contain keyboard_view; otherwise findViewById
        // returns null and the setup calls below throw.
        this.activity = activity;
        this.inputView = inputView;
        //自定义键盘
        provinceKeyboard = new Keyboard(activity, R.xml.province_abbreviation);
        numberOrLetterKeyboard = new Keyboard(activity, R.xml.number_or_letters);
        //键盘视图
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        //默认显示省份缩写键盘
        keyboardView.setKeyboard(provinceKeyboard);
        keyboardView.setEnabled(true);
        // Key preview popups are off, so presses show no enlarged key.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyActionListener);
    }

    /**
     * @param showLetter Show the letter keyboard
     */
    private void switchKeyboard(boolean showLetter) {
        // true shows the numbers/letters layout, false the province layout.
        if (showLetter) {
            keyboardView.setKeyboard(numberOrLetterKeyboard);
        } else {
            keyboardView.setKeyboard(provinceKeyboard);
        }
    }

    /**
     * Whether keyboard is displayed
     */
    public boolean isKeyboardVisible() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    //显示keyboard
    public void showKeyboard() {
        int visibility = keyboardView.getVisibility();
        // Both hidden states become VISIBLE; an already visible keyboard is left as is.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        int visibility = keyboardView.getVisibility();
        // INVISIBLE rather than GONE keeps the keyboard's layout space reserved, so surrounding
        // views do not shift when it hides.
        if (visibility == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the soft input and looks up the EditText method that controls
     * showing it on focus.
     */
    public void disableSystemKeyboard() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        String methodName = null;
        // API 16 and later use setShowSoftInputOnFocus, API 14–15 use setSoftInputShownOnFocus;
        // below 14 no name is set and only the window soft input mode applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName != null) {
            Method setShowSoftInputOnFocus;
            try {
                // The method is looked up on EditText and invoked on inputView with false; any
                // lookup or call failure is only printed, and the window setting above still
                // holds.
                setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(inputView, false);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }


    private KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        public void onKey(int primaryCode, int[] keyCodes) {
            // The key code becomes one character that replaces the whole text rather than being
            // appended, e.g. code 65 gives "A".
            inputView.setText(Character.toString((char) primaryCode));
            hideKeyboard();
        }

        // These callbacks do nothing, so text input, presses and swipes have no effect.
        public void onPress(int primaryCode) {
        }

        public void onRelease(int primaryCode) {
        }

        public void onText(CharSequence text) {
        }

        public void swipeDown() {
        }

        public void swipeLeft() {
        }

        public void swipeRight() {
        }

        public void swipeUp() {
        }


    };
}
