package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertTrue;



import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.tools.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A picture with sound plays it when it opens. */
@RunWith(AppTestRunner.class)
public class SoundPictureTest {

    @Test
    public void pictureWithSoundPlaysItWhenItOpens() {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        NewToolPathActivity editor = AppDriver.editor("p1022");
        AppDriver.waitUntil("the picture's sound", () -> editor.mSoundServer.isSoundPlaying());
        // Its first sound, streamed or from the cache it was preloaded into.
        String sound = "http://cdn.coloring-app.example/resource/audio/p1022_1.wav";
        String cached = Utils.getSoundFileCachePath(editor) + "p1022_1.wav";
        assertTrue(played.contains(DataSource.toDataSource(sound)) || played.contains(DataSource.toDataSource(cached)));
    }
}
