/*
 * Shows toasts from any thread. postToast and postToastRes hand the work to a Handler on the main
 * looper and reuse one shared Toast under toastLock, so a new message replaces the text and
 * duration of the current one instead of stacking. showToast and showToastRes are short-duration
 * shortcuts to them. The remaining methods build a fresh Toast from the caller's Context, centered
 * or with an inflated layout, and need a thread with a Looper, normally the UI thread. All methods
 * except showSaveSuccessToast catch exceptions in their own body.
 */
package com.alvevex.tmap.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;

public class ToastUtil {
    public final static String TAG = "ToastUtil";
    /**
     * Bound to the main looper at class load, so posted runnables run on the UI thread whatever
     * thread calls postToast.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only by postToast and postToastRes; created once with the application context and
     * reused afterwards.
     */
    private static Toast toast = null;
    /**
     * Held while the shared toast is created or updated and shown.
     */
    private static Object toastLock = new Object();

    /**
     * 显示toast主要在回调线程中使用
     */
    public static void showToast(final String msg) {
        try {
            postToast(msg, Toast.LENGTH_SHORT);
        } catch (Exception e) {
        }
    }

    /**
     * 显示toast主要在回调线程中使用
     */
    public static void showToastRes(final int resid) {
        try {
            postToastRes(resid, Toast.LENGTH_SHORT);
        } catch (Exception e) {
        }
    }

    public static void showLongToast(Context context, String text) {
        if (context == null) {
            return;
        }
        try {
            // A local toast that shadows the shared field, so long toasts are independent of
            // postToast's reuse.
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
        }
    }

    public static void showLongToastWithTextSize(Context context, String text, int textSize) {
        if (context == null) {
            return;
        }
        try {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Relies on the default toast view being a LinearLayout whose first child is the
            // message TextView; if the cast fails, the toast is silently skipped.
            LinearLayout linearLayout = (LinearLayout) toast.getView();
            TextView messageTextView = (TextView) linearLayout.getChildAt(0);
            messageTextView.setTextSize(textSize);
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * 显示toast主要在UI线程中使用
     */
    public static void showShortToast(Context context, String msg) {
        try {
            Toast toast =
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * 重复显示则覆盖原来的toast，可以在非UI线程中使用
     */
    public static void postToast(final CharSequence text, final int duration) {
        try {
            // Null or empty text is logged and dropped before anything is posted.
            if (text == null || text.equals("")) {
                Log.w(TAG, "[ToastUtil] response message is null.");
                return;
            }
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    synchronized (toastLock) {
                        // Reusing the existing toast replaces its text and duration, so rapid
                        // calls show only the latest message rather than a queue.
                        if (toast != null) {
                            toast.setText(text);
                            toast.setDuration(duration);
                        } else {
                            toast = Toast.makeText(TMapApplication.getAppContext(), text, duration);
                        }
                        toast.show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 重复显示则覆盖原来的toast，可以在非UI线程中使用
     */
    public static void postToastRes(final int resid, final int duration) {
        try {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    synchronized (toastLock) {
                        if (toast != null) {
                            toast.setText(resid);
                            toast.setDuration(duration);
                        } else {
                            toast = Toast.makeText(TMapApplication.getAppContext(), resid, duration);
                        }
                        toast.show();
                    }
                }
            });
        } catch (Exception e) {
            LogManager.errorWithThrowable("ToastUtil", "showMessage----error->" + e.toString(), e);
        }

    }

    public static void showCustomToast(Context context, String message, int duration) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.toast_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_toast);
            textView.setText(message);
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            LogManager.errorWithThrowable("ToastUtil", "showMessage----error->" + e.toString(), e);
        }

    }

    public static void showIconToast(Context context, String message, int iconId, int duration) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.toast_layout2, null);
            ImageView toast2_layout2_image = (ImageView) view.findViewById(R.id.toast_layout2_image);
            // Non-positive ids hide the image, so the same layout can show text only.
            if (iconId > 0){
                toast2_layout2_image.setVisibility(View.VISIBLE);
                toast2_layout2_image.setImageResource(iconId);
            } else {
                toast2_layout2_image.setVisibility(View.GONE);
            }

            TextView textView = (TextView) view.findViewById(R.id.toast_layout2_title_tv);
            // An empty message hides the text view, allowing an icon-only toast.
            if (!TextUtils.isEmpty(message)){
                textView.setVisibility(View.VISIBLE);
                textView.setText(message);
            } else {
                textView.setVisibility(View.GONE);
            }
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            LogManager.errorWithThrowable("ToastUtil", "show2---error->" + e.toString(), e);
        }
    }

    /**
     * Has no try/catch, so inflation, resource or window-service errors reach the caller.
     */
    public static void showSaveSuccessToast(Context context, int iconId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_save_success, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_toast);
        imageView.setImageResource(iconId);
        Toast toast = new Toast(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();

        // Top gravity with a y offset of a third of the screen height, e.g. 640 px on a 1920 px
        // display.
        toast.setGravity(Gravity.TOP, 0, height / 3);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
