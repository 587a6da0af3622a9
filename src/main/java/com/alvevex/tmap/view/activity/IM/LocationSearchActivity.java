/*
 * Runs a place search screen: the user types a keyword, gets live suggestions from the map SDK's
 * input-tips service, and can run a full POI search whose results are listed for picking or
 * navigation. onCreate reads the intent extras, binds and hides every view, wires the listeners,
 * and searches at once if a keyword was passed in. Typed text goes through onTextChanged to
 * Inputtips and back through onGetInputtips. The search key, the search button and a result tap
 * that needs a new search go through poisearch, which queries on an IO thread and updates the list
 * on the main thread. Both paths refill the one shared searchAddBeans list and attach a freshly
 * built LocationSearchAdapter to the result RecyclerView. The isFromSearch flag stops a text set
 * by code from starting a tips request. onResume resets the page through initPage. Outside picking
 * mode, saved home, company and common addresses are loaded through initData and getAddress,
 * cached in the local table, and start navigation when tapped.
 */
package com.alvevex.tmap.view.activity.IM;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.LogUtils;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.AddressApi2;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.AddressesBean;
import com.alvevex.tmap.bean.RouteBean;
import com.alvevex.tmap.bean.SearchAddBean;
import com.alvevex.tmap.bean.SearchAddNewBean;
import com.alvevex.tmap.bean.SearchHis;
import com.alvevex.tmap.bean.SearchHis_Table;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.LocationSearchAdapter;
import com.alvevex.tmap.view.adapter.SearchHisAdapter;
import com.alvevex.tmap.view.dialog.TipDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.hyphenate.easeui.EaseConstant;

/**
 * Acts as its own listener for several sources: TextWatcher for the search box, OnClickListener
 * for the buttons and address labels, InputtipsListener for suggestion results, and the two
 * adapter callback interfaces for taps on result rows and history rows.
 */
