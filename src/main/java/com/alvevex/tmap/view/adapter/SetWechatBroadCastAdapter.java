/*
 * Lists WeChat users as rows for choosing who gets broadcasts (微信播报对象设置 means "WeChat broadcast
 * target settings"). Each row shows the user name and an icon that reflects
 * WechatUserInfo.isSelect. Rows are built and bound through inflateViewHolder and bindViewHolder,
 * using the same row layout as the friend and group lists. A tap only passes its position to the
 * OnWechatUserClickListener; changing the selection and refreshing the list are left to the owner.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.view.activity.wechat.dbinfo.WechatUserInfo;

import java.util.List;

//微信播报对象设置
public class SetWechatBroadCastAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<WechatUserInfo> users;
    private OnWechatUserClickListener listener;

    public SetWechatBroadCastAdapter(Context context, List<WechatUserInfo> users){
        this.context = context;
        this.users = users;
    }

    public void setOnWechatUserClickListener(OnWechatUserClickListener listener){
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
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_set_wechat_broadcast, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void bindViewHolder(ViewHolder holder, final int position){
        final WechatUserInfo userInfo = users.get(position);
        // The user name is shown directly, with no fallback when it is empty.
        holder.nameView.setText(userInfo.getWechatUserName());
        // Both icon branches are set so that a recycled row always reflects this user's flag.
        if(userInfo.isSelect()){
            holder.selectView.setImageResource(R.drawable.ic_select_yes);
        }else{
            holder.selectView.setImageResource(R.drawable.ic_select_no);
        }
        // 点击好友 means "tap friend". The click reports the position captured at bind time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击好友
                if(listener != null){
                    listener.onWechatUserClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindViewHolder never reads from it.
        return users==null?0:users.size();
    }

    /**
     * Caches the row layout, the name text and the selection icon of one user row.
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

    public interface OnWechatUserClickListener{
        void onWechatUserClick(int position);
    }
}
