/* Stand-in for the picfun payment mediation SDK (com.picfun.paymediation, not served here): marks a class that receives payment results. The app's implementors declare no callback methods and the app starts no payment (PayUtils.startPay is empty), so nothing is ever paid. */
package com.picfun.paymediation;

public interface OnPayResult {
}
