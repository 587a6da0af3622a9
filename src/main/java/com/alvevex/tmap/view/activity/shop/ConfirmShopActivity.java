/*
 * Shows an order confirmation screen for one product passed in through Intent extras, lets the
 * user pick a shipping address, change the quantity and toggle WeChat pay, then requests a payment
 * payload and hands it to the WeChat SDK. Shipping details live in the receive* fields. They are
 * filled either from the default entry returned by ShippingAddrPresenter or from the result of
 * AddressListActivity, and the visibility of the no-address text doubles as the record of whether
 * one is chosen. The total is recomputed from goodsPrice and the on-screen quantity each time the
 * quantity changes, subtracting discountPrice per unit only when a sharer id is present.
 * Submitting disables the button until UnicomUrlPresenter calls back with success or failure.
 */
package com.alvevex.tmap.view.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.GetUnicomUrlView;
import com.alvevex.tmap.Interface.ShippingAddrView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ReqUnicomUrlBean;
import com.alvevex.tmap.bean.ShippingAddrResponseBean;
import com.alvevex.tmap.bean.UnicomUrlBean;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.presenter.UnicomUrlPresenter;
import com.alvevex.tmap.presenter.ShippingAddrPresenter;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.WxUtil;
import com.alvevex.tmap.utils.UserPrefs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the callback target for both presenters, so request
 * results arrive through the interface methods below rather than as return values.
 */
public class ConfirmShopActivity extends BaseActivity implements View.OnClickListener, GetUnicomUrlView, ShippingAddrView {

