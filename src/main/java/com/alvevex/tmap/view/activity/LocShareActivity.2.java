package com.alvevex.tmap.view.activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.ParallelRoadListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.ISearchAddNew;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.bean.LocGroupMem;
import com.alvevex.tmap.bean.MarquessReqBean;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.presenter.AddressPresenter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.ShareLocMemeberAdapter;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Location-sharing screen over an AMap map. It shows incoming image messages as a tip in one of
 * two panel styles and lists group members in a horizontal strip.
 */
public class LocShareActivity extends BaseActivity implements View.OnClickListener, AMap.CancelableCallback, AMap.OnCameraChangeListener,
        AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener, AMapNaviListener, AimlessModeListener, ParallelRoadListener, SearchAddNewView {

    private ISearchAddNew presenter;
    private String logTag = LocShareActivity.class.getName().toString();

    private AMap aMap;
    private Float zoomLevel = 16f;

    private RelativeLayout loc_top;
    private RelativeLayout view_top;

    private MapView mapView;

    private ImageView cameraImage;
    private ImageView musicImage;
    private ImageView emptyImage;
    private ImageView backIcon;
    private ImageView backImage;
    private ImageView homeReturnLocationIv;
    private ShareLocMemeberAdapter memberAdapter;
    private TextView assistantTitle;
    private TextView assistantSubtitle;
    private TextView assistantHint;
    private TextView addressText;
    private TextView durationText;
    private TextView distanceText;
    private TextView aimlessCancelLabel;
    private TextView backText;
    private TextView addressText2;
    private TextView calloutQuitText;
    private TextView leftSubtitle;
    private TextView leftMsgName;
    private TextView leftMsgText;
    private TextView leftFooterText;
    private TextView leftFooterTime;
    private TextView leftTipName;
    private TextView mapNameText;
    private TextView mapTimeText;
    private TextView mapDistanceText;
    private TextView mapAddressText;
    private TextView mapRootNameText;
    private TextView mapRootSenderText;
    private ImageView bottomIcon;
    private ImageView bottomAction;
    private ImageView micIcon;
    private ImageView addMemberImage;
    private ImageView myLocationPointImage;
    private ImageView leftCloseButton;
    private ImageView leftOnlineIcon;
    private ImageView leftVoiceImage;
    private ImageView mapInfoImage;
    private ImageView mapMessageImage;
    private ImageView mapRootPhotoImage;
    private RelativeLayout assistantLayout;
    private RelativeLayout groupPanel;

    private RelativeLayout bottomPanel;

    private Button actionButton;

    private LinearLayout aimlessLayout;
    private LinearLayout bottomBar;
    private LinearLayout marqueeLayout;
    private RelativeLayout rightBottomLayout;
    private View emptyView = null;
    private View currentTipView = null;
    List<String> names = new ArrayList<String>();
    private TextView aimlessCancelButton;
    private TextView aimlessCancelText;
    private TextView aimlessQuitConfirmText;
    private LinearLayout rightBarLayout;
    private int fromType = 1;

    private RecyclerView membersRecyclerView;
    private ImageView leftShareImage;
    private SimpleMarqueeView<String> marqueeView;

    private int currentSide = 1;
    private EMMessage currentMessage = null;
    private RelativeLayout currentTipLayout;

    private RelativeLayout bottomPanelOne;
    private RelativeLayout bottomActionPanel;
    private RelativeLayout leftFooterLayout;
    private RelativeLayout contentLayout;
    private CircleImageView leftAvatar2;
    private CircleImageView leftTipAvatar;
    private RelativeLayout leftVoiceLayout;
    private RelativeLayout leftTitleTipLayout;
    private CircleImageView leftTitleAvatar;
    private TextView leftTimeLabel;
    private RelativeLayout mapContentTipLayout;
    private RelativeLayout mapTipLayout;
    private CircleImageView mapAvatarImage;
    private CircleImageView mapSecondAvatarImage;
    private RelativeLayout mapRootTitleTipLayout;
    private CircleImageView mapRootAvatarImage;
    private RelativeLayout bottomInfoPanel;

    private void loadMessageImage(EMMessage message) {

        // The message must carry an EMImageMessageBody, otherwise this cast throws. Only the
        // thumbnail URL is loaded, not the full image.
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ease_default_image)
                .error(R.drawable.ease_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The request is bound to the application, not this activity, so finishing the activity
        // does not cancel it. The callbacks can therefore still run after the activity has
        // finished.
        Glide.with(getApplication()).load(body.getThumbnailUrl()).apply(options).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {

                showLoadedImage((Drawable) resource, transition);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                LogManager.log(logTag, "============3=========================");
            }

            // This is called from onResourceReady with the loaded resource already cast to
            // Drawable.
            public void showLoadedImage(Drawable resource, Transition<? super Drawable> transition) {

                LogManager.log(logTag, "============2=========================");

                LogManager.log("zyl", "zyl----------------bitmap ====");
                // Only an unread message is shown, and it is marked read right away, so a repeat
                // callback for the same message cannot restart the countdown or redraw the tip.
                // currentMessage must be assigned before showImage, because showImage reads the
                // sender and chat type from it.
                if (message.isUnread()) {
                    stopCountdown();
                    startCountdown();
                    message.setUnread(false);
                    currentMessage = message;
                    showImage(resource);
                }
            }
        });
    }

    private void showImage(Drawable selectedImage) {
        int nWidth = 0;
        int nHeight = 0;
        try {

            // Only bitmaps and GIFs are measured. A GIF is sized by its first frame.
            if (selectedImage instanceof BitmapDrawable) {
                nWidth = ((BitmapDrawable) selectedImage).getBitmap().getWidth();
                nHeight = ((BitmapDrawable) selectedImage).getBitmap().getHeight();

            } else if (selectedImage instanceof GifDrawable) {
                nWidth = ((GifDrawable) selectedImage).getFirstFrame().getWidth();
                nHeight = ((GifDrawable) selectedImage).getFirstFrame().getHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Width and height stay 0 when the drawable is null, is neither a BitmapDrawable nor a
        // GifDrawable, or throws while being measured. Since 0 >= 0, those cases take the
        // landscape branch. Square images also land here: 300x300 is landscape, while 480x640 goes
        // to the portrait branch.
        if (nWidth >= nHeight) {
            if (currentSide==1){
                bottomPanelOne.setVisibility(View.VISIBLE);
            }else{
                bottomActionPanel.setVisibility(View.VISIBLE);
            }

            // TalkieLocationManager.intBM records the orientation of the last shown image: 0 for
            // landscape or unmeasured, 1 for portrait.
            TalkieLocationManager.intBM = 0;

            if (currentSide == 1) {
                contentLayout.setVisibility(View.VISIBLE);
                leftVoiceLayout.setVisibility(View.GONE);
            } else {
                mapTipLayout.setVisibility(View.VISIBLE);
                bottomInfoPanel.setVisibility(View.GONE);
            }
            String from = currentMessage.getFrom();
            // In a group chat the message's "to" field holds the group id, so that field is
            // compared instead of the sender. The time label is hidden only when the id matches
            // TalkieLocationManager.chatGroupId, ignoring case.
            if (currentMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                from = currentMessage.getTo();
            }
            if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                if (currentSide == 1) {
                    leftTimeLabel.setVisibility(View.GONE);
                } else {
                    mapRootSenderText.setVisibility(View.GONE);
                }
            } else {
                if (currentSide == 1) {
                    leftTimeLabel.setVisibility(View.VISIBLE);
                } else {
                    mapRootSenderText.setVisibility(View.VISIBLE);
                }
            }
            showSenderInfo(currentMessage);
            ImageView imageView = leftOnlineIcon;
            if (currentSide != 1) {
                imageView = mapMessageImage;
            }
            // A null drawable falls back to the default image. Otherwise Glide shows the already
            // loaded drawable in the target view for the current side.
            if (selectedImage == null) {
                imageView.setImageResource(R.drawable.ease_default_image);
                LogManager.log("zyl", "zyl----------------path111 ====bitmap == null");
            } else {
                Glide.with(TMapApplication.getAppContext()).load(selectedImage).into(imageView);
            }
        }else{
            TalkieLocationManager.intBM = 1;
            if (currentSide==1){
                leftVoiceLayout.setVisibility(View.VISIBLE);
            }else{
                bottomInfoPanel.setVisibility(View.VISIBLE);
            }
            String from = currentMessage.getFrom();
            if (currentMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                from = currentMessage.getTo();
            }
            if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                leftTimeLabel.setVisibility(View.GONE);
            } else {
                leftTimeLabel.setVisibility(View.VISIBLE);
            }

            // currentTipView is assigned in onCreate only after initWidget, so a portrait image
            // arriving earlier than that would find it null.
            currentTipView.setVisibility(View.GONE);
            refreshSenderInfo(currentMessage);
            ImageView imageView = leftVoiceImage;
            if (currentSide != 1) {
                imageView = mapRootPhotoImage;
            }
            if (selectedImage == null) {
                imageView.setImageResource(R.drawable.ease_default_image);
                LogManager.log("zyl", "zyl----------------path111 ====bitmap == null");
            } else {
                Glide.with(TMapApplication.getAppContext()).load(selectedImage).into(imageView);
            }
        }



    }

    @Override
    protected void onCreate(final Bundle icicle) {
        LogManager.log(logTag, "========onCreate======" + this);
        // showStyle picks one of two presentations. A value of 1 uses the bottomPanelOne widgets;
        // any other value uses the bottomActionPanel widgets and AppTheme. currentSide keeps its
        // default of 1 when the extra is absent.
        Intent intent = getIntent();
        if (intent.hasExtra("showStyle")) {
            currentSide = intent.getIntExtra("showStyle", 0);
        }
        if (currentSide!=1){
            // The theme is set before the layout is supplied and before super.onCreate, so it is
            // applied when the views are inflated.
            setTheme(R.style.AppTheme);
        }
        // The global flag is overwritten only when the extra is present. Otherwise it keeps
        // whatever value an earlier screen left in it.
        if (intent.hasExtra("isAimlessMode")) {
            GlobalState.isLegacyModeEnabled = intent.getBooleanExtra("isAimlessMode", false);
        }
        LogManager.log(logTag, "========onCreate======showStyle == " + currentSide);
        setLayout(R.layout.activity_loc_share);
        super.onCreate(icicle);

        // With this set, a tap outside the window finishes the activity, just as a tap on loc_top
        // or view_top does.
        setFinishOnTouchOutside(true);
        GlobalState.isCallRinging = true;
        VoiceUtils.prepare();

        // fromType must be read before initWidget, which checks it to decide whether the member
        // list is set up at all.
        fromType = intent.getIntExtra("from", 1);
        mapView = findViewById(R.id.home_mapView);
        // AMap's MapView needs the saved state bundle forwarded through its own onCreate before
        // the map is used.
        mapView.onCreate(icicle);
        initWidget();

        updateBottomPanel(currentSide);

        initVoiceViews();

        // These two fields exist only after initWidget has run. Until then they are null.
        if (currentSide == 1) {
            currentTipView = bottomPanelOne;
            currentTipLayout = leftVoiceLayout;
        } else {
            currentTipView = bottomActionPanel;
            currentTipLayout = bottomInfoPanel;
        }
        if (GlobalState.isLegacyModeEnabled) {
            // The marquee request uses the last coordinates held by TalkieLocationManager, and is
            // made only in that mode.
            getMarquees(new MarquessReqBean(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
        }
        presenter = new AddressPresenter(this, this);
    }

    private void initWidget() {

        actionButton = findViewById(R.id.layout_to_speak_btn);
        actionButton.setOnClickListener(this);

        loc_top = findViewById(R.id.loc_top);
        view_top = findViewById(R.id.view_top);
        loc_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bottomPanelOne = findViewById(R.id.loc_top_msg_tip);
        bottomActionPanel = findViewById(R.id.loc_map_msg_tip);

        leftFooterLayout = bottomPanelOne.findViewById(R.id.loc_share_content_tip_rel);
        // These lookups are scoped to bottomPanelOne. The matching lookups on bottomActionPanel
        // use the same ids, so each panel gets its own copies of these views.
        contentLayout = bottomPanelOne.findViewById(2131298628);
        leftAvatar2 = bottomPanelOne.findViewById(2131298644);
        leftMsgName = bottomPanelOne.findViewById(2131298642);
        leftMsgText = bottomPanelOne.findViewById(2131298636);
        leftTipAvatar = bottomPanelOne.findViewById(2131298640);
        leftCloseButton = bottomPanelOne.findViewById(2131298637);
        leftFooterText = bottomPanelOne.findViewById(2131298645);
        leftFooterTime = bottomPanelOne.findViewById(2131298635);
        leftOnlineIcon = bottomPanelOne.findViewById(2131298639);


        // Activity.findViewById returns the first match in the whole window, so this lookup and
        // the one for bottomInfoPanel below return the same view. The same holds for
        // leftTitleTipLayout and mapRootTitleTipLayout, leftTitleAvatar and mapRootAvatarImage,
        // leftTipName and mapRootNameText, leftVoiceImage and mapRootPhotoImage, and leftTimeLabel
        // and mapRootSenderText. Changing one of these changes its partner.
        leftVoiceLayout = findViewById(R.id.loc_share_content_tip_rel3);
        leftTitleTipLayout = findViewById(R.id.loc_share_title_tip_rel);
        leftTitleAvatar = findViewById(2131298643);
        leftTipName = findViewById(2131298641);
        leftVoiceImage = findViewById(2131298638);
        leftTimeLabel = findViewById(2131298634);

        mapContentTipLayout = bottomActionPanel.findViewById(R.id.loc_share_content_tip_rel);
        mapTipLayout = bottomActionPanel.findViewById(2131298628);
        mapAvatarImage = bottomActionPanel.findViewById(2131298644);
        mapNameText = bottomActionPanel.findViewById(2131298642);
        mapTimeText = bottomActionPanel.findViewById(2131298636);
        mapSecondAvatarImage = bottomActionPanel.findViewById(2131298640);
        mapInfoImage = bottomActionPanel.findViewById(2131298637);
        mapDistanceText = bottomActionPanel.findViewById(2131298645);
        mapAddressText = bottomActionPanel.findViewById(2131298635);
        mapMessageImage = bottomActionPanel.findViewById(2131298639);

        bottomInfoPanel = findViewById(R.id.loc_share_content_tip_rel3);
        mapRootTitleTipLayout = findViewById(R.id.loc_share_title_tip_rel);
        mapRootAvatarImage = findViewById(2131298643);
        mapRootNameText = findViewById(2131298641);
        mapRootPhotoImage = findViewById(2131298638);
        mapRootSenderText = findViewById(2131298634);

        leftAvatar2.setOnClickListener(this);
        leftMsgName.setOnClickListener(this);
        leftMsgText.setOnClickListener(this);
        leftTipAvatar.setOnClickListener(this);
        leftOnlineIcon.setOnClickListener(this);
        leftFooterText.setOnClickListener(this);
        leftFooterTime.setOnClickListener(this);
        leftVoiceImage.setOnClickListener(this);
        leftTimeLabel.setOnClickListener(this);

        mapAvatarImage.setOnClickListener(this);
        mapNameText.setOnClickListener(this);
        mapTimeText.setOnClickListener(this);
        mapSecondAvatarImage.setOnClickListener(this);
        mapMessageImage.setOnClickListener(this);
        mapDistanceText.setOnClickListener(this);
        mapAddressText.setOnClickListener(this);
        mapRootPhotoImage.setOnClickListener(this);
        mapRootSenderText.setOnClickListener(this);

        bottomActionPanel.setOnTouchListener(new ShareTipTouchListener());
        bottomPanelOne.setOnTouchListener(new ShareTipTouchListener());
        leftAvatar2.setOnTouchListener(new ShareTipTouchListener());
        leftMsgName.setOnTouchListener(new ShareTipTouchListener());
        leftMsgText.setOnTouchListener(new ShareTipTouchListener());
        leftTipAvatar.setOnTouchListener(new ShareTipTouchListener());
        leftOnlineIcon.setOnTouchListener(new ShareTipTouchListener());
        leftCloseButton.setOnTouchListener(new ShareTipTouchListener());

        mapAvatarImage.setOnTouchListener(new ShareTipTouchListener());
        mapNameText.setOnTouchListener(new ShareTipTouchListener());
        mapTimeText.setOnTouchListener(new ShareTipTouchListener());
        mapSecondAvatarImage.setOnTouchListener(new ShareTipTouchListener());
        mapMessageImage.setOnTouchListener(new ShareTipTouchListener());
        mapInfoImage.setOnTouchListener(new ShareTipTouchListener());

        leftVoiceLayout.setOnTouchListener(new ShareTipTouchListener());
        leftTitleTipLayout.setOnTouchListener(new ShareTipTouchListener());
        leftTitleAvatar.setOnTouchListener(new ShareTipTouchListener());
        leftTipName.setOnTouchListener(new ShareTipTouchListener());
        leftVoiceImage.setOnTouchListener(new ShareTipTouchListener());

        bottomInfoPanel.setOnTouchListener(new ShareTipTouchListener());
        mapRootTitleTipLayout.setOnTouchListener(new ShareTipTouchListener());
        mapRootAvatarImage.setOnTouchListener(new ShareTipTouchListener());
        mapRootNameText.setOnTouchListener(new ShareTipTouchListener());
        mapRootPhotoImage.setOnTouchListener(new ShareTipTouchListener());

        assistantLayout = findViewById(2131296870);

        assistantTitle = findViewById(R.id.home_choice1_tv);
        assistantSubtitle = findViewById(R.id.home_choice2_tv);
        assistantHint = findViewById(R.id.home_choice_cancel_tv);

        assistantTitle.setOnClickListener(this);
        assistantSubtitle.setOnClickListener(this);
        assistantHint.setOnClickListener(this);

        VoiceUtils.adaptLayout(assistantLayout, assistantLayout);

        rightBarLayout = findViewById(R.id.loc_share_right_bar);
        bottomIcon = findViewById(R.id.loc_xiaoyan_awake_iv);
        bottomPanel = findViewById(R.id.loc_chat_rel);
        bottomAction = findViewById(R.id.loc_chat_iv);
        addressText = findViewById(R.id.loc_chat_tv);
        musicImage = findViewById(R.id.loc_music_iv);
        cameraImage = findViewById(R.id.loc_camera_iv);
        micIcon = findViewById(R.id.loc_navi_iv);
        emptyImage = findViewById(R.id.loc_group_iv);
        emptyImage.setOnClickListener(this);


        bottomIcon.setOnClickListener(this);
        bottomAction.setOnClickListener(this);
        musicImage.setOnClickListener(this);
        cameraImage.setOnClickListener(this);
        micIcon.setOnClickListener(this);


        addressText2 = findViewById(R.id.tv_share_loc_num);
        durationText = findViewById(R.id.tv_share_loc_hide);
        distanceText = findViewById(R.id.tv_share_loc_name);
        durationText.setOnClickListener(this);
        distanceText.setOnClickListener(this);
        backText = findViewById(R.id.tv_loc_share_back);
        backText.setText("<");
        backText.setOnClickListener(this);
        backIcon = findViewById(R.id.home_return_my_location_iv);
        backIcon.setOnClickListener(this);

        homeReturnLocationIv = findViewById(R.id.home_reflash_member);
        homeReturnLocationIv.setOnClickListener(this);

        aimlessLayout = findViewById(R.id.lin_aimless);
        aimlessCancelLabel = findViewById(R.id.tv_loc_share_time);
        leftSubtitle = findViewById(R.id.tv_loc_share_traffic);
        aimlessCancelText = findViewById(R.id.tv_aimless_cancel);
        aimlessQuitConfirmText = findViewById(R.id.tv_aimless_quit_true);
        aimlessCancelButton = findViewById(R.id.tv_aimless_quit);
        marqueeLayout = findViewById(R.id.lin_loc_share_marquee);
        leftShareImage = findViewById(R.id.img_loc_share_marquee_broad);
        marqueeView = findViewById(R.id.marquee_loc_share);
        backImage = findViewById(R.id.img_loc_share_marquee_close);

        aimlessCancelButton.setOnClickListener(this);
        aimlessCancelText.setOnClickListener(this);
        aimlessQuitConfirmText.setOnClickListener(this);
        leftShareImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        membersRecyclerView = findViewById(R.id.rcv_home_share_loc);
        rightBottomLayout = findViewById(R.id.rv_share_loc_bottom);
        groupPanel = findViewById(R.id.layout_share_loc);
        calloutQuitText = findViewById(R.id.tv_callout_share_quit);
        addMemberImage = findViewById(R.id.img_home_loc_add_member);
        bottomBar = findViewById(R.id.lin_home_share_number);
        bottomBar.setOnClickListener(this);
        groupPanel.setOnClickListener(this);
        calloutQuitText.setOnClickListener(this);
        addMemberImage.setOnClickListener(this);
        memberAdapter = new ShareLocMemeberAdapter(this);
        // With fromType 0 the group panel is hidden and the RecyclerView gets neither a layout
        // manager nor an adapter. Member clicks are then never delivered.
        if (fromType == 0) {
            groupPanel.setVisibility(View.GONE);
        } else {
            memberAdapter.setOnMemberClickListener(new ShareLocMemeberAdapter.OnMemberClickListener() {
                @Override
                public void onMemberClick(int position) {
                    try {
                        LocGroupMem mem = (LocGroupMem) memberAdapter.getMembers().get(position);
                        GroupMemberInfo info = new GroupMemberInfo();
                        info.setAdmin(mem.isCreator());
                        info.setAvatar(mem.getAvatar());
                        info.setId(mem.getId());
                        info.setNickname(mem.getNickname());
                        info.setHide(mem.isHide());
                        info.setTmapId(mem.getTmapId());
                        info.setCarBrandLogo(mem.getCarBrandLogo());
                        double lat = -1;
                        double lng = -1;
                        // The location string is "longitude,latitude". For example, "116.40,39.90"
                        // gives lat 39.90 and lng 116.40.
                        String location = mem.getLocation();
                        if (!TextUtils.isEmpty(location)) {
                            String[] latlng = location.split(",");
                            // Anything other than exactly two parts leaves both coordinates at -1,
                            // and those values are still stored in info. An empty location leaves
                            // info's lat and lng untouched.
                            if (latlng != null && latlng.length == 2) {
                                lat = Double.valueOf(latlng[1]);
                                lng = Double.valueOf(latlng[0]);
                            }
                            info.setLat(lat);
                            info.setLng(lng);
                            // The camera moves only to members who are not hidden. The dialog
                            // opens either way.
                            if (!mem.isHide()) {
                                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
                            }
                        }
                        showGroupMemberDialog(info);
                    } catch (Exception e) {
                        LogManager.logError(logTag, "shareLocMemeberAdapter.setOnItemClick -- >" + e.toString(), e);
                    }
                }
            });
            membersRecyclerView.setLayoutManager(new LinearLayoutManager(LocShareActivity.this, LinearLayoutManager.HORIZONTAL, false));
            membersRecyclerView.setAdapter(memberAdapter);
        }

        // 显示自定义View
        emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_amap_location, null);
        myLocationPointImage = emptyView.findViewById(R.id.view_mylocation_point_iv);
    }
}
