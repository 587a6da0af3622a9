/*
 * Scans QR codes with a ZXing camera view, or decodes one from a gallery image, and acts on the
 * text according to the "type" intent extra. Type 1 treats the code as a charging code: it signs a
 * request with the stored charge token and opens the charging web page from the reply. Any other
 * type expects "imei,iccid" and uploads it as a new recorder. Each rejected scan or failed request
 * vibrates and restarts spotting so the user can scan again, and each success finishes the
 * activity. The camera runs between onStart and onStop.
 */
package com.alvevex.tmap.view.activity.recorder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.CarcorderRequests;
import com.alvevex.tmap.api2.MultiFieldApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.CarcorderBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.AccountViolationSubscriber;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.interests.ChargeWebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QrCodeScanActivity extends BaseActivity implements QRCodeView.Delegate {

    private ZXingView scanView;
    /**
     * A value of 1 selects the charging flow. Any other value, including the default 0 when the
     * extra is missing, selects the recorder flow.
     */
    int scanType;
    private ImageView backButton;  // 返回按钮
    private TextView albumButton;  // 选择相册Button
    /**
     * This request code is matched in onActivityResult to recognise the gallery pick.
     */
    private static final int REQUEST_PICK_IMAGE = 666;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_qr_code_scan);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        albumButton = findViewById(R.id.album_button);
        scanView = findViewById(R.id.zxingview);
        backButton = findViewById(R.id.back_button_qr_code_scan);
        // Decoded text from both the camera and decodeQRCode arrives in onScanQRCodeSuccess
        // through this delegate.
        scanView.setDelegate(this);
        scanView.startSpot();
        scanType = getIntent().getIntExtra("type",0);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The camera is opened in onStart and closed in onStop, so it is released whenever the
        // screen is hidden.
        scanView.startCamera();
        scanView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        scanView.onDestroy();
        super.onDestroy();
    }

    // 震动2号
    private void vibrate2() {
        Vibrator vibrator2 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms vibration is the shared signal for a rejected scan or a failed request.
        vibrator2.vibrate(200L);
    }


    @Override
    public void recordingContent(String s) {

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result== " + result);
        // 记录仪二维码须是“imei,iccid”，否则同空结果：震动后重新扫
        if (!TextUtils.isEmpty(result) && (scanType == 1 || result.split(",").length > 1)) {
            switch (scanType){
                case 1:getStartChargeUrl(result);break;
                default:getCarBrands(result.split(","));break;
            }

        } else {
            vibrate2();
            scanView.startSpot();
        }
    }

    /**
     * @param result 二维码内容
     *   扫码 开始充电
     */
    public void getStartChargeUrl(String result) {
        // Without a stored charge token no request is sent: the phone vibrates and the screen
        // closes.
        if (!TextUtils.isEmpty(PreferenceStore.getString("charge_token", ""))) {
            // The same timestamp goes into both the signed map and the request, so both must use
            // this one value.
            String time = System.currentTimeMillis() + "";
            Map<String, String> params = new HashMap<>();
            params.put("platformCode", AppConfig.merchantId);
            params.put("timestamp", "" + time);
            params.put("token", PreferenceStore.getString("charge_token", ""));
            params.put("qrCode", result);
            // The signature is computed over all four map entries, and putFiveFields below sends
            // those same values alongside it.
            String sign = NetworkUtils2.signWithSecret(params);
            AccountViolationSubscriber callback = new AccountViolationSubscriber(new ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    LogManager.errorTagged(TAG, "getStartChargeUrl=onSuccess==" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("ret");
                        // Only ret 0 with both url and seq non-empty opens the charging page.
                        // Anything else shows a toast and rescans.
                        if (code == 0) {

                            JSONObject data = jsonObject.getJSONObject("data");
                            String url = data.optString("url");
                            String seq = data.optString("seq");
                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(seq)) {
                                startActivity(new Intent(QrCodeScanActivity.this, ChargeWebViewActivity.class)
                                        .putExtra("url", url)
                                        .putExtra("seq", seq));
                                finish();
                            } else {
                                ToastUtil.showToast("未获取到充电信息，请重试");
                                vibrate2();
                                scanView.startSpot();
                            }
                        } else {
                            ToastUtil.showToast("未获取到充电信息，请重试");
                            vibrate2();
                            scanView.startSpot();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    LogManager.errorTagged(TAG, "getStartChargeUrl=onFault==" + errorMsg);
                    vibrate2();
                    scanView.startSpot();
                }

                @Override
                public void onError(int error) {
                    LogManager.errorTagged(TAG, "getStartChargeUrl=onError==" + error);
                    vibrate2();
                    scanView.startSpot();
                }
            });
            MultiFieldApi.putFiveFields(callback, AppConfig.merchantId, time, sign, PreferenceStore.getString("charge_token", ""), result);
        } else {
            vibrate2();
            scanView.startSpot();
            finish();
        }


    }

    /**
     * @param deviceData imei、iccid
     *
     *                        上传 记录仪扫码后信息
     */
    public void getCarBrands(String[] deviceData) {
        CarcorderBean carcorderBean = new CarcorderBean();
        // Index 0 is taken as the IMEI and index 1 as the ICCID. The caller passes this array only
        // when the split gave at least two parts.
        carcorderBean.setImei(deviceData[0]);
        carcorderBean.setIccid(deviceData[1]);
        carcorderBean.setName("我的记录仪");
        CarcorderRequests.uploadCarcorder(carcorderBean, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged(TAG, "result===" + result);
                MyResult carResult = JsonUtils.fromJson(result, MyResult.class);
                LogManager.errorTagged("@@@@", TAG + " XYZ  getLocGroupInfo 请求成功!!!" + carResult);
                // Only a code equal to AppConfig.successCode counts as added. In that case
                // needRefreshRecorderList is set and the scanner closes.
                if (carResult.getCode().equals(AppConfig.successCode)) {
                    GlobalState.needRefreshRecorderList = true;
                    ToastUtil.showToast("添加设备成功");
                    finish();
                } else {
                    ToastUtil.showToast("添加设备失败，请重试");
                    vibrate2();
                    scanView.startSpot();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "result===" + errorMsg);
                vibrate2();
                scanView.startSpot();
            }

            @Override
            public void onError(int error) {
                LogManager.errorTagged(TAG, "result===" + error);
                vibrate2();
                scanView.startSpot();
            }
        }));
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The tip is appended only once, guarded by contains. When the light returns, the text is
        // cut at the first occurrence, so "Scan" becomes "Scan" plus the tip and then "Scan"
        // again.
        String tipText = scanView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                scanView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                scanView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Spotting restarts for every result, including a cancelled pick, so camera scanning
        // resumes.
        scanView.startSpotAndShowRect();
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE) {
            if (data != null) {
                Uri uri = data.getData();
                // The first seven characters of the returned path are removed before it is used.
                String selectPicturePath = VoiceUtils.getRealPathFromUri(this, uri).substring(7);      //获取图片路径
                if (!TextUtils.isEmpty(selectPicturePath)) {
                    // Only ".gif" in lowercase or ".GIF" in uppercase anywhere in the path is
                    // rejected, so a mixed-case name such as ".Gif" still goes on to decoding.
                    if (!selectPicturePath.contains(".gif") && !selectPicturePath.contains(".GIF")) {
                        Log.i("getSelectPicturePath==", "" + selectPicturePath);
                        // 识别所选图片中的二维码
                        scanView.decodeQRCode(selectPicturePath);


                    } else {
                        ToastUtil.showToast("暂不支持gif格式，请重新选择");
                    }
                }
            }
        }
    }
}
