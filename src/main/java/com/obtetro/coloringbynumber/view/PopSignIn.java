/*
 * Runs the daily morning/evening sign-in popup for free in-game items, using the server's clock
 * where it can get it. show() inflates the layout and calls calcTime(), which reads the time from
 * the server's Date response header or falls back to the device clock. It then passes that time to
 * resolveTime(), which resets the stored statuses on a new day and labels each slot. The label
 * text drives what a tap does, and claiming swaps in a gift layout that records the claim and adds
 * the items. A single countdown subscription is kept in mCountDownDispose and is restarted or
 * disposed as the popup refreshes or closes.
 */
package com.obtetro.coloringbynumber.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.net.NetUrlConfig;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SignInConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopSignIn extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private ImageView ivNightResign;
    private ImageView ivMorningResign;
    private TextView timeMorningTv;
    private TextView timeNightTv;
    private View mMorningBgView;
    private View mNightBgView;
    private TextView mMorningSignTv;
    private TextView mNightSignTv;
    /**
     * The sign-in label last tapped; showGiftView reads its id to decide whether the morning or
     * evening slot is being claimed, so it must be set before that method runs.
     */
    private TextView mCurClickTv;
    private TextView mSignInHintTv;
    /**
     * Today's date as yyyy-MM-dd once resolveTime has run; it is persisted only when a gift is
     * actually granted.
     */
    private String signDate;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private SimpleDateFormat signInSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Set to GMT in the constructor so a millisecond duration formats as a plain clock reading,
     * e.g. 3,725,000 ms shows as 01:02:05; this only works for durations under 24 hours.
     */
    private SimpleDateFormat timeCountDownSdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    private Disposable mCountDownDispose;
    /**
     * True while a server-time request is pending, so repeated show() calls cannot stack requests;
     * cleared by resolveTime and on dismiss.
     */
    private boolean isFetchingTime;

    public PopSignIn(Context context) {
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);
        setOnDismissListener(() -> {
            isFetchingTime = false;
        });
        timeCountDownSdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    public void show(View parent) {
        // A request is already in flight and will show the popup itself when it resolves.
        if (isFetchingTime) {
            return;
        }

        View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.pop_daily_sign_in, null);
        setContentView(mMenuView);

        mMenuView.findViewById(R.id.iv_signIn_close).setOnClickListener(this);
        timeMorningTv = mMenuView.findViewById(R.id.time_morning_tv);
        timeNightTv = mMenuView.findViewById(R.id.time_night_tv);
        ivNightResign = mMenuView.findViewById(R.id.iv_night_resign);
        ivMorningResign = mMenuView.findViewById(R.id.iv_morning_resign);
        mMorningBgView = mMenuView.findViewById(R.id.ll_sign_in_morning);
        mNightBgView = mMenuView.findViewById(R.id.ll_sign_in_night);
        mMorningSignTv = mMenuView.findViewById(R.id.tv_sign_in_morning);
        mMorningSignTv.setOnClickListener(this);
        mNightSignTv = mMenuView.findViewById(R.id.tv_sign_in_night);
        mNightSignTv.setOnClickListener(this);
        mSignInHintTv = mMenuView.findViewById(R.id.signIn_hint_tv);

        // The popup is not shown here; resolveTime shows it only after the current time is known.
        calcTime(parent);

    }

    private void calcTime(View parent) {
        isFetchingTime = true;
        // The response body is ignored; only the Date header is used as the server's clock.
        Api.getApiService().getServerTime(NetUrlConfig.discoverUrl).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                long nowTime = 0;
                try {
                    Headers headers = response.headers();
                    String dateStr = headers.get("Date");
                    // A missing or unparsable header makes this throw, and the catch falls back to
                    // the device clock, so the popup always opens.
                    Date date = new Date(dateStr);
                    nowTime = date.getTime();
                } catch (Exception e) {
                    nowTime = System.currentTimeMillis();
                }
                resolveTime(parent, nowTime);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Network failure also falls back to the device clock rather than blocking the
                // popup.
                resolveTime(parent, System.currentTimeMillis());
            }
        });
    }

    private void resolveTime(View parent, long nowTime) {
        isFetchingTime = false;
        signDate = SignInConfig.getSignInDate();
        String nowDate = signInSdf.format(nowTime);
        // A first run (no stored date) or a stored date other than today clears both slots back to
        // unclaimed (0), so each slot can be claimed once per calendar day.
        if (TextUtils.isEmpty(signDate) || !nowDate.equalsIgnoreCase(signDate)) {
            SignInConfig.setMorningSignInStatus(0);
            SignInConfig.setNightSignInStatus(0);
        }
        signDate = nowDate;
        int hour = getCurHour(nowTime);
        // Milliseconds elapsed since local midnight; e.g. 15:30:00 gives 15*3,600,000 + 30*60,000
        // = 55,800,000.
        int millisSeconds = hour * 60 * 60 * 1000 + getCurMinute(nowTime) * 60 * 1000 + getCurSecond(nowTime) * 1000;
        // 早上
        int morningSignInStatus = SignInConfig.getMorningSignInStatus();
        // Status 0 means unclaimed and 1 means claimed; any other value leaves the morning views
        // as inflated.
        if (morningSignInStatus == 0) {
            if (hour < 11) {
                mMorningSignTv.setText("未领取");
                changeBg(mMorningBgView, false);
                showMorningTimeTv(false);
            } else if (hour < 13) {
                mMorningSignTv.setText("领取");
                showMorningTimeTv(false);
                changeBg(mMorningBgView, true);
            } else if (hour < 19) {
                showMorningTimeTv(true);
                long morningRemainTime = 19 * 60 * 60 * 1000L - millisSeconds;
                startTimeCountDown(morningRemainTime, timeMorningTv, parent);
                changeBg(mMorningBgView, true);
                mMorningSignTv.setText("补签");
            } else if (hour < 21) {
                showMorningTimeTv(false);
                mMorningSignTv.setText("未领取");
                changeBg(mMorningBgView, false);
            } else {
                showMorningTimeTv(false);
                mMorningSignTv.setText("未领取");
                changeBg(mMorningBgView, false);
            }
        } else if (morningSignInStatus == 1) {
            showMorningTimeTv(false);
            mMorningSignTv.setText("已领取");
            changeBg(mMorningBgView, false);
        }
        // 晚上
        int nightSignInStatus = SignInConfig.getNightSignInStatus();
        if (nightSignInStatus == 0) {
            // The evening claim window is hours 19 and 20, and the make-up window runs from 21:00
            // to midnight. The morning and evening countdown windows never overlap, so the single
            // countdown subscription covers both.
            if (hour < 19) {
                showNightTimeTv(false);
                mNightSignTv.setText("未领取");
                changeBg(mNightBgView, false);
            } else if (hour < 21) {
                showNightTimeTv(false);
                mNightSignTv.setText("领取");
                changeBg(mNightBgView, true);
            } else {
                showNightTimeTv(true);
                // Counts down to midnight; e.g. at 22:15:00 the start is 86,400,000 - 80,100,000 =
                // 6,300,000 ms, shown as 01:45:00.
                long nightRemainTime = 24 * 60 * 60 * 1000L - millisSeconds;
                startTimeCountDown(nightRemainTime, timeNightTv, parent);
                mNightSignTv.setText("补签");
                changeBg(mNightBgView, true);
            }
        } else if (nightSignInStatus == 1) {
            showNightTimeTv(false);
            mNightSignTv.setText("已领取");
            changeBg(mNightBgView, false);
        }

        // Shown at the window origin with full-screen size, over whatever view the caller passed
        // in.
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Replaces any running countdown, writes the starting value at once, then ticks each second on
     * the main thread. When the time runs out it re-runs calcTime so the labels move on to the
     * next state.
     */
    private void startTimeCountDown(long remainMillisSeconds, TextView tv, View parent) {
        if (mCountDownDispose!= null) {
            mCountDownDispose.dispose();
        }
        tv.setText(String.format("剩余: %s", timeCountDownSdf.format(remainMillisSeconds)));
        Observable.interval(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override public void onSubscribe(Disposable d) {
                mCountDownDispose = d;
            }

            @Override public void onNext(Long aLong) {
                // interval's first tick arrives after one second with index 0, so tick n means n+1
                // seconds have passed since the start.
                long countTime = (aLong + 1) * 1000L;
                countTime = remainMillisSeconds - countTime;
                if (countTime <= 0) {
                    // Called directly because interval never completes by itself; this disposes
                    // the ticker and refreshes the popup.
                    onComplete();
                    return;
                }
                tv.setText(String.format("剩余: %s", timeCountDownSdf.format(countTime)));
            }

            @Override public void onError(Throwable e) {
            }

            @Override public void onComplete() {
                LogUtils.Loge("CJY==signIn", "onComplete");
                if (mCountDownDispose != null) {
                    mCountDownDispose.dispose();
                }
                // Fetches the time again and re-labels both slots, which also calls showAtLocation
                // again.
                calcTime(parent);
            }
        });
    }

    private void showNightTimeTv(boolean isShow) {
        if (isShow) {
            ivNightResign.setVisibility(View.VISIBLE);
            timeNightTv.setVisibility(View.VISIBLE);
        } else {
            ivNightResign.setVisibility(View.GONE);
            timeNightTv.setVisibility(View.GONE);
        }
    }

    private void showMorningTimeTv(boolean isShow) {
        if (isShow) {
            ivMorningResign.setVisibility(View.VISIBLE);
            timeMorningTv.setVisibility(View.VISIBLE);
        } else {
            ivMorningResign.setVisibility(View.GONE);
            timeMorningTv.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the device's default time zone, so the hour and minute values follow local time, not
     * GMT.
     */
    private int getCurHour(long curTime) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(curTime);
        return mCalendar.get(Calendar.HOUR_OF_DAY);
    }

    private int getCurMinute(long curTime) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(curTime);
        return mCalendar.get(Calendar.MINUTE);
    }

    private int getCurSecond(long curTime) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(curTime);
        return mCalendar.get(Calendar.SECOND);
    }

    /**
     * Expects the view's background to be a GradientDrawable, or the cast throws. It recolors that
     * drawable to one fixed color when isLighten is true and another otherwise.
     */
    private void changeBg(View view, boolean isLighten) {
        GradientDrawable morningBg = (GradientDrawable) view.getBackground();
        if (isLighten) {
            morningBg.setColor(Color.parseColor("#FF7D90"));
        } else {
            morningBg.setColor(Color.parseColor("#AFAFAF"));
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_signIn_close:
            // The gift layout's confirm button shares this listener, so closing either layout
            // stops the countdown before dismissing.
            case R.id.age_sel_gift_get_tv:
                if (mCountDownDispose!=null) {
                    mCountDownDispose.dispose();
                }
                dismiss();
                break;
            case R.id.tv_sign_in_morning:
            case R.id.tv_sign_in_night:
                resolveClickEventByText((TextView) v);
                break;
        }
    }

    /**
     * The label written by resolveTime acts as the slot's state, so dispatch is by text: claim
     * grants the gift directly (reason 6), and make-up starts a reward ad when hosted by
     * TemplateActivity. Already-claimed and not-yet-open labels only flash a hint.
     */
    private void resolveClickEventByText(TextView tv) {
        mCurClickTv = tv;
        String text = tv.getText().toString();
        if ("领取".equalsIgnoreCase(text)) {
            showGiftView(6);
        } else if ("补签".equalsIgnoreCase(text)) {
            if (mContext instanceof TemplateActivity) {
                ((TemplateActivity) mContext).showRewardAd(RewardCategory.SIGN_IN_REWARD);
            }
        } else if ("已领取".equalsIgnoreCase(text)) {
            showToastTv("今天领取过了");
        } else if ("未领取".equalsIgnoreCase(text)) {
            // Builds the hint with that slot's claim window; for any other view id the time part
            // stays empty.
            String time = "";
            if (tv.getId() == R.id.tv_sign_in_morning) {
                time = "11:00-13:00";
            } else if (tv.getId() == R.id.tv_sign_in_night) {
                time = "19:00-21:00";
            }
            showToastTv(String.format("请%s再来领取免费提示哦", time));
        }
    }

    /**
     * Fades the hint in over 300 ms, then posts a 300 ms fade-out one second later; a new message
     * during that second reuses the same view.
     */
    private void showToastTv(String msg) {
        mSignInHintTv.setText(msg);
        mSignInHintTv.animate().alpha(1).setDuration(300).start();
        mHandler.postDelayed(() -> {
            mSignInHintTv.animate().alpha(0).setDuration(300).start();
        }, 1000L);
    }

    /**
     * Public so a reward-ad flow can grant the gift with its own reason code, but it relies on
     * mCurClickTv already being set by a tap. It closes the sign-in layout, records today as
     * signed, and marks the slot claimed. It then reuses this popup to show the gift layout over
     * the activity's decor view.
     */
    public void showGiftView(int reason) {
        dismiss();
        SignInConfig.setSignInDate(signDate);
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_age_sel_gift, null);
        ImageView giftIv = view.findViewById(R.id.age_sel_gift_iv);
        TextView giftTv = view.findViewById(R.id.age_sel_gift_tv);
        int giftType;
        int giftNum;
        if (mCurClickTv.getId() == R.id.tv_sign_in_morning) {
            giftType = SignInConfig.getMorningSignInGiftType();
            giftNum = SignInConfig.getMorningSignInGiftNum();
            SignInConfig.setMorningSignInStatus(1);
        } else {
            giftType = SignInConfig.getNightSignInGiftType();
            giftNum = SignInConfig.getNightSignInGiftNum();
            SignInConfig.setNightSignInStatus(1);
        }
        EventUtils.recordThinkDataEvent(mContext, "GetItem", "reason", reason, "type", giftType, "num", giftNum);
        // Type 0 is the hint item and type 1 is the auto brush; any other type keeps the layout's
        // default image and text but is still passed to rewardUser.
        if (giftType == 0) {
            giftIv.setImageResource(R.drawable.age_gift_find);
            giftTv.setText(String.format("提示道具x%s", giftNum));
        } else if (giftType == 1) {
            giftIv.setImageResource(R.drawable.age_gift_brush);
            giftTv.setText(String.format("自动画笔x%s", giftNum));
        }
        rewardUser(giftType, giftNum);

        view.findViewById(R.id.age_sel_gift_get_tv).setOnClickListener(this);

        setContentView(view);
        if (mContext instanceof Activity) {
            showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Adds giftNum to the matching counter on the app-info bean returned by the query; other gift
     * types change nothing.
     */
    private void rewardUser(int giftType, int giftNum) {
        PainByNumberInfoBean painByNumberInfoBean = GreenDaoUtils.queryAppInfoBean();
        if (giftType == 0) {
            painByNumberInfoBean.setEditHintCount(painByNumberInfoBean.getEditHintCount() + giftNum);
        } else if (giftType == 1) {
            painByNumberInfoBean.setToolBrushCount(painByNumberInfoBean.getToolBrushCount() + giftNum);
        }
    }

}
