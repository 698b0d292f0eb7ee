/*
 * Callback for a template data request: it signals start, success with a new-picture flag, or
 * failure.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

public interface TemplateDataCallBack {
    void onStart();
    void onSuccess(boolean isNewPic);
    void onFail();
}
