/*
 * Defines the MVP contract for the event screen. The View exposes show and hide hooks for the
 * progress, loading and error states, plus list binding and refresh. The Model loads the item list
 * asynchronously and reports through a CallBack. The Presenter takes the entry location and user
 * actions such as gift claims, step buttons and sharing.
 */
package com.obtetro.coloringbynumber.activity.mickeyActivity;

import android.content.Context;

import com.obtetro.coloringbynumber.base.CallBack;
import com.obtetro.coloringbynumber.base.IModel;
import com.obtetro.coloringbynumber.base.IView;
import com.obtetro.coloringbynumber.database.MickeyIpMultipleItem;

import java.util.List;

public interface MickeyActivityContract {

    interface View extends IView {
        void showProgressView();

        void hideProgressView();

        void showLoadingView();

        void hideLoadingView();

        void showErrorView();

        void hideErrorView();

        void bindData(List<MickeyIpMultipleItem> list);

        void refreshAdapter();
    }

    interface Model extends IModel {
        void getData(String enterLocation, CallBack<List<MickeyIpMultipleItem>> callBack);

        /**
         * In the model, this recomputes statuses on the already loaded list and does nothing
         * before a list exists.
         */
        void checkTaskState();
    }

    interface Presenter {
        void getData(String enterLocation);

        void rewardToolNum(int toolNum);

        void dispatchLevelGiftAction(Context context, MickeyIpMultipleItem ipActivityLevelBean, int position);

        void shareImgToWx(Context context, String url);

        /**
         * taskIndex is the tag of the clicked step button.
         */
        void dispatchBtnAction(Context context, MickeyIpMultipleItem ipActivityLevelBean, int taskIndex);

        void refreshData();
    }
}
