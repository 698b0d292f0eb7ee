/*
 * Lazily created singleton that plays a reward video for a chosen offer and reports the outcome to
 * one registered VipListener. On each reward it records one more watched video in VipSp. It calls
 * complete when that count reaches the requirement, and getAllNum with the updated progress
 * otherwise.
 */
package com.obtetro.coloringbynumber.qd;

import android.app.Activity;
import android.content.Context;

import com.ixsatra.feature.oo.RewardListener;
import com.tapque.ads.AdsManager;

public class VipManager {

    private static VipManager instance;

    public static VipManager instance() {
        if (instance == null) {
            instance = new VipManager();
        }
        return instance;
    }

    public void toShowAd(Activity activity, VipBean vipBean) {
        // When no reward video is ready, nothing is shown and no callback fires.
        if (AdsManager.instance().hasRewardVideo(activity)) {
            AdsManager.instance().showRewardVideo(activity, "", new RewardListener() {
                @Override
                public void onReward() {
                    // Progress is saved even when no listener is registered.
                    boolean isComplete = VipSp.addNowAdNum(activity, vipBean);
                    if (getVipListener() != null) {
                        if (isComplete) {
                            getVipListener().complete(vipBean);
                        } else {
                            // After addNowAdNum these reads return the incremented count and the
                            // unchanged requirement.
                            getVipListener().getAllNum(VipSp.getNowAdNum(activity, vipBean), VipSp.getADNum(activity, vipBean), vipBean);
                        }
                    }
                }
            });
        }

    }

    public void toGetAwardSuccess(Context context, VipBean vipBean) {
        VipSp.setAwardTimeStamp(context, vipBean);
    }

    interface VipListener {
        void complete(VipBean vipBean);

        void getAllNum(int nowNum, int adNum, VipBean vipBean);
    }

    private VipListener vipListener;

    private VipListener getVipListener() {
        return vipListener;
    }

    public void setVipListener(VipListener vipListener) {
        this.vipListener = vipListener;
    }
}
