/*
 * Drives the voice-assistant page that turns a spoken call request into a phone call. A map of
 * matched contacts arrives through accept. From it the view either dials straight away, asks the
 * user to confirm one number, or shows a numbered list and waits for a spoken or key choice.
 * Bus-tagged methods post messages to mHandler, which picks a row by spoken index or name and
 * passes the number to logContactsLoaded. logContactsLoaded asks for the phone permissions and
 * places the call. The delayed dial in callPhone uses the number stored in num114 and is skipped
 * when isEndCall has been set by closing the page. The shared fields GlobalState.voiceState and
 * GlobalState.badFeedbackCount gate each step, and the view updates them as it goes.
 */
package com.alvevex.tmap.voice.view;

import com.alvevex.tmap.utils.BusUtils;

import app.permission.check.PermissionChecker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.contacts.ContactInfo;
import com.alvevex.tmap.service.Call114ShowService;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.PinyinUtils;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.dialog.PersonInfoAddDialog;
import com.alvevex.tmap.voice.ContactsManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.handler.TelephoneHandler2;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Implements Consumer so it can receive contact search results through accept. It is also the
 * click listener for its own page, close, helper and contacts icons.
 */
public class VoiceAssistantContactsListView extends BaseVoiceView implements View.OnClickListener, Consumer<Map<String, List<ContactInfo>>> {

    /**
     * Log tag used by most log lines in this class and, through string concatenation, by the
     * adapter's logs.
     */
    private final String TAG = "VoiceAssistantContactsListView";

    //所在的页面
    private RelativeLayout pageLayout;
    /**
     * Gets a click listener in initView but has no branch in onClick. Touches on the head area are
     * therefore taken by it and do not reach the page background's close branch.
     */
    private RelativeLayout headLayout;
    //页面标题
    private ConstraintLayout titleBar;
    //123 层
    private RelativeLayout inputContentLayout;
    //识别的语句
    private TextView inputContentText;
    //联系人列表
    private RecyclerView contactsRecycler;
    //0条结果
    private LinearLayout zeroResultLayout;
    //呼叫时 层
    private RelativeLayout singleCallLayout;
    //打电话的人
    private TextView singleNameText ,singleNumberText;
    //单个联系人
    private ImageView singleHeadIcon;
    //呼叫时 text
    private TextView singleTitleText;
    //0条结果
    private TextView zeroResultText;
    //小燕 view
    private LinearLayout asrYanLayout;
    //关闭 图标
    private ImageView closeIcon;
    //技能中心
    private ImageView helperIcon;
    //监听状态
    private TextView listenStatusText;
    //打开通讯录
    private ImageView contactIcon;
    //顶部图片 和呼叫层的图片
    private ImageView iconImage;
    //gif
    private GifDrawable listeningGif, speakingGif, yanGif;
    /**
     * Rebuilt by every showContactList call that shows a list. It stays null until the first list
     * is shown, so setUpAndDown checks for null before using it.
     */
    private MyAdapter adapter;
    //model
    private TelephoneHandler2 telephoneModel;
    /**
     * Looked up under the key "contact" and cast to TelephoneHandler2, the same type as
     * telephoneModel.
     */
    private TelephoneHandler2 contactModel;
    private TelephoneHandler2 personModel;
    /**
     * Created again on each dial attempt in logContactsLoaded, from the current activity cast to
     * FragmentActivity.
     */
    private RxPermissions permissionHelper;

    //新增弹框
    private PersonInfoAddDialog tipDialog;
    /**
     * Adds nothing to the base class teardown. mHandler and any pending delayed runnables are not
     * cleared here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Left empty, so state changes sent to this view do not change its layout.
     */
    @Override
    public void refreshYanState(int state) {

    }

    /**
     * Only stores the activity through the base constructor. The views are looked up later, in
     * initView.
     */
    public VoiceAssistantContactsListView(Activity context) {

        super(context);
    }


    /**
     * Must run before any other method that touches the views. Each of those methods either guards
     * on pageLayout being null or assumes these lookups have already been done.
     */
    @Override
    public void initView() {
        pageLayout = (RelativeLayout) activity.findViewById(R.id.voice_assistant_telephone_list_page_cl);
        pageLayout.setOnClickListener(this);
        headLayout = pageLayout.findViewById(R.id.rl_voice_head);
        // Each listener registered here is dispatched by id in onClick.
        headLayout.setOnClickListener(this);
        //标题层
        titleBar = pageLayout.findViewById(R.id.top_telephone_list);
        //123 层
        inputContentLayout = pageLayout.findViewById(R.id.rl_input_content);
        //识别的语句
        inputContentText = pageLayout.findViewById(R.id.tv_input_content);

        //联系人列表
        contactsRecycler = pageLayout.findViewById(R.id.voice_assistant_telephone_list_page_rv);
        //0条结果
        zeroResultText = pageLayout.findViewById(R.id.tv_voice_tel_zero);
        zeroResultLayout = pageLayout.findViewById(R.id.rv_voice_tel_zero);
        //小燕 层
        asrYanLayout = pageLayout.findViewById(R.id.lin_asr_yan);
        // The listening-status strip stays hidden until a list or calling view is shown.
        asrYanLayout.setVisibility(View.GONE);
        //监听状态 text
        listenStatusText = pageLayout.findViewById(R.id.tv_asr_listen);

        //呼叫时 层
        singleCallLayout = pageLayout.findViewById(R.id.rv_ptp_list_excute);
        singleNameText = pageLayout.findViewById(R.id.tv_ptp_single_name);
        singleNumberText = pageLayout.findViewById(R.id.tv_ptp_single_tid);
        //单个联系人
        singleTitleText = pageLayout.findViewById(R.id.tv_ptp_single_title);
        singleHeadIcon = pageLayout.findViewById(R.id.img_ptp_single_head);
        //打开通讯录
        contactIcon = pageLayout.findViewById(R.id.img_voice_tel_contact);
        contactIcon.setOnClickListener(this);
        //关闭
        closeIcon = pageLayout.findViewById(R.id.voice_assistant_close_iv);
        closeIcon.setOnClickListener(this);
        //技能中心
        helperIcon = pageLayout.findViewById(R.id.voice_assistant_helper_iv);
        helperIcon.setOnClickListener(this);


        // A handler missing from the registry under this key gives null and is skipped. The cast
        // assumes any handler stored under the key is a TelephoneHandler2.
        telephoneModel = (TelephoneHandler2) HandlerManager.getInstance().getHandlers().get("telephone");
        if (telephoneModel != null) {
            telephoneModel.setCallback(this);
        }

        contactModel = (TelephoneHandler2) HandlerManager.getInstance().getHandlers().get("contact");
        if (contactModel != null) {
            contactModel.setCallback(this);
        }

        personModel = (TelephoneHandler2) HandlerManager.getInstance().getHandlers().get("person");
        if (personModel != null) {
            personModel.setCallback(this);
        }

        // A vertical linear manager is needed: setUpAndDown casts it to LinearLayoutManager to
        // scroll the selected row to the top.
        contactsRecycler.setLayoutManager(new LinearLayoutManager(activity));


        //顶部 图片
        iconImage = pageLayout.findViewById(R.id.voice_assistant_icon_iv);
        // Loads the animated header icon as a GIF through Glide, scoped to the activity's
        // lifecycle.
        Glide.with(activity).asGif().load(R.drawable.ic_home_yan3).into(iconImage);

    }

