/*
 * Drives the voice-assistant page that lets the user pick who receives a pending share of a photo,
 * a video or the current location. Contact search results arrive through accept, either from the
 * "share" handler or by direct call. A result naming one contact shows a single strip and shares
 * it automatically after two seconds. Any other non-empty result fills a numbered list and sets
 * GlobalState.voiceState so later bus events can pick a row. Those events are "which" (a spoken
 * number), "sure" (the highlighted row) and "list_screen" (a spoken name); each becomes a message
 * on mHandler, and its case ends in shareContent. shareContent sends through chatUtils and then
 * clears GlobalState.sharePicPath and shareVideoPath, which this page shares with the rest of the
 * app.
 */
package com.alvevex.tmap.voice.view;

import app.permission.check.PermissionChecker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.util.PathUtil;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.FriendAndGroup;
import com.alvevex.tmap.bean.LocationDetailInfo;
import com.alvevex.tmap.bean.LocationDetailInfo_Table;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.IM.NewChoiceForwardMemberActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.MaxHeightRecyclerView;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.handler.ShareHandler2;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Acts as the result consumer of the "share" handler; the map it receives is keyed by a title
 * string, and each value is the list of matching contacts and groups.
 */
public class VoiceAssistantShareListView extends BaseVoiceView implements View.OnClickListener, Consumer<Map<String, List<FriendAndGroup>>>{
    private RelativeLayout rootLayout;
    private ConstraintLayout topPtpListLayout;
    private RelativeLayout inputContentLayout;
    private TextView inputContentText;
    private MaxHeightRecyclerView listRecyclerView;
    private ImageView closeImage;
    private ImageView helperImage;
    private ImageView contactImage;
    private ImageView singleHeadImage;
    private ImageView titleImage;
    private ImageView iconImage;
    private TextView singleTidText;
    private TextView singleNameText;
    private TextView singleTitleText;
    private TextView zeroTelText;
    private TextView asrListenText;
    private RelativeLayout zeroTelLayout;
    private RelativeLayout executeLayout;
    private LinearLayout asrYanLayout;
    private ShareHandler2 shareHelper;

    private GifDrawable animationGif;
    private GifDrawable animationGifSecond;
    private GifDrawable animationGifThird;

    /**
     * Message codes handled by mHandler: ONE picks a row by spoken number, TWO confirms the
     * highlighted row, and FIVE picks a row by spoken name.
     */
    public final int MSG_ORDER_ONE = 1;
    public final int MSG_ORDER_TWO = 2;
    public final int MSG_ORDER_THREE = 3;

    public final int MSG_ORDER_FIVE = 5;

    /**
     * Null until the first multi-contact result arrives; each later list result replaces it, and
     * the row numbers, highlight and spoken indexes all refer to its flattened contacts list.
     */
    private MyAdapter adapter = null;
    /**
     * Cancels the pending two-second auto-share. accept sets it false when scheduling that share,
     * and every button in onClick sets it true, so a tap during the wait stops the send.
     */
    private boolean dismissed = false;

