/*
 * Renders an interactive color-by-number picture from an SvgEntity and turns taps into fills.
 * setSvgEntity rescales every layer to one offscreen canvas size, setImgInfo restores saved fills,
 * and setInitMatrix builds the white fill bitmap pathBitmap and a grid of line-art tiles per
 * sample factor from baseFactor up to picMaxZoomScale, queuing background tasks for the base
 * factor. onDraw stacks the fill bitmap, the tiles for the current zoom, the region numbers and
 * optional overlays, all placed by the shared controlMatrix that touch, fling and ScaleAnimator
 * edit and checkBonus clamps. A tap is mapped back through the inverse matrix, hit-tested against
 * the blocks of the selected number, drawn into pathBitmap and appended to mClickPathId, whose
 * order later drives the share animation, the thumbnail, the saved JSON and the recorded video.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;

import com.color.by.number.dreamer.wow.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.activity.NewToolPathActivity;
import com.obtetro.coloringbynumber.appInterface.IPaintViewListener;
import com.obtetro.coloringbynumber.constant.SaleConstant;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.PaintInfo;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.gpmedia.IMediaVideoListener;
import com.obtetro.coloringbynumber.gpmedia.MediaVideoGenerator;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.svg.SvgPathWrapper;
import com.obtetro.coloringbynumber.tools.AdTestSPFUtils;
import com.obtetro.coloringbynumber.tools.BitmapTool;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.ShareUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Call order the shown methods rely on: setSvgEntity first (canvas size, scaled paths, texture
 * shader), then setImgInfo (reads the block list to mark restored fills), then setInitMatrix
 * (needs the canvas size and the restored list to build pathBitmap and tiles). Until controlMatrix
 * exists, onDraw paints plain white and onTouchEvent consumes every event without acting.
 */
public class PathViewPro extends View {
    private static final String TAG = "PathViewPro";

    private AppCompatActivity mActivity;

    //图片的长宽比
    private float picAspectRadio = 1.0f;

    /**
     * Flat gray for mSelectPaint and the fallback color of the selection highlight when no shader
     * asset can be loaded.
     */
    private static final String UN_PAINTED_COLOR = "#bbbbbb";

    /**
     * View center captured in setInitMatrix from getWidth()/getHeight(); if the view is not laid
     * out yet both stay 0. It is the pivot for onekeyScaleToMax and the target point for
     * scrollToColorArea.
     */
    private float mCenterX;
    private float mCenterY;
    //是否锁定画布
    private boolean mIsLockCanvas;
    //是否处于音频完成状态
    private boolean mIsInAudioPicFinish;

    //记录整体缩放和位移
    private MatrixInfo mMatrixInfo;

    /**
     * Display size in pixels rather than view size; the full-screen fit in the audio branch of
     * showFinishState and its letterbox rectangles are computed from these.
     */
    private int screenWidth;
    private int screenHeight;

    private IPaintViewListener mPaintListener;

    private ImgInfo mImgInfo;

    private boolean mIsShowShareAnim;

    private boolean mIsHaveDecorationLayer;//是否有修饰图层
    private boolean mIsHaveLineLayer;//是否有线稿图层
    private boolean mIsHaveBlockLayer;//是否有色块图层

    //模板矩阵
    private Matrix controlMatrix;
    /**
     * Copy of controlMatrix taken at the end of setInitMatrix; startBrushMode animates back to it.
     */
    private Matrix initialMatrix;
    /**
     * Reused end matrix for scaleToTargetScale; ScaleAnimator reads its values into its own array
     * at construction, so a later call overwriting it does not disturb an animation already built.
     */
    private Matrix mAnimEndMatrix;
    /**
     * Scratch matrix for checkBonus so mapping the canvas bounds does not alter the matrix being
     * checked.
     */
    private Matrix temMatrix;
    /**
     * One scratch array shared by all getMatrixScale/Trans getters; each getter overwrites it, so
     * results must be read before the next getter call.
     */
    private float[] matrixValues;

    //分块加载
    private int baseFactor = 2;//基础缩放比例
    /**
     * Count of finished tile loads; onTileLoad compares it with initialTileCount, the number of
     * base-factor tiles queued in initialTileMap, to know when the first full render is done.
     */
    private int successTileCount;
    private int initialTileCount;
    /**
     * Keyed by sample factor in insertion order baseFactor, baseFactor+1, … picMaxZoomScale; each
     * value is the tile grid covering the canvas at that factor.
     */
    private LinkedHashMap<Integer, List<Tile>> tileMap;

    //绘制需要的变量
    private Paint mTextPaint;
    private Paint mFillPathPaint;
    private Paint mLinePathPaint;
    private Paint animPaint;//动画画笔
    private Paint mBitmapPaint;
    private Paint mSelectPaint;
    private Paint mShadowPaint;

    private Path basePath = new Path();//线稿图层

    private Paint mTexturePaint;
    private Bitmap mTextureBitmap;
    private Matrix mPatternMatrix;
    private BitmapShader mPatternShader;

    private Paint mNewSelectPaint;
    private Paint mClearPaint;

    /**
     * Canvas-sized fill layer in RGB_565 (no alpha): white background, painted blocks in their
     * colors and highlighted unpainted blocks of the selected number. onDraw draws it first
     * through controlMatrix.
     */
    private Bitmap pathBitmap;
    private Canvas pathCanvas;

    //用于绘制的临时变量
    private Matrix drawMatrix = new Matrix();
    private Matrix textMatrix = new Matrix();

    //svg实体
    private SvgEntity mSvgEntity;
    /**
     * Ratio of canvas width to SVG width, e.g. canvas 1620 wide over SVG 540 gives 3. drawText and
     * scrollToColorArea fold it into textMatrix.
     */
    private float svgEntityScale = 1.0f;

    //用于等比缩放和移动
    private final static int NONE = 0;
    private final static int DRAG = 1;
    private final static int ZOOM = 2;
    /**
     * Gesture state: NONE after ACTION_UP or ACTION_POINTER_UP, IDLE after ACTION_DOWN until the
     * finger travels past minTransDistance (then DRAG), ZOOM once a second finger lands. preMode
     * keeps ZOOM so onFling ignores the release of a pinch.
     */
    private int mode = NONE;
    private int preMode = NONE;

    //缩放中点
    private PointF startPoint;
    /**
     * Pinch pivot in view pixels; middlePoint rewrites it on every move so zoom follows the
     * fingers.
     */
    private PointF midPoint;
    //缩放比例
    private float oldDis = 1.0f;
    //区域图区域
    private RectF bonusRectF;
    private RectF temRectF;

    //图片最大放大倍数
    private float picMaxZoomScale;
    //图片最小放大倍数
    private float picMinZoomScale;
    //绘制数字的最小缩放倍数
    private float mPaintScale;

    //当前选择的涂色区域id
    private int selectPathId = -1;
    //涂色模式
    private int paintMode = 1;

    //存放已经点击的路径id
    private List<Integer> mClickPathId;
    //点击涂色次数
    public int touchCount;
    //色块描边宽度
    float blockStrokeWidth;
    /**
     * Number of block wrappers, set in initSvgEntityInfo; it does not change as blocks get filled.
     */
    public int blockCount;
    /**
     * Reset to 0 in initSvgEntityInfo and raised by the number of restored fills in setImgInfo.
     */
    public int validCount;

    // SVG图像画布尺寸
    public int mSvgCanvasInitialWidth;
    //SVG图像画布尺寸
    public int mSvgCanvasInitialHeight;

    //始终绑定区域id
    private HashMap<Integer, SvgPathWrapper> mSvgPathWrapperIdHashMap = new HashMap<>();
    //已经涂色的区域
    private List<SvgPathWrapper> mPrePaintSvgPathList = new LinkedList<>();

    private boolean isFirstClick = false;
    /**
     * Set to 4 in setInitMatrix; scrollToColorArea zooms up to at least this scale before
     * centering a block.
     */
    private float mAnimColorScale;//开始点击缩放的最小倍数

    /**
     * Travel in view pixels, on either axis, that turns a touch into a drag and cancels
     * tap-to-paint and long press.
     */
    private float minTransDistance = 20;//判定为拖动的最小距离
    /**
     * Only gates feeding events to mFlingGestureDetector at the end of onTouchEvent.
     */
    private boolean flingEnabled = true;
    private boolean isMoved;
    private boolean isPaintColor;
    private boolean isLongPress;

    private boolean isTexturePic = false;

    //是否正在涂色
    private boolean isColoring = false;

    //==================================区域绘制变量=========================================
    private PathWrapperAnimation pathWrapperAnimation;//点击动画
    private float animCx;
    private float animCy;
    private float mRadius;
    private SvgPathWrapper animPathWrapper;
    //是否为笔刷模式
    private boolean isBrushMode;
    //缩放操作次数
    private int mScaleActionCount;

    /**
     * Unpainted blocks of the current number that refreshBaseCanvas has highlighted on pathBitmap;
     * startPaint hit-tests only these, and the next refreshBaseCanvas whites them out again.
     */
    private List<SvgPathWrapper> checkedSvgPathWrapperList = new ArrayList<>();

    //==================================保存图片所需变量=====================================
    //分享动画贴图区域
    private RectF mShareDstRect = new RectF();
    private boolean isDrawAnim;
    private boolean isUserSubscription;//是否用户订阅状态
    private Bitmap mDrawWaterBitmap;
    private Bitmap mSaveWaterBitmap;
    private RectF mDrawWaterBitmapRectF;
    /**
     * Ticks spent holding the fully revealed share animation; PathShareAnim restarts the reveal
     * after 120 of them.
     */
    private int continueCount = 0;
    /**
     * How many entries of mClickPathId, in click order, shareAnim currently draws; PathShareAnim
     * advances it by one per 60 ms tick.
     */
    private int mAnimPathCount;

    //======================================修改渐变色部分======================================
    private float xOffset, yOffset, xBorderLength, yBorderLength;
    private Paint mAudioFinishPaint;
    private RectF mAudioFinishTopRectF;
    private RectF mAudioFinishLeftRectF;
    private RectF mAudioFinishRightRectF;
    private RectF mAudioFinishBlackRectF;
    private RectF mAudioFinishBottomRectF;
    private LinearGradient mLinearGradient;
    private boolean mIsAudioPic;//当前模板是否为音频模板
    private PorterDuffXfermode mSrcPDuff = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    //===============================分享使用参数==============================================
    private boolean isFinish = false;
    /**
     * Runs TileLoadTask instances; release shuts it down, after which execute drops new tasks.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    //========================视频相关======================================================
    private Paint mVideoFillPathPaint;
    private Paint mVideoLinePathPaint;
    private Bitmap mVideoSaveBitmap;
    /**
     * Snapshot of the id-to-wrapper map taken in image2Video so frame generation on the video
     * thread reads a separate map object.
     */
    private HashMap<Integer, SvgPathWrapper> mVideoSvgPathWrapperIdHashMap; //视频始终绑定的区域id
    private Matrix mShareMatrix;
    private int videoWidth;
    private int videoHeight;

    /**
     * Canvas width over texture width, set in generatePatternBitmap and applied as the shader's
     * local scale so the texture spans the canvas width.
     */
    private float mTBScale;//填充图比例

    public PathViewPro(Context context) {
        this(context, null);
    }

