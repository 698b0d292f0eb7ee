/*
 * Keeps a per-ad-type show counter in a private preferences file, keyed by "ad" plus a numeric
 * type from AdType; setADShowNum increments it by reading through getADShowNum and writing the
 * result back.
 */
package com.example.feature_event.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AdSp {

    public static final String AD = "ad";

    public interface AdType {
        int REWARD = 0;
        int INTERSTITIAL = 1;
        int BANNER = 2;
        int NATIVE = 3;
        int INTERSPAGE = 4;
        int SPLASH = 5;
    }

    private static SharedPreferences getSharedPreferences(Context context){
        return context.getApplicationContext().getSharedPreferences("AD_PROPERTY_FILE",Context.MODE_PRIVATE);
    }


    /**
     *  展示次数加一
     * @param context
     * @param adId
     */
    public static void setADShowNum(Context context, int adId){
        // Reads the current count, adds one and stores it. apply updates memory at once, so the
        // log line's reread already sees the new value; for example, adId 2 goes from ad2=4 to
        // ad2=5.
        getSharedPreferences(context).edit().putInt(AD+adId,getADShowNum(context, adId)+1).apply();
        Log.d("ads","---广告类型---" + adId +"--次数--" +getADShowNum(context, adId));
    }

    /**
     * 顺序： 0  reward、1  interstitial 、 2 banner 、 3 native、4 interspage、5 splash
     * @param context
     * @return
     */
    public static int getADShowNum(Context context,int adId){
        // A type that was never shown has no key yet and reads as 0.
        return getSharedPreferences(context).getInt(AD+adId,0);
    }


}
