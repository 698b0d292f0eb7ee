/*
 * Writes the fragment's fetched and needed sync counts to its sync label, and does nothing when
 * the fragment has no view.
 */
package com.obtetro.coloringbynumber.fragment

import com.color.by.number.dreamer.wow.R
import com.obtetro.coloringbynumber.view.ShadowTextView

object SyncProgressText {
    /**
     * This does not switch threads, so it must be called on the main thread.
     */
    fun update(fragment: UserLibraryFragment) {
        fragment.view?.findViewById<ShadowTextView>(R.id.sync_time_tv)?.text =
            String.format("数据同步中:\n%d/%d", fragment.fetchCount, fragment.needSyncCount)
    }
}
