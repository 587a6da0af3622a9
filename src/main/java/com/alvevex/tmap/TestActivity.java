/*
 * A developer test screen whose buttons each fire one feature of the app on its own: speech
 * synthesis with a chosen speaker, memorandum and record requests, SMS sending, copying an asset
 * video, SIM contact reading, QR scanning, semantic voice recording and the version check. Views
 * are looked up and listeners attached in onCreate; most buttons route through onClick(View),
 * while a few carry their own anonymous listeners. Another group of methods loads paged remote
 * lists (gas stations, car-wash shops, charging stations). Each of these re-requests itself after
 * every non-empty page and appends the results to a field list. Where a list needs a stored token,
 * a missing or expired token leads to a login call that only stores a new token in
 * PreferenceStore.
 */
package com.alvevex.tmap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.alvevex.tmap.Music.bean.TrackBean;
import com.alvevex.tmap.Music.bean.TrackBean_Table;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.AnonymousApi;
import com.alvevex.tmap.api2.MemorandumRequests;
import com.alvevex.tmap.api2.MultiFieldApi;
import com.alvevex.tmap.api2.SxRequests;
import com.alvevex.tmap.audio.ResourceCopier;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.bean.CarWastListBean;
import com.alvevex.tmap.bean.ChargeInfoBean;
import com.alvevex.tmap.bean.ChargeListBean;
import com.alvevex.tmap.bean.GasStationBean;
import com.alvevex.tmap.bean.GetMemorandumBean;
import com.alvevex.tmap.bean.MemorandumBean;
import com.alvevex.tmap.bean.MusicBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.PersonerBean;
import com.alvevex.tmap.bean.RecordIdsBean;
import com.alvevex.tmap.bean.SongsBean;
import com.alvevex.tmap.bean.SongsListBean;
import com.alvevex.tmap.bean.SxAllListBean;
import com.alvevex.tmap.bean.SxCarWastLoginBean;
import com.alvevex.tmap.bean.SxLoginBean;
import com.alvevex.tmap.bean.TripartiteAppInfoBean;
import com.alvevex.tmap.config.Baidu;
import com.alvevex.tmap.mediaplayer.PlayerCallback;
import com.alvevex.tmap.netutils.AccountViolationSubscriber;
import com.alvevex.tmap.netutils.ErrorFaultSubscriber;
import com.alvevex.tmap.netutils.JsonResultSubscriber;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.update.UpdateParser;
import com.alvevex.tmap.utils.JsonUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.recorder.QrCodeScanActivity;
import com.alvevex.tmap.view.activity.wechat.WechatPerOpen;
import com.alvevex.tmap.voice.ContactsManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.listener.TTSListener;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.weight.SemanticVoiceHandler;
import com.youth.banner.RecordContentBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for most of its buttons and as a PlayerCallback whose three callbacks
 * are empty.
 */
public class TestActivity extends BaseActivity implements View.OnClickListener, PlayerCallback {
    /**
     * Assigned only in initLocation. The listener there shows a toast with the coordinates each
     * time it is invoked.
     */
    LocationManager locationManager;
    LocationListener locationListener;
    RecyclerView recyclerView;
    /**
     * app信息
     */
    List<TripartiteAppInfoBean> appInfoList;
    /**
     * Reads appInfoList from the enclosing activity directly, so it shows whatever that list held
     * when the adapter was attached.
     */
    MyAdapter adapter;
    Button btnCreate, btnStart, btnStop, btnUpdate;
    /**
     * Stays null until the first voice button runs startTts, and speak returns early while it is
     * null. Each later voice button stops this instance and configures a new one.
     */
    private SpeechSynthesizer speechSynthesizer;
    /**
     * onDestroy unregisters it only when it is non-null.
     */
    private BluetoothReceiver bluetoothReceiver;

