/*
 * Builds the personal page: it shows the login block, the first registered car, order and service
 * entries, and a voice icon that depends on Bluetooth state. On every resume, loadData starts the
 * user-info request (through UserPresenter), the address sync and the car-list fetch.
 * refreshUserInfo and refreshVoiceIcon then draw at once from GlobalState, the local user table
 * and stored preferences. Network results arrive later in callbacks that update the car section,
 * the local address table and the userInfo field. GlobalState is shared with the rest of the app
 * for the nickname, the Bluetooth and voice state, the pending-refresh flag and screenshot output.
 * initViews registers the activity on BusUtils and onDestroy unregisters it.
 */
package com.alvevex.tmap.view.activity.setting;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.IUserPresenter;
import com.alvevex.tmap.Interface.IUserView;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.AddressApi2;
import com.alvevex.tmap.api2.CarApi;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.AddressesBean;
import com.alvevex.tmap.bean.CarsListBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.presenter.UserPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IntegralShareActivity;
import com.alvevex.tmap.view.activity.MyCarActivity;
import com.alvevex.tmap.view.activity.NaviAddressRecordActivity;
import com.alvevex.tmap.view.activity.equityGoods.MyCardBagActivity;
import com.alvevex.tmap.view.activity.equityGoods.ShopOrderListActivity;
import com.alvevex.tmap.view.activity.shop.AddressListActivity;
import com.alvevex.tmap.view.activity.shop.ShopListActivity;
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.tip.TtsManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * One activity serves as both the click handler for every registered view and the IUserView that
 * UserPresenter reports to. Its view fields are plain references that stay null until initViews
 * runs after the layout is inflated.
 */