    ImageView backButton, headImage;//返回按钮
    TextView titleText, secondaryTitle;//标题
    private TextView phoneText, addressText, tagText, instructionText, quantityText, totalMoneyText, commitMoneyText, colorText, commitButton, noAddressText, receiverNameView;
    private LinearLayout tagLayout, addressListLayout, haveAddressLayout;
    private ImageView plusButton, minusButton, wxSelectIcon;
    private RelativeLayout wxLayout; //支付方式
    private int payType = 0;   //支付方式 0:未选择  2-微信
    /**
     * Filled by getShippingAddrListSuccess or onActivityResult, whichever ran last, and sent
     * unchanged in the order request.
     */
    private String receiveName, receiveAddress, receiveArea, receivePhone;  //收货人名称、地址、区、电话
    /**
     * Read once from the launching Intent in initViews; goodsQuantity is only the starting count,
     * since later totals and the order both use the number shown in quantityText.
     */
    private String goodsName, goodsPrice, goodsImage, goodsCode, goodsQuantity, goodsSpecs;// 商品数据，名字、价格、图片、商品码、数量、颜色规格
    /**
     * Per-unit amount taken off the price, but only while
     * TalkieLocationManager.deepLinkShopSharerId is non-empty. It defaults to 0 when the "priceLj"
     * extra is absent.
     */
    private Integer discountPrice;//分享价
    /**
     * A new presenter is created for each request, with this activity passed in as its callback.
     */
    private UnicomUrlPresenter urlRequest;
    private ShippingAddrPresenter addressRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews runs only after setLayout and super.onCreate, because it looks up views from
        // the layout with findViewById.
        setLayout(R.layout.activity_confrim_order);
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the shared Constant.flagOne is set on returning to this screen, it is cleared first
        // so the redirect happens once; the user is then sent to MyOrderActivity and this screen
        // closes. Otherwise the address list is refreshed.
        if (Constant.flagOne){
            Constant.flagOne = false;
            startActivity(new Intent(ConfirmShopActivity.this, MyOrderActivity.class));
            finish();
        }else{
            loadAddressList();
        }
    }

    private void loadAddressList() {
        // When GlobalState.isShippingAddressPicked is set, the reload is skipped one time and the
        // flag cleared. This keeps an address applied in onActivityResult, which Android delivers
        // before onResume, from being replaced by the default address.
        if (!GlobalState.isShippingAddressPicked) {
            addressRequest = new ShippingAddrPresenter(this);
            addressRequest.getShippingAddrList();// 获取收货地址列表
        }else {
            GlobalState.isShippingAddressPicked = false;
        }
    }

    private void initViews() {
        goodsName = getIntent().getStringExtra("name");
        goodsPrice = getIntent().getStringExtra("price");
        goodsImage = getIntent().getStringExtra("imageList");
        goodsCode = getIntent().getStringExtra("code");
        goodsQuantity = getIntent().getStringExtra("quantity");
        goodsSpecs = getIntent().getStringExtra("specs");
        discountPrice = getIntent().getIntExtra("priceLj", 0);

        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(com.kd.charge.R.id.tv_title);
        headImage = (ImageView) findViewById(R.id.iv_headview);
        titleText.setText("确认订单");
        instructionText = (TextView) findViewById(R.id.tv_shop_instruction);
        totalMoneyText = (TextView) findViewById(R.id.tv_totoal_money);
        addressListLayout = (LinearLayout) findViewById(R.id.ll_address_list);
        commitMoneyText = (TextView) findViewById(R.id.tv_totoal_money_commit);
        wxLayout = findViewById(R.id.rl_wx);
        wxSelectIcon = findViewById(R.id.iv_wx_select);

        instructionText.setText(goodsName);
        // With no image URL a fixed drawable is set as the background; otherwise GlideUtils gets
        // the URL with the same drawable as its placeholder.
        if (TextUtils.isEmpty(goodsImage)) {
            headImage.setBackground(getDrawable(R.drawable.ic_shop_load));
        } else {
            GlideUtils.loadImageWithPlaceholder(this, goodsImage, headImage, R.drawable.ic_shop_load);
        }
        phoneText = (TextView) findViewById(R.id.tv_shop_telephone);
        receiverNameView = (TextView) findViewById(R.id.tv_shop_name);
        addressText = (TextView) findViewById(R.id.tv_shop_address);
        tagLayout = (LinearLayout) findViewById(R.id.ll_homeorcompany);
        tagText = (TextView) findViewById(R.id.tv_shop_homeorcompany);
        noAddressText = (TextView) findViewById(R.id.tv_haveno_address);
        quantityText = (TextView) findViewById(R.id.tv_shop_totalCount);
        commitButton = (TextView) findViewById(R.id.tv_confirm_order_commit);
        minusButton = (ImageView) findViewById(R.id.iv_minus);
        plusButton = (ImageView) findViewById(R.id.iv_plus);
        haveAddressLayout = (LinearLayout) findViewById(R.id.ll_have_address);
        colorText = (TextView) findViewById(R.id.tv_shop_color);


        quantityText.setText(goodsQuantity);
        // The starting total uses the quantity extra. Example with a sharer id set: price "10.5",
        // quantity "3" and discountPrice 2 give 10.5*3 - 3*2 = 25.5, which is made a string and
        // passed through VoiceUtils.roundPrice and formatPrice before display; without a sharer id
        // the raw total is 31.5.
        int shopAllcount = Integer.parseInt(goodsQuantity);
        String totalPrice = "";
        Log.i("shareShopActivityId==", TalkieLocationManager.deepLinkShopSharerId + " " + UserPrefs.getId()+" ");
        if (!TextUtils.isEmpty(TalkieLocationManager.deepLinkShopSharerId)) {
            double total = Double.parseDouble(goodsPrice) * shopAllcount - shopAllcount * discountPrice;
            totalPrice = VoiceUtils.formatPrice(VoiceUtils.roundPrice(total + ""));
        } else {
            double total = Double.parseDouble(goodsPrice) * shopAllcount;
            totalPrice = VoiceUtils.formatPrice(VoiceUtils.roundPrice(total + ""));
        }
        totalMoneyText.setText(totalPrice);
        commitMoneyText.setText(totalPrice);
        colorText.setVisibility(View.VISIBLE);
        colorText.setText(goodsSpecs + "");
        minusButton.setImageResource(R.mipmap.shop_minus);

        //微信默认支付方式
        payType = 2;
        wxSelectIcon.setImageResource(R.drawable.ic_yes_check); //默认是微信支付

        // Every clickable view routes to onClick, which switches on the view id.
        backButton.setOnClickListener(this);
        addressListLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            LogManager.errorTagged("test---", "resultCode=" + resultCode);
            // Any request code is accepted. Only result code 2 with data counts as a picked
            // address, and it fills the same fields and views as the default address from the
            // list.
            if (resultCode == 2 && data != null) {
                noAddressText.setVisibility(View.GONE);
                haveAddressLayout.setVisibility(View.VISIBLE);
                receiveName = data.getStringExtra("name");
                receivePhone = data.getStringExtra("phone");
                receiveAddress = data.getStringExtra("address");
                receiveArea = data.getStringExtra("area");
                data.getIntExtra("default", 0);
                int tag = data.getIntExtra("tag", 0);
                receiverNameView.setText(receiveName);
                phoneText.setText(receivePhone);
                addressText.setText(receiveAddress + receiveArea);

                // Tag 0 hides the label, 1 shows it as home in red and 2 as company in blue; any
                // other value shows the label with whatever text and style it already had.
                if (tag == 0) {
                    tagLayout.setVisibility(View.GONE);
                } else {
                    tagLayout.setVisibility(View.VISIBLE);
                    if (tag == 1) {
                        tagText.setText("家");
                        tagText.setTextColor(getResources().getColor(R.color.color_fa5051));
                        tagLayout.setBackgroundResource(R.drawable.selecter_shop_home);

                    } else if (tag == 2) {
                        tagText.setText("公司");
                        tagText.setTextColor(getResources().getColor(R.color.color_609FFF));
                        tagLayout.setBackgroundResource(R.drawable.selecter_shop_company);
                    }
                }
            }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_address_list:  //地址列表
                Intent addrIntent = new Intent(this, AddressListActivity.class);
                // onActivityResult matches the result by result code, not by this request code 1.
                startActivityForResult(addrIntent, 1);
                break;

            case R.id.rl_wx:  //选择微信支付
                // Toggles between 2 and 0; at 0 the commit step refuses to submit.
                if (payType == 2) {
                    payType = 0;//代表未选择支付方式
                    wxSelectIcon.setImageResource(R.drawable.ic_no_check);
                } else {
                    payType = 2;
                    wxSelectIcon.setImageResource(R.drawable.ic_yes_check);
                }
                break;
            case R.id.iv_minus://减号
                int minusCount = Integer.parseInt(quantityText.getText().toString());
                // The button only lowers a count above 1, so it can't take the quantity below 1.
                // The total is recomputed from the new count the same way as in initViews, and the
                // icon returns to its inactive image once the count reaches 1.
                if (minusCount > 1) {
                    minusCount -= 1;
                    quantityText.setText("" + minusCount);
                    String negativeMoney = "";
                    if (!TextUtils.isEmpty(TalkieLocationManager.deepLinkShopSharerId)) {//判断是否是分享进来的，如果是减分享价
                        double total = Double.parseDouble(goodsPrice) * minusCount - discountPrice * minusCount;
                        negativeMoney = VoiceUtils.formatPrice(VoiceUtils.roundPrice(total + ""));
                    } else {
                        double total = Double.parseDouble(goodsPrice) * minusCount;
                        negativeMoney = VoiceUtils.formatPrice(VoiceUtils.roundPrice(total + ""));
                    }
                    totalMoneyText.setText(negativeMoney);
                    commitMoneyText.setText(negativeMoney);
                    if (minusCount <= 1) {
                        minusButton.setImageResource(R.mipmap.shop_minus);
                    }
                }
                break;
            case R.id.iv_plus: //加号
                // Raises the count with no upper bound and recomputes the total; for example, at
                // price 10.5 with no sharer id, going from 3 to 4 moves the raw total from 31.5 to
                // 42.
                int plusCount = Integer.parseInt(quantityText.getText().toString());
                plusCount += 1;
                if (plusCount > 1) {
                    minusButton.setImageResource(R.mipmap.minus_show);
                }
                quantityText.setText("" + plusCount);
                String plusMoney = "";
                if (!TextUtils.isEmpty(TalkieLocationManager.deepLinkShopSharerId)) {//判断是否是分享进来的，如果是减分享价
                    double total = Double.parseDouble(goodsPrice) * plusCount - plusCount * discountPrice;
                    plusMoney = VoiceUtils.formatPrice(VoiceUtils.roundPrice(total + ""));
                } else {
                    double total = Double.parseDouble(goodsPrice) * plusCount;
                    plusMoney = VoiceUtils.formatPrice(VoiceUtils.roundPrice(total + ""));
                }
                totalMoneyText.setText(plusMoney);
                commitMoneyText.setText(plusMoney);
                break;

            case R.id.tv_confirm_order_commit://提交订单
                // 1.防止重复点击，判断是否已选择收货地址
                if (VoiceUtils.isFastClick()){
                    return;
                }
                // The no-address text stays visible until an address is shown, so its visibility
                // stands for no address being chosen.
                if (noAddressText.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast("请选择收货地址");
                    return;
                }
                // 2.判断商品数量，不能小于1个
                int commitShopCount = Integer.parseInt(quantityText.getText().toString());
                if (commitShopCount <= 0) {
                    ToastUtil.showToast("请添加商品数量");
                    return;
                }
                // 3.选择了支付方式且不等于0 进入接口请求
                if (payType == 0) {
                    ToastUtil.showToast("请选择支付方式");
                    return;
                } else { // 请求订单支付链接
                    // The quantity sent is read again from quantityText, so it matches the shown
                    // total rather than the quantity extra.
                    ReqUnicomUrlBean body = new ReqUnicomUrlBean();
                    body.setCode(goodsCode);//商品编码
                    body.setReceiveAddress(receiveAddress);//收货地址
                    body.setReceiveArea(receiveArea);//收货区域
                    body.setReceiveName(receiveName);//收货人姓名
                    body.setReceivePhone(receivePhone);//收货人电话
                    body.setGoodsColor(goodsSpecs);  //颜色
                    // The sharer id is sent whether or not it is set.
                    body.setShareUser(TalkieLocationManager.deepLinkShopSharerId);
                    LogManager.errorTagged(TAG, "分享人id=" + TalkieLocationManager.deepLinkShopSharerId);
                    if (payType == 2) {  //2 微信支付
                        body.setPayType("2");
                    }
                    body.setGoodsNum(Integer.parseInt(quantityText.getText().toString()));  //商品数量
                    urlRequest = new UnicomUrlPresenter(body, this);
                    urlRequest.getUnicomUrl();
                    // The button stays disabled until getUnicomUrlSuccess or getUnicomUrlFailed
                    // re-enables it, which blocks a second order while the request is pending.
                    commitButton.setClickable(false);
                }
                break;
        }
    }


    //获取支付链接成功
    @Override
    public void getUnicomUrlSuccess(UnicomUrlBean urlBean) {
        // Re-enabled first, so the button stays usable even if the payload below can't be parsed.
        commitButton.setClickable(true);
        LogManager.errorTagged("联通测试", "成功回调");
        // getWxPayUrl holds a JSON object, not a URL; its seven fields are copied into a PayReq
        // and passed to the WeChat API built by WxUtil. getString throws JSONException when a key
        // is missing, in which case the error is only printed and no payment screen opens.
        if (urlBean != null && !TextUtils.isEmpty(urlBean.getWxPayUrl())) {
            try {
                JSONObject object = new JSONObject(urlBean.getWxPayUrl());
                String appId = object.getString("appid");
                String noncestr = object.getString("noncestr");
                String package1 = object.getString("package");
                String partnerid = object.getString("partnerid");
                String sign = object.getString("sign");
                String timestamp = object.getString("timestamp");
                String prepayid = object.getString("prepayid");
                PayReq request = new PayReq();//获取到实际调用支付接口要使用的参数
                request.appId = appId;
                request.partnerId = partnerid;
                request.prepayId = prepayid;
                request.packageValue = package1;
                request.nonceStr = noncestr;
                request.timeStamp = timestamp;
                request.sign = sign;
                WxUtil.createWxApi(this).sendReq(request);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overrides an inherited callback with an empty body.
     */
    @Override
    public void recordingContent(String content) {

    }

    //获取支付链接失败
    @Override
    public void getUnicomUrlFailed(int code,String msg) {
        commitButton.setClickable(true);
        // Known codes map to specific messages; any other code gets the generic payment failure
        // message.
        if (code == 500) {
            ToastUtil.showToast("异常错误，请稍后再试");
        } else if (code == 21001) {
            ToastUtil.showToast("商品编码错误或者已下架");
        } else if (code == 21002) {
            ToastUtil.showToast("没有可用兑换券");
        } else if (code == 21006) {
            ToastUtil.showToast("分享人不存在");
        } else if (code == 24041) {
            ToastUtil.showToast("用户未找到");
        } else {
            ToastUtil.showToast("支付失败，请稍后再试");
        }
    }


    public void paySuccess() {
    }

    //获取收货地址列表返回
    @Override
    public void getShippingAddrListSuccess(List<ShippingAddrResponseBean> data) {
        if (data != null) {
            // Only the first bean's data list is searched. Entries are scanned in order: each
            // non-default entry sets the no-address state, and the first with getDefaultAddress()
            // equal to 1 overrides it and ends the loop. Example: default flags [0, 1] show the
            // second entry, while [0, 0] leave the no-address text visible.
            List<ShippingAddrResponseBean.DataDTO> listData = data.get(0).getData();
            if (listData != null && listData.size() > 0) {
                for (int i = 0; i < listData.size(); i++) {
                    if (listData.get(i).getDefaultAddress() == 1) {//判断是否是默认地址，默认地址显示在主界面
                        noAddressText.setVisibility(View.GONE);
                        haveAddressLayout.setVisibility(View.VISIBLE);
                        receiveName = listData.get(i).getReceiveName();
                        receiveAddress = listData.get(i).getReceiveAddress();
                        receiveArea = listData.get(i).getReceiveArea();
                        receivePhone = listData.get(i).getReceivePhone();
                        int tag = listData.get(i).getTag();
                        receiverNameView.setText(receiveName);
                        phoneText.setText(receivePhone);
                        addressText.setText(receiveAddress + receiveArea);
                        if (tag == 0) {
                            tagLayout.setVisibility(View.GONE);
                        } else {
                            tagLayout.setVisibility(View.VISIBLE);
                            if (tag == 1) {
                                tagText.setText("家");
                                tagText.setTextColor(getResources().getColor(R.color.color_fa5051));
                                tagLayout.setBackgroundResource(R.drawable.selecter_shop_home);

                            } else if (tag == 2) {
                                tagText.setText("公司");
                                tagText.setTextColor(getResources().getColor(R.color.color_609FFF));
                                tagLayout.setBackgroundResource(R.drawable.selecter_shop_company);
                            }
                        }
                        break;
                    } else {
                        noAddressText.setVisibility(View.VISIBLE);
                        haveAddressLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                noAddressText.setVisibility(View.VISIBLE);
                haveAddressLayout.setVisibility(View.GONE);
            }
        } else {
            noAddressText.setVisibility(View.VISIBLE);
            haveAddressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On failure the address views are left as they were.
     */
    @Override
    public void getShippingAddrListFail(int code, String msg) {

    }

    /**
     * The delete, update and add callbacks of ShippingAddrView do nothing on this screen.
     */
    @Override
    public void getShippingAddrDeleteFail(int code, String msg) {

    }

    @Override
    public void getShippingAddrDeleteScucess() {

    }

    @Override
    public void getShippingAddrUpdateScucess() {

    }

    @Override
    public void getShippingAddrUpdaetFail(int code, String msg) {

    }

    @Override
    public void getShippingAddrAddScucess() {

    }

    @Override
    public void getShippingAddrAddFail(int code, String msg) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared flag here keeps a later instance of this screen from redirecting to
        // MyOrderActivity on its first onResume.
        Constant.flagOne = false;
    }
}
