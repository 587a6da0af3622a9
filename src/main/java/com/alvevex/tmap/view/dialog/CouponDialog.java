/*
 * Shows a coupon popup built from a fixed layout with three coupon slots, each holding an image, a
 * text and a time field. The close icon is the only view given a click handler, and it dismisses
 * the dialog.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;

/**
 * 优惠券弹框
 */
public class CouponDialog extends Dialog{


    private ImageView closeIv;
    private ImageView couponImage1,couponImage2,couponImage3;
    /**
     * Text fields 1 to 3 hold the coupon text; fields 4 to 6 are bound to the time views of the
     * same three slots.
     */
    private TextView couponText1,couponText2,couponText3;
    private TextView couponText4,couponText5,couponText6;
    private Context context;

    public CouponDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_youhui);
        initViews();
    }

    /**
     * Runs from onCreate after setContentView, since the lookups need the inflated layout.
     */
    private void initViews() {
        couponImage1 = findViewById(R.id.coupon_image_1);
        couponImage2 = findViewById(R.id.coupon_image_2);
        couponImage3 = findViewById(R.id.coupon_image_3);
        couponText1 = findViewById(R.id.coupon_text_1);
        couponText2 = findViewById(R.id.coupon_text_2);
        couponText3 = findViewById(R.id.coupon_text_3);
        couponText4 = findViewById(R.id.coupon_time_1);
        couponText5 = findViewById(R.id.coupon_time_2);
        couponText6 = findViewById(R.id.coupon_time_3);

        // This id comes from the update library's R class, not the app's own resources.
        closeIv = findViewById(com.xuexiang.xupdate.aria.R.id.iv_close);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
