/*
 * Shows the current user's memo records in a swipeable list and runs a panel for creating or
 * editing one record, with an optional picture and a chosen date. loadRecords fetches the records.
 * Each record's content string ends in a marker followed by a type digit; loadRecords strips that
 * marker into the type field, and createRecord or updateRecord appends it again before saving. A
 * submit goes through submitRecord, which takes one of three routes: it saves directly, reuses a
 * picture already stored at an https path, or gets an OSS token in uploadImage and uploads on a
 * worker thread in putObjectToOss before createRecord or updateRecord runs. The fields editMode,
 * editingRecord, createTime and selectedMedia carry the panel's state between these calls; a
 * successful create or update clears that state and reloads the list, and a successful delete also
 * reloads it.
 */
package com.alvevex.tmap.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.MemorandumRequests;
import com.alvevex.tmap.api2.UserApi;
import com.alvevex.tmap.bean.GetMemorandumBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.RecordIdsBean;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.oss.LogUploader;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.NaviLauncher;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UrlUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.community.GlideImageEngine;
import com.alvevex.tmap.view.adapter.FullyGridLayoutManager;
import com.alvevex.tmap.view.adapter.GridImageAdapter;
import com.alvevex.tmap.view.adapter.MemorandumAdapter;
import com.alvevex.tmap.view.dialog.MemorandumImageDialog;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.youth.banner.RecordContentBean;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Handles clicks on the add, cancel, submit and time views itself in onClick. It needs arguments
 * set, as newInstance does, because onCreateView calls getArguments() with no null check.
 */
public class MemorandumFragment extends Fragment implements OnClickListener {
    TextView addButton;
    SwipeRecyclerView recordList;
    RecyclerView imageRecycler;
    String logTag = "ClockInFragment";
    private GridImageAdapter imageAdapter;
    private MemorandumAdapter memorandumAdapter;
    RelativeLayout addContentLayout;
    EditText contentEdit;
    TextView timeText;
    TextView cancelButton;
    TextView submitButton;
    private PopupWindow pickerPopup;
    /**
     * Passed once to imageAdapter.setMaxCount in initViews and never reassigned anywhere in this
     * class.
     */
    private int selectMode = 1;
    /**
     * Pictures chosen in the panel. Picker results are appended, tapping a grid picture removes
     * it, and startEditing or a successful save clears the list. submitRecord only ever sends the
     * first entry.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Backing list for memorandumAdapter. Click and swipe-menu positions index straight into it.
     * loadRecords refills it in place with clear and addAll, so the adapter keeps the same list
     * object.
     */
    private List<RecordContentBean> records = new ArrayList<>();
    /**
     * submitRecord reads this to choose between createRecord and updateRecord. startEditing sets
     * it to 2; the add button or a successful update sets it back to 1.
     */
    private int editMode = 1;//1为创建，2为修改
    /**
     * Index in the filtered list of the record whose id equals recordId. While it is -1,
     * loadRecords does not scroll.
     */
    private int targetIndex = -1;//指定项
    /**
     * Temporary OSS credentials. They are written in uploadImage's token callback before the
     * upload thread is started, so that thread sees the values when it builds the client.
     */
    private String ossToken;
    private String ossAccessKeyId;
    private String ossAccessKeySecret;
    View rootView;
    /**
     * Chosen date in epoch milliseconds, where 0 means none was chosen. The submit handler turns 0
     * into the current time. updateRecord compares this value with the edited record's original
     * time to pick the status suffix.
     */
    long createTime;
    /**
     * The record being edited. updateRecord reads its id and type, so startEditing or
     * onSuccessClicked must set it before any update path runs.
     */
    RecordContentBean editingRecord;
    /**
     * Id passed in through newInstance to choose which record to scroll to. It is -1 when the
     * argument is absent.
     */
    private Integer recordId;
    /**
     * Both items go into the second menu argument, edit first and delete second, so menu position
     * 0 is edit and 1 is delete, which is what menuClickListener expects.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu appleftSwipeMenu, SwipeMenu appSwipeMenu, int believeIndex) {
            // Each item is 60dp wide, converted to pixels for the current activity, and its height
            // of -1 fills the row.
            int believeWidth = VoiceUtils.dpToPx(getActivity(), 60);
            int appWidth = VoiceUtils.dpToPx(getActivity(), 60);

            appSwipeMenu.addMenuItem(new SwipeMenuItem(getActivity())
                    .setBackground(R.color.color_o3dbf2).setText("修改")
                    .setTextColor(getResources().getColor(R.color.white)).setTextSize(11).setWidth(believeWidth)
                    .setHeight(-1));

            appSwipeMenu.addMenuItem(new SwipeMenuItem(getActivity())
                    .setBackground(R.color.red).setText("删除").setTextSize(11)
                    .setTextColor(getResources().getColor(R.color.white))
                    .setWidth(appWidth)
                    .setHeight(-1));
        }
    };

    /**
     * putInt takes an int, so recordId is unboxed here and must be non-null.
     */
    public static MemorandumFragment newInstance(int type, Integer recordId) {
        MemorandumFragment fragment = new MemorandumFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("recordId", recordId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_memorandum, container, false);
        // Falls back to -1 only when the key is missing from the arguments.
        recordId = getArguments().getInt("recordId", -1);
        // Registers the host activity with BusUtils, not this fragment.
        BusUtils.register(getActivity());
        // initViews must run first, because the load callback uses memorandumAdapter and
        // recordList, which initViews creates.
        initViews();
        loadRecords();
        return rootView;
    }

