/*
 * Two share actions, onShareWxFriend and onShareWxUser, neither taking arguments.
 */
package com.obtetro.coloringbynumber.appInterface;

public interface IShareWxListener {

    void onShareWxFriend();

    void onShareWxUser();
}
