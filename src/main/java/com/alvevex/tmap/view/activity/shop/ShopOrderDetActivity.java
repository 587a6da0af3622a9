/*
 * Shows one shop order passed in by intent, picks which action buttons appear from the order
 * status, and sends button taps to the order presenter or to other screens. The order list and
 * selected index come from intent extras; bindData reads the chosen item, and onClick, the confirm
 * dialog and onActivityResult all read or replace that same list and index. For an unpaid order it
 * works out the time left in a payment window of about thirty minutes and runs a one-second Timer
 * whose ticks pass through a main-thread Handler, which redraws the minute and second views and
 * closes the screen at zero. Presenter callbacks close the screen after a successful cancel,
 * confirm-receipt or delete, and onDestroy stops the timer and resets the shared countdown fields.
 */
package com.alvevex.tmap.view.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevex.tmap.Interface.UserOrderView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.CancelOrderBean;
import com.alvevex.tmap.bean.OrderListByStatusBean;
import com.alvevex.tmap.presenter.UserOrderPresenter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.setting.WebActivity;
import com.alvevex.tmap.view.dialog.TipDialog2;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShopOrderDetActivity extends BaseActivity implements View.OnClickListener , UserOrderView {
    final static String TAG = "tag";
    ImageView backButton;
    TextView titleView;
    TextView cancelOrderButton;
    TextView modifyAddressButton;
    TextView payOrBuyAgainButton;
    TextView checkLogisticsButton;
    TextView confirmReceiveButton;
    TextView unitPriceView;
    private TextView receiverNameView;
    private TextView receiverPhoneView;
    private TextView addressView;
    private TextView statusView;
    private TextView shopStatusView;
    private TextView instructionView;
    private TextView totalMoneyView;
    private ImageView headImageView;
    private TextView colorView;
    private TextView countView;
    private LinearLayout waitPayLayout;
    private TextView businessTipsView;
    private TextView minutesView;
    private TextView secondsView;
    /**
     * Rebuilt by createTipDialog on every delete or confirm-receipt tap, so each tap shows a new
     * dialog.
     */
    private TipDialog2 tipDialog = null;
    /**
     * Holds the orders from the "data" extra; onActivityResult may replace its contents with one
     * rebuilt item.
     */
    private ArrayList<OrderListByStatusBean.DataDTO> orderList;
    /**
     * Set by bindData to the confirm-receipt text for status "3" and the delete text for status
     * "6". For any other status it stays empty, so the dialog's confirm does nothing.
     */
    private String pendingAction = "";
    /**
     * Index into orderList that every click handler reads; it comes from the "position" extra
     * (default -1) and is reset to 0 after an address edit.
     */
    private int selectedPosition;
    Timer countdownTimer;
    private UserOrderPresenter orderPresenter;

    TimerTask countdownTask;

    /**
     * Static, so these fields are shared by every instance of this activity. bindData sets them,
     * the Handler counts them down, and onDestroy puts both back to -1.
     */
    static int remainingMinutes = -1; //-1表示没有在倒计时
    static int remainingSeconds = -1; //-1表示没有在倒计时

    Handler countdownHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is handed to BaseActivity before its onCreate runs; initViews then looks
        // up views that must already exist in that layout.
        setLayout(R.layout.activity_order_detail);

        super.onCreate(savedInstanceState);

        // A Handler made with no Looper argument binds to the thread running onCreate, the main
        // thread. Timer ticks from the background thread are therefore handled where the views may
        // be changed.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                System.out.println("handle!");
                // Each message is one second. Both fields at zero ends the countdown; otherwise
                // seconds drop by one, or wrap from 0 to 59 while minutes drop by one.
                if (remainingMinutes == 0) {
                    if (remainingSeconds == 0) {
                        // Cancelling the Timer stops further messages before the activity closes.
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }
                        if (countdownTask != null) {
                            countdownTask = null;
                        }

                        // The screen closes once the payment window reaches 00:00.
                        finish();
                    } else {
                        // Only seconds remain, so the minutes view always shows "00". For example,
                        // 0:10 becomes "00" and "09".
                        remainingSeconds--;
                        if (remainingSeconds >= 10) {
                            minutesView.setText("0" + remainingMinutes);
                            secondsView.setText(remainingSeconds + "");
                        } else {
                            minutesView.setText("0" + remainingMinutes);
                            secondsView.setText("0" + remainingSeconds);
                        }
                    }
                } else {
                    // Borrow step: 5:00 becomes 4:59, and 12:00 becomes "11" and "59". Seconds are
                    // always 59 here, so they never need padding.
                    if (remainingSeconds == 0) {
                        remainingSeconds = 59;
                        remainingMinutes--;
                        if (remainingMinutes >= 10) {
                            minutesView.setText(remainingMinutes + "");
                            secondsView.setText(remainingSeconds + "");
                        } else {
                            minutesView.setText("0" + remainingMinutes);
                            secondsView.setText(remainingSeconds + "");
                        }

                    } else {
                        // Pads each part to two digits independently. For example, 12:10 becomes
                        // "12" and "09", and 3:15 becomes "03" and "14".
                        remainingSeconds--;
                        if (remainingSeconds >= 10) {
                            if (remainingMinutes >= 10) {
                                minutesView.setText(remainingMinutes + "");
                                secondsView.setText(remainingSeconds + "");
                            } else {
                                minutesView.setText("0" + remainingMinutes);
                                secondsView.setText(remainingSeconds + "");
                            }
                        } else {
                            if (remainingMinutes >= 10) {
                                minutesView.setText(remainingMinutes + "");
                                secondsView.setText("0" + remainingSeconds);
                            } else {
                                minutesView.setText("0" + remainingMinutes);
                                secondsView.setText("0" + remainingSeconds);
                            }
                        }
                    }

                }
            }
        };
        initViews();
        bindData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        // Both extras come from the caller. The list is cast from a Serializable, and the position
        // defaults to -1 when it is absent.
        orderList = (ArrayList<OrderListByStatusBean.DataDTO>) getIntent().getSerializableExtra("data");
        selectedPosition = getIntent().getIntExtra("position", -1);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(com.kd.charge.R.id.tv_title);
        titleView.setText("订单详情");
        receiverNameView = (TextView) findViewById(R.id.tv_receiver_name);
        receiverPhoneView = (TextView) findViewById(R.id.tv_shop_telephone);
        addressView = (TextView) findViewById(R.id.tv_shop_addr);
        shopStatusView = (TextView) findViewById(R.id.tv_shop_status);
        statusView = (TextView) findViewById(R.id.tv_status);
        instructionView = (TextView) findViewById(R.id.tv_shop_instruction);
        totalMoneyView = (TextView) findViewById(R.id.tv_totoal_money);
        headImageView = (ImageView) findViewById(R.id.iv_headview);
        colorView = (TextView) findViewById(R.id.tv_shop_color);
        countView = (TextView) findViewById(R.id.tv_shop_count);
        cancelOrderButton = (TextView) findViewById(R.id.tv_cancel_order);
        modifyAddressButton = (TextView) findViewById(R.id.tv_modify_address);
        payOrBuyAgainButton = (TextView) findViewById(R.id.tv_topay_or_buyagain);
        checkLogisticsButton = (TextView) findViewById(R.id.tv_check_wl);
        confirmReceiveButton = (TextView) findViewById(R.id.tv_confirm_receive);
        waitPayLayout = (LinearLayout) findViewById(R.id.ll_waitpay_time);
        businessTipsView = (TextView) findViewById(R.id.tv_business_tips);
        minutesView = (TextView) findViewById(R.id.tv_minutes);
        secondsView = (TextView) findViewById(R.id.tv_seconds);
        unitPriceView = (TextView) findViewById(R.id.tv_shop_unit_price);

        // Only these six views respond to taps; onClick tells them apart by view id.
        backButton.setOnClickListener(this);
        modifyAddressButton.setOnClickListener(this);
        checkLogisticsButton.setOnClickListener(this);
        confirmReceiveButton.setOnClickListener(this);
        payOrBuyAgainButton.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
    }

    /**
     * Builds a new TimerTask and Timer each time. The task only posts a message, leaving all
     * counting to countdownHandler.
     */
    private void startCountdown() {
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                countdownHandler.sendMessage(message);
            }
        };
        countdownTimer = new Timer();
        // A zero delay makes the first tick run at once, so the first displayed value is one
        // second below what bindData computed. Ticks then repeat every 1000 ms.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    private void bindData() {
        orderPresenter = new UserOrderPresenter(this);
        // With a null or empty list nothing is bound and the views keep their layout defaults. The
        // presenter is still created before this check.
        if (!(orderList == null || orderList.size() <= 0)) {
            OrderListByStatusBean.DataDTO orderBean = orderList.get(selectedPosition);
            // 根据不同订单状态拟定处理动作和按钮交互
            receiverNameView.setText(orderBean.getReceiveName());
            receiverPhoneView.setText(orderBean.getReceivePhone());
            addressView.setText(orderBean.getReceiveAddress() + orderBean.getReceiveArea());
            // Only statuses "1", "2", "3" and "6" change the buttons; any other value keeps the
            // layout's default visibility and texts.
            String status = orderBean.getStatus();
            if (status.equals("1")) {
                shopStatusView.setText("待支付");
                statusView.setText("待支付");

                cancelOrderButton.setVisibility(View.VISIBLE);
                modifyAddressButton.setVisibility(View.VISIBLE);
                payOrBuyAgainButton.setVisibility(View.VISIBLE);
                checkLogisticsButton.setVisibility(View.GONE);
                confirmReceiveButton.setVisibility(View.GONE);
                waitPayLayout.setVisibility(View.VISIBLE);
                businessTipsView.setVisibility(View.GONE);

                payOrBuyAgainButton.setTextColor(getResources().getColor(R.color.white));
                payOrBuyAgainButton.setBackgroundResource(R.drawable.selecter_topay);

                //创建订单的时间戳加30分钟后，与当前时间戳做差
                String elapsed = formatElapsed(System.currentTimeMillis(), orderBean.getCreateTime());
                //"01@08"
                String minuteString = elapsed.split("@")[0];
                String secondString = elapsed.split("@")[1];
                // Time left is 29:59 minus the elapsed time. For example, elapsed "12@20" gives 17
                // minutes and 39 seconds, which shows as 17:38 after the immediate first tick.
                remainingMinutes = 29 - Integer.parseInt(minuteString);
                remainingSeconds = 59 - Integer.parseInt(secondString);
                // Once 30 or more minutes have passed, the minutes go negative. The display is
                // then frozen at 00:00 and no timer starts, so the screen stays open.
                if (remainingMinutes < 0) {
                    remainingMinutes = 0;
                    remainingSeconds = 0;
                    minutesView.setText("00");
                    secondsView.setText("00");
                } else {
                    startCountdown();
                }
                LogManager.errorTagged("ShopOrderTime", elapsed);
            } else if (status.equals("2")) {
                shopStatusView.setText("待发货");
                statusView.setText("待发货");

                cancelOrderButton.setVisibility(View.GONE);
                modifyAddressButton.setVisibility(View.VISIBLE);
                payOrBuyAgainButton.setVisibility(View.GONE);
                checkLogisticsButton.setVisibility(View.GONE);
                confirmReceiveButton.setVisibility(View.GONE);
                waitPayLayout.setVisibility(View.GONE);
                businessTipsView.setVisibility(View.VISIBLE);
                businessTipsView.setText("商家承诺将于48小时内发货");
            } else if (status.equals("3")) {
                shopStatusView.setText("待收货");
                statusView.setText("待收货");

                cancelOrderButton.setVisibility(View.GONE);
                modifyAddressButton.setVisibility(View.GONE);
                payOrBuyAgainButton.setVisibility(View.GONE);
                checkLogisticsButton.setVisibility(View.VISIBLE);
                confirmReceiveButton.setVisibility(View.VISIBLE);
                waitPayLayout.setVisibility(View.GONE);
                businessTipsView.setVisibility(View.VISIBLE);
                businessTipsView.setText("商家已于" + orderBean.getExtend4() + "发货");

                // Remembered so the dialog's confirm callback knows to call confirmReceiveGoods.
                pendingAction = "确认收货";
                confirmReceiveButton.setTextColor(getResources().getColor(R.color.text_silence));
                confirmReceiveButton.setBackgroundResource(R.drawable.selecter_my_order);

            } else if (status.equals("6")) {
                //"已完成"
                shopStatusView.setText("已完成");
                statusView.setText("交易完成");

                cancelOrderButton.setVisibility(View.VISIBLE);
                modifyAddressButton.setVisibility(View.GONE);
                payOrBuyAgainButton.setVisibility(View.VISIBLE);
                checkLogisticsButton.setVisibility(View.GONE);
                confirmReceiveButton.setVisibility(View.GONE);
                waitPayLayout.setVisibility(View.GONE);
                businessTipsView.setVisibility(View.GONE);

                // Changing these texts is what makes onClick treat the two buttons as delete and
                // buy-again for a finished order.
                cancelOrderButton.setText("删除订单");
                payOrBuyAgainButton.setText("再次购买");

                pendingAction = "删除订单";
            }

            // Product name, colour, quantity and unit price come from the goods info nested in the
            // order.
            instructionView.setText(orderBean.getGoodsInfo().getName() + "");
            colorView.setText("颜色：" + orderBean.getGoodsInfo().getGoodsColor());
            countView.setText("x" + orderBean.getGoodsInfo().getGoodsNumber());
            unitPriceView.setText(orderBean.getGoodsInfo().getPrice() + "");

            // The order's total is turned into a string, rounded by roundPrice, then formatted by
            // formatPrice for display.
            totalMoneyView.setText(VoiceUtils.formatPrice(VoiceUtils.roundPrice(orderBean.getPrice() + "")));
            GlideUtils.loadImageWithPlaceholder(this, orderBean.getGoodsInfo().getImgUrl(), headImageView, R.drawable.ic_shop_load);

        }
    }

    /**
     * Returns the total elapsed minutes, days and hours included, and the seconds within the
     * current minute, as "m@s" with no zero padding. Both arguments are epoch milliseconds.
     * Example: 3,668,000 ms elapsed is 1 h 1 min 8 s, so the result is "61@8".
     */
    private String formatElapsed(long since, Long before) {
        long elapsedMillis = since - before;

        // Convert milliseconds to days, hours, minutes, and seconds
        Long days = elapsedMillis / (24 * 60 * 60 * 1000);
        Long hours = (elapsedMillis / (60 * 60 * 1000)) - (days * 24);
        Long minutes = (elapsedMillis / (60 * 1000)) - (days * 24 * 60) - (hours * 60);
        Long seconds = (elapsedMillis / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);

        // Days and hours are added back, so the first part always equals elapsedMillis / 60000.
        // For example, 90,061,000 ms is 1 d 1 h 1 min 1 s, which gives "1501@1".
        return (days * 24 * 60 + hours * 60 + minutes) + "@" + seconds;
    }

    private TipDialog2 createTipDialog() {
        // The confirm callback acts on pendingAction, not on which button opened the dialog.
        // Cancel just closes the dialog with no request.
        return new TipDialog2(ShopOrderDetActivity.this, R.style.styleTipDialog, new TipDialog2.DialogListener() {
            @Override
            public void onConfirm() {
                // Both branches send only the selected order's number. The presenter reports back
                // through confirmReceiveGoodsSuccess or deleteOrderSuccess, and both of those
                // close the screen.
                if (pendingAction.equals("确认收货")) {
                    CancelOrderBean cancelOrderBean = new CancelOrderBean();
                    cancelOrderBean.setOrderNum(orderList.get(selectedPosition).getOrderNumber());
                    orderPresenter.confirmReceiveGoods(cancelOrderBean);
                } else if (pendingAction.equals("删除订单")) {
                    CancelOrderBean cancelOrderBean = new CancelOrderBean();
                    cancelOrderBean.setOrderNum(orderList.get(selectedPosition).getOrderNumber());
                    orderPresenter.deleteOrder(cancelOrderBean);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Opens the payment page in WebActivity, passing the URL as "linkUrl" along with a "from"
     * value of 28.
     */
    public void toPay(String strUrl) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("from", 28);
        intent.putExtra("linkUrl", strUrl);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 with data is handled; the request code is not checked. This is how
        // the address editor started from onClick returns its edit.
        if (data != null && resultCode == 2) {
            // The list is reduced to one rebuilt item below, so the index must point at position 0
            // for later taps.
            selectedPosition = 0;
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            String address = data.getStringExtra("address");
            String area = data.getStringExtra("area");
            String orderNum = data.getStringExtra("orderNum");
            String payUrl = data.getStringExtra("extend1");
            receiverNameView.setText(name);
            receiverPhoneView.setText(phone);
            addressView.setText(address + area);
            // The rebuilt item carries only the receiver, address, order number and payment URL
            // fields. Other fields, such as the waybill data, keep the bean's defaults.
            orderList.clear();
            OrderListByStatusBean.DataDTO item = new OrderListByStatusBean.DataDTO();
            item.setReceiveName(name);
            item.setReceivePhone(phone);
            item.setReceiveAddress(address);
            item.setReceiveArea(area);
            item.setOrderNumber(orderNum);
            item.setExtend1(payUrl);
            item.setExtend2("1");
            orderList.add(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case reads orderList.get(selectedPosition), so taps depend on the list and index
        // that bindData or onActivityResult left behind.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            //取消订单
            case R.id.tv_cancel_order:
                // The action is chosen by the button's current text; status "6" switches it to the
                // delete text. Cancelling an unpaid order goes straight to the presenter with no
                // dialog.
                if (cancelOrderButton.getText().equals("取消订单")) {
                    //仅针对待支付
                    String orderNum = orderList.get(selectedPosition).getOrderNumber();
                    //调用取消订单
                    CancelOrderBean cancelOrderBean = new CancelOrderBean();
                    cancelOrderBean.setOrderNum(orderNum);
                    orderPresenter.cancelOrder(cancelOrderBean);
                } else if (cancelOrderButton.getText().equals("删除订单")) {
                    //仅针对已完成
                    tipDialog = createTipDialog();
                    tipDialog.setTitleText("删除订单？");
                    tipDialog.setContent("订单删除后不可恢复");
                    if (tipDialog != null) {
                        tipDialog.setCancelColor(R.color.color_a9afb8);
                        tipDialog.setConfirmColor(R.color.black);
                        tipDialog.show();
                    }
                }
                break;
            //查看物流
            case R.id.tv_check_wl:
                //跳转到新的物流界面
                Intent wlIntent = new Intent(this, LatestLogisticsActivity.class);
                // Passes the courier company, waybill number, whole order list and index to the
                // logistics screen.
                wlIntent.putExtra("com", orderList.get(selectedPosition).getWaybillCompany());
                wlIntent.putExtra("num", orderList.get(selectedPosition).getWaybillNo());
                wlIntent.putExtra("address", orderList);
                wlIntent.putExtra("position", selectedPosition);
                startActivity(wlIntent);
                break;
            //修改地址
            case R.id.tv_modify_address:
                // Started with request code 1. An edit returned with result code 2 is applied by
                // onActivityResult.
                Intent intent = new Intent(this, AddAddrActivity.class);
                intent.putExtra("from", 2);
                intent.putExtra("needShowAddr", 1);
                intent.putExtra("address", orderList);
                intent.putExtra("position", selectedPosition);
                startActivityForResult(intent, 1);
                break;
            //确认收货
            case R.id.tv_confirm_receive:
                // Sets up the dialog; the request is sent only if the user confirms and
                // pendingAction holds the confirm-receipt text, which bindData sets for status
                // "3".
                tipDialog = createTipDialog();
                tipDialog.setTitleText("确认已收到货");
                tipDialog.setContent("确认收货后钱款将打给商家");
                if (tipDialog != null) {
                    tipDialog.setCancelColor(R.color.color_a9afb8);
                    tipDialog.setConfirmColor(R.color.black);
                    tipDialog.show();
                }
                break;
            //去支付或者再次购买
            case R.id.tv_topay_or_buyagain:
                // Pays through the order's extend1 URL, or, for the buy-again text set for status
                // "6", opens the shop list and closes this screen.
                if (payOrBuyAgainButton.getText().equals("去支付")) {
                    toPay(orderList.get(selectedPosition).getExtend1());
                } else if (payOrBuyAgainButton.getText().equals("再次购买")) {
                    startActivity(new Intent(ShopOrderDetActivity.this, ShopListActivity.class));
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running countdown so no more ticks are posted after the activity is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask = null;
        }
        // Restores the "not counting down" marker in the static fields, so the next instance
        // starts from a known state.
        remainingMinutes = -1;
        remainingSeconds = -1;
    }

    /**
     * The failure callbacks here, and the other empty callbacks below, leave the screen unchanged
     * and show no message.
     */
    @Override
    public void cancelOrderFail(int code, String message) {

    }

    @Override
    public void getOrderListByStatusFail(int code, String message) {

    }

    @Override
    public void getOrderListByStatusSuccess(List<OrderListByStatusBean> orderListByStatusBeanList) {

    }

    /**
     * Shows a success toast and closes the detail screen after the presenter cancels the order.
     */
    @Override
    public void cancelOrderSuccess() {
        ToastUtil.showToast("取消订单" + "成功");
        finish();
    }

    @Override
    public void updateOrderSuccess() {

    }

    @Override
    public void updateOrderFail(int code, String message) {

    }

    /**
     * Closes the screen with no toast once receipt is confirmed.
     */
    @Override
    public void confirmReceiveGoodsSuccess() {
        finish();
    }

    @Override
    public void confirmReceiveGoodsFail(int code, String message) {

    }

    /**
     * Shows a toast and closes the screen, since the deleted order can no longer be shown.
     */
    @Override
    public void deleteOrderSuccess() {
        ToastUtil.showToast("订单删除成功");
        finish();
    }

    @Override
    public void deleteOrderFail(int code, String message) {

    }

    /**
     * Required by UserOrderView; the JSON passed in is ignored here.
     */
    @Override
    public void recordingContent(String json) {

    }
}
