/*
 * Lists shop items with a thumbnail, a title led by an inline icon, and a formatted price. It
 * reports two kinds of taps by position: on the whole row and on the state icon. buildTitle makes
 * the title by covering a text prefix with a vertically centered image span.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ShopBean;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.custom.CenteredImageSpan;

import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter {

    /**
     * May be null; getItemCount then reports zero.
     */
    private List<ShopBean> shops;
    private OnShopClickListener listener;
    Context context;

    public ShopListAdapter(Context context, List<ShopBean> list) {
        this.shops = list;
        this.context = context;
    }

    public void setOnShopClickListener(OnShopClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_shop_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyViewHolder) holder, position);
    }

    public void bindHolder(MyViewHolder holder, int position) {
        ShopBean shopBean = shops.get(position);
        // Only the first main image is shown; a null or empty image list gets the placeholder as
        // background.
        if (shopBean.getMainImgList() != null && shopBean.getMainImgList().size() > 0) {
            GlideUtils.loadImageWithPlaceholder(context, shopBean.getMainImgList().get(0).getImgUrl(), holder.thumbnail, R.drawable.ic_shop_load);
        } else {
            holder.thumbnail.setBackground(context.getDrawable(R.drawable.ic_shop_load));
        }
        LogManager.errorTagged("onBindViewHolder=name=", shopBean.getName());
        holder.titleView.setText(buildTitle(context, shopBean.getName(), R.drawable.ic_rx));
        // The price is turned into a string, rounded by VoiceUtils.roundPrice, then formatted for
        // display.
        holder.priceView.setText(VoiceUtils.formatPrice(VoiceUtils.roundPrice("" + shopBean.getPrice())));
        // Both click handlers call the listener directly, so it must be set before rows can be
        // tapped.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShopClick(position);
            }
        });
        holder.stateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStateClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shops == null ? 0 : shops.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView thumbnail;
        TextView titleView;
        TextView priceView;
        ImageView stateIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_layout);
            thumbnail = itemView.findViewById(R.id.shop_icon);
            titleView = itemView.findViewById(com.kd.charge.R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_money);
            stateIcon = itemView.findViewById(R.id.iv_state);
        }
    }

    public interface OnShopClickListener {
        void onShopClick(int position);

        void onStateClick(int position);
    }

    /**
     * The state parameter is the text placed after the icon; bindHolder passes the shop name.
     */
    public CharSequence buildTitle(Context context, String state, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        //必须设置图片大小，否则不显示
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The first five characters of the prefix are drawn as the image, and the sixth, a space,
        // separates the icon from the text. Example: the name Cable gives the text tidai Cable,
        // where indices 0 to 4 show the icon.
        SpannableString ss = new SpannableString( "tidai "+  state.toString());
        CenteredImageSpan ib = new CenteredImageSpan(drawable);
        ss.setSpan(ib, 0,  5, 1);//所以第二个参数为要显示图片的位置索引
        return ss;
    }

    /**
     * Prepends three spaces and, given a drawable, draws the first one as the image; without one,
     * a plain string object is attached as the span, so the text shows with three leading spaces.
     */
    private void setTextWithIcon(String msg, Drawable drawable, TextView view) {
        SpannableString spannable = new SpannableString("   " + msg);
        if (drawable != null) {
            ImageSpan span = new ImageSpan(drawable);
            spannable.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan("", 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
    }
}
