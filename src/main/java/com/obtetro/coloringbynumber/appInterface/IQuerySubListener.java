/*
 * Subscription query result: a RestoreBean on success, or failure with no details.
 */
package com.obtetro.coloringbynumber.appInterface;

import com.obtetro.coloringbynumber.database.RestoreBean;

public interface IQuerySubListener {
    void onSuccess(RestoreBean bean);

    void onFailure();
}
