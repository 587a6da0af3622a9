/*
 * Shows a spoken-selection list of POI search results for adding a waypoint to the current
 * navigation. A WayPointHandler passes each PoiResult to accept(), which first checks location
 * permissions and GPS. An empty result asks once and then resets, a single hit is added at once,
 * and two or more hits (capped at five) fill MyAdapter and set the voice state to list selection.
 * Bus events for "sure", "which" and "list_screen" are posted to mHandler; there, only while
 * GlobalState.voiceState is VOICE_STATE_WAYPOINT_LIST, they resolve to a row index for startNavi.
 * startNavi reads the route's existing waypoints and refuses at sixteen or more; otherwise
 * addWayPoint puts the chosen POI first, followed by the existing waypoints, and passes them to
 * navigateWithPoi.
 */
package com.alvevex.tmap.voice.view;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.LocationDetailInfo;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.handler.WayPointHandler;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import pl.droidsonroids.gif.GifDrawable;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Registered as the PoiResult consumer of the WayPointHandler in initView and again on every
 * resume, and cleared on pause, so results reach accept only between resume and pause once the
 * page has been paused.
 */
public class VoiceAssistantWayPointListView extends BaseVoiceView implements View.OnClickListener, Consumer<PoiResult> {
    private static String TAG10 = "VoiceAssistantWayPointListView";
    private RelativeLayout pageLayout;
    private RecyclerView recyclerView;
    private ImageView closeImage, helperImage, inputHelperImage, spareImage;
    private LinearLayout asrYanLayout;
    private TextView titleText, tipText;
    /**
     * Looked up under the key "navigate_instruction"; it stays null if no handler is registered
     * there, and every use checks for that.
     */
    private WayPointHandler navigateInstruction;//指令
    private ImageView iconImage;
    private GifDrawable listeningGif, speakingGif, loadingGif;


    public VoiceAssistantWayPointListView(Activity activity) {
        super(activity);
    }


    /**
     * Holds the latest non-empty result list, cut to at most five entries when it has more than
     * one; each new adapter wraps this same list.
     */
    private List<PoiItem> poiItems;

