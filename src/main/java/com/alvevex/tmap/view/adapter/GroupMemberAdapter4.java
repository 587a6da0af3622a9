/*
 * Shows group members in a read-only list grouped by sort letter, with a header at the first row
 * of each letter, a display name and an optional avatar. getView recycles rows through a
 * ViewHolder and calls getSectionForPosition and getPositionForSection to decide whether a row
 * starts a section. Members come from the SortModel list given to the constructor or to
 * setMembers.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.List;

public class GroupMemberAdapter4 extends BaseAdapter implements SectionIndexer{
  private Context context;
  /**
   * Must not be null, because getCount and getView use it directly.
   */
  private List<SortModel> members = null;
  private Boolean checkable = false;
  private boolean avatarHidden = false;

  public GroupMemberAdapter4(Context context, List<SortModel> members) {
    this.context = context;
    this.members = members;
  }

  /**
   * Set hidden avatar of group member.
   */
  public void setAvatarHidden(boolean avatarHidden) {
    this.avatarHidden = avatarHidden;
  }

  public void setCheckable(Boolean checkable) {
    this.checkable = checkable;
  }

  public void setMembers(List<SortModel> members) {
    this.members = members;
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
   * Rows are recycled, so the header visibility and the name are set again on every bind.
   */
  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    SortModel member = this.members.get(position);
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(this.context).inflate(R.layout.normal_group_member_item, null);
      holder.nameText =
          (TextView) convertView.findViewById(R.id.group_info_menber_name_tv);
      holder.sectionHeader = (TextView) convertView.findViewById(R.id.catalog);
      holder.avatar =
          (CircleImageView) convertView.findViewById(R.id.group_info_menber_photo_iv);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // A header appears only when this row is the first whose upper-cased sort letter equals this
    // row's; for example, B, B, C shows headers at positions 0 and 2.
    int section = getSectionForPosition(position);
    if(position == getPositionForSection(section)){
      holder.sectionHeader.setVisibility(View.VISIBLE);
      holder.sectionHeader.setText(member.getSortLetters());
    }else{
      holder.sectionHeader.setVisibility(View.GONE);
    }
    //set group member name text
    if(member.getName()!=null && !"".equalsIgnoreCase(member.getName())){
      holder.nameText.setText(member.getName());
    }else{
      holder.nameText.setText(member.getGroupMemberInfo().getTmapId());
    }


    // Avatars load with the adapter's own context.
    if (!avatarHidden) {
      GlideUtils.loadMemberPhoto(this.context, member.getGroupMemberInfo().getAvatar(), holder.avatar);
    }
    return convertView;
  }

  @Override
  public Object[] getSections() {
    return null;
  }

  /**
   * Linear scan that returns -1 when no member starts with that letter.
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
   * Returns the upper-cased first letter after trimming, or "#" for anything outside A to Z; an
   * empty trimmed string makes substring throw.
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
    CircleImageView avatar;
  }
}