    public VoiceAssistantShareListView(Activity activity) {
        super(activity);
    }

/**
 * Must run before any other method here touches a view; until rootLayout is set, refreshPage,
 * setTextContent, hideInput and pageIsShow do nothing or return false.
 */
@Override
    public void initView() {
        rootLayout = (RelativeLayout) activity.findViewById(R.id.voice_assistant_share_list_page_cl);
        topPtpListLayout = (ConstraintLayout) rootLayout.findViewById(R.id.top_ptp_list);
        inputContentLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_input_content);
        inputContentText = (TextView) rootLayout.findViewById(R.id.tv_input_content);
        listRecyclerView = (MaxHeightRecyclerView) rootLayout.findViewById(R.id.voice_assistant_ptp_list_page_rv);
        zeroTelText = (TextView) rootLayout.findViewById(R.id.tv_voice_tel_zero);
        zeroTelLayout = (RelativeLayout) rootLayout.findViewById(R.id.rv_voice_tel_zero);
        executeLayout = (RelativeLayout) rootLayout.findViewById(R.id.rv_ptp_list_excute);
        singleHeadImage = (ImageView) rootLayout.findViewById(R.id.img_ptp_single_head);
        singleTidText = (TextView) rootLayout.findViewById(R.id.tv_ptp_single_tid);
        singleNameText = (TextView) rootLayout.findViewById(R.id.tv_ptp_single_name);
        singleTitleText = (TextView) rootLayout.findViewById(R.id.tv_ptp_single_title);
        contactImage = (ImageView) rootLayout.findViewById(R.id.img_voice_tel_contact);
        contactImage.setOnClickListener(this);
        closeImage = (ImageView) rootLayout.findViewById(R.id.voice_assistant_close_iv);
        closeImage.setOnClickListener(this);
        asrYanLayout = (LinearLayout) rootLayout.findViewById(R.id.lin_asr_yan);
        asrYanLayout.setVisibility(View.VISIBLE);
        asrListenText = (TextView) rootLayout.findViewById(R.id.tv_asr_listen);
        titleImage = (ImageView) rootLayout.findViewById(R.id.img_ptp_title);
        titleImage.setOnClickListener(this);
        helperImage = (ImageView) rootLayout.findViewById(R.id.voice_assistant_helper_iv);
        helperImage.setOnClickListener(this);

        LogManager.errorTagged("VoiceAssistant", "refreshPage--Constants.VOICE_STATE= 22222222222222222 c");

        // Registers this view as the receiver of search results, but only when a handler is stored
        // under "share"; without one, results never reach accept from that handler.
        shareHelper = (ShareHandler2) HandlerManager.getInstance().getHandlers().get("share");
        if (shareHelper != null) {
            shareHelper.setResultConsumer(this);
        }

        titleImage.setVisibility(View.GONE);


        listRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Zero animation durations make the redraw from notifyDataSetChanged, used each time the
        // highlight moves, show at once without fade or slide.
        listRecyclerView.getItemAnimator().setChangeDuration(0);
        listRecyclerView.getItemAnimator().setMoveDuration(0);
        listRecyclerView.getItemAnimator().setRemoveDuration(0);
        listRecyclerView.getItemAnimator().setAddDuration(0);

