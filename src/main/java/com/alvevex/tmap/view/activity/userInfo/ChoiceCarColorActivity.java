/*
 * Shows car colors in a grid and returns the chosen one to the calling screen. The result uses
 * result code 1 and the extra "CarColor". loadColors fetches the list and showColors passes it to
 * the adapter that initViews created over a still-null list. Tapping a cell returns that color.
 * The back arrow and the hardware back key both return the first color when colors have loaded, or
 * an intent without the extra otherwise.
 */
package com.alvevex.tmap.view.activity.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.CarApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.CarColor;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.adapter.CarColorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆颜色选择
 */

public class ChoiceCarColorActivity extends BaseActivity implements View.OnClickListener {
    private GridView colorGrid; // 信息列表
    CarColorAdapter colorAdapter;
    /**
     * Null until loadColors succeeds; the click handlers index into it, so it must be the same
     * list the adapter shows.
     */
    List<CarColor> colors;

    private ImageView backButton;
    private TextView titleView;
    private ImageView iconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_choice_car_color);
        super.onCreate(savedInstanceState);

        initViews();
        setListeners();

        loadColors();
    }


    private void initViews() {
        backButton = findViewById(R.id.topBar_left_iv);
        titleView = findViewById(R.id.tv_title);
        colorGrid = findViewById(R.id.gview);

        // colors is still null here; setColors in showColors later supplies the loaded list.
        colorAdapter = new CarColorAdapter(this, this.colors);
        colorGrid.setAdapter(colorAdapter);
        // Preselects the first cell, the same color the back paths return by default.
        colorAdapter.setSelectedPosition(0);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                colorAdapter.setSelectedPosition(position);

                Intent intent = new Intent();
                intent.putExtra("CarColor", colors.get(position));
                // Result code 1 is used instead of RESULT_OK, so the caller must check for 1 to
                // read the color.
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBar_left_iv:
                Intent intent = new Intent();
                // 颜色尚未加载时不带默认颜色返回
                if (colors != null && !colors.isEmpty()) {
                    intent.putExtra("CarColor", colors.get(0));
                }
                // Still reports result code 1 when no color was attached, so the caller must
                // handle a missing "CarColor" extra.
                setResult(1, intent);
                finish();
                break;
        }
    }

    /**
     * 加载车辆颜色
     */
    private void loadColors() {
        // The color list is fetched through CarApi.getCarBrands; failures only toast, leaving the
        // grid empty.
        CarApi.getCarBrands(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    Log.e("@@@@", "获取用户信息 请求成功!!!");
                    Gson gson = new Gson();
                    // Re-serializes the untyped data and reads it back as an ArrayList of
                    // CarColor.
                    colors = gson.fromJson(gson.toJson(result.getData()), new TypeToken<ArrayList<CarColor>>() {
                    }.getType());
                    showColors(colors);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    private void showColors(List<CarColor> colors) {
        // Passes the list as is, including null, to the adapter.
        colorAdapter.setColors(colors);
    }


    @Override
    public void recordingContent(String coachDescLevel) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back arrow so both exits return the same result. Returning true keeps the
        // default back handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (colors != null && !colors.isEmpty()) {
                intent.putExtra("CarColor", colors.get(0));
            }
            setResult(1, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
