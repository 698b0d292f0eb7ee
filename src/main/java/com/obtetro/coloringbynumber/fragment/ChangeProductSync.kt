/*
 * Loads the changed-product works from the database and turns them into a report flow. Each number
 * that flow emits goes to a SyncFetchCollector, which moves the fragment's sync progress forward.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.logIn.ReportUtil

internal object ChangeProductSync {
    suspend fun run(fragment: UserLibraryFragment) {
        val changeProductUserWorkList =
            GreenDaoUtils.queryChangeProduct()
        val flow = ReportUtil.userWorkFlow(changeProductUserWorkList)
        // collect suspends until the flow completes, so run returns only after every emission has
        // been applied.
        flow.collect(SyncFetchCollector(fragment))
    }
}
