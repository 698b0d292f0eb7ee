/*
 * Base for full-screen popups. The constructor inflates the layout from getLayoutId, fills the
 * parent with clipping off and no background, makes this popup the click listener of each id from
 * getClickableViews, and then passes the view to viewLogic.
 */
package com.obtetro.coloringbynumber.adPop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.List;

public abstract class PopBase extends PopupWindow implements View.OnClickListener {

    protected Context mContext;

    public PopBase(Context context) {
        super(context);
        mContext = context;
        View mPopWindow = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(mPopWindow);
        setClippingEnabled(false);
        setBackgroundDrawable(null);

        // These abstract methods run inside the super constructor, before subclass field
        // initializers, so fields set in viewLogic must have no initializer. Each listed id must
        // exist in the layout.
        List<Integer> clickableViewIds = getClickableViews();

        if (clickableViewIds != null) {
            for (Integer id : clickableViewIds) {
                View view = mPopWindow.findViewById(id);
                view.setOnClickListener(this);
            }
        }
        viewLogic(mPopWindow);
    }

    abstract List<Integer> getClickableViews();

    abstract int getLayoutId();

    abstract void viewLogic(View contentView);

    @Override
    public abstract void onClick(View v);
}
