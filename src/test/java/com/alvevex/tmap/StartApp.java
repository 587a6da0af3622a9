package com.alvevex.tmap;

import android.app.Activity;
import android.view.View;

import com.alvevex.tmap.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (see README): starts the manifest's launcher activity in the host, lets its timers run, and
 * shows what is on the screen: the top activity, its visible texts and a PNG of the window (target/screen.png).
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        Activity top = host.run(Duration.ofSeconds(Long.getLong("start.seconds", 5)));
        View screen = host.screen();
        System.out.println("top activity: " + (top == null ? "none" : top.getClass().getName()));
        System.out.println("on the screen: " + AppHost.texts(screen));
        File png = new File("target/screen.png");
        AppHost.png(screen, png);
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
