/*
 * Lets the user pick a car series within the brand passed in the "CarBrand" extra, listed in
 * pinyin order with a letter sidebar. onCreate builds an empty adapter through setupList, then
 * loadBrandCars fetches the brand's series and showBrandCars rebuilds, sorts and hands over the
 * sortModels list. Tapping a row reads the series from sortModels and calls loadCarModels. If that
 * series has models, it opens ChoiceCarBrandNewActivity with the series id and the label
 * "brand-series". Otherwise it writes the label and series id into GlobalState directly. In both
 * cases this screen finishes.
 */
package com.alvevex.tmap.view.activity.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.CarApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.BrandCar;
import com.alvevex.tmap.bean.CarBrand;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.adapter.BrandCarsAdapter;
import com.alvevex.tmap.view.custom.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌下的车系列表
 */

public class ChoiceBrandCarsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Id of the tapped series, set by the row click listener before loadCarModels runs; its
     * success callback reads this field rather than the method parameter, which shadows it.
     */
    private int brandId;

    private SideBar sideBar; // 索引
    private ListView brandListView; // 信息列表
    private BrandCarsAdapter brandAdapter;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinHelper pinyinHelper;
    private SortKeyComparator pinyinComparator;
    /**
     * Both lists start empty so setupList can build the adapter before any network data exists.
     */
    private List<SortModel> sortModels = new ArrayList<>();
    private List<BrandCar> brandCars = new ArrayList<>();

    /**
     * Taken from the intent in onCreate and immediately dereferenced for its id, so the caller
     * must supply the "CarBrand" extra.
     */
    private CarBrand selectedBrand; // 选中的品牌
    /**
     * Prefix of every label written from this screen, joined to the series name with "-".
     */
    private String expandName;      // 品牌名称
    private String brandName;

    private ImageView backButton;
    private TextView titleView;
    private FrameLayout indexLayout;   // 索引布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_choice_brand_cars);
        super.onCreate(savedInstanceState);

        selectedBrand = (CarBrand) getIntent().getSerializableExtra("CarBrand");

        initViews();
        setListeners();

        // Runs after initViews so that pinyinComparator and brandAdapter already exist when
        // showBrandCars uses them.
        loadBrandCars(selectedBrand.getId());
    }


    private void initViews() {
        expandName = getIntent().getStringExtra("expandName");
        backButton = findViewById(R.id.topBar_back_iv);
        titleView = findViewById(R.id.tv_title);
        indexLayout = findViewById(R.id.choice_brand_cars_index_fl);
        brandListView = findViewById(R.id.choice_brand_cars_listview);
        sideBar = findViewById(R.id.choice_brand_cars_sidebar);

        // Must follow the findViewById calls, since setupList attaches the adapter to
        // brandListView and a listener to sideBar.
        setupList();
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes sortModels, the same sorted list given to the adapter by
                // showBrandCars, so a row and its model line up as long as both are replaced
                // together.
                brandId = sortModels.get(position).getBrandCar().getId();
                brandName = sortModels.get(position).getBrandCar().getName();
                loadCarModels(brandId);
            }
        });
    }

    private void loadCarModels(int brandId) {
        // The series id is sent as a string; the same endpoint is called again by
        // ChoiceCarBrandNewActivity to build its list.
        CarApi.getCarModelsBySeries(String.valueOf(brandId), new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    Log.e("@@@@", "获取车系下的车型信息 请求成功!!!" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Comparing the serialized array with "[]" is how an empty model list is
                        // detected; any non-empty array moves on to the model picker.
                        if (!array.toString().equals("[]")){
                            GlobalState.packetCount  = ChoiceBrandCarsActivity.this.brandId;
                            Intent intent = new Intent(ChoiceBrandCarsActivity.this, ChoiceCarBrandNewActivity.class);
                             intent.putExtra("id",ChoiceBrandCarsActivity.this.brandId);
                             // The key "expendName" is the one ChoiceCarBrandNewActivity reads;
                             // for brand "X" and series "Y" the extra is "X-Y".
                             intent.putExtra("expendName",expandName+"-"+brandName);
                            startActivity(intent);
                            // Closing here means going back from the model picker skips this
                            // series list.
                            finish();

                        }else{
                            // With no models, the series itself is the final choice: the label and
                            // series id go to GlobalState, stateIntEd is set to 0, and the screen
                            // closes without opening the model picker.
                            GlobalState.textEc = expandName + "-" + brandName;
                            GlobalState.packetCount =  ChoiceBrandCarsActivity.this.brandId;
                            GlobalState.stateIntEd = 0;
                            finish();
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged, leaving the user on this list with no
                        // feedback.
                        e.printStackTrace();
                    }
                } else {
                    // The code string is parsed with Integer.valueOf, so a non-numeric code would
                    // throw NumberFormatException here.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Network faults are only logged, with no toast shown to the user.
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, ChoiceBrandCarsActivity.this));
    }


    @Override
    public void recordingContent(String coachDescLevel) {

    }

    /**
     * Called once from initViews with the still-empty brandCars, so the adapter and sidebar exist
     * before data arrives; showBrandCars later replaces the contents.
     */
    protected void setupList() { // 初始化 ListView
        pinyinHelper = PinyinHelper.getInstance();
        pinyinComparator = new SortKeyComparator();
        sortModels = buildSortModels(brandCars);

        Collections.sort(sortModels, pinyinComparator);

        brandAdapter = new BrandCarsAdapter(this, sortModels);

        brandListView.setAdapter(brandAdapter);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {
                // 该字母首次出现的位置
                int position = brandAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection yields -1 when no row starts with the touched letter, in
                // which case the list is left where it is.
                if (position != -1) {
                    brandListView.setSelection(position);
                }
            }
        });
    }

    /**
     * Wraps each series in a SortModel whose sort key is its uppercased pinyin and whose section
     * letter is that pinyin's first character when it is A–Z, else "#". For example, pinyin
     * "baoma" gives key "BAOMA" and letter "B", while pinyin starting with "3" gives letter "#". A
     * null input yields an empty list.
     */
    private List<SortModel> buildSortModels(List<BrandCar> items) {
        List<SortModel> sortModels = new ArrayList<>();
        if (items == null) {
            return sortModels;
        }

        for (int index = 0; index < items.size(); index++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(items.get(index).getName());
            sortModel.setBrandCar(items.get(index));

            String pinyin = pinyinHelper.toPinyin(items.get(index).getName());

            // Starting from "" sends an empty pinyin to the "#" section, because "" does not match
            // [A-Z].
            String firstLetter = "";
            if (!com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) pinyin)) {
                firstLetter = pinyin.substring(0, 1).toUpperCase();
                sortModel.setSortKey(pinyin.toUpperCase());
            } else {
                // An empty sort key lets the comparator still place the item, which usually puts
                // it ahead of named entries.
                sortModel.setSortKey("");
            }

            if (firstLetter.matches("[A-Z]")) {
                sortModel.setSortLetters(firstLetter.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            sortModels.add(sortModel);
        }

        return sortModels;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back image is registered with this listener, so this is the only case.
            case R.id.topBar_back_iv:
                finish();
                break;
        }
    }

    /**
     * 加载品牌下的车系
     */
    private void loadBrandCars(int brandId) {
        // Fetches the series of the selected brand; the subscriber receives the application
        // context here rather than the activity.
        CarApi.getCarDetail(brandId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    Log.e("@@@@", "获取用户信息 请求成功!!!");
                    Gson gson = new Gson();
                    // getData comes back untyped, so it is serialized again and re-read with a
                    // TypeToken to get an ArrayList of BrandCar; JSON null data becomes a null
                    // list, which showBrandCars ignores.
                    brandCars = gson.fromJson(gson.toJson(result.getData()), new TypeToken<ArrayList<BrandCar>>() {
                    }.getType());
                    showBrandCars(brandCars);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Keeps the current list when given null. Otherwise it replaces the sortModels field with a
     * newly sorted list, so the row click listener and the adapter both see the same order.
     */
    private void showBrandCars(List<BrandCar> brandCars) {
        if (brandCars == null) {
            return;
        }
        sortModels = buildSortModels(brandCars);

        // 系列 排序
        Collections.sort(sortModels, pinyinComparator);

        brandAdapter.setBrands(sortModels);
    }


}
