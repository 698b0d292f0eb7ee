/*
 * Holds the seven-day check-in table in a lazily created singleton, and answers which days count
 * as done. That answer comes from the check-in total and the last check-in date kept by Sp. The
 * popup and the adapter both query it, and the popup uses it to pick the day whose reward to
 * grant.
 */
package com.obtetro.coloringbynumber.qd;

import android.content.Context;
import android.util.Log;

import com.color.by.number.dreamer.wow.R;

import java.util.ArrayList;
import java.util.List;

public class QdManager {

    private  static  QdManager instance;
    public static QdManager instance(){
        if(instance == null) {
            instance = new QdManager();
            instance.init();
        }
        return instance;
    }
    private List<QdBean> list;

    public void init(){
        list=new ArrayList<>();
        list.add(new QdBean(1,1,"第1天", R.drawable.singin_find,1));
        list.add(new QdBean(2,1,"第2天",R.drawable.tool_brush_act,2));
        list.add(new QdBean(3,1,"第3天",R.drawable.singin_find,1));
        list.add(new QdBean(4,2,"第4天",R.drawable.tool_brush_act,2));
        list.add(new QdBean(5,2,"第5天",R.drawable.singin_find,1));
        list.add(new QdBean(6,2,"第6天", R.drawable.tool_brush_act,2));
        list.add(new QdBean(7,3,"第7天",R.drawable.singin_find,1));
    }


    public List<QdBean> initView(boolean isFristshow){
        // True gives the first four days (indices 0 to 3), for the four-column grid. False gives
        // days 5 to 7. The result is a view of the shared list, not a copy.
        return	isFristshow ?list.subList(0,4):list.subList(4,list.size());
    }
    //判断是否签到，通过判断签到时间 格式化时间，比较时间，通过返回值判断是否已签到
    public boolean todayIsQd(Context mContext) {
        return Sp.getQdTime(mContext).equals(Sp.getTimeString());
    }


    /**
     * 判断某一天是否已签到
     * @param context
     * @param day
     * @return
     */
    public  boolean IsQdForDay(Context context,int day){
        // The total wraps every seven check-ins. With 10 check-ins, 10 % 7 = 3, so days 1 to 3 are
        // done. At a multiple of seven, including zero, either every day counts as done (when
        // today is already checked) or none does. For example, the seventh check-in shows a full
        // week for the rest of that day, and the next day starts a fresh cycle.
        int count=Sp.getQdNum(context)%7;
         if(count==0){
             return todayIsQd(context);
         }else{
             return  count>=day;
         }

    }

    /**
     * Returns the first day in table order that IsQdForDay does not report as done, which is the
     * day the next check-in rewards.
     */
    public   QdBean  getQdToDayNum(Context context){
        QdBean bean = null;
        for (QdBean item:list) {
                if(!IsQdForDay(context,item.getDay())){
                    bean=item;
                    break;
                }
        }
        Log.d("yuzhou","签到金额"+bean.toString());
        return bean;

    }

    //当天未签到且未弹出过时自动弹出
    public boolean isAutoQdPop(Context mContext) {
        // The popup opens by itself only when today has no check-in and the per-day shown flag is
        // still unset.
        return !todayIsQd(mContext) && !Sp.getQdShowToday(mContext);
    }
}