        //设置agif图片
        iconImage = (ImageView) rootLayout.findViewById(R.id.voice_assistant_icon_iv);
        Glide.with(activity).asGif().load(R.drawable.ic_home_yan3).into(iconImage);

    }

    /**
     * Registers this view as the consumer again on every resume, so whatever consumer was set
     * while the page was away, results come back here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shareHelper != null) {
            shareHelper.setResultConsumer(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * chatType is 1 for a single contact (getId) and 2 for a group (getChatGroupId), as at every
     * call site. The branches are tried in order: sharePicPath is sent as an image path, then
     * shareVideoPath as a video path, then a location if isNaving.
     */
    private void shareContent(int chatType, String id) {

        // Resets voice playback before sending, on every branch, even when nothing ends up being
        // sent.
        VoiceUtils.resetVoice();

        // The photo wins over the video, and both win over the location; only one kind of message
        // is sent per call.
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            EventReporter.reportEvent("PS_FenXiang");

            BuriedPointDao.saveBuriedPoint("功能统计_拍照_成功分享");
            chatUtils.sendImageMessage(GlobalState.sharePicPath, id, chatType, new EMCallBackListener());
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            EventReporter.reportEvent("PS_FenXiang");

            // Video duration and a thumbnail go with the video message; the thumbnail is written
            // as a JPEG at quality 100 to a timestamp-named file in the chat image folder.
            int duration = DateTimeUtil.getVideoDuration(GlobalState.shareVideoPath);

            File f = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
            try {
                FileOutputStream fos = new FileOutputStream(f);
                // If the thumbnail or the file write throws, the catch below skips
                // sendVideoMessage, so no video is sent. The cleanup after the branches still runs
                // and clears both paths.
                ThumbnailUtils.createVideoThumbnail(GlobalState.shareVideoPath, 3).compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                chatUtils.sendVideoMessage(GlobalState.shareVideoPath, f.getAbsolutePath(), duration, id, chatType, new EMCallBackListener());
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (GlobalState.isNaving) {

            // Every stored LocationDetailInfo row goes with the location message, newest id first,
            // since the second argument of orderBy asks for descending order.
            ArrayList<LocationDetailInfo> list = (ArrayList<LocationDetailInfo>) new Select().from(LocationDetailInfo.class).orderBy(LocationDetailInfo_Table.id, false).queryList();
            // The nearby text stays empty when no current POI name is set.
            String nearby = "";
            if (!TextUtils.isEmpty(GlobalState.currentPoiName)) {
                nearby = GlobalState.currentPoiName;
            }

            // The location message uses its own callback, which shows a toast only on success;
            // errors are silent here.
            chatUtils.sendLocationMessage(GlobalState.currentPoi.getCoordinate().latitude, GlobalState.currentPoi.getCoordinate().longitude,
                    GlobalState.currentPoi.getName(), nearby, list, id, chatType, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.showToast("位置分享成功");
                        }

                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onProgress(int i, String s) {
                        }
                    });
        }

        // Runs after every branch, including when no branch matched, so both share paths are empty
        // afterwards and a later call cannot resend the same file.
        resetVoiceState();
        GlobalState.shareVideoPath = "";
        GlobalState.sharePicPath = "";
        BusUtils.post("closeAllDialog", "");
    }

    /**
     * Moves the highlight one row. Down stops at the last row; up stops at row 0. Example: with 3
     * rows and index 2, down returns with nothing changed. At index 0, up keeps 0 but still
     * redraws and scrolls.
     */
    public void setUpAndDown(boolean up) {
        if (adapter == null)
            return;
        int index = adapter.getSelectItem();
        if (!up) {
            if (index >= adapter.getItemCount() - 1) {
                return;
            }
            ++index;
        } else {
            if (index != 0) {
                --index;
            }
        }
        adapter.setSelectItem(index);
        adapter.notifyDataSetChanged();
        // Scrolls so the highlighted row sits at the top of the list.
        LinearLayoutManager llm = (LinearLayoutManager) listRecyclerView.getLayoutManager();
        llm.scrollToPositionWithOffset(index, 0);
    }

    /**
     * Shows or hides the page. Showing first posts "closeShareMain", even when rootLayout is not
     * set yet.
     */
    @Override
    public void refreshPage(boolean state) {
        LogUtils.i("state:" + state);
        if (state) {
            BusUtils.post("closeShareMain");
        }
        if (rootLayout == null) {
            return;
        }

        // bringToFront keeps the shown page above sibling views in the same parent.
        rootLayout.setVisibility(state ? View.VISIBLE : View.GONE);
        if (state) {
            rootLayout.bringToFront();
        }
    }



    /**
     * Shares to the highlighted row; it only acts while voiceState is VOICE_STATE_SHARE_LIST.
     */
    public void clickSure() {

        if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            // Without the permission, the pending photo and video paths are dropped, so the user
            // must start the share again.
            if (!PermissionChecker.hasPermission(activity)) {
                showTipDialog();
                resetVoiceState();
                GlobalState.sharePicPath = "";
                GlobalState.shareVideoPath = "";
                return;
            }
            if (adapter == null) {
                resetVoiceState();
                return;
            }

            int index = adapter.getSelectItem();
            // Bounds check on the highlight. Example: 2 contacts with the highlight at 2 would
            // read past the list, so the voice state is reset and nothing is sent.
            if (adapter.contacts == null || adapter.contacts.size() <= index) {
                resetVoiceState();
                return;
            }
            FriendAndGroup contactsBean = adapter.contacts.get(index);

            // Groups are sent with chat type 2 and their chat group id; persons with type 1 and
            // their id. The same rule is repeated at every share call in this view.
            if (contactsBean.isGroup()) {
                shareContent(2, contactsBean.getChatGroupId());
            } else {
                shareContent(1, contactsBean.getId());
            }

        }
    }

    /**
     * Shows the "select several" prompt for one second, then clears it through setTextContent("").
     */
    public void selectNum() {
        setTextContent(activity.getResources().getString(R.string.select_several));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextContent("");
            }
        }, 1000L);
    }

    /**
     * Empty content on a visible page restores the title background and hides the input strip.
     * Non-empty content removes that background and shows the strip. A hidden page always ends
     * with the strip hidden and its text cleared.
     */
    public void setTextContent(String content) {
        if (rootLayout == null) {
            return;
        }

        // The listening label is reset on every call, which overwrites the "about to share" text
        // set for a single contact.
        asrListenText.setText("小言正在听");


        if (rootLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged("VoiceAssistantShareListView", "窄条显示===content=" + content);
            if (!TextUtils.isEmpty(content)) {
                topPtpListLayout.setBackground(null);
                inputContentText.setText(content);
                inputContentLayout.setVisibility(View.VISIBLE);
            } else {
                topPtpListLayout.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
                inputContentText.setText("");
                inputContentLayout.setVisibility(View.GONE);
            }
        } else {
            topPtpListLayout.setBackground(null);
            inputContentText.setText("");
            inputContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Bus handler for "hideInputView"; it clears the recognised-text strip only while the page is
     * visible.
     */
    @BusUtils.Bus(tag = "hideInputView")
    public void hideInput() {
        LogUtils.i("VoiceAssistantContactsListView " + "识别超时 " + "关闭语音反馈框 qqqqq ========" + " Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (rootLayout == null) {
            return;
        }


        asrListenText.setText("小言正在听");

        if (rootLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged("VoiceAssistantShareListView", "窄条显示===content=");
            setTextContent("");
        }
    }


    /**
     * Bus handler for "sure"; it defers to clickSure through mHandler, and only in list state. The
     * argument is only logged.
     */
    @BusUtils.Bus(tag = "sure")
    public void oneParamSure(String mystr) {
        if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            mHandler.sendEmptyMessage(MSG_ORDER_TWO);
        }
        LogUtils.i(" oneParamSure>>6>>>>" + mystr);

    }


    @Override
    public boolean pageIsShow() {
        if (rootLayout == null) {
            return false;
        } else {
            return rootLayout.getVisibility() == View.VISIBLE;
        }
    }

    /**
     * Results are ignored unless the user is logged in; otherwise login opens and the pending
     * share is discarded. The branches follow the map size: one key with an empty list, one key
     * with one contact, one key with several, more than one key, or an empty map, which changes
     * nothing on screen.
     */
    @Override
    public void accept(Map<String, List<FriendAndGroup>> tmapIdContacts) throws Exception {
        if(!UserPrefs.isLogin()) {
            resetVoiceState();
            openLogin();
            GlobalState.sharePicPath = "";
            GlobalState.shareVideoPath = "";
            return;
        }
        // A single key whose list is empty means no registered contact matched; the page is
        // hidden, and the key goes out on "share_no_reg".
        if (tmapIdContacts.size() == 1) {
            ArrayList<String> keys = new ArrayList<>(tmapIdContacts.keySet());
            List<FriendAndGroup> values = tmapIdContacts.get(keys.get(0));

            if(values == null || values.size() == 0) {
                refreshPage(false);
                BusUtils.post("share_no_reg", keys.get(0));
                return;
            }
        }


        LogUtils.i("VoiceAssistantShareListView -> " + tmapIdContacts.size());
        if (tmapIdContacts.size() == 1) {
            zeroTelLayout.setVisibility(View.GONE);
            LogUtils.i("VoiceAssistantShareListView 2222-> " + tmapIdContacts.values().iterator().next().size());
            // Exactly one contact: shows the single strip instead of the list and schedules an
            // automatic share.
            if (tmapIdContacts.values().iterator().next().size() == 1) {
                //只有一个,显示用户条
                LogUtils.i("VoiceAssistantShareListView 3333-> " + tmapIdContacts.values().iterator().next().size());
                final FriendAndGroup contactsBean = tmapIdContacts.values().iterator().next().get(0);
                LogUtils.i("只有一个：" + contactsBean.getTmapId() + "    " + contactsBean.getName());

                singleTitleText.setVisibility(View.GONE);
                singleTitleText.setText("即将分享...");


                asrYanLayout.setVisibility(View.VISIBLE);

                asrListenText.setText("即将分享...");



                // Group avatars fall back to the default group image when empty; person avatars
                // always go through loadMemberPhoto.
                if(contactsBean.isGroup()) {
                    if(!TextUtils.isEmpty(contactsBean.getAvatar())){
                        GlideUtils.loadMemberPhoto(activity
                                , contactsBean.getAvatar(), singleHeadImage);
                    } else {
                        GlideUtils.loadResourceImage(activity, R.drawable.group_default_photo
                                , singleHeadImage);
                    }
                } else {
                    GlideUtils.loadMemberPhoto(activity
                            , contactsBean.getAvatar(), singleHeadImage);
                }

                // Display name order is remark name, then name, then TMap id; the same order is
                // used in the list rows.
                if (!TextUtils.isEmpty(contactsBean.getRemarkName())) {
                    singleNameText.setText(contactsBean.getRemarkName());
                } else if (!TextUtils.isEmpty(contactsBean.getName())) {
                    singleNameText.setText(contactsBean.getName());
                } else {
                    singleNameText.setText(contactsBean.getTmapId());
                }

                // The id line is shown only for persons; groups hide it.
                if(!contactsBean.isGroup()) {
                    singleTidText.setVisibility(View.VISIBLE);
                    singleTidText.setText(contactsBean.getTmapId());
                } else {
                    singleTidText.setVisibility(View.GONE);
                }

                listRecyclerView.setVisibility(View.GONE);

                executeLayout.setVisibility(View.VISIBLE);

                refreshPage(true);

                dismissed = false;
                // The share runs 2000 ms later on mHandler unless a button set dismissed first.
                // Until then voiceState is VOICE_STATE_SHARE_EXE, so "which" and "sure" events are
                // ignored during the wait.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(dismissed) {
                            return;
                        }

                        {

                            LogUtils.i(" contactsBean  22222:" + contactsBean.toString());
                            if(contactsBean.isGroup()) {
                                shareContent(2, contactsBean.getChatGroupId());
                            } else {
                                shareContent(1, contactsBean.getId());
                            }
                        }
                    }
                }, 2000);

                GlobalState.voiceState = VOICE_STATE_SHARE_EXE;
            } else {
                //不止一个，显示列表
                listRecyclerView.setVisibility(View.VISIBLE);

                singleTitleText.setVisibility(View.GONE);
                // The single key is the list title; an empty key falls back to a default prompt.
                String title = tmapIdContacts.keySet().iterator().next();
                if (TextUtils.isEmpty(title)) {
                    title = "分享给谁";
                }
                singleTitleText.setText(title);

                executeLayout.setVisibility(View.GONE);

                asrYanLayout.setVisibility(View.VISIBLE);

                LogUtils.i("不止只有一个：---------");
                LogUtils.i("VoiceAssistantShareListView 4444-> " + tmapIdContacts.values().iterator().next().size());
                //小言语音提示
                TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getWhichFb2(), false);

                // The new adapter starts with the highlight on row 0, and clickSure reads it from
                // there.
                adapter = new MyAdapter(tmapIdContacts);
                listRecyclerView.setAdapter(adapter);
                refreshPage(true);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();

                // The prompt shows because refreshPage(true) just made the page visible;
                // setTextContent clears the strip when the page is hidden.
                setTextContent(activity.getResources().getString(R.string.select_several));

                // List state must be set before the assistant starts listening, since the "which",
                // "sure" and "list_screen" handlers check it.
                GlobalState.voiceState = VOICE_STATE_SHARE_LIST;
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
            }
        } else if (tmapIdContacts.size() > 0) {
            // Several keys: every group goes into one flattened list, and the title is whichever
            // key the map iterates first. Unlike the one-key case, the assistant is not restarted
            // here.
            listRecyclerView.setVisibility(View.VISIBLE);
            zeroTelLayout.setVisibility(View.GONE);
            executeLayout.setVisibility(View.GONE);

            singleTitleText.setVisibility(View.GONE);
            String title = tmapIdContacts.keySet().iterator().next();
            singleTitleText.setText(title);
            asrYanLayout.setVisibility(View.VISIBLE);

            LogUtils.i("VoiceAssistantShareListView 333-> " + VoiceTextConfig.instance.getWhichFb2());
            //小言语音提示
            TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getWhichFb2(), false);

            adapter = new MyAdapter(tmapIdContacts);
            listRecyclerView.setAdapter(adapter);
            refreshPage(true);


            GlobalState.voiceState = VOICE_STATE_SHARE_LIST;
        }
    }

    /**
     * autoClose returns at once. Otherwise, list state ends with bad feedback and hides the page,
     * the zero-result state advances the feedback prompt, and any other state does nothing.
     */
    public void hideView(boolean autoClose) {

        LogUtils.i("BaseVoiceView:" + "VoiceAssistantShareListView " + "识别超时 " + "关闭语音反馈框==37121 -========" + " Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (autoClose) {
            return;
        }

        if(GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            endBadFeedbackAndHide();
        } else if(GlobalState.voiceState == VOICE_STATE_SHARE_LIST_ZERO) {
            advanceFeedbackPrompt();
        }
    }


    /**
     * Every button sets dismissed, so a pending auto-share from the single-contact strip is
     * cancelled before anything else happens.
     */
    @Override
    public void onClick(View v) {
        LogManager.errorTagged("GXW","VoiceAssistantShareListView click  -0--->"+v.getId());
        switch (v.getId()) {
            // Opens the forward-member picker; unlike the helper and close buttons, it keeps the
            // pending photo and video paths.
            case R.id.img_ptp_title:
            case R.id.img_voice_tel_contact: {
                dismissed = true;
                resetVoiceState();

                Intent intent = new Intent();
                intent.setClass(activity, NewChoiceForwardMemberActivity.class);
                activity.startActivity(intent);
                break;
            }

            // Opens the skill centre and drops the pending share.
            case R.id.voice_assistant_helper_iv:
                //语音助手Dialog
                dismissed = true;

                openSkillCenter();
                resetVoiceState();
                GlobalState.sharePicPath = "";
                GlobalState.shareVideoPath = "";
                break;

            // Close only resets state and drops the pending share; it does not call refreshPage
            // here.
            case R.id.voice_assistant_close_iv:
                LogManager.errorTagged("GXW","VoiceAssistantShareListView click close");
                dismissed = true;

                resetVoiceState();
                GlobalState.sharePicPath = "";
                GlobalState.shareVideoPath = "";
                break;
            default:
                break;
        }
    }


    @Override
    public void refreshYanState(int status) {

    }


    /**
     * Bus handler for "which": the spoken number string rides as the message object of
     * MSG_ORDER_ONE.
     */
    @BusUtils.Bus(tag = "which")
    public void oneParamFun(String myStr) {

        LogUtils.i(" 2225 is granted>>>>>>" + myStr);
        Message message = mHandler.obtainMessage(MSG_ORDER_ONE, myStr);
        mHandler.sendMessage(message);

    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates this view. Bus events are funnelled through it so all selection logic runs on that
     * thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_ORDER_ONE: {
                    LogUtils.i(" handleMessage----------Constants.VOICE_STATE=" + GlobalState.voiceState);
                    if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
                        LogUtils.i(" handleMessage  22222:" + GlobalState.voiceState + "   " + message.obj + "   " + adapter.contacts.size());
                        // The spoken number is 1-based, matching the row numbers drawn by the
                        // adapter. Example: "2" with 3 contacts picks contacts.get(1), while "0"
                        // or "4" ends with bad feedback.
                        int count = Integer.parseInt(String.valueOf(message.obj));
                        if (count <= 0 || adapter.contacts.size() < count) {
                            endBadFeedbackAndHide();
                            return;
                        }
                        FriendAndGroup contactsBean = adapter.contacts.get(count - 1);
                        LogUtils.i(" contactsBean  22222:" + contactsBean.toString());
                        if(contactsBean.isGroup()) {
                            shareContent(2, contactsBean.getChatGroupId());
                        } else {
                            shareContent(1, contactsBean.getId());
                        }

                    }
                    break;
                }

                case MSG_ORDER_TWO: {
                    clickSure();
                    break;
                }

                // Name match: each contact's plain name has its round brackets removed and must
                // equal the spoken text exactly; the first match wins. Example: name "Team(A)"
                // matches spoken "TeamA". Remark names are not checked.
                case MSG_ORDER_FIVE: {
                    if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
                        if (adapter.contacts == null) {
                            resetBadFeedbackState();
                            break;
                        }
                        String mname = String.valueOf(message.obj);//请求获取的通信名称文字

                        int number = -1;
                        for (int i = 0; i < adapter.contacts.size(); i++) {
                            String nameTemp = adapter.contacts.get(i).getName();
                            if (!TextUtils.isEmpty(nameTemp)) {
                                nameTemp = nameTemp.replace("(", "").replace(")", "");//去除firendname的（）符号
                            }
                            if (mname.equals(nameTemp)) {
                                number = i;
                                break;
                            }
                        }
                        // No match resets the bad-feedback state instead of sharing.
                        if (number != -1) {
                            if (adapter != null) {
                                if(adapter.contacts.get(number).isGroup()) {
                                    shareContent(2, adapter.contacts.get(number).getChatGroupId());
                                } else {
                                    shareContent(1, adapter.contacts.get(number).getId());
                                }
                            } else {
                                resetBadFeedbackState();
                            }

                        } else {
                            resetBadFeedbackState();
                        }
                    }
                    break;
                }

            }
        }

    };

    /**
     * Bus handler for "list_screen": the spoken name goes to MSG_ORDER_FIVE.
     */
    @BusUtils.Bus(tag = "list_screen")
    public void listScreen(String mname) {
        Message message = mHandler.obtainMessage(MSG_ORDER_FIVE, mname);
        mHandler.sendMessage(message);

    }

    /**
     * Shared callback for photo and video sends: it shows a toast and posts "refresh chat message"
     * with "finish" on success or "fail" on error.
     */
    class EMCallBackListener implements EMCallBack {

        @Override
        public void onSuccess() {
            ToastUtil.showToast("发送成功");
            BusUtils.post("refresh chat message", "finish");
        }

        @Override
        public void onError(int i, String s) {
            ToastUtil.showToast("发送失败");
            BusUtils.post("refresh chat message", "fail");
        }

        @Override
        public void onProgress(int i, String s) {

        }
    }

    /**
     * Flattens the result map into one contacts list in the map's entry order. Row positions, the
     * highlight and spoken numbers all index that list.
     */
    class MyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private Map<String, List<FriendAndGroup>> groupMap;
        private ArrayList<String> groupNames;
        private ArrayList<FriendAndGroup> contacts;
        private ArrayList<Integer> groupOffsets;
        private int selectedItem = 0;
        private int contentViewType = 0;
        private int headerViewType = 1;
        private int headerIndex = 0;

        /**
         * groupNames gets each key; groupOffsets gets 0 followed by each group's size; contacts
         * gets every entry, in the same order.
         */
        public MyAdapter(Map<String, List<FriendAndGroup>> groupMap) {
            this.groupMap = groupMap;
            groupNames = new ArrayList<>();
            contacts = new ArrayList<>();
            groupOffsets = new ArrayList<>();

            Set<Map.Entry<String, List<FriendAndGroup>>> list = groupMap.entrySet();
            groupOffsets.add(0);
            for(Map.Entry<String, List<FriendAndGroup>> item : list) {
                groupNames.add(item.getKey());
                groupOffsets.add(item.getValue().size());
                contacts.addAll(item.getValue());
            }
        }

        /**
         * Returns the adapter's own list, not a copy.
         */
        public ArrayList<FriendAndGroup> getContents() {
            return contacts;
        }

        public int getSelectItem() {
            return selectedItem;
        }

        public void setSelectItem(int index) {
            selectedItem = index;
        }

        /**
         * Returns contentViewType for every position, so every row is bound as a contact row.
         */
        @Override
        public int getItemViewType(int position) {
            if(groupOffsets.contains(position)) {
                return contentViewType;
            }
            return contentViewType;
        }

        /**
         * Steps the adapter's own highlight and redraws. Stepping up stops at 0. The outer
         * setUpAndDown does not call it.
         */
        public void setUpAndDown(boolean upAndDown) {
            LogUtils.i("VoiceAssistantShareListView:setUpAndDown    upAndDown-->" + upAndDown + "    selectItem->" + selectedItem);
            if (upAndDown) {
                if (selectedItem != 0) {
                    selectedItem--;
                }
            } else {

                selectedItem++;
                LogUtils.i("VoiceAssistantShareListView:setUpAndDown    getItemViewType-->" + getItemViewType(selectedItem));
            }

            notifyDataSetChanged();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == contentViewType) {
                return BaseViewHolder.create(parent, R.layout.voice_assistant_telephone_list_item_content);
            }
            return BaseViewHolder.create(parent, R.layout.voice_assistant_telephone_list_item_content);
        }

        /**
         * Row number is position plus one, which is the number a user speaks for MSG_ORDER_ONE.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder.getItemViewType() == contentViewType) {
                position = position - headerIndex;
                holder.getView(R.id.cl_tel_item_out).setBackground(null);
                holder.setText2(R.id.voice_assistant_telephone_list_item_number_tv, String.valueOf(position + 1));
                holder.setText2(R.id.voice_assistant_telephone_list_item_lable,
                        !TextUtils.isEmpty(contacts.get(position).getRemarkName())
                                ? contacts.get(position).getRemarkName() : !TextUtils.isEmpty(contacts.get(position).getName())
                                ? contacts.get(position).getName() : contacts.get(position).getTmapId());
                holder.setText2(R.id.voice_assistant_telephone_list_item_telephone, contacts.get(position).getTmapId());
                CircleImageView iv = (CircleImageView) holder.getView(R.id.voice_assistant_telephone_list_item_head);
                iv.setVisibility(View.VISIBLE);

                if(contacts.get(position).isGroup()) {
                    if(!TextUtils.isEmpty(contacts.get(position).getAvatar())) {
                        GlideUtils.loadMemberPhoto(activity
                                , contacts.get(position).getAvatar(), iv);
                    } else {
                        GlideUtils.loadResourceImage(activity, R.drawable.group_default_photo
                                , iv);
                    }
                } else {
                    GlideUtils.loadMemberPhoto(activity
                            , contacts.get(position).getAvatar(), iv);
                }

                // Tapping a row shares to that contact at once, without checking voiceState.
                final int index = position;
                holder.getView(R.id.voice_assistant_telephone_list_item_layout)
                        .setOnClickListener(v -> shareToContact(index, v));

            } else {
                if (headerIndex < groupNames.size()) {
                    ((ImageView) holder.getView(R.id.img_tel_list))
                            .setImageResource(R.drawable.voice_assistant_ptp);

                    holder.getView(R.id.img_tel_list).setOnClickListener(v -> onTelListImageClick(v));
                    holder.setText2(R.id.voice_assistant_telephone_list_item_name, groupNames.get(headerIndex));
                    ++headerIndex;
                }
            }
        }

        private void shareToContact(int position, View v) {
            if(contacts.get(position).isGroup()) {
                shareContent(2, contacts.get(position).getChatGroupId());
            } else {
                shareContent(1, contacts.get(position).getId());
            }
        }

        /**
         * The list icon opens the friend list.
         */
        private void onTelListImageClick(View v) {
            openFriendList();
        }

       /**
        * The row count is the number of contacts; group titles add no rows.
        */
       @Override
        public int getItemCount() {
            return contacts.size();
        }

    }
}
