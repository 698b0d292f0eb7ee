/*
 * Connects the best-week view to BestWeekActivityModel: it reloads the list either with a loading
 * view or silently, and sends one vote at a time. Each view call is skipped once the view has
 * detached, so results that arrive late are dropped without touching a gone view.
 */
package com.obtetro.coloringbynumber.activity.bestWeekActivity;

import com.obtetro.coloringbynumber.base.BasePresenter;
import com.obtetro.coloringbynumber.base.CallBack;
import com.obtetro.coloringbynumber.database.BestWeekMultipleItem;
import com.obtetro.coloringbynumber.database.TokenBean;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import java.util.List;

public class BestWeekActivityPresenter extends BasePresenter<BestWeekActivityContract.View> implements BestWeekActivityContract.Presenter {

    private BestWeekActivityModel mModel;
    private boolean isVoting = false;

    BestWeekActivityPresenter() {
        mModel = new BestWeekActivityModel();
    }

    @Override
    public void getData() {
        if (null == mModel) {
            return;
        }
        if (isViewAttached()) {
            getView().showLoadingView();
        }
        mModel.getData(new CallBack<List<BestWeekMultipleItem>>() {
            @Override
            public void onSuccess(List<BestWeekMultipleItem> baseItemMultiples) {
                if (isViewAttached()) {
                    getView().hideLoadingView();
                    getView().hideErrorView();
                    // true marks a full load. The voted flag is read when the result arrives, so
                    // it reflects a vote made while the request was running.
                    getView().bindData(baseItemMultiples, true, SPFUtils.getBestWeekIsVote());
                }
            }

            @Override
            public void onFail() {
                if (isViewAttached()) {
                    getView().hideLoadingView();
                    getView().showErrorView();
                }
            }
        });

    }

    @Override
    public void getVotedData() {
        if (null == mModel) {
            return;
        }
        // Silent reload after voting: no loading or error view is shown, and a failure leaves the
        // current list as it is.
        mModel.getData(new CallBack<List<BestWeekMultipleItem>>() {
            @Override
            public void onSuccess(List<BestWeekMultipleItem> baseItemMultiples) {
                if (isViewAttached()) {
                    getView().bindData(baseItemMultiples, false,  SPFUtils.getBestWeekIsVote());
                }
            }

            @Override
            public void onFail() {

            }
        });

    }

    @Override
    public void vote(long templateId, String weekId) {
        if (null == mModel) {
            return;
        }
        // Drops repeat taps while a vote is in flight. Both callbacks clear the flag, so the next
        // vote is allowed once the request ends either way.
        if (isVoting) {
            return;
        }
        isVoting = true;
        mModel.templateVote(templateId, weekId, new CallBack<TokenBean>() {
            @Override
            public void onSuccess(TokenBean o) {
                isVoting = false;
                if (isViewAttached()) {
                    getView().showVoteSuccess();
                }
            }

            @Override
            public void onFail() {
                isVoting = false;
                // The failure toast is shown even when the view has detached.
                Utils.makeText("投票失败");
            }
        });
    }
}
