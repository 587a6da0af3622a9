/*
 * Lists group tags and allows at most three of them to be selected. The selection lives in
 * selectedIds as string forms of tag ids. The constructor seeds it from each tag's selected flag,
 * and clicks on a row or on its checkbox toggle it. A click restyles only the tapped holder
 * directly, without redrawing the list, and then reports the position to OnTagSelectListener.
 * Clicks never write back to the tags' own selected flags, so selectedIds is the only live record
 * of the selection.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.GroupTag;

import java.util.ArrayList;
import java.util.List;

public class GroupTagerAdapter extends RecyclerView.Adapter<GroupTagerAdapter.TagHolder> {
    private Context context;
    private List<GroupTag> tags = null;
    /**
     * Ids are stored as "" + id, and every lookup converts the same way, so contains and remove
     * compare string values.
     */
    private List<String> selectedIds = new ArrayList<>();

    private OnTagSelectListener selectListener;

    public GroupTagerAdapter(Context context,List<GroupTag> tag){
        this.context = context;
        this.tags = tag;
        // Seeds the selection from the flags on the given list, which therefore must be non-null.
        selectedIds.clear();
        for (GroupTag t : tags){
            if (t.getSelected()){
                selectedIds.add(""+t.getId());
            }
        }
    }

    public void setOnTagSelectListener(OnTagSelectListener listener){
        this.selectListener = listener;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    public TagHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.group_tag_item, parent, false);
        return new TagHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final TagHolder holder, final int position){

        GroupTag tag = tags.get(position);
        holder.name.setText(tag.getName());

        // Binding reads selectedIds rather than the tag's flag, so a recycled holder shows the
        // state left by earlier clicks.
        if (selectedIds.contains(""+tag.getId())){
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.name.setTextColor(context.getResources().getColor(R.color.color_blue_font));
        }else {
            holder.checkBox.setVisibility(View.GONE);
            holder.name.setTextColor(context.getResources().getColor(R.color.black_light));
        }

        // The row and the checkbox get separate listeners holding the same tag, holder and
        // position, so both targets toggle the same way.
        holder.checkBox.setOnClickListener(new TagClickListener(tag,holder,position));
        holder.root.setOnClickListener(new TagClickListener(tag,holder,position));
    }

    class TagClickListener implements View.OnClickListener{

        private GroupTag tag;
        private TagHolder holder;
        private int position;

        public TagClickListener(GroupTag tag, TagHolder holder, int position) {
            this.tag = tag;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // With three tags selected, taps on unselected tags are dropped, but selected tags can
            // still be cleared. Example: three selected and a tap on one of them removes it and
            // leaves two.
            if (selectedIds.size() == 3 && !selectedIds.contains(""+tag.getId())){
                return;
            }

            if (selectedIds.contains(""+tag.getId())){
                // Passing a String calls remove(Object), which deletes the matching id rather than
                // an index.
                selectedIds.remove(""+tag.getId());
                holder.checkBox.setVisibility(View.GONE);
                holder.name.setTextColor(context.getResources().getColor(R.color.black_light));
            }else {
                selectedIds.add(""+tag.getId());
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.name.setTextColor(context.getResources().getColor(R.color.color_blue_font));
            }

            if (selectListener != null){
                // Reports the position captured at bind time, after the selection has already been
                // changed.
                selectListener.onTagSelected(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The tag list must be non-null, since its size is read without a check.
        return tags.size();
    }

    class TagHolder extends RecyclerView.ViewHolder{

        RelativeLayout root;
        TextView name;
        CheckBox checkBox;


        public TagHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.group_item_rel);
            name = itemView.findViewById(R.id.group_tag_name);
            checkBox = itemView.findViewById(R.id.group_tag_cb);
        }
    }

    public interface OnTagSelectListener{
        void onTagSelected(int position);
    }


}
