/*
 * Wraps another adapter and adds one extra last row that either triggers loading the next page or
 * shows an end footer. Binding the loading row asks the loader for the current page of 20 items.
 * Its callback then either advances the page and keeps loading on, or marks the end, and redraws
 * the list. All other rows, their types and their holders are handled by the wrapped adapter.
 */
package com.alvevex.tmap.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;

public class LoadMoreAdapterWrapper extends BaseAdapter<String> {

    private static final int pageSize = 20;

    private boolean hasMore = true;
    /**
     * Next page number to request, starting at 1; it advances only in the confirm callback.
     */
    private int page = 1;

    private BaseAdapter wrappedAdapter; //需要装饰的原始适配器
    private ItemSelectListener loader;//数据加载类


    public LoadMoreAdapterWrapper(BaseAdapter wrapped, ItemSelectListener loader) {
        this.wrappedAdapter = wrapped;
        this.loader = loader;
    }

    public BaseAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    public void reset() {
        hasMore = true;
        page = 1;
    }

    /**
     * Despite the parameter name, this sets the page number to request next.
     */
    public void setPage(int pageSize) {
        page = pageSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layout ids serve as view types for the extra row, so the wrapped adapter must not use
        // either of these two ids as its own view types.
        if (viewType == R.layout.activity_foot_item) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new FootViewHolder(view);
        }
        if (viewType == R.layout.item_process) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new ProcessViewHolder(view);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProcessViewHolder) {
            loadPage(page, pageSize);
        } else if (holder instanceof FootViewHolder) {
            // the footer has nothing to bind
        } else {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    /**
     * 加载数据并进行通知
     */
    private void loadPage(final int page, int size) {
        if (loader != null) {
            loader.onItemSelected(page, size, new ActionCallback() {
                @Override
                public void onConfirm() {
                    notifyDataSetChanged();
                    // The qualified name is needed because the parameter page shadows the field.
                    LoadMoreAdapterWrapper.this.page++;
                    hasMore = true;
                }

                @Override
                public void onCancel() {
                    hasMore = false;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The extra row is always the last position; with 20 wrapped items the count is 21, and
        // position 20 is the loading or footer row.
        if (position == getItemCount() - 1) {//最后一个
            if (hasMore) {
                return R.layout.item_process;
            } else {
                return R.layout.activity_foot_item;
            }
        } else {
            int type = wrappedAdapter.getItemViewType(position);
            return type;
        }
    }

    @Override
    public int getItemCount() {
        int size = wrappedAdapter.getItemCount();
        size = size + 1;
        return size;
    }

    static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ProcessViewHolder extends RecyclerView.ViewHolder {
        public ProcessViewHolder(View itemView) {
            super(itemView);
        }
    }


}
