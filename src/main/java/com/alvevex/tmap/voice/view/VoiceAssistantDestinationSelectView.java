/*
 * Turns voice search results into a numbered destination list and starts navigation to the item
 * the user picks by number, by name, by touch or by confirming the focused row. Results reach
 * accept, because this view registers itself as the result consumer of the "map" handler; accept
 * either navigates straight to the first result or builds a DestinationSelectAdapter and shows it.
 * Voice commands come in through BusUtils tags and mHandler messages. They drive the adapter's
 * numeric choice, name match, focus moves and collapse of the expanded row. State is shared with
 * the rest of the app through GlobalState fields such as voiceState, noValueMarker, isNaving and
 * currentPoiName. The adapter also listens to AMapNavi, so the resume, pause, stop and close paths
 * detach or re-attach that listener.
 */
package com.alvevex.tmap.voice.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.BaseAdapter;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.NaviVoiceRecordDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.CarWastInfoBean;
import com.alvevex.tmap.bean.GasStationBean;
import com.alvevex.tmap.bean.SearchHis;
import com.alvevex.tmap.bean.SearchHis_Table;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.JsonUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.NatigationActivity;
import com.alvevex.tmap.view.custom.MaxHeightRecyclerView;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.handler.VoiceMapHandler;
import com.alvevex.tmap.voice.recyclerview.RecyclerViewInterSpaceDivider;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.weight.RoutePlanningButton;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 地址选择页面  _ 导航
 */
public class VoiceAssistantDestinationSelectView extends BaseVoiceView implements View.OnClickListener, Consumer<Object> {

    /**
     * Container for the whole page. Its visibility is what pageIsShow reports and what refreshPage
     * sets. refreshPage, setTextContent and hideInput return early while it is still null, that
     * is, before initView has run.
     */
    private RelativeLayout rootLayout;

    /**
     * Carries the title background while the input strip is hidden and has no background while the
     * strip shows text. setTextContent keeps these two states in step.
     */
    private ConstraintLayout contentLayout;
    private RelativeLayout inputLayout;

    private RelativeLayout headLayout;
    private TextView listeningText;
    private TextView inputContentText;

    private TextView titleText;

    private ImageView helperImage, closeImage;

    private MaxHeightRecyclerView recyclerView;

    /**
     * Rebuilt by each showPoiResults call. The old instance first has its AMapNavi listener
     * removed, so a stale adapter does not keep receiving route callbacks.
     */
    private DestinationSelectAdapter adapter;

    /**
     * Taken from HandlerManager under the key "map" and may be null. The lifecycle methods check
     * it before setting or clearing the result consumer.
     */
    private VoiceMapHandler mapManager;

    /**
     * 保存数据
     */
    private ArrayList<PoiItem> poiItems;

    /**
     * Used only while GlobalState.isNaving is set. It holds the first five results when there are
     * seven or more, otherwise every result. autoChoice bounds-checks spoken numbers against it in
     * that mode.
     */
    private ArrayList<PoiItem> shownPois;

    private final static String TAG4 = VoiceAssistantDestinationSelectView.class.getName().toString();

    private RecyclerViewInterSpaceDivider itemDivider;


    private ImageView voiceClickIv;

    private ImageView iconIv;
    private LinearLayout yanLayout;

    /**
     * Default route strategy for the first route calculation in an expanded row. It also decides
     * which preference boxes start checked. initView reloads it from PreferenceStore, with 10 as
     * the fallback.
     */
    private int routeStrategy = 10;

    public VoiceAssistantDestinationSelectView(Activity activity) {
        super(activity);
    }


