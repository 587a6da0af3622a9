/*
 * Shows a tabbed list of example voice phrases and hosts a set of voice-assistant overlay views
 * that bus events, remote-control key codes and the shared GlobalState switch on and off. onCreate
 * builds the tabs and phrase list, creates every overlay view and registers them with
 * ViewLifecycleManager, and each lifecycle callback forwards its phase to that manager. Bus
 * handlers are registered in onResume and unregistered in onStop. closeDialogEvent reads
 * GlobalState.voiceState and shows the matching view after hiding the rest, while the close
 * methods hide every view and restart wake-up. wakeUpVoice and homeOpenDialog gate their actions
 * on foreground state, recording state and the microphone permission, and closeWakeUp and
 * openWakeUp flip GlobalState.isWakeUpClosed, which the icon refresh reads.
 */
package com.alvevex.tmap.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.google.android.material.tabs.TabLayout;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.SkillWordsBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.fragment.SkillCenterFragment;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView;
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView;
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Skill centre screen. It shows one tab per topic, each listing example voice phrases, and it also
 * hosts the voice assistant overlay views. GlobalState.voiceState decides which overlay view
 * is visible. 4096 is the value written back whenever the dialogs close, and it is the only state
 * in which a wake is started.
 */
public class SkillCenterActivity extends BaseActivity implements View.OnClickListener {
    TextView titleText;
    ImageView backButton;
    ImageView yanIcon;

    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Tab titles in display order. Index i here is also the index of the fragment in tabFragments,
     * and SkillPagerAdapter reads both lists by the same position, so the two lists must stay the
     * same length.
     */
    List<String> tabTitles;
    /**
     * Phrase entries for all tabs in one flat list, in tab order. In every group built in
     * initViews, the heading entry has the number 1, the middle phrases have 0 and the last phrase
     * has 2. A group with only one phrase is a 1 entry followed directly by a 2 entry.
     */
    List<SkillWordsBean> skillWords;
    private List<Fragment> tabFragments;

    /**
     * Created only on the path in wakeUpVoice where the system reports that a permission rationale
     * should be shown. It stays null otherwise.
     */
    private RxPermissions rxPermissions;

