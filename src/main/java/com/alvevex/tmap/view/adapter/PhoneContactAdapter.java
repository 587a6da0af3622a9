/*
 * Backs an alphabetised ListView of phone contacts and implements SectionIndexer so each letter
 * group gets one header. A section number is the character code of a contact's first sort letter.
 * getView shows the header only on the first row that holds that letter. Each row shows the name,
 * or the number when the name is empty, above the number.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.PhoneDto;

import java.util.List;

public class PhoneContactAdapter extends android.widget.BaseAdapter implements SectionIndexer{

    private List<PhoneDto> contacts = null;
    private Context context = null;

    public PhoneContactAdapter(Context context, List<PhoneDto> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public void setContacts(List<PhoneDto> contacts) {
        this.contacts = contacts;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PhoneDto contact = contacts.get(position);
        PhoneContactViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_phone_item, null);
            holder = new PhoneContactViewHolder();
            holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            convertView.setTag(holder);
        } else {
            holder = (PhoneContactViewHolder) convertView.getTag();
        }

        // For sort letter "B" the section is 66, and the header shows only on the row
        // getPositionForSection(66) returns. Only that lookup uppercases, so a header appears only
        // when the stored first character is unchanged by toUpperCase, such as "B" or "#".
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(contact.getSortLetters());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(contact.getName())) {
            holder.nameView.setText(contact.getName());
        } else {
            holder.nameView.setText(contact.getTelPhone());
        }
        holder.phoneView.setText(contact.getTelPhone());
        return convertView;
    }
    @Override
    public int getSectionForPosition(int position) {
        // Every contact's getSortLetters must be non-empty, or charAt(0) throws.
        return contacts.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类首字母的Char ascii值获取该分类第一次出现的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Each call scans the whole list from the top, so every bound row pays one pass. It
        // returns -1 when no contact matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = contacts.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // Returns null, so the indexer supplies no section labels.
        return null;
    }

    static final class PhoneContactViewHolder {
        TextView catalogView;
        TextView nameView;
        TextView phoneView;
    }
}
