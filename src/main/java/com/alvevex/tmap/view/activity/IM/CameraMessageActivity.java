/*
 * Runs a full-screen, portrait camera screen for a chat, taking the recipient from the "userId"
 * extra. A captured photo is saved, returned as "path" with result code 101, and sent as an image
 * message (type 1, or 2 in group chat). The activity finishes only when the send callback reports
 * success or failure. A recorded video's first frame is saved, returned the same way and announced
 * to the media scanner, and then the activity finishes. A camera-open failure returns result code
 * 103; lifecycle calls are forwarded to the camera view, and the event bus is registered between
 * onStart and onStop.
 */
package com.alvevex.tmap.view.activity.IM;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.DeviceUtil;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hyphenate.EMCallBack;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.camera.PicFragment;
import com.alvevex.tmap.view.activity.camera.VedioFragment;
import com.alvevex.tmap.view.activity.camera.ViewPagerAdapter;
import com.alvevex.tmap.view.activity.camera.CameraController;

import io.reactivex.Observable;

import java.io.File;

/**
 * The CameraController methods forward start and stop of recording to jCameraView; takePhoto does
 * nothing, because photo capture comes through the JCameraListener instead.
 */
public class CameraMessageActivity extends AppCompatActivity implements CameraController {
	private BottomNavigationView bottomNavigationView;
	private MenuItem menuItem;
	private PicFragment picFragment;
	private VedioFragment vedioFragment;
	private JCameraView jCameraView;
	/**
	 * Recipient id read once in onCreate and used in captureSuccess; it is null when the launching
	 * intent carries no "userId" extra.
	 */
	private String UserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_camera_message);
		//聊天对象
		UserId = getIntent().getStringExtra("userId");

		bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);

		// The stored value is the date string of the last toast, so the toast shows once per
		// calendar day, on the first entry whose compact date differs from it.
		String strDate = DateTimeUtil.getCurrentDateCompact();
		String strStoredDate= PreferenceStore.getString("camera_date", "");
		if(!strDate.equals(strStoredDate)){
			//每天首次进入时提示
			ToastUtil.showToastRes(R.string.camera_connect);
			PreferenceStore.putString("camera_date", strDate);
		}

		jCameraView = (JCameraView) findViewById(R.id.jcameraview);
		//设置视频保存路径
		jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");

		jCameraView.setFeatures(257);

		//隐藏提示
		jCameraView.hideTip();
		//隐藏秒表
		jCameraView.hideChronometer();

		jCameraView.showbtnCapture();
		jCameraView.setMediaQuality(2000000);
		// Camera-open failure sets result code 103 with an empty intent and closes the screen; the
		// audio-permission callback is left empty, so that case gives no result.
		jCameraView.setErrorLisenter(new ErrorListener() {
			@Override
			public void onError() {
				//打开Camera失败回调
				Log.i("JCameraView", "camera error");
				Intent intent = new Intent();
				setResult(103, intent);
				finish();
			}

			@Override
			public void AudioPermissionError() {
			}
		});
		//JCameraView监听，拍照成功后发送图片
		jCameraView.setJCameraLisenter(new JCameraListener() {

			// Does not call finish(): the screen stays open until EMCallBackListener hears back
			// from the image send, and result 101 is already set by then.
			@Override
			public void captureSuccess(Bitmap bitmap) {
				Log.i("JCameraView", "captureSuccess bitmap = ");
				String path = MediaUtils2.saveBitmap("Camera", bitmap);
				Intent intent = new Intent();
				intent.putExtra("path", path);
				setResult(101, intent);
				//可以根据自己需求，设置类型
				int strMessageType = 1;
				//判断是否是群
				if (TalkieLocationManager.isGroupChat) {
					strMessageType = 2;
				}
				chatUtils.sendImageMessage(path, UserId, strMessageType, new EMCallBackListener());
			}

			// The returned "path" is the saved first-frame image, not the video; the video url is
			// only logged. No message is sent, and the screen closes right after the scanner
			// broadcast.
			@Override
			public void recordSuccess(String url, Bitmap firstFrame) {
				//录像成功
				String path = MediaUtils2.saveBitmap("JCamera", firstFrame);
				Log.i("JCameraView", "url = " + url + ", Bitmap = " + path);
				Intent intent = new Intent();
				intent.putExtra("path", path);
				setResult(101, intent);
				//通知图库更新
				File file = new File(path);
				Uri uri = Uri.fromFile(file);
				Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intentBc.setData(uri);
				sendBroadcast(intentBc);
				finish();
			}
		});
		// Left button closes without setting a result; the right button has no action.
		jCameraView.setLeftClickListener(new ClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
		jCameraView.setRightClickListener(new ClickListener() {
			@Override
			public void onClick() {
			}
		});
		Log.i("JCameraView", DeviceUtil.getDeviceModel());
	}

	/**
	 * Page order is photo fragment first, then video fragment, and both report back to this
	 * activity through CameraController.
	 */
	private void setupViewPager(ViewPager viewPager) {
		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		picFragment = new PicFragment();
		picFragment.setCallback(this);
		vedioFragment = new VedioFragment();
		vedioFragment.setCallback(this);
		viewPagerAdapter.addFragment(picFragment);
		viewPagerAdapter.addFragment(vedioFragment);
		viewPager.setAdapter(viewPagerAdapter);
	}

	/**
	 * The immersive flags are reapplied on every start, together with bus registration; on API
	 * levels below KitKat only the status bar is hidden.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		//注册事件
		BusUtils.register(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View decorView = getWindow().getDecorView();
			//窗体全屏：隐藏状态栏和导航栏
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			);
		} else {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The capture button is shown again on each resume, after the camera view resumes.
		jCameraView.onResume();
		jCameraView.showbtnCapture();
	}

	@Override
	protected void onPause() {
		super.onPause();
		jCameraView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, so the activity receives bus events only while
		// started.
		BusUtils.unregister(this);
	}

	@Override
	public void startVedioRecord() {
		// jCameraView is set in onCreate; the null check guards fragment callbacks that arrive
		// before that.
		if (jCameraView != null) {
			jCameraView.startRecord();
		}
	}

	@Override
	public void takePhoto() {

	}

	@Override
	public void stopVedioRecord(boolean b) {
		if (jCameraView != null) {
			jCameraView.stopRecord(b);
		}
	}

	// 需要时返回主界面
	private void setBackActivity(){
		// Resets the main page index to 0 before launching MainActivity from the application
		// context; it does nothing unless isBackToMain is set.
		if(TalkieLocationManager.isBackToMain){
			GlobalState.mainPageIndex=0;
			startActivity(new Intent(TMapApplication.getAppContext(), MainActivity.class));
		}
	}


	/**
	 * Receives the result of the image send started in captureSuccess. Success and failure each
	 * toast, post a "refresh chat message" bus event ("finish" or "fail") and close the screen;
	 * progress is ignored.
	 */
	private class EMCallBackListener implements EMCallBack {
		@Override
		public void onSuccess() {
			//ui更新
			Observable.create(subscriber -> ToastUtil.showLongToast(TMapApplication
					.getAppContext(), "发送成功")).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();

			//ui更新
			BusUtils.post("refresh chat message","finish");

			finish();

		}

		@Override
		public void onError(int i, String s) {
			//ui更新
			Observable.create(subscriber -> ToastUtil.showLongToast(TMapApplication
					.getAppContext(), "图片发送失败")).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();

			//ui更新
			BusUtils.post("refresh chat message","fail");

			finish();
		}

		@Override
		public void onProgress(int i, String s) {

		}
	}
}
