/*
 * Shows the detail page for one purchasable item and hosts the voice-assistant overlay on the same
 * screen. Intent extras decide which of two presenter requests runs. Its success callback fills
 * the price, title, sales and HTML description views and keeps the bean, and the pay button later
 * hands that bean to ShopOrderDetailActivity through GlobalState. The assistant half builds twenty
 * overlay views in onCreate and registers them with ViewLifecycleManager. It forwards each
 * lifecycle step to them, then shows or hides them from BusUtils events and remote-key codes,
 * reading and writing the shared GlobalState.voiceState. BusUtils registration is done in onResume
 * and undone in onStop.
 */
package com.alvevex.tmap.view.activity.equityGoods;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Interface.IAdvPresenter;
import com.alvevex.tmap.Interface.IAdvView;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.AdvResponseBean;
import com.alvevex.tmap.bean.Banner;
import com.alvevex.tmap.bean.CooperationCompanyBean;
import com.alvevex.tmap.bean.FindActivityInfoBean;
import com.alvevex.tmap.bean.MarqueeContent;
import com.alvevex.tmap.bean.NearbyMerchantsBean;
import com.alvevex.tmap.bean.NewHomeBean;
import com.alvevex.tmap.bean.OrderPayInfoBean;
import com.alvevex.tmap.bean.RecommendedContentBean;
import com.alvevex.tmap.bean.ShopDetailBean;
import com.alvevex.tmap.bean.ShopMemberBean;
import com.alvevex.tmap.bean.ShopMemberDetailBean;
import com.alvevex.tmap.bean.ShopTypeInfoBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.presenter.AdvPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.EquityGiftBagAdapter;
import com.alvevex.tmap.view.adapter.GoodsDetailCouponAdapter;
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

import me.wcy.htmltext.HtmlImageLoader;
import me.wcy.htmltext.HtmlText;
import me.wcy.htmltext.OnTagClickListener;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 权益商品详情
 */
public class EquityGoodsDetailsActivity extends BaseActivity implements View.OnClickListener, IAdvView {


    ImageView backButton; // 返回按钮
    ImageView coverImage; // 商品封面图
    TextView discountPrice; // 优惠价
    TextView originalPrice; // 原价
    TextView goodsName; // 商品名称
    TextView soldCount; // 月销量
    CardView giftBagCard; // 赠品卡片
    /**
     * Both detail callbacks set this card to GONE, and no code here makes it visible.
     */
    CardView limitCard;
    TextView detailText; // 详情-商品详情内容
    RecyclerView giftBagList; // 详情-赠品补充列表
    EquityGiftBagAdapter giftBagAdapter; // 权益小店赠品补充列表adapter
    /**
     * The adapter was built over this same list instance in initViews. Appending to it and calling
     * notifyDataSetChanged is how the horizontal list refreshes, so the field must not be replaced
     * by a new list.
     */
    List<ShopMemberDetailBean.MemberShopInfo> giftBagItems; // 权益小店赠品补充列表数据
    RecyclerView couponList;
    GoodsDetailCouponAdapter couponAdapter;
    /**
     * Handed to couponAdapter in initViews. Nothing in this class adds entries to it, so the
     * coupon list shows whatever the adapter renders for an empty list.
     */
    List<String> couponItems;
    NestedScrollView scrollView;
    /**
     * Registered with this activity as click listener, but onClick has no case for its id, so a
     * tap reaches the default branch and does nothing.
     */
    TextView moreText;
    TextView payButton; // 立即支付按钮
    TextView bottomPrice; // 底部工具栏中的商品价格
    TextView bottomOriginalPrice; // 底部工具栏中的商品原价


    /**
     * Created in loadData with this activity as both context and IAdvView. Its results come back
     * through the get…Success and get…Fail callbacks below.
     */
    private IAdvPresenter presenter; // 商品信息请求类
    String goodsId; // 商品ID
    /**
     * Read as a String extra. Only "1" and "2" start a request in loadData and select a branch in
     * onClick. A missing extra leaves it null, and neither branch matches.
     */
    String category; // 区别：1-会员卡详情，2-商品详情
    /**
     * Read with default 0 when the extra is absent, and forwarded unchanged as the "type" extra of
     * the order page.
     */
    int orderType; // 传给下单页的类型
    /**
     * Stays null until getShopDetailSuccess receives a non-null bean. The pay button checks for
     * null and refuses to continue while it is unset.
     */
    ShopDetailBean shopDetail; // 商品详情
    /**
     * Set only by getMemberCardDetailSuccess. It is null until then and checked by the pay button
     * in the same way as shopDetail.
     */
    ShopMemberDetailBean memberDetail; // 会员卡商品详情


    /**
     * The twenty assistant views below are created in initVoiceViews during onCreate. Every
     * handler that toggles them dereferences them without a null check, so none of those handlers
     * may run before onCreate has finished.
     */
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;//主题切换
    private VoiceAssistantWeChatView weChatView;//微信
    private VoiceAssistantRecommendAddressView recommendAddressView;//推荐目的地
    private VoiceAssistantSendMessageView sendMessageView;//发送消息


