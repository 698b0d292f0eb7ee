package com.obtetro.coloringbynumber.socialBonus;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.adapter.AdapterTemplateDetail;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.fragment.BaseFragment;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Paged grid of the bonus pictures stored under one type id (e.g. "type_bonus"), newest first.
 * Finished pictures are left out when the user hides finished pictures.
 */
public class BonusFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mRecycler;
    private AdapterTemplateDetail mAdapter;
    private String type;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public static BonusFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        BonusFragment fragment = new BonusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_bonus;
    }

    @Override
    protected void initView() {
        mRecycler = contentView.findViewById(R.id.bonus_recycler);
    }

    @Override
    protected void initData() {
        if (getArguments() == null || mContext == null) {
            return;
        }
        type = getArguments().getString("type");
        if (mAdapter == null) {
            mAdapter = new AdapterTemplateDetail(null, AdUtils.checkIsStoreReview(mContext));
            mAdapter.setOnItemClickListener(this);
            mRecycler.setAdapter(mAdapter);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, TemplateConfig.templateSpanCount);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The load-more footer takes the whole row.
                    return position == mAdapter.getLoadMoreViewPosition() ? TemplateConfig.templateSpanCount : 1;
                }
            });
            mRecycler.setLayoutManager(layoutManager);
            mAdapter.setOnLoadMoreListener(() -> loadData(mAdapter.getData().size()), mRecycler);
        }
        loadData(0);
    }

    /**
     * Queries one page from offset on the io thread. Offset 0 replaces the list, later pages are
     * appended, and an empty later page ends load-more.
     */
    private void loadData(int offset) {
        boolean hideFinishPic = GameConfig.getHideFinishPic();
        mCompositeDisposable.add(Observable.just(offset)
                .map(o -> new ArrayList<>(GreenDaoUtils.queryBonusImg(o, TemplateConfig.LIMIT, type, hideFinishPic)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (offset == 0) {
                        mAdapter.setNewData(list);
                    } else if (list.size() > 0) {
                        mAdapter.addData(list);
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                }, throwable -> {
                    if (offset > 0) {
                        mAdapter.loadMoreEnd();
                    }
                }));
    }

    /**
     * Reloads from the first page. Does nothing until initData has created the adapter.
     */
    public void reloadData() {
        if (mAdapter != null) {
            loadData(0);
        }
    }

    @Override
    public void scrollToTop() {
        Utils.scrollToTop(mRecycler);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ImgInfo info = (ImgInfo) adapter.getItem(position);
        if (info == null || mContext == null || Utils.isFastDoubleClick()) {
            return;
        }
        info.setEnterLocation("home");
        EventUtils.recordThinkDataEvent(mContext, "tap_pic", EventUtils.assembleTemplateProperty(info));
        Utils.startPathActivityFromPic(mContext, info, false, "normal");
    }

    @Override
    public void onDestroyView() {
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
