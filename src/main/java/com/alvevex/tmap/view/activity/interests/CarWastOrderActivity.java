/*
 * Shows the user's car-wash orders as a vertical list. initViews builds an adapter over a shared
 * list, and getData requests the orders once for the user's guid. On success it appends the parsed
 * entries to that same list and tells the adapter to redraw. Tapping a row opens
 * CarWastOrderDetailActivity with the order's id, except for rows whose status is 3. The back icon
 * finishes the screen.
 */
package com.alvevex.tmap.view.activity.interests;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.CarOrderApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.CarWastOrderBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.adapter.CaeWastOrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarWastOrderActivity extends BaseActivity implements View.OnClickListener {

    ImageView back;
    RecyclerView orderlist;
    CaeWastOrderAdapter adapter;
    /**
     * Backing list that the adapter holds by reference; getData appends into it and must then call
     * notifyDataSetChanged for the rows to appear.
     */
    List<CarWastOrderBean> list;
    int pageNumber=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is handed to the base class before super.onCreate. initViews runs after it
        // because it looks views up by id. getData runs last because its callback writes into the
        // list and adapter that initViews creates.
        setLayout(R.layout.activity_car_wast_order_list);
        super.onCreate(savedInstanceState);
        initViews();
        getData();
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.iv_back);
        orderlist = (RecyclerView) findViewById(R.id.rv_list);
        back.setOnClickListener(this);

        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        orderlist.setLayoutManager(linearLayoutManager);
        adapter = new CaeWastOrderAdapter(this,list);

        adapter.setListener(new CaeWastOrderAdapter.OnOrderClickListener() {
            @Override
            public void onOrderClick(int position) {
                // Rows with status 3 stay in the list but do not open the detail screen. The row's
                // id goes into the "id" extra, which the detail screen reads with getLongExtra.
                if (list.get(position).getStatus()!=3){
                    CarWastOrderActivity.this.startActivity(new Intent(CarWastOrderActivity.this,CarWastOrderDetailActivity.class).putExtra("id",list.get(position).getId()));
                }
            }
        });
        orderlist.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        if (v.getId()== R.id.iv_back) {
            finish();
        }
    }

    private void getData() {
        CarOrderApi.getCarOrderStatus(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged(TAG, "onSuccess=getCarWastOrderList=" + result);
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                // Only a response whose code equals AppConfig.successCode fills the list; any
                // other code is ignored with nothing shown. data is serialised back to JSON and
                // then parsed as a list of CarWastOrderBean.
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    List<CarWastOrderBean> carWastOrderBean = JsonUtils.fromJsonList(JsonUtils.toJson(myResult.data),CarWastOrderBean.class);
                    Log.i("carWastOrderBean=",""+carWastOrderBean.size());
                    // addAll appends rather than replaces, so a second call to getData would show
                    // the same orders twice.
                    list.addAll(carWastOrderBean);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String fault) {
                LogManager.errorTagged(TAG, "onFault=getCarWastOrderList=" + fault);
                ToastUtil.showToast("" + fault);
            }

            @Override
            public void onError(int error) {
                LogManager.errorTagged(TAG, "onError=getCarWastOrderList=" + error);
                ToastUtil.showToast("数据错误");
            }
        }),UserPrefs.getGuid());

    }

    @Override
    public void recordingContent(String recordingContent) {

    }
}
