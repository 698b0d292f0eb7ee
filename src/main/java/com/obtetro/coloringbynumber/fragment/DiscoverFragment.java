/*
 * Loads the discover theme list from the network and shows it in a vertical list, with loading and
 * error views and a retry button. Entries in newTheme are filtered by androidVersionCode, merged
 * into theme and sorted. Themes marked new lose that mark if their id is in the JSON list of
 * opened ids kept by SPFUtils. Clicking a theme adds its id to that list and opens the theme
 * screen, and onDestroy disposes the request.
 */
package com.obtetro.coloringbynumber.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.adapter.AdapterDiscover;
import com.obtetro.coloringbynumber.database.DiscoverBean;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.net.NetUrlConfig;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 功能描述：Discover fragment
 */
public class DiscoverFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Held so the request can be disposed in onDestroy; each initData call replaces it.
     */
    private Disposable disposable;

    private ConstraintLayout mErrorView, mPb;
    private RecyclerView mRecyclerView;
    private AdapterDiscover mAdapter;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initView() {

        mErrorView = contentView.findViewById(R.id.error_view);
        Button btnTryAgain = contentView.findViewById(R.id.btn_try_again);
        mPb = contentView.findViewById(R.id.loading_view);
        mRecyclerView = contentView.findViewById(R.id.discover_recycler);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Retry logs an event, hides the error view and runs the whole load again.
        btnTryAgain.setOnClickListener(v -> {
            EventUtils.recordThinkDataEvent(mContext, "network_retry", "location", "discover");
            hideErrorView();
            initData();
        });
    }


    @Override
    protected void initData() {
        mPb.setVisibility(View.VISIBLE);

        EventUtils.recordThinkDataEvent(Utils.getApp(), "network_start", "resource", "discover");

        // Start time for the duration logged on success.
        final long start = System.currentTimeMillis();
        // The request runs on the io scheduler and its callbacks on the main thread, so onNext and
        // onError can change views directly.
        Api.getApiService().getDiscoverData(NetUrlConfig.discoverUrl).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DiscoverBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(DiscoverBean discoverBean) {

                // Integer division truncates, so a 2.9 s request is logged as duration 2.
                long duration = (System.currentTimeMillis() - start) / 1000;

                EventUtils.recordThinkDataEvent(Utils.getApp(), "network_success", "resource", "discover", "duration", String.valueOf(duration));
                mPb.setVisibility(View.GONE);
                hideErrorView();

                // Removal goes through the iterator so the list can change while it is walked.
                // Items whose androidVersionCode is above 106 are dropped before the rest are
                // appended to theme.
                if (discoverBean.newTheme != null && discoverBean.newTheme.size() > 0) {
                    Iterator<ThemeBean> iterator = discoverBean.newTheme.iterator();
                    while (iterator.hasNext()) {
                        ThemeBean item = iterator.next();
                        if (106 < item.androidVersionCode)
                            iterator.remove();
                    }
                    discoverBean.theme.addAll(discoverBean.newTheme);
                }

                // Order comes from ThemeBean's Comparable implementation, which Collections.sort
                // requires.
                Collections.sort(discoverBean.theme);
                initAdapter(discoverBean);
            }

            @Override
            public void onError(Throwable e) {
                EventUtils.recordThinkDataEvent(Utils.getApp(), "network_failure", "reason", e.getMessage(), "resource", "discover");
                // On failure the loading view is hidden and the error view shown; no data is kept.
                mPb.setVisibility(View.GONE);
                showErrorView();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void scrollToTop() {
        Utils.scrollToTop(mRecyclerView);
    }

    private void initAdapter(DiscoverBean bean) {
        // Clears isNew on themes whose id is already in the saved list, before the adapter sees
        // them.
        if (bean.theme != null && bean.theme.size() > 0) {
            List<String> list = getNewThemeData();
            if (!list.isEmpty()) {
                for (int i = 0; i < bean.theme.size(); i++) {
                    if (bean.theme.get(i).isNew) {
                        if (list.contains(bean.theme.get(i).id)) {
                            bean.theme.get(i).isNew = false;
                        }
                    }
                }
            }
        }

        // The adapter is created once, on the first load that reaches here; the click listener is
        // set on every call.
        if (mAdapter == null) {
            mAdapter = new AdapterDiscover(bean.theme);
            mRecyclerView.setAdapter(mAdapter);
        }

        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ThemeBean item = (ThemeBean) adapter.getItem(position);
        // A null item is ignored.
        if (item == null)
            return;

        saveNewTheme(item);

        ThemeActivity.launch(mContext, item.content_url);
    }

    // 保存已进入过的新类型
    private void saveNewTheme(ThemeBean item) {
        // Only a theme still marked new is saved. The flag is cleared in memory, its id is
        // appended to the stored JSON list, and the list is redrawn so the mark is gone.
        if (item.isNew) {
            item.isNew = false;
            List<String> list = getNewThemeData();
            list.add(item.id);
            SPFUtils.setNewThemeJson(mContext, new Gson().toJson(list));
            mAdapter.notifyDataSetChanged();
        }
    }

    private List<String> getNewThemeData() {
        // Parses the stored JSON array of ids; a null or empty string gives a new empty list that
        // callers may add to.
        String newThemeJson = SPFUtils.getNewThemeJson(mContext);
        if (!TextUtils.isEmpty(newThemeJson)) {
            Gson gson = new Gson();
            return gson.fromJson(newThemeJson, new TypeToken<List<String>>() {
            }.getType());
        }

        return new ArrayList<>();
    }

    private void showErrorView() {
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing stops the callbacks from touching views after the fragment is destroyed.
        if (null != disposable) {
            disposable.dispose();
        }
    }
}
