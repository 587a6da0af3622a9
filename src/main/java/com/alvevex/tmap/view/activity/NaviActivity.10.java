package com.alvevex.tmap.view.activity;

import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.blankj.utilcode.util.t;
import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.bean.EMMessageExtContent;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.listener.ChatNoticeListener;
import java.util.List;

/**
 * This is a navigation screen built on AmapRouteActivity. The navigation, chat notice and team
 * callbacks below are left empty, so those events cause no action here.
 */
public class NaviActivity extends AmapRouteActivity implements
        View.OnClickListener, AMapNaviListener,
        ITeamView, ChatNoticeListener {

    private ImageView arrowImage, homeGifImage;
    private RelativeLayout chatTipBottomLayout;

    private Point anchorPoint;//tip View 的锚点，聊天tip 放在其左边
    private View locShareTipView = null;//共享定位tip View
    /**
     * This distance is in raw screen pixels, the same units as getRawX. Being protected, it can be
     * changed by a subclass.
     */
    protected float dismissThreshold = 100;
    private boolean isDragging = false;
    private boolean enableClick = true;
    /**
     * downX is where the current gesture started. lastX is the reference point for the next move
     * step. Both hold raw screen x values.
     */
    private int downX, lastX, dragOffsetX;

    /**
     * Drags the sharing tip sideways and, on release, either dismisses it or snaps it back.
     * TalkieLocationManager.shareTipType picks the target: 0 moves locShareTipView, 1 moves
     * chatTipBottomLayout.
     */
    class LocShareTipTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int x = (int) event.getRawX();
            int y = (int)event.getRawY();
            Log.e("dev", "locShareTipTouchListener onTouch --x,y == " + x + " , " + y);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {

                    // enableClick is re-armed only when no drag is in progress.
                    if( !isDragging ){
                        enableClick = true;
                        Log.e("dev","locShareTipTouchListener enableClick== true");
                    }

                    Log.e("dev", "locShareTipTouchListener onTouch --x,y == " + "0000");
                    downX = (int)event.getRawX();
                    lastX = (int)event.getRawX();
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    int disX = x - lastX;
                    int l = 0, t = 0, r = 0, b = 0;
                    if (TalkieLocationManager.shareTipType == 0) {
                        l = disX;
                        t = locShareTipView.getTop();
                        r = anchorPoint.x + disX;
                        b = locShareTipView.getBottom();
                    } else if (TalkieLocationManager.shareTipType == 1) {
                        l = chatTipBottomLayout.getLeft() + disX;
                        t = chatTipBottomLayout.getTop();
                        r = chatTipBottomLayout.getRight() + disX;
                        b = chatTipBottomLayout.getBottom();
                    }

                    Log.i("@@@@@@", "locShareTipTouchListener position == view   " + l + ", " + t + ", " + r + ", " + b);
                    // Steps of 10 px or less do no layout. Only those steps advance lastX, so a
                    // larger move is measured from the last small-step position. For example, with
                    // lastX 200 and x 230, disX is 30, and type 0 lays the tip out at (30, top,
                    // anchorPoint.x + 30, bottom).
                    if (Math.abs(disX) > 10) {
                        if (TalkieLocationManager.shareTipType == 0) {
                            if (locShareTipView != null) {
                                locShareTipView.layout(l, t, r, b);
                            }
                        } else if (TalkieLocationManager.shareTipType == 1) {
                            if (chatTipBottomLayout != null) {
                                chatTipBottomLayout.layout(l, t, r, b);
                            }
                        }
                        // Any move past 10 px marks the gesture as a drag, so the release is not
                        // treated as a tap.
                        enableClick = false;
                        return false;
                    }

                    lastX = (int)event.getRawX();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (locShareTipView != null) {
                        Log.i("dev", "locShareTipTouchListener x - orignX======  " + (x - downX));
                        // Dismissal uses the total horizontal distance since ACTION_DOWN, not the
                        // last step. For example, down at 300 and up at 180 gives 120, which is
                        // over the default 100 and hides the tip. This branch runs only when
                        // locShareTipView is non-null, even for type 1.
                        if (Math.abs(x - downX) > dismissThreshold) {
                            i();
                            if (TalkieLocationManager.shareTipType == 0) {
                                locShareTipView.setVisibility(View.GONE);
                            } else if (TalkieLocationManager.shareTipType == 1) {
                                chatTipBottomLayout.setVisibility(View.GONE);
                                // After the chat tip is dismissed, the type falls back to 0, so
                                // the next drag moves locShareTipView.
                                TalkieLocationManager.shareTipType = 0;
                            }
                        } else {
                            if (TalkieLocationManager.shareTipType == 0) {
                                // Below the threshold, the location tip snaps back to the left
                                // edge at its current width.
                                locShareTipView.layout(0, locShareTipView.getTop(), locShareTipView.getWidth(), locShareTipView.getBottom());
                                locShareTipView.setVisibility(View.VISIBLE);
                            } else if (TalkieLocationManager.shareTipType == 1) {
                                // The chat tip snaps back so its right edge sits t.a(10.0F) left
                                // of anchorPoint.x, keeping it to the left of the anchor.
                                chatTipBottomLayout.layout(anchorPoint.x - chatTipBottomLayout.getWidth() - t.a(10.0F), chatTipBottomLayout.getTop(), anchorPoint.x - t.a(10.0F), chatTipBottomLayout.getBottom());
                                chatTipBottomLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Clears the drag state so the next ACTION_DOWN starts fresh and isDragging no
                    // longer blocks enableClick from resetting.
                    lastX = dragOffsetX = 0;
                    isDragging = false;
                    break;
                }
            }

            // Returning false lets the view's own onTouchEvent see every event. Later MOVE and UP
            // events reach this listener only if that handler consumes ACTION_DOWN, as a clickable
            // view does.
            return false;
        }
    }

    @Override
    public void onGetNavigationText(int type, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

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

    public void weakUpEnd() {

    }

    @Override
    public void recordingContent(String s) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onPointerCaptureChanged(boolean b) {

    }

    @Override
    public void onMessageNoticeReceived(List<EMMessage> list) {

    }

    @Override
    public void onFellowerInviteNoticeReceived() {

    }

    @Override
    public void onFellowerUpdateNoticeReceived(EMMessage msg) {

    }

    @Override
    public void onGroupMemberEnterGroupNoticeReceived(String s) {

    }

    @Override
    public void onGroupMemberChangeLocationNoticeReceived(String s, String s1) {

    }

    @Override
    public void onGroupChangeAdminNoticeReceived(String s, String s1) {

    }

    @Override
    public void onGroupMemberRemovedGroupNoticeReceived(String s) {

    }

    @Override
    public void onGroupMemberQuitGroupNoticeReceived(String s) {

    }

    @Override
    public void onOtherJoinRecommendChatReceived(String s, String s1, String s2) {

    }

    @Override
    public void onMeJoinRecommendChatReceived(String s) {

    }

    @Override
    public void onFeedBackReceived(EMMessageExtContent e) {

    }

    @Override
    public void onChangeTeamNameReceived(String s, String s1, String s2) {

    }

    @Override
    public void onChangeTeamMettPlaceReceived(boolean b, String s, String s1, String s2, String s3, String s4) {

    }

    @Override
    public void onChangeTeamTargetReceived(boolean b, String s, String s1, String s2, String s3, String s4) {

    }

    @Override
    public void onChatMemberRemovedNoticeReceived(String s, String s1, String s2, String s3, String s4) {

    }

    @Override
    public void onChatMemberEnterNoticeReceived(String s) {

    }

    @Override
    public void joinTeamFail(int code, String msg) {

    }

    @Override
    public void joinTeamSuccess(TeamGroup tmGroup) {

    }

    @Override
    public void inviteTeamSuccess(int status, TeamGroup tmGroup) {

    }

    @Override
    public void inviteTeamFail(int code, String msg) {

    }

    @Override
    public void quiteTeamSuccess(int status) {

    }

    @Override
    public void quiteTeamFail(int code, String msg) {

    }

    @Override
    public void removeTeamMemberSuccess(int userId) {

    }

    @Override
    public void removeTeamMemberFail(int code, String msg) {
    }

    @Override
    public void setTargetPlaceSuccess(int data) {

    }

    @Override
    public void setTargetPlaceFail(int code, String msg) {

    }

    @Override
    public void setJoinPlaceSuccess(int data) {

    }

    @Override
    public void setJoinPlaceFail(int code, String msg) {

    }

    @Override
    public void hideTeamPositionSuccess(int status) {

    }

    @Override
    public void hideTeamPositionFail(int code, String msg) {

    }

    @Override
    public void removeTeamMembersSuccess(int status) {

    }

    @Override
    public void removeTeamMembersFail(int code, String msg) {

    }

    public void oneParamMqtt(String map) {
    }

}
