/*
 * Shows and hides the voice assistant's phone-call page and drives its header text strip and
 * spoken prompt. The "openTel" bus event enters through refreshPageParam and judgePermission. When
 * READ_CONTACTS and CALL_PHONE are both granted, directly or after a request, it loads contacts
 * and calls refreshPageWitTTS. That shows the page, sets GlobalState.voiceState to
 * VOICE_STATE_MAIN_TEL, stops current speech and speaks the call prompt. hideView reads that same
 * shared state to decide whether to fire the feedback timeout, and setTextContent switches the
 * header between a text strip and its plain background.
 */
package com.alvevex.tmap.voice.view;

import com.alvevex.tmap.utils.BusUtils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.tip.TtsManager;
import static com.alvevex.tmap.config.Constant.Number.*;

/*语音助手联系人列表界面*/
public class VoiceAssistantContactsView extends BaseVoiceView implements View.OnClickListener {


    /**
     * Log tag passed to LogManager.errorTagged by every log call in this class.
     */
    private final static String TAG3 = "VoiceAssistantContactsView";

    private ConstraintLayout telephonePage;

    private ConstraintLayout headerLayout;

    private ImageView closeIcon;

    private RelativeLayout inputContainer;

    private TextView inputText;

    private ImageView helperIcon;

    private ImageView yanIcon;

    private LinearLayout asrLayout;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view. It only
     * serves the delayed posts in selectNum and onPermissionResult.
     */
    private Handler handler = new Handler() {
    };

    public VoiceAssistantContactsView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // The page is found on the activity and all other views inside it. initView must run
        // before setTextContent, hideInput or refreshPage(), since they use these fields without
        // null checks.
        telephonePage = activity.findViewById(R.id.voice_assistant_telephone_page_cl);
        headerLayout = telephonePage.findViewById(R.id.telephone_oage_head);
        closeIcon = telephonePage.findViewById(R.id.voice_assistant_close_iv);
        inputContainer = telephonePage.findViewById(R.id.rl_input_content);
        inputText = telephonePage.findViewById(R.id.tv_input_content);
        closeIcon.setOnClickListener(this);

        helperIcon = telephonePage.findViewById(R.id.voice_assistant_helper_iv);
        helperIcon.setOnClickListener(this);

        asrLayout = telephonePage.findViewById(R.id.lin_asr_yan);

