/*
 * Shows one car-wash shop fetched by its shop code, lets the user pick a single service, and pays
 * for it with a WeChat pay request; it also hosts the shared voice-assistant overlay views.
 * initView reads the intent extras and either loads the shop at once or, when no token is stored
 * under "carwast_token", logs in first. carWastSxLogin stores the token and then resumes the
 * detail fetch (type 1) or order creation (type 2), and both requests send a 4001 response back to
 * that login. The adapter's click listener keeps carWastServiceInfo in step with the selected row,
 * and createCarWastOrder reads it together with shopName and imageUrl, which only the detail
 * response fills. The voice views are built in initViewVoice, registered in registerViews, and
 * then shown or hidden by bus events according to the static GlobalState.voiceState, alongside
 * other static flags such as isWakeUpClosed and Constant.flagOne.
 */
package com.alvevex.tmap.view.activity.interests;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.CarOrderApi;
import com.alvevex.tmap.api2.SxRequests;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.CarCreateOrderBean;
import com.alvevex.tmap.bean.CarWastDetailBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.SxCarWastLoginBean;
import com.alvevex.tmap.bean.UnicomUrlBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.ErrorFaultSubscriber;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.MapUtils2;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.WxUtil;
import com.alvevex.tmap.view.adapter.CarWastTypeAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView;
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView;
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * One onClick serves the back, pay, navigate and phone views, switching on the clicked view's id.
 */
public class CarWastDetailActivity extends BaseActivity implements View.OnClickListener {
  ImageView iv_back;
  TextView tv_shop_name;
  TextView tv_address;
  TextView tv_score;
  TextView tv_yy_time;
  TextView tv_phone;
  LinearLayout ll_xx;
  TextView tv_xx_time;
  TextView tv_zhe_moeny;
  TextView tv_yuan_moeny;
  TextView tv_service_name;
  TextView tv_ljzf;
  CarWastTypeAdapter mAdapter;
  /**
   * Backing list handed to CarWastTypeAdapter at construction and then changed in place (addAll,
   * setSelect), so notifyDataSetChanged alone is enough to redraw it.
   */
  List<CarWastDetailBean.ServiceInfo> data;
  ImageView iv_jyz;
  RecyclerView rlv_type;
  private ProgressDialog progressDialog;
  private RxPermissions permissionHelper;
  /**
   * Required: initView finishes the page when it is empty, and createCarWastOrder checks it again
   * before sending an order.
   */
  private String shopCode;
  /**
   * Read from the "intentType" extra with a default of 0; only the value 1 makes the navigate
   * button return a result to the caller instead of opening route selection.
   */
  int intent_type;

  /**
   * Shop-lookup coordinates; when the caller passes no "lat"/"lng" extras they fall back to
   * TalkieLocationManager's current position, read once at creation.
   */
  private double lat1;
  private double lng1;
  private TextView tv_navi;
  private String shopName;
  /**
   * Set from the first gallery image, or from the door photo when the gallery is empty or null,
   * and sent with the order; it stays null until the detail request succeeds.
   */
  private String imageUrl;
  private VoiceAssistantHomeView homeView;
  private VoiceAssistantInputView inputView;
  private VoiceAssistantInputDestinationView inputDestinationView;
  private VoiceAssistantDestinationSelectView destinationSelectView;
  private VoiceAssistantContactsListView contactsListView;
  private VoiceAssistantContactsView contactsView;
  private VoiceAssistantMusicListView musciListView;
  private VoiceAssistantPTPListView ptpListView;
  private VoiceAssistantPtpView ptpView;
  private VoiceAssistantMsgView msgView;
  private VoiceAssistantMsgListView msgListView;
  private VoiceAssistantHelpView helpView;
  private VoiceAssistantShareListView shareListView;
  private VoiceAssistantShareView shareView;
  private VoiceAssistantGroupView groupView;
  private VoiceAssistantGroupListView groupListView;
  private VoiceAssistantChangeView changeView;
  private VoiceAssistantWeChatView weChatView;
  private VoiceAssistantRecommendAddressView recommendAddressView;
  private VoiceAssistantSendMessageView sendMessageView;
  /**
   * True from onResume until onPause; screenshot checks it so a capture is taken only while this
   * page is in front.
   */
  private boolean resum = false;

