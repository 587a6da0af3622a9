package com.alvevex.tmap.view.activity.LocGroup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.AddTagBean;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.LocationDetailInfo;
import com.alvevex.tmap.bean.RankingBean;
import com.alvevex.tmap.bean.RouteBean;
import com.alvevex.tmap.bean.SearchAddNewBean;
import com.alvevex.tmap.bean.SearchHis;
import com.alvevex.tmap.bean.TaskNewRBean;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.FloatMessageView;
import com.alvevex.tmap.view.adapter.ConvergencePointAdapter;
import com.alvevex.tmap.view.custom.RecordVoiceDialog;
import com.alvevex.tmap.view.dialog.SearchAddDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Map screen for a location group. Most interface callbacks are left empty. The behaviour lives in
 * the voice recording hooks, the location message actions and the send callback.
 */
public class LocGroupActivity extends BaseActivity  implements View.OnClickListener, AMap.CancelableCallback, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener, EaseChatFragment.EaseChatFragmentClickListener,ITeamView,  IntegralInfoView, SearchAddNewView, SearchAddDialog.OnSearchAddListener {


    private TextView teamNumberText;

    private TextView endAddressView;

    private ImageView iconView;

    /**
     * Markers keyed by an Integer id, at most one marker per key.
     */
    private HashMap<Integer, Marker> markerMap= new HashMap<>();


    private ImageView arrowImageView;
    private TeamPresenter teamPresenter;

    private RecordVoiceDialog emojiPanel;
    protected static final int STATE_ONE = 1;
    private EMMessage lastMessage;

    // Intentionally empty
    private static void doNothing() {}

    @Override
    public void recordingContent(String content) {

    }

    /**
     * Order matters: the start sound plays and the panel is shown before the press event 0 starts
     * recording. btnPressSpeak, voiceRecorderCallback and emojiPanel must already be set.
     */
    @Override
    public void locGroupSoundStart() {
        VoiceUtils.playStartSound((Context) this);
        emojiPanel.show();
        onPressToSpeakBtnTouch(btnPressSpeak, 0, voiceRecorderCallback);

    }

    /**
     * Sends the press event 1 before the panel is dismissed, so recording ends while the panel is
     * still visible.
     */
    @Override
    public void locGroupSoundEnd() {
        onPressToSpeakBtnTouch(btnPressSpeak, 1, voiceRecorderCallback);
        emojiPanel.dismiss();
    }


    ConvergencePointAdapter convergencePointAdapter;

    @Override
    public void getIntegralListFail(int code, String msg) {

    }

    @Override
    public void getIntegralListSuccess(List<TaskNewRBean> data) {

    }

    @Override
    public void addIntegralFail(int code, String msg) {

    }

    @Override
    public void setIntegralInfoSuccess(List<RankingBean> data) {

    }

    @Override
    public void setIntegralInfoFail(int code, String msg) {

    }

    @Override
    public boolean getLocationPermission() {
        return false;
    }

    @Override
    public void shareLocationInfo() {

    }

    @Override
    public void sendLocationInfo() {

    }

    @Override
    public void getSearchHisSuccess(List<SearchHis> dataBeans) {

    }

    @Override
    public boolean getPointCallingStste() {
        return false;
    }

    @Override
    public void getSearchHisFail(String msg) {

    }

    @Override
    public void clearSearchHisSuccess() {

    }


    @Override
    public void poiSearchSuccess(PoiResult poiResult) {

    }

    @Override
    public void addAddressSuccess() {

    }

    @Override
    public void getAllAddressSuccess(AddressBeanNew mAddData, AddressBeanNew mFavorData, List<AddTagBean> mCollectionData) {

    }

    @Override
    public void deleteAddSuccess(AddressBeanNew data) {

    }

    @Override
    public void addAddressFail() {

    }

    @Override
    public void inputTipSuccess(List<Tip> tips) {

    }

    @Override
    public void onCameraChange(CameraPosition position) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {

    }

    @Override
    public void onItemInputRouteClicked(int position, Tip tip) {

    }

    @Override
    public void onItemResultRouteClicked(int position, PoiItem item) {

    }

    @Override
    public void onItemRouteNaivClicked(int position, SearchHis his) {

    }

    @Override
    public void onSendMessage(String content) {

    }

    @Override
    public void cancelJoinPlaceFail(int code, String msg) {

    }

    @Override
    public void getTeamJoinPlaceFail(int code, String msg) {

    }

    @Override
    public void getTeamTargetPlaceFail(int code, String msg) {

    }

    @Override
    public void setJoinPlaceFail(int code, String msg) {

    }

    @Override
    public void setTargetPlaceFail(int code, String msg) {

    }

