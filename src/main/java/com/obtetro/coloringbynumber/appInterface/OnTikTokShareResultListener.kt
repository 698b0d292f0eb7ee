/*
 * Callback contract that receives the result of a share attempt as an integer code and a message.
 */
package com.obtetro.coloringbynumber.appInterface

interface OnTikTokShareResultListener {
    fun onShareResultListener(resultCode: Int, msg: String)
}
