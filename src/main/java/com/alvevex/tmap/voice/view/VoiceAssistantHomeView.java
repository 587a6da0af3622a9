/*
 * Drives the voice assistant's home panel inside the host activity. initView binds the panel's
 * views and click handlers. refreshHomePage shows or hides the panel and resets several shared
 * GlobalState fields. refreshHomePageStr puts a quoted line of text on the panel and speaks it
 * through TtsManager. Start and resume ask the presenter to initData, and stop and pause ask it to
 * releaseData, so setPresenter must have run before the first of these callbacks. Clicks on the
 * listen area or either close icon reset the voice state, and the helper icon opens the skill
 * center.
 */
package com.alvevex.tmap.voice.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.voice.contract.HomeContract;
import com.alvevex.tmap.voice.presenter.VoiceAssistantHomePresenterImpl;
import com.alvevex.tmap.voice.tip.TtsManager;

import pl.droidsonroids.gif.GifDrawable;

public class VoiceAssistantHomeView extends BaseVoiceView implements View.OnClickListener, HomeContract.HomeView {
    public  static final String TAG="VoiceAssistantHomeView";
    private HomeContract.HomePresenter presenter;
    private RelativeLayout homePageLayout;
    private RelativeLayout clickLayout;
    private ImageView closeIv;
    private ImageView helperIv;
    private TextView listenTv;
    private TextView tipsContentTv;
    private ImageView iconIv;
    private ImageView closeIv2;
    private ImageView animationsIv;
    private GifDrawable iconGif;
    private GifDrawable helperGif;
    private GifDrawable listenGif;

    public VoiceAssistantHomeView(Activity context) {
        super(context);
        // The presenter object is not kept here; the presenter field is filled only through
        // setPresenter.
        new VoiceAssistantHomePresenterImpl(this,context);
    }



    @Override
    public void initView() {
        // Any exception while looking up or wiring views is swallowed, so a missing layout leaves
        // later fields null; the refresh methods and pageIsShow check homePageLayout before using
        // it.
        try {
            homePageLayout = (RelativeLayout) activity.findViewById(R.id.voice_assistant_home_page_layout);

            // Child views are looked up under homePageLayout rather than the whole activity, so
            // ids also used by the other voice panels (such as voice_assistant_close_iv) resolve
            // to this panel's copy.
            clickLayout = (RelativeLayout) homePageLayout.findViewById(R.id.cl_asr_listen);
            clickLayout.setOnClickListener(this);

            closeIv = (ImageView) homePageLayout.findViewById(R.id.voice_assistant_close_iv);
            closeIv.setOnClickListener(this);

            helperIv = (ImageView) homePageLayout.findViewById(R.id.voice_assistant_helper_iv);
            helperIv.setOnClickListener(this);

            listenTv = (TextView) homePageLayout.findViewById(R.id.tv_asr_listen);
            listenTv.setText(activity.getResources().getString(R.string.voice_assistant_tell_me));

            tipsContentTv = (TextView) homePageLayout.findViewById(R.id.tv_tips_content);

            iconIv = (ImageView) homePageLayout.findViewById(R.id.voice_assistant_icon_iv);

            closeIv2 = (ImageView) homePageLayout.findViewById(R.id.iv_close);
            closeIv2.setOnClickListener(this);

            animationsIv = (ImageView) homePageLayout.findViewById(R.id.iv_animations);

            // The animated gif is loaded only when the layout actually contains the animation
            // view.
            if (animationsIv != null) {
                        Glide.with(activity).asGif()
                                .load(R.drawable.ic_yan_ting3).into(animationsIv);
                }

        } catch (Exception e) {

        }

    }





    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPresenter(HomeContract.HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refreshHomePage(boolean state) {
        LogUtils.i("VoiceAssistantHomeView", "state:" + state);
        // Showing clears isWakeUpClosed and isFeatureDG and zeroes timestampDI; hiding empties
        // textEk and textEj and zeroes stateIntEl. These writes happen even when the layout is
        // missing, because the null check comes after them.
        if (state) {

            if (animationsIv != null) {
                LogManager.errorTagged(TAG,"唤醒成功显示homeView");

            }
            GlobalState.isWakeUpClosed = false;
            GlobalState.isFeatureDG = false;

            GlobalState.timestampDI=0;


        } else {

            GlobalState.textEk = "";
            GlobalState.textEj = "";
            GlobalState.stateIntEl=0;

        }
        if (homePageLayout == null) return;
        // For example, refreshHomePage(false) yields GONE and refreshHomePage(true) yields
        // VISIBLE, and in both cases the tips text is emptied first.
        int visibility = (state) ? View.VISIBLE : View.GONE;
        //每次刷新都清空提示文本，避免残留数据
        if (tipsContentTv!=null) tipsContentTv.setText("");
        homePageLayout.setVisibility(visibility);
    }





    /**
     * 页面刷新，将播放的tts文本数据也在界面展示
     */
    public void refreshHomePageStr(String tts) {
        // Null or empty tts leaves the panel as it is and plays nothing; when the tips view is
        // missing, the panel is hidden instead.
        if (homePageLayout == null) return;

        if (tipsContentTv!=null){
            if (!TextUtils.isEmpty(tts)) {
                // The text is wrapped between the q_quotation and h_quotation resource strings
                // before it is shown.
                tipsContentTv.setText(activity.getResources().getString(R.string.q_quotation) + tts + activity.getResources().getString(R.string.h_quotation));
                homePageLayout.setVisibility(View.VISIBLE);
                // Speech is started under the id "broadcast_view" after the panel is made visible.
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(tts, "broadcast_view", false);
            }
        }else {
            homePageLayout.setVisibility(View.GONE);
        }

    }



    @Override
    public void onClick(View view) {
        // Three of the four handled ids end in resetVoiceState; only the helper icon leads to the
        // skill center.
        switch (view.getId()) {

            case R.id.cl_asr_listen:
                resetVoiceState();
                break;

            case R.id.iv_close:
                resetVoiceState();
                break;

            case R.id.voice_assistant_close_iv:
                LogUtils.i("Home onClick:close");
                resetVoiceState();
                break;

            case R.id.voice_assistant_helper_iv:
                openSkillCenter();
                break;


            default:
                break;
        }
    }

    @Override
    public void refreshYanState(int state) {

    }

    @Override
    public void onStart() {
        // Both onStart and onResume call initData, so a start followed by a resume runs it twice.
        presenter.initData();
    }
    @Override
    public void onResume() {
        super.onResume();
        presenter.initData();

    }
    @Override
    public void onStop() {
        super.onStop();
        presenter.releaseData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onStop also calls releaseData, so a pause followed by a stop runs it twice; pause alone
        // also releases the XfyVoiceManager singleton.
        presenter.releaseData();
        XfyVoiceManager.getInstance(TMapApplication.getAppContext()).release();
    }


    @Override
    public void refreshPage(boolean state) {
        refreshHomePage(state);

    }

    @Override
    public boolean pageIsShow() {
        // Reports true only when the layout was found and is currently VISIBLE.
        return homePageLayout != null && homePageLayout.getVisibility() == View.VISIBLE;
    }


}
