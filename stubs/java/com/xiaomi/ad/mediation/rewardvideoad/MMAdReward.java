/* Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation, not served here): the reward granted by a watched reward video. */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
