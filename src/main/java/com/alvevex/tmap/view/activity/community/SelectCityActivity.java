/*
 * Shows every city from CityManager as a list sorted by pinyin, with a letter side bar for jumping
 * and a search box that filters the list as the user types. initList loads all cities, turns each
 * into a SortModel through buildItems, sorts them with SortKeyComparator and hands them to
 * ChoiceCarBrandAdapter. afterTextChanged and clearSearch rebuild cityItems the same way and push
 * the new list into the same adapter through setItems. Tapping a row writes that city's name and
 * code into GlobalState, sets useLocatedCity to false and closes the screen, so the choice reaches
 * the rest of the app through shared static state. The header shows GlobalState's located city
 * name, or a locating placeholder while that name is empty.
 */
package com.alvevex.tmap.view.activity.community;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.City;
import com.alvevex.tmap.cities.CityManager;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.adapter.CarBrandAdapter2;
import com.alvevex.tmap.view.adapter.ChoiceCarBrandAdapter;
import com.alvevex.tmap.view.custom.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市
 */
public class SelectCityActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText searchBox;
    private ImageView clearButton;
    private LinearLayout noResultLayout;
    private ImageView backButton;
    private FrameLayout indexLayout;
    private ListView cityListView;
    private SideBar sideBar;
    private TextView cancelText;
    private PinyinHelper pinyinHelper;
    /**
     * Rows currently handed to the adapter; the row click listener indexes into this list, so it
     * has to be replaced together with every setItems call.
     */
    private List<SortModel> cityItems;
    private SortKeyComparator pinyinComparator;
    private ChoiceCarBrandAdapter cityAdapter;

    /**
     * Last full list returned by CityManager; each reload replaces it rather than merging.
     */
    private List<City> cities = new ArrayList<>();
    private String currentCity;
    private TextView currentCityText;

    private CityManager cityManager;

    /**
     * Result of the latest non-empty search, replaced on every keystroke.
     */
    private List<City> searchResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_select_city);
        super.onCreate(savedInstanceState);
        // initViews runs after super.onCreate, so its view lookups come after the base class's own
        // setup.
        initViews();
    }

    private void initViews() {
        // May be null when the caller puts no "city" extra.
        currentCity = getIntent().getStringExtra("city");
        backButton = (ImageView) findViewById(R.id.iv_city_back);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        searchBox = (EditText) findViewById(R.id.et_search_box);
        indexLayout = (FrameLayout) findViewById(R.id.choice_cicy_index_fl);
        cityListView = (ListView) findViewById(R.id.choice_city_listview);
        sideBar = (SideBar) findViewById(R.id.choice_city_sidebar);
        cancelText = (TextView) findViewById(R.id.tv_cancel_select_city);
        currentCityText = (TextView) findViewById(R.id.tv_current_city);
        noResultLayout = (LinearLayout) findViewById(R.id.ll_no_result);

        searchBox.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // initList must come after the findViewById calls above, because it sets the adapter on
        // cityListView and a listener on sideBar.
        initList();

        if (!TextUtils.isEmpty(GlobalState.locatedCityName)) {
            currentCityText.setText(GlobalState.locatedCityName);
        } else {
            currentCityText.setText("正在定位...");
        }
    }

    protected void initList() {

        cityManager = new CityManager(this);

        cities.clear();
        // The field now points at the manager's list; the clear above only emptied the list object
        // held before.
        cities = cityManager.getAllCities();


        pinyinHelper = PinyinHelper.getInstance();
        pinyinComparator = new SortKeyComparator();
        // pinyinHelper must be set before buildItems runs, since buildItems calls it for every
        // city.
        cityItems = buildItems(cities);
        // 根据 ABCDEFG...来排序
        Collections.sort(cityItems, pinyinComparator);
        cityAdapter = new ChoiceCarBrandAdapter(this, cityItems);
        cityListView.setAdapter(cityAdapter);

        // 设置右方触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = cityAdapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with the touched letter, so the list is left where it is.
                if (position != -1) {
                    cityListView.setSelection(position);
                }
            }
        });

        cityAdapter.setListener(new CarBrandAdapter2.CarBrandClickListener() {

            @Override
            public void onBrandClick(int position) {
                // position indexes the current cityItems, which after a search holds only the
                // matching cities.
                City city = cityItems.get(position).getCity();
                String name = city.getName();
                String code = city.getCode();
                GlobalState.selectedCityName = name;
                GlobalState.selectedCityCode = code;
                GlobalState.useLocatedCity = false;
                finish();
            }
        });
    }

    /**
     * Wraps each city in a SortModel with a full upper-case pinyin sort key and a one-letter
     * section; a null list gives an empty list, never null.
     */
    private List<SortModel> buildItems(List<City> cities) {
        List<SortModel> items = new ArrayList<SortModel>();
        if (cities == null) {
            return items;
        }

        for (int i = 0; i < cities.size(); i++) {
            SortModel item = new SortModel();
            item.setName(cities.get(i).getName());
            item.setCity(cities.get(i));
            // 汉字转换成拼音
            String pinyin = pinyinHelper.toPinyin(cities.get(i).getName());
            String sortString = "";
            if (!com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) pinyin)) {
                // For example, a pinyin of "beijing" gives sortString "B" and sort key "BEIJING".
                sortString = pinyin.substring(0, 1).toUpperCase();
                item.setSortKey(pinyin.toUpperCase());
            } else {
                item.setSortKey("");
            }
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                item.setSortLetters(sortString.toUpperCase());
            } else {
                // Anything whose pinyin is empty or starts with a non-letter, such as a digit, is
                // grouped under "#"; an empty pinyin also gets the empty sort key.
                item.setSortLetters("#");
            }
            items.add(item);
        }
        return items;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_city_back:
                finish();
                break;
            case R.id.iv_clear:
                clearSearch(); //清空搜索
                break;
            case R.id.tv_cancel_select_city:
                // Unlike the back arrow, cancel shows a toast before closing; neither changes
                // GlobalState.
                ToastUtil.showLongToast(this, "取消选择");
                finish();
                break;
        }
    }


    @Override
    public void recordingContent(String s) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    //根据输入框输入值的改变来过滤搜索
    @Override
    public void afterTextChanged(Editable editable) {

        String key = editable.toString();

        // An empty key restores the full pinyin-sorted list; any other key shows CityManager's
        // search results in the order returned, without sorting.
        if (TextUtils.isEmpty(key)) { //如果输入框为空
            clearButton.setVisibility(View.GONE);//隐藏清除按钮
            cityListView.setVisibility(View.VISIBLE);

            cities = cityManager.getAllCities();

            this.cityItems = buildItems(cities);
            Collections.sort(this.cityItems, pinyinComparator);
            // 设置隐藏提示无结果布局
            noResultLayout.setVisibility(View.GONE);
            // 重新显示list
            cityListView.setVisibility(View.VISIBLE);

            cityAdapter.setItems(cityItems);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            cityListView.setVisibility(View.VISIBLE);
            searchResults.clear();
            searchResults = cityManager.searchCities(key);

            this.cityItems.clear();
            this.cityItems = buildItems(searchResults);

            // Zero matches hide the list and show the no-result layout, leaving the adapter with
            // its previous rows.
            if (cityItems == null || cityItems.size() == 0) {
                // 显示没有结果的提示界面
                noResultLayout.setVisibility(View.VISIBLE);
                // 隐藏list
                cityListView.setVisibility(View.GONE);
            } else {
                // 设置隐藏提示无结果布局
                noResultLayout.setVisibility(View.GONE);

                // 重新显示list
                cityListView.setVisibility(View.VISIBLE);

                cityAdapter.setItems(cityItems);
            }
        }

        if(cityListView != null){
            // Every text change, empty or not, scrolls back to the first row.
            cityListView.smoothScrollToPosition(0);
        }

    }

    private void clearSearch() {
        clearButton.setVisibility(View.GONE);
        // Setting empty text also fires afterTextChanged with an empty key, which itself reloads
        // the full list.
        searchBox.setText("");
        cityListView.setVisibility(View.VISIBLE);

        cities = cityManager.getAllCities();

        cityItems = buildItems(cities);
        Collections.sort(cityItems, pinyinComparator);
        // 设置隐藏提示无结果布局
        noResultLayout.setVisibility(View.GONE);
        // 重新显示list
        cityListView.setVisibility(View.VISIBLE);

        cityAdapter.setItems(cityItems);
    }
}
