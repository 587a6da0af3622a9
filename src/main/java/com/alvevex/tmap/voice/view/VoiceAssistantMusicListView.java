/*
 * Shows the voice assistant's music search results and starts playback. accept() gets a map from
 * keyword to songs. It plays a single match, or lists several for the user to pick by spoken
 * number, confirm, random choice, up/down moves or a tap. The number, confirm and random commands
 * act only while accept() has left GlobalState.voiceState at the list value. playMusic() resolves
 * a song id to a stream URL; on success it saves history and selection counts, appends a Track to
 * the shared GlobalState.trackListEu queue and posts a player dialog event. initView() must run
 * first, since it finds the views and registers accept() with the music handler.
 */
package com.alvevex.tmap.voice.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.MusicSelectBean;
import com.alvevex.tmap.EMdb.db.MusicSelectBean_Table;
import com.alvevex.tmap.Music.bean.TrackBean;
import com.alvevex.tmap.Music.bean.TrackBean_Table;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.AnonymousApi;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.MediaInfo;
import com.alvevex.tmap.bean.MusicBean;
import com.alvevex.tmap.bean.SongsBean;
import com.alvevex.tmap.bean.TrackData;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.netutils.JsonResultSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.JsonUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ThreadPoolManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.MaxHeightRecyclerView;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.handler.MusicHandler;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Implements Consumer so the music handler can push search results straight into accept(), and
 * OnClickListener for the close and helper buttons registered in initView().
 */
public class VoiceAssistantMusicListView extends BaseVoiceView implements View.OnClickListener, Consumer<Map<String, List<SongsBean>>> {


    private RelativeLayout rootLayout;
    private ConstraintLayout titleLayout;
    private MaxHeightRecyclerView musicRecyclerView;
    private ImageView closeButton;
    private ImageView helperButton;
    private ImageView headImage;
    private TextView zeroTipText;
    private RelativeLayout zeroTipLayout;

    private TextView songId;
    private TextView songName;
    private TextView songTitle;
    private RelativeLayout executeLayout;
    private LinearLayout asrYanLayout;
    private ImageView voiceIcon;
    private TextView listenText;
    private RelativeLayout inputLayout;
    private TextView inputText;
    private GifDrawable listeningGif;
    private GifDrawable thinkingGif;
    private GifDrawable speakingGif;

    /**
     * Holds the latest result list stored by accept(). play() and the single-result delayed task
     * read its first element, so by then accept() must have stored a non-null, non-empty list.
     */
    List<SongsBean> songs;
    private MusicHandler musicListener;
    private int listType;
    private TrackList trackList;
    /**
     * The last station passed to playBroad(), stored once its announcement has been started on the
     * pool thread.
     */
    private Radio radio;

    /**
     * Message codes for mHandler: ONE carries a spoken item number in msg.obj and plays that row,
     * TWO confirms the highlighted row through clickSure().
     */
    public final int MSG_ORDER_ONE = 1;
    public final int MSG_ORDER_TWO = 2;
    public final int MSG_ORDER_THREE = 3;

    /**
     * Built anew for each multi-result search in accept(), so the highlight restarts at row 0. It
     * is null until then, and the voice commands check for that before using it.
     */
    private MyAdapter adapter = null;
    private boolean closedByUser = false;

    private final String tag = "VoiceAssistantMusicListView";
    /**
     * 语音播放提示语
     */
    String ttsText;
    /**
     * 是否正在播放音乐
     */
    private boolean playing = false;
    /**
     * 上一次查找的关键词
     */
    String lastSearchKey = "";


    public VoiceAssistantMusicListView(Activity activity) {
        super(activity);
    }