    private void loadRecords() {
        // The request body carries only the current user's id from UserPrefs.
        GetMemorandumBean classInfoBean = new GetMemorandumBean();
        classInfoBean.setUser_Id(UserPrefs.getGuid());
        MemorandumRequests.findRecords(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                Log.e(logTag, "getRecordList=" + "备忘录=" + "onSuccess=" + data);
                MyResult myResult = JsonUtils.fromJson(data, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    Gson gson = new Gson();
                    // The old list is cleared only after a success code, so a failed response
                    // leaves the previous records on screen.
                    records.clear();
                    // Serialises getData() back to JSON and parses it again with a TypeToken to
                    // get a typed list of RecordContentBean items.
                    List<RecordContentBean> recordContentList = gson.fromJson(gson.toJson(myResult.getData()), new TypeToken<ArrayList<RecordContentBean>>() {
                    }.getType());
                    // Drops every record whose content holds the marker followed by 2 before any
                    // other step, so those records never reach the list. An Iterator is used
                    // because it allows removal during the walk.
                    for (Iterator iterator = recordContentList.iterator(); iterator.hasNext(); ) {
                        RecordContentBean recordContentBean = (RecordContentBean) iterator.next();
                        if (recordContentBean.getContent().contains("@&@&@&2")) {
                            iterator.remove();
                        }
                    }
                    // Walks the filtered list. It records the index that matches recordId and
                    // moves the status marker out of the content into the type field; content with
                    // no marker gets type 1. For example, "Buy milk" followed by the marker and 3
                    // becomes content "Buy milk" with type "3".
                    for (int i = 0; i < recordContentList.size(); i++) {
                        // Compares boxed Integer values with equals. If several records match, the
                        // last match wins.
                        if (recordId.equals(recordContentList.get(i).getId())) {
                            targetIndex = i;
                        }
                        if (recordContentList.get(i).getContent().contains("@&@&@&1")) {
                            recordContentList.get(i).setContent(recordContentList.get(i).getContent().replace("@&@&@&1", ""));
                            recordContentList.get(i).setType("1");//未完成
                        } else if (recordContentList.get(i).getContent().contains("@&@&@&2")) {//已完成
                            recordContentList.get(i).setContent(recordContentList.get(i).getContent().replace("@&@&@&2", ""));
                            recordContentList.get(i).setType("2");
                        } else if (recordContentList.get(i).getContent().contains("@&@&@&3")) {
                            recordContentList.get(i).setContent(recordContentList.get(i).getContent().replace("@&@&@&3", ""));
                            recordContentList.get(i).setType("3");
                        } else {
                            recordContentList.get(i).setContent(recordContentList.get(i).getContent());
                            recordContentList.get(i).setType("1");
                        }
                    }
                    // Adds the cleaned records, then notifies the adapter so it redraws from the
                    // same list object.
                    records.addAll(recordContentList);
                    memorandumAdapter.notifyDataSetChanged();
                    // Scrolls to the matched record once the adapter holds the new data.
                    if (targetIndex!=-1)recordList.getLayoutManager().scrollToPosition(targetIndex);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.e(logTag, "getRecordList=" + "备忘录=" + "onFault=" + errorMsg);
            }

            // Error codes are ignored here, so the list stays as it was.
            @Override
            public void onError(int errorCode) {
            }
        }), classInfoBean);
    }


    private void initViews() {
        recordList = rootView.findViewById(R.id.srv_memorandum);
        addContentLayout = rootView.findViewById(R.id.rl_add_content);
        contentEdit = rootView.findViewById(R.id.et_content);
        timeText = rootView.findViewById(R.id.tv_time);
        imageRecycler = rootView.findViewById(R.id.rv_img);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        submitButton = rootView.findViewById(R.id.tv_submlt);
        addButton = rootView.findViewById(R.id.tv_add);
        // The fragment is the single click listener for these views; onClick tells them apart by
        // view id.
        addButton.setOnClickListener(this);
        addContentLayout.setOnClickListener(this);
        timeText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Three-column vertical grid for the chosen pictures.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(),
                3, GridLayoutManager.VERTICAL, false);
        imageRecycler.setLayoutManager(manager);
        // onPicAddListener is a field, so its initialiser has already run by the time onCreateView
        // calls initViews.
        imageAdapter = new GridImageAdapter(getActivity(), onPicAddListener);
        imageAdapter.setMedia(selectedMedia); //将输入的内容传入显示的适配器中
        imageAdapter.setMaxCount(selectMode);
        imageRecycler.setAdapter(imageAdapter);

        imageAdapter.setOnImageClickListener(new GridImageAdapter.OnImageClickListener() {
            @Override
            public void onItemViewClick(int position, View v) {

            }

            @Override
            public void onItemClick(int position) {
                // Tapping a picture removes it from the selection, and the adapter is refreshed so
                // its positions stay in step with the list.
                selectedMedia.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });

        recordList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,
                false));
        memorandumAdapter = new MemorandumAdapter(getActivity(), records, new MemorandumAdapter.OnMemorandumActionListener() {
            @Override
            public void onImageClicked(int position) {
                // Opens a dialog with the tapped record's image string.
                RecordContentBean record = records.get(position);
                MemorandumImageDialog memorandumImageDialog = new MemorandumImageDialog(getActivity(), record.getImage());
                memorandumImageDialog.show();
            }

            @Override
            public void onSuccessClicked(int position) {
                // Sets the tapped record's type to 2 in place and saves it through updateRecord
                // with its own content, image and create time. Because the type is now 2, the
                // saved content keeps the type-2 marker, and the reload that follows filters the
                // record out of the list. No loading dialog is shown first, but updateRecord's
                // callbacks still call dismissLoading.
                final RecordContentBean record = records.get(position);
                editingRecord = record;
                editingRecord.setType("2");
                updateRecord(record.getContent(), record.getImage(), record.getCreate_time());
            }
        });
        // SwipeRecyclerView expects the menu creator and its click listener to be set before
        // setAdapter.
        recordList.setSwipeMenuCreator(menuCreator);
        recordList.setOnItemMenuClickListener(menuClickListener);
        recordList.setAdapter(memorandumAdapter);

        // The voice hint plays on the first three openings. Stored counts 0, 1 and 2 each play the
        // hint and add one; from 3 onward nothing plays.
        int broadCastNumber = PreferenceStore.getInt("broadcast_AIMS", 0);
        if (broadCastNumber < 3) {
            PreferenceStore.putInt("broadcast_AIMS", broadCastNumber + 1);
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("主人，您可以唤醒小言说：打开备忘录、添加备忘录，来进行备忘记录哦", "备忘录", true);
        }
    }

    private OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed before acting, so the row is not left open while the list
            // reloads.
            menuBridge.closeMenu(); // 先关闭菜单
            // 左侧还是右侧菜单：
            int menuDirection = menuBridge.getDirection();
            // 菜单的位置：
            int menuPosition = menuBridge.getPosition();

            if (menuDirection == -1) {// 如果是右侧菜单。
                if (menuPosition == 0) {//修改按钮
                    Log.e(logTag, "menuPosition==" + 0);
                    // Passes the record object itself, so later edits to editingRecord change the
                    // same object that records holds.
                    startEditing(records.get(adapterPosition));
                }else if (menuPosition == 1) {
                    Log.e(logTag, "menuPosition==" + 1);
                    // Delete needs only the record's id; the list refreshes after the server
                    // confirms.
                    deleteRecord(records.get(adapterPosition).getId());
                }
            }
        }
    };

    private GridImageAdapter.OnAddClickListener onPicAddListener = new GridImageAdapter.OnAddClickListener() {
        @Override
        public void onAddClick() {
            // Asks for storage write access. requestEach emits one Permission for the single
            // permission requested, and only a granted result opens the picture source popup.
            new RxPermissions(getActivity()).requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                showPicturePicker();
                            } else {
                                Toast.makeText(getActivity(), "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };

    private void showPicturePicker() {
        // Bottom popup offering album, camera and cancel; a new PopupWindow is built each time the
        // add tile is tapped.
        View contentView = View.inflate(getActivity(), R.layout.layout_bottom_dialog, null);
        TextView albumTextView = contentView.findViewById(R.id.tv_album);
        TextView cameraTextView = contentView.findViewById(R.id.tv_camera);
        TextView cancelTextView = contentView.findViewById(R.id.tv_cancel);
        pickerPopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The transparent background together with outside-touchable and focusable lets a tap
        // outside the popup, or the back key, dismiss it, which then runs the listener that
        // restores the window alpha.
        pickerPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pickerPopup.setOutsideTouchable(true);
        pickerPopup.setFocusable(true);
        //背景变暗
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is open.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        //popupWindow消失时恢复透明度
        pickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets alpha back to 1 on any dismissal, whether it comes from a button or an
                // outside tap.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        pickerPopup.setAnimationStyle(R.style.main_menu_photo_anim);
        // Anchored to the decor view at the bottom with no offset, so it spans the screen width.
        pickerPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_camera:
                        // Camera capture uses the library's default style and returns with the
                        // same request code as the gallery.
                        PictureSelector.create(getActivity())
                                .openCamera(PictureMimeType.ofImage())
                                .imageEngine(GlideImageEngine.getInstance())
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case R.id.tv_album:
                        // The gallery limit is whatever remains of three. For example, with one
                        // picture already chosen, up to two more can be picked.
                        int maxNumber=3-selectedMedia.size();
                        // The selector is created with the activity, so its result reaches the
                        // activity's onActivityResult; handlePictureResult takes the same
                        // arguments for that reason.
                        PictureSelector.create(getActivity())
                                .openGallery(PictureMimeType.ofImage())
                                .imageEngine(GlideImageEngine.getInstance())
                                .maxSelectNum(maxNumber)
                                .setPictureStyle(createPictureStyle())
                                .setPictureUIStyle(PictureSelectorUIStyle.ofNewStyle())
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .compress(true)
                                .compressQuality(90)
                                .filterMaxFileSize(8192)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;

                }
                // Every option closes the popup after its action starts, including cancel, which
                // matches no case.
                dismissPicturePopup();
            }
        };
        albumTextView.setOnClickListener(clickListener);
        cameraTextView.setOnClickListener(clickListener);
        cancelTextView.setOnClickListener(clickListener);
    }

    /**
     * The field is nulled only when the popup was showing; dismiss() also triggers the listener
     * that restores the window alpha.
     */
    public void dismissPicturePopup() {
        if (pickerPopup != null && pickerPopup.isShowing()) {
            pickerPopup.dismiss();
            pickerPopup = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // Opening the panel for a new record keeps any text, date and pictures left over
                // from a cancelled create.
                editMode = 1;
                addContentLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel:
                // Cancel clears the fields only for an edit; a draft being created stays in the
                // panel for the next open.
                if (editMode == 2) {
                    contentEdit.setText("");
                    timeText.setText("请选择时间");
                    // Setting 0 marks the date as unset, so the next submit uses the current time
                    // unless a date is picked.
                    createTime = 0L;
                    selectedMedia.clear();
                    imageAdapter.notifyDataSetChanged();
                    editingRecord = null;
                }
                addContentLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_submlt:
                // Whitespace-only content counts as empty and is rejected before any network call.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    ToastUtil.showToast("请输入内容");
                } else {
                    // A missing date becomes now: a createTime of 0 is replaced by
                    // System.currentTimeMillis().
                    if (createTime == 0) createTime = System.currentTimeMillis();
                    Log.e(logTag, "type==" + editMode);
                    submitRecord(editMode, contentEdit.getText().toString().trim(), createTime);
                }
                break;
            case R.id.tv_time:
                // Limits the picker to the range from UrlUtils' start and end calendars.
                Calendar startDate = UrlUtils.getStartCalendar();
                Calendar endDate = UrlUtils.getEndCalendar();
                TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        long selectTime = System.currentTimeMillis();
                        // createTime takes the picked date's milliseconds; selectTime is only
                        // logged alongside it.
                        createTime = date.getTime();
                        Log.i("selectTime==", selectTime + " " + createTime + " ");
                        timeText.setText(formatDate(date));
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(startDate, endDate)
                        .setLabel("", "", "", "", "", "")
                        .setCancelText("取消")
                        .setSubmitText("确认")
                        .setContentSize(18)
                        .setTitleSize(20)
                        .setTitleText("选择时间")
                        .setOutSideCancelable(true)
                        .isCyclic(false)
                        .setTitleColor(Color.BLACK)
                        .setSubmitColor(Color.BLACK)
                        .setCancelColor(Color.BLACK)
                        .setTitleBgColor(Color.WHITE)
                        .setBgColor(Color.WHITE)
                        .build();
                pvTime.show();
                break;
        }
    }

    /**
     * Shows a loading dialog, then chooses a route based on the first picture: with no picture it
     * saves with an empty image; with an https path it updates with that path; otherwise it
     * uploads first. The callback that ends the chosen route dismisses the dialog.
     */
    private void submitRecord(final int type, final String content, final long time) {
        if (type == 1) VoiceUtils.showLoading(getActivity(), "正在上传...");
        else VoiceUtils.showLoading(getActivity(), "正在修改...");
        if (imageAdapter != null && imageAdapter.getMedia() != null && imageAdapter.getMedia().size() > 0) {
            Log.e(logTag, "feedBackInfo：1");
            // An https path marks a picture that is already stored remotely, because startEditing
            // puts a record's saved image URL there. That path is saved as-is, with no upload, and
            // always through updateRecord.
            if (imageAdapter.getMedia().get(0).getRealPath().contains("https://")) {
                updateRecord(content, imageAdapter.getMedia().get(0).getRealPath(), time);
            } else {
                uploadImage(type, content, imageAdapter.getMedia().get(0), time);
            }
        } else {
            Log.e(logTag, "feedBackInfo：2");
            // Without a picture the image field is sent as an empty string.
            if (type == 1) createRecord(content, "", time);
            else updateRecord(content, "", time);
        }
    }

    /**
     * New records always have the marker and type 1 appended to their content before saving.
     */
    private void createRecord(final String content, final String picPath, final long time) {
        final RecordContentBean recordContent = new RecordContentBean();
        recordContent.setUserId(UserPrefs.getGuid());
        recordContent.setContent(content + "@&@&@&" + "1");
        recordContent.setImage(picPath);
        recordContent.setCreate_time(time);
        MemorandumRequests.saveRecordContent(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                VoiceUtils.dismissLoading();
                Log.e(logTag, "createRecord=" + "备忘录=" + "onSuccess=" + data);
                // memorandumResponded is set on every success callback, but memorandumChanged only
                // when the code is a success.
                GlobalState.memorandumResponded=true;
                MyResult myResult = JsonUtils.fromJson(data, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    GlobalState.memorandumChanged=true;
                    ToastUtil.showToast("创建成功");
                    // Clears the panel and closes it before reloading, so the next add starts
                    // empty.
                    contentEdit.setText("");
                    timeText.setText("请选择时间");
                    createTime = 0;
                    selectedMedia.clear();
                    imageAdapter.notifyDataSetChanged();
                    addContentLayout.setVisibility(View.GONE);
                    loadRecords();
                } else {
                    ToastUtil.showToast("创建失败");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A transport fault dismisses the dialog but leaves the panel open with its
                // contents.
                VoiceUtils.dismissLoading();
                Log.e(logTag, "createRecord=" + "备忘录=" + "onFault=" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
            }
        }), recordContent);
    }

    /**
     * Loads a record into the panel: mode 2, its content, its formatted time, createTime from the
     * record, and its image as a single LocalMedia whose real and display paths are the stored
     * URL, so that submitRecord skips the upload. A null record switches back to create mode
     * without showing the panel.
     */
    private void startEditing(RecordContentBean record) {
        editMode = 2;
        editingRecord = record;
        if (record != null) {
            addContentLayout.setVisibility(View.VISIBLE);
            contentEdit.setText(record.getContent());
            timeText.setText(NaviLauncher.formatDateTime(record.getCreate_time()));
            createTime = record.getCreate_time();
            selectedMedia.clear();
            if (!TextUtils.isEmpty(record.getImage())) {
                LocalMedia media = new LocalMedia();
                media.setRealPath(record.getImage());
                media.setPath(record.getImage());
                selectedMedia.add(media);
            }
            imageAdapter.notifyDataSetChanged();
        }else editMode = 1;
    }

    /**
     * Builds a full replacement record and saves it with the same saveRecordContent call that
     * createRecord uses, but with editingRecord's id set.
     */
    private void updateRecord(final String content, final String picPath, final long time) {
        final RecordContentBean recordContent = new RecordContentBean();
        // Status suffix rule: type 2 is kept; otherwise a changed date (the createTime field
        // differs from the record's original time) resets the type to 1, and an unchanged date
        // keeps the old type. For example, a type-3 record resubmitted with a new date is saved
        // with marker 1, and with the same date it keeps marker 3.
        if (editingRecord.getType().equals("2")) {
            recordContent.setContent(content + "@&@&@&" + editingRecord.getType());
        } else {
            if (createTime != editingRecord.getCreate_time()) {
                recordContent.setContent(content + "@&@&@&" + "1");
            } else {
                recordContent.setContent(content + "@&@&@&" + editingRecord.getType());
            }
        }
        Log.e(logTag, "updateMemorandum=getContent=" + recordContent.getContent());
        // The id ties this save to the existing record, and the other fields replace its values.
        recordContent.setId(editingRecord.getId());
        recordContent.setUserId(UserPrefs.getGuid());
        recordContent.setImage(picPath);
        recordContent.setCreate_time(time);
        MemorandumRequests.saveRecordContent(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                VoiceUtils.dismissLoading();
                GlobalState.memorandumResponded=true;
                Log.e(logTag, "updateMemorandum=" + "备忘录=" + "onSuccess=" + data);
                MyResult myResult = JsonUtils.fromJson(data, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    GlobalState.memorandumChanged=true;
                    // Returns to create mode and clears the panel so the next add starts empty.
                    editMode = 1;
                    ToastUtil.showToast("修改成功");
                    editingRecord = null;
                    contentEdit.setText("");
                    timeText.setText("请选择时间");
                    createTime = 0;
                    selectedMedia.clear();
                    imageAdapter.notifyDataSetChanged();
                    addContentLayout.setVisibility(View.GONE);
                    loadRecords();
                } else {
                    ToastUtil.showToast("修改失败");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                Log.e(logTag, "updateMemorandum=" + "备忘录=" + "onFault=" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
            }
        }), recordContent);
    }

    /**
     * Wraps the single id in a list because RecordIdsBean carries its ids as a list.
     */
    private void deleteRecord(final Integer id) {
        VoiceUtils.showLoading(getActivity(), "删除中...");
        RecordIdsBean recordIdsBean = new RecordIdsBean();
        List<Integer> listId = new ArrayList<>();
        listId.add(id);
        recordIdsBean.setIds(listId);
        MemorandumRequests.deleteRecords(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                // The dialog is dismissed before the code check, so a reply with a non-success
                // code ends with no toast and no reload.
                VoiceUtils.dismissLoading();
                GlobalState.memorandumResponded=true;
                Log.e(logTag, "deleteRecord=" + "删除备忘录=" + "onSuccess=" + data);
                MyResult myResult = JsonUtils.fromJson(data, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    GlobalState.memorandumChanged=true;
                    ToastUtil.showToast("删除成功");
                    loadRecords();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.e(logTag, "deleteRecord=" + "删除备忘录=" + "onFault=" + errorMsg);
                VoiceUtils.dismissLoading();
                // A failure shows a retry message, and the list is left unchanged.
                ToastUtil.showToast("删除失败，请稍后再试");
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("删除失败，请稍后再试");
            }
        }), recordIdsBean);
    }

    /**
     * Fetches temporary OSS credentials, then uploads the picture on a new thread; createRecord or
     * updateRecord runs only after that upload succeeds.
     */
    private void uploadImage(final int type, final String content, final LocalMedia media, final long time) {
        UserApi.getOssToken(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                MyResult myResult = JsonUtils.fromJson(data, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    Log.e(logTag, "获取阿里云OSS Token请求成功!!!");
                    // Re-serialises data and parses it as a UserResponseBean to read the token,
                    // key id and secret.
                    String userResponseBeanString = JsonUtils.toJson(myResult.data);
                    UserResponseBean userResponseBean = JsonUtils.fromJson(userResponseBeanString, UserResponseBean.class);
                    ossToken = userResponseBean.getToken();
                    ossAccessKeyId = userResponseBean.getAccessKeyId();
                    ossAccessKeySecret = userResponseBean.getAccessKeySecret();
                    int expireIn = userResponseBean.getExpireIn();
                    // expireIn is only logged; the credentials are fetched fresh for each upload.
                    Log.e(logTag, "expireIn===" + expireIn);

                    // putObjectToOss blocks until the upload finishes, so it runs on its own
                    // thread. The loading dialog stays up until the create or update callback,
                    // or a failed upload, dismisses it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 此处传入上述阿里云Token请求返回的信息
                            OSS oss = LogUploader.initClient(ossAccessKeyId, ossAccessKeySecret, ossToken);
                            List<String> uploadAvatarList = new ArrayList<>();
                            // The upload runs only when a media item was passed in.
                            if (media != null) {
                                // The object key is a random 14-character name with a .png suffix
                                // under the memorandum folder, whatever the source file type.
                                String imgName = VoiceUtils.randomString(14) + ".png";
                                uploadAvatarList.add(imgName);
                                String objectKey = "memorandum/" + imgName;
                                String localFilePath = "";
                                // Chooses the first non-empty path in order: getCompressPath(),
                                // then getAndroidQToPath(), then getRealPath().
                                if (!TextUtils.isEmpty(media.getCompressPath())) {
                                    localFilePath = media.getCompressPath();
                                } else if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                                    localFilePath = media.getAndroidQToPath();
                                } else if (!TextUtils.isEmpty(media.getRealPath())) {
                                    localFilePath = media.getRealPath();
                                }
                                putObjectToOss(type, oss, localFilePath, "sample-bucket", objectKey, content, time);
                            }
                        }
                    }).start();
                } else {
                    // For a non-success code, dismisses the dialog and logs the code parsed as an
                    // int.
                    VoiceUtils.dismissLoading();
                    int errorCode = Integer.valueOf(myResult.getCode());
                    Log.e(logTag, "请求失败： errorCode->" + errorCode);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Shows the fault message to the user and leaves the panel's contents in place.
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e(logTag, "请求失败onFault：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                // Maps the numeric error to a message through Constant.getErrorMessage.
                VoiceUtils.dismissLoading();
                Log.e(logTag, "onError：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }));
    }

    /**
     * 同步上传文件到OSS，成功后创建或修改备忘录
     *
     * @param oss             上面生成的OSS实例 ossClient
     * @param uploadFilePath  上传文件绝对路径
     * @param bucketName      上传bucket名称
     * @param objectKey       上传objectKey名称，即上传文件在bucket下的存储目录结构和目标名称
     */
    public void putObjectToOss(int type, OSS oss, final String uploadFilePath, String bucketName, String objectKey, final String content, final long time) {

        // Called from the worker thread that uploadImage starts, so createRecord or updateRecord
        // is also started from that thread.
        Log.d(logTag, "uploadObject2OSS-------uploadFilePath->" + uploadFilePath + "   " + bucketName + "   " + objectKey);

        PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, objectKey,
                uploadFilePath);

        try {
            // Blocks until OSS replies; a failure is thrown and handled by the catch below.
            PutObjectResult putObjecetResult = oss.putObject(putObjectRequest);
            Log.e(logTag, "PutObject->UploadSuccess111->" + putObjecetResult.getStatusCode());
            Log.e(logTag, "PutObject->UploadSuccess222->" + Arrays.toString(putObjecetResult.getResponseHeader().values().toArray()));
            Log.e(logTag, "ETag->" + putObjecetResult.getETag());
            Log.e(logTag, "RequestId->" + putObjecetResult.getRequestId());
            Log.e(logTag, "getServerCallbackReturnBody->" + putObjecetResult.getServerCallbackReturnBody());
            // Only HTTP 200 counts as success. The stored image URL is the fixed bucket host
            // followed by the object key.
            if (putObjecetResult.getStatusCode() == 200) {
                String remoteUserAvatarFilePath = "https://sample-bucket.example/" + objectKey;
                if (type == 1) createRecord(content, remoteUserAvatarFilePath, time);
                else updateRecord(content, remoteUserAvatarFilePath, time);
            } else {
                // Any other status dismisses the dialog without saving the record.
                VoiceUtils.dismissLoading();
            }
        } catch (Exception e) {
            // On any exception it dismisses the loading dialog and posts the toast to the UI
            // thread, since this code runs on the worker. The toast is skipped if the fragment is
            // no longer attached.
            Log.e(logTag, "e->" + e.toString(), e);
            VoiceUtils.dismissLoading();
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("上传失败，请稍后再试");
                    }
                });
            }
        }
    }

    /**
     * Handles picture results the activity passes in. It acts only on RESULT_OK with
     * CHOOSE_REQUEST and ignores anything else.
     */
    public void handlePictureResult(int requestCode, int resultCode, Intent data) {
        LogManager.errorTagged(logTag, "onActivityResult=" + resultCode + " " + requestCode);
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {

            List<LocalMedia> selectedPictures = PictureSelector.obtainMultipleResult(data);

            // Appends to the current selection rather than replacing it, so earlier picks are
            // kept.
            selectedMedia.addAll(selectedPictures);
            imageAdapter.setMedia(selectedMedia);
            imageAdapter.notifyDataSetChanged();
        }
    }

    private String formatDate(Date date) {
        // Uses the default locale and time zone. A new formatter is made on each call, so no
        // SimpleDateFormat instance is shared.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * 图片选择风格配置
     */
    private PictureParameterStyle createPictureStyle() {
        // Builds a new style for each gallery launch. It reads colours through getActivity(), so
        // it must run while the fragment is attached.
        PictureParameterStyle photoSelectorStyle = new PictureParameterStyle();
        photoSelectorStyle.isChangeStatusBarFontColor = false;//是否改变状态栏字体颜色(黑白切换)
        photoSelectorStyle.isOpenCompletedNumStyle = false;//是否开启右下角已完成(0/9)风格
        photoSelectorStyle.isOpenCheckNumStyle = true;//是否开启类似QQ相册带数字选择风格
        photoSelectorStyle.pictureStatusBarColor = Color.parseColor("#393a3e");//状态栏背景色
        photoSelectorStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");//标题栏背景色
        photoSelectorStyle.pictureContainerBackgroundColor =
                ContextCompat.getColor(getActivity(), R.color.color_000);//图片列表背景色
        photoSelectorStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;//相册列表折叠向上箭头
        photoSelectorStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;//相册列表折叠向下箭头
        photoSelectorStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;//相册文件夹列表选中圆点
        photoSelectorStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;//标题栏返回箭头
        photoSelectorStyle.pictureTitleTextColor =
                ContextCompat.getColor(getActivity(), R.color.picture_color_white);//标题栏文字颜色
        photoSelectorStyle.pictureCancelTextColor =
                ContextCompat.getColor(getActivity(), R.color.picture_color_53575e);//标题栏右侧取消按钮文字颜色
        photoSelectorStyle.pictureRightDefaultTextColor =
                ContextCompat.getColor(getActivity(), R.color.picture_color_53575e);//标题栏右侧default文字颜色
        photoSelectorStyle.pictureRightSelectedTextColor =
                ContextCompat.getColor(getActivity(), R.color.picture_color_white);//标题栏右侧选中文字颜色
        photoSelectorStyle.pictureUnCompleteBackgroundStyle =
                R.drawable.picture_send_button_default_bg;//标题栏右侧按钮未完成背景
        photoSelectorStyle.pictureCompleteBackgroundStyle =
                R.drawable.picture_send_button_bg;//标题栏右侧按钮背景
        photoSelectorStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;//相册列表项背景
        photoSelectorStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;//图片选中样式

        photoSelectorStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;//相册内标题栏背景样式
        photoSelectorStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;//相册内选中样式
        photoSelectorStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;//相册内返回箭头

        photoSelectorStyle.pictureBottomBgColor = ContextCompat.getColor(getActivity(), R.color.picture_color_grey);//相册列表底部背景色
        photoSelectorStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;//QQ选中样式
        photoSelectorStyle.picturePreviewTextColor = ContextCompat.getColor(getActivity(), R.color.picture_color_white);//图片预览文字颜色
        photoSelectorStyle.pictureUnPreviewTextColor = ContextCompat.getColor(getActivity(), R.color.picture_color_9b);//图片未预览文字颜色
        photoSelectorStyle.pictureCompleteTextColor = ContextCompat.getColor(getActivity(), R.color.picture_color_white);//图片预览底下文字颜色
        photoSelectorStyle.pictureUnCompleteTextColor = ContextCompat.getColor(getActivity(), R.color.picture_color_53575e);//图片预览底下未选中文字颜色
        photoSelectorStyle.picturePreviewBottomBgColor = ContextCompat.getColor(getActivity(), R.color.picture_color_half_grey);//图片预览底部背景色
        photoSelectorStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;//外部预览删除按钮样式
        photoSelectorStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;//原图控制按钮样式
        photoSelectorStyle.pictureOriginalFontColor = ContextCompat.getColor(getActivity(), R.color.white);//原图控制按钮文字颜色
        photoSelectorStyle.pictureExternalPreviewGonePreviewDelete = true;//外部预览图片删除按钮
        photoSelectorStyle.pictureNavBarColor = Color.parseColor("#393a3e");//底部导航条颜色
        // Sizes are given in dp and converted to pixels with the library's ScreenUtils.
        photoSelectorStyle.pictureTitleBarHeight = ScreenUtils.dip2px(getActivity(), 48);//标题栏高度
        photoSelectorStyle.pictureTitleRightArrowLeftPadding = ScreenUtils.dip2px(getActivity(), 3);//标题栏右侧文字marginLeft值
        return photoSelectorStyle;
    }
}
