/*
 * Lists the orders fetched with status "0" in a vertical RecyclerView and routes each row's button
 * label to an action. initView reads rootView, so it must run after onCreateView. onResume uses
 * the presenter that initView creates and asks it for the list on every resume. The presenter
 * answers through the UserOrderView callbacks: the list callback rebuilds the adapter and its
 * listeners, and the cancel, delete, confirm-receipt and update success callbacks request status
 * "0" again. Actions that need confirmation store the label, list and index in fields, and the
 * dialog's confirm handler reads them later.
 */
package com.alvevex.tmap.view.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.CancelOrderBean;
import com.alvevex.tmap.bean.OrderListByStatusBean;
import com.alvevex.tmap.presenter.UserOrderPresenter;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.shop.AddAddrActivity;
import com.alvevex.tmap.view.activity.shop.LatestLogisticsActivity;
import com.alvevex.tmap.view.activity.shop.MyOrderActivity;
import com.alvevex.tmap.view.activity.shop.ShopListActivity;
import com.alvevex.tmap.view.activity.shop.ShopOrderDetActivity;
import com.alvevex.tmap.view.adapter.ShopMyOrderAdapter;
import com.alvevex.tmap.view.dialog.TipDialog2;

import java.util.ArrayList;
import java.util.List;

public class ShopAllFragment extends EaseBaseFragment implements UserOrderView {

