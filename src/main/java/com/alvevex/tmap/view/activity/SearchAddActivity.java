/*
 * Lets the user find a place, either from typed suggestions or from a full keyword search, and
 * shows saved-address shortcuts and local search history. Each non-empty text change starts an
 * AMap input-tips query, and its reply fills resultList. Submitting text through the IME search
 * key, the search icon, a history row, a suggestion tap or the my-location label runs a blocking
 * POI search on an RxJava IO thread, and the page is rendered on the main thread into the same
 * resultList. History is read from the DBFlow SearchHis table newest first, 20 rows at a time, and
 * onResume rebuilds both lists each time the screen returns. The suppressNextTextChange flag ties
 * programmatic setText calls to onTextChanged, so a text set by code does not also start a tips
 * query.
 */
package com.alvevex.tmap.view.activity;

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

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.LogUtils;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.AddressApi2;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.AddressesBean;
import com.alvevex.tmap.bean.RouteBean;
import com.alvevex.tmap.bean.SearchAddBean;
import com.alvevex.tmap.bean.SearchAddNewBean;
import com.alvevex.tmap.bean.SearchHis;
import com.alvevex.tmap.bean.SearchHis_Table;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.SearchAddAdapter;
import com.alvevex.tmap.view.adapter.SearchHisAdapter;
import com.alvevex.tmap.view.dialog.TipDialog3;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索地址页面
 */
public class SearchAddActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        Inputtips.InputtipsListener, SearchAddAdapter.OnItemClickListener, SearchHisAdapter.ItemActionListener {

    /**
     * Frame that holds history; hidden in every path of this class, and history visibility is
     * driven by historyRecycler and noHistoryTextView instead.
     */
    private RelativeLayout historyLayout;
    private RecyclerView historyRecycler;

    private AutoCompleteTextView searchEditText;
    private TextView noHistoryTextView;
    private ImageView noAddressImage, titleDeleteImage;

    private RecyclerView resultRecycler;
    private ImageView searchEndImage;
    private ImageView clearImage;
    private ImageView backImage;

    private TextView noAddressTextView;
    private View addResultLayout;

    private TextView noMoreTextView;
    private TextView homeTextView, companyTextView;
    private TextView commonAddress1TextView, commonAddress2TextView;

    private SearchAddAdapter resultAdapter;
    private SearchHisAdapter historyAdapter;
    /**
     * Log tag built from the fully qualified class name and used by every LogManager call here.
     */
    private String TAG = SearchAddActivity.class.getName().toString();
    private List<SearchHis> historyList;
    /**
     * Single list instance that is cleared and refilled by both the tips reply and the POI
     * handler, then handed to each newly created SearchAddAdapter.
     */
    private List<SearchAddBean> resultList;

    /**
     * Holds the PoiSearch from the latest poisearch call; emitPoiResult reads it later on the IO
     * thread.
     */
    private PoiSearch poiSearch;
    /**
     * Set only by a successful address-list reply, from the last entry whose category is "Home" in
     * any letter case; null while logged out or when no such entry exists.
     */
    private AddressBeanNew homeAddress;
    private AddressBeanNew companyAddress;
    /**
     * Entries whose category is neither home nor company, in server order; only the first two are
     * shown as shortcuts.
     */
    private List<AddressBeanNew> commonAddresses;
    private LinearLayoutManager resultLayoutManager;
    private LinearLayoutManager historyLayoutManager;
    /**
     * One-shot flag: set just before a programmatic setText, consumed by the next onTextChanged,
     * which then skips the tips query.
     */
    private boolean suppressNextTextChange = false;
    private TipDialog3 clearHistoryDialog = null;
    /**
     * Last visible adapter position of the history list, written by its scroll listener and
     * compared with the item count in itemMore.
     */
    private int lastVisibleHistoryPosition = 0;

    private LinearLayout commonAddLayout, homeCompanyLayout;
    private TextView myLocationTextView;
    private View myLocationLayout;
    private LinearLayout homeCompanyContainer;

    //搜索页来源页面
    private int from = -1;
    //添加地址类型--》家、公司、其他
    private String addAddressType = "";
    /**
     * Read from the intent only when from is 0; otherwise stays empty and is still passed to every
     * result adapter.
     */
    private String addType = "";
    private String addId = "";
    /**
     * Passed to adapters as the tag id; 6 unless the intent carries an addClass extra.
     */
    private int addClass = 6;

