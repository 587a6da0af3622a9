/*
 * A bottom-anchored popup as wide as the screen, which shows the share layout over a transparent
 * background and dims the host activity's window while it is open. The dim is applied by show()
 * and undone by the dismiss listener it installs.
 */
package com.alvevex.tmap.view.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alvevex.tmap.R;

/**
 * 分享弹窗
 */

public class SharePopupWindow extends PopupWindow {
	/**
	 * Always the Activity given to the constructor; dimBackground casts it back to reach its
	 * window.
	 */
	private Context context;

	public SharePopupWindow(Activity context, int screenHeight) {
		super(context);
		this.context = context;

		View contentView = ((LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_share, null);

		setContentView(contentView);
		// Width comes from the activity's default display, and height wraps the inflated layout.
		setWidth(context.getWindowManager().getDefaultDisplay().getWidth());
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void show(View parent) {
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		dimBackground();
	}

	// 弹出时调暗背景，关闭时恢复
	private void dimBackground() {
		Window window = ((Activity) context).getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.5f;
		window.setAttributes(params);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = window.getAttributes();
				params.alpha = 1f;
				window.setAttributes(params);
			}
		});
	}

	/**
	 * Scales by densityDpi/160 and rounds half up: at 480 dpi, scale is 3, and 10 dp gives 30.5,
	 * truncated to 30; at 240 dpi, 3 dp gives 4.5 + 0.5 = 5.
	 */
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().densityDpi / 160f;
		return (int) (dp * scale + 0.5f);
	}

}
