/* Stand-in for AllenVersionChecker 2.x (com.allenliu.versionchecklib, not served here): receives the answer of the version request. */
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {

    /**
     * Gets the response body; returning UIData offers that version, null offers nothing.
     */
    UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result);

    void onRequestVersionFailure(String message);
}
