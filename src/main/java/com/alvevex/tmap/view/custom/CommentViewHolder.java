/*
 * Holds the child views of one comment list item, looked up once by id so callers can fill them
 * without searching the view tree again.
 */
package com.alvevex.tmap.view.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;

/**
 * @function: 评论recYClView viewHolder
 */
public class CommentViewHolder {
    public TextView userName;
    public TextView prizesText;
    public TextView dataText;
    public ImageView icon;
    public TextView timeText;
    public ImageView likeIcon;
    public LinearLayout zanLayout;
    /**
     * itemView must be the inflated comment item layout; findViewById returns null for any id it
     * does not contain, leaving that field null.
     */
    public CommentViewHolder(View itemView) {
        // 初始化所有需要的视图
        userName = itemView.findViewById(R.id.user);
        prizesText = itemView.findViewById(R.id.prizes);
        dataText = itemView.findViewById(R.id.data);
        icon = itemView.findViewById(R.id.ico);
        timeText = itemView.findViewById(R.id.time);
        likeIcon = itemView.findViewById(R.id.comment_item_like);
        zanLayout = itemView.findViewById(R.id.ll_comment_zan_wai);
    }

}
