/*
 * Starts and controls playback through the shared XmPlayerManager, either an album track list or a
 * live radio, chosen by the "msourcestyle" intent extra. Callers hand over the data first through
 * the static playerStart (track list and start index) or playerBocast (radio). onCreate then
 * initialises the player, swaps in this instance's status and ads listeners, starts playback,
 * moves the current item to the front of TabFragmentListenHis.historyItems and saves that list
 * through DBManager under "HisListenDate". For every style except "floatActivity", onResume
 * finishes the activity at once, while the player keeps running. Other components reach it through
 * the "show_music_play" and "show_music_finish" bus tags, and it posts "music_*" events as
 * playback changes.
 */
package com.alvevex.tmap.view.activity;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.NotificationChannelUtils;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.NetworkType;
import com.alvevex.tmap.EMdb.db.DBManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ProgressMusic;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.adapter.ActionCallback;
import com.alvevex.tmap.view.adapter.ContactActionListener;
import com.alvevex.tmap.view.adapter.ItemSelectListener;
import com.alvevex.tmap.view.adapter.LoadMoreAdapterWrapper;
import com.alvevex.tmap.view.adapter.RecyclerAdapterBroadcast;
import com.alvevex.tmap.view.adapter.RecyclerBocastSubAdapter;
import com.alvevex.tmap.view.adapter.RecyclerSubAdapter;
import com.alvevex.tmap.view.custom.TextThumbSeekBar;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.fragment.music.TabFragmentListenHis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Player panel for album tracks and live radio.
 */
public class PlayerStart extends Activity implements View.OnClickListener{
    /**
     * Set only by playerStart, which builds the object with new. It is not the instance the system
     * creates when the activity is launched. The field is volatile so the double-checked locking
     * in playerStart sees a fully built object.
     */
    public static volatile PlayerStart mInstance;
    private TextThumbSeekBar seekBar;
    private ImageButton playButton,closeButton,collapseButton,minimizeButton,prevButton,nextButton,listButton;
    /**
     * Static and assigned in onCreate, so it stays null until the first onCreate. The static
     * methods, bus handlers and listeners below all use it.
     */
    public static XmPlayerManager mPlayerManager;
    public static TextView textViewTitle,textViewName;
    /**
     * Track list and start index written by playerStart. onCreate and listSort2 read
     * MtrackList.get(Mposition) for the "MusicSubActivity" style, so the index must be valid for
     * the list by then.
     */
    public static List<Track> MtrackList;
    public static int Mposition;
    private Boolean flag = false;
    /**
     * Set to false while the user drags the seek bar and back to true once the seek has been sent
     * to the player.
     */
    private boolean isSeeking = true;
    private LinearLayout popLayout,upLayout;
    private RecyclerView recyclerView;
    private LinearLayout bottomLayout;
    /**
     * Picks which of the two player init branches in onCreate runs. With true, the SDK
     * notification is created for this activity class.
     */
    static boolean useDefaultNotification = true;
    public static String msource;
    /**
     * Cleared by the one-shot connect callback. onCreate checks it right after registering that
     * callback and starts playback itself if it is still set.
     */
    boolean pendingPlay = true;
    private static boolean firstRun = true;

