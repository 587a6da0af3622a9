/*
 * Renders a list of shop orders. Each row shows the goods name, unit price, colour, quantity,
 * order total and goods image, then a status label and a set of action buttons chosen by the
 * order's status code. Clicks on the row or on any button go to the listeners registered through
 * the two setters, along with the row position and the order list. Click handlers are attached
 * only while a row is being bound, so listeners set later reach only rows bound after that. The
 * adapter keeps the caller's list itself rather than a copy.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.OrderListByStatusBean;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.VoiceUtils;

import java.util.ArrayList;

/**
 * 描述:商城订单
 */
public class ShopMyOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    private int viewType = -1;
    /**
     * The constructor replaces this initial list with its argument, so the field may be null;
     * getItemCount treats null as an empty list.
     */
    private ArrayList<OrderListByStatusBean.DataDTO> orders = new ArrayList<>();
    /**
     * Optional; while it is null, binding attaches no row click handler.
     */
    private ItemClickListener itemClickListener;
    /**
     * Optional; while it is null, binding attaches no click handlers to the seven action buttons.
     */
    private ButtonClickListener buttonClickListener;

    public ShopMyOrderAdapter(Context context, int viewType, ArrayList<OrderListByStatusBean.DataDTO> orders) {
        this.context = context;
        this.viewType = viewType;
        this.orders = orders;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(context).inflate(R.layout.item_my_order, null);
        return new ShopMyOrderAdapter.ShopMyOrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // When goods info is null, this pass leaves the name, prices, colour, count and image
        // untouched and goes straight to the status handling.
        OrderListByStatusBean.DataDTO.GoodsInfoDTO goodsInfo = orders.get(position).getGoodsInfo();
        if(goodsInfo!=null){
            ((ShopMyOrderViewHolder) holder).instructionText.setText(goodsInfo.getName());
            // The price is turned into a string, passed through VoiceUtils.roundPrice, prefixed
            // with the yuan sign and then passed through formatPrice. A null price leaves the
            // field as it was.
            if(goodsInfo.getPrice()!=null){
                ((ShopMyOrderViewHolder) holder).unitPriceText.setText(VoiceUtils.formatPrice("￥" +VoiceUtils.roundPrice(""+goodsInfo.getPrice())));
            }
            ((ShopMyOrderViewHolder) holder).colorText.setText("颜色："+goodsInfo.getGoodsColor());
            ((ShopMyOrderViewHolder) holder).countText.setText("x"+goodsInfo.getGoodsNumber());
            // The total comes from the order itself rather than from the goods, and unlike the
            // unit price it gets no yuan sign.
            if(orders.get(position).getPrice()!=null){
                ((ShopMyOrderViewHolder) holder).totalMoneyText.setText(VoiceUtils.formatPrice(VoiceUtils.roundPrice(""+orders.get(position).getPrice())));
            }
            // Shows ic_shop_load as the placeholder while the image URL loads.
            GlideUtils.loadImageWithPlaceholder(context, goodsInfo.getImgUrl(), ((ShopMyOrderViewHolder) holder).headImage,R.drawable.ic_shop_load);
        }
        //在这里需要显示订单的状态和根据状态加载对应的按钮
        ((ShopMyOrderViewHolder) holder).statusText.setText("");
        ((ShopMyOrderViewHolder) holder).cancelOrderText.setVisibility(View.GONE);
        ((ShopMyOrderViewHolder) holder).modifyAddressText.setVisibility(View.GONE);
        ((ShopMyOrderViewHolder) holder).topayOrBuyAgainText.setVisibility(View.GONE);
        ((ShopMyOrderViewHolder) holder).checkWlText.setVisibility(View.GONE);
        ((ShopMyOrderViewHolder) holder).confirmReceiveText.setVisibility(View.GONE);
        ((ShopMyOrderViewHolder) holder).deleteText.setVisibility(View.GONE);
        ((ShopMyOrderViewHolder) holder).buyAgainText.setVisibility(View.GONE);
        // Just before this branch the status text is cleared and all seven buttons are hidden, so
        // a recycled holder never keeps the previous row's buttons. The branches then compare the
        // status string, which must be non-null because equals is called on it. Statuses "1", "2",
        // "3" and "6" each show their own set of buttons and label. For example, "3" shows the
        // check-logistics and confirm-receive buttons and restyles confirm-receive. Status "0",
        // and any code not listed, ends with a blank label and no buttons.
        if(orders.get(position).getStatus().equals("0")){
            //已取消的订单：不显示按钮
        }else if(orders.get(position).getStatus().equals("1")){
            //待支付
            ((ShopMyOrderViewHolder) holder).cancelOrderText.setVisibility(View.VISIBLE);
            ((ShopMyOrderViewHolder) holder).modifyAddressText.setVisibility(View.VISIBLE);
            ((ShopMyOrderViewHolder) holder).topayOrBuyAgainText.setVisibility(View.VISIBLE);
            ((ShopMyOrderViewHolder) holder).checkWlText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).confirmReceiveText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).deleteText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).buyAgainText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).statusText.setText("待支付");
            ((ShopMyOrderViewHolder) holder).topayOrBuyAgainText.setTextColor(context.getResources().getColor(R.color.white));
            ((ShopMyOrderViewHolder) holder).topayOrBuyAgainText.setBackgroundResource(R.drawable.selecter_topay);
        }else if(orders.get(position).getStatus().equals("2")){
            //待发货
            ((ShopMyOrderViewHolder) holder).cancelOrderText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).modifyAddressText.setVisibility(View.VISIBLE);
            ((ShopMyOrderViewHolder) holder).topayOrBuyAgainText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).checkWlText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).confirmReceiveText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).deleteText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).buyAgainText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).statusText.setText("待发货");
        }else if(orders.get(position).getStatus().equals("3")){
            //待收货
            ((ShopMyOrderViewHolder) holder).cancelOrderText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).modifyAddressText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).topayOrBuyAgainText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).checkWlText.setVisibility(View.VISIBLE);
            ((ShopMyOrderViewHolder) holder).confirmReceiveText.setVisibility(View.VISIBLE);
            ((ShopMyOrderViewHolder) holder).deleteText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).buyAgainText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).statusText.setText("待收货");
            ((ShopMyOrderViewHolder) holder).confirmReceiveText.setBackgroundResource(R.drawable.selecter_my_order);
            ((ShopMyOrderViewHolder) holder).confirmReceiveText.setTextColor(context.getResources().getColor(R.color.text_silence));
        }else if(orders.get(position).getStatus().equals("6")){
            //已完成
            ((ShopMyOrderViewHolder) holder).cancelOrderText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).modifyAddressText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).topayOrBuyAgainText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).checkWlText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).confirmReceiveText.setVisibility(View.GONE);
            ((ShopMyOrderViewHolder) holder).deleteText.setVisibility(View.VISIBLE);
            ((ShopMyOrderViewHolder) holder).buyAgainText.setVisibility(View.VISIBLE);
            ((ShopMyOrderViewHolder) holder).statusText.setText("已完成");
        }

        //item点击
        if(itemClickListener!=null){
            ((ShopMyOrderViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one this row had when it was bound. The listener gets
                    // the whole list, so it reads the row's order as orders.get(position).
                    itemClickListener.onItemClick(view,position,orders);
                }
            });
        }
        //button点击
        if(buttonClickListener!=null){
            ((ShopMyOrderViewHolder) holder).cancelOrderText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each button is identified to the listener only by a fixed Chinese label
                    // string, so receivers must compare textStr against exactly these literals.
                    buttonClickListener.onButtonClick(view,position,"取消订单",orders);
                }
            });
            ((ShopMyOrderViewHolder) holder).modifyAddressText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonClickListener.onButtonClick(view,position,"修改地址",orders);
                }
            });
            ((ShopMyOrderViewHolder) holder).topayOrBuyAgainText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This view is made visible only for status "1", and it always reports the pay
                    // label.
                    buttonClickListener.onButtonClick(view,position,"去支付",orders);
                }
            });
            ((ShopMyOrderViewHolder) holder).confirmReceiveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shown only for status "3".
                    buttonClickListener.onButtonClick(view,position,"确认收货",orders);
                }
            });
            ((ShopMyOrderViewHolder) holder).checkWlText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shown only for status "3", together with confirm-receive.
                    buttonClickListener.onButtonClick(view,position,"查看物流",orders);
                }
            });
            ((ShopMyOrderViewHolder) holder).deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shown only for status "6".
                    buttonClickListener.onButtonClick(view,position,"删除订单",orders);
                }
            });
            ((ShopMyOrderViewHolder) holder).buyAgainText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shown only for status "6", together with delete.
                    buttonClickListener.onButtonClick(view,position,"再买一次",orders);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so RecyclerView never asks to bind a row in that case.
        return orders == null ? 0 : orders.size();
    }

    /**
     * Looks up every view of item_my_order once when the holder is created. onBindViewHolder then
     * reads these fields directly instead of searching by id on each bind.
     */
    class ShopMyOrderViewHolder extends RecyclerView.ViewHolder {

        TextView statusText, instructionText, unitPriceText, colorText, countText, totalMoneyText;
        TextView cancelOrderText, modifyAddressText, topayOrBuyAgainText, checkWlText, confirmReceiveText, deleteText, buyAgainText;
        ImageView headImage;
        LinearLayout itemLayout;

        public ShopMyOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            statusText = (TextView)itemView.findViewById(R.id.tv_shop_status);
            instructionText = (TextView)itemView.findViewById(R.id.tv_shop_instruction);
            unitPriceText = (TextView)itemView.findViewById(R.id.tv_shop_unit_price);
            colorText = (TextView)itemView.findViewById(R.id.tv_shop_color);
            countText = (TextView)itemView.findViewById(R.id.tv_shop_count);
            totalMoneyText = (TextView)itemView.findViewById(R.id.tv_totoal_money);
            cancelOrderText = (TextView)itemView.findViewById(R.id.tv_cancel_order);
            modifyAddressText = (TextView)itemView.findViewById(R.id.tv_modify_address);
            topayOrBuyAgainText = (TextView)itemView.findViewById(R.id.tv_topay_or_buyagain);
            checkWlText = (TextView)itemView.findViewById(R.id.tv_check_wl);
            confirmReceiveText = (TextView)itemView.findViewById(R.id.tv_confirm_receive);
            deleteText = (TextView)itemView.findViewById(R.id.tv_delete);
            buyAgainText = (TextView)itemView.findViewById(R.id.tv_buy_again);
            headImage = (ImageView)itemView.findViewById(R.id.iv_headview);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.ll_item);
        }
    }

    //接口回调--item点击
    public interface ItemClickListener {
        /**
         * Receives the full list rather than a single order, so the position must be used as an
         * index into it.
         */
        void onItemClick(View view, int position, ArrayList<OrderListByStatusBean.DataDTO> orders);
    }

    //接口回调--button点击
    public interface ButtonClickListener {
        /**
         * textStr is one of the seven labels set in onBindViewHolder, one per button.
         */
        void onButtonClick(View view, int position, String textStr, ArrayList<OrderListByStatusBean.DataDTO> orders);
    }

    //给item添加点击事件
    public void setItemClickListener(ItemClickListener itemClickListener) {
        // Applies only to rows bound after this call.
        this.itemClickListener = itemClickListener;
    }

    //给button添加点击事件
    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        // Applies only to rows bound after this call; rows already on screen keep the handlers
        // they had.
        this.buttonClickListener = buttonClickListener;
    }
}
