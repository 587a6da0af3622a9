/*
 * Shows the signed-in user's memo list and lets the user add, edit, complete and delete memos,
 * each with at most one attached picture. Fetched records go into the shared records list that
 * MemorandumAdapter displays. Each stored content string carries a marker suffix: loadRecords
 * strips it into a type, and createRecord or updateRecord append one again before saving. One
 * editor panel serves both adding and editing, with editType, currentRecord, createTime and
 * selectedMedia holding its state; fillEditor fills these and a successful save clears them.
 * Submitting goes through submitRecord, which either saves directly or first fetches storage
 * credentials and uploads the picture on a background thread, then saves with the resulting URL,
 * and every successful change reloads the list through loadRecords.
 */
package com.alvevex.tmap.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.MemorandumRequests;
import com.alvevex.tmap.api2.UserApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.GetMemorandumBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.RecordIdsBean;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.oss.LogUploader;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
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

public class MemorandumActivity extends BaseActivity implements View.OnClickListener {
    ImageView ivBack;
    TextView tvTitle;
    TextView tvAdd;

    SwipeRecyclerView swipeRecyclerView;

    RelativeLayout rlAddContent;

    EditText etContent;
    TextView tvTime;

    RecyclerView rvImg;
    TextView tvCancel;
    TextView tvSubmit;