    /**
     * Notification id passed to setNotificationForNoCrash, used only when useDefaultNotification
     * is false.
     */
    private static final int NO_CRASH_NOTIFY_ID = 10000;
    /**
     * Read from the intent in onCreate and shown in the two text views. onSoundSwitch overwrites
     * title when a radio schedule item starts, and that value is what the broadcast list adapter
     * receives.
     */
    public static String name,title;
    /**
     * Radio handed over by playerBocast. It is what onConnected plays and what listSort2 looks for
     * in the history. The local radio built in onCreate for the history entry shadows this field.
     */
    private static Radio radio;
    private RecyclerSubAdapter subAdapter;
    private RecyclerBocastSubAdapter broadcastAdapter;
    /**
     * Static, so it outlives the activity. It keeps a reference to the subAdapter of the instance
     * that created it.
     */
    public static LoadMoreAdapterWrapper loadMoreAdapterWrapper;
    private boolean firstListOpen =true;
    /**
     * The listener objects added by the latest onCreate. They are kept static so the next onCreate
     * can remove exactly these before adding its own.
     */
    private static IXmPlayerStatusListener registeredStatusListener;
    private static IXmAdsStatusListener registeredAdsListener;
    /**
     * One of "MusicSubActivity", "floatActivity" or "TabFragmentBroadcast". It must be present in
     * the intent, because onCreate and onResume call equals on it directly.
     */
    private String sourceStyle;
    /**
     * Album titles of every Track in the history. Its toString form is searched to decide whether
     * the current album is already recorded.
     */
    private List<String> albumTitles = new ArrayList<>();
    /**
     * Replaced by each initData call and filled by its callback. The list's onItemAdd handler
     * appends it to the sub adapter.
     */
    private static  List<Track> pageTracks;
    /**
     * Filled by getProgram's callback and passed to RecyclerBocastSubAdapter when the list is
     * opened for a radio.
     */
    public static ScheduleList mScheduleList;
    public static List<Schedule> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.errorTagged("PLAYER","PlayerStart:onCreate=======");
        // Must run before setContentView, which the window feature API requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        title = intent.getStringExtra("title");
        msource = intent.getStringExtra("msource");
        sourceStyle = intent.getStringExtra("msourcestyle");

        View view = View.inflate(this,R.layout.activity_player_start,null);
        // The two playback-only styles get Theme_NoDisplay, "floatActivity" gets the bottom dialog
        // style, and any other value keeps the manifest theme.
        if (sourceStyle.equals("MusicSubActivity")){
            setTheme(android.R.style.Theme_NoDisplay);
        }else if (sourceStyle.equals("floatActivity")){
            view.setVisibility(View.VISIBLE);
            setTheme(R.style.MyDialogStyleBottom);
        }else if (sourceStyle.equals("TabFragmentBroadcast")){
            setTheme(android.R.style.Theme_NoDisplay);
        }
        setContentView(view);
        // The window fills the width while its height follows the panel's content, so the player
        // shows as a strip rather than a full screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
        // Resets the shared position and duration to zero so the seek bar starts empty until the
        // first onPlayProgress.
        TextThumbSeekBar.mixStart = 0;
        TextThumbSeekBar.mixEnd = 0;
        mPlayerManager = XmPlayerManager.getInstance(this);
        if(useDefaultNotification) {
            Notification notification = XmNotificationCreater.getInstanse(this).initNotification(getApplicationContext(), PlayerStart.class);
            // The notification id comes from the current time truncated to int. The cast keeps
            // only the low 32 bits, so the id can be negative.
            mPlayerManager.init((int) System.currentTimeMillis(), notification);
        } else {
            mPlayerManager.init();
            Notification notification = NotificationChannelUtils.newNotificationBuilder(getApplication()).setContentTitle("防止崩溃notification").setSmallIcon(R.drawable.notification_default).build();
            mPlayerManager.setNotificationForNoCrash(NO_CRASH_NOTIFY_ID, notification);
        }

        // The player keeps reporting through these listeners after this activity finishes, so
        // they stay registered until the next launch replaces them.
        mPlayerManager.removePlayerStatusListener(registeredStatusListener);
        mPlayerManager.removeAdsStatusListener(registeredAdsListener);
        mPlayerManager.addPlayerStatusListener(registeredStatusListener = playerStatusListener);
        mPlayerManager.addAdsStatusListener(registeredAdsListener = adsStatusListener);

        // Removes itself on first call so that it runs only once. It sets list-loop mode before
        // starting the list or the radio.
        mPlayerManager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {
                mPlayerManager.removeOnConnectedListerner(this);
                mPlayerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);

