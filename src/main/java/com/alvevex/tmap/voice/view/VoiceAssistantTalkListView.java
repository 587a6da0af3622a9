/*
 * Drives the voice assistant's talkie-list page. It shows groups that come back from the "talkie"
 * TelephoneHandler and lets the user pick one by spoken number, by a "sure" command or by tapping,
 * then switches the page to a single-group panel. Results arrive through accept, which fills
 * MyAdapter with the groups flattened into one list and sets GlobalState.voiceState. Bus events
 * "which" and "sure" are posted through mHandler, whose handler reads that state and the adapter's
 * contents before calling showGroupInfo. initView must run first, because it binds the views and
 * registers this object as the handler's result consumer.
 */
package com.alvevex.tmap.voice.view;

import com.alvevex.tmap.utils.BusUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.GroupInfo;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.handler.TelephoneHandler;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Acts as the RxJava Consumer for talkie search results, so accept is the entry point for each
 * result map, and as the click listener for the close and helper icons.
 */
public class VoiceAssistantTalkListView extends BaseVoiceView implements View.OnClickListener, Consumer<Map<String, List<GroupInfo>>> {

    private RelativeLayout talkListLayout;
    private RecyclerView listRecyclerView;
    private TextView singleTitleText;
    private TextView singleNameText;
    private TextView singleTidText;
    private RelativeLayout executeLayout;
    private TextView zeroTelText;
    private RelativeLayout zeroTelLayout;
    private ImageView closeIcon;
    private ImageView helperIcon;
    private TelephoneHandler talkieController;
    private GifImageView yanIcon;
    private GifDrawable listenGif;
    private GifDrawable leaveGif;
    private GifDrawable exeGif;
    private ImageView contactIcon;
    /**
     * Message codes for mHandler: ONE carries a spoken index, TWO confirms the selected row, THREE
     * is a no-op. They are compile-time constants, which lets the switch use them as case labels.
     */
    public final int MSG_ORDER_ONE = 0x01;
    public final int MSG_ORDER_TWO = 0x02;
    public final int MSG_ORDER_THREE = 0x03;

