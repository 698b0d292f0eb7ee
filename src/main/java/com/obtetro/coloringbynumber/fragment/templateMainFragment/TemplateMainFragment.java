/*
 * Runs the main template screen: a banner carousel sits above a tab strip, and each tab pages
 * through a child fragment. initView wires the views, keeps a per-day open counter and sets up
 * reward-test flags. initData clears the fragment and title lists and asks the presenter for tabs
 * and banner data, and bindTemplateFragment and bindBannerData then fill the pager and the
 * carousel. ViewPagerAdapter holds the same two list objects, so any change made here shows in the
 * pager after notifyDataSetChanged. The reward flows store a pending picture in mRewardImgInfo and
 * mRewardCategory, and onReward reads them when the hosting activity reports a reward.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.color.by.number.dreamer.wow.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.adPop.PopRare;
import com.obtetro.coloringbynumber.banner.BannerBean;
import com.obtetro.coloringbynumber.base.BaseMVPFragment;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.BannerBgColor;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.fragment.BaseFragment;
import com.obtetro.coloringbynumber.fragment.templateFragment.TemplateFragment;
import com.obtetro.coloringbynumber.presenter.ITemplateRewardWindowImpl;
import com.obtetro.coloringbynumber.qd.QdManager;
import com.obtetro.coloringbynumber.qd.QdPop;
import com.obtetro.coloringbynumber.qd.Sp;
import com.obtetro.coloringbynumber.qd.VipActivity;
import com.obtetro.coloringbynumber.skin.MainTitleTab;
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.socialBonus.BonusFragment;
import com.obtetro.coloringbynumber.tools.AdTestSPFUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.FadeOutImageView;
import com.ly.xbanner.XBanner;
import com.union.UnionManager;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view side of the template contract. It is also the click listener for the reward
 * popup, and onClick handles that popup's button ids.
 */
public class TemplateMainFragment extends BaseMVPFragment<TemplateMainFragmentPresenter> implements TemplateMainFragmentContract.View, View.OnClickListener {
    /**
     * Set once in initView. It picks the tablet banner height ratio and the tablet banner URL.
     */
    private boolean isPad;
    private AppBarLayout mAppBarLayout;
    private ConstraintLayout mErrorView;
    private ConstraintLayout mLoadDataPb;
    private MainTitleTab mTabLayout;
    private ViewPager mViewPager;
    /**
     * This list and mImgTitle are shared by reference with ViewPagerAdapter. The title at index i
     * belongs to the fragment at index i, so both lists must be changed together.
     */
    private List<BaseFragment> mImgFragment;
    private List<String> mImgTitle;
    private XBanner mBanner;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Holds one colour pair per banner position. initData skips the banner request while this has
     * entries, and onPageSelected hands it to mGaussFadeOut.
     */
    private SparseArray<BannerBgColor> bannerBitmaps;
    private FadeOutImageView mGaussFadeOut;

    /**
     * This field and mRewardCategory hold the picture waiting for a reward. showRewardImmediate,
     * showVideoPop and showRarePop set them, and onReward consumes the category.
     */
    private ImgInfo mRewardImgInfo;
    private RewardCategory mRewardCategory;
    private TemplateActivity mActivity;
    private ITemplateRewardWindowImpl<AppCompatActivity, TemplateMainFragment> mITemplateRewardWindowImpl;
    private PopRare mPopRare;