    private TextView seeFwxText;
    /**
     * The overlay views below are built in initVoiceViews and then handed to ViewLifecycleManager.
     * Bus handlers reach them only after onResume registers the activity, which happens after
     * onCreate has built them.
     */
    private VoiceAssistantHomeView homeView;
    /*输入法*/
    private VoiceAssistantInputView inputView;
    /*输入目的地*/
    private VoiceAssistantInputDestinationView inputDestinationView;
    /*选择目的地*/
    private VoiceAssistantDestinationSelectView destinationSelectView;
    /*联系人列表*/
    private VoiceAssistantContactsListView contactsListView;
    /*联系人AT*/
    private VoiceAssistantContactsView contactsView;
    /*对讲分享列表*/
    private VoiceAssistantPTPListView ptpListView;
    /*对讲分享联系人*/
    private VoiceAssistantPtpView ptpView;
    /*消息播报*/
    private VoiceAssistantMsgView msgView;
    /*消息播报列表*/
    private VoiceAssistantMsgListView msgListView;
    /*语音帮助*/
    private VoiceAssistantHelpView helpView;
    /*共享位置列表*/
    private VoiceAssistantShareListView shareListView;
    /*共享位置@UI*/
    private VoiceAssistantShareView shareView;
    /*@组UI*/
    private VoiceAssistantGroupView groupView;
    /*@组列表*/
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    /* 微信 */
    private VoiceAssistantWeChatView weChatView;
    /* 音乐列表 */
    private VoiceAssistantMusicListView musicListView;
    //推荐地址
    private VoiceAssistantRecommendAddressView recommendAddressView;
    //消息发送
    private VoiceAssistantSendMessageView sendMessageView;
    /**
     * True from onResume until onPause. screenshot returns at once while it is false.
     */
    private boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is handed to BaseActivity before super.onCreate, and every findViewById in
        // initViews runs after that call.
        setLayout(R.layout.activity_skill_center);
        super.onCreate(savedInstanceState);
        initViews();
        // initVoiceViews must run before registerViewLifecycle, which passes these fields by
        // value. If the two calls were swapped, the manager would receive nulls.
        initVoiceViews();
        registerViewLifecycle();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(com.kd.charge.R.id.tv_title);
        titleText.setText("技能中心");
        yanIcon = findViewById(R.id.iv_yan);
        yanIcon.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A tap records a tracking point before wakeUpVoice runs, even when wakeUpVoice then
        // returns early. wakeUpVoice starts a session, or closes the overlays if one is already
        // open.
        yanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuriedPointDao.saveBuriedPoint("语音统计_点击唤醒");
                wakeUpVoice();
            }
        });
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.tab_viewpager);

        seeFwxText = findViewById(R.id.tv_see_fwx);
        seeFwxText.setOnClickListener(this);


        // All three lists are rebuilt on each onCreate. tabTitles and tabFragments are filled
        // together in the loop further down.
        tabTitles = new ArrayList<>();
        skillWords = new ArrayList<>();
        tabFragments = new ArrayList<>();

        // The phrase groups are added right after their tab title, so skillWords is ordered tab by
        // tab. Nothing in this method records where one tab's groups end.
        tabTitles.add("微信");
        // Heading entries (number 1) carry a bare command name, while phrase entries (0 and 2)
        // carry the spoken text in quotation marks. Keep the 1, 0 and 2 pattern when adding a
        // group.
        skillWords.add(new SkillWordsBean(1, "发送微信"));
        skillWords.add(new SkillWordsBean(0, "“发微信给老赵”"));
        skillWords.add(new SkillWordsBean(0, "“给老赵发个微信”"));
        skillWords.add(new SkillWordsBean(0, "“发消息给老赵”"));
        skillWords.add(new SkillWordsBean(2, "“发微信消息给老赵”"));
        skillWords.add(new SkillWordsBean(1, "发文字"));
        skillWords.add(new SkillWordsBean(0, "“发文字给老赵”"));
        skillWords.add(new SkillWordsBean(2, "“发电报给老赵”"));
        skillWords.add(new SkillWordsBean(1, "发语音"));
        skillWords.add(new SkillWordsBean(0, "“呼叫老赵”"));
        skillWords.add(new SkillWordsBean(0, "“老赵老赵”"));
        skillWords.add(new SkillWordsBean(0, "“发语音给老赵”"));
        skillWords.add(new SkillWordsBean(2, "“发微信语音给老赵”"));
        skillWords.add(new SkillWordsBean(1, "语音通话"));
        skillWords.add(new SkillWordsBean(0, "“和老赵语音通话”"));
        skillWords.add(new SkillWordsBean(0, "“跟老赵语音通话”"));
        skillWords.add(new SkillWordsBean(2, "“给老赵语音通话”"));
        skillWords.add(new SkillWordsBean(1, "查看聊天记录"));
        skillWords.add(new SkillWordsBean(0, "“查看和老赵的聊天”"));
        skillWords.add(new SkillWordsBean(0, "“打开和老赵的聊天”"));
        skillWords.add(new SkillWordsBean(2, "“读取和老赵的聊天”"));
        // This group has a single phrase, so the 1 heading is followed directly by a 2 entry with
        // no 0 entries.
        skillWords.add(new SkillWordsBean(1, "再发一条消息"));
        skillWords.add(new SkillWordsBean(2, "“再发一条”"));
        skillWords.add(new SkillWordsBean(1, "回复微信消息"));
        skillWords.add(new SkillWordsBean(2, "“回复消息”"));
        skillWords.add(new SkillWordsBean(1, "发送位置"));
        skillWords.add(new SkillWordsBean(0, "“发送位置给老赵”"));
        skillWords.add(new SkillWordsBean(0, "“分享位置给老赵”"));
        skillWords.add(new SkillWordsBean(2, "“给老赵分享位置”"));
        skillWords.add(new SkillWordsBean(1, "共享实时位置"));
        skillWords.add(new SkillWordsBean(0, "“跟老赵共享位置”"));
        skillWords.add(new SkillWordsBean(2, "“共享位置给老赵”"));
        skillWords.add(new SkillWordsBean(1, "打开/停止微信播报"));
        skillWords.add(new SkillWordsBean(0, "“打开微信播报”"));
        skillWords.add(new SkillWordsBean(2, "“停止微信播报”"));
        skillWords.add(new SkillWordsBean(1, "切换成文字发送消息"));
        skillWords.add(new SkillWordsBean(0, "“发送文字”"));
        skillWords.add(new SkillWordsBean(0, "“文字发送”"));
        skillWords.add(new SkillWordsBean(0, "“切换文字”"));
        skillWords.add(new SkillWordsBean(0, "“切换成文字”"));
        skillWords.add(new SkillWordsBean(0, "“换成文字”"));
        skillWords.add(new SkillWordsBean(2, "“用文字聊”"));
        skillWords.add(new SkillWordsBean(1, "切换成语音发送消息"));
        skillWords.add(new SkillWordsBean(0, "“发送语音”"));
        skillWords.add(new SkillWordsBean(0, "“语音发送”"));
        skillWords.add(new SkillWordsBean(0, "“切换语音”"));
        skillWords.add(new SkillWordsBean(0, "“切换成语音”"));
        skillWords.add(new SkillWordsBean(0, "“换成语音”"));
        skillWords.add(new SkillWordsBean(2, "“用语音聊”"));

        tabTitles.add("导航");
        skillWords.add(new SkillWordsBean(1, "导航到目的地"));
        skillWords.add(new SkillWordsBean(0, "“导航去天安门”"));
        skillWords.add(new SkillWordsBean(0, "“导航到天安门”"));
        skillWords.add(new SkillWordsBean(0, "“回家”"));
        skillWords.add(new SkillWordsBean(0, "“去公司”"));
        skillWords.add(new SkillWordsBean(0, "“我想去”"));
        skillWords.add(new SkillWordsBean(0, "“附近的超市”"));
        skillWords.add(new SkillWordsBean(2, "“坐地铁”"));
        skillWords.add(new SkillWordsBean(1, "添加途径点"));
        skillWords.add(new SkillWordsBean(0, "“途径加油站”"));
        skillWords.add(new SkillWordsBean(0, "“顺道去哪里”"));
        skillWords.add(new SkillWordsBean(2, "“取消途经点”"));
        skillWords.add(new SkillWordsBean(1, "导航策略"));
        skillWords.add(new SkillWordsBean(0, "“不走高速”"));
        skillWords.add(new SkillWordsBean(0, "“避免收费”"));
        skillWords.add(new SkillWordsBean(0, "“躲避拥堵”"));
        skillWords.add(new SkillWordsBean(0, "“高速优先”"));
        skillWords.add(new SkillWordsBean(0, "“最快到达”"));
        skillWords.add(new SkillWordsBean(0, "“最省费用”"));
        skillWords.add(new SkillWordsBean(0, "“最近路线”"));
        skillWords.add(new SkillWordsBean(2, "“智能推荐”"));
        skillWords.add(new SkillWordsBean(1, "导航日间夜间模式切换"));
        skillWords.add(new SkillWordsBean(0, "“日间模式”"));
        skillWords.add(new SkillWordsBean(2, "“夜间模式”"));
        skillWords.add(new SkillWordsBean(1, "退出导航"));
        skillWords.add(new SkillWordsBean(0, "“关闭导航”"));
        skillWords.add(new SkillWordsBean(0, "“退出导航”"));
        skillWords.add(new SkillWordsBean(2, "“取消导航”"));
        skillWords.add(new SkillWordsBean(1, "导航常用说法"));
        skillWords.add(new SkillWordsBean(0, "“我的位置”"));
        skillWords.add(new SkillWordsBean(0, "“现在在哪”"));
        skillWords.add(new SkillWordsBean(0, "“查看全程”"));
        skillWords.add(new SkillWordsBean(0, "“还有多远”"));
        skillWords.add(new SkillWordsBean(0, "“几点到终点”"));
        skillWords.add(new SkillWordsBean(2, "“还有多久”"));


        tabTitles.add("打电话");
        skillWords.add(new SkillWordsBean(1, "打电话"));
        skillWords.add(new SkillWordsBean(0, "“打电话给老赵”"));
        skillWords.add(new SkillWordsBean(0, "“拨打电话给老赵”"));
        skillWords.add(new SkillWordsBean(2, "“打电话给10086”"));
        skillWords.add(new SkillWordsBean(1, "拨打救援电话"));
        skillWords.add(new SkillWordsBean(0, "“救援电话”"));
        skillWords.add(new SkillWordsBean(0, "“打救援电话”"));
        skillWords.add(new SkillWordsBean(0, "“拨打救援电话”"));
        skillWords.add(new SkillWordsBean(2, "“拨通救援电话”"));

        tabTitles.add("搜索服务");
        skillWords.add(new SkillWordsBean(1, "找餐厅"));
        skillWords.add(new SkillWordsBean(0, "“随心吃”"));
        skillWords.add(new SkillWordsBean(0, "“有什么好吃的”"));
        skillWords.add(new SkillWordsBean(2, "“我想吃饭”"));
        skillWords.add(new SkillWordsBean(1, "找宾馆"));
        skillWords.add(new SkillWordsBean(0, "“放心住”"));
        skillWords.add(new SkillWordsBean(0, "“附近宾馆”"));
        skillWords.add(new SkillWordsBean(2, "“住哪里”"));
        skillWords.add(new SkillWordsBean(1, "购物"));
        skillWords.add(new SkillWordsBean(0, "“安心买”"));
        skillWords.add(new SkillWordsBean(2, "“我想买”"));
        skillWords.add(new SkillWordsBean(1, "逛景点"));
        skillWords.add(new SkillWordsBean(0, "“舒心看”"));
        skillWords.add(new SkillWordsBean(0, "“附近景点”"));
        skillWords.add(new SkillWordsBean(2, "“附近好看的”"));
        skillWords.add(new SkillWordsBean(1, "加油站"));
        skillWords.add(new SkillWordsBean(0, "“北辰加油”"));
        skillWords.add(new SkillWordsBean(0, "“附近加油站”"));
        skillWords.add(new SkillWordsBean(2, "“我想加油”"));
        skillWords.add(new SkillWordsBean(1, "洗车"));
        skillWords.add(new SkillWordsBean(0, "“北辰洗车”"));
        skillWords.add(new SkillWordsBean(0, "“附近洗车”"));
        skillWords.add(new SkillWordsBean(2, "“我想洗车”"));
        skillWords.add(new SkillWordsBean(1, "充电"));
        skillWords.add(new SkillWordsBean(0, "“北辰充电”"));
        skillWords.add(new SkillWordsBean(0, "“附近充电”"));
        skillWords.add(new SkillWordsBean(2, "“我想充电”"));

        tabTitles.add("便携工具");
        skillWords.add(new SkillWordsBean(1, "拍照"));
        skillWords.add(new SkillWordsBean(0, "“小言拍照”"));
        skillWords.add(new SkillWordsBean(2, "“拍照”"));
        skillWords.add(new SkillWordsBean(1, "打开扫一扫"));
        skillWords.add(new SkillWordsBean(0, "“扫一扫”"));
        skillWords.add(new SkillWordsBean(0, "“打开微信扫一扫”"));
        skillWords.add(new SkillWordsBean(2, "“打开支付宝扫一扫”"));
        skillWords.add(new SkillWordsBean(1, "截屏"));
        skillWords.add(new SkillWordsBean(0, "“我要截图”"));
        skillWords.add(new SkillWordsBean(0, "“我要截屏”"));
        skillWords.add(new SkillWordsBean(0, "“截图”"));
        skillWords.add(new SkillWordsBean(0, "“截屏”"));
        skillWords.add(new SkillWordsBean(0, "“我想截图”"));
        skillWords.add(new SkillWordsBean(0, "“我想截屏”"));
        skillWords.add(new SkillWordsBean(2, "“咔嚓”"));
        skillWords.add(new SkillWordsBean(1, "打开应用"));
        skillWords.add(new SkillWordsBean(0, "“打开抖音”"));
        skillWords.add(new SkillWordsBean(0, "“看看微信”"));
        skillWords.add(new SkillWordsBean(2, "“查看微信”"));
        skillWords.add(new SkillWordsBean(1, "搜索方控"));
        skillWords.add(new SkillWordsBean(0, "“连接方控”"));
        skillWords.add(new SkillWordsBean(0, "“打开方控”"));
        skillWords.add(new SkillWordsBean(0, "“搜索方控”"));
        skillWords.add(new SkillWordsBean(0, "“连方控”"));
        skillWords.add(new SkillWordsBean(0, "“方控搜索”"));
        skillWords.add(new SkillWordsBean(2, "“方控连接”"));
        skillWords.add(new SkillWordsBean(1, "打开我的页面"));
        skillWords.add(new SkillWordsBean(2, "“打开我的”"));
        skillWords.add(new SkillWordsBean(1, "打开设置页面"));
        skillWords.add(new SkillWordsBean(2, "“打开设置”"));
        skillWords.add(new SkillWordsBean(1, "打开个人中心页面"));
        skillWords.add(new SkillWordsBean(2, "“打开个人中心”"));
        skillWords.add(new SkillWordsBean(1, "系统音量减小"));
        skillWords.add(new SkillWordsBean(2, "“声音小点”"));
        skillWords.add(new SkillWordsBean(1, "系统音量增大"));
        skillWords.add(new SkillWordsBean(2, "“声音大点”"));

        // Creates one tab and one fragment per title, five of each. The fragment receives only its
        // title string.
        for (int i = 0; i < tabTitles.size(); i++) {
            // getTabAt(i) is read right after addTab. Index i matches the tab just added only
            // while the strip started empty.
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.getTabAt(i).setText(tabTitles.get(i));
            tabFragments.add(SkillCenterFragment.newInstance(tabTitles.get(i)));
        }
        // The adapter keeps the same list objects, not copies, so its count and titles follow
        // tabFragments and tabTitles.
        SkillPagerAdapter skillPagerAdapter = new SkillPagerAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        viewPager.setAdapter(skillPagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // setupWithViewPager removes the tabs added in the loop and rebuilds them from the
        // adapter's getPageTitle. The titles list, not the earlier setText calls, therefore
        // decides the final tab text.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Pager adapter over the prebuilt fragments. Position n maps to fragments.get(n) for the page
     * and titles.get(n) for its label.
     */
    class SkillPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public SkillPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initViews. FragmentPagerAdapter calls this only when
            // the fragment manager does not yet hold a fragment for that position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from fragments alone. titles must have at least as many
            // entries, or getPageTitle throws IndexOutOfBoundsException.
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Builds one of each overlay view with this activity as its context. Which view is visible is
     * decided later by closeDialogEvent and the close methods.
     */
    private void initVoiceViews() {
        inputView = new VoiceAssistantInputView(this); //输入法
        homeView = new VoiceAssistantHomeView(this); // 首页
        inputDestinationView = new VoiceAssistantInputDestinationView(this); //输入目的地
        destinationSelectView = new VoiceAssistantDestinationSelectView(this); //选择目的地
        contactsListView = new VoiceAssistantContactsListView(this); //联系人列表
        contactsView = new VoiceAssistantContactsView(this);
        ptpListView = new VoiceAssistantPTPListView(this);//对讲分享列表
        ptpView = new VoiceAssistantPtpView(this);//对讲分享
        msgView = new VoiceAssistantMsgView(this);//消息播报
        msgListView = new VoiceAssistantMsgListView(this);//消息播报列表
        musicListView = new VoiceAssistantMusicListView(this);//音乐列表
        helpView = new VoiceAssistantHelpView(this);//语音帮助
        shareView = new VoiceAssistantShareView(this);//共享位置
        shareListView = new VoiceAssistantShareListView(this);//共享位置列表
        groupView = new VoiceAssistantGroupView(this);//@组
        groupListView = new VoiceAssistantGroupListView(this);//@组列表
        changeView = new VoiceAssistantChangeView(this);
        weChatView = new VoiceAssistantWeChatView(this);  //微信
        recommendAddressView = new VoiceAssistantRecommendAddressView(SkillCenterActivity.this);//推荐地址
        sendMessageView = new VoiceAssistantSendMessageView(SkillCenterActivity.this);//消息发送

    }

    private void registerViewLifecycle() {
        // Registers all twenty overlay views under this activity. The lifecycle callbacks below
        // forward each phase to them through the matching dispatch call.
        ViewLifecycleManager.getInstance().register(this, homeView, inputView, inputDestinationView, destinationSelectView,
                contactsListView, contactsView, ptpListView, ptpView, msgView, msgListView, musicListView, helpView,
                shareView, shareListView, groupView, groupListView, changeView, weChatView,
                recommendAddressView, sendMessageView);
        // dispatchCreate runs right after registration, so the views receive the create phase
        // during this activity's onCreate.
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * 打开相机，"0" 与其他值使用不同的模式
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type) {
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + type);
        setCameraState(type);
    }

    /**
     * type must not be null. "0" selects mode 0 and any other value selects mode 1.
     */
    private void setCameraState(String type) {
        if (type.equals("0")) {
            // The arguments after the mode are all 0 here. The camera keys in homeOpenDialog pass
            // 1 as the last argument instead.
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }


    /**
     * Re-shows the overlay that matches GlobalState.voiceState after hiding all the others, and
     * the boolean payload is not read. For example, with voiceState VOICE_STATE_POI_LIST every
     * view gets false except destinationSelectView, which is refreshed with true as the final
     * step.
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean b) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        switch (GlobalState.voiceState) {
            // Each showing case hides the other nineteen views with false and calls the chosen
            // view with true as its last step. Adding a new overlay view means adding its false
            // call to every case, plus its own case.
            case VOICE_STATE_WAKE_ON:  // 首页
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                // In this handler, contactsView is hidden through refreshPageWitTTS(false, false).
                // closeDialogs hides it through refreshPage(false) instead.
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                homeView.refreshHomePage(true);
                break;
            // Shows the destination input view. homeView is hidden here, unlike the case above,
            // where it is the view shown.
            case VOICE_STATE_MAIN_NAVI: // 输入目的地
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                inputDestinationView.refreshPageState(true);
                break;
            // The normal and expanded list states share one case and show the same
            // destinationSelectView.
            case VOICE_STATE_POI_LIST:// 目的地选择
            case VOICE_STATE_POI_LIST_EXPEND:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                destinationSelectView.refreshPage(true);
                break;
            case VOICE_STATE_RECOMMEND_ADDRESS: // 推荐地址
                contactsListView.refreshPage(false);
                msgListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                changeView.refreshPage(false);
                sendMessageView.refreshPage(false);
                recommendAddressView.refreshPage(true);
                break;

            // Shows contactsView through refreshPageWitTTS(true, false). The literal state case
            // further down passes true for both arguments to sendMessageView.
            case VOICE_STATE_MAIN_TEL:  //@联系人
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                homeView.refreshHomePage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                contactsView.refreshPageWitTTS(true, false);
                break;

            // A list state and its ZERO variant share one case. The PTP, talk, message, share and
            // music lists follow the same pattern.
            case VOICE_STATE_TEL_LIST:  //联系人列表
            case VOICE_STATE_TEL_LIST_ZERO:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                contactsListView.refreshPage(true);
                break;
            //语音对讲分享联系人
            case VOICE_STATE_MAIN_PTP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                ptpView.refreshPage(true);
                break;
            //语音对讲分享列表
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;
            // Leaves every view as it is. Nothing is hidden or shown for this state.
            case VOICE_STATE_MAIN_TALK:
                break;
            // 全部关闭，不打开任何页面
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                break;
            case VOICE_STATE_VMSG_LIST: // 消息播报列表
            case VOICE_STATE_VMSG_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_SHARE: // 共享位置联系人
                contactsListView.refreshPage(false);
                helpView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                shareView.refreshPage(true);
                break;
            case VOICE_STATE_SHARE_LIST: // 共享位置列表
            case VOICE_STATE_SHARE_LIST_ZERO:
                contactsListView.refreshPage(false);
                helpView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                shareListView.refreshPage(true);
                break;
            case VOICE_STATE_MUSIC_LIST: // 音乐列表
            case VOICE_STATE_MUSIC_LIST_ZERO:
                contactsListView.refreshPage(false);
                msgListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                musicListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_HELP: // 语音帮助
                contactsListView.refreshPage(false);
                msgListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_GROUP: // @组
                contactsListView.refreshPage(false);
                msgListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                groupView.refreshPage(true);
                break;
            case VOICE_STATE_GROUP_LIST: // @组列表
                contactsListView.refreshPage(false);
                msgListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                groupListView.refreshPage(true);
                break;
            // Both change states show changeView. setUpAndDownForState scrolls changeView for the
            // same two states.
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                contactsListView.refreshPage(false);
                msgListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            // This state is written as a bare literal rather than a named constant. It shows
            // sendMessageView through refreshPageWitTTS(true, true) rather than refreshPage(true).
            case 61953: // 消息发送
                contactsListView.refreshPage(false);
                msgListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPageWitTTS(true, true);
                break;
            default:
                // Any state without a case, including VOICE_STATE_WAKE_OFF, closes every overlay
                // through closeDialogs. voiceState itself keeps its value.
                closeDialogs("");
                break;
        }
    }

    /**
     * 关闭首页弹窗
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Hides only homeView and leaves voiceState and the other views untouched. A later
        // closeDialogEvent with VOICE_STATE_WAKE_ON shows it again.
        homeView.refreshHomePage(false);
    }

    /**
     * 关闭所有语音弹窗
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // Resets through VoiceUtils, cancels the assistant with a code that differs in each
        // caller, stops speech and restarts wake-up, then hides the views. voiceState is not
        // changed here, so callers such as homeOpenDialog set it afterwards.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(294);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();//打开语音唤醒
        closeDialogs("");
    }

    /**
     * Hides every voice view without touching the session, speech, wake-up or voiceState.
     */
    public void closeDialogs(String str) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        musicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        sendMessageView.refreshPage(false);
        recommendAddressView.refreshPage(false);
    }

    /**
     * 关闭所有语音弹窗（蓝牙）
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        // Same sequence as closeAllDialog, except that it resets through resetVoiceBle, uses its
        // own cancel code and hides the views through closeDialogsBle.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(295);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();//打开语音唤醒
        closeDialogsBle("");
    }

    public void closeDialogsBle(String str) {
        // Logs the current voiceState before hiding. The set of views matches closeDialogs, and
        // only the order of the last two calls differs.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================" + GlobalState.voiceState
                + "   8449");
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        musicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
    }

    /**
     * 关闭语音的弹窗 no weak
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String str) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        // Despite its name, this runs the same steps as closeAllDialog, including
        // WakeUpManager.start. It differs only in the log line and the cancel code.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(296);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Called from onResume and from the CALL_STATE_IDLE and ble_update_a2dp bus events, so
     * listening and the icon are re-evaluated at each of those points.
     */
    private void refreshWakeIcon() {
        Boolean isboo = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + isboo + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        // Wake-up restarts only when audio is enabled, wake-up has not been turned off and the
        // icon view exists. Otherwise the icon shows the exception drawable and wake-up is left
        // alone.
        if (VoiceUtils.isAudioEnabled(this)
                && !GlobalState.isWakeUpClosed) {
            if (yanIcon != null) {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                // Worked cases: wakeupModeSet 2 shows the exception drawable, and so does 1 with
                // isBleConnected true. A value of 1 with no connection, or 0, shows the animated
                // gif.
                if (GlobalState.wakeupModeSet == 2 || (GlobalState.wakeupModeSet == 1 && GlobalState.isBleConnected)) {
                    Glide.with(TMapApplication.getAppContext()).load(R.drawable.ic_voice_exception).into(yanIcon);
                } else {
                    Glide.with(this).asGif().load(R.drawable.ic_home_yan3).into(yanIcon);
                }
            }
        } else {
            if (yanIcon != null) {
                Glide.with(this).load(R.drawable.ic_voice_exception).into(yanIcon);
            }
        }

    }

    /**
     * Acts as a toggle for a tap or the remote key. In any state other than VOICE_STATE_WAKE_OFF
     * it closes every overlay. In VOICE_STATE_WAKE_OFF it checks the microphone permission and
     * posts the weakUp event with a greeting text.
     */
    private void wakeUpVoice() {
        // Nothing happens while the app is not in front or while the float view is recording.
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }

        // closeAllDialog does not reset voiceState, so repeated taps keep taking this branch until
        // other code sets VOICE_STATE_WAKE_OFF, as weakUpClose and homeOpenDialog do.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            // There are three permission outcomes. Denied with a rationale available asks again
            // through RxPermissions. Denied without a rationale (never asked, or blocked for good)
            // goes straight to alertVoiceDialog. Granted posts weakUp directly.
            if (ActivityCompat.checkSelfPermission(SkillCenterActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(SkillCenterActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    rxPermissions = new RxPermissions(SkillCenterActivity.this);
                    // requestEach emits one Permission per requested name, so onNext runs once
                    // here and onComplete runs after it. onComplete re-reads the permission and
                    // calls alertVoiceDialog only if it is still denied.
                    rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Permission>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Permission permission) {
                            if (permission.granted) {
                                LogUtils.i(permission.name + " is granted.");
                                // A newly granted permission clears the wake-off flag, which lets
                                // refreshWakeIcon start listening on its next call. This path does
                                // not call WakeUpManager.start itself, unlike the already-granted
                                // path below.
                                if (GlobalState.isWakeUpClosed) {
                                    GlobalState.isWakeUpClosed = false;
                                }
                                // Records that music was playing so that weakUpClose can resume it
                                // when the session ends.
                                if (MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                    GlobalState.isPlayingToPause = true;
                                }
                                if (GlobalState.wakeupModeSet == 2 || (GlobalState.wakeupModeSet == 1 && GlobalState.isBleConnected)) {
                                    Glide.with(TMapApplication.getAppContext()).load(R.drawable.ic_voice_exception).into(yanIcon);
                                } else {
                                    Glide.with(TMapApplication.getAppContext()).load(R.drawable.ic_home_yan3).into(yanIcon);
                                }
                                BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                BusUtils.post("weakUp", "小言你好");

                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // 拒绝但未勾选不再询问
                                LogUtils.i(permission.name + " is denied. More info should be provided.");
                            } else {
                                // 拒绝且勾选不再询问
                                LogUtils.i(permission.name + " is denied.");
                                // Only this branch, where the permission is blocked for good,
                                // shows a toast. onComplete then also calls alertVoiceDialog
                                // because the permission is still denied.
                                ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                            }

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            if (ActivityCompat.checkSelfPermission(SkillCenterActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                alertVoiceDialog();//判断是否有权限
                            }
                        }
                    });

                } else {
                    alertVoiceDialog();
                }
            } else {
                // If wake-up had been turned off, it is turned back on and the icon refreshed
                // before the session event is posted. Otherwise only the event is posted.
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                    if (GlobalState.wakeupModeSet == 2 || (GlobalState.wakeupModeSet == 1 && GlobalState.isBleConnected)) {
                        Glide.with(TMapApplication.getAppContext()).load(R.drawable.ic_voice_exception).into(yanIcon);
                    } else {
                        Glide.with(TMapApplication.getAppContext()).load(R.drawable.ic_home_yan3).into(yanIcon);
                    }
                }
                BusUtils.post("weakUp", "小言你好");
            }

        }
    }

    /**
     * 上下按钮
     */
    private void setUpAndDownForState(boolean isUp) {
        // Routes up and down presses to the scrollable view that matches voiceState. ZERO list
        // variants, VOICE_STATE_TALK_LIST and any unlisted state do nothing.
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {//联系人
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {//对讲联系人
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {

        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST ||
                GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {//目的地列表页
            destinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {//消息播报列表
            msgListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {//音乐列表
            musicListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {//共享位置列表
            shareListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {//共享位置联系人
            shareView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUp);
        }
    }


    /**
     * 处理遥控按键指令
     */
    public void homeOpenDialog(String order) {
        // Key codes are matched as exact strings. An unknown code falls through the switch with no
        // effect.
        LogUtils.i("LMN -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        if (!TMapApplication.isFrount) {
            return;
        }
        switch (order) {
            // Both codes run the same wake-or-close toggle.
            case "aa010c":
            case "cc010a":
                // Any menuPage other than -1 makes this key do nothing.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // Without the microphone permission, this press only requests the permission and
                // never starts a session.
                if (ActivityCompat.checkSelfPermission(SkillCenterActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                } else {
                    // From VOICE_STATE_WAKE_OFF the press starts a session. From any other state,
                    // both remaining branches take the same three steps: close the overlays, set
                    // VOICE_STATE_WAKE_OFF and post try_to_play_music.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        wakeUpVoice();
                    } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST
                            || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                            || GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                            || GlobalState.voiceState == VOICE_STATE_TEL_LIST
                            || GlobalState.voiceState == VOICE_STATE_TALK_LIST
                            || GlobalState.voiceState == VOICE_STATE_PTP_LIST
                            || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST
                            || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                            || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST
                            || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                        closeAllDialog();
                        // voiceState is set after closeAllDialog because that method leaves it
                        // alone. This assignment is what lets the next press start a session
                        // again.
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    } else {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }
                }
                break;
            case "aa010a":
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                // Only when something is open: close it, clear sharePicPath and shareVideoPath
                // so showPendingTips has nothing left to show, and return to 4096. The two music
                // events above are posted on every press.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa030b":
                // This camera key checks only menuPage. The call and recording flags checked by
                // the next case are not consulted here.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                VoiceUtils.openCamera(SkillCenterActivity.this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            case "aa010b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                // Returns during an active call, then while recording, before opening the camera
                // in mode 0 with 1 as the last argument.
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i("LMN -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                VoiceUtils.openCamera(SkillCenterActivity.this, 0, 0, 1);
                break;
            case "aa030e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("LMN -> homeOpenDialog  5555 ->$order");
                // Acts only from VOICE_STATE_WAKE_OFF or VOICE_STATE_WAKE_ON, and only when
                // neither talkie call flag is set. Otherwise the press is ignored without
                // feedback.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext())
                                .notifyStateChanged(12, "");
                        // Overlays are closed and wake-up restarted before openTel is posted.
                        // voiceState keeps its value because closeAllDialog does not change it.
                        closeAllDialog();
                        BusUtils.post("openTel", Boolean.valueOf(true));
                        EventReporter.reportEvent("YKQ_BoDian");
                    }
                }
                break;
            case "aa010e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("LMN -> homeOpenDialog  6666 ->$order");
                // Uses the same gates as the case above, but posts openPTP with an empty payload
                // and reports a different event.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF
                        || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext())
                                .notifyStateChanged(12, "");
                        LogUtils.i("LMN -> homeOpenDialog  6666 ->" + "====================");
                        closeAllDialog();
                        BusUtils.post("openPTP", "");
                        EventReporter.reportEvent("YKQ_BoYuYin");
                    }
                }
                break;
        }
    }

    /**
     * 处理待提示文案
     */
    private void showPendingTips() {
        // sharePicPath is checked before shareVideoPath, so when both are set only the first is
        // handled. If both are empty or null, nothing happens.
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            BroadcastStateManager.getInstance(TMapApplication.getAppContext())
                    .notifyStateChanged(12, "");
            // voiceState is set to VOICE_STATE_MAIN_SHARE before the view is shown. A later
            // closeDialogEvent therefore re-shows shareView, and up and down presses route to it.
            GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
            shareView.refreshPageWitTTS(true, true);
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            // Speech is stopped before the tip event is posted, the same order that screenshot
            // uses.
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", 27);
        }
    }

    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        // Opens the system screen where overlay permission is granted. The package URI points that
        // screen at this app.
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    /**
     * Turns wake-up off only when audio is enabled, isFeatureDG is set, wake-up is still on and no
     * session is open. Any other combination does nothing.
     */
    public void closeWakeUp() {
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG
                && !GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(297);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                // WakeUpManager.stopLogging is the call used here and in onPause. Setting
                // isWakeUpClosed next keeps refreshWakeIcon from calling start until openWakeUp or
                // a wake tap clears the flag.
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                GlobalState.isWakeUpClosed = true;
                closeDialogs("");
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                // The icon change goes through the bus, so setCloseWakeUpImg runs only while this
                // activity is registered, between onResume and onStop.
                BusUtils.post("close_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openWakeUp() {
        // Mirrors closeWakeUp but does not check isFeatureDG. It requires wake-up to be off and no
        // session open, then hides the views, clears the flag, announces the change and starts
        // listening.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed
                && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(298);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("open_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bus target for the event that closeWakeUp posts. It shows the static exception drawable.
     */
    @BusUtils.Bus(tag = "close_wakeup_img")
    public void setCloseWakeUpImg() {
        if (yanIcon != null) {
            Glide.with(this).load(R.drawable.ic_voice_exception).into(yanIcon);
        }
    }

    /**
     * Bus target for the event that openWakeUp posts. It loads the same animated gif that
     * refreshWakeIcon uses for the normal state.
     */
    @BusUtils.Bus(tag = "open_wakeup_img")
    public void setOpenWakeUpImg() {
        if (yanIcon != null)
            Glide.with(this).asGif().load(R.drawable.ic_home_yan3).into(yanIcon);
    }

    /**
     * 刷新唤醒图标
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        // When a call ends, listening and the icon are re-evaluated through refreshWakeIcon.
        refreshWakeIcon();
    }

    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE="
                + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS="
                + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED="
                + GlobalState.waitTtsSpeed);
        // Sets VOICE_STATE_WAKE_OFF first, may resume paused music, then cancels, stops speech,
        // restarts wake-up and posts closeAllDialog so the overlays are hidden by the bus handler.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        // Example: with isPlayingToPause true and both speed values 0, music plays and the flag is
        // cleared. If ttsSpeedStatus is 1, music stays paused and the flag stays true.
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0
                && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG,"播放音乐----");
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(11);
            // Clearing the flag keeps a second close from resuming the music again.
            GlobalState.isPlayingToPause = false;
        }
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(299);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        // The bus handler runs closeAllDialog, which repeats the reset, cancel, stop and start
        // before hiding the views. It reaches this activity only while the activity is registered.
        BusUtils.post("closeAllDialog", "");
    }

    /**
     * 刷新唤醒图标
     */
    @BusUtils.Bus(tag = "ble_update_a2dp")
    public void bleA2dpUpdateYan() {
        refreshWakeIcon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // Registering here and unregistering in onStop means bus events such as closeDialog and
        // openCamera are handled from the first resume until the activity stops.
        BusUtils.register(this);
        // Re-checks audio and wake-up state each time the screen returns, and restarts listening
        // when allowed.
        refreshWakeIcon();
    }

    /**
     * Handles the end of a message reply. With wechatTipCount above 0 it opens the tip activity;
     * otherwise it may request music.
     */
    public void dealWechatReplay() {
        if (!TMapApplication.isFrount) {
            return;
        }
        LogManager.errorTagged(TAG, "" + GlobalState.isWechatReplyPending);
        GlobalState.isWechatReplyPending = false;
        // After this block, isContactNotFound is true whenever wechatTipCount is above 0, so the
        // next test depends only on the count. Example: a count of 2 starts the tip activity with
        // the extra count=2, a count of 1 starts it with no extra, and a count of 0 goes to the
        // music branch.
        if (!GlobalState.isContactNotFound) {
            if (GlobalState.wechatTipCount > 0)
                GlobalState.isContactNotFound = true;
        }
        if (GlobalState.wechatTipCount > 0 && GlobalState.isContactNotFound) {
            LogManager.errorTagged(TAG, "状态值没有找到联系人" + GlobalState.isContactNotFound);
            Intent intent = new Intent(TMapApplication.getAppContext(), WechatDialogSendTipTop.class);
            if (GlobalState.wechatTipCount == 2) {
                intent.putExtra("count", GlobalState.wechatTipCount);
            }
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TMapApplication.getAppContext().startActivity(intent);

        } else {
            // Music is requested only when nothing is being sent, the contact flag is false and
            // music was paused for voice. With a count of 0 and isContactNotFound already true,
            // nothing happens.
            if (!GlobalState.isWechatSending && !GlobalState.isContactNotFound && GlobalState.isPlayingToPause) {
                BusUtils.post("try_to_play_music");
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Views receive the destroy phase before they are unregistered. The unregister key is the
        // simple class name, which is the same for every instance of this activity.
        super.onDestroy();
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStart======");
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once isResumed is false, screenshot returns early. Pausing also stops speech, stops wake
        // logging and cancels the assistant with its own code.
        isResumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onPause======");
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(300);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        // Bus delivery stops here rather than in onPause, so handlers can still run while the
        // activity is paused but not yet stopped.
        BusUtils.unregister(this); //--取消注册
    }


    /**
     * Captures this screen only while resumed, saves it, asks the media scanner to index the file,
     * records the path in sharePicPath and posts a tip request.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (!isResumed) {
            return;
        }
        try {
            // The bitmap stays in GlobalState.screenshotBitmap after saving. A null capture ends
            // the method with no tip.
            GlobalState.screenshotBitmap = ScreenshotUtils.capture(SkillCenterActivity.this);
            if (GlobalState.screenshotBitmap != null) {
                String fileStr = "";
                try {
                    // A failure to save is swallowed, but the tip below is still requested
                    // whenever a bitmap was captured. The saved file path goes into sharePicPath,
                    // which showPendingTips also reads.
                    fileStr = MediaUtils2.saveBitmap("beichen", GlobalState.screenshotBitmap);
                    Uri uri = Uri.fromFile(new File(fileStr));
                    // The scan broadcast makes the saved file visible to gallery apps.
                    Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intentBc.setData(uri);
                    sendBroadcast(intentBc);
                    Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                    GlobalState.sharePicPath = "" + fileStr;
                } catch (Exception e) {
                }

                // Speech is stopped before the tip is requested. An exception from the capture
                // itself is swallowed by the outer catch, and then no tip is requested.
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                BusUtils.post("enquire_tips", 37);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void recordingContent(String recordingContent) {

    }
}