    /**
     * Reads the launch extras, binds views and listeners, runs an initial search when an address
     * was passed in, and sets the shortcut area for the current mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_search_add);
        super.onCreate(savedInstanceState);
        resultList = new ArrayList<>();
        LogManager.errorTagged(TAG, "SearchAddActivity:onCreate====");
        Intent intent = getIntent();
        String text = intent.getStringExtra("address");
        // A missing extra gives 1, so only an explicit 0 enters the mode that hides the
        // home/company shortcuts and reads addType and addId.
        from = intent.getIntExtra("from", 1);
        if (from == 0) {
            this.addType = intent.getStringExtra("addType");
            this.addId = intent.getStringExtra("addId");
        }
        if (intent.hasExtra("addClass")) {
            this.addClass = intent.getIntExtra("addClass", 6);
        }
        LogManager.errorTagged(TAG, "SearchAddActivity:onCreate===from=" + from + "     addType=" + addType + "     addId=" + addId);
        // Views must be found before bindListeners and updateHomeCompanyLayout, as both
        // dereference the view fields.
        findViews();
        bindListeners();
        if (!TextUtils.isEmpty(text)) {
            LogManager.errorTagged(TAG, "SearchAddActivity:onCreate====");
            // Raising the flag first makes the onTextChanged caused by setText skip the tips
            // query, so the passed address goes straight to a POI search with a page size of 30.
            suppressNextTextChange = true;
            this.searchEditText.setText(text);
            poisearch(text, 30);
        }
        updateHomeCompanyLayout();
    }

    /**
     * Chooses between two layouts: with from 0 only the my-location label is shown; otherwise the
     * home/company row is shown and the saved addresses are reloaded.
     */
    private void updateHomeCompanyLayout() {
        if (from == 0) {
            homeCompanyLayout.setVisibility(View.GONE);
            myLocationTextView.setVisibility(View.VISIBLE);
            myLocationLayout.setVisibility(View.GONE);
        } else {
            homeCompanyLayout.setVisibility(View.VISIBLE);
            myLocationTextView.setVisibility(View.GONE);
            myLocationLayout.setVisibility(View.VISIBLE);
            if (commonAddresses != null) {
                commonAddresses.clear();
                commonAddresses = null;
            }
            // The shortcut list is replaced with an empty one before the request, so the reply
            // appends to a fresh list rather than to entries from an earlier load.
            commonAddresses = new ArrayList<>();
            loadCommonAddresses();
        }
    }

