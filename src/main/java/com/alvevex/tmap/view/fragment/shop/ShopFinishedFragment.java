/*
 * Lists the orders fetched with status "6" and handles two row-button actions: deleting, after a
 * confirmation dialog, and "再买一次", which opens the shop list and finishes the host activity. The
 * flow matches the other order tabs. initView creates the presenter, onResume requests the list,
 * and the list callback refills the shared orders list and builds a new adapter with its
 * listeners. The button handler stores the label, list and index in fields for the dialog's
 * confirm handler. Only deleteOrderSuccess acts among the result callbacks: it shows a toast and
 * refetches.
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
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.shop.ShopListActivity;
import com.alvevex.tmap.view.activity.shop.ShopOrderDetActivity;
import com.alvevex.tmap.view.adapter.ShopMyOrderAdapter;
import com.alvevex.tmap.view.dialog.TipDialog2;

import java.util.ArrayList;
import java.util.List;

public class ShopFinishedFragment extends EaseBaseFragment implements UserOrderView {

    private View rootView;
    private RecyclerView recyclerView;
    private UserOrderPresenter presenter;
    private ShopMyOrderAdapter adapter;
    private TipDialog2 tipDialog;
    private String operation;
    private ArrayList<OrderListByStatusBean.DataDTO> orderList;
    private int position;
    private LinearLayout emptyLayout;
    /**
     * Refilled in place on each response, so the adapter built on it sees the new contents.
     */
    private ArrayList<OrderListByStatusBean.DataDTO> orders = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_shop_finish, container, false);
        return rootView;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void initView() {
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        recyclerView = rootView.findViewById(R.id.rv_shop_finish);
        presenter = new UserOrderPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requested on every resume, so returning from the detail screen shows the current list.
        presenter.getOrderByStatus("6");
    }

    /**
     * The confirm handler acts only when the stored label is "删除订单", the only label for which a
     * dialog is created.
     */
    private TipDialog2 createTipDialog() {
        TipDialog2 mDialog = new TipDialog2(getActivity(), R.style.styleTipDialog, new TipDialog2.DialogListener() {
            @Override
            public void onConfirm() {
                if (operation.equals("删除订单")) {
                    CancelOrderBean bean = new CancelOrderBean();
                    // Uses the list and index stored by the button handler. For example, a delete
                    // tapped on row 0 removes orderList.get(0)'s order number.
                    bean.setOrderNum(orderList.get(position).getOrderNumber());
                    presenter.deleteOrder(bean);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        return mDialog;
    }

    @Override
    public void getOrderListByStatusSuccess(List<OrderListByStatusBean> mList) {
        if (mList != null) {
            // Clearing before the emptiness check lets the else branch show an empty list through
            // the old adapter.
            orders.clear();
            // Only the first response element's data is read.
            if (mList.get(0).getData() != null && mList.get(0).getData().size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                orders.addAll(mList.get(0).getData());
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                // The 6 given to the adapter matches the status requested in onResume.
                adapter = new ShopMyOrderAdapter(getActivity(), 6, orders);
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
                        // Clears any earlier dialog reference so that a "再买一次" tap does not show a
                        // leftover dialog.
                        if (tipDialog != null) {
                            tipDialog = null;
                        }
                        // Qualified names are needed because the parameters shadow these fields,
                        // which onConfirm reads later.
                        ShopFinishedFragment.this.operation = operation;
                        orderList = list;
                        ShopFinishedFragment.this.position = position;
                        // Deletion waits for confirmation; the request is sent from the dialog's
                        // confirm handler.
                        if (operation.equals("删除订单")) {
                            tipDialog = createTipDialog();
                            tipDialog.setTitleText("删除订单？");
                            tipDialog.setContent("订单删除后不可恢复");
                        } else if (operation.equals("再买一次")) {
                            //再来一次（跳转到商城页面）
                            Intent shopIntent = new Intent(getActivity(), ShopListActivity.class);
                            startActivity(shopIntent);
                            // The host activity is finished after the shop list starts.
                            getActivity().finish();
                        }

                        // A dialog is present only when the delete branch ran during this click.
                        if (tipDialog != null) {
                            tipDialog.setCancelColor(R.color.color_a9afb8);
                            tipDialog.setConfirmColor(R.color.black);
                            tipDialog.show();
                        }

                    }
                });
            } else {
                // The old adapter, if any, is notified so it redraws from the cleared list.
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

    }

    @Override
    public void cancelOrderFail(int code, String message) {

    }

    @Override
    public void deleteOrderSuccess() {
        // The toast is shown, then the list is refetched so the deleted order disappears.
        ToastUtil.showToast("订单删除成功");
        presenter.getOrderByStatus("6");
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
