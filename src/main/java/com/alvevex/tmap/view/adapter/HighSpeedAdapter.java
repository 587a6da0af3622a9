/*
 * Lists entries that each carry a rescue phone bean, showing its high-speed name and phone number,
 * grouped by sort letter with a header at the first row of each letter. Taps on a row's layout
 * report the row position to OnHighSpeedClickListener. A null list passed to the constructor or to
 * setMembers is replaced by an empty one.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.SortModel;

import java.util.ArrayList;
import java.util.List;

public class HighSpeedAdapter extends BaseAdapter implements SectionIndexer {
    private static final String TAG = "HighSpeedAdapter";
    private Context context;
    /**
     * Never null after construction or setMembers, so getCount cannot throw on a null list.
     */
    private List<SortModel> members;
    private OnHighSpeedClickListener listener;

    public void setOnHighSpeedClickListener(OnHighSpeedClickListener listener) {
        this.listener = listener;
    }

    public interface OnHighSpeedClickListener {
        void onItemClick(int position);
    }

    public HighSpeedAdapter(Context context, List<SortModel> members) {
        this.context = context;
        if (members == null) {
            this.members = new ArrayList<>();
        } else {
            this.members = members;
        }
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        // Returns an empty array rather than null, so callers receive no section objects.
        return new Object[0];
    }

    public void setMembers(List<SortModel> members) {
        if (members == null) {
            this.members = new ArrayList<>();
        } else {
            this.members = members;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        SortModel member = members.get(position);
        // Only a null convertView is inflated; recycled rows reuse the ViewHolder stored in their
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_high_speed, null);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.sectionHeader = (TextView) convertView.findViewById(R.id.catalog);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int section = getSectionForPosition(position);
        // Shows the header when this row is the first with its sort letter, so letters G, G, J put
        // headers at positions 0 and 2.
        if (position == getPositionForSection(section)) {
            holder.sectionHeader.setVisibility(View.VISIBLE);
            holder.sectionHeader.setText(member.getSortLetters());
        } else {
            holder.sectionHeader.setVisibility(View.GONE);
        }

        // Appending "" turns a null name or phone into the text "null" instead of passing null to
        // setText.
        holder.nameText.setText(members.get(position) .getRescuePhoneBean().getHighSpeedName() + "");
        holder.phoneText.setText(members.get(position).getRescuePhoneBean().getPhone() + "");

        // A new listener per bind captures this position, and the listener field is read at click
        // time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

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
    public int getSectionForPosition(int position) {
        return members.get(position).getSortLetters().charAt(0);
    }


    private class ViewHolder {
        LinearLayout itemLayout;
        TextView sectionHeader;
        TextView nameText;
        TextView phoneText;
    }


}
