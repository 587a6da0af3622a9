package com.alvevex.tmap.view.activity.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.CarApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Car;
import com.alvevex.tmap.bean.CarColor;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.ToastUtil;

/**
 * The user's car for plate services (限行提醒): plate (province on the plate keyboard, the rest
 * typed), brand and series (ChoiceCarBrandActivity, read back from GlobalState.textEc /
 * packetCount), body colour (ChoiceCarColorActivity, result 1 with "CarColor") and the
 * traffic-restriction reminder. Saving binds a new car, or updates the user's first car when the
 * "UserInfo" extra has one.
 */
public class BindCarActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_COLOR = 1;

    private TextView provinceText;
    private EditText plateEdit;
    private TextView brandText;
    private TextView colorText;
    private Switch limitSwitch;
    private PlateKeyboardHelper keyboardHelper;
    private String carId;
    private int brandCarId;
    private int colorId;
    private boolean pickingBrand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_bind_car);
        super.onCreate(savedInstanceState);
        provinceText = findViewById(R.id.tv_bind_car_province);
        plateEdit = findViewById(R.id.et_bind_car_plate);
        brandText = findViewById(R.id.tv_bind_car_brand);
        colorText = findViewById(R.id.tv_bind_car_color);
        limitSwitch = findViewById(R.id.switch_bind_car_limit);
        keyboardHelper = new PlateKeyboardHelper(this, provinceText);
        findViewById(R.id.iv_back).setOnClickListener(this);
        provinceText.setOnClickListener(this);
        brandText.setOnClickListener(this);
        colorText.setOnClickListener(this);
        findViewById(R.id.tv_bind_car_save).setOnClickListener(this);
        showCar((UserInfo) getIntent().getSerializableExtra("UserInfo"));
    }

    private void showCar(UserInfo userInfo) {
        if (userInfo == null || userInfo.getCars() == null || userInfo.getCars().isEmpty()) {
            return;
        }
        Car car = userInfo.getCars().get(0);
        carId = car.getCarId();
        brandCarId = car.getBrandCarId();
        colorId = car.getColorId();
        String plate = car.getLicensePlateNumber();
        if (!TextUtils.isEmpty(plate)) {
            provinceText.setText(plate.substring(0, 1));
            plateEdit.setText(plate.substring(1));
        }
        brandText.setText(TextUtils.isEmpty(car.getBrandName()) ? car.getCarName()
                : car.getBrandName() + (TextUtils.isEmpty(car.getCarName()) ? "" : "-" + car.getCarName()));
        colorText.setText(car.getColorName());
        limitSwitch.setChecked(car.isPromptLimitTraffic());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the brand pages: they leave the label and the series id in GlobalState.
        if (pickingBrand && !TextUtils.isEmpty(GlobalState.textEc)) {
            brandText.setText(GlobalState.textEc);
            brandCarId = GlobalState.packetCount;
        }
        pickingBrand = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_bind_car_province) {
            keyboardHelper.showKeyboard();
        } else if (id == R.id.tv_bind_car_brand) {
            keyboardHelper.hideKeyboard();
            GlobalState.textEc = "";
            pickingBrand = true;
            startActivity(new Intent(this, ChoiceCarBrandActivity.class));
        } else if (id == R.id.tv_bind_car_color) {
            keyboardHelper.hideKeyboard();
            startActivityForResult(new Intent(this, ChoiceCarColorActivity.class), REQUEST_COLOR);
        } else if (id == R.id.tv_bind_car_save) {
            save();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COLOR && data != null && data.hasExtra("CarColor")) {
            CarColor color = (CarColor) data.getSerializableExtra("CarColor");
            colorId = color.getId();
            colorText.setText(color.getName());
        }
    }

    private void save() {
        String plate = provinceText.getText().toString() + plateEdit.getText().toString().trim().toUpperCase();
        if (plate.length() < 7) {
            ToastUtil.showToast("请输入正确的车牌号");
            return;
        }
        if (brandCarId == 0) {
            ToastUtil.showToast("请选择品牌车型");
            return;
        }
        if (colorId == 0) {
            ToastUtil.showToast("请选择车身颜色");
            return;
        }
        LoginGuardSubscriber subscriber = new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (AppConfig.successCode.equals(myResult.getCode())) {
                    ToastUtil.showToast("保存成功");
                    finish();
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext());
        if (TextUtils.isEmpty(carId)) {
            CarApi.bindCarWithPlate(colorId, brandCarId, plate, limitSwitch.isChecked(), subscriber);
        } else {
            // updateCarRequest sends its second argument as the colour and its third as the brand.
            CarApi.updateCarRequest(carId, colorId, brandCarId, plate, limitSwitch.isChecked(), subscriber);
        }
    }

    @Override
    public void recordingContent(String content) {
    }
}
