/* Stand-in for AllenVersionChecker 2.x (com.allenliu.versionchecklib, not served here): builds the dialog that offers a new version. */
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {

    /**
     * The views with ids versionchecklib_version_dialog_commit and
     * versionchecklib_version_dialog_cancel, when the dialog has them, start the download and
     * close the dialog.
     */
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
