/*
 * Shows a group's profile, built from a PublicChat passed in the intent extra publicChat, with no
 * editing offered. onCreate reads that object before initViews runs. initViews binds every view
 * and fills in the title, name, group number, creation time, avatar, member counts, location,
 * introduction and up to three tags from it. The edit, more and intro-arrow views are hidden. Back
 * finishes the screen, and the screen registers with BusUtils in onResume and unregisters in
 * onStop.
 */
package com.alvevex.tmap.view.activity.groupMessage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;

import java.util.List;

/**
 * 群全部管理界面
 */

public class ChatGroupFullSettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout titleBar;  //信息顶部的内容
    private ImageView backIcon;
    private TextView titleText;
    private TextView titleNum;
    private ImageView moreIcon;
    private TextView moreText;
    private RelativeLayout instrLayout;
    private RelativeLayout actionLayout1;
    private FrameLayout avatarFrame;
    private ImageView avatarImage;
    private TextView avatarChangeText;
    private LinearLayout nameRow;
    private TextView nameText;
    private LinearLayout tagRow;
    private TextView tagText1;
    private TextView tagText2;
    private TextView tagText3;
    private TextView editText;
    private TextView memberText;
    private TextView numberText;
    private TextView timeText;
    private View dividerView;
    private View dividerView2;
    private RelativeLayout actionLayout2;
    private TextView introTitle;
    private TextView locationText; //归属地
    private TextView introText;
    private ImageView introArrow;
    private RelativeLayout introActionLayout;
    private TextView introNumberText;

    private RelativeLayout quitLayout;
    private TextView quitText;
    private RelativeLayout userInfoLayout;

    private LinearLayout menuLayout;
    private TextView menuLabel1;
    private LinearLayout menuRow1;
    private TextView menuValue1;
    private LinearLayout menuRow2;
    private TextView menuValue2;
    private LinearLayout menuRow3;
    private TextView menuValue3;

    /**
     * Source of every value shown. It is read once in onCreate and not changed afterwards.
     */
    private PublicChat publicChat;

    /**
     * Tag passed to LogManager for this screen's creation and lifecycle logs.
     */
    private static final String TAG = "ChatGroupFullSettingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_chat_group_full_setting);
        super.onCreate(savedInstanceState);
        // Must be read before initViews, which dereferences publicChat for nearly every label; the
        // extra is expected to hold a serializable PublicChat.
        publicChat= (PublicChat) getIntent().getSerializableExtra("publicChat");
        LogManager.errorTagged(TAG,"onCreate----------publicChat="+publicChat);
        initViews();
        initListeners();
    }

    private void initViews() {

        titleBar = (RelativeLayout) findViewById(R.id.message_top_title_bar);
        backIcon = (ImageView) findViewById(R.id.message_top_title_back_btn);
        titleText = (TextView) findViewById(R.id.message_top_title_back_text);
        titleNum = (TextView) findViewById(R.id.tv_msg_title_num);
        moreIcon = (ImageView) findViewById(R.id.message_top_title_back_update_btn);
        moreText = (TextView) findViewById(R.id.message_top_title_back_update_text);
        instrLayout = (RelativeLayout) findViewById(R.id.group_setting_instr_rel);
        actionLayout1 = (RelativeLayout) findViewById(R.id.group_setting_action1_rel);
        avatarFrame = (FrameLayout) findViewById(R.id.group_setting_avator_frl);
        avatarImage = (ImageView) findViewById(R.id.group_settings_avator_iv);
        avatarChangeText = (TextView) findViewById(R.id.group_avator_change_tv);
        nameRow = (LinearLayout) findViewById(R.id.group_setting_name_lin);
        nameText = (TextView) findViewById(R.id.group_setting_name_tv);
        tagRow = (LinearLayout) findViewById(R.id.group_setting_tag_lin);
        tagText1 = (TextView) findViewById(R.id.group_setting_tag1_tv);
        tagText2 = (TextView) findViewById(R.id.group_setting_tag2_tv);
        tagText3 = (TextView) findViewById(R.id.group_setting_tag3_tv);
        editText = (TextView) findViewById(R.id.group_setting_edit_tv);
        memberText = (TextView) findViewById(R.id.group_member_tv);
        numberText = (TextView) findViewById(R.id.group_number_tv);
        timeText = (TextView) findViewById(R.id.group_time_tv);
        dividerView = findViewById(R.id.group_divider_view);
        dividerView2 = findViewById(R.id.group_divider2_view);
        actionLayout2 = (RelativeLayout) findViewById(R.id.group_setting_action2_rel);
        introTitle = (TextView) findViewById(R.id.group_intro_title_tv);
        locationText = (TextView) findViewById(R.id.group_location_tv);
        introText = (TextView) findViewById(R.id.group_intro_content_tv);
        introArrow = (ImageView) findViewById(R.id.group_intro_content_right_iv);
        introActionLayout = (RelativeLayout) findViewById(R.id.group_setting_action3_rel);
        introNumberText = (TextView) findViewById(R.id.group_intro_number_tv);
        quitLayout = (RelativeLayout) findViewById(R.id.group_quite_rel);
        quitText = (TextView) findViewById(R.id.group_quite_tv);
        userInfoLayout = (RelativeLayout) findViewById(R.id.userinfo_action_rel);

        menuLayout = (LinearLayout) findViewById(R.id.chat_setting_freind_action_lin);
        menuLabel1 = (TextView) findViewById(R.id.freind_setting_not_disturb_statu_tx);
        menuRow1 = (LinearLayout) findViewById(R.id.freind_setting_not_disturb_lin);
        menuValue1 = (TextView) findViewById(R.id.freind_setting_not_disturb_tx);
        menuRow2 = (LinearLayout) findViewById(R.id.freind_setting_on_top_lin);
        menuValue2 = (TextView) findViewById(R.id.freind_setting_on_top_tx);
        menuRow3 = (LinearLayout) findViewById(R.id.freind_setting_on_top_statu_lin);
        menuValue3 = (TextView) findViewById(R.id.freind_setting_on_top_statu_tx);



        // The group name fills both the title bar and the name row.
        titleText.setText(publicChat.getName());
        nameText.setText(publicChat.getName());
        // The group number gets a fixed prefix; for example, number 1024 shows as 群号：1024.
        numberText.setText("群号：" + publicChat.getNumber());
        timeText.setText(publicChat.getCreateTime());
        // The editing controls are hidden, and the intro action row is forced visible.
        moreIcon.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        introArrow.setVisibility(View.GONE);
        introActionLayout.setVisibility(View.VISIBLE);

        GlideUtils.loadImage(TMapApplication.getAppContext(),publicChat.getAvatar(),avatarImage);

        // Shows current members over the limit; for example, 12 members with a limit of 50 gives
        // 12/50人.
        memberText.setText(publicChat.getTotalMemberCount() + "/" + publicChat.getLimitCount() + "人");
        // This label uses the limit count, not the current member count, so with the example above
        // it reads 群成员（50人）.
        introNumberText.setText("群成员（"+publicChat.getLimitCount()+"人）");

        // A null or empty location hides the label entirely instead of showing blank text.
        if (TextUtils.isEmpty(publicChat.getLocation())) {
            locationText.setVisibility(View.GONE);

        } else {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(publicChat.getLocation());
        }

        if (TextUtils.isEmpty(publicChat.getIntroduction())) {
            // A fixed placeholder replaces a null or empty introduction.
            introText.setText("群主很懒，还没有填写群介绍");
        } else {
            introText.setText(publicChat.getIntroduction());
        }

        // Tags come back as a list from VoiceUtils.parseTags, and only the first three have
        // labels.
        List<String> tagArray = VoiceUtils.parseTags(publicChat.getTag());

        // Each branch shows as many tag labels as there are tags and hides the rest; for example,
        // two tags fill tagText1 and tagText2 and hide tagText3. With more than three tags no
        // branch matches, and the labels keep the visibility and text they have from the layout.
        if (tagArray.size() == 0) {
            tagText1.setVisibility(View.GONE);
            tagText2.setVisibility(View.GONE);
            tagText3.setVisibility(View.GONE);
        } else if (tagArray.size() == 1) {
            tagText1.setVisibility(View.VISIBLE);
            tagText2.setVisibility(View.GONE);
            tagText3.setVisibility(View.GONE);
            tagText1.setText(tagArray.get(0));
        } else if (tagArray.size() == 2) {
            tagText1.setVisibility(View.VISIBLE);
            tagText2.setVisibility(View.VISIBLE);
            tagText3.setVisibility(View.GONE);
            tagText1.setText(tagArray.get(0));
            tagText2.setText(tagArray.get(1));
        } else if (tagArray.size() == 3) {
            tagText1.setVisibility(View.VISIBLE);
            tagText2.setVisibility(View.VISIBLE);
            tagText3.setVisibility(View.VISIBLE);
            tagText1.setText(tagArray.get(0));
            tagText2.setText(tagArray.get(1));
            tagText3.setText(tagArray.get(2));
        }
    }

    private void initListeners() {
        // Back is the only view registered here whose id has a case in onClick; moreText and
        // editText have none, and editText is hidden anyway.
        backIcon.setOnClickListener(this);
        moreText.setOnClickListener(this);
        editText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
        // This registration pairs with the unregister in onStop, so bus events reach this screen
        // only between those two calls.
        BusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateState(boolean enabled) {
    }

    private void refresh() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onPause only write lifecycle log lines and change no state.
        LogManager.errorTagged(TAG,"LifeCycle:ChatSettingActivity"+"========onStart======");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogManager.errorTagged(TAG,"LifeCycle:ChatSettingActivity"+"========onPause======");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogManager.errorTagged(TAG,"LifeCycle:ChatSettingActivity"+"========onStop======");
        BusUtils.unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This case only writes a log line, and initListeners does not attach this listener to
            // quitLayout.
            case R.id.group_quite_rel:
                LogManager.errorTagged("zyl", "=========1=========");
                break;
            case R.id.message_top_title_back_btn:
                finish();
                break;


        }
    }

    @Override
    public void recordingContent(String content) {

    }

}
