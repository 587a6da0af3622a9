/*
 * Shows the daily task list supplied by IntegralPresenter and turns a tap on a task into an
 * action: navigation, opening the main or music screen, sharing an invite link, or picking media.
 * The base fragment's initView and setUpView prepare the list, the picker styles, the presenter
 * and the share listener. The presenter is asked for data on setup and again in onResume, and
 * getIntegralListSuccess rebuilds the adapter each time. Media picks return through
 * onActivityResult under request codes 188 and 567, are filtered to images and videos, and are
 * handed to a publishing screen.
 */
package com.alvevex.tmap.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.RankingBean;
import com.alvevex.tmap.bean.TaskNewRBean;
import com.alvevex.tmap.mediaplayer.MediaPlayerManager;
import com.alvevex.tmap.presenter.IntegralPresenter;
import com.alvevex.tmap.share.ShareListener;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.MusicActivity;
import com.alvevex.tmap.view.activity.community.DynamicPublishingActivity;
import com.alvevex.tmap.view.activity.community.ExerciseActivity;
import com.alvevex.tmap.view.activity.community.GlideImageEngine;
import com.alvevex.tmap.view.activity.localPicture.LocalMediaUtils;
import com.alvevex.tmap.view.adapter.TaseNewAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskDialyFragment extends EaseBaseFragment implements IntegralInfoView{

    /**
     * Shared with the adapter; each successful load clears and refills it before a new adapter is
     * built around it.
     */
    private List<TaskNewRBean.DataDTO.DayTaskListDTO> taskList = new ArrayList();
    private RecyclerView recyclerView;
    private TaseNewAdapter taskAdapter;
    private View rootView;
    private IntegralPresenter integralPresenter;
    private ShareListener shareListener;
    private PictureParameterStyle pictureStyle;
    private PictureSelectorUIStyle pictureUiStyle;
    /**
     * Picker results are kept here. Each result replaces the contents, so a launched screen
     * receives only the items just picked.
     */
    List<LocalMedia> selectedMedia = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; initView looks up views in rootView, so it relies on this having run
        // first.
        rootView = inflater.inflate(R.layout.frag_task_new, container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.rv_task_new);
        // Built here because buildPictureStyle resolves colors and sizes through the attached
        // activity.
        pictureStyle=buildPictureStyle();
        pictureUiStyle= PictureSelectorUIStyle.ofNewStyle();
    }

    @Override
    protected void setUpView() {
        // The presenter reports back through this fragment's IntegralInfoView callbacks.
        integralPresenter = new IntegralPresenter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        taskList.clear();
        // First request for the task list; onResume asks again, so task states refresh whenever
        // the fragment resumes.
        integralPresenter.getIntegralInfo();
        // share2 passes this listener to ShareAction, so sharing depends on setUpView having run.
        shareListener = new ShareListener(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the request while no presenter has been created yet.
        if (integralPresenter!= null) {
            integralPresenter.getIntegralInfo();
        }
    }

    /**
     * 参数
     *
     * @param medias 需要分享的平台
     */
    private void share2(final SHARE_MEDIA medias) {
        // Sharing needs both the user identity and the user id; if either is empty, nothing is
        // shared and no message is shown.
        if (TextUtils.isEmpty(TalkieLocationManager.getUserIdentity()) || TextUtils.isEmpty(UserPrefs.getId())) {
            return;
        }
        // The invite link is the configured base URL with the user identity appended.
        UMWeb web = new UMWeb(AppConfig.inviteGroupUrl + TalkieLocationManager.getUserIdentity());
        web.setTitle("Hi~快来加入示例应用！");//标题
        web.setDescription("对讲-随心听-随手拍-导航-分享-组队，六合一驾驶伴侣，驾车-通信-社交三不误。");//描述
        new ShareAction(getActivity()).setPlatform(medias).withMedia(web).setCallback(shareListener).share();
    }


    @Override
    public void getIntegralListSuccess(List<TaskNewRBean> integralRBean) {
        // A null result is ignored; only the day tasks of the first element are used.
        if (null == integralRBean) return;
        taskList.clear();
        taskList.addAll(integralRBean.get(0).getData().getDayTaskList());
        // A new adapter and click listener are attached on every successful load, replacing the
        // previous ones.
        taskAdapter = new TaseNewAdapter(getActivity(), taskList,"2");
        recyclerView.setAdapter(taskAdapter);
        taskAdapter.setDayTaskListener(new TaseNewAdapter.OnDayTaskClickListener() {
            @Override
            public void onItemClick(View view, int position, List<TaskNewRBean.DataDTO.DayTaskListDTO> taskData) {
                // Dispatches on the task id; a tap on any id not handled below does nothing.
                int taskId=taskData.get(position).getId();
                // Task 6 starts voice navigation with an empty query.
                if (taskId==6) {
                    VoiceUtils.searchAndNavigate("");
                }  else if (taskId== 7) {
                    // Status 1 sets the static completion flag to true and any other status sets
                    // it to false. This flag and the GlobalState page values reach MainActivity
                    // through static fields, not through intent extras.
                    if(taskData.get(position).getTaskStatus()==1){
                        TalkieLocationManager.isTaskCompleted = true;
                    }else{
                        TalkieLocationManager.isTaskCompleted = false;
                    }
                    GlobalState.mainPageIndex = 2;
                    GlobalState.lastCommandIndex = 1;
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                } else if (taskId==8) {
                    // The music screen opens only when the current item is a Track that has an
                    // album. Anything else, including nothing playing, makes this tap do nothing.
                    Object currentMusic = MediaPlayerManager.getInstance().getCurrentPlayMusic();
                    if (currentMusic != null) {
                        if (currentMusic instanceof Track) {
                            Track track = (Track) currentMusic;
                            if (track.getAlbum() != null) {
                                ActivityUtils.startActivity(new Intent(getActivity(), MusicActivity.class));
                            }
                        }
                    }
                } else if (taskId==11) {
                    // Shares to the WEIXIN platform only if its app package is installed;
                    // otherwise a long toast asks the user to install it first.
                    if (VoiceUtils.isAppInstalled(getActivity(),"com.tencent.mm")) {
                        share2(SHARE_MEDIA.WEIXIN);
                    } else {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "尚未安装微信，请安装后再试");
                    }
                } else if (taskId==22) {
                    // 选择照片
                    openPictureSelector(LocalMediaUtils.ofAll(),9,false,188);
                } else if (taskId==23) {
                    // Tasks 23 and 28 allow up to 6 items with images and videos mixed, under code
                    // 567. Task 22 allows up to 9 items without mixing, under 188. The request
                    // code decides which screen onActivityResult opens.
                    openPictureSelector(LocalMediaUtils.ofAll(),6,true,567);
                } else if (taskId==24||taskId==27) {
                    // Tasks 24 and 27 select album index 1, and tasks 25 and 26 select index 0.
                    // Both branches set the static page state before starting MainActivity.
                    GlobalState.mainPageIndex = 1;
                    GlobalState.currentAlbumIndex = 1;
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    // Finishing the host activity keeps Back from returning to this task list.
                    getActivity().finish();
                } else if (taskId==25||taskId==26) {
                    GlobalState.mainPageIndex = 1;
                    GlobalState.currentAlbumIndex = 0;
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }else if (taskId==28) {
                    openPictureSelector(LocalMediaUtils.ofAll(),6,true,567);
                }
            }
        });
    }
    private void openPictureSelector(int mediaType,int maxNum,boolean isWithImage,int requestCode){
        // The requestCode given to forResult is the value onActivityResult switches on. Selection
        // allows at most maxNum items in total and at most 1 video, with videos 3 to 7200 seconds
        // long, a camera entry, compression on and cropping off.
        PictureSelector.create(this)
                .openGallery(mediaType)
                .setPictureStyle(pictureStyle)
                .setPictureUIStyle(pictureUiStyle)
                .imageEngine(GlideImageEngine.getInstance())
                .maxSelectNum(maxNum)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(false)
                .compress(true)// 启用压缩功能
                .queryMaxFileSize(100)
                .isGif(false)
                .openClickSound(false)
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)// 同步true或异步false 压缩 默认同步
                .isWithVideoImage(isWithImage)// 图片和视频是否可以同选,只在ofAll模式下有效
                .videoMaxSecond(7200)
                .videoMinSecond(3)
                .forResult(requestCode);//结果回调onActivityResult code
    }

    private PictureParameterStyle buildPictureStyle(){
        // Colors are read from resources through getActivity(), so this must run while the
        // fragment is attached.
        PictureParameterStyle mPictureParameterStyle = new PictureParameterStyle();
        mPictureParameterStyle.isChangeStatusBarFontColor = false;// 是否改变状态栏字体颜色(黑白字体)
        mPictureParameterStyle.isOpenCompletedNumStyle = false;// 完成按钮右边数字样式
        mPictureParameterStyle.isOpenCheckNumStyle = true;// 是否开启数字选择样式,样式2(白底青字)样式1(灰底白字)
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");// 状态栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");// 标题栏背景色
        // 选择相册的背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(getActivity(), R.color.color_000);
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;// 相册右三角切换按钮
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;// 相册列表点选图标 R.drawable.picture_orange_oval;、R.drawable.picture_white_oval
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;// 相册列表左侧返回图标 R.drawable.picture_icon_close;、R.drawable.picture_icon_back_arrow
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(getActivity(), R.color.picture_color_white);// 相册标题文字颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(getActivity(), R.color.picture_color_53575e);
        mPictureParameterStyle.pictureRightDefaultTextColor =
                ContextCompat.getColor(getActivity(), R.color.picture_color_53575e);
        mPictureParameterStyle.pictureRightSelectedTextColor =
                ContextCompat.getColor(getActivity(), R.color.picture_color_white);
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle =
                R.drawable.picture_send_button_default_bg;
        mPictureParameterStyle.pictureCompleteBackgroundStyle =
                R.drawable.picture_send_button_bg;
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;// 相册列表勾选图片样式R.drawable.picture_new_wechat_select_cb、R.drawable.picture_new_item_select_bg
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;// 相册列表单选图片样式R.drawable.picture_wechat_num_selector、R.drawable.picture_wechat_select_cb
        mPictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        mPictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        mPictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;// 微信样式下标题栏左侧按钮图标,
        mPictureParameterStyle.pictureBottomBgColor =
                ContextCompat.getColor(getActivity(), R.color.picture_color_grey);
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;// 数字勾选样式背景
        mPictureParameterStyle.picturePreviewTextColor =
                ContextCompat.getColor(getActivity(), R.color.picture_color_white);
        mPictureParameterStyle.pictureUnPreviewTextColor =
                ContextCompat.getColor(getActivity(), R.color.picture_color_9b);
        mPictureParameterStyle.pictureCompleteTextColor =
                ContextCompat.getColor(getActivity(), R.color.picture_color_white);
        mPictureParameterStyle.pictureUnCompleteTextColor =
                ContextCompat.getColor(getActivity(), R.color.picture_color_53575e);
        mPictureParameterStyle.picturePreviewBottomBgColor =
                ContextCompat.getColor(getActivity(), R.color.picture_color_half_grey);
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle =
                R.drawable.picture_icon_delete;// 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;// 原图按钮勾选样式 需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(getActivity(), R.color.white);// 原图文字颜色 需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;// 外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");// 导航栏背景色
        // dip2px converts dp to pixels for the current screen; for example, 48 dp on a screen of
        // density 2 gives 96 px.
        mPictureParameterStyle.pictureTitleBarHeight = ScreenUtils.dip2px(getActivity(), 48);// 标题栏高度
        mPictureParameterStyle.pictureTitleRightArrowLeftPadding = ScreenUtils.dip2px(getActivity(), 3);// 标题栏右侧箭头左边间距
        return mPictureParameterStyle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("onActivityResult==","onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, as are request codes other than 188 and 567.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    Log.i("selectList==",""+selectList.size());
                    // Drops each item whose MIME type contains neither "video" nor "image":
                    // "audio/mpeg" is removed, while "image/png" and "video/mp4" stay. Removing
                    // through the iterator avoids a ConcurrentModificationException.
                    Iterator<LocalMedia> iterator = selectList.iterator();
                    while (iterator.hasNext()) {
                        LocalMedia localMedia = iterator.next();
                        if (!localMedia.getMimeType().contains("video") && !localMedia.getMimeType().contains("image")) {
                            iterator.remove();
                        }
                    }
                    // Only a non-empty filtered list replaces selectedMedia and starts the next
                    // screen; if every item was filtered out, nothing opens.
                    if (selectList!=null) {
                        if (selectList.size()>0) {
                            if (selectedMedia != null) {
                                selectedMedia.clear();
                                selectedMedia .addAll(selectList);
                                // The cast holds because selectedMedia is created as an ArrayList.
                                // The items travel as parcelables under "selectList", with
                                // editType 3.
                                startActivity(new Intent(getActivity(), DynamicPublishingActivity.class).putExtra("editType", 3).putParcelableArrayListExtra("selectList", (ArrayList<? extends Parcelable>) selectedMedia));
                            }
                        }
                    }
                    break;
                case 567:
                    List<LocalMedia> selectList1 = PictureSelector.obtainMultipleResult(data);
                    Log.i("selectList==",""+selectList1.size());
                    // Same filtering as for code 188; only the target screen differs.
                    Iterator<LocalMedia> iterator1 = selectList1.iterator();
                    while (iterator1.hasNext()){
                        LocalMedia localMedia = iterator1.next();
                        if (!localMedia.getMimeType().contains("video") && !localMedia.getMimeType().contains("image")) {
                            iterator1.remove();
                        }
                    }
                    if (selectList1!=null) {
                        if (selectList1.size()>0) {
                            if (selectedMedia != null) {
                                selectedMedia.clear();
                                selectedMedia .addAll(selectList1);
                                // Code 567 opens ExerciseActivity with the same extras as the 188
                                // branch.
                                startActivity(new Intent(getActivity(), ExerciseActivity.class).putExtra("editType", 3).putParcelableArrayListExtra("selectList", (ArrayList<? extends Parcelable>) selectedMedia));
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The remaining view callbacks do nothing here, so a failed list load leaves the previous
     * tasks on screen.
     */
    @Override
    public void setIntegralInfoSuccess(List<RankingBean> list) {

    }

    @Override
    public void getIntegralListFail(int code, String msg) {

    }

    @Override
    public void setIntegralInfoFail(int code, String msg) {

    }

    @Override
    public void addIntegralSuccess() {

    }

    @Override
    public void addIntegralFail(int code, String msg) {

    }
}
