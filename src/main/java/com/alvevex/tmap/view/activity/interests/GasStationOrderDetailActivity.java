/*
 * Runs the fuel-station order screen. It takes a station bean, plus an optional amount and grade,
 * from the launching intent, and lets the user pick a fuel grade, a pump gun and an amount. Each
 * time the amount or grade changes, it asks the remote service for the discounted order price.
 * Discounts for the fixed amounts 100, 200 and 300 are fetched per grade once at start and shown
 * on three quick-pick tiles, and tapping pay posts the order and opens the returned link in
 * WebActivity. Selection state lives in shared fields (prices, gunNos, oilName,
 * selectedPriceIndex, gunId and four promotion lists) that the adapter listeners, the text watcher
 * and the network callbacks all read and write. The rest hosts the voice assistant: twenty pages
 * are built and registered with ViewLifecycleManager in onCreate, lifecycle callbacks are
 * forwarded to it, and BusUtils-tagged methods switch pages according to GlobalState.voiceState
 * while the activity is registered, from onResume to onStop.
 */
package com.alvevex.tmap.view.activity.interests;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.SxRequests;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.GasStationDetailBean;
import com.alvevex.tmap.bean.GasYhPriceBean;
import com.alvevex.tmap.bean.SxSytBean;
import com.alvevex.tmap.bean.SxYhBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.ErrorFaultSubscriber;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.setting.WebActivity;
import com.alvevex.tmap.view.adapter.GasStationSelectNumAdapter;
import com.alvevex.tmap.view.adapter.OilGunAdapter;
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
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import static com.alvevex.tmap.config.Constant.Number.*;

