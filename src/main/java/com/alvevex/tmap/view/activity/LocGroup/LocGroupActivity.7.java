package com.alvevex.tmap.view.activity.LocGroup;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Car;
import com.alvevex.tmap.bean.RouteBean;
import com.alvevex.tmap.bean.SearchAddNewBean;
import com.alvevex.tmap.bean.SearchHis;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.NaviLauncher;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.IM.FloatMessageView;
import com.alvevex.tmap.view.adapter.ConvergencePointAdapter;
import com.alvevex.tmap.view.dialog.SearchAddDialog;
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

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocGroupActivity extends BaseActivity implements View.OnClickListener, AMap.CancelableCallback, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener, EaseChatFragment.EaseChatFragmentClickListener, ITeamView, IntegralInfoView, SearchAddNewView, SearchAddDialog.OnSearchAddListener {

    private String logTag = LocGroupActivity.class.getName().toString();
    private TextView locTargetText;
    private TextView clearTargetText;

    private AMap aMap;
    private MyLocationStyle myLocationStyle;


    private boolean hasBounds = false;
    private Marker myLocationMarker;


    private TeamPresenter teamPresenter;
    private FloatMessageView floatMessageView;



    private RouteBean routeBean;

    private TextView endAddressView;

    private ImageView arrowImage;



    private RelativeLayout layoutPhoto;


    private NaviLatLng startLatLng;
    private NaviLatLng endLatLng;

    private ImageView avatarView;

    private HashMap<Integer, Marker> markerMap = new HashMap<>();

    ConvergencePointAdapter convergencePointAdapter;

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

    @Override
    public void getTeamJoinPlaceSuccess(List<TeamPlaceInfo> teamPlaceInfos) {
        // The list is stored on the shared team group before the UI reads it, so other views see
        // the same places.
        TalkieLocationManager.teamGroup.setTeamJoinPlaceList(teamPlaceInfos);
        floatMessageView.setMeetPlacesList(teamPlaceInfos);


        // A null or empty list hides the meeting-place photo layout; one or more places show it.
        if (teamPlaceInfos != null && teamPlaceInfos.size() > 0) {
            layoutPhoto.setVisibility(View.VISIBLE);
        } else {

            layoutPhoto.setVisibility(View.GONE);
        }

        reloadTeamPlaces();


    }

    @Override
    public void getTeamTargetPlaceSuccess(TeamPlaceInfo teamPlaceInfo) {

        // The target is stored first; the log line below reads it back from the team group to
        // confirm the store.
        TalkieLocationManager.teamGroup.setTeamTargetPlace(teamPlaceInfo);
        LogManager.errorTagged(logTag, "getTeamTargetPlaceSuccess ====" + teamPlaceInfo.getName() + " : " + TalkieLocationManager.teamGroup.getTeamTargetPlace().getName());

        updateTargetPlaceUi(TalkieLocationManager.teamGroup, teamPlaceInfo);

        floatMessageView.setTargetPlace(teamPlaceInfo);
        reloadTeamPlaces();
    }



    protected static final int STATE_ZERO = 0;
    protected static final int STATE_ONE = 1;
    protected static final String TYPING_END = "TypingEnd";
    /**
     * Messages sent to this handler are ignored.
     */
    protected Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {

        }
    };
    protected String pageTitle;

    protected EaseChatFragment.EaseChatFragmentHelper chatHelper;



    @Override
    public void onFinish() {
        LogUtils.c("Camera动画执行完成！");
    }

    @Override
    public void onCancel() {
        // When the zoom animation is cancelled, the camera jumps directly to the current location
        // at zoom 16, so the map still ends at the intended level.
        LogUtils.c("Camera动画执行失败！");
        //手动设置放大级别
        Location myLocation = aMap.getMyLocation();
        double latitude = myLocation.getLatitude();
        double longitude = myLocation.getLongitude();
        LatLng latLng = new LatLng(latitude, longitude);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 16);
        aMap.moveCamera(update);

    }

    @Override
    public void onMapLoaded() {
        // Zoom 16 is the same level that onCancel falls back to.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(16));

    }

    @Override
    public void onTouch(MotionEvent event) {
        // Once the user touches the map, automatic camera following in updateMyLocation stops for
        // the rest of this activity, and the location style type is switched.
        hasBounds = true;
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    public void onMyLocationChange(Location location) {
        updateMyLocation(location);
    }


    /**
     * Synchronized because location callbacks may overlap. The marker itself is only added inside
     * the Glide callback, so myLocationMarker can stay null across several updates.
     */
    private synchronized void updateMyLocation(Location location) {



        // Fixes where either coordinate is below 1 are dropped, so an unset (0,0) fix and any
        // negative (southern or western) coordinate never move the marker or the camera.
        if (location.getLongitude() < 1 || location.getLatitude() < 1) {
            return;
        }

        // Only the first update builds the marker view; later updates just move the existing
        // marker.
        if (myLocationMarker == null) {

            final MarkerOptions markerOptions2 = new MarkerOptions();

            markerOptions2.position(new LatLng(location.getLatitude(), location.getLongitude()));
            markerOptions2.infoWindowEnable(true);
            markerOptions2.title("mylocation");
            // An anchor y of 1.3 puts the anchor point below the bottom edge of the view, so the
            // avatar bubble floats above the actual position.
            markerOptions2.anchor(0.5f, 1.3f);
            markerOptions2.period(60);
            markerOptions2.zIndex(1);
            final View sportView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
            TextView nickName = sportView.findViewById(R.id.iv_poi_tv_nicname);
            CircleImageView tab_person = sportView.findViewById(R.id.iv_poi_img_personage);
            CircleImageView tab_car = sportView.findViewById(R.id.iv_poi_img_car);

            TextView identity = sportView.findViewById(R.id.iv_poi_tv_admin);
            tab_car.setVisibility(View.GONE);

            String admin = TalkieLocationManager.teamGroup.getAdmin().getTmapId();


            UserInfo currentPerson = UserInfoDao.getUserInfoDao(UserPrefs.getId());


            // The admin badge is shown only when the current user's id matches the team admin id,
            // ignoring case.
            if (UserPrefs.getId().equalsIgnoreCase(admin)) {
                identity.setVisibility(View.VISIBLE);
            } else {
                identity.setVisibility(View.GONE);
            }

            List<Car> cars = getUserInfo().getCars();

            // Only the first car's brand logo is shown, and only when the user has at least one
            // car. Otherwise the car icon stays hidden.
            if (cars != null && cars.size() > 0) {
                tab_car.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(this, cars.get(0).getBrandLogo(), tab_car);
            }

            nickName.setText("我");

            // The marker is added only after the avatar has loaded, so its bitmap includes the
            // picture. If the load fails, no marker is added and the next location update tries
            // again.
            GlideUtils.loadCircleImage(LocGroupActivity.this, currentPerson.getAvatar(), tab_person, new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    LogManager.errorTagged(logTag, "=======2==========================" + location.getLatitude() + "    " + location.getLongitude());
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, final Target target, DataSource dataSource, boolean isFirstResource) {
                    LogManager.errorTagged(logTag, "=======3==========================" + location.getLatitude() + "    " + location.getLongitude());

                    // The marker is added on the main thread through subscribeOn(mainThread),
                    // because map overlays are changed from the UI thread.
                    Observable.create(new ObservableOnSubscribe(){

                        @Override
                        public void subscribe(ObservableEmitter emitter) throws Exception {


                            addMarker(markerOptions2,sportView, emitter);
                        }

                        private void addMarker(MarkerOptions markerOptions2, View sportView, ObservableEmitter emitter) throws Exception {

                            markerOptions2.icon(BitmapDescriptorFactory.fromView(sportView));

                            // Several avatar loads can be in flight while the marker is still
                            // null, and each one finishes here. Removing the previous marker keeps
                            // only one "me" marker on the map.
                            if (myLocationMarker != null) {
                                myLocationMarker.remove();
                            }

                            myLocationMarker = aMap.addMarker(markerOptions2);
                        }

                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();









                    return false;
                }
            });

        } else {
            // 获取Marker属性
            MarkerOptions markerOptions = myLocationMarker.getOptions();


            markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
            myLocationMarker.setMarkerOptions(markerOptions);

        }


        // The camera follows the user only until the map is first touched. After that, panning by
        // the user is never overridden.
        if (!hasBounds) {

            CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location
                    .getLongitude()));

            aMap.moveCamera(update);
        }
    }



















    private void showStartAddress(String address) {

        locTargetText.setText(address);
        locTargetText.setTextColor(getResources().getColor(R.color.color_setting_font));
        clearTargetText.setVisibility(View.VISIBLE);
    }

    @Override
    public void itemHisNaviClicked(int position, SearchHis naviAddressBean) {


        ArrayList<SearchAddNewBean> mAddInputList = new ArrayList<>();


        String name = "";
        // The history entry's "other" text is used as the place name when present; otherwise the
        // address doubles as the name.
        if (TextUtils.isEmpty(naviAddressBean.other)) {
            name = naviAddressBean.address;
        } else {

            name = naviAddressBean.other;
        }


        // Every route built here has exactly two entries, current location first and destination
        // last. startNavigation relies on the last entry being the destination.
        SearchAddNewBean bean3 = new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true, false);
        mAddInputList.add(bean3);

        bean3 = new SearchAddNewBean(name, naviAddressBean.address, naviAddressBean.lat, naviAddressBean.lon, "", 2, false, "输入终点", true, false);
        mAddInputList.add(bean3);

        routeBean = new RouteBean(mAddInputList, "");


        // Setting the target goes through the presenter; getTeamTargetPlaceSuccess then updates
        // the shared target and the UI.
        teamPresenter.setTargetPlace(name, naviAddressBean.lat, naviAddressBean.lon, naviAddressBean.address, UserPrefs.getCurrentUserName(), TalkieLocationManager.teamGroup.getTeamId());

        showStartAddress(naviAddressBean.address);
        dismissMenuDialog();


    }

    @Override
    public void itemInputNaviClicked(int position, Tip tip) {


        ArrayList<SearchAddNewBean> mAddInputList = new ArrayList<>();

        SearchAddNewBean bean3 = new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true, false);
        mAddInputList.add(bean3);

        // The tip's values are passed in the same positions as in the history case: name, address,
        // then the two coordinates.
        bean3 = new SearchAddNewBean(tip.f(), tip.c(), tip.b().b(), tip.b().a(), "", 2, false, "输入终点", true, false);
        mAddInputList.add(bean3);

        routeBean = new RouteBean(mAddInputList, "");
        teamPresenter.setTargetPlace(tip.f(), tip.b().b(), tip.b().a(), tip.c(), UserPrefs.getCurrentUserName(), TalkieLocationManager.teamGroup.getTeamId());

        showStartAddress(tip.c());
        dismissMenuDialog();

    }

    @Override
    public void itemResultNaviClicked(int position, PoiItem poiItem) {

        ArrayList<SearchAddNewBean> mAddInputList = new ArrayList<>();

        SearchAddNewBean bean3 = new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true, false);
        mAddInputList.add(bean3);

        // The display name joins four POI fields with "-". The same joined string is sent to the
        // presenter, so the route and the team target carry identical names.
        bean3 = new SearchAddNewBean(poiItem.d() + "-" + poiItem.c() + "-" + poiItem.b() + "-" + poiItem.k(), poiItem.j(), poiItem.l().b(), poiItem.l().a(), "", 2, false, "输入终点", true, false);
        mAddInputList.add(bean3);

        routeBean = new RouteBean(mAddInputList, "");
        teamPresenter.setTargetPlace(poiItem.d() + "-" + poiItem.c() + "-" + poiItem.b() + "-" + poiItem.k(), poiItem.l().b(), poiItem.l().a(), poiItem.j(), UserPrefs.getCurrentUserName(), TalkieLocationManager.teamGroup.getTeamId());

        showStartAddress(poiItem.j());
        dismissMenuDialog();

    }

    private void startNavigation(RouteBean routeBean) {


        // No new route is started while navigation is running; the user gets both a toast and a
        // spoken message.
        if (GlobalState.isNavigating) {
            ToastUtil.showToast("您目前正在导航中，无法创建新的导航路线");

            TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("您目前正在导航中，无法创建新的导航", "导航中", false);

            return;
        }

        // The last list entry is taken as the destination, so the list must not be empty.
        SearchAddNewBean searchAddNewBean = (SearchAddNewBean) routeBean.getSearchAddNewBeanList().get(routeBean.getSearchAddNewBeanList().size() - 1);

        Poi poi = new Poi("", new LatLng(searchAddNewBean.getLat(), searchAddNewBean.getLng()), "");
        // The start point is refreshed only when both current coordinates are positive; otherwise
        // the previous startLatLng is kept.
        if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
            startLatLng = new NaviLatLng(NaviLauncher.convertCoordinate(TalkieLocationManager.latitude), NaviLauncher.convertCoordinate(TalkieLocationManager.longitude));
        }

        endLatLng = new NaviLatLng(searchAddNewBean.getLat(), searchAddNewBean.getLng());

        // All overlays are cleared from the map before handing off to navigation.
        aMap.clear();
        NaviLauncher.launchNavigation(searchAddNewBean.getTitle(), startLatLng, endLatLng, null, poi, this, 3, "");


    }

    private void initVoiceViews() {
        inputView = new VoiceAssistantInputView(this);
        homeView = new VoiceAssistantHomeView(this);
        inputDestinationView = new VoiceAssistantInputDestinationView(this);
        destinationSelectView = new VoiceAssistantDestinationSelectView(this);

        contactsListView = new VoiceAssistantContactsListView(this);

        contactsView = new VoiceAssistantContactsView(this);

        ptpListView = new VoiceAssistantPTPListView(this);

        ptpView = new VoiceAssistantPtpView(this);

        msgView = new VoiceAssistantMsgView(this);

        msgListView = new VoiceAssistantMsgListView(this);

        musicListView = new VoiceAssistantMusicListView(this);

        helpView = new VoiceAssistantHelpView(this);

        shareView = new VoiceAssistantShareView(this);

        shareListView = new VoiceAssistantShareListView(this);

        groupView = new VoiceAssistantGroupView(this);

        groupListView = new VoiceAssistantGroupListView(this);

        changeView = new VoiceAssistantChangeView(this);

        voiceWeChatView = new VoiceAssistantWeChatView(this);

    }

    private void registerVoiceViews() {

        // Must run after initVoiceViews, because it registers those fields. dispatchCreate comes
        // after register so that every view receives the create event.
        ViewLifecycleManager.getInstance().register(this, homeView, inputView, inputDestinationView, destinationSelectView, contactsListView, contactsView, ptpListView, ptpView, msgView, msgListView, musicListView, helpView, shareView, shareListView, groupView, groupListView, changeView, voiceWeChatView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);

    }


    public void openCamera(String voiceMode) {

        LogManager.errorTagged(logTag, "HomeActivity:openCamera==>" + voiceMode);

        switchCameraMode(voiceMode);
    }

    /**
     * 调用本地摄像头
     */

    private void switchCameraMode(String voiceMode) {

        // Only the exact string "0" selects mode 0; any other value selects mode 1.
        if (voiceMode.equals("0")) {
            VoiceUtils.startVoiceMode(this, 0, 0, 0);
        } else {

            VoiceUtils.startVoiceMode(this, 1, 0, 0);
        }


    }

    class EmojiconAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return emojicons.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the emojicon at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated for every call; convertView is not reused.
            View view = LayoutInflater.from(LocGroupActivity.this).inflate(R.layout.item_emojicon, null);

            ImageView emojiconImageView = view.findViewById(R.id.image_emojicon);
            emojiconImageView.setImageResource(emojicons[position].getIcon());
            return view;
        }

    }
}
