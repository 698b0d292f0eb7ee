/*
 * Callback for the model's asynchronous page query: onStart when the query begins, then onSuccess
 * with the list or onFail.
 */
package com.obtetro.coloringbynumber.fragment.templateFragment;

public interface TemplateDataCallBack<T> {

    void onStart();

    void onSuccess(T entity);

    void onFail();

}