                if (sourceStyle.equals("MusicSubActivity")){
                    mPlayerManager.playList(MtrackList, Mposition);
                }else if (sourceStyle.equals("TabFragmentBroadcast")){
                    mPlayerManager.playLiveRadioForSDK(radio,-1,-1);
                }
                pendingPlay = false;
            }
        });
        // Starts the same playback directly when the connect callback has not yet cleared
        // pendingPlay at this point.
        if(pendingPlay){
            if(sourceStyle.equals("MusicSubActivity")){
                mPlayerManager.playList(MtrackList,Mposition);
            }else if (sourceStyle.equals("TabFragmentBroadcast")){
                mPlayerManager.playLiveRadioForSDK(radio,-1,-1);
            }
        }

        // Turns the thumb position into a fraction for the player when the drag ends. For example,
        // progress 30 with max 100 seeks to 0.3 of the sound. onProgressChanged only forces a
        // redraw so the thumb text follows.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PlayerStart.this.seekBar.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPlayerManager.seekToByPercent((float) seekBar.getProgress() / seekBar.getMax());
                isSeeking = true;
            }
        });

        XmPlayerManager.getInstance(PlayerStart.this).setBreakpointResume(true);

        // Loads the saved history from DBManager into the shared list only when the list is empty,
        // so an already filled in-memory list is not duplicated. A null list skips all history
        // work below.
        if (TabFragmentListenHis.historyItems != null) {
            if (TabFragmentListenHis.historyItems.size() == 0) {
                TabFragmentListenHis.historyItems.addAll(DBManager.getInstance().getDataList("HisListenDate"));
            }
        }
        // Keeps at most the latest track per album. If history holds track "A1" of album "A" and
        // "A3" of "A" starts, entry k is replaced in place. If "B1" starts, no recorded title
        // contains "B" and the track is appended. A track added to an empty history at 193 is
        // already seen by the loop, so 207 does not add it again.
        if (sourceStyle.equals("MusicSubActivity")) {
            if (TabFragmentListenHis.historyItems != null) {
                if (TabFragmentListenHis.historyItems.size() == 0 ) {
                    TabFragmentListenHis.historyItems.add(MtrackList.get(Mposition));
                }
            }
            if (TabFragmentListenHis.historyItems != null) {
                for (int k = 0; k < TabFragmentListenHis.historyItems.size(); k++) {
                    if (TabFragmentListenHis.historyItems.get(k) instanceof Track) {
                        albumTitles.add(((Track) TabFragmentListenHis.historyItems.get(k)).getAlbum().getAlbumTitle());
                        if (((Track) TabFragmentListenHis.historyItems.get(k)).getAlbum().getAlbumTitle().equals(MtrackList.get(Mposition).getAlbum().getAlbumTitle())
                                && !((Track) TabFragmentListenHis.historyItems.get(k)).getTrackTitle().equals(MtrackList.get(Mposition).getTrackTitle())) {
                            TabFragmentListenHis.historyItems.set(k, MtrackList.get(Mposition));
                        }
                    }
                }
            }
            if (!albumTitles.toString().contains(MtrackList.get(Mposition).getAlbum().getAlbumTitle())) {
                if (TabFragmentListenHis.historyItems != null) {
                    TabFragmentListenHis.historyItems.add(MtrackList.get(Mposition));
                }
            }
        }
        // Builds the radio history entry from the "radio" extra. Without that extra it uses the
        // fields RecyclerAdapterBroadcast last recorded as selected. The radio is added only when
        // its toString text is not already in the history's toString text.
        if (sourceStyle.equals("TabFragmentBroadcast")){
            Radio radio;
            if (intent.hasExtra("radio")){
                radio = intent.getParcelableExtra("radio");
            }else {
                radio = new Radio();
                radio.setRadioName(RecyclerAdapterBroadcast.selectedRadioName);
                radio.setCoverUrlLarge(RecyclerAdapterBroadcast.selectedCoverUrl);
                radio.setProgramName(RecyclerAdapterBroadcast.selectedProgramName);
                radio.setDataId(RecyclerAdapterBroadcast.selectedDataId);
            }
            if (TabFragmentListenHis.historyItems != null&&!TabFragmentListenHis.historyItems.toString().contains(radio.toString())){
                TabFragmentListenHis.historyItems.add(radio);
            }
        }
        // The current item is moved to index 0 before the list is saved, so the saved history
        // starts with what is playing.
        if (TabFragmentListenHis.historyItems != null){
            listSort2(TabFragmentListenHis.historyItems);
        }
        if (TabFragmentListenHis.historyItems != null) {
            DBManager.getInstance().setDataList("HisListenDate", TabFragmentListenHis.historyItems);
        }
    }
    /**
     * Walks the list once and swaps every element equal to the current track or the static radio
     * into index 0. For [X, Y, C] with C current, i = 2 swaps to give [C, Y, X]. Equality is the
     * models' own equals. If nothing matches, the order is left unchanged, and a null or empty
     * list returns at once.
     */
    public  void listSort2(List<Object> list){
        if (list == null||list.size() <=0){
            return;
        }
            for (int i = 0, j = list.size(); i < j; i++) {
                if (sourceStyle.equals("MusicSubActivity")) {
                    if (MtrackList.get(Mposition).equals(list.get(i))) {
                        Object temp = list.get(0);
                        list.set(0, list.get(i));
                        list.set(i, temp);
                    }
                } else if (sourceStyle.equals("TabFragmentBroadcast")) {
                    if (radio.equals(list.get(i))) {
                        Object temp = list.get(0);
                        list.set(0, list.get(i));
                        list.set(i, temp);
                    }
                }
            }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Sets the shared call flag while this activity is resumed, and onPause clears it.
        GlobalState.isCallActive =true;
        LogManager.errorTagged("PLAYER","PlayerStart:onResume=======");
        // Only the float style stays on screen. The other styles close right after starting
        // playback, and the player keeps playing on its own.
        if (!sourceStyle.equals("floatActivity")){
            finish();
        }
        if(mPlayerManager.isPlaying()){
            playButton.setImageResource(R.drawable.copy_listen);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means the bus handlers below receive events
        // only while this activity is started.
        BusUtils.register(this);
        LogManager.errorTagged("PLAYER","PlayerStart:onStart=======");
    }

    @Override
    protected void onPause() {
        super.onPause();
        GlobalState.isCallActive =false;
        LogManager.errorTagged("PLAYER","PlayerStart:onPause=======");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.errorTagged("PLAYER","PlayerStart:onDestroy=======");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogManager.errorTagged("PLAYER","PlayerStart:onStop=======");
        BusUtils.unregister(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces what getIntent returns. name, title, msource and sourceStyle read in
        // onCreate are not refreshed.
        setIntent(intent);
    }

    /**
     * Initialize
     */
    private void  initViews(){
            playButton = (ImageButton)findViewById(R.id.activity_player_start);
            playButton.setOnClickListener(this);
            seekBar = (TextThumbSeekBar) findViewById(R.id.activity_player_seekbar);
            seekBar.setOnClickListener(this);
            prevButton = (ImageButton)findViewById(R.id.activity_player_leftquik);
            prevButton.setOnClickListener(this);
            nextButton = (ImageButton)findViewById(R.id.activity_player_rightquik);
            nextButton.setOnClickListener(this);
            textViewTitle = (TextView)findViewById(R.id.activity_player_title);
            textViewTitle.setText(title);
            textViewName = (TextView)findViewById(R.id.activity_player_name);
            textViewName.setText(name);
            closeButton = (ImageButton)findViewById(R.id.activity_player_close);
            closeButton.setOnClickListener(this);
            listButton = (ImageButton)findViewById(R.id.activity_player_list);
            listButton.setOnClickListener(this);
            upLayout = (LinearLayout)findViewById(R.id.activity_player_up);
            recyclerView = (RecyclerView)findViewById(R.id.activity_player_recycle);
            bottomLayout = (LinearLayout)findViewById(R.id.activity_player_startbottom);
            // Two separate buttons whose ids differ only in spelling: activity_palyer_down
            // collapses the list, and activity_player_down closes the panel.
            collapseButton = (ImageButton)findViewById(R.id.activity_palyer_down);
            collapseButton.setOnClickListener(this);
            minimizeButton = (ImageButton)findViewById(R.id.activity_player_down);
            minimizeButton.setOnClickListener(this);
            popLayout = (LinearLayout)findViewById(R.id.pop_layout);
            // Setting a listener, even null, makes the panel clickable. Touches inside it are
            // consumed and do not reach onTouchEvent, which closes the activity.
            popLayout.setOnClickListener(null);
    }

    /**
     * Stores the track list and start position and returns the shared instance.
     */
    public static PlayerStart playerStart(List<Track> list, int position) {
            // The list and index are stored on every call, even when the shared instance already
            // exists. Every call returns that same instance.
            MtrackList = list;
            Mposition = position;
            if (mInstance == null) {
                synchronized (PlayerStart.class) {
                    if (mInstance == null) {
                        mInstance = new PlayerStart();
                    }
                }
            }
        return mInstance;
    }
    public static void playerBocast(Radio radio){
        // Must be called before a "TabFragmentBroadcast" launch, because onConnected and listSort2
        // read this field.
        PlayerStart.radio = radio;
    }
    // Toggles between play and pause
    @BusUtils.Bus(tag = "show_music_play")
    public void bleMusicPlay(){
        // routeMode is set to 1 on pause and 0 on play. Play is skipped while the voice float view
        // is recording, and a pause is always allowed.
        if(mPlayerManager.isPlaying()){
            GlobalState.routeMode = 1;
            mPlayerManager.pause();
        }else if (VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING){
            GlobalState.routeMode = 0;
            mPlayerManager.play();
        }
    }
    /**
     * Closes the player.
     */
    @BusUtils.Bus(tag = "show_music_finish")
    public void bleMusicFinish(){

        finish();
    }
    @Override
    public void onClick(View view) {
        // Play, previous and next all respect the recording check, as bleMusicPlay does. Close
        // pauses before finishing, while activity_player_down finishes without touching playback.
        switch (view.getId()){
            case R.id.activity_player_start:
                EventReporter.reportEvent("FL_PlayerControl");
                if(mPlayerManager.isPlaying()){
                    GlobalState.routeMode = 1;
                    mPlayerManager.pause();
                }else {
                    if (VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {
                        GlobalState.routeMode = 0;
                        mPlayerManager.play();
                    }
                }
                break;
            case R.id.activity_player_leftquik:
                EventReporter.reportEvent("FL_PlayerControl");
                if (VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {
                    GlobalState.routeMode = 0;
                    mPlayerManager.playPre();
                }
                break;
            case R.id.activity_player_rightquik:
                EventReporter.reportEvent("FL_PlayerControl");
                if (VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {
                    GlobalState.routeMode = 0;
                    LogManager.errorTagged("PLAYER","===================b="+mPlayerManager.hasNextSound());
                    mPlayerManager.playNext();
                }
                break;
            case R.id.activity_player_close:
                LogManager.errorTagged("PLAYER","===================activity_player_close=");
                EventReporter.reportEvent("FL_Close");
                GlobalState.routeMode = 1;
                if (mPlayerManager != null) {
                    LogManager.errorTagged("PLAYER","===================activity_player_close 1111 =");
                    mPlayerManager.pause();
                }
                finish();
                break;
            case R.id.activity_player_down:
                finish();
                break;
            case R.id.activity_palyer_down:
                bottomLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                upLayout.setVisibility(View.GONE);
                    break;
            case R.id.activity_player_list:
                    // Branches on msource, not on sourceStyle, so the list type follows the
                    // "msource" extra.
                    if (msource.equals("MusicSubActivity")) {
                        bottomLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        upLayout.setVisibility(View.VISIBLE);
                        // loadMoreAdapterWrapper is static and built only on the first opening of
                        // the list. Later openings reuse it together with the subAdapter it
                        // wraps.
                        if (firstListOpen) {
                            subAdapter = new RecyclerSubAdapter(this, name, "PlayerStart");
                            loadMoreAdapterWrapper = new LoadMoreAdapterWrapper(subAdapter, new ItemSelectListener() {
                                @Override
                                public void onItemSelected(int position, int indexInDataSet, final ActionCallback actionCallback) {
                                    // The selected position is used as the page number. A
                                    // non-empty page is appended to the sub adapter and the
                                    // wrapper is told to confirm. An empty page or a failed
                                    // request cancels instead.
                                    initData(position, new ContactActionListener() {
                                        @Override
                                        public void onItemAdd(int posi, String msg) {
                                            Log.e("posi", "" + position);
                                            subAdapter.addMusicSubTracksExtra(pageTracks);
                                            actionCallback.onConfirm();
                                        }

                                        @Override
                                        public void onItemRemove(int posi, String msg) {

                                            actionCallback.onCancel();
                                        }
                                    });
                                }
                            });
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(loadMoreAdapterWrapper);
                        firstListOpen = false;
                    } else if (msource.equals("TabFragmentBroadcast")) {
                        bottomLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        upLayout.setVisibility(View.VISIBLE);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        // A new adapter is built on every opening from the current schedule list
                        // and mScheduleList, which getProgram fills.
                        broadcastAdapter = new RecyclerBocastSubAdapter(list, mScheduleList, title, PlayerStart.this);
                        recyclerView.setAdapter(broadcastAdapter);
                    }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called only for touches that no view consumed, which are those outside the clickable
        // pop_layout, so tapping outside the panel closes it.
        finish();
        return true;
    }

    /**
     * Loads the schedule of a radio station.
     */
    public static void getProgram(long id) {
        // The list is replaced before the request is sent, so an adapter built earlier keeps the
        // old list. On error nothing is filled and the new list stays empty.
        list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("radio_id",String.valueOf(id));
        map.put("weekday","");
        CommonRequest.getSchedules(map, new IDataCallBack<ScheduleList>() {
            @Override
            public void onSuccess(ScheduleList scheduleList) {
                handleSchedules(scheduleList);
            }

            @Override
            public void onError(int i, String s) {

            }

            public void handleSchedules(ScheduleList scheduleList){
                if (scheduleList != null) {
                    // The first result becomes mScheduleList itself. Later results are copied into
                    // that same object, so holders of it see the new entries.
                    if (mScheduleList == null) {
                        mScheduleList = scheduleList;
                    } else {
                        mScheduleList.getmScheduleList().clear();
                        mScheduleList.getmScheduleList().addAll(scheduleList.getmScheduleList());
                    }
                }
                // Each entry is copied into a new Schedule with only its start time, end time and
                // related program.
                for (int i = 0; i < scheduleList.getmScheduleList().size(); i++) {
                    Schedule schedule = new Schedule();
                    schedule.setStartTime(scheduleList.getmScheduleList().get(i).getStartTime());
                    schedule.setEndTime(scheduleList.getmScheduleList().get(i).getEndTime());
                    schedule.setRelatedProgram(scheduleList.getmScheduleList().get(i).getRelatedProgram());
                    list.add(schedule);
                }
            }
        });
    }

    /**
     * Updates the UI on player status changes and forwards them on the bus.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
          LogManager.errorTagged("PLAYER","PlayerStart:onPlayStart=======progressText=");
            // copy_listen is the icon used while sound plays, and copy_pause is used when it is
            // paused, stopped, finished or failed.
            playButton.setImageResource(R.drawable.copy_listen);
            BusUtils.post("music_start");
        }

        @Override
        public void onPlayPause() {
            LogManager.errorTagged("PLAYER","onPlayPause===========================");
            BusUtils.post("music_pause");
            playButton.setImageResource(R.drawable.copy_pause);
        }

        @Override
        public void onPlayStop() {
            LogManager.errorTagged("PLAYER","onPlayStop===========================");
            playButton.setImageResource(R.drawable.copy_pause);
            BusUtils.post("music_stop");
        }

        @Override
        public void onSoundPlayComplete() {
            LogManager.errorTagged("PLAYER","onSoundPlayComplete===========================");
            playButton.setImageResource(R.drawable.copy_pause);
        }

        @Override
        public void onSoundPrepared() {
            // The seek bar stays disabled while buffering or loading ads, and it is turned back on
            // here once the sound is prepared.
            seekBar.setEnabled(true);
            BusUtils.post("music_prepared");
        }

        @Override
        public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
            // Uses the player's current sound rather than the two arguments. When it is null, the
            // title is left unchanged but the skip buttons and bus event are still updated.
            String title = null;
            PlayableModel model = mPlayerManager.getCurrSound();
            if (model != null) {
                if (model instanceof Track) {
                    Track currentTrack = (Track) model;
                    title = currentTrack.getTrackTitle();
                    // Records what is playing in RecyclerSubAdapter's static fields. The history
                    // then gets the same one-entry-per-album update as onCreate and is saved
                    // again.
                    RecyclerSubAdapter.currentAlbum = textViewName.getText().toString();
                    RecyclerSubAdapter.currentTrack = currentTrack.getTrackTitle();
                    RecyclerSubAdapter.currentCover = currentTrack.getCoverUrlMiddle();
                    if (TabFragmentListenHis.historyItems != null) {
                        for (int k = 0; k < TabFragmentListenHis.historyItems.size(); k++) {
                            if (TabFragmentListenHis.historyItems.get(k) instanceof Track) {
                                if (((Track) TabFragmentListenHis.historyItems.get(k)).getAlbum().getAlbumTitle().equals(currentTrack.getAlbum().getAlbumTitle())
                                        && !((Track) TabFragmentListenHis.historyItems.get(k)).getTrackTitle().equals(currentTrack.getTrackTitle())) {
                                    TabFragmentListenHis.historyItems.set(k, currentTrack);
                                }
                            }
                        }
                    }
                    if (TabFragmentListenHis.historyItems != null) {
                        DBManager.getInstance().setDataList("HisListenDate", TabFragmentListenHis.historyItems);
                    }
                }else if (model instanceof Schedule) {
                    Schedule currentSchedule = (Schedule) model;
                    title = currentSchedule.getRelatedProgram().getProgramName();
                    // Stores the new programme in the fields that onCreate reads when no "radio"
                    // extra is given.
                    RecyclerAdapterBroadcast.selectedRadioName = textViewName.getText().toString();
                    RecyclerAdapterBroadcast.selectedProgramName = currentSchedule.getRelatedProgram().getProgramName();
                    RecyclerAdapterBroadcast.selectedCoverUrl = currentSchedule.getRelatedProgram().getBackPicUrl();
                    RecyclerAdapterBroadcast.selectedDataId = currentSchedule.getRelatedProgram().getProgramId();
                    PlayerStart.title = currentSchedule.getRelatedProgram().getProgramName();
                    String image = currentSchedule.getRelatedProgram().getBackPicUrl();
                } else if  (model instanceof Radio) {
                    Radio radio = (Radio) model;
                    title = radio.getRadioName();
                    String picUrl = radio.getCoverUrlLarge();
                }
                textViewTitle.setText(title);
            }
            // Runs on every switch, because the previous and next availability changes with the
            // position in the list.
            updateSkipButtons();
            BusUtils.post("music_model_change");

        }

        @Override
        public void onBufferingStart() {
            LogManager.errorTagged("PLAYER","onBufferingStart==========================position=");
            BusUtils.post("music_buffer_start");
            // Dragging is blocked while buffering, and onBufferingStop re-enables it.
            seekBar.setEnabled(false);
        }

        @Override
        public void onBufferingStop() {
            LogManager.errorTagged("PLAYER","onBufferingStop==========================position=");
            BusUtils.post("music_buffer_stop");
            seekBar.setEnabled(true);
        }

        @Override
        public void onBufferProgress(int position) {
            BusUtils.post("music_buffer_progress",position);
            LogManager.errorTagged("PLAYER","onBufferProgress==========================position="+position);
            // The buffered position is shown as the bar's secondary progress and is also forwarded
            // on the bus.
            seekBar.setSecondaryProgress(position);
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            // Stores position and duration in TextThumbSeekBar's static fields and posts them
            // together as a ProgressMusic. The primary progress of the seek bar is not set here.
            TextThumbSeekBar.mixStart =  currPos;
            TextThumbSeekBar.mixEnd = duration;
            ProgressMusic progress = new ProgressMusic(currPos, duration);
            BusUtils.post("music_play_progress",progress);
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            playButton.setImageResource(R.drawable.copy_pause);
            // A toast is shown only when there is no network connection. Any exception from
            // showing it is ignored. Returning false leaves the error to the player's own
            // handling.
            if(!NetworkType.isConnectTONetWork(PlayerStart.this)) {
                try {
                    Toast.makeText(PlayerStart.this, "没有网络导致停止播放", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }

            }
            return false;
        }

        /**
         *  Enables the previous and next buttons only when there is a sound to skip to.
         */
        private void updateSkipButtons() {

            if(mPlayerManager.hasPreSound()) {
                prevButton.setEnabled(true);
            } else {
                prevButton.setEnabled(false);
            }

            if(mPlayerManager.hasNextSound()) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }

        }

    };

    /**
     * Locks the controls while ads are being loaded.
     */
    private IXmAdsStatusListener adsStatusListener = new IXmAdsStatusListener() {
        // Play and seek are disabled while ad info loads. Starting an ad re-enables only play, and
        // finishing the ad re-enables both.
        @Override
        public void onStartGetAdsInfo() {
            playButton.setEnabled(false);
            seekBar.setEnabled(false);
        }

        @Override
        public void onGetAdsInfo(AdvertisList advertisList) {

        }

        @Override
        public void onAdsStartBuffering() {

        }

        @Override
        public void onAdsStopBuffering() {

        }

        @Override
        public void onStartPlayAds(Advertis ad, int position) {
            playButton.setEnabled(true);
            playButton.setImageResource(R.drawable.copy_pause);
        }

        @Override
        public void onCompletePlayAds() {
            playButton.setEnabled(true);
            seekBar.setEnabled(true);
            PlayableModel currentSound = mPlayerManager.getCurrSound();
            if (currentSound != null) {
                if (currentSound instanceof Track) {
                }
            }
        }
        @Override
        public void onError(int what, int extra) {

        }
    };

    /**
     * Requests up to 200 tracks of the given page for the album in MusicSubActivity.abluem, in
     * ascending order. pageTracks is reset before the request, so it holds only this page. The
     * listener gets onItemAdd for a non-empty page and onItemRemove for an empty page or an error.
     */
    public static void initData(int position,  final ContactActionListener listener) {
        Map<String, String> map = new HashMap();
        map.put("album_id", "" + MusicSubActivity.abluem);
        map.put("sort", "asc");
        map.put("page", "" + position);
        map.put("count", "200");
        pageTracks = new ArrayList();
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                handleTracks(trackList);
            }

            @Override
            public void onError(int i, String s) {
                listener.onItemRemove(0, "fail");
            }

            public void handleTracks(TrackList trackList) {
                int size = trackList.getTracks().size();
                if (size != 0) {
                    for (int i = 0; i < trackList.getTracks().size(); i++) {
                        pageTracks.add(trackList.getTracks().get(i));
                    }
                    listener.onItemAdd(1, "success");
                } else {
                    listener.onItemRemove(0, "fail");
                }

            }
        });

    }

    /**
     * Closes the player on the Back key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the panel without pausing playback, and every other key keeps its default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
