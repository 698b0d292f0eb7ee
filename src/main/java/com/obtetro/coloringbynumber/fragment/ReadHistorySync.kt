/*
 * Passes each number from the read-history flow to a SyncFetchCollector, which moves the
 * fragment's sync progress forward.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.logIn.ReportUtil

internal object ReadHistorySync {
    suspend fun run(fragment: UserLibraryFragment) {
        val flow = ReportUtil.readHistory()
        flow.collect(SyncFetchCollector(fragment))
    }
}
