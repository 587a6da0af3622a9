/*
 * Binds notices to list rows in three layouts chosen by each notice's own type, 1 to 3. A fresh
 * view is inflated and filled, and its holder is stored under a tag key for that type; a recycled
 * view is refilled through the holder read back with the same key. Type 2 rows also vary by
 * message type and are the only rows wired to the listener interfaces, for content taps, long
 * presses and taps on the sender block. The row at selectedPosition gets a highlight colour and
 * the rest a plain one; setSelectedPosition and setNotices trigger the rebind.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.XiaoYanNotice;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends android.widget.BaseAdapter{
	private static final String TAG = "GroupAdapter";
	private Context context;

	/**
	 * Index of the highlighted row; -1 means none, since no position is negative.
	 */
	private int selectedPosition = -1;

	// The notices shown in the list
	private List<XiaoYanNotice> notices;

	/**
	 * All three listeners are optional and are read when a tap happens, so setting one after
	 * binding still takes effect.
	 */
	private NoticeClickListener clickListener;
	private NoticeLongClickListener longClickListener;
	private NoticeContentClickListener contentClickListener;

	/**
	 * The constructor
	 */
	public NoticeAdapter(Context context, List<XiaoYanNotice> notices) {
		this.context = context;
        if(notices == null){
            this.notices = new ArrayList<XiaoYanNotice>();
        } else {
            this.notices = notices;
        }
	}

	public void setClickListener(NoticeClickListener listener){
		this.clickListener = listener;
	}
	
	public void setLongClickListener(NoticeLongClickListener listener){
		this.longClickListener = listener;
	}
	
	public void setContentClickListener(NoticeContentClickListener listener){
		this.contentClickListener = listener;
	}
	
	/**
	 * Rebinds only when the value changes; every bind recolours rows by comparing against it.
	 */
	public void setSelectedPosition(int selectedPosition){
		if(this.selectedPosition == selectedPosition)
			return;
		
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
	 /***获取列表项的数目**/

	@Override
	public int getCount() {
		return notices.size();
	}

	/***获取列表项*/
	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Returns the notice's own type as the view type, so the list keeps a separate recycling pool
	 * per type and only passes back a view built for the same type; values must stay within 0..3
	 * to fit getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		XiaoYanNotice notice = notices.get(position);
		int type = notice.getNoticeType();
		return type;
	}
	
	/**
	 * 一共有几种viewtype
	 */
	@Override
	public int getViewTypeCount() {
		// view types are 1..3, so the list needs room for index 3
		return 4;
	}
	
	/**
	 * Null becomes an empty list; any other list is held by reference, then the visible rows are
	 * rebound.
	 */
	public void setNotices(List<XiaoYanNotice> notices){
        if(notices == null){
			this.notices = new ArrayList<XiaoYanNotice>();
		} else {
			this.notices = notices;
		}
		notifyDataSetChanged();
	}

	 /**填充列表项图标、标题*/
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		View v = view;
		final XiaoYanNotice notice = notices.get(position);
		SecondViewHolder holder2 = null;
		// The time label is computed once per bind and used by every branch.
		String dateStr = DateTimeUtil.formatMillis(notice.getTimeStamp(),"yyyy-MM-dd HH:mm");
		// Type is read from the notice, matching what the list used to pick the recycled view.
		int type = getItemViewType(position);
		LogManager.errorTagged(TAG, "getView run ------type>"+type);
		 LayoutInflater mInflater=LayoutInflater.from(context);
		// A fresh view is inflated for its type and filled; its holder goes under a per-type tag
		// key so the recycled path can fetch it with the matching key.
		if(view == null){
			LogManager.errorTagged(TAG, "getView run ------null");
			switch (type) {
			case 1:
				// Type 1: time, avatar when present, title and text; the avatar load is skipped
				// for a null avatar.
				FirstViewHolder holder = new FirstViewHolder();
                v = mInflater.inflate(R.layout.xiaoyan_list_first_item, null );
                holder.timeView = (TextView) v.findViewById(R.id.first_item_time_tv);
                holder.avatarView = (CircleImageView)v.findViewById(R.id.first_item_avator_iv);
                holder.titleView = (TextView)v.findViewById(R.id.first_item_title_tv);
				holder.detailView = (TextView)v.findViewById(R.id.first_item_detail_tv);
				holder.timeView.setText(dateStr);
				if(notice.getAvatar() != null)
					GlideUtils.loadMemberPhoto(context, notice.getAvatar(), holder.avatarView);				
				holder.titleView.setText(notice.getTitle());
				holder.detailView.setText(notice.getNoticeTextContext());

				holder.contentLayout = (RelativeLayout) v.findViewById(R.id.rv_first_item_content);
				v.setTag(R.id.viewHolderfirstType, holder);
				// Background is set on every bind because a recycled view keeps the colour of the
				// row it last showed.
				if(selectedPosition == position){
					holder.contentLayout.setBackgroundResource(R.color.notice_select_bg_color);
				} else {
					holder.contentLayout.setBackgroundResource(R.color.c_F4F4F4);
				}
				
				break;
			case 2:
				holder2 = new SecondViewHolder();
				v = mInflater.inflate(R.layout.xiaoyan_list_second_item, null );
				holder2.itemLayout = (RelativeLayout)v.findViewById(R.id.second_item_rel);
				holder2.timeView = (TextView) v.findViewById(R.id.second_item_time_tv);
				holder2.contentView = (TextView)v.findViewById(R.id.second_item_content_tv);
				holder2.timeView.setText(dateStr);
				
				holder2.clickTipView = (TextView)v.findViewById(R.id.second_item_click_tip_tv);
				holder2.contentLayout = (RelativeLayout)v.findViewById(R.id.rv_second_item_content);
				holder2.avatarView = (CircleImageView)v.findViewById(R.id.second_item_avator_iv);
				holder2.titleView = (TextView)v.findViewById(R.id.second_item_title_tv);
				holder2.detailView = (TextView)v.findViewById(R.id.second_item_detail_tv);
				// Type 2 layout depends on msgType: 1 shows the sender block with a tap hint, 3 a
				// formatted feedback thread, and 2 or any other value plain text.
				int msgType = notice.getMsgType();
				LogManager.errorTagged(TAG, "getView run ------msgType->"+msgType);
				// msgType 1: the sender block replaces the plain content text, and the nickname
				// falls back to an empty title.
				if(msgType == 1){
					holder2.clickTipView.setVisibility(View.VISIBLE);
					holder2.contentView.setVisibility(View.GONE);
					holder2.contentLayout.setVisibility(View.VISIBLE);
					if(!TextUtils.isEmpty(notice.getFromNickName())){
						holder2.titleView.setText(notice.getFromNickName());
					}else{
						holder2.titleView.setText("");
					}
					
					holder2.detailView.setText(notice.getNoticeTextContext());
				}else if(msgType == 3){
					holder2.clickTipView.setVisibility(View.GONE);
					holder2.contentLayout.setVisibility(View.GONE);
					holder2.contentView.setVisibility(View.VISIBLE);
					// Builds four paragraphs (feedback title, feedback content, reply title and
					// reply content) in alternating dark and light grey, separated by blank lines;
					// Html.fromHtml turns the markup into styled text.
					String contentStr = "";
					contentStr = "<font color=\"#222222\">"+notice.getFeedbackTitle()+"</font>"+"<br><br>"
							+"<font color=\"#AEAEAE\">"+notice.getFeedbackContent()+"</font>"+"<br><br>"
							+"<font color=\"#222222\">"+notice.getReplyTitle()+"</font>"+"<br><br>"
							+"<font color=\"#AEAEAE\">"+notice.getReplyContent()+"</font>"
							+"<br>";
					Spanned spanned = Html.fromHtml(contentStr);
					holder2.contentView.setText(spanned);
				}else if(msgType == 2){
					// msgType 2 shares the plain-text layout with unlisted values.
					holder2.clickTipView.setVisibility(View.GONE);
					holder2.contentLayout.setVisibility(View.GONE);
					holder2.contentView.setVisibility(View.VISIBLE);
					holder2.contentView.setText(notice.getNoticeTextContext());
				}else{
					holder2.clickTipView.setVisibility(View.GONE);
					holder2.contentLayout.setVisibility(View.GONE);
					holder2.contentView.setVisibility(View.VISIBLE);
					holder2.contentView.setText(notice.getNoticeTextContext());
				}
				
				// Taps on the row layout and on the plain content text both go to
				// contentClickListener with this position.
				holder2.itemLayout.setOnClickListener(new PositionClickListener(position));
				
				holder2.contentView.setOnClickListener(new PositionClickListener(position));
				
				v.setTag(R.id.viewHoldersecondType, holder2);
				if (selectedPosition == position) {
					holder2.contentLayout.setBackgroundResource(R.color.notice_select_bg_color);
				} else {
					holder2.contentLayout.setBackgroundResource(R.color.c_F4F4F4);
				}
				final View contentView = holder2.contentView;
				// Long presses pass the pressed view as well as the position.
				holder2.contentView.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						if(longClickListener != null)
							longClickListener.onNoticeLongClick(contentView,position);
						// Returning true consumes the long press, so no click fires after it.
						return true;
					}
				});
				
				
				break;
			case 3:
				// Type 3: time and text only, with the highlight on the text view itself.
				ThirdViewHolder holder3 = new ThirdViewHolder();
                v = mInflater.inflate(R.layout.xiaoyan_list_third_item, null );
                holder3.timeView = (TextView) v.findViewById(R.id.third_item_time_tv);
                holder3.contentView = (TextView) v.findViewById(R.id.third_item_content_tv);
                holder3.timeView.setText(dateStr);
                holder3.contentView.setText(notice.getNoticeTextContext());
                v.setTag(R.id.viewHolderthreeType, holder3);
                if (selectedPosition == position) {
                	holder3.contentView.setBackgroundResource(R.color.notice_select_bg_color);
				} else {
					holder3.contentView.setBackgroundResource(R.color.c_F4F4F4);
				}
				break;

			default:
				break;
			}
			
		}else{
			LogManager.errorTagged(TAG, "notice  run  not null --type>"+type);
			// Recycled view: because getItemViewType picks the pool, the view was built for this
			// type, so the tag read with the same key holds the matching holder.
			switch (type) {
			case 1:
				FirstViewHolder holder22 = (FirstViewHolder)view.getTag(R.id.viewHolderfirstType);
				holder22.timeView.setText(dateStr);
				LogManager.errorTagged(TAG,"notice-->"+notice.getFromNickName()+"   "+notice.getNoticeDetail());
				// On rebind the title is the sender nickname, set to empty when missing so a
				// previous row's name does not linger.
				if(!TextUtils.isEmpty(notice.getFromNickName())){
					holder22.titleView.setText(notice.getFromNickName());
				}else{
					holder22.titleView.setText("");
				}
				holder22.detailView.setText(notice.getNoticeTextContext());
				if (selectedPosition == position) {
					holder22.contentLayout.setBackgroundResource(R.color.notice_select_bg_color);
				} else {
					holder22.contentLayout.setBackgroundResource(R.color.c_F4F4F4);
				}
				break;
			case 2:
				// Content text and sender block visibilities are reset per msgType, since a
				// recycled view may have shown another message type.
				int msgType2 = notice.getMsgType();
				holder2 = (SecondViewHolder)view.getTag(R.id.viewHoldersecondType);
				if(msgType2 == 1){	
					holder2.contentView.setVisibility(View.GONE);
					holder2.contentLayout.setVisibility(View.VISIBLE);
					if(!TextUtils.isEmpty(notice.getFromNickName())){
						holder2.titleView.setText(notice.getFromNickName());
					}else{
						holder2.titleView.setText("");
					}
					
					holder2.detailView.setText(notice.getNoticeTextContext());
				}else if(msgType2 == 3){
					holder2.contentLayout.setVisibility(View.GONE);
					holder2.contentView.setVisibility(View.VISIBLE);
					String contentStr = "";
					contentStr = "<font color=\"#222222\">"+notice.getFeedbackTitle()+"</font>"+"<br><br>"
							+"<font color=\"#AEAEAE\">"+notice.getFeedbackContent()+"</font>"+"<br><br>"
							+"<font color=\"#222222\">"+notice.getReplyTitle()+"</font>"+"<br><br>"
							+"<font color=\"#AEAEAE\">"+notice.getReplyContent()+"</font>"
							+"<br>";
					Spanned spanned = Html.fromHtml(contentStr);
					holder2.contentView.setText(spanned);
				}else{
					holder2.contentLayout.setVisibility(View.GONE);
					holder2.contentView.setText(notice.getNoticeTextContext());
					holder2.contentView.setVisibility(View.VISIBLE);
				}
				holder2.timeView.setText(dateStr);
				// Listeners are replaced on each bind so they carry this row's position.
				holder2.itemLayout.setOnClickListener(new PositionClickListener(position));
				holder2.contentView.setOnClickListener(new PositionClickListener(position));
				final View contentView2 = holder2.contentView;
				holder2.contentView.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						if(longClickListener != null)
							longClickListener.onNoticeLongClick(contentView2,position);
						return true;
					}
				});
				if (selectedPosition == position) {
					holder2.contentLayout.setBackgroundResource(R.color.notice_select_bg_color);
				} else {
					holder2.contentLayout.setBackgroundResource(R.color.c_F4F4F4);
				}
				break;
			case 3:
				ThirdViewHolder holder3 = (ThirdViewHolder)view.getTag(R.id.viewHolderthreeType);
				holder3.timeView.setText(dateStr);
				holder3.contentView.setText(notice.getNoticeTextContext());
				if (selectedPosition == position) {
					holder3.contentView.setBackgroundResource(R.color.notice_select_bg_color);
				} else {
					holder3.contentView.setBackgroundResource(R.color.c_F4F4F4);
				}
				break;

			default:
				break;
			}
		}
		
		// holder2 is non-null only for type 2 rows, so only they get tap and long-press handling
		// on the sender block.
		if(holder2 != null && holder2.contentLayout != null){
			// Taps on the sender block go to clickListener, separately from content taps.
			holder2.contentLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(clickListener != null)
						clickListener.onNoticeClick(position);
					
				}
			});
			
			// Copied to a final local so the anonymous listener can pass the view on.
			final View contentLayout = holder2.contentLayout;
			holder2.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(longClickListener != null)
						longClickListener.onNoticeLongClick(contentLayout,position);
					return true;
				}
			});
			
		}
		return v;
	}

	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Holder for type 1 rows; contentLayout is the area that takes the highlight colour.
	 */
	class FirstViewHolder {
        RelativeLayout contentLayout;
		TextView timeView;
        CircleImageView avatarView;
		TextView titleView;
		TextView detailView;
    }
	
	/**
	 * Holder for type 2 rows; contentLayout is the sender block and contentView the plain or
	 * formatted text.
	 */
	class SecondViewHolder {
        RelativeLayout contentLayout,itemLayout;
        TextView timeView;
        TextView contentView;
        TextView clickTipView;
        CircleImageView avatarView;
		TextView titleView;
		TextView detailView;
    }
	
	class ThirdViewHolder {
        TextView timeView;
        TextView contentView;
    }

	/**
	 * Tap on a type 2 sender block.
	 */
	public interface NoticeClickListener {
		void onNoticeClick(int position);
	}

	public interface NoticeLongClickListener{
		void onNoticeLongClick(View contentView,int position);
	}
	
	/**
	 * Tap on a type 2 row or on its plain content text.
	 */
	public interface NoticeContentClickListener{
		void onContentClick(int position);
	}
	
	/**
	 * Stores the position at creation; each tap forwards it to contentClickListener, which is read
	 * when the tap happens.
	 */
	private class PositionClickListener implements View.OnClickListener {
		private int position;
		
		public PositionClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(contentClickListener != null)
				contentClickListener.onContentClick(position);
		}
	}

}
