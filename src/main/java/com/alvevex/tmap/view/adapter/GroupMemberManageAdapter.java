/*
 * Lists members of a chat group for viewing or managing, grouped by sort letter with a header at
 * each letter's first row. Each row's name comes from the first available of: the friend remark
 * stored through FriendDao, the member's nickname, or their TMap id. In delete mode every row
 * shows a delete icon whose DeleteClickHandler passes the row position to OnDeleteClickListener.
 * Otherwise, the row of the signed-in user shows a tip text. The mode comes from the constructor,
 * setShowDelete or setMembers.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.List;

public class GroupMemberManageAdapter extends BaseAdapter implements SectionIndexer{
  private Context context;
  private List<SortModel> members = null;
  private OnDeleteClickListener listener;
  /**
   * Chooses between delete mode and the plain view; setShowDelete alone does not rebind rows,
   * whereas setMembers does.
   */
  private Boolean showDelete = false;
  private boolean editable = false;

  public GroupMemberManageAdapter(Context context, List<SortModel> members, boolean showDelete) {
    this.context = context;
    this.members = members;
    this.showDelete = showDelete;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public void setOnDeleteClickListener(OnDeleteClickListener listener){
    this.listener = listener;
  }
  public void setShowDelete(Boolean showDelete) {
    this.showDelete = showDelete;
  }

  /**
   * Replaces the data and the mode together, then rebinds every row.
   */
  public void setMembers(List<SortModel> members, boolean showDelete) {
    this.members = members;
    this.showDelete = showDelete;
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return this.members.size();
  }

  @Override public Object getItem(int position) {
    return members.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  /**
   * Rows are recycled through the ViewHolder, so every view whose visibility depends on the mode
   * is set again on each bind.
   */
  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    SortModel member = this.members.get(position);
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(this.context).inflate(R.layout.group_member_item, null);
      holder.nameText =
          (TextView) convertView.findViewById(R.id.group_info_menber_name_tv);
      holder.sectionHeader = (TextView) convertView.findViewById(R.id.catalog);
      holder.offlineText =
              (TextView) convertView.findViewById(R.id.group_info_menber_offline_tv);
      holder.wordsIcon =
              (ImageView) convertView.findViewById(R.id.group_info_menber_words_iv);
      holder.deleteIcon = (ImageView) convertView.findViewById(R.id.group_info_menber_delete_iv);
      holder.avatar =
          (CircleImageView) convertView.findViewById(R.id.group_info_menber_photo_iv);
      holder.tipText = (TextView) convertView.findViewById(R.id.group_info_menber_tip_tv);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // The header shows only at the first row of each sort letter, so A, B, B gives headers at
    // positions 0 and 1.
    int section = getSectionForPosition(position);
    if(position == getPositionForSection(section)){
      holder.sectionHeader.setVisibility(View.VISIBLE);
      holder.sectionHeader.setText(member.getSortLetters());
    }else{
      holder.sectionHeader.setVisibility(View.GONE);
    }
    //set group member name text
    ChatGroupMemberInfo info = this.members.get(position).getChatGroupMemberInfo();
    // The remark name wins whenever FriendDao returns a non-empty one for this member's id; when
    // it is used, the lookup is made twice.
    if (!TextUtils.isEmpty(FriendDao.getFriendDao(info.getId()).getRemarkName())) {
      holder.nameText.setText(FriendDao.getFriendDao(info.getId()).getRemarkName());
    } else if (info.getNickname()!=null && !"".equalsIgnoreCase(info.getNickname())){
      holder.nameText.setText(info.getNickname());
    } else {
      holder.nameText.setText(info.getTmapId());
    }

    // A new DeleteClickHandler is bound on every call, so recycled rows report their current
    // position. tipText is hidden and wordsIcon is not updated in this branch.
    if (showDelete) {
      holder.tipText.setVisibility(View.GONE);
      holder.deleteIcon.setVisibility(View.VISIBLE);
      holder.deleteIcon.setOnClickListener(new DeleteClickHandler(position));
    } else {
      holder.deleteIcon.setVisibility(View.GONE);
      // Compares the signed-in user's id from UserPrefs with this member's TMap id, ignoring case;
      // INVISIBLE keeps the words icon's space in the layout, while GONE removes it.
      if (UserPrefs.getId().equalsIgnoreCase(info.getTmapId())) {
        holder.tipText.setVisibility(View.VISIBLE);
        holder.wordsIcon.setVisibility(View.INVISIBLE);
      } else {
        holder.tipText.setVisibility(View.GONE);
        holder.wordsIcon.setVisibility(View.GONE);
      }
    }

    // The offline label is hidden on every row in both modes.
    holder.offlineText.setVisibility(View.GONE);
    ImageView imageView = holder.wordsIcon;

    GlideUtils.loadMemberPhoto(this.context, info.getAvatar(), holder.avatar);
    return convertView;
  }

  @Override
  public Object[] getSections() {
    return null;
  }

  /**
   * Returns the first index whose upper-cased first sort letter equals section, or -1.
   */
  @Override
  public int getPositionForSection(int section) {
    for (int i = 0; i < getCount(); i++) {
      String sortStr = members.get(i).getSortLetters();
      char firstChar = sortStr.toUpperCase().charAt(0);
      if (firstChar == section) {
        return i;
      }
    }

    return -1;
  }

  @Override
  public int getSectionForPosition(int postion) {
    return members.get(postion).getSortLetters().charAt(0);
  }

  /**
   * Returns the trimmed first letter, upper-cased, or "#" when it is not A to Z; fails on an empty
   * trimmed string.
   */
  private String getSectionLetter(String sortString) {
    String sortStr = sortString.trim().substring(0, 1).toUpperCase();

    if (sortStr.matches("[A-Z]")) {
      return sortStr;
    } else {
      return "#";
    }
  }

  static final class ViewHolder {
    TextView sectionHeader;
    TextView nameText;
    TextView offlineText;
    TextView tipText;
    ImageView wordsIcon;
    ImageView deleteIcon;
    CircleImageView avatar;
  }

  public interface OnDeleteClickListener{
    void onDeleteClick(int position);
  }

  public interface OnMemberCheckListener{
    void onMemberChecked(int position, boolean isChecked);
  }
  /**
   * Forwards its bound position to the delete listener, which is read at click time and so may be
   * null or set after binding.
   */
  private class DeleteClickHandler implements View.OnClickListener{
    private int position;
    public DeleteClickHandler(int position){
      this.position = position;
    }
    @Override public void onClick(View v) {
      if(listener!=null){
        listener.onDeleteClick(position);
      }
    }
  }
}
