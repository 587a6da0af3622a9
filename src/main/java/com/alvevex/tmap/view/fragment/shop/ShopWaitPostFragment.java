/*
 * Lists the orders fetched with status "2". Its only row-button action opens the address screen
 * for the tapped order, and tapping a row opens the order detail. initView creates the presenter,
 * and onResume requests the list each time the fragment resumes. The list callback refills the
 * shared orders list and builds a new adapter with its listeners. Every result callback other than
 * the list callback is empty, so this tab refreshes only on resume.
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
import com.alvevex.tmap.bean.OrderListByStatusBean;
import com.alvevex.tmap.presenter.UserOrderPresenter;
import com.alvevex.tmap.view.activity.shop.AddAddrActivity;
import com.alvevex.tmap.view.activity.shop.ShopOrderDetActivity;
import com.alvevex.tmap.view.adapter.ShopMyOrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopWaitPostFragment extends EaseBaseFragment implements UserOrderView {

    private View rootView;
    private RecyclerView recyclerView;
    private UserOrderPresenter presenter;
    private ShopMyOrderAdapter adapter;
    private LinearLayout emptyLayout;
    /**
     * Refilled in place, so the adapter built on it keeps sharing this same list instance.
     */
    private ArrayList<OrderListByStatusBean.DataDTO> orders = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_shop_wait_send, container, false);
        return rootView;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void initView() {
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        recyclerView = rootView.findViewById(R.id.rv_shop_wait_send);
        presenter = new UserOrderPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on resume shows an edited address after returning from the address screen.
        presenter.getOrderByStatus("2");
    }

    @Override
    public void getOrderListByStatusSuccess(List<OrderListByStatusBean> mList) {
        if (mList != null) {
            orders.clear();
            // Unlike the other tabs, the existing adapter is notified right after clearing, before
            // the emptiness check. That is why the else branch below only has to show the empty
            // layout.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Only the first response element's data is read.
            if (mList.get(0).getData() != null && mList.get(0).getData().size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                orders.addAll(mList.get(0).getData());
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                // The 2 given to the adapter matches the requested status, and a new adapter with
                // new listeners is built on each non-empty response.
                adapter = new ShopMyOrderAdapter(getActivity(), 2, orders);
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
                        // Every label other than "修改地址" is ignored here.
                        if (operation.equals("修改地址")){
                            //修改地址
                            Intent addrIntent = new Intent(getActivity(), AddAddrActivity.class);
                            // The address screen gets from=2, the whole list and the tapped index.
                            addrIntent.putExtra("from",2);
                            addrIntent.putExtra("address",list);
                            addrIntent.putExtra("position",position);
                            startActivity(addrIntent);
                        }

                    }
                });
            } else {
                // The rows were already cleared and notified above, so only the empty view needs
                // to be shown.
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getOrderListByStatusFail(int code, String msg) {

    }

    @Override
    public void cancelOrderSuccess() {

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
