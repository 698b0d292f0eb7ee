/*
 * Passes a share result to the listener held in onTikTokResult, turning a null message into an
 * empty string; nothing happens while no listener is set.
 */
package com.obtetro.coloringbynumber.tools

import android.content.Context
import com.obtetro.coloringbynumber.appInterface.OnTikTokShareResultListener
import kotlin.jvm.JvmStatic

object TikTokUtil {
    private var onTikTokResult: OnTikTokShareResultListener? = null

    @JvmStatic
    fun shareLocalFile(context: Context, fileName: String, type: String, onTikTokShareResultListener: OnTikTokShareResultListener?) {

    }

    @JvmStatic
    fun onTikTokShareResult(resultCode: Int, resultMsg: String?) {
        onTikTokResult?.onShareResultListener(resultCode, resultMsg ?: "")
    }
}
