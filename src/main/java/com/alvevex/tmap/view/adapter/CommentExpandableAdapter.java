/*
 * Feeds an expandable list in which each group is a top-level comment and its children are that
 * comment's replies. The two are kept as parallel lists: replies.get(i) holds the replies of
 * groups.get(i), so both must keep the same length and order. Group rows show author, text, time,
 * avatar, a like count and a like icon. Child rows show a reply with the addressed user's name in
 * bold, unless the reply's user name is one of two marker strings; then the row becomes a
 * load-more or collapse control. Clicks are only forwarded, with their positions, to listeners set
 * through the three setters, and the adapter never changes its own data.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.CommentNewBean;
import com.alvevex.tmap.utils.GlideUtils;

import java.util.ArrayList;

public class CommentExpandableAdapter extends BaseExpandableListAdapter {

    private int selectedGroup = 0;
    private int selectedChild = 0;



    private  ArrayList<CommentNewBean.DataDTO.PageCommentVoListDTO> groups;
    private ArrayList<ArrayList<CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO>>replies;
    private  OnCommentClickListener commentClickListener;
    private OnZanClickListener zanClickListener;
    private  OnReplyClickListener replyClickListener;

    private Context context;

/**
 * The lists are stored by reference, so later changes the caller makes to them show up after
 * notifyDataSetChanged. Neither may be null, because every count and lookup dereferences them.
 */
