/*
 * Searches the phone-book contacts prepared by AddPhoneBookTravelerActivity, reading its friend
 * statuses and phone entries once in onCreate. Typing rebuilds filteredStatuses, the list the
 * adapter draws, by matching on user id or nickname. A row tap opens the detail screen only for
 * one status value, while the adapter's add button opens the invite screen. Both index
 * filteredStatuses by position.
 */
package com.alvevex.tmap.view.activity.fellowTraveler;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.FriendStatus;
import com.alvevex.tmap.bean.PhoneDto;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.adapter.PhoneBookTravelerAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索手机通讯录
 * 
 */

public class SearchPhoneBookTravelerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Static, so every instance shares it and each run of onCreate replaces it. The adapter is
     * given the list held at that moment.
     */
    private static List<PhoneDto> phoneDtos;
    private EditText searchEt;
	private TextView cancelTv;
	private LinearLayout divider;
	private ListView memberListView;
	private ImageView cancelIv;
    /**
     * Visible row range written by onScroll and read by onScrollStateChanged when scrolling goes
     * idle. lastVisible is clamped to the last item index.
     */
    private int firstVisible;
    private int lastVisible;

	private PhoneBookTravelerAdapter2 adapter;
	private List<FriendStatus> allStatuses;
	private List<FriendStatus> filteredStatuses = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayout(R.layout.activity_search_group_admin);
		super.onCreate(savedInstanceState);
		// Both lists come from AddPhoneBookTravelerActivity and must be read before initViews,
		// which passes phoneDtos to the adapter.
		allStatuses = AddPhoneBookTravelerActivity.getFriendStatus();
        phoneDtos = AddPhoneBookTravelerActivity.getPhoneDtoList();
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
		cancelIv = (ImageView) findViewById(R.id.search_admin_cancel_iv);
		adapter = new PhoneBookTravelerAdapter2(this,filteredStatuses,phoneDtos);
		memberListView.setAdapter(adapter);
	}

	protected void initListeners() {
		cancelTv.setOnClickListener(this);
		cancelIv.setOnClickListener(this);

		memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes filteredStatuses, the list the adapter draws.
				FriendStatus friendStatus = filteredStatuses.get(position);
				int statusId = friendStatus.getFriendStatusId();
				// Only a status id equal to Constant.Intervals.value30 opens
				// AddFellowDetailActivity. A tap on any other status does nothing.
				if (statusId == Constant.Intervals.value30){
					Intent intent = new Intent(TMapApplication.getAppContext(), AddFellowDetailActivity.class);
					intent.putExtra("UserId", friendStatus.getUserId());
					startActivity(intent);
				}
			}
		});

		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Rebuilt on each keystroke by case-sensitive substring match on user id or
				// nickname. An empty query matches every status.
				filteredStatuses.clear();
				for (FriendStatus status : allStatuses) {
					if (status.getUserId().contains(s)
							|| status.getNickname().contains(s)) {
						filteredStatuses.add(status);
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The adapter reports the row position of the pressed add button, which indexes
		// filteredStatuses just as a row tap does. It opens the invite screen instead of the
		// detail screen.
		adapter.setListener(new PhoneBookTravelerAdapter2.AddClickListener() {
			@Override
			public void onItemClick(int position) {
				FriendStatus status = filteredStatuses.get(position);
				Intent intent = new Intent(TMapApplication.getAppContext(), AddFellowInviteActivity.class);
				intent.putExtra("UserId", status.getUserId());
				startActivity(intent);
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
			// setText fires the watcher, which refills the list for the empty text. The clear and
			// notify that follow leave it empty.
			searchEt.setText("");
			filteredStatuses.clear();
			adapter.notifyDataSetChanged();
		}
		break;
		}
	}
	private void refresh() {

	}


    private class ScrollListener implements AbsListView.OnScrollListener{

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // An idle state loads avatars for the last reported range. Any other state tells the
            // adapter to stop loading avatars.
            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                loadAvatars(firstVisible, lastVisible);
            }else
                adapter.setAvatarDisabled(true);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            firstVisible = firstVisibleItem;
            // Example: a first item of 3, with 5 visible and 8 in total, gives 8, which is clamped
            // to 7, the last valid index.
            lastVisible = firstVisibleItem + visibleItemCount;
            if(lastVisible >= totalItemCount)
                lastVisible = totalItemCount-1;
        }
    }
    private void loadAvatars(int fIndex,int lIndex){
        // The loop stops three short of lIndex, so a range of 3 to 7 visits items 3 and 4. Rows
        // with no avatar URL, no child view or no image view are skipped.
        for (int i = fIndex;i < lIndex - 2;i++){
            Log.e("@@@@@","load image"+i);
            FriendStatus status = (FriendStatus)adapter.getItem(i);
            String avartarUrl = status.getAvatar();
            if (avartarUrl == null)
                continue;
            View parentView = memberListView.getChildAt(i);
            if (parentView == null)
                continue;
            ImageView memberImageView = (ImageView) parentView.findViewById(R.id.phonebook_traveler_item_iv);
            if (memberImageView == null)
                continue;
            GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(),avartarUrl, memberImageView);
        }
    }
	
	private boolean isReady() {
		return true;
	}
}