    private QdPop mQdPop;
    /**
     * Bound to the main looper, so posted work such as hiding the progress view or showing the
     * popup runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private RelativeLayout mQdRl;
    private RelativeLayout mVipRl;

    @Override
    protected TemplateMainFragmentPresenter createPresenter() {
        return new TemplateMainFragmentPresenter();
    }

    @Override
    protected void initView() {
        // Must stay paired with the unregister in onDestroyView, because EventBus throws if the
        // same subscriber is registered twice.
        EventBus.getDefault().register(this);
        mAppBarLayout = contentView.findViewById(R.id.app_bar_layout);
        mQdRl = contentView.findViewById(R.id.qd_rl);
        mVipRl = contentView.findViewById(R.id.vip_rl);
        isPad = Utils.isTabletDevice(mContext);
        mErrorView = contentView.findViewById(R.id.error_view);
        Button btnTryAgain = contentView.findViewById(R.id.btn_try_again);
        mTabLayout = contentView.findViewById(R.id.template_tab_layout);
        mViewPager = contentView.findViewById(R.id.template_view_pager);
        mBanner = contentView.findViewById(R.id.social_banner);
        mQdPop = new QdPop(getContext());
        mLoadDataPb = contentView.findViewById(R.id.loading_view);
        // The banner height is derived from the screen width. A 1600 px wide tablet gets 1600 / 3
        // = 533 px, and a 1080 px wide phone gets 1080 / 2 = 540 px.
        if (isPad) {
            if (mBanner != null && mBanner.getLayoutParams() != null) {
                mBanner.getLayoutParams().height = (int) (Utils.getDeviceWidth(mContext) / 3.0F);
            }
        } else {
            if (mBanner != null && mBanner.getLayoutParams() != null) {
                mBanner.getLayoutParams().height = (int) (Utils.getDeviceWidth(mContext) / 2.0F);
            }
        }
        mGaussFadeOut = contentView.findViewById(R.id.fade_out_img);
        // A retry hides the error view and reruns initData, which clears the tabs and rebuilds
        // them.
        btnTryAgain.setOnClickListener(view -> {
            EventUtils.recordThinkDataEvent(mContext, "network_retry","location","home_template");
            hideErrorView();
            initData();
        });

        // Today's date as a yyyy-MM-dd string, compared as text with the stored open_date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String today = sdf.format(System.currentTimeMillis());
        String open_date = GreenDaoUtils.queryUserPropertyBean().getOpen_date();

        // This runs before open_date is updated below, so it compares against the previous open
        // day. A new user only gets the trigger on a later day than that stored date, and an empty
        // date does not count. Every other user gets the trigger on every call.
        if(AdTestSPFUtils.getIsNewUser(mContext)){
            if(!TextUtils.isEmpty(open_date) && !today.equalsIgnoreCase(open_date)){
                AdTestSPFUtils.setRewardPopTestConditionTrigger(mContext,true);
            }
        }else {
            AdTestSPFUtils.setRewardPopTestConditionTrigger(mContext,true);
        }
        if(AdTestSPFUtils.getRewardPopTestConditionTrigger(mContext)){
            checkRewardPicTestTriggerCondition();
        }

        // The first open on a new day resets the daily test conditions, stores today and adds one
        // to open_day. A null open_date also counts as a new day, because equalsIgnoreCase(null)
        // is false.
        if (!today.equalsIgnoreCase(open_date)) {
            AdTestSPFUtils.resetTestCondition(mContext);
            GreenDaoUtils.queryUserPropertyBean().setOpen_date(today);
            GreenDaoUtils.queryUserPropertyBean().setOpen_day(GreenDaoUtils.queryUserPropertyBean().getOpen_day() + 1);
            EventUtils.recordThinkDataUserProperty(mContext, "open_day", GreenDaoUtils.queryUserPropertyBean().getOpen_day());
            if (SPFTopicUtils.getIpActivityStart()) {
                SPFTopicUtils.setOpenDay();
            }

            try {
                // open_date was just set to today, so the parsed time is the start of today and
                // the gap is under one day. The 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms limit
                // therefore always holds, and the event depends only on open_day being 2.
                long time = sdf.parse(GreenDaoUtils.queryUserPropertyBean().getOpen_date()).getTime();
                long currentTimeMillis = System.currentTimeMillis();
                if (GreenDaoUtils.queryUserPropertyBean().getOpen_day() == 2 && (currentTimeMillis - time) < 2 * 24 * 60 * 60 * 1000) {
                    Utils.sendAdjustEvent("c285p6");
                }
            } catch (Exception e) {
                LogUtils.Loge("CJY==remain", e.getMessage());
            }
        }
        if (getActivity() != null) {
            SkinHelper.getInstance().addSkinView(getActivity(), mTabLayout);
        }

        // The click records an event carrying Sp's time string, then shows mQdPop anchored to the
        // same view. The work is posted to mHandler.
        mQdRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("exam_time", Sp.getTimeString());
                        AppColorDreamer.onEvent("qdIconOnclick", bundle);
                        mQdPop.show(mQdRl);
                    }
                });


            }
        });
        mVipRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), VipActivity.class));
            }
        });

        // Both header icons start an endless pulse; see initAni.
        initAni(mQdRl);
        initAni(mVipRl);

    }

    /**
     * A stored type of -1 becomes 1 and is reported once, since later calls see 1 and change
     * nothing. Type 2 sets the reward-picture trigger, and any other value leaves the state as it
     * is.
     */
    private void checkRewardPicTestTriggerCondition(){
       int userType = AdTestSPFUtils.getRewardPicUserType(mContext);
        if(userType == -1){
            AdTestSPFUtils.setRewardPicTestUserType(mContext,1);
            EventUtils.recordThinkDataEvent(mContext,"abt_reward_window_new","value",1);
            EventUtils.recordThinkDataUserProperty(mContext, "abt_reward_window","normal");
        }else if(userType == 2){
            AdTestSPFUtils.setRewardPicTestTrigger(mContext,true);
        }
    }


