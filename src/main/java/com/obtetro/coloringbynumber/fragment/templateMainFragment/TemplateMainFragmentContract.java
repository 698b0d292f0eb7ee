/*
 * Defines the view, presenter and model roles of the template home screen. The presenter asks the
 * model for categories, server data, banners and bonus data, then passes tab fragments, banners
 * and the promotion image to the view. Most model calls report back through the callback
 * interfaces in this package rather than return values. Banner data is the exception: it is read
 * and returned directly.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import com.obtetro.coloringbynumber.banner.BannerBean;
import com.obtetro.coloringbynumber.base.IModel;
import com.obtetro.coloringbynumber.base.IView;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.fragment.BaseFragment;

import java.util.List;

public interface TemplateMainFragmentContract {
    interface View extends IView {
        void bindTemplateFragment(List<BaseFragment> fragments, List<String> titles);
        void bindBannerData(List<BannerBean> bannerBeans);
        void bindTemplateData(boolean isNewPic);
        void showProgress();
        void hideProgress();
        void showErrorView();
        void hideErrorView();
        void showPromotionImg(ImgInfo showPromotionImg);
    }
    interface Presenter {
        void loadTemplateFragment();
        void getBannerData();
        void getDeepLinkData();
    }
    /**
     * Implementations may invoke callbacks later from a subscription, so callers must not assume
     * results are ready when these methods return.
     */
    interface Model extends IModel {
        void getCategory(ServerDataCallBack serverDataCallBack);
        void getServerData(TemplateDataCallBack callBack);
        void getDeepLinkData(TemplateDataCallBack callBack);
        List<BannerBean> getBannerData();
        void disposeLocalLogic();
    }
}
