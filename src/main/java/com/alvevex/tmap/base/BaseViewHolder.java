/*
 * RecyclerView item holder that inflates a layout into a parent and finds child views by id on
 * demand. Each lookup is cached in a SparseArray, so repeated binds skip findViewById. The text
 * helpers go through that cache.
 */
package com.alvevex.tmap.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to the child found for it. An id absent from the layout is stored as null and
     * is looked up again on each call.
     */
    private SparseArray<View> viewCache;
    private View rootView;

    private BaseViewHolder(View view) {
        super(view);
        rootView = view;
        viewCache = new SparseArray<>();
    }

    public static BaseViewHolder create(ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }

    /**
     * 创建viewHolder,同时设置tag
     */
    public static BaseViewHolder createTagged(ViewGroup parent, int layoutId, boolean tag) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        view.setTag(tag);
        return new BaseViewHolder(view);
    }

    /**
     * The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
     * assignment.
     */
    public <T extends View> T getView(int id) {
        //从缓存中获取
        View view = viewCache.get(id);
        if (view == null) {
            //从viewHolder里去找
            view = rootView.findViewById(id);
            //保存
            viewCache.put(id, view);
        }
        return (T) view;
    }

    public void setText2(int id, String text) {
        // The id must name a TextView, or a subclass of it, inside this item's layout.
        TextView textView = getView(id);
        textView.setText(text);
    }

    public void setTextColor2(int id,int color) {
        TextView textView = getView(id);
        textView.setTextColor(color);
    }
}
