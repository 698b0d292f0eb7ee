/*
 * Callback that reports success with a new-picture flag, or failure, for a feature data request.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

public interface TemplateFeatureDataCallBack {
    void onSuccess(boolean isNewPic);
    void onFail();
}
