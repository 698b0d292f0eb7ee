/*
 * Shows the check-in popup: a four-column grid for days 1 to 4, a three-column grid for days 5 to
 * 7, a plain check-in button, and a double button unlocked by a rewarded video. The constructor
 * only wires the views. show must run to fill the grids, set the button text and start the pulsing
 * animation. A successful check-in grants the next unchecked day's reward, times one or two,
 * through toSendIcon. It then raises the stored count, saves today's date, redraws both grids and
 * stops the pulse.
 */
package com.obtetro.coloringbynumber.qd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.ixsatra.feature.oo.OppoSPFUtil;
import com.ixsatra.feature.oo.RewardListener;
import com.tapque.ads.AdsManager;

public class QdPop  extends PopupWindow {

    private RecyclerView recyclerView;
    private RecyclerView recyclerView1;

    private TextView close;
    private TextView qd;
    private TextView qdone;
    private LinearLayout qdd;
    /**
     * Created only by initAni, which runs only when show finds today unchecked. The two animations
     * restart each other in a loop.
     */
    private  ScaleAnimation animationFadeIn;
    private  ScaleAnimation animationFadeOut;
    private final Context mContext;

    private MyAdapter adapter;
    private MyAdapter adapter1;
    /**
     * Holds the native ad. It is hidden when no ad is available or when the ad's runnable fires.
     */
    private final FrameLayout nativeContainer;

