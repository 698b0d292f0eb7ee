/* Stand-in for the picfun payment mediation SDK (com.picfun.paymediation, not served here): takes a payment request and answers it unpaid, one log line a request; nothing is ever paid. */
package com.picfun.paymediation;

import android.app.Activity;
import android.util.Log;

public class PayMediation {

    private static final String TAG = "PayMediation";

    /**
     * Starts paying for the sku; the answer is always: not paid.
     */
    public static void startPay(Activity activity, String sku, OnPayResult onPayResult) {
        Log.i(TAG, "pay " + sku + ": unpaid");
    }
}
