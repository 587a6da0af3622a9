/*
 * Shows the user's subscribed albums when the Ximalaya SDK holds a valid access token, and
 * otherwise shows an empty image with a button that starts SSO authorization. onCreate reads the
 * stored token, builds the auth handler, adapter and presenter, then picks one of the two view
 * states. The button calls authorize, onActivityResult hands the result back to the SDK, and
 * AuthCallback parses the token and calls refreshPage on the UI thread. Presenter results arrive
 * through the MusicCallback methods, and of these only getAlbumByUidSuccess and
 * getTrackDetailSuccess(TrackList) act: the first fills the list and the second starts playback.
 */
package com.alvevex.tmap.Music.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;
import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;
import com.ximalaya.ting.android.opensdk.auth.utils.AccessTokenKeeper;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList;
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.Music.base.MusicPresenter;
import com.alvevex.tmap.Music.base.MusicRepository;
import com.alvevex.tmap.Music.base.MusicCallback;
import com.alvevex.tmap.Music.bean.MusicRecord;
import com.alvevex.tmap.Music.bean.RecommendAlum;
import com.alvevex.tmap.Music.bean.RecommendMusic;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ExtensionBean;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.adapter.SubMusicAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/*
* 订阅界面
* */
public class SubMusicActivity extends BaseActivity implements MusicCallback, SubMusicAdapter.OnMusicItemClickListener {

    //日志tag
    private String logTag = SubMusicActivity.class.getName().toString();
    //顶部返回
    private ImageView backImage;
    //中间图像
    private ImageView emptyImage;
    //标题
    private TextView subscribeText;
    //已订阅列表--无订阅---订阅按钮
    private Button subMusicButton;

    //recyclerView
    private RecyclerView recyclerView;
    //适配器
    private SubMusicAdapter adapter;

    /**
     * Declared as the MusicPresenter interface but built as a MusicRepository that receives this
     * activity, so its results come back through the MusicCallback methods below.
     */
    private MusicPresenter presenter;

