/*
 * Keeps a process-wide list of live activities, fed by lifecycle callbacks, so other code can ask
 * whether an activity class is present or finish all of them. registerLifeCycle must run on the
 * Application before the list holds anything. Each activity is added when it is created and
 * removed when it is destroyed, and the two query methods only read or walk that shared list.
 */
package com.obtetro.coloringbynumber.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

public class ActivityUtil {

  /**
   * Holds each activity from onActivityCreated until onActivityDestroyed. Registering the
   * callbacks twice would add each activity twice, while List.remove drops only the first matching
   * entry per destroy.
   */
  private static List<Activity> sActivityList = new LinkedList<>();

  public static void registerLifeCycle(Application application) {
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sActivityList.add(activity);
      }

      @Override
      public void onActivityStarted(Activity activity) {

      }

      @Override
      public void onActivityResumed(Activity activity) {

      }

      @Override
      public void onActivityPaused(Activity activity) {

      }

      @Override
      public void onActivityStopped(Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        sActivityList.remove(activity);
      }
    });
  }

  public static boolean checkActivityRunning(Class<? extends Activity> cls) {
    for (Activity activity : sActivityList) {
      // Matching uses simple names and ignores case, so two classes in different packages with the
      // same simple name both count as running.
      if (cls.getSimpleName().equalsIgnoreCase(activity.getClass().getSimpleName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only calls finish(); entries leave the list later, when each activity's onActivityDestroyed
   * callback runs.
   */
  public static void clear() {
    for (Activity lst : sActivityList) {
      lst.finish();
    }
  }
}
