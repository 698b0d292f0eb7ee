/*
 * Gives NativeSelfRenderVideoBase the save-success placement's settings: its default id resource,
 * its remote id and FSR keys, and a new NativeBackUp from getBackUp.
 */
package com.ixsatra.feature.oo;

import android.app.Activity;

import com.example.feature_xiaomi.R;

public class NativeSelfRenderSaveSuc extends NativeSelfRenderVideoBase {

    public NativeSelfRenderSaveSuc(Activity mActivity) {
        super(mActivity);
    }


    @Override
    int getDefaultIdKey() {
        return R.string.native_save_suc;
    }

    @Override
    Object getBackUp() {
        return new NativeBackUp(mActivity);
    }

    @Override
    String getFSRKey() {
        return "key_fsr_save_suc";
    }

    @Override
    String getRemoteIdKey() {
        return "key_id_n_save_suc";
    }
}
