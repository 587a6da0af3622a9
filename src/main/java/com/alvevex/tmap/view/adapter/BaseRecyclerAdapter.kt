/*
 * Generic base for RecyclerView adapters. It holds a nullable data list and a LayoutInflater built
 * from the given context. Subclasses supply the bindings: they must assign viewHolder before
 * RecyclerView asks for one and set the listener before it is used, because both are lateinit.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.view.image.ImageFadeListener
import com.alvevex.tmap.view.image.ItemClickListener

open class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder> protected constructor
    (protected var context: Context, list: List<T>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var dataList: List<T>? = null
    protected var inflater: LayoutInflater
    // Reading this before a subclass assigns it throws UninitializedPropertyAccessException.
    protected lateinit var viewHolder: VH
    protected lateinit var listener: ItemClickListener
    protected var itemListener: ImageFadeListener? = null

    protected fun getDataList(): List<T>? {
        return dataList
    }

    protected fun setDataList(list: List<T>?) {
        dataList = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Returns whatever instance a subclass last stored in viewHolder, whatever the parent or
        // viewType.
        return viewHolder
    }

    // Binds nothing here; subclasses override it to fill rows.
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {}
    override fun getItemCount(): Int {
        // A null list counts as empty, giving 0 items.
        return if (dataList != null) dataList!!.size else 0
    }

    fun setOnClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    // This runs after the property initializers, so the null from dataList's declaration is
    // replaced by the constructor's list.
    init {
        dataList = list
        inflater = LayoutInflater.from(context)
    }
}
