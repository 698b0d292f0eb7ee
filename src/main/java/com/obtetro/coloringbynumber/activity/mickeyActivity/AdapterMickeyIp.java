/*
 * Binds the activity screen's card list: a header with two clickable buttons, an empty footer, and
 * one card per level that shows either a locked or an unlocked state, up to three step tasks, and
 * the level's gift or its two rewards. convert picks a branch by view type. For level cards it
 * resets the reward badges, fills the card from the level bean, then calls initTaskView for each
 * core task. initTaskView uses taskProgress to build the "name(current/target)" label and
 * setTaskRewardView to fill each task's reward row. Two counters are read from SPFTopicUtils once,
 * at construction, and feed the progress labels; clicks are only registered as child clicks, and
 * whoever listens on the adapter handles them.
 */
package com.obtetro.coloringbynumber.activity.mickeyActivity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.IpActivityLevelBean;
import com.obtetro.coloringbynumber.database.IpActivityRewardBean;
import com.obtetro.coloringbynumber.database.IpActivityTaskBean;
import com.obtetro.coloringbynumber.database.MickeyIpMultipleItem;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.view.IndicatorLineView;

import java.util.List;

/**
 * Card list for the activity screen: the HEADER, one NORMAL card per level and the FOOTER. Only
 * these three view types have layouts.
 */
public class AdapterMickeyIp extends BaseMultiItemQuickAdapter<MickeyIpMultipleItem, BaseViewHolder> {

    /**
     * Read once in the constructor and never refreshed. It is the "current" figure in "101" task
     * labels while such a task has status 0, so a new value shows only after a new adapter is
     * built.
     */
    private int toolHintUsed; //使用魔棒次数
    /**
     * Also a one-time snapshot from SPFTopicUtils. It is the "current" figure in "105" task labels
     * while the task has status 0.
     */
    private int openDay;

    /**
     * Each view type is mapped to its layout before any binding happens. The two counters are read
     * here, so their values stay fixed for the lifetime of this adapter instance.
     */
    AdapterMickeyIp(List<MickeyIpMultipleItem> data) {
        super(data);
        addItemType(MickeyIpMultipleItem.HEADER, R.layout.item_header_mickey_ip);
        addItemType(MickeyIpMultipleItem.NORMAL, R.layout.item_mickey_normal);
        addItemType(MickeyIpMultipleItem.FOOTER, R.layout.item_mickey_foot);
        toolHintUsed = SPFTopicUtils.getToolUsed();
        openDay = SPFTopicUtils.getOpenDay();
    }