    public PathViewPro(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PathViewPro(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Display metrics, not view size, so these values hold even before layout.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // The view must be created with an AppCompatActivity context; any other context makes this
        // cast throw.
        mActivity = (AppCompatActivity) context;
        // Converts a fixed 2 into a density-scaled stroke, e.g. density 3.0 gives about 0.67; the
        // fill paint strokes block edges with it.
        blockStrokeWidth = 2.0f / getResources().getDisplayMetrics().density;

        mTextPaint = new TextPaint();
        mTextPaint.setDither(true);
        mTextPaint.setAntiAlias(true);

        mFillPathPaint = new Paint();
        mFillPathPaint.setDither(true);
        // FILL_AND_STROKE paints the interior plus half the stroke width outside each block
        // outline.
        mFillPathPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mFillPathPaint.setStrokeWidth(blockStrokeWidth);
        mFillPathPaint.setAntiAlias(true);

        mLinePathPaint = new Paint();
        mLinePathPaint.setDither(true);
        mLinePathPaint.setStyle(Paint.Style.FILL);
        mLinePathPaint.setAntiAlias(true);

        mBitmapPaint = new Paint();
        mBitmapPaint.setFilterBitmap(true);

        animPaint = new Paint();
        animPaint.setDither(true);
        animPaint.setStyle(Paint.Style.FILL);

        mSelectPaint = new Paint();
        mSelectPaint.setStyle(Paint.Style.FILL);
        mSelectPaint.setDither(true);
        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setColor(Color.parseColor(UN_PAINTED_COLOR));

        startPoint = new PointF();
        midPoint = new PointF();
        temRectF = new RectF();
        mClickPathId = new LinkedList<Integer>();
        bonusRectF = new RectF();

        mTexturePaint = new Paint();
        mTexturePaint.setStyle(Paint.Style.FILL);
        mTexturePaint.setFilterBitmap(true);
        mTexturePaint.setDither(true);
        mTexturePaint.setAntiAlias(true);

        // Fling only drives an extra translation after a one-finger release; pinch releases return
        // early through preMode.
        mFlingGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                if (preMode == ZOOM) {
                    return true;
                }
                if (null != e1 && null != e2) {
                    // A fling needs more than 100 px of travel on some axis and more than 500 px/s
                    // on some axis.
                    if (Math.abs(e1.getX() - e2.getX()) > 100 || Math.abs(e1.getY() - e2.getY()) > 100) {
                        if (Math.abs(velocityX) > 500  || Math.abs(velocityY) > 500) {
                            preMode = NONE;
                            flingAnimator = new FlingAnimator();
                            // The fling distance is a tenth of the velocity, e.g. 2000 px/s gives
                            // a 200 px glide over FlingAnimator's 300 ms.
                            flingAnimator.tranY = velocityY * 0.1f;
                            flingAnimator.tranX = velocityX * 0.1f;
                            flingAnimator.start();
                        }
                    }
                }
                return true;
            }
        });

        // Threshold of scale gestures before a hint animation is requested in ACTION_UP; a value
        // of 0 disables it there.
        mEditHintToolTriggerAnimScaleCount = AdTestSPFUtils.getEditHintNormalTriggerAnimScaleCount(context);
        mLongPressRunnable = new LongPressRunnable();
        // Long press only changes the selection when this configuration flag is on;
        // LongPressRunnable checks it first.
        isLongPressSelColorActive = GameConfig.getLongPressColorChange();
        mNewSelectPaint = new Paint();
        mNewSelectPaint.setStyle(Paint.Style.FILL);
        mNewSelectPaint.setDither(true);
        mNewSelectPaint.setAntiAlias(true);

        mClearPaint = new Paint();
        mClearPaint.setStyle(Paint.Style.FILL);
        mClearPaint.setColor(Color.WHITE);
        mClearPaint.setDither(true);
        mClearPaint.setAntiAlias(true);

        // Chooses the highlight look for unpainted blocks of the selected number from the
        // configured block resource.
        initShader(context, GameConfig.getResIdByName(GameConfig.getBlockResName()));
    }

    //加载shader
    private void initShader(Context context, int drawableId) {
        AssetManager am;
        String fName = "";
        String fullPath = "";
        // Maps each known drawable id to a tileable asset; any other id leaves the name empty and
        // the highlight stays flat gray.
        switch (drawableId) {
            case R.drawable.blue:
                fName = "blue2.png";
                break;
            case R.drawable.pink:
                fName = "pink2.png";
                break;
            case R.drawable.green:
                fName = "green2.png";
                break;
            case R.drawable.purple:
                fName = "purple2.png";
                break;
            case R.drawable.grayblock:
                fName = "grayblock2.png";
                break;
            default:
                fName = "";
                break;
        }
        if (!TextUtils.isEmpty(fName)) {
            fullPath = "shader/" + fName;
        }
        if (TextUtils.isEmpty(fullPath)) {
            mNewSelectPaint.setColor(Color.parseColor(UN_PAINTED_COLOR));
        } else {
            am = context.getAssets();
            InputStream is = null;
            try {
                is = am.open(fullPath);
                // The asset is repeated on both axes so one small pattern covers any block size.
                Bitmap mPatternBitmap = BitmapFactory.decodeStream(is);
                BitmapShader mBitmapShader = new BitmapShader(mPatternBitmap,
                        Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                mNewSelectPaint.setShader(mBitmapShader);
            } catch (Exception e) {
                // A missing or unreadable asset falls back to the same flat gray as the unknown-id
                // case.
                mNewSelectPaint.setColor(Color.parseColor(UN_PAINTED_COLOR));
            } finally {
                Utils.closeStream(is);
            }
        }

    }

    public void setPaintListener(IPaintViewListener paintViewListener) {
        this.mPaintListener = paintViewListener;
    }

    /**
     * True while zoomed in beyond the minimum scale set in setInitMatrix.
     */
    public boolean reduceOrEnlarge() {
        return getMatrixScaleX(controlMatrix) > picMinZoomScale;
    }

    public void onekeyScaleToMin() {
        if (controlMatrix != null) {
            // Factor that brings the current scale to picMinZoomScale; the translation first moves
            // the image origin back to (xOffset, yOffset), and scaling about that point keeps it
            // there. E.g. scale 3 and translation (-500, -300) with minimum 0.6: factor 0.2, shift
            // (xOffset+500, yOffset+300), final scale 0.6.
            float f = picMinZoomScale / getMatrixScaleX(controlMatrix);
            scaleToTargetScale(f, xOffset - getMatrixTransX(controlMatrix), yOffset - getMatrixTransY(controlMatrix), xOffset, yOffset, ONE_KEY_SCALE_DURATION);
        }
    }

    public void onekeyScaleToMax() {
        if (controlMatrix != null) {
            // Factor that brings the scale to exactly 2 about the view center with no translation,
            // e.g. current scale 0.5 gives factor 4.
            float f = 2 / getMatrixScaleX(controlMatrix);
            scaleToTargetScale(f, 0, 0, mCenterX, mCenterY, ONE_KEY_SCALE_DURATION);
        }
    }

    /**
     * The thumbnail and template record are written only when the painting activity is finishing;
     * the user-work record is written on every call.
     */
    public void saveProduct(float paintPercent, boolean isPaintActivityFinish, boolean isHide) {
        if (isPaintActivityFinish) {
            savePaintImg();
            updateImgInfo(paintPercent);
        }
        saveUserWork(paintPercent, isHide);
    }

    private void initPathCanvas() {
        // RGB_565 halves memory against ARGB_8888; the layer is opaque white so it needs no alpha.
        pathBitmap = Bitmap.createBitmap(mSvgCanvasInitialWidth, mSvgCanvasInitialHeight, Bitmap.Config.RGB_565);
        pathBitmap.eraseColor(Color.WHITE);
        pathCanvas = new Canvas(pathBitmap);

        // Draws fills restored by setImgInfo; for texture pictures the pattern shader replaces the
        // color and is removed after each path so later solid fills are unaffected.
        if (!mPrePaintSvgPathList.isEmpty()) { // 待点击列表不为空
            for (int i = 0; i < mPrePaintSvgPathList.size(); i++) {
                if (isTexturePic) {
                    if (mPatternShader != null) {
                        mFillPathPaint.setShader(mPatternShader);
                    }
                } else {
                    mFillPathPaint.setColor(mPrePaintSvgPathList.get(i).getFillColor());
                }
                pathCanvas.drawPath(mPrePaintSvgPathList.get(i).getPath(), mFillPathPaint);
                mFillPathPaint.setShader(null);
            }
        }
        // The restored list is used once; emptying it stops a second initPathCanvas from redrawing
        // stale fills.
        mPrePaintSvgPathList.clear();
        // Highlights the unpainted blocks of the current number on the new bitmap.
        refreshBaseCanvas();
    }

    private void initSvgEntityInfo(SvgEntity svgEntity) {
        if (svgEntity == null || svgEntity.getWidth() == 0 || svgEntity.getHeight() == 0) {
            return;
        }
        // Height over width, e.g. 600 by 400 gives 1.5.
        picAspectRadio = svgEntity.getHeight() / (float) svgEntity.getWidth();

        // Canvas height is 1.5 × screen width capped at MAX_CANVAS_SIZE, and width follows the
        // aspect, e.g. screen 1080 and aspect 1.5 give 1620 by 1080.
        mSvgCanvasInitialHeight = (int) (getResources().getDisplayMetrics().widthPixels * 1.5);
        if (mSvgCanvasInitialHeight > MAX_CANVAS_SIZE) {
            mSvgCanvasInitialHeight = MAX_CANVAS_SIZE;
        }
        mSvgCanvasInitialWidth = (int) (mSvgCanvasInitialHeight / picAspectRadio);

        if (svgEntity.getSvgLinePathWrapperList() != null && svgEntity.getSvgLinePathWrapperList().size() > 0) {
            mIsHaveLineLayer = true;
        }
        if (svgEntity.getSvgBlockPathWrapperList() != null && svgEntity.getSvgBlockPathWrapperList().size() > 0) {
            mIsHaveBlockLayer = true;
        }
        if (svgEntity.getSvgDecorationPathWrapperList() != null && svgEntity.getSvgDecorationPathWrapperList().size() > 0) {
            mIsHaveDecorationLayer = true;
        }

        Matrix matrix = new Matrix();
        // One uniform scale maps SVG units to canvas pixels so every layer lines up on pathBitmap
        // and the tiles.
        svgEntityScale = mSvgCanvasInitialWidth / (float) svgEntity.getWidth();
        matrix.postScale(svgEntityScale, svgEntityScale);
        //绘制修饰图层，避免重复转换path，在这之前保存下原图的，方便绘制特殊图层
        if (mIsHaveDecorationLayer) {
            for (int i = 0; i < svgEntity.getSvgDecorationPathWrapperList().size(); i++) {
                svgEntity.getSvgDecorationPathWrapperList().get(i).setOriginalPath(svgEntity.getSvgDecorationPathWrapperList().get(i).getPath());
                svgEntity.getSvgDecorationPathWrapperList().get(i).getOriginalPath().transform(matrix, svgEntity.getSvgDecorationPathWrapperList().get(i).getPath());
            }
        }
        // All line paths are merged into basePath and scaled once; TileLoadTask renders this
        // single path into every tile.
        if (mIsHaveLineLayer) {
            for (int i = 0; i < svgEntity.getSvgLinePathWrapperList().size(); i++) {
                svgEntity.getSvgLinePathWrapperList().get(i).setOriginalPath(svgEntity.getSvgLinePathWrapperList().get(i).getPath());
                basePath.addPath(svgEntity.getSvgLinePathWrapperList().get(i).getPath());
            }
            basePath.transform(matrix);
        }

        // Block paths are moved to canvas scale so their bounds and regions share the coordinates
        // that mapClickPoint2SvgEntity produces.
        for (int i = 0; i < svgEntity.getSvgBlockPathWrapperList().size(); i++) {
            svgEntity.getSvgBlockPathWrapperList().get(i).setOriginalPath(svgEntity.getSvgBlockPathWrapperList().get(i).getPath());
            //预先存一份路径线稿图
            RectF rectF = new RectF();
            svgEntity.getSvgBlockPathWrapperList().get(i).getOriginalPath().transform(matrix, svgEntity.getSvgBlockPathWrapperList().get(i).getPath());
            svgEntity.getSvgBlockPathWrapperList().get(i).getPath().computeBounds(rectF, false);
            svgEntity.getSvgBlockPathWrapperList().get(i).setBonusRectF(rectF);

            // The region is clipped to the path's own integer bounds; an empty result flags the
            // block as isErrorBlock, which startPaint then fills on any tap while it is selected
            // instead of hit-testing it.
            Path path = new Path(svgEntity.getSvgBlockPathWrapperList().get(i).getPath());
            RectF rectFRegion = new RectF();
            path.computeBounds(rectFRegion, false);
            Region region = new Region();
            region.setPath(path, new Region((int) rectFRegion.left, (int) rectFRegion.top, (int) rectFRegion.right, (int) rectFRegion.bottom));
            if(region.isEmpty()){
                LogUtils.Loge("CJY==path", "error");
                svgEntity.getSvgBlockPathWrapperList().get(i).isErrorBlock = true;
            }
            svgEntity.getSvgBlockPathWrapperList().get(i).setRegion(region);
        }

        // Counts are reset here because a new entity starts with no taps; setImgInfo adds the
        // restored fills afterwards.
        blockCount = svgEntity.getSvgBlockPathWrapperList().size();

        touchCount = 0;
        validCount = 0;
    }

    /**
     * Called from TileLoadTask on a worker thread; draws the canvas-scale decoration paths, with
     * the pattern shader when one exists, then the merged line art, both with the caller's paint.
     */
    private void drawBasePath(Paint paint, Canvas canvas) {
        if (mIsHaveDecorationLayer) {// 存在装饰图层
            for (int i = 0; i < mSvgEntity.getSvgDecorationPathWrapperList().size(); i++) {
                if (mPatternShader != null) {
                    paint.setShader(mPatternShader);
                }
                canvas.drawPath(mSvgEntity.getSvgDecorationPathWrapperList().get(i).getPath(), paint);
                paint.setShader(null);
            }
        }

        if (mIsHaveLineLayer) { // 存在线稿图层
            canvas.drawPath(basePath, paint);
        }
    }

    //线稿图层
    private void drawLineLayer(Canvas mCanvas, Paint mPaint) {
        // Draws the original line paths, so the caller's canvas matrix decides the scale; every
        // shown caller sets one derived from the SVG width.
        if (!mIsHaveLineLayer) {
            return;
        }
        if (mSvgEntity != null && mSvgEntity.getSvgLinePathWrapperList() != null) {
            for (int i = 0; i < mSvgEntity.getSvgLinePathWrapperList().size(); i++) {
                mCanvas.drawPath(mSvgEntity.getSvgLinePathWrapperList().get(i).getOriginalPath(), mPaint);
            }
        }
    }

    //绘制修饰图层
    private void drawDecorationLayer(Canvas mCanvas, Paint mPaint) {
        if (!mIsHaveDecorationLayer) {
            return;
        }
        // A null paint is replaced by a fresh anti-aliased one; the shader is cleared after each
        // path so the paint returns to plain color.
        Paint paint = mPaint;
        if (paint == null) {
            paint = new Paint();
            paint.setDither(true);
            paint.setAntiAlias(true);
        }
        for (int i = 0; i < mSvgEntity.getSvgDecorationPathWrapperList().size(); i++) {
            if (mPatternShader != null) {
                paint.setShader(mPatternShader);
            }
            mCanvas.drawPath(mSvgEntity.getSvgDecorationPathWrapperList().get(i).getOriginalPath(), paint);
            paint.setShader(null);
        }
    }

    //绘制色块图层
    private void drawBlockLayer(Canvas canvas, Paint selectPaint, Paint shaderPaint, boolean isUnDraw) {
        // isUnDraw selects save mode: painted blocks in their color (transparent for textures, so
        // the texture shows only where painted) and unpainted blocks white. Otherwise unpainted
        // blocks are drawn only when selected or on texture pictures. The fill color is set on
        // mFillPathPaint, which the shown callers also pass as shaderPaint.
        if (!mIsHaveBlockLayer) {
            return;
        }
        if (mSvgEntity.getSvgBlockPathWrapperList() != null && mSvgEntity.getSvgBlockPathWrapperList().size() > 0) {
            for (int i = 0; i < mSvgEntity.getSvgBlockPathWrapperList().size(); i++) {
                SvgPathWrapper pathWrapper = mSvgEntity.getSvgBlockPathWrapperList().get(i);
                if (pathWrapper == null) {
                    continue;
                }
                if (pathWrapper.isFillColor()) { // 已绘制过的块
                    if (isTexturePic) {
                        mFillPathPaint.setColor(Color.TRANSPARENT);
                    } else {
                        mFillPathPaint.setColor(pathWrapper.getFillColor());
                    }
                    canvas.drawPath(pathWrapper.getOriginalPath(), shaderPaint);
                } else { //未绘制的块
                    // SVG图像保存
                    if (isUnDraw) {
                        mFillPathPaint.setColor(Color.WHITE);
                        canvas.drawPath(pathWrapper.getOriginalPath(), shaderPaint);
                    } else if (selectPathId == pathWrapper.getPathId()) {
                        // 当前选择的块
                        canvas.drawPath(pathWrapper.getOriginalPath(), selectPaint);
                    } else if (isTexturePic) {
                        // 贴图模式下
                        mFillPathPaint.setColor(Color.WHITE);
                        canvas.drawPath(pathWrapper.getOriginalPath(), shaderPaint);
                    }
                }
            }
        }
    }

    private void shareAnim(Canvas mCanvas) {
        mCanvas.save();

        // For texture pictures only the texture bitmap fills mShareDstRect; the reveal loop below
        // runs for solid-color pictures only.
        if (isTexturePic) {
            mCanvas.drawBitmap(mTextureBitmap, null, mShareDstRect, mBitmapPaint);
        }
        mCanvas.concat(controlMatrix);
        if (!isTexturePic) {
            // Reveals painted blocks in the order they were clicked; mAnimPathCount may exceed the
            // list while it is being edited, hence the bound check.
            for (int i = 0; i < mAnimPathCount; i++) {
                if (i < mClickPathId.size()) {
                    if (mSvgPathWrapperIdHashMap.get(mClickPathId.get(i)) != null) {
                        SvgPathWrapper pathWrapper = mSvgPathWrapperIdHashMap.get(mClickPathId.get(i));
                        if (pathWrapper != null) {
                            mFillPathPaint.setColor(pathWrapper.getFillColor());
                            mCanvas.drawPath(pathWrapper.getPath(), mFillPathPaint);
                        }
                    }
                }
            }
            // Decoration paths keep their own fill colors and line art is drawn black on top of
            // the revealed blocks.
            if (mIsHaveDecorationLayer) {
                for (int i = 0; i < mSvgEntity.getSvgDecorationPathWrapperList().size(); i++) {
                    mLinePathPaint.setColor(mSvgEntity.getSvgDecorationPathWrapperList().get(i).getFillColor());
                    mCanvas.drawPath(mSvgEntity.getSvgDecorationPathWrapperList().get(i).getPath(), mLinePathPaint);
                }
            }
            if (mIsHaveLineLayer) {
                mLinePathPaint.setColor(Color.BLACK);
                mCanvas.drawPath(basePath, mLinePathPaint);
            }
        }
        mCanvas.restore();

        // The watermark sits outside the matrix so it stays fixed at mDrawWaterBitmapRectF, where
        // a tap during the share animation opens the reward window.
        if (!isUserSubscription) {
            //绘制水印
            if (mDrawWaterBitmap != null) {
                mCanvas.drawBitmap(mDrawWaterBitmap, null, mDrawWaterBitmapRectF, null);
            }
        }
    }

    /**
     * Drawing order: pathBitmap fills, line-art tiles, region numbers, then the audio letterbox.
     * Exceptions are logged and the frame is left partly drawn rather than crashing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (mSvgEntity == null || controlMatrix == null) {
                canvas.drawColor(Color.WHITE);
                return;
            }
            if (getWidth() == 0 || getHeight() == 0) {
                return;
            }

            // Refreshes mMatrixInfo so the number threshold below uses this frame's scale.
            retrieveMatrixInfo();

            if (mSvgEntity != null) {
                // Builds the id map lazily on the first frame; savePaintImg, shareAnim and
                // image2Video depend on it having been filled by a draw.
                initSvgPathWrapperHashMap();
                if (mIsShowShareAnim) {
                    canvas.drawColor(Color.WHITE);
                    shareAnim(canvas);
                    return;
                }

                // Without tiles no line art can be drawn, so the frame stops after the white
                // background is skipped; tileMap appears only in setInitMatrix.
                if (tileMap == null) {
                    return;
                }
                //底图
                if (pathBitmap != null) {
                    canvas.drawBitmap(pathBitmap, controlMatrix, mBitmapPaint);
                }

                // If any visible tile at the wanted factor is still loading or empty, every ready
                // visible tile at any factor is drawn as a fallback so no area goes blank while
                // waiting.
                int sampleSize = getSuitableScale();
                boolean clearTiles = false;
                for (Map.Entry<Integer, List<Tile>> tileMapEntry : tileMap.entrySet()) {
                    if (tileMapEntry.getKey() == sampleSize) {
                        List<Tile> tileList = tileMapEntry.getValue();
                        for (int i = 0; i < tileList.size(); i++) {
                            if (tileList.get(i).visible && (tileList.get(i).loading || tileList.get(i).bitmap == null)) {
                                clearTiles = true;
                                break;
                            }
                        }
                    }
                }
                for (Map.Entry<Integer, List<Tile>> tileMapEntry : tileMap.entrySet()) {
                    if (tileMapEntry.getKey() == sampleSize || clearTiles) {
                        List<Tile> tileList = tileMapEntry.getValue();
                        for (int i = 0; i < tileList.size(); i++) {
                            Tile tile = tileList.get(i);
                            if (tile.visible && !tile.loading && tile.bitmap != null) {
                                // The tile's source rectangle is mapped to view pixels, and
                                // polyToPoly stretches the bitmap's four corners onto it, which
                                // handles the tile being rendered at a different density than it
                                // is shown.
                                sourceToViewRect(tile);
                                drawMatrix.reset();
                                setMatrixArray(srcArray, 0, 0, tile.bitmap.getWidth(), 0, tile.bitmap.getWidth(), tile.bitmap.getHeight(), 0, tile.bitmap.getHeight());
                                setMatrixArray(dstArray, tile.vRect.left, tile.vRect.top, tile.vRect.right, tile.vRect.top, tile.vRect.right, tile.vRect.bottom, tile.vRect.left, tile.vRect.bottom);
                                drawMatrix.setPolyToPoly(srcArray, 0, dstArray, 0, 4);
                                canvas.drawBitmap(tile.bitmap, drawMatrix, mBitmapPaint);
                            }
                        }
                    }
                }
                //绘制文字
                if (mMatrixInfo != null && mMatrixInfo.scale > mPaintScale) {
                    drawText(canvas);
                }
                // Four black bars letterbox the fitted image and a gradient fades its lower part
                // into black; all are built in showFinishState.
                if (mIsInAudioPicFinish) {
                    //绘制上下黑色区域
                    mAudioFinishPaint.setShader(null);
                    mAudioFinishPaint.setColor(Color.BLACK);
                    canvas.drawRect(mAudioFinishLeftRectF, mAudioFinishPaint);
                    canvas.drawRect(mAudioFinishRightRectF, mAudioFinishPaint);
                    canvas.drawRect(mAudioFinishTopRectF, mAudioFinishPaint);
                    canvas.drawRect(mAudioFinishBottomRectF, mAudioFinishPaint);
                    mAudioFinishPaint.setShader(mLinearGradient);
                    canvas.drawRect(mAudioFinishBlackRectF, mAudioFinishPaint);
                }
            }
        } catch (Exception e) {
            LogUtils.Loge("CJY==pathDraw", e.getMessage());
        }
    }

    /**
     * Fills the 8-float corner list (x0,y0 … x3,y3) that setPolyToPoly reads.
     */
    private void setMatrixArray(float[] array, float f0, float f1, float f2, float f3, float f4, float f5, float f6, float f7) {
        array[0] = f0;
        array[1] = f1;
        array[2] = f2;
        array[3] = f3;
        array[4] = f4;
        array[5] = f5;
        array[6] = f6;
        array[7] = f7;
    }

    /**
     * Reused per tile each frame to avoid allocating in onDraw.
     */
    private float[] srcArray = new float[8];
    private float[] dstArray = new float[8];

    /**
     * sRect is in canvas pixels times sampleSize, so dividing by sampleSize returns canvas pixels
     * before the scale and translation of controlMatrix are applied; rotation or skew are not
     * considered.
     */
    private void sourceToViewRect(Tile tile) {
        tile.vRect.set(sourceToViewX((float) tile.sRect.left / tile.sampleSize).intValue(),
                sourceToViewY((float) tile.sRect.top / tile.sampleSize).intValue(),
                sourceToViewX((float) tile.sRect.right / tile.sampleSize).intValue(),
                sourceToViewY((float) tile.sRect.bottom / tile.sampleSize).intValue());
    }

    private Float sourceToViewX(Float sx) {
        return sx * getMatrixScaleX(controlMatrix) + getMatrixTransX(controlMatrix);
    }

    private Float sourceToViewY(Float sy) {
        return sy * getMatrixScaleY(controlMatrix) + getMatrixTransY(controlMatrix);
    }

    /**
     * Keys are getDbMarkId() values, the same ids startPaint, autoPaint and pickBrushBlock append
     * to mClickPathId.
     */
    private void initSvgPathWrapperHashMap() {
        if (mSvgPathWrapperIdHashMap.isEmpty()) {
            for (int i = 0; i < mSvgEntity.getSvgBlockPathWrapperList().size(); i++) {
                mSvgPathWrapperIdHashMap.put(mSvgEntity.getSvgBlockPathWrapperList().get(i).getDbMarkId(), mSvgEntity.getSvgBlockPathWrapperList().get(i));
            }
        }
    }

    /**
     * textBounds and text size are placed through controlMatrix with an extra 0.1 ×
     * svgEntityScale, so they share the coordinates of the SVG block paths.
     */
    private void drawText(Canvas mCanvas) {
        textMatrix.reset();
        textMatrix.set(controlMatrix);
        textMatrix.preScale(0.1f, 0.1f); // 当前matrix
        textMatrix.preScale(svgEntityScale, svgEntityScale); //在当前矩阵预放大scale倍
        float scale = getMatrixScaleX(textMatrix); // 获取当前缩放倍数
        float transX = getMatrixTransX(textMatrix);
        float transY = getMatrixTransY(textMatrix);
        if (mSvgEntity.getSvgBlockPathWrapperList() != null) {
            for (int i = 0; i < mSvgEntity.getSvgBlockPathWrapperList().size(); i++) {
                SvgPathWrapper pathWrapper = mSvgEntity.getSvgBlockPathWrapperList().get(i);
                if (pathWrapper == null) {
                    continue;
                }
                if (!pathWrapper.isFillColor() && !pathWrapper.isAnim() && pathWrapper.getTextPaint() != null) {
                    float left = pathWrapper.textBounds.left * scale + transX;
                    float top = pathWrapper.textBounds.top * scale + transY;
                    float right = pathWrapper.textBounds.right * scale + transX;
                    float bottom = pathWrapper.textBounds.bottom * scale + transY;

                    // Size is capped at 100 px. Below scale 2, numbers smaller than 20 px or fully
                    // outside the view are skipped; at scale 2 and above every unpainted number is
                    // drawn.
                    float textSize = Math.min(pathWrapper.getTextSize() * scale, 100);
                    if (((mMatrixInfo.scale < 2) && ((textSize < 20)
                            || (left > getWidth())
                            || (top > getHeight())
                            || (right < 0)
                            || (bottom < 0)))) {
                        continue;
                    }
                    mTextPaint.setTextSize(textSize);
                    // The number printed is the block's color id and is placed with its baseline
                    // at the bounds' top-left.
                    mCanvas.drawText(String.valueOf(pathWrapper.getPathId()), left, top, mTextPaint);
                }
            }
        }
    }

    /**
     * Tears down for good: the executor shutdown makes execute ignore further tasks, and the
     * view's bitmaps are recycled, so it cannot draw again afterwards.
     */
    public void release() {
        if (mPaintDisposable != null) {
            mPaintDisposable.dispose();
        }
        mPrePaintSvgPathList.clear();
        checkedSvgPathWrapperList.clear();
        if (executor != null) {
            executor.shutdownNow();
        }
        if (tileMap != null) {
            for (Map.Entry<Integer, List<Tile>> tileMapEntry : tileMap.entrySet()) {
                for (Tile tile : tileMapEntry.getValue()) {
                    tile.visible = false;
                    if (tile.bitmap != null) {
                        tile.bitmap.recycle();
                        tile.bitmap = null;
                    }
                }
            }
            tileMap.clear();
        }
        // Skips null or already recycled bitmaps, so calling release twice does not throw here.
        recycleBitmap(mSaveWaterBitmap, mDrawWaterBitmap, pathBitmap, mTextureBitmap, mVideoSaveBitmap);
        if (mSvgEntity != null) {
            mSvgEntity.release();
        }
    }

    private void recycleBitmap(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Limits a zoom factor so the resulting scale stays within [picMinZoomScale, picMaxZoomScale],
     * e.g. scale 6, factor 1.5 and maximum 8 give 8/6 ≈ 1.33.
     */
    private float checkMaxScale(Matrix mMatrix, float scale) {
        if (getMatrixScaleX(mMatrix) * scale > picMaxZoomScale) {
            scale = picMaxZoomScale / getMatrixScaleX(mMatrix);
        } else if (getMatrixScaleX(mMatrix) * scale < picMinZoomScale) {
            scale = picMinZoomScale / getMatrixScaleX(mMatrix);
        }
        return scale;
    }

    /**
     * Reads only the scale and translation entries, which assumes controlMatrix never carries
     * rotation or skew; the shown code only scales and translates it.
     */
    private float getMatrixScaleX(Matrix mMatrix) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        mMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    // 获取y轴缩放系数
    private float getMatrixScaleY(Matrix matrix) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_Y];
    }

    // 获取x轴位移系数
    private float getMatrixTransX(Matrix matrix) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    // 获取y轴位移系数
    private float getMatrixTransY(Matrix mMatrix) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        mMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    /**
     * With fewer than two pointers it returns 1 so the ratio in ZOOM stays finite.
     */
    private float distance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 1;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Averages the first two pointers; callers use it only when two fingers are down.
     */
    private PointF middle(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    private GestureDetector mFlingGestureDetector;
    private FlingAnimator flingAnimator;
    private int mEditHintToolTriggerAnimScaleCount;
    private LongPressRunnable mLongPressRunnable;
    private boolean isLongPressSelColorActive;

    /**
     * Always consumes the event. While the share animation shows, only the watermark tap is
     * handled; a locked canvas ignores everything; any running fling stops at the next touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSvgEntity == null || mSvgEntity.getSvgBlockPathWrapperList() == null || bonusRectF == null || controlMatrix == null) {
            return true;
        }

        if (animPathWrapper != null && pathWrapperAnimation != null) {
            pathWrapperAnimation.end();
        }
        if (mIsShowShareAnim) {
            if (!isUserSubscription) {
                //点击跳转激励
                if (mDrawWaterBitmapRectF != null && mDrawWaterBitmapRectF.contains(event.getX(), event.getY())) {
                    if (mActivity != null && mActivity instanceof NewToolPathActivity) {
                        ((NewToolPathActivity) mActivity).showWaterMarkRewardWindow();
                    }
                }
            }
            return true;
        }
        if (mIsLockCanvas) {
            return true;
        }

        if (flingAnimator != null && flingAnimator.isRunning()) {
            flingAnimator.cancel();
        }


        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // A new gesture clears the move and long-press flags and arms tap-to-paint; mode IDLE
            // lets the first long enough move start a drag.
            case MotionEvent.ACTION_DOWN:
                isMoved = false;
                isLongPress = false;
                startPoint.set(event.getX(), event.getY());
                isPaintColor = true;
                mode = IDLE;
                preMode = IDLE;
                mLongPressRunnable.x = event.getX();
                mLongPressRunnable.y = event.getY();
                // LongPressRunnable fires after 500 ms unless ACTION_UP or ACTION_CANCEL removes
                // it or the finger has moved.
                postDelayed(mLongPressRunnable, 500L);
                break;

            // A second finger stores the initial spread and pivot and counts as movement, which
            // rules out long press and painting.
            case MotionEvent.ACTION_POINTER_DOWN:
                isMoved = true;
                oldDis = distance(event);
                midPoint = middle(event);
                mode = ZOOM;
                break;

            case MotionEvent.ACTION_MOVE:
                // Only movement beyond minTransDistance counts as moved; small jitter keeps the
                // touch eligible as a tap.
                if (Math.abs(event.getX() - startPoint.x) > minTransDistance
                        || Math.abs(event.getY() - startPoint.y) > minTransDistance) {
                    isMoved = true;
                }
                // Dragging moves by the delta since the last event, then checkBonus pulls the
                // image back if it no longer covers the view center; tiles are only marked here,
                // not loaded.
                if (mode == DRAG) {
                    isPaintColor = false;
                    controlMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    checkBonus(controlMatrix);
                    startPoint.set(event.getX(), event.getY());
                    refreshRequireTiles(false);
                } else if (mode == ZOOM) {
                    preMode = ZOOM;
                    isFirstClick = false;
                    float newDist = distance(event);
                    isPaintColor = false;
                    float scale = newDist / oldDis;
                    scale = checkMaxScale(controlMatrix, scale);
                    middlePoint(midPoint, event);
                    controlMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    checkBonus(controlMatrix);
                    refreshRequireTiles(false);
                    oldDis = distance(event);

                    mIsScaleAction = true;
                } else {
                    // After ACTION_POINTER_UP mode is NONE, so the remaining finger cannot start a
                    // drag until the next ACTION_DOWN.
                    if (mode != NONE && (Math.abs(event.getX() - startPoint.x) > minTransDistance
                            || Math.abs(event.getY() - startPoint.y) > minTransDistance)) {
                        mode = DRAG;
                        isPaintColor = false;
                        controlMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        checkBonus(controlMatrix);
                        startPoint.set(event.getX(), event.getY());
                        refreshRequireTiles(false);
                    }
                }
                invalidate();
                break;

            // The release ends the gesture, cancels the pending long press and finally loads tiles
            // for the settled view.
            case MotionEvent.ACTION_UP:

                mode = NONE;


                // A long press already handled this touch, so the release neither paints nor
                // reaches the fling detector.
                if (isLongPress) {
                    return true;
                }
                removeCallbacks(mLongPressRunnable);
                refreshRequireTiles(true);

                if (isFirstClick) {
                    float scale = 1.2f / getMatrixScaleX(controlMatrix);
                    scaleToTarget(scale, event.getX(), event.getY());
                    return true;
                } else if (isPaintColor) {
                    mIsScaleAction = false;
                    ++touchCount;
                    isPaintColor = false;
                    startPoint.set(event.getX(), event.getY());
                    startPaint(startPoint, event);
                    return true;
                } else if (mIsScaleAction) {
                    mIsScaleAction = false;
                    ++mScaleActionCount;
                    if (mEditHintToolTriggerAnimScaleCount != 0 && mScaleActionCount >= mEditHintToolTriggerAnimScaleCount) {
                        mScaleActionCount = 0;
                        if (mActivity instanceof NewToolPathActivity) {
                            ((NewToolPathActivity) mActivity).showHintToolNormalAnim("color", 2);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPressRunnable);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }

        // Events that returned early above, such as paint taps, never reach the detector.
        if (mFlingGestureDetector != null && flingEnabled) {
            mFlingGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Caches the current scale and translation; mapClickPoint2SvgEntity refreshes it too, so the
     * hit test uses the scale of the moment of the tap.
     */
    private void retrieveMatrixInfo() {
        if (mMatrixInfo == null) {
            mMatrixInfo = new MatrixInfo();
        }
        mMatrixInfo.scale = getMatrixScaleX(controlMatrix);
        mMatrixInfo.transX = getMatrixTransX(controlMatrix);
        mMatrixInfo.transY = getMatrixTransY(controlMatrix);
    }

    public boolean isHavePaint() {
        return mIsHavePaint;
    }

    public void setHavePaint(boolean havePaint) {
        mIsHavePaint = havePaint;
    }

    //==============================动画区域=================================================
    private void drawAnimPath(SvgPathWrapper pathWrapper) {
        pathWrapper.setFillColor(true);
        if (isTexturePic) {
            if (mPatternShader != null) {
                mTexturePaint.setShader(mPatternShader);
            }
            pathCanvas.drawPath(pathWrapper.getPath(), mTexturePaint);
            mTexturePaint.setShader(null);
        } else {
            mFillPathPaint.setColor(pathWrapper.getFillColor());
            pathCanvas.drawPath(pathWrapper.getPath(), mFillPathPaint);
        }
    }

    private boolean mIsHavePaint;
    private boolean mIsScaleAction;//记录是否为放大动作
    private Disposable mPaintDisposable;

    //校验是否能够填充
    private boolean checkIsReady() {
        return pathBitmap != null && !pathBitmap.isRecycled();
    }

    /**
     * Fills at most one block per tap: the first highlighted, unpainted block of the selected
     * number whose region lies within the touch tolerance, or an error block of that number. The
     * block is marked filled, recorded in mClickPathId, drawn into pathBitmap and reported through
     * onPaintColor.
     */
    private void startPaint(final PointF point, MotionEvent event) {
        if (!checkIsReady()) { // 底图未就绪
            return;
        }

        // isColoring keeps a second tap from starting another fill until onNext finishes.
        if (isColoring) {
            return; // 在填充阶段不允许多线路绘制
        }

        isColoring = true;
        mScaleActionCount = 0;
        final PaintInfo paintInfo = new PaintInfo();
        paintInfo.startPoint = point;
        paintInfo.paintMode = paintMode;
        paintInfo.selectId = selectPathId;

        // No scheduler is given, so the map and subscriber run synchronously on the calling
        // thread.
        Observable.just(paintInfo).map(paintInfo1 -> {
            // 转换坐标位置
            Point mTemPoint = mapClickPoint2SvgEntity(point);
            int x = mTemPoint.x;
            int y = mTemPoint.y;

            paintInfo1.paths = new ArrayList<>();
            paintInfo1.paths.clear();

            if (paintInfo1.paintMode == 1) {
                // 点击画笔
                for (int i = 0; i < checkedSvgPathWrapperList.size(); i++) {
                    SvgPathWrapper pathWrapper = checkedSvgPathWrapperList.get(i);
                    if (pathWrapper == null || pathWrapper.getRegion() == null) {
                        continue;
                    }

                    // 选择区域相一致
                    if (pathWrapper.getPathId() == selectPathId) {
                        // 选中后才能进行填充
                        if (pathWrapper.isFillColor() || (!pathWrapper.isErrorBlock && !checkRegionContains(pathWrapper.getRegion(), x, y, pathWrapper.getBonusRectF().width(), pathWrapper.getBonusRectF().height(), mMatrixInfo.scale))) {
                            continue;
                        }

                        // The recorded id is the DbMarkId; its position in mClickPathId is the
                        // reveal order used later.
                        mClickPathId.add(pathWrapper.getDbMarkId());
                        mIsHavePaint = true;
                        isDrawAnim = false;
                        pathWrapper.setFillColor(true);
                        paintInfo1.paths.add(pathWrapper);
                        return paintInfo1;
                    }
                }
            }
            return paintInfo1;
        }).subscribe(new Observer<PaintInfo>() {

            public void onSubscribe(Disposable d) {
                mPaintDisposable = d;
            }

            // Draws the filled block into pathBitmap with its color or the texture shader, then
            // reports the selected number; a tap that filled nothing only clears isColoring.
            public void onNext(PaintInfo integers) {
                if (integers == null) {
                    isColoring = false;
                    return;
                }

                // 存在填充内容
                if (integers.paths != null && integers.paths.size() > 0) {
                    for (int i = 0; i < integers.paths.size(); i++) {
                        // 填充SVG图形
                        if (isTexturePic) {
                            if (mPatternShader != null) {
                                mTexturePaint.setShader(mPatternShader);
                            }
                            pathCanvas.drawPath(integers.paths.get(i).getPath(), mTexturePaint);
                            mTexturePaint.setShader(null);
                        } else {
                            mFillPathPaint.setColor(integers.paths.get(i).getFillColor());
                            pathCanvas.drawPath(integers.paths.get(i).getPath(), mFillPathPaint);
                        }
                    }
                    invalidate();

                    if (mPaintListener != null) {
                        if (integers.paintMode == 1) {
                            mPaintListener.onPaintColor(integers.selectId);
                        }
                    }
                }
                isColoring = false;
            }

            public void onError(Throwable e) {
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Accepts a tap near the block as well as inside it. The tolerance is 11 if either bounds side
     * exceeds 44, else 22, divided by the zoom scale; e.g. a 30 by 100 block at scale 2 searches 5
     * px around the point, an 11 × 11 square clamped to the canvas.
     */
    private boolean checkRegionContains(Region region, int x, int y, float bonusWidth, float bonusHeight, float scale) {
        int param = Math.min(bonusWidth > MAX_WIDTH_SIZE ? UNNECESSARY_PADDING : DP22, bonusHeight > MAX_WIDTH_SIZE ? UNNECESSARY_PADDING : DP22);
        int padding = (int) (param / scale);
        int startX = Math.max(x - padding, 0);
        int startY = Math.max(y - padding, 0);
        int endX = Math.min(x + padding, mSvgCanvasInitialWidth);
        int endY = Math.min(y + padding, mSvgCanvasInitialHeight);
        // Tests every integer point of the square until one falls inside the region; work grows
        // with the square of the tolerance.
        for (int i = startX; i <= endX; i++) {
            for (int j = startY; j <= endY; j++) {
                if (region.contains(i, j)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores the entity, fixes the maximum zoom at MAX_ZOOM, then scales the layers; the texture
     * must load after initSvgEntityInfo because its scale depends on the canvas width computed
     * there.
     */
    public void setSvgEntity(SvgEntity svgEntity) {
        mSvgEntity = svgEntity;
        isTexturePic = mSvgEntity.isTexture();
        // 控制最大缩放
        picMaxZoomScale = MAX_ZOOM;
        initSvgEntityInfo(svgEntity);

        if (isTexturePic) {
            mTextureBitmap = generatePatternBitmap(getContext());
            if (mTextureBitmap != null) {
                //在此处加载shader填充
                mPatternShader = new BitmapShader(mTextureBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                mPatternMatrix = new Matrix();
                //此时需要根据等比例缩放
                mPatternMatrix.postScale(mTBScale, mTBScale);
                mPatternShader.setLocalMatrix(mPatternMatrix);
            }
        }
    }

    /**
     * Decodes the texture at full size in ARGB_8888; returns null when no file is found, decoding
     * fails or throws.
     */
    private Bitmap generatePatternBitmap(Context context) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = getTextureBgFileStream(context);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            if (fileInputStream == null) {
                return null;
            }
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inSampleSize = 1;
            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream, null, opt);
            if (bitmap == null) {
                return null;
            }

            mTBScale = mSvgCanvasInitialWidth / (float) bitmap.getWidth();
            return bitmap;
        } catch (Exception e) {
            LogUtils.Loge("CJY==scale", e.getMessage());
        } finally {
            Utils.closeStream(fileInputStream);
        }
        return null;
    }

    /**
     * Looks up the texture named after the activity's mSvgName in this order: <name>/<name>.jpg,
     * <name>.jpg, <name>/<name>.png, <name>.png under the app files dir. Returns null when the
     * context is not NewToolPathActivity or nothing exists.
     */
    private FileInputStream getTextureBgFileStream(Context context) {
        try {
            if (mActivity instanceof NewToolPathActivity) {
                String fileName = ((NewToolPathActivity) mActivity).mSvgName;
                File file = new File(context.getFilesDir() + File.separator + fileName + File.separator + fileName + ".jpg");
                if (file.exists()) {
                    return new FileInputStream(file);
                }
                file = new File(context.getFilesDir() + File.separator + fileName + ".jpg");
                if (file.exists()) {
                    return new FileInputStream(file);
                }

                file = new File(context.getFilesDir() + File.separator + fileName + File.separator + fileName + ".png");
                if (file.exists()) {
                    return new FileInputStream(file);
                }
                file = new File(context.getFilesDir() + File.separator + fileName + ".png");
                if (file.exists()) {
                    return new FileInputStream(file);
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Writes the midpoint of the first two pointers into the given point instead of allocating a
     * new one.
     */
    public void middlePoint(PointF mPoint, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        mPoint.set(x / 2, y / 2);
    }

    // 检测是否越界
    public void checkBonus(Matrix matrix) {
        if (bonusRectF != null && bonusRectF.isEmpty()) {
            bonusRectF.set(getWidth() / 2.0f, getHeight() / 2.0f, getWidth() / 2.0f, getHeight() / 2.0f);
        }

        if (temMatrix == null) {
            temMatrix = new Matrix();
        }

        if (mSvgEntity != null) {
            //绘图canvas 覆盖的区域
            temRectF.set(0, 0, mSvgCanvasInitialWidth, mSvgCanvasInitialWidth * picAspectRadio);
        }

        temMatrix.set(matrix);
        temMatrix.mapRect(temRectF);
        float currentTransX = 0;
        float currentTransY = 0;

        // 判断是否越界
        if (temRectF.left > bonusRectF.left) { // “-” 右移
            currentTransX = -(temRectF.left - bonusRectF.left);
        }
        if (temRectF.right < bonusRectF.right) { // “+” 左移
            currentTransX = bonusRectF.right - temRectF.right;
        }
        if (temRectF.top > bonusRectF.top) { // “-” 下移
            currentTransY = -(temRectF.top - bonusRectF.top);
        }
        if (temRectF.bottom < bonusRectF.bottom) {
            currentTransY = bonusRectF.bottom - temRectF.bottom;
        }
        matrix.postTranslate(currentTransX, currentTransY);
    }

    /**
     * Changing the number re-highlights its blocks on pathBitmap; in brush mode the next block of
     * that number is filled right after.
     */
    public void setSelectPathId(int selectPathId) {
        this.selectPathId = selectPathId;
        refreshBaseCanvas();
        if (isBrushMode) {
            pickBrushBlock();
        }
    }

    /**
     * First whites out the previous highlights that are still unpainted, so painted blocks keep
     * their color, then highlights every unpainted block of selectPathId and stores them as the
     * tap candidates.
     */
    private void refreshBaseCanvas() {
        if (pathCanvas != null) {
            for (SvgPathWrapper pathWrapper : checkedSvgPathWrapperList) {
                if (!pathWrapper.isFillColor()) {
                    pathCanvas.drawPath(pathWrapper.getPath(), mClearPaint);
                }
            }
            checkedSvgPathWrapperList.clear();
            if (mSvgEntity == null) {
                return;
            }
            for (int i = 0; i < mSvgEntity.getSvgBlockPathWrapperList().size(); i++) {
                if (mSvgEntity.getSvgBlockPathWrapperList().get(i).getPathId() == selectPathId
                        && !mSvgEntity.getSvgBlockPathWrapperList().get(i).isFillColor()) {
                    checkedSvgPathWrapperList.add(mSvgEntity.getSvgBlockPathWrapperList().get(i));
                    pathCanvas.drawPath(mSvgEntity.getSvgBlockPathWrapperList().get(i).getPath(), mNewSelectPaint);
                }
            }
        }
    }

    public int getSelectPathId() {
        return selectPathId;
    }

    /**
     * Zooms by the given factor about the given view point with no extra translation, using
     * SCALE_DURATION.
     */
    public void scaleToTarget(float scale, float x, float y) {
        isFirstClick = false;
        scaleToTargetScale(scale, 0, 0, x, y, SCALE_DURATION);
    }

    // 只有当前选中的色块才会移动到中心位置
    public void scrollToColorArea() {
        if (controlMatrix == null) {
            return;
        }

        isFirstClick = false;
        if (mSvgEntity == null || mSvgEntity.getSvgBlockPathWrapperList() == null) {
            return;
        }
        for (int i = 0; i < mSvgEntity.getSvgBlockPathWrapperList().size(); i++) {
            SvgPathWrapper pathWrapper = mSvgEntity.getSvgBlockPathWrapperList().get(i);
            if (pathWrapper == null) {
                continue;
            }

            if (pathWrapper.getPathId() != selectPathId || pathWrapper.isFillColor()) {
                continue;
            }
            RectF mTextRect = pathWrapper.getTextRectF();

            textMatrix.reset();
            textMatrix.set(controlMatrix);
            textMatrix.preScale(0.1f, 0.1f);
            textMatrix.preScale(svgEntityScale, svgEntityScale);
            if (mTextRect == null || mTextRect.isEmpty()) {
                mTextRect = pathWrapper.getBonusRectF();
                textMatrix.reset();
                textMatrix.set(controlMatrix);
            }
            if (mTextRect == null || mTextRect.isEmpty()) {
                continue;
            }

            // Only zooms in: at scale 6 the factor stays 1, at scale 2 it becomes 4/2 = 2.
            float scale = 1;
            if (getMatrixScaleX(controlMatrix) < mAnimColorScale) {
                scale = mAnimColorScale / getMatrixScaleX(controlMatrix);
            }

            RectF dst = new RectF();
            textMatrix.mapRect(dst, mTextRect);
            // Translating by the distance from the rectangle center to the view center and then
            // scaling about the view center keeps the block centered, e.g. block center at (300,
            // 900) in a 1080-wide view with center (540, 1000) shifts by (240, 100).
            scaleToTargetScale(scale, mCenterX - dst.centerX(), mCenterY - dst.centerY(), mCenterX, mCenterY, SCALE_DURATION);
            return;
        }
    }

    /**
     * Builds the end matrix as current, then translate (tx, ty), then scale about the pivot, and
     * animates every matrix entry there over the duration; the result is neither clamped by
     * checkMaxScale nor by checkBonus.
     */
    public void scaleToTargetScale(float scale, float tx, float ty, float pivotX, float pivotY, long duration) {

        if (mAnimEndMatrix == null) {
            mAnimEndMatrix = new Matrix();
        }
        mAnimEndMatrix.reset();
        mAnimEndMatrix.set(controlMatrix);
        mAnimEndMatrix.postTranslate(tx, ty);
        mAnimEndMatrix.postScale(scale, scale, pivotX, pivotY);
        new ScaleAnimator(controlMatrix, mAnimEndMatrix, duration).start();
    }

    public void setUserSubscription(boolean userSubscription) {
        isUserSubscription = userSubscription;
    }

    public boolean isUserSubscription() {
        return isUserSubscription;
    }

    /**
     * Renders the whole picture at IMG_WIDTH wide; unpainted blocks come out white, and a
     * watermark is added in the bottom-right unless the user is subscribed. Returns null before an
     * entity with a width is set.
     */
    public Bitmap getTemplateBitmap(boolean isUserSubscription) {
        this.isUserSubscription = isUserSubscription;

        if (mSvgEntity == null || mSvgEntity.getWidth() == 0) {
            return null;
        }
        // 创建空白图像 => 设定长度、宽度
        Bitmap bitmap = Bitmap.createBitmap(IMG_WIDTH, (int) (IMG_WIDTH * picAspectRadio), Bitmap.Config.RGB_565);
        float scale = IMG_WIDTH / (float) mSvgEntity.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); // 缩放matrix

        bitmap.eraseColor(Color.WHITE); // 设置背景颜色
        Canvas canvas = new Canvas(bitmap);
        // 贴图背景
        if (isTexturePic && checkBitmapNotRecycle(mTextureBitmap)) {
            float drawScale = IMG_WIDTH / (float) mTextureBitmap.getWidth();
            canvas.scale(drawScale, drawScale);
            canvas.drawBitmap(mTextureBitmap, 0, 0, mTexturePaint);
        }

        // 设置矩阵
        canvas.setMatrix(matrix);
        if (!isTexturePic) {
            // Texture pictures skip the block layer, so their output shows the texture under
            // decorations and lines.
            drawBlockLayer(canvas, mSelectPaint, mFillPathPaint, true);// 色块图层
        }
        drawDecorationLayer(canvas, mShadowPaint);// 修饰图层
        drawLineLayer(canvas, mLinePathPaint);// 线稿图层
        if (!isUserSubscription) {
            if (mSaveWaterBitmap == null) {
                initSaveWaterBitmap();
            }
            // Resetting to identity makes drawVideoWaterMark place the mark in output pixels.
            canvas.setMatrix(null);
            drawVideoWaterMark(canvas);
        }
        return bitmap;
    }

    private boolean checkBitmapNotRecycle(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }


    /**
     * Starts at the minimum scale placed at (xOffset, yOffset), records the starting matrix,
     * builds pathBitmap and queues the base tiles. It relies on setSvgEntity having run, since the
     * canvas size and picMaxZoomScale come from there.
     */
    public void setInitMatrix(int screenWidth, int screenHeight, float picAspectRadio, float picMinZoomScale, float xOffset, float yOffset, float xBorderLength, float yBorderLength) {
        if (controlMatrix == null) {
            controlMatrix = new Matrix();
        }
        if (initialMatrix == null) {
            initialMatrix = new Matrix();
        }
        initialMatrix.reset();
        controlMatrix.reset();
        this.picAspectRadio = picAspectRadio;
        this.picMinZoomScale = picMinZoomScale; // 图像的最小缩放尺寸
        mCenterX = getWidth() / 2.0f;
        mCenterY = getHeight() / 2.0f;
        // 显示数字的缩放倍数
        mPaintScale = picMinZoomScale + PAINT_SCALE_OFFSET;
        mAnimColorScale = 4.0f;

        controlMatrix.postScale(picMinZoomScale, picMinZoomScale);
        controlMatrix.postTranslate(xOffset, yOffset);

        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.xBorderLength = xBorderLength;
        this.yBorderLength = yBorderLength;
        // The clamp target for checkBonus is the screen center point from the parameters.
        bonusRectF.set(screenWidth / 2.0f, screenHeight / 2.0f, screenWidth / 2.0f, screenHeight / 2.0f);
        initialMatrix.set(controlMatrix);

        initPathCanvas();

        //刷新分块
        initialTileMap(new PointF(baseFactor * mSvgCanvasInitialWidth / 4.0f, baseFactor * mSvgCanvasInitialHeight / 4.0f));
    }

    /**
     * Refits the picture inside the view with a 10 dp margin and a reserved top band of
     * defaultYOffset, records where the share texture goes and anchors the watermark and audio
     * view at the fitted image's bottom-right corner.
     */
    public void resetMatrix(float defaultYOffset, float offsetYCurrent) {//重置图片
        try {
            if (controlMatrix == null) {
                controlMatrix = new Matrix();
            }
            controlMatrix.reset();

            int svgWidth = mSvgEntity.getWidth();
            int svgHeight = mSvgEntity.getHeight();
            int screenWidth = getWidth();
            int screenHeight = getHeight();

            picAspectRadio = svgHeight / (float) svgWidth;
            float offset = Utils.dip2px(getContext(), 10);
            xOffset = offset;
            yOffset = offset;
            xBorderLength = screenWidth - 2 * offset;
            yBorderLength = screenHeight - defaultYOffset - 2 * offset;
            float minZoomScale;
            float xOffset2 = 0, yOffset2 = 0, xOffsetSave = 0, yOffsetSave = 0;
            // Width-first when the margin-limited width times the aspect fits in the height; the
            // image is centered horizontally and vertically from offsetYCurrent.
            if (xBorderLength * picAspectRadio < yBorderLength) {//宽度优先
                minZoomScale = Math.min(xBorderLength / mSvgCanvasInitialWidth, yBorderLength / mSvgCanvasInitialHeight * picAspectRadio);
                xOffset2 = this.xOffset + (xBorderLength - minZoomScale * mSvgCanvasInitialWidth) / 2;
                this.xOffset = xOffset2;
                yOffset2 = offsetYCurrent + (yBorderLength - minZoomScale * mSvgCanvasInitialWidth * picAspectRadio) / 2;
                this.yOffset = yOffset2;

                xOffsetSave = xOffset2 + screenWidth - 2 * xOffset2;
                yOffsetSave = this.yOffset + (screenWidth - 2 * xOffset2) * picAspectRadio;

                // Texture target for shareAnim: the width between the side margins and the
                // matching height from the aspect.
                mShareDstRect.set(xOffset2, yOffset2, xOffset2 + screenWidth - 2 * xOffset2, yOffset2 + (screenWidth - 2 * xOffset2) * picAspectRadio);
                controlMatrix.postScale(minZoomScale, minZoomScale);
                controlMatrix.postTranslate(this.xOffset, this.yOffset);
            } else {//高度优先
                // Height-first: the height fills yBorderLength and the width is centered, e.g.
                // view 1080 by 2000, defaultYOffset 400, 30 px margins, aspect 2 and canvas height
                // 1620: scale 1540/1620 ≈ 0.95, shown width 770, x offset (1080 - 770)/2 = 155.
                minZoomScale = yBorderLength / mSvgCanvasInitialHeight;
                xOffset2 = (screenWidth - yBorderLength / picAspectRadio) / 2;

                this.xOffset = xOffset2;
                this.yOffset = offsetYCurrent;
                xOffsetSave = screenWidth + this.xOffset - 2 * this.xOffset;
                yOffsetSave = this.yOffset + yBorderLength;
                mShareDstRect.set(xOffset2, offsetYCurrent, xOffset2 + screenWidth - 2 * xOffset2, offsetYCurrent + yBorderLength);
                controlMatrix.postScale(minZoomScale, minZoomScale);
                controlMatrix.postTranslate(this.xOffset, this.yOffset);
            }

            // The watermark is decoded and placed only once; later calls keep the first rectangle
            // even if the fit changes.
            if (!isUserSubscription) {
                if (mDrawWaterBitmap == null) {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inSampleSize = 1;
                    mDrawWaterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_1203_5, opt);

                    // The watermark's bottom-right corner sits on the fitted image's bottom-right
                    // corner.
                    float left = xOffsetSave - mDrawWaterBitmap.getWidth();
                    float top = yOffsetSave - mDrawWaterBitmap.getHeight();
                    float right = xOffsetSave;
                    float bottom = yOffsetSave;

                    mDrawWaterBitmapRectF = new RectF(left, top, right, bottom);
                }
            }
            // For audio pictures the listener gets the same corner to place its view.
            if(mIsAudioPic){
                if (mPaintListener != null) {
                    mPaintListener.addAudioView(new PointF(xOffsetSave, yOffsetSave));
                }
            }
            invalidate();
        } catch (Exception e) {
            LogUtils.Loge("CJY==pathDraw", e.getMessage());
        }
    }

    /**
     * Locks the canvas and animates to a finished layout. For audio it fits the whole canvas to
     * the screen with letterbox bars and a fade; otherwise it fits the picture between a 72 dp top
     * band and the share panel height.
     */
    public void showFinishState(long duration, boolean isInAudioFinish) {
        mIsLockCanvas = true;
        mIsInAudioPicFinish = isInAudioFinish;
        if (controlMatrix == null) {
            return;
        }
        float sampleScale;
        float transX;
        float transY;
        float pivotX;
        float pivotY;
        if (isInAudioFinish) {
            // E.g. screen 1080 by 2340 and canvas 1620 square: scaleX 0.67, scaleY 1.44, the
            // smaller fits, and the vertical bars come out as (2340 - 0.67 × 1620)/2 = 630 px
            // each.
            float scaleX = screenWidth / (float) mSvgCanvasInitialWidth;
            float scaleY = screenHeight / (float) mSvgCanvasInitialHeight;
            sampleScale = Math.min(scaleX / getMatrixScaleX(controlMatrix), scaleY / getMatrixScaleY(controlMatrix));
            float offsetX = 0;
            float offsetY = 0;
            if (scaleX > scaleY) {
                offsetX = (screenWidth - scaleY * mSvgCanvasInitialWidth) / 2;
            } else {
                offsetY = (screenHeight - scaleX * mSvgCanvasInitialHeight) / 2;
            }
            transX = offsetX - getMatrixTransX(controlMatrix);
            transY = offsetY - getMatrixTransY(controlMatrix);
            // Bars and gradient are built on the first audio call only and reused afterwards; the
            // gradient runs VIEW_HEIGHT_OFFSET dp from transparent to black, ending at the image
            // bottom.
            if (mLinearGradient == null) {
                float height = Utils.dip2px(getContext(), VIEW_HEIGHT_OFFSET);
                float yOffset = screenHeight - offsetY - height;
                mLinearGradient = new LinearGradient(0, yOffset, 0, yOffset + height, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP);
                mAudioFinishPaint = new Paint();
                mAudioFinishPaint.setDither(true);
                mAudioFinishPaint.setAntiAlias(true);
                mAudioFinishPaint.setStyle(Paint.Style.FILL);

                mAudioFinishBlackRectF = new RectF();
                mAudioFinishBlackRectF.set(0, yOffset, screenWidth, screenHeight - offsetY);

                mAudioFinishTopRectF = new RectF(offsetX, 0, screenWidth - offsetX, offsetY);
                mAudioFinishLeftRectF = new RectF(0, 0, offsetX, screenHeight - offsetY);
                mAudioFinishBottomRectF = new RectF(offsetX, screenHeight - offsetY - 1, screenWidth - offsetX, screenHeight);
                mAudioFinishRightRectF = new RectF(screenWidth - offsetX, 0, screenWidth, screenHeight);
            }
            // Pivoting on the new origin after translating there keeps the image's top-left at the
            // letterbox offset while it scales.
            pivotX = offsetX;
            pivotY = offsetY;
        } else {
            int width = getWidth();
            int height = getHeight();
            int svgWidth = mSvgEntity.getWidth();
            int svgHeight = mSvgEntity.getHeight();
            int offsetPaintViewOtherHeight = Utils.dip2px(getContext(), 72);
            float offsetPaintViewHeight = getResources().getDimension(R.dimen.share_height);
            picAspectRadio = svgHeight / (float) svgWidth;
            float offset = Utils.dip2px(getContext(), 10);
            xOffset = offset;
            yOffset = offset;
            xBorderLength = width - 2 * offset;
            yBorderLength = height - (offsetPaintViewHeight + offsetPaintViewOtherHeight) - 2 * offset;
            float minZoomScale;
            float xOffsetSave = 0, yOffsetSave = 0;
            // Same width-first and height-first fit as resetMatrix, with a 72 dp band as the top
            // offset.
            if (xBorderLength * picAspectRadio < yBorderLength) {//宽度优先
                minZoomScale = Math.min(xBorderLength / mSvgCanvasInitialWidth, yBorderLength / mSvgCanvasInitialHeight * picAspectRadio);
                xOffsetSave = xOffset + (xBorderLength - minZoomScale * mSvgCanvasInitialWidth) / 2;
                xOffset = xOffsetSave;
                yOffsetSave = offsetPaintViewOtherHeight + (yBorderLength - minZoomScale * mSvgCanvasInitialWidth * picAspectRadio) / 2;
                yOffset = yOffsetSave;
            } else {//高度优先
                minZoomScale = yBorderLength / (float) mSvgCanvasInitialHeight;
                xOffsetSave = (width - yBorderLength / picAspectRadio) / 2;
                xOffset = xOffsetSave;
                yOffsetSave = offsetPaintViewOtherHeight;
                yOffset = yOffsetSave;
            }

            // Scale and translation are relative to the current matrix; pivoting on the new origin
            // keeps it fixed while scaling.
            sampleScale = minZoomScale / getMatrixScaleX(controlMatrix);
            transX = xOffset - getMatrixTransX(controlMatrix);
            transY = yOffset - getMatrixTransY(controlMatrix);
            pivotX = xOffsetSave;
            pivotY = yOffsetSave;
        }
        scaleToTargetScale(sampleScale, transX, transY, pivotX, pivotY, duration);
    }

    // 过渡到指定矩阵
    public void showFinishState(long duration, Matrix matrix) {
        mIsLockCanvas = true;
        if (controlMatrix == null || matrix == null) {
            return;
        }
        float newScale = getMatrixScaleX(matrix);
        float newTransX = getMatrixTransX(matrix);
        float newTransY = getMatrixTransY(matrix);

        float sampleScale = newScale / getMatrixScaleX(controlMatrix);
        float transX = newTransX - getMatrixTransX(controlMatrix);
        float transY = newTransY - getMatrixTransY(controlMatrix);
        float pivotX = newTransX;
        float pivotY = newTransY;

        scaleToTargetScale(sampleScale, transX, transY, pivotX, pivotY, duration);
    }

    /**
     * Frees tile bitmaps of every factor except the base one; refreshRequireTiles reloads them
     * when the view settles.
     */
    public void onLowMemory() {
        if (tileMap != null) {
            for (Map.Entry<Integer, List<Tile>> tileMapEntry : tileMap.entrySet()) {
                if (tileMapEntry.getKey() != baseFactor) {
                    for (Tile tile : tileMapEntry.getValue()) {
                        if (tile.bitmap != null) {
                            tile.bitmap.recycle();
                            tile.bitmap = null;
                        }
                    }
                }
            }
        }
    }

    //自动完成涂色
    public void autoPaint() {
        SvgPathWrapper mTemPathWrapper;
        for (int i = 0; i < mSvgEntity.getSvgBlockPathWrapperList().size(); i++) {
            mTemPathWrapper = mSvgEntity.getSvgBlockPathWrapperList().get(i);
            if (mTemPathWrapper == null || mTemPathWrapper.isFillColor()) {
                continue;
            }

            mClickPathId.add(mTemPathWrapper.getDbMarkId());
            mIsHavePaint = true;
            isDrawAnim = false;
            mTemPathWrapper.setFillColor(true);
            // 绘制颜色
            if (isTexturePic) {
                if (mPatternShader != null) {
                    mTexturePaint.setShader(mPatternShader);
                }
                pathCanvas.drawPath(mTemPathWrapper.getPath(), mTexturePaint);
                mTexturePaint.setShader(null);
            } else {
                mFillPathPaint.setColor(mTemPathWrapper.getFillColor());
                pathCanvas.drawPath(mTemPathWrapper.getPath(), mFillPathPaint);
            }
        }
        invalidate();

        if (mPaintListener != null) {
            mPaintListener.onAllColorFinish();
        }
    }

    /**
     * Returns to the starting view, which locks the canvas, turns brush mode on and fills the
     * first block of the current number shortly after.
     */
    public void startBrushMode() {
        showFinishState(CHANGE_BRUSH_DURATION, initialMatrix);
        isBrushMode = true;
        postDelayed(this::pickBrushBlock, CHANGE_BRUSH_DELAY);

    }

    
    /**
     * Waits 100 ms off the main thread, then on the main thread fills one unpainted, unrecorded
     * block of the selected number in list order and reports it; nothing happens when none is
     * left.
     */
    public void pickBrushBlock() {
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        List<SvgPathWrapper> paths = new LinkedList<>();
                        for (int i = 0; i < mSvgEntity.getSvgBlockPathWrapperList().size(); i++) {
                            SvgPathWrapper wrapper = mSvgEntity.getSvgBlockPathWrapperList().get(i);
                            if (wrapper == null) {
                                continue;
                            }

                            // Skips blocks of another number, ones already recorded in
                            // mClickPathId and ones already filled.
                            if (wrapper.getPathId() != selectPathId ||
                                    mClickPathId.contains(wrapper.getDbMarkId()) ||
                                    wrapper.isFillColor()) {
                                continue;
                            }

                            mClickPathId.add(wrapper.getDbMarkId());
                            mIsHavePaint = true;
                            isDrawAnim = false;
                            wrapper.setFillColor(true);
                            paths.add(wrapper);
                            // Stops at the first match so each call fills exactly one block.
                            break;
                        }

                        if (paths.size() > 0) {
                            for (int i = 0; i < paths.size(); i++) {
                                // 填充SVG图形
                                if (isTexturePic) {
                                    if (mPatternShader != null) {
                                        mTexturePaint.setShader(mPatternShader);
                                    }
                                    pathCanvas.drawPath(paths.get(i).getPath(), mTexturePaint);
                                    mTexturePaint.setShader(null);
                                } else {
                                    mFillPathPaint.setColor(paths.get(i).getFillColor());
                                    pathCanvas.drawPath(paths.get(i).getPath(), mFillPathPaint);
                                }
                            }
                            invalidate();

                            if (mPaintListener != null) {
                                mPaintListener.onPaintColor(selectPathId);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void stopBrushMode() {
        isBrushMode = false;
    }

    public void setIsAudioPic(boolean isAudioPic) {
        mIsAudioPic = isAudioPic;
    }

    /**
     * Switches onDraw to shareAnim; the reveal thread starts only for solid-color pictures,
     * texture pictures show a still frame.
     */
    public void showShareAnimation() {
        mIsShowShareAnim = true;
        // 贴图不显示分享动画
        if (!isTexturePic) {
            new PathShareAnim().start();
        }
    }

    public void setLockCanvas(boolean lockCanvas) {
        mIsLockCanvas = lockCanvas;
    }

    private int recordIndex = 0;
    private int jumpFrame = 1;
    private int drawFinishTemplateCount = 0;
    // 生成涂色过程视频
    public void image2Video() {
        mVideoFillPathPaint = new Paint();
        mVideoFillPathPaint.setDither(true);
        mVideoFillPathPaint.setAntiAlias(true);

        mVideoLinePathPaint = new Paint();
        mVideoLinePathPaint.setDither(true);
        mVideoLinePathPaint.setAntiAlias(true);

        mVideoSvgPathWrapperIdHashMap = new HashMap<>();
        // The map is copied into a new HashMap so the video thread reads its own map object.
        mVideoSvgPathWrapperIdHashMap.putAll(mSvgPathWrapperIdHashMap);

        recordIndex = 0;
        jumpFrame = 1;
        drawFinishTemplateCount = 0;

        // Height follows the aspect and is rounded up to even, e.g. aspect 1.333 gives 1333, then
        // 1334.
        videoWidth = 1000;
        videoHeight = (int) (videoWidth * picAspectRadio);
        if (videoHeight % 2 != 0) {
            videoHeight += videoHeight % 2;
        }

        // The share matrix maps SVG units to video pixels; it is rebuilt for texture pictures on
        // every call, otherwise kept from the first call.
        if (mShareMatrix == null || isTexturePic) {
            mShareMatrix = new Matrix();

            float matrixScale = videoWidth / (float) mSvgEntity.getWidth();
            mShareMatrix.postScale(matrixScale, matrixScale);
            if (isTexturePic) {
                mVideoFillPathPaint.reset();
                //填充贴图
                if (mTextureBitmap != null) {
                    Matrix matrix = new Matrix();
                    // The texture is resized to the video width, and the shader's local scale of
                    // 1/matrixScale cancels the canvas scale so the texture lands 1:1 on video
                    // pixels, e.g. SVG 500 wide gives matrixScale 2 and local scale 0.5.
                    matrix.postScale(videoWidth / (float) mTextureBitmap.getWidth(), videoWidth / (float) mTextureBitmap.getWidth());
                    mVideoSaveBitmap = Bitmap.createBitmap(mTextureBitmap, 0, 0, mTextureBitmap.getWidth(), mTextureBitmap.getHeight(), matrix, true);
                    matrix.reset();
                    matrix.postScale(1.0f / matrixScale, 1.0f / matrixScale);
                    BitmapShader mBitShader = new BitmapShader(mVideoSaveBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    mBitShader.setLocalMatrix(matrix);
                    mVideoFillPathPaint.setShader(mBitShader);
                }
            }
        }

        Image2Thread shareThread = new Image2Thread();
        shareThread.start();
    }

    /**
     * Restores saved fills for this template. Stored values are read as positions in the block
     * list: the matching blocks are marked filled, queued for initPathCanvas and counted into
     * touchCount and validCount.
     */
    public void setImgInfo(ImgInfo imgInfo) {
        mImgInfo = imgInfo;
        UserWork userWork = GreenDaoUtils.queryProductByImgInfo(imgInfo);
        if (userWork != null) {
            String json = userWork.getPaintPathJson();

            // This marker means every block counts as painted, with positions 0 to n-1 as the
            // click order.
            if ("server_delete".equalsIgnoreCase(json)) {
                List<Integer> array = new LinkedList<>();
                for (int i = 0; i < mSvgEntity.getSvgBlockPathWrapperList().size(); i++) {
                    mSvgEntity.getSvgBlockPathWrapperList().get(i).setFillColor(true);
                    mPrePaintSvgPathList.add(mSvgEntity.getSvgBlockPathWrapperList().get(i));
                    array.add(i);
                }
                mClickPathId.clear();
                mClickPathId.addAll(array);
                touchCount += mClickPathId.size();
                validCount += mClickPathId.size();
            } else if (!TextUtils.isEmpty(json)) {
                Gson gson = Utils.getIntGson(new Gson());
                List<Integer> array = gson.fromJson(userWork.getPaintPathJson(), new TypeToken<LinkedList<Integer>>() {
                }.getType());

                try {
                    mClickPathId.clear();
                    mClickPathId.addAll(array);
                    for (int i = 0; i < mClickPathId.size(); i++) {
                        mSvgEntity.getSvgBlockPathWrapperList().get(mClickPathId.get(i)).setFillColor(true);
                        mPrePaintSvgPathList.add(mSvgEntity.getSvgBlockPathWrapperList().get(mClickPathId.get(i)));
                    }
                    touchCount += mClickPathId.size();
                    validCount += mClickPathId.size();
                } catch (Exception e) {
                    touchCount = 0;
                    validCount = 0;
                    mClickPathId.clear();
                    mPrePaintSvgPathList.clear();
                    for (SvgPathWrapper pathWrapper : mSvgEntity.getSvgBlockPathWrapperList()) {
                        pathWrapper.setFillColor(false);
                    }
                    for (Iterator<Integer> iterator = array.iterator(); iterator.hasNext(); ) {
                        int mTemIndex = iterator.next();
                        if (mTemIndex < mSvgEntity.getSvgBlockPathWrapperList().size()) {
                            if (mTemIndex != 0) {
                                mClickPathId.add(mTemIndex);
                                mSvgEntity.getSvgBlockPathWrapperList().get(mTemIndex).setFillColor(true);
                                mPrePaintSvgPathList.add(mSvgEntity.getSvgBlockPathWrapperList().get(mTemIndex));
                            }
                        } else {
                            iterator.remove();
                        }
                    }
                    touchCount += mClickPathId.size();
                    validCount += mClickPathId.size();
                    LogUtils.Loge("CJY==initUserWorkPaint", e.getMessage());
                }
            }
        }
    }

    /**
     * Writes progress to the template record: usage flag for non-free templates, a timestamp
     * signature, state 2 when finished else 1. A finished template with a relation also flags its
     * parent template as used.
     */
    private void updateImgInfo(float paintPercent) {
        if (mImgInfo != null) {
            LogUtils.Loge("CJY==pathView", "updateImgInfo==" + isFinish + "==" + paintPercent);

            if (mImgInfo.getSaleType() != SaleConstant.SALE_FREE) {
                mImgInfo.setIsSubscriptionUsed(1);
            }
            mImgInfo.setSignature("" + System.currentTimeMillis());
            mImgInfo.setPaintProgress(paintPercent);
            mImgInfo.setIsNew(0);
            mImgInfo.setIsPainted(isFinish ? 2 : 1);
            GreenDaoUtils.updateTemplate(mImgInfo);

            String relation = mImgInfo.getRelation();
            if (!TextUtils.isEmpty(relation) && isFinish) {
                ImgInfo parent = GreenDaoUtils.queryTemplate(relation);
                if (parent != null) {
                    parent.setIsSubscriptionUsed(1);
                    GreenDaoUtils.updateTemplate(parent);
                }
            }
        }
    }

    //userworkhistory
    private void saveUserWork(float paintPercent, boolean isHide) {
        try {
            UserWork mUserWork = GreenDaoUtils.queryUserWorkByTemplateId(mImgInfo.getId());
            if (mUserWork == null) {
                mUserWork = new UserWork();
                // A new record takes the template's active time or a fixed default string when it
                // has none.
                mUserWork.setActiveTime(TextUtils.isEmpty(mImgInfo.getActiveTime()) ? "2000-01-01 00:00:00" : mImgInfo.getActiveTime());
                mUserWork.needSave = true;
            } else {
                if (mUserWork.getPaintProgress() != paintPercent) {
                    mUserWork.needSave = true;
                }
            }
            // Paint time is refreshed only for records not marked remote, and the record is marked
            // local afterwards.
            if (!mUserWork.isRemotePic) {
                mUserWork.setPaintTime(System.currentTimeMillis());
            }
            mUserWork.setSignature(String.valueOf(System.currentTimeMillis()));
            mUserWork.setSvgFileName(mImgInfo.getName());
            mUserWork.setPaintProgress(paintPercent);
            mUserWork.setIsHide(isHide);
            mUserWork.setImgInfoId(mImgInfo.getId());
            mUserWork.setIsFinished(isFinish ? 1 : 0);
            mUserWork.setTypeId(mImgInfo.getTypeId());
            Gson gson = new Gson();
            // The JSON keeps click order, which setImgInfo and the reveal animations depend on.
            String json = gson.toJson(mClickPathId);
            mUserWork.isDelete = 0;
            mUserWork.isRemotePic = false;
            mUserWork.setPaintPathJson(json);
            mUserWork.setFinishPicUrl(mImgInfo.getOkUrl());
            GreenDaoUtils.insertUserWork(mUserWork);
        } catch (Exception e) {
        }
    }

    public SvgEntity getSvgEntity() {
        return mSvgEntity;
    }


    //保存涂色图片
    private void savePaintImg() {
        Bitmap svgBitmap = null;
        try {
            // Width is half of the device width less 45 dp, e.g. 1080 px at density 3 gives (1080
            // - 135)/2 = 472; height follows the aspect.
            int picWidth = (Utils.getDeviceWidth(mActivity) - Utils.dip2px(mActivity, 45f)) / 2;
            int picHeight = (int) (picWidth * picAspectRadio);
            svgBitmap = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.RGB_565);
            svgBitmap.eraseColor(Color.WHITE); // 设置背景颜色
            float scale = picWidth / (float) mSvgEntity.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Canvas canvas = new Canvas(svgBitmap);
            if (mSvgEntity.isTexture()) {
                Matrix newMatrix = new Matrix();
                if (mTextureBitmap != null) {
                    // The texture is stretched independently on each axis to fill the thumbnail
                    // exactly.
                    newMatrix.postScale(picWidth / (float) mTextureBitmap.getWidth(), picWidth * picAspectRadio / mTextureBitmap.getHeight());
                }

                saveDraw(canvas, matrix, newMatrix);
            } else {
                canvas.save();
                canvas.setMatrix(matrix);
                // Solid pictures draw only recorded blocks, looked up through the id map, which
                // onDraw must already have filled.
                for (int i = 0; i < mClickPathId.size(); i++) {
                    if (mSvgPathWrapperIdHashMap.get(mClickPathId.get(i)) != null) {
                        SvgPathWrapper pathWrapper = mSvgPathWrapperIdHashMap.get(mClickPathId.get(i));
                        if (pathWrapper != null) {
                            mFillPathPaint.setColor(pathWrapper.getFillColor());
                            canvas.drawPath(pathWrapper.getOriginalPath(), mFillPathPaint);
                        }
                    }
                }
                drawDecorationLayer(canvas, mShadowPaint);
                drawLineLayer(canvas, mLinePathPaint);

                canvas.restore();
            }
            File file = new File(getContext().getFilesDir().getAbsolutePath() + "/" + Utils.getSvgName(mImgInfo) + "paint");
            if (file.exists()) {
                file.delete();
            }
            BitmapTool.saveBitmap(getContext(), Utils.getSvgName(mImgInfo) + "paint", svgBitmap);
        } catch (Exception e) {
            LogUtils.Loge("cjy==", "pathView==insert==" + e.getMessage());
        } finally {
            if (svgBitmap != null && !svgBitmap.isRecycled()) {
                svgBitmap.recycle();
                svgBitmap = null;
            }
        }
    }

    /**
     * Draws the stretched texture, then blocks in save mode on top: white for unpainted,
     * transparent for painted, so the texture shows only in painted areas; then decorations and
     * lines.
     */
    private void saveDraw(Canvas canvas, Matrix svgMatrix, Matrix textureMatrix) {
        canvas.drawColor(Color.WHITE);
        if (mTextureBitmap != null) {
            canvas.drawBitmap(mTextureBitmap, textureMatrix, mTexturePaint);
        }
        canvas.save();
        canvas.setMatrix(svgMatrix);
        drawBlockLayer(canvas, mSelectPaint, mFillPathPaint, true);
        drawDecorationLayer(canvas, mShadowPaint);
        drawLineLayer(canvas, mLinePathPaint);

        canvas.restore();
    }

    //生成图片水印
    private void initSaveWaterBitmap() {
        BitmapFactory.Options readBitmapOption = new BitmapFactory.Options();
        readBitmapOption.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.watermark, readBitmapOption);
        int outW = readBitmapOption.outWidth;
        int outH = readBitmapOption.outHeight;
        int sampleW = 192;
        int sampleH = 248;
        float widthSample = outW / (float) sampleW;  // 宽度的缩放系数
        float heightSample = outH / (float) sampleH;
        //根据要生成的宽、高，计算缩放因子
        readBitmapOption.inSampleSize = (int) Math.min(widthSample, heightSample);
        readBitmapOption.inJustDecodeBounds = false;
        mSaveWaterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark, readBitmapOption);
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setShowShareAnim(boolean mIsShowShareAnim) {
        this.mIsShowShareAnim = mIsShowShareAnim;
    }

    public void setIsFinish(boolean finish) {
        isFinish = finish;
    }

    public void setIsColorTexture(boolean isTexture) {
        isTexturePic = isTexture;
    }

    //========================================功能函数======================================================
    void onTileLoad() {
        //计数
        successTileCount++;
        if (successTileCount < initialTileCount) {
            return;
        } else if (successTileCount == initialTileCount) {
            initialFinish();
        }
        invalidate();
    }

    /**
     * Once the executor is shut down, tasks are silently dropped; rejection errors are logged.
     */
    private void execute(AsyncTask<Void, Void, ?> asyncTask) {
        try {
            if (!executor.isShutdown()) {
                asyncTask.executeOnExecutor(executor);
            }
        } catch (Exception e) {
            LogUtils.Loge("CJY==executor", e.getMessage());
        }
    }

    /**
     * For each factor the column and row counts grow until one tile is no larger than center, e.g.
     * canvas 1620 square and center 810: factor 2 spans 3240 px and gets 4 by 4 tiles of 810,
     * factor 3 spans 4860 and gets 6 by 6. The loop ends only when the factor equals
     * picMaxZoomScale.
     */
    private void initialTileMap(PointF center) {
        tileMap = new LinkedHashMap<>();
        int mBaseFactor = baseFactor;

        while (true) {
            int width = mSvgCanvasInitialWidth * mBaseFactor;
            int height = mSvgCanvasInitialHeight * mBaseFactor;
            int nextWidth = width / 1;
            int nextHeight = height / 1;
            int column = 1;
            while (nextWidth > center.x) {
                column++;
                nextWidth = width / column;
            }
            int row = 1;
            while (nextHeight > center.y) {
                row++;
                nextHeight = height / row;
            }

            List<Tile> tiles = new ArrayList<>();
            for (int i = 0; i < column; i++) {
                for (int j = 0; j < row; j++) {
                    Tile tile = new Tile();
                    tile.sampleSize = mBaseFactor;
                    // Only base-factor tiles start visible; other levels become visible through
                    // refreshRequireTiles.
                    tile.visible = (mBaseFactor == baseFactor);
                    tile.sRect = new Rect(i * nextWidth, j * nextHeight,
                            Math.min((i + 1) * nextWidth, width),
                            Math.min((j + 1) * nextHeight, height));
                    tile.vRect = new Rect();

                    tiles.add(tile);
                }
            }
            tileMap.put(mBaseFactor, tiles); //初始化map

            if (mBaseFactor == picMaxZoomScale) {
                break;
            }
            mBaseFactor++;
        }

        // Only base tiles are queued now; their count is what onTileLoad waits for before hiding
        // the progress bar.
        List<Tile> tiles = tileMap.get(baseFactor);
        if (tiles != null) {
            initialTileCount = tiles.size();
            for (int i = 0; i < tiles.size(); i++) {
                execute(new TileLoadTask(this, tiles.get(i), new Path(basePath)));
            }
        }
    }

    /**
     * Picks the factor matching how many canvas pixels one view pixel covers, clamped to
     * [baseFactor, picMaxZoomScale] and truncated, e.g. canvas 1620 and view 1080: scale 2 gives
     * 3, scale 0.6 gives 0.9 and so factor 2.
     */
    private int getSuitableScale() {
        return (int) Math.max(baseFactor,
                Math.min(picMaxZoomScale,
                        getMatrixScaleX(controlMatrix) * mSvgCanvasInitialWidth / getWidth()));
    }

    /**
     * Marks tiles of the wanted factor visible or not and loads missing visible ones only when
     * showProgressBar is true (view settled); tiles of other non-base factors are hidden and their
     * bitmaps recycled, base tiles are kept and only their visibility updated.
     */
    private synchronized void refreshRequireTiles(boolean showProgressBar) {
        if (tileMap == null) {
            return;
        }

        int sampleScale = getSuitableScale();
        for (Map.Entry<Integer, List<Tile>> tileMapEntry : tileMap.entrySet()) {
            List<Tile> tiles = tileMapEntry.getValue();
            for (int i = 0; i < tiles.size(); i++) {
                Tile tile = tiles.get(i);
                if (tile.sampleSize == sampleScale) {
                    if (tileVisible(tile)) {
                        tile.visible = true;
                        // The loading flag keeps a tile from being queued twice while its task
                        // runs.
                        if (!tile.loading && tile.bitmap == null && showProgressBar) {
                            execute(new TileLoadTask(this, tile, new Path(basePath)));
                        }
                    } else if (tile.sampleSize != baseFactor) {//不在视野区，且不是baseMap就移除
                        tile.visible = false;
                        if (tile.bitmap != null) {
                            tile.bitmap.recycle();
                            tile.bitmap = null;
                        }
                    }
                } else if (tile.sampleSize != baseFactor) {//不在视野区，且不是baseMap就移除
                    tile.visible = false;
                    if (tile.bitmap != null) {
                        tile.bitmap.recycle();
                        tile.bitmap = null;
                    }
                } else {//保留baseMap的tile
                    tile.visible = tileVisible(tile);
                }
            }
        }
    }

    /**
     * Converts the view edges to canvas pixels, scales them into the tile's sampled space and
     * reports any overlap, e.g. factor 3 with canvas x 100 to 500 visible gives 300 to 1500, which
     * overlaps a tile spanning 0 to 810.
     */
    private boolean tileVisible(Tile tile) {
        float sVisLeft = tile.sampleSize * viewToSourceX(0);
        float sVisRight = tile.sampleSize * viewToSourceX(getWidth());
        float sVisTop = tile.sampleSize * viewToSourceY(0);
        float sVisBottom = tile.sampleSize * viewToSourceY(getHeight());
        return !(sVisLeft > tile.sRect.right || tile.sRect.left > sVisRight
                || sVisTop > tile.sRect.bottom || tile.sRect.top > sVisBottom);
    }

    /**
     * Inverse of sourceToViewX for a scale-and-translate matrix.
     */
    private float viewToSourceX(float vx) {
        return (vx - getMatrixTransX(controlMatrix)) / getMatrixScaleX(controlMatrix);
    }

    private float viewToSourceY(float vy) {
        return (vy - getMatrixTransY(controlMatrix)) / getMatrixScaleY(controlMatrix);
    }

    private void initialFinish() {
        //初始化完成
        if (mActivity != null && mActivity instanceof NewToolPathActivity) {
            ((NewToolPathActivity) mActivity).hideProgressBar();
        }
    }

    /**
     * Positions by the canvas's own width and height, so callers reset or restore the matrix
     * first, as getTemplateBitmap and the video frames do.
     */
    private void drawVideoWaterMark(Canvas mCanvas) {
        // In the bottom-right corner, as on the screen, until the user removes it.
        if (!isUserSubscription && mSaveWaterBitmap != null) {
            mCanvas.drawBitmap(mSaveWaterBitmap, mCanvas.getWidth() - mSaveWaterBitmap.getWidth(),
                    mCanvas.getHeight() - mSaveWaterBitmap.getHeight(), null);
        }
    }

    private Matrix inverseMatrix;

    /**
     * Inverts controlMatrix to turn a view point into canvas pixels, truncated to ints, e.g. scale
     * 2 and translation (100, 50) map (300, 250) to (100, 100).
     */
    private Point mapClickPoint2SvgEntity(PointF point) {
        retrieveMatrixInfo();
        if (inverseMatrix == null) {
            inverseMatrix = new Matrix();
        }
        inverseMatrix.reset();
        controlMatrix.invert(inverseMatrix);
        float[] srcFloatArray = {point.x, point.y};
        float[] disFloatArray = new float[2];
        inverseMatrix.mapPoints(disFloatArray, srcFloatArray);

        return new Point((int) disFloatArray[0], (int) disFloatArray[1]);
    }

    // 长按切换到所按色块的颜色
    class LongPressRunnable implements Runnable {
        /**
         * View coordinates of the ACTION_DOWN that armed this run.
         */
        public float x;
        public float y;

        @Override
        public void run() {
            // Runs on the UI thread after the 500 ms delay; a moved finger or a disabled feature
            // leaves it without effect.
            if (!isLongPressSelColorActive) {
                return;
            }
            if (isMoved) {
                return;
            }
            // Setting isLongPress makes ACTION_UP skip painting even if no block is found below.
            isLongPress = true;
            mIsLockCanvas = true;
            Point point = mapClickPoint2SvgEntity(new PointF(this.x, this.y));
            int pointX = point.x;
            int pointY = point.y;
            // Reports the first unpainted, non-error block of a different number within tap
            // tolerance so the listener can switch to its color.
            for (SvgPathWrapper pathWrapper : mSvgEntity.getSvgBlockPathWrapperList()) {
                if (pathWrapper == null || pathWrapper.getRegion() == null
                        || pathWrapper.getPathId() == selectPathId || pathWrapper.isFillColor()
                        || pathWrapper.isErrorBlock || !checkRegionContains(pathWrapper.getRegion(), pointX, pointY,
                        pathWrapper.getBonusRectF().width(), pathWrapper.getBonusRectF().height(), mMatrixInfo.scale)) {
                    continue;
                }
                if (mPaintListener != null) {
                    mPaintListener.onLongPress(pathWrapper.getPathId());
                }
                break;
            }
            mIsLockCanvas = false;
        }
    }

    /**
     * 记录松手后，滑动惯性值
     * tranX : 滑动x值
     * tranY ；滑动y值
     */
    private class FlingAnimator extends ValueAnimator
            implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        /**
         * Total fling offset in view pixels; lastTrans holds how much of it has been applied.
         */
        private float tranX;
        private float tranY;
        private float lastTransX;
        private float lastTransY;

        private FlingAnimator() {
            addUpdateListener(this);
            addListener(this);
            setInterpolator(new DecelerateInterpolator());
            setDuration(300);
            setFloatValues(0.0f, 1.0f);
        }

        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // Applies only the increment since the previous frame so the summed translation equals
            // tran × value, then clamps and updates tile visibility.
            controlMatrix.postTranslate(tranX * value - lastTransX, tranY * value - lastTransY);
            lastTransX = lastTransX + (tranX * value - lastTransX);
            lastTransY = lastTransY + (tranY * value - lastTransY);
            checkBonus(controlMatrix);
            refreshRequireTiles(false);
            invalidate();
        }

        /**
         * Clears the applied amounts so a restarted fling begins from zero.
         */
        public void start() {
            lastTransX = 0.0f;
            lastTransY = 0.0f;
            super.start();
        }

        public void onAnimationStart(Animator animation) {

        }

        /**
         * Tiles are loaded only once the glide ends.
         */
        public void onAnimationEnd(Animator animation) {
            refreshRequireTiles(true);
        }

        public void onAnimationCancel(Animator animation) {

        }

        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * 保存矩阵的数据
     */
    private static class MatrixInfo {
        //缩放的倍数
        private float scale;
        // x方向的位移
        private float transX;
        // y方向的位移
        private float transY;
    }
    //==================================位图创建=============================================

    static class TileLoadTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Weak references let a queued task finish without keeping a released view or dropped tile
         * alive.
         */
        WeakReference<PathViewPro> viewRef;
        WeakReference<Tile> tileRef;

        Path path;
        Exception exception;

        /**
         * The tile is flagged loading at construction, before queuing, so refreshRequireTiles will
         * not queue it again.
         */
        TileLoadTask(PathViewPro view, Tile tile, Path path) {
            this.viewRef = new WeakReference<>(view);
            this.tileRef = new WeakReference<>(tile);
            this.path = path;
            tile.loading = true;
        }

        protected Bitmap doInBackground(Void... params) {
            try {
                PathViewPro view = viewRef.get();
                Tile tile = tileRef.get();
                if (tile != null && view != null) {
                    // A tile hidden by the time the task runs is skipped and its loading flag
                    // cleared so it can be queued later.
                    if (tile.visible) {
                        // ARGB_4444 with a transparent background so the tile can sit over the
                        // fill layer; size equals the tile's sampled rectangle.
                        Bitmap bitmap = Bitmap.createBitmap(tile.sRect.width(), tile.sRect.height(), Bitmap.Config.ARGB_4444);
                        Paint paint = new Paint();
                        paint.setDither(true);
                        paint.setAntiAlias(true);
                        paint.setStrokeWidth(10f);

                        Canvas canvas = new Canvas(bitmap);

                        // Scaling by the factor and shifting by the tile origin draws canvas-space
                        // line art at the tile's density into its local pixels.
                        Matrix matrix = new Matrix();
                        matrix.postScale(tile.sampleSize, tile.sampleSize);
                        matrix.postTranslate(-tile.sRect.left, -tile.sRect.top);
                        canvas.setMatrix(matrix);

                        view.drawBasePath(paint, canvas);
                        return bitmap;
                    } else {
                        tile.loading = false;
                    }
                } else if (tile != null) {
                    tile.loading = false;
                }
            } catch (Exception e) {
                exception = new Exception(e);
            } catch (OutOfMemoryError oom) {
                exception = new Exception(oom);
            }
            return null;
        }

        /**
         * Runs on the main thread: stores the bitmap, clears loading and tells the view; a null
         * result still counts as a finished load.
         */
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            PathViewPro view = viewRef.get();
            Tile tile = tileRef.get();
            if (tile != null) {
                tile.loading = false;
                if (bitmap != null) {
                    tile.bitmap = bitmap;
                }
                if (view != null) {
                    view.onTileLoad();
                }
            }
            if (exception != null) {
                LogUtils.Loge("CJY==renderError", exception.getMessage());
            }
        }

    }

    class Tile {
        /**
         * Measured in canvas pixels times sampleSize, so a tile's bitmap maps 1:1 to this
         * rectangle.
         */
        Rect sRect;//在原始图片中的rect值
        Rect vRect;//在当前View中的rect值
        Bitmap bitmap;//分块位图

        /**
         * Visible tiles at the wanted factor are the ones onDraw draws and refreshRequireTiles
         * loads.
         */
        boolean visible = false;
        int sampleSize = 1;
        boolean loading = false;
    }

    // 分享动画线程，逐块显示已涂色区域
    class PathShareAnim extends Thread {
        /**
         * Highest priority so the 60 ms reveal ticks stay regular.
         */
        public PathShareAnim() {
            setPriority(Thread.MAX_PRIORITY);
        }

        @Override
        public void run() {
            super.run();
            try {
                // Runs until setShowShareAnim(false) clears the flag; the fields are shared with
                // the UI thread without locking.
                while (mIsShowShareAnim) {
                    Thread.sleep(60L);
                    // Adds one block per tick; once all are shown, it holds for 120 ticks (about
                    // 7.2 s) and restarts from none.
                    if (mAnimPathCount == mClickPathId.size()) {
                        continueCount++;
                    } else {
                        mAnimPathCount++;
                    }
                    if (continueCount == 120) {
                        continueCount = 0;
                        mAnimPathCount = 0;
                    }
                    // postInvalidate because this runs off the UI thread.
                    postInvalidate();
                }
            } catch (Exception e) {
                LogUtils.Loge("CJY==", e.getMessage());
            }
        }
    }

    /**
     * Encodes the coloring process: one second of the finished picture, then blocks appearing in
     * click order jumpFrame at a time, then the finished picture for the remaining frames. Nothing
     * happens without template info.
     */
    class Image2Thread extends Thread {
        @Override
        public void run() {
            super.run();
            if (mImgInfo == null) return;
            String videoName = Utils.getSvgName(mImgInfo) + ".mp4";
            LogUtils.Loge("CJY==mediaSave pathView", videoName);
            // Any existing file at the target path is deleted before encoding.
            File videoSavePath = new File(ShareUtils.getVideoSavePath(getContext(), videoName));
            MediaVideoGenerator mediaVideoGenerator = new MediaVideoGenerator(new IMediaVideoListener() {
                @Override
                public void onFrameGenerate(Canvas nextFrame) {
                    // Each frame redraws from scratch on white; blocks use original paths under
                    // mShareMatrix, so they are drawn at video size.
                    if (mSvgEntity == null) return;
                    //白色背景
                    nextFrame.drawColor(Color.WHITE);
                    // The first 36 frames, one second at DEFAULT_FRAME_RATE, show the finished
                    // picture.
                    if (drawFinishTemplateCount < 36) {//绘制结束图片
                        nextFrame.save();
                        nextFrame.setMatrix(mShareMatrix);
                        for (int i = 0; i < mClickPathId.size(); i++) {
                            if (mVideoSvgPathWrapperIdHashMap.get(mClickPathId.get(i)) != null) {
                                SvgPathWrapper pathWrapper = mVideoSvgPathWrapperIdHashMap.get(mClickPathId.get(i));
                                if (pathWrapper != null) {
                                    if (!isTexturePic) {
                                        mVideoFillPathPaint.setColor(pathWrapper.getFillColor());
                                    }
                                    nextFrame.drawPath(pathWrapper.getOriginalPath(), mVideoFillPathPaint);
                                }
                            }
                        }
                        drawDecorationLayer(nextFrame, mVideoLinePathPaint);
                        drawLineLayer(nextFrame, mVideoLinePathPaint);
                        drawFinishTemplateCount++;
                        nextFrame.restore();
                        drawVideoWaterMark(nextFrame);
                    } else {
                        // recordIndex counts how many recorded blocks this frame reveals; once it
                        // passes the list size the finished picture repeats.
                        if (recordIndex <= mClickPathId.size()) {
                            nextFrame.save();
                            nextFrame.setMatrix(mShareMatrix);
                            for (int i = 0; i < recordIndex; i++) {
                                if (mVideoSvgPathWrapperIdHashMap.get(mClickPathId.get(i)) != null) {
                                    SvgPathWrapper pathWrapper = mVideoSvgPathWrapperIdHashMap.get(mClickPathId.get(i));
                                    if (pathWrapper != null) {
                                        if (!isTexturePic) {
                                            mVideoFillPathPaint.setColor(pathWrapper.getFillColor());
                                        }
                                        nextFrame.drawPath(pathWrapper.getOriginalPath(), mVideoFillPathPaint);
                                    }
                                }
                            }
                            drawDecorationLayer(nextFrame, mVideoLinePathPaint);
                            drawLineLayer(nextFrame, mVideoLinePathPaint);
                            nextFrame.restore();
                            drawVideoWaterMark(nextFrame);
                            // jumpFrame is set on this thread before generateVideo starts, so
                            // frames read the final value.
                            recordIndex += jumpFrame;
                        } else {
                            //绘制结束图片
                            nextFrame.save();
                            nextFrame.setMatrix(mShareMatrix);
                            for (int i = 0; i < mClickPathId.size(); i++) {
                                if (mVideoSvgPathWrapperIdHashMap.get(mClickPathId.get(i)) != null) {
                                    SvgPathWrapper pathWrapper = mVideoSvgPathWrapperIdHashMap.get(mClickPathId.get(i));
                                    if (pathWrapper != null) {
                                        if (!isTexturePic) {
                                            mVideoFillPathPaint.setColor(pathWrapper.getFillColor());
                                        }
                                        nextFrame.drawPath(pathWrapper.getOriginalPath(), mVideoFillPathPaint);
                                    }
                                }
                            }
                            drawDecorationLayer(nextFrame, mVideoLinePathPaint);
                            drawLineLayer(nextFrame, mVideoLinePathPaint);
                            nextFrame.restore();
                            drawVideoWaterMark(nextFrame);
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    LogUtils.Loge(TAG, "video==success");
                    if (mActivity != null) {
                        if (mActivity instanceof NewToolPathActivity) {
                            ((NewToolPathActivity) mActivity).onSaveVideoSuccess();
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    LogUtils.Loge(TAG, "video==onError==" + message);
                    if (mActivity != null) {
                        if (mActivity instanceof NewToolPathActivity) {
                            ((NewToolPathActivity) mActivity).onSaveVideoError();
                        }
                    }
                }

                @Override
                public void onProgressChange(int percent) {
                }
            }, 2); //视频合成
            if (videoSavePath.exists()) {
                videoSavePath.delete();
            }
            // Target frames equal blocks + 3 s × 36, so n + 108; the step grows with it, e.g. 400
            // blocks give 508 frames and a step of round(2.54) = 3, and fewer than 192 blocks keep
            // a step of 1.
            mediaVideoGenerator.setFrameRate(DEFAULT_FRAME_RATE);
            float allCount = mClickPathId.size() / (float) DEFAULT_FRAME_RATE + 3f;
            float factFrame = allCount * DEFAULT_FRAME_RATE;
            if (factFrame < 300) {
                jumpFrame = 1;
            } else if (factFrame < 600) {
                jumpFrame = Math.round(factFrame / 200f);
            } else if (factFrame < 2000) {
                jumpFrame = Math.round(factFrame / 100f);
            } else {
                jumpFrame = Math.round(factFrame / 50f);
            }

            // Duration in seconds is n / step / 36 plus 2, e.g. 400 blocks at step 3 give about
            // 5.7 s.
            mediaVideoGenerator.generateVideo(mClickPathId.size() / (float) jumpFrame / DEFAULT_FRAME_RATE + 2f, videoWidth, videoHeight, videoSavePath.getAbsolutePath());
        }
    }

    //==================================动画缩放区域=========================================
    private class ScaleAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {

        /**
         * Start and end matrix entries copied at construction; mResult is the interpolated matrix
         * written each frame.
         */
        private float[] mStart = new float[9];
        private float[] mEnd = new float[9];
        private float[] mResult = new float[9];

        /**
         * The duration is set here and the default ValueAnimator interpolator applies.
         */
        private ScaleAnimator(Matrix start, Matrix end, long duration) {
            setDuration(duration);
            addUpdateListener(this);
            start.getValues(mStart);
            end.getValues(mEnd);
            setFloatValues(0.0f, 1.0f);
        }

        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            float fraction = animation.getAnimatedFraction();

            // Every one of the 9 entries is interpolated linearly; for scale-and-translate
            // matrices the mix is again a valid scale-and-translate.
            for (int i = 0; i < 9; i++) {
                mResult[i] = mStart[i] + (mEnd[i] - mStart[i]) * value;
            }
            controlMatrix.setValues(mResult);

            // Only the final frame loads tiles; earlier frames just update visibility.
            if (fraction >= 1) {
                refreshRequireTiles(true);
            } else {
                refreshRequireTiles(false);
            }
            invalidate();
        }
    }

    private class PathWrapperAnimation extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener,
            Animator.AnimatorListener {

        private PathWrapperAnimation(SvgPathWrapper pathWrapper) {
            RectF rectF = pathWrapper.getBonusRectF();
            float wOffset = Math.max(Math.abs(rectF.left - animCx), Math.abs(rectF.right - animCx));
            float hOffset = Math.max(Math.abs(rectF.top - animCy), Math.abs(rectF.bottom - animCy));
            float radius = (float) Math.sqrt(Math.pow(wOffset, 2) + Math.pow(hOffset, 2));

            mRadius = radius;

            setFloatValues(0.0f, radius);
            setInterpolator(new DecelerateInterpolator());
            setDuration(PATH_ANIMATION_DURATION);
            addUpdateListener(this);
            addListener(this);
        }

        public void onAnimationStart(Animator animation) {

        }

        public void onAnimationEnd(Animator animation) {
            mRadius = 0;
            isDrawAnim = false;
            animPathWrapper.setAnim(false);
            drawAnimPath(animPathWrapper);
            animPathWrapper = null;
            pathWrapperAnimation = null;
            invalidate();
        }

        public void onAnimationCancel(Animator animation) {

        }

        public void onAnimationRepeat(Animator animation) {

        }

        public void onAnimationUpdate(ValueAnimator animation) {
            mRadius = (float) animation.getAnimatedValue();
            invalidate();
        }
    }

    private static final long CHANGE_BRUSH_DURATION = 30L;
    private static final long CHANGE_BRUSH_DELAY = 30L;
    private static final int IDLE = 3;
    /**
     * Upper bound on the canvas height in initSvgEntityInfo.
     */
    private static final int MAX_CANVAS_SIZE = 2048;
    private static final long PATH_ANIMATION_DURATION = 300;
    /**
     * Height in dp of the bottom fade in the audio finish state.
     */
    private static final float VIEW_HEIGHT_OFFSET = 254;
    private static final float PAINT_SCALE_OFFSET = 0.3f; // 显示数字的缩放偏移量
    /**
     * Width of the template bitmap; its height follows the aspect.
     */
    private static final int IMG_WIDTH = 1024;//绘画保存时图像尺寸
    private static final long SCALE_DURATION = 200;//图像放大时间
    /**
     * Ceiling for zoom and the last sample factor for tiles, which initialTileMap needs to be a
     * whole number.
     */
    private static final int MAX_ZOOM = 8;//图片最大放大倍数
    private static final long ONE_KEY_SCALE_DURATION = 300;//一键动画时间
    private static final int MODE_NORMAL = 1;
    /**
     * Bounds side in canvas pixels above which tap tolerance drops from DP22 to
     * UNNECESSARY_PADDING.
     */
    private static final int MAX_WIDTH_SIZE = 44;//宽高达到这个值的误差取小值
    private static final int DP22 = 22;
    /**
     * Both tolerances are in canvas pixels at scale 1 and shrink as the zoom grows.
     */
    private static final int UNNECESSARY_PADDING = 11;//放大后点击区域判断误差允许大小

    /**
     * Frames per second for the encoder and for the jump-step arithmetic in Image2Thread.
     */
    private static final int DEFAULT_FRAME_RATE = 36;//视频帧率
}
