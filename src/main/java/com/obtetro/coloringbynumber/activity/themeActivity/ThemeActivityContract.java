/*
 * Sets the view, model and presenter roles of the theme page. The model loads a theme's rows by id
 * and reports through CallBack. The presenter drives loading and purchase checks. The view shows
 * the list, error, progress and purchase states.
 */
package com.obtetro.coloringbynumber.activity.themeActivity;

import com.obtetro.coloringbynumber.base.CallBack;
import com.obtetro.coloringbynumber.base.IModel;
import com.obtetro.coloringbynumber.base.IView;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;

import java.util.List;

/**
 * @Description: 主题页面契约接口
 */
public interface ThemeActivityContract {
    interface View extends IView {
        void bindData(List<ThemeMultipleItem> list);
        void showErrorView();
        void hideErrorView();
        void showProgressBar();
        void hideProgressBar();
        void hidePurchaseTheme();
        void buyThemeSuccess();
    }

    interface Model extends IModel {
        /**
         * The callBack receives either onSuccess with the rows or onFail.
         */
        void getData(String themeId, CallBack<List<ThemeMultipleItem>> callBack);
    }

    interface Presenter {
        void getData(String themeId);
        void addPurchaseTheme(String themeId);
        /**
         * Takes a themeType beside the id.
         */
        boolean isPurchasedTheme(String themeId,String themeType);
    }
}
