/*
 * Feeds a ListView of chat groups. getView binds each ChatGroup's name and avatar into a recycled
 * row held by a ViewHolder, and forwards taps to an OnGroupClickListener. Taps on the avatar go to
 * onHeadClick and taps on the name go to onOtherClick, both with the row position. The group list
 * and the showArrow flag are shared by every row; setShowArrow affects only rows bound after it is
 * called, while setGroups rebinds all rows.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupAdapter extends BaseAdapter{
    private Context context;
    /**
     * Never null after construction or setGroups: a null argument is replaced by an empty list, so
     * getCount returns 0 instead of throwing.
     */
    private List<ChatGroup> groups = null;
    private OnGroupClickListener listener;
    /**
     * Read on every bind to show or hide the right arrow; changing it does not refresh rows on its
     * own.
     */
    private boolean showArrow=false;

    public ChatGroupAdapter(Context context, List<ChatGroup> groups) {
        this.context = context;
        if(groups==null){
            this.groups =new ArrayList<>();
        }else{
            this.groups = groups;
        }

    }

    public void setOnGroupClickListener(OnGroupClickListener listener){
        this.listener = listener;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    /**
     * Stores the given list and calls notifyDataSetChanged so the ListView rebinds every visible
     * row.
     */
    public void setGroups(List<ChatGroup> groups) {
        if(groups==null){
            this.groups =new ArrayList<>();
        }else{
            this.groups = groups;
        }
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return this.groups.size();
    }

    @Override public Object getItem(int position) {
        return groups.get(position);
    }

    @Override public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across setGroups.
        return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ChatGroup group = this.groups.get(position);
        // Only a null convertView is inflated; a recycled row reuses the ViewHolder stored in its
        // tag, so every view below must be reset on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.group_message_item, null);
            holder.sectionHeader = (TextView) convertView.findViewById(R.id.catalog);
            holder.nameText =
                    (TextView) convertView.findViewById(R.id.group_message_name_tv);
            holder.avatar =
                    (CircleImageView) convertView.findViewById(R.id.group_message_photo_iv);
            holder.avatar =
                    (CircleImageView) convertView.findViewById(R.id.group_message_photo_iv);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.group_message_right_arrow_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Chat group rows never show the section header, so it is hidden on every bind.
        holder.sectionHeader.setVisibility(View.GONE);
        //set group name text
        holder.nameText.setText(group.getName());

        // The avatar is loaded through GlideUtils with the application context rather than the
        // adapter's context.
        GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), group.getAvatar(), holder.avatar);
        if(showArrow) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }else{
            holder.arrowIcon.setVisibility(View.GONE);
        }
        // New listeners are attached on each bind so a recycled row reports its current position;
        // the listener field is read at click time, so a listener set later still receives clicks.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(listener != null) {
                    listener.onHeadClick(position);
                }
            }
        });
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(listener != null) {
                    listener.onOtherClick(position);
                }
            }
        });
        return convertView;
    }






    /**
     * Caches the row's child views in the view's tag so findViewById runs only when a row is
     * inflated.
     */
    static final class ViewHolder {
        TextView sectionHeader;
        TextView nameText;
        CircleImageView avatar;
        ImageView arrowIcon;
    }

    /**
     * Callbacks for row taps; both receive the adapter position of the tapped row.
     */
    public interface OnGroupClickListener{
        void onHeadClick(int position);
        void onOtherClick(int position);
    }
}
