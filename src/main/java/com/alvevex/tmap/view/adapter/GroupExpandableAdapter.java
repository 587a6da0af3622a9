/*
 * Backs an expandable list from two parallel lists: groups holds one TextHolder per header, and
 * children holds, at the same index, the IndexedLabel rows under that header. Every count, item
 * and view lookup indexes both lists by groupPosition, so children needs an entry for each group.
 * Header and child views are inflated once and then reused, with their widget lookups cached in a
 * holder stored as the view's tag.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.view.activity.model.IndexedLabel;
import com.alvevex.tmap.view.activity.model.TextHolder;

import java.util.ArrayList;

/**
 *       群组扩展列表适配器
 */
public class GroupExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Header items, one per group; its size is the group count.
     */
    private ArrayList<TextHolder> groups;
    /**
     * Child rows per group; children.get(i) lists the rows under groups.get(i).
     */
    private ArrayList<ArrayList<IndexedLabel>> children;
    private Context context;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    /**
     * Keeps the passed lists themselves, so each later call reads their current contents.
     */
    public GroupExpandableAdapter(ArrayList<TextHolder> groups,
                                  ArrayList<ArrayList<IndexedLabel>> children, Context context) {

        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws IndexOutOfBoundsException when children has fewer entries than groups.
        return children.get(groupPosition).size();
    }

    public TextHolder getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    public IndexedLabel getChildItem(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so the first child of every group has id 0.
        // hasStableIds returns false, so the list does not rely on ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ExpandGroupViewHolder holder;
        // A null convertView means no recycled row is available. Inflating with attachToRoot false
        // applies the parent's layout params without adding the view, and the lookup is cached in
        // a tag holder.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exlist_group, parent, false);
            holder = new ExpandGroupViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(holder);
        }else{
            holder = (ExpandGroupViewHolder) convertView.getTag();
        }

        // Only the header text is bound; isExpanded is not used.
        TextHolder textHolder = groups.get(groupPosition);
        holder.nameTv.setText(textHolder.getText());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandChildViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exlist_item,parent, false);
            holder = new ExpandChildViewHolder();
            holder.iconIv = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        }else{
            holder = (ExpandChildViewHolder) convertView.getTag();
        }

        // The label text is the only data bound to the child row.
        IndexedLabel indexedLabel = children.get(groupPosition)
                .get(childPosition);
        holder.titleTv.setText(indexedLabel.getLabel());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on every child row.
        return true;
    }

    private static class ExpandGroupViewHolder{
        private TextView nameTv;
    }
    private static class ExpandChildViewHolder{
        private ImageView iconIv;
        private TextView titleTv;
    }
}
