package com.alvevex.tmap.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.ParallelRoadListener;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvevex.tmap.R;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Car;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.view.adapter.ShareLocMemeberAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView;
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocShareActivity extends BaseActivity implements View.OnClickListener, AMap.CancelableCallback, AMap.OnCameraChangeListener,
        AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener, AMapNaviListener, AimlessModeListener, ParallelRoadListener, SearchAddNewView {

    /**
     * Tag used for every LogManager call in this class.
     */
    private String logTag = LocShareActivity.class.getName().toString();
    private LinearLayout topPanel;

    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantChangeView changeView;

    //map
    private AMap aMap;
    private Marker locationMarker;
    private Marker destinationMarker;

    private CircleImageView leftAvatar;
    private CircleImageView carImageView;

    private ShareLocMemeberAdapter memberAdapter;

    private TextView distanceText;
    private TextView backText;
    private ImageView addMemberImage;

    /**
     * 添加底部
     */
    private synchronized void addDownMarker(LatLng position) {

        if (null != destinationMarker) destinationMarker.remove();
        MarkerOptions options = new MarkerOptions();
        View view = LayoutInflater.from(this).inflate(R.layout.view_amap_location_down, null);
        RelativeLayout mUpMarkerBG = view.findViewById(R.id.view_loc_up_bg);
        if (UserPrefs.isLogin()) {
            mUpMarkerBG.setBackgroundResource(R.mipmap.home_amap_mylocation_login);
        } else {
            mUpMarkerBG.setBackgroundResource(R.mipmap.home_amap_mylocation);
        }
        options.icon(BitmapDescriptorFactory.fromView(view));
        options.anchor(0.5f, 0.6f);
        options.position(position);
        options.infoWindowEnable(false);//不显示infowindow
        LogManager.errorTagged(logTag, "============4=========================" + position.latitude + "   " + position.longitude);
        destinationMarker = aMap.addMarker(options);
        destinationMarker.setTitle("mylocation");
    }

    /**
     * 添加顶部
     */
    private synchronized void addUpMarker(final LatLng position) {
        if (null != locationMarker) locationMarker.remove();

        final MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.infoWindowEnable(false);//不显示infowindow
        LogManager.errorTagged(logTag, "mkrmkr============1=========================");

        // A fresh view is inflated on every call. This gives each marker its own snapshot, and
        // leftAvatar and carImageView always point at the newest view.
        View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.view_amap_location_up, null);

        leftAvatar = view.findViewById(R.id.view_loc_up_people_iv);
        carImageView = view.findViewById(R.id.view_loc_up_car);
        carImageView.setVisibility(View.GONE);
        // When logged in, the marker is only added inside the Glide callbacks, so it appears after
        // the avatar load finishes. When logged out, it is added at once below.
        if (UserPrefs.isLogin()) {
            List<Car> data = getUserInfo().getCars();
            // The car picture is shown only when the user has at least one car. A missing file
            // leaves the white background, and a decode error is logged without stopping the
            // marker.
            if (data != null && data.size() > 0) {
                carImageView.setVisibility(View.VISIBLE);
                carImageView.setBackgroundResource(R.color.white);
                try {
                    File f = new File(VoiceUtils.getStorageRoot() + "/Tripmate/AndroidImage/" + UserPrefs.getId() + ".png");
                    if (f.exists()) {
                        Bitmap bmp = BitmapFactory.decodeFile(VoiceUtils.getStorageRoot() + "/Tripmate/AndroidImage/" + UserPrefs.getId() + ".png");
                        carImageView.setImageBitmap(bmp);
                    }
                } catch (Exception e) {
                    LogManager.errorWithThrowable(logTag, "mkrmkr============5=========" + e.toString(), e);
                }
            }
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.ic_loc_person_default)
                    .error(R.drawable.ic_loc_person_default)
                    .transform(new CircleCrop());
            // Only these options are applied to the load: a circle crop, then a center crop, with
            // disk caching.
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getApplication()).clear(leftAvatar);
            Glide.with(getApplication()).asBitmap()
                    .load(getUserInfo().getAvatar())
                    .apply(options)
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            setAvatarBitmap((Bitmap) resource, transition);
                        }

                        // On a failed avatar load the marker is still added, with the default
                        // person drawable, so the location marker never goes missing.
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            LogManager.errorTagged(logTag, "mkrmkr============3=========================");
                            leftAvatar.setImageDrawable(getDrawable(R.drawable.ic_loc_person_default));
                            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                            markerOptions.anchor(0.5f, 0.5f);
                            markerOptions.position(position);
                            // Removes the marker again because this runs later, outside the
                            // synchronized block, and another call may have added a marker since
                            // the method's own removal.
                            if (null != locationMarker) locationMarker.remove();
                            locationMarker = aMap.addMarker(markerOptions);
                            locationMarker.setToTop();
                            locationMarker.setTitle("mylocation");
                        }

                        // Success path. The avatar is set on the view before fromView renders it,
                        // because the marker icon is a bitmap snapshot of the view taken at that
                        // moment.
                        public void setAvatarBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                            leftAvatar.setImageBitmap(resource);
                            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                            markerOptions.anchor(0.5f, 0.5f);
                            markerOptions.position(position);
                            if (null != locationMarker) locationMarker.remove();
                            locationMarker = aMap.addMarker(markerOptions);
                            locationMarker.setToTop();
                            locationMarker.setTitle("mylocation");
                            LogManager.errorTagged(logTag, "mkrmkr============23=========================" + resource);
                        }
                    });
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.position(position);
            locationMarker = aMap.addMarker(markerOptions);
            locationMarker.setToTop();
            locationMarker.setTitle("mylocation");
        }
    }

    /**
     * Moves the currently shown voice assistant panel up or down.
     */
    private void setPanelUpAndDown(boolean isUp) {
        if (GlobalState.bufferSizeBytes == 12545) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.bufferSizeBytes == 16641) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.bufferSizeBytes == 20737) {
            // this panel is not moved
        } else if (GlobalState.bufferSizeBytes == 8449) {
            destinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.bufferSizeBytes == 8465) {
            destinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.bufferSizeBytes == 24833) {
            msgListView.setUpAndDown(isUp);
        } else if (GlobalState.bufferSizeBytes == 41217) {
            musicListView.setUpAndDown(isUp);
        } else if (GlobalState.bufferSizeBytes == 37121) {
            shareListView.setUpAndDown(isUp);
        } else if (GlobalState.bufferSizeBytes == 36865) {
            shareView.setUpAndDown(isUp);
        } else if (GlobalState.bufferSizeBytes == 57345) {
            changeView.setUpAndDown(isUp);
        } else if (GlobalState.bufferSizeBytes == 57601) {
            changeView.setUpAndDown(isUp);
        }
    }

    /**
     * A null sourceCode throws NullPointerException at the switch. Codes not listed are ignored.
     */
    public void homeOpenDialog(String sourceCode) {
        LogUtils.c("HPT -> homeOpenDialog ->" + sourceCode);

        switch (sourceCode) {
            case "aa030a":
                VoiceUtils.handleCommand(this, 1, 0, 1);
                break;
            case "aa010a":
                BusUtils.a("show_music_float_ble");
                BusUtils.a("show_music_finish");
                // 4096 is the value every close path here resets to. The music float events above
                // are posted every time, but the close, event report and reset happen only when
                // not already at 4096.
                if (GlobalState.bufferSizeBytes != 4096) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.currentCity = "";
                    GlobalState.currentPoiTypeCode = "";
                    GlobalState.bufferSizeBytes = 4096;
                    BusUtils.a("try_to_play_music");
                }
                break;
            case "aa010b":
                setPanelUpAndDown(false);
                break;
            case "aa010e":
                setPanelUpAndDown(true);
                break;
            case "aa010c":
            case "cc010a":
                // The wake/close key is ignored while a menu page is open (menuPage is not -1) or
                // while the float view is recording.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING)
                    return;
                // At 4096 this key wakes the assistant. At any other value it closes all dialogs
                // and resets to 4096, so the same key toggles.
                if (GlobalState.bufferSizeBytes == 4096) {
                    EventReporter.reportEvent("YKQ_HuanXing");

                    checkAudioPermissionAndWake();
                } else {
                    if (GlobalState.bufferSizeBytes == 8449
                            || GlobalState.bufferSizeBytes == 36865
                            || GlobalState.bufferSizeBytes == 37121
                            || GlobalState.bufferSizeBytes == 12545
                            || GlobalState.bufferSizeBytes == 20737
                            || GlobalState.bufferSizeBytes == 16641
                            || GlobalState.bufferSizeBytes == 41217
                            || GlobalState.bufferSizeBytes == 57345
                            || GlobalState.bufferSizeBytes == 57601
                            || GlobalState.bufferSizeBytes == 24833) {
                        closeAllDialog();
                        GlobalState.bufferSizeBytes = 4096;
                        BusUtils.a("try_to_play_music");
                        break;
                    }
                    closeAllDialog();
                    GlobalState.bufferSizeBytes = 4096;
                    BusUtils.a("try_to_play_music");
                }
                break;
            default:
                break;
        }
    }

    public void openCamera(String type) {
        LogManager.errorTagged(logTag, "HomeActivity:openCamera==>" + type);
        applyCameraMode(type);
    }

    private void applyCameraMode(String type) {
        // "0" selects camera page 0, and any other value selects page 1. A null type throws
        // NullPointerException.
        if (type.equals("0")) {
            requestCameraPage(0);
        } else {
            requestCameraPage(1);
        }
    }

    public void reFreshYanState(String yanState) {
        LogUtils.c("列表页面超时后重新唤起");

        destinationSelectView.refreshYanState(1);
    }

    List<String> names = new ArrayList<>();
}
