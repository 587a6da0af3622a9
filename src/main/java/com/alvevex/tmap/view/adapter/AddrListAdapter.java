/*
 * Shows a list of shipping addresses in a RecyclerView, one row per DataDTO in the list passed to
 * the constructor. onCreateViewHolder inflates the row layout, and MyViewHolder looks up its child
 * views once. onBindViewHolder then fills in the name, phone and address, shows or hides the
 * default marker and the home or company tag, and attaches click handlers. A row gets a click
 * handler only if its listener is non-null when the row is bound, so both listeners should be set
 * before the list is shown. Both callbacks report the row position together with the address id.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ShippingAddrResponseBean;

import java.util.List;

public class AddrListAdapter extends RecyclerView.Adapter<AddrListAdapter.MyViewHolder>{
    /**
     * Held by reference to the caller's list; getItemCount reports 0 when it is null.
     */
    private List<ShippingAddrResponseBean.DataDTO> addresses;
    private OnEditListener editListener;
    private  OnSelectListener selectListener;
    /**
     * Used to inflate rows and to resolve the tag text colours.
     */
    Context context;

    public AddrListAdapter(Context context, List<ShippingAddrResponseBean.DataDTO> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    public void setEditListener(OnEditListener listener) {
        editListener = listener;
    }
    public void setSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // parent while RecyclerView attaches it later.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_addr_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.nameText.setText(addresses.get(position).getReceiveName());
        holder.phoneText.setText(addresses.get(position).getReceivePhone());
        // Address and area are joined with no separator, so "12 Main St" and "Room 3" show as "12
        // Main StRoom 3".
        holder.addressText.setText(addresses.get(position).getReceiveAddress() + addresses.get(position).getReceiveArea());

        // 1-是默认地址
        if (addresses.get(position).getDefaultAddress() == 1) {
            // GONE rather than INVISIBLE, so a non-default row leaves no gap where the marker
            // would be.
            holder.defaultIcon.setVisibility(View.VISIBLE);
        } else {
            holder.defaultIcon.setVisibility(View.GONE);
        }

        // 1 家 2 公司
        if (addresses.get(position).getTag() == 1) {
            // Tags 1 and 2 each set label text, colour and tag background; for any other value
            // only the label is hidden, and the tag background is not changed in that branch.
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText("家");
            holder.tagText.setTextColor(context.getResources().getColor(R.color.color_fa5051));
            holder.tagIcon.setBackgroundResource(R.drawable.selecter_shop_home);
        } else if (addresses.get(position).getTag() == 2) {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText("公司");
            holder.tagText.setTextColor(context.getResources().getColor(R.color.color_609FFF));
            holder.tagIcon.setBackgroundResource(R.drawable.selecter_shop_company);
        } else {
            holder.tagText.setVisibility(View.GONE);
        }

        // The handler is attached only if a listener exists at bind time, so a listener set later
        // reaches only rows bound after that.
        if (editListener != null) {
            holder.editIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is fixed when the row is bound, while the id is read from the list
                    // when the click happens.
                    editListener.onEdit(position, addresses.get(position).getId());
                }
            });
        }

        if (selectListener != null) {
            holder.selectLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectListener.onSelect(position, addresses.get(position).getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }

    /**
     * Callback for the edit icon, receiving the row position and the id of the address at that
     * position.
     */
    public interface OnEditListener {
        void onEdit(int position, int addressId);
    }

    /**
     * Callback for a tap on the row's select area, with the same arguments as OnEditListener.
     */
    public interface OnSelectListener {
        void onSelect(int position, int addressId);
    }

    /**
     * Caches the row's child views so that each bind can set them without searching the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView editIcon, defaultIcon;
        TextView nameText,phoneText,tagText,addressText;
        LinearLayout tagIcon,selectLayout;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            editIcon = itemView.findViewById(R.id.iv_addr_edit);
            nameText = itemView.findViewById(R.id.tv_addr_name);
            phoneText = itemView.findViewById(R.id.tv_addr_telnum);
            addressText = itemView.findViewById(R.id.tv_detail_addr);
            defaultIcon = itemView.findViewById(R.id.iv_addr_default);
            tagText = itemView.findViewById(R.id.tv_addr_homeorcompany);
            // tagIcon is the layout whose background is set to the home or company drawable.
            tagIcon = itemView.findViewById(R.id.ll_addr_homeorcomp);
            selectLayout = itemView.findViewById(R.id.ll_add_address);
        }
    }
}