public class SettingMyActivity extends AppCompatActivity implements View.OnClickListener, IUserView {
    RelativeLayout loginInfoLayout;
    CircleImageView avatarImage;
    TextView nicknameText;
    ImageView vipIcon;
    TextView notLoginText;
    TextView editInfoText;
    RelativeLayout vipLayout;
    ImageView vipPayImage;
    TextView carInfoText;
    TextView addCarText;
    LinearLayout carInfoLayout;
    ImageView carLogoImage;
    TextView carPlateText;
    TextView carSeriesText;
    TextView insuranceDayText;
    TextView inspectionDayText;
    ImageView insuranceWarningIcon;
    LinearLayout allOrdersLayout;
    LinearLayout pendingPaymentLayout;
    LinearLayout pendingReceiptLayout;
    LinearLayout pendingReviewLayout;
    LinearLayout cardBagLayout;
    LinearLayout addressLayout;
    LinearLayout favoritesLayout;
    LinearLayout inviteLayout;
    LinearLayout activityLayout;
    LinearLayout realNameAuthLayout;
    LinearLayout faqLayout;
    LinearLayout designatedDriverLayout;
    LinearLayout contactUsLayout;
    LinearLayout settingsLayout;
    RelativeLayout carManageLayout;
    ImageView voiceIcon;
    LinearLayout naviAddressRecordLayout;
    /**
     * Created in onCreate with this activity as its host.
     */
    private RxPermissions rxPermissions;
    /**
     * True only between onResume and onPause; screenshot() does nothing while it is false.
     */
    private boolean resumed = false;
    /**
     * Built lazily on the first loadData and reused on later resumes, so repeated resumes do not
     * create a new presenter.
     */
    private IUserPresenter userPresenter;
    /**
     * Created once in loadData, then cleared and refilled on each successful car fetch;
     * showCarInfo displays only its first entry.
     */
    private List<CarsListBean.DataDTO.CarsDTO> cars;
    /**
     * Null until the presenter delivers user info; only the avatar click forwards it to
     * UserInfoActivity.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_my);
        rxPermissions = new RxPermissions(this);
        // Views must be looked up after setContentView has inflated the layout; data loading is
        // left to onResume so it repeats each time the page returns to the foreground.
        initViews();
    }

    private void initViews() {
        // Registration makes changeBleState receive the "bleStateChange" tag; it stays registered
        // until onDestroy.
        BusUtils.register(this);
        loginInfoLayout = (RelativeLayout) findViewById(R.id.rl_login_info);
        avatarImage = (CircleImageView) findViewById(R.id.iv_user_head);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        vipIcon = (ImageView) findViewById(R.id.ic_yt_vip);
        notLoginText = (TextView) findViewById(R.id.tv_not_login);
        editInfoText = (TextView) findViewById(R.id.tv_edit_ifno);
        vipLayout = (RelativeLayout) findViewById(R.id.rl_vip);
        vipPayImage = (ImageView) findViewById(R.id.iv_vip_pay);
        allOrdersLayout = (LinearLayout) findViewById(R.id.ll_qbdd);
        pendingPaymentLayout = (LinearLayout) findViewById(R.id.ll_dfk);
        pendingReceiptLayout = (LinearLayout) findViewById(R.id.ll_dsh);
        pendingReviewLayout = (LinearLayout) findViewById(R.id.ll_dpj);
        cardBagLayout = (LinearLayout) findViewById(R.id.ll_lbkq);
        addressLayout = (LinearLayout) findViewById(R.id.ll_shdz);
        favoritesLayout = (LinearLayout) findViewById(R.id.ll_ytsc);
        inviteLayout = (LinearLayout) findViewById(R.id.ll_yqyl);
        activityLayout = (LinearLayout) findViewById(R.id.ll_jchd);
        realNameAuthLayout = (LinearLayout) findViewById(R.id.ll_sjrz);
        faqLayout = (LinearLayout) findViewById(R.id.ll_cjwt);
        designatedDriverLayout = (LinearLayout) findViewById(R.id.ll_zddj);
        contactUsLayout = (LinearLayout) findViewById(R.id.ll_lxwm);
        settingsLayout = (LinearLayout) findViewById(R.id.ll_szzx);
        carInfoText = (TextView) findViewById(R.id.tv_car_info);
        addCarText = (TextView) findViewById(R.id.tv_add_car);
        carInfoLayout = (LinearLayout) findViewById(R.id.ll_car_info);
        carLogoImage = (ImageView) findViewById(R.id.iv_car_logo);
        carPlateText = (TextView) findViewById(R.id.tv_car_plate);
        carSeriesText = (TextView) findViewById(R.id.tv_car_series);
        insuranceDayText = (TextView) findViewById(R.id.tv_insurance_day);
        inspectionDayText = (TextView) findViewById(R.id.tv_inspection_day);
        insuranceWarningIcon = (ImageView) findViewById(R.id.iv_insurance_warning_white_line);
        carManageLayout = (RelativeLayout) findViewById(R.id.rl_clgl);
        voiceIcon = (ImageView) findViewById(R.id.iv_yan_ting);
        naviAddressRecordLayout = (LinearLayout) findViewById(R.id.ll_dhzl);
        // Every view wired below reports to onClick, which switches on the view id; a view not
        // registered here never reaches that switch.
        allOrdersLayout.setOnClickListener(this);
        pendingPaymentLayout.setOnClickListener(this);
        pendingReceiptLayout.setOnClickListener(this);
        pendingReviewLayout.setOnClickListener(this);
        cardBagLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        favoritesLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        realNameAuthLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        designatedDriverLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        notLoginText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
        editInfoText.setOnClickListener(this);
        vipPayImage.setOnClickListener(this);
        carInfoText.setOnClickListener(this);
        addCarText.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        naviAddressRecordLayout.setOnClickListener(this);
    }

    /**
     * Runs on every onResume; both lazy checks keep the presenter and the car list as single
     * instances for the activity's life.
     */
    private void loadData() {
        if (userPresenter == null) {
            userPresenter = new UserPresenter(this, this);
        }
        if (cars == null) {
            cars = new ArrayList<>();
        }

        // The user-info result comes back asynchronously in getUserInfoSuccess or getUserInfoFail;
        // the address sync writes to the local database and does not touch the views.
        if (UserPrefs.isLogin()){
            userPresenter.getUserInfoForBody();
            syncAddresses();
        }

        //车辆管理数据
        if (UserPrefs.isLogin()) {
            // When logged in, the car section stays in its current visibility until the fetch
            // answers; when logged out, it is hidden at once.
            loadCarList();
        } else {
            //隐藏车辆
            carManageLayout.setVisibility(View.GONE);
        }
    }

