/*
 * Shows a confirm-order screen for a single item, either a member card (qubie 1) or a goods item
 * (qubie 2), read from GlobalState. It fills the price, validity, shop and receiving-address
 * views, then on pay builds a ConfirmShopBean for AdvPresenter.createOrder and passes the returned
 * WeChat pay fields to the WeChat SDK. The default shipping address comes from
 * ShippingAddrPresenter at start, and later picks come back from AddressListActivity through
 * onActivityResult. The activity also owns twenty voice-assistant overlay views registered with
 * ViewLifecycleManager; BusUtils events and remote-button codes switch which one is shown and
 * start, stop or close voice wake-up. Lifecycle callbacks forward to ViewLifecycleManager, and the
 * bus is registered only between onResume and onStop.
 */
package com.alvevex.tmap.view.activity.equityGoods;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Interface.IAdvPresenter;
import com.alvevex.tmap.Interface.IAdvView;
import com.alvevex.tmap.Interface.ShippingAddrView;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.AdvResponseBean;
import com.alvevex.tmap.bean.Banner;
import com.alvevex.tmap.bean.ConfirmShopBean;
import com.alvevex.tmap.bean.CooperationCompanyBean;
import com.alvevex.tmap.bean.FindActivityInfoBean;
import com.alvevex.tmap.bean.MarqueeContent;
import com.alvevex.tmap.bean.NearbyMerchantsBean;
import com.alvevex.tmap.bean.NewHomeBean;
import com.alvevex.tmap.bean.OrderPayInfoBean;
import com.alvevex.tmap.bean.RecommendedContentBean;
import com.alvevex.tmap.bean.ShippingAddrResponseBean;
import com.alvevex.tmap.bean.ShopDetailBean;
import com.alvevex.tmap.bean.ShopMemberBean;
import com.alvevex.tmap.bean.ShopMemberDetailBean;
import com.alvevex.tmap.bean.ShopTypeInfoBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.presenter.AdvPresenter;
import com.alvevex.tmap.presenter.ShippingAddrPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.WxUtil;
import com.alvevex.tmap.view.activity.shop.AddressListActivity;
import com.alvevex.tmap.view.adapter.CreateOrderShopAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView;
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView;
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Acts as the view for both presenters created in onCreate and as the click listener for the close
 * button, pay button and address row. The IAdvView and ShippingAddrView interfaces require many
 * callbacks. Only order creation and address-list loading change this screen; the rest are at the
 * end with empty bodies.
 */
public class ShopOrderDetailActivity extends BaseActivity implements View.OnClickListener, IAdvView, ShippingAddrView {

    ImageView closeButton;
    TextView titleText;

    ImageView coverImage;
    TextView goodsNameText;
    TextView quantityText;
    TextView priceText;
    RelativeLayout validityLayout;
    TextView validityText;
    RecyclerView shopListView;
    CreateOrderShopAdapter shopAdapter;
    /**
     * Holds the shops of a member card, copied from getSplb() in onCreate and handed to
     * CreateOrderShopAdapter. It is built only in the qubie 1 branch and stays null for goods
     * items.
     */
    List<ShopMemberDetailBean.MemberShopInfo> shopInfoList;
    TextView originalPriceText;
    TextView payPriceText;
    RelativeLayout wechatLayout;
    TextView discountPriceText;
    TextView originPriceText;
    TextView payButton;

    RelativeLayout infoLayout;
    TextView shopNameText;
    TextView shopNumText;

    /**
     * Only one of these two references is set, chosen by orderKind. Each points at the object
     * GlobalState held when the screen opened. Both GlobalState slots are cleared on close and on
     * the redirect, but these fields keep their own reference.
     */
    ShopDetailBean shopDetail;
    ShopMemberDetailBean memberCardDetail;
    /**
     * Starts at -1 and keeps that value when qubie is neither 1 nor 2. In that case the pay check
     * below finds no address requirement and no branch builds an order, so tapping pay does
     * nothing. A null order type from the item becomes 0, which means an address is required.
     */
    int orderType = -1;
    /**
     * The "qubie" extra, defaulting to 0. Value 1 takes the member-card branch and value 2 takes
     * the goods branch in onCreate and onClick. Any other value leaves the item views unfilled.
     */
    int orderKind;
    int intentType;

    private LinearLayout addressListLayout;
    TextView noAddressText;
    private LinearLayout haveAddressLayout;
    TextView receiveNameText;
    TextView receivePhoneText;
    TextView homeOrCompanyText;
    TextView addressText;
    private LinearLayout homeOrCompanyLayout;

    /**
     * The address currently chosen for delivery. It is filled from the default entry in
     * getShippingAddrListSuccess or from AddressListActivity in onActivityResult, and is copied
     * into the order only when orderType is 0. Pay is refused while noAddressText is visible, so
     * these fields are set whenever an order needs them.
     */
    private String receiveName;
    private String receivePhone;
    private String receiveAddress;
    private String receiveArea;

    /**
     * Created on first use by showLoadingDialog and reused afterwards. It is shown only during the
     * delayed redirect started in onResume.
     */
    private ProgressDialog loadingDialog;
    private RxPermissions rxPermissions;
    private VoiceAssistantHomeView voiceHomeView;
    private VoiceAssistantInputView voiceInputView;
    private VoiceAssistantInputDestinationView voiceInputDestinationView;
    private VoiceAssistantDestinationSelectView voiceDestinationSelectView;
    private VoiceAssistantContactsListView voiceContactsListView;
    private VoiceAssistantContactsView voiceContactsView;
    private VoiceAssistantMusicListView voiceMusicListView;
    private VoiceAssistantPTPListView voicePtpListView;
    private VoiceAssistantPtpView voicePtpView;
    IAdvPresenter advPresenter;
    private VoiceAssistantMsgView voiceMsgView;
    private VoiceAssistantMsgListView voiceMsgListView;
    private VoiceAssistantHelpView voiceHelpView;
    private VoiceAssistantShareListView voiceShareListView;
    private VoiceAssistantShareView voiceShareView;
    private VoiceAssistantGroupView voiceGroupView;
    private VoiceAssistantGroupListView voiceGroupListView;
    private VoiceAssistantChangeView voiceChangeView;
    private VoiceAssistantWeChatView voiceWeChatView;
    private VoiceAssistantRecommendAddressView voiceRecommendAddressView;
    private VoiceAssistantSendMessageView voiceSendMessageView;
    ShippingAddrPresenter shippingAddrPresenter;
    /**
     * True from onResume until onPause. screenshot() captures only while this is set, so a
     * backgrounded copy of this screen takes no picture.
     */
    private boolean resumed = false;

