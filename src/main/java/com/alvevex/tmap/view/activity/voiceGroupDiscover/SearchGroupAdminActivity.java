/*
 * Lets the user search a group's members by text and opens the invite screen when a result is
 * tapped. onCreate reads the group from the "groupDetailInfo" intent extra. initViews then binds
 * an adapter to a filtered list that starts empty. Each text change refills that list from the
 * group's members and notifies the adapter. Without the extra, no adapter is bound and typing
 * filters nothing.
 */
package com.alvevex.tmap.view.activity.voiceGroupDiscover;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.GroupDetailInfo;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowInviteActivity;
import com.alvevex.tmap.view.adapter.GroupMemberAdapter2;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupAdminActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchInput;
    private TextView cancelView;
    private LinearLayout dividerView;
    private ListView memberListView;

    private boolean adminMode;

    private GroupDetailInfo groupDetailInfo;
    private List<GroupMemberInfo> allMembers;
    private List<GroupMemberInfo> filteredMembers = new ArrayList<>();
    private GroupMemberAdapter2 memberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is given to the base class before super.onCreate runs, so keep this call
        // first.
        setLayout(R.layout.activity_search_group_admin);

        super.onCreate(savedInstanceState);

        adminMode = true;
        // If the extra is missing this stays null, and initViews leaves both allMembers and
        // memberAdapter null.
        groupDetailInfo = (GroupDetailInfo) getIntent().getSerializableExtra("groupDetailInfo");

        initViews();
        initListeners();
    }

    protected void initViews() {
        searchInput = findViewById(R.id.search_admin_et);
        cancelView = findViewById(R.id.search_admin_cancel_tv);
        dividerView = findViewById(R.id.search_admin_divider1);
        memberListView = findViewById(R.id.search_admin_member_listview);

        if (groupDetailInfo != null) {
            allMembers = groupDetailInfo.getMembers();
            // The adapter holds the same filteredMembers instance that the text watcher clears and
            // refills in place, so replacing that list with a new object would leave the adapter
            // showing stale rows.
            memberAdapter = new GroupMemberAdapter2(this, filteredMembers);
            memberListView.setAdapter(memberAdapter);
        }
    }

    protected void initListeners() {
        cancelView.setOnClickListener(this);
        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same invite screen; the intent carries no extras about the
                // tapped member.
                Intent intent = new Intent(SearchGroupAdminActivity.this, AddFellowInviteActivity.class);
                startActivity(intent);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 搜索过滤
                filteredMembers.clear();
                // The list is cleared before this guard, so filteredMembers is empty even when no
                // group data was loaded.
                if (allMembers == null || memberAdapter == null) {
                    return;
                }
                for (GroupMemberInfo member : allMembers) {
                    // String contains is a case-sensitive substring test, and an empty query
                    // matches every member. For example, typing "ab" keeps a nickname "Crab" but
                    // not "AB".
                    if (member.getId().contains(s) || member.getTmapId().contains(s) || member.getNickname().contains(s)) {
                        filteredMembers.add(member);
                    }
                }
                memberAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.search_admin_cancel_tv) {
            finish();
        }
    }

    @Override
    public void recordingContent(String recordingData) {

    }

    private void refreshData() {

    }

    private boolean isSearchEnabled() {

        return true;
    }
}
