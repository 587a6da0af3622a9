/*
 * Renders a grid of group members alongside special tiles marked by a rate tag of "member_add",
 * "member_remove" or "member_me". Click handlers are attached once per holder in inflateItemView
 * and read the holder's position at click time. Tapping the add tile goes to the listener. Tapping
 * the remove tile checks every removable member so bindItem shows their delete icons, and tapping
 * a delete icon reports that member and removes it from the list. clearChecks resets the checked
 * state, and the friends list is shared with the caller and changed in place.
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

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.UserPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatSetMembersAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Friend> friends;
    private MemberActionListener memberListener;
    /**
     * Selects which admin label bindItem shows. setLeaderTitle does not refresh any rows, so a
     * change appears only on the next bind.
     */
    private boolean leaderTitle = false;



    public ChatSetMembersAdapter(Context context, List<Friend> items) {
        this.context = context;
        // A null list is replaced with an empty one, so getItemCount and the click handlers can
        // index without null checks.
        this.friends = items == null ? new ArrayList<>() : items;

    }


    public void setLeaderTitle(boolean leaderTitle) {
        this.leaderTitle = leaderTitle;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public MemberViewHolder inflateItemView(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_set_member_item,
                parent, false);
        final MemberViewHolder holder = new MemberViewHolder(v);
        // Listeners are set here rather than in bindItem, so each holder gets exactly one. The
        // position is read on click, so it follows moves and removals.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                Friend friend = friends.get(position);
                if (!TextUtils.isEmpty(friend.getRateTag()) && friend
                        .getRateTag().equalsIgnoreCase("member_add")) {
                    if (memberListener != null)
                        memberListener.OnMemberAdd(friend.getUserId());
                } else if (!TextUtils.isEmpty(friend.getRateTag()) && friend
                        .getRateTag().equalsIgnoreCase("member_remove")) {
                    for (int i = 0; i < friends.size(); i++) {

                        // Skipped entries are admins, the entry whose tmapId equals the stored
                        // user id, and the add and remove tiles; every other entry becomes
                        // deletable. For example, [admin, me, A, B, add, remove] checks only A and
                        // B. getTmapId is dereferenced before the tag tests, so each non-admin
                        // entry, tiles included, needs a non-null id.
                        if(friends.get(i).isAdmin() || friends.get(i).getTmapId().equalsIgnoreCase(UserPrefs.getId()) || (!TextUtils.isEmpty(friends.get(i)
                                .getRateTag()) && friends.get(i)
                                .getRateTag().equalsIgnoreCase("member_add")) || (!TextUtils.isEmpty(friends.get(i)
                                .getRateTag()) && friends.get(i)
                                .getRateTag().equalsIgnoreCase("member_remove"))){
                            continue;
                        }
                        friends.get(i).setCheck(true);
                    }
                    if (memberListener != null)
                        memberListener.OnShowDelete(friend.getUserId());

                    // A full refresh is used because many rows change their checked state at once.
                    notifyDataSetChanged();
                }
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                Friend friend = friends.get(position);
                if (memberListener != null) {
                    // The name falls back from remark name to nickname to tmapId, the same chain
                    // bindItem uses, so the reported name matches the one on screen.
                    String firstLetter = friend.getTmapId();
                    String nickName =
                            TextUtils.isEmpty(friend.getNickname()) ? firstLetter : friend.getNickname();
                    String name =
                            TextUtils.isEmpty(friend.getRemarkName()) ? nickName : friend.getRemarkName();
                    Log.e("zyl", "delete-----------1111"
                            + " "+friend.getUserId());
                    memberListener.OnMemberRemove(friend.getUserId(), name);
                }
                // The row is removed whether or not a listener is set. The position was read
                // before removal, so the callback got the right member.
                friends.remove(position);
                notifyDataSetChanged();

            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((MemberViewHolder) holder, position);
    }

    public void bindItem(MemberViewHolder holder, int position) {
        Friend friend = friends.get(position);
        // Tagged tiles get fixed drawables; any other entry loads its avatar URL through
        // GlideUtils.
        if (!TextUtils.isEmpty(friend.getRateTag()) && friend
                .getRateTag().equalsIgnoreCase("member_add")) {
            GlideUtils.loadResourceImage(context, R.drawable.ic_invitation, holder.avatarView);
        } else if (!TextUtils.isEmpty(friend.getRateTag()) && friend
                .getRateTag().equalsIgnoreCase("member_remove")) {
            GlideUtils.loadResourceImage(context, R.drawable.ic_remove, holder.avatarView);
        } else if (!TextUtils.isEmpty(friend.getRateTag()) && friend
                .getRateTag().equalsIgnoreCase("member_me")) {
            GlideUtils.loadResourceImage(context, R.drawable.member_me, holder.avatarView);
        } else {
            GlideUtils.loadMemberPhoto(context, friend.getAvatar(), holder.avatarView);
        }

        // Non-admins hide the label with GONE, so a recycled admin row does not carry its label
        // onto another member.
        if (friend.isAdmin()) {
            holder.rateView.setVisibility(View.VISIBLE);
            if (leaderTitle) {
                holder.rateView.setText("队长");
            } else {
                holder.rateView.setText("群主");
            }
        } else {
            holder.rateView.setVisibility(View.GONE);
        }

        // The delete icon shows only while isCheck is set. The remove tile sets it and clearChecks
        // clears it.
        if (friend.isCheck()) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }

        String firstLetter = friend.getTmapId();
        String nickName =
                TextUtils.isEmpty(friend.getNickname()) ? firstLetter : friend.getNickname();
        String name =
                TextUtils.isEmpty(friend.getRemarkName()) ? nickName : friend.getRemarkName();

        holder.nameView.setText(name);

    }


    @Override
    public int getItemCount() {
        return friends.size();
    }

    /**
     * A null list becomes an empty one, then every row is rebound.
     */
    public void setFriends(List<Friend> friends) {
        this.friends = friends == null ? new ArrayList<>() : friends;
        notifyDataSetChanged();
    }


    public void setMemberListener(MemberActionListener memberListener) {
        this.memberListener = memberListener;
    }

    /**
     * Clears the flag on every entry, so all delete icons disappear after the refresh.
     */
    public void clearChecks(){
        for (int i = 0; i < friends.size();i++){
            friends.get(i).setCheck(false);
        }
        notifyDataSetChanged();
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        ImageView deleteView;
        TextView rateView;
        TextView nameView;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.member_avator_iv);
            deleteView = (ImageView) itemView.findViewById(R.id.member_item_delete_iv);
            rateView = (TextView) itemView.findViewById(R.id.mem_rate_tv);
            nameView = (TextView) itemView.findViewById(R.id.member_name_tv);
        }
    }

    /**
     * OnShowDelete fires after the removable members are checked; OnMemberRemove receives the
     * resolved display name along with the id.
     */
    public interface MemberActionListener {
        void OnMemberAdd(String userId);
        void OnMemberRemove(String userId, String name);
        void OnShowDelete(String userId);
    }

}