    /**
     * 初始化VoiceAssistantMusicListView页面布局
     */
    @Override
    public void initView() {
        // Every later lookup is scoped to rootLayout, so the panel's widgets must sit inside this
        // layout of the host activity.
        rootLayout = (RelativeLayout) activity.findViewById(R.id.voice_assistant_music_list_page_cl);
        titleLayout = (ConstraintLayout) rootLayout.findViewById(R.id.top_musice_list);

        inputLayout = rootLayout.findViewById(R.id.rl_input_content);
        inputText = rootLayout.findViewById(R.id.tv_input_content);

        musicRecyclerView = (MaxHeightRecyclerView) rootLayout.findViewById(R.id.voice_assistant_music_list_page_rv);

        zeroTipText = (TextView) rootLayout.findViewById(R.id.tv_voice_tel_zero);
        zeroTipLayout = (RelativeLayout) rootLayout.findViewById(R.id.rv_voice_tel_zero);

        executeLayout = (RelativeLayout) rootLayout.findViewById(R.id.rv_music_list_excute);

        headImage = rootLayout.findViewById(R.id.img_music_single_head);
        songId = (TextView) rootLayout.findViewById(R.id.tv_music_single_tid);
        songName = (TextView) rootLayout.findViewById(R.id.tv_music_single_name);
        songTitle = (TextView) rootLayout.findViewById(R.id.tv_music_single_title);

        asrYanLayout = (LinearLayout) rootLayout.findViewById(R.id.lin_asr_yan);

        asrYanLayout.setVisibility(View.VISIBLE);
        voiceIcon = (ImageView) rootLayout.findViewById(R.id.voice_assistant_icon_iv);
        Glide.with(activity).asGif().load(R.drawable.ic_home_yan3).into(voiceIcon);

        listenText = (TextView) rootLayout.findViewById(R.id.tv_asr_listen);

        closeButton = (ImageView) rootLayout.findViewById(R.id.voice_assistant_close_iv);
        closeButton.setOnClickListener(this);

        helperButton = (ImageView) rootLayout.findViewById(R.id.voice_assistant_helper_iv);
        helperButton.setOnClickListener(this);

        LogManager.errorTagged("VoiceAssistant", "refreshPage--Constants.VOICE_STATE= 22222222222222222 c");
        // The handler map may have no "music" entry yet. In that case registration is skipped here
        // and tried again on each onResume().
        musicListener = (MusicHandler) HandlerManager.getInstance().getHandlers().get("music");
        if (musicListener != null)
            musicListener.setResultConsumer(this);
        // With zero durations for change, move, remove and add, list updates and highlight moves
        // appear at once, without animation.
        musicRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        musicRecyclerView.getItemAnimator().setChangeDuration(0);
        musicRecyclerView.getItemAnimator().setMoveDuration(0);
        musicRecyclerView.getItemAnimator().setRemoveDuration(0);
        musicRecyclerView.getItemAnimator().setAddDuration(0);
    }

