/*
 * Shows the three ad-free offers in a list and runs the reward-video flow for them. initView logs
 * a show event, fills the adapter with fixed beans and registers this screen as the listener on
 * the VipManager singleton. Tapping a row asks VipManager to play a reward video, whose callbacks
 * return to complete or getAllNum; each logs an event and refreshes that row. Each bean's pos is
 * also its row index, so notifyItemChanged(pos) targets the right card.
 */
package com.obtetro.coloringbynumber.qd;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends BaseActivity  implements VipManager.VipListener{
    private RecyclerView recyclerView;
    private VipAdapter vipMoneyAdapter;
    /**
     * Source of the rows; resetValues copies its entries into the adapter's own list, so later
     * edits here need another resetValues call.
     */
    private List<VipBean> list = new ArrayList<>();

    @Override
    public void initView() {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("exam_time", Sp.getTimeString());
        AppColorDreamer.onEvent("vipshow",eventBundle);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.ry);

        vipMoneyAdapter = new VipAdapter(this);
        recyclerView.setAdapter(vipMoneyAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Runs after the adapter is attached, since it hands the filled list to vipMoneyAdapter.
        initListData();

        vipMoneyAdapter.setrClick(new VipAdapter.RClick() {
            @Override
            public void onClick(int pos, VipBean vipBean) {
                mNowVipBean = vipBean;
                /**点击埋点*/
                Bundle eventBundle = new Bundle();
                eventBundle.putString("exam_time",Sp.getTimeString());
                // The event name ends with pos, e.g. tapping the third row logs "vipclick2".
                AppColorDreamer.onEvent("vipclick"+vipBean.getPos(),eventBundle);
                VipManager.instance().toShowAd(VipActivity.this,mNowVipBean);
            }
        });
        // The singleton holds one listener, so the most recently created screen receives the
        // reward callbacks.
        VipManager.instance().setVipListener(this);
    }
    private VipBean mNowVipBean;
    private void initListData() {
        // Each pos equals its index (0, 1, 2), and each name ("mb", "pop", "all") is the key
        // prefix VipSp stores progress under, matching the names VipSp.isADShow checks.
        list.add(new VipBean("进入模板免广告还剩：", "进入模板2小时",0,0,true,0,"mb"));
        list.add(new VipBean("弹窗免广告还剩：", "弹窗2小时",0,1,false,1,"pop"));
        list.add(new VipBean("全部免广告还剩：", "全部1天",0,2,false,2,"all"));
        vipMoneyAdapter.resetValues(list);
        // Defaults the current bean to the first row until a row is tapped.
        mNowVipBean = list.get(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void complete(VipBean vipBean) {
        /**观看完成埋点*/
        Bundle eventBundle = new Bundle();
        eventBundle.putString("exam_time",Sp.getTimeString());
        AppColorDreamer.onEvent("vipcomplete"+vipBean.getPos(),eventBundle);
        Log.d("vip_dev","complete***-"+vipBean.toString());
        // Extends or restarts the ad-free window before the rebind, so the refreshed card reads
        // the new duration and starts a fresh countdown.
        VipManager.instance().toGetAwardSuccess(VipActivity.this,vipBean);
        vipMoneyAdapter.notifyItemChanged(vipBean.getPos());
    }

    @Override
    public void getAllNum(int nowNum,int adNum,VipBean vipBean) {
        /**广告累计埋点*/
        Bundle eventBundle = new Bundle();
        eventBundle.putString("exam_time",Sp.getTimeString());
        AppColorDreamer.onEvent("vipgetAllNum"+vipBean.getPos(),eventBundle);
        Log.d("vip_dev","getallnumUI***-"+nowNum+"-"+adNum+"-"+vipBean.toString());
        // Rebinding redraws the watched/required counter from preferences.
        vipMoneyAdapter.notifyItemChanged(vipBean.getPos());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every countdown the adapter started, so none keeps ticking against this screen's
        // views after it closes.
        vipMoneyAdapter.cancelAllTimers(); // 确保在Activity销毁时取消定时器
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
