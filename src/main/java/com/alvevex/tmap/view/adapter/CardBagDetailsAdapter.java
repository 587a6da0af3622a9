/*
 * Lists the member shops of a card in a RecyclerView, with a shop image, a name and, for type-1
 * shops, the used and remaining counts. onCreateViewHolder inflates a row through inflateHolder,
 * and onBindViewHolder hands it to bindItem. Taps are not handled and no listener is kept.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.CardBagInfoBean;

import java.util.List;

public class CardBagDetailsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held from the constructor; null means zero rows.
     */
    private List<CardBagInfoBean.MemberShopInfo> memberShops;

    public CardBagDetailsAdapter(Context context, List<CardBagInfoBean.MemberShopInfo> memberShops) {
        this.context = context;
        this.memberShops = memberShops;
    }

    public Holder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_card_bag_details, parent, false);
        return new Holder(view);
    }

    public void bindItem(Holder holder, int position) {
        CardBagInfoBean.MemberShopInfo bean = memberShops.get(position);
        // Glide loads the image into the view and replaces any request still pending for it, which
        // matters when a row is reused.
        Glide.with(context).load(bean.getImg()).into(holder.shopImage);
        holder.shopName.setText("" + bean.getName());

        // The type is compared as text, so it matches whether getType returns a number or the
        // string "1".
        if ("1".equals("" + bean.getType())) {
            // Counts are shown only when the count object is present; a type-1 shop without it
            // gets empty texts.
            if (bean.getXcCardUserGoodsCountDto() != null) {
                holder.hxCountText.setText("核销总次数:" + bean.getXcCardUserGoodsCountDto().getHxcount());
                holder.remainCountText.setText("剩余次数：" + bean.getXcCardUserGoodsCountDto().getHadcount());
            } else {
                holder.hxCountText.setText("");
                holder.remainCountText.setText("");
            }
        } else {
            // Both count texts are cleared for other types so a reused row does not keep the
            // counts of an earlier shop.
            holder.hxCountText.setText("");
            holder.remainCountText.setText("");
        }


    }

    @Override
    public int getItemCount() {
        return memberShops == null ? 0 : memberShops.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView shopImage;
        TextView shopName;
        TextView hxCountText;
        TextView remainCountText;

        public Holder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.rl_item);
            shopImage = view.findViewById(R.id.iv_shop);
            shopName = view.findViewById(R.id.tv_name);
            hxCountText = view.findViewById(R.id.tv_yhx);
            remainCountText = view.findViewById(R.id.tv_syhx);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only Holder instances.
        bindItem((Holder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.inflateHolder(parent, viewType);
    }
}
