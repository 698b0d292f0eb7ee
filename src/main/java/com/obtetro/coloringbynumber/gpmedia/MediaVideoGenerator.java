/*
 * Encodes an H.264 MP4 from frames that a listener draws onto an encoder input surface.
 * generateVideo runs the whole job synchronously on the caller's thread. Each loop pass locks the
 * surface canvas, hands it to onFrameGenerate, reports progress and posts the frame, then pulls at
 * most one encoded buffer and writes it to the muxer. The muxer track is added and started only
 * when the encoder reports its output format. The loop ends when outputDone turns true, either by
 * itself when finishStyle is 2 or through finishVideo or setOutputDone, and the listener then gets
 * onSuccess or onError.
 */
package com.obtetro.coloringbynumber.gpmedia;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

public class MediaVideoGenerator {

    private IMediaVideoListener mediaFrameListener;
    private MediaCodec mediaCodec;
    private MediaMuxer mediaMuxer;
    private boolean isCodecStarted;
    private boolean isMuxerStarted;
    /**
     * Frames per second, used for the encoder's KEY_FRAME_RATE and for totalFrameNum, so set it
     * before generateVideo.
     */
    private int frameRate = 30;
    private int frameDurationUs;
    /**
     * Number of encoded samples written to the muxer; it drives progress and the automatic stop.
     */
    private int nbEncoded = 0;
    /**
     * Running timestamp that grows by frameDurationUs on every written sample.
     */
    private long presentationTimeUs;
    /**
     * Volatile because finishVideo or setOutputDone may set it from a thread other than the one
     * looping in generateVideo.
     */
    private volatile boolean outputDone;
    /**
     * Only the value 2 ends encoding automatically once the sample count reaches totalFrameNum;
     * any other value needs finishVideo or setOutputDone.
     */
    private int finishStyle;
    private static final String TAG = "save_video";
    private static final String OUTPUT_MIME = "video/avc";

    /**
     * Each dequeueOutputBuffer call waits up to 20 ms.
     */
    private static final int TIMEOUT_USEC = 20000;

    public MediaVideoGenerator(IMediaVideoListener mediaFrameListener, int finishStyle){
        this.mediaFrameListener = mediaFrameListener;
        this.nbEncoded = 0;
        // Computed once from the default 30 fps: 1000000 / 30 = 33333 µs. setFrameRate later
        // changes only frameRate, so setUs sets the spacing separately.
        this.frameDurationUs = 1000000/frameRate;
        this.finishStyle = finishStyle;
    }

    public void setUs(int frameDurationUs) {
        this.frameDurationUs = frameDurationUs;
    }

