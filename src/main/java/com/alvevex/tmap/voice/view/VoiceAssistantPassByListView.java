/*
 * Runs the voice page that offers places along the current route as extra waypoints and adds the
 * chosen one to navigation. Route search results arrive through accept, registered with the
 * handler stored under "way". accept adds distances from the cached location, keeps at most three
 * items, fills the list adapter and speaks a prompt. Spoken numbers, names and confirmations
 * arrive as bus events and become messages on mHandler. mHandler turns each into a row index, and
 * selectWayPoint then planRoute rebuild the waypoint list. GlobalState.voiceState gates most
 * selection paths, and the adapter and waypoints hold the state that these paths share.
 */
package com.alvevex.tmap.voice.view;
import com.alvevex.tmap.utils.UnitUtils;

import android.Manifest;
import android.annotation.SuppressLint;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.amap.api.services.routepoisearch.RoutePOISearchResult;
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
import com.alvevex.tmap.utils.NaviLauncher;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.custom.MaxHeightRecyclerView;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.handler.PassbyHandler;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Implements Consumer so the pass-by handler can push search results straight into accept; it also
 * handles the close and helper icon clicks.
 */
public class VoiceAssistantPassByListView extends BaseVoiceView implements View.OnClickListener,
    Consumer<RoutePOISearchResult> {
  private RelativeLayout inputContentLayout;
  private static final String TAG8 = "VoiceAssistantPassByListView";
  /**
   * Message codes for mHandler: ONE selects by a spoken 1-based number, TWO confirms the
   * highlighted row, THREE does nothing, and FIVE selects by spoken place name.
   */
  public final int MSG_ORDER_ONE = 1;
  public final int MSG_ORDER_TWO = 2;
  public final int MSG_ORDER_THREE = 3;
  public final int MSG_ORDER_FIVE = 5;
  private RelativeLayout rootLayout;
  private ImageView helperIcon;
  private ImageView secondaryIcon;
  private TextView singleTitleText;
  private TextView asrListenText;
  private TextView telZeroText;
  private MaxHeightRecyclerView waypointRecyclerView;
  private PassbyHandler wayPointManager;
  private ImageView closeIcon;
  private MyAdapter adapter = null;
  private ConstraintLayout topWaypointList;
  private ImageView inputHelperIcon;
  private TextView inputContentText;

  private LinearLayout asrYanLayout;
  private ImageView iconGifView;
  private GifDrawable gifDrawableOne;
  private GifDrawable gifDrawableTwo;
  private GifDrawable gifDrawableThree;

  /**
   * After accept this is the same list object the adapter displays, so clearing either one empties
   * both.
   */
  private List<RoutePOIItem> waypoints;

  /** 用户手动关闭 */
  private boolean closedByUser;

  public VoiceAssistantPassByListView(Activity activity) {
    super(activity);
  }

  @Override public void initView() {
    rootLayout = activity.findViewById(R.id.voice_assistant_waypoint_list_page_cl);
    asrListenText = rootLayout.findViewById(R.id.tv_asr_listen);
    inputContentLayout = rootLayout.findViewById(R.id.rl_input_content);
    inputContentText = rootLayout.findViewById(R.id.tv_input_content);
    topWaypointList = rootLayout.findViewById(R.id.top_waypoint_list);
    waypointRecyclerView = rootLayout.findViewById(R.id.voice_assistant_waypoint_list_page_rv);
    closeIcon = rootLayout.findViewById(R.id.voice_assistant_close_iv);
    closeIcon.setOnClickListener(this);
    helperIcon = rootLayout.findViewById(R.id.voice_assistant_helper_iv);
    helperIcon.setOnClickListener(this);
    asrYanLayout = rootLayout.findViewById(R.id.lin_asr_yan);
    asrYanLayout.setVisibility(View.VISIBLE);
    singleTitleText = rootLayout.findViewById(R.id.tv_waypoint_single_title);
    telZeroText = rootLayout.findViewById(R.id.tv_voice_tel_zero);
    // The handler is looked up by the key "way". If it is absent, wayPointManager stays null, and
    // onResume and onPause skip it.
    wayPointManager = (PassbyHandler) HandlerManager.getInstance().getHandlers().get("way");
    if (wayPointManager != null) {
      wayPointManager.setResultConsumer(this);
    }
    // Every animation duration is zeroed because moving the highlight rebinds the whole list with
    // notifyDataSetChanged; this makes the new selection show at once instead of fading.
    waypointRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    waypointRecyclerView.getItemAnimator().setChangeDuration(0);
    waypointRecyclerView.getItemAnimator().setMoveDuration(0);
    waypointRecyclerView.getItemAnimator().setRemoveDuration(0);
    waypointRecyclerView.getItemAnimator().setAddDuration(0);
    iconGifView = rootLayout.findViewById(R.id.voice_assistant_icon_iv);
    // Glide plays the animated assistant icon as a GIF.
    Glide.with(activity).asGif().load(R.drawable.ic_home_yan3).into(iconGifView);
  }

  /**
   * Re-registers here because onPause clears the consumer, so results are delivered only while the
   * page is resumed.
   */
  @Override public void onResume() {
    super.onResume();
    if (wayPointManager != null) {
      wayPointManager.setResultConsumer(this);
    }
  }

  @Override public void onPause() {
    super.onPause();
    if (wayPointManager != null) {
      wayPointManager.clearConsumer();
    }
  }

  @Override public void onStop() {
    super.onStop();
    // After onStop, bus tags such as "sure", "which" and "list_screen" no longer reach this view.
    BusUtils.unregister(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Forwards arrow navigation to the adapter; it does nothing until the first non-empty result has
   * created one.
   */
  public void setUpAndDown(boolean upAndDown) {
    if (adapter != null) adapter.setUpAndDown(upAndDown);
  }

  @Override public void refreshPage(boolean show) {
    if (rootLayout == null) return;
    int dis = show ? View.VISIBLE : View.GONE;
    rootLayout.setVisibility(dis);
    if (show) {
      // Brings the page above sibling views so the list is not hidden behind other voice pages
      // sharing the same parent.
      rootLayout.bringToFront();
    }
  }

  /**
   * Confirms the highlighted row (selectedIndex, 0 for a new list) only while the list page state
   * is active.
   */
  public void clickSure() {
    if (GlobalState.voiceState == VOICE_STATE_PASSBY_LIST) {
      selectWayPoint(adapter.getSelectItem());
    }
  }

  /**
   * 选择途经点
   *
   * @param i 第几个途经点
   */
  private void selectWayPoint(int i) {
    // Reads the waypoints already on the current navigation path; if the SDK throws, the list
    // stays null and planning goes ahead with only the new point.
    List<NaviLatLng> wayPointList = null;
    try {
      wayPointList = AMapNavi.getInstance(activity).getNaviPath().getWayPoint();
    } catch (AMapException e) {
      e.printStackTrace();
    }
    if (wayPointList != null) {
      VoiceUtils.resetVoice();
      // The limit counts existing waypoints: with 3 or more the page hides the list, speaks a
      // refusal and returns without planning; with 2 the new point makes 3.
      if (wayPointList.size() >= 3) {
        LogUtils.i(" dealStartNavi>>6>>>  wayPoint >" + wayPointList.size());
        asrListenText.setText("无法添加更多途经点");
        telZeroText.setVisibility(View.GONE);
        singleTitleText.setVisibility(View.GONE);
        waypointRecyclerView.setVisibility(View.GONE);
        TtsManager.getInstance(TMapApplication.getAppContext())
            .playWithId("无法添加更多途经点，将继续当前导航", "finish_bad_feedback", false);
        BusUtils.post("clear_way_marker");
        return;
      }
    }
    planRoute(i, wayPointList);
  }

  /**
   * 规划路线
   *
   * @param i 选中的途经点下标
   * @param wayPointList 途经点列表
   */
  private void planRoute(int i, List<NaviLatLng> wayPointList) {
    // Bounds check on the chosen index; for example i = 1 with 3 rows passes, while any index at
    // or past the row count resets the voice state instead of planning.
    if (adapter != null && adapter.datas != null && adapter.datas.size() > i) {
      RoutePOIItem poiItem = adapter.datas.get(i);
      TtsManager.getInstance(TMapApplication.getAppContext())
          .playWithId("已为您规划途径" + poiItem.getTitle() + "的路线", "finish_bad_feedback", false);

      GlobalState.wayPointAdded = true;
      BusUtils.post("clear_way_marker");
      LogUtils.i(" oneParamSure>>6>>>  trueNum   >" + i);
      //history 记录
      LocationDetailInfo locationDetailInfo =
          new LocationDetailInfo(poiItem.getPoint().getLatitude(), poiItem.getPoint().getLongitude(), poiItem.getTitle(), poiItem.getTitle());
      locationDetailInfo.save();
      NaviPoi end = new NaviPoi(poiItem.getTitle(), new LatLng(poiItem.getPoint().getLatitude(), poiItem.getPoint().getLongitude()), poiItem.getID());
      ArrayList<NaviPoi> naviPois = new ArrayList<>();
      // The new place goes first, then each existing waypoint; with 2 existing waypoints the list
      // sent to navigation holds 3 points.
      naviPois.add(end);
      if (wayPointList != null) {
        for (NaviLatLng respoiItem : wayPointList) {
          naviPois.add(
              new NaviPoi("", new LatLng(respoiItem.getLatitude(), respoiItem.getLongitude()), ""));
        }
      }
      if (naviPois.size() > 0) {
        navigateWithRoutePoi(naviPois, poiItem);
      }
    } else {
      resetVoiceState();
    }
  }

  @BusUtils.Bus(tag = "sure")
  public void oneParamSure(String trueNum) {
    if (GlobalState.voiceState == VOICE_STATE_PASSBY_LIST) {
      mHandler.sendEmptyMessage(MSG_ORDER_TWO);
    }
    LogUtils.i(" oneParamSure>>6>>>>" + trueNum);
  }

  /**
   * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
   * constructs this view; every bus event is processed there, one message at a time.
   */
  @SuppressLint("HandlerLeak") public Handler mHandler = new Handler() {
    @Override public void handleMessage(@NonNull Message msg) {
      switch (msg.what) {
        case MSG_ORDER_ONE:
          if (GlobalState.voiceState == VOICE_STATE_PASSBY_LIST) { // 如果页面处于途经点列表，则处理识别消息的index
            // The spoken index is 1-based: "2" with 3 rows selects row 1, while "0" or "4" asks
            // the user to pick again; a non-numeric string makes parseInt throw.
            int trueNum = Integer.parseInt(String.valueOf(msg.obj));
            if (trueNum > 0 && adapter.datas.size() >= trueNum) {
              selectWayPoint(trueNum - 1);
              BusUtils.post("clear_way_marker");
            } else {
              promptSelectIndex();
              BusUtils.post("clear_way_marker");
            }
          }
          break;
        case MSG_ORDER_TWO:
          BusUtils.post("clear_way_marker");
          clickSure();
          break;
        case MSG_ORDER_THREE:

          break;
        case MSG_ORDER_FIVE:
          if (GlobalState.voiceState == VOICE_STATE_PASSBY_LIST) { // 如果页面处于途经点列表，则按名称查找途经点
            if (adapter.datas != null) {
              // Matches by name after removing parentheses from each title, with exact
              // case-sensitive equality: a title "Station(North)" becomes "StationNorth" and
              // matches only that spoken text. The first match wins.
              String fPoiName = String.valueOf(msg.obj);
              int t = -1;
              for (int i = 0; i < adapter.datas.size(); i++) {
                String s = adapter.datas.get(i).getTitle();
                if (!TextUtils.isEmpty(s)) s = s.replace("(", "").replace(")", "");
                if (fPoiName.equals(s)) {
                  t = i;
                  break;
                }
              }
              // No matching title, or no list at all, ends in the bad-feedback reset instead of a
              // selection.
              if (t != -1) {
                if (adapter != null) {
                  selectWayPoint(t);
                  BusUtils.post("clear_way_marker");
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
      }
    }
  };

  @Override public boolean pageIsShow() {
    return rootLayout != null && rootLayout.getVisibility() == View.VISIBLE;
  }

  /**
   * Shows the "select which" hint in the input strip and clears it one second later through the
   * same handler.
   */
  public void selectNum() {
    setTextContent(activity.getResources().getString(R.string.select_several));
    mHandler.postDelayed(new Runnable() {
      @Override public void run() {
        setTextContent("");
      }
    }, 1000);
  }

  /**
   * 设置输入框文字
   *
   * @param content 语音转换后的文本
   */
  public void setTextContent(String content) {
    // Before initView has run there are no views, so the call does nothing.
    if (rootLayout == null) return;
    asrListenText.setText("小言正在听");
    // When the page is visible, non-empty text shows the strip and drops the title background, and
    // empty text restores it. When hidden, the strip is always cleared.
    if (rootLayout.getVisibility() == View.VISIBLE) {
      // 显示语音文本输入框
      LogManager.errorTagged(TAG8, "窄条显示===content=" + content);
      if (!TextUtils.isEmpty(content)) {
        topWaypointList.setBackground(null);
        inputContentText.setText(content);
        inputContentLayout.setVisibility(View.VISIBLE);
      } else {
        topWaypointList.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
        inputContentText.setText("");
        inputContentLayout.setVisibility(View.GONE);
      }
    } else { // 关闭时，关闭打开的输入框
      topWaypointList.setBackground(null);
      inputContentText.setText("");
      inputContentLayout.setVisibility(View.GONE);
    }
  }

  /**
   * 清除input输入框的文字
   */
  @BusUtils.Bus(tag = "hideInputView")
  public void hideInput() {
    LogUtils.i(
        "VoiceAssistantContactsListView 识别超时 关闭语音反馈框 qqqqq ======== Constants.VOICE_STATE->" + GlobalState.voiceState);
    // Does nothing before initView; when visible, the strip is cleared through setTextContent("").
    if (rootLayout == null) return;
    asrListenText.setText("小言正在听");
    if (rootLayout.getVisibility() == View.VISIBLE) {
      LogManager.errorTagged(TAG8, "窄条显示===content=");

      setTextContent("");
    }
  }

  public void hideView(boolean autoAwakeByStartVoice) {
    LogUtils.i(
        "BaseVoiceView:VoiceAssistantPassByListView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->"
            + GlobalState.voiceState);
    // A hide caused by the voice start auto-awaking is ignored; otherwise the state resets only
    // for the three pass-by states, leaving any other page's state untouched.
    if (autoAwakeByStartVoice) {
      return;
    }
    int tempVoiceState = GlobalState.voiceState;
    if (tempVoiceState == VOICE_STATE_MAIN_PASSBY ||
        tempVoiceState == VOICE_STATE_PASSBY_LIST ||
        tempVoiceState == VOICE_STATE_PASSBY_LIST_ZERO) {
      resetVoiceState();
    }
  }

  /**
   * 不支持当前输入类型
   */
  @BusUtils.Bus(tag = "unsupport_type")
  public void unsupportType(String data) {
    // Called when the spoken input type is not supported; the data string is passed on but not
    // used further.
    LogUtils.i("BaseVoiceView:VoiceAssistantPassByListView unsupportType -======== Constants.VOICE_STATE->"
            + GlobalState.voiceState);
    logContactsLoaded(data);
  }

  /**
   * 清空途经点列表并播报未找到提示
   */
  private void logContactsLoaded(String data) {
    asrListenText.setText("小言正在听");
    // Empties the shown list, hides both titles, sets the retry count to zero and the state to
    // wake-off, then speaks the "not found, try another phrasing" prompt.
    if (waypoints != null && waypoints.size() > 0) {
      waypoints.clear();
      if (adapter != null) {
        // getDatas returns the same list as waypoints, so this second clear finds it already
        // empty; the notify then redraws zero rows.
        adapter.getDatas().clear();
        adapter.notifyDataSetChanged();
      }
    }
    singleTitleText.setVisibility(View.GONE);
    telZeroText.setVisibility(View.GONE);
    GlobalState.emptyResultRetryCount = 0;

    LogManager.errorTagged(TAG8, "小言没有找到，换种说法再试试");
    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
    TtsManager.getInstance(TMapApplication.getAppContext())
        .playWithId("小言没有找到，换种说法再试试", "no_result", false);
  }

  //-------------------------------------------------click-----------------------------------------

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.voice_assistant_close_iv:
        LogManager.errorTagged("XYZ", "VoiceAssistantPassByListView click close");
        // The flag is set before the reset so that a single-result question still pending on
        // mHandler is skipped.
        closedByUser = true;
        resetVoiceState();
        break;
      case R.id.voice_assistant_helper_iv:
        openSkillCenter();
        break;
    }
  }

  /**
   * Three gates in order: any missing location permission shows the permission dialog, a GPS
   * switch that is off shows the GPS dialog, and only then is the result processed.
   */
  @Override public void accept(RoutePOISearchResult navigationResult) throws Exception {
    asrListenText.setText("小言正在听");
    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
        != PackageManager.PERMISSION_GRANTED
        || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED
        || ActivityCompat.checkSelfPermission(activity,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
        != PackageManager.PERMISSION_GRANTED) {
      showLocationPermissionDialog(); // 处理缺失定位权限
    } else {
      boolean isGpsSwitchOpen = PhoneUtil.isGpsEnabled(activity);
      if (!isGpsSwitchOpen) {
        showGpsDialog("", -1, -1, "", -1);
      } else {
        if (navigationResult != null && navigationResult.getRoutePois() != null
            && navigationResult.getRoutePois().size() > 0) {
          waypoints = navigationResult.getRoutePois();
          float distance;
          // Distances are filled in only when both cached coordinates are positive; otherwise
          // items keep whatever distance the search returned.
          if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
            for (int i = 0; i < waypoints.size(); i++) {
              distance = NaviLauncher.calculateDistance(
                  new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude),
                  new NaviLatLng(waypoints.get(i).getPoint().getLatitude(), waypoints.get(i).getPoint().getLongitude()));
              waypoints.get(i).setDistance(distance);
            }
          }

          LogUtils.i("  accept pois size->" + waypoints.size());
          // Keeps the first three results: with 5 results rows 0 to 2 are shown and spoken indexes
          // 1 to 3 stay valid.
          if (waypoints.size() > 3) {
            waypoints = waypoints.subList(0, 3);
          }
          BusUtils.post("way_poi_mutiple", waypoints);
          GlobalState.frameLength = 0;
          BusUtils.post("close_home_voice_dialog");
          // 读取搜索类型，结果未使用
          navigationResult.getQuery().getSearchType().ordinal();
          asrListenText.setText("推荐以下地点：");
          telZeroText.setVisibility(View.GONE);
          // A fresh adapter replaces the old one, so the highlight returns to row 0 for each new
          // result.
          if (adapter != null) {
            adapter = null;
          }
          adapter = new MyAdapter(waypoints);
          waypointRecyclerView.setVisibility(View.VISIBLE);
          waypointRecyclerView.setAdapter(adapter);
          GlobalState.voiceState = VOICE_STATE_PASSBY_LIST;
          // A single result asks for confirmation after a one-second delay and sets
          // passbyConfirmAsked. With several results, current speech stops and the assistant
          // starts listening so the user can choose.
          if (navigationResult.getRoutePois().size() == 1) {
            closedByUser = false;
            String poiName = navigationResult.getRoutePois().get(0).getTitle();
            // 播放“为您找到某地，要设置为途经点”
            mHandler.postDelayed(new Runnable() {
              @Override public void run() {
                if (!closedByUser) {
                  GlobalState.passbyConfirmAsked = true;
                  TtsManager.getInstance(TMapApplication.getAppContext())
                      .playWithId("为您找到" + poiName + "要设置为途经点吗？", "passby_only", false);
                }
              }
            }, 1000);
            asrListenText.setText("小言正在说");
            refreshPage(true);
          } else {
            asrListenText.setText("小言正在说");
            refreshPage(true);
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            boolean flagM = TalkieLocationManager.flagM;
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
          }
        } else {
          // For an empty result the old list is emptied and the search type picks the word in the
          // spoken "not found" message. Other types, or a null result, leave it empty.
          if (waypoints != null && waypoints.size() > 0) {
            waypoints.clear();
            if (adapter != null) {
              adapter.getDatas().clear();
              adapter.notifyDataSetChanged();
            }
          }
          String t1 = "";
          if (navigationResult != null) switch (navigationResult.getQuery().getSearchType()) {
            case TypeGasStation:
              t1 = "加油站";
              break;
            case TypeATM:
              t1 = "ATM";
              break;
            case TypeMaintenanceStation:
              t1 = "汽修店";
              break;
            case TypeToilet:
              t1 = "厕所";
              break;
          }
          singleTitleText.setVisibility(View.GONE);
          telZeroText.setVisibility(View.GONE);
          LogUtils.i(
              "  accept 222  Constants.VOICE_STATE->" + GlobalState.voiceState);
          TtsManager.getInstance(TMapApplication.getAppContext())
              .playWithId("顺路未找到" + t1, "no_result", false);
        }
      }
    }
  }

  @BusUtils.Bus(tag = "which")
  public void oneParamFun(String serchFlag) {
    LogUtils.i(" 2225 is granted>>>>>>" + serchFlag);
    Message message = mHandler.obtainMessage(MSG_ORDER_ONE, serchFlag);
    mHandler.sendMessage(message);
  }

  @BusUtils.Bus(tag = "list_screen")
  public void listScreen(String fPoiName) {
    Message msg = mHandler.obtainMessage(MSG_ORDER_FIVE, fPoiName);
    mHandler.sendMessage(msg);
  }

  /**
   * Same as oneParamFun but with no bus tag, for direct callers.
   */
  public void oneParamFun1(String serchFlag) {
    LogUtils.i(" 2225 is granted11111111>>>>>>" + serchFlag);
    Message message = mHandler.obtainMessage(MSG_ORDER_ONE, serchFlag);
    mHandler.sendMessage(message);
  }

  @Override public void refreshYanState(int state) {}

  /**
   * Holds the shown results and one highlighted row, selectedIndex, which arrow keys move and
   * confirmation uses.
   */
  class MyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<RoutePOIItem> datas;
    private int selectedIndex = 0;
    private int pendingIndex = 0;
    private int anchorIndex = 0;
    int paddingLarge = VoiceUtils.dpToPx(activity, 10);
    int paddingSmall = VoiceUtils.dpToPx(activity, 5);

    public MyAdapter(List<RoutePOIItem> datas) {
      this.datas = datas;
    }

    public List<RoutePOIItem> getDatas() {
      return datas;
    }

    public int getSelectItem() {
      return selectedIndex;
    }

    public void setSelectItem(int i) {
      this.selectedIndex = i;
    }

    /**
     * false moves down and true moves up, stopping at either end: with 3 rows and row 2
     * highlighted, down leaves it at 2. The highlighted row is scrolled to the top and every row
     * is rebound to redraw the highlight.
     */
    public void setUpAndDown(boolean upAndDown) {
      LogUtils.i("VoiceAssistantContactsListView:setUpAndDown    upAndDown-->"
          + upAndDown
          + "    selectItem->"
          + selectedIndex);
      if (!upAndDown) {
        if (selectedIndex >= datas.size() - 1) {
          return;
        }
        selectedIndex = selectedIndex + 1;
        LogUtils.i("VoiceAssistantContactsListView:setUpAndDown    getItemViewType-->"
            + getItemViewType(selectedIndex));
      } else {
        if (selectedIndex == 0) {
          return;
        }
        selectedIndex = selectedIndex - 1;
      }
      ((LinearLayoutManager) waypointRecyclerView.getLayoutManager()).scrollToPositionWithOffset(
          selectedIndex, 0);
      notifyDataSetChanged();
    }

    @NonNull @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return BaseViewHolder.create(parent, R.layout.voice_assistant_waypoint_item);
    }

    @Override public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
      // Rows are recycled, so the background is reset on every bind; the selected row, the one
      // a confirmation picks, is marked.
      holder.getView(R.id.voice_assistant_destination_select_item_cl).setBackground(null);
      if (position == selectedIndex) {
        holder.getView(R.id.voice_assistant_destination_select_item_cl)
            .setBackgroundResource(R.drawable.voice_assistant_destination_select_item_back);
      }
      // The number shown is position + 1, matching the 1-based index that MSG_ORDER_ONE expects;
      // the address view is always hidden.
      RoutePOIItem item = datas.get(position);
      holder.setText2(R.id.voice_assistant_destination_select_item_destination_name_tv,
          item.getTitle());
      holder.getView(R.id.voice_assistant_destination_select_item_destination_address_tv).setVisibility(View.GONE);
      holder.setText2(R.id.voice_assistant_destination_select_item_number_tv,
          String.valueOf(position + 1));
      TextView textView =
          (TextView) holder.getView(R.id.voice_assistant_destination_select_item_destination_distance_tv);
      // The distance is cast to int before formatting, dropping any fraction, and "km" is
      // appended.
      textView.setText(UnitUtils.formatKilometers((int) item.getDistance()) + "km");
      // The tap listener captures the position at bind time and selects that row directly, without
      // the list-state check and without moving the highlight.
      holder.getView(R.id.voice_assistant_destination_select_item_cl)
          .setOnClickListener(view -> onItemClick(position, view));
    }

    private void onItemClick(int position, View view) {
      selectWayPoint(position);
    }

    @Override public int getItemCount() {
      return datas.size();
    }
  }
}
