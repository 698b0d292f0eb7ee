/*
 * Returns the size of the list GreenDaoUtils.queryUserWork gives for arguments 0,
 * TemplateConfig.LIMIT and 0.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.database.GreenDaoUtils

object ChangeLocationCount {
    fun count(): Int =
        GreenDaoUtils.queryUserWork(0, TemplateConfig.LIMIT, 0).size
}
