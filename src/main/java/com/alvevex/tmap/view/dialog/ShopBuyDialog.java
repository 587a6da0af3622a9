/*
 * Purchase dialog for one ShopBean. onCreate binds the views, shows or hides the discount label,
 * fills a tag flow layout with the bean's color list and preselects the first tag, then shows the
 * first main image and the price. The minus and plus buttons edit the quantity, which is kept only
 * as the text of quantityText. The buy button reads that text and the selected tag, starts
 * ConfirmShopActivity with them plus the bean's fields, and dismisses.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.ShopBean;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.shop.ConfirmShopActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopBuyDialog extends Dialog {

    private ImageView goodsImage;
    private TextView moneyText;
    private TextView buyButton;
    private TextView quantityText;
    private RelativeLayout closeLayout;
    private RelativeLayout closeLayout2;
    private TagFlowLayout flowLayout;
    private ImageView minusButton;
    private ImageView plusButton;
    private ShopBean shopBean;
    String selectedSpecs;
    private LinearLayout contentLayout;
    private TextView ljText;
    /**
     * Copy of shopBean.getColorList() that backs the tag adapter. The selected indices from
     * flowLayout index into this list.
     */
    private List<String> colorList = new ArrayList<>();

    /**
     * Unit price parsed from getPrice() times the quantity, e.g. "12.5" and 3 give 37.5. It stays
     * 0 until the first minus or plus tap.
     */
    private double totalPrice;//总价
    private Context context;
    public ShopBuyDialog(Context context, int themeResId,ShopBean tempSbean) {
        super(context, themeResId);
        this.context = context;
        shopBean = tempSbean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_now);
        setCanceledOnTouchOutside(true);
        contentLayout = findViewById(R.id.ll_content);
        goodsImage = findViewById(R.id.iv_shop_image);
        moneyText = findViewById(R.id.tv_money);
        closeLayout2 = findViewById(R.id.rl_close);
        closeLayout = findViewById(R.id.rl_close_2);
        flowLayout = findViewById(R.id.flowlayout);
        minusButton = findViewById(R.id.iv_minus);
        quantityText = findViewById(R.id.tv_shop_totalCount);
        plusButton = findViewById(R.id.iv_plus);
        buyButton = findViewById(R.id.tv_buy);
        ljText = findViewById(R.id.tv_lj);
        // The discount label shows only when getPriceLj() is non-null and
        // TalkieLocationManager.deepLinkShopSharerId is non-empty. INVISIBLE keeps the label's
        // space in the layout.
        if (shopBean.getPriceLj() == null || TextUtils.isEmpty(TalkieLocationManager.deepLinkShopSharerId)) {
            ljText.setVisibility(View.INVISIBLE);
        } else {
            ljText.setText("立减券已减"+shopBean.getPriceLj()+"元");
            ljText.setVisibility(View.VISIBLE);
        }
        // Starts with the shop_minus icon, the same one the minus handler restores at a count of
        // 1. Plus switches it to minus_show once the count passes 1.
        minusButton.setImageResource(R.mipmap.shop_minus);

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Making the content area clickable means taps on it are consumed there, instead of
        // reaching a view behind it.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        closeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is parsed from the displayed text on every tap, so that text must stay
                // a plain integer. At 1 nothing changes, so the count never drops below 1.
                // Example: "3" becomes 2, and with price "12.5" totalPrice becomes 25.0.
                int totalCount = Integer.parseInt(quantityText.getText().toString());
                if (totalCount > 1) {
                    totalCount--;
                    quantityText.setText(totalCount + "");
                    totalPrice = Double.parseDouble(shopBean.getPrice()) * totalCount;
                    if (totalCount <= 1) {
                        minusButton.setImageResource(R.mipmap.shop_minus);
                    }
                }
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper limit. Going from 1 to 2 switches the minus icon to minus_show.
                int totalCount = Integer.parseInt(quantityText.getText().toString());
                totalCount++;
                if (totalCount > 1) {
                    minusButton.setImageResource(R.mipmap.minus_show);
                }
                quantityText.setText(totalCount + "");
                totalPrice = Double.parseDouble(shopBean.getPrice()) * totalCount;
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToConfirm();
            }
        });

        // Clearing first keeps colorList equal to the bean's list. addAll throws
        // NullPointerException if getColorList() returns null.
        colorList.clear();
        colorList.addAll(shopBean.getColorList());
        final LayoutInflater inflater = LayoutInflater.from(context);
        flowLayout.setAdapter(new TagAdapter<String>(colorList) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView tv = (TextView) inflater.inflate(R.layout.flowlayout_tv,
                        flowLayout, false);
                tv.setText(t);
                return tv;
            }
        });

        //选中第一个标签
        if (colorList.size() > 0) {
            // Preselecting index 0 lets the buy button pass the empty-selection check without a
            // tap whenever at least one color exists.
            flowLayout.getAdapter().setSelectedList(new int[]{0});
        }
        refreshGoodsInfo();
    }

    private void refreshGoodsInfo() {
        if (shopBean.getMainImgList() != null && shopBean.getMainImgList().size() > 0) {
            GlideUtils.loadImageWithPlaceholder(context,
                    shopBean.getMainImgList().get(0).getImgUrl(),
                    goodsImage, R.drawable.ic_shop_load);
        } else {
            // With no main image, the placeholder is set as the view's background rather than
            // loaded as its image.
            goodsImage.setBackground(context.getDrawable(R.drawable.ic_shop_load));
        }
        moneyText.setText(shopBean.getPrice() + "");
    }


    /**
     * 跳转到 确认下单界面
     */
    private void goToConfirm() {
        // Returns early when isFastClick reports a rapid repeat tap, so a double tap does not
        // start the confirm screen twice.
        if (VoiceUtils.isFastClick()) {//防止暴击
            return;
        }
        if (flowLayout.getSelectedList().size() == 0) {
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "请选择规格");
            return;
        }
        // If several tags are selected, selectedSpecs ends up as whichever one the set yields
        // last.
        for (Integer o : flowLayout.getSelectedList()) {
            selectedSpecs = colorList.get(o);
        }
        Intent intent = new Intent(context, ConfirmShopActivity.class);

        intent.putExtra("name", shopBean.getName());
        intent.putExtra("price", shopBean.getPrice());
        // The first main image is passed only when the image list is non-null and non-empty.
        if (shopBean.getMainImgList() != null && shopBean.getMainImgList().size() > 0) {
            intent.putExtra("imageList", shopBean.getMainImgList().get(0).getImgUrl());
        }
        intent.putExtra("code", shopBean.getCode());
        // The quantity is sent as the displayed string, not an int. priceLj is sent as intValue(),
        // which drops any fraction, e.g. 5.9 becomes 5.
        intent.putExtra("quantity", quantityText.getText().toString());
        intent.putExtra("specs", selectedSpecs);
        if (shopBean.getPriceLj() != null ) {
            intent.putExtra("priceLj", shopBean.getPriceLj().intValue());
        }
        context.startActivity(intent);
        // Dismisses after starting the activity, so the confirm screen replaces the dialog.
        dismiss();
    }
}
