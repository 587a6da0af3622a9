/*
 * Walking navigation from the current location held by TalkieLocationManager to a target passed as
 * "lat"/"lng" extras. onCreate sets up the window and navigation view, obtains the AMapNavi
 * instance and registers this activity as its listener. The engine's init callback requests a
 * walking route, a successful route starts navigation, and arrival or cancel closes the screen.
 * Guidance text is spoken through TtsManager only while voice, phone and WeChat-reply state allow
 * it. Resume also drives the WeChat reply dialog; pause keeps the map running while other work is
 * active; destroy stops and releases the engine.
 */
package com.alvevex.tmap.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.blankj.utilcode.util.RomUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.tip.TtsManager;
import static com.alvevex.tmap.config.Constant.Number.*;

public class WalkRouteCalculateActivity extends AppCompatActivity implements AMapNaviListener, AMapNaviViewListener,
		ParallelRoadListener {
	/**
	 * Log tag used in dealWechatReplay.
	 */
	private final String TAG = this.getClass().getSimpleName();
	// 导航组件
	protected AMapNaviView naviView;
	//导航
	protected AMapNavi navi;
	private AMapNaviViewOptions viewOptions;
	/**
	 * Boxed from getDoubleExtra, so these hold 0.0 rather than null when the extras are absent.
	 */
	private Double latitude;
	private Double longitude;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Must precede setContentView, since requestWindowFeature is rejected once content has
		// been set.
		setupWindow();


		setContentView(R.layout.activity_basic_navi);

		latitude = getIntent().getDoubleExtra("lat",0);
		longitude = getIntent().getDoubleExtra("lng",0);
		LogManager.errorTagged("一键寻车",latitude+"=========="+longitude);

		naviView = (AMapNaviView) findViewById(R.id.navi_view);
		naviView.onCreate(icicle);
		naviView.setAMapNaviViewListener(this);// 设置导航界面监听
		naviView.setNaviMode(1);//设置导航态势

		//显示红绿灯
		naviView.setTrafficLightsVisible(true);

		viewOptions = naviView.getViewOptions();

		viewOptions.setLayoutVisible(true);// 显示导航界面布局
		viewOptions.setTrafficBarEnabled(true);//显示路况光柱
		viewOptions.setTrafficLine (true);//显示路况线
		viewOptions.setAfterRouteAutoGray(true);//走过的路线置灰
		viewOptions.setLeaderLineEnabled(Color.RED);//设置牵引线为红色
		viewOptions.setAutoLockCar(true);//自动锁定车标
		viewOptions.setAutoChangeZoom(true);//自动缩放地图

		// If getInstance throws, navi stays null, the listener setup below is skipped, and no
		// route is ever requested.
		try {
			navi = AMapNavi.getInstance(TMapApplication.getAppContext());
		} catch (AMapException e) {
			e.printStackTrace();
		}

		// 与导航引擎相关的功能通过AMapNavi的实例进行设置与操作
		if (navi != null) {
			navi.addAMapNaviListener(this);
			// 与并行路相关的操作请设置ParallelRoadListener监听
			navi.addParallelRoadListener(this);
			//TTS 使用外置tts
			navi.setUseInnerVoice(false);
			navi.setEmulatorNaviSpeed(100);//模拟导航速度
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		naviView.onResume();

		// Runs on every resume so that WeChat reply state left pending while the screen was hidden
		// is handled on return.
		dealWechatReplay();

	}

	/**
	 * Acts only while TMapApplication.isFrount is set, and always clears replayPending first. A
	 * positive wechatReplyCount marks a reply as in progress and opens WechatDialogSendTipTop;
	 * otherwise, if the phone is idle, no reply is running and playback was paused by an
	 * interruption, music is asked to resume. Example: count 3 opens the dialog without "count";
	 * count 0 takes the music branch.
	 */
	public void dealWechatReplay(){
		if(TMapApplication.isFrount){
			LogManager.errorTagged(TAG,"dealWechatReplay-----"+ GlobalState.replayPending);

			GlobalState.replayPending=false;

			// After this line, any positive count also has wechatReplying true, so the next check
			// reduces to count > 0.
			if(!GlobalState.wechatReplying && GlobalState.wechatReplyCount>0){ GlobalState.wechatReplying =true; }

			//控制微信语音回复列表窗口弹出
			if(GlobalState.wechatReplyCount>0 && GlobalState.wechatReplying){
				LogManager.errorTagged(TAG,"状态值没有找到联系人"+ GlobalState.wechatReplying);
				Intent dialogIntent = new Intent(TMapApplication.getAppContext(), WechatDialogSendTipTop.class);

				// The "count" extra is attached only when the count is exactly 2.
				if((GlobalState.wechatReplyCount==2)) {  dialogIntent.putExtra("count",GlobalState.wechatReplyCount); }


				// NEW_TASK is required because the dialog is started from the application context
				// rather than an activity.
				dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				TMapApplication.getAppContext().startActivity(dialogIntent);

			}else{
				LogManager.errorTagged(TAG,"dealWechatReplay-----IS_INTERRUPT_PLAYING_TO_PAUSE="+ GlobalState.isInterruptPlayingToPause);
				if(!GlobalState.phoneBusy && !GlobalState.wechatReplying && GlobalState.isInterruptPlayingToPause){
					//尝试播放音乐
					BusUtils.post("try_to_play_music");
				}
			}

		}

	}


	/**
	 * 页面暂停时，仅在没有其他业务进行时暂停导航视图
	 */
	@Override
	 protected void onPause() {
	  super.onPause();

	  // The map view is paused only when nothing else is busy; during a call, a WeChat reply,
	  // voice work or a non-zero busyState it keeps running in the background.
	  if(TalkieLocationManager.busyState ==0 &&!GlobalState.phoneBusy && !GlobalState.wechatReplying &&!GlobalState.voiceBusy){
		  naviView.onPause();
	  }
  }

	 /**
	  * Order: the view is destroyed, navigation is stopped on the instance, then the shared
	  * AMapNavi is released, so it must be obtained again next time.
	  */
	 @Override
  protected void onDestroy() {
		super.onDestroy();
		naviView.onDestroy();

		//停止导航服务
		if (navi != null) {
			navi.stopNavi();
		}

		AMapNavi.destroy();
  }



	/**
	 * 导航视图加载完毕
	 */
	@Override
	public void onNaviViewLoaded() {

	}

	@Override
	public boolean onNaviBackClick() {
		return false;
	}

	// implements AMapNaviListener
	/**
	 * 初始化成功
	 */
	@Override
	public void onInitNaviSuccess() {
		// Start point is TalkieLocationManager's current coordinates and end point is the intent
		// target; the route result comes back through onCalculateRouteSuccess.
		LogManager.errorTagged("一键寻车onInitNaviSuccess",latitude+"=========="+longitude);

		// 从当前位置步行到目标位置
		navi.calculateWalkRoute(new
				NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude), new
				NaviLatLng(latitude, longitude));
	}

	@Override
	public void onInitNaviFailure() {

	}

	/**
	 * 路径规划成功
	 */
	@Override
	public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
		//路径规划后 开启导航
		navi.startNavi(1);
	}

	/**
	 * Only the AMapCalcRouteResult overload starts navigation; this overload and both failure
	 * overloads take no action, so a failed route leaves the screen open without navigation.
	 */
	@Override
	public void onCalculateRouteSuccess(int[] ints) {

	}

	/**
	 * 路径规划失败
	 */
	@Override
	public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

	}

	@Override
	public void onCalculateRouteFailure(int i) {

	}

	/**
	 * 当GPS状态发生变化时的回调
	 */
	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}
	/**
	 * 当GPS位置有更新时的回调
	 */
	@Override
	public void onLocationChange(AMapNaviLocation mapNaviLocation) {

	}
	/**
	 * 导航结束回掉
	 */
	@Override
	public void onArriveDestination() {

		// Arrival closes the screen, and onDestroy then stops and releases the engine.
		finish();
	}

	@Override
	public void hideCross() {

	}
	@Override
	public void hideLaneInfo() {

	}
	@Override
	public void showCross(AMapNaviCross aMapNaviCross) {

	}

	 /**
	  * 到达途经点的回调
	  */
	  @Override
	 	public void onArrivedWayPoint(int i) {

	 	}
	 	/**
	 	 * 导航取消回掉
	 	 */
	 	@Override
	 	public void onNaviCancel() {

			// A cancelled navigation closes the screen the same way as arrival.
			finish();

	 	}
	 	/**
	 	 * 显示车道信息
	 	 */
	 	@Override
	 	public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

	 	}
	 	/**
	 	 * 显示车道信息
	 	 */
	 	@Override
	 	public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

	 	}
	 	/**
	 	 * 显示模式放大图
	 	 */
	 	@Override
	 	public void showModeCross(AMapModelCross aMapModelCross) {

	 	}
	 	/**
	 	 * 隐藏模式放大图
	 	 */
	 	@Override
	 	public void hideModeCross() {

	 	}
	 	@Override
	 	public void onPlayRing(int playState) {

	 	}
	 	@Override
	 	public void onScanViewButtonClick() {

	 	}
	 	@Override
	 	public void onNextRoadClick() {

	 	}
	 	@Override
	 	public void onNaviTurnClick() {

	 	}
	 	@Override
	 	public void onNaviViewShowMode(int mapMode) {

	 	}
	 	/**
	 	 * 锁定地图 true 说明地图锁定。
	 	 */
	 	@Override
	 	public void onLockMap(boolean isLock) {

	 	}
	 	@Override
	 	public void onNaviMapMode(int isLock) {

	 	}
	 	@Override
	 	public void onMapTypeChanged(int mapType) {

	 	}
	 	@Override
	 	public void onNaviSetting() {
	 	}
	 	/**
	 	 * 偏航后重新计算路线的回调
	 	 */
	 	@Override
	 	public void onReCalculateRouteForYaw() {

	 	}
	 	/**
	 	 * 拥堵后重新计算路线的回调
	 	 */
	 	@Override
	 	public void onReCalculateRouteForTrafficJam() {

	 	}
	 	/**
	 	 * gps 状态为弱gps 回调
	 	 */
	 	@Override
	 	public void onGpsSignalWeak(boolean isOpen) {

	 	}
	 	@Override
	 	public void onGetNavigationText(String s) {

			// Guidance is spoken only when voiceState is 4096 and the voice float view is not
			// recording. Text arriving otherwise is dropped, not queued.
			if((GlobalState.voiceState==VOICE_STATE_WAKE_OFF) && VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING){
				// Logged whenever the voice gate passes, even if the text is then skipped below.
				LogManager.error("导航=WeakUpManager=播报=stop");

				// Beyond the voice gate, empty text and any phone, WeChat-reply or voice activity
				// also suppress playback; the text is played under the id "only_broadcast".
				if(!TextUtils.isEmpty(s) && !GlobalState.phoneBusy && !GlobalState.wechatReplying&& !GlobalState.voiceBusy){
					TtsManager tts= TtsManager .getInstance(TMapApplication.getAppContext());
					tts.playWithId(s, "only_broadcast", false);
				}
			}

	 	}
	 	/**
	 	 * @param i 返回播报类型
	 	 * @param s  返回播报文字内容
	 	 */
	 	@Override
	 	public void onGetNavigationText(int i, String s) {

	 	}
	 	/**
	 	 * 开始导航
	 	 *
	 	 * @param i
	 	 */
	 	@Override
	 	public void onStartNavi(int i) {

	 	}

	 	@Override
	 	public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

	 	}

	/**
	 * 服务区信息
	 *
	 * @param aMapServiceAreaInfos
	 */
	@Override
	public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

	}
	/**
	 * 交通设施信息，返回多个。
	 * @param aMapTrafficFacilityInfos
	 */
	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapTrafficFacilityInfos) {

	}
	/**
	 * 交通设施信息，返回单个。
	 * @param aMapNaviTrafficFacilityInfo
	 */
	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

	}
	@Override
	public void onTrafficStatusUpdate() {

	}
	/**
	 * 导航信息回调
	 */
	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {

	}
	@Override
	public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

	}
	@Override
	public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

	}
	@Override
	public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

	}

	/**
	 * 平行路开关状态改变通知
	 * @param i
	 */
	@Override
	public void notifyParallelRoad(int i) {

	}

	@Override
	public void notifyParallelRoad(AMapNaviParallelRoadStatus aMapNaviParallelRoadStatus) {

	}

	/**
	 * Called from onCreate before the layout is set. The no-title request is skipped on Vivo ROMs.
	 * With a navigation bar present, only its icons are darkened; without one, the bar is made
	 * transparent and hidden.
	 */
	private void setupWindow() {
		if (!RomUtils.isVivo()) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		if (VoiceUtils.hasNavigationBar((Context) this)) {
			ImmersionBar.with(this).navigationBarDarkIcon(true).init();
		} else {
			//隐藏导航栏
			ImmersionBar.with(this).navigationBarDarkIcon(true).transparentNavigationBar()
					.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
		}

	}


}
