/*
 * Lets the user pick several group tags from a list and returns the picked ones through
 * GroupTagDialogListener.onOkClick. The constructor seeds the selection from each tag's
 * getSelected flag. GroupTagerAdapter reports taps by position, and setupListeners toggles that
 * tag in two parallel lists: string ids for membership tests and GroupTag objects for the
 * listener. initViews must run before setupListeners, because setupListeners registers on the
 * adapter that initViews creates. Cancel and taps on the root layout close the dialog without
 * notifying the listener.
 */
package com.alvevex.tmap.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.GroupTag;
import com.alvevex.tmap.view.adapter.GroupTagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupTagDialog extends AlertDialog implements View.OnClickListener {

    public Context context;

    private ConstraintLayout rootLayout;
    private ConstraintLayout columnLayout;
    private RelativeLayout titleLayout;
    private TextView cancelView;
    private TextView titleView;
    private TextView okView;
    private RecyclerView tagList;
    public GroupTagDialogListener listener;

    private GroupTagerAdapter adapter;

    /**
     * Kept in step with selectedIds: every add or remove touches both lists.
     */
    private List<GroupTag> selectedTags = new ArrayList<>();
    /**
     * Ids are stored as strings (getId() + "") so contains and remove compare by value; for
     * example, id 7 is stored as "7".
     */
    private List<String> selectedIds = new ArrayList<>();
    private List<GroupTag> tags;

    public GroupTagDialog(@NonNull Context context, int themeId, GroupTagDialogListener listener, List<GroupTag> tags) {
        super(context, themeId);
        this.context = context;
        this.listener = listener;
        // A null list becomes empty, so the loop below runs zero times and the dialog shows no
        // rows.
        if(tags == null){
            tags = new ArrayList<>();
        }
        selectedIds.clear();
        selectedTags.clear();
        this.tags = tags;
        for (GroupTag tag: tags) {
            if(tag.getSelected()){
                selectedIds.add(tag.getId() + "");
                selectedTags.add(tag);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_group_tag);
        initViews();
        setupListeners();
        setCanceledOnTouchOutside(true);
    }

    public void initViews() {
        rootLayout = (ConstraintLayout) findViewById(R.id.cl_group_tag_set);
        columnLayout = (ConstraintLayout) findViewById(R.id.group_tag_col);
        titleLayout = (RelativeLayout) findViewById(R.id.group_tag_title_rel);
        cancelView = (TextView) findViewById(R.id.group_tag_cancel_tv);
        titleView = (TextView) findViewById(R.id.group_tag_title_tv);
        okView = (TextView) findViewById(R.id.group_tag_ok_tv);
        tagList = (RecyclerView) findViewById(R.id.group_tag_rcl);

        adapter = new GroupTagerAdapter(context, tags);

        tagList.setLayoutManager(new LinearLayoutManager(context));
        tagList.setAdapter(adapter);
    }

    public void setupListeners() {
        rootLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);

        adapter.setOnTagSelectListener(new GroupTagerAdapter.OnTagSelectListener() {
            @Override
            public void onTagSelected(int position) {
                // The position indexes the same tags list the adapter was given, so it maps to the
                // tapped row.
                GroupTag tag = tags.get(position);
                // Toggles the tag: one whose id is already selected is removed from both lists,
                // otherwise it is added to both. Tapping a row twice restores the earlier
                // selection.
                if(selectedIds.contains(tag.getId() + "")){
                    selectedIds.remove(tag.getId() + "");
                    selectedTags.remove(tag);
                }else {
                    selectedIds.add(tag.getId() + "");
                    selectedTags.add(tag);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.cl_group_tag_set ||
                vid == R.id.group_tag_cancel_tv) {

            dismiss();

        } else if (vid == R.id.group_tag_ok_tv){
            if(listener != null){
                // Passes the live selectedTags list itself, not a copy.
                listener.onOkClick(selectedTags);
            }
            dismiss();
        }

    }


    public interface GroupTagDialogListener {
        void onItemClick(int position, boolean isSelected);

        void onOkClick(List<GroupTag> selectedTags);
    }

}