    @Override
    protected void convert(BaseViewHolder helper, MickeyIpMultipleItem item) {
        // The view type comes from the item's type through the multi-item base adapter, so each
        // item's type must be one of the three registered here.
        switch (helper.getItemViewType()) {
            case MickeyIpMultipleItem.HEADER:
                // The header has no data to bind. Its two buttons are only registered as child
                // clicks, so taps reach the adapter's item-child click listener rather than being
                // handled here.
                helper
                        .addOnClickListener(R.id.mickey_header_left_btn)
                        .addOnClickListener(R.id.mickey_header_right_btn);

                break;

            // The footer's layout is static, so it needs no binding.
            case MickeyIpMultipleItem.FOOTER:

                break;

            case MickeyIpMultipleItem.NORMAL:
                IpActivityLevelBean levelBean = item.getLevelData();
                // With no level data the card is left untouched, so a reused holder keeps whatever
                // an earlier item drew into it.
                if(levelBean == null){
                    return;
                }

                // level_id selects a matching pair of header and background drawables. An id other
                // than the four listed changes neither image, so a recycled holder keeps the
                // images of the item it showed before.
                if("miqi".equals(levelBean.level_id)){
                    helper
                            .setImageResource(R.id.iv_header, R.drawable.mickey_bg_header_1)
                            .setImageResource(R.id.iv_item_bg, R.drawable.mickey_bg_1);
                } else if("mini".equals(levelBean.level_id)){
                    helper
                            .setImageResource(R.id.iv_header, R.drawable.mickey_bg_header_2)
                            .setImageResource(R.id.iv_item_bg, R.drawable.mickey_bg_2);
                } else if("duck".equals(levelBean.level_id)){
                    helper
                            .setImageResource(R.id.iv_header, R.drawable.mickey_bg_header_3)
                            .setImageResource(R.id.iv_item_bg, R.drawable.mickey_bg_3);
                } else if("daisy".equals(levelBean.level_id)){
                    helper
                            .setImageResource(R.id.iv_header, R.drawable.mickey_bg_header_4)
                            .setImageResource(R.id.iv_item_bg, R.drawable.mickey_bg_4);
                }

                // expand_reward must hold at least two entries, or these calls throw. Both entries
                // are read even for locked levels, because their names are set at the end of this
                // branch.
                IpActivityRewardBean rewardBean = levelBean.expand_reward.get(0);
                IpActivityRewardBean rewardBean2 = levelBean.expand_reward.get(1);
                // In BaseViewHolder, setGone(id, true) makes a view visible and false makes it
                // GONE. Both tool badges are hidden and their texts cleared first because holders
                // are reused. Without this reset, a card could keep a badge from a previously
                // bound level.
                helper
                        .setGone(R.id.iv_reward_1, false)
                        .setGone(R.id.iv_reward_2, false)
                        .setText(R.id.tv_reward_1_1, "")
                        .setText(R.id.tv_reward_2_2, "");
                // A locked level shows the lock group instead of the step tasks, and shows the
                // gift with the lock status image. It never reaches the badge checks below, so its
                // badges stay hidden after the reset.
                if(levelBean.lock){
                    helper
                            .setGone(R.id.group_step_task, false)
                            .setGone(R.id.group_task_lock, true)
                            //领取礼包
                            .setGone(R.id.iv_reward_status, true)
                            .setGone(R.id.iv_gift, true)
                            .setGone(R.id.iv_reward_left, false)
                            .setGone(R.id.iv_reward_right, false)
                            .setGone(R.id.iv_right_receive_icon, false)
                            .setImageResource(R.id.iv_reward_status, R.drawable.mickey_gift_lock);
                    // The gift picture is fetched from the level's reward_gift_icon through Glide,
                    // which loads it asynchronously into the ImageView.
                    GlideApp.with(mContext)
                            .load(levelBean.reward_gift_icon)
                            .into((ImageView) helper.getView(R.id.iv_gift));
                } else{
                    // An unlocked level swaps the groups: the step tasks become visible and the
                    // lock group is hidden.
                    helper
                            .setGone(R.id.group_step_task, true)
                            .setGone(R.id.group_task_lock, false);
                    // The task's list index becomes its position. initTaskView only handles
                    // positions 0, 1 and 2, so any further tasks are ignored.
                    for (int i = 0; i < levelBean.core_task.size(); i++) {
                        initTaskView(helper, levelBean.core_task.get(i), i, levelBean);
                    }

                    // rewardStatus 0 and 1 both show the gift with a status image over it and
                    // differ only in that image. Any other value counts as claimed: the gift is
                    // hidden and the two reward pictures plus the right receive icon are shown.
                    if(levelBean.rewardStatus == 0){
                        //未解锁 奖励不可领取
                        helper
                                .setGone(R.id.iv_reward_status, true)
                                .setImageResource(R.id.iv_reward_status, R.drawable.mickey_gift_lock)
                                .setGone(R.id.iv_gift, true)
                                .setGone(R.id.iv_reward_left, false)
                                .setGone(R.id.iv_reward_right, false)
                                .setGone(R.id.iv_right_receive_icon, false);
                        GlideApp.with(mContext)
                                .load(levelBean.reward_gift_icon)
                                .into((ImageView) helper.getView(R.id.iv_gift));
                    } else if(levelBean.rewardStatus == 1){
                        //已解锁 奖励未领取
                        helper
                                .setGone(R.id.iv_reward_status, true)
                                .setImageResource(R.id.iv_reward_status, R.drawable.mickey_reward_receive_pop)
                                .setGone(R.id.iv_gift, true)
                                .setGone(R.id.iv_reward_left, false)
                                .setGone(R.id.iv_reward_right, false)
                                .setGone(R.id.iv_right_receive_icon, false);
                        GlideApp.with(mContext)
                                .load(levelBean.reward_gift_icon)
                                .into((ImageView) helper.getView(R.id.iv_gift));
                    } else {
                        //已解锁 奖励已领取
                        helper
                                .setGone(R.id.iv_reward_status, false)
                                .setGone(R.id.iv_gift, false)
                                .setGone(R.id.iv_reward_left, true)
                                .setGone(R.id.iv_reward_right, true)
                                .setGone(R.id.iv_right_receive_icon, true);
                        // These are the same two expand_reward entries as rewardBean and
                        // rewardBean2, so the claimed pictures match the reward names set below.
                        GlideApp.with(mContext)
                                .load(levelBean.expand_reward.get(0).reward_pic)
                                .into((ImageView) helper.getView(R.id.iv_reward_left));
                        GlideApp.with(mContext)
                                .load(levelBean.expand_reward.get(1).reward_pic)
                                .into((ImageView) helper.getView(R.id.iv_reward_right));
                    }

                    // At most one tool badge can appear because this is an else-if, and the first
                    // reward wins. For example, if both entries have reward_type "100" with
                    // tool_num 3 and 5, only badge 1 shows, reading "+3". reward_type must be
                    // non-null, since equals is called on it.
                    if(rewardBean.reward_type.equals("100")){
                        helper
                                .setGone(R.id.iv_reward_1, true)
                                .setText(R.id.tv_reward_1_1,"+"+ rewardBean.tool_num);
                    } else if(rewardBean2.reward_type.equals("100")){
                        helper
                                .setGone(R.id.iv_reward_2, true)
                                .setText(R.id.tv_reward_2_2, "+"+ rewardBean2.tool_num);
                    }
                }

                // The tag icon and the two reward names are set for every level card, locked or
                // unlocked. The gift view is registered as a child click in both states.
                GlideApp.with(mContext)
                        .load(levelBean.reward_tag_icon)
                        .into((ImageView) helper.getView(R.id.reward_left_icon));
                helper
                        .setText(R.id.tv_reward_1, rewardBean.reward_name)
                        .setText(R.id.tv_reward_2, rewardBean2.reward_name)
                        .addOnClickListener(R.id.iv_gift);

                break;
        }
    }

