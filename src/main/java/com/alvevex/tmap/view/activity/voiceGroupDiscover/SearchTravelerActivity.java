/*
 * Searches group members the same way as the admin search screen, but takes its mode from the
 * "page" intent extra. Only the change-admin page reads the "groupDetailInfo" extra. For the
 * fellow-traveler page or any other value, no group is loaded, no adapter is bound and the text
 * watcher returns early. Results come from substring matches on id, tmap id and nickname, and a
 * tapped result opens the invite screen.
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

public class SearchTravelerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key whose int value picks one of the page codes below.
     */
    public static final String INTENT_PAGE_TAG = "page";

    public static final int INTENT_CODE_CHANGE_ADMIN = 1;
    public static final int INTENT_CODE_FELLOWER = 2;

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
        setLayout(R.layout.activity_search_group_admin);

        super.onCreate(savedInstanceState);

        // A missing extra reads as 0, which matches neither code: groupDetailInfo stays null and
        // adminMode keeps its default of false.
        int page = getIntent().getIntExtra(INTENT_PAGE_TAG, 0);
        switch (page) {
            case INTENT_CODE_CHANGE_ADMIN:
                adminMode = true;
                // Only this branch loads group data, so search works only when the caller passes
                // INTENT_CODE_CHANGE_ADMIN together with the group.
                groupDetailInfo = (GroupDetailInfo) getIntent().getSerializableExtra("groupDetailInfo");
                break;
            case INTENT_CODE_FELLOWER:
                adminMode = false;
                break;
            default:

                break;
        }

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
            memberAdapter = new GroupMemberAdapter2(this, filteredMembers);
            memberListView.setAdapter(memberAdapter);
        }
    }

    protected void initListeners() {
        cancelView.setOnClickListener(this);
        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Starts AddFellowInviteActivity with no extras, whichever row was tapped.
                Intent intent = new Intent(SearchTravelerActivity.this, AddFellowInviteActivity.class);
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
                if (allMembers == null || memberAdapter == null) {
                    return;
                }
                filteredMembers.clear();
                for (GroupMemberInfo member : allMembers) {
                    // These are case-sensitive substring checks on three fields. An empty query
                    // re-adds every member; typing "12" keeps a member whose id is "5123".
                    if (member.getId().contains(s) || member.getTmapId().contains(s) || member.getNickname().contains(s)) {
                        filteredMembers.add(member);
                    }
                }
                // The adapter wraps filteredMembers itself, so this refresh shows the refilled
                // list.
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
