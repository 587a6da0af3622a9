/*
 * Shows the signed-in user's orders in a vertical RecyclerView and fetches them again through
 * OrderInfoPresenter each time the fragment resumes. onCreateView inflates the layout into
 * rootView. initView finds the list and creates the adapter and presenter. onResume asks the
 * presenter for the whole order list by the stored guid, and the presenter answers through the
 * OrderInfoView callbacks. Only getOrderListSuccess acts on a result, by refilling the list the
 * adapter was built with. Calls must come in the order onCreateView, initView, onResume, because
 * each step uses what the one before it set.
 */
package com.alvevex.tmap.view.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.alvevex.tmap.Interface.OrderInfoView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.CardBagInfoBean;
import com.alvevex.tmap.bean.OrderDetailMemberBean;
import com.alvevex.tmap.bean.OrderDetailPTBean;
import com.alvevex.tmap.bean.OrderInfoBean;
import com.alvevex.tmap.bean.OrderPayInfoBean;
import com.alvevex.tmap.bean.WriteOffRecordMemberBean;
import com.alvevex.tmap.bean.WriteOffShopRecordBean;
import com.alvevex.tmap.presenter.OrderInfoPresenter;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.adapter.OrderStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderAllFragment extends EaseBaseFragment implements OrderInfoView {

    View rootView;
    RecyclerView recyclerView;
    OrderStateAdapter adapter;
    /**
     * The list handed to the adapter when it is built. After initView it is only cleared and
     * refilled in place and is assigned nowhere else.
     */
    List<OrderInfoBean> orders;
    OrderInfoPresenter presenter;


    @Override
    protected void initView() {
        // Reads rootView, which onCreateView sets, so calling this before onCreateView throws
        // NullPointerException.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rec);
        orders = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new OrderStateAdapter(getActivity(), orders);
        recyclerView.setAdapter(adapter);
        presenter = new OrderInfoPresenter(this);
    }

    @Override
    protected void setUpView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen fetches the orders again. If
        // initView has not run yet, presenter is still null here.
        presenter.getOrderList(UserPrefs.getGuid());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_order_all, container, false);
        return rootView;
    }

    @Override
    public void continuePaySuccess(OrderPayInfoBean orderPayInfoBean) {

    }

    @Override
    public void continuePayFail(String msg) {

    }

    @Override
    public void getOrderListSuccess(List<OrderInfoBean> orders) {
        // Clearing before addAll replaces the rows instead of appending them, so repeated fetches
        // from onResume never duplicate orders. If orders is null, addAll throws after clear has
        // run; the catch then leaves the list empty and the adapter is not notified.
        try {
            this.orders.clear();
            this.orders.addAll(orders);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void getOrderListoFail(String msg) {

    }

    public void refresh() {
    }

    @Override
    public void getCardBagSuccess(List<CardBagInfoBean> cardBag) {

    }

    @Override
    public void getCardBagoFail(String msg) {

    }

    @Override
    public void getOrdetStateListSuccess(List<OrderInfoBean> orders) {

    }

    @Override
    public void getOrdetStateListFail(String msg) {

    }

    @Override
    public void getOrderHYDetailtSuccess(OrderDetailMemberBean orderDetailMemberBean) {

    }

    @Override
    public void getOrderHYDetailtFail(String msg) {

    }

    @Override
    public void getOrderPTDetailSuccess(OrderDetailPTBean orderDetailPTBean) {

    }

    @Override
    public void getOrderPTDetailFail(String msg) {

    }

    @Override
    public void getHxjlSuccess(List<WriteOffShopRecordBean> writeOffRecordMemberBeans) {

    }

    @Override
    public void getHxjlFail(String msg) {

    }

    @Override
    public void queryCardGoodsByCardSuccess(String responseData, List<WriteOffRecordMemberBean> writeOffRecordMemberBeans) {

    }

    @Override
    public void queryCardGoodsByCardFail(String msg) {

    }
}
