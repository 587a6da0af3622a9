/*
 * Backs a selectable list of friends grouped by sort letter, with a header at the first row of
 * each letter, a name, a checkbox and an optional avatar. Friends whose isCheck is true are fixed
 * as selected and cannot be toggled. Other rows are selected by tapping either the row or the
 * checkbox, and the selected positions are kept in positionList. The canCheck flag coordinates the
 * row click handler with the checkbox listener so that one tap is handled once, and each handled
 * change is reported to OnItemCheckedListener.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendSelectAdapter extends BaseAdapter implements SectionIndexer {
  private Context context;
  private List<SortModel> members = null;
  private OnItemCheckedListener listener;
  private Boolean checkable = false;
  private boolean avatarHidden = false;
  /**
   * Positions the user has selected, kept as strings such as "3" so remove(Object) removes that
   * value rather than an index; because entries are positions, they point at different members
   * after setMembers.
   */
  private List<String> positionList = new ArrayList<>();
  /**
   * True while a checkbox change should be handled by CheckChangeListener; the row click handler
   * clears it before calling setChecked, and each bind of a selectable row sets it back.
   */
  public boolean canCheck = true;

  /**
   * The list is stored as given; getCount and getView assume it is not null.
   */
  public FriendSelectAdapter(Context context, List<SortModel> members) {
    this.context = context;
    this.members = members;
  }

  /**
   * Set hidden avatar of group member.
   */
  public void setAvatarHidden(boolean avatarHidden) {
    this.avatarHidden = avatarHidden;
  }

  public void setOnItemCheckedListener(OnItemCheckedListener listener) {
    this.listener = listener;
  }

  public void setCheckable(Boolean checkable) {
    this.checkable = checkable;
  }

  /**
   * Replaces the data without clearing positionList, then rebinds every row.
   */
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

  ViewHolder holder = null;

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    final SortModel member = members.get(position);
    // A fresh row is inflated on every call instead of reusing convertView, so the holder captured
    // by the click handler belongs only to the row returned here.
    final ViewHolder holder = new ViewHolder();

    convertView = LayoutInflater.from(this.context).inflate(R.layout.group_add_member_item, null);
    holder.sectionHeader = (TextView) convertView.findViewById(R.id.catalog);
    holder.nameText = (TextView) convertView.findViewById(R.id.group_add_menber_name_tv);
    holder.avatar =
        (CircleImageView) convertView.findViewById(R.id.group_add_menber_photo_iv);
    holder.checkBox = (CheckBox) convertView.findViewById(R.id.group_add_menber_check_cb);
    holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.group_add_menber_item_rel);
    convertView.setTag(holder);
    // The header shows only at the first row whose sort letter matches this row's; for example,
    // letters A, A, B give headers at positions 0 and 2, which assumes the list is grouped by
    // letter.
    int section = getSectionForPosition(position);
    if (position == getPositionForSection(section)) {
      holder.sectionHeader.setVisibility(View.VISIBLE);
      holder.sectionHeader.setText(member.getSortLetters());
    } else {
      holder.sectionHeader.setVisibility(View.GONE);
    }

    final Friend friend = this.members.get(position).getFriend();
    //set group member name text

    holder.nameText.setText(member.getName());
    // Already-checked friends are shown checked, disabled and grey, and the click handler ignores
    // them.
    if (friend.isCheck()) {
      holder.checkBox.setChecked(true);
      holder.checkBox.setEnabled(false);
      holder.nameText.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
    } else {
      canCheck = true;
      // Otherwise the checkbox mirrors positionList: selected rows get black text and unselected
      // rows get grey text.
      if (positionList.contains(position + "")) {
        holder.checkBox.setChecked(true);
        holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
        Log.e("member_select", "Check position===" + position);
      } else {
        holder.checkBox.setChecked(false);
        holder.nameText.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
        Log.e("member_select", "UnCheck position===" + position);
      }
      holder.checkBox.setEnabled(true);
    }
    // Row taps toggle the selection directly. canCheck is cleared first, so this row's
    // CheckChangeListener ignores the setChecked calls below. The listener is told once, and
    // notifyDataSetChanged then rebinds all rows from positionList.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (friend.isCheck()) {
          return;
        }
        canCheck = false;
        if (positionList.contains(position + "")) {
          if (positionList.contains(position + "")) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
            positionList.remove(position + "");
            Log.e("member_select", "remove position===" + position);
          }
          holder.checkBox.setChecked(false);
          holder.checkBox.setEnabled(true);
        } else {
          // Adding is refused once 99 positions are held: with 98 entries a tap adds a 99th, but
          // with 99 it shows a long toast, leaves the box unchecked and restores canCheck.
          if (positionList.size() > 98) {
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "已达人数上限");
            holder.checkBox.setChecked(false);
            canCheck = true;
            return;
          }
          if (!positionList.contains(position + "")) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
            positionList.add(position + "");
            Log.e("member_select", "add position===" + position);
          }
          holder.checkBox.setChecked(true);
          holder.checkBox.setEnabled(true);
        }

        if (listener != null) {
          listener.onItemChecked(holder.checkBox, position, holder.checkBox.isChecked());
        }
        notifyDataSetChanged();
      }
    });
    // Attached after the initial setChecked calls above, so setting up the row's state does not
    // fire it.
    holder.checkBox.setOnCheckedChangeListener(
        new CheckChangeListener(holder.nameText, position));

    // When avatars are hidden, the image view is left as inflated.
    if (!avatarHidden) {
      GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), friend.getAvatar(),
          holder.avatar);
    }
    return convertView;
  }

  @Override public Object[] getSections() {
    return null;
  }

  /**
   * Scans from the top for the first member whose upper-cased first sort letter equals section,
   * and returns -1 if there is none; the scan is linear and runs for every bound row.
   */
  @Override public int getPositionForSection(int section) {
    for (int i = 0; i < getCount(); i++) {
      String sortStr = members.get(i).getSortLetters();
      char firstChar = sortStr.toUpperCase().charAt(0);
      if (firstChar == section) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Uses the first character of the sort letters as the section number, so "B" gives 66; the sort
   * letters must be non-empty.
   */
  @Override public int getSectionForPosition(int postion) {
    return members.get(postion).getSortLetters().charAt(0);
  }

  /**
   * Returns the upper-cased first letter after trimming, or "#" if it is not A to Z: "  li" gives
   * "L" and "7x" gives "#". An empty or blank string makes substring throw.
   */
  private String getSectionLetter(String sortString) {
    String sortStr = sortString.trim().substring(0, 1).toUpperCase();

    if (sortStr.matches("[A-Z]")) {
      return sortStr;
    } else {
      return "#";
    }
  }

  public interface OnItemCheckedListener {
    void onItemChecked(CompoundButton buttonView, int checkedPosition, boolean isChecked);
  }

  static final class ViewHolder {
    TextView sectionHeader;
    TextView nameText;
    CircleImageView avatar;
    CheckBox checkBox;
    RelativeLayout itemLayout;
  }

  public void onPositionChanged(int newPosition) {
  }

  /**
   * Counts members whose friend is already marked checked; a null list counts as 0.
   */
  private int countChecked(List<SortModel> members) {
    if (members == null) {
      return 0;
    }
    int count = 0;
    for (int k = 0; k < members.size(); k++) {
      if (members.get(k).getFriend().isCheck()) {
        count++;
      }
    }
    return count;
  }

  /**
   * Handles direct checkbox changes for one row and does nothing while canCheck is false.
   */
  class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private int position;
    private TextView nameView;

    /**
     * Captures the row's name view and position only if canCheck is true when the row is bound.
     */
    public CheckChangeListener(TextView nameView, int position) {
      if (canCheck) {
        this.nameView = nameView;
        this.position = position;
      } else {
        return;
      }
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if (canCheck) {
        // If exactly 100 members are preset as checked, the box is forced unchecked and a long
        // toast is shown.
        if (countChecked(members) == 100) {
          buttonView.setChecked(false);
          ToastUtil.showLongToast(TMapApplication.getAppContext(), "已达人数上限");
          return;
        }
        if (isChecked) {
          // Uses the same cap as the row click. A 100th selection is refused and the box is
          // unchecked again, which re-enters this method with isChecked false.
          if (positionList.size() > 98) {
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "已达人数上限");
            buttonView.setChecked(false);
            return;
          }
          // The contains checks keep positionList free of duplicates.
          if (!positionList.contains(position + "")) {
            positionList.add(position + "");
            Log.e("member_select", "add position===" + position);
          }
          nameView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
          if (positionList.contains(position + "")) {
            positionList.remove(position + "");
            Log.e("member_select", "remove position===" + position);
          }
          nameView.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
        }

        // Reports every handled change, unchecks included.
        if (listener != null) {
          listener.onItemChecked(buttonView, position, isChecked);
        }
      } else {
        return;
      }
    }
  }
}
