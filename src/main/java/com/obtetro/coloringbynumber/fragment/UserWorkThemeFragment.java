/*
 * Shows the user's stored theme works in a grid and opens a theme screen when one is tapped.
 * initView builds the grid and adapter. initData loads the list from the GreenDao store on the IO
 * scheduler and hands it to the adapter on the main thread. An EventBus message with code 1001
 * repeats that load. Registration with EventBus happens in initView and is undone in onDestroy,
 * and onResume logs an analytics event carrying the current count of works.
 */
package com.obtetro.coloringbynumber.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.feature_xiaomi.R;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.adapter.AdapterUserWorkTheme;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.UserWorkThemeBean;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.GridItemDecoration;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserWorkThemeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private AdapterUserWorkTheme mAdapter;


    public static UserWorkThemeFragment newInstance() {
        return new UserWorkThemeFragment();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        // The column count comes from TemplateConfig.templateSpanCount, the same value the spacing
        // decoration below is given, so the gaps line up with the columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, TemplateConfig.templateSpanCount));
        // The adapter, its empty view and the 12dp spacing decoration are only created while
        // mAdapter is null, so the first call builds them and later calls just reattach the
        // listener and the adapter.
        if (mAdapter == null) {
            mAdapter = new AdapterUserWorkTheme();
            // The adapter shows this view whenever its data list is empty; attachToRoot is false
            // so the adapter, not the RecyclerView, places it.
            View emptyView = LayoutInflater.from(mContext).inflate(com.color.by.number.dreamer.wow.R.layout.empty_uesr_work, mRecyclerView, false);
            TextView tvEmpty=emptyView.findViewById(com.color.by.number.dreamer.wow.R.id.tv_empty);
            tvEmpty.setText("你的精选作品将会展示在这里");
            mAdapter.setEmptyView(emptyView);
            mRecyclerView.addItemDecoration(new GridItemDecoration(TemplateConfig.templateSpanCount, Utils.dip2px(mContext, 12)));
        }

        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResID() {
        return com.color.by.number.dreamer.wow.R.layout.fragment_user_work_theme;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mContext != null) {
            // The query runs on the IO scheduler and there is no observeOn, so onNext also runs on
            // an IO thread; the single empty string only serves to trigger one emission.
            Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            // Logs the number of stored works as the event's count parameter each
                            // time the fragment resumes.
                            EventUtils.recordThinkDataEvent(mContext, "check_artwork_type", "type", "精选", "count", GreenDaoUtils.queryUserWorkTheme().size());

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
    protected void initData() {
        // Does nothing until initView has created the adapter; the database read happens in map on
        // the IO scheduler, and the result is delivered on the main thread, where adapter updates
        // must run.
        if (mAdapter != null) {
            Observable.just(1)
                    .map(new Function<Integer, List<UserWorkThemeBean>>() {
                        @Override
                        public List<UserWorkThemeBean> apply(Integer integer) throws Exception {
                            return GreenDaoUtils.queryUserWorkTheme();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<UserWorkThemeBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<UserWorkThemeBean> userWorkTemplateBeen) {
                            // Replaces the adapter's whole list, so removed works disappear and an
                            // empty result shows the empty view.
                            mAdapter.setNewData(userWorkTemplateBeen);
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
        // Before initView has run the RecyclerView is null, and the call is ignored.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Delivered on the main thread, so initData can be called directly; codes other than 1001 are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            switch (event.getCode()) {
                case 1001:
                    initData();
                    break;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserWorkThemeBean bean = (UserWorkThemeBean) adapter.getItem(position);
        // A null item is ignored, so ThemeActivity is never launched without a bean.
        if (bean == null) return;

        ThemeActivity.launch(mContext, bean.getThemeUrl());

    }


    @Override
    public void onDestroy() {
        // Pairs with the register call in initView, so the bus stops holding and calling this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
