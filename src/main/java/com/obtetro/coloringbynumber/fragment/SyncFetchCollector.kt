/*
 * Adds each number emitted by a sync flow to the fragment's fetched count, then shows fetched over
 * needed on the sync label.
 */
package com.obtetro.coloringbynumber.fragment

import com.color.by.number.dreamer.wow.R
import com.obtetro.coloringbynumber.view.ShadowTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

// 同步数据请求的采集器
class SyncFetchCollector(private val fragment: UserLibraryFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // For example, fetchCount 3, value 2 and needSyncCount 10 display "5/10".
        fragment.fetchCount += value
        // Views may only be touched on the main thread.
        withContext(Dispatchers.Main) {
            fragment.view?.findViewById<ShadowTextView>(R.id.sync_time_tv)?.text =
                String.format("数据同步中:\n%d/%d", fragment.fetchCount, fragment.needSyncCount)
        }
    }
}