    public QdPop(final Context context){
        this.mContext=context;
        View  view= LayoutInflater.from(context).inflate(R.layout.pop_qd,null);
        this.nativeContainer = view.findViewById(R.id.fl_native_container);
        this.recyclerView=view.findViewById(R.id.ry);
        this.recyclerView1=view.findViewById(R.id.ry1);
        this.close=view.findViewById(R.id.submit);
        this.qd=view.findViewById(com.example.feature_xiaomi.R.id.cancel);
        this.qdone=view.findViewById(R.id.cancel_one);
        this.qdd=view.findViewById(R.id.double_ly);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QdPop.this.dismiss();
            }
        });
        setContentView(view);
        this.setClippingEnabled(false);
        // A null background lets the full-screen layout draw its own backdrop.
        setBackgroundDrawable(null);
        adapter=new MyAdapter(context);
        adapter1=new MyAdapter(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context,4));
        recyclerView1.setLayoutManager(new GridLayoutManager(context,3));
        recyclerView.setAdapter(adapter);
        recyclerView1.setAdapter(adapter1);


        view.findViewById(R.id.double_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();

                bundle.putString("exam_time", Sp.getTimeString());
                AppColorDreamer.onEvent("qddoubleOnclick", bundle);

                // Checked before any video is offered, so an already checked-in user only sees a
                // toast.
                if(QdManager.instance().todayIsQd(context)){
                    Toast.makeText(mContext,"已签到",Toast.LENGTH_LONG).show();
                    return;
                }
                // The context must be an Activity here, or the casts throw. When no rewarded video
                // is ready, the tap does nothing further.
                if(AdsManager.instance().hasRewardVideo((Activity) context)){
                 AdsManager.instance().showRewardVideo((Activity) context, "", new RewardListener() {
                     @Override
                     public void onReward() {
                         // The state is read again after the video, because a check-in may have
                         // been recorded while the video was playing.
                         if(!QdManager.instance().todayIsQd(context)){
                             Bundle databundle = new Bundle();
                             databundle.putString("exam_time", Sp.getTimeString());
                             AppColorDreamer.onEvent("qddoubleclickSuc", bundle);
                             QdPop.this.click(2);
                         }else{
                             Toast.makeText(mContext,"Signed in today",Toast.LENGTH_LONG).show();
                         }

                     }
                 });
                }
            }
        });
        qdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();

                bundle.putString("exam_time", Sp.getTimeString());
                AppColorDreamer.onEvent("qdOnclick", bundle);
                if(!QdManager.instance().todayIsQd(context)){
                    Bundle databundle = new Bundle();

                    databundle.putString("exam_time", Sp.getTimeString());
                    AppColorDreamer.onEvent("qdOnclickSuc", bundle);
                    click(1);
                }else{
                    Toast.makeText(mContext,"Signed in today",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * The reward is looked up before setQdNum raises the count, so it belongs to the day being
     * checked in. For example, with a count of 3, day 4 is granted. Saving the date afterwards
     * makes todayIsQd true, and the grid redraw then shows the new day as checked.
     */
    public void   click(int type){
        QdBean  ss=QdManager.instance().getQdToDayNum(mContext);
        toSendIcon(ss,type);
        Sp.setQdNum(mContext);
        Sp.setQdTime(mContext);
        adapter.notifyDataSetChanged();
        adapter1.notifyDataSetChanged();
        qd.setText("已签到");
        qdone.setText("已签到");
        stopAnima();

    }

    /**
     * Both grids are refilled on every show. The pulse starts only while today is unchecked.
     */
    public void  show(View view){
        adapter.resetValues(QdManager.instance().initView(true));
        adapter1.resetValues(QdManager.instance().initView(false));

        if(QdManager.instance().todayIsQd(mContext)){
            qd.setText("已签到");
            qdone.setText("已签到");
        }else{
            qd.setText("签到(x2)");
            qdone.setText("签到");
            initAni(qdd);
            startAnima(qdd);
        }

        // Slot 8 is checked first. The container is shown only when that native ad is available,
        // and the passed runnable hides it again.
        if (AdsManagerOm.hasSpecialPNative(mContext, 8)) {
            this.nativeContainer.setVisibility(View.VISIBLE);
            OppoSPFUtil.recordAdNativeIm(mContext, "key_id_n_enter_exit_pic");
            AdsManagerOm.showSpecialPNative(mContext, this.nativeContainer, null, new Runnable() {
                @Override
                public void run() {
                    QdPop.this.nativeContainer.setVisibility(View.GONE);
                }
            }, 8, (View) null);
        } else {
            this.nativeContainer.setVisibility(View.GONE);
        }

    // NO_GRAVITY with zero offsets puts the full-screen window at the top left of the anchor's
    // window.
    this.showAtLocation(view, Gravity.NO_GRAVITY,0,0);

}


  @Override
public void dismiss() {

        super.dismiss();
}


    /**
     * The bean's type picks the reward: 1 adds hints, 2 adds brushes, 3 adds nothing. The amount
     * is the day's count times the multiplier, so a double check-in on day 4 (2 brushes) adds 4.
     * The update runs even when no bean is found.
     */
    public void toSendIcon(QdBean qdBean,int type) {
        switch (qdBean.getType()){
            case  1:
                PainByNumberInfoBean bean1 = GreenDaoUtils.queryAppInfoBean();
                if (bean1 != null) {
                    int result = bean1.getEditHintCount();
                    result += (qdBean.getCount() * type);
                    bean1.setEditHintCount(result);
                }
                GreenDaoUtils.updateAppInfoBean();
                break;
            case  2:
                PainByNumberInfoBean bean = GreenDaoUtils.queryAppInfoBean();
                if (bean != null) {
                    int total = bean.getToolBrushCount();
                    total += (qdBean.getCount() * type);
                    bean.setToolBrushCount(total);
                }
                GreenDaoUtils.updateAppInfoBean();
                break;
            case  3:

                break;
        }

    }


    public void stopAnima(){
        // Posting to the main looper keeps the view work on the UI thread, whatever thread reports
        // the reward.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post( new Runnable(){
            public void run() {
                // The null check skips the cleanup when no animation was ever started, which is
                // the case when show found today already checked.
                if (qdd.getAnimation() != null) {
                    qdd.getAnimation().cancel();
                    qdd.clearAnimation();
                    // Removing the listeners stops the two animations from restarting each other
                    // after the cancel.
                    animationFadeIn.setAnimationListener(null);
                    animationFadeOut.setAnimationListener(null);
                }
            }
        });

    }
    public void startAnima(View view){
        view.startAnimation(animationFadeIn);
    }

    public void initAni(final View view){
        // Grows the view to 110% around its centre over 300 ms. The shrink animation returns it to
        // 100% over another 300 ms, so one pulse takes 600 ms.
        animationFadeIn = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animationFadeIn.setDuration(300);
        animationFadeOut = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animationFadeOut.setDuration(300);

        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(animationFadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(animationFadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
