/*
 * Loads the province, city and district tree from the city.json asset off the main thread and
 * shows an AddressPicker. The picker has a title header with a close icon and a footer button that
 * confirms the choice. The activity is held through a weak reference: a missing activity during
 * loading yields an empty list, and a missing one at display time shows nothing. An empty list,
 * including a failed read, reaches callback.onEmpty, so setCallback is required before execute.
 * The cyclic and compact settings must also be set before execute.
 */
package com.alvevex.tmap.view.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.alvevex.tmap.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CityPickerWithFootTask extends AsyncTask<String, Void, ArrayList<Province>> {


    private WeakReference<Activity> activityRef;
    private ProgressDialog progressDialog;
    private OnEmptyListener callback;
    private String province = "";
    private String city = "";
    private String district = "";
    private boolean cyclic = false;
    private boolean compactLayout = false;

    public CityPickerWithFootTask(Activity activity) {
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
        // Up to three arguments preset the selection as province, city and district; a call with
        // four or more arguments, or with none, keeps all three empty.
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
        try {
            Activity activity = activityRef.get();
            if (activity != null) {
                // The whole asset is read into one string, and fastjson parses it into Province
                // objects; an IOException leaves the list empty.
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
        // Empty data skips building the picker entirely and calls onEmpty instead.
        if (data.size() > 0) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            AddressPicker picker = new AddressPicker(activity, data);
            picker.setCyclic(cyclic);
            // When compact, the county wheel is hidden and the two-value column weights below
            // apply.
            picker.setHideCounty(compactLayout);
            picker.setTitleText("地111区");
            picker.setTopLineColor(activity.getColor(R.color.transparent));
            picker.setTextSize(16);
            picker.setDividerVisible(false);
            picker.setTextColor(activity.getResources().getColor(R.color.color_0f1826));

            picker.setBackgroundColor(activity.getResources().getColor(R.color.color_F5F6FA));
            View headView = LayoutInflater.from(activity).inflate(R.layout.view_picker_head_title, null);
            View footerView = LayoutInflater.from(activity).inflate(R.layout.view_address_pick_foot, null);
            headView.findViewById(com.xuexiang.xupdate.aria.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picker.dismiss();
                }
            });

            // The footer's exchange button calls onSubmit() before dismiss(); the head's close
            // button calls only dismiss().
            footerView.findViewById(R.id.btn_exchange).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picker.onSubmit();
                    picker.dismiss();
                }
            });
            picker.setHeaderView(headView);
            picker.setFooterView(footerView);


            if (compactLayout) {
                picker.setColumnWeight(0.5f, 0.5f);
            } else {
                // Three wheels at 0.25, 0.375 and 0.375 of the width, summing to 1.
                picker.setColumnWeight(0.25f, 0.375f, 0.375f);
            }
            // Preselects the strings captured in doInBackground; when fewer than three were given,
            // the remaining empty strings are passed as they are.
            picker.setSelectedItem(province, city, district);
            picker.setOnAddressPickListener(callback);

            picker.getContentView().setBackgroundColor(activity.getColor(R.color.white));
            picker.show();


        } else {
            callback.onEmpty();
        }
    }

    /**
     * One listener type carries both the address pick result, through setOnAddressPickListener,
     * and the empty-data signal.
     */
    public interface OnEmptyListener extends AddressPicker.OnAddressPickListener {
        /**
         * 基础数据为空时回调
         */
        void onEmpty();
    }

}
