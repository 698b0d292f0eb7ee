/*
 * Presenter for the template home screen. It builds the tab fragments from stored categories and
 * then requests server data. When that succeeds, it reloads the categories, rebuilding the tabs if
 * new pictures arrived, and shows a reward template as the promotion image. Banner data is fetched
 * synchronously on request, and bonus data is fetched in the background without a callback. Every
 * view call is guarded by isViewAttached, since results arrive asynchronously.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import android.text.TextUtils;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.banner.BannerBean;
import com.obtetro.coloringbynumber.base.BasePresenter;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.ServerCategory;
import com.obtetro.coloringbynumber.fragment.BaseFragment;
import com.obtetro.coloringbynumber.fragment.DiscoverFragment;
import com.obtetro.coloringbynumber.fragment.templateFragment.TemplateFragment;
import com.obtetro.coloringbynumber.socialBonus.BonusFragment;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

public class TemplateMainFragmentPresenter extends BasePresenter<TemplateMainFragmentContract.View>
        implements TemplateMainFragmentContract.Presenter {

    /**
     * Created in the constructor and used for every data request, so the model's cached time zone
     * and country code stay fixed for this presenter's lifetime.
     */
    private TemplateMainFragmentModel mModel;

    TemplateMainFragmentPresenter() {
        mModel = new TemplateMainFragmentModel();
    }

    @Override
    public void loadTemplateFragment() {
        // Pop-up decisions run synchronously before any category or network work starts.
        mModel.disposeLocalLogic();
        mModel.getCategory(serverCategoryList -> {
            // With no stored categories, a fixed set of eleven categories with known IDs is used,
            // so the tab strip is never built empty.
            if(serverCategoryList.size()==0) {
                List<ServerCategory> tabList = new LinkedList<>();
                tabList.add(new ServerCategory(89L,"材质"));
                tabList.add(new ServerCategory(68L,"艺术"));
                tabList.add(new ServerCategory(72L,"生活方式"));
                tabList.add(new ServerCategory(71L,"花朵"));
                tabList.add(new ServerCategory(73L,"现代"));
                tabList.add(new ServerCategory(69L,"可爱"));
                tabList.add(new ServerCategory(66L,"动物"));
                tabList.add(new ServerCategory(81L,"曼陀罗"));
                tabList.add(new ServerCategory(82L,"地点"));
                tabList.add(new ServerCategory(70L,"涂鸦"));
                tabList.add(new ServerCategory(80L,"抽象"));
                initFragments(tabList);
            } else {
                initFragments(serverCategoryList);
            }

            // Server data is requested only after the initial tabs are bound; failure leaves those
            // tabs as they are.
            mModel.getServerData(new TemplateDataCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(boolean isNewPic) {
                    reloadCategory(isNewPic);
                }

                @Override
                public void onFail() {

                }
            });
        });

        // The bonus download starts alongside the category query and reports nothing back here.
        getDeepLinkData();
    }

    /**
     * Re-queries categories after a server sync; needRefresh rebuilds the tabs only when the sync
     * reported new pictures.
     */
    final void reloadCategory(boolean needRefresh) {
        mModel.getCategory(serverCategoryList -> {
            LogUtils.Loge("CJY==fragment", "reload");

            // An empty list leaves the existing tabs in place and skips the reward-template
            // lookup.
            if(serverCategoryList.isEmpty()) return;

            if(needRefresh) {
                initFragments(serverCategoryList);
            }

            // The reward template is queried on IO, and attachment is checked again on delivery,
            // since the view may detach in between.
            if(isViewAttached()) {
                // 查询奖励模板并交给界面展示
                Observable.just("")
                        .map(s -> GreenDaoUtils.queryRewardTemplate())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ImgInfo>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ImgInfo imgInfo) {
                                if(isViewAttached()) {
                                    getView().showPromotionImg(imgInfo);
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
        });
    }

    /**
     * Builds parallel fragment and title lists in the tab order [all templates, discover, optional
     * bonus, categories…]. Example: categories A and B with bonus enabled give [all, discover,
     * bonus, A, B].
     */
    private void initFragments(List<ServerCategory> serverCategoryList) {
        List<BaseFragment> fragments = new LinkedList<>();
        List<String> categories = new LinkedList<>();

        // The "-1" ID is passed for the first tab, which is placed ahead of every category tab.
        fragments.add(TemplateFragment.newInstance("-1"));
        categories.add(Utils.getString(R.string.type_0));

        for(ServerCategory category : serverCategoryList) {
            // Categories with empty names are skipped in both lists, keeping fragment and title
            // indices aligned.
            if(TextUtils.isEmpty(category.getName())) continue;
            categories.add(category.getName());
            fragments.add(TemplateFragment.newInstance(String.valueOf(category.getId())));
        }

        // Inserted after the loop so that the discover tab sits at index 1 regardless of how many
        // categories were added.
        fragments.add(1,DiscoverFragment.newInstance());
        categories.add(1,"精选");

        if(GameConfig.getShowBonusFragment()) {
            fragments.add(2, BonusFragment.newInstance("type_bonus"));
            categories.add(2, Utils.getString(R.string.type_100));
        }

        if(isViewAttached()) {
            getView().bindTemplateFragment(fragments,categories);
        }
    }

    @Override
    public void getBannerData() {
        // Runs on the caller's thread, since the model parses stored JSON synchronously.
        List<BannerBean> list = mModel.getBannerData();
        if(isViewAttached()) {
            getView().bindBannerData(list);
        }
    }

    @Override
    public void getDeepLinkData() {
        // The null callback means the bonus download reports nothing back to the presenter or the
        // view.
        mModel.getDeepLinkData(null);
    }
}
