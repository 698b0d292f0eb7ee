/*
 * Two share callbacks, onShareQQ and onShareWx, neither taking arguments.
 */
package com.obtetro.coloringbynumber.appInterface;

public interface IShareListener {
    void onShareQQ();

    void onShareWx();
}
