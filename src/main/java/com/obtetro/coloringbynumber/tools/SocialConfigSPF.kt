/*
 * Holds the social-feature flags in the shared-preferences file "paint_social_spf" and places each
 * user in a community group from a remote config. initSocialConfig copies the banner and
 * share-button flags on every non-null config. It then sets userCommunityType: resumeAllUser == 1
 * forces -1 on every call, and otherwise a group is chosen only while the stored value is still 0,
 * then recorded as a user property.
 */
package com.obtetro.coloringbynumber.tools

import com.obtetro.coloringbynumber.database.SocialConfig
import com.obtetro.coloringbynumber.logIn.SPFDelegate
import java.util.Random
import kotlin.jvm.JvmStatic

object SocialConfigSPF : SPFDelegate() {
    override fun getSharedPreferencesName(): String = "paint_social_spf"

    @JvmStatic
    var showSocialBanner: Boolean by boolean()
    @JvmStatic
    var showShareBtn: Boolean by boolean()
    @JvmStatic
    var userCommunityType: Int by int()

    @JvmStatic
    fun initSocialConfig(socialConfig: SocialConfig?) {
        if (socialConfig != null) {
            showSocialBanner = socialConfig.showSocialBanner
            showShareBtn = socialConfig.showShareBtn
            val ratio = socialConfig.ratio
            val resumeAllUser = socialConfig.resumeAllUser
            // Snapshot of the stored type; only 0 lets a group be drawn, so a user keeps an
            // earlier 1 or -1 across later configs.
            val temp = userCommunityType
            // This override also replaces an already assigned group and records no user property.
            if (resumeAllUser == 1) {
                userCommunityType = -1
            } else if (ratio != 0) {
                if (temp == 0) {
                    // ratio is the percentage of users placed in the community group
                    val type = if (Random().nextInt(100) < ratio) {
                        // Example: with ratio 30, nextInt(100) gives 0..99 and only 0..29 map to
                        // 1, so about 30% of users get 1; a ratio of 100 or more always gives 1.
                        1
                    } else {
                        -1
                    }
                    EventUtils.recordThinkDataUserProperty(Utils.getApp(), "communityUserType", type)
                    userCommunityType = type
                }
            } else {
                if (temp == 0) {
                    EventUtils.recordThinkDataUserProperty(Utils.getApp(), "communityUserType", -1)
                    userCommunityType = -1
                }
            }
        }
    }
}
