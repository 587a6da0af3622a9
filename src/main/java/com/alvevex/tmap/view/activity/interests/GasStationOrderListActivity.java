/*
 * Lists the user's gas station orders and opens GasOrderDetailActivity for a tapped row. initViews
 * builds the RecyclerView over an orders list shared with GasStationAllAdapter. Each onResume
 * requests page pageNo at 50 per page through SxRequests, signed and sent with the stored Bearer
 * token. On success the list contents are replaced, in reverse of the server's order. A response
 * code other than 200 shows a toast and closes the screen.
 */
package com.alvevex.tmap.view.activity.interests;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.SxRequests;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.GasStationOrderBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.SxOrderBean;
import com.alvevex.tmap.netutils.ErrorFaultSubscriber;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.adapter.GasStationAllAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//加油站订单
public class GasStationOrderListActivity extends BaseActivity implements View.OnClickListener {

    ImageView backIcon;
    RecyclerView recyclerView;

    GasStationAllAdapter adapter;
    /**
     * The same list instance is given to the adapter, so the list is changed in place and then
     * announced with notifyDataSetChanged.
     */
    List<GasStationOrderBean.ItemInfo> orders;

    SmartRefreshLayout refreshLayout;
    ClassicsFooter footer;
    /**
     * The page sent on every resume; nothing in this class changes it, so requests always ask for
     * page 0.
     */
    int pageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_gas_station_order_list);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        backIcon = findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);

        recyclerView = findViewById(R.id.lv_all);

        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        orders = new ArrayList<>();
        adapter = new GasStationAllAdapter(this, orders);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new GasStationAllAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The detail screen reads this extra with getLongExtra and closes itself when the
                // value is not positive.
                Log.e(TAG, "id===" + orders.get(position).getId());
                startActivity(new Intent(GasStationOrderListActivity.this,
                        GasOrderDetailActivity.class)
                        .putExtra("id", orders.get(position).getId()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Orders reload on every resume, so returning from the detail screen shows current
        // statuses.
        loadOrders(pageNo);
    }

    private void loadOrders(int pageNo) {
        Map<String, String> maps = new HashMap<>();
        maps.put("sx_appid", AppConfig.appCode);
        maps.put("page", pageNo+"");
        maps.put("per_page", "50");
        long stamp = new Date().getTime()/1000;
        // The page and per_page values in the request match the signed map, so the body and the
        // signature agree.
        SxOrderBean request = new SxOrderBean((int) stamp,
                AppConfig.appCode, NetworkUtils2.signParams(maps), pageNo+"", "50");
        SxRequests.getSxOrder(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                LogManager.errorTagged(TAG, "onSuccess=getData=" + data);
                try {
                    JSONObject json = new JSONObject(data);

                    if (json.getInt("code") == 200) {

                        MyResult result = JsonUtils.fromJson(data, MyResult.class);
                        GasStationOrderBean bean = JsonUtils.fromJson(JsonUtils.toJson(result.data),
                                GasStationOrderBean.class);
                        // A null bean or item list leaves the current rows untouched.
                        if (bean != null && bean.getItems() != null) {
                            LogManager.errorTagged(TAG, "onSuccess=getData=" + bean.getItems().size());
                            // Clearing and then adding from the last index reverses the server
                            // order, e.g. items A, B, C display as C, B, A.
                            orders.clear();
                            for (int i=bean.getItems().size()-1; i>=0; i--) {
                                orders.add(bean.getItems().get(i));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any non-200 code closes the list screen after the toast.
                        ToastUtil.showToast("未获取到订单列表信息");
                        finish();
                    }
                } catch (Exception e) {
                    // Parse failures are only logged; the list keeps its previous contents.
                    LogManager.errorTagged(TAG, "onFault=getData=" + e.toString());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "onFault=getData=" + errorMsg);
            }

            @Override
            public void onError(int errorNo) {
                LogManager.errorTagged(TAG, "onError=getData=" + errorNo);
            }
        }), "Bearer " + PreferenceStore.getString("sx_token", ""),
                request);
    }

    @Override
    public void recordingContent(String content) {

    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view that uses this listener.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
