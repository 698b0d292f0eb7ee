/*
 * Defines the three-way contract for the weekly best screen. The presenter drives the View
 * methods, the activity calls Presenter methods for loading and voting, and the Model delivers
 * results asynchronously through CallBack.
 */
package com.obtetro.coloringbynumber.activity.bestWeekActivity;

import com.obtetro.coloringbynumber.base.CallBack;
import com.obtetro.coloringbynumber.base.IModel;
import com.obtetro.coloringbynumber.base.IView;
import com.obtetro.coloringbynumber.database.BestWeekMultipleItem;
import com.obtetro.coloringbynumber.database.TokenBean;

import java.util.List;

public interface BestWeekActivityContract {

    /**
     * Implemented by the activity; bindData's flags choose first setup versus refresh.
     */
    interface View extends IView {

        /**
         * 绑定数据
         *
         * @param data 数据
         */
        void bindData(List<BestWeekMultipleItem> data, boolean isFirst, boolean isVoted);

        void showLoadingView();

        void hideLoadingView();

        void showErrorView();

        void hideErrorView();

        /**
         * 投票成功
         */
        void showVoteSuccess();
    }

    interface Presenter {
        void getData();

        void getVotedData();

        /**
         * 投票
         */
        void vote(long id, String weekId);
    }

    /**
     * Fetches items, requests an anonymous token and submits a template vote for a week.
     */
    interface Model extends IModel {
        void getData(CallBack<List<BestWeekMultipleItem>> callBack);

        void getAnonymousToken();

        void templateVote(long id, String currentWeekId, CallBack<TokenBean> callback);
    }

}