    private View rootView;
    private RecyclerView recyclerView;
    private ShopMyOrderAdapter adapter;
    private UserOrderPresenter presenter;
    /**
     * Backing list handed to each new adapter; it is cleared and refilled in place rather than
     * replaced, so an adapter built earlier still sees the current contents when notified.
     */
    private ArrayList<OrderListByStatusBean.DataDTO> orders = new ArrayList<>();
    private TipDialog2 tipDialog;
    /**
     * operation, position and orderList are written together by the button handler just before a
     * dialog is shown, and read back by the dialog's onConfirm, so they always describe the row
     * whose button was last tapped.
     */
    private String operation;
    private int position;
    private ArrayList<OrderListByStatusBean.DataDTO> orderList;
    private LinearLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_shop_all, container, false);
        return rootView;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void initView() {
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        recyclerView = rootView.findViewById(R.id.rv_shop_all);
        // The presenter reports back to this fragment through the UserOrderView methods below.
        presenter = new UserOrderPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume means the list is rebuilt after returning from any activity
        // started here, such as the address, detail or logistics screens.
        presenter.getOrderByStatus("0");
    }

    /**
     * Builds a new dialog each time. Its confirm handler branches on the stored operation label,
     * and only the "确认收货" and "删除订单" branches send a request. Those are also the only labels for
     * which the button handler creates a dialog.
     */
    private TipDialog2 createTipDialog() {
        TipDialog2 mDialog = new TipDialog2(getActivity(), R.style.styleTipDialog, new TipDialog2.DialogListener() {
            @Override
            public void onConfirm() {
                if (operation.equals("取消订单")) {

                } else if (operation.equals("修改地址")) {

                } else if (operation.equals("去支付")) {

                } else if (operation.equals("查看物流")) {

                } else if (operation.equals("确认收货")) {
                    CancelOrderBean bean = new CancelOrderBean();
                    // The order number comes from the list the adapter passed at click time, at
                    // the stored index. For example, tapping "确认收货" on row 2 sends the number of
                    // orderList.get(2).
                    bean.setOrderNum(orderList.get(position).getOrderNumber());
                    presenter.confirmReceiveGoods(bean);
                } else if (operation.equals("删除订单")) {
                    CancelOrderBean bean = new CancelOrderBean();
                    bean.setOrderNum(orderList.get(position).getOrderNumber());
                    presenter.deleteOrder(bean);
                } else if (operation.equals("再买一次")) {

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
        // A null response changes nothing: the old rows and empty view stay as they were.
        if (mList != null) {
            // Clearing first means an empty response leaves orders empty, and the else branch
            // below then notifies the existing adapter so the stale rows disappear.
            orders.clear();
            // Only the first element of the response list is read; its data holds the orders.
            if (mList.get(0).getData() != null && mList.get(0).getData().size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                orders.addAll(mList.get(0).getData());
                Log.i("getOrderListByStatusSuccess=mList====", mList.get(0).getData().size() + "");
                // A fresh layout manager and adapter are installed on each non-empty response, so
                // the click listeners below must be registered again on every rebuild.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                // The 0 given to the adapter matches the status "0" requested in onResume.
                adapter = new ShopMyOrderAdapter(getActivity(), 0, orders);
                recyclerView.setAdapter(adapter);

                adapter.setItemClickListener(new ShopMyOrderAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion, ArrayList<OrderListByStatusBean.DataDTO> orders) {
                        Intent detailIntent = new Intent(getActivity(), ShopOrderDetActivity.class);
                        // The detail screen receives the adapter's whole list under "data" and the
                        // tapped index under "position", not a single order.
                        detailIntent.putExtra("data", orders);
                        detailIntent.putExtra("position", postion);
                        startActivity(detailIntent);
                    }
                });


                adapter.setButtonClickListener(new ShopMyOrderAdapter.ButtonClickListener() {
                    @Override
                    public void onButtonClick(View view, int position, String operation,
                                              ArrayList<OrderListByStatusBean.DataDTO> list) {
                        // Dropping the previous dialog reference makes the show check at the end
                        // fire only for a dialog created during this click.
                        if (tipDialog != null) {
                            tipDialog = null;
                        }
                        // The parameters shadow the fields, so the qualified names are needed to
                        // store them for onConfirm.
                        ShopAllFragment.this.operation = operation;
                        orderList = list;
                        ShopAllFragment.this.position = position;
                        // Cancelling needs no confirmation: the request is sent at once, and
                        // cancelOrderSuccess refetches the list.
                        if (operation.equals("取消订单")) {
                            String orderNumber = list.get(position).getOrderNumber();
                            CancelOrderBean bean = new CancelOrderBean();
                            bean.setOrderNum(orderNumber);
                            presenter.cancelOrder(bean);
                        } else if (operation.equals("修改地址")) {
                            //修改地址
                            Intent addrIntent = new Intent(getActivity(), AddAddrActivity.class);
                            // The address screen gets from=2 together with the whole list and the
                            // row index.
                            addrIntent.putExtra("from",2);
                            addrIntent.putExtra("address",list);
                            addrIntent.putExtra("position",position);
                            startActivity(addrIntent);
                        } else if (operation.equals("去支付")) {
                            // 如果是去支付按钮点击事件
                            ((MyOrderActivity) getActivity()).toPay(list.get(position).getExtend1());
                        } else if (operation.equals("查看物流")) {
                            //查看物流
                            Intent intent = new Intent(getActivity(), LatestLogisticsActivity.class);
                            // Logistics opens only when both the waybill company and number are
                            // non-empty. If either one is empty, for example a company with no
                            // number, a toast is shown instead.
                            if (!TextUtils.isEmpty(list.get(position).getWaybillCompany()) &&
                                    !TextUtils.isEmpty(list.get(position).getWaybillNo())){
                                intent.putExtra("com",list.get(position).getWaybillCompany());
                                intent.putExtra("num",list.get(position).getWaybillNo());
                                intent.putExtra("address",list);
                                intent.putExtra("position",position);
                                startActivity(intent);
                            }else {
                                ToastUtil.showToast("暂时没有相关物流信息");
                            }

                        } else if (operation.equals("确认收货")) {
                            // Confirm-receipt only prepares a dialog here; the request is sent
                            // from onConfirm when the user accepts.
                            tipDialog = createTipDialog();
                            tipDialog.setTitleText("确认已收到货");
                            tipDialog.setContent("确认收货后钱款将打给商家");
                        } else if (operation.equals("删除订单")) {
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

                        // Reached by every branch, but a dialog exists only after the "确认收货" or
                        // "删除订单" branch created one.
                        if (tipDialog != null) {
                            tipDialog.setCancelColor(R.color.color_a9afb8);
                            tipDialog.setConfirmColor(R.color.black);
                            tipDialog.show();
                        }

                    }
                });
            } else {
                // When a previous adapter exists, it is notified so that it redraws from the
                // now-empty orders list.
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
        // After a cancel, the list is requested again so the changed order is shown with its new
        // state.
        presenter.getOrderByStatus("0");
    }

    @Override
    public void cancelOrderFail(int code, String message) {

    }

    @Override
    public void deleteOrderSuccess() {
        // The toast uses the application context from TMapApplication, then the list is refetched
        // so the deleted order drops out.
        ToastUtil.showLongToast(TMapApplication.getAppContext(), "已删除");
        presenter.getOrderByStatus("0");
    }

    @Override
    public void deleteOrderFail(int code, String msg) {

    }

    @Override
    public void confirmReceiveGoodsSuccess() {
        // The list is refetched after confirming receipt so the order's new state is shown.
        presenter.getOrderByStatus("0");
    }

    @Override
    public void confirmReceiveGoodsFail(int code, String message) {

    }

    @Override
    public void updateOrderSuccess() {
        // The list is refetched after an update as well, keeping this tab in sync.
        presenter.getOrderByStatus("0");
    }

    @Override
    public void updateOrderFail(int code, String message) {

    }

}
