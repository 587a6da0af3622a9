/*
 * Binds SeletCusBean items into item_select_cus rows through the project's BaseAdapter.
 * BaseAdapter calls convert for each item, and convert casts the item to SeletCusBean and hands it
 * to bindItem. Each row shows the bean's mipmap image. A tap on that image sends the view, the
 * position and the item to the RecycleViewItemListener set through setItemListener.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alvevex.tmap.BaseAdapter;
import com.alvevex.tmap.Interface.RecycleViewItemListener;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.SeletCusBean;

import java.util.List;

public class SeletCusAdapter extends BaseAdapter {
    private static final String TAG = "SeletCusAdapter";
    private Context context;
    private RecycleViewItemListener listener;
    private List<SeletCusBean> items;
    /**
     * The same list reference is kept here as well as given to BaseAdapter. bindItem reads each
     * row's image from this field by position.
     */
    public SeletCusAdapter(List items) {
        super(items);
        this.items = items;
    }

    public void bindItem(BaseViewHolder holder, SeletCusBean item, int position) {
        ImageView cus_seletcus=(ImageView) holder.getView(R.id.iv_select_cus);
        // For a null or empty list the image is left unset. Otherwise the position must be within
        // the list.
        if (items != null && items.size() > 0) {
            cus_seletcus.setImageResource(items.get(position).getMipmap());
        }
        cus_seletcus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                {

                    listener.onItemClick(v,position,item);
                }
            }
        });


    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_select_cus;
    }

    @Override
    public void convert(BaseViewHolder holder, Object item, int position) {
        bindItem(holder, (SeletCusBean)item, position);
    }

    public void setItemListener(RecycleViewItemListener listener){
        this.listener = listener;
    }
}
