package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.Music.ui.MusicDetailActivity;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.Music.base.MusicRepository;
import com.alvevex.tmap.Music.bean.MyAlbum;
import com.alvevex.tmap.host.AppHost;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J33: 音乐 → 有声书 → an album → its first track plays. */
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
     * The requests the app made of the Ximalaya platform, for the music repository that reports to the given screen:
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
                if (listener.get(repository.get(asked)) == screen) {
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