    private void loadCarList() {
        // The callbacks run from the LoginGuardSubscriber and update the views directly from
        // there.
        CarApi.getCarModels(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                Log.e("getCarList==", "" + data);
                CarsListBean carsListBean = JsonUtils.fromJson(data, CarsListBean.class);

                // Only the success code fills the list and shows the car section. Any other code
                // hides the section and toasts the message that Constant.getErrorMessage maps from
                // the code parsed as an integer.
                if (AppConfig.successCode.equals(carsListBean.getCode())) {
                    if (carsListBean != null) {
                        // Clearing first makes the list mirror the latest response, so fetches
                        // repeated on each resume do not pile up duplicate cars.
                        cars.clear();
                        cars.addAll(carsListBean.getData().getCars());
                    }
                    carManageLayout.setVisibility(View.VISIBLE);
                    showCarInfo(cars);
                } else {
                    //隐藏车辆
                    carManageLayout.setVisibility(View.GONE);
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(carsListBean.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Fault and error paths only log, so the car section keeps whatever visibility it
                // had before this request.
                Log.e("getCarList==", "onFault=请求失败：" + errorMsg);
            }

            @Override
            public void onError(int code) {
                Log.e("getCarList==", "onError=请求失败：" + code);
            }
        }));
    }

    /**
     * A null or empty list shows only the add-car entry. Otherwise the car-info entry and panel
     * are shown and filled from the first car, so any further cars are ignored here.
     */
    private void showCarInfo(List<CarsListBean.DataDTO.CarsDTO> cars) {
        if (cars != null && cars.size() > 0) {
            carInfoText.setVisibility(View.VISIBLE);
            addCarText.setVisibility(View.GONE);
            carInfoLayout.setVisibility(View.VISIBLE);
            if (cars.size() > 0) {
                Glide.with(this)
                        .load(cars.get(0).getBrandLogo())
                        .apply(new RequestOptions()
                                .transforms(new CenterCrop(), new RoundedCorners(12))
                                .placeholder(R.mipmap.map_default))
                        .into(carLogoImage);
                // The plate text is the province prefix joined directly to the plate number with
                // no separator.
                carPlateText.setText(cars.get(0).getProvince() + cars.get(0).getLicensePlateNumber());
                carSeriesText.setText(cars.get(0).getSeriesName() + "");
                inspectionDayText.setText(cars.get(0).getCheckDay() + "");
                insuranceDayText.setText(cars.get(0).getBaoXianDay() + "");
                String baoxianDay = cars.get(0).getBaoXianDay();
                // The insurance warning shows when the insurance-day text is non-empty and parses
                // to 90 or less. For example, "45" shows it, while "120" and "" hide it.
                if (!TextUtils.isEmpty(baoxianDay) && Integer.parseInt(baoxianDay) <= 90){
                    insuranceWarningIcon.setVisibility(View.VISIBLE);
                }else {
                    insuranceWarningIcon.setVisibility(View.GONE);
                }
            }
        } else {
            carInfoText.setVisibility(View.GONE);
            addCarText.setVisibility(View.VISIBLE);
            carInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the cached profile from the local DAO, keyed by the current user id; the result may be
     * null when nothing is stored.
     */
    private UserInfo loadLocalUserInfo() {
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId());
    }

    /**
     * Nickname order is GlobalState.nickname first, then the locally stored nickname, then a fixed
     * "not set" placeholder. For example, an empty global nickname with a stored "Tom" shows
     * "Tom"; with no stored record, it shows the placeholder.
     */
    private void refreshUserInfo() {
        if (UserPrefs.isLogin()) {
            UserInfo currentUserInfo = loadLocalUserInfo();
            if (null != currentUserInfo) {
                Log.i("userInfo==", currentUserInfo.getNickname() + "  " + GlobalState.nickname);
            }
            if (!TextUtils.isEmpty(GlobalState.nickname)) {
                nicknameText.setText(GlobalState.nickname + "");
            } else if (currentUserInfo == null || TextUtils.isEmpty(currentUserInfo.getNickname())) {
                nicknameText.setText("未设置昵称");
            } else {
                nicknameText.setText((currentUserInfo.getNickname() == null ? "" : currentUserInfo.getNickname()) + "");
            }
            loginInfoLayout.setVisibility(View.VISIBLE);
            editInfoText.setVisibility(View.VISIBLE);
            notLoginText.setVisibility(View.GONE);
            // load the avatar
            Glide.with(this)
                    .load(currentUserInfo == null ? null : currentUserInfo.getAvatar())
                    .skipMemoryCache(false)
                    .apply(new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(12))
                    .placeholder(R.drawable.ic_user_head_default))
                    .error(R.drawable.ic_user_head_default)
                    .into(avatarImage);
        } else {
            // The logged-out state resets the avatar to the default head and swaps the login
            // block, the edit entry and the VIP row for the not-logged-in text.
            avatarImage.setImageResource(R.drawable.ic_user_head_default);
            loginInfoLayout.setVisibility(View.GONE);
            editInfoText.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
            notLoginText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 同步地址列表到本地
     */
    private void syncAddresses() {
        // The subscriber is given the application context rather than the activity.
        AddressApi2.getAddressList(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                //保存到数据库
                AddressesBean addressesBean = JsonUtils.fromJson(data, AddressesBean.class);
                // A non-success code only shows the mapped error toast and leaves the local
                // address table as it was.
                if (addressesBean.getCode().equals(AppConfig.successCode)) {
                    LogManager.errorTagged("@@@@","获取地址 请求成功!!!");
                    // The local table is replaced wholesale: every stored address is deleted, then
                    // each address from the response is saved, so the table ends up holding the
                    // server's list.
                    try {
                        List<AddressBeanNew> addresseListSQL = new Select().from(AddressBeanNew.class).queryList();
                        for (AddressBeanNew addressBean : addresseListSQL) {
                            addressBean.delete();
                        }
                        for (AddressBeanNew address : addressesBean.getAddresses()) {
                            address.save();
                        }
                    } catch (Exception e) {

                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(addressesBean.getCode())));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged("@@@@","请求失败："+errorMsg);
            }

            // Errors reported by code are ignored here.
            @Override
            public void onError(int code) {
            }

        }, TMapApplication.getAppContext()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before loading so a screenshot request during this resume is honoured.
        resumed = true;
        loadData();

        // Drawing happens right after the async requests start, using cached data. The fresh user
        // info only redraws this block later if GlobalState.refreshUserInfoPending is set.
        refreshUserInfo();
        refreshVoiceIcon();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes screenshot() ignore requests while the page is not in the
        // foreground.
        resumed = false;
    }

    /**
     * Bus subscriber for the "bleStateChange" tag; each post re-evaluates the voice icon from the
     * stored Bluetooth address and the connection flag.
     */
    @BusUtils.Bus(tag = "bleStateChange")
    public void changeBleState() {
        refreshVoiceIcon();
    }

    /**
     * The icon is visible only when a "bleMac" value is stored and GlobalState.isBleConnected
     * is true. It is hidden in every other case.
     */
    private void refreshVoiceIcon() {
        String bleMac = PreferenceStore.getString("bleMac", "");
        if (TextUtils.isEmpty(bleMac)) {
            voiceIcon.setVisibility(View.GONE);
        } else {
            if (GlobalState.isBleConnected) {
                // Each call while connected reloads the animated icon into the view, including
                // calls from bus events.
                Glide.with(this).asGif().load(R.drawable.ic_yan_ting3).into(voiceIcon);
                voiceIcon.setVisibility(View.VISIBLE);
            } else {
                voiceIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Most entries start the login flow and return when the user is logged out. The contact and
     * settings entries open without a login check, and the voice icon never checks login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_not_login:
                // When already logged in, tapping this text does nothing.
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                }
                break;
            case R.id.iv_user_head:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                Intent intent = new Intent(SettingMyActivity.this, UserInfoActivity.class);
                // Only the avatar path attaches the presenter-delivered profile, and only once it
                // has arrived. The nickname and edit entries open the same screen without any
                // extra.
                if (userInfo != null) {
                    intent.putExtra("userInfo", userInfo);
                }
                startActivity(intent);
                break;
            case R.id.iv_vip_pay:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                startActivity(new Intent(SettingMyActivity.this, VipPrivilegeActivity.class));
                break;
            case R.id.tv_car_info:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                startActivity(new Intent(SettingMyActivity.this, MyCarActivity.class));
               break;
            case R.id.tv_add_car:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                startActivity(new Intent(SettingMyActivity.this, MyCarActivity.class));
                break;

            case R.id.ll_qbdd:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                // The "type" extra is 0 for the all-orders entry. The pending-payment,
                // pending-receipt and pending-review entries below pass 1, 2 and 3 to the same
                // order list screen.
                intent = new Intent(this, ShopOrderListActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.ll_dfk:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                intent = new Intent(this, ShopOrderListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_dsh:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                intent = new Intent(this, ShopOrderListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.ll_dpj:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                intent = new Intent(this, ShopOrderListActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.ll_lbkq:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                startActivity(new Intent(this, MyCardBagActivity.class));
                break;
            case R.id.ll_shdz:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                intent = new Intent(this, AddressListActivity.class);
                // The address list screen receives "type" set to 1 from this entry.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_ytsc:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                startActivity(new Intent(this, ShopListActivity.class));
                break;
            case R.id.ll_yqyl:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                startActivity(new Intent(this, IntegralShareActivity.class));
                break;
            case R.id.ll_jchd:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                // This entry and the three below run the login check, then only show the same
                // toast and open nothing.
                ToastUtil.showToast("暂未开放");
                break;
            case R.id.ll_sjrz:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                ToastUtil.showToast("暂未开放");
                break;
            case R.id.ll_cjwt:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                ToastUtil.showToast("暂未开放");
                break;
            case R.id.ll_zddj:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                ToastUtil.showToast("暂未开放");
                break;
            case R.id.ll_lxwm:
                // The contact entry opens WebActivity with a fixed "from" value of 54 and a fixed
                // link, whether or not the user is logged in.
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("from", 54);
                intent.putExtra("linkUrl", "portal.example");
                startActivity(intent);
               break;
            case R.id.ll_szzx:
                startActivity(new Intent(this, SettingNewActivity.class));
                break;
            case R.id.tv_nickname:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.tv_edit_ifno:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                    return;
                }
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.iv_yan_ting:
                // A tap is dropped while the floating voice view is recording.
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) return;
                // If voice is in any state other than wake-off, the tap posts "closeDialogAsr"
                // instead of waking. Only from wake-off is microphone permission requested, with
                // the result passed to onRecordPermissionResult.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    LogManager.errorTagged("SettingMyActivity", "clickYan--------已唤醒 " + GlobalState.voiceState);
                    BusUtils.post("closeDialogAsr");
                } else {
                    new RxPermissions(this)
                            .request(Manifest.permission.RECORD_AUDIO)
                            .subscribe(SettingMyActivity::onRecordPermissionResult);
                }
                break;
            case R.id.ll_dhzl:
                if(!UserPrefs.isLogin()){
                    VoiceUtils.startLogin(this);
                    return;
                }
                startActivity(new Intent(this, NaviAddressRecordActivity.class));
                break;
        }
    }

    /**
     * Static handler for the permission result. On a grant, it records whether music was playing
     * so later code can resume it, clears the pending voice flag, and posts the "weakUp" event
     * with the wake phrase. On any denial, not only a permanent one, it speaks a prompt through
     * TTS.
     */
    private static void onRecordPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            LogManager.errorTagged("SettingMyActivity", "clickYan-----RECORD_AUDIO----用户同意该权限");
            if(MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying())
                GlobalState.musicWasPlaying=true;
            // Net effect is that the flag is always false afterwards.
            if(GlobalState.pendingVoiceFlag) GlobalState.pendingVoiceFlag=false;
            BusUtils.post("weakUp","小言你好");
        } else {
            LogManager.errorTagged("SettingMyActivity", "clickYan------RECORD_AUDIO---用户拒绝了该权限，而且选中『不再询问』");
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请打开麦克风权限！", "audio_permission", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews so the bus stops delivering to a destroyed
        // activity.
        BusUtils.unregister(this);
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (GlobalState.refreshUserInfoPending) {
            GlobalState.refreshUserInfoPending = false;
            refreshUserInfo();
        }
    }

    /**
     * Failures leave userInfo at its previous value; this callback and the OSS-token and car-H5
     * callbacks below do nothing on this screen.
     */
    @Override
    public void getUserInfoFail(int code) {

    }

    @Override
    public void getOssTokenSuccess(UserResponseBean userResponseBean) {

    }

    @Override
    public void getCarH5Success(boolean isShowVipTips) {

    }

    @Override
    public void getOssTokenFail(int code) {

    }

    /**
     * Public entry for capturing the current screen; it acts only while resumed. The bitmap goes
     * to GlobalState.screenshotBitmap, is saved under "screenshots" and announced to the media
     * scanner, and then TTS is stopped and the "enquire_tips" event is posted with 37.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity","截图POI");
        if (resumed) {
            try {
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(SettingMyActivity.this);
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        // The saved path is announced to the media scanner and copied into
                        // GlobalState.sharePicPath.
                        String fileStr = MediaUtils2.saveBitmap("screenshots", GlobalState.screenshotBitmap);
                        /**
                         * 最后通知图库更新
                         */
                        Uri uri = Uri.fromFile(new File(fileStr));
                        // 通知图库更新
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        SettingMyActivity.this.sendBroadcast(intent);
                        Log.e("settingMyActivity", "截图保存地址 fileStr==" + fileStr);
                        GlobalState.sharePicPath = "" + fileStr;
                    } catch (Exception e) {
                    }
                    // Reached whenever the capture is non-null, even if saving threw inside the
                    // inner try. In that case GlobalState.sharePicPath keeps its previous value.
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", 37);
                }
            } catch (Exception e) {
            }

        }
    }
}
