/*
 * Shows a list of saved addresses, one row per AddressBeanNew, each with a type icon, name,
 * description and three buttons. Rows are inflated from item_col_add and filled in
 * onBindViewHolder; the list is read straight from addressList, so any change to it must be
 * followed by a notify call on the adapter. Each ViewHolder attaches its button listeners once,
 * when it is created. At click time a listener looks up the row's current position and hands that
 * position and its item to the OnColItemClickListener.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvevex.tmap.R
import com.alvevex.tmap.bean.AddressBeanNew

class ColAddressAdapter(
    var mContext: Context,
    var addressList: MutableList<AddressBeanNew>,
    var colItemClickListener: OnColItemClickListener,
) :
    RecyclerView.Adapter<ColAddressAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView   // 图标
                : ImageView = itemView.findViewById(R.id.img_item_col_type)
        val titleView // 标题
                : TextView = itemView.findViewById(R.id.tv_item_col_title)
        val addressView   // 地址
                : TextView = itemView.findViewById(R.id.tv_item_col_address)
        val naviLayout   // 导航按钮
                : RelativeLayout = itemView.findViewById(R.id.rv_item_col_navi)
        val shareLayout   // 分享按钮
                : RelativeLayout = itemView.findViewById(R.id.rv_item_col_share)
        val colIcon    // 收藏按钮
                : ImageView = itemView.findViewById(R.id.img_item_col_col)

        init {
            naviLayout.setOnClickListener {
                // The position is read when the click happens, not stored at bind time, so the
                // listener still gets the right item after rows above it are inserted or removed.
                val pos = adapterPosition
                // RecyclerView reports NO_POSITION when the holder has no current row, such as
                // while its item is being removed. Returning here keeps addressList from being
                // indexed with -1.
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                colItemClickListener.onColItemNaviClicked(
                    pos,
                    addressList[pos]
                )
            }
            shareLayout.setOnClickListener {
                val pos = adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                colItemClickListener.onColItemShareClicked(
                    pos,
                    addressList[pos]
                )
            }
            colIcon.setOnClickListener {
                val pos = adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                colItemClickListener.onColItemColClicked(
                    pos,
                    addressList[pos]
                )
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_col_add, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHoler: ViewHolder, position: Int) {
        val abn = addressList[position]
        viewHoler.titleView.text = abn.name
        viewHoler.addressView.text = abn.description
        // The literal is on the left, so a null tagCode does not throw and falls through to the
        // other icon. For example, "travel" gets the traffic drawable, and "shop" or null gets
        // ic_col_type_other. Every branch sets an image, which matters because a recycled holder
        // still shows the icon of the row it last displayed.
        if ("food" == abn.tagCode) {
            viewHoler.iconView.setImageResource(R.drawable.ic_col_type_food)
        } else if ("life" == abn.tagCode) {
            viewHoler.iconView.setImageResource(R.drawable.ic_col_type_life)
        } else if ("travel" == abn.tagCode) {
            viewHoler.iconView.setImageResource(R.drawable.ic_col_type_traffic)
        } else {
            viewHoler.iconView.setImageResource(R.drawable.ic_col_type_other)
        }
    }

    override fun getItemCount(): Int {
        return addressList.size
    }


    /**
     * The adapter's owner implements these callbacks. Each one gets the row position at the moment
     * of the click and the AddressBeanNew at that index.
     */
    interface OnColItemClickListener {
        fun onColItemNaviClicked(position: Int, addressBeanNew: AddressBeanNew)
        fun onColItemShareClicked(position: Int, addressBeanNew: AddressBeanNew)
        fun onColItemColClicked(position: Int, addressBeanNew: AddressBeanNew)
    }
}
