/*
 * Keeps a static stack of the live activities that extend BaseActivity, filled and emptied by
 * lifecycle callbacks registered on the application. initActivityStack must run first: it creates
 * the stack once and registers callbacks that push each such activity when it is created and
 * remove it when it is destroyed. Until then getStack returns null. Activities of other types
 * never enter the stack, and the other callbacks do nothing.
 */
package com.obtetro.coloringbynumber.notificationComponent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obtetro.coloringbynumber.activity.BaseActivity;

import java.util.Stack;

/**
 * 堆栈管理类
 */
public class TaskUtils {

    /**
     * Shared between getStack and the lifecycle callbacks, with the most recently created activity
     * on top.
     */
    private static Stack<Activity> sStack;

    public static Stack<Activity> getStack() {
        return sStack;
    }

    /**
     * 监控堆栈 管理 ACTIVITY
     */
    public static void initActivityStack(Application pApplication) {
        // A repeated call keeps the existing stack and its entries, but each call registers
        // another set of callbacks, so each later creation is then pushed once per call.
        if (sStack == null) {
            sStack = new Stack<>();
        }
        pApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity pActivity, Bundle pBundle) {
                if (pActivity instanceof BaseActivity) {
                    if (sStack != null) {
                    /*
                    这里使用addElement 和 push 没区别，都是压栈，用addElement 注意兼容
                     */
                        sStack.push(pActivity);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity pActivity) {
            }

            @Override
            public void onActivityResumed(Activity pActivity) {
            }

            @Override
            public void onActivityPaused(Activity pActivity) {

            }

            @Override
            public void onActivityStopped(Activity pActivity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity pActivity, Bundle pBundle) {

            }

            @Override
            public void onActivityDestroyed(Activity pActivity) {
                // The size check skips removal when the stack is already empty.
                if (pActivity instanceof BaseActivity) {
                    // remove drops the first entry equal to the destroyed activity, wherever it
                    // sits in the stack, not only the top one.
                    if (sStack != null && sStack.size() > 0) {
                        // 移除被销毁的 Activity
                        sStack.remove(pActivity);
                    }
                }
            }
        });
    }

}
