package com.obtetro.coloringbynumber;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.zip.Deflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * Stands in for the device's hardware video encoder (a MediaCodec fed through its input surface), which Robolectric
 * lacks: its MediaCodec has no input surface. Here the input surface draws into a frame bitmap of the configured size,
 * and each frame posted goes to the codec as one input buffer (its pixels, deflated), which Robolectric's codec turns
 * into one output buffer for the muxer. The surface takes over an ImageReader's (Surface.transferFrom), which has a
 * native object under native graphics, where a SurfaceTexture's has none; its own lock and post go on under both
 * graphics modes, around the frame bitmap's canvas. Put in place of ShadowMediaCodec by robolectric.properties;
 * TestAppColorDreamer registers the video/avc encoder for each test.
 */
@Implements(MediaCodec.class)
public class ShadowVideoEncoder extends ShadowMediaCodec {

    private static final int FRAME_BYTES = 1 << 20;

    @RealObject
    private MediaCodec codec;

    /** The video/avc encoder: its output buffer is the frame it was given. */
    public static void addAvcEncoder() {
        addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new CodecConfig(FRAME_BYTES, FRAME_BYTES, (in, out) -> out.put(in)));
    }

    @Implementation
    protected Surface createInputSurface() {
        MediaFormat format = codec.getInputFormat();
        Bitmap frame = Bitmap.createBitmap(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT),
                Bitmap.Config.ARGB_8888);
        ByteBuffer pixels = ByteBuffer.allocate(frame.getByteCount());
        return new Surface() {
            /** The buffer queue behind the surface, kept for as long as the surface. */
            private final ImageReader queue = ImageReader.newInstance(frame.getWidth(), frame.getHeight(),
                    PixelFormat.RGBA_8888, 1);
            private Canvas locked;

            {
                transferFrom(queue.getSurface());
            }

            @Override
            public Canvas lockCanvas(Rect dirty) {
                locked = super.lockCanvas(dirty);
                return new Canvas(frame);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                super.unlockCanvasAndPost(locked);
                pixels.clear();
                frame.copyPixelsToBuffer(pixels);
                int index = codec.dequeueInputBuffer(1_000_000);
                ByteBuffer input = codec.getInputBuffer(index);
                input.clear();
                Deflater deflater = new Deflater(Deflater.BEST_SPEED);
                deflater.setInput(pixels.array());
                deflater.finish();
                deflater.deflate(input);
                if (!deflater.finished()) {
                    throw new IllegalStateException("a frame larger than the encoder's buffer");
                }
                deflater.end();
                codec.queueInputBuffer(index, 0, input.position(), 0, 0);
            }
        };
    }
}
