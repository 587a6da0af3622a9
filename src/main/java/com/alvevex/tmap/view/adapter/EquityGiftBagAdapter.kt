/*
 * Binds a list of MemberShopInfo items into rows that show the name, the price and the original
 * price (each with a ¥ prefix), and a cover image loaded by Glide from img. The list is read only
 * by index at bind time, so any change to it needs an adapter notification before the rows update.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.ShopMemberDetailBean

class EquityGiftBagAdapter(
    var context: Context,
    val list: List<ShopMemberDetailBean.MemberShopInfo>
) : RecyclerView.Adapter<EquityGiftBagAdapter.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage = itemView.findViewById<ImageView>(R.id.iv_shop)
        val nameText = itemView.findViewById<TextView>(R.id.tv_name)
        val priceText = itemView.findViewById<TextView>(R.id.tv_price)
        val originalPriceText = itemView.findViewById<TextView>(R.id.tv_yj_price)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_lb_shop, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.nameText.text = list[position].name + ""
        holder.priceText.text = "¥" + list[position].price
        holder.originalPriceText.text = "¥" + list[position].originalPrice
        // Glide ties the request to the context's lifecycle and replaces any earlier request on
        // the same ImageView, so a recycled row does not receive the previous item's image.
        Glide.with(context).load(list[position].img)
            .into(holder.coverImage)
    }
}