    @Override
    public void initView() {
        pageLayout = activity.findViewById(R.id.voice_assistant_waypoint_list_page_cl);
        recyclerView = pageLayout.findViewById(R.id.voice_assistant_waypoint_list_page_rv);
        closeImage = pageLayout.findViewById(R.id.voice_assistant_close_iv);
        closeImage.setOnClickListener(this);
        helperImage = pageLayout.findViewById(R.id.voice_assistant_helper_iv);
        helperImage.setOnClickListener(this);
        asrYanLayout = pageLayout.findViewById(R.id.lin_asr_yan);
        asrYanLayout.setVisibility(View.GONE);
        titleText = pageLayout.findViewById(R.id.tv_waypoint_single_title);
        tipText = pageLayout.findViewById(R.id.tv_voice_tel_zero);


        // The cast requires the handler stored under this key to be a WayPointHandler; any other
        // type throws ClassCastException here.
        navigateInstruction = (WayPointHandler) HandlerManager.getInstance().getHandlers().get("navigate_instruction");
        if (navigateInstruction != null) {
            navigateInstruction.setResultConsumer(this);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Zero durations let the notifyDataSetChanged in setUpAndDown move the highlight at once,
        // without change or move animations.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        recyclerView.getItemAnimator().setAddDuration(0);
        iconImage = pageLayout.findViewById(R.id.voice_assistant_icon_iv);
        Glide.with(activity).asGif().load(R.drawable.ic_yan_asr).into(iconImage);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (navigateInstruction != null) {
            navigateInstruction.setResultConsumer(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (navigateInstruction != null) {
            navigateInstruction.clearResultConsumer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        BusUtils.unregister(this);
    }


    @Override
    public void onDestroy() {
        super.onStop();
    }


    /**
     * Before the first result arrives, adapter is null and the up/down command is ignored.
     */
    public void setUpAndDown(boolean upAndDown) {
        if (adapter != null) {
            adapter.setUpAndDown(upAndDown);
        }
    }


    @Override
    public void refreshPage(boolean state) {
        LogUtils.i("state:" + state);
        if (pageLayout == null) {
            return;
        }
        pageLayout.setVisibility(state ? View.VISIBLE : View.GONE);
        if (state) {
            pageLayout.bringToFront();
        }
    }


    /**
     * Confirms the highlighted row, which starts at 0 for each new list. Outside list selection
     * the confirmation is ignored.
     */
    public void clickSure() {
        if (GlobalState.voiceState == VOICE_STATE_WAYPOINT_LIST) {
            startNavi(adapter.getSelectItem());
        }
    }


    /**
     * The voice is reset first. If getNaviPath throws AMapException, wayPoints stays null and the
     * POI is added as the only stop. With 16 existing waypoints the add is refused with a spoken
     * message; with 3, addWayPoint builds a list of 4.
     */
    private void startNavi(int trueNummber) {
        VoiceUtils.resetVoice();
        List<NaviLatLng> wayPoints = null;
        try {
            wayPoints = AMapNavi.getInstance(activity).getNaviPath().getWayPoint();
        } catch (AMapException e) {
            e.printStackTrace();
        }

        if (wayPoints != null) {
            if (wayPoints.size() >= 16) {
                LogUtils.e(" dealStartNavi>>6>>>  wayPoint >" + wayPoints.size());
                tipText.setText("无法添加更多途经点");
                tipText.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("无法添加更多途经点，将继续当前导航", "finish_bad_feedback", false);

            } else {
                addWayPoint(trueNummber, wayPoints);
            }
        } else {
            addWayPoint(trueNummber, wayPoints);
        }


    }


    /**
     * The index must fall inside adapter.items. For example, index 2 with two items resets the
     * voice state without speaking. The chosen POI is saved as a LocationDetailInfo, put first in
     * pois, and followed by the existing waypoints, which carry empty names and ids.
     */
    private void addWayPoint(int trueNummber, List<NaviLatLng> wayPoints) {
        if (adapter != null && adapter.items != null && adapter.items.size() > trueNummber) {
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("途经点添加成功，继续为您导航", "finish_bad_feedback", false);
            LogUtils.i(" oneParamSure>>6>>>  trueNum   >" + trueNummber);
            PoiItem item = adapter.items.get(trueNummber);
            LocationDetailInfo detailInfo = new LocationDetailInfo(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), item.getTitle(), item.getSnippet());
            detailInfo.save();

            List<NaviPoi> pois = new ArrayList<>();
            NaviPoi m = new NaviPoi(item.getTitle(), new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()), item.getPoiId());
            pois.add(m);
            if (wayPoints != null) {
                for (NaviLatLng navi : wayPoints) {
                    NaviPoi wayNaviPoi = new NaviPoi("", new LatLng(navi.getLatitude(), navi.getLongitude()), "");
                    pois.add(wayNaviPoi);
                }
            }

            navigateWithPoi(pois, item);
        } else {
            resetVoiceState();
        }

    }

    @BusUtils.Bus(tag = "sure")
    public void oneParamSure(String s) {

        if (GlobalState.voiceState == VOICE_STATE_WAYPOINT_LIST) {
            mHandler.sendEmptyMessage(MSG_ORDER_TWO);
        }

        LogUtils.i(" oneParamSure>>6>>>>" + s);
    }

    @Override
    public boolean pageIsShow() {
        if (pageLayout != null) {
            int visibility = pageLayout.getVisibility();
            return visibility == View.VISIBLE;
        }
        return false;
    }


    /**
     * When isDealWithin is true it returns with no change. Otherwise it resets only from the three
     * waypoint voice states, so other voice flows are left untouched.
     */
    public void hideView(boolean isDealWithin) {
        LogUtils.i("BaseVoiceView:VoiceAssistantwaypointListView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (isDealWithin) {
            return;
        }
        if (GlobalState.voiceState == VOICE_STATE_MAIN_WAYPOINT || GlobalState.voiceState == VOICE_STATE_WAYPOINT_LIST || GlobalState.voiceState == VOICE_STATE_WAYPOINT_LIST_ZERO) {
            resetVoiceState();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.voice_assistant_close_iv) {
            LogManager.errorTagged("GXW", "VoiceAssistantwaypointListView click close");
            // Marked before resetVoiceState so the close is recorded as a user action during the
            // reset.
            closedByUser = true;
            resetVoiceState();
        } else if (id == R.id.voice_assistant_helper_iv) {
            openSkillCenter();
        }
    }


    @Override
    public void accept(PoiResult result) throws Exception {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) != PackageManager.PERMISSION_GRANTED) {
            showLocationPermissionDialog();
            return;
        }
        if (!PhoneUtil.isGpsEnabled(activity)) {
            showGpsDialog("", -1.0, -1.0, "", -1);
            return;
        }

        if (result != null && result.getPois() != null && result.getPois().size() > 0) {
            poiItems = result.getPois();
            // A single hit skips the list state and refreshPage. The adapter is still set because
            // addWayPoint reads the POI from adapter.items before startNavi(0) adds it.
            if (poiItems.size() == 1) {
                if (adapter != null) {
                    adapter = null;
                }
                adapter = new MyAdapter(poiItems);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(adapter);
                startNavi(0);

            } else {

                // subList keeps the first five, so eight results show as rows numbered 1 to 5.
                if (poiItems.size() > 5) {
                    poiItems = poiItems.subList(0, 5);
                }
                // voice state: choosing from the waypoint list
                GlobalState.voiceState = VOICE_STATE_WAYPOINT_LIST;
                BusUtils.post("poi_mutiple", poiItems);
                LogUtils.i("  accept pois size->" + poiItems.size() + " " + result.getQuery());
                // Resets the prompt allowance once a list is shown, so a later empty result may
                // ask again.
                GlobalState.wayPointPromptCount = 0;
                BusUtils.post("close_home_voice_dialog");
                //显示poi地点
                titleText.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);

                if (adapter != null) {
                    adapter = null;
                }
                adapter = new MyAdapter(poiItems);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(adapter);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getNavgWtpUcRe(), "finish_open_recogni", false);

                refreshPage(true);
            }
        } else {
            titleText.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            // The prompt text is set while tipText stays hidden; the spoken question below is what
            // the user gets.
            tipText.setText("途径哪里");

            // voice state: waiting for the user to name a waypoint
            GlobalState.voiceState = VOICE_STATE_MAIN_WAYPOINT;
            LogUtils.i("  accept 222     Constants.VOICE_STATE->" + GlobalState.voiceState);
            // wayPointPromptCount allows a single spoken prompt. A second empty result in a row
            // resets the voice state instead of asking again.
            if (GlobalState.wayPointPromptCount == 0) {
                refreshPage(true);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请问您要途径哪里", "finish_open_recogni", false);
                GlobalState.wayPointPromptCount++;
            } else {
                resetVoiceState();
            }
        }
    }


    /**
     * Wraps one result list. Because accept creates a new adapter for each result, selectedIndex
     * starts again at 0 each time.
     */
    class MyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private List<PoiItem> items;
        private int selectedIndex = 0;
        private int unusedCount = 0;
        private int unusedOffset = 0;
        int topSpacing = VoiceUtils.dpToPx(activity, 10.0F);
        int itemSpacing = VoiceUtils.dpToPx(activity, 5.0F);

        public MyAdapter(List<PoiItem> data) {
            this.items = data;
        }

        public int getSelectItem() {
            return selectedIndex;
        }

        public void setSelectItem(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        /**
         * false moves the highlight down and true moves it up, clamped at both ends: with five
         * items, down at index 4 or up at 0 returns without scrolling or rebinding. Otherwise the
         * selected row is scrolled to the top and every row is rebound to move the highlight.
         */
        public void setUpAndDown(boolean upAndDown) {
            LogUtils.i("VoiceAssistantContactsListView:setUpAndDown    upAndDown-->" + upAndDown + "    selectItem->" + selectedIndex);
            if (!upAndDown) {
                if (selectedIndex >= items.size() - 1) {
                    return;
                }
                selectedIndex++;
                LogUtils.i("VoiceAssistantContactsListView:setUpAndDown    getItemViewType-->" + getItemViewType(selectedIndex));
            } else {
                if (selectedIndex == 0) {
                    return;
                }
                selectedIndex--;

            }

            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(selectedIndex, 0);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return BaseViewHolder.create(parent, R.layout.voice_assistant_waypoint_item);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            View clParent = holder.getView(R.id.voice_assistant_destination_select_item_cl);
            // Clears any background left over from a recycled row, then marks the selected row,
            // the one a confirmation navigates to.
            clParent.setBackground(null);
            if (position == selectedIndex) {
                clParent.setBackgroundResource(R.drawable.voice_assistant_destination_select_item_back);
            }
            PoiItem poiItem = items.get(position);
            holder.setText2(R.id.voice_assistant_destination_select_item_destination_name_tv, poiItem.getTitle());
            holder.setText2(R.id.voice_assistant_destination_select_item_destination_address_tv, poiItem.getProvinceName() + "-" + poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + poiItem.getSnippet());
            holder.setText2(R.id.voice_assistant_destination_select_item_number_tv, String.valueOf(position + 1));
            TextView distance = (TextView) holder.getView(R.id.voice_assistant_destination_select_item_destination_distance_tv);
            // The distance is worked out on the computation scheduler and written to the row's
            // TextView on the main thread.
            Observable.<Integer>create(emitter -> calculateDistance(poiItem, emitter)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.computation()).subscribe(token -> showDistance(distance, token));
            // Tapping a row adds that row's POI directly, whatever selectedIndex holds.
            holder.getView(R.id.voice_assistant_destination_select_item_cl).setOnClickListener(v -> onItemClick(position, v));
        }


        /**
         * Straight-line distance in metres from the position stored in TalkieLocationManager to
         * the POI, cut to an int. Emits a single value and never completes.
         */
        private void calculateDistance(PoiItem item, ObservableEmitter<Integer> observableE) throws Exception {
            LatLng latLng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
            LatLng myLatLog = new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
            float distance = AMapUtils.calculateLineDistance(myLatLog, latLng);
            observableE.onNext((int) distance);
        }

        /**
         * Values over 1000 are shown in km with at most two decimals, using Locale.US so the
         * separator stays a dot and parseDouble can read it. For example, 1500 shows "1.5km", 2000
         * shows "2.0km" because the Double prints one decimal, and exactly 1000 shows "1000m".
         */
        private void showDistance(TextView distance, Integer i) throws Exception {
            if (i > 1000) {
                DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                double km = (double) i / (double) 1000f;
                Double d = Double.parseDouble(df.format(km));
                distance.setText(d + "km");
            } else {
                distance.setText(i + "m");
            }
        }


        private void onItemClick(int position, View view) {
            startNavi(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Message codes for mHandler: ONE carries a spoken row number, TWO is a confirmation, and FIVE
     * carries a spoken POI name.
     */
    public final int MSG_ORDER_ONE = 1;
    public final int MSG_ORDER_TWO = 2;
    public final int MSG_ORDER_THREE = 3;
    public final int MSG_ORDER_FIVE = 5;

    @Override
    public void refreshYanState(int state) {

    }

    /**
     * Stays null until the first non-empty result and is replaced by each later one.
     */
    private MyAdapter adapter = null;

    private boolean closedByUser = false;


    @BusUtils.Bus(tag = "which")
    public void oneParamFun(String healthCardInfo) {
        LogUtils.i(" 2225 is granted>>>>>>" + healthCardInfo);
        Message message = mHandler.obtainMessage(MSG_ORDER_ONE, healthCardInfo);
        mHandler.sendMessage(message);
    }

    @BusUtils.Bus(tag = "list_screen")
    public void listScreen(String healthCardInfo) {
        Message message = mHandler.obtainMessage(MSG_ORDER_FIVE, healthCardInfo);
        mHandler.sendMessage(message);
    }


    /**
     * The bus callbacks post here, so each choice is handled in arrival order on this handler's
     * looper.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {

            switch (msg.what) {
                case MSG_ORDER_ONE:
                    LogManager.errorTagged(TAG10, "途经点==选择第几个");
                    if (GlobalState.voiceState == VOICE_STATE_WAYPOINT_LIST) {
                        String num = String.valueOf(msg.obj);
                        int json = Integer.parseInt(num);
                        // The number is 1-based. With five items, "3" navigates to index 2, while
                        // "0" or "6" calls promptSelectIndex instead.
                        if (json > 0 && adapter.items.size() >= json) {
                            startNavi(json - 1);
                        } else {
                            promptSelectIndex();
                        }
                    }

                    break;
                case MSG_ORDER_TWO:
                    clickSure();
                    break;
                case MSG_ORDER_FIVE:
                    if (GlobalState.voiceState != VOICE_STATE_WAYPOINT_LIST) {
                        return;
                    }
                    if (adapter.items == null) {
                        resetBadFeedbackState();
                        return;
                    }
                    String param = String.valueOf(msg.obj);
                    // Parentheses are removed from titles so a spoken "AB" matches a title "A(B)".
                    // The match must be exact, and the first equal title wins.
                    List<String> ch = adapter.items.stream().map((i) -> {
                        String str = i.getTitle();
                        if (!TextUtils.isEmpty(str)) {
                            str = str.replace("(", "").replace(")", "");
                        }
                        return str;
                    }).collect(Collectors.toList());
                    int index = ch.indexOf(param);
                    if (index == -1) {
                        resetBadFeedbackState();
                        return;
                    }
                    if (adapter != null) {
                        startNavi(index);
                    } else {
                        resetBadFeedbackState();
                    }

                    break;

            }

        }
    };

}
