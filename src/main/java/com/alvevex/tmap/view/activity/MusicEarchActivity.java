/*
 * A music screen with a search box, genre tabs and a set of voice-assistant overlay views. Typed
 * keywords go to a remote search, results whose fee is 1 are dropped, and the rest fill a list.
 * Tapping a row fetches its stream address, saves it locally, appends it to the shared
 * GlobalState.trackList and posts a bus event to show the player. The activity also creates twenty
 * voice-assistant views and registers them with a shared lifecycle manager, which it forwards its
 * own lifecycle to. When bus events arrive it switches which view is visible from
 * GlobalState.voiceState, and remote-control order codes, wake-up on and off, record permission
 * and screenshots all read and write the same GlobalState flags.
 */
package com.alvevex.tmap.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.google.android.material.tabs.TabLayout;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.Music.bean.TrackBean;
import com.alvevex.tmap.Music.bean.TrackBean_Table;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.AnonymousApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.MediaInfo;
import com.alvevex.tmap.bean.MusicBean;
import com.alvevex.tmap.bean.SongsBean;
import com.alvevex.tmap.bean.SongsListBean;
import com.alvevex.tmap.bean.TrackData;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.JsonResultSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.JsonUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.newhome.mt.ViewPagerAdapter;
import com.alvevex.tmap.view.adapter.MusicSearchAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.fragment.MusicTypeFragment;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView;
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView;
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Clicks on the back button, the search-back button and the right title all arrive in onClick
 * through this listener. The search layout is also wired to it but matches no case there. Methods
 * marked BusUtils.Bus receive events only while the activity is registered on the bus, which is
 * from onResume until onStop.
 */