    /**
     * Sets the layout before super.onCreate and looks up the views after it, then branches on
     * qubie to fill the item section. At the end it creates both presenters, starts the address
     * request and builds and registers the voice views. GlobalState.shopMemberDetail or
     * GlobalState.shopDetail must be set before this screen starts, because the matching branch
     * reads it without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_order_detail_new);
        super.onCreate(savedInstanceState);
        bindViews();
        orderKind = getIntent().getIntExtra("qubie", 0);
        intentType = getIntent().getIntExtra("type", 0);

        if (orderKind == 1) {
            //权益卡
            memberCardDetail = GlobalState.shopMemberDetail;
            // The card branch shows the picture, name, price and optional validity. For example, a
            // usefulLife of 30 shows the validity row with "30天", while a null usefulLife hides
            // the row entirely.
            Glide.with(this).load(memberCardDetail.getCardPicture()).into(coverImage);
            goodsNameText.setText(memberCardDetail.getCardName() + "");

            priceText.setText("¥" + memberCardDetail.getPrice());
            if (memberCardDetail.getUsefulLife() != null) {
                validityLayout.setVisibility(View.VISIBLE);
                validityText.setText(memberCardDetail.getUsefulLife() + "天");
            } else {
                validityLayout.setVisibility(View.GONE);
            }

            // A member card lists its shops in the RecyclerView and hides the single-shop row. The
            // goods branch does the reverse. A null getSplb() leaves shopInfoList empty rather
            // than null, so the adapter always receives a list.
            shopListView.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            shopListView.setLayoutManager(new LinearLayoutManager(ShopOrderDetailActivity.this, LinearLayoutManager.VERTICAL, false));
            shopInfoList = new ArrayList<ShopMemberDetailBean.MemberShopInfo>();
            if (memberCardDetail.getSplb() != null) {
                shopInfoList.addAll(memberCardDetail.getSplb());
            }
            shopAdapter = new CreateOrderShopAdapter(ShopOrderDetailActivity.this, shopInfoList);
            shopListView.setAdapter(shopAdapter);

            // The original price goes to the item total and the crossed-out bottom price, and the
            // selling price goes to the amount paid and the bottom price. For example,
            // originalPrice 199 and price 99 show "¥199" twice and "¥99" twice.
            originalPriceText.setText("¥" + memberCardDetail.getOriginalPrice());
            payPriceText.setText("¥" + memberCardDetail.getPrice());
            discountPriceText.setText("¥" + memberCardDetail.getPrice());
            originPriceText.setText("¥" + memberCardDetail.getOriginalPrice());

            // Only orderType 0 shows the address row. That same value makes onClick demand an
            // address and copy the receiver fields into the order.
            orderType = memberCardDetail.getOrderType() == null ? 0 : memberCardDetail.getOrderType();

            if (orderType == 0) {
                addressListLayout.setVisibility(View.VISIBLE);
            } else {
                addressListLayout.setVisibility(View.GONE);
            }

        } else if (orderKind == 2) {
            //商品
            shopDetail = GlobalState.shopDetail;
            // The goods branch always shows a quantity of one, matching setGoodsNumber(1) when the
            // order is built. The single info row repeats the item name with "X 1".
            Glide.with(this).load(shopDetail.getImg()).into(coverImage);
            goodsNameText.setText(shopDetail.getName() + "");
            quantityText.setText("X 1");

            priceText.setText("¥" + shopDetail.getPrice());
            if (shopDetail.getUsefulLife() != null) {
                validityLayout.setVisibility(View.VISIBLE);
                validityText.setText(shopDetail.getUsefulLife() + "天");
            } else {
                validityLayout.setVisibility(View.GONE);
            }
            shopListView.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            shopNameText.setText(shopDetail.getName() + "");
            shopNumText.setText("X 1");

            originalPriceText.setText("¥" + shopDetail.getOriginalPrice());
            payPriceText.setText("¥" + shopDetail.getPrice());
            discountPriceText.setText("¥" + shopDetail.getPrice());
            originPriceText.setText("¥" + shopDetail.getOriginalPrice());

            // Same rule as the card branch: a null order type counts as 0, and 0 shows the address
            // row.
            orderType = shopDetail.getOrderType() == null ? 0 : shopDetail.getOrderType();

            if (orderType == 0) {
                addressListLayout.setVisibility(View.VISIBLE);
            } else {
                addressListLayout.setVisibility(View.GONE);
            }
        }
        titleText.setText("订单详情");

        // advPresenter is used here only for createOrder, whose outcome arrives in
        // createOrderSuccess or createOrderFail. The address list is requested right away, and its
        // reply lands in getShippingAddrListSuccess or getShippingAddrListFail.
        advPresenter = new AdvPresenter(this, this);
        shippingAddrPresenter = new ShippingAddrPresenter(this);
        shippingAddrPresenter.getShippingAddrList();

        // The voice views must exist before registerVoiceViews hands them to ViewLifecycleManager.
        // Every bus handler below also dereferences them, so this has to run in onCreate before
        // any event can arrive in onResume.
        initVoiceViews();
        registerVoiceViews();


    }

    /**
     * Looks up every view used by the order and address sections. It wires only three of them to
     * onClick: the close button, the pay button and the address row. All other views are display
     * only.
     */
    private void bindViews() {
        validityLayout = findViewById(R.id.rl_yxq);
        closeButton = findViewById(R.id.img_close);
        titleText = findViewById(R.id.topBar_title_tv);
        coverImage = findViewById(R.id.img_pic);
        goodsNameText = findViewById(R.id.tv_title);
        quantityText = findViewById(R.id.tv_num);
        priceText = findViewById(R.id.tv_yxq_price);
        validityText = findViewById(R.id.tv_yxq);
        shopListView = findViewById(R.id.rv_shop_list);
        originalPriceText = findViewById(R.id.tv_spje);
        payPriceText = findViewById(R.id.tv_sjzf);
        wechatLayout = findViewById(R.id.rl_wx);
        discountPriceText = findViewById(R.id.tv_btm_price_yh);
        originPriceText = findViewById(R.id.tv_btm_price_yj);
        payButton = findViewById(R.id.tv_lj_pay);

        infoLayout = findViewById(R.id.rl_info);
        shopNameText = findViewById(R.id.tv_shopname);
        shopNumText = findViewById(R.id.tv_shop_num);

        addressListLayout = findViewById(R.id.ll_address_list);
        noAddressText = findViewById(R.id.tv_haveno_address);
        haveAddressLayout = findViewById(R.id.ll_have_address);
        receiveNameText = findViewById(R.id.tv_teceivename);
        receivePhoneText = findViewById(R.id.tv_shop_telephone);
        homeOrCompanyLayout = findViewById(R.id.ll_homeorcompany);
        homeOrCompanyText = findViewById(R.id.tv_shop_homeorcompany);
        addressText = findViewById(R.id.tv_shop_address);

        closeButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        addressListLayout.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view id. Close clears both shared item slots and finishes. Pay
     * validates the address and builds one ConfirmShopBean for the current orderKind. The address
     * row opens the address picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                GlobalState.shopDetail = null;
                GlobalState.shopMemberDetail = null;
                finish();
                break;
            case R.id.tv_lj_pay:
                // isFastClick drops a tap that follows too soon after the previous one, so a
                // double tap does not create two orders.
                if (VoiceUtils.isFastClick()) {
                    return;
                }
                // noAddressText doubles as the "no address chosen" flag. It is hidden only when
                // the list result or the picker result fills the receiver fields. Goods with a
                // non-zero order type skip this check.
                if (orderType == 0 && noAddressText.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast("请选择收货地址");
                } else {
                    if (orderKind == 1) {
                        // Builds the card order. The card's commodity id becomes the goods code
                        // and its own id becomes cardId. Quantity is fixed at 1, and the phone
                        // number and guid come from UserPrefs.
                        ConfirmShopBean bean = new ConfirmShopBean();
                        bean.setGoodsCode(memberCardDetail.getCommodityId() + "");
                        bean.setGoodsName(memberCardDetail.getCardName() + "");
                        bean.setGoodsNumber(1);
                        bean.setPhone(UserPrefs.getPhoneNumber());
                        // The business id and name come from the first shop of the card's list. A
                        // null or empty list leaves both unset on the bean.
                        if (memberCardDetail.getSplb() != null && memberCardDetail.getSplb().size() > 0) {
                            bean.setBusinessId(memberCardDetail.getSplb().get(0).getRaiobId() + "");
                            bean.setBusinessName(memberCardDetail.getSplb().get(0).getRaiobName());
                        }
                        // The raw order type goes out as text. For example, an order type of 1
                        // becomes "1". The receiver fields are added only for orderType 0.
                        bean.setOrderType(memberCardDetail.getOrderType() + "");
                        bean.setPrice(memberCardDetail.getPrice() + "");
                        bean.setOriginPrice(memberCardDetail.getOriginalPrice() + "");
                        if (orderType == 0) {
                            bean.setReceiveName(receiveName);
                            bean.setReceivePhone(receivePhone);
                            bean.setReceiveAddress(receiveAddress);
                            bean.setReceiveArea(receiveArea);
                        }
                        // payType is always "2" and qubie repeats the branch, "1" for cards and
                        // "2" for goods, in both order builders.
                        bean.setPayType("2");
                        bean.setTampId(UserPrefs.getGuid());
                        bean.setCardId(memberCardDetail.getId() + "");
                        bean.setQubie("1");
                        bean.setImg(memberCardDetail.getCardPicture());
                        bean.setUsefulLife(memberCardDetail.getUsefulLife());

                        advPresenter.createOrder(bean);
                    } else if (orderKind == 2) {
                        // Builds the goods order. The item id fills both goodsCode and cardId.
                        // raiobId is sent twice, as businessId in text form and again through
                        // setRaiobId as returned by getRaiobId().
                        ConfirmShopBean bean = new ConfirmShopBean();
                        bean.setGoodsCode(shopDetail.getId() + "");
                        bean.setGoodsName(shopDetail.getName() + "");
                        bean.setGoodsNumber(1);
                        bean.setPhone(UserPrefs.getPhoneNumber());
                        bean.setBusinessId(shopDetail.getRaiobId() + "");
                        bean.setBusinessName(shopDetail.getRaiobName() + "");
                        bean.setOrderType(shopDetail.getOrderType() + "");
                        bean.setPrice(shopDetail.getPrice() + "");
                        bean.setOriginPrice(shopDetail.getOriginalPrice() + "");
                        if (orderType == 0) {
                            bean.setReceiveName(receiveName);
                            bean.setReceivePhone(receivePhone);
                            bean.setReceiveAddress(receiveAddress);
                            bean.setReceiveArea(receiveArea);
                        }
                        bean.setPayType("2");
                        bean.setTampId(UserPrefs.getGuid());
                        bean.setRaiobId(shopDetail.getRaiobId());
                        bean.setCardId(shopDetail.getId() + "");
                        bean.setQubie("2");
                        bean.setImg(shopDetail.getImg());
                        bean.setUsefulLife(shopDetail.getUsefulLife());

                        advPresenter.createOrder(bean);
                    }
                }
                break;
            // Request code 1 is passed, but onActivityResult acts on resultCode 2 alone and does
            // not look at the request code.
            case R.id.ll_address_list:
                Intent addressListIntent = new Intent(ShopOrderDetailActivity.this, AddressListActivity.class);
                startActivityForResult(addressListIntent, 1);
                break;
        }
    }

    /**
     * Restarts wake-up unless the user has closed it, then forwards resume to the registered voice
     * views and registers for bus events. After that it handles the one-shot redirect flag and a
     * cleared address.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();//启动唤醒
        }
        ViewLifecycleManager.getInstance().dispatchResume(this);
        BusUtils.register(this);
        // flagOne is cleared before acting, so the redirect is scheduled once per
        // setting of the flag, and flagTwo is raised in its place. A non-cancelable spinner
        // shows; after 2000 ms the handler opens the order list and finishes this screen.
        if (Constant.flagOne) {
            Constant.flagOne = false;
            Constant.flagTwo = true;
            showLoadingDialog("更新中");
            redirectHandler.sendEmptyMessageDelayed(0, 2000);
        }

        // isAddressCleared is reset before acting, so it is handled once. The no-address state is
        // shown only when the address row is visible, which puts the pay check back into refusing
        // until a new address is picked.
        if (GlobalState.isAddressCleared) {
            GlobalState.isAddressCleared = false;
            if (addressListLayout.getVisibility() == View.VISIBLE) {
                noAddressText.setVisibility(View.VISIBLE);
                haveAddressLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Reuses one dialog per screen and overwrites its message on each call. It is not cancelable,
     * so the back key cannot dismiss it while the redirect is pending.
     */
    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(ShopOrderDetailActivity.this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Does nothing when the dialog was never created.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    /**
     * Built in a field initializer, so it runs on the looper of the thread that creates the
     * activity. Any message it receives triggers the redirect: hide the spinner, open
     * ShopOrderListActivity, clear both shared item slots and finish this screen.
     */
    Handler redirectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            hideLoadingDialog();
            startActivity(new Intent(ShopOrderDetailActivity.this, ShopOrderListActivity.class));
            GlobalState.shopDetail = null;
            GlobalState.shopMemberDetail = null;
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogManager.errorTagged("test---","resultCode=" + resultCode);
        // Any other result code, or a null Intent, leaves the current address untouched. Otherwise
        // the picked entry replaces the default loaded at start and hides the no-address text.
        if (resultCode == 2 && data != null) {
            noAddressText.setVisibility(View.GONE);
            haveAddressLayout.setVisibility(View.VISIBLE);

            receiveName = data.getStringExtra("name");
            receivePhone = data.getStringExtra("phone");
            receiveAddress = data.getStringExtra("address");
            receiveArea = data.getStringExtra("area");
            int isDefult = data.getIntExtra("default", 0);
            int tag = data.getIntExtra("tag", 0);

            receiveNameText.setText(receiveName);
            receivePhoneText.setText(receivePhone);
            // Address and area are joined with no separator. For example, "Road 5" and "Unit 2"
            // show as "Road 5Unit 2".
            addressText.setText(receiveAddress + receiveArea);

            // Tag 0 hides the label. Tag 1 shows "家" in red with the home background, and tag 2
            // shows "公司" in blue with the company background. Any other non-zero tag shows the
            // label without changing its text or colors.
            if (tag == 0) {
                homeOrCompanyLayout.setVisibility(View.GONE);
            } else {
                homeOrCompanyLayout.setVisibility(View.VISIBLE);
                if (tag == 1) {
                    homeOrCompanyText.setText("家");
                    homeOrCompanyText.setTextColor(getResources().getColor(R.color.color_fa5051));
                    homeOrCompanyLayout.setBackgroundResource(R.drawable.selecter_shop_home);
                } else if (tag == 2) {
                    homeOrCompanyText.setText("公司");
                    homeOrCompanyText.setTextColor(getResources().getColor(R.color.color_609FFF));
                    homeOrCompanyLayout.setBackgroundResource(R.drawable.selecter_shop_company);

                }
            }
        }
    }

    /**
     * Reads only the first response object's data. It scans for the first entry whose
     * defaultAddress is 1, fills the address views from it and stops. Each non-default entry
     * before it sets the no-address state, which the default then overrides. For example, with
     * defaults [0, 1, 1] index 0 shows no address, index 1 fills it and index 2 is never read.
     */
    @Override
    public void getShippingAddrListSuccess(List<ShippingAddrResponseBean> bean) {
        if (bean != null) {
            List<ShippingAddrResponseBean.DataDTO> data = bean.get(0).getData();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getDefaultAddress() == 1) {
                        noAddressText.setVisibility(View.GONE);
                        haveAddressLayout.setVisibility(View.VISIBLE);

                        receiveName = data.get(i).getReceiveName();
                        receiveAddress = data.get(i).getReceiveAddress();
                        receiveArea = data.get(i).getReceiveArea();
                        receivePhone = data.get(i).getReceivePhone();
                        int tag = data.get(i).getTag();

                        receiveNameText.setText(receiveName);
                        receivePhoneText.setText(receivePhone);
                        addressText.setText(receiveAddress + receiveArea);

                        // Same tag-to-label mapping as onActivityResult, so a default address and
                        // a picked one look alike.
                        if (tag == 0) {
                            homeOrCompanyLayout.setVisibility(View.GONE);
                        } else {
                            homeOrCompanyLayout.setVisibility(View.VISIBLE);
                            if (tag == 1) {
                                homeOrCompanyText.setText("家");
                                homeOrCompanyText.setTextColor(getResources().getColor(R.color.color_fa5051));
                                homeOrCompanyLayout.setBackgroundResource(R.drawable.selecter_shop_home);
                            } else if (tag == 2) {
                                homeOrCompanyText.setText("公司");
                                homeOrCompanyText.setTextColor(getResources().getColor(R.color.color_609FFF));
                                homeOrCompanyLayout.setBackgroundResource(R.drawable.selecter_shop_company);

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
     * getWxPayUrl() holds a JSON object rather than a URL. Its seven fields are copied one to one
     * into a WeChat PayReq and sent through a fresh IWXAPI. If any key is missing, getString
     * throws JSONException, the exception is printed and no pay request is sent. This method does
     * not read the payment result.
     */
    @Override
    public void createOrderSuccess(OrderPayInfoBean bean) {
        try {
            JSONObject jsonObj = new JSONObject(bean.getWxPayUrl());
            String appId = jsonObj.getString("appid");
            String nonceStr = jsonObj.getString("noncestr");
            String packageValue = jsonObj.getString("package");
            String partnerId = jsonObj.getString("partnerid");
            String sign = jsonObj.getString("sign");
            String timeStamp = jsonObj.getString("timestamp");
            String prepayId = jsonObj.getString("prepayid");

            final PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = packageValue;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.sign = sign;
            IWXAPI wxApi = WxUtil.createWxApi(ShopOrderDetailActivity.this);
            wxApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the server message as a toast. The screen stays open so the user can tap pay again.
     */
    @Override
    public void createOrderFail(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Clears the resumed flag first, so screenshot() stops capturing, then forwards pause to the
     * voice views. It also stops TTS and wake-up and cancels the assistant with code 115. onResume
     * starts wake-up again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onPause======");
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();//暂停播放
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();//暂停唤醒

        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(115);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    /**
     * Unregistering here pairs with the registration in onResume, so bus handlers such as
     * closeDialogEvent and openCamera get no events while this screen is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");//结束
        BusUtils.unregister(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing flagOne and removing message 0 keep the delayed redirect from
        // opening the order list after this screen is gone.
        Constant.flagOne = false;
        redirectHandler.removeMessages(0);
        // Once the field is null, no later code in this class can post to the handler. The voice
        // views then get their destroy dispatch before this activity's entry is removed by its
        // simple class name.
        redirectHandler = null;
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(this.getClass().getSimpleName());
    }



    /**
     * Creates the twenty overlay views, each bound to this activity. The same twenty are passed to
     * register and hidden by closeDialogs, so a view added here must be added in those places and
     * in each closeDialogEvent case.
     */
    private void initVoiceViews() {
        voiceInputView = new VoiceAssistantInputView(this);
        voiceHomeView = new VoiceAssistantHomeView(this);
        voiceInputDestinationView = new VoiceAssistantInputDestinationView(this);
        voiceDestinationSelectView = new VoiceAssistantDestinationSelectView(this);
        voiceContactsListView = new VoiceAssistantContactsListView(this);
        voiceContactsView = new VoiceAssistantContactsView(this);

        voicePtpListView = new VoiceAssistantPTPListView(this);
        voicePtpView = new VoiceAssistantPtpView(this);
        voiceMsgView = new VoiceAssistantMsgView(this);
        voiceMsgListView = new VoiceAssistantMsgListView(this);

        voiceMusicListView = new VoiceAssistantMusicListView(this);
        voiceHelpView = new VoiceAssistantHelpView(this);

        voiceShareView = new VoiceAssistantShareView(this);
        voiceShareListView = new VoiceAssistantShareListView(this);
        voiceGroupView = new VoiceAssistantGroupView(this);
        voiceGroupListView = new VoiceAssistantGroupListView(this);
        voiceChangeView = new VoiceAssistantChangeView(this);
        voiceWeChatView = new VoiceAssistantWeChatView(this);

        voiceRecommendAddressView = new VoiceAssistantRecommendAddressView(this);
        voiceSendMessageView = new VoiceAssistantSendMessageView(this);
    }

    private void registerVoiceViews() {
        // Registers the views under this activity and immediately dispatches create. Later
        // lifecycle calls in onStart, onResume, onPause, onStop and onDestroy forward to the same
        // registration.
        ViewLifecycleManager.getInstance().register(this, voiceHomeView, voiceInputView, voiceInputDestinationView, voiceDestinationSelectView, voiceContactsListView, voiceContactsView,
                voicePtpListView, voicePtpView, voiceMsgView, voiceMsgListView,
                voiceMusicListView
                , voiceHelpView, voiceShareView, voiceShareListView, voiceGroupView, voiceGroupListView, voiceChangeView, voiceWeChatView, voiceRecommendAddressView, voiceSendMessageView
        );

        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * Bus handler for "openCamera". The string must be non-null, because startCameraMode calls
     * equals on it. "0" selects mode 0 of VoiceUtils.openCamera and any other value selects mode
     * 1, both with a final argument of 0.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(final String s) {
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + s);

        startCameraMode(s);
    }

    private void startCameraMode(String s) {
        if (s.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    @Override
    public void recordingContent(String content) {

    }

    /**
     * Shows only the overlay that matches GlobalState.voiceState. In each case every other view is
     * hidden first and the matching one is shown last. The contacts view is hidden with
     * refreshPageWitTTS(false, false) here, whereas closeDialogs uses refreshPage(false).
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isA) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        //按当前语音状态只显示对应的语音视图
        switch (GlobalState.voiceState) {

            case VOICE_STATE_WAKE_ON:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                // In VOICE_STATE_WAKE_ON the assistant's home view is the one shown.
                voiceHomeView.refreshHomePage(true);
                break;

            case VOICE_STATE_MAIN_NAVI:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                // Main navigation state shows the destination input view.
                voiceInputDestinationView.refreshPageState(true);
                break;

            // Both POI list states, plain and expanded, share one case and show the destination
            // selection list.
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceDestinationSelectView.refreshPage(true);
                break;

            case VOICE_STATE_RECOMMEND_ADDRESS:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(true);
                break;

            // Main telephone state shows the single contact view with refreshPageWitTTS(true,
            // false). The TEL_LIST states below show the contacts list view instead.
            case VOICE_STATE_MAIN_TEL:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceHomeView.refreshHomePage(false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceContactsView.refreshPageWitTTS(true, false);
                break;

            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceContactsListView.refreshPage(true);
                break;

            case VOICE_STATE_MAIN_PTP:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voicePtpView.refreshPage(true);
                break;

            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voicePtpListView.refreshPage(true);
                break;

            // VOICE_STATE_MAIN_TALK changes nothing, so whatever overlay is up stays up.
            case VOICE_STATE_MAIN_TALK:
                break;

            // The talk-list states hide all twenty views and show none.
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                break;

            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceMsgListView.refreshPage(true);
                break;

            case VOICE_STATE_MAIN_SHARE:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(true);
                break;

            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareListView.refreshPage(true);
                break;

            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(true);
                break;

            case VOICE_STATE_MAIN_HELP:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceHelpView.refreshPage(true);
                break;

            case VOICE_STATE_MAIN_GROUP:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceGroupView.refreshPage(true);
                break;

            case VOICE_STATE_GROUP_LIST:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceGroupListView.refreshPage(true);
                break;

            // Main change state and change list share the one change view, matching
            // setVoiceViewUpAndDown, which routes both states to voiceChangeView.
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceChangeView.refreshPage(true);
                break;

            // This state is matched by its literal value. It shows the send-message view through
            // refreshPageWitTTS(true, true) after hiding the rest.
            case 61953:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceSendMessageView.refreshPageWitTTS(true, true);
                break;

            // Any state without a case, including VOICE_STATE_WAKE_OFF, hides every view through
            // closeDialogs.
            default:
                closeDialogs("");
                break;
        }
    }

    /**
     * Bus handler that hides only the home view and leaves any other shown overlay as it is.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        voiceHomeView.refreshHomePage(false);
    }

    /**
     * Resets the voice state through VoiceUtils, cancels the assistant with code 116, stops TTS,
     * restarts wake-up listening and hides every overlay. It does not set GlobalState.voiceState
     * itself; the remote-button cases in homeOpenDialog set VOICE_STATE_WAKE_OFF after calling it.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        VoiceUtils.resetVoice();

        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(116);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Hides all twenty overlays and nothing else. It stops no audio and changes no state, which is
     * why closeAllDialog, closeDialogsNoWeak, closeWakeUp and openWakeUp pair it with their own
     * cancel and TTS calls.
     */
    public void closeDialogs(String from) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");

        voiceContactsListView.refreshPage(false);
        voiceInputView.refreshPageState(false);
        voiceContactsView.refreshPage(false);
        voiceInputDestinationView.refreshPageState(false);
        voiceDestinationSelectView.refreshPage(false);
        voiceHomeView.refreshHomePage(false);
        voicePtpListView.refreshPage(false);
        voicePtpView.refreshPage(false);
        voiceMsgListView.refreshPage(false);
        voiceMsgView.refreshPage(false);
        voiceMusicListView.refreshPage(false);
        voiceHelpView.refreshPage(false);
        voiceShareView.refreshPage(false);
        voiceShareListView.refreshPage(false);
        voiceGroupView.refreshPage(false);
        voiceGroupListView.refreshPage(false);
        voiceChangeView.refreshPage(false);
        voiceWeChatView.refreshPage(false);
        voiceSendMessageView.refreshPage(false);

        voiceRecommendAddressView.refreshPage(false);
    }

    /**
     * Same sequence as closeAllDialog but with resetVoiceBle and cancel code 117, and it ends in
     * closeDialogsBle.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        VoiceUtils.resetVoiceBle();

        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(117);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }


    /**
     * Hides the same twenty views as closeDialogs, in nearly the same order. It also logs the
     * voice state current at the time.
     */
    public void closeDialogsBle(String from) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449");

        voiceContactsListView.refreshPage(false);
        voiceInputView.refreshPageState(false);
        voiceContactsView.refreshPage(false);
        voiceInputDestinationView.refreshPageState(false);
        voiceDestinationSelectView.refreshPage(false);
        voiceHomeView.refreshHomePage(false);
        voicePtpListView.refreshPage(false);
        voicePtpView.refreshPage(false);
        voiceMsgListView.refreshPage(false);
        voiceMsgView.refreshPage(false);
        voiceMusicListView.refreshPage(false);
        voiceHelpView.refreshPage(false);
        voiceShareView.refreshPage(false);
        voiceShareListView.refreshPage(false);
        voiceGroupView.refreshPage(false);
        voiceGroupListView.refreshPage(false);
        voiceChangeView.refreshPage(false);
        voiceWeChatView.refreshPage(false);
        voiceRecommendAddressView.refreshPage(false);
        voiceSendMessageView.refreshPage(false);
    }

    /**
     * Bus handler for "closeAllDialog_no_weak". Apart from its log line and cancel code 118, it
     * performs the same steps as closeAllDialog, including the restart of wake-up.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String from) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");

        VoiceUtils.resetVoice();

        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(118);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Restarts wake-up only when recording is available and the user has not closed wake-up.
     * callIdle runs it when the bus reports CALL_STATE_IDLE.
     */
    private void resumeVoiceWakeup() {
        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        //录音可用且唤醒未被关闭时重新启动唤醒
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }

    }


    //检查录音权限后唤醒语音助手
    private void checkRecordPermission() {
        // When a voice overlay is already open this acts as a toggle and closes everything.
        // Otherwise it opens the assistant after confirming record permission.
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }

        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            // Android returns false from shouldShowRequestPermissionRationale both before any
            // request and after "don't ask again". In both cases this code goes to
            // alertVoiceDialog instead of requesting the permission. Only a permission denied once
            // before is requested through RxPermissions.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    rxPermissions = new RxPermissions(this);
                    // requestEach emits one Permission for the single requested permission and
                    // then completes. onComplete checks again and shows alertVoiceDialog if
                    // recording is still denied.
                    rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Permission>() {
                        @Override
                        public void onComplete() {
                            if (ActivityCompat
                                    .checkSelfPermission(ShopOrderDetailActivity.this, Manifest.permission.RECORD_AUDIO) ==
                                    PackageManager.PERMISSION_DENIED) {
                                alertVoiceDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Permission result) {
                            handleResult(result);
                        }

                        // On a grant this reopens wake-up by clearing isWakeUpClosed, but unlike
                        // the already-granted branch it does not call WakeUpManager.start. It then
                        // marks music for pausing if it is playing, records the statistic and
                        // posts "weakUp". A plain denial only logs; a permanent denial also shows
                        // a toast.
                        public void handleResult(Permission permission) {
                            if (permission.granted) {
                                LogUtils.i(permission.name + " is granted.");
                                if (GlobalState.isWakeUpClosed) {
                                    GlobalState.isWakeUpClosed = false;
                                }
                                if (MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                    GlobalState.isPlayingToPause = true;
                                }
                                //记录统计
                                BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                BusUtils.post("weakUp", "小言你好");
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                //shouldShowRequestPermissionRationale 第一次请求拒绝后会返回true 一旦用户选中不再询问这里会返回false
                                LogUtils.i(permission.name + " is denied. More info should be provided.");
                            } else {
                                LogUtils.i(permission.name + " is denied.");
                                ToastUtils.showShort(ShopOrderDetailActivity.this.getResources()
                                        .getString(R.string.home_permission_refuse));
                            }
                        }
                    });
                } else {
                    alertVoiceDialog();
                }
            } else {
                // With permission already held, a closed wake-up is reopened and started before
                // the assistant is opened with the same "weakUp" post used after a fresh grant.
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }


    /**
     * Passes the up/down flag to the list view that matches the current voice state. MAIN_SHARE
     * goes to the share view and both change states go to the change view. TALK_LIST, the _ZERO
     * list states and every other state do nothing.
     */
    private void setVoiceViewUpAndDown(boolean b) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            voiceContactsListView.setUpAndDown(b);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            voicePtpListView.setUpAndDown(b);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
            //该状态不处理
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            voiceDestinationSelectView.setUpAndDown(b);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            voiceMsgListView.setUpAndDown(b);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            voiceMusicListView.setUpAndDown(b);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            voiceShareListView.setUpAndDown(b);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            voiceShareView.setUpAndDown(b);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            voiceChangeView.setUpAndDown(b);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            voiceChangeView.setUpAndDown(b);
        }
    }


    /**
     * Handles remote-button codes, all ignored while the app is not in front. Most codes are also
     * skipped during a call (menuPage other than -1), while a call is active, or while a
     * voice message is recording.
     */
    public void homeOpenDialog(String order) {
        LogUtils.i("DEV -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState);

        // Codes arriving while the app is in the background are dropped entirely. Codes not listed
        // fall to default and are ignored too.
        if (TMapApplication.isFrount) {
            switch (order) {
                // Always posts the two music events. Only when an overlay is open does it close
                // everything, report the event, clear both share paths, set VOICE_STATE_WAKE_OFF
                // and ask music to resume.
                case "aa010a":
                    BusUtils.post("show_music_float_ble");
                    BusUtils.post("show_music_finish");
                    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                        closeAllDialog();

                        EventReporter.reportEvent("YKQ_GuanBi");

                        GlobalState.sharePicPath = "";
                        GlobalState.shareVideoPath = "";
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }

                    break;

                // Two codes share the wake toggle. With record permission missing it asks for it
                // through getRecordAudioPermission. From VOICE_STATE_WAKE_OFF it reports the event
                // and opens the assistant through checkRecordPermission. In every other state,
                // list or not, it closes all overlays, sets VOICE_STATE_WAKE_OFF and posts
                // try_to_play_music.
                case "cc010a":
                case "aa010c":

                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                            == PackageManager.PERMISSION_DENIED) {
                        getRecordAudioPermission();
                    } else {
                        if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                            EventReporter.reportEvent("YKQ_HuanXing");
                            checkRecordPermission();
                        } else {
                            if (GlobalState.voiceState == VOICE_STATE_POI_LIST
                                    || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                                    || GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                                    || GlobalState.voiceState == VOICE_STATE_TEL_LIST
                                    || GlobalState.voiceState == VOICE_STATE_TALK_LIST
                                    || GlobalState.voiceState == VOICE_STATE_PTP_LIST
                                    || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST
                                    || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                                    || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST
                                    || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                                closeAllDialog();
                                GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                                BusUtils.post("try_to_play_music");
                            } else {
                                closeAllDialog();
                                GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                                BusUtils.post("try_to_play_music");
                            }
                        }
                    }

                    break;

                // Starts a talk session only from the off or just-woken states and only when
                // neither a point call nor a phone call is in progress. It notifies the broadcast
                // state manager with 12, closes the overlays, posts "openPTP" and reports the
                // event.
                case "aa010e":

                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isCallActive) {
                        return;
                    }

                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }

                    LogUtils.i("DEV -> homeOpenDialog  6666 ->$order");
                    //对对讲监听
                    if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF
                            || GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                            && !TalkieLocationManager.isPointCalling
                            && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        LogUtils.i("DEV -> homeOpenDialog  6666 ->====================");
                        closeAllDialog();
                        BusUtils.post("openPTP", "");

                        EventReporter.reportEvent("YKQ_BoYuYin");
                    }
                    break;

                // Opens camera mode 0 with a final argument of 1, where the bus-driven
                // startCameraMode passes 0. Unlike aa030b, it is also blocked by an active call or
                // a recording.
                case "aa010b":

                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isCallActive) {
                        return;
                    }
                    LogUtils.i("DEV -> homeOpenDialog  4444 ->$order");
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    VoiceUtils.openCamera(this, 0, 0, 1);
                    break;

                case "aa030b":
                    // This code checks only menuPage, not isCallActive or recording.
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    // Opens camera mode 1 with a final argument of 1 and reports the event after
                    // the camera call.
                    VoiceUtils.openCamera(this, 1, 0, 1);

                    EventReporter.reportEvent("YKQ_SheXiang");
                    break;

                // Same guards and state test as aa010e, but it posts "openTel" with true and
                // reports a different event name.
                case "aa030e":

                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isCallActive) {
                        return;
                    }

                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }

                    LogUtils.i("DEV -> homeOpenDialog  5555 ->$order");
                    //对对讲监听
                    if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF
                            || GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                            && !TalkieLocationManager.isPointCalling
                            && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        closeAllDialog();
                        BusUtils.post("openTel", true);

                        EventReporter.reportEvent("YKQ_BoDian");
                    }
                    break;

                // These three codes are accepted and intentionally do nothing, the same as
                // default.
                case "aa010d":
                case "aa0110":
                case "aa010f":
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Opens the system overlay-permission settings for this app. The Uri is "package:" followed by
     * getPackageName().
     */
    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    /**
     * Acts only when recording is available, isFeatureDG is set, wake-up is still on and no
     * overlay is open. It stops the assistant and wake-up, sets isWakeUpClosed so that onResume
     * and resumeVoiceWakeup skip starting it, hides the overlays, speaks the notice and posts
     * close_wakeup_img. Any exception is printed and the remaining steps are skipped.
     */
    public void closeWakeUp() {
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed
                && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(119);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();//暂停唤醒
                GlobalState.isWakeUpClosed = true;
                closeDialogs("");
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                BusUtils.post("close_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of closeWakeUp, acting only when wake-up is closed and no overlay is open. The flag
     * is cleared before the notice is spoken and before WakeUpManager.start, then open_wakeup_img
     * is posted.
     */
    public void openWakeUp() {
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(120);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("open_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bus handler for CALL_STATE_IDLE. It brings wake-up back after a call if recording is
     * available and wake-up was not closed by the user.
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        resumeVoiceWakeup();
    }

    /**
     * voiceState is set to VOICE_STATE_WAKE_OFF before the music check, so that part of the
     * condition always holds. Music resumes with play(16) only if it was paused for the assistant
     * and both TTS speed values are 0. The method then cancels with 121, stops TTS, restarts
     * wake-up, resets voice and posts "closeAllDialog", the tag closeAllDialog is bound to.
     */
    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE="
                + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS="
                + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED="
                + GlobalState.waitTtsSpeed);

        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;

        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0
                && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(16);
            GlobalState.isPlayingToPause = false;
        }

        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(121);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");
    }


    public void screenshot() {//截图POI
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Captures only while resumed. The bitmap stays in Constants.screenshotBitmap, and the
        // saved path goes into Constants.sharePicPath. The media scan broadcast makes the file
        // visible to gallery apps.
        if (resumed) {
            try {
                // A null capture skips everything else, including the TTS stop and the tip event.
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        // If saving or broadcasting fails, the exception is swallowed and
                        // sharePicPath keeps its previous value. The TTS stop and the enquire_tips
                        // post with 37 still run whenever a bitmap was captured.
                        String fileStr = MediaUtils2.saveBitmap("acme", GlobalState.screenshotBitmap);
                        Uri uri = Uri.fromFile(new File(fileStr));
                        Intent intentScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intentScan.setData(uri);
                        sendBroadcast(intentScan);
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                        GlobalState.sharePicPath = fileStr + "";
                    } catch (Exception e) {

                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();//停止播报
                    BusUtils.post("enquire_tips", 37);

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The IAdvView callbacks from here on have empty bodies. This screen calls advPresenter only
     * for createOrder, so their results never change anything here.
     */
    @Override
    public void getHomeDataSuccess(NewHomeBean bean) {

    }

    @Override
    public void getHomeDataFail(int code) {

    }

    @Override
    public void getBannerSuccess(List<Banner> bean) {

    }

    @Override
    public void getBannerFail(int code) {

    }

    @Override
    public void getTypeShopSuccess(List<ShopTypeInfoBean> bean) {

    }

    @Override
    public void getTypeShopFail(int code) {

    }

    @Override
    public void getRecommendedListSuccess(List<RecommendedContentBean> bean) {

    }

    @Override
    public void getRecommendedListFail(int code) {

    }

    @Override
    public void getNearbyMerchantsSuccess(List<NearbyMerchantsBean> bean) {

    }

    @Override
    public void getNearbyMerchantsFail(String msg) {

    }

    /**
     * These two are also bus handlers for the cooperation-company tags, but their empty bodies
     * mean such events are received and ignored.
     */
    @Override
    @BusUtils.Bus(tag = "get_cooperation_company_list_success")
    public void getCooperationCompanyListSuccess(List<CooperationCompanyBean> bean) {

    }

    @Override
    @BusUtils.Bus(tag = "get_cooperation_company_list_fail")
    public void getCooperationCompanyListFail(int code) {

    }

    @Override
    public void findActivityInfoSuccess(FindActivityInfoBean bean) {

    }

    @Override
    public void findActivityInfoFail(int code) {

    }

    @Override
    public void getApprovedSuccess(int code) {

    }

    @Override
    public void getApprovedFail(String msg) {

    }

    @Override
    public void getIconSuccess(String fuelingUrl, String fuelCardUrl) {

    }

    @Override
    public void getIconFail(int code) {

    }

    @Override
    public void getPopAdvSuccess(AdvResponseBean bean) {

    }

    @Override
    public void getPopAdvFail(int code) {

    }

    @Override
    public void getShopDetailSuccess(ShopDetailBean bean) {

    }

    @Override
    public void getShopDetailFail(int code) {

    }

    @Override
    public void getMemberCardDetailSuccess(ShopMemberDetailBean bean) {

    }

    @Override
    public void getMemberCardDetailFail(int code) {

    }

    @Override
    public void getMarqueeSuccess(List<MarqueeContent> bean) {

    }

    @Override
    public void getMarqueeFail(int code) {

    }

    @Override
    public void getHomeRecommendSuccess(ShopMemberBean bean) {

    }

    @Override
    public void getHomeRecommendFail(int code) {

    }

    /**
     * The add, update and delete address callbacks are empty. Address edits happen in
     * AddressListActivity, and the chosen entry returns through onActivityResult.
     */
    @Override
    public void getShippingAddrAddScucess() {

    }

    @Override
    public void getShippingAddrAddFail(int code, String msg) {

    }

    @Override
    public void getShippingAddrUpdateScucess() {

    }

    @Override
    public void getShippingAddrUpdaetFail(int code, String msg) {

    }

    @Override
    public void getShippingAddrDeleteScucess() {

    }

    @Override
    public void getShippingAddrDeleteFail(int code, String msg) {

    }

    /**
     * A failed list request changes no views, so the address section keeps the visibility it had
     * from the layout or an earlier result.
     */
    @Override
    public void getShippingAddrListFail(int code, String msg) {

    }
}
