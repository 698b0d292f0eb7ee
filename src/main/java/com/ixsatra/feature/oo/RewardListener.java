/*
 * Callback that Reward invokes when a completed rewarded video is closed.
 */
package com.ixsatra.feature.oo;

public interface RewardListener {
    void onReward();
}
