/* Stand-in for the picfun payment mediation SDK (com.picfun.paymediation, not served here): marks a class that receives payment results. The app's implementors declare no callback methods, and PayMediation answers every payment unpaid, so nothing is ever paid. */
package com.picfun.paymediation;

public interface OnPayResult {
}
