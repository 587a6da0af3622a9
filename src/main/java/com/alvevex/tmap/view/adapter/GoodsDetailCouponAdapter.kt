/*
 * Shows a list of coupon rows in a RecyclerView, one row for each string in couponList.
 * onCreateViewHolder hands off to createHolder, which inflates the coupon row layout and wraps it
 * in a Holder. onBindViewHolder casts the holder back to Holder and passes it to bindHolder with
 * its position.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvevex.tmap.R

class GoodsDetailCouponAdapter(context: Context, list: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context: Context = context
    var couponList: List<String> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * The row count follows couponList, so giving couponList a new list only changes what is shown
     * after the adapter is notified.
     */
    override fun getItemCount() = couponList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast cannot fail, because createHolder is the only place holders are made and it
        // always returns a Holder.
        bindHolder(holder as Holder, position)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): Holder {

        val itemView =
            LayoutInflater.from(context).inflate(R.layout.adapter_goods_details_coupon, parent, false)

        return Holder(itemView)
    }

    fun bindHolder(holder: Holder, position: Int) {

    }

    /**
     * Looks up every sub-view once, when the holder is created, so binding a row does not have to
     * search the view tree again.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemView: View = itemView
        val nameView = itemView.findViewById<TextView>(R.id.tv_name)
        val usableStateView = itemView.findViewById<TextView>(R.id.tv_usable_state)
        val fullReductionLayout = itemView.findViewById<LinearLayout>(R.id.ll_mj)
        val manView = itemView.findViewById<TextView>(R.id.tv_man)
        val jianView = itemView.findViewById<TextView>(R.id.tv_jian)

        val discountLayout = itemView.findViewById<LinearLayout>(R.id.ll_zk)
        val discountView = itemView.findViewById<TextView>(R.id.tv_zk)


        val noDiscountLayout = itemView.findViewById<RelativeLayout>(R.id.rl_wzk)
        val discountRootLayout = itemView.findViewById<RelativeLayout>(R.id.rl_zk)
        val descView = itemView.findViewById<TextView>(R.id.tv_ms)
    }
}
