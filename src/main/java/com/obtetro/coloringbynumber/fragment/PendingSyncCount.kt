/*
 * Adds up the stash, changed-product and changed-theme record counts from the database, and counts
 * a null query result as zero.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.database.GreenDaoUtils

object PendingSyncCount {
    fun count(): Int {
        val stash = GreenDaoUtils.queryStashPic()?.size ?: 0
        val product = GreenDaoUtils.queryChangeProduct()?.size ?: 0
        val theme = GreenDaoUtils.queryChangeTheme()?.size ?: 0
        return stash + product + theme
    }
}
