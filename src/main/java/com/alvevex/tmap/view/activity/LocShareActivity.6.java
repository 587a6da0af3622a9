package com.alvevex.tmap.view.activity;
import android.graphics.Point;
import android.text.TextUtils;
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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.GroupDetailInfo;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.bean.LocGroupInfo;
import com.alvevex.tmap.bean.LocGroupMem;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.UserPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This map screen shares locations within a group or a team. It shows one marker per visible
 * member, each icon built from an inflated view once the member's avatar has loaded.
 */
public class LocShareActivity extends BaseActivity implements View.OnClickListener, AMap.CancelableCallback,
        AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener, AMapNaviListener,
        AimlessModeListener, ParallelRoadListener, SearchAddNewView {

    private LinearLayout panelLayout;
    private RelativeLayout contentLayout;
    private Point screenPoint;
    private AMap aMap;
    private TextView cancelText;
    private TextView addressText2;
    private TextView distanceText;
    private ImageView locImageView;
    private String logTag = LocShareActivity.class.getName().toString();
    private Float zoomLevel = 16f;
    /**
     * The key is the member's position in the list drawn and the value is that member's marker.
     * Matching a marker to a member goes through the snippet, which holds the member id.
     */
    private HashMap<Integer, Marker> markerMap = new HashMap<>();
    // Guards against overlapping marker refreshes
    private boolean isFirstLoad = true;

    List<String> names = new ArrayList<>();

    private Marker activeMarker;

    /**
     * 添加marker
     */
    private void addMarkersToMap(GroupDetailInfo groupDetailInfo, LocGroupInfo locGroupInfo) {

        // isFirstLoad is a gate, and a call that finds it false does nothing. In the group branch
        // it reopens only when an avatar callback has added a marker. In the team branch it
        // reopens at the end of the method, once all loads are queued.
        if (!isFirstLoad) {
            return;
        }
        isFirstLoad = false;
        synchronized (this) {
            clearMarkers(markerMap);
            isFirstLoad = false;
        }
        if (TalkieLocationManager.currentGroupId != null && groupDetailInfo != null) {

            List<GroupMemberInfo> currentMembers = groupDetailInfo.getMembers();
            final List<MarkerOptions> markerOptions = new ArrayList<>();
            for (int k = 0; k < currentMembers.size(); k++) {
                // Hidden, offline and self members get no marker, and any marker already shown for
                // them is taken off the map.
                if (currentMembers.get(k).isHide() || currentMembers.get(k).isOffline() || currentMembers.get(k).getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    for (Map.Entry<Integer, Marker> entry : markerMap.entrySet()) {
                        if (entry.getValue().getSnippet().equalsIgnoreCase(currentMembers.get(k).getId())) {
                            LogManager.errorTagged(logTag, "group --12  addMarkersToMapPersion --id===->" + currentMembers.get(k).getId());
                            entry.getValue().remove();
                            markerMap.remove(entry.getKey());
                            // Leaving the loop right after markerMap.remove is required: advancing
                            // the for-each iterator after a direct map removal throws
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                } else {
                    final int i = k;
                    final MarkerOptions options = new MarkerOptions();
                    // Members with no location are skipped without touching any existing marker.
                    if (TextUtils.isEmpty(currentMembers.get(k).getLocation())) {
                        LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion --TTT ---currentMember===->" + currentMembers.get(k).toString());
                        continue;
                    }
                    String location = currentMembers.get(k).getLocation();
                    LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion --TTT ---currentMember=== location->" + location);
                    // The location is "longitude,latitude": for "116.40,39.91" the latitude is
                    // 39.91 and the longitude 116.40. Double.valueOf throws NumberFormatException
                    // on a non-numeric part.
                    String[] strings = location.split(",");

                    // Here a wrong part count returns from the whole method, so members after this
                    // one get no marker in this pass. The gate is left for an avatar callback to
                    // reopen. The team branch below skips just that member instead.
                    if (strings == null || strings.length != 2) {
                        return;
                    }
                    double latitude = Double.valueOf(strings[1]);
                    double longitude = Double.valueOf(strings[0]);
                    options.position(new LatLng(latitude, longitude));
                    // The anchor is the icon's horizontal centre at 80% of its height, so that
                    // point of the bubble sits on the member's position.
                    options.anchor(0.5f, 0.8f);
                    options.infoWindowEnable(true);
                    options.title(currentMembers.get(k).getNickname());
                    // The snippet carries the member id. Removal code finds a member's marker by
                    // comparing snippets, not by the map key.
                    options.snippet(currentMembers.get(k).getId());
                    options.period(1);
                    // The view is inflated without a parent because it is only rendered into a
                    // bitmap icon, never attached to the layout.
                    View markerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
                    CircleImageView iv_poi_img = (CircleImageView) markerView.findViewById(R.id.iv_poi_img_personage);
                    CircleImageView carIv_poi_img = (CircleImageView) markerView.findViewById(R.id.iv_poi_img_car);
                    TextView groundIv = (TextView) markerView.findViewById(R.id.iv_poi_img_admin);

                    LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion ---TTT---currentMember===->" + currentMembers.get(k).toString());
                    if (currentMembers.get(k).isAdmin()) {
                        groundIv.setVisibility(View.GONE);
                        carIv_poi_img.setVisibility(View.GONE);
                    } else {
                        groundIv.setVisibility(View.GONE);
                    }

                    // A logo equal to the text "null" counts as absent, the same as a null
                    // reference.
                    if (currentMembers.get(k).getCarBrandLogo() != null && !currentMembers.get(k).getCarBrandLogo().equalsIgnoreCase("null")) {
                        GlideUtils.loadImage(TMapApplication.getAppContext(), currentMembers.get(k).getCarBrandLogo(), carIv_poi_img);
                    } else {
                        carIv_poi_img.setVisibility(View.GONE);
                    }
                    // getAvatar() must be non-null here, since toString runs on it before any load
                    // starts.
                    GlideUtils.loadCircleImage(this, currentMembers.get(k).getAvatar().toString(), iv_poi_img, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

                            // Adding the marker is posted as a later main-thread message because
                            // fromView snapshots markerView at that moment. Returning false lets
                            // Glide first put the avatar into iv_poi_img, so the snapshot shows
                            // the loaded image rather than an empty circle. AMap calls are also
                            // kept on the main thread.
                            Observable.create(emitter -> addMarkerWhenReady(i, options, markerView, emitter))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                            return false;

                        }

                        // markerMap is keyed by the member's position in the list being drawn. An
                        // existing entry at that key means the slot already has a marker, so a
                        // second callback for it adds nothing.
                        private void addMarkerWhenReady(int i, MarkerOptions options, View markerView, ObservableEmitter emitter) throws Exception {
                            synchronized (markerMap) {
                                LogManager.errorTagged(logTag, "addFriendsMarkersToMap 4===->" + markerMap.size() + "   ");
                                Marker markerAdded = markerMap.get(i);
                                if (markerAdded != null) {
                                    return;
                                }
                                options.icon(BitmapDescriptorFactory.fromView(markerView));

                                Marker marker = aMap.addMarker(options);
                                markerMap.put(i, marker);
                                // This reopens the gate once a marker is on the map, so the next
                                // refresh can run.
                                isFirstLoad = true;
                            }
                        }
                    });

                }
            }
            LogManager.errorTagged(logTag, "addMarkersToMapPersion->====daozhelm =====");

        } else if (TalkieLocationManager.teamId != null && locGroupInfo != null) {

            final List<LocGroupMem> currentMembers = locGroupInfo.getMembers();

            if (locGroupInfo.getMembers() != null) {
                // The count label includes every member in the list, including the current user
                // and members without a location.
                addressText2.setText(locGroupInfo.getMembers().size() + "人");
            }
            distanceText.setText(TalkieLocationManager.currentTalkId);
            List<MarkerOptions> optionsList = new ArrayList<>();
            for (int i = 0; i < currentMembers.size(); i++) {
                if (currentMembers.get(i) != null) {
                    // The current user is never drawn in this branch.
                    if (currentMembers.get(i).getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                        continue;
                    }
                    MarkerOptions options = new MarkerOptions();
                    if (TextUtils.isEmpty(currentMembers.get(i).getLocation())) {
                        LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion --TTT ---currentMember===->" + currentMembers.get(i).toString());
                        continue;
                    }
                    String[] strings = currentMembers.get(i).getLocation().split(",");

                    // A location without exactly two parts skips only this member.
                    if (strings == null || strings.length != 2) continue;
                    LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersionF --SYW First ---currentMember===->" + currentMembers.get(i).toString());
                    double latitude = Double.valueOf(strings[1]);
                    double longitude = Double.valueOf(strings[0]);
                    options.position(new LatLng(latitude, longitude));
                    options.anchor(0.5f, 0.8f);
                    options.infoWindowEnable(true);
                    options.title(currentMembers.get(i).getNickname());
                    options.snippet(currentMembers.get(i).getId());
                    options.period(1);
                    // Team markers use zIndex 1 so they draw above overlays with a lower zIndex.
                    options.zIndex(1f);

                    View markerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
                    CircleImageView iv_poi_img = (CircleImageView) markerView.findViewById(R.id.iv_poi_img_personage);
                    CircleImageView carIv_poi_img = (CircleImageView) markerView.findViewById(R.id.iv_poi_img_car);
                    TextView groundIv = (TextView) markerView.findViewById(R.id.iv_poi_img_admin);

                    LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion ---TTT---currentMember===->" + currentMembers.get(i).toString());
                    carIv_poi_img.setVisibility(View.GONE);
                    if (currentMembers.get(i).isCreator()) {
                        groundIv.setVisibility(View.GONE);

                    } else {
                        groundIv.setVisibility(View.GONE);
                    }
                    if (currentMembers.get(i).getCarBrandLogo() != null && !currentMembers.get(i).getCarBrandLogo().equalsIgnoreCase("null")) {
                        GlideUtils.loadImage(TMapApplication.getAppContext(), currentMembers.get(i).getCarBrandLogo(), carIv_poi_img);
                    } else {
                        carIv_poi_img.setVisibility(View.GONE);
                    }
                    final int newIindex = i;
                    GlideUtils.loadCircleImage(this, currentMembers.get(i).getAvatar().toString(), iv_poi_img, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            Observable.create(emitter -> addMarkerWhenReady(newIindex, options, markerView, emitter))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                            return false;
                        }

                        private void addMarkerWhenReady(int newIindex, MarkerOptions options, View markerView, ObservableEmitter emitter) throws Exception {
                            synchronized (markerMap) {
                                LogManager.errorTagged(logTag, "addFriendsMarkersToMap 4===->" + markerMap.size() + "   ");
                                Marker markerAdded = markerMap.get(newIindex);
                                if (markerAdded != null) {
                                    return;
                                }
                                options.icon(BitmapDescriptorFactory.fromView(markerView));
                                Marker marker = aMap.addMarker(options);
                                LogManager.errorTagged(logTag, "addFriendsMarkersToMap 5==->" + markerMap.size() + "   " + marker.getId());
                                markerMap.put(newIindex, marker);
                            }
                        }
                    });
                }
            }

            // The team branch reopens the gate right away, while its avatar loads are still
            // pending. The markerMap check in each callback keeps a later pass from doubling a
            // slot.
            isFirstLoad = true;
        }

    }

    /**
     * Rebuilds the marker of the member with the given id.
     */
    private synchronized void updateMemberMarker(GroupDetailInfo groupDetailInfo, LocGroupInfo locGroupInfo, String senderId) {
        // No rebuild happens while activeMarker is set, nor while another add or rebuild still
        // holds the isFirstLoad gate.
        if (activeMarker != null) {
            return;
        }
        if (!isFirstLoad) {
            return;
        }
        // The gate closes here. It reopens when the new marker is added or the avatar load fails,
        // and the team branch also reopens it on each skipped member.
        isFirstLoad = false;
        if (TalkieLocationManager.currentGroupId != null && groupDetailInfo != null) {
            List<GroupMemberInfo> currentMembers = groupDetailInfo.getMembers();
            Iterator<Map.Entry<Integer, Marker>> iterator = markerMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Marker> entry = iterator.next();

                // A marker without a snippet can't be tied to any member, so it is dropped.
                // iterator.remove keeps the walk valid while removing.
                if (TextUtils.isEmpty(entry.getValue().getSnippet())) {
                    LogManager.errorTagged(logTag, "group --00  addMarkersToMapPersion -- snippet is null id===->" + senderId);
                    entry.getValue().remove();
                    iterator.remove();
                    continue;
                }
                // The sender's old marker goes first so the rebuilt one does not sit beside it.
                if (entry.getValue().getSnippet().equalsIgnoreCase(senderId)) {
                    LogManager.errorTagged(logTag, "group --12  addMarkersToMapPersion --id===->" + senderId);
                    entry.getValue().remove();
                    iterator.remove();
                }
            }
            for (int i = 0; i < currentMembers.size(); i++) {
                LogManager.errorTagged(logTag, "group --  addMarkersToMapPersion --currentMembers.get(i).getTmapId()===->" +
                        currentMembers.get(i).getNickname() +"  isOffLine="+currentMembers.get(i).isOffline()+"  isHide="+currentMembers.get(i).isHide());
                // An empty avatar is treated like hidden or offline: the member's marker is
                // removed. This way loadCircleImage is never reached with no avatar to show.
                if (currentMembers.get(i).isHide() || currentMembers.get(i).isOffline()
                        || currentMembers.get(i).getTmapId().equalsIgnoreCase(UserPrefs.getId())
                        || TextUtils.isEmpty(currentMembers.get(i).getAvatar())) {
                    // This is the same removal as in addMarkersToMap, and the break after remove
                    // again keeps the entry-set iterator from advancing past a direct map removal.
                    for (Map.Entry<Integer, Marker> entry : markerMap.entrySet()) {
                        if (entry.getValue().getSnippet().equalsIgnoreCase(currentMembers.get(i).getId())) {
                            LogManager.errorTagged(logTag, "group --12  addMarkersToMapPersion --id===->" + currentMembers.get(i).getId());
                            entry.getValue().remove();
                            markerMap.remove(entry.getKey());
                            break;
                        }
                    }

                } else {
                    // Only the sender is rebuilt; every other visible member keeps the marker
                    // already on the map.
                    if (!currentMembers.get(i).getId().equalsIgnoreCase(senderId)) {
                        continue;
                    }
                    LogManager.errorTagged(logTag, "group --32  addMarkersToMapPersion --id===->" + senderId + "  : name->" + currentMembers.get(i).getNickname());
                    //设置 maker 图标
                    final MarkerOptions options = new MarkerOptions();
                    // This branch takes the position from getLat and getLng instead of parsing the
                    // location string.
                    double latitude = currentMembers.get(i).getLat();
                    double longitude = currentMembers.get(i).getLng();
                    options.position(new LatLng(latitude, longitude));
                    options.anchor(0.5f, 0.8f);
                    options.infoWindowEnable(true);
                    options.title(currentMembers.get(i).getNickname());
                    options.snippet(senderId);
                    options.period(1);
                    final int index = i;
                    View markerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
                    CircleImageView iv_poi_img = (CircleImageView) markerView.findViewById(R.id.iv_poi_img_personage);
                    CircleImageView carIv_poi_img = (CircleImageView) markerView.findViewById(R.id.iv_poi_img_car);
                    TextView groundIv = (TextView) markerView.findViewById(R.id.iv_poi_img_admin);
                    if (currentMembers.get(i).isAdmin()) {
                        groundIv.setVisibility(View.GONE);
                    } else {
                        groundIv.setVisibility(View.GONE);
                    }
                    if (currentMembers.get(i).getCarBrandLogo() != null && !currentMembers.get(i).getCarBrandLogo().equalsIgnoreCase("null")) {
                        GlideUtils.loadImage(TMapApplication.getAppContext(), currentMembers.get(i).getCarBrandLogo(), carIv_poi_img);
                        carIv_poi_img.setVisibility(View.VISIBLE);
                    } else {
                        carIv_poi_img.setVisibility(View.GONE);
                    }
                    GlideUtils.loadCircleImage(this, currentMembers.get(i).getAvatar().toString(), iv_poi_img, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            // A failed avatar load adds no marker, so the gate is reopened here.
                            // Otherwise every later update would return at the isFirstLoad check.
                            isFirstLoad = true;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            Observable.create(emitter -> addMarkerWhenReady(index, options, markerView, emitter))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                            return false;
                        }

                        private void addMarkerWhenReady(int index, MarkerOptions options, View markerView, ObservableEmitter emitter) throws Exception {
                            synchronized (markerMap) {
                                LogManager.errorTagged(logTag, "addFriendsMarkersToMap 4===->" + markerMap.size() + "   ");
                                Marker markerAdded = markerMap.get(index);
                                if (markerAdded != null) {
                                    return;
                                }
                                options.icon(BitmapDescriptorFactory.fromView(markerView));
                                Marker marker = aMap.addMarker(options);
                                markerMap.put(index, marker);
                                LogManager.errorTagged(logTag, "addFriendsMarkersToMap5===->" + markerMap.size() + "   " + marker.getId());
                                isFirstLoad = true;
                                return;
                            }
                        }
                    });
                    // At most one member is rebuilt per call.
                    break;
                }
            }
        } else if (TalkieLocationManager.teamId != null && locGroupInfo != null) {
            List<LocGroupMem> currentMembers = locGroupInfo.getMembers();
            if (locGroupInfo != null && locGroupInfo.getMembers() != null) {
                addressText2.setText(locGroupInfo.getMembers().size() + "人");
            }
            Iterator<Map.Entry<Integer, Marker>> iterator = markerMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Marker> entry = iterator.next();

                if (TextUtils.isEmpty(entry.getValue().getSnippet())) {
                    LogManager.errorTagged(logTag, "group LYY  --00  addMarkersToMapPersion -- snippet is null id===->" + senderId);
                    entry.getValue().remove();
                    iterator.remove();
                    // Each skip path in this branch reopens the gate, because no callback will do
                    // it for a member that gets no marker.
                    isFirstLoad = true;
                    continue;
                }
                if (entry.getValue().getSnippet().equalsIgnoreCase(senderId)) {
                    entry.getValue().remove();
                    iterator.remove();
                }
            }
            for (int i = 0; i < currentMembers.size(); i++) {
                if (currentMembers.get(i) == null) {
                    isFirstLoad = true;
                    continue;
                }
                if (currentMembers.get(i).getTmapId().equalsIgnoreCase(UserPrefs.getId()) || currentMembers.get(i).isHide()) {
                    isFirstLoad = true;
                    continue;
                }
                if (TextUtils.isEmpty(currentMembers.get(i).getLocation())) {
                    isFirstLoad = true;
                    continue;
                }
                String[] strings = currentMembers.get(i).getLocation().split(",");

                if (strings == null || strings.length != 2) {
                    isFirstLoad = true;
                    continue;
                }
                // Coordinates are parsed for every remaining member before the sender check. A
                // non-numeric part therefore throws even for a member that is not being rebuilt.
                double latitude = Double.valueOf(strings[1]);
                double longitude = Double.valueOf(strings[0]);
                if (currentMembers.get(i).getId().equalsIgnoreCase(senderId)) {
                    final MarkerOptions options = new MarkerOptions();
                    options.position(new LatLng(latitude, longitude));
                    options.infoWindowEnable(true);
                    options.title(currentMembers.get(i).getNickname());
                    options.snippet(senderId);
                    options.anchor(0.5f, 0.8f);
                    options.period(1);
                    options.zIndex(1f);

                    final int index = i;
                    View markerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
                    CircleImageView iv_poi_img = (CircleImageView) markerView.findViewById(R.id.iv_poi_img_personage);
                    CircleImageView carIv_poi_img = (CircleImageView) markerView.findViewById(R.id.iv_poi_img_car);
                    TextView groundIv = (TextView) markerView.findViewById(R.id.iv_poi_img_admin);
                    carIv_poi_img.setVisibility(View.GONE);
                    if (currentMembers.get(i).isCreator()) {
                        groundIv.setVisibility(View.GONE);
                    } else {
                        groundIv.setVisibility(View.GONE);
                    }
                    if (currentMembers.get(i).getCarBrandLogo() != null && !currentMembers.get(i).getCarBrandLogo().equalsIgnoreCase("null")) {
                        GlideUtils.loadImage(TMapApplication.getAppContext(), currentMembers.get(i).getCarBrandLogo(), carIv_poi_img);
                        carIv_poi_img.setVisibility(View.VISIBLE);
                    } else {
                        carIv_poi_img.setVisibility(View.GONE);
                    }
                    GlideUtils.loadCircleImage(this, currentMembers.get(i).getAvatar().toString(), iv_poi_img, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            isFirstLoad = true;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            Observable.create(emitter -> addMarkerWhenReady(index, options, markerView, emitter))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                            return false;

                        }

                        private void addMarkerWhenReady(int index, MarkerOptions options, View markerView, ObservableEmitter emitter) throws Exception {
                            synchronized (markerMap) {
                                LogManager.errorTagged(logTag, "addFriendsMarkersToMap 4===->" + markerMap.size() + "   ");
                                Marker markerAdded = markerMap.get(index);
                                if (markerAdded != null) {
                                    return;
                                }
                                options.icon(BitmapDescriptorFactory.fromView(markerView));
                                Marker marker = aMap.addMarker(options);
                                markerMap.put(index, marker);
                                LogManager.errorTagged(logTag, "addFriendsMarkersToMap5===->" + markerMap.size() + "   " + marker.getId());
                                isFirstLoad = true;
                            }
                        }
                    });
                    // At most one member is rebuilt per call here as well.
                    break;
                }
            }
        }
    }

}
