/*
 * Binds partner-company rows for the project's BaseAdapter. Each row shows a logo loaded by Glide,
 * the name, the address and a business-key text, and has three tap targets. The constructor hands
 * the same list to the base class and keeps it here, and convert casts each item and delegates to
 * bindView. getLayoutId returns one layout for every view type. Dial, navigate and whole-row taps
 * each report only the row position to their own optional listener.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvevex.tmap.BaseAdapter;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.CooperationCompanyBean;

import java.util.ArrayList;
import java.util.List;

public class FeaturedBusinessAdapter extends BaseAdapter {
    private static final String TAG = "SeletCusAdapter";
    /**
     * bindView reads row data from this field by position, not from its item argument, so this
     * must stay the same list that was given to super.
     */
    private List<CooperationCompanyBean> companies = new ArrayList<>();
    private Context context;
    /**
     * Any of the three listeners may be null; the click handlers check before calling.
     */
    private OnDialListener dialListener;

    /**
     * 拨打电话
     */
    public interface OnDialListener {
        void onDial(int position);
    }

    private OnNavigateListener navigateListener;

    /**
     * 导航
     */
    public interface OnNavigateListener {
        void onNavigate(int position);
    }

    private OnItemClickListener itemListener;

    /**
     * 查看合作商家详情
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public FeaturedBusinessAdapter(List<CooperationCompanyBean> companies, Context context) {
        super(companies);
        this.companies = companies;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, Object item, int position) {
        // The constructor accepts only a list of CooperationCompanyBean, so the cast matches the
        // items handed in.
        bindView(holder, (CooperationCompanyBean) item, position);
    }

    public void bindView(BaseViewHolder holder, final CooperationCompanyBean item, final int position) {
        LinearLayout llItem = (LinearLayout) holder.getView(R.id.ll_item);
        ImageView ivComTitle = (ImageView) holder.getView(R.id.iv_com_title);
        ImageView ivToDest = (ImageView) holder.getView(R.id.iv_to_dest);
        ImageView ivDial = (ImageView) holder.getView(R.id.iv_dial_order);
        TextView tvCompName = (TextView) holder.getView(R.id.tv_comp_name);
        TextView tvAddress = (TextView) holder.getView(R.id.tv_comp_addr);
        TextView tv4s = (TextView) holder.getView(R.id.tv_4s_brand);
        // Glide.with(context) ties the image load to the context's lifecycle. The URL comes from
        // getDescUrl of the entry at this position.
        Glide.with(context).load(companies.get(position).getDescUrl()).into(ivComTitle);
        tvCompName.setText(companies.get(position).getName());
        tvAddress.setText(companies.get(position).getAddress());
        tv4s.setText(companies.get(position).getBusinessKey());
        // The dial, navigate and row handlers each read their listener field when tapped, so a
        // setter called after binding still takes effect. Each reports the position captured at
        // bind time.
        ivDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialListener != null) {
                    dialListener.onDial(position);
                }
            }
        });
        ivToDest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigateListener != null) {
                    navigateListener.onNavigate(position);
                }
            }
        });
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });

    }

    /**
     * Replaces any earlier dial listener; passing null turns dial taps into no-ops.
     */
    public void setOnDialListener(OnDialListener dialListener) {
        this.dialListener = dialListener;
    }

    public void setOnNavigateListener(OnNavigateListener navigateListener) {
        this.navigateListener = navigateListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }


    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored; every row is inflated from item_featured_business.
        return R.layout.item_featured_business;
    }
}
