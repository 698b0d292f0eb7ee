/*
 * Singleton BaseSp store named "ipu_key_event", adding no members of its own.
 */
package com.aa.base.sp

import com.obtetro.coloringbynumber.spf.sp.BaseSp

object AdIpuSp : BaseSp("ipu_key_event") {

}
