package com.alvevex.tmap.view.activity.equityGoods;

import android.os.Bundle;
import android.widget.TextView;

import com.alvevex.tmap.Interface.OrderInfoView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.CardBagInfoBean;
import com.alvevex.tmap.bean.OrderDetailMemberBean;
import com.alvevex.tmap.bean.OrderDetailPTBean;
import com.alvevex.tmap.bean.OrderInfoBean;
import com.alvevex.tmap.bean.OrderPayInfoBean;
import com.alvevex.tmap.bean.WriteOffRecordMemberBean;
import com.alvevex.tmap.bean.WriteOffShopRecordBean;
import com.alvevex.tmap.presenter.OrderInfoPresenter;
import com.alvevex.tmap.utils.DateTimeUtil;

import java.util.List;

/**
 * Details of one order from the order lists: "id" is the order id and "qubie" its kind, "1" a
 * membership card order, anything else a goods order. The details are loaded from the server by
 * kind.
 */
public class OrderDetailsActivity extends BaseActivity implements OrderInfoView {

    private static final String[] STATES = {"未支付", "已支付", "已核销", "已发货", "已收货", "已取消", "已退款", "已完成", "已过期"};

    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_order_details);
        super.onCreate(savedInstanceState);
        String orderId = getIntent().getStringExtra("id");
        boolean memberCard = "1".equals(getIntent().getStringExtra("qubie"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_order_details_kind)).setText(memberCard ? "会员卡订单" : "商品订单");
        ((TextView) findViewById(R.id.tv_order_details_no)).setText("订单编号：" + orderId);
        stateText = findViewById(R.id.tv_order_details_state);
        stateText.setText("加载中...");
        OrderInfoPresenter presenter = new OrderInfoPresenter(this);
        if (memberCard) {
            presenter.getOrderHYDetail(orderId);
        } else {
            presenter.getOrderPTDetail(orderId);
        }
    }

    @Override
    public void getOrderHYDetailtSuccess(OrderDetailMemberBean orderDetailMemberBean) {
        StringBuilder text = new StringBuilder(describe(orderDetailMemberBean.getCardName(), orderDetailMemberBean.getPrice(),
                orderDetailMemberBean.getStatus(), orderDetailMemberBean.getUpdateTime()));
        if (orderDetailMemberBean.getSplb() != null) {
            for (OrderDetailMemberBean.MemberShopInfo shop : orderDetailMemberBean.getSplb()) {
                text.append("\n").append(shop.getName()).append("  ￥").append(shop.getPrice());
            }
        }
        stateText.setText(text);
    }

    @Override
    public void getOrderHYDetailtFail(String error) {
        stateText.setText(error);
    }

    @Override
    public void getOrderPTDetailSuccess(OrderDetailPTBean orderDetailPTBean) {
        stateText.setText(describe(orderDetailPTBean.getGoodsName(), orderDetailPTBean.getPrice(),
                orderDetailPTBean.getStatus(), orderDetailPTBean.getUpdateTime()));
    }

    /** Name, price, state (the order list's codes 1-9) and time of the last change. */
    private static String describe(String name, String price, int status, long updateTime) {
        String state = status >= 1 && status <= STATES.length ? STATES[status - 1] : "";
        return name + "\n" + price + "元\n" + state + "  " + DateTimeUtil.formatDateTimeMillis(updateTime);
    }

    @Override
    public void getOrderPTDetailFail(String error) {
        stateText.setText(error.isEmpty() ? "未获取到订单详情，请稍后再试" : error);
    }

    @Override
    public void getOrderListSuccess(List<OrderInfoBean> list) {
    }

    @Override
    public void getOrderListoFail(String error) {
    }

    @Override
    public void getOrdetStateListSuccess(List<OrderInfoBean> list) {
    }

    @Override
    public void getOrdetStateListFail(String error) {
    }

    @Override
    public void getHxjlSuccess(List<WriteOffShopRecordBean> list) {
    }

    @Override
    public void getHxjlFail(String error) {
    }

    @Override
    public void getCardBagSuccess(List<CardBagInfoBean> list) {
    }

    @Override
    public void getCardBagoFail(String error) {
    }

    @Override
    public void queryCardGoodsByCardSuccess(String goodsName, List<WriteOffRecordMemberBean> list) {
    }

    @Override
    public void queryCardGoodsByCardFail(String error) {
    }

    @Override
    public void continuePaySuccess(OrderPayInfoBean dataBean) {
    }

    @Override
    public void continuePayFail(String error) {
    }

    @Override
    public void recordingContent(String content) {
    }
}
