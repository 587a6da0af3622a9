/*
 * Shows a recommended destination card and can start navigation to it. initView must run first,
 * because the other methods work on the views it finds. recommendAddressReception takes the
 * app-wide TMapApplication.recommendAddressBean and passes it to recommendAddress, which fills the
 * card, keeps the coordinates in latitude and longitude, closes the speech dialogs and speaks a
 * prompt. Navigation starts either from the "openRecommendAddress" bus event or from a tap on
 * rl_navigate, and both use the stored coordinates. refreshHomePage shows or hides the card, and
 * on hide it clears the shared bean when this view showed it.
 */
package com.alvevex.tmap.voice.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.RecommendAddressBean;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.NaviLauncher;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 推荐目的地
 */
public class VoiceAssistantRecommendAddressView extends BaseVoiceView implements View.OnClickListener {

    /**
     * Root of the card; every other view is looked up inside it, and pageIsShow reads its
     * visibility.
     */
    private RelativeLayout recommendLayout;
    private ConstraintLayout businessLayout;
    private ImageView closeImage;
    private ImageView helperImage;
    private TextView listenText;

    private ImageView iconImage;/*gif 动态图*/

    private ConstraintLayout businessContainer;
    private LinearLayout listLayout;
    private TextView nameText;
    private TextView distanceText;
    private TextView addressText;
    private TextView callText;
    private RelativeLayout navigateLayout;

    /**
     * 推荐地址及其经纬度
     */
    private RecommendAddressBean addressBean;
    /**
     * Set by recommendAddress from the bean's text coordinates. They stay 0/0 until a bean with
     * both values has been shown.
     */
    private double latitude, longitude;


    public static final String TAG = "VoiceAssistantRecommendAddressView";

    /**
     * Set to true only by recommendAddressReception. refreshHomePage(false) clears
     * TMapApplication.recommendAddressBean only while this is true, so a card filled through a
     * direct recommendAddress call leaves the shared bean in place.
     */
    private boolean receptionShown =false;/*语音接待状态*/

    public VoiceAssistantRecommendAddressView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {

        recommendLayout = activity.findViewById(R.id.rl_recommend_address);
        // Looks up the same id as businessContainer below, so both fields hold the same view; only
        // businessContainer is toggled in refreshHomePage.
        businessLayout = recommendLayout.findViewById(R.id.voice_business);

        closeImage = recommendLayout.findViewById(R.id.voice_assistant_close_iv);
        closeImage.setOnClickListener(this);
        helperImage = recommendLayout.findViewById(R.id.voice_assistant_helper_iv);
        helperImage.setOnClickListener(this);
        listenText = recommendLayout.findViewById(R.id.tv_asr_listen);
        listenText.setText(activity.getResources().getString(R.string.voice_assistant_saying));
        iconImage = recommendLayout.findViewById(R.id.voice_assistant_icon_iv);

        businessContainer = recommendLayout.findViewById(R.id.voice_business);
        listLayout = recommendLayout.findViewById(R.id.lin_recommend_address);
        nameText = recommendLayout.findViewById(R.id.tv_name);
        distanceText = recommendLayout.findViewById(R.id.tv_distance);
        addressText = recommendLayout.findViewById(R.id.tv_detail_address);
        callText = recommendLayout.findViewById(R.id.tv_call_phone);
        callText.setOnClickListener(this);
        navigateLayout = recommendLayout.findViewById(R.id.rl_navigate);
        navigateLayout.setOnClickListener(this);

        // Glide.with(activity) ties the GIF load to the activity's lifecycle.
        Glide.with(activity).asGif().load(R.drawable.ic_yan_asr).into(iconImage);
    }


    public void awakenRecommendAddress() {
    }