    /**
     * Moves the keyboard or knob selection in the list. It does nothing until a list adapter
     * exists.
     */
    public void setUpAndDown(boolean upAndDown) {
        if (adapter != null) {
            adapter.setUpAndDown(upAndDown);
        }
    }

    /**
     * Dials the number shown in the selected row, but only while the list state is active. It
     * reads the number from the row's laid-out TextView rather than from the adapter data.
     */
    public void clickSure() {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            try {

                // If the selected position has no view on screen, the null view throws. The catch
                // then resets voice state instead of dialing.
                View selectView = contactsRecycler.getLayoutManager().findViewByPosition(adapter.getSelectItem());
                TextView tv = (TextView) selectView.findViewById(R.id.voice_assistant_telephone_list_item_telephone);
                String tel = tv.getText().toString();
                // An empty number in the row also ends the voice session rather than starting a
                // call.
                if (!TextUtils.isEmpty(tel)) {
                    LogUtils.i(" clickSure :" + tel);
                    logContactsLoaded(tel);
                } else {
                    resetVoiceState();
                }
            } catch (Exception e) {
                resetVoiceState();
            }
        }
    }




    /**
     * Re-registers this view as the callback on each non-null handler every time the page resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        LogManager.errorTagged(TAG, "onResume==============");
        if (telephoneModel != null) {
            telephoneModel.setCallback(this);
        }
        if (contactModel != null) {
            contactModel.setCallback(this);
        }
        if (personModel != null) {
            personModel.setCallback(this);
        }

    }

    @Override
    public void onStop() {
        LogManager.errorTagged("VoiceAssistantMusicListView==", "onStop");
        super.onStop();
    }

    /**
     * Returns without effect before initView has run, because pageLayout is still null then.
     */
    @Override
    public void refreshPage(boolean show) {
        if (pageLayout == null) {
            return;
        }
        int visibility = show ? View.VISIBLE : View.GONE;
        pageLayout.setVisibility(visibility);

        if (show) {
            // Raises the page above its sibling views so it is drawn on top of the layouts that
            // share its parent.
            pageLayout.bringToFront();
        }
    }

    /**
     * Reports false until initView has run and the page has been made visible.
     */
    @Override
    public boolean pageIsShow() {
        return pageLayout != null && pageLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * When the hide is caused by a call (iscall true), nothing is done. Otherwise the current
     * voice state picks the follow-up: the list state ends with bad feedback, and the zero-result
     * state moves the feedback prompt forward. Any other state is ignored.
     */
    public void hideView(boolean iscall) {
        LogUtils.i("BaseVoiceView:"+TAG+" 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (!iscall){
            switch (GlobalState.voiceState) {
                case VOICE_STATE_TEL_LIST:
                    //反馈框
                    endBadFeedback();
                    break;
                case VOICE_STATE_TEL_LIST_ZERO:
                    //消息框
                    advanceFeedbackPrompt();
                    break;
            }
        }
    }

    /**
     * Shows the "select several" prompt in speaking mode. After one second it clears the strip,
     * which also switches the label back to listening.
     */
    public void selectNum() {
        setTextContent(activity.getResources().getString(R.string.select_several), 1);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextContent("");
            }
        }, 1000);
    }


    /**
     * Type 0 marks the text as the assistant listening rather than speaking.
     */
    public void setTextContent(String content) {
        setTextContent(content, 0);
    }


    /**
     * type 1 sets the speaking label; any other value sets the listening label. The input strip
     * follows the text: non-empty text shows the strip and drops the title background, and empty
     * text hides the strip and restores the background.
     */
    public void setTextContent(String content, int type) {
        if (pageLayout == null) {
            return;
        }
        if (type==1){
            listenStatusText.setText("小言正在说");
        }else {
            listenStatusText.setText("小言正在听");
        }

        // The strip is only filled while the page is visible. When the page is hidden, the strip
        // is always cleared whatever content was passed.
        if (pageLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(TAG, "窄条显示===content=" + content + " type=" + type);
            if (!TextUtils.isEmpty(content)) {
                titleBar.setBackground(null);
                inputContentText.setText(content);
                inputContentLayout.setVisibility(View.VISIBLE);
            } else {
                titleBar.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
                inputContentText.setText("");
                inputContentLayout.setVisibility(View.GONE);
            }
        } else {
            titleBar.setBackground(null);
            inputContentText.setText("");
            inputContentLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Resets the label to listening. It clears the strip only while the page is visible, going
     * through setTextContent with empty text.
     */
    public void hideInput() {
        LogUtils.i(TAG+" 识别超时 关闭语音反馈框 qqqqq ======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (pageLayout == null) {
            return;
        }
        listenStatusText.setText("小言正在听");
        if (pageLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(TAG, "窄条显示===content===");
            setTextContent("");
        }
    }
    /**
     * Holds the number last shown in the calling view. It is set by showCallingView and
     * showSingleContact and dialed by the delayed runnable in callPhone.
     */
    private String num114 = "";
    //打电话
    @BusUtils.Bus(tag = "callPhone")
    public void callPhone() {
        // Waits one second, then hides the page and dials num114. The dial is skipped if the user
        // closed the page in the meantime and set isEndCall.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshPage(false);
                if (!isEndCall) {
                    logContactsLoaded(num114);
                }
            }
        }, 1000);
    }
    //结束通话
    @BusUtils.Bus(tag = "telDisconnect")
    public void endCall() {
        // Only logs the disconnect; no view or voice state changes here.
        LogManager.errorTagged(TAG,"GXW === endCall ===");;
    }


    /**
     * Message codes for mHandler. ONE picks a row by spoken index, TWO confirms the selected row,
     * THREE is accepted but does nothing, and FIVE picks a row by spoken name.
     */
    public final int MSG_ORDER_ONE = 1;
    public final int MSG_ORDER_TWO = 2;
    public final int MSG_ORDER_THREE  = 3;
    public final int MSG_ORDER_FIVE  = 5;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this view. Bus calls
     * that post here therefore run their UI work on that thread.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Acts only in the list state. Any other voice state drops the message silently.
                case MSG_ORDER_ONE:
                    LogManager.info(TAG, "mHandler---Constants.VOICE_STATE=" + GlobalState.voiceState);
                    if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
                        // msg.obj is the spoken index as text. A null value, a non-numeric value
                        // or an index out of range all lead to the bad-feedback path.
                        if (msg != null && msg.obj != null) {
                            boolean isNumber = VoiceUtils.isNumeric(String.valueOf(msg.obj));
                            if (isNumber) {
                                int num = Integer.parseInt(String.valueOf(msg.obj));
                                LogManager.info(TAG, "mHandler--num" + num + ",myAdapter.getTrueContactBeans().size()=" + adapter.getTrueContactBeans().size());
                                // The spoken index is 1-based. With three rows, "2" selects
                                // trueContactBeans.get(1). "0" fails num > 0, and "4" fails size
                                // >= num, so both go to bad feedback.
                                if (num > 0 && adapter.getTrueContactBeans().size() >= num) {
                                    InnerContactBean car = adapter.getTrueContactBeans().get(num - 1);
                                    LogUtils.i(" handleMessage  33333:" + car.getTelNum());
                                    logContactsLoaded(car.getTelNum());
                                    // After a successful pick the session is reset and the failure
                                    // counter is cleared, so later misses start counting from
                                    // zero.
                                    resetVoiceState();
                                    GlobalState.badFeedbackCount = 0;
                                } else {
                                    LogUtils.i(" handleMessage  Constants.badFeedbackNum :" + GlobalState.badFeedbackCount);
                                    //反馈框
                                    resetBadFeedbackState();
                                }
                            } else {
                                LogUtils.i(" handleMessage  Constants.badFeedbackNum :" + GlobalState.badFeedbackCount);
                                //反馈框
                                resetBadFeedbackState();
                            }
                        } else {
                            LogUtils.i(" handleMessage  Constants.badFeedbackNum :" + GlobalState.badFeedbackCount);
                            //反馈框
                            resetBadFeedbackState();
                        }
                    }
                    break;
                case MSG_ORDER_TWO:
                    clickSure();
                    break;
                case MSG_ORDER_THREE:

                    break;
                // Matches a spoken name against the rows instead of an index. It also acts only in
                // the list state.
                case MSG_ORDER_FIVE:
                    if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
                        if (adapter.getTrueContactBeans() != null) {
                            // String.valueOf turns a null obj into the text "null". That text then
                            // just fails to match any row and goes to bad feedback.
                            String name = String.valueOf(msg.obj);
                            int num = -1;
                            // Scans the rows in order and stops at the first whose title equals
                            // the name, so when several numbers share a name, the first row listed
                            // wins.
                            for(int i=0 ;i<adapter.getTrueContactBeans().size();i++){
                                String titleName = adapter.getTrueContactBeans().get(i).getTitleName();
                                if (!TextUtils.isEmpty(titleName)){
                                    // Round brackets are removed before comparing. A title
                                    // "Li(Work)" becomes "LiWork", and the spoken name must equal
                                    // that exact string.
                                    titleName = titleName.replace("(","").replace(")","");
                                }
                                if (name.equals(titleName)){
                                    //获取到位置
                                    num = i;
                                    break;
                                }
                            }
                            // The index num is 0-based here, unlike the 1-based index used by
                            // MSG_ORDER_ONE.
                            if (num!=-1){
                                if (adapter!=null){
                                    InnerContactBean car = adapter.getTrueContactBeans().get(num);
                                    logContactsLoaded(car.getTelNum());
                                }else {
                                    //反馈框
                                    resetBadFeedbackState();
                                }
                            }else {
                                //反馈框
                                resetBadFeedbackState();
                            }

                        } else {
                            //反馈框
                            resetBadFeedbackState();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Set true by the close icon or a page-background tap, which stops the delayed dial in
     * callPhone. Each new calling view sets it back to false.
     */
    private boolean isEndCall = false;
    /**
     * Receives a map from search key to candidate contacts. A single key may produce a direct
     * call; more keys, or several candidates, produce a list; an empty result speaks a no-result
     * prompt.
     */
    @Override
    public void accept(Map<String, List<ContactInfo>> stringListMap) throws Exception {
        // If the contact cache has not been built yet, it is loaded on the main thread. Errors
        // from the load are logged, and exceptions thrown while subscribing are swallowed.
        if (ContactsManager.getInstance().getContactInfos()==null){
            if (activity != null){
                try {
                    // The emitter is never signalled, so the subscriber's success callback does
                    // nothing; only errors are handled.
                    Observable.create(e -> {
                        loadContacts(e);
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                    }, throwable -> LogManager.errorTagged(TAG, "initContacts---err=" + throwable));
                }catch (Exception e){

                }
            }
        }
        // Resets the label before the branch below decides what to show.
        listenStatusText.setText("小言正在听");

        LogUtils.i(TAG + " -> "  + stringListMap.size() );
        // A single key is treated specially, because it may be a spoken phone number rather than a
        // name.
        if (stringListMap.size() == 1) {
            zeroResultLayout.setVisibility(View.GONE);
            List<String> keys = new ArrayList<String>(stringListMap.keySet());
            String numMap = keys.get(0);
            // A numeric key of three or more digits is dialed as-is. For example, "12345" becomes
            // one synthetic contact named "12345" with one number "12345". A two-digit key such as
            // "12" falls through to the name handling below.
            if (!TextUtils.isEmpty(numMap) && VoiceUtils.isNumeric(numMap) && numMap.length()>=3){
                    Map<String, List<ContactInfo>> numberContactMap = new HashMap<>();
                    List<ContactInfo> numList = new ArrayList<>();
                    ContactInfo numContactInfo = new ContactInfo();
                    List<ContactInfo.PhoneInfo> numPhoneInfos = new ArrayList<>();
                    numContactInfo.setFullPy(PinyinUtils.toPinyin(numMap));
                    numContactInfo.setName(numMap);
                    // PhoneInfo is an inner class of ContactInfo, so it is created through the
                    // contact instance. "0" is passed as its second argument.
                    ContactInfo.PhoneInfo numPhoneInfo = numContactInfo.new PhoneInfo(numMap, "0");
                    numPhoneInfos.add(numPhoneInfo);
                    numContactInfo.setPhoneInfoList(numPhoneInfos);
                    numList.add(numContactInfo);
                    numberContactMap.put(numMap, numList);
                    showCallingView(numberContactMap);
                return;
            }
            // Only the first entry's list is inspected in this branch; with a single key it is the
            // only one.
            LogUtils.i(TAG + " 2222-> "  + stringListMap.values().iterator().next().size());
            //只有一个候选人，并且名字一样，直接执行，否则跳转到联系人列表
            if (stringListMap.values().iterator().next().size() == 1){
                ContactInfo target = stringListMap.values().iterator().next().get(0);
                LogUtils.i( "只有一个：" + target.getName());
                if (target!=null && !TextUtils.isEmpty(target.getFullPy())){
                    // Skips the list only when the pinyin of the spoken search word equals the
                    // candidate's full pinyin and the candidate has exactly one number. A
                    // sound-alike name, or a contact with two numbers, goes to the list instead.
                    if (PinyinUtils.toPinyin(GlobalState.searchWord).equals(target.getFullPy())) {
                        if (target.getPhoneInfoList() != null && target.getPhoneInfoList().size() == 1) {
                            showCallingView(stringListMap);
                        } else {
                            showContactList(stringListMap);
                        }
                    }else {
                        showContactList(stringListMap);
                    }
                }else {
                    showContactList(stringListMap);
                }
            }else if (stringListMap.values().iterator().next().size() == 0){
                //显示0条结果
                GlobalState.badFeedbackCount = 0;
                // No candidates for the single key: the failure counter is cleared, the voice
                // state returns to off, and the no-result prompt is spoken with the "no_result"
                // id.
                LogManager.errorTagged(TAG,"未找到结果-----");
                GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                //语音结果反馈
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("未找到结果","no_result",false);

            }else{//多个不同的联系人
                //显示联系人列表 显示提示音
                LogUtils.i( "不止只有一个：---------");
                // Several candidates under one key always produce the list, even if one of them
                // matches the spoken word exactly.
                showContactList(stringListMap);
            }
        } else if (stringListMap.size() > 0) {
            // Two or more keys always produce a list, whatever the size of each candidate list.
            showContactList(stringListMap);
        }else {
            //显示0条结果
            GlobalState.badFeedbackCount = 0;
            // An empty map takes the same no-result path as a single key with no candidates.
            LogManager.errorTagged(TAG,"未找到结果-----");
            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
            //语音结果反馈
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("未找到结果","no_result",false);

        }

    }

    /**
     * Builds the contact cache from the activity. The emitter is accepted but never used.
     */
    private void loadContacts(ObservableEmitter<Object> e) throws Exception {
        LogManager.errorTagged(TAG,"accept==初始化联系人==");
        ContactsManager.getInstance().initContacts(activity);
    }

    /**
     * 显示电话列表
     *
     * @param stringListMap
     */
    private void showContactList(Map<String, List<ContactInfo>> stringListMap) {
        // Checks every number of every candidate for one exact fixed string. A match switches to
        // the single-contact calling view for that contact instead of a list. If several contacts
        // match, each match calls showSingleContact and the last one stays on screen.
        boolean isOne114 = false;
        for (List<ContactInfo> value : stringListMap.values()) {
            for (int i = 0; i < value.size(); i++) {
                for (int j = 0; j < value.get(i).getPhoneInfoList().size(); j++) {
                    String number = value.get(i).getPhoneInfoList().get(j).getNumber();
                    if ("0451114,8".equals(number)) {
                        zeroResultLayout.setVisibility(View.GONE);
                        ContactInfo target = value.get(i);
                        showSingleContact(target);
                        isOne114 = true;
                    }
                }
            }
        }
        // Without that special number, the list layout is shown and the single-call layout and
        // title are hidden.
        if (!isOne114) {
            titleBar.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
            contactsRecycler.setVisibility(View.VISIBLE);
            helperIcon.setVisibility(View.VISIBLE);
            zeroResultLayout.setVisibility(View.GONE);
            singleCallLayout.setVisibility(View.GONE);
            singleTitleText.setVisibility(View.GONE);


            // Shows the status strip so the "speaking" or "listening" label is visible beside the
            // list.
            asrYanLayout.setVisibility(View.VISIBLE);
            LogUtils.e(TAG + " 333-> " + VoiceTextConfig.instance.getVcUcRe() + " " +stringListMap);
            // A new adapter resets the selection and numbering. Leftover state from an earlier
            // list cannot carry over.
            adapter = new MyAdapter(stringListMap);
            contactsRecycler.setAdapter(adapter);
            refreshPage(true);

            // Stops any prompt still playing before the selection prompt that follows.
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();

            //显示正在请选择的提示音
            Set<Map.Entry<String, List<ContactInfo>>> entrySet = stringListMap.entrySet();
            // Flattens all candidates from all keys into one list. The count of that list decides
            // between a confirmation prompt and a selection prompt.
            List<ContactInfo> contactInfoList = new ArrayList<>();
            for (Map.Entry<String, List<ContactInfo>> entry : entrySet) {
                List<ContactInfo> contactInfos = entry.getValue();
                for (ContactInfo info : contactInfos) {
                    contactInfoList.add(info);
                }
            }
            //显示名字
            if (contactInfoList.size() == 1) {
                // Exactly one contact with exactly one number gets a spoken yes/no confirmation
                // instead of a selection. With an empty name, nothing below changes the voice
                // state.
                ContactInfo contactInfo = contactInfoList.get(0);
                if (contactInfo.getPhoneInfoList() != null && contactInfo.getPhoneInfoList().size() == 1) {
                    if (!TextUtils.isEmpty(contactInfo.getName())) {
                        // Saved so that the "call_design" bus event can later show the calling
                        // view for this same map through callDesign.
                        pendingContacts = stringListMap;
                        // When TalkieLocationManager.flagM is true, the question is only spoken
                        // and not written to the strip.
                        if (!TalkieLocationManager.flagM){
                            setTextContent("确认拨打给“" + contactInfo.getName() + "”吗？",1);
                        }
                        //语音结果反馈
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("确认拨打给" + contactInfo.getName() + "吗？","call_design",false);

                        // CALL_DESIGN marks that a yes/no answer is awaited. While this state
                        // holds, messages that only act in the list state are ignored.
                        GlobalState.voiceState = CALL_DESIGN;
                    }
                } else {
                    // A single contact with several numbers is treated like several contacts: the
                    // user must pick a row.
                    setTextContent(activity.getResources().getString(R.string.select_several),1);
                    GlobalState.voiceState = VOICE_STATE_TEL_LIST;
                    // Starts the voice assistant again so the user's spoken choice is heard.
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();

                }
            } else {
                setTextContent(activity.getResources().getString(R.string.select_several),1);
                GlobalState.voiceState = VOICE_STATE_TEL_LIST;
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();

            }
        }
    }

    /**
     * Opens the system overlay-permission screen for this package on Android M and later. Earlier
     * versions go through PermissionChecker instead.
     */
    private void initMusicPresenter() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            try {
                Context context = activity;
                // Reads the settings action constant by reflection and uses its value as the
                // intent action. Any failure along the way falls through to the toast.
                Field actionField = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                Intent intent = new Intent(actionField.get((Object) null).toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            } catch (Exception e) {
                try {
                    // The toast is itself wrapped in a try because its failure is also ignored.
                    Toast.makeText(activity, "请在悬浮窗管理中打开权限", Toast.LENGTH_LONG).show();
                } catch (Exception toastError) {
                }
            }
        } else {
            // Below Android M the request goes through PermissionChecker.requestOverlayPermission
            // with the activity.
            PermissionChecker.requestOverlayPermission(activity);
        }


    }

    /**
     * Holds the map awaiting yes/no confirmation. It is set in showContactList and never cleared
     * here, so a later "call_design" event shows the last saved map.
     */
    private Map<String, List<ContactInfo>> pendingContacts;

    /**
     * 显示拨打中界面
     *
     * @param stringListMap
     */
    private void showCallingView(Map<String, List<ContactInfo>> stringListMap) {
        // A null map makes this a no-op: no views change and no prompt is spoken.
        if (stringListMap != null) {
            contactsRecycler.setVisibility(View.GONE);
            singleCallLayout.setVisibility(View.GONE);
            singleHeadIcon.setVisibility(View.GONE);
            // Only the first contact of the first map entry is used. Other entries in the map are
            // ignored.
            ContactInfo contactInfo = stringListMap.values().iterator().next().get(0);
            if (contactInfo != null) {
                singleNameText.setText(contactInfo.getName());
                List<ContactInfo.PhoneInfo> phoneInfoList = contactInfo.getPhoneInfoList();
                if (phoneInfoList != null) {
                    //获取第一个号码拨打
                    ContactInfo.PhoneInfo phoneInfo = phoneInfoList.get(0);
                    // The first number in the contact's list is the one shown and later dialed.
                    singleNumberText.setText("" + phoneInfo.getNumber());
                    singleTitleText.setVisibility(View.GONE);
                    helperIcon.setVisibility(View.GONE);
                    titleBar.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
                    inputContentText.setText("");
                    inputContentLayout.setVisibility(View.GONE);
                    singleTitleText.setText("即将打给" + contactInfo.getName() + "...");

                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    //语音结果反馈
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("正在拨打"+contactInfo.getName(),"phone_call",false);

                    // Saved for the delayed dial in callPhone. This view only displays the number;
                    // it does not dial.
                    num114 = phoneInfo.getNumber();

                    asrYanLayout.setVisibility(View.VISIBLE);
                    listenStatusText.setText("正在拨打"+contactInfo.getName());
                    refreshPage(true);

                    // Clears any earlier close, so the next "callPhone" event will dial this
                    // number.
                    isEndCall = false;
                } else {

                    // A contact without a phone list ends the session and speaks a prompt that no
                    // number was found.
                    resetVoiceState();
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("未获取到电话号码","",false);
                }
            }
        }
    }

    /**
     * Shows the calling view for one contact and stores its first number in num114 for callPhone.
     * The spoken "calling" prompt is skipped when the contact has no name.
     */
    private void showSingleContact(ContactInfo contactInfo) {
        contactsRecycler.setVisibility(View.GONE);
        singleCallLayout.setVisibility(View.GONE);
        singleHeadIcon.setVisibility(View.GONE);
        singleNameText.setText(contactInfo.getName());
        singleNumberText.setText(contactInfo.getPhoneInfoList().get(0).getNumber());
        singleTitleText.setVisibility(View.GONE);
        helperIcon.setVisibility(View.GONE);

        singleTitleText.setText("即将打给" + contactInfo.getName() + "...");

        if (!TextUtils.isEmpty(contactInfo.getName())){
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            //语音结果反馈
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("正在拨打"+contactInfo.getName(),"phone_call",false);

        }
        // The first number is stored even when another number of this contact was the one that
        // matched in showContactList.
        num114 = contactInfo.getPhoneInfoList().get(0).getNumber();

        asrYanLayout.setVisibility(View.VISIBLE);
        listenStatusText.setText("正在拨打"+contactInfo.getName());
        refreshPage(true);

        // Same reset as in showCallingView, so that a later callPhone event goes on to dial.
        isEndCall = false;
    }


    /**
     * The close icon and the page background both set isEndCall before resetting. A dial already
     * scheduled by callPhone is then dropped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_voice_tel_contact:
                PhoneUtil.openContacts(activity);
                break;
            case R.id.voice_assistant_close_iv:
                isEndCall = true;
                resetVoiceState();
                break;
            case R.id.voice_assistant_helper_iv:
                //技能中心
                openSkillCenter();
                break;
            case R.id.voice_assistant_telephone_list_page_cl:
                isEndCall = true;
                resetVoiceState();
                break;
        }
    }

    /**
     * Turns the contact map into one row per phone number. Rows are numbered from 1 in map order,
     * so a spoken number can address them.
     */
    class MyAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private Map<String, List<ContactInfo>> contactInfoMap;
        private ArrayList<InnerContactBean> contactBeans;
        private ArrayList<InnerContactBean> trueContactBeans;
        /**
         * Selection index into contactBeans. It starts at 1, so with a fresh list the second row
         * is the one clickSure dials.
         */
        private int selectItem = 1;
        /**
         * Row type codes used by getItemViewType and onCreateViewHolder. The constructor creates
         * every row with contentViewType.
         */
        private int contentViewType = 0;
        private int nameViewType = 1;
        /**
         * Running 1-based number given to each row as it is created; it is also the number shown
         * in the row.
         */
        private int position = 1;

        public int getSelectItem() {
            return selectItem;
        }

        /**
         * For contacts A with two numbers and B with one, the rows become A/1, A/2 and B/3.
         */
        public MyAdapter(Map<String, List<ContactInfo>> contactInfoMap) {
            this.contactInfoMap = contactInfoMap;
            position = 1;
            contactBeans = new ArrayList<>();
            trueContactBeans = new ArrayList<>();
            Set<Map.Entry<String, List<ContactInfo>>> entrySet = contactInfoMap.entrySet();
            List<ContactInfo> contactInfoList = new ArrayList<>();
            for (Map.Entry<String, List<ContactInfo>> entry : entrySet) {
                List<ContactInfo> contactInfos = entry.getValue();
                for (ContactInfo info : contactInfos) {
                    contactInfoList.add(info);
                }
            }
            // A contact whose phone list is empty adds no rows, and the numbering moves on to the
            // next contact.
            for (ContactInfo contactInfo : contactInfoList) {
                for (ContactInfo.PhoneInfo info : contactInfo.getPhoneInfoList()) {
                    // Each bean is added to both lists. Index lookups in mHandler use
                    // trueContactBeans, while display and clickSure use contactBeans.
                    InnerContactBean contactBean = new InnerContactBean(contactInfo.getName(), contentViewType, position, info.getNumber(), info.getTypeLabel());
                    contactBeans.add(contactBean);
                    trueContactBeans.add(contactBean);
                    LogUtils.i(TAG + ":MyAdapter innerContactBean tel -->" + contactBean.toString());
                    position++;
                }
            }
            LogUtils.i(TAG + ":MyAdapter contactBeans-->" + contactBeans.size());
        }

        public ArrayList<InnerContactBean> getContactBeans() {
            return contactBeans;
        }

        public ArrayList<InnerContactBean> getTrueContactBeans() {
            return trueContactBeans;
        }

        /**
         * false moves down and true moves up. Moving down stops at the last row; moving up stops
         * at row 0. A name-type row is stepped over in either direction.
         */
        public void setUpAndDown(boolean isUpAndDown) {
            LogUtils.i(TAG + ":setUpAndDown    upAndDown-->" + isUpAndDown + "    selectItem->" + selectItem);
            if (!isUpAndDown) {
                // With 3 rows and selectItem 2, the check 2 >= 2 makes moving down a no-op. From 1
                // the selection moves to 2.
                if (selectItem >= adapter.getItemCount() - 1) {
                    return;
                }
                selectItem++;
                LogUtils.i(TAG + ":setUpAndDown    getItemViewType-->" + getItemViewType(selectItem));
                if (getItemViewType(selectItem) == nameViewType) {
                    selectItem++;
                }
            } else {
                // From 0, moving up stays at 0. Index 0 is also never skipped as a name row.
                if (selectItem != 0) {
                    selectItem--;
                }
                if (selectItem != 0 && getItemViewType(selectItem) == nameViewType) {
                    selectItem--;
                }
            }
            LogUtils.i(TAG + ":setUpAndDown    selectItem-->" + selectItem);
            ((LinearLayoutManager) contactsRecycler.getLayoutManager()).scrollToPositionWithOffset(selectItem, 0);
            // Rebinds all rows after the selection changes.
            notifyDataSetChanged();
        }

        /**
         * The type stored on each bean picks the row layout.
         */
        @Override
        public int getItemViewType(int position) {
            return contactBeans.get(position).getType();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Content rows use the number layout; any other type uses the name-label layout.
            return BaseViewHolder.create(parent, viewType == contentViewType ? R.layout.voice_assistant_telephone_list_item_content_new : R.layout.voice_assistant_telephone_list_item_name_lable);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            LogUtils.i(TAG + ":onBindViewHolder innerContactBean -->" + contactBeans.get(position).toString());
            // Content rows show their 1-based number, label and phone number, and tapping the row
            // dials it. Name rows show the name and an icon that opens the contacts app.
            if (holder.getItemViewType() == contentViewType) {
                holder.getView(R.id.cl_tel_item_out).setBackground(null);
                holder.setText2(R.id.voice_assistant_telephone_list_item_number_tv, contactBeans.get(position).getPosition() + "");
                holder.getView(R.id.voice_assistant_telephone_list_item_head).setVisibility(View.GONE);
                holder.setText2(R.id.voice_assistant_telephone_list_item_lable, contactBeans.get(position).getTitleName());
                holder.setText2(R.id.voice_assistant_telephone_list_item_telephone, contactBeans.get(position).getTelNum());
                // The click captures the bind position. It stays correct because this adapter's
                // rows never change after construction.
                holder.getView(R.id.voice_assistant_telephone_list_item_layout).setOnClickListener(view -> dialNumberAt(position, view));
            } else {
                holder.setText2(R.id.voice_assistant_telephone_list_item_name, contactBeans.get(position).getTitleName());
                holder.getView(R.id.img_tel_list).setOnClickListener(view -> openContactPicker(view));
            }


        }

        /**
         * Dials the tapped row's number directly, without changing the selection.
         */
        private void dialNumberAt(int pos, View v) {
            logContactsLoaded(contactBeans.get(pos).getTelNum());
        }

        private void openContactPicker(View v) {
            PhoneUtil.openContacts(activity);
        }

        /**
         * Both row lists are filled together in the constructor, so contactBeans.size() is also
         * their common length.
         */
        @Override
        public int getItemCount() {
            return contactBeans.size();
        }
    }

    /**
     * Receives a spoken row index as text and hands it to mHandler, so the lookup runs on the
     * handler's thread.
     */
    @BusUtils.Bus(tag = "which")
    public void oneParamFun(String num) {
        LogUtils.i(" 2225 is granted>>>>>>" + num);
        Message msg = mHandler.obtainMessage(MSG_ORDER_ONE, num);
        mHandler.sendMessage(msg);
    }

    /**
     * Receives a spoken contact name and hands it to mHandler for the name lookup.
     */
    @BusUtils.Bus(tag = "list_screen")
    public void listScreen(String num) {
        Message msg = mHandler.obtainMessage(MSG_ORDER_FIVE, num);
        mHandler.sendMessage(msg);
    }

    /**
     * Confirms the current selection only in the list state. The handler path then checks the
     * state again in clickSure.
     */
    @BusUtils.Bus(tag = "sure")
    public void oneParamSure(String num) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            mHandler.sendEmptyMessage(MSG_ORDER_TWO);
        }
        LogUtils.i(" oneParamSure>>6>>>>" + num);
    }

    /**
     * Proceeds after a yes/no confirmation by showing the calling view for the saved map. Without
     * a saved map it does nothing.
     */
    @BusUtils.Bus(tag = "call_design")
    public void callDesign(){
        if (pendingContacts!=null){
            showCallingView(pendingContacts);
        }
    }

    /**
     * Requests READ_PHONE_STATE and CALL_PHONE and dials tel once CALL_PHONE is granted. Voice
     * feedback is reset first in every case.
     */
    private void logContactsLoaded(String tel) {

        try {
            VoiceUtils.resetVoice();
            if (activity != null) {
                // The activity must be a FragmentActivity. A failed cast is caught by the outer
                // catch and only logged.
                permissionHelper = new RxPermissions((FragmentActivity) activity);
                // requestEach emits one Permission result per requested permission, in request
                // order. Each result is handled separately below.
                Observable<Permission> observable = permissionHelper.requestEach(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
                if (observable != null) {
                    observable.subscribe(new Observer<Permission>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Permission permission) {
                            // A granted READ_PHONE_STATE does nothing by itself; only the
                            // CALL_PHONE grant goes on to dial. A denied READ_PHONE_STATE resets
                            // voice state, yet a granted CALL_PHONE that follows still dials.
                            if (permission.granted) {

                                LogUtils.i(permission.name + " is granted.");
                                if (permission.name.equals(Manifest.permission.CALL_PHONE)) {
                                    // The dual-SIM hint is shown once. Its preference flag
                                    // defaults to true and is turned off right after the toast.
                                    if (PreferenceStore.getBoolean("callToast", true)) {
                                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "双卡用户可以在系统中设置默认卡，呼出更方便");
                                        PreferenceStore.putBoolean("callToast", false);
                                    }

                                    // This assignment stores the dialed number in
                                    // Constants.lastDialedNumber whether or not it matches, and
                                    // showFriendTip reads it back later. Call114ShowService starts
                                    // only for this exact number string and only if overlay
                                    // drawing is already allowed.
                                    if ("0451114,8".equals(GlobalState.lastDialedNumber = tel)) {
                                        LogUtils.e("num114=");
                                        if (PermissionChecker.hasPermission(activity)) {
                                            activity.startService(new Intent(activity, Call114ShowService.class));
                                        }
                                    }
                                    XfyVoiceManager.getInstance(TMapApplication.getAppContext()).uploadFunctionUsage("打电话");
                                    XfyVoiceManager.getInstance(TMapApplication.getAppContext()).addScore(GlobalState.rallyActivityId, "call_phone", UserPrefs.getGuid());

                                    // PhoneUtils.call places the call immediately with the number
                                    // as given.
                                    PhoneUtils.call(tel);

                                }

                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // The user denied without checking "don't ask again": the session
                                // ends with a short no-permission toast.
                                LogUtils.e(permission.name + " is denied. More info should be provided.");
                                resetVoiceState();
                                ToastUtil.showShortToast(TMapApplication.getAppContext(), "没有电话权限");

                            } else {
                                // The request can no longer be shown, so the toast sends the user
                                // to the app settings.
                                LogUtils.e(permission.name + " is denied.");
                                resetVoiceState();
                                ToastUtils.showShort("请在应用设置中打开拨打电话和读取联系人信息权限");
                            }

                        }

                        // An error in the permission stream ends the session without dialing.
                        @Override
                        public void onError(Throwable e) {
                            resetVoiceState();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            } else {
                resetVoiceState();
            }
        } catch (Exception e) {
            LogManager.errorTagged(TAG, "callPhone---err=" + e);
            e.printStackTrace();
        }
    }


    /**
     * One list row: display name, row type, 1-based spoken number, phone number and number-type
     * label.
     */
    class InnerContactBean {
        private String titleName;
        private int type;
        private int position;
        private String telNum;
        private String lable;

        public InnerContactBean() {
        }

        /**
         * Used by MyAdapter with contentViewType and the running position.
         */
        public InnerContactBean(String titleName, int type, int position, String telNum, String lable) {
            this.titleName = titleName;
            this.type = type;
            this.position = position;
            this.telNum = telNum;
            this.lable = lable;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getTelNum() {
            return telNum;
        }

        public void setTelNum(String telNum) {
            this.telNum = telNum;
        }

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }

        /**
         * Used only in the adapter's log lines.
         */
        @Override
        public String toString() {
            return "InnerContactBean{" +
                    "titleName='" + titleName + '\'' +
                    ", type=" + type +
                    ", position=" + position +
                    ", telNum='" + telNum + '\'' +
                    ", lable='" + lable + '\'' +
                    '}';
        }
    }

    /**
     * Dismisses any open add-contact dialog and drops the reference, so showFriendTip never stacks
     * two dialogs.
     */
    private void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        // Cleared even when no dialog was open, so the field is always null after this call.
        tipDialog = null;
    }


    /**
     * After a call, offers to add the dialed number as a friend. Nothing is shown when the user is
     * logged out, the activity is finishing, no number is stored, or the number already belongs to
     * a live friend.
     */
    private void showFriendTip() {
        if (!UserPrefs.isLogin()) {
            return;
        }

        // Prevents showing a dialog on an activity that is finishing.
        if (activity.isFinishing() || activity.isFinishing()) {
            return;
        }
        // The number is empty once a previous dialog has been dismissed, so the same number is not
        // offered twice.
        if (TextUtils.isEmpty(GlobalState.lastDialedNumber)) {
            return;
        }

        //是否是已知联系人
        Friend friendDaoByPhoneNumber = FriendDao.getFriendDaoByPhoneNumber(GlobalState.lastDialedNumber.replaceAll(" ", ""));
        // Spaces are removed from the number before the lookup. A friend with a non-empty id who
        // is not marked deleted counts as known, and no dialog is shown.
        if (!TextUtils.isEmpty(friendDaoByPhoneNumber.getTmapId()) && !friendDaoByPhoneNumber.isDelete()) {
            return;
        }
        // Any older dialog is closed before the new one is built.
        dismissTipDialog();
        //弹框提示
        tipDialog = new PersonInfoAddDialog(activity, R.style.styleTipDialog);
        // The dialog is preset with the stored number, spaces included.
        tipDialog.setPhoneNumber(GlobalState.lastDialedNumber);
        // Clearing the number on dismiss ties each dialed number to a single prompt.
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //弹框关闭后清空号码
                GlobalState.lastDialedNumber = "";
            }
        });
        tipDialog.show();

    }
}
