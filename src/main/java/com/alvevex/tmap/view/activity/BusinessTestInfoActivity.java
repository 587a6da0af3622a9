/*
 * Shows a merchant detail page for a BannerTestBean passed in the launching Intent under "bean",
 * and turns taps into navigation, a route view or a phone call. onCreate binds the views, then
 * loadBannerData fills them from the bean, or closes the page if there is no bean. onClick
 * dispatches by view id. Navigation requests location permissions one by one and hands each result
 * to toNaviPage2. The route option uses the last position held in TalkieLocationManager. The phone
 * option requests call permissions before callPhone dials. The banner and phone fields are set
 * once in loadBannerData and then read by the click handlers.
 */
package com.alvevex.tmap.view.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.BannerTestBean;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.NaviLauncher;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.ToastUtil;

public class BusinessTestInfoActivity extends BaseActivity implements View.OnClickListener {
    ImageView bannerImage;
    ImageView backButton;
    TextView nameText;
    TextView typeText;
    TextView yhjText;
    TextView addressText;
    TextView phoneText;
    TextView discountNameText;
    TextView discountAmountText;
    TextView navigateButton;
    TextView routeText;
    /**
     * Replaced by the bean's phone in loadBannerData and later read by onClick and callPhone;
     * every check on it uses TextUtils.isEmpty, which treats both null and "" as empty.
     */
    String phone = "";
    BannerTestBean banner = null;
    /**
     * Stays null until toNaviPage2 sees positive coordinates, and then keeps the last value it was
     * given. A later navigation without a fix reuses that old position, and if it was never set,
     * null is passed to NaviLauncher.launch.
     */
    NaviLatLng currentLocation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initViews runs only after both calls, so
        // its findViewById lookups depend on the layout being in place by then.
        setLayout(R.layout.activity_business_test_info);
        super.onCreate(savedInstanceState);
        initViews();
        loadBannerData();
    }

    private void initViews() {
        bannerImage = (ImageView) findViewById(R.id.testImg);
        backButton = (ImageView) findViewById(R.id.iv_back);
        nameText = (TextView) findViewById(R.id.tv_name);
        typeText = (TextView) findViewById(R.id.tv_typeStr);
        yhjText = (TextView) findViewById(R.id.tv_typeStr2);
        addressText = (TextView) findViewById(R.id.tv_address);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        discountNameText = (TextView) findViewById(R.id.tv_yhname);
        discountAmountText = (TextView) findViewById(R.id.tv_yhje);
        navigateButton = (TextView) findViewById(R.id.tv_dh);
        routeText = (TextView) findViewById(R.id.tv_lx);
        // All four clickable views share this activity as their listener, and onClick tells them
        // apart by id. A new clickable view needs both a registration here and a case there.
        backButton.setOnClickListener(this);
        navigateButton.setOnClickListener(this);
        routeText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
    }

    private void loadBannerData() {
        // A missing extra yields null, and the else branch then closes the page, so the click
        // handlers normally run with a bean present.
        banner = (BannerTestBean) getIntent().getSerializableExtra("bean");
        if (banner != null) {
            Glide.with(BusinessTestInfoActivity.this).load(banner.getImgUrl()).centerCrop().into(bannerImage);
            // Appending "" turns a null getter result into the text "null" (null + "" is "null")
            // rather than passing null to setText.
            nameText.setText(banner.getName() + "");
            typeText.setText(banner.getTypeStr() + "");
            yhjText.setText(banner.getYhjStr() + "");
            addressText.setText(banner.getAddress() + "");
            phone = banner.getPhone();
            // A null or empty phone hides the phone row; onClick still checks the phone again
            // before requesting permissions.
            if (TextUtils.isEmpty(phone)) {
                phoneText.setVisibility(View.GONE);
            }
            // yhjText above already shows getYhjStr with the "" suffix; here the same value is set
            // without it.
            discountNameText.setText(banner.getYhjStr());
            discountAmountText.setText(banner.getYhj());
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_dh: {
                if (banner != null) {
                    NaviLatLng endLatlng = new NaviLatLng(
                            banner.getLat(), banner.getLng());
                    Poi end = new Poi(banner.getAddress(),
                            new LatLng(banner.getLat(), banner.getLng()), "");
                    // requestEach emits one Permission for each of the three requested
                    // permissions, so toNaviPage2 runs up to three times, and only the
                    // fine-location emission launches navigation.
                    new RxPermissions(BusinessTestInfoActivity.this).requestEach(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS).subscribe(permission -> {
                        toNaviPage2(endLatlng, end, permission);
                    });
                }
                break;
            }
            case R.id.tv_lx: {
                // A value at or below zero on either axis, including the unset 0, counts as no
                // fix, and the tap then does nothing.
                if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
                    NaviLatLng naviLatLng = new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
                    // The start is the live position and the end is the bean's point. The Poi here
                    // is named by getName, while the tv_dh case names it by getAddress.
                    NaviLatLng naviLatLng2 = new NaviLatLng(banner.getLat(), banner.getLng());
                    Poi end = new Poi(banner.getName(),
                            new LatLng(banner.getLat(), banner.getLng()), "");
                    NaviLauncher.showRoute(banner.getAddress(), naviLatLng, naviLatLng2, null, end, BusinessTestInfoActivity.this, 0);
                }
                break;
            }
            case R.id.tv_phone: {
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("\u6b64\u5546\u5bb6\u6ca1\u6709\u8054\u7cfb\u7535\u8bdd");
                } else {
                    // request folds both permissions into one Boolean, which is true only when
                    // both are granted, and that Boolean goes to callPhone.
                    new RxPermissions(BusinessTestInfoActivity.this).request(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE).subscribe(aBoolean -> callPhone(aBoolean));
                }
                break;
            }
        }
    }

    /**
     * Called once per permission emitted by requestEach. A granted fine-location result takes the
     * current fix if both coordinates are positive and then launches navigation to end and endPoi.
     * Other granted permissions are ignored. A denial is logged, and the rationale flag decides
     * which of the two log messages is used.
     */
    private void toNaviPage2(NaviLatLng end, Poi endPoi, Permission permission) throws Exception {
        if (permission.granted) {
            // `permission.name` is granted !
            if (permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                LogManager.errorTagged(TAG, "==========toNaviPage 2 =======" + TalkieLocationManager.latitude + "    " + TalkieLocationManager.longitude);
                if (TalkieLocationManager.latitude >0 && TalkieLocationManager.longitude >0) {
                    currentLocation = new NaviLatLng(
                            TalkieLocationManager.latitude, TalkieLocationManager.longitude);
                }
                // The bean's address serves as the label, and currentLocation may still be null
                // here when no positive fix was ever seen.
                NaviLauncher.launch(banner.getAddress(), currentLocation, end, null, endPoi, BusinessTestInfoActivity.this, 0, "");
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            // Denied permission without ask never again
            LogUtils.i(permission.name + " is denied. More info should be provided.");
        } else {
            // Denied permission with ask never again
            // Need to go to the settings
            LogUtils.i(permission.name + " is denied.");
        }
    }

    @Override
    public void recordingContent(String text) {

    }

    /**
     * With granted true, the stored phone is handed to PhoneUtil.dialNumber; otherwise a long
     * toast is shown through the application context.
     */
    private void callPhone(Boolean granted) throws Exception {
        if (granted) {
            PhoneUtil.dialNumber(BusinessTestInfoActivity.this, phone);
        } else {
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "\u8bf7\u6388\u6743\u540e\u518d\u8bd5");
        }
    }
}
