/*
 * Shows chat groups as selectable rows, each with the group name and an icon that reflects
 * ChatGroup.isSelect. Creating and binding rows are delegated to inflateViewHolder and
 * bindViewHolder, which use the same row layout as the friend list. A tap only reports its
 * position to the OnGroupClickListener. The adapter never toggles isSelect itself, so the owner
 * must update the group and notify the adapter before the icon changes.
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
import com.alvevex.tmap.bean.ChatGroup;

import java.util.List;

//选择群聊
public class SetSendGroupMsgAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<ChatGroup> groups;
    private OnGroupClickListener listener;
    private String label;

    public SetSendGroupMsgAdapter(Context context, List<ChatGroup> groups){
        this.context = context;
        this.groups = groups;
    }

    public void setOnGroupClickListener(OnGroupClickListener listener){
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
        final ChatGroup group = groups.get(position);
        // The group name is shown as it is, with no fallback text when it is empty.
        holder.nameView.setText(group.getName());
        // Both icon branches are set so that a recycled row never keeps the previous group's
        // state.
        if(group.isSelect()){
            holder.selectView.setImageResource(R.drawable.ic_select_yes);
        }else{
            holder.selectView.setImageResource(R.drawable.ic_select_no);
        }
        // 点击群聊 means "tap group chat". The click reports the position captured at bind time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击群聊
                if(listener != null){
                    listener.onGroupClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return groups==null?0:groups.size();
    }

    /**
     * Caches the views of one group row, looked up once per inflation.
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

    public interface OnGroupClickListener{
        void onGroupClick(int position);
    }
}
