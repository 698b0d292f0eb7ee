/*
 * A Glide transformation that turns a bitmap into a round avatar with a white ring. transform
 * paints a white filled circle, then paints the source through a clamped shader in a smaller
 * circle with the same centre, so the ring is as wide as the border width converted to pixels.
 * equals, hashCode and updateDiskCacheKey depend only on that width, so transforms with the same
 * width share cache entries.
 */
package com.obtetro.coloringbynumber.logIn;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obtetro.coloringbynumber.tools.Utils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class ProfileImgTransform extends BitmapTransformation {
    private float mBorderWidth;
    private Paint mBorderPaint;

    public ProfileImgTransform(float borderWidth) {
        super();
        // The width is converted from dp to pixels once, so all later comparisons and cache keys
        // use pixel values.
        mBorderWidth = Utils.dip2px(Utils.getApp(),borderWidth);
        mBorderPaint = new Paint();
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = toTransform;
        // Falls back to a new bitmap when the pooled one is immutable, because Canvas needs a
        // mutable bitmap.
        Bitmap bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (!bitmap.isMutable()){
            bitmap = Bitmap.createBitmap(outWidth,outHeight,Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // The circle is centred at (res, res), so for a 200x150 output the radius is 75 and the
        // circle touches the left edge of the wider bitmap.
        int res = (int) (Math.min(outWidth, outHeight)/2f);
        canvas.drawCircle(res, res, res, mBorderPaint);
        if (mBorderPaint!=null){
            Paint paint = new Paint();
            // The shader draws the source at its own pixel coordinates without scaling, so the
            // source should already match the output size.
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            canvas.drawCircle(res, res, res-mBorderWidth, paint);
        }
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The four bytes of the float width go into the key, so different widths give different
        // disk cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(mBorderWidth).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProfileImgTransform && ((ProfileImgTransform) o).mBorderWidth == mBorderWidth;
    }

    @Override
    public int hashCode() {
        return Float.valueOf(mBorderWidth).hashCode();
    }

}
