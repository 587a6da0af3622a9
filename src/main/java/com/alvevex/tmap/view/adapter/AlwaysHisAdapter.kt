/*
 * Adapter for search history that shows at most the first four entries, with only the address text
 * bound for each row. Taps on either the row container or the address text go to
 * HisItemClickListener with the tapped position and entry.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.SearchHis

class AlwaysHisAdapter(val context: Context, val hisList : MutableList<SearchHis>, val listener: HisItemClickListener) : RecyclerView.Adapter<AlwaysHisAdapter.ViewHolder>(){
    var alwaysShow : Boolean =true
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_his_always, viewGroup, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val addressView : TextView
        val container :LinearLayout
        init {
            addressView = itemView.findViewById(R.id.tv_item_dialog_add_title)
            container = itemView.findViewById(R.id.rv_map_item_his)
            // Both views get the same handler so that a tap reaches the listener wherever it lands
            // on the row. The NO_POSITION check skips taps on rows that are being removed.
            container.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) listener.onItemNaivClicked(adapterPosition, hisList[adapterPosition]) }
            addressView.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) listener.onItemNaivClicked(adapterPosition, hisList[adapterPosition]) }
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        val his = hisList[i]
        viewHolder.addressView.text = his.address
    }

    /**
     * With 7 entries the list shows 4, so only indexes 0 to 3 are bound; with 2 entries it shows
     * 2.
     */
    override fun getItemCount(): Int {
        // 最多显示4条
        return if(hisList.size < 4) hisList.size else 4
    }

    interface HisItemClickListener {
        fun onItemNaivClicked(position: Int, searchHis: SearchHis)
    }
}