    @Override
    public void refreshYanState(int yanState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        LogManager.errorTagged(tag + "==", "onResume");
        // Registering on every resume makes this view the result consumer again whenever it comes
        // back, even if the handler was missing during initView().
        if (musicListener != null)
            musicListener.setResultConsumer(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogManager.errorTagged(tag + "==", "onPause");
    }

    @Override
    public void onStop() {
        LogManager.errorTagged(tag + "==", "onStop" + activity.getClass() + "  ");
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter over a copy of the search results. selectItem is the highlighted row, moved by voice
     * up/down commands and read by clickSure(). Both branches of onCreateViewHolder inflate the
     * same item layout.
     */
    class MyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private List<SongsBean> songList;
        private int selectItem = 0;
        private int viewType = 0;
        private int defaultViewType = 1;
        /**
         * Stays 0, so in onBindViewHolder the adapter position equals the index into albums.
         */
        private int headerOffset = 0;
        /**
         * Copied from the constructor argument. All row reads go through this copy, so later
         * changes to the caller's list do not alter the shown rows.
         */
        private ArrayList<SongsBean> albums;
        private int type = 0;
        int itemPaddingLarge = VoiceUtils.dpToPx(activity, 10.0F);
        int itemPaddingSmall = VoiceUtils.dpToPx(activity, 5.0F);


        public MyAdapter(List<SongsBean> albumList) {
            this.songList = albumList;
            albums = new ArrayList<>();
            albums.addAll(albumList);
        }

        public ArrayList<SongsBean> getAlbums() {
            return albums;
        }

        public int getType() {
            return type;
        }

        public int getSelectItem() {
            return selectItem;
        }

        public void setSelectItem(int i) {
            selectItem = i;
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        /**
         * true moves the highlight up and false moves it down. At either end the call returns
         * before any scrolling or redraw. Otherwise it scrolls just enough to keep the highlight
         * visible, then notifyDataSetChanged() rebinds every row.
         */
        public void setUpAndDown(boolean upAndDown) {
            LogUtils.i(tag + ":setUpAndDown    upAndDown-->" + upAndDown + "    selectItem->" + selectItem);
            if (!upAndDown) {
                // Stops at the last index: with 5 albums, selectItem never goes past 4.
                if (selectItem >= albums.size() - 1)//判断选中不能大于整个列表数
                    return;
                selectItem = selectItem + 1;
                LogUtils.i(tag + ":setUpAndDown    getItemViewType-->" + getItemViewType(selectItem));
            } else {
                if (selectItem == 0)//判断选中不能小于0
                    return;
                selectItem = selectItem - 1;
            }
            int lastItem = -1;
            int firstItem = -1;
            int distance = 0;
            // initView() installs a LinearLayoutManager. With any other manager the scroll step is
            // skipped and only the index changes.
            RecyclerView.LayoutManager layoutManager = musicRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastItem = linearLayoutManager.findLastVisibleItemPosition();
                firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                distance = lastItem - firstItem;
                // A move down reaches the partly visible last row first and scrolls it to the top:
                // with rows 3 to 7 visible, moving to 7 makes row 7 the first. A move up above the
                // window puts the start at selectItem+1-distance. With distance 4 and selectItem 5
                // that is row 2; with selectItem 2 the value is negative, so it scrolls to row 0.
                if (selectItem == lastItem) {//判断輸入最后一行部分可见item进入可见区域
                    ((LinearLayoutManager) musicRecyclerView.getLayoutManager()).scrollToPositionWithOffset(selectItem, 0);
                } else if (selectItem < firstItem) {//当被选中的item不在可见区域，设置为可见区域第一个
                    //当现在选中item - 总可见item距离+1 大于等于0，则item可以出现第一个可见item - 总可见item距离+1，否则未第一个item（选中了列表顶部）
                    if (selectItem + 1 - distance >= 0) {
                        ((LinearLayoutManager) musicRecyclerView.getLayoutManager()).scrollToPositionWithOffset(selectItem + 1 - distance, 0);
                    } else {
                        ((LinearLayoutManager) musicRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    }
                }
            }


            notifyDataSetChanged();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both branches inflate the same layout, so the view type does not change how a row
            // looks.
            if (viewType == this.viewType) {
                /**
                 * 默认样式,一般还没有切换
                 */
                return BaseViewHolder.create(parent, R.layout.voice_assistant_music_list_item_content);
            } else {
                /**
                 * 切换样式
                 */
                return BaseViewHolder.create(parent, R.layout.voice_assistant_music_list_item_content);
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The number shown is index+1, the same number a user speaks and MSG_ORDER_ONE turns
            // back into an index. Only the first artist's name and picture are read, so each song
            // needs at least one artist. The picture is loaded only when its URL is non-empty.
            final int mPosition = position - headerOffset;
            holder.getView(R.id.voice_assistant_music_list_item_layout).setBackground(null);
            String nickName = albums.get(mPosition).getName();
            String userPictureForPaid = albums.get(mPosition).getArtists().get(0).getImg1v1Url();
            String nickName2 = albums.get(mPosition).getArtists().get(0).getName();
            holder.setText2(R.id.voice_assistant_telephone_list_item_number_tv, String.valueOf(mPosition + 1));
            holder.setText2(R.id.voice_assistant_telephone_list_item_lable, nickName);
            holder.getView(R.id.voice_assistant_telephone_list_item_telephone).setVisibility(View.GONE);
            CircleImageView userPicture = (CircleImageView) holder.getView(R.id.voice_assistant_telephone_list_item_head);
            TextView tvSinger = (TextView) holder.getView(R.id.voice_assistant_music_list_item_lable);
            tvSinger.setText("" + nickName2);
            tvSinger.setVisibility(View.VISIBLE);
            userPicture.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(userPictureForPaid)) {
                GlideUtils.loadMemberPhoto(activity, userPictureForPaid, userPicture);
            }
            // A tap plays the tapped row directly; it neither reads nor moves selectItem.
            holder.getView(R.id.voice_assistant_music_list_item_layout).setOnClickListener(v -> playItemAt(mPosition, v));
        }

        private void playItemAt(int mPosition, View view) {
            SongsBean album = albums.get(mPosition);
            playMusic(album);
        }


        @Override
        public int getItemCount() {
            return albums.size();
        }


    }


    /**
     * Passes voice up/down moves to the adapter; the move is ignored until a multi-result list has
     * been shown.
     */
    public void setUpAndDown(boolean upAndDown) {
        if (null != adapter) {
            adapter.setUpAndDown(upAndDown);
        }
    }

    /**
     * Returns quietly before initView(). When shown, bringToFront() puts the panel above its
     * siblings in the same parent.
     */
    @Override
    public void refreshPage(final boolean state) {
        LogUtils.i(tag, "refreshPage-----state:" + state + ",(layout==null)=" + (rootLayout == null));
        if (rootLayout == null) {
            return;
        }
        rootLayout.setVisibility(state ? View.VISIBLE : View.GONE);
        if (state) {
            rootLayout.bringToFront();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this view. Bus
     * callbacks post here so that list selection and playback start on that thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDER_ONE:
                    LogManager.errorTagged(tag, " handleMessage----------Constants.VOICE_STATE=" + GlobalState.voiceState);
                    if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
                        // msg.obj is the spoken number as text, and Integer.parseInt throws if it
                        // is not a plain integer. With 5 albums, "3" plays albums.get(2), while
                        // "0" or "6" calls resetBadFeedbackState().
                        int num = Integer.parseInt(String.valueOf(msg.obj));
                        int type = adapter != null ? adapter.getType() : 0;
                        LogManager.errorTagged(tag, " handleMessage----------num=" + num + ",type=" + type);
                        if (num <= 0 || adapter == null || adapter.albums == null || !(adapter.albums.size() >= num)) {
                            resetBadFeedbackState();
                        } else {
                            playMusic(adapter.getAlbums().get(num - 1));
                        }
                    }
                    break;

                case MSG_ORDER_TWO:
                    clickSure();
                    break;
            }
        }
    };

