/*
 * Shows a team's members in a RecyclerView, where entries tagged member_add, member_remove or
 * member_me through getRateTag are special tiles rather than people. Tapping the remove tile
 * enters a delete mode by setting check on every removable member, which makes each one's delete
 * icon visible. Tapping a delete icon reports that member's id and display name to
 * OnMemberActionListener, then drops the entry from the list. clearCheckedMembers leaves delete
 * mode. The adapter changes the list it was given, so callers that share that list see every
 * removal and check flag.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.UserPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员适配器
 */
public class LocGroupMembersAdapter extends RecyclerView.Adapter<LocGroupMembersAdapter.MemberViewHolder> {

    /**
     * Context passed to GlideUtils when onBindViewHolder loads avatars and drawable resources.
     */
    private Context context;
    /**
     * Held by reference when non-null, so the remove and setCheck calls below also change the
     * caller's list; a null argument is replaced with a new empty list.
     */
    private List<TeamMemberInfo> members;
    /**
     * Optional receiver of add, remove and delete taps; every call site checks it for null, so it
     * may be left unset.
     */
    private OnMemberActionListener listener;

    public LocGroupMembersAdapter(Context context, List<TeamMemberInfo> members) {
        this.context = context;
        this.members = members == null ? new ArrayList<>() : members;
    }

    public void setListener(OnMemberActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_set_member_item, parent, false);
        MemberViewHolder holder = new MemberViewHolder(view);
        // Handlers are attached once per holder rather than on each bind, so each click looks up
        // the row's current position through getAdapterPosition instead of using a captured index.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                TeamMemberInfo bean = members.get(position);
                // Only the add and remove tiles react to an avatar tap; ordinary member tiles
                // match neither branch and nothing happens. Tags are compared ignoring case, so
                // MEMBER_ADD also matches.
                if(!TextUtils.isEmpty(bean.getRateTag()) && bean.getRateTag().equalsIgnoreCase("member_add")){
                    if (listener != null) {
                        listener.onMemberAddClicked(bean.getUserId());
                    }
                }else if (!TextUtils.isEmpty(bean.getRateTag()) && bean.getRateTag().equalsIgnoreCase("member_remove")){
                    // Example with entries [admin, self, A, B, add tile, remove tile]: only A and
                    // B get check=true and later show a delete icon. The admin, the user whose
                    // tmap id equals UserPrefs.getId(), and both action tiles stay unchecked.
                    for (int i=0;i<members.size();i++){
                        if(!members.get(i).isHasAdmin()&& !members.get(i).getTmapId().equalsIgnoreCase(UserPrefs.getId())&&
                                !(!TextUtils.isEmpty(members.get(i).getRateTag()) && members.get(i).getRateTag().equalsIgnoreCase("member_add"))
                                && !(!TextUtils.isEmpty(members.get(i).getRateTag()) && members.get(i).getRateTag().equalsIgnoreCase("member_remove"))
                        ){
                            members.get(i).setCheck(true);
                        }
                    }
                    if (listener != null) {
                        listener.onMemberRemoveClicked(bean.getUserId());
                    }
                    // Rebinds every row so the newly checked flags appear as delete icons.
                    notifyDataSetChanged();
                }
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = holder.getAdapterPosition();
                TeamMemberInfo bean1 = members.get(adapterPosition);
                if (listener != null) {
                    // The name sent to the listener follows the same order as onBindViewHolder:
                    // the friend's remark name, else the nickname, else the tmap id.
                    String memberName =bean1.getTmapId();
                    if(!TextUtils.isEmpty(bean1.getNickname())){
                        memberName = bean1.getNickname();
                    }
                    Friend  mFriend =  FriendDao.getFriendDao(bean1.getUserId());
                    if(!TextUtils.isEmpty(mFriend.getRemarkName())){
                        memberName = mFriend.getRemarkName();
                    }
                    Log.e("zyl","delete-----------1111 "+bean1.getUserId());
                    listener.onMemberDeleteClicked(bean1.getUserId(), memberName);
                }
                // The row is removed after the listener is told, whether or not a listener is set.
                // Refreshing the whole list keeps the positions of the remaining holders
                // consistent for later getAdapterPosition lookups.
                members.remove(adapterPosition);
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        TeamMemberInfo bean = members.get(position);
        // Action tiles get a fixed drawable chosen by their tag; any other entry loads its avatar
        // URL through GlideUtils.loadMemberPhoto.
        if(!TextUtils.isEmpty(bean.getRateTag()) &&  bean.getRateTag().equalsIgnoreCase("member_add")){
            GlideUtils.loadResourceImage(context, R.drawable.member_add, holder.avatarView);
        }
        else if(!TextUtils.isEmpty(bean.getRateTag()) && bean.getRateTag().equalsIgnoreCase("member_remove")){
            GlideUtils.loadResourceImage(context, R.drawable.member_remove, holder.avatarView);
        }
        else if(!TextUtils.isEmpty(bean.getRateTag()) && bean.getRateTag().equalsIgnoreCase("member_me")){
            GlideUtils.loadResourceImage(context, R.drawable.member_me, holder.avatarView);
        }
        else {
            GlideUtils.loadMemberPhoto(context, bean.getAvatar(), holder.avatarView);
        }
        // Only admins show the 队长 label; for everyone else both branches leave the label GONE.
        if(bean.isHasAdmin()){
            holder.rateText.setVisibility(View.VISIBLE);
            holder.rateText.setText("队长");
        }else {
            if(!bean.getTmapId().equalsIgnoreCase("-1")){
                holder.rateText.setVisibility(View.GONE);
                holder.rateText.setText("队员");
            }else {
                holder.rateText.setVisibility(View.GONE);
            }

        }

        // Visibility is set in both branches because holders are recycled; otherwise an icon shown
        // for an earlier checked row would stay visible.
        if(bean.isCheck()){
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }else {
            holder.deleteIcon.setVisibility(View.GONE);
        }
        String memberName =bean.getTmapId();
        if(!TextUtils.isEmpty(bean.getNickname())){
            memberName = bean.getNickname();
        }

        // The friend record is looked up on every bind; a non-empty remark name overrides the
        // nickname or tmap id chosen above.
        Friend  mFriend =  FriendDao.getFriendDao(bean.getUserId());
        if(!TextUtils.isEmpty(mFriend.getRemarkName())){
            memberName = mFriend.getRemarkName();
        }
        holder.nameText.setText(memberName);

    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * 成员item点击回调接口
     */
    public interface OnMemberActionListener {
        void onMemberDeleteClicked(String memberId, String memberName);

        void onMemberAddClicked(String memberId);

        void onMemberRemoveClicked(String memberId);
    }

    /**
     * 成员ViewHolder，负责绑定成员item布局
     */
    static class MemberViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        ImageView deleteIcon;
        TextView nameText;
        TextView rateText;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.member_avator_iv);
            deleteIcon = itemView.findViewById(R.id.member_item_delete_iv);
            rateText = itemView.findViewById(R.id.mem_rate_tv);

            nameText = itemView.findViewById(R.id.member_name_tv);
        }
    }
    /**
     * Unchecks every entry, action tiles included, and redraws all rows so the delete icons hide.
     */
    public void clearCheckedMembers() {
        for (int i = 0; i < members.size(); i++) {
            members.get(i).setCheck(false);
        }
        notifyDataSetChanged();
    }
}