    /**
     * Draws one step row, chosen by position (0 to 2), from the task's lock flag and status.
     * Unlocked rows finish by writing the progress label and the reward row, then tag the three
     * step buttons with 0, 1 and 2 so a click handler can tell which step was tapped.
     */
    private void initTaskView(BaseViewHolder helper, IpActivityTaskBean task, int position, IpActivityLevelBean levelBean){
        // A locked task at position 0 only recolours its connector line. Positions 1 and 2 replace
        // the row with lock text, a lock indicator and a disabled-style button.
        if(task.lock){
            // 任务未解锁
            if(position == 0){
                ((IndicatorLineView) helper.getView(R.id.iv_step_line_1)).setPaintColor("#BF8F96");
            } else if(position == 1){
                // The locked row shows the level's gift icon in step_2_task_reward_1, hides the
                // tool icon and clears the count. The unlocked branch hides reward_1 again, so the
                // gift icon never lingers on a reused holder.
                helper
                        .setBackgroundRes(R.id.iv_step_indicator_2, R.drawable.mickey_lock)
                        .setText(R.id.tv_step_2_task,"完成上个任务后解锁")
                        .setTextColor(R.id.tv_step_2_task, Color.parseColor("#BF8F96"))
                        .setText(R.id.step_2_task_reward_2,"神秘礼物")
                        .setBackgroundRes(R.id.tv_step_2_btn, R.drawable.shape_mickey_bg_lock)
                        .setText(R.id.tv_step_2_btn, "未解锁")
                        .setGone(R.id.step_2_task_reward_1,true)
                        .setGone(R.id.step_2_task_reward_3, false)
                        .setText(R.id.step_2_task_reward_4, "")
                        .setTextColor(R.id.tv_step_2_btn, Color.parseColor("#ffffff"));
                ((IndicatorLineView) helper.getView(R.id.iv_step_line_2)).setPaintColor("#BF8F96");

                // The gift icon shown for a locked task is the level's reward_gift_icon, not the
                // task's own reward.
                GlideApp.with(mContext)
                        .load(levelBean.reward_gift_icon)
                        .into((ImageView) helper.getView(R.id.step_2_task_reward_1));
            } else if(position == 2){
                // This mirrors position 1, except that no connector line is recoloured for the
                // third step.
                helper
                        .setBackgroundRes(R.id.iv_step_indicator_3, R.drawable.mickey_lock)
                        .setText(R.id.tv_step_3_task,"完成上个任务后解锁")
                        .setTextColor(R.id.tv_step_3_task, Color.parseColor("#BF8F96"))
                        .setText(R.id.step_3_task_reward_2,"神秘礼物")
                        .setBackgroundRes(R.id.tv_step_3_btn, R.drawable.shape_mickey_bg_lock)
                        .setText(R.id.tv_step_3_btn, "未解锁")
                        .setGone(R.id.step_3_task_reward_1,true)
                        .setGone(R.id.step_3_task_reward_3, false)
                        .setText(R.id.step_3_task_reward_4, "")
                        .setTextColor(R.id.tv_step_3_btn, Color.parseColor("#ffffff"));

                GlideApp.with(mContext)
                        .load(levelBean.reward_gift_icon)
                        .into((ImageView) helper.getView(R.id.step_3_task_reward_1));
            }
        } else {
            //任务解锁
            //设置任务名称
            if(position == 0){
                // The default name colour is applied before the status branch because status 2
                // overrides it with the faded colour. Without this line, a reused holder could
                // keep the faded colour on an active task.
                helper.setTextColor(R.id.tv_step_1_task, Color.parseColor("#3D000D"));
                IndicatorLineView step1 = (IndicatorLineView) helper.getView(R.id.iv_step_line_1);
                // Status 0 shows event_describe on the button, 1 shows event_describe_finish, and
                // 2 shows the claimed label with a finished indicator. Any other status leaves the
                // button as it was, while the line and name colour are still reset.
                if (task.status == 0) {
                    //正在进行时
                    helper
                            .setBackgroundRes(R.id.iv_step_indicator_1, R.drawable.mickey_step_bg)
                            .setText(R.id.iv_step_indicator_1, "1")
                            .setText(R.id.tv_step_1_btn, task.event_describe)
                            .setBackgroundRes(R.id.tv_step_1_btn, R.drawable.shape_mickey_bg)
                            .setTextColor(R.id.tv_step_1_btn, Color.parseColor("#ffffff"));
                    step1.setPaintColor("#BF8F96");
                } else if (task.status == 1) {
                    //完成
                    helper
                            .setBackgroundRes(R.id.iv_step_indicator_1, R.drawable.mickey_step_bg)
                            .setText(R.id.iv_step_indicator_1, "1")
                            .setText(R.id.tv_step_1_btn, task.event_describe_finish)
                            .setTextColor(R.id.tv_step_1_btn, Color.parseColor("#DD0333"))
                            .setBackgroundRes(R.id.tv_step_1_btn, R.drawable.shape_mickey_bg_un_receive);
                    // A completed but unclaimed task (status 1) gets the distinct line colour.
                    // Statuses 0 and 2 share the other colour.
                    step1.setPaintColor("#DA0E2C");
                } else if (task.status == 2) {
                    //领取奖励
                    helper
                            .setBackgroundRes(R.id.iv_step_indicator_1, R.drawable.mickey_step_bg_finish)
                            .setText(R.id.iv_step_indicator_1, "")
                            .setText(R.id.tv_step_1_btn, "已领取")
                            .setTextColor(R.id.tv_step_1_task, Color.parseColor("#BF8F96"))
                            .setTextColor(R.id.tv_step_1_btn, Color.parseColor("#BF8F96"))
                            .setBackgroundRes(R.id.tv_step_1_btn, R.drawable.shape_mickey_bg_receive);
                    step1.setPaintColor("#BF8F96");
                }

                // taskProgress runs after the status branch and always rewrites tv_step_1_task, so
                // its text wins over any name text set above.
                taskProgress(helper.getView(R.id.tv_step_1_task), task);

                setTaskRewardView(helper.getView(R.id.step_1_task_reward_2)
                        ,helper.getView(R.id.step_1_task_reward_3)
                        ,helper.getView(R.id.step_1_task_reward_4)
                        ,task);

            } else if(position == 1){
                // This hides the gift icon that the locked state shows in this row.
                helper.setTextColor(R.id.tv_step_2_task, Color.parseColor("#3D000D"))
                        .setGone(R.id.step_2_task_reward_1, false);
                IndicatorLineView step2 = (IndicatorLineView) helper.getView(R.id.iv_step_line_2);

                if (task.status == 0) {
                    //正在进行时
                    helper
                            .setBackgroundRes(R.id.iv_step_indicator_2, R.drawable.mickey_step_bg)
                            .setText(R.id.iv_step_indicator_2, "2")
                            .setText(R.id.tv_step_2_btn, task.event_describe)
                            .setTextColor(R.id.tv_step_2_btn, Color.parseColor("#ffffff"))
                            .setBackgroundRes(R.id.tv_step_2_btn, R.drawable.shape_mickey_bg);
                    step2.setPaintColor("#BF8F96");
                } else if (task.status == 1) {
                    //完成
                    helper
                            .setBackgroundRes(R.id.iv_step_indicator_2, R.drawable.mickey_step_bg)
                            .setText(R.id.iv_step_indicator_2, "2")
                            .setText(R.id.tv_step_2_btn, task.event_describe_finish)
                            .setTextColor(R.id.tv_step_2_btn, Color.parseColor("#DD0333"))
                            .setBackgroundRes(R.id.tv_step_2_btn, R.drawable.shape_mickey_bg_un_receive);

                    // As with step 1, only status 1 uses the distinct connector colour.
                    step2.setPaintColor("#DA0E2C");
                } else if (task.status == 2) {
                    //领取奖励
                    helper
                            .setBackgroundRes(R.id.iv_step_indicator_2, R.drawable.mickey_step_bg_finish)
                            .setText(R.id.iv_step_indicator_2, "")
                            .setText(R.id.tv_step_2_btn, "已领取")
                            .setTextColor(R.id.tv_step_2_task, Color.parseColor("#BF8F96"))
                            .setTextColor(R.id.tv_step_2_btn, Color.parseColor("#BF8F96"))
                            .setBackgroundRes(R.id.tv_step_2_btn, R.drawable.shape_mickey_bg_receive)
                            .setText(R.id.tv_step_2_task, task.task_name + "(1/1)");

                    step2.setPaintColor("#BF8F96");
                }

                // This call rewrites tv_step_2_task, so the name text set in the status 2 branch
                // above is replaced by the progress label.
                taskProgress(helper.getView(R.id.tv_step_2_task), task);
                setTaskRewardView(helper.getView(R.id.step_2_task_reward_2)
                        ,helper.getView(R.id.step_2_task_reward_3)
                        ,helper.getView(R.id.step_2_task_reward_4)
                        ,task);

            } else if(position == 2){
                // The third step has no connector line, so only the indicator, the button and the
                // name colour change with status.
                helper.setTextColor(R.id.tv_step_3_task, Color.parseColor("#3D000D"))
                        .setGone(R.id.step_3_task_reward_1, false);
                if (task.status == 0) {
                    //正在进行时
                    helper
                            .setBackgroundRes(R.id.iv_step_indicator_3, R.drawable.mickey_step_bg)
                            .setText(R.id.iv_step_indicator_3, "3")
                            .setText(R.id.tv_step_3_btn, task.event_describe)
                            .setTextColor(R.id.tv_step_3_btn, Color.parseColor("#ffffff"))
                            .setBackgroundRes(R.id.tv_step_3_btn, R.drawable.shape_mickey_bg);

                } else if (task.status == 1) {
                    //完成
                    helper
                            .setBackgroundRes(R.id.iv_step_indicator_3, R.drawable.mickey_step_bg)
                            .setText(R.id.iv_step_indicator_3, "3")
                            .setText(R.id.tv_step_3_btn, task.event_describe_finish)
                            .setTextColor(R.id.tv_step_3_btn, Color.parseColor("#DD0333"))
                            .setBackgroundRes(R.id.tv_step_3_btn, R.drawable.shape_mickey_bg_un_receive);
                } else if (task.status == 2) {
                    //领取奖励
                    helper
                            .setBackgroundRes(R.id.iv_step_indicator_3, R.drawable.mickey_step_bg_finish)
                            .setText(R.id.iv_step_indicator_3, "")
                            .setText(R.id.tv_step_3_btn, "已领取")
                            .setTextColor(R.id.tv_step_3_task, Color.parseColor("#BF8F96"))
                            .setTextColor(R.id.tv_step_3_btn, Color.parseColor("#BF8F96"))
                            .setBackgroundRes(R.id.tv_step_3_btn, R.drawable.shape_mickey_bg_receive);

                }

                // Every unlocked row gets its label here, built from task_type; an unrecognised
                // type leaves the name view empty.
                taskProgress(helper.getView(R.id.tv_step_3_task), task);

                setTaskRewardView(helper.getView(R.id.step_3_task_reward_2)
                        ,helper.getView(R.id.step_3_task_reward_3)
                        ,helper.getView(R.id.step_3_task_reward_4)
                        ,task);
            }

            //添加奖励按钮点击事件
            helper
                    .setTag(R.id.tv_step_1_btn, 0)
                    .setTag(R.id.tv_step_2_btn, 1)
                    .setTag(R.id.tv_step_3_btn, 2)
                    .addOnClickListener(R.id.tv_step_1_btn, R.id.tv_step_2_btn, R.id.tv_step_3_btn);
        }
    }


