/* Stand-in for AllenVersionChecker 2.x (com.allenliu.versionchecklib, not served here): hears how the APK download goes. */
package com.allenliu.versionchecklib.callback;

import java.io.File;

public interface APKDownloadListener {

    /**
     * Percent downloaded, 0 to 100.
     */
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