    /**
     * 开启接待
     */
    public void recommendAddressReception() {
        // Acts only when a shared bean exists, initView has run and the card is hidden, so repeat
        // calls while the card is on screen do nothing.
        if (null != TMapApplication.recommendAddressBean && recommendLayout != null && recommendLayout.getVisibility()==View.GONE ){
            // No reception while a point call or a phone call is in progress.
            if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive){
                // The flag is set before the call, so it stays true even if recommendAddress
                // throws and the catch below swallows the error.
                receptionShown =true;
                try {
                    recommendAddress(TMapApplication.recommendAddressBean);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public void recommendAddress(RecommendAddressBean bean) {
        LogUtils.i("唤醒成功！recommendAddress Constants.VOICE_STATE->" + GlobalState.voiceState );

        // A dead activity returns before the bean is stored, so addressBean keeps its previous
        // value.
        if (!VoiceUtils.isActivityAlive(activity)) {
            return;
        }
        // Stored before the null check, so a null bean leaves addressBean null and the call button
        // then shows the "no phone" toast.
        addressBean =bean;

        if(null == nameText ||null == bean )return;
        nameText.setText(bean.getName());

        // 判断经纬度是否为空
        if (bean != null && !TextUtils.isEmpty(bean.getLat()) && !TextUtils.isEmpty(bean.getLng())) {
            // Double.valueOf throws NumberFormatException on non-numeric text, and
            // recommendAddressReception catches it. If lat or lng is empty, latitude and longitude
            // are reset to 0, and both navigate paths then launch no route.
            latitude = Double.valueOf(bean.getLat());
            // The distance is measured from TalkieLocationManager.targetLatitude/targetLongitude,
            // not from the current location fields that the navigate code uses as the start.
            longitude = Double.valueOf(bean.getLng());

            // 计算与目的点距离
            int d1 = VoiceUtils.calculateDistance(new LatLng(TalkieLocationManager.targetLatitude,TalkieLocationManager.targetLongitude),new LatLng(latitude,longitude));
            // Above 1000 m the distance is shown in km with at most two decimals. 1234 m formats
            // to "1.23" and shows as 1.23 公里. 2000 m parses back to 2.0 and shows as 2.0 公里.
            // Exactly 1000 m stays in the metre branch: 1000米.
            if (d1>1000){
                // Locale.US makes the formatter use '.' as the decimal sign, which
                // Double.parseDouble needs.
                double km = Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(d1/1000.0));
                distanceText.setText("距离"+km +"公里");
            }else {
                distanceText.setText("距离"+d1 +"米");
            }
            distanceText.setVisibility(View.VISIBLE);
        } else {
            latitude = 0;
            longitude = 0;
            // No coordinates means no distance text.
            distanceText.setVisibility(View.GONE);
        }


        addressText.setText(bean.getAddress());

        // These bus posts and the TTS prompt run on every successful call, even when the card is
        // already filled.
        BusUtils.post("naviSpeak",false);
        BusUtils.post("closeDialogAsr");/*关闭语音识别*/
        // GlobalState.voiceState is shared by the voice views; the send-message view, for one,
        // reacts to voice input only for its own state value.
        GlobalState.voiceState = VOICE_STATE_RECOMMEND_ADDRESS;/*推荐目的地,语音识别状态*/
        BusUtils.post("closeDialog",false);
        HandlerManager.getInstance().resetHandlers();
        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("114为您推荐了目的地，请问是否发起导航", "recommend_address", true);/*语音播报“114为您推荐了目的地，请问是否发起导航”*/
    }



    /**-----------------语音中 推荐目的地 start----------*/
    /**
     * 立即导航:语音识别到“发起导航”时 发起导航
     */
    @BusUtils.Bus(tag = "openRecommendAddress")
    public void openRecommendAddress() {
        // Speech recognition is closed before either branch, unlike the tap path in onClick.
        BusUtils.post("closeDialogAsr");/*关闭语音识别*/
        // While navigating, the bean is handed to the "close_navi" event and no route is started
        // here.
        if(TalkieLocationManager.isNavigating){/*导航中*/
            BusUtils.post("close_navi",addressBean);
        }else {
            if (GlobalState.isAimlessDriving){/*随心向前业务*/
                BusUtils.post("aimless_finish");/*随心向前 结束行程*/
            }

            LatLng target=new LatLng(latitude, longitude);
            Poi end = new Poi("", target,"");/*终点 坐标点*/

            NaviLatLng begin = null;   //起点经纬度
            // A start point exists only when both current coordinates are positive. At 0/0, begin
            // stays null and nothing is launched.
            if(TalkieLocationManager.latitude>0&&TalkieLocationManager.longitude>0){
                begin= new NaviLatLng(TalkieLocationManager.latitude,TalkieLocationManager.longitude);
            }
            NaviLatLng  end1= new NaviLatLng(latitude, longitude);
            // The destination must not be 0/0. For example, 0, 116.4 still passes, because only
            // one coordinate has to be non-zero.
            if (begin != null && (latitude != 0 || longitude != 0)) {
                VoiceUtils.resetVoice();
                // The route is named from the text now on screen in nameText.
                NaviLauncher.launch(nameText.getText().toString(), begin, end1, null, end, activity, 0, "");
            }

        }
    }

    private void initMusicPresenter() {
    }

    /**-----------------语音推荐目的地 end----------*/


    /**-----------------基类中的函数 start----------*/
    @Override
    public void refreshPage(boolean newState) {
        refreshHomePage(newState);
    }

    @Override
    public boolean pageIsShow() {
        // Visible means shown; GONE or INVISIBLE, or an uninitialised view, count as not shown.
        return recommendLayout != null && recommendLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void refreshYanState(int yanState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        LogManager.errorTagged(TAG, "onResume====");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 页面是否显示
     *
     * @param state 是否显示 true 显示  false 不显示
     */
    public void refreshHomePage(boolean state) {
        LogUtils.i("refreshHomePage==:" + state + " "+GlobalState.voiceState + " 8466");

        // Clearing happens before the null check, so the shared bean is dropped even if initView
        // never ran.
        if (!state&& receptionShown){/*隐藏弹框,清除recommendAddressBean 、receptionShown*/
            receptionShown=false;
            TMapApplication.recommendAddressBean =null;
        }

        if (null == recommendLayout) return;
        int visibility = state ? View.VISIBLE : View.GONE;
        // The container, root and list share one visibility, so they are always shown or hidden
        // together.
        businessContainer.setVisibility(visibility);
        recommendLayout.setVisibility(visibility);
        listLayout.setVisibility(visibility);

        if (state&&recommendLayout != null) {
            // Raises the card above sibling views so it is not covered when shown.
            recommendLayout.bringToFront();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_assistant_close_iv:
                resetVoiceState();
                break;
            case R.id.voice_assistant_helper_iv:
                openSkillCenter();/*打开语音中枢*/
                break;
            // Same launch rules as openRecommendAddress, but speech recognition is not closed
            // first.
            case R.id.rl_navigate:/*立即导航*/
                if (TalkieLocationManager.isNavigating){
                    BusUtils.post("close_navi",addressBean);
                }else {
                    if (GlobalState.isAimlessDriving){/*随心向前业务*/
                        BusUtils.post("aimless_finish");/*随心向前 结束行程*/
                    }

                    LatLng target=new LatLng(latitude, longitude);
                    Poi end = new Poi("", target,"");/*终点 坐标点*/

                    NaviLatLng begin = null;
                    if(TalkieLocationManager.latitude>0&&TalkieLocationManager.longitude>0){
                        begin= new NaviLatLng(TalkieLocationManager.latitude,TalkieLocationManager.longitude);
                    }
                    NaviLatLng  end1= new NaviLatLng(latitude, longitude);
                    if (begin != null && (latitude != 0 || longitude != 0)) {
                        VoiceUtils.resetVoice();
                        NaviLauncher.launch(nameText.getText().toString(), begin, end1, null, end, activity, 0, "");
                    }

                }
                break;
            case R.id.tv_call_phone:/*拨打电话*/
                // A missing bean or an empty phone number shows a toast and returns without
                // dialing.
                if (null==addressBean || TextUtils.isEmpty(addressBean.getPhone())){
                    Toast.makeText(TMapApplication.getAppContext(),"未获取到联系电话",Toast.LENGTH_SHORT).show();
                    return;
                }
                PhoneUtil.dialNumber(TMapApplication.getAppContext(),addressBean.getPhone());/*拨打电话*/
                break;
        }
    }



}
