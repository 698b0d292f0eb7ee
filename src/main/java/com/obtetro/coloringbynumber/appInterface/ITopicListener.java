/*
 * Host hooks to set up and show share and edit views, including a delayed show and a share layout
 * height query.
 */
package com.obtetro.coloringbynumber.appInterface;

public interface ITopicListener {
    void showShareView();

    void initShareView();

    void initEditView();

    int getShareLayoutHeight();

    void showViewVisible(long delay);
}