public CommentExpandableAdapter(ArrayList<CommentNewBean.DataDTO.PageCommentVoListDTO>groups, ArrayList<ArrayList<CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO>> children, Context context) {
    this.groups = groups;
    this.replies = children;
    this.context = context;

}


    public void setSelectedPosition(int groupPosition, int childPosition){

        // Only records the pair and doesn't call notifyDataSetChanged, so visible rows keep their
        // current look until something else triggers a rebind.
        this.selectedGroup = groupPosition;
        this.selectedChild  = childPosition;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if replies has fewer entries than groups, which is why the two lists must be kept
        // in step.
        return replies.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition,childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and child ids repeat across groups; with hasStableIds false,
        // the list doesn't expect ids to survive data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 外层取数据
     * @param groupPosition
     * @return
     */
    public  CommentNewBean.DataDTO.PageCommentVoListDTO getGroupItem(int groupPosition) {
    return  groups.get(groupPosition);
    }

    /**
     * //内层取数据
     * @param groupPosition 第一层位置
     * @param childPosition 第二层位置
     * @return
     */
    public CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO getChildItem(int groupPosition, int childPosition) {
        // getChild delegates here, so this is the one typed lookup for a reply.
        return  replies.get(groupPosition).get(childPosition);
    }
        @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_view, parent,false);
            holder = new GroupViewHolder();

            holder.userName = convertView.findViewById(R.id.user);

            holder.likedLayout = convertView.findViewById(R.id.ll_comment);

            holder.zanWaiLayout = convertView.findViewById(R.id.ll_comment_zan_wai);
            holder.userLabel = convertView.findViewById(R.id.user);
            holder.likesCount = convertView.findViewById(R.id.prizes);
            holder.content = convertView.findViewById(R.id.data);
            holder.avatar = convertView.findViewById(R.id.ico);
            holder.time = convertView.findViewById(R.id.time);
            holder.likeIcon = convertView.findViewById(R.id.comment_item_like);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call because a recycled convertView still holds the
        // previous group's text, visibility and icon.
        holder.userName.setText(groups.get(groupPosition).getUserName());
       // A count of 0 hides the number with INVISIBLE rather than GONE, so the row keeps its
       // layout. For example, 0 likes shows nothing and 3 likes shows the text 3.
       if(groups.get(groupPosition).getUserLikes()==0){
           holder.likesCount.setVisibility(View.INVISIBLE);
       }else{
           holder.likesCount.setVisibility(View.VISIBLE);
           holder.likesCount.setText(""+groups.get(groupPosition).getUserLikes());
       }

        holder.userLabel.setText(groups.get(groupPosition).getUserName());


  holder.content.setText(groups.get(groupPosition).getContent());
        holder.time.setText(groups.get(groupPosition).getCreateTime());




        if ( groups.get(groupPosition).getLiked()) {
           holder.likeIcon.setImageResource(R.mipmap.zan);
       }else{
            holder.likeIcon.setImageResource(R.mipmap.un_zan);
       }

        GlideUtils.loadImageWithPlaceholder(context, groups.get(groupPosition).getUserAvatar(), holder.avatar, R.drawable.ic_shop_load);


        // Listeners are replaced on every bind so a recycled row reports the groupPosition it
        // currently shows; groupPosition is final so the anonymous classes can capture it.
        holder.likedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commentClickListener != null) {
                    commentClickListener.onCommentClick(view,groupPosition);
                }
            }
        });



        holder.zanWaiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (zanClickListener != null) {
                    zanClickListener.onZanClick(view,groupPosition);
                }
            }
        });


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_item_reply, parent, false);
            holder = new ChildViewHolder();

            holder.avatar = (ImageView) convertView.findViewById(R.id.line);
            holder.likedReplyLayout = (LinearLayout) convertView.findViewById(R.id.ll_liked_reply);
            holder.userName = convertView.findViewById(R.id.user);

            holder.likesCount = convertView.findViewById(R.id.prizes);
            holder.content = convertView.findViewById(R.id.data);

            holder.time = convertView.findViewById(R.id.time);
            holder.likeIcon = convertView.findViewById(R.id.comment_item_like);

            holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_reply);
            holder.loadText = (TextView) convertView.findViewById(R.id.tv_load);
            holder.loadLayout = (LinearLayout) convertView.findViewById(R.id.ll_load);
            holder.loadIcon = (ImageView) convertView.findViewById(R.id.iv_load);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }


        // A child whose user name equals the load-more marker or the collapse marker is not a
        // reply. For it, the reply layout is hidden and the load layout shows the matching label
        // with the expand or fold icon. A null user name throws at this equals call.
        if(replies.get(groupPosition).get(childPosition).getUserName().equals("加载更多>>") ||
                replies.get(groupPosition).get(childPosition).getUserName().equals("收起全部回复>>")){
            if (replies.get(groupPosition).get(childPosition).getUserName().equals("加载更多>>")) {
                holder.replyLayout.setVisibility(View.GONE);
                holder.loadLayout.setVisibility(View.VISIBLE);
                holder.loadText.setText("加载更多");
                holder.loadIcon.setImageResource(R.mipmap.expand);
            } else if (replies.get(groupPosition).get(childPosition).getUserName().equals("收起全部回复>>")) {
                holder.replyLayout.setVisibility(View.GONE);
                holder.loadLayout.setVisibility(View.VISIBLE);
                holder.loadText.setText("收起回复");
                holder.loadIcon.setImageResource(R.mipmap.fold);
            }
        }else {
            // Normal reply rows switch visibility back because a recycled view may last have been
            // a marker row.
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.loadLayout.setVisibility(View.GONE);

            if( replies.get(groupPosition).get(childPosition)==null){

            }else{
            // Same rule as for groups: zero likes leaves the count invisible while keeping its
            // space.
            if(   replies.get(groupPosition).get(childPosition).getUserLikes()==0){
                holder.likesCount.setVisibility(View.INVISIBLE);
            }else{
                holder.likesCount.setVisibility(View.VISIBLE);
                holder.likesCount.setText(""+   replies.get(groupPosition).get(childPosition).getUserLikes());
            }}

            holder.userName.setText(replies.get(groupPosition).get(childPosition).getUserName());
             holder.time.setText(replies.get(groupPosition).get(childPosition).getCreateTime());
           String content = replies.get(groupPosition).get(childPosition).getContent();
            //"回复@昵称:内容"

            String data = "回复@"+replies.get(groupPosition).get(childPosition).getToUserName()+":"+content;
            // The text is rebuilt as prefix@name:content and split on @, and only a result of
            // exactly two pieces takes the formatted path. Splitting the second piece at its first
            // colon then separates name from content, so a colon inside the content survives. For
            // example, name Amy and content ok give the pieces Amy and ok, rendered as the prefix,
            // a bold black Amy, then ok. An @ in the middle of the name or content gives more
            // pieces, and the plain content is shown instead.
            String[] replyInfo = data.split("@");
            if (null !=replyInfo && replyInfo.length==2){
               String info = replyInfo[0];
                String[] replyUserInfo = replyInfo[1].split(":", 2);
                // Name and content are HTML-escaped before being wrapped in markup, so characters
                // such as < or & in user text appear literally instead of being parsed by
                // Html.fromHtml.
                String replyData =info+" <font color='#000000'><strong>"+TextUtils.htmlEncode(replyUserInfo[0])+"</strong></font> "+TextUtils.htmlEncode(replyUserInfo[1]);
                holder.content.setText(Html.fromHtml(replyData));
            }else {
                holder.content.setText(content);
            }



            if ( replies.get(groupPosition).get(childPosition).getLiked()) {
                holder.likeIcon.setImageResource(R.mipmap.zan);
            }else{
                holder.likeIcon.setImageResource(R.mipmap.un_zan);
            }

            // The reply avatar loads through GlideUtils with ic_shop_load as the placeholder, the
            // same way group avatars do.
            GlideUtils.loadImageWithPlaceholder(context, replies.get(groupPosition).get(childPosition).getUserAvatar(), holder.avatar, R.drawable.ic_shop_load);




        }



        // Attached for every child row, marker rows included, and reports both positions; when no
        // reply listener is set, clicks do nothing.
        holder.likedReplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (replyClickListener == null) {
                    return;
                }
                replyClickListener.onReplyClick(view,groupPosition,childPosition);


            }
        });


        return convertView;
    }

    /**
     * 评论的点击监听
     */
    public interface OnCommentClickListener {
        void onCommentClick(View view, int groupPosition);
    }

    /**
     * A null listener turns reporting off, since each click handler checks for null before calling
     * it.
     */
    public void setOnCommentClickListener(OnCommentClickListener listener) {
        commentClickListener = listener;
    }


    /**
     * zan的点击监听
     */
    public interface OnZanClickListener {
        void onZanClick(View view, int groupPosition);
    }

    /**
     * Same null rule as the comment listener: null stops like-click reporting.
     */
    public void setOnZanClickListener(OnZanClickListener listener) {
        zanClickListener = listener;
    }



/**
 * 回复的点击监听
 */
public interface OnReplyClickListener {
    void onReplyClick(View view, int groupPosition, int childPosition);
}

    /**
     * Same null rule: null stops reply-click reporting.
     */
    public void setOnReplyClickListener(OnReplyClickListener listener) {
        replyClickListener = listener;
    }

    /**
     * Caches a group row's views once per inflated view; userName and userLabel are looked up by
     * the same id.
     */
    private static class GroupViewHolder {
        private TextView userName;
        private TextView userLabel;
            private TextView content;
        private TextView likesCount;
        private TextView time;
        private ImageView avatar;
        private LinearLayout likedLayout;

        private ImageView likeIcon;
        private LinearLayout zanWaiLayout;
     }
    /**
     * replyLayout and loadLayout are alternatives: getChildView makes exactly one of them visible
     * per row, depending on whether the child is a marker.
     */
    private static class ChildViewHolder {
        public TextView userName;
        public TextView likesCount;
        public ImageView avatar;
        private TextView time;

        private TextView content;
        private LinearLayout likedReplyLayout;

        private ImageView likeIcon;



        private RelativeLayout replyLayout;
        private LinearLayout loadLayout;
        private TextView loadText;
        private ImageView loadIcon;


    }




}
