/*
 * Shows all car brands in pinyin order with a letter sidebar and opens the series screen for the
 * tapped brand. onCreate creates an empty adapter in setupList, then loadBrands fetches the
 * brands, and showBrands rebuilds the sortModels field, sorts it and gives it to the adapter. Taps
 * arrive through the adapter's own CarBrandClickListener, not the ListView item listener. They
 * pass the CarBrand and its name under the keys ChoiceBrandCarsActivity reads, then close this
 * screen.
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
import com.alvevex.tmap.bean.CarBrand;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.view.adapter.CarBrandAdapter2;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 车辆品牌选择
 */

public class ChoiceCarBrandActivity extends BaseActivity implements View.OnClickListener {
    private SideBar sideBar; // 索引
    private ListView brandListView; // 信息列表
    private CarBrandAdapter2 carBrandAdapter;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinHelper pinyinHelper;
    private SortKeyComparator pinyinComparator;
    /**
     * Null until setupList runs; afterwards always the list most recently given to the adapter.
     */
    private List<SortModel> sortModels;
    private List<CarBrand> brands = new ArrayList<>();
    private int firstVisible;
    private int lastVisible;

    private ImageView backButton;
    private TextView titleView;
    private FrameLayout indexLayout;   // 索引布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_choice_car_brand);
        super.onCreate(savedInstanceState);
        initViews();
        setListeners();

        loadBrands();
    }


    private void initViews() {

        backButton = findViewById(R.id.topBar_left_iv);
        titleView = findViewById(R.id.tv_title);
        indexLayout = findViewById(R.id.choice_car_brand_index_fl);
        brandListView = findViewById(R.id.choice_car_brand_listview);
        sideBar = findViewById(R.id.choice_car_brand_sidebar);

        setupList();
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        // Row taps are handled by the adapter's CarBrandClickListener set in setupList, so this
        // ListView listener does nothing.
        brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Runs from initViews with the still-empty brands list so the adapter, sidebar jump and brand
     * click listener are in place before loadBrands returns.
     */
    protected void setupList() { // 初始化 ListView
        pinyinHelper = PinyinHelper.getInstance();
        pinyinComparator = new SortKeyComparator();
        sortModels = buildSortModels(brands);

        Collections.sort(sortModels, pinyinComparator);

        carBrandAdapter = new CarBrandAdapter2(this, sortModels);

        brandListView.setAdapter(carBrandAdapter);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {
                // 该字母首次出现的位置
                int position = carBrandAdapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no brand starts with that letter, so the list is not
                // scrolled.
                if (position != -1) {
                    brandListView.setSelection(position);
                }
            }
        });

        carBrandAdapter.setClickListener(new CarBrandAdapter2.CarBrandClickListener() {
            @Override
            public void onBrandClick(int position) {
                // Reads the sortModels field at click time, so after showBrands replaces it the
                // position refers to the newly sorted list given to the adapter.
                final CarBrand selectedBrand = sortModels.get(position).getCarBrand();
                String selectedBrandName = sortModels.get(position).getCarBrand().getName();
                Intent intent = new Intent(ChoiceCarBrandActivity.this, ChoiceBrandCarsActivity.class);
                // "CarBrand" and "expandName" are the exact keys ChoiceBrandCarsActivity reads in
                // onCreate and initViews; CarBrand must be Serializable to travel this way.
                intent.putExtra("CarBrand", selectedBrand);
                intent.putExtra("expandName", selectedBrandName);
                startActivity(intent);
                // Finishing here removes the brand list from the back stack, so backing out of the
                // series screen returns to whatever opened the brand picker.
                finish();
            }
        });

    }

    /**
     * Builds one SortModel per brand with its uppercased pinyin as the sort key and the first
     * letter as its section, or "#" when the pinyin is empty or starts with a non-letter; e.g.
     * pinyin "dazhong" gives key "DAZHONG" and section "D". Null input gives an empty list.
     */
    private List<SortModel> buildSortModels(List<CarBrand> items) {
        List<SortModel> sortModels = new ArrayList<>();
        if (items == null) {
            return sortModels;
        }

        for (int index = 0; index < items.size(); index++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(items.get(index).getName());
            sortModel.setCarBrand(items.get(index));

            String pinyin = pinyinHelper.toPinyin(items.get(index).getName());

            // An empty pinyin leaves this as "", which fails the [A-Z] test and lands in "#".
            String firstLetter = "";
            if (!com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) pinyin)) {
                firstLetter = pinyin.substring(0, 1).toUpperCase();
                sortModel.setSortKey(pinyin.toUpperCase());
            } else {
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
            // The left top-bar image is the only view registered with this listener.
            case R.id.topBar_left_iv:
                finish();
                break;
        }
    }

    /**
     * Uses i both as the adapter position and as the ListView child index, covering start up to
     * end minus 3. It skips brands with no logo and positions with no child view before loading
     * the logo with Glide.
     */
    private void loadVisibleLogos(int start, int end) {
        for (int i = start; i < end - 2; i++) {
            String named = ((SortModel) carBrandAdapter.getItem(i)).getCarBrand().getLogo();
            if (named == null) {
                continue;
            }

            View childCount = brandListView.getChildAt(i);
            if (childCount == null) {
                continue;
            }
            Log.e("@@@@", "start_index === " + i);
            CircleImageView brandImage = (CircleImageView) brandListView.getChildAt(i).findViewById(R.id.choice_car_brand_item_iv);
            if (brandImage != null) {
                GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), named, brandImage);
            }
        }
    }

    /**
     * 加载品牌
     */
    private void loadBrands() {
        // Failures reach the user as a toast in both onFault and onError, and nothing is retried.
        CarApi.getCarList(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    Log.e("@@@@", "获取用户信息 请求成功!!!");
                    Gson gson = new Gson();
                    // Converts the untyped data back to JSON and re-reads it as an ArrayList of
                    // CarBrand; JSON null data yields null, which showBrands ignores.
                    brands = gson.fromJson(gson.toJson(result.getData()), new TypeToken<ArrayList<CarBrand>>() {
                    }.getType());
                    showBrands(brands);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Rebuilds and sorts sortModels and passes that same list to the adapter, keeping adapter rows
     * and click positions aligned.
     */
    private void showBrands(List<CarBrand> brands) {
        if (brands == null) {
            return;
        }

        sortModels = buildSortModels(brands);

        Collections.sort(sortModels, pinyinComparator);

        carBrandAdapter.setBrands(sortModels);
    }


    @Override
    public void recordingContent(String coachDescLevel) {

    }

}