    /**
     * Plays the highlighted row. selectItem starts at 0, so confirming without moving plays the
     * first song. Outside the list state the call does nothing.
     */
    public void clickSure() {
        if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            if (adapter != null) {
                int num = adapter.getSelectItem();
                int type = adapter.getType();
                if (adapter.getAlbums() != null && adapter.getAlbums().size() > num) {
                    playMusic(adapter.getAlbums().get(num));
                } else {
                    resetVoiceState();
                }

            } else {
                resetVoiceState();
            }
        }
    }

    /**
     * Routed through mHandler so clickSure() runs on the handler's thread. The num argument is
     * only logged.
     */
    @BusUtils.Bus(tag = "sure")
    public void oneParamSure(String num) {
        if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            mHandler.sendEmptyMessage(MSG_ORDER_TWO);
        }
        LogUtils.i(" oneParamSure>>6>>>>" + num);
    }

    @Override
    public boolean pageIsShow() {
        return rootLayout != null && rootLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * resetVoice() runs first. Playback setup itself happens only in the success callback of the
     * URL request.
     */
    public void playMusic(SongsBean album) {
        LogManager.warn(tag, "playMusic----播放音乐------album=" + album);

        VoiceUtils.resetVoice();
        Long id = album.getId();
        loadMusicUrl(album, id);

    }

    /**
     * The id is sent as a decimal string. resetVoiceState() at the end runs once fetchByCode
     * returns, whatever the later reply brings.
     */
    private void loadMusicUrl(SongsBean album, Long id) {

        AnonymousApi.fetchByCode(id + "", new JsonResultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                LogManager.errorTagged(tag, "getMusicUrl==" + result);
                MusicBean musicBean = JsonUtil.fromJson(result, MusicBean.class);
                // Three cases speak the same cannot-play prompt with id finish_bad_feedback and
                // set voiceState to the wake-off value: missing or unparsable data, an empty data
                // list, or an empty URL in the first entry.
                if (null == musicBean || null == musicBean.getData()) {
                    GlobalState.emptyResultRetryCount = 0;
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("此歌曲不能播放，请听听其它歌曲吧", "finish_bad_feedback", false);

                } else {
                    if (musicBean.getData().size() > 0) {
                        if (TextUtils.isEmpty(musicBean.getData().get(0).getUrl())) {
                            GlobalState.emptyResultRetryCount = 0;
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("此歌曲不能播放，请听听其它歌曲吧", "finish_bad_feedback", false);

                        } else {

                            // Counts this pick under lastSearchKey, which accept() later uses to
                            // narrow results for the same keyword.
                            saveSearchRecord(id, album.getName(), lastSearchKey);

                            // A local history row from the first artist's image, the resolved URL,
                            // the artist name, the song name and the id; the image URL fills both
                            // cover fields.
                            TrackBean track = new TrackBean(album.getArtists().get(0).getImg1v1Url()
                                    , musicBean.getData().get(0).getUrl(), album.getArtists().get(0).getName()
                                    , album.getName(), id, album.getArtists().get(0).getImg1v1Url());
                            // An existing row with this id is deleted only when its artist and
                            // title also match, then the new row is saved.
                            TrackBean trackBean = new Select().from(TrackBean.class).where(new SQLOperator[]{TrackBean_Table.musicId.eq(id)}).querySingle();
                            if (null != trackBean && trackBean.getMusicId() == id && trackBean.getNickname().equals(album.getArtists().get(0).getName()) && trackBean.getTitle().equals(album.getName())) {
                                LogManager.errorTagged(tag, "getMusicUrl==" + "delete=" + id);
                                trackBean.delete();
                            }
                            track.save();
                            // Creates the shared queue on first use. Otherwise it first removes
                            // earlier Tracks with this id, so after the add below the song appears
                            // once, at the end.
                            if (GlobalState.trackListEu == null) {
                                GlobalState.trackListEu = new ArrayList<>();
                            } else {
                                try {
                                    if (GlobalState.trackListEu.size() > 0) {
                                        for (Iterator<Track> iterator = GlobalState.trackListEu.iterator(); iterator.hasNext(); ) {
                                            Track track1 = iterator.next();
                                            if (track1.getDataId() == id) {
                                                iterator.remove();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }

                            }
                            //播放音乐
                            Track track1 = new Track();
                            // Builds a player Track from the song: URL as download URL, id as both
                            // data and sequence id, first artist's image and name, song name as
                            // title. The album fields get fixed values.
                            Announcer tt = new Announcer();
                            track1.setAlbum(new SubordinatedAlbum());
                            track1.setAnnouncer(tt);
                            track1.setDownloadUrl(musicBean.getData().get(0).getUrl());

                            track1.setDataId(id);
                            track1.setSequenceId("" + id);
                            track1.setCoverUrlMiddle(album.getArtists().get(0).getImg1v1Url());
                            track1.getAnnouncer().setNickname("" + album.getArtists().get(0).getName());
                            track1.setTrackTitle("" + album.getName());

                            track1.getAlbum().setAlbumTitle("网易云音乐");
                            track1.getAlbum().setAlbumId(88888888);
                            track1.getAlbum().setCoverUrlMiddle(album.getArtists().get(0).getImg1v1Url());
                            track1.getAlbum().setRecTrack("wyy");

                            GlobalState.trackListEu.add(track1);
                            // The current player is paused and isPlayingToPause set before the
                            // announcement is spoken.
                            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();

                            GlobalState.isPlayingToPause = true;
                            if (track1.getAlbum() != null) {
                                ttsText = track1.getTrackTitle();
                                ttsText = VoiceUtils.toSpeakableText(ttsText);
                            } else {
                                ttsText = track1.getTrackTitle();
                                ttsText = VoiceUtils.toSpeakableText(ttsText);
                            }
                            // The spoken line is a fixed prefix followed by the title as processed
                            // by toSpeakableText().
                            ttsText = "正在为您播放" + ttsText;
                            LogManager.errorTagged(tag, "playMusic----------ttsStr=" + ttsText);
                            setTextContent(activity.getResources().getString(R.string.playing));
                            musicRecyclerView.setVisibility(View.GONE);
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(ttsText, "", false);
                            GlobalState.waitTtsSpeed = 0;
                            playing = true;
                            if (GlobalState.stateIntEv == 14 || GlobalState.stateIntEv == 15) {
                                addIntegral(0);
                            }
                            // The start index is the last queue position, the track just appended.
                            // With 3 earlier tracks left after the removal above, it is index 3.
                            TrackData trackData = new TrackData(GlobalState.trackListEu, GlobalState.trackListEu.size() - 1);
                            LogManager.errorTagged(tag, "playMusic----------发送MEDIA_MUSIC_SHOW_DIALOG");
                            BusUtils.post("media_music_show_dialog"
                                    , new MediaInfo(trackData, true, null, 3000, 2));
                        }
                    } else {

                        GlobalState.emptyResultRetryCount = 0;
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("此歌曲不能播放，请听听其它歌曲吧", "finish_bad_feedback", false);

                    }
                }
            }

            @Override
            public void onFault(String errorMessage) {

            }

            @Override
            public void onError(int code) {

            }
        }));
        resetVoiceState();
    }

    public void speechFinished() {
        try {
            // Playback resumes only when isNaving is set. Any failure is logged and otherwise
            // ignored.
            if (GlobalState.isNaving) {
                MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play();
            }
        } catch (Exception e) {
            LogManager.errorTagged(tag, "speechFinished=-----err=" + e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the select prompt text for one second, then clears it through mHandler. If the panel
     * was hidden meanwhile, the clearing call just keeps the strip hidden.
     */
    public void selectNum() {
        setTextContent(activity.getResources().getString(R.string.select_several));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextContent("");
            }
        }, 1000L);
    }

    /**
     * On a visible panel, non-empty text shows the input strip and drops the title background,
     * while empty text restores the background and hides the strip. On a hidden panel the strip is
     * hidden and the background cleared whatever the text. The listen label is reset on every
     * call, and any exception resets the voice state.
     */
    public void setTextContent(String text) {
        LogManager.errorTagged(tag + "==", "setTextContent=" + text + "   " + activity.getClass());
        try {
            if (rootLayout == null) {
                return;
            }
            listenText.setText("小言正在听");

            if (rootLayout.getVisibility() == View.VISIBLE) {
                LogManager.errorTagged(tag, "窄条显示===content=" + text);
                if (!TextUtils.isEmpty(text)) {
                    titleLayout.setBackground(null);

                    inputText.setText(text);
                    inputLayout.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
                    inputText.setText("");
                    inputLayout.setVisibility(View.GONE);
                }
            } else {
                titleLayout.setBackground(null);
                inputText.setText("");
                inputLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            resetVoiceState();
        }
    }

    /**
     * Resets the listen label before initView() is checked no further. The strip is cleared only
     * while the panel is visible.
     */
    public void hideInput() {
        LogUtils.i("VoiceAssistantContactsListView 识别超时 关闭语音反馈框 qqqqq ======== " + "Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (rootLayout == null) {
            return;
        }
        listenText.setText("小言正在听");
        if (rootLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(tag, "窄条显示===content=" + "");
            setTextContent("");
        }
    }


    @BusUtils.Bus(tag = "play_music_tips")
    public void playTips() {
        resetVoiceState();
    }

    /**
     * 语音播放
     */
    @BusUtils.Bus(tag = "voice_play_music")
    public void play() {
        // Plays the first stored song after two seconds. voiceState switches to the executing
        // value at once, before the delayed playback starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playMusic(songs.get(0));
            }
        }, 2000);
        GlobalState.voiceState = VOICE_STATE_MUSIC_EXE;
    }

    /**
     * Announces a station and hands it to the media dialog from a ThreadPoolManager task.
     * retryCount is reset before the task is queued.
     */
    public void playBroad(Radio radio) {
        GlobalState.retryCount = 0;
        LogManager.warn(tag, "playBroad-------radio=" + radio);

        // waitTtsSpeed is 1 from here until the task finishes, in either of its branches.
        GlobalState.waitTtsSpeed = 1;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (null != radio) {
                    MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();

                    GlobalState.isPlayingToPause = true;
                    if (radio.getRadioName() != null) {
                        ttsText = radio.getRadioName();
                        ttsText = VoiceUtils.toSpeakableText(ttsText);
                    }
                    ttsText = "正在为您播放" + ttsText;
                    LogManager.errorTagged(tag, "playBroad----------ttsStr=" + ttsText);
                    // This task runs on a pool thread, so view changes go through runOnUiThread.
                    // The TTS call and the bus post stay on the pool thread.
                    activity.runOnUiThread(() -> {
                        setTextContent(activity.getResources().getString(R.string.playing));
                        musicRecyclerView.setVisibility(View.GONE);
                    });
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(ttsText, "", false);
                    GlobalState.waitTtsSpeed = 0;
                    playing = true;
                    VoiceAssistantMusicListView.this.radio = radio;
                    // The dialog event takes a list, so the single station is wrapped in a
                    // one-element RadioListById.
                    RadioListById radioList = new RadioListById();
                    List<Radio> radios = new ArrayList<>();
                    radios.add(radio);
                    radioList.setRadios(radios);
                    LogManager.errorTagged(tag, "playBroad----------发送MEDIA_MUSIC_SHOW_DIALOG");
                    BusUtils.post("media_music_show_dialog"
                            , new MediaInfo(null, radioList, 3000, 2));

                } else {
                    GlobalState.waitTtsSpeed = 0;
                }
            }
        });
        // Runs on the calling thread right after the task is submitted, without waiting for it.
        resetVoiceState();
    }

    /**
     * isMusicNoResultTipPlayed alternates between consecutive empty searches. The first speaks a
     * "nothing found" prompt and sets the flag. The next one posts play_home_audio with daily_news
     * and clears it. A non-empty result in accept() also clears it.
     */
    private void handleNoResult() {
        musicRecyclerView.setVisibility(View.GONE);
        executeLayout.setVisibility(View.GONE);
        songTitle.setVisibility(View.GONE);
        GlobalState.emptyResultRetryCount = 0;
        resetVoiceState();
        if (!GlobalState.isMusicNoResultTipPlayed) {
            GlobalState.isMusicNoResultTipPlayed = true;
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("没有找到结果，即将为你播放推荐内容", "finish_music_feedback", false);
        } else {
            GlobalState.isMusicNoResultTipPlayed = false;

            BusUtils.post("play_home_audio", "daily_news");
        }

    }


    /**
     * Only a map with exactly one entry and a non-empty key is handled. Any other map just hides
     * the list and clears the no-result flag. A null or empty list for that key goes to
     * handleNoResult() and stops there.
     */
    @Override
    public void accept(Map<String, List<SongsBean>> listMap) {
        musicRecyclerView.setVisibility(View.GONE);
        if (listMap.size() == 1 && !TextUtils.isEmpty(new ArrayList<>(listMap.keySet()).get(0))) {
            lastSearchKey = new ArrayList<>(listMap.keySet()).get(0);
            songs = listMap.get(new ArrayList<>(listMap.keySet()).get(0));
            if (songs == null) {
                handleNoResult();
                return;
            }
            if (songs.size() == 0) {
                handleNoResult();
                return;
            }
        }
        // Reached only when results are present, so the next empty search speaks the nothing-found
        // prompt first again.
        GlobalState.isMusicNoResultTipPlayed = false;
        LogUtils.i("VoiceAssistantMusicListView -> " + listMap.size());
        if (listMap.size() == 1 && !TextUtils.isEmpty(new ArrayList<>(listMap.keySet()).get(0))) {
            zeroTipLayout.setVisibility(View.GONE);
            // The same list as read above, since the map has one entry. The narrowing below
            // removes items from it in place.
            final List<SongsBean> musicSearchBean = listMap.values().iterator().next();
            songs = musicSearchBean;
            LogManager.errorTagged(tag, "VoiceAssistantMusicListView 2222" + "-----type-> " + listType + ",musicSearchBean=" + musicSearchBean);
            if (null != musicSearchBean) {
                // A selection record counted at least twice for this keyword wins. If its song id
                // is among the results, all other results are removed: stored id 42 with results
                // [7, 42, 9] leaves [42], which then plays at once.
                MusicSelectBean queryList = logContactsLoaded(lastSearchKey);
                int hmdCount;
                boolean flag = false;
                if (null != queryList) {
                    hmdCount = queryList.getNum();
                    if (hmdCount >= 2) {
                        long musicId = queryList.getMisicId();
                        for (SongsBean musicSearchBean1 : musicSearchBean) {
                            if (musicSearchBean1.getId() == musicId) {
                                flag = true;
                            }
                        }
                        // 常选的歌曲在结果中时只保留这一首
                        if (flag) {
                            for (Iterator<SongsBean> iterator = musicSearchBean.iterator(); iterator.hasNext(); ) {
                                SongsBean next = iterator.next();
                                if (next.getId() != musicId) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }

            }

            // One result skips the list: speech stops, the panel is hidden and the song plays
            // after 500 ms. voiceState becomes the executing value immediately.
            if (musicSearchBean.size() == 1) {
                String name = musicSearchBean.get(0).getName();
                LogUtils.i("只有一个：" + name + "    ");
                songTitle.setVisibility(View.GONE);
                songTitle.setText("即将播放...");
                songName.setText(name);
                listenText.setText("即将播放" + name);
                songId.setVisibility(View.GONE);
                musicRecyclerView.setVisibility(View.GONE);
                executeLayout.setVisibility(View.GONE);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();

                setTextContent(activity.getResources().getString(R.string.soon_play));

                refreshPage(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playMusic(songs.get(0));
                    }
                }, 500);
                GlobalState.voiceState = VOICE_STATE_MUSIC_EXE;
            } else {
                // Several results: a new adapter is set, the panel is shown and a question prompt
                // is spoken with id phone_call_xunwen. voiceState becomes the list value, which
                // turns on the number, confirm and random commands.
                musicRecyclerView.setVisibility(View.VISIBLE);
                songTitle.setVisibility(View.GONE);
                String str = listMap.keySet().iterator().next();
                songTitle.setText(str);
                executeLayout.setVisibility(View.GONE);
                listenText.setText("小言正在听");
                LogUtils.i("不止只有一个：---------");
                adapter = new MyAdapter(musicSearchBean);
                musicRecyclerView.setAdapter(adapter);

                refreshPage(true);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                if (!TalkieLocationManager.flagM) {
                    setTextContent(activity.getResources().getString(R.string.select_several));
                }

                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getWhichFb1(), "phone_call_xunwen", false);
                GlobalState.voiceState = VOICE_STATE_MUSIC_LIST;
            }

        }
    }

    /**
     * Does nothing when state is true. With false it ends the exchange according to voiceState:
     * endBadFeedback() for the list, advanceFeedbackPrompt() for the zero-result list, nothing for
     * any other state.
     */
    public void hideView(boolean state) {
        LogUtils.i("BaseVoiceView:VoiceAssistantMusicListView 识别超时 关闭语音反馈框 -======== " + "Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (state) {
            return;
        }
        switch (GlobalState.voiceState) {
            case VOICE_STATE_MUSIC_LIST:
                endBadFeedback();
                break;
            case VOICE_STATE_MUSIC_LIST_ZERO:
                advanceFeedbackPrompt();
                break;
        }
    }

    /**
     * Hides a visible panel without speaking a hint.
     */
    public void noRESULT(boolean state) {
        LogUtils.i("BaseVoiceView:VoiceAssistantMusicListView没有内容 关闭语音反馈框 -======== " + "Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (rootLayout.getVisibility() == View.VISIBLE) {
            refreshPageWitTTS(false, false);
        }
    }

    /**
     * With needTTS, any current speech is stopped before the example request is spoken, so the two
     * do not overlap.
     */
    public void refreshPageWitTTS(final boolean state, final boolean needTTS) {
        refreshPage(state);
        if (needTTS) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            TtsManager.getInstance(TMapApplication.getAppContext()).play("试试说我想听刘德华的歌曲", false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_assistant_close_iv:
                LogManager.errorTagged(tag, "VoiceAssistantMusicListView click close");
                // Closing clears the shared picture and video paths along with the voice state.
                closedByUser = true;
                resetVoiceState();
                GlobalState.sharePicPath = "";
                GlobalState.shareVideoPath = "";
                break;
            case R.id.img_voice_tel_contact:
                //语音唤醒联系人列表按钮
                openFriends();
                break;
            case R.id.voice_assistant_helper_iv:
                openSkillCenter();
                break;
            default:
                break;
        }
    }

    /**
     * The "which" event carries the spoken item number as text. It becomes msg.obj of
     * MSG_ORDER_ONE, where the list state and range are checked on the handler's thread.
     */
    @BusUtils.Bus(tag = "which")
    public void oneParamFun(String isGranted) {
        LogUtils.i(" 2225 is granted>>>>>>" + isGranted + ",VOICE_STATE=" + GlobalState.voiceState);


        Message message = mHandler.obtainMessage(MSG_ORDER_ONE, isGranted);
        mHandler.sendMessage(message);

    }

    @BusUtils.Bus(tag = "music_random")
    public void musicRandom() {
        if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            // Several methods here act only while GlobalState.voiceState is 41217. accept()
            // sets that value after showing a multi-result list, and it is reset to 4096 when a
            // chosen song turns out to be unplayable.
            if (adapter != null) {
                // Index drawn with VoiceUtils.randomInt over the row count. The size check below
                // checks it again before use and falls back to resetVoiceState().
                int random = VoiceUtils.randomInt(adapter.getItemCount(), 0);
                int type = adapter.getType();
                if (adapter.getAlbums() != null && adapter.getAlbums().size() > random) {
                    playMusic(adapter.getAlbums().get(random));
                } else {
                    resetVoiceState();
                }
            }
        }
    }


    /**
     * Keeps one counter row per keyword. The lookup matches the stored keyword by equality, so
     * when a row is found the contains test holds and its count grows by one; an unseen keyword
     * gets a new row with count 1. The stored song id is set only when the row is created: picking
     * A and then B for "foo" gives count 2 with A's id.
     */
    private void saveSearchRecord(long musicId, String name, String searchRecords) {
        MusicSelectBean queryFirst = new Select().from(MusicSelectBean.class)
                .where(new SQLOperator[]{MusicSelectBean_Table.searchRecords.eq(searchRecords)}).querySingle();
        if (queryFirst == null) {
            MusicSelectBean musicSelectRecord = new MusicSelectBean();
            musicSelectRecord.insertData(musicId, name, 1, searchRecords);
            musicSelectRecord.save();
        } else {
            String searchRecords1 = queryFirst.getSearchRecords();
            if (searchRecords1.contains(searchRecords) || searchRecords.contains(searchRecords1)) {
                queryFirst.setNum(queryFirst.getNum() + 1);
                queryFirst.save();
            } else {
                MusicSelectBean musicSelectRecord = new MusicSelectBean();
                musicSelectRecord.insertData(musicId, name, 1, searchRecords);
                musicSelectRecord.save();
            }
        }
    }

    /**
     * Returns the keyword's selection row as queried, or null when none is stored.
     */
    private MusicSelectBean logContactsLoaded(String searchRecords) {
        MusicSelectBean queryFirst = new Select().from(MusicSelectBean.class)
                .where(new SQLOperator[]{MusicSelectBean_Table.searchRecords.eq(searchRecords)}).querySingle();
        if (null == queryFirst) {
            return null;
        } else {
            return queryFirst;
        }
    }

}
