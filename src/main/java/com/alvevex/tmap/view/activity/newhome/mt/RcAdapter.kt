/*
 * Adapter that shows ShopInfoBean entries as rows inflated from rc_item, filling each with title,
 * sold count, prices and a rounded image. Tapping a row opens EquityGoodsDetailsActivity with that
 * entry's id and qubie. Every bind and click reads shopList by position.
 */
package com.alvevex.tmap.view.activity.newhome.mt

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.ShopInfoBean
import com.alvevex.tmap.view.activity.equityGoods.EquityGoodsDetailsActivity

/**
 * shopList is indexed directly by adapter position, so its size drives getItemCount.
 */
class RcAdapter(var context : Context,var shopList: MutableList<ShopInfoBean>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class Holder(itemView: View): RecyclerView.ViewHolder(itemView){
        val layout: LinearLayout = itemView.findViewById(R.id.ll_main)//主布局
        val titleView: TextView = itemView.findViewById(R.id.tv_title)//标题
        val soldView: TextView = itemView.findViewById(R.id.tv_ys)//销量
        val imageView: ImageView = itemView.findViewById(R.id.iv_img)//图片
        val priceView: TextView = itemView.findViewById(R.id.tv_z_price)//现价
        val originalPriceView: TextView = itemView.findViewById(R.id.tv_y_price)//原价
        val divider: View = itemView.findViewById(R.id.view)//分割线
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return  Holder(LayoutInflater.from(context).inflate(R.layout.rc_item, parent, false))
    }

    override fun getItemCount(): Int {
        return  shopList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates Holder, and there is a
        // single view type.
        val holder=holder as Holder
        // The lambda captures the position passed to this bind, not a value looked up at click
        // time.
        holder.layout.setOnClickListener{
            context.startActivity(Intent(context,EquityGoodsDetailsActivity::class.java)
                .putExtra("id",""+shopList[position].id.toString())
                .putExtra("qubie",shopList[position].qubie))
        }
        holder.titleView.text=shopList[position].shopName
        holder.soldView.text="已售"+shopList[position].sold
        holder.priceView.text="¥"+shopList[position].price
        // When both prices are equal, the original price is blanked rather than hidden. For
        // example, price 9.9 and original 12 shows "终端价¥12".
        if (shopList[position].price==shopList[position].originalPrice){
            holder.originalPriceView.text=""
        }else{
            holder.originalPriceView.text="终端价¥"+shopList[position].originalPrice
        }
        // The image is center-cropped first, then its corners are rounded with a 10-pixel radius.
        Glide.with(context).load(shopList[position].img).apply(
            RequestOptions().transforms(CenterCrop(), RoundedCorners(10))
        ).into(holder.imageView)//加载图片请求
        // Only the last row shows the divider. With 5 entries, that is position 4. Both branches
        // set visibility because recycled views keep their previous state.
        if (shopList.size-1==position){
            holder.divider.visibility=View.VISIBLE
        }else{
            holder.divider.visibility=View.GONE
        }
    }

}
