package com.obtetro.coloringbynumber;

import java.io.File;
import java.time.Duration;
import java.time.Instant;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.StubServer;

/**
 * Robolectric runs this in place of AppColorDreamer (its "Test" + application name rule): the paused clock
 * is set to the real date, so the app's calendar and day counts see today; frames come only as the clock moves
 * (the app runs endless animations, which would never let the looper idle otherwise); and the stand-in server is up
 * before the app's first request; the stand-in video encoder (ShadowVideoEncoder) is registered. Then the app starts as
 * it does on a device.
 */
public class TestAppColorDreamer extends AppColorDreamer {

    @Override
    public void onCreate() {
        ShadowChoreographer.setPaused(true);
        ShadowSystemClock.advanceBy(Duration.ofMillis(Instant.now().toEpochMilli() - ShadowSystem.currentTimeMillis()));
        ShadowVideoEncoder.addAvcEncoder();
        try {
            StubServer.start(new File("stubs/server/data"), new File(System.getProperty("stubserver.work", "target/stub-server")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