    /**
     * Sent as the "count" query value when an album's tracks are requested, so at most 200 tracks
     * come back from page 1.
     */
    private static final int pageSize = 200;
    //第几页
    private static final int pageNumber = 1;
    //排序
    private static final String sortOrder = "asc";
    //请求权限token
    private XmlySsoHandler ssoHandler;
    /**
     * Starts as the token stored on the device and is replaced by the parsed result in
     * handleAuthResult; both initView and handleAuthResult branch on isSessionValid().
     */
    private XmlyAuth2AccessToken mAccessToken;
    private XmlyAuthInfo mAuthInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_sub_music);
        super.onCreate(savedInstanceState);

        // The order matters: initView reads mAccessToken and attaches the adapter, both created by
        // initData, and bindListeners uses the button and back image that initView looks up.
        initData();
        initView();
        bindListeners();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mAccessToken = AccessTokenKeeper.readAccessToken(this);
        // Both branches only log; the real decision on which views to show is made again in
        // initView.
        if (mAccessToken.isSessionValid()) {
            LogManager.errorTagged(logTag, "initData---已授权---mAccessToken.isSessionValid()->" + mAccessToken.isSessionValid());
        } else {
            LogManager.errorTagged(logTag, "initData---还没有授权---mAccessToken.isSessionValid()->" + mAccessToken.isSessionValid());
        }

        try {
            mAuthInfo = new XmlyAuthInfo(
                    this, CommonRequest.getInstanse().getAppKey(), CommonRequest.getInstanse().getPackId(), "http://auth-callback.example:8002/api/music/get_access_token", CommonRequest.getInstanse().getAppKey());
        } catch (XimalayaException e) {
            e.printStackTrace();
        }
        // The handler keeps the auth info and is reused for both authorize() and
        // authorizeCallBack(), so it must exist before the button is clicked or a result arrives.
        ssoHandler = new XmlySsoHandler(this, mAuthInfo);

        adapter = new SubMusicAdapter();
        adapter.setContext(this);
        adapter.setOnMusicItemClickListener(this);
        presenter = new MusicRepository(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //订阅按钮
        subMusicButton = findViewById(R.id.btn_sub_music);
        //返回按钮
        backImage = findViewById(R.id.img_go_back);
        //标题
        subscribeText = findViewById(R.id.text_current_music_content);
        subscribeText.setText("订阅");

        //订阅列表
        recyclerView = findViewById(R.id.rcv_sub_music);
        //未授权时显示的图片
        emptyImage = findViewById(R.id.img_sub_music);

        // The valid-token branch matches refreshPage(true) and the other branch matches
        // refreshPage(false); any change to one should be made to the other too.
        if (mAccessToken.isSessionValid()) {
            LogManager.errorTagged(logTag, "initView---已授权----->");
            emptyImage.setVisibility(View.GONE);
            subMusicButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            //刷新已订阅信息
            loadSubscribedAlbums();
        } else {
            LogManager.errorTagged(logTag, "initView---还没有授权----->");
            emptyImage.setVisibility(View.VISIBLE);
            subMusicButton.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // The layout manager and adapter are attached in both states, so a later refreshPage(true)
        // only has to make the list visible and request data.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    //刷新页面
    private void refreshPage(boolean authed) {
        // Switches between the list and the empty image plus button, and is called from auth
        // callbacks that are posted to the UI thread, because view changes must run on the main
        // thread.
        if (authed) {
            LogManager.errorTagged(logTag, "refreshPage---已授权---->");
            emptyImage.setVisibility(View.GONE);
            subMusicButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            loadSubscribedAlbums();
        } else {
            LogManager.errorTagged(logTag, "refreshPage---还没有授权---->");
            emptyImage.setVisibility(View.VISIBLE);
            subMusicButton.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载已订阅专辑
     */
    private void loadSubscribedAlbums() {
        presenter.clearAll();
    }


    /**
     * 绑定监听器
     */
    private void bindListeners() {

        // throttleFirst lets the first click through and drops any further clicks for the next 2
        // seconds, so a quick double tap starts only one authorization.
        RxView.clicks(subMusicButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object userSerachBeans) {
                LogManager.errorTagged(logTag, "DEV HomeActivity:tv_callout_share_quit click->");
                // Each accepted click creates a new AuthCallback, which gets the SDK's completion,
                // error or cancel result.
                ssoHandler.authorize(new AuthCallback());
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });

        // The back arrow closes this screen with finish().
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubMusicActivity.this.finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SSO flow returns through this method, and authorizeCallBack hands the result to the
        // SDK, which then calls the AuthCallback given to authorize(). Without this forward, no
        // auth result would reach the callback.
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * When false, handleAuthResult saves a valid token into AccessTokenManager. Every auth outcome
     * resets it to false.
     */
    private boolean authPending = false;

    /**
     * 授权回调
     */
    class AuthCallback implements IXmlyAuthListener {

        @Override
        public void onComplete(Bundle bundle) {
            // The token is parsed and applied first, and only then does the application register
            // its token-change listener.
            handleAuthResult(bundle);
            TMapApplication.getInstance().registerLoginTokenChangeListener(getApplicationContext());
        }

        @Override
        public void onXmlyException(final XmlyException e) {
            // The view update is posted with runOnUiThread so it runs on the main thread whichever
            // thread the SDK calls back on. authPending, however, is reset at once on the calling
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogManager.errorWithThrowable(logTag,"onXmlyException--e-->" + e.toString(), e);
                    refreshPage(false);
                }
            });
            authPending = false;
        }

        @Override
        public void onCancel() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SubMusicActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
                    refreshPage(false);
                }
            });
            authPending = false;
        }
    }

    /**
     * 处理授权返回结果
     *
     * @param bundle 返回参数。返回是否成功、token
     */
    private void handleAuthResult(Bundle bundle) {
        // The token is rebuilt from the result bundle, so mAccessToken now reflects this
        // authorization and not the stored value read in initData.
        mAccessToken = XmlyAuth2AccessToken.parseAccessToken(bundle);
        if (mAccessToken.isSessionValid()) {
            if (!authPending) {
                // Passes the access token, refresh token, expiry and user id to the SDK's
                // AccessTokenManager, which later requests rely on.
                AccessTokenManager.getInstanse().setAccessTokenAndUid(
                        mAccessToken.getToken(), mAccessToken.getRefreshToken(), mAccessToken.getExpiresAt(), mAccessToken.getUid()
                );
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // getExpiresAt() is used as epoch milliseconds by new Date(long). For example, 0 would
            // format as the epoch start in the device time zone.
            String expireTime = sdf.format(new Date(mAccessToken.getExpiresAt()));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogManager.errorTagged(logTag,"授权成功    有效期--》" + (TextUtils.isEmpty(expireTime) ? "" : expireTime));
                    refreshPage(true);
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogManager.errorTagged(logTag,"parseAccessToken-->token 无效");
                    refreshPage(false);
                }
            });
        }
        authPending = false;
    }

    @Override
    public void getProgramSuccess(ProgramList programList) {
    }

    @Override
    public void getAlbumListSuccess(AlbumList albumList) {

    }

    @Override
    public void getAlbumByUidSuccess(SubscribeAlbumList albumList) {
        // If the list is null or empty, the adapter keeps whatever it showed before and is not
        // cleared.
        List albums = albumList.getAlbums();
        if (albums != null && albums.size() != 0){
            LogManager.errorTagged(logTag, "getAlbumByUid----setAlbumList--->" + albums.size());
            adapter.setAlbums(albums);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void getTrackDetailSuccess(TrackList trackList, int position, int totalCount, ExtensionBean mExtensionBean) {

    }

    @Override
    public void getWyyTrackDetailSuccess(List<? extends Track> tracks, int position, int totalTracks, ExtensionBean mExtensionBean) {

    }

    @Override
    public void getBatchTracksSuccess(BatchTrackList tracksBatch, Object currPlayingIndex) {

    }

    @Override
    public void getBatchTracksFail(Object currPlayingIndex) {

    }

    @Override
    public void getBatchTracksSuccess(BatchTrackList tracksBatch) {

    }

    @Override
    public void getBatchTracksFail() {

    }

    @Override
    public void getRadiosSuccess(RadioList radioList) {

    }

    @Override
    public void getRadiosByIdsSuccess(RadioListById radioListById) {

    }

    @Override
    public void getSchedulesSuccess(ScheduleList scheduleList) {

    }

    @Override
    public void getMusicRecordsSuccess(List<MusicRecord> musicRecords) {

    }

    @Override
    public void getMusicRecordsFail() {

    }

    @Override
    public void uploadMusicRecordSuccess() {

    }

    @Override
    public void uploadMusicRecordFail() {

    }

    @Override
    public void updateLocalAllMusicRecordSuccess() {

    }

    @Override
    public void getRecommendSuccess(RecommendMusic recommendMusic, int reconition_result) {

    }

    @Override
    public void getRecommendFail(int reconition_result) {

    }

    @Override
    public void getRecommendAlumSuccess(RecommendAlum recommendAlums) {

    }

    @Override
    public void getRecommendAlumSuccess(String long_record_id, String album_name, String track_name) {

    }

    @Override
    public void getRecommendAlumFail(int reconition_result) {

    }

    @Override
    public void uploadRecommendRecordSuccess() {

    }

    @Override
    public void uploadRecommendRecordFail() {

    }

    @Override
    public void getProvincesSuccess(Province province) {

    }

    @Override
    public void getProvincesFail() {

    }

    @Override
    public void recordingContent(String recordContent) {

    }

    @Override
    public void getTrackDetailSuccess(TrackList trackList) {
        // A successful track result resets the shared retry counter in GlobalState.
        GlobalState.retryCount = 0;
        // Playback starts from the first track (index 0). An empty or null result shows the "no
        // audio in this album" toast instead.
        if (trackList != null && trackList.getTracks().size()>0){
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).playTracks(trackList.getTracks(), 0, false);
        }else {
            ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无声音");
        }
    }

    @Override
    public void onMusicItemClicked(int position, Album album) {
        // Builds the track query for the clicked album. For album id 42 the map is album_id=42,
        // sort=asc, page=1, count=200, and it is passed to presenter.fetchAlbumList.
        HashMap<String, String> optionMap = new HashMap<>();
        optionMap.put("album_id", String.valueOf(album.getId()));
        optionMap.put("sort", sortOrder);
        optionMap.put("page", String.valueOf(pageNumber));
        optionMap.put("count", String.valueOf(pageSize));
        presenter.fetchAlbumList(optionMap);
    }


}
