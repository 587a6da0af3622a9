package com.alvevex.tmap;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.base.BaseViewHolder;

import java.util.List;

/**
 * Base adapter for RecyclerView lists. Subclasses pick a layout for each view type in getLayoutId
 * and fill each row in convert. The list is kept as given, not copied.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected List<T> datas;

    public BaseAdapter(List<T> datas) {
        this.datas = datas;
    }

    /**
     * This only swaps the reference and sends no change notification, so the caller must notify
     * the adapter afterwards.
     */
    public void setmDatas(List<T> mDatas) {
        this.datas = mDatas;
    }

    public List<T> getmDatas() {
        return datas;
    }



     /*默认的 viewholder 传进去了 int value 如果你有和多种类型的 item，
      你需要重写 getItemViewType 方法 用 int 值区分不同的 view
      */

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.create(parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position indexes straight into datas, so datas must be non-null and must match what
        // getItemCount last reported.
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 填充 item，该 public 中进行设置 item view 的内容，
     * 其中 ficPosition 动态填充 item 所需
     */
    public abstract void convert(BaseViewHolder holder, T item, int ficPosition);

    /**
     * 通过 viewType获取 item 的 ResId。
     * 如果你有多种类型的 item， 你需要复写该方法以区分
     */
    public abstract int getLayoutId(int viewType);


    @Override
    public long getItemId(int position) {
        // An item's id is its position, so the id belongs to the slot, not the item; inserting or
        // moving items changes their ids.
        return position;
    }
}