public class MusicEarchActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * The voice-assistant view fields are built in initVoiceViews and registered in
     * registerVoiceViews. closeDialogEvent, closeDialogs and closeDialogsBle then show or hide
     * them, so they must be non-null before any bus event reaches this activity.
     */
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantSendMessageView sendMessageView;
    ImageView backButton;
    TextView titleView,rightTitleView;
    LinearLayout searchLayout;
    ImageView searchBackButton;

    EditText searchEditText;
    Button searchButton;

    RecyclerView musicListView;

    TextView musicNameView,musicTipView;
    MusicSearchAdapter musicSearchAdapter;
    TabLayout tabLayout ;
    ViewPager viewPager ;
    /**
     * Seven tab titles. initTabs creates one tab and one MusicTypeFragment per entry and passes
     * the title to the fragment, so adding or removing a title here also adds or removes a pager
     * page.
     */
    String[] tabTitles={"精选","排行榜","经典","怀旧","伤感","DJ","欧美"};

    /**
     * Backing list for the search adapter. Search results replace its contents in place, and the
     * song click handler reads it by adapter position, so a row's position must match its index in
     * this list.
     */
    private List<SongsBean> searchResults;

    /**
     * Created only on the rationale path of checkRecordPermission, right before the RECORD_AUDIO
     * request is made.
     */
    private RxPermissions permissionRequester;
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantMusicListView voiceMusicListView;
    private VoiceAssistantPTPListView ptpListView;
    /**
     * Filled by initTabs in tab order, so index i holds the fragment built for tabTitles[i].
     */
    private   List<Fragment> fragments=new ArrayList<>() ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is handed over before super.onCreate runs, and initViews looks views up by
        // id only after that call. initVoiceViews must come before registerVoiceViews, because
        // registration passes the view objects that initVoiceViews creates.
        setLayout(R.layout.activity_music_earch);
        super.onCreate(savedInstanceState);
        initViews();
        initVoiceViews();
        registerVoiceViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(com.kd.charge.R.id.tv_title);
        musicNameView = findViewById(R.id.tv_music_name);
        musicTipView = findViewById(R.id.tv_music_play_tip);
        searchEditText = findViewById(R.id.ev_content);
        searchButton = findViewById(R.id.btn_search);
        musicListView = findViewById(R.id.rl_list);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        titleView.setText("驾听");

        searchLayout = findViewById(R.id.ll_search);
        // A click on the search layout itself reaches onClick, but no case matches its id, so
        // nothing happens.
        searchLayout.setOnClickListener(this);
        rightTitleView = findViewById(R.id.tv_right);
        rightTitleView.setText("搜索歌曲");
        searchBackButton = findViewById(R.id.img_search_back);
        searchBackButton.setOnClickListener(this);

        rightTitleView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
        rightTitleView.setVisibility(View.VISIBLE);

        // Vertical list in normal top-to-bottom order.
        musicListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        searchResults = new ArrayList<>();
        // The adapter gets the same list object that searchMusic clears and refills. That is why
        // searchMusic only needs notifyDataSetChanged to redraw the rows.
        musicSearchAdapter = new MusicSearchAdapter(this,searchResults);
        musicListView.setAdapter(musicSearchAdapter);
        musicSearchAdapter.setOnSongClickListener(new MusicSearchAdapter.SongClickListener() {
            @Override
            public void onSongClick(int position) {

                SongsBean songsBean = searchResults.get(position);
                playSong(songsBean,songsBean.getId());
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty is true only for an empty string, so a key made of spaces,
                // such as "   ", is still sent to the search.
                if (!TextUtils.isEmpty(searchEditText.getText().toString()))
                {
                    searchMusic(searchEditText.getText().toString());
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // When the intent carries openType 1, a spoken usage tip plays on at most three such
        // launches. The counter stored under "broadcast_music" starts at 0 and is raised before
        // each tip, so launches that read 0, 1 and 2 speak and a reading of 3 stays silent. A
        // missing extra reads as 0 and skips the tip.
        if (getIntent() != null && getIntent().getIntExtra("openType",0) == 1)
        {
            int count = PreferenceStore.getInt("broadcast_music", 0);
            if (count < 3)
            {
                // Pre-increment writes the new value, so a stored 2 becomes 3 and is saved. That
                // launch is the last one that plays the tip.
                PreferenceStore.putInt("broadcast_music", ++count);
                TtsManager.getInstance(TMapApplication.getAppContext()) .playWithId( "主人，您可以唤醒小言说：播放刘德华的歌曲、我想听千里之外",
                        "播放歌曲", true);
            }
        }
        initTabs();
    }

    private void initTabs() {
        // Each pass adds a tab, titles it and appends the matching fragment, so tab i and fragment
        // i line up.
        for (int i = 0; i <tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.getTabAt(i).setText(tabTitles[i]);
            fragments.add(MusicTypeFragment.newInstance(tabTitles[i]));
        }
        // The pager adapter takes the whole fragments list. setupWithViewPager then links tab taps
        // and page swipes.
        viewPager.setAdapter(new ViewPagerAdapter(this.getSupportFragmentManager(),fragments));

        // A limit of 10 is above the 7 pages, so every tab's fragment stays attached once created
        // and switching tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(10);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager removes the existing tabs and rebuilds them from the pager adapter.
        // The titles from the first loop are therefore written again here, by index.
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }

        // The indicator takes its colour from a resource with no theme, is drawn only as wide as
        // the tab content, and is 10 pixels tall.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_1a65fc,null));
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setSelectedTabIndicatorHeight(10);
    }

    /**
     * Sends the key to the remote search. On success the JSON is parsed, songs whose fee is 1 are
     * removed, and the remaining songs replace the rows. For example, five results with two fee-1
     * songs show three rows. An empty body, a response with no songs, an HTTP error or a fault
     * leave the previous rows on screen. If every song is removed, the list ends up empty.
     */
    private void searchMusic(String key) {
        AnonymousApi.fetchByKey(key, new JsonResultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged(TAG,"searchMusic=="+result);
                // An empty body returns before parsing, so the current rows stay.
                if (TextUtils.isEmpty(result))
                    return;

                SongsListBean bean = JsonUtil.fromJson(result,SongsListBean.class);
                // Only a parsed result with at least one song reaches the filter. A null bean,
                // result or song list falls through and changes nothing.
                if (bean != null && bean.getResult() != null && bean.getResult().getSongs() != null && bean.getResult().getSongs().size() > 0)
                {
                    // 去掉收费歌曲
                    Iterator<SongsBean> iterator = bean.getResult().getSongs().iterator();
                    // Removal goes through the iterator so the list can shrink while it is walked.
                    // Removing from the list inside a for-each loop would throw
                    // ConcurrentModificationException.
                    while (iterator.hasNext()) {
                       if(iterator.next().getFee().intValue()==1){
                           iterator.remove();
                       }
                }
                    // Cleared and refilled in place, then the adapter is told its whole data set
                    // changed.
                    searchResults.clear();
                    searchResults.addAll(bean.getResult().getSongs());
                    musicSearchAdapter.notifyDataSetChanged();
                }
            }

            // Errors and faults leave the list and the screen as they were.
            @Override
            public void onError(int httpCode) {
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }

    /**
     * Fetches the stream address for songId, then works in this order. It replaces the local
     * database row, removes any copy of the song from GlobalState.trackList and appends a fresh
     * Track. It then reloads the player's playlist, sets the playback flags and posts the
     * show-player event with the new track's index. Nothing of this happens if the response has no
     * data entries, and only the first entry's URL is used.
     */
    private void playSong(SongsBean songsBean, Long songId) {
        // The id is sent as its decimal string, so 1234 becomes "1234".
        AnonymousApi.fetchByCode(songId+"", new JsonResultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged(TAG,"getMusicUrl=="+result);
                MusicBean bean = JsonUtil.fromJson(result, MusicBean.class);
                 // A null bean, null data or an empty data list ends the callback with no change
                 // to the database, the track list or the player.
                 if (bean != null && bean.getData() != null&& bean.getData().size()>0 ){
                       // Every artist field below comes from getArtists().get(0). An empty artist
                       // list plays with no artist and no cover. The cover URL is passed twice,
                       // once as the first argument and once as the last.
                       String artistName = songsBean.getArtists().isEmpty() ? "" : songsBean.getArtists().get(0).getName();
                       String artistImg = songsBean.getArtists().isEmpty() ? "" : songsBean.getArtists().get(0).getImg1v1Url();
                       TrackBean trackBean =new TrackBean(artistImg,bean.getData().get(0).getUrl(), artistName, songsBean.getName(),songId,artistImg);
                        // Looks up a saved row with the same musicId. The row is deleted only when
                        // its nickname and title also equal this song's artist and name. A row
                        // that differs in either is left in place before the new row is saved.
                        TrackBean dbBean =new Select().from(TrackBean.class).where(TrackBean_Table.musicId.eq(songId)).querySingle();
                        if (dbBean != null &&  dbBean.getMusicId()==songId&&dbBean.getNickname().equals(artistName)&&dbBean.getTitle().equals(songsBean.getName())){
                            LogManager.errorTagged(TAG,"getMusicUrl==delete="+String.valueOf(songId));
                            dbBean.delete();
                        }
                    // The new row is saved whether or not an older row was deleted.
                    trackBean.save();
                        // A null list is created empty, so the removal loop below runs only on a
                        // list that already existed.
                        if (GlobalState.trackList == null) {
                            GlobalState.trackList = new ArrayList<>();
                        }else{
                            // Any exception during removal is caught and dropped. The new track is
                            // still appended below.
                            try {
                                if (GlobalState.trackList.size() > 0) {
                                    // 移除列表中已有的同一首歌
                                    Iterator<Track> iterator = GlobalState.trackList.iterator();
                                    // Every entry with the same data id is removed, not just the
                                    // first. For example, [A, S, B] becomes [A, B] when S is
                                    // played again.
                                    while (iterator.hasNext()) {
                                        if (iterator.next().getDataId() == songId) {
                                            iterator.remove();
                                        }
                                    }

                                }
                            }catch (Exception e){

                            }
                        }
                        // The album and announcer objects are attached first because the setters
                        // below reach them through getAlbum() and getAnnouncer().
                        Track trackN = new Track();
                        Announcer an = new Announcer();
                        trackN.setAlbum(new SubordinatedAlbum());
                        trackN.setAnnouncer(an);

                        String author = artistName;
                        String musicName = songsBean.getName();


                        trackN.setDownloadUrl(bean.getData().get(0).getUrl());
                        trackN.setDataId(songId);
                        // The sequence id is the same id as a string, so 1234 gives "1234".
                        trackN.setSequenceId(songId + "");
                        trackN.setCoverUrlMiddle(artistImg);
                        // Concatenating with "" turns a null name into the text "null" instead of
                        // leaving the field null. The track title below behaves the same way.
                        trackN.getAnnouncer().setNickname(author + "");
                        trackN.setTrackTitle(musicName + "");
                        // The album title, album id and the last album field hold fixed values
                        // shared by every track this screen adds. The album cover reuses the
                        // artist image.
                        trackN.getAlbum().setAlbumTitle("网易云音乐");
                        trackN.getAlbum().setAlbumId(88888888L);
                        trackN.getAlbum().setCoverUrlMiddle(artistImg);
                        trackN.getAlbum().setRecTrack("wyy");
                        // Appended last, so after the removal loop the new track always sits at
                        // size() - 1.
                        GlobalState.trackList.add(trackN);

                        // The player reloads after the append, so its playlist includes the new
                        // track.
                        MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).reloadPlaylist();
                    // isPlayingToPause is set and waitTtsSpeed cleared. weakUpClose checks both of
                    // these, together with ttsSpeedStatus being 0, before it calls play(21) to
                    // resume music.
                    GlobalState.isPlayingToPause = true;
                    GlobalState.waitTtsSpeed = 0;
                    // submitTask(0) runs only when the global task type is 14 or 15.
                    if (GlobalState.taskType == 14 || GlobalState.taskType == 15) {
                        submitTask(0);
                    }
                    // Index of the track just appended. Example: [A, S, B] with S replayed becomes
                    // [A, B, S], and index is 2.
                    int index = GlobalState.trackList.size() - 1;
                    // 音频对象封装
                    TrackData trackInfoData = new TrackData(GlobalState.trackList, index);
                    LogManager.errorTagged(TAG,"playMusic----------发送MEDIA_MUSIC_SHOW_DIALOG");
                    // The bus event carries the whole list and the index of the song to show. The
                    // other MediaInfo arguments are passed exactly as written.
                    BusUtils.post("media_music_show_dialog", new MediaInfo(trackInfoData, null, 3000, 2));


                }
            }

            @Override
            public void onError(int httpCode) {
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }


    @Override
    public void onClick(View view) {
        // Back finishes the activity. Search-back resets and hides the search panel. The right
        // title only shows the panel. Any other id, such as the search layout itself, falls
        // through.
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_search_back:
                // The search panel is reset completely: keyboard hidden, text cleared, rows
                // emptied and panel hidden. Pressing the right title again opens an empty panel.
                hideSoftKeyboard();
                searchEditText.setText("");
                searchResults.clear();
                musicSearchAdapter.notifyDataSetChanged();
                searchLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_right:
                //搜索音乐
                searchLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    /***********************************************下边部分是语音的相关方法***************************************************************************/
    private void initVoiceViews() {
        // Creates each of the twenty voice-assistant views bound to this activity. None is made
        // visible here; closeDialogEvent and the close methods toggle them later.
        inputView = new VoiceAssistantInputView(this);
        homeView = new VoiceAssistantHomeView(this);
        inputDestinationView = new VoiceAssistantInputDestinationView(this);
        destinationSelectView = new VoiceAssistantDestinationSelectView(this);
        contactsListView = new VoiceAssistantContactsListView(this);
        contactsView = new VoiceAssistantContactsView(this);
        ptpListView = new VoiceAssistantPTPListView(this);
        ptpView = new VoiceAssistantPtpView(this);
        msgView = new VoiceAssistantMsgView(this);
        msgListView = new VoiceAssistantMsgListView(this);
        voiceMusicListView = new VoiceAssistantMusicListView(this);
        helpView = new VoiceAssistantHelpView(this);
        shareView = new VoiceAssistantShareView(this);
        shareListView = new VoiceAssistantShareListView(this);
        groupView = new VoiceAssistantGroupView(this);
        groupListView = new VoiceAssistantGroupListView(this);
        changeView = new VoiceAssistantChangeView(this);
        weChatView = new VoiceAssistantWeChatView(this);
        recommendAddressView = new VoiceAssistantRecommendAddressView(this);
        sendMessageView = new VoiceAssistantSendMessageView(this);
    }

    private void registerVoiceViews() {
        // Registers all twenty views under this activity with the shared lifecycle manager, then
        // dispatches create so they receive it after registration. onDestroy unregisters them
        // using the class's simple name.
        ViewLifecycleManager manager = ViewLifecycleManager.getInstance();
        manager.register(this,
                homeView,
                inputView,
                inputDestinationView,
                destinationSelectView,
                contactsListView,
                contactsView,
                ptpListView,
                ptpView,
                msgView,
                msgListView,
                voiceMusicListView,
                helpView,
                shareView,
                shareListView,
                groupView,
                groupListView,
                changeView,
                weChatView,
                recommendAddressView,
                sendMessageView);
        manager.dispatchCreate(MusicEarchActivity.this);
    }


    /**
     * True only between onResume and onPause. screenshot captures the screen only while it is
     * true.
     */
    private boolean resumed = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Wake-up restarts on resume unless isWakeUpClosed is set, for example by closeWakeUp. Bus
        // registration here is undone in onStop, so bus events still arrive after onPause until
        // the activity stops.
        resumed = true;
        if (!GlobalState.isWakeUpClosed)
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        ViewLifecycleManager.getInstance().dispatchResume(MusicEarchActivity.this);
        BusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops speech, stops wake-up logging and cancels the current assistant request.
        // onResume restarts wake-up only if isWakeUpClosed is false.
        resumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(MusicEarchActivity.this);
        LogManager.errorTagged(TAG, "LifeCycle:========onPause======");
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(136);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop are forwarded to the registered views after the activity's own lifecycle
        // step runs.
        ViewLifecycleManager.getInstance().dispatchStart(MusicEarchActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(MusicEarchActivity.this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy is dispatched before the views are unregistered, so they still receive it.
        ViewLifecycleManager.getInstance().dispatchDestroy(MusicEarchActivity.this);
        ViewLifecycleManager.getInstance().unregister(this.getClass().getSimpleName());
    }

    /**
     * Bus handler for the "openCamera" tag. It is delivered only while the activity is registered,
     * from onResume until onStop.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type) {
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + type);
        openCameraByType(type);
    }

    private void openCameraByType(String type) {
        // The type "0" passes 0 as the camera argument, and any other string passes 1. The other
        // three arguments are always 0.
        if (type.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean flag) {
        LogUtils.i(new Object[]{"closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState});
        switch (GlobalState.voiceState) {
            // Wake-on shows the home page of the assistant.
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                homeView.refreshHomePage(true);

                break;
            // The main navigation state shows the destination input view.
            case VOICE_STATE_MAIN_NAVI:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                inputDestinationView.refreshPageState(true);
                break;
            // Both POI list states share one branch and show the destination selection list.
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                destinationSelectView.refreshPage(true);
                break;
            // The recommend-address state shows recommendAddressView. Here the msg list is hidden
            // first instead of later, but the result is the same set of hidden views.
            case VOICE_STATE_RECOMMEND_ADDRESS:
                msgListView.refreshPage(false);
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                changeView.refreshPage(false);
                sendMessageView.refreshPage(false);

                recommendAddressView.refreshPage(true);


                break;
            // The main phone state shows contactsView, with both refreshPageWitTTS flags set to
            // true and false respectively.
            case VOICE_STATE_MAIN_TEL:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                homeView.refreshHomePage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                contactsView.refreshPageWitTTS(true, false);
                break;
            // Both phone-list states, including the zero-result one, show the contacts list.
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                contactsListView.refreshPage(true);
                break;
            // The main PTP state shows ptpView, and ptpListView stays hidden.
            case VOICE_STATE_MAIN_PTP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                ptpView.refreshPage(true);
                break;
            // Both PTP list states show ptpListView, and ptpView stays hidden.
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                ptpListView.refreshPage(true);
                break;
            // VOICE_STATE_MAIN_TALK changes no view, so whatever was showing stays as it is.
            case VOICE_STATE_MAIN_TALK:
                break;
            // The talk-list states hide all twenty views and show none.
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                shareView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                break;
            // Both voice-message list states show msgListView.
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                msgListView.refreshPage(true);
                break;
            // The main share state shows shareView. helpView is the first one hidden here.
            case VOICE_STATE_MAIN_SHARE:
                helpView.refreshPage(false);
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                //分享页面
                shareView.refreshPage(true);
                break;
            // Both share-list states show shareListView and hide shareView.
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                helpView.refreshPage(false);
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                //分享列表页面
                shareListView.refreshPage(true);
                break;
            // Both music-list states show the assistant's music list view.
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                msgListView.refreshPage(false);
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);


                //音频页面
                voiceMusicListView.refreshPage(true);
                break;
            // The help state shows helpView.
            case VOICE_STATE_MAIN_HELP:
                msgListView.refreshPage(false);
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                //帮助页面
                helpView.refreshPage(true);
                break;
            // The main group state shows groupView and hides groupListView.
            case VOICE_STATE_MAIN_GROUP:
                msgListView.refreshPage(false);
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                //分享群组
                groupView.refreshPage(true);
                break;
            // The group-list state shows groupListView and hides groupView.
            case VOICE_STATE_GROUP_LIST:
                msgListView.refreshPage(false);
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                //分享群组列表
                groupListView.refreshPage(true);
                break;
            // The main change state and the change-list state share changeView.
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                msgListView.refreshPage(false);
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                //转换页
                changeView.refreshPage(true);
                break;
            // This numeric state hides the other nineteen views, then shows sendMessageView
            // through refreshPageWitTTS with both flags true.
            case 61953:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                msgListView.refreshPage(false);

                sendMessageView.refreshPageWitTTS(true, true);
                break;
            default:
                // Any other value, including VOICE_STATE_WAKE_OFF, hides all twenty views through
                // closeDialogs.
                closeDialogs("");
                break;
        }
    }

    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        homeView.refreshHomePage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(137);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Hides each of the twenty views without changing GlobalState.voiceState. Callers that want
     * the state cleared set it themselves, as homeOpenDialog does with VOICE_STATE_WAKE_OFF.
     */
    public void closeDialogs(String state) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        // Here contactsView is hidden through refreshPage, while closeDialogEvent hides it through
        // refreshPageWitTTS(false, false).
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        voiceMusicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        sendMessageView.refreshPage(false);
        recommendAddressView.refreshPage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(138);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    public void closeDialogsBle(String state) {
        // Hides the same twenty views as closeDialogs, with the last two in swapped order, and
        // logs the current voice state.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449");
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        voiceMusicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String str) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");

        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(139);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    private void checkAudioState() {
        // The first isAudioEnabled result is only logged. The condition calls isAudioEnabled again
        // and restarts wake-up only when audio is enabled and isWakeUpClosed is false.
        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    private void checkRecordPermission() {
        // Does nothing while the app is not in the foreground or the floating voice button is
        // recording. With any voice state other than wake-off, the call closes the open dialogs
        // instead of waking the assistant.
        if (!TMapApplication.isFrount) return;
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        } else {
            if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                closeAllDialog();
            } else {
                // With the wake-off state, a denied record permission either goes to the runtime
                // request, when a rationale should be shown, or straight to alertVoiceDialog. A
                // permission already granted posts "weakUp" at once.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                        permissionRequester = new RxPermissions(this);
                        // requestEach emits one Permission per requested name, so onNext runs once
                        // here for RECORD_AUDIO before onComplete.
                        permissionRequester.requestEach(Manifest.permission.RECORD_AUDIO)
                                .subscribe(new Observer() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        handlePermissionResult(((Permission) o));
                                    }


                                    public void handlePermissionResult(Permission permission) {
                                        // On grant, isWakeUpClosed is cleared, but wake-up is not
                                        // started on this path. Music that is playing is marked
                                        // for later resume, a statistics point is saved and
                                        // "weakUp" is posted.
                                        if (permission.granted) {
                                            LogUtils.i(new Object[]{permission.name + " is granted."});
                                            if (GlobalState.isWakeUpClosed) {
                                                GlobalState.isWakeUpClosed = false;

                                            }
                                            // weakUpClose later sees this flag and resumes the
                                            // music when the assistant closes.
                                            if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                                GlobalState.isPlayingToPause = true;
                                            }
                                            BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                            BusUtils.post("weakUp", "小言你好");
                                        } else if (permission.shouldShowRequestPermissionRationale) {
                                            LogUtils.i(new Object[]{permission.name + " is denied. More info should be provided."});
                                        } else {
                                            LogUtils.i(new Object[]{permission.name + " is denied."});
                                            ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));

                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {
                                        if (ActivityCompat.checkSelfPermission(MusicEarchActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                            alertVoiceDialog();
                                        }
                                    }
                                });
                    } else {
                        //提示去开启语音权限
                        alertVoiceDialog();
                    }
                } else { // 有语音权限
                    // On this already-granted path, wake-up is started again if it had been turned
                    // off, before the wake event is posted.
                    if (GlobalState.isWakeUpClosed) {
                        GlobalState.isWakeUpClosed = false;
                        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                    }
                    BusUtils.post("weakUp", "小言你好");
                }

            }
        }
    }

    /*****
     * 上下翻页
     ****/
    private void scrollVoiceView(boolean isUp) {
        // Sends up or down paging to the list view that matches the current voice state. The talk
        // list and every state without a branch, such as the _ZERO list states, do nothing. Both
        // change states page changeView.
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            voiceMusicListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUp);
        }
    }

    public void homeOpenDialog(String order) {
        // Handles remote-control order codes, compared as exact strings. Nothing runs while the
        // app is in the background, and an unknown code returns without effect. Most branches also
        // return early while GlobalState.menuPage is not -1 or the floating voice button is
        // recording.
        LogUtils.i(new Object[]{"GXW -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState});
        if (TMapApplication.isFrount) {
            switch (order) {
                // Posts both music events first, whatever the voice state. Only with an open voice
                // state does it also close dialogs, report an event, clear the saved image path
                // and text, set wake-off and ask the music to play again.
                case "aa010a":
                    BusUtils.post("show_music_float_ble");
                    BusUtils.post("show_music_finish");
                    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                        closeAllDialog();
                        EventReporter.reportEvent("YKQ_GuanBi");
                        GlobalState.imagePath = "";
                        GlobalState.textResult = "";
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                        return;
                    }
                    return;
                // Two codes share this branch. Without record permission it asks for it. From
                // wake-off it reports and calls checkRecordPermission, which then takes its
                // permission path because the state is wake-off. Every other state closes the
                // dialogs, sets wake-off and asks the music to play again.
                case "aa010c":
                case "cc010a":
                    if (GlobalState.menuPage != -1) return;
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) return;
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                        getRecordAudioPermission();
                        return;
                    } else if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        checkRecordPermission();
                        return;
                    } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE || GlobalState.voiceState == VOICE_STATE_SHARE_LIST || GlobalState.voiceState == VOICE_STATE_TEL_LIST || GlobalState.voiceState == VOICE_STATE_TALK_LIST || GlobalState.voiceState == VOICE_STATE_PTP_LIST || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                        return;
                    } else {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                        return;
                    }
                // Also returns during an active call. It opens the PTP flow only from wake-off or
                // wake-on, with no point call and no phone call active. In every other case it
                // returns without effect.
                case "aa010e":
                    if (GlobalState.menuPage != -1) return;
                    if (GlobalState.isCallActive) return;
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) return;
                    LogUtils.i(new Object[]{"GXW -> homeOpenDialog  6666 ->$order"});
                    if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        // The broadcast state is notified before the dialogs close and before
                        // "openPTP" is posted.
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        LogUtils.i(new Object[]{"GXW -> homeOpenDialog  6666 ->===================="});
                        closeAllDialog();
                        BusUtils.post("openPTP", "");
                        EventReporter.reportEvent("YKQ_BoYuYin");
                        return;
                    }
                    return;
                // Opens the camera with arguments 0, 0, 1, unless a menu page is open, a call is
                // active or the button is recording.
                case "aa010b":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isCallActive) return;
                    LogUtils.i(new Object[]{"GXW -> homeOpenDialog  4444 ->$order"});
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    VoiceUtils.openCamera(this, 0, 0, 1);
                    return;
                // Same guards and conditions as the PTP branch, but it posts "openTel" with true
                // and reports a different event.
                case "aa030e":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isCallActive) return;
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    LogUtils.i(new Object[]{"GXW -> homeOpenDialog  5555 ->$order"});
                    if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        closeAllDialog();
                        BusUtils.post("openTel", true);
                        EventReporter.reportEvent("YKQ_BoDian");
                        return;
                    }
                    return;
                // Checks only the menu page, then opens the camera with arguments 1, 0, 1 and
                // reports the event.
                case "aa030b":
                    if (GlobalState.menuPage != -1) return;
                    VoiceUtils.openCamera(this, 1, 0, 1);
                    EventReporter.reportEvent("YKQ_SheXiang");
                    return;
                default:
                    return;
            }
        }
    }


    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        // Opens the system screen for the draw-over-other-apps permission. The "package:" URI
        // points it at this app.
        startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())));
    }

    public void closeWakeUp() {
        // Turns voice wake-up off only when audio is enabled, the feature flag is on, wake-up is
        // still open and no voice dialog is showing. It cancels the request, stops speech and
        // wake-up logging, sets isWakeUpClosed, hides the views, speaks a notice and posts the
        // icon update. Any exception is printed and the remaining steps are skipped.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(140);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                GlobalState.isWakeUpClosed = true;
                closeDialogs("");
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                BusUtils.post("close_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openWakeUp() {
        // The reverse of closeWakeUp. It runs only when audio is enabled, wake-up is closed and no
        // dialog is showing. It hides the views, clears isWakeUpClosed, speaks a notice, starts
        // wake-up and posts the icon update.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(141);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("open_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        checkAudioState();
    }

    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----" + "Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        // The state is set to wake-off first, so the voiceState test in the next condition always
        // passes and music resumes only on the other three flags. Example: isPlayingToPause true
        // with both speed values 0 calls play(21) and clears the flag. A ttsSpeedStatus of 1
        // leaves music paused and the flag set.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(21);
            GlobalState.isPlayingToPause = false;
        }
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(142);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        // Posting "closeAllDialog" reaches this activity's closeAllDialog while it is registered.
        // That call repeats the cancel, stop and start steps and hides the views.
        BusUtils.post("closeAllDialog", "");
    }

    @Override
    public void recordingContent(String content) {
    }

    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Captures only while resumed. The bitmap is kept in GlobalState.screenshotBitmap, and a
        // null capture ends the call with nothing posted.
        if (resumed) {
            try {
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        String picname = "alvevex";
                        // The file is saved under a fixed name. A media-scanner broadcast for its
                        // file URI is then sent so the image is indexed, and the path is stored in
                        // GlobalState.imagePath, which the "aa010a" order later clears.
                        String fileStr = MediaUtils2.saveBitmap(picname, GlobalState.screenshotBitmap);
                        File file = new File(fileStr);
                        Uri uri = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        this.sendBroadcast(intent);
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                        GlobalState.imagePath = fileStr + "";
                    } catch (Exception e) {
                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", 37);
                }
            } catch (Exception e11) {
            }
        }
    }
}
