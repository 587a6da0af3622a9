/*
 * Shows one status of the order list, fetched through UserOrderPresenter each time the fragment
 * resumes, and lets the user open an order's detail, view its shipment, or confirm receipt. The
 * presenter reports back through the UserOrderView callbacks. getOrderListByStatusSuccess rebuilds
 * the adapter and wires its listeners. A button click stores the action title, the list and the
 * tapped index in fields, and the dialog's confirm callback reads them later to build the
 * confirm-receipt request. A successful confirmation reloads the list.
 */
package com.alvevex.tmap.view.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.alvevex.tmap.Interface.UserOrderView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.CancelOrderBean;
import com.alvevex.tmap.bean.OrderListByStatusBean;
import com.alvevex.tmap.presenter.UserOrderPresenter;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.shop.LatestLogisticsActivity;
import com.alvevex.tmap.view.activity.shop.ShopOrderDetActivity;
import com.alvevex.tmap.view.adapter.ShopMyOrderAdapter;
import com.alvevex.tmap.view.dialog.TipDialog2;

import java.util.ArrayList;
import java.util.List;

/**
 *  商家订单列表--待收货
 */
public class ShopWaitReceiveFragment extends EaseBaseFragment implements UserOrderView {

    private View rootView;
    private RecyclerView recyclerView;
    private UserOrderPresenter presenter;
    private ShopMyOrderAdapter adapter;
    /**
     * The same list object is handed to every adapter built in getOrderListByStatusSuccess, and it
     * is cleared and refilled on each load.
     */
    private ArrayList<OrderListByStatusBean.DataDTO> orders = new ArrayList<>();
    private TipDialog2 dialog;
    /**
     * These three fields hold the last button click. onConfirm reads them when the user taps
     * confirm, so it acts on the order at position in selectedOrders.
     */
    private String action;
    private ArrayList<OrderListByStatusBean.DataDTO> selectedOrders;
    /**
     * This is the tapped button's item index. It is separate from the item click listener's own
     * position parameter.
     */
    private int position;
    private LinearLayout emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; initView looks its views up in rootView, so rootView has to
        // exist before initView runs.
        rootView = inflater.inflate(R.layout.frag_shop_wait_receive, container, false);
        return rootView;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void initView() {
        emptyView = rootView.findViewById(R.id.ll_empty);
        recyclerView = rootView.findViewById(R.id.rv_shop_wait_receive);
        // The presenter is created here, and onResume depends on it.
        presenter = new UserOrderPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment becomes visible, so coming back from the detail or
        // logistics screen shows current data.
        presenter.getOrderByStatus("3");
    }

    @Override
    public void cancelOrderFail(int errorCode, String errorMessage) {

    }

    @Override
    public void cancelOrderSuccess() {

    }

    @Override
    public void updateOrderFail(int errorCode, String errorMessage) {

    }

    @Override
    public void updateOrderSuccess() {

    }

    @Override
    public void confirmReceiveGoodsFail(int errorCode, String errorMessage) {

    }

    @Override
    public void confirmReceiveGoodsSuccess() {
        // Reloads so the list matches the server state after the confirmation. The fail callback
        // above is empty, so a failed confirmation shows nothing.
        presenter.getOrderByStatus("3");
    }

    @Override
    public void deleteOrderFail(int errorCode, String errorMessage) {

    }

    @Override
    public void deleteOrderSuccess() {

    }


    @Override
    public void getOrderListByStatusFail(int errorCode, String errorMessage) {

    }


    /**
     * Reads only the first element's data. A non-empty result builds a new layout manager and
     * adapter each time instead of notifying the old one. A null or empty result shows the empty
     * view and notifies the old adapter, which still holds the now-cleared orders list, so stale
     * rows disappear.
     */
    @Override
    public void getOrderListByStatusSuccess(List<OrderListByStatusBean> list) {
        // A null list leaves the current rows and the empty view as they were.
        if (list != null) {
            orders.clear();
            if (list.get(0).getData() != null && list.get(0).getData().size() > 0) {
                emptyView.setVisibility(View.GONE);
                orders.addAll(list.get(0).getData());
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                        RecyclerView.VERTICAL, false));
                // The 3 matches the status string requested in onResume; the adapter interprets
                // it.
                adapter = new ShopMyOrderAdapter(getActivity(), 3, orders);
                recyclerView.setAdapter(adapter);
                //item点击监听
                adapter.setItemClickListener(new ShopMyOrderAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, ArrayList<OrderListByStatusBean.DataDTO> data) {
                        // 跳转到订单详情页
                        Intent intent = new Intent(getActivity(), ShopOrderDetActivity.class);
                        // The whole list and the clicked index are sent, and the detail screen
                        // picks the order from them.
                        intent.putExtra("data", data);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
                //按钮点击监听
                adapter.setButtonClickListener(new ShopMyOrderAdapter.ButtonClickListener() {
                    @Override
                    public void onButtonClick(View view, int button, String title, ArrayList<OrderListByStatusBean.DataDTO> data) {
                        if (dialog != null) {
                            dialog = null;
                        }
                        // Stored for onConfirm, which runs later when the user taps confirm in the
                        // dialog.
                        action = title;
                        selectedOrders = data;
                        // For example, tapping the button on the second order gives 1, and the
                        // code reads data.get(1).
                        position = button; //当前点击的按钮所在的item下标
                        if (title.equals("查看物流")) {
                            // 查看物流
                            Intent intent = new Intent(getActivity(), LatestLogisticsActivity.class);
                            // If either the carrier or the waybill number is empty there is
                            // nothing to track, so a toast appears and the intent built above is
                            // never started.
                            if (TextUtils.isEmpty(data.get(button).getWaybillCompany())
                                    || TextUtils.isEmpty(data.get(button).getWaybillNo())) {
                                ToastUtil.showToast("暂时没有相关物流信息");
                            } else {
                                intent.putExtra("com", data.get(button).getWaybillCompany());
                                intent.putExtra("num", data.get(button).getWaybillNo());
                                // The whole list goes under "address", with the index under
                                // "position".
                                intent.putExtra("address", data);
                                intent.putExtra("position", button);
                                startActivity(intent);
                            }
                        } else if (title.equals("确认收货")) {
                            // Only this title creates a dialog. For any other title dialog stays
                            // null and the show block below is skipped.
                            dialog = createTipDialog();
                            dialog.setTitleText("确认已收到货");
                            dialog.setContent("确认收货后钱款将打给商家");
                        }

                        // Colours are applied after the dialog is created and just before it is
                        // shown.
                        if (dialog != null) {
                            dialog.setCancelColor(R.color.color_a9afb8);
                            dialog.setConfirmColor(R.color.black);
                            dialog.show();
                        }
                    }
                });
            } else {
                emptyView.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 创建确认收货提示的dialog
     */
    private TipDialog2 createTipDialog() {
        // The listener reads action, selectedOrders and position when confirm is tapped, not when
        // the dialog is created, so it uses whatever the latest click stored.
        TipDialog2 dialog = new TipDialog2(getActivity(), R.style.styleTipDialog, new TipDialog2.DialogListener() {
            @Override
            public void onConfirm() {
                if (action.equals("确认收货")) {
                    // 商家确认收货请求
                    CancelOrderBean bean = new CancelOrderBean();
                    // For example, with position 2 the third order's number becomes the request's
                    // order number, sent in a CancelOrderBean.
                    bean.setOrderNum(selectedOrders.get(position).getOrderNumber());
                    // The result comes back through confirmReceiveGoodsSuccess or
                    // confirmReceiveGoodsFail.
                    presenter.confirmReceiveGoods(bean);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        return dialog;
    }
}
