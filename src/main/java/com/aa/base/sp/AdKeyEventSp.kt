/*
 * Singleton BaseSp store named "key_event", adding no members of its own.
 */
package com.aa.base.sp

import com.obtetro.coloringbynumber.spf.sp.BaseSp

object AdKeyEventSp : BaseSp("key_event") {
}
