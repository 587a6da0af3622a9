/*
 * Shows customer-service avatars by overriding getLayoutId and convert of the project's
 * BaseAdapter. convert casts each item to SeletCusBean and hands it to bindItem. bindItem sets the
 * avatar from the item's mipmap resource and reports taps on it to the RecycleViewItemListener,
 * with the position and the bean.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alvevex.tmap.Interface.RecycleViewItemListener;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.SeletCusBean;

import java.util.List;

/**
 * description：选择客服
 */
public class One14ServiceAdapter extends com.alvevex.tmap.BaseAdapter {
    private List<SeletCusBean> items;
    private Context context;
    private final static String TAG = "One14ServiceAdapter";

    /**
     * The raw list goes to the base class and is also kept as items, so every element must be a
     * SeletCusBean or the casts fail.
     */
    public One14ServiceAdapter(List list) {

        super(list);
        this.items = list;
    }

    @Override
    public int getLayoutId(int pos) {
        // Every position uses item_select_cus, whatever pos is.
        return R.layout.item_select_cus;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object data, int position) {

        bindItem(baseViewHolder, (SeletCusBean) data, position);
    }

    public void bindItem(BaseViewHolder baseViewHolder, SeletCusBean data, int position) {
        final SeletCusBean bean = data;
        //头像
        ImageView imgCover = (ImageView) baseViewHolder.getView(R.id.iv_select_cus);
        // With a null or empty list the avatar image is left as it is; the image comes from items
        // at this position.
        if (items != null && items.size() > 0) {
            imgCover.setImageResource(items.get(position).getMipmap());
        }
        imgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回调
                if(itemListener!=null){
                    // Taps before setItemListener is called are ignored.
                    itemListener.onItemClick(view, position, bean);
                }


            }
        });


    }

    //创建一个事件监听器
    private RecycleViewItemListener itemListener;

    public void setItemListener(RecycleViewItemListener listener) {
        this.itemListener = listener;
    }

}
