package com.obtetro.coloringbynumber.qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.tools.SPFUserConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Ten reward ads on the "all" offer give a day with no interstitials and no pop ads. */
@RunWith(AppTestRunner.class)
public class AdFreeTest {

    @Test
    public void tenRewardAdsGiveADayWithoutInterstitialsOrPopAds() {
        TemplateActivity home = AppDriver.home();
        View root = home.getWindow().getDecorView();
        AppDriver.click(root, R.id.qd_rl);
        View signIn = AppDriver.popup().getContentView();
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.fl_native_container).getVisibility());
        AppDriver.click(signIn, R.id.submit);

        AppDriver.click(root, R.id.vip_rl);
        VipActivity vip = AppDriver.follow(home);
        RecyclerView offers = vip.findViewById(R.id.ry);
        for (int i = 1; i <= 10; i++) {
            String seen = i == 10 ? "0/10" : i + "/10";
            offers.scrollToPosition(2);
            AppDriver.waitUntil("the all offer", () -> offers.findViewHolderForAdapterPosition(2) != null);
            offers.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.money_click_ly).performClick();
            AppDriver.waitUntil("ad " + seen, () -> offers.findViewHolderForAdapterPosition(2) != null
                    && seen.equals(((TextView) offers.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tx_r)).getText().toString()));
        }
        assertTrue(VipSp.isShowAllAd(vip));
        vip.finish();

        AppDriver.click(root, R.id.qd_rl);
        assertEquals(View.GONE, AppDriver.popup().getContentView().findViewById(R.id.fl_native_container).getVisibility());
        int interstitials = SPFUserConfigUtils.getCpWatchedCount();
        AdsManagerOm.showAd(home, AdType.INTERSTITIAL, AdsManagerOm.IV_ENTER);
        AppDriver.run(500);
        assertEquals(interstitials, SPFUserConfigUtils.getCpWatchedCount());
    }
}
