/*
 * Lists the orders fetched with status "1" and maps three row-button labels to actions. Cancelling
 * sends its request at once, editing the address opens the address screen, and paying calls toPay
 * on the host, cast to MyOrderActivity, with the row's extend1 value. initView creates the
 * presenter, onResume requests the list, and the list callback refills the shared orders list and
 * rebuilds the adapter. No dialog is used here, so the button handler needs no stored state. Only
 * cancelOrderSuccess among the result callbacks acts, by refetching.
 */
package com.alvevex.tmap.view.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.alvevex.tmap.Interface.UserOrderView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.CancelOrderBean;
import com.alvevex.tmap.bean.OrderListByStatusBean;
import com.alvevex.tmap.presenter.UserOrderPresenter;
import com.alvevex.tmap.view.activity.shop.AddAddrActivity;
import com.alvevex.tmap.view.activity.shop.MyOrderActivity;
import com.alvevex.tmap.view.activity.shop.ShopOrderDetActivity;
import com.alvevex.tmap.view.adapter.ShopMyOrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopWaitPayFragment extends EaseBaseFragment implements UserOrderView {

    private View rootView;
    private RecyclerView recyclerView;
    private UserOrderPresenter presenter;
    private ShopMyOrderAdapter adapter;
    private LinearLayout emptyLayout;
    /**
     * Cleared and refilled in place, so an adapter built on an earlier response still reflects the
     * latest data when notified.
     */
    private ArrayList<OrderListByStatusBean.DataDTO> orders = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_shop_wait_pay, container, false);
        return rootView;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void initView() {
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        recyclerView = rootView.findViewById(R.id.rv_shop_wait_pay);
        presenter = new UserOrderPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refetched on every resume, so changes made in the address screen or during
        // payment appear when this tab returns.
        presenter.getOrderByStatus("1");
    }

    @Override
    public void getOrderListByStatusSuccess(List<OrderListByStatusBean> mList) {
        if (mList != null) {
            // Clearing first lets an empty response remove the stale rows through the old adapter
            // in the else branch.
            orders.clear();
            if (mList.get(0).getData() != null && mList.get(0).getData().size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                orders.addAll(mList.get(0).getData());
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                // The 1 given to the adapter matches the requested status, and a new adapter with
                // new listeners is built on each non-empty response.
                adapter = new ShopMyOrderAdapter(getActivity(), 1, orders);
                recyclerView.setAdapter(adapter);

                adapter.setItemClickListener(new ShopMyOrderAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion, ArrayList<OrderListByStatusBean.DataDTO> orders) {
                        Intent detailIntent = new Intent(getActivity(), ShopOrderDetActivity.class);
                        detailIntent.putExtra("data", orders);
                        detailIntent.putExtra("position", postion);
                        startActivity(detailIntent);
                    }
                });

                adapter.setButtonClickListener(new ShopMyOrderAdapter.ButtonClickListener() {
                    @Override
                    public void onButtonClick(View view, int position, String operation,
                                              ArrayList<OrderListByStatusBean.DataDTO> list) {
                        // Buttons act directly on the tapped row of the list the adapter passes
                        // in. Cancelling sends the request without confirmation, and
                        // cancelOrderSuccess refreshes the list.
                        if (operation.equals("取消订单")) {
                            String orderNumber = list.get(position).getOrderNumber();
                            CancelOrderBean bean = new CancelOrderBean();
                            bean.setOrderNum(orderNumber);
                            presenter.cancelOrder(bean);
                        } else if (operation.equals("修改地址")) {
                            //修改地址
                            Intent addrIntent = new Intent(getActivity(), AddAddrActivity.class);
                            // The address screen gets from=2, the whole list and the row index.
                            addrIntent.putExtra("from",2);
                            addrIntent.putExtra("address",list);
                            addrIntent.putExtra("position",position);
                            startActivity(addrIntent);
                        } else if (operation.equals("去支付")) {
                            // 如果是去支付按钮点击事件
                            ((MyOrderActivity) getActivity()).toPay(list.get(position).getExtend1());
                        }
                    }
                });
            } else {
                // The old adapter, if any, is notified so that it redraws from the cleared list.
                emptyLayout.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void getOrderListByStatusFail(int code, String msg) {

    }

    @Override
    public void cancelOrderSuccess() {
        // After a cancel, status "1" is requested again so the cancelled order leaves this tab.
        presenter.getOrderByStatus("1");
    }

    @Override
    public void cancelOrderFail(int code, String message) {

    }

    @Override
    public void deleteOrderSuccess() {

    }

    @Override
    public void deleteOrderFail(int code, String msg) {

    }

    @Override
    public void confirmReceiveGoodsSuccess() {

    }

    @Override
    public void confirmReceiveGoodsFail(int code, String message) {

    }

    @Override
    public void updateOrderSuccess() {

    }

    @Override
    public void updateOrderFail(int code, String message) {

    }
}
