/*
 * Lets the user pick a car model for the series id passed as "id", with models grouped under year
 * headers in an ExpandableListView. onCreate starts loadCarModels, then creates the year and child
 * lists. The success callback parses the whole response into one CarModelsBean. showModels then
 * appends one TextHolder per year and a list of IndexedLabel (model id, name) per year before
 * building the adapter. Tapping a model writes the full label and the model's index into
 * GlobalState and closes the screen.
 */
package com.alvevex.tmap.view.activity.userInfo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.CarApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.CarModelsBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.model.IndexedLabel;
import com.alvevex.tmap.view.activity.model.TextHolder;
import com.alvevex.tmap.view.adapter.GroupExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型选择
 */

public class ChoiceCarBrandNewActivity extends BaseActivity {
    private ExpandableListView expandableList;

    private Context context;
    private ArrayList<TextHolder> yearGroups = null;
    /**
     * Parallel to yearGroups: the list at index g holds the models under year g, which is how
     * onChildClick maps groupPosition and childPosition back to a model.
     */
    private ArrayList<ArrayList<IndexedLabel>> modelChildren = null;
    private ArrayList<IndexedLabel> currentModels = null;
    private int brandId;
    private GroupExpandableAdapter expandableAdapter = null;
    private ImageView backButton;
    private TextView titleView;

    private List<CarModelsBean> carModels;

    private String expandName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       setLayout(R.layout.activity_choice_carbrand_new);
       super.onCreate(savedInstanceState);
       // Falls back to series id 0 when the extra is missing.
       brandId = getIntent().getIntExtra("id",0); //车系ID
       // "expendName" matches the key ChoiceBrandCarsActivity writes, holding "brand-series".
       expandName = getIntent().getStringExtra("expendName");

       context = this;
        expandableList = (ExpandableListView)findViewById(R.id.exlist_lol);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(com.kd.charge.R.id.tv_title);
        titleView.setText("选择车型");

        loadCarModels(brandId);

        // showModels appends to these lists, so they must exist by the time the request's success
        // callback runs.
        yearGroups = new ArrayList<TextHolder>();
        modelChildren = new ArrayList<ArrayList<IndexedLabel>>();
        currentModels = new ArrayList<IndexedLabel>();
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                // Appends the model name to the incoming label; "X-Y" plus model "Z" gives
                // "X-Y-Z".
                GlobalState.textEc = expandName + "-" +    modelChildren.get(groupPosition).get(childPosition).getLabel();
                // The index is the first constructor argument showModels passes to IndexedLabel,
                // the model's id.
                GlobalState.stateIntEd = modelChildren.get(groupPosition).get(childPosition).getIndex();

                finish();
                // Returning true marks the click as handled.
                return true;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
   }



    @Override
    public void recordingContent(String coachDescLevel) {

    }

    private void loadCarModels(int brandId) {
        CarApi.getCarModelsBySeries(String.valueOf(brandId), new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    Log.e("@@@@", "获取车系下的车型信息 请求成功!!!" + response);
                    carModels = new ArrayList<>();
                    carModels.clear();
                    // The whole response body, not only its data field, is parsed into
                    // CarModelsBean, so carModels always holds exactly one element.
                    CarModelsBean carModelsBean =  new Gson().fromJson(response.toString(), CarModelsBean.class);
                    carModels.add(carModelsBean);
                    showModels(carModels);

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
        }, ChoiceCarBrandNewActivity.this));
    }



    private void showModels(List<CarModelsBean> carModels) {
        if (carModels == null) {
            return;
        }
        // Uses the single parsed bean; each DataDTO is one year whose models become that year's
        // children.
        List<CarModelsBean.DataDTO> yearData = carModels.get(0).getData();
        for (int i = 0 ;i < yearData.size(); i++){
             yearGroups.add(new TextHolder(yearData.get(i).getYearStr()));
             List<CarModelsBean.DataDTO.ModelVoListDTO> modelVoList = yearData.get(i).getModelVoList();
             currentModels = new ArrayList<IndexedLabel>();
             for (int j =0; j < modelVoList.size();j++){
                 currentModels.add(new IndexedLabel(modelVoList.get(j).getId(),modelVoList.get(j).getName()));
             }
             modelChildren.add(currentModels);
        }

        // A new adapter is built over the filled lists each time showModels runs.
        expandableAdapter = new GroupExpandableAdapter(yearGroups, modelChildren, context);
        expandableList.setAdapter(expandableAdapter);

    }


}
