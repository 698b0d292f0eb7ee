/*
 * Gives NativeSelfRenderVideoBase the enter/exit picture placement's settings: its default id
 * resource, its remote id and FSR keys, and a new NativeBackUp from getBackUp.
 */
package com.ixsatra.feature.oo;

import android.app.Activity;

import com.example.feature_xiaomi.R;

public class NativeSelfRenderEnterExitPic extends NativeSelfRenderVideoBase {

    public NativeSelfRenderEnterExitPic(Activity mActivity) {
        super(mActivity);
    }

    @Override
    int getDefaultIdKey() {
        return R.string.native_enter_exit_pic;
    }

    @Override
    Object getBackUp() {
        return new NativeBackUp(mActivity);
    }

    @Override
    String getFSRKey() {
        return "key_fsr_enter_exit_pic";
    }

    @Override
    String getRemoteIdKey() {
        return "key_id_n_enter_exit_pic";
    }
}
