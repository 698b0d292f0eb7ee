/*
 * Share screen actions: close, join comments or clock in for a theme title, and next.
 */
package com.obtetro.coloringbynumber.appInterface;

public interface IShareTemplateListener {
    void onShareClose();
    void onShareJoinComment(String themeTitle);
    void onShareClockIn(String themeTitle);
    void onShareNext();
}
