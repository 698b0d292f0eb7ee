/*
 * Shows the user's works in a paged grid, loading each page from the database on an IO thread and
 * applying it to the adapter on the main thread. initView must run before initData or load-more,
 * because it builds the adapter they fill. The adapter is created once and kept when the view is
 * rebuilt. Tapping a work stores it and its position in mCurUserWork and mCurPosition, which the
 * popup callbacks later hand to the presenter for delete or restart. An EventBus event with code
 * 1000 reloads the first page, and onResume logs the current work count.
 */
package com.obtetro.coloringbynumber.fragment.userWorkCompleteFragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.adapter.AdapterUserWork;
import com.obtetro.coloringbynumber.base.BaseMVPFragment;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.GridSpacingItemDecoration;
import com.obtetro.coloringbynumber.view.UserWorkCompletePop;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the contract's View for the presenter and as the listener for adapter taps, load-more
 * requests and the popup's buttons.
 */
public class UserWorkCompleteFragment extends BaseMVPFragment<UserWorkCompleteFragmentPresenter> implements
        UserWorkCompleteFragmentContract.View, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, UserWorkCompletePop.OnClickListener {

    private RecyclerView recyclerView;
    private AdapterUserWork mAdapter;
    /**
     * Host activity, set in onAttach; it is null before attach, which is why onResume checks it.
     */
    private TemplateActivity mActivity;
    private UserWorkCompletePop mPopWindow;
    /**
     * Work and adapter position from the last item tap. onDelete, onRestart and onShare all act on
     * this pair, so onItemClick must have set it first.
     */
    private UserWork mCurUserWork;
    private int mCurPosition;

    public static UserWorkCompleteFragment newInstance() {
        return new UserWorkCompleteFragment();
    }

    @Override
    protected UserWorkCompleteFragmentPresenter createPresenter() {
        return new UserWorkCompleteFragmentPresenter();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_user_work;
    }

    @Override
    protected void initView() {
        // Pairs with the unregister in onDestroy; without it onMessageEvent never receives reload
        // events.
        EventBus.getDefault().register(this);

        recyclerView = contentView.findViewById(R.id.user_work_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, TemplateConfig.templateSpanCount));
        recyclerView.setHasFixedSize(true);

        // Building the adapter only once keeps the loaded items when the view is rebuilt while
        // this fragment instance lives on.
        if (mAdapter == null) {
            ArrayList<UserWork> userWorks = new ArrayList<>();
            mAdapter = new AdapterUserWork(userWorks);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(TemplateConfig.templateSpanCount, Utils.dip2px(mContext,12), false));
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_uesr_work, recyclerView, false);
            TextView view = emptyView.findViewById(R.id.tv_empty);
            view.setText("目前还没有已完成的作品");
            // The adapter shows this view in place of the grid whenever its data list is empty.
            mAdapter.setEmptyView(emptyView);
        }
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the user scrolls
        // near the end.
        mAdapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // just(1) only moves the count query and event logging onto an IO thread; the value passes
        // through unchanged and nothing observes it.
        Observable.just(1).map(integer -> {
            if (mActivity != null) {
                EventUtils.recordThinkDataEvent(mActivity,
                        "check_artwork_type",
                        "type",
                        "已完成", "count", GreenDaoUtils.queryUserWorkCount(1));
            }
            return integer;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    @Override
    protected void initData() {

        // Loads the first page from offset 0 and replaces any data already shown, so it also works
        // as a full reload; the third argument 1 matches the one used by load-more.
        if (mAdapter != null) {
            Observable.just(1)
                    .map(integer -> GreenDaoUtils.queryUserWork(0, TemplateConfig.LIMIT, integer))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<UserWork>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<UserWork> userWorkList) {
                            mAdapter.setNewData(userWorkList);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void scrollToTop() {
        Utils.scrollToTop(recyclerView);
    }

    @Override
    public void onLoadMoreRequested() {

        if (mAdapter == null) return;

        // Uses the number of items already loaded as the next offset: with 40 items shown, the
        // query starts at row 40 and asks for up to TemplateConfig.LIMIT more.
        Observable.just(mAdapter.getData().size())
                .map(integer -> GreenDaoUtils.queryUserWork(integer, TemplateConfig.LIMIT, 1))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UserWork>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<UserWork> userWorks) {
                        // A non-empty page is appended and the footer is reset for another
                        // request; an empty page ends paging, and true hides the load-more footer.
                        if (userWorks.size() > 0) {
                            mAdapter.addData(userWorks);
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd(true);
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a TemplateActivity.
        mActivity = (TemplateActivity) context;
    }

    private void showPopWindow() {
        if (mPopWindow == null) {
            mPopWindow = new UserWorkCompletePop(mContext);
            mPopWindow.setOnClickListener(this);
        }
        mPopWindow.showPop(mActivity.getWindow().getDecorView(), mCurUserWork);
    }

    @Override
    public void startPaintActivity(UserWork userWork) {
        Utils.startPathActivityFromProduct(mActivity, userWork, false, "normal");
    }

    @Override
    public void refreshTemplate() {
        ((TemplateActivity) mContext).refreshTemplateNoUserWork();
    }

    /**
     * 检查是否有读写文件夹权限
     */
    private boolean checkWritePermission() {
        // Below API 23 permissions are granted at install, so true is returned at once. When write
        // access is not granted, a request for write and read is started and false is returned, so
        // the caller must act again after the user answers; 333 is the request code passed to the
        // activity's result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
                if (getActivity() != null) {
                    ActivityCompat.requestPermissions(getActivity(), perms, 333);
                }
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Lets the host route the back key: false when no popup was ever created, otherwise the
     * popup's own onBack result.
     */
    public boolean onKeyDown() {
        if (mPopWindow == null) return false;
        return mPopWindow.onBack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent != null) {
            int code = messageEvent.getCode();
            // Only code 1000 is handled, and it reloads the first page through initData; the MAIN
            // thread mode keeps this on the UI thread.
            if (code == 1000) {
                initData();
            }
        }
    }

    @Override
    public void onDestroy() {

        // The popup is closed and released before the fragment is torn down.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
            mPopWindow.release();
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Rapid repeat taps are dropped before anything is logged or opened.
        if (Utils.isFastDoubleClick()) return;
        UserWork userWork = (UserWork) adapter.getItem(position);

        if (userWork == null) return;

        EventUtils.refreshClickState(userWork, EventUtils.ClickPosition.USER_WORK);
        EventUtils.recordThinkDataEvent(mContext, "tap_user_pic", EventUtils.assembleUserPicProperty(userWork, true));

        // Stored before opening the completion screen so later popup callbacks act on this item.
        mCurPosition = position;

        mCurUserWork = userWork;

        // mContext is cast to TemplateActivity, which opens the completion view for this work's
        // image id and SVG name.
        if (mContext != null) {
            ((TemplateActivity) mContext).showTemplateCompleteFragment(userWork.getImgInfoId(), userWork.getSvgFileName());
        }
    }

    @Override
    public void onDelete() {
        if (mPresenter != null) {
            // Delete and restart go through the presenter, which changes the database and files
            // and then calls back into this fragment.
            mPresenter.delete(mCurUserWork, mCurPosition);
        }
    }

    @Override
    public void onShare() {
        // Share closes the popup and reopens the painting screen for the current work via
        // startPaintActivity.
        dismissPop();
        startPaintActivity(mCurUserWork);
    }

    @Override
    public void onRestart() {
        if (mPresenter != null) {
            mPresenter.restart(mCurUserWork, mCurPosition);
        }
    }

    @Override
    public void onSave() {
        if (mPopWindow != null) {

            // Saving happens only when write permission is already held; otherwise
            // checkWritePermission starts the request and this call does nothing more.
            if (checkWritePermission()) {
                mPopWindow.save();
            }

        }
    }

    @Override
    public void dismissPop() {
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }

    @Override
    public void deleteAdapterItem(int position) {
        if (mAdapter != null) {
            // Called by the presenter with the position stored at tap time.
            mAdapter.remove(position);
        }
    }

    @Override
    public UserWorkCompletePop getPopWindow() {
        return mPopWindow;
    }
}
