package com.obtetro.coloringbynumber;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.Utils;

/**
 * Screen-derived sizes stored in statics. Every value is recomputed on each init call.
 */
public class TemplateConfig {

    public static int dw;
    public static int dh;
    public static int launchWidth;
    public static int launchHeight;
    public static int launchIconHeight;
    public static int templateWidth;
    public static int templateHeight;
    public static boolean isRefresh;
    public static int LIMIT = 10;
    public static int templateSpanCount;
    public static int userWorkInitialCount;

    public static void init(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        if (wm != null) {
            // getRealSize includes the system bars. If wm is null, dw and dh keep their previous
            // values, which are 0 before the first call.
            wm.getDefaultDisplay().getRealSize(outPoint);
            dw = outPoint.x;
            dh = outPoint.y;
        }
        launchWidth = dw;
        launchIconHeight = Utils.dip2px(context, 100.0F);
        // Full-screen launch area minus a 100dp icon strip.
        launchHeight = dh - launchIconHeight;
        if (Utils.isTabletDevice(context)) {
            templateSpanCount = 3;
        } else {
            templateSpanCount = 2;
        }
        int outerMargin = Utils.dip2px(context, 24.0F);
        int columnGap = Utils.dip2px(context, 12.0F);
        // Subtract a 24dp outer margin and a 12dp gap between columns. For example, with dw=1080
        // at density 3: (1080 − 72 − 36 × 1) / 2 = 486.
        templateWidth = (dw - outerMargin - columnGap * (templateSpanCount - 1)) / templateSpanCount;
        // Cells are square.
        templateHeight = templateWidth;
        // Rows needed to fill the screen, plus two extra rows, times the columns. For example,
        // with dh=2340: (2340 / 486 + 2) × 2 = (4 + 2) × 2 = 12.
        userWorkInitialCount = (dh / templateHeight + 2) * templateSpanCount;
        float density = context.getResources().getDisplayMetrics().density;
        float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        LogUtils.Loge("TAG==templateInfo", "userWorkInitialCount:" + TemplateConfig.userWorkInitialCount + "==dw:" + dw + "==dh:" + dh + "==spanCount:" + templateSpanCount + "==templateWidth:" + templateWidth + "==templateHeight:" + templateHeight);
        LogUtils.Loge("TAG==templateInfo", "density:" + density + "==densityDpi:" + densityDpi);
    }

}