        yanIcon = telephonePage.findViewById(R.id.voice_assistant_icon_iv);
        // Plays the animated GIF in the assistant icon through Glide, tied to the activity's
        // lifecycle.
        Glide.with(activity)
                .asGif()
                .load(R.drawable.ic_home_yan3)
                .into(yanIcon);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //选择通讯录里面的人打电话
    public void selectNum() {
        // Shows the call tips, then 1000 ms later clears the strip through setTextContent(""),
        // which restores the header background. The delayed clear removes whatever text is showing
        // at that moment.
        String tips = activity.getResources().getString(R.string.voice_call_tips);
        setTextContent(tips);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextContent("");
            }
        }, 1000);
    }

    @Override
    public void refreshYanState(int idx) {
    }

    /**
     * Visible page with non-empty content: the header background is removed and the strip shows
     * the text. Visible page with null or empty content: the title background is restored and the
     * strip hidden. Hidden page: the strip is hidden and the background cleared whatever content
     * is passed.
     */
    public void setTextContent(String content) {
        if (telephonePage.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(TAG3, "窄条显示===content=" + content);

            if (!TextUtils.isEmpty(content)) {
                headerLayout.setBackground(null);
                inputText.setText(content + "");
                inputContainer.setVisibility(View.VISIBLE);
            } else {
                headerLayout.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
                inputText.setText("");
                inputContainer.setVisibility(View.GONE);
            }
        } else {
            headerLayout.setBackground(null);
            inputText.setText("");
            inputContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Bus handler for "hideInputView". It clears the strip only while the page is visible.
     */
    @BusUtils.Bus(tag = "hideInputView")
    public void hideInput() {
        LogUtils.i("VoiceAssistantContactsListView 识别超时 关闭语音反馈框 qqqqq ======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (telephonePage.getVisibility() == View.VISIBLE)
            setTextContent("");
    }

    /**
     * continueDialog true means the dialog goes on, so nothing is done.
     */
    public void hideView(boolean continueDialog) {
        LogUtils.i("BaseVoiceView:VoiceAssistantContactsView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);

        if (continueDialog)
            return;
        // Fires the timeout only if GlobalState.voiceState still holds 12289, the value
        // refreshPage(true) writes when this page is shown.
        if (GlobalState.voiceState == VOICE_STATE_MAIN_TEL) {
            onMainFeedbackTimeout();
        }
    }

    /**
     * Passes state false, so a visible page is hidden (refreshPage(false)) and no prompt is
     * spoken. A hidden page is left untouched.
     */
    public void refreshPage() {
        if (telephonePage.getVisibility() == View.VISIBLE) {
            refreshPageWitTTS(false, false);
        }
    }

    /**
     * Bus entry for "openTel". refreshpage only decides whether the page shows when both
     * permissions are already held; after a granted request the page is always shown.
     */
    @BusUtils.Bus(tag = "openTel")
    public void refreshPageParam(boolean refreshpage) {
        judgePermission(refreshpage);
    }


    private void judgePermission(boolean refreshpage){
        LogManager.errorTagged(TAG3, "judgePermission-------state=" + refreshpage);
        // Both permissions must be granted to skip the request. If either is missing, both are
        // requested together and a single combined result comes back.
        int contactsPermission = ActivityCompat.checkSelfPermission(TMapApplication.getAppContext(), Manifest.permission.READ_CONTACTS);
        int callPermission = ActivityCompat.checkSelfPermission(TMapApplication.getAppContext(), Manifest.permission.CALL_PHONE);
        if (contactsPermission == PackageManager.PERMISSION_GRANTED && callPermission == PackageManager.PERMISSION_GRANTED) {
            initContacts();
            refreshPageWitTTS(refreshpage, true);
        } else {
            // The activity must be a FragmentActivity here, or the cast throws ClassCastException.
            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
            rxPermissions
                    .request(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE)
                    .subscribe(aBoolean -> {
                        onPermissionResult(aBoolean);
                    });
        }
    }

    /**
     * On grant it waits 500 ms, then loads contacts and shows the page with speech. On denial it
     * only shows a toast asking for authorization and the page stays as it was.
     */
    private void onPermissionResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initContacts();
                    refreshPageWitTTS(true, true);
                }
            }, 500);

        } else {
            ToastUtil.showLongToast(activity, "请授权后再试");
        }
    }

    /**
     * Visibility is set first so the voice state is written before speech starts. Speech only
     * happens when withTTS is true, and any playing TTS is stopped before the new prompt.
     */
    public void refreshPageWitTTS(boolean state, boolean withTTS) {
        LogManager.info("refreshPageWitTTS=", "state=" + state + ",playTTS=" + withTTS);
        refreshPage(state);
        if (withTTS) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();

            // boolBoxGk is a one-shot flag, cleared here so the guide sentence is considered only
            // once per time it is set.
            if (GlobalState.boolBoxGk) {
                GlobalState.boolBoxGk = false;
                String jsyd = "主人，下次您可以唤醒小言说：打电话给老王。";
                int jsydCount = PreferenceStore.getInt("broadcast_AITH",0);
                // The "broadcast_AITH" counter caps the guide at three plays in total. For
                // example, stored 2 passes the check, becomes 3 and the guide plays; the next time
                // 3 fails and only the plain prompt plays.
                if(jsydCount < 3) {
                    PreferenceStore.putInt("broadcast_AITH", ++jsydCount);
                    // The strip text is only updated when TalkieLocationManager.flagM is false.
                    // Speech always plays under the id "phone_call_xunwen".
                    if (!TalkieLocationManager.flagM)
                        setTextContent(jsyd + activity.getResources().getString(R.string.voice_call_tips));
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(jsyd + VoiceTextConfig.instance.getPhoneUcRe(), "phone_call_xunwen", false);
                } else {
                    if (!TalkieLocationManager.flagM)
                        setTextContent(activity.getResources().getString(R.string.voice_call_tips));
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getPhoneUcRe(), "phone_call_xunwen", false);
                }
            } else {
                if (!TalkieLocationManager.flagM)
                    setTextContent(activity.getResources().getString(R.string.voice_call_tips));
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getPhoneUcRe(), "phone_call_xunwen", false);
            }
        }
    }

    @Override
    public void refreshPage(boolean state) {
        // Guards calls made before initView has found the page.
        if (telephonePage == null)
            return;
        int VISIBLE = state ? View.VISIBLE : View.GONE;
        telephonePage.setVisibility(VISIBLE);
        if (state) {
            // Only showing writes voiceState; hiding leaves it as it was. hideView depends on this
            // value to decide whether the timeout fires.
            GlobalState.voiceState = VOICE_STATE_MAIN_TEL;
        }
        // Raises the page above its siblings so it is not covered by other voice pages.
        if (state)
            telephonePage.bringToFront();//将此视图置于顶部
    }

    @Override
    public boolean pageIsShow() {
        // False before initView as well as when the page is hidden or gone.
        return telephonePage != null && telephonePage.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Close resets the voice state through the base class; the helper icon opens the skill
        // center.
        if (id == R.id.voice_assistant_close_iv) {
            resetVoiceState();
        } else if (id == R.id.voice_assistant_helper_iv) {
            openSkillCenter();
        }
    }
}