    /**
     * Every child view is looked up under rootLayout, so rootLayout must be found first.
     * Registering this view as the map handler's result consumer is what lets search results reach
     * accept.
     */
    @Override
    public void initView() {
        LogManager.error("VoiceAssistantDestinationSelectView onStart:" + this);
        rootLayout = activity.findViewById(R.id.voice_assistant_destination_select_cl);
        //“正在听/正在说”
        listeningText = rootLayout.findViewById(R.id.tv_asr_listen);
        contentLayout = rootLayout.findViewById(R.id.inc_asr_navi_list);
        inputLayout = rootLayout.findViewById(R.id.rl_input_content);
        inputContentText = rootLayout.findViewById(R.id.tv_input_content);
        helperImage = rootLayout.findViewById(R.id.voice_assistant_helper_iv);
        closeImage = rootLayout.findViewById(R.id.voice_assistant_close_iv);
        recyclerView = rootLayout.findViewById(R.id.voice_assistant_destination_select_rv);
        headLayout = rootLayout.findViewById(R.id.rl_dest_head);
        titleText = rootLayout.findViewById(R.id.voice_assistant_destination_select_title_tv);

        voiceClickIv = rootLayout.findViewById(R.id.img_voice_click);

        // Reads the stored strategy each time the view is initialised. A value saved elsewhere is
        // picked up on the next initView and is not watched live.
        routeStrategy = PreferenceStore.getInt("key_route_strategy", 10);

        voiceClickIv.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        closeImage.setOnClickListener(this);
        helperImage.setOnClickListener(this);

        // When no "map" handler is registered, no consumer is set here. onResume tries again
        // later.
        mapManager = (VoiceMapHandler) HandlerManager.getInstance().getHandlers().get("map");
        if (mapManager != null) {
            mapManager.setResultConsumer(this);
        }

        iconIv = rootLayout.findViewById(R.id.voice_assistant_icon_iv);

        // Glide plays the animated drawable into the icon view. The request is tied to the
        // activity's lifecycle.
        Glide.with(activity).asGif().load(R.drawable.ic_home_yan3).into(iconIv);

        yanLayout = rootLayout.findViewById(R.id.lin_asr_yan);
        // The animation strip is made visible on every init, whatever state the page was in
        // before.
        yanLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 是否显示该页面
     *
     * @param isShown
     */
    @Override
    public void refreshPage(boolean isShown) {
        // A call before initView does nothing, because rootLayout is still null.
        if (rootLayout == null) {
            return;
        }
        rootLayout.setVisibility(isShown ? View.VISIBLE : View.GONE);
        if (isShown) {
            // Showing the page puts the voice state into list mode. mHandler's number and name
            // cases, and the "sure" command, act only in this state or the expanded one.
            GlobalState.voiceState = VOICE_STATE_POI_LIST;
        }
        if (isShown) {
            // Raises the page above its sibling views so the list is drawn over the rest of the
            // screen.
            rootLayout.bringToFront();
        }
    }

    /**
     * Shows the "select several" prompt with the speaking label. One second later it clears the
     * strip through mHandler, which also switches the label back to listening.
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
     * 设置文本
     *
     * @param content
     */
    public void setTextContent(String content) {
        setTextContent(content, 0);
    }

    /**
     * type 1 sets the speaking label and any other value sets the listening label. The strip shows
     * text only when the page is visible and the content is non-empty. For example,
     * setTextContent("abc", 1) on a visible page shows the speaking label, removes the content
     * background and shows "abc". An empty string restores the title background and hides the
     * strip. On a hidden page the strip is always hidden.
     */
    public void setTextContent(String content, int type) {
        if (rootLayout == null) {
            return;
        }
        if (type == 1) {
            listeningText.setText("小言正在说");
        } else {
            listeningText.setText("小言正在听");
        }
        if (rootLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(TAG4, "窄条显示===content=" + content + " type=" + type);
            if (!TextUtils.isEmpty(content)) {
                contentLayout.setBackground(null);
                inputContentText.setText(content);
                inputLayout.setVisibility(View.VISIBLE);

            } else {
                contentLayout.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
                inputContentText.setText("");
                inputLayout.setVisibility(View.GONE);
            }
        } else {
            contentLayout.setBackground(null);
            inputContentText.setText("");
            inputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Bus handler for "hideInputView". It resets the label to listening and, only when the page is
     * visible, clears and hides the input strip.
     */
    @BusUtils.Bus(tag = "hideInputView")
    public void hideInput() {
        LogUtils.i(new Object[]{"VoiceAssistantContactsListView 识别超时 关闭语音反馈框 qqqqq ======== Constants.VOICE_STATE->" + GlobalState.voiceState});
        if (rootLayout == null) {
            return;
        }
        listeningText.setText("小言正在听");
        if (rootLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(TAG4, "窄条显示===");
            setTextContent("");
        }

    }

    /**
     * 窄条是否显示
     *
     * @return
     */
    @Override
    public boolean pageIsShow() {

        // True only when initView has run and the root is currently VISIBLE. INVISIBLE counts as
        // not shown.
        if (rootLayout != null && rootLayout.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Intentionally empty here. hideView still calls it with 0 when leaving the expanded state.
     */
    @Override
    public void refreshYanState(int cmd) {
    }

    /**
     * Restores what onPause removed: the result consumer, and the adapter's navi listener. The
     * listener is removed before it is added, so repeated resumes leave one registration.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogManager.error("VoiceAssistantDestinationSelectView onResume:" + this);
        if (mapManager != null) {
            mapManager.setResultConsumer(this);
        }
        if (adapter != null) {
            adapter.removeAMapListener();
            adapter.addAMpListener();
        }
    }

    /**
     * Detaches the navi listener and clears the result consumer. Search results and route
     * callbacks are then not delivered to this page while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.removeAMapListener();
        }
        if (mapManager != null) {
            mapManager.clearResultConsumer();
        }
    }

    /**
     * Only removes the navi listener. The result consumer was already cleared in onPause.
     */
    @Override
    public void onStop() {
        LogManager.error("VoiceAssistantDestinationSelectView onStop:");
        super.onStop();
        if (adapter != null) {
            adapter.removeAMapListener();
        }
    }

    /**
     * The mic button resets the voice state and then starts listening again with empty text. The
     * close button detaches the navi listener before resetting, so later route calculations do not
     * update this page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_voice_click:
                resetVoiceState();
                VoiceUtils.beginListening("");
                break;

            case R.id.voice_assistant_helper_iv:
                openSkillCenter();
                break;
            case R.id.voice_assistant_close_iv:
                if (adapter != null) {
                    adapter.removeAMapListener();
                }
                resetVoiceState();
                break;
            default:
                break;
        }
    }

    /**
     * 设置软件翻页或者选择后
     *
     * @param upAndDown
     */
    public void setUpAndDown(boolean upAndDown) {
        // Moves the focused row: false goes down, true goes up. Before the first search result has
        // created an adapter this does nothing.
        if (adapter != null) {
            adapter.setUpAndDown(upAndDown);
        }
    }

    /**
     * Checks three location permissions first; if any is missing it clears navRouteType and asks
     * for permission. If GPS is off it clears navRouteType and shows the GPS dialog with
     * placeholder arguments. Only when both pass are the results used.
     */
    @Override
    public void accept(Object o) throws Exception {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) != PackageManager.PERMISSION_GRANTED) {
            GlobalState.navRouteType = 0;
            showLocationPermissionDialog();
        } else {

            if (!PhoneUtil.isGpsEnabled(activity)) {
                GlobalState.navRouteType = 0;
                showGpsDialog("", -1, -1, "", -1);
            } else {
                // Any argument that is not a PoiResult is treated as a List<Tip>. sourceType 1
                // records that, and later makes the list show and store only the snippet as the
                // address.
                if (o instanceof PoiResult) {
                    sourceType = 0;
                    poiSearchResult = (PoiResult) o;
                } else {
                    sourceType = 1;
                    tipList = (List<Tip>) o;
                    ArrayList<PoiItem> items = new ArrayList<>();
                    // Tips with no point or an empty address are dropped. For example, three tips
                    // of which one has no coordinates give two PoiItems.
                    for (Tip tip : tipList) {
                        if (tip.getPoint() != null) {
                            if (!TextUtils.isEmpty(tip.getAddress())) {
                                items.add(new PoiItem(tip.getPoiID(), tip.getPoint(), tip.getName(), tip.getAddress()));
                            }
                        }
                    }
                    // Wraps the converted tips in a one-page PoiResult, so the code below reads
                    // both sources through getPois.
                    poiSearchResult = PoiResult.createPagedResult(null, null, null, null, 1, 1, items);
                }
                poiItems = poiSearchResult.getPois();
                LogManager.errorTagged(TAG4, "  accept pois size->" + poiItems.size());
                // Non-empty results either skip the list (feature flag) or are listed. An empty
                // result speaks the no-result prompt instead.
                if (poiItems.size() > 0) {
                    LogManager.errorTagged(TAG4, "  accept pois====->" + poiItems.toString());
                    //搜索完成后隐藏语音对话框
                    if (GlobalState.isFeatureCv) {
                        GlobalState.emptyResultRetryCount = 0;
                        BusUtils.post("close_home_voice_dialog");
                        navigateToFirstPoi();
                    } else {
                        // Results are acted on only while the page is hidden. If the list is
                        // already showing, poiItems and poiSearchResult are still replaced, but
                        // the adapter and screen are not rebuilt.
                        if (rootLayout.getVisibility() == View.GONE) {
                            GlobalState.emptyResultRetryCount = 0;
                            BusUtils.post("close_home_voice_dialog");
                            // When NatigationActivity is in the activity stack, the list is shown
                            // at once and the items are also posted under "poi_mutiple" for other
                            // listeners.
                            boolean isActivity = TMapApplication.getInstance().queryActivity(NatigationActivity.class);
                            if (isActivity) {
                                //如果是导航中，列表数据一旦推送，立马执行下拉列表页面
                                recyclerView.setVisibility(View.VISIBLE);
                                showPoiResults(poiSearchResult);
                                BusUtils.post("poi_mutiple", poiItems);
                            } else {
                                //非导航
                                if (!TextUtils.isEmpty(UserPrefs.getPhoneNumber())) {
                                    // Every branch of this phone-number and navRouteType check
                                    // ends in the same showPoiResults call.
                                    if (GlobalState.navRouteType == 0) {

                                        showPoiResults(poiSearchResult);

                                    } else {
                                        showPoiResults(poiSearchResult);
                                    }
                                } else {
                                    showPoiResults(poiSearchResult);
                                }
                            }
                            // Posts the dialog-close event a second time after the list is set up.
                            BusUtils.post("close_home_voice_dialog");
                        }
                    }

                } else {
                    // Nothing found: clears navRouteType and the retry count, turns voice to the
                    // wake-off state and speaks the no-result prompt under the id "no_result".
                    GlobalState.navRouteType = 0;
                    LogManager.error("  accept 222 pois size->" + poiItems.size() + "    Constants.VOICE_STATE->" + GlobalState.voiceState);
                    GlobalState.emptyResultRetryCount = 0;
                    LogManager.errorTagged(TAG4, "未找到结果-----");
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("未找到结果", "no_result", false);
                }
            }

        }
    }

    /**
     * Outside the navigation activity, the first result goes through toNavigation2, which records
     * history and checks GPS. Inside it, the voice state is reset, the destination name is stored,
     * the feature flag is cleared, the choice is spoken and the item is posted as
     * "best_nearby_somewhere".
     */
    private void navigateToFirstPoi() {
        boolean isActivity = TMapApplication.getInstance().queryActivity(NatigationActivity.class);
        if (!isActivity) {
            if (poiItems != null && poiItems.size() > 0) {
                toNavigation2(poiItems.get(0));
            }
        } else {
            if (poiItems != null && poiItems.size() > 0) {
                PoiItem poiItem = poiItems.get(0);
                resetVoiceState();
                GlobalState.isToNavi = true;
                GlobalState.navDestinationName = poiItem.getTitle();
                if (GlobalState.isFeatureCv) {
                    GlobalState.isFeatureCv = false;
                }
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("正在为您导航到" + poiItem.getTitle(), "only_broadcast", false);
                BusUtils.post("best_nearby_somewhere", poiItem);
            }

        }
    }

    /**
     * 展示为弹窗
     *
     * @param poiSearchResult
     */
    private void showPoiResults(PoiResult poiSearchResult) {
        boolean isActivity = TMapApplication.getInstance().queryActivity(NatigationActivity.class);
        if (!isActivity) {
            if (poiItems != null) {
                poiItems.size();
            }
        }
        // Before the new adapter replaces the old one, the old adapter is detached from AMapNavi
        // and dropped, so only the new list receives route callbacks.
        if (adapter != null) {
            adapter.removeAMapListener();
            adapter = null;
        }
        // While navigating the list is capped: 7 or more results show the first 5, and fewer than
        // 7 show all. For example, 6 results show 6 rows, and 7 results show 5.
        if (GlobalState.isNaving) {
            shownPois = new ArrayList<>();
            if (poiItems.size() >= 7) {
                shownPois.clear();
                for (int i = 0; i < 5; i++) {
                    shownPois.add(poiItems.get(i));
                }
            } else {
                shownPois.clear();
                shownPois.addAll(poiItems);
            }
            adapter = new DestinationSelectAdapter(shownPois);
        } else {
            adapter = new DestinationSelectAdapter(poiItems);
        }
        recyclerView.setAdapter(adapter);
        LogManager.error("  accept 111 pois size->" + poiItems.size());
        LogManager.errorTagged(VoiceAssistantDestinationSelectView.class.getSimpleName(), "下拉列表开始");
        // Outside navigation, a single result is chosen at once: oneParamFun("1") becomes
        // MSG_ORDER_ONE, then autoChoice("1"), then toNavigation(0). Several results stop any
        // speech, show the prompt and start the voice assistant to hear a choice.
        if (!GlobalState.isNaving) {
            refreshPage(true);
            if (poiSearchResult.getPois().size() == 1) {
                oneParamFun("1");
                LogManager.errorTagged(VoiceAssistantDestinationSelectView.class.getSimpleName(), "只有一条记录");
            } else {
                LogManager.errorTagged(VoiceAssistantDestinationSelectView.class.getSimpleName(), "多条记录，开始播放语音");
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                setTextContent(activity.getResources().getString(R.string.select_several), 1);
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
            }
        } else {
            // While navigating, the list is shown without its header.
            refreshPage(true);
            headLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Calls from voice interaction are ignored. In list state it plays the bad-feedback prompt and
     * resets voice. In expanded state it cancels the assistant with code 85 and restarts wake-up
     * listening. Other states do nothing.
     */
    public void hideView(boolean isFromVoiceInteract) {

        LogManager.error("BaseVoiceView:VoiceAssistantDestinationSelectView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (isFromVoiceInteract) {
            return;
        }
        if (GlobalState.voiceState == VOICE_STATE_POI_LIST) {
            initMusicPresenter();
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(85);
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();

            refreshYanState(0);
        }
    }

    /**
     * Plays the third feedback text under the id "finish_bad_feedback", then resets the voice
     * state.
     */
    protected void initMusicPresenter() {
        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getWhichFb3(), "finish_bad_feedback", false);
        VoiceUtils.resetVoice();
    }

    /**
     * 语音命令-一个参数
     */

    @BusUtils.Bus(tag = "which")
    public void oneParamFun(String name) {
        // Bus handler for "which". The spoken value is queued as MSG_ORDER_ONE, so autoChoice runs
        // from mHandler's message loop after any earlier messages.
        LogManager.info(TAG4, "  哈哈2223is granted." + name);
        Message m1 = mHandler.obtainMessage(MSG_ORDER_ONE, name);
        mHandler.sendMessage(m1);
    }

    /**
     * Bus handler for "list_screen". The spoken text is queued as MSG_ORDER_FIVE, which matches it
     * against item titles.
     */
    @BusUtils.Bus(tag = "list_screen")
    public void listScreen(String select) {
        Message m1 = mHandler.obtainMessage(MSG_ORDER_FIVE, select);
        mHandler.sendMessage(m1);
    }


    /**
     * Bus handler for "searchaAdd". It starts a new search, and the results come back through
     * accept.
     */
    @BusUtils.Bus(tag = "searchaAdd")
    public void oneSearchAdd(String address) {
        LogManager.error("  oneSearchAdd address." + address);
        logContactsLoaded(address);
    }

    private void logContactsLoaded(String address) {
        // Passes the address to the map handler with the arguments 20 and false. The handler's
        // result consumer, set in initView and onResume, receives the outcome.
        mapManager.searchAndSubscribe(address, 20, false);
    }


    /**
     * 语音命令-确认选择
     */
    @BusUtils.Bus(tag = "sure")
    public void oneParamSure(String name) {
        // Only in list state. MSG_ORDER_THREE chooses the focused row; autoChoice receives
        // trueSelect + 1 because it takes 1-based numbers.
        if (GlobalState.voiceState == VOICE_STATE_POI_LIST) {
            mHandler.sendEmptyMessage(MSG_ORDER_THREE);
            LogManager.error(" oneParamSure>>6>>>>" + name);
        }
    }

    /**
     * 语音命令-确认选择
     */
    public void sureList(String name) {

        // Same effect as oneParamSure but not bound to a bus tag. It also logs once before the
        // state check.
        LogManager.error(" oneParamSure>>6>>>>" + name);

        if (GlobalState.voiceState == VOICE_STATE_POI_LIST) {
            mHandler.sendEmptyMessage(MSG_ORDER_THREE);
            LogManager.error(" oneParamSure>>6>>>>" + name);
        }
    }

    /**
     * 语音命令-取消选择
     */
    public void cancelList(String name) {

        LogManager.error(" oneParamSure>>6>>>>" + name);
        // Only in expanded state. The voice state returns to list mode at once, before mHandler
        // collapses the row through MSG_ORDER_FOUR.
        if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            mHandler.sendEmptyMessage(MSG_ORDER_FOUR);
            GlobalState.voiceState = VOICE_STATE_POI_LIST;
            LogManager.error(" oneParamSure>>6>>>>" + name);
        }
    }

    /**
     * 其他需要处理的Mesage
     */
    public final int MSG_ORDER_ONE = 0x001;
    /**
     * mHandler's switch tests the literal values 1 to 5, so these constants must keep their values
     * for the senders and the cases to match.
     */
    public final int MSG_ORDER_TWO = 0x002;
    public final int MSG_ORDER_THREE = 0x003;
    public final int MSG_ORDER_FOUR = 0x004;
    public final int MSG_ORDER_FIVE = 0x005;


    /**
     * 处理其他命令
     */
    public Handler mHandler = new Handler() {
        // A Handler built without a Looper binds to the looper of the thread that constructs this
        // view. Posted commands and the delayed clear in selectNum run on that thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Spoken-number choice. It acts only while the list or the expanded row is shown
                // and the adapter exists.
                case 1:
                    LogManager.error(" handleMessage  11111:" + GlobalState.voiceState);
                    if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
                        if (adapter != null) {
                            adapter.autoChoice(msg.obj);
                        }
                    }
                    break;
                case 2:
                    // Reads the adapter item at GlobalState.noValueMarker. The coordinates come
                    // from the end point of AMapNavi's current path, not from the item's own
                    // point.
                    if (adapter != null && adapter.getmDatas() != null && adapter.getmDatas().size() > 0 && adapter.getmDatas().size() > GlobalState.noValueMarker && adapter.getmDatas().get(GlobalState.noValueMarker) != null) {
                        if (!PhoneUtil.isGpsEnabled(activity)) {
                            PoiItem poiItem = adapter.getmDatas().get(GlobalState.noValueMarker);
                            if (sourceType == 0) {
                                // For search results the stored name joins province, city and
                                // district, with missing parts left blank, and then adds the
                                // snippet. For tips it is the snippet alone.
                                GlobalState.currentPoiName = (poiItem.getProvinceName() != null ? poiItem.getProvinceName() : "")
                                        + (poiItem.getCityName() != null ? poiItem.getCityName() : "")
                                        + (poiItem.getAdName() != null ? poiItem.getAdName() : "")
                                        + poiItem.getSnippet();
                            } else {
                                GlobalState.currentPoiName = poiItem.getSnippet();
                            }
                            try {
                                showGpsDialog(adapter.getmDatas().get(GlobalState.noValueMarker).getTitle(),
                                        AMapNavi.getInstance(activity).getNaviPath().getEndPoint().getLatitude(), AMapNavi.getInstance(activity).getNaviPath().getEndPoint().getLongitude(), "", 12);
                            } catch (AMapException e) {
                                e.printStackTrace();
                            }
                        } else {
                            PoiItem poiItem = adapter.getmDatas().get(GlobalState.noValueMarker);
                            if (sourceType == 0) {
                                GlobalState.currentPoiName = (poiItem.getProvinceName() != null ? poiItem.getProvinceName() : "")
                                        + (poiItem.getCityName() != null ? poiItem.getCityName() : "")
                                        + (poiItem.getAdName() != null ? poiItem.getAdName() : "")
                                        + poiItem.getSnippet();
                            } else {
                                GlobalState.currentPoiName = poiItem.getSnippet();
                            }
                            try {
                                navigateToDestination(adapter.getmDatas().get(GlobalState.noValueMarker).getTitle(), AMapNavi.getInstance(activity).getNaviPath().getEndPoint().getLatitude(),
                                        AMapNavi.getInstance(activity).getNaviPath().getEndPoint().getLongitude(), "", 12, "");
                            } catch (AMapException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // Confirms the focused row. trueSelect is 0-based, so 1 is added before
                // autoChoice.
                case 3:
                    if (adapter != null) {
                        adapter.autoChoice(adapter.getTrueSelect() + 1);
                    }
                    break;
                // Collapses the expanded row.
                case 4:
                    adapter.removeRouteLayout();
                    break;
                // Name choice, handled only in list state. No adapter or no data ends in the
                // bad-feedback reset.
                case 5:
                    if (GlobalState.voiceState == VOICE_STATE_POI_LIST) {
                        if (adapter != null && adapter.getmDatas() != null) {
                            String content = String.valueOf(msg.obj);
                            int index = -1;
                            for (int i = 0; i < adapter.getmDatas().size(); i++) {
                                String destinations = adapter.getmDatas().get(i).getTitle();
                                if (!TextUtils.isEmpty(destinations)) {
                                    // Parentheses are removed from titles only, not from the
                                    // spoken text. A title "Station (North)" becomes "Station
                                    // North" and matches the spoken "Station North".
                                    destinations = destinations.replace("(", "").replace(")", "");
                                }
                                // The match is exact and case-sensitive, and the first equal item
                                // wins. No match, or no adapter data, ends in resetBadFeedbackState.
                                if (content.equals(destinations)) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index != -1) {
                                if (adapter != null) {
                                    // A match at index i is passed as i + 1, because autoChoice
                                    // takes the 1-based number a user would say.
                                    adapter.autoChoice(index + 1);
                                } else {
                                    resetBadFeedbackState();
                                }
                            } else {
                                resetBadFeedbackState();
                            }
                        } else {
                            resetBadFeedbackState();
                        }

                    }

                    break;
                default:
            }
        }
    };
    /**
     * 0 when results came as a PoiResult and 1 when they came as tips. convert, mHandler and the
     * start button read it to decide how the address and currentPoiName are built.
     */
    int sourceType = 0;
    List<Tip> tipList;
    PoiResult poiSearchResult;

    /**
     * Blocks the calling thread for one second first. Type 1 goes to GlobalState.selectedPoiItem.
     * Type 2 goes to navDestinationName at naviUserInfo's coordinates. Any other type does nothing
     * after the pause.
     */
    public void toNavi(int type) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (type == 1) {
            navigateToDestination(GlobalState.selectedPoiItem.getTitle(),
                    GlobalState.selectedPoiItem.getLatLonPoint().getLatitude(),
                    GlobalState.selectedPoiItem.getLatLonPoint().getLongitude(),
                    "", -1, "" + GlobalState.selectedPoiItem.getTitle());
        } else if (type == 2) {
            navigateToDestination(GlobalState.navDestinationName,
                    GlobalState.naviUserInfo.getLatitude(),
                    GlobalState.naviUserInfo.getLongitude(),
                    "", -1, GlobalState.navDestinationName);
        }
    }

    /**
     * pos is a 0-based index into the adapter's data. An index past the end is ignored: with 5
     * items, pos 4 passes and pos 5 does nothing.
     */
    public void toNavigation(int pos) {
        LogManager.error(" toNavigation>>6>>>>" + pos);
        if (adapter != null) {
            if (adapter.getmDatas() != null && adapter.getmDatas().size() - 1 >= pos) {
                PoiItem poiItem = adapter.getmDatas().get(pos);

                //存入数据库
                SearchHis d = new Select().from(SearchHis.class)
                        .where(((Property) SearchHis_Table.address).eq((Object) poiItem.getTitle())).querySingle();
                if (d != null) {
                    d.delete();
                }
                SearchHis searchHis = new SearchHis();
                searchHis.setAddress(poiItem.getTitle());
                searchHis.setDateTime(DateTimeUtil.getCurrentDateTime());
                searchHis.setFrom(0);
                searchHis.setLat(poiItem.getLatLonPoint().getLatitude());
                searchHis.setLon(poiItem.getLatLonPoint().getLongitude());
                searchHis.setOther("");
                searchHis.save();
                //判断是否可以定位
                if (!PhoneUtil.isGpsEnabled(activity)) {
                    GlobalState.currentPoiName = (poiItem.getProvinceName() != null ? poiItem.getProvinceName() : "")
                            + (poiItem.getCityName() != null ? poiItem.getCityName() : "")
                            + (poiItem.getAdName() != null ? poiItem.getAdName() : "")
                            + poiItem.getSnippet();
                    showGpsDialog(poiItem.getTitle(), poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), "", -1);
                } else {
                    // With GPS, the full name is used only when province, city and district are
                    // all non-empty. Otherwise only the snippet is used.
                    if (!TextUtils.isEmpty(poiItem.getProvinceName()) && !TextUtils.isEmpty(poiItem.getCityName()) && !TextUtils.isEmpty(poiItem.getAdName())) {
                        GlobalState.currentPoiName = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
                    } else {
                        GlobalState.currentPoiName = poiItem.getSnippet();
                    }
                    // While navigating, the choice is posted as a 1-based number under
                    // "change_dest_oneof_three" instead of starting a new navigation.
                    if (GlobalState.isNaving) {
                        BusUtils.post("change_dest_oneof_three", (pos + 1));
                    } else {
                        Log.e(TAG4, "statementStr==" + GlobalState.textFR);
                        // The recognised text is saved with the destination only when there is
                        // text to save.
                        if (!TextUtils.isEmpty(GlobalState.textFR)) {
                            NaviVoiceRecordDao.saveVoiceRecord(poiItem.getTitle(), GlobalState.textFR, poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                        }
                        navigateToDestination(poiItem.getTitle(), poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), poiItem.getPoiId(), -1, poiItem.getTitle());
                    }


                }
            }
        }
    }

    /**
     * Records history like toNavigation, then either shows the GPS dialog or stops any current
     * speech before navigating to the item's own point.
     */
    public void toNavigation2(PoiItem poiItem) {

        //存入数据库
        SearchHis d = new Select().from(SearchHis.class)
                .where(((Property) SearchHis_Table.address).eq((Object) poiItem.getTitle())).querySingle();
        if (d != null) {
            d.delete();
        }
        SearchHis searchHis = new SearchHis();
        searchHis.setAddress(poiItem.getTitle());
        searchHis.setDateTime(DateTimeUtil.getCurrentDateTime());
        searchHis.setFrom(0);
        searchHis.setLat(poiItem.getLatLonPoint().getLatitude());
        searchHis.setLon(poiItem.getLatLonPoint().getLongitude());
        searchHis.setOther("");
        searchHis.save();
        //判断是否可以定位
        if (!PhoneUtil.isGpsEnabled(activity)) {
            GlobalState.currentPoiName = (poiItem.getProvinceName() != null ? poiItem.getProvinceName() : "")
                    + (poiItem.getCityName() != null ? poiItem.getCityName() : "")
                    + (poiItem.getAdName() != null ? poiItem.getAdName() : "")
                    + poiItem.getSnippet();
            showGpsDialog(poiItem.getTitle(), poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), "", -1);
        } else {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            navigateToDestination(poiItem.getTitle(), poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), poiItem.getPoiId(), -1, poiItem.getTitle() + "");
        }
    }


    /**
     * List adapter and AMapNavi listener in one. It numbers and highlights results and handles
     * taps and phone calls. For a row of the route type it plans routes, draws them on an embedded
     * map and speaks the result. The focused row and the expanded marker live here and are partly
     * mirrored in GlobalState.
     */
    public class DestinationSelectAdapter extends BaseAdapter<PoiItem> implements CompoundButton.OnCheckedChangeListener, AMapNaviListener {
        /**
         * 下拉列表未选中某个
         */
        private int noValueMarker = -2;
        /**
         * 聚焦第几条item-已下拉
         */
        private int trueSelect = 0;
        /**
         * Item布局类型
         */
        private int routeViewType = 0;
        /**
         * convert builds the route panel only when the view type equals this value.
         * getItemViewType returns routeViewType for every position.
         */
        private int itemViewType = 1;
        private int lastDisplayed = -1;
        //Item的数目
        private int itemCount = 0;

        /**
         * Map of the most recently bound route panel. Overlays are drawn on it, and removeItemAt
         * destroys it.
         */
        private TextureMapView mapView;
        private CheckBox congestionBox;
        private CheckBox chargesBox;
        private CheckBox avoidHighwayBox;
        private CheckBox priorityHighwayBox;


        /**
         * Route id of the highlighted overlay. drawRouteOverlay sets it for the first route and
         * changeRoute for the chosen one; it is passed to AMapNavi.selectRouteId.
         */
        private int selectedRouteId;

        /**
         * Overlays keyed by AMapNavi route id. SparseArray keeps keys in ascending order, which
         * changeRoute's index relies on.
         */
        SparseArray<RouteOverLay> routeOverlays = new SparseArray<>();
        /**
         * Holder of the last bound route panel. onCalculateRouteSuccess writes times, distances
         * and buttons into it.
         */
        BaseViewHolder currentHolder;
        private int verticalSpaceWidth = VoiceUtils.dpToPx(activity, 10.0F);
        private int verticalSpaceWidth2 = VoiceUtils.dpToPx(activity, 5.0F);
        /**
         * Reused start and end lists, cleared before each calculation, so each request has one
         * start and one end.
         */
        private List<NaviLatLng> startPoints = new ArrayList<>();
        private List<NaviLatLng> endPoints = new ArrayList<>();


        private boolean canFadeTips = false;

        private boolean autoScroll = true;

        // 当前路线规划使用的策略
        private int calcStrategy = 10;

        /**
         * The listener is removed before it is added, so the same instance is never registered
         * twice. GlobalState.noValueMarker is also reset to -2 for the new list.
         */
        public DestinationSelectAdapter(List<PoiItem> datas) {
            super(datas);
            try {
                AMapNavi.getInstance(activity).removeAMapNaviListener(this);
                AMapNavi.getInstance(activity).addAMapNaviListener(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            GlobalState.noValueMarker = -2;
        }


        /**
         * AMapException is caught and printed, so callers can detach without handling it.
         */
        public void removeAMapListener() {
            try {
                AMapNavi.getInstance(activity).removeAMapNaviListener(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }

        public void addAMpListener() {
            try {
                AMapNavi.getInstance(activity).addAMapNaviListener(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }

        public boolean isFadeTips() {
            return canFadeTips;
        }

        /**
         * One type for every position, so getLayoutId returns the list-row layout.
         */
        @Override
        public int getItemViewType(int position) {
            return routeViewType;
        }

        public int getTrueSelect() {
            return trueSelect;
        }

        /**
         * 确认选择后翻页
         *
         * @param upAndDown boolean
         */
        public void setUpAndDown(boolean upAndDown) {
            // Leaves expanded state first by collapsing the row. At either edge it returns without
            // moving or redrawing.
            int firstCompletelyVisibleItemPosition = -2;
            int lastCompletelyVisibleItemPosition = -2;
            LogManager.error("VoiceAssistantContactsListView:setUpAndDown    upAndDown-->" + upAndDown + "    selectItem->" + noValueMarker);
            if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
                adapter.removeRouteLayout();
                GlobalState.voiceState = VOICE_STATE_POI_LIST;
            }
            if (!upAndDown) {
                if (trueSelect >= datas.size() - 1) {
                    return;
                }
                trueSelect++;
                LogManager.error("VoiceAssistantContactsListView:setUpAndDown    getItemViewType-->" + getItemViewType(noValueMarker));
            } else {
                if (trueSelect == 0) {
                    return;
                }
                trueSelect--;
            }
            // The visible range comes from findFirstVisibleItemPosition and
            // findLastVisibleItemPosition, so partly visible rows count.
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {

                LinearLayoutManager linearManager = (LinearLayoutManager) manager;
                lastCompletelyVisibleItemPosition = linearManager.findLastVisibleItemPosition();
                firstCompletelyVisibleItemPosition = linearManager.findFirstVisibleItemPosition();

            }
            //说明可以进行翻页操作
            int space = lastCompletelyVisibleItemPosition - firstCompletelyVisibleItemPosition;

            LogManager.error("VoiceAssistantContactsListView:setUpAndDown    selectItem-->" + noValueMarker);
            // Moving down onto the last visible row scrolls that row to the top. For example, with
            // rows 0 to 4 visible, focus moving to 4 scrolls 4 to the top.
            if (trueSelect == lastCompletelyVisibleItemPosition) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(trueSelect, 0);
            } else if (trueSelect < firstCompletelyVisibleItemPosition) {
                // Moving up above the view scrolls so the focus lands near the bottom, and never
                // to a negative position. For example, with rows 4 to 7 visible (space 3) and
                // focus moving to 3, it scrolls to 3 + 1 - 3 = 1.
                if (trueSelect + 1 - space >= 0) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(trueSelect + 1 - space, 0);
                } else {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
            }

            // A full refresh redraws the highlight on both the old and the new focused row.
            notifyDataSetChanged();
        }

        /**
         * 获取焦点第几条item
         *
         * @return int
         */
        public int getSelectItem() {
            // Returns the expanded-row marker, with -2 meaning none.
            return noValueMarker;
        }


        @Override
        public int getLayoutId(int viewType) {

            //根据不同的类型返回不同的布局文件

            if (viewType == routeViewType) {
                return R.layout.voice_assistant_destination_select_item;
            } else {
                return R.layout.voice_assistant_destination_item_page;
            }
        }

        /**
         * index is the radio button order, 0 to 2. It maps to the key at that position in
         * routeOverlays, which is in ascending route id order. All overlays are dimmed to 0.4, the
         * chosen one is set fully opaque and given a higher z-index, and AMapNavi is told which
         * route is selected.
         */
        public void changeRoute(int index) {
            selectedRouteId = routeOverlays.keyAt(index);
            for (int i = 0; i < routeOverlays.size(); i++) {
                int key = routeOverlays.keyAt(i);
                RouteOverLay routeOverlay = routeOverlays.get(key);
                routeOverlay.setTransparency(0.4f);
            }
            RouteOverLay ro = routeOverlays.get(selectedRouteId);
            if (ro != null) {
                ro.setTransparency(1);
                ro.setZindex(zIndexCounter++);
            }
            // After a manual route pick, the start button and the GPS dialog use strategy 12.
            calcStrategy = 12;
            try {
                AMapNavi.getInstance(activity).selectRouteId(selectedRouteId);
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }

        /**
         * Each overlay is removed from the map before the array is cleared, so no drawn route is
         * left without a reference.
         */
        private void clearRouteOverlays() {
            for (int i = 0; i < routeOverlays.size(); i++) {
                RouteOverLay ro = routeOverlays.valueAt(i);
                ro.removeFromMap();
            }
            routeOverlays.clear();
        }


        public void removeRouteLayout() {
            // Removes the slot just after the marker and resets both the instance and the global
            // marker to -2. The full refresh then rebinds all rows with the data no longer
            // shifted.
            removeItemAt(noValueMarker + 1);
            noValueMarker = -2;
            GlobalState.noValueMarker = -2;
            notifyDataSetChanged();
        }

        public void autoChoice(Object res) {
            LogManager.error("还没有autoTest>>处理6！" + res);
            // res is a 1-based spoken number. Non-numeric input, 0 and negative values go to
            // resetBadFeedbackState.
            if (VoiceUtils.isNumeric(String.valueOf(res))) {
                if (Integer.parseInt(String.valueOf(res)) <= 0) {
                    resetBadFeedbackState();
                    return;
                }
                int pos = Integer.parseInt(String.valueOf(res)) - 1;
                // Outside navigation the number is checked against the full result list, and while
                // navigating against the capped shownPois. For example, "3" becomes pos 2, which
                // is valid when at least three items are in range. A valid choice clears the
                // bad-feedback count.
                if (!GlobalState.isNaving) {
                    if (pos < poiItems.size()) {
                        GlobalState.badFeedbackCount = 0;
                        LogManager.error("还没有autoTest>>处理6！ 111111 ");
                        LogManager.error("还没有autoTest>>处理6！ 222222 ");
                        toNavigation(pos);
                    } else {
                        LogManager.error("还没有autoTest>>处理7！ Constants.badFeedbackNum -->" + GlobalState.badFeedbackCount);
                        resetBadFeedbackState();
                    }
                } else {
                    if (pos < shownPois.size()) {
                        GlobalState.badFeedbackCount = 0;
                        LogManager.error("还没有autoTest>>处理6！ 111111 ");
                        toNavigation(pos);
                    } else {
                        LogManager.error("还没有autoTest>>处理7！ Constants.badFeedbackNum -->" + GlobalState.badFeedbackCount);
                        resetBadFeedbackState();
                    }
                }
            } else {
                LogManager.error("还没有autoTest>>处理7！ Constants.badFeedbackNum -->" + GlobalState.badFeedbackCount);
                resetBadFeedbackState();
            }
        }

        @Override
        public void convert(BaseViewHolder holder, PoiItem data, int position) {
            int viewType = getItemViewType(position);
            // Route panel branch. It sets up the map, records history, builds the route preference
            // dialog and starts the first route calculation.
            if (viewType == itemViewType) {
                mapView = holder.getView(R.id.voice_assistant_destination_item_mv);
                TextView startNaviBtn = holder.getView(R.id.voice_assistant_destination_item_start_navi_btn);
                final RadioGroup rg = holder.getView(R.id.voice_assistant_destination_item_rg);
                currentHolder = holder;
                // The map view is created on each bind, and old overlays are cleared before new
                // routes arrive.
                mapView.onCreate(null);
                mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
                clearRouteOverlays();
                //往数据库里存储值

                SearchHis d = new Select().from(SearchHis.class)
                        .where(((Property) SearchHis_Table.address).eq((Object) data.getTitle())).querySingle();
                if (d != null) {
                    d.delete();
                }
                SearchHis searchHis = new SearchHis();
                searchHis.setAddress(data.getTitle());
                searchHis.setDateTime(DateTimeUtil.getCurrentDateTime());
                searchHis.setFrom(0);
                searchHis.setLat(data.getLatLonPoint().getLatitude());
                searchHis.setLon(data.getLatLonPoint().getLongitude());
                searchHis.setOther("");
                searchHis.save();

                TextView pathSelect = holder.getView(R.id.tv_asr_path_select);
                // A new dialog and a new set of boxes are made on each bind. The box fields point
                // to the latest ones, so onCheckedChanged acts on the most recently bound dialog.
                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_path_select, null);
                congestionBox = view.findViewById(R.id.cb_path_select_congestion);
                chargesBox = view.findViewById(R.id.cb_path_select_charges);
                avoidHighwayBox = view.findViewById(R.id.cb_path_select_avoid_hs);
                priorityHighwayBox = view.findViewById(R.id.cb_path_select_priority_hs);
                congestionBox.setOnCheckedChangeListener(this);
                chargesBox.setOnCheckedChangeListener(this);
                avoidHighwayBox.setOnCheckedChangeListener(this);
                priorityHighwayBox.setOnCheckedChangeListener(this);
                // Pre-checks boxes from the stored strategy. The listeners are already attached,
                // so these setChecked calls also run onCheckedChanged. For example, 18 checks
                // congestion, charges and avoid-highway; 20 checks congestion and
                // priority-highway.
                if (routeStrategy == 12 ||
                        routeStrategy == 17 ||
                        routeStrategy == 15 ||
                        routeStrategy == 18 ||
                        routeStrategy == 20) {
                    congestionBox.setChecked(true);
                }
                if (routeStrategy == 14 ||
                        routeStrategy == 16 ||
                        routeStrategy == 17 ||
                        routeStrategy == 18) {
                    chargesBox.setChecked(true);
                }
                if (routeStrategy == 13 ||
                        routeStrategy == 15 ||
                        routeStrategy == 16 ||
                        routeStrategy == 18) {
                    avoidHighwayBox.setChecked(true);
                }
                if (routeStrategy == 19 ||
                        routeStrategy == 20) {
                    priorityHighwayBox.setChecked(true);
                }
                // On dismiss the label is rebuilt from the checked boxes in this order:
                // congestion, pay, avoid highway, highway. No checked box falls back to
                // routeStrategy. Otherwise AMapNavi.strategyConvert derives calcStrategy, and if
                // it throws calcStrategy keeps its last value. Routes are then recalculated to the
                // item's poiId.
                dialog.setOnDismissListener((x) -> {
                    startNaviBtn.setBackgroundResource(R.drawable.asr_navi_sure_background);
                    LogManager.errorTagged(VoiceAssistantDestinationSelectView.class.getSimpleName(), "dialog:dismiss======" +
                            "cb_path_select_congestion=" + congestionBox.isChecked() + "cb_path_select_avoid_hs=" + avoidHighwayBox.isChecked() +
                            "cb_path_select_charges=" + chargesBox.isChecked() + "cb_path_select_priority_hs=" + priorityHighwayBox.isChecked());
                    //更新路线策略
                    clearRouteOverlays();
                    String str = "";
                    if (congestionBox.isChecked()) {
                        str = str + activity.getResources().getString(R.string.route_congestion);
                    }
                    if (chargesBox.isChecked()) {
                        str = str + activity.getResources().getString(R.string.route_pay);
                    }
                    if (avoidHighwayBox.isChecked()) {
                        str = str + activity.getResources().getString(R.string.route_highway_no);
                    }
                    if (priorityHighwayBox.isChecked()) {
                        str = str + activity.getResources().getString(R.string.route_highway);
                    }
                    if (TextUtils.isEmpty(str)) {
                        str = VoiceUtils.getStrategyName(routeStrategy);
                        calcStrategy = routeStrategy;
                    } else {
                        try {
                            calcStrategy = AMapNavi.getInstance(activity).strategyConvert(
                                    congestionBox.isChecked(),
                                    avoidHighwayBox.isChecked(),
                                    chargesBox.isChecked(),
                                    priorityHighwayBox.isChecked(),
                                    true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    pathSelect.setText(str);
                    LogManager.errorTagged(VoiceAssistantDestinationSelectView.class.getSimpleName(), "dialog:dismiss======strategy=" + calcStrategy);

                    try {
                        AMapNavi.getInstance(activity).calculateDriveRoute(data.getPoiId(),
                                null,
                                calcStrategy);
                    } catch (AMapException e) {
                        e.printStackTrace();
                    }
                });

                dialog.setView(view);

                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();

                // Moves the dialog down from the vertical center by 180, using WindowManager's y
                // offset.
                lp.y = 180;


                window.setAttributes(lp);
                window.setGravity(Gravity.CENTER_VERTICAL);
                // The label first shows the stored strategy's name. Dismissing the dialog replaces
                // it with the chosen options.
                pathSelect.setText(VoiceUtils.getStrategyName(routeStrategy));

                // Tapping the label switches the start button to its enabled background while the
                // dialog is open. The dismiss listener switches it back.
                pathSelect.setOnClickListener((x) -> {
                    startNaviBtn.setBackgroundResource(R.drawable.asr_navi_sure_bg_enable);
                    dialog.show();
                });


                //起点
                startPoints.clear();
                LogManager.errorTagged(VoiceAssistantDestinationSelectView.TAG4, "=======lat=" + TalkieLocationManager.latitude + "   ===lng=" + TalkieLocationManager.longitude);
                // Starts from the last position held by TalkieLocationManager and ends at the
                // item's point. This first calculation uses routeStrategy, and its results arrive
                // in onCalculateRouteSuccess.
                startPoints.add(new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
                //终点
                endPoints.clear();
                endPoints.add(new NaviLatLng(data.getLatLonPoint().getLatitude(), data.getLatLonPoint().getLongitude()));
                try {
                    AMapNavi.getInstance(activity).calculateDriveRoute(startPoints, endPoints, null, routeStrategy);
                } catch (AMapException e) {
                    e.printStackTrace();
                }


                // Each of the three buttons selects the overlay at index 0, 1 or 2 in route id
                // order.
                rg.setOnCheckedChangeListener((group, checkId) -> {
                    switch (checkId) {
                        case R.id.voice_assistant_destination_item_play_a:
                            changeRoute(0);
                            break;
                        case R.id.voice_assistant_destination_item_play_b:
                            changeRoute(1);
                            break;
                        case R.id.voice_assistant_destination_item_play_c:
                            changeRoute(2);
                            break;
                    }
                });

                // Uses calcStrategy, which is the stored strategy, the dialog's choice or 12 after
                // a manual route pick. Without GPS the same values go to the GPS dialog instead.
                startNaviBtn.setOnClickListener((x) -> {
                    if (!PhoneUtil.isGpsEnabled(activity)) {
                        if (sourceType == 0) {
                            GlobalState.currentPoiName = (data.getProvinceName() != null ? data.getProvinceName() : "")
                                    + (data.getCityName() != null ? data.getCityName() : "")
                                    + (data.getAdName() != null ? data.getAdName() : "")
                                    + data.getSnippet();
                        } else {
                            GlobalState.currentPoiName = data.getSnippet();
                        }
                        showGpsDialog(data.getTitle(), data.getLatLonPoint().getLatitude(), data.getLatLonPoint().getLongitude(), data.getPoiId(), calcStrategy);
                    } else {
                        if (sourceType == 0) {
                            GlobalState.currentPoiName = (data.getProvinceName() != null ? data.getProvinceName() : "")
                                    + (data.getCityName() != null ? data.getCityName() : "")
                                    + (data.getAdName() != null ? data.getAdName() : "")
                                    + data.getSnippet();
                        } else {
                            GlobalState.currentPoiName = data.getSnippet();
                        }
                        navigateToDestination(data.getTitle(), data.getLatLonPoint().getLatitude(), data.getLatLonPoint().getLongitude(), data.getPoiId(), calcStrategy, "");
                    }
                });
            } else {
                // List-row branch. It shows the number, name, address, phone button, discount
                // label and distance.
                ImageView img = holder.getView(R.id.asr_add_item_up);
                TextView number = holder.getView(R.id.voice_assistant_destination_select_item_number_tv);
                TextView destinationName = holder.getView(R.id.voice_assistant_destination_select_item_destination_name_tv);
                TextView destinationAddress = holder.getView(R.id.voice_assistant_destination_select_item_destination_address_tv);
                TextView distance = holder.getView(R.id.voice_assistant_destination_select_item_destination_distance_tv);
                ImageView yhjy = holder.getView(R.id.iv_yhjy);
                LinearLayout llyhjy = holder.getView(R.id.ll_yhjy);
                TextView yhjyTv = holder.getView(R.id.tv_yhjy);

                TextView phone = holder.getView(R.id.tv_phone);
                ConstraintLayout rootLayout = holder.getView(R.id.voice_assistant_destination_select_item_cl);
                if (data != null) {
                    // The phone button is shown only when the item has a telephone number.
                    if (!TextUtils.isEmpty(data.getTel())) {
                        phone.setVisibility(View.VISIBLE);
                    } else {
                        phone.setVisibility(View.GONE);
                    }
                }

                phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data != null && !TextUtils.isEmpty(data.getTel())) {
                            // Dialing needs CALL_PHONE. With it, the voice state is reset before
                            // the dialer opens. Without it, a toast asks the user to grant it in
                            // settings.
                            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                resetVoiceState();
                                PhoneUtil.dialNumber(activity, data.getTel());
                            } else {
                                ToastUtil.showLongToast(TMapApplication.getAppContext(), "请在应用设置中打开电话权限");
                            }
                        }
                    }
                });
                // The marker row shows the up arrow instead of the distance. Other rows clear
                // their background, and only the focused row gets the highlight.
                if (noValueMarker == position) {
                    distance.setVisibility(View.GONE);
                    img.setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.voice_assistant_destination_select_item_cl).setBackground(null);
                    if (position == trueSelect) {
                        rootLayout.setBackgroundResource(R.drawable.voice_assistant_destination_select_item_back);
                    }
                    distance.setVisibility(View.VISIBLE);
                    img.setVisibility(View.GONE);
                }

                rootLayout.setOnClickListener((x) -> {
                    // The adapter position is passed straight through as the index for
                    // toNavigation.
                    onItemNaviClick(position, x);
                });

                //设置标题
                if (noValueMarker != -2) {
                    // Rows after the expanded marker show their position unchanged, so the number
                    // still equals data index + 1. With marker 1, position 3 binds datas[2] and
                    // shows "3".
                    if (position > noValueMarker) {
                        number.setText(String.valueOf(position));
                    } else {
                        number.setText(String.valueOf(position + 1));
                    }
                } else {
                    number.setText(String.valueOf(position + 1));
                }
                destinationName.setText(data.getTitle() + "");
                //处理优惠加油环节
                if (!TextUtils.isEmpty(data.getPoiId())) {
                    if (data.getPoiId().contains("优惠加油")) {
                        GasStationBean gasStationBean = JsonUtil.fromJson(data.getPoiId(), GasStationBean.class);
                        if (gasStationBean.getPrices() != null && gasStationBean.getPrices().size() > 0) {
                            //获得优惠价格进行处理
                            if (!TextUtils.isEmpty(gasStationBean.getPrices().get(0).getPriceGun()) &&
                                    !TextUtils.isEmpty(gasStationBean.getPrices().get(0).getPriceYfq())) {
                                BigDecimal origin = new BigDecimal(gasStationBean.getPrices().get(0).getPriceGun());
                                BigDecimal yhPrice = new BigDecimal(gasStationBean.getPrices().get(0).getPriceYfq());
                                Log.i("金额====", "原价===" + gasStationBean.getPrices().get(0).getPriceYfq() + "  " + gasStationBean.getPrices().get(0).getPriceGun());
                                if (yhPrice.doubleValue() < origin.doubleValue()) {
                                    BigDecimal discount = yhPrice.divide(origin, 2, BigDecimal.ROUND_DOWN);

                                    yhjyTv.setText("优惠加油" + discount.multiply(new BigDecimal(10)).setScale(1, BigDecimal.ROUND_DOWN) + "折起");
                                } else {
                                    yhjyTv.setText("优惠加油");
                                }
                                yhjy.setVisibility(View.VISIBLE);
                            } else {
                                yhjyTv.setText("优惠加油");
                                yhjy.setVisibility(View.VISIBLE);
                            }
                        } else {
                            yhjy.setVisibility(View.GONE);
                        }
                    } else if (data.getPoiId().contains("优惠洗车")) {
                        LogManager.errorTagged(TAG4, "getPoiId==" + data.getPoiId());
                        CarWastInfoBean carWast = JsonUtil.fromJson(data.getPoiId(), CarWastInfoBean.class);
                        if (carWast.getServiceList() != null) {
                            if (carWast.getServiceList() != null && carWast.getServiceList().size() > 0) {
                                BigDecimal origin = new BigDecimal(carWast.getServiceList().get(0).getPrice());
                                BigDecimal yhPrice = new BigDecimal(carWast.getServiceList().get(0).getFinalPrice());

                                if (yhPrice.doubleValue() < origin.doubleValue()) {
                                    BigDecimal discount = yhPrice.divide(origin, 2, BigDecimal.ROUND_DOWN);
                                    yhjyTv.setText("优惠洗车" + discount.multiply(new BigDecimal(10)).setScale(1, BigDecimal.ROUND_DOWN) + "折起");
                                } else {
                                    yhjyTv.setText("优惠洗车");
                                }
                            } else {
                                yhjyTv.setText("优惠洗车");
                            }
                            yhjy.setVisibility(View.VISIBLE);
                        } else {
                            yhjyTv.setText("优惠洗车");
                            yhjy.setVisibility(View.VISIBLE);
                        }
                    } else {
                        yhjy.setVisibility(View.GONE);
                    }
                } else {
                    yhjy.setVisibility(View.GONE);
                }
                // Search results with province, city and district all present show them joined by
                // "-" before the snippet. Otherwise, and for every tip, only the snippet is shown.
                if (sourceType == 0) {
                    if (!TextUtils.isEmpty(data.getProvinceName()) && !TextUtils.isEmpty(data.getCityName()) && !TextUtils.isEmpty(data.getAdName())) {
                        destinationAddress.setText(data.getProvinceName() + "-" + data.getCityName() + "-" + data.getAdName() + "-" + data.getSnippet());
                    } else {
                        destinationAddress.setText(data.getSnippet());
                    }
                } else {
                    destinationAddress.setText("" + data.getSnippet());
                }

                // The straight-line distance from the current location is computed on the
                // computation scheduler, cut to whole meters and set on the main thread. Above
                // 1000 m it shows km with up to two decimals: 2500 becomes "2.5km", while exactly
                // 1000 shows "1000m". US symbols keep the dot so parseDouble reads it.
                Observable.create((ObservableEmitter<Integer> emitter) -> {
                    LatLng placeLocation = new LatLng(data.getLatLonPoint().getLatitude(), data.getLatLonPoint().getLongitude());
                    float length = AMapUtils.calculateLineDistance(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude), placeLocation);
                    emitter.onNext((int) length);
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.computation())
                        .subscribe((length) -> {
                            if (length.intValue() > 1000) {
                                DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                                double km = Double.parseDouble(decimalFormat.format(length.doubleValue() / 1000.0));
                                distance.setText(km + "km");
                            } else {
                                distance.setText(length + "m");
                            }
                        });
            }
        }

        /**
         * Clearing itemCount drops the extra slot, so getItemCount falls back to the data size,
         * and the embedded map of that row is destroyed.
         */
        private void removeItemAt(int location) {
            itemCount = 0;
            notifyItemRemoved(location);
            if (mapView != null) {
                mapView.onDestroy();
            }
        }

        /**
         * Adds one extra slot to the count before announcing the insertion, so the RecyclerView
         * sees a matching size.
         */
        private void insertItemAt(int location) {
            itemCount = 1;
            notifyItemInserted(location);
        }

        private void onItemNaviClick(int position, View v) {
            toNavigation(position);
        }

        @Override
        public int getItemCount() {
            // Data rows plus the one extra slot while a row is expanded.
            return datas.size() + itemCount;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // When a route row is expanded (noValueMarker is not -2), every position after it
            // binds the previous data item, because the extra row takes up one slot. With
            // noValueMarker 1, position 3 binds datas[2].
            if (position > noValueMarker && noValueMarker != -2) {
                convert(holder, datas.get(position - 1), position);
            } else {
                convert(holder, datas.get(position), position);
            }
        }

        /**
         * Navigation start is only logged, because the destination flow runs elsewhere once
         * navigation begins.
         */
        @Override
        public void onStartNavi(int i) {
            LogManager.error("路径规划adapter中侦查到导航启动：" + i);
        }

        /**
         * These empty callbacks satisfy AMapNaviListener. Here the adapter only reacts to
         * successful route calculations and logs starts and numeric failures.
         */
        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

        }

        @Override
        public void onArriveDestination() {

        }

        @Override
        public void onArrivedWayPoint(int i) {

        }

        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

        }

        @Override
        public void onCalculateRouteFailure(int errorInfo) {
            // A failed calculation is only logged, and the route panel keeps its previous content.
            LogManager.errorTagged(TAG4, "============error=" + errorInfo);
        }

        @Override
        public void onEndEmulatorNavi() {

        }

        @Override
        public void onGetNavigationText(int totalRemainSuc, String curRoadName) {

        }

        @Override
        public void onGetNavigationText(String naviText) {

        }

        @Override
        public void onGpsOpenStatus(boolean enabled) {

        }

        @Override
        public void onInitNaviFailure() {

        }

        @Override
        public void onInitNaviSuccess() {

        }

        @Override
        public void onLocationChange(AMapNaviLocation location) {
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {

        }

        @Override
        public void onReCalculateRouteForTrafficJam() {

        }

        @Override
        public void onReCalculateRouteForYaw() {

        }

        @Override
        public void onTrafficStatusUpdate() {

        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

        }

        @Override
        public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

        }

        @Override
        public void showCross(AMapNaviCross aMapNaviCross) {

        }

        @Override
        public void hideCross() {

        }

        @Override
        public void showModeCross(AMapModelCross cross) {
        }

        @Override
        public void hideModeCross() {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo laneInfo) {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

        }

        @Override
        public void hideLaneInfo() {

        }

        /**
         * Old overlays are cleared first. Nothing is drawn unless AMapNavi returns paths and a
         * route panel, with its map, has been bound. One, two or more paths choose the panel
         * layout.
         */
        @Override
        public void onCalculateRouteSuccess(final int[] ids) {
            LogManager.error("================onCalculateRouteSuccess=============Constants.isToNavi=" + GlobalState.isToNavi
                    + "   Constants.isNaviFront=" + GlobalState.isNaviFront + "   Constants.isNaving=" + GlobalState.isNaving);

            clearRouteOverlays();

            HashMap<Integer, AMapNaviPath> pathMap = null;
            try {
                pathMap = AMapNavi.getInstance(activity).getNaviPaths();
            } catch (AMapException e) {
                e.printStackTrace();
            }
            if (pathMap != null && currentHolder != null && mapView != null) {
                int size = pathMap.size();
                // With one path the panel shows a single summary instead of the three buttons. The
                // confirmation is spoken, and the state becomes expanded so "sure" and "cancel"
                // apply.
                if (size == 1) {
                    currentHolder.getView(R.id.voice_assistant_destination_item_rg).setVisibility(View.GONE);
                    currentHolder.getView(R.id.lin_asr_path_one).setVisibility(View.VISIBLE);
                    AMapNaviPath path1 = pathMap.get(ids[0]);//获得路径
                    int hours1 = DateTimeUtil.getHoursOfSeconds(path1.getAllTime());
                    int minutes1 = DateTimeUtil.getMinutesOfSeconds(path1.getAllTime());
                    // Integer division drops the remainder: 12800 m shows 12 km.
                    int distance1 = path1.getAllLength() / 1000;
                    String showTime1;
                    // Trips over 100 km hide the traffic-light count. For example, 250000 m gives
                    // 250, so the count is hidden.
                    if (distance1 > 100) {
                        showTime1 = hours1 + "小时" + minutes1 + "分钟  " + distance1 + "公里";
                        currentHolder.getView(R.id.tv_asr_path_traffic).setVisibility(View.GONE);
                    } else {
                        currentHolder.getView(R.id.tv_asr_path_traffic).setVisibility(View.VISIBLE);
                        if (hours1 > 0) {
                            showTime1 = hours1 + "小时" + minutes1 + "分钟  " + distance1 + "公里";
                        } else {
                            showTime1 = minutes1 + "分钟  " + distance1 + "公里";
                        }
                        ((TextView) currentHolder.getView(R.id.tv_asr_path_traffic)).setText("" + path1.getLightList().size());
                    }
                    ((TextView) currentHolder.getView(R.id.tv_asr_dis_one_time)).setText(showTime1);
                    ((TextView) currentHolder.getView(R.id.tv_asr_path_cost)).setText("" + path1.getTollCost());
                    drawRouteOverlay(ids[0], path1, 0);
                    if (hours1 > 0) {
                        // The hour part is spoken only when the trip is at least an hour.
                        GlobalState.routeConfirmText = "全程" + distance1 + "公里，大约需要" + hours1 + "小时" + minutes1 + "分钟，确定导航吗？";
                    } else {
                        GlobalState.routeConfirmText = "全程" + distance1 + "公里，大约需要" + minutes1 + "分钟，确定导航吗？";
                    }

                    GlobalState.voiceState = VOICE_STATE_POI_LIST_EXPEND;

                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.routeConfirmText, false);
                } else if (size == 2) {
                    currentHolder.getView(R.id.lin_asr_path_one).setVisibility(View.GONE);
                    currentHolder.getView(R.id.voice_assistant_destination_item_rg).setVisibility(View.VISIBLE);
                    currentHolder.getView(R.id.voice_assistant_destination_item_play_a).setVisibility(View.VISIBLE);
                    currentHolder.getView(R.id.voice_assistant_destination_item_play_b).setVisibility(View.VISIBLE);
                    currentHolder.getView(R.id.voice_assistant_destination_item_play_c).setVisibility(View.GONE);
                    for (int i = 0; i < ids.length; i++) {
                        AMapNaviPath path = pathMap.get(ids[i]);
                        if (path != null) {
                            LogUtils.e("================onCalculateRouteSuccess=============i=" + i);
                            drawRouteOverlay(ids[i], path, i);
                            updateRouteButton(path, i);
                        }
                    }
                } else {
                    // Any other count shows all three buttons. The loop draws every path that
                    // AMapNavi returns for the given ids.
                    currentHolder.getView(R.id.voice_assistant_destination_item_rg).setVisibility(View.VISIBLE);
                    currentHolder.getView(R.id.voice_assistant_destination_item_play_a).setVisibility(View.VISIBLE);
                    currentHolder.getView(R.id.voice_assistant_destination_item_play_b).setVisibility(View.VISIBLE);
                    currentHolder.getView(R.id.voice_assistant_destination_item_play_c).setVisibility(View.VISIBLE);
                    currentHolder.getView(R.id.lin_asr_path_one).setVisibility(View.GONE);
                    for (int i = 0; i < ids.length; i++) {
                        AMapNaviPath path = pathMap.get(ids[i]);
                        if (path != null) {
                            LogUtils.e("================onCalculateRouteSuccess=====444========i=" + i + "===path=" + path.getLabels() + "  " + path.getAllLength());
                            drawRouteOverlay(ids[i], path, i);
                            updateRouteButton(path, i);
                        }
                    }
                }


            }
        }

        /**
         * Fills the button at index i with label, time, km and light count. Only index 0 builds
         * and speaks the confirmation. The button shows km with one decimal while the speech uses
         * the raw value: 12345 m gives "12.3" on the button and "12.345" in speech.
         */
        private void updateRouteButton(AMapNaviPath path, int i) {
            int allTime = path.getAllTime();
            int hours = DateTimeUtil.getHoursOfSeconds(allTime);
            int minutes = DateTimeUtil.getMinutesOfSeconds(allTime);
            int allMileage = path.getAllLength();
            double distanceKm = (double) allMileage / 1000;
            DecimalFormat df = new DecimalFormat("0.0");//格式化小数
            String km = df.format(distanceKm);
            // Any route result moves the voice state to expanded, so cancelList and hideView treat
            // the panel as open.
            GlobalState.voiceState = VOICE_STATE_POI_LIST_EXPEND;
            RoutePlanningButton b = null;
            switch (i) {
                case 0:
                    LogUtils.e("================zero==============");
                    b = currentHolder.getView(R.id.voice_assistant_destination_item_play_a);
                    if (hours > 0) {
                        LogUtils.e("================zero==============1");
                        GlobalState.routeConfirmText = "全程" + distanceKm + "公里，大约需要" + hours + "小时" + minutes + "分钟，确定导航吗？";
                    } else {
                        LogUtils.e("================zero==============2");
                        GlobalState.routeConfirmText = "全程" + distanceKm + "公里，大约需要" + minutes + "分钟，确定导航吗？";
                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.routeConfirmText, false);
                    break;
                case 1:
                    b = currentHolder.getView(R.id.voice_assistant_destination_item_play_b);
                    break;
                case 2:
                    b = currentHolder.getView(R.id.voice_assistant_destination_item_play_c);
                    break;
            }
            if (b != null) {
                b.setTitle(path.getLabels());
                b.setHour(hours);
                b.setMinute(minutes);
                b.setKilometre(km);
                b.setSignalLightNum(path.getLightList().size());
                b.invalidate();
            }
        }

        /**
         * Flattens the camera tilt, draws the route without traffic colouring and zooms to fit it.
         * The first route is opaque, raised and made the selected id. The others are dimmed to
         * 0.4.
         */
        private void drawRouteOverlay(int id, AMapNaviPath path, int i) {
            AMap aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.changeTilt(0));
            RouteOverLay ro = new RouteOverLay(aMap, path, activity);
            ro.setTrafficLine(false);
            ro.addToMap();
            ro.zoomToSpan();
            if (i == 0) {
                ro.setTransparency(1);
                ro.setZindex(zIndexCounter++);
                selectedRouteId = id;
            } else {
                ro.setTransparency(0.4f);
            }
            routeOverlays.put(id, ro);
        }


        /**
         * Starts at 0 and grows by one each time a route is raised, so the most recently raised
         * overlay draws on top.
         */
        private int zIndexCounter;

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

        }

        @Override
        public void onPlayRing(int i) {

        }

        @Override
        public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

        }

        @Override
        public void onGpsSignalWeak(boolean b) {

        }

        /**
         * Congestion combines with any other option. Checking charges or avoid-highway clears
         * priority-highway, and checking priority-highway clears both of those. The
         * setChecked(false) calls come back here with isChecked false and change nothing, so they
         * do not loop.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogManager.error("  onCheckedChanged isChecked == " + isChecked);
            switch (buttonView.getId()) {
                case R.id.cb_path_select_congestion:
                    break;
                case R.id.cb_path_select_charges:
                case R.id.cb_path_select_avoid_hs:
                    if (isChecked) {
                        if (priorityHighwayBox.isChecked()) {
                            priorityHighwayBox.setChecked(false);
                        }
                    }
                    break;
                case R.id.cb_path_select_priority_hs:
                    if (isChecked) {
                        if (avoidHighwayBox.isChecked()) {
                            avoidHighwayBox.setChecked(false);
                        }
                        if (chargesBox.isChecked()) {
                            chargesBox.setChecked(false);
                        }
                    }
                    break;
            }
        }

        @Override
        public void notifyParallelRoad(int i) {

        }
    }
}
