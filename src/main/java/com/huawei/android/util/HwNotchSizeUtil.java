/*
 * Reports a notch size of zero width and zero height on every call.
 */
package com.huawei.android.util;

public class HwNotchSizeUtil {
    public int[] getNotchSize() {
        return new int[]{0, 0};
    }
}
