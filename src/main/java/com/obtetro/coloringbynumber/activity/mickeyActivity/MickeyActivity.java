/*
 * Shows the task-reward event screen in an MVP setup. initData reads the entry location from the
 * launch intent and asks the presenter for data. The presenter answers through the View callbacks,
 * which toggle the progress, loading and error views or hand over the item list. bindData installs
 * a fresh adapter and records show analytics. Child clicks in rows open the theme screen or the
 * shop web page, or go back to the presenter. Each onResume calls refreshData, and scrolling fades
 * the toolbar in.
 */
package com.obtetro.coloringbynumber.activity.mickeyActivity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.activity.WebViewActivity;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.base.BaseMvpActivity;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.MickeyIpMultipleItem;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MickeyActivity extends BaseMvpActivity<MickeyActivityPresenter> implements MickeyActivityContract.View, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private ConstraintLayout mErrorView;
    private Button mBtnTryAgain;
    private ProgressBar mProgressBar;
    private AdapterMickeyIp mAdapter;
    private ConstraintLayout mLoadingView;
    private String enterLocation;
    private ImageView mBack;
    /**
     * Scroll distance in pixels over which the toolbar goes from transparent to opaque; it is set
     * in initView from 155 dp.
     */
    private int topHeight;
    /**
     * Running sum of every vertical scroll delta since the listener was attached; nothing resets
     * it when the list is rebound.
     */
    private int scrollDy = 0;

    /**
     * The extra key used here must match the key read in initData, or enterLocation comes back
     * null.
     */
    public static void launch(Context context, String enterLocation) {
        Intent intent = new Intent(context, MickeyActivity.class);
        intent.putExtra("enterLocation", enterLocation);
        context.startActivity(intent);
    }

    @Override
    protected MickeyActivityPresenter createPresenter() {
        return new MickeyActivityPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mickey;
    }

    @Override
    public void initView() {
        mProgressBar = findViewById(R.id.progress_bar);
        mRecyclerView = findViewById(R.id.mickey_recycler);
        mErrorView = findViewById(R.id.error_view);
        mBtnTryAgain = findViewById(R.id.btn_try_again);
        mLoadingView = findViewById(R.id.loading_view);
        ImageView toolBarShare = findViewById(R.id.mickey_tool_bar_share);
        toolBarShare.setOnClickListener(this);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
        RelativeLayout mToolbar = findViewById(R.id.best_week_bg);
        final TextView title = findViewById(com.appsflyer.R.id.title);
        title.setText("米奇的甜蜜派对");
        // The toolbar starts fully transparent so the header shows through, and the scroll
        // listener below raises its alpha.
        mToolbar.setAlpha(0);
        topHeight = Utils.dip2px(this, 155);
        // Fade the toolbar in as the list scrolls past the header
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollDy += dy;
                if (scrollDy < topHeight) {
                    // The alpha is the fraction of the header scrolled past. For example, with
                    // topHeight 400 px and scrollDy 100, alpha is 0.25. From scrollDy 400 on, the
                    // else branch pins it at 1.
                    float alpha = (float) scrollDy / topHeight;
                    mToolbar.setAlpha(alpha);
                } else {
                    mToolbar.setAlpha(1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // This is null when the activity was started without the extra; the model turns null or
        // empty into an empty string.
        enterLocation = getIntent().getStringExtra("enterLocation");
        if (mPresenter != null) {
            mPresenter.getData(enterLocation);
        }
    }

    @Override
    public void showProgressView() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressView() {
        mProgressBar.setVisibility(View.GONE);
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
        // The listener is attached again each time the error view is shown. Retry hides the error
        // and reruns initData, which re-reads the extra and requests the data again.
        mBtnTryAgain.setOnClickListener(v -> {
            EventUtils.recordThinkDataEvent(MickeyActivity.this, "network_retry", "location", "theme_inner");
            hideErrorView();
            initData();
        });
    }

    @Override
    public void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.refreshData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsActive = true;
    }

    @Override
    public void bindData(List<MickeyIpMultipleItem> list) {
        // Each call builds a new adapter and sets a new layout manager, so a reload replaces the
        // whole list rather than merging into it.
        mAdapter = new AdapterMickeyIp(list);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        if (mPresenter != null) {
            // The unclaimed-reward flag is the negation of the presenter's finish flag, and the
            // same flag picks "no" or "yes" for the isReached property.
            SPFTopicUtils.setHaveUnReceiveReward(!mPresenter.getIsAllFinish());
            EventUtils.recordThinkDataEvent(this, "taskreward_activity_show", "location", enterLocation, "isReached", mPresenter.getIsAllFinish() ? "no" : "yes");
            // The show count is read and reported before setShowCountUpdate is called, so the
            // event carries the value from before this show.
            EventUtils.recordThinkDataUserProperty(this, "taskreward_activity_show_count", SPFTopicUtils.getShowCount());
            SPFTopicUtils.setShowCountUpdate();
        }
    }

    @Override
    public void refreshAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast assumes the adapter holds only MickeyIpMultipleItem; a null item, such as one
        // from a stale position, ends the click.
        MickeyIpMultipleItem item = (MickeyIpMultipleItem) adapter.getItem(position);
        if (item == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.mickey_header_left_btn:
                EventUtils.recordThinkDataEvent(this, "taskreward_activity_theme");
                ThemeActivity.launch(this, item.leftThemeUrl);
                break;
            case R.id.mickey_header_right_btn:
                EventUtils.recordThinkDataEvent(this, "taskreward_activity_shop", "location", "activity", "url", item.rightShopUrl);
                WebViewActivity.launch(this, item.rightShopUrl);
                break;
            case R.id.iv_gift:
                if (mPresenter != null) {
                    mPresenter.dispatchLevelGiftAction(this, item, position);
                }
                break;
            case R.id.tv_step_1_btn:
            case R.id.tv_step_2_btn:
            case R.id.tv_step_3_btn:
                if (mPresenter != null) {
                    // The adapter must tag each step button with an Integer. A missing tag fails
                    // the unboxing with a NullPointerException, and any other type fails with a
                    // ClassCastException.
                    int taskIndex = (int) view.getTag();
                    mPresenter.dispatchBtnAction(this, item, taskIndex);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mickey_tool_bar_share:
                EventUtils.recordThinkDataEvent(this, "taskreward_activity_share");
                if (mPresenter != null) {
                    // The flag is stored before sharing. The model's checkTaskState reads it to
                    // mark type "103" tasks with share_type "0" as done on its next pass.
                    SPFTopicUtils.setShareIpMickey(true);
                    mPresenter.shareImgToWx(this, mPresenter.getShareUrl());
                }
                break;
            case R.id.back:
                // Events with codes 1000 and 1009 go to EventBus subscribers before the screen
                // closes; the system back key in onKeyDown does not post them.
                EventBus.getDefault().post(new MessageEvent(1000));
                EventBus.getDefault().post(new MessageEvent(1009));
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the base class first, and the activity finishes only when the base
        // class does not consume it. Other keys return false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (super.onKeyDown(keyCode, event)) {
                return true;
            }
            finish();
            return true;
        }
        return false;
    }
}
