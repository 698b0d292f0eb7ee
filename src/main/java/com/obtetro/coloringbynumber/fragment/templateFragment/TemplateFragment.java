/*
 * Shows one category of template pictures as a paged grid and routes taps to the colouring screen
 * or a reward prompt. initData builds the adapter and grid once and asks the presenter for page 0.
 * Load-more then asks again with the count of already-loaded templates as the offset. The
 * presenter answers through the View methods. bindLocalData either replaces or appends rows, and
 * the other methods toggle the loading, error and complete panels. Category "-1" is the update
 * category, whose first page can get a synthetic "bestWeek" entry at index 0. notifyDataByName
 * refreshes or drops one row after a picture changes.
 */
package com.obtetro.coloringbynumber.fragment.templateFragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.bestWeekActivity.BestWeekActivity;
import com.obtetro.coloringbynumber.adapter.AdapterTemplateDetail;
import com.obtetro.coloringbynumber.base.BaseMVPFragment;
import com.obtetro.coloringbynumber.constant.SaleConstant;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.fragment.templateMainFragment.TemplateMainFragment;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TemplateFragment extends BaseMVPFragment<TemplateFragmentPresenter> implements TemplateFragmentContract.View,
        BaseQuickAdapter.OnItemClickListener {

    /**
     * This is null until the first initData with arguments and context. Until then the refresh
     * methods do nothing.
     */
    protected AdapterTemplateDetail mAdapter;
    protected RecyclerView mRecycler;
    private ConstraintLayout mLoadDataPb, mErrorView;
    private LinearLayout mCompleteView;
    private UserPropertyBean mUserPropertyBean;

    /**
     * Read from the fragment arguments on each initData. The value "-1" also sets
     * isUpdateCategory.
     */
    private String category;

    private boolean isUpdateCategory = false;
    /**
     * Snapshot taken in initData and passed to every page query. refreshPicSaleState and
     * notifyDataByName read the current GameConfig value instead.
     */
    private boolean hideFinishPic = false;

    /**
     * initData does nothing unless these arguments are present, so create the fragment through
     * this factory.
     */
    public static TemplateFragment newInstance(String category) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        TemplateFragment fragment = new TemplateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected TemplateFragmentPresenter createPresenter() {
        return new TemplateFragmentPresenter();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_template;
    }

    @Override
    protected void initView() {
        mRecycler = contentView.findViewById(R.id.template_recycler);
        mLoadDataPb = contentView.findViewById(R.id.loading_view);
        mErrorView = contentView.findViewById(R.id.error_view);
        mCompleteView = contentView.findViewById(R.id.ll_complete_view);
        Button mTryAgainBtn = contentView.findViewById(R.id.btn_try_again);
        // Retry reruns initData. Because the adapter already exists, this only requests page 0
        // again.
        mTryAgainBtn.setOnClickListener(view -> initData());
    }

    @Override
    protected void initData() {
        if (getArguments() != null && mContext != null) {
            boolean storeReview = AdUtils.checkIsStoreReview(mContext);

            mUserPropertyBean = GreenDaoUtils.queryUserPropertyBean();
            category = getArguments().getString("category");
            if ("-1".equalsIgnoreCase(category)) {
                isUpdateCategory = true;
            }
            hideFinishPic = GameConfig.getHideFinishPic();

            // The adapter, grid and load-more listener are created only on the first call. Later
            // calls (retry, reloadData) just reload page 0 into the same adapter.
            if (mAdapter == null) {
                mAdapter = new AdapterTemplateDetail(null, storeReview);
                mAdapter.setOnItemClickListener(this);
                mRecycler.setAdapter(mAdapter);
                GridLayoutManager gLayoutManager = new GridLayoutManager(mContext, TemplateConfig.templateSpanCount);
                gLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The load-more footer takes 2 spans and every other cell takes 1.
                        if (position == mAdapter.getLoadMoreViewPosition()) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });
                mRecycler.setLayoutManager(gLayoutManager);

                //监听加载更多
                mAdapter.setOnLoadMoreListener(() -> {
                    if (mPresenter != null) {
                        List<ImgInfo> loaded = mAdapter.getData();
                        // The synthetic bestWeek entry is not a database row. Example: 21 loaded
                        // items with bestWeek first give offset 20.
                        int offset = loaded.size();
                        // The best-week entry item is not a real template, so it is not counted.
                        if (offset > 0 && loaded.get(0) != null && "bestWeek".equals(loaded.get(0).getName())) {
                            offset--;
                        }
                        mPresenter.getLocalData(offset, category, isUpdateCategory, hideFinishPic);
                    }
                }, mRecycler);
            }

            if (mPresenter != null) {
                //增加首次安装获取数据时的延迟
                if (SPFUtils.getFirstGetData() && "-1".equalsIgnoreCase(category)) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.getLocalData(0, category, isUpdateCategory, hideFinishPic);
                        }
                    }, 2000);

                    SPFUtils.setFirstGetData(false);
                } else {
                    mPresenter.getLocalData(0, category, isUpdateCategory, hideFinishPic);
                }
            }
        }
    }

    @Override
    public void scrollToTop() {
        Utils.scrollToTop(mRecycler);
    }

    /**
     * mContext must be a TemplateActivity, because the cast throws ClassCastException for any
     * other host.
     */
    private void startPathActivity(ImgInfo info, boolean buyTipsAds) {
        if (mContext != null) {
            ((TemplateActivity) mContext).hidePurchasePopupWindow();
            //跳转到涂色界面
            Utils.startPathActivityFromPic(mContext, info, buyTipsAds, "normal");
        }
    }

    /**
     * With an empty list this re-queries page 0 using the current hide-finished setting. Otherwise
     * it only redraws the existing rows.
     */
    public void refreshPicSaleState() {
        if (mAdapter != null) {
            if (mAdapter.getData().size() == 0) {
                if (mPresenter != null) {
                    mPresenter.getLocalData(0, category, isUpdateCategory, GameConfig.getHideFinishPic());
                }
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ImgInfo info = (ImgInfo) adapter.getItem(position);

        if (info != null && mContext != null) {
            // A rapid second tap is dropped before any event is recorded.
            if (Utils.isFastDoubleClick()) return;

            // The synthetic entry opens BestWeekActivity and skips the tracking and sale checks
            // below.
            if ("bestWeek".equals(info.getName())) {
                BestWeekActivity.launch(mContext, "category");
                return;
            }

            info.setEnterLocation("home");

            EventUtils.refreshClickState(info, EventUtils.ClickPosition.TEMPLATE);

            //ThinkData
            EventUtils.recordThinkDataEvent(mContext, "tap_pic",
                    EventUtils.assembleTemplateProperty(info));

            //ThinkData
            if (mUserPropertyBean != null) {
                // The tap counter is raised on the in-memory bean loaded in initData, and the new
                // total is reported.
                mUserPropertyBean.setPic_taped(mUserPropertyBean.getPic_taped() + 1);
                EventUtils.recordThinkDataUserProperty(mContext, "pic_taped",
                        mUserPropertyBean.getPic_taped());
            }

            // The checks run in order and the first match opens the picture: the two app-specific
            // ad checks, then VIP, then the sale type.
            if (AdUtils.checkAppFor22092215(mContext) && !AdUtils.show22092215Ad(mContext)) {
                startPathActivity(info, false);
                return;
            }

            if (AdUtils.checkAppFor082101230509(mContext) && !AdUtils.show082101230509Ad(mContext)) {
                startPathActivity(info, false);
                return;
            }

            //VIP用户
            if (SPFUtils.getIsVIPUser(mContext)) {
                startPathActivity(info, false);
                return;
            }

            // Subscription and reward pictures open only when getIsSubscriptionUsed() is 1.
            // Otherwise the parent TemplateMainFragment shows the reward prompt, and nothing
            // happens if there is no parent.
            if (info.getSaleType() == SaleConstant.SALE_SUBSCRIPTION ||
                    info.getSaleType() == SaleConstant.SALE_REWARD) {
                if (info.getIsSubscriptionUsed() == 1) {
                    startPathActivity(info, false);
                } else {
                    //直接弹出看dialog
                    if (getParentFragment() != null) {
                        ((TemplateMainFragment) getParentFragment()).showRewardImmediate(info);
                    }
                }
            } else {
                startPathActivity(info, false);
            }
        }
    }

    @Override
    public void showCompleteView() {
        if (mCompleteView != null) {
            mCompleteView.setVisibility(View.VISIBLE);
            if (contentView != null) {
                // The click listener is attached each time the panel is shown. A click posts
                // MessageEvent 1026 on the default EventBus.
                contentView.findViewById(R.id.tv_show_complete_template).setOnClickListener(view -> EventBus.getDefault().post(new MessageEvent<>(1026)));
            }
        }
    }

    @Override
    public void hideCompleteView() {
        if (mCompleteView != null) {
            mCompleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        // Showing progress also hides the error panel, so the two are never both visible from this
        // call.
        if (mLoadDataPb != null) {
            mLoadDataPb.setVisibility(View.VISIBLE);
        }

        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideProgress() {
        if (mLoadDataPb != null) {
            mLoadDataPb.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorView() {
        // The mirror of showProgress: the error panel replaces the spinner.
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }

        if (mLoadDataPb != null) {
            mLoadDataPb.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindLocalData(List<ImgInfo> entity, boolean isLoadMore) {
        if (mAdapter != null) {
            if (!isLoadMore) {
                if (isUpdateCategory) {
                    insertBestWeekItem(entity);
                }
                mAdapter.setNewData(entity);
            } else {
                //加载更多
                if (entity.size() > 0) {
                    mAdapter.addData(entity);
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }
    }

    private void insertBestWeekItem(List<ImgInfo> entity) {
        // The entry is added only when the preference flag is on and the page is non-empty, so an
        // empty first page stays empty.
        if (SPFUtils.getBestWeekEntryItem() && entity != null && entity.size() > 0) {
            // 20910621 is the id this method gives the entry. A leading row with that id is
            // removed first, so only one entry sits at index 0.
            if (entity.get(0).getId() == 20910621) {
                entity.remove(0);
            }
            ImgInfo mTemp = new ImgInfo();
            mTemp.setName("bestWeek");
            mTemp.setId(20910621L);
            mTemp.setThumbnailUrl(SPFUtils.getBestWeekEntryItemImg());
            entity.add(0, mTemp);
        }
    }

    public void againGetData() {

    }

    //更新状态和图片
    public void notifyDataByName(String name) {
        // Only the first row whose name matches, ignoring case, is updated. When hiding finished
        // pictures, a row whose painted state is 2 is removed; any other match is redrawn.
        if (mAdapter != null) {
            List<ImgInfo> data = mAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                ImgInfo info = data.get(i);
                if (info != null && info.getName().equalsIgnoreCase(name)) {
                    boolean hideFinishPic = GameConfig.getHideFinishPic();
                    // Adapter positions include header views. Example: one header and data index 3
                    // give position 4.
                    int realPosition = i + mAdapter.getHeaderLayoutCount();
                    LogUtils.Loge("DEV==pathView", realPosition + "==" + info.getSignature());
                    if (hideFinishPic && info.getIsPainted() == 2) {
                        mAdapter.notifyItemRemoved(realPosition);
                        mAdapter.notifyItemRangeChanged(realPosition, 1);
                        data.remove(i);
                    } else {
                        mAdapter.notifyItemChanged(realPosition);
                    }
                    break;
                }
            }
            // When removals empty the list, the complete panel is shown instead of a blank grid.
            if (mAdapter.getData().size() == 0) {
                showCompleteView();
            }
        }
    }

    @Override
    public boolean needDetachView() {
        return false;
    }

    /**
     * Runs only after the adapter exists. initData then re-reads the arguments and settings and
     * reloads page 0.
     */
    public void reloadData() {
        if (mAdapter != null) {
            initData();
        }
    }
}
