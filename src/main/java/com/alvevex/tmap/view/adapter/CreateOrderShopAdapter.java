/*
 * Shows the names of a member's shops as a plain list, one text row for each MemberShopInfo, with
 * no click handling. onCreateViewHolder and onBindViewHolder only delegate to the public
 * inflateHolder and bindHolder.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ShopMemberDetailBean;

import java.util.List;

public class CreateOrderShopAdapter extends RecyclerView.Adapter<CreateOrderShopAdapter.Holder> {

    Context context;
    /**
     * Set once in the constructor; the adapter has no method that replaces it.
     */
    List<ShopMemberDetailBean.MemberShopInfo> shops;

    public CreateOrderShopAdapter(Context context, List<ShopMemberDetailBean.MemberShopInfo> shops) {
        this.context = context;
        this.shops = shops;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Holder holder = inflateHolder(viewGroup, i);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }


    public Holder inflateHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_create_order_shop, viewGroup, false);
        Holder holder = new Holder(view);
        return holder;
    }

    public void bindHolder(@NonNull Holder holder, final int position) {

        // Concatenating with "" always passes a String to setText, so a null name shows as the
        // text "null".
        holder.nameText.setText("" + shops.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of throwing.
        if (shops == null) {
            return 0;
        }
        return shops.size();
    }

    /**
     * View references from adapter_create_order_shop, looked up once when the row is inflated.
     */
    public class Holder extends RecyclerView.ViewHolder {


        TextView nameText;
        TextView numText;


        public Holder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_shop_name);
            numText = itemView.findViewById(R.id.tv_shop_num);
        }
    }
}