    /**
     * Created only on the permission-rationale path of requestWakeUpPermission. It stays null
     * otherwise.
     */
    private RxPermissions rxPermissions;


    /**
     * Order matters here. The layout id is set before super.onCreate so it is in place while
     * BaseActivity's onCreate runs. initViews must come before loadData because loadData
     * configures detailText and the presenter callbacks write into the views found there.
     * initVoiceViews must come before registerVoiceViews, which passes the newly built fields to
     * the lifecycle manager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_equity_goods_details);
        super.onCreate(savedInstanceState);
        initViews();
        loadData();
        setClickListeners();
        // 初始化语音助手View，并且注册View
        initVoiceViews();
        registerVoiceViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        // A missing String extra yields null. For example, launching without "qubie" leaves
        // category null, so no request is made and the page keeps its layout defaults.
        goodsId = getIntent().getStringExtra("id");
        category = getIntent().getStringExtra("qubie");
        orderType = getIntent().getIntExtra("type", 0);
        Log.e(TAG, "id=" + goodsId + " qubie=" + category + " type=" + orderType);

        backButton = findViewById(R.id.iv_back);
        coverImage = findViewById(R.id.iv_icon);
        discountPrice = findViewById(R.id.tv_yh_price);
        originalPrice = findViewById(R.id.tv_tv_original_price);
        goodsName = findViewById(R.id.tv_title);
        giftBagCard = findViewById(R.id.cv_lp);
        limitCard = findViewById(R.id.cv_syxz);
        detailText = findViewById(R.id.tv_detail);
        payButton = findViewById(R.id.tv_lj_pay);
        bottomPrice = findViewById(R.id.tv_btm_price_yh);
        bottomOriginalPrice = findViewById(R.id.tv_btm_price_yj);
        soldCount = findViewById(R.id.tv_ysl);
        scrollView = findViewById(R.id.sv_view);
        moreText = findViewById(R.id.tv_gd);
        // The listener is attached here, right after lookup, rather than in setClickListeners with
        // the other two buttons.
        moreText.setOnClickListener(this);
        // 初始化赠品补充列表
        giftBagItems = new ArrayList<>();
        giftBagList = findViewById(R.id.rv_giftbag);
        // Gift items scroll sideways (HORIZONTAL, not reversed), while the coupon list below
        // stacks vertically.
        giftBagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        giftBagAdapter = new EquityGiftBagAdapter(this, giftBagItems);
        giftBagList.setAdapter(giftBagAdapter);
        // 初始化优惠券列表
        couponList = findViewById(R.id.rv_cpupon);
        couponItems = new ArrayList<>();
        couponList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        couponAdapter = new GoodsDetailCouponAdapter(this, couponItems);
        couponList.setAdapter(couponAdapter);
        // 记录滚动位置日志
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.e(TAG, "onScrollChange==" + v.getMeasuredHeight() + " scrollY=" + scrollY + " oldScrollY=" + oldScrollY);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The presenter is built here, after initViews, so its callbacks always find the views
        // already looked up.
        presenter = new AdvPresenter(this, this);
        // Calling equals on the literal handles a null category without throwing. Any value other
        // than "1" or "2" sends no request, and the detail fields stay null.
        if ("1".equals(category)) {
            presenter.getMemberCardDetail(goodsId);
        } else if ("2".equals(category)) {
            presenter.getShopDetail(goodsId);
        }
        // 商品详情中的链接可点击
        detailText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置点击事件
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the back and pay buttons have cases.
        switch (v.getId()) {
            // 返回
            case R.id.iv_back:
                finish();
                break;
            // 立即支付
            case R.id.tv_lj_pay:
                // The login check runs first, so the fast-click guard is consulted only for
                // logged-in users. A logged-out tap always shows the login toast.
                if (UserPrefs.isLogin()) {
                    if (VoiceUtils.isFastClick()) {
                        return;
                    }
                    // The order page receives orderType as "type". The item itself is passed
                    // through a static GlobalState field, not an extra, and "qubie" is sent as an
                    // int extra.
                    Intent payIntent = new Intent(EquityGoodsDetailsActivity.this, ShopOrderDetailActivity.class);
                    payIntent.putExtra("type", orderType);
                    Log.e(TAG, "shopMemberBean==" + memberDetail);
                    Log.e(TAG, "shopDetailBean==" + shopDetail);
                    // Concatenating with "" turns a null category into the text "null". This
                    // avoids a NullPointerException and matches neither branch. For any category
                    // other than "1" or "2", the intent starts with only the "type" extra and no
                    // GlobalState field set.
                    if (("" + category).equals("1")) {
                        if (memberDetail != null) {
                            // GlobalState.shopMemberDetail must be written before startActivity so
                            // the order page finds it when it reads the static field.
                            GlobalState.shopMemberDetail = memberDetail;
                            payIntent.putExtra("qubie", 1);
                        } else {
                            // A null bean here means the detail has not arrived yet, or its
                            // success callback was given null. A failed request finishes this
                            // activity instead.
                            ToastUtil.showToast("未获取到详情信息，请稍后再试");
                            return;
                        }
                    } else if (("" + category).equals("2")) {
                        if (shopDetail != null) {
                            // The same hand-off as the member-card branch, but through
                            // GlobalState.shopDetail and with qubie 2.
                            GlobalState.shopDetail = shopDetail;
                            payIntent.putExtra("qubie", 2);
                        } else {
                            ToastUtil.showToast("未获取到详情信息，请稍后再试");
                            return;
                        }
                    }
                    startActivity(payIntent);
                } else {
                    ToastUtil.showToast("未登录请先登录");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 商品详情请求成功
     */
    @Override
    public void getShopDetailSuccess(ShopDetailBean shopDetailBean) {
        // A null bean is ignored completely. shopDetail stays null, the views keep their layout
        // defaults, and the pay button then shows the "not fetched" toast.
        if (shopDetailBean != null) {
            this.shopDetail = shopDetailBean;
            // 商品封面
            Glide.with(this).load(shopDetailBean.getImg()).into(coverImage);
            // Concatenating with "" converts whatever type getPrice returns to text, and a null
            // prints as "null". For example, price 9.9 and original price 19.9 show "9.9" here and
            // "￥19.9" in the struck-through view.
            discountPrice.setText("" + shopDetailBean.getPrice());
            originalPrice.setText("￥" + shopDetailBean.getOriginalPrice());
            originalPrice.getPaint().setAntiAlias(true);
            // Paint.setFlags replaces the paint's whole flag word instead of adding to it. Only
            // STRIKE_THRU_TEXT_FLAG remains set after this call, whatever the line above set.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The bottom toolbar repeats the same two prices with the same strike-through
            // treatment, so both places always show identical values.
            bottomPrice.setText("" + shopDetailBean.getPrice());
            bottomOriginalPrice.setText("￥" + shopDetailBean.getOriginalPrice());
            bottomOriginalPrice.getPaint().setAntiAlias(true);
            bottomOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            goodsName.setText("" + shopDetailBean.getName());
            // With a null sold count the view keeps its layout text. For example, sold 120 shows
            // "月售120+".
            if (shopDetailBean.getSold() != null) {
                soldCount.setText("月售" + shopDetailBean.getSold() + "+");
            }
            // Regular items never show the gift-bag or limit cards. Both are forced GONE whatever
            // the layout default is.
            giftBagCard.setVisibility(View.GONE);
            limitCard.setVisibility(View.GONE);
            // HtmlText parses the SpDetails HTML into detailText. Inline images are fetched
            // through the loader below, and tag taps go to the listener chained after it.
            HtmlText.from(shopDetailBean.getSpDetails()).setImageLoader(new HtmlImageLoader() {
                        @Override
                        public Drawable getDefaultDrawable() {
                            // The same drawable is returned as the placeholder while an image
                            // loads and as the replacement when it fails.
                            return ContextCompat.getDrawable(EquityGoodsDetailsActivity.this, R.drawable.ic_chat_loading);
                        }

                        @Override
                        public Drawable getErrorDrawable() {
                            return ContextCompat.getDrawable(EquityGoodsDetailsActivity.this, R.drawable.ic_chat_loading);
                        }

                        @Override
                        public boolean fitWidth() {
                            // Returning false means images are not stretched to the text width.
                            // getMaxWidth below caps them at detailText's current width, which is
                            // 0 if the view has not been laid out yet.
                            return false;
                        }

                        @Override
                        public int getMaxWidth() {
                            return detailText.getWidth();
                        }

                        @Override
                        public void loadImage(String url, HtmlImageLoader.Callback callback) {
                            Log.e(TAG, "loadImage=" + url);
                            // Each inline image is fetched as a Bitmap through Glide, scoped to
                            // this activity. The result is passed to HtmlText's callback so the
                            // image span can be filled in.
                            Glide.with(EquityGoodsDetailsActivity.this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    callback.onLoadComplete(resource);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // The failure is forwarded through callback.onLoadFailed so
                                    // HtmlText learns the image will not arrive.
                                    super.onLoadFailed(errorDrawable);
                                    callback.onLoadFailed();
                                }
                            });
                        }
                    }
            ).setOnTagClickListener(new OnTagClickListener() {
                // Link taps are accepted and ignored, so a tapped link opens nothing.
                @Override
                public void onLinkClick(Context context, String url) {

                }

                @Override
                public void onImageClick(Context context, List<String> list, int position) {
                    // Image taps only write a log line. The image list and position are unused.
                    Log.e("详情图片点击调试", "已点击");
                }
            }).into(detailText);
        }
    }

    @Override
    public void getShopDetailFail(int code) {
        // Any failure code gives the same toast and closes the page. The code value is not
        // inspected.
        ToastUtil.showToast("未获取到商品信息，请稍后再试");
        finish();
    }

    /**
     * 会员卡商品详情请求成功
     */
    @Override
    public void getMemberCardDetailSuccess(ShopMemberDetailBean shopMemberDetailBean) {
        // The same flow as getShopDetailSuccess, but using the card picture, card name and card
        // details. It keeps the bean in memberDetail for the pay button.
        if (shopMemberDetailBean != null) {
            this.memberDetail = shopMemberDetailBean;
            // 商品封面
            Glide.with(this).load(shopMemberDetailBean.getCardPicture()).into(coverImage);
            discountPrice.setText("" + shopMemberDetailBean.getPrice());
            originalPrice.setText("￥" + shopMemberDetailBean.getOriginalPrice());
            originalPrice.getPaint().setAntiAlias(true);
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            bottomPrice.setText("" + shopMemberDetailBean.getPrice());
            bottomOriginalPrice.setText("￥" + shopMemberDetailBean.getOriginalPrice());
            bottomOriginalPrice.getPaint().setAntiAlias(true);
            bottomOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            goodsName.setText("" + shopMemberDetailBean.getCardName());
            if (shopMemberDetailBean.getSold() != null) {
                soldCount.setText("月售" + shopMemberDetailBean.getSold() + "+");
            }
            // ""+ turns a null or numeric qubie into text before comparing. Only "1" can show the
            // gift list. When getSplb is null the card's visibility is left untouched, an empty
            // list hides it, and a non-empty one shows it.
            if (("" + shopMemberDetailBean.getQubie()).equals("1")) {
                if (shopMemberDetailBean.getSplb() != null) {
                    if (shopMemberDetailBean.getSplb().size() > 0) {
                        // Items are appended and the list is never cleared here, so each call adds
                        // its entries after those already shown. For example, a first response
                        // with 3 items gives 3 rows, and a second identical response would give 6.
                        giftBagItems.addAll(shopMemberDetailBean.getSplb());
                        giftBagAdapter.notifyDataSetChanged();
                        giftBagCard.setVisibility(View.VISIBLE);
                    } else {
                        giftBagCard.setVisibility(View.GONE);
                    }
                }
            } else {
                giftBagCard.setVisibility(View.GONE);
            }
            // The limit card is hidden for member cards too, so neither detail type ever shows it.
            limitCard.setVisibility(View.GONE);
            // Renders getCardDetails with the same loader setup as the shop path. The one
            // difference is that loadImage here does not log the URL.
            HtmlText.from(shopMemberDetailBean.getCardDetails()).setImageLoader(new HtmlImageLoader() {
                        @Override
                        public Drawable getDefaultDrawable() {
                            return ContextCompat.getDrawable(EquityGoodsDetailsActivity.this, R.drawable.ic_chat_loading);
                        }

                        @Override
                        public Drawable getErrorDrawable() {
                            return ContextCompat.getDrawable(EquityGoodsDetailsActivity.this, R.drawable.ic_chat_loading);
                        }

                        @Override
                        public boolean fitWidth() {
                            return false;
                        }

                        @Override
                        public int getMaxWidth() {
                            return detailText.getWidth();
                        }

                        @Override
                        public void loadImage(String url, HtmlImageLoader.Callback callback) {
                            Glide.with(EquityGoodsDetailsActivity.this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    callback.onLoadComplete(resource);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    callback.onLoadFailed();
                                }
                            });
                        }
                    }
            ).setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onLinkClick(Context context, String url) {

                }

                @Override
                public void onImageClick(Context context, List<String> list, int position) {
                    Log.e("详情图片点击调试", "已点击");
                }
            }).into(detailText);
        }
    }

    @Override
    public void getMemberCardDetailFail(int code) {
        // Same handling as getShopDetailFail: a toast, then finish, whatever the code.
        ToastUtil.showToast("未获取到商品信息，请稍后再试");
        finish();
    }

    // 本页面未使用的回调
    @Override
    public void getHomeDataSuccess(NewHomeBean homeBean) {
    }

    @Override
    public void getHomeDataFail(int code) {
    }

    @Override
    public void getHomeRecommendSuccess(ShopMemberBean homeBean) {
    }

    @Override
    public void getHomeRecommendFail(int code) {
    }

    @Override
    public void getBannerSuccess(List<Banner> banner) {
    }

    @Override
    public void getBannerFail(int code) {
    }

    @Override
    public void getPopAdvSuccess(AdvResponseBean advResponseBean) {
    }

    @Override
    public void getPopAdvFail(int code) {
    }

    @Override
    public void getIconSuccess(String url, String speed) {
    }

    @Override
    public void getIconFail(int code) {
    }

    @Override
    public void getRecommendedListSuccess(List<RecommendedContentBean> listBeans) {
    }

    @Override
    public void getRecommendedListFail(int code) {
    }

    @Override
    public void getApprovedSuccess(int code) {
    }

    @Override
    public void getApprovedFail(String msg) {
    }

    /**
     * These two stubs also carry bus tags, so a matching BusUtils post reaching this activity
     * while it is registered calls them, and they do nothing.
     */
    @Override
    @BusUtils.Bus(tag = "get_cooperation_company_list_success")
    public void getCooperationCompanyListSuccess(List<CooperationCompanyBean> listBeans) {
    }

    @Override
    @BusUtils.Bus(tag = "get_cooperation_company_list_fail")
    public void getCooperationCompanyListFail(int code) {
    }

    @Override
    public void getTypeShopSuccess(List<ShopTypeInfoBean> list) {
    }

    @Override
    public void getTypeShopFail(int code) {
    }

    @Override
    public void getNearbyMerchantsSuccess(List<NearbyMerchantsBean> listBeans) {
    }

    @Override
    public void getNearbyMerchantsFail(String msg) {
    }

    @Override
    public void findActivityInfoSuccess(FindActivityInfoBean findActivityInfoBean) {
    }

    @Override
    public void findActivityInfoFail(int code) {
    }

    @Override
    public void getMarqueeSuccess(List<MarqueeContent> listBeans) {
    }

    @Override
    public void getMarqueeFail(int code) {
    }

    @Override
    public void createOrderSuccess(OrderPayInfoBean orderPayInfoBean) {
    }

    @Override
    public void createOrderFail(String msg) {
    }

    @Override
    public void recordingContent(String msg) {
    }


    /**
     * True only between onResume and onPause. screenshot checks it, so no capture happens while
     * the page is paused or in the background.
     */
    private boolean isResumed = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set right after super.onResume, before any wake-up or bus work below, so
        // code triggered from them already sees the page as resumed.
        isResumed = true;
        // 语音唤醒未被关闭时开启唤醒
        if (!GlobalState.isWakeUpClosed) {
            // Wake-up restarts on every resume unless it has been switched off through
            // GlobalState.isWakeUpClosed, which closeWakeUp sets and openWakeUp clears.
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        // 语音助手生命周期恢复
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // Bus registration starts here and ends in onStop. Between onPause and onStop the handlers
        // are still registered.
        BusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared before the assistant pause and the speech and wake-up shutdown
        // below.
        isResumed = false;
        // 语音助手生命周期暂停
        ViewLifecycleManager.getInstance().dispatchPause(this);

        // 停止播报和唤醒
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onPause======");
        // Leaving the page stops any speech, stops wake-up logging and cancels the assistant.
        // onResume starts wake-up again on return.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(94);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 语音助手生命周期启动
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 生命周期停止
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        // Undoes the BusUtils.register in onResume, so events posted while the page is stopped do
        // not reach its tagged handlers.
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 生命周期销毁
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        // Unregistering uses the simple class name, "EquityGoodsDetailsActivity", as its key,
        // right after the destroy dispatch.
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }


    // ---------------------------------------------- 语音助手窗口代码 -------------------------------------------------

    // 初始化View
    private void initVoiceViews() {
        // Each view is built with this activity as its context. The construction order here
        // differs from the registration order, which only the list passed in registerVoiceViews
        // defines.
        inputView = new VoiceAssistantInputView(this); // 输入语音
        homeView = new VoiceAssistantHomeView(this); // 控制页面
        inputDestinationView = new VoiceAssistantInputDestinationView(this); // 输入目的地语音
        destinationSelectView = new VoiceAssistantDestinationSelectView(this); // 目的地列表
        contactsListView = new VoiceAssistantContactsListView(this); // 联系人列表语音选择
        contactsView = new VoiceAssistantContactsView(this); // 联系人语音播报
        ptpListView = new VoiceAssistantPTPListView(this);
        ptpView = new VoiceAssistantPtpView(this);
        msgView = new VoiceAssistantMsgView(this); // 消息
        msgListView = new VoiceAssistantMsgListView(this); // 消息列表
        musicListView = new VoiceAssistantMusicListView(this); // 歌曲列表语音选择
        helpView = new VoiceAssistantHelpView(this); // 功能指令列表
        shareView = new VoiceAssistantShareView(this); // 分享
        shareListView = new VoiceAssistantShareListView(this); // 分享列表
        groupView = new VoiceAssistantGroupView(this); // 群聊
        groupListView = new VoiceAssistantGroupListView(this); // 群聊列表语音选择
        changeView = new VoiceAssistantChangeView(this); // 语音助手-主题切换
        weChatView = new VoiceAssistantWeChatView(this); // 微信
        recommendAddressView = new VoiceAssistantRecommendAddressView(this);//推荐目的地
        sendMessageView = new VoiceAssistantSendMessageView(this);//发送消息
    }

    // 注册View
    private void registerVoiceViews() {
        // All twenty views are handed over in one call. dispatchCreate runs immediately
        // afterwards, so the views receive create before the onStart dispatch that follows
        // onCreate.
        ViewLifecycleManager.getInstance().register(this, homeView, inputView, inputDestinationView, destinationSelectView, contactsListView, contactsView, ptpListView, ptpView, msgView, msgListView, musicListView, helpView, shareView, shareListView, groupView, groupListView, changeView, weChatView, recommendAddressView,sendMessageView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    // 打开相机
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String result) {
        // Handler for the "openCamera" bus tag. The payload string is logged and then chooses the
        // capture mode.
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + result);
        setCaptureMode(result);
    }

    // 设置拍照模式(0-拍照,1-录视频)
    private void setCaptureMode(String result) {
        // 0:拍照,1:录制视频
        if (result.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    // 关闭语音助手弹框
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isCallIng) {
        // Shows one assistant page for the current GlobalState.voiceState value. The cases
        // below hide the other views first and refresh their own view last, so no later call in
        // the case hides it again. Paired case labels share one page.
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        // Cases with no matching label, including the wake-off state, reach the default branch and
        // hide every view through closeDialogs. VOICE_STATE_MAIN_TALK changes nothing, and the
        // TALK_LIST pair hides all twenty views without showing any.
        switch (GlobalState.voiceState) {
            case VOICE_STATE_WAKE_ON:
                // 打开控制页
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                // Shown last, after the nineteen other views are hidden, so the home page is the
                // only visible assistant view in the wake-on state.
                homeView.refreshHomePage(true);
                break;
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                // 关闭其他窗口
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                // 打开目的地列表
                destinationSelectView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_NAVI:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                // 语音输入目的地
                inputDestinationView.refreshPageState(true);
                break;
            // 推荐目的地
            case VOICE_STATE_RECOMMEND_ADDRESS:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                changeView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                recommendAddressView.refreshPage(true);
                break;
            // 联系人
            case VOICE_STATE_MAIN_TEL:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                homeView.refreshHomePage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                // The contacts view is the only one toggled through refreshPageWitTTS. It is shown
                // here with (true, false) and hidden everywhere else in this switch with (false,
                // false).
                contactsView.refreshPageWitTTS(true, false);
                break;
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                // 联系人列表
                contactsListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_PTP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                ptpView.refreshPage(true);
                break;
            case VOICE_STATE_PTP_LIST_ZERO:
            case VOICE_STATE_PTP_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;

            case VOICE_STATE_MAIN_TALK:
                // No view is touched, so whatever was visible before this event stays visible.
                break;
            case VOICE_STATE_TALK_LIST_ZERO:
            case VOICE_STATE_TALK_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                break;
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_SHARE:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(true);
                break;
            case VOICE_STATE_SHARE_LIST_ZERO:
            case VOICE_STATE_SHARE_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(false);
                shareListView.refreshPage(true);
                break;
            case VOICE_STATE_MUSIC_LIST_ZERO:
            case VOICE_STATE_MUSIC_LIST:
                // 歌曲列表
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(true);
                break;
            // 功能指令列表
            case VOICE_STATE_MAIN_HELP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                helpView.refreshPage(true);
                break;
            // 群聊
            case VOICE_STATE_MAIN_GROUP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                groupView.refreshPage(true);
                break;
            // 群聊列表
            case VOICE_STATE_GROUP_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                groupListView.refreshPage(true);
                break;
            // 主题切换
            case VOICE_STATE_CHANGE_LIST:
            case VOICE_STATE_MAIN_CHANGE:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            // 发送消息
            case 61953:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                // Unlike the other cases, sendMessageView is shown through refreshPageWitTTS with
                // both flags true rather than refreshPage(true). It is also the one view omitted
                // from the hide calls above.
                sendMessageView.refreshPageWitTTS(true, true);
                break;
            default:
                // Every state not listed above, including the wake-off state, hides all twenty
                // views.
                closeDialogs("");
                break;
        }

    }

    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Hides only the home view and leaves the other views and voiceState as they are.
        homeView.refreshHomePage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // This handler resets the voice state, cancels the assistant, stops speech, restarts
        // wake-up and hides all views. It never changes GlobalState.voiceState itself;
        // homeOpenDialog sets it to the wake-off state after calling this.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(95);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        // 重新开启语音唤醒
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    // 关闭所有语音助手窗口
    public void closeDialogsBle(String msg) {
        // The msg argument is unused. The view list matches closeDialogs, apart from the order of
        // the last two views, and the log line also records voiceState.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449");
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        musicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        // Same sequence as closeAllDialog, but it starts with VoiceUtils.resetVoiceBle and ends
        // with closeDialogsBle instead of the plain variants.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(96);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        // 重新开启语音唤醒
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();

        closeDialogsBle("");
    }

    // 关闭所有语音助手窗口
    public void closeDialogs(String msg) {
        // The msg argument is unused. All twenty views are hidden, and contactsView is hidden
        // through refreshPage rather than the refreshPageWitTTS call that closeDialogEvent uses.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        musicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        sendMessageView.refreshPage(false);
        recommendAddressView.refreshPage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String msg) {
        // Runs the same steps as closeAllDialog, differing only in the number passed to cancel.
        // Wake-up is started again here as well.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(97);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        // 重新开启语音唤醒
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    // 收音可用且唤醒未被关闭时，重新开启语音唤醒
    private void resumeVoiceIfAudio() {
        // isAudio is only logged. The condition below calls isAudioEnabled again instead of
        // reusing it.
        Boolean isAudio = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + isAudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        // Wake-up restarts only when audio is enabled and wake-up has not been switched off.
        // Otherwise this does nothing.
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    /**
     * 语音唤醒
     */
    private void requestWakeUpPermission() {
        // The guards run in this order: app in foreground, no press-to-talk recording in progress,
        // then voiceState. A failing guard returns before any permission check.
        if (!TMapApplication.isFrount) { // 应用不在前台时不处理
            return;
        }
        // 如果是按住录音
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        // Any state other than wake-off closes the open assistant instead of opening it, so a
        // repeated press acts as a toggle. closeAllDialog leaves voiceState as it is.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {// 判断VOICE_STATE 防止重复打开
            closeAllDialog();
        } else {
            // 判断是否有录音权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    // 申请录音权限
                    rxPermissions = new RxPermissions(this);
                    rxPermissions
                            .requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Permission>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {

                                }

                                @Override
                                public void onNext(@NonNull Permission result) {
                                    handleResult(result);
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    // onComplete re-checks the permission after the request stream
                                    // ends. If it is still denied, the user is sent to the
                                    // settings dialog even if handleResult already showed a toast.
                                    if (ContextCompat.checkSelfPermission(EquityGoodsDetailsActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                        alertVoiceDialog();  // 引导用户到设置中去进行设置
                                    }
                                }

                                // Only the granted branch has an effect beyond logging. It clears
                                // the wake-up-closed flag without starting WakeUpManager, which
                                // the already-granted path below does start. It also records
                                // whether music was playing and posts the wake event.
                                public void handleResult(Permission result) {
                                    if (result.granted) {
                                        //用户已经同意该权限
                                        LogUtils.i(result.name + " is granted.");
                                        if (GlobalState.isWakeUpClosed) {
                                            GlobalState.isWakeUpClosed = false;
                                        }
                                        // isPlayingToPause is the flag weakUpClose reads later to
                                        // resume music paused by the assistant.
                                        if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                            GlobalState.isPlayingToPause = true;
                                        }
                                        // 埋点
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        BusUtils.post("weakUp", "小言你好");
                                    } else if (result.shouldShowRequestPermissionRationale) {
                                        //用户拒绝了该权限，没有选中『不再询问』
                                        LogUtils.i(result.name + " is denied. More info should be provided.");
                                    } else {
                                        //用户拒绝了该权限，并且选中『不再询问』
                                        LogUtils.i(result.name + " is denied.");
                                        // The refusal toast appears only when the result carries
                                        // no rationale flag. A plain refusal is just logged.
                                        ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                    }
                                }
                            });
                } else {
                    // 重定向到软件设置面板
                    alertVoiceDialog(); //如用户点击了Don't ask again,下次提示该权限的时候就直接弹框去设置就好了
                }
            } else {
                // Wake-up is started only if it had been switched off; otherwise it is assumed to
                // be running already. The wake event is posted in both cases.
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }

    /**
     * Routes an up or down step to the list view matching the current voiceState. Only the
     * non-zero list states and the two share and theme states are handled. TALK_LIST returns, and
     * any other state, including the _ZERO variants, falls through with no effect.
     */
    private void updateUpAndDown(boolean isUp) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
            return;
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(isUp);

        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            // Both theme states scroll the same changeView, matching closeDialogEvent, where both
            // labels show that view.
            changeView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUp);
        }
    }

    // 方控按键指令
    public void homeOpenDialog(String key) {
        // Handles a hardware key code string. Nothing happens while the app is in the background,
        // and unknown codes reach the default branch.
        LogUtils.i("KLM -> homeOpenDialog ->" + key + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        if (!TMapApplication.isFrount) { // 应用不在前台时不处理
            return;
        }
        switch (key) {
            case "aa010a":
                // These two bus posts happen on every press of this key, even when the assistant
                // is already closed.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                // The two bus events above are posted on every aa010a press. The close and reset
                // below happen only when voiceState is not 4096.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    // sharePicPath and lastVoiceText are cleared before the state returns to 4096.
                    GlobalState.sharePicPath = "";
                    GlobalState.lastVoiceText = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    // The state has already returned to wake-off before this post, so a handler of
                    // try_to_play_music sees the assistant closed.
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "cc010a":
            case "aa010c":
                // Any menuPage other than -1 blocks this key, and the same guard opens every
                // key below.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // A denied microphone permission stops here, before the voiceState check. Because
                // of this, requestWakeUpPermission is reached from this key only with the
                // permission already granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission(); // 引导用户到设置中去进行设置
                    return;
                }
                // Wake-off opens the assistant. Every other state closes it, set it back to
                // wake-off and post try_to_play_music. The list branch and the final else run
                // identical steps, so the listed states need no special handling.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    requestWakeUpPermission(); //语音唤醒
                    break;
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST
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
                    BusUtils.post("try_to_play_music");  // 播放音乐
                    break;
                } else {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");  // 播放音乐
                    break;
                }
            case "aa010b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i("KLM -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // The camera opens only when no menu page, active call or recording is in
                // progress. Its arguments differ from aa030b's only in the first value.
                VoiceUtils.openCamera(this, 0, 0, 1);
                break;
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
                LogUtils.i("KLM -> homeOpenDialog  5555 ->$order");
                // Besides the guards shared with aa010b, an active point call or phone call also
                // blocks the key.
                if (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                    return;
                }
                // Only the wake-off and wake-on states lead to closing the assistant and posting
                // "openTel" with true. In any other state the press is ignored.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    closeAllDialog();
                    BusUtils.post("openTel", true);  // 展示窗口
                    EventReporter.reportEvent("YKQ_BoDian");
                    break;
                } else {
                    break;
                }
            case "aa030b":
                // aa030b checks only menuPage. isCallActive and recording do not block it.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                // 打开摄像头
                VoiceUtils.openCamera(this, 0x01, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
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
                LogUtils.i("KLM -> homeOpenDialog  6666 ->$order");
                // The same state and call checks as aa030e, but nested the other way round. Here
                // the post is "openPTP" with an empty string.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        LogUtils.i("KLM -> homeOpenDialog  6666 ->" + "====================");
                        closeAllDialog();
                        BusUtils.post("openPTP", "");
                        EventReporter.reportEvent("YKQ_BoYuYin");
                    }
                }
            // The aa010e case has no break and falls into default, which only breaks, so the
            // fall-through has no further effect.
            default:
                break;
        }
    }

    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        // Opens the system overlay-permission screen scoped to this app through a "package:" URI
        // built from getPackageName.
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    // 关闭语音唤醒
    public void closeWakeUp() {
        // Closing wake-up needs all four of these: audio, wakeUpAutoCloseEnabled, wake-up
        // currently open, and voiceState at 4096. If any is missing, nothing happens.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            // The steps run inside one try. Any exception only prints a stack trace, and later
            // steps may then have been skipped. Speech is stopped before the notice is spoken with
            // playWithId, and the flag is set before the views are hidden.
            try {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(98);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                GlobalState.isWakeUpClosed = true;
                closeDialogs("");
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                BusUtils.post("close_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //开启语音唤醒
    public void openWakeUp() {
        // Mirror of closeWakeUp. It acts only while wake-up is closed and voiceState is 4096,
        // and it does not check wakeUpAutoCloseEnabled.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            // Views are hidden and speech stopped first. The flag is cleared before
            // WakeUpManager.start, so code reacting to the restart sees wake-up as open.
            // Exceptions are only printed, as in closeWakeUp.
            try {
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(99);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                // 标志变量
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("open_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        // Handler for the "CALL_STATE_IDLE" bus tag. When a call ends, wake-up is restarted under
        // resumeVoiceIfAudio's audio and closed-flag checks.
        resumeVoiceIfAudio();
    }

    @Override
    public void weakUpClose() {
        // 关闭弹框,取消播报，打开唤醒
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus +
                ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        // 返回wakeup
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        // voiceState has just been set to 4096 above this check. Music paused for the
        // assistant resumes only when isPlayingToPause is set and both ttsSpeedStatus and
        // waitTtsSpeed are 0. Clearing the flag afterwards keeps it from resuming a second time.
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            // 恢复之前暂停的音乐
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(13);
            GlobalState.isPlayingToPause = false;
        }
        // 关闭TTS
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(100);
        // Speech and the assistant are stopped before wake-up restarts, so the next wake word is
        // not taken while speech is still playing.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        // This post carries the "closeAllDialog" tag that closeAllDialog in this class subscribes
        // to. When that handler receives it, voice reset, cancel, speech stop, wake-up start and
        // hiding all views run a second time.
        BusUtils.post("closeAllDialog", "");
    }

    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Capture is skipped while the page is not resumed. Any exception from
        // ScreenshotUtils.capture is swallowed, and no speech or bus post follows it.
        if (isResumed) {
            try {
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        // The bitmap is saved under "mapalbum". The media-scan broadcast then adds
                        // the file to the device's media index so gallery apps can list it. A
                        // failure anywhere in this inner block is swallowed, and sharePicPath then
                        // keeps its previous value.
                        String fileStr = com.cjt2325.cameralibrary.util.MediaUtils2.saveBitmap("mapalbum", GlobalState.screenshotBitmap);
                        File fileInAlbum = new File(fileStr);
                        Uri uri = Uri.fromFile(fileInAlbum);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        sendBroadcast(mediaScanIntent);
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                        // The saved path is stored in GlobalState.sharePicPath.
                        GlobalState.sharePicPath = "" + fileStr;
                    } catch (Exception e) {

                    }
                    // These two steps run whenever a bitmap was captured, even if saving it failed
                    // above.
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", 37);
                }
            } catch (Exception e) {

            }
        }
    }
}
