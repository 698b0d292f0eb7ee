/*
 * Download callbacks: start, success, and failure carrying the exception that caused it.
 */
package com.obtetro.coloringbynumber.appInterface;

public interface SingleDownloadListener {
    void onStart();

    void onSuccess();

    void onFailure(Exception e);
}