public class LocationSearchActivity
        extends BaseActivity
        implements TextWatcher, View.OnClickListener, Inputtips.InputtipsListener, LocationSearchAdapter.OnItemClickListener, SearchHisAdapter.ItemActionListener {
    private TextView tv_search_my_loc; // 我的位置
    private LinearLayout lin_search_add_com_home; // 常用地址父布局
    private View lin_search_add_1;
    private LinearLayout lin_search_add_home_company; // 家 、公司模块
    private AutoCompleteTextView atv_search_his; // 搜索输入内容
    private TextView tv_search_no_his; // 暂无搜索历史
    private ImageView img_search_no_add; // 目前无数据

    private ImageView img_search_title_delete, img_search_clean; // 删除搜索记录按钮
    private RecyclerView rcv_search_add_result, rcv_search_his;
    private RelativeLayout rv_search_his; // 搜索记录模块
    private ImageView img_search_end; // 搜索按钮
    private ImageView img_search_add_back; // 返回按钮
    private TextView tv_search_no_add; // 未索引到地址
    private View lin_search_add; // 搜索结果区 模块
    private TextView tv_search_add_no_more; //暂无更多的地址数据提供使用

    private TextView tv_search_home; // 家
    private TextView tv_search_company; // 公司
    private LinearLayout lin_search_add_com_add; // 公司 家 地址
    private TextView tv_search_add_1; // 常用地址 1
    private TextView tv_search_add_2; // 常用地址 2

    private String TAG = LocationSearchActivity.class.getName().toString();
    private SearchHisAdapter seachAdapter;
    private AddressBeanNew company, home; // 公司 、家 地址实体
    private List<AddressBeanNew> commonAds; // 其它常用地址
    private List<SearchHis> searchHisList; // 搜索历史记录集合
    /**
     * Set to true just before the code itself calls setText on the search box, so the next
     * onTextChanged only shows the buttons and clears the flag instead of sending a tips request;
     * it covers exactly one text change.
     */
    private boolean isFromSearch = false; // 输入框文本是否由搜索操作设置
    private TipDialog deleteDialog = null;
    /**
     * Compared against the history adapter's item count in itemMore to decide whether the last row
     * has been reached.
     */
    private int lastVisibleItem = 0;
    /**
     * Read from the "from" extra, and 1 when the extra is missing. A value of 0 selects picking
     * mode: the common-address block is hidden, "my location" is shown, addType and addId are
     * read, and a plain result tap finishes the activity.
     */
    private int from = -1;
    /**
     * Forwarded unchanged to LocationActivity when a result is opened on the map.
     */
    private int chatType = EaseConstant.CHATTYPE_SINGLE;

    /**
     * Owned by the activity and shared by reference with every LocationSearchAdapter built here;
     * tips and POI results clear it and refill it in place, so each adapter's rows are whatever it
     * currently holds.
     */
    private List<SearchAddBean> searchAddBeans;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager2;
    private LocationSearchAdapter LocationSearchAdapter;
    private PoiSearch poiSearch;
    /**
     * Becomes "Company" or "Home" when that label is tapped while no address of that kind is
     * saved; each adapter created after that point receives it through setAddAddressType.
     */
    private String addAddressType = ""; // 添加地址时： 属于的类型
    private String addType = "";
    /**
     * Passed to the adapter through setAddId only when it is non-empty; it comes from the intent
     * in picking mode.
     */
    private String addId = ""; // 点亮选中项目的ID：
    /**
     * The intent supplies an optional "address" keyword, "chatType", "from", and, only when from
     * is 0, "addType" and "addId"; in any other mode those two keep their empty-string defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_search_add);
        super.onCreate(savedInstanceState);
        // Created here, before onResume calls initPage and before any poisearch, because both
        // clear this list and build adapters around it.
        searchAddBeans = new ArrayList<>();
        LogManager.errorTagged(TAG, "SearchAddActivity:onCreate====");
        Intent intent = getIntent();
        String keywords = intent.getStringExtra("address");
        chatType = getIntent().getIntExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
        from = intent.getIntExtra("from", 1);
        if (from == 0) {
            addType = intent.getStringExtra("addType");
            addId = intent.getStringExtra("addId");
        }
        LogManager.errorTagged(TAG, "SearchAddActivity:onCreate===from=" + from + "     addType=" + addType + "     addId=" + addId);
        // initView has to run first, since initListener attaches handlers to the view fields that
        // initView fills.
        initView();
        initListener();
        if (!TextUtils.isEmpty(keywords)) {
            LogManager.errorTagged(TAG, "SearchAddActivity:onCreate====");
            // The flag goes up before setText so the resulting onTextChanged does not also request
            // tips for the prefilled keyword; the full search with 30 results per page runs right
            // after.
            isFromSearch = true;
            atv_search_his.setText(keywords);
            poisearch(keywords, 30);
        }
    }

    /**
     * Switches the upper block between picking layout (from 0: my-location row only) and the
     * common-address layout, where commonAds is emptied and reloaded through getAddress; it is
     * reached from onitemClicked after a pending address type.
     */
    private void initData() {
        if (from == 0) {
            lin_search_add_com_home.setVisibility(View.GONE);
            tv_search_my_loc.setVisibility(View.VISIBLE);
            lin_search_add_1.setVisibility(View.GONE);
        } else {
            lin_search_add_com_home.setVisibility(View.VISIBLE);
            tv_search_my_loc.setVisibility(View.GONE);
            lin_search_add_1.setVisibility(View.VISIBLE);
            if (commonAds != null) {
                commonAds.clear();
                commonAds = null;
            }
            // getAddress appends to commonAds without clearing it, so it must start empty here or
            // a second load would repeat every entry.
            commonAds = new ArrayList<>();
            getAddress();
        }
    }

    /**
     * Resets both labels to their default texts and hides the common-address row before anything
     * else, so a logged-out user or a failed request leaves the default labels. The request runs
     * through AddressApi2 wrapped in LoginGuardSubscriber, and the callbacks below update the
     * fields and views.
     */
    private void getAddress() {
        tv_search_home.setText(R.string.common_ads_home);
        tv_search_company.setText(R.string.common_ads_company);
        lin_search_add_com_add.setVisibility(View.GONE);
        if (!UserPrefs.isLogin()) {
            home = null;
            company = null;
            return;
        }

        AddressApi2.getAddressList(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                AddressesBean addressesBean = JsonUtils.fromJson(response, AddressesBean.class);
                // Only a code equal to AppConfig.successCode counts as success; any other code is
                // converted with Integer.valueOf to look up a message, so it is expected to be
                // numeric.
                if (addressesBean.getCode().equals(AppConfig.successCode)) {
                    Log.e("@@@@", "SearchAddActivity 获取常用地址信息 请求成功!!!");
                    home = null;
                    company = null;
                    // Every cached AddressBeanNew row is deleted before the fetched ones are saved
                    // one by one below, so after a success the local table holds exactly the
                    // latest server list.
                    List<AddressBeanNew> querys = new Select().from(AddressBeanNew.class).queryList();
                    for (AddressBeanNew abn2 : querys) {
                        abn2.delete();
                    }
                    for (AddressBeanNew abn : addressesBean.getAddresses()) {
                        String name = abn.getCategory();
                        // Categories match case-insensitively, so "home" and "HOME" both count; if
                        // the list holds two entries of one category, the later one replaces the
                        // earlier in the field, while every entry is still saved.
                        if (name.equalsIgnoreCase("Home")) {
                            LogManager.errorTagged(TAG, "address---1--->" + abn.toString());
                            home = abn;
                        } else if (name.equalsIgnoreCase("Company")) {
                            LogManager.errorTagged(TAG, "address---2--->" + abn.toString());
                            company = abn;
                        } else {
                            LogManager.errorTagged(TAG, "address---3--->" + abn.toString());
                            commonAds.add(abn);
                        }
                        abn.save();
                    }

                    if (home != null) {
                        LogManager.errorTagged(TAG, "address-----home->" + home.toString());
                        tv_search_home.setText(home.getName());
                    } else {
                        tv_search_home.setText(R.string.common_ads_home);
                    }
                    if (company != null) {
                        LogManager.errorTagged(TAG, "address-----home->" + company.toString());
                        tv_search_company.setText(company.getName());
                    } else {
                        tv_search_company.setText(R.string.common_ads_company);
                    }

                    // At most two common addresses are shown. With three entries, tv_search_add_1
                    // shows index 0, tv_search_add_2 shows index 1, and the third stays only in
                    // commonAds and the table; with one entry the second label is hidden.
                    if (commonAds != null && commonAds.size() > 0) {
                        lin_search_add_com_add.setVisibility(View.VISIBLE);
                        LogManager.errorTagged(TAG, "initData----" + Arrays.toString(commonAds.toArray()));
                        tv_search_add_1.setVisibility(View.VISIBLE);
                        tv_search_add_1.setText(commonAds.get(0).getName());
                        if (commonAds.size() == 1) {
                            tv_search_add_2.setVisibility(View.GONE);
                        } else {
                            tv_search_add_2.setText(commonAds.get(1).getName());
                            tv_search_add_2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        lin_search_add_com_add.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(addressesBean.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int code) {
                // Error codes from the subscriber are turned into text with the same
                // Constant.getErrorMessage lookup used for a non-success response code.
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }, TMapApplication.getAppContext()));
    }


    /**
     * Only API levels 12 to 18 take the first branch, and level 11 or lower takes neither branch.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // From KitKat on, navigation and status bars are hidden together; IMMERSIVE_STICKY
            // lets a swipe from the edge show them briefly before they hide again on their own.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void initView() {
        rv_search_his = (RelativeLayout) findViewById(R.id.rv_search_his);
        rcv_search_his = (RecyclerView) findViewById(R.id.rcv_search_his);
        atv_search_his = (AutoCompleteTextView) findViewById(R.id.atv_search_his);
        tv_search_no_his = (TextView) findViewById(R.id.tv_search_no_his);
        img_search_no_add = (ImageView) findViewById(R.id.img_search_no_add);
        img_search_title_delete = (ImageView) findViewById(R.id.img_search_title_delete);
        rcv_search_add_result = (RecyclerView) findViewById(R.id.rcv_search_add_result);
        img_search_end = (ImageView) findViewById(R.id.img_search_end);
        img_search_clean = (ImageView) findViewById(R.id.img_search_clean);
        img_search_add_back = (ImageView) findViewById(R.id.img_search_add_back);
        tv_search_no_add = (TextView) findViewById(R.id.tv_search_no_add);
        lin_search_add = findViewById(R.id.lin_search_add);
        tv_search_add_no_more = (TextView) findViewById(R.id.tv_search_add_no_more);

        tv_search_home = (TextView) findViewById(R.id.tv_search_home);
        tv_search_company = (TextView) findViewById(R.id.tv_search_company);
        lin_search_add_com_add = (LinearLayout) findViewById(R.id.lin_search_add_com_add);
        tv_search_add_1 = (TextView) findViewById(R.id.tv_search_add_1);
        tv_search_add_2 = (TextView) findViewById(R.id.tv_search_add_2);

        lin_search_add_com_home = (LinearLayout) findViewById(R.id.lin_search_add_com_home);
        tv_search_my_loc = (TextView) findViewById(R.id.tv_search_my_loc);
        lin_search_add_1 = findViewById(R.id.lin_search_add_1);
        lin_search_add_home_company = (LinearLayout) findViewById(R.id.lin_search_add_home_company);

        // Every result, history and hint view starts hidden, so the screen stays blank until text
        // is typed, a search runs or the intent keyword triggers one.
        lin_search_add_home_company.setVisibility(View.GONE); // 常用地址模块
        lin_search_add_com_add.setVisibility(View.GONE); // 公司 、 家 地址模块
        tv_search_my_loc.setVisibility(View.GONE); // 我的位置
        img_search_no_add.setVisibility(View.GONE); // 未查到地址
        tv_search_no_add.setVisibility(View.GONE); // 未查到地址
        img_search_end.setVisibility(View.GONE); // 搜索按钮
        img_search_clean.setVisibility(View.GONE); // 清除按钮
        rcv_search_add_result.setVisibility(View.GONE); // 搜索 结果列表
        tv_search_add_no_more.setVisibility(View.GONE); // 暂无更多的地址数据提供使用（提示文本）
        rv_search_his.setVisibility(View.GONE); // 搜索记录父布局
        rcv_search_his.setVisibility(View.GONE); // 搜索记录列表
        tv_search_no_his.setVisibility(View.GONE); // 无搜索记录（提示文本）
    }

    /**
     * Runs on every onResume and after a pending address is picked. It empties the history and
     * result lists, hides both lists, and attaches a new adapter in suggestion style (research on
     * tap, no distance) over the now-empty searchAddBeans. Coming back to this screen, for example
     * from LocationActivity, therefore shows no earlier results.
     */
    private void initPage() {

        if (searchHisList != null) {
            searchHisList.clear();
        }
        rcv_search_his.setVisibility(View.GONE);

        if (searchAddBeans != null) {
            searchAddBeans.clear();
        }
        rcv_search_add_result.setVisibility(View.GONE);
        LocationSearchAdapter = new LocationSearchAdapter(searchAddBeans, this);
        LocationSearchAdapter.setFrom(from);
        LocationSearchAdapter.setAddType(addType);
        LocationSearchAdapter.setAddAddressType(addAddressType);
        LocationSearchAdapter.setItemClickListener(this);
        LocationSearchAdapter.setNeedResearch(true);
        LocationSearchAdapter.setShowDistance(false);
        if (!TextUtils.isEmpty(addId)) {
            LocationSearchAdapter.setAddId(addId);
        }
        LogManager.errorTagged(TAG, "SearchAddActivity:1:setFrom====" + from + "===" + addType);
        linearLayoutManager2 = new LinearLayoutManager(LocationSearchActivity.this);
        rcv_search_add_result.setLayoutManager(linearLayoutManager2);
        rcv_search_add_result.setAdapter(LocationSearchAdapter);
        // The scroll callbacks only log; paging of the history list goes through itemMore instead.
        rcv_search_add_result.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogManager.errorTagged(TAG, "SearchAddActivity:onScrollStateChanged:rcv_search_add_result====000===");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogManager.errorTagged(TAG, "SearchAddActivity:onScrolled:rcv_search_add_result====111===");
            }
        });
        reflashView();
    }

    /**
     * Pages older search history into the history adapter. It finds the stored row whose address
     * equals the adapter's last item, loads up to 20 rows with smaller ids in descending id order,
     * and appends them. Example: 50 stored rows and an adapter holding ids 50 to 31; the last item
     * maps to id 31, the query returns ids 30 to 11, the adapter reaches 40, which is below 50, so
     * hasMore stays true. It needs a non-empty adapter list and a stored row with that address.
     */
    public void requestData(int count, int page) {
        SearchHis cacheList = new Select().from(SearchHis.class).where(
                SearchHis_Table.address.eq(seachAdapter.getSearchHisList().get(seachAdapter.getSearchHisList().size() - 1).address)
        ).querySingle();

        List<SearchHis> searchHisList =
                new Select().from(SearchHis.class)
                        .where(SearchHis_Table.id.lessThan(cacheList.getId()))
                        .orderBy(SearchHis_Table.id, false).limit(20).queryList();
        List<SearchHis> querys = new Select().from(SearchHis.class).queryList();
        if (!searchHisList.isEmpty()) {
            LogManager.errorTagged(TAG, "SearchAddActivity:requestData  111 ====searchHisList=" + searchHisList.size() + "    " + Arrays.toString(searchHisList.toArray()));
            for (SearchHis bean : searchHisList) {
                seachAdapter.getSearchHisList().add(bean);
            }
            // hasMore compares the adapter's total with the full row count, so it turns false once
            // the adapter holds as many rows as the table.
            if (seachAdapter.getSearchHisList().size() < querys.size()) {
                seachAdapter.updateHasMore(true);
            } else {
                seachAdapter.updateHasMore(false);
            }
        } else {
            seachAdapter.updateHasMore(false);
        }
    }


    private void initListener() {

        tv_search_my_loc.setOnClickListener(this);

        atv_search_his.addTextChangedListener(this);
        img_search_title_delete.setOnClickListener(this);

        img_search_clean.setOnClickListener(this);
        img_search_end.setOnClickListener(this);

        img_search_add_back.setOnClickListener(this);

        tv_search_home.setOnClickListener(this);
        tv_search_company.setOnClickListener(this);
        tv_search_add_1.setOnClickListener(this);
        tv_search_add_2.setOnClickListener(this);

        // Only the keyboard's search action is handled and consumed, even when the box is empty;
        // other actions return false so the default handling still applies.
        atv_search_his.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String name = atv_search_his.getText().toString();
                    if(!TextUtils.isEmpty(name)) {
                        poisearch(name, 30);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * In both branches the history header and the "no history" hint stay hidden; only the history
     * RecyclerView is toggled, shown when searchHisList has entries.
     */
    private void reflashView() {
        if (searchHisList == null || searchHisList.isEmpty()) {
            tv_search_no_his.setVisibility(View.GONE);
            rv_search_his.setVisibility(View.GONE);
            rcv_search_his.setVisibility(View.GONE);
        } else {
            tv_search_no_his.setVisibility(View.GONE);
            rv_search_his.setVisibility(View.GONE);
            rcv_search_his.setVisibility(View.VISIBLE);

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogManager.errorTagged(TAG, "SearchAddActivity:onStart===");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.errorTagged(TAG, "SearchAddActivity:onDestroy===");
    }

    /**
     * initPage runs on each resume, not only the first, so the result list is reset whenever the
     * activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogManager.errorTagged(TAG, "SearchAddActivity:onResume===");
        initPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogManager.errorTagged(TAG, "SearchAddActivity:onPause===");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogManager.errorTagged(TAG, "SearchAddActivity:onStop===");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Works on the trimmed text. When the flag was set by code, it only consumes the flag and, for
     * non-empty text, shows the search and clear buttons. Otherwise non-empty text starts an
     * asynchronous tips request answered in onGetInputtips, and empty text hides every result view
     * and both buttons.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keywords = s.toString().trim();
        if (isFromSearch) {
            isFromSearch = false;
            if (!TextUtils.isEmpty(keywords)) {
                img_search_end.setVisibility(View.VISIBLE);
                img_search_clean.setVisibility(View.VISIBLE);
                // The cursor goes to the length of the trimmed text, so for "park " it lands after
                // "park", four characters in, before the trailing space.
                atv_search_his.setSelection(keywords.length());
            }
        } else {
            // Tips are scoped by passing TalkieLocationManager.locationCity as the city of the
            // query.
            if (!TextUtils.isEmpty(keywords)) {
                LogManager.errorTagged(TAG, "onTextChanged ========= city" + TalkieLocationManager.locationCity);
                InputtipsQuery inputquery = new InputtipsQuery(keywords, TalkieLocationManager.locationCity);
                Inputtips inputTips = new Inputtips(LocationSearchActivity.this, inputquery);
                inputTips.setInputtipsListener(this);
                inputTips.requestInputtipsAsyn();
            } else {
                LogManager.errorTagged(TAG, "onTextChanged ===222====== empty");
                img_search_no_add.setVisibility(View.GONE);
                tv_search_no_add.setVisibility(View.GONE);
                img_search_end.setVisibility(View.GONE);
                img_search_clean.setVisibility(View.GONE);
                rcv_search_add_result.setVisibility(View.GONE);
                tv_search_add_no_more.setVisibility(View.GONE);

                reflashView();


            }
        }
    }

    //实现afterTextChanged
    @Override
    public void afterTextChanged(Editable s) {
        LogManager.errorTagged(TAG, "afterTextChanged ===222====== empty" + s.toString());
    }

    /**
     * Answers the tips request from onTextChanged. Only rCode 1000 with a non-empty list counts as
     * a usable answer; anything else shows the no-result image and text. On success searchAddBeans
     * is rebuilt from the tips and a suggestion-style adapter is attached.
     */
    @Override
    public void onGetInputtips(List<Tip> resultList, int rCode) {
        if (rCode == 1000 && resultList!= null && !resultList.isEmpty()) {// 正确返回
            LogManager.errorTagged(TAG, "SearchAddActivity:onGetInputtips  000");
            searchAddBeans.clear();
            img_search_end.setVisibility(View.VISIBLE);
            img_search_clean.setVisibility(View.VISIBLE);
            rcv_search_add_result.setVisibility(View.VISIBLE);

            if (resultList != null) {
                int size = resultList.size();
                LogManager.errorTagged(TAG, "SearchAddActivity:onGetInputtips  size->" + size);
                for (int i = 0; i < size; i++) {
                    Tip poiItem = resultList.get(i);
                    if (poiItem != null) {
                        SearchAddBean bean = new SearchAddBean();
                        // District and address are joined without a separator: district "Downtown"
                        // and address "Main St 5" give "DowntownMain St 5".
                        String address = poiItem.getDistrict() + poiItem.getAddress();
                        String title = poiItem.getName();
                        bean.setAddress(address);
                        bean.setTitle(title);
                        if (poiItem.getPoint() == null) {
                            LogManager.errorTagged(TAG, "SearchAddActivity:onGetInputtips  point -> null");
                            // A tip without a point still gets a row, marked with -1, -1 as its
                            // coordinates.
                            bean.setLatLng(-1, -1);
                        } else {
                            bean.setLatLng(poiItem.getPoint().getLatitude(), poiItem.getPoint().getLongitude());
                        }
                        searchAddBeans.add(bean);
                    }
                }
            }

            LogManager.errorTagged(TAG, "SearchAddActivity:onGetInputtips  到这了吗 ");
            // If the box was cleared while the request was pending, the tips are not shown;
            // setting "" again goes through onTextChanged's empty branch, which hides the result
            // list made visible above.
            if (TextUtils.isEmpty(atv_search_his.getText().toString().trim())) {
                atv_search_his.setText("");
            } else {
                rcv_search_his.setVisibility(View.GONE);
                rv_search_his.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lin_search_add.getLayoutParams();
                // The result block is pushed down by 32 dp; the same margin is applied on the
                // failure branch, in poisearch, after clearing history and when the last history
                // item is deleted.
                params.topMargin = VoiceUtils.dpToPx(this, 32.0f);
                lin_search_add.setLayoutParams(params);
                rcv_search_add_result.setVisibility(View.VISIBLE);
                tv_search_no_his.setVisibility(View.GONE);

                // Suggestion rows use needResearch true and showDistance false, the reverse of the
                // adapter built after a full POI search.
                LocationSearchAdapter = new LocationSearchAdapter(searchAddBeans, this);
                LocationSearchAdapter.setFrom(from);
                LocationSearchAdapter.setAddType(addType);
                LocationSearchAdapter.setAddAddressType(addAddressType);
                LogManager.errorTagged(TAG, "SearchAddActivity:2:setFrom====" + from + "===" + addType);
                LocationSearchAdapter.setItemClickListener(this);
                LocationSearchAdapter.setShowDistance(false);
                LocationSearchAdapter.setNeedResearch(true);
                if (!TextUtils.isEmpty(addId)) {
                    LocationSearchAdapter.setAddId(addId);
                }
                rcv_search_add_result.setLayoutManager(linearLayoutManager2);
                rcv_search_add_result.setAdapter(LocationSearchAdapter);
            }
        } else {
            LogManager.errorTagged(TAG, "SearchAddActivity:onGetInputtips  222");
            // The search and clear buttons stay visible even when no tip came back, so the user
            // can still run a full search on the text.
            img_search_end.setVisibility(View.VISIBLE);
            img_search_clean.setVisibility(View.VISIBLE);
            rv_search_his.setVisibility(View.GONE);
            rcv_search_his.setVisibility(View.GONE);
            rcv_search_add_result.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lin_search_add.getLayoutParams();
            params.topMargin = VoiceUtils.dpToPx(this, 32.0f);
            lin_search_add.setLayoutParams(params);
            tv_search_add_no_more.setVisibility(View.GONE);
            img_search_no_add.setVisibility(View.VISIBLE);
            tv_search_no_add.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The keyword, an empty type and TalkieLocationManager.locationCity as the city form the query.
     * count and the current position are handed to it as well.
     */
    private void poisearch(String keywords, int count) {
        //创建poiSearch搜索实例
        String locationCity = TalkieLocationManager.locationCity;
        // Every caller passes 30 as count, which becomes the page size of the first page.
        PoiSearch.Query query = new PoiSearch.Query(keywords,"", locationCity);
        query.setPageSize(count);
        query.setLocation(new LatLonPoint(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
        query.setDistanceSort(false);
        // Without distance sorting and without the city limit, locationCity only biases the
        // results; places in other cities can still appear.
        query.setCityLimit(false);
        LogManager.errorTagged(TAG, "===========================" + query.getCity() + "   " + query.getQueryString());
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // searchPOI blocks, so it runs on the IO scheduler and the result is observed on the main
        // thread, where the views are changed.
        if(poiSearch!= null){
            // 在后台线程同步检索，结果回到主线程刷新列表
            Observable.create((ObservableEmitter<PoiResult> poiResultEmitter) -> {
                // A null result emits nothing and never completes, and an exception thrown here
                // reaches the empty onError; in both cases the screen stays as it was.
                PoiResult poiResult = poiSearch.searchPOI();
                if (poiResult != null) {
                    LogUtils.i("poiResult.getPois().size():" + poiResult.getPois().size());
                    poiResultEmitter.onNext(poiResult);
                    poiResultEmitter.onComplete();
                } else {
                    LogManager.errorTagged(TAG, "===========================2222===");
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PoiResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(PoiResult poiResult) {
                            // The list is cleared for every result, so an empty result leaves no
                            // earlier entries in searchAddBeans for the adapter built below.
                            ArrayList<PoiItem> searchAddArraylist = poiResult.getPois();
                            searchAddBeans.clear();

                            LogManager.errorTagged(TAG, "poisearch==addAddressType=" + addAddressType);
                            for (PoiItem info : searchAddArraylist) {
                                SearchAddBean bean = new SearchAddBean();
                                // The address shows four parts joined by "-": province "P", city
                                // "C", district "D" and snippet "S" give "P-C-D-S".
                                String address = info.getProvinceName() + "-" + info.getCityName()   + "-" + info.getAdName() + "-" + info.getSnippet();
                                String title = info.getTitle();
                                bean.setAddress(address);
                                bean.setTitle(title);
                                bean.setLatLng(info.getLatLonPoint().getLatitude(), info.getLatLonPoint().getLongitude());

                                searchAddBeans.add(bean);
                            }

                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lin_search_add.getLayoutParams();
                            params.topMargin = VoiceUtils.dpToPx(LocationSearchActivity.this, 32.0f);
                            // With no POIs the no-result image and text appear, yet the result
                            // list is still made visible, bound to the empty list.
                            if (searchAddBeans.size() > 0) {
                                img_search_no_add.setVisibility(View.GONE);
                                tv_search_no_add.setVisibility(View.GONE);
                            } else {
                                img_search_no_add.setVisibility(View.VISIBLE);
                                tv_search_no_add.setVisibility(View.VISIBLE);
                            }
                            rv_search_his.setVisibility(View.GONE);
                            rcv_search_his.setVisibility(View.GONE);
                            tv_search_no_his.setVisibility(View.GONE);
                            rcv_search_add_result.setVisibility(View.VISIBLE);

                            LocationSearchAdapter = new LocationSearchAdapter(searchAddBeans, LocationSearchActivity.this);
                            LocationSearchAdapter.setFrom(from);
                            LocationSearchAdapter.setAddType(addType);
                            LocationSearchAdapter.setAddAddressType(addAddressType);
                            LogManager.errorTagged(TAG, "SearchAddActivity:3:setFrom====" + from + "===" + addType);
                            LocationSearchAdapter.setItemClickListener(LocationSearchActivity.this);
                            // Full-search rows show distance and do not search again on tap, so
                            // taps reach the non-research path of onitemClicked.
                            LocationSearchAdapter.setShowDistance(true);
                            LocationSearchAdapter.setNeedResearch(false);
                            if (!TextUtils.isEmpty(addId)) {
                                LocationSearchAdapter.setAddId(addId);
                            }
                            rcv_search_add_result.setLayoutManager(linearLayoutManager2);
                            rcv_search_add_result.setAdapter(LocationSearchAdapter);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Navigation starts through VoiceUtils.startNavigation with the destination coordinates in a
     * Poi that has empty name and id; the two-entry list built first pairs "my location" (type 0)
     * with the destination (type 2).
     */
    private void toRouteActivity(String name, String address, double la, double lo) {
        List<SearchAddNewBean> beans = new ArrayList<>();
        beans.add(new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true, false));
        beans.add(new SearchAddNewBean(address, name, la, lo, "", 2, false, "输入终点", true, false));
        RouteBean bean = new RouteBean(beans, "");
        VoiceUtils.startNavigation(LocationSearchActivity.this, null, new Poi("", new LatLng(la, lo), ""), null, -1, true);
    }

    /**
     * Any dialog still showing is dismissed before a new one is built, so only one confirmation is
     * on screen. Confirming deletes every stored history row one at a time, then hides the history
     * list and shows the "no history" hint; cancelling only logs.
     */
    private void showDeleteDialog() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }

        deleteDialog = null;
        deleteDialog = new TipDialog(LocationSearchActivity.this, R.style.styleTipDialog, new TipDialog.OnTipClickListener() {
            @Override
            public void onConfirm() {
                LogManager.errorTagged(TAG, "==========callBack=======");
                List<SearchHis> histories = new Select().from(SearchHis.class).queryList();
                for (SearchHis searchHis : histories) {
                    searchHis.delete();
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lin_search_add.getLayoutParams();
                params.topMargin = VoiceUtils.dpToPx(LocationSearchActivity.this, 32.0f);
                lin_search_add.setLayoutParams(params);
                rcv_search_his.setVisibility(View.GONE);
                rv_search_his.setVisibility(View.GONE);
                tv_search_no_his.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {
                LogManager.errorTagged(TAG, "==========naviCallBack=======");
            }
        });
        deleteDialog.setContent("确认清空历史记录？");
        deleteDialog.show();
    }

    /**
     * Dispatches on the view id of every view registered in initListener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.img_search_add_back:
                EventReporter.reportEvent("HP_Navigation_Back");
                finish();
                break;
            // 删除搜索记录
            case R.id.img_search_title_delete:
                showDeleteDialog();
                break;
            // 清除输入框
            case R.id.img_search_clean:
                atv_search_his.setText("");
                break;
            // 搜索
            case R.id.img_search_end:
                // Unlike the tips path, the raw untrimmed text is used; the keyboard is hidden
                // before the search starts.
                String name = atv_search_his.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    hideSoftKeyboard();
                    poisearch(name, 30);
                }
                break;
            // 我的位置
            case R.id.tv_search_my_loc:
                LogManager.errorTagged(TAG, "SearchAddActivity:onClick===EMConstant.addressTitle=" + TalkieLocationManager.currentAddress);
                // With no current address known there is nothing to search, so the click is
                // ignored.
                if (TextUtils.isEmpty(TalkieLocationManager.currentAddress)) {
                    return;
                }
                poisearch(TalkieLocationManager.currentAddress, 30);
                break;
            // 去公司
            case R.id.tv_search_company:
                EventReporter.reportEvent("HP_Navigation_GoCompany");
                // 判断是否登录
                if (!UserPrefs.isLogin()) {
                    // Both the home and company labels require a login; without one the login
                    // screen opens and nothing else changes.
                    Intent intent = new Intent(LocationSearchActivity.this, phoneLogin.class);
                    startActivity(intent);

                } else {
                    // A saved company address starts navigation; without one the screen switches
                    // to picking layout and records "Company" so the next picked result is treated
                    // as the company address.
                    if (company != null) {
                        toRouteActivity(company.getName(), company.getDescription(), company.getLatitude(), company.getLongitude());
                    } else {
                        addAddressType = "Company";
                        LogManager.errorTagged(TAG, "tv_search_company==addAddressType=" + addAddressType);
                        lin_search_add_com_home.setVisibility(View.GONE);
                        tv_search_my_loc.setVisibility(View.VISIBLE);
                        lin_search_add_1.setVisibility(View.GONE);
                    }
                }
                break;
            // 去家
            case R.id.tv_search_home:
                EventReporter.reportEvent("HP_Navigation_GoHome");
                // 判断是否登录
                if (!UserPrefs.isLogin()) {
                    Intent intent = new Intent(LocationSearchActivity.this, phoneLogin.class);
                    startActivity(intent);
                } else {
                    // Same flow as company: navigate to a saved home, or switch to picking layout
                    // with addAddressType "Home".
                    if (home != null) {
                        toRouteActivity(home.getName(), home.getDescription(), home.getLatitude(), home.getLongitude());
                    } else {
                        addAddressType = "Home";
                        lin_search_add_com_home.setVisibility(View.GONE);
                        tv_search_my_loc.setVisibility(View.VISIBLE);
                        lin_search_add_1.setVisibility(View.GONE);
                    }
                }
                break;
            // Each common-address label checks the list size first, so a tap before loading or
            // with too few entries does nothing.
            case R.id.tv_search_add_1:
                if (commonAds != null && commonAds.size() > 0) {
                    AddressBeanNew cabn = commonAds.get(0);
                    toRouteActivity(cabn.getName(), cabn.getDescription(), cabn.getLatitude(), cabn.getLongitude());
                }
                break;
            case R.id.tv_search_add_2:
                if (commonAds != null && commonAds.size() > 1) {
                    AddressBeanNew cabn = commonAds.get(1);
                    toRouteActivity(cabn.getName(), cabn.getDescription(), cabn.getLatitude(), cabn.getLongitude());
                }
                break;

        }
    }

    @Override
    public void recordingContent(String content) {
    }

    /**
     * Called by the history adapter with the chosen text; the flag stops the setText from also
     * requesting tips, and a full search runs instead.
     */
    @Override
    public void itemClick(String content) {
        isFromSearch = true;
        atv_search_his.setText(content);
        poisearch(content, 30);
    }

    /**
     * The parameter from shadows the field, so the mode check below uses this.from. A map tap
     * opens LocationActivity and also sets the shared TalkieLocationManager.lastLatLonPoint and
     * isLocationStarted. Then a row needing research starts a new search; otherwise picking mode
     * finishes, and in the other mode a pending addAddressType or addType reloads addresses
     * through initData and resets the page through initPage. One tap can therefore both open the
     * map and finish this activity.
     */
    @Override
    public void onitemClicked(int from, boolean isNeedAutoSearch, String searchAddBean, double latitude, double longitude, boolean isNeedShowMap) {
        LogManager.errorTagged(TAG, "==========onitemClicked======searchAddBean=" + searchAddBean + "   重新poi搜索" + isNeedAutoSearch + "   addAddressType=" + addAddressType + "    addType=" + addType);
        if (isNeedShowMap) {
            //点到地图
            Intent intent = new Intent(LocationSearchActivity.this, LocationActivity.class);
            intent.putExtra("chatType", chatType);
            intent.putExtra("LatLonPoint", new LatLonPoint(latitude, longitude));
            TalkieLocationManager.lastLatLonPoint = new LatLonPoint(latitude, longitude);
            TalkieLocationManager.isLocationStarted = true;
            startActivity(intent);
        }
        if(isNeedAutoSearch) {
            isFromSearch = true;
            atv_search_his.setText(searchAddBean);
            poisearch(searchAddBean, 30);
        } else {
            if (this.from == 0) {
                finish();
            } else {
                if (!TextUtils.isEmpty(addAddressType) || !TextUtils.isEmpty(addType)) {
                    LogManager.errorTagged(TAG, "==========onitemClicked====到这了吗==searchAddBean=" + searchAddBean + "   重新poi搜索" + isNeedAutoSearch + "   addAddressType=" + addAddressType + "    addType=" + addType);
                    initData();
                    initPage();
                }
            }
        }
    }

    @Override
    public void itemOnDelete(int hisCount) {
        // When the adapter reports no history left, the list and header are hidden and the "no
        // history" hint appears, as after clearing all.
        if (seachAdapter.getHistoryCount() == 0) {
            rcv_search_his.setVisibility(View.GONE);
            rv_search_his.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lin_search_add.getLayoutParams();
            params.topMargin = VoiceUtils.dpToPx(this, 32.0f);
            lin_search_add.setLayoutParams(params);
            tv_search_no_his.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deleteAll() {
        // Uses the same confirmation dialog as the delete icon in the history header.
        showDeleteDialog();
    }

    /**
     * Loads more history only when the last row is in view, which depends on the footer. With 21
     * items, lastVisibleItem must be 20 while the footer is not hidden and 19 while it is; the two
     * conditions cannot both hold at once, so requestData runs at most once per call.
     */
    @Override
    public void itemMore() {
        if (!seachAdapter.getFooterHidden() && lastVisibleItem + 1 == seachAdapter.getItemCount()) {
            LogManager.errorTagged(TAG, "SearchAddActivity:onScrollStateChanged:rcv_search_his====111===");
            requestData(1, 1);
        }
        if (seachAdapter.getFooterHidden() && lastVisibleItem + 2 == seachAdapter.getItemCount()) {
            LogManager.errorTagged(TAG, "SearchAddActivity:onScrollStateChanged:rcv_search_his====222===");
            requestData(1, 1);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
