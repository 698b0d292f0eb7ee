package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.adPop.PopBackHome;
import com.obtetro.coloringbynumber.adPop.PopToolDouble;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.appInterface.IPaintViewListener;
import com.obtetro.coloringbynumber.appInterface.IPurchaseRewardOnClick;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.AutoChangeSourceImageView;
import com.obtetro.coloringbynumber.view.GivePaintGiftPopupWindow;
import com.obtetro.coloringbynumber.view.ImageViewToolBrush;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.picfun.paymediation.OnPayResult;
import io.reactivex.disposables.Disposable;

/**
 * Coloring screen built around PathViewPro. It keeps the find and brush hint tool counts and
 * animates rewards flying into their icons.
 */
public class NewToolPathActivity extends BaseActivity implements View.OnClickListener, AdsManagerListener, IPurchaseRewardOnClick, OnPayResult,
        IPaintViewListener, PopBackHome.IPopBackHomeAction, PopToolDouble.IPopDoubleAction {

    public PathViewPro mPathView;
    private ImageView iv_tip_success;
    private LinearLayout ll_tip_success;
    private int mToolFindCount;
    private int mToolBrushCount;
    private boolean mIsLottieAnim;
    private ImageViewToolBrush iv_tool_brush;
    private LottieAnimationView iv_tool_find;
    private TextView tv_tip_success_num;
    private TextView tv_tool_find_num;
    private TextView tv_tool_brush_num;
    private TextView tv_tool_find_hint_num;
    private TextView tv_tool_brush_hint_num;
    // 1: find tool, 3: brush tool
    private int toolMode;
    // 1: find tool, 2: brush tool
    private int toolType;

    private float mTipSuccessInitX;
    private float mTipSuccessInitY;
    private View.OnLayoutChangeListener onLayoutChangeListener;
    /**
     * Flies the given banner to the active tool icon, pulses the icon, updates its count, then
     * floats a "+N" label. Timeline: lift and fade-in 0–700ms, flight 1000–1500ms, pulse
     * 1500–1750ms, label 1600–2150ms.
     */
    private void showColorHintToolCountAnimator(View view) {
        TextView addText = null;
        View toolView = null;
        TextView numText = null;
        switch (toolMode) {
            case 1:
                addText = tv_tool_find_hint_num;
                toolView = iv_tool_find;
                numText = tv_tool_find_num;
                break;
            case 3:
                addText = tv_tool_brush_hint_num;
                toolView = iv_tool_brush;
                numText = tv_tool_brush_num;
                break;
            default:
                break;
        }
        // Any toolMode other than 1 or 3 leaves these null, so nothing animates.
        if (toolView == null || numText == null || addText == null) {
            return;
        }
        float translationY = Utils.dip2px(this, 30);
        int[] toolLocation = new int[2];
        toolView.getLocationOnScreen(toolLocation);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float tx = toolLocation[0] + toolView.getWidth() / 2f - (location[0] + view.getWidth() / 2f);
        // translationY is absolute, not relative. ty is the offset between the two centres
        // measured now, plus the same 30dp used by animator2.
        float ty = toolLocation[1] + toolView.getHeight() / 2f - (location[1] + view.getHeight() / 2f)
                + translationY;
        // While flying the banner fades out and shrinks to 10%, so it appears to drop into the
        // icon.
        PropertyValuesHolder pvhAlpha1 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        PropertyValuesHolder pvhTranslationX = PropertyValuesHolder.ofFloat("translationX", tx);
        PropertyValuesHolder pvhTranslationY = PropertyValuesHolder.ofFloat("translationY", ty);
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha1, pvhTranslationX, pvhTranslationY,
                PropertyValuesHolder.ofFloat("scaleX", 1, 0.1f)
                , PropertyValuesHolder.ofFloat("scaleY", 1, 0.1f));
        animator1.setDuration(500);
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 0, 1),
                PropertyValuesHolder.ofFloat("translationY", -translationY));
        animator2.setDuration(700);
        animator2.start();
        // Copied into new locals because the anonymous listener below can only capture effectively
        // final variables.
        View toolView1 = toolView;
        TextView numText1 = numText;
        // 700 + 300 = 1000ms delay, so the flight starts 300ms after the fade-in and lift end, and
        // it finishes at 1500ms.
        animator1.setStartDelay(animator2.getDuration() + 300);
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(toolView1,
                        PropertyValuesHolder.ofFloat("scaleX", 1, 1.2f, 1f),
                        PropertyValuesHolder.ofFloat("scaleY", 1, 1.2f, 1f));
                objectAnimator1.setInterpolator(new LinearInterpolator());
                objectAnimator1.setDuration(250);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(numText1,
                        PropertyValuesHolder.ofFloat("translationX", 0, 10, 0),
                        PropertyValuesHolder.ofFloat("translationY", 0, 10, 0));
                objectAnimator2.setInterpolator(new LinearInterpolator());
                objectAnimator2.setDuration(250);
                objectAnimator1.start();
                objectAnimator2.start();
                // The new count appears 150ms into the 250ms icon pulse. toolMode is read when
                // this task runs, not when the animation began.
                mHandler.postDelayed(() -> {
                    if (toolMode == 1) {
                        numText1.setText(String.valueOf(mToolFindCount));
                    } else {
                        numText1.setText(String.valueOf(mToolBrushCount));
                    }
                }, 150);
            }
        });
        animator1.start();

        // The "+N" label rises 12dp. Its alpha keyframes 0,1,1,0 are evenly spaced, so it is fully
        // opaque from about 183ms to 367ms of its 550ms.
        int trans = Utils.dip2px(Utils.getApp(), 12);
        ObjectAnimator addNumAnimator = ObjectAnimator.ofPropertyValuesHolder(addText,
                PropertyValuesHolder.ofFloat("translationY", 0, -trans),
                PropertyValuesHolder.ofFloat("alpha", 0, 1, 1, 0)
        );
        addNumAnimator.setDuration(550);
        // Starts at 1600ms, 100ms after the banner reaches the tool, and ends at 2150ms.
        addNumAnimator.setStartDelay(1600);
        TextView addNumTextView = addText;
        addNumAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                addNumTextView.setVisibility(View.VISIBLE);
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Parked at +12dp and hidden. The next run still starts from 0 because the start
                // values above are explicit.
                addNumTextView.setTranslationY(trans);
                addNumTextView.setVisibility(View.GONE);
            }
        });
        addNumAnimator.start();

    }

    /**
     * The find count comes from the argument. The brush count is written only when positive, so a
     * zero brush count leaves the old text in place.
     */
    private void changeColorHintCount(int count) {
        if (tv_tool_find_num != null) {
            tv_tool_find_num.setText(String.valueOf(count));
        }
        if (tv_tool_brush_num != null && mToolBrushCount > 0) {
            tv_tool_brush_num.setText(String.valueOf(mToolBrushCount));
        }
    }

    private void getColorHintToolCountInfo(int count) {
        if (ll_tip_success == null || tv_tip_success_num == null || iv_tip_success == null) {
            return;
        }
        // The same "+count" text is used both on the banner and on the label next to the active
        // tool.
        tv_tip_success_num.setText(getString(R.string.add_hint, count));
        switch (toolMode) {
            case 1:
                tv_tool_find_hint_num.setText(getString(R.string.add_hint, count));
                iv_tip_success.setImageResource(R.drawable.icon_tip_success_find);
                break;
            case 3:
                tv_tool_brush_hint_num.setText(getString(R.string.add_hint, count));
                iv_tip_success.setImageResource(R.drawable.icon_tip_success_brush);
                break;
            default:
                break;
        }
        // The listener runs once. It records the banner's laid-out position, removes itself, and
        // only then starts the animation, because screen locations read before layout are not
        // usable.
        onLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            mTipSuccessInitX = v.getX();
            mTipSuccessInitY = v.getY();
            ll_tip_success.removeOnLayoutChangeListener(onLayoutChangeListener);
            showColorHintToolCountAnimator(ll_tip_success);
        };
        // mTipSuccessInitX of 0 means no position has been captured yet, so the view waits for its
        // first layout. A view whose real X is 0 takes this branch on every call.
        if (mTipSuccessInitX == 0) {
            ll_tip_success.addOnLayoutChangeListener(onLayoutChangeListener);
        } else {
            // Put the banner back where it was first laid out and at full size. The previous run
            // left it moved onto the tool icon and scaled to 0.1.
            ll_tip_success.setX(mTipSuccessInitX);
            ll_tip_success.setY(mTipSuccessInitY);
            ll_tip_success.setScaleX(1f);
            ll_tip_success.setScaleY(1f);
            showColorHintToolCountAnimator(ll_tip_success);
        }
        // Shown only after the listener is attached, so a layout pass caused by becoming visible
        // (when it was GONE) is caught by the listener.
        ll_tip_success.setVisibility(View.VISIBLE);
    }

    private AutoChangeSourceImageView mAutoChangeSourceImageView;

    private CountDownTimer mPaintGiftTimeDown;
    private GivePaintGiftPopupWindow mGivePaintGiftPop;
    private CountDownTimer mBrushTimer;


    private Disposable newUserFirstPaintRecordTimeDisposable;

    /**
     * Timers, the subscription and the popup are stopped before super.onDestroy() so their
     * callbacks cannot reach views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        AdsManagerOm.release();

        if (mPaintGiftTimeDown != null) {
            mPaintGiftTimeDown.cancel();
            mPaintGiftTimeDown = null;
        }
        if (mGivePaintGiftPop != null) {
            mGivePaintGiftPop.dismiss();
        }
        if (mBrushTimer != null) {
            mBrushTimer.cancel();
            mBrushTimer = null;
        }
        if (mAutoChangeSourceImageView != null) {
            mAutoChangeSourceImageView.freeMemory();
        }
        if (newUserFirstPaintRecordTimeDisposable != null) {
            newUserFirstPaintRecordTimeDisposable.dispose();
            newUserFirstPaintRecordTimeDisposable = null;
        }
        if (mPathView != null) {
            mPathView.release();
        }
        super.onDestroy();
    }

    private long mStartPaintTime;
    private int mPathTotalCount;
    private int mPathPaintCount;

    /**
     * A start time of 0 means painting never began. FINISH_PIC and QUIT_EDITOR are skipped then,
     * because the duration would be measured from the epoch.
     */
    private boolean checkPicError() {
        return mStartPaintTime == 0;
    }

    private void trackEditEvent(ImgInfo imgInfo, EditEvent event) {
        if (imgInfo == null) {
            return;
        }
        switch (event) {
            case LONG_PRESS:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "LongTap", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TAP_SOCIAL:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "tap_social", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TAP_WAND:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "tap_wand", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TAP_BRUSH:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "tap_brush", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case ENTER_EDITOR:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "enter_editor", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case FINISH_PIC:
                if (checkPicError()) {
                    return;
                }
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "finish_pic",
                        EventUtils.assembleTemplateProperty(imgInfo,
                                "play_duration", Math.round((System.currentTimeMillis() - mStartPaintTime) / 1000f)));
                break;
            case QUIT_EDITOR:
                if (checkPicError()) {
                    return;
                }
                // A duration of 65,400ms is reported as 65 seconds. Progress uses float division,
                // so 30 of 120 paths gives 25. A total of 0 does not throw; it gives NaN or
                // Infinity, which Math.round turns into 0 or Integer.MAX_VALUE.
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "quit_editor",
                        EventUtils.assembleTemplateProperty(imgInfo, "play_duration",
                                Math.round((System.currentTimeMillis() - mStartPaintTime) / 1000f),
                                "pic_progress", Math.round(((float) mPathPaintCount / mPathTotalCount * 100))));
                break;
            case ENTER_SHARING:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "enter_sharing", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case QUIT_SHARING:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "quit_sharing", EventUtils.assembleTemplateProperty(imgInfo));

                break;
            case TAP_SAVE:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "tap_save", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TAP_SHARE:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "tap_share", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TAP_NEXT:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "tap_next", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TAP_WATERMARK:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "tap_watermark", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case USE_HINT:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "use_hint", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case GET_HINT_1:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "get_hint_1", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case GET_HINT_2:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "get_hint_2", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case GET_HINT_3:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "get_hint_3", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case USE_WAND:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "use_wand", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case GET_WAND:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "get_wand", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case USE_BRUSH:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "use_brush", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case GET_BRUSH:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "get_brush", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TOOL_GIFT_ACTIVE:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "Toolgift_active", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TOOL_GIFT_SHOW:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "Toolgift_show", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TOOL_GIFT_TAP:
                // The local tap counter is raised before the event is sent.
                recordTapGiftCount();
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "Toolgift_tap", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TOOL_GIFT_POP_SHOW:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "Toolgift_popupshow", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TOOL_GIFT_DOUBLE_TAP:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "Toolgift_popup2xtap", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case GET_WAND_POPUP:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "get_wand_popup", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case GET_WAND_POPUP_TAP:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "get_wand_popup_tap", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            default:
                break;
        }
    }

    private void recordTapGiftCount() {
        mUserPropertyBean.setTapGiftCount(mUserPropertyBean.getTapGiftCount() + 1);
    }

    public void selectDisLike() {
        hideBanner();

    }

    /**
     * toolType values other than 1 and 2 fall back to the generic gift animation. The same rule
     * applies to the idle file below.
     */
    final String getGiftEnterLottieFileName() {
        switch (toolType) {
            case 1:
                return "find_in.json";
            case 2:
                return "brush_in.json";
            default:
                return "lottie_gift_enter.json";
        }
    }

    private String getGiftIdleLottieFileName() {
        switch (toolType) {
            case 1:
                return "find_play.json";
            case 2:
                return "brush_play.json";
            default:
                return "lottie_gift_display.json";
        }
    }

    public void showHintToolNormalAnim(String type, int playCount) {
        LogUtils.Loge("CJY==edit Hint Tool", "onAnimTrigger==" + type + "==" + mIsLottieAnim);
        if (iv_tool_find == null) {
            return;
        }
        // Plays when type is "color", in any case, or when no find tools are left.
        if ("color".equalsIgnoreCase(type) || mToolFindCount == 0) {
            // Guards against restarting while a run is in progress. The flag is cleared only by
            // the end listener below.
            if (mIsLottieAnim) {
                return;
            }
            mIsLottieAnim = true;
            // Lottie repeat count means extra loops, so the animation plays playCount + 1 times.
            iv_tool_find.setRepeatCount(playCount);
            // Listeners are cleared first, so repeated calls do not stack end listeners.
            iv_tool_find.removeAllAnimatorListeners();
            iv_tool_find.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsLottieAnim = false;
                }
            });
            iv_tool_find.playAnimation();
        }
    }
}
