/*
 * Shows a voice-assistant page listing up to three nearby parking places and drives the spoken
 * dialogue about them. initView looks up the views inside one root container and, when hosted by
 * NatigationActivity, registers this object as the activity's PoiResult consumer. accept then
 * trims the search result, posts it on the event bus, sets the shared GlobalState voice flags,
 * pauses music and, when NaviService is not running, speaks a prompt and fills the list. The close
 * button runs resetVoiceState, which hides the page, restores the global voice state, restarts
 * wake-up and resumes any music this view paused; onPause removes the consumer registration.
 */
package com.alvevex.tmap.voice.view;
import com.alvevex.tmap.utils.UnitUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.service.NaviService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.NatigationActivity;
import com.alvevex.tmap.view.custom.MaxHeightRecyclerView;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

public class VoiceAssistantParkingView extends BaseVoiceView implements View.OnClickListener, Consumer<PoiResult> {
    private static final String TAG = "VoiceAssistantParkingView";

    /**
     * Root container for the page; every other view is found inside it, so a null value means
     * initView has not run, which refreshPage, setTextContent and hideInput check before touching
     * anything.
     */
    private RelativeLayout parkingListPage;

    private ConstraintLayout titleLayout;
    private MaxHeightRecyclerView recyclerView;//列表
    private TextView inputContentText;//语音识别的提示文字
    private TextView listenText;
    private RelativeLayout inputContentLayout;//语音识别的提示文字区域
    private ImageView helperIcon;
    private ImageView closeIcon;

    private MyAdapter adapter = null;

    /**
     * Replaced, never edited in place, by each accept call; after accept it holds at most three
     * items and is never null.
     */
    private ArrayList<PoiItem> poiItems;

    public VoiceAssistantParkingView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // Must run before any other method here uses the view fields.
        parkingListPage = activity.findViewById(R.id.voice_assistant_parking_list_page);

        listenText = parkingListPage.findViewById(R.id.tv_asr_listen);
        titleLayout = parkingListPage.findViewById(R.id.top_parking_list);
        inputContentLayout = parkingListPage.findViewById(R.id.rl_input_content);
        inputContentText = parkingListPage.findViewById(R.id.tv_input_content);

        recyclerView = parkingListPage.findViewById(R.id.voice_assistant_parking_list_page_rv);
        helperIcon = parkingListPage.findViewById(R.id.voice_assistant_helper_iv);
        closeIcon = parkingListPage.findViewById(R.id.voice_assistant_close_iv);

        poiItems = new ArrayList<>();

        // Only when hosted by NatigationActivity does this view receive search results through
        // accept; onPause undoes the registration.
        if (activity instanceof NatigationActivity) {
            ((NatigationActivity)activity).setDesResult(this);
        }

        helperIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        // With every animator duration set to zero, list changes appear at once instead of
        // animating.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        recyclerView.getItemAnimator().setAddDuration(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        BusUtils.unregister(this);
    }


    @Override
    public void refreshPage(boolean show) {
        if (parkingListPage == null) {
            return;
        }

        int visibleFlag = show ? View.VISIBLE : View.GONE;
        parkingListPage.setVisibility(visibleFlag);
        // Raises the page above sibling views so another voice page cannot cover it.
        if (show) {
            //显示在最上层
            parkingListPage.bringToFront();
        }
    }

    @Override
    public boolean pageIsShow() {
        return parkingListPage != null && parkingListPage.getVisibility() == View.VISIBLE;
    }

    public void setTextContent(String content){
        if (parkingListPage == null) {
            return;
        }
        // The prompt goes back to the listening text on every call, even while the page is hidden.
        listenText.setText("小言正在听");
        // A visible page with text shows the recognition strip and drops the title background; a
        // visible page with empty text restores the title background and hides the strip; a hidden
        // page always clears both.
        if (parkingListPage.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(TAG, "窄条显示===content=" + content);
            if (!TextUtils.isEmpty(content)) {
                titleLayout.setBackground(null);
                inputContentText.setText(content);
                inputContentLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
                inputContentText.setText("");
                inputContentLayout.setVisibility(View.GONE);
            }
        } else {
            titleLayout.setBackground(null);
            inputContentText.setText("");
            inputContentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshYanState(int state) {
    }

    /**
     * Run through the event bus tag "hideInputView", which resetVoiceState also posts; it clears
     * the strip only while the page is visible, by passing an empty string to setTextContent.
     */
    @BusUtils.Bus(tag = "hideInputView")
    public void hideInput() {
        LogUtils.i("VoiceAssistantContactsListView 识别超时 关闭语音反馈框 qqqqq ======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (parkingListPage == null) {
            return;
        }
        listenText.setText("小言正在听");
        if (parkingListPage.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(TAG, "窄条显示===content=");
            setTextContent("");
        }
    }

    @Override
    protected void resetVoiceState() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause);

        // The page is hidden first, then shared flags are reset, speech recognition is cancelled,
        // TTS stopped and wake-up listening restarted, before the bus posts tell other screens to
        // close dialogs and clear markers.
        refreshPage(false);
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;

        GlobalState.isFeatureCu = false;
        GlobalState.isFeatureCw = false;

        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(265);

        TtsManager.getInstance(TMapApplication.getAppContext()).stop();

        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();

        VoiceUtils.resetVoice();

        BusUtils.post("closeAllDialog", "");
        BusUtils.post("clear_way_marker");

        BusUtils.post("hideInputView");

        // Music resumes only when accept recorded that this view paused it, and the flag is
        // cleared so a later close does not resume it again.
        if (GlobalState.isPlayingToPause) {
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(39);
            GlobalState.isPlayingToPause = false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // Any exception from removing the consumer is swallowed, so pausing always completes.
        if (activity != null) {
            try {
                if(activity instanceof NatigationActivity) {
                    ((NatigationActivity)activity).removePoiResultConsumer();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; clicks on other views are ignored.
        int id = view.getId();
        if (id == R.id.voice_assistant_close_iv) {
            resetVoiceState();
        } else if (id == R.id.voice_assistant_helper_iv) {
            openSkillCenter();
        }
    }

    /**
     * Binds each PoiItem as a numbered row showing title and distance, with the address row
     * hidden.
     */
    class MyAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private List<PoiItem> datas;

        /**
         * Starts at 0 and is only read or written through its accessors.
         */
        private int selectItem = 0;

        public MyAdapter(List<PoiItem> datas) {
            this.datas = datas;
        }

        public List<PoiItem> getDatas() {
            return datas;
        }

        public int getSelectItem() {
            return selectItem;
        }

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return BaseViewHolder.create(parent, R.layout.voice_assistant_waypoint_item);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {

            // The background is cleared on every bind because recycled holders may carry a
            // previous row's styling.
            holder.getView(R.id.voice_assistant_destination_select_item_cl).setBackground(null);
            PoiItem poiItem = datas.get(position);
            holder.setText2(R.id.voice_assistant_destination_select_item_destination_name_tv, poiItem.getTitle());
            holder.getView(R.id.voice_assistant_destination_select_item_destination_address_tv).setVisibility(View.GONE);

            // Numbers are 1-based for the spoken choice, so position 0 shows "1".
            holder.setText2(R.id.voice_assistant_destination_select_item_number_tv, String.valueOf(position + 1));

            TextView textView = (TextView) holder.getView(R.id.voice_assistant_destination_select_item_destination_distance_tv);
            // The distance is cast to an int before UnitUtils formats it into display text.
            textView.setText(UnitUtils.formatDistance((int) (float) poiItem.getDistance()));

            holder.getView(R.id.voice_assistant_destination_select_item_cl).setOnClickListener(VoiceAssistantParkingView.MyAdapter::onItemClick);

        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        private static void onItemClick(View view) {
        }
    }


    @Override
    public void accept(PoiResult poiResult) throws Exception {
        if (poiResult != null) {

            // getPois may return null; that case is handled before the list is used.
            poiItems = poiResult.getPois();
            if (adapter != null) {
                adapter = null;
            }

            if (null != poiItems) {
                // A result with five POIs keeps the first three, copied into a new ArrayList so
                // the list no longer depends on the search result's list.
                if (poiItems.size() > 3) {
                    poiItems = new ArrayList<>(poiItems.subList(0, 3));
                }
            }

            // Posted before the null check below, so bus subscribers can receive null when the
            // search returned no list.
            BusUtils.post("nearby_parking",poiItems);
            if (poiItems == null) {
                poiItems = new ArrayList<>();
            }

            // resetVoiceState() puts this back to 4096, so the value is 4097 only between a parking result
            // and closing.
            GlobalState.voiceState = VOICE_STATE_WAKE_ON;

            // The flag records that this view paused the music; resetVoiceState() reads it to send command
            // 39 to MusicManager and then clears it.
            if (MusicManager.MusicPlayerManager.getInstance(activity).isPlaying()) {
                GlobalState.isPlayingToPause = true;
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
            }

            // While NaviService is running nothing is spoken and the list is left unchanged; only
            // the voice state and music pause above take effect.
            if (!VoiceUtils.isServiceRunning(TMapApplication.getAppContext(), NaviService.class.getName())) {
                // Exactly one result sets both feature flags and asks for confirmation naming that
                // place, without attaching the list.
                if (poiItems.size() == 1) {
                    GlobalState.isFeatureCw = true;
                    GlobalState.isFeatureCu = true;

                    // Stopping TTS first keeps the new prompt from overlapping any speech still
                    // playing.
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    listenText.setText("小言正在说");
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("目的地快到啦，小言为您找到附近的" + poiItems.get(0).getTitle() + "确定前往吗？", "nearby_parking", false);
                } else {
                    // Zero or two to three results set only isFeatureCu and ask which entry to
                    // pick; with zero results an empty list is attached.
                    GlobalState.isFeatureCu = true;
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    listenText.setText("小言正在说");

                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("目的地快到啦，小言为您找到终点附近的停车场，选择第几个呢？", "nearby_parking", false);
                    adapter = new MyAdapter(poiItems);

                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(adapter);
                }
            }
        }
    }
}