    public VoiceAssistantTalkListView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        talkListLayout = activity.findViewById(R.id.voice_assistant_talkie_list_page_cl);
        listRecyclerView = talkListLayout.findViewById(R.id.voice_assistant_talkie_list_page_rv);
        zeroTelText = talkListLayout.findViewById(R.id.tv_voice_tel_zero);
        zeroTelLayout = talkListLayout.findViewById(R.id.rv_voice_tel_zero);
        executeLayout = talkListLayout.findViewById(R.id.rv_talkie_list_excute);
        singleTidText = talkListLayout.findViewById(R.id.tv_talkie_single_tid);
        singleNameText = talkListLayout.findViewById(R.id.tv_talkie_single_name);
        singleTitleText = talkListLayout.findViewById(R.id.tv_talkie_single_title);
        contactIcon = talkListLayout.findViewById(R.id.img_voice_tel_contact);
        contactIcon.setOnClickListener(this);
        closeIcon = talkListLayout.findViewById(R.id.voice_assistant_input_close_iv);
        closeIcon.setOnClickListener(this);
        helperIcon = talkListLayout.findViewById(R.id.voice_assistant_input_helper_iv);
        helperIcon.setOnClickListener(this);
        // Assumes the handler registered under "talkie" is a TelephoneHandler; the cast throws
        // ClassCastException otherwise, and a missing entry fails with a NullPointerException on
        // the next line. Registering this view makes accept receive its search results.
        talkieController = (TelephoneHandler) HandlerManager.getInstance().getHandlers().get("talkie");
        talkieController.setResultConsumer(this);
        listRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        yanIcon = talkListLayout.findViewById(R.id.voice_assistant_icon_iv);
        // Only the listening GIF is shown. If any of the three assets fails to open, the stack
        // trace is printed and setImageDrawable is never reached, so the icon keeps the drawable
        // it had.
        try {
            AssetManager assetManager = TMapApplication.getAppContext().getAssets();
            InputStream listenIns = assetManager.open("yan_listen.gif");
            GifDrawable listenDrawable = new GifDrawable(listenIns);
            InputStream leaveIns = assetManager.open("yan_leave.gif");
            new GifDrawable(leaveIns);
            InputStream exeIns = assetManager.open("yan_exe.gif");
            new GifDrawable(exeIns);
            yanIcon.setImageDrawable(listenDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a selection move to the adapter. Before accept has built an adapter, the call does
     * nothing; see MyAdapter.setUpAndDown for the direction.
     */
    public void setUpAndDown(boolean b) {
        if (adapter != null) {
            adapter.setUpAndDown(b);
        }
    }

    @Override
    public void refreshYanState(int yanState) {

    }

    @Override
    public void onResume(){
        // Registers this view again on each resume, the same call initView makes, so results keep
        // arriving at accept.
        talkieController.setResultConsumer(this);
    }

    /**
     * With pagehide true, nothing happens beyond the log. Otherwise the current voice state picks
     * the timeout reaction for the main-talk prompt, the list waiting for a choice, or the
     * no-match prompt; any other state is ignored.
     */
    public void hideView(boolean pagehide){
        LogUtils.i(new Object[] {"BaseVoiceView:VoiceAssistantTalkListView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" +   GlobalState.voiceState});
        if (pagehide) {
            return;
        }
        switch (GlobalState.voiceState) {
            case VOICE_STATE_MAIN_TALK:
                onMainFeedbackTimeout();
                break;
            case VOICE_STATE_TALK_LIST:
                endBadFeedback();
                break;
            case VOICE_STATE_TALK_LIST_ZERO:
                advanceFeedbackPrompt();
                break;
        }

    }

    /**
     * Shows or hides the whole page. When opening, it also brings the page to the front of its
     * parent so it draws over sibling views. Before initView has run, the call returns without
     * effect.
     */
    @Override
    public void refreshPage(boolean open) {
        if(talkListLayout == null){
            return;
        }
        int visibility = open ? View.VISIBLE : View.GONE;
        if (talkListLayout != null) {
            talkListLayout.setVisibility(visibility);
        }
        if(open){
            talkListLayout.bringToFront();
        }
    }


    @Override
    public boolean pageIsShow(){
        if (talkListLayout != null) {
            return talkListLayout.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    // 选中当前条目并进入对讲
    public void clickSure() {
        if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
            showGroupInfo(adapter.getContents().get(adapter.getSelectItem()));
        }
    }

    //确定
    @BusUtils.Bus(tag = "sure")
    public void oneParamSure(String message) {
        // Does not call clickSure directly. The work is posted as MSG_ORDER_TWO so it runs on the
        // looper thread that created mHandler, and the state is checked again there before the row
        // is opened.
        if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
            mHandler.sendEmptyMessage(MSG_ORDER_TWO);
        }
        LogUtils.i(new Object[] {" oneParamSure>>6>>>>" + message});

    }

    /**
     * Switches the page to the single-group panel for info and marks the state as executing. While
     * TalkieLocationManager.teamId is set, it instead resets the voice state and shows a toast,
     * and nothing else changes.
     */
    private void showGroupInfo(final GroupInfo info) {
        if (TalkieLocationManager.teamId != null) {
            resetVoiceState();
            ToastUtil.showShortToast(TMapApplication.getAppContext(),
                    TMapApplication.getAppContext().getString(R.string.state_over_loc_share));
            return;
        }
        // Distance is recomputed from the current location on every call, so the text reflects
        // where the user is now.
        info.cacluteDistance(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
        singleTitleText.setVisibility(View.VISIBLE);
        singleTitleText.setText("即将进入对讲...");
        singleNameText.setText(info.getName());
        // 计算距离
        String distance = "";
        double disDouble = info.getDistance();
        // Distance is treated as kilometres. Below 1 it is shown as whole metres, truncated rather
        // than rounded: 0.4567 becomes 456.7, then "456米". From 1 up it keeps at most two
        // decimals: 12.3456 gives "12.34公里" and 3.0 gives "3.0公里". Zero or negative leaves the
        // text empty.
        if (disDouble > 0.0) {
            if (disDouble < 1.0) {
                disDouble = disDouble * 1000;
                distance = String.valueOf(disDouble);
                int ind = distance.indexOf(".");
                if (ind > 0) {
                    distance = distance.substring(0, ind);
                }
                distance = "    " + distance + "米";
            } else {
                distance = String.valueOf(disDouble);
                distance = distance.contains(".") ? distance.substring(0, Math.min(distance.indexOf(".") + 3, distance.length())) : distance; //保留两位小数
                distance = "    " + distance + "公里";
            }
        }

        String addressTid = "";
        if (!TextUtils.isEmpty(info.getDistrict())) {
            addressTid = info.getDistrict();
        }
        // District and distance are joined, so the line is hidden only when both are empty, for
        // example with no district and zero distance.
        addressTid = addressTid + distance;

        if (TextUtils.isEmpty(addressTid)) {
            singleTidText.setVisibility(View.GONE);
        } else {
            singleTidText.setVisibility(View.VISIBLE);
            singleTidText.setText(addressTid);
        }
        LogUtils.i(new Object[] {"VoiceAssistantTalkListView 4444 -> " + info.getName()});
        // Hides the list and shows the execute panel in its place, then opens the page in case it
        // was closed.
        listRecyclerView.setVisibility(View.GONE);
        executeLayout.setVisibility(View.VISIBLE);

        yanIcon.setImageDrawable(exeGif);
        refreshPage(true);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2000);
        // Set last, so that MSG_ORDER_ONE and clickSure, which both require the list state, ignore
        // further picks once a group is chosen.
        GlobalState.voiceState = VOICE_STATE_TALK_EXE;

    }



    /**
     * Bus event "which": the spoken text is queued as the obj of MSG_ORDER_ONE and is parsed on
     * the handler thread, not here.
     */
    @BusUtils.Bus(tag = "which")
    public void oneParamFun(String message) {
        Message msg = mHandler.obtainMessage(MSG_ORDER_ONE, message);
        mHandler.sendMessage(msg);
    }

    /**
     * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that constructs this view, and each message is handled there in order.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDER_ONE:
                    // Acts only while a list from accept is waiting for a choice (20737). The
                    // spoken index is 1-based and counts across all groups in the flattened
                    // contents, so "2" picks contents.get(1). Zero, negative or too-large numbers
                    // go to resetBadFeedbackState. Non-numeric text goes to resetBadFeedbackState
                    // as well.
                    if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
                        LogUtils.i(new Object[] {" handleMessage  22222:" + GlobalState.voiceState + "   " + msg.obj + "   " + adapter.getContents().size()});
                        int ind;
                        try {
                            ind = Integer.parseInt(String.valueOf(msg.obj));
                        } catch (NumberFormatException e) {
                            resetBadFeedbackState();
                            break;
                        }
                        if (ind > 0 && adapter.getContents().size() >= ind) {
                            GroupInfo groupInfo = adapter.getContents().get(ind - 1);
                            showGroupInfo(groupInfo);
                        } else {
                            resetBadFeedbackState();
                        }
                    }
                    break;
                case  MSG_ORDER_TWO:
                    // Only this path uses the adapter's current selection; MSG_ORDER_ONE indexes
                    // by the spoken number instead.
                    clickSure();
                    break;
                case  MSG_ORDER_THREE:
                    break;
            }
        }
    };
    @Override
    public void accept(Map<String, List<GroupInfo>> stringListMap) throws Exception {
        // Without a login, the page is closed and the phone login activity is started; the result
        // is dropped, not kept for later.
        if (!UserPrefs.isLogin()) {
            refreshPage(false);
            Intent intent = new Intent();
            intent.setClass(activity, phoneLogin.class);
            activity.startActivity(intent);
            return;
        }
        if (stringListMap.size() == 1) {
            String mark = new ArrayList<>(stringListMap.keySet()).get(0);
            // Marker keys: one containing "no" sets the no-match state and speaks the retry
            // prompt, and one containing "main" sets the main-talk state and asks for a name. A
            // marker with neither keeps the current state and title text but still shows the list.
            if (mark.contains("&")) {
                if (mark.contains("no")) {
                    GlobalState.voiceState = VOICE_STATE_TALK_LIST_ZERO;
                    singleTitleText.setText("未找到请再说一次");
                   TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getSceneNegtFb4(), false);
                } else if (mark.contains("main")) {
                    GlobalState.voiceState = VOICE_STATE_MAIN_TALK;
                    singleTitleText.setText("请说要加入的对讲名称");
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getTalkieOpen(), false);
                }
                listRecyclerView.setVisibility(View.VISIBLE);
                zeroTelLayout.setVisibility(View.GONE);
                executeLayout.setVisibility(View.GONE);
                singleTitleText.setVisibility(View.VISIBLE);
                // The adapter is replaced rather than updated, so the selection starts again at
                // row 0. In these two states, rows are drawn without numbers.
                adapter = new MyAdapter(stringListMap);
                listRecyclerView.setAdapter(adapter);
                LogManager.errorTagged("VoiceAssistantTalkListView", "================size=");
                refreshPage(true);
                return;
            }
        }
        LogUtils.i(new Object[] {"VoiceAssistantTalkListView -> " + stringListMap.size()});
        // With one name and exactly one group, showGroupInfo runs at once. With several groups
        // they are listed under that name. The state is set to 20737 only after listing them.
        if (stringListMap.size() == 1) {
            zeroTelLayout.setVisibility(View.GONE);
            LogUtils.i(new Object[] {"VoiceAssistantTalkListView 2222-> " + stringListMap.values().iterator().next().size()});
            if (stringListMap.values().iterator().next().size() == 1) {
                LogUtils.i(new Object[] {"VoiceAssistantTalkListView 3333-> " + stringListMap.values().iterator().next().size()});
                showGroupInfo(stringListMap.values().iterator().next().get(0));
            } else {
                LogUtils.i(new Object[] {"不止只有一个：---------"});
                listRecyclerView.setVisibility(View.VISIBLE);
                singleTitleText.setVisibility(View.VISIBLE);
                String name = stringListMap.keySet().iterator().next();
                singleTitleText.setText(name);
                executeLayout.setVisibility(View.GONE);
                LogUtils.i(new Object[] {"VoiceAssistantTalkListView 4444-> " + stringListMap.values().iterator().next().size()});
                TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getVcUcRe(), false);
                adapter = new MyAdapter(stringListMap);
                listRecyclerView.setAdapter(adapter);
                refreshPage(true);
                GlobalState.voiceState = VOICE_STATE_TALK_LIST;
            }
        } else if (stringListMap.size() > 0) {
            listRecyclerView.setVisibility(View.VISIBLE);
            zeroTelLayout.setVisibility(View.GONE);
            executeLayout.setVisibility(View.GONE);
            singleTitleText.setVisibility(View.VISIBLE);
            String name = stringListMap.keySet().iterator().next();
            singleTitleText.setText(name);
            LogUtils.i(new Object[] {"VoiceAssistantTalkListView 333-> " + VoiceTextConfig.instance.getVcUcRe()});
            TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getVcUcRe(), false);
            adapter = new MyAdapter(stringListMap);
            listRecyclerView.setAdapter(adapter);
            refreshPage(true);
            GlobalState.voiceState = VOICE_STATE_TALK_LIST;
        }

    }

    /**
     * Close resets the voice state; the helper icon opens the skill center.
     */
    @Override
    public void onClick(View v) {
       int viewId = v.getId();
       if(viewId ==  R.id.voice_assistant_input_close_iv){
           resetVoiceState();
       }else if(viewId ==  R.id.voice_assistant_input_helper_iv){
           openSkillCenter();
       }
    }

    /**
     * Runs command as a process, collects its standard output lines joined by single spaces, and
     * prints them once the process ends, printing the exit value when it is non-zero.
     */
    public void execCommand(String command) throws IOException {

        String s = null;

        Process p = Runtime.getRuntime().exec(command);



        try {



            BufferedReader stdInput = new BufferedReader(new

                    InputStreamReader(p.getInputStream()));



            StringBuffer stringBuffer = new StringBuffer();

            // Standard output is read to the end before waitFor, so the child cannot stall on a
            // full output pipe while this thread waits.
            while ((s = stdInput.readLine()) != null) {

                stringBuffer.append(s + " ");

            }



            if (p.waitFor() != 0) {

                System.err.println("exit value = " + p.exitValue());

            }

            System.out.println(stringBuffer.toString());

        } catch (InterruptedException e) {

            System.err.println(e);

        } finally {

            // The process is destroyed in every case, including after an interrupt, and any
            // failure while destroying it is ignored.
            try {

                p.destroy();

            } catch (Exception e) {

            }

        }

    }

   /**
    * Null until accept builds a list; each new list result replaces it.
    */
   private MyAdapter adapter= null;
    /**
     * Lists the groups from one result map as a flat run of rows, one per GroupInfo, in the map's
     * iteration order.
     */
    class MyAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private Map<String, List<GroupInfo>> groupMap;
        private ArrayList<String> groupNames;
        private ArrayList<GroupInfo> contents;
        /**
         * Positions that would hold a group header if each group were preceded by one. It starts
         * at 0 and adds group size plus one per group, so groups of 2 and 3 give [0, 3, 7].
         */
        private ArrayList<Integer> offsets;
        /**
         * Index into contents used by clickSure; only setUpAndDown moves it.
         */
        private int selectItem = 0;
        /**
         * Stays 0 in this class and is the type every row reports, so onBindViewHolder takes the
         * content branch for each position.
         */
        private int itemViewType = 0;
        private int fieldIndex = 1;
        /**
         * Count of header rows bound so far, subtracted from the position to index contents. While
         * no header is bound it stays 0, so row n shows contents.get(n) and the number n + 1,
         * matching the spoken index MSG_ORDER_ONE expects.
         */
        private int titleIndex = 0;

        public MyAdapter(Map<String, List<GroupInfo>> groupContent) {
            groupMap = groupContent;
            groupNames = new ArrayList<String>();
            contents = new ArrayList<GroupInfo>();
            offsets = new ArrayList<Integer>();
            int sum = 0;
            Set<Map.Entry<String, List<GroupInfo>>> entry = groupContent.entrySet();
            offsets.add(0);
            for (Map.Entry<String, List<GroupInfo>> group : entry) {
                groupNames.add(group.getKey());
                sum += group.getValue().size() + 1;
                offsets.add(sum);
                // Groups are appended in the same order as groupNames, so the contents index and
                // the spoken number line up across groups.
                contents.addAll(group.getValue());
            }


        }

        public int getSelectItem() {
            return selectItem;
        }

        public ArrayList<GroupInfo> getContents() {
            return contents;
        }

        /**
         * isDown false moves the selection forward while it is below the last row. isDown true
         * moves it back and stops at 0.
         */
        public void setUpAndDown(boolean isDown) {
            LogUtils.i(new Object[] {"VoiceAssistantTalkListView:setUpAndDown    upAndDown-->" + isDown + "    selectItem->" + selectItem});

            // With three rows and selectItem 2, a forward move returns at once without a refresh.
            // A back move from 0 keeps 0 but still refreshes.
            if (!isDown) {
                if (selectItem < getItemCount() - 1) {
                    selectItem++;
                    LogUtils.i(new Object[] {"VoiceAssistantTalkListView:setUpAndDown    getItemViewType-->" + getItemViewType(selectItem)});

                } else {
                    return;
                }
            } else {
                if (selectItem != 0) {
                    selectItem--;
                }
            }
            LogUtils.i(new Object[] {"VoiceAssistantTalkListView:setUpAndDown    selectItem-->" + selectItem});
            // Rebinds every row, which also recomputes each row's distance.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            offsets.contains(position);
            return itemViewType;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

           // Every view type is given the content item layout.
           int layout = R.layout.voice_assistant_talkie_list_item_content;
            return BaseViewHolder.create(parent, layout);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

            if (holder.getItemViewType() == itemViewType) {
                int ind = position - titleIndex;
                holder.setText2(R.id.voice_assistant_talkie_list_item_number_tv, String.valueOf(ind + 1));
                holder.setText2(R.id.voice_assistant_talkie_list_item_lable, contents.get(ind).getName());
                // In the no-match and main-talk states, rows look like suggestions: plain
                // background, no number, grey text. Otherwise they are numbered black rows the
                // user can pick by saying the number.
                if (GlobalState.voiceState == VOICE_STATE_TALK_LIST_ZERO || GlobalState.voiceState == VOICE_STATE_MAIN_TALK) {
                    holder.getView(R.id.cl_talkie_list_item_layout).setBackground(null);
                    holder.getView(R.id.voice_assistant_talkie_list_item_layout).
                            setBackgroundResource(R.drawable.share_items_bg);
                    holder.getView(R.id.voice_assistant_talkie_list_item_number_tv).setVisibility(View.GONE);

                   ((TextView) holder.getView(R.id.voice_assistant_talkie_list_item_content)).setTextColor(ContextCompat.getColor(activity, R.color.color_aa));
                    ((TextView) holder.getView(R.id.voice_assistant_talkie_list_item_lable)).setTextColor(ContextCompat.getColor(activity, R.color.color_66));

                } else {
                    holder.getView(R.id.cl_talkie_list_item_layout).setBackground(null);
                    holder.getView(R.id.voice_assistant_talkie_list_item_layout).
                            setBackgroundResource(R.drawable.voice_assistant_destination_select_item_back);

                    holder.getView(R.id.voice_assistant_talkie_list_item_number_tv).setVisibility(View.VISIBLE);
                   ((TextView) holder.getView(R.id.voice_assistant_talkie_list_item_content)).setTextColor(ContextCompat.getColor(activity, R.color.black));
                    ((TextView) holder.getView(R.id.voice_assistant_talkie_list_item_lable)).setTextColor(ContextCompat.getColor(activity, R.color.black));
                }
                // 计算距离
                LatLng myLatLng = new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
                // Distance is refreshed against the current location on each bind and formatted
                // the same way as in showGroupInfo.
                contents.get(ind).cacluteDistance(myLatLng);
                String distance = "";
                double disDouble = contents.get(ind).getDistance();
                if (disDouble > 0.0) {
                    if (disDouble < 1.0) {
                        disDouble = disDouble * 1000;
                        distance = String.valueOf(disDouble);
                        int ind1 = distance.indexOf(".");
                        if (ind1 > 0) {
                            distance = distance.substring(0, ind1);
                        }
                        distance = "    " + distance + "米";
                    } else {
                        distance = String.valueOf(disDouble);
                        distance = distance.contains(".") ? distance.substring(0, Math.min(distance.indexOf(".") + 3, distance.length())) : distance; //保留两位小数
                        distance = "    " + distance + "公里";
                    }
                }

                String addressTid = "";
                if (!TextUtils.isEmpty(contents.get(ind).getDistrict())) {
                    addressTid = contents.get(ind).getDistrict();
                }
                addressTid = addressTid + distance;

                if (TextUtils.isEmpty(addressTid)) {
                    holder.getView(R.id.voice_assistant_talkie_list_item_content).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.voice_assistant_talkie_list_item_content).setVisibility(View.VISIBLE);
                    holder.setText2(R.id.voice_assistant_talkie_list_item_content, addressTid);
                }
                // A tap opens that row's group directly, without checking the voice state.
                holder.getView(R.id.voice_assistant_talkie_list_item_layout).setOnClickListener(v -> {
                    onItemClick(ind, v);
                });
            } else {
                // Header rows take names in bind order, advancing titleIndex once per bound
                // header, and do nothing once all names are used.
                if(titleIndex < groupNames.size()) {
                    ((ImageView)holder.getView(R.id.img_tel_list)).setImageResource(R.drawable.voice_assistant_talkie);
                    holder.setText2(R.id.voice_assistant_telephone_list_item_name, groupNames.get(titleIndex));
                    holder.getView(R.id.img_tel_list).setOnClickListener(v -> {
                        onHeaderClick(v);
                    });
                    titleIndex++;
                }
            }
        }

        private  void onHeaderClick(View item){

        }

        private  void onItemClick(int ind, View item){
                VoiceAssistantTalkListView.this.showGroupInfo(contents.get(ind));
        }

        @Override
        public int getItemCount() {
            // Counts group rows only; header rows are not included.
            return contents.size();
        }
    }
}