    /**
     * The layout id is handed to BaseActivity before super.onCreate runs, and the findViewById
     * calls below rely on the view being in place once super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_test1);
        super.onCreate(savedInstanceState);

        // These fields are declared near the end of the class. btnMain and btnSecond, like
        // btnCreate, btnStart, btnStop and btnUpdate, get their own listeners, while the remaining
        // buttons are routed to onClick(View).
        btnMain = (Button) findViewById(R.id.btn);
        btnSecond = (Button) findViewById(R.id.btn2);
        btnCreate = (Button) findViewById(R.id.btn_create);
        btnStart = (Button) findViewById(R.id.btn_start);
        btnStop = (Button) findViewById(R.id.btn_stop);
        btnUpdate = (Button) findViewById(R.id.btn_update);
        btnJxcAdd = (Button) findViewById(R.id.btn_jxc_add);
        btnJxcQuery = (Button) findViewById(R.id.btn_jxc_query);
        btnBwlAdd = (Button) findViewById(R.id.btn_bwl_add);
        btnBwlUpdate = (Button) findViewById(R.id.btn_bwl_update);
        btnBwlDelete = (Button) findViewById(R.id.btn_bwl_delete);
        btnAssetSave = (Button) findViewById(R.id.btn_asset_save);
        btnAssetGet = (Button) findViewById(R.id.btn_asset_get);
        btnSms = (Button) findViewById(R.id.btn_sms);

        btnDxiaoyu = (Button) findViewById(R.id.dxiaoyu);
        btnDxiaomei = (Button) findViewById(R.id.dxiaomei);
        btnDxiaoyao = (Button) findViewById(R.id.dxiaoyao);
        btnDyaya = (Button) findViewById(R.id.dyaya);
        btnD2 = (Button) findViewById(R.id.d2);
        btnBluetooth = (Button) findViewById(R.id.bluetooth);
        btnBluetooth.setOnClickListener(this);
        btnDxiaoyu.setOnClickListener(this);
        btnDxiaomei.setOnClickListener(this);
        btnDxiaoyao.setOnClickListener(this);
        btnDyaya.setOnClickListener(this);
        btnD2.setOnClickListener(this);
        btnSms.setOnClickListener(this);

        btnJxcAdd.setOnClickListener(this);
        btnJxcQuery.setOnClickListener(this);
        btnBwlAdd.setOnClickListener(this);
        btnBwlUpdate.setOnClickListener(this);
        btnBwlDelete.setOnClickListener(this);
        btnAssetSave.setOnClickListener(this);
        btnAssetGet.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_test);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The app list is read once here. A change on the device shows up only after the activity
        // is created again.
        appInfoList = VoiceUtils.getAppInfoList(this);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        // The position passed in indexes appInfoList, so the list must not change between binding
        // and clicking.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                VoiceUtils.openApp(appInfoList.get(position).getPackageStr());
            }
        });
        /**
         * 短信
         * 查看
         */
        btnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares sendSms with the btn_sms case in onClick, so both buttons behave the
                // same.
                sendSms();

            }
        });
        btnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // carWastList is filled only by loadCarWastList. Before any page has loaded, this
                // serialises an empty list and the size line logs 0.
                String string = JsonUtil.toJson(carWastList);
                LogManager.errorTagged(TAG, "总数=" + string);

                LogManager.errorTagged(TAG, "carWastlist==" + carWastList.size());
            }
        });
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SemanticVoiceHandler.getInstance(TMapApplication.getAppContext()).init();
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The general voice assistant is stopped before the semantic handler starts
                // recording, so the two do not run at the same time.
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();

                SemanticVoiceHandler.getInstance(TMapApplication.getAppContext()).startRecording();

            }
        });
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SemanticVoiceHandler.getInstance(TMapApplication.getAppContext()).stopRecording();
            }
        });
        // Runs on every onCreate, not only on the first launch.
        ResourceCopier.copyResources(this);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAppVersion();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Each voice case first rebuilds the synthesizer with a speaker number and then speaks a
        // fixed line through the new instance. The number reaches the SDK as a string, for example
        // startTts(3) sets PARAM_SPEAKER to "3".
        switch (v.getId()) {
            case R.id.dxiaoyu:
                startTts(1);
                speak("度小宇在为您播报");
                break;
            case R.id.dxiaomei:
                startTts(0);
                speak("度小美在为您播报");
                break;
            case R.id.dxiaoyao:
                startTts(3);
                speak("度逍遥在为您播报");
                break;
            case R.id.dyaya:
                startTts(4);
                speak("度丫丫在为您播报");
                break;
            case R.id.d2:
                // RxPermissions emits true only when both storage and camera are granted, and
                // onCameraPermissionResult branches on that single flag.
                new com.tbruyelle.rxpermissions2.RxPermissions(this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(aBoolean -> onCameraPermissionResult(aBoolean));
                break;
            case R.id.btn_sms:
                sendSms();
                break;
            case R.id.btn_jxc_add:
                // Every field is a fixed sample value. Only the user id comes from the signed-in
                // user via UserPrefs.
                MemorandumBean jxcBean = new MemorandumBean();
                jxcBean.setUserId(UserPrefs.getGuid());
                jxcBean.setSite("创业总部基地B11");
                jxcBean.setName("加油");
                jxcBean.setCapacity(7.6);
                jxcBean.setMoney(100.00);
                jxcBean.setImage("我是一张图片");
                // The callback is wrapped in LoginGuardSubscriber, and onError is left empty, so
                // error types end silently. Success and fault are only logged.
                MemorandumRequests.saveMemorandum( new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String t) {
                        Log.e(TAG, "createMemorandum=创建汽车服务=onSuccess=" + t);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.e(TAG, "createMemorandum=创建汽车服务=onFault=" + errorMsg);
                    }

                    @Override
                    public void onError(int type) {
                    }

                }), jxcBean);
                break;
            case R.id.btn_jxc_query:
                // Only the user id is set, so the query covers all of that user's memorandums.
                GetMemorandumBean getMemorandumBean = new GetMemorandumBean();
                getMemorandumBean.setUser_Id(UserPrefs.getGuid());
                MemorandumRequests.findMemorandums( new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String t) {
                        Log.e(TAG, "getMemorandumList=创建汽车服务=onSuccess=" + t);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.e(TAG, "getMemorandumList=创建汽车服务=onFault=" + errorMsg);
                    }

                    @Override
                    public void onError(int type) {
                    }

                }), getMemorandumBean);
                break;
            case R.id.btn_bwl_add:
                RecordContentBean recordContentBean = new RecordContentBean();
                // The id 45 is the same one btn_bwl_delete removes, so pressing add and then
                // delete works on the same record.
                recordContentBean.setId(45);
                recordContentBean.setUserId(UserPrefs.getGuid());
                recordContentBean.setContent("今天下了一天雨");
                recordContentBean.setImage("这是一个视频");
                // The creation time is sent as epoch milliseconds.
                recordContentBean.setCreate_time(System.currentTimeMillis());
                MemorandumRequests.saveRecordContent( new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String t) {
                        Log.e(TAG, "createRecord=备忘录=onSuccess=" + t);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.e(TAG, "createRecord=备忘录=onFault=" + errorMsg);
                    }

                    @Override
                    public void onError(int type) {
                    }

                }), recordContentBean);
                break;
            case R.id.btn_bwl_update:
                GetMemorandumBean param = new GetMemorandumBean();
                param.setUser_Id(UserPrefs.getGuid());
                // This case queries the current user's record list and does not modify any record.
                MemorandumRequests.findRecords( new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String t) {
                        Log.e(TAG, "getRecordList=备忘录=onSuccess=" + t);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.e(TAG, "getRecordList=备忘录=onFault=" + errorMsg);
                    }

                    @Override
                    public void onError(int type) {
                    }

                }), param);
                break;
            case R.id.btn_bwl_delete:
                // The ids go as a list, so the request can remove several records at once. Here it
                // holds only 45.
                RecordIdsBean recordIdsBean = new RecordIdsBean();
                List<Integer> ids = new ArrayList<>();
                ids.add(45);
                recordIdsBean.setIds(ids);
                MemorandumRequests.deleteRecords( new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String t) {
                        Log.e(TAG, "deleteRecord=删除备忘录=onSuccess=" + t);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.e(TAG, "deleteRecord=删除备忘录=onFault=" + errorMsg);
                    }

                    @Override
                    public void onError(int type) {
                    }

                }), recordIdsBean);
                break;
            case R.id.btn_asset_save:
                // Copies the bundled promo video into the app's private files directory each time
                // it is pressed, overwriting any earlier copy.
                copyPromoVideo();
                break;
            case R.id.btn_asset_get:
                // Contacts permissions are requested here. The SIM read and contact setup run only
                // when both are granted.
                new com.tbruyelle.rxpermissions2.RxPermissions(this)
                        .request(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS)
                        .subscribe(aBoolean -> onContactsPermissionResult(aBoolean));
                break;
        }

    }

    /**
     * Declared to throw Exception so it can serve as the RxJava subscriber lambda. The list
     * returned by getSimContant is dropped here; it is only logged inside that method.
     */
    private void onContactsPermissionResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            LogManager.info(TAG, "clickYan-----WRITE_CONTACTS----用户同意该权限");
            getSimContant();
            ContactsManager.getInstance().initContacts(TestActivity.this);
        } else {
            LogManager.info(TAG, "clickYan------WRITE_CONTACTS---用户拒绝了该权限，而且选中『不再询问』");
            ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
            // Besides the toast, a spoken prompt is queued under the id "audio_permission" with
            // the false flag.
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请打开位置/麦克风/蓝牙权限！", "audio_permission", false);
        }
    }

    private void onCameraPermissionResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            // The "type" extra of 0 is what QrCodeScanActivity receives for this launch.
            startActivity(new Intent(this, QrCodeScanActivity.class).putExtra("type", 0));
        } else {
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "请授权存储和拍照权限后再试");
        }
    }

    /**
     * Steps run in a fixed order: stop any earlier instance, make sure the model files exist,
     * register the listener, set credentials and parameters, authenticate, then initialise in
     * online mode. Parameters set after initTts would not be part of this initialisation.
     */
    private void startTts(int nVoiceSex) {

        if (speechSynthesizer != null) {
            speechSynthesizer.stop();
        }

        // May copy both model files out of assets when either one cannot be read.
        checkTtsFiles();
        speechSynthesizer = SpeechSynthesizer.getInstance();
        speechSynthesizer.setContext(this);
        TTSListener mSpeechListener = new TTSListener();
        speechSynthesizer.setSpeechSynthesizerListener(mSpeechListener);

        LogManager.errorTagged(TAG, "APP_ID内容：" + MetaDataUtils.getMetaDataInApp("com.baidu.speech.APP_ID"));
        // App id, API key, secret key and serial number all come from manifest meta-data, so a
        // missing entry passes null to the SDK.
        speechSynthesizer.setAppId(MetaDataUtils.getMetaDataInApp("com.baidu.speech.APP_ID"));
        speechSynthesizer.setApiKey(MetaDataUtils.getMetaDataInApp("com.baidu.speech.API_KEY"), MetaDataUtils.getMetaDataInApp("com.baidu.speech.SECRET_KEY"));
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUTH_SN, MetaDataUtils.getMetaDataInApp("com.baidu.speech.APP_SN"));
        setTtsParams(speechSynthesizer, nVoiceSex);
        // 鉴权
        speechSynthesizer.auth(TtsMode.ONLINE);

        speechSynthesizer.initTts(TtsMode.ONLINE);
    }

    /**
     * Sets the text and speech model file paths, the speaker id and fixed volume, speed and pitch.
     * The SDK takes every value as a string, hence nVoiceSex + "".
     */
    private void setTtsParams(SpeechSynthesizer speechSynthesizer, int nVoiceSex) {
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, Baidu.Params.TEXT_FILENAME);
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, Baidu.Params.MODEL_FILENAME);


        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, nVoiceSex + "");

        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");

        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "6");

        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "6");

    }

    /**
     * 用语检查assets里的资源是否成功复制到对应路径，请确保路径下有该文件
     *
     * @return
     */
    private boolean checkTtsFiles() {
        // Both paths are checked in order. The first unreadable one triggers a copy of both asset
        // files and returns false, and true comes back only when both can be read.
        String[] names = {Baidu.Params.TEXT_FILENAME, Baidu.Params.MODEL_FILENAME};
        for (String name : names) {
            File f = new File(name);
            if (!f.canRead()) {
                LogManager.errorTagged(TAG, "[ERROR] 文件不存在或者不可读取，请从assets目录复制同名文件到：" + "filenames:" + names + "---path" + name);
                LogManager.errorTagged(TAG, "[ERROR] 初始化失败！！！");
                VoiceUtils.copyAssetFile(TMapApplication.getAppContext(), "bd_etts_common_text_txt_all_mand_eng_middle_big_v3.4.2_20190221.dat", Baidu.Params.TEXT_FILENAME);
                VoiceUtils.copyAssetFile(TMapApplication.getAppContext(), "bd_etts_common_speech_f7_mand_eng_high_am-mgc_v3.6.0_20190117.dat", Baidu.Params.MODEL_FILENAME);
                return false;
            }
        }
        return true;
    }

    /**
     * 百度 语音-播放
     */
    public void speak(String content) {
        // The id stays empty and only fills the log line.
        String id = "";
        LogManager.errorTagged(TAG, "tts-speak(String content, String id),百度语音开始 content:" + content + "-----id:" + id);
        if (speechSynthesizer == null) {
            LogManager.errorTagged(TAG, "tts-speechSynthesizer,初始化为null");
            return;
        }
        // The SDK's return code is only logged and not checked.
        int result = speechSynthesizer.speak(content);
        LogManager.errorTagged(TAG, "speechSynthesizer.batchSpeak(bags),百度語音播放完成result：" + result);

    }


    @Override
    public void onPlayStatus(int status) {

    }

    @Override
    public void onPlayOperationResult(int operation, String reason, PlayableModel newPlayable) {

    }

    @Override
    public void recordingContent(String content) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is kept on only between onResume and onPause, which clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


    }

    /**
     * Streams the asset through a 1 KB buffer until read returns -1. MODE_PRIVATE replaces any
     * existing file of that name. Any exception is printed and leaves a partial or empty file
     * behind.
     */
    private void copyPromoVideo() {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            AssetManager am = getAssets();
            in = am.open("video/推广1.mp4");

            out = this.openFileOutput("推广1.mp4", Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];

            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (out != null) {
                    out.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void checkPromoVideo() {
        // Looks in the directory from MediaUtils2.getSaveDirectory, which is a different place
        // from the private files directory that copyPromoVideo writes to.
        String path = MediaUtils2.getSaveDirectory() + "/推广1.mp4";
        File file = new File(path);
        if (file.exists()) {
            Log.e(TAG, "file==文件存在=" + file.getAbsolutePath());
        } else {
            Log.e(TAG, "file==文件不存在=");
        }
    }

    /**
     * Searches by keyword and passes only the first song found to fetchMusicUrl. An empty body, a
     * missing result or an empty song list ends the chain with nothing saved.
     */
    private void searchMusic(String name) {
        AnonymousApi.fetchByKey(name, new JsonResultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                LogManager.errorTagged(TAG, "searchMusic==" + t);

                if (!TextUtils.isEmpty(t)) {
                    SongsListBean songsListBean = JsonUtil.fromJson(t, SongsListBean.class);
                    if (songsListBean != null) {
                        if (songsListBean.getResult() != null) {
                            if (songsListBean.getResult().getSongs() != null) {
                                if (songsListBean.getResult().getSongs().size() > 0) {

                                    fetchMusicUrl(songsListBean.getResult().getSongs().get(0), songsListBean.getResult().getSongs().get(0).getId());

                                }
                            }

                        }
                    }
                }
            }


            @Override
            public void onFault(String errorMsg) {
            }

            @Override
            public void onError(int type) {
            }
        }));

    }

    /**
     * Looks up the play URL by song id and stores one TrackBean per musicId through DBFlow. The
     * song must have at least one artist, because the first artist supplies both image arguments
     * and the artist name.
     */
    private void fetchMusicUrl(SongsBean item, Long id) {
        AnonymousApi.fetchByCode(id + "", new JsonResultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                LogManager.errorTagged(TAG, "getMusicUrl==" + t);
                MusicBean musicBean = JsonUtil.fromJson(t, MusicBean.class);
                if (musicBean != null) {
                    if (musicBean.getData() != null) {
                        if (musicBean.getData().size() > 0) {

                            TrackBean bean = new TrackBean(item.getArtists().get(0).getImg1v1Url(), musicBean.getData().get(0).getUrl(), item.getArtists().get(0).getName(), item.getName(), id,item.getArtists().get(0).getImg1v1Url());
                            // Finds any earlier row with the same musicId. It is deleted only when
                            // its imgUrl is non-empty, for example a row with an empty imgUrl
                            // stays alongside the new one.
                            TrackBean in = new Select().from(TrackBean.class).where(new SQLOperator[]{TrackBean_Table.musicId.eq(id)}).querySingle();
                            if (in != null) {
                                if (!TextUtils.isEmpty(in.getImgUrl())) {
                                    in.delete();
                                }
                            }
                            bean.save();
                        }
                    }

                }
            }


            @Override
            public void onFault(String errorMsg) {
            }

            @Override
            public void onError(int type) {
            }
        }));
    }

    /**
     * Asks the version endpoint by GET with an isTest flag of 1. The DeviceId is the MD5 string of
     * the phone's device id when READ_PHONE_STATE is granted, and stays empty otherwise.
     */
    private void checkAppVersion() {
        String serviceUrl = AppConfig.apiHost + "/api/version/android";
        String deviceId = "";
        if (ActivityCompat.checkSelfPermission(TMapApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            @SuppressLint("MissingPermission") String imei = PhoneUtils.getDeviceId();
            deviceId = com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(imei);
        }
        com.xuexiang.xupdate.XUpdate.newBuild(TestActivity.this).updateUrl(serviceUrl).param("DeviceId", deviceId).param("isTest", 1)
                .isGet(true)
                .updateParser(new UpdateParser(new UpdateParser.UpdateCallback() {
                    @Override
                    public void update(boolean update) {

                    }
                })).update();

    }

    //分享图片
    private void shareImage() {
        LogManager.info("sharePicPath==", "点击分享图片");
        UMImage image = new UMImage(this, R.drawable.add_pic);//资源文件
        UMImage thumb = new UMImage(this, R.drawable.ic_search_point_add);  //缩略图
        image.setThumb(thumb);
        image.setTitle("测试");
        // SCALE compression is chosen for the image the SDK sends.
        image.compressStyle = UMImage.CompressStyle.SCALE;

        new ShareAction(this).withText("测试").withFollow("123")
                .withMedia(image)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener).share();

    }

    /**
     * Start and success are only logged. Failure and cancel show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        //分享开始的回调
        public void onStart(SHARE_MEDIA platform) {

            Log.i("sharePicPath==", "开始");

        }

        @Override
        //分享成功的回调
        public void onResult(SHARE_MEDIA platform) {
            Log.i("sharePicPath==", "成功");

        }

        @Override
        //分享失败的回调
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast("分享失败");

        }

        @Override
        //分享取消的回调
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast("分享取消");

        }
    };
    long lastClickTime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    Button btnJxcAdd, btnJxcQuery, btnBwlAdd, btnBwlUpdate, btnBwlDelete, btnAssetSave, btnAssetGet, btnDxiaoyu, btnDxiaomei, btnDxiaoyao, btnDyaya, btnD2, btnBluetooth;
    Button btnSms, btnMain, btnSecond;

    /**
     * On API 23 and up, SEND_SMS is a runtime permission. When it is missing, only the request
     * with code 1 is made, and the message is sent later from onRequestPermissionsResult. Below
     * API 23 the permission comes with the install, so the message is sent directly.
     */
    private void sendSms() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                // 请求权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.SEND_SMS}, 1);
            } else {
                try {
                    SmsManager smsManager = SmsManager.getDefault();
                    // The number and text are fixed test values, and null intents mean no sent or
                    // delivery report comes back.
                    smsManager.sendTextMessage("19500000000", null, "测试用内容", null, null);
                    Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e("Exception=发送短信失败=", e.toString());
                }

            }
        } else {
            try {
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage("19500000000", null, "测试用内容", null, null);
                Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.e("Exception=发送短信失败=", e.toString());
            }
        }
    }

    /**
     * loadCarWastData compares cityIndex against this array's length, so with one entry only index
     * 0 is ever loaded.
     */
    private String[] cities = new String[]{"天津市"};

    /**
     * Request code 1 comes only from sendSms. The send is attempted whatever grantResults holds,
     * and a refused permission makes sendTextMessage throw into the catch below. Other codes go to
     * the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                try {
                    SmsManager smsManager = SmsManager.getDefault();
                    String content = "测试用内容";
                    ArrayList<String> contents = smsManager.divideMessage(content);
                    smsManager.sendTextMessage("19500000000", null, "测试用内容", null, null);
                    Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Log.e("Exception=发送短信失败=", e.toString());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Lets the activity receive the clicked row position without the adapter knowing what a click
     * does.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Binds each TripartiteAppInfoBean to a row showing its name and package string. There is no
     * copy of the data, so it depends on the outer appInfoList.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView nameText, packageText;

            public MyViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                packageText = (TextView) itemView.findViewById(R.id.tv_package);

            }
        }

        private OnItemClickListener itemClickListener;

        public MyAdapter() {

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemView(viewGroup, i);
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onBindViewHolder(MyViewHolder myHolder, int position) {
            bindItem(myHolder, position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView can be attached before the list
            // exists.
            return appInfoList == null ? 0 : appInfoList.size();
        }

        public MyViewHolder createItemView(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because RecyclerView adds the row view to the
            // parent itself.
            View view = LayoutInflater.from(TestActivity.this).inflate(R.layout.adapter_test_app_info, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        /**
         * The click listener keeps the position as it was at bind time. itemClickListener must be
         * set before the first click, which onCreate does right after setAdapter.
         */
        public void bindItem(MyViewHolder holder, final int position) {

            holder.nameText.setText(appInfoList.get(position).getName());
            holder.packageText.setText(appInfoList.get(position).getPackageStr());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });

        }
    }

    /**
     * 查看手机里面通讯录
     *
     * @return
     */
    public List<PersonerBean> getSimContant() {
        List<PersonerBean> personerBeanList = new ArrayList<>();
        Log.e(TAG, "PersonerBean=1=" + personerBeanList.toString());
        try {
            Uri uri = Uri.parse("content://icc/adn/subId/1");
            Cursor cursor = this.getContentResolver().query(uri, null,
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int nameIndex = cursor.getColumnIndex("name");
                    int numberIndex = cursor.getColumnIndex("number");
                    int idIndex = cursor.getColumnIndex("_id");
                    String id = cursor.getString(idIndex);
                    String name = cursor.getString(nameIndex);
                    String number = cursor.getString(numberIndex);
                    // Cuts the name at its first "/", for example "Home/2" becomes "Home". A name
                    // without "/" is kept whole.
                    if (name.contains("/")) {
                        name = name.substring(0, name.indexOf("/"));
                    }
                    // The _id column must parse as an int. A non-numeric id throws and stops
                    // reading the remaining rows.
                    personerBeanList.add(new PersonerBean(Integer.parseInt(id), name,
                            number));
                }
            }
            Log.e(TAG, " size=" + personerBeanList.size() + "  PersonerBean=2=" + personerBeanList.toString());
        } catch (Exception e) {
            Log.e(TAG, "PersonerBean=Exception=" + e.toString());
        }
        return personerBeanList;
    }

    /**
     * Builds the location listener and checks the providers. A toast asks the user to turn on
     * location when neither GPS nor network location is enabled.
     */
    private void initLocation() {
        //1.获取位置管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 监听位置变化
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // 当位置发生变化时调用此方法
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                Toast.makeText(TestActivity.this, "Latitude: " + latitude + "\nLongitude: " + longitude, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onProviderDisabled(String provider) {
                // 当位置服务被禁用时调用此方法
            }

            @Override
            public void onProviderEnabled(String provider) {
                // 当位置服务被启用时调用此方法
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                // 当位置服务状态发生变化时调用此方法
            }
        };
        // 检查是否启用了GPS
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Toast.makeText(this, "请在设置中启用GPS", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reacts only to ACTION_MEDIA_BUTTON intents whose key is KEYCODE_HEADSETHOOK. Only the
     * press-down action is logged, so the matching release is ignored.
     */
    public class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogManager.errorTagged(TAG, "蓝牙按键监听   intent=" + intent);

            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (KeyEvent.KEYCODE_HEADSETHOOK == event.getKeyCode()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        LogManager.errorTagged(TAG, "蓝牙按键监听   getAction=" + event.getAction());


                    }
                }
            }

        }
    }

    /**
     * With a car-wash token stored, loads the city at cityIndex. Once the index is past the last
     * city, it counts the loaded shops whose address contains the city text. Without a token it
     * only logs in, so the list loads on the next call.
     */
    private void loadCarWastData() {
        String token = PreferenceStore.getString("carwast_token", "");
        if (!TextUtils.isEmpty(token)) {
            if (cityIndex < cities.length) {
                loadCarWastList(cities[cityIndex], "dis", "" + TalkieLocationManager.latitude, TalkieLocationManager.longitude + "", "20");
            } else {
                int num = 0;
                for (CarWastListBean.CarWastInfo item : carWastList) {
                    if (item.getAddress().contains("天津")) {
                        num++;
                    }
                }
                LogManager.errorTagged(TAG, "carWastlist=num=" + num);
            }

        } else {
            loginCarWast();
        }
    }

    /**
     * Grows across pages and is never cleared here, so running the loader again appends
     * duplicates.
     */
    private List<CarWastListBean.CarWastInfo> carWastList = new ArrayList<>();
    /**
     * Starts at 1 and is raised after each successful page. It is both signed and sent as the page
     * number.
     */
    int carWastPage = 1;
    int cityIndex = 0;

    /**
     * The signed map holds the app id and, when present, the phone number. The timestamp is epoch
     * seconds cast to int. A 200 code stores the returned token under "sx_token". Any other code,
     * a fault or an error shows a toast and closes the activity.
     */
    private void loginSx() {
        String phoneNumber = UserPrefs.getPhoneNumber();
        LogManager.errorTagged(TAG, "phoneNumber==" + phoneNumber);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sx_appid", AppConfig.appCode);
        if (!TextUtils.isEmpty(phoneNumber)) {
            paramMap.put("phone", phoneNumber);
        }
        // Dividing the millisecond time by 1000 gives seconds, for example 1,700,000,000,123 ms
        // becomes 1,700,000,000. The int cast keeps this correct until the seconds value exceeds
        // Integer.MAX_VALUE.
        int timestamp = (int) (new Date().getTime() / 1000);
        SxLoginBean sxLoginBean = new SxLoginBean(timestamp, AppConfig.appCode, NetworkUtils2.signParams(paramMap), phoneNumber);
        SxRequests.loginSx(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                // the response carries the login token, so its body is not logged
                LogManager.errorTagged(TAG, "onSuccess==");
                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject(t);
                    int code = dataJson.getInt("code");
                    if (code == 200) {
                        JSONObject jsonObject = dataJson.getJSONObject("data");
                        String token = jsonObject.getString("token");
                        LogManager.errorTagged(TAG, "token==" + (TextUtils.isEmpty(token) ? "" : "***"));

                        if (!TextUtils.isEmpty(token)) {
                            PreferenceStore.putString("sx_token", token);
                        }
                    } else {
                        ToastUtil.showToast("数据错误");
                        TestActivity.this.finish();
                    }

                } catch (Exception e) {
                    // A body that is not JSON, or lacks code, data or token, is only printed, and
                    // the activity stays open with no token saved.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "onFault==" + errorMsg);
                ToastUtil.showToast("数据错误");
                TestActivity.this.finish();
            }

            @Override
            public void onError(int type) {
                LogManager.errorTagged(TAG, "onError==" + type);
                ToastUtil.showToast("数据错误");
                TestActivity.this.finish();
            }
        }), sxLoginBean);
    }

    /**
     * Requests gas stations page by page with the stored bearer token, appending each page to
     * gasStations and requesting again while the page is non-empty. For example, pages 0, 1 and 2
     * returning 100, 37 and 0 items make three requests and leave 137 entries.
     */
    private void loadSxList() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sx_appid", AppConfig.appCode);
        paramMap.put("page", sxPage + "");
        // The signature covers sxPageLimit while the bean is given the literal 100. Both are 100
        // here, so changing only one makes the signed limit differ from the one sent.
        paramMap.put("limit", sxPageLimit + "");
        int timestamp = (int) (new Date().getTime() / 1000);

        SxAllListBean sxLoginBean = new SxAllListBean(timestamp, AppConfig.appCode, NetworkUtils2.signParams(paramMap), sxPage, 100);
        SxRequests.getSxAllList(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                LogManager.errorTagged(TAG, "onSuccess=getSxList=" + t);
                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject(t);

                    int code = dataJson.optInt("code");
                    if (code == 200) {

                        MyResult myResult = JsonUtils.fromJson(t, MyResult.class);
                        Gson gson = new Gson();
                        String json = gson.toJson(myResult.getData());
                        // The generic data field is serialised back to JSON and read again with a
                        // TypeToken, because the data field holds no typed GasStationBean list.
                        List<GasStationBean> tempList = gson.fromJson(json, new TypeToken<ArrayList<GasStationBean>>() {
                        }.getType());

                        for (GasStationBean item : tempList) {
                            LogManager.errorTagged(TAG, "marqueeList==" + item.getCity() + " " + item.getAddress());
                            gasStations.add(item);
                        }
                        LogManager.errorTagged(TAG, "marqueeList==" + tempList.size() + "  gasStationBeanList=" + gasStations.size()

                        );
                        if (tempList.size() > 0) {
                            sxPage++;
                            loadSxList();
                        }
                    } else if (code == 4001) {
                        //token过期
                        PreferenceStore.putString("sx_token", "");
                        loginSx();
                    } else {
                        // For other codes, the server message is shown when present, otherwise a
                        // generic error, and in both cases the activity closes.
                        String message = dataJson.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(message + "");
                            finish();
                        } else {
                            ToastUtil.showToast("数据错误");
                            TestActivity.this.finish();
                        }
                    }
                } catch (Exception e) {
                    LogManager.errorTagged(TAG, "marqueeList=Exception=" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "onFault=getSxList=" + errorMsg);

            }

            @Override
            public void onError(int type) {
                LogManager.errorTagged(TAG, "onError=getSxList=" + type);
            }
        }), "Bearer " + PreferenceStore.getString("sx_token", ""), sxLoginBean);
    }

    /**
     * The stored token decides the path. With an empty token only the login runs, so the list
     * loads on a later call.
     */
    private void loadSxData() {
        String sxToken = PreferenceStore.getString("sx_token", "");

        if (!TextUtils.isEmpty(sxToken)) {
            loadSxList();
        } else {
            loginSx();
        }
    }

    /**
     * Same login flow as loginSx, but the signed key is "app_id" and the token is stored under
     * "carwast_token".
     */
    private void loginCarWast() {
        String phoneNumber = UserPrefs.getPhoneNumber();
        LogManager.errorTagged(TAG, "phoneNumber==" + phoneNumber);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("app_id", AppConfig.appCode);
        if (!TextUtils.isEmpty(phoneNumber)) {
            paramMap.put("phone", phoneNumber);
        }
        int timestamp = (int) (new Date().getTime() / 1000);
        SxCarWastLoginBean sxLoginBean = new SxCarWastLoginBean(timestamp, AppConfig.appCode, NetworkUtils2.signParams(paramMap), phoneNumber);
        SxRequests.loginSxCarWast(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                // the response carries the login token, so its body is not logged
                LogManager.errorTagged(TAG, "onSuccess==");
                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject(t);
                    int code = dataJson.getInt("code");
                    if (code == 200) {
                        JSONObject jsonObject = dataJson.getJSONObject("data");
                        String token = jsonObject.getString("token");
                        LogManager.errorTagged(TAG, "token== " + (TextUtils.isEmpty(token) ? "" : "***"));
                        if (!TextUtils.isEmpty(token)) {
                            PreferenceStore.putString("carwast_token", token);
                        }
                    } else {
                        ToastUtil.showToast("数据错误");
                        TestActivity.this.finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "onFault==" + errorMsg);
                ToastUtil.showToast("数据错误");
                TestActivity.this.finish();
            }

            @Override
            public void onError(int type) {
                LogManager.errorTagged(TAG, "onError==" + type);
                ToastUtil.showToast("数据错误");
                TestActivity.this.finish();
            }
        }), sxLoginBean);
    }

    /**
     * Loads one page of car-wash shops for a city, sorted by the given priority around the given
     * coordinates. Each shop's service list is sorted by price and the shops are appended to
     * carWastList. Another page is requested while the last one was non-empty.
     */
    private void loadCarWastList(String city, String priority, String lat, String lng, String perPage) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("app_id", AppConfig.appCode);
        paramMap.put("city_name", city);
        paramMap.put("priority", priority);
        paramMap.put("lat", lat);
        paramMap.put("lng", lng);
        paramMap.put("page", carWastPage + "");
        paramMap.put("per_page", perPage);
        // The timestamp, the signature over paramMap and the current carWastPage are all computed
        // before the call, so the signed values and the sent values agree.
        int timestamp = (int) (new Date().getTime() / 1000);

        SxRequests.submitSxForm(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                LogManager.errorTagged(TAG, "onSuccess=getCarWastList=" + t + " " + cities[0]);
                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject(t);

                    int code = dataJson.optInt("code");
                    if (code == 200) {

                        MyResult myResult = JsonUtils.fromJson(t, MyResult.class);
                        String json = JsonUtils.toJson(myResult.getData());
                        CarWastListBean carWastListBean = JsonUtils.fromJson(json, CarWastListBean.class);
                        if (carWastListBean != null) {

                            LogManager.errorTagged(TAG, "marqueeList==" + carWastListBean.getItems().size());
                            for (CarWastListBean.CarWastInfo item : carWastListBean.getItems()) {
                                // Services are ordered by finalPrice ascending, for example
                                // "12.5", "" and "8" become "", "8", "12.5" (0, 8, 12.5). A price
                                // that is not numeric makes Double.valueOf throw, which skips the
                                // rest of the page in the catch below.
                                if (item.getServiceList() != null) {
                                    // empty prices sort as 0
                                    Collections.sort(item.getServiceList(), (s1, s2) -> Double.valueOf("".equals(s1.getFinalPrice()) ? "0" : s1.getFinalPrice()).compareTo(Double.valueOf(!"".equals(s2.getFinalPrice()) ? s2.getFinalPrice() : "0")));
                                }
                            }
                            carWastList.addAll(carWastListBean.getItems());
                            // The page advances after any successful response, even an empty one.
                            // An empty page only stops the next request.
                            carWastPage++;
                            if (carWastListBean.getItems().size() > 0) {
                                LogManager.errorTagged(TAG, "carWastlist==" + carWastList.size() + "  wpage=" + carWastPage + " citynum=" + cityIndex + " city=" + cities[cityIndex]);
                                loadCarWastList(cities[cityIndex], "dis", "" + TalkieLocationManager.latitude, TalkieLocationManager.longitude + "", "20");

                            }
                        }

                    } else if (code == 4001) {
                        PreferenceStore.putString("carwast_token", "");
                        loginCarWast();
                    }

                } catch (Exception e) {
                    LogManager.errorTagged(TAG, "marqueeList=Exception=" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "onFault=getCarWastList=" + errorMsg);

            }

            @Override
            public void onError(int type) {
                LogManager.errorTagged(TAG, "onError=getCarWastList=" + type);
            }
        }), "Bearer " + PreferenceStore.getString("carwast_token", ""), timestamp, AppConfig.appCode, NetworkUtils2.signParams(paramMap), city, priority, lat, lng, carWastPage + "", perPage);
    }

    /**
     * Filled only by loadSxList. sxPage starts at 0 and counts up with each non-empty page.
     */
    private List<GasStationBean> gasStations = new ArrayList<>();
    int sxPage = 0;
    int sxPageLimit = 100;


    String searchKeyword = "";
    int flag = 0;
    /**
     * The charging loader's page number starts at 0 and rises after every response that parses
     * into a ChargeListBean.
     */
    private int chargePage = 0;
    private List<ChargeInfoBean> chargeList = new ArrayList<>();

    /**
     * Unlike the other loaders, the timestamp here is in milliseconds. The signature from
     * signWithSecret is computed over the map first and then added to it as "sig".
     */
    private void loadChargeList() {
        long timestamp = System.currentTimeMillis();
        // The radius is in metres and is sent in whole kilometres by integer division, for example
        // 3000 / 1000 gives 3. A value below 1000 would therefore send 0.
        int range = 3000;
        String latitude = "" + TalkieLocationManager.latitude;
        String longitude = "" + TalkieLocationManager.longitude;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("platformCode", AppConfig.merchantId);
        paramMap.put("timestamp", timestamp + "");
        // The location is sent as "longitude,latitude", longitude first, in both the signed map
        // and the request arguments.
        paramMap.put("location", longitude + "," + latitude);
        paramMap.put("distance", "" + range / 1000);
        paramMap.put("pageNo", "" + chargePage);
        paramMap.put("pageSize", "" + 20);
        String sig = NetworkUtils2.signWithSecret(paramMap);
        paramMap.put("sig", sig);

        MultiFieldApi.postWithCounts(new AccountViolationSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                LogManager.errorTagged(TAG, "onSuccess==" + t);
                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject(t);
                    int code = dataJson.optInt("ret");
                    // The code here is read from "ret", with 0 meaning success and 4000 meaning
                    // too many requests. Paging continues only while a page returns stations.
                    if (code == 0) {
                        JSONObject data = dataJson.getJSONObject("data");
                        ChargeListBean bean = JsonUtil.fromJson(data.toString(), ChargeListBean.class);
                        if (bean != null) {
                            chargePage++;
                            if (bean.getStationInfos() != null) {
                                for (ChargeInfoBean item : bean.getStationInfos()) {
                                    LogManager.errorTagged(TAG, "geChargetList=address=" + item.getAddress());
                                }
                                chargeList.addAll(bean.getStationInfos());
                                LogManager.errorTagged(TAG, "geChargetList==" + chargeList.size() + " page=" + chargePage);
                                if (bean.getStationInfos().size() > 0) {
                                    loadChargeList();
                                }
                            }
                        }
                    } else if (code == 4000) {
                        ToastUtil.showToast("请求过于频繁，请稍后再试");
                    } else {
                        ToastUtil.showToast("数据错误，请稍后再试");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "onFault==" + errorMsg);
            }

            @Override
            public void onError(int type) {
                LogManager.errorTagged(TAG, "onError==" + type);
            }
        }), AppConfig.merchantId, timestamp + "", sig, longitude + "," + latitude, range / 1000, chargePage, 20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver was created, because unregistering one that was never
        // registered would throw.
        if (null != bluetoothReceiver) {
            unregisterReceiver(bluetoothReceiver);
        }
    }


    /**
     * When NetworkUtils2.isPermissionGranted returns true, the external app's launcher activity is
     * started by explicit package and class name. Otherwise the WechatPerOpen screen is shown.
     * FLAG_ACTIVITY_NEW_TASK is needed for the second start because it uses the application
     * context rather than an activity.
     */
    private void openWechat() {
        if (com.alvevex.tmap.utils.NetworkUtils2.isPermissionGranted(TMapApplication.getAppContext())) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            startActivity(intent);
        } else {
            Intent intentWXPer = new Intent(TMapApplication.getAppContext(), WechatPerOpen.class);
            intentWXPer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TMapApplication.getAppContext().startActivity(intentWXPer);
        }
    }

}
