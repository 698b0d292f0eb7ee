/*
 * Shows a finished coloring picture, animates it block by block, renders a still image of it, and
 * records the same block-by-block fill as a video. onDraw builds each frame on an offscreen bitmap
 * scaled to the view's content width. The number of blocks it reveals comes from a 60 ms timer
 * started by showShareAnimation, and each revealed block appears either in its fill color or as a
 * hole over a texture image. getTemplateBitmap renders a full still at a fixed width. image2Video
 * prepares paints, a matrix and counters, then a worker thread drives the video generator frame by
 * frame through the same line and fill helpers. A watermark is stamped on stills and video frames
 * when it is loaded and the user is not marked as subscribed.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.appcompat.widget.AppCompatImageView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.gpmedia.IMediaVideoListener;
import com.obtetro.coloringbynumber.gpmedia.MediaVideoGenerator;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.svg.SvgPathWrapper;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.ShareUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SharePathView extends AppCompatImageView {

    /**
     * Scales SVG coordinates to the content width. It is built lazily and set to null on size
     * change and on stopShareAnimation, so the next onDraw rebuilds it.
     */
    private Matrix viewMatrix;
    private Canvas pathCanvas;
    /**
     * Offscreen ARGB_4444 bitmap holding the lines and fills of one frame; its alpha channel lets
     * texture mode leave holes through to the texture drawn beneath.
     */
    private Bitmap pathBitmap;

    private Bitmap mTextureBitmap;
    private Paint mDstPaint;
    private boolean isColorTexture = false;
    private Paint mFillPathPaint = new Paint();
    private Paint mLinePathPaint = new Paint();
    //绘制画布区域的宽和高
    private int pathCanvasWidth;
    private int pathCanvasHeight;
    private Paint mBitmapPaint;
    /**
     * Block ids in the order they are revealed. showShareAnimation fills this from the block list,
     * and the video thread also reads it.
     */
    private List<Integer> mClickPathId;
    /**
     * True while an animation run is counting; it stops a second showShareAnimation call from
     * resetting the list mid-run.
     */
    private boolean mIsShowShareAnim;
    private Disposable mTimeDisposable;
    /**
     * How many blocks are currently revealed; the timer thread raises it and onDraw reads it.
     */
    private int mAnimPathCount;
    private SvgEntity mSvgEntity;
    /**
     * Block wrappers keyed by mark id; setSvgEntity clears it and onDraw refills it lazily.
     * SparseArray keeps its keys sorted, so index order is ascending id order.
     */
    private SparseArray<SvgPathWrapper> mSvgPathWrapperIdHashMap;

    /**
     * Number of blocks added per progressive video frame, chosen in Image2Thread from the block
     * count.
     */
    private int jumpFrame = 1;
    /**
     * 视频保存的的名字
     */
    private String videoFileName = "colorByNumber";
    /**
     * Number of blocks shown in the next progressive video frame.
     */
    private int recordIndex = 0;
    /**
     * Frames already spent showing the whole picture at the start of the video.
     */
    private int drawFinishTemplateCount = 0;
    /**
     * Output video size in pixels: the width is fixed at 1000 and the height follows the SVG
     * aspect ratio, rounded up to an even number.
     */
    private int videoWidth, videoHeight;
    private MediaVideoGenerator mMediaVideoGenerator;
    private IVideoListener mVideoListener;

    /**
     * Copies of the screen paints, so the video's shader and colors are set on separate objects
     * from those onDraw uses.
     */
    private Paint mVideoFillPathPaint, mVideoLinePathPaint;
    private SparseArray<SvgPathWrapper> mVideoSvgPathWrapperIdHashMap;
    /**
     * Scales SVG coordinates to the 1000-pixel video width.
     */
    private Matrix mShareMatrix;
    /**
     * Texture resized to 1000 pixels wide; in texture mode it is the source of the video fill
     * shader.
     */
    private Bitmap mVideoSaveBitmap;
    private String svgName;

    private int continueCount;

    /**
     * 是否用户已订阅
     */
    private boolean isUserSubscription;

    /**
     * Watermark decoded at half size; getTemplateBitmap loads it lazily.
     */
    private Bitmap mSaveWaterBitmap;

    public SharePathView(Context context) {
        this(context, null);
    }

    public SharePathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets up the shared paints and empty collections. Sizes, matrix and offscreen bitmap stay
     * unset until onSizeChanged and the first onDraw.
     */
    public SharePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePathPaint.setDither(true);
        mLinePathPaint.setStrokeWidth(4);
        mLinePathPaint.setStyle(Paint.Style.FILL);
        mLinePathPaint.setAntiAlias(true);

        mBitmapPaint = new Paint();
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);
        mBitmapPaint.setAntiAlias(true);

        mClickPathId = new ArrayList<>();
        mSvgPathWrapperIdHashMap = new SparseArray<>();

        mDstPaint = new Paint();
        mDstPaint.setStyle(Paint.Style.FILL);
        mDstPaint.setFilterBitmap(true);
        mDstPaint.setDither(true);
        mDstPaint.setAntiAlias(true);
    }

    /**
     * 初始化底层画布
     */
    private void initPathCanvas() {
        // Creation is skipped while either dimension is zero, which leaves pathBitmap null; onDraw
        // returns early in that case before calling here.
        if (pathCanvasWidth != 0 && pathCanvasHeight != 0) {
            pathBitmap = Bitmap.createBitmap(pathCanvasWidth, pathCanvasHeight, Bitmap.Config.ARGB_4444);
            pathCanvas = new Canvas(pathBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Any exception during drawing is swallowed, so a failed frame keeps whatever was drawn
        // before the failure.
        try {
            if (mSvgEntity == null) {
                return;
            }
            if (pathCanvasWidth == 0 || pathCanvasHeight == 0) {
                return;
            }
            // An empty map means a new entity or the first draw, so it is rebuilt here from the
            // entity's block list.
            if (mSvgPathWrapperIdHashMap.size() <= 0) {
                initSvgPathWrapperHashMap();
            }
            if (viewMatrix == null) {
                initViewMatrix();
            }
            if (pathBitmap == null || pathBitmap.isRecycled()) {
                initPathCanvas();
            }
            canvas.drawColor(Color.WHITE);

            pathCanvas.drawColor(Color.WHITE);
            // The padding offset applies to the texture and to the final bitmap drawn on the view
            // canvas, but not to pathCanvas, which is already sized to the content area.
            canvas.translate(getPaddingStart(), getPaddingTop());
            if (isColorTexture && mTextureBitmap != null) {
                //绘制底图
                canvas.save();
                // Scales uniformly by width only. For example, a 512-wide texture on a 1024-wide
                // content area is drawn at 2x on both axes, so its height follows the texture's
                // own aspect.
                canvas.scale((float) pathCanvasWidth / mTextureBitmap.getWidth(), (float) pathCanvasWidth / mTextureBitmap.getWidth());
                canvas.drawBitmap(mTextureBitmap, 0, 0, mDstPaint);
                canvas.restore();

                // Clears to fully transparent, so after the loop only the lines and the unrevealed
                // blocks are opaque.
                pathCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                pathCanvas.save();
                pathCanvas.setMatrix(viewMatrix);
                drawLine(pathCanvas, mLinePathPaint);
                //已播放到的区块透明以露出底图，其余区块用白色遮住
                for (int i = 0; i < mSvgPathWrapperIdHashMap.size(); i++) {
                    SvgPathWrapper mSvgPathWrapper = mSvgPathWrapperIdHashMap.valueAt(i);
                    if (mSvgPathWrapper != null) {
                        // Blocks are taken in the map's index order, which is ascending id order,
                        // not mClickPathId order. A transparent fill with the default blend leaves
                        // the cleared pixels untouched, so the texture shows through.
                        if (i < mAnimPathCount) {
                            mFillPathPaint.setColor(Color.TRANSPARENT);
                            pathCanvas.drawPath(mSvgPathWrapper.getPath(), mFillPathPaint);
                        } else {
                            mFillPathPaint.setColor(Color.WHITE);
                            pathCanvas.drawPath(mSvgPathWrapper.getPath(), mFillPathPaint);
                        }
                    }
                }

            } else {
                // pathCanvas was already painted white; lines go down first and the revealed fills
                // are painted over them in mClickPathId order.
                pathCanvas.save();
                pathCanvas.setMatrix(viewMatrix);
                drawLine(pathCanvas, mLinePathPaint);
                //按顺序填充前mAnimPathCount个区块的颜色
                for (int i = 0; i < mAnimPathCount; i++) {
                    // These checks keep the loop in range when the timer has pushed mAnimPathCount
                    // one past the list size, or when an id has no wrapper.
                    if (i < mClickPathId.size() && mSvgPathWrapperIdHashMap.get(mClickPathId.get(i)) != null) {
                        SvgPathWrapper mSvgPathWrapper = mSvgPathWrapperIdHashMap.get(mClickPathId.get(i));
                        if (mSvgPathWrapper != null) {
                            mFillPathPaint.setColor(mSvgPathWrapper.getFillColor());
                            pathCanvas.drawPath(mSvgPathWrapper.getPath(), mFillPathPaint);
                        }
                    }
                }
            }
            // Undoes the matrix set above, so the next frame starts from the identity.
            pathCanvas.restore();
            canvas.drawBitmap(pathBitmap, 0, 0, mBitmapPaint);
        } catch (Exception e) {

        }
    }

    private void initViewMatrix() {
        // Needs both a measured width and an SVG width; otherwise viewMatrix stays null and onDraw
        // retries on the next frame. For example, content 1080 wide and an SVG 540 wide give scale
        // 2.
        if (pathCanvasWidth > 0 && mSvgEntity.getWidth() > 0) {
            viewMatrix = new Matrix();
            float scale = (float) pathCanvasWidth / (float) mSvgEntity.getWidth();
            viewMatrix.postScale(scale, scale);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For example, a 1080-wide view with 20 px padding on each side gives a 1040-wide drawing
        // area.
        pathCanvasWidth = w - getPaddingStart() - getPaddingEnd();
        pathCanvasHeight = h - getPaddingTop() - getPaddingBottom();
        // The old bitmap and matrix are dropped so onDraw recreates both at the new size.
        if (pathBitmap != null && !pathBitmap.isRecycled()) {
            pathBitmap.recycle();
        }
        pathBitmap = null;
        viewMatrix = null;
    }

    private void initSvgPathWrapperHashMap() {
        // Blocks that share a mark id overwrite each other, so the last one in list order is kept.
        for (int i = 0; i < mSvgEntity.getSvgBlockPathWrapperList().size(); i++) {
            mSvgPathWrapperIdHashMap.put(mSvgEntity.getSvgBlockPathWrapperList().get(i).getDbMarkId(), mSvgEntity.getSvgBlockPathWrapperList().get(i));
        }
        LogUtils.log("mSvgPathWrapperIdHashMap=" + mSvgPathWrapperIdHashMap.size());
    }

    private void drawLine(Canvas drawCanvas, Paint drawLinePaint) {
        // Draws line paths and then decoration paths with the same paint, under whatever matrix
        // the caller has set; a null list is skipped.
        if (mSvgEntity.getSvgLinePathWrapperList() != null) {
            for (int drawLineIndex = 0; drawLineIndex < mSvgEntity.getSvgLinePathWrapperList().size(); drawLineIndex++) {
                drawCanvas.drawPath(mSvgEntity.getSvgLinePathWrapperList().get(drawLineIndex).getPath(), drawLinePaint);
            }
        }

        if (mSvgEntity.getSvgDecorationPathWrapperList() != null) {
            for (int drawLineIndex = 0; drawLineIndex < mSvgEntity.getSvgDecorationPathWrapperList().size(); drawLineIndex++) {
                drawCanvas.drawPath(mSvgEntity.getSvgDecorationPathWrapperList().get(drawLineIndex).getPath(), drawLinePaint);
            }
        }
    }

    public void setIsColorTexture(boolean isColorTexture, Context context, String svgName) {
        // svgName is stored before loading because getTextureBgFileStream finds the file by it.
        // Passing false keeps any texture loaded earlier but stops onDraw from using it.
        this.svgName = svgName;
        this.isColorTexture = isColorTexture;
        if (isColorTexture) {
            mTextureBitmap = generatePatternBitmap(context);
        }
    }

    public Bitmap generatePatternBitmap(Context context) {
        Bitmap dstB = null;
        try {

            // Decodes at half width and height in RGB_565, which has no alpha; for example, a
            // 2000x2000 file becomes 1000x1000. Any failure, including no file being found, ends
            // in a null result.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // The stream is closed here once decoding is done, since the lookup method hands
            // ownership to its caller.
            try (FileInputStream textureStream = getTextureBgFileStream(context)) {
                dstB = BitmapFactory.decodeStream(textureStream, null, options);
            }

        } catch (Exception e) {
            LogUtils.log("绘制一个彩色背景底图失败");
        }
        return dstB;
    }

    public FileInputStream getTextureBgFileStream(Context context) {
        FileInputStream inputStream = null;
        try {
            // Looks under the app's files directory in this order: svgName/svgName.jpg,
            // svgName.jpg, svgName/svgName.png, svgName.png. The first existing file wins, and if
            // none exists the result is null. The caller must close the stream.
            File codeFile = new File(context.getFilesDir() + File.separator + svgName + File.separator + svgName + ".jpg");
            if (codeFile.exists()) {
                inputStream = new FileInputStream(codeFile);
            } else {
                codeFile = new File(context.getFilesDir() + File.separator + svgName + ".jpg");
                if (codeFile.exists()) {
                    inputStream = new FileInputStream(codeFile);
                } else {
                    codeFile = new File(context.getFilesDir() + File.separator + svgName + File.separator + svgName + ".png");
                    if (codeFile.exists()) {
                        inputStream = new FileInputStream(codeFile);
                    } else {
                        codeFile = new File(context.getFilesDir() + File.separator + svgName + ".png");
                        if (codeFile.exists()) {
                            inputStream = new FileInputStream(codeFile);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.log("查找底图失败");
        }
        return inputStream;
    }

    private void drawPath(Canvas mDrawCanvas, Matrix matrix) {

        // In texture mode only the save, matrix and restore happen and nothing is drawn. Otherwise
        // the canvas is whitened, every block is filled in list order, and the lines are drawn on
        // top.
        if (isColorTexture) {
            mDrawCanvas.save();
        } else {
            mDrawCanvas.drawColor(Color.WHITE);
        }
        mDrawCanvas.setMatrix(matrix);

        if (!isColorTexture && mSvgEntity.getSvgBlockPathWrapperList() != null) {
            for (int fillIndex = 0; fillIndex < mSvgEntity.getSvgBlockPathWrapperList().size(); fillIndex++) {
                SvgPathWrapper mSvgPathWrapper = mSvgEntity.getSvgBlockPathWrapperList().get(fillIndex);
                if (mSvgPathWrapper != null) {
                    mFillPathPaint.setColor(mSvgPathWrapper.getFillColor());
                    mDrawCanvas.drawPath(mSvgPathWrapper.getPath(), mFillPathPaint);
                }
            }
        }

        if (isColorTexture) {
            mDrawCanvas.restore();
        } else {
            drawLine(mDrawCanvas, mLinePathPaint);
        }
    }

    public Bitmap getTemplateBitmap() {
        if (mSvgEntity == null || mSvgEntity.getWidth() == 0) {
            return null;
        }

        // Height over width; for example, a 600x900 SVG gives 1.5.
        float svgWHRate = ((float) mSvgEntity.getHeight()) / ((float) mSvgEntity.getWidth());
        Bitmap mDstBitmap;
        // Tall textured pictures use the texture's own size. Otherwise the width is 1024 and the
        // height follows the ratio, for example 1024x1536 for a ratio of 1.5.
        if (svgWHRate > 1 && isColorTexture && mTextureBitmap != null) {
            mDstBitmap = Bitmap.createBitmap(mTextureBitmap.getWidth(), mTextureBitmap.getHeight(), Bitmap.Config.RGB_565);
        } else {
            mDstBitmap = Bitmap.createBitmap(1024, (int) (svgWHRate * 1024), Bitmap.Config.RGB_565);
        }

        Matrix matrix = new Matrix();
        // Maps the SVG width onto the bitmap width, for example 1024/600 ≈ 1.71.
        float scale = (float) mDstBitmap.getWidth() / mSvgEntity.getWidth();
        matrix.postScale(scale, scale);

        Canvas mDrawCanvas = new Canvas(mDstBitmap);
        // The texture is copied unscaled from the top-left corner; only the branch without a
        // texture uses the matrix.
        if (isColorTexture && mTextureBitmap != null) {
            if (!mTextureBitmap.isRecycled()) {
                mDrawCanvas.drawBitmap(mTextureBitmap, 0, 0, mDstPaint);
            }
        } else {
            drawPath(mDrawCanvas, matrix);
        }

        if (!isUserSubscription) {
            if (mSaveWaterBitmap == null) {
                initSaveWaterBitmap();
            }
            // Resetting to the identity places the watermark in bitmap pixels at the bottom-right
            // corner rather than in SVG units.
            mDrawCanvas.setMatrix(null);
            drawVideoWaterMark(mDrawCanvas);
        }

        return mDstBitmap;
    }

    public void release() {
        // Recycles the offscreen, texture, video and watermark bitmaps and releases the entity.
        if (pathBitmap != null) {
            if (!pathBitmap.isRecycled()) {
                pathBitmap.recycle();
            }
        }
        if (mTextureBitmap != null) {
            mTextureBitmap.recycle();
        }
        if (mVideoSaveBitmap != null && !mVideoSaveBitmap.isRecycled()) {
            mVideoSaveBitmap.recycle();
        }
        if (mSvgEntity != null) {
            mSvgEntity.release();
        }
        if (mSaveWaterBitmap != null) {
            mSaveWaterBitmap.recycle();
        }
    }

    public void setSvgEntity(SvgEntity mSvgEntity) {
        this.mSvgEntity = mSvgEntity;
        // Before layout the width is zero and no matrix is built; a matrix that already exists is
        // kept as it is.
        if (viewMatrix == null) {
            initViewMatrix();
        }
        // Clearing forces onDraw to rebuild the id map from the new entity.
        if (mSvgPathWrapperIdHashMap != null) {
            mSvgPathWrapperIdHashMap.clear();
        }
    }

    public SvgEntity getSvgEntity() {
        return mSvgEntity;
    }

    public void showShareAnimation() {
        // Ignored while a run is active. The reveal list is filled with every block id in list
        // order, and the counter restarts at 0.
        if (mSvgEntity != null && !mIsShowShareAnim) {
            mIsShowShareAnim = true;
            mClickPathId.clear();
            for (int i = 0; i < mSvgEntity.getSvgBlockPathWrapperList().size(); i++) {
                mClickPathId.add(mSvgEntity.getSvgBlockPathWrapperList().get(i).getDbMarkId());
            }
            continueCount = 0;
            mAnimPathCount = 0;
            // The timer first fires after 200 ms and then every 60 ms on a computation thread,
            // hence postInvalidate. An existing timer is reused rather than replaced and simply
            // counts up again from the reset counter.
            if (mTimeDisposable == null) {
                mTimeDisposable = Observable.interval(200, 60, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(Schedulers.computation())
                        .subscribe(aLong -> {
                            if (mClickPathId != null && mClickPathId.size() > 0) {
                                // Counts up to size+1 and then clears the flag; the timer keeps
                                // ticking until stopShareAnimation. For example, 50 blocks are all
                                // revealed about 200 + 49×60 = 3140 ms after the start.
                                if (mAnimPathCount <= mClickPathId.size()) {
                                    mAnimPathCount++;
                                    postInvalidate();
                                } else {
                                    mIsShowShareAnim = false;
                                }
                            }
                        });
            }
        }
    }

    public void stopShareAnimation() {
        // Disposing the timer lets the next showShareAnimation create a fresh one; the matrix is
        // dropped so onDraw rebuilds it.
        this.mIsShowShareAnim = false;
        if (mTimeDisposable != null) {
            mTimeDisposable.dispose();
            mTimeDisposable = null;
        }
        viewMatrix = null;
    }

    /**
     * 是否用户已订阅
     */
    public void setUserSubscription(boolean userSubscription) {
        // Read when stills and video frames are drawn, to decide whether the watermark is stamped.
        isUserSubscription = userSubscription;
    }

    /**
     * 是否用户已订阅
     */
    public boolean isUserSubscription() {
        return isUserSubscription;
    }

    public Bitmap getTextureBgBitmap() {
        // Returns the view's own texture bitmap, which release recycles.
        return mTextureBitmap;
    }

    private void initSaveWaterBitmap() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size; the second decodes the pixels at half width
        // and height.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(),
                R.drawable.watermark, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        Bitmap mShareWaterOrgBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.watermark, options);

        mSaveWaterBitmap = mShareWaterOrgBitmap;

    }

    /**
     * 生成涂色过程视频
     */
    class Image2Thread extends Thread {
        @Override
        public void run() {
            super.run();
            // The target path comes from the file name plus .mp4.
            String videoFullPathName = videoFileName + ".mp4";
            String finalPath = ShareUtils.getVideoSavePath(getContext(), videoFullPathName);
            File file = new File(finalPath);
            LogUtils.Loge("DEV==mediaSave sharePathView", videoFullPathName);
            // The view's counters advance inside onFrameGenerate, so each call draws the next
            // frame in sequence.
            mMediaVideoGenerator = new MediaVideoGenerator(new IMediaVideoListener() {
                @Override
                public void onFrameGenerate(Canvas mDrawCanvas) {
                    if (mSvgEntity == null) {
                        return;
                    }
                    mDrawCanvas.drawColor(Color.WHITE);
                    //开头若干帧先绘制完整图案
                    if (drawFinishTemplateCount < 18 * 2) {
                        mDrawCanvas.save();
                        mDrawCanvas.setMatrix(mShareMatrix);
                        drawLine(mDrawCanvas, mVideoLinePathPaint);
                        for (int i = 0; i < mClickPathId.size(); i++) {
                            int pathId = mClickPathId.get(i);
                            if (mVideoSvgPathWrapperIdHashMap.get(pathId) != null) {
                                SvgPathWrapper mSvgPathWrapper = mVideoSvgPathWrapperIdHashMap.get(pathId);
                                if (mSvgPathWrapper != null) {
                                    // In texture mode the fill paint carries the texture shader,
                                    // so no color is set on it.
                                    if (!isColorTexture) {
                                        mVideoFillPathPaint.setColor(mSvgPathWrapper.getFillColor());
                                    }
                                    mDrawCanvas.drawPath(mSvgPathWrapper.getPath(), mVideoFillPathPaint);
                                }
                            }
                        }
                        drawFinishTemplateCount++;
                        mDrawCanvas.restore();
                        // Drawn after restore, so the watermark is placed in the canvas's own
                        // pixel coordinates.
                        drawVideoWaterMark(mDrawCanvas);
                    } else {
                        // Progressive frames show the first recordIndex blocks, stepping by
                        // jumpFrame. For example, with 400 blocks and a step of 3 the counts run
                        // 0, 3, ..., 399 over 134 frames.
                        if (recordIndex <= mClickPathId.size()) {
                            mDrawCanvas.save();
                            mDrawCanvas.setMatrix(mShareMatrix);
                            drawLine(mDrawCanvas, mVideoLinePathPaint);
                            //逐帧填充前recordIndex个区块
                            for (int i = 0; i < recordIndex; i++) {
                                int pathId = mClickPathId.get(i);
                                if (mVideoSvgPathWrapperIdHashMap.get(pathId) != null) {
                                    SvgPathWrapper mSvgPathWrapper = mVideoSvgPathWrapperIdHashMap.get(pathId);
                                    if (mSvgPathWrapper != null) {
                                        if (!isColorTexture) {
                                            mVideoFillPathPaint.setColor(mSvgPathWrapper.getFillColor());
                                        }
                                        mDrawCanvas.drawPath(mSvgPathWrapper.getPath(), mVideoFillPathPaint);
                                    }
                                }
                            }
                            mDrawCanvas.restore();
                            drawVideoWaterMark(mDrawCanvas);
                            recordIndex += jumpFrame;
                        } else {
                            // Once recordIndex passes the list size, every remaining frame shows
                            // the finished picture.
                            mDrawCanvas.save();
                            mDrawCanvas.setMatrix(mShareMatrix);
                            drawLine(mDrawCanvas, mVideoLinePathPaint);
                            for (int i = 0; i < mClickPathId.size(); i++) {
                                int pathId = mClickPathId.get(i);
                                if (mVideoSvgPathWrapperIdHashMap.get(pathId) != null) {
                                    SvgPathWrapper mSvgPathWrapper = mVideoSvgPathWrapperIdHashMap.get(pathId);
                                    if (mSvgPathWrapper != null) {
                                        if (!isColorTexture) {
                                            mVideoFillPathPaint.setColor(mSvgPathWrapper.getFillColor());
                                        }
                                        mDrawCanvas.drawPath(mSvgPathWrapper.getPath(), mVideoFillPathPaint);
                                    }
                                }
                            }
                            mDrawCanvas.restore();
                            drawVideoWaterMark(mDrawCanvas);
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    LogUtils.Loge("DEV==kouhong", "onSuccess");
                    if (mVideoListener != null) {
                        mVideoListener.onSuccess();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    // The error text is only logged; the view's listener receives no message.
                    LogUtils.Loge("DEV==kouhong", "onError" + errorMsg);
                    if (mVideoListener != null) {
                        mVideoListener.onError();
                    }
                }

                @Override
                public void onProgressChange(int progress) {
                    if (mVideoListener != null) {
                        mVideoListener.onProgressChange(progress);
                    }
                }
            }, 2);

            // An existing file with the same name is deleted before generation starts.
            if (file.exists()) {
                file.delete();
            }

            // 36 frames per second; this is also the divisor in the length estimate below.
            int mDrawFrame = 36;
            mMediaVideoGenerator.setFrameRate(mDrawFrame);

            // Estimated frames are the block count plus three seconds at 36 fps; for example, 400
            // blocks give 508.
            float allFrameSize = (mClickPathId.size() / ((float) mDrawFrame) + 3) * ((float) mDrawFrame);
            // Larger estimates use larger steps. 508 falls in the 300–600 band and gives
            // round(508/200) = 3, while 1108 gives round(11.08) = 11. Below 300 every block gets
            // its own frame.
            if (allFrameSize < 300) {
                jumpFrame = 1;
            } else if (allFrameSize < 600) {
                jumpFrame = Math.round(allFrameSize / 200);
            } else if (allFrameSize < 2000) {
                jumpFrame = Math.round(allFrameSize / 100);
            } else {
                jumpFrame = Math.round(allFrameSize / 50);
            }
            // Recorded seconds are the progressive frames divided by the frame rate, plus two; for
            // example, 400/3/36 + 2 ≈ 5.7 s.
            float mRecordTime = (((float) mClickPathId.size()) / ((float) jumpFrame) / ((float) mDrawFrame)) + 2;

            mMediaVideoGenerator.generateVideo(mRecordTime, videoWidth, videoHeight, file.getAbsolutePath());
        }
    }

    public void image2Video(IVideoListener mVideoListener) {
        this.mVideoListener = mVideoListener;
        mVideoFillPathPaint = new Paint(mFillPathPaint);
        mVideoLinePathPaint = new Paint(mLinePathPaint);
        mVideoSvgPathWrapperIdHashMap = new SparseArray<>();
        // Frames look up blocks in the same map object that onDraw fills, so the view must have
        // drawn the current entity before this call.
        mVideoSvgPathWrapperIdHashMap = mSvgPathWrapperIdHashMap;
        // Counters are reset before the thread starts, because frame drawing consumes them.
        recordIndex = 0;
        jumpFrame = 1;
        drawFinishTemplateCount = 0;
        videoWidth = 1000;
        // With no entity the call returns here without starting a thread or calling the listener.
        if (mSvgEntity == null) {
            return;
        }
        float svgWHRate = ((float) mSvgEntity.getHeight()) / ((float) mSvgEntity.getWidth());
        videoHeight = (int) (videoWidth * svgWHRate);
        // An odd height is raised by one; for example, a ratio of 1.3333 gives 1333 and then 1334.
        if (videoHeight % 2 != 0) {
            videoHeight += videoHeight % 2;
        }

        if (mShareMatrix == null) {
            mShareMatrix = new Matrix();
        }

        mShareMatrix.reset();
        // Maps the SVG width to 1000 pixels, for example scale 2 for a 500-wide SVG.
        float scale = ((float) videoWidth) / mSvgEntity.getWidth();
        mShareMatrix.postScale(scale, scale);

        if (isColorTexture) {
            // Reset drops the copied fill settings; when a texture is loaded, the paint gets a
            // shader instead of a color.
            mVideoFillPathPaint.reset();
            if (mTextureBitmap != null && !mTextureBitmap.isRecycled()) {
                Matrix temp = new Matrix();
                // Resizes the texture to 1000 pixels wide so it spans the video width.
                float ratio = 1000 / (float) mTextureBitmap.getWidth();
                temp.postScale(ratio, ratio);
                mVideoSaveBitmap = Bitmap.createBitmap(mTextureBitmap, 0, 0, mTextureBitmap.getWidth(), mTextureBitmap.getHeight(), temp, true);
                temp.reset();
                // The canvas matrix multiplies by scale, so the shader's local matrix divides by
                // it, keeping one texture pixel per video pixel: with scale 2, 0.5 × 2 = 1.
                float r = 1 / scale;
                temp.postScale(r, r);
                BitmapShader bitmapShader = new BitmapShader(mVideoSaveBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                bitmapShader.setLocalMatrix(temp);
                mVideoFillPathPaint.setShader(bitmapShader);
            }
        }

        // Generation runs on its own thread, and results reach the listener through the
        // generator's callbacks.
        new Image2Thread().start();
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }


    private void drawVideoWaterMark(Canvas mDrawBitmapCanvas) {
        // In the bottom-right corner, as on the screen, until the user removes it.
        if (!isUserSubscription && mSaveWaterBitmap != null) {
            // Skips when the watermark was never loaded, so video frames carry it only if
            // getTemplateBitmap has run first. The position comes from the canvas size; for
            // example, a 1000x1334 frame with a 200x80 mark places it at (800, 1254).
            mDrawBitmapCanvas.drawBitmap(mSaveWaterBitmap, mDrawBitmapCanvas.getWidth() - mSaveWaterBitmap.getWidth(),
                    mDrawBitmapCanvas.getHeight() - mSaveWaterBitmap.getHeight(), null);
        }
    }

    /**
     * Callbacks forwarded from the video generator to the caller of image2Video.
     */
    public interface IVideoListener {

        void onSuccess();

        void onProgressChange(int progress);

        void onError();
    }
}
