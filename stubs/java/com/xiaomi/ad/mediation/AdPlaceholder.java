/* Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation, not served here): the plain view the stand-in shows where an ad's creative would be. */
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdPlaceholder {

    public static TextView create(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }
}
