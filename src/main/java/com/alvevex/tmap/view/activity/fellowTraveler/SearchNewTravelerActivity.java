/*
 * Lets the user narrow the friend invites kept by AddNewTravelerActivity by typing, and opens the
 * invite behind a tapped row. onCreate reads that shared list before it wires views and listeners,
 * so the text watcher has a list to scan. The adapter is bound once to filteredInvites. The text
 * watcher and the clear icon change that list in place and then notify the adapter, so the rows
 * shown and the positions used by row taps stay in step.
 */
package com.alvevex.tmap.view.activity.fellowTraveler;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.FriendInvites;
import com.alvevex.tmap.view.adapter.FriendInviteAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 *邀请人员姓名搜索
 */

public class SearchNewTravelerActivity extends BaseActivity implements View.OnClickListener{

	private EditText searchEt;
	private TextView cancelTv;
	private LinearLayout divider;
	private ListView memberListView;
	private ImageView cancelIv;

	private FriendInviteAdapter2 adapter;
	private List<FriendInvites> allInvites;
	/**
	 * Handed to the adapter once and then only cleared and refilled, never replaced, so the
	 * adapter always draws this same list.
	 */
	private List<FriendInvites> filteredInvites = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayout(R.layout.activity_search_group_admin);
		super.onCreate(savedInstanceState);
		// Must be loaded before initListeners registers the text watcher that iterates over it.
		allInvites = AddNewTravelerActivity.getFriendInvites();
		initViews();
		initListeners();
	}

	@Override
	public void recordingContent(String content) {

	}

	protected void initViews() {
		searchEt = (EditText) findViewById(R.id.search_admin_et);
		cancelTv = (TextView) findViewById(R.id.search_admin_cancel_tv);
		cancelIv = (ImageView) findViewById(R.id.search_admin_cancel_iv);
		divider = (LinearLayout) findViewById(R.id.search_admin_divider1);
		memberListView = (ListView) findViewById(R.id.search_admin_member_listview);
		adapter = new FriendInviteAdapter2(this, filteredInvites);
		memberListView.setAdapter(adapter);
	}

	protected void initListeners() {
		cancelTv.setOnClickListener(this);
		cancelIv.setOnClickListener(this);

		memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes filteredInvites, the same list the adapter draws, so it maps to
				// the tapped row.
				LoginHelper.openFriendInvite(SearchNewTravelerActivity.this,
						filteredInvites.get(position).getInviteId());
			}
		});

		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Rebuilt on every keystroke by case-sensitive substring match on nickname or
				// source user id. Typing "an" keeps a nickname "Dan" but drops "Anna". Deleting
				// all the text matches every invite, since contains of an empty string is true.
				filteredInvites.clear();
				for (FriendInvites member : allInvites) {
					if (member.getSourceNickname().contains(s)
							|| member.getSourceUserId().contains(s)) {
						filteredInvites.add(member);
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
		switch (v.getId()) {
		case R.id.search_admin_cancel_tv: {
			finish();
		}
		break;
		case R.id.search_admin_cancel_iv: {
			// setText fires the text watcher, which refills the list with every invite for the
			// empty text. The clear and notify that follow leave the list empty.
			searchEt.setText("");
			filteredInvites.clear();
			adapter.notifyDataSetChanged();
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
