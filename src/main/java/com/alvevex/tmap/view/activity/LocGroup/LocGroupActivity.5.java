package com.alvevex.tmap.view.activity.LocGroup;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.MemberLocationBean;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.adapter.LocGroupMembersAdapter;
import com.alvevex.tmap.view.adapter.MemberLocationAdapter;
import com.alvevex.tmap.view.dialog.SearchAddDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocGroupActivity extends BaseActivity
        implements View.OnClickListener, AMap.CancelableCallback, AMap.InfoWindowAdapter,
        AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener,
        EaseChatFragment.EaseChatFragmentClickListener, ITeamView, IntegralInfoView,
        SearchAddNewView, SearchAddDialog.OnSearchAddListener {
    protected static final int MESSAGE_WHAT = 1;
    protected static final String TYPING_BEGIN = "TypingBegin";
    protected static final String TYPING_END = "TypingEnd";
    private ImageView expandIconTop;
    private ImageView collapseIcon;
    private LinearLayout memberPanel;
    private ImageView chatMemberIcon;
    private LinearLayout adminPanel;
    private ImageView zoomIcon;
    private AMap aMap;
    private LocGroupMembersAdapter membersAdapter;
    private SearchAddDialog menuDialog;
    private TextView endAddressView;
    private ImageView avatarView;
    private MemberLocationAdapter memberLocationAdapter;
    private List<MemberLocationBean> memberLocations;
    protected int chatType;
    protected String toChatId;
    private String logTag = LocGroupActivity.class.getName().toString();

    private List<TeamMemberInfo> teamMembers = new ArrayList<>();
    private boolean markersDirty = true;

    private HashMap<Integer, Marker> memberMarkers = new HashMap<>();

    private HashMap<Integer, Marker> markerMap = new HashMap<>();


    List<String> selectedUserIds = new ArrayList<>();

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
            convertView = LayoutInflater.from(LocGroupActivity.this).inflate(R.layout.item_emojicon, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image_emojicon);

            imageView.setImageResource(emojicons[position].getIcon());
            return convertView;
        }

    }


    /**
     * Removes and rebuilds map markers after an online-list change. final_conmpare holds ids that
     * just came online (in addOnLines but not in selectedUserIds), and add_offLines holds ids that
     * just went offline. For example, selectedUserIds [a, b] and addOnLines [b, c] give
     * final_conmpare [c] and add_offLines [a].
     */
    private synchronized void refreshMemberMarkers(TeamGroup message, String id, List<String> addOnLines) {
        LogManager.m(logTag, "刷新组队成员item成员头像,和在线情况");
        if (TalkieLocationManager.teamGroup == null) return;
        List<TeamMemberInfo> teamMembers = message.getMembers();

        // A null list counts as nobody online, so every id in selectedUserIds lands in
        // add_offLines.
        if (addOnLines == null) {
            addOnLines = new ArrayList<>();
        }

        List<String> final_conmpare = new ArrayList(addOnLines);

        final_conmpare.removeAll(selectedUserIds);


        List<String> add_offLines = new ArrayList(selectedUserIds);//要显示不在线的item
        add_offLines.removeAll(addOnLines);

        Iterator<Map.Entry<Integer, Marker>> iterator = memberMarkers.entrySet().iterator();

        // Runs before the member loop so that any member who changed state, or matches id, has no
        // marker left when its new one is queued.
        while (iterator.hasNext()) {//先清除暂不显示的member位置
            Map.Entry<Integer, Marker> next = iterator.next();
            if (TextUtils.isEmpty(next.getValue().getSnippet())) {
                LogManager.l(logTag, "group QZX  --00  addMarkersToMapPersion -- snippet is null id===->" + id);
                next.getValue().remove();
                iterator.remove();
                markersDirty = true;
                continue;
            }
            // The marker for id is always dropped, whatever its online state, and does not set
            // markersDirty.
            if (next.getValue().getSnippet().equalsIgnoreCase(id)) {
                LogManager.l(logTag, "group QZX  --00  addMarkersToMapPersion -- snippet is id===->" + id);
                next.getValue().remove();
                iterator.remove();
                continue;
            }
            if (final_conmpare.contains(next.getValue().getSnippet())) {
                LogManager.l(logTag, "group QZX  --00  addMarkersToMapPersion -- addOnLines is null id===->" + next.getValue().getSnippet());
                next.getValue().remove();
                iterator.remove();
                markersDirty = true;
                continue;
            }
            if (add_offLines.contains(next.getValue().getSnippet())) {
                LogManager.l(logTag, "group QZX  --00  addMarkersToMapPersion -- addOffLines is null id===->" + next.getValue().getSnippet());
                next.getValue().remove();
                iterator.remove();
                markersDirty = true;
                continue;
            }
        }

        LogManager.m(logTag, "组队成员距离====清除=currentMembers=" + teamMembers.size());
        // memberLocations is appended to here and never cleared in this method. The break below
        // also ends the loop, so members after the first matching one are not added.
        for (int i1 = 0; i1 < teamMembers.size(); i1++) {

            if (teamMembers.get(i1) == null) {
                markersDirty = true;
                continue;
            }
            // The location is "lng,lat": "116.40,39.90" gives lat 39.90 and lng 116.40. A
            // non-numeric part makes Double.valueOf throw.
            String[] split = teamMembers.get(i1).getLocation().split(",");
            if (split == null) {
                markersDirty = true;
                continue;
            }
            // An empty location splits into a single element, so it is skipped here.
            if (split.length != 2) {
                markersDirty = true;
                continue;
            }

            double lat = Double.valueOf(split[1]);
            double lng = Double.valueOf(split[0]);

            String remarkname = teamMembers.get(i1).getNickname();
            Friend friend = FriendDao.getFriendDao(teamMembers.get(i1).getUserId());
            // A non-empty remark name from the friend record takes the place of the nickname in
            // both the list and the marker label. The record is dereferenced without a null check.
            if (!TextUtils.isEmpty(friend.getRemarkName())) {
                remarkname = friend.getRemarkName();
            }
            MemberLocationBean memberLocationBean = new MemberLocationBean();
            memberLocationBean.setName(remarkname);
            memberLocationBean.setLat(lat);
            memberLocationBean.setLng(lng);
            // This is added before the self/hidden check. Your own entry and hidden members still
            // appear in the location list but get no marker.
            memberLocations.add(memberLocationBean);

            if (teamMembers.get(i1).getTmapId().equalsIgnoreCase(UserPrefs.getId()) || teamMembers.get(i1).isHasHide()) {//自己与自己位置
                markersDirty = true;
                continue;
            }

            if (TextUtils.isEmpty(teamMembers.get(i1).getLocation())) {
                markersDirty = true;
                continue;
            }

            // Only the member matching id, or one who just changed online state, gets a new
            // marker. The rest keep whatever marker survived the removal loop.
            if (!(teamMembers.get(i1).getUserId().equalsIgnoreCase(id)
                    || final_conmpare.contains(teamMembers.get(i1).getUserId())
                    || add_offLines.contains(teamMembers.get(i1).getUserId()))
            ) {
                continue;
            }

            if (add_offLines.contains(teamMembers.get(i1).getUserId())) {
                teamMembers.get(i1).setOffLines(true);
            } else {
                teamMembers.get(i1).setOffLines(false);
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(lat, lng));
            markerOptions.infoWindowEnable(true);
            markerOptions.title(teamMembers.get(i1).getNickname());
            // The removal loop above finds a member's marker by this user id.
            markerOptions.snippet(teamMembers.get(i1).getUserId());
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.period(1);
            markerOptions.zIndex(1);

            // The marker icon is a bitmap rendered from this view, so the view is inflated
            // detached, with no parent.
            View view = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
            final TextView tv_nicname = (TextView) view.findViewById(R.id.iv_poi_tv_nicname);
            CircleImageView iv_img_personage = (CircleImageView) view.findViewById(R.id.iv_poi_img_personage);
            CircleImageView iv_img_car = (CircleImageView) view.findViewById(R.id.iv_poi_img_car);
            TextView iv_poi_tv_admin = (TextView) view.findViewById(R.id.iv_poi_tv_admin);

            iv_img_car.setVisibility(View.GONE);

            if (teamMembers.get(i1).isHasAdmin()) {
                iv_poi_tv_admin.setVisibility(View.VISIBLE);
            } else {
                iv_poi_tv_admin.setVisibility(View.GONE);
            }

            if (teamMembers.get(i1).getCarBrandLogo() == null || teamMembers.get(i1).getCarBrandLogo().equalsIgnoreCase("null")) {
                iv_img_car.setVisibility(View.GONE);
            } else {
                iv_img_car.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(TMapApplication.getAppContext(), teamMembers.get(i1).getCarBrandLogo(), iv_img_car);
            }

            //在线
            if (addOnLines.contains(teamMembers.get(i1).getUserId())) {
                tv_nicname.setText(remarkname);
                tv_nicname.setTextColor(getResources().getColor(R.color.color_setting_font));
                if (!selectedUserIds.contains(teamMembers.get(i1).getUserId())) {
                    selectedUserIds.add(teamMembers.get(i1).getUserId());
                }
            } else { //不在线的
                tv_nicname.setText("" + (remarkname));
                tv_nicname.setTextColor(getResources().getColor(R.color.color_a9afb8));
                if (selectedUserIds.contains(teamMembers.get(i1).getUserId())) {
                    selectedUserIds.remove(teamMembers.get(i1).getUserId());
                }
            }
            final int l = i1;
            // The marker is added only once the avatar has loaded. If loading fails, no marker is
            // created for this member on this pass. Returning false lets Glide still put the image
            // into the view.
            GlideUtils.loadCircleImage(this, teamMembers.get(l).getAvatar(), iv_img_personage, new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
                    markersDirty = true;
                    return false;
                }

                @Override
                public boolean onResourceReady(Object o, Object o2, final Target target, DataSource dataSource, boolean b) {
                    // The lambda runs on the main thread, where the map is changed. The emitter is
                    // never signalled.
                    Observable.create(emitter -> addFriendMarker(l, markerOptions, view, emitter))
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe();
                    return false;
                }

                private void addFriendMarker(int ll, MarkerOptions markerOptions, View view, ObservableEmitter e) throws Exception {
                    synchronized (memberMarkers) {
                        LogManager.l(logTag, "addFriendsMarkersToMap 4===->" + memberMarkers.size() + "   ");
                        // Markers are keyed by the member's index in message.getMembers(), not by
                        // user id. If that index already holds a marker, the new one is dropped.
                        Marker marker = memberMarkers.get(Integer.valueOf(ll));
                        if (marker != null) return;
                        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                        marker = (Marker) aMap.addMarker(markerOptions);
                        marker.setToTop();
                        memberMarkers.put(Integer.valueOf(ll), marker);
                        LogManager.l(logTag, "addFriendsMarkersToMap5===->" + memberMarkers.size() + "   " + marker.getId());
                        markersDirty = true;
                    }
                }
            });
            // At most one member gets a new marker per call.
            break;

        }
        LogManager.m(logTag, "组队成员距离====人数=" + memberLocations.size());
        memberLocationAdapter.notifyDataSetChanged();
    }


    /**
     * Rebuilds only the marker whose user id equals id. It removes markers with an empty snippet
     * or that id, then refills memberLocations from scratch.
     */
    private synchronized void refreshTeamMemberMarker(TeamGroup message, String id) {
        LogManager.m(logTag, "刷新组队成员item成员头像");
        if (TalkieLocationManager.teamGroup == null) return;
        List<TeamMemberInfo> teamMembers = message.getMembers();
        Iterator<Map.Entry<Integer, Marker>> iterator = memberMarkers.entrySet().iterator();

        while (iterator.hasNext()) {//先清除暂不显示的member位置
            Map.Entry<Integer, Marker> next = iterator.next();
            if (TextUtils.isEmpty(next.getValue().getSnippet())) {
                LogManager.l(logTag, "group QZX  --00  addMarkersToMapPersion -- snippet is null id===->" + id);
                next.getValue().remove();
                iterator.remove();
                markersDirty = true;
                continue;
            }
            if (next.getValue().getSnippet().equalsIgnoreCase(id)) {
                next.getValue().remove();
                iterator.remove();
                continue;
            }
        }
        // Cleared here, unlike refreshMemberMarkers, so the list reflects only this pass. Members
        // after the matched one are not added because of the break.
        memberLocations.clear();
        LogManager.m(logTag, "组队成员距离====清除");
        for (int i1 = 0; i1 < teamMembers.size(); i1++) {

            if (teamMembers.get(i1) == null) {
                markersDirty = true;
                continue;
            }
            // The empty check comes before split, so a blank location is skipped without parsing.
            if (TextUtils.isEmpty(teamMembers.get(i1).getLocation())) {
                markersDirty = true;
                continue;
            }

            String[] split = teamMembers.get(i1).getLocation().split(",");
            if (split == null) {
                markersDirty = true;
                continue;
            }
            if (split.length != 2) {
                markersDirty = true;
                continue;
            }

            double lat = Double.valueOf(split[1]);
            double lng = Double.valueOf(split[0]);

            String remarkname = teamMembers.get(i1).getNickname();
            Friend friend = FriendDao.getFriendDao(teamMembers.get(i1).getUserId());
            if (!TextUtils.isEmpty(friend.getRemarkName())) {
                remarkname = friend.getRemarkName();
            }
            MemberLocationBean memberLocationBean = new MemberLocationBean();
            memberLocationBean.setName(remarkname);
            memberLocationBean.setLat(lat);
            memberLocationBean.setLng(lng);
            memberLocations.add(memberLocationBean);

            if (teamMembers.get(i1).getTmapId().equalsIgnoreCase(UserPrefs.getId()) || teamMembers.get(i1).isHasHide()) {//自己与自己位置
                markersDirty = true;
                continue;
            }


            if (!(teamMembers.get(i1).getUserId().equalsIgnoreCase(id))
            ) {
                continue;
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(lat, lng));
            markerOptions.infoWindowEnable(true);
            markerOptions.title(teamMembers.get(i1).getNickname());
            // The snippet is set to id, which equals this member's user id by the check above.
            markerOptions.snippet(id);
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.period(1);
            markerOptions.zIndex(1);

            View view = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
            final TextView tv_nicname = (TextView) view.findViewById(R.id.iv_poi_tv_nicname);
            CircleImageView iv_img_personage = (CircleImageView) view.findViewById(R.id.iv_poi_img_personage);
            CircleImageView iv_img_car = (CircleImageView) view.findViewById(R.id.iv_poi_img_car);
            TextView iv_poi_tv_admin = (TextView) view.findViewById(R.id.iv_poi_tv_admin);

            iv_img_car.setVisibility(View.GONE);

            LogManager.l(logTag, "group QZX  --00  addTeamMemberMarker id===->" + id);
            if (teamMembers.get(i1).isHasAdmin()) {
                iv_poi_tv_admin.setVisibility(View.VISIBLE);
            } else {
                iv_poi_tv_admin.setVisibility(View.GONE);
            }

            if (teamMembers.get(i1).getCarBrandLogo() == null || teamMembers.get(i1).getCarBrandLogo().equalsIgnoreCase("null")) {
                iv_img_car.setVisibility(View.GONE);
            } else {
                iv_img_car.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(TMapApplication.getAppContext(), teamMembers.get(i1).getCarBrandLogo(), iv_img_car);
            }

            tv_nicname.setText(remarkname);

            final int l = i1;
            GlideUtils.loadCircleImage(this, teamMembers.get(l).getAvatar(), iv_img_personage, new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
                    markersDirty = true;
                    return false;
                }

                @Override
                public boolean onResourceReady(Object o, Object o2, final Target target, DataSource dataSource, boolean b) {
                    Observable.create(emitter -> addFriendMarker(l, markerOptions, view, emitter))
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe();
                    return false;
                }

                private void addFriendMarker(int ll, MarkerOptions markerOptions, View view, ObservableEmitter e) throws Exception {
                    synchronized (memberMarkers) {
                        LogManager.l(logTag, "addFriendsMarkersToMap 4===->" + memberMarkers.size() + "   ");
                        Marker marker = memberMarkers.get(Integer.valueOf(ll));
                        if (marker != null) return;
                        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                        marker = (Marker) aMap.addMarker(markerOptions);
                        marker.setToTop();
                        memberMarkers.put(Integer.valueOf(ll), marker);
                        LogManager.l(logTag, "addFriendsMarkersToMap5===->" + memberMarkers.size() + "   " + marker.getId());
                        markersDirty = true;
                    }
                }
            });
            // Stops after the first member matching id, so at most one marker is queued.
            break;

        }

        LogManager.m(logTag, "组队成员距离====人数=" + memberLocations.size());
        memberLocationAdapter.notifyDataSetChanged();

    }

    protected Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };


    /**
     * Swaps the admin panel for the member panel and rebuilds the list before notifying the
     * adapter.
     */
    private void showMemberList() {
        adminPanel.setVisibility(View.GONE);
        memberPanel.setVisibility(View.VISIBLE);
        expandIconTop.setVisibility(View.GONE);
        collapseIcon.setVisibility(View.VISIBLE);
        loadMemberList();
        membersAdapter.notifyDataSetChanged();
    }

    /**
     * The admin panel is shown only when the team has an admin whose tmapId matches the current
     * user. The member panel is always collapsed.
     */
    private void updateAdminPanel() {
        if (TalkieLocationManager.teamGroup != null && TalkieLocationManager.teamGroup.getAdmin() != null
                && TalkieLocationManager.teamGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
            adminPanel.setVisibility(View.VISIBLE);
        } else {
            adminPanel.setVisibility(View.GONE);
        }
        memberPanel.setVisibility(View.GONE);
        expandIconTop.setVisibility(View.VISIBLE);
        collapseIcon.setVisibility(View.GONE);
    }

    /**
     * Builds the adapter list in this order: the "member_add" invite entry first, then
     * "member_remove" (admin only, and only when there are more than one member), then the real
     * members. Both action entries use tmapId "-1".
     */
    private void loadMemberList() {
        teamMembers.clear();
        List<TeamMemberInfo> teamMemberInfos = TalkieLocationManager.teamGroup.getMembers();
        // With one member or none, the chat-member icon is hidden.
        if (teamMemberInfos == null || teamMemberInfos.size() <= 1) {
            chatMemberIcon.setVisibility(View.GONE);
        } else {
            chatMemberIcon.setVisibility(View.VISIBLE);
        }
        TeamMemberInfo teamMemberInfo = new TeamMemberInfo();
        teamMemberInfo.setRateTag("member_add");
        teamMemberInfo.setTmapId("-1");
        teamMemberInfo.setCheck(false);
        teamMemberInfo.setHasAdmin(false);
        teamMemberInfo.setNickname("邀请");
        teamMembers.add(teamMemberInfo);

        if (TalkieLocationManager.teamGroup != null && TalkieLocationManager.teamGroup.getAdmin() != null) {
            if (TalkieLocationManager.teamGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                if (TalkieLocationManager.teamGroup.getMembers() != null && TalkieLocationManager.teamGroup.getMembers().size() > 1) {
                    TeamMemberInfo jian = new TeamMemberInfo();
                    jian.setRateTag("member_remove");
                    jian.setTmapId("-1");
                    jian.setCheck(false);
                    teamMemberInfo.setHasAdmin(false);
                    jian.setNickname("移除");
                    teamMembers.add(jian);
                }
            }
        }

        if (teamMemberInfos != null) {
            // Tags the current user's own entry "member_me". This changes the shared member object
            // in TalkieLocationManager.teamGroup, not a copy.
            for (int i = 0; i < teamMemberInfos.size(); i++) {
                if (teamMemberInfos.get(i).getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    teamMemberInfos.get(i).setRateTag("member_me");
                    break;
                }
            }
        }

        if (teamMemberInfos != null && teamMemberInfos.size() > 0) {
            teamMembers.addAll(teamMemberInfos);
        }
    }

    /**
     * Any open dialog is dismissed first, so at most one menu dialog is showing at a time.
     */
    private void showMenuDialog() {
        dismissMenuDialog();
        menuDialog = new SearchAddDialog(this, R.style.dialog_style_activity, this);
        menuDialog.getWindow().setGravity(Gravity.BOTTOM);
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show();
    }

    private void dismissMenuDialog() {
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
        menuDialog = null;
    }


}
