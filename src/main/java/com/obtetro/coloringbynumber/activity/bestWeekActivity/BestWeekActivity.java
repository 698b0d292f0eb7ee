/*
 * Shows the weekly best-picture vote list in a two-column grid and lets the user preview a
 * picture, vote for it, or open it for coloring. initData records an entry event, registers this
 * activity as the ad listener and asks the presenter for data. The presenter answers through the
 * contract View methods: bindData, the loading and error views, and showVoteSuccess. Locked
 * pictures open a reward popup whose buttons reach onClick. Reward-video callbacks then call
 * completeReward, which acts on whatever mRewardCategory showVideoPop or showVoteSuccess set last
 * and then clears it.
 */
package com.obtetro.coloringbynumber.activity.bestWeekActivity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.KKMediation.AdPlatform;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.activity.NewToolPathActivity;
import com.obtetro.coloringbynumber.activity.PreViewImageActivity;
import com.obtetro.coloringbynumber.base.BaseMvpActivity;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.constant.SaleConstant;
import com.obtetro.coloringbynumber.database.BestWeekMultipleItem;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.presenter.ITemplateRewardWindowImpl;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.BestWeekItemDecoration;
import com.obtetro.coloringbynumber.view.BestWeekVoteSuccessWindow;
import com.picfun.paymediation.OnPayResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BestWeekActivity extends BaseMvpActivity<BestWeekActivityPresenter> implements
        BestWeekActivityContract.View,
        BaseQuickAdapter.OnItemChildClickListener,
        View.OnClickListener,
        OnPayResult, AdsManagerListener {

    /**
     * The entry location goes in as an extra. initData and showVoteSuccess read it back as an
     * event property.
     */
    public static void launch(Context context, String enterLocation) {
        Intent intent = new Intent(context, BestWeekActivity.class);
        intent.putExtra("enterLocation", enterLocation);
        context.startActivity(intent);
    }

    /**
     * recycler
     */
    private RecyclerView mRecyclerView;
    private ConstraintLayout mLoadingView;
    /**
     * 加载错误
     */
    private ConstraintLayout mErrorView;
    private Button mBtnTryAgain;
    private ImageView mBack;

    /**
     * Created lazily by showVoteSuccess and reused for later votes. onDestroy dismisses it if it
     * is still showing.
     */
    private BestWeekVoteSuccessWindow mBestWeekVoteSuccessPop;

    /**
     * Created lazily by showVideoPop with this activity as click listener, so the popup's buttons
     * land in onClick.
     */
    private ITemplateRewardWindowImpl<AppCompatActivity, BestWeekActivity> mITemplateRewardWindowImpl;
    /**
     * Chooses what the next finished reward video grants. showVideoPop sets TEMPLATE_SIMPLE and
     * showVoteSuccess sets PAINT_GIFT_DOUBLE. completeReward resets it to null, so a second reward
     * callback for the same video grants nothing more.
     */
    private RewardCategory mRewardCategory;

    /**
     * 被点击的，符合解锁条件的bean
     */
    private ImgInfo mRewardImgInfo;

    /**
     * 获得阈值高度
     */
    private int topHeight;
    /**
     * 顶部y轴滑动距离
     */
    private int scrollDy = 0;
    /**
     * adapter
     */
    private AdapterBestWeek mAdapter;
    private BestWeekItemDecoration bestWeekItemDecoration;


    @Override
    protected BestWeekActivityPresenter createPresenter() {
        return new BestWeekActivityPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_best_week;
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.best_recycler);
        // Zero change duration makes items redrawn by setVote or setNewData update in place
        // without a cross-fade.
        RecyclerView.ItemAnimator mItemAnimator = mRecyclerView.getItemAnimator();
        if (mItemAnimator != null) {
            mItemAnimator.setChangeDuration(0L);
        }
        mErrorView = findViewById(R.id.error_view);
        mBtnTryAgain = findViewById(R.id.btn_try_again);
        mLoadingView = findViewById(R.id.loading_view);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(v -> {
            // Posts an event with code 1000 on the default EventBus before finishing. The back key
            // reaches this same path through performClick in onKeyDown.
            EventBus.getDefault().post(new MessageEvent<>(1000));
            finish();
        });
        RelativeLayout mToolbar = findViewById(R.id.best_week_bg);
        TextView bestMondayToolbarTitle = findViewById(R.id.title);
        bestMondayToolbarTitle.setText("每周最佳投票");

        // The toolbar starts fully transparent and fades in as the list scrolls.
        mToolbar.setAlpha(0);
        topHeight = Utils.dip2px(this, 155);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollDy is a running sum of the deltas seen by this listener, not a position
                // read from the list. For example, if 155dp converts to 465px, scrollDy 93 gives
                // alpha 0.2, and anything from 465 up gives alpha 1.
                scrollDy += dy;
                if (scrollDy < topHeight) {
                    float scale = scrollDy / (float) topHeight;
                    mToolbar.setAlpha(scale);
                } else {
                    mToolbar.setAlpha(1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        EventUtils.recordThinkDataEvent(this, "meizhouzuijia_enter", "location",
                getIntent().getStringExtra("enterLocation"));
        // The listener is set here and set again on every onResume.
        initAd();

        if (mPresenter != null) {
            mPresenter.getData();
        }
    }

    /**
     * 初始化广告
     */
    private void initAd() {
        AdsManagerOm.setAdListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManagerOm.setAdListener(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back not taken by a popup of BaseActivity closes the screen, as the back button does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press handled by the base class, such as one closing a popup, stops here.
            if (super.onKeyDown(keyCode, event)) {
                return true;
            }
            mBack.performClick();
            return true;
        }
        return false;
    }

    @Override
    public void bindData(List<BestWeekMultipleItem> data, boolean isFirst, boolean isVoted) {
        // Only a first call builds the adapter, layout manager and decoration. Later calls just
        // update the vote flag, data and item count, so the first call must pass isFirst true or
        // the else branch has no decoration to update.
        if (isFirst) {
            mAdapter = new AdapterBestWeek(data);
            mAdapter.setVote(isVoted);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 and items of type 1 or 3 span both columns, while every other
                    // item takes one column. For example, a header at 0 fills a row and plain
                    // items at 1 and 2 share the next row.
                    if (position == 0) {
                        return 2;
                    } else if (mAdapter != null) {
                        BestWeekMultipleItem item = mAdapter.getItem(position);
                        if (item != null && (item.getItemType() == 1 || item.getItemType() == 3)) {
                            return 2;
                        }
                    }
                    return 1;
                }
            });

            mRecyclerView.setAdapter(mAdapter);
            // The decoration is given the item count, which the else branch refreshes with
            // setDataSize.
            bestWeekItemDecoration = new BestWeekItemDecoration(data.size());
            bestWeekItemDecoration.setVote(isVoted);

            mRecyclerView.addItemDecoration(bestWeekItemDecoration);
            mRecyclerView.setLayoutManager(gridLayoutManager);

            mAdapter.setOnItemChildClickListener(this);

        } else {
            bestWeekItemDecoration.setDataSize(data.size());
            bestWeekItemDecoration.setVote(isVoted);

            if (mAdapter != null) {
                mAdapter.setVote(isVoted);
                mAdapter.setNewData(data);
            }
        }

    }

    @Override
    public void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        mErrorView.setVisibility(View.VISIBLE);

        // Retry hides the error view and reruns initData. That records the entry event again and
        // re-registers the ad listener before data is requested again.
        mBtnTryAgain.setOnClickListener(v -> {
            EventUtils.recordThinkDataEvent(this,
                    "network_retry",
                    "location",
                    "theme_inner");
            hideErrorView();
            initData();
        });
    }

    @Override
    public void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }


    @Override
    public void showVoteSuccess() {
        // The next finished reward video will take the double-gift branch of completeReward.
        mRewardCategory = RewardCategory.PAINT_GIFT_DOUBLE;
        if (mBestWeekVoteSuccessPop == null) {
            mBestWeekVoteSuccessPop = new BestWeekVoteSuccessWindow(this);
        }
        if (!mBestWeekVoteSuccessPop.isShowing()) {
            EventUtils.recordThinkDataEvent(this, "meizhouzuijia_show_popview_3");
            mBestWeekVoteSuccessPop.showAtLocation(mRecyclerView, Gravity.NO_GRAVITY, 0, 0);
        }

        if (mPresenter != null) {
            EventUtils.recordThinkDataEvent(this, "meizhouzuijia_submit", "location",
                    getIntent().getStringExtra("enterLocation"));
            // The decoration and adapter are marked as voted locally before the voted data is
            // fetched again.
            bestWeekItemDecoration.setVote(true);
            mAdapter.setVote(true);

            mPresenter.getVotedData();
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        BestWeekMultipleItem bean = (BestWeekMultipleItem) adapter.getItem(position);

        // Rapid repeated taps are ignored. The item is still read first.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        // Checks run in a fixed order, and the first one that applies decides: two AdUtils app
        // checks, then VIP, then the picture's sale type. Anything not gated opens coloring
        // directly.
        if (view.getId() == R.id.lottie_like) {
            if (bean == null || bean.imgInfo == null) {
                return;
            }
            bean.imgInfo.setEnterLocation("activity_meizhouzuijia");
            EventUtils.refreshClickState(bean.imgInfo, EventUtils.ClickPosition.TEMPLATE);
            EventUtils.recordThinkDataEvent(mContext,
                    "tap_pic",
                    EventUtils.assembleTemplateProperty(bean.imgInfo));

            if (mUserPropertyBean != null) {
                mUserPropertyBean.setPic_taped(mUserPropertyBean.getPic_taped() + 1);
                EventUtils.recordThinkDataUserProperty(mContext, "pic_taped", mUserPropertyBean.getPic_taped());
            }

            // When the app check is true and the ad check is false, coloring opens without the VIP
            // or sale-type checks.
            if (AdUtils.checkAppFor22092215(mContext) && !AdUtils.show22092215Ad(mContext)) {
                startPathActivity(bean.imgInfo, false);
                return;
            }

            if (AdUtils.checkAppFor082101230509(mContext) && !AdUtils.show082101230509Ad(mContext)) {
                startPathActivity(bean.imgInfo, false);
                return;
            }

            //VIP用户直接进入涂色
            if (SPFUtils.getIsVIPUser(mContext)) {
                startPathActivity(bean.imgInfo, false);
                return;
            }

            //非解锁图片
            if (bean.imgInfo.getSaleType() == SaleConstant.SALE_SUBSCRIPTION ||
                    bean.imgInfo.getSaleType() == SaleConstant.SALE_REWARD) {
                // isSubscriptionUsed becomes 1 once completeReward unlocks the picture, so later
                // taps skip the reward popup.
                if (bean.imgInfo.getIsSubscriptionUsed() == 1) {
                    startPathActivity(bean.imgInfo, false);
                } else {
                    showVideoPop(bean.imgInfo);
                }
            } else {
                startPathActivity(bean.imgInfo, false);
            }
        } else if (view.getId() == R.id.iv_pic) {
            if (bean == null || bean.imgInfo == null) {
                return;
            }
            EventUtils.recordThinkDataEvent(this, "meizhouzuijia_pic_tap");

            Intent intent = new Intent(this, PreViewImageActivity.class);
            intent.putExtra("theme_url", bean.coverUrl);
            startActivity(intent);
            overridePendingTransition(R.anim.picture_anim_enter, R.anim.picture_anim_fade_in);
        } else if (view.getId() == R.id.iv_best_week_vote) {
            // Votes need a network connection. The image id and week id go to the presenter, which
            // reports success through the View contract.
            if (Utils.isNetworkConnected(this)) {
                if (mPresenter != null && bean != null) {
                    mPresenter.vote(bean.imgInfo.getId(), bean.weekId);
                }
            } else {
                Utils.makeText("网络链接失败");
            }
        }
    }

    /**
     * Opens coloring for the image id with request code 1. enter_with_reward is false from taps;
     * completeReward sends the same extras with true after a reward.
     */
    private void startPathActivity(ImgInfo imgInfo, boolean isEnterWithAd) {
        if (mContext != null) {
            Intent intent = new Intent(this, NewToolPathActivity.class);
            intent.putExtra("svg_path", imgInfo.getId());
            intent.putExtra("enter_with_reward", isEnterWithAd);
            intent.putExtra("type_finish", true);
            startActivityForResult(intent, 1);
        }
    }

    private void showVideoPop(ImgInfo imgInfo) {
        // The picture and category are kept for completeReward. The purchase source and template
        // name are written to static EventUtils fields before the popup shows.
        this.mRewardImgInfo = imgInfo;
        mRewardCategory = RewardCategory.TEMPLATE_SIMPLE;
        EventUtils.sPurchaseSource = EventUtils.PurchaseSource.PIC;
        EventUtils.templateName = imgInfo.getName();

        if (mITemplateRewardWindowImpl == null) {
            mITemplateRewardWindowImpl = new ITemplateRewardWindowImpl<>(this, this);
        }

        // The popup is anchored to the window's decor view at 0,0, then the picture is loaded into
        // it.
        mITemplateRewardWindowImpl.showRewardPopupWindow(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        mITemplateRewardWindowImpl.loadImgIntoImageView(imgInfo);
    }


    @Override
    public void onClick(View v) {
        // Handles the buttons of the reward popup created in showVideoPop.
        switch (v.getId()) {
            case R.id.template_reward_cancel:
                if (mITemplateRewardWindowImpl != null) {
                    mITemplateRewardWindowImpl.hideRewardPopupWindow();
                }
                break;
            case R.id.template_reward_remove_ad:
                showStorePopupWindow(null, this, this, false, null);
                break;
            case R.id.template_reward_watch_reward_click_holder:
                EventUtils.trackRewardTrigger(this, "pic");
                Utils.sendAdjustEvent("60n4bm");
                // Plays a reward video only when one is available; otherwise it shows a long
                // toast.
                if (AdsManagerOm.isHasRewardVideo(this)) {
                    AdsManagerOm.showAd(this, AdType.REWARD_VIDEO, "rv_best_week");
                } else {
                    Utils.makeTextLong(R.string.string_12);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdLoadSuccess(AdType adType, AdPlatform adPlatform) {

    }

    @Override
    public void onAdLoadFailed(AdType adType, AdPlatform adPlatform, int i, String s) {

    }

    @Override
    public void onAdShow(AdType adType, AdPlatform adPlatform) {
        if (adType == AdType.REWARD_VIDEO) {
            EventUtils.trackRewardPlay(this);
        }
    }

    @Override
    public void onAdClose(AdType adType, AdPlatform adPlatform) {
        // A closed reward video also calls completeReward, as onComplete does. Because
        // completeReward clears the category, whichever callback comes second only hides the
        // popup.
        if (adType == AdType.REWARD_VIDEO) {
            EventUtils.trackRewardImpression(this, "bestWeek");
            completeReward();
        } else if (adType == AdType.INTERSTITIAL) {
            // Closing an interstitial clears the new-user reward flag.
            SPFUtils.setIsNewUserFirstReward143(this, false);
        }
    }

    @Override
    public void onComplete(AdType adType, AdPlatform adPlatform) {
        if (adType == AdType.REWARD_VIDEO) {
            EventUtils.trackRewardImpression(BestWeekActivity.this, "bestWeek");
            EventUtils.trackRewardCallBack(BestWeekActivity.this, "bestWeek");
            completeReward();
        }
    }

    private void completeReward() {
        // The popup is hidden for any category, even a null one.
        if (mITemplateRewardWindowImpl != null) {
            mITemplateRewardWindowImpl.hideRewardPopupWindow();
        }
        if (mRewardCategory != null) {
            if (mRewardCategory == RewardCategory.TEMPLATE_SIMPLE &&
                    mRewardImgInfo != null) {
                // Marks the in-memory picture as unlocked so the tap handler opens it directly
                // next time, then opens coloring with enter_with_reward true.
                mRewardImgInfo.setIsSubscriptionUsed(1);
                EventUtils.recordThinkDataEvent(BestWeekActivity.this,
                        "reward_pic",
                        EventUtils.assembleTemplateProperty(mRewardImgInfo));
                Intent intentDetail = new Intent(this, NewToolPathActivity.class);
                intentDetail.putExtra("svg_path", mRewardImgInfo.getId());
                intentDetail.putExtra("enter_with_reward", true);
                intentDetail.putExtra("type_finish", true);
                startActivityForResult(intentDetail, 1);
            } else if (mRewardCategory == RewardCategory.PAINT_GIFT_DOUBLE) {

                // Switches the vote-success popup to its double view, if it exists, and adds one
                // to editHintCount on the queried app info bean.
                if (mBestWeekVoteSuccessPop != null) {
                    mBestWeekVoteSuccessPop.initDoubleView();
                }
                EventUtils.recordThinkDataEvent(BestWeekActivity.this, "meizhouzuijia_show_popview_4");

                PainByNumberInfoBean info = GreenDaoUtils.queryAppInfoBean();
                if (info != null) {
                    info.setEditHintCount(info.getEditHintCount() + 1);
                }
            }
        }

        // Cleared in every case, so each reward is granted at most once per category set.
        mRewardCategory = null;
    }

    @Override
    public void onBannerLoaded(AdPlatform adPlatform, FrameLayout bannerAdParent) {

    }

    @Override
    public void onNewBannerLoaded(AdPlatform adPlatform, View bannerAd) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the popup window is not left attached after the activity is gone.
        if (mBestWeekVoteSuccessPop != null && mBestWeekVoteSuccessPop.isShowing()) {
            mBestWeekVoteSuccessPop.dismiss();
        }
    }
}
