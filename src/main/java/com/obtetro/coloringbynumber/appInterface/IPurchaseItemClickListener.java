/*
 * Callback handing the PurchaseBean of a tapped purchase item to a listener.
 */
package com.obtetro.coloringbynumber.appInterface;

import com.obtetro.coloringbynumber.pay.PurchaseBean;

public interface IPurchaseItemClickListener {
    void onPurchaseItemClick(PurchaseBean bean);
}
