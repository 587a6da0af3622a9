/*
 * Displays RescuePhoneBean entries in a RecyclerView as two kinds of row. A bean whose type is 0
 * becomes a heading row that shows a name. Any other bean becomes a content row that shows a name
 * and a phone number. getItemViewType picks the kind from the bean at each position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the text and sets
 * the click handlers. Taps on a heading, and on a content row's call text, are passed by position
 * to the OnRescueActionListener given to setItemActionListener; when no listener is set, those
 * taps do nothing.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.RescuePhoneBean;

import java.util.List;

public class RescuePhoneAdapter extends RecyclerView.Adapter {

    /**
     * The view type ids. headViewType is also compared against the bean's own type value, so a
     * bean type of 0 and the heading view type share one number.
     */
    private final int headViewType = 0;
    private final int contentViewType = 1;

    private Context context;
    private List<RescuePhoneBean> beans;
    private OnRescueActionListener listener;

    public RescuePhoneAdapter(Context context, List<RescuePhoneBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType always comes from getItemViewType, which returns only 0 or 1.
        if (viewType == headViewType) {
            return new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rescuephone_head, parent, false));
        } else if (viewType == contentViewType) {
            return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rescuephone_content, parent, false));
        }
        return null;
    }

    public void setItemActionListener(OnRescueActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bean is read before the type check, so the list must still hold an entry at this
        // position when the row is bound.
        final RescuePhoneBean bean = beans.get(position);
        if (getItemViewType(position) == headViewType) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // Handlers are set again on every bind because holders are recycled. Each handler
            // reports the position that was captured when the row was bound.
            headViewHolder.headLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            // Joining the name to an empty string turns it into text, and a null name shows as the
            // word null.
            headViewHolder.nameView.setText("" + bean.getName());
        } else if (getItemViewType(position) == contentViewType) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            contentViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            contentViewHolder.nameView.setText("" + bean.getName());
            contentViewHolder.phoneView.setText("" + bean.getPhone());
            // The call text shows the phone number itself, the same text as phoneView.
            contentViewHolder.callView.setText("" + bean.getPhone());
            contentViewHolder.callView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCallClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        RescuePhoneBean bean = beans.get(position);
        // Only type 0 gives a heading. Every other value, for example 1 or 5, falls through to a
        // content row.
        if (bean.getType() == headViewType) {
            return headViewType;
        }
        return contentViewType;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind call ever reads from it.
        return beans == null ? 0 : beans.size();
    }

    /**
     * Looks up the heading layout's views once per inflation so that later binds reuse them.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headLayout;
        TextView nameView;

        public HeadViewHolder(View view) {
            super(view);
            headLayout = view.findViewById(R.id.ll_head);
            nameView = view.findViewById(R.id.tv_name);
        }
    }

    /**
     * Looks up the content layout's row, name, phone and call views once per inflation.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentLayout;
        TextView nameView;
        TextView phoneView;
        TextView callView;

        public ContentViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.rl_item);
            nameView = view.findViewById(R.id.tv_name);
            phoneView = view.findViewById(R.id.tv_phone);
            callView = view.findViewById(R.id.tv_call);
        }
    }

    /**
     * Both callbacks receive the adapter position, which the caller maps back into its own list of
     * beans.
     */
    public interface OnRescueActionListener {
        void onItemClick(int position);

        void onCallClick(int position);
    }
}
