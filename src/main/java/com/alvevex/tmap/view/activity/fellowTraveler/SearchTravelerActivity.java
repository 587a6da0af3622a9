/*
 * Filters the members of a group passed in by intent and opens the invite screen for a tapped
 * member. The group is read only when the page extra equals INTENT_CODE_CHANGE_ADMIN. In that case
 * onCreate reads groupDetailInfo before initViews, which takes its members and binds the adapter
 * to filteredMembers. Without that extra, groupDetailInfo stays null and initViews returns before
 * creating the adapter, so no list is shown.
 */
package com.alvevex.tmap.view.activity.fellowTraveler;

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
import com.alvevex.tmap.view.adapter.GroupMemberAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索成员
 * 
 */

public class SearchTravelerActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Intent key and value a caller sets so this screen reads a group from the "groupDetailInfo"
	 * extra.
	 */
	public static final String INTENT_PAGE_TAG = "page";
	public static final int INTENT_CODE_CHANGE_ADMIN = 1;
	private boolean isAdminMode;
	private GroupDetailInfo groupDetailInfo;
	private EditText searchEt;
	private TextView cancelTv;
	private LinearLayout divider;
	private ListView memberListView;
	private List<GroupMemberInfo> members;
	private GroupMemberAdapter2 adapter;

	private List<GroupMemberInfo> filteredMembers = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayout(R.layout.activity_search_group_admin);
		super.onCreate(savedInstanceState);
		// A missing page extra reads as 0, so only an explicit INTENT_CODE_CHANGE_ADMIN loads the
		// group.
		if(getIntent().getIntExtra(INTENT_PAGE_TAG, 0) == INTENT_CODE_CHANGE_ADMIN){
			isAdminMode = true;
			groupDetailInfo = (GroupDetailInfo) getIntent().getSerializableExtra("groupDetailInfo");
		}
		initViews();
		initListeners();
	}

	@Override
	public void recordingContent(String content) {

	}

	protected void initViews() {
		searchEt = (EditText) findViewById(R.id.search_admin_et);
		cancelTv = (TextView) findViewById(R.id.search_admin_cancel_tv);
		divider = (LinearLayout) findViewById(R.id.search_admin_divider1);
		memberListView = (ListView) findViewById(R.id.search_admin_member_listview);
		// Everything past this point runs only when a group was supplied.
		if(groupDetailInfo == null){
			return;
		}
		members = groupDetailInfo.getMembers();
		adapter = new GroupMemberAdapter2(SearchTravelerActivity.this, filteredMembers);
		memberListView.setAdapter(adapter);
	}

	protected void initListeners() {
		cancelTv.setOnClickListener(this);

		memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row tap opens the invite screen for the tapped member of the filtered list.
				Intent i = new Intent(SearchTravelerActivity.this, AddFellowInviteActivity.class);
				// The member's id, not its tmapId, is the value sent as "UserId".
				i.putExtra("UserId", filteredMembers.get(position).getId());
				startActivity(i);
			}
		});

		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Case-sensitive substring match on id, tmapId or nickname. None of these is
				// null-checked, so each must be set on every member. An empty query keeps all
				// members.
				filteredMembers.clear();
				for (GroupMemberInfo member : members) {
					if (member.getId().contains(s)
							|| member.getTmapId().contains(s)
							|| member.getNickname().contains(s)) {
						filteredMembers.add(member);
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the cancel text is wired here, because this screen registers no clear icon.
		switch (v.getId()) {
		case R.id.search_admin_cancel_tv: {
			finish();
		}
		break;
		}
	}

	private void refresh() {

	}
	
	private boolean isReady() {
		return true;
	}
}