    /**
     * Cap on attached pictures. With 1, the grid adapter and the gallery limit in showPhotoPicker
     * allow a single image, and submitRecord only reads index 0.
     */
    private int maxSelectNum = 1;
    /**
     * Pictures chosen in the editor. The same list instance is handed to imageAdapter, so changes
     * made here appear after notifyDataSetChanged.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Backing list for memorandumAdapter. loadRecords clears and refills it in place so the
     * adapter keeps the same reference.
     */
    private List<RecordContentBean> records = new ArrayList<>();
    /**
     * 1 means the editor adds a new memo and 2 means it edits currentRecord. The Add button and
     * fillEditor set it; submitRecord and the cancel button read it.
     */
    private int editType=1;
    /**
     * Temporary storage credentials from the latest token response in uploadImage, read by the
     * upload thread it starts.
     */
    private String token;
    private String accessKeyId;
    private String accessKeySecret;
    private MemorandumAdapter memorandumAdapter;
    /**
     * Index in records of the memo whose id matches recordId, or -1 when none has matched; used to
     * scroll after loading.
     */
    private int scrollPosition = -1;
    private GridImageAdapter imageAdapter;
    private PopupWindow popupWindow;
    /**
     * Id of the memo to scroll to, taken from the launching intent, with -1 when the intent has
     * none.
     */
    private Integer recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_memorand);
        super.onCreate(savedInstanceState);
        // initViews must run before loadRecords because the load callback uses memorandumAdapter
        // and swipeRecyclerView, which initViews creates.
        initViews();
        loadRecords();
    }

    /**
     * Fetches the user's memos by guid and, on a success code, rebuilds records: it drops marked
     * entries, turns each remaining marker suffix into a type and scrolls to the memo named by
     * recordId. Fault only logs and error does nothing, so the old list stays shown.
     */
    private void loadRecords(){
        GetMemorandumBean getMemorandumBean=new GetMemorandumBean();
        getMemorandumBean.setUser_Id(UserPrefs.getGuid());
        MemorandumRequests.findRecords(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG,"getRecordList=备忘录=onSuccess="+result);
                MyResult myResult = JsonUtils.fromJson(result,MyResult.class);
                if(myResult.getCode().equals(AppConfig.successCode)){
                    Gson gson=new Gson();
                    records.clear();
                    // getData() is untyped, so it is serialised back to JSON and parsed again with
                    // a TypeToken to get a typed list of RecordContentBean.
                    List<RecordContentBean> list= gson.fromJson(gson.toJson(myResult.getData()), new TypeToken<ArrayList<RecordContentBean>>(){}.getType());
                    // 移除 包含指定标记的记录
                    Iterator<RecordContentBean> iterator = list.iterator();
                    // Entries whose content holds the type-2 marker are removed before display. A
                    // memo saved with that marker, as onSuccessClicked does, therefore drops out
                    // of the list on the next load.
                    while (iterator.hasNext()) {
                        RecordContentBean bean = iterator.next();
                        if (bean.getContent().contains("@&@&@&2")) {
                            iterator.remove();
                        }
                    }
                    for (int i = 0; i<list.size();i++){
                        // If several entries match, the last index wins; recordId is -1 when the
                        // launching intent gave none.
                        if(recordId.equals(list.get(i).getId())){
                            scrollPosition=i;
                        }
                        // The marker suffix becomes the type and is stripped from the text:
                        // content "buy milk@&@&@&3" becomes "buy milk" with type "3". Content with
                        // no marker keeps its text and gets type "1".
                        if(list.get(i).getContent().contains("@&@&@&1")){
                            list.get(i).setContent(list.get(i).getContent().replace("@&@&@&1",""));
                            list.get(i).setType("1");
                        }else if(list.get(i).getContent().contains("@&@&@&2")){
                            list.get(i).setContent(list.get(i).getContent().replace("@&@&@&2",""));
                            list.get(i).setType("2");
                        }else if(list.get(i).getContent().contains("@&@&@&3")){
                            list.get(i).setContent(list.get(i).getContent().replace("@&@&@&3",""));
                            list.get(i).setType("3");
                        }else {
                            list.get(i).setContent(list.get(i).getContent());
                            list.get(i).setType("1");
                        }
                    }
                    records.addAll(list);
                    memorandumAdapter.notifyDataSetChanged();
                    // The scroll follows notifyDataSetChanged so the position refers to the
                    // refreshed list.
                    if (scrollPosition != -1) {
                        swipeRecyclerView.getLayoutManager().scrollToPosition(scrollPosition);
                    }
                }

            }

            @Override
            public void onFault(String msg) {
                Log.e(TAG,"getRecordList=备忘录=onFault="+msg);
            }

            @Override
            public void onError(int code) {

            }
        }), getMemorandumBean);
    }

    /**
     * Builds two right-side swipe buttons of 60 dp each for every row. Their order fixes
     * menuPosition in menuItemClickListener: edit is first at 0 and delete is second at 1.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = VoiceUtils.dpToPx(MemorandumActivity.this, 60.0F);
            int editWidth = VoiceUtils.dpToPx(MemorandumActivity.this, 60.0F);

            // 右侧添加一个菜单。
            SwipeMenuItem setItem = new SwipeMenuItem(MemorandumActivity.this)
                    .setBackground(R.color.color_o3dbf2)
                    .setText("修改") // 文字。
                    .setTextColor(getResources().getColor(R.color.white))
                    .setTextSize(11) // 文字的大小。
                    .setWidth(editWidth)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(setItem); // 在RecyclerView中添加一个菜单。

            SwipeMenuItem deleteItem = new SwipeMenuItem(MemorandumActivity.this)
                    .setBackground(R.color.red)
                    .setText("删除") // 文字。
                    .setTextSize(11) // 文字的大小。
                    .setTextColor(getResources().getColor(R.color.white))
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem); // 在RecyclerView中添加一个菜单。
        }
    };
    /**
     * Routes a tapped swipe button to the record at adapterPosition: position 0 opens it in the
     * editor, position 1 deletes it on the server.
     */
    private OnItemMenuClickListener menuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu(); // 首先，需要调用这个关闭菜单。
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // 右侧菜单
            if (direction == -1) {
                if (menuPosition == 0) {
                    Log.e(TAG, "menuPosition==0");
                    fillEditor(records.get(adapterPosition));
                } else if (menuPosition == 1) {
                    Log.e(TAG, "menuPosition==1");
                    deleteRecord(records.get(adapterPosition).getId());
                }
            }
        }
    };
    /**
     * Tapping the add cell of the image grid asks for storage write permission. Only when it is
     * granted does the code hide the keyboard and open the source chooser; otherwise it shows a
     * short refusal toast.
     */
    private GridImageAdapter.OnAddClickListener imageAddListener= new GridImageAdapter.OnAddClickListener() {
        @Override
        public void onAddClick() {
            new RxPermissions(MemorandumActivity.this)
                    .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permissionResult) throws Exception {
                            handlePermission(permissionResult);
                        }

                        public void handlePermission(Permission permission) {
                            if (permission.granted) {
                                hideSoftKeyboard();
                                showPhotoPicker();
                            } else {
                                Toast.makeText(MemorandumActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };
    /**
     * Binds the views and routes clicks through onClick. Sets up the single-image grid and the
     * swipeable memo list, and plays a spoken usage hint on the first three openings of the
     * screen.
     */
    private void initViews() {
        recordId = getIntent().getIntExtra("recordId",-1);
        ivBack = findViewById(R.id.imgLeft);
        tvTitle = findViewById(R.id.tvTitle);
        tvAdd = findViewById(R.id.tvRight);
        swipeRecyclerView = findViewById(R.id.swipe_rv);
        rlAddContent = findViewById(R.id.rl_add_content);
        etContent = findViewById(R.id.et_content);
        tvTime = findViewById(R.id.tv_time);
        rvImg = findViewById(R.id.rv_img);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSubmit = findViewById(R.id.tv_submlt);
        tvTitle.setText("备忘录");
        tvAdd.setText("添加");
        tvAdd.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        rlAddContent.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        FullyGridLayoutManager manager = new FullyGridLayoutManager(MemorandumActivity.this,
                3, GridLayoutManager.VERTICAL, false);
        rvImg.setLayoutManager(manager);
        // The grid adapter receives the selectedMedia list itself and the maxSelectNum cap.
        imageAdapter = new GridImageAdapter(MemorandumActivity.this,imageAddListener);
        imageAdapter.setMedia(selectedMedia);
        imageAdapter.setMaxCount(maxSelectNum);
        rvImg.setAdapter(imageAdapter);
        imageAdapter.setOnImageClickListener( new GridImageAdapter.OnImageClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping a shown image removes it from selectedMedia, which the grid displays
                // directly, then redraws.
                selectedMedia.remove(position);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemViewClick(int position, View v) {
            }
        });
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(MemorandumActivity.this, RecyclerView.VERTICAL, false));
        memorandumAdapter=new MemorandumAdapter(MemorandumActivity.this, records, new MemorandumAdapter.OnMemorandumActionListener() {
            @Override
            public void onImageClicked(int position) {
                RecordContentBean recordContentBean=records.get(position);
                new MemorandumImageDialog(MemorandumActivity.this,recordContentBean.getImage()).show();
            }

            // Marks a memo done. The record is switched to type "2" and saved with its existing
            // text, image and time through updateRecord, which appends the type-2 marker; the
            // following reload filters it out.
            @Override
            public void onSuccessClicked(int position) {
                RecordContentBean recordContentBean=records.get(position);
                // currentRecord must be set before updateRecord, which reads its id and type.
                // setType also changes the same object held in records.
                currentRecord=recordContentBean;
                currentRecord.setType("2");
                updateRecord(recordContentBean.getContent(),recordContentBean.getImage(),recordContentBean.getCreate_time());
            }
        });
        swipeRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 设置Item侧菜单点击监听。
        swipeRecyclerView.setOnItemMenuClickListener(menuItemClickListener);
        swipeRecyclerView.setAdapter(memorandumAdapter);
        // A counter in preferences limits the hint: stored values 0, 1 and 2 play it and store 1,
        // 2 and 3; from 3 on nothing plays.
        int broadcastTime = PreferenceStore.getInt("broadcast_AIMS", 0);
        if (broadcastTime < 3) {
            PreferenceStore.putInt("broadcast_AIMS",broadcastTime + 1);
            String content = "主人，您可以唤醒小言说：打开备忘录、添加备忘录，来进行备忘记录哦";
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(content, "备忘录", true);
        }
    }

    /**
     * Shows a bottom popup offering album, camera or cancel, dimming the activity window to half
     * opacity until the popup is dismissed.
     */
    private void showPhotoPicker() {
        View view = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView tv_album = (TextView) view.findViewById(R.id.tv_album);
        TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Alpha 0.5 dims the whole window behind the popup. The dismiss listener below restores
        // 1.0 however the popup closes, including on an outside touch.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_album:
                        // The gallery limit is maxSelectNum minus the images already chosen.
                        int maxVideo = maxSelectNum-selectedMedia.size();
                        // Gallery and camera both return through onActivityResult with request
                        // code 188. With maxSelectNum 1 and nothing selected, the limit is 1 - 0 =
                        // 1, and minSelectNum 1 requires at least one pick.
                        PictureSelector.create(MemorandumActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .imageEngine(GlideImageEngine.getInstance())
                                .maxSelectNum(maxVideo)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .compress(true)
                                .compressQuality(90)
                                .filterMaxFileSize(8192)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .forResult(188);


                        break;
                    case R.id.tv_camera:
                        PictureSelector.create(MemorandumActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .imageEngine(GlideImageEngine.getInstance())
                                .forResult(188);
                        break;
                    default:
                        break;
                }
                // Any of the three options closes the popup, which also fires the dismiss listener
                // and undims the window.
                closePopupWindow();
            }
        };
        tv_album.setOnClickListener(listener);
        tv_camera.setOnClickListener(listener);
        tv_cancel.setOnClickListener(listener);
    }
    /**
     * Clearing the field after dismiss makes the next showPhotoPicker build a fresh popup; a
     * second call does nothing.
     */
    public void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgLeft:
                finish();
                break;
            case R.id.tvRight:
                // Switches to add mode and shows the panel without clearing its fields, so text
                // left from a cancelled add is still there.
                editType=1;
                rlAddContent.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_time:
                hideSoftKeyboard();
                Calendar startTime = UrlUtils.getStartCalendar();
                Calendar endTime = UrlUtils.getEndCalendar();
                // The picker shows year, month and day only, within the range from UrlUtils. The
                // chosen date's epoch millis become createTime and its formatted text is shown;
                // selectTime is only logged.
                new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        long selectTime = System.currentTimeMillis();
                        createTime = date.getTime();
                        Log.i("selectTime==", selectTime + " " + createTime + " ");
                        tvTime.setText(formatDate(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(startTime, endTime)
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
                        .build()
                        .show();
                break;
            case R.id.tv_cancel:
                // Only edit mode resets the fields and currentRecord. Cancelling an add keeps the
                // draft for the next time the panel opens.
                if(editType==2){
                    etContent.setText("");
                    tvTime.setText("请选择时间");
                    createTime = 0;
                    selectedMedia.clear();
                    imageAdapter.notifyDataSetChanged();
                    currentRecord=null;
                }
                rlAddContent.setVisibility(View.GONE);
                break;
            case R.id.tv_submlt:
                // Blank or whitespace-only content is rejected before anything is sent.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtil.showToast("请输入内容");
                    return;
                }
                // createTime 0 means no date was picked, so the current time is used instead.
                if (createTime == 0) {
                    createTime = System.currentTimeMillis();
                }
                Log.e(TAG, "type==" + editType);
                submitRecord(editType, etContent.getText().toString().trim(), createTime);
                break;
        }
    }

    private void submitRecord(int type, String content, long createTime) {
        if (type == 1) {
            VoiceUtils.showLoading(this, "正在上传...");
        } else {
            VoiceUtils.showLoading(this, "正在修改...");
        }
        if (imageAdapter != null && imageAdapter.getMedia() != null && imageAdapter.getMedia().size() > 0) {
            Log.e(TAG, "feedBackInfo：" + "1");
            if (imageAdapter.getMedia().get(0).getRealPath().contains("https://")) {
                updateRecord(content, imageAdapter.getMedia().get(0).getRealPath(), createTime);
            } else{
                uploadImage(type, content, imageAdapter.getMedia().get(0), createTime);
            }
        } else {
            Log.e(TAG, "feedBackInfo：" + "2");
            if (type == 1) {
                createRecord(content, "", createTime);
            } else {
                updateRecord(content, "", createTime);
            }
        }
    }

    /**
     * Saves a new memo with the type-1 marker appended, so loadRecords later reads it as type 1.
     * On a success code it clears the editor, hides the panel and reloads; on fault or error it
     * only dismisses the loading dialog.
     */
    private void createRecord(String content, String photoUrls, long createTime) {
        RecordContentBean recordContentBean = new RecordContentBean();
        recordContentBean.setUserId(UserPrefs.getGuid());
        recordContentBean.setContent(content + "@&@&@&1");
        recordContentBean.setImage(photoUrls);
        recordContentBean.setCreate_time(createTime);
        MemorandumRequests.saveRecordContent(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                VoiceUtils.dismissLoading();
                Log.e(TAG, "createRecord=备忘录=onSuccess=" + result);
                // memorandumRequested is set on any parsed response, memorandumChanged only when
                // the code is the success code.
                GlobalState.memorandumRequested = true;
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    GlobalState.memorandumChanged = true;
                    ToastUtil.showToast("创建成功");
                    etContent.setText("");
                    tvTime.setText("请选择时间");
                    // Written through MemorandumActivity.this because the parameter createTime
                    // shadows the field; this resets the field to 0, the no-date value.
                    MemorandumActivity.this.createTime = 0;
                    selectedMedia.clear();
                    imageAdapter.notifyDataSetChanged();
                    rlAddContent.setVisibility(View.GONE);
                    loadRecords();
                } else  {
                    ToastUtil.showToast("创建失败");
                }
            }

            @Override
            public void onFault(String msg) {
                VoiceUtils.dismissLoading();
                Log.e(TAG, "createRecord=备忘录=onFault=" + msg);
            }

            @Override
            public void onError(int code) {
                VoiceUtils.dismissLoading();
            }
        }), recordContentBean);
    }

    /**
     * Chosen memo time in epoch millis, 0 when none is picked. fillEditor copies the record's
     * time, and the submit branch of onClick substitutes the current time for 0.
     */
    long createTime;
    /**
     * Memo currently being edited, or null in add mode; updateRecord reads its id, type and time.
     */
    RecordContentBean currentRecord;

    /**
     * Loads a record into the editor for editing and shows the panel; a null record switches back
     * to add mode.
     */
    private void fillEditor(RecordContentBean recordContentBean) {
        editType = 2;
        currentRecord = recordContentBean;
        if (currentRecord != null) {
            rlAddContent.setVisibility(View.VISIBLE);
            etContent.setText(currentRecord.getContent());
            tvTime.setText(NaviLauncher.formatDateTime(currentRecord.getCreate_time()));
            createTime = currentRecord.getCreate_time();
            selectedMedia.clear();
            // A stored image is wrapped as a LocalMedia whose paths are the stored URL, so
            // submitRecord later recognises it as already uploaded and skips the upload.
            if (!TextUtils.isEmpty(currentRecord.getImage())) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setRealPath(currentRecord.getImage());
                localMedia.setPath(currentRecord.getImage());
                selectedMedia.add(localMedia);
            }
            imageAdapter.notifyDataSetChanged();
        } else {
            editType = 1;
        }
    }

    /**
     * Saves changes to currentRecord under its id with the given text, image URL and time. On a
     * success code it resets the editor and reloads.
     */
    private void updateRecord(String content, String imageUrl, long createTime) {

        RecordContentBean recordContentBean = new RecordContentBean();
        // 在创建或编辑备忘录时的逻辑
        if (currentRecord.getType().equals("2")){
            recordContentBean.setContent(content+"@&@&@&"+currentRecord.getType());
        }else {
            if (this.createTime!=currentRecord.getCreate_time()){
                recordContentBean.setContent(content+"@&@&@&1");
            }else {
                recordContentBean.setContent(content+"@&@&@&"+currentRecord.getType());
            }
        }
        Log.e(TAG, "updateMemorandum=getContent=" + recordContentBean.getContent());
        recordContentBean.setId(currentRecord.getId());
        recordContentBean.setUserId(UserPrefs.getGuid());
        recordContentBean.setImage(imageUrl);
        // Here createTime is the parameter, which submitRecord fills from the field and
        // onSuccessClicked from the record itself.
        recordContentBean.setCreate_time(createTime);
        MemorandumRequests.saveRecordContent(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                VoiceUtils.dismissLoading();
                GlobalState.memorandumRequested = true;
                Log.e(TAG, "updateMemorandum=备忘录=onSuccess=" + result);
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    GlobalState.memorandumChanged = true;
                    // editType returns to add mode and currentRecord to null, so the next panel
                    // open starts fresh.
                    editType=1;
                    ToastUtil.showToast("修改成功");
                    currentRecord=null;
                    etContent.setText("");
                    tvTime.setText("请选择时间");
                    MemorandumActivity.this.createTime = 0;
                    selectedMedia.clear();
                    imageAdapter.notifyDataSetChanged();
                    rlAddContent.setVisibility(View.GONE);
                    loadRecords();
                } else  {
                    ToastUtil.showToast("修改失败");
                }
            }

            @Override
            public void onFault(String msg) {
                VoiceUtils.dismissLoading();
                Log.e(TAG, "updateMemorandum=备忘录=onFault=" + msg);
            }

            @Override
            public void onError(int code) {
                VoiceUtils.dismissLoading();
            }
        }), recordContentBean);
    }

    /**
     * Deletes one memo by sending its id wrapped in a single-item list. A success code reloads the
     * list, and fault or error shows a retry toast; a response with another code only dismisses
     * the loading dialog.
     */
    private void deleteRecord(Integer recordId) {
        VoiceUtils.showLoading(this, "删除中...");
        RecordIdsBean recordIdsBean = new RecordIdsBean();
        List<Integer> ids = new ArrayList<>();
        ids.add(recordId);
        recordIdsBean.setIds(ids);
        MemorandumRequests.deleteRecords(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                VoiceUtils.dismissLoading();
                GlobalState.memorandumRequested = true;
                Log.e(TAG, "deleteRecord=删除备忘录=onSuccess=" + result);
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    GlobalState.memorandumChanged = true;
                    ToastUtil.showToast("删除成功");
                    loadRecords();
                }
            }

            @Override
            public void onFault(String msg) {
                Log.e(TAG, "deleteRecord=删除备忘录=onFault=" + msg);
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("删除失败，请稍后再试");
            }

            @Override
            public void onError(int code) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("删除失败，请稍后再试");
            }
        }), recordIdsBean);
    }

    /**
     * Fetches temporary storage credentials, keeps them in the fields, then starts a background
     * thread that builds the client and uploads the picture, since uploadObject2OSS waits on the
     * network. Non-success codes, faults and errors dismiss the loading dialog; only fault and
     * error show a toast.
     */
    private void uploadImage(int type, String content, final LocalMedia path, long createTime) {
        UserApi.getOssToken(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String jsonObject) {
                MyResult myResult = JsonUtils.fromJson(jsonObject, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    Log.e(TAG, "获取阿里云OSS Token请求成功!!!");
                    UserResponseBean UserResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), UserResponseBean.class);
                    token = UserResponseBean.getToken();
                    accessKeyId = UserResponseBean.getAccessKeyId();
                    accessKeySecret = UserResponseBean.getAccessKeySecret();
                    int expireIn = UserResponseBean.getExpireIn();
                    Log.e(TAG, "expireIn===" + expireIn);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The client is built from the credentials just stored in the fields.
                            OSS mOSSClient = LogUploader.initClient(accessKeyId, accessKeySecret, token);
                            String uploadFilePath = "";
                            String photoUrls = "";
                            List<String> photoList = new ArrayList<>();
                            if (path != null) {
                                // The object key is "memorandum/" plus 14 random characters and
                                // ".png", for example memorandum/ab12cd34ef56gh.png.
                                String photoId = VoiceUtils.randomString(14);
                                photoUrls = photoId + ".png";
                                photoList.add(photoUrls);
                                String photoUrl1 = "memorandum" + "/" + photoUrls;
                                // Source file preference is the compressed copy, then the Android
                                // Q copy path, then the real path. If all are empty, the upload
                                // call gets an empty file path.
                                if (!TextUtils.isEmpty(path.getCompressPath())) {
                                    uploadFilePath = path.getCompressPath();
                                } else if (!TextUtils.isEmpty(path.getAndroidQToPath())) {
                                    uploadFilePath = path.getAndroidQToPath();
                                } else if (!TextUtils.isEmpty(path.getRealPath())) {
                                    uploadFilePath = path.getRealPath();
                                }
                                // This runs on the worker thread, so the save call that follows a
                                // successful upload also starts from it.
                                uploadObject2OSS(type, mOSSClient, uploadFilePath, "example-bucket", photoUrl1, content,createTime);
                            }

                        }
                    }).start();

                } else {
                    VoiceUtils.dismissLoading();
                    // Integer.valueOf parses the response code and throws NumberFormatException if
                    // it is not a decimal integer.
                    int errorCode = Integer.valueOf(myResult.getCode());
                    Log.e(TAG, "请求失败： errorCode->" +errorCode);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e(TAG, "请求失败onFault：" + errorMsg);
            }

            @Override
            public void onError(int statusCode) {
                VoiceUtils.dismissLoading();
                Log.e(TAG, "onError：" + statusCode);
                ToastUtil.showToast(Constant.getErrorMessage(statusCode));
            }

        }));
    }

    /**
     * Uploads on the calling thread. On HTTP status 200 it saves the memo with the object's public
     * URL, a fixed prefix plus the object key, through createRecord for type 1 or updateRecord
     * otherwise. Any other status, or an exception, only logs and dismisses the loading dialog.
     */
    public void uploadObject2OSS(int type, OSS oss, String uploadFilePath, String bucket, String uploadObject, String content, long createTime) {
        Log.d(TAG, "uploadObject2OSS-------uploadFilePath->" + uploadFilePath + "   " + bucket + "   " + uploadObject);
        PutObjectRequest put = new PutObjectRequest(bucket, uploadObject, uploadFilePath);
        try {
            PutObjectResult putResult = oss.putObject(put);
            Log.e(TAG, "PutObject->UploadSuccess111->" + putResult.getStatusCode());
            Log.e(TAG, "PutObject->UploadSuccess222->" + Arrays.toString(putResult.getResponseHeader().values().toArray()));

            Log.e(TAG, "ETag->" + putResult.getETag());
            Log.e(TAG, "RequestId->" + putResult.getRequestId());
            final String returnBody = putResult.getServerCallbackReturnBody();
            Log.e(TAG, "getServerCallbackReturnBody->" + returnBody);

            if (putResult.getStatusCode() == 200) {
                if (type == 1) {
                    createRecord(content, "https://example-bucket.example/" + uploadObject, createTime);
                } else {
                    updateRecord(content, "https://example-bucket.example/" + uploadObject, createTime);
                }
            } else {
                VoiceUtils.dismissLoading();
            }
        } catch (Exception e) {
            Log.e(TAG, "e->" + e.toString(), e);
            VoiceUtils.dismissLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> newList = PictureSelector.obtainMultipleResult(data);
                    selectedMedia.addAll(newList);
                    imageAdapter.setMedia(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void recordingContent(String content) {
    }

    /**
     * Formats as year-month-day followed by hours and minutes, the text shown in tvTime after a
     * date is picked; each call creates a new formatter.
     */
    private String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(date);
    }
}
