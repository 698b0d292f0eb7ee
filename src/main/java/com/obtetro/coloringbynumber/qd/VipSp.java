/*
 * Keeps all ad-free reward state in one private preferences file, with keys prefixed by the bean's
 * name. For each name it stores how many videos the current tier needs, how many have been watched
 * toward it, and when the ad-free window started and how many seconds it lasts. addNowAdNum
 * advances progress and raises the tier, setAwardTimeStamp starts or extends the window, and
 * isOutdated, getDownTime and isADShow read it back. Reads made right after apply() see the new
 * values, because apply updates the in-memory copy at once.
 */
package com.obtetro.coloringbynumber.qd;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class VipSp  {
    private static SharedPreferences getSharedPreferences(Context context) {
        // Uses the application context, so any Context passed in, including an activity, reaches
        // the same file.
        Context context1 = context.getApplicationContext();

        return context1.getSharedPreferences("AD_VIP_PROPERTY_FILE", Context.MODE_PRIVATE);
    }
    public static boolean getIsShowVip(Context context) {
        return getSharedPreferences(context).getBoolean("vipshowAll",false);
    }

    public static void setIsShowVip(Context context) {
        getSharedPreferences(context).edit().putBoolean("vipshowAll",true).apply();
    }

    public static int getADNum(Context context,VipBean vipBean){
        // Falls back to defaultNum until the first tier change stores a value.
        return getSharedPreferences(context).getInt(vipBean.getName()+"vipAll",defaultNum(vipBean));
    }
    public static void setAdNum(Context context,VipBean vipBean){
        getSharedPreferences(context).edit().putInt(vipBean.getName()+"vipAll",getNextNum(getADNum(context,vipBean))).apply();
    }

    public static int getNowAdNum(Context context,VipBean vipBean){
        return getSharedPreferences(context).getInt(vipBean.getName()+"vipNowAll",0);
    }
    public static boolean addNowAdNum(Context context,VipBean vipBean){
        // Completes when this video reaches the requirement. For example, with 2 watched and 3
        // required, progress resets to 0 and the requirement moves to 5; with 1 watched it just
        // becomes 2.
        if (getNowAdNum(context,vipBean)+1==getADNum(context,vipBean)){
            getSharedPreferences(context).edit().putInt(vipBean.getName()+"vipNowAll",0).apply();
            setAdNum(context,vipBean);
            return true;
        }else {
            getSharedPreferences(context).edit().putInt(vipBean.getName()+"vipNowAll",getNowAdNum(context,vipBean)+1).apply();
            return false;
        }
    }
    public static int defaultFirstIndex=3;
    public static int defaultTenIndex=10;//最后保底

    public static int defaultNum(VipBean vipBean){
        if (vipBean.getPos()==2){
            return defaultTenIndex;
        }
        return defaultFirstIndex;
    }

    /**
     * Steps up through 3, 5, 7, ..., 15 and stays at 15. Ten, the pos-2 default, never changes,
     * and any other value falls back to 3.
     */
    public static int getNextNum(int num){
        int[] numList={3,5,7,9,11,13,15};
        if (num==defaultTenIndex){
            return defaultTenIndex;
        }
        for (int i=0;i<numList.length;i++){
            if (num==numList[i]){
                // 已是最后一档时保持不变
                if (i+1<numList.length){
                    return numList[i+1];
                }
                return numList[i];
            }
        }
        //默认返回
        return defaultFirstIndex;
    }

    /**
     * An expired or never-started window restarts now with 86400 s for pos 2 or 7200 s otherwise;
     * a running window keeps its start and gains that much. For example, a two-hour window earned
     * an hour ago grows to 14400 s, leaving 10800 s.
     */
    public static void setAwardTimeStamp(Context context,VipBean vipBean){
        Log.d("asdasdqwe","setAwardTimeStamp");
        if (isOutdated(context,vipBean)){
            getSharedPreferences(context).edit().putLong(vipBean.getName()+"awardtamp",System.currentTimeMillis()).apply();
            Log.d("asdasdqwe","时长重置");
            //时间重置
            if (vipBean.getPos()==2){
                setAwardTimeDuration(context,vipBean,86400);
            }else {
                setAwardTimeDuration(context,vipBean,7200);
            }
        }else {
            //时间累加
            Log.d("asdasdqwe","时长累加");
            if (vipBean.getPos()==2){
                setAwardTimeDuration(context,vipBean,getAwardTimeDuration(context,vipBean)+86400);
            }else {
                setAwardTimeDuration(context,vipBean,getAwardTimeDuration(context,vipBean)+7200);
            }
        }
    }
    public static long getAwardTimeStamp(Context context,VipBean vipBean){
        return getSharedPreferences(context).getLong(vipBean.getName()+"awardtamp",0);
    }
    public static void setAwardTimeDuration(Context context,VipBean vipBean,int time){
        //second
        getSharedPreferences(context).edit().putInt(vipBean.getName()+"awardduration",time).apply();
    }
    public static int getAwardTimeDuration(Context context,VipBean vipBean){
        return getSharedPreferences(context).getInt(vipBean.getName()+"awardduration",0);
    }

    public static boolean isOutdated(Context context,VipBean vipBean) {
        long firstTime=getAwardTimeStamp(context,vipBean);
        long duration=getAwardTimeDuration(context,vipBean);
        long currentTime = System.currentTimeMillis();

        Log.d("vip_dev",firstTime+"---"+duration+"---"+((currentTime-firstTime)/1000));
        // A zero duration means no reward has been earned yet.
        if (duration==0){
            return true;
        }
        // Elapsed whole seconds must exceed the duration, so the window still counts at exactly
        // its end.
        if ((currentTime-firstTime)/1000>duration){
            return true;
        }
        return false;
    }//是否过期

    public static int getDownTime(Context context, VipBean vipBean){
        long firstTime=getAwardTimeStamp(context,vipBean);
        long currentTime = System.currentTimeMillis();
        // A zero or negative result means expired. With no start stored, elapsed spans the whole
        // epoch, so the result is large and negative.
        int num=(int)((currentTime-firstTime)/1000);
        return getAwardTimeDuration(context,vipBean)-num;
    }

    /**
     * Returns true while the window for the name tied to the position ("mb", "pop", "all") has not
     * expired; isOutdated reads only the bean's name, and other positions return false.
     */
    public static boolean isADShow(Context context,int position){
        switch (position){
            case 0:
                //first
               return !isOutdated(context,new VipBean("全部免广告还剩：", "2小时",0,0,true,0,"mb"));
            case 1:
                return !isOutdated(context,new VipBean("模块免广告还剩：", "2小时",0,1,false,1,"pop"));
            case 2:
                //third
                return !isOutdated(context,new VipBean("弹窗免广告还剩：", "1天",0,2,false,2,"all"));
            default:
                return false;
        }

    }

    public static boolean isShowAllAd(Context context){
        return isADShow(context,2);
    }
    public static boolean isShowPopAd(Context context){
        return isADShow(context,1);
    }
    public static boolean isShowInToolAd(Context context){
        return isADShow(context,0);
    }

}
