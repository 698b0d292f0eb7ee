/*
 * Model-view-presenter contract for the template list. The model runs the page query and reports
 * through TemplateDataCallBack. The presenter takes page requests. The view exposes show and hide
 * toggles for the loading, error and complete panels, plus bindLocalData for rows.
 */
package com.obtetro.coloringbynumber.fragment.templateFragment;

import com.obtetro.coloringbynumber.base.IModel;
import com.obtetro.coloringbynumber.base.IView;
import com.obtetro.coloringbynumber.database.ImgInfo;

import java.util.List;

public interface TemplateFragmentContract {

    interface Model extends IModel{

        /**
         * offset is the count of items already loaded, as the fragment sets it.
         */
        void getLocalData(int offset, String category, boolean isUpdateCategory, boolean hideFinishPic,
                          TemplateDataCallBack<List<ImgInfo>> callBack);

    }

    interface View extends IView{

        void showCompleteView();

        void hideCompleteView();

        void showProgress();

        void hideProgress();

        void showErrorView();

        void hideErrorView();

        /**
         * isNextPage true appends the rows as a further page; false replaces the whole list.
         */
        void bindLocalData(List<ImgInfo> entity, boolean isNextPage);
    }

    interface Presenter{

        /**
         * offset 0 means a first-page load, which the presenter treats differently from later
         * pages.
         */
        void getLocalData(int offset, String category,boolean isUpdateCategory, boolean hideFinishPic);
    }

}
