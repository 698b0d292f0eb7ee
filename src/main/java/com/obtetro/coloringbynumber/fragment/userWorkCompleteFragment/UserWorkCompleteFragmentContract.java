/*
 * Splits the completed-work screen between fragment and presenter: the presenter performs delete
 * and restart, then drives the view through the View methods to close the popup, drop the list
 * item and refresh or reopen templates. Model adds nothing to IModel.
 */
package com.obtetro.coloringbynumber.fragment.userWorkCompleteFragment;

import com.obtetro.coloringbynumber.base.IModel;
import com.obtetro.coloringbynumber.base.IView;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.view.UserWorkCompletePop;

public interface UserWorkCompleteFragmentContract {

    interface View extends IView {

        void deleteAdapterItem(int position);

        void dismissPop();

        UserWorkCompletePop getPopWindow();

        void refreshTemplate();

        void startPaintActivity(UserWork userWork);

    }

    interface Model extends IModel {

    }

    interface Presenter {

        void delete(UserWork userWork, int position);

        void restart(UserWork userWork, int position);

    }

}