    /**
     * generate mp4 video
     * @param duration video duration (s)
     * @param width mp4 video's width
     * @param height mp4 video's height
     * @param savedMP4Path save path
     */
    public void generateVideo(final float duration , final int width , final int height , final String savedMP4Path){
        // Only negative values are rejected by these checks; zero passes them.
        if (duration < 0){
            mediaFrameListener.onError("Invalid video duration,should greater than 0");
            return;
        }
        if (width < 0) {
            mediaFrameListener.onError("Invalid video width,should greater than 0");
            return;
        }
        if (height < 0) {
            mediaFrameListener.onError("Invalid video height,should greater than 0");
            return;
        }
        if (TextUtils.isEmpty(savedMP4Path)) {
            mediaFrameListener.onError("Invalid video saved path,should not be null");
            return;
        }
        // Example: 30 fps and 2.5 s give 75 frames, and the cast truncates, so 2.51 s still gives
        // 75.
        int totalFrameNum = (int) (frameRate * duration);
        mediaMuxer = null;
        mediaCodec = null;
        isMuxerStarted = false;
        isCodecStarted = false;
        Surface surface = null;
        try {
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(OUTPUT_MIME,width,height);
            mediaMuxer = new MediaMuxer(savedMP4Path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            mediaCodec = MediaCodec.createEncoderByType(OUTPUT_MIME);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 1400000);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            // The surface color format means frames come from the input surface created below, not
            // from queued byte buffers.
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);//关键帧间隔时间1s
            try {
                // The error is logged and rethrown so that the outer catch releases resources and
                // reports onError.
                mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (Exception e){
                Log.e(TAG,e.getMessage());
                throw e;
            }
            // MediaCodec requires the input surface to be created after configure and before
            // start.
            surface = mediaCodec.createInputSurface();
            mediaCodec.start();
            isCodecStarted = true;

            int trackIdx = -1;
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Each pass submits one frame but drains at most one output buffer, so encoded output
            // may lag behind the drawn frames.
            while (!outputDone) {
                /*************** encode from surface ***************/
                Canvas canvas = surface.lockCanvas(new Rect(0, 0, width, height));
                mediaFrameListener.onFrameGenerate(canvas);
                // Example: 15 of 75 samples written gives (int)(15 / 75f * 100) = 20.
                int progress = (int) (nbEncoded / (float) totalFrameNum * 100);
                mediaFrameListener.onProgressChange(progress);
                surface.unlockCanvasAndPost(canvas);
                /*************** encode from surface ***************/
                int index = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                    Log.d(TAG, "no output from encoder available");
                } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    Log.d(TAG, "encoder output buffers changed");
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                    // A second format change would need another track on a muxer that has already
                    // started, so it is treated as an error.
                    if (isMuxerStarted) {
                        throwException("format changed twice");
                    }
                    MediaFormat newFormat = mediaCodec.getOutputFormat();
                    trackIdx = mediaMuxer.addTrack(newFormat);
                    // The muxer must start after its track is added and before any writeSampleData
                    // call.
                    mediaMuxer.start();
                    isMuxerStarted = true;
                } else if (index < 0) {

                    // The RuntimeException from throwException is caught by the outer catch, which
                    // releases everything and calls onError.
                    throwException("unexpected result from encoder.dequeueOutputBuffer: " + index);
                } else {

                    ByteBuffer encodedData = mediaCodec.getOutputBuffer(index);
                    if (encodedData == null) {
                        continue;
                    }
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                        // Codec config data already travels in the output format given to
                        // addTrack, so setting its size to zero keeps it from being written as a
                        // sample.
                        bufferInfo.size = 0;
                    }
                    if (bufferInfo.size != 0) {

                        if (!isMuxerStarted) {
                            throwException("media muxer hasn't started");
                        }
                        // The timestamp is advanced before it is used, so with 33333 µs spacing
                        // the first sample is stamped 33333 and the second 66666.
                        bufferInfo.presentationTimeUs = presentationTimeUs += frameDurationUs;
                        if (trackIdx == -1) {
                            throwException("media video track not set yet");
                        }
                        mediaMuxer.writeSampleData(trackIdx, encodedData, bufferInfo);
                        nbEncoded++;
                        // With 75 frames, the loop exits right after the 75th sample is written.
                        if (finishStyle == 2 && nbEncoded == totalFrameNum) outputDone = true;
                    }
                    // Hands the buffer back to the encoder so it can be reused for later output.
                    mediaCodec.releaseOutputBuffer(index, false);
                }
            }
            // finish (automatic or via finishVideo): stop and release on this thread
            if (isCodecStarted) {
                // The flags are cleared so that releaseEncoder does not stop these objects a
                // second time.
                mediaCodec.stop();
                isCodecStarted = false;
            }
            if (isMuxerStarted) {
                mediaMuxer.stop();
                isMuxerStarted = false;
            }
            releaseEncoder(surface);
            mediaFrameListener.onSuccess();
        } catch (Exception e) {
            Log.e(TAG, "Encoding exception: " + e.toString());
            Log.e(TAG, nbEncoded +"");
            Log.e(TAG, totalFrameNum +"");
            Log.e(TAG, presentationTimeUs  + "");
            // Releases whatever was created before the failure; the null and started checks in
            // releaseEncoder allow for a partial setup.
            releaseEncoder(surface);

            mediaFrameListener.onError(e.getMessage());
            e.printStackTrace();

        }
    }

    // Customize to stop the recording (used when finishStyle is not the automatic one)
    public void finishVideo(){
        // Ends the loop in generateVideo after its current pass. It can be called from another
        // thread or from inside a listener callback.
        outputDone = true;
    }

    /**
     * Tears down the surface, then the codec, then the muxer. Stop failures are ignored so that
     * release still runs, and the fields are set to null so a repeat call does nothing.
     */
    private void releaseEncoder(Surface surface) {
        if (surface != null) surface.release();
        if (mediaCodec != null) {
            if (isCodecStarted) {
                try { mediaCodec.stop(); } catch (Exception ignored) { }
                isCodecStarted = false;
            }
            mediaCodec.release();
            mediaCodec = null;
        }
        if (mediaMuxer != null) {
            if (isMuxerStarted) {
                try { mediaMuxer.stop(); } catch (Exception ignored) { }
                isMuxerStarted = false;
            }
            mediaMuxer.release();
            mediaMuxer = null;
        }
    }

    /**
     * Count of samples written, which keeps its value after generateVideo returns.
     */
    public int getNbEncoded() {
        return nbEncoded;
    }

    /**
     * Example: frame 45 at 30 fps gives 1000000 * 45 / 30 = 1500000 µs.
     */
    private static long computePresentationTime(int frameIndex, int framerate) {
        return 1000000 * frameIndex / framerate;
    }

    private static void throwException(String msg){
        throw new RuntimeException(msg);
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setOutputDone(boolean outputDone) {
        this.outputDone = outputDone;
    }
}
