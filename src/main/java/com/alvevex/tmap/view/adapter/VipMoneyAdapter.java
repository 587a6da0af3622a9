/*
 * Shows membership price options as cards, one per VipMoneyBean. selectedPosition, set through
 * setSelectedPosition, picks the card drawn with the checked background and white title; every
 * other card gets the normal background and a black title. A tap on a card passes the view, the
 * position and the whole list to the listener. The adapter never moves the highlight itself, so
 * the caller must call setSelectedPosition to show a new choice.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.VipMoneyBean;

import java.util.List;

public class VipMoneyAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<VipMoneyBean> moneyList;
    /**
     * -1 matches no position, so no card is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private ItemClickListener listener;

    public VipMoneyAdapter(Context context, List<VipMoneyBean> moneyList) {
        this.context = context;
        this.moneyList = moneyList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_money, null);
        return new MoneyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both branches set the color and the background, because a reused holder may carry the
        // other state from its last position.
        if (selectedPosition == position) {
            ((MoneyHolder) holder).titleView.setTextColor(context.getColor(R.color.white));
            ((MoneyHolder) holder).container.setBackground(context.getResources().getDrawable(R.mipmap.vip_money_check));
        } else {
            ((MoneyHolder) holder).titleView.setTextColor(context.getColor(R.color.black));
            ((MoneyHolder) holder).container.setBackground(context.getResources().getDrawable(R.mipmap.vip_money_normal));
        }
        ((MoneyHolder) holder).titleView.setText(moneyList.get(position).getTitle());
        ((MoneyHolder) holder).saleView.setText(moneyList.get(position).getSaleMoney());
        ((MoneyHolder) holder).moneyView.setText(moneyList.get(position).getMoney());
        ((MoneyHolder) holder).skillView.setText(moneyList.get(position).getKill());
        ((MoneyHolder) holder).instructionView.setText(moneyList.get(position).getInstruction());
        ((MoneyHolder) holder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the tap; the highlight stays where it is until setSelectedPosition
                // is called.
                if (listener != null) {
                    listener.onItemClick(v, position, moneyList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return moneyList == null ? 0 : moneyList.size();
    }

    /**
     * notifyDataSetChanged redraws every card, so the old and the new selection both update in one
     * call.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * container is the card root: it takes the background for the selected state and the tap
     * listener.
     */
    class MoneyHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView saleView,moneyView,skillView, instructionView;
        LinearLayout container;

        public MoneyHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_money_title);
            saleView = itemView.findViewById(R.id.tv_money_sale);
            moneyView = itemView.findViewById(R.id.tv_money);
            skillView = itemView.findViewById(R.id.tv_money_skill);
            instructionView = itemView.findViewById(R.id.tv_money_insturction);
            container = itemView.findViewById(R.id.vip_view);
        }
    }

    /**
     * Receives the tapped card view, its position and the adapter's list, so the caller can read
     * the chosen bean.
     */
    public interface ItemClickListener {
        abstract public void onItemClick(View view,int position, List<VipMoneyBean> moneys);
    }
}