    /**
     * Fills one task's reward row. The name is always set. When reward_type is "100", the hint
     * icon is shown with "+tool_num", and otherwise the icon and count are reset, so reused rows
     * stay consistent. bean.reward and its reward_type must be non-null.
     */
    private void setTaskRewardView(TextView tvName, ImageView ivIcon, TextView tvToolCount,IpActivityTaskBean bean){
        tvName.setText(bean.reward.reward_name);

        // The same "100" check used for the level badges in convert decides whether a tool count
        // is displayed.
        if(bean.reward.reward_type.equals("100")){
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.drawable.btn_hint_icon);
            // tool_num is concatenated as-is, so a value of 2 shows "+2".
            tvToolCount.setText("+"+bean.reward.tool_num);
        } else {
            // The icon is hidden and the count text is cleared.
            ivIcon.setVisibility(View.GONE);
            tvToolCount.setText("");
        }
    }


    /**
     * Builds the "task_name(current/target)" label. While status is 0 the current value comes from
     * a live or snapshot source; for any other status the label shows target/target, so finished
     * tasks read as full.
     */
    private void taskProgress(TextView tvTask, IpActivityTaskBean bean){
        //设置任务名称
        StringBuilder nameBuilder = new StringBuilder();
        // The switch matches task_type strings exactly. Any type not listed falls to default,
        // leaving the builder empty.
        switch (bean.task_type){
            case "101":
                // tool_num is a String appended verbatim as the target, so it is neither parsed
                // nor compared with toolHintUsed.
                String toolNum = bean.tool_num;
                // Example: tool_num "5" and toolHintUsed 3 give "name(3/5)" at status 0, and
                // "name(5/5)" at any other status. Nothing clamps the current value, so 7 uses
                // would show "name(7/5)".
                if(bean.status == 0){
                    nameBuilder
                            .append(bean.task_name)
                            .append("(")
                            .append(toolHintUsed)
                            .append("/")
                            .append(toolNum)
                            .append(")");
                } else {
                    nameBuilder
                            .append(bean.task_name)
                            .append("(")
                            .append(toolNum)
                            .append("/")
                            .append(toolNum)
                            .append(")");
                }
                break;
            // The current value is the openDay snapshot and the target is login_day; at status
            // other than 0 it becomes login_day/login_day.
            case "105":
                if(bean.status == 0){
                    nameBuilder
                            .append(bean.task_name)
                            .append("(")
                            .append(openDay)
                            .append("/")
                            .append(bean.login_day)
                            .append(")");
                } else {
                    nameBuilder
                            .append(bean.task_name)
                            .append("(")
                            .append(bean.login_day)
                            .append("/")
                            .append(bean.login_day)
                            .append(")");
                }
                break;
            // These two types have no counter, so the label is a fixed 0/1 while in progress and
            // 1/1 otherwise.
            case "103":
            case "104":
                if(bean.status == 0){
                    nameBuilder
                            .append(bean.task_name)
                            .append("(")
                            .append(0)
                            .append("/")
                            .append(1)
                            .append(")");
                } else {
                    nameBuilder
                            .append(bean.task_name)
                            .append("(")
                            .append("1")
                            .append("/")
                            .append("1")
                            .append(")");
                }
                break;

            case "102":

                // Unlike the two field snapshots, this count comes from GreenDaoUtils on every
                // bind for the task's theme_id, so it stays current as templates are finished. The
                // query runs even when status is not 0 and the result goes unused.
                int finishTemp = GreenDaoUtils.queryThemeFinishedTemplateSize(bean.theme_id);

                if(bean.status == 0){
                    // Example: finishTemp 2 with theme_finish_num 4 gives "name(2/4)"; any status
                    // other than 0 gives "name(4/4)".
                    nameBuilder
                            .append(bean.task_name)
                            .append("(")
                            .append(finishTemp)
                            .append("/")
                            .append(bean.theme_finish_num)
                            .append(")");
                } else {
                    nameBuilder
                            .append(bean.task_name)
                            .append("(")
                            .append(bean.theme_finish_num)
                            .append("/")
                            .append(bean.theme_finish_num)
                            .append(")");
                }
                break;
            default:
                break;
        }
        // The name is always overwritten. For an unknown task_type the builder is empty, so the
        // name view is cleared.
        tvTask.setText(nameBuilder.toString());
    }
}
