/*
 * Pages through CardBagInfoBean entries in a ViewPager, inflating one page per list item.
 * instantiateItem fills in the name and validity text. It passes a tap on the whole card to
 * onItemClick and opens WriteOffCodeActivity on a tap of the tv_ljsy view. The page view itself is
 * the key object, so isViewFromObject compares by identity and destroyItem casts the key back to a
 * View to remove it.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.CardBagInfoBean
import com.alvevex.tmap.view.activity.equityGoods.WriteOffCodeActivity

class CardAdapter(
        var context: Context,
        var list: MutableList<CardBagInfoBean>,
        var onItemClick:OnCardClickListener
) : PagerAdapter() {
    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = LayoutInflater.from(context).inflate(R.layout.adapter_viewpage_item, null)
        var cardName = view.findViewById<TextView>(R.id.tv_name)
        var ljsy = view.findViewById<TextView>(R.id.tv_ljsy)
        var yxq = view.findViewById<TextView>(R.id.tv_yxq)
        var lin = view.findViewById<RelativeLayout>(R.id.rl_main)
        cardName.text = list[position].goodsName
        // usefulLife sits between a fixed prefix and the day suffix, e.g. 30 becomes 有效期至30天.
        yxq.text = "有效期至" + list[position].usefulLife + "天"

        lin.setOnClickListener {
            onItemClick?.run {
                onItemclick(position)
            }

        }
        // position is captured when the page is created, but list is read at tap time, so the
        // extras come from whatever entry is at that index then.
        ljsy.setOnClickListener {
            Log.i("CardAdapter==", list[position].orderNumber)
            context.startActivity(Intent(context, WriteOffCodeActivity::class.java)
                    .putExtra("id", list.get(position).orderNumber)
                    .putExtra("cardId", list[position].cardId)
                    .putExtra("name", list[position].goodsName))
        }
        // The view must be added to the container before it is returned, and the same view serves
        // as the page key.
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    interface OnCardClickListener{
        fun onItemclick(position: Int)
    }

}
