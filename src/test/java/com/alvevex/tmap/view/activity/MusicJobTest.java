package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvevex.tmap.MainActivityNew;
import com.alvevex.tmap.Music.ui.MusicDetailActivity;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.Music.base.MusicRepository;
import com.alvevex.tmap.Music.bean.MyAlbum;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.service.BleKeyJobTest;
import com.alvevex.tmap.service.BleService;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** 音乐 → 有声书 → an album → its first track plays. */
@RunWith(RobolectricTestRunner.class)
public class MusicJobTest {

    @Test
    public void audiobookAlbumTrackPlays() throws Exception {
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        AppHost host = new AppHost();
        Activity home = host.start(new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.tv_home_fun_music).performClick();
        Activity music = host.start(shadowOf(home).getNextStartedActivity());
        assertEquals(MusicActivity.class, music.getClass());

        // The platform could not be reached for 相声评书 (the stand-in's answer): that page lists nothing.
        Fragment crosstalk = ((FragmentActivity) music).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tab_viewpager + ":1");
        assertEquals(1, ((RecyclerView) crosstalk.getView().findViewById(R.id.rcv_frg_music)).getAdapter().getItemCount());

        ((TabLayout) music.findViewById(R.id.tab_layout)).getTabAt(2).select();
        Fragment audiobooks = ((FragmentActivity) music).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tab_viewpager + ":2");
        // The Ximalaya platform answers the 有声书 page's album request (category 3) with two albums.
        List<IDataCallBack<Object>> asked = pendingXimalayaCallbacks(audiobooks);
        assertEquals(1, asked.size());
        asked.get(0).onSuccess(new Gson().fromJson("{\"totalPage\":1,\"albums\":["
                + "{\"id\":101,\"albumTitle\":\"三体\",\"coverUrlMiddle\":\"http://127.0.0.1/101.jpg\"},"
                + "{\"id\":102,\"albumTitle\":\"平凡的世界\",\"coverUrlMiddle\":\"http://127.0.0.1/102.jpg\"}]}", AlbumList.class));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView albums = audiobooks.getView().findViewById(R.id.rcv_frg_music);
        assertEquals(3, albums.getAdapter().getItemCount()); // two albums and the footer
        row(albums, 1).findViewById(R.id.lin_music_item).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MusicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(102L, ((MyAlbum) open.getSerializableExtra("album")).getMusicId());

        ActivityController<MusicDetailActivity> opening = Robolectric.buildActivity(MusicDetailActivity.class, open).create();
        MusicDetailActivity detail = opening.get();
        List<IDataCallBack<Object>> tracks = pendingXimalayaCallbacks(detail);
        assertEquals(1, tracks.size());
        opening.start().postCreate(null).resume().visible();
        tracks.get(0).onSuccess(new Gson().fromJson("{\"albumTitle\":\"平凡的世界\",\"coverUrlMiddle\":\"http://127.0.0.1/102.jpg\",\"totalCount\":2,\"currentPage\":1,"
                + "\"totalPage\":1,\"tracks\":[{\"trackTitle\":\"第一章\",\"downloadUrl\":\"http://127.0.0.1/1.mp3\"},"
                + "{\"trackTitle\":\"第二章\",\"downloadUrl\":\"http://127.0.0.1/2.mp3\"}]}", TrackList.class));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = detail.findViewById(R.id.rcv_music_detail);
        row(list, 0).findViewById(R.id.rv_sound_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第一章", ((Track) XmPlayerManager.getInstance(detail).getCurrSound()).getTrackTitle());
    }

    /**
     * 历史, the tab the music screen opens on, is empty on a first use, and the remote's key there
     * finds nothing to play. An album played from 相声评书 (the page beside 历史, which the pager keeps)
     * is listed under 历史 on coming back, and the key there plays it again from the track the user
     * left it at.
     */
    @Test
    public void historyListsTheAlbumPlayedAndTheRemoteKeyPlaysIt() throws Exception {
        AppHost.freshBus();
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        Activity home = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.tv_home_fun_music).performClick();
        // Started here so that it stops while the album's screen covers it and comes back after, as the system does.
        ActivityController<MusicActivity> screen = Robolectric.buildActivity(MusicActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        MusicActivity music = screen.get();
        BleService remote = Robolectric.buildService(BleService.class).create().get();
        // The remote's key on the empty 历史 page.
        BleKeyJobTest.pressKey(remote, 0xaa, 0x01, 0x0c);

        // 音乐, then 相声评书: its page is made again and asks the platform, which answers with an album.
        TabLayout tabs = music.findViewById(R.id.tab_layout);
        tabs.getTabAt(3).select();
        frames(music);
        tabs.getTabAt(1).select();
        Fragment crosstalk = page(music, 1);
        pendingXimalayaCallbacks(crosstalk).get(0).onSuccess(new Gson().fromJson("{\"totalPage\":1,\"albums\":["
                + "{\"id\":20201,\"albumTitle\":\"郭德纲相声\",\"coverUrlMiddle\":\"http://127.0.0.1/201.jpg\"}]}", AlbumList.class));
        shadowOf(Looper.getMainLooper()).idle();
        row(crosstalk.getView().findViewById(R.id.rcv_frg_music), 0).findViewById(R.id.lin_music_item).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen.pause().stop();
        ActivityController<MusicDetailActivity> opening = Robolectric.buildActivity(MusicDetailActivity.class, open).create();
        List<IDataCallBack<Object>> tracks = pendingXimalayaCallbacks(opening.get());
        opening.start().postCreate(null).resume().visible();
        tracks.get(0).onSuccess(new Gson().fromJson(TRACKS, TrackList.class));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music, Uri.parse("http://127.0.0.1/b.mp3")),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        row(opening.get().findViewById(R.id.rcv_music_detail), 1).findViewById(R.id.rv_sound_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back to the music screen, then 历史.
        opening.pause().stop().destroy();
        screen.restart().resume();

        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment history = page(music, 0);
        assertTrue(AppHost.texts(history.getView()).contains("郭德纲相声"));
        // The user pauses the music, then presses the remote's key.
        XmPlayerManager.getInstance(music).pause();
        BleKeyJobTest.pressKey(remote, 0xaa, 0x01, 0x0c);
        // The platform answers the tab's request for the album's tracks.
        pendingXimalayaCallbacks(history).get(0).onSuccess(new Gson().fromJson(TRACKS, TrackList.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(XmPlayerManager.getInstance(music).isPlaying());
        assertEquals("第二段", ((Track) XmPlayerManager.getInstance(music).getCurrSound()).getTrackTitle());
    }

    /** The album listened to at an earlier use is taken up again when the home screen opens: its tracks are asked for and the saved one plays. */
    @Test
    public void homeScreenResumesTheAlbumLastListenedTo() throws Exception {
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        // A fresh app process: the player would still hold what an earlier test in this JVM played.
        XmPlayerManager.getInstance(RuntimeEnvironment.getApplication()).playList(new ArrayList<>(), -1);
        new MyAlbum("郭德纲相声", 20201L, "http://127.0.0.1/201.jpg", 1, 0).save();
        new AppHost();
        ActivityController<NewHomeActivity> opening = Robolectric.buildActivity(NewHomeActivity.class).create();
        NewHomeActivity home = opening.get();
        List<IDataCallBack<Object>> asked = pendingXimalayaCallbacks(home);
        assertEquals(1, asked.size());
        opening.start().postCreate(null).resume().visible();
        asked.get(0).onSuccess(new Gson().fromJson(TRACKS, TrackList.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第二段", ((Track) XmPlayerManager.getInstance(home).getCurrSound()).getTrackTitle());
    }

    /**
     * On the legacy music pager with nothing loaded (the platform can't be reached), the remote's
     * OK key on 广播 finds no station to open.
     */
    @Test
    public void legacyPagerOkKeyOnAnEmptyRadioListOpensNothing() {
        AppHost.freshBus();
        MainActivityNew pager = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ((TabLayout) pager.findViewById(R.id.main_new_tab_layout)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BleKeyJobTest.pressKey(Robolectric.buildService(BleService.class).create().get(), 0xaa, 0x01, 0x0c);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * On the legacy music pager's 相声评书 page, five quick presses of the remote's down key move the
     * selection past the rows on screen, and the list follows it.
     */
    @Test
    public void legacyPagerDownKeyMovesPastTheRowsOnScreen() throws Exception {
        AppHost.freshBus();
        MainActivityNew screen = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.main_new_viewpager);
        // 广播, then 相声评书: the page is made again and asks the platform for albums as its list is laid out.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(1, false);
        layout(screen.getWindow().getDecorView());
        Fragment crosstalk = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_new_viewpager + ":1");
        StringBuilder albums = new StringBuilder("{\"totalPage\":1,\"albums\":[{\"id\":1,\"albumTitle\":\"专辑1\"}");
        for (int i = 2; i <= 8; i++) {
            albums.append(",{\"id\":").append(i).append(",\"albumTitle\":\"专辑").append(i).append("\"}");
        }
        pendingXimalayaCallbacks(crosstalk).get(0).onSuccess(new Gson().fromJson(albums + "]}", AlbumList.class));
        shadowOf(Looper.getMainLooper()).idle();
        BleService remote = Robolectric.buildService(BleService.class).create().get();
        for (int i = 0; i < 5; i++) {
            BleKeyJobTest.pressKey(remote, 0xaa, 0x01, 0x0b);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppHost.texts(crosstalk.getView().findViewById(R.id.recycle_list)).contains("专辑6"));
    }

    /** The screen's frames as the device draws them, so a page change of the pager runs its course and settles. */
    private static void frames(Activity screen) {
        View window = screen.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final String TRACKS = "{\"albumTitle\":\"郭德纲相声\",\"totalCount\":2,\"currentPage\":1,\"totalPage\":1,\"tracks\":["
            + "{\"trackTitle\":\"第一段\",\"downloadUrl\":\"http://127.0.0.1/a.mp3\"},"
            + "{\"trackTitle\":\"第二段\",\"downloadUrl\":\"http://127.0.0.1/b.mp3\"}]}";

    private static Fragment page(FragmentActivity screen, int tab) {
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab_viewpager + ":" + tab);
    }

    /**
     * The requests the app made of the Ximalaya platform, for the given screen or the music repository that reports to it:
     * their callbacks, taken from the answers the stand-in has queued on the main thread (which are withdrawn, so
     * the test answers in the platform's place).
     */
    @SuppressWarnings("unchecked")
    private static List<IDataCallBack<Object>> pendingXimalayaCallbacks(Object screen) throws Exception {
        List<IDataCallBack<Object>> found = new ArrayList<>();
        List<Message> answers = new ArrayList<>();
        MessageQueue queue = Looper.getMainLooper().getQueue();
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        head.setAccessible(true);
        Field next = Message.class.getDeclaredField("next");
        next.setAccessible(true);
        for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
            Runnable task = m.getCallback();
            if (task != null && task.getClass().getName().startsWith("com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest")) {
                Field callback = task.getClass().getDeclaredField("val$callback");
                callback.setAccessible(true);
                Object asked = callback.get(task);
                Field repository = asked.getClass().getDeclaredField("this$0");
                repository.setAccessible(true);
                Field listener = MusicRepository.class.getDeclaredField("listener");
                listener.setAccessible(true);
                Object owner = repository.get(asked);
                if ((owner instanceof MusicRepository ? listener.get(owner) : owner) == screen) {
                    found.add((IDataCallBack<Object>) asked);
                    answers.add(m);
                }
            }
        }
        for (Message answer : answers) {
            answer.getTarget().removeCallbacks(answer.getCallback());
        }
        return found;
    }

    private static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