public class GasStationOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shallow copy of the station's price entries, kept in the same order, so an index into this
     * list also indexes station.getPrices(). The grade adapter renders this list, and the grade
     * listener reads names and prices from it by position.
     */
    private List<GasStationDetailBean.SxPriceInfo> prices;
    /**
     * Gun entries of the selected grade. The same list object is handed to gunAdapter, so it is
     * cleared and refilled in place rather than replaced, and every change is followed by
     * notifyDataSetChanged.
     */
    private List<GasStationDetailBean.SxPriceInfo.GunNoInfo> gunNos;

    /**
     * Grade currently chosen. It starts from the "oilName" intent extra, is replaced whenever the
     * grade listener fires, and is sent as oil_name in the price request and the order request.
     */
    private String oilName;
    /**
     * Discounted per-litre price (priceYfq) of the chosen grade, written by showStationInfo and by
     * the grade listener.
     */
    private String oilPrice;

    /**
     * Created on first use by showLoadingDialog and reused after that.
     */
    private ProgressDialog loadingDialog;
    /**
     * Only created inside checkRecordPermission, and only when Android says a rationale should be
     * shown.
     */
    private RxPermissions rxPermissions;
    /**
     * Views bound in initViews; none of them is set before that method runs, and all stay null if
     * the station extra is missing.
     */
    ImageView backButton;
    TextView stationNameText;
    TextView distanceText;
    TextView addressText;
    TextView discountPriceText;
    TextView officialPriceText;
    RelativeLayout layout100;
    RelativeLayout layout200;
    RelativeLayout layout300;
    TextView reduce100Text;
    TextView reduce200Text;
    TextView reduce300Text;
    LinearLayout quickSelectLayout;
    EditText moneyInput;

    TextView orderMoneyText;
    TextView discountMoneyText;
    TextView payText;
    TextView discountTipText;

    /**
     * Station bean from the intent. It is read by every request builder and by onClick, which
     * closes the screen if it is null.
     */
    GasStationDetailBean station;
    RecyclerView priceRecyclerView;
    GasStationSelectNumAdapter priceAdapter;
    RecyclerView gunRecyclerView;
    OilGunAdapter gunAdapter;

    /**
     * Position in prices of the chosen grade. -1 means the intent's grade matched no entry, in
     * which case no guns are loaded at start and the grid stays empty until a grade is tapped.
     */
    private int selectedPriceIndex = -1;
    /**
     * Discount results per grade, filled by loadPromotions0, 92, 95 and 98. Entries 0, 1 and 2
     * feed the 100, 200 and 300 tiles in that order, and any further entries are never shown.
     */
    List<GasYhPriceBean> oil0Promotions = new ArrayList<>();
    List<GasYhPriceBean> oil92Promotions = new ArrayList<>();
    List<GasYhPriceBean> oil95Promotions = new ArrayList<>();
    List<GasYhPriceBean> oil98Promotions = new ArrayList<>();
    /**
     * String form of the chosen gun number. It stays empty until a gun is tapped, and onClick
     * refuses to submit while it is empty.
     */
    private String gunId = "";

    /**
     * True between onResume and onPause; screenshot only captures the screen while it is set.
     */
    private boolean resumed = false;

    /**
     * Voice-assistant pages, built in createVoiceViews, registered in registerVoiceViews and
     * switched on or off through their refresh methods according to GlobalState.voiceState.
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
    private VoiceAssistantShareView shareView ;
    private VoiceAssistantGroupView groupView ;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView ;

    private VoiceAssistantWeChatView weChatView ;
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantSendMessageView sendMessageView;
    /**
     * initViews runs after super.onCreate, so its findViewById calls see the layout passed to
     * setLayout. createVoiceViews must come before registerVoiceViews, because the latter hands
     * the page fields to ViewLifecycleManager and would otherwise pass nulls. When initViews
     * finishes early for a missing station, the voice pages are still built and registered,
     * because finish() does not end onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_gas_station_order_detail);
        super.onCreate(savedInstanceState);
        initViews();

        createVoiceViews();
        registerVoiceViews();
    }


    /**
     * Reads the intent, binds views, wires the grade list, gun grid and amount field, and then
     * fills the header through showStationInfo. The gun adapter and gunNos are created after the
     * grade listener is defined; this works because that listener only runs on a later tap.
     */
    private void initViews() {
        // The whole screen depends on this bean, so without it the activity finishes and skips all
        // view setup, leaving every view field null.
        station = (GasStationDetailBean) getIntent().getSerializableExtra("detailBean");
        if (station == null) {
            finish();
            return;
        }


        // Optional preset amount; it is applied to the input field near the end of this method,
        // after all listeners are attached.
        String money = getIntent().getStringExtra("money");
        oilName = getIntent().getStringExtra("oilName");


        // Reads the address, so station must be non-null here, which the check above guarantees.
        Log.e("detailBean==",station.getAddress()+"  "+oilName);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        stationNameText = findViewById(R.id.tv_jyz_name);
        distanceText = findViewById(R.id.tv_juli);
        addressText = findViewById(R.id.tv_address);
        discountPriceText = findViewById(R.id.tv_yh_moeny);
        officialPriceText = findViewById(R.id.tv_sj_moeny);
        priceRecyclerView = findViewById(R.id.rv_code);
        layout100 = findViewById(R.id.rl_100);
        layout100.setOnClickListener(this);
        layout200 = findViewById(R.id.rl_200);
        layout200.setOnClickListener(this);
        layout300 = findViewById(R.id.rl_300);
        layout300.setOnClickListener(this);
        reduce100Text = findViewById(R.id.tv_100_lj);
        reduce200Text = findViewById(R.id.tv_200_lj);
        reduce300Text = findViewById(R.id.tv_300_lj);
        gunRecyclerView = findViewById(R.id.rv_yq);
        quickSelectLayout = findViewById(R.id.ll_kj_select);
        moneyInput = findViewById(R.id.et_money);

        orderMoneyText = findViewById(R.id.tv_order_moeny);
        discountMoneyText = findViewById(R.id.tv_yh_money);
        payText = findViewById(R.id.tv_ljzf);
        payText.setOnClickListener(this);
        discountTipText = findViewById(R.id.tv_lj_ts);

        // Copied into a new list so the adapter owns its own list object; the entries themselves
        // are the station's objects.
        prices = new ArrayList<>();
        prices.addAll(station.getPrices());

        priceRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        priceAdapter = new GasStationSelectNumAdapter(this, prices, oilName);
        priceRecyclerView.setAdapter(priceAdapter);
        // Only the iteration where i equals position does any work, so a position outside prices
        // changes nothing. That iteration updates the price labels and the gun list, recalculates
        // the order price if the field holds a usable amount, and redraws the three tiles from
        // that grade's promotion list.
        priceAdapter.setOnNumSelectListener(new GasStationSelectNumAdapter.OnNumSelectListener() {
            @Override
            public void onNumSelected(int position) {
                for (int i = 0; i < prices.size(); i++) {
                    if (i == position) {
                        selectedPriceIndex = i;
                        oilName = prices.get(position).getOilName();
                        oilPrice = prices.get(position).getPriceYfq();

                        // Concatenating with "" turns a null grade name into the text "null"
                        // instead of passing null to the adapter.
                        priceAdapter.setSelectedOil(prices.get(position).getOilName() + "");

                        discountPriceText.setText("¥ " + prices.get(i).getPriceYfq() + "/L");
                        officialPriceText.setText("油站价¥" + prices.get(i).getPriceOfficial() + "/L");


                        // The same index is valid in station.getPrices() because prices was filled
                        // from it in the same order. Guns from the previous grade are dropped
                        // before the new ones are added.
                        gunNos.clear();
                        gunNos.addAll(station.getPrices().get(selectedPriceIndex).getGunNos());
                        gunAdapter.notifyDataSetChanged();

                        // Each of the four branches repeats the same steps against its own
                        // promotion list. For grades other than 0#, 92#, 95# and 98#, only the
                        // price labels and guns change, and the tiles and their visibility stay as
                        // they were.
                        if ("0#".equals(oilName)) {
                            // Skips empty text, a lone dot, and zero written as 0, .0, 0.0 or
                            // 0.00. Any other text goes to BigDecimal, which throws
                            // NumberFormatException for non-numeric input. Text such as 0.000
                            // passes this test but floors to 0.00, so the positive check below
                            // stops the request.
                            if (!moneyInput.getText().toString().trim().equals("") && !moneyInput.getText().toString().trim().equals(".") && !moneyInput.getText().toString().trim().equals("0") && !moneyInput.getText().toString().trim().equals(".0") && !moneyInput.getText().toString().trim().equals("0.0") && !moneyInput.getText().toString().trim().equals("0.00")) {
                                //输入金额
                                BigDecimal inputMoeny = new BigDecimal(moneyInput.getText().toString().trim());
                                // Truncates toward negative infinity at two decimals, so 12.349
                                // becomes 12.34 before it is sent as the price.
                                inputMoeny = inputMoeny.setScale(2, BigDecimal.ROUND_FLOOR);

                                if (inputMoeny.doubleValue() > 0) {
                                    calculateOrderPrice(station.getId(), oilName, inputMoeny.toString());
                                }


                            }

                            // The tile texts come from entries 0 to 2. The tiles row is shown only
                            // when entry 0 names the current grade, and hidden when the list is
                            // empty. When the list is non-empty but entry 0 names another grade,
                            // visibility is left unchanged.
                            if (oil0Promotions.size() > 0) {
                                for (int j = 0; j < oil0Promotions.size(); j++) {
                                    if (j == 0) {
                                        reduce100Text.setText("立减¥" + oil0Promotions.get(j).getPromotionAmount());
                                        if (oilName.equals(oil0Promotions.get(j).getOilName())) {
                                            quickSelectLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else if (j == 1) {
                                        reduce200Text.setText("立减¥" + oil0Promotions.get(j).getPromotionAmount());
                                    } else if (j == 2) {
                                        reduce300Text.setText("立减¥" + oil0Promotions.get(j).getPromotionAmount());
                                    }
                                }
                            } else {
                                quickSelectLayout.setVisibility(View.GONE);
                            }

                        } else if ("92#".equals(oilName)) {
                            // Same amount handling as the 0# branch; the tiles below are drawn
                            // from oil92Promotions.
                            if (!moneyInput.getText().toString().trim().equals("") && !moneyInput.getText().toString().trim().equals(".") && !moneyInput.getText().toString().trim().equals("0") && !moneyInput.getText().toString().trim().equals(".0") && !moneyInput.getText().toString().trim().equals("0.0") && !moneyInput.getText().toString().trim().equals("0.00")) {
                                //输入金额
                                BigDecimal inputMoeny = new BigDecimal(moneyInput.getText().toString().trim());
                                inputMoeny = inputMoeny.setScale(2, BigDecimal.ROUND_FLOOR);

                                if (inputMoeny.doubleValue() > 0) {
                                    calculateOrderPrice(station.getId(), oilName, inputMoeny.toString());
                                }


                            }

                            if (oil92Promotions.size() > 0) {
                                for (int j = 0; j < oil92Promotions.size(); j++) {
                                    if (j == 0) {
                                        reduce100Text.setText("立减¥" + oil92Promotions.get(j).getPromotionAmount());
                                        if (oilName.equals(oil92Promotions.get(j).getOilName())) {
                                            quickSelectLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else if (j == 1) {
                                        reduce200Text.setText("立减¥" + oil92Promotions.get(j).getPromotionAmount());
                                    } else if (j == 2) {
                                        reduce300Text.setText("立减¥" + oil92Promotions.get(j).getPromotionAmount());
                                    }
                                }
                            } else {
                                quickSelectLayout.setVisibility(View.GONE);
                            }

                        } else if ("95#".equals(oilName)) {
                            // Same amount handling as the 0# branch; the tiles below are drawn
                            // from oil95Promotions.
                            if (!moneyInput.getText().toString().trim().equals("") && !moneyInput.getText().toString().trim().equals(".") && !moneyInput.getText().toString().trim().equals("0") && !moneyInput.getText().toString().trim().equals(".0") && !moneyInput.getText().toString().trim().equals("0.0") && !moneyInput.getText().toString().trim().equals("0.00")) {
                                //输入金额
                                BigDecimal inputMoeny = new BigDecimal(moneyInput.getText().toString().trim());
                                inputMoeny = inputMoeny.setScale(2, BigDecimal.ROUND_FLOOR);

                                if (inputMoeny.doubleValue() > 0) {
                                    calculateOrderPrice(station.getId(), oilName, inputMoeny.toString());
                                }


                            }

                            if (oil95Promotions.size() > 0) {
                                for (int j = 0; j < oil95Promotions.size(); j++) {
                                    if (j == 0) {
                                        reduce100Text.setText("立减¥" + oil95Promotions.get(j).getPromotionAmount());
                                        if (oilName.equals(oil95Promotions.get(j).getOilName())) {
                                            quickSelectLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else if (j == 1) {
                                        reduce200Text.setText("立减¥" + oil95Promotions.get(j).getPromotionAmount());
                                    } else if (j == 2) {
                                        reduce300Text.setText("立减¥" + oil95Promotions.get(j).getPromotionAmount());
                                    }
                                }
                            } else {
                                quickSelectLayout.setVisibility(View.GONE);
                            }

                        } else if ("98#".equals(oilName)) {
                            // Same amount handling as the 0# branch; the tiles below are drawn
                            // from oil98Promotions.
                            if (!moneyInput.getText().toString().trim().equals("") && !moneyInput.getText().toString().trim().equals(".") && !moneyInput.getText().toString().trim().equals("0") && !moneyInput.getText().toString().trim().equals(".0") && !moneyInput.getText().toString().trim().equals("0.0") && !moneyInput.getText().toString().trim().equals("0.00")) {
                                //输入金额
                                BigDecimal inputMoeny = new BigDecimal(moneyInput.getText().toString().trim());
                                inputMoeny = inputMoeny.setScale(2, BigDecimal.ROUND_FLOOR);

                                if (inputMoeny.doubleValue() > 0) {
                                    calculateOrderPrice(station.getId(), oilName, inputMoeny.toString());
                                }


                            }

                            if (oil98Promotions.size() > 0) {
                                for (int j = 0; j < oil98Promotions.size(); j++) {
                                    if (j == 0) {
                                        reduce100Text.setText("立减¥" + oil98Promotions.get(j).getPromotionAmount());
                                        if (oilName.equals(oil98Promotions.get(j).getOilName())) {
                                            quickSelectLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else if (j == 1) {
                                        reduce200Text.setText("立减¥" + oil98Promotions.get(j).getPromotionAmount());
                                    } else if (j == 2) {
                                        reduce300Text.setText("立减¥" + oil98Promotions.get(j).getPromotionAmount());
                                    }
                                }
                            } else {
                                quickSelectLayout.setVisibility(View.GONE);
                            }

                        }


                    }
                }
            }
        });

        // Guns are laid out four per row.
        gunRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        gunNos = new ArrayList<>();
        gunAdapter = new OilGunAdapter(this, gunNos);
        gunRecyclerView.setAdapter(gunAdapter);
        // Marks only the tapped entry as selected and clears the flag on all others, so at most
        // one gun appears chosen. The gun number is kept as a string for the gun_id order
        // parameter.
        gunAdapter.setOnGunSelectListener(new OilGunAdapter.OnGunSelectListener() {
            @Override
            public void onGunSelected(int position) {
                for (int i = 0; i < gunNos.size(); i++) {
                    if (i == position) {
                        gunId = gunNos.get(i).getGunNo() + "";
                        gunNos.get(i).setSelect(true);
                    } else {
                        gunNos.get(i).setSelect(false);
                    }
                }
                gunAdapter.notifyDataSetChanged();
            }
        });

        // Every edit funnels through afterTextChanged and starts a new price calculation; this
        // includes typing, the preset amount and the 100/200/300 tiles.
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same acceptance test as in the grade listener; accepted text is floored to two
                // decimals before it is used.
                if (!s.toString().trim().equals("") && !s.toString().trim().equals(".") && !s.toString().trim().equals("0") && !s.toString().trim().equals(".0") && !s.toString().trim().equals("0.0") && !s.toString().trim().equals("0.00")) {
                    //输入金额
                    if (station == null) {
                        return;
                    }
                    BigDecimal inputMoeny = new BigDecimal(s.toString().trim());
                    inputMoeny = inputMoeny.setScale(2, BigDecimal.ROUND_FLOOR);
                    Log.i(TAG, "输入金额=" + inputMoeny.toString());
                    // The min and max comparisons pick among three branches that all make the same
                    // call, so every accepted amount is recalculated whatever its range.
                    if (inputMoeny.doubleValue() < station.getOrderAmountMin()) {
                        calculateOrderPrice(station.getId(), oilName, inputMoeny.toString());
                    } else if (inputMoeny.doubleValue() > station.getOrderAmountMax()) {
                        calculateOrderPrice(station.getId(), oilName, inputMoeny.toString());
                    } else {

                        calculateOrderPrice(station.getId(), oilName, inputMoeny.toString());

                    }


                }
            }
        });


        // A positive preset is written into the field, which fires the watcher before
        // showStationInfo runs, so that first calculation uses the grade name from the intent. The
        // raw string, not the floored value, is what lands in the field. Non-numeric text makes
        // the BigDecimal constructor throw out of onCreate.
        if (!TextUtils.isEmpty(money)) {
            BigDecimal s = new BigDecimal(money.toString().trim());
            s = s.setScale(2, BigDecimal.ROUND_FLOOR);
            if (s != null) {
                if (s.doubleValue() > 0) {
                    moneyInput.setText(money);
                }
            }
        }


        // Runs last because it needs prices, gunNos and gunAdapter, all of which are set up above.
        showStationInfo();

    }

    /**
     * Fills the name, address and distance, selects the price entry whose grade equals oilName,
     * starts one promotion request per known grade, and loads the guns of the selected grade.
     */
    private void showStationInfo() {
        stationNameText.setText(station.getName() + "");
        addressText.setText(station.getAddress() + "");

        // Straight-line distance in metres between the position last stored in
        // TalkieLocationManager and the station's coordinates.
        int distance = VoiceUtils.calculateDistance(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude),
                new LatLng(station.getLat(), station.getLng()));

        // Above 1000 m the distance is shown in kilometres with at most two decimals: 1500 gives
        // 1.5, and 2000 gives 2.0 because the parsed double is concatenated. Exactly 1000 stays in
        // metres. The US symbols keep the decimal separator a dot, so parseDouble can read the
        // formatted text back in any locale.
        if (distance > 1000) {
            double km = distance / 1000.0;
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            double m = Double.parseDouble(df.format(km));
            distanceText.setText(m + "公里");
        } else {
            distanceText.setText(distance + "米");
        }


        // oilName must be non-null here, since equals is called on it. If several entries share
        // the same grade name, the last one sets the index and price.
        for (int i = 0; i < prices.size(); i++) {
            if (oilName.equals(prices.get(i).getOilName())) {
                selectedPriceIndex = i;
                oilPrice = prices.get(i).getPriceYfq();
                discountPriceText.setText("¥ " + prices.get(i).getPriceYfq() + "/L");
                officialPriceText.setText("油站价¥" + prices.get(i).getPriceOfficial() + "/L");
            }

            // Each known grade gets its own request, not just the selected one, so the grade
            // listener can redraw tiles from cached lists without another call. The
            // comma-separated price asks for all three tile amounts in one request.
            if (prices.get(i).getOilName().equals("0#")) {
                loadPromotions0(station.getId(), prices.get(i).getOilName(), "100,200,300");
            } else if (prices.get(i).getOilName().equals("92#")) {
                loadPromotions92(station.getId(), prices.get(i).getOilName(), "100,200,300");
            } else if (prices.get(i).getOilName().equals("95#")) {
                loadPromotions95(station.getId(), prices.get(i).getOilName(), "100,200,300");
            } else if (prices.get(i).getOilName().equals("98#")) {
                loadPromotions98(station.getId(), prices.get(i).getOilName(), "100,200,300");
            }

        }

        Log.e("pricePoistion==",selectedPriceIndex+" "+oilName);
        // With no matching grade, gunNos stays empty and the grid shows nothing until a grade is
        // tapped.
        if (selectedPriceIndex != -1) {
            Log.e("pricePoistion==",selectedPriceIndex+" "+station.getPrices().get(selectedPriceIndex).getGunNos().size());
            gunNos.addAll(station.getPrices().get(selectedPriceIndex).getGunNos());
            gunAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Puts a placeholder in the three result views, sends a signed discount query for one amount,
     * and on a 200 code fills the order amount and discount from the response. The placeholder
     * doubles as a lock: onClick refuses to pay while the order view still contains it. onFault,
     * onError and a thrown exception all leave it in place until a later calculation succeeds.
     */
    private void calculateOrderPrice(String gasId, String oilName, String price) {

        orderMoneyText.setText("计算中...");
        discountMoneyText.setText("计算中...");
        discountTipText.setText("计算中...");

        // The map exists to be signed by NetworkUtils2.signParams; the same four values are passed
        // again to SxYhBean alongside that signature.
        Map<String, String> paramsBody = new HashMap<>();
        paramsBody.put("sx_appid", AppConfig.appCode);
        paramsBody.put("gas_id", gasId);
        paramsBody.put("oil_name", oilName);
        paramsBody.put("price", price + "");


        // The timestamp is the current time in whole seconds, truncated from milliseconds by
        // integer division.
        SxYhBean params = new SxYhBean((int) (new Date().getTime() / 1000), AppConfig.appCode, NetworkUtils2.signParams(paramsBody), gasId, oilName, price + "");


        // The header is "Bearer " followed by the stored sx_token, or just "Bearer " when nothing
        // is stored.
        SxRequests.getSxYh(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                LogManager.errorTagged(TAG, "onSuccess=getPriceBatchd=" + s);
                try {
                    JSONObject object = new JSONObject(s);

                    int code = object.getInt("code");


                    if (code == 200) {

                        // If data is missing, optJSONObject returns null, keys() then throws, and
                        // the catch below only logs the error.
                        JSONObject object1 = object.optJSONObject("data");

                        Iterator<String> keys = object1.keys();

                        // Each entry overwrites the same three views, so when the response holds
                        // several keys, the last one iterated decides what is shown.
                        while (keys.hasNext()) {
                            String key = keys.next();

                            GasYhPriceBean gasYhPriceBean = JsonUtils.fromJson(object1.getString(key), GasYhPriceBean.class);

                            LogManager.errorTagged(TAG, "onSuccess=gasYhPriceBean=" + key);

                            orderMoneyText.setText("" + gasYhPriceBean.getRealPrice());
                            discountMoneyText.setText("" + gasYhPriceBean.getPromotionAmount());
                            discountTipText.setText("" + gasYhPriceBean.getPromotionAmount());

                        }

                    } else {

                        // On a non-200 code both amounts read 0 and discountTipText keeps its
                        // placeholder. A toast appears only when the response has no message; a
                        // message that is present is not shown.
                        orderMoneyText.setText("0");
                        discountMoneyText.setText("0");

                        String message = object.optString("message");

                        if (TextUtils.isEmpty(message)) {
                            orderMoneyText.setText("0");
                            discountMoneyText.setText("0");
                            ToastUtil.showToast("金额计算错误");
                        }

                    }


                } catch (Exception e) {

                    LogManager.errorTagged(TAG, "Exception=getPriceBatchd=" + e.toString());


                }
            }

            // Only logs, so the placeholder texts stay and payment remains blocked.
            @Override
            public void onFault(String s) {

                LogManager.errorTagged(TAG, "onFault=getPriceBatch=" + s);


            }

            @Override
            public void onError(int i) {

                LogManager.errorTagged(TAG, "onError=getPriceBatch=" + i);
            }
        }), "Bearer " + PreferenceStore.getString("sx_token", ""), params);

    }

    /**
     * Asks for discounts on the 0# grade at the three tile amounts and appends every returned
     * entry to oil0Promotions. The list is not cleared first, so each successful call adds to it;
     * showStationInfo calls this once per screen.
     */
    private void loadPromotions0(String gasId, String oilName, String price) {

        Map<String, String> paramsBody = new HashMap<>();
        paramsBody.put("sx_appid", AppConfig.appCode);
        paramsBody.put("gas_id", gasId);
        paramsBody.put("oil_name", oilName);
        paramsBody.put("price", price);


        SxYhBean params = new SxYhBean((int) (new Date().getTime() / 1000), AppConfig.appCode, NetworkUtils2.signParams(paramsBody), gasId, oilName, price);


        SxRequests.getSxYh(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                LogManager.errorTagged(TAG, "onSuccess=getPriceBatch0=" + s);
                try {
                    JSONObject object = new JSONObject(s);

                    int code = object.getInt("code");


                    if (code == 200) {

                        // A missing data object throws at keys(), and the empty catch below drops
                        // the whole response without any log.
                        JSONObject object1 = object.optJSONObject("data");
                        Iterator<String> keys = object1.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();

                            // Keys are read in the order JSONObject yields them, and that order
                            // decides which entry lands on which tile.
                            GasYhPriceBean gasYhPriceBean = JsonUtils.fromJson(object1.getString(key), GasYhPriceBean.class);
                            oil0Promotions.add(gasYhPriceBean);

                        }

                        // The parameter oilName shadows the field and is always "0#" here, so the
                        // tiles row appears only when entry 0 reports that grade. The response
                        // that arrives last writes the tile texts, whichever grade is currently
                        // selected, until the grade listener redraws them.
                        for (int j = 0; j < oil0Promotions.size(); j++) {
                            if (j == 0) {
                                reduce100Text.setText("立减¥" + oil0Promotions.get(j).getPromotionAmount());
                                if (oilName.equals(oil0Promotions.get(j).getOilName())) {
                                    quickSelectLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (j == 1) {
                                reduce200Text.setText("立减¥" + oil0Promotions.get(j).getPromotionAmount());
                            } else if (j == 2) {
                                reduce300Text.setText("立减¥" + oil0Promotions.get(j).getPromotionAmount());
                            }
                        }

                        LogManager.errorTagged(TAG, "gasYhPriceBeanList=0=" + oil0Promotions.size());

                    }

                } catch (Exception ex) {

                }
            }

            @Override
            public void onFault(String s) {

                LogManager.errorTagged(TAG, "onFault=getPriceBatch0=" + s);

            }

            @Override
            public void onError(int i) {

                LogManager.errorTagged(TAG, "onError=getPriceBatch0=" + i);
            }
        }), "Bearer " + PreferenceStore.getString("sx_token", ""), params);

    }

    /**
     * Same request and parsing as loadPromotions0 for the 92# list, except that the tiles row is
     * shown as soon as at least one entry arrives, without comparing grade names.
     */
    private void loadPromotions92(String gasId, String oilName, String price) {

        Map<String, String> paramsBody = new HashMap<>();
        paramsBody.put("sx_appid", AppConfig.appCode);
        paramsBody.put("gas_id", gasId);
        paramsBody.put("oil_name", oilName);
        paramsBody.put("price", price);


        SxYhBean params = new SxYhBean((int) (new Date().getTime() / 1000), AppConfig.appCode, NetworkUtils2.signParams(paramsBody), gasId, oilName, price);


        SxRequests.getSxYh(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                LogManager.errorTagged(TAG, "onSuccess=getPriceBatch92=" + s);
                try {
                    JSONObject object = new JSONObject(s);

                    int code = object.getInt("code");


                    if (code == 200) {

                        JSONObject object1 = object.optJSONObject("data");
                        Iterator<String> keys = object1.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();

                            GasYhPriceBean gasYhPriceBean = JsonUtils.fromJson(object1.getString(key), GasYhPriceBean.class);
                            oil92Promotions.add(gasYhPriceBean);

                        }

                        for (int j = 0; j < oil92Promotions.size(); j++) {
                            if (j == 0) {
                                reduce100Text.setText("立减¥" + oil92Promotions.get(j).getPromotionAmount());
                                quickSelectLayout.setVisibility(View.VISIBLE);
                            } else if (j == 1) {
                                reduce200Text.setText("立减¥" + oil92Promotions.get(j).getPromotionAmount());
                            } else if (j == 2) {
                                reduce300Text.setText("立减¥" + oil92Promotions.get(j).getPromotionAmount());
                            }
                        }

                        LogManager.errorTagged(TAG, "gasYhPriceBeanList=92=" + oil92Promotions.size());

                    }

                } catch (Exception ex) {

                }
            }

            @Override
            public void onFault(String s) {

                LogManager.errorTagged(TAG, "onFault=getPriceBatch92=" + s);

            }

            @Override
            public void onError(int i) {

                LogManager.errorTagged(TAG, "onError=getPriceBatch92=" + i);
            }
        }), "Bearer " + PreferenceStore.getString("sx_token", ""), params);

    }


    /**
     * Same as loadPromotions92 for the 95# list: entries are appended, entries 0 to 2 fill the
     * tiles, and the row is shown whenever one entry exists.
     */
    private void loadPromotions95(String gasId, String oilName, String price) {

        Map<String, String> paramsBody = new HashMap<>();
        paramsBody.put("sx_appid", AppConfig.appCode);
        paramsBody.put("gas_id", gasId);
        paramsBody.put("oil_name", oilName);
        paramsBody.put("price", price);


        SxYhBean params = new SxYhBean((int) (new Date().getTime() / 1000), AppConfig.appCode, NetworkUtils2.signParams(paramsBody), gasId, oilName, price);


        SxRequests.getSxYh(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                LogManager.errorTagged(TAG, "onSuccess=getPriceBatch92=" + s);
                try {
                    JSONObject object = new JSONObject(s);

                    int code = object.getInt("code");


                    if (code == 200) {

                        JSONObject object1 = object.optJSONObject("data");
                        Iterator<String> keys = object1.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();

                            GasYhPriceBean gasYhPriceBean = JsonUtils.fromJson(object1.getString(key), GasYhPriceBean.class);
                            oil95Promotions.add(gasYhPriceBean);

                        }

                        for (int j = 0; j < oil95Promotions.size(); j++) {
                            if (j == 0) {
                                reduce100Text.setText("立减¥" + oil95Promotions.get(j).getPromotionAmount());
                                quickSelectLayout.setVisibility(View.VISIBLE);
                            } else if (j == 1) {
                                reduce200Text.setText("立减¥" + oil95Promotions.get(j).getPromotionAmount());
                            } else if (j == 2) {
                                reduce300Text.setText("立减¥" + oil95Promotions.get(j).getPromotionAmount());
                            }
                        }

                        LogManager.errorTagged(TAG, "gasYhPriceBeanList=92=" + oil95Promotions.size());

                    }

                } catch (Exception ex) {

                }
            }

            @Override
            public void onFault(String s) {

                LogManager.errorTagged(TAG, "onFault=getPriceBatch92=" + s);

            }

            @Override
            public void onError(int i) {

                LogManager.errorTagged(TAG, "onError=getPriceBatch92=" + i);
            }
        }), "Bearer " + PreferenceStore.getString("sx_token", ""), params);

    }

    /**
     * Same as loadPromotions92 for the 98# list: entries are appended, entries 0 to 2 fill the
     * tiles, and the row is shown whenever one entry exists.
     */
    private void loadPromotions98(String gasId, String oilName, String price) {

        Map<String, String> paramsBody = new HashMap<>();
        paramsBody.put("sx_appid", AppConfig.appCode);
        paramsBody.put("gas_id", gasId);
        paramsBody.put("oil_name", oilName);
        paramsBody.put("price", price);


        SxYhBean params = new SxYhBean((int) (new Date().getTime() / 1000), AppConfig.appCode, NetworkUtils2.signParams(paramsBody), gasId, oilName, price);


        SxRequests.getSxYh(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                LogManager.errorTagged(TAG, "onSuccess=getPriceBatch98=" + s);
                try {
                    JSONObject object = new JSONObject(s);

                    int code = object.getInt("code");


                    if (code == 200) {

                        JSONObject object1 = object.optJSONObject("data");
                        Iterator<String> keys = object1.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();

                            GasYhPriceBean gasYhPriceBean = JsonUtils.fromJson(object1.getString(key), GasYhPriceBean.class);
                            oil98Promotions.add(gasYhPriceBean);

                        }

                        for (int j = 0; j < oil98Promotions.size(); j++) {
                            if (j == 0) {
                                reduce100Text.setText("立减¥" + oil98Promotions.get(j).getPromotionAmount());
                                quickSelectLayout.setVisibility(View.VISIBLE);
                            } else if (j == 1) {
                                reduce200Text.setText("立减¥" + oil98Promotions.get(j).getPromotionAmount());
                            } else if (j == 2) {
                                reduce300Text.setText("立减¥" + oil98Promotions.get(j).getPromotionAmount());
                            }
                        }

                        LogManager.errorTagged(TAG, "gasYhPriceBeanList=98=" + oil98Promotions.size());

                    }

                } catch (Exception ex) {

                }
            }

            @Override
            public void onFault(String s) {

                LogManager.errorTagged(TAG, "onFault=getPriceBatch98=" + s);

            }

            @Override
            public void onError(int i) {

                LogManager.errorTagged(TAG, "onError=getPriceBatch98=" + i);
            }
        }), "Bearer " + PreferenceStore.getString("sx_token", ""), params);

    }


    /**
     * Posts the order with station id, grade, gun and amount, then opens the returned url in
     * WebActivity. The amount sent is the trimmed field text, not the floored value used for price
     * calculation, so 12.349 goes out unchanged. By the time this runs, onClick has checked that a
     * gun and an amount are present and that no calculation is pending.
     */
    private void submitPayment() {
        showLoadingDialog("加载中");
        Map<String, String> paramsBodyGetAddress = new HashMap<>();

        // The signed map and SxSytBean carry the same six values, including client as the fixed
        // string "3".
        paramsBodyGetAddress.put("sx_appid", AppConfig.appCode);
        paramsBodyGetAddress.put("gas_id", station.getId());
        paramsBodyGetAddress.put("oil_name", oilName);
        paramsBodyGetAddress.put("gun_id", gunId);
        paramsBodyGetAddress.put("amount", moneyInput.getText().toString().trim());
        paramsBodyGetAddress.put("client", "3");

        SxSytBean req = new SxSytBean((int) (new Date().getTime() / 1000), AppConfig.appCode, NetworkUtils2.signParams(paramsBodyGetAddress), station.getId(), oilName,
                gunId, moneyInput.getText().toString().trim(), "3");
        // Uses the same Bearer header built from the stored sx_token as the price requests.
        SxRequests.getSxSyt(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {

                LogManager.errorTagged(TAG, "onSuccess=getSxPayUrl=" + s);
                // The dialog is closed before parsing, so a malformed response still clears it
                // even though the catch below does nothing.
                hideLoadingDialog();
                try {
                    JSONObject object = new JSONObject(s);
                    int code = object.getInt("code");
                    // On 200 the url is read with optString, so a missing url becomes an empty
                    // string and WebActivity is still started. A missing data object throws inside
                    // the try, and nothing is shown to the user.
                    if (code == 200) {

                        JSONObject data = object.optJSONObject("data");

                        String url = data.optString("url");

                        Intent intent = new Intent(GasStationOrderDetailActivity.this, WebActivity.class);
                        intent.putExtra("from", 53);
                        intent.putExtra("linkUrl", url);

                        startActivity(intent);

                    } else if (code == 4001) {
                        // A 4001 code always shows the generic data-error toast and ignores any
                        // message in the response.
                        ToastUtil.showToast("数据错误");
                    } else {
                        // Any other code shows the server's message, or the generic toast when the
                        // message is empty.
                        String message = object.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(message + "");
                        } else {
                            ToastUtil.showToast("数据错误");
                        }
                    }
                } catch (Exception e) {

                }
            }

            // Both failure paths only log and close the dialog; the user sees no message.
            @Override
            public void onFault(String s) {

                LogManager.errorTagged(TAG, "errorMsg=getSxPayUrl=" + s);
                hideLoadingDialog();
            }

            @Override
            public void onError(int i) {

                LogManager.errorTagged(TAG, "onError=getSxPayUrl=" + i);
                hideLoadingDialog();

            }
        }), "Bearer " + PreferenceStore.getString("sx_token", ""), req);
    }


    /**
     * Builds one spinner dialog lazily and reuses it, updating the message and showing it again on
     * each call. It is cancelable, so the user can dismiss it with back while the request is still
     * running, and the callbacks will later dismiss it again.
     */
    public void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog has ever been created.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The three tiles only write a fixed amount into the field; the text watcher then floors it
     * and recalculates the price.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_100:
                moneyInput.setText("100");
                break;
            case R.id.rl_200:
                moneyInput.setText("200");
                break;
            case R.id.rl_300:
                moneyInput.setText("300");
                break;
            // Checks run in order: double tap, missing station, pending calculation, missing
            // amount, then missing gun. Each returns right after its toast, and only when all pass
            // is the order submitted.
            case R.id.tv_ljzf:
                if (VoiceUtils.isFastClick()) return;
                if (station == null) {
                    ToastUtil.showToast("未获取到加油站数据");
                    finish();
                    return;
                }

                if(orderMoneyText.getText().toString().contains("计算中")){
                    ToastUtil.showToast("金额正在计算中，请稍后...");
                    return;
                }


                // Blocks when no order amount has been displayed yet or the input field is blank.
                if (orderMoneyText.getText().toString().trim().equals("") || officialPriceText.getText().toString().equals("0")|| moneyInput.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入加油金额");
                    return;
                }
                if(TextUtils.isEmpty(gunId)){
                    ToastUtil.showToast("请选择油枪");
                    return;
                }

                submitPayment();
                break;
        }
    }


    //语音助手
    @Override
    protected void onResume() {
        // Sets resumed, restarts wake-up if allowed, forwards resume to ViewLifecycleManager, then
        // registers for bus events. The bus handlers in this class receive events from here until
        // onStop unregisters them, which includes the paused-but-visible span after onPause.
        super.onResume();
        resumed = true;
        // While isWakeUpClosed is set, wake-up stays off on this screen; closeWakeUp sets it and
        // openWakeUp clears it.
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }

        // Forwards resume to the registered voice pages of this activity.
        ViewLifecycleManager.getInstance().dispatchResume(this);
        BusUtils.register(this);

    }

    @Override
    protected void onPause() {
        // Stops speech, stops wake-up through stopLogging and cancels the assistant, but leaves
        // bus registration in place until onStop.
        super.onPause();
        resumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onPause======");

        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(222);
    }


    @Override
    protected void onStart() {
        // Forwards start to ViewLifecycleManager for the registered voice pages.
        super.onStart();
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onStop() {
        // Forwards stop, then unregisters from BusUtils, so bus handlers stop receiving events
        // until the next onResume.
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Forwards destroy and then unregisters this activity from ViewLifecycleManager under its
        // simple class name.
        super.onDestroy();
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    /**
     * Each page is constructed with this activity. The fields stay null until this runs, and every
     * bus handler below dereferences them, so this must happen before bus registration in
     * onResume.
     */
    private void createVoiceViews() {
        inputView = new VoiceAssistantInputView(this);
        homeView = new VoiceAssistantHomeView(this);
        inputDestinationView = new VoiceAssistantInputDestinationView(this);
        destinationSelectView = new VoiceAssistantDestinationSelectView(this);
        contactsListView = new VoiceAssistantContactsListView(this);
        contactsView = new VoiceAssistantContactsView(this);
        ptpListView = new VoiceAssistantPTPListView(this);
        ptpView = new VoiceAssistantPtpView(this);
        msgView = new VoiceAssistantMsgView(this);
        msgListView = new VoiceAssistantMsgListView(this);
        musicListView = new VoiceAssistantMusicListView(this);
        helpView = new VoiceAssistantHelpView(this);

        shareView = new VoiceAssistantShareView(this);
        shareListView = new VoiceAssistantShareListView(this);
        groupView = new VoiceAssistantGroupView(this);
        groupListView = new VoiceAssistantGroupListView(this);
        changeView = new VoiceAssistantChangeView(this);
        weChatView = new VoiceAssistantWeChatView(this);
        recommendAddressView = new VoiceAssistantRecommendAddressView(this);
        sendMessageView = new VoiceAssistantSendMessageView(this);
    }

    /**
     * Hands all twenty pages to ViewLifecycleManager for this activity, then calls dispatchCreate,
     * matching the start, resume, pause, stop and destroy dispatches in the lifecycle methods.
     */
    private void registerVoiceViews() {
        ViewLifecycleManager.getInstance().register(this, homeView, inputView, inputDestinationView, destinationSelectView, contactsListView, contactsView, ptpListView, ptpView, msgView, msgListView, musicListView, helpView,
                shareView, shareListView, groupView, groupListView, changeView, weChatView, recommendAddressView,sendMessageView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }


    /**
     * Bus handler for the openCamera tag; the string payload goes straight to setAudioMode.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String fromWhere) {
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + fromWhere);
        setAudioMode(fromWhere);


    }

    /**
     * Only "0" picks openCamera with first argument 0; any other string, including an empty one,
     * picks 1. A null payload throws on equals.
     */
    private void setAudioMode(String fromWhere) {
        if (fromWhere.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }

    }
    

    /**
     * Shows the voice page that belongs to GlobalState.voiceState and switches off the rest;
     * an unlisted value closes every page. The argument is not read.
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean recordingVoice) {
        // Every case that has a page to show first switches off all other pages and ends with a
        // single true call for its own page. VOICE_STATE_MAIN_TALK changes nothing, and the
        // talk-list states switch everything off and show nothing.
        LogUtils.i(new Object[]{"closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState});


        switch (GlobalState.voiceState) {
                // Wake-on state: everything is switched off except the home page.
                case VOICE_STATE_WAKE_ON:
                    this.contactsListView.refreshPage(false);
                    this.inputView.refreshPageState(false);
                    this.contactsView.refreshPageWitTTS(false, false);
                    this.inputDestinationView.refreshPageState(false);
                    this.destinationSelectView.refreshPage(false);
                    this.ptpListView.refreshPage(false);
                    this.ptpView.refreshPage(false);
                    this.msgView.refreshPage(false);
                    this.msgListView.refreshPage(false);
                    this.musicListView.refreshPage(false);
                    this.helpView.refreshPage(false);
                    this.shareView.refreshPage(false) ;
                    this.shareListView.refreshPage(false);
                    this.groupView.refreshPage(false) ;
                    this.groupListView.refreshPage(false);
                    this.changeView.refreshPage(false);
                    this.weChatView.refreshPage(false);
                    this.recommendAddressView.refreshPage(false);
                    this.sendMessageView.refreshPage(false);

                    this.homeView.refreshHomePage(true);
                    break;
                // Main navigation state: only the destination input page stays on.
                case VOICE_STATE_MAIN_NAVI:
                    this.contactsListView.refreshPage(false);
                    this.inputView.refreshPageState(false);
                    this.contactsView.refreshPageWitTTS(false, false);
                    this.destinationSelectView.refreshPage(false);
                    this.homeView.refreshHomePage(false);
                    this.ptpListView.refreshPage(false);
                    this.ptpView.refreshPage(false);
                    this.msgView.refreshPage(false);
                    this.msgListView.refreshPage(false);
                    this.musicListView.refreshPage(false);
                    this.helpView.refreshPage(false);
                    this.shareView.refreshPage(false) ;
                    this.shareListView.refreshPage(false);
                    this.groupView.refreshPage(false) ;
                    this.groupListView.refreshPage(false);
                    this.changeView.refreshPage(false);
                    this.weChatView.refreshPage(false);
                    this.recommendAddressView.refreshPage(false);
                    this.sendMessageView.refreshPage(false);

                    this.inputDestinationView.refreshPageState(true);
                    break;
                // Both POI list states show destinationSelectView.
                case VOICE_STATE_POI_LIST:
                case VOICE_STATE_POI_LIST_EXPEND:
                    this.contactsListView.refreshPage(false);
                    this.inputView.refreshPageState(false);
                    this.contactsView.refreshPageWitTTS(false, false);
                    this.inputDestinationView.refreshPageState(false);
                    this.homeView.refreshHomePage(false);
                    this.ptpListView.refreshPage(false);
                    this.ptpView.refreshPage(false);
                    this.msgView.refreshPage(false);
                    this.msgListView.refreshPage(false);
                    this.musicListView.refreshPage(false);
                    this.helpView.refreshPage(false);
                    this.shareView.refreshPage(false) ;
                    this.shareListView.refreshPage(false);
                    this.groupView.refreshPage(false) ;
                    this.groupListView.refreshPage(false);
                    this.changeView.refreshPage(false);
                    this.weChatView.refreshPage(false);
                    this.recommendAddressView.refreshPage(false);
                    this.sendMessageView.refreshPage(false);


                    this.destinationSelectView.refreshPage(true);
                    break;
                // Recommended-address state: only recommendAddressView stays on.
                case VOICE_STATE_RECOMMEND_ADDRESS:
                        this.contactsListView.refreshPage(false);
                        this.inputView.refreshPageState(false);
                        this.contactsView.refreshPageWitTTS(false, false);
                        this.inputDestinationView.refreshPageState(false);
                        this.destinationSelectView.refreshPage(false);
                        this.homeView.refreshHomePage(false);
                        this.ptpListView.refreshPage(false);
                        this.ptpView.refreshPage(false);
                        this.msgView.refreshPage(false);
                        this.msgListView.refreshPage(false);
                        this.musicListView.refreshPage(false);
                        this.shareView.refreshPage(false) ;
                        this.shareListView.refreshPage(false);
                        this.helpView.refreshPage(false);
                        this.groupView.refreshPage(false) ;
                        this.groupListView.refreshPage(false);
                        this.weChatView.refreshPage(false);
                        this.changeView.refreshPage(false);
                        this.sendMessageView.refreshPage(false);
                    this.recommendAddressView.refreshPage(true);
                        break;
                // Main telephone state shows contactsView through refreshPageWitTTS(true, false);
                // every other page is switched off.
                case VOICE_STATE_MAIN_TEL:
                    this.contactsListView.refreshPage(false);
                    this.inputView.refreshPageState(false);
                    this.homeView.refreshHomePage(false);
                    this.inputDestinationView.refreshPageState(false);
                    this.destinationSelectView.refreshPage(false);
                    this.ptpListView.refreshPage(false);
                    this.ptpView.refreshPage(false);
                    this.msgView.refreshPage(false);
                    this.msgListView.refreshPage(false);
                    this.musicListView.refreshPage(false);
                    this.helpView.refreshPage(false);
                    this.shareView.refreshPage(false) ;
                    this.shareListView.refreshPage(false);
                    this.groupView.refreshPage(false) ;
                    this.groupListView.refreshPage(false);
                    this.changeView.refreshPage(false);
                    this.weChatView.refreshPage(false);
                    this.recommendAddressView.refreshPage(false);
                    this.sendMessageView.refreshPage(false);

                    this.contactsView.refreshPageWitTTS(true, false);
                    break;
                // Both telephone list states show contactsListView.
                case VOICE_STATE_TEL_LIST:
                case VOICE_STATE_TEL_LIST_ZERO:
                    this.inputView.refreshPageState(false);
                    this.contactsView.refreshPageWitTTS(false, false);
                    this.inputDestinationView.refreshPageState(false);
                    this.destinationSelectView.refreshPage(false);
                    this.homeView.refreshHomePage(false);
                    this.ptpListView.refreshPage(false);
                    this.ptpView.refreshPage(false);
                    this.msgView.refreshPage(false);
                    this.msgListView.refreshPage(false);
                    this.musicListView.refreshPage(false);
                    this.helpView.refreshPage(false);
                    this.shareView.refreshPage(false) ;
                    this.shareListView.refreshPage(false);
                    this.groupView.refreshPage(false) ;
                    this.groupListView.refreshPage(false);
                    this.changeView.refreshPage(false);
                    this.weChatView.refreshPage(false);
                    this.recommendAddressView.refreshPage(false);
                    this.sendMessageView.refreshPage(false);

                    this.contactsListView.refreshPage(true);
                    break;

        // Shows ptpView alone; ptpListView is switched off with the rest.
        case VOICE_STATE_MAIN_PTP:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false, false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false) ;
                this.shareListView.refreshPage(false);
                this.groupView.refreshPage(false) ;
                this.groupListView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.weChatView.refreshPage(false);
                this.recommendAddressView.refreshPage(false);
                this.sendMessageView.refreshPage(false);

                this.ptpView.refreshPage(true);
                break;
        // Both list states show ptpListView and switch ptpView off.
        case VOICE_STATE_PTP_LIST:
        case VOICE_STATE_PTP_LIST_ZERO:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false, false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false) ;
                this.shareListView.refreshPage(false);
                this.groupView.refreshPage(false) ;
                this.groupListView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.weChatView.refreshPage(false);
                this.recommendAddressView.refreshPage(false);
                this.sendMessageView.refreshPage(false);

                this.ptpListView.refreshPage(true);
                break;
            // No page is switched in this state.
            case VOICE_STATE_MAIN_TALK:
                    break;

        // Both talk-list states switch every page off and switch none on.
        case VOICE_STATE_TALK_LIST:
        case VOICE_STATE_TALK_LIST_ZERO:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false, false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false) ;
                this.helpView.refreshPage(false);
                this.groupView.refreshPage(false) ;
                this.groupListView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.weChatView.refreshPage(false);
                this.sendMessageView.refreshPage(false);
                this.recommendAddressView.refreshPage(false);
                break;
        // Both message-list states show msgListView.
        case VOICE_STATE_VMSG_LIST:
        case VOICE_STATE_VMSG_LIST_ZERO:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false, false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false) ;
                this.shareListView.refreshPage(false);
                this.groupView.refreshPage(false) ;
                this.groupListView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.weChatView.refreshPage(false);
                this.recommendAddressView.refreshPage(false);
                this.sendMessageView.refreshPage(false);
                this.msgListView.refreshPage(true);

                break;

        // Main share state shows shareView; shareListView is switched off.
        case VOICE_STATE_MAIN_SHARE:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false, false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupView.refreshPage(false) ;
                this.groupListView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.weChatView.refreshPage(false);
                this.recommendAddressView.refreshPage(false);
                this.sendMessageView.refreshPage(false);
                this.shareView.refreshPage(true) ;

                break;

        // Both share-list states show shareListView and switch shareView off.
        case VOICE_STATE_SHARE_LIST:
        case VOICE_STATE_SHARE_LIST_ZERO:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false, false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false) ;
                this.groupView.refreshPage(false) ;
                this.groupListView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.weChatView.refreshPage(false);
                this.recommendAddressView.refreshPage(false);
                this.sendMessageView.refreshPage(false);
                this.shareListView.refreshPage(true);
                break;

            // Both music-list states show musicListView.
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                    this.contactsListView.refreshPage(false);
                    this.inputView.refreshPageState(false);
                    this.contactsView.refreshPageWitTTS(false, false);
                    this.inputDestinationView.refreshPageState(false);
                    this.destinationSelectView.refreshPage(false);
                    this.homeView.refreshHomePage(false);
                    this.ptpListView.refreshPage(false);
                    this.ptpView.refreshPage(false);
                    this.msgView.refreshPage(false);
                    this.msgListView.refreshPage(false);
                    this.helpView.refreshPage(false);
                    this.shareView.refreshPage(false) ;
                    this.shareListView.refreshPage(false);
                    this.groupView.refreshPage(false) ;
                    this.groupListView.refreshPage(false);
                    this.changeView.refreshPage(false);
                    this.weChatView.refreshPage(false);
                    this.recommendAddressView.refreshPage(false);
                    this.sendMessageView.refreshPage(false);
                    this.musicListView.refreshPage(true);
                    break;
        // Help state shows helpView alone.
        case VOICE_STATE_MAIN_HELP:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false, false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false) ;
                this.shareListView.refreshPage(false);
                this.groupView.refreshPage(false) ;
                this.groupListView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.weChatView.refreshPage(false);
                this.recommendAddressView.refreshPage(false);
                this.sendMessageView.refreshPage(false);

                this.helpView.refreshPage(true);
                break;
        // Main group state shows groupView; groupListView is switched off.
        case VOICE_STATE_MAIN_GROUP:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false, false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false) ;
                this.shareListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.weChatView.refreshPage(false);
                this.recommendAddressView.refreshPage(false);
                this.sendMessageView.refreshPage(false);

                this.groupView.refreshPage(true) ;
                break;
        // Group list state shows groupListView and switches groupView off.
        case VOICE_STATE_GROUP_LIST:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false, false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false) ;
                this.shareListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.groupView.refreshPage(false) ;
                this.changeView.refreshPage(false);
                this.weChatView.refreshPage(false);
                this.recommendAddressView.refreshPage(false);
                this.sendMessageView.refreshPage(false);

                this.groupListView.refreshPage(true);
                break;
        // Both change states share changeView as their visible page.
        case VOICE_STATE_MAIN_CHANGE:
        case VOICE_STATE_CHANGE_LIST:
             this.contactsListView.refreshPage(false);
             this.inputView.refreshPageState(false);
             this.contactsView.refreshPageWitTTS(false, false);
             this.inputDestinationView.refreshPageState(false);
             this.destinationSelectView.refreshPage(false);
             this.homeView.refreshHomePage(false);
             this.ptpListView.refreshPage(false);
             this.ptpView.refreshPage(false);
             this.msgView.refreshPage(false);
             this.msgListView.refreshPage(false);
             this.musicListView.refreshPage(false);
             this.shareView.refreshPage(false) ;
             this.shareListView.refreshPage(false);
             this.helpView.refreshPage(false);
             this.groupView.refreshPage(false) ;
             this.groupListView.refreshPage(false);
             this.weChatView.refreshPage(false);
             this.recommendAddressView.refreshPage(false);
             this.sendMessageView.refreshPage(false);

             this.changeView.refreshPage(true);
                break;
        // This state shows sendMessageView through refreshPageWitTTS with both flags true; the
        // other cases use refreshPage.
        case 61953:
                    this.contactsListView.refreshPage(false);
                    this.inputView.refreshPageState(false);
                    this.contactsView.refreshPageWitTTS(false, false);
                    this.inputDestinationView.refreshPageState(false);
                    this.destinationSelectView.refreshPage(false);
                    this.homeView.refreshHomePage(false);
                    this.ptpListView.refreshPage(false);
                    this.ptpView.refreshPage(false);
                    this.msgView.refreshPage(false);
                    this.msgListView.refreshPage(false);
                    this.musicListView.refreshPage(false);
                    this.shareView.refreshPage(false) ;
                    this.shareListView.refreshPage(false);
                    this.helpView.refreshPage(false);
                    this.groupView.refreshPage(false) ;
                    this.groupListView.refreshPage(false);
                    this.changeView.refreshPage(false);
                    this.weChatView.refreshPage(false);
                    this.recommendAddressView.refreshPage(false);
                    this.sendMessageView.refreshPageWitTTS(true,true);
                    break;
        // Any other value, including VOICE_STATE_WAKE_OFF, switches everything off through
        // closeDialogs.
        default:
                closeDialogs("");
        }
    }

    /**
     * Switches off only the home page, leaving the other pages and GlobalState.voiceState as they
     * are.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        this.homeView.refreshHomePage(false);

    }

    /**
     * Ends an assistant session: calls VoiceUtils.resetVoice, cancels the assistant, stops speech,
     * restarts wake-up without reading isWakeUpClosed, then switches every page off. It does not
     * set GlobalState.voiceState itself; homeOpenDialog sets WAKE_OFF right after calling it.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(223);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Switches off every voice page without touching speech, wake-up or
     * GlobalState.voiceState. The argument is not read.
     */
    public void closeDialogs(String msg) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        this.contactsListView.refreshPage(false);
        this.inputView.refreshPageState(false);
        // Here contactsView is switched off with refreshPage, while closeDialogEvent uses
        // refreshPageWitTTS for the same page.
        this.contactsView.refreshPage(false);
        this.inputDestinationView.refreshPageState(false);
        this.destinationSelectView.refreshPage(false);
        this.homeView.refreshHomePage(false);
        this.ptpListView.refreshPage(false);
        this.ptpView.refreshPage(false);
        this.msgListView.refreshPage(false);
        this.msgView.refreshPage(false);
        this.musicListView.refreshPage(false);
        this.helpView.refreshPage(false) ;
        this.shareView.refreshPage(false) ;
        this.shareListView.refreshPage(false);
        this.groupView.refreshPage(false) ;
        this.groupListView.refreshPage(false);
        this.changeView.refreshPage(false);
        this.weChatView.refreshPage(false);
        this.sendMessageView.refreshPage(false);
        this.recommendAddressView.refreshPage(false);



    }

    /**
     * Same sequence as closeAllDialog, but through VoiceUtils.resetVoiceBle, its own cancel number
     * and closeDialogsBle.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(224);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /**
     * Switches off the same twenty pages as closeDialogs and logs the current voice state; msg is
     * not read.
     */
    public void closeDialogsBle(String msg) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449");
        this.contactsListView.refreshPage(false);
        this.inputView.refreshPageState(false);
        this.contactsView.refreshPage(false);
        this.inputDestinationView.refreshPageState(false);
        this.destinationSelectView.refreshPage(false);
        this.homeView.refreshHomePage(false);
        this.ptpListView.refreshPage(false);
        this.ptpView.refreshPage(false);
        this.msgListView.refreshPage(false);
        this.msgView.refreshPage(false);
        this.musicListView.refreshPage(false);
        this.helpView.refreshPage(false);
        this.shareView.refreshPage(false) ;
        this.shareListView.refreshPage(false);
        this.groupView.refreshPage(false) ;
        this.groupListView.refreshPage(false);
        this.changeView.refreshPage(false);
        this.weChatView.refreshPage(false);
        this.recommendAddressView.refreshPage(false);
        this.sendMessageView.refreshPage(false);



    }

    /**
     * Bus handler that repeats the closeAllDialog steps with its own cancel number. The msg
     * payload is not read, and wake-up is still restarted.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String msg) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(225);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }


    /**
     * Restarts wake-up listening only when audio is ready and wake-up has not been turned off
     * through isWakeUpClosed.
     */
    private void checkWakeUpAudio() {
        // This first isAudioEnabled result is only logged; the condition below asks again.
        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    /**
     * Remote wake key handler. When voiceState is 4096 it opens the assistant once the audio
     * permission is granted; any other state closes the assistant.
     */
    private void checkRecordPermission() {
        // Returns early unless TMapApplication.isFrount is set, and also while the floating voice
        // button is recording.
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            // If denied and a rationale is due, asks again through RxPermissions. If denied with
            // no rationale due, goes straight to alertVoiceDialog; Android reports that case both
            // before the first request and after a permanent refusal.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
                if (shouldShowRequestPermissionRationale) {
                    this.rxPermissions = new RxPermissions(this);
                    this.rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Permission>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(Permission permissionResult) {
                            // On grant, the wake-up flag is cleared, isPlayingToPause is set if
                            // music is playing so weakUpClose can resume it, the event is counted,
                            // and weakUp is posted. Unlike the already-granted path below,
                            // WakeUpManager is not restarted here.
                            if (permissionResult.granted) {
                                // 用户已经同意该权限
                                LogUtils.i(new Object[]{permissionResult.name + " is granted."});
                                if (GlobalState.isWakeUpClosed) {
                                    GlobalState.isWakeUpClosed = false;
                                }
                                if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                    GlobalState.isPlayingToPause = true;
                                }
                                BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                BusUtils.post("weakUp", "小言你好");
                            } else if (permissionResult.shouldShowRequestPermissionRationale) {
                                // 用户拒绝了该权限，没有选中『不再询问』
                                LogUtils.i(new Object[]{permissionResult.name + " is denied. More info should be provided."});
                            } else {
                                // 用户拒绝了该权限，并且选中『不再询问』
                                LogUtils.i(new Object[]{permissionResult.name + " is denied."});
                                // Refused with do-not-ask-again: shows a short toast from the
                                // string resource.
                                ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        // After the request stream completes, a permission that is still denied
                        // falls back to alertVoiceDialog, so both kinds of refusal end there.
                        @Override
                        public void onComplete() {
                            //全部请求完毕
                            if (ActivityCompat.checkSelfPermission(GasStationOrderDetailActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                alertVoiceDialog();
                            }
                        }
                    });
                } else {
                    alertVoiceDialog();
                }
            } else {
                // Permission already held: a wake-up that was switched off through isWakeUpClosed
                // is turned back on before the assistant opens.
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }
                BusUtils.post("weakUp", "小言你好");
            }
        } else {
            // Any state other than WAKE_OFF closes the assistant instead, so the wake key acts as
            // a toggle.
            closeAllDialog();
        }
    }

    /**
     * Passes a scroll direction to the list page that matches the current voice state. States not
     * listed, including the _ZERO list states, are ignored.
     */
    private void scrollVoiceView(boolean upAndDown) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            this.contactsListView.setUpAndDown(upAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            this.ptpListView.setUpAndDown(upAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            this.destinationSelectView.setUpAndDown(upAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            this.msgListView.setUpAndDown(upAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            this.musicListView.setUpAndDown(upAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            this.shareListView.setUpAndDown(upAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            this.shareView.setUpAndDown(upAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            this.changeView.setUpAndDown(upAndDown);
        }

    }

    /**
     * Dispatches remote key codes given as strings; codes not listed do nothing. Nothing runs
     * unless TMapApplication.isFrount is set. Most branches also return while GlobalState.menuPage
     * is not -1, during an active call, or while the floating button records.
     */
    public void homeOpenDialog(String order) {
        LogUtils.i(new Object[]{"XYZ -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState});

        if(!TMapApplication.isFrount){
            return;
        }
        switch (order) {
            // For this pair of codes: without audio permission it requests the permission. With
            // WAKE_OFF it goes through checkRecordPermission. In any other state it closes
            // everything, sets WAKE_OFF and posts try_to_play_music; the listed list states and
            // default run identical code.
            case "aa010c":
            case "cc010a":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                } else {
                    switch (GlobalState.voiceState) {
                        case VOICE_STATE_WAKE_OFF:
                            EventReporter.reportEvent("YKQ_HuanXing");
                            checkRecordPermission();
                            break;
                        case VOICE_STATE_POI_LIST:
                        case VOICE_STATE_MAIN_SHARE:
                        case VOICE_STATE_SHARE_LIST:
                        case VOICE_STATE_TEL_LIST:
                        case VOICE_STATE_TALK_LIST:
                        case VOICE_STATE_PTP_LIST:
                        case VOICE_STATE_MUSIC_LIST:
                        case VOICE_STATE_MAIN_CHANGE:
                        case VOICE_STATE_CHANGE_LIST:
                        case VOICE_STATE_VMSG_LIST:
                            closeAllDialog();
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            BusUtils.post("try_to_play_music");
                            break;
                        default:
                            closeAllDialog();
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            BusUtils.post("try_to_play_music");
                    }
                }
                break;
            // Has no menuPage guard and always posts the two music-float events. When the
            // assistant is open, it also clears the share picture path and pending content before
            // setting WAKE_OFF.
            case "aa010a":
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.pendingContent = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            // Calls VoiceUtils.openCamera(this, 1, 0, 1) and reports the event.
            case "aa030b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                VoiceUtils.openCamera(this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            // Posts openPTP only when the assistant is at WAKE_OFF or WAKE_ON and neither
            // TalkieLocationManager call flag is set. Before posting, it notifies
            // BroadcastStateManager with 12 and closes the assistant.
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
                LogUtils.i(new Object[]{"XYZ -> homeOpenDialog  6666 ->$order"});

                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {


                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    LogUtils.i(new Object[]{"XYZ -> homeOpenDialog  6666 ->===================="});
                    closeAllDialog();
                    BusUtils.post("openPTP", "");
                    EventReporter.reportEvent("YKQ_BoYuYin");

                }
                break;
            // Same gating as the previous code, but it posts openTel with true.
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
                LogUtils.i(new Object[]{"XYZ -> homeOpenDialog  5555 ->$order"});

                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {


                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    closeAllDialog();
                    BusUtils.post("openTel", Boolean.valueOf(true));
                    EventReporter.reportEvent("YKQ_BoDian");

                }
                break;
            // Calls VoiceUtils.openCamera(this, 0, 0, 1); here the recording check comes after the
            // log line.
            case "aa010b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i(new Object[]{"XYZ -> homeOpenDialog  4444 ->$order"});
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                VoiceUtils.openCamera(this, 0, 0, 1);

                break;
        }
    }

    /**
     * Opens the system overlay-permission settings page for this app's own package.
     */
    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Turns wake-up listening off and announces it by speech. It does nothing unless audio is
     * enabled, GlobalState.isFeatureDG is set, wake-up is still on and the assistant is at
     * WAKE_OFF. Pages are closed after the flag is set, and any exception is only printed.
     */
    public void closeWakeUp() {

        if (!VoiceUtils.isAudioEnabled(this)) {
            return;
        }
        if (!GlobalState.isFeatureDG) {
            return;
        }
        if (GlobalState.isWakeUpClosed) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            return;
        }

        try {
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(226);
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

    /**
     * Reverse of closeWakeUp, with the same audio and WAKE_OFF gates but no isFeatureDG check. It
     * clears the flag before playing the notice and restarting WakeUpManager, then posts
     * open_wakeup_img.
     */
    public void openWakeUp() {

        if (!VoiceUtils.isAudioEnabled(this)) {
            return;
        }
        if (!GlobalState.isWakeUpClosed) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            return;
        }
        try {
            closeDialogs("");
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(227);
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            GlobalState.isWakeUpClosed = false;
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            BusUtils.post("open_wakeup_img");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * When the bus reports an idle call state, wake-up resumes if checkWakeUpAudio's conditions
     * hold.
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        checkWakeUpAudio();
    }


    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        // Set before the check below, so that check's state comparison always holds; music resumes
        // when isPlayingToPause is set and both ttsSpeedStatus and waitTtsSpeed are 0.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            //如果之前是播放音乐 则恢复音乐播放
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(24);
            // Cleared after resuming playback so a later close does not resume the track again.
            GlobalState.isPlayingToPause = false;
        }
        // After the optional music resume, the assistant is cancelled, speech stopped, wake-up
        // restarted without reading isWakeUpClosed, and closeAllDialog posted for every subscriber
        // of that tag.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(228);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");
    }

    /**
     * Captures this screen into GlobalState.capturedScreenshot, saves it and stores the file path
     * for the assistant.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Does nothing while the screen is not resumed. A failed save is swallowed and leaves
        // sharePicPath at its previous value; speech is still stopped and enquire_tips still
        // posted as long as the capture returned a bitmap.
        if (resumed) {
            try {
                GlobalState.capturedScreenshot = ScreenshotUtils.capture(this);
                if (GlobalState.capturedScreenshot != null) {
                    try {
                        String fileStr = MediaUtils2.saveBitmap("acme", GlobalState.capturedScreenshot);
                        Uri uri = Uri.fromFile(new File(fileStr));
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        this.sendBroadcast(intent);// 通知图库刷新，以便在相册中看到保存的图片
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                        GlobalState.sharePicPath = fileStr + "";
                    } catch (Exception e) {

                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", Integer.valueOf(37));
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Empty override: content passed in is ignored on this screen.
     */
    @Override
    public void recordingContent(String content) {

    }



}
