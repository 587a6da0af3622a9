package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.state.GlobalState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 驾听's song search lists the songs the music service finds. */
@RunWith(RobolectricTestRunner.class)
public class MusicSearchTest {

    @Test
    public void songWithoutArtistIsListed() throws Exception {
        try (LocalServer music = new LocalServer(AppConfig.musicHost)) {
            music.answer("/search", "{\"code\":200,\"result\":{\"songs\":[{\"id\":7,\"name\":\"雨中漫步\",\"fee\":0,\"artists\":[]}]}}");
            MusicEarchActivity screen = Robolectric.buildActivity(MusicEarchActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.ev_content)).setText("雨中漫步");
            screen.findViewById(R.id.btn_search).performClick();
            RecyclerView songs = screen.findViewById(R.id.rl_list);
            LocalServer.until(() -> songs.getAdapter().getItemCount() > 0);
            songs.measure(0, 0);
            songs.layout(0, 0, 1080, 1920);
            assertTrue(AppHost.texts(songs).contains("雨中漫步"));
        }
    }

    @Test
    public void songWithoutArtistPlaysWhenTapped() throws Exception {
        try (LocalServer music = new LocalServer(AppConfig.musicHost)) {
            music.answer("/search", "{\"code\":200,\"result\":{\"songs\":[{\"id\":7,\"name\":\"雨中漫步\",\"fee\":0,\"artists\":[]}]}}");
            music.answer("/song/detail", "{\"code\":200,\"data\":[{\"url\":\"http://127.0.0.21/7.mp3\"}]}");
            GlobalState.trackList = null;
            MusicEarchActivity screen = Robolectric.buildActivity(MusicEarchActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.ev_content)).setText("雨中漫步");
            screen.findViewById(R.id.btn_search).performClick();
            RecyclerView songs = screen.findViewById(R.id.rl_list);
            LocalServer.until(() -> songs.getAdapter().getItemCount() > 0);
            songs.measure(0, 0);
            songs.layout(0, 0, 1080, 1920);
            songs.findViewById(R.id.rl_song_container).performClick();
            LocalServer.until(() -> GlobalState.trackList != null && !GlobalState.trackList.isEmpty());
            assertEquals("雨中漫步", GlobalState.trackList.get(GlobalState.trackList.size() - 1).getTrackTitle());
        }
    }
}
