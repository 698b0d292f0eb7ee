/*
 * Turns page requests into view updates. Each request gets its own callback that captures the
 * offset. A first-page load (offset 0) drives the progress, error and complete panels, while later
 * pages only append rows. Every view call is guarded by isViewAttached, so results arriving after
 * the view detaches are dropped.
 */
package com.obtetro.coloringbynumber.fragment.templateFragment;

import com.obtetro.coloringbynumber.base.BasePresenter;
import com.obtetro.coloringbynumber.database.ImgInfo;

import java.util.List;

public class TemplateFragmentPresenter extends BasePresenter<TemplateFragmentContract.View> implements TemplateFragmentContract.Presenter {

    private TemplateFragmentModel mModel;

    TemplateFragmentPresenter() {
        // Each presenter owns one model. Creating the model also seeds the stored time zone and
        // country code.
        mModel = new TemplateFragmentModel();
    }

    @Override
    public void getLocalData(final int offset, final String category, boolean isUpdateCategory, final boolean hideFinishPic) {
        if (mModel != null) {
            mModel.getLocalData(offset, category, isUpdateCategory, hideFinishPic, new TemplateDataCallBack<List<ImgInfo>>() {
                @Override
                public void onStart() {
                    // Only first-page loads show the spinner, because later pages rely on the
                    // adapter's load-more footer.
                    if (offset == 0 && isViewAttached()) {
                        getView().hideErrorView();
                        getView().showProgress();
                    }
                }

                @Override
                public void onSuccess(List<ImgInfo> entity) {
                    if (isViewAttached()) {

                        // Rows are bound unless this is an empty first page. Example: offset 20
                        // with 0 rows binds as a further page, and the view then ends paging.
                        if (offset != 0 || entity.size() != 0) {
                            getView().hideCompleteView();
                            getView().hideErrorView();
                            getView().hideProgress();
                            getView().bindLocalData(entity, offset != 0);
                        }

                        // An empty first page with finished pictures hidden shows the complete
                        // panel and clears the list. With hideFinishPic false neither branch runs,
                        // and the panels stay as onStart set them.
                        if (offset == 0 && entity.size() == 0 && hideFinishPic) {
                            getView().hideErrorView();
                            getView().hideProgress();
                            getView().showCompleteView();
                            getView().bindLocalData(entity, false);
                        }

                    }
                }

                @Override
                public void onFail() {
                    // A failed later page changes no panel.
                    if (offset == 0 && isViewAttached()) {
                        getView().hideProgress();
                        getView().showErrorView();
                    }
                }

            });
        }

    }
}