  // Opens the order page once the delayed refresh message arrives.
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Dismisses the "更新中" dialog that onResume showed before posting this delayed message.
      hideLoadingDialog();
      startActivity(new Intent(CarWastDetailActivity.this, CarWastOrderActivity.class));
      // Finishing removes this page, so pressing back on the order page does not land on this
      // detail screen again.
      finish();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setLayout(R.layout.activity_car_wast_detail);
    super.onCreate(savedInstanceState);
    // initViewVoice has to run before registerViews, because registerViews passes the voice-view
    // fields it creates; in the other order the manager would receive nulls.
    initView();
    initViewVoice();
    registerViews();
  }

  private void initView() {
    // The getXxxExtra defaults mean a missing extra yields type 0 and the current location, never
    // an exception.
    intent_type = getIntent().getIntExtra("intentType", 0);
    shopCode = getIntent().getStringExtra("shopCode");
    lat1 = getIntent().getDoubleExtra("lat", TalkieLocationManager.latitude);
    lng1 = getIntent().getDoubleExtra("lng", TalkieLocationManager.longitude);
    // finish() only schedules the close, so after this return onCreate still runs initViewVoice
    // and registerViews; the voice views exist even on a page that is closing.
    if (TextUtils.isEmpty(shopCode)) {
      finish();
      return;
    }
    iv_back = findViewById(R.id.iv_back);
    iv_back.setOnClickListener(this);

    tv_shop_name = findViewById(R.id.tv_shop_name);
    tv_address = findViewById(R.id.tv_address);
    tv_score = findViewById(R.id.tv_score);

    tv_yy_time = findViewById(R.id.tv_yy_time);
    ll_xx = findViewById(R.id.ll_xx);
    tv_xx_time = findViewById(R.id.tv_xx_time);

    tv_zhe_moeny = findViewById(R.id.tv_zhe_moeny);
    tv_yuan_moeny = findViewById(R.id.tv_yuan_moeny);
    tv_service_name = findViewById(R.id.tv_service_name);
    tv_ljzf = findViewById(R.id.tv_ljzf);
    tv_ljzf.setOnClickListener(this);

    iv_jyz = findViewById(R.id.iv_jyz);
    rlv_type = findViewById(R.id.rlv_type);
    tv_navi = findViewById(R.id.tv_navi);
    tv_navi.setOnClickListener(this);
    tv_phone = findViewById(R.id.tv_phone);
    tv_phone.setOnClickListener(this);
    // Rows stack vertically; data starts empty and is filled by the detail response.
    rlv_type.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    data = new ArrayList<>();
    mAdapter = new CarWastTypeAdapter(this, data);
    rlv_type.setAdapter(mAdapter);
    // Single-select toggle. With rows 0, 1 and 2 and row 1 selected, tapping 2 clears 0 and 1 and
    // selects 2, and carWastServiceInfo becomes row 2; tapping 2 again clears it and sets
    // carWastServiceInfo to null, so the pay button then asks for a choice.
    mAdapter.setOnItemClickListener(new CarWastTypeAdapter.CarWastTypeItemClickListener() {
      @Override
      public void onItemClick(int position) {
        for (int i = 0; i < data.size(); i++) {
          if (position == i) {
            if (data.get(i).isSelect()) {
              data.get(i).setSelect(false);
              carWastServiceInfo = null;
              // Deselection resets the price labels to zero and empties the service name, so the
              // footer never shows a price for a service that is no longer selected.
              tv_zhe_moeny.setText("0");
              tv_yuan_moeny.setText("￥0");
              tv_service_name.setText("");
            } else {
              data.get(i).setSelect(true);
              carWastServiceInfo = data.get(position);
              // The discounted price goes in tv_zhe_moeny and the list price in tv_yuan_moeny,
              // drawn with a strike-through.
              tv_zhe_moeny.setText("" + carWastServiceInfo.getFinalPrice());
              tv_yuan_moeny.setText("￥" + carWastServiceInfo.getPrice());
              tv_yuan_moeny.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
              tv_service_name.setText("" + carWastServiceInfo.getServiceName());
            }
          } else {
            data.get(i).setSelect(false);
          }
        }
        // Several rows can change in one tap (old one cleared, new one set), so the whole list is
        // redrawn instead of single items.
        mAdapter.notifyDataSetChanged();
      }
    });
    // Without a stored token, the login runs first with type 1, and its success path calls
    // getCarWastShopDetail; otherwise the stored token is used straight away and a 4001 reply
    // triggers the same login.
    if (TextUtils.isEmpty(PreferenceStore.getString("carwast_token", ""))) {
      carWastSxLogin(1);
    } else {
      getCarWastShopDetail();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    resum = true;
    // Constant.flagOne is a static one-shot flag: it is cleared before use, so a later resume does
    // not repeat this. When set, the page shows a dialog and, 2000 ms later, mHandler opens
    // CarWastOrderActivity and closes this page.
    if (Constant.flagOne) {
      Constant.flagOne = false;
      showLoadingDialog("更新中");
      mHandler.sendEmptyMessageDelayed(0, 2000);
    }
    // Wake-up restarts on every resume unless it has been switched off through
    // GlobalState.isWakeUpClosed (see closeWakeUp and openWakeUp).
    if (!GlobalState.isWakeUpClosed) {
      WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
    }
    ViewLifecycleManager.getInstance().dispatchResume(this);
    // Bus handlers in this class receive events only between this register call and the unregister
    // call in onStop.
    BusUtils.register(this);
  }

  /**
   * The service chosen in the list, or null when nothing is selected; createCarWastOrder refuses
   * to run while it is null.
   */
  CarWastDetailBean.ServiceInfo carWastServiceInfo;

  /**
   * Null until the detail request succeeds; the navigate and phone clicks check it before reading
   * coordinates or the phone number.
   */
  private CarWastDetailBean shopDetail;

  /**
   * Loads the shop and fills every label, the image, the service list and the closed banner. The
   * request carries the bearer token, a Unix time in seconds, the app code and a signature of the
   * app_id, shop_code, lat and lng parameters; the timestamp is sent alongside but is not in the
   * signed map.
   */
  private void getCarWastShopDetail() {
    showLoadingDialog("获取中");
    Map<String, String> params = new HashMap<>();
    params.put("app_id", AppConfig.appCode);
    params.put("shop_code", shopCode);
    params.put("lat", "" + lat1);
    params.put("lng", "" + lng1);
    // Milliseconds since the epoch divided by 1000 give whole seconds, cast to int for the
    // request.
    int time = (int) (new Date().getTime() / 1000);
    ErrorFaultSubscriber mySubscriber =
        new ErrorFaultSubscriber(
            new ResultCallback() {
              @Override
              public void onSuccess(String result) {
                LogManager.errorTagged(TAG, "onSuccess=getData=" + result);
                hideLoadingDialog();
                try {
                  JSONObject jsonObject = new JSONObject(result);
                  // optInt yields 0 when "code" is missing, which falls into the last branch, so a
                  // reply with no code closes the page.
                  int code = jsonObject.optInt("code");
                  if (code == 200) {
                    // The generic data field of MyResult is turned back into JSON and parsed again
                    // to get a typed CarWastDetailBean.
                    MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                    shopDetail =
                        JsonUtils.fromJson(
                            JsonUtils.toJson(myResult.getData()),
                            CarWastDetailBean.class);
                    if (shopDetail == null) {
                      tv_phone.setVisibility(View.GONE);
                      ToastUtil.showToast("数据错误");
                      finish();
                      return;
                    }
                    // The phone button is shown only after a shop has loaded; every failing branch
                    // below hides it.
                    tv_phone.setVisibility(View.VISIBLE);
                    tv_shop_name.setText("" + shopDetail.getShopName());
                    tv_address.setText("" + shopDetail.getAddress());
                    tv_score.setText(shopDetail.getScore() + "分");
                    tv_yy_time.setText(
                        "营业时间："
                            + shopDetail.getOpenTimeStart()
                            + "-"
                            + shopDetail.getOpenTimeEnd());
                    tv_xx_time.setText(
                        "营业时间："
                            + shopDetail.getOpenTimeStart()
                            + "-"
                            + shopDetail.getOpenTimeEnd());
                    shopName = shopDetail.getShopName();
                    // Only the first gallery image is shown; when there is none, iv_jyz keeps its
                    // layout image, and the door photo URL is still kept for the order.
                    if (shopDetail.getImgList() != null && shopDetail.getImgList().size() > 0) {
                      imageUrl = shopDetail.getImgList().get(0).getShopImgUrl();
                      Glide.with(CarWastDetailActivity.this)
                          .load(shopDetail.getImgList().get(0).getShopImgUrl())
                          .placeholder(R.drawable.ic_xc_bg)
                          .error(R.drawable.ic_xc_bg)
                          .diskCacheStrategy(DiskCacheStrategy.ALL)
                          .into(iv_jyz);
                    } else {
                      imageUrl = shopDetail.getDoorPhotoUrl();
                    }
                    // Appends rather than replaces, so a second successful fetch on the same page
                    // would list the services twice.
                    data.addAll(shopDetail.getServiceList());
                    mAdapter.notifyDataSetChanged();
                  } else if (code == 4001) {
                    tv_phone.setVisibility(View.GONE);
                    carWastSxLogin(1);
                    return;
                  } else {
                    tv_phone.setVisibility(View.GONE);
                    String msg = jsonObject.optString("message");
                    if (!TextUtils.isEmpty(msg)) {
                      ToastUtil.showToast("" + msg);
                      finish();
                    } else {
                      ToastUtil.showToast("数据错误");
                      finish();
                    }
                    return;
                  }
                } catch (Exception e) {
                  LogManager.errorTagged(TAG, "marqueeList=Exception=" + e.toString());
                  e.printStackTrace();
                  return;
                }
                // Opening hours are compared by hour only, using the first two characters of each
                // time. With "08:00" and "20:00", startH is 8 and endH is 20, so the closed banner
                // ll_xx is hidden only for hours 8 to 19. At 20:xx it still shows. A
                // range that crosses midnight, such as "22:00" to "02:00", never passes the check,
                // so the banner shows all day. A value shorter than two characters or not starting
                // with digits throws. The catch swallows it, and ll_xx keeps its layout
                // visibility.
                try {
                  if (!TextUtils.isEmpty(shopDetail.getOpenTimeStart())
                      && !TextUtils.isEmpty(shopDetail.getOpenTimeEnd())) {
                    Calendar c = Calendar.getInstance();
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    String start = shopDetail.getOpenTimeStart().substring(0, 2);
                    String end = shopDetail.getOpenTimeEnd().substring(0, 2);
                    int startH = Integer.parseInt(start);
                    int endH = Integer.parseInt(end);
                    if (hour >= startH && hour < endH) {
                      ll_xx.setVisibility(View.GONE);
                    } else {
                      ll_xx.setVisibility(View.VISIBLE);
                    }
                  }
                } catch (Exception ignored) {
                }
              }

              @Override
              public void onFault(String errorMsg) {
                // Network faults and errors both close the page, unlike the login request, which
                // leaves the page open on failure.
                LogManager.errorTagged(TAG, "onFault=getData=" + errorMsg);
                ToastUtil.showToast("数据错误");
                hideLoadingDialog();
                finish();
              }

              @Override
              public void onError(int errorCode) {
                LogManager.errorTagged(TAG, "onError=getData=" + errorCode);
                ToastUtil.showToast("数据错误");
                hideLoadingDialog();
                finish();
              }
            });
    // The shop code and coordinates are passed both inside the signed map and as separate
    // arguments; the token is read again from preferences here, so a token just stored by
    // carWastSxLogin is used.
    SxRequests.submitSxBrief(
        mySubscriber,
        "Bearer " + PreferenceStore.getString("carwast_token", ""),
        time,
        AppConfig.appCode,
        NetworkUtils2.signParams(params),
        shopCode,
        "" + lat1,
        "" + lng1);
  }

  /**
   * A single ProgressDialog is created lazily and reused; each call only replaces its message, and
   * it is cancelable, so the user can dismiss it with back while a request is still running.
   */
  public void showLoadingDialog(String loadingName) {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
    progressDialog.setMessage(loadingName);
    progressDialog.setCancelable(true);
    progressDialog.show();
  }

  /**
   * Does nothing before the first showLoadingDialog call, because the dialog is created only
   * there.
   */
  public void hideLoadingDialog() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  /** 创建订单 */
  private void createCarWastOrder() {
    // A missing shop code closes the page instead of just warning, since no order can be built
    // without it.
    if (TextUtils.isEmpty(shopCode)) {
      ToastUtil.showToast("未获取到门店信息");
      finish();
      return;
    }
    if (carWastServiceInfo == null) {
      ToastUtil.showToast("请选择服务项目");
      return;
    }
    // The pay button stays disabled until onSuccess, onFault or onError runs; each of them enables
    // it again, so a second tap cannot start a parallel order.
    tv_ljzf.setClickable(false);
    showLoadingDialog("正在创建订单");
    // The order is built from the bearer token, channel id, shop data from the detail response,
    // the selected service's code and both prices, the fixed values 18 and "life", and the user's
    // guid.
    CarCreateOrderBean orderBean =
        new CarCreateOrderBean(
            "Bearer " + PreferenceStore.getString("carwast_token", ""),
            AppConfig.channelId,
            shopCode,
            shopName,
            imageUrl,
            carWastServiceInfo.getServiceCode(),
            carWastServiceInfo.getFinalPrice(),
            carWastServiceInfo.getPrice(),
            18,
            "life",
            UserPrefs.getGuid());
    LoginGuardSubscriber mySubscriber =
        new LoginGuardSubscriber(
            new ResultCallback() {
              @Override
              public void onSuccess(String result) {
                tv_ljzf.setClickable(true);
                LogManager.errorTagged(TAG, "onSuccess=carWastCreateOrder=" + result);
                hideLoadingDialog();
                // Success is decided by comparing the code string with AppConfig.successCode, not
                // by the numeric 200 used in the detail request.
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                  // The data field is converted to UnicomUrlBean; its wxPayUrl holds a JSON string
                  // whose fields are read with getString, so any missing key throws and ends in
                  // the failure toast.
                  UnicomUrlBean unicomUrl =
                      JsonUtils.fromJson(
                          JsonUtils.toJson(myResult.data), UnicomUrlBean.class);
                  try {
                    JSONObject object = new JSONObject(unicomUrl.getWxPayUrl());
                    String appId1 = object.getString("appid");
                    String noncestr = object.getString("noncestr");
                    String packages = object.getString("package");
                    String partnerid = object.getString("partnerid");
                    String sign = object.getString("sign");
                    String timestamp = object.getString("timestamp");
                    String prepayid = object.getString("prepayid");
                    // Each parsed field is copied into the matching PayReq field and the request
                    // is passed to the WeChat API; this page does not handle the payment result
                    // itself.
                    PayReq request = new PayReq();
                    request.appId = appId1;
                    request.partnerId = partnerid;
                    request.prepayId = prepayid;
                    request.packageValue = packages;
                    request.nonceStr = noncestr;
                    request.timeStamp = timestamp;
                    request.sign = sign;
                    WxUtil.createWxApi(TMapApplication.getAppContext()).sendReq(request);
                  } catch (Exception e) {
                    ToastUtil.showToast("创建订单失败，请稍后再试");
                  }
                } else if (Integer.valueOf(myResult.getCode()) == 4001) {
                  // A 4001 code logs in again with type 2, and that login's success calls
                  // createCarWastOrder again with the new token; the button was already enabled at
                  // the top of onSuccess.
                  carWastSxLogin(2);
                } else {
                  ToastUtil.showToast("创建订单失败，请稍后再试");
                }
              }

              @Override
              public void onFault(String errorMsg) {
                tv_ljzf.setClickable(true);
                LogManager.errorTagged(TAG, "onFault=carWastCreateOrder=" + errorMsg);
                hideLoadingDialog();
                ToastUtil.showToast("创建订单失败，请稍后再试");
              }

              @Override
              public void onError(int errorCode) {
                tv_ljzf.setClickable(true);
                LogManager.errorTagged(TAG, "onError=carWastCreateOrder=" + errorCode);
                hideLoadingDialog();
                ToastUtil.showToast("创建订单失败，请稍后再试");
              }
            });
    CarOrderApi.createCarOrder(mySubscriber, orderBean);
  }

  /**
   * Gets a new token for the phone number in UserPrefs and stores it under "carwast_token". type
   * picks what runs next: 1 fetches the shop detail, 2 retries order creation, and any other value
   * only stores the token.
   */
  private void carWastSxLogin(int type) {
    showLoadingDialog("获取中");
    String oldMobile = UserPrefs.getPhoneNumber();
    LogManager.errorTagged(TAG, "phoneNumber==" + oldMobile);
    Map<String, String> params = new HashMap<>();
    params.put("app_id", AppConfig.appCode);
    // The phone joins the signed parameters only when present, while the request bean receives
    // oldMobile either way, even when empty.
    if (!TextUtils.isEmpty(oldMobile)) {
      params.put("phone", oldMobile);
    }
    int time = (int) (new Date().getTime() / 1000);
    SxCarWastLoginBean requestCarwast =
        new SxCarWastLoginBean(time, AppConfig.appCode, NetworkUtils2.signParams(params), oldMobile);
    ErrorFaultSubscriber mySubscriber =
        new ErrorFaultSubscriber(
            new ResultCallback() {
              @Override
              public void onSuccess(String result) {
                hideLoadingDialog();
                // The response carries the login token, so its body is not logged.
                LogManager.errorTagged(TAG, "onSuccess==");
                try {
                  JSONObject object = new JSONObject(result);
                  // getInt and getJSONObject throw on a missing key; the catch below only prints
                  // the exception, so the page stays open with no follow-up call.
                  int code = object.getInt("code");
                  if (code == 200) {
                    JSONObject data = object.getJSONObject("data");
                    String token = data.getString("token");
                    LogManager.errorTagged(TAG, "token== " + (TextUtils.isEmpty(token) ? "" : "***"));
                    // An empty token is not stored and nothing further runs: the dialog is already
                    // hidden and the user is left on the page.
                    if (!TextUtils.isEmpty(token)) {
                      PreferenceStore.putString("carwast_token", token);
                      if (type == 1) {
                        getCarWastShopDetail();
                      } else if (type == 2) {
                        createCarWastOrder();
                      }
                    }
                  } else {
                    // A non-200 code closes the page even when the login was started by the pay
                    // button.
                    ToastUtil.showToast("数据错误");
                    finish();
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

              @Override
              public void onFault(String errorMsg) {
                // Login faults only show a toast and hide the dialog; the page stays open, and the
                // detail or order is not retried.
                LogManager.errorTagged(TAG, "onFault==" + errorMsg);
                hideLoadingDialog();
                ToastUtil.showToast("数据错误");
              }

              @Override
              public void onError(int errorCode) {
                LogManager.errorTagged(TAG, "onError==" + errorCode);
                hideLoadingDialog();
                ToastUtil.showToast("数据错误");
              }
            });
    SxRequests.loginSxCarWast(mySubscriber, requestCarwast);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_ljzf:
        createCarWastOrder();
        break;
      case R.id.tv_navi:
        // Navigation needs the shop's coordinates, so nothing happens until the detail request has
        // succeeded.
        if (shopDetail == null) {
          ToastUtil.showToast("未获取到数据");
          return;
        }
        NaviLatLng startLatlng = new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
        LatLng dest = new LatLng(shopDetail.getLatitude(), shopDetail.getLongitude());
        // The shop's stored coordinates pass through MapUtils2.bd09ToGcj02, and only the converted
        // point is used, both for the returned result and for route selection.
        LatLng newLatslon = MapUtils2.bd09ToGcj02(dest);
        NaviLatLng endLatlng = new NaviLatLng(newLatslon.latitude, newLatslon.longitude);
        // With intentType 1 the caller receives the shop's converted point and name under result
        // code 667, reusing the launching intent; otherwise route selection opens from the current
        // location. The extra keys, including "endtNaviLatLng", must match what the receiving code
        // reads.
        if (intent_type == 1) {
          Intent intent = getIntent();
          intent.putExtra("lat", newLatslon.latitude);
          intent.putExtra("lng", newLatslon.longitude);
          intent.putExtra("snippet", shopDetail.getShopName());
          intent.putExtra("title", shopDetail.getShopName());
          setResult(667, intent);
          finish();
        } else {
          Intent intent =
              new Intent(this, RouteSelectActivity.class)
                  .putExtra("startNaviLatLng", startLatlng)
                  .putExtra("endtNaviLatLng", endLatlng)
                  .putExtra("endAddress", shopDetail.getShopName());
          startActivity(intent);
        }
        break;
      case R.id.tv_phone:
        // Unlike navigation, a phone tap with no shop loaded closes the page.
        if (shopDetail == null) {
          ToastUtil.showToast("数据错误");
          finish();
          return;
        }
        if (TextUtils.isEmpty(shopDetail.getTelephone())) {
          ToastUtil.showToast("此商家没有联系电话");
          return;
        }
        // RxPermissions.request emits one boolean that is true only when both READ_CONTACTS and
        // CALL_PHONE are granted, so denying either one shows the retry toast and no call is
        // placed.
        new RxPermissions(this)
            .request(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE)
            .subscribe(
                granted -> {
                  if (granted) {
                    PhoneUtil.dialNumber(this, shopDetail.getTelephone());
                  } else {
                    ToastUtil.showShortToast(
                        TMapApplication.getAppContext(), "请授权后再试");
                  }
                });
        break;
      default:
        break;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Clearing resum here stops screenshot from capturing while the page is paused.
    resum = false;
    ViewLifecycleManager.getInstance().dispatchPause(this);
    LogManager.errorTagged(TAG, "LifeCycle:CarWastDetailActivity========onPause======");
    // Pausing stops speech and wake-up logging and cancels the assistant with code 181; onResume
    // starts wake-up again unless it is switched off.
    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
    WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(181);
  }

  @Override
  protected void onStart() {
    super.onStart();
    ViewLifecycleManager.getInstance().dispatchStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    ViewLifecycleManager.getInstance().dispatchStop(this);
    LogManager.errorTagged(TAG, "LifeCycle:CarWastDetailActivity========onStop======");
    // Unregisters the bus here, matching the register in onResume, so bus events sent while the
    // page is stopped do not reach it.
    BusUtils.unregister(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the one-shot flag and removes any pending message 0, so the delayed handler cannot
    // open the order page after this activity is gone.
    Constant.flagOne = false;
    if (mHandler != null) {
      mHandler.removeMessages(0);
    }
    ViewLifecycleManager.getInstance().dispatchDestroy(this);
    // The voice views were registered under this activity; they are removed by the class's simple
    // name.
    ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
  }

  /**
   * Creates all twenty voice-assistant views with this activity as their context; every field here
   * must be set before registerViews and before any bus handler that touches them.
   */
  private void initViewVoice() {
    inputView = new VoiceAssistantInputView(this);
    homeView = new VoiceAssistantHomeView(this);
    inputDestinationView = new VoiceAssistantInputDestinationView(this);
    destinationSelectView = new VoiceAssistantDestinationSelectView(this);
    contactsListView = new VoiceAssistantContactsListView(this);
    contactsView = new VoiceAssistantContactsView(this);
    ptpListView = new VoiceAssistantPTPListView(this);
    ptpView = new VoiceAssistantPtpView(this);
    msgView = new VoiceAssistantMsgView(this);
    msgListView = new VoiceAssistantMsgListView(this);
    musciListView = new VoiceAssistantMusicListView(this);
    helpView = new VoiceAssistantHelpView(this);
    shareView = new VoiceAssistantShareView(this);
    shareListView = new VoiceAssistantShareListView(this);
    groupView = new VoiceAssistantGroupView(this);
    groupListView = new VoiceAssistantGroupListView(this);
    changeView = new VoiceAssistantChangeView(this);
    weChatView = new VoiceAssistantWeChatView(this);
    recommendAddressView = new VoiceAssistantRecommendAddressView(this);
    sendMessageView = new VoiceAssistantSendMessageView(this);
  }

  private void registerViews() {
    // Registers this activity with its twenty views so the lifecycle calls in onStart, onResume,
    // onPause, onStop and onDestroy reach them; the call ends with dispatchCreate because onCreate
    // has already run.
    ViewLifecycleManager
        .getInstance()
        .register(
            this,
            homeView,
            inputView,
            inputDestinationView,
            destinationSelectView,
            contactsListView,
            contactsView,
            ptpListView,
            ptpView,
            msgView,
            msgListView,
            musciListView,
            helpView,
            shareView,
            shareListView,
            groupView,
            groupListView,
            changeView,
            weChatView,
            recommendAddressView,
            sendMessageView);
    ViewLifecycleManager.getInstance().dispatchCreate(this);
  }

  @Override
  public void recordingContent(String message) {
  }

  @BusUtils.Bus(tag = "openCamera")
  public void openCamera(String ISOarrivePoi) {
    LogManager.errorTagged(TAG, "CarWastDetailActivity:openCamera==>" + ISOarrivePoi);
    switchVoiceMode(ISOarrivePoi);
  }

  private void switchVoiceMode(String mode) {
    if (mode.equals("0")) {
      VoiceUtils.openCamera(this, 0, 0, 0);
    } else {
      VoiceUtils.openCamera(this, 1, 0, 0);
    }
  }

  /**
   * Hides every voice view and shows only the one matching GlobalState.voiceState; in each
   * case the matching view is switched on last. 20481 changes nothing. 20737 and 20753 hide all
   * views without showing one. Unknown values fall back to closeDialogs.
   */
  @BusUtils.Bus(tag = "closeDialog")
  public void closeDialogEvent(boolean open) {
    LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
    switch (GlobalState.voiceState) {
      // The wake-on state hides every feature view and shows the home view last.
      case VOICE_STATE_WAKE_ON:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        // contactsView is hidden through refreshPageWitTTS with both flags false, not through
        // refreshPage as in closeDialogs.
        contactsView.refreshPageWitTTS(false, false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        msgListView.refreshPage(false);
        musciListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        homeView.refreshHomePage(true);
        break;
      case VOICE_STATE_MAIN_NAVI:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPageWitTTS(false, false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        msgListView.refreshPage(false);
        musciListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        inputDestinationView.refreshPageState(true);
        break;
      case VOICE_STATE_POI_LIST:
      case VOICE_STATE_POI_LIST_EXPEND:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPageWitTTS(false, false);
        inputDestinationView.refreshPageState(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        msgListView.refreshPage(false);
        musciListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        destinationSelectView.refreshPage(true);
        break;
      case VOICE_STATE_RECOMMEND_ADDRESS:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPageWitTTS(false, false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        musciListView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        helpView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        weChatView.refreshPage(false);
        changeView.refreshPage(false);
        sendMessageView.refreshPage(false);
        msgListView.refreshPage(false);
        recommendAddressView.refreshPage(true);
        break;
      case VOICE_STATE_MAIN_TEL:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        homeView.refreshHomePage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        msgListView.refreshPage(false);
        musciListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        contactsView.refreshPageWitTTS(true, false);
        break;
      case VOICE_STATE_TEL_LIST:
      case VOICE_STATE_TEL_LIST_ZERO:
        inputView.refreshPageState(false);
        contactsView.refreshPageWitTTS(false, false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        msgListView.refreshPage(false);
        musciListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        contactsListView.refreshPage(true);
        break;
      case VOICE_STATE_MAIN_PTP:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPageWitTTS(false, false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        msgView.refreshPage(false);
        msgListView.refreshPage(false);
        musciListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        ptpView.refreshPage(true);
        break;
      case VOICE_STATE_PTP_LIST:
      case VOICE_STATE_PTP_LIST_ZERO:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPageWitTTS(false, false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        msgListView.refreshPage(false);
        musciListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        ptpListView.refreshPage(true);
        break;
      case VOICE_STATE_MAIN_TALK:
        break;
      case VOICE_STATE_TALK_LIST:
      case VOICE_STATE_TALK_LIST_ZERO:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPageWitTTS(false, false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        msgListView.refreshPage(false);
        musciListView.refreshPage(false);
        shareView.refreshPage(false);
        helpView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        shareListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        sendMessageView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        break;
      case VOICE_STATE_VMSG_LIST:
      case VOICE_STATE_VMSG_LIST_ZERO:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPageWitTTS(false, false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        musciListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        msgListView.refreshPage(true);
        break;
      case VOICE_STATE_MAIN_SHARE:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPageWitTTS(false, false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        msgListView.refreshPage(false);
        musciListView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(true);
        break;
      case VOICE_STATE_SHARE_LIST:
      case VOICE_STATE_SHARE_LIST_ZERO:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPageWitTTS(false, false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        msgListView.refreshPage(false);
        musciListView.refreshPage(false);
        shareView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        helpView.refreshPage(false);
        shareListView.refreshPage(true);
        break;
      case VOICE_STATE_MUSIC_LIST:
      case VOICE_STATE_MUSIC_LIST_ZERO:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPageWitTTS(false, false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        msgListView.refreshPage(false);
        musciListView.refreshPage(true);
        break;
      case VOICE_STATE_MAIN_HELP:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPageWitTTS(false, false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        musciListView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        msgListView.refreshPage(false);
        helpView.refreshPage(true);
        break;
      case VOICE_STATE_MAIN_GROUP:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPageWitTTS(false, false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        musciListView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        helpView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        msgListView.refreshPage(false);
        groupView.refreshPage(true);
        break;
      case VOICE_STATE_GROUP_LIST:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPageWitTTS(false, false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        musciListView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        helpView.refreshPage(false);
        groupView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        msgListView.refreshPage(false);
        groupListView.refreshPage(true);
        break;
      case VOICE_STATE_MAIN_CHANGE:
      case VOICE_STATE_CHANGE_LIST:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPageWitTTS(false, false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        musciListView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        helpView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        msgListView.refreshPage(false);
        changeView.refreshPage(true);
        break;
      case 61953:
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPageWitTTS(false, false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgView.refreshPage(false);
        musciListView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        helpView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        msgListView.refreshPage(false);
        // The send-message view is shown with refreshPageWitTTS(true, true) rather than
        // refreshPage(true), the only case here that passes both flags as true.
        sendMessageView.refreshPageWitTTS(true, true);
        break;
      default:
        // States not listed fall back to closeDialogs, which hides every view without showing one.
        closeDialogs("");
        break;
    }
  }

  @BusUtils.Bus(tag = "close_home_voice_dialog")
  public void closeHomeVoiceDialog() {
    // Hides only the home view; every other voice view keeps its state.
    homeView.refreshHomePage(false);
  }

  @BusUtils.Bus(tag = "closeAllDialog")
  public void closeAllDialog() {
    // Resets voice state, cancels the assistant with code 182, stops speech, starts wake-up again,
    // and then hides all views; startVoiceWakeUp, homeOpenDialog and weakUpClose all use it.
    VoiceUtils.resetVoice();
    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(182);
    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
    closeDialogs("");
  }

  /**
   * Hides all twenty views and shows none. The string argument is not read, and contactsView is
   * hidden with refreshPage here.
   */
  public void closeDialogs(String fromFile) {
    LogManager.errorTagged(TAG, "closeDialogs Home=========================");
    contactsListView.refreshPage(false);
    inputView.refreshPageState(false);
    contactsView.refreshPage(false);
    inputDestinationView.refreshPageState(false);
    destinationSelectView.refreshPage(false);
    homeView.refreshHomePage(false);
    ptpListView.refreshPage(false);
    ptpView.refreshPage(false);
    msgListView.refreshPage(false);
    msgView.refreshPage(false);
    musciListView.refreshPage(false);
    helpView.refreshPage(false);
    shareView.refreshPage(false);
    shareListView.refreshPage(false);
    groupView.refreshPage(false);
    groupListView.refreshPage(false);
    changeView.refreshPage(false);
    weChatView.refreshPage(false);
    sendMessageView.refreshPage(false);
    recommendAddressView.refreshPage(false);
  }

  /////////////////////////////////////////////////////////////////BLE语音接口///////////////////////////////////////////////////////////////////
  @BusUtils.Bus(tag = "closeAllDialogBle")
  public void closeAllDialogBle() {
    // Same steps as closeAllDialog, but it resets through resetVoiceBle, uses cancel code 183, and
    // ends in closeDialogsBle.
    VoiceUtils.resetVoiceBle();
    VoiceAssistantManager.getInstance(TMapApplication.getAppContext())
            .cancel(183);
    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
    closeDialogsBle("");
  }

  public void closeDialogsBle(String fromFile) {
    // Hides the same twenty views as closeDialogs; the log line adds the current voiceState.
    LogManager.errorTagged(TAG, "closeDialogs Home========================="+GlobalState.voiceState+"   8449");
    contactsListView.refreshPage(false);
    inputView.refreshPageState(false);
    contactsView.refreshPage(false);
    inputDestinationView.refreshPageState(false);
    destinationSelectView.refreshPage(false);
    homeView.refreshHomePage(false);
    ptpListView.refreshPage(false);
    ptpView.refreshPage(false);
    msgListView.refreshPage(false);
    msgView.refreshPage(false);
    musciListView.refreshPage(false);
    helpView.refreshPage(false);
    shareView.refreshPage(false);
    shareListView.refreshPage(false);
    groupView.refreshPage(false);
    groupListView.refreshPage(false);
    changeView.refreshPage(false);
    weChatView.refreshPage(false);
    recommendAddressView.refreshPage(false);
    sendMessageView.refreshPage(false);
  }

  @BusUtils.Bus(tag = "closeAllDialog_no_weak")
  public void closeDialogsNoWeak(String fromFile) {
    LogManager.errorTagged(TAG, "closeDialogs Home=========================");
    VoiceUtils.resetVoice();
    VoiceAssistantManager.getInstance(TMapApplication.getAppContext())
            .cancel(184);
    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
    closeDialogs("");
  }

  /**
   * Restarts wake-up when VoiceUtils reports audio enabled and wake-up has not been switched off;
   * callIdle runs it when the bus reports that a call has ended.
   */
  private void checkWakeUpAudio() {
    Boolean isaudio = VoiceUtils.isAudioEnabled(this);
    LogManager.errorTagged(TAG,"isaudio="+isaudio+" "+TalkieLocationManager.isPointCalling+" "+TalkieLocationManager.isPhoneCallActive);
    if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
      WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
    }
  }

  private void startVoiceWakeUp() {
    // Runs only while the app is in front and no voice message is being recorded. If a voice
    // dialog is open, the call closes it instead of waking the assistant.
    if (!TMapApplication.isFrount) {
      return;
    }
    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
      return;
    }
    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
      closeAllDialog();
    } else {
      // When the microphone permission is denied, the system is asked again only if it still
      // allows a rationale; otherwise alertVoiceDialog runs directly.
      if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)){
          permissionHelper = new RxPermissions(this);
          permissionHelper.requestEach(Manifest.permission.RECORD_AUDIO)
                  .subscribe(new Observer<Permission>(){
                    @Override
                    public void onNext(Permission permission) {
                      handleResult(permission);
                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onComplete() {
                      // After the request finishes, the permission is checked once more; if it is
                      // still denied, alertVoiceDialog runs.
                      if (ActivityCompat.checkSelfPermission(CarWastDetailActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                        alertVoiceDialog();
                      }
                    }
                    private void handleResult(Permission permission) {
                      if (permission.granted) {
                        LogUtils.i(permission.name + " is granted.");
                        // A grant clears a manual wake-up switch-off before the assistant is
                        // woken.
                        if (GlobalState.isWakeUpClosed) {
                          GlobalState.isWakeUpClosed = false;
                        }
                        // Records that music was playing, so weakUpClose resumes playback after
                        // the voice session ends.
                        if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                                .isPlaying()) {
                          GlobalState.isPlayingToPause = true;
                        }
                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                        // Posting "weakUp" with the greeting string starts the assistant; the
                        // granted-permission path below posts the same event.
                        BusUtils.post("weakUp", "小言你好");
                      } else if (permission.shouldShowRequestPermissionRationale) {
                        LogUtils.i(permission.name + " is denied. More info should be provided.");
                      } else {
                        LogUtils.i(permission.name + " is denied.");
                        ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                      }
                    }
                  });
        }else {
          alertVoiceDialog();
        }
      } else {
        // With the permission already held, wake-up is restarted only when it had been switched
        // off; in either case the assistant is then woken.
        if (GlobalState.isWakeUpClosed) {
          GlobalState.isWakeUpClosed = false;
          WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        BusUtils.post("weakUp", "小言你好");
      }
    }
  }

  /**
   * Sends an up or down step to the list view matching GlobalState.voiceState.
   * VOICE_STATE_TALK_LIST is matched but does nothing, states with no branch are ignored, and both
   * change states go to changeView.
   */
  private void dispatchUpAndDown(boolean isUpOrDown) {
    if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
      contactsListView.setUpAndDown(isUpOrDown);
    } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
      ptpListView.setUpAndDown(isUpOrDown);
    } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
    } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST
        || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
      destinationSelectView.setUpAndDown(isUpOrDown);
    } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
      msgListView.setUpAndDown(isUpOrDown);
    } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
      musciListView.setUpAndDown(isUpOrDown);
    } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
      shareListView.setUpAndDown(isUpOrDown);
    } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
      shareView.setUpAndDown(isUpOrDown);
    } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
      changeView.setUpAndDown(isUpOrDown);
    } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
      changeView.setUpAndDown(isUpOrDown);
    }
  }

  public void homeOpenDialog(String order) {
    LogUtils.i("GXW -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
    // Keys are acted on only while the app is in front; the order string is matched exactly
    // against the codes below.
    if (TMapApplication.isFrount) {
      // Key codes sent by the remote control
      switch (order) {
        // When a voice dialog is open, this key closes everything, clears the shared picture and
        // video paths, sets the state to WAKE_OFF and posts try_to_play_music; the two music
        // events are posted whether or not a dialog is open.
        case "aa010a":
          BusUtils.post("show_music_float_ble");
          BusUtils.post("show_music_finish");
          if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
            EventReporter.reportEvent("YKQ_GuanBi");
            GlobalState.sharePicPath = "";
            GlobalState.shareVideoPath = "";
            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
            BusUtils.post("try_to_play_music");
          }
          break;
        case "aa010c":
        case "cc010a":
          // This key and every key below except aa030b's extra checks are ignored while
          // menuPage is not -1.
          if (GlobalState.menuPage != -1) {
            return;
          }
          if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
          }
          // Without the microphone permission, the key only requests it; the user must press again
          // once it has been granted.
          if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            getRecordAudioPermission();
            return;
          }
          if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            EventReporter.reportEvent("YKQ_HuanXing");
            startVoiceWakeUp();
          } else {
            // In either branch of this state check, all dialogs close, the state returns to
            // WAKE_OFF and music playback is tried again.
            if (GlobalState.voiceState != VOICE_STATE_POI_LIST
                && GlobalState.voiceState != VOICE_STATE_MAIN_SHARE
                && GlobalState.voiceState != VOICE_STATE_SHARE_LIST
                && GlobalState.voiceState != VOICE_STATE_TEL_LIST
                && GlobalState.voiceState != VOICE_STATE_TALK_LIST
                && GlobalState.voiceState != VOICE_STATE_PTP_LIST
                && GlobalState.voiceState != VOICE_STATE_MUSIC_LIST
                && GlobalState.voiceState != VOICE_STATE_MAIN_CHANGE
                && GlobalState.voiceState != VOICE_STATE_CHANGE_LIST
                && GlobalState.voiceState != VOICE_STATE_VMSG_LIST) {
              closeAllDialog();
              GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
              BusUtils.post("try_to_play_music");
            } else {
              closeAllDialog();
              GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
              BusUtils.post("try_to_play_music");
            }
          }
          break;
        case "aa010e":
          if (GlobalState.menuPage != -1) {
            return;
          }
          // This key is also ignored during an active call or while a voice message is recording.
          if (GlobalState.isCallActive) {
            return;
          }
          if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
          }
          LogUtils.i("GXW -> homeOpenDialog  6666 ->$order");
          // Point-to-point voice opens only from the WAKE_OFF or WAKE_ON states and only when
          // neither a point call nor a phone call is active; broadcast state 12 is sent before the
          // dialogs close.
          if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF
              || GlobalState.voiceState == VOICE_STATE_WAKE_ON)
              && !TalkieLocationManager.isPointCalling
              && !TalkieLocationManager.isPhoneCallActive) {
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
            LogUtils.i("GXW -> homeOpenDialog  6666 ->" + "====================");
            closeAllDialog();
            BusUtils.post("openPTP", "");
            EventReporter.reportEvent("YKQ_BoYuYin");
          }
          break;
        case "aa010b":
          if (GlobalState.menuPage != -1) {
            return;
          }
          if (GlobalState.isCallActive) {
            return;
          }
          LogUtils.i("GXW -> homeOpenDialog  4444 ->$order");
          if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
          }
          // Opens the camera with first argument 0 and last argument 1; the aa030b key uses first
          // argument 1 instead.
          VoiceUtils.openCamera(this, 0, 0, 1);
          break;
        case "aa030e":
          if (GlobalState.menuPage != -1) {
            return;
          }
          if (GlobalState.isCallActive) {
            return;
          }
          if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
          }
          LogUtils.i("GXW -> homeOpenDialog  5555 ->$order");
          // Same gate as aa010e, but it posts "openTel" with true instead of "openPTP".
          if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF
              || GlobalState.voiceState == VOICE_STATE_WAKE_ON)
              && !TalkieLocationManager.isPointCalling
              && !TalkieLocationManager.isPhoneCallActive) {
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
            closeAllDialog();
            BusUtils.post("openTel", Boolean.valueOf(true));
            EventReporter.reportEvent("YKQ_BoDian");
          }
          break;
        // This key checks only menuPage; an active call or a recording does not block it.
        case "aa030b":
          if (GlobalState.menuPage != -1) {
            return;
          }
          VoiceUtils.openCamera(this, 1, 0, 1);
          EventReporter.reportEvent("YKQ_SheXiang");
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void call114Float() {
    LogManager.errorTagged(TAG, "call114Float------------");
    // Opens the system screen where the user can allow this package to draw overlays.
    startActivity(
        new Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + getPackageName())));
  }

  public void closeWakeUp() {
    // Switches wake-up off only when audio is enabled, GlobalState.isFeatureDG is set, wake-up is
    // still on and no voice dialog is open; any failing check returns with no effect.
    if (!VoiceUtils.isAudioEnabled(this)) {
      return;
    }
    if (!GlobalState.isFeatureDG) {
      return;
    }
    if (GlobalState.isWakeUpClosed) {
      return;
    }
    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
      return;
    }
    try {
      VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(185);
      TtsManager.getInstance(TMapApplication.getAppContext()).stop();
      WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
      // isWakeUpClosed is set before the spoken notice, so onResume and checkWakeUpAudio leave
      // wake-up off until openWakeUp or a permission grant clears it.
      GlobalState.isWakeUpClosed = true;
      closeDialogs("");
      TtsManager.getInstance(TMapApplication.getAppContext())
          .playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
      // Posts "close_wakeup_img"; openWakeUp posts "open_wakeup_img" for the reverse change.
      BusUtils.post("close_wakeup_img");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void openWakeUp() {
    if (!VoiceUtils.isAudioEnabled(this)) {
      return;
    }
    // Acts only when wake-up was switched off and no voice dialog is open; it clears the flag,
    // speaks a notice and starts wake-up again.
    if (!GlobalState.isWakeUpClosed) {
      return;
    }
    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
      return;
    }
    try {
      closeDialogs("");
      VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(186);
      TtsManager.getInstance(TMapApplication.getAppContext()).stop();
      GlobalState.isWakeUpClosed = false;
      TtsManager.getInstance(TMapApplication.getAppContext())
          .playWithId("已为您恢复语音唤醒", "", true);
      WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
      BusUtils.post("open_wakeup_img");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @BusUtils.Bus(tag = "CALL_STATE_IDLE")
  public void callIdle() {
    // Bus handler for "CALL_STATE_IDLE"; it restarts wake-up through checkWakeUpAudio.
    checkWakeUpAudio();
  }

  @Override
  public void weakUpClose() {
    LogManager.info(
        TAG,
        "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE="
            + GlobalState.isPlayingToPause
            + ",Constants.TTS_SPEED_STATUS="
            + GlobalState.ttsSpeedStatus
            + ",Constants.WAIT_TTS_SPEED="
            + GlobalState.waitTtsSpeed);
    // voiceState is set to WAKE_OFF before the check below, so its last condition is always true
    // here; music resumes only when it was paused for voice and both TTS speed values are 0.
    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
    if (GlobalState.isPlayingToPause
        && GlobalState.ttsSpeedStatus == 0
        && GlobalState.waitTtsSpeed == 0
        && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
      LogManager.errorTagged(TAG, "播放音乐----");
      MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
          .play(18);
      // Cleared after resuming, so a second close does not start playback again.
      GlobalState.isPlayingToPause = false;
    }
    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(187);
    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
    VoiceUtils.resetVoice();
    // After stopping speech and restarting wake-up, it posts "closeAllDialog" on the bus so the
    // registered handlers hide their voice views.
    BusUtils.post("closeAllDialog", "");
  }

  public void screenshot() {
    LogManager.errorTagged("SettingMyActivity", "截图POI");
    // Captures only while resumed; a null capture or any exception skips both the save and the
    // tip.
    if (resum) {
      try {
        GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
        if (GlobalState.screenshotBitmap != null) {
          try {
            String fileStr =
                MediaUtils2.saveBitmap("alvevex", GlobalState.screenshotBitmap);
            // The media-scanner broadcast makes the saved image file visible to other apps that
            // read the media store.
            Uri uri = Uri.fromFile(new File(fileStr));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            sendBroadcast(intent);
            Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
            // The saved file path is kept in GlobalState.sharePicPath.
            GlobalState.sharePicPath = "" + fileStr;
          } catch (Exception ignored) {
          }
          // Runs even when the save above failed, because that failure is caught inside;
          // sharePicPath then keeps its earlier value.
          TtsManager.getInstance(TMapApplication.getAppContext()).stop();
          BusUtils.post("enquire_tips", 37);
        }
      } catch (Exception ignored) {
      }
    }
  }
}
