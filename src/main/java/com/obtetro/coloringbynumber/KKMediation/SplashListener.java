/*
 * Callbacks for a splash ad: impression, load, and failure with an error string.
 */
package com.obtetro.coloringbynumber.KKMediation;

public interface SplashListener {
    void onSplashImpression();

    void onFailed(String error);

    void onAdLoad();
}
