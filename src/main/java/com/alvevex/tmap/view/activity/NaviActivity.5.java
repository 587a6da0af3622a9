package com.alvevex.tmap.view.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviMarkerOptions;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapRouteActivity;
import com.blankj.utilcode.util.LogUtils;
import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.listener.ChatNoticeListener;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.NetworkUtils2;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.TipDialog3;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView;
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView;
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPassByListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWayPointListView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import java.util.HashMap;
import java.util.List;

/**
 * 路线规划页面
 */
public class NaviActivity extends AmapRouteActivity implements View.OnClickListener, AMapNaviListener,
        ITeamView ,ChatNoticeListener {
    static final String TAG = NaviActivity.class.getSimpleName();
    // 语音助手页面
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantWayPointListView wayPointListView;
    private VoiceAssistantPassByListView passByListView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantHelpView helpView;
    private static VoiceAssistantShareView shareView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;

    private void openLoginPage() {
        Intent intent = new Intent(this, phoneLogin.class);
        startActivity(intent);
    }

    /**
     * Marker options keyed by string. restoreOnResume passes the whole map to removeAllMarkers.
     */
    HashMap<String, AMapNaviMarkerOptions> markerOptionsMap = new HashMap<>();

    /**
     * Only forwards to the route activity, so its own permission handling still runs for every
     * request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Closes assistant dialogs only when the app is in the foreground and the voice float button
     * is not recording. In either of those cases it returns without touching any dialog.
     */
    private void closeDialogsIfForeground() {
        if (!TMapApplication.isFrount) {//后台
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        // Every assistant state other than exactly 4096 closes all dialogs. Only 4096 takes the
        // narrower closeDialogs call, with an empty argument.
        if (GlobalState.bufferSizeBytes != 4096) {
            closeAllDialog();
        } else {
            closeDialogs("");
        }
    }

    // 麦克风权限提示框
    private TipDialog3 retryDialog;
    /**
     * Null-safe close. The field is always cleared afterwards, so the next showMicPermissionDialog
     * builds a new dialog.
     */
    protected void dismissTipDialog() {
        if (null != retryDialog) {
            retryDialog.dismiss();
        }
        retryDialog = null;
    }
    /**
     * Shows the microphone permission prompt. Any earlier prompt is dismissed first, so the field
     * holds at most one dialog.
     */
    protected void showMicPermissionDialog() {
        dismissTipDialog();
        // Confirm opens this app's settings screen and then closes the prompt. Cancel only closes
        // it.
        retryDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                NetworkUtils2.openAppSettings(NaviActivity.this);
                retryDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                retryDialog.dismiss();
            }
        });

        retryDialog.setContent("聊天、语音通话、语音助手、拍视频都需要麦克风权限，请您授权星程使用麦克风");
        retryDialog.setConfirmText("去授权");
        retryDialog.setConfirmColor(R.color.default_blue);
        retryDialog.setCancelText("取消");
        retryDialog.setCancelColor(R.color.default_grey);
        retryDialog.show();
    }

    /**
     * Public entry point that delegates to restoreOnResume with the given room ID.
     */
    public void setOnResumeState(String roomId) {
        restoreOnResume(roomId);
    }

    /**
     * Becomes true only after restoreOnResume removes the markers without an exception. Nothing
     * shown here sets it back to false.
     */
    private boolean groupDismissed = false;
    /**
     * Removes every marker held in markerOptionsMap and then marks the group as dismissed. If
     * removal throws, the exception is only printed and groupDismissed keeps its previous value.
     */
    private void restoreOnResume(String roomTeamId) {
        try {
            removeAllMarkers(markerOptionsMap);
            groupDismissed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 更新车队聊天信息
    public void reflashMsg(List<EMMessage> list) {
        onAsrRelease();
    }

    /**
     * Public entry point for leaving navigation. isInNavi is recorded and then the page switch
     * follows.
     */
    public void exitNavi(boolean isInNavi) {
        doExitNavi(isInNavi);
    }

    /**
     * Holds the isInNavi flag from the last doExitNavi call. It starts as false.
     */
    private boolean isNavigating = false;
    /**
     * Leaves navigation and returns either to the team group page or to the main page. Speech is
     * stopped and the route page is closed before the next activity is started.
     */
    private void doExitNavi(boolean isInNavi) {
        LogManager.errorTagged(TAG, "exitNaviL----------->"+ isInNavi+ "     " +
                TalkieLocationManager.teamId);
        // The caller's flag is stored in both isNavigating and GlobalState.isUpdateChecked, so the
        // two always end up equal after an exit.
        isNavigating = isInNavi;
        GlobalState.isUpdateChecked = isInNavi;
        TtsManager.getInstance2(TMapApplication.getAppContext()).stop();
        AmapNaviPage.getInstance().exitRouteActivity();
        Intent it = new Intent();
        // The group page is chosen only when teamGroup is not null, both chat group IDs are
        // non-empty and they match ignoring case. A null teamGroup, an empty ID or any mismatch
        // falls through to MainActivity.
        if(TalkieLocationManager.teamGroup!=null && !TextUtils.isEmpty(TalkieLocationManager.teamGroup.getChatGroupId()) &&
                !TextUtils.isEmpty(TalkieLocationManager.chatGroupId) &&
                TalkieLocationManager.teamGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)){
            it.setClass(this, LocGroupActivity.class);
            // The entry flag is reset to 0 before the group page starts. The team and chat IDs are
            // passed as "teamId" and "chatId" extras taken from teamGroup.
            TalkieLocationManager.groupEntryFlag = 0;
            it.putExtra("teamId", TalkieLocationManager.teamGroup.getTeamId());
            it.putExtra("chatId", TalkieLocationManager.teamGroup.getChatGroupId());
        } else {
            it.setClass(this, MainActivity.class);
        }
        startActivity(it);
    }

    /**
     * Re-triggers the destination selection page with state 1 after the list page has timed out,
     * as the log text says.
     */
    public void reFreshYanState(String naviRouteTag) {
        LogUtils.c(new Object[]{"列表页面超时后重新唤起"});
        destinationSelectView.refreshYanState(1);
    }


    /**
     * Hides the home page of the voice assistant without changing any other page.
     */
    public void closeHomeVoiceDialog() {
        homeView.refreshHomePage(false);
    }

    /**
     * 关闭弹窗，按当前语音助手状态只显示对应页面
     */
    public void closeDialogEvent(boolean gotoVoice) {
        LogUtils.c(new Object[]{"closeDialogEvent Constants.VOICE_STATE->" + GlobalState.bufferSizeBytes});
        // Only the voice assistant state is read; gotoVoice does not change the result. In every
        // case but 20481, all pages are hidden with false and exactly one page, refreshed last, is
        // shown with true, so at most one assistant page stays visible. A new page must get a
        // false call in every case and a true call in its own case.
        switch (GlobalState.bufferSizeBytes) {
            // Shows only the home page.
            case 4097:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                homeView.refreshHomePage(true);
                break;
            // Shows only the destination input page.
            case 8193:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                helpView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                inputDestinationView.refreshPageState(true);
                break;
            // Both states show only the destination selection page.
            case 8449:
            case 8465:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                helpView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                destinationSelectView.refreshPage(true);
                break;
            // Shows only the recommended address page.
            case 8466:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                helpView.refreshPage(false);
                contactsView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(true);
                break;
            // Shows only the contacts page. Its first flag is true and its second stays false.
            case 12289:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                homeView.refreshHomePage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                helpView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                contactsView.refreshPageWitTTS(true, false);
                break;
            // Both states show only the contacts list page.
            case 12545:
            case 12561:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                helpView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                contactsListView.refreshPage(true);
                break;
            // Shows only the ptp page.
            case 16385:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                helpView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                ptpView.refreshPage(true);
                break;
            // Both states show only the ptp list page.
            case 16641:
            case 16657:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                helpView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;
            // This state leaves every page as it is. Nothing is hidden or shown.
            case 20481:
                break;
            // Both states hide every page and show none, the same as the default branch.
            case 20737:
            case 20753:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                helpView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                shareView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                break;
            // Both states show only the message list page.
            case 24833:
            case 24849:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                helpView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                msgListView.refreshPage(true);
                break;
            // Both states show only the waypoint list page.
            case 28929:
            case 28945:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                helpView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                wayPointListView.refreshPage(true);
                break;
            // Both states show only the pass-by list page.
            case 33025:
            case 33041:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                helpView.refreshPage(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                musicListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                shareListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                passByListView.refreshPage(true);
                break;
            // Shows only the share page.
            case 36865:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                helpView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                shareView.refreshPage(true);
                break;
            // Both states show only the share list page.
            case 37121:
            case 37137:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                helpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                shareListView.refreshPage(true);
                break;
            // Both states show only the music list page.
            case 41217:
            case 41233:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                helpView.refreshPage(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                musicListView.refreshPage(true);
                break;
            // Shows only the help page.
            case 45057:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                helpView.refreshPage(true);
                break;
            // Shows only the group page.
            case 49153:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupListView.refreshPage(false);
                helpView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                groupView.refreshPage(true);
                break;
            // Shows only the group list page.
            case 49409:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                helpView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                groupListView.refreshPage(true);
                break;
            // Both states show only the change page.
            case 57345:
            case 57601:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                helpView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            // Shows only the WeChat page.
            case 61441:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                helpView.refreshPage(false);
                contactsView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                weChatView.refreshPage(true);
                break;
            // Any state not listed above hides every page and shows none.
            default:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                helpView.refreshPage(false);
                contactsView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                break;
        }
    }

    private LinearLayout helpLayout;
    private LinearLayout bottomLayout3;

}
