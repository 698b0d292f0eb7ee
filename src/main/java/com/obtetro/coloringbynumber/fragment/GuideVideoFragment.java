/*
 * Plays one of four looping raw guide videos onto a TextureView. onViewCreated picks the video
 * from the videoPosition argument. The player is created only once the texture's surface is
 * available, and it is stored in mediaPlayer after async preparation. onResume starts and onPause
 * rewinds and pauses whatever player exists. The player is released in onDestroyView and the
 * Surface in onSurfaceTextureDestroyed.
 */
package com.obtetro.coloringbynumber.fragment;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.tools.LogUtils;

public class GuideVideoFragment extends Fragment
        implements TextureView.SurfaceTextureListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Index of the guide video, 0 to 3, read from the arguments; it also decides whether playback
     * continues after preparation.
     */
    private int videoPosition;

    private TextureView mTextureVideo;

    private MediaPlayer mediaPlayer;

    private Surface mSurface;

    /**
     * Stays empty for any position outside 0 to 3.
     */
    private String videoUri = "";

    public static GuideVideoFragment newInstance(int videoId) {
        // Stores the index under "videoPosition", the key onViewCreated reads back.
        Bundle args = new Bundle();
        args.putInt("videoPosition", videoId);
        GuideVideoFragment fragment = new GuideVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        // Without arguments or a context, no video is chosen and no surface listener is set, so no
        // player is ever made.
        if (bundle == null || getContext() == null)
            return;

        videoPosition = bundle.getInt("videoPosition", 0);

        if (videoPosition == 0) {
            // An android.resource URI of the form package/resourceId points the player at a raw
            // resource in this app's package.
            videoUri = "android.resource://" + AppColorDreamer.getInstance().getPackageName() + "/" + R.raw.video_guide;
        } else if (videoPosition == 1) {
            videoUri = "android.resource://" + AppColorDreamer.getInstance().getPackageName() + "/" + R.raw.video_guide1;
        } else if (videoPosition == 2) {
            videoUri = "android.resource://" + AppColorDreamer.getInstance().getPackageName() + "/" + R.raw.video_guide2;
        } else if (videoPosition == 3) {
            videoUri = "android.resource://" + AppColorDreamer.getInstance().getPackageName() + "/" + R.raw.video_guide3;
        }

        mTextureVideo = view.findViewById(R.id.video_texture);
        mTextureVideo.setSurfaceTextureListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LogUtils.Loge("LY===", "mediaPlayerRelease");

        // stop, reset and release free the player. Clearing the field makes onResume and onPause
        // skip it afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.Loge("LY===", "mediaPlayerOnResume");

        // Before preparation finishes mediaPlayer is still null, so nothing happens here.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Rewinds before pausing, so the video plays from its beginning when resumed.
            mediaPlayer.seekTo(0);
            mediaPlayer.pause();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (getContext() != null) {
            // The Surface wraps the texture and is kept so it can be released when the texture is
            // destroyed.
            Surface textureSurface = new Surface(surface);
            mSurface = textureSurface;
            MediaPlayer player = new MediaPlayer();

            try {
                //设置视频解码到哪里
                player.setSurface(textureSurface);

                //设置视频资源地址
                player.setDataSource(getContext(), Uri.parse(videoUri));

                //准备
                player.prepareAsync();

                // prepareAsync returns at once; the prepared listener below runs later and is what
                // stores and starts the player.
                player.setLooping(true);

                //监听
                player.setOnPreparedListener(mediaPlayer1 -> {
                    // From here the player becomes reachable by onResume, onPause and
                    // onDestroyView.
                    this.mediaPlayer = mediaPlayer1;

                    mediaPlayer1.start();

                    // Every video starts on preparation, but all except the first are rewound and
                    // paused at once, waiting for onResume to start them.
                    if (videoPosition != 0) {
                        mediaPlayer.seekTo(0);
                        mediaPlayer.pause();
                    }
                });
            } catch (Exception e) {
                // If any setup step throws, the new player is released and mediaPlayer stays null.
                e.printStackTrace();
                player.release();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogUtils.Loge("LY===", "onSurfaceTextureDestroyed");
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture, now that the Surface
        // wrapping it has been freed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }
}