    @Override
    protected void initData() {
        // The child manager is used because the pages are fragments nested inside this one.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (mImgFragment == null) {
            mImgFragment = new LinkedList<>();
        }
        if (mImgTitle == null) {
            mImgTitle = new LinkedList<>();
        }
        // The adapter is created once and reused on retry, and it keeps the same list objects that
        // are cleared below.
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new ViewPagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mImgFragment, mImgTitle);
        }
        // The lists are cleared before setAdapter, so the pager shows no pages until
        // bindTemplateFragment fills them.
        mImgFragment.clear();
        mImgTitle.clear();
        mViewPager.setAdapter(mViewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mPresenter.loadTemplateFragment();

        // Banner data is only requested while no colours are cached, so a retry after a successful
        // banner load skips it.
        if (null == bannerBitmaps || bannerBitmaps.size() <= 0) {
            mPresenter.getBannerData();
        }
    }

    @Override
    public void scrollToTop() {
        // Expands the app bar with animation, then asks every non-null page to scroll to its top.
        if (mAppBarLayout != null && mImgFragment != null) {
            mAppBarLayout.setExpanded(true,true);
            for (int i = 0; i < mImgFragment.size(); i++) {
                if (mImgFragment.get(i) == null) {
                    continue;
                }
                mImgFragment.get(i).scrollToTop();
            }
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_library;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This cast requires the host to be a TemplateActivity; any other host throws
        // ClassCastException here.
        mActivity = (TemplateActivity) context;
    }

    @Override
    public void showProgress() {
        // This touches the view directly, so callers must be on the main thread. hideProgress
        // posts its change instead.
        if (null != mLoadDataPb) {
            mLoadDataPb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (null != mLoadDataPb) {
            // Posted so that the view change runs on the UI thread.
            mHandler.post(()->{
                mLoadDataPb.setVisibility(View.GONE);
            });

        }
    }

    @Override
    public void showErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindTemplateData(boolean isTrap) {
        if (mImgFragment == null) {
            return;
        }
        for (int i = 0; i < mImgFragment.size(); i++) {
            Fragment fragment = mImgFragment.get(i);
            if (isTrap) {
                if (fragment instanceof BonusFragment) {
                    BonusFragment bonusFragment = (BonusFragment) fragment;
                    bonusFragment.reloadData();
                }
            } else {
                if (fragment instanceof TemplateFragment) {
                    TemplateFragment templateFragment = (TemplateFragment) fragment;
                    templateFragment.reloadData();
                }
            }
        }
    }

    @Override
    public void bindTemplateFragment(List<BaseFragment> fragmentList, List<String> titleList) {
        mImgFragment.clear();
        mImgTitle.clear();
        // getItemPosition returns POSITION_NONE, so this notify drops the old pages before the new
        // ones are added and announced by the second notify.
        mViewPagerAdapter.notifyDataSetChanged();
        mImgFragment.addAll(fragmentList);
        mImgTitle.addAll(titleList);
        mViewPagerAdapter.notifyDataSetChanged();
        mTabLayout.setTabLayoutCustomView(mImgTitle, false);
        refreshTab();
        // When the first tab is selected, the tab strip is scrolled back to its start.
        if (mTabLayout.getSelectedTabPosition() == 0)
            mTabLayout.scrollTo(0, 0);
    }

    /**
     * Adds a 16 dp left margin to the first tab and a 16 dp right margin to the last tab. The
     * copied params take only the width and height from the old ones, because getLayoutParams is
     * typed as ViewGroup.LayoutParams.
     */
    private void refreshTab() {
        if (mTabLayout.getTabCount() > 0) {
            TabLayout.Tab tab = mTabLayout.getTabAt(0);
            if (tab != null) {
                LinearLayout tabView = tab.view;
                if (tabView.getLayoutParams() != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabView.getLayoutParams());
                    layoutParams.leftMargin = Utils.dip2px(mContext, 16);
                    tabView.setLayoutParams(layoutParams);
                }
            }
            tab = mTabLayout.getTabAt(mTabLayout.getTabCount() - 1);
            if (tab != null) {
                LinearLayout tabView = tab.view;
                if (tabView.getLayoutParams() != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabView.getLayoutParams());
                    layoutParams.rightMargin = Utils.dip2px(mContext, 16);
                    tabView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public void showPromotionImg(ImgInfo promotionImgInfo) {
        if (null != promotionImgInfo) {
            showRarePop(promotionImgInfo);
        }
    }

    @Override
    public void bindBannerData(List<BannerBean> bannerList) {
        bannerList.clear();
        bannerList.add(new BannerBean());
        if (bannerList.size() > 0) {
            if(TextUtils.isEmpty(bannerList.get(0).startColor)){
               bannerList.get(0).startColor = "f5f5f5";
            }
            mGaussFadeOut.setTopBg("#" + bannerList.get(0).startColor, "#f5f5f5");
        } else {
            mGaussFadeOut.setTopBg("#FFD4E1", "#f5f5f5");
        }

        // Colour pairs are keyed by page index. With the single default bean this is just {0:
        // #f5f5f5 to #f5f5f5}.
        bannerBitmaps = new SparseArray<>(bannerList.size());
        for (int i = 0; i < bannerList.size(); i++) {
            bannerBitmaps.append(i, new BannerBgColor("#" + bannerList.get(i).startColor, "#f5f5f5"));
        }

        // Auto-play switches pages every 3000 ms.
        mBanner.setAutoPalyTime(3000);
        mBanner.setBannerData(R.layout.banner_main, bannerList);
        mBanner.loadImage((banner, model, view, position) -> {
            ImageView img = view.findViewById(R.id.item_img);
            String imgUrl;
            if (isPad) {
                imgUrl = ((BannerBean) model).getPadBannerUrl();
            } else {
                imgUrl = ((BannerBean) model).getBannerUrl();
            }
            // Each page gets the bundled drawable, loaded through the activity's Glide request
            // manager.
            GlideApp.with(mActivity)
                    .load(R.drawable.dy_page_pad)
                    .into(img);
        });
        mBanner.setOnItemClickListener((banner, model, view, position) -> {
            BannerBean bannerBean = (BannerBean) model;
            onClickBanner(bannerBean);
        });
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mGaussFadeOut != null) {
                    if (null != bannerBitmaps) {
                        mGaussFadeOut.setBitmaps(bannerBitmaps, position);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns the tablet URL when isPad is set, otherwise the phone URL.
     */
    private String getBannerTrueUrl(BannerBean bannerBean) {
        String imgUrl;
        if (isPad) {
            imgUrl = bannerBean.getPadBannerUrl();
        } else {
            imgUrl = bannerBean.getBannerUrl();
        }
        return imgUrl;
    }

    @SuppressWarnings("ConstantConditions")
    private void showDefineCategory(String name) {
        PagerAdapter pagerAdapter = mViewPager.getAdapter();
        if (null != pagerAdapter) {
            int count = mViewPager.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                String title = (String) pagerAdapter.getPageTitle(i);
                if (name.equals(title)) {
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    private void onClickBanner(BannerBean bannerBean) {
    }

    /**
     * The reward popups are only closed while the activity is alive and this fragment is attached.
     * A pending template picture is then opened and logged. Clearing the category makes a repeated
     * callback do nothing until a new picture is chosen.
     */
    public void onReward() {
        if (!Utils.checkDestroy(mActivity) && isAdded()) {
            if (null != mITemplateRewardWindowImpl) {
                mITemplateRewardWindowImpl.hideRewardPopupWindow();
            }
            if(null != mPopRare){
                mPopRare.dismiss();
            }
        }
        if (null == mRewardCategory || null == mRewardImgInfo) {
            return;
        }
        if (mRewardCategory == RewardCategory.TEMPLATE_SIMPLE) {
            startPathActivity(mRewardImgInfo);
            EventUtils.recordThinkDataEvent(mContext, "reward_pic", EventUtils.assembleTemplateProperty(mRewardImgInfo));
        }
        mRewardCategory = null;
    }

    private void startPathActivity(ImgInfo rewardImgInfo) {
        if (null != mActivity) {
            mActivity.hidePurchasePopupWindow();
            Utils.startPathActivityFromPic(mActivity, rewardImgInfo, true,"normal");
        }
    }

    /**
     * Closes the reward popup if one was ever created.
     */
    public void startPurchaseRewardTemplate() {
        if (null != mITemplateRewardWindowImpl) {
            mITemplateRewardWindowImpl.hideRewardPopupWindow();
        }
    }


    @Override
    public void onClick(View v) {
        // Handles the reward popup buttons: cancel closes it, remove-ad starts the activity's
        // purchase flow, and watch logs the trigger and asks for a video.
        switch (v.getId()) {
            case R.id.template_reward_cancel: {
                if (null != mITemplateRewardWindowImpl) {
                    mITemplateRewardWindowImpl.hideRewardPopupWindow();
                }
            }
            break;
            case R.id.template_reward_remove_ad: {
                if (null != mActivity) {
                    mActivity.doPurchaseFromTemplate();
                }
            }
            break;
            case R.id.template_reward_watch_reward_click_holder: {
                if (null != mActivity) {
                    EventUtils.trackRewardTrigger(mActivity, "pic");
                }
                Utils.sendAdjustEvent("60n4bm");
                showRewardAd();
            }
            break;
        }
    }

    /**
     * The activity's ad listener is set up before checking whether a video is ready. If none is
     * ready, the popup shows its failure hint.
     */
    private void showRewardAd() {
        if (null != mActivity) {
            mActivity.initAdListener();
            if (AdsManagerOm.isHasRewardVideo(mActivity)) {
                mActivity.showRewardAd(RewardCategory.PIC_REWARD);
            } else {
                showRewardLoadFailedHint();
            }
        }
    }

    private void showRewardLoadFailedHint() {
        if (null != mITemplateRewardWindowImpl) {
            mITemplateRewardWindowImpl.showRewardNotRewardHint();
        }
    }

    /**
     * Reloads only the first BonusFragment found, then stops the loop.
     */
    public void refreshBonusTemplate() {
        if (null == mImgFragment || mImgFragment.size() <= 0) {
            return;
        }
        for (int i = 0; i < mImgFragment.size(); i++) {
            if (mImgFragment.get(i) instanceof BonusFragment) {
                BonusFragment bonusFragment = (BonusFragment) mImgFragment.get(i);
                bonusFragment.reloadData();
                break;
            }
        }
    }

    /**
     * Skips the popup entirely. It stores the pending reward and then either shows a video or
     * shows the string_12 message when none is ready.
     */
    public void showRewardImmediate(ImgInfo picImgInfo) {
        mRewardImgInfo = picImgInfo;
        mRewardCategory = RewardCategory.TEMPLATE_SIMPLE;
        if (null != mActivity) {
            EventUtils.trackRewardTrigger(mActivity, "pic");
        }
        Utils.sendAdjustEvent("60n4bm");
        if (null != mActivity) {
            mActivity.initAdListener();
            if (AdsManagerOm.isHasRewardVideo(mActivity)) {
                mActivity.showRewardAd(RewardCategory.PIC_REWARD);
            } else {
                Utils.makeText(mActivity.getString(R.string.string_12));
            }
        }
    }

    /**
     * Stores the pending reward and sets the purchase source and template name on EventUtils'
     * static fields, which are shared app-wide. The popup is created lazily once and reused, shown
     * over the window's decor view, and loaded with the picture.
     */
    public void showVideoPop(ImgInfo picImgInfo) {
        if(mActivity == null){
            return;
        }
        mRewardImgInfo = picImgInfo;
        mRewardCategory = RewardCategory.TEMPLATE_SIMPLE;
        EventUtils.sPurchaseSource = EventUtils.PurchaseSource.PIC;
        EventUtils.templateName = picImgInfo.getName();
        if (null == mITemplateRewardWindowImpl) {
            mITemplateRewardWindowImpl = new ITemplateRewardWindowImpl<>(mActivity, this);
        }
        if (null != mActivity) {
            mITemplateRewardWindowImpl.showRewardPopupWindow(mActivity.getWindow().getDecorView(), 0, 0, 0);
            mITemplateRewardWindowImpl.loadImgIntoImageView(picImgInfo);
        }

    }

    /**
     * Stores the same pending-reward state as showVideoPop. The popup only appears when
     * UnionManager.isHwLogin() returns true; otherwise only that state changes.
     */
    public void showRarePop(ImgInfo picImgInfo){
        if(mActivity == null){
            return;
        }
        mRewardImgInfo = picImgInfo;
        mRewardCategory = RewardCategory.TEMPLATE_SIMPLE;
        EventUtils.sPurchaseSource = EventUtils.PurchaseSource.PIC;
        EventUtils.templateName = picImgInfo.getName();
        if(mPopRare == null){
            mPopRare = new PopRare(mActivity);
        }
        if (null != mActivity) {
            if(UnionManager.isHwLogin()){
                mPopRare.show(mActivity.getWindow().getDecorView(), new PopRare.IPopRareAction() {
                    @Override
                    public void onClickCancel() {
                        // On cancel, QdManager decides whether mQdPop may open by itself. If it
                        // may, it opens 3000 ms later unless it is already showing, and Sp records
                        // that it was shown today.
                        if(QdManager.instance().isAutoQdPop(TemplateMainFragment.this.getContext())){
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(!mQdPop.isShowing()){
                                        Bundle bundle = new Bundle();
                                        bundle.putString("exam_time", Sp.getTimeString());
                                        AppColorDreamer.onEvent("qdautoIconOnclick", bundle);
                                        Sp.setQdShowToday(getActivity());
                                        mQdPop.show(mQdRl);
                                    }
                                }
                            }, 3000);
                        }
                    }

                    @Override
                    public void onClickWatchReward() {

                    }
                }, picImgInfo.getThumbnailUrl());
            }

        }
    }

    /**
     * startTurning and stopTurning are null-safe wrappers around the banner's auto-play.
     */
    public void startTurning() {
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    public void stopTurning() {
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    /**
     * Reads the lists it was given live, so its count and titles follow every change made by the
     * fragment.
     */
    static class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private List<BaseFragment> fragmentList;
        private List<String> titleList;

        public ViewPagerAdapter(FragmentManager fm, int behavior, List<BaseFragment> fragmentList, List<String> titleList) {
            super(fm, behavior);
            this.fragmentList = fragmentList;
            this.titleList = titleList;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titleList must be at least as long as fragmentList, or this throws
            // IndexOutOfBoundsException.
            return titleList.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged recreate all pages, so replaced
            // fragments are shown instead of cached ones.
            return POSITION_NONE;
        }
    }

    /* Switches to the bonus category tab and reloads it. */
    public void showBonusFragment() {
        // Posted to the pager's queue, so it runs after work already queued on the main thread,
        // such as pending adapter updates.
        mViewPager.post(() -> {
            showDefineCategory(Utils.getString(R.string.type_100));
            refreshBonusTemplate();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        if (event != null && event.getCode() == 1002) {
            refreshPicSaleState();
        }
    }

    public void refreshPicSaleState() {
        if (mImgFragment == null || mImgFragment.size() <= 0) {
            return;
        }
        for (int i = 0; i < mImgFragment.size(); i++) {
            Fragment fragment = mImgFragment.get(i);
            if (fragment instanceof TemplateFragment) {
                TemplateFragment templateFragment = (TemplateFragment) fragment;
                templateFragment.refreshPicSaleState();
            }
        }
    }

    /**
     * Refreshes the sale state, then recomputes the banner height. Here the tablet check uses
     * isTabletDeviceT on the application instance rather than the isPad value cached in initView.
     */
    public void refreshView() {
        if (mImgFragment != null && mImgFragment.size() > 0) {
            for (int i = 0; i < mImgFragment.size(); i++) {
                Fragment fragment = mImgFragment.get(i);
                if (fragment instanceof TemplateFragment) {
                    ((TemplateFragment) fragment).refreshPicSaleState();
                }
            }
        }

        if (Utils.isTabletDeviceT(AppColorDreamer.getInstance())) {
            if (mBanner != null && mBanner.getLayoutParams() != null) {
                mBanner.getLayoutParams().height = (int) (Utils.getDeviceWidth(mContext) / 3.0F);
            }
        } else {
            if (mBanner != null && mBanner.getLayoutParams() != null) {
                mBanner.getLayoutParams().height = (int) (Utils.getDeviceWidth(mContext) / 2.0F);
            }
        }
    }

    /**
     * Returns true when it closed an open reward popup, so the caller can consume the back key;
     * otherwise it returns false.
     */
    public boolean onKeyDown() {
        if (mITemplateRewardWindowImpl != null && mITemplateRewardWindowImpl.isRewardPopupWindowShowing()) {
            mITemplateRewardWindowImpl.hideRewardPopupWindow();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in initView before the view is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Forwards name to every TemplateFragment page, and does nothing when there are no pages.
     */
    public void refreshTemplateByName(String name) {
        if (mImgFragment == null || mImgFragment.size() <= 0) {
            return;
        }
        for (int i = 0; i < mImgFragment.size(); i++) {
            Fragment fragment = mImgFragment.get(i);
            if (fragment instanceof TemplateFragment) {
                ((TemplateFragment) fragment).notifyDataByName(name);
            }
        }
    }

    /**
     * Reloads every TemplateFragment page; BonusFragment pages are left alone.
     */
    public void reloadData() {
        if (mImgFragment == null || mImgFragment.size() <= 0) {
            return;
        }
        for (int i = 0; i < mImgFragment.size(); i++) {
            Fragment fragment = mImgFragment.get(i);
            if (fragment instanceof TemplateFragment) {
                ((TemplateFragment) fragment).reloadData();
            }
        }
    }

    /**
     * Scales the view up to 110% about its centre over 300 ms, then back down over 300 ms. Each
     * animation's end starts the other, so the 600 ms pulse repeats until the view's animation is
     * cleared or replaced.
     */
    public void initAni( final View view){
        ScaleAnimation animationFadeIn = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationFadeIn.setDuration(300);
        final ScaleAnimation animationFadeOut = new ScaleAnimation(1.1f,1f,1.1f,1f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationFadeOut.setDuration(300);

        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(animationFadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(animationFadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animationFadeIn);
    }

}
