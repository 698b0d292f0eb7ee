/*
 * Callback handing the PurchaseBean of a tapped purchase reward to a listener.
 */
package com.obtetro.coloringbynumber.appInterface;

import com.obtetro.coloringbynumber.pay.PurchaseBean;

public interface IPurchaseRewardOnClick {
    void onPurchaseRewardClick(PurchaseBean bean);
}
