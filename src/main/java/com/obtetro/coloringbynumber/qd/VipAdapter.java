/*
 * Binds each ad-free offer to a card showing its label, how many reward videos it needs, a
 * watched/required counter and a live HH:MM:SS countdown of the remaining ad-free time. Every
 * value is read from VipSp at bind time, so callers refresh a card by notifying its position. Taps
 * on the card or on the counter go to the RClick set by the screen. Countdown timers live on the
 * view holders and are also recorded in countDownMap, so cancelAllTimers can stop them when the
 * screen goes away.
 */
package com.obtetro.coloringbynumber.qd;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;

import java.util.ArrayList;
import java.util.List;

public class VipAdapter extends RecyclerView.Adapter<VipAdapter.MyViewHolder> {

    private List<VipBean> list = new ArrayList<>();
    private Context context;

    public VipAdapter(Context context) {
        this.context = context;
        // Created here so cancelAllTimers can walk it even if no timer ever started.
        this.countDownMap = new SparseArray<>();
    }

    interface RClick {
        void onClick(int pos, VipBean vipBean);
    }

    private RClick rClick;

    public void setrClick(RClick rClick) {
        this.rClick = rClick;
    }

    /**
     * Replaces all rows at once; the caller's entries are copied into this adapter's list.
     */
    public void resetValues(List<VipBean> newValues) {
        this.list.clear();
        this.list.addAll(newValues);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_money_choice, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        VipBean vipBean = list.get(position);
        //点击
        holder.relativeLayout.setOnClickListener(view -> {
            // With no callback set, the tap is ignored.
            if (rClick != null) {
                rClick.onClick(position, vipBean);
            }
        });

        // Styling follows row position, not bean type: rows 0 and 1 have their own drawables and
        // every later row shares the third set.
        switch (position) {
            case 0:
                holder.top_ly_bg.setBackgroundResource(R.drawable.item_vip_one);
                holder.bot_ly_bg.setBackgroundResource(R.drawable.item_vipl_one);
                holder.tx_r.setBackgroundResource(R.drawable.item_vipr_one);
                break;
            case 1:
                holder.top_ly_bg.setBackgroundResource(R.drawable.item_vip_two);
                holder.bot_ly_bg.setBackgroundResource(R.drawable.item_vipl_two);
                holder.tx_r.setBackgroundResource(R.drawable.item_vipr_two);
                break;
            default:
                holder.top_ly_bg.setBackgroundResource(R.drawable.item_vip_three);
                holder.bot_ly_bg.setBackgroundResource(R.drawable.item_vipl_three);
                holder.tx_r.setBackgroundResource(R.drawable.item_vipr_three);
                break;
        }

        holder.mTextview.setText(vipBean.getContent());
        holder.jl.setText(vipBean.getTime()+"免广告");
        holder.num_t1.setText("观看"+VipSp.getADNum(context,vipBean)+"个广告，可获得");//看广告个数
        // Shows watched/required, e.g. "2/5" after two videos toward a five-video tier.
        holder.tx_r.setText(VipSp.getNowAdNum(context,vipBean)+"/"+VipSp.getADNum(context,vipBean));//已看个数

        holder.tx_r.setOnClickListener(view -> rClick.onClick(position,list.get(position)));

        // Seconds left in the ad-free window; zero or negative once it has expired or was never
        // earned.
        int isshowTime = VipSp.getDownTime(context, vipBean);
        if (isshowTime > 0) {
            // Holders are recycled, so the timer from an earlier bind is cancelled before a new
            // one replaces it.
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            // Counts down in one-second ticks from the remaining seconds, e.g. 7200 starts at
            // about two hours.
            holder.countDownTimer = new CountDownTimer(isshowTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String aa = getCountTimeByLong(millisUntilFinished);
                    // getCountTimeByLong always yields three colon-separated fields, so indexes 0
                    // to 2 exist.
                    String[] cutS = aa.split(":");
                    holder.title.setText(cutS[0]);
                    holder.title2.setText(cutS[1]);
                    holder.title3.setText(cutS[2]);
                }

                @Override
                public void onFinish() {
                    holder.title.setText("00");
                    holder.title2.setText("00");
                    holder.title3.setText("00");
                }
            };
            holder.countDownTimer.start();
            // Keyed by the title view's hash code, so rebinding the same holder overwrites its
            // entry instead of adding another.
            countDownMap.put(holder.title.hashCode(), holder.countDownTimer);
        } else {
            // Expired window: stop any timer left on a recycled holder and show zeros.
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            holder.title.setText("00");
            holder.title2.setText("00");
            holder.title3.setText("00");
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        // 在这里声明Item中的视图
        LinearLayout relativeLayout;
        TextView mTextview;
        public CountDownTimer countDownTimer;
        TextView title, title2, title3;
        LinearLayout top_ly_bg;
        LinearLayout bot_ly_bg;

        RelativeLayout rl_r;

        TextView num_t1;

        TextView jl;

        TextView tx_r;


        public MyViewHolder(View view) {
            super(view);
            relativeLayout = view.findViewById(R.id.money_click_ly);
            top_ly_bg = view.findViewById(R.id.top_ly);
            rl_r = view.findViewById(R.id.rl_r);
            num_t1 = view.findViewById(R.id.num_t1);
            bot_ly_bg = view.findViewById(R.id.ly_b);
            mTextview = view.findViewById(R.id.money_content);
            jl = view.findViewById(R.id.jl);
            tx_r = view.findViewById(R.id.tx_r);
            title = view.findViewById(R.id.money_tx1);
            title2 = view.findViewById(R.id.money_tx2);
            title3 = view.findViewById(R.id.money_tx3);
        }
    }

    /**
     * Timers started by onBindViewHolder, one entry per holder's title view.
     */
    SparseArray<CountDownTimer> countDownMap;

    /**
     * 取消所有倒计时。
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        // Cancelling leaves the entries in place, so the size stays fixed during the loop.
        int size = countDownMap.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer timer = countDownMap.get(countDownMap.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Formats milliseconds as zero-padded HH:MM:SS after dropping the sub-second part. For 3725000
     * ms, 3725 s gives hour 1 and leaves 125 s, which gives minute 2 and second 5, so the result
     * is "01:02:05". Hours are not capped, so 100 hours becomes "100:00:00". A negative input
     * leaves every field at zero.
     */
    public static String getCountTimeByLong(long finishTime) {
        int totalTime = (int) (finishTime / 1000);//秒
        int hour = 0, minute = 0, second = 0;
        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }
        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }
        if (0 <= totalTime) {
            second = totalTime;
        }
        StringBuilder sb = new StringBuilder();
        if (hour < 10) {
            sb.append("0").append(hour).append(":");
        } else {
            sb.append(hour).append(":");
        }
        if (minute < 10) {
            sb.append("0").append(minute).append(":");
        } else {
            sb.append(minute).append(":");
        }
        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }


}
