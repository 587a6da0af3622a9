package com.alvevex.tmap.view.activity.LocGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cjt2325.cameralibrary.util.f;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ImageFolderBean;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UnitUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.view.activity.community.GlideImageEngine;
import com.alvevex.tmap.view.adapter.ConvergencePointAdapter;
import com.alvevex.tmap.view.dialog.SearchAddDialog;
import com.alvevex.tmap.voice.tip.TtsManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 队伍聊天
 */

public class LocGroupActivity extends BaseActivity implements View.OnClickListener,
        AMap.CancelableCallback, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener, AMap.OnMapTouchListener,
        AMap.OnMyLocationChangeListener, EaseChatFragment.EaseChatFragmentClickListener, ITeamView, IntegralInfoView, SearchAddNewView, SearchAddDialog.OnSearchAddListener
{

    protected static final int DEFAULT_CODE = 1;

    private AMap aMap;

    private String logTag = LocGroupActivity.class.getName().toString();
    private RelativeLayout bottomLayout3;
    private ImageView toolImage;
    private ImageView emojiPanelImage;

    private String chatId;
    protected int chatType;

    private PictureParameterStyle pictureStyle;
    private PictureSelectorUIStyle pictureSelectorStyle;
    private RelativeLayout floatPermissionLayout;
    ConvergencePointAdapter convergencePointAdapter;
    /**
     * False while an avatar load for the speaking marker is in flight, so addSpeakMarker drops
     * calls until it returns to true; every exit of the load callback sets it back to true.
     */
    private boolean markersDirty = true;
    private HashMap<Integer, Marker> markerMap = new HashMap<>();
    private RelativeLayout contentLayout;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = null;
    int keyboardOffset = 0;
    /**
     * Only screenshot() reads this; no capture is taken while it is false.
     */
    private boolean resumed=false;
    /**
     * At most one speaking marker is on the map at a time; it is removed before a new one is added
     * and on any read or stop event.
     */
    private Marker speakMarker=null;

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
            // Each call inflates a new row and ignores convertView.
            View emojiconView = LayoutInflater.from(LocGroupActivity.this).inflate(R.layout.item_emojicon, null);
            ImageView imageView = (ImageView) emojiconView.findViewById(R.id.image_emojicon);
            imageView.setImageResource(emojicons[position].getIcon());
            return emojiconView;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay-permission screen is checked on return whatever the result code, since only
        // canDrawOverlays tells whether access was granted.
        if (requestCode == 1009) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(TMapApplication.getAppContext())) {
                    floatPermissionLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showToast("授权成功");
                    // After a grant, and only when the showFloatIn preference is on, the floating
                    // chat is pointed at the current chat. A running float gets bus events;
                    // otherwise the name is set directly.
                    if (PreferenceStore.getBoolean2("showFloatIn", true)) {
                        if (TalkieLocationManager.floatChatActive) {
                            BusUtils.post("obtain chat object");
                            BusUtils.post("change_chat_name", TalkieLocationManager.chatName);
                        } else {
                            VoiceUtils.changeChatName(LocGroupActivity.this, this, TalkieLocationManager.chatName);
                        }
                    }
                    floatPermissionLayout.setVisibility(View.GONE);
                }
            }

        }
        // This branch is not gated on RESULT_OK. A null result is skipped. Type 0 items are sent
        // as images and type 1 items as videos.
        if (requestCode == 3 && data != null) {
            List<Object> list = (List<Object>) data.getSerializableExtra("list");
            for (int i = 0; i < list.size(); i++) {
                if (((ImageFolderBean) list.get(i)).getFileType() == 0) {
                    Uri uri = Uri.fromFile(new File(((ImageFolderBean) list.get(i)).getPath()));
                    handlePickedImage(uri);
                } else if (((ImageFolderBean) list.get(i)).getFileType() == 1) {

                    int duration = (int) ((ImageFolderBean) list.get(i)).getFileLength();
                    String filePath = ((ImageFolderBean) list.get(i)).getPath();
                    // The thumbnail gets a timestamped name in the image directory. If writing it
                    // fails, this video is skipped and the loop goes on to the next item.
                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(filePath, 3);
                        ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        sendVideoMessage(filePath, file.getAbsolutePath(), duration);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12:
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            sendFileByUri(selectedImage);
                        }
                    }
                    break;
                case 188:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    // Entries are removed through the iterator, because removing from the list
                    // inside a for-each would throw ConcurrentModificationException. Only image
                    // and video types stay.
                    Iterator<LocalMedia> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        LocalMedia media = iterator.next();
                        if (!media.getMimeType().contains("video") && !media.getMimeType().contains("image")) {
                            iterator.remove();
                        }
                    }
                    sendSelectedMedia(list);
                    break;

                default:
                    break;
            }
        }


    }

    /**
     * chatType 2 marks the message as a group chat. Any other value keeps the type set by
     * createVideoSendMessage.
     */
    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, chatId);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendChatMessage(message);
    }

    /**
     * An unresolved path returns with no feedback. A resolved path whose file is missing shows a
     * toast instead of sending.
     */
    protected void sendFileByUri(Uri uri) {
        String filePath = EaseCompat.getPath(this, uri);
        EMLog.i(logTag, "sendFileByUri: " + filePath);
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(this, R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        sendFileMessage(filePath);
    }

    /**
     * Uses the same chatType 2 group rule as sendVideoMessage.
     */
    protected void sendFileMessage(String filePath) {
        EMMessage message = EMMessage.createFileSendMessage(filePath, chatId);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendChatMessage(message);
    }

    private void adjustForKeyboard(View contentRootLayout, View anchorView) {
        ViewTreeObserver viewTreeObserver = contentRootLayout.getViewTreeObserver();
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout() {
                // 获取窗口可见区域的边界
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // 判断键盘是否弹起
                int keypadHeight = getWindow().getDecorView().getHeight() - r.bottom;
                // The keyboard counts as shown only when the hidden height is more than a quarter
                // of the window. For example, with a window 2000 high and a visible bottom at
                // 1200, the 800 hidden is more than 500, so the keyboard is up.
                if (keypadHeight > getWindow().getDecorView().getHeight() / 4) {
                    // 键盘弹起，执行上移动画
                    int[] location = new int[2];
                    anchorView.getLocationInWindow(location);
                    int seoTextBottom = location[1] + anchorView.getHeight();

                    // If the anchor's bottom is already visible, the listener removes itself for
                    // good and no later keyboard change is handled.
                    if (r.bottom > seoTextBottom) {
                        // 底部区域仍在可见区域内，不再执行动画
                        if (globalLayoutListener != null) {
                            // removeOnGlobalLayoutListener throws on an observer that is no longer
                            // alive, so the check comes first.
                            if (viewTreeObserver.isAlive()) {
                                viewTreeObserver.removeOnGlobalLayoutListener(this);
                            }
                        }
                        globalLayoutListener = null;
                    } else {

                        // Shift just far enough to bring the anchor's bottom above the keyboard,
                        // plus 0.5dp. For example, an anchor bottom of 1400 and a visible bottom
                        // of 1200 give 200px plus 0.5dp.
                        keyboardOffset = seoTextBottom - r.bottom + UnitUtils.dipToPx(LocGroupActivity.this, 0.5f);

                        Log.e(logTag, "onGlobalLayout:   = " + keyboardOffset);
                        // 执行上移动画
                        contentLayout.animate().translationY(-(keyboardOffset)).setDuration(0).start();
                        // The bottom bar follows 200 ms later with the same offset. It is
                        // null-checked because the view may be gone by then.
                        bottomLayout3.postDelayed(new Runnable()
                        {
                            @Override
                            public void run() {
                                if (bottomLayout3 != null) {
                                    bottomLayout3.animate().translationY(-(keyboardOffset)).setDuration(0).start();
                                }
                            }
                        }, 200);

                    }
                } else {
                    // 键盘没有弹起，重置位置
                    contentLayout.animate().translationY(0).start();
                    if (bottomLayout3 != null) {
                        bottomLayout3.animate().translationY(0).setDuration(0).start();
                    }
                }
            }

        };
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);

    }


    /**
     * Marks the message read, then removes the speaking marker.
     */
    public void chatMsgAsRead(EMMessage message) {
        String fromAccount = message.getFrom();
        message.setUnread(false);
        Log.e(logTag, " chatMsgAsRead==>" + fromAccount);
        removeSpeakMarker(fromAccount);
    }

    /**
     * The account is ignored. Any call removes the single speaking marker, whoever sent the
     * message.
     */
    private void removeSpeakMarker(String fromAccount) {
        if (speakMarker != null) {
            speakMarker.remove();
        }
        speakMarker = null;
    }

    public void refreshChatMessageStop() {
        Log.e(logTag, " refreshChatMessageStop==>");
        removeSpeakMarker("");
    }

    /**
     * Shows the sender's speaking marker at their stored location, if they are in the current
     * team.
     */
    public void chatMsgStartRead(EMMessage message) {
        String fromAccount = message.getFrom();
        LogManager.errorTagged(logTag, " chatMsgStartRead==>" + fromAccount);
        refreshMemberMarker(fromAccount);
    }

    /**
     * Does nothing without a team or a sender. The sender id matches a member id ignoring case,
     * and only the first match is used.
     */
    private void refreshMemberMarker(String fromAccount) {
        if (TalkieLocationManager.teamGroup == null) return;
        if (TextUtils.isEmpty(fromAccount)) return;
        for (TeamMemberInfo member : TalkieLocationManager.teamGroup.getMembers()) {
            if (fromAccount.equalsIgnoreCase(member.getUserId())) {
                LogManager.errorTagged(logTag, "========reflashMsg=" + fromAccount);
                addSpeakMarker(member);
                break;
            }
        }
    }

    private void addSpeakMarker(TeamMemberInfo member) {
        // Drops the request while an earlier avatar load has not finished. Every exit path of the
        // callback below resets the flag, so the next speaker can be shown.
        if (markersDirty == false)
            return;
        markersDirty = false;
        // Remove the old marker before building the new one, so a second speaker replaces the
        // first instead of stacking.
        if (speakMarker != null) {
            speakMarker.remove();
        }
        final ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        // Four separate layouts give four frames. Each frame gets the same avatar below, and the
        // marker cycles through them.
        View view1 = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_one, null);
        View view2 = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_two, null);
        View view3 = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_three, null);
        View view4 = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_four, null);

        final CircleImageView headOne = view1.findViewById(R.id.img_speak_head_one);
        final CircleImageView headTwo = view2.findViewById(R.id.img_speak_head_two);
        final CircleImageView headThree = view3.findViewById(R.id.img_speak_head_three);
        final CircleImageView headFour = view4.findViewById(R.id.img_speak_head_four);

        SimpleTarget target = new SimpleTarget()
        {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                applyBitmap((Bitmap) resource, transition);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed avatar load adds no marker but must clear the guard, or later speakers
                // would never get one.
                super.onLoadFailed(errorDrawable);
                markersDirty = true;
            }

            public void applyBitmap(Bitmap rs, Transition<? super Bitmap> transition) {

                headOne.setImageBitmap(rs);
                headTwo.setImageBitmap(rs);
                headThree.setImageBitmap(rs);
                headFour.setImageBitmap(rs);

                // fromView takes a bitmap of each view at this moment, so the avatar must be set
                // on the heads first.
                BitmapDescriptor mBitmapDescriptor1 = BitmapDescriptorFactory.fromView(view1);
                BitmapDescriptor mBitmapDescriptor2 = BitmapDescriptorFactory.fromView(view2);
                BitmapDescriptor mBitmapDescriptor3 = BitmapDescriptorFactory.fromView(view3);
                BitmapDescriptor mBitmapDescriptor4 = BitmapDescriptorFactory.fromView(view4);

                // 四帧图标组成动态标记
                icons.add(mBitmapDescriptor1);
                icons.add(mBitmapDescriptor2);
                icons.add(mBitmapDescriptor3);
                icons.add(mBitmapDescriptor4);
                MarkerOptions options = new MarkerOptions();
                options.icons(icons);
                if (member == null) {
                    markersDirty = true;
                    return;
                }
                String location = member.getLocation();
                // Location is stored as "longitude,latitude". For example, "116.40,39.90" becomes
                // LatLng(39.90, 116.40). A missing comma or a count other than two parts gives no
                // marker.
                if (location == null || !location.contains(",")) {
                    markersDirty = true;
                    return;
                }
                String[] lonLat = location.split(",");
                if(lonLat==null||lonLat.length!=2){
                    markersDirty = true;
                    return;
                }
                double Latitude = Double.valueOf(lonLat[1]);
                double Longitude = Double.valueOf(lonLat[0]);

                options.position(new LatLng(Latitude, Longitude));

                options.infoWindowEnable(true);
                options.title(member.getNickname());
                options.draggable(true);
                options.anchor(0.5f, 0.5f);
                options.setFlat(true);
                options.zIndex(100);
                // Added with a high z-index and raised to the top so the speaking marker draws
                // over the other markers.
                speakMarker = aMap.addMarker(options);
                speakMarker.setToTop();
                markersDirty = true;


            }
        };

        // The avatar arrives through the target above. No marker exists until that callback runs.
        Glide.with(this)
                .asBitmap()
                .load(member.getAvatar())
                .into(target);


    }

    @Override
    public void call114Float() {
        LogManager.errorTagged(logTag, "call114Float------------");
        // Started without a request code, so returning from this screen does not reach the 1009
        // branch of onActivityResult.
        startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())));
    }

    /**
     * 动态设置相册主题
     */
    private PictureParameterStyle createPictureStyle() {
        PictureParameterStyle pictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体色调
        pictureParameterStyle.isChangeStatusBarFontColor = false;
        // 已完成文字是否显示已选择数量
        pictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启数字勾选模式
        pictureParameterStyle.isOpenCheckNumStyle = true;
        // 状态栏背景色
        pictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        pictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        // 相册父容器背景色
        pictureParameterStyle.pictureContainerBackgroundColor =
                ContextCompat.getColor(this, R.color.color_000);
        // 相册列表标题栏右侧上拉箭头
        pictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        // 相册列表标题栏右侧下拉箭头
        pictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        // 相册文件夹列表选中图标
        pictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        pictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        // 标题栏字体颜色
        pictureParameterStyle.pictureTitleTextColor =
                ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册右侧取消按钮字体颜色
        pictureParameterStyle.pictureCancelTextColor =
                ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 相册列表勾选图片样式
        pictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 相册右侧不可预览字体和已完成字体颜色
        pictureParameterStyle.pictureRightDefaultTextColor =
                ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 相册右侧可预览字体和已完成字体颜色
        pictureParameterStyle.pictureRightSelectedTextColor =
                ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册右侧已完成且不可用背景
        pictureParameterStyle.pictureUnCompleteBackgroundStyle =
                R.drawable.picture_send_button_default_bg;
        // 相册右侧已完成可用背景
        pictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 相册列表左侧第一张图片样式
        pictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 相册微信风格标题栏背景样式
        pictureParameterStyle.pictureWeChatTitleBackgroundStyle =
                R.drawable.picture_album_bg;
        // 相册微信风格勾选圆圈样式
        pictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        // 相册微信风格左侧标题旁箭头
        pictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;

        // 图片列表底部背景色
        pictureParameterStyle.pictureBottomBgColor =
                ContextCompat.getColor(this, R.color.picture_color_grey);
        // 图片列表底部勾选背景样式
        pictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 图片列表底部预览字体颜色
        pictureParameterStyle.picturePreviewTextColor =
                ContextCompat.getColor(this, R.color.picture_color_white);
        // 图片列表底部不可预览字体颜色
        pictureParameterStyle.pictureUnPreviewTextColor =
                ContextCompat.getColor(this, R.color.picture_color_9b);
        // 图片列表底部已完成字体颜色
        pictureParameterStyle.pictureCompleteTextColor =
                ContextCompat.getColor(this, R.color.picture_color_white);
        // 图片列表底部不可完成字体颜色
        pictureParameterStyle.pictureUnCompleteTextColor =
                ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 预览界面底部背景色
        pictureParameterStyle.picturePreviewBottomBgColor =
                ContextCompat.getColor(this, R.color.picture_color_half_grey);

        // 外部预览删除按钮样式
        pictureParameterStyle.pictureExternalPreviewDeleteStyle =
                R.drawable.picture_icon_delete;
        // 原图按钮勾选样式
        pictureParameterStyle.pictureOriginalControlStyle =
                R.drawable.picture_original_wechat_checkbox;
        // Text color of the original-image button.
        pictureParameterStyle.pictureOriginalFontColor =
                ContextCompat.getColor(this, R.color.white);
        // 外部预览界面是否显示删除按钮
        pictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        //导航栏颜色
        pictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        // 标题栏高度及右侧箭头间距
        pictureParameterStyle.pictureTitleBarHeight = ScreenUtils.dip2px(this, 48);
        pictureParameterStyle.pictureTitleRightArrowLeftPadding = ScreenUtils.dip2px(this, 3);
        return pictureParameterStyle;
    }

    /**
     * Results come back under request code 188 in onActivityResult. At most one video can be
     * picked, and videos run from 3 to 7200 seconds.
     */
    private void openPictureSelector(int ofAllType, int selectMaxNum) {
        PictureSelector.create(this)
                .openGallery(ofAllType)
                .setPictureStyle(pictureStyle)
                .setPictureUIStyle(pictureSelectorStyle)
                .imageEngine(GlideImageEngine.getInstance())
                .maxSelectNum(selectMaxNum)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(false)
                .compress(true)
                .queryMaxFileSize(100)
                .isGif(false)
                .openClickSound(false)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .videoMaxSecond(7200)
                .videoMinSecond(3)
                .forResult(188);
    }

    private void sendSelectedMedia(List<LocalMedia> list) {
        // A null or empty list sends nothing.
        if (list != null && list.size() > 0) {
            for (LocalMedia media : list) {

                if (media.getMimeType().contains("video")) {

                    int duration = (int) media.getDuration();
                    String filePath = "";
                    if (media.getPath().contains("content://")) {
                        filePath = media.getRealPath();
                    } else {
                        filePath = media.getPath();
                    }

                    Log.i("REQUEST_CODE_LOCAL=1=", filePath);

                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    try {
                        FileOutputStream fos = new FileOutputStream(file);

                        Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(filePath, 3);
                        ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        sendVideoMessage(filePath, file.getAbsolutePath(), duration);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else if (media.getMimeType().contains("image")) {
                    String filePath = "";
                    // The compressed copy is preferred. Otherwise the path is resolved as for
                    // videos.
                    if (!TextUtils.isEmpty(media.getCompressPath())) {
                        filePath = media.getCompressPath();
                    } else if (media.getPath().contains("content://")) {
                        filePath = media.getRealPath();
                    } else {
                        filePath = media.getPath();
                    }
                    Uri uri = Uri.fromFile(new File(filePath));
                    Log.i("REQUEST_CODE_LOCAL=0=", filePath + " " + uri);
                    handlePickedImage(uri);
                }

            }


        }
    }

    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Exceptions here are swallowed. The TTS stop and the enquire_tips event run whenever a
        // capture exists, even if saving it failed.
        if (resumed){
            try {
                GlobalState.screenshotBitmap = ScreenshotUtils.captureScreen(this);
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        String fileStr = f.a("mapshots", GlobalState.screenshotBitmap);
                        Uri uri = Uri.fromFile(new File(fileStr));
                        //发送图片更新的广播更新相册
                        Intent intent = new Intent(Intent.
                                ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        // The media scanner broadcast makes the saved file appear in the gallery.
                        sendBroadcast(intent);
                        Log.e(logTag, "截图保存地址 fileStr==" + fileStr);
                        // The saved file path is stored in currentCity.
                        GlobalState.currentCity = fileStr + "";
                    } catch (Exception e) {
                    }
                    TtsManager.getInstance2(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", 37);

                }
            } catch (Exception e) {
            }

        }
    }

}
