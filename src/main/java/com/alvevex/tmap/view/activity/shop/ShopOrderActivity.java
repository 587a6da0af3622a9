/*
 * Shows an order detail screen with a back button and an expected arrival line built from the
 * device's current date.
 */
package com.alvevex.tmap.view.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;

import java.util.Calendar;

public class ShopOrderActivity extends BaseActivity {

    ImageView ivBack;
    TextView tvTitle;
    TextView tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_shop_order);
        super.onCreate(savedInstanceState);

        tvTime = findViewById(R.id.tv_time);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("订单详情");

        Calendar cal = Calendar.getInstance();
        String y = String.valueOf(cal.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so one is added; January gives 0, which is shown as 1.
        String m = String.valueOf(cal.get(Calendar.MONTH) + 1);
        String d = String.valueOf(cal.get(Calendar.DATE));
        // The arrival text shows today's date, read when the screen is created, with no offset
        // added.
        tvTime.setText("预计到达：" + y + "年" + m + "月" + d + "日");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void recordingContent(String content) {

    }
}