    private void loadCommonAddresses() {
        // Labels go back to their default strings and other addresses are hidden first, so stale
        // names do not show while the request is pending or after a logout.
        this.homeTextView.setText(R.string.common_ads_home);
        this.companyTextView.setText(R.string.common_ads_company);
        this.commonAddLayout.setVisibility(View.GONE);
        // Logged-out users get no request; home and company are nulled, so tapping those labels
        // opens the login screen in onClick.
        if (!UserPrefs.isLogin()) {
            homeAddress = null;
            companyAddress = null;
        } else {
            AddressApi2.getAddressList(new LoginGuardSubscriber(new ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    AddressesBean addressesBean = JsonUtils.fromJson(result, AddressesBean.class);
                    // Only a reply whose code equals AppConfig.successCode updates anything; any
                    // other code is turned into an integer and mapped to a toast message.
                    if (addressesBean.getCode().equals(AppConfig.successCode)) {
                        Log.e("@@@@", "SearchAddActivity 获取常用地址信息 请求成功!!!");
                        homeAddress = null;
                        companyAddress = null;

                        // Every local AddressBeanNew row is deleted before each server entry is
                        // saved at the loop end, so the table ends up holding exactly the server
                        // list.
                        List<AddressBeanNew> addressBeanNewList = new Select().from(AddressBeanNew.class).queryList();
                        for (AddressBeanNew addressBeanNew : addressBeanNewList) {
                            addressBeanNew.delete();
                        }

                        for (AddressBeanNew addressBeanNew : addressesBean.getAddresses()) {
                            String category = addressBeanNew.getCategory();
                            // Categories are compared ignoring case; if the server returns two
                            // home entries, the later one overwrites the earlier.
                            if (category.equalsIgnoreCase("Home")) {
                                LogManager.errorTagged(TAG, "address---1--->" + addressBeanNew.toString());
                                homeAddress = addressBeanNew;
                            } else if (category.equalsIgnoreCase("Company")) {
                                LogManager.errorTagged(TAG, "address---2--->" + addressBeanNew.toString());
                                companyAddress = addressBeanNew;
                            } else {
                                LogManager.errorTagged(TAG, "address---3--->" + addressBeanNew.toString());
                                commonAddresses.add(addressBeanNew);
                            }
                            addressBeanNew.save();
                        }

                        if (homeAddress != null) {
                            LogManager.errorTagged(TAG, "address-----home->" + homeAddress.toString());
                            homeTextView.setText(homeAddress.getName());
                        } else {
                            homeTextView.setText(R.string.common_ads_home);
                        }
                        if (companyAddress != null) {
                            LogManager.errorTagged(TAG, "address-----home->" + companyAddress.toString());
                            companyTextView.setText(companyAddress.getName());
                        } else {
                            companyTextView.setText(R.string.common_ads_company);
                        }

                        // At most two other addresses are shown: with three entries, the first two
                        // fill the labels and the third is kept only in the list and the table.
                        if (commonAddresses != null && commonAddresses.size() > 0) {
                            commonAddLayout.setVisibility(View.VISIBLE);
                            LogManager.errorTagged(TAG, "initData----" + Arrays.toString(commonAddresses.toArray()));
                            commonAddress1TextView.setVisibility(View.VISIBLE);
                            commonAddress1TextView.setText(commonAddresses.get(0).getName());
                            // With exactly one entry the second label is hidden, so tapping it
                            // never reaches a missing index.
                            if (commonAddresses.size() == 1) {
                                commonAddress2TextView.setVisibility(View.GONE);
                            } else {
                                commonAddress2TextView.setText(commonAddresses.get(1).getName());
                                commonAddress2TextView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            commonAddLayout.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(addressesBean.getCode())));
                    }
                }


                @Override
                public void onFault(String errorMsg) {
                    // A transport failure only shows a toast; the labels keep the defaults set at
                    // the top of this method.
                    ToastUtil.showToast("请求失败：" + errorMsg);
                    Log.e("@@@@", "请求失败：" + errorMsg);
                }

                @Override
                public void onError(int code) {
                    ToastUtil.showToast(Constant.getErrorMessage(code));
                }
            }, TMapApplication.getAppContext()));
        }
    }

    // 隐藏状态栏和虚拟按键
    protected void applyFullscreenFlags() {
        // On API 19 and above the sticky immersive flag lets the status and navigation bars appear
        // on a swipe and hide again by themselves.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    /**
     * Binds every view field to the activity_search_add layout; all other methods depend on this
     * having run.
     */
    private void findViews() {
        this.historyLayout = (RelativeLayout) findViewById(R.id.rv_search_his);
        this.historyRecycler = (RecyclerView) findViewById(R.id.rcv_search_history);
        this.searchEditText = (AutoCompleteTextView) findViewById(R.id.atv_search_his);
        this.noHistoryTextView = (TextView) findViewById(R.id.tv_search_no_his);
        this.noAddressImage = (ImageView) findViewById(R.id.img_search_no_add);
        this.titleDeleteImage = (ImageView) findViewById(R.id.img_search_title_delete);
        this.resultRecycler = (RecyclerView) findViewById(R.id.rcv_search_add_result);
        this.searchEndImage = (ImageView) findViewById(R.id.img_search_end);
        this.clearImage = (ImageView) findViewById(R.id.img_search_clear);
        this.backImage = (ImageView) findViewById(R.id.img_search_back);
        this.noAddressTextView = (TextView) findViewById(R.id.tv_search_no_add);
        this.addResultLayout = findViewById(R.id.lin_search_add);
        this.noMoreTextView = (TextView) findViewById(R.id.tv_search_add_no_more);
        this.homeTextView = (TextView) findViewById(R.id.tv_search_home);
        this.companyTextView = (TextView) findViewById(R.id.tv_search_company);
        this.commonAddLayout = (LinearLayout) findViewById(R.id.lin_search_add_com_add);
        this.commonAddress1TextView = (TextView) findViewById(R.id.tv_search_add_1);
        this.commonAddress2TextView = (TextView) findViewById(R.id.tv_search_add_2);
        this.homeCompanyLayout = (LinearLayout) findViewById(R.id.lin_search_add_com_home);
        this.myLocationTextView = (TextView) findViewById(R.id.tv_search_my_loc);
        this.myLocationLayout = findViewById(R.id.lin_search_add_1);
        this.homeCompanyContainer = (LinearLayout) findViewById(R.id.lin_search_add_home_company);
        // This container is hidden here, and nothing else in this class makes it visible again.
        this.homeCompanyContainer.setVisibility(View.GONE);


    }

    /**
     * 刷新历史记录
     */
    private void refreshHistoryAndResults() {
        // Rebuilds both lists from scratch: history from the database and an empty, hidden result
        // list with a new adapter.
        if (historyList != null) {
            historyList.clear();
        }
        // First page is the 20 rows with the highest ids, which are the most recently inserted.
        historyList = new Select().from(SearchHis.class).orderBy(SearchHis_Table.id, false).limit(20).queryList();
        List<SearchHis> searchHistoryList = new Select().from(SearchHis.class).queryList();
        historyLayoutManager = new LinearLayoutManager(this);
        // All rows are loaded only to compare counts: with 25 rows the page holds 20, so more can
        // load; with 12 rows both counts are 12 and the adapter is told there is nothing more.
        boolean canLoadMore = searchHistoryList.size() != historyList.size();
        if (!canLoadMore) {
            LogManager.errorTagged(TAG, "============没有更多历史记录==========");
        }
        this.historyAdapter = new SearchHisAdapter(historyList, this, canLoadMore);
        this.historyRecycler.setAdapter(historyAdapter);
        this.historyRecycler.setLayoutManager(historyLayoutManager);
        historyAdapter.setItemListener(this);
        //RcvSearchHis 的滑动监听
        historyRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last visible position is stored on every scroll so itemMore can tell whether
                // the user has reached the end of the list.
                int firstVisibleItemCount = historyLayoutManager.findLastVisibleItemPosition();
                lastVisibleHistoryPosition = firstVisibleItemCount;
                LogManager.errorTagged(TAG, "SearchAddActivity:onScrolled:rcv_search_his====333===");
            }
        });


        if (this.resultList != null) {
            this.resultList.clear();
        }

        // Clearing and hiding results here means a screen returning through onResume shows history
        // again, not the previous search.
        resultRecycler.setVisibility(View.GONE);
        this.resultAdapter = new SearchAddAdapter(resultList, this);
        this.resultAdapter.setFrom(from);
        this.resultAdapter.setAddType(addType);
        this.resultAdapter.setTagId(addClass);
        this.resultAdapter.setAddAddressType(addAddressType);
        this.resultAdapter.setOnItemClickListener(this);
        // Same settings as the adapter built for input tips; the POI result adapter uses the
        // opposite edit and research settings.
        this.resultAdapter.setNeedResearch(true);
        this.resultAdapter.setEditMode(false);
        if (!TextUtils.isEmpty(addId)) {
            this.resultAdapter.setAddressId(addId);
        }
        LogManager.errorTagged(TAG, "SearchAddActivity:1:setFrom====" + from + "===" + addType);
        this.resultLayoutManager = new LinearLayoutManager(this);
        this.resultRecycler.setLayoutManager(resultLayoutManager);
        this.resultRecycler.setAdapter(resultAdapter);
        //SearchAddBean 的滑动监听
        resultRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
        updateEmptyState();
    }

    // 加载更多历史记录：从当前列表最后一项之后再取最多20条
    public void requestData(int record, int updateCount) {
        /**拿到当前列表最后一项对应的记录*/
        SearchHis first = new Select().from(SearchHis.class).where(SearchHis_Table.address.eq(historyAdapter.getSearchHisList().get(historyAdapter.getSearchHisList().size() - 1).address)).querySingle();
        /**用first对应的主键id查询20条数据*/
        final List<SearchHis> loadMoreData = new Select().from(SearchHis.class).where(SearchHis_Table.id.lessThan(first.getId())).orderBy(SearchHis_Table.id, false).limit(20).queryList();
        // The last shown row's id acts as a cursor: with ids 50 to 31 on screen, the cursor is 31
        // and the query returns ids 30 to 11, newest first; the total is loaded only to set the
        // more flag.
        List<SearchHis> searchHistoryList = new Select().from(SearchHis.class).queryList();
        if (!loadMoreData.isEmpty()) {
            LogManager.errorTagged(TAG, "SearchAddActivity:requestData  111 ====searchHisList=" + loadMoreData.size() + "    " + Arrays.toString(loadMoreData.toArray()));
            for (SearchHis searchHis : loadMoreData) {
                historyAdapter.getSearchHisList().add(searchHis);
            }
            // More remains while the shown count is below the table total, for example 40 shown of
            // 45.
            if (historyAdapter.getSearchHisList().size() < searchHistoryList.size()) {
                historyAdapter.setHasMore(true);
            } else {
                historyAdapter.setHasMore(false);
            }
        } else {
            historyAdapter.setHasMore(false);
        }

    }

    /**
     * Every clickable view routes to the single onClick switch, and text edits go to this
     * activity's TextWatcher methods.
     */
    private void bindListeners() {
        myLocationTextView.setOnClickListener(this);
        this.searchEditText.addTextChangedListener(this);
        titleDeleteImage.setOnClickListener(this);
        clearImage.setOnClickListener(this);
        searchEndImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        homeTextView.setOnClickListener(this);
        companyTextView.setOnClickListener(this);
        commonAddress1TextView.setOnClickListener(this);
        commonAddress2TextView.setOnClickListener(this);
        this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search key is consumed even when the box is empty, so the keyboard
                // action does nothing in that case.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = searchEditText.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        poisearch(text, 30);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Toggles only between the history list and the no-history label; historyLayout is hidden in
     * both branches.
     */
    private void updateEmptyState() {
        if (null != historyList && !historyList.isEmpty()) {
            noHistoryTextView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.VISIBLE);
        } else {
            noHistoryTextView.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.GONE);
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

    @Override
    protected void onResume() {
        super.onResume();
        LogManager.errorTagged(TAG, "SearchAddActivity:onResume===");
        // History is reloaded and old results dropped on every resume, including the first one
        // after onCreate.
        refreshHistoryAndResults();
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


    //改变文字
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Input is trimmed, so text made only of spaces takes the empty branch and clears the
        // result views.
        final String newText = s.toString().trim();
        if (suppressNextTextChange) {
            // The flag is reset before anything else, so only one change is skipped even when the
            // text set by code is empty.
            suppressNextTextChange = false;
            if (!TextUtils.isEmpty(newText)) {
                searchEndImage.setVisibility(View.VISIBLE);
                clearImage.setVisibility(View.VISIBLE);
                // The cursor goes to the end of the trimmed text so further typing continues after
                // the set address.
                searchEditText.setSelection(newText.length());
            }
            return;
        }
        if (!TextUtils.isEmpty(newText)) {
            // Each non-empty change starts a new input-tips query scoped to GlobalState.cityName.
            // Replies arrive through onGetInputtips.
            String city = GlobalState.cityName;
            // City comes from GlobalState.cityName and may be empty; the query is still sent with
            // it.
            LogManager.errorTagged(TAG, "onTextChanged ========= city" + city);
            InputtipsQuery inputquery = new InputtipsQuery(newText, city);
            Inputtips inputTips = new Inputtips(this, inputquery);
            inputTips.setInputtipsListener(this);// 设置查询监听
            inputTips.requestInputtipsAsyn();// 开始搜索
        } else {
            LogManager.errorTagged(TAG, "onTextChanged ===222====== empty");
            // Clearing the box hides every result and no-address view and restores the history or
            // no-history view.
            noAddressImage.setVisibility(View.GONE);
            noAddressTextView.setVisibility(View.GONE);
            searchEndImage.setVisibility(View.GONE);
            clearImage.setVisibility(View.GONE);
            resultRecycler.setVisibility(View.GONE);
            noMoreTextView.setVisibility(View.GONE);
            updateEmptyState();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogManager.errorTagged(TAG, "afterTextChanged ===222====== empty" + s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onGetInputtips(List<Tip> list, int code) {
        // Only code 1000 with a non-empty list is rendered as suggestions; any other reply shows
        // the no-address image and text.
        if (code == 1000 && list != null && !list.isEmpty()) {
            LogManager.errorTagged(TAG, "SearchAddActivity:onGetInputtips  000");
            resultList.clear();
            searchEndImage.setVisibility(View.VISIBLE);
            clearImage.setVisibility(View.VISIBLE);
            resultRecycler.setVisibility(View.VISIBLE);
            //根据结果，填充到结果列表中
            if (list != null) {
                final int size = list.size();
                LogManager.errorTagged(TAG, "SearchAddActivity:onGetInputtips  size->" + size);
                for (int i = 0; i < size; i++) {
                    Tip tipBean = list.get(i);
                    if (tipBean != null) {
                        SearchAddBean searchAddBean = new SearchAddBean();
                        // District and address are joined without a separator to form the subtitle
                        // line.
                        searchAddBean.setAddress(tipBean.getDistrict() + tipBean.getAddress());
                        searchAddBean.setTitle(tipBean.getName());
                        // Tips for which getPoint() returns null are left out, so resultList can
                        // end up smaller than the tip list, or empty.
                        if (tipBean.getPoint() != null) {
                            searchAddBean.setLatLng(tipBean.getPoint().getLatitude(), tipBean.getPoint().getLongitude());
                            resultList.add(searchAddBean);
                        }
                    }
                }
            }
            LogManager.errorTagged(TAG, "SearchAddActivity:onGetInputtips  到这了吗 ");
            // The text is read again because the reply arrives later; if the box was emptied in
            // between, setText("") runs onTextChanged's empty branch, which hides the results just
            // made visible.
            final String newText = this.searchEditText.getText().toString().trim();
            if (TextUtils.isEmpty(newText)) {
                this.searchEditText.setText("");
            } else {
                this.historyRecycler.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addResultLayout.getLayoutParams();
                // Result block gets a 32 dp top margin, the same value set in every other path
                // that shows results or empty states.
                params.topMargin = VoiceUtils.dpToPx(this, 32);
                addResultLayout.setLayoutParams(params);
                resultRecycler.setVisibility(View.VISIBLE);
                noHistoryTextView.setVisibility(View.GONE);
                // A new adapter is built for every reply, with edit mode off and research on, so
                // tapping a suggestion reports back as a result-adapter click.
                resultAdapter = new SearchAddAdapter(resultList, this);
                resultAdapter.setFrom(from);
                resultAdapter.setAddType(addType);
                resultAdapter.setTagId(addClass);
                resultAdapter.setAddAddressType(addAddressType);
                LogManager.errorTagged(TAG, "SearchAddActivity:2:setFrom====" + from + "===" + addType);
                resultAdapter.setOnItemClickListener(this);
                resultAdapter.setEditMode(false);
                resultAdapter.setNeedResearch(true);
                if (!TextUtils.isEmpty(addId)) {
                    resultAdapter.setAddressId(addId);
                }
                resultRecycler.setLayoutManager(resultLayoutManager);
                resultRecycler.setAdapter(resultAdapter);
            }
        } else {
            LogManager.errorTagged(TAG, "SearchAddActivity:onGetInputtips  222");
            // Search and clear icons stay visible even with no suggestions, so the user can still
            // clear the box or force a full POI search.
            searchEndImage.setVisibility(View.VISIBLE);
            clearImage.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.GONE);
            resultRecycler.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addResultLayout.getLayoutParams();
            params.topMargin = VoiceUtils.dpToPx(this, 32);
            addResultLayout.setLayoutParams(params);
            noMoreTextView.setVisibility(View.GONE);
            noAddressImage.setVisibility(View.VISIBLE);
            noAddressTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keyword POI search in GlobalState.cityName, centred on the current EMConstant latitude and
     * longitude. Every caller in this class passes a pageSize of 30.
     */
    public void poisearch(String keywords, int pageSize) {
        // City is only a hint: the city limit is turned off below, so results may come from other
        // cities, and the search centre is TalkieLocationManager's stored position.
        String city = GlobalState.cityName;
        // Empty POI type means no category filter is applied.
        PoiSearch.Query query = new PoiSearch.Query(keywords, "", city); // 第一个参数表示查询关键字，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域
        query.setPageSize(pageSize);
        LatLonPoint latLng = new LatLonPoint(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
        query.setLocation(latLng);// 设置搜索中心点
        query.setDistanceSort(false);
        query.setCityLimit(false);
        LogManager.errorTagged(TAG, "===========================" + query.getCity() + "   " + query.getQueryString());

        try {
            // 初始化poi搜索对象
            poiSearch = new PoiSearch(this, query);
        } catch (Exception e) {
            // A constructor failure is only printed; the search below runs only while poiSearch
            // holds an instance.
            e.printStackTrace();
        }
        if (poiSearch != null) {

            /**
             * 根据关键字和查询条件查询结果
             */
            Observable.create(e -> {
                // searchPOI blocks, so it runs on the IO scheduler and its result is handled on
                // the main thread, where the views can be touched.
                emitPoiResult(e);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object result) {
                            // The untyped Observer receives the PoiResult emitted by emitPoiResult
                            // and casts it back.
                            handlePoiResult((PoiResult) result);
                        }

                        // Exceptions thrown by searchPOI end up here and are ignored, so the
                        // screen keeps whatever it showed before.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        // Turns a POI page into SearchAddBean rows and installs a fresh adapter
                        // with edit mode on and research off.
                        public void handlePoiResult(PoiResult poiResult) {
                            ArrayList<PoiItem> poiItems = poiResult.getPois();
                            // Old results are always cleared. An empty page shows the no-address
                            // view below.
                            resultList.clear();
                            LogManager.errorTagged(TAG, "poisearch==addAddressType=" + addAddressType);
                            for (PoiItem poiItem : poiItems) {
                                SearchAddBean searchAddBean = new SearchAddBean();
                                // Subtitle is province, city, district and snippet joined with
                                // hyphens.
                                searchAddBean.setAddress(poiItem.getProvinceName() + "-" + poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + poiItem.getSnippet());
                                searchAddBean.setTitle(poiItem.getTitle());
                                searchAddBean.setLatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                                resultList.add(searchAddBean);
                            }

                            ((LinearLayout.LayoutParams) addResultLayout.getLayoutParams()).topMargin = VoiceUtils.dpToPx(SearchAddActivity.this, 32);
                            // An empty page shows the no-address image and text while still
                            // leaving the empty result list visible.
                            if (resultList.size() > 0) {
                                noAddressImage.setVisibility(View.GONE);
                                noAddressTextView.setVisibility(View.GONE);
                            } else {
                                noAddressImage.setVisibility(View.VISIBLE);
                                noAddressTextView.setVisibility(View.VISIBLE);
                            }
                            historyLayout.setVisibility(View.GONE);
                            historyRecycler.setVisibility(View.GONE);
                            noHistoryTextView.setVisibility(View.GONE);
                            resultRecycler.setVisibility(View.VISIBLE);
                            resultAdapter = new SearchAddAdapter(resultList, SearchAddActivity.this);
                            resultAdapter.setFrom(from);
                            resultAdapter.setAddType(addType);
                            resultAdapter.setTagId(addClass);
                            resultAdapter.setAddAddressType(addAddressType);

                            LogManager.errorTagged(TAG, "SearchAddActivity:3:setFrom====" + from + "===" + addType);
                            resultAdapter.setOnItemClickListener(SearchAddActivity.this);
                            // Opposite of the tips adapter: POI rows are marked editable and do
                            // not ask for a further search.
                            resultAdapter.setEditMode(true);
                            resultAdapter.setNeedResearch(false);
                            if (!TextUtils.isEmpty(addId)) {
                                resultAdapter.setAddressId(addId);
                            }
                            resultRecycler.setLayoutManager(resultLayoutManager);
                            resultRecycler.setAdapter(resultAdapter);
                        }
                    });
        }
    }

    /**
     * Runs on the IO thread; a null result emits nothing and never completes, so the observer's
     * handlers are not called.
     */
    private void emitPoiResult(ObservableEmitter emitter) throws Exception {
        PoiResult poiResult = poiSearch.searchPOI();
        if (poiResult != null) {
            LogUtils.i("poiResult.getPois().size():" + poiResult.getPois().size());
            emitter.onNext(poiResult);
            emitter.onComplete();
        } else {
            LogManager.errorTagged(TAG, "===========================2222===");
        }
    }

    /**
     * Builds a two-point route from the current position to the given place; title and address end
     * up swapped in the end point's constructor arguments.
     */
    private void navigateToPoint(String addressTile, String address, double lat, double lng) {
        // Either coordinate below 1 counts as unresolved, for example 0, 0 from an address without
        // a location, and only a toast is shown.
        boolean illegal = lat < 1 || lng < 1;
        if (illegal) {
            ToastUtil.showShortToast(TMapApplication.getAppContext(), "目的地经纬度解析失败");
            return;
        }
        ArrayList<SearchAddNewBean> listPoints = new ArrayList<SearchAddNewBean>();
        // Start point uses the stored current latitude and longitude with type 0; the end point
        // below uses type 2.
        SearchAddNewBean myLocationPoint = new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "",
                0, false, "输入起点", true, false);
        listPoints.add(myLocationPoint);
        SearchAddNewBean endPoint = new SearchAddNewBean(address, addressTile, lat, lng, "", 2, false, "输入终点", true, false);
        listPoints.add(endPoint);
        RouteBean routeBean = new RouteBean(listPoints, "");
    }

    /**
     * 显示清空历史记录的对话框
     */
    private void showClearHistoryDialog() {
        // An open dialog is dismissed before a new one is built, so at most one is showing at a
        // time.
        if (clearHistoryDialog != null && clearHistoryDialog.isShowing()) {
            clearHistoryDialog.dismiss();
        }
        clearHistoryDialog = null;
        clearHistoryDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                LogManager.errorTagged(TAG, "==========callBack=======");
                // Confirming deletes every SearchHis row one by one, then empties the shown list
                // and switches the screen to the no-history state.
                List<SearchHis> searchHistoryList = new Select().from(SearchHis.class).queryList();
                for (SearchHis searchHis : searchHistoryList) {
                    searchHis.delete();
                }
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addResultLayout.getLayoutParams();
                params.topMargin = VoiceUtils.dpToPx(SearchAddActivity.this, 32);
                addResultLayout.setLayoutParams(params);
                historyRecycler.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                noHistoryTextView.setVisibility(View.VISIBLE);

            }

            @Override
            public void naviCallBack() {
                // Second dialog action only logs; history is untouched.
                LogManager.errorTagged(TAG, "==========naviCallBack=======");
            }
        });
        clearHistoryDialog.setContent("确认清空历史记录？");
        clearHistoryDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_search_end:
                String text = searchEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    // Keyboard is hidden before the search so the result list is not covered.
                    hideSoftKeyboard();
                    poisearch(text, 30);
                }
                break;
            case R.id.img_search_back:
                EventReporter.reportEvent("HP_Navigation_Back");
                finish();
                break;
            case R.id.tv_search_my_loc:
                LogManager.errorTagged(TAG, "SearchAddActivity:onClick===EMConstant.addressTitle=" + TalkieLocationManager.currentAddress);
                // The current address text is used as the search keyword; if no address has been
                // resolved yet, the tap does nothing.
                String city = TalkieLocationManager.currentAddress;
                if (TextUtils.isEmpty(city)) {
                    return;
                }
                poisearch(city, 30);
                break;
            case R.id.tv_search_home:
                EventReporter.reportEvent("HP_Navigation_GoHome");
                // Logged-out users are sent to the login screen; after a successful address load,
                // a saved home starts a route.
                if (!UserPrefs.isLogin()) {
                    startActivity(new Intent(this, phoneLogin.class));
                } else if (homeAddress != null) {
                    navigateToPoint(homeAddress.getName(),
                            homeAddress.getDescription(),
                            homeAddress.getLatitude(),
                            homeAddress.getLongitude());
                } else {
                    // With no saved home, the screen switches to add mode: addAddressType becomes
                    // "Home" and is passed to every result adapter built afterwards.
                    addAddressType = "Home";
                    homeCompanyLayout.setVisibility(View.GONE);
                    myLocationTextView.setVisibility(View.VISIBLE);
                    myLocationLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_search_company:
                EventReporter.reportEvent("HP_Navigation_GoCompany");
                if (!UserPrefs.isLogin()) {
                    startActivity(new Intent(this, phoneLogin.class));
                } else if (companyAddress != null) {
                    navigateToPoint(companyAddress.getName(),
                            companyAddress.getDescription(),
                            companyAddress.getLatitude(),
                            companyAddress.getLongitude());
                } else {
                    // Same as the home branch, but result adapters built afterwards receive
                    // "Company".
                    addAddressType = "Company";
                    LogManager.errorTagged(TAG, "tv_search_company==addAddressType=" + addAddressType);
                    homeCompanyLayout.setVisibility(View.GONE);
                    myLocationTextView.setVisibility(View.VISIBLE);
                    myLocationLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_search_add_1:
                // Index 0 matches the name shown in the first shortcut label by
                // loadCommonAddresses.
                if (commonAddresses != null && commonAddresses.size() > 0) {
                    AddressBeanNew commonAdd = commonAddresses.get(0);
                    navigateToPoint(commonAdd.getName(),
                            commonAdd.getDescription(),
                            commonAdd.getLatitude(),
                            commonAdd.getLongitude());
                }
                break;
            case R.id.tv_search_add_2:
                // Second shortcut needs at least two entries, the same condition under which its
                // label was made visible.
                if (commonAddresses != null && commonAddresses.size() > 1) {
                    AddressBeanNew commonAdd = commonAddresses.get(1);
                    navigateToPoint(commonAdd.getName(),
                            commonAdd.getDescription(),
                            commonAdd.getLatitude(),
                            commonAdd.getLongitude());
                }
                break;
            case R.id.img_search_title_delete:
                showClearHistoryDialog();
                break;
            case R.id.img_search_clear:
                // Empty text triggers onTextChanged's empty branch, which restores the history
                // view.
                searchEditText.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void itemClick(String address) {

        // A tapped history entry is put into the box without starting a tips query and is searched
        // as a POI keyword instead.
        suppressNextTextChange = true;
        searchEditText.setText(address);
        poisearch(address, 30);

    }

    @Override
    public void onitemClicked(int position, boolean isResultAdapter, String searchAddBean) {
        LogManager.errorTagged(TAG, "==========onitemClicked======searchAddBean=" + searchAddBean + "   重新poi搜索" + isResultAdapter + "   addAddressType=" + addAddressType + "    addType=" + addType);
        // Result-adapter clicks search again with the returned text; other clicks finish the
        // screen when from is 0, or, in add mode, restore the shortcuts and rebuild both lists.
        if (isResultAdapter) {
            suppressNextTextChange = true;
            searchEditText.setText(searchAddBean);
            poisearch(searchAddBean, 30);
        } else {
            if (from == 0) {
                finish();
            } else if (!TextUtils.isEmpty(addAddressType) || !TextUtils.isEmpty(addType)) {//返回初始状态
                LogManager.errorTagged(TAG, "==========onitemClicked====到这了吗==searchAddBean=" + searchAddBean + "   重新poi搜索" + isResultAdapter + "   addAddressType=" + addAddressType + "    addType=" + addType);
                updateHomeCompanyLayout();
                refreshHistoryAndResults();
            }
        }
    }

    @Override
    public void itemOnDelete(int pos) {
        // Reacts only when the adapter reports no history left; deletions that leave rows need no
        // change here.
        if (historyAdapter.getHistoryCount() == 0) {
            historyRecycler.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addResultLayout.getLayoutParams();
            params.topMargin = VoiceUtils.dpToPx(this, 32);
            addResultLayout.setLayoutParams(params);
            noHistoryTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deleteAll() {
        showClearHistoryDialog();
    }

    @Override
    public void itemMore() {
        // Each check reads the current more flag: without more rows, the last item must be
        // visible; with more, the second to last, for example 19 plus 2 equals an item count of
        // 21; a load in the first check can change the flag before the second check runs.
        if (!historyAdapter.getHasMore() && lastVisibleHistoryPosition + 1 == historyAdapter.getItemCount()) {
            LogManager.errorTagged(TAG, "SearchAddActivity:onScrollStateChanged:rcv_search_his====111===");
            requestData(1, 1);
        }
        if (historyAdapter.getHasMore() && lastVisibleHistoryPosition + 2 == historyAdapter.getItemCount()) {
            LogManager.errorTagged(TAG, "SearchAddActivity:onScrollStateChanged:rcv_search_his====222===");
            requestData(1, 1);
        }

    }

    @Override
    public void recordingContent(String word) {

    }

}
