/*
 * Renders one editable text row per SearchAddNewBean, with a leading icon chosen by the bean's
 * type, and forwards focus, typing, search, delete and row clicks to the AddItemClickListener.
 * onBindViewHolder copies the title, hint and focus state from the bean into the row. The holder's
 * listeners are installed once per holder and write back only needFocus. A row reports typed text
 * only after it has gained focus, because the focus listener is what sets needFocus. The bean list
 * is shared by index, so the positions passed to the listener refer to entries in beans.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.SearchAddNewBean
import java.util.ArrayList

class SearchAddNewAdapter(val context: Context, var beans: List<SearchAddNewBean> = ArrayList(), val itemClickListener: AddItemClickListener) :
    RecyclerView.Adapter<SearchAddNewAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val startIcon: ImageView = itemView.findViewById(R.id.img_search_item_start)
        val editText: EditText = itemView.findViewById(R.id.atv_search_item)
        val container: RelativeLayout = itemView.findViewById(R.id.rv_search_add_item_new)

        init {
            // Gaining focus marks the bean at the holder's current position and reports that
            // position. Losing focus does nothing here, so this adapter never clears needFocus.
            editText.setOnFocusChangeListener { _, hasFocus ->

                if (hasFocus) {
                    beans[adapterPosition].needFocus = true
                    itemClickListener.onFocusChanged(adapterPosition)
                }
            }
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // This also fires when onBindViewHolder calls setText. Binding a row whose bean
                // has needFocus therefore reports its bound title, or an empty string for a hint
                // row, as if it had been typed.
                override fun afterTextChanged(s: Editable?) {
                    if (beans[adapterPosition].needFocus) {
                        itemClickListener.onEditorChangeLi(adapterPosition, s.toString())
                    }

                }

            })
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = beans[position]
        // Hint rows get empty text so that the hintText set below shows in place of the title.
        if (!item.isHint) {
            holder.editText.setText(item.title)
        } else {
            holder.editText.setText("")
        }
        if (item.needFocus) {
            holder.editText.requestFocus()
        } else {
            holder.editText.clearFocus()
        }
        holder.editText.hint = item.hintText
        // Type 1 turns the icon into a delete button for this row. Types other than 0, 1 and 2 set
        // neither icon nor listener, so a recycled holder keeps those of its previous row.
        when (item.type) {
            0 -> {
                holder.startIcon.setImageResource(R.drawable.shape_search_start)
                holder.startIcon.setOnClickListener {
                    onStartIconClick(
                        it
                    )
                }
            }
            1 -> {
                holder.startIcon.setImageResource(R.drawable.ic_search_clean)
                holder.startIcon.setOnClickListener {
                    itemClickListener.onAddItemDeleted(position, item)
                }
            }
            2 -> {
                holder.startIcon.setImageResource(R.drawable.shape_search_end)
                holder.startIcon.setOnClickListener {
                    onEndIconClick(
                        it
                    )
                }
            }
        }
        // Only the search IME action is handled. It is consumed even when the text is empty, but
        // only non-empty text is reported. Returning false for other actions leaves them to the
        // default handling.
        holder.editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val addressStr = v.text.toString()
                if (!TextUtils.isEmpty(addressStr)) {
                    itemClickListener.onEditorActionListener(position, addressStr)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        holder.container.setOnClickListener {
            itemClickListener.onAddItemClicked(position, item)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.serach_add_item_new, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return beans.size
    }

    private fun onStartIconClick(view: View) {

    }

    private fun onEndIconClick(view: View) {

    }

    interface AddItemClickListener {
        fun onAddItemClicked(position: Int, searchAddNewBean: SearchAddNewBean)
        fun onEditorActionListener(position: Int, address: String)
        fun onAddItemDeleted(position: Int, searchAddNewBean: SearchAddNewBean)
        fun onFocusChanged(position: Int)
        fun onEditorChangeLi(position: Int, content: String)
    }
}
