/*
 * Loads the province, city and district tree from the bundled city.json asset on a background
 * thread, then shows an AddressPicker preselected with the strings passed to execute. The activity
 * is held weakly: if it is gone before loading, the result is an empty list, and if it is gone
 * before display, nothing appears. An empty result, including a failed read, goes to
 * callback.onEmpty, so setCallback must be called before execute. The cyclic and compact settings
 * are read when the picker is built, so they must also be set before execute.
 */
package com.alvevex.tmap.view.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.alvevex.tmap.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CityPickerTask extends AsyncTask<String, Void, ArrayList<Province>> {


    private WeakReference<Activity> activityRef;
    private ProgressDialog progressDialog;
    private OnEmptyListener callback;
    private String province = "";
    private String city = "";
    private String district = "";
    private boolean cyclic = false;
    private boolean compactLayout = false;

    public CityPickerTask(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCompactLayout(boolean compactLayout) {
        this.compactLayout = compactLayout;
    }

    public void setCallback(OnEmptyListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // One to three arguments preset province, city and district in that order; any other
        // count, or none, leaves the empty defaults. For example, execute("A", "B") sets province
        // and city and leaves district empty.
        if (params != null) {
            switch (params.length) {
                case 1:
                    province = params[0];
                    break;
                case 2:
                    province = params[0];
                    city = params[1];
                    break;
                case 3:
                    province = params[0];
                    city = params[1];
                    district = params[2];
                    break;
            }
        }
        ArrayList<Province> data = new ArrayList<>();
        // An IOException while reading leaves the list empty, which showPicker treats the same as
        // missing data.
        try {
            Activity activity = activityRef.get();
            if (activity != null) {
                String json = cn.qqtheme.framework.util.ConvertUtils.toString(activity.getAssets().open("city.json"));
                data.addAll(JSON.parseArray(json, Province.class));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {

        showPicker(result);
    }

    protected void showPicker(ArrayList<Province> data) {
        if (data.size() > 0) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            AddressPicker picker = new AddressPicker(activity, data);
            picker.setCyclic(cyclic);
            // Compact layout hides the county column, leaving two wheels.
            picker.setHideCounty(compactLayout);
            picker.setTitleText("地111区");
            picker.setTopLineColor(activity.getColor(R.color.transparent));
            picker.setTextSize(16);
            picker.setDividerVisible(false);
            picker.setTextColor(activity.getResources().getColor(R.color.color_0f1826));
            picker.setBackgroundColor(activity.getResources().getColor(R.color.color_F5F6FA));
            View headView = LayoutInflater.from(activity).inflate(R.layout.view_picker_head, null);
            headView.findViewById(R.id.tv_pick_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picker.dismiss();
                }
            });

            // Sure passes the current selection through onSubmit and then closes; cancel above
            // only closes.
            headView.findViewById(R.id.tv_pick_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picker.onSubmit();
                    picker.dismiss();
                }
            });
            Log.i("setTopPadding==", "0");
            picker.setTopPadding(0);
            picker.setHeaderView(headView);


            // The weights match the number of columns: two halves when compact, otherwise 0.25 +
            // 0.375 + 0.375 = 1 across three wheels.
            if (compactLayout) {
                picker.setColumnWeight(0.5f, 0.5f);
            } else {
                picker.setColumnWeight(0.25f, 0.375f, 0.375f);
            }
            picker.setSelectedItem(province, city, district);
            // The same callback object receives the picked address and, in the empty branch below,
            // onEmpty.
            picker.setOnAddressPickListener(callback);

            picker.getContentView().setBackgroundColor(activity.getColor(R.color.white));
            picker.show();


        } else {
            callback.onEmpty();
        }
    }

    /**
     * Extends AddressPicker.OnAddressPickListener so the one object passed to
     * picker.setOnAddressPickListener(callback) also gets onEmpty when there is no city data.
     */
    public interface OnEmptyListener extends AddressPicker.OnAddressPickListener {
        /**
         * 基础数据为空时回调
         */
        void onEmpty();
    }

}