    /**
     * Turns taps on location messages or team places into navigation routes, or into join and
     * target place requests to the presenter.
     */
    private class LocationMessageClickListener implements FloatMessageView.OnLocationMsgClickListener {

        @Override
        public void goThere(EMMessage emMessage) {

            // Builds the route in a fixed order: the user's current position as start (type 0),
            // any waypoints from the message (type 1), then the shared location as destination
            // (type 2). The navigation screen relies on this order.
            EMLocationMessageBody messageLocationBody = (EMLocationMessageBody) emMessage.getBody();
            ArrayList<SearchAddNewBean> newList= new ArrayList<>();
            double latitude=messageLocationBody.getLatitude();
            double longitude=messageLocationBody.getLongitude();
            String locationAddress=messageLocationBody.getAddress();
            // The attribute defaults to an empty string when the sender did not attach it, so the
            // destination label may be empty.
            String locationDetailAddress= emMessage.getStringAttribute( "locationDetailAddress","") ;
            ArrayList<LocationDetailInfo> wayList=new ArrayList<>();
            // A missing or malformed "wayList" attribute is swallowed here, and the route still
            // falls back to start plus destination. Items are added one at a time, so an item that
            // fails to parse keeps the waypoints parsed before it and drops the rest.
            try {
                JSONArray wayJsonArry = emMessage.getJSONArrayAttribute("wayList");
                LogManager.errorTagged("wayJsonArry===",wayJsonArry.toString());
                for(int i = 0 ;i<wayJsonArry.length() ;i++){
                    LocationDetailInfo  locDetailInfo= JsonUtils.fromJson(wayJsonArry.get(i).toString(),LocationDetailInfo.class);
                    wayList.add(locDetailInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The start entry is labelled "My location" and takes its coordinates from
            // TalkieLocationManager at the moment of the tap.
            newList.add(new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude,"",0,false,"输入起点",true,false));
            if(wayList.size()>0){
                for (LocationDetailInfo locDetailInfo: wayList){
                    newList.add(new SearchAddNewBean(locDetailInfo.addressDetail, locDetailInfo.locationAddress, locDetailInfo.getLatitude(), locDetailInfo.getLongitude(),"",1,false,"输入终点",true,false));
                }
            }
            newList.add(new SearchAddNewBean(locationDetailAddress, locationAddress, latitude, longitude,"",2,false,"输入终点",true,false));
            RouteBean routeBean = new RouteBean(newList, "");
            startNavigation(routeBean);
        }


        @Override
        public void goThere(TeamPlaceInfo teamPlaceInfo) {
            ArrayList<SearchAddNewBean> newList= new ArrayList<>();
            double latitude=teamPlaceInfo.getLat();
            double longitude=teamPlaceInfo.getLng();
            String locationAddress=teamPlaceInfo.getName();
            // TextUtils.isEmpty treats null and "" alike, so a place without a description is
            // labelled by its name.
            String locationDetailAddress= (!TextUtils.isEmpty(teamPlaceInfo.getDescription())? teamPlaceInfo.getDescription():teamPlaceInfo.getName());
            newList.add(new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude,"",0,false,"输入起点",true,false));
            newList.add(new SearchAddNewBean(locationDetailAddress, locationAddress, latitude, longitude,"",2,false,"输入终点",true,false));
            RouteBean routeBean = new RouteBean(newList, "");
            startNavigation(routeBean);
        }

        @Override
        public void setMettPlace(boolean status,long chatMessageId,String guid,EMMessage emMessage) {
            // The message is recorded before branching, so the setting and the cancelling paths
            // both leave it as the last handled message.
            lastMessage=emMessage;
            // A false status means the place is not yet the meeting point, so it is set. A true
            // status cancels the existing one by its guid.
            if(!status){
                EMLocationMessageBody messageLocationBody = (EMLocationMessageBody) emMessage.getBody();
                double latitude=messageLocationBody.getLatitude();
                double longitude=messageLocationBody.getLongitude();
                String locationAddress=messageLocationBody.getAddress();
                String locationDetailAddress= emMessage.getStringAttribute( "locationDetailAddress","") ;
                // Requires a current team group. A null TalkieLocationManager.teamGroup throws
                // here before any request is sent.
                String teamId = TalkieLocationManager.teamGroup.getTeamId();
                teamPresenter.setJoinPlace(locationDetailAddress, latitude, longitude, locationAddress,emMessage.getFrom(), teamId);
            }
            else{
                teamPresenter.cancelJoinPlace(guid);
            }

        }

        @Override
        public void setTargetPlace(EMMessage emMessage) {
            EMLocationMessageBody messageLocationBody = (EMLocationMessageBody) emMessage.getBody();
            double latitude=messageLocationBody.getLatitude();
            double longitude=messageLocationBody.getLongitude();
            String locationAddress=messageLocationBody.getAddress();
            String locationDetailAddress= emMessage.getStringAttribute( "locationDetailAddress","") ;
            String teamId = TalkieLocationManager.teamGroup.getTeamId();
            teamPresenter.setTargetPlace(locationDetailAddress, latitude, longitude, locationAddress,emMessage.getFrom(), teamId);

        }

        @Override
        public void setTargetPlace(TeamPlaceInfo teamPlaceInfo) {

            double latitude=teamPlaceInfo.getLat();
            double longitude=teamPlaceInfo.getLng();
            String locationAddress= teamPlaceInfo.getName();
            String locationDetailAddress= (!TextUtils.isEmpty(teamPlaceInfo.getDescription())? teamPlaceInfo.getDescription():teamPlaceInfo.getName());
            String teamId = TalkieLocationManager.teamGroup.getTeamId();
            // A team place has no chat sender, so the user who shared it is passed where the
            // message variant passes the sender.
            teamPresenter.setTargetPlace(locationDetailAddress, latitude, longitude, locationAddress,teamPlaceInfo.getShareUserGuid(), teamId);
        }
    }


