/*
 * Shows friends as selectable rows, each with a display name and an icon that reflects
 * Friend.isSelect. onCreateViewHolder and onBindViewHolder delegate to the public
 * inflateViewHolder and bindViewHolder. A row tap only reports its position to the
 * OnFriendClickListener, and the adapter never changes isSelect itself. For the icon to change,
 * the owner must flip the flag and notify the adapter.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.Friend;

import java.util.List;

//选择好友
public class SetSendFriendMsgAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<Friend> friends;
    private OnFriendClickListener listener;

    public SetSendFriendMsgAdapter(Context context, List<Friend> friends){
        this.context = context;
        this.friends = friends;
    }

    public void setOnFriendClickListener(OnFriendClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        // This is the same row layout used by the group and WeChat broadcast adapters.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_set_wechat_broadcast, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void bindViewHolder(ViewHolder holder, final int position){
        final Friend friend = friends.get(position);
        // The name falls back in order: the remark name if it is not empty, then the nickname,
        // then the TMap id. For example, an empty remark name with the nickname Tom shows Tom.
        if(!TextUtils.isEmpty(friend.getRemarkName())) {
            holder.nameView.setText(friend.getRemarkName());
        }else if(!TextUtils.isEmpty(friend.getNickname())){
            holder.nameView.setText(friend.getNickname());
        }else{
            holder.nameView.setText(friend.getTmapId());
        }
        // Both icons are set explicitly so that a recycled row never shows the previous friend's
        // selection state.
        if(friend.isSelect()){
            holder.selectView.setImageResource(R.drawable.ic_select_yes);
        }else{
            holder.selectView.setImageResource(R.drawable.ic_select_no);
        }
        // 点击好友 means "tap friend". The position reported is the one captured at bind time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击好友
                if(listener != null){
                    listener.onFriendClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return friends==null?0:friends.size();
    }

    /**
     * Holds the row layout, the name text and the selection icon found once per inflation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView nameView;
        ImageView selectView;

        public ViewHolder(View view){
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            selectView = (ImageView) view.findViewById(R.id.iv_select);
        }
    }

    public interface OnFriendClickListener{
        void onFriendClick(int position);
    }
}
