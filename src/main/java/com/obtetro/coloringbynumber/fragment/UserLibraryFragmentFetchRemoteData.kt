package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.database.UserWorkThemeBean
import com.obtetro.coloringbynumber.logIn.ReportUtil

suspend fun UserLibraryFragment.collectRemoteThemeFlow() {
    val changeThemeList: List<UserWorkThemeBean> = GreenDaoUtils.queryChangeTheme()
    val flow = ReportUtil.themeFlow(changeThemeList)
    // Suspends until the flow ends, passing each emitted value to a new SyncFetchCollector.
    flow.collect(SyncFetchCollector(this))
}
