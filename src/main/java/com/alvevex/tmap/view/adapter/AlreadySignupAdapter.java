/*
 * Shows signed-up users from StreetDetInfoBean's activity user list as rows with an avatar and a
 * name. The avatar is loaded through GlideUtils, and a tap on a row passes the tapped view and its
 * position to OnSignupClickListener. The adapter extends the raw RecyclerView.Adapter type, so
 * onBindViewHolder casts to SignupViewHolder. That cast holds because onCreateViewHolder creates
 * no other holder type.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.StreetDetInfoBean;
import com.alvevex.tmap.utils.GlideUtils;

import java.util.ArrayList;

public class AlreadySignupAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnSignupClickListener listener;
    /**
     * The empty initial list is replaced by the constructor's argument, which may be null;
     * getItemCount treats null as empty.
     */
    private ArrayList<StreetDetInfoBean.DataDTO.ActivityUserListDTO> signups = new ArrayList<>();

    public AlreadySignupAdapter(Context context, ArrayList<StreetDetInfoBean.DataDTO.ActivityUserListDTO> signups) {
        this.context = context;
        this.signups = signups;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_already_signup, parent, false);
        return new SignupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast is valid because onCreateViewHolder only ever returns SignupViewHolder.
        SignupViewHolder signupHolder = (SignupViewHolder) holder;
        GlideUtils.loadImageWithPlaceholder(context, signups.get(position).getGroupUserAvatar(), signupHolder.avatarView, R.mipmap.det_invite);
        signupHolder.nameText.setText(signups.get(position).getGroupUserName());

        signupHolder.itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read on each click, so it may be set at any time, even after
                // rows are bound.
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return signups == null ? 0 : signups.size();
    }

    class SignupViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageView avatarView;
        TextView nameText;
        public SignupViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_signup_pic);
            nameText = itemView.findViewById(R.id.tv_location);
            itemLayout = itemView.findViewById(R.id.ll_item);
        }
    }

    public void setItemClickListener(OnSignupClickListener listener) {
        this.listener = listener;
    }
    /**
     * Receives the tapped row view and the position captured when that row was bound.
     */
    public interface OnSignupClickListener {
        void onItemClick(View view, int position);
    }
}
