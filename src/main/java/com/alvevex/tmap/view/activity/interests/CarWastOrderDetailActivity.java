/*
 * Shows one car-wash order, fetched by the "id" extra, and lays out its fields by status. For an
 * unpaid order it can start a WeChat payment. getOrderDetail sends a bearer token cached under
 * carwast_token; when the server answers with code 4001, reLogin gets a new token, stores it and
 * loads again. createOrder posts the order and passes the returned payment fields to the WeChat
 * SDK. On resume, and through carwastSuccess, reFreshFun checks the shared Constant.flagOne and,
 * if it is set, reloads after two seconds through the handler.
 */
package com.alvevex.tmap.view.activity.interests;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.CarOrderApi;
import com.alvevex.tmap.api2.SxRequests;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.CarWastDetailInfoBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.SxCarWastLoginBean;
import com.alvevex.tmap.bean.UnicomUrlBean;
import com.alvevex.tmap.netutils.ErrorFaultSubscriber;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.WxUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CarWastOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Goes through reFreshFun, so it reloads only when Constant.flagOne is set, exactly as
     * onResume does.
     */
    public void carwastSuccess(){
        LogManager.errorTagged(TAG, "洗车已核销刷新");
        reFreshFun();
    }

    ImageView back;
    private ProgressDialog progressDialog;
    LinearLayout line_ewm;
    ImageView iv_ewm;
    TextView tv_state;
    TextView tv_shop_name;
    TextView tv_orderNumber;
    TextView tv_pay_number;
    TextView tv_pay_day;
    TextView tv_service_xm;
    TextView tv_pay_money;
    TextView tv_jzsy_time;
    RelativeLayout rl_zfrq;
    TextView tv_zfje_ts;
    RelativeLayout rl_jzsy;
    RelativeLayout rl_ljzf;
    TextView tv_order_moeny;
    TextView tv_yuan_price;
    TextView tv_ljzf;
    /**
     * Last parsed order detail, null until the first successful load. onClick ignores the pay
     * control while it is null because createOrder reads the order, id and price from it.
     */
    CarWastDetailInfoBean carWastDetailInfoBean;
    /**
     * Order id taken from the intent; it is sent to the detail API and shown as the order number.
     */
    private long orderId;

    /**
     * Delayed-refresh handler: every message it gets reloads the detail with flage 1. reFreshFun
     * posts what 0 with a delay, and onDestroy removes pending what-0 messages.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getOrderDetail(1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_car_wast_order_detail);
        super.onCreate(savedInstanceState);
        initViews();
        // Initial load. onResume then runs reFreshFun, which may schedule one more load.
        getOrderDetail(0);
    }

    private void initViews() {
        // getLongExtra returns -1 when no long "id" extra was put, and -1 is then sent to the API
        // as "-1".
        orderId=getIntent().getLongExtra("id",-1);
        back = (ImageView) this.findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        line_ewm =  this.findViewById(R.id.ll_ewm);
        iv_ewm =  this.findViewById(R.id.iv_ewm);
        tv_state =  this.findViewById(R.id.tv_state);
        tv_shop_name =  this.findViewById(R.id.tv_shop_name);
        tv_orderNumber =  this.findViewById(R.id.tv_orderNumber);
        tv_pay_number =  this.findViewById(R.id.tv_pay_number);
        tv_pay_day =  this.findViewById(R.id.tv_pay_day);
        tv_service_xm =  this.findViewById(R.id.tv_service_xm);
        tv_pay_money =  this.findViewById(R.id.tv_pay_money);
        tv_jzsy_time =  this.findViewById(R.id.tv_jzsy_time);
        rl_zfrq =  this.findViewById(R.id.rl_zfrq);
        tv_zfje_ts =  this.findViewById(R.id.tv_zfje_ts);
        rl_jzsy =  this.findViewById(R.id.rl_jzsy);
        rl_ljzf =  this.findViewById(R.id.rl_ljzf);
        tv_order_moeny =  this.findViewById(R.id.tv_order_moeny);
        tv_yuan_price =  this.findViewById(R.id.tv_yuan_price);
        tv_ljzf =  this.findViewById(R.id.tv_ljzf);
        tv_ljzf.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate. The flag check
        // inside stops it from reloading unless Constant.flagOne has been set.
        reFreshFun();
    }

    private void reFreshFun(){
        // flagOne is a shared static switch. Clearing it before scheduling means one setting
        // yields exactly one delayed reload.
        if (Constant.flagOne){
            Constant.flagOne=false;
            showLoadingDialog("更新中");
            // The loading dialog stays up through the 2000 ms wait, and the success, fault and
            // error callbacks of getOrderDetail each dismiss it.
            handler.sendEmptyMessageDelayed(0,2000);
        }
    }

    private void getOrderDetail(int flage) {
        // The request sends "Bearer " plus the cached carwast_token (empty if none is stored) and
        // the order id as a string. Only the success code updates the views. Code 400 shows a
        // toast and closes, 4001 runs reLogin, and any other code shows a toast and closes.
        CarOrderApi.getOrderDetail(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                LogManager.errorTagged(TAG, "onSuccess=getCarWastOrderDetail=" + result);
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    carWastDetailInfoBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), CarWastDetailInfoBean.class);

                    if (carWastDetailInfoBean != null) {

                        // Concatenating "" turns a null getter result into the text "null" rather
                        // than passing null to setText.
                        tv_shop_name.setText(carWastDetailInfoBean.getOrder().getShop_name() + "");
                        tv_orderNumber.setText(orderId + "");
                        tv_pay_number.setText(carWastDetailInfoBean.getOrder().getTrade_no() + "");
                        tv_pay_day.setText(carWastDetailInfoBean.getOrder().getUpdated_at() + "");
                        // price is taken as an integer count of hundredths and divided by 100 to
                        // two places, rounding down. For example, 1999 becomes 19.99 and 5 becomes
                        // 0.05.
                        BigDecimal decimal = new BigDecimal(carWastDetailInfoBean.getOrder().getPrice().intValue()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_DOWN);
                        BigDecimal decimal_price = new BigDecimal(carWastDetailInfoBean.getOrder().getPrice().intValue()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_DOWN);
                        tv_pay_money.setText(decimal.toString() + "元");
                        tv_order_moeny.setText(decimal.toString() + "");
                        tv_yuan_price.setText("￥" + decimal_price.toString());

                        // The four status checks are separate ifs. A status outside 1 to 4 leaves
                        // whatever visibility the layout or an earlier load set. Status 1 hides
                        // rl_zfrq, rl_jzsy and the QR block and shows rl_ljzf.
                        if (carWastDetailInfoBean.getStatus()==1) {

                            //没支付
                            rl_zfrq.setVisibility(View.GONE);
                            rl_jzsy.setVisibility(View.GONE);
                            line_ewm.setVisibility(View.GONE);
                            tv_zfje_ts.setText("需支付金额");
                            tv_state.setText("待支付");
                            rl_ljzf.setVisibility(View.VISIBLE);
                            tv_state.setTextColor(getResources().getColor(R.color.color_cc6b00));
                            line_ewm.setVisibility(View.GONE);
                        }

                        if (carWastDetailInfoBean.getStatus()==2) {
                            //已支付
                            rl_zfrq.setVisibility(View.VISIBLE);
                            rl_jzsy.setVisibility(View.VISIBLE);
                            line_ewm.setVisibility(View.VISIBLE);
                            tv_zfje_ts.setText("支付金额");
                            tv_state.setText("已支付");
                            rl_ljzf.setVisibility(View.GONE);
                            tv_state.setTextColor(getResources().getColor(R.color.color_0081ff));
                            // The QR code is drawn only when qrString is non-empty. Its side is
                            // 130 converted with VoiceUtils.dpToPx, used for both width and
                            // height.
                            if (!TextUtils.isEmpty(carWastDetailInfoBean.getOrder().getOrder_result().getData().getQrString())) {
                                tv_jzsy_time.setText(carWastDetailInfoBean.getOrder().getOrder_result().getData().getEffTime() + "");

                                int size = VoiceUtils.dpToPx(TMapApplication.getAppContext(), 130);

                                Bitmap qrBitmap = com.yzq.zxinglibrary.encode.CodeCreator.createQRCode(carWastDetailInfoBean.getOrder().getOrder_result().getData().getQrString(), size, size);
                                line_ewm.setVisibility(View.VISIBLE);
                                iv_ewm.setImageBitmap(qrBitmap);
                            } else {
                                line_ewm.setVisibility(View.GONE);
                            }
                        }

                        if (carWastDetailInfoBean.getStatus()==3) {
                            //已取消
                            rl_zfrq.setVisibility(View.GONE);
                            rl_jzsy.setVisibility(View.GONE);
                            line_ewm.setVisibility(View.GONE);
                            tv_zfje_ts.setText("需支付金额");
                            tv_state.setText("已取消");
                            rl_ljzf.setVisibility(View.GONE);
                            tv_state.setTextColor(getResources().getColor(R.color.color_818181));
                            line_ewm.setVisibility(View.GONE);
                        }

                        // Status 4 shows the same rows and colour as status 2, but without the QR
                        // block.
                        if (carWastDetailInfoBean.getStatus()==4) {
                            rl_zfrq.setVisibility(View.VISIBLE);
                            rl_jzsy.setVisibility(View.VISIBLE);
                            line_ewm.setVisibility(View.GONE);
                            tv_zfje_ts.setText("支付金额");
                            tv_state.setText("已完成");
                            rl_ljzf.setVisibility(View.GONE);
                            tv_state.setTextColor(getResources().getColor(R.color.color_0081ff));
                            line_ewm.setVisibility(View.GONE);
                        }

                    }
                } else if (myResult.getCode().equals("400")) {
                    //无订单详情
                    ToastUtil.showToast("数据不存在");
                    finish();
                } else if (myResult.getCode().equals("4001")) {
                    //重新登录获取token
                    reLogin();
                } else {
                    ToastUtil.showToast("数据错误");
                    finish();
                }
            }

            @Override
            public void onFault(String fault) {
                // Faults and errors only log and dismiss the dialog; the screen keeps whatever it
                // showed before.
                LogManager.errorTagged(TAG, "onFault=getCarWastOrderDetail=" + fault);
                hideLoadingDialog();
            }

            @Override
            public void onError(int error) {
                LogManager.errorTagged(TAG, "onError=getCarWastOrderDetail=" + error);
                hideLoadingDialog();
            }
        }), "Bearer " + PreferenceStore.getString("carwast_token", ""), orderId + "");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_ljzf:
                // Ignored until a detail has loaded, since createOrder reads the shop name, id and
                // price from carWastDetailInfoBean.
                if (carWastDetailInfoBean==null){
                    return;
                }
                createOrder();
                break;

        }
    }


    /**
     * One spinner dialog is created lazily and reused for every load; only its message changes.
     * Being cancelable, it can be dismissed with back.
     */
    public void showLoadingDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }


    public void hideLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /**
     * Gets a new car-wash token. It signs app_id, plus the phone number when that is non-empty,
     * with NetworkUtils2.signParams, and builds the login body with the current time in seconds.
     * On code 200 with a non-empty data.token, it stores the token under carwast_token and reloads
     * the detail with flage 0.
     */
    private void reLogin() {
        showLoadingDialog("获取中");
        String phoneNumber= UserPrefs.getPhoneNumber();
        LogManager.errorTagged(TAG, "phoneNumber==" + phoneNumber);
        Map<String, String> signParameters = new HashMap<>();
        signParameters.put("app_id", AppConfig.appCode);
        if (!TextUtils.isEmpty(phoneNumber)) {
            signParameters.put("phone", phoneNumber);
        }
        // Dividing milliseconds by 1000 before the int cast gives whole seconds; for example,
        // 12345678 ms becomes 12345.
        SxCarWastLoginBean carWastLoginBean=new SxCarWastLoginBean((int) (new Date().getTime() / 1000),AppConfig.appCode, NetworkUtils2.signParams(signParameters),phoneNumber);
        SxRequests.loginSxCarWast(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                LogManager.errorTagged(TAG, "onSuccess==" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        String token = jsonData.getString("token");
                        LogManager.errorTagged(TAG, "token== " + (TextUtils.isEmpty(token) ? "empty" : "received"));
                        // An empty token leaves the screen as it is, with no reload and no toast.
                        // A code other than 200 shows a toast and closes. A JSON exception, such
                        // as missing data or token, is only printed.
                        if (!TextUtils.isEmpty(token)) {
                            //缓存得到的token
                            PreferenceStore.putString("carwast_token", token);
                            getOrderDetail(0);
                        }
                    } else {
                        //出错了
                        ToastUtil.showToast("数据错误");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String fault) {
                LogManager.errorTagged(TAG, "onFault==" + fault);
                hideLoadingDialog();
                ToastUtil.showToast("数据错误");
            }

            @Override
            public void onError(int error) {
                LogManager.errorTagged(TAG, "onError==" + error);
                hideLoadingDialog();
                ToastUtil.showToast("数据错误");
            }
        }),carWastLoginBean);
    }

    /**
     * Sends the shop name, the detail's id and its price to the pay API. The pay control is
     * disabled while the request is in flight so repeated taps don't send more requests, and every
     * callback enables it again.
     */
    private void createOrder() {
        tv_ljzf.setClickable(false);
        showLoadingDialog("获取中");
        CarOrderApi.payCarOrder(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                tv_ljzf.setClickable(true);
                LogManager.errorTagged(TAG, "onSuccess=carWastCreateOrder=" + result);
                hideLoadingDialog();
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    // wxPayUrl holds a JSON object whose appid, partnerid, prepayid, package,
                    // noncestr, timestamp and sign are copied into a WeChat PayReq. sendReq then
                    // hands that request to WeChat through the API object from WxUtil.
                    UnicomUrlBean unicomUrlBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), UnicomUrlBean.class);
                    try {
                        JSONObject jsonObject = new JSONObject(unicomUrlBean.getWxPayUrl());
                        String appid = jsonObject.getString("appid");
                        String noncestr = jsonObject.getString("noncestr");
                        String packageStr = jsonObject.getString("package");
                        String partnerid = jsonObject.getString("partnerid");
                        String sign = jsonObject.getString("sign");
                        String timestamp = jsonObject.getString("timestamp");
                        String prepayid = jsonObject.getString("prepayid");
                        PayReq request = new PayReq();
                        request.appId = appid;
                        request.partnerId = partnerid;
                        request.prepayId = prepayid;
                        request.packageValue = packageStr;
                        request.nonceStr = noncestr;
                        request.timeStamp = timestamp;
                        request.sign = sign;
                        WxUtil.createWxApi(TMapApplication.getAppContext()).sendReq(request);
                    } catch (Exception exception) {
                        Log.i("Exception==",exception.toString());
                        ToastUtil.showToast("创建订单失败，请稍后再试");
                    }
                } else if (Integer.valueOf(myResult.getCode()) == 300) {
                    ToastUtil.showToast(myResult.message + "");
                }
            }

            @Override
            public void onFault(String fault) {
                tv_ljzf.setClickable(true);
                LogManager.errorTagged(TAG, "onFault=carWastCreateOrder=" + fault);
                if (!TextUtils.isEmpty(fault)) {
                    ToastUtil.showToast(fault + "");
                } else {
                    ToastUtil.showToast("数据错误");
                }

                hideLoadingDialog();
            }

            @Override
            public void onError(int error) {
                tv_ljzf.setClickable(true);
                LogManager.errorTagged(TAG, "onError=carWastCreateOrder=" + error);
                hideLoadingDialog();

                // In onError only code 300 gets a toast; any other code is only logged.
                if (error==300){
                    ToastUtil.showToast("订单已超时");
                }

            }
        }),  carWastDetailInfoBean.getOrder().getShop_name(), carWastDetailInfoBean.getId() + "", carWastDetailInfoBean.getPrice() + "");
    }


    @Override
    public void recordingContent(String recordingContent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears flagOne so a pending refresh request doesn't carry into the next detail screen.
        // It also drops any queued delayed reload so the handler doesn't fetch after the screen is
        // gone.
        Constant.flagOne=false;

        if (handler!=null){
            handler.removeMessages(0);
        }

    }
}
