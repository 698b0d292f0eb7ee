package com.obtetro.coloringbynumber.qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reward-ad count behind the ad-free offers (VipActivity): target reached, progress reset, target raised. */
@RunWith(RobolectricTestRunner.class)
public class VipSpTest {

    @Test
    public void reachingTheTargetCompletesTheOfferAndRaisesTheTarget() {
        Context context = RuntimeEnvironment.getApplication();
        VipBean offer = new VipBean("", "", 0, 0, false, 0, "day");
        assertEquals(3, VipSp.getADNum(context, offer));
        assertFalse(VipSp.addNowAdNum(context, offer));
        assertFalse(VipSp.addNowAdNum(context, offer));
        assertTrue(VipSp.addNowAdNum(context, offer));
        assertEquals(0, VipSp.getNowAdNum(context, offer));
        assertEquals(5, VipSp.getADNum(context, offer));
    }

    @Test
    public void theLastOfferStartsAtTenAndStaysThere() {
        Context context = RuntimeEnvironment.getApplication();
        VipBean last = new VipBean("", "", 0, 0, false, 2, "week");
        assertEquals(10, VipSp.getADNum(context, last));
        for (int i = 0; i < 9; i++) {
            assertFalse(VipSp.addNowAdNum(context, last));
        }
        assertTrue(VipSp.addNowAdNum(context, last));
        assertEquals(10, VipSp.getADNum(context, last));
        assertEquals(15, VipSp.getNextNum(15));
        assertEquals(3, VipSp.getNextNum(4));
    }
}
