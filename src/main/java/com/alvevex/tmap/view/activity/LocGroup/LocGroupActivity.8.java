package com.alvevex.tmap.view.activity.LocGroup;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.blankj.utilcode.util.LogUtils;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.MileageResponseBean;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.setting.WebActivity;
import com.alvevex.tmap.view.dialog.SearchAddDialog;
import com.alvevex.tmap.view.dialog.StateTipDialog;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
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
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;
import java.util.HashMap;

/**
 * Activity that hosts the map and the voice assistant panels. The panel on screen follows
 * GlobalState.bufferSizeBytes, and a new panel has to be added to every branch of closeDialogEvent
 * and to both closeDialogs lists.
 */
public class LocGroupActivity extends BaseActivity implements View.OnClickListener,AMap.CancelableCallback,
        AMap.InfoWindowAdapter,AMap.OnCameraChangeListener,AMap.OnMapLoadedListener,AMap.OnMapTouchListener,
        AMap.OnMyLocationChangeListener,EaseChatFragment.EaseChatFragmentClickListener, ITeamView,IntegralInfoView,
        SearchAddNewView,SearchAddDialog.OnSearchAddListener{

    private String logTag=LocGroupActivity.class.getName().toString();
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantMusicListView musicListView;
	private VoiceAssistantPTPListView ptpListView;
	private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantShareView shareView;
	private VoiceAssistantGroupView groupView;
	private VoiceAssistantGroupListView groupListView;
	private VoiceAssistantChangeView changeView;
	private VoiceAssistantWeChatView voiceWeChatView;

	protected static final int STATE_ZERO = 0;
	protected static final int STATE_ONE=1;

    protected String pageTitle;
	private LinearLayout bottomLayout2;
	private ImageView imageView;
	private LinearLayout bottomBarLayout;
	private HashMap<Integer, Marker> markerMap=new HashMap<>();

    // Hides every voice panel and shows the one that belongs to the current voice state.
    public void closeDialogEvent(boolean isByVoiceClose) {
        LogUtils.c(new Object[]{"closeDialogEvent Constants.VOICE_STATE->" + GlobalState.bufferSizeBytes});
        // Each branch hides all other panels first and turns its own panel on with the last call,
        // so the chosen panel is the final one touched. Values that share a case, such as 8449 and
        // 8465, show the same panel.
        switch (GlobalState.bufferSizeBytes) {
            case 4097:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                // Branches hide contactsView through refreshPageWitTTS(false, false). closeDialogs
                // and closeDialogsBle hide it through refreshPage(false) instead.
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                // Home is the one panel this branch turns on, through refreshHomePage(true).
                this.homeView.refreshHomePage(true);
                break;
            case 8193:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.inputDestinationView.refreshPageState(true);
                break;
            case 8449:
            case 8465:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.destinationSelectView.refreshPage(true);
                break;
            case 12289:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.homeView.refreshHomePage(false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                // contactsView is shown with its first flag true and its second false. Every
                // hiding call in this method passes false for both.
                this.contactsView.refreshPageWitTTS(true,false);
                break;
			case 12545:
			case 12561:
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.contactsListView.refreshPage(true);
                break;
            case 16385:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.ptpView.refreshPage(true);
                break;
			case 16641:
			case 16657:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.ptpListView.refreshPage(true);
                break;
            // This value leaves every panel in its current state, unlike the default branch, which
            // hides them all.
            case 20481:
                break;
            // These values hide every panel and show none, the same visible result as the default
            // branch. They do not go through closeDialogs.
            case 20737:
            case 20753:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.changeView.refreshPage(false);
                break;
            case 24833:
            case 24849:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.msgListView.refreshPage(true);
                break;
            case 36865:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.shareView.refreshPage(true);
                break;
            case 37121:
			case 37137:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.shareListView.refreshPage(true);
                break;
            case 41217:
            case 41233:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.musicListView.refreshPage(true);
                break;
            case 45057:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.helpView.refreshPage(true);
                break;
            case 49153:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.groupView.refreshPage(true);
                break;
            case 49409:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.groupListView.refreshPage(true);
                break;
            case 57345:
            case 57601:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.changeView.refreshPage(true);
                break;
			case 61441:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.changeView.refreshPage(false);
				this.voiceWeChatView.refreshPage(true);
				break;
			// Any value not listed above hides all panels through closeDialogs.
			default:
            closeDialogs("");
            break;
        }
    }
	
	/**
	 * Hides only the home panel. Other panels keep their state, and playback, TTS and wake-up are
	 * not touched.
	 */
	public void closeHomeVoiceDialog() {
        this.homeView.refreshHomePage(false);
	}

    /**
     * Stops audio output before the panels are hidden. The steps are: stop playback, cancel the
     * assistant with 236, stop TTS, then restart wake-up listening. The Ble and NoWeak variants
     * follow the same order with their own cancel argument.
     */
    public void closeAllDialog(){
		VoiceUtils.stopPlayback();
		VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(236);
		TtsManager.getInstance2(TMapApplication.getAppContext()).stop();
		WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

	/**
	 * Counterpart of closeAllDialog that stops playback through stopPlaybackBle, passes 237 to
	 * cancel and hides panels through closeDialogsBle.
	 */
	public void closeAllDialogBle(){
		VoiceUtils.stopPlaybackBle();
		VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(237);
		TtsManager.getInstance2(TMapApplication.getAppContext()).stop();
		WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
		closeDialogsBle("");
	}

	/**
	 * Navigation end only forwards the mileage result to showNaviEndDialog.
	 */
	private void naviEnd(MileageResponseBean result) {
		showNaviEndDialog(result);
	}

	private StateTipDialog bottomDialog=null;
	/**
	 * Can be called more than once. A null dialog is skipped, and the field is cleared either way
	 * so a later show always builds a new dialog.
	 */
	private void dismissTipDialog2() {
		if (bottomDialog!=null){
			bottomDialog.dismiss();
		}
		bottomDialog=null;
	}

	/**
	 * Any earlier tip dialog is dismissed before the result is checked. A failed or null result
	 * therefore still clears the old dialog, even though no new one is shown.
	 */
	private void showNaviEndDialog(MileageResponseBean result) {
		dismissTipDialog2();

		LogManager.l(logTag,"naviEndInner=======================1");

		// The dialog is shown only for a non-null result whose getSuccess() is true. Its text
		// comes from getMessage().
		if (result !=null && result.getSuccess()){
			dismissTipDialog3();

			LogManager.l(logTag,"naviEndInner=======================2");
			bottomDialog = new StateTipDialog(LocGroupActivity.this, R.style.styleTipDialog, new StateTipDialog.CallbackListener() {
				@Override
				public void callBack() {
					// Tapping the dialog opens WebActivity with "from" set to 18. The link comes
					// from GlobalState.adResponse when one is present, and from the fixed fallback
					// address when it is not.
					Intent intent=new Intent(LocGroupActivity.this, WebActivity.class);
					intent.putExtra("from",18);
					if(GlobalState.adResponse != null){
						intent.putExtra("linkUrl", GlobalState.adResponse.getLinkUrl());
					}else {
						intent.putExtra("linkUrl", "https://carpool.example/?app=demo");
					}
					startActivity(intent);
				}
			});
			bottomDialog.setContent(result.getMessage());
			bottomDialog.show();
		}else {
			// Failure paths only log, and the null case is logged apart from the unsuccessful
			// case.
			if (result ==null){
				LogManager.l(logTag,"naviEndInner=======================3====" +
						" result is null");
			}else {
				LogManager.l(logTag,"naviEndInner=======================3====" +
						" result is false");
			}
		}
	}

    /**
     * Hides every voice panel and leaves audio, TTS and wake-up alone. The orderId argument is not
     * read here.
     */
    public void closeDialogs(String orderId) {
        this.contactsListView.refreshPage(false);
        this.inputView.refreshPageState(false);
        this.contactsView.refreshPage(false);
        this.inputDestinationView.refreshPageState(false);
        this.destinationSelectView.refreshPage(false);
        this.homeView.refreshHomePage(false);
		this.ptpListView.refreshPage(false);
		this.ptpView.refreshPage(false);
        this.msgListView.refreshPage(false);
        this.msgView.refreshPage(false);
        this.musicListView.refreshPage(false);
        this.helpView.refreshPage(false);
        this.shareView.refreshPage(false);
        this.shareListView.refreshPage(false);
		this.groupView.refreshPage(false);
		this.groupListView.refreshPage(false);
		this.voiceWeChatView.refreshPage(false);
        this.changeView.refreshPage(false);
    }

	/**
	 * Hides the same panels in the same order as closeDialogs. Keep the two lists in step when
	 * panels change.
	 */
	public void closeDialogsBle(String orderId) {
		this.contactsListView.refreshPage(false);
		this.inputView.refreshPageState(false);
		this.contactsView.refreshPage(false);
		this.inputDestinationView.refreshPageState(false);
		this.destinationSelectView.refreshPage(false);
		this.homeView.refreshHomePage(false);
		this.ptpListView.refreshPage(false);
		this.ptpView.refreshPage(false);
		this.msgListView.refreshPage(false);
		this.msgView.refreshPage(false);
		this.musicListView.refreshPage(false);
		this.helpView.refreshPage(false);
		this.shareView.refreshPage(false);
		this.shareListView.refreshPage(false);
		this.groupView.refreshPage(false);
		this.groupListView.refreshPage(false);
		this.voiceWeChatView.refreshPage(false);
		this.changeView.refreshPage(false);
	}
	
	/**
	 * Same sequence as closeAllDialog, but with a log line first and 238 passed to cancel.
	 */
	public void closeDialogsNoWeak(String orderId) {
		LogManager.l(logTag,"closeDialogs Home=========================");
		VoiceUtils.stopPlayback();
		VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(238);
		TtsManager.getInstance2(TMapApplication.getAppContext()).stop();
		WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

	/**
	 * Grid adapter over the emojicons array. getItem and getItemId both return the position
	 * itself, not the icon entry.
	 */
	class EmojiconAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return emojicons.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row with no parent and then sets that position's icon on
			// it.
			View view = LayoutInflater.from(LocGroupActivity.this).inflate(R.layout.item_emojicon,
					null);
			ImageView imageView = (ImageView) view.findViewById(R.id.image_emojicon);
			imageView.setImageResource(emojicons[position].getIcon());
			return view;
		}
	}

	/**
	 * Passes an up or down move to the list that matches the current voice state. Values with no
	 * branch here move nothing.
	 */
	private void setUpAndDownByState(boolean isUp) {
		// Only the first value of each case pair in closeDialogEvent is routed. For 12561, 16657,
		// 24849, 37137 and 41233 nothing moves, even though those values show the same list.
		if (GlobalState.bufferSizeBytes == 12545) {
			this.contactsListView.setUpAndDown(isUp);
		} else if (GlobalState.bufferSizeBytes == 16641) {
			this.ptpListView.setUpAndDown(isUp);
		} else if (GlobalState.bufferSizeBytes != 20737) {
			// Both destination-select values are routed, unlike the other paired states.
			if ((GlobalState.bufferSizeBytes == 8449)
	            || (GlobalState.bufferSizeBytes == 8465)) {
				this.destinationSelectView.setUpAndDown(isUp);
			} else if (GlobalState.bufferSizeBytes == 24833) {
				this.msgListView.setUpAndDown(isUp);
			} else if (GlobalState.bufferSizeBytes == 41217) {
				this.musicListView.setUpAndDown(isUp);
			} else if (GlobalState.bufferSizeBytes == 37121) {
				this.shareListView.setUpAndDown(isUp);
			} else if (GlobalState.bufferSizeBytes == 36865) {
				this.shareView.setUpAndDown(isUp);
			} else if ((GlobalState.bufferSizeBytes == 57345)
	            || (GlobalState.bufferSizeBytes == 57601)) {
				this.changeView.setUpAndDown(isUp);
			}
		}
	}

}
