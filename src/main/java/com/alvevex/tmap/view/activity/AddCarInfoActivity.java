package com.alvevex.tmap.view.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.CarApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.CarsListBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.userInfo.ChoiceCarBrandActivity;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Adds a car to 我的车辆, or edits the one at "position" of the "data" list: plate, brand and series
 * (ChoiceCarBrandActivity, read back from GlobalState), vehicle type, VIN, engine number and
 * registration date, as on the vehicle licence.
 */
public class AddCarInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText plateEdit;
    private TextView brandText;
    private EditText typeEdit;
    private EditText codeEdit;
    private EditText engineEdit;
    private TextView registerText;
    private String carId;
    private int seriesId;
    private int modelId;
    private boolean pickingBrand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_add_car_info);
        super.onCreate(savedInstanceState);
        plateEdit = findViewById(R.id.et_add_car_plate);
        brandText = findViewById(R.id.tv_add_car_brand);
        typeEdit = findViewById(R.id.et_add_car_type);
        codeEdit = findViewById(R.id.et_add_car_code);
        engineEdit = findViewById(R.id.et_add_car_engine);
        registerText = findViewById(R.id.tv_add_car_register);
        findViewById(R.id.iv_back).setOnClickListener(this);
        brandText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        findViewById(R.id.tv_add_car_save).setOnClickListener(this);
        showCar();
    }

    @SuppressWarnings("unchecked")
    private void showCar() {
        List<CarsListBean.DataDTO.CarsDTO> cars = (List<CarsListBean.DataDTO.CarsDTO>) getIntent().getSerializableExtra("data");
        int position = getIntent().getIntExtra("position", -1);
        if (cars == null || position < 0 || position >= cars.size()) {
            return;
        }
        CarsListBean.DataDTO.CarsDTO car = cars.get(position);
        ((TextView) findViewById(R.id.tv_title)).setText("车辆信息");
        carId = car.getCarId();
        plateEdit.setText(car.getLicensePlateNumber());
        brandText.setText(TextUtils.isEmpty(car.getSeriesName()) ? car.getBrandName() : car.getBrandName() + "-" + car.getSeriesName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the brand pages: they leave the label, the series id and the model id (0 for
        // none) in GlobalState.
        if (pickingBrand && !TextUtils.isEmpty(GlobalState.textEc)) {
            brandText.setText(GlobalState.textEc);
            seriesId = GlobalState.packetCount;
            modelId = GlobalState.stateIntEd;
        }
        pickingBrand = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_add_car_brand) {
            GlobalState.textEc = "";
            pickingBrand = true;
            startActivity(new Intent(this, ChoiceCarBrandActivity.class));
        } else if (id == R.id.tv_add_car_register) {
            Calendar now = Calendar.getInstance();
            new DatePickerDialog(this, (view, year, month, day) ->
                    registerText.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day)),
                    now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.tv_add_car_save) {
            save();
        }
    }

    private void save() {
        String plate = plateEdit.getText().toString().trim().toUpperCase();
        if (plate.length() < 7) {
            ToastUtil.showToast("请输入正确的车牌号");
            return;
        }
        if (TextUtils.isEmpty(carId) && seriesId == 0) {
            ToastUtil.showToast("请选择品牌车型");
            return;
        }
        String type = typeEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim().toUpperCase();
        String engine = engineEdit.getText().toString().trim().toUpperCase();
        String register = registerText.getText().toString();
        int brandCarId = modelId != 0 ? modelId : seriesId;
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
        // CarApi's parameters are, in order: brand car id, VIN, vehicle type, engine number,
        // plate, registration date, then (bind) series id or (update) car id and series id.
        if (TextUtils.isEmpty(carId)) {
            CarApi.bindCar(brandCarId, code, type, engine, plate, register, seriesId, subscriber);
        } else {
            CarApi.updateCarInfo(brandCarId, code, type, engine, plate, register, carId, seriesId, subscriber);
        }
    }

    @Override
    public void recordingContent(String content) {
    }
}
