/*
 * Lets the user pick one of three vehicle services (fuel, car wash, charging) and opens the
 * matching list screen. Each screen receives the dialog's type value as an int extra named "type".
 * Fuel always opens. Car wash and charging check location state held in static fields of
 * TalkieLocationManager first, and stay open with a toast when that state is missing. Tapping the
 * root layout, or outside the window, closes the dialog.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.interests.CarWastListActivity;
import com.alvevex.tmap.view.activity.interests.ChargeListActivity;
import com.alvevex.tmap.view.activity.interests.GasStationListActivity;

/**
 * 汽车服务选择弹窗
 */
public class AutomotiveServicesDialog extends Dialog {

    /**
     * Forwarded unchanged as the "type" extra. It stays 0 when the two-argument constructor is
     * used.
     */
    private int type;

    /**
     * Used to start the chosen activity after the dialog is dismissed.
     */
    private Context context;

    private ConstraintLayout mainLayout;

    private LinearLayout xcLayout;

    private LinearLayout jyLayout;

    private LinearLayout cdLayout;

    public AutomotiveServicesDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public AutomotiveServicesDialog(Context context, int themeResId, int type){
        super(context, themeResId);
        this.context = context;
        this.type = type;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_automotive_services);
        // Combined with the root-layout listener below, a tap anywhere outside an option closes
        // the dialog.
        setCanceledOnTouchOutside(true);

        //全局
        mainLayout = (ConstraintLayout)findViewById(R.id.cl_main);
        //加油
        jyLayout =  (LinearLayout)findViewById(R.id.ll_jy);
        //洗车
        xcLayout =  (LinearLayout)findViewById(R.id.ll_xc);
        //充电
        cdLayout =  (LinearLayout)findViewById(R.id.ll_cd);

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Fuel has no location precondition; it dismisses first and then starts the list screen.
        jyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                context.startActivity(new Intent(context, GasStationListActivity.class).putExtra("type", type));
            }
        });

        xcLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Car wash waits for TalkieLocationManager.locationCity. While it is empty, a toast
                // is shown and the dialog stays open.
                if (!TextUtils.isEmpty(TalkieLocationManager.locationCity)) {
                    dismiss();
                    context.startActivity(new Intent(context, CarWastListActivity.class).putExtra("type", type));
                } else {
                    ToastUtil.showToast("正在定位当前城市");
                }
            }
        });

        cdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both coordinates must be strictly above 1.0. For example, latitude 0.0 with
                // longitude 120.0 fails, shows the toast and keeps the dialog open.
                if (TalkieLocationManager.latitude > 1.0 && TalkieLocationManager.longitude > 1.0) {
                    dismiss();
                    context.startActivity(new Intent(context, ChargeListActivity.class).putExtra("type", type));
                } else {
                    ToastUtil.showToast("未获取到定位信息");
                }
            }
        });
    }
}
