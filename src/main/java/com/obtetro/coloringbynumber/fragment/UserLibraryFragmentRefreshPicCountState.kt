/*
 * Both functions return a GreenDaoUtils.queryUserWorkCount result, passing 1 for finished pictures
 * and 0 for unfinished ones.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.database.GreenDaoUtils

fun UserLibraryFragment.queryFinishPicCount(): Long {
    return GreenDaoUtils.queryUserWorkCount(1)
}

fun UserLibraryFragment.queryUnFinishPicCount(): Long {
    return GreenDaoUtils.queryUserWorkCount(0)
}
