/*
 * Carries out delete and restart for a finished work: each removes the database row and its paint
 * file, resets the template's painting fields, then tells an attached view to close the popup,
 * remove the list item and refresh the templates.
 */
package com.obtetro.coloringbynumber.fragment.userWorkCompleteFragment;

import com.obtetro.coloringbynumber.base.BasePresenter;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.tools.Utils;

import java.io.File;

public class UserWorkCompleteFragmentPresenter extends BasePresenter<UserWorkCompleteFragmentContract.View> implements UserWorkCompleteFragmentContract.Presenter {


    /**
     * Each storage step runs before the view is touched, so the record is gone even when no view
     * is attached; position must be the item's index in the adapter for the right row to be
     * removed.
     */
    @Override
    public void delete(UserWork userWork, int position) {

        // 删除userwork
        GreenDaoUtils.deleteUserWork(userWork);
        // 删除涂色文件
        String filePath = Utils.getApp().getFilesDir().getAbsolutePath() + "/" + Utils.getSvgName(userWork) + "paint";
        File paintFile = new File(filePath);
        // The path is the files directory plus the SVG name with "paint" appended, so a name abc
        // gives filesDir/abcpaint; the boolean from delete is not used, so a missing file just
        // returns false.
        paintFile.delete();

        // 重置模版的涂色状态
        ImgInfo imgInfo = GreenDaoUtils.queryImgInfoByProduct(userWork);

        if (imgInfo != null) {
            imgInfo.setIsSubscriptionUsed(0);
            imgInfo.setPaintProgress(0);
            imgInfo.setIsPainted(0);
            // Progress and painted flags go to 0, subscription use to 0 and the gift count to -1;
            // restart writes the same values except subscription use.
            imgInfo.setToolGiftCount(-1);
            GreenDaoUtils.updateTemplate(imgInfo);
        }

        // 删除Adapter中的条目
        if (isViewAttached()) {
            getView().dismissPop();
            getView().deleteAdapterItem(position);

            // 刷新界面模版列表中的状态
            getView().refreshTemplate();
        }

    }

    /**
     * Differs from delete in order and outcome: it first hides the popup's restart control, sets
     * subscription use to 1 and the entry location to "my", and ends by opening the painting
     * screen for the same work.
     */
    @Override
    public void restart(UserWork userWork, int position) {

        if (isViewAttached()) {

            if (getView().getPopWindow() != null) {
                getView().getPopWindow().setRestartViewGone();
            }

        }

        // 删除userwork
        GreenDaoUtils.deleteUserWork(userWork);

        // With no application available the method stops right after the row is deleted, leaving
        // the file, template fields and view unchanged.
        if (Utils.getApp() == null) return;

        // 删除涂色文件
        String filePath = Utils.getApp().getFilesDir().getAbsolutePath() + "/" + Utils.getSvgName(userWork) + "paint";

        File paintFile = new File(filePath);
        paintFile.delete();

        // 重置模版的涂色状态
        ImgInfo imgInfo = GreenDaoUtils.queryImgInfoByProduct(userWork);

        if (imgInfo != null) {
            imgInfo.setIsSubscriptionUsed(1);
            imgInfo.setPaintProgress(0);
            imgInfo.setIsPainted(0);
            imgInfo.setToolGiftCount(-1);
            imgInfo.setEnterLocation("my");
            GreenDaoUtils.updateTemplate(imgInfo);
        }

        // 删除Adapter中的条目
        if (isViewAttached()) {
            getView().dismissPop();
            getView().deleteAdapterItem(position);

            // 刷新界面模版列表中的状态
            getView().refreshTemplate();
            getView().startPaintActivity(userWork);
        }

    }
}
