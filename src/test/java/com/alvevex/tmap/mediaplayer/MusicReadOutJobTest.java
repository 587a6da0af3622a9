package com.alvevex.tmap.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.Music.bean.MusicRecord;
import com.alvevex.tmap.Music.bean.MusicRecord_Table;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.view.activity.MainActivity;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * The music service, started with the main screen, pauses the music for a read-out and resumes it
 * after (music the user paused stays paused).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicReadOutJobTest {

    @Test
    public void musicPausesForReadOutAndResumes() {
        AppHost.freshBus();
        // The user agreed to the privacy terms at an earlier start.
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        MainActivity main = (MainActivity) new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Intent started;
        Intent musicService = null;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (MyMediaPlayerService.class.getName().equals(started.getComponent().getClassName())) {
                musicService = started;
            }
        }
        assertNotNull(musicService);
        Robolectric.buildService(MyMediaPlayerService.class, musicService).create().startCommand(0, 1);

        String url = "http://127.0.0.1/song.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Track track = new Track();
        track.setDataId(1);
        track.setDownloadUrl(url);
        MusicManager.MusicPlayerManager music = MusicManager.MusicPlayerManager.getInstance(RuntimeEnvironment.getApplication());
        music.play(Collections.singletonList(track), 0, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(music.isPlaying());

        TMapApplication.isFrount = true;
        GlobalState.voiceState = 4096;
        // As in a new process: no WeChat read-out, no talkie session.
        GlobalState.waitTtsSpeed = 0;
        GlobalState.isWechatStatus = GlobalState.isWechatStatusTop = GlobalState.isWechatStatusWholeTop = false;
        com.alvevex.tmap.EMCore.TalkieLocationManager.serviceStatus = 0;
        // 切换 on the home page: the app says the WeChat reply mode it switched to, and the speech engine reports the
        // read-out to the listener the app gave it; the music paused for it plays again.
        main.findViewById(R.id.bottom_bar_home_lin).performClick();
        View modeToggle = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ll_wx_qiehuan);
        modeToggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(music.isPlaying());
        // Music the user paused stays paused through a read-out.
        music.pause();
        modeToggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(music.isPlaying());
    }

    /** The service keeps each track's listening progress: a track that follows on after the last one ended counts from its own start. */
    @Test
    public void nextTrackKeepsItsOwnProgress() throws Exception {
        AppHost.freshBus();
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        AppHost host = new AppHost();
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Intent started;
        Intent musicService = null;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (MyMediaPlayerService.class.getName().equals(started.getComponent().getClassName())) {
                musicService = started;
            }
        }
        Robolectric.buildService(MyMediaPlayerService.class, musicService).create().startCommand(0, 1);

        // a 2 s track, then a 60 s one
        Track[] tracks = new Track[2];
        int[] lengths = {2000, 60000};
        for (int i = 0; i < 2; i++) {
            String url = "http://127.0.0.1/album/" + i + ".mp3";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                    new ShadowMediaPlayer.MediaInfo(lengths[i], 0));
            tracks[i] = new Track();
            tracks[i].setDataId(21 + i);
            tracks[i].setDownloadUrl(url);
        }
        MusicManager.MusicPlayerManager music = MusicManager.MusicPlayerManager.getInstance(RuntimeEnvironment.getApplication());
        music.play(Arrays.asList(tracks), 0, true);
        // 7 s go by (the player counts on the wall clock)
        for (int i = 0; i < 70; i++) {
            Thread.sleep(100);
            host.run(Duration.ofMillis(100));
        }

        assertEquals(22, music.getCurrSound().getDataId());
        MusicRecord second = new Select().from(MusicRecord.class).where(MusicRecord_Table.voiceId.eq("22")).querySingle();
        // the second track has played for about 5 s; the service last stored its progress a second before
        assertTrue("stored " + second.playbackProgress + " s", second.playbackProgress > 0 && second.playbackProgress <= 4);
    }
}
