/*
 * Shows one finished charging order taken from the launching intent's serializable "bean" extra.
 * The order's station, order number, times, energy and money fields go into labelled text views.
 * If the extra is missing, the screen closes at once. Each field is written once, and nothing is
 * reloaded afterwards.
 */
package com.alvevex.tmap.view.activity.interests;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChargeRecordBean;

//充电订单记录详情
public class ChargeOrderDetailActivity extends BaseActivity {

    ImageView ivBack;
    TextView stationName, stationCode, orderNo, startTime, endTime, power, elecMoney,
            serviceFee, discount, discountLabel, payMoney;

    ChargeRecordBean chargeRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setLayout comes before super.onCreate, the same order every screen in this package uses.
        setLayout(R.layout.activity_charge_order_detail);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        stationName = findViewById(R.id.tv_zdmc);
        stationCode = findViewById(R.id.tv_dzbh);
        orderNo = findViewById(R.id.tv_dbbh);
        startTime = findViewById(R.id.tv_kssj);
        endTime = findViewById(R.id.tv_jssj);
        power = findViewById(R.id.tv_cdl);
        elecMoney = findViewById(R.id.tv_dj);
        serviceFee = findViewById(R.id.tv_fwf);
        discount = findViewById(R.id.tv_yhje);
        discountLabel = findViewById(R.id.tv_yyh);
        payMoney = findViewById(R.id.tv_sfje);

        // The record must be sent under the key "bean"; a missing extra gives null here.
        chargeRecord = (ChargeRecordBean) getIntent().getSerializableExtra("bean");

        // The return after finish stops the setText calls below, which would otherwise call
        // getters on a null record.
        if (chargeRecord == null) {
            finish();
            return;
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Concatenating with a string turns a null field into the text "null" instead of throwing;
        // the same holds for every field below.
        stationName.setText(""+ chargeRecord.getChargeStationName());
        stationCode.setText("电桩编号："+ chargeRecord.getChargeStationCode());
        orderNo.setText("订单编号："+ chargeRecord.getOrderId());
        startTime.setText("开始时间："+ chargeRecord.getStartChargeTime());
        endTime.setText("结束时间："+ chargeRecord.getEndChargeTime());
        power.setText(chargeRecord.getTotalPower()+"度");
        elecMoney.setText("￥"+ chargeRecord.getTotalElecMoney());
        serviceFee.setText("￥"+ chargeRecord.getOriginalSeviceMoney());
        // The one discount amount feeds both the minus-prefixed figure and the "已优惠" label.
        discount.setText("-￥"+ chargeRecord.getDiscountAmount());
        //优惠
        discountLabel.setText("已优惠："+ chargeRecord.getDiscountAmount());
        //支付
        if (chargeRecord.getPayMoney() != null) {
            // The paid amount wins when present; otherwise the original total is shown, e.g. a
            // null pay money and an original total of 30 display "实付金额：30".
            payMoney.setText("实付金额：" + chargeRecord.getPayMoney());
        } else {
            payMoney.setText("实付金额：" + chargeRecord.getOriginalTotalMoney());
        }
    }

    /**
     * An empty override of the BaseActivity hook; this screen ignores recorded content.
     */
    @Override
    public void recordingContent(String content) {

    }
}
