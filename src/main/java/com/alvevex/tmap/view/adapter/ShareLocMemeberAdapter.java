/*
 * Shows location-sharing group members as avatars, one per LocGroupMem, and reports avatar taps by
 * position to an OnMemberClickListener.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.LocGroupMem;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShareLocMemeberAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Starts empty so getItemCount works before any members are set; setMembers and the
     * two-argument constructor replace it with the caller's list.
     */
    private List<LocGroupMem> members = new ArrayList<>();
    private OnMemberClickListener listener;

    public ShareLocMemeberAdapter(Context context){
        this.context = context;
    }
    public ShareLocMemeberAdapter(List<LocGroupMem> members, Context context){
        this.members = members;
        this.context = context;
    }
    public void setMembers(List<LocGroupMem> members){
        this.members = members;
    }
    public List<LocGroupMem> getMembers(){
        return members;
    }
    /**
     * Empties the current list in place, so a list passed in through setMembers or the constructor
     * is emptied too; no refresh is requested here.
     */
    public void clearMembers(){
        if (members!=null){
            members.clear();
        }
    }

    /**
     * Must be set before any avatar is tapped, since the tap handler calls it directly.
     */
    public void setOnMemberClickListener(OnMemberClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createHolder(parent,position);
    }

    public MemberViewHolder createHolder(ViewGroup parent,int position){
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_loc_member,parent,false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MemberViewHolder)holder,position);
    }

    /**
     * Loads the avatar through GlideUtils and binds a tap on it to the listener with this bind's
     * position.
     */
    public void bindHolder(MemberViewHolder holder,int position){
        LocGroupMem member = members.get(position);
        GlideUtils.loadCircleImageWithLog(context,member.getAvatar(),holder.avatar);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMemberClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    class MemberViewHolder extends RecyclerView.ViewHolder{
        CircleImageView avatar;
        public MemberViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.img_share_loc_member);
        }
    }

    public interface OnMemberClickListener{
        void onMemberClick(int position);
    }

}
