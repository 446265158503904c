package com.easy.jetmusicplayer;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import musicapi.MusicApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the app under Robolectric: the music API stand-in runs on this machine and
 * the app's setting points at it before UrlUtil loads; MediaPlayer knows the stand-in's streams;
 * the manifest's ProcessLifecycleOwnerInitializer runs, as a device runs providers before the first
 * screen, so the process lifecycle (and with it AppOpenManager.onStart) follows the activities.
 */
public final class AppTestSupport {
    public static MusicApiServer server;

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in and the lifecycle provider once per sandbox, before the sandbox's UrlUtil
     * loads and before the first activity.
     */
    public static synchronized void startHost() {
        if (server == null) {
            try {
                server = MusicApiServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("jetmusic.api.base", server.baseUrl());
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        }
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    /** Runs the main looper until the condition holds, while replies come in on OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
