/*
 * Collects a longitude and latitude typed by the user and, on the start button, checks the text,
 * parses it and launches navigation to that point. initViews, run from onCreate, binds the two
 * EditText fields and the two buttons to onClick. onClick checks the longitude text, then the
 * latitude text, then both numeric ranges, and returns after a toast at the first failure. Only
 * when every check passes is the dialog dismissed and NaviLauncher called, with the current
 * location as start when it is known and the typed point as destination.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.utils.NaviLauncher;
import com.alvevex.tmap.utils.ToastUtil;

public class LatLngInputDialog extends Dialog implements View.OnClickListener {

    public EditText lngEdit;
    /**
     * Assigned only by the one-argument constructor; onClick hands it to NaviLauncher.
     */
    private Context context;
    private EditText latEdit;
    private TextView startNaviView, endNaviView;

    /**
     * Both fields outlive a single click: startPoint is replaced only when the current location is
     * positive, so otherwise it keeps the value from an earlier click, or null on the first.
     */
    private NaviLatLng startPoint, endPoint;

    public LatLngInputDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LatLngInputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LatLngInputDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dest_lanlat);
        initViews();
    }

    public void initViews() {
        lngEdit = findViewById(R.id.et_degree);
        latEdit = findViewById(R.id.et_lat_degree);
        endNaviView = findViewById(R.id.tv_end_navi);
        startNaviView = findViewById(R.id.tv_start_navi);
        lngEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        endNaviView.setOnClickListener(this);
        startNaviView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // tv_end_navi simply closes the dialog; tv_start_navi runs the whole check-and-launch
        // sequence below.
        switch (v.getId()) {
            case R.id.tv_end_navi:
                dismiss();
                break;
            case R.id.tv_start_navi:
                // Text checks run only when the field is non-blank, so an empty longitude falls
                // through to the both-fields test further down. For example, "-.5" is rejected
                // here because it contains "-.".
                if (!TextUtils.isEmpty(lngEdit.getText().toString().trim())){
                    if (lngEdit.getText().toString().contains("-.") || lngEdit.getText().toString().contains(".-") || lngEdit.getText().toString().equals("0.") || lngEdit.getText().toString().equals(".0") || lngEdit.getText().toString().equals("--") || lngEdit.getText().toString().equals("..")) {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "请输入正确的经度数值");
                        return;
                    }
                    // A leading dot such as ".5" is refused; the raw, untrimmed text is inspected
                    // here.
                    if (lngEdit.getText().toString().substring(0, 1).equals(".")) {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "请输入正确的经度数值");
                        return;
                    }
                    // A lone minus sign cannot be parsed, so it is stopped before Double.valueOf
                    // is reached.
                    if (lngEdit.getText().toString().substring(0, 1).equals("-") && lngEdit.getText().toString().trim().length() == 1) {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "请输入正确的经度数值");
                        return;
                    }
                    // A trailing dot such as "12." is refused.
                    if (lngEdit.getText().toString().substring(lngEdit.getText().toString().length() - 1).equals(".")) {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "请输入正确的经度数值");
                        return;
                    }
                }
                // Latitude gets the same four checks, except that the first one compares whole
                // strings with equals instead of searching with contains.
                if (!TextUtils.isEmpty(latEdit.getText().toString().trim())){
                    if (latEdit.getText().toString().equals("-.") || latEdit.getText().toString().equals(".-") || latEdit.getText().toString().equals("0.") || latEdit.getText().toString().equals(".0") || latEdit.getText().toString().equals("--") || latEdit.getText().toString().equals("..")) {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "请输入正确的纬度数值");
                        return;
                    }
                    if (latEdit.getText().toString().substring(0, 1).equals(".")) {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "请输入正确的纬度数值");
                        return;
                    }
                    if (latEdit.getText().toString().substring(0, 1).equals("-") && latEdit.getText().toString().trim().length() == 1) {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "请输入正确的纬度数值");
                        return;
                    }
                    if (latEdit.getText().toString().substring(latEdit.getText().toString().length() - 1).equals(".")) {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "请输入正确的纬度数值");
                        return;
                    }
                }

                // Parsing happens only when both fields hold text; the checks above stop several
                // strings that Double.valueOf would not accept.
                if (!TextUtils.isEmpty(lngEdit.getText()) && !TextUtils.isEmpty(latEdit.getText())) {
                    double lat = Double.valueOf(latEdit.getText() + "");
                    double lng = Double.valueOf(lngEdit.getText() + "");
                    // Latitude is range-checked before longitude, so with lat 91 and lng 200 only
                    // the latitude toast appears. Bounds are inclusive: 90 and -180 both pass.
                    if (lat < -90 || lat > 90) {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "纬度范围是-90~90");
                        return;
                    }
                    if (lng < -180 || lng > 180) {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "经度范围是-180~180");
                        return;
                    }
                    // The dialog is dismissed before navigation is launched.
                    dismiss();
                    // The point is parsed again from the fields, giving the same values as lat and
                    // lng; the Poi gets empty strings for its other two arguments.
                    Poi beginPoi=new Poi("",new LatLng(Double.valueOf(latEdit.getText() + ""), Double.valueOf(lngEdit.getText() + "")),"");
                    // 获取导航起点
                    if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
                        // A value of zero or below on either axis counts as no known location and
                        // leaves startPoint unchanged.
                        startPoint = new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
                    }
                    // 设置终点经纬度
                    endPoint = new NaviLatLng(Double.valueOf(latEdit.getText() + ""), Double.valueOf(lngEdit.getText() + ""));
                    // The same typed coordinates go in both as endPoint and inside beginPoi.
                    NaviLauncher.launch("", startPoint, endPoint, null, beginPoi,context,0, "");
                } else {
                    // Reached when either field is empty, for example latitude filled and
                    // longitude blank.
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), "请输入正确的数值");
                }

                break;
        }
    }

}