    private class MessageSendCallback implements com.hyphenate.EMCallBack {
        @Override
        public void onSuccess() {
            // The send callback may arrive off the main thread, so UI work is posted through an
            // Observable subscribed on the main thread.
            Observable
                    .create(emitter -> {
                        if (emojiPanel!=null)emojiPanel.dismiss();
                        BusUtils.post("refresh chat message","finish");
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            ;
            // The state resets on the callback's own thread, not inside the main-thread block.
            voiceFloatState= Constant.VoiceFloatViewState.NORMAL;

        }

        @Override
        public void onError(int i, String s) {
            Observable
                    .create(emitter -> {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "语音发送失败");
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            ;
            voiceFloatState= Constant.VoiceFloatViewState.NORMAL;
            // Unlike onSuccess, this refresh post runs on the callback's thread rather than in the
            // main-thread block.
            BusUtils.post("refresh chat message","finish");
        }

        @Override
        public void onProgress(int i, String s) {

        }
    }

    @Override
    public void removeTeamMemberSuccess(int code) {

    }

    @Override
    public void removeTeamMemberFail(int code, String msg) {

    }

    @Override
    public void removeTeamMembersSuccess(int code) {

    }

    @Override
    public void removeTeamMembersFail(int code, String msg) {

    }

    @Override
    public void inviteTeamSuccess(int code, TeamGroup data) {

    }

    @Override
    public void inviteTeamFail(int code, String msg) {

    }

    @Override
    public void createTeamSuccess(TeamGroup data) {

    }

    @Override
    public void createTeamFail(int code, String msg) {

    }

    @Override
    public void changeTeamNameSuccess(int code) {

    }

    @Override
    public void changeTeamNameFail(int code, String msg) {

    }

    @Override
    public void joinTeamSuccess(TeamGroup data) {

    }

    @Override
    public void hideTeamPositionSuccess(int code) {

    }

    @Override
    public void hideTeamPositionFail(int code, String msg) {

    }

    @Override
    public void joinTeamFail(int code, String msg) {

    }

    @Override
    public void quiteTeamSuccess(int code) {

    }

    @Override
    public void quiteTeamFail(int code, String msg) {

    }

    @Override
    public void dismissTeamSuccess(int code) {

    }

    @Override
    public void dismissTeamFail(int code, String msg) {

    }

    @Override
    public void getHaveTeamInfoSuccess(TeamGroup data) {

    }

    @Override
    public void getHaveTeamInfoFail(int code, String msg) {

    }

    @Override
    public Class<?> getImgSelectActivity() {
        return null;
    }

    @Override
    public void getColAddSuccess(int tag, List<AddressBeanNew> mData) {

    }

    @Override
    public void repeatedAddressFail() {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Serves the emoji grid from emojicons. The array must be assigned before the adapter is
     * attached, or getCount throws.
     */
    class EmojiconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return emojicons.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the emojicon, so callers index emojicons
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(LocGroupActivity.this).inflate(R.layout.item_emojicon, null);
            ImageView imageView = view.findViewById(R.id.image_emojicon);
            imageView.setImageResource(emojicons[position].getIcon());
            return view;
        }
    }
    /**
     * Starts NORMAL and is set back to NORMAL after every send, whether it succeeds or fails.
     */
    private Constant.VoiceFloatViewState voiceFloatState = Constant.VoiceFloatViewState.NORMAL;
    private EaseVoiceRecorderView.EaseVoiceRecorderCallback voiceRecorderCallback;
    private Button btnPressSpeak;
    private ImageView avatarView;
    protected String pageTitle;
    private EaseEmojicon emojicons[];

}
